/*
 * Lists the file names of up to ten ConnectionInfoMPP entries from the shared ConfigManager
 * connections.
 */
package de.belreto.pow.configuration;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.loader.msp.ConnectionInfoMPP;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Class ConfigManagerUtil.
 * 
 */
public class ConfigManagerUtil {

	/**
	 * Constructor ConfigManagerUtil.
	 */
	private ConfigManagerUtil() {
	}

	/**
	 * Walks the connection map in its iteration order and keeps the last ten names; returns null
	 * when there are none. For twelve names f1..f12, f11 and f12 each shift out the oldest,
	 * leaving f3..f12, which is returned as f12..f3.
	 */
	public static String[] getRecentMPPFileNames() {

		String[] filenames = new String[10];
		int fileindex = 0;
		HashMap hashMap = ConfigManager.getInstance().getConnections();
		Set key = hashMap.keySet();

		Iterator iterator = key.iterator();

		while (iterator.hasNext()) {
			ConnectionInfo con = (ConnectionInfo) hashMap.get(iterator.next());
			if (!(con instanceof ConnectionInfoMPP))
				continue;

			ConnectionInfoMPP conMPP = (ConnectionInfoMPP) con;
			if (fileindex == 10) {
				for (int i = 0; i < 9; i++) {
					filenames[i] = filenames[i + 1];

				}
				filenames[9] = conMPP.getFileName();
			} else
				filenames[fileindex++] = conMPP.getFileName();
		}
		if (fileindex == 0) {
			return null;
		}
		int j = fileindex - 1;

		// Reverses the filled part in place so the last name seen comes first.
		for (int i = 0; i < j; i++, j--) {
			String t = filenames[i];
			filenames[i] = filenames[j];
			filenames[j] = t;
		}

		String[] files = new String[fileindex];
		for (int i = 0; i < files.length; i++) {
			files[i] = filenames[i];
		}
		return files;
	}
}
