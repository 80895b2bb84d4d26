/*
 * Gives tasks read in row order dotted WBS codes derived from each row's hierarchy or level value,
 * and sets each task's summary flag once the next task is known. Call getWbsAndManageIsSummary for
 * every task in order, then finalizeIsSummary after the last one. The per-level counters and the
 * previous task are kept between calls.
 */
package de.belreto.pow.loader.xls;

import de.belreto.pow.configuration.model.UniversalBoolean;
import de.belreto.pow.loader.xls.model.Hierarchy;
import de.belreto.pow.project.model.Task;
import de.belreto.util.msproj.Msp;

public class SummaryAndWbsManager {
    
  private Task previousTask = null;
  int[] wbsLevels = new int[256];
  Hierarchy.Type hirarchyType;

  public SummaryAndWbsManager(Hierarchy.Type hType) {
    this.hirarchyType = hType;
  }

  public String getWbsAndManageIsSummary(Task p_task, String p_hirarchyOrLevelValue) {
    String nextWbs;

    try {
      nextWbs = getNextWbs(wbsLevels, getLevel(p_hirarchyOrLevelValue));
    } catch (NumberFormatException e) {
      nextWbs = "1";
      e.printStackTrace();
    }
    p_task.setJGanttWBS(nextWbs);

    //previous task is a summary task if the current WBS starts with its WBS

    if (previousTask != null) {
      // E.g. 1.3 followed by 1.3.1 makes the task at 1.3 a summary.
      previousTask.setField(Msp.TASK_SUMMARY, 
          new UniversalBoolean(p_task.getJGanttWBS().startsWith(previousTask.getJGanttWBS())));
    }
    previousTask = p_task;

    return nextWbs;
  }

  public void finalizeIsSummary() {
    if (previousTask != null)
      previousTask.setField(Msp.TASK_SUMMARY, new UniversalBoolean(false));
  }

  /**
   * Bumps the counter at p_level, zeroes the next one and joins levels 0 to p_level, e.g. counters
   * 1,2,0 at level 1 give 1.3. p_level must lie from 0 to 254.
   */
  private static String getNextWbs(int[] wbsLevels, int p_level) {

    //inc just level
    wbsLevels[p_level]++;
    //clear level below
    wbsLevels[p_level+1] = 0;

    //create actual wbs
    StringBuffer newWbs = new StringBuffer();
    for (int i = 0; i < p_level; i++) {
      newWbs.append(wbsLevels[i] + ".");
    }
    newWbs.append(wbsLevels[p_level]);

    return newWbs.toString();
  }

  private int getLevel(String p_hirarchyOrLevelValue) throws NumberFormatException {
    int result;
    switch (hirarchyType) {
    case BY_LEVEL:
      // E.g. 2 or 2.0 gives level index 1.
      result= new Double(p_hirarchyOrLevelValue).intValue() - 1;
      break;
    case BY_DOTTED_HIERARCHY:
      // E.g. 1.2.3 has three parts, giving level index 2.
      result= p_hirarchyOrLevelValue.split("\\.").length - 1;
    break;
    default:
      result=0;
    break;
    }
    return result;
  }
}
