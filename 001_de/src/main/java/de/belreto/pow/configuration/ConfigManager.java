/*
 * Keeps one shared copy of the user configuration, the selected language and the application
 * properties, and sends each change to the application controller as a named event. Most setters
 * build an event and hand it to the controller. They copy the new value into the in-memory user
 * configuration only when the result succeeds, and post the result to ApplicationContext whatever
 * the outcome, so callers read success and message from there rather than from a return value.
 * getInstance builds the single instance lazily, and the constructor loads the language info
 * before the user configuration. Properties are read and written through ConfigurationHandler,
 * cached on first use, and fall back to fixed defaults when no value is stored.
 */
package de.belreto.pow.configuration;

import de.belreto.pow.Application;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.model.Field;
import de.belreto.pow.configuration.model.FieldList;
import de.belreto.pow.configuration.model.UserConfiguration;
import de.belreto.pow.configuration.model.WepTable;
import de.belreto.pow.control.client.ApplicationControllerCI;
import de.belreto.pow.control.util.ApplicationContext;
import de.belreto.pow.control.util.Event;
import de.belreto.pow.control.util.Result;
import de.belreto.pow.loader.msp.ConnectionInfoMPP;
import de.belreto.pow.loader.xls.model.Spaltenzuordnung;
import de.belreto.pow.project.projectview.adapter.ProjectAdapter;
import de.belreto.util.HexString;
import de.belreto.util.language.LanguageUtil;
import de.belreto.util.language.model.Language;
import de.belreto.util.language.model.LanguageInfo;
import de.belreto.util.model.Property;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * Class ConfigManager.
 * 
 */
public class ConfigManager {

	/**
	 * Keys of the stored application properties; every constant has an entry in
	 * propertyTypeDefault, which getProperty and checkProperty use when the loaded map lacks that
	 * key.
	 */
	public static enum PropertyType {
		StartbildschirmPfad,
		LogoPfad,
		ManageMenues,
		MenuType,
		NormalMenu,
		AdminPassword,
		AvailableLanguages
	};
	
	/**
	 * log4j Category
	 */
	static Category log = Category.getInstance(ConfigManager.class.getName());

	/**
	 * singleton instance of the configuration manager.
	 */
	private static ConfigManager m_configurationManager = null;

	/**
	 * Message of the success result that saveConnection posts when an equal connection is already
	 * stored, so callers can tell that nothing new was saved.
	 */
	public static final String EXISTING_CONNECTION = "EXISTING_CONNECTION";

	/**
	 * The user configuration.
	 */
	private UserConfiguration m_userConfiguration = new UserConfiguration();

	private ApplicationControllerCI m_appCI = new ApplicationControllerCI();

	/**
	 * Variable m_languageInfo.
	 */
	public LanguageInfo m_languageInfo;

	/**
	 * Fallback values used whenever the loaded property map has no entry for a type; nothing
	 * writes to this map after the static block.
	 */
	private static EnumMap<PropertyType, String> propertyTypeDefault = new EnumMap<PropertyType, String>(PropertyType.class);
	static {
    	  propertyTypeDefault.put(PropertyType.StartbildschirmPfad, "");
    	  propertyTypeDefault.put(PropertyType.LogoPfad, "");
    	  propertyTypeDefault.put(PropertyType.ManageMenues, "1111111111111111111");
    	  propertyTypeDefault.put(PropertyType.MenuType, "Expert");
    	  propertyTypeDefault.put(PropertyType.NormalMenu, "1111011111111100111");
    	  // Kept as a digest because checkProperty and setProperty hash any admin password before
    	  // comparing or storing it.
    	  propertyTypeDefault.put(PropertyType.AdminPassword, encrypt("Apv1!"));
    	  propertyTypeDefault.put(PropertyType.AvailableLanguages, LanguageUtil.ALL_LANGUAGES);
	}
	
	/**
	 * Cache of the loaded properties; null until the first getProperty, checkProperty or
	 * setProperty call fills it from ConfigurationHandler.
	 */
	private Map<PropertyType, Property> properties = null;

