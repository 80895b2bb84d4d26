/*
 * Computes critical-path dates for nodes and links taken from two entity sets of an app-data
 * model, and writes the results back into those entities. schedule() loads the graph through
 * initializeFromAppData while the listening flag is set, and sorts the nodes topologically. It
 * then runs a forward and a backward pass, in an order chosen by the schedule phase and by which
 * project dates are set, derives floats and critical nodes, writes changed nodes back and clears
 * the flag. After that, app-data events update single nodes or links, mark neighbours dirty and
 * reschedule when autoSchedule is on. Dates are millisecond longs, with -1 meaning unset.
 */
package de.telrivan.bean.scheduler;

import de.telrivan.bean.ganttgraph.NeGanttGraph;
import de.telrivan.bean.ganttgraph.NeMoveInteractionKernel;
import de.telrivan.bean.layouter.NeGroupLayouter;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.beanbase.NeIWorktimeHandlerUser;
import de.telrivan.common.beanbase.NeSumValueReference;
import de.telrivan.common.beanbase.NeTmpTimeSpanHolder;
import de.telrivan.common.beanbase.NeWorktimeHandler;
import de.telrivan.common.event.NeAppDataEvent;
import de.telrivan.common.event.NeAppDataEventListener;
import de.telrivan.common.event.NeScheduleEvent;
import de.telrivan.common.event.NeScheduleListener;
import de.telrivan.common.event.NeScheduleSupport;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeICalendar;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.intface.NeIScheduler;
import de.telrivan.common.intface.NeITimeSpan;
import de.telrivan.common.intface.NeIValueReference;
import de.telrivan.common.persistence.NePProperties;
import de.telrivan.common.structure.NeNet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Schedules nodes and links using the critical path method (CPM).
 */
public class NeScheduler implements NeAppDataEventListener, NeIScheduler, NeIPersistence {
	/**
	 * Fires the start and end events of each schedule() call to the listeners added through
	 * addScheduleListener.
	 */
	private NeScheduleSupport scheduleSupport;
	
	private NeIAppData appData;
	private NeICalendar calendar;

	/**
	 * Maps entities to their schedule nodes
	 */
	private HashMap nodeMap;
	/**
	 * Maps link entities to their NeScheduleLink. createNodeFromEntity also stores each node
	 * entity here, mapped to its NeScheduleNode, and handleNodeDeleted removes that entry again.
	 * resetScheduler empties this map while setting nodeMap to null.
	 */
	private HashMap linkMap;
	private ArrayList nodeList;
	private ArrayList linkList;
	/**
	 * calcFloats appends critical nodes to criticalNodesBuffer and then swaps it in as
	 * criticalNodes, so getCriticalNodes only ever iterates the complete result of the last float
	 * pass, never one still being filled.
	 */
	private ArrayList criticalNodes;
	private ArrayList criticalNodesBuffer;
	private NeNet spareNet;
	
	private boolean startNodesCritical;
	private boolean endNodesCritical;
	private boolean totalFloatEnabled;
	private boolean freeFloatEnabled;
	private boolean unusedFlag;
	private boolean pendingFlag;
	private boolean debugMode;
	/**
	 * True during the first propagation pass of forwardScheduling and backwardScheduling, false
	 * during the second. While it is true, calcForward and calcBackward skip the start-node and
	 * end-node critical options when choosing a node's base date.
	 */
	private boolean noRestrictFlag;
	private boolean autoSchedule;
	/**
	 * True means the graph is not loaded: schedule() then rebuilds it through
	 * initializeFromAppData, and the create handlers ignore events. writeBackChangedNodes clears
	 * it at the end of a run and resetScheduler sets it again.
	 */
	private boolean listening;
	
	/**
	 * Both project dates are -1 when unset, and in phase 0 which of them is set decides the passes
	 * schedule() runs. The calculated pair holds the dates the passes derived, e.g. the latest
	 * early end when no project end is given.
	 */
	private long projectStart;
	private long projectEnd;
	private long calculatedProjectStart;
	private long calculatedProjectEnd;
	private boolean startChanged;
	private boolean endChanged;
	
	public static final long NE_SC_DURATION_FACTOR_MINUTE	= 1000*60;
	public static final long NE_SC_DURATION_FACTOR_HOUR 	= 1000*60*60;
	public static final long NE_SC_DURATION_FACTOR_DAY		= 1000*60*60*24;
	public static final long NE_SC_DURATION_FACTOR_WEEK		= 1000*60*60*24*7;

   /**
    * Equal to Long.MAX_VALUE. getEffectiveMaxDuration* return it for a node without a maximum
    * duration when the matching unbounded flag is set, which makes the node's end stretch instead
    * of fixing its start.
    */
   public static final long NE_SC_MAX_VALUE = 0x7fffffffffffffffL;
	
	private String nodeSetName;
	private String linkSetName;
	private String linkSourceNodeBy;
	private String linkTargetNodeBy;
	private String linkTypeBy;
	private String linkProfileBy;
	private String nodeProfileBy;
	private NeIValueReference earlyStartReference;
	private NeIValueReference earlyEndReference;
	private NeIValueReference lateStartReference;
	private NeIValueReference lateEndReference;
	private NeIValueReference totalFloatReference;
	private NeIValueReference freeFloatReference;
	private NeIValueReference dirtyFlagReference;
	private NeIValueReference mandatoryStartReference;
	private NeIValueReference mandatoryEndReference;
	private NeIValueReference actualStartReference;
	private NeIValueReference actualEndReference;
	private NeIValueReference startNotEarlierThanReference;
	private NeIValueReference startNotLaterThanReference;
	private NeIValueReference actualCompletionReference;
	private NeIValueReference actualRemainingDurationReference;
	private NeIValueReference completionReference;
	private NeIValueReference remainingDurationReference;
	private NeIValueReference nodeDurationReference;
	private NeIValueReference linkLagReference;
	private NeSumValueReference sumValueReference;
	/**
	 * When true, calcForward raises each dirty node's early start to the node's data date, or to
	 * the scheduler's data date when the node has none.
	 */
	private boolean startNotEarlierThanDataDate;
	
	/**
	 * Graph of schedule nodes and links. The first createNodeFromEntity creates it and
	 * resetScheduler sets it to null, so every method that walks it needs a loaded graph.
	 */
	private NeNet net;
	private long pendingStart;
	private long pendingEnd;
	
	/**
	 * Topologically sorted nodes, filled by hasCycle. startNodes and endNodes are lazy caches
	 * derived from it and are emptied whenever it is rebuilt, so they never refer to an older
	 * sort.
	 */
	private ArrayList allNodes;
	private boolean needsSort;
	/**
	 * Set when a project date changes or a pass alters a boundary node. forwardScheduling and
	 * backwardScheduling seed the boundary nodes with the project date only when the matching flag
	 * is set, and both clear the two flags at their end.
	 */
	private boolean forwardPass;
	private boolean backwardPass;
	private ArrayList startNodes;
	private ArrayList endNodes;
	private long defaultTimeUnit;
	private long dataDate;
	/**
	 * Both stay false here, so getEffectiveMaxDuration* return the node's own maximum duration,
	 * and a maximum of 0 keeps the fixed-duration path for end-to-end and start-to-end links.
	 */
	private boolean unboundedForward;
	private boolean unboundedBackward;
	private String nodeProfile;
	private NeIProfile nodeCalendarProfile;
	private String linkProfile;
	private NeIProfile linkCalendarProfile;
	/**
	 * Chooses the passes in schedule(): 0 picks them by which project dates are set, 1 and 2 need
	 * a project start, 4 and 5 need a project end. Phases 2 and 5 copy early dates onto late
	 * dates, or the reverse, instead of running the second propagation.
	 */
	private int schedulePhase;
	private boolean strictChecks;
   
   private boolean debugForward;
   private boolean debugBackward;
   private boolean debugInit;
   private boolean debugFloats;
   private boolean debugEvents;
   private boolean debugLinks;
   private boolean debugCalc;
   private boolean debugAll;
   
   /**
    * True while schedule() runs. scheduleIfAuto checks it so that a handler reached during a run
    * does not start a nested schedule.
    */
   private boolean scheduling;
   
   /**
    * True only when the layouter is hierarchical and non-leaf nodes are excluded. Then only leaf
    * entities become schedule nodes, and node events for other entities are ignored.
    */
   private boolean hierarchyLeavesOnly;
   private boolean nonLeafNodesScheduled;
   
   private NeGroupLayouter groupLayouter;
   
   /**
    * Scratch objects shared by the work-time helpers: timeSpan is reused on every call of
    * getTimeSpanFor. valueMap collects one entity's attributes during write-back before a single
    * setValues call.
    */
   NeTmpTimeSpanHolder timeSpanHolder;
   NeITimeSpan timeSpan;
   NeIWorktimeHandlerUser worktimeHandlerUser;
   NeWorktimeHandler worktimeHandler;
   Map valueMap;

   /**
    * Static switch that most methods copy into a local first. As a static int that is never
    * assigned here it starts at zero, which skips every branch guarded by a nonzero value; the
    * comments below describe that zero case unless they say otherwise.
    */
   public static int loopBreakDisabled;
    
	/**
	 * Starts with no graph (net and nodeMap stay null until the first node is created), with
	 * listening on, phase 0 and a pending sort, so the first schedule() loads and sorts
	 * everything. Durations default to the day factor, and both float calculations are enabled.
	 */
	public NeScheduler() {
		super();
		int loopBreak = loopBreakDisabled;
		scheduleSupport = new NeScheduleSupport(this);
		linkMap = new HashMap();
		nodeList = new ArrayList();
		linkList = new ArrayList();
		criticalNodes = new ArrayList();
		criticalNodesBuffer = new ArrayList();
		spareNet = new NeNet();
		startNodesCritical = false;
		endNodesCritical = false;
		totalFloatEnabled = true;
		freeFloatEnabled = true;
		unusedFlag = false;
		pendingFlag = false;
		debugMode = false;
		noRestrictFlag = false;
		autoSchedule = false;
		listening = true;
		projectStart = -1;
		projectEnd = -1;
		calculatedProjectStart = -1;
		calculatedProjectEnd = -1;
		startChanged = false;
		endChanged = false;
		nodeSetName = null;
		linkSetName = null;
		linkSourceNodeBy = null;
		linkTargetNodeBy = null;
		linkTypeBy = null;
		linkProfileBy = null;
		nodeProfileBy = null;
		earlyStartReference = null;
		earlyEndReference = null;
		lateStartReference = null;
		lateEndReference = null;
		totalFloatReference = null;
		freeFloatReference = null;
		dirtyFlagReference = null;
		mandatoryStartReference = null;
		mandatoryEndReference = null;
		actualStartReference = null;
		actualEndReference = null;
		startNotEarlierThanReference = null;
		startNotLaterThanReference = null;
		actualCompletionReference = null;
		actualRemainingDurationReference = null;
		completionReference = null;
		remainingDurationReference = null;
		nodeDurationReference = null;
		linkLagReference = null;
		sumValueReference = null;
		startNotEarlierThanDataDate = false;
		pendingStart = -1;
		pendingEnd = -1;
		allNodes = new ArrayList();
		startNodes = new ArrayList();
		endNodes = new ArrayList();
		defaultTimeUnit = NE_SC_DURATION_FACTOR_DAY;
		unboundedForward = false;
		unboundedBackward = false;
		nodeCalendarProfile = null;
		linkCalendarProfile = null;
		strictChecks = false;
		debugForward = false;
		debugBackward = false;
		debugInit = false;
		debugFloats = false;
		debugEvents = false;
		debugLinks = false;
		debugCalc = false;
		debugAll = false;
	   scheduling = false;
	   hierarchyLeavesOnly = false;
	   nonLeafNodesScheduled = true;
	   groupLayouter = null;
	   
	   timeSpanHolder = new NeTmpTimeSpanHolder();
	   // A handler user that does nothing is enough here; the scheduler uses worktimeHandler only
	   // for roundToWorktime in addWorkTimeInProfile and calcWorkTimeDate.
	   worktimeHandlerUser = new NeIWorktimeHandlerUser() {
	      public void determineMovingDirection() {}
	   };
	   
	   worktimeHandler = new NeWorktimeHandler(worktimeHandlerUser);
	   valueMap = new HashMap(6);
	   if ( debugAll ) {
	      debugInit = true;
	      debugBackward = true;
	      debugForward = true;
	      strictChecks = true;
	      debugCalc = true;
	      debugLinks = true;
	      debugEvents = true;
	      debugFloats = true;
		}

		setListening(true);
		setSchedulePhase(0);
		setNeedsSort(true);
		if (loopBreak != 0) {
			NeGraphicalComponent.loopBreakCounter++;
		}
	}
   
	 /**
	  * The graph's layouter must be a NeGroupLayouter, otherwise the cast throws
	  * ClassCastException. hierarchyLeavesOnly is recomputed from the current
	  * nonLeafNodesScheduled value, which is true by default.
	  */
	 public void setGanttGraph(NeGanttGraph graph) {
       groupLayouter = (NeGroupLayouter) graph.getLayouter();
		 hierarchyLeavesOnly = groupLayouter.isHierarchy() && !nonLeafNodesScheduled;
	 }
    
    /**
	 * Called when an entity has been created in the app data.
	 * 
	 * @param aevent Event the NeAppData has fired
	 */
	public synchronized void entityCreated( NeAppDataEvent aevent) {   	
         NeIEntity desc = aevent.getEntity();
		try {
			if (debugEvents) 
               {
                  debugPrint ("Created: ");
                  debugPrint (desc.getUserID());
                  debugPrint ("--------------------------");
               }
            
            // An entity is dispatched by the name of its entity set. Any exception from the
            // handlers is printed and swallowed, so the app data never sees it.
            if (desc.getEntitySet().getName().equals(getNodeSetName()))
				{handleNodeCreated(desc);}
				
			if (desc.getEntitySet().getName().equals(getLinkSetName()))
				{handleLinkCreated(desc);}
		}
		catch (Exception e) {
			System.out.println("NeScheduler:entityCreated "+desc);
			e.printStackTrace();
		}
	}

	 
	/**
	 * Called when an entity has been changed in the app data.
	 * 
	 * @param aevent Event the NeAppData has fired
	 */
	public synchronized void entityChanged( NeAppDataEvent aevent){
		NeIEntity desc = aevent.getEntity();
		try {
			
			if (debugEvents) {
 					debugPrint ("Changed: ");
 					debugPrintInt (desc.getSystemID());
 					debugPrint ("--------------------------");
 			   }
				
			if (aevent.getEntity().getEntitySet().getName().equals(getNodeSetName()))
			{
				handleNodeChanged(aevent);
	         // With loopBreakDisabled at zero, a node-set entity returns here and is never also
	         // treated as a link, even when both set names are equal.
	         if (loopBreakDisabled == 0 ) return;
			}
			if (aevent.getEntity().getEntitySet().getName().equals(getLinkSetName()))
				{handleLinkChanged(aevent);}

		}catch (Exception e){
			System.out.println("NeScheduler:entityChanged "+desc);
			e.printStackTrace();
		}
	}

