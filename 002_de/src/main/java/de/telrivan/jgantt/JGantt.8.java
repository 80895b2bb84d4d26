package de.telrivan.jgantt;
import de.telrivan.bean.box.NeDiagramTitle;
import de.telrivan.bean.calendar.NeCalendar;
import de.telrivan.bean.diagramcontrolpanel.NeDiagramControlPanel;
import de.telrivan.bean.exportmanager.NeExportManager;
import de.telrivan.bean.ganttgraph.NeGanttCalendarGrid;
import de.telrivan.bean.ganttgraph.NeGanttGraph;
import de.telrivan.bean.histogram.NeXYGraph;
import de.telrivan.bean.printmanager.NePrintManager;
import de.telrivan.bean.rowaxis.NeRowAxis;
import de.telrivan.bean.screenmanager.NeScreenManager;
import de.telrivan.bean.timescale.NeTimeScaleFactory;
import de.telrivan.common.beanbase.NeAreaStyle;
import de.telrivan.common.beanbase.NeDateLine;
import de.telrivan.common.beanbase.NePicture;
import de.telrivan.common.beanbase.NeValueLine;
import de.telrivan.common.beanbase.NeVertLineGrid;
import de.telrivan.common.intface.NeICalendar;
import de.telrivan.common.intface.NeIProfile;
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Externalizable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JComponent;

/**
 * Component for Gantt diagrams consisting of a graph and a data table.
 */
