/*
 * Modal dialog that lets the user load an SAP project from the marked connection. It fills two
 * tables, one of project definitions and one of networks. Each table has a blank placeholder first
 * row and holds the SimpleSapProject object itself in column 0. Four radio buttons choose the load
 * type and decide which table is enabled. Load resolves the selected rows into one
 * SimpleSapProject, asks the ProjectManager for its projects, closes the dialog and hands them to
 * ApplicationController.showProject. The connection button instead closes the dialog and opens the
 * database connection dialog, but only if the licence allows database access.
 */
package de.belreto.pow.project.sap.ui;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.action.ApplicationController;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.dialog.verbindungsmanager.DBConnectionUI;
import de.belreto.pow.project.ProjectManager;
import de.belreto.pow.project.model.SimpleSapProject;
import de.belreto.pow.util.ScrolledJTable;
import de.belreto.pow.util.UiUtil;
import de.belreto.pow.util.license.LicenseManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Category;

public class SapProjectUI extends JDialog implements ActionListener {

  private static final int VALUE_COLUMN = 0;

  static org.apache.log4j.Category log = Category.getInstance(SapProjectUI.class.getName());

  /**
   * Field initializers run before the constructor body, so all three buttons already have this
   * dialog as their listener when the layout is built.
   */
  private JButton m_btnDBConnection =
      makeButton("LOADPROJECTUI_BUTTON_DBCONNECTION", 160, 22, this); // $NON-NLS-1$
  private JButton m_btnLoad = makeButton("LOADPROJECTUI_BUTTON_LOAD", 98, 22, this); // $NON-NLS-1$
  private JButton m_btnClose = makeButton("LOADPROJECTUI_BUTTON_CLOSE", 98, 22, this); // $NON-NLS-1$

  private JRadioButton m_optionNetwork;
  private JRadioButton m_optionProjActivities;
  private JRadioButton m_optionProjWbs;
  private JRadioButton m_optionProjWbsActvities;

  private ScrolledJTable m_ProjectDefinitionList;
  private ScrolledJTable m_NetworkList;

  public SapProjectUI(Frame frame, boolean modal) {
    super(frame, "SAP Projects", modal); // $NON-NLS-1$

    final ItemListener optionChanger =
        new ItemListener() {
          public void itemStateChanged(ItemEvent event) {
            changeOptions(event);
          }
        };

    ButtonGroup myGroup = new ButtonGroup();
    // The network option starts selected, and the item listener is attached only after the button
    // exists, so no change event fires for this initial state.
    m_optionNetwork = makeJRadioButton("LOADPROJECTUI_RADIO_NETWORK", true, myGroup, optionChanger);
    m_optionProjActivities =
        makeJRadioButton("LOADPROJECTUI_RADIO_ACTIVITIES", false, myGroup, optionChanger);
    m_optionProjWbs = makeJRadioButton("LOADPROJECTUI_RADIO_WBS", false, myGroup, optionChanger);
    m_optionProjWbsActvities =
        makeJRadioButton("LOADPROJECTUI_RADIO_WBS_ACTIVITIES", false, myGroup, optionChanger);

    m_ProjectDefinitionList = createAndFillProjectDefinitionList();
    m_NetworkList = createAndFillNetworkList();

    JPanel optionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    optionPanel.add(m_optionNetwork);
    optionPanel.add(m_optionProjActivities);
    optionPanel.add(m_optionProjWbs);
    optionPanel.add(m_optionProjWbsActvities);

    JPanel tablesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    tablesPanel.add(m_ProjectDefinitionList);
    tablesPanel.add(m_NetworkList);

    JPanel bottomButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
    bottomButtons.add(m_btnLoad);
    bottomButtons.add(m_btnDBConnection);
    bottomButtons.add(m_btnClose);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(optionPanel, BorderLayout.NORTH);
    getContentPane().add(tablesPanel, BorderLayout.CENTER);
    getContentPane().add(bottomButtons, BorderLayout.SOUTH);

    m_btnLoad.setSelected(true);
    // Matches the table states to the preselected network option, since changeOptions is not
    // called at startup.
    m_ProjectDefinitionList.setEnabled(false);
  }