	/**
	 * Called when an entity has been deleted from the app data.
	 * 
	 * @param aevent Event the NeAppData has fired
	 */
	public synchronized void entityDeleted( NeAppDataEvent aevent) {
		NeIEntity desc = aevent.getEntity();
			try {
				if (debugEvents) 
               {
                   debugPrint ("Deleted: ");
                   debugPrintInt (desc.getSystemID());
                   debugPrint ("--------------------------");
                }
				
				if ( desc.getEntitySet().getName().equals(getNodeSetName()))
				{
					handleNodeDeleted(desc);
	            if (loopBreakDisabled == 0 ) return;
				}
				if ( desc.getEntitySet().getName().equals(getLinkSetName()))
					{handleLinkDeleted(desc);}

			}catch (Exception e){
				System.out.println("NeScheduler:entityDeleted "+desc);
				e.printStackTrace();
			}

	}

	private void handleNodeCreated(NeIEntity desc){
	
		if (hierarchyLeavesOnly && !groupLayouter.isLeaf(desc) ) return;
		
		// Events are acted on only after a run has loaded the graph; before that,
		// initializeFromAppData picks the new entity up on the next schedule().
		if (!isListening()){
			createNodeFromEntity(desc);

			setNeedsSort(true);
			scheduleIfAuto();
		}
	}

	private void handleLinkCreated(NeIEntity desc) {
		if (!isListening())	{
			createLinkFromEntity(desc);
			setNeedsSort(true);
			scheduleIfAuto();
		}
	}

	private void handleNodeDeleted(NeIEntity desc){
		if (hierarchyLeavesOnly && !groupLayouter.isLeaf(desc)) return;      

         NeScheduleNode node = null;

			// Neighbours are marked dirty before the node leaves the net, because afterwards its
			// predecessor and successor iterators no longer lead to them.
			node = (NeScheduleNode) nodeMap.get(desc);
			markPredecessorsLateDirty(node);
			markSuccessorsEarlyDirty(node);
			if (nodeMap != null)
				{nodeMap.remove(desc);}
			net.removeNode(node);

		linkMap.remove(desc);
		setNeedsSort(true);
		scheduleIfAuto();
	}

	private void handleLinkDeleted(NeIEntity desc){
      NeScheduleLink link = null;
  
			// markLinkNodesDirty asks the net for the link's end nodes, so it runs before
			// removeLink. A failure is printed, and the rest of the block is skipped.
			link = (NeScheduleLink) linkMap.get(desc);
			try{
				markLinkNodesDirty(link);
				net.removeLink(link);
				linkMap.remove(desc);
				setNeedsSort(true);
		      scheduleIfAuto();
			}catch (Exception e){
				System.out.println("NeScheduler: handleLinkDelete "+e);
			}
	}

	private void handleNodeChanged(NeAppDataEvent aevent){
		if (hierarchyLeavesOnly && !groupLayouter.isLeaf(aevent.getEntity())) return;
				
		// getAttributNameOfChange narrows the update to the references that depend on that
		// attribute.
		NeScheduleNode node = (NeScheduleNode)nodeMap.get(aevent.getEntity()); // changed entity
		if ( updateNodeAttributes(node, aevent.getEntity(), aevent.getAttributNameOfChange()) )
			scheduleIfAuto();
	}

	private void handleLinkChanged(NeAppDataEvent aevent){
		NeScheduleLink link = (NeScheduleLink)linkMap.get(aevent.getEntity()); // changed entity
		if ( updateLinkAttributes(link, aevent.getEntity(), aevent.getAttributNameOfChange()) )
			scheduleIfAuto();
	}
	
	private void scheduleIfAuto() {
		// Runs only when autoSchedule is on and no schedule() is already in progress.
		if (isAutoSchedule() && !scheduling)
			schedule();
	}
	
	/**
	 * Every update runs, because |= on booleans does not short-circuit, so one changed attribute
	 * never hides another. Duration comes first because updateNodeStartNotLater adds the node's
	 * current duration to its date. The result tells whether anything relevant to scheduling
	 * changed.
	 */
	private boolean updateNodeAttributes(NeScheduleNode node, NeIEntity desc, String aname) {
  		boolean result = false;
  	   result |= updateNodeDuration(node,desc,aname);
  		result |= updateNodeActualStart(node,desc,aname);
  		result |= updateNodeActualEnd(node,desc,aname);
  		result |= updateNodeMandatoryStart(node,desc,aname);
  		result |= updateNodeMandatoryEnd(node,desc,aname);
  		result |= updateNodeRemainingDuration(node,desc,aname);
  		result |= updateNodeActualCompletion(node,desc,aname);
  		result |= updateNodeCalendarProfile(node,desc,aname);
  		result |= updateNodeStartNotEarlier(node,desc,aname);
  		result |= updateNodeStartNotLater(node,desc,aname);
  		result |= updateNodeEarlyStart(node,desc,aname);
  		result |= updateNodeEarlyEnd(node,desc,aname);
  		result |= updateNodeLateStart(node,desc,aname);
  		result |= updateNodeLateEnd(node,desc,aname);
        // The floats may depend on the changed attribute
  		result |= updateFloatDependencies(node,aname);
    	return result;
 	}
   
	private boolean updateFloatDependencies(NeScheduleNode node, String aname) {
      boolean result = false;
		// No attribute name means a full refresh: both date sets become dirty, and the node is
		// marked for write-back.
		if (aname==null || aname.length() == 0) {
			node.setEarlyDatesDirty(true);
			node.setLateDatesDirty(true);
			node.setHasChanged(true);
			return true;
		}
		if ( getTotalFloatReference()!=null &&
        	       getTotalFloatReference().isDependentOnAttribute(aname) ) {
			node.setEarlyDatesDirty(true);
			node.setLateDatesDirty(true);
			node.setHasChanged(true);
			return true;
		}
		if ( getFreeFloatReference()!=null &&
        	       getFreeFloatReference().isDependentOnAttribute(aname) ) {
			node.setEarlyDatesDirty(true);
			node.setLateDatesDirty(true);
			node.setHasChanged(true);
			return true;
		}
		return result;
   }
   
	private boolean updateNodeDuration(NeScheduleNode node,NeIEntity desc, String aname) {
 		long value = 0;
 		boolean result = false;
  		// Pattern shared by the update methods: the reference must be configured, and it is
  		// evaluated only for a full refresh (null or empty name) or when it depends on the changed
  		// attribute. The node value is set only if it differs, which is what the boolean reports.
  		// With a null node the value is read but nothing changes.
  		if ((getNodeDurationReference()!=null)) {
  			if (aname == null || aname.length()<=0 ||
						// has the change of the value to influence the node value?
  					getNodeDurationReference().isDependentOnAttribute(aname)){
   				value 			= getNodeDurationReference().getValueAsLong(desc,null);
      			if (node!=null && node.getDuration() != value){
          			node.setDuration(value);
            		result = true;
          		}
        	}
   	}
   	return result;
 }

	private boolean updateNodeActualCompletion(NeScheduleNode node,NeIEntity desc, String aname) {
  		boolean result = false;
   	double value = 0;

   	if ((getActualCompletionReference()!=null)) {
  	 		if (aname == null || aname.length()<=0 ||
					// has the change of the value to influence the node value?
  					getActualCompletionReference().isDependentOnAttribute(aname)){
       		value = getActualCompletionReference().getValueAsDouble(desc);
       		if (node!=null && node.getActualCompletion() != value){
           		node.setActualCompletion(value);
           		result = true;
        	 	}
        	 }
   	}
      return result;
 }


	private boolean updateNodeRemainingDuration(NeScheduleNode node,NeIEntity desc, String aname) {
 		long value = 0;
 		boolean result = false;
  		if ((getActualRemainingDurationReference()!=null)) {
  			if (aname == null || aname.length()<=0 ||
						// has the change of the value to influence the node value?
  					getActualRemainingDurationReference().isDependentOnAttribute(aname)){
   			value 			= getActualRemainingDurationReference().getValueAsLong(desc,null);
      			if (node!=null && node.getRemainingDuration() != value){
          			node.setRemainingDuration(value);
            		result = true;
          		}
        	}
   	}
   	return result;

 }

	private boolean updateNodeActualStart(NeScheduleNode node,NeIEntity desc, String aname) {
  		boolean result = false;
   	long value = 0;

   	if ((getActualStartReference()!=null)) {
  	 		if (aname == null || aname.length()<=0 ||
					// has the change of the value to influence the node value?
  					getActualStartReference().isDependentOnAttribute(aname)){
       		// evaluateReferenceAsLong maps values of zero or less to -1, so an unset actual start
       		// stays -1 on the node.
       		value 			= evaluateReferenceAsLong(getActualStartReference(), desc);
       		if (node!=null && node.getActualStart() != value){
           		node.setActualStart(value);
           		result = true;
        	 	}
        	 }
   	}
    	return result;
 }

	private boolean updateNodeActualEnd(NeScheduleNode node,NeIEntity desc, String aname) {
  		boolean result = false;
  		long value = 0;

   	if ((getActualEndReference()!=null)) {
  	 		if (aname == null || aname.length()<=0 ||
					// has the change of the value to influence the node value?
  					getActualEndReference().isDependentOnAttribute(aname)){
       		value 			= evaluateReferenceAsLong(getActualEndReference(), desc);
       		if (node!=null && node.getActualEnd() != value){
           		node.setActualEnd(value);
           		result = true;
        	 	}
        	 }
   	}
    	return result;
 }
   
	private boolean updateNodeMandatoryStart(NeScheduleNode node,NeIEntity desc, String aname) {
  		boolean result = false;
   	long value = 0;

   	if ((getMandatoryStartReference()!=null)) {
  	 		if (aname == null || aname.length()<=0 ||
					// has the change of the value to influence the node value?
  					getMandatoryStartReference().isDependentOnAttribute(aname)){
       		value 			= evaluateReferenceAsLong(getMandatoryStartReference(), desc);
       		if (node!=null && node.getMandatoryStart() != value){
           		node.setMandatoryStart(value);
           		result = true;
        	 	}
        	 }
   	}
    	return result;
 }

	private boolean updateNodeMandatoryEnd(NeScheduleNode node,NeIEntity desc, String aname) {
  		boolean result = false;
   	long value = 0;

   	if ((getMandatoryEndReference()!=null)) {
  	 		if (aname == null || aname.length()<=0 ||
					// has the change of the value to influence the node value?
  					getMandatoryEndReference().isDependentOnAttribute(aname)){
       		value 			= evaluateReferenceAsLong(getMandatoryEndReference(), desc);
       		if (node!=null && node.getMandatoryEnd() != value){
           		node.setMandatoryEnd(value);
           		result = true;
        	 	}
        	 }
   	}
    	return result;
 }

	private boolean updateNodeEarlyStart(NeScheduleNode node,NeIEntity desc, String aname) {
  		boolean result = false;
  	   long value = 0;
  		if ((getEarlyStartReference()!=null)) {
  	 		if (aname == null || aname.length()<=0 ||
					// has the change of the value to influence the node value?
  					getEarlyStartReference().isDependentOnAttribute(aname)){
   			value 			= evaluateReferenceAsLong(getEarlyStartReference(), desc);
      			if (node!=null && node.getEarlyStart() != value){
          			node.setEarlyStart(value);
              		// Early dates taken from the entity are also marked dirty, so the next forward
              		// pass recomputes them from the net.
              		node.setEarlyDatesDirty(true);
            		result = true;
          		}
        	 }
   	}
    	return result;
 }

	private boolean updateNodeEarlyEnd(NeScheduleNode node,NeIEntity desc, String aname) {
  		boolean result = false;
  	   long value = 0;
  		if ((getEarlyEndReference()!=null)) {
  	 		if (aname == null || aname.length()<=0 ||
					// has the change of the value to influence the node value?
  					getEarlyEndReference().isDependentOnAttribute(aname)){
   			value 			= evaluateReferenceAsLong(getEarlyEndReference(), desc);
      			if (node!=null && node.getEarlyEnd() != value){
          			node.setEarlyEnd(value);
              		node.setEarlyDatesDirty(true);
            		result = true;
          		}
        	 }
   	}
    	return result;
 }

	private boolean updateNodeLateStart(NeScheduleNode node,NeIEntity desc, String aname) {
  		boolean result = false;
  	   long value = 0;
  		if ((getLateStartReference()!=null)) {
  	 		if (aname == null || aname.length()<=0 ||
					// has the change of the value to influence the node value?
  					getLateStartReference().isDependentOnAttribute(aname)){
   			value 			= evaluateReferenceAsLong(getLateStartReference(), desc);
      			if (node!=null && node.getLateStart() != value){
          			node.setLateStart(value);
              		node.setLateDatesDirty(true);
            		result = true;
          		}
        	 }
   	}
    	return result;
 }

	private boolean updateNodeLateEnd(NeScheduleNode node,NeIEntity desc, String aname) {
  		boolean result = false;
  	   long value = 0;
  		if ((getLateEndReference()!=null)) {
  	 		if (aname == null || aname.length()<=0 ||
					// has the change of the value to influence the node value?
  					getLateEndReference().isDependentOnAttribute(aname)){
   			value 			= evaluateReferenceAsLong(getLateEndReference(), desc);
      			if (node!=null && node.getLateEnd() != value){
          			node.setLateEnd(value);
              		node.setLateDatesDirty(true);
            		result = true;
          		}
        	 }
   	}
    	return result;
 }

	private boolean updateNodeStartNotEarlier(NeScheduleNode node,NeIEntity desc, String aname) {
		boolean result = false;
 			long value = 0;

  			if ( getStartNotEarlierThanReference()!=null ) {
   			if ((aname == null || aname.length()<=0) || getStartNotEarlierThanReference().isDependentOnAttribute(aname)){
    				value = evaluateReferenceAsLong(getStartNotEarlierThanReference(),desc);
       			if (node!=null && node.getDefStart() != value){
           			node.setDefStart(value);
           			node.setHasChanged(true);
             		result = true;
           		}
        		}
   		}
    		return result;
 }

