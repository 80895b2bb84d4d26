/*
 * Keeps the Gantt task data in step with the spreadsheet column that is given a special meaning
 * such as start, finish, hierarchy, level or predecessors. findDatenSpalte locates the column for
 * an id, garantiereDasDasNeueSpezialFeldInKeinerSpalteSteht turns columns that already hold the
 * new type back into text, löscheDaten clears what a column type fed, and kopiereDaten fills the
 * new type from each task's cell values. Every method works on the "TASKSET" entity set, where
 * each entity carries its Task under "task data", so entity values and Task fields are written
 * together. erzwingeRefreshFürAlleEntities changes a dummy value on every task so that all entries
 * are updated.
 */
package de.belreto.pow.project.projectview.gantt;

import de.belreto.pow.loader.xls.SummaryAndWbsManager;
import de.belreto.pow.loader.xls.model.DatenSpalte;
import de.belreto.pow.loader.xls.model.Hierarchy;
import de.belreto.pow.loader.xls.model.Spalte;
import de.belreto.pow.project.model.Link;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.project.projectview.ProjectView;
import de.belreto.pow.project.projectview.adapter.ProjectAdapter;
import de.belreto.pow.project.projectview.util.JGanttConfiguration;
import de.belreto.pow.util.ImpJgantt;
import de.belreto.util.msproj.Msp;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;

/**
 * Has no state; every method reads and writes only the view, entity sets and columns passed to it.
 */
public class Util {

	private Util() {
		// only static methods
	}

	/**
	 * Sucht zu einer spaltenId die richtige DatenSpalte.
	 * @param mspExcelIdOfCurrentColumn
	 * @param datenSpalten
	 * @return diejenige DatenSpalte welche die mspExcelIdOfCurrentColumn hat.
	 */
	static DatenSpalte findDatenSpalte(Integer mspExcelIdOfCurrentColumn, List<DatenSpalte> datenSpalten) {
		// Start and finish ids are matched by column type, and every other id is matched against
		// each column's getMspExcelId. Both searches return the first match in list order, or null
		// when nothing fits.
		if (Msp.TASK_START.equals(mspExcelIdOfCurrentColumn)) {
			return findDatenSpalteByType(Spalte.Type.START, datenSpalten);
		} else if (Msp.TASK_FINISH.equals(mspExcelIdOfCurrentColumn)) {
			return findDatenSpalteByType(Spalte.Type.FINISH, datenSpalten);
		} else {
			return findDatenSpalteByFieldCode(mspExcelIdOfCurrentColumn, datenSpalten);
		}
	}

	private static DatenSpalte findDatenSpalteByFieldCode(Integer mspExcelIdOfCurrentColumn, List<DatenSpalte> datenSpalten) {
		for (DatenSpalte datenSpalte : datenSpalten) {
			// Each column's MSP/Excel id must be non-null, or equals throws a
			// NullPointerException.
			if (datenSpalte.getMspExcelId().equals(mspExcelIdOfCurrentColumn)) {
				return datenSpalte;
			}
		}
		return null;
	}

	private static DatenSpalte findDatenSpalteByType(Spalte.Type type, List<DatenSpalte> datenSpalten) {
		for (DatenSpalte datenSpalte : datenSpalten) {
			// Each column's type must be non-null for the same reason.
			if (datenSpalte.getSpaltenTyp().equals(type)) {
				return datenSpalte;
			}
		}
		return null;
	}

