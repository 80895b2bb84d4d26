/*
 * Reads user settings and field definitions from XML files into model objects using Commons
 * Digester. getUserConfiguration parses the configuration file named by ResourceNames. It then
 * replaces each raw ConnectionInfoTransfer with a typed connection chosen by its numeric type,
 * decrypting stored passwords, and records the marked connection. getAllFields parses the fields
 * file into a list of FieldList objects. Both parsers catch every exception, print its stack trace
 * and return what was built so far, which is null when parsing itself failed.
 */
package de.belreto.pow.configuration;

import de.belreto.license.EncryptUtil;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.connection.ConnectionInfoTransfer;
import de.belreto.pow.configuration.model.Alignment;
import de.belreto.pow.configuration.model.Field;
import de.belreto.pow.configuration.model.FieldList;
import de.belreto.pow.configuration.model.Format;
import de.belreto.pow.configuration.model.FormatGroup;
import de.belreto.pow.configuration.model.UserConfiguration;
import de.belreto.pow.configuration.model.WepColumn;
import de.belreto.pow.configuration.model.WepTable;
import de.belreto.pow.configuration.model.WepTables;
import de.belreto.pow.configuration.util.DSNList;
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
import de.belreto.util.model.Property;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Category;

public class ConfigurationSelectDAO {
    static Category log = Category.getInstance(ConfigurationSelectDAO.class.getName());

    /**
     * Option names looked up in each connection's options by postprocessConnections; they must
     * match the name attribute of the connection's option elements, which becomes the Property
     * key.
     */
    public static final String CONNECTION_OPTION_FILENAME = "filename";
    public static final String CONNECTION_OPTION_DSNNAME = "dsnname";
    public static final String CONNECTION_OPTION_LOGIN = "login";
    public static final String CONNECTION_OPTION_PASSWORD = "password";
    public static final String CONNECTION_OPTION_SERVER = "server";
    public static final String CONNECTION_OPTION_URL = "url";
    public static final String CONNECTION_OPTION_WINDOWS_LOGIN = "windowsLogin";
    public static final String CONNECTION_OPTION_DATABASE = "database";
    public static final String CONNECTION_OPTION_CLIENT = "client";
    public static final String CONNECTION_OPTION_SYSTEM_NUMBER = "systemNumber";
    public static final String CONNECTION_OPTION_USER = "user";


    public UserConfiguration getUserConfiguration(long p_userId) {
        return getConfiguration(ResourceNames.getConfigFileAndPath());
    }

