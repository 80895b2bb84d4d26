/*
 * Adapts the Gantt view to projects loaded from spreadsheets. It reads bar-style exceptions from
 * the underlying MPP Gantt view, copies task values into view entities column by column, and
 * derives JGantt WBS values from a hierarchy column. The data-column list of the FieldLocator
 * given to the constructor is shared state. Retyping a column as start or finish rebuilds the
 * selected view's WepTable from that list. The current mapping can be captured with live positions
 * and widths and stored in the ConfigManager.
 */
package de.belreto.pow.project.projectview.gantt;

import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.model.Field;
import de.belreto.pow.configuration.model.WepColumn;
import de.belreto.pow.configuration.model.WepTable;
import de.belreto.pow.loader.xls.FieldLocator;
import de.belreto.pow.loader.xls.XlsIsSummaryManager;
import de.belreto.pow.loader.xls.model.DatenSpalte;
import de.belreto.pow.loader.xls.model.Hierarchy;
import de.belreto.pow.loader.xls.model.Reference;
import de.belreto.pow.loader.xls.model.Spalte;
import de.belreto.pow.loader.xls.model.Spaltenzuordnung;
import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.project.projectview.ProjectView;
import de.belreto.pow.project.projectview.util.ProjectViewUtility;
import de.belreto.util.msproj.ApvView;
import de.belreto.util.msproj.Msp;
import de.belreto.util.msproj.mpp.Mpp12View;
import de.telrivan.common.intface.NeIEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sf.mpxj.mpp.GanttBarStyleException;
import net.sf.mpxj.mpp.GanttChartView;

/**
 * Class to handle excel-specific tasks of the viewing of projects.
 */
public class TaskViewManagerXls implements TaskViewManager {

    private GanttChartView ganttChartView;

    // backward link
    private ApvView apvView;

    // this map is just for the bar styles: maps task unique id to exception
    private HashMap<Integer, GanttBarStyleException> specialBarStylesForTasks;

    // utility for common tasks
    private JGanttUtilityXls jGanttUtility;
    /**
     * Supplies the data columns used by the column methods; calculateJGanttWBS uses the project's
     * own locator instead.
     */
    private FieldLocator fieldLocator;

    /**
    * Create a new instance
    */
    public TaskViewManagerXls(ApvView apvView, FieldLocator fieldLocator) {
        jGanttUtility = new JGanttUtilityXls();
        this.fieldLocator = fieldLocator;
        this.apvView = apvView;
        // apvView must be an Mpp12View whose view is a GanttChartView, otherwise the constructor
        // throws a ClassCastException.
        ganttChartView = (GanttChartView) ((Mpp12View) apvView).getView();

        specialBarStylesForTasks = new HashMap<Integer, GanttBarStyleException>();
        try {
            GanttBarStyleException barStyleExceptions[] = ganttChartView.getBarStyleExceptions();
            for (GanttBarStyleException ex : barStyleExceptions) {
                // Keyed by task unique ID, so a later exception for the same task replaces an
                // earlier one.
                specialBarStylesForTasks.put(ex.getTaskUniqueID(), ex);
            }
        } catch (RuntimeException e) {
            // A null map marks that no exceptions could be read; handleSpecialBars then does
            // nothing.
            specialBarStylesForTasks = null;
        }
    }

    public void setViewFields(NeIEntity entity, Task task) {

        // Values are written in the column order of the view's table, each under the MSP field
        // name of the column's key.
        for (WepColumn col : apvView.getWepTable().getColumns()) {
            Field f = col.getKey();
            String suf = "";

            // special handling for percent fields: Add a percent sign
            if (f.getMspNew() == Msp.TASK_PERCENT_COMPLETE) {
                suf = "%";
            }

            // Only percent complete gets a suffix, so a value of 40 is stored as the string "40%";
            // other fields are passed on exactly as getField returns them.
            entity.setValue(Msp.getNameFromID(f.getMspNew()), suf.length() == 0 ? task.getField(f.getMspNew()) : task.getField(f.getMspNew()) + suf);
            System.out.println("kkkk " + task.getField(f.getMspNew()) + suf);
        }
    }

    /**
     * Sets the special bar of the task if a bar style exception exists for it.
     */
    public void handleSpecialBars(Task task) {

        // The map is null only when reading the exceptions failed in the constructor.
        if (specialBarStylesForTasks == null) {
            return;
        }

        // get style exception for current task
        GanttBarStyleException style = specialBarStylesForTasks.get(task.getTaskUniqueId());

        if (style != null) {
            // Tasks without an exception keep their current special bar untouched.
            task.getSpecialBar().set(style.getBarStyleIndex());
        }
    }