	/**
	 * Constructor ConfigManager.
	 */
	private ConfigManager() {
		super();
		log.debug("ConfigurationManager Constructor");
		// The language info must be loaded first, because loadUserConfiguration calls
		// setSelectedLanguage, which dereferences m_languageInfo.
		loadUserLanguage(1);
		loadUserConfiguration(1);

		log.debug("ConfigurationManager Constructor - end");
	}

	/**
	 * Asks the controller for the language info of the given id. On failure m_languageInfo keeps
	 * its previous value, which is null when called from the constructor. Unlike the setters, this
	 * posts nothing to ApplicationContext.
	 */
	private void loadUserLanguage(long selectedLanguageId) {
		Long languageID = new Long(selectedLanguageId);
		Event e = new Event("load-user-language-event", languageID);
		Result result = m_appCI.handleEvent(e);
		if (result.isSuccess()) {
			m_languageInfo = (LanguageInfo) result.getResultData();
		}
		log.debug("loadUserLanguage - languageInfo=" + this.m_languageInfo);
	}

	/**
	 * Method getInstance.
	 * 
	 * @return ConfigManager
	 */
	public static ConfigManager getInstance() {
		// The first call runs the constructor and therefore both load events; later calls return
		// the same object.
		if (m_configurationManager == null) {
			m_configurationManager = new ConfigManager();
		}

		return m_configurationManager;
	}

	/**
	 * Method getLanguageInfo.
	 * 
	 * @return LanguageInfo
	 */
	public LanguageInfo getLanguageInfo() {
		return m_languageInfo;
	}

	public Language getSelectedLanguage() {
		return m_languageInfo.getSelectedLanguage();
	}

	public void setSelectedLanguage(long selectedLanguageId) {
		m_languageInfo.setSelectedLanguage(m_languageInfo.getLanguage(selectedLanguageId));
	}

	public void setSelectedLanguage(Language selectedLanguage) {
		m_languageInfo.setSelectedLanguage(selectedLanguage);
	}

	/**
	 * Method setUserLanguage.
	 * 
	 * @param p_language
	 */
	public void setUserLanguage(Language p_language) {
		// The language is selected locally before the event is sent, so the selection changes even
		// when the controller reports failure. Only the language id stored in the user
		// configuration waits for success.
		setSelectedLanguage(p_language);
		log.debug("Update the LanguageInfo class , LANGUAGE NAME = " + p_language.getName());
		Event e = prepareEvent("set-user-language-event", p_language);
		Result result = m_appCI.handleEvent(e);
		log.debug("Sucessfully execute the event Result Message =" + result.getMessage());
		log.debug("Sucessfully execute the event Result is =" + result.isSuccess());
		if (result.isSuccess()) {
			m_userConfiguration.setLanguageId(getSelectedLanguage().getLanguageid());
			log.debug("Update the USERCONFIGURATION , LANGUAGE NAME = " + p_language.getName());
			// Only a successful result has its message key translated; a failure message is posted
			// exactly as the controller returned it.
			result.setMessage(Application.getText(result.getMessage()));
		}
		log.debug("setUserLanguage = " + result.getMessage());
		ApplicationContext.setResult(result);
	}

	/**
	 * Method setUserDirectoryLocation.
	 * 
	 * @param p_directoryLocation
	 */
	public void setUserDirectoryLocation(String p_directoryLocation) {
		Event e = new Event("SET_USER_DIRECTORY_LOCATION_EVENT", p_directoryLocation);
		Result result = m_appCI.handleEvent(e);
		if (result.isSuccess()) {
			m_userConfiguration.setDirectoryLocation(p_directoryLocation);
		}
		ApplicationContext.setResult(result);
	}

	public void setVersion(String p_version) {
		Event e = new Event("SET_USER_VERSION", p_version);
		Result result = m_appCI.handleEvent(e);
		if (result.isSuccess()) {
			m_userConfiguration.setVersion(p_version);
		}
		ApplicationContext.setResult(result);
	}

