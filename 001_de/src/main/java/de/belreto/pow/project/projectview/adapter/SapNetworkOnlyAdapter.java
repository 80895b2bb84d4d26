package de.belreto.pow.project.projectview.adapter;

import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.project.model.sap.Link;
import de.belreto.pow.util.SapIdUtil;
import de.belreto.util.msproj.Msp;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.jgantt.JGantt;

/**
 * <p>
 * Title: SapNetworkOnlyAdapter
 * </p>
 *
 * <p>
 * Description: Adapter for SAP network only data files.
 * </p>
 *
 */

public class SapNetworkOnlyAdapter extends ProjectAdapter
{

// Methods

  /**
   * Resets the internal state.
   */
  public void reset() {
  }

  /**
   * Always null. SAP links name their tasks through SapIdUtil.makeId instead of a TASKSET lookup.
   */
  protected String getJGUserIdByTaskUId(JGantt p_jGantt, long p_taskid){
      return null;
  }
  /**
   * Returns the TASK_TEXT4 field as the id to use for the given <code>task</code>.
   * @param task <code>Task</code>
   * @return the next id
   */

  public String getNextTaskId(Task task)
  {
    // The id is taken as stored in TASK_TEXT4, so a null or duplicate value passes through
    // unchanged. A non-String value causes a ClassCastException.
    return (String)task.getField(Msp.TASK_TEXT4);
  }


  /**
   * Returns the next id to use for a link.
   * @return the next id
   */
  protected String getNextLinkId()
  {
    // Always null, so createLink creates every SAP link entity with a null id.
    return null;
  }


  public void createLink(Project pProject,NeIEntity templateLink, Object myLink, NeIEntitySet linkSet, JGantt m_jGantt){                                                                     
          Link link = (Link)myLink;               
          
         templateLink.setValue("lag/lead", link.getLag().getValue());
         templateLink.setValue("linkid", link.getId()); 
         // Predecessor and successor ids are built from the network and the operation number.
         templateLink.setValue("predecessor", SapIdUtil.makeId(link.getPredecessorNetwork(),link.getPredecessorNo()));
         templateLink.setValue("sucessor",SapIdUtil.makeId(link.getSuccessorNetwork(),link.getSuccessorNo()));       
         templateLink.setValue("linktype",  projectLinkType2JGLinkType(link.getType()));                      
         templateLink.setValue("linktimeunit",link.getLag().getUnit());
         linkSet.createEntity(getNextLinkId());
  }
  /**
   * Only the first character counts, e.g. "A..." gives "SS". 'N' and any unknown letter give "FS".
   * An empty type throws StringIndexOutOfBoundsException and a null type throws
   * NullPointerException.
   */
  private static String projectLinkType2JGLinkType(String type) 
  {
    switch(type.charAt(0)) 
    {
      case 'A':
        return "SS";
             
      case 'S':
        return "SF";
             
      case 'E':
        return "FF";
     
      case 'N':
      	return "FS";
         					              		             		             		             
		default:
			return "FS";
    }			
	}

}
