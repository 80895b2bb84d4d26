package de.belreto.pow.project.projectview.adapter;

import de.belreto.pow.project.model.Link;
import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.project.projectview.util.ProjectViewUtility;
import de.belreto.pow.project.projectview.util.Sequencer;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.jgantt.JGantt;

/**
 * <p>
 * Title: MsProjectAdapter
 * </p>
 *
 * <p>
 * Description: Adapter for Microsoft Project files.
 * <br>
 * The adapter generates the ids of tasks and links so that they consist
 * of "T" (tasks) or "L" (links) followed by a number.
 * </p>
 *
 */

public class MsProjectAdapter extends ProjectAdapter
{

// Members


  private Sequencer taskSequencer = new Sequencer();
  /**
   * The task and link counters are independent. Since the adapter is a shared singleton, numbering
   * continues across loads until reset.
   */
  private Sequencer linkSequencer = new Sequencer();


// Methods

  /**
   * Returns the next id to use for the given <code>task</code>.
   * @param task <code>Task</code>
   * @return the next id
   */

  public String getNextTaskId(Task task)
  {
    return "T" + taskSequencer.getNextId();
  }


  /**
   * Resets the internal state.
   */
  public void reset() {
    taskSequencer.reset();
    linkSequencer.reset();
  }

  
  /**
   * Returns the next id to use for a link.
   * @return the next id
   */
  protected String getNextLinkId()
  {
    return "L" + linkSequencer.getNextId();
  }

  /**
   * Linear search of TASKSET by "taskuniqueid". A task id with no matching entity gives null.
   */
  protected String getJGUserIdByTaskUId(JGantt p_jGantt, long p_taskid){
   
    NeIEntitySet taskSet = p_jGantt.getAppData().getEntitySet("TASKSET");
    
    for(int i=0; i<taskSet.getEntityCount(); i++){
        
        long jgTaskId = taskSet.getEntityAtIndex(i).getValueAsLong("taskuniqueid");
       
        if(jgTaskId == p_taskid){
            
            return taskSet.getEntityAtIndex(i).getUserID();
        }
    }
    
    return null;         

  }

  /**
   * pProject is not used. Each link costs two full TASKSET scans to map its task unique ids to
   * user ids.
   */
  public void createLink(Project pProject, NeIEntity templateLink, Object myLink, NeIEntitySet linkSet, JGantt p_jGantt){        
    Link link = (Link)myLink;                                
    templateLink.setValue("lag/lead", link.getLinkLag());
    templateLink.setValue("linkid", link.getLinkId()); 
    templateLink.setValue("predecessor", getJGUserIdByTaskUId(p_jGantt, link.getPredecessorId()));
    templateLink.setValue("sucessor", getJGUserIdByTaskUId(p_jGantt, link.getSuccessorId()));       
    templateLink.setValue("linktype", ProjectViewUtility.projectLinkType2JGLinkType(link.getLinkType()));                      
    templateLink.setValue("linktimeunit", ProjectViewUtility.getUnitAsLanguageString(link.getLagUnit()));
    // One "L" id is consumed per created link.
    linkSet.createEntity(getNextLinkId());
  }
}
