package de.belreto.util.mpp.ui;

import de.belreto.pow.project.model.Task;
import de.telrivan.common.intface.NeIEntity;

import net.sf.mpxj.mpp.GanttBarStyle;

/**
 * Filter for the MS Project 12 gantt bar styles that only accepts the task with the given unique id.
 * It does not check whether the task would be filtered by its own "showForTask" field.
 */
public class MsProjectUiTaskFilter12 extends MsProjectUiFilter12
{
    /**
     * Compared with the task unique id, not a row position.
     */
    int taskUniqueId;

    public MsProjectUiTaskFilter12(final GanttBarStyle ganttBarStyle, final int taskUniqueId)
    {
        super(ganttBarStyle);
        this.taskUniqueId = taskUniqueId;
    }

    /**
     * analyse if general definition should be applied to the given task.
     *
     * @return true if the general definition applies and the entity is the task with the given unique id
     */
    @Override
    public boolean apply(final NeIEntity entity)
    {
        // The special-bar row check of the parent's apply is skipped, so a row style for this row
        // does not suppress the bar.
        if (!super.wouldItApply(entity))
        {
            return false;
        }

        final Task task = (Task)entity.getValue("task data");
        // Of the tasks passing the general conditions, only the one with this unique id is
        // accepted.
        if (task.getTaskUniqueId() == taskUniqueId)
        {
            return true;
        }
        return false;
    }
}
