/*
 * Stores, for each FieldsDAO.Type, which MspField has been chosen, as rows of a two-column table
 * that pairs the type's name with the field's integer id. getSelectedField reads the row for a
 * type and, when none exists, writes the default from DEFAULT_FIELDS and returns it, so the first
 * read seeds the table. setSelectedField queries first and then updates or inserts. The table has
 * to exist, via createTables, before reads or writes; isFieldsTableExisting probes for it by
 * running a select.
 */
package de.belreto.pow.timereport.dao;

import de.belreto.util.msproj.MspField;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class Fields2003DAO extends FieldsDAO {
	static Category log = Category.getInstance(Fields2003DAO.class.getName());

	private static final String FIELDS_TABLE = "APV_FIELDS";

	private static final String AF_NAME = "fName";

	private static final String AF_SELECTED_FIELD = "fSelectedField";

	/**
	 * The table has no key constraint, so nothing in the database stops two rows sharing a name;
	 * the select-before-write in setSelectedField is what keeps one row per type.
	 */
	private static final String SQL_CREATE_FIELDS_TABLE =
		"create table " + FIELDS_TABLE + " (" + AF_NAME + " varchar(50),"
			+ AF_SELECTED_FIELD + " integer);";

	private static final String SQL_CHECK_EXISTANCE_OF_FIELDS_TABLE =
		"select * from " + FIELDS_TABLE;

	protected Fields2003DAO() {
	}

	public Fields2003DAO(Connection con) {
		super(con);
	}

	// ////////////////////////////////////////////////////////////////////////
	// SQL STATEMENTS
	// ////////////////////////////////////////////////////////////////////////

	private String sqlGetSelectedField(Type type) {
		// The type's toString() value is placed inside single quotes as a literal; for the Type
		// constants this is their fixed upper-case name, such as WORK.
		String sql =
			"select "
				+ AF_SELECTED_FIELD
				+ " from "
				+ FIELDS_TABLE
				+ " where "
				+ AF_NAME
				+ "='" + type.toString() + "'";
		System.out.println(sql);
		return sql;
	}

	private String sqlUpdateSelectedField(Type type, int bigId) {
		// Matches on the name, so every row with that name receives the new id.
		String sql =
			"update "
				+ FIELDS_TABLE
				+ " set "
				+ AF_SELECTED_FIELD
				+ "="
				+ bigId
				+ " where "
				+ AF_NAME
				+ "=" + "'" + type.toString() + "'";
		System.out.println(sql);
		return sql;
	}

	private String sqlInsertSelectedField(Type type, int bigId) {
		// Gives no column list, so it relies on the column order of the create statement: name
		// first, then id.
		String sql =
			"insert into "
				+ FIELDS_TABLE
				+ " "
				+ "values('"
				+ type.toString()
				+ "',"
				+ bigId
				+ ")";
		System.out.println(sql);
		return sql;
	}

	/* (non-Javadoc)
	 * @see de.belreto.pow.timereport.dao.FieldsDAO#getSelectedField(de.belreto.pow.timereport.dao.FieldsDAO.Type)
	 */
	public MspField getSelectedField(Type type) throws SQLException {
		log.debug("getSelectedField - "
			+ sqlGetSelectedField(type));

		ResultSet rs = connection.createStatement().executeQuery(sqlGetSelectedField(type));
		
		// Only the first row is read; if several rows share a name, the first one wins.
		if (rs.next()) {
			MspField field = resultSet2MspField(rs);
			close(rs);
			return field;
		}

		close(rs);

		System.out.println("getSelectedField "+type+" "+getDefaultField(type));
		
		// Persisting the default here means later calls find a row. For example, the first call
		// for Type.WORK on an empty table inserts ('WORK', bigId of the TASK_BASELINE_WORK7
		// default) and returns that default.
		setSelectedField(type, getDefaultField(type));

		return getDefaultField(type);
	}

	private MspField resultSet2MspField(ResultSet rs) throws SQLException {
		// Rebuilds the field from the single integer, which setSelectedField wrote from
		// getBigId().
		MspField field = new MspField(rs.getInt(AF_SELECTED_FIELD));
		return field;
	}

	private MspField getDefaultField(Type type) {
		// Every Type constant in FieldsDAO has an entry in this map.
		return (MspField) DEFAULT_FIELDS.get(type);
	}

	/* (non-Javadoc)
	 * @see de.belreto.pow.timereport.dao.FieldsDAO#setSelectedField(de.belreto.pow.timereport.dao.FieldsDAO.Type, de.belreto.util.msproj.MspField)
	 */
	public void setSelectedField(Type type, MspField field)
		throws SQLException {

		log.debug("setSelectedField - "
			+ sqlGetSelectedField(type));

		// Checks for an existing row so that a second save replaces the id instead of adding a
		// duplicate row.
		ResultSet rs = connection.createStatement().executeQuery(sqlGetSelectedField(type));
		
		if (rs.next()) {
			// The result set is closed before the write statement runs.
			close(rs);
			executeAndClose(sqlUpdateSelectedField(type, field.getBigId()));
		} else {
			close(rs);
			executeAndClose(sqlInsertSelectedField(type, field.getBigId()));
		}
	}

	/* (non-Javadoc)
	 * @see de.belreto.pow.timereport.dao.FieldsDAO#createTables()
	 */
	public void createTables() throws SQLException {
		executeAndClose(SQL_CREATE_FIELDS_TABLE);
	}

	public boolean isFieldsTableExisting() {
		// result reader is not necessary, because statement is
		// executed = fields table exists
		try {
			// Any SQLException, not only a missing table, is reported as false.
			executeAndClose(SQL_CHECK_EXISTANCE_OF_FIELDS_TABLE);
			return true;
		} catch (SQLException e) {
			return false;
		}
	}
}
