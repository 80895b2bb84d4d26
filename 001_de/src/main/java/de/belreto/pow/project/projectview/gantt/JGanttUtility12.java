/*
 * Builds the jGantt table and its entity sets from an MS Project 12 Gantt chart view read through
 * MPXJ. assignViewAndTable fills a visible and a hidden task set and link set with fixed
 * attributes plus one attribute per table column and extra field, then loads the view's design.
 * assignTitleAndWidthOfColumns then copies column names, widths, captions and alignment into
 * jGantt. It also rebuilds the row definitions that carry the view's font styles and records them
 * in the caller's list, so a later call can remove them first. Indicator and Ampel columns are
 * handed to their own helpers at the end.
 */
package de.belreto.pow.project.projectview.gantt;

import de.belreto.pow.Application;
import de.belreto.pow.configuration.model.Field;
import de.belreto.pow.project.projectview.ProjectView;
import de.belreto.pow.project.projectview.util.JGanttConfiguration;
import de.belreto.pow.util.ImpJgantt;
import de.belreto.util.Tests;
import de.belreto.util.mpp.ui.DesignLoader12;
import de.belreto.util.mpp.ui.RowByIdFilter;
import de.belreto.util.mpp.ui.RowByTypeFilter;
import de.belreto.util.msproj.ApvView;
import de.belreto.util.msproj.Msp;
import de.belreto.util.msproj.mpp.Mpp12View;
import de.telrivan.common.beanbase.NeFilterBase;
import de.telrivan.common.contentsdefinition.NeFieldDefinition;
import de.telrivan.common.contentsdefinition.NeFieldStyle;
import de.telrivan.common.contentsdefinition.NeRowDefinition;
import de.telrivan.common.intface.NeIEntitySet;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.mpxj.Column;
import net.sf.mpxj.DataType;
import net.sf.mpxj.FieldType;
import net.sf.mpxj.GraphicalIndicator;
import net.sf.mpxj.Table;
import net.sf.mpxj.TaskFieldExt;
import net.sf.mpxj.mpp.FontStyle;
import net.sf.mpxj.mpp.GanttChartView;
import net.sf.mpxj.mpp.TableFontStyle;

import org.apache.log4j.Category;

public class JGanttUtility12
{

	static Category log = Category.getInstance(JGanttUtility12.class.getName());

	private final static TaskFieldExt.MppVersion mppVersion = TaskFieldExt.MppVersion.MPP12;
	

	/**
	 * The class of the values that the loaders store for a field of this data type.
	 */
	private static Class<?> getMyClass(DataType dataType)
	  {
	    if (dataType == DataType.STRING)
	      return String.class;
	    if (dataType == DataType.DATE)
	      return Date.class;
	    if (dataType == DataType.NUMERIC || dataType == DataType.PERCENTAGE)
	      return Number.class;
	    return Object.class;
	  }

	/**
	 * The title that the plan gives the column, or null where it shows the field's own name.
	 */
	private static String getUserDefinedTitle(Column col)
	  {
	    String title = col.getTitle();
	    // For example, a column of the field named "Name" titled "Name" yields null, while the
	    // same column titled "Task" yields "Task".
	    return title == null || title.equals(col.getFieldType().getName()) ? null : title;
	  }

	/**
	 * Adds one attribute for a field type, using its MS Project name as both attribute name and
	 * display name. Field types that Msp does not support are reported on the console and skipped.
	 */
	private static void addColumnInTaskSet(FieldType key, NeIEntitySet taskSet,  Map<FieldType, GraphicalIndicator> ampelFieldTypes)
	  {
		if (Msp.isFieldSupported(key) == false)
		  {
			System.out.println("--addColumnInTaskSet-- " + key.getName() + " not supported!");
		    return;
		  }
	    String name = Msp.getNameFromID(TaskFieldExt.getMspIdByTaskField(key));
	    
	    Class<?> fieldClass = getMyClass(key.getDataType());
        // Fields with a graphical indicator hold an indicator value, so they are stored as Integer
        // whatever their data type.
        if ((ampelFieldTypes != null) && (ampelFieldTypes.containsKey( key )))
          {
            fieldClass = Integer.class;
          }	    
	    
	    // If adding with the typed class throws NullPointerException, the attribute is added again
	    // as Object so the column still exists.
	    try  {
	    taskSet.addEntityAttribute(name, fieldClass, name);
	    } catch (NullPointerException e)
	    {
	    e.printStackTrace();
	    taskSet.addEntityAttribute(name, Object.class, name);
	    }
	    
	  }