	/**
	 * Method setFeatureList.
	 * 
	 * @param featureList
	 */
	public void setFeatureList(boolean featureList) {
		// Sends the same event as the String overload, with the flag turned into "true" or
		// "false".
		Event e = new Event("SET_FEATURE_LIST", new Boolean(featureList).toString());
		Result result = m_appCI.handleEvent(e);
		if (result.isSuccess()) {
			m_userConfiguration.setFeatureList(featureList);
		}
		ApplicationContext.setResult(result);

	}

	public void setFeatureList(String featureList) {
		Event e = new Event("SET_FEATURE_LIST", featureList);
		Result result = m_appCI.handleEvent(e);
		if (result.isSuccess()) {
			m_userConfiguration.setFeatureList(featureList);
		}
		ApplicationContext.setResult(result);
	}

	public boolean getFeatureList() {
		return m_userConfiguration.getFeatureList();
	}

	public String getVersion() {
		return m_userConfiguration.getVersion();
	}

	/**
	 * Method setUserDbConnectionTableColumnWidth.
	 * 
	 * @param p_colWidth
	 */
	public void setUserDbConnectionTableColumnWidth(int[] p_colWidth) {
		Event e = new Event("save-dbconnection-table-column-width-event", p_colWidth);
		Result result = m_appCI.handleEvent(e);
		if (result.isSuccess()) {
			m_userConfiguration.setDbConnectionTableColumnWidth(p_colWidth);
		}
		ApplicationContext.setResult(result);
	}

	/**
	 * Method setUserLoadProjectTableColumnWidth.
	 * 
	 * @param p_colWidth
	 */
	public void setUserLoadProjectTableColumnWidth(int[] p_colWidth) {
		Event e = new Event("save-loadproject-table-column-width-event", p_colWidth);
		Result result = m_appCI.handleEvent(e);
		if (result.isSuccess()) {
			m_userConfiguration.setLoadProjectTableColumnWidth(p_colWidth);
		}
		ApplicationContext.setResult(result);
	}

	/**
	 * Method setMenuEnabled.
	 * 
	 * @param p_menuOnOff
	 */
	public void setMenuEnabled(boolean p_menuOnOff) {
		Boolean menuOnOff = new Boolean(p_menuOnOff);
		Event e = prepareEvent("set-menu-enabled-event", menuOnOff);
		Result result = m_appCI.handleEvent(e);
		log.debug("Sucessfully execute the event Result Message =" + result.getMessage());
		log.debug("Sucessfully execute the event Result is =" + result.isSuccess());
		if (result.isSuccess()) {
			m_userConfiguration.setMenuEnabled(p_menuOnOff);
			log.debug("User Configuration Updated : Set Menu =" + p_menuOnOff);
			result.setMessage(Application.getText(result.getMessage()));
		}
		log.debug("setMenuEnabled = " + result.getMessage());
		ApplicationContext.setResult(result);
	}

	/**
	 * Method loadUserConfiguration.
	 * 
	 * @param p_userConfiguration
	 */
	public void loadUserConfiguration(long p_userConfiguration) {
		Long userConf = new Long(p_userConfiguration);
		Event e = prepareEvent("load-user-configuration-event", userConf);
		Result result = m_appCI.handleEvent(e);
		log.debug("Sucessfully execute the event Result Message =" + result.getMessage());
		log.debug("Sucessfully execute the event Result is =" + result.isSuccess());
		if (result.isSuccess()) {
			// Replaces the whole in-memory configuration with the loaded one and then selects its
			// language. The loaded configuration must carry a non-null language id, since
			// longValue is called on it.
			this.m_userConfiguration = (UserConfiguration) result.getResultData();
			log.debug("Sucessfully Loaded User Configuration ");
			log.debug("this.m_userConfiguration.getLanguage() " + this.m_userConfiguration.getLanguageId()); // will be langid now
			log.debug("this.m_userConfiguration.getLanguage().getLanguageid() " + this.m_userConfiguration.getLanguageId());
			setSelectedLanguage(this.m_userConfiguration.getLanguageId().longValue());
			log.debug("Sucessfully Loaded User Language Information ");
		}
		log.debug("loadUserConfiguration = " + result.getMessage());
		ApplicationContext.setResult(result);
	}

