/*
 * Lets the user choose the date format of the Gantt table, either from a combo box of preset
 * patterns shown as previews or by typing a SimpleDateFormat pattern. buildPanel runs
 * initComponents to create the widgets and fill the presets. updateView then reads the stored
 * format from ConfigManager and selects the matching preset, adding one if none matches. Picking a
 * combo entry copies its pattern into the text field through formatSelected. Save validates the
 * text field's pattern, stores it and applies it to the project view's Gantt component, and it
 * closes the dialog only on success.
 */
package de.belreto.dialog;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.configuration.ConfigManager;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public final class DateFormatDialog extends JDialog {

    private static final long serialVersionUID = 5435541023908373494L;

    /** contents. */
    private EnumMap<TextBoxes, JTextField> textFields = new EnumMap<TextBoxes, JTextField>(TextBoxes.class);

    /** contents. */
    private EnumMap<ComboBoxes, JComboBox> comboBoxes = new EnumMap<ComboBoxes, JComboBox>(ComboBoxes.class);

    /**
     * The owner frame, cast in the constructor; updateModel uses it to reach the Gantt component
     * of the project view.
     */
    private ApplicationWindow applicationStartup;

    /**
     * Standard Constructor solely to add to an Application.
     *
     * @param owner to which Frame this Dialog belongs to.
     * @param modal Dialog
     */
    public DateFormatDialog(Frame owner, boolean modal) {
        super(owner, getText("Titel"), modal);
        // The cast requires the owner to be an ApplicationWindow; any other Frame raises
        // ClassCastException here.
        applicationStartup = (ApplicationWindow) owner;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(buildPanel());
        // Must follow add(buildPanel()) because it reads the combo box and text field that
        // initComponents creates.
        updateView();
    }

    /**
     * Updates the dialog box with the selected choices from the model.
     */
    private void updateView() {
        String format = ConfigManager.getInstance().getUserConfiguration().getTableDateFormat();
        textFields.get(TextBoxes.FormatCode).setText(format);
        // Linear search comparing each preset's pattern with the stored one by equals. On the
        // first hit, the selection fires formatSelected, which writes the same pattern into the
        // text field, and the method returns.
        for (int i = 0; i < comboBoxes.get(ComboBoxes.Format).getItemCount(); i++) {
            DateFormat dateFormat = (DateFormat) comboBoxes.get(ComboBoxes.Format).getItemAt(i);
            if (dateFormat.getFormat().equals(format)) {
                comboBoxes.get(ComboBoxes.Format).setSelectedIndex(i);
                return;
            }
        }
        // No preset matched, so the stored pattern is appended and selected; after the 20 presets
        // it becomes the 21st entry.
        DateFormat dateFormat = new DateFormat(format);
        comboBoxes.get(ComboBoxes.Format).addItem(dateFormat);
        comboBoxes.get(ComboBoxes.Format).setSelectedItem(dateFormat);
    }

    /**
     * Updates the model with the selected choices from the dialog box.
     *
     * @return true, if only if ok
     */
    private boolean updateModel() {
        String format = textFields.get(TextBoxes.FormatCode).getText();

        // Constructing a SimpleDateFormat is the validity test. An illegal pattern, such as one
        // containing the letter q, throws IllegalArgumentException; its message goes into the
        // localized error text and nothing is saved.
        try {
            new SimpleDateFormat(format);
        } catch (IllegalArgumentException e) {
            JOptionPane.showMessageDialog(ApplicationWindow.getInstance(),
                    MessageFormat.format(getText("WrongDateFormat"), e.getMessage()));
            return false;
        }

        // Stores the pattern first and then gives the Gantt table a new formatter built from the
        // same text, so the configuration and the visible table agree.
        ConfigManager.getInstance().setDateFormat(format);
        applicationStartup.getProjectView().getJGantt().setTableDateFormat(new SimpleDateFormat(format));
        return true;
    }

    private void initComponents() {
        for (TextBoxes textBox : TextBoxes.values()) {
            textFields.put(textBox, new JTextField());
        }

        for (ComboBoxes comboBox : ComboBoxes.values()) {
            comboBoxes.put(comboBox, new JComboBox());
        }

        JComboBox format = comboBoxes.get(ComboBoxes.Format);
        // Loads 20 preset patterns from numbered text keys, e.g. i = 3 reads key MspDateFormat3.
        // Each combo entry displays a preview of its pattern through DateFormat.toString.
        for (int i = 0; i < 20; i++) {
            format.addItem(new DateFormat(Application.getText("MspDateFormat" + i)));
        }
        format.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                formatSelected();
            }
        });
    }

    private void formatSelected() {
        DateFormat format = (DateFormat) comboBoxes.get(ComboBoxes.Format).getSelectedItem();
        // Copying only runs from the combo box to the text field, never back; updateModel reads
        // the text field, so a hand-typed pattern wins.
        textFields.get(TextBoxes.FormatCode).setText(format.getFormat());
    }

    protected void cancel() {
        this.dispose();
    }

    protected void save() {
        if (updateModel()) {
            this.dispose();
        }
    }

    /**
     * Returns the JComponent holding the format selection and the buttons.
     *
     * @return JComponent {@code JComponent}
     */
    public JComponent buildPanel() {
        initComponents();
        // The empty growing columns 1 and 5 keep the label in column 2 and the control in column 4
        // centred; row 5 holds the button bar across all five columns.
        FormLayout layout = new FormLayout(
                "0dlu:grow,right:pref, 3dlu, pref,0dlu:grow", "p, 3dlu, p, 3dlu, p");
        PanelBuilder builder = new PanelBuilder(layout);

        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        builder.addLabel(getText("LabelSelectFormat"), cc.xy(2, 1));
        builder.add(comboBoxes.get(ComboBoxes.Format), cc.xy(4, 1));

        builder.addLabel(getText("LabelFormatCode"), cc.xy(2, 3));
        builder.add(textFields.get(TextBoxes.FormatCode), cc.xy(4, 3));

        builder.add(buildButtonBar(), cc.xyw(1, 5, 5));

        return builder.getPanel();
    }

    private Component buildButtonBar() {
        ButtonBarBuilder builder = new ButtonBarBuilder();
        ArrayList<JButton> buttons = new ArrayList<JButton>();

        // Buttons appear in the enum's declaration order: save, close, help.
        for (Buttons button : Buttons.values()) {
            buttons.add(getButton(button));
        }
        builder.addGriddedButtons(buttons.toArray(new JButton[0]));

        return builder.getPanel();
    }

    private JButton getButton(Buttons button) {
        return new JButton(new buttonAction(button));
    }

    private static String getText(String key) {
        // Prefixes every key, e.g. getText("Titel") reads DialogDateFormatTitel from the
        // application texts.
        return Application.getText("DialogDateFormat" + key);
    }

    private String getName(Buttons button) {
        // Each Buttons constant has a case, so the default null label is not reached with the
        // current enum.
        switch (button) {
            case save:
                return getText("ButtonSave");
            case close:
                return getText("ButtonClose");
            case help:
                return getText("ButtonHelp");
            default:
                return null;
        }
    }

    public enum TextBoxes {
        FormatCode
    }

    public enum Labels
    {
        Format,
        FormatCode
    }

    public enum ComboBoxes {
        Format
    }

    public enum Buttons {
        save, close, help
    }

    /**
     * Action for the dialog buttons to react on user input.
     */
    public class buttonAction extends AbstractAction {

        private static final long serialVersionUID = 5864197737368668739L;
        /**
         * Chooses the branch in actionPerformed. The class is an inner one, so those branches call
         * the enclosing dialog's save and cancel.
         */
        private Buttons button;

        /**
         * Constructs an action for the given button.
         *
         * @param button Buttons {@code Buttons}
         */
        public buttonAction(Buttons button) {
            super(getName(button));
            this.button = button;
        }

        /* (non-Javadoc)
         *
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
        @Override
        public void actionPerformed(ActionEvent e) {
            switch (button) {
                case save:
                    save();
                    break;
                case close:
                    cancel();
                    break;
                case help:
                    // Help only shows a text message and leaves the dialog open.
                    JOptionPane.showMessageDialog(ApplicationWindow.getInstance(),
                            getText("FormatHelp"));
                    break;
            }
        }
    }

    /**
     * Combo box entry holding one pattern. toString shows a preview of one fixed instant, shared
     * by all entries, rather than the raw pattern, so entries differ only by how that instant is
     * formatted.
     */
    public static class DateFormat {
        /**
         * A date for demonstration shown according to the selected format
         */
        private static final Date shownDate = new GregorianCalendar(2006, 1, 15, 14, 55).getTime();
        /**
         * Format code in Java style.
         */
        private String format;

        /** Default constructor. */
        public DateFormat() {
        }

        /**
         * Format initialized.
         *
         * @param format String {@code String}
         */
        public DateFormat(String format) {
            super();
            setFormat(format);
        }

        /** @return String {@code String} */
        public String getFormat() {
            return format;
        }

        /** @param format String {@code String} */
        public void setFormat(String format) {
            this.format = format;
        }

        /**
         * Returns a preview of the demonstration date according to the current format.
         * @return String {@code String}
         */
        public String getTextForUser() {
            String date;
            try {
                // An invalid pattern does not fail here: the catch shows the instant in a fixed
                // yyyy.MM.dd layout between dashes, which marks the pattern as not parseable while
                // the combo box can still render the entry.
                date = new SimpleDateFormat(format).format(shownDate);
            } catch (IllegalArgumentException e) {
                date = "- " + new SimpleDateFormat("yyyy.MM.dd").format(shownDate) + " -";
            }
            return date;
        }

        /* (non-Javadoc)
         *
         * @see java.lang.Object#toString() */
        @Override
        public String toString() {
            return getTextForUser();
        }
    }
}
