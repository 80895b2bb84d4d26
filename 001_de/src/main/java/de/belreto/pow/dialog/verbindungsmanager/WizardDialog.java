/*
 * Runs the first page of a modal connection wizard: the user picks one of four connection kinds
 * and presses Next, which opens the matching page for that kind. Every dialog here is modal and
 * shows itself from its own constructor, so each constructor blocks until its dialog is hidden,
 * and the code after creating a page runs only once the user has left it. A page that was not
 * canceled supplies the values for a new connection info. That connection info is saved through
 * ConfigManager and then selected in the owning DBConnectionUI. The caller reads isCanceled after
 * construction to learn whether a Next branch ran to its end.
 */
package de.belreto.pow.dialog.verbindungsmanager;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.control.util.ApplicationContext;
import de.belreto.pow.loader.msp.ConnectionInfoDSN;
import de.belreto.pow.loader.msp.ConnectionInfoMPP;
import de.belreto.pow.loader.msp.ConnectionInfoMSSqlServer;
import de.belreto.pow.loader.msp.ConnectionInfoMsAccess;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class WizardDialog extends JDialog implements ActionListener {

    /**
     * Owning list dialog; after a save its current index is set to the stored connection.
     */
    private DBConnectionUI m_dbConnection;

    private JRadioButton m_rdoDSN;
    private JRadioButton m_rdoServer;
    private JRadioButton m_rdoAccess;

    private ButtonGroup m_bgButtons;

    private JButton m_btnNext;
    private JButton m_btnCancel;

    private JLabel m_lblMessage;

    private JRadioButton m_rdoMPP;

    /**
     * Starts true and is cleared only at the end of a Next branch, so Cancel, a canceled page or
     * closing the window leave it true.
     */
    private boolean m_cancel;
    
    
    public WizardDialog(DBConnectionUI p_dbConnection) {

        super(p_dbConnection, Application.getText("DBCONNECTION_WIZARD_MESSAGE"), true);

        m_dbConnection = p_dbConnection;
        m_cancel = true;

        m_rdoDSN = new JRadioButton(Application.getText("DBCONNECTION_WIZARD_DSN"));
        m_rdoServer = new JRadioButton(Application.getText("DBCONNECTION_WIZARD_MSSQLSERVER"));
        m_rdoAccess = new JRadioButton(Application.getText("DBCONNECTION_WIZARD_MSACCESS"));
        m_rdoMPP = new JRadioButton(Application.getText("DBCONNECTION_WIZARD_MPP"));
        // MPP is preselected and the ButtonGroup keeps one of the four radios selected, so Next
        // always enters one of the four branches below.
        m_rdoMPP.setSelected(true);
        m_bgButtons = new ButtonGroup();
        m_bgButtons.add(m_rdoMPP);
        m_bgButtons.add(m_rdoAccess);
        m_bgButtons.add(m_rdoServer);
        m_bgButtons.add(m_rdoDSN);

        m_btnNext = new JButton(Application.getText("DBCONNECTION_WIZARD_NEXT"));
        m_btnCancel = new JButton(Application.getText("DBCONNECTION_WIZARD_CANCEL"));
        m_btnNext.addActionListener(this);
        m_btnCancel.addActionListener(this);

        m_lblMessage = new JLabel(Application.getText("DBCONNECTION_WIZARD_SELECT_CONNECTION"));

        JLabel dummy = new JLabel("  ");
        dummy.setPreferredSize(new Dimension(100, 100));

        JPanel middle = new JPanel();
        // Seven rows: the prompt, a blank spacer, the MPP, Access, Server and DSN rows in that
        // order, and a closing spacer; adding a row needs this count raised, or GridLayout spreads
        // the extra cells into a second column.
        JPanel center = new JPanel(new GridLayout(7, 1));

        middle.add(m_lblMessage);
        center.add(middle);
        center.add(new JLabel("              "));

        // Each radio gets its own left-aligned row behind a blank label, which indents it from the
        // prompt above.
        middle = new JPanel(new FlowLayout(FlowLayout.LEFT, 50, 0));
        middle.add(new JLabel("              "));
        middle.add(m_rdoMPP);
        center.add(middle);
        middle = new JPanel(new FlowLayout(FlowLayout.LEFT, 50, 0));
        middle.add(new JLabel("              "));
        middle.add(m_rdoAccess);
        center.add(middle);
        middle = new JPanel(new FlowLayout(FlowLayout.LEFT, 50, 0));
        middle.add(new JLabel("              "));
        middle.add(m_rdoServer);
        center.add(middle);
        middle = new JPanel(new FlowLayout(FlowLayout.LEFT, 50, 0));
        middle.add(new JLabel("              "));
        middle.add(m_rdoDSN);
        center.add(middle);

        center.add(new JLabel("              "));

        JPanel lower = new JPanel(new FlowLayout(FlowLayout.RIGHT, 15, 5));
        lower.add(m_btnNext);
        lower.add(m_btnCancel);

        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(center, BorderLayout.CENTER);
        this.getContentPane().add(lower, BorderLayout.SOUTH);

        Dimension screen = new Dimension();
        Rectangle rec = ApplicationWindow.getUseableScreenSize();
        screen.width = rec.width;
        screen.height = rec.height;
        // Size is a fraction of the usable screen area: on a 1920 x 1040 area this gives
        // (int)(1920 / 1.65) = 1163 wide and (int)(1040 / 2.5) = 416 high.
        this.setSize((int)(screen.width / 1.65), (int)(screen.height / 2.5));
        Dimension s = this.getSize();
        // Centers using only the area's width and height, not its origin; with the numbers above
        // the dialog lands at (378, 312).
        this.setLocation((screen.width - s.width) / 2, (screen.height - s.height) / 2);
        // Because the dialog is modal, this call does not return until a button handler hides the
        // dialog, so the constructor ends only when the wizard is finished.
        this.setVisible(true);

    }
    

    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == m_btnNext) {

            if (m_rdoDSN.isSelected()) {
                // Blocks until the DSN page closes; Back there leaves it canceled and returns here
                // for another choice, while its Cancel has already hidden and disposed this
                // dialog.
                WizardDialogDSN dd = new WizardDialogDSN(this);
                if (dd.isCanceled())
                    return;
                String name = dd.getDSN();
                String login = dd.getLogin();
                String pass = dd.getPassword();
                ConnectionInfoDSN con =
                    new ConnectionInfoDSN(-1, "", false, name, login, pass);
                // The outcome of the save is read from the shared ApplicationContext result
                // straight after it, so that result must still belong to this call.
                ConfigManager.getInstance().saveConnection(con);
                // A failed save only shows an error; the index lookup, clearing m_cancel and
                // closing still follow as on success.
                if (!ApplicationContext.getResult().isSuccess()) {
                    JOptionPane.showMessageDialog(this, Application
                            .getText("DBCONNECTION_WIZARD_FAIL_MESSAGE"), Application
                            .getText("DBCONNECTION_WIZARD_ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
                }
                // Selects the stored connection in the owner by asking ConfigManager for its
                // index.
                m_dbConnection.setCurrentIndex(ConfigManager.getInstance().getIndexOfConnection(
                        con));
                m_cancel = false;
                this.setVisible(false);
                this.dispose();

            }
            else if (m_rdoServer.isSelected()) {
                WizardDialogServer dd = new WizardDialogServer(this);
                if (dd.isCanceled())
                    return;
                ConnectionInfoMSSqlServer con =
                    new ConnectionInfoMSSqlServer(-1, "", false, dd.getServerName(), dd
                            .getServerDB(), dd.getLoginName(), dd.getLoginPass());
                ConfigManager.getInstance().saveConnection(con);
                if (!ApplicationContext.getResult().isSuccess()) {
                    JOptionPane.showMessageDialog(this, Application
                            .getText("DBCONNECTION_WIZARD_FAIL_MESSAGE"), Application
                            .getText("DBCONNECTION_WIZARD_ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
                }
                m_dbConnection.setCurrentIndex(ConfigManager.getInstance().getIndexOfConnection(
                        con));
                m_cancel = false;
                this.setVisible(false);
                this.dispose();

            }
            else if (m_rdoAccess.isSelected()) {
                WizardDialogAccess dd = new WizardDialogAccess(this);
                if (dd.isCanceled())
                    return;
                String name = dd.getFileName();
                // The Access page trims its file name, so surrounding blanks never reach the
                // stored connection.
                ConnectionInfoMsAccess con = new ConnectionInfoMsAccess(-1, "", false, name);
                ConfigManager.getInstance().saveConnection(con);
                if (!ApplicationContext.getResult().isSuccess()) {
                    JOptionPane.showMessageDialog(this, Application
                            .getText("DBCONNECTION_WIZARD_FAIL_MESSAGE"), Application
                            .getText("DBCONNECTION_WIZARD_ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
                }
                m_dbConnection.setCurrentIndex(ConfigManager.getInstance().getIndexOfConnection(
                        con));
                m_cancel = false;
                this.setVisible(false);
                this.dispose();

            }
            else if (m_rdoMPP.isSelected()) {
                WizardDialogMPP dd = new WizardDialogMPP(this);
                if (dd.isCanceled())
                    return;
                String name = dd.getFileName();
                ConnectionInfoMPP con = new ConnectionInfoMPP(-1, "", false, name);
                ConfigManager.getInstance().saveConnection(con);
                if (!ApplicationContext.getResult().isSuccess()) {
                    JOptionPane.showMessageDialog(this, Application
                            .getText("DBCONNECTION_WIZARD_FAIL_MESSAGE"), Application
                            .getText("DBCONNECTION_WIZARD_ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
                }
                else {
                    // Only in the MPP branch, and only after a successful save, the main window
                    // refreshes its recent MPP file list.
                    ApplicationWindow.getInstance().updateRecentMPPFileList();
                }
                m_dbConnection.setCurrentIndex(ConfigManager.getInstance().getIndexOfConnection(
                        con));
                m_cancel = false;
                this.setVisible(false);
                this.dispose();

            }
        }
        else if (e.getSource() == m_btnCancel) {
            // Closes without saving, so m_cancel keeps its initial true.
            this.setVisible(false);
            this.dispose();
        }
    }
    

    /**
     * Useful once the constructor has returned; true means no Next branch completed.
     */
    public boolean isCanceled() {
        return m_cancel;
    }
}
