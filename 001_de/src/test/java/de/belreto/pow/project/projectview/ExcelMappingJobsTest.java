/*
 * Drives the full application window on an Excel sheet that it writes itself: the class opens the
 * window once with the file as its argument, and the tests act on that shared window in name
 * order. So a0_ runs before a_, because the digit 0 sorts before the underscore, and a_ runs
 * before b_. The tests check that the finish column shows dates, map Beginn as start through the
 * view's popup and write the mapping into the file, then save the view's mapping as a template and
 * delete it in the templates dialog.
 */
package de.belreto.pow.project.projectview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.action.CentralAction;
import de.belreto.pow.action.CentralAction.Types;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.loader.xls.ExcelUtil;
import de.belreto.pow.loader.xls.model.Spalte;
import de.belreto.pow.loader.xls.model.Spaltenzuordnung;
import de.belreto.pow.project.dialog.SpaltenzuordnungDialog;
import de.belreto.pow.util.ImpJgantt;
import de.belreto.util.msproj.Msp;
import de.telrivan.common.intface.NeIEntity;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 28 and 29: in the view of an Excel sheet, a column is mapped from its popup (start) and
 * the mapping is written into the file (APV#Format) or kept as a template. Needs a display
 * (xvfb-run).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExcelMappingJobsTest {

	/**
	 * Set in openSheet and read by the tests; the mapping that a_ writes into it stays there for
	 * the later tests.
	 */
	private static File sheetFile;

	@BeforeClass
	public static void openSheet() throws Exception {
		File base = ProjectViewJobsTest.workingFolder();
		sheetFile = new File(base, "Termine.xls");
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet("Termine");
		// Header cells and the name column are written as text, every other cell as a number
		// parsed from the string, so Beginn and Ende hold numeric cells.
		String[][] rows = { { "Name", "Beginn", "Ende" }, { "Entwurf", "45355", "45356" }, { "Rohbau", "45357", "45359" } };
		for (int r = 0; r < rows.length; r++) {
			HSSFRow row = sheet.createRow(r);
			for (int c = 0; c < rows[r].length; c++) {
				if (r > 0 && c > 0) {
					row.createCell(c).setCellValue(Double.parseDouble(rows[r][c]));
				} else {
					row.createCell(c).setCellValue(rows[r][c]);
				}
			}
		}
		try (FileOutputStream out = new FileOutputStream(sheetFile)) {
			workbook.write(out);
		}
		SwingUtilities.invokeLater(() -> ApplicationWindow.main(new String[] { sheetFile.getAbsolutePath() }));
		// Waits until both data rows are in the task set and the project view shows, so no test
		// starts against a half-opened window.
		ProjectViewJobsTest.waitFor(() -> ProjectViewJobsTest.taskSet("TASKSET") != null
				&& ProjectViewJobsTest.taskSet("TASKSET").getEntityCount() == 2
				&& ApplicationWindow.getInstance().getProjectView().isShowing() ? Boolean.TRUE : null);
	}

	@AfterClass
	public static void closeWindow() throws Exception {
		ProjectViewJobsTest.closeWindow();
	}

	/** A point over the cell that shows the value. */
	private static Point pointOnValue(String value) {
		ImpJgantt gantt = ApplicationWindow.getInstance().getProjectView().getJGantt();
		// Samples the left half of the chart every 10 pixels across from x 5 and every 3 pixels
		// down. At each point it compares each entity's value under that point's attribute and
		// returns the first match, or null when no sampled point matches.
		for (int y = 0; y < gantt.getHeight(); y += 3) {
			for (int x = 5; x < gantt.getWidth() / 2; x += 10) {
				Iterator<?> entities = gantt.identifyEntities(x, y);
				String attribute = gantt.identifyEntityAttribute(x, y);
				// A point over no attribute, or over an empty one, is skipped without looking at
				// its entities.
				while (entities.hasNext() && attribute != null && attribute.length() > 0) {
					if (value.equals(((NeIEntity) entities.next()).getValueAsString(attribute))) {
						return new Point(x, y);
					}
				}
			}
		}
		return null;
	}

	/** Job 5c: the default-named "Ende" column shows the finish dates right after opening, not the serial numbers. */
	@Test
	public void a0_theFinishColumnShowsDatesRightAfterOpening() throws Exception {
		assertNotNull(ProjectViewJobsTest.waitFor(() -> pointOnValue("Entwurf")));
		// The number 45356 must not be on screen at all, since the Ende column is expected to
		// render it as a date.
		assertNull(pointOnValue("45356"));
	}

	@Test
	public void a_aColumnMappedAsStartIsWrittenIntoTheFile() throws Exception {
		Point beginn = ProjectViewJobsTest.waitFor(() -> pointOnValue("45355"));
		// A right-button click ten pixels above the found value, clamped at 0, opens the column's
		// popup. The two actions then run in one event-thread task: the first marks the column as
		// start, the second writes the view's mapping into the file.
		ProjectViewJobsTest.onEdt(() -> ApplicationWindow.getInstance().getProjectView().getController()
				.userHasClickedOnView(new MouseEvent(ApplicationWindow.getInstance().getProjectView().getJGantt(),
						MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), InputEvent.BUTTON3_MASK, beginn.x,
						Math.max(0, beginn.y - 10), 1, false)));
		ProjectViewJobsTest.onEdt(() -> {
			CentralAction.getAction(Types.ExcelAnfang).actionPerformed(null);
			CentralAction.getAction(Types.ExcelAnsichtSchreiben).actionPerformed(null);
		});
		// The mapping is read back from the file itself, not from the view, and Beginn is looked
		// up by column name.
		Spaltenzuordnung written = ExcelUtil.getSpaltenzuordnungFromFile(sheetFile.getAbsolutePath());
		Spalte.Type typeOfBeginn = null;
		for (Spalte spalte : written.getColumns()) {
			if ("Beginn".equals(spalte.getCode().getName())) {
				typeOfBeginn = spalte.getType();
			}
		}
		assertEquals(Spalte.Type.START, typeOfBeginn);
		// the column shows the task's start as a date, not as its text, also after the view reloads
		ProjectViewJobsTest.onEdt(() -> ApplicationWindow.getInstance().getProjectView().getController().reloadProject());
		ProjectViewJobsTest.onEdt(() -> assertEquals(Date.class, ProjectViewJobsTest.taskSet("TASKSET").getEntityAtIndex(0)
				.getValue(Msp.getNameFromID(Msp.TASK_START)).getClass()));
	}

	/** Job 29: the view's mapping saved as a template, listed in the templates dialog and deleted there. */
	@Test
	public void b_aSavedTemplateIsListedAndDeleted() throws Exception {
		// Started with invokeLater, so this thread stays free to find and answer the JOptionPane
		// once it shows.
		SwingUtilities.invokeLater(() -> CentralAction.getAction(Types.ExcelSpaltenzuordnungSpeichern).actionPerformed(null));
		JOptionPane input = ProjectViewJobsTest.waitFor(() -> showing(JOptionPane.class));
		ProjectViewJobsTest.onEdt(() -> {
			input.setInputValue("Termin-Vorlage");
			// Setting the value to OK_OPTION closes the option pane as if OK were pressed, with
			// the name given through setInputValue.
			input.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
		});
		ProjectViewJobsTest.waitFor(() -> names().contains("Termin-Vorlage") ? Boolean.TRUE : null);

		SwingUtilities.invokeLater(() -> CentralAction.getAction(Types.ManageExcelTemplates).actionPerformed(null));
		SpaltenzuordnungDialog dialog = ProjectViewJobsTest.waitFor(() -> showing(SpaltenzuordnungDialog.class));
		ProjectViewJobsTest.onEdt(() -> {
			JTable table = find(dialog, JTable.class);
			for (int row = 0; row < table.getRowCount(); row++) {
				if ("Termin-Vorlage".equals(table.getValueAt(row, 0))) {
					table.setRowSelectionInterval(row, row);
				}
			}
			assertEquals("Termin-Vorlage", dialog.getSelctedSpaltenzuordnung().getName());
			assertEquals(dialog.getSelctedSpaltenzuordnung().getTableName(), table.getValueAt(table.getSelectedRow(), 1));
			// Deletion takes the row just selected; the ConfigManager's template list must no
			// longer hold the name right afterwards.
			dialog.deleteSpaltenzuordnung();
			assertFalse(names().contains("Termin-Vorlage"));
			dialog.dispose();
		});
	}

	private static List<String> names() {
		List<String> names = new ArrayList<String>();
		for (Spaltenzuordnung template : ConfigManager.getInstance().getExcelSpaltenzuordnungen()) {
			names.add(template.getName());
		}
		return names;
	}

	/**
	 * Searches only showing windows, in Window.getWindows order; a window of the type itself is
	 * taken first, otherwise the first matching component inside it.
	 */
	private static <T> T showing(Class<T> type) {
		for (Window window : Window.getWindows()) {
			if (window.isShowing()) {
				if (type.isInstance(window)) {
					return type.cast(window);
				}
				T found = find(window, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Depth-first in component order: it searches each container child fully before its next
	 * sibling and returns the first component of the type, or null if there is none.
	 */
	private static <T> T find(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = find((Container) component, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