    /**
    * Calculate the wbs needed by JGantt for every task and update the summary flags.
    * The tasks are processed in the order of the list.
    */
    public void calculateJGanttWBS(ArrayList<Task> tasks, Project project, int parentTaskId) {

        // The project's locator decides the hierarchy here, not the instance field.
        FieldLocator fdl = project.getFieldLocator();
        XlsIsSummaryManager isSummaryManager = new XlsIsSummaryManager();

        // One running counter per depth, shared across the whole loop, so depths 0 to 255 can be
        // indexed.
        int[] wbsLevels = new int[256];

        // Wir finden die Hirarchie
        Hierarchy.Type hirarchyType = fdl.getHierarchyType();
        DatenSpalte hirarchyField = fdl.getHierarchieSpalte();

        Integer hirarchyFieldId = null;
        // Without a hierarchy column every task gets depth 0 and the list stays flat.
        if (hirarchyField == null) {
            hirarchyType = Hierarchy.Type.NOT_FOUND;
        } else {
            hirarchyFieldId = hirarchyField.getMspExcelId();
        }

        for (Task t : tasks) {
            int myLevel;

            switch (hirarchyType) {
                case BY_LEVEL: {
                    int lvl = t.getIntegerField(hirarchyFieldId);
                    // A level of 3 gives depth 2; levels of 0 or below are clamped to depth 0.
                    myLevel = Math.max(0, lvl - 1); // Levels start at 1
                }
                break;
                case BY_DOTTED_HIERARCHY: {
                    // The dot is escaped because split takes a regex; "1.2.3" gives 3 parts and
                    // depth 2, while "1.2." drops the trailing empty part and gives depth 1.
                    String[] wbs = t.getStringField(hirarchyFieldId).split("\\.");
                    myLevel = wbs.length - 1;
                }
                break;
                default:
                    myLevel = 0;
                    break;
            }

            // The counters carry over from task to task, so the WBS depends on the list order.
            t.setJGanttWBS(ProjectViewUtility.getNextWbs(wbsLevels, myLevel));

            isSummaryManager.manageIsSummary(t);
        }

        // Must run once after every task has been passed to manageIsSummary.
        isSummaryManager.finalizeIsSummary();
    }

    public void assignViewAndTable(ProjectView projectView) {
        jGanttUtility.assignViewAndTable(projectView);
    }

    public void assignTitleAndWidthOfColumns(ProjectView projectView, ApvView apvView) {
        // This first pass uses the columns as they were before the start and finish columns are
        // retyped.
        jGanttUtility.assignTitleAndWidthOfColumns(projectView.getJGantt(), apvView);
        anfangUndEndeSpaltenAnpassen(projectView);
        // The start and finish columns now read the task's dates: hand the changed columns on.
        jGanttUtility.assignTitleAndWidthOfColumns(projectView.getJGantt(), apvView);

        // Runs only after the second pass, so the columns are final.
        Util.erzwingeRefreshFürAlleEntities(projectView.getJGantt());

        // Set the hierarchy column according to the current column configuration.
        setTableHierarchyColumn(projectView);

        // Called last, after the columns and the hierarchy column are set.
        projectView.getController().zeitbereichAnpassen();
    }

    public void traverseTasks(Collection<Project> projects) {
    }

    /**
     * Führt für die Spalten "Anfang" und "Ende" die Anpassung der Spalte durch
     * @param projectViewController
     */
    private void anfangUndEndeSpaltenAnpassen(ProjectView projectViewController) {
        // The check uses the type of the underlying Spalte; spalteAnpassen then turns the column's
        // id into its MSP name and back into an id.
        for (DatenSpalte s : fieldLocator.getDatenSpalten()) {
            if (s.getSpalte().getType().equals(Spalte.Type.START)) {
                this.spalteAnpassen(Spalte.Type.START, Msp.getNameFromID(s.getMspExcelId()), projectViewController);
            }
            if (s.getSpalte().getType().equals(Spalte.Type.FINISH)) {
                this.spalteAnpassen(Spalte.Type.FINISH, Msp.getNameFromID(s.getMspExcelId()), projectViewController);
            }
        }
    }

    public void spalteAnpassen(Spalte.Type neuerSpaltenTyp, String currentFieldCode, ProjectView projectViewController) {
        int currentFieldId = Msp.getIdFromName(currentFieldCode);
        // The column is looked up by the id derived from the field code.
        DatenSpalte datenSpalte = Util.findDatenSpalte(currentFieldId, fieldLocator.getDatenSpalten());
        // Löscht ggf. alle Daten in den Projekten für das Feld.
        Util.löscheDaten(datenSpalte, projectViewController);

        // Zunächst auf Text setzen, dann den neuen Typ aus allen Spalten entfernen und erst danach zuweisen.
        datenSpalte.setSpaltenTyp(Spalte.Type.TEXT);
        Util.garantiereDasDasNeueSpezialFeldInKeinerSpalteSteht(neuerSpaltenTyp, fieldLocator.getDatenSpalten());
        datenSpalte.setSpaltenTyp(neuerSpaltenTyp);
        // Data is copied only after the new type has been assigned.
        Util.kopiereDaten(projectViewController, neuerSpaltenTyp, currentFieldId);

        // The selected view's table is rebuilt from every data column, not only the changed one.
        this.updateWepTable(fieldLocator, projectViewController.getSelectedView().getWepTable(), projectViewController);
    }

