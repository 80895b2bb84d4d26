/*
 * Holds one user's settings: identity, menu and feature flags, language, table column widths,
 * table layouts, date formats and a map of database connections keyed by ID, one of which may be
 * marked. addOption fills the settings from key/value properties. saveConnection, deleteConnection
 * and markConnection keep the connection map and the marked connection in step. equals compares
 * connections by their concrete connection type.
 */
package de.belreto.pow.configuration.model;

import de.belreto.pow.configuration.ConfigurationDAO;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.loader.msp.ConnectionInfoDSN;
import de.belreto.pow.loader.msp.ConnectionInfoMSSqlServer;
import de.belreto.pow.loader.msp.ConnectionInfoMsAccess;
import de.belreto.util.model.Property;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Category;

public class UserConfiguration {

	static Category log = Category.getInstance(UserConfiguration.class.getName());

	private long m_userId = 0;
	private String m_name = "";
	private String m_shortName = "";
	private boolean m_menu = false;
	private HashMap<Long, ConnectionInfo> m_connections;
	private Long languageId = null;
	private ConnectionInfo m_markedConnection = null;
	/**
	 * Starts as CLIENT_VERSION; addOption replaces it when a "version" property arrives.
	 */
	private String m_version = CLIENT_VERSION;
	private boolean m_featureList;
	private String m_directoryLocation;
	private int dbConnectionTableColumnWidth[];
	private int loadProjectTableColumnWidth[];
	private WepTables tables;
	private String tableDateFormat;
	private String ganttDateFormat;

	public final static String CLIENT_VERSION = "client";
	public final static String SERVER_VERSION = "server";


	/**
	 * The width arrays take their sizes from the column name arrays in ConfigurationDAO, so
	 * addOption can only store widths for indexes below those lengths; the feature list starts
	 * enabled and the connection map empty.
	 */
	public UserConfiguration() {
	  setFeatureList(Boolean.toString(true));
	  m_directoryLocation = null;
	  dbConnectionTableColumnWidth = new
	      int[ConfigurationDAO.dbConnectionTableColumnName.length];
	  loadProjectTableColumnWidth = new
	      int[ConfigurationDAO.loadProjectTableColumnName.length];
	  m_connections = new HashMap<Long, ConnectionInfo>();
	  tables = null;
	}
	
	/**
	 * method checks whether the connections of this object are equal to the given connections
	 * @param p_connections
	 * @return boolean value true if both are equal else false
	 */
	public boolean isEqualConnections(HashMap<Long, ConnectionInfo> p_connections) {
		// Maps of different sizes are unequal at once. With equal sizes, each key of this map is
		// looked up in the argument; a missing key gives null, which passes no instanceof test and
		// falls to the final else, so the result is false.
		long count1 = m_connections.size();
		long count2 = p_connections.size();
		log.debug("In usrConf.isEqualConnections(): count 1 = " +count1);
		log.debug("In usrConf.isEqualConnections(): count 2 = " +count2);
		if (count1 == count2) {
			ConnectionInfoMsAccess value1, value2;
			Iterator it1 = m_connections.keySet().iterator();
			while (it1.hasNext()) {
				Long key = (Long) it1.next();
				log.debug("key = " +key);
				Object obj1 =  m_connections.get(key);
				Object obj2 = p_connections.get(key);
				// Two entries only match when both are of the same one of the three connection
				// types and equal by that type's equals; any other type, even the same on both
				// sides, returns false.
				if (obj1 instanceof ConnectionInfoMsAccess && obj2 instanceof ConnectionInfoMsAccess ) {
					value1 = (ConnectionInfoMsAccess) obj1;
					value2 = (ConnectionInfoMsAccess) obj2;
					if(!value1.equals( value2)) {
						log.debug(" Access No Match");
						return false;
					} 
				}	else if(obj1 instanceof ConnectionInfoDSN && obj2 instanceof ConnectionInfoDSN ) {
					ConnectionInfoDSN v1 = (ConnectionInfoDSN) obj1;
					ConnectionInfoDSN v2 = (ConnectionInfoDSN) obj2;
					if(!v1.equals( v2)) {
						log.debug(" DSN No Match");
						return false;
					}
				}	else if(obj1 instanceof ConnectionInfoMSSqlServer && obj2 instanceof ConnectionInfoMSSqlServer ) {
					ConnectionInfoMSSqlServer v1 = (ConnectionInfoMSSqlServer) obj1;
					ConnectionInfoMSSqlServer v2 = (ConnectionInfoMSSqlServer) obj2;
					if(!v1.equals( v2)) {
						log.debug(" MSSqlServer No Match");
						return false;
					}
				}	else { 
					log.debug("Instance No Match");
					return false;
				} 
			}
			// everything equals
			log.debug("True from equalconnections");
			return true;
		}
		log.debug("Count1 <> Count2 ");
		return false;
	}

