/*
 * Reads and rewrites an XML configuration file with JDOM. The file holds per-user options
 * (language, menu flag, directory, version, feature list, date format and table column widths),
 * each user's stored data-source connections, and the column layout of named views; the code also
 * checks whether a connection can be opened. Each writing method parses the file fresh from the
 * ResourceNames path, finds the user element by its id attribute, edits attributes in memory and
 * passes the whole document to outputToXML, which overwrites the file. Nothing is cached between
 * calls, and saveConnection depends on this when it chains deleteConnection and addNewConnection,
 * since each does its own read and write.
 */
package de.belreto.pow.configuration;

import com.sap.mw.jco.JCO;

import de.belreto.license.EncryptUtil;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.model.ProductionTask;
import de.belreto.pow.configuration.model.UserConfiguration;
import de.belreto.pow.configuration.model.WepColumn;
import de.belreto.pow.configuration.model.WepTable;
import de.belreto.pow.control.exception.FatalException;
import de.belreto.pow.control.exception.XMLException;
import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.loader.msp.ConnectionInfoDSN;
import de.belreto.pow.loader.msp.ConnectionInfoMPP;
import de.belreto.pow.loader.msp.ConnectionInfoMSSqlServer;
import de.belreto.pow.loader.msp.ConnectionInfoMsAccess;
import de.belreto.pow.loader.mspserver.ConnectionInfoMspServer;
import de.belreto.pow.loader.production.ConnectionInfoProduction;
import de.belreto.pow.loader.sap.ConnectionInfoSAP;
import de.belreto.pow.loader.xls.ConnectionInfoExcel;
import de.belreto.pow.loader.xml.ConnectionInfoMSP_XML;
import de.belreto.pow.util.ConnectionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Instances keep no parsed state; the only instance fields are the T_ name strings and
 * P_USER_OPTION. Those are public and not final, so changing one on an instance changes which tags
 * or option names that instance reads and writes.
 */
public class ConfigurationDAO {
    /**
     * Shared by the static helpers (matchValue, outputToXML, updateColumn and the others), which
     * is why it is static rather than per instance.
     */
    static Category log = Category.getInstance(ConfigurationDAO.class.getName());

    /**
     * Element and attribute names used by the user-option and connection methods, for example
     * users/user/connections/connection and the id, name, type, value and mark attributes.
     */
    public String T_CONFUGURATION = "configuration";
    public String T_USERS = "users";
    public String T_USER = "user";
    public String T_OPTION = "option";
    public String T_CONNECTIONS = "connections";
    public String T_CONNECTION = "connection";
    public String T_SYSTEM = "system";
    public String T_ID = "id";
    public String T_NAME = "name";
    public String T_SHORTNAME = "shortname";
    public String T_VALUE = "value";
    public String T_TYPE = "type";
    /**
     * The mark attribute holds T_TRUE or T_FALSE and flags the user's current connection;
     * markConnection clears the old flag before it sets the new one.
     */
    public String T_MARK = "mark";
    public String T_TRUE = "true";
    public String T_FALSE = "false";

    /**
     * Option name arrays, one per connection type. getConnectionElement pairs entry i with entry i
     * of the value array that addNewConnection builds, and handleOptions later overwrites option
     * children by the same position, so the order here fixes what each stored option means.
     */
    public static final String[] MPP_OPTIONS = new String[] { "filename" };
    public static final String[] MSACCESS_OPTIONS = new String[] { "filename" };

    /**
     * The password entry, index 2 here and index 3 for MSSQLSERVER_OPTIONS, receives the value
     * returned by EncryptUtil's encrypter, not the plain password.
     */
    public static final String[] DSN_OPTIONS = new String[] { "dsnname", "login", "password" };
    public static final String[] MSSQLSERVER_OPTIONS = new String[] { "server", "database", "login", "password" };

    /**
     * Index 2 (password) is encrypted when written; client, user, server and systemNumber are
     * stored as given.
     */
    public static final String[] SAP_OPTIONS = new String[] { "client", "user", "password", "server", "systemNumber" };
    public static final String[] PRODUCTION_OPTIONS = new String[] { "filename" };

    public static final String[] EXCEL_OPTIONS = new String[] { "filename" };
    public static final String[] MSP_XML_OPTIONS = new String[] { "filename" };

    /**
     * windowsLogin stores the Boolean from isLoginTypeWindows as the text "true" or "false".
     */
    public static final String[] MSP_SERVER_OPTIONS = new String[] { "url", "windowsLogin", "login", "password" };

    /**
     * Indexed by the P_*_INDEX constants below; each entry has the same text as the matching
     * USER_OPTION_ constant, so both ways of naming reach the same option element. For example,
     * P_USER_OPTION[P_DATE_FORMAT_INDEX] is "dateformat".
     */
    public String[] P_USER_OPTION = new String[] { "language", "menu", "directorylocation", "version", "feature_list",
            "dateformat" };

    /**
     * Codes written to each connection's type attribute and compared in saveConnection.
     * addNewConnection switches on the same numbers as literals 1 to 9, so these values and those
     * cases must stay in step.
     */
    public static final int TYPE_MSACCESS = 1;
    public static final int TYPE_DSN = 2;
    public static final int TYPE_MSSQLSERVER = 3;
    public static final int TYPE_MPP = 4;
    public static final int TYPE_SAP = 5;
    public static final int TYPE_PRODUCTION = 6;
    public static final int TYPE_EXCEL = 7;
    public static final int TYPE_MSP_XML = 8;
    public static final int TYPE_MSP_SERVER = 9;

    /**
     * Position of "language" in P_USER_OPTION; the other indexes follow after the USER_OPTION_
     * names.
     */
    public static final int P_LANGUAGE_INDEX = 0;

    public static final String USER_OPTION_LANGUAGE = "language"; //$NON-NLS-1$
    public static final String USER_OPTION_MENU = "menu"; //$NON-NLS-1$
    public static final String USER_OPTION_DIRECTORYLOCATION = "directorylocation"; //$NON-NLS-1$
    /**
     * Prefixes for the per-column width options; the two arrays below append the column position
     * to them.
     */
    public static final String USER_OPTION_DBCONNECTIONTABLECOLUMNNAME_PREFIX = "dbconnection_table_col_"; //$NON-NLS-1$
    public static final String USER_OPTION_LOADPROJECTTABLECOLUMNNAME_PREFIX = "loadproject_table_col_"; //$NON-NLS-1$
    public static final String USER_OPTION_VERSION = "version"; //$NON-NLS-1$
    public static final String USER_OPTION_SHOW_DYNAMIC_FEATURE_LIST = "feature_list"; //$NON-NLS-1$
    public static final String USER_OPTION_DATE_FORMAT = "dateformat"; //$NON-NLS-1$ 

    /**
     * Positions in P_USER_OPTION; setDateFormat, setUserDirectoryLocation, setVersion and
     * setFeatureList use these to pick the option name.
     */
    public static final int P_MENU_INDEX = 1;
    public static final int P_DIRECTORY_LOCATION_INDEX = 2;
    public static final int P_VERSION_INDEX = 3;
    public static final int P_FEATURE_LIST_INDEX = 4;
    public static final int P_DATE_FORMAT_INDEX = 5;