	private boolean updateNodeStartNotLater(NeScheduleNode node,NeIEntity desc, String aname) {
		boolean result = false;
  		long value = 0;

  		if ( getStartNotLaterThanReference()!=null ) {
   			// The start-not-later limit is stored as a latest end, so it is also recomputed when
   			// the duration or the node's profile attribute changes. Example without a profile: a
   			// limit at 08:00 plus a duration of 7,200,000 ms gives 10:00, while a -1 limit stays
   			// -1.
   			if ((aname == null || aname.length()<=0) || getStartNotLaterThanReference().isDependentOnAttribute(aname) || getNodeDurationReference().isDependentOnAttribute(aname) || aname.equals(getNodeProfileBy())){
    				value = evaluateReferenceAsLong(getStartNotLaterThanReference(),desc);
    				if (value != -1)
   					{value = addWorkTimeInProfile(value, node.getDuration(),getProfileFor(node));
                 if (loopBreakDisabled != 0) { value = -1;
                 }
              }
   			else
    					{value = -1;}
       		if (node!=null && node.getDefEnd() != value){
            	node.setDefEnd(value);
          		result = true;
         	}
      	}
    	}
   	return result;
 }


   private boolean updateNodeCalendarProfile(NeScheduleNode node,NeIEntity desc, String aname) {
		boolean result = false;
  		String value = "";
  		if (getNodeProfileBy()!=null) {
            if (aname == null || aname.length()<=0 ||
						// has the change of the value to influence the node value?
      					getNodeProfileBy().equals(aname)){
                  value = desc.getValueAsString(getNodeProfileBy());
                  // The comparison handles null on either side, so a change from no profile to a
                  // named one, or the reverse, also counts as a change.
                  if (node!=null && (node.getCalendarProfile() == null ? value != null
                     : !node.getCalendarProfile().equals(value))){
                      node.setCalendarProfile(value);
                      result = true;
                  }
               }
      }
		return result;
   }

	private boolean updateLinkAttributes(NeScheduleLink link, NeIEntity desc, String aname){
		boolean result = false;
      result |= updateLinkLag(link,desc,aname);
		result |= updateLinkType(link,desc,aname);
		result |= updateLinkCalendarProfile(link,desc,aname);
      // Lag, type and profile changes only dirty the link's end nodes and their direct neighbours.
      // A changed source or target reference resets the whole scheduler instead, because the link
      // would have to be rewired in the net.
      if (result) markLinkNodesDirty(link);
		result |= updateLinkNodeReference(link,desc,aname);
		return result;
	}

   private boolean updateLinkLag(NeScheduleLink link, NeIEntity desc, String aname) {
		boolean result = false;
 		long value = 0;

  		if ((getLinkLagReference()!=null)) {
   			if (aname == null || aname.length()<=0 ||
         				getLinkLagReference().isDependentOnAttribute(aname)
   			   ){
       			value = getLinkLagReference().getValueAsLong(desc,null);
       			if (link!=null && link.getDuration() != value){
           			link.setMinimalTimeDist(value);
             		result = true;
           		}
        	}
   	}
   	return result;
   }

	private boolean updateLinkType(NeScheduleLink link, NeIEntity desc, String aname) {
 		String value = "";
   	int oldValue = 0;
   	boolean result = false;
   	if (getLinkTypeBy()!=null) {
   		if (aname == null || aname.length() <= 0 ||
                     // has the change of the value to influence the link value?
            getLinkTypeBy().equals(aname)){
			     value = desc.getValueAsString(getLinkTypeBy());
   				if (link!=null ){
            	 // The type attribute is a string that setType turns into the link's int type, so
            	 // a change is detected by comparing the int before and after.
            	 oldValue = link.getType();
                link.setType(value);
                if (oldValue != link.getType()){ result = true;
                }
            }
         }
   	}
   	return result;
   }

   private boolean updateLinkCalendarProfile(NeScheduleLink link, NeIEntity desc, String aname) {
 		boolean result = false;
 		String value		= "";

  		if (getLinkProfileBy()!=null){
   		if (aname == null  ||  aname.length()<=0 ||
      					// has the change of the value to influence the node value?
      					getLinkProfileBy().equals(aname)){
       	   value = desc.getValueAsString(getLinkProfileBy());
       		if (link!=null && (link.getCalendarProfile() == null ? value != null
                  : !link.getCalendarProfile().equals(value))){
				      link.setCalendarProfile(value);
             		result = true;
           		}
        	}
   	}

 		return result;
   }

	private boolean updateLinkNodeReference(NeScheduleLink link, NeIEntity desc, String aname){
   	boolean result = false;
   	if (getLinkTargetNodeBy()!=null && getLinkTargetNodeBy().equals(aname)){
            // resetScheduler drops the net and the node map and sets listening, so the true result
            // makes scheduleIfAuto rebuild the whole graph from the app data.
            resetScheduler();// clears everything
       	result = true;
   	}

   	if (!result && getLinkSourceNodeBy()!=null && getLinkSourceNodeBy().equals(aname)){
            resetScheduler();// clears everything
       	result = true;
   	}
        return result;
   }

	private long evaluateReferenceAsLong(NeIValueReference reference, NeIEntity desc){
		long value = 0;
		value = reference.getValueAsLong(desc,null);
		// Zero or negative values become -1, the unset marker used by all date fields. For
		// example, 0 becomes -1, so a date at the epoch itself counts as unset.
		if (value<=0) {value = -1;}
		return value;
   }

	public void entitySetCreated(NeAppDataEvent event){
		if (debugEvents) { debugPrint ("entitySetCreated"); }
	}
	
	public void entitySetDeleted(NeAppDataEvent event){
		if (debugEvents) { debugPrint ("entitySetDeleted"); }
	}

	public void entitySetChanged(NeAppDataEvent event){
		if (debugEvents) { debugPrint ("entitySetChanged"); }
	}

   
   // and now the scheduling methods
  public synchronized void schedule() {
	 // The start event fires first, and the end event always fires in finally with both the
	 // project dates and the calculated ones. A cycle found while sorting arrives as
	 // ExceptionInInitializerError and becomes STATUS_STRUCTURE_HAS_CYCLE. The RuntimeException
	 // for a missing project date is not caught, so it propagates after the end event has fired
	 // with STATUS_OK.
	 int loopBreak = loopBreakDisabled;
    int resultCode = NeScheduleEvent.STATUS_OK;
    scheduling = true;
    try {
       scheduleSupport.fireScheduleStart(getProjectStart(),getProjectEnd());
       if (isListening()) initializeFromAppData();
       // Start forward scheduling, either from the beginning or at the end
       switch (getSchedulePhase()) {
          // Phase 0: a set project start wins and runs forward scheduling. Otherwise a set project
          // end runs backward scheduling, and with neither date set, forward scheduling runs from
          // no start date. Each break ends the switch, so nothing falls into case 1.
          case 0 :
             if (getProjectStart() != -1) {
                forwardScheduling();
                if (loopBreak == 0 ) break;
             }
             if (getProjectEnd() != -1) {
                backwardScheduling();
                if (loopBreak == 0 ) break;
             } 
             forwardScheduling();
             if (loopBreak == 0 ) break;
             // falls through
          case 1 :
          // Phases 1 and 2 require a project start and throw otherwise. For phase 2,
          // forwardScheduling later copies early dates over late dates.
          case 2 :
             if (getProjectStart() != -1) {
                forwardScheduling();
                if (loopBreak == 0 ) break;
             }
             throwScheduleError("PROJECT START IS MISSING");
             if (loopBreak == 0 ) break;
             // falls through
          case 4 :
          // Phases 4 and 5 require a project end. For phase 5, backwardScheduling copies late
          // dates over early dates.
          case 5 :
             if (getProjectEnd() != -1) {
                backwardScheduling();
                if (loopBreak != 0 ) {
                   throwScheduleError("PROJECT END IS MISSING");
                }
             }
             else throwScheduleError("PROJECT END IS MISSING");
          
             break;
          default :
             break; 
       }
       // Returns list of nodes on the critical path
       getCriticalNodes();
       
       // Writing back also clears listening, so from now on app-data events are handled
       // incrementally.
       writeBackChangedNodes();
    }
    catch (ExceptionInInitializerError e){
     resultCode = NeScheduleEvent.STATUS_STRUCTURE_HAS_CYCLE;
    } 
    finally {
      scheduling = false;
      scheduleSupport.fireScheduleEnd(resultCode, getProjectStart(), getProjectEnd(),getCalculatedProjectStart(),getCalculatedProjectEnd());
    }
  }
   
   /**
    * Clears everything from the current Scheduler instance (nodes & links). After that
    * the instance is in an uninitialized state and can be loaded with new data.
    */
   private void resetScheduler() {
      // Removing both listeners stops events until initializeFromAppData registers them again on
      // the next schedule().
      this.setListening(true); // first: we listen to events
      this.net = null; // to be sure that there is no net
      this.nodeMap = null; // this is not needed anymore
      this.linkMap.clear();
      this.setNeedsSort(true);
      if (null != appData) {
         appData.removeAppDataEventListener(this, getNodeSetName());
         appData.removeAppDataEventListener(this, getLinkSetName());
      }
   }
   private void throwScheduleError(String description) {
      throw new RuntimeException(description);
   }
   /**
    * Runs a forward pass first, then a backward pass against the derived project end, then sets
    * the project start, applies the optional start-node criticality and computes floats.
    * getSortedNodes may throw on a cycle before any date changes.
    */
   private void forwardScheduling () { 
		int loopBreak = loopBreakDisabled;
		if (debugForward)
			  debugPrint ("forwardScheduling");
		long endTime = 0L;
      
      ArrayList sortedNodes = getSortedNodes();
      // Initialize the forward pass by applying the project start date
      // to all start nodes
      if (isForwardPass()) 
		   applyProjectStartToStartNodes(getProjectStart());	
      // Propagate ES and EF forward
		setNoRestrictFlag(true);
		calcForward(sortedNodes, getProjectStart());
		// If we don't have a project end date yet, derive it from the
		// latest EF
		boolean endResolved = false;
      // The project end is derived again when a pass asked for it or none has been calculated yet:
      // the given project end if set, else the latest early end among the end nodes. Example: end
      // nodes with early ends 10 and 14 give 14; with no end nodes it stays 0.
      if ( isBackwardPass() || getCalculatedProjectEnd() == -1) {
			if (getProjectEnd() == -1) {
				Iterator endList = getEndNodes().iterator();
				while (endList.hasNext()) {
					NeScheduleNode node = (NeScheduleNode) endList.next();
					if (node.getEarlyEnd() > endTime) {
						endTime = node.getEarlyEnd();
	                if (loopBreak != 0 ) {
	                   endTime = getProjectEnd();
	                   break;
	                }
                }
				}
			}
			else 
				endTime = getProjectEnd();
			// With a project start, an unchanged end needs nothing more. A new end is stored and
			// seeded into the end nodes' late ends as the basis of the backward pass.
			if (getProjectStart()!=-1) {
				if (getCalculatedProjectEnd() == endTime) {
					endResolved = true;
				}
				else {
					setCalculatedProjectEnd(endTime);
					applyProjectEndToEndNodes(endTime);
					endResolved = loopBreak == 0;
				}
			}
			// Without a project start the derived end is still stored, but only end nodes marked
			// as changed become late-dirty and get a late end of -1.
			if (!endResolved) {
				if (getCalculatedProjectEnd() != endTime) setCalculatedProjectEnd(endTime);
			   applyProjectEndToEndNodes(-1);
			   endResolved = loopBreak == 0;
			}
	   }
		
		// The end can be unresolved here only when the derivation above was skipped; then a given
		// project end is taken over directly.
		if (!endResolved && getProjectEnd() != -1)  setCalculatedProjectEnd(getProjectEnd()); 
		
		// Phase 2 stops after the forward pass: each node with dirty early dates gets late dates
		// equal to its early dates, zero floats and clean flags, so no backward pass or float
		// calculation runs.
		if (getSchedulePhase() == 2) {
			boolean interrupted = false;
			Iterator nodeElements = sortedNodes.iterator();
			while (nodeElements.hasNext()) {
				NeScheduleNode node = (NeScheduleNode) nodeElements.next();
				if (node.getEarlyDatesDirty()) {
					node.setLateStart(node.getEarlyStart());
					node.setLateEnd(node.getEarlyEnd());
					node.setEarlyDatesDirty(false);
					node.setLateDatesDirty(false);
					node.setTotalFloat(0L);
					node.setFreeFloat(0L);
					node.setUp(0L);
					node.setFRP(0L);
	            if (loopBreak != 0 ) {
	               interrupted = true;
	               break;
	            }
				}
			}
			// the early dates have been taken over as late dates, nothing left to compute
			if (!interrupted) return;
		}
		// Second pass: late dates run back from the calculated end when a project start exists.
		// Otherwise they run from no fixed end, so end nodes fall back to their own early end.
		setNoRestrictFlag(false);
		if (getProjectStart() != -1) {
			calcBackward(sortedNodes, getCalculatedProjectEnd());
		   if (loopBreak != 0 ) calcBackward(sortedNodes, -1);
		}
		else calcBackward(sortedNodes, -1);

      if (getProjectStart() != -1) {
         setCalculatedProjectStart(getProjectStart());
      }
      // Without a project start, the calculated start is the earliest early start among the start
      // nodes; with no start nodes it stays Long.MAX_VALUE.
      if (getProjectStart() == -1 || loopBreak != 0) {
			ArrayList start = getStartNodes();
			Iterator nodes = start.iterator();
			long startTime = Long.MAX_VALUE;
			while (nodes.hasNext()) {
				NeScheduleNode node = (NeScheduleNode) nodes.next();
				if (node.getEarlyStart() < startTime) {
					startTime = node.getEarlyStart();
		         if (loopBreak != 0 ) break;
	         }
			}
			setCalculatedProjectStart(startTime);
      }
		if (isStartNodesCritical()) {
			makeStartNodesCritical();
		}
		calcFloats(sortedNodes);
		setForwardPass(false);
		setBackwardPass(false);
		if (isDebugMode()) {
		}
	}
   
