package de.belreto.pow.timereport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.belreto.pow.test.WorkingFolder;
import de.belreto.dialog.TimeReportingAdminDialog;
import de.belreto.pow.Application;
import de.belreto.pow.action.CentralAction;
import de.belreto.pow.action.CentralAction.Types;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.loader.msp.ConnectionInfoDSN;
import de.belreto.pow.password.LoginManager;
import de.belreto.pow.project.model.Assignment;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.sps.dao.SpsTestDatabase;
import de.belreto.pow.timereport.dao.FieldsDAO;
import de.belreto.util.list.Element;
import de.belreto.util.msproj.MspField;
import de.belreto.util.msproj.Msp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import static de.belreto.pow.test.Components.find;
import static de.belreto.pow.test.Components.onEdt;
import static de.belreto.pow.test.Components.showing;
import static de.belreto.pow.test.Components.waitFor;

/**
 * Jobs 17-19 against the MS Project database of the marked connection, a DSN that the ODBC
 * replacement driver points at an HSQLDB database on this machine: a time entry saved through the
 * panel of the task details and read back, the reported fields chosen by the admin, and a server
 * login through T.OpenServerMenu, refused with a wrong password. The program creates its own tables. Needs a display
 * (xvfb-run).
 */
public class TimeReportJobsTest {

	private static ConnectionInfoDSN connection;

	@BeforeClass
	public static void markedMspDatabase() throws Exception {
		WorkingFolder.copy();

		// the tables of MS Project that the time report writes to, in a database reached by a DSN
		String url = "jdbc:hsqldb:mem:timereport";
		System.setProperty("odbc.dsn.MspTimeReport", url);
		try (Connection con = DriverManager.getConnection(url); Statement st = con.createStatement()) {
			st.execute("CREATE TABLE MSP_PROJECTS (PROJ_ID INTEGER, PROJ_NAME VARCHAR(255), PROJ_EXT_EDITED INTEGER,"
					+ " PROJ_EXT_EDITED_NUM INTEGER)");
			st.execute("CREATE TABLE MSP_ASSIGNMENTS (PROJ_ID INTEGER, TASK_UID INTEGER, RES_UID INTEGER, ASSN_UID INTEGER,"
					+ " ASSN_WORK DOUBLE)");
			st.execute("CREATE TABLE MSP_TASK_BASELINES (PROJ_ID INTEGER, TASK_UID INTEGER, TB_BASE_NUM INTEGER, TB_BASE_WORK DOUBLE)");
			st.execute("CREATE TABLE MSP_ASSIGNMENT_BASELINES (PROJ_ID INTEGER, ASSN_UID INTEGER, AB_BASE_NUM INTEGER,"
					+ " AB_BASE_WORK DOUBLE, AB_REF_ENT_PROJ_ID INTEGER)");
			st.execute("CREATE TABLE MSP_NUMBER_FIELDS (PROJ_ID INTEGER, NUM_CATEGORY INTEGER, NUM_REF_UID INTEGER,"
					+ " NUM_FIELD_ID INTEGER, NUM_VALUE DOUBLE)");
			st.execute("INSERT INTO MSP_PROJECTS VALUES (1, 'Neubau', 0, 0)");
			st.execute("INSERT INTO MSP_ASSIGNMENTS VALUES (1, 2, 1, 1, 480000)");
		}
		ConfigManager config = ConfigManager.getInstance();
		config.saveConnection(new ConnectionInfoDSN(-1, "Neubau", false, "MspTimeReport", "", ""));
		for (de.belreto.pow.configuration.connection.ConnectionInfo saved : config.getConnections().values()) {
			if ("Neubau".equals(saved.getName())) {
				config.markConnection(saved);
				connection = (ConnectionInfoDSN) saved;
			}
		}
	}

	@Test
	public void timeEntryIsSavedAndReadBack() throws Exception {
		TimeReportPanel panel = bauPanelOfMeier();
		panel.jTextFields[0].setText("2");
		panel.percentComplete.setText("40");
		panel.JBUTTONS_SAVE_actionPerformed();

		TimeReportPanel reopened = bauPanelOfMeier();
		assertEquals("2", reopened.jTextFields[0].getText());
		assertEquals("40", reopened.percentComplete.getText());
		assertEquals(connection, ConfigManager.getInstance().getMarkedConnection());
	}