    /**
     * Six option names, dbconnection_table_col_0 to _5. setUserDbConnectionTableColumnWidth writes
     * one width per entry, so the width array it receives must have at least six elements.
     */
    public final static String[] dbConnectionTableColumnName = new String[] {
            USER_OPTION_DBCONNECTIONTABLECOLUMNNAME_PREFIX + "0",
            USER_OPTION_DBCONNECTIONTABLECOLUMNNAME_PREFIX + "1",
            USER_OPTION_DBCONNECTIONTABLECOLUMNNAME_PREFIX + "2",
            USER_OPTION_DBCONNECTIONTABLECOLUMNNAME_PREFIX + "3",
            USER_OPTION_DBCONNECTIONTABLECOLUMNNAME_PREFIX + "4",
            USER_OPTION_DBCONNECTIONTABLECOLUMNNAME_PREFIX + "5" };

    /**
     * Two option names, loadproject_table_col_0 and _1, matched to the first two elements of the
     * width array in setUserLoadProjectTableColumnWidth.
     */
    public final static String[] loadProjectTableColumnName = new String[] {
            USER_OPTION_LOADPROJECTTABLECOLUMNNAME_PREFIX + "0", USER_OPTION_LOADPROJECTTABLECOLUMNNAME_PREFIX + "1" };

    /**
     * Final names used by the view code. _USERS_ and _ID_ have the same text as T_USERS and T_ID,
     * but they cannot be reassigned.
     */
    public final static String _USERS_ = "users";
    public final static String _ID_ = "id";
    public final static String _VIEWS_ = "views";
    public final static String _VIEW_ = "view";
    public final static String _NUMBER_ = "number";
    public final static String _NAME_ = "name";
    public final static String _KEYID_ = "keyid";
    public final static String _TITEL_ = "titel";
    public final static String _WIDTH_ = "width";
    public final static String _FORMATID_ = "formatid";
    public final static String _ALIGNMENTID_ = "alignmentid";
    public final static String _COLUMN_ = "column";

    /**
     * Sets the user's language option to the decimal text of p_languageId. The user element and
     * its "language" option element must exist: matchValue returns null otherwise, and the
     * unchecked NullPointerException that follows skips the write, so the file stays unchanged.
     */
    public void setUserLanguage(long p_userId, long p_languageId) throws XMLException {
        SAXBuilder builder = new SAXBuilder();
        Document doc = null;
        Element usersRoot;
        Element desiredUserElement;
        Element desiredOptionElement;
        log.debug("Inside setUserLanguage()");
        try {
            // Parses the file again on every call, so values written by other methods are kept
            // when this document is written back.
            doc = builder.build(new File(ResourceNames.getConfigFileAndPath()));
            usersRoot = doc.getRootElement().getChild(T_USERS);
            desiredUserElement = matchValue(doc, usersRoot, T_ID, "" + p_userId);
            desiredOptionElement = matchValue(doc, desiredUserElement, T_NAME, USER_OPTION_LANGUAGE);
            // Example: language id 2 is stored as value="2". The option element must carry a value
            // attribute, because getAttribute would otherwise return null.
            desiredOptionElement.getAttribute(T_VALUE).setValue((new Long(p_languageId)).toString());
        } catch (IOException jdome) {
            log.fatal("setUserLanguage() : " + jdome.getMessage());
            throw new XMLException(jdome.getMessage());
        } catch (JDOMException jdome) {
            log.fatal("setUserLanguage() : " + jdome.getMessage());
            throw new XMLException(jdome.getMessage());
        }
        log.debug("Inside setUserLanguage():Outputting..");
        // Only reached when parsing and lookup succeeded. IO and parse errors have already been
        // turned into XMLException.
        outputToXML(doc, ResourceNames.getConfigFileAndPath());
    }

    /**
     * Stores the menu flag as the literal text "true" or "false" in the user's "menu" option;
     * lookups and the write follow the same path as setUserLanguage.
     */
    public void setUserMenu(long p_userId, boolean p_menuValue) throws XMLException {
        SAXBuilder builder = new SAXBuilder();
        Document doc = null;
        Element usersRoot;
        Element desiredUserElement;
        Element desiredOptionElement;
        log.debug("Inside setUserMenu()");
        try {
            doc = builder.build(new File(ResourceNames.getConfigFileAndPath()));
            Element root = doc.getRootElement();
            log.debug("setUserMenu() : root extracted" + root);
            usersRoot = root.getChild(T_USERS);
            log.debug("setUserMenu() : <users> tag..." + usersRoot);
            desiredUserElement = matchValue(doc, usersRoot, T_ID, "" + p_userId);
            desiredOptionElement = matchValue(doc, desiredUserElement, T_NAME, USER_OPTION_MENU);
            if (p_menuValue)
                desiredOptionElement.getAttribute(T_VALUE).setValue("true");
            else
                desiredOptionElement.getAttribute(T_VALUE).setValue("false");
        } catch (IOException jdome) {
            log.fatal("setUserMenu() : " + jdome.getMessage());
            throw new XMLException(jdome.getMessage());
        } catch (JDOMException jdome) {
            log.fatal("setUserMenu() : " + jdome.getMessage());
            throw new XMLException(jdome.getMessage());
        }
        log.debug("Inside setUserMenu(): Outputting...");
        outputToXML(doc, ResourceNames.getConfigFileAndPath());
    }

    public void setDateFormat(long p_userId, String dateFormat) throws XMLException {
        // A null format is stored as an empty string, so the value attribute is always given a
        // string.
        if (dateFormat == null)
            dateFormat = ""; //$NON-NLS-1$

        SAXBuilder builder = new SAXBuilder();
        Document doc = null;
        Element usersRoot;
        Element desiredUserElement;
        Element desiredOptionElement;
        try {
            doc = builder.build(new File(ResourceNames.getConfigFileAndPath()));
            Element root = doc.getRootElement();
            usersRoot = root.getChild(T_USERS);
            desiredUserElement = matchValue(doc, usersRoot, T_ID, "" + p_userId);
            // The option is found by name through P_USER_OPTION[P_DATE_FORMAT_INDEX], that is
            // "dateformat", under the user whose id attribute equals p_userId.
            desiredOptionElement = matchValue(doc, desiredUserElement, T_NAME, P_USER_OPTION[P_DATE_FORMAT_INDEX]);
            desiredOptionElement.getAttribute(T_VALUE).setValue(dateFormat);
        } catch (IOException jdome) {
            log.fatal("setUserMenu() : " + jdome.getMessage());
            throw new XMLException(jdome.getMessage());
        } catch (JDOMException jdome) {
            log.fatal("setUserMenu() : " + jdome.getMessage());
            throw new XMLException(jdome.getMessage());
        }
        log.debug("Inside setUserMenu(): Outputting...");
        outputToXML(doc, ResourceNames.getConfigFileAndPath());
    }