	public Set<FieldType> getExtraFieldTypes(GanttChartView view)
	{
	  return DesignLoader12.getExtraFieldTypes( view );
	}

    
    /**
     * The view must be an Mpp12View wrapping a GanttChartView, otherwise the casts throw
     * ClassCastException.
     */
    public Set<Field> getExtraFields(ApvView view)
    {
      return DesignLoader12.getExtraFields((GanttChartView) ((Mpp12View) view).getView());
    }


	
	/**
	 * Both sets get the same attributes, so rows can move between the shown and the hidden set.
	 */
	private void createTaskSet(ProjectView projectView)
	  {
	    createTaskSet(projectView, "TASKSET");
	    createTaskSet(projectView, "HIDDED_TASKSET");
	  }
	


	/**
	 * createEntitySet returns null here when the set cannot be created, and the existing set of
	 * that name is then fetched and extended.
	 */
	private void createTaskSet(ProjectView projectView, String taskSetBaseName)
	  {
		ImpJgantt jGantt = projectView.getJGantt();
		
	    String taskSetName = taskSetBaseName;
	    NeIEntitySet taskSet = jGantt.getAppData().createEntitySet(taskSetName);
	    if (taskSet == null)
	      taskSet = jGantt.getAppData().getEntitySet(taskSetName);

	    taskSet.addEntityAttribute("wbs", String.class, "");
	    taskSet.addEntityAttribute("taskuniqueid", Integer.class, "");
	    taskSet.addEntityAttribute("projectid", Long.class, "");
	    
        taskSet.addEntityAttribute(JGanttConfiguration.TASK_DATE1, Date.class, "");
        taskSet.addEntityAttribute(JGanttConfiguration.TASK_DATE2, Date.class, "");
        taskSet.addEntityAttribute(JGanttConfiguration.TASK_DATE3, Date.class, "");
        taskSet.addEntityAttribute(JGanttConfiguration.TASK_DATE4, Date.class, "");		
        taskSet.addEntityAttribute(JGanttConfiguration.TASK_PERCENT, Double.class, "");		

        taskSet.addEntityAttribute("task data", Object.class, "");
	    
	    // Field types the view uses beyond its table columns; they are added after the columns.
	    Set<FieldType> extraFieldsTypes = getExtraFieldTypes((GanttChartView) projectView.getSelectedView().getView());

	    Map<FieldType, GraphicalIndicator> ampelFieldTypes = projectView.getGraphicalIndicators();
	    Table table = ((GanttChartView) projectView.getSelectedView().getView()).getTable();
        for (Iterator iter = table.getColumns().iterator(); iter.hasNext();)
          {
            Column col = (Column) iter.next();
            if (col.getFieldType() != null)
              {
                addColumnInTaskSet(col.getFieldType(), taskSet, ampelFieldTypes);
                // Taking the column's type out of the extra set keeps the second loop from adding
                // the same attribute twice.
                extraFieldsTypes.remove(col.getFieldType());
              }
          }
	    for (FieldType type :extraFieldsTypes)
        {
	      if (type != null)
	        addColumnInTaskSet(type, taskSet, ampelFieldTypes);
        }
	  }
	
	private void createLinkSet(ProjectView projectView)
	  {
        createLinkSet( projectView , "LINKSET");
        createLinkSet( projectView , "HIDDEN_LINKSET");
	  }
	
