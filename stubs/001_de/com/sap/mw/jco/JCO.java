/*
 * Stand-in for SAP JCo 2 (com.sap.mw.jco), which no registry serves and which needs an SAP system.
 * It holds only the members the program calls. There is no SAP system behind it: the tables and
 * structures that a function module returns are read from text files in the folder that the
 * system property "sap.jco.data" names (a connect without that folder fails, as with no host):
 *
 *   <folder>/<FUNCTION>/<value of an import parameter>/<NAME>.txt   (looked up first)
 *   <folder>/<FUNCTION>/<NAME>.txt
 *
 * Each file is tab-separated, its first line the field names, each further line a row. A table
 * parameter is the whole file; a structure (export parameter, e.g. RETURN) is its first row.
 * Dates are written yyyyMMdd, times HHmmss. STFC_CONNECTION answers with the logon it was given.
 */
package com.sap.mw.jco;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JCO {

	public static final String DATA_PROPERTY = "sap.jco.data";

	public static class Exception extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public Exception(String message) {
			super(message);
		}
	}

	public static Client createClient(String client, String user, String password, String language, String host,
			String systemNumber) {
		// The password is dropped, unlike JCo, which logs on with it, so no logon is ever checked
		// here.
		return new Client(client, user, language, host, systemNumber);
	}

	public static ParameterList createParameterList(MetaData metaData) {
		ParameterList list = new ParameterList();
		for (String name : metaData.names)
			list.values.put(name, "");
		return list;
	}

	public static class Attributes {
		public String getPartnerCodepage() {
			// A fixed codepage whatever the logon language or host, where JCo reports the partner
			// system's own.
			return "4103";
		}
	}

	public static class Client {
		private final String client, user, language, host, systemNumber;
		private File data;
		private boolean disconnected;

		Client(String client, String user, String language, String host, String systemNumber) {
			this.client = client;
			this.user = user;
			this.language = language;
			this.host = host;
			this.systemNumber = systemNumber;
		}

		public void connect() {
			String folder = System.getProperty(DATA_PROPERTY);
			if (folder == null || !new File(folder).isDirectory())
				throw new JCO.Exception("No SAP system reachable at " + host + " (" + DATA_PROPERTY + " names no folder)");
			data = new File(folder);
		}

		/** The program keeps a disconnected client and uses it again: it connects again on use. */
		public void disconnect() {
			data = null;
			disconnected = true;
		}

		public Attributes getAttributes() {
			return new Attributes();
		}

		private File folder() {
			if (data == null && disconnected)
				connect();
			if (data == null)
				throw new JCO.Exception("Client is not connected");
			return data;
		}

		public void execute(Function function) {
			File dir = new File(folder(), function.name);
			List<File> dirs = new ArrayList<File>();
			for (String value : function.imports.values.values())
				if (value != null && value.length() > 0)
					dirs.add(new File(dir, value));
			dirs.add(dir);
			function.tables.read(dirs);
			function.exports.read(dirs);
		}

		public void execute(String functionName, ParameterList input, ParameterList output) {
			folder();
			if ("STFC_CONNECTION".equals(functionName)) {
				for (String name : output.values.keySet())
					output.values.put(name, "Client " + client + ", user " + user + ", language " + language + ", host "
							+ host + ", system " + systemNumber);
				return;
			}
			// The input list is never read for any function other than STFC_CONNECTION, unlike
			// JCo, which passes it to the function module.
			List<File> dirs = new ArrayList<File>();
			dirs.add(new File(folder(), functionName));
			output.read(dirs);
		}
	}

	public static class Repository {
		private final Client client;

		public Repository(String name, Client client) {
			this.client = client;
		}

		public IFunctionTemplate getFunctionTemplate(final String name) {
			if (client.data != null && !new File(client.data, name).isDirectory())
				return null;
			return new IFunctionTemplate() {
				public String getName() {
					return name;
				}

				public Function getFunction() {
					return new Function(name);
				}
			};
		}
	}

	public static class Function {
		private final String name;
		private final ParameterList imports = new ParameterList(), exports = new ParameterList(),
				tables = new ParameterList();

		Function(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public ParameterList getImportParameterList() {
			return imports;
		}

		public ParameterList getExportParameterList() {
			return exports;
		}

		public ParameterList getTableParameterList() {
			return tables;
		}
	}

	public static class MetaData {
		private final List<String> names = new ArrayList<String>();

		public MetaData(String name) {
		}

		public void addInfo(String name, int type, int length, int unicodeLength, int decimals, int flags,
				String defaultValue, String description, int offset, Object extended, Object tab) {
			// Only the field name is kept; type, length, decimals and default value are ignored,
			// so each field starts as an empty string.
			names.add(name);
		}
	}

	/** One row of named values. */
	public static class Record {
		Map<String, String> values = new LinkedHashMap<String, String>();

		public int getFieldCount() {
			return values.size();
		}

		public String getName(int index) {
			return new ArrayList<String>(values.keySet()).get(index);
		}

		public String getString(int index) {
			return new ArrayList<String>(values.values()).get(index);
		}

		public String getString(String name) {
			String value = values.get(name);
			// An unknown field name gives an empty string here, unlike JCo, which throws.
			return value == null ? "" : value;
		}

		public char getChar(String name) {
			String value = getString(name);
			return value.length() == 0 ? ' ' : value.charAt(0);
		}

		public double getDouble(String name) {
			String value = getString(name).trim();
			return value.length() == 0 ? 0 : Double.parseDouble(value);
		}

		public long getLong(String name) {
			String value = getString(name).trim();
			return value.length() == 0 ? 0 : Long.parseLong(value);
		}

		public Date getDate(String name) {
			return parse(getString(name), "yyyyMMdd");
		}

		public Date getTime(String name) {
			return parse(getString(name), "HHmmss");
		}

		private static Date parse(String value, String pattern) {
			if (value.trim().length() == 0)
				return null;
			try {
				return new SimpleDateFormat(pattern).parse(value.trim());
			} catch (ParseException e) {
				throw new JCO.Exception("Cannot read " + value + " as " + pattern);
			}
		}
	}

	public static class Structure extends Record {
	}

	public static class Table extends Record {
		private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

		public int getNumRows() {
			return rows.size();
		}

		public void setRow(int row) {
			values = rows.get(row);
		}
	}

	public static class ParameterList extends Record {
		private final Map<String, Table> tablesByName = new LinkedHashMap<String, Table>();

		public void setValue(String value, String name) {
			values.put(name, value);
		}

		public void setValue(int value, String name) {
			values.put(name, String.valueOf(value));
		}

		public Table getTable(String name) {
			Table table = tablesByName.get(name);
			if (table == null)
				throw new JCO.Exception("Table " + name + " not found");
			return table;
		}

		public Structure getStructure(String name) {
			Structure structure = new Structure();
			Table table = tablesByName.get(name);
			if (table != null && table.getNumRows() > 0)
				structure.values = table.rows.get(0);
			return structure;
		}

		/** Reads every NAME.txt of the first folder that exists (values of the import parameters first). */
		void read(List<File> dirs) {
			for (File dir : dirs) {
				File[] files = dir.listFiles();
				if (files == null)
					continue;
				for (File file : files)
					if (file.isFile() && file.getName().endsWith(".txt"))
						tablesByName.put(file.getName().substring(0, file.getName().length() - 4), readTable(file));
				for (String name : values.keySet())
					if (tablesByName.containsKey(name) && tablesByName.get(name).getNumRows() > 0)
						values.put(name, tablesByName.get(name).rows.get(0).get(name));
				return;
			}
		}

		private static Table readTable(File file) {
			try {
				List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
				Table table = new Table();
				if (lines.isEmpty())
					return table;
				String[] names = lines.get(0).split("\t", -1);
				for (String line : lines.subList(1, lines.size())) {
					if (line.length() == 0)
						continue;
					String[] cells = line.split("\t", -1);
					Map<String, String> row = new LinkedHashMap<String, String>();
					for (int i = 0; i < names.length; i++)
						row.put(names[i], i < cells.length ? cells[i] : "");
					table.rows.add(row);
				}
				// as in JCo, a filled table stands on its first row
				if (!table.rows.isEmpty())
					table.values = table.rows.get(0);
				return table;
			} catch (IOException e) {
				throw new JCO.Exception("Cannot read " + file + ": " + e.getMessage());
			}
		}
	}
}
