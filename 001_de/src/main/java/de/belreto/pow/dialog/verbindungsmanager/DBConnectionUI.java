/*
 * Provides a Swing dialog where the user browses stored connections, creates, edits, deletes and
 * tests them, and finally connects and opens the project UI. The connection list sits on top, with
 * one tab per connection type below it and two rows of buttons under that. List selection, tab
 * switches and button presses all funnel through valueChanged, stateChangedPerformed and
 * actionPerformed. These share a small state machine: m_formState, m_edit, m_curIndex,
 * m_fromBrowse and connectionInProgress. Each ConfigManager call is followed by a read of
 * ApplicationContext.getResult(), so success or failure is always taken from the result the most
 * recent call left there.
 */
package de.belreto.pow.dialog.verbindungsmanager;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.control.util.ApplicationContext;
import de.belreto.pow.dialog.verbindungsmanager.detail.ConnectionUI;
import de.belreto.pow.dialog.verbindungsmanager.detail.DSNConnectionUI;
import de.belreto.pow.loader.msp.ConnectionInfoDSN;
import de.belreto.pow.loader.msp.ConnectionInfoMPP;
import de.belreto.pow.loader.msp.ConnectionInfoMSSqlServer;
import de.belreto.pow.loader.msp.ConnectionInfoMsAccess;
import de.belreto.pow.loader.production.ConnectionInfoProduction;
import de.belreto.pow.loader.sap.ConnectionInfoSAP;
import de.belreto.pow.loader.xls.ConnectionInfoExcel;
import de.belreto.pow.loader.xml.ConnectionInfoMSP_XML;
import de.belreto.pow.project.ProjectManager;
import de.belreto.pow.project.model.Version;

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
 * The dialog is its own listener for every button and for the connection list, so actionPerformed
 * tells the buttons apart by event source.
 */
public class DBConnectionUI extends JDialog implements ActionListener, ListSelectionListener {

  /**
   * VIEW shows a stored connection, and m_edit tells whether it has been edited. NEW means the tab
   * fields hold a connection that has not been saved yet.
   */
  private enum State { VIEW, NEW };
  static Category log = Category.getInstance(DBConnectionUI.class.getName());

  /**
   * Shared 8-point font applied to each dialog in the constructor; because it is public and
   * static, reassigning it affects dialogs built afterwards.
   */
  public static Font textFont = new Font("", Font.PLAIN, 8);

  /**
   * Kept with its concrete type because the combo box listener asks this panel whether a combo box
   * source is dirty.
   */
  private DSNConnectionUI m_DSNJPanel;

  private JButton m_btnClose;

  private JButton m_btnConnect;

  /**
   * One button with two roles; its current text, compared against m_deleteLabel or m_cancelLabel,
   * decides in actionPerformed whether it deletes or cancels.
   */
  private JButton m_btnDeleteCancel;

  private JButton m_btnNew;

  private JButton m_btnSave;

  private JButton m_btnTest;

  private JButton m_btnWizard;

  private String m_cancelLabel;

  private ConfigManager m_configManager;

  private JTabbedPane m_JTabbedPane;

  private ConnectionListPanel m_connectionListPanel;

  /**
   * Index into the configured connection list that setFormState marks and showDetails loads; -1
   * means no connection.
   */
  private int m_curIndex;

  private String m_deleteLabel;

  /**
   * Set only by madeDirty in VIEW state; when true, Save and Connect write the tab fields back
   * into the selected stored connection.
   */
  private boolean m_edit;

  private State m_formState;

  /**
   * Cleared while fields are filled or restored by code, so the document events this causes are
   * not treated as user edits.
   */
  boolean m_fromBrowse;

  /**
   * Raised around saves and state changes in Save and Connect, so list selection events fired
   * meanwhile skip the save prompt in valueChanged.
   */
  boolean connectionInProgress = false;

  private JTextArea m_taTestResult;

  /**
   * Maps a ConnectionInfo class to the tab that edits it; showDetails looks it up by the exact
   * runtime class of the connection.
   */
  private HashMap m_tabsMap;

  /**
   * The tab selected at the last tab change, so stateChangedPerformed can offer to save the tab
   * being left.
   */
  private ConnectionUI selectedConnectionUI;