    /**
     * Creates or reuses the named link set and gives it the attributes that describe one
     * dependency between two tasks.
     */
    private void createLinkSet(ProjectView projectView , String baseName)
	  {
        ImpJgantt  jGantt = projectView.getJGantt();
        String linkSetName = baseName;
		NeIEntitySet linkSet = jGantt.getAppData().createEntitySet(linkSetName);
		if (linkSet == null)
		  linkSet = jGantt.getAppData().getEntitySet(linkSetName);
		
	    linkSet.addEntityAttribute("predecessor", String.class, "");
	    linkSet.addEntityAttribute("sucessor", String.class, "");
	    linkSet.addEntityAttribute("linktype", String.class, "");
	    linkSet.addEntityAttribute("lag/lead", Long.class, "");
	    linkSet.addEntityAttribute("linkid", Long.class, "");	     
	    linkSet.addEntityAttribute("linktimeunit", String.class, "");	    
	  }
	

	
	/**
	 * The task sets are built from the selected view's table before the same view's design is
	 * loaded into jGantt.
	 */
	public void assignViewAndTable(ProjectView projectView)
      {
	    createTaskSet(projectView);
	    createLinkSet(projectView);
	    DesignLoader12.loadDesign(projectView.getJGantt(), (GanttChartView) projectView.getSelectedView().getView());
      }
	
	
	@SuppressWarnings("unchecked")
    private void alignColumns(ImpJgantt jGantt, Table weTable)
	  {
		NeRowDefinition rdefault = jGantt.getTable().getContentsDefinition().getDefaultRowDefinition();
		NeFieldStyle fs = rdefault.getFieldStyle();
		
		HashMap<String, Column> wepColumnsByName = new HashMap<String, Column>();
		for (Column column : weTable.getColumns())
        {
          if (column.getFieldType() != null)
            {
              wepColumnsByName.put(Msp.getNameFromID(TaskFieldExt.getMspIdByTaskField(column.getFieldType())), column);
            }          
        }	    
		
        for (int i = 0; i < rdefault.getFieldDefinitionCount(); i++)
          {
            NeFieldDefinition fdef = (NeFieldDefinition) rdefault.getFieldDefinition(i);
            Column weColumn = wepColumnsByName.get(fdef.getAttributeName());
            if (weColumn != null)
              {
	    	int jganttAlign;
	    	
	        // map the MS Project column alignment to the jGantt field alignment
	        switch(weColumn.getAlignData())
	    	  {
	    	  case 1: jganttAlign = NeFieldStyle.ALIGNMENT_CENTER_LEFT; break;                                                                         
	    	  case 2: jganttAlign = NeFieldStyle.ALIGNMENT_CENTER_CENTER; break;                                                                         
	    	  case 3: jganttAlign = NeFieldStyle.ALIGNMENT_CENTER_RIGHT; break;                                                                         
	    	  // MS Project codes 1, 2 and 3 mean left, centre and right; any other code is treated
	    	  // as left.
	    	  default: jganttAlign = NeFieldStyle.ALIGNMENT_CENTER_LEFT; 
	    	  }	        
	        // A field without its own style gets a new one built from the default row's font and
	        // text colour, so it does not share the default row's style.
	        if (fdef.getFieldStyle() == null)
	    	  {
	    	  NeFieldStyle newStyle = new NeFieldStyle(fs.getFont(), jganttAlign, fs.getTextColor(), NeFieldStyle.WHITE);
                  fdef.setFieldStyle(newStyle);
	    	  } else
	    		  {
	    		  fdef.getFieldStyle().setAlignment(jganttAlign);
	    		  }
              }
  	      }	    
	  }

	

