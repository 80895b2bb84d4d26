/*
 * Keeps named entity sets in an ordered list plus a name map, creates and deletes them, and passes
 * set and entity events to registered listeners through one event-support object. The whole store
 * can be written as XML (schema, data or both) to a file, a ZIP file, an HTTP POST target or a
 * stream. It can be read back by a SAX document handler that rebuilds the schema and inserts,
 * changes or deletes entities. Loads and listener replays run as transactions on a transaction
 * handler that is created on first use. The filtering save and load overloads set
 * entitySetSelected or selectedSetNames around the call and reset them to null afterwards, and
 * buildXML and the document handler read them. Change records can also be collected into an XML
 * log through setLastEntityChangeInfo, and the sets can be persisted as DOM elements.
 */
package de.telrivan.bean.appdata;

import de.telrivan.common.beanbase.NeLogicalComponent;
import de.telrivan.common.beanbase.NeTransaction;
import de.telrivan.common.beanbase.NeTransactionHandler;
import de.telrivan.common.beanbase.NeURLFileHandler;
import de.telrivan.common.event.NeAppDataEventListener;
import de.telrivan.common.event.NeAppDataEventSupport;
import de.telrivan.common.event.NeTransactionListener;
import de.telrivan.common.exception.NeIllegalStateException;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.common.intface.NeITransactionHandler;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.intface.NeIXML;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePProperties;
import de.telrivan.common.persistence.NePTools;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Die Datenhaltungskomponente.
 * <p>
 * Logische Komponente ohne GUI. Sie verwaltet zur Laufzeit dynamisch erzeugte
 * Entitätsmengen, benachrichtigt angemeldete Listener über Änderungen und kann
 * Schema und Daten als XML speichern, laden oder an ein Medium übertragen.
 * </p>
 * <p>
 * Mit setXMLLogging(1) werden Änderungen zusätzlich inkrementell als XML-Sequenz
 * protokolliert, die über getXMLLogString abgerufen werden kann.
 * </p>
 */
public class NeAppData extends NeLogicalComponent implements NeIAppData, NeIXML {

  /**
   * The list gives index order for getEntitySetAtIndex and for XML output, and the map gives
   * lookup by normalized name; createEntitySet and deleteEntitySet update both together so they
   * hold the same sets.
   */
  ArrayList     entitySetList;
  HashMap       entitySetsByName;
  NeAppDataEventSupport eventSupport;
  /**
   * Holds only the inner fragments; getXMLLogString wraps them in the declaration, AppData and
   * Data elements each time it is called.
   */
  StringBuffer  xmlLogBuffer;
  /**
   * Only the value 1 is tested, in setLastEntityChangeInfo; any other value makes each new change
   * append the previous change's text instead of indented element fragments.
   */
  int           xmlLogging;
  int           lastChangeId;           //ID der letzten Änderung (für setLastEntityChangeInfo)
  String        lastChangeEntityName;   //EntityName der letzten Änderung (für setLastEntityChangeInfo)
  String        lastChangeText;         //Änderungsinformations-String (für setLastEntityChangeInfo)

  /**
   * A single handler instance is reused by every parse, so its mode flags carry over between
   * documents except those that startDocument resets.
   */
  DocumentHandler documentHandler = new NeAppDataDocumentHandler();
  /**
   * Transient, so it is not serialized; getTransactionHandlerInterface creates it again when it is
   * null.
   */
  transient NeTransactionHandler transactionHandler;
  /**
   * Synchronized wrapper; deleteAllEntitySets clears it together with attributeCache and
   * pendingList whenever all sets are removed.
   */
  Map           pendingEntities = Collections.synchronizedMap (new HashMap ());
  /**
   * Used both in the XML declaration and in every getBytes call, so the declared and the written
   * encoding always match.
   */
  final String  encoding        = "UTF-8";
  /**
   * Parallel to entitySetList by index, with 1 meaning the set is written; it is non-null only
   * while saveXML with a name array runs.
   */
  int []        entitySetSelected = null;
  /**
   * Non-null only during loadXML with a name array; the document handler checks it when an entity
   * element closes.
   */
  String []     selectedSetNames  = null;
  int           id              = -1;

  /**
   * Cleared together with the entity sets in deleteAllEntitySets.
   */
  Map           attributeCache  = Collections.synchronizedMap (new HashMap ());
  List          pendingList     = Collections.synchronizedList (new ArrayList ());

  /**
   * Konstruktor.
   */
  public NeAppData () {
    // Uses -1 as the id, the same value the field starts with.
    this (-1);
  }


  /**
   * Spezial-Konstruktor.
   */
  public NeAppData (final int id) {
    super();
    eventSupport = new NeAppDataEventSupport (this);
    entitySetsByName = new HashMap ();
    entitySetList = new ArrayList ();
    // 20000 is only an initial capacity; the buffer grows as needed.
    xmlLogBuffer = new StringBuffer (20000);
    xmlLogging = 0;
    lastChangeId = 0;
    lastChangeEntityName = "";
    lastChangeText = "";

    this.id = id;
  }

  final int getId ()              { return id; }

  /**
   * Alle Entitäten und alle Entitätsmengen werden gelöscht.
   */
  public void clear () {
    // Each set's entities are deleted first and the sets afterwards; deleteAllEntitySets also
    // clears the caches and pending collections.
    for (int loop=0;loop < getEntitySetCount ();loop++) {
      getEntitySetAtIndex (loop).deleteAllEntitySetEntities ();
    }
    deleteAllEntitySets ();
  }

  /**
   * Fügt einen Listener hinzu, der über Veränderungen in der angegebenen,
   * logischen Entitätsmenge informiert wird.
   */
  public void addAppDataEventListener (
    final NeAppDataEventListener appDataEventListener,
    final String entityCollectionName,
    final boolean fireExisting
  ) {
    // The listener is registered before the replay so that it receives the replayed creation
    // events.
    eventSupport.addAppDataEventListener (appDataEventListener, entityCollectionName);

    // With fireExisting, an entity-created event is fired for every entity already in the set, so
    // a listener added late can still build its view; if the set does not exist, nothing is
    // replayed but the listener stays registered.
    if (fireExisting) {
      final NeIEntitySet entitySet = getEntitySet (entityCollectionName);

      if (entitySet != null) {
        // The replay runs as a transaction through the shared transaction handler, like any other
        // change.
        NeTransaction fireExistingTransaction = new NeTransaction ("addListener") {
          public boolean commit () {
            for (int i=0;i < entitySet.getEntityCount ();i++) {
              eventSupport.fireEntityCreated ((NeEntity)entitySet.getEntityAtIndex (i));
            }
            return true;
          }
        };
        try {
          // The flag is switched on only for this commit and is reset in finally, so later events
          // are not affected even when the commit throws.
          eventSupport.onlyLastListenerEvents (true);
          getTransactionHandlerInterface ().commitTransaction (fireExistingTransaction);
        }
        catch (Exception e) {
          // Failures are printed and swallowed; the caller gets no signal that the replay did not
          // happen.
          e.printStackTrace ();
        }
        finally {
          eventSupport.onlyLastListenerEvents (false);
        }
      }
    }
  }


