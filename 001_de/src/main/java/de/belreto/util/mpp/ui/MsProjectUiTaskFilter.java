package de.belreto.util.mpp.ui;

import de.belreto.pow.project.model.Task;
import de.telrivan.common.beanbase.NeFilterBase;
import de.telrivan.common.intface.NeIEntity;

/**
 * Apply this filter if the bar format is for a specific task - not for a set of tasks.
 */
public class MsProjectUiTaskFilter extends NeFilterBase {
	int taskUniqueId;

	/**
	 * This constructor sets the unique id to filter for
	 * @param taskUniqueId The MS Project unique id of the task
	 */
	public MsProjectUiTaskFilter(int taskUniqueId) {
		this.taskUniqueId = taskUniqueId;
	}

	/**
	 * Matches exactly one task: the one whose MS Project unique id equals the id given at
	 * construction.
	 */
	public boolean apply(NeIEntity entity) {
		Task task = (Task) entity.getValue("task data");
		if (task.getTaskUniqueId() == taskUniqueId)
			return true;
		else
			return false;
	}
}
