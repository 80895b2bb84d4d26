package de.belreto.pow.sps.dao;

import de.belreto.pow.loader.msp.ConnectionInfoDSN;
import de.belreto.pow.loader.msp.MsAccessLoadTest;
import de.belreto.pow.timereport.dao.FieldsDAO;
import de.belreto.pow.timereport.dao.PriviledgesDAO;
import de.belreto.pow.timereport.dao.TimeReportDAO;
import de.belreto.util.HexString;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * An MS Project database in an Access file, reached by a DSN through the ODBC replacement driver,
 * in the state SPSHandler.createTables leaves it: the SPS tables from the schema that ships with
 * the program (conf/sps-schema.sql of the working folder, as SpsDAO.createTables speaks SQL
 * Server only), the rest through the program's own DAOs.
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
			ConnectionInfoDSN info = new ConnectionInfoDSN(0L, "", true, dsn, "", "");
			FieldsDAO.getDao(info, con).createTables();
			TimeReportDAO.getDao(info, con).createTables();
			PriviledgesDAO priviledges = PriviledgesDAO.getDao(info, con);
			priviledges.createTables();
			priviledges.initializePassword(HexString.bufferToHex(
					MessageDigest.getInstance("SHA-1").digest(INITIAL_PASSWORD.getBytes()), ""));
			priviledges.initializeGUID("0123456789ABCDEF");
		}
		System.setProperty("odbc.dsn." + dsn, url);
		return file;
	}
}
