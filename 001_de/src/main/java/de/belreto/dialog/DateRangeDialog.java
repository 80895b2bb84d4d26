/*
 * Asks for a start and an end date with two JDateChooser widgets. On Save it passes them, with the
 * attribute given to the constructor, to ApplicationController.filterByRange. buildPanel creates
 * the choosers and lays them out above a save/close button bar whose actions are inner
 * buttonAction instances. Save closes the dialog only when both dates are set; otherwise a message
 * is shown and the dialog stays open.
 */
package de.belreto.dialog;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.toedter.calendar.JDateChooser;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.action.ApplicationController;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public final class DateRangeDialog extends JDialog {

    private static final long serialVersionUID = 5435541023908373494L;

    /**
     * Holds one chooser per DateChooser constant, created in initComponents when buildPanel runs.
     */
    private EnumMap<DateChooser, JDateChooser> dateChooser = new EnumMap<DateChooser, JDateChooser>(
            DateChooser.class);

    private ApplicationWindow applicationStartup;

    /**
     * Passed unchanged to filterByRange as the field to filter; this dialog never reads or checks
     * it.
     */
    private String attribute;

    /**
     * Standard Constructor solely to add to an Application.
     *
     * @param owner to which Frame this Dialog belongs to.
     * @param modal Dialog
     * @param attribute the attribute to filter by the date range
     */
    public DateRangeDialog(final Frame owner, final boolean modal, final String attribute) {
        super(owner, getText("Titel"), modal);
        this.attribute = attribute;
        // Requires the owner to be an ApplicationWindow, or the cast throws ClassCastException.
        applicationStartup = (ApplicationWindow) owner;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        add(buildPanel());
        updateView();
    }


    private void updateView() {
    }

    /**
     * Updates the model with the selected choices from the dialog box.
     *
     * @return true, if only if ok
     */
    private boolean updateModel() {
        final Date fromDate = dateChooser.get(DateChooser.From).getDate();
        final Date toDate = dateChooser.get(DateChooser.To).getDate();


        // Both dates are required. A chooser left empty yields null, which leads to the
        // missing-data message and a false return that keeps the dialog open.
        if (fromDate != null && toDate != null){
            // filterByRange is called statically; the dialog keeps no result of its own.
            ApplicationController.filterByRange(attribute,fromDate,toDate);
            return true;
        }else{
            JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), getText("MessageMissingData"));
            return false;
        }
    }

    private void initComponents() {
        for (final DateChooser textBox : DateChooser.values()) {
            dateChooser.put(textBox, new JDateChooser());
        }        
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
     * Returns the JComponent holding the date choosers and the buttons.
     *
     * @return JComponent {@code JComponent}
     */
    public JComponent buildPanel() {
        initComponents();
        // Same five-column grid as the date format dialog: the growing empty outer columns centre
        // the labels in column 2 and the choosers in column 4, and row 5 carries the button bar
        // across all columns.
        final FormLayout layout = new FormLayout(
                "0dlu:grow,right:pref, 3dlu, pref,0dlu:grow", "p, 3dlu, p, 3dlu, p");
        final PanelBuilder builder = new PanelBuilder(layout);

        builder.setDefaultDialogBorder();
        final CellConstraints cc = new CellConstraints();

        builder.addLabel(getText("DateFrom"), cc.xy(2, 1));
        builder.add(dateChooser.get(DateChooser.From), cc.xy(4, 1));

        builder.addLabel(getText("DateTo"), cc.xy(2, 3));
        builder.add(dateChooser.get(DateChooser.To), cc.xy(4, 3));

        builder.add(buildButtonBar(), cc.xyw(1, 5, 5));

        return builder.getPanel();
    }

    private Component buildButtonBar() {
        final ButtonBarBuilder builder = new ButtonBarBuilder();
        final ArrayList<JButton> buttons = new ArrayList<JButton>();

        // One button per Buttons constant in declaration order, so save comes before close.
        for (final Buttons button : Buttons.values()) {
            buttons.add(getButton(button));
        }
        builder.addGriddedButtons(buttons.toArray(new JButton[0]));

        return builder.getPanel();
    }

    private JButton getButton(final Buttons button) {
        return new JButton(new buttonAction(button));
    }

    private static String getText(final String key) {
        // Every text key gets the DateRangeDialog prefix, e.g. getText("DateFrom") reads
        // DateRangeDialogDateFrom.
        return Application.getText("DateRangeDialog" + key);
    }

    private String getName(final Buttons button) {
        // Both constants are covered, so the default null label is not reached.
        switch (button) {
            case save:
                return getText("ButtonSave");
            case close:
                return getText("ButtonClose");
            default:
                return null;
        }
    }

    public enum Labels {
        From,
        To
    }

    public enum DateChooser {
        From,
        To
    }

    public enum Buttons {


        save,
        close
    }

    /**
     * Action for the dialog buttons to react on user input.
     */
    public class buttonAction extends AbstractAction {

        private static final long serialVersionUID = 5864197737368668739L;
        /**
         * Chooses the branch in actionPerformed; because the class is inner, save and cancel there
         * are the enclosing dialog's methods.
         */
        private Buttons button;

        /**
         * Constructs an action for the given button.
         *
         * @param button Buttons {@code Buttons}
         */
        public buttonAction(final Buttons button) {
            super(getName(button));
            this.button = button;
        }

        /* (non-Javadoc)
         *
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
        public void actionPerformed(final ActionEvent e) {
            switch (button) {
                case save:
                    save();
                    break;
                case close:
                    cancel();
                    break;
            }
        }
    }
}