	/**
	 * method checks if the marked connection of this object and the parameter object are same
	 * @param p_connection
	 * @return true if both are of the same type and equal, else false
	 */
	public boolean isEqualMarkedConnection(ConnectionInfo p_connection) {
		log.debug("In isEqualMarkedConnection() : " +p_connection);
		ConnectionInfoMsAccess conn;
		// Each branch first requires the marked connection here to be of the argument's type, then
		// defers to that type's equals.
		if(p_connection instanceof ConnectionInfoMsAccess) {
			log.debug("In isEqualMarkedConnection() : param instanceof MsAccess");
			if(!(m_markedConnection instanceof ConnectionInfoMsAccess)) {
				log.debug("In isEqualMarkedConnection() : but this. not instanceof MsAccess");
				return false;
			}
			conn = (ConnectionInfoMsAccess) m_markedConnection;
			if(!conn.equals(p_connection)) {
				log.debug("In isEqualMarkedConnection() : MsAccess-Equals failed");
				return false;	
			}
		}	else if(p_connection instanceof ConnectionInfoDSN) {
			log.debug("In isEqualMarkedConnection() : param instanceof DSN");
			if(!(m_markedConnection instanceof ConnectionInfoDSN)) {
				log.debug("In isEqualMarkedConnection() : but this. not instanceof DSN");
				return false;
			}
			ConnectionInfoDSN conn1  = (ConnectionInfoDSN) m_markedConnection;
			if(!conn1.equals(p_connection)) {
				log.debug("In isEqualMarkedConnection() : DSN-Equals failed");
				return false;
			}
		}	else if(p_connection instanceof ConnectionInfoMSSqlServer) {
			log.debug("In isEqualMarkedConnection() : param instanceof SQL");
			if(!(m_markedConnection instanceof ConnectionInfoMSSqlServer)) {
				log.debug("In isEqualMarkedConnection() : but this. not instanceof SQL");
				return false;
			}
			ConnectionInfoMSSqlServer conn1  = (ConnectionInfoMSSqlServer) m_markedConnection;
			if(!conn1.equals(p_connection)) {
				log.debug("In isEqualMarkedConnection() : SQL-Equals failed");
				return false;
			}
		}	else { 
			log.debug("In isEqualMarkedConnection() : no match with any instance");
			// A null argument reaches this branch and gives true only when nothing is marked here
			// either; a marked connection here against a null argument gives false.
			return p_connection == null && m_markedConnection == null; 
		}	
			// everything equal for markedconnection
		return true;
	}