    public void setUserDirectoryLocation(long p_userId, String p_directoryLocation) throws XMLException {
        // A null location is stored as an empty string.
        if (p_directoryLocation == null)
            p_directoryLocation = ""; //$NON-NLS-1$

        SAXBuilder builder = new SAXBuilder();
        Document doc = null;
        Element usersRoot;
        Element desiredUserElement;
        Element desiredOptionElement;
        try {
            doc = builder.build(new File(ResourceNames.getConfigFileAndPath()));
            Element root = doc.getRootElement();
            usersRoot = root.getChild(T_USERS);
            desiredUserElement = matchValue(doc, usersRoot, T_ID, "" + p_userId);
            // Looks up the "directorylocation" option of this user; the element must already
            // exist, since nothing here creates it.
            desiredOptionElement = matchValue(doc, desiredUserElement, T_NAME, P_USER_OPTION[P_DIRECTORY_LOCATION_INDEX]);
            desiredOptionElement.getAttribute(T_VALUE).setValue(p_directoryLocation);
        } catch (IOException jdome) {
            log.fatal("setUserMenu() : " + jdome.getMessage());
            throw new XMLException(jdome.getMessage());
        } catch (JDOMException jdome) {
            log.fatal("setUserMenu() : " + jdome.getMessage());
            throw new XMLException(jdome.getMessage());
        }
        log.debug("Inside setUserMenu(): Outputting...");
        outputToXML(doc, ResourceNames.getConfigFileAndPath());
    }

    public void setVersion(long p_userId, String p_version) throws XMLException {
        // A null version is stored as an empty string.
        if (p_version == null)
            p_version = ""; //$NON-NLS-1$

        SAXBuilder builder = new SAXBuilder();
        Document doc = null;
        Element usersRoot;
        Element desiredUserElement;
        Element desiredOptionElement;
        try {
            doc = builder.build(new File(ResourceNames.getConfigFileAndPath()));
            Element root = doc.getRootElement();
            usersRoot = root.getChild(T_USERS);
            desiredUserElement = matchValue(doc, usersRoot, T_ID, "" + p_userId);
            // Writes into the "version" option. Like the other setters, it changes only the value
            // attribute and leaves the option's name and position alone.
            desiredOptionElement = matchValue(doc, desiredUserElement, T_NAME, P_USER_OPTION[P_VERSION_INDEX]);
            desiredOptionElement.getAttribute(T_VALUE).setValue(p_version);
        } catch (IOException jdome) {
            log.fatal("setUserMenu() : " + jdome.getMessage());
            throw new XMLException(jdome.getMessage());
        } catch (JDOMException jdome) {
            log.fatal("setUserMenu() : " + jdome.getMessage());
            throw new XMLException(jdome.getMessage());
        }
        log.debug("Inside setUserMenu(): Outputting...");
        outputToXML(doc, ResourceNames.getConfigFileAndPath());
    }

    public void setFeatureList(long p_userId, String featureList) throws XMLException {
        // A null feature list is stored as an empty string.
        if (featureList == null)
            featureList = ""; //$NON-NLS-1$

        SAXBuilder builder = new SAXBuilder();
        Document doc = null;
        Element usersRoot;
        Element desiredUserElement;
        Element desiredOptionElement;
        try {
            doc = builder.build(new File(ResourceNames.getConfigFileAndPath()));
            Element root = doc.getRootElement();
            usersRoot = root.getChild(T_USERS);
            desiredUserElement = matchValue(doc, usersRoot, T_ID, "" + p_userId);
            // Targets the "feature_list" option via P_FEATURE_LIST_INDEX.
            desiredOptionElement = matchValue(doc, desiredUserElement, T_NAME, P_USER_OPTION[P_FEATURE_LIST_INDEX]);
            desiredOptionElement.getAttribute(T_VALUE).setValue(featureList);
        } catch (IOException jdome) {
            log.fatal("setUserMenu() : " + jdome.getMessage());
            throw new XMLException(jdome.getMessage());
        } catch (JDOMException jdome) {
            log.fatal("setUserMenu() : " + jdome.getMessage());
            throw new XMLException(jdome.getMessage());
        }
        log.debug("Inside setUserMenu(): Outputting...");
        outputToXML(doc, ResourceNames.getConfigFileAndPath());
    }

    /**
     * Copies widths into the six dbconnection_table_col_N options. Example: {120, 80, 60, 60, 90,
     * 40} stores "120" in dbconnection_table_col_0 and so on. A shorter array throws
     * ArrayIndexOutOfBoundsException inside the loop; that is not caught, so the write is skipped
     * and the file stays unchanged.
     */
    public void setUserDbConnectionTableColumnWidth(long p_userId, int[] p_colWidth) throws XMLException {
        SAXBuilder builder = new SAXBuilder();
        Document doc = null;
        Element usersRoot;
        Element desiredUserElement;
        Element desiredOptionElement;
        try {
            doc = builder.build(new File(ResourceNames.getConfigFileAndPath()));
            Element root = doc.getRootElement();
            usersRoot = root.getChild(T_USERS);
            desiredUserElement = matchValue(doc, usersRoot, T_ID, "" + p_userId);
            // Each column option is looked up separately under the same user element, so every one
            // of the six must exist.
            for (int i = 0; i < dbConnectionTableColumnName.length; i++) {
                desiredOptionElement = matchValue(doc, desiredUserElement, T_NAME, dbConnectionTableColumnName[i]);
                desiredOptionElement.getAttribute(T_VALUE).setValue((new Integer(p_colWidth[i])).toString());
            }
        } catch (IOException jdome) {
            log.fatal("setUserMenu() : " + jdome.getMessage());
            throw new XMLException(jdome.getMessage());
        } catch (JDOMException jdome) {
            log.fatal("setUserMenu() : " + jdome.getMessage());
            throw new XMLException(jdome.getMessage());
        }
        log.debug("Inside setUserMenu(): Outputting...");
        outputToXML(doc, ResourceNames.getConfigFileAndPath());
    }

    /**
     * Same scheme as the db connection widths, but with the two loadproject_table_col_N names, so
     * only p_colWidth[0] and p_colWidth[1] are read.
     */
    public void setUserLoadProjectTableColumnWidth(long p_userId, int[] p_colWidth) throws XMLException {
        SAXBuilder builder = new SAXBuilder();
        Document doc = null;
        Element usersRoot;
        Element desiredUserElement;
        Element desiredOptionElement;
        try {
            doc = builder.build(new File(ResourceNames.getConfigFileAndPath()));
            Element root = doc.getRootElement();
            usersRoot = root.getChild(T_USERS);
            desiredUserElement = matchValue(doc, usersRoot, T_ID, "" + p_userId);
            for (int i = 0; i < loadProjectTableColumnName.length; i++) {
                desiredOptionElement = matchValue(doc, desiredUserElement, T_NAME, loadProjectTableColumnName[i]);
                desiredOptionElement.getAttribute(T_VALUE).setValue((new Integer(p_colWidth[i])).toString());
            }
        } catch (IOException jdome) {
            log.fatal("setUserMenu() : " + jdome.getMessage());
            throw new XMLException(jdome.getMessage());
        } catch (JDOMException jdome) {
            log.fatal("setUserMenu() : " + jdome.getMessage());
            throw new XMLException(jdome.getMessage());
        }
        log.debug("Inside setUserMenu(): Outputting...");
        outputToXML(doc, ResourceNames.getConfigFileAndPath());
    }