	public boolean isMenuEnabled() {
		return m_userConfiguration.isMenuEnabled();
	}

	/**
	 * Method loadSystemInfo.
	 */
	public void loadSystemInfo() {
		// Todo Load System Informations;
	}

	/**
	 * Method getUserConfiguration.
	 * 
	 * @return UserConfiguration
	 */
	public UserConfiguration getUserConfiguration() {
		return m_userConfiguration;
	}

	/**
	 * Method getUserDirectoryLocation.
	 * 
	 * @return String
	 */
	public String getUserDirectoryLocation() {
		return m_userConfiguration.getDirectoryLocation();
	}

	/**
	 * @return Returns the markedConnection.
	 */
	public ConnectionInfo getMarkedConnection() {
		return m_userConfiguration.getMarkedConnection();
	}

	/**
	 * Method getConnections.
	 * 
	 * @return HashMap
	 */
	public HashMap<Long, ConnectionInfo> getConnections() {
		return m_userConfiguration.getConnections();

	}

	/**
	 * @param index
	 * @return connectioninfo
	 */
	public ConnectionInfo getConnectionByIndex(int index) {
		// The index follows the iteration order of the connection map's values. It matches
		// getIndexOfConnection only while the map is unchanged, and an index outside 0..size-1
		// throws IndexOutOfBoundsException.
		ArrayList<ConnectionInfo> connections = new ArrayList<ConnectionInfo>(m_userConfiguration.getConnections().values());
		return connections.get(index);
	}

	public int getIndexOfConnection(ConnectionInfo p_cinfo) {
		ArrayList<ConnectionInfo> connections = new ArrayList<ConnectionInfo>(m_userConfiguration.getConnections().values());
		// Matches by equals and returns -1 when no equal connection is stored.
		return connections.indexOf(p_cinfo);
	}

	/**
	 * Returns the stored connection that equals the argument, which may be a different object from
	 * the argument, or null when none matches.
	 */
	public ConnectionInfo getExistingConnection(ConnectionInfo p_con) {

		Iterator connections = this.getConnections().values().iterator();
		ConnectionInfo mycon;
		while (connections.hasNext()) {
			mycon = (ConnectionInfo) connections.next();
			if (mycon.equals(p_con)) {
				return mycon;
			}
		}
		return null;
	}

	/**
	 * Method saveConnection.
	 * 
	 * @param connection
	 */
	public void saveConnection(ConnectionInfo connection) {
		log.debug(" - saveConnection");
		// A duplicate is not sent to the controller. The stored equal connection is marked
		// instead, and the success result built here replaces the result that markConnection
		// already posted.
		if ((this.getExistingConnection(connection)) != null) {
			log.debug(" - saveConnection2");
			this.markConnection(this.getExistingConnection(connection));
			log.debug(" - saveConnection3");
			Result r = new Result();
			r.setSuccess();
			r.setMessage(EXISTING_CONNECTION);
			ApplicationContext.setResult(r);
			return;
		}
		log.debug(" - saveConnection4");
		log.debug(connection);
		Event e = prepareEvent("save-connection-event", connection);
		Result result = m_appCI.handleEvent(e);
		log.debug("Sucessfully execute the event Result Message =" + result.getMessage());
		log.debug("Sucessfully execute the event Result is =" + result.isSuccess());
		if (result.isSuccess()) {
			log.debug((ConnectionInfo) result.getResultData());
			// The connection returned by the controller is stored, not the argument, so any values
			// the controller filled in are what the configuration keeps.
			this.m_userConfiguration.saveConnection((ConnectionInfo) result.getResultData());
			log.debug("User Configuration Updated : Connection Saved ");
			result.setMessage(Application.getText(result.getMessage()));
		}
		log.debug("saveConnection = " + result.getMessage());
		ApplicationContext.setResult(result);
	}

