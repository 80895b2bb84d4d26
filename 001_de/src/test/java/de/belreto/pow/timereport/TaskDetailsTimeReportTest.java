package de.belreto.pow.timereport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.loader.msp.MsAccessLoadTest;
import de.belreto.pow.project.projectview.ProjectViewJobsTest;
import de.belreto.pow.project.projectview.dialog.TaskDetailsDialog;
import de.belreto.pow.project.projectview.dialog.TimeReportStatusPanel;
import de.belreto.pow.test.Components;
import de.belreto.pow.test.WorkingFolder;
import de.belreto.pow.timereport.dao.FieldsDAO;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 17: a double-click on a task of a plan opened from an MS Project database (Access file,
 * the marked connection) shows the time report panel for a task of the Windows user's resource,
 * else the time report status. Needs a display (xvfb-run).
 */
public class TaskDetailsTimeReportTest {

	@Test
	public void doubleClickShowsTimeReportOnlyForTheUsersTask() throws Exception {
		File database = MsAccessLoadTest.createDatabase(new File(WorkingFolder.copy().toFile(), "neubau.mdb"));
		SwingUtilities.invokeLater(() -> ApplicationWindow.main(new String[] { database.getAbsolutePath() }));
		ProjectViewJobsTest.waitFor(() -> ProjectViewJobsTest.taskSet("TASKSET") != null
				&& ProjectViewJobsTest.taskSet("TASKSET").getEntityCount() > 0
				&& ApplicationWindow.getInstance().getProjectView().isShowing() ? Boolean.TRUE : null);
		// Meier, the resource of task Bau, is the Windows user in the field that the check reads
		int windowsLogin = TimeReportManager.getInstance()
				.getSelectedField(ConfigManager.getInstance().getMarkedConnection(), FieldsDAO.Type.WINDOWS_LOGIN).getBigId();
		try (Connection con = DriverManager.getConnection("jdbc:ucanaccess://" + database.getAbsolutePath());
				PreparedStatement ps = con.prepareStatement("INSERT INTO MSP_TEXT_FIELDS VALUES (1, 1, 1, ?, ?)")) {
			ps.setInt(1, windowsLogin);
			ps.setString(2, ResourceNames.getWindowsUser());
			ps.executeUpdate();
		}
		assertEquals(TimeReportPanel.class, timeReportTabOf("Bau"));
		assertEquals(TimeReportStatusPanel.class, timeReportTabOf("Entwurf"));
	}

	/**
	 * Double-clicks the task in the view and returns the class of the details dialog's second tab,
	 * whose parts must all lie within it at the dialog's width.
	 */
	private static Class<?> timeReportTabOf(String task) throws Exception {
		AtomicReference<Point> point = new AtomicReference<Point>();
		ProjectViewJobsTest.waitFor(() -> {
			point.set(ProjectViewJobsTest.pointOnTask(task));
			return point.get();
		});
		SwingUtilities.invokeLater(() -> ProjectViewJobsTest.click(point.get(), InputEvent.BUTTON1_MASK, 2));
		TaskDetailsDialog details = ProjectViewJobsTest.waitFor(() -> Components.showing(TaskDetailsDialog.class));
		AtomicReference<Class<?>> tab = new AtomicReference<Class<?>>();
		ProjectViewJobsTest.onEdt(() -> {
			JTabbedPane tabs = (JTabbedPane) details.getContentPane().getComponent(0);
			tabs.setSelectedIndex(1);
			tabs.validate();
			Container panel = (Container) tabs.getComponentAt(1);
			for (JComponent part : Components.find(panel, JComponent.class)) {
				Rectangle bounds = SwingUtilities.convertRectangle(part.getParent(), part.getBounds(), panel);
				assertTrue(part.toString(), new Rectangle(panel.getSize()).contains(bounds));
			}
			tab.set(panel.getClass());
			details.dispose();
		});
		return tab.get();
	}
}