  /**
   * This is a convenience method to create a button with common settings to the layout of this Dialog. The button
   * is flagged to be ActionListener for the given MyActionListener.
   * @param caption the text key for the caption of the Button
   * @param dimension the preferred size for the button. The maximum size is set to the given value, as well
   * @param myActionListener the ActionListener for the button
   * @return a preconfigured JButton
   */
  private JButton createButton(String caption, Dimension dimension, ActionListener myActionListener) {

    // The caption argument is a text key resolved through Application.getText, not a literal
    // label.
    JButton myButton = new JButton(Application.getText(caption));

    myButton.setPreferredSize(dimension);
    // Setting the maximum to the same size keeps layouts that honour maximum size from stretching
    // the button.
    myButton.setMaximumSize(dimension);

    myButton.addActionListener(myActionListener);

    return myButton;
  }

  /**
   * Builds the list, buttons and tabs before calling setFormState, because that call reads the
   * list size and changes button labels and tab enabling.
   */
  public DBConnectionUI(Frame frame, boolean modal) {
    super(frame, modal);
    
    setFont(textFont);

    m_configManager = ConfigManager.getInstance();

    m_JTabbedPane = new JTabbedPane();

    m_tabsMap = new HashMap();

    // ===============================================================
    // Initializing connection List
    // ===============================================================
    m_connectionListPanel = new ConnectionListPanel();

    m_connectionListPanel.addListSelectionListener(this);

    // Starting at -1 means the first VIEW state marks no list row.
    m_curIndex = -1;

    m_fromBrowse = true;

    m_edit = false;

    m_deleteLabel = Application.getText("DBCONNECTION_BUTTON_DELETE");
    m_cancelLabel = Application.getText("DBCONNECTION_BUTTON_CANCEL");

    m_btnWizard = createButton("DBCONNECTION_BUTTON_WIZARD", new Dimension(95, 40), this);

    Dimension buttonDim = new Dimension(98, 22);

    m_btnNew = createButton("DBCONNECTION_BUTTON_NEW", buttonDim, this);
    m_btnSave = createButton("DBCONNECTION_BUTTON_SAVE", buttonDim, this);
    m_btnClose = createButton("DBCONNECTION_BUTTON_CLOSE", buttonDim, this);
    m_btnConnect = createButton("DBCONNECTION_BUTTON_CONNECT", buttonDim, this);
    m_btnTest = createButton("DBCONNECTION_BUTTON_TEST", buttonDim, this);
    // Its initial text comes from the same key as m_deleteLabel, so the first press takes the
    // delete branch.
    m_btnDeleteCancel = createButton("DBCONNECTION_BUTTON_DELETE", buttonDim, this);

    m_taTestResult = new JTextArea(4, 75);

    // Disabled so the test output is display-only and cannot be typed into.
    m_taTestResult.setEnabled(false);

    m_taTestResult.setLineWrap(true);

    // ===============================================================
    // Adding Components to Frame (User Interface)
    // ===============================================================

    JPanel upper = new JPanel(new BorderLayout());

    upper.add(m_connectionListPanel, BorderLayout.CENTER);

    getContentPane().setLayout(new BorderLayout());

    getContentPane().add(upper, BorderLayout.NORTH);

    // Every tab's text documents and combo boxes report to this one listener, which turns user
    // changes into a dirty form: Cancel replaces Delete and Save is enabled.
    class ComponentListener implements DocumentListener, ActionListener {

      public void changedUpdate(DocumentEvent e) {
System.out.println("ComponentListener - changedUpdate ");
        madeDirty(e);
      }

      public void insertUpdate(DocumentEvent e) {
System.out.println("ComponentListener - insertUpdate ");
        madeDirty(e);
      }

      public void removeUpdate(DocumentEvent e) {
        madeDirty(e);
      }

      /**
       * Combo box actions count only in VIEW state while browsing, and only when the DSN panel
       * reports the event source as changed; this path does not set m_edit.
       */
      public void actionPerformed(ActionEvent e) {
        if(m_formState == State.VIEW) {
          if(m_fromBrowse) {
            // if the current form is dirty enable the cancel button and the save button
            if(m_DSNJPanel.isComboboxDirty(e.getSource())) {
              m_btnDeleteCancel.setText(m_cancelLabel);
              m_btnSave.setEnabled(true);
            }
          }
        }
      }

    }

    ComponentListener myComponentListener = new ComponentListener();

    // ---------------------------------------------------------------
    // TABS definied
    // ---------------------------------------------------------------
    ConnectionUI mppJPanel = ConnectionUI.getInstance(ConnectionUI.MPP_CONNECTION, myComponentListener);
    ConnectionUI accessJPanel = ConnectionUI.getInstance(ConnectionUI.ACCESS_CONNECTION, myComponentListener);
    ConnectionUI serverJPanel = ConnectionUI.getInstance(ConnectionUI.SERVER_CONNECTION, myComponentListener);
    m_DSNJPanel = (DSNConnectionUI) ConnectionUI.getInstance(ConnectionUI.DSN_CONNECTION, myComponentListener);
    ConnectionUI sapJPanel = ConnectionUI.getInstance(ConnectionUI.SAP_CONNECTION, myComponentListener);
    ConnectionUI productionJPanel = ConnectionUI.getInstance(ConnectionUI.PRODUCTION_CONNECTION, myComponentListener);
    ConnectionUI excelJPanel = ConnectionUI.getInstance(ConnectionUI.EXCEL_CONNECTION, myComponentListener);
    ConnectionUI msp_xml_JPanel = ConnectionUI.getInstance(ConnectionUI.MSP_XML_CONNECTION, myComponentListener);

    // Each addTab is paired with an m_tabsMap entry keyed by the ConnectionInfo class that the tab
    // edits; the insertion order fixes the tab indices used by setEnableTab.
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

    m_JTabbedPane.addTab(Application.getText("DBCONNECTION_RADIO_EXCEL"), null, excelJPanel, "");
    m_tabsMap.put(ConnectionInfoExcel.class, excelJPanel);

    m_JTabbedPane.addTab(Application.getText("DBCONNECTION_RADIO_MSP_XML"), null, msp_xml_JPanel, "");
    m_tabsMap.put(ConnectionInfoMSP_XML.class, msp_xml_JPanel);

    // Registered after all tabs are added, so the automatic selection of the first tab during
    // addTab never reaches stateChangedPerformed.
    m_JTabbedPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent myEvent) {
        DBConnectionUI.this.stateChangedPerformed(myEvent);
      }
    });

    // ---------------------------------------------------------------

    // just to be safe ;-) set it explicitly
    m_JTabbedPane.setSelectedComponent(mppJPanel);

    // Row of actions on the connection itself: wizard, new, save, delete/cancel and connect.
    JPanel lower5 = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 0));

    lower5.add(m_btnWizard);
    lower5.add(m_btnNew);
    lower5.add(m_btnSave);
    lower5.add(m_btnDeleteCancel);
    lower5.add(m_btnConnect);

    // Test button, test output and close button, left-aligned.
    JPanel lower6 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

    lower6.add(m_btnTest);
    lower6.add(new JScrollPane(m_taTestResult));
    lower6.add(m_btnClose);

    JPanel lowPanel = new JPanel(new BorderLayout());

    lowPanel.add(m_JTabbedPane, BorderLayout.NORTH);
    lowPanel.add(lower5, BorderLayout.CENTER);
    lowPanel.add(lower6, BorderLayout.SOUTH);

    getContentPane().add(lowPanel, BorderLayout.CENTER);

    // Entering VIEW here refreshes the list, shows Delete with Save disabled, and disables every
    // tab when no connection exists.
    setFormState(State.VIEW);

    // kleiner Kunstgriff damit der Fokus auf dem connect button ist
    addWindowListener(new WindowAdapter() {
      // Focus is requested once the window is open, when the button is shown and can take it.
      public void windowOpened(WindowEvent windowEvent) {
        /* transfer focus to the connect button */
        m_btnConnect.requestFocus();
      }
    });

  }

  public void actionPerformed(ActionEvent e) {
if(e.getSource() instanceof JButton) {
System.out.println(((JButton)e.getSource()).getText());
}
    // Runs before every button action, whichever button was pressed.
    m_connectionListPanel.saveTableColumnIfNecessary();
    
    if(e.getSource() == m_btnWizard) {
      WizardDialog wd = new WizardDialog(this);
      // A canceled wizard leaves the form untouched; otherwise VIEW state refreshes the list and
      // buttons.
      if(wd.isCanceled()) {
        return;
      }
      setFormState(State.VIEW);
    } else if(e.getSource() == m_btnTest) {

      // An unedited stored connection is tested from the configuration and marked on success.
      // Otherwise a fresh ConnectionInfo is built from the visible tab and only tested, neither
      // saved nor marked.
      if((m_formState == State.VIEW) && (!m_edit)) {
        int index = m_connectionListPanel.getSelectedIndex();
        if(index < 0) {
          return;
        }
        ConnectionInfo cnf = m_configManager.getConnectionByIndex(index);
        if(testResult(cnf)) {
          m_configManager.markConnection(cnf);
          log.debug("Connection test succeeded");
        }
      } else {
        testResult(((ConnectionUI)m_JTabbedPane.getSelectedComponent()).components2NewConnection());
      }
    } else if(e.getSource() == m_btnClose) {
      // SAVE if Changed
      System.out.println("before saveConnectionIfDirty - close");
      // Offers to save the visible tab before the dialog is hidden and disposed.
      saveConnectionIfDirty(true, (ConnectionUI)m_JTabbedPane.getSelectedComponent());
      setVisible(false);
      dispose();
    } else if(e.getSource() == m_btnNew) {
      // Offers to save the current edits first, because entering NEW clears every tab.
      saveConnectionIfDirty(true, (ConnectionUI)m_JTabbedPane.getSelectedComponent());
      setFormState(State.NEW);
    } else if(e.getSource() == m_btnDeleteCancel) {
      // Delete only acts on a selected row in VIEW state, after confirmation. When the deleted
      // index equals sizeOfList() - 1, m_curIndex steps back by one, for example from 4 to 3, so
      // setFormState marks the neighbouring row.
      if(m_btnDeleteCancel.getText().equals(m_deleteLabel)) {
        // Delete
        int index = m_connectionListPanel.getSelectedIndex();
        if(index < 0) {
          return;
        }
        if(m_formState == State.VIEW) {
          String caption = Application.getText("DBCONNECTION_DELETE_CAPTION");
          String message = Application.getText("DBCONNECTION_DELETE_MESSAGE");
          if(JOptionPane.showConfirmDialog(this, message, caption, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            m_configManager.deleteConnection(m_configManager.getConnectionByIndex(index));
            // The main window's recent file list is rebuilt after a connection is removed.
            ApplicationWindow.getInstance().updateRecentMPPFileList();
            if(index == m_connectionListPanel.sizeOfList() - 1) {
              m_curIndex = index - 1;
            }
          }
        }
        // Returns to VIEW even when the user answered No or the state was NEW, resetting the
        // labels and the list.
        setFormState(State.VIEW);
      } else if(m_btnDeleteCancel.getText().equals(m_cancelLabel)) {
        // Cancel
        Application.getText("DBCONNECTION_CANCEL_CAPTION");
        Application.getText("DBCONNECTION_CANCEL_MESSAGE");

        // Restores the saved previous values in every tab, not only the visible one, then returns
        // to browsing.
        discardChanges();
        setFormState(State.VIEW);
      }
    } else if(e.getSource() == m_btnSave) {
      System.out.println("Save saveConnectionIfDirty start");
      // In NEW, the visible tab is saved as a new connection; in VIEW with edits, its fields are
      // written into the stored connection at the selected row.
      if(m_formState == State.NEW) {
        connectionInProgress=true;
        saveNewConnection((ConnectionUI)m_JTabbedPane.getSelectedComponent());
        connectionInProgress=false;
      }
      if((m_formState == State.VIEW) && (m_edit)) {
        saveOldConnection(m_configManager.getConnectionByIndex(m_connectionListPanel.getSelectedIndex()));
      }
      connectionInProgress=true;
      // The flag stays raised across setFormState, whose list refresh and marking may fire
      // selection events that would otherwise prompt to save again.
      setFormState(State.VIEW);
      connectionInProgress=false;
    } else if(e.getSource() == m_btnConnect) {
      // Connect saves pending edits the same way Save does. It then tests, marks, closes the
      // dialog and opens the project UI, and each step runs only if the shared result of the step
      // before it reports success.
      if(m_formState == State.NEW) {
        connectionInProgress=true;
        saveNewConnection((ConnectionUI)m_JTabbedPane.getSelectedComponent());
        connectionInProgress=false;
      }
      if((m_formState == State.VIEW) && (m_edit)) {
        saveOldConnection(m_configManager.getConnectionByIndex(m_connectionListPanel.getSelectedIndex()));
      }
      // After a successful save the previous values match the fields, so this only drops edits
      // that were not saved.
      discardChanges();
      setFormState(State.VIEW);
      // This result is whatever the last ConfigManager call left, which is the save or mark call
      // above or an earlier action when nothing was saved.
      if(ApplicationContext.getResult().isSuccess()) {
        ConfigManager.getInstance().testConnection(m_configManager.getConnectionByIndex(m_connectionListPanel.getSelectedIndex()));
        if(ApplicationContext.getResult().isSuccess()) {
          ConfigManager.getInstance().markConnection(m_configManager.getConnectionByIndex(m_connectionListPanel.getSelectedIndex()));
          if(ApplicationContext.getResult().isSuccess()) {
            log.debug("Show LoadProject from BDConnect");
            setVisible(false);
            dispose();
            ApplicationWindow.openProjectUI();
            log.debug("LoadProject loaded");
          } else {
            // Marking failed, so the shared result's message is shown and the dialog stays open.
            JOptionPane.showMessageDialog(this, ApplicationContext.getResult().getMessage());
          }
        } else {
          // The connection test failed; its message is shown and the dialog stays open.
          JOptionPane.showMessageDialog(this, ApplicationContext.getResult().getMessage());
        }
      }
     }
  } // end of actionPerformed

  /**
   * Writes the current form state to the console for tracing.
   */
  private void printDirty() {
    System.out.println("m_formState="+m_formState);
    for(int i=0; i<m_JTabbedPane.getComponentCount();i++) {
      ConnectionUI componentAt =  (ConnectionUI) m_JTabbedPane.getComponentAt(i);
    }
  }

  /**
   * Discard any changes to this connection and show the old values instead.
   */
  private void discardChanges() {
    // Each tab restores its own snapshot taken by connection2previous.
    for(int i=0; i<m_JTabbedPane.getComponentCount();i++) {
      ((ConnectionUI)m_JTabbedPane.getComponentAt(i)).previous2component();
    } // end of for ()
  }
  
  /**
   * Joins the project version names of a connection, each followed by two spaces; for versions A
   * and B the result is "A  B  ", and no versions gives "".
   */
  private static String getVersions(ConnectionInfo p_cInfo) {

    String str = "";
    
    Collection version = ProjectManager.getInstance().getVersionList(p_cInfo);
    
    Iterator it = version.iterator();
    while(it.hasNext()) {
      Version ver =  (Version) it.next();
      str += ver.getVersionName() + "  ";
    } // end of while ()    
    
    return str;
  }

  /**
   * Ignored while m_fromBrowse is false. In NEW state it only switches the labels, because saving
   * a new connection is driven by m_formState, not m_edit.
   */
  public void madeDirty(DocumentEvent e) {

    if(m_fromBrowse) {

      m_btnDeleteCancel.setText(m_cancelLabel);
      m_btnSave.setEnabled(true);
      if(m_formState == State.VIEW) {
        m_edit = true;
      }
    }
  }

  /**
   * Reset all values to their default values (empty fields)
   */
  public void reset() {
    // Clears the fields of all tabs and the test output.
    for(int i=0; i<m_JTabbedPane.getComponentCount();i++) {
      ((ConnectionUI)m_JTabbedPane.getComponentAt(i)).reset();
    } // end of for ()

    m_taTestResult.setText("");

    if(m_formState == State.VIEW) {
      System.out.println("Does this really Happen????");
    }

    // Switches the label back to Delete only when it showed Cancel; setFormState(NEW) sets Cancel
    // again right after calling this.
    if(m_btnDeleteCancel.getText().equals(m_cancelLabel)) {
      m_btnDeleteCancel.setText(m_deleteLabel);
    }
  }

  /**
   * Shows a confirm dialog with the given text and waits blocking for the response
   * @param dlgMessage text of dialog
   * @param dlgCaption title of dialog
   * @return user selection, either
   * JOptionPane.YES_OPTION, 
   * JOptionPane.NO_OPTION or
   * JOptionPane.CLOSED_OPTION
   */
  private int userAnswered(String dlgMessage, String dlgCaption) {
      // Blocks until the user answers; the dialog is the parent, so the prompt is centred on it.
      return JOptionPane.showConfirmDialog(DBConnectionUI.this, dlgMessage, dlgCaption, JOptionPane.YES_NO_OPTION );
  } // end of userAnswered ()
  
  /**
   * Does nothing unless the given tab is dirty. In VIEW the edits go into the connection at the
   * list's previous index, which is the row shown before the selection moved. In NEW they are
   * saved as a new connection. withmessage decides whether the user is asked first.
   */
  private void saveConnectionIfDirty(boolean withmessage, ConnectionUI connection) {

    System.out.println("saveConnectionIfDirty - start");
    printDirty();
    String dlgCaption = Application.getText("DBCONNECTION_SAVE_CONFIRMATION_CAPTION");
    String dlgMessage = Application.getText("DBCONNECTION_SAVE_CHANGES_MESSAGE");

    if(connection.isDirty()) {
      log.debug("inside save view="+(m_formState == State.VIEW));
      if(m_formState == State.VIEW) {
        System.out.println("--------------view dirty and new withmessage="+withmessage);


        boolean haveToSave = true;
        // The previous index is recorded by showDetails; -1 means no stored connection was shown,
        // so there is nothing to overwrite.
        int index = m_connectionListPanel.getPrevIndex();
        if(index <=-1) {
          haveToSave = false;
        }

        if(withmessage) {
         // JOptionPane.YES_OPTION and OK_OPTION are both 0, so answering Yes counts as consent
         // here.
         if( userAnswered(dlgMessage, dlgCaption)!=JOptionPane.OK_OPTION) {
           haveToSave = false;
         }
        }
        ConnectionUI myConnectionUI = (ConnectionUI)m_JTabbedPane.getSelectedComponent();
        if(haveToSave) {
          log.debug("Before mssql casting");
          ConnectionInfo con=m_configManager.getConnectionByIndex(index);

          saveOldConnection(con);
          if(ApplicationContext.getResult().isSuccess()) {
            // On success the saved values become the new snapshot; on failure both the fields and
            // the connection are rolled back from the old snapshot.
            myConnectionUI.connection2previous(con);
          } else {
            myConnectionUI.previous2component();
            myConnectionUI.previous2connection(con);
          }
          // Saving deletes and re-adds the connection, so its position is looked up again for
          // marking.
          m_curIndex = m_configManager.getIndexOfConnection(con);
        } else {
          // The user declined, so the fields revert to the last saved values.
          myConnectionUI.previous2component();
        }
        setFormState(State.VIEW);
      } else if(m_formState == State.NEW) {
        System.out.println("--------------NEW dirty and new withmessage="+withmessage);

        // Declining keeps the form in NEW with its edits; otherwise the given tab is saved as a
        // new connection.
        if(withmessage && userAnswered(dlgMessage, dlgCaption) != JOptionPane.OK_OPTION) {
          m_formState = State.NEW;
        } else {
          saveNewConnection(connection);
        }
      }

      log.debug("current index = "+m_curIndex);
    } // end of if
    printDirty();
    System.out.println("saveConnectionIfDirty - finish");
  }

  /**
   * Builds a new ConnectionInfo from the tab and saves it. On success it takes a snapshot, moves
   * m_curIndex to the new entry and returns to VIEW. Marking runs in any case, and the return
   * value reads the shared result after marking.
   */
  private boolean saveNewConnection(ConnectionUI connectionUI) {
    ConnectionInfo connection = connectionUI.components2NewConnection();

    ConfigManager.getInstance().saveConnection(connection);
    if(ApplicationContext.getResult().isSuccess()) {
      connectionUI.connection2previous(connection);
      connectionUI.finishSavingConnection();
      m_curIndex = m_configManager.getIndexOfConnection(connection);
      setFormState(State.VIEW);
    }
    m_configManager.markConnection(connection);

    return (ApplicationContext.getResult().isSuccess());
  }

  /**
   * This method will save all changes into the given ConnectionInfo.
   * @param connection the ConnectionInfo to modify
   * @return true on success, false on failure
   */
  private boolean saveOldConnection(ConnectionInfo connection) {
    // Make sure to update the correct connection, which means to delete an existing
    // matching connection first (if it exists!)
    ConnectionInfo exist = m_configManager.getExistingConnection(connection);

    // A stored connection matching this one is removed first, and the removed object gets id -1
    // before the edited connection is saved.
    if(exist!=null) {
      m_configManager.deleteConnection(exist);
      exist.setId(-1);
    }

    ConnectionUI myConnectionUI = (ConnectionUI)m_JTabbedPane.getSelectedComponent();

    // Fields of the visible tab, not of a tab chosen by connection type, are copied into the
    // connection.
    myConnectionUI.components2ExistingConnection(connection);
    m_configManager.saveConnection(connection);
    if(ApplicationContext.getResult().isSuccess()) {
      myConnectionUI.connection2previous(connection);
    }

    // Runs whether or not the save succeeded, as does the marking below.
    myConnectionUI.finishSavingConnection();

    m_configManager.markConnection(connection);

    return ApplicationContext.getResult().isSuccess();
  }

  public void setCurrentIndex(int index) {
    m_curIndex = index;
  }

  /**
   * VIEW clears m_edit, marks m_curIndex, refreshes the list, shows Delete and disables Save; an
   * empty list also disables Delete and every tab. NEW enables every tab, clears the fields, shows
   * Cancel, enables Save and unmarks the list.
   */
  public void setFormState(State value) {
    m_formState = value;
    if(m_formState.equals(State.VIEW)) {
      m_edit = false;

      m_connectionListPanel.setMarkedIndex(m_curIndex);
      m_connectionListPanel.refresh();

      m_btnDeleteCancel.setText(m_deleteLabel);
      m_btnSave.setEnabled(false);

      if(m_connectionListPanel.sizeOfList() == 0) {
        m_btnDeleteCancel.setEnabled(false);
        setEnableAllAllowedTabs(false);
      } else {
        m_btnDeleteCancel.setEnabled(true);
      }

    } else if(m_formState.equals(State.NEW)) {
      setEnableAllAllowedTabs(true);

      reset();

      m_btnDeleteCancel.setText(m_cancelLabel);
      m_btnDeleteCancel.setEnabled(true);
      m_btnSave.setEnabled(true);
      m_connectionListPanel.setMarkedIndex(-1);
System.out.println("test m test");
    }
  }

  /**
   * Every tab is currently allowed, so this delegates directly.
   */
  private void setEnableAllAllowedTabs(boolean value) {
    setEnableAllTabs(value);
  }

  /**
   * Both the tab header and the panel's own controls follow the flag, so a disabled tab can be
   * neither chosen nor edited.
   */
  private void setEnableTab(int index, boolean state) {
    m_JTabbedPane.setEnabledAt(index, state );
    ((ConnectionUI)m_JTabbedPane.getComponentAt(index)).enableUI(state);
  }

  private void setEnableAllTabs(boolean value) {
    for(int i=0; i<m_JTabbedPane.getComponentCount();i++) {
      setEnableTab(i, value);
    }
  }

  /**
   * Only the tab matching the connection's class stays enabled. Fields are filled first and the
   * snapshot is taken after, so discardChanges restores exactly what was loaded.
   */
  private void showDetails(ConnectionInfo p_conInfo) {

    // prepare tab
    setEnableAllAllowedTabs(false);

    ConnectionUI myConnectionUI = (ConnectionUI) m_tabsMap.get(p_conInfo.getClass());

    int index = m_JTabbedPane.indexOfComponent(myConnectionUI);
    setEnableTab(index, true);

    m_JTabbedPane.setSelectedComponent(myConnectionUI);

    myConnectionUI.connection2components(p_conInfo);
    myConnectionUI.connection2previous(p_conInfo);

  }

  /**
   * Shows the test message. On success, non-SAP connections also get either their version list or,
   * when there are no versions, an invalid project database note. getVersions runs twice when
   * versions exist.
   */
  private boolean testResult(ConnectionInfo p_cinfo) {

    String result = "";
    m_configManager.testConnection(p_cinfo);
    result += ApplicationContext.getResult().getMessage();
    if(ApplicationContext.getResult().isSuccess()) {

      if(p_cinfo instanceof ConnectionInfoSAP) {
        m_taTestResult.setText(result);
      } else if(getVersions(p_cinfo).equals("")) {
        m_taTestResult.setText(result + "\n"+
            Application.getText("DBCONNECTION_INVALID_PROJECT_DATABASE"));
      } else {
        m_taTestResult.setText(
            result + "\n" +
            Application.getText("DBCONNECTION_VERSION_AVIALABLE_MESSAGE") + " : " + getVersions(p_cinfo));
      }

      log.debug("Connection test succeeded");

      return true;
    } else {
      m_taTestResult.setText(result);

      log.debug("Connection test failed");
      return false;
    }
  }

  /**
   * Picking a row while in NEW state leaves NEW without a save prompt. In VIEW it first offers to
   * save edits to the previously shown row and then loads the picked one.
   */
  public void valueChanged(ListSelectionEvent e) {

    // selecting a list entry while a new connection is being edited switches back to view mode
    if(m_formState.equals(State.NEW) && ((DefaultListSelectionModel)e.getSource()).getMinSelectionIndex()!=-1) {

      System.out.println("valueChanged ----------------------------="+m_formState+" "+((DefaultListSelectionModel)e.getSource()).getMinSelectionIndex()+" "+((ConnectionUI)m_JTabbedPane.getSelectedComponent()).isDirty());

      // The highest selected index becomes current, so a multi-row selection shows its last row.
      m_formState = State.VIEW;
      m_edit = false;

      m_curIndex = ((DefaultListSelectionModel)e.getSource()).getMaxSelectionIndex();
      showDetails();

    } else {
      // A marked index of -1, as set on entering NEW, makes the list selection leave the form
      // unchanged.
      if(m_connectionListPanel.getMarkedIndex() != -1) {
        // Cleared before the save prompt, because a rejected save restores fields and would
        // otherwise count as a new edit.
        m_fromBrowse = false;
        m_curIndex = ((DefaultListSelectionModel)e.getSource()).getMaxSelectionIndex();

        // only ask to save if no saving is in progress
        if(!connectionInProgress) {
          saveConnectionIfDirty(true, (ConnectionUI)m_JTabbedPane.getSelectedComponent());
        }
        showDetails();
      }
    } // end of else
  }

  /**
   * Loads the connection at m_curIndex with m_fromBrowse cleared, so the filling is not seen as an
   * edit. It records that index as the list's previous index for later saves, then resets the
   * buttons to the VIEW layout.
   */
  private void showDetails() {

    m_fromBrowse = false;

    // With -1 no details are loaded; only the list selection is updated.
    if(m_curIndex > -1) {
      showDetails(m_configManager.getConnectionByIndex(m_curIndex));

      m_connectionListPanel.setPrevIndex(m_curIndex);
    }

    m_connectionListPanel.selectItem(m_curIndex);

    m_fromBrowse = true;

    m_formState = State.VIEW;
    m_edit = false;

    m_btnDeleteCancel.setText(m_deleteLabel);
    m_btnSave.setEnabled(false);
    m_btnDeleteCancel.setEnabled(true);
  }

  /**
   * This will be called, when the TabbedPane is being switched. While a new connection is being
   * edited, the previously selected tab is offered for saving if it is dirty, and the new tab is enabled.
   * @param myEvent the change event fired by the TabbedPane
   */
  private void stateChangedPerformed(ChangeEvent myEvent) {
    // The old selection is kept before it is replaced, because the save offer concerns the tab
    // being left.
    ConnectionUI myConnectionUI = (ConnectionUI)((JTabbedPane)myEvent.getSource()).getSelectedComponent();
    ConnectionUI oldSelection = selectedConnectionUI;
    selectedConnectionUI = myConnectionUI;
    
    // Only in NEW state does a tab switch offer to save the abandoned tab and enable the new one;
    // in VIEW it only records the selection.
    if(m_formState == State.NEW) {
System.out.println("before saveConnectionIfDirty - stateChangedPerformed");
      if(oldSelection!=null && oldSelection.isDirty()) {
        saveConnectionIfDirty(true, oldSelection);
      }
      myConnectionUI.enableUI(true);
    }
  } // end of stateChangedPerformed ()

}
