/*
 * Wraps the gantt's scheduler so that each scheduling property either keeps a value set directly
 * on it or takes the matching value from the owning JGantt. Each overridden setter records in a
 * flag whether its value was given explicitly. The first call to schedule registers this object as
 * a property listener on the gantt and copies the gantt's values into the properties whose flags
 * are still clear. It then marks the instance initialized, so that step runs once. Values set
 * before the first schedule therefore take precedence over the gantt's values.
 */
package de.telrivan.jgantt;

import de.telrivan.bean.scheduler.NeScheduler;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeICalendar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

//Oversees the referenced JGantt object and applies properties setter for the gantt
// to the scheduler - if the value isn't set local.

public class JGScheduler extends NeScheduler implements PropertyChangeListener{
	
	/**
	 * Owning chart; it supplies the graph at construction and the fallback values for unset
	 * properties.
	 */
	JGantt gantt;
	/**
	 * Set by attachToGantt so the listener is added and defaults are applied only on the first
	 * schedule call.
	 */
	boolean initialized = false;
	
	// setter functions has been called by user
	boolean appDataSet = false, // setAppData
			calendarSet = false, // setCalendar
			linkSourceNodeBySet = false, // setLinkSourceNodeBy
			linkTargetNodeBySet = false, // setLinkTargetNodeBy
			linkTypeBySet = false, // setLinkTypeBy
			linkSetNameSet = false, // setLinkSetName
			nodeSetNameSet = false, // setNodeSetName
			nodeProfileBySet = false, // setNodeProfileBy
			nodeProfileSet = false, // setNodeProfile
			dataDateSet = false; // setDataDate
	
	/**
	 * The gantt must already hold its graph, because the constructor passes it straight to the
	 * base scheduler.
	 */
	public JGScheduler(JGantt gantt){
		this.gantt = gantt;
		super.setGanttGraph(this.gantt.getNeGanttGraph());
	}
	
	public void setAppData(NeIAppData AppData){
		// Null asks for the gantt's value; the cleared flag lets applyDefaults treat the property
		// as unset.
		if (AppData == null){
			super.setAppData(gantt.getAppData());
			appDataSet = false;
			if (JGantt.instanceCount == 0) return;
		}
		super.setAppData(AppData);
		appDataSet = true;
	}
	
	public void setCalendar(NeICalendar Calendar){
		if (Calendar == null){
			super.setCalendar(gantt.getCalendar());
			calendarSet = false;
			if (JGantt.instanceCount == 0) return;
		}
		super.setCalendar(Calendar);
		calendarSet = true;
	}
	
	public void setLinkTargetNodeBy(String linkTargetNodeBy){
		if (linkTargetNodeBy == null) {
			super.setLinkTargetNodeBy(gantt.getLinkTargetNodeBy());
			linkTargetNodeBySet = false;
			if (JGantt.instanceCount == 0) return;
		}
		super.setLinkTargetNodeBy(linkTargetNodeBy);
		linkTargetNodeBySet = true;
	}
	
	public void setLinkSourceNodeBy(String linkSourceNodeBy){
		if (linkSourceNodeBy == null){
			super.setLinkSourceNodeBy(gantt.getLinkSourceNodeBy());
			linkSourceNodeBySet = false;
			if (JGantt.instanceCount == 0) return;
		}
		super.setLinkSourceNodeBy(linkSourceNodeBy);
		linkSourceNodeBySet = true;
	}
	
	public void setLinkTypeBy(String linkType){
		if (linkType == null){
			super.setLinkTypeBy(gantt.getLinkTypeBy());
			linkTypeBySet = false;
			if (JGantt.instanceCount == 0) return;
		}
		super.setLinkTypeBy(linkType);
		linkTypeBySet = true;
	}
	
	public void setNodeSetName(String nodeSetName){
		if (nodeSetName == null){
			super.setNodeSetName(gantt.getNodeSetName());
			nodeSetNameSet = false;
			if (JGantt.instanceCount == 0) return;
		}
		super.setNodeSetName(nodeSetName);
		nodeSetNameSet = true;
	}
	
	public void setLinkSetName(String linkSetName){
		if (linkSetName == null){
			super.setLinkSetName(gantt.getLinkSetName());
			linkSetNameSet = false;
			if (JGantt.instanceCount == 0) return;
		}
		super.setLinkSetName(linkSetName);
		linkSetNameSet = true;
	}
	
	public void setNodeProfileBy(String nodeProfile){
		if (nodeProfile == null) {
			super.setNodeProfileBy(gantt.getNodeProfileBy());
			nodeProfileBySet = false;
			if (JGantt.instanceCount == 0) return;
		}
		super.setNodeProfileBy(nodeProfile);
		nodeProfileBySet = true;
	}
	
	public void setNodeProfile(String nodeProfile){
		if (nodeProfile == null){
			super.setNodeProfile(gantt.getNodeProfile());
			nodeProfileSet = false;
			if (JGantt.instanceCount == 0) return;
		}
		super.setNodeProfile(nodeProfile);
		nodeProfileSet = true;
	}
	
	/**
	 * Dates are plain long values; 0 and negatives both count as unset, which is why applyDefaults
	 * passes -1.
	 */
	public void setDataDate(long DataDate){
		if (DataDate <= 0) {	// a non-positive date takes the gantt's date line
			super.setDataDate(gantt.getGanttDateLine());
			dataDateSet = false;
			if (JGantt.instanceCount == 0) return;
		}
		super.setDataDate(DataDate);
		dataDateSet = true;
	}
	
	/**
	 * Registers for the gantt's property changes and fills unset properties before initialized is
	 * set to true.
	 */
	private void attachToGantt(){
		gantt.addPropertyChangeListener(this);
		applyDefaults();
		
		initialized = true;
	}
	
	/**
	 * Passes null, or -1 for the date, to each listed setter whose flag is clear, reusing that
	 * setter's fallback branch.
	 */
	private void applyDefaults(){
		/* The overwritten properties setter were called using the setter functions of gantt
		 * if setter functions of scheduler were not called and thus the local values were not set explicitly
		 */
		if (!appDataSet) setAppData(null);
		if (!calendarSet) setCalendar(null);
		if (!linkTargetNodeBySet) setLinkTargetNodeBy(null);
		if (!linkSourceNodeBySet) setLinkSourceNodeBy(null);
		if (!linkTypeBySet) setLinkTypeBy(null);
		if (!nodeSetNameSet) setNodeSetName(null);
		if (!linkSetNameSet) setLinkSetName(null);
		if (!nodeProfileBySet) setNodeProfileBy(null);
		if (!dataDateSet) setDataDate(-1);
	}
	
	public void propertyChange(PropertyChangeEvent propChangeEvent){
	}
 
	/**
	 * Attaching lazily means setters called after construction but before scheduling are not
	 * overwritten by the gantt's values.
	 */
	public void schedule(){
		if (!initialized) attachToGantt();
		super.schedule();
	}
}
