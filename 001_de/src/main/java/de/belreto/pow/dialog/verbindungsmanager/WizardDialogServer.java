package de.belreto.pow.dialog.verbindungsmanager;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.control.util.ApplicationContext;
import de.belreto.pow.loader.msp.ConnectionInfoMSSqlServer;
import de.belreto.pow.project.ProjectManager;
import de.belreto.pow.project.model.Version;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * this is the Server dialog helps to add new MSSQl-Server connection.
 */
public class WizardDialogServer extends JDialog implements ActionListener {

	/** The parent Dialog for this dialog. Only needed to make him visible if the back-button is pressed. */
	private WizardDialog m_wizardDialog;

	/** this is the back button*/
	private JButton m_btnBack;

	/** this is the finish button.*/
	private JButton m_btnFinish;

	/** this is the messag elabel*/
	private JLabel m_lblMessage, m_lblServerName, m_lblServerDB, m_lblLogIn, m_lblLogInPassword;

	/** The text fields for the server name, the server database and the login name. */
	private JTextField  m_txtServerName, m_txtServerDB, m_txtLoginName;

	/** this is cancel the button.*/
	private JButton m_btnCancel;

	/**  this is password*/
	private JPasswordField m_passwordServer;

	/**  this is test button.*/ 
	private JButton m_btnTest;

	/**  this is test message.*/ 
	private String m_testMsg;

	/** If the use select "Cancel" this is TRUE, else it is FALSE.  */
	private boolean m_cancel = true;

	/**
	 * constructor for Server dialog.
	 * 
	 * @param p_wizardDialog - the parent Dialog.
	 */
	public WizardDialogServer(WizardDialog p_wizardDialog) {
		// The dialog is modal, so the setVisible(true) at the end of this constructor blocks until
		// the user closes it. Callers read isCanceled() and the field getters only after
		// construction returns.
		super(p_wizardDialog, Application.getText("DBCONNECTION_WIZARD_SERVER_MESSAGE"), true);
		m_wizardDialog = p_wizardDialog;

		// create rightButton
		m_btnBack = new JButton("< " + Application.getText("DBCONNECTION_WIZARD_DSN_BACK"));
		m_btnFinish = new JButton(Application.getText("DBCONNECTION_WIZARD_DSN_FINISH"));
		m_btnBack.addActionListener(this);
		m_btnFinish.addActionListener(this);

		m_lblMessage = new JLabel(Application.getText("DBCONNECTION_WIZARD_SERVER_MSG"));

		m_btnCancel = new JButton(Application.getText("DBCONNECTION_WIZARD_CANCEL"));
		m_btnCancel.addActionListener(this); 
		m_btnTest = new JButton(Application.getText("DBCONNECTION_WIZARD_TEST"));
		m_btnTest.addActionListener(this);

		JLabel dummy = new JLabel("          ");
		dummy.setPreferredSize(new Dimension(50, 50));

		m_lblServerName= new JLabel(Application.getText("DBCONNECTION_WIZARD_SERVER_NAME"), SwingConstants.LEFT);
		m_lblServerDB = new JLabel(Application.getText("DBCONNECTION_WIZARD_SERVER_DB"), SwingConstants.LEFT);
		m_lblLogIn = new JLabel(Application.getText("DBCONNECTION_WIZARD_SERVER_LOGIN"), SwingConstants.LEFT);
		m_lblLogInPassword = new JLabel(Application.getText("DBCONNECTION_WIZARD_SERVER_PASS"), SwingConstants.LEFT);

		Dimension d = new Dimension(220, 21);

		m_txtServerName= new JTextField("");
		m_txtServerName.setPreferredSize(d);
		m_txtServerDB = new JTextField("");
		m_txtServerDB.setPreferredSize(d);
		m_txtLoginName = new JTextField("");
		m_txtLoginName.setPreferredSize(d);
		m_passwordServer= new JPasswordField("");
		m_passwordServer.setPreferredSize(d);

		m_lblServerName.setLabelFor(m_txtServerName);
		m_lblServerDB.setLabelFor(m_txtServerDB);
		m_lblLogIn.setLabelFor(m_txtLoginName);
		m_lblLogInPassword.setLabelFor(m_passwordServer);
		

		// upper panel
		JPanel center = new JPanel(new GridLayout(5, 1, 5, 5));

		JPanel upper1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		upper1.add(m_lblMessage);

		JPanel upper2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		upper2.add(m_lblServerName);
		upper2.add(m_txtServerName);

		JPanel upper3 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		upper3.add(m_lblServerDB);
		upper3.add(m_txtServerDB);

		JPanel upper4 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		upper4.add(m_lblLogIn);
		upper4.add(m_txtLoginName);

		JPanel upper5 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		upper5.add(m_lblLogInPassword);
		upper5.add(m_passwordServer);

		center.add(upper1);
		center.add(upper2);
		center.add(upper3);
		center.add(upper4);
		center.add(upper5);

		// buttons panel
		JPanel lower = new JPanel(new FlowLayout(FlowLayout.RIGHT, 15, 5));
		lower.add(m_btnCancel);
		lower.add(m_btnTest);
		lower.add(m_btnBack);
		lower.add(m_btnFinish);
		lower.add(dummy);

		Rectangle rec = ApplicationWindow.getUseableScreenSize();

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(dummy, BorderLayout.WEST);
		JLabel eastLabel = new JLabel("                     ");

		// The east spacer is a ninth of the usable screen width, e.g. 213 px for a width of 1920.
		// It reserves that space to the right of the input fields.
		eastLabel.setPreferredSize(new Dimension(rec.width/9,15));

		getContentPane().add(eastLabel,BorderLayout.EAST);

		getContentPane().add(center,BorderLayout.CENTER);
		getContentPane().add(lower, BorderLayout.SOUTH);

		Dimension screen = new Dimension();

		screen.width = rec.width;
		screen.height = rec.height;

		// The size is a fraction of the usable screen, then centered. A 1920x1080 area gives
		// 1163x432 placed at (378, 324).
		int width = (int) (screen.width / 1.65);
		int height = (int) (screen.height / 2.5);
		setSize(width, height);
		Dimension s = this.getSize();

		int x = (screen.width - s.width) / 2;
		int y = (screen.height - s.height) / 2;
		this.setLocation(x, y);
		// This must stay the last step, because on a modal dialog this call does not return until
		// the dialog is closed.
		this.setVisible(true);
	}

