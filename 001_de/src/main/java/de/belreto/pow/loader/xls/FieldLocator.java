/*
 * Works out, from an Excel header row and a column mapping, which columns to load and where the
 * hierarchy or level and predecessor data sit. The constructor indexes header texts by cell number
 * and, when the mapping refers to columns by name, resolves those names to numbers. It then finds
 * the hierarchy and predecessor columns and only then builds the data column list, because each
 * step reads numbers or fields set by the one before. The mapping passed in is changed in place.
 */
package de.belreto.pow.loader.xls;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.loader.xls.model.DatenSpalte;
import de.belreto.pow.loader.xls.model.Hierarchy;
import de.belreto.pow.loader.xls.model.Reference;
import de.belreto.pow.loader.xls.model.Spalte;
import de.belreto.pow.loader.xls.model.Spaltenzuordnung;
import de.belreto.util.msproj.Msp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Category;
import org.apache.poi.hssf.usermodel.HSSFRow;

public class FieldLocator {
	static Category log = Category.getInstance(FieldLocator.class.getName());


	private Spaltenzuordnung spaltenzuordnung;



	/**
	 * Maps header text to cell number. A text seen twice keeps its later number, and empty cells
	 * or cells that are neither text, number nor boolean map to the empty string.
	 */
	private HashMap<String,Short> columnIdByName = new HashMap<String,Short>();


	private org.apache.poi.hssf.usermodel.HSSFRow headerRow;

	private Hierarchy.Type hierarchyType = null;
	/**
	 * Means something only when hierarchyType is not null; otherwise it stays 0.
	 */
	private int hierarchyColumn;

	private DatenSpalte hierarchieSpalte = null;

	private Integer predecessorColumn = null;

	private DatenSpalte predecessorSpalte = null;


	//has getter
	private List<DatenSpalte> datenSpalten = new ArrayList<DatenSpalte>();

	private FieldLocator() {
		super();
	}

	public FieldLocator(HSSFRow p_headerRow, Spaltenzuordnung p_spaltenzuordnung) {
		super();

		headerRow = p_headerRow;

		// Without a header row only the mapping is kept, so the data column list stays empty and
		// no hierarchy or predecessor column is set.
		if(p_headerRow==null){
			JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), Application.getText("XLS_DOA_MESSAGE_NO_HEADER"));
			this.spaltenzuordnung = p_spaltenzuordnung;
			return;
		}

		for(short i = p_headerRow.getFirstCellNum(); i<= p_headerRow.getLastCellNum();i++){
			columnIdByName.put(ExcelUtil.getCellValueAsString(p_headerRow.getCell(i)), i);
		}

		this.spaltenzuordnung = p_spaltenzuordnung;

		checkColumns(p_headerRow);


	}




	private void checkColumns(HSSFRow p_headerRow) {

		//falls nötig, Spaltennummern setzen
		if(spaltenzuordnung.getDefaultColumnCode().getType()==Reference.Type.BY_NAME){
			getNOsForColumnNames();
		}

		findHierachyOrLevelAndPredecessor();

		datenSpalten = getDatenSpalten(spaltenzuordnung, p_headerRow);

	}




	private List<DatenSpalte> getDatenSpalten(
			Spaltenzuordnung p_spaltenzuordnung, HSSFRow p_row) {

		int excelTextColumn = Msp.EXCEL_TASK_TEXT01;
		List<DatenSpalte> datenSpalten = new ArrayList<DatenSpalte>();
		List<Integer> behandelteSpaltenIds = new ArrayList<Integer>();

		for (Spalte spalte : p_spaltenzuordnung.getColumns()) {
			
			// Mapped columns take consecutive text field numbers from Msp.EXCEL_TASK_TEXT01 in
			// mapping order, and extra header columns continue the count, e.g. with two mapped
			// columns the first extra one gets EXCEL_TASK_TEXT01 + 2.
			DatenSpalte datenSpalte = new DatenSpalte(spalte, excelTextColumn++);
			
			datenSpalten.add(datenSpalte);
			behandelteSpaltenIds.add(datenSpalte.getSpalte().getCode().getNo());
			
			//set some special fields
			if(hierarchyType!=null && spalte.getCode().getNo()==hierarchyColumn){
				hierarchieSpalte = datenSpalte;
			}
			if(predecessorColumn!=null && predecessorColumn.equals(spalte.getCode().getNo())){
				predecessorSpalte = datenSpalte;
			}
		}


		//optional: load all other columns of the header row as text columns
		if (p_spaltenzuordnung.isLoadOnlySpecifiedColumns())
			return datenSpalten;

		// Each header cell whose number no mapped column uses becomes a text column titled with
		// that cell's text.
		for (int i = p_row.getFirstCellNum(); i < p_row.getLastCellNum(); i++) {
			if(!behandelteSpaltenIds.contains(i)){
				Spalte spalte = new Spalte(p_spaltenzuordnung.getDefaultColumnCode(), i, ExcelUtil.getCellValueAsString(p_row.getCell((short) i)), Spalte.Type.TEXT,30.0);
				datenSpalten.add(new DatenSpalte(spalte, excelTextColumn++));
			}
		}

		return datenSpalten;

	}




	private void getNOsForColumnNames() {

		// Runs backwards so that removing an entry does not shift the ones still to visit. A name
		// missing from the header drops that column and turns off loading only specified columns,
		// so the other header cells are then loaded as text columns.
		for(int j = spaltenzuordnung.getColumns().size()-1; j>= 0;j--){
			Spalte spalte = spaltenzuordnung.getColumns().get(j);
			Short no = columnIdByName.get(spalte.getCode().getName());
			if(no==null){
				spaltenzuordnung.getColumns().remove(spalte);
				spaltenzuordnung.setLoadOnlySpecifiedColumns(false);
			}else{
				spalte.getCode().setNo((int) no.shortValue());
			}
		}
	}





	private void findHierachyOrLevelAndPredecessor() {
		


		Iterator<Spalte> iterator = spaltenzuordnung.getColumns().iterator();
		while (iterator.hasNext()) {
			Spalte identifier = iterator.next();
			// The first HIRARCHY or LEVEL column wins, while a later PREDECESSORS column
			// overwrites an earlier one.
			if(hierarchyType==null){
				if (identifier.getType() == Spalte.Type.HIRARCHY) {
					hierarchyType = Hierarchy.Type.BY_DOTTED_HIERARCHY;
					hierarchyColumn = identifier.getCode().getNo();
				} 
				if (identifier.getType() == Spalte.Type.LEVEL) {
					hierarchyType = Hierarchy.Type.BY_LEVEL;
					hierarchyColumn = identifier.getCode().getNo();
				}
			}
			if (identifier.getType() == Spalte.Type.PREDECESSORS){
				predecessorColumn = identifier.getCode().getNo();
			}
		}
	}


	public List<DatenSpalte> getDatenSpalten() {
		return datenSpalten;
	}

	public Integer getPredecessorColumn() {
		return predecessorColumn;
	}

	public Hierarchy.Type getHierarchyType() {
		return hierarchyType;
	}

	public int getHierarchyColumn() {
		return hierarchyColumn;
	}

	public DatenSpalte getHierarchieSpalte() {
		return hierarchieSpalte;
	}

	public DatenSpalte getPredecessorSpalte() {
		return predecessorSpalte;
	}

	public Spaltenzuordnung getSpaltenzuordnung() {
		return spaltenzuordnung.clone();
	}

	public HSSFRow getHeaderRow() {
		return headerRow;
	}


}
