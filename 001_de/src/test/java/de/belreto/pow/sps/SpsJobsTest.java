package de.belreto.pow.sps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.sps.dao.SpsTestDatabase;
import de.belreto.pow.test.WorkingFolder;
import de.belreto.pow.sps.dialog.ChangePasswordDAO;
import de.belreto.pow.sps.dialog.ChangePasswordDAOServer;
import de.belreto.pow.sps.dialog.OpenProjectModel;
import de.belreto.pow.sps.dialog.project.ProjectsModel;
import de.belreto.pow.sps.dialog.user.UserGroupsOfAUserModel;
import de.belreto.pow.sps.dialog.user.UsersOfAUserGroupModel;
import de.belreto.pow.sps.model.Location;
import de.belreto.pow.sps.model.ProjectGroup;
import de.belreto.pow.sps.model.User;
import de.belreto.pow.sps.model.UserGroup;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 30-36: the SPS administration against an Access file on this machine, reached through the
 * DSN of the local location and the ODBC replacement driver.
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

	@Test
	public void privilegedProjectIsListedForTheUser() throws Exception {
		SPSManager sps = SPSManager.getInstance();
		// a project as MS Project saves it into the database of the location
		try (Connection con = DriverManager.getConnection("jdbc:ucanaccess://" + database.getAbsolutePath());
				PreparedStatement st = con.prepareStatement("INSERT INTO MSP_PROJECTS (PROJ_ID, PROJ_NAME) VALUES (?, ?)")) {
			st.setInt(1, 7);
			st.setString(2, "Neubau");
			st.executeUpdate();
		}
		User user = sps.createUser(ResourceNames.getWindowsUser(), "Meier");
		UserGroup group = sps.createUserGroup("Bauleitung");
		new UserGroupsOfAUserModel(user).setValueAt(Boolean.TRUE, 0, 1);
		assertEquals("Meier", new UsersOfAUserGroupModel(group).getValueAt(0, 1));

		ProjectGroup projectGroup = sps.createProjectGroup("Hochbau");
		// the new group gets the user group's privilege, as ProjectGroupsOfAUserGroupModel grants it
		new de.belreto.pow.sps.dialog.project.ProjectGroupsOfAUserGroupModel(group).setValueAt(
				new de.belreto.pow.sps.model.Access(1), rowOf(projectGroup), 1);
		ProjectsModel projects = new ProjectsModel();
		projects.setValueAt(projectGroup, 0, 1);
		projects.setValueAt(Boolean.TRUE, 0, 2);

		OpenProjectModel open = new OpenProjectModel(false);
		assertEquals(1, open.getRowCount());
		assertEquals("Neubau", open.getValueAt(0, 0));
		assertEquals("Hochbau", open.getValueAt(0, 1));
	}

	/** Job 20: the server password changed through the DAO of ChangePasswordDialog. */
	@Test
	public void serverPasswordIsChanged() {
		ChangePasswordDAO dao = new ChangePasswordDAOServer();
		assertEquals(SPSManager.OLD_PASSWORD_DOES_NOT_MATCH,
				dao.tryToSavePassword("falsch".toCharArray(), "Neu1!".toCharArray(), "Neu1!".toCharArray()));
		assertEquals(SPSManager.PASSWORD_CHANGED, dao.tryToSavePassword(SpsTestDatabase.INITIAL_PASSWORD.toCharArray(),
				"Neu1!".toCharArray(), "Neu1!".toCharArray()));
		assertTrue(SPSManager.getInstance().checkPassword("Neu1!"));
		assertFalse(SPSManager.getInstance().checkPassword(SpsTestDatabase.INITIAL_PASSWORD));
	}

	private static int rowOf(ProjectGroup projectGroup) {
		return SPSManager.getInstance().getProjectGroups().indexOf(projectGroup);
	}
}
