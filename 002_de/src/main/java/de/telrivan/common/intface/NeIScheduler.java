package de.telrivan.common.intface;

import de.telrivan.common.event.NeScheduleListener;

/**
 * UI does the mapping from a customer's graph to an object complying 
 * with the structure required by the methods of this interface.
 */
public interface NeIScheduler {
  
  /**
   * Marker for a date that has not been set. Dates are milliseconds, so -1 would otherwise be one
   * millisecond before the epoch, and that instant cannot be stored as a real date.
   */
  long DATE_NOT_SET = -1L;
  
  
  /**
   * Does the schedule for the network specified via corresponding methods.
   */
  void schedule();
  
  
  /**
   * Names the table holding the nodes; getNodeSetName returns "" until this is set. With
   * auto-scheduling off, a change here takes effect only at the next schedule().
   */
  void setNodeSetName(String nodeSetName);
  
  /**
   * Names the table holding the links; getLinkSetName returns "" until this is set.
   */
  void setLinkSetName(String linkSetName);

  /**
   * Names the link property whose value identifies the source node; getLinkSourceNodeBy returns ""
   * until this is set. It must be set together with the target property for links to connect
   * nodes.
   */
  void setLinkSourceNodeBy(String linkSourceNodeByProperty);
  
  /**
   * Names the link property whose value identifies the target node; getLinkTargetNodeBy returns ""
   * until this is set.
   */
  void setLinkTargetNodeBy(String linkTargetNodeByProperty);

  /**
   * Names the link property holding the link type; getLinkTypeBy returns "" until this is set.
   */
  void setLinkTypeBy(String linkTypeByProperty);

  /**
   * Reference to the node duration, which is the amount used to fill the early EndTime from the
   * early StartTime.
   */
  void setNodeDurationReference(NeIValueReference nodeDurationProperty);

  /**
   * Reference to the link lag, which is the offset between the corresponding early dates of the
   * two linked nodes.
   */
  void setLinkLagReference(NeIValueReference linkLagProperty);

  
  /**
   * Sets the framework instance returned by getAppData, which returns null until this is set. With
   * auto-scheduling on, calculations run after each property is set; with it off, schedule() must
   * be called after every change to the network structure or its properties. Project start and end
   * are unconstrained values in milliseconds; the calculated ones come from
   * getCalculatedProjectStart and getCalculatedProjectEnd. When non-leaf scheduling is enabled, a
   * link cannot be attached to a node that has children.
   */
  void setAppData(NeIAppData framework);


  /**
   * Determines whether auto-scheduling is active, i.e. calcs will be done after setting each property;
   * if false, a schedule() must be called at each update of network structure and/or network properties.
   */
  void setAutoSchedule(boolean autoSchedule);

  
  /**
   * Sets the calendar used for calculation and formatting of values for special constraints and
   * for early, late, actual StartTime/EndTime.
   */
  void setCalendar(NeICalendar profile);

  
  /**
   * Returns the calendar used for calculation and formatting of durations, i.e. also of early, late, actual StartTime/EndTime.
   */
  NeICalendar getCalendar();
  
  
  /**
   * Returns the node timespan profile, i.e. the name of the property, whose values name the profiles be applied; returns "" if this property name has not been set.
   */
  String getNodeProfile();


  /**
   * Sets the timespan profile name used for node scheduling to be used for all nodes if the profile does not vary; 
   * the name of this profile will be used if a profile is created as empty profile, e.g. for manual scheduling;
   * will be used to set the property of this name, if a table entity is created automatically (e.g. on activity creation)
   */
  void setNodeProfile(String nodeProfile);
  
  
  /**
   * Returns the timespan profile, i.e. the name of the property, whose values name the profiles be applied; returns "" if this property name has not been set.
   */
  String getLinkProfile();


  /**
   * Sets the timespan profile name used for link scheduling to be used for all nodes if the profile does not vary; 
   * the name of this profile will be used if a profile is created as empty profile, e.g. for manual scheduling;
   * will be used to set the property of this name, if a table entity is created automatically (e.g. on activity creation)
   */
  void setLinkProfile(String linkProfile);
  
  
  
  /**
   * Sets the unconstrained project start [ms].
   */
  void setProjectStart(long startDate);  

  
  /**
   * Sets the unconstrained project end [ms].
   */
  void setProjectEnd(long endDate);  

 
  /**
   * Determines the property referencing the calculated "early StartTime".
   */
  void setEarlyStartReference(NeIValueReference earlyStart);

  
  /**
   * Determines the property referencing the calculated "early EndTime".
   */
  void setEarlyEndReference(NeIValueReference earlyEnd);

 
  /**
   * Determines the property referencing the calculated "late StartTime".
   */
  void setLateStartReference(NeIValueReference lateStart);


