/*
 * Builds the jgantt entity sets and table layout from a selected MS Project Gantt chart view.
 * assignViewAndTable creates the two task sets and the link set, then loads the chart design
 * through DesignLoader12. Each task set gets a fixed set of attributes plus one attribute per
 * column of the selected view's table. assignTitleAndWidthOfColumns then sets column widths,
 * attribute ids and display titles on TASKSET, and finally has alignColumns copy each column's
 * alignment into the matching field style. Titles are only applied once TASKSET exists, so
 * assignViewAndTable has to run first.
 */
package de.belreto.pow.project.projectview.gantt;

import de.belreto.pow.configuration.model.Alignment;
import de.belreto.pow.configuration.model.Field;
import de.belreto.pow.configuration.model.WepColumn;
import de.belreto.pow.configuration.model.WepTable;
import de.belreto.pow.project.projectview.ProjectView;
import de.belreto.pow.project.projectview.util.JGanttConfiguration;
import de.belreto.pow.util.ImpJgantt;
import de.belreto.util.Tests;
import de.belreto.util.mpp.ui.DesignLoader12;
import de.belreto.util.msproj.ApvView;
import de.belreto.util.msproj.Msp;
import de.belreto.util.msproj.mpp.Mpp12View;
import de.telrivan.common.contentsdefinition.NeFieldDefinition;
import de.telrivan.common.contentsdefinition.NeFieldStyle;
import de.telrivan.common.contentsdefinition.NeRowDefinition;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeIEntitySet;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import net.sf.mpxj.FieldType;
import net.sf.mpxj.mpp.GanttChartView;

/**
 * Class converts mpxj calls to jgantt calls.
 */
public class JGanttUtilityXls  {

  /**
   * Registers the column's field under its name as a String attribute of the given entity set,
   * using the name as both id and display name. If that throws a NullPointerException, the trace
   * is printed and the attribute is added again as Object.
   */
  private void addColumnInTaskSet(Field id, NeIEntitySet taskSet) {
    // The attribute name comes from the key's getMspNew id. alignColumns looks columns up by this
    // same name, so both places must derive it the same way.
    String name = Msp.getNameFromID(id.getMspNew());
    
    // If registering the attribute as String throws a NullPointerException, it is registered again
    // with type Object. The column is still added in that case.
    try {
      taskSet.addEntityAttribute(name, String.class, name);
    } catch (NullPointerException npe) {
      npe.printStackTrace();
      taskSet.addEntityAttribute(name, Object.class, name);
    }
  }

  /**
   * Both casts assume the view is an Mpp12View that wraps a GanttChartView. Any other view type
   * fails with a ClassCastException.
   */
  public Set<Field> getExtraFields(ApvView view) {
     // is only workable with GanttChartView
    return DesignLoader12.getExtraFields((GanttChartView)((Mpp12View) view).getView());
  }
  
  

  /**
   * create the taskset in jgantt.
   *@param pg ProjectView
   */
  private void createTaskSet(ProjectView pg) {    
    // Both entity sets receive the same attribute list; only their ids differ.
    createTaskSet(pg, "TASKSET");
    createTaskSet(pg, "HIDDED_TASKSET");
  }  

