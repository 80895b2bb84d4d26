/*
 * Reads and writes user, user group, project group, project, location and privilege records, plus
 * membership links and the project columns added to msp_projects. Each method builds its SQL with
 * the static SpsSQL helpers, logs it at debug level, runs it on the inherited connection and maps
 * rows to model objects by column names taken from the field enums. Create methods take a fresh id
 * from getNextID before inserting, so ids come from a per-key counter in APV_SEQUENCER.
 * createTables and createMspTables build the schema, and the two probe methods test whether it is
 * already there.
 */
package de.belreto.pow.sps.dao;

import static de.belreto.pow.sps.dao.SpsSQL.*;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.control.exception.UnsupportedVersionException;
import de.belreto.pow.loader.msp.ConnectionInfoDSN;
import de.belreto.pow.loader.msp.ConnectionInfoMSSqlServer;
import de.belreto.pow.loader.msp.ConnectionInfoMsAccess;
import de.belreto.pow.sps.model.Location;
import de.belreto.pow.sps.model.Privilege;
import de.belreto.pow.sps.model.PrivilegeEx;
import de.belreto.pow.sps.model.Project;
import de.belreto.pow.sps.model.ProjectGroup;
import de.belreto.pow.sps.model.User;
import de.belreto.pow.sps.model.UserGroup;
import de.belreto.pow.timereport.dao.DAO;
import de.belreto.pow.util.DAOUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Category;

/**
 * Every instance works on the single Connection handed to the public constructor; the class itself
 * opens or commits nothing.
 */
public class SpsDAO extends DAO {

	/**
	 * Shared log4j logger; every SQL string is logged at debug level before it runs.
	 */
	static Category log = Category.getInstance(SpsDAO.class.getName());

	/**
	 * Private, so an instance cannot be built without a connection.
	 */
	private SpsDAO() {}
	
	public SpsDAO(Connection con) {
		super(con);
	}

	/**
	 * Runs the statements in order and stops at the first SQLException, so statements before the
	 * failing one stay applied. If a column or table already exists, the statement that creates it
	 * fails and the method throws.
	 */
	public void createTables() throws SQLException {
		// Adds a project group id and a one-character visibility flag to msp_projects; getProjects
		// and updateProject read and write these.
		executeAndClose("alter table msp_projects add APV_pgId int,APV_pgVisible varchar(1)");
		executeAndClose("create table APV_LOCATION (lId int PRIMARY KEY,lName varchar(255),lDSN varchar(255),lServer varchar(255),lDatabase varchar(255),lLogin varchar(255),lPassword varchar(255))");
		executeAndClose("create table APV_PROJECT_GROUP (pgId int PRIMARY KEY,pgName varchar(255))");
		executeAndClose("create table APV_PRIVILEGE (pId int PRIMARY KEY, ppgId int, pugId int, pAccess int, plId int,plGuid varchar(255))");
		executeAndClose("create table APV_USER (uId int PRIMARY KEY,uLogin varchar(255),uName varchar(255))");
		// Composite key (user id, user group id), so inserting the same membership twice fails.
		executeAndClose("create table APV_USER_BY_UGROUP ( ubguId int , ubgugId  int, PRIMARY KEY(ubguId,ubgugId))");
		executeAndClose("create table APV_USER_GROUP (ugId int PRIMARY KEY,ugName varchar(255))");
		// One row per key holding the last id handed out, used by getNextID.
		executeAndClose("create table APV_SEQUENCER (sKey varchar(255) PRIMARY KEY,sMax int)");
	}

	/**
	 * Probes by selecting from the table; any SQLException, whatever its cause, is taken to mean
	 * the table is missing.
	 */
	public boolean isLocationTableExisting() {
		try {
			executeAndClose("select * from APV_LOCATION");
			return true;
		} catch (SQLException e) {
			//doe nothing
		}
		return false;
	}
	
	/**
	 * Returns a DAO for DSN, Access and SQL Server connection infos and throws
	 * UnsupportedVersionException for any other type.
	 */
	public static SpsDAO getDao(ConnectionInfo connectionInfo, Connection connection) {
		if(connectionInfo instanceof ConnectionInfoDSN||connectionInfo instanceof ConnectionInfoMsAccess||connectionInfo instanceof ConnectionInfoMSSqlServer)
			return new SpsDAO(connection);
		throw new UnsupportedVersionException();
	}
	
