package de.belreto.pow.sps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.sps.dao.SpsTestDatabase;
import de.belreto.pow.test.WorkingFolder;
import de.belreto.pow.sps.dialog.ChangePasswordDialog;
import de.belreto.pow.sps.dialog.CreateUpdateLocationDialog;
import de.belreto.pow.sps.dialog.LocationsDialog;
import de.belreto.pow.sps.dialog.OpenProjectModel;
import de.belreto.pow.sps.dialog.project.ProjectsModel;
import de.belreto.pow.sps.dialog.user.UserGroupsOfAUserModel;
import de.belreto.pow.sps.dialog.user.UsersOfAUserGroupModel;
import de.belreto.pow.sps.model.Location;
import de.belreto.pow.sps.model.ProjectGroup;
import de.belreto.pow.sps.model.User;
import de.belreto.pow.sps.model.UserGroup;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.action.CentralAction;
import de.belreto.pow.action.CentralAction.Types;
import de.belreto.pow.project.projectview.ProjectViewJobsTest;
import de.belreto.pow.sps.dialog.OpenProjectDialog;
import de.belreto.pow.util.UiUtil;
import de.telrivan.common.intface.NeIEntitySet;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import de.belreto.pow.test.Components;

/**
 * Jobs 30-36: the SPS administration against an Access file on this machine, reached through the
 * DSN of the local location and the ODBC replacement driver. Needs a display (xvfb-run).
 */
public class SpsJobsTest {

	private static File database;

	@BeforeClass
	public static void createDatabase() throws Exception {
		// SPSManager writes the local location into conf/SpsConfig.xml of the working folder
		WorkingFolder.copy();
		database = SpsTestDatabase.create("SpsTest");
		// the local location, as CreateUpdateLocationDialog stores it
		assertNotNull(SPSManager.getInstance().createLocation(new Location(0, "SpsTest", "", "", true)));
	}

	/**
	 * Jobs 31-36: a user put in a group, the group given a project group, the project listed for
	 * the user and opened from OpenProjectDialog (T.SpsOpenProjectBy behind the licence check of
	 * ApplicationController.openOpenProjectBySpsDialog) into the view of the window.
	 */
	@Test
	public void privilegedProjectIsListedAndOpensInTheView() throws Exception {
		SPSManager sps = SPSManager.getInstance();
		User user = sps.createUser(ResourceNames.getWindowsUser(), "Meier");
		UserGroup group = sps.createUserGroup("Bauleitung");
		// its privilege names the database by the GUID that the schema gave it
		try (Connection con = DriverManager.getConnection("jdbc:ucanaccess://" + database);
				ResultSet guids = con.createStatement().executeQuery("SELECT COUNT(*) FROM APV_PRIVILEGE, APV_OPTIONS"
						+ " WHERE oKey = 'SPS_GUID' AND plGuid = oValue")) {
			guids.next();
			assertEquals(1, guids.getInt(1));
		}
		new UserGroupsOfAUserModel(user).setValueAt(Boolean.TRUE, 0, 1);
		assertEquals("Meier", new UsersOfAUserGroupModel(group).getValueAt(0, 1));

		ProjectGroup projectGroup = sps.createProjectGroup("Hochbau");
		// the new group gets the user group's privilege, as ProjectGroupsOfAUserGroupModel grants it
		new de.belreto.pow.sps.dialog.project.ProjectGroupsOfAUserGroupModel(group).setValueAt(
				new de.belreto.pow.sps.model.Access(1), rowOf(projectGroup), 1);
		// the project "Neubau" that MS Project saved into the database of the location
		ProjectsModel projects = new ProjectsModel();
		projects.setValueAt(projectGroup, 0, 1);
		projects.setValueAt(Boolean.TRUE, 0, 2);

		OpenProjectModel open = new OpenProjectModel(false);
		assertEquals(1, open.getRowCount());
		assertEquals("Neubau", open.getValueAt(0, 0));
		assertEquals("Hochbau", open.getValueAt(0, 1));

		SwingUtilities.invokeLater(() -> ApplicationWindow.main(new String[0]));
		ProjectViewJobsTest.waitFor(() -> ApplicationWindow.getInstance().isShowing() ? Boolean.TRUE : null);
		SwingUtilities.invokeLater(() -> UiUtil.open(OpenProjectDialog.class, ApplicationWindow.getInstance()));
		OpenProjectDialog dialog = ProjectViewJobsTest.waitFor(() -> Components.showing(OpenProjectDialog.class));
		SwingUtilities.invokeAndWait(() -> {
			JTable table = find(dialog, JTable.class);
			table.setRowSelectionInterval(0, 0);
			for (JButton button : Components.find(dialog, JButton.class)) {
				if (button.getText().equals(Application.getText("DialogOpenProjectButtonOpen"))) {
					button.doClick();
				}
			}
		});
		assertEquals(Integer.valueOf(2), ProjectViewJobsTest.waitFor(() -> {
			NeIEntitySet tasks = ProjectViewJobsTest.taskSet("TASKSET");
			return tasks != null && tasks.getEntityCount() == 2 ? Integer.valueOf(tasks.getEntityCount()) : null;
		}));
		assertFalse(dialog.isDisplayable());
	}

