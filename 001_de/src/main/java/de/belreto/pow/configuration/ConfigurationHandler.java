/*
 * Dispatches configuration events by name to two DAOs and returns the outcome in a Result.
 * handleEvent compares the event name against fixed strings and casts the payload to the shape
 * that branch expects. It then either reads through m_configSelectDAO (user configuration, field
 * lists, DSN names) or writes through m_configDAO (language, menu, column widths, directory, date
 * format, version, feature list, connections, views). Several branches take the user id from
 * ConfigManager's current user configuration instead of the payload. The Result begins
 * unsuccessful, and an XMLException is logged and rethrown as FatalException; the static methods
 * pass column mappings and properties straight to NewConfigurationDAO.
 */
package de.belreto.pow.configuration;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.model.FieldList;
import de.belreto.pow.configuration.model.UserConfiguration;
import de.belreto.pow.configuration.model.WepTable;
import de.belreto.pow.control.exception.EventException;
import de.belreto.pow.control.exception.FatalException;
import de.belreto.pow.control.exception.XMLException;
import de.belreto.pow.control.util.Event;
import de.belreto.pow.control.util.Handler;
import de.belreto.pow.control.util.Result;
import de.belreto.pow.loader.xls.model.Spaltenzuordnung;
import de.belreto.util.language.LanguageUtil;
import de.belreto.util.language.model.Language;
import de.belreto.util.language.model.LanguageInfo;
import de.belreto.util.model.Property;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;