	/**
	 * Erzeugt für eine ID die nächsthöhere unter Verwendung des Sequencer Statements
	 * @return newID 
	 * @throws SQLException 
	 */
	public int getNextID(String key) throws SQLException {
		// Gets the next id for key with an optimistic compare-and-set on APV_SEQUENCER and retries
		// until its own update wins. Example: sMax is 41, so newMax is 42 and the update runs with
		// "where sMax=41". If another writer has already moved it to 42, no row matches and
		// updated is 0, so the loop reads 42 again and tries for 43.
		int newMax;
		int updated;
		do {
		log.debug("getNextID - "+ sqlGetSequencer(key));
		ResultSet rs = connection.createStatement().executeQuery(sqlGetSequencer(key));
	
		// No counter row yet for this key: create it through sqlCreateSequencer, then read it back
		// so sMax is always read from an existing row.
		if(!rs.next()){
			close(rs);
			log.debug("getNextID - "+ sqlCreateSequencer(key));
			executeAndClose(sqlCreateSequencer(key));
			log.debug("getNextID - "+ sqlGetSequencer(key));
			rs = connection.createStatement().executeQuery(sqlGetSequencer(key));
			rs.next();
		}
		
		log.debug("getNextID - "+ SequencerFields.sMax.name());
		newMax = rs.getInt(SequencerFields.sMax.name())+1;
		close(rs);
	
		// The log shows the sqlSetSequencer text, but the prepared statement below is what
		// actually runs.
		log.debug("getNextID - "+ sqlSetSequencer(key,newMax));
		PreparedStatement statement = connection.prepareStatement("update APV_SEQUENCER set sMax=? where sKey=? and sMax=?");
		try {
			statement.setInt(1, newMax);
			statement.setString(2, key);
			// The third parameter makes the update conditional on sMax still holding the value
			// just read.
			statement.setInt(3, newMax - 1);
			updated = statement.executeUpdate();
		} finally {
			// Closed in finally so a failed update does not leave the statement open before the
			// exception escapes.
			statement.close();
		}
		} while(updated == 0);
		
		return newMax;
	}
	
	public UserGroup createUserGroup(String name) throws SQLException {
		// The counter key is the table name, so user group ids only ever grow and are never reused
		// after a delete.
		int nextid = getNextID(TABLES.APV_USER_GROUP.name());
		log.debug("createUserGroup - "+sqlCreateUserGroup(name,nextid));
		executeAndClose(sqlCreateUserGroup(name,nextid));
		return new UserGroup(nextid,name);
	}

	public void updateUserGroup(UserGroup userGroup) throws SQLException {
		log.debug("updateUserGroup - "+sqlUpdateUserGroup(userGroup.getId(),userGroup.getName()));
		executeAndClose(sqlUpdateUserGroup(userGroup.getId(),userGroup.getName()));
	}
	
	public void deleteUserGroup(UserGroup userGroup) throws SQLException {
		log.debug("deleteUserGroup - "+ sqlDeleteUserGroup(userGroup.getId()));
		executeAndClose(sqlDeleteUserGroup(userGroup.getId()));
	}

	/**
	 * True when the lookup by name returns at least one row; a match on more than one row also
	 * counts as true.
	 */
	public boolean doesUserGroupNameExist(String name) throws SQLException {
		log.debug("doesUserGroupNameExist - "+sqlGetUserGroupByName(name));
		ResultSet rs = connection.createStatement().executeQuery(sqlGetUserGroupByName(name));
		if(rs.next()){
			close(rs);
			return true;
		}
		close(rs);
		return false;
	}

	/**
	 * rs.next() is not checked. If no group has this name, reading the columns throws
	 * SQLException, which propagates after the result set is closed.
	 */
	public UserGroup getUserGroup(String name) throws SQLException {
		log.debug("getUserGroup - "+sqlGetUserGroupByName(name));
		ResultSet rs = connection.createStatement().executeQuery(sqlGetUserGroupByName(name));
		try {
			rs.next();
			UserGroup userGroup = new UserGroup(rs.getInt(UserGroupFields.ugId.name()),rs.getString(UserGroupFields.ugName.name()));
			return userGroup;
		} finally {
			close(rs);
		}
	}