    /**
     * Moves the mark flag to the given connection. It first clears whichever connection of this
     * user is marked "true", then sets the connection whose id equals p_connection.getID(). A
     * single rewrite therefore leaves one marked connection, as long as at most one was marked
     * before.
     */
    public void markConnection(ConnectionInfo p_connection, long p_userId) throws XMLException {
        long connectionId = p_connection.getID();
        SAXBuilder builder = new SAXBuilder();
        Document doc = null;
        Element root, usersRoot, connectionsRoot, markedConnectionElement, toMarkConnectionElement;
        try {
            File file = new File(ResourceNames.getConfigFileAndPath());
            doc = builder.build(file);
            root = doc.getRootElement();
            log.debug("markConnection() : root extracted" + root);
            // users
            usersRoot = root.getChild(T_USERS);
            Element tmp1Element = matchValue(doc, usersRoot, T_ID, "" + p_userId);
            // The connections container is a child of the user element, so each user has a
            // separate list and separate ids.
            connectionsRoot = tmp1Element.getChild(T_CONNECTIONS);
            // Every child of connections must carry a mark attribute, because matchValue turns a
            // missing attribute into FatalException.
            markedConnectionElement = matchValue(doc, connectionsRoot, T_MARK, "true");
            log.debug("connection from xml");
            // Null when no connection is marked yet, for example for a user's first connection, in
            // which case there is nothing to clear.
            if (markedConnectionElement != null) {
                markedConnectionElement.getAttribute(T_MARK).setValue("false");
                log.debug("UNMARK = " + markedConnectionElement.getAttributeValue(T_MARK));
            }
            // The target id must exist under this user; a null result causes a
            // NullPointerException, which is not caught here.
            toMarkConnectionElement = matchValue(doc, connectionsRoot, T_ID, "" + connectionId);
            toMarkConnectionElement.getAttribute(T_MARK).setValue("true");
            log.debug("MARK = " + toMarkConnectionElement.getAttributeValue(T_MARK));
        } catch (IOException jdome) {
            log.fatal("markConnection() : " + jdome.getMessage());
            throw new XMLException(jdome.getMessage());
        } catch (JDOMException jde) {
            log.fatal("markConnection() : " + jde.getMessage());
            throw new XMLException(jde.getMessage());
        }
        log.debug("Inside markConnection() : Outputting...");
        outputToXML(doc, ResourceNames.getConfigFileAndPath());
    }

    /**
     * Unlike the Document-based lookups, which return null, this reports a missing users element
     * or a missing user as XMLException with a message.
     */
    private Element getUser(Element root, long userId) throws XMLException {
        Element users = root.getChild(_USERS_);
        if (users == null) {
            String message = "getUser() : <" + _USERS_ + "> not found";
            log.fatal(message);
            throw new XMLException(message);
        }
        // The three-argument matchValue compares the id attribute of every child of users, so each
        // child must carry an id.
        Element user = matchValue(users, _ID_, Long.toString(userId));
        if (user == null) {
            String message = "getUser() : user " + userId + " not found";
            log.fatal(message);
            throw new XMLException(message);
        }
        return user;
    }

    /**
     * Searches the given element (saveView passes the user element) for a child named "view" whose
     * name attribute matches. Children with other element names are skipped and need not carry a
     * name attribute.
     */
    private Element getView(Element root, String viewToFind) throws XMLException {
        Element views = root.getChild(_VIEWS_);
        if (views == null) {
            String message = "getView() : <" + _VIEWS_ + "> not found";
            log.fatal(message);
            throw new XMLException(message);
        }
        Element view = matchValue(views, _VIEW_, _NAME_, viewToFind);
        if (view == null) {
            String message = "getView() : view '" + viewToFind + "' not found";
            log.fatal(message);
            throw new XMLException(message);
        }
        return view;
    }

    /**
     * Overwrites all six attributes of the existing column whose number equals columnNo, taking
     * the values from the WepColumn at that index in wepView. Such a column must exist: matchValue
     * returns null otherwise and setAttribute fails.
     */
    private static void updateColumn(Element view, WepTable wepView, int columnNo) {
        log.debug("updateColumn - columnNo" + columnNo);
        // This overload does not filter by element name, so every child of the view must have a
        // number attribute.
        Element columnToUpdate = matchValue(view, _NUMBER_, Integer.toString(columnNo));

        WepColumn wepColumn = wepView.getColumn(columnNo);
        columnToUpdate.setAttribute(_NUMBER_, Integer.toString(wepColumn.getNumber()));
        columnToUpdate.setAttribute(_KEYID_, Integer.toString(wepColumn.getKey().getId()));
        columnToUpdate.setAttribute(_TITEL_, wepColumn.getTitel());
        columnToUpdate.setAttribute(_WIDTH_, Double.toString(wepColumn.getWidth()));
        columnToUpdate.setAttribute(_FORMATID_, Integer.toString(wepColumn.getFormat().getId()));
        columnToUpdate.setAttribute(_ALIGNMENTID_, Integer.toString(wepColumn.getAlignment().getId()));
    }

    /**
     * Appends a new column element with the same six attributes that updateColumn writes. Each
     * call adds at the end, so document order follows the order of the calls.
     */
    private static void addColumn(Element view, WepTable wepView, int columnNo) {
        log.debug("addColumn - columnNo" + columnNo);
        Element column = new Element("column");
        WepColumn wepColumn = wepView.getColumn(columnNo);
        column.setAttribute(_NUMBER_, Integer.toString(wepColumn.getNumber()));
        column.setAttribute(_KEYID_, Integer.toString(wepColumn.getKey().getId()));
        column.setAttribute(_TITEL_, wepColumn.getTitel());
        column.setAttribute(_WIDTH_, Double.toString(wepColumn.getWidth()));
        column.setAttribute(_FORMATID_, Integer.toString(wepColumn.getFormat().getId()));
        column.setAttribute(_ALIGNMENTID_, Integer.toString(wepColumn.getAlignment().getId()));
        log.debug("addColumn - column=" + column);
        view.addContent(column);
    }

    /**
     * Removes the column whose number attribute equals columnNo; if removeContent reports that
     * nothing was removed, the method throws XMLException.
     */
    private static void deleteColumn(Element view, long columnNo) throws XMLException {
        log.debug("deleteColumn - columnNo" + columnNo);
        Element columnToDelete = matchValue(view, _NUMBER_, Long.toString(columnNo));
        if (!view.removeContent(columnToDelete)) {
            String message = "deleteColumn() : columnNo '" + columnNo + "' not found";
            log.fatal(message);
            throw new XMLException(message);
        }
    }

