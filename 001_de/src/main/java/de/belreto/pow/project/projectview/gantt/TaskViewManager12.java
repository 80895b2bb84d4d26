/*
 * Reads an MPP12 Gantt chart view and fills jgantt task entities from project tasks. initView
 * caches the GanttChartView, its extra field types and a map from task unique id to bar style
 * exception. Both the constructor and assignViewAndTable call it, the latter after JGanttUtility12
 * has built the table, so the caches follow the newly selected view. setViewFields writes one
 * value per table column and then the remaining extra fields. traverseTasks fills the indicators
 * set that assignTitleAndWidthOfColumns later hands to JGanttUtility12, so it should run first for
 * indicators to be included.
 */
package de.belreto.pow.project.projectview.gantt;

import de.belreto.pow.project.ProjectManager;
import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.project.projectview.ProjectView;
import de.belreto.pow.project.projectview.util.ProjectViewUtility;
import de.belreto.util.msproj.ApvView;
import de.belreto.util.msproj.Msp;
import de.telrivan.common.contentsdefinition.NeFieldDefinition;
import de.telrivan.common.contentsdefinition.NeRowDefinition;
import de.telrivan.common.intface.NeIEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.mpxj.Column;
import net.sf.mpxj.FieldType;
import net.sf.mpxj.GraphicalIndicator;
import net.sf.mpxj.TaskFieldExt;
import net.sf.mpxj.mpp.GanttBarStyleException;
import net.sf.mpxj.mpp.GanttChartView;

/**
 * Class converts mpxj calls to jgantt calls.
 */
public class TaskViewManager12 implements TaskViewManager{

  static final TaskFieldExt.MppVersion mppVersion = TaskFieldExt.MppVersion.MPP12;
  private Set<FieldType> extraFields;
  // for faster access
  private GanttChartView ganttChartView;    
  /**
   * Keyed by task unique id. It is set to null when reading the exceptions fails, and
   * handleSpecialBars then applies no special bars.
   */
  private HashMap<Integer, GanttBarStyleException> specialBarStylesForTasks;  
  
  private JGanttUtility12 jGanttUtility = new JGanttUtility12();

  /**
   * Holds each distinct indicator combination found across all imported tasks; equal EnumSets are
   * stored only once.
   */
  private Set<EnumSet<Indicator.Indicators>> indicators = new HashSet<EnumSet<Indicator.Indicators>>();


  private ProjectView projectView;


  /**
   * This list and fieldDefinitions live as long as the manager and are passed to JGanttUtility12
   * on every column assignment.
   */
  private List<NeRowDefinition> rowDefinitions = new ArrayList<NeRowDefinition>();

  private List<NeFieldDefinition> fieldDefinitions = new ArrayList<NeFieldDefinition>();
  
  public TaskViewManager12(ApvView apvView, ProjectView projectView) {
    initView(apvView, projectView);    
  }  
  
  private void initView(ApvView apvView, ProjectView projectView) {
    this.projectView = projectView;
    // The cast requires the wrapped view to be a GanttChartView.
    ganttChartView = (GanttChartView) apvView.getView();
    extraFields = jGanttUtility.getExtraFieldTypes(ganttChartView);
    // collect bar style exceptions of project
    specialBarStylesForTasks = new HashMap<Integer, GanttBarStyleException>();
    try {
      for (GanttBarStyleException gbe : ganttChartView.getBarStyleExceptions()) {
        specialBarStylesForTasks.put(gbe.getTaskUniqueID(), gbe);
      }
      // reading the bar style exceptions failed, no special bars are used
    } catch (RuntimeException re) {
      specialBarStylesForTasks = null;
    }
  }


  /**
   * add task value.
   *@param parentEntity NeIEntity
   *@param pTask Task
   *@param id FieldType
   */
  private static void addTaskValue(NeIEntity parentEntity, Task pTask, FieldType id) {
    // The mpxj field type is mapped to an Msp id, and the entity attribute name is derived from
    // that id. The value itself is read from the task by the same id.
    int taskId = TaskFieldExt.getMspIdByTaskField(id);      
    // A percent complete value of 40 is stored as the string "40%"; all other fields keep the raw
    // task value.
    if (taskId == Msp.TASK_PERCENT_COMPLETE) {
      // percent complete is shown with a percent sign
      parentEntity.setValue(Msp.getNameFromID(taskId), pTask.getField(taskId) + "%");
    } else {
      parentEntity.setValue(Msp.getNameFromID(taskId), pTask.getField(taskId));    
    }
  }
  