  /**
   * Determines the property referencing the calculated "late EndTime".
   */
  void setLateEndReference(NeIValueReference lateEnd);


  /**
   * Determines the property referencing the "actual StartTime" (e.g. as is value required by constraint "ActualStart").
   */
  void setActualStartReference(NeIValueReference calculatedActualStart);

  
  /**
   * Returns the property referencing the "actual StartTime" (e.g. as is value required by constraint "ActualStart").
   */
  NeIValueReference getActualStartReference();

  
  /**
   * Determines the property referencing the "actual EndTime" (e.g. as is value required by constraint "ActualEnd").
   */
  void setActualEndReference(NeIValueReference calculatedActualEnd);

  
  /**
   * Returns the property referencing the "actual EndTime" (e.g. as is value required by constraint "ActualEnd").
   */
  NeIValueReference getActualEndReference();

  
  /**
   * Determines the property referencing the value required by constraint "MandatoryStart".
   */
  void setMandatoryStartReference(NeIValueReference mandatoryStart);

  
  /**
   * Returns the property referencing the value required by constraint "MandatoryStart".
   */
  NeIValueReference getMandatoryStartReference();

  
  /**
   * Determines the property referencing the value required by constraint "MandatoryEnd".
   */
  void setMandatoryEndReference(NeIValueReference mandatoryEnd);

  
  /**
   * Returns the property referencing the value required by constraint "MandatoryEnd".
   */
  NeIValueReference getMandatoryEndReference();

  
  /**
   * Determines the property referencing the bound required by the value of constraint "StartNotEarlierThan".
   */
  void setStartNotEarlierThanReference(NeIValueReference startNotEarlierThanReference);

  
  /**
   * Returns the property referencing the bound required by the value of constraint "StartNotEarlierThan".
   */
  NeIValueReference getStartNotEarlierThanReference();

  
  /**
   * Determines the property referencing the bound required by the value of constraint "StartNotLaterThan".
   */
  void setStartNotLaterThanReference(NeIValueReference startNotLaterThanReference);

  
  /**
   * Returns the property referencing the bound required by the value of constraint "StartNotLaterThan".
   */
  NeIValueReference getStartNotLaterThanReference();

  
  /**
   * StartNotEarlierThan will be set to tool's data date at start of updating/scheduling, if this flag is set.
   */
  void setStartNotEarlierThanDataDate(boolean b);

  
  /**
   * Returns whether StartNotEarlierThan will be set to tool's data date at start of updating/scheduling.
   */
  boolean hasStartNotEarlierThanDataDate();

  
  
  /**
   * Determines the property referencing the calculated "actual Completion".
   */
  void setActualCompletionReference(NeIValueReference calculatedActualCompletion);

  
  /**
   * Returns the property referencing the calculated "actual Completion".
   */
  NeIValueReference getActualCompletionReference();

  
  /**
   * Determines the property referencing the calculated "actual RemainingDuration".
   */
  void setActualRemainingDurationReference(NeIValueReference calculatedActualRemainingDuration);

  
  /**
   * Returns the property referencing the calculated "actual RemainingDuration".
   */
  NeIValueReference getActualRemainingDurationReference();

  
  /**
   * Determines the property referencing the calculated "Completion".
   */
  void setCompletionReference(NeIValueReference calculatedCompletion);

  
  /**
   * Returns the property referencing the calculated "Completion".
   */
  NeIValueReference getCompletionReference();

  
  /**
   * Determines the property referencing the calculated "RemainingDuration".
   */
  void setRemainingDurationReference(NeIValueReference calculatedRemainingDuration);

  
  /**
   * Returns the property referencing the calculated "RemainingDuration".
   */
  NeIValueReference getRemainingDurationReference();

  
  /**
   * Determines the property referencing the calculated "TotalFloat".
   */
  void setTotalFloatReference(NeIValueReference calculatedTotalFloat);
  
  
  /**
   * Determines the property referencing the calculated "FreeFloat".
   */
  void setFreeFloatReference(NeIValueReference calculatedFreeFloat);
  
  
  /**
   * Sets the node timespan profile name used for scheduling to be used for all nodes if the profile does not vary; 
   * the name of this profile will be used if a profile is created as empty profile, e.g. for manual scheduling;
   * will be used to set the property of this name, if a table entity is created automatically (e.g. on activity creation)
   */
  void setNodeProfileBy(String nodeByProfile);
  
  
  /**
   * Sets the link timespan profile name used for scheduling to be used for all nodes if the profile does not vary; 
   * the name of this profile will be used if a profile is created as empty profile, e.g. for manual scheduling;
   * will be used to set the property of this name, if a table entity is created automatically (e.g. on activity creation).
   */
  void setLinkProfileBy(String linkByProfile);
  
  
  /**
   * Sets the date used to prohibite achieving "actual" values from start/end being earlier than data date.
   */
  void setDataDate(long dataDate);

