package de.telrivan.jgantt;
import de.telrivan.bean.ganttgraph.NeGanttGraph;
import de.telrivan.bean.layouter.NeGroupLayouter;
import de.telrivan.bean.timeaxis.NeTimeAxis;
import de.telrivan.common.beanbase.NeValueReference;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeIValueReference;
import java.awt.Font;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.io.Externalizable;
import java.text.DateFormat;
import javax.swing.JComponent;

/**
 * The JGantt component is a gantt chart with a table, a time axis and a
 * gantt graph.
 */
public class  JGantt
	extends JComponent
	implements java.awt.event.MouseListener
         , java.awt.event.KeyListener
         , java.awt.event.MouseMotionListener
         , java.beans.PropertyChangeListener
         , java.io.Externalizable
{



	private int dividerIndex3 = 1;

	private int ganttViewMode = 0;

	private boolean graphEnabled = true;

	private boolean groupVisibleFlag = false;

	private boolean autoLayout2 = true;

	private boolean timeScaleAtBottomVisible = false;

	private int defaultRowHeight = 33;

	private double zoomFactor = 1.0d;
	
	private int colorGreen = 231;
	
	private int colorBlue = 232;
	
	private int cornerFooterSlot = 132;
	
	private int headerHeight = 52;
	
	private int footerHeight = 61;
	
	private int labelWidth = 41;
	
	private int actionIdGanttProfile = 721;
	
	private int actionIdDefaultProfile = 722;
	
	
	NeTimeAxis timeAxis = new NeTimeAxis();

	/**
	 * Group layouter administrating group nodes of the diagram.
	 */
	NeGroupLayouter groupLayouter = new NeGroupLayouter();

	/**
	 * Java runs field initializers in textual order, so graphEnabled must stay declared above this
	 * line or the graph is built with false.
	 */
	NeGanttGraph ganttGraph = new NeGanttGraph(graphEnabled);

	JGTable table;

	private Font nodeFont 
	   = new Font("Dialog", Font.BOLD, 7);

	private Font groupNodeFont 
	   = new Font("Dialog", Font.BOLD, 7);

	private DateFormat nodeDateFormat;

	private DateFormat groupNodeDateFormat;

	/**
	 * The resolutions in each segments of the time scale.
	 */
	private double[] sectionResolutions
	   = {806450.0};

	
	private String groupHierarchyAttribute = "";

	
	private String[] nodeDates;

	/**
	 * Annotations which may be displayed on nodes.
	 */
	private String[] nodeAnnotations;

	
	private String[] groupNodeDates;

	
	private String[] groupNodeAnnotations;

	private double defaultColumnWidth = 15.0;

	/**
	 * defaultColumnWidth must stay declared above this line, otherwise the single initial width
	 * would be 0.0.
	 */
	private double[] tableColumnWidths = { defaultColumnWidth };

	/**
	 * Entry 0 picks the node date used as link start and entry 1 the one used as link finish.
	 */
	private int[] linkNodeDateIndexes = { 0, 1 };
	
	private String linkEntitySetName = "";

	private String linkSourceNodeBy = "";

	private String linkTargetNodeBy = "";
	private String linkTypeBy = "";

	/**
	 * Symbol label array which is assigned to nodes.
	 */
	private NeILabel[] nodeSymbols = new NeILabel[] { null, null };

	/**
	 * Symbol label array which is assigned to group nodes.
	 */
	private NeILabel[] groupNodeSymbols = new NeILabel[] { null, null };

	/**
	 * Array of value references for node dates 
	 * derived from the intern node dates in attribute nodeDates.
	 */
	NeIValueReference[] nodeDateReferences;

	/**
	 * Array of value references for group node dates
	 * derived from the intern group node dates in attribute groupNodeDates.
	 */
	NeIValueReference[] endValueReferences;

	
	private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public static int abortFlag;


	public void setNodeDates(final String[] nodeDates)
	{
		final String[] oldNodeDates = this.nodeDates;
		boolean applyFlag = true;
		NeIValueReference[] nodeValueReferences = null;
		

		// parse new node dates
		if (nodeDates != null)
		{
			nodeValueReferences = new NeIValueReference[nodeDates.length];
			
			for (int i = 0; i < nodeValueReferences.length; i++)
			{
				if (nodeDates[i] != null && nodeDates[i].length() > 0)
				{
					// Parsing is all or nothing: the first non-empty entry that does not parse
					// leaves the old dates, references, design and link dates untouched, and no
					// event is fired. Null or empty entries are accepted and keep a null
					// reference.
					nodeValueReferences[i] = parseValueReference(getGanttGraph(), nodeDates[i]);
					if (nodeValueReferences[i] == null)
					{
					  applyFlag = false;
					  break;
					}
				}			
			}

		}

		if (applyFlag)
		{
			// Both fields must be set before the design update and updateLinkNodeDates below,
			// because those read nodeDateReferences.
			this.nodeDates = nodeDates;
			nodeDateReferences = nodeValueReferences;

			// update node design if any
			if (isInitialized() && getNodeDesign() != null)
			{
				getNodeDesign().updateDesign(this, false);
			}
			updateLinkNodeDates();
			firePropertyChange("nodeDates", oldNodeDates, nodeDates);
		}		
	}


	public void setNodeDates(int index, String nodeDate)
	{
		final String[] oldNodeDates = this.nodeDates;
  		NeIValueReference nodeValueReference = null;

		// parse new node dates
  		boolean applyFlag = true;
  		
		if (nodeDate != null && nodeDate.length() > 0)
		{
			nodeValueReference = parseValueReference(getGanttGraph(), nodeDate);
			if (nodeValueReference == null)
			{
			  applyFlag = false;
			}
		}

		if (applyFlag)
		{
			// This writes into the existing arrays, so nodeDates and nodeDateReferences must
			// already hold an entry at index. A rejected date changes nothing.
			nodeDates[index] = nodeDate;
			nodeDateReferences[index] = nodeValueReference;

			// update node design if any
			if (isInitialized() && getNodeDesign() != null)
			{
				getNodeDesign().updateDesign(this, false);
			}
			updateLinkNodeDates();
			firePropertyChange("nodeDates", oldNodeDates, nodeDates);
		}
	}

    public String[] getNodeDates()
	{
		return nodeDates;
	}


	public String getNodeDates(final int nodeDateIndex)
	{
		return nodeDates[nodeDateIndex];
	}


	public void setLinkNodeDateIndexes(int[] nodeDateIndexes)
	{
		int[] oldIndexes = linkNodeDateIndexes;
		linkNodeDateIndexes = nodeDateIndexes;
		updateLinkNodeDates();
		firePropertyChange("linkNodeDateIndexes", oldIndexes, nodeDateIndexes);		
	}


	/**
	 * Passes the node date references selected by the link node date indexes
	 * to the gantt graph as link start and finish dates.
	 */
	private void updateLinkNodeDates()
	{
		// Before initialization nothing is passed to the graph. The setters that call this still
		// store their values and fire events.
		if (isInitialized())
		{
			final NeIValueReference[] referenceArray = new NeIValueReference[2];
 
			if (nodeDateReferences != null)
			{
				int i = 0;
				while (i < 2 && i < linkNodeDateIndexes.length)
				{
					int index;
					
					try
					{
						index = linkNodeDateIndexes[i];
					}
					catch(NumberFormatException e)
					{
						index = Integer.MAX_VALUE;
					}
					if (index >= nodeDateReferences.length)
					{
						if (i < nodeDateReferences.length)
					    {
							index = i;
					    }
						else
						{
							index = nodeDateReferences.length - 1;
						}
					}
					// Out-of-range link indexes are clamped rather than rejected: an index past
					// the end falls back to the slot's own position, else to the last reference.
					// With three references and indexes {0, 5}, slot 1 uses reference 1. With one
					// reference, both slots use reference 0. A negative index, or a non-null but
					// empty reference array, throws here.
					referenceArray[i] = nodeDateReferences[index];
					i++;
				}
				// If fewer than two link indexes are set, the missing slots take the reference at
				// their own position, clamped to the last one. When nodeDateReferences is null,
				// both link dates are passed to the graph as null.
				while (i < 2)
				{
					int index = i;
					if (index >= nodeDateReferences.length)
					{
						index = nodeDateReferences.length - 1;
					}
					referenceArray[i] = nodeDateReferences[index];
					i++;
				}
			}

			ganttGraph.setLinkNodeStartDateBy(referenceArray[0]);
			ganttGraph.setLinkNodeFinishDateBy(referenceArray[1]);
		}
	}


  	public int[] getLinkNodeDateIndexes()
  	{
  		return linkNodeDateIndexes;
  	}
  
  
  	public void setLinkNodeDateIndexes(int index, int linkNodeDateIndexes)
  	{
  		int[] oldIndexes = this.linkNodeDateIndexes;
  		// Writes into the current array, so index must be below its length. The event's old and
  		// new values are the same array.
  		this.linkNodeDateIndexes[index] = linkNodeDateIndexes;
  		updateLinkNodeDates();
  		firePropertyChange("linkNodeDateIndexes", oldIndexes, this.linkNodeDateIndexes);		
  	}
  
  	public int getLinkNodeDateIndexes(int index)
  	{
  		return linkNodeDateIndexes[index];
  	}
  
  
	public void setLinkSetName(final String linkSetName)
	{
		String oldLinkSetName = this.linkEntitySetName;
		// Null is stored as "", so the getter never returns null.
		this.linkEntitySetName = ( linkSetName == null ? "" : linkSetName ); 

		if (isInitialized())
		{
			updateLinkEntitySet();
		}
		firePropertyChange("linkSetName", oldLinkSetName, this.linkEntitySetName);		
	}


	public String getLinkSetName()
	{
		return linkEntitySetName;
	}


	public void setLinkSourceNodeBy(final String linkSourceNodeBy)
	{
		String oldLinkSourceNodeBy = this.linkSourceNodeBy;
		this.linkSourceNodeBy = linkSourceNodeBy == null ? "" : linkSourceNodeBy;
		// Restricted, the graph is given an empty name while the field keeps the given one, so the
		// getter still returns it.
		if ( isRestricted() )
		{
			ganttGraph.setLinkSourceNodeBy("");
		}
		else
		{					  
			ganttGraph.setLinkSourceNodeBy(this.linkSourceNodeBy);					
		}
		
		firePropertyChange("linkSourceNodeBy", oldLinkSourceNodeBy, this.linkSourceNodeBy);		
	}


	public String getLinkSourceNodeBy()
	{
		return linkSourceNodeBy;
	}


	public void setLinkTargetNodeBy(final String linkTargetNodeBy)
	{
		String oldLinkTargetNodeBy = this.linkTargetNodeBy;
		this.linkTargetNodeBy = linkTargetNodeBy == null ? "" : linkTargetNodeBy;
		// Same restricted handling as setLinkSourceNodeBy.
		if ( isRestricted() )
		{
			ganttGraph.setLinkTargetNodeBy("");
		}
		else
		{					  
			ganttGraph.setLinkTargetNodeBy(this.linkTargetNodeBy);					
		}
		
		firePropertyChange("linkTargetNodeBy", oldLinkTargetNodeBy, this.linkTargetNodeBy);		
	}


	public String getLinkTargetNodeBy()
	{
		return linkTargetNodeBy;
	}


	public void setLinkTypeBy(final String linkTypeBy)
	{
		String oldLinkTypeBy = this.linkTypeBy;
		this.linkTypeBy = linkTypeBy == null ? "" : linkTypeBy;
		// Same restricted handling as setLinkSourceNodeBy.
		if ( isRestricted() )
		{
			ganttGraph.setLinkTypeBy("");
		}
		else
		{					  
			ganttGraph.setLinkTypeBy(this.linkTypeBy);					
		}
		
		firePropertyChange("linkTypeBy", oldLinkTypeBy, this.linkTypeBy);		
	}

	public String getLinkTypeBy()
	{
		return linkTypeBy;
	}


	public void setGroupNodeDates(final String[] endValueNames)
	{
		boolean applyFlag = true;
		NeIValueReference[] endValueReferences = null;
		

		// parse new node dates
		if (endValueNames != null)
		{
			// The array's runtime type is NeValueReference[], so every parsed reference stored
			// here must be a NeValueReference or the store throws ArrayStoreException.
			endValueReferences = new NeValueReference[endValueNames.length];
			
			for (int i = 0; i < endValueReferences.length; i++)
			{
				if (endValueNames[i] != null && endValueNames[i].length() > 0)
				{
					// Same all-or-nothing rule as setNodeDates: one unparseable name rejects the
					// whole array.
					endValueReferences[i] = parseValueReference(getGanttGraph(), endValueNames[i]);
					if (endValueReferences[i] == null)
					{
					  applyFlag = false;
					  break;
					}
				}			
			}

		}

		if (applyFlag)
		{
			String[] oldEndValueNames = this.groupNodeDates;
			this.groupNodeDates = endValueNames;
			this.endValueReferences = endValueReferences;

			// update node design if any
			if (isInitialized())
			{
				if (getGroupNodeDesign() != null)
				{
				  getGroupNodeDesign().applyDesign(this, true);
				}
			}
			firePropertyChange("groupNodeDates", oldEndValueNames, endValueNames);		
		}		
	}


	public void setGroupNodeDates(final int index, final String endValueName)
	{
  		NeIValueReference endValueReference = null;

		// parse new node dates
  		boolean applyFlag = true;
  		
		if (endValueName != null && endValueName.length() > 0)
		{
			endValueReference = parseValueReference(getGanttGraph(), endValueName);
			if (endValueReference == null)
			{
			  applyFlag = false;
			}
		}

		if (applyFlag)
		{
			String[] oldEndValueNames = this.groupNodeDates;
			// Updates the arrays in place, so they must already exist and be long enough for
			// index.
			this.groupNodeDates[index] = endValueName;
			this.endValueReferences[index] = endValueReference;

			// update node design if any
			if (isInitialized())
			{
				if (getGroupNodeDesign() != null)
				{
      			  getGroupNodeDesign().updateDesign(this, true);
				}
			}
			firePropertyChange("groupNodeDates", oldEndValueNames, groupNodeDates);		

		}
		
	}


	public String[] getGroupNodeDates()
	{
		return groupNodeDates;
	}


	
	public String getGroupNodeDates(final int index)
   {
	   try
	   {
		   // Returns null both for a missing array and for an index out of range.
		   return groupNodeDates[index];
	   }
	   catch (Exception e)
	   {
		   return null;
	   }
   }
	
	
	public void setNodeAnnotations(final String[] nodeAnnotations)
	{
		final String[] oldNodeAnnotations = this.nodeAnnotations;
		this.nodeAnnotations = nodeAnnotations;

		// update node design if any
		if (isInitialized())
		{
			if (getNodeDesign() != null)
			{
			  getNodeDesign().updateDesign(this, false);
			}
			refreshNodeLayout();
		}
		firePropertyChange("nodeAnnotations", oldNodeAnnotations, nodeAnnotations);		
	}


	public void setNodeAnnotations(final int index, final String nodeAnnotation)
	{
	  final String[] oldNodeAnnotations = this.nodeAnnotations;
	  // In-place write: the annotation array must already exist and cover index.
	  this.nodeAnnotations[index] = nodeAnnotation;

	  // update node design if any
	  if (isInitialized())
	  {
	  	if (getNodeDesign() != null)
	  	{
      		 getNodeDesign().applyDesign(this, false);			 
			}
	  	refreshNodeLayout();
	  }
	  firePropertyChange("nodeAnnotations", oldNodeAnnotations, nodeAnnotations);		
	}

    public String[] getNodeAnnotations()
	{
		return nodeAnnotations;
	}


	public String getNodeAnnotations(final int nodeDateIndex)
	{
		return nodeAnnotations[nodeDateIndex];
	}


	public void setGroupNodeAnnotations(final String[] groupNodeAnnotations)
	{
		final String[] oldGroupNodeAnnotations = this.groupNodeAnnotations;
		this.groupNodeAnnotations = groupNodeAnnotations;

		// update node design if any
		if (isInitialized())
		{
			if (getGroupNodeDesign() != null)
			{
			  getGroupNodeDesign().updateDesign(this, true);
			}
			refreshNodeLayout();
		}
		firePropertyChange("groupAnnotations", oldGroupNodeAnnotations, groupNodeAnnotations);		
	}


	public void setGroupNodeAnnotations(final int index, final String groupNodeAnnotation)
	{
	  final String[] oldGroupNodeAnnotations = this.groupNodeAnnotations;
	  // In-place write: the annotation array must already exist and cover index.
	  this.groupNodeAnnotations[index] = groupNodeAnnotation;

	  // update node design if any
	  if (isInitialized())
	  {
	  	if (getGroupNodeDesign() != null)
	  	{
        getGroupNodeDesign().updateDesign(this, true);			 
			}
	  	refreshNodeLayout();
	  }
	  firePropertyChange("groupAnnotations", oldGroupNodeAnnotations, groupNodeAnnotations);		
	}


	public String[] getGroupNodeAnnotations()
	{
		return groupNodeAnnotations;
	}


	public String getGroupNodeAnnotations(final int nodeDateIndex)
	{
		return groupNodeAnnotations[nodeDateIndex];
	}


	public void setNodeFont(final Font nodeFont)
	{
		final Font oldNodeFont = this.nodeFont;
		this.nodeFont = nodeFont;

		// update node design if any
		if (isInitialized())
		{
			if (getNodeDesign() != null)
			{
			  getNodeDesign().updateDesign(this, false);
			}
			refreshNodeLayout();
		}
		firePropertyChange("nodeFont", oldNodeFont, nodeFont);		
	}


	public Font getNodeFont()
	{
		return nodeFont;
	}


	public void setGroupNodeFont(final Font groupNodeFont)
	{
		final Font oldGroupNodeFont = this.groupNodeFont;
		this.groupNodeFont = groupNodeFont;

		// update node design if any
		if (isInitialized())
		{
			if (getGroupNodeDesign() != null)
			{
			  getGroupNodeDesign().updateDesign(this, true);
			}
			refreshNodeLayout();
		}
		firePropertyChange("groupNodeFont", oldGroupNodeFont, groupNodeFont);		
	}


	public Font getGroupNodeFont()
	{
		return groupNodeFont;
	}



	public DateFormat getNodeDateFormat()
	{
		return nodeDateFormat;
	}

	
    public void setNodeDateFormat(final DateFormat nodeDateFormat)
	{
		final DateFormat oldNodeDateFormat = getNodeDateFormat();
		this.nodeDateFormat = nodeDateFormat;

		// update node design if any
		if (isInitialized())
		{
			if (getNodeDesign() != null)
			{
			  getNodeDesign().updateDesign(this, false);
			}
			refreshNodeLayout();
		}
		// Fired through the propertyChangeSupport field, not the inherited firePropertyChange that
		// the other setters use.
		propertyChangeSupport.firePropertyChange("nodeDateFormat", oldNodeDateFormat,
		   nodeDateFormat);		
	}


   /**
    * Returns the date format for group nodes of this diagram.
    */
	public DateFormat getGroupNodeDateFormat()
	{
		return groupNodeDateFormat;
	}

	
    public void setGroupNodeDateFormat(final DateFormat groupNodeDateFormat)
	{
		final DateFormat oldGroupNodeDateFormat = getGroupNodeDateFormat();
		this.groupNodeDateFormat = groupNodeDateFormat;

		// update node design if any
		if (isInitialized())
		{
			if (getGroupNodeDesign() != null)
			{
			  getGroupNodeDesign().updateDesign(this, true);
			}
			refreshNodeLayout();
		}
		// Fired through the propertyChangeSupport field, like setNodeDateFormat.
		propertyChangeSupport.firePropertyChange("groupNodeDateFormat", oldGroupNodeDateFormat,
		   groupNodeDateFormat);
		
	}


	public void setTableColumns(final String[] tableColumnNames)
	{
		final String[] oldTableColumnNames = table.getColumnNames();
		table.setColumnNames(tableColumnNames);

		// Colors are refreshed right after the names change and before the widths are rebuilt.
		refreshTableColors();
		
		// Widths are kept per column position. Surviving columns keep their stored width. A null
		// name array means zero columns.
		final int oldColumnCount = tableColumnWidths.length;
		final int newColumnCount = tableColumnNames == null ? 0 : tableColumnNames.length;

		double[] oldTableColumnWidths = new double[oldColumnCount];
		oldTableColumnWidths = tableColumnWidths;

		tableColumnWidths = new double[newColumnCount];
		if (oldColumnCount >= newColumnCount)
		{
			for (int i = 0; i < newColumnCount; i++)
			{
				tableColumnWidths[i] = oldTableColumnWidths[i];
			}
		}
		else
		{
			for (int i = 0; i < oldColumnCount; i++)
			{
				tableColumnWidths[i] = oldTableColumnWidths[i];
			}
			for (int i = oldColumnCount; i < newColumnCount; i++)
			{
				if (i < table.getNeTable().getTableModel().getColumnCount())
				{
					// Table widths are stored as hundredths. A new column takes the table's
					// current width divided by 100, e.g. 1200 becomes 12.0. A zero width, or a
					// column the model does not have yet, gets defaultColumnWidth.
					tableColumnWidths[i] = table.getNeTable().getColumnWidth(i)
					   / 100.0;
					if (tableColumnWidths[i] == 0)
					{
						tableColumnWidths[i] = defaultColumnWidth;
					}
				}
				else
				{
					tableColumnWidths[i] = defaultColumnWidth;
				}
			}
		}
		applyTableColumnWidths();
		firePropertyChange("tableColumns", oldTableColumnNames, tableColumnNames);		
	}


  	public void setTableColumns(final int index, final String tableColumnName)
  	{
  		// The old names are copied element by element, so the event's old value is a separate
  		// array from the names the table holds.
  		final String[] oldTableColumnNames = new String[table.getColumnNames().length];
  		
  		for (int i=0; i<oldTableColumnNames.length; i++)
  		{
  		  oldTableColumnNames[i] = table.getColumnNames()[i];					
  		}
  		
  		
  		// Setting past the end grows the names to index + 1. With three columns and index 5 the
  		// array has six entries, and slots 3 and 4 are padded with "".
  		String[] newTableColumnNames = new String[ (table.getColumnNames().length > index + 1 ? table.getColumnNames().length : index+1) ];
  		
  		for (int i=0; i<oldTableColumnNames.length; i++)
  		{
  		  newTableColumnNames[i] = oldTableColumnNames[i];					
  		}
  		
  		for (int i=oldTableColumnNames.length; i<newTableColumnNames.length; i++)
  		{
  		  newTableColumnNames[i] = "";					
  		}
 		
  		
  		newTableColumnNames[index] = tableColumnName;
  		
 		table.setColumnName(index, tableColumnName);
  		
  		// Widths grow in step with the names, using the same fill rule as
  		// setTableColumns(String[]).
  		if (index >= tableColumnWidths.length)
  		{
  			final int oldColumnCount = tableColumnWidths.length;
  			final int newColumnCount = index+1;
  
  			double[] oldTableColumnWidths = new double[tableColumnWidths.length];
  			oldTableColumnWidths = tableColumnWidths;
  			
  			
  			tableColumnWidths = new double[newColumnCount];
  			
			for (int i = 0; i < oldColumnCount; i++)
			{
  				tableColumnWidths[i] = oldTableColumnWidths[i];
			}
  
  			for (int i = oldColumnCount; i < newColumnCount; i++)
  			{
  				if (i < table.getNeTable().getTableModel().getColumnCount())
  				{
  					tableColumnWidths[i] = table.getNeTable().getColumnWidth(i)
  						/ 100.0;
  					if (tableColumnWidths[i] == 0)
  					{
  						tableColumnWidths[i] = defaultColumnWidth;
  					}
  				}
  				else
  				{
  					tableColumnWidths[i] = defaultColumnWidth;
  				}
   			}
  		}		
  		applyTableColumnWidths();
        firePropertyChange("tableColumns", oldTableColumnNames, newTableColumnNames);		
   	}


   public String[] getTableColumns()
   {
	   return table.getColumnNames();
   }
   
   public String getTableColumns(int index)
   {
	   return table.getColumnNames()[index];
   }

	// ------------------------------------------- 

	void applyTableColumnWidths()
	{
		int length = tableColumnWidths.length;
		try
		{
			for (int i = 0; i < length; i++)
			{
				// Stored widths are scaled by 100 and truncated, e.g. 15.0 becomes 1500. If the
				// table has fewer columns, the exception stops the loop; widths already set stay
				// applied.
				table.getNeTable().setColumnWidth(i, (int)
				   (tableColumnWidths[i] * 100.0));
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
	      // ignore
		}
	}


	void applyTimeAxisResolutions()
	{
		int length = timeAxis.getNoOfSections();
		try
		{
			for (int i = 0; i < length; i++)
			{
				try
				{
					// A vetoed section is only printed, and the loop goes on. Fewer resolutions
					// than sections ends the loop with the caught exception, and then
					// updateTimeScales and fitResolutionToWidth are skipped.
					timeAxis.getSection(i).setResolution(sectionResolutions[i]);
				}
				catch (PropertyVetoException e)
				{
					e.printStackTrace();
				}
			}
			
			updateTimeScales();
			fitResolutionToWidth();
			
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
		  // ignore
		}
	}


	//	------------------------------------------- 

	public void setTableColumnWidths(final double[] tableColumnWidths)
	{
		final int columnCount = this.tableColumnWidths.length;
		final double[] oldTableColumnWidths = new double[columnCount];
		for (int i = 0; i < columnCount; i++)
		{
			oldTableColumnWidths[i] = this.tableColumnWidths[i];
		}

		// The clone keeps later changes to the caller's array out of this component. A null
		// argument throws before anything changes. The event fires before the table is updated.
		this.tableColumnWidths = (double[])(tableColumnWidths.clone());
		firePropertyChange("tableColumnWidths", oldTableColumnWidths, this.tableColumnWidths);		
		if (isInitialized())
		{
			applyTableColumnWidths();
		}
	}

	
    public void setTableColumnWidths(int index, double tableColumnWidth)
	{
		int columnCount = tableColumnWidths.length;
		final double[] oldTableColumnWidths = new double[columnCount];
		for (int i = 0; i < columnCount; i++)
		{
			oldTableColumnWidths[i] = tableColumnWidths[i];
		}

		columnCount = tableColumnWidths.length;
		if (columnCount <= index)
		{
			columnCount = index + 1;
		}

		tableColumnWidths = new double[columnCount];

		try
		{
			for (int i = 0; i < oldTableColumnWidths.length; i++)
			{
				tableColumnWidths[i] = oldTableColumnWidths[i];
			}
			// Columns added by growing the array get width 0.0 until set.
			for (int i = oldTableColumnWidths.length; i < columnCount; i++)
			{
				tableColumnWidths[i] = 0.0d;
			}

			// A negative index throws here after the array was rebuilt, so the copy stays in place
			// but no event fires and the table is left unchanged.
			tableColumnWidths[index] = tableColumnWidth;
			firePropertyChange("tableColumnWidths", oldTableColumnWidths, tableColumnWidths);		
			if (isInitialized())
			{
				table.getNeTable().setColumnWidth(index,
				   (int)(tableColumnWidth * 100.0));
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
		// ignore
		}
	}


    
	
    public double[] getTableColumnWidths()
	{
		int columnCount = tableColumnWidths.length;
		double[] currentTableColumnWidths = new double[columnCount];
		for (int i = 0; i < columnCount; i++)
		{
			// Unrestricted, the widths are read back from the live table columns, so user resizing
			// shows up. Restricted, the stored values are returned. The result length always
			// follows the stored array.
			if (!isRestricted())
			{
				currentTableColumnWidths[i] = getNeTable2().getTable().getColumnModel()
				    .getColumn(i).getWidth() / 100.0;
			}
			else
			{
				currentTableColumnWidths[i] = tableColumnWidths[i];
			}
		}

		return currentTableColumnWidths;
	}

	
    public double getTableColumnWidths(int index)
	{
		if (!isRestricted())
		{
			return getNeTable2().getColumnWidth(index) / 100.0;
		}
		else
		{
			return tableColumnWidths[index];
		}
	}

	
    public double calcOptimizedTableColumnWidth(int columnIndex)
	{
		// columnIndex is a model index and is converted to the view position the table method
		// expects.
		return getNeTable2().calcOptimizedColumnWidth(
		   getNeTable2().getTable().convertColumnIndexToView(columnIndex));
	}


	public void setTableColumnTitlesSource(int tableColumnTitlesSource)
	{
		int oldTableColumnTitlesSource = table.getColumnTitlesSource();
		table.setColumnTitlesSource(tableColumnTitlesSource);
		
		firePropertyChange("tableColumnTitlesSource",
		   new Integer(oldTableColumnTitlesSource), new Integer(tableColumnTitlesSource));
	}


	public int getTableColumnTitlesSource()
	{
		return table.getColumnTitlesSource();
	}


	public void setTableHierarchyColumn(int tableHierarchyColumn)
	{
		int oldTableHierarchyColumn = getTableHierarchyColumn();
		// The property is 1-based and the model 0-based, so 1 maps to model column 0 and 0 maps to
		// -1. The getter adds the 1 back.
		table.getNeTable().getTableModel().setHierarchyColumn(tableHierarchyColumn-1);
		firePropertyChange("tableHierarchyColumn",
		   new Integer(oldTableHierarchyColumn), new Integer(tableHierarchyColumn));
	}


	public int getTableHierarchyColumn()
	{
		return table.getNeTable().getTableModel().getHierarchyColumn() + 1;
		
	}


	public void setTableHierarchyIndentWidth(double tableHierarchyIndentWidth)
	{
		double oldTableHierarchyIndentWidth = getTableHierarchyIndentWidth();
		// Stored as hundredths, truncated: 2.5 becomes 250.
		getNeTable2().getTable().setHierarchyIndentWidth((int) (tableHierarchyIndentWidth * 100.0));
		firePropertyChange("tableHierarchyIndentWidth",
		   new Double(oldTableHierarchyIndentWidth), new Double(tableHierarchyIndentWidth));
	}


    public double getTableHierarchyIndentWidth()
	{
		return getNeTable2().getTable().getHierarchyIndentWidth()/100.0; 
	}
	
	// --- group properties ----------------------------------------------------

   /**
    * Sets the attribute name for the node hierarchy.
    * 
    * @param nodeHierarchyAttribute a name of a node attribute
    */
	public void setNodeHierarchyBy(final String nodeHierarchyAttribute)
	{
		// Alias for the group hierarchy attribute; both names share one field.
		setGroupHierarchyBy(nodeHierarchyAttribute);
	}


   /**
    * Returns the attribute name for the node hierarchy.
    */
	public String getNodeHierarchyBy()
	{
		return getGroupHierarchyBy();
	}

	
	public void setGroupHierarchyBy(final String groupHierarchyBy)
	{
		final String oldGroupHierarchyBy = this.groupHierarchyAttribute;
		this.groupHierarchyAttribute = groupHierarchyBy;

		// The attribute is always stored, but it reaches the layouter only while the group mode is
		// non-zero. Restricted, the layouter always gets "group" instead.
		if (getGroupMode() != 0)
		{
			if ( isRestricted() )
			{
				groupLayouter.getHierarchyBuilder().setHierachyAttributeName("group");
			}
			else
			{
			  groupLayouter.getHierarchyBuilder().setHierachyAttributeName(groupHierarchyAttribute);
			}
		}

		firePropertyChange("groupHierarchyBy", oldGroupHierarchyBy, groupHierarchyBy);
	}


	public String getGroupHierarchyBy()
	{
		return groupHierarchyAttribute;
	}


	
	public void setNodeSymbols(final NeILabel[] nodeSymbols)
	{
		final NeILabel[] oldNodeSymbols = this.nodeSymbols;
		this.nodeSymbols = nodeSymbols;

		// update node design if any
		if (isInitialized())
		{
			if (getNodeDesign() != null)
			{
			  getNodeDesign().updateDesign(this, false);
			}
		}
		firePropertyChange("nodeSymbols", oldNodeSymbols, nodeSymbols);		
	}

	public void setNodeSymbols(final int nodeSymbolIndex, final NeILabel nodeSymbol)
	{
		final NeILabel[] oldNodeSymbols = this.nodeSymbols;
		// In-place write into the symbol array, which starts with two null slots.
		this.nodeSymbols[nodeSymbolIndex] = nodeSymbol;

		// update node design if any
		if (isInitialized())
		{
			if (getNodeDesign() != null)
			{
			  getNodeDesign().updateDesign(this, false);
			}
		}
		firePropertyChange("nodeSymbols", oldNodeSymbols, this.nodeSymbols);		
	}

	public NeILabel[] getNodeSymbols()
	{
		return nodeSymbols;
	}

	public NeILabel getNodeSymbols(final int nodeSymbolIndex)
	{
		return nodeSymbols[nodeSymbolIndex];
	}



	public void setGroupNodeSymbols(final NeILabel[] groupNodeSymbols)
	{
		final NeILabel[] oldGroupNodeSymbols = this.groupNodeSymbols;
		this.groupNodeSymbols = groupNodeSymbols;

		// update node design if any
		if (isInitialized())
		{
			if (getGroupNodeDesign() != null)
			{
			  getGroupNodeDesign().updateDesign(this, true);
			}
		}
		firePropertyChange("groupNodeSymbols", oldGroupNodeSymbols, groupNodeSymbols);		
	}


	public void setGroupNodeSymbols(final int groupNodeSymbolIndex, final NeILabel groupNodeSymbol)
	{
		final NeILabel[] oldGroupNodeSymbols = this.groupNodeSymbols;
		// In-place write into the group symbol array, which starts with two null slots.
		this.groupNodeSymbols[groupNodeSymbolIndex] = groupNodeSymbol;

		// update node design if any
		if (isInitialized())
		{
			if (getGroupNodeDesign() != null)
			{
			  getGroupNodeDesign().updateDesign(this, true);
			}
		}
		firePropertyChange("groupNodeSymbols", oldGroupNodeSymbols, this.groupNodeSymbols);		
	}

	public NeILabel[] getGroupNodeSymbols()
	{
		return groupNodeSymbols;
	}

	public NeILabel getGroupNodeSymbols(final int groupNodeSymbolIndex)
	{
		return groupNodeSymbols[groupNodeSymbolIndex];
	}


   /**
    * Returns the quantum of the interaction.
    */
	public long getInteractionTimeQuantum()
	{
		return ganttGraph.getTimeQuantum();
	}

	
   /**
    * Sets the quantum of the interaction.
    * 
    * @param interactionTimeQuantum quantum of the interaction
    */
    public void setInteractionTimeQuantum(long interactionTimeQuantum)
	{
		final long oldInteractionTimeQuantum = ganttGraph.getTimeQuantum();
		ganttGraph.setTimeQuantum(interactionTimeQuantum);
		firePropertyChange("interactionTimeQuantum", new Long(oldInteractionTimeQuantum),
		   new Long(interactionTimeQuantum));		
	}


   /**
    * Returns whether the interaction popup menu is enabled.
    */
	public boolean isInteractionPopupEnabled()
	{
		return ganttGraph.isPopupEnabled();
	}
}
