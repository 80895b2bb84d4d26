package de.telrivan.bean.scheduler;

import de.telrivan.common.intface.NeIEntity;

/**
 *
 * This class holds all informations which are contained in every
 * schedulingobject which can be scheduled.
 */
abstract class NeScheduleObject {
  
 private NeIEntity entity=null;

 
 /*************************************************************************
  * The Dates
  *************************************************************************/ 
 //Dates are out of there position if this is true
 private boolean earlyDatesDirty=false;
 /**
  * The constructor marks only the early dates dirty, so late dates start clean.
  */
 private boolean lateDatesDirty=false;
 
 
 /**
  * -1 means "not set" for all these dates. getEffectiveStart and getEffectiveEnd test for exactly
  * -1.
  */
 private long actualStart=-1;
 private long actualEnd=-1;
 private long mandatoryStart=-1;
 private long mandatoryEnd=-1;
 private long defStart=-1;
 private long defEnd=-1;
 private long lateStart=-1;
 
  /**
   * The time of the time unit.</p>
   * Note: getTimeUnit always returns 1.
   */
  private long timeUnit=-1;
  
  
  
  /**
   * The duration of this object in timeUnits. </p>
   */
  private long duration=-1;

   
  /*************************************************************************
   * UP and FRP
   *************************************************************************/
  private long up=-1;
  private long frp=-1;
  private boolean upOrFrpChanged=false;
 
  /*************************************************************************
   * Rest
   *************************************************************************/
  //Has this object changed?
  private boolean hasChangedFlag=true;
  
  /**
   * The name of the calendar which schowes what calendarEntries this Node has
   */
  private String calendarProfile=null;
  
  /*************************************************************************
   * Methods
   *************************************************************************/
  
  public NeScheduleObject(NeIEntity inEntity){
    // A new object starts with early dates dirty and hasChanged true.
    entity=inEntity;
    setEarlyDatesDirty(true);
  }

 /**
  * Returns the entity of this scheduleobject
  */
 public NeIEntity getEntity(){
  return (entity);
 }

  public void setEarlyDatesDirty(boolean inDirty){
    earlyDatesDirty=inDirty;
  }
  
  public void setTimeUnit(long inTimeUnit){
    timeUnit=inTimeUnit;
  }
  
  public void setDuration(long inDuration){
    if (duration!=inDuration){
      duration=inDuration;
      //The Dates are not changed here, they are only marked dirty
      setEarlyDatesDirty(true);
      setLateDatesDirty(true);
    }
  }
  
  public boolean getEarlyDatesDirty(){
    return (earlyDatesDirty);
  }
  
  public String getName(){
    // Requires a non-null entity, or this throws a NullPointerException.
    return (getEntity().getUserID());
  }
  
  public void setHasChanged(boolean inChanged){
    hasChangedFlag=inChanged;
  }
 
 /**
  * Actual and mandatory dates dirty both early and late dates.
  */
 public void setActualStart(long inTime){
  if (actualStart!=inTime){
    actualStart=inTime;
    setEarlyDatesDirty(true);
    setLateDatesDirty(true);
  }
 }
 
 public void setActualEnd(long inTime){
  if (actualEnd!=inTime){
    actualEnd=inTime;
    setEarlyDatesDirty(true);
    setLateDatesDirty(true);
  }
 }
 
 public void setMandatoryStart(long inTime){
  if (mandatoryStart!=inTime){
    mandatoryStart=inTime;
    setEarlyDatesDirty(true);
    setLateDatesDirty(true);
  }
 }
 
 public void setMandatoryEnd(long inTime){
  if (mandatoryEnd!=inTime){
    mandatoryEnd=inTime;
    setEarlyDatesDirty(true);
    setLateDatesDirty(true);
  }
 }
 
 /**
  * A desired start dirties only the early dates, and a desired end dirties only the late dates.
  */
 public void setDefStart(long inTime){
  if (defStart!=inTime){
    defStart=inTime;
    setEarlyDatesDirty(true);
  }
 } 
 
 public void setDefEnd(long inTime){
  if (defEnd!=inTime){
    defEnd=inTime;
    setLateDatesDirty(true);
  }
 } 
 
 public void setLateDatesDirty(boolean inDirty){
  lateDatesDirty=inDirty;
 }
 
 /**
  * UP and FRP never dirty the dates. They only raise upOrFrpChanged.
  */
 public void setUp(long inUp){
  if (up!=inUp){
    up=inUp;
    upOrFrpChanged=true;
  }
 }

 public void setFRP(long inFRP){
  if (frp!=inFRP){
    frp=inFRP;
    upOrFrpChanged=true;
  }  
 }

 /**
  * The comparison allows null. null to null is no change, while null to a name or back counts as
  * one. equals is case-sensitive.
  */
 public void setCalendarProfile(String inCalendar){
  boolean different=false;
  if (calendarProfile==null){
    if (inCalendar!=null){
      different=true;
    }
  }else{
    if (!(calendarProfile.equals(inCalendar))){
      different=true;
    }
  }
  if (different){
    calendarProfile=inCalendar;
    setEarlyDatesDirty(true);
    setLateDatesDirty(true);
  }
 }
  
 public boolean hasChanged(){
  return (hasChangedFlag);
 }
 
  public long getActualEnd(){
    return (actualEnd);
  }
  
  public long getActualStart(){
    return (actualStart);
  }
  
  public long getMandatoryEnd(){
    return (mandatoryEnd);
  }
  
  public long getMandatoryStart(){
    return (mandatoryStart);
  }
  
  /**
   * The actual start wins over the mandatory start. Example: actual -1 and mandatory 500 gives
   * 500. If both are -1, the result is -1.
   */
  long getEffectiveStart(){
    if (actualStart!=-1){
      return (actualStart);
    }else{
      return (mandatoryStart);
    }
  }

  long getEffectiveEnd(){
    if (actualEnd!=-1){
      return (actualEnd);
    }else{
      return (mandatoryEnd);
    }
  }

  public long getDefStart(){
    return (defStart);
  }
  
  public long getDefEnd(){
    return (defEnd);
  }
 
 public long getLateStart(){
  return (lateStart);
 }
  
  /**
   * The time of the time unit.</p>
   * Note: always returns 1.
   */
  public long getTimeUnit(){
    return (1);
  }
  
  /**
   * The duration of this object in timeUnits. </p>
   */
  public long getDuration(){
    return (duration);
  }
  
  public boolean getLateDatesDirty(){
    return (lateDatesDirty);
  }
 
  public long getUp(){
    return (up);
  }
  
  public long getFRP(){
    return (frp);
  }
  
 /**
  * Returns the name of the calendar which shows what calendarEntries this
  * ScheduleObject has.
  */
 public String getCalendarProfile(){
  return (calendarProfile);
 }
  
}
