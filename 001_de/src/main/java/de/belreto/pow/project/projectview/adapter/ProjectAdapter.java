package de.belreto.pow.project.projectview.adapter;

import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.Task;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.jgantt.JGantt;

import java.util.HashMap;

/**
 * <p>
 * Title: ProjectAdapter
 * </p>
 *
 * <p>
 * Description: Abstract class for creating <code>Adapter</code> instances.
 * <br>
 * The enumeration <code>Types</code> lists the subclasses for the following
 * applications:
 * <ol>
 * <li>MS Excel</li>
 * <li>MS Project</li>
 * <li>SAP</li>
 * </ol>
 * The method <code>getInstance</code> returns an instance of the requested type.
 * These instances are singletons.
 * </p>
 *
 */

public abstract class ProjectAdapter
{
  /**
   * Each constant maps to exactly one subclass in getInstance.
   */
  public enum Types {Excel, Project, SAP};


  /**
   * Returns an instance of the user requested type of <code>Adapter</code>.
   * @return instance
   */
  public static ProjectAdapter getInstance(Types type)
  {
    // Creates the adapter lazily on first request and caches it, so later calls return the same
    // object. A null type matches no branch and yields null.
    if(instances.get(type) == null)
    {
    	
      if(type == Types.Excel)
      {
        instances.put(type, new MsExcelAdapter());
      }
      else if(type == Types.Project)
      {
        instances.put(type, new MsProjectAdapter());
      }
      else if(type == Types.SAP)
      {
        instances.put(type, new SapNetworkOnlyAdapter());
      }
    }

    return instances.get(type);
  }

  
  /**
   * Creates a new instance of <code>ProjectAdapter</code>.
   */
  protected ProjectAdapter() { }


  /**
   * Returns the next id to use for the given <code>task</code>.
   * @param task <code>Task</code>
   * @return the next id
   */
  public abstract String getNextTaskId(Task task);

  
  /**
   * Resets the internal state.
   */
  public abstract void reset();
  
  
  /**
   * Returns the next id to use for a link.
   * @return the next id
   */
  protected abstract String getNextLinkId();


  protected abstract String getJGUserIdByTaskUId(JGantt p_jGantt, long p_taskid);
  
  public abstract void createLink(Project project, NeIEntity templateLink, Object myLink, NeIEntitySet linkSet, JGantt p_jGantt);
  
  /**
   * Shared by all callers for the life of the program, so adapter state such as id counters
   * persists until reset is called.
   */
  private static HashMap<Types, ProjectAdapter> instances = new HashMap<Types, ProjectAdapter>();

}
