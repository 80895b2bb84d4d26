/*
 * Builds a date chooser from an icon label, a pulldown date entry field and an arrow toggle
 * button, laid out left to right with no gaps. The preferred width is the sum of the field width,
 * arrowWidth and buttonWidth, and setBounds splits a given width back into the field width.
 * Listeners on the field hold entered dates at or below the maximum, keep the arrow's selected
 * state matching the popup's visibility, and fire "datepickertimechanged" when the time differs
 * between focus entry and exit. Most accessors delegate to the field.
 */
package de.telrivan.bean.printmanager;

import de.telrivan.common.beanbase.NeGraphicalComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.ui.MDateEntryField;
import mseries.ui.MSimpleDateFormat;

public class NeDatePicker extends javax.swing.JComponent implements
        java.awt.event.MouseListener {

	private JPanel panel = null;
	private JToggleButton arrowButton = null;
	private JLabel iconLabel = null;
	/**
	 * Copied from the button height when the arrow is created and read by the arrow's own
	 * getPreferredSize.
	 */
	private int toggleHeight = -1;
	private int buttonHeight = 27;
	private int buttonWidth = 27;
	private int pickerWidth = 90;
	private int pickerHeight = 27;
	/**
	 * Stays 0 until enableArrowButton runs, so the arrow gets its real width only after
	 * construction has already created it.
	 */
	private int arrowWidth;
	private String toolTipText = null;
	private ImageIcon icon = null;
	/**
	 * Set and cleared by the arrow button's enter and exit events, because the mouse listener is
	 * registered on the arrow.
	 */
	private boolean mouseInside = false;
	private MDateEntryField dateField;
	/**
	 * Both entry-field settings are applied when the field is built and again by their setters
	 * once the field exists.
	 */
	private boolean entryFieldEditable = false;
	private String entryFieldPattern = null;

	public NeDatePicker(int pickerWidth, int pickerHeight, long startTime,
	        ImageIcon dateIcon, String pickerToolTip,
	        String arrowButtonToolTip) {
		// initialize variables
		this.icon = dateIcon;

		this.pickerWidth = pickerWidth;
		this.pickerHeight = pickerHeight;

		// set default layout
		setLayout(new BorderLayout());

		panel = new JPanel();

		FlowLayout layout = new FlowLayout();
		layout.setVgap(0);
		layout.setHgap(0);
		layout.setAlignment(FlowLayout.LEFT);
		panel.setLayout(layout);

		// create and add icon label
		iconLabel = new JLabel(this.icon);
		iconLabel.setToolTipText(pickerToolTip);

		// for the arrow button
		ImageIcon arrowIcon = NeGraphicalComponent.loadIconFromResource(
		        iconComboBoxClass != null ? iconComboBoxClass : (iconComboBoxClass = NeDatePicker
		                .loadClass("de.telrivan.bean.printmanager.NeIconComboBox")),
		        "selectarrowdown.gif"), pressedIcon = NeGraphicalComponent
		        .loadIconFromResource(
		        iconComboBoxClass != null ? iconComboBoxClass : (iconComboBoxClass = NeDatePicker
		                .loadClass("de.telrivan.bean.printmanager.NeIconComboBox")),
		        "selectarrowdownpressed.gif");

		// arrowWidth is still 0 here, but the button reads the field whenever its size is asked,
		// so the later enableArrowButton call still takes effect.
		arrowButton = createArrowButton(arrowWidth, buttonHeight, arrowIcon,
		        pressedIcon, arrowButtonToolTip);
		arrowButton.addMouseListener(this);
		arrowButton.setToolTipText(arrowButtonToolTip);
		arrowButton.setFocusPainted(false);

		// den Pfeil anzeigen
		enableArrowButton(true);

		// add graphical components to panel

		this.add(panel, BorderLayout.CENTER);

		if (arrowButton != null) {
			arrowButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					onArrowAction(e);
				}
			});
		}

		// Runs after the arrow exists, because the field is built with the arrow and its listeners
		// update the arrow's selected state.
		createDateField(pickerWidth, pickerHeight, startTime, "",
		        pickerToolTip);

		panel.add(iconLabel);
		panel.add(dateField);
		panel.add(arrowButton);

		panel.validate();
	}

	@Override
	public Dimension getPreferredSize() {
		// With the defaults, a field of 90, an arrow of 13 and an icon of 27 give a preferred
		// width of 130.
		int x = pickerWidth + arrowWidth;

		// Wegen des Icons, wenn nicht anders eingetragen
		if (iconLabel != null)
			x = x + buttonWidth;
		return new Dimension(x, pickerHeight);
	}

	/**
	 * The width argument is not used; the returned button always asks for the current arrowWidth
	 * and the height passed in.
	 */
	private JToggleButton createArrowButton(int w, int h, ImageIcon icon,
	        ImageIcon pressedIcon, String tipText) {
		toggleHeight = h;
		JToggleButton tb = new JToggleButton() {
			@Override
			public Dimension getPreferredSize() {
				return new Dimension(arrowWidth, toggleHeight);
			}
		};
		tb.setToolTipText(tipText);

		if (icon != null)
			tb.setIcon(icon);
		if (pressedIcon != null)
			tb.setPressedIcon(pressedIcon);

		return tb;
	}

	private void onArrowAction(java.awt.event.ActionEvent e) {
	}

	/**
	 * Only stores the text; the label, field and arrow keep the tooltips given to the constructor.
	 */
	public void setToolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
	}

	public String getToolTipText() {
		return toolTipText;
	}

	/**
	 * The width changes the preferred size and setBounds at once, but the arrow height was already
	 * copied at construction and does not follow.
	 */
	public void setButtonSize(int w, int h) {
		buttonWidth = w;
		buttonHeight = h;
	}

	public void mouseClicked(java.awt.event.MouseEvent mouseEvent) {
		int clicks = 1;
	}

	public void mouseEntered(java.awt.event.MouseEvent mouseEvent) {
		mouseInside = true;
	}

	public void mouseExited(java.awt.event.MouseEvent mouseEvent) {
		mouseInside = false;
	}

	public void mousePressed(java.awt.event.MouseEvent mouseEvent) {
	}

	public void mouseReleased(java.awt.event.MouseEvent mouseEvent) {
	}

	private MDateEntryField createDateField(int pickerWidth, int pickerHeight,
	        long startTime, String dateIconFile, String tipText) {

		this.pickerWidth = pickerWidth;
		this.pickerHeight = pickerHeight;
		dateField = new MDateEntryField(6, arrowButton) {
			@Override
			public Dimension getPreferredSize() {
				return new Dimension(NeDatePicker.this.pickerWidth,
				        NeDatePicker.this.pickerHeight);
			}
		};

		dateField.setValue(new Date(startTime));

		// When an icon is set, the popup is shifted 20 pixels to the left.
		MDefaultPullDownConstraints c = new MDefaultPullDownConstraints();
		c.firstDay = 2;
		c.changerStyle = 4;
		c.hasShadow = false;
		dateField.setBackground(Color.white);

		dateField.setConstraints(c);
		dateField.setEditable(this.entryFieldEditable);

		if (entryFieldPattern != null)
			dateField.setDateFormatter(new MSimpleDateFormat(entryFieldPattern));

		dateField.setToolTipText(tipText);
		dateField.setMaximumSize(new Dimension(pickerWidth, pickerHeight));
		if (icon != null)
			dateField.setAdditionalPopupOffset(new Point(-20, 0));

		dateField
		        .addMFieldListener(new mseries.Calendar.MFieldListener() {
			        // -1 until the field is first entered; each entry replaces it with the current
			        // time in milliseconds.
			        private long oldValue = -1;

			        @Override
			        public void fieldEntered(
			                java.awt.event.FocusEvent focusEvent) {
				        try {
					        oldValue = dateField.getValue().getTime();
					        arrowButton
					                .setSelected(dateField.isPopupVisible());
				        } catch (Exception e2) {
					        System.out.println(e2);
				        }
			        }

			        @Override
			        public void fieldExited(java.awt.event.FocusEvent focusEvent) {

				        try {
					        final long newValue = dateField.getValue().getTime();
					        // Firing only when the values differ means leaving the field without a
					        // change sends no event.
					        if (newValue != oldValue)
						        firePropertyChange(
						                "datepickertimechanged",
						                oldValue, newValue);
					        arrowButton
					                .setSelected(dateField.isPopupVisible());
				        } catch (Exception e2) {
				        }
			        }
		        });

		dateField.addMChangeListener(new mseries.ui.MChangeListener() {
			@Override
			public void valueChanged(mseries.ui.MChangeEvent paramMChangeEvent) {
				Date p = (Date) paramMChangeEvent.getValue();

				long timeNew = p.getTime();
				// A time past the maximum is replaced by the maximum, with a beep, e.g. a choice
				// one day after the maximum ends up as the maximum itself.
				if (timeNew > dateField.getMaximum().getTime()) {
					dateField.setValue(dateField.getMaximum());
					timeNew = dateField.getMaximum().getTime();
					Toolkit.getDefaultToolkit().beep();
					// When singleIteration is 0, the clamped value is kept and the method returns
					// early. Otherwise it goes on and sets the clamped time again below.
					if (NeMainPrintControlPanel.singleIteration == 0) {
						arrowButton.setSelected(dateField.isPopupVisible());
						return;
					}
				}

				dateField.setValue(new Date(timeNew));

				arrowButton.setSelected(dateField.isPopupVisible());
			}
		});

		return dateField;
	}

	public void setMinimum(Date minDate) {
		dateField.setMinimum(minDate);
	}

	public void setMaximum(Date maxDate) {
		dateField.setMaximum(maxDate);
	}

	public Date getMinimum() {
		return dateField.getMinimum();
	}

	public Date getMaximum() {
		return dateField.getMaximum();
	}

	/**
	 * Returns null instead of passing on any exception from the field.
	 */
	public Date getValue() {
		Date d = null;
		try {
			d = dateField.getValue();
		} catch (Exception e) {
		}

		return d;
	}

	public void setValue(Date date) {
		dateField.setValue(date);
	}

	@Override
	public void setEnabled(boolean state) {
		iconLabel.setEnabled(state);
		arrowButton.setEnabled(state);
		dateField.setEnabled(state);
		// The children are switched first, so the icon, field and arrow all follow the component's
		// state.
		super.setEnabled(state);
	}

	public void setEntryFieldEditable(boolean state) {
		entryFieldEditable = state;
		if (dateField != null)
			dateField.setEditable(entryFieldEditable);
	}

	public boolean isEntryFieldEditable() {
		return this.entryFieldEditable;
	}

	public void setEntryFieldPattern(String pattern) {
		if (dateField != null)
			dateField.setDateFormatter(new MSimpleDateFormat(pattern));
		this.entryFieldPattern = pattern;
	}

	public String getEntryFieldPattern() {
		if (dateField != null)
			return ((MSimpleDateFormat) dateField.getDateFormatter()).toPattern();
		return this.entryFieldPattern;
	}

	@Override
	public void setBounds(Rectangle r) {
		super.setBounds(r);
		// The arrow and the icon keep their fixed widths, e.g. bounds 147 wide with an arrow of 13
		// and an icon of 27 leave 107 for the field.
		pickerWidth = r.width - arrowWidth - (iconLabel != null ? buttonWidth : 0);
		pickerHeight = r.height;
	}

	public void setEntryFieldFont(Font f) {
		dateField.setFont(f);
	}

	public Font getEntryFieldFont() {
		return dateField.getFont();
	}

	/**
	 * Enabling gives the arrow 13 pixels only while singleIteration is 0. In any other case, and
	 * whenever enable is false, the width becomes 0.
	 */
	public void enableArrowButton(boolean enable) {
		if (enable) {
			arrowWidth = ARROW_WIDTH;
			if (NeMainPrintControlPanel.singleIteration == 0)
				return;
		}
		arrowWidth = 0;
	}

	public boolean isEntryFieldEmpty() {
		// True for a null or zero-length text, whatever value the field holds.
		return (dateField.getText() == null || dateField.getText()
		        .length() == 0) ? true : false;
	}

	public final static int ARROW_WIDTH = 13;

	static Class iconComboBoxClass;

	/**
	 * A missing class is rethrown as NoClassDefFoundError with the original exception as its
	 * cause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