   /**
    * Mirrors forwardScheduling: late dates first run back from the project end. The project start
    * is then derived from the start nodes' late starts, and early dates run forward from it before
    * floats are computed.
    */
   private void backwardScheduling () { 
		int loopBreak = loopBreakDisabled;
		if (debugBackward)
			 debugPrint ("backwardScheduling");
	 	long startTime = Long.MAX_VALUE;
	 	Iterator toDo = null;
	 	NeScheduleNode  node = null;
      
      ArrayList sortedNodes = getSortedNodes();
      // initialize the backwards pass
      if (isBackwardPass()) 
	   	applyProjectEndToEndNodes(getProjectEnd());
	   // propagate LS and LE backwards
      setNoRestrictFlag(true);
      // The first pass runs with noRestrictFlag set, so the end-node critical option does not
      // apply yet, and each end node's late end is bounded by the project end.
      calcBackward(sortedNodes, getProjectEnd());
      // Without a project start, the project start is the smallest LS
      if ( isForwardPass()) {
			// When the forward flag is set, the project start is derived again: the given start,
			// or else the smallest late start among the start nodes (late starts of day 3 and day
			// 1 give day 1). A changed value is stored and seeded into the start nodes' early
			// starts.
			if ( getProjectStart() == -1) {
				toDo = getStartNodes().iterator();
	 			while (toDo.hasNext()) {
	 				node = (NeScheduleNode) toDo.next();
	 				if (node.getLateStart() < startTime) {
	 					startTime = node.getLateStart();
	 					if (loopBreak != 0 ) {
	 					   startTime = getProjectStart();
	 					   break;
	 					}
               }
	 			}
	 		}
			else
				startTime = getProjectStart();
			if (getCalculatedProjectStart() != startTime) {
				setCalculatedProjectStart(startTime);
				applyProjectStartToStartNodes(startTime);
			}
		}
		// Phase 5 stops here: nodes with dirty late dates take them over as early dates, with zero
		// floats and clean flags.
		if (getSchedulePhase() == 5) {
			boolean interrupted = false;
			toDo =sortedNodes.iterator();
			while (toDo.hasNext()) {
				node = (NeScheduleNode) toDo.next();
				if (node.getLateDatesDirty()) {
					node.setEarlyStart(node.getLateStart());
					node.setEarlyEnd(node.getLateEnd());
					node.setLateDatesDirty(false);
					node.setEarlyDatesDirty(false);
					node.setTotalFloat(0L);
					node.setFreeFloat(0L);
					node.setUp(0L);
					node.setFRP(0L);
	            if (loopBreak != 0 ) {
	               interrupted = true;
	               break;
	            }
				}
			}
			// the late dates have been taken over as early dates, nothing left to compute
			if (!interrupted) return;
	      }
         setNoRestrictFlag(false);
	   if (getProjectEnd() != -1) {
         // Early dates then run forward from the calculated start when a project end exists.
         // Otherwise they run from no fixed start, so start nodes keep their own early start.
         calcForward(sortedNodes,getCalculatedProjectStart());
         if (loopBreak != 0 ) calcForward(sortedNodes,-1);
      }
	   else
	   calcForward(sortedNodes,-1);
		if (getProjectEnd() != -1) {
			setCalculatedProjectEnd(getProjectEnd());
		}
		if (getProjectEnd() == -1 || loopBreak != 0) {
			ArrayList end = getStartNodes();
			startTime = -1;
			toDo = end.iterator();
			while (toDo.hasNext()) {
				node = (NeScheduleNode) toDo.next();
				if (node.getLateEnd() > startTime) {
					node.getLateEnd();
	            if (loopBreak != 0 ) break;
            }
			}
			setCalculatedProjectEnd(startTime);
		}
		calcFloats(sortedNodes);
      setForwardPass(false);
      setBackwardPass(false);
	}
	
	/**
	 * Nodes are visited in topological order, so every predecessor's early dates are final before
	 * its successors read them. A changed early end marks only the direct successors dirty, so
	 * recalculation spreads exactly as far as dates actually move.
	 */
	private void calcForward (ArrayList allNodes, long projectStart) {
		int loopBreak = loopBreakDisabled;
		if (debugForward)
			 debugPrint ("######################calcForward######################");
		long startTime = -1L;
		long endTime = -1L;
		long altEarlyStart = -1L;
		long targetEndTime = -1L;
	 	// The HashSet removes duplicate predecessors, so a node pair is visited once, and all
	 	// links of that pair are then read through linksBetweenTwoNodesIterator below.
	 	HashSet nodeList = new HashSet();
	 	boolean hasConstraints = false;
		Iterator nodeElements = allNodes.listIterator();
		while (nodeElements.hasNext()) {
			NeScheduleNode targetNode = (NeScheduleNode) nodeElements.next();
			if (debugForward) {
            debugPrint("*****************");
            debugPrint(targetNode.getEntity().getUserID() + " " + targetNode.getEarlyDatesDirty() + " " + targetNode.getLateDatesDirty());
        }

			// Only dirty nodes are recomputed. A node with an effective start is pinned to it; all
			// others derive their start from their predecessors and constraints.
			if (targetNode.getEarlyDatesDirty()) {
// calc ES
				if (targetNode.getEffectiveStart() == -1) {
					nodeList.clear();
				 	Iterator predecessors = net.preNodeIterator(targetNode);
					
				 	while (predecessors.hasNext()) {
				 		nodeList.add((NeScheduleNode) predecessors.next());
				 	if (loopBreak != 0 ) break;
				 	}
					Iterator toDo = nodeList.iterator();
					if (isStartNodesCritical()  &&
							 (!isNoRestrictFlag()) && !predecessors.hasNext()) {
						startTime = targetNode.getLateStart();
	               if (loopBreak != 0 ) { startTime = projectStart;}
					}
					else
						startTime = projectStart;
					// A node without predecessors starts at the project start, or keeps its
					// current early start when no project start is set.
					if (!toDo.hasNext()) {
						if (projectStart != -1) {
							startTime = projectStart;
						   if (loopBreak != 0 ) { startTime = targetNode.getEarlyStart();}
					   }
						else 
							startTime = targetNode.getEarlyStart();
					}
				   // the ES must not be earlier than the start-not-earlier-than date
					if ( targetNode.getDefStart() > startTime) { startTime = targetNode.getDefStart();}
					endTime = startTime;
					targetEndTime = startTime;
					altEarlyStart = startTime;
					hasConstraints = false;
					// calculate the dates resulting from all predecessors
					predecessorLoop:
					while (toDo.hasNext()) {
					NeScheduleNode testedNode = (NeScheduleNode) toDo.next();
						// Try all the links to the target node
                    Iterator toDoLinks = net.linksBetweenTwoNodesIterator(testedNode, targetNode);
                    while (toDoLinks.hasNext()) {
                       NeScheduleLink link = (NeScheduleLink)toDoLinks.next();
		      			// Each link type gives a candidate: end-start and start-start give an
		      			// earliest start directly, while end-end and start-end give an earliest
		      			// end. Example without profiles: a predecessor early end of 10:00 and an
		      			// end-start lag of 7,200,000 give a candidate start of 12:00. The largest
		      			// candidate wins.
		      			if (link.getType() == NeScheduleLink.END_START) {
		      				// start after the end of the predecessor
		   	   	 			if (link.getMinimalTimeDist() != 0) {
			                  altEarlyStart =
										offsetWorkTimeForward(testedNode.getEarlyEnd(),link.getMinimalTimeDist(),link);
	                        if (loopBreak != 0 ) { altEarlyStart = testedNode.getEarlyEnd();}
			               }
		   	   		     else 
			                  altEarlyStart = testedNode.getEarlyEnd();
		               }
		   			     else if (link.getType() == NeScheduleLink.START_START) {
		   			     	// start after the start of the predecessor
		               	if (link.getMinimalTimeDist() != 0) {
				               altEarlyStart = offsetWorkTimeForward(testedNode.getEarlyStart(),link.getMinimalTimeDist(),link);
                           if (loopBreak != 0 ) { altEarlyStart = testedNode.getEarlyStart();}
                        }
			               else 
				               altEarlyStart = testedNode.getEarlyStart();
		                  }
		      			else if (link.getType() == NeScheduleLink.END_END) {
		      				// end after the end of the predecessor
                           if (link.getMinimalTimeDist() != 0) {
			                  targetEndTime =
										offsetWorkTimeForward(testedNode.getEarlyEnd(),link.getMinimalTimeDist(),link);
			                  if (loopBreak != 0 ) { targetEndTime = testedNode.getEarlyEnd();}
                           }
		   	   		     else 
			                  targetEndTime = testedNode.getEarlyEnd();
			      		
		      			 // With a fixed duration (maximum duration not above the duration), an end
		      			 // constraint becomes a start: the required end minus the duration. A
		      			 // stretchable node keeps its start and records the end in endTime
		      			 // instead, flagged by hasConstraints.
		      			 if (getEffectiveMaxDurationForward(targetNode) <= targetNode.getDuration()) {
			      			 altEarlyStart = subtractWorkTime(targetEndTime, targetNode.getDuration(),targetNode);
                            if (loopBreak != 0 ) {
                               hasConstraints = false;
                               altEarlyStart = startTime;
                            }
 			       	      }
			      		   else {
			      				hasConstraints	= true;
			      				altEarlyStart = startTime;
		               }
                    }
			      		else if (link.getType() == NeScheduleLink.START_END) {
			      			// end after the start of the predecessor
       					     if (link.getMinimalTimeDist() != 0) {      
			      				targetEndTime =
									   offsetWorkTimeForward(testedNode.getEarlyStart(),link.getMinimalTimeDist(),link);
                               if (loopBreak != 0 ) { targetEndTime = testedNode.getEarlyStart();}
                            }
			      			 else targetEndTime = testedNode.getEarlyStart();
			            
		      				if (getEffectiveMaxDurationForward(targetNode) <= targetNode.getDuration()) {
			      				altEarlyStart = subtractWorkTime(targetEndTime, targetNode.getDuration(),targetNode);
                              if (loopBreak != 0 ) {
                                 hasConstraints = true;
                                 altEarlyStart = startTime;
                              }
 			      	         } 
			      		   else {
			      				hasConstraints	= true;
			      				altEarlyStart = startTime;
			      			}
		      			}
						
						// Candidates can only raise the start or the required end, so the result
						// is the maximum over all links of all predecessors.
						if (altEarlyStart > startTime) startTime = altEarlyStart;
						if (targetEndTime > endTime) {
							endTime = targetEndTime;
		               if (loopBreak != 0 ) break predecessorLoop;
		            }
	            }
						
	  			}
		   	// 		Adjust early start by the data date
				if (hasStartNotEarlierThanDataDate()) {
				 	if (getNodeDataDate(targetNode) > startTime) startTime = getNodeDataDate(targetNode);
            }
				// The start is moved out of any span with an activity below 1000 that contains it.
				targetNode.setEarlyStart(roundForwardToWorkTime(startTime, targetNode));
            if (loopBreak != 0 ) {  
               targetNode.setEarlyStart(targetNode.getEffectiveStart());
               targetNode.setEarlyEnd(targetNode.getEffectiveStart() + targetNode.getDuration()*NE_SC_DURATION_FACTOR_DAY);
            }
			}
		    else
		   {
		       // A pinned node takes its effective start, and its early end adds the duration
		       // times the day factor, without any calendar.
		       targetNode.setEarlyStart(targetNode.getEffectiveStart());
	          targetNode.setEarlyEnd(targetNode.getEffectiveStart() + targetNode.getDuration()*NE_SC_DURATION_FACTOR_DAY);
			}

// calc EE
			long earlyEnd = -1L;
			// The early end is the start plus the duration in work time, or later when a
			// stretchable node must reach a constrained end. With an effective end the node is
			// pinned to it, and unless it has an actual end, its early start is moved back by the
			// duration.
			boolean fromEffectiveEnd = targetNode.getEffectiveEnd() != -1;
			if (!fromEffectiveEnd)
	       {
	 	      earlyEnd = calcEarlyStartFromProgress(targetNode);
				if (hasConstraints) {
					endTime = roundForwardToWorkTime(endTime, targetNode);
					if (endTime > earlyEnd) {
						earlyEnd = endTime;
						fromEffectiveEnd = loopBreak != 0;
					}
			   }
            }
            if (fromEffectiveEnd) {
	          earlyEnd = targetNode.getEffectiveEnd();
   	       if (targetNode.getActualEnd() == -1)
			  {
	          targetNode.setEarlyStart(subtractWorkTime(targetNode.getEffectiveEnd(), targetNode.getDuration(),targetNode));}
            }			
			// Only a real change propagates: successors get dirty early dates, while an end node
			// sets backwardPass so that the project end is derived again.
			if (targetNode.getEarlyEnd() != earlyEnd) {
				targetNode.setEarlyEnd(earlyEnd);
				if (targetNode.getEarlyEnd() > endTime) endTime = targetNode.getEarlyEnd();
				if (net.sucNodeIterator(targetNode).hasNext()) {
					markSuccessorsEarlyDirty(targetNode);
	            if (loopBreak != 0 ) setBackwardPass(true);
	         }
				else
					setBackwardPass(true);
 			   }
            }
			if (debugForward)
			{
				debugPrint("EarlyStart: " + formatDate(targetNode.getEarlyStart()));
				debugPrint("EarlyEnd: " + formatDate(targetNode.getEarlyEnd()));
 	    		debugPrint("*****************");
           if ( loopBreak != 0 ) break;
        }
 		} 
  }
   
