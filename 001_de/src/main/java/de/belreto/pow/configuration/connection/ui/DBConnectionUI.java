/*
 * A Swing dialog that lists stored database connections and lets the user view, edit, create,
 * delete and test them, or connect to one and open the project UI. Selecting a row in the top list
 * runs valueChanged: it offers to save a dirty form, then shows the connection on the tab that
 * m_tabsMap pairs with its class. All six tab panels share one listener that marks the form dirty.
 * The fields m_formState (VIEW or NEW), m_edit, m_fromBrowse and m_curIndex carry the form's state
 * between handlers, and setFormState resets the buttons and the list to match that state. Work
 * goes through the ConfigManager singleton, and each outcome is read back afterwards from
 * ApplicationContext.getResult().
 */
package de.belreto.pow.configuration.connection.ui;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.connection.ConnectionInfoDSN;
import de.belreto.pow.configuration.connection.ConnectionInfoMPP;
import de.belreto.pow.configuration.connection.ConnectionInfoMSSqlServer;
import de.belreto.pow.configuration.connection.ConnectionInfoMsAccess;
import de.belreto.pow.configuration.connection.ConnectionInfoProduction;
import de.belreto.pow.configuration.connection.ConnectionInfoSAP;
import de.belreto.pow.configuration.connection.ui.component.ConnectionUI;
import de.belreto.pow.configuration.connection.ui.component.DSNConnectionUI;
import de.belreto.pow.control.util.ApplicationContext;
import de.belreto.pow.project.ProjectManager;
import de.belreto.pow.project.model.Version;
import de.belreto.pow.util.license.LicenseManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Category;

/**
 * User Interface for manage connections to databases
 * check connections to databases.
 *
 */
