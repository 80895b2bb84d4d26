package de.belreto.pow.util;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.connection.ConnectionInfoFile;
import de.belreto.pow.control.exception.FatalException;
import de.belreto.pow.control.exception.UnsupportedVersionException;
import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.loader.msp.ConnectionInfoDSN;
import de.belreto.pow.loader.msp.ConnectionInfoMSSqlServer;
import de.belreto.pow.loader.msp.ConnectionInfoMsAccess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.net.ssl.HttpsURLConnection;

import org.apache.log4j.Category;

/**
 * Diese Klasse stellt die Methoden der Ermittlung,
 * Pruefung von Verbindungen bereit.  
 */
public class ConnectionUtil {

	static Category log = Category.getInstance(ConnectionUtil.class.getName());

	/**
	 * Gibt eine Connection zurueck,mittels der eine Datenbankzu- griff ausgefuehrt werden kann.
	 * 
	 * @param ConnectionInfo
	 *            : diese Dto-Klasse enthaelt alle notwendige Informationen
	 *            ueber den Verbindungaufbau.
	 * @return
	 */
	public static Connection getConnection(ConnectionInfo p_connection) {
		// Uses this class's own logger as the parent log.
		return getConnection(p_connection, log);
	}
	/**
	 * Gibt eine Connection zurueck,mittels der eine Datenbankzu- griff ausgefuehrt werden kann.
	 * 
	 * @param ConnectionInfo
	 *            : diese Dto-Klasse enthaelt alle notwendige Informationen
	 *            ueber den Verbindungaufbau.
	 * @param parentLog
	 * 			 : Im Log wird eine Verbindung angezeigt.
	 * @return Connection
	 */
	public static Connection getConnection(ConnectionInfo p_connection, Category parentLog) {

		Connection conn = null;
		// Stays true unless no known subtype matches, a null argument included. The check runs
		// after the try, so the UnsupportedVersionException is not turned into a FatalException.
		boolean foundVersion = true;

		try {

			if (p_connection instanceof ConnectionInfoMsAccess) {
				ConnectionInfoMsAccess connection = (ConnectionInfoMsAccess) p_connection;
				log.debug("####=" + connection.getFileName());
				// The DBQ part is built from the normalized absolute name, not from the stored
				// one.
				String fileName = ResourceNames.normalizeToAbsoluteFileName(connection.getFileName());
				log.debug("####=" + fileName);

				// Loading the driver class by name registers it with DriverManager before the URL
				// is resolved.
				Class.forName("sun.jdbc.odbc.JdbcOdbcDriver").newInstance();
				conn = java.sql.DriverManager.getConnection("jdbc:odbc:;DRIVER=Microsoft Access Driver (*.mdb);" + "DBQ=" + fileName);
			}

			else if (p_connection instanceof ConnectionInfoDSN) {
				ConnectionInfoDSN connection = (ConnectionInfoDSN) p_connection;
				Class.forName("sun.jdbc.odbc.JdbcOdbcDriver").newInstance();
				log.debug("DSN = " + connection.getDSN());
				String url = "jdbc:odbc:" + connection.getDSN();
				log.debug("url = " + url);
				conn = DriverManager.getConnection(url, connection.getLogin(), connection.getPassword());
			}

			else if (p_connection instanceof ConnectionInfoMSSqlServer) {
				ConnectionInfoMSSqlServer connection = (ConnectionInfoMSSqlServer) p_connection;
				// The server port is fixed at 1433 in the URL.
				String url = "jdbc:microsoft:sqlserver://" + connection.getServer() + ":1433;DatabaseName=" + connection.getDbName();
				Class.forName("com.microsoft.jdbc.sqlserver.SQLServerDriver").newInstance();
				log.debug("url = " + url);
				conn = DriverManager.getConnection(url, connection.getLogin(), connection.getPassword());
			} else {
				foundVersion = false;
			}
			// Only this line goes to parentLog; all other debug output uses this class's logger.
			parentLog.debug("Connection = " + conn);

		} catch (Exception e) {
			// Any driver or connect failure is shown to the user and then rethrown as a
			// FatalException that carries only the message.
			log.debug(e.getMessage());
			UiUtil.showDbMessage(e.getMessage());
			throw new FatalException(e.getMessage());
		}

		if (!foundVersion) {
			throw new UnsupportedVersionException("Version not available");
		}

		return conn;
	}

	/**
	 * Diese Methode schliesst die uebergebene Connection. Falls beim Schliessen
	 * ein Fehler auftritt, wird ein Logeintrag ausgefuehrt.
	 * 
	 * @param con
	 */
	public static void closeConnection(Connection con) {
		try {
			// A failed close, or a null connection, is only logged at debug level and never
			// rethrown.
			con.close();

		} catch (Exception ex) {
			log.debug(ex.getMessage());

		}
	}

