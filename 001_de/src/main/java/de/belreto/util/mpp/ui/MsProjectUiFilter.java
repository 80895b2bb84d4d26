package de.belreto.util.mpp.ui;

import de.belreto.pow.configuration.model.UniversalBoolean;
import de.belreto.pow.project.model.Task;
import de.belreto.util.msproj.Msp;
import de.belreto.util.msproj.mpp.BarType;
import de.telrivan.common.beanbase.NeFilterBase;
import de.telrivan.common.intface.NeIEntity;

/**
 * A JGantt filter based on information provided by MS Project Format
 */
public class MsProjectUiFilter extends NeFilterBase {
	private BarType barType;

	// task kinds returned by getType
	private static final int NORMAL = 0;
	private static final int MILESTONE = 1;
	private static final int SUMMARY = 2;

	public MsProjectUiFilter() {
	}

	/**
	 * @param barType The BarType to filter for - this defines how this bar will be filtered.
	 */
	public MsProjectUiFilter(BarType barType) {
		this.barType = barType;
	}

	public boolean apply(NeIEntity entity) {
		boolean apply = true;
		Task task = (Task) entity.getValue("task data");
		// no bar without a start value
		if (entity.getValue(Msp.getNameFromID(barType.getStartField())) == null) {
			return false;
		}
		// no bar without a finish value
		if (entity.getValue(Msp.getNameFromID(barType.getFinishField())) == null) {
			return false;
		}
		// A task whose special bar bit for this bar number is set is excluded.
		if (task.getSpecialBar().get(barType.getNo()))
			return false;

		long applyTo = barType.getApplyTo();
		int type = getType(task);
		// Flag 1 lets only normal tasks pass, flag 2 only milestones, flag 4 only summaries, flag
		// 8 only critical tasks and flag 16 only non-critical tasks. For example, 2|16 passes only
		// non-critical milestones.
		apply &= doesThisFailFilter(applyTo, 1L, type == MILESTONE);
		apply &= doesThisFailFilter(applyTo, 1L, type == SUMMARY);
		apply &= doesThisFailFilter(applyTo, 2L, type == NORMAL);
		apply &= doesThisFailFilter(applyTo, 2L, type == SUMMARY);
		apply &= doesThisFailFilter(applyTo, 4L, type == NORMAL);
		apply &= doesThisFailFilter(applyTo, 4L, type == MILESTONE);
		apply &= doesThisFailFilter(applyTo, 8L, !((UniversalBoolean) (task.getField(Msp.TASK_CRITICAL)))
				.getValue());
		apply &= doesThisFailFilter(applyTo, 16L, ((UniversalBoolean) (task.getField(Msp.TASK_CRITICAL)))
				.getValue());
		// -32 covers every bit from 32 upward, so any such bit rejects all tasks.
		apply &= doesThisFailFilter(applyTo, -32L, true);
		return apply;
	}

	private int getType(Task task) {
		if (task.getBooleanField(Msp.TASK_SUMMARY)) {
			return SUMMARY;
		}
		else if (task.getBooleanField(Msp.TASK_MILESTONE)) {
			return MILESTONE;
		}
		else {
			return NORMAL;
		}
	}

	/**
	 * See BarType constants
	 * @param filterList As many flags as you like
	 * @param filter A single flag
	 * @param appliesToTask Whether the flag's condition holds for the task
	 * @return false if the flag is set and its condition holds
	 */
	private boolean doesThisFailFilter(long filterList, long filter, boolean appliesToTask) {
		// A negative AND result counts as an unset flag.
		return (filterList & filter) <= 0 || !appliesToTask;
	}
}