	public boolean equals(Object p_obj) {

    // Only identity, menu flag, connections, language and marked connection are compared; version,
    // feature list, directory, column widths, tables and date formats are ignored.
    if (p_obj instanceof UserConfiguration) {
			UserConfiguration uConfig = (UserConfiguration)p_obj;
			log.debug("menu :" +uConfig.isMenuEnabled() +" vs " +isMenuEnabled());
			log.debug("name :" +uConfig.getName() +" vs " +getName());
			log.debug("short :" +uConfig.getShortName() +" vs " +getShortName());
			log.debug("id :" +uConfig.getUserId() +" vs " +getUserId());
			// The checks run left to right and stop at the first failure, so the connection
			// comparisons run only when the simple fields already agree; two null language IDs
			// count as equal.
			if( uConfig.isMenuEnabled() == isMenuEnabled() &&
					uConfig.getName().equals(getName()) && 
					uConfig.getShortName().equals(getShortName()) &&
					uConfig.getUserId() == getUserId() &&
					isEqualConnections(uConfig.getConnections()) &&
					(uConfig.getLanguageId() == null ? getLanguageId() == null : uConfig.getLanguageId().equals(getLanguageId())) &&
					isEqualMarkedConnection( uConfig.getMarkedConnection())	) {
				return true;
			} 
		}
		log.debug("Ret false from equals of UserConf");
		return false;
	}

	public void setUserId( long p_userId) {
		m_userId = p_userId;
	}
	
	public void setName (String p_name) {
		m_name = p_name;
	}

	public void setShortName (String p_shortName) {
		m_shortName = p_shortName;
	}

	public void setVersion (String version) {
		m_version = version;
	}
	
	public void setFeatureList (String featureList) {
		// Only the exact string "true" enables the list, so "TRUE" or "yes" disables it; a null
		// argument throws NullPointerException.
		m_featureList = featureList.equals("true");
	}

	public void setFeatureList (boolean featureList) {
		m_featureList = featureList;
	}
	
	public String getFeatureListAsString() {
	  if(m_featureList) return "true";
	  else return "false";
	}

	public boolean getFeatureList () {
		return m_featureList;
	}

	/**
	 * The first five keys are tested as one else-if chain, while version, feature_list and
	 * dateformat are checked separately afterwards; keys matching none of them are ignored.
	 */
	public void addOption(Property option) {
		log.debug("addOption: "+option+"<>"+"dbconnection_table_col_");
		if (option.getKey().equals("language")) {
			// Long.parseLong throws NumberFormatException for a value that is not a whole number.
			setLanguageId(Long.parseLong(option.getValue()));
		} else
			if (option.getKey().equals("menu")){
				// Boolean.valueOf accepts "true" in any letter case; every other value turns the
				// menu off.
				setMenuEnabled(Boolean.valueOf(option.getValue()));
			} else
			    if (option.getKey().equals("directorylocation")) {
							setDirectoryLocation(option.getValue());
			    } else
					if (option.getKey().startsWith("dbconnection_table_col_")) {
						// The column index is the text after the prefix: key
						// "dbconnection_table_col_2" with value "150" stores 150 at index 2; an
						// index at or beyond the array length throws
						// ArrayIndexOutOfBoundsException.
						int index = Integer.parseInt(option.getKey().substring("dbconnection_table_col_".length()));
						dbConnectionTableColumnWidth[index] = Integer.parseInt(option.getValue());
					} else
						if (option.getKey().startsWith("loadproject_table_col_")) {
									  // Same scheme as the connection table widths, applied to the
									  // load project table.
									  int index = Integer.parseInt(option.getKey().substring("loadproject_table_col_".length()));
									  loadProjectTableColumnWidth[index] = Integer.parseInt(option.getValue());
								}
		if(option.getKey().equals("version")) setVersion(option.getValue());
		if(option.getKey().equals("feature_list")) setFeatureList(option.getValue());
		// Only the table date format is read from options; the Gantt date format is set solely
		// through its setter.
		if(option.getKey().equals("dateformat")) setTableDateFormat(option.getValue());
	}


	public void setMenuEnabled(boolean p_value) {
		m_menu = p_value;
	}

	public void setLanguageId( Long p_languageId) {
		languageId = p_languageId;
	}

	/**
	 * Replaces the map reference itself; the marked connection is left as is, so it may name an ID
	 * absent from the new map.
	 */
	public void setConnections( HashMap<Long, ConnectionInfo> p_connections) {
		m_connections = p_connections;
	}

	public void setMarkedConnection ( ConnectionInfo p_markedConnection) {
		m_markedConnection = p_markedConnection;
	}

