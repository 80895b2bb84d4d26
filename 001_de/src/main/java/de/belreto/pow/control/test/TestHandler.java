/*
 * Test handler that logs an event's name and project code, overwrites the model's code and id, and
 * returns the same model in a successful Result with message SUCCESS.
 */
package de.belreto.pow.control.test;

import de.belreto.pow.control.exception.EventException;
import de.belreto.pow.control.util.Event;
import de.belreto.pow.control.util.Handler;
import de.belreto.pow.control.util.Result;

import org.apache.log4j.Category;

public class TestHandler extends Handler {

	static Category log = Category.getInstance(TestHandler.class.getName());

    public Result handleEvent(Event e) throws EventException
    {
		Result result = new Result();

		// An Event built without data holds an empty string, so this cast throws
		// ClassCastException.
		TestDataModel testModel = (TestDataModel) e.getEventData();

		log.debug("event name : "+e.getEventName());
		log.debug("project code : "+testModel.getProjectCode());
		log.debug("project code : "+testModel.getProjectCode());

		// Changes the object the caller passed in, so the caller sees the new values too.
		testModel.setProjectCode("CHANGED_CODE");
		testModel.setProjectId(2);

		result.setSuccess();
		result.setResultData(testModel);
		result.setMessage("SUCCESS");

		return result;
	}

	public void init() {}	// do nothing

	public void doStart(){
		// do nothing
	}

	public void doEnd(){
		// do nothing
	}
}