	/**
	 * Method deleteConnection.
	 * 
	 * @param p_deleteConnection
	 */
	public void deleteConnection(ConnectionInfo p_deleteConnection) {
		Event e = prepareEvent("delete-connection-event", p_deleteConnection);
		Result result = m_appCI.handleEvent(e);
		log.debug("Sucessfully execute the event Result Message =" + result.getMessage());
		log.debug("Sucessfully execute the event Result is =" + result.isSuccess());
		// Unlike most methods here, the message is translated before the success check, so failure
		// messages are translated too.
		result.setMessage(Application.getText(result.getMessage()));
		if (result.isSuccess()) {
			this.m_userConfiguration.deleteConnection(p_deleteConnection);
			log.debug("User Configuration Updated : Connection Deleted ");
		}
		log.debug("deleteConnection = " + result.getMessage());
		ApplicationContext.setResult(result);
	}

	/**
	 * Method saveView.
	 * Saves the project table of the user configuration.
	 */
	public void saveView() {
		saveView(this.m_userConfiguration.getWepTables().getTable(ProjectAdapter.Types.Project));
	}

	/**
	 * Method saveView.
	 * 
	 * @param myView
	 */
	public void saveView(WepTable myView) {
		// Only reports the controller's result and never changes m_userConfiguration; prepareEvent
		// sends the full user configuration along with the table.
		Event e = prepareEvent("save-view-event", myView);
		Result result = m_appCI.handleEvent(e);
		log.debug("Sucessfully execute the event Result Message =" + result.getMessage());
		log.debug("Sucessfully execute the event Result is =" + result.isSuccess());
		result.setMessage(Application.getText(result.getMessage()));
		if (result.isSuccess()) {
			log.debug("User Configuration Updated : View saved ");
		}
		log.debug("save View = " + result.getMessage());
		ApplicationContext.setResult(result);
	}

	/**
	 * Method markConnection.
	 * 
	 * @param p_markConnection
	 */
	public void markConnection(ConnectionInfo p_markConnection) {
		Event e = prepareEvent("mark-connection-event", p_markConnection);
		Result result = m_appCI.handleEvent(e);
		log.debug("Sucessfully execute the event Result Message =" + result.getMessage());
		log.debug("Sucessfully execute the event Result is =" + result.isSuccess());
		if (result.isSuccess()) {
			this.m_userConfiguration.markConnection(p_markConnection);
			log.debug("User Configuration Updated : Connection Marked ");
			result.setMessage(Application.getText(result.getMessage()));
		}
		log.debug("markConnection = " + result.getMessage());
		ApplicationContext.setResult(result);
	}

	/**
	 * Method testConnection.
	 * 
	 * @param p_testConnection
	 */
	public void testConnection(ConnectionInfo p_testConnection) {
		Event e = prepareEvent("test-connection-event", p_testConnection);
		Result result = m_appCI.handleEvent(e);
		log.debug("Sucessfully execute the event Result Message =" + result.getMessage());
		log.debug("Sucessfully execute the event Result is =" + result.isSuccess());
		if (result.isSuccess()) {
			// A successful test appends the controller's result data on a new line after the
			// translated message.
			result.setMessage(Application.getText(result.getMessage()) + "\n" + result.getResultData());
		} else if (p_testConnection instanceof ConnectionInfoMPP) {
			ConnectionInfoMPP conmpp = (ConnectionInfoMPP) p_testConnection;
			String filename = conmpp.getFileName();
			File file = new File(filename);
			// For a failed ConnectionInfoMPP whose file is missing, the controller's message is
			// replaced by the translated CANNOT_FIND_FILE text plus the path. Any other failure
			// keeps the controller's message untranslated.
			if (!file.exists()) {
				result.setMessage(Application.getText("CANNOT_FIND_FILE") + " " + filename);
			}
		}
		log.debug("testConnection = " + result.getMessage());
		ApplicationContext.setResult(result);
	}

