/*
 * Sets the summary flag of tasks fed in order to manageIsSummary, where each task is flagged only
 * once the next one arrives, so finalizeIsSummary must follow the last call.
 */
package de.belreto.pow.loader.xls;

import de.belreto.pow.configuration.model.UniversalBoolean;
import de.belreto.pow.project.model.Task;
import de.belreto.util.msproj.Msp;

public class XlsIsSummaryManager
{
    private Task previousTask = null;
    public void manageIsSummary(Task task)
    {
        if (previousTask != null)
        {
            // Summary when the next WBS starts with this one, e.g. "1.2" followed by "1.2.1" gives
            // true.
            previousTask.setField(Msp.TASK_SUMMARY, new UniversalBoolean(task.getJGanttWBS().startsWith(previousTask.getJGanttWBS())));
        }
        previousTask = task;
    }
    
    public void finalizeIsSummary()
    {
        if (previousTask != null)
        {
            previousTask.setField(Msp.TASK_SUMMARY, new UniversalBoolean(false));
        }
    }
}
