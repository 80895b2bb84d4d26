package de.belreto.pow.loader.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.action.CentralAction;
import de.belreto.pow.action.CentralAction.Types;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.project.model.SimpleSapProject;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.project.projectview.ProjectViewJobsTest;
import de.belreto.pow.project.sap.ui.SapProjectUI;
import de.belreto.pow.test.WorkingFolder;
import de.belreto.util.msproj.Msp;
import de.telrivan.common.intface.NeIEntitySet;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static de.belreto.pow.test.Components.find;
import static de.belreto.pow.test.Components.showing;

/**
 * Job 8: a network of SAP PS, read through the JCo stand-in from the BAPI tables a run gives, is
 * listed in SapProjectUI (T.LoadProject with the SAP connection marked) and reaches the view with
 * its activities and the relation between them. Needs a display (xvfb-run).
 */
public class SapLoadTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private void table(String path, String... lines) throws Exception {
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
	}

	/** The BAPI tables of a network with two activities and the relation between them. */
	private void network(String network, String first, String second) throws Exception {
		table("BAPI_NETWORK_GETDETAIL/" + network + "/E_NETWORK.txt", "NETWORK\tSHORT_TEXT\tMRP_CONTROLLER\tSTART_DATE\tFINISH_DATE",
				network + "\tRohbau\tMeier\t20240304\t20240307");
		String times = "\tEARLY_START_DATE\tEARLY_START_TIME\tLATEST_START_DATE\tLATEST_START_TIME"
				+ "\tEARLY_FINISH_DATE\tEARLY_FINISH_TIME\tLATEST_FINISH_DATE\tLATEST_FINISH_TIME";
		table("BAPI_NETWORK_GETDETAIL/" + network + "/E_ACTIVITY.txt",
				"NETWORK\tACTIVITY\tDESCRIPTION\tDURATION_NORMAL\tDURATION_NORMAL_UNIT\tPERCENT_OF_WORK\tWBS_ELEMENT\tWORK_CNTR" + times,
				network + "\t0010\t" + first + "\t2\tTAG\t50\tP-1\tBAU\t20240304\t080000\t20240304\t080000\t20240305\t170000\t20240305\t170000",
				network + "\t0020\t" + second + "\t2\tTAG\t0\tP-1\tBAU\t20240306\t080000\t20240306\t080000\t20240307\t170000\t20240307\t170000");
		table("BAPI_NETWORK_GETDETAIL/" + network + "/E_RELATION.txt",
				"NETWORK_PREDECESSOR\tACTIVITY_PREDECESSOR\tNETWORK_SUCCESSOR\tACTIVITY_SUCCESSOR\tRELATION_TYPE"
						+ "\tDURATION_RELATION_UNIT\tDURATION_RELATION_UNIT_ISO\tDURATION_RELATION\tFACTORY_CALENDAR\tPERCENT_OF_SUC_PR\tDURATION_KEY",
				network + "\t0010\t" + network + "\t0020\tNF\tTAG\tDAY\t0\t01\t0\t");
	}

	@Test
	public void networkReachesTheView() throws Exception {
		table("BAPI_NETWORK_GETLIST/NETWORK_LIST.txt", "NETWORK\tSHORT_TEXT", "4711\tRohbau", "4712\tAusbau");
		network("4711", "Fundament", "Waende");
		network("4712", "Estrich", "Putz");
		System.setProperty("sap.jco.data", folder.getRoot().getAbsolutePath());

		// the marked SAP connection, then T.LoadProject in the window opens SapProjectUI
		WorkingFolder.copy();
		ConfigManager config = ConfigManager.getInstance();
		config.saveConnection(new ConnectionInfoSAP(-1, "SAP", false, "100", "meier", "geheim", "localhost", "00"));
		for (ConnectionInfo saved : config.getConnections().values()) {
			if ("SAP".equals(saved.getName())) {
				config.markConnection(saved);
			}
		}
		SwingUtilities.invokeLater(() -> ApplicationWindow.main(new String[0]));
		ProjectViewJobsTest.waitFor(() -> ApplicationWindow.getInstance().isShowing() ? Boolean.TRUE : null);
		SapProjectUI dialog = load(1);
		showsTasks("Fundament", "Waende");
		assertEquals(1, ProjectViewJobsTest.taskSet("LINKSET").getEntityCount());
		assertFalse(dialog.isDisplayable());

		// a second load in the same session lists the networks again and shows the other one
		load(2);
		showsTasks("Estrich", "Putz");
	}

	/** T.LoadProject, then the network in the given row of SapProjectUI's list (row 0 stands for "nothing selected") loaded. */
	private static SapProjectUI load(int row) throws Exception {
		SwingUtilities.invokeLater(() -> CentralAction.getAction(Types.LoadProject).actionPerformed(null));
		SapProjectUI dialog = ProjectViewJobsTest.waitFor(() -> showing(SapProjectUI.class));
		ProjectViewJobsTest.onEdt(() -> {
			for (JTable table : find(dialog, JTable.class)) {
				if (table.getColumnName(0).equals(Application.getText("LOAD_SAP_PROJECT_UI_LABEL_NETWORK"))) {
					assertEquals(3, table.getRowCount());
					table.setRowSelectionInterval(row, row);
				}
			}
			for (JButton button : find(dialog, JButton.class)) {
				if (button.getText().equals(Application.getText("LOADPROJECTUI_BUTTON_LOAD"))) {
					button.doClick();
				}
			}
		});
		return dialog;
	}

	/** Waits until the view holds the tasks of the names, in any order. */
	private static void showsTasks(String... expected) throws Exception {
		ProjectViewJobsTest.waitFor(() -> {
			NeIEntitySet tasks = ProjectViewJobsTest.taskSet("TASKSET");
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < tasks.getEntityCount(); i++) {
				names.add(((Task) tasks.getEntityAtIndex(i).getValue("task data")).getStringField(Msp.TASK_NAME));
			}
			Collections.sort(names);
			return names.equals(Arrays.asList(expected)) ? Boolean.TRUE : null;
		});
	}
}
