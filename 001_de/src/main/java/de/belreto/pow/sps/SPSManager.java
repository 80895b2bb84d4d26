/*
 * Lazily created singleton that loads a properties file into a shared SpsConfiguration and
 * forwards user, group, project, location, privilege and password operations to the static
 * SPSHandler methods. The connection for most calls is built from that configuration's DSN, login
 * and decrypted password. Every handler call stores its Result in the instance field result, so
 * getLastMessage and getLastObject describe only the most recent call, including internal table
 * checks. Most operations first make sure the tables exist, directly through ensureTablesExist
 * (which throws on failure) or through isDbConnectionGood (which turns failure into false).
 * Changes to the local location are also written back to the properties file.
 */
package de.belreto.pow.sps;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.control.util.Result;
import de.belreto.pow.loader.msp.ConnectionInfoDSN;
import de.belreto.pow.password.LoginManager;
import de.belreto.pow.sps.model.Location;
import de.belreto.pow.sps.model.Privilege;
import de.belreto.pow.sps.model.PrivilegeEx;
import de.belreto.pow.sps.model.PrivilegedProject;
import de.belreto.pow.sps.model.Project;
import de.belreto.pow.sps.model.ProjectGroup;
import de.belreto.pow.sps.model.SpsConfig;
import de.belreto.pow.sps.model.SpsConfiguration;
import de.belreto.pow.sps.model.User;
import de.belreto.pow.sps.model.UserGroup;
import de.belreto.util.ad.ADConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Category;

public class SPSManager {

	public static final String PASSWORD_CHANGED = "Password changed";

	public static final String NEW_PASSWORD_DOES_NOT_MATCH_TO_CONFIRM = "New Password does not match to confirm!";

	public static final String OLD_PASSWORD_DOES_NOT_MATCH = "Old Password does not match!";

	/**
	 * Log4j category used to log the creation of the singleton.
	 */
	static Category log = Category.getInstance(SPSManager.class.getName());
	
	/**
	 * Created on the first getInstance call and kept for the life of the class.
	 */
	private static SPSManager spsManager = null;
	
	/**
	 * Result of the last SPSHandler call made through this instance; every handler call overwrites
	 * it, including the checks inside ensureTablesExist.
	 */
	private Result result;

	/**
	 * Static and shared by all callers; set by loadSpsConfiguration and changed in place by the
	 * location and AD update methods.
	 */
	private static SpsConfiguration configuration;

	private SPSManager(){
	}
	
	/**
	 * The first call builds the instance and loads the configuration file; later calls return the
	 * same instance without reloading it.
	 */
	public static SPSManager getInstance(){
		if (spsManager == null) {
			spsManager = new SPSManager();
			log.debug("New Instance of SPSManager Created");
			loadSpsConfiguration();
		}
		return spsManager;
	}

	private static void loadSpsConfiguration(){
		try {
			// Sets the list delimiter for all PropertiesConfiguration objects so that values
			// containing commas are read as one string instead of being split into a list.
			PropertiesConfiguration.setDelimiter('§');
			PropertiesConfiguration propertiesConfiguration = new PropertiesConfiguration(ResourceNames.SPS_CONFIGURATION_FILE);
		
			SpsConfig spsConfig  = loadConfiguration(propertiesConfiguration);
			configuration = new SpsConfiguration();
			configuration.setConfig(spsConfig);
		}catch(Exception e){
			configuration = new SpsConfiguration();
		}
	}

	/**
	 * Copies the known keys into a new SpsConfig; getString returns null for a missing key, so
	 * absent entries become null fields.
	 */
	private static SpsConfig loadConfiguration(
			PropertiesConfiguration propertiesConfiguration) {
		SpsConfig spsConfig = new SpsConfig();

		spsConfig.setDsn(propertiesConfiguration.getString("DSN"));
		spsConfig.setLogin(propertiesConfiguration.getString("Login"));
		spsConfig.setPassword(propertiesConfiguration.getString("Password"));
		spsConfig.setSpsPassword(propertiesConfiguration.getString("SpsPassword"));
		
		spsConfig.setAdProviderUrl(propertiesConfiguration.getString("adProviderUrl"));
		spsConfig.setAdLogin(propertiesConfiguration.getString("adLogin"));
		spsConfig.setAdSearchString(propertiesConfiguration.getString("adSearchString"));
		
		return spsConfig;
	}