    private WepTable updateWepTable(FieldLocator fieldLocator, WepTable wepTable, ProjectView projectViewController) {
        // The old columns are dropped first, so the table ends up with exactly one column per data
        // column.
        wepTable.getColumns().clear();
        int spaltenNummber = 1;
        for (DatenSpalte datenSpalte : fieldLocator.getDatenSpalten()) {
            int spaltenPosition = spaltenNummber - 1;  // Sonst leider 0 Basiert.
            // The width is read from the current JGantt table at the same index, so the locator's
            // list order must match the table's column order.
            double spaltenBreite = projectViewController.getJGantt().getTableColumnWidths(spaltenPosition);
            Integer mspid = null;
            // Start and finish columns read the task's own dates: a column typed FINISH gets
            // Msp.TASK_FINISH whatever its Excel id is.
            if (datenSpalte.getSpaltenTyp().equals(Spalte.Type.START)) {
                mspid = Msp.TASK_START;
            } else if (datenSpalte.getSpaltenTyp().equals(Spalte.Type.FINISH)) {
                mspid = Msp.TASK_FINISH;
            } else {
                mspid = datenSpalte.getMspExcelId();
            }
            // Post-increment: the first column gets number 1 and the width read from position 0.
            wepTable.addColumn(WepColumn.getTextWepColumn(spaltenNummber++, mspid, datenSpalte.getSpalte().getCode().getName(), spaltenBreite));
        }
        return wepTable;

    }

    public void createSpaltenzuordnung(String name, ProjectView projectView) {
        Spaltenzuordnung spaltenzuordnung = getAktuelleSpaltenzuordnung(name, projectView);
        List<Spaltenzuordnung> spaltenzuordnungen = ConfigManager.getInstance().getExcelSpaltenzuordnungen();
        // The new mapping is appended to the stored list, and the whole list is written back.
        spaltenzuordnungen.add(spaltenzuordnung);
        ConfigManager.getInstance().setExcelSpaltenzuordnung(spaltenzuordnungen);
    }

    public Spaltenzuordnung getAktuelleSpaltenzuordnung(String name, ProjectView projectView) {
        List<DatenSpalte> datenSpalten = fieldLocator.getDatenSpalten();
        // Positions and widths must be read before sorting, because they are fetched by index in
        // the table's current order.
        bestimeDieSpaltenPositionen(datenSpalten, projectView);
        // Sorts the list returned by the locator directly, using the natural ordering of
        // DatenSpalte.
        Collections.sort(datenSpalten);
        String dateinamenReferenz = "";
        Spaltenzuordnung spaltenzuordnung = new Spaltenzuordnung(name, fieldLocator.getSpaltenzuordnung().getTableName(), new Reference(dateinamenReferenz), false);
        System.out.println("--ö--"+spaltenzuordnung);
        for (DatenSpalte datenSpalte : datenSpalten) {
            // Each column is added with its code name, its type and the width captured above.
            spaltenzuordnung.addSpalte(datenSpalte.getSpalte().getCode().getName(), datenSpalte.getSpaltenTyp(), datenSpalte.getSpalte().getBreite());
        }
        System.out.println("--ö--"+spaltenzuordnung);
        System.out.println(spaltenzuordnung.getSerialized());
        return spaltenzuordnung;
    }

    private void bestimeDieSpaltenPositionen(List<DatenSpalte> datenSpalten, ProjectView projectViewController) {
        int spaltenNummber = 0;
        for (DatenSpalte spalte : datenSpalten) {
            // Stores the view index the table reports for column i, so columns the user has moved
            // keep their displayed position.
            spalte.setPosition(projectViewController.getJGantt().getTable().getColumnViewIndex(spaltenNummber));
            spalte.getSpalte().setBreite(projectViewController.getJGantt().getTableColumnWidths(spaltenNummber++));
        }
    }

    /**
     * Setzt die Hierarchie-Spalte der View anhand der ersten eingerückten Textspalte
     * der aktuellen Spaltenkonfiguration; gibt es keine, wird 0 gesetzt.
     */
    public void setTableHierarchyColumn(ProjectView projectView) {
        for (DatenSpalte spalte : fieldLocator.getDatenSpalten()) {
            if (spalte.getSpaltenTyp().equals(Spalte.Type.INDENDED_TEXT)) {
                // Only the first indented-text column counts; an id of 10003, for example, sets
                // column 3.
                projectView.getJGantt().setTableHierarchyColumn(spalte.getMspExcelId() - 10000);
                return;
            }

        }
        // in der aktuellen Spaltenkonfiguration gibt es keine Hierarchie.
        projectView.getJGantt().setTableHierarchyColumn(0);
    }

}