	/**
	 * Only the fields that the given column's type feeds are reset. When the task set is empty,
	 * the loop does nothing, including the predecessor case.
	 */
	static void löscheDaten(DatenSpalte datenSpalte, ProjectView projectView) {
		NeIEntitySet taskSet = projectView.getJGantt().getAppData().getEntitySet("TASKSET");
		for (int i = 0; i < taskSet.getEntityCount(); i++) {
			NeIEntity entity = taskSet.getEntityAtIndex(i);
			Task task = (Task) entity.getValue("task data");

			switch (datenSpalte.getSpaltenTyp()) {
			case START:
				// Start is cleared in three places, the MSP field, the Gantt date slot and the
				// Task itself, so display, bar and model stay in agreement.
				entity.setValue(Msp.getNameFromID(Msp.TASK_START), null);

				entity.setValue(JGanttConfiguration.TASK_DATE1, null);
				task.setField(Msp.TASK_START, null);
				break;
			case FINISH:
				entity.setValue(Msp.getNameFromID(Msp.TASK_FINISH), null);

				entity.setValue(JGanttConfiguration.TASK_DATE2, null);
				task.setField(Msp.TASK_FINISH, null);
				break;
			case HIRARCHY:
			case LEVEL:
				// Resets the wbs to the position, so the entity at index 2 gets wbs 3.
				entity.setValue("wbs", i + 1);
				break;
			case PREDECESSORS:
				// Empties the whole link set, not only the links of this task.
				projectView.getJGantt().getAppData().getEntitySet("LINKSET").deleteAllEntitySetEntities();
				break;
			default:
				// EGAL
				break;
			}
		}
	}

	/**
	 * Ändert die Spaltentyp der Datenspalten, die auf ein Spezialfeld abgebildet sind, auf
	 * Text, wenn das neue Spezialfeld bereits zugeordnet wurde.
	 */
	static void garantiereDasDasNeueSpezialFeldInKeinerSpalteSteht(Spalte.Type neuerSpaltenTyp,
			List<DatenSpalte> datenSpalten) {
		// Hierarchy and level both produce the wbs, so only one column may hold either of them.
		// Choosing LEVEL also turns an existing HIRARCHY column into TEXT.
		if (neuerSpaltenTyp.equals(Spalte.Type.HIRARCHY) || neuerSpaltenTyp.equals(Spalte.Type.LEVEL)) {
			for (DatenSpalte datenSpalte : datenSpalten) {
				if (datenSpalte.getSpaltenTyp().equals(Spalte.Type.HIRARCHY)
						|| datenSpalte.getSpaltenTyp().equals(Spalte.Type.LEVEL)) {
					// The column keeps its cells but no longer feeds a special field.
					datenSpalte.setSpaltenTyp(Spalte.Type.TEXT);
				}
			}
		} else {
			for (DatenSpalte datenSpalte : datenSpalten) {
				if (datenSpalte.getSpaltenTyp().equals(neuerSpaltenTyp)) {
					datenSpalte.setSpaltenTyp(Spalte.Type.TEXT);
				}
			}
		}
	}

	static void kopiereDaten(ProjectView projectView, Spalte.Type neuerSpaltenTyp,
			Integer mspExcelIdOfCurrentColumn) {
		// Any other type leaves the task data unchanged.
		switch (neuerSpaltenTyp) {
		case START:
		case FINISH:
			aktualisiereDatumsSpalte(projectView, neuerSpaltenTyp, mspExcelIdOfCurrentColumn);
			break;
		case HIRARCHY:
		case LEVEL:
			aktualisiereHierarchieSpalte(projectView, neuerSpaltenTyp, mspExcelIdOfCurrentColumn);
			break;
		case PREDECESSORS:
			aktualisiereVorgängerSpalte(projectView, neuerSpaltenTyp, mspExcelIdOfCurrentColumn);
		default:
			break;
		}
	}