	/**
	 * Reloads the file first so that keys this class does not manage are kept, then overwrites the
	 * managed keys and writes the result back.
	 */
	private static void saveSpsConfiguration() {
		 boolean fileExist = true;
		 PropertiesConfiguration propertiesConfiguration;
		try {
			 propertiesConfiguration = new PropertiesConfiguration(ResourceNames.SPS_CONFIGURATION_FILE);
		}catch(ConfigurationException e){
			 // The file could not be loaded, so an empty configuration is filled and later saved
			 // under the configured file name instead of to a loaded source.
			 fileExist = false;
			propertiesConfiguration = new PropertiesConfiguration();
		}
		saveConfiguration(propertiesConfiguration, configuration.getConfig());
		try {
			if (fileExist){
				propertiesConfiguration.save();
			}else{
				propertiesConfiguration.save(ResourceNames.SPS_CONFIGURATION_FILE);
			}
		} catch (ConfigurationException e) {
			// Save errors are only printed; callers get no signal that the file was not written.
			System.out.println(e.getMessage());
		}
	}

	private static void saveConfiguration(
			PropertiesConfiguration propertiesConfiguration, SpsConfig spsConfig) {
		// Same delimiter as on load, so saved values are not treated as lists.
		PropertiesConfiguration.setDelimiter('§');
		propertiesConfiguration.setProperty("DSN", spsConfig.getDsn());
		propertiesConfiguration.setProperty("Login", spsConfig.getLogin());
		propertiesConfiguration.setProperty("Password", spsConfig.getPassword());
		propertiesConfiguration.setProperty("SpsPassword", spsConfig.getSpsPassword());
		
		propertiesConfiguration.setProperty("adProviderUrl", spsConfig.getAdProviderUrl());
		propertiesConfiguration.setProperty("adLogin", spsConfig.getAdLogin());
		propertiesConfiguration.setProperty("adSearchString", spsConfig.getAdSearchString());
	}

	/**
	 * Returns null when no DSN is configured; the stored password is kept encrypted and only
	 * decrypted here when the connection is built.
	 */
	private ConnectionInfo getLocalConnection() {
		SpsConfig config = configuration.getConfig();
		if (config.getDsn() == null || config.getDsn().length() == 0){
			return null;
		}
		return new ConnectionInfoDSN(0L, "", 
				true, config.getDsn(), config.getLogin(), Location.decrypt(config.getPassword()));
	}

	public Result getResult(){
		return result;
	}
	
	/**
	 * Reads the message of the last handler call; before any call result is null and this throws a
	 * NullPointerException.
	 */
	public static String getLastMessage(){
		return getInstance().getResult().getMessage();
	}
	
	public static Object getLastObject(){
		return getInstance().getResult().getResultData();
	}
	
	/**
	 * Throws ClassCastException if the last result data is not a String.
	 */
	public static String getLastObjectAsMessage(){
		return  (String)getInstance().getResult().getResultData();
	}
	
	/**
	 * Unboxes the result data, so data that is null or not a Boolean makes this throw.
	 */
	private boolean booleanResult(Result result) {
		return (Boolean)result.getResultData();
	}

	private String stringResult(Result result){
		return (String)result.getResultData();
	}
	
	public boolean isLocationTableExisting(ConnectionInfo connectionInfo){
		result = SPSHandler.isLocationTableExisting(connectionInfo);
		return booleanResult(result);
	}
	
	/**
	 * The MSP project table is checked and created before the location tables; each missing set is
	 * created by its own handler call, and a failed creation throws a RuntimeException carrying
	 * the handler message.
	 */
	public void ensureTablesExist(ConnectionInfo connectionInfo){
		if (!isMSP_PROJECT_TableExisting(connectionInfo)){
			result = SPSHandler.createMspTables(connectionInfo);
			if (!result.isSuccess()){
				throw new RuntimeException(result.getMessage());
			}
		}
		if (!isLocationTableExisting(connectionInfo)){
			result = SPSHandler.createTables(connectionInfo);
			if (!result.isSuccess()){
				throw new RuntimeException(result.getMessage());
			}
		}
	}
	