  /**
   * {@inheritDoc}
   */
  public void setViewFields(NeIEntity neTask, Task pTask) {
    // The copy keeps the cached extraFields unchanged while table columns are removed from it.
    // What remains are extra fields not shown as columns. For example, with extras {A, B} and a
    // table showing A, only B is written in the second loop.
    Set<FieldType> myExtraFields = new HashSet<FieldType>(extraFields);       
    FieldType id = null;
    // get the ampel field types from current project, predefined take care of!!!
    Map<FieldType, GraphicalIndicator> ampelFieldTypes = projectView.getGraphicalIndicators();
    for (Column col : ganttChartView.getTable().getColumns()) {
      id = col.getFieldType();
      if (id != null) {
        myExtraFields.remove(id);
        // Fields that carry a graphical indicator in the project are filled through Ampel instead
        // of as plain values.
        if (ampelFieldTypes != null && ampelFieldTypes.containsKey(id)) {
          Ampel.addTaskValueForAmpel(neTask, pTask, id, ampelFieldTypes.get(id));
        } else {
          addTaskValue(neTask, pTask, id);
        }        
      }
    }    
    
    for (FieldType exfid : myExtraFields) {
      if (exfid != null) {
        addTaskValue(neTask, pTask, exfid);
      }
    }    
  }  
  
  public void handleSpecialBars(Task pTask) {
    if (specialBarStylesForTasks != null) {              
      // The unique id is boxed as an Integer so it matches the map keys filled in initView.
      GanttBarStyleException be = specialBarStylesForTasks.get(new Integer(pTask.getTaskUniqueId()));
      if (be != null) {
        pTask.getSpecialBar().set(be.getBarStyleIndex());        
      }      
    }        
  }
  /**
   * {@inheritDoc}
   */
  public void calculateJGanttWBS(ArrayList<Task> childs, Project parent, int parentNr) { // bugfix for importer
    // One counter array is shared by every task in this call, so the WBS values depend on visiting
    // childs in list order.
    int[] wbsLevels = new int[256];
    ArrayList<Task> outlineFix = new ArrayList<Task>();           
          
     for (Task child : childs) {                
      int childNr;
      
      // For load type 1 the level is the outline level minus one. Tasks with an empty outline
      // number are held back and numbered just before the next task, using that task's level. For
      // example, A (empty) followed by B at outline level 3 gives A and then B a WBS at level 2.
      if (ProjectManager.getInstance().getLoadType() == 1) {
        childNr = child.getOutLineLevel()-1;
        
        // Outline bugfix (mpxj): tasks without outline number get their wbs with the next task
        if (child.getOutLineNumber().length() == 0) {
          outlineFix.add(child);
          continue;
          
        }
      } else {
        // The project summary task has wbs, though it should not
        if (child.getTaskId() == 0) { // bugfix
          childNr = 0;
        } else {
          childNr = child.getOutLineLevel();
        }
      }
      
      for (Task t : outlineFix) {
        t.setJGanttWBS(ProjectViewUtility.getNextWbs(wbsLevels, childNr));
      }
      outlineFix.clear();
      
      child.setJGanttWBS(ProjectViewUtility.getNextWbs(wbsLevels, childNr));            
    }    
  }
  

  @Override
  public void assignTitleAndWidthOfColumns(ProjectView projectView, ApvView currentView) {        
        // Passes the cached indicator sets and both definition lists along with the view.
        jGanttUtility.assignTitleAndWidthOfColumns(projectView, currentView, indicators, rowDefinitions, fieldDefinitions);
  }
  
  
  public void assignViewAndTable(ProjectView projectView) {
    jGanttUtility.assignViewAndTable(projectView);
    // needed for jgantt loading
    initView(projectView.getSelectedView(), projectView);
  }

  /**
   * collect the indicator sets of all tasks and cache them.
   */
  public void traverseTasks(Collection<Project> projectsToImport) {
    
    // The projects are copied into a list before iterating over them.
    ArrayList <Project> prjCollection = new ArrayList<Project>(projectsToImport);
    for (Project prject : prjCollection) {
      for (Task task : prject.getTasks()) {
        // The TASK_INDICATORS field is cast to an EnumSet of indicators. Tasks without indicators
        // are skipped.
        EnumSet<Indicator.Indicators> ts = (EnumSet<Indicator.Indicators>) task.getField(Msp.TASK_INDICATORS);
        if (ts != null) {
          indicators.add(ts);
        }
      }        
    }
  }

 
 
}