    /**
     * Digester builds objects on a stack: addObjectCreate pushes a new object when its element
     * opens, addSetProperties copies the named XML attribute onto a bean property, and addSetNext
     * hands the finished child to a method of the object beneath it. Elements such as definition
     * and format-lists create nothing, so format groups and alignments are added straight to the
     * WepTables object.
     */
    private UserConfiguration getConfiguration(String fileName) {

        log.debug("Start Digester ------------------------------");
        // Stays null if parsing throws.
        UserConfiguration myUserConfiguration = null;
        try {
            Digester digester = new Digester();
            digester.setValidating(false);
            String PRE = "configuration/users/user";
            digester.addObjectCreate(PRE, UserConfiguration.class);
            digester.addSetProperties(PRE, "id", "userId");
            digester.addSetProperties(PRE, "name", "name");
            digester.addSetProperties(PRE, "shortname", "shortName");

            // User-level option elements become Property objects, name to key and value to value,
            // passed to UserConfiguration.addOption.
            digester.addObjectCreate(PRE + "/option", Property.class);
            digester.addSetProperties(PRE + "/option", "name", "key");
            digester.addSetProperties(PRE + "/option", "value", "value");
            digester.addSetNext(PRE + "/option", "addOption");

            // Each connection element becomes a raw ConnectionInfoTransfer; the type attribute
            // goes into the number property and mark into marked.
            digester.addObjectCreate(PRE + "/connections/connection", ConnectionInfoTransfer.class);
            digester.addSetProperties(PRE + "/connections/connection", "id", "id");
            digester.addSetProperties(PRE + "/connections/connection", "name", "name");
            digester.addSetProperties(PRE + "/connections/connection", "type", "number");
            digester.addSetProperties(PRE + "/connections/connection", "mark", "marked");

            digester.addObjectCreate(PRE + "/connections/connection/option", Property.class);
            digester.addSetProperties(PRE + "/connections/connection/option", "name", "key");
            digester.addSetProperties(PRE + "/connections/connection/option", "value", "value");
            digester.addSetNext(PRE + "/connections/connection/option", "addOption");
            // Set-next rules fire when the element closes, after its option children were added,
            // so saveConnection receives a connection with all its options.
            digester.addSetNext(PRE + "/connections/connection", "saveConnection");

            // The views element creates a WepTables that collects format groups, alignments and
            // views, and is attached to the user through setWepTables when views closes.
            digester.addObjectCreate(PRE + "/views", WepTables.class);
            digester.addObjectCreate(PRE + "/views/definition/format-lists/format-list", FormatGroup.class);
            digester.addSetProperties(PRE + "/views/definition/format-lists/format-list", "type", "type");

            // Each format is added to its enclosing FormatGroup by addFormat, and the group to
            // WepTables by addFormatGroup once the format list closes.
            digester.addObjectCreate(PRE + "/views/definition/format-lists/format-list/format", Format.class);
            digester.addSetProperties(PRE + "/views/definition/format-lists/format-list/format", "id", "id");
            digester.addSetProperties(PRE + "/views/definition/format-lists/format-list/format", "name", "formatName");
            digester.addSetNext(PRE + "/views/definition/format-lists/format-list/format", "addFormat");
            digester.addSetNext(PRE + "/views/definition/format-lists/format-list", "addFormatGroup");

            digester.addObjectCreate(PRE + "/views/definition/alignment-list/alignment", Alignment.class);
            digester.addSetProperties(PRE + "/views/definition/alignment-list/alignment", "id", "id");
            digester.addSetProperties(PRE + "/views/definition/alignment-list/alignment", "name", "alignmentName");
            digester.addSetNext(PRE + "/views/definition/alignment-list/alignment", "addAlignment");

            // Each view becomes a WepTable filled with WepColumn objects; the keyid, formatid and
            // alignmentid attributes map to the keyId, formatId and alignmentId properties.
            digester.addObjectCreate(PRE + "/views/view", WepTable.class);
            digester.addSetProperties(PRE + "/views/view", "name", "name");
            digester.addObjectCreate(PRE + "/views/view/column", WepColumn.class);
            digester.addSetProperties(PRE + "/views/view/column", "number", "number");
            digester.addSetProperties(PRE + "/views/view/column", "keyid", "keyId");
            digester.addSetProperties(PRE + "/views/view/column", "titel", "titel");
            digester.addSetProperties(PRE + "/views/view/column", "width", "width");
            digester.addSetProperties(PRE + "/views/view/column", "formatid", "formatId");
            digester.addSetProperties(PRE + "/views/view/column", "alignmentid", "alignmentId");
            digester.addSetNext(PRE + "/views/view/column", "addColumn");
            digester.addSetNext(PRE + "/views/view", "addTable");
            digester.addSetNext(PRE + "/views", "setWepTables");

            File input = new File(fileName);
            // parse returns the root object of the rule stack, here the UserConfiguration.
            myUserConfiguration = (UserConfiguration)digester.parse(input);
            // Order matters: connections are converted to typed objects first, so the marked
            // connection found next is the typed instance stored in the map.
            myUserConfiguration.setConnections(postprocessConnections(myUserConfiguration.getConnections()));
            myUserConfiguration.setMarkedConnection(findMarkedConnection(myUserConfiguration.getConnections()));
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        log.debug("Finish Digester ------------------------------");
        return myUserConfiguration;
    }

    public ArrayList getAllFields() {
        // Stays null, and is returned as null, when the fields file is missing or malformed.
        ArrayList loadedFieldLists = null;
        try {
            Digester digester = new Digester();
            digester.setValidating(false);
            String PRE = "fields";

            // The fields root creates an ArrayList; each type element creates a FieldList that
            // gathers Field objects through addField and is appended with ArrayList.add.
            digester.addObjectCreate(PRE, ArrayList.class);
            digester.addObjectCreate(PRE + "/type", FieldList.class);
            digester.addSetProperties(PRE + "/type", "name", "name");
            digester.addObjectCreate(PRE + "/type/field", Field.class);
            digester.addSetProperties(PRE + "/type/field", "id", "id");
            // The msp-id attribute maps to the mspId property.
            digester.addSetProperties(PRE + "/type/field", "msp-id", "mspId");
            digester.addSetProperties(PRE + "/type/field", "type", "type");
            digester.addSetNext(PRE + "/type/field", "addField");

            digester.addSetNext(PRE + "/type", "add");
            File input = new File(ResourceNames.LISTS_FIELDS_FILE);

            loadedFieldLists = (ArrayList)digester.parse(input);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return loadedFieldLists;
    }


    /**
     * Builds a new map keyed by each connection's id. The numeric type picks the subclass and
     * which options feed its constructor; passwords are stored encrypted and pass through
     * EncryptUtil's decrypter. For example, type 3 becomes ConnectionInfoMSSqlServer from its
     * server, database and login options plus the decrypted password. Unknown types are logged and
     * kept as the raw transfer object.
     */
    private HashMap<Long, ConnectionInfo> postprocessConnections(HashMap<Long, ConnectionInfo> connections) {

        HashMap<Long, ConnectionInfo> finalConnectionList = new HashMap<Long, ConnectionInfo>();
        Iterator connectionsIterator = connections.keySet().iterator();
        ConnectionInfoTransfer myConnection = null;
        ConnectionInfo myFinalConnection = null;

        while (connectionsIterator.hasNext()) {
            // The cast relies on every entry having been created by the Digester rules as a
            // ConnectionInfoTransfer.
            myConnection = (ConnectionInfoTransfer)connections.get(connectionsIterator.next());
            // The type is read as a long and narrowed to int for the switch.
            switch ((int)myConnection.getType()) {
                case 1:
                    myFinalConnection = new ConnectionInfoMsAccess(myConnection.getID(), myConnection.getName(),
                            myConnection.getMarked(), myConnection.getOption(CONNECTION_OPTION_FILENAME));
                    log.debug("postprocessConnections() : MsAccese connection is put in Hashtable.." +
                            myFinalConnection);
                    break;

                case 2:
                    myFinalConnection = new ConnectionInfoDSN(myConnection.getID(), myConnection.getName(),
                            myConnection.getMarked(), myConnection.getOption(CONNECTION_OPTION_DSNNAME),
                            myConnection.getOption(CONNECTION_OPTION_LOGIN),
                            EncryptUtil.getEncrypter().decrypt(myConnection.getOption(CONNECTION_OPTION_PASSWORD)));
                    log.debug("postprocessConnections() : DSN connection is put in Hashtable.." + myFinalConnection);
                    break;

                case 3:
                    myFinalConnection = new ConnectionInfoMSSqlServer(myConnection.getID(), myConnection.getName(),
                            myConnection.getMarked(), myConnection.getOption(CONNECTION_OPTION_SERVER),
                            myConnection.getOption(CONNECTION_OPTION_DATABASE),
                            myConnection.getOption(CONNECTION_OPTION_LOGIN),
                            EncryptUtil.getEncrypter().decrypt(myConnection.getOption(CONNECTION_OPTION_PASSWORD)));
                    log.debug("postprocessConnections() : SQL connection is put in Hashtable.." + myFinalConnection);
                    break;

                case 4:
                    myFinalConnection = new ConnectionInfoMPP(myConnection.getID(), myConnection.getName(),
                            myConnection.getMarked(), myConnection.getOption(CONNECTION_OPTION_FILENAME));
                    break;

                case 5:
                    myFinalConnection = new ConnectionInfoSAP(myConnection.getID(), myConnection.getName(),
                            myConnection.getMarked(), myConnection.getOption(CONNECTION_OPTION_CLIENT),
                            myConnection.getOption(CONNECTION_OPTION_USER),
                            EncryptUtil.getEncrypter().decrypt(myConnection.getOption(CONNECTION_OPTION_PASSWORD)),
                            myConnection.getOption(CONNECTION_OPTION_SERVER),
                            myConnection.getOption(CONNECTION_OPTION_SYSTEM_NUMBER));
                    log.debug("postprocessConnections() : SQL connection is put in Hashtable.." + myFinalConnection);
                    break;

                case 6:
                    myFinalConnection = new ConnectionInfoProduction(myConnection.getID(), myConnection.getName(),
                            myConnection.getMarked(), myConnection.getOption(CONNECTION_OPTION_FILENAME));
                    log.debug("postprocessConnections() : MPP connection is put in Hashtable.." + myFinalConnection);
                    break;

                case 7:
                    myFinalConnection = new ConnectionInfoExcel(myConnection.getID(), myConnection.getName(),
                            myConnection.getMarked(), myConnection.getOption(CONNECTION_OPTION_FILENAME));
                    break;

                case 8:
                    myFinalConnection = new ConnectionInfoMSP_XML(myConnection.getID(), myConnection.getName(),
                            myConnection.getMarked(), myConnection.getOption(CONNECTION_OPTION_FILENAME));
                    break;

                case 9:
                    // windowsLogin goes through Boolean.parseBoolean, so any value other than true
                    // in any letter case, including a missing option, yields false.
                    myFinalConnection = new ConnectionInfoMspServer(myConnection.getID(), myConnection.getName(),
                            myConnection.getMarked(), myConnection.getOption(CONNECTION_OPTION_URL),
                            Boolean.parseBoolean(myConnection.getOption(CONNECTION_OPTION_WINDOWS_LOGIN)),
                            myConnection.getOption(CONNECTION_OPTION_LOGIN),
                            EncryptUtil.getEncrypter().decrypt(myConnection.getOption(CONNECTION_OPTION_PASSWORD)));
                    log.debug("postprocessConnections() : SQL connection is put in Hashtable.." + myFinalConnection);
                    break;

                default: log.fatal("This case is not implemented:" + myConnection.getType());
                    myFinalConnection = myConnection;
            }
            // The typed connection is stored under the same id as the raw entry it came from.
            finalConnectionList.put(new Long(myConnection.getID()), myFinalConnection);
        }

        return finalConnectionList;
    }

    /**
     * Returns the first connection in the map's iteration order whose marked flag is set; HashMap
     * gives no defined order. With none marked it returns the last one visited, and with an empty
     * map the new ConnectionInfoTransfer created here.
     */
    private ConnectionInfo findMarkedConnection(HashMap connections) {
        ConnectionInfo myConnectionInfo = new ConnectionInfoTransfer();
        Iterator connectionsIterator = connections.keySet().iterator();
        while (connectionsIterator.hasNext()) {
            myConnectionInfo = (ConnectionInfo)connections.get(connectionsIterator.next());
            if (myConnectionInfo.getMarked()) {
                break;
            }
        }
        return myConnectionInfo;
    }


    /**
     * Each call builds a new DSNList and returns its collection of data source names.
     */
    public Collection<String> getDSNList() {
        return (new DSNList()).getDSNList();
    }

}