    /**
     * Rewrites one stored view so it matches wepView. Columns are treated as numbered 0 to n-1:
     * the overlapping positions are updated, and extra old positions are deleted or missing new
     * positions are added. The file is written once at the end, and the same userConfiguration
     * object is returned.
     */
    public UserConfiguration saveView(UserConfiguration userConfiguration, WepTable wepView) throws XMLException {
        try {
            SAXBuilder builder = new SAXBuilder();
            Document doc = builder.build(new File(ResourceNames.getConfigFileAndPath()));
            Element root = doc.getRootElement();
            // Resolves user and view with the throwing helpers, so a missing user or view surfaces
            // as XMLException before anything changes.
            Element user = getUser(root, userConfiguration.getUserId());
            Element view = getView(user, wepView.getName());
            // The old column count is taken as the highest number attribute plus one. A view with
            // numbers 0 to 4 counts as 5 columns, and an empty view gives -1 + 1 = 0.
            int columnsInOldView = getMaxValueOfAttribute(view, _NUMBER_) + 1;
            int columnsInNewView = wepView.getColumns().size();
            log.debug("saveView - columnsInOldView=" + columnsInOldView + " columnsInNewView=" + columnsInNewView);
            // Example: old 5 and new 3 give columnsToUpdate 3, columnsToAddOrDelete 2 and
            // haveToDelete true. Old 5 and new 7 give 5 updates and 2 additions.
            int columnsToUpdate = Math.min(columnsInNewView, columnsInOldView);
            int columnsToAddOrDelete = Math.abs(columnsInNewView - columnsInOldView);
            boolean haveToDelete = columnsInOldView > columnsInNewView;
            log.debug("saveView - columnsToUpdate=" + columnsToUpdate + " columnsToAddOrDelete=" + columnsToAddOrDelete
                    + " haveToDelete=" + haveToDelete);
            // Positions 0 to columnsToUpdate-1 are updated in place.
            for (int i = 0; i < columnsToUpdate; i++) {
                updateColumn(view, wepView, i);
            }
            // Deletes numbers columnsToUpdate up to oldCount-1, for example 3 and 4 when shrinking
            // from 5 to 3 columns; otherwise it appends columns for the new positions, for example
            // 5 and 6 when growing to 7.
            if (haveToDelete)
                for (int i = columnsToUpdate; i < columnsToUpdate + columnsToAddOrDelete; i++)
                    deleteColumn(view, i);
            else
                for (int i = columnsToUpdate; i < columnsToUpdate + columnsToAddOrDelete; i++)
                    addColumn(view, wepView, i);
            // One write covers every update, delete and add, so a failure earlier in the method
            // leaves the file untouched.
            outputToXML(doc, ResourceNames.getConfigFileAndPath());
            return userConfiguration;

        } catch (IOException jdome) {
            log.fatal("saveView() : " + jdome.getMessage());
            throw new XMLException(jdome.getMessage());
        } catch (JDOMException jde) {
            log.fatal("saveView() : " + jde.getMessage(), jde);
            throw new XMLException(jde.getMessage());
        }
    }

    /**
     * Stores p_connection under the user. A negative id creates a new connection with the next
     * free id. A stored connection of a different type is replaced under the same id, and a stored
     * connection of the same type has its name and options overwritten in place. The connection
     * object is returned, with its id set when it was new.
     */
    public ConnectionInfo saveConnection(ConnectionInfo p_connection, long p_userId) throws XMLException {
        long connectionId = p_connection.getID();
        // Resolved before the file is read, so an unknown ConnectionInfo subclass fails with
        // FatalException without touching the file.
        int connectionType = getConectionType(p_connection);
        Document doc = null;
        Element root, usersRoot, connectionsRoot, connectionElement;

        SAXBuilder builder = new SAXBuilder();
        try {
            doc = builder.build(new File(ResourceNames.getConfigFileAndPath()));
            root = doc.getRootElement();
            log.debug("saveConnection() : root extracted" + root);
            usersRoot = root.getChild(T_USERS);
            try {
                Element tmp1Element = matchValue(doc, usersRoot, T_ID, "" + p_userId);
                connectionsRoot = tmp1Element.getChild(T_CONNECTIONS);
                // A negative id marks a connection that has not been stored yet.
                if (connectionId < 0) {
                    // create new connection
                    int newConnectionId = getMaxValueOfAttribute(doc, connectionsRoot, T_ID);
                    // addNewConnection parses and writes the file itself, so the document built
                    // here is not written on this path.
                    addNewConnection(p_connection, newConnectionId + 1, connectionType, p_userId);
                    p_connection.setId(newConnectionId + 1);
                    log.debug("Inside saveConnection() : returning ...");
                    return p_connection;
                }
                System.out.println("connectionId=" + connectionId);
                connectionElement = matchValue(doc, connectionsRoot, T_ID, "" + connectionId);
                // Compares the stored type attribute with the type of the object being saved; a
                // missing type attribute ends in the NullPointerException handler below.
                Attribute connectionTypeAttr = connectionElement.getAttribute(T_TYPE);
                int xConnectionType = connectionTypeAttr.getIntValue();
                if (xConnectionType != connectionType) {
                    // type mismatch divert to deleteConnection and
                    // addNewConnection
                    log.fatal("In saveConnection() : Type mismatch");
                    // deleteConnection writes the file without the old element, then
                    // addNewConnection reads that result and appends a new element with the same
                    // id. This method's own document is deliberately not written here, because
                    // writing it would bring the old element back.
                    deleteConnection(p_connection, p_userId);
                    addNewConnection(p_connection, connectionId, connectionType, p_userId);
                } else {
                    // Same type: only the name attribute and the option values change; the id,
                    // type and mark attributes keep their stored values.
                    Attribute connectionNameAttr = connectionElement.getAttribute(T_NAME);
                    connectionNameAttr.setValue(p_connection.getName());
                    handleOptions(p_connection, connectionType, connectionElement);
                    log.debug("Inside saveConnection() : Outputting");
                    outputToXML(doc, ResourceNames.getConfigFileAndPath());
                }
                return p_connection;
            } catch (NullPointerException npe) {
                log.fatal("saveConnection() :" + npe.getMessage(), npe);
                throw new XMLException(npe.getMessage());
            }
        } catch (IOException jdome) {
            log.fatal("saveConnection() : " + jdome.getMessage());
            throw new XMLException(jdome.getMessage());
        } catch (JDOMException jde) {
            log.fatal("saveConnection() : " + jde.getMessage());
            throw new XMLException(jde.getMessage());
        }
    }

    /**
     * Builds the option values for the connection's type in the same order as the matching
     * *_OPTIONS array, encrypting the password entries. It then writes the values positionally
     * into the connection element's option children. An unknown type code throws FatalException.
     */
    private void handleOptions(ConnectionInfo connection, int connectionType, Element connectionElement)
            throws FatalException {
        String[] option;
        switch (connectionType) {
        case TYPE_MSACCESS:
            option = new String[1];
            option[0] = ((ConnectionInfoMsAccess) connection).getFileName();
            break;
        case TYPE_DSN:
            ConnectionInfoDSN dsnConnection = (ConnectionInfoDSN) connection;
            option = new String[3];
            option[0] = dsnConnection.getDSN();
            option[1] = dsnConnection.getLogin();
            option[2] = EncryptUtil.getEncrypter().encrypt(dsnConnection.getPassword());
            break;
        case TYPE_MSSQLSERVER:
            option = new String[4];
            ConnectionInfoMSSqlServer sqlConnection = (ConnectionInfoMSSqlServer) connection;
            option[0] = sqlConnection.getServer();
            option[1] = sqlConnection.getDbName();
            option[2] = sqlConnection.getLogin();
            option[3] = EncryptUtil.getEncrypter().encrypt(sqlConnection.getPassword());
            break;
        case TYPE_MPP:
            option = new String[1];
            option[0] = ((ConnectionInfoMPP) connection).getFileName();
            break;
        case TYPE_SAP:
            option = new String[5];
            ConnectionInfoSAP sapConnection = ((ConnectionInfoSAP) connection);
            option[0] = sapConnection.getClient();
            option[1] = sapConnection.getUser();
            option[2] = EncryptUtil.getEncrypter().encrypt(sapConnection.getPassword());
            option[3] = sapConnection.getServer();
            option[4] = sapConnection.getSystemNumber();
            break;
        case TYPE_PRODUCTION:
            option = new String[1];
            option[0] = ((ConnectionInfoProduction) connection).getFileName();
            break;
        case TYPE_EXCEL:
            option = new String[] { ((ConnectionInfoExcel) connection).getFileName() };
            break;
        case TYPE_MSP_XML:
            option = new String[] { ((ConnectionInfoMSP_XML) connection).getFileName() };
            break;
        case TYPE_MSP_SERVER:
            option = new String[4];
            ConnectionInfoMspServer mspConnection = ((ConnectionInfoMspServer) connection);
            option[0] = mspConnection.getUrl();
            // Stored as "true" or "false", the same way addNewConnection stores it.
            option[1] = mspConnection.isLoginTypeWindows().toString();
            option[2] = mspConnection.getLogin();
            option[3] = EncryptUtil.getEncrypter().encrypt(mspConnection.getPassword());
            break;
        default:
            log.fatal("in saveConnection() : No type matches???");
            throw new FatalException("in saveConnection() : No type matches???");
        }
        // getChildren returns only element children, so the whitespace text that
        // getConnectionElement inserts is skipped. The element must not have more option children
        // than the array has entries.
        List optionList = connectionElement.getChildren();
        Iterator itOptionElements = optionList.iterator();
        int i = 0;
        while (itOptionElements.hasNext()) {
            Element optionElement = (Element) itOptionElements.next();
            // The value at position i goes to the i-th option child, whatever that child's name
            // attribute says.
            optionElement.getAttribute(T_VALUE).setValue(option[i++]);
        }
    }