  public void addTransactionListener (final NeTransactionListener transactionListener) {
    // Called for its side effect of creating the handler, because the next line uses the field
    // directly.
    getTransactionHandlerInterface ();
    transactionHandler.addTransactionListener (transactionListener);
  }


  /**
   * Entfernt den angegebenen Listener aus der Liste der angemeldeten Listener.
   */
  public void removeAppDataEventListener (final NeAppDataEventListener appDataEventListener, final String entityCollectionName) {
    eventSupport.removeAppDataEventListener (appDataEventListener, entityCollectionName);
  }

  private String normalizeName (final String name) {
    // Example: " Order Item " becomes "Order_Item". Only plain spaces are replaced, and
    // getEntitySet looks names up unchanged, so callers must pass the normalized form.
    return name.trim().replace (' ', '_');
  }

  /**
   * Erzeugt eine logische "Entitymenge" , angelehnt an "Entity-Relationship-Recordsets",
   * d.h. es wird eine dynamische Datenstruktur zur Rechenzeit erzeugt.
   */
  public NeIEntitySet createEntitySet (final String entitySetName) {
    // Returns null when a set with the normalized name already exists; the existing set is not
    // returned.
    NeEntitySet entitySet = null;
    String entityName = normalizeName (entitySetName);

    if (!entitySetsByName.containsKey (entityName)) {
      // The set receives this component and the shared event support so it can fire its own entity
      // events.
      entitySet = new NeEntitySet (this, entityName, eventSupport);
      entitySetList.add (entitySet);
      entitySetsByName.put (entityName, entitySet);

      // The creation event fires only when a set was actually added.
      eventSupport.fireEntitySetCreated (entitySet);
    }
    return entitySet;
  }

  /**
   * Löscht eine Entity-Menge mit den definierten Eigenschaften.
   * Löscht jedoch nicht die Entitäten, die vorher gelöscht werden
   * sollten...
   */
  public int deleteEntitySet (final NeIEntitySet entitySet) {
    // The result is 1 if the name was registered and 0 otherwise, including for null.
    int retval=0;

    if (entitySet != null) {
      final String entityName = entitySet.getName ();
      if (entitySetsByName.containsKey (entityName)) {
        retval = 1;
      }
      // Both collections are updated even when the name was not registered, so a set found only in
      // the list is still removed.
      entitySetsByName.remove (entityName);
      entitySetList.remove (entitySet);
    }
    // The deletion event is fired whether or not anything was removed, including for a null
    // argument.
    eventSupport.fireEntitySetDeleted (entitySet);

    return retval;
  }

  /**
   * Alle Entitymenge dieser AppData löschen.
   */
  public int deleteAllEntitySets () {
    // The count is taken before deletion and returned as the number of sets removed.
    final int count = getEntitySetCount ();
    // The loop runs backwards so that removing a set from the list does not shift the indices
    // still to be visited.
    for (int loop=count - 1;loop >= 0;loop--) {
      deleteEntitySet (getEntitySetAtIndex (loop));
    }
    // Both collections are cleared afterwards as well.
    entitySetList.clear ();
    entitySetsByName.clear ();

    attributeCache.clear ();
    getPendingEntities ().clear ();
    pendingList.clear ();

    return count;
  }

  /**
   * Liefert die Anzahl aller Entitysets im Bean.
   */
  public int getEntitySetCount () {
    return entitySetList.size ();
  }


  /**
   * Liefert die Entity-Menge mit dem angegebenen Namen.
   */
  public NeIEntitySet getEntitySet (final String name) {
    // The lookup is exact and case-sensitive; an unknown name yields null.
    return (NeIEntitySet)entitySetsByName.get (name);
  }

  /**
   * Liefert die Entity-Menge für den angegebenen Index.
   */
  public NeIEntitySet getEntitySetAtIndex (final int index) {
    // An out-of-range index yields null instead of an exception.
    if (index > -1 && index < entitySetList.size ()) {
      return (NeIEntitySet)entitySetList.get (index);
    }
    return null;
  }

  /**
   * Setzt den XML-Logging-Modus.
   * Bei 1 werden Änderungen inkrementell im XML-Log-Puffer protokolliert,
   * getXMLLogString liefert dann den kompletten XMLString.
   */
  public void setXMLLogging (final int xmlLogging) {
    this.xmlLogging = xmlLogging;
  }

  public int getXMLLogging () {
    return xmlLogging;
  }


  /**
   * Ersetzt den Inhalt des internen XML-Log-Puffers durch den angegebenen String.
   */
  public void setXMLLogString (final String xml) {
    // The buffer is replaced, not appended to; the string is stored unwrapped.
    if (xmlLogBuffer.length () > 0) {
      xmlLogBuffer.delete (0, xmlLogBuffer.length ());
    }
    xmlLogBuffer.append (xml);
  }


  /**
   * Liefert den protokollierten XMLString als vollständiges Dokument.
   */
  public String getXMLLogString () {
    String retval = "";

    // This call with id 0 closes the open change element, or flushes the pending change text, and
    // resets lastChangeId to 0. Example: lastChangeId 5 for entity "Order" with logging 1 appends
    // "</Order>" before the wrap. The buffer itself is not cleared.
    setLastEntityChangeInfo (0, "", "");
    if (xmlLogBuffer.length () > 0) {
      // An empty buffer yields an empty string, not an empty document.
      retval = "<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>" + indent (0) +
      "<AppData>" + indent (1) + "<Data>" + xmlLogBuffer.toString () + indent (1) + "</Data>" + indent (0) + "</AppData>";
    }
    return retval;
  }


  /**
   * Fügt den String dem internen XML-Log-Puffer hinzu.
   */
  public void appendToXMLLogString (final String xml) {
    xmlLogBuffer.append (xml);
  }


  /**
   * Solldaten der NeAppData-Komponente via XMLSequenz an ein Medium übertragen.
   * Dies ist die komplette XML-Struktur innerhalb der NeAppData-Komponente.
   * @param   xmlFilename String
   */
  public void saveXML (final String xmlFilename) {
    // Writes schema and data; the target still becomes a ZIP file when its name ends with ".zip".
    saveXML (xmlFilename, true, true, false);
  }


