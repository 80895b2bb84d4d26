package de.telrivan.bean.scheduler;

import de.telrivan.common.intface.NeIEntity;

/**
 * This class is used for converting the telrivan Activity entities into
 * something which can easily be handled by the scheduler.
 *
 */
public class NeScheduleNode extends NeScheduleObject{
  /*************************************************************************
   * Progress flags
   ************************************************************************/
  public static final int NIL=0;
  /**
   * Values for progressFlag, naming which progress value is in effect. NIL means none.
   */
  public static final int VIA_REM_DURATION=1;
  public static final int VIA_PERCENT_COMPLETE=2;

  /*************************************************************************
   * The Dates
   ************************************************************************/
  
  private long earlyStart		= 0;
  private long earlyEnd			= 0;
  /**
   * The getLateStart below overrides the one in NeScheduleObject. For a node it returns this
   * field, not the inherited lateStart.
   */
  private long lateStart2		= 0;
  private long lateEnd			= 0;
  private long totalFloat		= 0;// The Total Float
  private long freeFloat		= 0;// The Free Float
  
  /**
   * Stays -1 until a data date is set.
   */
  private long dataDate			= -1;

  /*************************************************************************
   * Number of predecessors
   *************************************************************************/
  private long noOfPre=0;
  
  public void setNoOfPre(long inPre){
    noOfPre=inPre;
  }
  
  public long getNoOfPre(){
    return (noOfPre);
  }
  
  /*************************************************************************
   * The Floats and the dates
   *************************************************************************/
  /**
   * Sets the early start date of this node. </p>
   * Only the changed flag is set here, the node is not marked dirty.
   */
  public void setEarlyStart(long inTime){          
    // Only a real change raises the changed flag, so writing the same value again leaves
    // hasChanged as it was.
    if (earlyStart!=inTime){
      earlyStart=inTime;
      setHasChanged(true);
    }
  }
  
  public void setEarlyEnd(long inTime){
    if (earlyEnd!=inTime){
      earlyEnd=inTime;
      setHasChanged(true);
    }
  }
  
  public void setLateStart(long inTime){
    if (lateStart2!=inTime){
      lateStart2=inTime;
      setHasChanged(true);
    }
  }
  
  public void setLateEnd(long inTime){
    if (lateEnd!=inTime){
      lateEnd=inTime;
      setHasChanged(true);
    }
  }
  
  /**
   * The floats follow the same rule as the dates. None of these setters marks early or late dates
   * dirty.
   */
  public void setTotalFloat(long inFloat){
    if (totalFloat!=inFloat){
      totalFloat=inFloat;
      setHasChanged(true);
    }
  }
  
  public void setFreeFloat(long inFloat){
    if (freeFloat!=inFloat){
      freeFloat=inFloat;
      setHasChanged(true);
    }
  }
  
  public long getEarlyStart(){
    return (earlyStart);
  }
  
  public long getEarlyEnd(){
    return (earlyEnd);
  }
  
  public long getLateStart(){
    return (lateStart2);
  }
  
  public long getLateEnd(){
    return (lateEnd);
  }
  
  public long getTotalFloat(){
    return (totalFloat);
  }
  
  public long getFreeFloat(){
    return (freeFloat);
  }
  
  /*************************************************************************
   * The Index
   *************************************************************************/
  /**
   * The position of this activity in the activity vector
   */
  private int index=0;
  
  public void setIndex(int inIndex){
    index=inIndex;
  }
  
  public int getIndex(){
    return (index);
  }
  
  /*************************************************************************
   * The Data Date
   *************************************************************************/
  
  public void setDataDate(long inDate){
    dataDate=inDate;
  }
  
  public long getDataDate(){
    return (dataDate);
  }
  
  /*************************************************************************
   * Stuff to saving the user data which is necessary for the schedulers
   *************************************************************************/
  private int progressFlag=0;
  
  public void setProgressFlag(int inFlag){
    progressFlag=inFlag;
  }
  
  public int getProgressFlag(){
    return (progressFlag);
  }

  /**
   * -1 means that no remaining duration is given.
   */
  private long remainingDuration=-1;
  
  public void setRemainingDuration(long inValue){
    // The setter also runs when the value is unchanged but another progress mode is active, so it
    // switches the mode back and dirties both date sets.
    if ((inValue!=remainingDuration)||(getProgressFlag()!=NeScheduleNode.VIA_REM_DURATION)){
      remainingDuration=inValue;
      setEarlyDatesDirty(true);
      setLateDatesDirty(true);
      // A value of zero or more selects remaining duration as the progress source. A negative
      // value is still stored, but the flag drops to NIL.
      if (inValue>=0){
        setProgressFlag(NeScheduleNode.VIA_REM_DURATION);
      }else{
        setProgressFlag(NeScheduleNode.NIL);
      }
    }
  }
  
  public long getRemainingDuration(){
    return (remainingDuration);
  }
  
  /**
   * 0 means that no completion has been reported.
   */
  private double actualCompletion=0;
  
  public void setActualCompletion(double inValue){
    if ((inValue!=actualCompletion)||(getProgressFlag()!=NeScheduleNode.VIA_PERCENT_COMPLETE)){
      // The cap comes after the change check. For example, 12000 on a node already at 10000 passes
      // the check and stores 10000 again.
      if (inValue>10000){
        inValue=10000;
      }
      actualCompletion=inValue;
      setEarlyDatesDirty(true);
      setLateDatesDirty(true);
      // Only a value above zero selects percent completion. Zero or a negative value is stored,
      // but it resets the flag to NIL.
      if (inValue>0){
        setProgressFlag(NeScheduleNode.VIA_PERCENT_COMPLETE);
      }else{
        setProgressFlag(NeScheduleNode.NIL);
      }
    }
  }
  
  public double getActualCompletion(){
    return (actualCompletion);
  }
  
  private long maxDuration=0;
  
  /**
   * A changed maximum duration dirties both early and late dates but leaves progressFlag alone.
   */
  public void setMaxDuration(long inMaxDuration){
    if (inMaxDuration!=maxDuration){
      maxDuration=inMaxDuration;
      setEarlyDatesDirty(true);
      setLateDatesDirty(true);
    }
  }
  
  public long getMaxDuration(){
    return (maxDuration);
  }
  
  /*************************************************************************
   * Construktor and so on.
   *************************************************************************/
  public NeScheduleNode(NeIEntity inEntity){
    super(inEntity);
  }
  
}