	public ArrayList<UserGroup> getUserGroups() throws SQLException {
		log.debug("getUserGroups - "+sqlGetUserGroups());
		ResultSet rs = connection.createStatement().executeQuery(sqlGetUserGroups());
		ArrayList<UserGroup> userGroups = new ArrayList<UserGroup>();
		while(rs.next())
			userGroups.add(new UserGroup(rs.getInt(UserGroupFields.ugId.name()),rs.getString(UserGroupFields.ugName.name())));
		close(rs);
		return userGroups;
	}

	public ArrayList<User> getUsers() throws SQLException {
		log.debug("getUsers - "+sqlGetUsers());
		ResultSet rs = connection.createStatement().executeQuery(sqlGetUsers());
		ArrayList<User> users = new ArrayList<User>();
		while(rs.next())
			users.add(new User(rs.getInt(UserFields.uId.name()),rs.getString(UserFields.uLogin.name()),rs.getString(UserFields.uName.name())));
		close(rs);
		return users;
	}

	/**
	 * Unlike getUserGroup, a missing login returns null rather than throwing.
	 */
	public User getUser(String login) throws SQLException {
		log.debug("getUsers(String login) - " + sqlGetUserByLogin(login));
		ResultSet rs = connection.createStatement().executeQuery(sqlGetUserByLogin(login));
		User user = null;
		if(rs.next())
			user = new User(rs.getInt(UserFields.uId.name()),rs.getString(UserFields.uLogin.name()),rs.getString(UserFields.uName.name()));
		close(rs);
		return user;
	}
	
	public void deleteUser(User user) throws SQLException {
		log.debug("deleteUser- "+ sqlDeleteUser(user.getId()));
		executeAndClose(sqlDeleteUser(user.getId()));
	}

	/**
	 * Same pattern as createUserGroup: take the id from the APV_USER counter, insert, then return
	 * a new object with that id.
	 */
	public User createUser(String login, String name) throws SQLException {
		int nextid = getNextID(TABLES.APV_USER.name());
		log.debug("createUser - "+sqlCreateUser(nextid,login,name));
		executeAndClose(sqlCreateUser(nextid,login,name));
		return new User(nextid,login,name);
	}

	public void updateUser(User user) throws SQLException {
		log.debug("updateUser - "+sqlUpdateUser(user.getId(),user.getLogin(),user.getName()));
		executeAndClose(sqlUpdateUser(user.getId(),user.getLogin(),user.getName()));
	}

	/**
	 * Uses the same login query as getUser but only reports whether a row came back.
	 */
	public boolean doesUserLoginExist(String name) throws SQLException {
		log.debug("doesUserLoginExist - "+sqlGetUserByLogin(name));
		ResultSet rs = connection.createStatement().executeQuery(sqlGetUserByLogin(name));
		if(rs.next()){
			close(rs);
			return true;
		}
		close(rs);
		return false;
	}

	public ProjectGroup createProjectGroup(String name) throws SQLException {
		int nextid = getNextID(TABLES.APV_PROJECT_GROUP.name());
		log.debug("createProjectGroup - "+sqlCreateProjectGroup(name,nextid));
		executeAndClose(sqlCreateProjectGroup(name,nextid));
		return new ProjectGroup(nextid,name);
	}

	public void updateProjectGroup(ProjectGroup projectGroup) throws SQLException {
		log.debug("updateProjectGroup - "+sqlUpdateProjectGroup(projectGroup.getId(),projectGroup.getName()));
		executeAndClose(sqlUpdateProjectGroup(projectGroup.getId(),projectGroup.getName()));
	}
	
	public void deleteProjectGroup(ProjectGroup projectGroup) throws SQLException {
		log.debug("deleteProjectGroup - "+ sqlDeleteProjectGroup(projectGroup.getId()));
		executeAndClose(sqlDeleteProjectGroup(projectGroup.getId()));
	}