  /**
   * Schreibt die Solldaten anhand der XML-Sequenz an ein Medium.
   * Dies ist ein Teil der XML-Struktur innerhalb der NeAppData-Komponente.
   * @param xmlFilename String   Zielmedium
   * @param entityNames String[] Definition, welche Solldaten gespeichert/übertragen
   *                             werden sollen.
   * @param writeSchema boolean  Schema mitschreiben oder nicht.
   */
  public void saveXML (final String xmlFilename, final String [] entityNames, final boolean writeSchema) {
    // Example: sets A, B, C and names {"C"} give the marks 0, 0, 1. Names are compared
    // case-sensitively with equals.
    entitySetSelected = new int [getEntitySetCount ()];

    for (int index=0;index < getEntitySetCount ();index++) {
      entitySetSelected [index] = 0;
      NeIEntitySet entitySet = getEntitySetAtIndex (index);
      for (int namesIndex=0;namesIndex < entityNames.length;namesIndex++) {
        if (entitySet.getName().equals(entityNames[namesIndex])) {
          entitySetSelected [index] = 1;
          break;
        }
      }
    }
    // Data is always written here, and ZIP output is chosen only by the file name.
    saveXML (xmlFilename, writeSchema, true, false);
    // Resetting the marks makes later saves write every set again.
    entitySetSelected = null;
  }


  /**
   * Schreibt in einen OutputStream das Schema, die Daten oder beides in Form von XML.
   * @param  stream OutputStream
   * @param  writeSchema boolean
   * @param  writeData boolean
   */
  public void saveXML (final OutputStream stream, final boolean writeSchema, final boolean writeData) {
    String xml = buildXML (writeSchema, writeData);
    try {
      // The stream is neither flushed nor closed here, so the caller keeps ownership. Write errors
      // are printed.
      stream.write (xml.getBytes (encoding));
    }
    catch (IOException e) {
      System.out.println ("Error saving appData in XML to stream: " + e.toString ());
    }
  }

  /**
   * Bei "http:"-Zielen werden die Daten per POST gesendet, sonst in eine Datei
   * geschrieben (als ZIP bei Endung ".zip" oder asZIP).
   */
  public void saveXML (final String xmlFilename, final boolean writeSchema, final boolean writeData, final boolean asZIP) {
    // done marks the HTTP path as handled, failures included, so an HTTP target is never also
    // opened as a file.
    boolean done = false;
    String xml = buildXML (writeSchema, writeData);

    // The first five characters are compared case-insensitively, so "HTTP:" also counts as an HTTP
    // target.
    if (xmlFilename.substring (0, 5).equalsIgnoreCase ("http:")) {
      try {
        String requestLine = "";
        // Text after "?" is sent once more as the first body line, ended by CRLF and written
        // before the XML; the connection still uses the full URL.
        int pos = xmlFilename.indexOf ("?");
        if (pos > -1) {
          requestLine = xmlFilename.substring (pos + 1);
        }
        HttpURLConnection connection = (HttpURLConnection)(new URL(xmlFilename)).openConnection ();
        connection.setDoOutput (true);
        connection.setRequestMethod ("POST");
        DataOutputStream xmlStream = new DataOutputStream (connection.getOutputStream());
  
        if (!requestLine.equalsIgnoreCase ("")) {
          xmlStream.writeBytes (requestLine + "\r\n");
        }
        xmlStream.write (xml.getBytes (encoding));
        xmlStream.close ();
  
        connection.connect ();
        // The response body is only echoed to standard output; the loop ends when read returns 0
        // or -1.
        connection.getResponseMessage ();
        InputStream inputStream = connection.getInputStream ();
        int len;
        byte [] b = new byte [4096];
  
        try {
          while ((len=inputStream.read (b)) > 0) {
            System.out.print (new String (b, 0, len));
          }
        }
        finally {
          inputStream.close ();
          connection.disconnect ();
        }
        done = true;
      }
      catch (IOException e) {
        System.out.println ("Error saving appData in XML to " + xmlFilename + ": " + e.toString ());
        // Set on failure too, so an unreachable HTTP target does not fall through to the file
        // branch.
        done = true;
      }
    }
    if (!done) {
  
      //XML-Beschreibung schreiben
      try {
        FileOutputStream fileOutputStream = new FileOutputStream (xmlFilename);
        try {
  
        // The ".zip" suffix is case-sensitive; asZIP forces ZIP output for any name.
        if (xmlFilename.endsWith (".zip") || asZIP) {
          // The entry name runs from the last backslash, which it keeps, to four characters before
          // the end, plus ".xml". Example: "data.xml" with asZIP gives the entry "data.xml", and
          // "export.zip" gives "export.xml".
          int pos = xmlFilename.lastIndexOf ("\\");
          if (pos == -1) {
            pos = 0;
          }
          String xmlName = xmlFilename.substring (pos, xmlFilename.length () - 4) + ".xml";
  
          ZipOutputStream zipOutputStream = new ZipOutputStream (fileOutputStream);
  
          zipOutputStream.putNextEntry (new ZipEntry (xmlName));
          zipOutputStream.write (xml.toString ().getBytes (encoding));
          zipOutputStream.closeEntry ();
          // Closing the ZIP stream writes its directory and closes the file stream; the finally
          // block closes the file again when a write fails.
          zipOutputStream.close ();
        }
        else {
          fileOutputStream.write (xml.toString ().getBytes (encoding));
          fileOutputStream.close ();
        }
        }
        finally {
          fileOutputStream.close ();
        }
      }
      catch (IOException e) {
        System.out.println ("Error saving appData in XML to " + xmlFilename + ": " + e.toString ());
      }
    }
  }


