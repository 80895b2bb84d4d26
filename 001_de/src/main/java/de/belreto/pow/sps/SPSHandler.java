/*
 * Exposes static operations over a database reached through a ConnectionInfo: schema setup, user
 * and user-group administration, project groups, projects, locations, privileges, the stored
 * instance GUID and the stored password hash. Most public methods share one pattern: open a
 * Connection, obtain an SpsDAO or PriviledgesDAO bound to it, run one or more DAO calls, and close
 * the connection in a finally block. Each returns a Result whose boolean, payload and message tell
 * the caller the outcome. An SQLException usually becomes a false Result carrying the exception
 * message, and is logged at debug level. createTables must run first, because later calls read the
 * GUID and password hash it stores.
 */
package de.belreto.pow.sps;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.control.util.Result;
import de.belreto.pow.loader.msp.ConnectionInfoDSN;
import de.belreto.pow.sps.dao.SpsDAO;
import de.belreto.pow.sps.model.Location;
import de.belreto.pow.sps.model.Privilege;
import de.belreto.pow.sps.model.PrivilegedProject;
import de.belreto.pow.sps.model.Project;
import de.belreto.pow.sps.model.ProjectGroup;
import de.belreto.pow.sps.model.User;
import de.belreto.pow.sps.model.UserGroup;
import de.belreto.pow.timereport.dao.FieldsDAO;
import de.belreto.pow.timereport.dao.PriviledgesDAO;
import de.belreto.pow.timereport.dao.TimeReportDAO;
import de.belreto.pow.util.ConnectionUtil;
import de.belreto.util.HexString;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.log4j.Category;

public class SPSHandler {

  /**
   * Returned as the payload of a failed Result by the create methods when a name, login or DSN is
   * taken. Callers can compare the payload with this constant to tell a duplicate apart from an
   * SQL failure, whose payload is the exception message.
   */
  public static final String OBJECT_ALREADY_EXISTS = "OBJECT_ALREADY_EXISTS";
  /**
   * Hashed by encrypt and stored by createTables. checkPassword matches against this hash until
   * savePassword writes a new one.
   */
  private static final String INITIAL_PASSWORD = "Apv1!";

  /**
   * log4j logger; the failure branches below write their SQLException messages here at debug
   * level.
   */
  static Category log = Category.getInstance(SPSHandler.class.getName());

  /**
   * Message strings placed in the third argument of Result; callers receive them together with the
   * payload.
   */
  private static final String ALL_IS_FINE = "All is fine";
  private static final String THERE_WAS_AN_SQLEXCEPTION = "there was an SQLException";
  private static final String OBJECT_EXISTS = "object already exists";