	private static void aktualisiereVorgängerSpalte(ProjectView projectView, Spalte.Type neuerSpaltenTyp,
			Integer mspExcelIdOfCurrentColumn) {
		// The adapter is chosen by the project type of the first project in the view. If the view
		// has no projects, next() throws NoSuchElementException.
		ProjectAdapter myProjectAdapter = ProjectAdapter.getInstance(
				projectView.getProjects().iterator().next().getVersion().getProjectType());
		NeIEntitySet linkSet = projectView.getJGantt().getAppData().getEntitySet("LINKSET");
		// Links are rebuilt from scratch, so links from an earlier predecessor column do not
		// remain.
		linkSet.deleteAllEntitySetEntities();
		NeIEntity templateLink = linkSet.getTemplateEntity();
		NeIEntitySet taskSet = projectView.getJGantt().getAppData().getEntitySet("TASKSET");
		for (int i = 0; i < taskSet.getEntityCount(); i++) {
			NeIEntity entity = taskSet.getEntityAtIndex(i);
			int taskUId = entity.getValueAsInt("taskuniqueid");
			String vorgängerString = entity.getValueAsString(Msp.getNameFromID(mspExcelIdOfCurrentColumn));
			// Entries are separated by ";" and trimmed, and anything that is not an integer, including
			// an empty entry, is skipped. For example "3; 5;x" creates the links 3 to this task and 5
			// to this task.
			String[] vorgängerListe = vorgängerString.split(";");
			for (String vorgänger : vorgängerListe) {
				Integer vorgängerId = null;
				try {
					vorgängerId = Integer.parseInt(vorgänger.trim());
				}
				catch (NumberFormatException e) {
					continue;
				}
				// Every link gets the same fixed lag, lag unit, type and link id. Only the
				// predecessor, the parsed number, and the successor, this task's unique id,
				// differ.
				Link link = new Link();
				link.setLinkLag(0.0);
				link.setLagUnit(5L);
				link.setLinkType(1L);
				link.setLinkId(1L);
				link.setPredecessorId(vorgängerId.intValue());
				link.setSuccessorId(taskUId);
				myProjectAdapter.createLink(null, templateLink, link, linkSet, projectView.getJGantt());
			}
		}
	}

	private static void aktualisiereHierarchieSpalte(ProjectView projectView, Spalte.Type neuerSpaltenTyp,
			Integer mspExcelIdOfCurrentColumn) {
		SummaryAndWbsManager summaryAndWbsManager;
		// HIRARCHY reads dotted values, and LEVEL reads level numbers.
		if (neuerSpaltenTyp.equals(Spalte.Type.HIRARCHY)) {
			summaryAndWbsManager = new SummaryAndWbsManager(Hierarchy.Type.BY_DOTTED_HIERARCHY);
		} else {
			summaryAndWbsManager = new SummaryAndWbsManager(Hierarchy.Type.BY_LEVEL);
		}
		ArrayList<Task> tasks = getTaskListFromEntitySet(projectView);

		// One manager instance sees every task in the natural order of Task, so that order decides
		// how each wbs builds on the values before it.
		Collections.sort(tasks);
		for (Task task : tasks) {
			NeIEntity entity = task.getEntity();
			String hirarchyOrLevelValue = entity.getValueAsString(
					Msp.getNameFromID(mspExcelIdOfCurrentColumn));
			String wbs = summaryAndWbsManager.getWbsAndManageIsSummary(task, hirarchyOrLevelValue);
			entity.setValue("wbs", wbs);
		}
		// The refresh runs before finalizeIsSummary, which completes the summary flags the manager
		// collected during the loop.
		erzwingeRefreshFürAlleEntities(projectView.getJGantt());
		summaryAndWbsManager.finalizeIsSummary();
	}

	private static ArrayList<Task> getTaskListFromEntitySet(ProjectView projectView) {
		ArrayList<Task> tasks = new ArrayList<Task>();
		NeIEntitySet taskSet = projectView.getJGantt().getAppData().getEntitySet("TASKSET");
		for (int i = 0; i < taskSet.getEntityCount(); i++) {
			NeIEntity entity = taskSet.getEntityAtIndex(i);
			Task task = (Task) entity.getValue("task data");
			// Links each Task back to its entity, so the caller can write the results through
			// task.getEntity().
			task.setEntity(entity);
			tasks.add(task);
		}
		return tasks;
	}

	private static void aktualisiereDatumsSpalte(ProjectView projectView, Spalte.Type neuerSpaltenTyp,
			Integer mspExcelIdOfCurrentColumn) {
		NeIEntitySet taskSet = projectView.getJGantt().getAppData().getEntitySet("TASKSET");
		for (int i = 0; i < taskSet.getEntityCount(); i++) {
			NeIEntity entity = taskSet.getEntityAtIndex(i);
			Task task = (Task) entity.getValue("task data");
			// The cell text is parsed as a spreadsheet day number. Empty or non-numeric text gives
			// null, and null then clears the date in all three places.
			String value = entity.getValueAsString(Msp.getNameFromID(mspExcelIdOfCurrentColumn));
			if (neuerSpaltenTyp.equals(Spalte.Type.START)) {
				Date start = getCellValueAsDate(value);
				entity.setValue(Msp.getNameFromID(Msp.TASK_START), start);

				entity.setValue(JGanttConfiguration.TASK_DATE1, start);
				task.setField(Msp.TASK_START, start);
			} else {
				// ajustFinishDate returns its input unchanged, null included.
				Date finish = ajustFinishDate(getCellValueAsDate(value));
				entity.setValue(Msp.getNameFromID(Msp.TASK_FINISH), finish);

				entity.setValue(JGanttConfiguration.TASK_DATE2, finish);
				task.setField(Msp.TASK_FINISH, finish);
			}
		}
	}

