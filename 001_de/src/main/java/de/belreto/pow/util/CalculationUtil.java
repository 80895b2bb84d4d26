package de.belreto.pow.util;

import de.belreto.pow.configuration.model.ProductionTask;

import java.util.ArrayList;

public class CalculationUtil {

	private CalculationUtil() {
	}

	/**
	 * @param taskLevel
	 *            -- current level
	 * @param wbsLevels
	 *            -- OUT number on each lavel
	 * @return <CODE>OUT</CODE> number as in Projectplan 1, 1.1, 1.2, 1.2.15...
	 */
	public static String calculateOutLineNumber(int taskLevel,ArrayList wbsLevels) {

		// A level more than one past the tracked depth is pulled back by two; with two tracked
		// levels, level 4 becomes 2.
		if (wbsLevels.size()+1 < taskLevel) {
			taskLevel=taskLevel-2;
		}
		// The counter list grows by at most one slot per call, and the new slot starts at zero.
		if (wbsLevels.size() < taskLevel)
			wbsLevels.add(new Integer(0));

		if (taskLevel < 1)
				taskLevel = 1;
		
		// set zero trailing levels
		for (int i = taskLevel; i < wbsLevels.size(); i++) {
			wbsLevels.set(i, new Integer(0));
		}
		// Example: counters [1,3] at level 3 give [1,3,1] and "1.3.1"; a following level 1 gives
		// [2,0,0] and "2".
		wbsLevels.set(taskLevel - 1, new Integer(((Integer) wbsLevels.get(taskLevel - 1)).intValue() + 1));

		// build outline string
		StringBuffer sbfWbs = new StringBuffer();
		for (int hierLength = 0; hierLength < taskLevel; hierLength++) {
			sbfWbs.append(wbsLevels.get(hierLength) + ".");
		}
		System.out.print(sbfWbs.substring(0, sbfWbs.length() - 1));
		return sbfWbs.substring(0, sbfWbs.length() - 1);
	}

	/**
	 * Speichert die max Dauer des Tasks fuer seine Ebene.
	 * 
	 * @param task
	 * @param durations
	 * @return Summe der Dauern aller uebergeordneten Ebenen.
	 */
	public static int calculateStart(ProductionTask task, ArrayList durations) {
		// make sure, arrayList has enough space

		if (durations.size() < task.getLevel())
			durations.add(new Integer(0));
		// Together the two checks add at most two slots, so index getLevel() exists only if the
		// list was no more than one short.
		if (durations.size() <= task.getLevel())
			durations.add(new Integer(0));

		// Stores the longer of lead and running time for this level; entries for deeper levels are
		// left as they are.
		durations.set(task.getLevel(), new Integer(Math.max(task.getLeadTime(), task.getRunningTime())));

		// anfangsTermin calculation
		int start = 0;
		// Start is the sum over all higher levels, e.g. [5,3] at level 2 gives 8.
		for (int hierLength = 0; hierLength < task.getLevel(); hierLength++) {
			start += ((Integer) durations.get(hierLength)).intValue();
		}
		return start;
	}

}