public class DBConnectionUI extends JDialog implements ActionListener,
                                                       ListSelectionListener {
    /**
     * log4j Category that receives the debug messages about saves and connection tests.
     */
    static Category log = Category.getInstance(DBConnectionUI.class.getName()); // the Category
    /**
     * Singleton store of connections; the connection list panel's row indices are used directly as
     * indices into it through getConnectionByIndex.
     */
    private ConfigManager m_configurationManager;
    /**
     * m_btnDeleteCancel acts as either Delete or Cancel; actionPerformed picks the action by
     * comparing its current text with m_deleteLabel or m_cancelLabel.
     */
    private JButton m_btnClose, m_btnNew, m_btnDeleteCancel, m_btnTest, m_btnConnect, m_btnSave, m_btnWizard;
    /**
     * Resolved once in the constructor; these exact strings are both set on the toggle button and
     * compared with its text, so both uses must go through these fields.
     */
    private String m_deleteLabel, m_cancelLabel;
    private JTextArea m_taTestResult;
    private ConnectionListPanel m_connectionListPanel;
    /**
     * Tabs are added in a fixed order: MPP at index 0, then Access, Server, DSN, SAP and
     * Production at index 5.
     */
    private JTabbedPane m_JTabbedPane;
    /**
     * Keys are ConnectionInfo subclasses and values are their tab panels; showDetails looks up the
     * exact runtime class, so a class without its own key finds no panel.
     */
    private HashMap m_tabsMap;

    // true while a new connection is saved from the connect button; list selection changes then skip the dirty check
    boolean connectionInProgress = false;
    
    /**
     * Kept with its concrete type so the shared listener can ask isComboboxDirty about combo box
     * events.
     */
    private DSNConnectionUI m_DSNJPanel;
    /**
     * False while valueChanged loads a connection into the tab fields, so the document events
     * fired by that load do not mark the form dirty.
     */
    boolean m_fromBrowse; // will be true if selection from the componet ConnectionListPanel occur
    /**
     * Holds VIEW or NEW; most handlers branch on it.
     */
    private int m_formState; // state of the form - view or new
    /**
     * Set only in VIEW, by madeDirty or the combo listener, and cleared by setFormState(VIEW) and
     * valueChanged. In VIEW it decides whether Test uses the stored connection or the form values,
     * and whether Connect first saves the edits.
     */
    private boolean m_edit; // if the form changed in any way or not
    /**
     * -1 means no row; setFormState(VIEW) marks this row in the list.
     */
    private int m_curIndex; // the index of the current connection

    /**
     * Dialog font: default family (empty name), plain, size 8.
     */
    public static Font textFont = new Font("", Font.PLAIN, 8);


    /**
     * Creates a button with a localized caption and the same preferred and maximum size, and
     * registers the given listener.
     */
    private JButton createButton(String caption, Dimension dimension, ActionListener myActionListener) {
        JButton myButton = new JButton(Application.getText(caption));
        myButton.setPreferredSize(dimension);
        myButton.setMaximumSize(dimension);
        myButton.addActionListener(myActionListener);
        return myButton;
    }

    /**
     * the tab that was selected before the latest tab change
     */

    private ConnectionUI selectedConnectionUI;

    /**
     * VIEW shows a stored connection; NEW edits a blank form for a connection not yet saved. Both
     * are compared with m_formState.
     */
    public static final int VIEW = 1;

    public final int NEW = 2;

    /**
     * Creates new form DBConnectionUI
     *
     * @param frame     the frame where the form will appear
     * @param modal     is the form modal or not
     */
    public DBConnectionUI(Frame frame, boolean modal) {

        super(frame, modal);
        setFont(textFont);

        // Fetched before any handler runs, because every save, delete and test goes through it.
        m_configurationManager = ConfigManager.getInstance();

        m_JTabbedPane = new JTabbedPane();
        m_tabsMap = new HashMap();
        m_connectionListPanel = new ConnectionListPanel();
        m_connectionListPanel.addListSelectionListener(this);
        // Start with no row selected, user input counted as browsing, and no edits.
        m_curIndex = -1;
        m_fromBrowse = true;
        m_edit = false;

        // Text of the Delete/Cancel toggle in its two roles.
        m_deleteLabel = Application.getText("DBCONNECTION_BUTTON_DELETE");
        m_cancelLabel = Application.getText("DBCONNECTION_BUTTON_CANCEL");
        // /////////////////////////////////////////////Up
        // panel/////////////////////////////////////////////////
        Dimension buttonDim = new Dimension(98, 22);
        // The wizard button is larger than the 98 by 22 buttons below it.
        m_btnWizard = createButton("DBCONNECTION_BUTTON_WIZARD", new Dimension(95, 40), this);

        // buttons
        m_btnNew = createButton("DBCONNECTION_BUTTON_NEW", buttonDim, this);
        m_btnSave = createButton("DBCONNECTION_BUTTON_SAVE", buttonDim, this);
        m_btnClose = createButton("DBCONNECTION_BUTTON_CLOSE", buttonDim, this);
        m_btnConnect = createButton("DBCONNECTION_BUTTON_CONNECT", buttonDim, this);
        m_btnTest = createButton("DBCONNECTION_BUTTON_TEST", buttonDim, this);

        m_btnDeleteCancel = createButton("DBCONNECTION_BUTTON_DELETE", buttonDim, this);

        // Four rows by 75 columns, line-wrapped, and disabled so it only shows test results.
        m_taTestResult = new JTextArea(4, 75);
        m_taTestResult.setEnabled(false);
        m_taTestResult.setLineWrap(true);

        // Top area: wizard button in the west with a spacer label under it, connection list in the
        // center.
        JPanel upper = new JPanel(new BorderLayout());
        JPanel upperleft = new JPanel(new BorderLayout());
        JPanel upperleftbottom = new JPanel(new BorderLayout());
        upperleftbottom.add(m_btnWizard, BorderLayout.NORTH);
        m_btnWizard.setEnabled(true);

        JLabel dummy = new JLabel();
        dummy.setPreferredSize(new Dimension(80, 20));
        upperleftbottom.add(dummy, BorderLayout.CENTER);

        upperleft.add(upperleftbottom, BorderLayout.CENTER);

        upper.add(upperleft, BorderLayout.WEST);
        upper.add(m_connectionListPanel, BorderLayout.CENTER);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(upper, BorderLayout.NORTH);

        // ///////////////////tabbedPanel///////////////////////////////////////////////////

        class ComponentListener implements DocumentListener, ActionListener {

            /**
             * Any document change in any tab field goes to madeDirty, which applies the
             * m_fromBrowse and form-state checks.
             */
            public void changedUpdate(DocumentEvent e) {
                System.out.println("ComponentListener - changedUpdate ");
                madeDirty(e);
            }

            public void insertUpdate(DocumentEvent e) {
                System.out.println("ComponentListener - insertUpdate ");
                madeDirty(e);
            }

            public void removeUpdate(DocumentEvent e) {
                System.out.println("ComponentListener - removeUpdate ");
                madeDirty(e);
            }

            /**
             * Combo box changes count only in VIEW while browsing, and only when the DSN panel
             * reports the source as dirty. Unlike madeDirty, it changes nothing in NEW.
             */
            public void actionPerformed(ActionEvent e) {
                System.out.println("ComponentListener - actionPerformed" +   e.getSource());
                if (m_formState == VIEW) {
                    if (m_fromBrowse && m_DSNJPanel.isComboboxDirty(e.getSource())) {
                        m_edit = true;
                        m_btnDeleteCancel.setText(m_cancelLabel);
                        m_btnSave.setEnabled(true);
                    }
                }
            }
        };

        // One listener instance is shared by all six tab panels.
        ComponentListener myComponentListener = new ComponentListener();
        ConnectionUI mppJPanel = ConnectionUI.getInstance(ConnectionUI.MPP_CONNECTION, myComponentListener);
        ConnectionUI accessJPanel = ConnectionUI.getInstance(ConnectionUI.ACCESS_CONNECTION, myComponentListener);
        ConnectionUI serverJPanel = ConnectionUI.getInstance(ConnectionUI.SERVER_CONNECTION, myComponentListener);
        // The panel for DSN_CONNECTION is cast to DSNConnectionUI, so getInstance must return that class
        // for this value.
        m_DSNJPanel = (DSNConnectionUI) ConnectionUI.getInstance(ConnectionUI.DSN_CONNECTION, myComponentListener);

        ConnectionUI sapJPanel = ConnectionUI.getInstance(ConnectionUI.SAP_CONNECTION, myComponentListener);
        ConnectionUI productionJPanel = ConnectionUI.getInstance(ConnectionUI.PRODUCTION_CONNECTION, myComponentListener);


        // Each tab is added and registered in m_tabsMap under its ConnectionInfo class, so
        // showDetails and the SAP license check can find it again.
        m_JTabbedPane.addTab(Application.getText("DBCONNECTION_RADIO_MPP"), null, mppJPanel, "");
        m_tabsMap.put(ConnectionInfoMPP.class, mppJPanel);
        m_JTabbedPane.addTab(Application.getText("DBCONNECTION_RADIO_MSACCESS"), null, accessJPanel, "");
        m_tabsMap.put(ConnectionInfoMsAccess.class, accessJPanel);
        m_JTabbedPane.addTab(Application.getText("DBCONNECTION_RADIO_SERVER"), null, serverJPanel, "");
        m_tabsMap.put(ConnectionInfoMSSqlServer.class, serverJPanel);
        m_JTabbedPane.addTab(Application.getText("DBCONNECTION_RADIO_DSN"), null, m_DSNJPanel, "");
        m_tabsMap.put(ConnectionInfoDSN.class, m_DSNJPanel);
        m_JTabbedPane.addTab(Application.getText("DBCONNECTION_RADIO_SAP"), null, sapJPanel, "");
        m_tabsMap.put(ConnectionInfoSAP.class, sapJPanel);
        m_JTabbedPane.addTab(Application.getText("DBCONNECTION_RADIO_PRODUCTION"), null, productionJPanel, "");
        m_tabsMap.put(ConnectionInfoProduction.class, productionJPanel);
        // Registered after the tabs are added. MPP is already the selected first tab, so selecting
        // it again changes no index; selectedConnectionUI stays null until the user picks another
        // tab.
        m_JTabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent myEvent) {
                stateChangedPerformed(myEvent);
            }
        });
        
        m_JTabbedPane.setSelectedComponent(mppJPanel);

        // Center row: New, Save, Delete/Cancel, Connect. Bottom row: Test, result area, Close.
        JPanel lower5 = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 0));
        lower5.add(m_btnNew);
        lower5.add(m_btnSave);
        lower5.add(m_btnDeleteCancel);
        lower5.add(m_btnConnect);

        JPanel lower6 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        lower6.add(m_btnTest);
        lower6.add(new JScrollPane(m_taTestResult));
        lower6.add(m_btnClose);

        JPanel lowPanel = new JPanel(new BorderLayout());
        lowPanel.add(m_JTabbedPane, BorderLayout.NORTH);
        lowPanel.add(lower5, BorderLayout.CENTER);
        lowPanel.add(lower6, BorderLayout.SOUTH);

        getContentPane().add(lowPanel, BorderLayout.CENTER);


        // Called last, once every button and tab exists. With an empty list it disables Delete and
        // the tabs.
        setFormState(VIEW);
        // Puts focus on Connect when the dialog first opens.
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent windowEvent) {
                m_btnConnect.requestFocus();
            }
        });
      
    }

    /**
     * Event handler.
     *
     * @param e the event
     */
    public void actionPerformed(ActionEvent e) {

        // Debug output of the clicked button's caption.
        if (e.getSource() instanceof JButton) {
            System.out.println(((JButton)e.getSource()).getText());
        }
        
        // before each action - check table column sizing
        m_connectionListPanel.saveTableColumnIfNecessary();

        // A cancelled wizard leaves everything unchanged; otherwise setFormState(VIEW) refreshes
        // the list to show what the wizard produced.
        if (e.getSource() == m_btnWizard) {

            WizardDialog wd = new WizardDialog(this);
            if (wd.isCanceled()) {
                return;
            }
            setFormState(VIEW);
            
        } else if (e.getSource() == m_btnTest) {

            // In VIEW with no edits, the stored connection at the selected row is tested and
            // marked on success. With no row selected nothing happens. Otherwise the current tab's
            // values are turned into a new ConnectionInfo and tested without saving.
            if (m_formState == VIEW && !m_edit) {
                
                int index = m_connectionListPanel.getSelectedIndex();
                if (index < 0)
                    return;
                ConnectionInfo cnf = m_configurationManager.getConnectionByIndex(index);

                if (testResult(cnf)) {
                    m_configurationManager.markConnection(cnf);
                    log.debug("Connection test succeeded");
                }
            } else {
                testResult(((ConnectionUI) m_JTabbedPane.getSelectedComponent()).components2NewConnection());
            }

        } else if (e.getSource() == m_btnClose) {
            // Close offers to save a dirty tab with a prompt, then hides and disposes the dialog.
            System.out.println("before saveConnectionIfDirty - close");
            saveConnectionIfDirty(true, (ConnectionUI) m_JTabbedPane.getSelectedComponent());
            setVisible(false);
            dispose();

        } else if (e.getSource() == m_btnNew) {

            setFormState(NEW);

        } else if (e.getSource() == m_btnDeleteCancel) {

            if (m_btnDeleteCancel.getText().equals(m_deleteLabel)) {
                // Delete needs a selected row and, in VIEW, a Yes. If the deleted index is the
                // last position reported by sizeOfList, m_curIndex moves up one. For example,
                // index 2 with sizeOfList 3 gives m_curIndex 1, so a remaining row is marked.
                int index = this.m_connectionListPanel.getSelectedIndex();
                if (index < 0) return;
                if (m_formState == VIEW) {

                    String caption =  Application.getText("DBCONNECTION_DELETE_CAPTION");
                    String message =  Application.getText("DBCONNECTION_DELETE_MESSAGE");
                    if (JOptionPane.showConfirmDialog(this, message, caption, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {// YES                    	
                    	m_configurationManager.deleteConnection (m_configurationManager.getConnectionByIndex(index));
                    	// refresh recent projects menu
                    	ApplicationWindow.getInstance().updateRecentMPPFileList();
                                            
                        if (index == m_connectionListPanel.sizeOfList() - 1) {
                            m_curIndex = index-1;
                        }
                    }
                }
                // Reached whether the user answered Yes or No, so the form always returns to VIEW.
                setFormState(VIEW);
            } else {

                // Cancel reverts every tab to its previous values and returns to VIEW only after
                // confirmation. JOptionPane.OK_OPTION and YES_OPTION share the same value, so a
                // Yes passes this test.
                if (m_btnDeleteCancel.getText().equals(m_cancelLabel)) {
                    String dlgCaption = Application.getText("DBCONNECTION_CANCEL_CAPTION");
                    String dlgMessage = Application.getText("DBCONNECTION_CANCEL_MESSAGE");
                    m_connectionListPanel.getPrevIndex();
                    if (JOptionPane.showConfirmDialog(this, dlgMessage, dlgCaption, JOptionPane.YES_NO_OPTION) ==  JOptionPane.OK_OPTION) {
                        discardChanges();
                        setFormState(VIEW);
                    }
                }
            }
        } else if (e.getSource() == m_btnSave) {
            System.out.println("Save saveConnectionIfDirty start");
            // Save calls saveConnectionIfDirty without a prompt and acts only if the selected tab
            // is dirty.
            saveConnectionIfDirty(false, (ConnectionUI) m_JTabbedPane.getSelectedComponent());

        } else if (e.getSource() == m_btnConnect) {

            // In NEW the form is saved before connecting. If that save fails, its message is shown
            // and the dialog stays in NEW.
            if (m_formState == NEW) {
                connectionInProgress = true;
                boolean saved = saveNewConnection((ConnectionUI) m_JTabbedPane.getSelectedComponent());
                connectionInProgress = false;
                if (!saved) {
                    JOptionPane.showMessageDialog(this, ApplicationContext.getResult().getMessage());
                    return;
                }
            }
            // Stored connection edited in VIEW: the edits are written back before connecting.
            if (m_formState == VIEW && m_edit) {
                saveOldConnection(m_configurationManager.getConnectionByIndex(m_connectionListPanel.getSelectedIndex()));
            }

            // After a successful save the tab's previous copy already holds the saved values, so
            // reverting keeps them on screen and only drops unsaved input.
            discardChanges();
            setFormState(VIEW);
            // Each step runs only if the one before it succeeded, as reported by
            // ApplicationContext: test the selected connection, mark it, then close this dialog
            // and open the project UI. A failed test or mark shows its message; a failed earlier
            // save shows nothing here.
            if (ApplicationContext.getResult().isSuccess()) {
                ConfigManager.getInstance()
                    .testConnection(
                        m_configurationManager
                            .getConnectionByIndex(m_connectionListPanel
                                .getSelectedIndex()));
                if (ApplicationContext.getResult().isSuccess()) {
                    ConfigManager
                        .getInstance()
                        .markConnection(
                            m_configurationManager
                                .getConnectionByIndex(m_connectionListPanel
                                    .getSelectedIndex()));
                    if (ApplicationContext.getResult().isSuccess()) {
                        log.debug("Show LoadProject from BDConnect");
                        setVisible(false);
                        dispose();
                        ApplicationWindow.openProjectUI();
                        log.debug("LoadProject loaded");
                    } else {
                        JOptionPane.showMessageDialog(this, ApplicationContext.getResult().getMessage());
                    }
                } else {
                    JOptionPane.showMessageDialog(this, ApplicationContext.getResult().getMessage());
                }
            }
        }
    }

    /**
     * Debug output of the form state and each tab's dirty flag.
     */
    private void printDirty() {
        System.out.println("m_formState=" + m_formState);
        for (int i=0;i<m_JTabbedPane.getComponentCount();i++) {
            ConnectionUI connectionUI = (ConnectionUI)m_JTabbedPane.getComponentAt(i);
            System.out.println("test dirty " + connectionUI.getName() + " " + connectionUI.isDirty());
        }
    }

    /**
     * Every tab, not only the selected one, is restored from its previous copy.
     */
    private void discardChanges() {
        for (int i = 0; i < m_JTabbedPane.getComponentCount(); i++) {
            ((ConnectionUI) m_JTabbedPane.getComponentAt(i)).previous2component();
        }
    }

    /*
     * Get the string representation of connection's versions
     */
    private static String getVersions(ConnectionInfo p_cInfo) {
        // Builds the version names, each followed by two spaces, for example "V1  V2  ". An empty
        // result means there are no versions, which testResult reports as an invalid project
        // database.
        String versions = "";
        Collection version = ProjectManager.getInstance().getVersionList(
            p_cInfo);
        Iterator it = version.iterator();
        while (it.hasNext()) {
            Version ver = (Version) it.next();
            versions = versions + ver.getVersionName() + "  ";
        }
        return versions;
    }

    /**
     * turn the state of the form into "dirty" state
     * 
     * @param e the event object
     */
    public void madeDirty(DocumentEvent e) {
        // Ignored while a connection is being loaded programmatically. In NEW it switches the
        // button to Cancel and enables Save, but m_edit stays false.
        if (m_fromBrowse) {
            m_btnDeleteCancel.setText(m_cancelLabel);
            m_btnSave.setEnabled(true);
            if (m_formState == VIEW) {
                m_edit = true;
            }
        }
    }

    /** reset the form to the empty state */
    public void reset() {
        // Clears every tab and the test result area and puts the toggle button back to Delete.
        for (int i = 0; i < m_JTabbedPane.getComponentCount(); i++) {
            ((ConnectionUI) m_JTabbedPane.getComponentAt(i)).reset();
        }
        m_taTestResult.setText("");
        if (m_formState == VIEW) {
            System.out.println("Does this really Happen????");
        }
        if (m_btnDeleteCancel.getText().equals(m_cancelLabel)) {
            m_btnDeleteCancel.setText(m_deleteLabel);
        }
    }

    /**
     * User pushes something and we ask him for a decision
     * 
     * @param dlgMessage text of confirmation window
     * @param dlgCaption title of confirmation window
     * @return the int value
     */

    private int userAnswered(String dlgMessage, String dlgCaption) {
        // Returns the JOptionPane code; YES_OPTION means the user agreed.
        return JOptionPane.showConfirmDialog(this, dlgMessage, dlgCaption,
            JOptionPane.YES_NO_OPTION);
    }

    /**
     * The connection argument is used for the dirty check and for the NEW save. The VIEW branch
     * works on the currently selected tab and the list's previous index.
     */
    private void saveConnectionIfDirty(boolean withmessage, ConnectionUI connection) {
        System.out.println("saveConnectionIfDirty - start");
        printDirty();
        String dlgCaption =  Application.getText("DBCONNECTION_SAVE_CONFIRMATION_CAPTION");
        String dlgMessage =  Application.getText("DBCONNECTION_SAVE_CHANGES_MESSAGE");

        if (connection.isDirty()) {

            log.debug("inside save view=" + (m_formState == VIEW));

            if (m_formState == VIEW) {
                System.out.println("--------------view dirty and new withmessage=" + withmessage);
                boolean haveToSave = true;
                // Uses the row being left, because valueChanged has already moved m_curIndex to
                // the new row. With no previous row (-1), nothing is saved and the tab is
                // reverted.
                int index = m_connectionListPanel.getPrevIndex();
                if (index <= -1) {
                    haveToSave = false;
                }
                if (withmessage) {
                    if (userAnswered(dlgMessage, dlgCaption) != JOptionPane.YES_OPTION) {
                       haveToSave = false;
                    }
                }
                ConnectionUI myConnectionUI = ((ConnectionUI) m_JTabbedPane.getSelectedComponent());
                if (haveToSave) {
                    log.debug("Before mssql casting");
                    ConnectionInfo con = m_configurationManager.getConnectionByIndex(index);
                    // On success the tab's previous copy takes the saved values. On failure both
                    // the fields and the connection object are reset from the previous copy. In
                    // either case m_curIndex is recomputed from where the connection now sits.
                    saveOldConnection(con);
                    if (ApplicationContext.getResult().isSuccess()) {
                        myConnectionUI.connection2previous(con);
                    } else {
                        myConnectionUI.previous2component();
                        myConnectionUI.previous2connection(con);
                    }
                    m_curIndex = m_configurationManager.getIndexOfConnection(con);
                } else {
                    myConnectionUI.previous2component();
                }
                // Returns to VIEW whether the edit was saved or discarded.
                setFormState(VIEW);
            } else if (m_formState == NEW) {
                System.out.println("--------------NEW dirty and new withmessage=" + withmessage);
                // Declining keeps the form in NEW with the unsaved input.
                if (withmessage && userAnswered(dlgMessage, dlgCaption) != JOptionPane.YES_OPTION) {

                    m_formState = NEW;

                } else {
                    // Saves with no prompt, or after Yes. Declining keeps the unsaved input.
                    saveNewConnection(connection);
                }
            }
            log.debug("current index = " + m_curIndex);
        }

        printDirty();
        System.out.println("saveConnectionIfDirty - finish");
        
    }

    /**
     * Save changes in the  database
     * state
     */
    private boolean saveNewConnection(ConnectionUI connection) {
        // Builds a fresh connection from the tab fields and saves it. Only on success does it
        // update the previous copy, finish the save in the panel, take the new index and switch to
        // VIEW. Returns the same success flag.
        ConnectionInfo con = connection.components2NewConnection();
        ConfigManager.getInstance().saveConnection(con);
        if (ApplicationContext.getResult().isSuccess()) {
            connection.connection2previous(con);
            connection.finishSavingConnection();
            m_curIndex= m_configurationManager.getIndexOfConnection(con);
            setFormState(VIEW);
        }
        return ApplicationContext.getResult().isSuccess();
    }

    /**
     * Save changes in the  database
     * state
     */
    private boolean saveOldConnection(ConnectionInfo p_con) {
    	// change a connection
        // search for existing conenction, if found delete this one
    	ConnectionInfo exist = m_configurationManager.getExistingConnection(p_con);

    	// A stored connection that getExistingConnection reports for p_con is deleted and its id
    	// set to -1 before p_con is saved with the selected tab's values.
    	if (exist != null) {
    		m_configurationManager.deleteConnection(exist);
            exist.setId(-1L);
    	}
        
        ConnectionUI myConnectionUI = (ConnectionUI) m_JTabbedPane.getSelectedComponent();
        myConnectionUI.components2ExistingConnection(p_con);
        m_configurationManager.saveConnection(p_con);
        if (ApplicationContext.getResult().isSuccess()) {
            myConnectionUI.connection2previous(p_con);
        }
        // Called whether or not the save succeeded.
        myConnectionUI.finishSavingConnection();
        return ApplicationContext.getResult().isSuccess();
    }

    /**
     * set the current selected index in the connectionListTable
     * 
     * @param index
     */
    public void setCurrentIndex(int index) {
        // Only stores the index; the list picks it up at the next setFormState(VIEW).
        this.m_curIndex = index;
    }

    /**
     * set the newState of the UI
     * 
     * @param newState
     */
    public void setFormState(int newState) {
        // VIEW clears m_edit, marks and refreshes the list at m_curIndex, shows Delete and
        // disables Save; an empty list also disables Delete and the tabs. NEW enables the tabs,
        // clears the form, shows Cancel and enables Save.
        m_formState = newState;// mark that the state has changed
        if (m_formState == VIEW) {
            m_edit = false;
            m_connectionListPanel.setMarkedIndex(m_curIndex);
            m_connectionListPanel.refresh();
            m_btnDeleteCancel.setText(m_deleteLabel);
            m_btnSave.setEnabled(false);
            if (m_connectionListPanel.sizeOfList() == 0) {
                m_btnDeleteCancel.setEnabled(false);
                setEnableAllAllowedTabs(false);
            } else {
                m_btnDeleteCancel.setEnabled(true);
            }

        } else if (m_formState == NEW) {

            setEnableAllAllowedTabs(true);
            this.reset();
            m_btnDeleteCancel.setText(m_cancelLabel);
            m_btnDeleteCancel.setEnabled(true);
            m_btnSave.setEnabled(true);
        }
    }

    private void setEnableAllAllowedTabs(boolean value) {
        // Enables every tab, then sets the SAP tab according to
        // LicenseManager.canReadSapProjects().
        this.setEnableAllTabs(true);
            setEnableTab(
                m_JTabbedPane.indexOfComponent((ConnectionUI) m_tabsMap.get(ConnectionInfoSAP.class)),
                LicenseManager.canReadSapProjects());
    }

    private void setEnableTab(int index, boolean state) {
        // Sets both the tab header and the panel's own inputs, through enableUI.
        m_JTabbedPane.setEnabledAt(index, state);
        ((ConnectionUI) m_JTabbedPane.getComponentAt(index)).enableUI(state);
    }

    private void setEnableAllTabs(boolean value) {
        for (int i = 0; i < m_JTabbedPane.getComponentCount(); i++) {
            setEnableTab(i, value);
        }
    }

    /*
     * show details of the selected item.
     * 
     * @param p_conInfo the connection to show
     */
    private void showDetails(ConnectionInfo p_conInfo) {

        // Sets the allowed tabs, then enables and selects the tab for this connection's class. It
        // fills the fields and then records the previous copy that isDirty and discardChanges rely
        // on. Selecting the tab fires stateChangedPerformed, which in VIEW only records the tab.
        setEnableAllAllowedTabs(false);

        ConnectionUI myConnectionUI = (ConnectionUI) m_tabsMap.get(p_conInfo.getClass());

        int index = m_JTabbedPane.indexOfComponent(myConnectionUI);
        setEnableTab(index, true);
        m_JTabbedPane.setSelectedComponent(myConnectionUI);
        System.out.println("A1");
        myConnectionUI.connection2components(p_conInfo);
        System.out.println("A2");
        myConnectionUI.connection2previous(p_conInfo);
        System.out.println("A3");

    }

    /**
     * show the result of the connect testing
     * 
     * @param p_cinfo
     *            the connection
     * @return true if the connection established succesful
     */
    private boolean testResult(ConnectionInfo p_cinfo) {
        // Shows the test message. Success for SAP shows it alone; for other types it adds either
        // the invalid-database notice, when getVersions is empty, or the list of available
        // versions. Failure shows the message alone. Returns the success flag.
        String result = "";
        m_configurationManager.testConnection(p_cinfo);
        result = result + ApplicationContext.getResult().getMessage();

        if (ApplicationContext.getResult().isSuccess()) {
            if(p_cinfo instanceof ConnectionInfoSAP){
                m_taTestResult.setText(result);
            }else if (getVersions(p_cinfo).equals("")) {
                m_taTestResult.setText(result
                        + "\n"
                         + Application.getText("DBCONNECTION_INVALID_PROJECT_DATABASE"));
                    }else{
                m_taTestResult.setText(result
                    + "\n"
                     + Application.getText("DBCONNECTION_VERSION_AVIALABLE_MESSAGE")
                    + " : " + getVersions(p_cinfo));
                    }
            log.debug("Connection test succeeded");
            return true;
        } else {
            m_taTestResult.setText(result);
            log.debug("Connection test failed");
            return false;
        }
    }

    /* **************************** Listener methods ************************************* */

    /**
     * Event handler.
     * 
     * @param e
     *            the event
     */
    public void valueChanged(ListSelectionEvent e) {

        System.out.println("valueChanged " + e.getSource());
        // The event source must be a DefaultListSelectionModel, or this cast throws.
        DefaultListSelectionModel list = (DefaultListSelectionModel) e.getSource();
        m_fromBrowse = false;
        // Multi-row selections resolve to the highest selected row; -1 when the selection is
        // cleared.
        m_curIndex = list.getMaxSelectionIndex();
            System.out.println("before saveConnectionIfDirty - valueChanged");

        // The dirty check runs on the selected tab before the new row's details replace its
        // fields.
        if (!connectionInProgress) {
            saveConnectionIfDirty(true, (ConnectionUI) m_JTabbedPane.getSelectedComponent());
        }
        
        m_fromBrowse = false;
        // A valid row is loaded and remembered as the previous index, which is the row the next
        // saveConnectionIfDirty will save into.
        if (this.m_curIndex > -1) {
            showDetails(m_configurationManager.getConnectionByIndex(m_curIndex));
            m_connectionListPanel.setPrevIndex(m_curIndex);
        }
        m_connectionListPanel.selectItem(m_curIndex);
        m_fromBrowse = true;
        // Sets VIEW directly instead of calling setFormState, so the list is not refreshed or
        // re-marked during the selection event.
        m_formState = VIEW;
        m_edit = false;
        m_btnDeleteCancel.setText(m_deleteLabel);
        m_btnSave.setEnabled(false);
        m_btnDeleteCancel.setEnabled(true);
    }


    private void stateChangedPerformed(ChangeEvent myEvent) {

        // Records the newly selected tab. In NEW, a dirty tab that was selected before offers to
        // save, and the new tab is enabled for input. In VIEW only the record is kept.
        ConnectionUI myConnectionUI = (ConnectionUI) ((JTabbedPane) myEvent.getSource()).getSelectedComponent();
        ConnectionUI oldSelection = selectedConnectionUI;
        selectedConnectionUI = myConnectionUI;
        if (m_formState == NEW) {
            System.out.println("before saveConnectionIfDirty - stateChangedPerformed");
            if (oldSelection != null && oldSelection.isDirty()) {
                saveConnectionIfDirty(true, oldSelection);
            }
            myConnectionUI.enableUI(true);
        }
    }

}
