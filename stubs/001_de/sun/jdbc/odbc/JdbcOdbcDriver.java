/*
 * Replacement for sun.jdbc.odbc.JdbcOdbcDriver, the JDBC-ODBC bridge that Java 8 dropped. It
 * hands each connection on to a served JDBC driver:
 *   jdbc:odbc:;DRIVER=Microsoft Access Driver (*.mdb);DBQ=<file>  ->  jdbc:ucanaccess://<file>
 *   jdbc:odbc:<DSN>  ->  the JDBC URL that the setting odbc.dsn.<DSN> names
 *   (a target that is an Access file, jdbc:ucanaccess:, gets no login, as the file has none)
 * An Access file is spoken to as the Access driver of ODBC speaks: INTEGER and INT in a CREATE
 * TABLE are long integers there (4 bytes), short ones in UCanAccess, so such a statement gets LONG.
 * Settings are read from the system properties, else from the properties file that the system
 * property apv.jdbc.properties names (default conf/jdbc.properties in the working folder).
 */
package sun.jdbc.odbc;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver
{
	private static final String PREFIX = "jdbc:odbc:";
	private static final String DSN_KEY = "odbc.dsn.";

	static
	{
		try
		{
			DriverManager.registerDriver(new JdbcOdbcDriver());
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
		String rest = url.substring(PREFIX.length());
		String file = null;
		for (String part : rest.split(";"))
		{
			int eq = part.indexOf('=');
			if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase("DBQ"))
			{
				file = part.substring(eq + 1).trim();
			}
		}
		if (file != null)
		{
			return handOn("jdbc:ucanaccess://" + file, info);
		}
		String dsn = rest.split(";")[0].trim();
		String target = setting(DSN_KEY + dsn);
		if (target == null)
		{
			throw new SQLException("Data source name not found: " + dsn + " (no setting " + DSN_KEY + dsn + ")");
		}
		return handOn(target, info);
	}

	/**
	 * A connection to the target URL. An Access file (jdbc:ucanaccess:) has no logins of its own,
	 * so none are handed on to it, and it is spoken to as the Access driver of ODBC speaks; any
	 * other target gets the login and password given.
	 */
	public static Connection handOn(String target, Properties info) throws SQLException
	{
		return target.startsWith("jdbc:ucanaccess:")
				? (Connection) jetTypes(DriverManager.getConnection(target, new Properties()), Connection.class)
				: DriverManager.getConnection(target, credentials(info));
	}

	/**
	 * The connection or statement, handing on CREATE TABLE statements with LONG for INTEGER and INT.
	 */
	private static Object jetTypes(Object target, Class<?> type)
	{
		return Proxy.newProxyInstance(JdbcOdbcDriver.class.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (args != null && args[0] instanceof String && ((String) args[0]).trim().toLowerCase().startsWith("create table"))
			{
				args[0] = ((String) args[0]).replaceAll("(?i)\\b(integer|int)\\b", "LONG");
			}
			try
			{
				Object result = method.invoke(target, args);
				return method.getReturnType() == Statement.class ? jetTypes(result, Statement.class) : result;
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
		});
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

	/**
	 * The login and password given, where they are not empty: a source without a login gets
	 * none.
	 */
	private static Properties credentials(Properties info)
	{
		Properties p = new Properties();
		for (String key : new String[] { "user", "password" })
		{
			String value = info == null ? null : info.getProperty(key);
			if (value != null && value.length() > 0)
			{
				p.setProperty(key, value);
			}
		}
		return p;
	}

	/**
	 * The data source names that the settings name, sorted.
	 */
	public static List<String> getDataSourceNames()
	{
		TreeSet<String> names = new TreeSet<String>();
		for (Properties p : new Properties[] { System.getProperties(), fileSettings() })
		{
			for (String key : p.stringPropertyNames())
			{
				if (key.startsWith(DSN_KEY))
				{
					names.add(key.substring(DSN_KEY.length()));
				}
			}
		}
		return new ArrayList<String>(names);
	}

	/**
	 * A setting from the system properties, else from the settings file; null if neither has it.
	 */
	public static String setting(String key)
	{
		String value = System.getProperty(key);
		return value != null ? value : fileSettings().getProperty(key);
	}

	private static Properties fileSettings()
	{
		Properties p = new Properties();
		String name = System.getProperty("apv.jdbc.properties", "conf/jdbc.properties");
		// a relative name is taken in the program's working folder (user.dir, which Starter sets)
		try (InputStream in = new FileInputStream(Paths.get(System.getProperty("user.dir")).resolve(name).toFile()))
		{
			p.load(in);
		}
		catch (IOException e)
		{
			// no settings file: only the system properties count
		}
		return p;
	}
}