	/** Job 30: the location dialog opened for a change after one for a new location is titled for a change. */
	@Test
	public void locationDialogForAChangeIsTitledSo() throws Exception {
		Location local = SPSManager.getInstance().getLocalLocation();
		String title = Components.onEdt(() -> {
			LocationsDialog owner = new LocationsDialog(null, false);
			new CreateUpdateLocationDialog(owner, null, false).dispose();
			CreateUpdateLocationDialog dialog = new CreateUpdateLocationDialog(owner, local, false);
			dialog.dispose();
			owner.dispose();
			return dialog.getTitle();
		});
		assertEquals(Application.getText("DialogUpdateLocationTitel"), title);
	}

	private static <T> T find(Container container, Class<T> type) {
		return Components.find(container, type).get(0);
	}


	/** Job 20, T.ChangePasswordServer: a wrong old password is refused, the right one changes it. */
	@Test
	public void serverPasswordIsChanged() throws Exception {
		assertEquals(Application.getText("TIME_REPORT_CHANGE_PASSWORD_OLD_PASSWORD_WRONG"), changePassword("falsch"));
		assertEquals(Application.getText("TIME_REPORT_CHANGE_PASSWORD_PASSWORD_CHANGED"),
				changePassword(SpsTestDatabase.INITIAL_PASSWORD));
		assertTrue(SPSManager.getInstance().checkPassword("Neu1!"));
		assertFalse(SPSManager.getInstance().checkPassword(SpsTestDatabase.INITIAL_PASSWORD));
	}

	/** Fills in ChangePasswordDialog as T.ChangePasswordServer opens it; returns the message it shows. */
	private static Object changePassword(String old) throws Exception {
		SwingUtilities.invokeLater(() -> CentralAction.getAction(Types.ChangePasswordServer).actionPerformed(null));
		ChangePasswordDialog dialog = ProjectViewJobsTest.waitFor(() -> Components.showing(ChangePasswordDialog.class));
		SwingUtilities.invokeLater(() -> {
			List<JPasswordField> fields = Components.find(dialog, JPasswordField.class);
			fields.get(0).setText(old);
			fields.get(1).setText("Neu1!");
			fields.get(2).setText("Neu1!");
			for (JButton button : Components.find(dialog, JButton.class)) {
				if (button.getText().equals(Application.getText("TIME_REPORT_CHANGE_PASSWORD_SAVE"))) {
					button.doClick();
				}
			}
		});
		JOptionPane message = ProjectViewJobsTest.waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && window != dialog && !Components.find(window, JOptionPane.class).isEmpty()) {
					return find(window, JOptionPane.class);
				}
			}
			return null;
		});
		Object text = message.getMessage();
		SwingUtilities.invokeAndWait(() -> {
			message.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
		});
		ProjectViewJobsTest.waitFor(() -> message.isShowing() ? null : Boolean.TRUE);
		SwingUtilities.invokeAndWait(dialog::dispose);
		return text;
	}

	private static int rowOf(ProjectGroup projectGroup) {
		return SPSManager.getInstance().getProjectGroups().indexOf(projectGroup);
	}
}