public class ConfigurationHandler
        extends Handler {
    static Category log = Category.getInstance(ConfigurationHandler.class.getName());
    /**
     * Receives every write and the connection test issued from handleEvent.
     */
    private ConfigurationDAO m_configDAO = new ConfigurationDAO();
    /**
     * Serves the read events: user configuration, field lists and the DSN list.
     */
    private ConfigurationSelectDAO m_configSelectDAO = new ConfigurationSelectDAO();

    public void init() {
    }

    public void doStart()
    {
    }

    /**
     * An unknown event name matches no branch and returns the fresh Result unchanged, so the
     * caller sees an unsuccessful Result with no message. A payload of the wrong type raises
     * ClassCastException, which only the save-connection branch catches.
     */
    public Result handleEvent(Event e)
            throws EventException
    {
        String eventName = e.getEventName();
        // Stays unsuccessful unless a branch reaches setSuccess; branches that fail without
        // throwing leave it that way.
        Result result = new Result();

        if (eventName.equals("load-user-language-event")) {
            try {
                // The payload is the language id as a Long; a null payload fails on unboxing
                // before any lookup.
                Long languageID = (Long)e.getEventData();
                LanguageInfo info = loadUserLanguage(languageID.longValue());
                result.setResultData(info);
                result.setMessage("LANGUAGE_LOADED");
                result.setSuccess();
            }
            catch (XMLException xe) {
                log.fatal(xe.getMessage());
                throw new FatalException(xe.getMessage());
            }
        }
        else if (eventName.equals("get-fieldlist")) {
            // getAllFields returns null when the fields file cannot be parsed, and
            // the Result then stays unsuccessful.
            ArrayList myFieldLists = m_configSelectDAO.getAllFields();
            if (myFieldLists != null) {
                // Callers receive a HashMap from field-list name to FieldList rather than the list
                // as parsed.
                result.setResultData(makeHashMapByName(myFieldLists));
                result.setMessage("FIELD_LIST_LOADED");
                result.setSuccess();
            }
            else {
                log.fatal("get-fieldlist: field list could not be loaded");
            }
        }

        // This starts a second if/else chain separate from the one above; since all event names
        // differ, one event still runs at most one branch.
        if (eventName.equals("set-user-language-event")) {
            try {
                // Payload layout: index 0 is the user id as a Long, index 1 the Language whose id
                // is stored for that user.
                ArrayList vect = (ArrayList)e.getEventData();
                m_configDAO.setUserLanguage(((Long)vect.get(0)).longValue(), ((Language)vect.get(1)).getLanguageid());
                log.debug("User Id : " + ((Long)vect.get(0)).longValue() + " Set User Language: " + ((Language)vect.get(1)).getLanguageid());
                result.setMessage("LANGUAGE_SET");
                log.debug("Set Message : LANGUAGE_SET");
                result.setSuccess();
            }
            catch (XMLException xe) {
                log.fatal(xe.getMessage());
                throw new FatalException(xe.getMessage());
            }

        }

        else if (eventName.equals("save-dbconnection-table-column-width-event")) {
            try {
                // The payload is the array of column widths; the user is the one held by
                // ConfigManager, not one carried in the event.
                int[] colWidth = (int[])e.getEventData();
                m_configDAO.setUserDbConnectionTableColumnWidth(ConfigManager.getInstance().getUserConfiguration().getUserId(), colWidth);
                result.setSuccess();
            }
            catch (XMLException xe) {
                log.fatal(xe.getMessage());
                throw new FatalException(xe.getMessage());
            }

        }
        else if (eventName.equals("save-loadproject-table-column-width-event")) {
            try {
                int[] colWidth = (int[])e.getEventData();
                m_configDAO.setUserLoadProjectTableColumnWidth(ConfigManager.getInstance().getUserConfiguration().getUserId(), colWidth);
                result.setSuccess();
            }
            catch (XMLException xe) {
                log.fatal(xe.getMessage());
                throw new FatalException(xe.getMessage());
            }

        }
        else if (eventName.equals("set-menu-enabled-event")) {
            try {
                // Index 0 is the user id and index 1 a Boolean with the menu's enabled state.
                ArrayList vect = (ArrayList)e.getEventData();
                m_configDAO.setUserMenu(((Long)vect.get(0)).longValue(), ((Boolean)vect.get(1)).booleanValue());
                log.debug("User Id : " + ((Long)vect.get(0)).longValue() + " Set Menu : " + ((Boolean)vect.get(1)).booleanValue());
                result.setMessage("MENU_SET");
                log.debug("Set Message : MENU_SET");
                result.setSuccess();
            }
            catch (XMLException xe) {
                log.fatal(xe.getMessage());
                throw new FatalException(xe.getMessage());
            }
        }
        else if (eventName.equals("SET_USER_DIRECTORY_LOCATION_EVENT"))
        {
            try
            {
                // The payload is the directory path as a String, stored for the user that
                // ConfigManager currently holds.
                long id = ConfigManager.getInstance().getUserConfiguration().getUserId();
                m_configDAO.setUserDirectoryLocation(id, (String)e.getEventData());

                result.setSuccess();
            }
            catch (XMLException xe)
            {
                log.fatal(xe.getMessage());
                throw new FatalException(xe.getMessage());

            }

        }
        else if (eventName.equals("SET_DATE_FORMAT_EVENT")) {
            try {
                // Same pattern as the directory branch: the String payload is stored for the
                // ConfigManager user.
                long id = ConfigManager.getInstance().getUserConfiguration().getUserId();
                m_configDAO.setDateFormat(id, (String)e.getEventData());

                result.setSuccess();
            }
            catch (XMLException xe)
            {
                log.fatal(xe.getMessage());
                throw new FatalException(xe.getMessage());
            }
        }
        else if(eventName.equals("SET_USER_VERSION")) {
            try {
                long id = ConfigManager.getInstance().getUserConfiguration().getUserId();
                m_configDAO.setVersion(id, (String)e.getEventData());
                result.setSuccess();
            }
            catch (XMLException xe) {
                log.fatal(xe.getMessage());
                throw new FatalException(xe.getMessage());
            }
        }
        else if(eventName.equals("SET_FEATURE_LIST")){
            try {
                long id = ConfigManager.getInstance().getUserConfiguration().getUserId();
                m_configDAO.setFeatureList(id, (String)e.getEventData());
                result.setSuccess();
            }
            catch (XMLException xe)
            {
                log.fatal(xe.getMessage());
                throw new FatalException(xe.getMessage());
            }

        }
        else if (eventName.equals("load-user-configuration-event")) {
            try {
                ArrayList vect = (ArrayList)e.getEventData();
                // Only index 0, the user id, is read. If the configuration file cannot be parsed
                // the reader returns null, and this branch still marks the Result successful with
                // null data.
                result.setResultData(loadUserConfiguration(((Long)vect.get(0)).longValue()));
                result.setMessage("USER_CONFIG_LOADED");
                result.setSuccess();
                log.debug("Load User Configuration Successfully: USER_CONFIG_LOADED");
            } catch (XMLException xe) {
                log.fatal(xe.getMessage(), xe);
                throw new FatalException(xe.getMessage());
            }
        }
        else if (eventName.equals("mark-connection-event")) {
            try {
                ArrayList vector = (ArrayList)e.getEventData();
                // Index 0 is the user id and index 1 the ConnectionInfo to mark.
                m_configDAO.markConnection((ConnectionInfo)vector.get(1), ((Long)vector.get(0)).longValue());
                result.setMessage("CONNECTION_MARKED");
                result.setSuccess();
                log.debug("Connection Mark Request: CONNECTION_MARKED");
            }
            catch (XMLException xe) {
                log.fatal(xe.getMessage());
                throw new FatalException(xe.getMessage());
            }
        }
        else if (eventName.equals("save-connection-event")) {
            try {
                ArrayList vector = (ArrayList)e.getEventData();
                log.debug("SAVE_CONNECTION_EVENT : 1");
                // The ConnectionInfo returned by saveConnection, not the one sent in the payload,
                // becomes the result data.
                ConnectionInfo con = m_configDAO.saveConnection((ConnectionInfo)vector.get(1), ((Long)vector.get(0)).longValue());
                log.debug("SAVE_CONNECTION_EVENT : 2");
                result.setResultData(con);
                log.debug("save : " + con.getID());
                result.setMessage("CONNECTION_SAVED");
                result.setSuccess();
                log.debug("Connection Mark Request: CONNECTION_SAVED");
            }
            catch (XMLException xe) {
                log.fatal(xe.getMessage());
                xe.printStackTrace();
                throw new FatalException(xe.getMessage());
            }
            catch (Exception ex) {
                log.fatal(ex.getMessage());
                ex.printStackTrace();
                throw new FatalException(ex.getMessage());
            }
        }
        else if (eventName.equals("save-view-event")) {
            try {
                ArrayList vector = (ArrayList)e.getEventData();
                // Index 0 is the UserConfiguration and index 1 the WepTable view to save.
                m_configDAO.saveView((UserConfiguration)vector.get(0), (WepTable)vector.get(1));
                result.setMessage("VIEW_SAVED");
                result.setSuccess();
                log.debug("Connection Delete Request: VIEW_SAVED");
            }
            catch (XMLException xe) {
                log.fatal(xe.getMessage());
                throw new FatalException(xe.getMessage());
            }
        }
        else if (eventName.equals("delete-connection-event")) {
            try {
                ArrayList vector = (ArrayList)e.getEventData();
                // Same payload layout as marking: user id at index 0, connection at index 1.
                m_configDAO.deleteConnection((ConnectionInfo)vector.get(1), ((Long)vector.get(0)).longValue());
                result.setMessage("CONNECTION_DELETED");
                result.setSuccess();
                log.debug("Connection Delete Request: CONNECTION_DELETED");
            }
            catch (XMLException xe) {
                log.fatal(xe.getMessage());
                throw new FatalException(xe.getMessage());
            }
        }
        else if (eventName.equals("test-connection-event")) {
            try {
                ArrayList vector = (ArrayList)e.getEventData();
                // Only the ConnectionInfo at index 1 is used; testConnection fills message, which
                // becomes the result data on success. A false return leaves the Result
                // unsuccessful with no message.
                StringBuffer message = new StringBuffer();
                if (m_configDAO.testConnection((ConnectionInfo)vector.get(1), message)) {
                    result.setMessage("CONNECTION_TESTED");
                    result.setResultData(message.toString());
                    result.setSuccess();
                    log.debug("Connection Test Request: CONNECTION_TESTED");
                }
            }
            catch (SQLException xe) {
                log.fatal(xe.getMessage());
                result.setMessage(xe.getMessage());
                log.debug("Connection Test Failed");
            }
        }
        else if (eventName.equals("get-dsn-list-event"))
        {
            try {
                // Any exception while listing DSNs is escalated to FatalException, unlike the
                // connection test above.
                result.setResultData(m_configSelectDAO.getDSNList());
                result.setMessage("GET_DSN_LIST");
                result.setSuccess();
                log.debug("Get DSN List Request: GET_DSN_LIST");
            }
            catch (Exception xe) {
                log.fatal(xe.getMessage());
                throw new FatalException(xe.getMessage());
            }
        }
        log.debug("handleEvent(): Successfully Returned Result");
        return result;
    }

    /**
     * Keys each FieldList by getName; if two lists share a name the later one replaces the
     * earlier. For lists named A, B, A the map holds two entries, A holding the second list.
     */
    private Object makeHashMapByName(ArrayList myFieldLists)
    {
        HashMap myHashMap = new HashMap();
        Iterator iter = myFieldLists.iterator();
        while (iter.hasNext()) {
            FieldList myFieldList = (FieldList)iter.next();
            myHashMap.put(myFieldList.getName(), myFieldList);
        }
        return myHashMap;
    }

    public void doEnd()
    {
    }

    private UserConfiguration loadUserConfiguration(long p_userID) throws XMLException{
        return m_configSelectDAO.getUserConfiguration(p_userID);
    }

    private LanguageInfo loadUserLanguage(long p_languageID) throws XMLException {
        log.debug("loadUserLanguage(): ---------------------");
        log.debug("loadUserLanguage(): p_languageID = " + p_languageID);
        return LanguageUtil.getLanguageInfo(p_languageID);
    }

    /**
     * These static methods read and write Spaltenzuordnung lists and the property map directly
     * through NewConfigurationDAO, without any event or Result.
     */
    public static List<Spaltenzuordnung> getExcelSpaltenzuordnungen() {
        return NewConfigurationDAO.getExcelSpaltenzuordnungen();
    }

    public static void setExcelSpaltenzuordnung(List<Spaltenzuordnung> spaltenzuordnungen) {
        NewConfigurationDAO.setExcelSpaltenzuordnung(spaltenzuordnungen);
    }

    /**
     * Properties are keyed by ConfigManager.PropertyType.
     */
    public static Map<ConfigManager.PropertyType, Property> getProperties() {
        return NewConfigurationDAO.getProperties();
    }

    public static void setProperties(Map<ConfigManager.PropertyType, Property> properties) {
        NewConfigurationDAO.setProperties(properties);
    }
}
