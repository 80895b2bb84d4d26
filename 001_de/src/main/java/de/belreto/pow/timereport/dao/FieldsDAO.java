/*
 * Abstract base for storing which MspField is used for each of five setting kinds. getDao picks
 * the concrete DAO from the connection kind. Type is a closed set of named constants that are
 * compared by identity. Static tables give, per type, the fields a user may choose from and the
 * default field. Subclasses supply the persistence through the four abstract methods.
 */
package de.belreto.pow.timereport.dao;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.control.exception.UnsupportedVersionException;
import de.belreto.pow.loader.msp.ConnectionInfoDSN;
import de.belreto.pow.loader.msp.ConnectionInfoMSSqlServer;
import de.belreto.pow.loader.msp.ConnectionInfoMsAccess;
import de.belreto.util.msproj.Msp;
import de.belreto.util.msproj.MspField;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class FieldsDAO extends DAO {

	protected FieldsDAO() {
	}

	public FieldsDAO(Connection con) {
		super(con);
	}

	/**
	 * All three supported connection kinds get a Fields2003DAO. Any other kind, including null
	 * (instanceof is false for null), throws UnsupportedVersionException.
	 */
	public static FieldsDAO getDao(
		ConnectionInfo connectionInfo,
		Connection connection) {

		if (connectionInfo instanceof ConnectionInfoDSN
			|| connectionInfo instanceof ConnectionInfoMsAccess
			|| connectionInfo instanceof ConnectionInfoMSSqlServer) {
			return new Fields2003DAO(connection);
		}

		throw new UnsupportedVersionException();
	}

	// ////////////////////////////////////////////////////////////////////////
	//
	// TYPE
	//
	// ////////////////////////////////////////////////////////////////////////

	public static class Type {
		/**
		 * This string is returned by toString and is the key stored in the fields table by
		 * Fields2003DAO.
		 */
		private final String name;

		/**
		 * The private constructor limits instances to the five constants below, which lets
		 * getFieldList compare with == and lets DEFAULT_FIELDS look up by identity.
		 */
		private Type(String name) {
			this.name = name;
		}

		public String toString() {
			return name;
		}

		public final static Type ALL_RESOURCES_CAN_WRITE =
			new Type("ALL_RESOURCES_CAN_WRITE");

		public final static Type LOCKED_FOR_HOUR_WRITING =
			new Type("LOCKED_FOR_HOUR_WRITING");

		public final static Type PERCENT_COMPLETE =
			new Type("PERCENT_COMPLETE");

		public final static Type WINDOWS_LOGIN =
			new Type("WINDOWS_LOGIN");

		public final static Type WORK =
			new Type("WORK");

		/**
		 * Builds a new list on each call, in declaration order. A caller may change it without
		 * affecting anyone else.
		 */
		public static Collection getAvailableTypes() {
			Collection types = new ArrayList();

			types.add(ALL_RESOURCES_CAN_WRITE);
			types.add(LOCKED_FOR_HOUR_WRITING);
			types.add(PERCENT_COMPLETE);
			types.add(WINDOWS_LOGIN);
			types.add(WORK);

			return types;
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	//
	// CONSTANTS
	//
	// ////////////////////////////////////////////////////////////////////////

	public static final Collection FIELD_LIST_FOR_ALL_RESOURCES_CAN_WRITE =
		Init.getAllResourcesCanWriteFieldList();

	/**
	 * Each list is built once, at class load, by its Init method. getFieldList returns these
	 * shared instances rather than copies.
	 */
	public static final Collection FIELD_LIST_FOR_LOCKED_FOR_HOUR_WRITING =
		Init.getLockedForHourWritingFieldList();

	public static final Collection FIELD_LIST_FOR_PERCENT_COMPLETE =
		Init.getPercentCompleteFieldList();

	public static final Collection FIELD_LIST_FOR_WINDOWS_LOGIN =
		Init.getWindowsLoginFieldList();

	public static final Collection FIELD_LIST_FOR_WORK =
		Init.getWorkFieldList();

	/**
	 * Filled only by the static block below and then exposed solely through the read-only
	 * DEFAULT_FIELDS wrapper.
	 */
	private static HashMap defaults = new HashMap();

	/**
	 * Type does not override equals or hashCode, so map lookups go by identity. This works because
	 * only the constants exist.
	 */
	protected static final Map DEFAULT_FIELDS;

	static {
		// One default per Type. Every constant returned by getAvailableTypes has an entry here, so
		// getDefaultField never misses for them.
		defaults.put(
			Type.ALL_RESOURCES_CAN_WRITE,
			new MspField(Msp.TASK_FLAG16, 0));
		defaults.put(
			Type.LOCKED_FOR_HOUR_WRITING,
			new MspField(Msp.TASK_FLAG17, 0));
		defaults.put(
			Type.PERCENT_COMPLETE,
			new MspField(Msp.TASK_NUMBER17, 0));
		defaults.put(
			Type.WINDOWS_LOGIN,
			new MspField(Msp.RESOURCE_WINDOWS_USER_ACCOUNT, 1));
		defaults.put(
			Type.WORK,
			new MspField(Msp.TASK_BASELINE_WORK7, 0));

		DEFAULT_FIELDS = Collections.unmodifiableMap(defaults);
	}

	/**
	 * Compares getMspId against each baseline work constant in turn and returns that constant's
	 * number, 1 to 10. For example, the WORK default TASK_BASELINE_WORK7 gives 7. Any other field
	 * gives 0.
	 */
	public static int getBaseLineNo(MspField field) {
		if (field.getMspId().equals(Msp.TASK_BASELINE_WORK1)) {
			return 1;
		}
		if (field.getMspId().equals(Msp.TASK_BASELINE_WORK2)) {
			return 2;
		}
		if (field.getMspId().equals(Msp.TASK_BASELINE_WORK3)) {
			return 3;
		}
		if (field.getMspId().equals(Msp.TASK_BASELINE_WORK4)) {
			return 4;
		}
		if (field.getMspId().equals(Msp.TASK_BASELINE_WORK5)) {
			return 5;
		}
		if (field.getMspId().equals(Msp.TASK_BASELINE_WORK6)) {
			return 6;
		}
		if (field.getMspId().equals(Msp.TASK_BASELINE_WORK7)) {
			return 7;
		}
		if (field.getMspId().equals(Msp.TASK_BASELINE_WORK8)) {
			return 8;
		}
		if (field.getMspId().equals(Msp.TASK_BASELINE_WORK9)) {
			return 9;
		}
		if (field.getMspId().equals(Msp.TASK_BASELINE_WORK10)) {
			return 10;
		}

		return 0;
	}

	/**
	 * Uses reference comparison. A null type falls through to the exception, with the message
	 * "null not supported".
	 */
	public static Collection getFieldList(Type type) {
		if (type == Type.ALL_RESOURCES_CAN_WRITE) {
			return FIELD_LIST_FOR_ALL_RESOURCES_CAN_WRITE;
		} else if (type == Type.LOCKED_FOR_HOUR_WRITING) {
			return FIELD_LIST_FOR_LOCKED_FOR_HOUR_WRITING;
		} else if (type == Type.PERCENT_COMPLETE) {
			return FIELD_LIST_FOR_PERCENT_COMPLETE;
		} else if (type == Type.WINDOWS_LOGIN) {
			return FIELD_LIST_FOR_WINDOWS_LOGIN;
		} else if (type == Type.WORK) {
			return FIELD_LIST_FOR_WORK;
		}

		throw new UnsupportedOperationException(type + " not supported");
	}

	// ////////////////////////////////////////////////////////////////////////
	//
	// ABSTRACT
	//
	// ////////////////////////////////////////////////////////////////////////

	public abstract MspField getSelectedField(Type type)
		throws SQLException;

	public abstract void setSelectedField(Type type, MspField field)
		throws SQLException;

	/**
	 * Creates the storage that getSelectedField and setSelectedField read and write.
	 */
	public abstract void createTables() throws SQLException;

	/**
	 * Reports whether that storage is already present, so callers can decide whether to call
	 * createTables.
	 */
	public abstract boolean isFieldsTableExisting();
}
