/*
 * Interface holding 28 string constants that name events; fields here are implicitly public,
 * static and final, and implementing classes can use them unqualified.
 */
package de.belreto.pow.control.util;

public interface EventNames {

	/// TestEvent
	public static final String TEST_EVENT = "test-event";

	/**
	 * Only the string values matter for matching, and being compile-time constants they are copied
	 * into using classes, which must be recompiled if a value changes.
	 */
	public static final String GET_LANGUAGE_EVENT = "get-language-event";
	public static final String SET_USER_LANGUAGE_EVENT = "set-user-language-event";
	public static final String SET_MENU_ENABLED_EVENT = "set-menu-enabled-event";
	public static final String LOAD_USER_CONFIGURATION_EVENT = "load-user-configuration-event";
	public static final String LOAD_USER_LANGUAGE_EVENT = "load-user-language-event";
	public static final String SAVE_CONNECTION_EVENT = "save-connection-event";
	public static final String DELETE_CONNECTION_EVENT = "delete-connection-event";
	public static final String MARK_CONNECTION_EVENT = "mark-connection-event";
	public static final String GET_DSN_LIST_EVENT = "get-dsn-list-event";
	public static final String TEST_CONNECTION_EVENT = "test-connection-event";

	public static final String GET_VERSION_LIST_EVENT = "get-version-list-event";
	public static final String GET_RESOURCE_LIST_EVENT = "get-resource-list-event";
	public static final String GET_PROJECT_LIST_EVENT = "get-project-list-event";
	public static final String GET_PROJECT_EVENT = "get-project-event";
	public static final String GET_PROJECT_BY_RESOURCE_EVENT = "get-project-by-resource-event";
	public static final String LOAD_TIMEBASED_DATA_BY_TASK_EVENT = "load-timebased-data-by-task-event";
    public static final String SAVE_TIMEBASED_DATA_BY_TASK_EVENT = "save-timebased-data-by-task-event";

    /**
     * Unlike most values, this one has no "-event" suffix.
     */
    public static final String GET_FIELDLIST = "get-fieldlist";

	/**
	 * These values repeat the constant name in upper case instead of the hyphenated style.
	 */
	public static final String LOAD_ALL_LANGUAGE_LIST_EVENT = "LOAD_ALL_LANGUAGE_LIST_EVENT";
	public static final String SET_USER_DIRECTORY_LOCATION_EVENT = "SET_USER_DIRECTORY_LOCATION_EVENT";

	public static final String SET_USER_VERSION = "SET_USER_VERSION";
	public static final String SET_FEATURE_LIST = "SET_FEATURE_LIST";

	/**
	 * Constant names start with SET_USER but the values start with "save-", so search by value,
	 * not by name.
	 */
	public static final String SET_USER_DBCONNECTION_TABLE_COLUMN_WIDTH_EVENT = "save-dbconnection-table-column-width-event";
	public static final String SET_USER_LOADPROJECT_TABLE_COLUMN_WIDTH_EVENT = "save-loadproject-table-column-width-event";

	public static final String SAVE_VIEW_EVENT = "save-view-event";

	public static final String GET_PROJECT_DEFINITION_LIST_EVENT = "get-project-definition-list-event";

	/**
	 * All 28 values are distinct, so no two constants name the same event.
	 */
	public static final String SET_DATE_FORMAT_EVENT = "SET_DATE_FORMAT_EVENT";
}