    /**
     * Removes the user's connection with p_connection's id and writes the file. saveConnection
     * calls it on a type change, just before addNewConnection re-adds the id.
     */
    public void deleteConnection(ConnectionInfo p_connection, long p_userId) throws XMLException {
        long connectionId = p_connection.getID();
        Document doc = null;
        Element usersRoot;
        Element connectionsRoot;
        Element connectionElement;

        SAXBuilder builder = new SAXBuilder();
        log.debug("Inside deleteConnection()");
        try {
            try {
                // IO failures while reading are caught here and turned into XMLException; parse
                // errors are handled by the outer catch.
                doc = builder.build(new File(ResourceNames.getConfigFileAndPath()));
            } catch (IOException e) {
                log.fatal("deleteConnection " + e.getMessage(), e);
                throw new XMLException(e.getMessage());
            }
            log.debug("deleteConnection_Deprecated() : document created" + doc);
            Element root = doc.getRootElement();
            log.debug("deleteConnection_Deprecated() : root extracted" + root);
            usersRoot = root.getChild(T_USERS);
            Element tmp1Element = matchValue(doc, usersRoot, T_ID, "" + p_userId);
            connectionsRoot = tmp1Element.getChild(T_CONNECTIONS);
            connectionElement = matchValue(doc, connectionsRoot, T_ID, "" + connectionId);
            // Removes the connection element from the connections element; the other connections
            // and their ids are left as they are.
            connectionsRoot.removeContent(connectionElement);
        } catch (JDOMException jde) {
            log.fatal("deleteConnection_Deprecated() : " + jde.getMessage());
            throw new XMLException(jde.getMessage());
        }
        log.debug("deleteConnection_Deprecated() : Outputing XML file");
        outputToXML(doc, ResourceNames.getConfigFileAndPath());
    }

    /**
     * Parses the file fresh, finds the user's connections element, builds a connection element
     * with the given id and type, appends it and writes the file. Because it re-reads, it sees
     * anything deleteConnection wrote just before.
     */
    private void addNewConnection(ConnectionInfo connection, long id, long type, long userId) throws XMLException {
        SAXBuilder builder = new SAXBuilder();
        Document doc = null;
        Element usersRoot;
        Element connectionsRoot;
        log.debug("Inside addNewConnection()");
        try {
            doc = builder.build(new File(ResourceNames.getConfigFileAndPath()));
            log.debug("addNewConnection() : document created" + doc);
            Element root = doc.getRootElement();
            usersRoot = root.getChild(T_USERS);
            Element tmp1Element = matchValue(doc, usersRoot, T_ID, "" + userId);
            connectionsRoot = tmp1Element.getChild(T_CONNECTIONS);
            log.debug("addNewConnection(): creating connection in XML type=" + connection.getClass().getName());
            String[] optionValues;
            // The literal cases correspond to TYPE_MSACCESS (1) through TYPE_MSP_SERVER (9). A
            // type outside that range appends nothing, but the file is still rewritten.
            switch ((int) type) {
            case 1:
                optionValues = new String[] { ((ConnectionInfoMsAccess) connection).getFileName() };
                connectionsRoot.addContent(getConnectionElement(connection, id, type, optionValues, MSACCESS_OPTIONS));
                break;
            case 2:
                ConnectionInfoDSN connectionInfo = (ConnectionInfoDSN) connection;

                // DSN values in DSN_OPTIONS order: dsn name, login, then the encrypted password.
                optionValues = new String[] { connectionInfo.getDSN(), connectionInfo.getLogin(),
                        EncryptUtil.getEncrypter().encrypt(connectionInfo.getPassword()) };
                connectionsRoot.addContent(getConnectionElement(connection, id, type, optionValues, DSN_OPTIONS));
                break;
            case 3:
                ConnectionInfoMSSqlServer connectionInfoMSSqlServer = (ConnectionInfoMSSqlServer) connection;

                // SQL Server values in MSSQLSERVER_OPTIONS order: server, database, login and
                // encrypted password.
                optionValues = new String[] { connectionInfoMSSqlServer.getServer(),
                        connectionInfoMSSqlServer.getDbName(), connectionInfoMSSqlServer.getLogin(),
                        EncryptUtil.getEncrypter().encrypt(connectionInfoMSSqlServer.getPassword()) };
                connectionsRoot
                        .addContent(getConnectionElement(connection, id, type, optionValues, MSSQLSERVER_OPTIONS));
                break;
            case 4:
                optionValues = new String[] { ((ConnectionInfoMPP) connection).getFileName() };
                connectionsRoot.addContent(getConnectionElement(connection, id, type, optionValues, MPP_OPTIONS));
                break;
            case 5:
                ConnectionInfoSAP connectionInfoSAP = (ConnectionInfoSAP) connection;
                // SAP values follow SAP_OPTIONS: client, user, encrypted password, server and
                // system number.
                optionValues = new String[] { connectionInfoSAP.getClient(), connectionInfoSAP.getUser(),
                        EncryptUtil.getEncrypter().encrypt(connectionInfoSAP.getPassword()),
                        connectionInfoSAP.getServer(), connectionInfoSAP.getSystemNumber() };

                connectionsRoot.addContent(getConnectionElement(connection, id, type, optionValues, SAP_OPTIONS));
                break;
            case 6:
                optionValues = new String[] { ((ConnectionInfoProduction) connection).getFileName() };
                connectionsRoot.addContent(getConnectionElement(connection, id, type, optionValues, PRODUCTION_OPTIONS));
                break;
            case 7:
                optionValues = new String[] { ((ConnectionInfoExcel) connection).getFileName() };
                connectionsRoot.addContent(getConnectionElement(connection, id, type, optionValues, EXCEL_OPTIONS));
                break;
            case 8:
                optionValues = new String[] { ((ConnectionInfoMSP_XML) connection).getFileName() };
                connectionsRoot.addContent(getConnectionElement(connection, id, type, optionValues, MSP_XML_OPTIONS));
                break;
            case 9:
                ConnectionInfoMspServer connectionInfoMspServer = (ConnectionInfoMspServer) connection;

                // MSP server values follow MSP_SERVER_OPTIONS: url, the Windows-login flag as
                // text, login and encrypted password.
                optionValues = new String[] { connectionInfoMspServer.getUrl(),
                        connectionInfoMspServer.isLoginTypeWindows().toString(), connectionInfoMspServer.getLogin(),
                        EncryptUtil.getEncrypter().encrypt(connectionInfoMspServer.getPassword()) };
                connectionsRoot.addContent(getConnectionElement(connection, id, type, optionValues, MSP_SERVER_OPTIONS));
                break;
            }
        } catch (IOException jdome) {
            log.fatal("addNewConnection() : " + jdome.getMessage());
            throw new XMLException(jdome.getMessage());
        } catch (JDOMException jde) {
            log.fatal("addNewConnection() : " + jde.getMessage());
            throw new XMLException(jde.getMessage());
        }
        log.debug("Inside addNewConnection(): Outputting ");
        outputToXML(doc, ResourceNames.getConfigFileAndPath());
    }

