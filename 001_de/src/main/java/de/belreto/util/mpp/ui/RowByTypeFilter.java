/*
 * Selects task rows by one category: apply reads the task from the entity's "task data" value and
 * answers from the task's boolean flags for the chosen Type. Each Type maps to one flag, except
 * NichtKritische, which accepts only tasks with none of the five flags set, and Hervorgehoben,
 * which accepts nothing.
 */
package de.belreto.util.mpp.ui;

import de.belreto.pow.project.model.Task;
import de.belreto.util.msproj.Msp;
import de.telrivan.common.beanbase.NeFilterBase;
import de.telrivan.common.intface.NeIEntity;

public class RowByTypeFilter extends NeFilterBase
{
    public static enum Type
    {
        Kritisch, Extern, Hervorgehoben, Markierte, Meilensteine, NichtKritische, Projektsammelvorgänge, Sammelvorgänge;
    }

    /**
     * The private constructor leaves this null, and a switch on a null enum throws
     * NullPointerException, so usable filters come from the public constructor.
     */
    private Type type;

    private RowByTypeFilter()
    {
    }

    public RowByTypeFilter(final Type type)
    {
        this.type = type;
    }

    /**
     * analyse if task filter will apply an you will be able to see an task
     */
    @Override
    public boolean apply(final NeIEntity entity)
    {
        final Task task = (Task)entity.getValue("task data");

        switch (type)
        {
            case Kritisch:
                return task.getBooleanField(Msp.TASK_CRITICAL);

            case Extern:
                return task.getBooleanField(Msp.TASK_EXTERNAL_TASK);

            case Hervorgehoben:
                // highlighting is not evaluated
                return false;

            case Markierte:
                return task.getBooleanField(Msp.TASK_MARKED);

            case Meilensteine:
                return task.getBooleanField(Msp.TASK_MILESTONE);

            case NichtKritische:
                // A critical milestone, for example, fails two of these tests and is rejected;
                // only a task with all five flags false is accepted.
                if (!task.getBooleanField(Msp.TASK_EXTERNAL_TASK) &&
                    !task.getBooleanField(Msp.TASK_CRITICAL) &&
                    !task.getBooleanField(Msp.TASK_MARKED) &&
                    !task.getBooleanField(Msp.TASK_MILESTONE) &&
                    !task.getBooleanField(Msp.TASK_SUMMARY))
                {
                    return true;
                }
                return false;

            // Both summary categories read the same summary flag, so they accept the same tasks.
            case Projektsammelvorgänge:
                return task.getBooleanField(Msp.TASK_SUMMARY);

            case Sammelvorgänge:
                return task.getBooleanField(Msp.TASK_SUMMARY);
        }
        // Needed because the switch has no default branch.
        return false;
    }
}