	private boolean isMSP_PROJECT_TableExisting(ConnectionInfo connectionInfo) {
		result = SPSHandler.isMSP_PROJECT_TableExisting(connectionInfo);
		return booleanResult(result);
	}
	
	/**
	 * Returns null on handler failure; the reason is then available through getLastMessage.
	 */
	public UserGroup createUserGroup(String name) {
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.createUserGroup(connectionInfo, name);
		if (result.isSuccess()){
			return (UserGroup) result.getResultData();
		}
		return null;
	}

	/**
	 * Returns nothing; success or failure can only be read from getResult afterwards.
	 */
	public void deleteUserGroup(UserGroup userGroup) {
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.deleteUserGroup(connectionInfo, userGroup);
	}

	public UserGroup updateUserGroup(UserGroup userGroup) {
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.updateUserGroup(connectionInfo, userGroup);
		if (result.isSuccess()){
			return (UserGroup) result.getResultData();
		}
		return null;
	}
	
	/**
	 * The handler's data is cast unchecked to a list of UserGroup.
	 */
	public ArrayList<UserGroup> getUserGroups(){
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.getUserGroups(connectionInfo);
		if (result.isSuccess()){
			return (ArrayList<UserGroup>) result.getResultData();
		}
		return null;
	}
	
	public ArrayList<User> getUsers(){
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.getUsers(connectionInfo);
		if (result.isSuccess()){
			return (ArrayList<User>) result.getResultData();
		}
		return null;
	}
	
	public User getUser(String login){
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.getUser(connectionInfo, login);
		if (result.isSuccess()){
			return (User) result.getResultData();
		}
		return null;
	}
	
	public void deleteUser(User user){
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.deleteUser(connectionInfo, user);
	}
	
	public User createUser(String login, String name){
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.createUser(connectionInfo, login, name);
		if (result.isSuccess()){
			return (User) result.getResultData();
		}
		return null;
	}
	
	public User updateUser(User user) {
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.updateUser(connectionInfo, user);
		if (result.isSuccess()){
			return (User) result.getResultData();
		}
		return null;
	}
	
	public ProjectGroup createProjectGroup(String name) {
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.createProjectGroup(connectionInfo, name);
		if (result.isSuccess()){
			return (ProjectGroup) result.getResultData();
		}
		return null;
	}

	public void deleteProjectGroup(ProjectGroup projectGroup) {
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.deleteProjectGroup(connectionInfo, projectGroup);
	}

	public ProjectGroup updateProjectGroup(ProjectGroup projectGroup) {
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.updateProjectGroup(connectionInfo, projectGroup);
		if (result.isSuccess()){
			return (ProjectGroup) result.getResultData();
		}
		return null;
	}

	public ArrayList<ProjectGroup> getProjectGroups(){
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.getProjectGroups(connectionInfo);
		if (result.isSuccess()){
			return (ArrayList<ProjectGroup>) result.getResultData();
		}
		return null;
	}

	public ArrayList<Project> getProjects(){
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.getProjects(connectionInfo);
		if (result.isSuccess()){
			return (ArrayList<Project>) result.getResultData();
		}
		return null;
	}
	
	public Project updateProject(Project project) {
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.updateProject(connectionInfo, project);
		if (result.isSuccess()){
			return (Project) result.getResultData();
		}
		return null;
	}
	
	/**
	 * Reads the memberships from the local database only.
	 */
	public ArrayList<UserGroup> getUserGroupsOfUser(User user) {
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.getUserGroupsOfUser(connectionInfo, user);
		if (result.isSuccess()){
			return (ArrayList<UserGroup>) result.getResultData();
		}
		return null;
	}
	
	public void deleteUserGroupOfUser(User user, UserGroup userGroup){
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.deleteUserGroupOfUser(connectionInfo, user, userGroup);
	}
	
