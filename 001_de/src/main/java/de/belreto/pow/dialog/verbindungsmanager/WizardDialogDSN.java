/*
 * Shows the modal wizard page for a DSN connection: a combo of DSN names from ConfigManager, plus
 * login and password fields. It follows the Access page: Finish is the only exit that clears
 * m_cancel, Back returns to the owning WizardDialog, and Cancel closes both. The owner reads
 * getDSN, getLogin and getPassword after the constructor returns. Test builds a temporary
 * ConnectionInfoDSN from the current fields and reports the outcome, and any project versions,
 * through m_testMsg.
 */
package de.belreto.pow.dialog.verbindungsmanager;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.control.util.ApplicationContext;
import de.belreto.pow.loader.msp.ConnectionInfoDSN;
import de.belreto.pow.project.ProjectManager;
import de.belreto.pow.project.model.Version;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class WizardDialogDSN extends JDialog implements ActionListener {
    
    /**
     * Owning first page; Back shows it again, and Cancel hides and disposes it with this page.
     */
    private WizardDialog m_wizardDialog;
    
    private JComboBox m_cmbDSN;

    private JTextField m_txtDSNLogin;

    private JPasswordField m_passwordDSN;

    private JButton m_btnBack;
    private JButton m_btnFinish;
    
    private JLabel m_lblMessage;
    private JLabel m_lblDSN;
    private JLabel m_lblLogin;
    private JLabel m_lblPassword;
    
    private JButton m_btnCancel;
    private JButton m_btnTest;
    
    /**
     * Set by testResult and read right after it by the Test handler.
     */
    private String m_testMsg;
    
    /**
     * Starts true, so Back, Cancel or closing the window count as canceled; only Finish sets it
     * false.
     */
    private boolean m_cancel = true;
    

    public WizardDialogDSN(WizardDialog p_wizardDialog) {

        super(p_wizardDialog, Application.getText("DBCONNECTION_WIZARD_DSN_MESSAGE"), true);
        m_wizardDialog = p_wizardDialog;

        m_btnBack = new JButton(new StringBuilder("< ").append(
            Application.getText("DBCONNECTION_WIZARD_DSN_BACK")).toString());
        m_btnFinish = new JButton(Application.getText("DBCONNECTION_WIZARD_DSN_FINISH"));
        m_btnBack.addActionListener(this);
        m_btnFinish.addActionListener(this);

        m_lblDSN = new JLabel(Application.getText("DBCONNECTION_WIZARD_DSN_DSN"));

        m_lblPassword = new JLabel(Application.getText("DBCONNECTION_WIZARD_DSN_PASS"));
        m_lblMessage = new JLabel(Application.getText("DBCONNECTION_WIZARD_DSN_MSG"));
        m_lblLogin = new JLabel(Application.getText("DBCONNECTION_WIZARD_DSN_LOGIN"));
        m_btnCancel = new JButton(Application.getText("DBCONNECTION_WIZARD_CANCEL"));
        m_btnCancel.addActionListener(this);
        m_btnTest = new JButton(Application.getText("DBCONNECTION_WIZARD_TEST"));
        m_btnTest.addActionListener(this);

        JLabel dummy = new JLabel("  ");
        dummy.setPreferredSize(new Dimension(40, 40));
        JLabel dummy1 = new JLabel("  ");
        dummy1.setPreferredSize(new Dimension(40, 40));

        Dimension textSize = new Dimension(200, 21);
        m_cmbDSN = new JComboBox();
        m_cmbDSN.setPreferredSize(textSize);
        m_txtDSNLogin = new JTextField("");
        m_txtDSNLogin.setPreferredSize(textSize);
        m_passwordDSN = new JPasswordField("");
        m_passwordDSN.setPreferredSize(textSize);
        m_lblDSN.setLabelFor(m_cmbDSN);
        m_lblLogin.setLabelFor(m_txtDSNLogin);
        m_lblPassword.setLabelFor(m_passwordDSN);

        Collection dsnList = ConfigManager.getInstance().getDSNList();
        Object[] dsnArray = dsnList.toArray();
        // The empty first item is the default selection, so getDSN returns "" until the user picks
        // a name.
        m_cmbDSN.addItem("");
        for (int start = 0; start < dsnArray.length; start++) {
            // The cast needs every entry of getDSNList to be a String.
            m_cmbDSN.addItem((String)dsnArray[start]);
        }


        // Four rows: the prompt, then the DSN, login and password rows, each field row
        // right-aligned with 60-pixel gaps.
        JPanel center = new JPanel(new GridLayout(4, 1));

        JPanel upper1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        upper1.add(m_lblMessage);

        JPanel upper2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 60, 5));
        upper2.add(m_lblDSN);
        upper2.add(m_cmbDSN);

        JPanel upper3 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 60, 5));
        upper3.add(m_lblLogin);
        upper3.add(m_txtDSNLogin);

        JPanel upper4 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 60, 5));
        upper4.add(m_lblPassword);
        upper4.add(m_passwordDSN);

        center.add(upper1);
        center.add(upper2);
        center.add(upper3);
        center.add(upper4);

        JPanel lower = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
        lower.add(m_btnCancel);
        lower.add(m_btnTest);
        lower.add(m_btnBack);
        lower.add(m_btnFinish);
        
        
        Container con = this.getContentPane();
        con.setLayout(new BorderLayout());
        con.add(center, BorderLayout.CENTER);
        con.add(lower, BorderLayout.SOUTH);

        Dimension screen = new Dimension();
        Rectangle rec = ApplicationWindow.getUseableScreenSize();
        screen.width = rec.width;
        screen.height = rec.height;

        JLabel eastLabel = new JLabel("  ");
        // A blank east strip one twelfth of the screen width, e.g. 160 pixels on a 1920-wide area,
        // keeps the right-aligned rows away from the dialog's right edge.
        eastLabel.setPreferredSize(new Dimension(screen.width / 12, 15));
        con.add(eastLabel, BorderLayout.EAST);


        // Same fraction and centering as the other pages, e.g. 1163 x 416 at (378, 312) on a 1920
        // x 1040 area.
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
            // m_cancel is still true, so the owner's Next handler returns and the owner stays
            // open.
            m_wizardDialog.setVisible(true);

        }
        else if (e.getSource() == m_btnFinish) {
            // Field contents survive dispose, so the owner can still read the three getters
            // afterwards.
            m_cancel = false;
            this.setVisible(false);
            this.dispose();

        }
        else if (e.getSource() == m_btnCancel) {
            this.setVisible(false);
            this.dispose();
            // Closing the owner too ends the whole wizard with its m_cancel still true.
            m_wizardDialog.setVisible(false);
            m_wizardDialog.dispose();

        }
        else if (e.getSource() == m_btnTest) {
        	String name = getDSN();
            String login = getLogin();
            String pass = getPassword();
            // Uses the fields exactly as they are now; nothing in this branch calls
            // saveConnection.
            ConnectionInfoDSN con = new ConnectionInfoDSN(-1, "", false, name, login, pass);
            // The icon depends only on whether the connection test succeeded, not on whether
            // versions were found.
            if (!testResult(con)) {
	            JOptionPane
	            .showMessageDialog(this, m_testMsg, Application
	                    .getText("DBCONNECTION_WIZARD_TEST_RESULT"), JOptionPane.ERROR_MESSAGE);
            }
            else {
	            JOptionPane
	            .showMessageDialog(this, m_testMsg, Application
	                    .getText("DBCONNECTION_WIZARD_TEST_RESULT"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }
    
    
    public String getPassword() {
        // Builds a new String from the field's char array on each call; an empty field gives "".
        return new String(m_passwordDSN.getPassword());
    }
    

    public String getDSN() {
        // The combo is not editable, so this is "" or one of the listed names.
        return (String)(m_cmbDSN.getSelectedItem());
    }
    

    public String getLogin() {
        // Unlike the Access page's file name, the login is returned untrimmed.
        return m_txtDSNLogin.getText();
    }
    

    /**
     * Appends each version name followed by two spaces; an empty list gives "", which testResult
     * treats as not a project database.
     */
    private String getVersions(ConnectionInfo p_cInfo) {
		String str = "";
		Collection version = ProjectManager.getInstance().getVersionList(p_cInfo);
		Iterator it = version.iterator();
		while (it.hasNext()) {
			Version ver = (Version)it.next();
			str += ver.getVersionName()+"  ";
		}
		return str;
	}
    
    public boolean testResult(ConnectionInfo p_cinfo) {
        String result = "";
        // The outcome is read back from the shared ApplicationContext result rather than from this
        // call.
        ConfigManager.getInstance().testConnection(p_cinfo);
        result += ApplicationContext.getResult().getMessage();
        if (ApplicationContext.getResult().isSuccess()) {
            // A successful test with no versions still returns true but appends the
            // invalid-project text.
            if (getVersions(p_cinfo).equals("")) {
                m_testMsg = result + "\n"
                + Application.getText("DBCONNECTION_INVALID_PROJECT_DATABASE");
            }
            else {
                // getVersions runs a second time here to build the version text.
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
