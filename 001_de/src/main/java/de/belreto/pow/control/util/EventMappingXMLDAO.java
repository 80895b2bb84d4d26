/*
 * Reads event-to-handler mappings from an XML resource on the system class path into a HashMap
 * from event name to EventMapping. Each mapping child of the root must hold event-name and
 * handler-class children, whose trimmed texts become the key and the mapping. Read and parse
 * errors are logged and rethrown as XMLException, and the stream is closed on every path.
 */
package de.belreto.pow.control.util;

import de.belreto.pow.control.exception.XMLElementException;
import de.belreto.pow.control.exception.XMLException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class EventMappingXMLDAO
{
    static Category log = Category.getInstance(EventMappingXMLDAO.class.getName());

    public static final String MAPPING       = "mapping";
    public static final String EVENT_NAME    = "event-name";
    public static final String HANDLER_CLASS = "handler-class";

    public HashMap getEventMappings() throws XMLException{

        SAXBuilder builder = new SAXBuilder();
        Document doc       = null;
        Element root       = null;
        List mappingElements;

        HashMap eventMappings = new HashMap();
        java.io.InputStream stream = null;

        try {
            // The resource is looked up through the system class loader, so it must be on the
            // application class path.
            stream = ClassLoader.getSystemResourceAsStream("img/config/eventmappings.xml");
            doc = builder.build(stream);

            root = doc.getRootElement();
            mappingElements = root.getChildren(MAPPING);

            Iterator it = mappingElements.iterator();

            while(it.hasNext()){
                try {
                    Element mappingElement = (Element)it.next();
                    // A missing child makes getChild return null and the chained call throw
                    // NullPointerException, which aborts the whole load as XMLElementException.
                    String eventName = mappingElement.getChild(EVENT_NAME).getTextTrim();
                    String handlerClass = mappingElement.getChild(HANDLER_CLASS).getTextTrim();

                    EventMapping eventMapping = new EventMapping(eventName, handlerClass);
                    // A repeated event name overwrites the earlier entry, so the last mapping in
                    // the file wins.
                    eventMappings.put(eventName, eventMapping);
                } catch (NullPointerException npe) {
                    log.fatal("getEventMappings() : " + npe.getMessage());
                    throw new XMLElementException(npe.getMessage());
                }

            }

            return eventMappings;

        } catch(IOException jde) {
            log.fatal("getEventMappings() : " + jde.getMessage());
            throw new XMLException(jde.getMessage());
        } catch (JDOMException jde) {
            log.fatal("getEventMappings() : " + jde.getMessage());
            throw new XMLException(jde.getMessage());
        } finally {
            // Close failures are only logged as warnings, so they cannot replace the result or the
            // exception already on its way out.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ioe) {
                    log.warn("getEventMappings() : " + ioe.getMessage());
                }
            }
        }

    }

}