	/**
	 * Prueft ob die angegebene Datei exitiert. Falls die Datei noch nicht
	 * vorhanden ist, aber als URL angegeben wurde, dann lade sie herunter. Falls
	 * die Datei erfolgreich vorhanden sein konnte wird true, andernfalls false
	 * zurueckgegeben.
	 * 
	 * 
	 * @param ConnectionInfo
	 *            : diese Dto-Klasse enthaelt alle notwendige Informationen ueber
	 *            den Verbindungaufbau.
	 * @return
	 */
	public static boolean isFileExist(ConnectionInfo p_connection) {

		try {
			if (p_connection instanceof ConnectionInfoFile) {
				ConnectionInfoFile connection = (ConnectionInfoFile) p_connection;

				// Order matters: an existing local file wins; otherwise the name is probed as a
				// URL and downloaded at most once.
				File file = new File(ResourceNames.normalizeToAbsoluteFileName(connection.getFileName()));
				if (file.exists())
					return true;

				// File oder URL ? Falls es eine URL, nicht die Datei, dann Datei
				if (!exists(connection.getFileName())) {
					return false;
				}				
				// A temp name that differs from the file name means an earlier call already
				// downloaded it, so no new download happens.
				if (!connection.getFileName().equals(connection.getTempFileName()))
					return true;
								
				// Die Datei ist URL. Wir downloaden die Datei.
				String newFileName = downloadFile(connection.getFileName());
				if (newFileName == null)
					return false;
				
				// The next call then returns at the temp name check above.
				connection.setTempFileName(newFileName);
				return true;
			}
		} catch (Exception e) {
			log.debug(e.getMessage());
			throw new FatalException(e.getMessage());
		}
		// Reached only for types other than ConnectionInfoFile, null included; it sits outside the
		// try, so it is not wrapped.
		throw new UnsupportedVersionException();
	}
	
	
		/**
		 * Downloads a file from a URL and saves it to a temporary file.
		 * 
		 * @param p_URL
		 *            the string representing the URL of the file being downloaded
		 * @return the path of the temporary file, or null if the download failed
		 */
		static String downloadFile(String p_URL) 
		{
			InputStream myDownloadStream = null;
			OutputStream myOutputStream = null;
			try
			{
				URL myURL = new URL(p_URL);
				myDownloadStream = myURL.openStream();
				// A null suffix gives the default temp suffix, and the file is removed when the
				// JVM exits.
				File myOutputFile=File.createTempFile("POW", null);
				myOutputStream = new FileOutputStream(myOutputFile);
				byte buffer[] = new byte[65535];
				int nbytes = 0;
				while ((nbytes = myDownloadStream.read(buffer)) != -1)
					myOutputStream.write(buffer, 0, nbytes);
				log.debug("downloadFileSuccessfully -Success: "+p_URL+ " => "+myOutputFile.getName()+" "+myOutputFile.getPath()+" "+myOutputFile.getAbsolutePath()+" "+myOutputFile.getCanonicalPath());
				myDownloadStream.close();
				myOutputStream.close();
				myOutputFile.deleteOnExit();
				return myOutputFile.getPath();
			}
		catch (Exception e)
			{
				log.debug("downloadFileSuccessfully - Exception "+e.getMessage());
				try { if (myDownloadStream != null) myDownloadStream.close(); } catch (Exception ex) { log.debug(ex.getMessage()); }
				try { if (myOutputStream != null) myOutputStream.close(); } catch (Exception ex) { log.debug(ex.getMessage()); }
				// Any failure yields null, which isFileExist reports as false.
				return null;
			}
		}

	static boolean HTTPexists(String URLName)
	{
		try
		{
			// This setting is static and applies to every HttpURLConnection in the JVM.
			HttpURLConnection.setFollowRedirects(true);
			HttpURLConnection con = (HttpURLConnection) new URL(URLName).openConnection();
			// HEAD fetches only the status. Only 200 counts as existing; other codes are printed
			// to stdout.
			con.setRequestMethod("HEAD");
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK)
				return (true);
			else
			{
				System.out.println("Response is: " + con.getResponseCode());
			}
		} 
		catch (Exception e)
		{
			log.debug("HTTP: ", e);
		}
		return false;
	}

	static boolean HTTPSexists(String URLName)
	{
		try
		{
			// This is the same static redirect setting as in HTTPexists, since HttpsURLConnection
			// inherits it.
			HttpsURLConnection.setFollowRedirects(true);
			HttpsURLConnection con = (HttpsURLConnection) new URL(URLName).openConnection();
			con.setRequestMethod("HEAD");
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK)
				return (true);
			else
			{
				System.out.println("Response is: " + con.getResponseCode());
			}
		} 
		catch (Exception e)
		{
			log.debug("HTTP: ", e);
		}
		return false;
	}
	
	static boolean FTPexists(String URLName)
	{
		try
		{
			URL myURL = new URL(URLName);
			InputStream myDownloadStream = myURL.openStream();
			// Reading one byte shows the resource can be opened. An empty file returns -1 without
			// an exception and still counts as existing.
			myDownloadStream.read();
			myDownloadStream.close();
							
		} catch (Exception e)
		{
			return false;
		}

		return true;
	}

	static boolean exists(String URLName)
	{
		try
		{
			// A plain file path without a scheme fails here and gives false, as do schemes other
			// than http, https and ftp.
			URL myURL = new URL(URLName);
			if (myURL.getProtocol().equals("http")) {
				return (HTTPexists(URLName));
				
			} else if (myURL.getProtocol().equals("ftp")) {
				return (FTPexists(URLName)); // uses URL object
	
			} else if (myURL.getProtocol().equals("https")) {
				return (HTTPSexists(URLName));
				
			} else
			{
				System.out.println();
				return (false); // can't handle the URL type
			}
		} 
		catch (Exception e)
		{
			return (false);
		}
	}	
	
    public static void main (String[] args) throws Exception {
    }	
	
}
