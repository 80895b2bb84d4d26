/*
 * Reads a project plan from one sheet of an Excel workbook through Apache POI's HSSF classes. A
 * single shared instance, handed out by getInstance, holds the workbook, the column mapping and
 * the selected sheet. The first call must come with a project that has no additional info, so the
 * file is loaded; later calls with additional info reuse that workbook under a new mapping. Row 0
 * is the header that getFieldLocator reads. getTasks turns each later row into a flat Task,
 * getDependencies turns a predecessor column into links, and getViews builds one view. Both tasks
 * and links use the sheet row index as the task ID, so the links point at the right tasks.
 */
package de.belreto.pow.loader.xls;

import de.belreto.pow.configuration.model.UniversalBoolean;
import de.belreto.pow.configuration.model.WepColumn;
import de.belreto.pow.configuration.model.WepTable;
import de.belreto.pow.loader.xls.model.DatenSpalte;
import de.belreto.pow.loader.xls.model.Spaltenzuordnung;
import de.belreto.pow.project.model.Link;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.project.projectview.ProjectView;
import de.belreto.util.msproj.ApvView;
import de.belreto.util.msproj.Msp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class XlsFile
{
    private String fileName;

    /**
     * Column mapping; getFieldLocator pairs it with the header row to find which sheet column
     * feeds which task field.
     */
    private Spaltenzuordnung spaltenzuordnung;

    /**
     * Sheet that every reading method uses; the constructor and refresh set it, falling back to
     * the first sheet when none has the mapped name.
     */
    private HSSFSheet sheet = null;

    private HSSFWorkbook workbook;

    private String sheetName = null;

    /**
     * Shared instance handed out by getInstance; it stays null until a call with a project lacking
     * additional info creates it.
     */
    private static XlsFile xlsFile;

    private XlsFile()
    {
    }

    /**
     * getInstance calls this only when the project has no additional info, so the first branch
     * runs and the mapping and workbook come from the file.
     */
    private XlsFile(String filename, SimpleProject myprojekt)
    {
        this();

        fileName = filename;

        if (myprojekt.getAdditionalInfo() == null)
        {
            this.spaltenzuordnung = ExcelUtil
                    .getSpaltenzuordnungFromFile(fileName);
            this.workbook = ExcelUtil.getHSSFWorkbook(fileName);
        }
        else
        {
            this.spaltenzuordnung = (Spaltenzuordnung) myprojekt
                    .getAdditionalInfo();
        }

        this.sheetName = getSheetName(workbook, spaltenzuordnung);
        this.sheet = workbook.getSheet(sheetName);

        // getSheet gives null when no sheet has that name, so the first sheet is used.
        if (sheet == null)
        {
            sheet = workbook.getSheetAt(0);
        }
    }

    /**
     * Keeps the loaded workbook and file name, takes the new mapping from the project's additional
     * info and picks the sheet the same way the constructor does.
     */
    private void refresh(SimpleProject myprojekt)
    {

        this.spaltenzuordnung = (Spaltenzuordnung) myprojekt
                .getAdditionalInfo();

        this.sheetName = getSheetName(workbook, spaltenzuordnung);

        this.sheet = workbook.getSheet(sheetName);

        if (sheet == null)
        {
            sheet = workbook.getSheetAt(0);
        }
    }

    /**
     * The filename only matters when a new instance is created; with additional info present it is
     * ignored and the existing instance is refreshed, which needs an earlier call that created it.
     */
    public static XlsFile getInstance(String filename, SimpleProject myprojekt)
    {
        if (myprojekt.getAdditionalInfo() == null)
        {
            xlsFile = new XlsFile(filename, myprojekt);
        }
        else
        {
            xlsFile.refresh(myprojekt);
        }
        return xlsFile;
    }

    public Collection<Task> getTasks()
    {
        Collection<Task> tasks = new ArrayList<Task>();
        FieldLocator fieldLocator = getFieldLocator();
        // Data runs from row 1 through getLastRowNum inclusive, since row 0 holds the headers.
        for (int row = 1; row <= sheet.getLastRowNum(); row++)
        {
            Task task = new Task();
            for (DatenSpalte datenSpalte : fieldLocator.getDatenSpalten())
            {
                HSSFRow hssfRow = sheet.getRow(row);
                // This skips only the cell reads, so a missing row still yields a Task holding
                // just its ID, critical flag and outline level.
                if (hssfRow == null)
                    continue;
                HSSFCell cell = hssfRow.getCell(datenSpalte.getSpalte()
                        .getCode().getNo().shortValue());
                // Text fields store the cell as a string; every other mapped field is read as a
                // date.
                if (Msp.isExcelTextField(datenSpalte.getMspExcelId()))
                {
                    task.setField(datenSpalte.getMspExcelId(), ExcelUtil
                            .getCellValueAsString(cell));
                }
                else
                {
                    task.setField(datenSpalte.getMspExcelId(), ajustFinishDate(ExcelUtil
                            .getCellValueAsDate(cell)));
                }
            }
            // Using the row index for both IDs lets getDependencies refer to tasks by row number,
            // e.g. the task built from row 4 has ID 4.
            task.setTaskId(row);
            task.setTaskUniqueId(row);
            // Every task is non-critical and sits at outline level 1, so the plan is flat.
            task.setField(Msp.TASK_CRITICAL, new UniversalBoolean(false));
            task.setOutLineLevel(1);
            tasks.add(task);
        }
        return tasks;
    }



    /**
     * A new locator is built on each call from the header row and the current mapping.
     */
    public FieldLocator getFieldLocator()
    {
        FieldLocator fieldLocator = new FieldLocator(sheet.getRow(0),
                spaltenzuordnung);
        return fieldLocator;
    }
    
    /**
     * Only logs the date and returns it unchanged.
     */
    private Date ajustFinishDate(Date finish)
    {
        System.out.println("Datum: "+finish);
        return finish;
    }
    
    /**
     * A value at exactly midnight becomes 23:59:59.999 of the same day, by adding one day and then
     * taking away one millisecond; any other time is returned as it is.
     */
    private Date ajustFinishDate1(Date finish)
    {
        GregorianCalendar myDate = new GregorianCalendar();
        myDate.setTime(finish);
        if (myDate.get(Calendar.HOUR_OF_DAY) == 0 &&
            myDate.get(Calendar.MINUTE) == 0 &&
            myDate.get(Calendar.SECOND) == 0 &&
            myDate.get(Calendar.MILLISECOND) == 0)
        {
            myDate.add(Calendar.DATE, 1);
            myDate.add(Calendar.MILLISECOND, -1);
            return myDate.getTime();
        }
        return finish;
    }
    

    public Collection<Link> getDependencies()
    {
        Collection<Link> dependencyList = new ArrayList<Link>();
        // Counts across all rows, so link IDs run from 0 in sheet order and don't repeat.
        int linkIndex = 0;
        FieldLocator fieldLocator = getFieldLocator();
        if (fieldLocator.getPredecessorColumn() == null)
        {
            return dependencyList;
        }
        for (int row = 1; row <= sheet.getLastRowNum(); row++)
        {
            HSSFRow hssfRow = sheet.getRow(row);
            if (hssfRow == null)
                continue;
            HSSFCell cell = hssfRow.getCell(
                    fieldLocator.getPredecessorColumn().shortValue());
            String predecessorList = ExcelUtil.getCellValueAsString(cell);
            if (predecessorList != null && predecessorList.length() > 0)
            {
                // Predecessors are ';'-separated row numbers. For example, "3;5" in row 7 gives
                // links 3→7 and 5→7. Each part is trimmed and must then parse as an int; other
                // text makes parseInt throw NumberFormatException, and no links are returned.
                String[] predecessors = predecessorList.split(";");
                for (int predecessorIndex = 0; predecessorIndex < predecessors.length; predecessorIndex++)
                {
                    System.out.println("predecessor = "+predecessors[predecessorIndex]);
                    Link link = new Link();
                    link.setLinkId(linkIndex);
                    link.setCrossProjectLink(false);
                    link.setLinkLag(0);
                    link.setLagUnit(5L);
                    link
                            .setPredecessorId(Integer
                                    .parseInt(predecessors[predecessorIndex].trim()));
                    // The successor is the current row, which matches the task ID getTasks gives
                    // that row.
                    link.setSuccessorId(row);
                    link.setLinkType(1L);
                    dependencyList.add(link);
                    linkIndex += 1;
                }
            }
        }

        return dependencyList;
    }

    /**
     * Returns one entry keyed and named "Excel": the default view with a table listing the sheet's
     * text columns.
     */
    public HashMap<String, ApvView> getViews(FieldLocator fieldLocator)
    {
        HashMap<String, ApvView> views = new HashMap<String, ApvView>();
        ApvView view = ProjectView.getDefaultView();
        view.setWepTable(getWepTable(fieldLocator));
        view.setName("Excel");
        views.put(view.getName(), view);
        return views;
    }

    /**
     * Only text-field columns become table columns, numbered from 1 in mapping order, each with
     * its code name and getBreite value; date columns are left out.
     */
    private WepTable getWepTable(FieldLocator fieldLocator)
    {
        WepTable wepTable = new WepTable();
        wepTable.setName(this.sheetName);
        int index = 1;
        for (DatenSpalte datenSpalte : fieldLocator.getDatenSpalten())
        {
            if (Msp.isExcelTextField(datenSpalte.getMspExcelId()))
            {
                wepTable.addColumn(WepColumn.getTextWepColumn(index++,
                        datenSpalte.getMspExcelId(), datenSpalte.getSpalte()
                                .getCode().getName(), datenSpalte.getSpalte()
                                .getBreite()));
            }
        }
        return wepTable;
    }

    private static String getSheetName(HSSFWorkbook hSSFWorkbook,
            Spaltenzuordnung spaltenzuordnung)
    {
        try
        {
            String sheetName = spaltenzuordnung.getTableName();
            // The index is not used; if reading the table name or this lookup throws a
            // RuntimeException, such as a null mapping, the trace is printed and the first sheet's
            // name is returned.
            hSSFWorkbook.getSheetIndex(sheetName);
            return sheetName;
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            return hSSFWorkbook.getSheetName(0);
        }
    }

}
