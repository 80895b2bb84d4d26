/*
 * Filters the Gantt chart's task list by moving task entities between the TASKSET and
 * HIDDED_TASKSET entity sets of the application data. filterByValue and filterByRange first call
 * ApplicationController.removeFilter, then read each task's field by the id Msp derives from the
 * attribute name and hide every task that fails the test through hideTask. removeFilter moves
 * every hidden entity back. A move copies the attributes into the target set's template entity and
 * recreates the entity there under the same user id.
 */
package de.belreto.pow.project.projectview;

import de.belreto.pow.action.ApplicationController;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.util.ImpJgantt;
import de.belreto.util.msproj.Msp;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;

import java.util.Date;

class FilterUtil {
	/**
	 * Moves all hidden tasks back into the visible task set.
	 * @param jgantt
	 */
	static void removeFilter(final ImpJgantt jgantt) {
		final NeIEntitySet taskSet = jgantt.getAppData().getEntitySet("TASKSET");
		final NeIEntitySet hidedTaskSet = jgantt.getAppData().getEntitySet("HIDDED_TASKSET");
		 
			
			// Counts down so that deleting the current entity can only shift indexes already
			// visited.
			for (int i = hidedTaskSet.getEntityCount() - 1; i >= 0; i--) {
				final NeIEntity task = hidedTaskSet.getEntityAtIndex(i);
				final NeIEntity template = taskSet.getTemplateEntity();
				template.clear();
				template.copyAttributeValuesFrom(task);
				// The user id is read before the delete so the recreated entity keeps it.
				final String userId = task.getUserID();
				hidedTaskSet.deleteEntity(task);
				taskSet.createEntity(userId, template);
			}
		}
	/**
	 * Hides all tasks with a value different from val.
	 * @param attribName
	 * @param val
	 * @param jgantt
	 */


	static void filterByValue(final String attribName,final String val,final ImpJgantt jgantt) {

		ApplicationController.removeFilter();
		
		final NeIEntitySet taskSet = jgantt.getAppData().getEntitySet("TASKSET");
		final int mspId=Msp.getIdFromName(attribName);

		for (int i = taskSet.getEntityCount() - 1;i >= 0;i--) {

			final NeIEntity taskEntity = taskSet.getEntityAtIndex(i);
			final Task task=(Task)taskEntity.getValue("task data");
			boolean fould=false;
			// The match ignores case, so val "high" keeps a task whose field is "HIGH"; a null
			// field never matches, so such tasks are hidden.
			if(task.getStringField(mspId)!=null&&task.getStringField(mspId).equalsIgnoreCase(val)){
				fould=true;
			}
			if(!fould){
				hideTask(taskEntity, jgantt);
			}
			
		}
	
	
	}

	/**
	 * Moves the task from the visible task set into the hidden task set.
	 * @param task
	 * @param jgantt
	 */
	private static void hideTask(final NeIEntity task, final ImpJgantt jgantt) {
		final NeIEntitySet taskSet = jgantt.getAppData().getEntitySet("TASKSET");
		final NeIEntitySet hidedTaskSet = jgantt.getAppData().getEntitySet("HIDDED_TASKSET");
		final NeIEntity template = hidedTaskSet.getTemplateEntity();
		template.clear();
		template.copyAttributeValuesFrom(task);
		final String userId = task.getUserID();
		taskSet.deleteEntity(task);
		hidedTaskSet.createEntity(userId, template);
	}

	static void filterByRange(final String attribName,final Date d1,final Date d2, final ImpJgantt jgantt) {
		ApplicationController.removeFilter();

		final NeIEntitySet taskSet = jgantt.getAppData().getEntitySet("TASKSET");
		final int mspId=Msp.getIdFromName(attribName);
		

		for (int i = taskSet.getEntityCount() - 1;i >= 0;i--) {

			final NeIEntity taskEntity = taskSet.getEntityAtIndex(i);
			final Task task=(Task)taskEntity.getValue("task data");
			boolean fould=false;
			if(task.getDateField(mspId)!=null){
				
				// Both bounds are exclusive: a date equal to d1 or d2 fails and the task is
				// hidden, as is a task with no date.
				if(task.getDateField(mspId).after(d1)&&task.getDateField(mspId).before(d2)){
							fould=true;	
				}
				System.out.println("ö-ö---"+d1+" "+d2+"  ---  "+task.getDateField(Integer.valueOf(mspId)));
			}
			
			if(!fould){
				hideTask(taskEntity, jgantt);
			}
		}
		
	}
}