  /**
   * create the taskset in jgantt.
   *@param pg ProjectView
   *@param id name of the entity set
   */
  private void createTaskSet(ProjectView pg, String id) {    
    // The fixed attributes below are all registered with an empty display name. Column attributes
    // instead use their name as the display name.
    NeIEntitySet taskSet = pg.getJGantt().getAppData().createEntitySet(id);
    taskSet.addEntityAttribute("wbs", String.class, "");
    taskSet.addEntityAttribute("taskuniqueid", Integer.class, "");
    taskSet.addEntityAttribute("projectid", Long.class, "");
    taskSet.addEntityAttribute(JGanttConfiguration.TASK_DATE1, Date.class, "");
    taskSet.addEntityAttribute(JGanttConfiguration.TASK_DATE2, Date.class, "");
    taskSet.addEntityAttribute(JGanttConfiguration.TASK_DATE3, Date.class, "");
    taskSet.addEntityAttribute(JGanttConfiguration.TASK_DATE4, Date.class, "");
    taskSet.addEntityAttribute(JGanttConfiguration.TASK_PERCENT, Double.class, "");
    taskSet.addEntityAttribute("task data", Object.class, "");
    taskSet.addEntityAttribute(JGanttConfiguration.TASK_UPDATE_DUMMY, Integer.class, "");

//  Felder für Excel Schnittstelle hinzufügen    
    taskSet.addEntityAttribute(Msp.getNameFromID(Msp.EXCEL_TASK_ANFANG), Date.class, "");
    taskSet.addEntityAttribute(Msp.getNameFromID(Msp.EXCEL_TASK_ENDE), Date.class, "");
    taskSet.addEntityAttribute(Msp.getNameFromID(Msp.EXCEL_TASK_EBENE), Date.class, "");
    taskSet.addEntityAttribute(Msp.getNameFromID(Msp.EXCEL_TASK_HIERARCHIE), Date.class, "");
    taskSet.addEntityAttribute(Msp.getNameFromID(Msp.EXCEL_TASK_VORGÄNGER), Date.class, "");
//  Hiermit synchronisationn
    taskSet.addEntityAttribute(Msp.getNameFromID(Msp.TASK_START), Date.class, "");
    taskSet.addEntityAttribute(Msp.getNameFromID(Msp.TASK_FINISH), Date.class, "");
      
    // Column attributes are added to the entity set created for this id.
    for (WepColumn wca : pg.getSelectedView().getWepTable().getColumns()) {
      addColumnInTaskSet(wca.getKey(), taskSet);
    }      
  }

  /**
   * create the linkset in jgantt.
   * @param pg ProjectView
   */
  private void createLinkSet(ProjectView pg) {
    // Other code has to refer to the link attributes by exactly these keys.
    NeIAppData adata = pg.getJGantt().getAppData();
    NeIEntitySet linkSet = adata.createEntitySet("LINKSET");
    linkSet.addEntityAttribute("predecessor", String.class, "");
    linkSet.addEntityAttribute("sucessor", String.class, "");
    linkSet.addEntityAttribute("linktype", String.class, "");
    linkSet.addEntityAttribute("lag/lead", Long.class, "");
    linkSet.addEntityAttribute("linkid", Long.class, "");
    linkSet.addEntityAttribute("linktimeunit", String.class, "");

  }  

  /**
   * Entity sets are created before the design is loaded. Like getExtraFields, this requires the
   * selected view to be an Mpp12View around a GanttChartView.
   */
  public void assignViewAndTable(ProjectView projectView) {    
    //  create table and entity set for attributes
    createTaskSet(projectView);   
    createLinkSet(projectView);
    DesignLoader12.loadDesign(projectView.getJGantt(), (GanttChartView)((Mpp12View) projectView.getSelectedView()).getView());
  }


