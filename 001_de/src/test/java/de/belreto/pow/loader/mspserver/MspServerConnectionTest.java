/*
 * Saves a Project Server connection through the shared ConfigManager, reloads the user's
 * configuration and checks that the connection named "PWA" comes back as that same type, with its
 * URL, login type, login and password as saved. The working folder is copied first, before the
 * ConfigManager instance is fetched, so the save goes into the copy.
 */
package de.belreto.pow.loader.mspserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.belreto.pow.test.WorkingFolder;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;


import org.junit.Test;

/**
 * Job 10: a Project Server connection (type 9) saved into configuration.xml of a copy of the
 * working folder and read back as that type.
 */
public class MspServerConnectionTest {

	@Test
	public void projectServerConnectionRoundTrips() throws Exception {
		WorkingFolder.copy();

		ConfigManager config = ConfigManager.getInstance();
		config.saveConnection(new ConnectionInfoMspServer(-1, "PWA", false, "http://localhost:8080/pwa", false, "meier",
				"geheim"));
		config.loadUserConfiguration(config.getUserConfiguration().getUserId());

		ConnectionInfoMspServer read = null;
		// If several connections carry the name, the last one checked is kept; if none does, read
		// stays null and assertNotNull fails.
		for (ConnectionInfo connection : config.getConnections().values()) {
			if ("PWA".equals(connection.getName())) {
				assertTrue(connection.getClass().getName(), connection instanceof ConnectionInfoMspServer);
				read = (ConnectionInfoMspServer) connection;
			}
		}
		assertNotNull(read);
		assertEquals("http://localhost:8080/pwa", read.getUrl());
		assertEquals(Boolean.FALSE, read.isLoginTypeWindows());
		assertEquals("meier", read.getLogin());
		assertEquals("geheim", read.getPassword());
	}
}
