/*
 * Stand-in for mseries.ui.MDateEntryField of the MSeries date controls, which no registry serves:
 * a text field that holds a date, shows it in its date format, parses what the user types, and
 * opens a month calendar from the given button to pick a day.
 */
package mseries.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.Calendar.MFieldListener;

public class MDateEntryField extends JTextField {

    private Date value;
    private Date minimum;
    private Date maximum;
    private DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM);
    private MDefaultPullDownConstraints constraints = new MDefaultPullDownConstraints();
    private Point popupOffset = new Point(0, 0);
    private final JPopupMenu popup = new JPopupMenu();
    private final Calendar shownMonth = Calendar.getInstance();
    private final List changeListeners = new ArrayList();
    private final List fieldListeners = new ArrayList();

    /**
     * @param columns width of the field in columns
     * @param popupButton button that opens and closes the calendar, or null
     */
    public MDateEntryField(int columns, AbstractButton popupButton) {
        super(columns);
        if (popupButton != null) {
            popupButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (isPopupVisible()) {
                        popup.setVisible(false);
                    } else if (isEnabled()) {
                        showPopup();
                    }
                }
            });
        }
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commitText();
            }
        });
        addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                for (int i = 0; i < fieldListeners.size(); i++) {
                    ((MFieldListener) fieldListeners.get(i)).fieldEntered(e);
                }
            }

            public void focusLost(FocusEvent e) {
                commitText();
                for (int i = 0; i < fieldListeners.size(); i++) {
                    ((MFieldListener) fieldListeners.get(i)).fieldExited(e);
                }
            }
        });
    }

    /**
     * @return the date in the field, parsed from its text
     * @throws ParseException if the text is no date in the field's format
     */
    public Date getValue() throws ParseException {
        String text = getText();
        if (text == null || text.trim().length() == 0) {
            return value;
        }
        return dateFormatter.parse(text.trim());
    }

    /** Sets the date and shows it; listeners are told only about changes the user makes. */
    public void setValue(Date date) {
        value = date;
        setText(date == null ? "" : dateFormatter.format(date));
    }

    public void setMinimum(Date minimum) {
        this.minimum = minimum;
    }

    public Date getMinimum() {
        return minimum;
    }

    public void setMaximum(Date maximum) {
        this.maximum = maximum;
    }

    public Date getMaximum() {
        return maximum;
    }

    public void setDateFormatter(DateFormat formatter) {
        dateFormatter = formatter;
        setValue(value);
    }

    public DateFormat getDateFormatter() {
        return dateFormatter;
    }

    public void setConstraints(MDefaultPullDownConstraints constraints) {
        this.constraints = constraints;
    }

    /** Shifts the calendar by this offset from its place below the field. */
    public void setAdditionalPopupOffset(Point offset) {
        popupOffset = offset;
    }

    public boolean isPopupVisible() {
        return popup.isVisible();
    }

    public void addMFieldListener(MFieldListener l) {
        fieldListeners.add(l);
    }

    public void addMChangeListener(MChangeListener l) {
        changeListeners.add(l);
    }

    /** Takes the typed date as the value; text that is no date is replaced by the old value. */
    private void commitText() {
        try {
            Date d = getValue();
            if (d != null && !d.equals(value)) {
                changeValue(d);
            } else {
                setValue(value);
            }
        } catch (ParseException e) {
            setValue(value);
        }
    }

    private void changeValue(Date d) {
        setValue(d);
        MChangeEvent event = new MChangeEvent(this, d);
        for (int i = 0; i < changeListeners.size(); i++) {
            ((MChangeListener) changeListeners.get(i)).valueChanged(event);
        }
    }

    private void showPopup() {
        shownMonth.setTime(value != null ? value : new Date());
        buildMonth();
        popup.show(this, popupOffset.x, getHeight() + popupOffset.y);
    }

    /** Fills the calendar with the days of the shown month; days outside min and max are disabled. */
    private void buildMonth() {
        popup.removeAll();
        JPanel panel = new JPanel(new BorderLayout());
        JPanel head = new JPanel(new BorderLayout());
        head.add(monthButton("<", -1), BorderLayout.WEST);
        head.add(new JLabel(new SimpleDateFormat("MMMM yyyy").format(shownMonth.getTime()),
                SwingConstants.CENTER), BorderLayout.CENTER);
        head.add(monthButton(">", 1), BorderLayout.EAST);
        panel.add(head, BorderLayout.NORTH);

        JPanel days = new JPanel(new GridLayout(0, 7));
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int first = constraints.firstDay;
        for (int i = 0; i < 7; i++) {
            days.add(new JLabel(names[(first - 1 + i) % 7 + 1], SwingConstants.CENTER));
        }
        Calendar day = (Calendar) shownMonth.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        int lead = (day.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
        for (int i = 0; i < lead; i++) {
            days.add(new JLabel());
        }
        int count = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= count; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            final Date date = day.getTime();
            JButton b = new JButton(String.valueOf(d));
            b.setMargin(new Insets(1, 1, 1, 1));
            b.setEnabled((minimum == null || !date.before(minimum)) && (maximum == null || !date.after(maximum)));
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    popup.setVisible(false);
                    changeValue(date);
                }
            });
            days.add(b);
        }
        panel.add(days, BorderLayout.CENTER);
        popup.add(panel);
        popup.pack();
    }

    private JButton monthButton(String text, final int step) {
        JButton b = new JButton(text);
        b.setMargin(new Insets(1, 2, 1, 2));
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                shownMonth.add(Calendar.MONTH, step);
                buildMonth();
                popup.revalidate();
                popup.repaint();
            }
        });
        return b;
    }
}