	public void setDirectoryLocation(String p_location) {
		m_directoryLocation = p_location;
	}

	public String getDirectoryLocation() {
		return m_directoryLocation;
	}

	public long getUserId () {
		return m_userId;
	}

	public String getName () {
		return m_name;
	}

	public String getShortName () {
		return m_shortName;
	}

	public String getVersion () {
		return m_version;
	}

	public boolean isMenuEnabled() {
		return m_menu;
	}

	public Long getLanguageId () {
		return languageId;
	}

	/**
	 * @return the connection if it is marked else null
	 */
	public ConnectionInfo getMarkedConnection () {
		return m_markedConnection;
	}

	public HashMap<Long, ConnectionInfo> getConnections() {
		return m_connections;
	}

	public void saveConnection( ConnectionInfo p_connection) {
	    // Keyed by the connection's ID, so saving a connection whose ID is already stored replaces
	    // the earlier entry.
	    m_connections.put(new Long(p_connection.getID()), p_connection);
	}

	public void deleteConnection(ConnectionInfo p_connection) {
	    m_connections.remove(new Long(p_connection.getID()));
	    //set as null for reset
	    if (m_markedConnection != null && p_connection.getID() == m_markedConnection.getID()) {
	        m_markedConnection = null;
	    }
	}

	/** marks the a connection , it unmarks the existing connection marked, then updates the per-user map with marked connection.
	 * Note that the passed connection , has marked as true , if it was already true
	 *  else if it was false it has to be changed to true
	 * Finally update the private members connection & markedConnection with this connection.
	 * @param p_connection
	 */
	public void markConnection(ConnectionInfo p_connection) {
		//first un mark the existing marked connection
	    if (m_markedConnection != null) {
	        // The flag is cleared on the stored entry with the marked ID, not on
	        // m_markedConnection, which setMarkedConnection may have set to a different object.
	        ConnectionInfo connInfo = m_connections.get( new Long(m_markedConnection.getID()));
	        // The marked connection may be none of the stored ones (the placeholder of a
	        // configuration without a mark); nothing is put back for it then.
	        if (connInfo != null) {
	            connInfo.setMarked(false);
	            m_connections.put( new Long(m_markedConnection.getID()), connInfo);
	        }
	        log.debug("Unmark the existing mark connection");
	    }

			//replace the new connection with id
			ConnectionInfo connInfo = m_connections.get(new Long(p_connection.getID()));

			// The connection to mark must already be stored under its ID: an unknown ID gives null
			// and setMarked then throws NullPointerException. The stored entry, not the argument,
			// is flagged and becomes the marked connection.
			connInfo.setMarked(true); // anyway mark this
			m_connections.put(new Long(p_connection.getID()) , connInfo);
			m_markedConnection = connInfo;
	    log.debug("Mark the new connection , Connection ID = " +p_connection.getID());
	}
	
	/**
	 * Stores the caller's array itself, so later changes to it show here; the getters likewise
	 * hand out the arrays held here.
	 */
	public void setDbConnectionTableColumnWidth(int[] p) {
	  dbConnectionTableColumnWidth = p;
	}
	
	public void setLoadProjectTableColumnWidth(int[] p) {
	  loadProjectTableColumnWidth = p;
  }
	
	public int[] getDbConnectionTableColumnWidth() {
	  return dbConnectionTableColumnWidth;
  }

	public int[] getLoadProjectTableColumnWidth() {
	  return loadProjectTableColumnWidth;
  }

	public void setWepTables(WepTables tables) {
	  this.tables = tables;
	}

	public WepTables getWepTables() {
	  return tables;
	}
	
	public String getTableDateFormat() {
		return tableDateFormat;
	}

	public void setTableDateFormat(String tableDateFormat) {
		this.tableDateFormat = tableDateFormat;
	}

	public String getGanttDateFormat() {
		return ganttDateFormat;
	}

	public void setGanttDateFormat(String ganttDateFormat) {
		this.ganttDateFormat = ganttDateFormat;
	}

}