  /**
   * Does not check whether the event is a selection or a deselection, so one click can deliver two
   * events and the last one sets the final state. Only the network button enables the network
   * table; every other button, including one being deselected, enables the project definition
   * table.
   */
  protected void changeOptions(ItemEvent event) {
    if (event.getItem() == m_optionNetwork) {
      System.out.println("enablr Network");
      m_ProjectDefinitionList.setEnabled(false);
      m_NetworkList.setEnabled(true);
    } else {
      System.out.println("enablr Projdef");
      m_ProjectDefinitionList.setEnabled(true);
      m_NetworkList.setEnabled(false);
    }
  }

  private SimpleSapProject.Type getSelectedType() {
    if (m_optionNetwork.isSelected()) {
      return SimpleSapProject.Type.NETWORK;
    } else if (m_optionProjActivities.isSelected()) {
      return SimpleSapProject.Type.PROJECT_DEFINITION_ACTIVITIES;
    } else if (m_optionProjWbs.isSelected()) {
      return SimpleSapProject.Type.PROJECT_DEFINITION_WBS;
    } else if (m_optionProjWbsActvities.isSelected()) {
      return SimpleSapProject.Type.PROJECT_DEFINITION_WBS_ACTIVITIES;
    } else {
      // Reached only when no option is selected; it falls back to the same type as the activities
      // option.
      return SimpleSapProject.Type.PROJECT_DEFINITION_ACTIVITIES;
    }
  }

  private JRadioButton makeJRadioButton(
      String TextId, boolean selected, ButtonGroup myGroup, ItemListener optionChanger) {

    JRadioButton myRadio = new JRadioButton(Application.getText(TextId), selected);
    myGroup.add(myRadio);
    myRadio.addItemListener(optionChanger);
    return myRadio;
  }

  /**
   * If loading fails, the exception is only logged at debug level and the empty list is kept, so
   * the table shows just the placeholder row.
   */
  private ScrolledJTable createAndFillProjectDefinitionList() {
    ConnectionInfo markedConnection = ConfigManager.getInstance().getMarkedConnection();
    ProjectManager projectManager = ProjectManager.getInstance();
    Object myList[][] = null;

    Collection projectDefinitionList = new ArrayList();
    try {
      projectDefinitionList =
          projectManager.getProjectDefinitionList(
              projectManager.getVersionList(markedConnection), markedConnection);
    } catch (Exception e) {
      log.debug("Exception occured in loading Project Definition List" + e.getMessage());
    }

    // Size n+1 because row 0 is the placeholder. Its column 0 is a string of spaces, which doLoad
    // reads as nothing selected; rows 1 to n hold the project object and its name.
    myList = new Object[projectDefinitionList.size() + 1][2];
    int i = 0;
    myList[i][VALUE_COLUMN] = "                  ";

    for (Iterator projectDefinitionIterator = projectDefinitionList.iterator();
        projectDefinitionIterator.hasNext(); ) {
      i++;
      SimpleSapProject mySapProject = (SimpleSapProject) projectDefinitionIterator.next();
      myList[i][0] = mySapProject;
      myList[i][1] = mySapProject.getName();
    }

    ScrolledJTable myTable =
        new ScrolledJTable(
            new BorderLayout(),
            new String[] {
              Application.getText("LOAD_SAP_PROJECT_UI_LABEL_PROJECT_DEFINITION"),
              Application.getText("LOAD_SAP_PROJECT_UI_LABEL_DESCRIPTION")
            },
            myList,
            new int[] {100, 380},
            new Dimension(500, 500));

    return (myTable);
  }

