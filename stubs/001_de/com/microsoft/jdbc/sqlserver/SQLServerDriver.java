/*
 * Replacement for com.microsoft.jdbc.sqlserver.SQLServerDriver, the old SQL Server 2000 JDBC
 * driver that no registry serves. It hands each connection
 *   jdbc:microsoft:sqlserver://<host>:<port>;DatabaseName=<db>
 * on to the JDBC URL that the setting sqlserver.<host>.<db> names (read and handed on as
 * sun.jdbc.odbc.JdbcOdbcDriver reads and hands on its settings).
 */
package com.microsoft.jdbc.sqlserver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import sun.jdbc.odbc.JdbcOdbcDriver;

public class SQLServerDriver implements Driver
{
	private static final String PREFIX = "jdbc:microsoft:sqlserver://";

	static
	{
		try
		{
			DriverManager.registerDriver(new SQLServerDriver());
		}
		catch (SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
		{
			return null;
		}
		String[] parts = url.substring(PREFIX.length()).split(";");
		String host = parts[0].split(":")[0].trim();
		String db = "";
		for (int i = 1; i < parts.length; i++)
		{
			int eq = parts[i].indexOf('=');
			if (eq > 0 && parts[i].substring(0, eq).trim().equalsIgnoreCase("DatabaseName"))
			{
				db = parts[i].substring(eq + 1).trim();
			}
		}
		// Unlike the real driver, which talks to the server itself, this one maps only host and
		// database name to a configured URL; the port and other URL properties are ignored.
		String key = "sqlserver." + host + "." + db;
		String target = JdbcOdbcDriver.setting(key);
		if (target == null)
		{
			throw new SQLException("Server not reachable: " + host + " (no setting " + key + ")");
		}
		return JdbcOdbcDriver.handOn(target, info);
	}

	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		return 2;
	}

	public int getMinorVersion()
	{
		return 0;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
