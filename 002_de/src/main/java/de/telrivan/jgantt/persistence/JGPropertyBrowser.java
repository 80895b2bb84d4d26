/*
 * Shows a JGantt's persistent properties in a Swing dialog. A tree on the left lists the
 * properties of the gantt and of its parts. Selecting a node writes that property or object to the
 * working file Dialog.xml and shows the file in a text pane, with attribute values and element
 * text in bold. addProperties builds the tree recursively and stores each container's child
 * property set in propertiesCache under its full dotted name, and showSelection later reads that
 * cache to find the selected property. With editing enabled, Apply writes the pane text back to
 * Dialog.xml and sets the parsed property on the gantt. Other buttons load and save whole property
 * files, jump to main nodes, restrict the tree to certain property types and open HTML help.
 */
package de.telrivan.jgantt.persistence;

import de.telrivan.bean.appdata.NeAppData;
import de.telrivan.bean.appdata.NeEntitySet;
import de.telrivan.bean.calendar.NeCalendar;
import de.telrivan.bean.ganttgraph.NeLayerDefinition;
import de.telrivan.bean.groupvalueupdater.NeGroupValueUpdater;
import de.telrivan.bean.histogram.NeAbstractCurve;
import de.telrivan.bean.histogram.NeLineCurve;
import de.telrivan.bean.histogram.NeStepCurve;
import de.telrivan.bean.scheduler.NeScheduler;
import de.telrivan.common.beanbase.NeAnnotation;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.intface.NeICurve;
import de.telrivan.common.intface.NeILabelAttachment;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePProperties;
import de.telrivan.common.persistence.NePProperty;
import de.telrivan.common.persistence.NePPropertyPath;
import de.telrivan.common.persistence.NePTools;
import de.telrivan.jgantt.JGGanttGraphWrapper;
import de.telrivan.jgantt.JGHistogramWrapper;
import de.telrivan.jgantt.JGPersistenceManagerWrapper;
import de.telrivan.jgantt.JGTable;
import de.telrivan.jgantt.JGantt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Needs the gantt's persistence manager to be a JGPersistenceManagerWrapper, because the
 * constructor casts it. That wrapper writes and reads Dialog.xml and the property files, and
 * supplies the documentation and web browser paths.
 */
public class JGPropertyBrowser extends JDialog {
  static ResourceBundle resources = ResourceBundle.getBundle("de.telrivan.jgantt.persistence.JGPropertyBrowserRes");
  /**
   * Target ids handed to GotoActionListener; each one picks which remembered tree node a goto
   * button scrolls to.
   */
  private static int APP_DATA = 0, CALENDAR = 1, GANTT_GRAPH = 2, GROUP_VALUE_UPDATER = 3, HISTOGRAM = 4, INTERACTION = 5,
    LAYER_DEFINITIONS = 6, ROW_DEFINITIONS = 7, SCHEDULER = 8, TABLE = 9, TIMESCALE = 10;
  private JGantt gantt;
  JTree tree;
  JTextPane textPane;
  private StyledDocument document;
  private JScrollPane treeScrollPane;
  /**
   * Top-level property set, read once in the constructor; initTree and every rebuildTree fill the
   * tree from this same object.
   */
  NePProperties properties;
  /**
   * Key is a container property's full dotted name (getNameFromJGantt), value is the child
   * property set it was expanded with. Entries are overwritten by key on each rebuild and never
   * removed.
   */
  HashMap<String, NePProperties> propertiesCache = new HashMap<>();
  MutableAttributeSet boldAttributes, redAttributes, greenAttributes;
  private JPanel northPanel = new JPanel(), topPanel = new JPanel(), centerPanel = new JPanel(),
    buttonsPanel = new JPanel(), loadPanel = new JPanel(), gotoPanel = new JPanel(), filterPanel = new JPanel();
  JButton loadPropertiesButton = new JButton(resources.getString("LoadPropertiesFrom"));
  JButton helpButton = new JButton(resources.getString("HelpForProperty")),
          helpAllButton = new JButton(resources.getString("HelpForAllClasses"));
  JButton webBrowserButton = new JButton("WebBrowserPath...");
  JCheckBox editingCheckBox = new JCheckBox(resources.getString("EditingEnabled"));
  JButton applyButton = new JButton(resources.getString("Apply")), 
      saveButton = new JButton(resources.getString("SavePropertiesTo"));
  JButton appDataButton = new JButton("AppData"), calendarButton = new JButton("Calendar"), ganttGraphButton = new JButton("GanttGraph"),
    groupValueUpdaterButton = new JButton("GroupValueUpdater"), histogramButton = new JButton("Histogram"), interactionButton = new JButton("Interaction*"),
    layerDefinitionsButton = new JButton("LayerDefinitions"), rowDefinitionsButton = new JButton("RowDefinitions"), schedulerButton = new JButton("Scheduler"),
    tableButton = new JButton("Table"), timescaleButton = new JButton("Timescale*");
  JButton anyTypeButton = new JButton(resources.getString("AnyType")), colorSchemeButton = new JButton("ColorScheme"),
    dateFormatButton = new JButton("DateFormat"), decimalFormatButton = new JButton("DecimalFormat"),
    fontButton = new JButton("Font"), profileButton = new JButton("Profile");
  JLabel spacerLabel1 = new JLabel(), spacerLabel2 = new JLabel(), spacerLabel3 = new JLabel();
  JScrollPane textScrollPane = new JScrollPane();
  /**
   * rootNode and jgNode head every tree path. addProperties reassigns the other fields when it
   * creates the matching container or leaf node, and GotoActionListener builds its paths from
   * them.
   */
  DefaultMutableTreeNode rootNode, jgNode, appDataNode, calendarNode, tableContentsNode, curvesNode, ganttGraphNode, groupValueUpdaterNode,
    histogramNode, interactionNode, layerDefinitionsNode, linkDefinitionsNode, profilesNode, rowDefinitionsNode, schedulerNode,
    tableNode, timescaleNode;
  FileFilter xmlFilter = null, exeFilter = null;
  /**
   * Text editing needs both: the switch comes from the persistence manager, the other value from
   * the check box.
   */
  boolean editingSwitchEnabled = false, editingEnabled = false;
  /**
   * Set by showSelection for the selected node. A null helpDir means the node has no help page,
   * and openHelp then does nothing.
   */
  String helpDir = null, helpFile = null;
  /**
   * openHelp uses the getter method of this property as the anchor inside the help page.
   */
  NePProperty selectedProperty;
  /**
   * Null means every dialog property is shown; otherwise addProperties keeps only properties the
   * filter accepts.
   */
  NeIPropertyFilter propertyFilter = null;
  /**
   * Character index shared by appendLine and matchAttribute while one tag line is colourized.
   */
  int parsePosition = 0;
  private JGPersistenceManagerWrapper persistenceManager = null;
  /**
   * Static and false by default. While it is false, each matching branch in showSelection returns
   * after its display and the loops in this class run to completion.
   */
  public static boolean controlFlag;

