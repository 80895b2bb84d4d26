/*
 * Loads a node set from an XML file, sorts the milestones that share a start time into stacking
 * levels, and shows them in a JGantt chart inside an applet or a standalone frame.
 * prepareMilestones reads each node's "ms" value and copies it into the fields "ms1" to "ms4"
 * according to the milestone's rank among those with the same start. Three symbol-only layers,
 * each filtered on one of these fields, then draw each milestone's label at the height of its
 * level. init loads the data, runs the first stacking and builds the chart, in that order, and
 * only then registers the applet as change listener, so that each completed modification runs the
 * stacking again. main wraps the applet in a centred frame and calls init itself.
 */
package de.telrivan.samples.milestonestacking;

import de.telrivan.common.beanbase.NeAnnotation;
import de.telrivan.common.beanbase.NeCombinedFilter;
import de.telrivan.common.beanbase.NeNotFilter;
import de.telrivan.common.beanbase.NeSymbol;
import de.telrivan.common.beanbase.NeValueFilter;
import de.telrivan.common.beanbase.NeValueReference;
import de.telrivan.common.event.NeObjectChangeEvent;
import de.telrivan.common.event.NeObjectChangeListener;
import de.telrivan.common.event.NeVetoException;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.common.intface.NeIFilter;
import de.telrivan.common.intface.NeILayerDefinition;
import de.telrivan.common.intface.NeIValueReference;
import de.telrivan.jgantt.JGColorScheme;
import de.telrivan.jgantt.JGantt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * Acts as its own node change listener; of the listener callbacks, only objectModified does any
 * work.
 */
public class MilestoneStacking extends JApplet implements NeObjectChangeListener {
  String fileName = "Input.xml";
  boolean isStandalone = true;
  GregorianCalendar theCalendar = new GregorianCalendar();
  /**
   * Single chart instance that owns both the XML data loaded in init and all layers defined in
   * jbInit.
   */
  JGantt jGantt1 = new JGantt();
  NeIAppData theAppData;

  @Override
  public void init() {
    // The data must be loaded before prepareMilestones, which reads the "Nodes" entity set filled
    // from this file.
    jGantt1.getAppData().getXMLInterface().loadXML(fileName);

    this.prepareMilestones();

    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Registered last, so the first stacking and the chart setup are finished before
    // objectModified can react to any change.
    jGantt1.addNodeChangeListener(this);
  }