  /** 
   * Returns whether non leaf nodes in a hierarchy are to be scheduled. 
   * If true: if a node had already early dates their calculation is based on early dates 
   * of its children, and vice versa; a link cannot be attached to a node breaking the hierarchy
   */
  boolean isScheduleNonLeafNodesInHierarchy();
  
  /** 
   * Sets whether non leaf nodes in a hierarchy are to be scheduled. 
   * If true: if a non leaf node had already early/actual.. dates their calculation is based on this dates 
   * of its children, and vice versa; a link cannot be attached to a node having child nodes.
   */
  void setScheduleNonLeafNodesInHierarchy(boolean scheduleNonLeaf);
  
  
  /**
   * Returns the name of the table as passed to the schedule, if set, or "" otherwise.
   */
  String getNodeSetName();
  
  
  /**
   * Returns the name of the table as passed to the schedule, if set, or "" otherwise.
   */
  String getLinkSetName();
  
  
  /**
   * Returns the source node ID referenced property name for link scheduling, if set, or "" otherwise.
   */
  String getLinkSourceNodeBy();
  
  
  /**
   * Returns the target node ID referenced  property name for link scheduling, if set, or "" otherwise.
   */
  String getLinkTargetNodeBy();
  
  
  /**
   * Returns the link type referenced property name for link scheduling, if set, or "" otherwise.
   */
  String getLinkTypeBy();
  

  /**
   * Returns the property for node's duration, which equals the duration used to fill the early EndTime from an early StartTime.
   */
  NeIValueReference getNodeDurationReference();
  
  
  /**
   * Returns the property for link's lag, which equals the offset between the corresponding early dates of the involved nodes.
   */
  NeIValueReference getLinkLagReference();
  

  /**
   * Returns the framework instance, if set, or null otherwise.
   */
  NeIAppData getAppData();
  
  
  /**
   * Returns whether auto-scheduling is active, i.e. calcs will be done after setting each property;
   * if false, a schedule() must be called at each update of network structure and/or network properties.
   */
  boolean isAutoSchedule();

  
  /**
   * Returns the unconstrained project start [ms].
   */
  long getProjectStart();
  
  
  /**
   * Returns the unconstrained project end [ms].
   */
  long getProjectEnd();
  
  
  /**
   * Returns the calculated (e.g. based on relships) project start [ms].
   */
  long getCalculatedProjectStart();
  
  
  /**
   * Returns the calculated (e.g. based on relships) project end [ms].
   */
  long getCalculatedProjectEnd();
  
  
  /**
   * Returns the property referencing the calculated "early StartTime".
   */
  NeIValueReference getEarlyStartReference();
 
  
  /**
   * Returns the property referencing the calculated "early EndTime".
   */
  NeIValueReference getEarlyEndReference();
  
  
  /**
   * Returns the property referencing the calculated "late StartTime".
   */
  NeIValueReference getLateStartReference();
  
  
  /**
   * Returns the property referencing the calculated "late EndTime".
   */
  NeIValueReference getLateEndReference();
  
  
  /**
   * Returns the property referencing the calculated "TotalFloat".
   */
  NeIValueReference getTotalFloatReference();
  
  
  /**
   * Returns the property referencing the calculated "FreeFloat".
   */
  NeIValueReference getFreeFloatReference();
  
  
  /**
   * Returns the property containing all refered profile names used for scheduling.
   */
  String getNodeProfileBy();
 
  
  /**
   * Returns the property containing all refered profile names used for scheduling.
   */
  String getLinkProfileBy();
  
  
  /**
   * Returns the data date.
   */
  long getDataDate();
  

  /**
   * Adds a listener for events generated by the scheduler.
   * @param listener
   */
  void addScheduleListener(NeScheduleListener listener);
  
  
  /**
   * Remove a listener for events generated by the scheduler,
   * i.e. when an update is finished.
   * @param listener
   */
  void removeScheduleListener(NeScheduleListener listener);



}
