package de.telrivan.bean.diagramcontrolpanel;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * The diagram's control bar: buttons for printing, zooming and showing or hiding the parts of the
 * chart, and an entry for the zoom factor in percent. Every button fires a property change that
 * the chart handles; buttons are addressed by their number in setButtonEnabled, setButtonPressed
 * and setButtonVisible. The panel follows "zoomFactorChanged" events of the chart and its screen
 * manager.
 */
public class NeDiagramControlPanel extends JPanel implements PropertyChangeListener {

	public static final int BUTTON_PAGE_FORMAT = 1;
	public static final int BUTTON_SAVE = 2;
	public static final int BUTTON_PRINT = 3;
	public static final int BUTTON_ZOOM_IN = 6;
	public static final int BUTTON_ZOOM_OUT = 7;
	public static final int BUTTON_OVERVIEW = 9;
	public static final int BUTTON_ZOOM_ENABLED = 10;
	public static final int BUTTON_USER_1 = 11;
	public static final int BUTTON_SHOW_PANES = 12;
	public static final int BUTTON_USER_2 = 13;
	public static final int BUTTON_LEFT_ROW_HEADER = 15;
	public static final int BUTTON_RIGHT_ROW_HEADER = 16;
	public static final int BUTTON_LEFT_TABLE = 17;
	public static final int BUTTON_RIGHT_TABLE = 18;
	public static final int BUTTON_UPPER_TIME_SCALE = 19;
	public static final int BUTTON_LOWER_TIME_SCALE = 20;
	public static final int BUTTON_TITLE = 21;
	public static final int BUTTON_LEGEND = 22;
	public static final int BUTTON_HISTOGRAM = 23;
	public static final int BUTTON_PREVIEW = 25;

	/** step by which zoomIn and zoomOut change the factor */
	public static final double ZOOM_STEP = 1.25;
	public static final double MIN_ZOOM = 0.1;
	public static final double MAX_ZOOM = 10.0;

	private static final int BUTTON_COUNT = 26;

	/** per number: property fired, label, tool tip, toggle button or not */
	private static final Object[][] BUTTONS = {
		{ new Integer(BUTTON_PAGE_FORMAT), "pageFormat", "Page", "Page layout", Boolean.FALSE },
		{ new Integer(BUTTON_SAVE), "saveFile", "Save", "Save to file", Boolean.FALSE },
		{ new Integer(BUTTON_PRINT), "print", "Print", "Print", Boolean.FALSE },
		{ new Integer(BUTTON_PREVIEW), "preview", "Preview", "Print preview", Boolean.FALSE },
		{ new Integer(BUTTON_ZOOM_IN), "zoomIn", "+", "Zoom in", Boolean.FALSE },
		{ new Integer(BUTTON_ZOOM_OUT), "zoomOut", "-", "Zoom out", Boolean.FALSE },
		{ new Integer(BUTTON_OVERVIEW), "overview", "All", "Overview", Boolean.FALSE },
		{ new Integer(BUTTON_ZOOM_ENABLED), "zoomEnabled", "Zoom", "Zoom enabled", Boolean.TRUE },
		{ new Integer(BUTTON_SHOW_PANES), "showPanes", "Panes", "Show panes", Boolean.FALSE },
		{ new Integer(BUTTON_LEFT_ROW_HEADER), "showLeftRowHeader", "Rows", "Row titles", Boolean.TRUE },
		{ new Integer(BUTTON_RIGHT_ROW_HEADER), "showRightRowHeader", "Rows R", "Right row titles", Boolean.TRUE },
		{ new Integer(BUTTON_LEFT_TABLE), "showLeftTable", "Table", "Table", Boolean.TRUE },
		{ new Integer(BUTTON_RIGHT_TABLE), "showRightTable", "Table R", "Right table", Boolean.TRUE },
		{ new Integer(BUTTON_UPPER_TIME_SCALE), "showUpperTimeScale", "Scale T", "Upper time scale", Boolean.TRUE },
		{ new Integer(BUTTON_LOWER_TIME_SCALE), "showLowerTimeScale", "Scale B", "Lower time scale", Boolean.TRUE },
		{ new Integer(BUTTON_TITLE), "showTitle", "Title", "Diagram title", Boolean.TRUE },
		{ new Integer(BUTTON_LEGEND), "showLegend", "Legend", "Legend", Boolean.TRUE },
		{ new Integer(BUTTON_HISTOGRAM), "showHistogram", "Histo", "Histogram", Boolean.TRUE },
		{ new Integer(BUTTON_USER_1), "userbutton1", "U1", "User button 1", Boolean.FALSE },
		{ new Integer(BUTTON_USER_2), "userbutton2", "U2", "User button 2", Boolean.FALSE },
	};

	private AbstractButton[] buttons = new AbstractButton[BUTTON_COUNT];
	private String[] buttonProperties = new String[BUTTON_COUNT];
	private JTextField scaleFactorEntry = new JTextField(5);
	private double scaleFactor = 1.0;

