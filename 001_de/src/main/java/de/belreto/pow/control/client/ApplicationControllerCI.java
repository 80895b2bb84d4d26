/*
 * Lazily builds one ApplicationController on the first event, initialises it, and forwards every
 * event to it.
 */
package de.belreto.pow.control.client;

import de.belreto.pow.control.ApplicationController;
import de.belreto.pow.control.util.Event;
import de.belreto.pow.control.util.Result;

import org.apache.log4j.Category;

public class ApplicationControllerCI {

    static Category log = Category.getInstance(ApplicationControllerCI.class.getName());
    private ApplicationController applicationController;

    /**
     * Synchronized, so concurrent first calls create only one controller.
     */
    public synchronized Result handleEvent(Event evt){

        if(applicationController == null) {
            ApplicationController controller = new ApplicationController();
            controller.init();
            // The field is assigned only after init succeeds; if init throws, it stays null and
            // the next call retries.
            applicationController = controller;
        }
        return applicationController.handleEvent(evt);
    }
}