	/**
	 * Mirrors calcForward over the sorted list in reverse, so successors' late dates are final
	 * first. Dirty nodes get a late end from the project end, their successors and the
	 * start-not-later limit, and then a late start. A changed late start dirties the direct
	 * predecessors, or sets forwardPass for a start node.
	 */
	private void calcBackward (ArrayList allNodes, long projectEnd) {
	 	int loopBreak = loopBreakDisabled;
		if (debugBackward)
			 debugPrint ("######################calcBackward######################");
	 	long startTime = -1L;
	 	long endTime = -1L;
	 	long altLateStart = -1;
	 	long altLateEnd = -1;
		long targetStartTime = -1;
	 	Iterator toDo = null;
	 	NeScheduleNode  phaseNode = null;
	 	NeScheduleNode targetNode = null;

		int allNodesSize = allNodes.size();
		while (allNodesSize > 0 ){
			allNodesSize--;
			targetNode = (NeScheduleNode)allNodes.get(allNodesSize);
			if (debugBackward){ 
            debugPrint("*****************");
            debugPrint(targetNode.getEntity().getUserID());
       }
		
			if (targetNode.getLateDatesDirty()) {
				boolean fromEffectiveDates = targetNode.getEffectiveStart() != -1 || targetNode.getEffectiveEnd() != -1;
				if (!fromEffectiveDates) {
					toDo =  net.sucNodeIterator(targetNode);
					// Base late end: for an end node, its own early end when end nodes are
					// critical and restrictions apply. Otherwise the project end if given, else no
					// limit when successors will bound it, else the node's own early end.
					if (isEndNodesCritical() && !isNoRestrictFlag() && !toDo.hasNext() && loopBreak == 0) {
						endTime = targetNode.getEarlyEnd();
					}
					else if (projectEnd != -1 && loopBreak == 0) { 
						endTime = projectEnd;
               }
					else if ( toDo.hasNext()) { endTime = Long.MAX_VALUE;
                  if ( loopBreak != 0 ) { endTime = targetNode.getEarlyEnd(); }
               }
					else {
						endTime = targetNode.getEarlyEnd();
		            }
				   // Use the minimum of the maximum finish date and the LE 
					if ( targetNode.getDefEnd() != -1 && targetNode.getDefEnd() < endTime) {
						endTime = targetNode.getDefEnd(); }
						       
					targetStartTime = endTime;
					altLateEnd = endTime;
					altLateStart = endTime;
					boolean hasConstraints = false;
					 
					// iterate through the successors
					successorLoop:
					while (toDo.hasNext()) {
						phaseNode = (NeScheduleNode) toDo.next();
                  Iterator linksOfPhaseNode = net.linksBetweenTwoNodesIterator(targetNode, phaseNode);
                  
                  while (linksOfPhaseNode.hasNext()) {
                     NeScheduleLink link = (NeScheduleLink)linksOfPhaseNode.next();
		            // Each link gives a bound: end-start and end-end limit the late end, while
		            // start-start and start-end limit the late start. Example: one successor with
		            // late start day 10 (end-start) and one with late end day 12 (end-end), both
		            // without lags, give a late end of day 10, the smaller bound.
		            if (link.getType() == NeScheduleLink.END_START) {
		            	// end before the start of the successor
			           	if (link.getMinimalTimeDist() != 0) {
				           	altLateEnd = subtractWorkTime(phaseNode.getLateStart(),link.getMinimalTimeDist(),link);
				            if (loopBreak != 0 ) { altLateEnd = phaseNode.getLateStart(); }
                     }
			           else {
			            	altLateEnd = phaseNode.getLateStart();
                     }
		     			}
		         	else if (link.getType() == NeScheduleLink.START_START){
		         		// start before the start of the successor
				        	if (link.getMinimalTimeDist() != 0) {
				        		altLateStart = offsetWorkTimeBackward(phaseNode.getLateStart(),link.getMinimalTimeDist(),link);
			               if (loopBreak != 0 ) { altLateStart = phaseNode.getLateStart();}
                     }
				         else {
				         	 altLateStart = phaseNode.getLateStart();
			            }
		    		      // A fixed-duration node turns its latest start into a latest end by
		    		      // adding the duration. A stretchable node keeps only the start bound,
		    		      // and this link leaves its end unbounded.
		    		      if (getEffectiveMaxDurationBackward(targetNode) <= targetNode.getDuration()) {
			         		   altLateEnd = addWorkTime(altLateStart, targetNode.getDuration(),targetNode);
			               if (loopBreak != 0 ) {
			                  hasConstraints = true;
			                  altLateEnd = endTime;
			               }
                     }
			         	 else {
					         hasConstraints	= true;
					         altLateEnd = endTime;
                     }
		            }
			         else if (link.getType() == NeScheduleLink.END_END){
			         	// end before the end of the successor
				        	if (link.getMinimalTimeDist() != 0) {
				        		altLateEnd = offsetWorkTimeBackward(phaseNode.getLateEnd(),link.getMinimalTimeDist(),link);
			               if (loopBreak != 0 ) { altLateEnd = phaseNode.getLateEnd();}
				         }
			            else {
			        		altLateEnd = phaseNode.getLateEnd();
			            }
  		      	   }
			         else if (link.getType() == NeScheduleLink.START_END){
			         	// start before the end of the successor
				        	if (link.getMinimalTimeDist() != 0) {
				        		altLateStart = offsetWorkTimeBackward(phaseNode.getLateEnd(), link.getMinimalTimeDist(),link);
			               if (loopBreak != 0 ) { altLateStart = phaseNode.getLateEnd();}
                     }
			          else {
			        		altLateStart = phaseNode.getLateEnd();}
		         	   if (getEffectiveMaxDurationForward(targetNode) <= targetNode.getDuration()) {
			         		altLateEnd = addWorkTime(altLateStart, targetNode.getDuration(),targetNode);
			               if (loopBreak != 0 ) {
			                  hasConstraints = true;
			                  altLateEnd = endTime;
			               }
			         	} 
			      		else { 
			      			hasConstraints	= true;
			      			altLateEnd = endTime;
                     }
			         }
		         	if (altLateEnd < endTime) endTime = altLateEnd;
			        if (altLateStart < targetStartTime) {
			           targetStartTime = altLateStart;
		               if (loopBreak != 0 ) break successorLoop;
		            }
	            }
	        	         }
			        // The late end is moved back to the start of any span with an activity below
			        // 1000 that contains it.
			        targetNode.setLateEnd(roundBackwardToWorkTime(endTime, targetNode));
		          		 if (debugBackward)
			  				debugPrint (formatDate(targetNode.getLateEnd())); 
					// lateStartBound is the late end minus the duration. A constrained,
					// stretchable node may need an even earlier start because of its start-start
					// or start-end links.
					long lateStartBound = subtractWorkTime(targetNode.getLateEnd(), targetNode.getDuration(),targetNode);
					if (hasConstraints  ) 
	    				{
					   	targetStartTime = roundBackwardToWorkTime(targetStartTime, targetNode);
					   	if (targetStartTime < lateStartBound) 
					      {
  					   		lateStartBound = targetStartTime;
					      }
				      }

				// The late start is the late end minus the duration in work time; it is lowered to
				// the bound only when constraints applied.
				startTime = calcLateEndFromProgress(targetNode);
				if (hasConstraints && lateStartBound < startTime) startTime = lateStartBound;
				fromEffectiveDates = loopBreak != 0;
	      	}
		  		// Pinned nodes take the effective start, or derive it from the effective end minus
		  		// the duration. Their late end is the effective end if set, else the start plus
		  		// the duration.
		  		if (fromEffectiveDates) {
					startTime = targetNode.getEffectiveStart();
					if (startTime == -1) 
						startTime = subtractWorkTime(targetNode.getEffectiveEnd(), targetNode.getDuration(), targetNode);
					if (targetNode.getEffectiveEnd() != -1)
					   {
					   	targetNode.setLateEnd(targetNode.getEffectiveEnd());
	               		if (loopBreak != 0 ) targetNode.setLateEnd(calcEarlyStartFromProgress(targetNode));
					   } 
					else 
				      {
				   	targetNode.setLateEnd(calcEarlyStartFromProgress(targetNode));
				   }
				}
			 if (debugBackward)
	           {
					debugPrint ("###############");
					debugPrint(targetNode.getEntity().getUserID());
				 debugPrint (formatDate(targetNode.getLateEnd())); 
					debugPrint("###############");
	           }  

			 // As in calcForward, only a changed late start propagates, and it is also folded into
			 // targetStartTime.
			 if (targetNode.getLateStart() != startTime){
				 	targetNode.setLateStart(startTime);
				 	if (net.preNodeIterator(targetNode).hasNext()) {
				 		markPredecessorsLateDirty(targetNode);
	               if (loopBreak != 0 ) setForwardPass(true);
					}
				 	else
				 		setForwardPass(true);
					if (startTime < targetStartTime) targetStartTime = startTime;
				} 
	    	}
        
			if (debugBackward) {
				debugPrint ("LateStart: " + formatDate(targetNode.getLateStart()));
				debugPrint ("LateEnd: " + formatDate(targetNode.getLateEnd()));
 	    		debugPrint ("duration: " + targetNode.getDuration());
            debugPrint ("*****************");
				if (loopBreak != 0 ) break;
        }               
		}
	}

   /**
    * Runs after both passes, over the sorted nodes. Total float counts working days from early
    * start to late start, and only for nodes whose dates changed; free float is computed for every
    * node. A node with both floats at or below zero goes into the critical list, and all dirty
    * flags are cleared here.
    */
   private void calcFloats(ArrayList allNodes)
   {
	int loopBreak = loopBreakDisabled;
    
	 	Iterator nodeElements = null;
	 	NeScheduleNode targetNode = null;
		NeScheduleNode sourceNode = null;
		Iterator successorList = null;
		NeScheduleLink link = null;
		boolean doTotalFloat = false;
		boolean doFreeFloat	 = false;
      
      if (isTotalFloatEnabled() ) { doTotalFloat = true; } 
		if (isFreeFloatEnabled()) { doFreeFloat	 = true; }
		
		nodeElements 			= allNodes.iterator();
		while (nodeElements.hasNext()) {
			targetNode = (NeScheduleNode) nodeElements.next();	
			if (doTotalFloat && (targetNode.getLateDatesDirty() || 
										 targetNode.getEarlyDatesDirty())) {
				targetNode.setTotalFloat(NeMoveInteractionKernel.calculateWorkingDays(targetNode.getEarlyStart(),targetNode.getLateStart(),getProfileFor(targetNode)));
            }

			if (doFreeFloat) {
				// currentEnd starts at the calculated project end. End-start and end-end
				// successors lower it to the latest end that delays none of them, while pmin
				// collects the latest start allowed by start-start and start-end successors. A
				// value of 0 counts as not yet set.
				long currentEnd = getCalculatedProjectEnd();
				long pmin = 0;
				long min2;
				successorList = net.sucNodeIterator(targetNode);
            successorLoop:
            while (successorList.hasNext()) {
					sourceNode = (NeScheduleNode) successorList.next();
		         Iterator links = net.linksBetweenTwoNodesIterator(targetNode, sourceNode);
		         while (links.hasNext()) {
		         link = (NeScheduleLink)links.next();
		         if (link.getType() == NeScheduleLink.END_START){
			            if (link.getMinimalTimeDist() != 0) {
	                 min2    = offsetWorkTimeBackward(sourceNode.getEarlyStart(),
													 link.getMinimalTimeDist(),link);
                     if (loopBreak != 0 ) { min2 = sourceNode.getEarlyStart();}
			   		   } 
			   		   else min2 = sourceNode.getEarlyStart();
	
	            	   if (currentEnd == 0 || min2 < currentEnd) {
	            		   currentEnd = min2;
	            	   }
		            }
		         else if (link.getType() == NeScheduleLink.START_START){
			         if (link.getMinimalTimeDist() != 0) {
		               min2    = offsetWorkTimeBackward(sourceNode.getEarlyStart(),
				                   link.getMinimalTimeDist(),link);
						 if ( loopBreak != 0 ) { min2 = sourceNode.getEarlyStart();}
		         	   }
			         else min2 = sourceNode.getEarlyStart();
                  
			         if (pmin == 0 || min2 < pmin) {
			            pmin = min2;
                  }
		         }	
		         else if (link.getType() == NeScheduleLink.END_END){
			         if (link.getMinimalTimeDist() != 0) {
		               min2    = offsetWorkTimeBackward(sourceNode.getEarlyEnd(),
				                 link.getMinimalTimeDist(),link);
			            if (loopBreak != 0 ) { min2 = sourceNode.getEarlyEnd();}
                  }
			         else { min2 = sourceNode.getEarlyEnd();}
	                if (currentEnd == 0 || min2 < currentEnd) {
	                    	currentEnd = min2;
                  }
		         }
		         else if (link.getType() == NeScheduleLink.START_END) {
			         if (link.getMinimalTimeDist() != 0) {
		               min2    = offsetWorkTimeBackward(sourceNode.getEarlyEnd(),
				                 link.getMinimalTimeDist(),link);
					   if (loopBreak != 0 ) { min2 = sourceNode.getEarlyEnd();}
                  }
			         else min2 = sourceNode.getEarlyEnd();
		     
                  if  (pmin == 0 || min2 < pmin) {
		               pmin=  min2;
	                   if (loopBreak != 0 ) break successorLoop;
                  }
		         }
	         }
	      }
		   // Free float is the working days from the early end to currentEnd, or fewer when pmin
		   // leaves less room for the start. Example: an end-start successor with early start day
		   // 11 and a project end of day 20 give currentEnd day 11, so the float counts the
		   // working days from the node's early end to day 11.
		   long freeFloat = NeMoveInteractionKernel.calculateWorkingDays(targetNode.getEarlyEnd(),
                                    currentEnd, getProfileFor(targetNode));
		   if (pmin != 0) {
		      long startFloat = NeMoveInteractionKernel.calculateWorkingDays(targetNode.getEarlyStart(),
                  pmin, getProfileFor(targetNode));
		      if (startFloat < freeFloat) { 
                  freeFloat = startFloat;
               }
		    }
		   targetNode.setFreeFloat(freeFloat);
      	}
		   targetNode.setEarlyDatesDirty(false);
		   targetNode.setLateDatesDirty(false);
		   if ( targetNode.getTotalFloat() <= 0L && 
				targetNode.getFreeFloat() <= 0L)
	 			{addCriticalNode(targetNode, false);}
			if (debugFloats)
	 		{
			  	debugPrint ("########################");
				debugPrint (targetNode.getName());
		      debugPrint ("FreeFloat: " + toDays(targetNode.getFreeFloat()));           
   			debugPrint ("TotalFloat: " + toDays(targetNode.getTotalFloat()));
            if (loopBreak != 0 ) break;
        }
 		}
		// Passing null with finish set to true publishes the collected list.
		addCriticalNode(null, true);
	}	
	
	public Iterator getCriticalNodes(){
		return criticalNodes.iterator();
	}


  /**
   * Collects nodes into the buffer during calcFloats; a finishing call swaps the buffer in and
   * starts a fresh one.
   */
  private void addCriticalNode (NeScheduleNode node, boolean finish) {
		if (!finish){ criticalNodesBuffer.add(node);
	      if (loopBreakDisabled == 0 ) return;
      }
		criticalNodes = criticalNodesBuffer;
		criticalNodesBuffer = new ArrayList();
   } 

   /**
    * Only direct successors are marked; later nodes become dirty during calcForward when a change
    * actually reaches them.
    */
   private void markSuccessorsEarlyDirty(NeScheduleNode targetNode) {
		int loopBreak = loopBreakDisabled;
    
		NeScheduleNode sourceNode = null;
		Iterator successorList = net.sucNodeIterator(targetNode);
		while (successorList.hasNext()){
			sourceNode = (NeScheduleNode) successorList.next();
			sourceNode.setEarlyDatesDirty(true);
         if (loopBreak != 0 ) break;
      }
   }
   
	/**
	 * The link's source needs new late dates and its target new early dates, each together with
	 * its direct neighbours in the same direction.
	 */
	private void markLinkNodesDirty(NeScheduleLink aLink) {
	   	NeScheduleNode node = null;
	   	node = (NeScheduleNode) net.getPreNode(aLink);
	   	if (node!=null) {
	   		node.setLateDatesDirty(true);
	   		markPredecessorsLateDirty(node);
	   	}

		node = (NeScheduleNode) net.getSucNode(aLink);
	   	if (node!=null) {
	   		node.setEarlyDatesDirty(true);
	   		markSuccessorsEarlyDirty(node);
	   	}
	}

   private void markPredecessorsLateDirty(NeScheduleNode targetNode) {
		int loopBreak = loopBreakDisabled;
    
	 	NeScheduleNode sourceNode = null;
		Iterator predecessorList = net.preNodeIterator(targetNode);
		while (predecessorList.hasNext()){
			sourceNode = (NeScheduleNode) predecessorList.next();
			sourceNode.setLateDatesDirty(true);
         if (loopBreak != 0 ) break;
      }
   }
   
	private void resetDates(){
		applyProjectStartToStartNodes(-1L);
      applyProjectEndToEndNodes(-1L);
      scheduleIfAuto();
	}

	private boolean isForwardPass(){
		return forwardPass;
   }
	
	private boolean isBackwardPass(){
		return backwardPass;
   }
	
