package de.belreto.pow.dialog.verbindungsmanager;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.control.util.ApplicationContext;
import de.belreto.pow.loader.msp.ConnectionInfoMPP;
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

/**
 * this is the MPP dialog helps to add new MPP connection.
 */

public class WizardDialogMPP extends JDialog implements ActionListener {

	/** The parent Dialog for this dialog. Only needed to make him visible if the back-button is pressed. */
	private WizardDialog m_wizardDialog;

	/** The TextFied gets the File-name for the Ms-Project connection. */
	private JTextField m_txtFileName;

	/** back button*/
	private JButton m_btnBack;

	/** finish button*/
	private JButton m_btnFinish;

	/** this browse file button*/
	private JButton m_btnBrowse;

	/** The Label over the inputTextFields. */
	private JLabel m_lblMessage, m_lblFileName;

	/** this is cancel button*/
	private JButton m_btnCancel;

	/** this is test button*/
	private JButton m_btnTest;

	/** this is test message.*/
	private String m_testMsg;

	/** If the use select "Cancel" this is TRUE, else it is FALSE.  */
	private boolean m_cancel = true;

	/**
	 * constructor for MPP dialog.
	 * 
	 * @param p_wizardDialog - the parent Dialog.
	 */
	public WizardDialogMPP(WizardDialog p_wizardDialog) {
		// The dialog is modal, so the setVisible(true) at the end of this constructor blocks until
		// the dialog is closed. Callers read isCanceled() and getFileName() only after
		// construction returns.
		super(p_wizardDialog, Application.getText("DBCONNECTION_WIZARD_MPP_MESSAGE"), true);
		m_wizardDialog = p_wizardDialog;

		// create rightButton
		m_btnBack = new JButton("< " + Application.getText("DBCONNECTION_WIZARD_DSN_BACK"));
		m_btnFinish = new JButton(Application.getText("DBCONNECTION_WIZARD_DSN_FINISH"));
		m_btnBack.addActionListener(this);
		m_btnFinish.addActionListener(this);

		m_btnCancel = new JButton(Application.getText("DBCONNECTION_WIZARD_CANCEL"));
		m_btnCancel.addActionListener(this);
		
		m_lblMessage = new JLabel(Application.getText("DBCONNECTION_WIZARD_MPP_MSG"));
		m_btnTest = new JButton(Application.getText("DBCONNECTION_WIZARD_TEST"));
		m_btnTest.addActionListener(this);
		
		JLabel dummy = new JLabel("  ");
		dummy.setPreferredSize(new Dimension(10, 10));

		m_txtFileName = new JTextField("", 20);
		
		m_lblFileName = new JLabel(Application.getText("DBCONNECTION_WIZARD_MPP_FILE_NAME"));
		m_lblFileName.setLabelFor(m_txtFileName);

		m_btnBrowse = new JButton("..");
		m_btnBrowse.setFont(new Font("", Font.BOLD, 14));
		m_btnBrowse.addActionListener(this);
		
		// upper panel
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

		// buttons panel
		JPanel lower = new JPanel(new FlowLayout(FlowLayout.RIGHT, 15, 5));
		lower.add(m_btnCancel);
		lower.add(m_btnTest);
		lower.add(m_btnBack);
		lower.add(m_btnFinish);

		Container con = getContentPane();
		con.setLayout(new BorderLayout());
		con.add(dummy, BorderLayout.WEST);
		con.add(center, BorderLayout.CENTER);
		con.add(lower, BorderLayout.SOUTH);
		
		Dimension screen = new Dimension();
		Rectangle rec = ApplicationWindow.getUseableScreenSize();
		screen.width = rec.width;
		screen.height = rec.height;
		// The size is a fraction of the usable screen, then centered. A 1920x1080 area gives
		// 1163x432 at (378, 324).
		int width = (int) (screen.width / 1.65);
		int height = (int) (screen.height / 2.5);
		setSize(width, height);
		Dimension s = this.getSize();
		int x = (screen.width - s.width) / 2;
		int y = (screen.height - s.height) / 2;
		this.setLocation(x, y);
		// This must stay the last step: on a modal dialog this call does not return until the user
		// closes the dialog.
		this.setVisible(true);
	}

	/**
	 * Dialog-status: True if the dialog is canceled, FALSE otherwise.
	 * 
	 * @return - the canceled State.
	 */
	public boolean isCanceled() {
		// Only Finish sets this to false, so closing the window by its frame also counts as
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
	 * <li>m_btnBrowse: this help to browse MS-Project files.</li>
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
		} else if (e.getSource() == m_btnBrowse) {

			FileFilterUtil filter = new FileFilterUtil(FileFilterUtil.Extension.MPP);
			String tFilename = filter.getFileName(this);

			// A null name leaves the previous entry in the field unchanged.
			if (tFilename != null) {
				m_txtFileName.setText(tFilename);
			}
		} else if (e.getSource() == m_btnCancel) {
			setVisible(false);
			dispose();
			// Cancel closes the whole wizard, the parent included.
			m_wizardDialog.setVisible(false);
			m_wizardDialog.dispose();
			
		} else if ( e.getSource() == m_btnTest ) {
			String name = getFileName();

			// This connection info exists only for the test and is not kept.
			ConnectionInfoMPP con = new ConnectionInfoMPP(-1L, "", false, name);
			if ( ! testResult(con) )
				JOptionPane.showMessageDialog(this, m_testMsg,
						Application.getText("DBCONNECTION_WIZARD_TEST_RESULT"), JOptionPane.ERROR_MESSAGE);
			else
				JOptionPane.showMessageDialog(this, m_testMsg, 
						Application.getText("DBCONNECTION_WIZARD_TEST_RESULT"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * this get the filename. 
	 * @return String - the file name
	 */
	public String getFileName() {
		return m_txtFileName.getText().trim();
	}

	/**
	 * @param p_cInfo - this is the connection info.
	 * @return String - the versions.
	 */
	private String getVersions(ConnectionInfo p_cInfo) {
		// Each name is followed by two spaces, e.g. "A  B  ". An empty list yields "", which
		// testResult treats as no versions.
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
	 * @param p_cinfo - thie is the connection info.
	 * @return boolean - this result is OK then this return TRUE otherwise FALSE.
	 */
	public boolean testResult(ConnectionInfo p_cinfo) {
		String result = "";

		// The outcome is not returned but read from ApplicationContext afterwards, so this call
		// has to come before those reads.
		ConfigManager.getInstance().testConnection(p_cinfo);

		result += ApplicationContext.getResult().getMessage();

		if ( ApplicationContext.getResult().isSuccess() ) {
			// A reachable file without versions still returns true, and only the message adds the
			// invalid project database text. The other branch fetches the version list a second
			// time.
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
