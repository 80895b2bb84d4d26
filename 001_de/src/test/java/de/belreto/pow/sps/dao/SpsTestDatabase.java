package de.belreto.pow.sps.dao;

import de.belreto.pow.loader.msp.ConnectionInfoDSN;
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
 * in the state SPSHandler.createTables leaves it. That method starts with SQL Server's
 * two-column "alter table msp_projects add APV_pgId int,APV_pgVisible varchar(1)", which no
 * database engine on this machine parses, so the alter is made here column by column and the
 * rest with the program's own statements and DAOs.
 */
public class SpsTestDatabase {

	public static final String INITIAL_PASSWORD = "Apv1!";

	/** Creates the database, points the DSN at it and returns the file. */
	public static File create(String dsn) throws Exception {
		File file = new File(Files.createTempDirectory("sps").toFile(), "sps.mdb");
		String url = "jdbc:ucanaccess://" + file.getAbsolutePath();
		try (Connection con = DriverManager.getConnection(url + ";newdatabaseversion=V2000");
				Statement st = con.createStatement()) {
			// the table MS Project keeps its projects in
			st.execute("CREATE TABLE MSP_PROJECTS (PROJ_ID LONG, PROJ_NAME TEXT(255))");
			st.execute("alter table msp_projects add APV_pgId int");
			st.execute("alter table msp_projects add APV_pgVisible varchar(1)");
			for (String sql : new String[] { SpsSQL.SQL_CREATE_APV_LOCATION, SpsSQL.SQL_CREATE_APV_PROJECT_GROUP,
					SpsSQL.SQL_CREATE_APV_PRIVILEGE, SpsSQL.SQL_CREATE_APV_USER, SpsSQL.SQL_CREATE_APV_USER_BY_UGROUP,
					SpsSQL.SQL_CREATE_APV_USER_GROUP, SpsSQL.SQL_CREATE_APV_SEQUENCER }) {
				st.execute(sql);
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