  /**
   * The payload is a Boolean and the success flag is true whatever the check finds. The connection
   * is closed right after the DAO call, with no try block around it.
   */
  public static Result isLocationTableExisting(ConnectionInfo connectionInfo) {
    Connection c = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, c);
    boolean isExisting = dao.isLocationTableExisting();
    ConnectionUtil.closeConnection(c);
    return new Result(true, new Boolean(isExisting), ALL_IS_FINE);
  }

  /**
   * Creates the tables of the SPS, fields, time-report and privileges DAOs on one shared
   * connection, then writes the default password hash and a fresh GUID. The order matters: the
   * defaults go into the privileges tables, so they can only be written after those tables exist.
   */
  public static Result createTables(ConnectionInfo connectionInfo) {
    Connection c = ConnectionUtil.getConnection(connectionInfo);
    try {

      // SPS
      SpsDAO dao = SpsDAO.getDao(connectionInfo, c);
      // An SQLException from this or the next two createTables calls skips every remaining step,
      // so later tables and the defaults are never written.
      dao.createTables();

      // FIELDS
      FieldsDAO fieldsDao = FieldsDAO.getDao(connectionInfo, c);
      fieldsDao.createTables();

      // TIMEREPORT
      TimeReportDAO timeReportDao = TimeReportDAO.getDao(connectionInfo, c);
      timeReportDao.createTables();

      // PRIVILEDGES
      try {
        // Failures while creating the privileges tables are only printed to standard output. The
        // method still goes on to write the defaults, and if that write fails it ends in the outer
        // catch.
        PriviledgesDAO priviledgesDao = PriviledgesDAO.getDao(connectionInfo, c);
        priviledgesDao.createTables();
      } catch (SQLException e) {
        System.out.println(e.getMessage());
      }

      // setting defaults
      PriviledgesDAO priviledgesDAO = PriviledgesDAO.getDao(connectionInfo, c);
      // The password is stored as the hex SHA-1 digest from encrypt, never as plain text.
      // checkPassword and savePassword compare hashes made the same way.
      priviledgesDAO.initializePassword(encrypt(INITIAL_PASSWORD));
      // The GUID written here is what getSPS_GUID returns later, both in createUserGroup and in
      // getGuid.
      priviledgesDAO.initializeGUID(generateGuid());
      return new Result(true, null, ALL_IS_FINE);
    } catch (SQLException e) {
      // Unlike most methods here, the payload uses the localized message of the exception.
      return new Result(false, e.getLocalizedMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      // Runs on success, on a returned failure and on any unchecked exception, so the shared
      // connection is released in every case.
      ConnectionUtil.closeConnection(c);
    }
  }

  /**
   * Builds an identifier string from four values of java.util.Random, each turned to hex by
   * HexString.longToHex and joined without separators. A new Random is seeded on every call, so
   * repeated calls give different strings.
   */
  private static String generateGuid() {
    StringBuffer buffer = new StringBuffer();
    Random random = new Random();
    // Exactly four iterations; the total length depends on how many digits longToHex emits per
    // long.
    for (int i = 0; i < 4; i++) {
      buffer.append(HexString.longToHex(random.nextLong()));
    }
    return buffer.toString();
  }


  /**
   * hash Password with SHA-1, hex encoded; returns the input unchanged if SHA-1 is unavailable
   *
   * @param password
   * @return hashed password
   */
  private static String encrypt(String password) {
    MessageDigest md;
    try {
      md = MessageDigest.getInstance("SHA-1");
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return password;
    }
    // String.getBytes without a charset uses the platform default encoding, so non-ASCII passwords
    // hash to bytes that depend on that default.
    byte[] sha1hash = md.digest(password.getBytes());
    // The empty string is passed as the separator, so the digest bytes come back as one unbroken
    // hex string.
    return HexString.bufferToHex(sha1hash, "");
  }

  /**
   * creates a user group together with a project group of the same name and a privilege linking
   * both at the local location
   */
  public static Result createUserGroup(ConnectionInfo connectionInfo, String text) {
    Connection connection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connection);
    try {
      // The name check runs before anything is created, so a duplicate user-group name leaves the
      // database unchanged and returns OBJECT_ALREADY_EXISTS as the payload.
      if (dao.doesUserGroupNameExist(text)) {
        log.debug("createUserGroup - '" + text + "' already exists");
        return new Result(false, OBJECT_ALREADY_EXISTS, OBJECT_EXISTS);
      }
      // The user group is created before the project-group check, so it exists even when the steps
      // after it return early or throw.
      UserGroup usergroup = dao.createUserGroup(text);
      // If a project group with the same name already exists, the method reports success with the
      // new user group and creates neither a project group nor a privilege.
      if (dao.doesProjectGroupNameExist(text)) {
        log.debug("createProjectGroup - '" + text + "' already exists");
        return new Result(true, usergroup, ALL_IS_FINE);
      }
      ProjectGroup projectgroup = dao.createProjectGroup(text);
      // Uses the private getLocalLocation, which looks the location up by the DSN of this
      // connection. A NumberFormatException there yields an empty Location instead of an error.
      int localLocationId = getLocalLocation(connectionInfo, dao).getId();
      PriviledgesDAO priviledgesDao = PriviledgesDAO.getDao(connectionInfo, connection);
      // The GUID stored by createTables is attached to the new privilege. getPrivileges later
      // filters by a GUID argument.
      String localGUID = priviledgesDao.getSPS_GUID();
      // The literal values 0 and 2 are passed to the Privilege constructor as they stand, together
      // with the ids of both new groups, the local location id and the GUID.
      Privilege privilege = new Privilege(0, projectgroup.getId().intValue(),
          usergroup.getId().intValue(), localLocationId,
          2, localGUID);
      dao.createPrivilege(privilege);
      // The payload is the user group, not the project group or the privilege.
      return new Result(true, usergroup, ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("createUserGroup - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connection);
    }
  }

  public static Result getUserGroups(ConnectionInfo connectionInfo) {
    Connection connection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connection);
    try {
      // The payload is whatever collection the DAO returns; a failure gives the exception message
      // as payload instead.
      return new Result(true, dao.getUserGroups(), ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("getUserGroups - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connection);
    }
  }

  public static Result updateUserGroup(ConnectionInfo connectionInfo, UserGroup userGroup) {
    Connection connection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connection);
    try {
      // Unlike createUserGroup there is no name check here, so renaming to an existing name is
      // left to the database.
      dao.updateUserGroup(userGroup);
      return new Result(true, null, ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("updateUserGroup - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connection);
    }
  }

  public static Result deleteUserGroup(ConnectionInfo connectionInfo, UserGroup userGroup) {
    Connection connection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connection);
    try {
      // Only the user group is passed to the DAO; whether linked memberships or privileges are
      // removed is up to SpsDAO.deleteUserGroup.
      dao.deleteUserGroup(userGroup);
      return new Result(true, null, ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("deleteUserGroup - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connection);
    }
  }


  public static Result getUsers(ConnectionInfo connectionInfo) {
    Connection connection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connection);
    try {
      return new Result(true, dao.getUsers(), ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("getUsers - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connection);
    }
  }

  public static Result getUser(ConnectionInfo connectionInfo, String login) {
    Connection connection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connection);
    try {
      // The payload can be null: updateUser treats a null from this same DAO lookup as a login
      // that nobody uses.
      return new Result(true, dao.getUser(login), ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("getUser - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connection);
    }
  }

  public static Result deleteUser(ConnectionInfo connectionInfo, User user) {
    Connection connection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connection);
    try {
      dao.deleteUser(user);
      return new Result(true, null, ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("deleteUser - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connection);
    }
  }


  public static Result createUser(ConnectionInfo connectionInfo, String login, String userName) {
    Connection connection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connection);
    try {
      // Uniqueness is checked by login, while the debug line logs the display name.
      if (dao.doesUserLoginExist(login)) {
        log.debug("createUser - '" + userName + "' already exists");
        return new Result(false, OBJECT_ALREADY_EXISTS, OBJECT_EXISTS);
      }
      // The payload is the object returned by the DAO, not the two input strings.
      return new Result(true, dao.createUser(login, userName), ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("createUser - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connection);
    }
  }

  public static Result updateUser(ConnectionInfo connectionInfo, User user) {
    Connection connection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connection);
    try {
      // refuse the update if the login already belongs to another user
      User userG = dao.getUser(user.getLogin());
      if (userG == null || userG.getId() == user.getId()) {
        dao.updateUser(user);
        return new Result(true, user, ALL_IS_FINE);
      } else {
        // On a refused update the payload is null and only the message says the object exists,
        // unlike the create methods that put OBJECT_ALREADY_EXISTS in the payload.
        return new Result(false, null, OBJECT_EXISTS);
      }
    } catch (SQLException e) {
      log.debug("updateUser - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connection);
    }
  }



  public static Result createProjectGroup(ConnectionInfo connectionInfo, String text) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      // A duplicate name returns before creation, so the DAO is only asked to insert names that
      // were free at check time.
      if (dao.doesProjectGroupNameExist(text)) {
        log.debug("createProjectGroup - '" + text + "' already exists");
        return new Result(false, OBJECT_ALREADY_EXISTS, OBJECT_EXISTS);
      }
      return new Result(true, dao.createProjectGroup(text), ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("createProjectGroup - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }

  public static Result getProjectGroups(ConnectionInfo connectionInfo) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      return new Result(true, dao.getProjectGroups(), ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("getProjectGroups - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }

  public static Result updateProjectGroup(ConnectionInfo connectionInfo, ProjectGroup projectGroup) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      // No duplicate-name check is made before the update.
      dao.updateProjectGroup(projectGroup);
      return new Result(true, null, ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("updateProjectGroup - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }

  public static Result deleteProjectGroup(ConnectionInfo connectionInfo,
      ProjectGroup projectGroup) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      // Removes only what SpsDAO.deleteProjectGroup removes; privileges that point at this group
      // are not touched here.
      dao.deleteProjectGroup(projectGroup);
      return new Result(true, null, ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("deleteProjectGroup - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }


  public static Result getProjects(ConnectionInfo connectionInfo) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      // Unfiltered project list; getProjectsByUserGroup instead fetches projects per project
      // group.
      return new Result(true, dao.getProjects(), ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("getProjects - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }

  public static Result updateProject(ConnectionInfo connectionInfo, Project project) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      // The payload on success is null, so callers keep their own Project instance as the current
      // state.
      dao.updateProject(project);
      return new Result(true, null, ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("updateProject - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }


  public static Result getUserGroupsOfUser(ConnectionInfo connectionInfo, User user) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      // Returns the groups the given user belongs to, as the DAO resolves them.
      return new Result(true, dao.getUserGroupsOfUser(user), ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("getUserGroupsOfUser - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }


  public static Result deleteUserGroupOfUser(ConnectionInfo connectionInfo, User user,
      UserGroup userGroup) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      // Removes one membership link between the user and the group, leaving both objects in place.
      dao.deleteUserGroupOfUser(user, userGroup);
      return new Result(true, null, ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("deleteUserGroupOfUser - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }

  public static Result createUserGroupOfUser(ConnectionInfo connectionInfo, User user,
      UserGroup userGroup) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      // The payload is the DAO's return value for the new membership link.
      return new Result(true, dao.createUserGroupOfUser(user, userGroup), ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("createUserGroupOfUser - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }

  public static Result getUsersOfUserGroup(ConnectionInfo connectionInfo, UserGroup userGroup) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      // Forwards a single group to the DAO method whose name is plural.
      return new Result(true, dao.getUsersOfUserGroups(userGroup), ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("getUsersOfUserGroup - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }


  /**
   * returns all locations, the local one flagged as local; if the local one is not found,
   * the first location is flagged instead
   */
  public static Result getLocations(ConnectionInfo connectionInfo) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      ArrayList<Location> locations = dao.getLocations();
      // Stays 0 when the lookup throws a NullPointerException, for example when the DAO returns
      // null and getId is called on it. Then only a location with id 0 can match.
      int localId = 0;
      try {
        localId = getLocalLocation(connectionInfo, dao).getId();
      } catch (NullPointerException e) {
        localId = 0;
      }
      boolean found = false;
      // Every location's flag is set explicitly, so stale flags from earlier calls on the same
      // objects are overwritten.
      for (Location location : locations) {
        if (location.getId() == localId) {
          found = true;
          location.setLocal(true);
        } else {
          location.setLocal(false);
        }
      }
      // Example: ids [3, 7] with local id 7 flags only 7. With local id 4, nothing matches and
      // location 3 is flagged. An empty list returns empty with nothing flagged.
      if (locations.size() > 0 && !found) {
        locations.get(0).setLocal(true);
      }
      return new Result(true, locations, ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("getLocations - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }

  /**
   * looks up the location of the current DSN; falls back to an empty location on a
   * NumberFormatException
   */
  private static Location getLocalLocation(ConnectionInfo connectionInfo, SpsDAO dao)
  throws SQLException {
    try {
      // The cast requires the ConnectionInfo to be a ConnectionInfoDSN; any other subtype throws
      // ClassCastException, which is not caught here.
      return dao.getLocation(((ConnectionInfoDSN) connectionInfo).getDSN());
    } catch (NumberFormatException e) {
      // Returns a freshly constructed Location, so callers get whatever id its default constructor
      // sets rather than a null.
      return new Location();
    }
  }


  public static Result deleteLocation(ConnectionInfo connectionInfo, Location location) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      // Deletes whatever the DAO matches for this location; the local-location flag is not
      // consulted.
      dao.deleteLocation(location);
      return new Result(true, null, ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("deleteLocation - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }

  public static Result createLocation(ConnectionInfo connectionInfo, Location location) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      // Uniqueness is checked on the DSN of the location, the same key the local lookup uses.
      if (dao.doesLocationNameExist(location.getDsn())) {
        log.debug("createLocation - '" + location.getDsn() + "' already exists");
        return new Result(false, OBJECT_ALREADY_EXISTS, OBJECT_EXISTS);
      }

      // The parameter is replaced by the DAO's return value, so the payload is the object the DAO
      // returns, not necessarily the caller's instance.
      location = dao.createLocation(location);
      return new Result(true, location, ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("createLocation - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }


  public static Result updateLocation(ConnectionInfo connectionInfo, Location location) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      // The payload is the caller's own object; nothing set by the database is read back.
      dao.updateLocation(location);
      return new Result(true, location, ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("updateLocation - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }


  public static Result getPrivileges(ConnectionInfo connectionInfo,
      ProjectGroup projectGroup, String guid) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      // The DAO receives the GUID as given; createUserGroup stores privileges under the value from
      // getSPS_GUID.
      return new Result(true, dao.getPrivileges(projectGroup, guid), ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("getPrivileges - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }


  public static Result deletePrivilege(ConnectionInfo connectionInfo, Privilege privilege) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      // The payload on success is null, so callers must drop the privilege from their own lists.
      dao.deletePrivilege(privilege);
      return new Result(true, null, ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("deletePrivilege - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }

  public static Result createPrivilege(ConnectionInfo connectionInfo, Privilege privilege) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      // The payload is what the DAO returns for the new privilege.
      return new Result(true, dao.createPrivilege(privilege), ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("createPrivilege - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }



  /**
   * Overload keyed by user group instead of project group; getProjectsByUserGroup calls the
   * matching DAO method once per group.
   */
  public static Result getPrivileges(ConnectionInfo connectionInfo, UserGroup object, String guid) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      return new Result(true, dao.getPrivileges(object, guid), ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("getPrivileges - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }

  /**
   * Public counterpart of the private lookup. Here a NumberFormatException is not caught, and the
   * payload may be whatever the DAO returns for an unknown DSN.
   */
  public static Result getLocalLocation(ConnectionInfo connectionInfo) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      // Same cast as the private helper, so a ConnectionInfo that is not a ConnectionInfoDSN
      // throws ClassCastException.
      Location result = dao.getLocation(((ConnectionInfoDSN) connectionInfo).getDSN());
      return new Result(true, result, ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("getLocalLocation - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }

  public static Result getLocation(ConnectionInfo connectionInfo, String dbname) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      // Looks up a location by an arbitrary DSN, not only the one of this connection.
      Location result = dao.getLocation(dbname);
      return new Result(true, result, ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("getLocalLocation - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }

  /**
   * Collects the privileges of every given user group, keeps one privilege per project group, and
   * expands each kept project group into its projects. Every project is wrapped in a
   * PrivilegedProject with its privilege, its group and the given location.
   */
  public static Result getProjectsByUserGroup(ConnectionInfo connectionInfo,
      ArrayList<UserGroup> userGroups, Location location, String guid,
      boolean onlySelected) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      // Duplicates are expected when one project group is reachable through several of the user
      // groups.
      ArrayList<Privilege> privileges = new ArrayList<Privilege>();
      for (UserGroup userGroup : userGroups) {
        privileges.addAll(dao.getPrivileges(userGroup, guid));
      }
      // Loaded once so each privilege's project group id can be resolved without a query per
      // privilege.
      HashMap<Integer, ProjectGroup> allProjectGroups = getAllProjectGroups(dao);

      // take all projects groups in a map, key is projectgroup object, value is privilege
      // ignore multiple privileges on projectgroups by keeping only one
      HashMap<ProjectGroup, Privilege> filteredPrivilegePerProjectGroup = new HashMap<ProjectGroup, Privilege>();
      for (Privilege privilege : privileges) {
        // put returns null if there was no privilege for that ProjectGroup key
        Privilege privilegeNeu = filteredPrivilegePerProjectGroup.put(
            allProjectGroups.get(privilege.getProjectGroupId()), privilege);

        // if there was already a privilege for that ProjectGroup,
        // keep the one with the higher access value
        if (privilegeNeu != null && privilegeNeu.getAccess() > privilege.getAccess()) {
          // Re-puts the displaced privilege under its own group key, which is the same key because
          // both privileges share the project group id.
          filteredPrivilegePerProjectGroup.put(
              allProjectGroups.get(privilegeNeu.getProjectGroupId()), privilegeNeu);
        }

      }

      ArrayList<PrivilegedProject> finalProjects = new ArrayList<PrivilegedProject>();
      for (Map.Entry<ProjectGroup, Privilege> entry : filteredPrivilegePerProjectGroup.entrySet()) {
        // get all projects for the current projectgroup
        ArrayList<Project> projects = dao.getProjects(entry.getKey(), onlySelected);
        for (Project project : projects) {
          // The same location object is attached to every result, whatever location the privilege
          // names.
          finalProjects.add(new PrivilegedProject(entry.getValue(), entry.getKey(), project, location));
        }
      }
      return new Result(true, finalProjects, ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("getLocalLocation - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }

  /**
   * Keys the project groups by getId. Because each put replaces the previous one, a repeated id
   * keeps the last group listed.
   */
  private static HashMap<Integer, ProjectGroup> getAllProjectGroups(SpsDAO dao)
  throws SQLException {
    ArrayList<ProjectGroup> projectGroupList = dao.getProjectGroups();
    HashMap<Integer, ProjectGroup> allProjectGroups = new HashMap<Integer, ProjectGroup>();
    for (ProjectGroup projectGroup : projectGroupList) {
      allProjectGroups.put(projectGroup.getId(), projectGroup);
    }
    return allProjectGroups;
  }

  public static Result updatePrivilege(ConnectionInfo connectionInfo,
      Privilege privilege) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, connnection);
    try {
      // The payload is what the DAO returns for the update, unlike the other update methods that
      // return null or the input.
      return new Result(true, dao.updatePrivilege(privilege), ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("updatePrivilege - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }

  public static Result getGuid(ConnectionInfo connectionInfo) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    try {
      PriviledgesDAO priviledgesDao = PriviledgesDAO.getDao(connectionInfo, connnection);
      // Returns the GUID written by createTables, read through the privileges DAO rather than
      // SpsDAO.
      return new Result(true, priviledgesDao.getSPS_GUID(), ALL_IS_FINE);
    } catch (SQLException e) {
      log.debug("getGuid - " + THERE_WAS_AN_SQLEXCEPTION + ": " + e.getMessage());
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }


  /**
   * Checks in a fixed order: first the hash of the old password against the stored one, then new
   * against confirm, and only then stores the hash of the new password. Every outcome except an
   * SQLException has success true, so callers must read the payload text to tell them apart.
   */
  public static Result savePassword(ConnectionInfo connectionInfo, char [] old_pw, char [] new_pw, char [] passwordConfirm) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    PriviledgesDAO priviledgesDao = PriviledgesDAO.getDao(connectionInfo, connnection);
    try {
      // A wrong old password returns before the new ones are compared, so nothing is written.
      if (!priviledgesDao.checkPassword(encrypt(new String(old_pw)))) {
        return new Result(true, "Old Password does not match!", "password error");
      }

      // Plain string equality on the two arrays after conversion. Example: "abc" and "abd" differ,
      // so the stored hash stays unchanged.
      if (!new String(new_pw).equals(new String(passwordConfirm))) {
        return new Result(true, "New Password does not match to confirm!", "password error");
      }

      // Stores the hex SHA-1 hash of the new password, in the same form checkPassword compares
      // against.
      priviledgesDao.saveSpsPassword(encrypt(new String(new_pw)));
      return new Result(true, "Password changed", "password checked");
    } catch (SQLException e) {
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }

  public static Result checkPassword(ConnectionInfo connectionInfo, String password) {
    Connection connnection = ConnectionUtil.getConnection(connectionInfo);
    PriviledgesDAO priviledgesDao = PriviledgesDAO.getDao(connectionInfo, connnection);
    try {
      // Hashes the candidate with encrypt and lets the DAO compare. The payload is a Boolean match
      // flag, while the success flag reflects only that no SQLException occurred.
      return new Result(true, new Boolean(priviledgesDao.checkPassword(encrypt(password))), "password checked");
    } catch (SQLException e) {
      return new Result(false, e.getMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connnection);
    }
  }


  public static Result isMSP_PROJECT_TableExisting(ConnectionInfo connectionInfo) {
    Connection c = ConnectionUtil.getConnection(connectionInfo);
    SpsDAO dao = SpsDAO.getDao(connectionInfo, c);
    // No SQLException is handled here, and the connection is closed after the call without a
    // finally block.
    boolean isExisting = dao.isMSP_PROJECT_TableExisting();
    ConnectionUtil.closeConnection(c);
    return new Result(true, new Boolean(isExisting), ALL_IS_FINE);
  }


  public static Result createMspTables(ConnectionInfo connectionInfo) {
    Connection connection = ConnectionUtil.getConnection(connectionInfo);
    try {
      SpsDAO spsDao = SpsDAO.getDao(connectionInfo, connection);
      // Only the tables of SpsDAO.createMspTables are created; the defaults that createTables
      // writes are not touched.
      spsDao.createMspTables();
      return new Result(true, null, ALL_IS_FINE);
    } catch (SQLException e) {
      // Logs the exception with its stack trace at debug level, unlike most methods here, which
      // log only the message.
      log.debug("createMspTables - ", e);
      return new Result(false, e.getLocalizedMessage(), THERE_WAS_AN_SQLEXCEPTION);
    } finally {
      ConnectionUtil.closeConnection(connection);
    }
  }

  
}
