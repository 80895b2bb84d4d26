package de.telrivan.common.message;

import de.telrivan.common.beanbase.NeURLFileHandler;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

/**
* This is a class to keep track of a beans licence information.
*/

public class LicenceState {
	static String licenceString          = "432039,814369,238219;JGantt 2.3;Demo-Version;080430;His=1;DatEd=1;DEVELOPER;";
	static String initialLicenceString   = LicenceState.licenceString;
	static String versionString          = "JGantt 2.3";
	static String exactVersionString     = "JGantt 2.3";
	static String buildNumberString      = "4";
	// the licence string the bean started with
	static String internalLicenceString  = LicenceState.licenceString;
	static String licenceString1          = null;// first licence string set
	static String licenceString2          = null;// second licence string set

	static String licFileName          = null;

	private static boolean lenient = false;

	private static String licenceFileException = null;

	static String url       =  null;
	static String servletName = null;
	static int port = 0;

	/**
	 * licence string access method.
	 */
	public static String getLicenceString() {
		return licenceString;
	}

	/**
	 * licence string setter
	 */
	public static void setLicenceString(String licString) {
		licenceString = licString;
		if (licenceString1 == null) {
		  licenceString1 = licString;
		  if (checkMode == 0) return;
		}
		if (licenceString2 == null) {
		  licenceString2 = licString;
		}
	}

	/**
	 * Get version string (the short version)
	 */
	public static String getVersionString() {
		return versionString;
	}

	/**
	 * Get the exact version string.
	 */
	public static String getExactVersionString() {
		return exactVersionString;
	}

	/**
	 * Get build number string.
	 */
	public static String getBuildNumberString() {
		return buildNumberString;
	}

	public static String getUrl() {
		return url;
	}

	public static void setUrl(String url) {
		LicenceState.url = new String(url);
	}

	public static int getPort() {
		return port;
	}

	public static void setPort(int newPort) {
		port = newPort;
	}

	public static String getServletName() {
		return servletName;
	}

	public static void setServletName(String servletName) {
		LicenceState.servletName = new String(servletName);
	}

	private static String readLicenceViaHandler(String fileName)
			throws FileNotFoundException {

		String firstLine = null;
		NeURLFileHandler fileHandler = null;
		try {
			fileHandler = new NeURLFileHandler(fileName);
			firstLine = fileHandler.readLine();
			fileHandler.disconnect();
			return firstLine;
		} catch (Exception e) {
			if (fileHandler != null) {
				fileHandler.disconnect();
			}
			throw new FileNotFoundException();
		}
	}

	private static String readLicenceFromUrl(String urlString)
			throws FileNotFoundException {

		URL url = null;

		try {
			// Create a URL for the desired page
			url = new URL(urlString);
		} catch (MalformedURLException mue) {
			System.out.println(mue);
		}

		String firstline = null;

		try {
			// Read the first line returned by the server
			BufferedReader licenseIn = new BufferedReader(new InputStreamReader(url.openStream()));
			firstline = licenseIn.readLine();
		} catch (IOException ioe) {
			System.out.println(ioe);
		}

		return firstline;
	}

	/**
	 * Reads the licence string from the given file or URL.
	 */
	public static void setPathForLicenceKey(String licenceKeyPath)
			throws FileNotFoundException {

		// The licenceKeyPath may also point to a file on another server
		if (licenceKeyPath.startsWith("http")) {
			setLicenceString(readLicenceFromUrl(licenceKeyPath));
			if (checkMode == 0)
				return;
		}

		BufferedReader licenseIn = null;
		try {
			licenseIn = new BufferedReader(new InputStreamReader(new FileInputStream(licenceKeyPath)));
			setLicenceString(licenseIn.readLine());
			licenseIn.close();
		} catch (Exception e) {
			// if file access fails we try with a file handler
			try {
				setLicenceString(readLicenceViaHandler(licenceKeyPath));
			} catch (Exception e2) {
				System.out.println("NeLicenseString: Error opening " +
						licenceKeyPath);
				throw new FileNotFoundException();
			}
		}
	}

	/**
	 * @return Returns the lenient.
	 */
	public static boolean isLenient() {
		return lenient;
	}

	public static void setLicenceFileException(String str) {
		licenceFileException = str;
	}

	public static String getLicenceFileException() {
		return licenceFileException;
	}

	public static void setLicFileName(String name) {
		licFileName = name;
	}

	public static String getLicFileName() {
		return licFileName;
	}

	public static String getInternalLicenceString() {
		return internalLicenceString;
	}

	public static String getLicenceString1() {
		return licenceString1;
	}

	public static String getLicenceString2() {
		return licenceString2;
	}

	public static int checkMode;
}