	/**
	 * Dialog-status: True if the dialog is canceled, FALSE otherwise.
	 * 
	 * @return - the canceled State.
	 */
	public boolean isCanceled() {
		// Only Finish sets this to false, so closing the window by its frame also reports a
		// cancel.
		return m_cancel;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Reacts on the following buttons and box:
	 * <ul>
	 * <li>m_btnBack: this go to the previous dialog and the current dialog disapears.</li>
	 * <li>m_btnFinish: this finish the current dialog.</li>
	 * </ul>
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnBack) {
			setVisible(false);
			dispose();
			// Back disposes this page and shows the parent wizard again, and the cancel flag stays
			// true.
			m_wizardDialog.setVisible(true);
		} else if (e.getSource() == m_btnFinish) {
			m_cancel = false;
			setVisible(false);
			dispose();
		} else if (e.getSource() == m_btnCancel) {
			setVisible(false);
			dispose();
			m_wizardDialog.setVisible(false);
			// Cancel closes the parent wizard as well, not just this page.
			m_wizardDialog.dispose();

		} else if ( e.getSource() == m_btnTest ) {
			// The field values are read at the moment Test is pressed. This connection info is
			// used only for the test and is not kept.
			ConnectionInfoMSSqlServer con = new ConnectionInfoMSSqlServer(-1L, "", false, getServerName(), getServerDB(),getLoginName(),getLoginPass());
			if ( ! testResult(con) )
				JOptionPane.showMessageDialog(this, m_testMsg,
						Application.getText("DBCONNECTION_WIZARD_TEST_RESULT"), JOptionPane.ERROR_MESSAGE);
			else
				JOptionPane.showMessageDialog(this, m_testMsg, 
						Application.getText("DBCONNECTION_WIZARD_TEST_RESULT"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * this get the Server-Name.
	 * 
	 * @return String - the Server Name.
	 */
	public String getServerName() {
		return m_txtServerName.getText().trim();
	}
	
	/**
	 * this get the Server-DB.
	 * 
	 * @return String - the Server DB.
	 */
	public String getServerDB() {
		return m_txtServerDB.getText().trim();
	}
	
	/**
	 * this get the login name.
	 * 
	 * @return String - the login name.
	 */
	public String getLoginName() {
		return m_txtLoginName.getText().trim();
	}
	
	/**
	 * this get the login password.
	 * 
	 * @return String - the login password
	 */
	public String getLoginPass() {
		// Unlike the other fields, the password is not trimmed, so leading and trailing spaces
		// remain part of it.
		return new String(m_passwordServer.getPassword());
	}
	
	/**
	 * this get the version names for the connection info.
	 * @param p_cInfo - the connection info class
	 * @return String - the versions
	 */
	private String getVersions(ConnectionInfo p_cInfo) {
		
		// Each version name is followed by two spaces, e.g. "A  B  ". An empty list gives "",
		// which testResult takes as no versions.
		String str = "";
		Collection version = ProjectManager.getInstance().getVersionList(p_cInfo);
		for ( Iterator it = version.iterator(); it.hasNext(); ) {
			// Every element is cast to Version, so any other type throws ClassCastException.
			Version ver = (Version)it.next();
			str += ver.getVersionName() + "  ";
		}
		return str;
	}

	/**
	 * @param p_cinfo - this is the connection info.
	 * @return - boolean - this is TRUE if the connection test succeeded otherwise FALSE.
	 */
	public boolean testResult(ConnectionInfo p_cinfo) {
		String result = "";
		
		// The outcome is not returned but read from ApplicationContext afterwards, so this call
		// has to run before those reads.
		ConfigManager.getInstance().testConnection(p_cinfo);

		result += ApplicationContext.getResult().getMessage();

		if ( ApplicationContext.getResult().isSuccess() ) {
			// A working connection without versions still returns true. Only the message adds the
			// invalid project database text. When versions exist, the list is fetched a second
			// time for the message.
			if ( getVersions(p_cinfo).equals("") )
				m_testMsg = result + "\n" + Application.getText("DBCONNECTION_INVALID_PROJECT_DATABASE");
			else
				m_testMsg = result + "\n" 
				+ Application.getText("DBCONNECTION_VERSION_AVIALABLE_MESSAGE")
				+ ":" + getVersions(p_cinfo);

			return true;
		} else {
			m_testMsg = result;
			return false;
		}
	}
}
