/*
 * Starts the program's main window once for the class, with its working folder from
 * ProjectViewJobsTest, and closes it after all tests. The first test saves an Access connection
 * through ConfigManager, checks that configuration.xml holds it, then opens the connection manager
 * through the central action and drives its tabs, table and buttons on the event thread. The
 * second test opens the same manager and, from its button row, the wizard. Dialogs open through
 * openDialog, which queues the opening action and then polls until a window of the wanted type is
 * showing.
 */
package de.belreto.pow.dialog.verbindungsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.action.CentralAction;
import de.belreto.pow.action.CentralAction.Types;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.loader.msp.ConnectionInfoMsAccess;
import de.belreto.pow.loader.msp.MsAccessLoadTest;
import de.belreto.pow.project.projectview.ProjectViewJobsTest;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static de.belreto.pow.test.Components.find;
import static de.belreto.pow.test.Components.onEdt;
import static de.belreto.pow.test.Components.showing;

/**
 * Job 7: a connection saved to the configuration shows in the connection manager on the tab of
 * its type, and its test reports the project database version. Needs a display (xvfb-run).
 */
public class ConnectionManagerTest {

	/**
	 * Root of the program's working folder; configuration.xml is read below it and the test
	 * database is created in it.
	 */
	private static File base;

	@BeforeClass
	public static void startProgram() throws Exception {
		base = ProjectViewJobsTest.workingFolder();
		// waitFor keeps polling while the lambda returns null, so the ternary turns "not yet
		// showing" into null and "showing" into a value.
		SwingUtilities.invokeLater(() -> ApplicationWindow.main(new String[0]));
		ProjectViewJobsTest.waitFor(() -> ApplicationWindow.getInstance().isShowing() ? Boolean.TRUE : null);
	}

	@AfterClass
	public static void closeWindow() throws Exception {
		ProjectViewJobsTest.closeWindow();
	}

	@Test
	public void anAccessConnectionShowsOnItsTabAndPassesTheTest() throws Exception {
		// The file holds one project with tasks, so the connection test in the dialog has a
		// database with the expected tables to probe.
		File database = MsAccessLoadTest.createDatabase(new File(base, "neubau.mdb"));
		ProjectViewJobsTest.onEdt(() -> ConfigManager.getInstance()
				.saveConnection(new ConnectionInfoMsAccess(-1, "Neubau-DB", false, database.getAbsolutePath())));
		String configuration = new String(Files.readAllBytes(new File(base, "PViewer/conf/configuration.xml").toPath()), "UTF-8");
		// (?s) lets .* cross line breaks, so the pattern matches anywhere in the multi-line XML;
		// the Access connection must be written with type 1.
		assertTrue(configuration, configuration.matches("(?s).*name=\"Neubau-DB\" type=\"1\".*"));

		DBConnectionUI dialog = openDialog(DBConnectionUI.class,
				() -> CentralAction.getAction(Types.OpenConnectionDialog).actionPerformed(null));
		ProjectViewJobsTest.onEdt(() -> {
			JTabbedPane tabs = find(dialog, JTabbedPane.class).get(0);
			List<String> titles = new ArrayList<String>();
			// Titles are collected first, so a failing check prints every tab title.
			for (int i = 0; i < tabs.getTabCount(); i++) {
				titles.add(tabs.getTitleAt(i));
			}
			String access = Application.getText("DBCONNECTION_RADIO_MSACCESS");
			assertTrue(titles.toString(), titles.contains(access));
			assertTrue(titles.contains(Application.getText("DBCONNECTION_RADIO_DSN")));
			assertTrue(titles.contains(Application.getText("DBCONNECTION_RADIO_SERVER")));
			assertTrue(titles.contains(Application.getText("DBCONNECTION_RADIO_PRODUCTION")));

			// The first table in the dialog is the connection list, with the connection name in
			// column 0.
			JTable list = find(dialog, JTable.class).get(0);
			for (int row = 0; row < list.getRowCount(); row++) {
				if ("Neubau-DB".equals(list.getValueAt(row, 0))) {
					// as a click on the row: the list's selection changes to it
					list.clearSelection();
					list.setRowSelectionInterval(row, row);
				}
			}
			// Selecting the row must switch to the tab of the connection's type, here the Access
			// tab, and that tab must be enabled.
			assertEquals(access, tabs.getTitleAt(tabs.getSelectedIndex()));
			assertTrue(tabs.isEnabledAt(tabs.getSelectedIndex()));

			for (AbstractButton button : find(dialog, AbstractButton.class)) {
				// Buttons are matched by their localised label, so the test works in whatever
				// language the program runs.
				if (Application.getText("DBCONNECTION_BUTTON_TEST").equals(button.getText())) {
					button.doClick();
				}
			}
			// The result is read in the same event-thread task as the click, so it relies on the
			// test writing its text while the click runs.
			String result = find(dialog, JTextArea.class).get(0).getText();
			assertTrue(result, result.contains("2000/2002/2003"));
			// Disposed here, so the next test's showing() finds a newly opened manager and not
			// this one.
			dialog.dispose();
		});
	}

	/** The wizard for a new connection opens from the manager's button row. */
	@Test
	public void theWizardOpensFromTheButtonRow() throws Exception {
		DBConnectionUI dialog = openDialog(DBConnectionUI.class,
				() -> CentralAction.getAction(Types.OpenConnectionDialog).actionPerformed(null));
		AbstractButton wizardButton = null;
		// The button list is gathered on the event thread; if several buttons carry the wizard
		// label, the last one wins.
		for (AbstractButton button : onEdt(() -> find(dialog, AbstractButton.class))) {
			if (Application.getText("DBCONNECTION_BUTTON_WIZARD").equals(button.getText())) {
				wizardButton = button;
			}
		}
		assertTrue(wizardButton != null && wizardButton.isShowing());
		// The click is queued rather than called directly, so a modal wizard cannot block the test
		// thread that waits for it.
		WizardDialog wizard = openDialog(WizardDialog.class, wizardButton::doClick);
		ProjectViewJobsTest.onEdt(() -> {
			wizard.dispose();
			dialog.dispose();
		});
	}

	/**
	 * Returns the first showing window of the type that waitFor gets from showing(); the opener
	 * runs later on the event thread.
	 */
	private static <T extends Window> T openDialog(Class<T> type, Runnable opener) throws Exception {
		SwingUtilities.invokeLater(opener);
		return ProjectViewJobsTest.waitFor(() -> showing(type));
	}
}