  private void jbInit() throws Exception {
    setSize(new Dimension(572, 800));


    // The deprecated Date constructor counts the year from 1900 and the month from zero; start and
    // end together set the visible time range.
    jGantt1.setTimeScaleEnd(new Date(110, 2, 15).getTime());
    jGantt1.setGanttColorScheme(JGColorScheme.getInstance("banana"));
    jGantt1.setNodeSetName("Nodes");
    jGantt1.setGroupBy("group");
    jGantt1.setGroupLayout(JGantt.GROUP_ROWLAYOUT_SINGLE);
    jGantt1.setTimeScaleStart(new Date(110, 1, 8).getTime());
    jGantt1.setTableColorScheme(JGColorScheme.getInstance("blues"));
    jGantt1.setTableColumns(new String[]{"group", "start", "end", "duration"});
    jGantt1.setTableColumnWidths(new double[]{20, 20, 20, 15});
    jGantt1.setDiagramTitleColorScheme(JGColorScheme.getInstance("banana"));
    jGantt1.setDiagramTitleText("");
    jGantt1.setTimeScaleColorScheme(JGColorScheme.getInstance("blues"));


    // Platzieren der Layer und der Filter
    // ===================================
    // Zunächst was wir brauchen

    // Startwert und Endwert
    NeIValueReference startRef = new NeValueReference("start");
    NeIValueReference endRef = new NeValueReference("end");

    // Filter für die Milestone-Stufen
    NeIFilter emptyFilter = new NeCombinedFilter(new NeValueFilter("ms", "==", ""), "||",
        new NeValueFilter("ms", "==", null));

    // A milestone belongs to level 1, 2 or 3 when its own field is non-empty and the next field is
    // empty. prepareMilestones fills the fields so that the first, second and third milestone
    // sharing a start time fall into the first, second and third layer.
    NeIFilter mileStone1 = new NeValueFilter("ms1", "!=", "");

    NeIFilter mileStone2 = new NeValueFilter("ms2", "!=", "");
    NeIFilter notMileStone2 = new NeNotFilter(mileStone2);
    NeIFilter mileStone3 = new NeValueFilter("ms3", "!=", "");
    NeIFilter notMileStone3 = new NeNotFilter(mileStone3);
    NeIFilter mileStone4 = new NeValueFilter("ms4", "!=", "");
    NeIFilter notMileStone4 = new NeNotFilter(mileStone4);

    // Filter für den ersten Layer => ms1 und nicht ms2
    NeIFilter oneLine = new NeCombinedFilter(mileStone1, "&&", notMileStone2);
    // Filter für den zweiten Layer => ms2 und nicht ms3
    NeIFilter twoLine = new NeCombinedFilter(mileStone2, "&&", notMileStone3);
    // Filter für den dritten Layer => ms3 und nicht ms4
    NeIFilter threeLine = new NeCombinedFilter(mileStone3, "&&", notMileStone4);


       jGantt1.setNodeDesign(null);


    // Layer for the first milestone at each start time; it shows the "ms1" text, the diamond and a
    // bar below it, all placed at the node's start value.
    NeILayerDefinition oneLineLayer = jGantt1.getGanttGraph().createLayerDefinition("oneLineLayer");
    oneLineLayer.setLayerType(NeILayerDefinition.LAYERTYPE_SYMBOL_ONLY);
    oneLineLayer.setStartValueReference(startRef);
    oneLineLayer.setAreaStyle(Color.black);
    oneLineLayer.setFilter(oneLine);
    oneLineLayer.setHeight(40);


    // Anhängen des Anmerkungen-Strichmarkierungspaars für den ms1-milestone
    NeAnnotation anno1 = new NeAnnotation();
    anno1.setDataFieldIDs(new String[]{"ms1"});
    anno1.setFont(new Font("Arial", Font.BOLD, 10));
    anno1.setFormatString("{0}");
    oneLineLayer.attachLabel(anno1, new Point(0, 0), new Point( 0,575));

    // Rautensymbol für den ms1-Milestone
    NeSymbol raute1 = new NeSymbol(7);
    raute1.setExtent(new Dimension(700, 700));
    raute1.setAreaStyle(new Color(255, 0, 0));

    oneLineLayer.attachLabel(raute1, new Point(0, 0), new Point(0, 0));
    // Eine Linienmarkierung nach unten
    NeSymbol strich1 = new NeSymbol(11, NeSymbol.SYMBOL_TABLE_GR_BAR);
    strich1.setExtent(new Dimension(600, 600));
    strich1.setAreaStyle(Color.black);
    oneLineLayer.attachLabel(strich1, new Point(0, 0), new Point(0, 200));


    NeILayerDefinition twoLineLayer = jGantt1.getGanttGraph().createLayerDefinition("twoLineLayer");
    twoLineLayer.setLayerType(NeILayerDefinition.LAYERTYPE_SYMBOL_ONLY);
    twoLineLayer.setStartValueReference(startRef);
    twoLineLayer.setAreaStyle(Color.black);
    twoLineLayer.setFilter(twoLine);
    twoLineLayer.setHeight(40);
    // Only the first layer draws symbols; the second and third layers carry just their text, each
    // shifted by its own vertical offset so that stacked labels for the same start time do not sit
    // on each other.
    twoLineLayer.setVerticalOffset(-1500);

    // Anhängen der Anmerkung für den ms2-milestone
    NeAnnotation anno2_1 = new NeAnnotation();
    anno2_1.setDataFieldIDs(new String[]{"ms2"});
    anno2_1.setFont(new Font("Arial", Font.BOLD, 10));
    anno2_1.setFormatString("{0}");
    twoLineLayer.attachLabel(anno2_1, new Point(0, 0), new Point(0, 0));

    NeILayerDefinition threeLineLayer = jGantt1.getGanttGraph().createLayerDefinition("threeLineLayer");
    threeLineLayer.setLayerType(NeILayerDefinition.LAYERTYPE_SYMBOL_ONLY);
    threeLineLayer.setStartValueReference(startRef);
    threeLineLayer.setAreaStyle(Color.black);
    threeLineLayer.setFilter(threeLine);
    threeLineLayer.setHeight(40);
    threeLineLayer.setVerticalOffset(-1900);

    // Anhängen der Anmerkung für den ms3-milestone
    NeAnnotation anno2_2 = new NeAnnotation();
    anno2_2.setDataFieldIDs(new String[]{"ms3"});
    anno2_2.setFont(new Font("Arial", Font.BOLD, 10));
    anno2_2.setFormatString("{0}");
    threeLineLayer.attachLabel(anno2_2, new Point(0, 0), new Point(0, 0));

    // Und schließlich alles positionieren
    getContentPane().add(jGantt1, BorderLayout.CENTER);
    jGantt1.setDiagramTableWidthPercent(50);

    jGantt1.setDiagramEmptyRow(true);
    // Nodes can only be dragged along the time axis, and each completed modification reaches
    // objectModified, which stacks all milestones again.
    jGantt1.setInteractionNodeMoveMode(JGantt.INTERACTION_MOVE_MODE_NODES_HORIZONTALLY);
    jGantt1.setInteractionNodeResizeMode(JGantt.INTERACTION_RESIZE_MODE_DISABLED);


  }