    /**
     * Creates a connection element with id, name, type and mark attributes and one option child
     * per value. The name comes from optionNames at the same index, so optionNames must be at
     * least as long as optionValues.
     */
    private Element getConnectionElement(ConnectionInfo p_connection, long p_connectionId, long p_connectionType,
            String[] optionValues, String[] optionNames) {
        Element newConnectionElement = new Element("connection"); //$NON-NLS-1$ 
        // Whitespace text nodes only indent the written XML; they are not elements, so
        // handleOptions and matchValue never see them.
        newConnectionElement.addContent("\n\t\t\t"); //$NON-NLS-1$
        newConnectionElement.setAttribute(new Attribute("id", "" + p_connectionId)); //$NON-NLS-1$ //$NON-NLS-2$
        newConnectionElement.setAttribute(new Attribute("name", p_connection.getName())); //$NON-NLS-1$
        newConnectionElement.setAttribute(new Attribute("type", "" + p_connectionType)); //$NON-NLS-1$ //$NON-NLS-2$
        // The mark is taken from the connection object, so a new connection can be stored already
        // marked.
        newConnectionElement.setAttribute(new Attribute("mark", //$NON-NLS-1$
                p_connection.getMarked() ? T_TRUE : T_FALSE));

        newConnectionElement.addContent("\n\t\t\t"); //$NON-NLS-1$
        for (int i = 0; i < optionValues.length; i++) {
            Element optionElement = new Element("option"); //$NON-NLS-1$
            optionElement.setAttribute(new Attribute("name", optionNames[i])); // nombre //$NON-NLS-1$
            optionElement.setAttribute(new Attribute("value", optionValues[i]));// valor //$NON-NLS-1$
            newConnectionElement.addContent(optionElement);
            newConnectionElement.addContent("\n\t\t\t"); //$NON-NLS-1$
        }
        return newConnectionElement;
    }

    /**
     * Maps the ConnectionInfo subclass to its TYPE_ code by checking the classes in a fixed order
     * and returning the first match. Any other class throws FatalException, which unwinds without
     * a throws clause because it is unchecked.
     */
    private int getConectionType(ConnectionInfo p_connection) {
        System.out.println("-----------getConectionType=" + p_connection);
        if (p_connection instanceof ConnectionInfoMsAccess)
            return TYPE_MSACCESS;
        if (p_connection instanceof ConnectionInfoDSN)
            return TYPE_DSN;
        if (p_connection instanceof ConnectionInfoMSSqlServer)
            return TYPE_MSSQLSERVER;
        if (p_connection instanceof ConnectionInfoMPP)
            return TYPE_MPP;
        if (p_connection instanceof ConnectionInfoSAP)
            return TYPE_SAP;
        if (p_connection instanceof ConnectionInfoProduction)
            return TYPE_PRODUCTION;
        if (p_connection instanceof ConnectionInfoExcel)
            return TYPE_EXCEL;
        if (p_connection instanceof ConnectionInfoMSP_XML)
            return TYPE_MSP_XML;
        if (p_connection instanceof ConnectionInfoMspServer)
            return TYPE_MSP_SERVER;

        log.fatal(" getConnectionType() : No instance matched???");
        throw new FatalException(" getConnectionType() : No instance matched???");
    }