	public UserGroup createUserGroupOfUser(User user, UserGroup userGroup){
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.createUserGroupOfUser(connectionInfo, user, userGroup);
		if (result.isSuccess()){
			return (UserGroup) result.getResultData();
		}
		return null;
	}

	public ArrayList<User> getUsersOfUserGroup(UserGroup userGroup) {
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.getUsersOfUserGroup(connectionInfo, userGroup);
		if (result.isSuccess()){
			return (ArrayList<User>) result.getResultData();
		}
		return null;
	}

	/**
	 * If the local database cannot be reached or the query fails, falls back to a list holding at
	 * most the single location stored in the configuration file.
	 */
	public ArrayList<Location> getLocations() {
		ConnectionInfo connectionInfo = getLocalConnection();
		if (!isDbConnectionGood(connectionInfo))
			return getOnlyLocalLocation();
		
		result = SPSHandler.getLocations(connectionInfo);
		if (result.isSuccess()){
			return (ArrayList<Location>) result.getResultData();
		}
		return getOnlyLocalLocation();
	}

	/**
	 * Empty when no DSN is configured, otherwise exactly one entry, the location held in the
	 * configuration.
	 */
	private ArrayList<Location> getOnlyLocalLocation() {
		ArrayList<Location> locations = new ArrayList<Location>();
		SpsConfig spsConfig = configuration.getConfig();
		if (spsConfig.getDsn() != null && spsConfig.getDsn().length() > 0){
			locations.add(configuration.getLocation());
		}
		return locations;
	}

	public void deleteLocation(Location location) {
		// A local location exists only in the configuration file, so it is cleared there and
		// saved; the database is not touched.
		if (location.isLocal()) {
			configuration.clearLocation();
			saveSpsConfiguration();
		} else {
			ConnectionInfo connectionInfo = getLocalConnection();
			// A remote location is silently left in place when the local database is unreachable.
			if (!isDbConnectionGood(connectionInfo))
				return;
	
			result = SPSHandler.deleteLocation(connectionInfo, location);
		}
	}

