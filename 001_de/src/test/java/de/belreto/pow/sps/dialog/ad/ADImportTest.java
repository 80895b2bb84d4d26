/*
 * Runs the Active Directory import end to end against an in-memory LDAP directory holding two
 * people. It prepares a working folder and an SPS database, then stores directory settings that
 * point at the local listener. The new-users model and dialog are used to tick only Anna's row and
 * create her. Her displayName is then changed in the directory, and the update model takes the new
 * name over. After the directory shuts down, the database must hold Anna with the new name and no
 * user for Bernd.
 */
package de.belreto.pow.sps.dialog.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.dao.SpsTestDatabase;
import de.belreto.pow.sps.model.Location;
import de.belreto.pow.test.Components;
import de.belreto.pow.test.WorkingFolder;
import de.belreto.pow.sps.model.User;
import de.belreto.util.ad.ADConfig;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

import java.awt.Frame;
import java.util.Arrays;

import javax.swing.JButton;

import org.junit.Test;

/**
 * Job 31, import from the Active Directory: the settings of ConfigADDialog point at an in-memory
 * LDAP directory on this machine; the checked new user is created in the SPS database and takes
 * over a name later changed in the directory.
 */
public class ADImportTest {

	@Test
	public void newUsersAreImportedAndNamesUpdatedFromTheDirectory() throws Exception {
		// This must come first, since SpsTestDatabase.create reads conf/sps-schema.sql relative to
		// user.dir, which the copy sets.
		WorkingFolder.copy();
		SpsTestDatabase.create("SpsAdTest");
		// The location carries the same name as the DSN just registered.
		SPSManager.getInstance().createLocation(new Location(0, "SpsAdTest", "", "", true));
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		config.addAdditionalBindCredentials("cn=admin,dc=example,dc=com", "secret");
		// With no schema, UnboundID accepts any attribute, so sAMAccountName and displayName need
		// no schema definitions.
		config.setSchema(null);
		InMemoryDirectoryServer directory = new InMemoryDirectoryServer(config);
		// The base entry has to exist before entries beneath it can be added.
		directory.add("dn: dc=example,dc=com", "objectClass: top", "objectClass: domain", "dc: example");
		directory.add("dn: cn=Anna Schulz,dc=example,dc=com", "objectClass: person", "cn: Anna Schulz",
				"sAMAccountName: aschulz", "displayName: Schulz, Anna");
		// Bernd has no displayName, and the asserts below expect his cn in the name column, listed
		// before Anna's displayName.
		directory.add("dn: cn=Bernd Roth,dc=example,dc=com", "objectClass: person", "cn: Bernd Roth",
				"sAMAccountName: broth");
		// The port is chosen on start, so the URL below is built only after listening begins.
		directory.startListening();
		try {
			// as ConfigADDialog stores the settings
			SPSManager.getInstance().updateAdConfiguration(new ADConfig("ldap://localhost:" + directory.getListenPort()
					+ "/dc=example,dc=com", "(objectClass=person)", "cn=admin,dc=example,dc=com", "secret"));
			OpenNewUsersFromADModel model = new OpenNewUsersFromADModel();
			assertEquals(2, model.getRowCount());
			assertEquals("Bernd Roth", model.getValueAt(0, 1));
			assertEquals("Schulz, Anna", model.getValueAt(1, 1));
			// the import dialog's "Alle auswählen" ticks every listed user, "Keine auswählen" none
			OpenNewUsersFromADDialog dialog = new OpenNewUsersFromADDialog((Frame) null, false);
			dialog.setModel(model);
			click(dialog, "ButtonSelectAll");
			assertEquals(Arrays.asList(true, true), Arrays.asList(model.getValueAt(0, 2), model.getValueAt(1, 2)));
			click(dialog, "ButtonDeselectAll");
			assertEquals(Arrays.asList(false, false), Arrays.asList(model.getValueAt(0, 2), model.getValueAt(1, 2)));
			dialog.dispose();
			// Only Anna's row is ticked, which is why no user for broth may exist at the end.
			model.setValueAt(Boolean.TRUE, 1, 2);
			model.createUsers();

			// a name changed in the directory, taken over by OpenUpdateUsersFromADDialog
			directory.modify("dn: cn=Anna Schulz,dc=example,dc=com", "changetype: modify", "replace: displayName",
					"displayName: Schulz-Roth, Anna");
			OpenUpdateUsersFromADModel update = new OpenUpdateUsersFromADModel();
			assertEquals(1, update.getRowCount());
			assertEquals("Schulz, Anna", update.getValueAt(0, 1));
			assertEquals("Schulz-Roth, Anna", update.getValueAt(0, 2));
			// In the update model the tick sits in column 3, after the old and new names.
			update.setValueAt(Boolean.TRUE, 0, 3);
			update.updateUsers();
		} finally {
			// Runs in finally, so the listener stops even when an assert fails; true also closes
			// open connections.
			directory.shutDown(true);
		}
		// Imported users are keyed by the domain prefix plus the sAMAccountName.
		User imported = SPSManager.getInstance().getUser(ResourceNames.DOMAIN_NAME + "aschulz");
		assertNotNull(imported);
		assertEquals("Schulz-Roth, Anna", imported.getName());
		assertNull(SPSManager.getInstance().getUser(ResourceNames.DOMAIN_NAME + "broth"));
	}

	/**
	 * Buttons are matched by the dialog's localized text for the key, and every match is clicked.
	 */
	private static void click(OpenNewUsersFromADDialog dialog, String key) {
		for (JButton button : Components.find(dialog.getContentPane(), JButton.class)) {
			if (OpenNewUsersFromADDialog.getText(key).equals(button.getText())) {
				button.doClick();
			}
		}
	}
}
