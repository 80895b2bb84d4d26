/*
 * Drives the Gantt view end to end. openPlan copies the program's working folder to a temp folder,
 * writes a four-task plan with one link and starts the application on it. Each test then acts
 * through CentralAction or ApplicationController and reads the view's entity sets back. All GUI
 * access goes through onEdt or waitFor, which run code on the event thread; waitFor also polls
 * until a condition gives a non-null value. Tests run in name order and share one window, so each
 * test that filters removes its filter again, and the last two replace what the view shows.
 */
package de.belreto.pow.project.projectview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.action.ApplicationController;
import de.belreto.pow.action.CentralAction;
import de.belreto.pow.action.CentralAction.Types;
import de.belreto.pow.configuration.model.Filter;
import de.belreto.pow.loader.msp.ConnectionInfoMsAccess;
import de.belreto.pow.loader.msp.MsAccessLoadTest;
import de.belreto.pow.loader.xml.ConnectionInfoMSP_XML;
import de.belreto.pow.project.ProjectManager;
import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.model.Version;
import de.belreto.pow.util.ImpJgantt;
import de.belreto.util.msproj.Msp;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.project.projectview.dialog.TaskDetailsDialog;
import de.belreto.pow.project.projectview.util.DateCalculation;
import de.belreto.pow.test.Components;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import tests.XCheckedButton;
import tests.XJPopupMenu;

