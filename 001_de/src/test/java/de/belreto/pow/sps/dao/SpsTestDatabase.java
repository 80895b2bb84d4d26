package de.belreto.pow.sps.dao;

import de.belreto.pow.loader.msp.MsAccessLoadTest;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * An MS Project database in an Access file, reached by a DSN through the ODBC replacement driver,
 * set up as README says: the schema that ships with the program (conf/sps-schema.sql of the
 * working folder) run in it, which leaves it as SPSHandler.createTables would.
 */
public class SpsTestDatabase {

	public static final String INITIAL_PASSWORD = "Apv1!";

	/** Creates the database, points the DSN at it and returns the file. */
	public static File create(String dsn) throws Exception {
		File file = new File(Files.createTempDirectory("sps").toFile(), "sps.mdb");
		String url = "jdbc:ucanaccess://" + file.getAbsolutePath();
		// the tables MS Project saves its projects in
		MsAccessLoadTest.createDatabase(file);
		try (Connection con = DriverManager.getConnection(url); Statement st = con.createStatement()) {
			String schema = new String(Files.readAllBytes(new File(System.getProperty("user.dir"), "conf/sps-schema.sql")
					.toPath()), "UTF-8").replaceAll("(?m)^--.*$", "");
			for (String sql : schema.split(";")) {
				if (sql.trim().length() > 0) {
					st.execute(sql);
				}
			}
		}
		System.setProperty("odbc.dsn." + dsn, url);
		return file;
	}
}