	public NeDiagramControlPanel() {
		setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
		for (int i = 0; i < BUTTONS.length; i++) {
			final int number = ((Integer) BUTTONS[i][0]).intValue();
			AbstractButton button = ((Boolean) BUTTONS[i][4]).booleanValue() ? (AbstractButton) new JToggleButton((String) BUTTONS[i][2])
					: new JButton((String) BUTTONS[i][2]);
			button.setToolTipText((String) BUTTONS[i][3]);
			button.setFocusable(false);
			button.setMargin(new Insets(1, 3, 1, 3));
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					buttonPressed(number);
				}
			});
			buttons[number] = button;
			buttonProperties[number] = (String) BUTTONS[i][1];
			add(button);
			if (number == BUTTON_ZOOM_OUT) {
				add(scaleFactorEntry);
			}
		}
		scaleFactorEntry.setToolTipText("Zoom factor");
		scaleFactorEntry.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyScaleFactorText(scaleFactorEntry.getText());
			}
		});
		updateScaleFactorEntry(scaleFactor);
	}

	/** handles a click on the button with the given number */
	void buttonPressed(int number) {
		AbstractButton button = buttons[number];
		String property = buttonProperties[number];
		switch (number) {
		case BUTTON_ZOOM_IN:
			zoomIn();
			break;
		case BUTTON_ZOOM_OUT:
			zoomOut();
			break;
		case BUTTON_SAVE:
			JFileChooser chooser = new JFileChooser();
			if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				firePropertyChange(property, null, chooser.getSelectedFile().getPath());
			}
			break;
		default:
			if (button instanceof JToggleButton) {
				boolean pressed = button.isSelected();
				firePropertyChange(property, !pressed, pressed);
			}
			else {
				// old and new differ, so the event is always delivered
				firePropertyChange(property, false, true);
			}
		}
	}

	/** multiplies the zoom factor by ZOOM_STEP, at most up to MAX_ZOOM */
	public void zoomIn() {
		setScaleFactor(Math.min(MAX_ZOOM, scaleFactor * ZOOM_STEP));
	}

	/** divides the zoom factor by ZOOM_STEP, at least down to MIN_ZOOM */
	public void zoomOut() {
		setScaleFactor(Math.max(MIN_ZOOM, scaleFactor / ZOOM_STEP));
	}

	/**
	 * Reads a factor in percent, such as "150%" or "150". Text that is no number, or a factor
	 * outside MIN_ZOOM to MAX_ZOOM, leaves the factor unchanged and shows it again.
	 */
	void applyScaleFactorText(String text) {
		try {
			double percent = Double.parseDouble(text.replace('%', ' ').trim());
			double factor = percent / 100.0;
			if (factor >= MIN_ZOOM && factor <= MAX_ZOOM) {
				setScaleFactor(factor);
				return;
			}
		}
		catch (NumberFormatException e) {
			// fall through: show the valid factor again
		}
		updateScaleFactorEntry(scaleFactor);
	}

	private void setScaleFactor(double factor) {
		double oldFactor = scaleFactor;
		updateScaleFactorEntry(factor);
		firePropertyChange("zoomFactor", new Double(oldFactor), new Double(factor));
	}

	/** shows the factor in percent without firing an event */
	public void updateScaleFactorEntry(double factor) {
		scaleFactor = factor;
		scaleFactorEntry.setText(Math.round(factor * 100.0) + "%");
	}

	public double getScaleFactor() {
		return scaleFactor;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if ("zoomFactorChanged".equals(evt.getPropertyName()) && evt.getNewValue() instanceof Number) {
			updateScaleFactorEntry(((Number) evt.getNewValue()).doubleValue());
		}
	}

	private AbstractButton getButton(int number) {
		if (number < 0 || number >= BUTTON_COUNT) {
			return null;
		}
		return buttons[number];
	}

	/** numbers that have no button are ignored */
	public void setButtonEnabled(int number, boolean enabled) {
		AbstractButton button = getButton(number);
		if (button != null) {
			button.setEnabled(enabled);
		}
	}

	public boolean getButtonEnabled(int number) {
		AbstractButton button = getButton(number);
		return button != null && button.isEnabled();
	}

	/** sets the state of a toggle button without firing its event */
	public void setButtonPressed(int number, boolean pressed) {
		AbstractButton button = getButton(number);
		if (button != null) {
			button.setSelected(pressed);
		}
	}

	public boolean getButtonPressed(int number) {
		AbstractButton button = getButton(number);
		return button != null && button.isSelected();
	}

	public void setButtonVisible(int number, boolean visible) {
		AbstractButton button = getButton(number);
		if (button != null) {
			button.setVisible(visible);
		}
	}

	public boolean getButtonVisible(int number) {
		AbstractButton button = getButton(number);
		return button != null && button.isVisible();
	}
}
