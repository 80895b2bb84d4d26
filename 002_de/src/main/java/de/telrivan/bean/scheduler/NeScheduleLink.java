package de.telrivan.bean.scheduler;

import de.telrivan.common.intface.NeIEntity;

/**
 * This class is used for converting the telrivan Link entities into
 * something which can easily be handled by the scheduler.
 *
 */
public class NeScheduleLink extends NeScheduleObject{
  /*The Link Type, see below*/
 private int type;
  
  public static final int START_START=1;
  public static final int START_END=2;
  public static final int END_START=3;
  public static final int END_END=4;
  
  /**
   * Defaults to 0 and may be negative.
   */
  private long minimalTimeDist;
  
  public NeScheduleLink(NeIEntity inEntity){
    super(inEntity);
  }
  
  public int getType(){
    return (type);
  }
  
 
  /**
   * Maps "SS", "SF", "FS" and "FF" to the type constants. Any other code, including lower case,
   * becomes START_START. A null code throws a NullPointerException.
   */
  public void setType(String inType){
    if (inType.equals("SS")){
      type= START_START;
    }else if (inType.equals("SF")){
      type= START_END;
    }else if (inType.equals("FS")){
      type= END_START;
    }else if (inType.equals("FF")){
      type= END_END;
    }else{//unknown type, fall back to start-start
      type=START_START;
    }
  }
  
  
  /**
   * Sets the minimal time which has to be between the
   * two Nodes of this link.</p>
   * Attension: Negative numbers are allowed.
   */
  public void setMinimalTimeDist(long inDist){
    minimalTimeDist=inDist;
  }
  
  /**
   * Returns the minimal time which has to be between the
   * two Nodes of this link.</p>
   * Attension: Negative numbers are allowed.
   */
  public long getMinimalTimeDist(){
    return (minimalTimeDist);
  }
}
