/*
 * Accepts an entity only when the task stored under "task data" has the unique id given to the
 * constructor; every other row is rejected.
 */
package de.belreto.util.mpp.ui;

import de.belreto.pow.project.model.Task;
import de.telrivan.common.beanbase.NeFilterBase;
import de.telrivan.common.intface.NeIEntity;

public class RowByIdFilter extends NeFilterBase
{
    int rowId;

    private RowByIdFilter()
    {
    }

    public RowByIdFilter(final int rowId)
    {
        super();
        this.rowId = rowId;
    }

    @Override
    public boolean apply(final NeIEntity entity)
    {
        final Task task = (Task)entity.getValue("task data");
        if (task.getTaskUniqueId() == rowId)
        {
            return true;
        }
        return false;
    }
}
