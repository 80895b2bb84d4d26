/*
 * Checks the MPP support that works without any .mpp file. It covers the bar styles of the
 * program's own Gantt view, the mapping between MPXJ task fields and the program's field ids in
 * both directions, and a version list for a plan file that does not exist.
 */
package de.belreto.util.msproj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.belreto.pow.loader.msp.ConnectionInfoMPP;
import de.belreto.pow.project.dao.ProjectDAOAbstract;
import de.belreto.util.msproj.db.DbView;

import java.io.File;

import net.sf.mpxj.MPPTaskField;
import net.sf.mpxj.Table;
import net.sf.mpxj.TaskField;
import net.sf.mpxj.TaskFieldExt;
import net.sf.mpxj.mpp.GanttBarStyle;
import net.sf.mpxj.mpp.GanttChartView;

import org.junit.Test;

/**
 * Job 5a, what runs without an .mpp file (MPXJ cannot write one): the program's own Gantt view,
 * whose bar styles MPXJ reads, and the field ids that the MPP views are mapped with.
 */
public class MppViewTest {

	@Test
	public void theProgramsOwnViewHasMsProjectsBarStyles() {
		// View type 0 with an empty table should give a Gantt chart view.
		DbView view = new DbView(0, new Table());
		assertEquals(0, view.getViewType());
		GanttChartView gantt = (GanttChartView) view.getView();
		// The first of the fourteen styles is expected to run from START to FINISH.
		assertEquals(14, gantt.getBarStyles().length);
		GanttBarStyle task = gantt.getBarStyles()[0];
		assertEquals("BarType0", task.getName());
		assertEquals(TaskField.START, task.getFromField());
		assertEquals(TaskField.FINISH, task.getToField());
	}

	@Test
	public void mppFieldsMapToTheProgramsFieldIds() {
		assertEquals(Msp.TASK_START.intValue(), TaskFieldExt.getMspIdByTaskField(TaskField.START));
		TaskFieldExt name = TaskFieldExt.getTaskFieldByMspId(Msp.TASK_NAME);
		// For MPP12 the value equals the program's own id, while for MPP9 it is MPXJ's MPP id.
		assertEquals(Msp.TASK_NAME.intValue(), name.getValue(TaskFieldExt.MppVersion.MPP12));
		assertEquals(MPPTaskField.getID(TaskField.NAME), name.getValue(TaskFieldExt.MppVersion.MPP9));
		// A null field maps to -1 instead of throwing.
		assertEquals(-1, TaskFieldExt.getMspIdByTaskField(null));
	}

	@Test
	public void aMissingMppFileHasNoVersion() {
		// The path names a file that is not there, so no versions can be read from it.
		ConnectionInfoMPP connection = new ConnectionInfoMPP(1, "Plan", true, new File("fehlt.mpp").getAbsolutePath());
		assertTrue(ProjectDAOAbstract.getVersionList(connection).isEmpty());
	}
}
