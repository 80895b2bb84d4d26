/*
 * Builds the SQL text for a user, group, privilege, location and sequencer schema, and for extra
 * grouping columns on MSP_PROJECTS. Each table has a create-statement constant, and each has an
 * enum whose constants spell its column names. Static methods turn ids and model objects into
 * statements by string concatenation. Numeric values are appended as written, and every text value
 * goes through escape before it is wrapped in quotes. The class keeps no state, so callers decide
 * when and in what order the statements run.
 */
package de.belreto.pow.sps.dao;

import de.belreto.pow.sps.model.Location;
import de.belreto.pow.sps.model.Privilege;
import de.belreto.pow.sps.model.ProjectGroup;
import de.belreto.pow.sps.model.User;
import de.belreto.pow.sps.model.UserGroup;

public class SpsSQL {

    /**
     * Lists the seven tables, and each one has a matching SQL_CREATE_ constant below with the same
     * suffix.
     */
    public static enum TABLES {

        APV_PROJECT_GROUP, APV_PRIVILEGE, APV_USER_GROUP, APV_USER, APV_USER_BY_UGROUP,

        APV_LOCATION, APV_SEQUENCER
    }
    static final String SQL_CREATE_APV_PROJECT_GROUP = "create table APV_PROJECT_GROUP (pgId int PRIMARY KEY,pgName varchar(255))";
    /**
     * sqlCreatePrivilege fills these columns by position from projectGroupId, userGroupId, access,
     * locationId and locationGUID, so the column order here must not change.
     */
    static final String SQL_CREATE_APV_PRIVILEGE = "create table APV_PRIVILEGE (pId int PRIMARY KEY, ppgId int, pugId int, pAccess int, plId int,plGuid varchar(255))";
    static final String SQL_CREATE_APV_USER_GROUP = "create table APV_USER_GROUP (ugId int PRIMARY KEY,ugName varchar(255))";
    static final String SQL_CREATE_APV_USER = "create table APV_USER (uId int PRIMARY KEY,uLogin varchar(255),uName varchar(255))";
    /**
     * The composite key lets a user be linked to a given group only once, so a second insert from
     * sqlCreateUserGroupOfUser for the same pair is rejected by the database.
     */
    static final String SQL_CREATE_APV_USER_BY_UGROUP = "create table APV_USER_BY_UGROUP ( ubguId int , ubgugId  int, PRIMARY KEY(ubguId,ubgugId))";
    static final String SQL_CREATE_APV_LOCATION = "create table APV_LOCATION (lId int PRIMARY KEY,lName varchar(255),lDSN varchar(255),lServer varchar(255),lDatabase varchar(255),lLogin varchar(255),lPassword varchar(255))";
    /**
     * Holds one counter per key, and sqlCreateSequencer starts each new counter at 1.
     */
    static final String SQL_CREATE_APV_SEQUENCER = "create table APV_SEQUENCER (sKey varchar(255) PRIMARY KEY,sMax int)";
    /**
     * Runs only if APV_LOCATION exists, so executing it works as an existence probe and the rows
     * it returns do not matter.
     */
    static final String SQL_CHECK_EXISTANCE_OF_LOCATION_TABLE = "select * from APV_LOCATION";
    static final String SQL_CHECK_EXISTANCE_OF_MSP_PROJECTS_TABLE = "select proj_name from MSP_PROJECTS";
    /**
     * Adds the group id and a one-character visibility flag to every project row, and
     * sqlGetProjects(ProjectGroup, boolean) filters on that flag being 'F'.
     */
    static final String SQL_ALTER_MSP_PROJECTS = "alter table msp_projects add APV_pgId int,APV_pgVisible varchar(1)";

    /**
     * The constant names in these enums match the column names in the statements exactly, so
     * name() can serve as a result-set column label.
     */
    public static enum ProjectGroupFields {

        pgId, pgName,
    }

    public static enum SequencerFields {

        sKey, sMax,
    }

    public static enum UserFields {

        uId, uLogin, uName,
    }

    public static enum UserGroupFields {

        ugId, ugName,
    }

    public static enum ProjectFields {

        PROJ_ID, PROJ_NAME, APV_pgId, APV_pgVisible,
    }

    public static enum LocationFields {

        lId, lName, lDSN, lServer, lDatabase, lLogin, lPassword,
    }

    public static enum PrivilegeFields {

        pId, ppgId, pugId, pAccess, plId, plGuid,
    }