public class JGantt extends JComponent implements MouseListener, KeyListener,
		MouseMotionListener, PropertyChangeListener, Externalizable
{
	/**
	 * Shared by every JGantt instance. While it is nonzero, several methods below take a different
	 * path: printing falls through to the plain print manager, and some settings are undone or
	 * cleared right after being applied.
	 */
	public static int abortFlag;

	/** True if the top row of the gantt diagram is fixed */
	private boolean busy = false;

	private int dividerIndex3 = 1;

	private int ganttViewMode = 0;

	/** Passed to the gantt graph; also selects the way of printing */
	private boolean graphEnabled = true;

	/** Table visible flag */
	private boolean tableVisible = true;

	/**
	 * If true the diagram title is added to the print preview when it is not
	 * shown on the screen
	 */
	private boolean diagramTitleInPrint = true;

	private int cornerFooterSlot = 132;

	private int actionIdTableEdit = 811;

	private int actionIdGanttProfile = 721;

	private int actionIdDefaultProfile = 722;

	private int dividerSize = 92;

	private int actionIdTitleColor = 821;

	private int actionIdTitleFont = 822;

	private int keyCodeCursorUp = 104;

	private boolean ganttVisible = true;

	private boolean bannerAdded = false;

	private boolean histoSavedFlag = false;

	NeScreenManager screenManager = null;

	NePrintManager printManager = null;

	NeExportManager exportManager = null;

	/** Diagram control panel */
	NeDiagramControlPanel controlPanel = null;

	JGGanttGraphWrapper ganttGraphWrapper = null;

	ArrayList changedNodes = new ArrayList();

	/** Counter for the index of the next gantt date line */
	private int nextDateLineIndex = 20;

	NeXYGraph histogramGraph = null;

	/** Row axis */
	NeRowAxis rowAxis = new NeRowAxis();

	/** Gantt graph object */
	NeGanttGraph ganttGraph = new NeGanttGraph(graphEnabled);

	JGTable table;

	/** Calendar used by Gantt chart */
	private NeICalendar calendar = new NeCalendar();

	/** Color scheme used to paint the chart */
	private JGColorScheme colorScheme2 = null;

	/** Name of the display profile that is used as gantt display profile */
	private String displayProfile = "";
	
	/** Node design of non-group nodes */
	JGNodeDesign nodeDesign = null;

	/** Node design of group nodes */
	JGNodeDesign groupNodeDesign = null;

	/** If true the group node properties are enabled */
	private boolean groupNodePropertiesEnabled = true;

	/** If true an empty row is added after the last row */
	private boolean diagramEmptyRow = false;

	/** Position of the phantom line while a new node is created */
	private int nodePhantomPositionLine = 0;

	private int[] ganttSectionGrids = new int[]
	{ -1 };

	private int[] histoSectionGrids = new int[]
	{ -1 };

	/** If true the calendar grid is shown in the gantt diagram */
	private boolean ganttCalendarGrid = false;

	/** Date of current time line in diagram */
	private long ganttDateLine = 0;

	NeDiagramTitle diagramTitle = new NeDiagramTitle();

	private JGColorScheme diagramTitleColorScheme = null;

	private Font diagramTitleFont;

	private String diagramTitleText = null;

	private boolean diagramTitleOnScreen = true;

	/**
	 * Indexed by section number in parallel with ganttSectionGrids. It holds one NeVertLineGrid
	 * per section, or null where the section has no grid.
	 */
	private NeVertLineGrid[] ganttSectionLineGrids = new NeVertLineGrid[]
	{ null };

	private NeGanttCalendarGrid calendarGrid = null;

	/** Holds informations for drawing the current time line */
	private NeValueLine ganttDateLineValue = null;
	
	private NeValueLine histoDateLineValue = null;

	/** Vertical line grids of the histogram sections */
	private NeVertLineGrid[] headerGrids = new NeVertLineGrid[]
	{ null };

	/** Date of current time line in histogram */
	private long histoDateLine = 0;

	/** Text shown in the upper left corner of the table */
	private String defaultFilterName = new String("");

	/** Reapplies the diagram title colors when the title color scheme changes */
	PropertyChangeListener diagramTitleColorListener = new PropertyChangeListener()
	{
		// Runs on any property change of the stored title scheme, whichever property changed, and
		// reapplies both title colors.
		public void propertyChange(PropertyChangeEvent evt)
		{
			applyDiagramTitleColors();
		}
	};

	/**
	 * This is separate from JComponent's own change support. Setters fire through one or the
	 * other, which is why the add/remove listener methods register with both.
	 */
	private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
			this);

	/** Allowed moving of nodes */
	private int interactionNodeMoveMode;

	/** Allowed resizing of nodes */
	private int interactionNodeResizeMode;

	/** Settings saved while the top row is fixed */
	boolean timeScaleAtBottomSaved;
	/**
	 * These hold the bottom time scale and button 20 visibility from before the top row was fixed.
	 * Unfixing restores these values.
	 */
	boolean bottomButtonSaved;


	/**
	 * Query if the table is editable
	 * 
	 * @return True if a table inside JGantt is editable, otherwise false.
	 */
	public boolean isTableEditable()
	{
		return table.getInnerTable().isEditable();
	}////isTableEditable

	
	/**
	 * Set the table editable
	 * 
	 * @param b
	 *          If true the table may be edited.
	 */
	public void setTableEditable(boolean b)
	{
		// Switching editing on is ignored, and no event is fired, unless interactive data editing
		// is enabled. Switching it off is always accepted.
		if (b && !isInteractionDataEditingEnabled())
		{
			return;
		}

		boolean oldValue = isTableEditable();
		table.getInnerTable().setEditable(b);
		// PropertyChangeSupport fires nothing when the old and new values are equal, so an
		// unchanged flag produces no event.
		propertyChangeSupport.firePropertyChange("tableEditable",
			new Boolean(oldValue), new Boolean(b));
	}

	/**
	 * Get actual date format used by the table
	 * 
	 * @return the used DateFormat instance
	 */
	public DateFormat getTableDateFormat()
	{
		return table.getInnerTable().getDateFormat();
	}

	/**
	 * Set the date format that is used by the table
	 * 
	 * @param dateFormat
	 *          the DateFormat object that shall be used
	 */
	public void setTableDateFormat(DateFormat dateFormat)
	{
		DateFormat oldValue = getTableDateFormat();
		table.getInnerTable().setDateFormat(dateFormat);
		propertyChangeSupport.firePropertyChange("tableDateFormat",
			oldValue, dateFormat);
	}

	/**
	 * Query if the table is visible. The default value is true
	 * 
	 * @return True if the table is visible.
	 */
	public boolean isTableVisible()
	{
		return tableVisible;
	}////

	/**
	 * Internal! Applies the colors of the color scheme to the gantt graph and
	 * the calendar grid
	 */
	private void applyColorScheme()
	{
		// Without a color scheme nothing is applied. The calendar grid colors are set only if the
		// grid already exists, using the same scheme colors as updateGanttCalendarGrid.
		if (colorScheme2 != null)
		{
			ganttGraph.getHorLineGrids();
			ganttGraph.setBackground(colorScheme2.getShadedColor());
			if (calendarGrid != null)
			{
				calendarGrid.setAlternateCalendarGridColor(colorScheme2
						.getAlternateColor());
				calendarGrid.setCalendarGridColor(colorScheme2
						.getShadedAlternateColor());
			}
		}
	}////

	/**
	 * Internal! Applies the diagram title color scheme to the diagram title
	 */
	private void applyDiagramTitleColors()
	{
		// A null scheme leaves the title's current colors untouched.
		if (diagramTitleColorScheme != null)
		{
			diagramTitle.setForegroundColor(diagramTitleColorScheme.getMainTextColor());
			diagramTitle.setBackgroundColor(diagramTitleColorScheme.getMainColor());
		}
	}////


	/**
	 * Get a list with all available time scale types
	 *
	 * @return String array containing all symbolic string constants
	 */
	public String[] getTimeScaleTypes()
	{
		return NeTimeScaleFactory.getScaleNames();
	}////


	/**
	 * Open print preview
	 */
	public void openPrintPreview()
	{
		// initialize() runs first because the graph path below uses the screenManager and
		// printManager fields directly.
		initialize();

		if (graphEnabled)
		{
			try
			{
				Vector componentList = screenManager.getComponentList();
				// The diagram title is added to the printed components only when it is not already
				// shown on screen, so it never appears twice.
				if (diagramTitle != null && diagramTitleInPrint
						&& !hasDiagramTitleOnScreen())
				{
					componentList.add(diagramTitle);
				}
				printManager.openPreviewDialog(this, componentList);
				return;
			}
			catch (Exception e)
			{
				System.out.println("Not able to show print preview: " + e.toString());
				// After a failure the method returns unless abortFlag is set. If it is set, it
				// falls back to the plain preview of getPrintManager2.
				if (abortFlag == 0)
					return;
			}
		}

		try
		{
			getPrintManager2().openPreviewDialog();
		}
		catch (Exception e)
		{
			System.out.println("Not able to show print preview: " + e.toString());
		}
	}////


	/**
	 * Open print dialog
	 */
	public void openPrintDialog()
	{
		initialize();

		if (graphEnabled)
		{
			try
			{
				printManager.openPrintDialog(screenManager.getComponentList());
				return;
			}
			catch (Exception e)
			{
				// The same fallback as in openPrintPreview applies, except that a failure on the
				// graph path is not printed.
				if (abortFlag == 0)
					return;
			}
		}

		try
		{
			getPrintManager2().openPrintDialog();
		}
		catch (Exception e)
		{
			System.out.println("Not able to print: " + e.toString());
		}
	}////


	public void openPageLayoutDialog(Frame frame)
	{
		try
		{
			// Errors are only written to standard output. The page format dialog belongs to the
			// lazily created print manager.
			getPrintManager2().openPageFormatDialog();
		}
		catch (Exception e)
		{
			System.out.println("Not able to print: " + e.toString());
		}
	}////


	/**
	 * Internal! If necessary a new print manager is created and returned
	 * 
	 * @return print manager instance
	 */
	private NePrintManager getPrintManager2()
	{
		// The print manager is created on first use and reused afterwards.
		if (printManager == null)
		{
			printManager = new NePrintManager();
		}////

		// This is reapplied on every call so that the current page break mode is used. Mode -1
		// allows rows to be cut across pages; any other mode keeps them whole.
		printManager.setDontCutRows(ganttGraph.getPageBreakMode() != -1);
		return printManager;
	}


	/**
	 * Configure if the calendar grid is displayed
	 * 
	 * @param b
	 *          If true the calendar grid is visible
	 */
	public void setGanttCalendarGrid(boolean b)
	{
		boolean oldValue = ganttCalendarGrid;
		// If the value is unchanged, the grid is not rebuilt and no event is fired.
		if (oldValue != b)
		{
			ganttCalendarGrid = b;
			updateGanttCalendarGrid();
			propertyChangeSupport.firePropertyChange("ganttCalendarGrid",
				new Boolean(oldValue), new Boolean(b));
		}
	}////


	/**
	 * Set a profile name in the calendar object which defines the calendar
	 * information for the timetables in the gantt diagram.
	 * 
	 * @param profile
	 *          Name of the profile to be used.
	 */
	public void setGanttDisplayProfile(String profile)
	{
		String oldValue = displayProfile;

		// This is a null-safe change test: changing to or from null counts as a change. The
		// profile name may become null.
		if (profile == null && oldValue != null || profile != null && !profile.equals(oldValue))
		{
			this.displayProfile = profile;
			propertyChangeSupport.firePropertyChange("ganttDisplayProfile",
				oldValue, displayProfile);

			// Before initialization only the name is stored.
			if (isInitialized())
			{
				NeIProfile calProfile = null;

				// In design mode a non-null name is replaced by "_defaultProfile". A null name
				// passes a null profile to the graph.
				if (isDesignMode() && calendar != null && profile != null)
				{
					// in design mode the default profile is used
					calProfile = calendar.getProfile("_defaultProfile");
				}
				else
				// use connected displayprofile
				if (profile != null)
				{
					calProfile = calendar.getProfile(profile);
				}

				ganttGraph.setDisplayCalendarProfile(calProfile);
			}////fin if initialized
		}////fin
	}////


	/**
	 * Return the profile name in the calendar object which defines the calendar
	 * information for the timetables in the gantt diagram
	 * 
	 * @return The name of the profile in use.
	 */
	public String getGanttDisplayProfile()
	{
		return displayProfile;
	}

	
	/**
	 * Queries if the calendar grid is displayed
	 * 
	 * @return True if the calendar grid is visible
	 */
	public boolean hasGanttCalendarGrid()
	{
		return ganttCalendarGrid;
	}


	/**
	 * Set date of current time line in gantt diagram
	 * 
	 * @param value
	 *          Time value of current time in UTC.
	 * @see #setHistoDateLine(long)
	 */
	public void setGanttDateLine(long value)
	{
		// The value is stored even before initialization. Drawing it is deferred until
		// updateGanttDateLine runs.
		ganttDateLine = value;
		if (isInitialized())
		{
			updateGanttDateLine();
		}////

		// The histogram time line always follows the gantt time line.
		setHistoDateLine(value);
	}////


	/**
	 * Get date of current time line in gantt diagram
	 * 
	 * @return date of current time line in UTC
	 * @see #getHistoDateLine()
	 */
	public long getGanttDateLine()
	{
		return ganttDateLine;
	}////


	/**
	 * The first row may be fixed, i.e. that it will be displayed allways.<br>
	 * While the top row is fixed, the time scale at the bottom and its button
	 * in the diagram control panel are hidden.
	 * 
	 * @param b
	 *          If true the top row of the gantt diagram is fixed
	 */
	public void setGanttFixedTopRow(boolean b)
	{
		// The busy field is the fixed-top-row flag. Because nothing happens unless the value
		// changes, unfixing only ever follows a fix, so the saved values below have always been
		// set.
		boolean oldValue = getGanttFixedTopRow();
		if (oldValue != b)
		{
			busy = b;

			if (b)
			{
				timeScaleAtBottomSaved = isTimeScaleAtBottomVisible();
				// getDiagramControlBar() must return an NeDiagramControlPanel here, otherwise the
				// cast throws ClassCastException.
				bottomButtonSaved = ((NeDiagramControlPanel)getDiagramControlBar())
						.getButtonVisible(20);

				// hide time scale at the bottom
				setTimeScaleAtBottomVisible(false);
				((NeDiagramControlPanel)getDiagramControlBar()).setButtonVisible(
					20, false);
				// When abortFlag is set, the saved settings are restored at once while the flag
				// itself stays fixed.
				if (abortFlag != 0)
				{
					setTimeScaleAtBottomVisible(timeScaleAtBottomSaved);
					((NeDiagramControlPanel)getDiagramControlBar()).setButtonVisible(
						20, bottomButtonSaved);
				}////
			}
			else
			{// restore settings
				setTimeScaleAtBottomVisible(timeScaleAtBottomSaved);
				((NeDiagramControlPanel)getDiagramControlBar()).setButtonVisible(
					20, bottomButtonSaved);
			}

			if (screenManager != null)
				screenManager.setTSystems(busy);

			// The screen manager is told about the new flag even before initialization; the layout
			// is refreshed only after it.
			if (isInitialized())
			{
				refreshLayout();
			}

			propertyChangeSupport.firePropertyChange("ganttFixedTopRow",
				new Boolean(oldValue), new Boolean(b));
		}////if
	}////


	/**
	 * Queries if the top row is fixed, i.e. that it will be displayed allways.
	 * 
	 * @return True if the top row of the gantt diagram is fixed
	 * @see #setGanttFixedTopRow(boolean)
	 */
	public boolean getGanttFixedTopRow()
	{
		return busy;
	}////


	/**
	 * Set the number of fixed top rows. A value greater than zero fixes the top
	 * row, otherwise no row is fixed.
	 * 
	 * @param rows
	 *          Number of lines, that shall be fixed.
	 * @see #setGanttFixedTopRow(boolean)
	 */
	public void setGanttFixedTopRows(int rows)
	{
		// Any positive count fixes exactly one row. For example, after setGanttFixedTopRows(3),
		// getGanttFixedTopRows() returns 1.
		setGanttFixedTopRow(rows > 0);
	}


	/**
	 * Get the number of fixed top rows.
	 * 
	 * @return the number of the fixed rows
	 * @see #getGanttFixedTopRow()
	 */
	public long getGanttFixedTopRows()
	{
		// This only ever returns 0 or 1.
		return getGanttFixedTopRow() ? 1 : 0;
	}

	
	/**
	 * Set date of current time line in histo diagram
	 * 
	 * @param value
	 *          Time value of current time in UTC.
	 * @see #setGanttDateLine(long)
	 */
	void setHistoDateLine(long value)
	{
		// Normally reached through setGanttDateLine, so both diagrams show the same time.
		histoDateLine = value;
		if (isInitialized())
		{
			updateHistoDateLine();
		}////
	}////


	/**
	 * Get date of current time line in histo diagram
	 * 
	 * @return date of current time line in UTC
	 * @see #getGanttDateLine()
	 */
	long getHistoDateLine()
	{
		return histoDateLine;
	}////


	/**
	 * Add a vertical line to indicate a special point in time.
	 * 
	 * @param line
	 *          The diagram date line.
	 */
	public void addGanttDateLine(NeDateLine line)
	{
		// Each added line takes the next free slot from 20 upwards. Adding the same instance twice
		// takes two slots, and there is no upper bound.
		ganttGraph.getVertLineGrids().setVertLineGrid(nextDateLineIndex++, line);
	}


	/**
	 * Removes the given diagram date line instance.
	 * 
	 * @param line Instance to be removed.
	 */
	public void removeGanttDateLine(NeDateLine line)
	{
		// Slots are matched by identity, and only the first match is removed. Later slots shift
		// down by one. For example, with A, B, C in slots 20, 21, 22 and next index 23, removing B
		// leaves A, C in slots 20, 21 and next index 22. An instance that is not found changes
		// nothing.
		for (int i = 20; i < nextDateLineIndex; i++)
		{
			if (line == ganttGraph.getVertLineGrids().getVertLineGrid(i))
			{
				for (int occ = i; occ < nextDateLineIndex; occ++)
				{
					ganttGraph.getVertLineGrids().setVertLineGrid(occ,
						ganttGraph.getVertLineGrids().getVertLineGrid(occ + 1));
					if (abortFlag != 0)
						break;
				}
				ganttGraph.getVertLineGrids().setVertLineGrid(nextDateLineIndex, null);
				nextDateLineIndex--;
				i = nextDateLineIndex;
			}
			if (abortFlag != 0)
				break;
		}////
	}////


	/**
	 * Set if the title of the gantt diagram will be shown on the screen above
	 * the diagram.
	 * 
	 * @param b
	 *          True if the diagram title shall be shown on the screen above the
	 *          gantt diagram.
	 */
	public void setDiagramTitleOnScreen(boolean b)
	{
		boolean oldValue = diagramTitleOnScreen;
		diagramTitleOnScreen = b;

		// The title is placed in the NORTH area only when the graph is disabled and the title has
		// a picture. In every other case it is removed.
		if (b && !graphEnabled && diagramTitle.getPictureObject() != null)
		{
			add(diagramTitle, BorderLayout.NORTH);
			if (abortFlag != 0)
			{
				remove(diagramTitle);
			}
		}
		else
		{
			remove(diagramTitle);
		}
		refreshLayout();
		invalidate();
		revalidate();
		propertyChangeSupport.firePropertyChange("diagramTitleOnScreen",
			new Boolean(oldValue), new Boolean(b));

		if (controlPanel != null)
		{
			// Control panel button 21 mirrors the on-screen flag.
			controlPanel.setButtonPressed(21, diagramTitleOnScreen);
		}
	}////


	/**
	 * Query if the diagram title is shown on the screen
	 * 
	 * @return True if the diagram title will be shown on the screen
	 * @see #setDiagramTitleOnScreen(boolean)
	 */
	public boolean hasDiagramTitleOnScreen()
	{
		return diagramTitleOnScreen;
	}////


	/**
	 * If true an empty row is added after the last row
	 */
	public void setDiagramEmptyRow(boolean b)
	{
		boolean oldValue = diagramEmptyRow;
		diagramEmptyRow = b;

		if (b)
		{
			// Each call with true appends a row at index getNoOfRows().
			rowAxis.addRow(rowAxis.getNoOfRows());
		}
		// The last row is removed only if the flag was set before. With abortFlag set, this also
		// removes the row just appended.
		if ((!b || abortFlag != 0) && oldValue && rowAxis.getNoOfRows() > 0)
		{
			rowAxis.removeRow(rowAxis.getNoOfRows() - 1);
		}
		propertyChangeSupport.firePropertyChange("diagramEmptyRow",
			new Boolean(oldValue), new Boolean(b));
	}////


	/**
	 * Query if an empty row is added after the last row
	 */
	public boolean hasDiagramEmptyRow()
	{
		return diagramEmptyRow;
	}////


	/**
	 * Enable/disable the group node properties
	 * 
	 * @param b
	 *          If true the group node properties are enabled
	 */
	public void setGroupNodePropertiesEnabled(boolean b)
	{
		boolean oldValue = groupNodePropertiesEnabled;
		groupNodePropertiesEnabled = b;

		if (isInitialized())
		{
			if (groupNodeDesign != null)
			{
				// Group nodes are updated with true and normal nodes with false, then the node
				// layout is refreshed once for both.
				groupNodeDesign.updateNodeProperties(this, true);
			}////

			if (nodeDesign != null)
			{
				nodeDesign.updateNodeProperties(this, false);
			}////

			refreshNodeLayout();
		}////if initialized

		propertyChangeSupport.firePropertyChange("groupNodePropertiesEnabled",
			new Boolean(oldValue), new Boolean(b));
	}////


	/**
	 * Query if the group node properties are enabled.
	 * 
	 * @return True if the group node properties are enabled
	 */
	public boolean hasGroupNodePropertiesEnabled()
	{
		return groupNodePropertiesEnabled;
	}////


	/**
	 * Set the color scheme used to paint the diagram title. A copy of the given
	 * scheme is used.
	 * 
	 * @param jgcs
	 *          The color scheme object.
	 */
	public void setDiagramTitleColorScheme(JGColorScheme jgcs)
	{
		JGColorScheme oldValue = diagramTitleColorScheme;
		// receive a copy of the input parameter
		JGColorScheme newValue = new JGColorScheme(jgcs);

		if (diagramTitleColorScheme != newValue)
		{
			if (diagramTitleColorScheme != null)
			{
				diagramTitleColorScheme
						.removePropertyChangeListener(diagramTitleColorListener);
			}////if

			if (newValue != null)
			{
				newValue.addPropertyChangeListener(diagramTitleColorListener);
			}
		}////

		diagramTitleColorScheme = newValue;
		applyDiagramTitleColors();
		// This fires through JComponent, not propertyChangeSupport. Listeners added through this
		// class still receive it.
		firePropertyChange("diagramTitleColorScheme", oldValue, newValue);
	}


	/**
	 * Query the color scheme used to paint the diagram title.
	 * 
	 * @return A copy of the actual used diagram title color scheme object
	 */
	public JGColorScheme getDiagramTitleColorScheme()
	{
		// A new copy is returned on each call, so editing it does not change the title.
		return new JGColorScheme(diagramTitleColorScheme);
	}////


	/**
	 * Set font for diagram title
	 * 
	 * @param font
	 *          Standard Java font
	 */
	public void setDiagramTitleFont(Font font)
	{
		Font oldValue = diagramTitleFont;
		diagramTitleFont = font;
		diagramTitle.setFont(diagramTitleFont);
		firePropertyChange("diagramTitleFont", oldValue, font);
	}////


	/**
	 * Query font for diagram title
	 * 
	 * @return Font used for diagram title
	 */
	public Font getDiagramTitleFont()
	{
		return diagramTitleFont;
	}////


	/**
	 * Set a user defined text to the upper left corner of the table
	 * 
	 * @param string
	 *          The corner text of the table
	 */
	public void setTableCornerText(String string)
	{
		// The String constructor throws NullPointerException for null, so null is rejected. No
		// property event is fired.
		defaultFilterName = new String(string);
	}////


	/**
	 * Get the text shown at the upper left corner of the table
	 * 
	 * @return User defined text
	 */
	public String getTableCornerText()
	{
		return defaultFilterName;
	}////


	/**
	 * Set a user defined title above the gantt diagram
	 * 
	 * @param string
	 */
	public void setDiagramTitleText(String string)
	{
		String oldValue = diagramTitleText;
		diagramTitleText = string;
		// The text is set before updateDiagramTitle decides whether the title is placed on screen.
		diagramTitle.setText(diagramTitleText);
		updateDiagramTitle();
		firePropertyChange("diagramTitleText", oldValue, string);
	}////


	public void setDiagramTitlePicture(NePicture picture, int orientation)
	{
		diagramTitle.setPicture(picture, orientation);
		updateDiagramTitle();
	}////


	/**
	 * Uses the same placement rule as setDiagramTitleOnScreen, but without refreshing the layout.
	 * With abortFlag set, the title is added and then removed again.
	 */
	private void updateDiagramTitle()
	{
		if (hasDiagramTitleOnScreen() && diagramTitle.getPictureObject() != null
				&& !graphEnabled)
		{
			add(diagramTitle, BorderLayout.NORTH);
			if (abortFlag == 0)
				return;
		}////
		remove(diagramTitle);
	}


	/**
	 * Get a user defined title above the gantt diagram
	 * 
	 * @return the diagram title text
	 */
	public String getDiagramTitleText()
	{
		return diagramTitleText;
	}////


	/**
	 * Remove a PropertyChangeListener from the component and from the own
	 * property change support.
	 */
	public synchronized void removePropertyChangeListener(PropertyChangeListener l)
	{
		// Removes from both supports, matching addPropertyChangeListener.
		super.removePropertyChangeListener(l);
		propertyChangeSupport.removePropertyChangeListener(l);
	}////

	
	/**
	 * Add a PropertyChangeListener to the component and to the own property
	 * change support.
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener l)
	{
		// Registers with both supports, so the listener receives events fired through either.
		super.addPropertyChangeListener(l);
		propertyChangeSupport.addPropertyChangeListener(l);
	}////


	/**
	 * Set position of phantom line while node is created.
	 * 
	 * @param posLine
	 */
	public void setNodePhantomPositionLine(int posLine)
	{
		int oldValue = nodePhantomPositionLine;
		nodePhantomPositionLine = posLine;
		// The position value is passed to the graph as its phantom style.
		ganttGraph.setPhantomStyle(nodePhantomPositionLine);
		propertyChangeSupport.firePropertyChange("nodePhantomPositionLine",
			new Integer(oldValue), new Integer(posLine));
	}////


	/**
	 * Get position of phantom line while node is created.
	 * 
	 * @return the position of the phantom line
	 */
	public int getNodePhantomPositionLine()
	{
		return nodePhantomPositionLine;
	}////


	/**
	 * Set the type of the gantt grid of the first section. -1 means no grid, 0
	 * an adequate grid.
	 * 
	 * @param grid
	 *          Grid symbol.
	 * @see #setGanttSectionGrids
	 */
	public void setGanttGrid(int grid)
	{
		setGanttSectionGrids(0, grid);
	}////


	/**
	 * Set the types of the gantt grids of all sections. -1 means no grid, 0 an
	 * adequate grid.
	 * 
	 * @param grids
	 *          Array of grid symbols.
	 */
	public void setGanttSectionGrids(int[] grids)
	{
		// The old array is cloned for the event, but the given array is stored by reference. Later
		// writes to it change the grids without firing events. grids must be non-null and
		// non-empty, because grids[0] is read.
		int[] oldValue = (int[])ganttSectionGrids.clone();
		ganttSectionGrids = grids;
		propertyChangeSupport.firePropertyChange("ganttSectionGrids",
			oldValue, grids);

		propertyChangeSupport.firePropertyChange("ganttGrid",
			new Integer(oldValue[0]), new Integer(grids[0]));

		if (isInitialized())
		{
			updateGanttSectionGrids();
		}

		// update also histo section grids
		setHistoSectionGrids(grids);
	}////


	/**
	 * Set the type of the gantt grid for a specified section. -1 means no grid,
	 * 0 an adequate grid.
	 * 
	 * @param index
	 *          Array index.
	 * @param grid
	 *          Grid symbol.
	 */
	public void setGanttSectionGrids(int index, int grid)
	{
		int sectionCount = ganttSectionGrids.length;
		int[] oldValue = (int[])ganttSectionGrids.clone();
		// Indexes at or beyond the current length are ignored, because the array never grows. A
		// negative index throws. An unchanged grid updates neither diagram.
		if (index < sectionCount && grid != oldValue[index])
		{
			ganttSectionGrids[index] = grid;
			propertyChangeSupport.firePropertyChange("ganttSectionGrids",
				oldValue, (int[])ganttSectionGrids.clone());

			if (index == 0)
			{
				propertyChangeSupport.firePropertyChange("ganttGrid",
					new Integer(oldValue[0]), new Integer(grid));
			}

			if (isInitialized())
			{
				updateGanttSectionGrids();
			}

			// update also histo section grids
			setHistoSectionGrid(index, grid);
		}////fin if (index < sectionCount && grid !=oldValue[index])
	}////

	
	/**
	 * Get the type of the gantt grid of the first section.
	 *  
	 * @return Grid symbol.
	 */
	public int getGanttGrid()
	{
		return getGanttSectionGrids(0);
	}////


	/**
	 * Get the types of the gantt grids of all sections.
	 * 
	 * @return Grid symbols.
	 */
	public int[] getGanttSectionGrids()
	{
		// Returns the internal array, not a copy. Writes to it bypass events and grid updates.
		return ganttSectionGrids;
	}////


	/**
	 * Get the type of the gantt grid for a given index. If the index is out of
	 * bounds -1 will be returned.
	 * 
	 * @param index
	 *          Array index.
	 * @return Grid symbol.
	 */
	public int getGanttSectionGrids(int index)
	{
		if (index < 0 || index >= ganttSectionGrids.length)
			return -1;
		else
			return ganttSectionGrids[index];
	}////

	
	/**
	 * Resets the gantt grids defined by {@link #setGanttSectionGrids(int[])}
	 */
	private void refreshGanttGrids()
	{
		updateGanttSectionGrids();
	}////


	private void updateGanttSectionGrids()
	{
		for (int i = 0; i < ganttSectionGrids.length; i++)
		{
			updateGanttSectionGrid(i);
			if (abortFlag != 0)
				break;
		}
	}////


	private void updateGanttSectionGrid(int gantSectionIndex)
	{
		// Out-of-range indexes read as -1.
		int type = getGanttSectionGrids(gantSectionIndex);

		// -1 clears the section slot and drops the grid object. A later non-negative type creates
		// a fresh grid.
		if (type == -1)
		{
			ganttSectionLineGrids[gantSectionIndex] = null;
			if (abortFlag == 0)
			{
				ganttGraph.getSectionVertLineGrids().setVertLineGrid(gantSectionIndex,
					ganttSectionLineGrids[gantSectionIndex]);
				return;
			}
		}

		if (ganttSectionLineGrids[gantSectionIndex] == null)
		{
			ganttSectionLineGrids[gantSectionIndex] = new NeVertLineGrid();
		}

		if (colorScheme2 != null)
		{
			ganttSectionLineGrids[gantSectionIndex].setLineColor(colorScheme2
					.getLineColor());
		}

		// 0 uses the major grid type suggested for the section's time scale types. Any other value
		// is used directly as the time scale type.
		if (type == 0)
		{
			// calculate and set adaequate grid type
			ganttSectionLineGrids[gantSectionIndex].setTimeScaleType(JGTimeScaleFactory.getSuggestedMajorGridType(getTimeScaleSectionTypes(gantSectionIndex)));
			if (abortFlag != 0)
			{
				ganttSectionLineGrids[gantSectionIndex].setTimeScaleType(type);
			}////
		}
		else
		{
			ganttSectionLineGrids[gantSectionIndex].setTimeScaleType(type);
		}

		ganttGraph.getSectionVertLineGrids().setVertLineGrid(gantSectionIndex,
			ganttSectionLineGrids[gantSectionIndex]);
	}////


	/**
	 * Updates the current time line of the gantt graph using the gantt date
	 * line value in UTC millis
	 */
	private void updateGanttDateLine()
	{
		// Values of zero or below mean no time line. The value object is dropped and slot 2 is
		// cleared.
		if (getGanttDateLine() > 0)
		{
			if (ganttDateLineValue == null)
				ganttDateLineValue = new NeValueLine();
			if (isDesignMode())
			{
				// fixed sample date in design mode
				ganttDateLineValue.setValue(980377200000L);

				if (abortFlag != 0)
					ganttDateLineValue.setValue(getGanttDateLine());
			}////if in design mode
			else
			{
				ganttDateLineValue.setValue(getGanttDateLine());
			}////else

			if (colorScheme2 != null)
			{
				ganttDateLineValue.setLineColor(colorScheme2.getMainColor());

				// An NeAreaStyle main color keeps the line's existing thickness. Any other main
				// color sets thickness 50, which then stays on this object.
				if (colorScheme2.getMainColor() instanceof NeAreaStyle)
				{
					// Slot 2 of the vertical line grids holds the current time line.
					ganttGraph.getVertLineGrids().setVertLineGrid(2, ganttDateLineValue);
					return;
				}////if

				ganttDateLineValue.setLineThickness(50);
				// With abortFlag set, the method falls through and clears the time line.
				if (abortFlag == 0)
				{
					ganttGraph.getVertLineGrids().setVertLineGrid(2, ganttDateLineValue);
					return;
				}
			}////if
			else
			{
				// Without a color scheme, neither color nor thickness is set.
				ganttGraph.getVertLineGrids().setVertLineGrid(2, ganttDateLineValue);
				return;
			}
		}////

		if (ganttDateLineValue != null)
		{
			ganttDateLineValue = null;
		}////

		ganttGraph.getVertLineGrids().setVertLineGrid(2, ganttDateLineValue);
	}////


	/**
	 * Updates the calendar grid according to current color scheme. If
	 * ganttCalendarGrid is set to true the calendar grid will be added to the
	 * gantt graph
	 */
	private void updateGanttCalendarGrid()
	{
		if (hasGanttCalendarGrid())
		{
			// The grid is created once and kept while the calendar grid is enabled. Disabling it
			// drops the grid.
			if (calendarGrid == null)
			{
				calendarGrid = new NeGanttCalendarGrid(ganttGraph);
			}

			if (colorScheme2 != null)
			{
				calendarGrid.setAlternateCalendarGridColor(colorScheme2
						.getAlternateColor());
				calendarGrid.setCalendarGridColor(colorScheme2.getShadedAlternateColor());
				if (abortFlag != 0)
					calendarGrid = null;
			}////if
		}////end if
		else
		{
			calendarGrid = null;
		}////end else

		// Slot 0 holds the calendar grid. It is replaced only when the instance differs.
		if (ganttGraph.getVertLineGrids().getVertLineGrid(0) != calendarGrid)
		{
			ganttGraph.getVertLineGrids().setVertLineGrid(0, calendarGrid);
		}////
	}////


	/**
	 * Sets the grid types of all histogram sections
	 * @param grids
	 */
	void setHistoSectionGrids(int[] grids)
	{
		// Stored by reference, like the gantt grids. grids must be non-null and non-empty.
		int[] oldValue = (int[])histoSectionGrids.clone();
		histoSectionGrids = grids;
		propertyChangeSupport.firePropertyChange("histoSectionGrids",
			oldValue, grids);

		propertyChangeSupport.firePropertyChange("histoGrid", new Integer(
				oldValue[0]), new Integer(grids[0]));

		if (isInitialized())
		{
			updateHistoSectionGrids();
		}
	}////

	
	/**
	 * Sets the grid type of one histogram section. If index is out of bounds
	 * nothing will happen.
	 */
	void setHistoSectionGrid(int index, int grid)
	{
		// Out-of-range indexes are ignored. Unlike the gantt setter, an unchanged value still
		// fires events.
		if (index >= 0 && index < histoSectionGrids.length)
		{
			int[] oldValue = (int[])histoSectionGrids.clone();
			histoSectionGrids[index] = grid;

			propertyChangeSupport.firePropertyChange("histoSectionGrids",
				oldValue, (int[])histoSectionGrids.clone());

			if (index == 0)
			{
				propertyChangeSupport.firePropertyChange("histoGrid",
					new Integer(oldValue[0]), new Integer(grid));
			}////

			if (isInitialized())
			{
				updateHistoSectionGrids();
			}////
		}////fin if
	}////


	/**
	 * Returns the histogram section grids defined with
	 * {@link #setHistoSectionGrids(int[])}
	 */
	public int[] getHistoSectionGrids()
	{
		return histoSectionGrids;
	}////

	
	/**
	 * Returns the histogram section grid with a given index, or -1 if the index
	 * is out of bounds
	 */
	public int getHistoSectionGrids(int index)
	{
		if (index < 0 || index >= histoSectionGrids.length)
			return -1;
		else
			return histoSectionGrids[index];
	}////


	/**
	 * Resets the grids in the histogram diagram which are defined by
	 * {@link #setHistoSectionGrids(int[])}
	 */
	private void refreshHistoGrids()
	{
		updateHistoSectionGrids();
	}////


	private void updateHistoSectionGrids()
	{
		for (int i = 0; i < histoSectionGrids.length; i++)
		{
			updateHistoSectionGrid(i);
			if (abortFlag != 0)
				break;
		}////fin
	}////


	private void updateHistoSectionGrid(int histoSectionIndex)
	{
		// Without a histogram graph nothing is stored or drawn.
		if (histogramGraph != null)
		{
			int type = getHistoSectionGrids(histoSectionIndex);

			if (type == -1)
			{
				headerGrids[histoSectionIndex] = null;
			}

			// Follows the same type rules as updateGanttSectionGrid: -1 means no grid and 0 means
			// the suggested grid.
			if (type != -1 || abortFlag != 0)
			{
				if (headerGrids[histoSectionIndex] == null)
				{
					headerGrids[histoSectionIndex] = new NeVertLineGrid();
				}

				if (colorScheme2 != null)
				{
					headerGrids[histoSectionIndex].setLineColor(colorScheme2
							.getLineColor());
				}

				if (type == 0)
				{
					// calculate and set adaequate grid type
					headerGrids[histoSectionIndex].setTimeScaleType(JGTimeScaleFactory.getSuggestedMajorGridType(getTimeScaleSectionTypes(histoSectionIndex)));
					if (abortFlag != 0)
					{
						headerGrids[histoSectionIndex].setTimeScaleType(type);
					}////
				}
				else
				{
					headerGrids[histoSectionIndex].setTimeScaleType(type);
				}
			}////fin if

			histogramGraph.getSectionVertLineGrids().setVertLineGrid(histoSectionIndex,
				headerGrids[histoSectionIndex]);
		}////fin if
	}////

	
	/**
	 * Updates the current time line of the histogram using the histo date line
	 * value
	 */
	private void updateHistoDateLine()
	{
		// Without a histogram graph nothing happens, but the value stays in histoDateLine.
		if (histogramGraph != null)
		{
			if (getHistoDateLine() > 0)
			{
				if (histoDateLineValue == null)
				{
					histoDateLineValue = new NeValueLine();
					// Thickness 50 is set only when the line object is created.
					histoDateLineValue.setLineThickness(50);
				}
				if (isDesignMode())
				{
					histoDateLineValue.setValue(980377200000L);
					if (abortFlag != 0)
						histoDateLineValue.setValue(getHistoDateLine());
				}
				else
				{
					histoDateLineValue.setValue(getHistoDateLine());
				}

				if (colorScheme2 != null)
				{
					histoDateLineValue.setLineColor(colorScheme2.getMainColor());
					if (abortFlag != 0)
						histoDateLineValue = null;
				}////if
			}////
			else
			{
				if (histoDateLineValue != null)
				{
					histoDateLineValue = null;
				}////
			}

			// Slot 2 holds the histogram's current time line. A null value clears it.
			histogramGraph.getVertLineGrids().setVertLineGrid(2, histoDateLineValue);
		}////
	}////




	/**
	 * Set the type of allowed moving of nodes. A value other than 0 is only
	 * accepted if interactive data editing is enabled.
	 */
	public void setInteractionNodeMoveMode(int i)
	{
		// Mode 0 is always accepted. Other modes are ignored silently, with no event, while data
		// editing is disabled.
		if (i != 0 && !isInteractionDataEditingEnabled())
		{
			return;
		}

		int oldValue = interactionNodeMoveMode;
		interactionNodeMoveMode = i;
		// The graph is updated even before initialization; the node design is updated only after
		// it.
		ganttGraph.setInteractionNodeMoveMode(interactionNodeMoveMode);

		if (isInitialized())
		{
			if (getNodeDesign() != null)
			{
				getNodeDesign().updateInteractionModes(this, false);
			}////
		}////


		propertyChangeSupport.firePropertyChange(
			"interactionNodeMoveMode", new Integer(oldValue), new Integer(i));
	}////


	/**
	 * Get the type of allowed moving of nodes
	 * 
	 * @return Type of allowed moving
	 */
	public int getInteractionNodeMoveMode()
	{
		return interactionNodeMoveMode;
	}////


	/**
	 * Set the type of allowed resizing of nodes. A value other than 0 is only
	 * accepted if interactive data editing is enabled.
	 * 
	 * @param i
	 *          Integer constant defining the type of interaction
	 * @see #getInteractionNodeResizeMode
	 */
	public void setInteractionNodeResizeMode(int i)
	{
		// Follows the same acceptance rule as setInteractionNodeMoveMode.
		if (i != 0 && !isInteractionDataEditingEnabled())
		{
			return;
		}

		int oldValue = interactionNodeResizeMode;
		interactionNodeResizeMode = i;
		ganttGraph.setInteractionNodeResizeMode(interactionNodeResizeMode);

		if (isInitialized())
		{
			if (getNodeDesign() != null)
			{
				getNodeDesign().updateInteractionModes(this, false);
			}////
		}////

		propertyChangeSupport.firePropertyChange(
			"interactionNodeResizeMode", new Integer(oldValue), new Integer(
					i));
	}////


	/**
	 * Get the type of allowed resizing of nodes
	 * 
	 * @return Type of allowed resizing
	 * @see #setInteractionNodeResizeMode
	 */
	public int getInteractionNodeResizeMode()
	{
		return interactionNodeResizeMode;
	}////
	

}
