/*
 * Dialog that asks for the old password and the new one twice, hands all three to
 * TimeReportManager.savePassword and turns its text reply into a localized message box. The
 * constructor builds the field panel first. That call creates the three password fields and both
 * buttons in initComponents, and only then is the button bar built from those buttons. Save runs
 * updateModel and closes the dialog only when the reply is the success text. Cancel and the window
 * close box close it at once.
 */
package de.belreto.dialog;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.timereport.TimeReportManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

public final class ChangePasswordDialog extends JDialog {

    private static final long serialVersionUID = -5573321629818646318L;

    /** number of password fields. */
    private static final int PASSWORD_FIELDS = 3;

    /** array position of jpassword field. */
    private static final int OLD_PASSWORD = 0;

    /** array position of jpassword field. */
    private static final int NEW_PASSWORD = 1;

    /** array position of jpassword field. */
    private static final int NEW_PASSWORD_CONFIRM = 2;
    /** password fields. */
    private JPasswordField[] passwordFields = new JPasswordField[PASSWORD_FIELDS];
    /** Save-/OK Button */
    private JButton save;
    /** Cancel Button */
    private JButton cancel;

    /**
     * Standard Constructor solely to add to an Application.
     *
     * @param owner to which Frame this Dialog belongs to.
     * @param modal Dialog
     */
    public ChangePasswordDialog(Frame owner, boolean modal) {
        // The title is looked up by key through Application.getText, as are all visible texts in
        // this dialog.
        super(owner, Application.getText("TIME_REPORT_CHANGE_PASSWORD"), modal);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        JComponent panel = buildPanel();
        // Must run after buildPanel: the bar is filled from the save and cancel fields, which
        // initComponents assigns only while buildPanel runs, so swapping the two calls would hand
        // null buttons to the builder.
        JComponent buttonPanel = (JComponent) buildButtonBar2Panel();

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        updateView();
    }

    public ChangePasswordDialog() {
    }

    private void updateView() {
    }

    /**
     * Updates the model with the selected choices from the dialog box.
     *
     * @return true, if only if ok
     */
    private boolean updateModel() {
        // Passes the raw char arrays of the old, new and confirmation fields in that order. The
        // reply is matched against exact English sentences, so a reply worded any other way ends
        // in the unknown-error branch.
        String result = TimeReportManager.getInstance().savePassword(passwordFields[OLD_PASSWORD].getPassword(), passwordFields[NEW_PASSWORD].getPassword(), passwordFields[NEW_PASSWORD_CONFIRM].getPassword());
        if (result.equals("New Password does not match to confirm!")) {
            JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), Application.getText("TIME_REPORT_CHANGE_PASSWORD_NEW_PASSWORD_DIFFERENT"));
            return false;
        } else if (result.equals("Old Password does not match!")) {
            JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), Application.getText("TIME_REPORT_CHANGE_PASSWORD_OLD_PASSWORD_WRONG"));
            return false;
        } else if (result.equals("Password changed")) {
            JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), Application.getText("TIME_REPORT_CHANGE_PASSWORD_PASSWORD_CHANGED"));
            return true;
        } else {
            JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), Application.getText("TIME_REPORT_CHANGE_PASSWORD_UNKNOWN_ERROR"));
            return false;
        }
    }

    private void initComponents() {


        // Fills the fixed-size array so OLD_PASSWORD, NEW_PASSWORD and NEW_PASSWORD_CONFIRM all
        // point at live fields before buildPanel places them.
        for (int i = 0; i < passwordFields.length; i++) {
            passwordFields[i] = new JPasswordField();
        }

        save = new JButton(Application.getText("TIME_REPORT_CHANGE_PASSWORD_SAVE"));
        save.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                save();
            }
        });

        cancel = new JButton(Application.getText("TIME_REPORT_CHANGE_PASSWORD_CANCEL"));
        cancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
    }

    protected void cancel() {
        this.dispose();
    }

    /**
     * After a failed change the dialog stays open so the user can correct the input.
     */
    protected void save() {
        if (updateModel()) {
            this.dispose();
        }
    }

    /**
     * Returns the JComponent holding the password fields.
     *
     * @return JComponent {@code JComponent}
     */
    public JComponent buildPanel() {
        initComponents();
        // Three columns: a right-aligned label, a 3dlu gap and a 50dlu wide field; the p rows
        // alternate with 3dlu gap rows.
        FormLayout layout = new FormLayout("right:pref, 3dlu, 50dlu",
                "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
        PanelBuilder builder = new PanelBuilder(layout);

        builder.setDefaultDialogBorder();

        builder.addLabel(Application.getText("TIME_REPORT_CHANGE_PASSWORD_OLD_PASSWORD"));
        // Steps over the gap column into the field column. The nextLine(2) calls below likewise
        // skip the gap rows, so the three label and field pairs land in rows 1, 3 and 5.
        builder.nextColumn(2);
        builder.add(passwordFields[OLD_PASSWORD]);
        builder.nextLine(2);
        builder.addLabel(Application.getText("TIME_REPORT_CHANGE_PASSWORD_NEW_PASSWORD"));
        builder.nextColumn(2);
        builder.add(passwordFields[NEW_PASSWORD]);
        builder.nextLine(2);
        builder.addLabel(Application.getText("TIME_REPORT_CHANGE_PASSWORD_NEW_PASSWORD_CONFIRM"));
        builder.nextColumn(2);
        builder.add(passwordFields[NEW_PASSWORD_CONFIRM]);
        builder.nextLine(2);
        return builder.getPanel();
    }

    private Component buildButtonBar2Panel() {
        ButtonBarBuilder builder = new ButtonBarBuilder();
        builder.addGlue();
        builder.addGriddedButtons(new JButton[]{save, cancel});
        return builder.getPanel();
    }

    public void actionPerformed(ActionEvent e) {
    }
}