	/**
	 * Method getDSNList.
	 * 
	 * @return Collection
	 */
	public Collection<String> getDSNList() {
		// Stays null on failure, so callers get null rather than an empty list.
		ArrayList<String> dsnList = null;
		Event e = prepareEvent("get-dsn-list-event");
		Result result = m_appCI.handleEvent(e);
		log.debug("Sucessfully execute the event Result Message =" + result.getMessage());
		log.debug("Sucessfully execute the event Result is =" + result.isSuccess());
		if (result.isSuccess()) {
			ArrayList<String> resultData = (ArrayList<String>) result.getResultData();
			// Sorts a new list built from the controller's data, so the list the controller
			// returned keeps its own order.
			dsnList = new ArrayList<String>(resultData);
			Collections.sort(dsnList);
			result.setMessage(Application.getText(result.getMessage()));
		}
		log.debug("getDSNList = " + result.getMessage());
		ApplicationContext.setResult(result);
		return dsnList;
	}

	/**
	 * The fields of the list in lib/fields.xml named like the given type, keyed by field id; an
	 * empty map when that list is missing.
	 */
	public HashMap getFields(ProjectAdapter.Types type) {
		Result result = m_appCI.handleEvent(prepareEvent("get-fieldlist"));
		// The result is posted before the lookup, so a failed fetch shows in ApplicationContext
		// even though the caller still receives an empty map.
		ApplicationContext.setResult(result);
		// The field lists come back in a map keyed by the type's string form.
		FieldList fieldList = result.isSuccess() ? (FieldList) ((HashMap) result.getResultData()).get(String.valueOf(type)) : null;
		return fieldList == null ? new HashMap() : fieldList.getFields();
	}

	public Field getField(ProjectAdapter.Types type, int fieldId) {
		// Field ids are stored as Integer keys. The method returns null when the id is absent or
		// the whole list for the type is missing.
		return (Field) getFields(type).get(new Integer(fieldId));
	}

	/**
	 * Method prepareEvent.
	 * 
	 * @param p_eventName
	 * @return Event
	 */
	private Event prepareEvent(String p_eventName) {
		return new Event(p_eventName);
	}

	/**
	 * Packs the event payload into a list. Language, menu and connection events get the user id at
	 * index 0 and the argument at index 1. load-user-configuration-event gets only the id, and
	 * save-view-event gets the whole user configuration, then the table. Any other name yields an
	 * Event from the no-argument constructor, so a new event sent through this overload needs its
	 * own branch.
	 */
	private Event prepareEvent(String p_eventName, Object p_obj) {

		ArrayList<Object> vector = new ArrayList<Object>(2);
		if (p_eventName.equals("set-user-language-event")) {
			Language language = (Language) p_obj;
			// The user id is read from the current in-memory configuration, so it reflects the
			// last successful load.
			Long userID = new Long(m_userConfiguration.getUserId());
			vector.add(0, userID);
			vector.add(1, language);
			log.debug("Event is created Successfully  Event = " + "set-user-language-event");
			return new Event(p_eventName, vector);
		} else if (p_eventName.equals("load-user-configuration-event")) {
			Long userID = (Long) p_obj;
			vector.add(0, userID);
			log.debug("Event is created Successfully  Event = " + "load-user-configuration-event");
			return new Event(p_eventName, vector);
		} else if (p_eventName.equals("save-view-event")) {
			// Add the complete project View view
			vector.add(0, m_userConfiguration);

			// Add the PersProjekt View
			WepTable view = (WepTable) p_obj;
			vector.add(1, view);
			log.debug("Event is created Successfully  Event = " + "load-user-configuration-event");
			return new Event(p_eventName, vector);
		} else if (p_eventName.equals("set-menu-enabled-event")) {

			Boolean menuOnOff = (Boolean) p_obj;
			Long userID = new Long(m_userConfiguration.getUserId());
			vector.add(0, userID);
			vector.add(1, menuOnOff);
			log.debug("Event is created Successfully  Event = " + "set-menu-enabled-event");
			return new Event(p_eventName, vector);
		} else if ((p_eventName.equals("delete-connection-event") || p_eventName.equals("save-connection-event"))
				|| ((p_eventName.equals("mark-connection-event") || p_eventName.equals("test-connection-event")))) {
			ConnectionInfo conInfo = (ConnectionInfo) p_obj;
			Long userID = new Long(m_userConfiguration.getUserId());
			log.debug("userid = " + userID);
			vector.add(0, userID);
			vector.add(1, conInfo);
			log.debug("Event is created Successfully  Event = " + p_eventName);
			return new Event(p_eventName, vector);
		}

		return new Event();
	}