	/**
	 * Lays out the jGantt table from the view's table columns and applies captions, alignment and
	 * font styles. rowDefinitions must hold the row definitions added by an earlier call, which
	 * are removed before new ones are appended. definitions holds field definitions whose picture
	 * and style are reset before the indicator and Ampel helpers fill them.
	 */
	public void assignTitleAndWidthOfColumns(ProjectView projectView, ApvView weView,  
	    Set<EnumSet<Indicator.Indicators>> indicators, List<NeRowDefinition> rowDefinitions, List<NeFieldDefinition> definitions)
	  {
		boolean oneIndicatorISShown = false;
		ImpJgantt jGantt = projectView.getJGantt();
		// 0 stays when no column shows the task name; otherwise the one-based position of the name
		// column is used.
		jGantt.setTableHierarchyColumn(0);

		GanttChartView ganttChartView = (GanttChartView) weView.getView();        
	    Table weTable =  ganttChartView.getTable();
	    
		ArrayList<String> allColumnNames = new ArrayList<String>();
		double allColumnWidths[] = new double[weTable.getColumns().size()];

		// i counts only columns with a field type, so widths and names stay aligned with each
		// other rather than with the raw column list.
		int i = 0;
		
	    for (Iterator iter = weTable.getColumns().iterator(); iter.hasNext();)
	      {
	        Column col = (Column) iter.next();
	        
	        if (col.getFieldType() != null)
	          {
	            int mspId = TaskFieldExt.getMspIdByTaskField(col.getFieldType());
	            if (mspId == Msp.TASK_NAME.intValue())
	              jGantt.setTableHierarchyColumn(i + 1);
	            // MS Project widths are scaled by 1.64 for jGantt; a width of 10 becomes 16.4.
	            allColumnWidths[i] = col.getWidth() * 1.64;
	                       
	            allColumnNames.add(Msp.getNameFromID(mspId));
                // 205: indicator column
                if (mspId == 205)
                  {                                                               
                  oneIndicatorISShown = true;
                  }	            
	            i++; 
	          }          
	      }
	   	    
	    jGantt.setTableColumnWidths(allColumnWidths);
	    
        jGantt.setTableColumns(allColumnNames.toArray(new String[] {}));
        
        // Display names are set only when TASKSET exists, which assignViewAndTable ensures by
        // creating it first.
        NeIEntitySet taskSet = jGantt.getAppData().getEntitySet("TASKSET");
        i=0;
        if (taskSet != null)
          {
            for (Iterator iter = weTable.getColumns().iterator(); iter.hasNext();)
              {
                Column col = (Column) iter.next();
                if (col.getFieldType() != null)
                  {
	                // A user-defined title wins; otherwise the standard MS Project caption of the
	                // field is shown.
	                String name = Tests.getWithDefault(getUserDefinedTitle(col), 
	    	                         Msp.getStandardCaption(TaskFieldExt.getMspIdByTaskField(col.getFieldType())));
	                // The same field-type filter as the first loop keeps i pointing at this
	                // column's name in allColumnNames.
	                taskSet.setEntityAttributeDisplayName(allColumnNames.get(i++), name);
                  }                
              }
          }
        
        // Alignment is applied after setTableColumns so that the default row's field definitions
        // match the new columns.
        alignColumns(jGantt, weTable);
		
		for (NeRowDefinition rowDef:rowDefinitions)
          {
            jGantt.getTable().getContentsDefinition().removeRowDefinition(rowDef);
          }
		
		for (NeFieldDefinition  fieldDef:definitions)
          {
            fieldDef.setPicture(null);
            fieldDef.setFieldStyle(NeFieldStyle.DEFAULT);
            fieldDef.getFieldStyle().setTextColor(Color.black);
          }
        
		// The row definitions created here are appended to rowDefinitions, ready for removal by
		// the next call.
		loadTableFontStyles(jGantt, ganttChartView, rowDefinitions);
        
        if (oneIndicatorISShown)
          Indicator.handleIndicatorColumns(jGantt, ganttChartView, indicators, definitions);
        
        Ampel.handleAmpelColumns(jGantt, projectView.getGraphicalIndicators(), ganttChartView, definitions);
      }
	