  /**
   * Decides, for each property and its full path, whether the property and its whole subtree enter
   * the tree.
   */
  private interface NeIPropertyFilter {
    public boolean apply (NePProperty property, NePPropertyPath path);
  }

  /**
   * Builds the tree first, then the text pane, the three button rows and the text styles. The last
   * step is updateEditing, which needs applyButton, textPane and editingCheckBox to exist already.
   */
  public JGPropertyBrowser(JGantt gantt) {
    super();
    this.gantt = gantt;
    // The cast fails with ClassCastException unless the gantt's persistence manager is a
    // JGPersistenceManagerWrapper.
    persistenceManager = (JGPersistenceManagerWrapper) gantt.getPersistenceManager();
    editingSwitchEnabled = persistenceManager.isEditingSwitchInPropertyBrowserEnabled();
    setLayout(new BorderLayout(5,5));
    northPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
    topPanel.setLayout(new BorderLayout(5,0));
    add(northPanel, BorderLayout.NORTH);
    northPanel.add(topPanel);
    setTitle("VARCHART JGantt Property Browser");
    // Must be set before initTree, because addProperties reads this field while building the first
    // tree.
    properties = gantt.getProperties();
    initTree();
    // Replaces the tree's first registered key listener with one that reacts only to typed
    // characters.
    tree.removeKeyListener(tree.getKeyListeners()[0]);
    tree.addKeyListener(new KeyListener() {
      public void keyTyped(KeyEvent event) {
        // A bare 'h' opens help for the current selection. Alt, Shift or Ctrl combinations are
        // ignored.
        if (event.getKeyChar() == 'h' && !event.isAltDown() && !event.isShiftDown() && !event.isControlDown()) {
          openHelp();
        }
      }
      public void keyPressed(KeyEvent event) {}
      public void keyReleased(KeyEvent event) {}
    });
    textPane = new JTextPane();
    textPane.setBackground(new Color(180,202,255));
    textPane.setPreferredSize(new Dimension(910, 550));
    textPane.setFont(textPane.getFont().deriveFont(14.f));
    document = textPane.getStyledDocument();
    textScrollPane.setViewportView(textPane);
    topPanel.add(textScrollPane, BorderLayout.CENTER);
    // Accepts directories so the chooser can still navigate, plus files whose extension is "xml"
    // in any letter case.
    xmlFilter = new FileFilter() {
      @Override public boolean accept(File f) {
        if (f.isDirectory()) {
          return true;
        }
        String ext = getExtension(f);
        if (ext != null) {
          return (ext.equalsIgnoreCase("xml"));
        }
        return false;
      }
      @Override public String getDescription() {
        return "XML - Files";
      }
    };
    // Same rule as xmlFilter, for picking a browser executable by its "exe" extension.
    exeFilter = new FileFilter() {
      @Override public boolean accept(File f) {
        if (f.isDirectory()) {
          return true;
        }
        String ext = getExtension(f);
        if (ext != null) {
          return (ext.equalsIgnoreCase("exe"));
        }
        return false;
      }
      @Override public String getDescription() {
        return "exe - Files";
      }
    };
    centerPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
    // Three rows stacked vertically: load/help/edit/save, go to property, and type filter.
    buttonsPanel.setLayout(new GridLayout(3, 1, 0, 2));
    buttonsPanel.setPreferredSize(new Dimension(1249, 225));
    centerPanel.add(buttonsPanel);
    add(centerPanel, BorderLayout.CENTER);
    loadPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 1));
    loadPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("LoadHelpEditAndSave")));
    buttonsPanel.add(loadPanel);
    gotoPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
    gotoPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("GoToProperty")));
    buttonsPanel.add(gotoPanel);
    filterPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
    filterPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("ShowOnlyPropertiesOfType")));
    buttonsPanel.add(filterPanel);
    // Load/Help/Edit/Save Panel //
    loadPanel.add(loadPropertiesButton);
    loadPropertiesButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The chooser starts in the process's working directory.
        JFileChooser fc = new JFileChooser(new File("."));
        fc.addChoosableFileFilter(xmlFilter);
        int returnVal = fc.showOpenDialog(JGPropertyBrowser.this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
          String fileName = fc.getSelectedFile().getPath();
          // The tree is rebuilt after reading so its nodes and cached child sets come from the
          // newly loaded state.
          persistenceManager.readPropertiesFromFile(fileName);
          rebuildTree();
        }
      }
    });
    loadPanel.add(helpButton);
    // Enabled only when a documentation path exists. The click also needs helpDir, which only a
    // node with a help page sets.
    helpButton.setEnabled(persistenceManager.getDocPath() != null);
    helpButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (helpDir != null) {
          openHelp();
        }
      }
    });
    loadPanel.add(helpAllButton);
    // Help for all classes opens index.html in the external browser, so both paths are required.
    helpAllButton.setEnabled(persistenceManager.getDocPath() != null && persistenceManager.getWebBrowserPath() != null);
    helpAllButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        openIndex();
      }
    });
    loadPanel.add(webBrowserButton);
    webBrowserButton.setEnabled(persistenceManager.getDocPath() != null);
    webBrowserButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String webBrowserPath = persistenceManager.getWebBrowserPath();
        // Starts at the current browser path if there is one, otherwise in the working directory.
        JFileChooser fc = new JFileChooser(new File((webBrowserPath == null) ? "." : webBrowserPath));
        fc.addChoosableFileFilter(exeFilter);
        int returnVal = fc.showOpenDialog(JGPropertyBrowser.this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
          String fileName = fc.getSelectedFile().getPath();
          persistenceManager.setWebBrowserPath(fileName);
          // Choosing a browser may be the last requirement for help-for-all, so its enabled state
          // is checked again.
          helpAllButton.setEnabled(persistenceManager.getDocPath() != null && persistenceManager.getWebBrowserPath() != null);
        }
      }
    });
    spacerLabel1.setPreferredSize(new Dimension(58, 30));
    loadPanel.add(spacerLabel1);
    loadPanel.add(editingCheckBox);
    editingCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // updateEditing(true) ignores the shown property's read-only flag. Until the next
        // selection checks that flag again, only the switch and the check box decide.
        editingEnabled = editingCheckBox.isSelected();
        updateEditing(true);
      }
    });
    loadPanel.add(applyButton);
    applyButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Order matters: the edited pane text must be in Dialog.xml before applyDialogFile reads
        // the property back from it.
        saveTextTo("Dialog.xml");
        applyDialogFile();
      }
    });
    spacerLabel2.setPreferredSize(new Dimension(60, 30));
    loadPanel.add(spacerLabel2);
    loadPanel.add(saveButton);
    saveButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JFileChooser fc = new JFileChooser(new File("."));
        fc.addChoosableFileFilter(xmlFilter);
        int returnVal = fc.showSaveDialog(JGPropertyBrowser.this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
          String fileName = fc.getSelectedFile().getPath();
          try {
            // Writes the whole gantt to the chosen file. Any failure is printed to standard output
            // and the dialog stays open.
            persistenceManager.writeToFile(fileName, gantt);
          } catch (Exception ex) {
            System.out.println(ex);
          }
        }
      }
    });
    // Goto Panel //
    gotoPanel.add(appDataButton);
    // Buttons that pass true select their node, which fires the selection listener and shows the
    // node's content.
    appDataButton.addActionListener(new GotoActionListener(APP_DATA, true));
    gotoPanel.add(calendarButton);
    calendarButton.addActionListener(new GotoActionListener(CALENDAR, true));
    gotoPanel.add(ganttGraphButton);
    ganttGraphButton.addActionListener(new GotoActionListener(GANTT_GRAPH, true));
    gotoPanel.add(groupValueUpdaterButton);
    groupValueUpdaterButton.addActionListener(new GotoActionListener(GROUP_VALUE_UPDATER, true));
    gotoPanel.add(histogramButton);
    histogramButton.addActionListener(new GotoActionListener(HISTOGRAM, true));
    gotoPanel.add(interactionButton);
    // Interaction and Timescale pass false, so the tree only scrolls to and expands that leaf
    // without selecting it.
    interactionButton.addActionListener(new GotoActionListener(INTERACTION, false));
    gotoPanel.add(layerDefinitionsButton);
    layerDefinitionsButton.addActionListener(new GotoActionListener(LAYER_DEFINITIONS, true));
    gotoPanel.add(rowDefinitionsButton);
    rowDefinitionsButton.addActionListener(new GotoActionListener(ROW_DEFINITIONS, true));
    gotoPanel.add(schedulerButton);
    schedulerButton.addActionListener(new GotoActionListener(SCHEDULER, true));
    tableButton.setPreferredSize(new Dimension((tableButton.getPreferredSize().width + 6), tableButton.getPreferredSize().height));
    gotoPanel.add(tableButton);
    tableButton.addActionListener(new GotoActionListener(TABLE, true));
    gotoPanel.add(timescaleButton);
    timescaleButton.addActionListener(new GotoActionListener(TIMESCALE, false));
    // Filter Panel //
    filterPanel.add(anyTypeButton);
    anyTypeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        // Drops the filter; resetTreeView then rebuilds the full tree and clears the text pane.
        propertyFilter = null;
        resetTreeView();
      }
    });
    filterPanel.add(colorSchemeButton);
    colorSchemeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        // A rejected container drops its whole subtree, because addProperties skips it with
        // continue. The Histogram clause therefore keeps the Histogram node so its color scheme
        // children are still visited.
        propertyFilter = new NeIPropertyFilter() {
          public boolean apply (NePProperty property, NePPropertyPath path) {
            return property.getName().endsWith("ColorScheme") || path.hasPath("Histogram");
          }
        };
        resetTreeView();
      }
    });
    filterPanel.add(dateFormatButton);
    dateFormatButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        propertyFilter = new NeIPropertyFilter() {
          public boolean apply (NePProperty property, NePPropertyPath path) {
            return property.getName().endsWith("DateFormat") || path.hasPath("GanttGraph");
          }
        };
        resetTreeView();
      }
    });
    filterPanel.add(decimalFormatButton);
    decimalFormatButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        propertyFilter = new NeIPropertyFilter() {
          public boolean apply (NePProperty property, NePPropertyPath path) {
            return property.getName().endsWith("DecimalFormat") || path.hasPath("GanttGraph");
          }
        };
        resetTreeView();
      }
    });
    filterPanel.add(fontButton);
    fontButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        propertyFilter = new NeIPropertyFilter() {
          public boolean apply (NePProperty property, NePPropertyPath path) {
            // A Labels container is dropped when its value is null or is an Iterator with no
            // elements. A non-null value must be an Iterator, or the cast fails.
            if (path.hasPath("GanttGraph.LayerDefinitions.*.Labels") && (property.getValue() == null || !((Iterator)property.getValue()).hasNext())) {
              return false;
            }
            // A single label node is kept only when its attached label is an NeAnnotation; its
            // value must be an NeILabelAttachment.
            if (path.hasPath("GanttGraph.LayerDefinitions.*.Labels.LabelM")) {
              Object label = ((NeILabelAttachment)property.getValue()).getLabel();
              if (!(label instanceof NeAnnotation)) {
                return false;
              }
            }
            // Accepts font-like names: names ending in "Font", "FieldStyle", the three picture
            // properties when they have a value, and six-character names starting with "Label",
            // such as "Label1". The path clauses keep the layer definition, label, histogram and
            // table row/field containers so fonts inside them stay reachable.
            return property.getName().endsWith("Font") || property.getName().equals("FieldStyle") ||
              ((property.getName().equals("BottomPicture") || property.getName().equals("CenterPicture") || property.getName().equals("TopPicture"))
                && (property.getValue() != null)) ||
              (property.getName().startsWith("Label") && (property.getName().length() == 6)) || path.isPartOf("GanttGraph.LayerDefinitions.*") ||
              path.isPartOf("GanttGraph.LayerDefinitions.*.Labels") || path.hasPath("Histogram") ||
              path.isPartOf("Table.ContentsDefinition.DefaultRowDefinition") ||
              path.isPartOf("Table.ContentsDefinition.DefaultRowDefinition.FieldDefinitions.FieldDefinitionM") ||
              path.isPartOf("Table.ContentsDefinition.RowDefinitions.RowDefinitionM") ||
              path.isPartOf("Table.ContentsDefinition.RowDefinitions.RowDefinitionM.FieldDefinitions.FieldDefinitionN");
          }
        };
        resetTreeView();
      }
    });
    filterPanel.add(profileButton);
    profileButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        propertyFilter = new NeIPropertyFilter() {
          public boolean apply (NePProperty property, NePPropertyPath path) {
            return property.getName().endsWith("Profile") || property.getName().endsWith("ProfileBy") || path.hasPath("Histogram");
          }
        };
        resetTreeView();
      }
    });
    // Used by appendBold for attribute values and element text in the displayed XML.
    boldAttributes = new SimpleAttributeSet();
    StyleConstants.setBold(boldAttributes, true);
    redAttributes = new SimpleAttributeSet();
    StyleConstants.setBold(redAttributes, true);
    StyleConstants.setForeground(redAttributes, Color.red);
    greenAttributes = new SimpleAttributeSet();
    StyleConstants.setBold(greenAttributes, true);
    StyleConstants.setForeground(greenAttributes, new Color(0, 128, 0));

    setSize(new Dimension(1280, 840));
    loadPropertiesButton.setPreferredSize(new Dimension(182, 26));
    helpButton.setPreferredSize(new Dimension(132, 26));
    helpAllButton.setPreferredSize(new Dimension(154, 26));
    applyButton.setPreferredSize(new Dimension(94, 26));
    saveButton.setPreferredSize(new Dimension(204, 26));
    // At start the check box is unticked, so Apply and text editing are off. The check box itself
    // can be used only when the manager allows the switch.
    updateEditing(true);
    if (controlFlag) {
      NeGraphicalComponent.flagCount++;
    }
  }

  /**
   * Editing needs all three: the manager's switch, the ticked check box and a property that is not
   * read-only. The check box follows the switch alone.
   */
  private void updateEditing(boolean isTypeOK) {
    boolean enableEditing = editingSwitchEnabled && editingEnabled && isTypeOK;
    applyButton.setEnabled(enableEditing);
    textPane.setEditable(enableEditing);
    editingCheckBox.setEnabled(editingSwitchEnabled);
  }

  /*
   * Get the extension of a file.
   */
  private String getExtension(File f) {
    // Returns the lower-cased text after the last dot. For example "plan.XML" gives "xml", while
    // ".profile" (dot at index 0) and "plan." (dot at the end) give null.
    String ext = null;
    if (f != null) {
      String s = f.getName();
      int i = s.lastIndexOf('.');
      if (i > 0 && i < s.length() - 1) {
        ext = s.substring(i + 1).toLowerCase();
      }
    }
    return ext;
  }

  /**
   * Used after a filter change: rebuilds the tree, clears the text and places the JGantt node
   * expanded at the top of the tree viewport.
   */
  private void resetTreeView() {
    rebuildTree();
    textPane.setText("");
    // Built from the fresh jgNode that rebuildTree just created, so the path matches the current
    // model.
    TreePath jgPath = new TreePath(new DefaultMutableTreeNode[]{rootNode, jgNode});
    tree.scrollPathToVisible(jgPath);
    tree.expandPath(jgPath);
    Rectangle rect = tree.getRowBounds(tree.getRowForPath(jgPath));
    treeScrollPane.getViewport().setViewPosition(new Point(0, rect.getLocation().y));
  }

  /**
   * Clearing the selection fires the selection listener with no selection, which empties the text
   * pane. The node is then expanded and scrolled to the top.
   */
  private void showPath(TreePath path) {
    if (path != null) {
      tree.removeSelectionPath(tree.getSelectionPath());
      textPane.setText("");
      tree.scrollPathToVisible(path);
      tree.expandPath(path);
      Rectangle rect = tree.getRowBounds(tree.getRowForPath(path));
      treeScrollPane.getViewport().setViewPosition(new Point(0, rect.getLocation().y));
    }
  }

  /**
   * Scrolls the node to the top first, then selects it. Selecting fires the listener, which builds
   * the node's dotted path and shows it through showSelection.
   */
  private void selectPath(TreePath path) {
    if (path != null) {
      tree.scrollPathToVisible(path);
      tree.expandPath(path);
      Rectangle rect = tree.getRowBounds(tree.getRowForPath(path));
      treeScrollPane.getViewport().setViewPosition(new Point(0, rect.getLocation().y));
      tree.setSelectionPath(path);
    }
  }

  /**
   * A rebuild without a filter reassigns the node fields, so the goto targets are nodes of the
   * visible tree. With no filter set the tree is left as it is.
   */
  private void clearFilter() {
    if (propertyFilter != null) {
      propertyFilter = null;
      rebuildTree();
    }
  }

  private void rebuildTree() {
    // After clearing the children the model is reloaded so the JTree drops its old rows before the
    // new nodes are added.
    rootNode.removeAllChildren();
    ((DefaultTreeModel)tree.getModel()).reload();
    // A new JGantt node is created each time; code holding the previous jgNode must build its
    // paths again.
    jgNode = new DefaultMutableTreeNode("JGantt");
    rootNode.add(jgNode);
    addProperties(jgNode, properties);
    tree.repaint();
  }

  /**
   * Fills the nodes before creating the JTree on rootNode, then places the tree on the left of the
   * top panel and links selection to showSelection.
   */
  private void initTree() {
    rootNode = new DefaultMutableTreeNode("Properties");
    jgNode = new DefaultMutableTreeNode("JGantt");
    rootNode.add(jgNode);
    addProperties(jgNode, properties);
    tree = new JTree(rootNode);
    treeScrollPane = new JScrollPane();
    treeScrollPane.setPreferredSize(new Dimension(330, 550));
    treeScrollPane.setViewportView(tree);
    topPanel.add(treeScrollPane, BorderLayout.WEST);
    tree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        boolean flag = JGPropertyBrowser.controlFlag;
        // Clearing the selection, as showPath does, arrives here with a null path and only empties
        // the pane.
        if (tree.getSelectionPath() == null) {
          textPane.setText("");
          return;
        }
        Object[] path = tree.getSelectionPath().getPath();
        int ncomps = path.length;
        StringBuffer nodePath = new StringBuffer();
        // Skips index 0, the "Properties" root. For example Properties, JGantt, GanttGraph, X
        // gives "JGantt.GanttGraph.X", and selecting the root alone gives "".
        for (int i = 1; i < ncomps; i++) {
          nodePath.append(path[i]);
          if (i < ncomps - 1) {
            nodePath.append(".");
          }
          if (flag) {
            break;
          }
        }
        String selected = nodePath.toString();
        showSelection(selected);
      }
    });
  }

  /**
   * Adds one tree node per dialog property of the given set, filtered by propertyFilter. For each
   * container it finds the matching child property set, caches it and recurses into it, so the
   * tree mirrors the nesting of the gantt's property sets.
   */
  private void addProperties(DefaultMutableTreeNode node, NePProperties properties) {
    boolean flag = JGPropertyBrowser.controlFlag;
    DefaultMutableTreeNode tnode;
    JGGanttGraphWrapper ganttGraph = (JGGanttGraphWrapper) gantt.getGanttGraph();
    JGTable table = (JGTable) gantt.getTable();
    NeAppData appData = (NeAppData) gantt.getAppData();
    for (String name : properties.getPropertiesForDialog()) {
      NePProperty property = properties.getProperty(name);
      // The path is built from the full dotted name from the gantt root and is used for matching.
      // The node shows only the short name, so showSelection puts the full name back together from
      // the node chain.
      NePPropertyPath path = new NePPropertyPath(property.getNameFromJGantt());
      tnode = new DefaultMutableTreeNode(property.getName());
      // A rejected property is skipped with its whole subtree; nothing below it is visited or
      // cached.
      if (propertyFilter != null) {
        if (propertyFilter.apply(property, path)) {
          node.add(tnode);
          if (flag) {
            node.add(tnode);
          }
        } else {
          continue;
        }
      } else {
        node.add(tnode);
      }
      // Remembers the leaf nodes that the Interaction and Timescale goto buttons scroll to.
      markers: {
        if (path.hasPath("InteractionAutoScrollEnabled")) {
          interactionNode = tnode;
          if (!flag) {
            break markers;
          }
        }
        if (path.hasPath("TimeScaleAntialiasText")) {
          timescaleNode = tnode;
        }
      }
      if (property.myHasProperties) {
        NePProperties childProperties = null;
        // Patterns are tested in order and the first match picks the source of the children.
        // Matching a top-level container also records the node used by its goto button.
        if (path.hasPath("AppData")) {
          childProperties = appData.getProperties();
          appDataNode = tnode;
        } else if (path.hasPath("AppData.*")) {
          // The entity set is looked up by path token 1, the name that follows "AppData" in the
          // path.
          childProperties = ((NeEntitySet)appData.getEntitySet(path.getToken(1))).getProperties();
        } else if (path.hasPath("AppData.*.Entities")) {
          childProperties = ((NeEntitySet)appData.getEntitySet(path.getToken(1))).getEntities().getProperties();
        } else if (path.hasPath("Calendar")) {
          childProperties = ((NeCalendar)gantt.getCalendar()).getProperties();
          calendarNode = tnode;
        } else if (path.hasPath("Calendar.Profiles")) {
          childProperties = ((NeCalendar)gantt.getCalendar()).getProfilesAsProperties();
          profilesNode = tnode;
        } else if (path.hasPath("Calendar.TimeSpans")) {
          childProperties = ((NeCalendar)gantt.getCalendar()).getTimeSpansAsProperties();
        } else if (path.hasPath("GanttGraph")) {
          childProperties = ganttGraph.getProperties();
          ganttGraphNode = tnode;
        } else if (path.hasPath("GanttGraph.LayerDefinitions")) {
          childProperties = ganttGraph.getLayerDefinitionsAsProperties();
          layerDefinitionsNode = tnode;
        } else if (path.hasPath("GanttGraph.LayerDefinitions.*")) {
          // The layer definition is looked up by the last name in the path. Its Labels child
          // instead takes the layer name from token 2.
          childProperties = ((NeLayerDefinition)ganttGraph.getLayerDefinition(path.getPropertyName())).getProperties();
        } else if (path.hasPath("GanttGraph.LayerDefinitions.*.Labels")) {
          childProperties = ((NeLayerDefinition)ganttGraph.getLayerDefinition(path.getToken(2))).getLabelsAsProperties();
        } else if (path.hasPath("GanttGraph.LinkDefinitions")) {
          childProperties = ganttGraph.getLinkDefinitionsAsProperties();
          linkDefinitionsNode = tnode;
        } else if (path.hasPath("GanttGraph.LinkDefinitions.*")) {
          childProperties = ganttGraph.getLinkDefinition(path.getPropertyName()).getProperties();
        } else if (path.hasPath("GroupValueUpdater")) {
          childProperties = ((NeGroupValueUpdater)gantt.getGroupValueUpdater()).getProperties();
          groupValueUpdaterNode = tnode;
        } else if (path.hasPath("GroupValueUpdater.References")) {
          childProperties = ((NeGroupValueUpdater)gantt.getGroupValueUpdater()).getReferencesAsProperties();
        } else if (path.hasPath("Histogram")) {
          childProperties = ((JGHistogramWrapper)gantt.getHistogram()).getProperties();
          histogramNode = tnode;
        } else if (path.hasPath("Histogram.Curves")) {
          childProperties = ((JGHistogramWrapper)gantt.getHistogram()).getCurvesAsProperties();
          curvesNode = tnode;
        } else if (path.hasPath("Histogram.Curves.CurveM")) {
          // The curve index comes from the path, and the concrete curve class decides which
          // getProperties overload supplies the children.
          NeICurve curve = ((JGHistogramWrapper)gantt.getHistogram()).getCurves(path.getIndex1());
          if (curve instanceof NeStepCurve) {
            childProperties = ((NeStepCurve)curve).getProperties(path.getIndex1());
          } else if (curve instanceof NeLineCurve) {
            childProperties = ((NeLineCurve)curve).getProperties(path.getIndex1());
          }
        } else if (path.hasPath("Histogram.Curves.CurveM.CurveStyles")) {
          childProperties = ((NeAbstractCurve)gantt.getHistogram().getCurves(path.getIndex1())).getCurveStylesAsProperties(path.getIndex1());
        } else if (path.hasPath("Scheduler")) {
          childProperties = ((NeScheduler)gantt.getScheduler()).getProperties();
          schedulerNode = tnode;
        } else if (path.hasPath("Table")) {
          childProperties = table.getProperties();
          tableNode = tnode;
        } else if (path.hasPath("Table.ContentsDefinition")) {
          childProperties = table.getContentsDefinition().getProperties();
          tableContentsNode = tnode;
        } else if (path.hasPath("Table.ContentsDefinition.DefaultRowDefinition")) {
          // The child names are prefixed with this container's full name plus ".", so their paths
          // and cache keys keep the whole chain.
          childProperties = table.getContentsDefinition().getDefaultRowDefinition().getProperties(property.getNameFromJGantt() + ".");
        } else if (path.hasPath("Table.ContentsDefinition.DefaultRowDefinition.FieldDefinitions")) {
          childProperties = table.getContentsDefinition().getDefaultRowDefinition().getFieldDefinitionsAsProperties(property.getNameFromJGantt() + ".");
        } else if (path.hasPath("Table.ContentsDefinition.DefaultRowDefinition.FieldDefinitions.FieldDefinitionM")) {
          childProperties = table.getContentsDefinition().getDefaultRowDefinition().getFieldDefinition(path.getIndex1()).getProperties(property.getNameFromJGantt() + ".");
        } else if (path.hasPath("Table.ContentsDefinition.RowDefinitions")) {
          childProperties = table.getContentsDefinition().getRowDefinitionsAsProperties();
          rowDefinitionsNode = tnode;
        } else if (path.hasPath("Table.ContentsDefinition.RowDefinitions.RowDefinitionM")) {
          childProperties = table.getContentsDefinition().getRowDefinition(path.getIndex1()).getProperties(property.getNameFromJGantt() + ".");
        } else if (path.hasPath("Table.ContentsDefinition.RowDefinitions.RowDefinitionM.FieldDefinitions")) {
          childProperties = table.getContentsDefinition().getRowDefinition(path.getIndex1()).getFieldDefinitionsAsProperties(property.getNameFromJGantt() + ".");
        } else if (path.hasPath("Table.ContentsDefinition.RowDefinitions.RowDefinitionM.FieldDefinitions.FieldDefinitionN")) {
          childProperties = table.getContentsDefinition().getRowDefinition(path.getIndex1()).getFieldDefinition(path.getIndex2()).
            getProperties(property.getNameFromJGantt() + ".");
        }
        // showSelection later finds the selected property through this entry, using the path's
        // hash map key, which names this container.
        propertiesCache.put(property.getNameFromJGantt(), childProperties);
        if (childProperties == null) ;
        // Recurses so each child container is expanded the same way, to any depth.
        addProperties(tnode, childProperties);
      }
      if (flag) {
        break;
      }
    }
  }

  /**
   * Maps the dotted path of the selected node to what it shows. A single property is shown through
   * showProperty or showPropertyPath; an object such as an entity, profile, layer, curve or row
   * definition is shown through showPersistence. Help targets and the editing state are set along
   * the way.
   */
  private void showSelection(String selection) {
    boolean flag = JGPropertyBrowser.controlFlag;
    // An empty string comes from selecting the root alone, which has nothing to show.
    if (selection.length() == 0) {
      return;
    }
    updateEditing(true);
    // The JGantt node serializes the whole gantt.
    if (selection.equals("JGantt")) {
      showPersistence(gantt, selection);
      return;
    }
    // Strips "JGantt." so the patterns start at the component name; for example
    // "JGantt.GanttGraph.X" becomes "GanttGraph.X".
    String withoutRoot = selection.substring("JGantt.".length());
    NePPropertyPath path = new NePPropertyPath(withoutRoot);
    NePProperty property;
    // Reset first so a node without a help page leaves helpDir null and help stays inactive.
    helpDir = null;
    // Root //
    if (path.hasPath("*")) {
      property = properties.getProperty(path.getPropertyName());
      helpDir = "de/telrivan/jgantt/";
      helpFile = "JGantt.html";
      selectedProperty = property;
      showProperty(property);
      if (!flag) {
        return;
      }
    }
    // AppData //
    if (path.hasPath("AppData.*")) {
      showPropertyPath(path);
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("AppData.*.EntityAttributes")) {
      showPropertyPath(path);
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("AppData.*.Entities")) {
      NeEntitySet entitySet = (NeEntitySet)gantt.getAppData().getEntitySet(path.getToken(1));
      // Entity collections are shown read-only: Apply and text editing are turned off.
      updateEditing(false);
      showPersistence(entitySet.getEntities(), path.getFullPathForXMLTag());
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("AppData.*.Entities.*")) {
      NeEntitySet entitySet = (NeEntitySet)gantt.getAppData().getEntitySet(path.getToken(1));
      // The entity is found by the system ID parsed from the node name.
      showPersistence((NeIPersistence)entitySet.getEntityViaSystemID(NePTools.stringToInt(path.getPropertyName())), path.getFullPathForXMLTag());
      if (!flag) {
        return;
      }
    }
    // Calendar //
    if (path.hasPath("Calendar.*")) {
      showPropertyPath(path);
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("Calendar.Profiles.*")) {
      showPersistence(((NeIPersistence)gantt.getCalendar().getProfile(path.getPropertyName())), path.getFullPathForXMLTag());
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("Calendar.TimeSpans.*")) {
      showPersistence(((NeIPersistence)((NeCalendar)gantt.getCalendar()).getTimeSpanByDOMId(path.getPropertyName())), path.getFullPathForXMLTag());
      if (!flag) {
        return;
      }
    }
    // GanttGraph //
    if (path.hasPath("GanttGraph.*")) {
      // getPropertiesHashMapKey names the parent container, the same key addProperties stored this
      // property's set under.
      property = propertiesCache.get(path.getPropertiesHashMapKey()).getProperty(path.getPropertyName());
      helpDir = "de/telrivan/jgantt/";
      helpFile = "JGIGanttGraph.html";
      selectedProperty = property;
      showPropertyPath(path);
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("GanttGraph.LayerDefinitions.*")) {
      showPersistence((NeIPersistence)gantt.getGanttGraph().getLayerDefinition(path.getPropertyName()), path.getFullPathForXMLTag());
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("GanttGraph.LayerDefinitions.*.*")) {
      property = propertiesCache.get(path.getPropertiesHashMapKey()).getProperty(path.getPropertyName());
      helpDir = "de/telrivan/common/intface/";
      helpFile = "NeILayerDefinition.html";
      selectedProperty = property;
      showProperty(property);
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("GanttGraph.LayerDefinitions.*.Labels.LabelM")) {
      showPersistence((NeIPersistence)((NeLayerDefinition)gantt.getGanttGraph().getLayerDefinition(path.getToken(2))).getLabel(path.getIndex1()), path.getFullPathForXMLTag());
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("GanttGraph.LinkDefinitions.*")) {
      showPersistence((NeIPersistence)gantt.getGanttGraph().getLinkDefinition(path.getPropertyName()), path.getFullPathForXMLTag());
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("GanttGraph.LinkDefinitions.*.*")) {
      property = propertiesCache.get(path.getPropertiesHashMapKey()).getProperty(path.getPropertyName());
      helpDir = "de/telrivan/common/intface/";
      helpFile = "NeILinkDefinition.html";
      selectedProperty = property;
      showProperty(property);
      if (!flag) {
        return;
      }
    }
    // GroupValueUpdater //
    if (path.hasPath("GroupValueUpdater.*")) {
      property = propertiesCache.get(path.getPropertiesHashMapKey()).getProperty(path.getPropertyName());
      helpDir = "de/telrivan/common/intface/";
      helpFile = "NeIGroupValueUpdater.html";
      selectedProperty = property;
      showPropertyPath(path);
      if (!flag) {
        return;
      }
    }
    // nothing further is shown for the References node itself
    if (path.hasPath("GroupValueUpdater.References")) {
      // The References node returns here whatever controlFlag holds; only its children display
      // something.
      return;
    }
    if (path.hasPath("GroupValueUpdater.References.*")) {
      showPersistence(((NeGroupValueUpdater)gantt.getGroupValueUpdater()).getReference(path.getPropertyName()), path.getFullPathForXMLTag());
      if (!flag) {
        return;
      }
    }
    // Histogram //
    if (path.hasPath("Histogram.*")) {
      property = propertiesCache.get(path.getPropertiesHashMapKey()).getProperty(path.getPropertyName());
      helpDir = "de/telrivan/jgantt/";
      helpFile = "JGIHistogram.html";
      selectedProperty = property;
      showPropertyPath(path);
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("Histogram.Curves.CurveM")) {
      showPersistence((NeIPersistence)gantt.getHistogram().getCurves(path.getIndex1()), path.getFullPathForXMLTag());
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("Histogram.Curves.CurveM.CurveStyles.CurveStyleN")) {
      showPersistence((NeIPersistence)gantt.getHistogram().getCurves(path.getIndex1()).getCurveStyles(path.getIndex2()), path.getFullPathForXMLTag());
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("Histogram.Curves.CurveM.*")) {
      property = propertiesCache.get(path.getPropertiesHashMapKey()).getProperty(path.getPropertyName());
      helpDir = "de/telrivan/common/intface/";
      helpFile = "NeICurve.html";
      selectedProperty = property;
      showProperty(property);
      if (!flag) {
        return;
      }
    }
    // Scheduler //
    if (path.hasPath("Scheduler.*")) {
      property = propertiesCache.get(path.getPropertiesHashMapKey()).getProperty(path.getPropertyName());
      helpDir = "de/telrivan/common/intface/";
      helpFile = "NeIScheduler.html";
      selectedProperty = property;
      showPropertyPath(path);
      if (!flag) {
        return;
      }
    }
    // Table //
    if (path.hasPath("Table.*")) {
      property = propertiesCache.get(path.getPropertiesHashMapKey()).getProperty(path.getPropertyName());
      helpDir = "de/telrivan/common/intface/";
      helpFile = "NeITable.html";
      selectedProperty = property;
      showProperty(property);
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("Table.ContentsDefinition.*")) {
      property = propertiesCache.get(path.getPropertiesHashMapKey()).getProperty(path.getPropertyName());
      helpDir = "de/telrivan/common/contentsdefinition/";
      helpFile = "NeContentsDefinition.html";
      selectedProperty = property;
      showProperty(property);
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("Table.ContentsDefinition.DefaultRowDefinition.*")) {
      property = propertiesCache.get(path.getPropertiesHashMapKey()).getProperty(path.getPropertyName());
      helpDir = "de/telrivan/common/contentsdefinition/";
      helpFile = "NeRowDefinition.html";
      selectedProperty = property;
      showProperty(property);
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("Table.ContentsDefinition.DefaultRowDefinition.FieldDefinitions.FieldDefinitionM")) {
      showPersistence(gantt.getTable().getContentsDefinition().getDefaultRowDefinition().getFieldDefinition(path.getIndex1()), path.getFullPathForXMLTag());
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("Table.ContentsDefinition.DefaultRowDefinition.FieldDefinitions.FieldDefinitionM.*")) {
      property = propertiesCache.get(path.getPropertiesHashMapKey()).getProperty(path.getPropertyName());
      helpDir = "de/telrivan/common/contentsdefinition/";
      helpFile = "NeFieldDefinition.html";
      selectedProperty = property;
      showProperty(property);
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("Table.ContentsDefinition.RowDefinitions.RowDefinitionM")) {
      showPersistence(gantt.getTable().getContentsDefinition().getRowDefinition(path.getIndex1()), path.getFullPathForXMLTag());
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("Table.ContentsDefinition.RowDefinitions.RowDefinitionM.*")) {
      property = propertiesCache.get(path.getPropertiesHashMapKey()).getProperty(path.getPropertyName());
      helpDir = "de/telrivan/common/contentsdefinition/";
      helpFile = "NeRowDefinition.html";
      selectedProperty = property;
      showProperty(property);
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("Table.ContentsDefinition.RowDefinitions.RowDefinitionM.FieldDefinitions.FieldDefinitionN")) {
      showPersistence(gantt.getTable().getContentsDefinition().getRowDefinition(path.getIndex1()).getFieldDefinition(path.getIndex2()), path.getFullPathForXMLTag());
      if (!flag) {
        return;
      }
    }
    if (path.hasPath("Table.ContentsDefinition.RowDefinitions.RowDefinitionM.FieldDefinitions.FieldDefinitionN.*")) {
      property = propertiesCache.get(path.getPropertiesHashMapKey()).getProperty(path.getPropertyName());
      helpDir = "de/telrivan/common/contentsdefinition/";
      helpFile = "NeFieldDefinition.html";
      selectedProperty = property;
      showProperty(property);
    }
  }

  /**
   * Looks up the property in its parent container's cached set and shows it.
   */
  private void showPropertyPath(NePPropertyPath path) {
    showProperty(propertiesCache.get(path.getPropertiesHashMapKey()).getProperty(path.getPropertyName()));
  }

  /**
   * Writes the property to Dialog.xml, sets editing from its read-only flag, then reads the file
   * into the pane. The file must be written before loadDialogText reads it.
   */
  private void showProperty(NePProperty property) {
    textPane.setText("");
    persistenceManager.writePropertyToFile("Dialog.xml", property);
    updateEditing(!property.isReadOnlyInDialog());
    loadDialogText();
  }

  /**
   * The prefix is the full XML tag path of the object. The editing state is left as showSelection
   * last set it.
   */
  private void showPersistence(NeIPersistence persistence, String prefix) {
    textPane.setText("");
    persistenceManager.writeToFile("Dialog.xml", persistence, prefix);
    loadDialogText();
  }

  /**
   * Reads Dialog.xml line by line into the styled document, then moves the caret to the start so
   * the view opens at the top. A read error is logged and the text read so far stays.
   */
  private void loadDialogText() {
    boolean flag = JGPropertyBrowser.controlFlag;
    BufferedReader inFile = null;
    try {
      inFile = new BufferedReader(new FileReader("Dialog.xml"));
      String line = inFile.readLine();
      while (line != null) {
        appendLine(line);
        line = inFile.readLine();
        if (flag) {
          break;
        }
      }
      inFile.close();
    } catch (IOException ex) {
      Logger.getLogger(JGPropertyBrowser.class.getName()).log(Level.SEVERE, null, ex);
    }
    textPane.setCaretPosition(0);
  }

  /**
   * Overwrites the named file with the pane's current text.
   */
  private void saveTextTo(String name) {
    BufferedWriter outFile = null;
    try {
      outFile = new BufferedWriter(new FileWriter(name));
      outFile.write(textPane.getText());
      outFile.close();
    } catch (IOException ex) {
      Logger.getLogger(JGPropertyBrowser.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Nothing is applied when the manager returns null for the file.
   */
  private void applyDialogFile() {
    JGPropertyFromFile property = persistenceManager.readPropertyFromFile("Dialog.xml");
    if (property != null) {
      property.setPropertyValue(gantt);
    }
  }

  /**
   * When the text at parsePosition starts with the attribute, appends it plainly and its value in
   * bold, then leaves parsePosition one before the closing quote. For "Name=\"Bar\"" at position
   * i: 6 plain characters, n = 3, "Bar" in bold, parsePosition becomes i+8, and the loop's
   * increment lands on the closing quote at i+9.
   */
  private boolean matchAttribute(String line, String attribute) {
    int i = parsePosition;
    if (line.substring(i).startsWith(attribute)) {
      appendPlain(attribute);
      int iqm = attribute.length();
      int n = line.substring(i + iqm).indexOf("\"");
      appendBold(line.substring(i + iqm, i + iqm + n));
      parsePosition += iqm + n - 1;
      return true;
    }
    return false;
  }

  /**
   * Colourizes one line of Dialog.xml. Lines whose first '>' ends the line are scanned character
   * by character for Class and Name attributes; other lines are split into opening tag, text and
   * closing tag. Exceptions are printed and the line stays partly appended.
   */
  private void appendLine(String line) {
    boolean flag = JGPropertyBrowser.controlFlag;
    try {
      line += "\n";
      int firstAngle = line.indexOf(">");
      // After the newline is added, the first '>' being second to last means the line ends with
      // its only tag, as in "<Entity Class=\"A\">". An empty line, with no '>' at all, also takes
      // this branch, since -1 equals 1 - 2.
      if (firstAngle == line.length() - 2) {
        int nqm = line.length();
        for (parsePosition = 0; parsePosition < nqm; parsePosition++) {
          if (!(matchAttribute(line, "Class=\"") || matchAttribute(line, "Name=\""))) {
            appendPlain(line.substring(parsePosition, parsePosition + 1));
          }
          if (flag) {
            break;
          }
        }
        if (!flag) {
          return;
        }
      }
      // For "<Width>10</Width>" the first '>' is at 6 and the last '<' at 9: "<Width>" is plain,
      // "10" bold and "</Width>" plus the newline plain.
      int lastAngle = line.lastIndexOf("<");
      appendPlain(line.substring(0, firstAngle + 1));
      appendBold(line.substring(firstAngle + 1, lastAngle));
      appendPlain(line.substring(lastAngle));
    } catch (Exception ex) {
      System.out.println(ex);
    }
  }

  private void appendPlain(String s) {
    insertText(s, null);
  }

  private void appendBold(String s) {
    insertText(s, boldAttributes);
  }

  /**
   * Stops appending once the document reaches 1,000,000 characters, so very large serializations
   * are cut off instead of growing the pane further.
   */
  private void insertText(String s, MutableAttributeSet attributeSet) {
    try {
      if (document.getLength() < 1000000) {
        document.insertString(document.getLength(), s, attributeSet);
      }
    } catch (Exception ex) {
      System.out.println(ex);
    }
  }

  /**
   * Opens the help page of the selected property: in the external browser when a browser path is
   * set, otherwise in a JGPropertyHelp dialog. A documentation path and helpDir are both required.
   */
  private void openHelp() {
    if (persistenceManager.getDocPath() != null && helpDir != null) {
      if (persistenceManager.getWebBrowserPath() != null) {
        try {
          // The anchor is getter name plus the simple name of its first parameter type, if any. A
          // getter named getWidth with no parameters gives "#getWidth()".
          String signature = "";
          Class[] parameterTypes = selectedProperty.getGetMethod().getParameterTypes();
          if (parameterTypes.length != 0) {
            signature = parameterTypes[0].getSimpleName();
          }
          Runtime.getRuntime().exec(persistenceManager.getWebBrowserPath() + " " + persistenceManager.getDocPath() +
            helpDir + helpFile + "#" + selectedProperty.getGetMethod().getName() + "(" + signature + ")");
          return;
        } catch (IOException ex) {
          Logger.getLogger(JGPropertyHelp.class.getName()).log(Level.SEVERE, null, ex);
          if (!controlFlag) {
            return;
          }
        }
      }
      (new JGPropertyHelp(persistenceManager.getDocPath(), helpDir, helpFile, selectedProperty.getGetMethod().getName())).setVisible(true);
    }
  }

  /**
   * Starts the browser on the documentation path followed by "index.html". A launch failure is
   * only logged.
   */
  private void openIndex() {
    if (persistenceManager.getDocPath() != null && persistenceManager.getWebBrowserPath() != null) {
      try {
        Runtime.getRuntime().exec(persistenceManager.getWebBrowserPath() + " " + persistenceManager.getDocPath() + "index.html");
      } catch (IOException ex) {
        Logger.getLogger(JGPropertyHelp.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
  }
  
  
  //***GotoActionListener***//
  private class GotoActionListener implements ActionListener {
    /**
     * One of the class's target ids; select chooses between selecting the node and only scrolling
     * to it.
     */
    int target;
    boolean select = false;
    
    GotoActionListener(int pTarget, boolean pSelect) {
      target = pTarget;
      select = pSelect;
    }
    
    /**
     * Builds the tree path from the remembered node fields: most are root, JGantt, component, but
     * layer and row definitions include their parent containers.
     */
    public void actionPerformed(ActionEvent pEvent) {
      // Clearing the filter first rebuilds the tree, so the node fields point to nodes that are in
      // the tree being shown.
      clearFilter();
      TreePath selectPath = null;
      if (target == APP_DATA) {
        selectPath = new TreePath(new DefaultMutableTreeNode[] {rootNode, jgNode, appDataNode});
      } else if (target == CALENDAR) {
        selectPath = new TreePath(new DefaultMutableTreeNode[] {rootNode, jgNode, calendarNode});
      } else if (target == GANTT_GRAPH) {
        selectPath = new TreePath(new DefaultMutableTreeNode[] {rootNode, jgNode, ganttGraphNode});
      } else if (target == GROUP_VALUE_UPDATER) {
        selectPath = new TreePath(new DefaultMutableTreeNode[] {rootNode, jgNode, groupValueUpdaterNode});
      } else if (target == HISTOGRAM) {
        selectPath = new TreePath(new DefaultMutableTreeNode[] {rootNode, jgNode, histogramNode});
      } else if (target == INTERACTION) {
        selectPath = new TreePath(new DefaultMutableTreeNode[] {rootNode, jgNode, interactionNode});
      } else if (target == LAYER_DEFINITIONS) {
        selectPath = new TreePath(new DefaultMutableTreeNode[] {rootNode, jgNode, ganttGraphNode, layerDefinitionsNode});
      } else if (target == ROW_DEFINITIONS) {
        selectPath = new TreePath(new DefaultMutableTreeNode[] {rootNode, jgNode, tableNode, tableContentsNode, rowDefinitionsNode});
      } else if (target == SCHEDULER) {
        selectPath = new TreePath(new DefaultMutableTreeNode[] {rootNode, jgNode, schedulerNode});
      } else if (target == TABLE) {
        selectPath = new TreePath(new DefaultMutableTreeNode[] {rootNode, jgNode, tableNode});
      } else if (target == TIMESCALE) {
        selectPath = new TreePath(new DefaultMutableTreeNode[] {rootNode, jgNode, timescaleNode});
      }
      // Selecting shows the node's content; otherwise showPath clears the selection and only
      // expands and scrolls to the node.
      if (select) {
        selectPath(selectPath);
        if (!controlFlag) {
          return;
        }
      }
      showPath(selectPath);
    }
  }
}
