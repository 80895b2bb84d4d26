package de.telrivan.bean.printmanager;

import de.telrivan.common.beanbase.NeGraphicalComponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * This class implements the toolbar for defining document headers and footers
 */
public class NeHeaderFooterControlPanel
		extends JComponent
{
	/**
	 * getBundle runs during class initialization. A missing bundle makes the class unusable.
	 */
	static ResourceBundle bundle = ResourceBundle
			.getBundle("de.telrivan.bean.printmanager.NePrintManagerRes");

	// sizes

	private int controlHeight = 27;
	private int fieldWidth = 275;
	/**
	 * This stays -1 until createToolbarButton stores the hide button's width, 13.
	 */
	private int buttonWidth = -1;
	private int buttonHeight = -1;

	private boolean built = false;

	// components

	private JToolBar		toolBar				= null;
	// images

	private ImageIcon	headerOffIcon				= null;
	private ImageIcon	headerLeftIcon			= null;
	private ImageIcon	headerCenterIcon		= null;
	private ImageIcon	headerRightIcon			= null;
	private ImageIcon	footerOffIcon				= null;
	private ImageIcon	footerLeftIcon			= null;
	private ImageIcon	footerCenterIcon		= null;
	private ImageIcon	footerRightIcon			= null;
	private ImageIcon	dateOffIcon					= null;
	private ImageIcon	headerDateIcon			= null;
	private ImageIcon	footerDateIcon			= null;
	private ImageIcon	pageNumberOffIcon		= null;
	private ImageIcon	pageNumberHeaderIcon= null;
	private ImageIcon	pageNumberFooterIcon= null;
	private ImageIcon	fontIcon						= null;

	// form controls

	private JTextField	headerField	= null;
	private JTextField	footerField	= null;

	private NeIconComboBox	dateCombo					= null;
	private NeIconComboBox	pageNumberCombo		= null;
	private NeIconComboBox	headerCombo				= null;
	private NeIconComboBox	footerCombo				= null;

	private JButton	fontButton		= null;
	private JButton	hideToolbarButton	= null;

	private ImageIcon arrowIcon = null;
	
	// keys

	private String	hideToolbarKey	= "hidetoolbar";

	// tool tip strings

	private String	hideToolbarText			= new String(
																							bundle.getString("Hide_header_footer_toolbar"));
	/**
	 * Each getString runs at construction time, and a missing key throws MissingResourceException
	 * from the constructor.
	 */
	private String	headerOffText				= new String(
																							bundle.getString("Header_off"));
	private String	headerLeftText			= new String(
																							bundle.getString("Header_left"));
	private String	headerCenteredText	= new String(
																							bundle.getString("Header_centered"));
	private String	headerRightText			= new String(
																							bundle.getString("Header_right"));
	private String	footerOffText				= new String(
																							bundle.getString("Footer_off"));
	private String	footerLeftText			= new String(
																							bundle.getString("Footer_left"));
	private String	footerCenteredText	= new String(
																							bundle.getString("Footer_centered"));
	private String	footerRightText			= new String(
																							bundle.getString("Footer_right"));
	private String	dateOffText					= new String(
																							bundle.getString("Print_date_off"));
	private String	headerDateText			= new String(bundle
																							.getString("Print_date_into_header"));
	private String	footerDateText			= new String(bundle
																							.getString("Print_date_into_footer"));
	private String	pageNumberOffText		= new String(bundle
																							.getString("Page_numbers_off"));
	private String	pageNumberHeaderText= new String(
																							bundle.getString("Page_numbers_into_header"));
	private String	pageNumberFooterText= new String(
																							bundle.getString("Page_numbers_into_footer"));
	private String	headerTextTip				= new String(
																							bundle.getString("Header_text"));
	private String	footerTextTip				= new String(
																							bundle.getString("Footer_text"));
	private String	printDateTip				= new String(
																							bundle.getString("Print_date"));
	private String	pageNumberingTip		= new String(
																							bundle.getString("Page_numbering"));
	private String	headerAlignmentTip	= new String(
																							bundle.getString("Header_alignment"));
	private String	footerAlignmentTip	= new String(
																							bundle.getString("Footer_alignment"));
	private String	selectFontText			= new String(
																							bundle.getString("Select_a_font"));
	private String	optionsTitle				= new String(
																							bundle.getString("Header/Footer_options"));

	/**
	 * This holds the bundle default until setHeaderText replaces it. It seeds the header field
	 * when the controls are built.
	 */
	private String	defaultHeaderText		= new String(
																							bundle.getString("Default_header_text"));
	private String	defaultFooterText		= new String(
																							bundle.getString("Default_footer_text"));

  static Class ownClass;

	/**
	 * The constructor simply initializes the components
	 */

	public NeHeaderFooterControlPanel()
	{
		super();

		// set layout

		setLayout(new BorderLayout(0, 1));

		// configure and add toolbar

		toolBar = new JToolBar(optionsTitle);

		// The toolbar is the only child and fills the panel. Its controls are added later, on the
		// first layout.
		add(toolBar, "Center");

		// Only when NeGraphicalComponent.constructedCount is nonzero does this add one to the
		// static counter on NeMainPrintControlPanel. A zero count leaves that counter unchanged.
		if (NeGraphicalComponent.constructedCount != 0)
			NeMainPrintControlPanel.singleIteration += 1;
	}

	/**
	 * All controls are generated on the fly when the first layout occurs.
	 */

	public void doLayout()
	{
		// Controls are built lazily, so the first layout pass creates them before the toolbar is
		// laid out. The built flag makes every later layout skip the build.
		buildControls();
		super.doLayout();
	}

	/**
	 * Invoking this method will create an instance of the corresponding control
	 * within this bean's panel.
	 */

	private void buildControls()
	{
		if (!built)
		{
			// remove controls if they have been already created previously

			toolBar.removeAll();

			// set layout

			FlowLayout flowLayout = new FlowLayout();

			flowLayout.setAlignment(FlowLayout.LEFT);
			// With zero gaps the controls sit flush against each other along the toolbar.
			flowLayout.setHgap(0);
			flowLayout.setVgap(0);

			toolBar.setLayout(flowLayout);
			toolBar.setDoubleBuffered(true);

			// load icons and resources

			arrowIcon = NeGraphicalComponent.loadIconFromResource(
			  ownClass == null ? ownClass = loadClass("de.telrivan.bean.printmanager.NeHeaderFooterControlPanel") : ownClass,
					"selectarrowup.gif");

			// This is 13 wide and controlHeight (27) high. The size takes effect through the
			// buttonWidth and buttonHeight fields this call sets.
			hideToolbarButton = createToolbarButton(13, controlHeight, arrowIcon,
					"", hideToolbarText);

			headerOffIcon = loadIcon("headeroff.gif", headerOffText);
			headerLeftIcon = loadIcon("headerleft.gif", headerLeftText);
			headerCenterIcon = loadIcon("headercenter.gif", headerCenteredText);
			headerRightIcon = loadIcon("headerright.gif", headerRightText);

			footerOffIcon = loadIcon("footeroff.gif", footerOffText);
			footerLeftIcon = loadIcon("footerleft.gif", footerLeftText);
			footerCenterIcon = loadIcon("footercenter.gif", footerCenteredText);
			footerRightIcon = loadIcon("footerright.gif", footerRightText);

			dateOffIcon = loadIcon("dateoff.gif", dateOffText);
			headerDateIcon = loadIcon("headerdate.gif", headerDateText);
			footerDateIcon = loadIcon("footerdate.gif", footerDateText);

			pageNumberOffIcon = loadIcon("pagenumberoff.gif", pageNumberOffText);
			pageNumberHeaderIcon = loadIcon("pagenumberheader.gif",
					pageNumberHeaderText);
			pageNumberFooterIcon = loadIcon("pagenumberfooter.gif",
					pageNumberFooterText);

			fontIcon = loadIcon("fontchooser.gif", selectFontText);

			// create submenu items

			//
			// H E A D E R F I E L D
			//

			headerField = new JTextField()
			{

				public Dimension getPreferredSize()
				{
					// FlowLayout sizes children by their preferred size, so each text field is
					// always 275 x 27 regardless of its content.
					return new Dimension(fieldWidth, controlHeight);
				}
			};

			headerField.setToolTipText(headerTextTip);
			// This only matters to layouts that honour minimum sizes. FlowLayout uses the
			// preferred 275 x 27 instead.
			headerField.setMinimumSize(new Dimension(100, controlHeight));
			headerField.setText(defaultHeaderText);
			headerField.setAlignmentX(JTextField.LEFT_ALIGNMENT);
			headerField.setEditable(true);

			if (headerField != null)
			{
				headerField.addFocusListener(new FocusListener()
				{

					public void focusGained(FocusEvent focusEvent)
					{

					}

					public void focusLost(FocusEvent focusEvent)
					{
						// A null old value makes Component.firePropertyChange always deliver the
						// event, even if the text did not change. Leaving the field and pressing
						// Enter both fire "headertextmodified".
						firePropertyChange(
								"headertextmodified",
								null,
								headerField.getText());
					}
				});
				headerField.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent actionEvent)
					{
						// JTextField uses its current text as the action command unless one is
						// set, so Enter delivers the typed text.
						headerTextModified(actionEvent);
					}

				});

			}

			//
			// F O O T E R F I E L D
			//

			footerField = new JTextField()
			{

				public Dimension getPreferredSize()
				{
					return new Dimension(fieldWidth, controlHeight);
				}
			};

			footerField.setToolTipText(footerTextTip);
			footerField.setMinimumSize(new Dimension(100, controlHeight));
			footerField.setText(defaultFooterText);
			footerField.setAlignmentX(JTextField.LEFT_ALIGNMENT);
			footerField.setEditable(true);

			if (footerField != null)
			{
				footerField.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent actionEvent)
					{
						footerTextModified(actionEvent);
					}

				});
				footerField.addFocusListener(new FocusListener()
				{
					public void focusGained(FocusEvent focusEvent)
					{

					}

					public void focusLost(FocusEvent focusEvent)
					{
						// The null old value means listeners get an event on every focus loss,
						// whether or not the text changed.
						firePropertyChange(
								"footertextmodified",
								null,
								footerField.getText());
					}
				});

			}

			//
			// P R I N T D A T E
			//

			dateCombo = new NeIconComboBox(true, false, dateOffIcon);
			dateCombo.setToolTipText(printDateTip);

			JMenuItem dateHeaderItem = new JMenuItem();

			dateHeaderItem.setText(headerDateText);
			dateHeaderItem.setIcon(headerDateIcon);

			dateHeaderItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionEvent)
				{
					headerDatePressed(actionEvent);
				}
			});

			JMenuItem dateFooterItem = new JMenuItem();

			dateFooterItem.setText(footerDateText);
			dateFooterItem.setIcon(footerDateIcon);

			dateFooterItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionEvent)
				{
					footerDatePressed(actionEvent);
				}
			});

			JMenuItem dateOffItem = new JMenuItem();

			dateOffItem.setText(dateOffText);
			dateOffItem.setIcon(dateOffIcon);

			dateOffItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionEvent)
				{
					dateOffPressed(actionEvent);
				}
			});

			dateCombo.addItem(dateOffItem);
			dateCombo.addItem(dateHeaderItem);
			dateCombo.addItem(dateFooterItem);
			// The "off" item is added first, so index 0 makes every combo start in its off state,
			// matching the icon passed to the constructor.
			dateCombo.setSelectedIndex(0);

			//
			// P A G E N U M B E R I N G
			//

			pageNumberCombo = new NeIconComboBox(true, false, pageNumberOffIcon);
			pageNumberCombo.setToolTipText(pageNumberingTip);

			JMenuItem pageNumberOffItem = new JMenuItem();

			pageNumberOffItem.setText(pageNumberOffText);
			pageNumberOffItem.setIcon(pageNumberOffIcon);

			pageNumberOffItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionEvent)
				{
					pageNumberOffPressed(actionEvent);
				}
			});

			JMenuItem pageNumberHeaderItem = new JMenuItem();

			pageNumberHeaderItem.setText(pageNumberHeaderText);
			pageNumberHeaderItem.setIcon(pageNumberHeaderIcon);

			pageNumberHeaderItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionEvent)
				{
					pageNumberHeaderPressed(actionEvent);
				}
			});

			JMenuItem pageNumberFooterItem = new JMenuItem();

			pageNumberFooterItem.setText(pageNumberFooterText);
			pageNumberFooterItem.setIcon(pageNumberFooterIcon);

			pageNumberFooterItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionEvent)
				{
					pageNumberFooterPressed(actionEvent);
				}
			});

			pageNumberCombo.addItem(pageNumberOffItem);
			pageNumberCombo.addItem(pageNumberHeaderItem);
			pageNumberCombo.addItem(pageNumberFooterItem);
			pageNumberCombo.setSelectedIndex(0);

			//
			// H E A D E R - A L I G N M E N T
			//

			headerCombo = new NeIconComboBox(true, false, headerOffIcon);
			headerCombo.setToolTipText(headerAlignmentTip);

			JMenuItem headerOffItem = new JMenuItem();

			headerOffItem.setText(headerOffText);
			headerOffItem.setIcon(headerOffIcon);

			headerOffItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionEvent)
				{
					headerOffPressed(actionEvent);
				}
			});

			JMenuItem headerLeftItem = new JMenuItem();

			headerLeftItem.setText(headerLeftText);
			headerLeftItem.setIcon(headerLeftIcon);

			headerLeftItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionEvent)
				{
					headerLeftPressed(actionEvent);
				}
			});

			JMenuItem headerCenteredItem = new JMenuItem();

			headerCenteredItem.setText(headerCenteredText);
			headerCenteredItem.setIcon(headerCenterIcon);

			headerCenteredItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionEvent)
				{
					headerCenteredPressed(actionEvent);
				}
			});

			JMenuItem headerRightItem = new JMenuItem();

			headerRightItem.setText(headerRightText);
			headerRightItem.setIcon(headerRightIcon);

			headerRightItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionEvent)
				{
					headerRightPressed(actionEvent);
				}
			});

			headerCombo.addItem(headerOffItem);
			headerCombo.addItem(headerLeftItem);
			headerCombo.addItem(headerCenteredItem);
			headerCombo.addItem(headerRightItem);
			headerCombo.setSelectedIndex(0);

			//
			// F O O T E R - A L I G N M E N T
			//

			footerCombo = new NeIconComboBox(true, false, footerOffIcon);
			footerCombo.setToolTipText(footerAlignmentTip);

			JMenuItem footerOffItem = new JMenuItem();

			footerOffItem.setText(footerOffText);
			footerOffItem.setIcon(footerOffIcon);

			footerOffItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionEvent)
				{
					footerOffPressed(actionEvent);
				}
			});

			JMenuItem footerLeftItem = new JMenuItem();

			footerLeftItem.setText(footerLeftText);
			footerLeftItem.setIcon(footerLeftIcon);

			footerLeftItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionEvent)
				{
					footerLeftPressed(actionEvent);
				}
			});

			JMenuItem footerCenteredItem = new JMenuItem();

			footerCenteredItem.setText(footerCenteredText);
			footerCenteredItem.setIcon(footerCenterIcon);

			footerCenteredItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionEvent)
				{
					footerCenteredPressed(actionEvent);
				}
			});

			JMenuItem footerRightItem = new JMenuItem();

			footerRightItem.setText(footerRightText);
			footerRightItem.setIcon(footerRightIcon);

			footerRightItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent actionEvent)
				{
					footerRightPressed(actionEvent);
				}
			});

			footerCombo.addItem(footerOffItem);
			footerCombo.addItem(footerLeftItem);
			footerCombo.addItem(footerCenteredItem);
			footerCombo.addItem(footerRightItem);
			footerCombo.setSelectedIndex(0);

			//
			// F O N T - S E L E C T I O N
			//

			fontButton = createButton(controlHeight, controlHeight, fontIcon,
					"", selectFontText);
			if (fontButton != null)
				fontButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						fontChoosePressed(actionEvent);
					}
				});

			//
			// H I D E - H E A D E R / F O O T E R T O O L B A R
			//

			if (hideToolbarButton != null)
				hideToolbarButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						hideToolbarPressed(actionEvent);
					}
				});

			//
			// O V E R A L L L A Y O U T
			//

			toolBar.add(hideToolbarButton);

			if (fontButton != null)
				toolBar.add(fontButton);

			if (pageNumberCombo != null)
				toolBar.add(pageNumberCombo);

			if (dateCombo != null)
				toolBar.add(dateCombo);

			if (headerCombo != null)
				toolBar.add(headerCombo);

			// The controls were all created above, so these null checks always pass here.
			if (headerField != null)
				toolBar.add(headerField);

			if (footerCombo != null)
				toolBar.add(footerCombo);

			if (footerField != null)
				toolBar.add(footerField);

			toolBar.validate();

		}

		// This is set outside the if block, and this class never clears it, so the build body runs
		// at most once per instance.
		built = true;
	}

	/**
	 * Invoking this method will set the header text.
	 *
	 * @param newHeaderText
	 *            header text
	 */

	public void setHeaderText(String newHeaderText)
	{
		// A null argument throws a NullPointerException here. Before the first layout, only the
		// stored text changes, and buildControls later copies it into the field.
		defaultHeaderText = new String(newHeaderText);

		if (headerField != null)
			headerField.setText(defaultHeaderText);
	}

	/**
	 * Invoking this method will retrieve the header text.
	 *
	 * @return header text
	 */

	public String getHeaderText()
	{
		// This returns the last value passed to the setter, or the bundle default. It does not
		// reflect edits typed into the field, which reach listeners only through
		// "headertextmodified".
		return defaultHeaderText;
	}

	/**
	 * Invoking this method will set the footer text.
	 *
	 * @param newFooterText
	 *            footer text
	 */

	public void setFooterText(String newFooterText)
	{
		// A null argument throws a NullPointerException. The field is updated only if the controls
		// have already been built.
		defaultFooterText = new String(newFooterText);

		if (footerField != null)
			footerField.setText(defaultFooterText);
	}

	/**
	 * Invoking this method will retrieve the footer text.
	 *
	 * @return footer text
	 */

	public String getFooterText()
	{
		// Like getHeaderText, this does not read the footer field. Typed edits arrive only through
		// the "footertextmodified" property.
		return defaultFooterText;
	}

	/**
	 * This method will be invoked if the date-off - button has been pressed
	 *
	 * @param actionEvent
	 *            action event
	 */

	private void dateOffPressed(ActionEvent actionEvent)
	{
		// create property change event

		dateCombo.setSelectedIcon(dateOffIcon);
		// The old value false and new value true always differ, so listeners are notified every
		// time an item is picked, even if it was already selected.
		firePropertyChange("dateoffpressed", false, true);
	}

	/**
	 * This method will be invoked if the header date button has been pressed
	 *
	 * @param actionEvent
	 *            action event
	 */

	private void headerDatePressed(ActionEvent actionEvent)
	{
		// create property change event

		dateCombo.setSelectedIcon(headerDateIcon);
		firePropertyChange("headerdatepressed", false, true);
	}

	/**
	 * This method will be invoked if the footer date button has been pressed
	 *
	 * @param actionEvent
	 *            action event
	 */

	private void footerDatePressed(ActionEvent actionEvent)
	{
		// create property change event

		dateCombo.setSelectedIcon(footerDateIcon);
		firePropertyChange("footerdatepressed", false, true);
	}

	/**
	 * This method will be invoked if the page number off button has been pressed
	 *
	 * @param actionEvent
	 *            action event
	 */

	private void pageNumberOffPressed(ActionEvent actionEvent)
	{
		// create property change event

		pageNumberCombo.setSelectedIcon(pageNumberOffIcon);
		firePropertyChange("pagenumberoffpressed", false, true);
	}

	/**
	 * This method will be invoked if the page number header button has been
	 * pressed
	 *
	 * @param actionEvent
	 *            action event
	 */

	private void pageNumberHeaderPressed(ActionEvent actionEvent)
	{
		// create property change event

		pageNumberCombo.setSelectedIcon(pageNumberHeaderIcon);
		firePropertyChange("pagenumberheaderpressed", false, true);
	}

	/**
	 * This method will be invoked if the page number footer button has been
	 * pressed
	 *
	 * @param actionEvent
	 *            action event
	 */

	private void pageNumberFooterPressed(ActionEvent actionEvent)
	{
		// create property change event

		pageNumberCombo.setSelectedIcon(pageNumberFooterIcon);
		firePropertyChange("pagenumberfooterpressed", false, true);
	}

	/**
	 * This method will be invoked if the header off button has been pressed
	 *
	 * @param actionEvent
	 *            action event
	 */

	private void headerOffPressed(ActionEvent actionEvent)
	{
		// create property change event

		headerCombo.setSelectedIcon(headerOffIcon);
		firePropertyChange("headeroffpressed", false, true);
	}

	/**
	 * This method will be invoked if the header left button has been pressed
	 *
	 * @param actionEvent
	 *            action event
	 */

	private void headerLeftPressed(ActionEvent actionEvent)
	{
		// create property change event

		headerCombo.setSelectedIcon(headerLeftIcon);
		firePropertyChange("headerleftpressed", false, true);
	}

	/**
	 * This method will be invoked if the header centered button has been pressed
	 *
	 * @param actionEvent
	 *            action event
	 */

	private void headerCenteredPressed(ActionEvent actionEvent)
	{
		// create property change event

		headerCombo.setSelectedIcon(headerCenterIcon);
		firePropertyChange("headercenteredpressed", false, true);
	}

	/**
	 * This method will be invoked if the header right button has been pressed
	 *
	 * @param actionEvent
	 *            action event
	 */

	private void headerRightPressed(ActionEvent actionEvent)
	{
		// create property change event

		headerCombo.setSelectedIcon(headerRightIcon);
		firePropertyChange("headerrightpressed", false, true);
	}

	/**
	 * This method will be invoked if the footer off button has been pressed
	 *
	 * @param actionEvent
	 *            action event
	 */

	private void footerOffPressed(ActionEvent actionEvent)
	{
		// create property change event

		footerCombo.setSelectedIcon(footerOffIcon);
		firePropertyChange("footeroffpressed", false, true);
	}

	/**
	 * This method will be invoked if the footer left button has been pressed
	 *
	 * @param actionEvent
	 *            action event
	 */

	private void footerLeftPressed(ActionEvent actionEvent)
	{
		// create property change event

		footerCombo.setSelectedIcon(footerLeftIcon);
		firePropertyChange("footerleftpressed", false, true);
	}

	/**
	 * This method will be invoked if the footer centered button has been pressed
	 *
	 * @param actionEvent
	 *            action event
	 */

	private void footerCenteredPressed(ActionEvent actionEvent)
	{
		// create property change event

		footerCombo.setSelectedIcon(footerCenterIcon);
		firePropertyChange("footercenteredpressed", false, true);
	}

	/**
	 * This method will be invoked if the footer right button has been pressed
	 *
	 * @param actionEvent
	 *            action event
	 */

	private void footerRightPressed(ActionEvent actionEvent)
	{
		// create property change event

		footerCombo.setSelectedIcon(footerRightIcon);
		firePropertyChange("footerrightpressed", false, true);
	}

	/**
	 * This method will be invoked if header text has been modified
	 *
	 * @param actionEvent
	 *            action event
	 */

	private void headerTextModified(ActionEvent actionEvent)
	{
		// create property change event

		firePropertyChange("headertextmodified", null, actionEvent
				.getActionCommand());
	}

	/**
	 * This method will be invoked if footer text has been modified
	 *
	 * @param actionEvent
	 *            action event
	 */

	private void footerTextModified(ActionEvent actionEvent)
	{
		// create property change event

		firePropertyChange("footertextmodified", null, actionEvent
				.getActionCommand());
	}

	/**
	 * This method loads an icon.
	 *
	 * @param iconFileName
	 *            file name of icon file
	 * @param iconDescription
	 *            description to associate icon with
	 */

	private ImageIcon loadIcon(
			String iconFileName,
			String iconDescription)
	{
		ImageIcon iconImage = null;

		iconImage = NeGraphicalComponent.loadIconFromResource(
			  ownClass == null ? ownClass = loadClass("de.telrivan.bean.printmanager.NeHeaderFooterControlPanel") : ownClass, iconFileName);
		// The resource must resolve to an icon, because the result is dereferenced here with no
		// null check.
		iconImage.setDescription(iconDescription);

		return iconImage;
	}

	/**
	 * This method creates a button
	 *
	 * @param buttonWidth
	 *            width
	 * @param buttonHeight
	 *            height
	 * @param buttonIcon
	 *            icon image
	 * @param buttonText
	 *            button text
	 * @param buttonToolTip
	 *            tool tip text
	 * @return button
	 */

	private JButton createButton(
			int buttonWidth,
			int buttonHeight,
			ImageIcon buttonIcon,
			String buttonText,
			String buttonToolTip)
	{
		JButton button = null;

		// create button. if an icon is specified, the control height
		// is taken as preferred size.

		if (buttonIcon != null)
			button = new JButton()
			{

				public Dimension getPreferredSize()
				{
					// When an icon is given, the preferred size is always controlHeight square (27
					// x 27), whatever width and height were passed in.
					return new Dimension(controlHeight, controlHeight);
				}
			};
		else
			button = new JButton();

		// resize button

		if (buttonIcon != null)
		{
			// The minimum size uses the width for both sides and the maximum uses the height for
			// both. The font button passes 27 and 27, so all three sizes come out 27 x 27.
			button.setMinimumSize(new Dimension(buttonWidth, buttonWidth));
			button.setMaximumSize(new Dimension(buttonHeight, buttonHeight));
		}

		// set image

		if (buttonIcon != null)
			button.setIcon(buttonIcon);

		// set button text

		if (buttonText.compareTo("") != 0)
			button.setText(buttonText);

		// set tool tip text

		if (buttonToolTip.compareTo("") != 0)
			button.setToolTipText(buttonToolTip);

		return button;
	}

	/**
	 * This method will be invoked if the hide toolbar button has been pressed.
	 *
	 * @param actionEvent
	 *            action event
	 */

	private void hideToolbarPressed(ActionEvent actionEvent)
	{
		// Any exception raised by a property change listener is swallowed here, so the button
		// press never propagates a failure.
		try
		{

			// fire property change event to inform parent about
			// the fact that the toolbar should be hidden

			firePropertyChange(hideToolbarKey, false, true);
		}
		catch (Exception exception)
		{

			// exception message not relevant

		}
	}

	/**
	 * This method will be invoked if the font choose button has been pressed.
	 *
	 * @param actionEvent
	 *            action event
	 */

	private void fontChoosePressed(ActionEvent actionEvent)
	{
		// create property change event

		firePropertyChange("choosefontpressed", false, true);
	}

	/**
	 * Invoking this method will activate the header center icon.
	 */

	public void activateHeaderCenterIcon()
	{
		// headerCombo exists only after the first layout has built the controls. Calling this
		// earlier throws a NullPointerException.
		headerCombo.setSelectedIcon(headerCenterIcon);
	}

	/**
	 * Invoking this method will activate the footer center icon.
	 */

	public void activateFooterCenterIcon()
	{
		// This may only be called after the first layout, since footerCombo is null until then.
		footerCombo.setSelectedIcon(footerCenterIcon);
	}

	/**
	 * This method creates a toolbar button
	 *
	 * @param buttonWidth
	 *            width
	 * @param buttonHeight
	 *            height
	 * @param buttonIcon
	 *            icon image
	 * @param buttonText
	 *            button text
	 * @param buttonToolTip
	 *            tool tip text
	 * @return button
	 */

	private JButton createToolbarButton(
			int buttonWidth,
			int buttonHeight,
			ImageIcon buttonIcon,
			String buttonText,
			String buttonToolTip)
	{
		// set width and height
		this.buttonWidth = buttonWidth;
		// These fields are shared by every button this method creates. A second call would resize
		// all earlier toolbar buttons too.
		this.buttonHeight = buttonHeight;

		// create button that returns the correct size as
		// "preferred size"

		JButton button = new JButton()
		{

			public Dimension getPreferredSize()
			{
				// This reads the instance fields, not the method parameters, so the preferred size
				// follows whatever the last createToolbarButton call stored. The hide button gets
				// 13 x 27.
				return new Dimension(NeHeaderFooterControlPanel.this.buttonWidth,
						NeHeaderFooterControlPanel.this.buttonHeight);
			}
		};

		// An empty string leaves the text or tool tip unset. A null argument would throw here.
		if (buttonText.compareTo("") != 0)
			button.setText(buttonText);

		if (buttonToolTip.compareTo("") != 0)
			button.setToolTipText(buttonToolTip);

		// don't fill button when clicked

		button.setFocusPainted(false);

		// set icon

		if (buttonIcon != null)
			button.setIcon(buttonIcon);

		return button;
	}

  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex)
    {
      // A missing class surfaces as an unchecked NoClassDefFoundError carrying the original
      // ClassNotFoundException as its cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
    }
  }
}