	/**
	 * The returned list is the allNodes field itself, shared with getStartNodes and getEndNodes. A
	 * new sort empties the boundary caches first so they are rebuilt from the new order. On a
	 * cycle the list is left empty, another sort stays pending, and the
	 * ExceptionInInitializerError reaches schedule().
	 */
	private ArrayList getSortedNodes(){
		if (isNeedsSort()) {
			allNodes.clear();
			endNodes.clear();
			startNodes.clear();
			/* Sort the nodes and if there is a cycle clear the pointers
			 and raise an exception */
			if (hasCycle()) {
				allNodes.clear();
				this.setNeedsSort(true);
				throw new ExceptionInInitializerError("structure has cycle");
			}
		}
		return allNodes;
   }
	
	/**
	 * Kahn's topological sort into results: each node gets its count of distinct predecessors,
	 * nodes at zero go on a stack, and each popped node is appended and lowers its successors'
	 * counts. Nodes on a cycle never reach zero, so fewer nodes are sorted than exist and true is
	 * returned. Example: A->B, B->C and C->B leave B and C at one each, so only [A] is sorted.
	 */
	private boolean sortNodesTopologically(Object startItem, ArrayList results) {
		int loopBreak = loopBreakDisabled;
		
		NeScheduleNode node = null;
		NeScheduleNode item = null;
		HashSet multiplePres = new HashSet();
		Stack helpStack = new Stack();
		Iterator nodes = null;
		Iterator its = null;
		Object predecessor = null;
		long noOfNodes = 0L;
		List depthFirstStore = new ArrayList();
		if (strictChecks && net == null) {
			debugPrint ("myNetStructure ist lehr");
			return false;
		}

		// Without a start item, all nodes of the net go into depthFirstStore and the stack walk
		// below is skipped; hasCycle always passes null.
		boolean subDirection = startItem != null;
		if (startItem == null) {  
			nodes = net.nodeIterator();
			while (nodes.hasNext()) {
				depthFirstStore.add((NeScheduleNode)nodes.next());
			if (loopBreak != 0 ) {
				subDirection = true;
				break;
			}
         } 
		}
		if (subDirection)
		  {
			nodes = net.nodeIterator();
			while (nodes.hasNext())
			   {
				helpStack.push((NeScheduleNode)nodes.next());
				if (loopBreak != 0 ) break;
            }
			stackLoop:
			while (!helpStack.isEmpty()) {
				item = (NeScheduleNode) helpStack.pop();
				depthFirstStore.add(item);
				its = net.sucNodeIterator(item);
				while (its.hasNext()) {
					nextSuccessorNode(its);
				if (loopBreak != 0 ) break stackLoop;
			   }
			}
		}
		// count the distinct predecessors of every node
		nodes = depthFirstStore.listIterator();
		while (nodes.hasNext()) {
			item = (NeScheduleNode) nodes.next();
			noOfNodes = 0;
			multiplePres.clear();
			its = net.preNodeIterator(item);
			while (its.hasNext()) {
				predecessor = nextPredecessorNode(its);
				// The set makes parallel links from one predecessor count only once.
				if (!multiplePres.contains(predecessor))
					{noOfNodes++;}
				multiplePres.add(predecessor);
				if (loopBreak != 0 ) break;
         }
			item.setNoOfPre(noOfNodes);
			if (item.getNoOfPre() == 0) {
				helpStack.push(item);
				if (loopBreak != 0 ) break;
         }
		}

      resultLoop:
      while (helpStack.isEmpty() == false) {
			item = (NeScheduleNode) helpStack.pop();
			results.add(item);
			its  = net.sucNodeIterator(item);
			
			while (its.hasNext()) {
				node = nextSuccessorNode(its);
				node.setNoOfPre(node.getNoOfPre()-1);
				if (node.getNoOfPre() == 0) {
					helpStack.push(node);
					if (loopBreak != 0 ) break resultLoop;
            }
			}
      }
		// not all nodes could be sorted: there is a cycle
		if ( results.size() != depthFirstStore.size()) return true;
		else return false;
   }
   
	/**
	 * needsSort is cleared before sorting; getSortedNodes sets it again when a cycle is found.
	 */
	private boolean hasCycle(){
		setNeedsSort(false);
		return sortNodesTopologically(null,allNodes);
	}
	
	private void setNeedsSort(boolean value){
		needsSort = value;
	}

	private NeScheduleNode nextSuccessorNode (Iterator iterator) {
			return (NeScheduleNode) iterator.next();
   }
   
	private NeScheduleNode nextPredecessorNode(Iterator iterator){
		return (NeScheduleNode) iterator.next();
   }
	
	private void setSchedulePhase(int value){
		schedulePhase = value;			
	}
	
	private int getSchedulePhase(){
		return schedulePhase;
	}
	
	/**
	 * First rewinds the shared span to the profile's first span, then walks all spans forward. Any
	 * span with an activity below 1000 that contains aTime (start inclusive, end exclusive) moves
	 * it to that span's end, and later spans can move it again. Example: span [10:00, 12:00) and
	 * aTime 11:00 give 12:00. Without a profile, aTime is returned unchanged.
	 */
	private long roundForwardToWorkTime(long aTime, NeScheduleNode node){
		int loopBreak = loopBreakDisabled;
    
		NeITimeSpan timespan;
		long interval;
		NeIProfile profile = null;
		if (node.getTimeUnit() == 0L) {
			interval = defaultTimeUnit;
		}
		else {	interval = node.getTimeUnit(); }

		profile = getProfileFor(node);
		if (profile != null) {

			timespan = getTimeSpanFor(profile.getCalendar());
			while ( profile.getPrevTimeSpan(timespan) ) {
			}
			
			while ( profile.getNextTimeSpan(timespan) ) {
				if (timespan.getActivity() < 1000) {
					if ((aTime >= timespan.getStart() ) &&
						  (aTime < timespan.getEnd()) ) {
						  aTime = timespan.getEnd();
		            	  if (loopBreak != 0 ) break;
					 }
         	
			   }
	      }
       }
		return aTime;
   }

	public void setCompletionReference(NeIValueReference aReference){
		this.completionReference = aReference;
   }
	
	public NeIValueReference getCompletionReference(){
		return this.completionReference;
   }

	public void setActualCompletionReference(NeIValueReference aReference){
		this.actualCompletionReference = aReference;
   }

	public void setRemainingDurationReference(NeIValueReference aReference){
		this.remainingDurationReference = aReference;
   }

	public NeIValueReference getRemainingDurationReference(){
		return this.remainingDurationReference;
   }

	/**
	 * Walks spans backward with getPrevTimeSpan. A span with an activity below 1000 that contains
	 * aTime (start exclusive, end inclusive) moves it to the span's start. Example: span (10:00,
	 * 12:00] and aTime 11:00 give 10:00, while 10:00 itself stays. Without a profile, aTime is
	 * unchanged.
	 */
	private long roundBackwardToWorkTime(long aTime, NeScheduleNode node){
		int loopBreak = loopBreakDisabled;
    
		NeITimeSpan timespan;
		long interval;
		NeIProfile profile = null;
		if (node.getTimeUnit() == 0)
					{interval = defaultTimeUnit;}
		else
{interval = node.getTimeUnit();}
		profile = getProfileFor(node);
		if (profile != null){
			timespan = getTimeSpanFor(profile.getCalendar());
						while ( profile.getPrevTimeSpan(timespan)){
					if (timespan.getActivity() < 1000)
						if ((aTime > timespan.getStart() ) &&
						  (aTime <= timespan.getEnd()) ){
			  				aTime =  timespan.getStart();
		              if (loopBreak != 0 ) break;
          					}
			}
       }
		return aTime;
   }

	public NeIValueReference getActualCompletionReference(){
		return this.actualCompletionReference;
   }

	public void setActualRemainingDurationReference(NeIValueReference aReference){
		this.actualRemainingDurationReference = aReference;
   }

	public NeIValueReference getActualRemainingDurationReference(){
		return this.actualRemainingDurationReference;
   }

	public String getNodeProfile() {
		return nodeProfile;
	}

	/**
	 * Clears the cached profile so that getNodeCalendarProfile looks up the new name.
	 */
	public void setNodeProfile(String nodeProfile) {
		this.nodeProfile = nodeProfile;
		nodeCalendarProfile = null;
   }

	public String getLinkProfile() {
		return linkProfile;
	}

	public void setLinkProfile(String linkProfile) {
		this.linkProfile = linkProfile;
		linkCalendarProfile = null;
   }

	/**
	 * Cached after the first successful lookup. While the calendar or the name is null the result
	 * is null, and the lookup is retried on each call.
	 */
	private NeIProfile getNodeCalendarProfile() {
		if (nodeCalendarProfile != null) return nodeCalendarProfile;
		if (calendar != null && nodeProfile != null)
			nodeCalendarProfile = calendar.getProfile(nodeProfile);
		return nodeCalendarProfile;
   }

	private NeIProfile getLinkCalendarProfile() {
		if (linkCalendarProfile != null) return linkCalendarProfile;
		if (calendar != null && linkProfile != null)
			linkCalendarProfile = calendar.getProfile(linkProfile);
		return linkCalendarProfile;
   }

	/**
	 * The node's own data date wins; -1 falls back to the scheduler's data date.
	 */
	private long getNodeDataDate( NeScheduleNode node ){
		long rc = -1;
    
		rc = node.getDataDate();
		if ( rc == -1) rc = getDataDate();
		return rc;
   }

	/**
	 * The object's own profile name is looked up first. Without a match, a node falls back to the
	 * scheduler-wide node profile and a link to the link profile. The calendar must be set,
	 * because it is dereferenced before any check.
	 */
	private NeIProfile getProfileFor(NeScheduleObject obj)
	{
		NeIProfile profile = null;
		profile = calendar.getProfile(obj.getCalendarProfile());
		if (profile == null)
{
			if (obj instanceof NeScheduleNode) {
				profile = getNodeCalendarProfile();
	            if (loopBreakDisabled == 0 ) return profile;
         }
				profile = getLinkCalendarProfile();
       }
		return profile;
   }

	/**
	 * The listener moves from the old set name to the new one only while the graph is loaded;
	 * before that, initializeFromAppData registers it.
	 */
	public void setNodeSetName(String value){
		if (appData!=null)
			{appData.removeAppDataEventListener(this, this.nodeSetName);}
		nodeSetName = value;
		if (appData!=null && value!=null && !isListening() )
			{appData.addAppDataEventListener(this, value, true);}
	}
	
	public void setLinkSetName(String value){
		if (appData != null)
			{appData.removeAppDataEventListener(this, this.linkSetName);}
		linkSetName = value;
		if (appData!=null && value!=null && !isListening() )
			{appData.addAppDataEventListener(this, value, true);}
	}

	public void setLinkSourceNodeBy(String value){
		this.linkSourceNodeBy = value;
	}

	public void setLinkTargetNodeBy(String value){
		this.linkTargetNodeBy = value;
	}

	public void setLinkTypeBy(String value){
		this.linkTypeBy = value;
	}

	public void setNodeDurationReference(NeIValueReference aRef){
		this.nodeDurationReference = aRef;
	}

	public void setLinkLagReference(NeIValueReference aRef) {
		this.linkLagReference = aRef;
	}

	public void setAppData(NeIAppData aAppData) {
		this.appData = aAppData;
	}

	public void setAutoSchedule(boolean value) {
		// Switching on runs schedule() at once, before the flag is stored; switching off does
		// nothing else.
		if (value && !autoSchedule)
			{schedule();}
		this.autoSchedule = value;
	}

	public void setCalendar(NeICalendar aCalendar) {
		calendar = aCalendar;
	}

	public NeICalendar getCalendar() {
		return calendar;
	}

	// basic setup of the dataModel 
	public void setProjectStart(long value) {

		// Only a real change sets forwardPass, so the next run reseeds the start nodes.
		if (this.projectStart != value){
			projectStart = value;
			this.setForwardPass(true);
		}
	}

	public void setProjectEnd(long value) {
		if (this.projectEnd != value){
			projectEnd = value;
			this.setBackwardPass(true);
		}
	}

	public long getCalculatedProjectStart() {
		return calculatedProjectStart;
	}

	private void setCalculatedProjectStart(long value){
		calculatedProjectStart = value;
		startChanged = true;
   }

	private void setCalculatedProjectEnd(long value) {
		calculatedProjectEnd = value;
		endChanged = true;
	}

	public long getCalculatedProjectEnd() {
		return calculatedProjectEnd;
	}
	
	public void setEarlyStartReference(NeIValueReference aRef) {
		this.earlyStartReference = aRef;
	}
	
	public void setEarlyEndReference(NeIValueReference aRef) {
		this.earlyEndReference = aRef;
	}
	
	public void setLateStartReference(NeIValueReference aRef) {
		this.lateStartReference = aRef;
	}
	
	public void setLateEndReference(NeIValueReference aRef) {
		this.lateEndReference = aRef;
	}
	
	public void setActualStartReference(NeIValueReference aRef) {
		this.actualStartReference = aRef;
	}
	
	public void setActualEndReference(NeIValueReference aRef) {
		this.actualEndReference = aRef;
	}			
	
	public void setMandatoryStartReference(NeIValueReference aRef) {
		this.mandatoryStartReference = aRef;
	}
	
	public void setMandatoryEndReference(NeIValueReference aRef) {
		this.mandatoryEndReference = aRef;
	}
   
	public void setTotalFloatReference(NeIValueReference aRef) {
		this.totalFloatReference = aRef;
	}
	
	public void setFreeFloatReference(NeIValueReference aRef) {
		this.freeFloatReference = aRef;
	}
	
	public void setNodeProfileBy(String aRef) {
		this.nodeProfileBy = aRef;
	}
	
	public void setLinkProfileBy(String aRef) {
		this.linkProfileBy = aRef;
	}
	
	public void setDirtyFlagReference(NeIValueReference aRef) {
		this.dirtyFlagReference = aRef;
	}
	
	public void setDataDate(long date) {
		this.dataDate = date;
	}
	
	private void setBackwardPass(boolean value){
		backwardPass = value;
	}

	private void setForwardPass(boolean value){
		forwardPass = value;
	}

	private boolean isUnboundedBackward(){
		return unboundedBackward;
	}
	
	private boolean isUnboundedForward(){
		return unboundedForward;
	}
	
	public ArrayList getStartNodes(){
		int loopBreak = loopBreakDisabled;
    
		// Caches the start nodes (those without predecessors) taken from the sorted list, so the
		// list must be sorted first. An empty cache is recomputed on every call, including for a
		// net without start nodes.
		if (startNodes.size() == 0) {
			Iterator nodes = allNodes.iterator();
			while (nodes.hasNext()){
		        NeScheduleNode item = (NeScheduleNode) nodes.next();
				Iterator preList = net.preNodeIterator(item);
				if (!preList.hasNext()){
					startNodes.add(item);
		         if (loopBreak != 0 ) break;
         }
			}
		}
		return startNodes;
	}
	