	public boolean doesProjectGroupNameExist(String name) throws SQLException {
		log.debug("doesProjectGroupNameExist - "+sqlGetProjectGroupByName(name));
		ResultSet rs = connection.createStatement().executeQuery(sqlGetProjectGroupByName(name));
		if(rs.next()){
			close(rs);
			return true;
		}
		close(rs);
		return false;
	}

	/**
	 * Throws SQLException when no row matches, just as getUserGroup does.
	 */
	public ProjectGroup getProjectGroup(String name) throws SQLException {
		log.debug("getProjectGroup - "+sqlGetProjectGroupByName(name));
		ResultSet rs = connection.createStatement().executeQuery(sqlGetProjectGroupByName(name));
		try {
			rs.next();
			ProjectGroup projectGroup = new ProjectGroup(rs.getInt(ProjectGroupFields.pgId.name()),rs.getString(ProjectGroupFields.pgName.name()));
			return projectGroup;
		} finally {
			close(rs);
		}
	}

	public ArrayList<ProjectGroup> getProjectGroups() throws SQLException {
		log.debug("getProjectGroups - "+sqlGetProjectGroups());
		ResultSet rs = connection.createStatement().executeQuery(sqlGetProjectGroups());
		ArrayList<ProjectGroup> projectGroups = new ArrayList<ProjectGroup>();
		while(rs.next())
			projectGroups.add(new ProjectGroup(rs.getInt(ProjectGroupFields.pgId.name()),rs.getString(ProjectGroupFields.pgName.name())));
		close(rs);
		return projectGroups;
	}

	/**
	 * Rows come from msp_projects. Under JDBC, a null APV_pgId reads as 0, and DAOUtil.loadBoolean
	 * turns the varchar(1) flag into the visible value.
	 */
	public ArrayList<Project> getProjects() throws SQLException {
		log.debug("getUsers - "+sqlGetProjects());
		ResultSet rs = connection.createStatement().executeQuery(sqlGetProjects());
		ArrayList<Project> projects = new ArrayList<Project>();
		while(rs.next())
			projects.add(new Project(rs.getInt(ProjectFields.PROJ_ID.name()), rs.getInt(ProjectFields.APV_pgId.name()),rs.getString(ProjectFields.PROJ_NAME.name()), DAOUtil.loadBoolean((rs.getString(ProjectFields.APV_pgVisible.name())))));
		close(rs);
		return projects;
	}

	/**
	 * Uses the three-argument sqlUpdateProjectGroup overload to write the project's group id and
	 * its visibility, converted by DAOUtil.storeBoolean.
	 */
	public void updateProject(Project project) throws SQLException {
		log.debug("updateProject - "+sqlUpdateProjectGroup(project.getId(),project.getProjectGroupId(),DAOUtil.storeBoolean(project.isVisible())));
		executeAndClose(sqlUpdateProjectGroup(project.getId(),project.getProjectGroupId(),DAOUtil.storeBoolean(project.isVisible())));
		
	}

	/**
	 * Declared as Object but returns an ArrayList of UserGroup, so callers must cast.
	 */
	public Object getUserGroupsOfUser(User user) throws SQLException {
		log.debug("getUserGroupsOfUser - "+sqlGetUserGroupsOfUser(user));
		ResultSet rs = connection.createStatement().executeQuery(sqlGetUserGroupsOfUser(user));
		ArrayList<UserGroup> userGroups = new ArrayList<UserGroup>();
		while(rs.next())
			userGroups.add(new UserGroup(rs.getInt(UserGroupFields.ugId.name()),rs.getString(UserGroupFields.ugName.name())));
		close(rs);
		return userGroups;
	}
	
	public void deleteUserGroupOfUser(User user, UserGroup userGroup) throws SQLException {
		log.debug("deleteUserGroupOfUser - "+sqlDeleteUserGroupOfUser(user.getId(),userGroup.getId()));
		executeAndClose(sqlDeleteUserGroupOfUser(user.getId(),userGroup.getId()));
	}
	

	/**
	 * Inserts the membership link and hands back the same group object it was given; a duplicate
	 * link breaks the table's composite key and throws.
	 */
	public UserGroup createUserGroupOfUser(User user, UserGroup userGroup) throws SQLException {
		log.debug("createUserGroupOfUser - "+sqlCreateUserGroupOfUser(user.getId(),userGroup.getId()));
		executeAndClose(sqlCreateUserGroupOfUser(user.getId(),userGroup.getId()));
		return userGroup;
	}