    /**
     * Serialises the document with XMLOutputter and replaces the contents of p_file. Any failure
     * is logged and rethrown as FatalException, so callers declaring only XMLException can still
     * fail with this unchecked exception.
     */
    public static void outputToXML(Document p_doc, String p_file) {
        log.debug("In outputToXML() : Going to output thru XMLOutputter");
        // output the structure into the file
        XMLOutputter outputter = new XMLOutputter();
        FileOutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(p_file);
            outputter.output(p_doc, fileOut);
            // Closing inside the try lets a close failure reach the catch. The finally block
            // closes again for paths that left the stream open, and a failure there is only logged
            // at debug level.
            fileOut.close();
        } catch (Exception e) {
            log.fatal("in outputToXML() : FileOutPutStream Exception");
            throw new FatalException(e.getMessage());
        } finally {
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException ioe) {
                    log.debug("in outputToXML() : close failed " + ioe.getMessage());
                }
            }
        }
    }

    /**
     * Convenience overload for callers without a Document; the search is the same.
     */
    private static Element matchValue(Element p_parent, String p_attrStr, String p_attrValue) {
        return matchValue(null, p_parent, p_attrStr, p_attrValue);
    }

    /**
     * Returns the first child of p_parent whose p_attrStr attribute equals p_attrValue, or null
     * when none does. Children are not filtered by name, so a child without that attribute makes
     * getAttribute return null, and the resulting exception is rethrown as FatalException.
     */
    private static Element matchValue(Document doc, Element p_parent, String p_attrStr, String p_attrValue) {
        log.debug("Entered matchValue - parent=" + p_parent + " attribute=" + p_attrStr + " value=" + p_attrValue);
        List tagList = p_parent.getChildren();
        Iterator itElements = tagList.iterator();
        Element tagElement;
        Attribute tagIdStr;
        String attrValue;

        while (itElements.hasNext()) {
            try {
                tagElement = (Element) itElements.next();
                tagIdStr = tagElement.getAttribute(p_attrStr);
                attrValue = tagIdStr.getValue();
                if (attrValue.equals(p_attrValue)) {
                    return tagElement;
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new FatalException(e.getMessage());
            }
        }

        return null;
    }

    /**
     * Like the overload above, but only children whose element name equals childName are examined.
     * Children with other names may lack the attribute without causing an error, and the first
     * matching child is returned, or null.
     */
    private static Element matchValue(Element parent, String childName, String attributName, String valueToFind) {
        log.debug("Entered matchValue - parent=" + parent + " child=" + childName + " attribute=" + attributName
                + " value=" + valueToFind);
        Iterator childrenIterator = parent.getChildren().iterator();
        while (childrenIterator.hasNext()) {
            try {
                Element child = (Element) childrenIterator.next();
                if (child.getName().equals(childName)) {
                    Attribute attribut = child.getAttribute(attributName);
                    if (attribut.getValue().equals(valueToFind)) {
                        return child;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new FatalException(e.getMessage());
            }
        }
        return null;
    }

    /**
     * Convenience overload for callers without a Document.
     */
    private int getMaxValueOfAttribute(Element parent, String attributeName) throws XMLException {
        return getMaxValueOfAttribute(null, parent, attributeName);
    }

    /**
     * Returns the largest integer value of attributeName among all children, or -1 when there are
     * no children. A missing or non-numeric attribute on any child becomes FatalException.
     * Example: ids "0", "3" and "1" give 3.
     */
    private int getMaxValueOfAttribute(Document doc, Element parent, String attributeName) throws XMLException {
        int maxValue = -1;
        Iterator childrenIterator = parent.getChildren().iterator();
        while (childrenIterator.hasNext()) {
            try {
                Element child = (Element) childrenIterator.next();
                int value = child.getAttribute(attributeName).getIntValue();
                maxValue = Math.max(maxValue, value);
            } catch (Exception e) {
                throw new FatalException(e.getMessage());
            }
        }
        return maxValue;
    }

    /**
     * Checks whether p_connection can be used, by type. Database types open and close a JDBC
     * connection, file types check that the file exists, the production type also parses the file,
     * and SAP runs STFC_CONNECTION and appends its output fields to message. The method returns
     * false only when an MPP, Excel or MSP XML file is missing; every other failure becomes
     * SQLException.
     */
    public boolean testConnection(ConnectionInfo p_connection, StringBuffer message) throws SQLException {
        System.out.println("ConfigurationDAO - testConnection connectionType =" + p_connection.getClass().getName());
        try {
            if (p_connection instanceof ConnectionInfoMsAccess) {
                ConnectionInfoMsAccess connection = (ConnectionInfoMsAccess) p_connection;
                // Loads the JDBC-ODBC bridge driver reflectively before DriverManager is asked for
                // the connection.
                Class.forName("sun.jdbc.odbc.JdbcOdbcDriver").newInstance();
                Connection conn;
                // The Access file name is made absolute before it goes into the DBQ part of the
                // URL.
                conn = DriverManager.getConnection("jdbc:odbc:;DRIVER=Microsoft Access Driver (*.mdb);DBQ="
                        + ResourceNames.normalizeToAbsoluteFileName(connection.getFileName()));
                conn.close();
            }
            if (p_connection instanceof ConnectionInfoDSN) {
                ConnectionInfoDSN connection = (ConnectionInfoDSN) p_connection;
                Class.forName("sun.jdbc.odbc.JdbcOdbcDriver").newInstance();
                log.debug("DSN = " + connection.getDSN());
                // Uses the stored plain password from the connection object, not the encrypted
                // form kept in the file.
                Connection conn = DriverManager.getConnection("jdbc:odbc:" + connection.getDSN(),
                        connection.getLogin(), connection.getPassword());
                conn.close();
            }
            if (p_connection instanceof ConnectionInfoMSSqlServer) {
                ConnectionInfoMSSqlServer connection = (ConnectionInfoMSSqlServer) p_connection;
                Class.forName("com.microsoft.jdbc.sqlserver.SQLServerDriver").newInstance();
                // The URL names the server with the fixed port 1433 and selects the database by
                // name.
                String url = "jdbc:microsoft:sqlserver://" + connection.getServer() + ":1433;DatabaseName="
                        + connection.getDbName();
                log.debug("url = " + url);
                Connection con = DriverManager.getConnection(url, connection.getLogin(), connection.getPassword());
                con.close();
            }
            // A missing MPP file gives false rather than an exception.
            if (p_connection instanceof ConnectionInfoMPP) {
                if (!ConnectionUtil.isFileExist(p_connection))
                    return false;
            }
            if (p_connection instanceof ConnectionInfoProduction) {
                System.out.println("ConfigurationDAO - testConnection file ="
                        + ((ConnectionInfoProduction) p_connection).getFileName());
                // Unlike the other file types, a missing production file is reported as
                // SQLException.
                if (!ConnectionUtil.isFileExist(p_connection))
                    throw new SQLException("File not found!");
                try {
                    // Parses the file named by getTempFileName; any RuntimeException from
                    // readTasks is reported as "Wrong file format!".
                    ProductionTask.readTasks(ResourceNames
                            .normalizeToAbsoluteFileName(((ConnectionInfoProduction) p_connection).getTempFileName()));
                } catch (RuntimeException e1) {
                    throw new SQLException("Wrong file format!");
                }
            }
            if (p_connection instanceof ConnectionInfoExcel) {
                if (!ConnectionUtil.isFileExist(p_connection))
                    return false;
            }
            if (p_connection instanceof ConnectionInfoMSP_XML) {
                if (!ConnectionUtil.isFileExist(p_connection))
                    return false;
            }
            if (p_connection instanceof ConnectionInfoSAP) {
                JCO.Client client = null;
                try {
                    ConnectionInfoSAP connection = (ConnectionInfoSAP) p_connection;
                    boolean is_backend_unicode;

                    System.out.println();
                    // Creates the client with the language fixed to "DE".
                    client = JCO.createClient(connection.getClient(), // SAP client
                            connection.getUser(), // userid
                            connection.getPassword(), // password
                            "DE", // language
                            connection.getServer(), // application server host
                            connection.getSystemNumber()); // system number

                    // connect() must succeed before getAttributes is read, because the partner
                    // code page decides the byte length of RESPTEXT below.
                    client.connect();
                    JCO.Attributes attributes = client.getAttributes();
                    is_backend_unicode = attributes.getPartnerCodepage().equals("4102")
                            // UCS-2, big-endian
                            || attributes.getPartnerCodepage().equals("4103"); // UCS-2, little-endian

                    // Define an input parameter and store it in a parameter list
                    JCO.MetaData input_md = new JCO.MetaData("INPUT");
                    JCO.ParameterList input = JCO.createParameterList(input_md);

                    // Define an export parameter and store it in a parameter list.
                    // RESPTEXT is 255 characters long; Unicode backends need twice the bytes.
                    JCO.MetaData output_md = new JCO.MetaData("OUTPUT");
                    output_md.addInfo("RESPTEXT", // name
                            // type
                            0,
                            // byte length
                            255, 255 * (is_backend_unicode ? 2 : 1),
                            // don't care for unused parameters:
                            -1, 0, null, null, 0, null, null);
                    JCO.ParameterList output = JCO.createParameterList(output_md);

                    // Use execute() to call the function.
                    client.execute("STFC_CONNECTION", input, output);
                    // Appends every output field's text to message, so the caller receives the
                    // function's reply text.
                    for (int i = 0; i < output.getFieldCount(); i++) {
                        message.append(output.getString(i));
                        System.out.println(output.getString(i));
                    }
                } catch (Exception ex) {
                    System.out.println("Caught an exception: \n" + ex);
                    throw new SQLException(ex.getMessage());
                } finally {
                    // Disconnects on both success and failure whenever a client was created.
                    if (client != null)
                        client.disconnect();
                }
            }
            // Reached when no block failed. A type with no block here, such as
            // ConnectionInfoMspServer, returns true without any check.
            return true;
        } catch (Exception e) {
            // Every exception, including the SQLExceptions thrown above, is rewrapped with its
            // message only, so the original stack trace is not kept.
            throw new SQLException(e.getMessage());
        }
    }
}