	private ArrayList getEndNodes() {
		int loopBreak = loopBreakDisabled;
    
		if (endNodes.size() == 0) {
			Iterator nodes = allNodes.iterator();
			
			while (nodes.hasNext()){
				NeScheduleNode item = null;
				item = (NeScheduleNode) nodes.next();
				Iterator succList = net.sucNodeIterator(item);
				if (!succList.hasNext()) {
					endNodes.add(item);
		         if (loopBreak != 0 ) break;
               }
          }
		}
     return endNodes;
	}
	
	public String getNodeSetName() {
		return nodeSetName;
	}

	public String getLinkSetName() {
		return linkSetName;
	}
	
	public String getLinkSourceNodeBy() {
		return linkSourceNodeBy;
	}

	public String getLinkTargetNodeBy() {
		return linkTargetNodeBy;
	}

	public String getLinkTypeBy() {
		return linkTypeBy;
	}

	public NeIValueReference getNodeDurationReference() {
		return nodeDurationReference;
   }
   
	public NeIValueReference getLinkLagReference() {
		return linkLagReference;
	}

	public NeIAppData getAppData() {
		return appData;
   }

	public boolean isAutoSchedule() {
		return this.autoSchedule;
	}

	public long getProjectStart() {
		return projectStart;
	}

	public long getProjectEnd() {
		return projectEnd;
	}		
	
	public NeIValueReference getEarlyStartReference() {
		return earlyStartReference;
	}
	
	public NeIValueReference getEarlyEndReference() {
		return earlyEndReference;
	}					
	
	public NeIValueReference getLateStartReference() {
		return lateStartReference;
	}
	
	public NeIValueReference getLateEndReference() {
		return lateEndReference;
	}
	
	public NeIValueReference getActualStartReference() {
		return actualStartReference;
	}
	
	public NeIValueReference getActualEndReference() {
		return actualEndReference;
	}			
	
	public NeIValueReference getMandatoryStartReference() {
		return mandatoryStartReference;
	}
   
	public NeIValueReference getMandatoryEndReference() {
		return  mandatoryEndReference;
	}

	public void setStartNotEarlierThanReference(NeIValueReference aRef) {
		startNotEarlierThanReference = aRef;
	}
	
	public NeIValueReference getStartNotEarlierThanReference() {
		return startNotEarlierThanReference;
	}
	
	public void setStartNotLaterThanReference(NeIValueReference aRef) {
		startNotLaterThanReference = aRef;
	}						
	
	public NeIValueReference getStartNotLaterThanReference() {
		return startNotLaterThanReference;
	}

	public void setStartNotEarlierThanDataDate(boolean aBool) {
		// A changed setting clears the early starts of start nodes without a start-not-earlier
		// date and the late ends of changed end nodes to -1, then reschedules when autoSchedule is
		// on.
		if (this.startNotEarlierThanDataDate != aBool) {
			this.startNotEarlierThanDataDate = aBool;
			resetDates();
		}
	}

	public boolean hasStartNotEarlierThanDataDate(){
		return startNotEarlierThanDataDate;
	}
	
	public NeIValueReference getTotalFloatReference() {
		return totalFloatReference;
	}
	
	public NeIValueReference getFreeFloatReference() {
		return freeFloatReference;
	}
	
	public String getNodeProfileBy() {
		return nodeProfileBy;
	}
	
	public String getLinkProfileBy() {
		return linkProfileBy;
	}
	
	public NeIValueReference getDirtyFlagReference() {
		return dirtyFlagReference;
	}
	
	public long getDataDate() {
		return dataDate;
	}

	private boolean isStartNodesCritical(){
		return startNodesCritical;
	}
	
	private boolean isEndNodesCritical(){
		return endNodesCritical;
	}
	
	private boolean isNeedsSort(){
		return needsSort;
	}
	
	private boolean isTotalFloatEnabled(){
		return this.totalFloatEnabled;
	}
	
	private boolean isFreeFloatEnabled(){
		return this.freeFloatEnabled;
	}
	
	private boolean isDebugMode(){
		return this.debugMode;
	}
	
	private boolean isListening(){
		return this.listening;
	}

	private void setListening(boolean value){
		this.listening = value;
	}
	
	private boolean isNoRestrictFlag(){
		return noRestrictFlag;
	}
	
	private void setNoRestrictFlag(boolean value){
		noRestrictFlag = value;
	}

	private void applyProjectStartToStartNodes(long value) {
		int loopBreak = loopBreakDisabled;
    
		Iterator list = getStartNodes().iterator();
		while (list.hasNext()){
			NeScheduleNode node = (NeScheduleNode)list.next();
			Iterator initList = net.preNodeIterator(node);
			// Every start node becomes early-dirty, but only a node without a start-not-earlier
			// date takes the new value as its early start.
			if (!initList.hasNext()){
				node.setEarlyDatesDirty(true);
				if (node.getDefStart() == -1) {
					node.setEarlyStart(value);
	            if (loopBreak != 0 ) break;
            }
		   }
	   }
	}

	private void applyProjectEndToEndNodes(long value) {
		int loopBreak = loopBreakDisabled;
    
		NeScheduleNode node;
		Iterator list = getEndNodes().iterator();
		while (list.hasNext()) {
			// End nodes are touched unless the value is -1 and the node has not changed, so
			// clearing affects only changed nodes.
			node = (NeScheduleNode) list.next();
			// Do not change dates if it is an intermediate node or
			// there is no project end and the node has not changed
			if (!net.sucNodeIterator(node).hasNext()
				&& !(value == -1 && !node.hasChanged() )){
				node.setLateDatesDirty(true);
				if (node.getDefStart() == -1) {
					node.setLateEnd(value);
	            if (loopBreak != 0 ) break;
	            }
		   }
	   }
	}

	/**
	 * For each start node with float (late start after early start), the early dates move to the
	 * late dates and the floats are zeroed. Early-dirty flags on all nodes are cleared once first,
	 * so calcForward recomputes only the successors marked here; afterwards all nodes are marked
	 * early-dirty so calcFloats recomputes every total float. Example: early start day 2 and late
	 * start day 5 give an early start of day 5.
	 */
	public void makeStartNodesCritical() {
		int loopBreak = loopBreakDisabled;
    
		NeScheduleNode node;
		boolean changed = false;
		ArrayList nodes = null;
 		Iterator sortedNodes = null;
		Iterator starters = getStartNodes().iterator();
		startNodeLoop:
		while (starters.hasNext()) {
		      node = (NeScheduleNode) starters.next();
		      if (node.getLateStart() <= node.getEarlyStart()) continue;
		      if (!changed) {
		      	changed = true;
		      	nodes = getSortedNodes();
		      	sortedNodes = nodes.iterator();
		      	while (sortedNodes.hasNext()) {
			           ((NeScheduleNode) sortedNodes.next()).setEarlyDatesDirty(false);
		               if (loopBreak != 0 ) break;
	            }
		      }
            node.setEarlyStart(node.getLateStart());
            node.setEarlyEnd(node.getLateEnd());
            node.setTotalFloat(0L);
            node.setFreeFloat(0L);
            node.setUp(0L);
            node.setFRP(0L);
            Iterator inits = net.sucNodeIterator(node);
            while (inits.hasNext()) {
	              NeScheduleNode successor = nextSuccessorNode(inits);
	              successor.setEarlyDatesDirty(true);
                 if (loopBreak != 0 ) break startNodeLoop;
            }
	      }
		if (changed) {
	      	calcForward(nodes,getCalculatedProjectStart());
	 
		   sortedNodes = nodes.iterator();
	      	while (sortedNodes.hasNext()) {
		           ((NeScheduleNode) sortedNodes.next()).setEarlyDatesDirty(true);
	               if (loopBreak != 0 ) break;
            }
	      }
   }
	
	 /**
	  * Mirror for end nodes: late dates are pulled to the early dates, and only the marked
	  * predecessors go through calcBackward; afterwards all nodes are marked late-dirty for the
	  * float pass.
	  */
	 public void makeEndNodesCritical() {
		int loopBreak = loopBreakDisabled;
    
		NeScheduleNode node;
		boolean changed = false;
		ArrayList nodes = null;
	 	Iterator sortedNodes = null;
		Iterator ender = getEndNodes().iterator();

		endNodeLoop:
		while (ender.hasNext()) {
		      node = (NeScheduleNode) ender.next();
		      if (node.getLateStart() <= node.getEarlyStart()) continue;
		      if (!changed) {
		      	changed = true;
		      	nodes = getSortedNodes();
		      	sortedNodes = nodes.iterator();
		      	while (sortedNodes.hasNext()) {
			           ((NeScheduleNode) sortedNodes.next()).setLateDatesDirty(false);
		               if (loopBreak != 0 ) break;
	            }
		      }
            node.setLateStart(node.getEarlyStart());
            node.setLateEnd(node.getEarlyEnd());
            node.setTotalFloat(0L);
            node.setFreeFloat(0L);
            node.setUp(0L);
            node.setFRP(0L);
            Iterator end = net.preNodeIterator(node);
            while (end.hasNext()) {
	              NeScheduleNode predecessor = nextPredecessorNode(end);
	              predecessor.setLateDatesDirty(true);
                 if (loopBreak != 0 ) break endNodeLoop;
            }
	      }
		if (changed) {
		      calcBackward(nodes, getCalculatedProjectEnd());

	      	sortedNodes = nodes.iterator();
	      	while (sortedNodes.hasNext()) {
		           ((NeScheduleNode) sortedNodes.next()).setLateDatesDirty(true);
	               if (loopBreak != 0 ) break;
            }
	      }
	}

	/**
	 * A positive offset moves the time later by adding work time; the forward pass uses it to
	 * push a node behind its predecessor by the lag. Example without a profile: EF
	 * 10:00 with lag +2 h gives 12:00, and lag −2 h gives 08:00.
	 */
	private long offsetWorkTimeForward (long aTime, long offset, NeScheduleObject obj) {
		if (offset >= 0)
			{return addWorkTime(aTime, offset, obj);}
		else
			{return subtractWorkTime(aTime, -offset, obj);}
	}

	/**
	 * This mirrors offsetWorkTimeForward: a positive offset moves the time earlier. Example
	 * without a profile: a successor LS of 14:00 with lag +2 h allows at most 12:00.
	 */
	private long offsetWorkTimeBackward (long aTime, long offset, NeScheduleObject obj) {
		if (offset >= 0)
			{return subtractWorkTime(aTime, offset, obj);}
		else
			{return addWorkTime(aTime, -offset, obj);}
   }
   
	/**
	 * Adds work time in the profile of the given node or link, found through getProfileFor.
	 */
	private long addWorkTime (long aTime, long aDuration, NeScheduleObject itObject) {
		return addWorkTimeInProfile(aTime, aDuration, getProfileFor(itObject));
	}

	private long subtractWorkTime (long aTime, long aDuration, NeScheduleObject itObject) {
		return subtractWorkTimeInProfile(aTime, aDuration, getProfileFor(itObject));
   }

   /**
    * With a profile, the shared span's end is set to aTime and the profile computes the start; the
    * duration is passed in whole seconds cast to int, which holds up to Integer.MAX_VALUE seconds.
    * Without a profile it is plain millisecond subtraction: 10:00 minus 7,200,000 gives 08:00.
    */
   private long subtractWorkTimeInProfile(long aTime, long aDuration, NeIProfile profile) {
	 	long answer = 0;
	 	NeITimeSpan timeSpan;
	 	if (profile!=null) {
	 		timeSpan = getTimeSpanFor(profile.getCalendar());
         timeSpan.setDailyRepetition(false);
         timeSpan.setEnd(aTime);
         profile.calcStartTime(timeSpan,(int)(aDuration/1000), 1);
			answer = timeSpan.getStart();
	     if (loopBreakDisabled == 0 ) return answer;
      }
	 	answer = aTime - aDuration;
		return answer;
   }

   /**
    * Mirrors subtractWorkTimeInProfile; with a profile, worktimeHandler also rounds the computed
    * end forward to work time.
    */
   private long addWorkTimeInProfile (long aTime, long aDuration, NeIProfile profile) {
	 	long answer = 0;
	 	NeITimeSpan timeSpan;
	 	if (profile!=null) {
	 		timeSpan = getTimeSpanFor(profile.getCalendar());
         timeSpan.setDailyRepetition(false);
         timeSpan.setStart(aTime);
         profile.calcEndTime(timeSpan,(int)(aDuration/1000), 1);
			answer = timeSpan.getEnd();
		   answer = worktimeHandler.roundToWorktime(answer, profile, true);
	     if (loopBreakDisabled == 0 ) return answer;
      }
		answer = aTime + aDuration;
		return answer;
	}

   /*** Progress computing ***/
   
   private long calcEarlyStartFromProgress(NeScheduleNode targetNode){
		// Returns an end date: the duration is added in work time to the actual start when the
		// data-date, actual-start and progress conditions hold. Otherwise it is added to the
		// effective start if set, else to the early start.
		int loopBreak = loopBreakDisabled;
    
		long result = 0;
		long referenceDate = targetNode.getDataDate();
      if ( referenceDate == -1) referenceDate = getDataDate();
		// applied to activities that have actual values or remaining duration values
      if (referenceDate != -1 && targetNode.getActualStart() !=-1 && 
											 targetNode.getProgressFlag() == NeScheduleNode.NIL){
			if (targetNode.getProgressFlag() == NeScheduleNode.VIA_REM_DURATION){	
				result = addWorkTime(referenceDate,targetNode.getRemainingDuration(), targetNode);
	            if (loopBreak == 0 ) return result;
         }	
			if (targetNode.getProgressFlag() == NeScheduleNode.VIA_PERCENT_COMPLETE)
			   {
				result = addWorkTime(referenceDate,(long)targetNode.getActualCompletion()*targetNode.getDuration(), targetNode);
	   	      	if (loopBreak == 0 ) return result;}
			result = calcWorkTimeDate(targetNode.getActualStart(), targetNode, true);
      		if (loopBreak == 0 ) return result;
   }
		   
			
		if (targetNode.getEffectiveStart() != -1)
		{
			result = calcWorkTimeDate(targetNode.getEffectiveStart(), targetNode, true);
			if (loopBreak == 0 ) return result;
      } 		
		result = calcWorkTimeDate(targetNode.getEarlyStart(), targetNode, true);
		return result;		
}		