/**
 * The Gantt view's jobs (12 to 16, print, export to Outlook) on a plan opened as the program
 * opens a file given to it: zoom, time scale, levels, links, filters. Needs a display (xvfb-run).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProjectViewJobsTest {

	/**
	 * Temp folder of the latest openPlan call; the later tests put their second plan and database
	 * beside the plan there.
	 */
	private static File base;

	/**
	 * A copy of the program's working folder (with the Outlook helper in bin) as user.dir.
	 */
	public static File workingFolder() throws Exception {
		// Works when run from the module folder, where PViewer lies directly, or from its parent;
		// the stub executable is looked up in a stubs folder beside the module.
		File module = new File("PViewer").isDirectory() ? new File(".") : new File("001_de");
		File base = Files.createTempDirectory("apv-view").toFile();
		copy(new File(module, "PViewer").toPath(), new File(base, "PViewer").toPath());
		File stubs = new File(module.getCanonicalFile().getParentFile(), "stubs/001_de/bin/UpdateOutLook.exe");
		File outlook = new File(base, "PViewer/bin/UpdateOutLook.exe");
		outlook.getParentFile().mkdirs();
		Files.copy(stubs.toPath(), outlook.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The stub copied into bin must be executable, since the export job runs it as the helper.
		outlook.setExecutable(true);
		// Points the user.dir property at the copied PViewer, so the program's lookups of that
		// property land on the copy rather than the source tree.
		System.setProperty("user.dir", new File(base, "PViewer").getAbsolutePath());
		return base;
	}

	@BeforeClass
	public static void openPlan() throws Exception {
		base = workingFolder();
		File plan = new File(base, "Bau.xml");
		// Task 1 is the level-1 summary over tasks 2 to 4, and task 3 names task 2 as predecessor,
		// which gives the single link. The replace turns task 4 into the milestone, since task()
		// always writes Milestone 0.
		Files.write(plan.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<Project xmlns=\"http://schemas.microsoft.com/project\"><Name>Bau</Name>"
				+ "<StartDate>2024-03-04T08:00:00</StartDate><FinishDate>2024-03-08T17:00:00</FinishDate>"
				+ "<DurationFormat>7</DurationFormat><MinutesPerDay>480</MinutesPerDay><MinutesPerWeek>2400</MinutesPerWeek>"
				+ "<DaysPerMonth>20</DaysPerMonth><Tasks>"
				+ task(1, "Haus", 1, "2024-03-04", "2024-03-08", 1, 0, "")
				+ task(2, "Entwurf", 2, "2024-03-04", "2024-03-05", 0, 1, "")
				+ task(3, "Rohbau", 2, "2024-03-06", "2024-03-08", 0, 0,
						"<PredecessorLink><PredecessorUID>2</PredecessorUID><Type>1</Type></PredecessorLink>")
				+ task(4, "Abnahme", 2, "2024-03-08", "2024-03-08", 0, 0, "").replace("<Milestone>0", "<Milestone>1")
				+ "</Tasks></Project>").getBytes(StandardCharsets.UTF_8));
		// The plan's path goes to main the way the program is given a file to open, and main runs
		// on the event thread.
		SwingUtilities.invokeLater(() -> ApplicationWindow.main(new String[] { plan.getAbsolutePath() }));
		// Ready once all four tasks are loaded and the view is showing; until the window exists
		// this may throw, which waitFor counts as not yet.
		waitFor(() -> taskSet("TASKSET") != null && taskSet("TASKSET").getEntityCount() == 4
				&& ApplicationWindow.getInstance().getProjectView().isShowing() ? Boolean.TRUE : null);
	}

	/**
	 * Builds one Task element with ID equal to UID and 08:00 and 17:00 added to the dates; the
	 * duration is the same fixed value for each task whatever its dates.
	 */
	private static String task(int uid, String name, int level, String start, String finish, int summary, int critical,
			String links) {
		return "<Task><UID>" + uid + "</UID><ID>" + uid + "</ID><Name>" + name + "</Name><OutlineLevel>" + level
				+ "</OutlineLevel><Start>" + start + "T08:00:00</Start><Finish>" + finish + "T17:00:00</Finish>"
				+ "<Duration>PT16H0M0S</Duration><DurationFormat>7</DurationFormat><Summary>" + summary
				+ "</Summary><Milestone>0</Milestone><Critical>" + critical + "</Critical>" + links + "</Task>";
	}

	@AfterClass
	public static void closeWindow() throws Exception {
		// Closes the window through the program's own close action, run on the event thread.
		onEdt(() -> CentralAction.getAction(Types.CloseAPV).actionPerformed(null));
	}

	private static ImpJgantt gantt() {
		return ApplicationWindow.getInstance().getProjectView().getJGantt();
	}

	/**
	 * Returns null while the view or its Gantt is not built yet, so waitFor conditions can poll it
	 * from the start; the name picks one of the Gantt's entity sets, such as tasks, links or
	 * hidden tasks.
	 */
	public static NeIEntitySet taskSet(String name) {
		ProjectView view = ApplicationWindow.getInstance().getProjectView();
		return view == null || view.getJGantt() == null ? null : view.getJGantt().getAppData().getEntitySet(name);
	}

	@Test
	public void a_theViewShowsTasksAndLinks() throws Exception {
		onEdt(() -> {
			assertEquals(4, taskSet("TASKSET").getEntityCount());
			// The one link is Rohbau's predecessor link to Entwurf.
			assertEquals(1, taskSet("LINKSET").getEntityCount());
		});
	}

	@Test
	public void b_zoomBiggerAndSmallerWithinItsBounds() throws Exception {
		onEdt(() -> {
			double start = gantt().getDiagramZoomFactor();
			CentralAction.getAction(Types.Groesser).actionPerformed(null);
			// Zooming in multiplies by 1.2 up to a bound of 2.0, so 1.0 becomes 1.2 and 1.8
			// becomes 2.0. The test then expects twenty steps out to end at the lower bound 0.2.
			assertEquals(Math.min(start * 1.2, 2.0), gantt().getDiagramZoomFactor(), 1e-9);
			for (int i = 0; i < 20; i++) {
				CentralAction.getAction(Types.Kleiner).actionPerformed(null);
			}
			assertEquals(0.2, gantt().getDiagramZoomFactor(), 1e-9);
		});
	}

	@Test
	public void c_timeScaleFinerAndCoarser() throws Exception {
		onEdt(() -> {
			String start = gantt().getTimeScaleType();
			CentralAction.getAction(Types.TimeScaleGroeber).actionPerformed(null);
			// Coarser must change the scale type and DateCalculation must report the same type;
			// finer then has to bring back the starting type.
			assertNotEquals(start, gantt().getTimeScaleType());
			assertEquals(gantt().getTimeScaleType(), DateCalculation.getTimeScaleType());
			CentralAction.getAction(Types.TimeScaleFeiner).actionPerformed(null);
			assertEquals(start, gantt().getTimeScaleType());
		});
	}

	/**
	 * The plan (4 March 08:00 to 8 March 17:00) fills the diagram's width less the 2 mm and 6 mm
	 * gaps. (The view start is not checked: the library's licence box stands in for the graph,
	 * which never scrolls then.)
	 */
	@Test
	public void c2_fitIntoWindowSpreadsThePlanOverTheDiagram() throws Exception {
		onEdt(() -> {
			// Zooming in first, so the fit has to set the zoom itself rather than keep the current
			// one.
			CentralAction.getAction(Types.Groesser).actionPerformed(null);
			CentralAction.getAction(Types.FitIntoWindow).actionPerformed(null);
		});
		// Measured in a second event-thread task, after both actions have run.
		onEdt(() -> {
			long hour = 3600 * 1000L;
			// Milliseconds per unit of the current time scale; any type other than hour, weekday
			// or week is counted as 30 days.
			long unit = gantt().getTimeScaleType().equals("hour") ? hour : gantt().getTimeScaleType().equals("weekday") ? 24 * hour
					: gantt().getTimeScaleType().equals("week") ? 7 * 24 * hour : 30 * 24 * hour;
			// The plan spans 4 days and 9 hours, 105 hours. On the weekday scale that is 105 / 24
			// = 4.375 units, times the resolution in mm per unit.
			double planMM = (4 * 24 + 9) * hour / (double) unit * gantt().getTimeScaleResolution();
			// The diagram's share of the width in pixels, turned into mm at the current zoom, with
			// pixels per mm taken as the screen's dots per inch over 25.4. For example, 1000 px
			// with a 30 % table at 96 dpi and zoom 1.0 gives 700 / 3.78 ≈ 185 mm.
			double diagramMM = gantt().getWidth() * (100 - gantt().getDiagramTableWidthPercent()) / 100
					/ (gantt().getDiagramZoomFactor() * java.awt.Toolkit.getDefaultToolkit().getScreenResolution() / 25.4);
			// The 8 mm is the sum of the two gaps, and half a mm either way is allowed.
			assertEquals(diagramMM - 8, planMM, 0.5);
		});
	}

	@Test
	public void d_linksOffAndOn() throws Exception {
		onEdt(() -> {
			ApplicationController.disableLinks();
			// With links off the Gantt has no attribute to draw links from; turning them on sets
			// it back to predecessor.
			assertEquals("", gantt().getLinkSourceNodeBy());
			ApplicationController.enableLinks();
			assertEquals("predecessor", gantt().getLinkSourceNodeBy());
		});
	}

	@Test
	public void e_filterByValueAndRemoveFilter() throws Exception {
		String name = Msp.getNameFromID(Msp.TASK_NAME);
		onEdt(() -> {
			// Filtering the name column by the lower-case value is expected to keep Rohbau; the
			// other three tasks move to the hidden set.
			ApplicationController.filterByValue(name, "rohbau");
			assertEquals(1, taskSet("TASKSET").getEntityCount());
			assertEquals(3, taskSet("HIDDED_TASKSET").getEntityCount());
			ApplicationController.removeFilter();
			assertEquals(4, taskSet("TASKSET").getEntityCount());
		});
	}

	/** A point of the Gantt over the given task's row, as a click would hit it. */
	public static Point pointOnTask(String name) {
		ImpJgantt gantt = gantt();
		// Scans every third pixel row, and every twentieth column from x 5 across the left third
		// of the Gantt. It returns the first point whose entity is a node of the named task and
		// whose attribute there is the name column, or null if that row is not visible. Callers
		// run it on the event thread.
		for (int y = 0; y < gantt.getHeight(); y += 3) {
			for (int x = 5; x < gantt.getWidth() / 3; x += 20) {
				Iterator<?> entities = gantt.identifyEntities(x, y);
				while (entities.hasNext()) {
					NeIEntity entity = (NeIEntity) entities.next();
					if (entity.getEntitySet().getName().equals(gantt.getNodeSetName())
							&& name.equals(((Task) entity.getValue("task data")).getStringField(Msp.TASK_NAME))
							&& Msp.getNameFromID(Msp.TASK_NAME).equals(gantt.identifyEntityAttribute(x, y))) {
						return new Point(x, y);
					}
				}
			}
		}
		return null;
	}

	public static void click(Point point, int modifiers, int count) {
		// The event goes straight to the controller, not through the AWT queue; modifiers choose
		// the button and count makes a double click.
		ApplicationController.getProjectViewController().userHasClickedOnView(new MouseEvent(gantt(),
				MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), modifiers, point.x, point.y, count, false));
	}

	@Test
	public void e2_autoFilterOfAColumnOffersItsValues() throws Exception {
		// Waits until the view is showing and the row is found; the point is held in an
		// AtomicReference for the lambdas below.
		Point entwurf0 = waitFor(() -> ApplicationWindow.getInstance().getProjectView().isShowing() ? pointOnTask("Entwurf") : null);
		AtomicReference<Point> entwurf = new AtomicReference<Point>(entwurf0);
		// a right click just above a row: the column under it gives the values to filter by
		onEdt(() -> click(new Point(entwurf.get().x, Math.max(0, entwurf.get().y - 10)), InputEvent.BUTTON3_MASK, 1));
		// The popup may sit inside the view, in a showing window or in the layered pane, and find
		// checks each of these.
		XJPopupMenu popup = waitFor(() -> find(ApplicationWindow.getInstance().getProjectView(), XJPopupMenu.class, true));
		// Polls until the popup's entries are built and one of them reads Rohbau.
		XCheckedButton rohbau = waitFor(() -> {
			for (XCheckedButton button : all(popup, XCheckedButton.class)) {
				if ("Rohbau".equals(button.getText())) {
					return button;
				}
			}
			return null;
		});
		onEdt(() -> {
			// Choosing the value must filter to that one task and close the popup.
			rohbau.doClick();
			assertEquals(1, taskSet("TASKSET").getEntityCount());
			assertTrue(!popup.isVisible());
			ApplicationController.removeFilter();
			assertEquals(4, taskSet("TASKSET").getEntityCount());
		});
	}

	@Test
	public void e3_doubleClickOnATaskShowsItsDetails() throws Exception {
		AtomicReference<Point> rohbau = new AtomicReference<Point>();
		onEdt(() -> rohbau.set(pointOnTask("Rohbau")));
		// Posted with invokeLater, so the test thread stays free to poll for the dialog even if
		// showing it holds the event handler.
		SwingUtilities.invokeLater(() -> click(rohbau.get(), InputEvent.BUTTON1_MASK, 2));
		TaskDetailsDialog details = waitFor(() -> Components.showing(TaskDetailsDialog.class));
		onEdt(() -> {
			List<String> texts = new ArrayList<String>();
			// Collects the dialog's text fields at any depth; one of them must hold the task name.
			for (JTextField field : all(details, JTextField.class)) {
				texts.add(field.getText());
			}
			assertTrue(texts.toString(), texts.contains("Rohbau"));
			details.dispose();
		});
	}

	@Test
	public void f_filterListKeepsTheMilestonesAndTheirSummary() throws Exception {
		// Copied into a list so entries can be taken by index. The test expects entry 1 to leave
		// two tasks and entry 0 to bring back all four.
		List<Filter> filters = new ArrayList<Filter>(Filter.createFilterList());
		onEdt(() -> ApplicationController.getProjectViewController().changeFilterSelection(filters.get(1)));
		waitFor(() -> taskSet("TASKSET") != null && taskSet("TASKSET").getEntityCount() == 2 ? Boolean.TRUE : null);
		// Under that filter the name column must keep its standard caption.
		onEdt(() -> assertEquals(Msp.getStandardCaption(Msp.TASK_NAME),
				taskSet("TASKSET").getEntityAttributeDisplayName(Msp.getNameFromID(Msp.TASK_NAME))));
		onEdt(() -> ApplicationController.getProjectViewController().changeFilterSelection(filters.get(0)));
		waitFor(() -> taskSet("TASKSET") != null && taskSet("TASKSET").getEntityCount() == 4 ? Boolean.TRUE : null);
	}

	/** Two plans in one view: the links of both stay, not only those of the last one loaded. */
	@Test
	public void g_twoPlansInOneViewKeepTheLinksOfBoth() throws Exception {
		// A second plan with the same tasks and link as the first.
		File second = new File(base, "Bau2.xml");
		Files.copy(new File(base, "Bau.xml").toPath(), second.toPath(), StandardCopyOption.REPLACE_EXISTING);
		ProjectManager manager = ProjectManager.getInstance();
		Collection<Project> projects = new ArrayList<Project>();
		for (File plan : new File[] { new File(base, "Bau.xml"), second }) {
			// Each file goes through the manager in turn: its versions, the first project they
			// list, then that project's loaded plans.
			ConnectionInfoMSP_XML connection = new ConnectionInfoMSP_XML(8, plan.getName(), true, plan.getAbsolutePath());
			Collection<Version> versions = manager.getVersionList(connection);
			projects.addAll(manager.getProject(manager.getProjectList(versions, connection).iterator().next(), connection));
		}
		onEdt(() -> ApplicationController.showProject(projects));
		// Both plans in one view give 8 tasks, and 2 links show that the first plan's link was
		// kept.
		waitFor(() -> taskSet("TASKSET") != null && taskSet("TASKSET").getEntityCount() == 8 ? Boolean.TRUE : null);
		onEdt(() -> assertEquals(2, taskSet("LINKSET").getEntityCount()));
	}

	@Test
	public void h_tasksOfAResourceGoToOutlook() throws Exception {
		// The database built by the Access loader test; Meier's tasks from its first listed
		// project must show as 2 tasks in the view.
		File database = MsAccessLoadTest.createDatabase(new File(base, "neubau.mdb"));
		ConnectionInfoMsAccess connection = new ConnectionInfoMsAccess(7, "Neubau", true, database.getAbsolutePath());
		ProjectManager manager = ProjectManager.getInstance();
		Collection<Version> versions = manager.getVersionList(connection);
		SimpleProject project = manager.getProjectList(versions, connection).iterator().next();
		manager.getResourceList(versions, connection);
		Collection<Project> ofMeier = manager.getTasksByResource("Meier", project, connection);
		onEdt(() -> ApplicationController.showProject(ofMeier));
		waitFor(() -> taskSet("TASKSET") != null && taskSet("TASKSET").getEntityCount() == 2 ? Boolean.TRUE : null);

		// Posted with invokeLater, so the test thread can find the confirmation by its message
		// text and answer Yes.
		SwingUtilities.invokeLater(() -> CentralAction.getAction(Types.ExportToOutlook).actionPerformed(null));
		JOptionPane confirm = waitFor(() -> optionPane(Application.getText("PROJECTVIEW_OUTLOOK_CONFIRM")));
		onEdt(() -> confirm.setValue(Integer.valueOf(JOptionPane.YES_OPTION)));
		// The test expects the helper to leave this log, and reads it only once it holds the
		// closing transfer tag, so a partly written file is not checked.
		File log = new File(base, "PViewer/bin/UpdateOutLook.log");
		String recorded = waitFor(() -> {
			String text = log.isFile() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
			return text.contains("</transfer>") ? text : null;
		});
		assertTrue(recorded, recorded.contains("project.xml"));
		// the resource's task, not the summary above it
		assertTrue(recorded, recorded.contains("name=\"Bau\""));
		assertTrue(recorded, !recorded.contains("name=\"Entwurf\""));
	}

	/** The first component of the type in the container, or in a showing popup when popups is set. */
	private static <T> T find(java.awt.Container container, Class<T> type, boolean popups) {
		// Searches the container first, then each showing window, then the main window's layered
		// pane; returns null when none of them holds the type.
		T found = find(container, type);
		if (found == null && popups) {
			for (Window window : Window.getWindows()) {
				if (window.isShowing()) {
					found = find(window, type);
					if (found != null) {
						return found;
					}
				}
			}
			for (java.awt.Component layered : ApplicationWindow.getInstance().getLayeredPane().getComponents()) {
				if (type.isInstance(layered) && layered.isShowing()) {
					return type.cast(layered);
				}
				if (layered instanceof java.awt.Container && (found = find((java.awt.Container) layered, type)) != null) {
					return found;
				}
			}
		}
		return found;
	}

	/**
	 * Depth-first, keeping every match at any depth in component order; a matching container is
	 * still searched inside.
	 */
	private static <T> List<T> all(java.awt.Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (java.awt.Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof java.awt.Container) {
				found.addAll(all((java.awt.Container) component, type));
			}
		}
		return found;
	}

	/**
	 * Looks only in showing dialogs. The message goes through String.valueOf, so a non-string
	 * message can be matched too, and only a part of it has to match.
	 */
	private static JOptionPane optionPane(String messagePart) {
		for (Window window : Window.getWindows()) {
			if (window.isShowing() && window instanceof javax.swing.JDialog) {
				JOptionPane pane = find((java.awt.Container) window, JOptionPane.class);
				if (pane != null && String.valueOf(pane.getMessage()).contains(messagePart)) {
					return pane;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first match found depth-first, or null if there is none.
	 */
	private static <T> T find(java.awt.Container container, Class<T> type) {
		for (java.awt.Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
			if (component instanceof java.awt.Container) {
				T found = find((java.awt.Container) component, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Runs the condition on the event thread every 100 ms for up to 30 s. Null or an exception
	 * counts as not yet, the first non-null result is returned, and running out of time raises an
	 * AssertionError. It must be called off the event thread, where invokeAndWait throws an Error.
	 */
	public static <T> T waitFor(Callable<T> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			AtomicReference<T> result = new AtomicReference<T>();
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(condition.call());
				} catch (Exception e) {
					// not there yet
				}
			});
			if (result.get() != null) {
				return result.get();
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * Runs synchronously on the event thread; a failed assertion inside comes back wrapped in an
	 * InvocationTargetException, which still fails the test.
	 */
	public static void onEdt(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	public static void copy(Path from, Path to) throws Exception {
		// Files.walk gives a folder before its contents, starting with from itself, so each
		// directory exists before files are copied into it; existing files are replaced.
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				// The relative part is resolved as a string, so it joins onto the target even when
				// the two paths belong to different file systems.
				Path target = to.resolve(from.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(target);
				} else {
					Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
