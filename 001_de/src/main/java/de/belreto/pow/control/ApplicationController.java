/*
 * Routes each incoming event to a handler class named in a mapping table. init loads the table,
 * keyed by event name, from EventMappingXMLDAO; handleEvent looks up the handler class for the
 * event's name, creates a new handler by reflection on every call, and runs it while holding this
 * controller's lock. init must run first, or the map stays empty and every event is rejected as
 * unknown. Unknown names, class loading or instantiation problems, and EventException from a
 * handler are all logged as fatal and rethrown as FatalException.
 */
package de.belreto.pow.control;

import de.belreto.pow.control.exception.EventException;
import de.belreto.pow.control.exception.FatalException;
import de.belreto.pow.control.exception.XMLException;
import de.belreto.pow.control.util.Event;
import de.belreto.pow.control.util.EventMapping;
import de.belreto.pow.control.util.EventMappingXMLDAO;
import de.belreto.pow.control.util.Handler;
import de.belreto.pow.control.util.Result;

import java.util.HashMap;

import org.apache.log4j.Category;

public class ApplicationController {

    static Category log = Category.getInstance(ApplicationController.class.getName());
    /**
     * Keyed by event name with EventMapping values; init replaces the whole map, and until then
     * every lookup returns null.
     */
    HashMap eventMappings = new HashMap();


    public void init(){
        try {
            EventMappingXMLDAO xmlDAO = new EventMappingXMLDAO();
            eventMappings = xmlDAO.getEventMappings();
        } catch (XMLException xe) {
            log.fatal(xe.getMessage());
            // The XML failure is rethrown as FatalException, so a controller whose mappings could
            // not be read never becomes usable.
            throw new FatalException(xe.getMessage());
        }
    }

    /**
     * @param eventName
     * @return the handler class name, or null for an unknown event
     */
    private String getHandlerClassName(String eventName){
        EventMapping mapping = (EventMapping)(eventMappings.get(eventName));
        return mapping == null ? null : mapping.getHandlerClassName();
    }

    public Result handleEvent(Event evt){

        Result result = new Result();

        try{
            String handlerClassName = getHandlerClassName(evt.getEventName());
            log.debug("handlerClassName : " + handlerClassName);
            // Null covers two cases: no mapping for the name, and a mapping whose handler class
            // name is null.
            if(handlerClassName == null){
                log.fatal("Invalid event name or null Handler class defined");
                throw new FatalException("Invalid event name or Null Handler class defined");
            }else{
                // A fresh handler is built for each event, so the named class needs an accessible
                // no-argument constructor.
                Class handlerClass = Class.forName(handlerClassName);
                Handler handler = (Handler)handlerClass.newInstance();
                log.debug("handler loaded");
                log.debug("event name : " + evt.getEventName());

                // The lock serialises handler execution across all threads sharing this
                // controller, even though each call has its own handler instance.
                synchronized(this) {
                    result = handler.handleEvent(evt);
                }
                log.debug("AC : result message : " + result.getMessage());
                log.debug("event completed");
            }
            return result;

        } catch (ClassNotFoundException cnf){
            log.fatal("ClassNotFound:" + cnf.getMessage());
            throw new FatalException("ClassNotFound:" + cnf.getMessage());
        } catch(IllegalAccessException iae){
            log.fatal(iae.getMessage());
            throw new FatalException(iae.getMessage());
        } catch(InstantiationException ine){
            log.fatal(ine.getMessage());
            throw new FatalException(ine.getMessage());
        } catch(EventException ee) {
            log.fatal(ee.getMessage());
            throw new FatalException("Error in Event Processing  " + ee.getMessage());
        }

    }

}