	/**
	 * Creates row definitions for the view's font styles and appends each to fdefs. The seven
	 * task-type styles are applied only when a summary-task style exists. Their priorities run
	 * from 1 for non-critical tasks up to 8 for project summary tasks. Per-row styles get priority
	 * 10, and per-column styles are applied inside every existing row definition.
	 */
	private void loadTableFontStyles(ImpJgantt jGantt, GanttChartView ganttChartView, List<NeRowDefinition> fdefs)
      {
        if (ganttChartView.getSummaryTasksFontStyle() != null)
		  {
		    fdefs.add(applyRowDefinition(jGantt,  ganttChartView.getSummaryTasksFontStyle(), RowByTypeFilter.Type.Sammelvorgänge, 2));
		    fdefs.add(applyRowDefinition(jGantt,  ganttChartView.getHighlightedTasksFontStyle(), RowByTypeFilter.Type.Hervorgehoben, 3));
		    fdefs.add(applyRowDefinition(jGantt, ganttChartView.getCriticalTasksFontStyle(), RowByTypeFilter.Type.Kritisch,5));
		    fdefs.add(applyRowDefinition(jGantt, ganttChartView.getNonCriticalTasksFontStyle(), RowByTypeFilter.Type.NichtKritische, 1));
		    fdefs.add(applyRowDefinition(jGantt, ganttChartView.getMarkedTasksFontStyle(), RowByTypeFilter.Type.Markierte,6));
		    fdefs.add(applyRowDefinition(jGantt, ganttChartView.getMilestoneTasksFontStyle(), RowByTypeFilter.Type.Meilensteine,7));
		    fdefs.add(applyRowDefinition(jGantt, ganttChartView.getProjectSummaryTasksFontStyle(), RowByTypeFilter.Type.Projektsammelvorgänge, 8));
			if (ganttChartView.getTableFontStyles() != null)
			  System.out.println("TableFontStyles: " + ganttChartView.getTableFontStyles().length);
			
			// i only counts styles for the console progress output: one dot per style, with the
			// count every 100.
			int i = 0;
			if (ganttChartView.getTableFontStyles() == null)
			  return;

			// More than 200 per-cell styles are skipped entirely and only logged at debug level.
			if (ganttChartView.getTableFontStyles().length <= 200)
			  {
    			for (TableFontStyle fontStyle : ganttChartView.getTableFontStyles())
          		  {
          			System.out.print(".");
          			i++;
          			if (i % 100 ==0)
                      System.out.println(i); 
          		    
          		    // A style without a field type affects a whole row and becomes a row
          		    // definition filtered by that row's unique ID.
          		    if (fontStyle.getFieldType() == null)
                      fdefs.add(applyRowDefinition(jGantt, fontStyle, fontStyle.getRowUniqueID() , 10));
          		  
            		// A row ID of -1 marks a style for a whole column, applied across all rows.
            		if (fontStyle.getRowUniqueID() == -1)
                      applyColumnDefinition(jGantt, fontStyle, Msp.getNameFromID( TaskFieldExt.getMspIdByTaskField( fontStyle.getFieldType()) ), 20 );
    			  }	
			  } else
			     log.debug("Zu viele Feldefinionen >200, too many field definitions.");
      	  }
      	
      }
	
    /**
     * Applies the font style to every table column named fieldName, inside every row definition,
     * including those added just before. Returns at once when no column has that name.
     */
    private void applyColumnDefinition(ImpJgantt jGantt, FontStyle style, String fieldName, int priority)
      {
		String[] tableColumns = jGantt.getTableColumns();
    
		List<Integer> fiels = getFieldIndexes(tableColumns, fieldName );
    
      if (fiels.size() == 0)
        return;
      Iterator iter2 = jGantt.getTable().getContentsDefinition().iterateRowDefinitions();
      while (iter2.hasNext())
        {
    	  NeRowDefinition rowDefinition = (NeRowDefinition) iter2.next();
    	  for (Integer inx : fiels)
  		  {
        	  NeFieldDefinition fieldDefinition = (NeFieldDefinition) rowDefinition.getFieldDefinitionByColumnIndex(inx);
        	  applyFontStyle(style, fieldDefinition);  
  		  }
        }
      }
    
    /**
     * Returns every index whose column name equals fieldName; for example, ["ID","Name","Name"]
     * and "Name" give [1, 2], and no match gives an empty list.
     */
    static List<Integer> getFieldIndexes(String[] tableColumns, String fieldName)
      {
		List<Integer> fieldIndexes = new ArrayList<Integer>();
		
		for (int i = 0; i < tableColumns.length; i++)
      	  {
      		if (tableColumns[i].equals(fieldName))
      		  fieldIndexes.add(i);
		  }
		return fieldIndexes;
      }

	/**
	 * Registers a copy of the default row, filtered to one task type and styled with fontStyle, in
	 * the table's contents definition. It returns the copy so the caller can record it for later
	 * removal.
	 */
	private NeRowDefinition applyRowDefinition(ImpJgantt jGantt, FontStyle fontStyle, RowByTypeFilter.Type task, int priority)
	  {
	    NeRowDefinition rowDef = cloneDefaultRowDefinition(jGantt, new RowByTypeFilter(task), priority);
	    applyFontStyle(fontStyle, rowDef);
      jGantt.getTable().getContentsDefinition().addRowDefinition(rowDef);
	    return rowDef;
	  }
	
	
	
