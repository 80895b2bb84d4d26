/*
 * Writes a small .xls sheet with Apache POI, stores a column mapping in the file's custom
 * properties under ExcelUtil.APV_FORMAT_KEY, and loads the file through the version list, the
 * version's DAO and its project. It checks that only the mapped columns reach the tasks and that
 * the predecessor column yields a link. A second test serializes mappings and reads them back,
 * including a malformed string and a mapping by column number.
 */
package de.belreto.pow.loader.xls;

import static org.junit.Assert.assertEquals;

import de.belreto.pow.loader.xls.model.Reference;
import de.belreto.pow.loader.xls.model.Spalte;
import de.belreto.pow.loader.xls.model.Spaltenzuordnung;
import de.belreto.pow.project.dao.ProjectDAOAbstract;
import de.belreto.pow.project.model.Link;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.project.model.Version;
import de.belreto.pow.project.util.POIFS_PropertyManager;
import de.belreto.util.msproj.Msp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 5c: an Excel sheet opened with the column mapping stored in the file (APV#Format).
 */
public class ExcelLoadTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Cell i of the row takes values[i]; numbers are written as numeric cells via doubleValue,
	 * everything else is cast to String, so a value of any other type throws ClassCastException.
	 */
	private static void row(HSSFSheet sheet, int no, Object... values) {
		HSSFRow row = sheet.createRow(no);
		for (int i = 0; i < values.length; i++) {
			if (values[i] instanceof Number) {
				row.createCell(i).setCellValue(((Number) values[i]).doubleValue());
			} else {
				row.createCell(i).setCellValue((String) values[i]);
			}
		}
	}

	@Test
	public void loadsTheMappedColumnsAndThePredecessors() throws Exception {
		File file = new File(folder.getRoot(), "plan.xls");
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet("Plan");
		// the sheet's columns stand in another order than the mapping's
		row(sheet, 0, "Vorgänger", "Kostenstelle", "Name", "Anfang", "Ende");
		// The first data row leaves its predecessor cell empty, and the values in the date columns
		// go in as numeric cells.
		row(sheet, 1, "", "K1", "Entwurf", 45355, 45356);
		// The "1" in the predecessor column points the second row at the first, which the link
		// assertions at the end check as 1 to 2.
		row(sheet, 2, "1", "K2", "Bau", 45357, 45358);
		try (FileOutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
		Spaltenzuordnung mapping = new Spaltenzuordnung("Bau", "Plan", new Reference(Reference.Type.BY_NAME), true);
		mapping.addSpalte("Name", Spalte.Type.TEXT, 50D);
		mapping.addSpalte("Anfang", Spalte.Type.START, 20D);
		mapping.addSpalte("Ende", Spalte.Type.FINISH, 20D);
		mapping.addSpalte("Vorgänger", Spalte.Type.PREDECESSORS, 10D);
		// The mapping is put into the file before the connection is opened, because the load reads
		// the mapping stored in the file.
		POIFS_PropertyManager.setCustomProperty(file.getAbsolutePath(), ExcelUtil.APV_FORMAT_KEY, mapping.getSerialized());

		ConnectionInfoExcel connection = new ConnectionInfoExcel(1, "Plan", true, file.getAbsolutePath());
		List<Version> versions = new ArrayList<Version>(ProjectDAOAbstract.getVersionList(connection));
		ProjectDAOAbstract dao = ProjectDAOAbstract.getDAO(versions.get(0));
		SimpleProject project = dao.getProjectList(connection).iterator().next();
		List<Task> tasks = new ArrayList<Task>(dao.getTasks(project, connection));

		assertEquals(2, tasks.size());
		// the mapped columns, in the mapping's order; the unmapped Kostenstelle is not loaded
		assertEquals("Entwurf", tasks.get(0).getStringField(Msp.EXCEL_TASK_TEXT01));
		// Text fields are numbered by the mapping's order, not the sheet's: Name is 1, Anfang 2,
		// Ende 3, Vorgänger 4. With four mapped columns, field 5 holds nothing, and the numeric
		// cell 45355 arrives as its plain digits.
		assertEquals("45355", tasks.get(0).getStringField(Msp.getEXCEL_TASK_TEXT_ID(2)));
		assertEquals("Bau", tasks.get(1).getStringField(Msp.EXCEL_TASK_TEXT01));
		assertEquals("45358", tasks.get(1).getStringField(Msp.getEXCEL_TASK_TEXT_ID(3)));
		assertEquals(null, tasks.get(1).getField(Msp.getEXCEL_TASK_TEXT_ID(5)));

		List<Link> links = new ArrayList<Link>(dao.getDependencies(project, connection));
		assertEquals(1, links.size());
		assertEquals(1, links.get(0).getPredecessorId());
		assertEquals(2, links.get(0).getSuccessorId());
	}

	@Test
	public void aMappingSurvivesItsSerializedForm() {
		Spaltenzuordnung mapping = new Spaltenzuordnung("Bau", "Plan", new Reference(Reference.Type.BY_NAME), true);
		mapping.addSpalte("Anfang", Spalte.Type.START, 20D);
		mapping.addSpalte("Gliederung", Spalte.Type.HIRARCHY, 15D);
		// Columns come back in the order they were added, so index 1 is the HIRARCHY column added
		// second.
		Spaltenzuordnung read = Spaltenzuordnung.deserialize(mapping.getSerialized());
		assertEquals("Bau", read.getName());
		assertEquals("Plan", read.getTableName());
		assertEquals(2, read.getColumns().size());
		assertEquals(Spalte.Type.HIRARCHY, read.getColumns().get(1).getType());
		assertEquals("Gliederung", read.getColumns().get(1).getCode().getName());
		// a file without a valid mapping gets the default one
		assertEquals("Default", Spaltenzuordnung.deserialize("kein Format").getName());
		// a mapping by column number keeps each column's number
		Spaltenzuordnung byIndex = new Spaltenzuordnung("Nr", "Plan", new Reference(Reference.Type.BY_INDEX), true);
		// The column is added straight to the list with number 3 instead of through addSpalte, and
		// the serialized form must keep that number.
		byIndex.getColumns().add(new Spalte(byIndex.getDefaultColumnCode(), 3, "Ende", Spalte.Type.FINISH, 20D));
		assertEquals(Integer.valueOf(3), Spaltenzuordnung.deserialize(byIndex.getSerialized()).getColumns().get(0).getCode().getNo());
	}
}
