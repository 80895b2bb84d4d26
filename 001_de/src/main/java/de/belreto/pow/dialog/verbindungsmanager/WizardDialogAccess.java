/*
 * Shows the modal wizard page for an Access connection, opened by WizardDialog with that dialog as
 * owner. The user types or browses to a file name, may test it, and leaves by Finish, Back or
 * Cancel; only Finish clears m_cancel. The owner reads getFileName after this constructor returns.
 * Test builds a temporary connection info and passes it to ConfigManager.testConnection. On
 * success it lists the project versions found, leaving the text in m_testMsg for the message box.
 */
package de.belreto.pow.dialog.verbindungsmanager;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.control.util.ApplicationContext;
import de.belreto.pow.loader.msp.ConnectionInfoMsAccess;
import de.belreto.pow.project.ProjectManager;
import de.belreto.pow.project.model.Version;
import de.belreto.pow.util.FileFilterUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WizardDialogAccess extends JDialog implements ActionListener {

    /**
     * Owning first page; Back shows it again, and Cancel hides and disposes it together with this
     * page.
     */
    private WizardDialog m_wizardDialog;

    private JTextField m_txtFileName;

    private JButton m_btnBack;
    private JButton m_btnFinish;
    private JButton m_btnBrowse;

    private JLabel m_lblMessage;
    private JLabel m_lblFileName;

    private JButton m_btnCancel;
    private JButton m_btnTest;

    /**
     * Written by testResult and read right after it by the Test handler to fill the message box.
     */
    private String m_testMsg;

    /**
     * Starts true, so Back, Cancel or closing the window all count as canceled; only Finish sets
     * it false.
     */
    private boolean m_cancel = true;


    public WizardDialogAccess(WizardDialog p_wizardDialog) {

        super(p_wizardDialog, Application.getText("DBCONNECTION_WIZARD_ACCESS_MESSAGE"), true);
        m_wizardDialog = p_wizardDialog;

        m_btnBack = new JButton(new StringBuilder("< ").append(
            Application.getText("DBCONNECTION_WIZARD_DSN_BACK")).toString());
        m_btnFinish = new JButton(Application.getText("DBCONNECTION_WIZARD_DSN_FINISH"));
        m_btnBack.addActionListener(this);
        m_btnFinish.addActionListener(this);

        m_btnCancel = new JButton(Application.getText("DBCONNECTION_WIZARD_CANCEL"));
        m_btnCancel.addActionListener(this);
        m_lblMessage = new JLabel(Application.getText("DBCONNECTION_WIZARD_ACCESS_MSG"));
        m_btnTest = new JButton(Application.getText("DBCONNECTION_WIZARD_TEST"));
        m_btnTest.addActionListener(this);

        JLabel dummy = new JLabel("  ");
        dummy.setPreferredSize(new Dimension(10, 10));

        m_txtFileName = new JTextField("", 20);
        m_lblFileName = new JLabel(Application.getText("DBCONNECTION_WIZARD_ACCESS_FILE_NAME"));
        m_lblFileName.setLabelFor(m_txtFileName);
        m_btnBrowse = new JButton("..");
        m_btnBrowse.setFont(new Font("", Font.BOLD, 14));
        m_btnBrowse.addActionListener(this);


        JPanel center = new JPanel(new GridLayout(3, 1));

        JPanel upper1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        upper1.add(m_lblMessage);

        JPanel upper2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));
        upper2.add(m_lblFileName);
        upper2.add(m_txtFileName);
        upper2.add(m_btnBrowse);

        center.add(dummy);
        center.add(upper1);
        center.add(upper2);

        JPanel lower = new JPanel(new FlowLayout(FlowLayout.RIGHT, 15, 5));
        lower.add(m_btnCancel);
        lower.add(m_btnTest);
        lower.add(m_btnBack);
        lower.add(m_btnFinish);


        Container con = this.getContentPane();
        con.setLayout(new BorderLayout());
        con.add(dummy, BorderLayout.WEST);
        con.add(center, BorderLayout.CENTER);
        con.add(lower, BorderLayout.SOUTH);


        Dimension screen = new Dimension();
        Rectangle rec = ApplicationWindow.getUseableScreenSize();
        screen.width = rec.width;
        screen.height = rec.height;
        // Same screen fraction and centering as the first page, e.g. 1163 x 416 at (378, 312) on a
        // 1920 x 1040 area.
        this.setSize((int)(screen.width / 1.65), (int)(screen.height / 2.5));
        Dimension s = this.getSize();
        this.setLocation((screen.width - s.width) / 2, (screen.height - s.height) / 2);
        // Modal, so the constructor returns only after a button handler hides this page.
        this.setVisible(true);

    }


    public boolean isCanceled() {
        return m_cancel;
    }
    

    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == m_btnBack) {
            this.setVisible(false);
            this.dispose();
            // m_cancel is still true, so the owner's Next handler returns and the owner stays open
            // for another choice.
            m_wizardDialog.setVisible(true);

        }
        else if (e.getSource() == m_btnFinish) {
            // The text field keeps its contents after dispose, so the owner can still call
            // getFileName.
            m_cancel = false;
            this.setVisible(false);
            this.dispose();

        }
        else if (e.getSource() == m_btnBrowse) {
            FileFilterUtil filter = new FileFilterUtil(FileFilterUtil.Extension.ACCESS);
            String tFilename = filter.getFileName(this);
            // A null result from the chooser leaves the field unchanged.
            if (tFilename != null) {
                m_txtFileName.setText(tFilename);
            }

        }
        else if (e.getSource() == m_btnCancel) {
            this.setVisible(false);
            this.dispose();
            // Closing the owner as well ends the whole wizard with the owner's m_cancel still
            // true.
            m_wizardDialog.setVisible(false);
            m_wizardDialog.dispose();

        }
        else if (e.getSource() == m_btnTest) {
            String name = getFileName();
            // Tests the trimmed name as currently typed; nothing in this branch calls
            // saveConnection.
            ConnectionInfoMsAccess con = new ConnectionInfoMsAccess(-1, "", false, name);
            // The icon depends only on whether the connection test succeeded; a reachable file
            // with no versions still gets the information icon.
            if (!testResult(con)) {
                JOptionPane
                        .showMessageDialog(this, m_testMsg,
                            Application.getText("DBCONNECTION_WIZARD_TEST_RESULT"),
                            JOptionPane.ERROR_MESSAGE);
            }
            else {
                JOptionPane
                        .showMessageDialog(this, m_testMsg,
                            Application.getText("DBCONNECTION_WIZARD_TEST_RESULT"),
                            JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }
    

    public String getFileName() {
        // Trimmed, so an all-blank field yields an empty string.
        return m_txtFileName.getText().trim();
    }


    /**
     * Appends each version name followed by two spaces: versions A and B give "A  B  ", and no
     * versions give "", which testResult treats as not a project database.
     */
    private String getVersions(ConnectionInfo p_cInfo) {
        String str = "";
        Collection version = ProjectManager.getInstance().getVersionList(p_cInfo);
        Iterator it = version.iterator();
        while (it.hasNext()) {
            Version ver = (Version)it.next();
            str += ver.getVersionName() + "  ";
        }
        return str;
    }

    public boolean testResult(ConnectionInfo p_cinfo) {
        String result = "";
        // The outcome is read back from the shared ApplicationContext result, not from this call.
        ConfigManager.getInstance().testConnection(p_cinfo);
        result += ApplicationContext.getResult().getMessage();
        if (ApplicationContext.getResult().isSuccess()) {
            // A successful test with an empty version list still returns true but appends the
            // invalid-project text.
            if (getVersions(p_cinfo).equals("")) {
                m_testMsg = result + "\n"
                + Application.getText("DBCONNECTION_INVALID_PROJECT_DATABASE");
            }
            else {
                // getVersions runs again here, so the version list is fetched a second time to
                // build the text.
                m_testMsg = result
                + "\n"
                + Application.getText("DBCONNECTION_VERSION_AVIALABLE_MESSAGE")
                + ":" + getVersions(p_cinfo);
            }
            return true;
        }
        // On failure the message is only the test result's own text.
        m_testMsg = result;
        return false;
    }

}