	/**
	 * Declared as Object; the value is an ArrayList of User.
	 */
	public Object getUsersOfUserGroups(UserGroup userGroup) throws SQLException {
		log.debug("getUserOfUserGroups - "+sqlGetUsersOfUserGroup(userGroup));
		ResultSet rs = connection.createStatement().executeQuery(sqlGetUsersOfUserGroup(userGroup));
		ArrayList<User> users = new ArrayList<User>();
		while(rs.next())
			users.add(new User(rs.getInt(UserFields.uId.name()),rs.getString(UserFields.uLogin.name()),rs.getString(UserFields.uName.name())));
		close(rs);
		return users;
	}

	/**
	 * Only id, DSN, login and password are mapped; lName, lServer and lDatabase are not read into
	 * the Location.
	 */
	public ArrayList<Location> getLocations() throws SQLException {
		log.debug("getLocations - "+sqlGetLocations());
		ResultSet rs = connection.createStatement().executeQuery(sqlGetLocations());
		ArrayList<Location> locations = new ArrayList<Location>();
		while(rs.next())
			locations.add(new Location(rs.getInt(LocationFields.lId.name()),rs.getString(LocationFields.lDSN.name()),rs.getString(LocationFields.lLogin.name()),rs.getString(LocationFields.lPassword.name())));
		close(rs);
		return locations;
	}

	public void deleteLocation(Location location) throws SQLException {
		log.debug("deleteLocation- "+ sqlDeleteLocation(location.getId()));
		executeAndClose(sqlDeleteLocation(location.getId()));
	}

	/**
	 * Sets the new id on the caller's own Location object before inserting, then returns that same
	 * object.
	 */
	public Location createLocation(Location location) throws SQLException {
		location.setId(getNextID(TABLES.APV_USER.name()));
		log.debug("createLocation - "+sqlCreateLocation(location));
		executeAndClose(sqlCreateLocation(location));
		return location;
	}

	public void updateLocation(Location location) throws SQLException {
		log.debug("updateLocation - "+sqlUpdateLocation(location));
		executeAndClose(sqlUpdateLocation(location));
	}

	public boolean doesLocationNameExist(String name) throws SQLException {
		log.debug("doesUserLoginExist - "+sqlGetLocation(name));
		ResultSet rs = connection.createStatement().executeQuery(sqlGetLocation(name));
		if(rs.next()){
			close(rs);
			return true;
		}
		close(rs);
		return false;
	}


	/**
	 * Returns an ArrayList of PrivilegeEx typed as Object. Each entry gets the caller's
	 * projectGroup instance, not one read from the row.
	 */
	public Object getPrivileges(ProjectGroup projectGroup, String guid) throws SQLException {
		log.debug("getPrivileges - "+sqlGetPrivileges(projectGroup, guid));
		ResultSet rs = connection.createStatement().executeQuery(sqlGetPrivileges(projectGroup, guid));
		ArrayList<PrivilegeEx> privileges = new ArrayList<PrivilegeEx>();
		while(rs.next()){
			PrivilegeEx privilege = new PrivilegeEx(rs.getInt(PrivilegeFields.pId.name()),rs.getInt(PrivilegeFields.ppgId.name()), rs.getInt(PrivilegeFields.pugId.name()),rs.getInt(PrivilegeFields.pAccess.name()),rs.getInt(PrivilegeFields.plId.name()),rs.getString(PrivilegeFields.plGuid.name()));
			privilege.setProjectGroup(projectGroup);
			privileges.add(privilege);
		}
		close(rs);
		return privileges;
	}

	public void deletePrivilege(Privilege privilege) throws SQLException {
		log.debug("deleteUserGroupOfProjectGroup - "+ sqlDeletePrivilege(privilege));
		executeAndClose(sqlDeletePrivilege(privilege));
	}