  /**
   * Bereitet die Daten für das Anlegen der Milestones vor und weist deren Layern zu
   */

  public void prepareMilestones() {
    // Zu verändernde Attribute
    String[] higherValues = new String[]{"ms2", "ms3", "ms4"};
    // Alle Milestones sammeln
    ArrayList<NeIEntity> milestones = new ArrayList<NeIEntity>();
    // Set zu verarbeiten
    NeIEntitySet nodes = jGantt1.getAppData().getEntitySet("Nodes");
    // First pass collects every node with a non-empty "ms" value, in set order, and clears its
    // "ms2" to "ms4" so that levels from an earlier run do not survive; other nodes are left
    // untouched.
    int count = nodes.getEntityCount();
    for (int iEnt = 0; iEnt < count; iEnt++) {
      // Die akt. Entity
      NeIEntity aktEnt = nodes.getEntityAtIndex(iEnt);
      // Nur Milestones
      if (aktEnt.getValue("ms") == null || aktEnt.getValue("ms").equals("")) continue;
      // Sammeln
      milestones.add(aktEnt);
      // Reset ms2-4
      for (String attr: higherValues) aktEnt.setValue(attr, "");
    }
    // Worked example: A, B and C start at the same time, in this order. A's pass sets A.ms1 and
    // gives B "ms2" and C "ms3"; B's pass keeps B.ms1 as "No" and gives C "ms2". A ends in layer
    // one, B in layer two, and C (ms2 and ms3 set, ms4 empty) in layer three. A fourth such
    // milestone would also get "ms4" and match none of the three filters.
    int milCount = milestones.size();
    // 1 Schleife über alle Milestones
    for (int iMil1 = 0; iMil1 < milCount; iMil1++) {
      // Der aktuelle Milestone
      NeIEntity milestone = milestones.get(iMil1);
      // Wert auf ms1 setzen
      if (milestone.getValue("ms1") == null || !milestone.getValue("ms1").equals("No")) {
        // A milestone already marked "No" by an earlier one with the same start keeps that marker,
        // so only the first milestone at each start time gets its text into "ms1".
        milestone.setValue("ms1", milestone.getValue("ms"));
      }
      // 2 Schleife über alle folgenden Milestones
      int iAnn = 0;
      // Only later milestones are compared, so each pair is seen once and the earlier one in set
      // order decides. Start times must match to the millisecond, so nodes on the same day at
      // different times are not stacked.
      for (int iMil2 = iMil1 + 1; iMil2 < milCount; iMil2++) {
        // Der Milestone für die 2. Schleife
        NeIEntity milestone2 = milestones.get(iMil2);
        // gleicher Starttag?
        if (milestone2.getValueAsDate("start").getTime() == milestone.getValueAsDate("start").getTime()) {
          // The k-th later match of this milestone gets field ms(k+1). Each earlier milestone with
          // the same start fills one more field, so a milestone's highest filled field equals its
          // rank at that start time, capped at ms4.
          if (iAnn < higherValues.length) milestone2.setValue(higherValues[iAnn++], milestone2.getValue("ms"));
          // Marks the later milestone so that its own outer pass will not write its text into
          // "ms1".
          milestone2.setValue("ms1", "No");
        }
      }  // 2 Schleife
    } // 1 Schleife

    // Reset der "No"-Einträge auf normale milestones
    for (NeIEntity milestone: milestones) {
      // Third pass turns the "No" markers into empty strings, which the ms1 filter treats as
      // unset, so milestones that are not first stay out of layer one.
      if (milestone.getValue("ms1") != null && milestone.getValue("ms1").equals("No")) {
        milestone.setValue("ms1", "");
      }
    }

  } // Ende von prepareMilestones