    /** Doubles single quotes so a value can be embedded in an SQL string literal. */
    private static String escape(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    public static String sqlCreateSequencer(String key) {
        return new StringBuilder("insert into APV_SEQUENCER values ('").append(escape(key)).append("',1)").toString();
    }

    public static String sqlGetSequencer(String key) {
        return new StringBuilder("select sMax from APV_SEQUENCER where sKey='").append(escape(key)).append("'").toString();
    }

    /**
     * The value is appended as an unquoted integer, and only the key is escaped and quoted.
     */
    public static String sqlSetSequencer(String key, int value) {
        return new StringBuilder("update APV_SEQUENCER set sMax=").append(value).append(" where sKey='").append(escape(key)).append("'").toString();
    }

    static String sqlGetUserGroupByName(String name) {
        return new StringBuilder("select * from APV_USER_GROUP where ugName='").append(escape(name)).append("'").toString();
    }

    public static String sqlGetUserGroups() {
        return "select * from APV_USER_GROUP order by ugName";
    }

    /**
     * The parameters come as name then id, but the values clause writes the id first because it
     * follows the column order of APV_USER_GROUP.
     */
    public static String sqlCreateUserGroup(String name, int id) {
        return new StringBuilder("insert into APV_USER_GROUP values(").append(id).append(",'").append(escape(name)).append("')").toString();
    }

    /**
     * A null id is appended as the text null, so the where clause compares with null and updates
     * no row.
     */
    public static String sqlUpdateUserGroup(Integer id, String name) {
        return new StringBuilder("update APV_USER_GROUP set ugName='").append(escape(name)).append("' where ugId=").append(id).toString();
    }

    public static String sqlDeleteUserGroup(Integer id) {
        return new StringBuilder("delete from APV_USER_GROUP where ugId=").append(id).toString();
    }

    public static String sqlGetUsers() {
        return "select * from APV_USER order by uName";
    }

    public static String sqlDeleteUser(Integer id) {
        return new StringBuilder("delete from APV_USER where uId=").append(id).toString();
    }

    /**
     * The positional values follow the APV_USER column order, which is id, login, then name.
     */
    public static String sqlCreateUser(int id, String login, String name) {
        return new StringBuilder("insert into APV_USER values(").append(id).append(",'").append(escape(login)).append("','").append(escape(name)).append("')").toString();
    }

    public static String sqlUpdateUser(Integer id, String login, String name) {
        return new StringBuilder("update APV_USER set uName='").append(escape(name)).append("',uLogin='").append(escape(login)).append("' where uId=").append(id).toString();
    }

    public static String sqlGetUserByLogin(String login) {
        return new StringBuilder("select * from APV_USER where uLogin='").append(escape(login)).append("'").toString();
    }

    static String sqlGetProjectGroupByName(String name) {
        return new StringBuilder("select * from APV_PROJECT_GROUP where pgName='").append(escape(name)).append("'").toString();
    }

    public static String sqlGetProjectGroups() {
        return "select * from APV_PROJECT_GROUP order by pgName";
    }

    public static String sqlCreateProjectGroup(String name, int id) {
        return new StringBuilder("insert into APV_PROJECT_GROUP values(").append(id).append(",'").append(escape(name)).append("')").toString();
    }

    public static String sqlUpdateProjectGroup(Integer id, String name) {
        return new StringBuilder("update APV_PROJECT_GROUP set pgName='").append(escape(name)).append("' where pgId=").append(id).toString();
    }

    public static String sqlDeleteProjectGroup(Integer id) {
        return new StringBuilder("delete from APV_PROJECT_GROUP where pgId=").append(id).toString();
    }

    public static String sqlGetProjects() {
        return "select PROJ_ID,APV_pgId,PROJ_NAME,APV_pgVisible from msp_projects order by proj_name";
    }

    /**
     * This has the same name as the group rename above but writes to msp_projects, assigning
     * project id to projectGroupId and storing b as its visibility flag.
     */
    public static String sqlUpdateProjectGroup(Integer id, int projectGroupId, String b) {
        return new StringBuilder("update msp_projects set APV_pgId=").append(projectGroupId).append(", APV_pgVisible='").append(escape(b)).append("' where PROJ_ID=").append(id).toString();
    }

    /**
     * Joins through APV_USER_BY_UGROUP on the group id. The user must be non-null, because getId()
     * is called on it while the string is built.
     */
    public static String sqlGetUserGroupsOfUser(User user) {
        return new StringBuilder("select ugId, ugName from APV_USER_GROUP,APV_USER_BY_UGROUP where ugId=ubgugId and ubguId=").append(user.getId()).append(" order by ugName").toString();
    }

    public static String sqlCreateUserGroupOfUser(int userId, int userGroupId) {
        return new StringBuilder("insert into APV_USER_BY_UGROUP values(").append(userId).append(",").append(userGroupId).append(")").toString();
    }

    public static String sqlDeleteUserGroupOfUser(int userId, int userGroupId) {
        return new StringBuilder("delete from APV_USER_BY_UGROUP where ubguId=").append(userId).append(" and ubgugId=").append(userGroupId).toString();
    }

    public static String sqlGetUsersOfUserGroup(UserGroup userGroup) {
        return new StringBuilder("select uId, uLogin,uName from APV_USER,APV_USER_BY_UGROUP where uId=ubguId and ubgugId=").append(userGroup.getId()).append(" order by uName").toString();
    }

    /**
     * Only four of the seven location columns are read, so lName, lServer and lDatabase are never
     * loaded by these queries.
     */
    public static String sqlGetLocations() {
        return "select lId, lDSN, lLogin, lPassword from APV_LOCATION order by lDSN";
    }

    public static String sqlGetLocation(int id) {
        return new StringBuilder("select lId, lDSN, lLogin, lPassword from APV_LOCATION where lId=").append(id).toString();
    }

    public static String sqlGetLocation(String dsn) {
        return new StringBuilder("select lId, lDSN, lLogin, lPassword from APV_LOCATION where lDSN='").append(escape(dsn)).append("'").toString();
    }

    public static String sqlDeleteLocation(Integer id) {
        return new StringBuilder("delete from APV_LOCATION where lId=").append(id).toString();
    }

    /**
     * The values are positional: id, empty lName, dsn, empty lServer, empty lDatabase, login, then
     * the encrypted password, matching the create statement.
     */
    public static String sqlCreateLocation(Location location) {
        return new StringBuilder("insert into APV_LOCATION values(").append(location.getId()).append(",").
                append("'',").append("'").append(escape(location.getDsn())).append("',").append("'',").
                append("'',").append("'").append(escape(location.getLogin())).append("',").append("'").
                append(escape(location.getEncryptedPassword())).append("'").append(")").toString();
    }

    /**
     * Only dsn, password and login change, and lName, lServer and lDatabase keep their stored
     * values.
     */
    public static String sqlUpdateLocation(Location location) {
        return new StringBuilder("update APV_LOCATION set ").append("lDsn='").append(escape(location.getDsn())).
                append("',").append("lPassword='").append(escape(location.getEncryptedPassword())).append("',").
                append("lLogin='").append(escape(location.getLogin())).append("'").append(" where lId=").append(location.getId()).toString();
    }

    public static String sqlGetPrivileges(ProjectGroup projectGroup, String guid) {
        return new StringBuilder("select pId , ppgId , pugId , pAccess , plId,plGuid from APV_PRIVILEGE where ppgId=").
                append(projectGroup.getId()).append(" and plGuid='").append(escape(guid)).append("'").toString();
    }

    public static String sqlCreatePrivilege(Privilege p) {
        return new StringBuilder("insert into APV_PRIVILEGE values(").append(p.getId()).append(",").append(p.getProjectGroupId()).
                append(",").append(p.getUserGroupId()).append(",").append(p.getAccess()).append(",").append(p.getLocationId()).
                append(",'").append(escape(p.getLocationGUID())).append("')").toString();
    }

    /**
     * Matches on the project group, user group and location id rather than pId, so every row
     * sharing that triple is deleted.
     */
    public static String sqlDeletePrivilege(Privilege p) {
        return new StringBuilder("delete from APV_PRIVILEGE where ").append("ppgId=").append(p.getProjectGroupId()).
                append(" and pugId=").append(p.getUserGroupId()).append(" and plId=").append(p.getLocationId()).toString();
    }

    /**
     * Joins APV_PROJECT_GROUP so that each privilege row also carries its group's pgId and pgName,
     * filtered by user group and location guid.
     */
    public static String sqlGetPrivileges(UserGroup userGroup, String guid) {
        return new StringBuilder("select pId , ppgId , pugId , pAccess , plId,plguid,pgId,pgName " + "from APV_PRIVILEGE,APV_PROJECT_GROUP where  pgId=ppgid and pugId=").
                append(userGroup.getId()).append(" and plGuid='").append(escape(guid)).append("'").toString();
    }

    /**
     * For example, selected=false gives APV_pgVisible<>'F' and selected=true gives
     * APV_pgVisible='F'. A null flag satisfies neither comparison in SQL, so such rows appear in
     * neither list.
     */
    public static String sqlGetProjects(ProjectGroup projectGroup, boolean selected) {
        String filter = " AND APV_pgVisible<>'F' ";
        if (selected)
            filter = " AND APV_pgVisible='F' ";
        return new StringBuilder("select PROJ_ID,APV_pgId,PROJ_NAME,APV_pgVisible from msp_projects where APV_pgId=").
                append(projectGroup.getId()).append(filter).append(" order by proj_name").toString();
    }

    /**
     * Only pAccess is rewritten, and the row is found by its own pId.
     */
    public static String sqlUpdatePrivilege(Privilege privilege) {
        return new StringBuilder("update APV_PRIVILEGE set pAccess=").append(privilege.getAccess()).append(" where pId=").append(privilege.getId()).toString();
    }
}