  /**
   * Same layout as the project definition table but filled from getProjectList; every element is
   * cast to SimpleSapProject, so any other element type fails here with a ClassCastException.
   */
  private ScrolledJTable createAndFillNetworkList() {
    ConnectionInfo markedConnection = ConfigManager.getInstance().getMarkedConnection();
    ProjectManager projectManager = ProjectManager.getInstance();
    Object myList[][] = null;

    Collection projectDefinitionList = new ArrayList();
    try {
      projectDefinitionList =
          projectManager.getProjectList(
              projectManager.getVersionList(markedConnection), markedConnection);
    } catch (Exception e) {
      log.debug("Exception occured in loading Resource List" + e.getMessage());
    }

    myList = new Object[projectDefinitionList.size() + 1][2];
    int i = 0;
    // The String placeholder is what doLoad's instanceof String test relies on; a real entry must
    // never be a String.
    myList[i][VALUE_COLUMN] = "                  ";

    for (Iterator projectDefinitionIterator = projectDefinitionList.iterator();
        projectDefinitionIterator.hasNext(); ) {
      i++;
      SimpleSapProject mySapProject = (SimpleSapProject) projectDefinitionIterator.next();
      myList[i][0] = mySapProject;
      myList[i][1] = mySapProject.getName();
    }

    ScrolledJTable myTable =
        new ScrolledJTable(
            new BorderLayout(),
            new String[] {
              Application.getText("LOAD_SAP_PROJECT_UI_LABEL_NETWORK"),
              Application.getText("LOAD_SAP_PROJECT_UI_LABEL_SHORT_TEXT")
            },
            myList,
            new int[] {100, 380},
            new Dimension(500, 500));

    return (myTable);
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == m_btnDBConnection) {
      // The connection dialog opens only after this dialog is hidden and disposed; without
      // database access, only the licence message is shown and this dialog stays open.
      if (LicenseManager.canAccessDatabase()) {
        this.setVisible(false);
        dispose();
        UiUtil.open(DBConnectionUI.class, ApplicationWindow.getInstance().getFrame());
      } else {
        LicenseManager.showMessageNotAvailableInThisVersion();
      }
    } else if (e.getSource() == m_btnLoad) {
      doLoad();
    } else if (e.getSource() == m_btnClose) {
      this.setVisible(false);
      dispose();
    }
  }

  private void doLoad() {
    boolean giveErrorMessage = false;
    log.debug("After pressing e.getSource() == m_btnLoad Memory Free = " + Runtime.getRuntime().freeMemory());
    // A row counts as selected when its column 0 holds a project object rather than the
    // placeholder String.
    boolean networkSelected = !(m_NetworkList.getSelectedValueOfColumn(0) instanceof String);
    boolean projectSelected =
        !(m_ProjectDefinitionList.getSelectedValueOfColumn(0) instanceof String);

    if ((!networkSelected) && (!projectSelected)) {
      JOptionPane.showMessageDialog(
          this,
          Application.getText("LOADPROJECTUI_SAP_MSG_NOTHING_SELECTED"),
          Application.getText("LOADPROJECTUI_SAP_MSG"),
          JOptionPane.ERROR_MESSAGE);
    } else {
      SimpleSapProject.Type type = getSelectedType();

      boolean selectProject;

      // Network wins only when the network type is chosen and both tables have a row selected.
      // Examples: type WBS with both selected loads the project definition. Type NETWORK with both
      // selected loads the network. Type WBS with only a network selected loads the network, and
      // the chosen type is ignored.
      if (projectSelected) {
        if ((type == SimpleSapProject.Type.NETWORK) && networkSelected) {
          selectProject = false;
        } else {
          selectProject = true;
        }
      } else {
        selectProject = false;
      }

      Collection projects;

      if (selectProject) {
        SimpleSapProject myProjectDefinition =
            (SimpleSapProject) m_ProjectDefinitionList.getSelectedValueOfColumn(0);

        // Changes the type of the object stored in the table cell, so a later load of the same row
        // starts from that type. With the network type and only a definition selected, the
        // definition keeps its current type.
        if (type != SimpleSapProject.Type.NETWORK) {
          myProjectDefinition.setType(type);
        }

        projects =
            ProjectManager.getInstance()
                .getProject(myProjectDefinition, ConfigManager.getInstance().getMarkedConnection());
      } else {
        SimpleSapProject myNetwork =
            (SimpleSapProject) m_NetworkList.getSelectedValueOfColumn(VALUE_COLUMN);

        projects =
            ProjectManager.getInstance()
                .getProject(myNetwork, ConfigManager.getInstance().getMarkedConnection());
      }

      // The dialog is closed before the projects are shown.
      setVisible(false);
      dispose();
      ApplicationController.showProject(projects);
    }
  }

  /**
   * Sets only the preferred size, so the final size still depends on the panel's layout.
   */
  private JButton makeButton(final String TextId, int width, int height, ActionListener actionListener) {
    JButton myButton = new JButton(Application.getText(TextId));
    myButton.setPreferredSize(new Dimension(width, height));
    myButton.addActionListener(actionListener);
    return (myButton);
  }
}