	/**
	 * Erzwingt eine Datenaktualisierung für alle Entries
	 */
	static void erzwingeRefreshFürAlleEntities(ImpJgantt jgantt) {
		NeIEntitySet taskSet = jgantt.getAppData().getEntitySet("TASKSET");
		for (int i = 0; i < taskSet.getEntityCount(); i++) {
			NeIEntity entity = taskSet.getEntityAtIndex(i);
			// The milestone flag is recalculated before the refresh so that the update shows the
			// current dates.
			prüfeAufMeilenstein(entity);
			Integer dummyValue = (Integer) entity.getValue(JGanttConfiguration.TASK_UPDATE_DUMMY);
			// The dummy always changes: null becomes 0, 5 becomes 6, 100 becomes 101, and 101
			// wraps to 0, so the counter stays within 0 to 101.
			if (dummyValue != null && dummyValue <= 100) {
				entity.setValue(JGanttConfiguration.TASK_UPDATE_DUMMY, dummyValue + 1);
			} else {
				entity.setValue(JGanttConfiguration.TASK_UPDATE_DUMMY, 0);
			}
		}
	}

	private static void prüfeAufMeilenstein(NeIEntity entity) {
		Date start = (Date) entity.getValue(Msp.getNameFromID(Msp.TASK_START));
		Date finish = (Date) entity.getValue(Msp.getNameFromID(Msp.TASK_FINISH));
		// When either date is missing, the milestone flag keeps its previous value.
		if (start != null && finish != null) {
			Task task = (Task) entity.getValue("task data");
			// A task is a milestone only when start and finish are equal to the millisecond.
			task.setField(Msp.TASK_MILESTONE, Boolean.valueOf(start.getTime() == finish.getTime()));
		}
	}

	/**
	 * Konvertiert eine Eingabe (value) welche die Daten eines Spreadsheet-Feldes darstellt zu einen {@link Date}
	 */
	public static Date getCellValueAsDate(String value) {
		try {
			// A comma is treated as the decimal separator, so "45000,5" is parsed as 45000.5, a
			// day number plus half a day, which is noon of that day. Null or empty text returns
			// null.
			if (value != null && value.length() != 0) {
				return HSSFDateUtil.getJavaDate(Double.parseDouble(value.replace(',', '.')));
			}
		}
		catch (NumberFormatException e) {
			// Non-numeric text prints the stack trace and falls through to return null.
			e.printStackTrace();
		}
		return null;
	}

	private static Date ajustFinishDate(Date finish) {
		if (finish == null) {
			return null;
		}
		return finish;
	}

	// Verschiebt ein Ende um Mitternacht auf die letzte Millisekunde desselben Tages
	@SuppressWarnings("unused")
	private static Date ajustFinishDate1(Date finish) {
		// A null finish stays null.
		if (finish == null) {
			return null;
		} else {
			GregorianCalendar myDate = new GregorianCalendar();
			myDate.setTime(finish);
			// For example, 00:00:00.000 becomes 23:59:59.999 of the same day by adding one day and
			// subtracting one millisecond. Any other time of day is returned unchanged.
			if ((myDate.get(Calendar.HOUR_OF_DAY) == 0)
					&& (myDate.get(Calendar.MINUTE) == 0)
					&& (myDate.get(Calendar.SECOND) == 0)
					&& (myDate.get(Calendar.MILLISECOND) == 0)) {
				myDate.add(Calendar.DATE, 1);
				myDate.add(Calendar.MILLISECOND, -1);
				return myDate.getTime();
			} else {
				return finish;
			}
		}
	}
}