  /**
   * Builds the whole document in memory with a preallocated capacity of five million characters,
   * and skips sets whose entitySetSelected mark is 0 in both the schema and the data parts.
   */
  private String buildXML (final boolean writeSchema, final boolean writeData) {
    boolean dataAvail = false;
    String  attributeName;
    Object  attributeType;
    StringBuffer xmlStringBuffer = new StringBuffer (5000000);


    //XML-Beschreibung schreiben
    xmlStringBuffer.append ("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
    // Each indent level starts a new CRLF line with two spaces per level.
    xmlStringBuffer.append (indent (0) + "<AppData>" + indent (1));
    if (writeSchema) {
      // The schema is one outer complexType "Data" that holds one complexType per entity set.
      xmlStringBuffer.append ("<schema");
      xmlStringBuffer.append (">" + indent (2) + "<complexType name=\"Data\">");

      for (int index=0;index < getEntitySetCount ();index++) {
        if (entitySetSelected != null && entitySetSelected [index] == 0) {
          continue;
        }
        NeIEntitySet entitySet = getEntitySetAtIndex (index);

        xmlStringBuffer.append (indent (3) + "<complexType name=\"" + entitySet.getName() + "\">");

        // Each set declares systemID, userID and op, the attributes that the document handler
        // reads from entity elements.
        xmlStringBuffer.append (indent (4) + "<attribute name=\"systemID\" type=\"long\"/>");
        xmlStringBuffer.append (indent (4) + "<attribute name=\"userID\" type=\"string\"/>");
        xmlStringBuffer.append (indent (4) + "<attribute name=\"op\" type=\"string\"/>");

        int attributesCount = entitySet.getEntityAttributeCount ();
        if (attributesCount > 0) {
          for (int i=0;i < attributesCount;i++) {
            attributeName = entitySet.getEntityAttributeAtIndex (i);

            xmlStringBuffer.append (indent (4) + "<element name=\"" + attributeName + "\"");
            attributeType = entitySet.getEntityAttributeClass (attributeName);
            // Types are matched by identity against the cached Class objects. A Date attribute
            // becomes "timePeriod", which the loader maps back to dateType, and an unmatched class
            // writes type="".
            if (attributeType != null) {
              String typeName = "";

              if (attributeType == integerType)
                typeName = "int";
              if (attributeType == longType)
                typeName = "long";
              if (attributeType == booleanType)
                typeName = "boolean";
              if (attributeType == floatType)
                typeName = "float";
              if (attributeType == doubleType)
                typeName = "double";
              if (attributeType == stringType)
                typeName = "string";
              if (attributeType == dateType)
                typeName = "timePeriod";
              xmlStringBuffer.append (" type=\"" + typeName + "\"");
              // Only the display name is escaped; set and attribute names are written as they are.
              if (entitySet.getEntityAttributeDisplayName (attributeName) != null) {
                xmlStringBuffer.append (" displayName=\"" + NeEntity.escapeXML (entitySet.getEntityAttributeDisplayName (attributeName)) + "\"");
              }
            }
            xmlStringBuffer.append ("/>");
          }
        }

        xmlStringBuffer.append (indent (3) + "</complexType>");
      }
      xmlStringBuffer.append (indent(2)+"</complexType>"+indent(1)+"</schema>");
    }

    //Daten schreiben
    if (writeData) {
      // The check covers every set, selected or not, so the Data element depends only on whether
      // any set holds entities.
      for (int index=0;index < getEntitySetCount ();index++) {
        if (getEntitySetAtIndex (index).getEntityCount()>0) {
          dataAvail=true;
          break;
        }
      }
      if (dataAvail==true) {
        xmlStringBuffer.append (indent (1) + "<Data>");

        for (int index=0;index < getEntitySetCount ();index++) {
          if (entitySetSelected != null && entitySetSelected [index] == 0) {
            continue;
          }
          NeIEntitySet entitySet = getEntitySetAtIndex (index);

          for (int i=0;i < entitySet.getEntityCount ();i++) {
            // Each entity supplies its own XML fragment.
            xmlStringBuffer.append (entitySet.getEntityAtIndex (i).toXML ());
          }
        }
        xmlStringBuffer.append (indent (1) + "</Data>");
      }
    }

    xmlStringBuffer.append (indent (0) + "</AppData>");

    return xmlStringBuffer.toString ();
  }

  
  /**
   * Solldaten der NeAppData-Komponente mittels XMLSequenz aus einem Medium holen.
   * Verwendet die XML-Struktur innerhalb der NeAppData-Komponente.
   * @param   uri String
   */
  public void loadXML (final String uri) {
    // toString adds the URI to the transaction's text.
    NeTransaction loadXMLTransaction = new NeTransaction ("loadXML") {
      public String toString () {
        return super.toString() + " " + uri;
      }
      public boolean commit () {
        // The commit always reports success; parse problems are printed inside loadFromUri.
        loadFromUri (uri);
        return true;
      }
    };
    try {
      // The load runs as a transaction, and a NeIllegalStateException from the handler is
      // printed.
      getTransactionHandlerInterface ().commitTransaction (loadXMLTransaction);
    }
    catch (NeIllegalStateException e) {
      System.out.println ("NeAppData: loadXML not performed: " + e.toString ());
    }
  }

  
  /**
   * Liest nur die im String-Array spezifizierten Mengen einer XML-Datei ein.
   * Liest aus einem Medium XMLSequenz und schreibt diese in Solldaten.
   * Verwendet einen Teil der XML-Struktur der NeAppData-Komponente.
   * @param uri String
   * @param entitySets String []
   */
  public void loadXML (final String uri, final String [] entitySets) {
    // The names are copied before the transaction runs. The filter only blocks creating new
    // entities at the end of an entity element, so schema creation, changes and deletions still
    // apply to all sets.
    selectedSetNames = new String [entitySets.length];
    for (int loop=0;loop < entitySets.length;loop++) {
      selectedSetNames [loop] = new String (entitySets [loop]);
    }

    NeTransaction loadXMLTransaction = new NeTransaction ("loadXML") {
      public String toString () {
        return super.toString() + " " + uri;
      }
      public boolean commit () {
        loadFromUri (uri);
        return true;
      }
    };
    try {
      // A NeIllegalStateException is ignored without a message, unlike the single-argument
      // overload.
      getTransactionHandlerInterface ().commitTransaction (loadXMLTransaction);
    }
    catch (NeIllegalStateException e) {}
    // Resetting the names lets later loads insert into every set.
    selectedSetNames = null;
  }


  /**
   * Solldaten der NeAppData-Komponente via XMLSequenz aus einem Medium holen.
   * Verwendet die XML-Struktur innerhalb der NeAppData-Komponente.
   * @param   inputStream InputStream
   */
  public void loadXML (final InputStream inputStream) {
    // The stream is neither closed here nor in loadFromStream, so the caller keeps ownership of
    // it.
    NeTransaction loadXMLTransaction = new NeTransaction ("loadXML") {
      public String toString () {
        return super.toString() + " " + inputStream;
      }
      public boolean commit () {
        loadFromStream (inputStream);
        return true;
      }
    };
    try {
      getTransactionHandlerInterface ().commitTransaction (loadXMLTransaction);
    }
    catch (NeIllegalStateException e) {}
  }


  /**
   * Liest XML direkt aus dem String (beginnt mit "<"), aus einer ZIP-Datei
   * oder von der angegebenen URI.
   */
  private void loadFromUri (final String xmlDescription) {
    // The input form is chosen in order: a leading "<" means inline XML, a ".zip" suffix means the
    // first ZIP entry is read, and anything else is parsed as a system ID with a fallback through
    // NeURLFileHandler.
    NeURLFileHandler urlFileHandler = null;

    try {
      SAXParserFactory factory = SAXParserFactory.newInstance ();
      // Both standard SAX features are switched off, so the parser does not load external general
      // or parameter entities.
      factory.setFeature ("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);

      SAXParser saxParser = factory.newSAXParser ();
      // The SAX1 Parser interface is used because the handler implements DocumentHandler; the
      // handlers are set again for each new parser.
      Parser    parser    = saxParser.getParser ();

      parser.setDocumentHandler (documentHandler);
      // MyErrorHandler rethrows recoverable errors, so they end the parse and reach the catch
      // blocks below.
      parser.setErrorHandler (new MyErrorHandler());

     // Only the very first character is tested; XML with leading whitespace is treated as a URI.
     if (xmlDescription.substring (0, 1).equalsIgnoreCase ("<")) {
        InputSource inputSource = new InputSource ();

        inputSource.setCharacterStream (new StringReader (xmlDescription));
        parser.parse (inputSource);
        return;
      }
      // The suffix test is case-sensitive, and only the first ZIP entry is parsed.
      if (xmlDescription.endsWith (".zip")) {
        ZipInputStream zipInputStream=null;
        try {
          urlFileHandler = new NeURLFileHandler (xmlDescription);
          InputStream uriInputStream = urlFileHandler.getInputStream ();
          zipInputStream=new ZipInputStream (uriInputStream);
        }
        catch (Exception e) {
          System.out.println ("Fehler: ZIP-Stream kann nicht gelesen werden!");
        }
        zipInputStream.getNextEntry();
        InputSource inputSource = new InputSource ();

        // InputStreamReader without a charset decodes with the platform default charset, not with
        // the encoding declared in the XML.
        inputSource.setCharacterStream (new BufferedReader (new InputStreamReader (zipInputStream)));
        try {
          parser.parse (inputSource);
        }
        finally {
          zipInputStream.close ();
          if (urlFileHandler != null) {
            urlFileHandler.disconnect ();
          }
        }
      }
      else {
        try {
          // A string argument is treated by the parser as a system ID, that is, a URI.
          parser.parse (xmlDescription);
        }
        catch (Exception e) {
          try {
            e.printStackTrace ();
            // The first failure is printed, then the same text is opened through NeURLFileHandler
            // and parsed a second time.
            urlFileHandler = new NeURLFileHandler (xmlDescription);
            InputStream uriInputStream = urlFileHandler.getInputStream ();
            InputSource inputSource = new InputSource ();
            inputSource.setCharacterStream (new BufferedReader (new InputStreamReader (uriInputStream)));
            parser.parse (inputSource);
          }
          catch (Exception ex) {
            System.out.println ("NeAppData: XML-Stream kann nicht gelesen werden!");
            ex.printStackTrace();
            // After the second failure, the remaining lines are read and dropped before the
            // disconnect.
            String line = urlFileHandler.readLine();
            while (line != null) {
              line = urlFileHandler.readLine();
            }
          }
          if (urlFileHandler != null) {
            urlFileHandler.disconnect ();
          }
        }
      }
    }
    catch (SAXParseException e) {
      System.out.println ("** Parsing error" + ", line " + e.getLineNumber () + ", uri " + e.getSystemId ());
      System.out.println ("   " + e.getMessage ());
    }
    catch (SAXException e) {
      // If the SAXException wraps another exception, that cause is printed instead of the wrapper.
      Exception ee = e;
      if (e.getException () != null) {
        ee = e.getException ();
      }
      ee.printStackTrace ();
    }
    catch (Throwable t) {
      t.printStackTrace ();
    }
  }



  /**
   * The parser is set up as in loadFromUri, but the inner catch turns every parse failure into one
   * message, so the outer handlers only see errors from creating the parser.
   */
  void loadFromStream (InputStream inputStream) {
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setFeature ("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);

      SAXParser saxParser = factory.newSAXParser();
      Parser    parser    = saxParser.getParser ();
      parser.setDocumentHandler (documentHandler);
      parser.setErrorHandler (new MyErrorHandler());

      try {
        InputSource inputSource = new InputSource ();
        inputSource.setCharacterStream (new BufferedReader (new InputStreamReader (inputStream)));
        parser.parse (inputSource);
      }
      catch (Exception e) {
        System.out.println ("NeAppData: XML-Stream kann nicht gelesen werden!");
      }
    }
    catch (SAXParseException e) { System.out.println ("** Parsing error" + ", line " + e.getLineNumber () + ", uri " + e.getSystemId ());
                                  System.out.println ("   " + e.getMessage ());
    }
    catch (SAXException e) { Exception ee = e;
                             if (e.getException () != null) {
                               ee = e.getException ();
                             }
                             ee.printStackTrace ();
    }
    catch (Throwable t) { t.printStackTrace ();
    }
  }




  /**
   * Wandelt einen Zeitstempel-String mit festen Positionen für Jahr, Monat, Tag,
   * Stunde, Minute, Sekunde und Millisekunden in ein Date um.
   */
  public Date stringToDate (final String dateString) {
    // Digits are read at fixed positions in the form yyyy?MM?dd?HH?mm?ss?SSS, so the separator
    // characters are not checked and the string needs at least 23 characters.
    int year   = Integer.parseInt (dateString.substring (0, 4));
    int month  = Integer.parseInt (dateString.substring (5, 7));
    int day    = Integer.parseInt (dateString.substring (8, 10));
    int hour   = Integer.parseInt (dateString.substring (11, 13));
    int minute = Integer.parseInt (dateString.substring (14, 16));
    int second = Integer.parseInt (dateString.substring (17, 19));
    int msec   = Integer.parseInt (dateString.substring (20, 23));


    // Uses the default time zone; clear() sets all fields, milliseconds included, to zero before
    // they are set.
    Calendar calendar = new GregorianCalendar ();

    calendar.clear ();
    // Calendar months start at 0, so "03" becomes 2, which is March.
    calendar.set (year, month - 1, day, hour, minute, second);

    Date date = calendar.getTime ();

    // The milliseconds are added to the epoch time afterwards, because set() takes no millisecond
    // argument; for example "045" adds 45 ms.
    date.setTime (date.getTime ()+ msec);
    return date;
  }


  /**
   * Daten an einen Server/Datei übertragen.
   */
  public String sendXMLData (String xmlDescription, final String data) {
    // Sends ready-made text with the same HTTP-or-file rules as saveXML, but returns the HTTP
    // response body; empty data sends nothing and returns "".
    boolean done = false;
    String retVal = "";

    if (!data.equalsIgnoreCase ("")) {
      if (xmlDescription.substring (0, 5).equalsIgnoreCase ("http:")) {
        try {
          String requestLine = "";
          int pos = xmlDescription.indexOf ("?");
          if (pos > -1) {
            requestLine = xmlDescription.substring (pos + 1);
          }
          HttpURLConnection connection = (HttpURLConnection)(new URL(xmlDescription)).openConnection ();
          connection.setDoOutput (true);
          connection.setRequestMethod ("POST");
          DataOutputStream xmlStream = new DataOutputStream (connection.getOutputStream());
          
          if (!requestLine.equalsIgnoreCase ("")) {
            xmlStream.writeBytes (requestLine + "\r\n");
          }
          xmlStream.write (data.getBytes (encoding));
          xmlStream.close ();
          
          connection.connect ();
          // The response message is printed and the body chunks are collected into the return
          // value, decoded with the platform default charset.
          String rm = connection.getResponseMessage ();
          System.out.println ("ResponseMessage: " + rm);
          InputStream inputStream = connection.getInputStream ();
          int len;
          byte [] b = new byte [4096];
          
          try {
            while ((len=inputStream.read (b)) > 0) {
              retVal += new String (b, 0, len);
            }
          }
          finally {
            inputStream.close ();
            connection.disconnect ();
          }
          done = true;
        }
        catch (IOException e) {
          System.out.println ("Error sending appData in XML to " + xmlDescription + ": " + e.toString ());
          done = true;
        }
      }
      if (!done) {
    
        //XML-Beschreibung schreiben
        try {
          // Non-HTTP targets are written as plain files with no ZIP option, and an empty string is
          // returned.
          FileOutputStream fileOutputStream = new FileOutputStream (xmlDescription);
    
          try {
            fileOutputStream.write (data.getBytes (encoding));
          }
          finally {
            fileOutputStream.close ();
          }
        }
        catch (IOException e) {
          System.out.println ("Error saving appData in XML to " + xmlDescription + ": " + e.toString ());
        }
      }
    }
    return retVal;
  }




  /****************************************************************************************/
  //Private Funktionen
  /****************************************************************************************/
  private String indent (final int level) {
    // Example: level 0 gives just CRLF and level 3 gives CRLF followed by six spaces.
    String retval = "\r\n"; 
    for (int loop=1;loop <= level;loop++) {
      retval += "  ";
    }
    return retval;
  }


  /**
   * SAX1 callbacks that rebuild the data from the format buildXML writes. Inside schema,
   * complexType and element declare sets and attributes. Inside Data, the first level is an entity
   * element named after its set, and each child holds one attribute value. The flags record where
   * the parser is and which operation applies.
   */
  private class NeAppDataDocumentHandler implements DocumentHandler {
    NeIEntitySet  currentEntitySet;
    NeIEntity     currentEntity;
    boolean       inSchema;
    boolean       inData;
    boolean       insertMode;
    boolean       deleteMode;
    boolean       changeMode;
    boolean       inEntity;
    String        entityTagName;
    String        currentElementName;
    String        userId;
    /**
     * Collects character data until the end tag, because the parser may deliver one text in
     * several chunks.
     */
    StringBuffer  textBuffer = new StringBuffer ();

    public void setDocumentLocator (final Locator locator) {
    }
    public void startDocument () throws SAXException {
      // Insert is the default mode; currentEntitySet, entityTagName and userId are not reset
      // between documents.
      inSchema   = false;
      inData     = false;
      insertMode = true;
      changeMode = false;
      deleteMode = false;
      inEntity   = false;
    }
    public void endDocument () throws SAXException {
    }
    public void startElement (final String elementName, final AttributeList attrList) throws SAXException {
      // Text seen before a nested start tag is dropped, so only text after the last start tag
      // counts.
      textBuffer.setLength (0);

      if (inSchema) {
        // Every complexType except the outer "Data" becomes a new entity set, and the following
        // element declarations are added to that set.
        if (elementName.equalsIgnoreCase ("complexType")) {
          if (!attrList.getValue ("name").equalsIgnoreCase ("Data")) {
            currentEntitySet = createEntitySet (attrList.getValue ("name"));
          }
        }
        // The attribute and sequenz tags need no action, so systemID, userID and op never become
        // entity attributes.
        if (elementName.equalsIgnoreCase ("attribute")) {
        }
	    if (elementName.equalsIgnoreCase ("sequenz")) {
        }
        if (elementName.equalsIgnoreCase ("element")) {
          String attrName = attrList.getValue ("name");
          String attrType = attrList.getValue ("type");
          String attrDisplayName = attrList.getValue ("displayName");

          // The mapping mirrors buildXML; any other type name, including "", is stored as a string
          // attribute.
          if (attrType.equalsIgnoreCase ("timePeriod")) {
            currentEntitySet.addEntityAttribute (attrName, dateType, attrDisplayName);
          }
          else if (attrType.equalsIgnoreCase ("int")) {
            currentEntitySet.addEntityAttribute (attrName, integerType, attrDisplayName);
          }
          else if (attrType.equalsIgnoreCase ("long")) {
            currentEntitySet.addEntityAttribute (attrName, longType, attrDisplayName);
          }
          else if (attrType.equalsIgnoreCase ("float")) {
            currentEntitySet.addEntityAttribute (attrName, floatType, attrDisplayName);
          }
          else if (attrType.equalsIgnoreCase ("double")) {
            currentEntitySet.addEntityAttribute (attrName, doubleType, attrDisplayName);
          }
          else if (attrType.equalsIgnoreCase ("boolean")) {
            currentEntitySet.addEntityAttribute (attrName, booleanType, attrDisplayName);
          }
          else { //String gilt als default
            currentEntitySet.addEntityAttribute (attrName, stringType, attrDisplayName);
          }
        }
      }
      else if (elementName.equalsIgnoreCase ("schema")) {
        // Starting a schema clears all sets and entities, so a document with a schema replaces the
        // store, while one without a schema is merged into it.
        inSchema = true;
        clear ();
      }
      if (inData) {
        // The op attribute is read on every element inside Data, property children included.
        // Without op the previous mode stays active, and an unknown non-empty op switches all
        // modes off.
        String opString = attrList.getValue ("op");

        if (opString==null) {
          opString="";
        }
        if (opString.equalsIgnoreCase ("insert")) {
          insertMode = true;
          changeMode = false;
          deleteMode = false;
        }
        else if (opString.equalsIgnoreCase ("change")) {
          insertMode = false;
          changeMode = true;
          deleteMode = false;
        }
        else if (opString.equalsIgnoreCase ("delete")) {
          insertMode = false;
          changeMode = false;
          deleteMode = true;
        }
        else if (!opString.equals ("")) {
          insertMode = false;
          changeMode = false;
          deleteMode = false;
        }
        // Only the first level inside Data opens an entity; deeper elements name the attribute
        // whose text endElement stores.
        if (inEntity) {
          currentElementName = elementName;
        }
        else {
          inEntity = true;
          entityTagName = elementName;
          currentEntitySet = getEntitySet(elementName);
          // For an insert, the set's template entity is cleared and filled by the child elements;
          // the entity is created from it when the element closes.
          if (insertMode) {
            currentEntitySet.getTemplateEntity().clear ();
            userId = attrList.getValue ("userID");
            if (userId==null) {
              userId="";
            }
          }
          else if (changeMode||deleteMode) {
            String userIdString = attrList.getValue ("userID");
            if (userIdString != null && userIdString.length() > 0) {
              currentEntity = currentEntitySet.getEntityViaUserID(userIdString);
            }
            else {
              currentEntity = currentEntitySet.getEntityViaSystemID(Integer.parseInt(attrList.getValue ("systemID")));
            }
          }
          // A delete is carried out at the start tag, before any child element is read.
          if (deleteMode) {
            currentEntitySet.deleteEntity(currentEntity);
          }
        }
      }
      else if (elementName.equalsIgnoreCase ("Data")) {
        // The Data tag itself only switches into data mode and is never treated as an entity.
        inData = true;
        inEntity = false;
      }
    }
    public void endElement (final String elementName) throws SAXException {
      String data;

      if (textBuffer.length () > 0) {
        // Newlines become spaces, the text is trimmed and then '~' becomes a newline. Example: "
        // x\n y~z " gives "x  y", a newline, then "z".
        data = textBuffer.toString ().replace('\n',' ').trim().replace('~','\n');
        // Values are stored only for a named child element; currentElementName is null for the
        // entity element's own text.
        if (!data.equalsIgnoreCase ("") && currentElementName != null) {
          if (insertMode) {
            // Insert values go into the template entity, converted by the attribute's class name,
            // and attributes without a class are stored as strings.
            Class currentAttributeClass = (Class)currentEntitySet.getEntityAttributeClass (currentElementName);

            if (currentAttributeClass!=null) {
              String className = currentAttributeClass.getName();

              if (className.equalsIgnoreCase ("java.lang.Integer")) {
                currentEntitySet.getTemplateEntity().setValue (currentElementName, Integer.valueOf (data));
              }
              else if (className.equalsIgnoreCase ("java.lang.Long")) {
                currentEntitySet.getTemplateEntity().setValue (currentElementName, Long.valueOf (data));
              }
              else if (className.equalsIgnoreCase ("java.lang.Boolean")) {
                currentEntitySet.getTemplateEntity().setValue (currentElementName, Boolean.valueOf (data));
              }
              else if (className.equalsIgnoreCase ("java.lang.Float")) {
                currentEntitySet.getTemplateEntity().setValue (currentElementName, Float.valueOf (data));
              }
              else if (className.equalsIgnoreCase ("java.lang.Double")) {
                currentEntitySet.getTemplateEntity().setValue (currentElementName, Double.valueOf (data));
              }
              else if (className.equalsIgnoreCase ("java.util.Date")) {
                currentEntitySet.getTemplateEntity().setValue (currentElementName, stringToDate (data));
              }
              else { //String gilt als default
                currentEntitySet.getTemplateEntity().setValue (currentElementName, data);
              }
            }
            else {
              currentEntitySet.getTemplateEntity().setValue (currentElementName, data);
            }
          }
          else {
            // Change and delete values are set at once on the looked-up entity, converted through
            // that entity's own set.
            Class currentAttributeClass = (Class)currentEntity.getEntitySet().getEntityAttributeClass (currentElementName);

            if (currentAttributeClass!=null) {
              String className = currentAttributeClass.getName();

              if (className.equalsIgnoreCase ("java.lang.Integer")) {
                currentEntity.setValue (currentElementName, Integer.valueOf (data));
              }
              else if (className.equalsIgnoreCase ("java.lang.Long")) {
                currentEntity.setValue (currentElementName, Long.valueOf (data));
              }
              else if (className.equalsIgnoreCase ("java.lang.Boolean")) {
                currentEntity.setValue (currentElementName, Boolean.valueOf (data));
              }
              else if (className.equalsIgnoreCase ("java.lang.Float")) {
                currentEntity.setValue (currentElementName, Float.valueOf (data));
              }
              else if (className.equalsIgnoreCase ("java.lang.Double")) {
                currentEntity.setValue (currentElementName, Double.valueOf (data));
              }
              else if (className.equalsIgnoreCase ("java.util.Date")) {
                currentEntity.setValue (currentElementName, stringToDate (data));
              }
              else {
                currentEntity.setValue (currentElementName, data);
              }
            }
            else {
              currentEntity.setValue (currentElementName, data);
            }
          }
        }
      }
      if (elementName.equalsIgnoreCase ("schema")) {
        inSchema = false;
      }
      if (elementName.equalsIgnoreCase ("Data")) {
        inData = false;
      }
      // The entity tag name is matched case-insensitively. Example: with selectedSetNames
      // {"Order"}, closing Order entities are created and Customer entities are skipped, although
      // the template was filled.
      if (elementName.equalsIgnoreCase (entityTagName)) {
        inEntity = false;
        boolean insertWanted = true;

        if (selectedSetNames != null && entityTagName != null) {
          insertWanted = false;
          for (int loop=0;loop < selectedSetNames.length;loop++) {
            if (selectedSetNames [loop].equals (entityTagName)) {
              insertWanted = true;
            }
          }
        }
        if (insertWanted) {
          if (insertMode) {
            currentEntity = currentEntitySet.createEntity(userId);
          }
        }
      }
      // Cleared after every end tag, so text between sibling elements is never assigned to an
      // attribute.
      currentElementName = null;
      textBuffer.setLength (0);
    }

    public void characters (final char [] ch, final int start, final int length) throws SAXException {
      textBuffer.append (ch, start, length);
    }
    /**
     * Ignorable whitespace is dropped and never reaches the text buffer.
     */
    public void ignorableWhitespace (final char [] ch, final int start, final int length) throws SAXException {
    }
    public void processingInstruction (final String target, final String data) throws SAXException {
    }
  }



  /**
   * Merkt sich die Informationen zur zuletzt vorgenommenen Änderung.
   * Bei einer neuen changeId wird bei XML-Logging 1 das Element der vorherigen
   * Änderung geschlossen und changeStateString angehängt, sonst wird der
   * vorherige Änderungstext angehängt. Bei gleicher changeId wird
   * changeStateString bei XML-Logging 1 eingerückt angehängt.
   */
  public void setLastEntityChangeInfo (final int changeId, final String entityName, final String changeStateString) {
    // Trace with logging 1: (1,"A",s1) appends s1 at indent 2, (1,"A",s2) appends s2 at indent 3,
    // and (2,"B",s3) appends "</A>" then s3. With other logging values, a new id appends the
    // stored text of the previous change and the same id only replaces that text.
    if (changeId != lastChangeId) {
      //vorherige Änderung abschließen
      if (getXMLLogging() == 1) {
        if (lastChangeId > 0) {
          appendToXMLLogString (indent (2) + "</" + lastChangeEntityName + ">");
        }
        appendToXMLLogString (indent (2) + changeStateString);
      }
      else {
        //nur bei vorher gesetzten Änderungen
        if (lastChangeText.compareToIgnoreCase ("") != 0) {
          appendToXMLLogString (lastChangeText);
        }
      }
      lastChangeId         = changeId;
      lastChangeEntityName = entityName;
      lastChangeText       = changeStateString;
    }
    else {
      if (getXMLLogging() == 1) {
        if (changeStateString.compareToIgnoreCase ("") != 0) {
          appendToXMLLogString (indent (3) + changeStateString);
        }
      }
      lastChangeText = changeStateString;
    }
  }

  protected int getLastChangeId () {
    return lastChangeId;
  }

  public NeIXML getXMLInterface () {
    // Returns the component itself, because it implements NeIXML.
    return this;
  }


  public NeITransactionHandler getTransactionHandlerInterface () {
    // Created on first use; every later transaction and transaction listener goes to this same
    // instance.
    if (transactionHandler == null) {
      transactionHandler = new NeTransactionHandler ();
    }
    return transactionHandler;
  }


  Map getPendingEntities () {
    return pendingEntities;
  }


  /**
   * Shared Class objects, compared by identity in buildXML and used as attribute types when a
   * schema is loaded.
   */
  final static Class integerType;
  final static Class longType;
  final static Class booleanType;
  final static Class floatType;
  final static Class doubleType;
  final static Class stringType;
  final static Class dateType;
  static {
    // The static initializer loads each type by name through loadClass.
    integerType=loadClass ("java.lang.Integer");
    longType   =loadClass ("java.lang.Long");
    booleanType=loadClass ("java.lang.Boolean");
    floatType  =loadClass ("java.lang.Float");
    doubleType =loadClass ("java.lang.Double");
    stringType =loadClass ("java.lang.String");
    dateType   =loadClass ("java.util.Date");
  }


  public static boolean debugMode=false;


  static Class loadClass (final String name) {
    try {
      return Class.forName (name);
    }
    catch (ClassNotFoundException e) {
      // A static initializer cannot throw a checked exception, so ClassNotFoundException is turned
      // into a NoClassDefFoundError that keeps the cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError ().initCause (e);
    }


  }

  /**
   * HandlerBase ignores recoverable errors by default; rethrowing them here stops the parse, while
   * warnings are printed and parsing continues.
   */
  static class MyErrorHandler extends HandlerBase {
    public void error (final SAXParseException e) throws SAXParseException {
      throw e;
    }
    public void warning (final SAXParseException e) throws SAXParseException {
      System.out.println ("** Warning" + ", line " + e.getLineNumber () + ", uri " + e.getSystemId ());
      System.out.println ("   " + e.getMessage ());
    }
  }

  /**
   * Writes each entity set with its attributes and entities; the sets are not bean properties,
   * so they are written here rather than through getProperties.
   */
  public Element toDOMElement (final String name, final Document doc) {
    // The wrapper element is tagged "AppData" and records the class name "NeAppData".
    NePElement ele = new NePElement ("AppData", name, doc);
    ele.setClass ("NeAppData");
    for (int i = 0; i < getEntitySetCount (); i++) {
      NeEntitySet set = (NeEntitySet) getEntitySetAtIndex (i);
      Element setElement = doc.createElement ("EntitySet");
      // The ID attribute holds the set name, which fromDOMElement uses to find or create the set.
      setElement.setAttribute ("ID", set.getName ());
      setElement.appendChild (set.getEntityAttributes ().toDOMElement ("EntityAttributes", doc));
      setElement.appendChild (set.getEntities ().toDOMElement ("Entities", doc));
      ele.getElement ().appendChild (setElement);
    }
    return ele.getElement ();
  }

  /**
   * Creates the entity sets, their attributes and entities that toDOMElement wrote.
   */
  public NeIPersistence fromDOMElement (final Node node) {
    // An existing set with the same ID is reused and its entities are kept, so loading into a
    // filled store adds entities to it.
    for (Node setNode : NePTools.getChildren (node)) {
      NeIEntitySet set = getEntitySet (NePTools.getAttribute (setNode, "ID"));
      if (set == null) {
        set = createEntitySet (NePTools.getAttribute (setNode, "ID"));
      }
      for (Node part : NePTools.getChildren (setNode)) {
        for (Node child : NePTools.getChildren (part)) {
          // A part named "EntityAttributes" holds attribute definitions, and every other part is
          // treated as entities.
          if (part.getLocalName ().equals ("EntityAttributes")) {
            NePEntityAttribute attribute = (NePEntityAttribute) new NePEntityAttribute ().fromDOMElement (child);
            set.addEntityAttribute (attribute.name, attribute.attributeClass, attribute.displayName);
          }
          else {
            NePEntity values = (NePEntity) new NePEntity ().fromDOMElement (child);
            // A missing UserID attribute creates the entity with an empty user ID; the stored
            // values are then set in one call.
            String userID = NePTools.getAttribute (child, "UserID");
            NeIEntity entity = set.createEntity (userID == null ? "" : userID);
            entity.setValues (values.objectsById);
          }
        }
      }
    }
    return this;
  }

  /** the entity sets, keyed by their names */
  public NePProperties getProperties () {
    // The properties use the prefix "AppData." and there is one per set currently registered, in
    // list order.
    NePProperties props = new NePProperties (this, "AppData.");
    for (int i = 0; i < getEntitySetCount (); i++) {
      // entity sets are read through getEntitySet(name), so the property needs no getter
      props.addProperty (getEntitySetAtIndex (i).getName ()).addEntitySet ().addNoSetMethod ().addHasProperties ();
    }
    return props;
  }
}