	/**
	 * Writes the new id into the caller's Privilege before the insert and returns that same
	 * object.
	 */
	public Privilege createPrivilege(Privilege privilege) throws SQLException {
		int nextid = getNextID(TABLES.APV_PRIVILEGE.name());
		privilege.setId(nextid);
		log.debug("createUserGroupOfProjectGroup - "+sqlCreatePrivilege(privilege));
		executeAndClose(sqlCreatePrivilege(privilege));
		return privilege;
	}

	/**
	 * The query must also return pgId and pgName, because each row builds a fresh ProjectGroup;
	 * the caller's userGroup instance is attached to every entry.
	 */
	public ArrayList<Privilege> getPrivileges(UserGroup userGroup, String guid) throws SQLException {
		log.debug("getPrivileges - "+ sqlGetPrivileges(userGroup, guid));
		ResultSet rs = connection.createStatement().executeQuery(sqlGetPrivileges(userGroup, guid));
		ArrayList<Privilege> privileges = new ArrayList<Privilege>();
		while(rs.next()){
			PrivilegeEx privilegeEx = new PrivilegeEx(rs.getInt(PrivilegeFields.pId.name()),rs.getInt(PrivilegeFields.ppgId.name()), rs.getInt(PrivilegeFields.pugId.name()),rs.getInt(PrivilegeFields.pAccess.name()),rs.getInt(PrivilegeFields.plId.name()),rs.getString(PrivilegeFields.plGuid.name()));
			privilegeEx.setProjectGroup(new ProjectGroup(rs.getInt(ProjectGroupFields.pgId.name()),rs.getString(ProjectGroupFields.pgName.name())));
			privilegeEx.setUserGroup(userGroup);
			privileges.add(privilegeEx);
		}
		close(rs);
		return privileges;
	}
	
	/**
	 * Returns null when no location matches the DSN.
	 */
	public Location getLocation(String dsn) throws SQLException {
		log.debug("getLocalLocation - "+sqlGetLocation(dsn));
		ResultSet rs = connection.createStatement().executeQuery(sqlGetLocation(dsn));
		Location location = null;
		if (rs.next()) 
			location = new Location(rs.getInt(LocationFields.lId.name()),rs.getString(LocationFields.lDSN.name()),rs.getString(LocationFields.lLogin.name()),rs.getString(LocationFields.lPassword.name()));
		close(rs);
		return location;
	}

	/**
	 * Which rows come back for a group and the selected flag is decided by sqlGetProjects; mapping
	 * is the same as in getProjects().
	 */
	public ArrayList<Project> getProjects(ProjectGroup projectGroup, boolean selected) throws SQLException {
		log.debug("getProjects - "+ sqlGetProjects(projectGroup, selected));
		ResultSet rs = connection.createStatement().executeQuery(sqlGetProjects(projectGroup, selected));
		ArrayList<Project> projects = new ArrayList<Project>();
		while(rs.next())
			projects.add(new Project(rs.getInt(ProjectFields.PROJ_ID.name()), rs.getInt(ProjectFields.APV_pgId.name()),rs.getString(ProjectFields.PROJ_NAME.name()), DAOUtil.loadBoolean((rs.getString(ProjectFields.APV_pgVisible.name())))));
		close(rs);
		return projects;
	}

	/**
	 * Returns the same privilege it was given, typed as Object.
	 */
	public Object updatePrivilege(Privilege privilege) throws SQLException {
		log.debug("updatePrivilege - "+sqlUpdatePrivilege(privilege));
		executeAndClose(sqlUpdatePrivilege(privilege));
		return privilege;
	}
	
	/**
	 * Same probe as isLocationTableExisting; any SQLException counts as the table not existing.
	 */
	public boolean isMSP_PROJECT_TableExisting() {
		try {
			executeAndClose("select proj_name from MSP_PROJECTS");
			return true;
		} catch (SQLException e) {
			//doe nothing
		}
		return false;
	}

	/**
	 * Runs each statement of MSPScript.skript in array order. A failure ends the loop with the
	 * exception, after the earlier statements have already run.
	 */
	public void createMspTables() throws SQLException {
		for(int i=0; i<MSPScript.skript.length;i++)
		{
			log.debug(MSPScript.skript[i]);
			executeAndClose(MSPScript.skript[i]);
		}
	}


}
