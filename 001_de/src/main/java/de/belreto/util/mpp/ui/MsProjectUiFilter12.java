/*
 * Decides whether an MS Project 12 Gantt bar style should draw a bar for a task row. apply first
 * rejects rows whose task marks the style's own row as specially defined, then hands over to
 * wouldItApply. wouldItApply requires the style's from and to field values to be present on the
 * entity, then checks every show-for condition of the style against the task's kind (normal,
 * milestone or summary) and its critical flag. Each check can only clear the result, so all
 * conditions must hold together, and any show-for condition outside the known set rejects the row.
 */
package de.belreto.util.mpp.ui;

import de.belreto.pow.configuration.model.UniversalBoolean;
import de.belreto.pow.project.model.Task;
import de.belreto.util.msproj.Msp;
import de.telrivan.common.beanbase.NeFilterBase;
import de.telrivan.common.intface.NeIEntity;

import java.util.Set;
import java.util.TreeSet;

import net.sf.mpxj.FieldType;
import net.sf.mpxj.TaskFieldExt;
import net.sf.mpxj.mpp.GanttBarShowForTasks;
import net.sf.mpxj.mpp.GanttBarStyle;

/**
 * Accepting Filter for the MS Project 12 gantt bar styles.
 */
public class MsProjectUiFilter12 extends NeFilterBase
{
    private static final TaskFieldExt.MppVersion mppVersion = TaskFieldExt.MppVersion.MPP12;

    private static final int NORMAL = 0;
    private static final int MILESTONE = 1;
    private static final int SUMMARY = 2;

    /**
     * Style whose row, from/to fields and show-for set drive every check; the no-argument
     * constructor leaves it null, so apply and wouldItApply need the other constructor.
     */
    private GanttBarStyle ganttBarStyle;

    public MsProjectUiFilter12()
    {
        // default no argument ctor
    }

    public MsProjectUiFilter12(final GanttBarStyle ganttBarStyle)
    {
        super();
        this.ganttBarStyle = ganttBarStyle;
    }

    /**
     * analyse if general definition should be applied to rowOfGant. If a row style seems to define this row, it will
     * not be used.
     *
     * @return true if filter would apply on this row, whenever no row style defines this row
     */

    public boolean apply(final NeIEntity entity)
    {
        final Task task = (Task) entity.getValue("task data");
        // A set entry at the style's row index means a row style already defines this task, so
        // this general style steps back for it.
        if (task.getSpecialBar().get(ganttBarStyle.getRow()))
        {
            return false;
        }

        return wouldItApply(entity);
    }

    protected boolean wouldItApply(final NeIEntity entity)
    {
        boolean apply = true;

        final Task task = (Task) entity.getValue("task data");
        // Field values are looked up on the entity by the Msp name derived from the style's field,
        // and a null value rejects the row before any show-for check runs.
        if (entity.getValue(Msp.getNameFromID(TaskFieldExt.getMspIdByTaskField(ganttBarStyle.getFromField()))) == null)
        {
            // filter task where from filed is null
            return false;
        }
        if (entity.getValue(Msp.getNameFromID(TaskFieldExt.getMspIdByTaskField(ganttBarStyle.getToField()))) == null)
        {
            // filter task where to filed is null
            return false;
        }

        final Set<GanttBarShowForTasks> filter = ganttBarStyle.getShowForTasks();

        // Each pair below clears apply when the style asks for a kind the task is not, e.g. a
        // style showing MILESTONE rejects a NORMAL or a SUMMARY task, so a style listing both
        // NORMAL and MILESTONE rejects every task.
        final int type = getType(task);
        apply &= doesThisFailFilter(filter, GanttBarShowForTasks.NORMAL, type == MILESTONE);
        apply &= doesThisFailFilter(filter, GanttBarShowForTasks.NORMAL, type == SUMMARY);
        apply &= doesThisFailFilter(filter, GanttBarShowForTasks.MILESTONE, type == NORMAL);
        apply &= doesThisFailFilter(filter, GanttBarShowForTasks.MILESTONE, type == SUMMARY);
        apply &= doesThisFailFilter(filter, GanttBarShowForTasks.SUMMARY, type == NORMAL);
        apply &= doesThisFailFilter(filter, GanttBarShowForTasks.SUMMARY, type == MILESTONE);
        // CRITICAL rejects a non-critical task and NONCRITICAL a critical one; the field is cast
        // to UniversalBoolean, so the task must hold that type there.
        apply &= doesThisFailFilter(filter, GanttBarShowForTasks.CRITICAL, !((UniversalBoolean) task.getField(Msp.TASK_CRITICAL)).getValue());
        apply &= doesThisFailFilter(filter, GanttBarShowForTasks.NONCRITICAL, ((UniversalBoolean) task.getField(Msp.TASK_CRITICAL)).getValue());

        // ACTIVE, NOT_MANUALLYSCHEDULED and NOT_PLACEHOLDER are only listed as known here and put
        // no restriction on the task.
        final Set<GanttBarShowForTasks> checkFilter = new TreeSet<GanttBarShowForTasks>();
        checkFilter.add(GanttBarShowForTasks.SUMMARY);
        checkFilter.add(GanttBarShowForTasks.MILESTONE);
        checkFilter.add(GanttBarShowForTasks.NORMAL);
        checkFilter.add(GanttBarShowForTasks.CRITICAL);
        checkFilter.add(GanttBarShowForTasks.NONCRITICAL);
        checkFilter.add(GanttBarShowForTasks.ACTIVE);
        checkFilter.add(GanttBarShowForTasks.NOT_MANUALLYSCHEDULED);
        checkFilter.add(GanttBarShowForTasks.NOT_PLACEHOLDER);
        // any show-for condition outside of the known ones rejects the row
        apply &= doesThisFailFilter(filter, checkFilter, true);

        return apply;
    }

    /**
     * Returns false only when the set contains the condition and the flag is true; callers pass
     * "task does not match" as the flag, so {MILESTONE} with a NORMAL task gives false.
     */
    private boolean doesThisFailFilter(final Set<GanttBarShowForTasks> filterList, final GanttBarShowForTasks singleFilter, final boolean appliesToTask)
    {
        return !filterList.contains(singleFilter) || !appliesToTask;
    }

    private boolean doesThisFailFilter(final Set<GanttBarShowForTasks> filterList, final Set<GanttBarShowForTasks> checkFilter, final boolean appliesToTask)
    {
        // Works on a copy so the style's own show-for set stays unchanged; anything left after
        // removing the known conditions makes the result false while the flag is true.
        final Set<GanttBarShowForTasks> verbleibende = new TreeSet<GanttBarShowForTasks>(filterList);
        verbleibende.removeAll(checkFilter);
        return (verbleibende.size() <= 0) || !appliesToTask;
    }

    private boolean doesThisFailFilter(final long filterList, final long singleFilter, final boolean appliesToTask)
    {
        return ((filterList & singleFilter) <= 0L) || !appliesToTask;
    }

    private int getType(final Task task)
    {
        // Summary is tested before milestone, so a task flagged as both counts as SUMMARY.
        if (task.getBooleanField(Msp.TASK_SUMMARY))
        {
            return SUMMARY;
        }
        else if (task.getBooleanField(Msp.TASK_MILESTONE))
        {
            return MILESTONE;
        }
        return NORMAL;
    }
}
