/*
 * Exports the tasks of a ProjectView's projects to an XML transfer file and provides small
 * conversion helpers for link types, time-unit captions and WBS numbers. The export sorts the
 * projects and their tasks and writes one task element per resource task. Dates are written as
 * year, month and day digits built by getYear, getMonth and getDay. The work value comes from
 * getWorkOfSelectedResource, which depends on the resource currently selected in ProjectManager.
 * getNextWbs keeps its numbering state in an array that the caller owns and passes in.
 */
package de.belreto.pow.project.projectview.util;

import de.belreto.pow.Application;
import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.project.ProjectManager;
import de.belreto.pow.project.model.Assignment;
import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.project.projectview.ProjectView;
import de.belreto.util.msproj.Msp;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;

import org.apache.log4j.Category;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ProjectViewUtility {

	static Category log = Category.getInstance(ProjectViewUtility.class
			.getName());
	
	private static final String X_OUTLOOK_ROOT      = "transfer";
	private static final String X_PROJECT 			= "project";
	private static final String X_TASK          	= "task";
	private static final String X_ID 				= "id";
	private static final String X_UID				= "uid";
	private static final String X_NAME 				= "name";
	private static final String X_START 			= "start";
	private static final String X_FINISH 			= "finish";
	private static final String X_PERCENT_COMPLETE	= "percent-complete";
	private static final String X_WORK				= "work";

	private static String[] monthNames = { "January", "February", "March",
			"April", "May", "June", "July", "August", "September", "October",
			"November", "December" };
	
	
	public static String projectLinkType2JGLinkType(long p_type) {
	StringBuffer linktype = new StringBuffer();
		// Codes 0 to 3 map to FF, FS, SF and SS, and any other code gives an empty string; the
		// cast keeps only the low 32 bits, so 4294967297 also yields "FS".
		switch ((int)p_type) {
			case 0: linktype.append("FF");break;
			case 1: linktype.append("FS");break;
			case 2: linktype.append("SF");break;
			case 3: linktype.append("SS");break;
			default: break;
		}
		return linktype.toString();
	}
	
   public static String getUnitAsLanguageString( long unit) {
       // The unit number is appended to the text key, e.g. unit 3 looks up
       // "JGANTT_TIMEUNIT_DISPLAY_3".
       return Application.getText("JGANTT_TIMEUNIT_DISPLAY_"+unit);
   }
   /*
    * create XML File for outlook tasks
    */
   public static void createXMLForOutLookTasks( ProjectView m_projectView) {
   	
	   // Builds a root with project children and task grandchildren; indentation is written by
	   // hand as newline-and-tab text nodes between the elements.
	   Element rootElement = new Element(X_OUTLOOK_ROOT);
	   Document myDocument = new Document(rootElement);
	   rootElement.setAttribute(new Attribute(X_NAME, X_OUTLOOK_ROOT));
	   Project project;
	   Element taskElement,myElement;
	   ArrayList<Project> prjCollection = new ArrayList<Project>(m_projectView.getProjects());
       // Sorting a new list uses the Project natural ordering without reordering the view's own
       // collection.
       Collections.sort( prjCollection);
	   Iterator it = prjCollection.iterator();
	   Calendar myCalendar = Calendar.getInstance();
	   // The counter spans all projects, so task ids run 1, 2, 3 through the whole file instead of
	   // restarting for each project.
	   int count = 0;
	   while (it.hasNext()) {
		   project = (Project)it.next();
		   myElement = new Element(X_PROJECT);
		   rootElement.addContent("\n\t");
		   rootElement.addContent(
				   	myElement.addContent(" ")
				   			.setAttribute(X_NAME, project.getName()));
		   
		   Task myTask;   
		   ArrayList<Task> taskCol = new ArrayList<Task>(project.getTasks());
		   Collections.sort( taskCol );
		   Iterator itrTask = taskCol.iterator();
		   while (itrTask.hasNext()) {
			   myTask = (Task)itrTask.next();
			   // Non-resource tasks are skipped and do not advance the id counter.
			   if (myTask.isResourceTask()) {
					myElement.addContent("\n\t\t");
			   		taskElement = new Element(X_TASK);
			   		myElement.addContent(taskElement);
			   		taskElement.setAttribute(X_ID,""+(++count))
			   				   .setAttribute(X_UID,""+myTask.getTaskUniqueId())
					   		   .setAttribute(X_NAME,myTask.getStringField(Msp.TASK_NAME));
			   		// Calendar months are zero-based, hence the +1: month 2 becomes "3" and
			   		// getMonth pads it to "03", while day 5 becomes "05". A null start date makes
			   		// setTime throw before any file is written.
			   		myCalendar.setTime(myTask.getDateField(Msp.TASK_START));
			   		taskElement.setAttribute(X_START, getYear(""+myCalendar.get(Calendar.YEAR))
			   								 +getMonth(""+ (myCalendar.get(Calendar.MONTH)+1 )) 
									   		 +getDay(""+ myCalendar.get(Calendar.DAY_OF_MONTH))
									   		 );
			   		myCalendar.setTime(myTask.getDateField(Msp.TASK_FINISH));
			   		taskElement.setAttribute(X_FINISH, getYear(""+myCalendar.get(Calendar.YEAR))
							   +getMonth(""+ (myCalendar.get(Calendar.MONTH)+1 )) 
					   		   +getDay(""+ myCalendar.get(Calendar.DAY_OF_MONTH)) 
					   		 );
			   		taskElement.setAttribute(X_PERCENT_COMPLETE, ""+myTask.getLongField(Msp.TASK_PERCENT_COMPLETE));
			   		// Work of the selected resource, multiplied by 60 and written as a double
			   		// string, e.g. 7.5 becomes "450.0".
			   		taskElement.setAttribute(X_WORK, ""+(getWorkOfSelectedResource(myTask)*60));
			   }
		   }
		   myElement.addContent("\n\t");
	   }
	   rootElement.addContent("\n");
	   XMLOutputter outputter = new XMLOutputter(); 
	   FileOutputStream fileOut = null;
		// The whole document is built in memory before the file is opened; a failure while opening
		// or writing is logged and printed, not rethrown, so callers cannot tell whether the
		// export succeeded.
		try {
			System.out.println("Create Outlook-File "+ResourceNames.getOutlookExportXmlPathAndFile()); 
			fileOut = new FileOutputStream(ResourceNames.getOutlookExportXmlPathAndFile());
			outputter.output(myDocument, fileOut);
			fileOut.close();
		}
		catch (Exception e) {
			log.fatal("Exception in XML File creation="+e.getMessage());
			System.out.println("failed Create Outlook file: "+e.getMessage());
		}
		finally {
			// Closes the stream when output threw before the close inside the try block.
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException ioe) {
					log.warn("Could not close Outlook export file: " + ioe.getMessage());
				}
			}
		}
   }
   
	/**
	 * Returns the work of the first assignment whose resource name matches the selected resource,
	 * ignoring case, or 0 if none matches; a null selected resource throws NullPointerException as
	 * soon as a task has an assignment.
	 */
	public static double getWorkOfSelectedResource(Task myTask) {
		String resourceName = ProjectManager.getInstance()
				.getSelectedResource();
		Iterator iter = myTask.getAssignments().values().iterator();
		double work = 0;
		while (iter.hasNext()) {
			Assignment assignment = (Assignment) iter.next();

			if (resourceName.equalsIgnoreCase(assignment.getResourceName())) {
				work = assignment.getWork();
				break;
			} else {
				System.out.println(assignment.getResourceName() + " "
						+ assignment.getWork());
			}
		}
		return work;
	}
   
	//Windows outlook export utilities
	// //////////////////////////////////////
	private static String getDay(String day) {

		// Null passes through unchanged; one digit is padded ("7" becomes "07"), and anything
		// longer than two characters returns null.
		if (day == null)
			return day;
		if (day.length() < 2)
			day = "0" + day;
		if (day.length() != 2)
			return null;

		return day;
	}

	private static String getMonth(String month) {

		if (month == null)
			return month;

		// Longer input is treated as the start of an English month name; the loop does not stop at
		// a match, so the last matching month wins, and "Sep" yields "9" and then "09". Input that
		// matches no name returns null.
		if (month.length() > 2) {
			String tmp = null;
			for (int i = 0; i < monthNames.length; i++) {
				if (monthNames[i].startsWith(month))
					tmp = "" + (i + 1);
			}
			if (tmp == null)
				return null;
			month = tmp;
		}
		if (month.length() < 2) {
			month = "0" + month;
		}
		if (month.length() != 2) {
			return null;
		}
		return month;
	}

	/**
	 * Accepts strings of 1 to 4 characters; two digits above 70 get the prefix 19 and the rest get
	 * 20, so "85" becomes "1985" and "70" becomes "2070". One digit is only padded to two, three
	 * digits get a leading zero, and four pass unchanged. Longer input, or a two-character string
	 * that does not parse, gives null.
	 */
	private static String getYear(String year) {
		//Ist etwas ueber 70 es ist 19xx 
		int startingCenturyYear = 70;
		
		//Jahrhundert wie gewuenscht aendern
		int centuryPrefix = 20;
		
		if (year.length() == 0)
			return year;
		if (year.length() == 1) {
			year = "0" + year;
		} else if (year.length() == 2) {
			try {
				if(Integer.parseInt(year)>startingCenturyYear){
					year = ((centuryPrefix-1)+"")+year;
				}else{
					year = (centuryPrefix+"")+year;
				}				
			} catch (Exception e) {
				return null;
			}
		} else if (year.length() == 3) {
			year = "0" + year;
		} else if (year.length() == 4) {
			// everythink is fine
		} else {
			return null;
		}
		return year;
	}


	/* generate next available wbs id */
	public static String getNextWbs( int[] wbsLevels, int myLevel) {
		// Increments the counter at myLevel, clears the next level and joins levels 0 to myLevel
		// with dots; with {1,2,5} and level 1 the array becomes {1,3,0} and the result is "1.3".
		// The array is changed in place and needs at least myLevel+2 entries.
		wbsLevels[myLevel]++;
		wbsLevels[myLevel+1] = 0;
		StringBuffer newWbs = new StringBuffer();
		for( int level = 0; level < myLevel;level++) {
			newWbs.append( wbsLevels[level]+".");
		}
		newWbs.append( wbsLevels[myLevel]);
		return newWbs.toString();
	}
}