	/**
	 * Same as the type-based variant, but the filter matches the task row whose unique ID is task.
	 */
	private NeRowDefinition applyRowDefinition(ImpJgantt jGantt, FontStyle fontStyle, int task, int priority)
	  {
		NeRowDefinition rowDef = cloneDefaultRowDefinition(jGantt, new RowByIdFilter(task), priority);
	    applyFontStyle(fontStyle, rowDef);
	      jGantt.getTable().getContentsDefinition().addRowDefinition(rowDef);
		    return rowDef;
	  }

	
	@SuppressWarnings("unchecked")
	 private void applyFontStyle(FontStyle fontStyle, NeRowDefinition rowDef)
      {
	   for (int i = 0; i < rowDef.getFieldDefinitionCount(); i++)
	      {
	         NeFieldDefinition fd = (NeFieldDefinition) rowDef.getFieldDefinition(i);
	         applyFontStyle(fontStyle, fd);
	      }
      }

	 /**
	  * A field without a style first gets NeFieldStyle.DEFAULT, then takes the font and text
	  * colour of the style, with black when the style has no colour.
	  */
	 private void applyFontStyle(FontStyle fontStyle, NeFieldDefinition fd)
      {
	   if (fd.getFieldStyle() == null)
	     fd.setFieldStyle(NeFieldStyle.DEFAULT);
	   NeFieldStyle fieldStyle = fd.getFieldStyle();
	
	  	fieldStyle.setFont(getFont(fontStyle));
	  	Color color = ( (fontStyle.getColor() == null) || (fontStyle.getColor() == null) ? java.awt.Color.BLACK : fontStyle.getColor());
	 	fieldStyle.setTextColor(color);
      }
	
	/**
	 * Builds a new row definition with the given filter and priority that holds a copy of each
	 * default field definition. Each copy has the same attribute name and a new style derived from
	 * the field's own style, or from the default row's style when the field has none, with white
	 * as the added colour. The default row itself is left unchanged.
	 */
	private NeRowDefinition cloneDefaultRowDefinition(ImpJgantt jGantt, NeFilterBase fb, int priority)
      {
		NeRowDefinition rdefaultDesign = jGantt.getTable().getContentsDefinition().getDefaultRowDefinition();
		NeFieldStyle fsd = rdefaultDesign.getFieldStyle();

		NeRowDefinition rdefaultClone = new NeRowDefinition(fb, priority);

		for (Iterator<NeFieldDefinition> iter = rdefaultDesign.iterateFieldDefinitions(); iter.hasNext();)
		  {
			NeFieldDefinition fd = iter.next();
			NeFieldStyle fs = fd.getFieldStyle();
			if (fs == null)
              fs = new NeFieldStyle(fsd, java.awt.Color.WHITE);
            else
              fs = new NeFieldStyle(fd.getFieldStyle(), java.awt.Color.WHITE);

			rdefaultClone.addFieldDefinition(new NeFieldDefinition(fd.getAttributeName(), fs));
		  }

		return rdefaultClone;
      }
	

    private Font getFont(FontStyle fontStyle) 
      {
        // Style bits are combined, so a bold italic style gives Font.BOLD | Font.ITALIC.
        int style = 0;
        if (fontStyle.getBold()) style |= Font.BOLD;
        if (fontStyle.getItalic()) style |= Font.ITALIC;
        if ((fontStyle != null) && (fontStyle.getFontBase() != null))
          {
            // The plan's font name is used only when the application shows fonts; otherwise
            // "Dialog" is used with the plan's size.
            if (Application.isShowFonts())
              return new Font(fontStyle.getFontBase().getName(), style, fontStyle.getFontBase().getSize());
            else
              return new Font("Dialog", style, fontStyle.getFontBase().getSize());
          } else
             {
             if (Application.isShowFonts())
               return Font.getFont("Arial");
             else
               return Font.getFont("Dialog");
             }
      }    

        
    
}