  /**
   * These listener callbacks are empty and veto nothing.
   */
  @Override
  public void onObjectDelete(NeObjectChangeEvent theEvent) throws NeVetoException {

  }

  @Override
  public void objectDeleted(NeObjectChangeEvent theEvent) {

  }

  @Override
  public void onObjectCreate(NeObjectChangeEvent theEvent) throws NeVetoException {

  }

  @Override
  public void objectCreated(NeObjectChangeEvent theEvent) {

  }

  /**
   * Called before a modification; does nothing.
   *
   * @param theEvent Event describing a modify action.
   * @throws NeVetoException Prevent modify
   */
  public void onObjectModify(NeObjectChangeEvent theEvent) throws NeVetoException {

  }

  /**
   * Re-stacks the milestones after a modification.
   *
   * @param theEvent Event describing a modify action.
   */
  public void objectModified(NeObjectChangeEvent theEvent) {
    // Stack reparieren
    this.prepareMilestones();
  } // Ende von objectModified








  @Override
  public void onObjectSelectionModify(NeObjectChangeEvent theEvent) throws NeVetoException {

  }

  @Override
  public void objectSelectionModified(NeObjectChangeEvent theEvent) {

  }

  @Override
  public void onPhantomModify(NeObjectChangeEvent theEvent) throws NeVetoException {

  }

  @Override
  public void prepareModifyInteraction(NeObjectChangeEvent theEvent) throws NeVetoException {

  }

  @Override
  public void prepareCreateInteraction(NeObjectChangeEvent theEvent) throws NeVetoException {

  }


  //Main method
  public static void main(String[] args) {
    MilestoneStacking application = new MilestoneStacking();
    application.isStandalone = true;
    // Frame zur Anzeige
    JFrame anzeige = new JFrame();
    anzeige.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    anzeige.setTitle("Stacking of milestones with JGantt");
    anzeige.getContentPane().add(application, BorderLayout.CENTER);


    // A JApplet placed in a JFrame gets no applet lifecycle calls, so main calls init itself after
    // adding the applet to the frame.
    application.init();

    anzeige.setSize(1100, 290);
    //Damits in der Mitte beginnt.
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the frame on screen and lifts it by 10 pixels; on a 1920 by 1080 screen, the 1100 by
    // 290 frame goes to x 410, y 385.
    anzeige.setLocation((d.width - anzeige.getSize().width) / 2, ((d.height - anzeige.getSize().height) / 2) - 10);


    anzeige.setVisible(true);
  }
}
