/*
 * Lists ODBC data source names, preferring a native library that returns system and user names as
 * one delimited string per kind, and otherwise taking the names from the JDBC-ODBC driver class.
 * The static initializer tries the library once at class load, and getDSNList reads the resulting
 * flag on every call.
 */
package de.belreto.pow.configuration.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.log4j.Category;

public class DSNList {
	static Category log = Category.getInstance(DSNList.class.getName());

	private static final int SYSTEM_DSN = 0;
	private static final int USER_DSN = 1;

	/**
	 * Set once by the static block; true when either load attempt succeeded.
	 */
	static boolean DSNListAvailable = false;
	static {
		String libPath = System.getProperty("java.library.path");
		libPath = libPath + ";.\\lib";
		System.setProperty("java.library.path", libPath);

		try {
			System.loadLibrary("DSNList");
			DSNListAvailable = true;
		} catch (UnsatisfiedLinkError ue) {
			// Loads the mapped library file from a lib folder under the working directory by
			// absolute path; both error messages are logged only if this also fails.
			try {
				System.load(new File("lib", System.mapLibraryName("DSNList")).getAbsolutePath());
				DSNListAvailable = true;
			} catch (UnsatisfiedLinkError le) {
				log.debug(ue.getMessage());
				log.debug(le.getMessage());
				DSNListAvailable = false;
			}
		}
	}

	/**
	 * Takes SYSTEM_DSN (0) or USER_DSN (1) and returns names joined by question marks.
	 */
	public native String getNativeDSNList(int listType);

	public Collection<String> getDSNList() {
		Collection<String> collection_dsnList = new ArrayList<String>();
		String list = "";
		if (DSNListAvailable) {
			list = new DSNList().getNativeDSNList(SYSTEM_DSN);
			// StringTokenizer drops empty tokens, so an empty string adds nothing and "A??B" adds
			// just A and B.
			StringTokenizer stoken = new StringTokenizer(list, "?");
			while (stoken.hasMoreTokens()) {
				String item = stoken.nextToken();
				collection_dsnList.add(item);
			}
			log.debug("Read SYSTEM DSN List Sucessfully");

			// User names follow system names and duplicates stay, so a name in both lists appears
			// twice.
			list = new DSNList().getNativeDSNList(USER_DSN);
			stoken = new StringTokenizer(list, "?");
			while (stoken.hasMoreTokens()) {
				String item = stoken.nextToken();
				collection_dsnList.add(item);
			}
			log.debug("Read USER DSN List Sucessfully");

			log.debug("Size of Collection="+collection_dsnList.size());
			Iterator it = collection_dsnList.iterator();
			while(it.hasNext()){
				log.debug("DSN Name :"+it.next());
			}
			return collection_dsnList;
		}
		// Without the native library, the DSNs are those that the ODBC replacement driver's settings name.
		collection_dsnList.addAll(sun.jdbc.odbc.JdbcOdbcDriver.getDataSourceNames());
		return collection_dsnList;

	}

	public static void main(String[] args) {
		DSNList list = new DSNList();
		list.getDSNList();
	}
}