	/**
	 * Returns a start date: the duration is subtracted in work time from the effective end if set,
	 * else from the late end.
	 */
	private long calcLateEndFromProgress(NeScheduleNode targetNode){
		int loopBreak = loopBreakDisabled;
    
		long result = 0;
		long referenceDate = targetNode.getDataDate();
      if ( referenceDate == -1) referenceDate = getDataDate();
		// applied to activities that have actual values or remaining duration values
      if (referenceDate != -1 && targetNode.getActualEnd() !=-1 &&
											targetNode.getProgressFlag() == NeScheduleNode.NIL){	
			if (targetNode.getProgressFlag() == NeScheduleNode.VIA_REM_DURATION){	
				result = addWorkTime(referenceDate,targetNode.getRemainingDuration(), targetNode);
			 	if (loopBreak == 0 ) return result;
         }	
			debugPrintObject(targetNode);
			result = subtractWorkTime(referenceDate,(long)targetNode.getActualCompletion()*targetNode.getDuration(), targetNode);
      		if (loopBreak == 0 ) return result;
   }
		   
			
		if (targetNode.getEffectiveEnd() != -1)
		{
			result = calcWorkTimeDate(targetNode.getEffectiveEnd(), targetNode, false);
			if (loopBreak == 0 ) return result;
		} 		
// performs an early to late or vice versa transformation
		result = calcWorkTimeDate(targetNode.getLateEnd(), targetNode, false);
		return result;		
}		

	/**
	 * Start mode adds the duration and rounds forward; end mode subtracts it and rounds backward.
	 * Rounding needs a profile; without one the result is plain millisecond arithmetic.
	 */
	private long calcWorkTimeDate(long aTime, NeScheduleNode targetNode, boolean isStart){
		long result = 0;
		long duration = 0;
		NeIProfile profile = getProfileFor(targetNode);
		duration = targetNode.getDuration();
		if (isStart){
			result = addWorkTimeInProfile(aTime, duration, profile);
			if (profile == null) return result;
		   result = worktimeHandler.roundToWorktime(result, profile, true);
	            if (loopBreakDisabled == 0 ) return result;	
      }	
		result = subtractWorkTimeInProfile(aTime, duration, profile);
		if (profile != null )
			{result = worktimeHandler.roundToWorktime(result, profile, false);}
		return result;
   }
   
	/**
	 * A maximum duration of 0 means there is none. Only with unboundedForward set does it become
	 * NE_SC_MAX_VALUE, which makes callers treat the node as stretchable.
	 */
	private long getEffectiveMaxDurationForward(NeScheduleNode node) {
		long answer = 0;
		answer = node.getMaxDuration();
		if (answer == 0 && isUnboundedForward()) {
            answer =  NE_SC_MAX_VALUE;
	}
		return answer;
   }

	private long getEffectiveMaxDurationBackward(NeScheduleNode node) {
		long answer = 0;
		answer = node.getMaxDuration();
		if (answer == 0 && isUnboundedBackward())
            answer = NE_SC_MAX_VALUE;
		return answer;
   }
   
	/**
	 * Walks the whole net and skips nodes without hasChanged. Each changed node's values are
	 * collected in valueMap and written with one setValues call per entity, and then hasChanged is
	 * cleared. Clearing listening at the end marks the graph as loaded.
	 */
	private void writeBackChangedNodes(){
		int loopBreak = loopBreakDisabled;
    
		NeScheduleNode item = null;
		Iterator itemList = null;
		double completion = 0.0;
		long actualDuration = 0;
		long dataDate = 0;
		long remainingDuration = 0;
      itemList = net.nodeIterator();
      while (itemList.hasNext()) {
			item = (NeScheduleNode) itemList.next();
			if (!item.hasChanged()) continue;
         
         valueMap.clear();
			NeIEntity desc = item.getEntity();
			NeIProfile profile = getProfileFor(item);
			
			// Start dates and floats are written even through NeSumValueReference references, end
			// dates only through other kinds of reference, as setLongValue checks.
			setLongValue(desc, earlyStartReference, item.getEarlyStart(), profile, true);
			setLongValue(desc, earlyEndReference, item.getEarlyEnd(), profile, false);
			setLongValue(desc, lateStartReference, item.getLateStart(), profile, true);
			setLongValue(desc, lateEndReference, item.getLateEnd(), profile, false);
			setLongValue(desc, freeFloatReference, item.getFreeFloat(), profile, true);
			setLongValue(desc, totalFloatReference, item.getTotalFloat(), profile, true);
     	
			// Progress is derived only when a completion or remaining-duration reference is
			// configured. A finished node counts its full duration; a started one counts the
			// working days from actual start to data date, capped at the duration. Example:
			// duration 10, actual start day 0 and data date day 4 with 4 working days in between
			// give remaining 6 and completion 0.4.
			if ( getCompletionReference() != null || 
					 getRemainingDurationReference() != null ) {
				actualDuration = 0;
				completion = 0.0;

				if ( item.getActualStart() != -1) {
					boolean finished = false;
					if ( item.getActualEnd() != -1) {
						actualDuration = item.getDuration();
						completion = 1.0;
	               finished = loopBreak == 0;
               }
					if (!finished) {
	               	dataDate = getNodeDataDate ( item );
						if ( dataDate > item.getActualStart() ) {
							actualDuration = NeMoveInteractionKernel.calculateWorkingDays(item.getActualStart(), dataDate, profile);
							if ( actualDuration > item.getDuration() )
									{ actualDuration = item.getDuration(); }

	               }
					}
            }
				if ( getRemainingDurationReference() != null ) {
					remainingDuration = item.getDuration()-actualDuration;
					setLongValue(desc, getRemainingDurationReference(), remainingDuration, profile, true);	
   			   }
	    		if ( getCompletionReference() != null ) {
					// Completion stays 0.0 when nothing is done or the duration is 0, so the
					// division never has a zero divisor.
					if ( actualDuration > 0 && item.getDuration()>0 )
						completion = (double)actualDuration/item.getDuration() ;
					setDoubleValue(desc, getCompletionReference(), completion);
	            }
         }

         desc.setValues(valueMap);
		   item.setHasChanged(false);
	      if (loopBreak != 0 ) break;
      }
      setListening(false);
   }

	/**
	 * Failures are printed and swallowed, so one faulty reference does not stop the node's other
	 * attributes from being written.
	 */
	private void setLongValue( NeIEntity desc,
										NeIValueReference ref,
										long value,
										NeIProfile profile,
										boolean unconditionally )
	{
		try{
			if (ref != null ) {
				if ( unconditionally || !(ref instanceof NeSumValueReference))
     	    	{
   	 				valueMap.put(ref.getAttributeName(), 
								  ref.makeAttributeFromValue (value, desc, profile));   
	       }
   		}
		}catch (Exception e)
			{e.printStackTrace();}
   }

	private void setDoubleValue( NeIEntity desc,
									NeIValueReference ref,
									double value ) {
	   	
		if (ref != null ) {
			try{
					valueMap.put(ref.getAttributeName(),
									ref.makeAttributeFromValue (value, desc));
			}catch (Exception e)
			{e.printStackTrace();}
		}
        }
   
	/**
	 * Nodes are created before links because createLinkFromEntity resolves link endpoints through
	 * nodeMap. With strictChecks, a missing entity set throws. Listeners on both sets are
	 * registered last.
	 */
	private void initializeFromAppData()
	{

		int loopBreak = loopBreakDisabled;
    
		NeIEntitySet set = appData.getEntitySet(nodeSetName); 
		NeIEntitySet linkSet = appData.getEntitySet(linkSetName);
		
		boolean checkNodes = set == null;
		if (set != null){
			int max = set.getEntityCount();
			
			for (int i = 0; i < max; i++) {
				NeIEntity desc = set.getEntityAtIndex(i);
				// With hierarchyLeavesOnly, non-leaf entities get no node, and links to them are
				// dropped in createLinkFromEntity.
				if ( !hierarchyLeavesOnly || groupLayouter.isLeaf(desc) )
					createNodeFromEntity(desc);
		    if ( loopBreak != 0 ) {
		       checkNodes = true;
		       break;
		    }
		    }
	   }
		if (checkNodes && strictChecks)
			throwScheduleError("There are no Nodes in this AppData!");
		
		boolean checkLinks = linkSet == null;
		if (linkSet != null){
			int max = linkSet.getEntityCount();
	
			for (int i = 0; i < max; i++){
	
				NeIEntity linkDesc = linkSet.getEntityAtIndex(i);						
				createLinkFromEntity(linkDesc);
	        if ( loopBreak != 0 ) {
	           checkLinks = true;
	           break;
	        }
        }
	
	        }
		if (checkLinks && strictChecks)
			throwScheduleError("There are no Links in this AppData!");
		appData.addAppDataEventListener(this, nodeSetName, false);
		appData.addAppDataEventListener(this, linkSetName, false);
	}
	
	private void createLinkFromEntity(NeIEntity desc){
		NeScheduleNode start = null;
		NeScheduleNode target = null;
		NeIEntity startDesc = null;
		NeIEntity targetDesc = null;
		NeIEntitySet nodeset = null;
		
		if (strictChecks) {
		debugPrint(desc.getUserID());
		}
		
		nodeset = appData.getEntitySet(nodeSetName);
		// Endpoints are found by user ID in the node set. A link is added only if both endpoints
		// resolve to scheduled nodes; otherwise it is skipped without notice.
		startDesc = nodeset.getEntityViaUserID(desc.getValueAsString(linkSourceNodeBy));
		targetDesc = nodeset.getEntityViaUserID(desc.getValueAsString(linkTargetNodeBy));

		start = (NeScheduleNode) nodeMap.get(startDesc);
		target = (NeScheduleNode) nodeMap.get(targetDesc);

		if (start != null && target != null){
			NeScheduleLink link = new NeScheduleLink(desc);
			
			link.setType(desc.getValueAsString(linkTypeBy));
// calculated link duration
			if (linkLagReference != null) {
				// The lag is evaluated in the link's own profile; without a lag reference it is 0.
				link.setMinimalTimeDist(linkLagReference.getValueAsLong(desc,getProfileFor(link)));
            if (loopBreakDisabled != 0 ) link.setMinimalTimeDist(0);
         }
			else link.setMinimalTimeDist(0);

			if (getLinkProfileBy() != null) 
			link.setCalendarProfile(desc.getValueAsString(getLinkProfileBy()));
			
			net.addLink(link, start, target);
	
			if (strictChecks) {						
			debugPrint ("Link: " + link.getName() + 
									 " hat eine Dauer von: " +		
									 link.getMinimalTimeDist());
			debugPrint (start.getEntity().getUserID() + 
							" --> " +
							link.getEntity().getUserID() +
							" --> " +
							target.getEntity().getUserID());
			}	

			linkMap.put(desc, link);
					
			// The target is among the source's successors and the source among the target's
			// predecessors, so these two calls dirty both endpoints: early dates at the target and
			// late dates at the source.
			markPredecessorsLateDirty(target);
			markSuccessorsEarlyDirty(start);
		}
	}
	
	private void createNodeFromEntity(NeIEntity desc){
			
		NeScheduleNode node = null;
// if necessary the net must be established 
		if (net == null) net = new NeNet();
// if necessary a map for the node must be established 			
		if (nodeMap == null) nodeMap = new HashMap();
		node = new NeScheduleNode(desc);
		
		if (getNodeProfileBy() != null) {
			node.setCalendarProfile(desc.getValueAsString(getNodeProfileBy()));
      }
		node.setTimeUnit(NE_SC_DURATION_FACTOR_DAY );

     // A null attribute name evaluates every reference. The node then starts fully dirty and
     // changed, so the first run computes it and writes it back.
     updateNodeAttributes(node,desc,null);
		node.setEarlyDatesDirty(true);
		node.setLateDatesDirty(true);
		node.setHasChanged(true);

		if (strictChecks) {
		    debugPrint( desc.getUserID());
      }
		nodeMap.put(desc, node);
		net.addNode(node);
		linkMap.put(desc, node);	
	}
	
	private String formatDate(long aTime){
		return new Date(aTime).toString();
	}
	
	private long toDays(long aTime){
		long result = aTime/NE_SC_DURATION_FACTOR_DAY;
		return result;
	}

	/**
	 * Every work-time helper gets this one shared span, so each call overwrites what the previous
	 * call left in it; results must be read before the next helper runs.
	 */
	private NeITimeSpan getTimeSpanFor(NeICalendar calendar){
		timeSpan = timeSpanHolder.getTimeSpan(calendar);
      timeSpan.setDailyRepetition(false);
		return timeSpan;
	}

	private void debugPrintInt(int a){
		System.out.println(a);
	}
	
	private void debugPrintObject(Object a){
		System.out.println(a);
	}

	private void debugPrint(String text){
		System.out.println(text);
	}

   /**
 * Add a listener to receive scheduling events from this instance.
 * 
 * @param listener the listener to add
 */
	public void addScheduleListener(NeScheduleListener listener) {
		scheduleSupport.addScheduleListener(listener);
	}

	/**
 * Remove a listener from receiving scheduling events from this instance.
 * 
 * @param listener the listener to remove
 */
	public void removeScheduleListener(NeScheduleListener listener) {
		scheduleSupport.removeScheduleListener(listener);
	}

	/**
	 * groupLayouter is dereferenced, so setGanttGraph must have been called first. A graph that is
	 * already built is not rebuilt by this call.
	 */
	public void setScheduleNonLeafNodesInHierarchy(boolean value) {
		nonLeafNodesScheduled = value;
		hierarchyLeavesOnly = groupLayouter.isHierarchy() && !nonLeafNodesScheduled;
	}

	public boolean isScheduleNonLeafNodesInHierarchy() {
		return nonLeafNodesScheduled;
	}

	/** the settings of the scheduler that have a getter and a setter */
	public NePProperties getProperties() {
		NePProperties props = new NePProperties(this, "Scheduler.");
		String[] names = {"NodeSetName", "LinkSetName", "LinkSourceNodeBy", "LinkTargetNodeBy", "LinkTypeBy",
				"NodeProfile", "LinkProfile", "NodeProfileBy", "LinkProfileBy", "NodeDurationReference",
				"LinkLagReference", "EarlyStartReference", "EarlyEndReference", "LateStartReference",
				"LateEndReference", "ActualStartReference", "ActualEndReference", "MandatoryStartReference",
				"MandatoryEndReference", "StartNotEarlierThanReference", "StartNotLaterThanReference",
				"TotalFloatReference", "FreeFloatReference", "DirtyFlagReference", "CompletionReference",
				"ActualCompletionReference", "RemainingDurationReference", "ActualRemainingDurationReference"};
		for (int i = 0; i < names.length; i++) {
			props.addDefaultProperty(names[i]);
		}
		props.addProperty("ProjectStart").addIsDate().build();
		props.addProperty("ProjectEnd").addIsDate().build();
		props.addProperty("DataDate").addIsDate().build();
		props.addProperty("AutoSchedule").addGetPreFix("is").build();
		props.addProperty("ScheduleNonLeafNodesInHierarchy").addGetPreFix("is").build();
		return props;
	}

	public Element toDOMElement(String name, Document doc) {
		return getProperties().toDOMElement(name, doc);
	}

	public NeIPersistence fromDOMElement(Node node) {
		getProperties().fromDOMElement(node);
		return this;
	}
}
