/*
 * Opens the shared plan window of ProjectViewJobsTest, then runs both print actions in turn. Each
 * action must show the print manager's preview frame, which is closed before the next one.
 */
package de.belreto.pow.project.projectview;

import de.belreto.pow.action.CentralAction;
import de.belreto.pow.action.CentralAction.Types;
import de.telrivan.bean.printmanager.NePreviewFrame;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 13: print and print the table only open the print manager's preview of the Gantt view.
 * Needs a display (xvfb-run).
 */
public class ProjectViewPrintTest {

	@BeforeClass
	public static void openPlan() throws Exception {
		ProjectViewJobsTest.openPlan();
	}

	@AfterClass
	public static void closeWindow() throws Exception {
		ProjectViewJobsTest.closeWindow();
	}

	@Test
	public void printAndPrintTableOnlyOpenThePreview() throws Exception {
		for (Types type : new Types[] { Types.Print, Types.PrintTableOnly }) {
			// Posted with invokeLater, so the test thread can poll for the preview while the
			// action runs.
			SwingUtilities.invokeLater(() -> CentralAction.getAction(type).actionPerformed(null));
			Window preview = ProjectViewJobsTest.waitFor(() -> {
				for (Window window : Window.getWindows()) {
					if (window.isShowing() && window instanceof NePreviewFrame) {
						return window;
					}
				}
				return null;
			});
			// Closed so that the next action's preview is not mistaken for this one.
			ProjectViewJobsTest.onEdt(preview::dispose);
		}
	}
}
