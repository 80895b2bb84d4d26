package de.belreto.pow.loader.sap;

import static org.junit.Assert.assertEquals;

import de.belreto.pow.project.ProjectManager;
import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.model.SimpleSapProject;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.project.model.Version;
import de.belreto.pow.project.model.sap.Link;
import de.belreto.util.msproj.Msp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 8: a network of SAP PS, read through the JCo stand-in from the BAPI tables a run gives,
 * reaches the project model with its activities and the relation between them.
 */
public class SapLoadTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private void table(String path, String... lines) throws Exception {
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void networkReachesTheProjectModel() throws Exception {
		table("BAPI_NETWORK_GETLIST/NETWORK_LIST.txt", "NETWORK\tSHORT_TEXT", "4711\tRohbau");
		table("BAPI_NETWORK_GETDETAIL/4711/E_NETWORK.txt", "NETWORK\tSHORT_TEXT\tMRP_CONTROLLER\tSTART_DATE\tFINISH_DATE",
				"4711\tRohbau\tMeier\t20240304\t20240307");
		String times = "\tEARLY_START_DATE\tEARLY_START_TIME\tLATEST_START_DATE\tLATEST_START_TIME"
				+ "\tEARLY_FINISH_DATE\tEARLY_FINISH_TIME\tLATEST_FINISH_DATE\tLATEST_FINISH_TIME";
		table("BAPI_NETWORK_GETDETAIL/4711/E_ACTIVITY.txt",
				"NETWORK\tACTIVITY\tDESCRIPTION\tDURATION_NORMAL\tDURATION_NORMAL_UNIT\tPERCENT_OF_WORK\tWBS_ELEMENT\tWORK_CNTR" + times,
				"4711\t0010\tFundament\t2\tTAG\t50\tP-1\tBAU\t20240304\t080000\t20240304\t080000\t20240305\t170000\t20240305\t170000",
				"4711\t0020\tWaende\t2\tTAG\t0\tP-1\tBAU\t20240306\t080000\t20240306\t080000\t20240307\t170000\t20240307\t170000");
		table("BAPI_NETWORK_GETDETAIL/4711/E_RELATION.txt",
				"NETWORK_PREDECESSOR\tACTIVITY_PREDECESSOR\tNETWORK_SUCCESSOR\tACTIVITY_SUCCESSOR\tRELATION_TYPE"
						+ "\tDURATION_RELATION_UNIT\tDURATION_RELATION_UNIT_ISO\tDURATION_RELATION\tFACTORY_CALENDAR\tPERCENT_OF_SUC_PR\tDURATION_KEY",
				"4711\t0010\t4711\t0020\tNF\tTAG\tDAY\t0\t01\t0\t");
		System.setProperty("sap.jco.data", folder.getRoot().getAbsolutePath());

		ConnectionInfoSAP connection = new ConnectionInfoSAP(1, "SAP", true, "100", "meier", "geheim", "localhost", "00");
		ProjectManager manager = ProjectManager.getInstance();
		Collection<Version> versions = manager.getVersionList(connection);
		List<SimpleProject> networks = new ArrayList<SimpleProject>(manager.getProjectList(versions, connection));
		assertEquals(1, networks.size());
		assertEquals("4711", ((SimpleSapProject) networks.get(0)).getCode());

		Project project = (Project) new ArrayList<Object>(manager.getProject(networks.get(0), connection)).get(0);
		assertEquals("4711 Rohbau", project.getName());
		List<Task> tasks = new ArrayList<Task>(project.getTasks());
		assertEquals(2, tasks.size());
		assertEquals("Fundament", tasks.get(0).getField(Msp.TASK_NAME));
		assertEquals("Waende", tasks.get(1).getField(Msp.TASK_NAME));
		List<?> links = new ArrayList<Object>(project.getLinks());
		assertEquals(1, links.size());
		Link link = (Link) links.get(0);
		assertEquals("0010", link.getPredecessorNo());
		assertEquals("0020", link.getSuccessorNo());
	}
}