	/**
	 * Method setDateFormat.
	 * 
	 * @param dateFormat
	 */
	public void setDateFormat(String dateFormat) {
		Event e = new Event("SET_DATE_FORMAT_EVENT", dateFormat);
		Result result = m_appCI.handleEvent(e);
		if (result.isSuccess()) {
			m_userConfiguration.setTableDateFormat(dateFormat);
		}
		ApplicationContext.setResult(result);
	}

	/* (kein Javadoc)
	 * @see de.belreto.pow.configuration.ConfigurationHandler#getExcelSpaltenzuordnungen()
	 */
	public List<Spaltenzuordnung> getExcelSpaltenzuordnungen() {
		// Delegates straight to ConfigurationHandler; this instance keeps no copy of the column
		// mappings.
		return ConfigurationHandler.getExcelSpaltenzuordnungen();
	}

	/* (kein Javadoc)
	 * @see de.belreto.pow.configuration.ConfigurationHandler#setExcelSpaltenzuordnung(java.util.List)
	 */
	public void setExcelSpaltenzuordnung(List<Spaltenzuordnung> spaltenzuordnungen) {
		ConfigurationHandler.setExcelSpaltenzuordnung(spaltenzuordnungen);
	}

	private Map<PropertyType, Property> getProperties() {
		// Each call reloads from ConfigurationHandler and overwrites the cache; the static
		// accessors call it only while the cache is null.
		this.properties = ConfigurationHandler.getProperties();
		return this.properties;
	}

	private void setProperties(Map<PropertyType, Property> properties) {
		// Writes the whole map back, not a single entry.
		ConfigurationHandler.setProperties(properties);
	}

	/**
	 * Calling getInstance here may construct the singleton and run its load events first. A
	 * missing entry yields the type's default without storing it.
	 */
	public static String getProperty(PropertyType type) {
		if (getInstance().properties == null) {
			getInstance().getProperties();
		}
		Property property = getInstance().properties.get(type);
		if (property == null) {
			property = new Property(type.name(), propertyTypeDefault.get(type));
		}
		return property.getValue();
	}

	public static boolean checkProperty(PropertyType type, String valueToCheck) {
		// The candidate is hashed the same way as the stored admin password, so both sides are
		// compared as digests. For example, checkProperty(AdminPassword, p) is true right after
		// setProperty(AdminPassword, p).
		if (type.equals(PropertyType.AdminPassword)) {
			valueToCheck = encrypt(valueToCheck);
		}
		if (getInstance().properties == null) {
			getInstance().getProperties();
		}
		Property property = getInstance().properties.get(type);
		if (property == null) {
			property = new Property(type.name(), propertyTypeDefault.get(type));
		}
		return property.getValue().equals(valueToCheck);
	}

	public static void setProperty(PropertyType type, String value) {
		if (type.equals(PropertyType.AdminPassword)) {
			value = encrypt(value);
		}
		if (getInstance().properties == null) {
			getInstance().getProperties();
		}
		// Updates the cached map in place and then persists the full map, so the cache and the
		// stored properties stay in step.
		getInstance().properties.put(type, new Property(type.name(), value));
		getInstance().setProperties(getInstance().properties);
	}

	/**
	 * Hex-encoded SHA-1 digest of the string; the string itself if SHA-1 is unavailable.
	 */
	private static String encrypt(String string) {
		MessageDigest digester;
		try {
			digester = MessageDigest.getInstance("SHA-1");
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// With SHA-1 unavailable, setProperty and checkProperty both handle the plain text, so
			// comparisons still agree with each other.
			return string;
		}
		
		// getBytes uses the platform default charset, so digests of non-ASCII input can differ
		// between platforms.
		return HexString.bufferToHex(digester.digest(string.getBytes()), 
			                            "");
	}
}
