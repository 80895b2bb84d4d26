package de.belreto.pow.project.projectview.gantt;

import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.project.projectview.ProjectView;
import de.belreto.util.msproj.ApvView;
import de.telrivan.common.intface.NeIEntity;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Class converts mpxj calls to jgantt calls.
 */
public interface TaskViewManager {
  
  /**
   * Copies the displayed and extra field values of pTask into the jgantt entity neTask.
   */
  void setViewFields(NeIEntity neTask, Task pTask);
    
  /**
   * Applies a per-task bar style exception, if one exists, to the task's special bar.
   */
  void handleSpecialBars(Task pTask);
  /**
   * calculates the jgantt wbs of the tasks, with special wbs bugfix for mpp load.
   * @param childs Collection<Task>
   * @param parent Project
   * @param parentNr int
   */  
  void calculateJGanttWBS(ArrayList<Task> childs, Project parent, int parentNr);

  /**
   * assign title and width of columns.
   */
  void assignTitleAndWidthOfColumns(ProjectView projectView, ApvView currentView);

  /**
   * Collects data from all tasks of the given projects before the columns are assigned.
   */
  void traverseTasks(Collection<Project> projectsToImport);

  /**
   * assignTable.
   *@param projectView ProjectView 
   */
  void assignViewAndTable(ProjectView projectView);
}