	public Location createLocation(Location location) {
		// A local location is first written to the configuration file, so getLocalConnection below
		// already uses its connection data.
		if (location.isLocal()){
			configuration.setLocation(location);
			saveSpsConfiguration();
		}
		ConnectionInfo connectionInfo = getLocalConnection();
		if (!isDbConnectionGood(connectionInfo)){
			//alle Laufwerkangaben versuchen unter local zu saven
			if (!location.isLocal()){
				location.setLocal(true);
				// The retry takes the local branch, so the location is saved to the configuration
				// file; if the database is still unreachable the second pass returns null.
				return createLocation(location);
			}
			return null;
		}

		result = SPSHandler.createLocation(connectionInfo, location);
		if (result.isSuccess()){
			return (Location) result.getResultData();
		}
		// If the local location's row already exists, its id is looked up by DSN and copied onto
		// the passed object, and the row is updated instead; an already existing non-local
		// location returns null.
		if (result.getResultData() == "OBJECT_ALREADY_EXISTS"){
			if (location.isLocal()){
				result = SPSHandler.getLocation(connectionInfo, location.getDsn());
				location.setId(((Location)result.getResultData()).getId());
				result = SPSHandler.updateLocation(connectionInfo, location);
				if (result.isSuccess()){
					return (Location) result.getResultData();
				} else {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Copies login, provider URL, search string and password from the AD settings into the shared
	 * config and saves the file.
	 */
	public void updateAdConfiguration(ADConfig adConfig) {
		SpsConfig spsConfig = configuration.getConfig();
		spsConfig.setAdLogin(adConfig.getLogin());
		spsConfig.setAdProviderUrl(adConfig.getProviderUrl());
		spsConfig.setAdSearchString(adConfig.getSuchString());
		spsConfig.setAdPassword(adConfig.getPasswort());
		saveSpsConfiguration();
		
	}
	
	public Location updateLocation(Location location) {
		// A local location change also resets the server login state in LoginManager before the
		// database row is updated.
		if (location.isLocal()){
			configuration.setLocation(location);
			saveSpsConfiguration();
			LoginManager.getInstance().resetServerLoggedIn();
		}
		
		ConnectionInfo connectionInfo = getLocalConnection();
		// Rebuilds the connection from the just updated configuration instead of reusing
		// connectionInfo.
		if (!isDbConnectionGood()){
			return null;
		}
		
		result = SPSHandler.updateLocation(connectionInfo, location);
		if (result.isSuccess()){
			return (Location) result.getResultData();
		}
		return null;
	}

	/**
	 * User groups come from the given location's database and are indexed by id; privileges come
	 * from the local database filtered by that location's GUID, and each privilege gets the group
	 * with its user group id, or null if none matches.
	 */
	public ArrayList<PrivilegeEx> getPrivileges(ProjectGroup projectGroup,
			Location location) {
		
		HashMap<Integer, UserGroup> userGroupsMap = getUserGroupsAsMap(location);

		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		
		result = SPSHandler.getPrivileges(connectionInfo, projectGroup, getGuid(location));
		if (!result.isSuccess()){
			return null;
		}
		ArrayList<PrivilegeEx> privileges = (ArrayList<PrivilegeEx>)result.getResultData();
		for (PrivilegeEx privilege : privileges) {
			privilege.setUserGroup(userGroupsMap.get(privilege.getUserGroupId()));
		}
		
		if (result.isSuccess()){
			return privileges;
		}
		return null;
	}

	/**
	 * A null group list gives an empty map; groups with the same id keep the last one read.
	 */
	private HashMap<Integer, UserGroup> getUserGroupsAsMap(Location location) {
		ArrayList<UserGroup> userGroups = getUserGroups(location);
		HashMap<Integer, UserGroup> userGroupsMap = new HashMap<Integer, UserGroup>();
		if (userGroups != null) {
			for (UserGroup userGroup : userGroups) {
				userGroupsMap.put(userGroup.getId(), userGroup);
			}
		}
		return userGroupsMap;
	}
	
	/**
	 * Does nothing when the local database is unreachable; result then holds the failed table
	 * check.
	 */
	public void deletePrivilege(Privilege privilege) {
		ConnectionInfo connectionInfo = getLocalConnection();
		if (!isDbConnectionGood(connectionInfo))
			return;

		result = SPSHandler.deletePrivilege(connectionInfo, privilege);
	}
	
	public Privilege createPrivilege(Privilege privilege){
		ConnectionInfo connectionInfo = getLocalConnection();
		if (!isDbConnectionGood(connectionInfo))
			return null;

		result = SPSHandler.createPrivilege(connectionInfo, privilege);
		if (result.isSuccess()){
			return (Privilege) result.getResultData();
		}
		return null;
	}

	/**
	 * Returns null both when the database is unreachable and when the handler query fails.
	 */
	public ArrayList<PrivilegeEx> getPrivileges(UserGroup userGroup, String guid) {
		ConnectionInfo connectionInfo = getLocalConnection();
		if (!isDbConnectionGood(connectionInfo))
			return null;
		
		result = SPSHandler.getPrivileges(connectionInfo, userGroup, guid);
		if (result.isSuccess()){
			return (ArrayList<PrivilegeEx>) result.getResultData();
		}
		return null;
	}

	public Location getLocalLocation() {
		ConnectionInfo connectionInfo = getLocalConnection();
		if (!isDbConnectionGood(connectionInfo))
			return null;

		result = SPSHandler.getLocalLocation(connectionInfo);
		if (result.isSuccess()){
			return (Location) result.getResultData();
		}
		return null;
	}

	public SpsConfiguration getConfiguration() {
		return configuration;
	}
	
	/**
	 * Builds the connection from the current configuration on every call.
	 */
	public boolean isDbConnectionGood(){
		return isDbConnectionGood(getLocalConnection());
	}

	/**
	 * No DSN means false; otherwise any RuntimeException while checking or creating tables counts
	 * as no connection, and as a side effect missing tables may be created.
	 */
	public boolean isDbConnectionGood(ConnectionInfo connectionInfo){
		if (connectionInfo == null)
			return false;
		
		try{
			ensureTablesExist(connectionInfo);
		} catch (RuntimeException e){
			//TODO Prüfung auf genauen Fehler
			return false;
		}
		return true;
	}

	/**
	 * Returns an empty list when the local database is unreachable; otherwise the user's groups
	 * and the GUID are read from the local database and projects are collected from each
	 * location's own database.
	 */
	public ArrayList<PrivilegedProject> getProjectsByUser(User user, boolean selected) {
		ArrayList<PrivilegedProject> privilegedProjects = new ArrayList<PrivilegedProject>();
		ConnectionInfo connectionInfo = getLocalConnection();
		if (!isDbConnectionGood())
			return privilegedProjects;
							
		ArrayList<UserGroup> userGroups = getUserGroupsOfUser(user);
		ArrayList<Location> locations = getLocations();
		String guid = getLocalGuid();
		for (Location location : locations) {
			connectionInfo = location.getConnection();
			// A table check that fails on a remote location throws here and aborts the whole
			// collection.
			ensureTablesExist(connectionInfo);
			ArrayList<PrivilegedProject> projects = getProjectsByUserGroups(connectionInfo, userGroups, location, guid, selected);
			// Locations whose query failed are skipped, so the list can be partial.
			if (projects != null) {
				privilegedProjects.addAll(projects);
			}
		}
		return privilegedProjects;
	}

	/**
	 * Does not check tables itself; callers must pass a connection whose tables exist.
	 */
	public ArrayList<PrivilegedProject> getProjectsByUserGroups(ConnectionInfo connectionInfo, ArrayList<UserGroup> userGroups, Location location, String guid, boolean selected) {
		result = SPSHandler.getProjectsByUserGroup(connectionInfo, userGroups, location, guid, selected);
		if (result.isSuccess()){
			return (ArrayList<PrivilegedProject>) result.getResultData();
		}
		return null;
	}

	/**
	 * Unlike createPrivilege and deletePrivilege, an unreachable database makes this throw from
	 * ensureTablesExist instead of returning null.
	 */
	public Privilege updatePrivilege(Privilege privilege) {
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.updatePrivilege(connectionInfo, privilege);
		if (result.isSuccess()){
			return (Privilege) result.getResultData();
		}
		return null;
	}

	/**
	 * Uses the given location's own connection, not the configured local one.
	 */
	public ArrayList<UserGroup> getUserGroups(Location location) {
		ConnectionInfo connectionInfo = location.getConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.getUserGroups(connectionInfo);
		if (result.isSuccess()){
			return (ArrayList<UserGroup>) result.getResultData();
		}
		return null;
	}

	/**
	 * GUID of the database behind the given location; getLocalGuid reads it from the configured
	 * local connection.
	 */
	public String getGuid(Location location) {
		ConnectionInfo connectionInfo = location.getConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.getGuid(connectionInfo);
		if (result.isSuccess()){
			return (String) result.getResultData();
		}
		return null;
	}

	public String getLocalGuid() {
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		result = SPSHandler.getGuid(connectionInfo);
		if (result.isSuccess()){
			return (String) result.getResultData();
		}
		return null;
	}

	/**
	 * On success returns the handler's message string; on failure throws a RuntimeException whose
	 * text joins the handler message and result data with a space.
	 */
	public String savePassword(char[] oldPassword, char[] newPassword, char[] newpasswordConfirm) {
		ConnectionInfo connectionInfo = getLocalConnection();
		ensureTablesExist(connectionInfo);
		
		result = SPSHandler.savePassword(connectionInfo, oldPassword, newPassword, newpasswordConfirm);
		if (result.isSuccess()){
			return stringResult(result);
		}
		throw new RuntimeException(result.getMessage() + " " + result.getResultData());
	}

	/**
	 * Returns false when the database is unreachable, but a failing handler call throws instead of
	 * returning false.
	 */
	public boolean checkPassword(String password){
		ConnectionInfo connectionInfo = getLocalConnection();
		if (!isDbConnectionGood(connectionInfo))
			return false;

		result = SPSHandler.checkPassword(connectionInfo, password);
		if (result.isSuccess()){
			return booleanResult(result);
		}
		
		throw new RuntimeException(result.getMessage() + " " + result.getResultData());
	}
}
