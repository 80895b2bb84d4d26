/*
 * Shows a dialog with three password fields. Save hands them to the ChangePasswordDAO given to the
 * constructor, which decides where the password is stored. The dialog maps the message returned to
 * a localized notice and closes only when that message reports success. Cancel, or the close
 * button, disposes the dialog without saving.
 */
package de.belreto.pow.sps.dialog;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;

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

/**
 * Dialog, um das Passwort inkl. Prüfung des alten Passworts zu ändern
 *
 */
public final class ChangePasswordDialog extends JDialog {

    private static final long serialVersionUID = -3720081196564421694L;
    /**
     * Indexes into passwordFields, whose length is PASSWORD_FIELDS, so the valid indexes are 0 to
     * 2.
     */
    private static final int PASSWORD_FIELDS = 3;
    private static final int OLD_PASSWORD = 0;
    private static final int NEW_PASSWORD = 1;
    private static final int NEW_PASSWORD_CONFIRM = 2;
    private JPasswordField[] passwordFields = new JPasswordField[PASSWORD_FIELDS];
    private JButton save;
    private JButton cancel;
    private ChangePasswordDAO changePasswordDAO;

    public ChangePasswordDialog(Frame owner, boolean modal, ChangePasswordDAO changePasswordDAO) {
        super(owner, getText("Title"), modal);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // This must run before buildButtonBar2Panel, because initComponents inside it creates save
        // and cancel. In the reverse order the button bar would receive null buttons.
        JComponent panel = buildPanel();
        JComponent buttonBar2Panel = (JComponent) buildButtonBar2Panel();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttonBar2Panel, BorderLayout.SOUTH);
        this.changePasswordDAO = changePasswordDAO;
        updateView();
    }

    private void updateView() {        
    }

    /**
     * Matches the result by exact text, so these strings must stay identical to those
     * ChangePasswordDAOAdmin returns. Any other text shows the unknown-error notice and returns
     * false, and only "Password changed" returns true.
     */
    private boolean updateModel() {
        String result = changePasswordDAO.tryToSavePassword(
                passwordFields[OLD_PASSWORD].getPassword(), 
                passwordFields[NEW_PASSWORD].getPassword(),
                passwordFields[NEW_PASSWORD_CONFIRM].getPassword());        
        
        if (result.equals("New Password does not match to confirm!")) {
            JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), getText("NEW_PASSWORD_DIFFERENT"));
            return false;
        } else if (result.equals("Old Password does not match!")) {
            JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), getText("OLD_PASSWORD_WRONG"));
            return false;
        } else if (result.equals("Password changed")) {
            JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), getText("PASSWORD_CHANGED"));
            return true;
        } else {
            JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), getText("UNKNOWN_ERROR"));
            return false;
        }              
    }

    private void initComponents() {
        for (int i = 0; i < passwordFields.length; i++)
            passwordFields[i] = new JPasswordField();
        save = new JButton(getText("SAVE"));
        save.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { save(); }});
        cancel = new JButton(getText("CANCEL"));
        cancel.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { cancel(); }});
    }

    protected void cancel() {
        dispose();
    }       

    /**
     * On a failed attempt the dialog stays open and the typed values remain, so the user can
     * correct them and retry.
     */
    protected void save() {
        if (updateModel()) {
            dispose();
        }
    }

    public JComponent buildPanel() {
        // Calling buildPanel again would create new fields and buttons, replacing those already
        // wired into the dialog.
        initComponents();
        FormLayout layout = new FormLayout(
                "right:pref, 3dlu, 50dlu",// columns
                "p, " + "3dlu, " + "p, " + "3dlu, " + "p, " + "3dlu, " + "p, " + "3dlu, " + "p, " + "3dlu, "  + "p"); // rows

        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        builder.addLabel(getText("OLD_PASSWORD"));
        // Moving two columns skips the 3dlu gap column, so each field lands in the 50dlu column.
        builder.nextColumn(2);
        builder.add(passwordFields[OLD_PASSWORD]);

        // Advancing two rows skips the 3dlu gap row between the p rows.
        builder.nextLine(2);
        builder.addLabel(getText("NEW_PASSWORD"));
        builder.nextColumn(2);
        builder.add(passwordFields[NEW_PASSWORD]);

        builder.nextLine(2);
        builder.addLabel(getText("NEW_PASSWORD_CONFIRM"));
        builder.nextColumn(2);
        builder.add(passwordFields[NEW_PASSWORD_CONFIRM]);

        builder.nextLine(2);
        return builder.getPanel();
    }

    private Component buildButtonBar2Panel() {
        ButtonBarBuilder builder = new ButtonBarBuilder();
        builder.addGlue();
        builder.addGriddedButtons(new JButton[] { save, cancel });
        return builder.getPanel();
    }

    public void actionPerformed(ActionEvent e) {
    }       
    
    /**
     * Prefixes every key before lookup, so "SAVE" becomes "TIME_REPORT_CHANGE_PASSWORD_SAVE". It
     * is static because the constructor needs the title before the call to super completes.
     */
    static String getText(String key) {
        return Application.getText("TIME_REPORT_CHANGE_PASSWORD_" + key);
    }
}