	/** Job 17: a day changed after a save and saved again in the same panel keeps the new value. */
	@Test
	public void timeEntryChangedAfterASaveIsSavedAgain() throws Exception {
		TimeReportPanel panel = bauPanelOfMeier();
		panel.jTextFields[1].setText("1");
		panel.JBUTTONS_SAVE_actionPerformed();
		panel.jTextFields[1].setText("5");
		panel.JBUTTONS_SAVE_actionPerformed();

		assertEquals("5", bauPanelOfMeier().jTextFields[1].getText());
	}

	/** Job 18: the field for the reported work chosen in the admin dialog of T.AdminTimeReporting is stored. */
	@Test
	public void adminDialogStoresTheWorkField() throws Exception {
		SwingUtilities.invokeLater(() -> CentralAction.getAction(Types.AdminTimeReporting).actionPerformed(null));
		TimeReportingAdminDialog dialog = waitFor(() -> showing(TimeReportingAdminDialog.class));
		Object chosen = onEdt(() -> {
			for (JComboBox box : find(dialog.getContentPane(), JComboBox.class)) {
				if (box.getClientProperty("TYPE") == FieldsDAO.Type.WORK) {
					box.setSelectedIndex(box.getItemCount() - 1);
					return ((Element) box.getSelectedItem()).getListElement();
				}
			}
			return null;
		});
		onEdt(() -> {
			for (JButton button : find(dialog.getContentPane(), JButton.class)) {
				if (button.getText().equals(Application.getText("ADMIN_TIME_REPORT_SAVE"))) {
					button.doClick();
				}
			}
			return null;
		});
		assertFalse(dialog.isDisplayable());
		assertEquals(((MspField) chosen).getBigId(),
				TimeReportManager.getInstance().getSelectedField(connection, FieldsDAO.Type.WORK).getBigId());
	}

	/**
	 * Job 19, T.OpenServerMenu: a wrong password is refused and the server menu stays hidden; the
	 * right one logs in and shows it.
	 */
	@Test
	public void serverLoginRefusesAWrongPasswordAndShowsTheServerMenu() throws Exception {
		JOptionPane message = login("falsch");
		assertEquals(Application.getText("TIME_REPORT_LOGIN_PASSWOR_IS_WRONG"), message.getMessage());
		onEdt(() -> {
			message.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
			return null;
		});
		waitFor(() -> message.isShowing() ? null : Boolean.TRUE);
		assertFalse(LoginManager.getInstance().isServerLoggedIn());
		assertFalse(CentralAction.getAction(Types.SpsUserManager).isVisible());

		login(SpsTestDatabase.INITIAL_PASSWORD);
		waitFor(() -> CentralAction.getAction(Types.SpsUserManager).isVisible() ? Boolean.TRUE : null);
		assertTrue(LoginManager.getInstance().isServerLoggedIn());
		assertFalse(CentralAction.getAction(Types.OpenServerMenu).isVisible());
	}

	/** A time report panel, as the program opens it, for Meier's assignment to task Bau of project Neubau. */
	private static TimeReportPanel bauPanelOfMeier() {
		Task task = new Task();
		task.setProjectId(1);
		task.setTaskUniqueId(2);
		task.setField(Msp.TASK_NAME, "Bau");
		Assignment assignment = new Assignment(1);
		assignment.setProjectId(1);
		assignment.setTaskUniqueId(2);
		assignment.setResourceId(1);
		assignment.setResourceName("Meier");
		assignment.setProjectName("Neubau");
		return new TimeReportPanel("Bau", task, assignment);
	}

	/** Enters the password into the prompt of T.OpenServerMenu; returns the message shown then, if any. */
	private static JOptionPane login(String password) throws Exception {
		SwingUtilities.invokeLater(() -> CentralAction.getAction(Types.OpenServerMenu).actionPerformed(null));
		JDialog prompt = waitFor(() -> dialogWith(JPasswordField.class));
		onEdt(() -> {
			find(prompt, JPasswordField.class).get(0).setText(password);
			find(prompt, JOptionPane.class).get(0).setValue(Integer.valueOf(JOptionPane.OK_OPTION));
			return null;
		});
		if (!password.equals(SpsTestDatabase.INITIAL_PASSWORD)) {
			return waitFor(() -> {
				for (Window window : Window.getWindows()) {
					if (window.isShowing() && window != prompt && !find((Container) window, JOptionPane.class).isEmpty()) {
						return find((Container) window, JOptionPane.class).get(0);
					}
				}
				return null;
			});
		}
		return null;
	}

	private static JDialog dialogWith(Class<? extends Component> type) {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing() && !find((Container) window, type).isEmpty()) {
				return (JDialog) window;
			}
		}
		return null;
	}
}
