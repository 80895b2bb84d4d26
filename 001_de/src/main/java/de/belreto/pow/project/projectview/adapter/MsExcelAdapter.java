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
 * Title: MsExcelAdapter
 * </p>
 *
 * <p>
 * Description: Adapter for Microsoft Excel
 * <br>
 * The adapter generates the ids of tasks and links so that they consist
 * of "T" (tasks) or "L" (links) followed by a number.
 * </p>
 *
 */

public class MsExcelAdapter extends ProjectAdapter
{

// Members


  private Sequencer taskSequencer = new Sequencer();
  /**
   * Task and link numbers count independently. Only reset restarts them.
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
   * Scans TASKSET linearly for the entity whose "taskuniqueid" equals p_taskid. Returns its user
   * id, or null when none matches.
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
   * The project argument is not used. The predecessor and successor are resolved by two TASKSET
   * scans per link.
   */
  public void createLink(Project project, NeIEntity templateLink, Object myLink, NeIEntitySet linkSet, JGantt m_jGantt){        
    Link link = (Link)myLink;                                
    templateLink.setValue("lag/lead", link.getLinkLag());
    templateLink.setValue("linkid", link.getLinkId()); 
    templateLink.setValue("predecessor", getJGUserIdByTaskUId(m_jGantt, link.getPredecessorId()));
    templateLink.setValue("sucessor", getJGUserIdByTaskUId(m_jGantt, link.getSuccessorId()));       
    templateLink.setValue("linktype", ProjectViewUtility.projectLinkType2JGLinkType(link.getLinkType()));                      
    templateLink.setValue("linktimeunit", ProjectViewUtility.getUnitAsLanguageString(link.getLagUnit()));
    // Every call uses up one "L" id, and it is taken only after the template fields are set.
    linkSet.createEntity(getNextLinkId());
  }
}