  /**
   *  this method assigns column width and title.
   *@param jg JGantt 
   */   
  public void assignTitleAndWidthOfColumns(ImpJgantt jg, ApvView view) {
    // The hierarchy column defaults to 0. It is moved to i + 1 for a column whose key id is 3; if
    // several columns match, the last one wins.
    jg.setTableHierarchyColumn(0);
    
    WepTable wt = view.getWepTable();
    
    // Index i means the same column in dArr, neAttributeId and the title loop below. All three
    // rely on the table's column order not changing in between.
    int columnCount = wt.getColumnCount();
    double[] dArr = new double[columnCount];        
    String[] neAttributeId = new String[columnCount];    
    WepColumn wca;
    for (int i = 0; i < wt.getColumnCount(); i++) {
      wca = wt.getColumn(i);    
      if (wca.getKey().getId() == 3) {
        jg.setTableHierarchyColumn(i + 1);
      }
      // Only columns whose key is in the list keep their configured width; all others get width 0.
      // Indicator and predecessor columns are forced to 0 in every case. For example, an
      // indicators column with width 120 ends up at 0.0.
      if (wca.getKey().isInList()) { 
        dArr[i] = wca.getWidth();
      } else {
        dArr[i] = 0.0;
      }
      if (wca.getKey().getMspNew().equals(Msp.TASK_INDICATORS)) {
        dArr[i] = 0.0;
      }      
      if (wca.getKey().getMspNew().equals(Msp.TASK_PREDECESSORS)) {
        dArr[i] = 0.0;
      }
      // Table columns are bound by the key's getMspId. The title loop uses the same ids when
      // setting display names.
      neAttributeId[i] = wca.getKey().getMspId(); 
    } 
    
    jg.setTableColumnWidths(dArr);
    jg.setTableColumns(neAttributeId);
    
    // When assignViewAndTable has not created TASKSET yet, widths and columns are still set but
    // titles are skipped.
    NeIEntitySet neTaskEntitySet = jg.getAppData().getEntitySet("TASKSET");
    if (neTaskEntitySet != null) {      
      for (int i = 0; i < wt.getColumnCount(); i++) {                
        WepColumn wepColumn = wt.getColumn(i);
        String text = Tests.getWithDefault(wepColumn.getTitel(), "");
        neTaskEntitySet.setEntityAttributeDisplayName(neAttributeId[i], text);                
      }
    }
    alignColumns(jg, wt);
  }
  
  /**
   * align columns.
   * @param jg jgantt
   * @param wt widthcolumn table
   */
  private void alignColumns(ImpJgantt jg, WepTable wt) {
    // Font and text colour of the default row style are reused for any field that has no style of
    // its own.
    NeRowDefinition rowDef = jg.getTable().getContentsDefinition().getDefaultRowDefinition();    
    NeFieldStyle defaultStyle = rowDef.getFieldStyle();
    
    WepColumn wepColumn;
    // Keys are column names built from getMspNew. If two columns share a name, the later column
    // overwrites the earlier one.
    HashMap<String, WepColumn> names = new HashMap<String, WepColumn>();
    Iterator<WepColumn> iterator = wt.getColumns().iterator();
    
    while (iterator.hasNext()) {
      wepColumn = iterator.next();
      names.put(Msp.getNameFromID(wepColumn.getKey().getMspNew()), wepColumn);
    }
          
    // Only fields of the default row definition are aligned. Fields whose attribute name matches
    // no column keep their current style.
    for (int i = 0; i < rowDef.getFieldDefinitionCount(); i++) {
      NeFieldDefinition fieldDefinition = (NeFieldDefinition) rowDef.getFieldDefinition(i);
      wepColumn = names.get(fieldDefinition.getAttributeName());
      if (wepColumn == null) {
        continue; // skip, if no valid column
      }
      // jgantt alignment values: 4 = left, 5 = center, 6 = right
      int alignment;
      // An alignment that is not LEFT, RIGHT or CENTER falls through to left (4).
      if (wepColumn.getAlignment().equals(Alignment.LEFT)) {
        alignment = 4;
      } else if (wepColumn.getAlignment().equals(Alignment.RIGHT)) {
        alignment = 6;
      } else if (wepColumn.getAlignment().equals(Alignment.CENTER)) {
        alignment = 5;
      } else {
        alignment = 4;
      }
      // A field without a style gets a new one with a white background. An existing style keeps
      // font and colours and only has its alignment replaced.
      if (fieldDefinition.getFieldStyle() == null) {
        NeFieldStyle fieldStyle = new NeFieldStyle(
                defaultStyle.getFont(),
                alignment, 
                defaultStyle.getTextColor(), 
                NeFieldStyle.WHITE);
                fieldDefinition.setFieldStyle(fieldStyle);

      } else {
        fieldDefinition.getFieldStyle().setAlignment(alignment);
      }
    }          
  }

  public Set<FieldType> getExtraFieldTypes(GanttChartView mppView) {
    return DesignLoader12.getExtraFieldTypes(mppView);
  }

}
