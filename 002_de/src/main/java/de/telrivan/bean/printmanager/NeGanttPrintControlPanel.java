package de.telrivan.bean.printmanager;

import de.telrivan.common.beanbase.NeGraphicalComponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Toolbar with the Gantt print options: print range, start and end dates, main and repeated table
 * columns, and paging mode. The content is built and rebuilt from doLayout. Choices are reported
 * to this component's property change listeners.
 */
public class NeGanttPrintControlPanel
	extends JComponent
	implements PropertyChangeListener {
	//--------------------------------------------------------------------------
	/** resource bundle as a static member */
	static ResourceBundle resourceBundle = ResourceBundle.getBundle
		("de.telrivan.bean.printmanager.NePrintManagerRes");

	//--------------------------------------------------------------------------
	/**	size of the toolbar button icons */
	private int iconSize = 27;
	/** width of the date pickers */
	private int pickerWidth = 90;
	/** width to be set for the hide button */
	private int buttonWidth = -1;
	/** height to be set for the hide button */
	private int buttonHeight = -1;
	/** toolbar  is built and might be modified */
	private boolean toolbarBuilt = false;
	/** start date picker */
	private NeDatePicker startPicker = null;
	/** end date picker */
	private NeDatePicker endPicker = null;
	/** start date icon */
	private ImageIcon startDateIcon = null;
	/** end date icon */
	private ImageIcon endDateIcon = null;
	/** icon for optimized printing */
	private ImageIcon nodesOnlyIcon = null;
	/** icon for optimized printing pressed */
	private ImageIcon nodesOnlyPressedIcon = null;
	/** icon for full printing */
	private ImageIcon completeIcon = null;
	/** icon for full printing pressed */
	private ImageIcon completePressedIcon = null;
	/** icon for standard paging */
	private ImageIcon standardPagingIcon = null;
	/**	icon for stretched paging */
	private ImageIcon stretchedPagingIcon = null;
	/** the tool bar */
	private JToolBar toolBar = null;
	/** optimized printing toggle button */
	private JToggleButton optimizedToggle = null;
	/** main columns icon combo box */
	private NeIconComboBox mainColumnsCombo = null;
	/** repeated columns icon combo box */
	private NeIconComboBox repeatedColumnsCombo = null;
	/** print range selection combo box */
	private NeIconComboBox printRangeCombo = null;
	/** paging mode combo box */
	private NeIconComboBox pagingCombo = null;
	/** number of columns to print in the main table */
	private int mainNumberOfTableColumns = -1;
	/** number of columns to print in the repeated table */
	private int repeatedNumberOfTableColumns = -1;
	/** maximum number of columns to print */
	private int maxNumberOfTableColumns = -1;
	/** last maximum number of columns to print */
	private int lastMaxNumberOfTableColumns = -1;
	/** table columns combos are visible */
	private boolean repeatedColumnsVisible = true;
	/** nodes-only optimized printing mode */
	private boolean optimizedPrinting = false;
	/**	use stretched paging */
	private boolean stretchedPaging = false;
	/** hide toolbar button */
	private JButton hideToolbarButton = null;
	/** arrow up icon for the hide toolbar button */
	private ImageIcon arrowIcon = null;
	/** "hide toolbar" property */
	private String hideToolbarProperty = "hidetoolbar";
	/** label for the hide toolbar button */
	private String hideToolbarLabel = new String(resourceBundle.getString
		("Hide_gantt_options_toolbar"));
	//--------------------------------------------------------------------------
	/** Gantt Options Toolbar Title */
	private String ganttOptionsTitle = new String(resourceBundle.getString
		("Gantt_print_options"));
	/** print from label */
	private String printFromLabel = new String(resourceBundle.getString
		("Print_from"));
	/** print until label */
	private String printUntilLabel = new String(resourceBundle.getString
		("Print_until"));
	/** start date tooltip label */
	private String startDateTooltip = new String(resourceBundle.getString
		("Print_start_date_selection"));
	/** end date tooltip label */
	private String endDateTooltip = new String(resourceBundle.getString
		("Print_end_date_selection"));
	/** nodes range only (optimized) tooltip label */
	private String nodesRangeOnlyLabel = new String(resourceBundle.getString
		("Print_nodes_range_only"));
	/** selected time range only (complete) tooltip label */
	private String selectedTimeRangeLabel = new String(resourceBundle.getString
		("Print_selected_time_range"));
	/** tooltip for main columns */
	private String mainColumnsTooltip = new String(resourceBundle.getString
		("Main_table_columns"));
	/** tooltip for repeated columns */
	private String repeatedColumnsTooltip = new String(resourceBundle.getString
		("Repeated_table_columns"));
	/** tooltip for the print range */
	private String printRangeTooltip = new String(resourceBundle.getString
		("Print_range"));
	/** tooltip for paging mode */
	private String pagingModeTooltip = new String(resourceBundle.getString
		("Paging_mode"));
	/** label for standard paging */
	private String standardPagingLabel = new String(resourceBundle.getString
		("Standard_paging"));
	/** label for stretched paging */
	private String stretchedPagingLabel = new String(resourceBundle.getString
		("Stretched_paging"));

	//--------------------------------------------------------------------------
	/** cached class used to load this panel's resources */
	static Class ganttPanelClass;
	/** cached class used to load the preview frame's resources */
	static Class previewFrameClass;

	//--------------------------------------------------------------------------
	/**	gantt print control panel constructor */
	public NeGanttPrintControlPanel () {
		// use a border layout
		setLayout (new BorderLayout (0, 1));

		// create the gantt print options toolbar
		toolBar = new JToolBar (ganttOptionsTitle);
		// The toolbar stays empty until the first doLayout, which builds its content through
		// updateToolbar.
		add (toolBar, BorderLayout.CENTER);
	} // toolbar constructor

	//--------------------------------------------------------------------------
	/**	handle component layout: update toolbar content */
	public void doLayout () {
		// update the toolbar content
		updateToolbar ();

		// handle standard layout
	    super.doLayout ();
	} // doLayout

	//--------------------------------------------------------------------------
	/**	update the content of the toolbar  */
	private void updateToolbar () {
		// flag of the main print control panel selecting alternate paths
		boolean speedUp = NeMainPrintControlPanel.singleIteration != 0;

		// toolbar update required
		boolean updateToolbar = false;

		// build the content of the toolbar first
		if (!toolbarBuilt) {
			// toolbar update required
			updateToolbar = true;

			// remove all components
			toolBar.removeAll ();

			// use a FlowLayout: left-aligned with no horizontal or vertical gap
			FlowLayout layout = new FlowLayout ();
			// Left-aligned and gapless, so the buttons and combos sit flush from the left edge
			// when the toolbar is filled in.
			layout.setAlignment (FlowLayout.LEFT);
			layout.setHgap (0);
			layout.setVgap (0);
			toolBar.setLayout (layout);

			// use double buffered rendering to avoid flickering
			toolBar.setDoubleBuffered (true);

			// arrow up icon for the hide toolbar button
			arrowIcon = NeGraphicalComponent.loadIconFromResource
				(ganttPanelClass == null ? (ganttPanelClass = loadClass ("de.telrivan.bean.printmanager.NeGanttPrintControlPanel")) :
					ganttPanelClass,
				 "selectarrowup.gif");
			// create the hide toolbar button
			hideToolbarButton = createHideToolbarButton (13, iconSize, arrowIcon,
				"", hideToolbarLabel);

			// icon for nodes-only printing
			nodesOnlyIcon = loadIcon ("printnodesonly.gif", nodesRangeOnlyLabel);
			// The pressed icons are loaded without a description, unlike the icons from loadIcon.
			nodesOnlyPressedIcon =
				NeGraphicalComponent.loadIconFromResource
					(ganttPanelClass == null ?
						(ganttPanelClass = loadClass ("de.telrivan.bean.printmanager.NeGanttPrintControlPanel")) :
						ganttPanelClass,
					 "printnodesonlypressed.gif");

			// icon for complete printing
			completeIcon = loadIcon ("printcomplete.gif", selectedTimeRangeLabel);
			completePressedIcon =
				NeGraphicalComponent.loadIconFromResource
					(ganttPanelClass == null ?
						(ganttPanelClass = loadClass ("de.telrivan.bean.printmanager.NeGanttPrintControlPanel")) :
						ganttPanelClass,
					 "printcompletepressed.gif");

			// icons for standard and stretched paging
			standardPagingIcon = loadIcon ("standardpaging.gif", standardPagingLabel);
			stretchedPagingIcon = loadIcon ("stretchedpaging.gif", stretchedPagingLabel);

			// create optimimized printing toggle button
			optimizedToggle = createToggleButton (iconSize, iconSize,
				completeIcon, completePressedIcon, "", selectedTimeRangeLabel);

			// initialize toggle state
			optimizedToggle.setSelected (optimizedPrinting);

			// create the start and end date pickers
			getStartPicker ();
			// Creating the pickers here registers this panel as their listener before the toolbar
			// is assembled. Both start with the value -1.
			getEndPicker ();

			// register optimized printing toggle button listener
			if (optimizedToggle != null) {
				optimizedToggle.addActionListener (new ActionListener () {
					public void actionPerformed (ActionEvent actionEvent) {
						onOptimizedToggle (actionEvent);
					}
				} // addActionListener method
				); // addActionListener method call argument
			} // add action listener

			// select print range icon matching the printing mode
			ImageIcon rangeIcon =
				optimizedPrinting ? nodesOnlyIcon : completeIcon;

			// create print range selection combo box
			printRangeCombo =
				new NeIconComboBox (true, false, rangeIcon);

			// set selected item's tool tip
			printRangeCombo.setSelectedTooltip
				(optimizedPrinting ? nodesRangeOnlyLabel : selectedTimeRangeLabel);

			// set print range tool tip
			printRangeCombo.setToolTipText (printRangeTooltip);

			// add combo box items
			// print chart selected time range
			JMenuItem nodesOnlyRangeItem = new JMenuItem ();
			// This item selects complete printing. Its text, icon and handler all belong to the
			// complete mode.
			nodesOnlyRangeItem.setText (selectedTimeRangeLabel);
			nodesOnlyRangeItem.setIcon (completeIcon);
			nodesOnlyRangeItem.addActionListener (new ActionListener () {
				public void actionPerformed (ActionEvent actionEvent) {
					onCompleteSelected (actionEvent);
				}});
			// Complete printing comes first in the range combo, nodes-only printing second.
			printRangeCombo.addItem (nodesOnlyRangeItem);
			// print only nodes range
			JMenuItem completeRangeItem = new JMenuItem ();
			// This item selects nodes-only printing.
			completeRangeItem.setText (nodesRangeOnlyLabel);
			completeRangeItem.setIcon (nodesOnlyIcon);
			completeRangeItem.addActionListener (new ActionListener () {
				public void actionPerformed (ActionEvent actionEvent) {
					onNodesOnlySelected (actionEvent);
				}});
			printRangeCombo.addItem (completeRangeItem);

			// select paging icon matching the paging mode
			ImageIcon pagingIcon =
				stretchedPaging ? stretchedPagingIcon : standardPagingIcon;

			// create paging mode combo box
			pagingCombo =
				new NeIconComboBox (true, false, pagingIcon);

			// set selected item's tool tip
			if (stretchedPaging) {
				// With speedUp set, the standard paging tooltip replaces the stretched one, so the
				// tooltip does not follow the stretched mode.
				pagingCombo.setSelectedTooltip (stretchedPagingLabel);
				if (speedUp) {
					pagingCombo.setSelectedTooltip (standardPagingLabel);
				} // if
			} else {
				pagingCombo.setSelectedTooltip (standardPagingLabel);
			} // if
			// set paging mode tool tip
			pagingCombo.setToolTipText (pagingModeTooltip);

			// add combo box items
			// standard paging
			JMenuItem standardPagingItem = new JMenuItem ();
			standardPagingItem.setText (standardPagingLabel);
			standardPagingItem.setIcon (standardPagingIcon);
			standardPagingItem.addActionListener (new ActionListener () {
				public void actionPerformed (ActionEvent actionEvent) {
					onStandardPagingSelected (actionEvent);
				}});
			pagingCombo.addItem (standardPagingItem);
			// stretched paging
			JMenuItem stretchedPagingItem = new JMenuItem ();
			stretchedPagingItem.setText (stretchedPagingLabel);
			stretchedPagingItem.setIcon (stretchedPagingIcon);
			stretchedPagingItem.addActionListener (new ActionListener () {
				public void actionPerformed (ActionEvent actionEvent) {
					onStretchedPagingSelected (actionEvent);
				}});
			pagingCombo.addItem (stretchedPagingItem);

			// register listener for hide toolbar button
			if (hideToolbarButton != null) {
				hideToolbarButton.addActionListener (new ActionListener () {
					public void actionPerformed (ActionEvent actionEvent) {
						onHideToolbarAction (actionEvent);
					}
				} // addActionListener method
				); // addActionListener method call argument
			} // if hideToolbarButton is null

			// toolbar content is built now
			toolbarBuilt = true;
		} // if !toolbarBuilt

		// check for required number of table columns
		int numberOfTableColumns = maxNumberOfTableColumns;

		// check if update is required number of columns
		if (lastMaxNumberOfTableColumns !=	numberOfTableColumns) {
			// update toolbar
			updateToolbar = true;

			// check if to add icon combo boxes
			if (numberOfTableColumns > 0) {

				// resize and update main columns image icon array
				int nextIcon = 0;
				// One entry per column count from 0 to the maximum inclusive, so a maximum of 5
				// gives 6 icons. With speedUp each loop stops after index 0, which leaves the
				// other entries null and each combo with its 0 item only.
				ImageIcon[] mainColumnImages =
					new ImageIcon[numberOfTableColumns + 1];
				Image nextImage;
				// load main table column icon
				nextImage =
					NeGraphicalComponent.loadImageResource
						(previewFrameClass == null ?
							(previewFrameClass = loadClass ("de.telrivan.bean.printmanager.NePreviewFrame")) :
							previewFrameClass,
						 "tablecolumnsmain.gif");
				// render main table column count icons
				for (nextIcon = 0;
					 nextIcon <= numberOfTableColumns; nextIcon++) {
					// describe the icon by its column count
					Integer intValue = new Integer(nextIcon);
					// Every entry wraps the same loaded image. Only the description, the column
					// count as text, tells the entries apart.
					mainColumnImages [nextIcon] =
						new ImageIcon (nextImage);
					mainColumnImages [nextIcon].setDescription (intValue.toString());
				if (speedUp) {
					break;
				} // break
				} // for

				// resize and update repeated columns image icon array
				ImageIcon[] repeatedColumnImages =
					new ImageIcon[numberOfTableColumns + 1];
				// load repeated table column icon
				nextImage =
					NeGraphicalComponent.loadImageResource
						(previewFrameClass == null ?
							(previewFrameClass = loadClass ("de.telrivan.bean.printmanager.NePreviewFrame")) :
							previewFrameClass,
						 "tablecolumnsrepeated.gif");
				// render repeated table column count icons
				for (nextIcon = 0;
					 nextIcon <= numberOfTableColumns; nextIcon++) {
					// describe the icon by its column count
					Integer intValue = new Integer(nextIcon);
					repeatedColumnImages [nextIcon] =
						new ImageIcon (nextImage);
					repeatedColumnImages [nextIcon].
						setDescription (intValue.toString());
				if (speedUp) {
					break;
				} // break
				} // for

				// create main columns icon combo box
				mainColumnsCombo =
					new NeIconComboBox (false, true,
						mainColumnImages [0]);

				// set main columns tool tip
				mainColumnsCombo.setToolTipText (mainColumnsTooltip);

				// add items to main columns combo box
				for (nextIcon = 0; nextIcon <= numberOfTableColumns; nextIcon++) {
					Integer intValue = new Integer (nextIcon);
					JMenuItem mainColumnItem = new JMenuItem ();
					// item text: column count followed by the tool tip
					mainColumnItem.setText (intValue.toString () + " " +
						mainColumnsCombo.getToolTipText ());
					mainColumnItem.addActionListener (new ActionListener () {
						public void actionPerformed (ActionEvent actionEvent) {
							onMainColumnSelected (actionEvent);
						}});
					mainColumnsCombo.addItem (mainColumnItem);
				if (speedUp) {
					break;
				} // break
				} // add items to main columns combo box

				// set selected label for main columns combo box
				if (numberOfTableColumns > 9) {
					// The selected label is padded like in onMainColumnSelected: " 12" for two
					// digits and "  7" for one, with two blanks for every count when speedUp is
					// set.
					mainColumnsCombo.setSelectedText
						(" " + new Integer (numberOfTableColumns).toString ());
					if (speedUp) {
						mainColumnsCombo.setSelectedText
							("  " + new Integer (numberOfTableColumns).toString ());
					} // speedup
				} else {
					mainColumnsCombo.setSelectedText
						("  " + new Integer (numberOfTableColumns).toString ());
				} // if
				// get current item
				JMenuItem mainCurrentItem =
					mainColumnsCombo.getItem (numberOfTableColumns);
				// set number of columns for the main table
				mainColumnsCombo.setSelectedTooltip
					(mainCurrentItem.getText());

				// create repeated columns icon combo box
				repeatedColumnsCombo =
					new NeIconComboBox (false, true,
						repeatedColumnImages [0]);

				// set repeated columns tool tip
				repeatedColumnsCombo.setToolTipText (repeatedColumnsTooltip);
				// The repeated table starts at zero columns. This is independent of the main
				// table's preselected maximum.
				repeatedColumnsCombo.setSelectedTooltip ("0");

				// add items to repeated columns combo box
				for (nextIcon = 0; nextIcon <= numberOfTableColumns; nextIcon++) {
					Integer intValue = new Integer (nextIcon);
					JMenuItem repeatedColumnItem = new JMenuItem();
					// item text: column count followed by the tool tip
					repeatedColumnItem.setText (intValue.toString () + " " +
						repeatedColumnsCombo.getToolTipText ());
					repeatedColumnItem.addActionListener (new ActionListener () {
						public void actionPerformed (ActionEvent actionEvent) {
							onRepeatedColumnSelected (actionEvent);
						}});
					repeatedColumnsCombo.addItem (repeatedColumnItem);
				if (speedUp) {
					break;
				} // break
				} // add items to repeated columns combo box
				// set selected label for repeated table columns combo box
				repeatedColumnsCombo.setSelectedText
					("  " + new Integer (0).toString ());
				// get the item for a zero number of columns
				JMenuItem repeatedCurrentItem =
					repeatedColumnsCombo.getItem (0);
				// set number of columns for the repeated table
				repeatedColumnsCombo.setSelectedTooltip
					(repeatedCurrentItem.getText());
			} // if numberOfTableColumns > 0

			// update last number of columns
			lastMaxNumberOfTableColumns = numberOfTableColumns;
		} // if numberOfTableColumns

		// update the toolbar content
		if (updateToolbar) {
			// remove all components
			toolBar.removeAll ();
			// add components
			// hide toolbar button
			toolBar.add (hideToolbarButton);
			// print range selection combo box
			toolBar.add (printRangeCombo);
			// separator
			toolBar.addSeparator ();
			// start date picker
			toolBar.add (getStartPicker ());
			// separator
			toolBar.addSeparator ();
			// end date picker
			toolBar.add (getEndPicker ());

			// check if repeated columns combos are visible
			if (repeatedColumnsVisible) {
				// separator
				toolBar.addSeparator ();
				// main columns icon combo box
				toolBar.add (mainColumnsCombo);
				// separator
				toolBar.addSeparator ();
				// repeated columns icon combo box
				toolBar.add (repeatedColumnsCombo);
			} // if repeatedColumnsVisible

			// separator
			toolBar.addSeparator ();

			// paging mode combo box
			toolBar.add (pagingCombo);
		} // if updateToolbar
	} // updateToolbar

	//--------------------------------------------------------------------------
	/** synchronize start and end date picker value ranges */
	private void syncDatePickerRanges () {
		// The start picker may not go past the current end value, and the end picker may not go
		// before the current start value. If the first call throws, the second is skipped and the
		// exception is dropped.
		try {
			getStartPicker ().setMaximum (getEndPicker ().getValue ());
			getEndPicker ().setMinimum (getStartPicker ().getValue ());
		} catch (Exception exception) {
			// exception is ignored
		}
	} // syncDatePickerRanges method

	//--------------------------------------------------------------------------
	/** create a new NeDatePicker instance */
	private NeDatePicker createDatePicker (int width, int height, long value,
		ImageIcon icon, String label, String tooltip) {
		// Registering this panel lets its propertyChange method pass the picker time changes on as
		// print start and end times.
		NeDatePicker newDateSpinner =
			new NeDatePicker (width, height, value, icon, label, tooltip);
		newDateSpinner.addPropertyChangeListener (this);
		return newDateSpinner;
	} // createDatePicker method

	//--------------------------------------------------------------------------
	/** create a new toggle button and set its properties */
	private JToggleButton createToggleButton (int minWidth, int minHeight,
		ImageIcon icon, ImageIcon pressed, String label, String tooltip) {
		// create the toggle button
		JToggleButton newToggleButton = new JToggleButton () {
			// The preferred size is always iconSize square, whatever sizes are passed in.
			public Dimension getPreferredSize () {
				return new Dimension (iconSize, iconSize);
			}; // getPreferredSize method
		}; // create anonymous class
		// set button label
		if (label.compareTo ("") != 0) {
			newToggleButton.setText (label);
		} // if label
		// set button tool tip
		if (tooltip.compareTo ("") != 0) {
		    newToggleButton.setToolTipText (tooltip);
		} // if tool tip
		// set button minimum and maximum size
		if (icon != null){
			// The minimum uses minWidth for both sides and the maximum uses minHeight for both
			// sides. The minimum is then replaced below with a height of 100.
			newToggleButton.setMinimumSize (new Dimension (minWidth, minWidth));
			newToggleButton.setMaximumSize (new Dimension (minHeight, minHeight));
		} // if icon
		// set minimum height of the button
		newToggleButton.setMinimumSize (new Dimension
			(newToggleButton.getMinimumSize ().width, 100));
		// set button icon
		if (icon != null) {
		    newToggleButton.setIcon (icon);
		} // if icon
		// set button pressed icon
		if (pressed != null) {
		    newToggleButton.setPressedIcon (pressed);
		} // if pressed

		// return the new toggle button
		return newToggleButton;
	} // createToggleButton method

	//--------------------------------------------------------------------------
	/**	action listener for hiding the toolbar */
	private void onHideToolbarAction (ActionEvent actionEvent) {
		// Every click fires, since false and true always differ. An exception thrown by a listener
		// is dropped so that the button keeps working.
		try {
			// notify registered listeners
			firePropertyChange (hideToolbarProperty, false, true);
		} catch (Exception exception) {
			// exception is ignored
		} // try
	} // onHideToolbarAction method

	//--------------------------------------------------------------------------
	/** toggle optimizen/complete printing */
	private void onOptimizedToggle (ActionEvent actionEvent) {
		// The model already holds the state after the click, so toggled is the new mode.
		boolean toggled = optimizedToggle.getModel ().isSelected ();
		if (toggled) {
			optimizedToggle.setIcon (nodesOnlyIcon);
			optimizedToggle.setPressedIcon (nodesOnlyPressedIcon);
			optimizedToggle.setToolTipText (nodesRangeOnlyLabel);
			// With singleIteration set, the complete printing icons and tooltip stay in place
			// even though nodes-only printing is selected.
			if (NeMainPrintControlPanel.singleIteration != 0) {
				// complete printing icons
				optimizedToggle.setIcon (completeIcon);
				optimizedToggle.setPressedIcon (completePressedIcon);
				optimizedToggle.setToolTipText (selectedTimeRangeLabel);
			} // if NeMainPrintControlPanel.singleIteration
		} else {
			// toggled printing mode
			optimizedToggle.setIcon (completeIcon);
			optimizedToggle.setPressedIcon (completePressedIcon);
			optimizedToggle.setToolTipText (selectedTimeRangeLabel);
		} // if toggled

		// disable start and end picker if optimized printing is selected
		if (getStartPicker() != null) {
			getStartPicker().setEnabled (!toggled);
		}
		if (getEndPicker() != null) {
			getEndPicker().setEnabled (!toggled);
		}

		// store new optimized printing mode
		optimizedPrinting = toggled;

		// fire a property change
		firePropertyChange (selectedTimeRangeLabel, !toggled, toggled);
	} // onOptimizedToggle method

	//--------------------------------------------------------------------------
	/**	select nodes range only printing mode */
	private void onNodesOnlySelected (ActionEvent actionEvent) {
		// Nodes-only printing: the pickers are disabled, and "optimizedprinting" is fired from
		// false to true.
		boolean toggled = true;

		// set the icon for nodes only printing mode
		printRangeCombo.setSelectedIcon (nodesOnlyIcon);
		// set the tool tip for nodes only printing mode
		printRangeCombo.setSelectedTooltip (nodesRangeOnlyLabel);

		// disable start and end picker if optimized printing is selected
		if (getStartPicker() != null) {
			getStartPicker().setEnabled (!toggled);
		}
		if (getEndPicker() != null) {
			getEndPicker().setEnabled (!toggled);
		}

		// store new optimized printing mode
		optimizedPrinting = toggled;

		// fire a property change
		firePropertyChange ("optimizedprinting", !toggled, toggled);
	} // onNodesOnlySelected method

	//--------------------------------------------------------------------------
	/**	select complete printing mode */
	private void onCompleteSelected (ActionEvent actionEvent) {
		// Complete printing: the pickers are enabled, and "optimizedprinting" is fired from true
		// to false.
		boolean toggled = false;

		// set the icon for complete printing mode
		printRangeCombo.setSelectedIcon (completeIcon);
		// set the tool tip for complete printing mode
		printRangeCombo.setSelectedTooltip (selectedTimeRangeLabel);

		// enable start and end picker since complete printing is selected
		if (getStartPicker() != null) {
			getStartPicker().setEnabled (!toggled);
		}
		if (getEndPicker() != null) {
			getEndPicker().setEnabled (!toggled);
		}

		// store new optimized printing mode
		optimizedPrinting = toggled;

		// fire a property change
		firePropertyChange ("optimizedprinting", !toggled, toggled);
	} // onCompleteSelected method

	//--------------------------------------------------------------------------
	/**	standard paging mode selected */
	private void onStandardPagingSelected (ActionEvent actionEvent) {
		// Standard paging: "stretchedpaging" is fired from true to false.
		boolean toggled = false;

		pagingCombo.setSelectedIcon (standardPagingIcon);
		pagingCombo.setSelectedTooltip (standardPagingLabel);

		// store new paging mode
		stretchedPaging = toggled;

		// fire a property change
		firePropertyChange ("stretchedpaging", !toggled, toggled);
	} // onStandardPagingSelected method

	//--------------------------------------------------------------------------
	/**	stretched paging mode selected */
	private void onStretchedPagingSelected (ActionEvent actionEvent) {
		// Stretched paging: "stretchedpaging" is fired from false to true.
		boolean toggled = true;

		pagingCombo.setSelectedIcon (stretchedPagingIcon);
		pagingCombo.setSelectedTooltip (stretchedPagingLabel);

		// store new paging mode
		stretchedPaging = toggled;

		// fire a property change
		firePropertyChange ("stretchedpaging", !toggled, toggled);
	} // onStretchedPagingSelected method

	//--------------------------------------------------------------------------
	/** main table column count has changed */
	private void onMainColumnSelected (ActionEvent actionEvent) {
		String itemText = actionEvent.getActionCommand();
		// The action command of these items is their text, built as "<count> <tooltip>".
		// Everything before the first blank is the count, for example "12 Main table columns"
		// gives "12". The blank is always present because the builder inserts it.
		String firstBlank = itemText.substring (0, itemText.indexOf (" "));
		int mainTableColumns = new Integer (firstBlank).intValue ();
		// Counts above 9 get one leading blank and smaller counts two, so both show at the same
		// width: " 12" and "  7". When singleIteration is set, two blanks are used for every
		// count.
		if (mainTableColumns > 9) {
			mainColumnsCombo.setSelectedText
				(" " + firstBlank);
			if (NeMainPrintControlPanel.singleIteration != 0) {
				// pad selected text
				mainColumnsCombo.setSelectedText
					("  " + firstBlank);
				mainColumnsCombo.setSelectedTooltip (actionEvent.getActionCommand());
				// An old value of -1 differs from every count of 0 or more, so the change is
				// always fired, even when the same count is chosen again.
				firePropertyChange ("maintablecolumns", -1, mainTableColumns);
				return;
			} // if NeMainPrintControlPanel.singleIteration
		} else {
			// pad selected text
			mainColumnsCombo.setSelectedText
				("  " + firstBlank);
		} // if
		mainColumnsCombo.setSelectedTooltip (actionEvent.getActionCommand());
		firePropertyChange ("maintablecolumns", -1, mainTableColumns);
	} // onMainColumnSelected method

	//--------------------------------------------------------------------------
	/**	repeated table column count has changed */
	private void onRepeatedColumnSelected (ActionEvent actionEvent) {
		String itemText = actionEvent.getActionCommand();
		String firstBlank = itemText.substring (0, itemText.indexOf (" "));
		int repeatedTableColumns = new Integer (firstBlank).intValue ();
		// Same padding rule as the main columns: " 12" and "  7", with two blanks for every count
		// when singleIteration is set.
		if (repeatedTableColumns > 9) {
			repeatedColumnsCombo.setSelectedText
				(" " + firstBlank);
			if (NeMainPrintControlPanel.singleIteration != 0) {
				// pad selected text
				repeatedColumnsCombo.setSelectedText
					("  " + firstBlank);
				repeatedColumnsCombo.setSelectedTooltip (actionEvent.getActionCommand());
				firePropertyChange ("repeatedtablecolumns", -1,
					repeatedTableColumns);
				return;
			} // if NeMainPrintControlPanel.singleIteration
		} else {
			// pad selected text
			repeatedColumnsCombo.setSelectedText
				("  " + firstBlank);
		} // if
		repeatedColumnsCombo.setSelectedTooltip (actionEvent.getActionCommand());
		firePropertyChange ("repeatedtablecolumns", -1, repeatedTableColumns);
	} // onRepeatedColumnSelected method

	//--------------------------------------------------------------------------
	/** set the number of columns to print in the main table */
	public void setMainNumberOfTableColumns (int numberOfColumns) {
		// Only stores the value. Nothing in this panel reads it back into the column combos.
		mainNumberOfTableColumns = numberOfColumns;
	} // setMainNumberOfTableColumns method

	//--------------------------------------------------------------------------
	/** get the number of columns to print in the main table */
	public int getMainNumberOfTableColumns () {
		return mainNumberOfTableColumns;
	} // getMainNumberOfTableColumns method

	//--------------------------------------------------------------------------
	/** set the number of columns to print in the repeated table */
	public void setRepeatedNumberOfTableColumns (int numberOfColumns) {
		repeatedNumberOfTableColumns = numberOfColumns;
	} // setRepeatedNumberOfTableColumns method

	//--------------------------------------------------------------------------
	/** get the number of columns to print in the repeated table */
	public int getRepeatedNumberOfTableColumns () {
		return repeatedNumberOfTableColumns;
	} // getRepeatedNumberOfTableColumns method

	//--------------------------------------------------------------------------
	/**	set the maximum number of columns to print */
	public void setMaxNumberOfTableColumns (int numberOfColumns) {
		// store the passed number of columns
		maxNumberOfTableColumns = numberOfColumns;

		// adjust the visibility of the number of columns selector
		if (numberOfColumns > 0) {
			// Visibility only takes effect when doLayout rebuilds the toolbar. It rebuilds only
			// when the maximum differs from the one used for the last build.
			setRepeatedColumnsVisible (true);
			if (NeMainPrintControlPanel.singleIteration != 0) {
				setRepeatedColumnsVisible (false);
			} // speed up
		} else {
			setRepeatedColumnsVisible (false);
		} // if number of columns
	} // setMaxNumberOfTableColumns method

	//--------------------------------------------------------------------------
	/**	get the maximum number of columns to print */
	public int getMaxNumberOfTableColumns () {
		return maxNumberOfTableColumns;
	} // getMaxNumberOfTableColumns method

	//--------------------------------------------------------------------------
	/**	set start time to print */
	public void setStartTime (long timeMillis) {
		// The picker is created here if it does not exist yet. The ranges are resynchronized so
		// that the end picker cannot go before the new start.
		getStartPicker ().setValue (new Date (timeMillis));
		// synchronize start and end date picker
		syncDatePickerRanges ();
	} // setStartTime method

	//--------------------------------------------------------------------------
	/**	get start time to print */
	public long getStartTime () {
		return getStartPicker ().getValue ().getTime ();
	} // getStartTime method

	//--------------------------------------------------------------------------
	/**	set end time to print */
	public void setEndTime (long timeMillis) {
		// The ranges are resynchronized so that the start picker cannot go past the new end.
		getEndPicker ().setValue (new Date (timeMillis));
		// synchronize start and end date picker
		syncDatePickerRanges ();
	} // setEndTime method

	//--------------------------------------------------------------------------
	/**	get end time to print */
	public long getEndTime () {
		return getEndPicker ().getValue ().getTime ();
	} // getEndTime method

	//--------------------------------------------------------------------------
	/**	set the minimum start time */
	public void setMinStartTime (long timeMillis) {
		// set minimum time of the start date picker
		getStartPicker ().setMinimum (new Date (timeMillis));
	} // setMinStartTime method

	//--------------------------------------------------------------------------
	/**	set the maximum end time */
	public void setMaxEndTime (long timeMillis) {
		// set maximum time of the end date picker
		getEndPicker ().setMaximum (new Date (timeMillis));
	} // setMaxEndTime method

	//--------------------------------------------------------------------------
	/**	set optimized printing flag */
	public void setOptimizedPrinting (boolean newValue) {
		// Only the stored flag changes. The toggle, the icons and the range combo read it once,
		// when the toolbar is first built.
		optimizedPrinting = newValue;
	} // setOptimizedPrinting method

	//--------------------------------------------------------------------------
	/**	get optimized printing flag */
	public boolean getOptimizedPrinting () {
		return optimizedPrinting;
	} // getOptimizedPrinting method


	//--------------------------------------------------------------------------
	/**	set stretched paging flag */
	public void setStretchedPaging (boolean newMode) {
		// Only the stored flag changes. The paging combo reads it once, when the toolbar is first
		// built.
		stretchedPaging = newMode;
	} // setStretchedPaging method

	//--------------------------------------------------------------------------
	/**	get stretched paging flag */
	public boolean getStretchedPaging () {
		return stretchedPaging;
	} // getStretchedPaging method

	//--------------------------------------------------------------------------
	/** load an icon and set its description label */
	private ImageIcon loadIcon (String fileName, String iconLabel) {
		// The class used to load resources is looked up on first use and then reused from the
		// static field.
		ImageIcon newIcon = NeGraphicalComponent.loadIconFromResource
			(ganttPanelClass == null ? (ganttPanelClass = loadClass ("de.telrivan.bean.printmanager.NeGanttPrintControlPanel")) :
				ganttPanelClass,
			 fileName);
		newIcon.setDescription (iconLabel);
		return newIcon;
	} // loadIcon method

	//--------------------------------------------------------------------------
	/** create hide toolbar button and set its properties */
	private JButton createHideToolbarButton
		(int minWidth, int minHeight, ImageIcon icon, String label,
			String tooltip) {
		// store button dimensions
		this.buttonWidth = minWidth;
		// Kept in fields because the anonymous button reads them at layout time. The toolbar
		// passes 13 by iconSize, which is 13 by 27.
		this.buttonHeight = minHeight;

		// create the hide toolbar button
		JButton newHideToolbarButton = new JButton () {
			// The preferred size comes from the stored fields, not from the icon.
			public Dimension getPreferredSize () {
				return new Dimension (buttonWidth, buttonHeight);
			}; // getPreferredSize method
		}; // create anonymous class
		// set button label
		if (label.compareTo ("") != 0) {
			newHideToolbarButton.setText (label);
		} // if label
		// set button tool tip
		if (tooltip.compareTo ("") != 0) {
		    newHideToolbarButton.setToolTipText (tooltip);
		} // if tool tip
		// No focus ring is painted on this small icon button.
		newHideToolbarButton.setFocusPainted (false);
		// set button icon
		if (icon != null) {
		    newHideToolbarButton.setIcon (icon);
		} // if icon

		// return the new hide toolbar button
		return newHideToolbarButton;
	} // createHideToolbarButton method

	//--------------------------------------------------------------------------
	/**	listener method to react on picker changes */
	public void propertyChange (PropertyChangeEvent changeEvent) {
		// Only the picker time event is handled. Its old and new values are cast to Long, so any
		// other value type throws here.
		if (changeEvent.getPropertyName () == "datepickertimechanged") {
			long newValue = ((Long) changeEvent.getNewValue ()).longValue ();
			NeDatePicker datePicker = (NeDatePicker) changeEvent.getSource ();
			// The source is matched by identity against the two pickers this panel created. Each
			// match is reported under its own print time property before the ranges are
			// resynchronized.
			if (datePicker == getStartPicker()) {
				firePropertyChange ("printstarttime", ((Long) changeEvent.getOldValue ()).longValue(), newValue);
			}
			if (datePicker == getEndPicker()) {
				firePropertyChange ("printendtime", ((Long) changeEvent.getOldValue ()).longValue(), newValue);
			}

			// synchronize start and end date picker
			syncDatePickerRanges ();
		}
	} // propertyChange listener method

	//--------------------------------------------------------------------------
	/**	set vsibility of the repeated table columns selector */
	private void setRepeatedColumnsVisible (boolean isVisible) {
		repeatedColumnsVisible = isVisible;
	} // setRepeatedColumnsVisible method

	//--------------------------------------------------------------------------
	/** create start date picker */
	private NeDatePicker getStartPicker () {
		// Created lazily with the value -1. Every accessor goes through here, so one instance is
		// shared by the toolbar, the setters and the listener.
		if (startPicker == null) {
			startPicker =
				createDatePicker (pickerWidth, iconSize, -1L, getStartDateIcon(),
					printFromLabel, startDateTooltip);
		}
		return startPicker;
	} // getStartPicker method

	//--------------------------------------------------------------------------
	/** create end date picker */
	private NeDatePicker getEndPicker () {
		if (endPicker == null) {
			endPicker =
				createDatePicker (pickerWidth, iconSize, -1L, getEndDateIcon(),
					printUntilLabel, endDateTooltip);
		}
		return endPicker;
	} // getEndPicker method

	//--------------------------------------------------------------------------
	/** create start date icon */
	private ImageIcon getStartDateIcon () {
		if (startDateIcon == null) {
			startDateIcon = loadIcon ("printstartdate.gif", printFromLabel);
		}
		return startDateIcon;
	} // getStartDateIcon method

	//--------------------------------------------------------------------------
	/** create end date icon */
	private ImageIcon getEndDateIcon () {
		if (endDateIcon == null) {
			endDateIcon = loadIcon ("printenddate.gif", printUntilLabel);
		}
		return endDateIcon;
	} // getEndDateIcon method

	//--------------------------------------------------------------------------
	/** load a class by name, rethrowing a missing class as NoClassDefFoundError */
	static Class loadClass (final String prefix) {
		// A missing class becomes a NoClassDefFoundError with the ClassNotFoundException as its
		// cause. The outer catch passes every throwable on unchecked, so callers need no throws
		// clause.
		try {
			try {
				return Class.forName (prefix);
			} catch (ClassNotFoundException x) {
				throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError ().initCause(x);
			} 
		} catch (Throwable x) {
			throw NeGanttPrintControlPanel.<RuntimeException>rethrow(x);
		} 
	} 

	/**
	 * Throws any throwable unchecked. The cast to T is erased at run time, so the original
	 * throwable leaves unwrapped. The RuntimeException return type only lets callers write "throw
	 * rethrow(x)" so the compiler sees the path end.
	 */
	@SuppressWarnings("unchecked") private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {throw (T)x;}
} // NeGanttPrintControlPanel class
