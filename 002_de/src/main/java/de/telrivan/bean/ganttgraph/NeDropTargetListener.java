/*
 * Handles drag-and-drop onto the Gantt graph and treats two kinds of drag differently: drags the
 * graph reports as its own drop action (isInDropAction), and drags that offer
 * DursAndDatesFlavorClass items. Graph drags go through a NeNodeMoveHelper, which follows the
 * pointer and paints layer phantoms. Other drags build DropPhantoms from
 * DursAndDatesFlavorClass.sharedItems and show start and end dates in an info window while
 * hovering. Both paths install this listener as the graph's phantom drawer, so the graph calls
 * back paintPhantom when it repaints. The fields moveHelper, phantoms and headerPending carry
 * state from dragEnter through dragOver to drop, so dragEnter must prepare them first.
 */
package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NeBaseInteraction;
import de.telrivan.common.beanbase.NeIPhantomDrawer;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIInfoWindow;
import de.telrivan.common.intface.NeIPainter;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * This class contains the drop targetlistener to our GanttGraph.
 */
class NeDropTargetListener implements DropTargetListener, NeIPhantomDrawer {

  /**
   * Kept between drags and reused while its drag infos are the graph's current ones; read by
   * dragOver, paintPhantom and drop for graph drags.
   */
  NeNodeMoveHelper moveHelper = null;
  /**
   * Built on dragEnter for item drags and cleared on exit or drop; while null,
   * dragOverUsingTransferable and paintPhantom draw nothing for item drags.
   */
  DropPhantoms phantoms = null;

  // is infowindow headline currently pending for display when entering the graphcanvas area drop zone?
  boolean headerPending = true;

  private NeGanttGraph ganttGraph;
  private transient Rectangle bounds = null;

  public NeDropTargetListener(NeGanttGraph graph) {
    this.ganttGraph = graph;
  }

  /**
   * Drags that isDragAcceptable refuses are rejected before any state changes; accepted drags
   * resume interaction, start auto scrolling and then set up the move helper or the phantoms.
   */
  public void dragEnter(DropTargetDragEvent dtde) {
    if (!this.isDragAcceptable(dtde)) {
      dtde.rejectDrag();
      return;
    }
    ganttGraph.setInteractionSuspended(false);
    ganttGraph.startAutoScroll();
    if (ganttGraph.isInDropAction()) {
      handleNodeMoveDrag(dtde);
      if (NeGanttGraph.controlFlowFlag == 0) return;
    }
    handlePhantomDrag(dtde);
  }

  void handleNodeMoveDrag( DropTargetDragEvent dtde) {
    // A new helper is built only when none exists or the graph's drag infos are a different
    // object; otherwise the old one is reactivated, so a drag that left and re-entered keeps its
    // phantoms.
    if (moveHelper==null || moveHelper.getDragInfos()!=ganttGraph.getDragInfos()) {
      moveHelper = new NeNodeMoveHelper(ganttGraph, dtde.getLocation().x, dtde.getLocation().y);
      moveHelper.mouseDragged(dtde.getLocation().x, dtde.getLocation().y);
      // Clearing the interaction and installing this listener as phantom drawer makes the graph
      // paint drag feedback through paintPhantom instead of a mouse interaction.
      ganttGraph.setInteraction((NeBaseInteraction)null);
      ganttGraph.setPhantomDrawer((NeIPhantomDrawer)this);
    } else {
      moveHelper.setIsActive(true);
      moveHelper.mouseDragged(dtde.getLocation().x, dtde.getLocation().y);
      ganttGraph.setInteraction((NeBaseInteraction)null);
      ganttGraph.setPhantomDrawer((NeIPhantomDrawer)this);
     }
  }

  void handlePhantomDrag(DropTargetDragEvent dtde) {
    DataFlavor[] flavors = dtde.getCurrentDataFlavors();
    int i;
    DataFlavor sdFlavor = null;
    // The flavor is a JVM-local object reference to DursAndDatesFlavorClass; if building it
    // throws, sdFlavor stays null, no offered flavor equals it, and the drag is rejected below.
    try {
      sdFlavor = new DataFlavor("application/x-java-jvm-local-objectref; class="+DursAndDatesFlavorClass.class.getName(),
				"DursAndDatesFlavorClassRef");
    } catch (Exception e) {
      e.printStackTrace();
    }

    ArrayList al = null;
    for (i=0;i<flavors.length;i++) {
      DataFlavor fl = flavors[i];
      try {
	if (fl.equals(sdFlavor)) {
	  // The drop infos come from the static sharedItems, not from the transferable; the event
	  // only shows that the flavor is offered.
	  al = DursAndDatesFlavorClass.sharedItems;
	  if (NeGanttGraph.controlFlowFlag == 0) break;
	}
      } catch (Exception e) { System.err.println(e); }
    }
    // Without the items flavor there is nothing to preview, so the drag is refused and phantoms
    // keep their old value.
    if (al==null) {
      dtde.rejectDrag();
      return;
    }

    ganttGraph.setInteraction((NeBaseInteraction)null);
    ganttGraph.setPhantomDrawer((NeIPhantomDrawer)this);

    // A fresh DropPhantoms replaces any from an earlier entry and gets one phantom per shared drop
    // info.
    phantoms = new DropPhantoms(ganttGraph);
    for(i=0;i<al.size();i++) {
      NeNodeDropInfo ndi = (NeNodeDropInfo) DursAndDatesFlavorClass.sharedItems.get(i);
      phantoms.addPhantom(ndi);
      if (NeGanttGraph.controlFlowFlag != 0) break;
    }

    // Makes the next dragOverUsingTransferable clear the info window and set its headline once for
    // this entry.
    headerPending = true;
  }

  /**
   * For graph drags the helper is only deactivated, so re-entering reuses it; for item drags the
   * phantoms are discarded and rebuilt on the next dragEnter; the repaint removes the drawn
   * phantoms.
   */
  public void dragExit(DropTargetEvent dte) {
    ganttGraph.endAutoScroll();
    if (ganttGraph.isInDropAction()) {
      if (moveHelper != null) moveHelper.setIsActive(false);
      ganttGraph.hideInfoWindow();
      if (NeGanttGraph.controlFlowFlag != 0) {
	phantoms = null;
	ganttGraph.hideInfoWindow();
      }
    } else {
      phantoms = null;
      ganttGraph.hideInfoWindow();
    }
    ganttGraph.repaint();
  }

  public void dragOver(DropTargetDragEvent dtde) {
    // Tracked first so auto scrolling follows the pointer for both kinds of drag.
    ganttGraph.trackMousePosition(dtde);
    if (ganttGraph.isInDropAction()) {
      dragOverUsingInternalData(dtde);
      if (NeGanttGraph.controlFlowFlag == 0) return;
    }
    dragOverUsingTransferable(dtde);
  }

  public void dragOverUsingInternalData( DropTargetDragEvent dtde) {
    // A copy action suspends the graph's interaction; any other action resumes it.
    ganttGraph.setInteractionSuspended((dtde.getDropAction() == DnDConstants.ACTION_COPY));
    if (moveHelper != null) moveHelper.mouseDragged(dtde.getLocation().x, dtde.getLocation().y);
  }

  public void dragOverUsingTransferable(DropTargetDragEvent dtde) {
    if (phantoms == null) return;
    NeIInfoWindow informationWindow = ganttGraph.getOrCreateInfoWindow();
    if (headerPending) {
      informationWindow.clear();
      informationWindow.setHeadline(ganttGraph.getResBundle().getString("NE_GG_Drop_Node"));
      headerPending = false;
    }
    // Phantoms move in world coordinates, while the info window is placed at the raw device
    // position with offsets 25 and 15.
    int x = ganttGraph.xCanvasDVToWD(dtde.getLocation().x);
    int y = ganttGraph.yCanvasDVToWD(dtde.getLocation().y);
    phantoms.updatePhantoms(x,y);
    ganttGraph.showInfoWindow(dtde.getLocation().x, dtde.getLocation().y, 25, 15);
    DateFormat df = DateFormat.getDateTimeInstance();

    // The end shown is the drop date plus getMaxDuration, e.g. a drop date of 1,000,000 ms and a
    // max duration of 7,200,000 ms shows 8,200,000 ms.
    long dateMS = phantoms.getDropDate();

    Date datevar = new Date(dateMS);
    String dateString = df.format(datevar);
    informationWindow.setInfolineHeader((short)0, ganttGraph.getResBundle().getString("NE_GG_Start_Date"));
    informationWindow.setInfolineText((short)0, dateString);
    datevar.setTime(dateMS + phantoms.getMaxDuration()); //end-date
    dateString = df.format(datevar);
    informationWindow.setInfolineHeader((short)1, ganttGraph.getResBundle().getString("NE_GG_End_Date"));
    informationWindow.setInfolineText((short)1, dateString);
    informationWindow.recalculateSize();
  }

  /**
   * Called back by the graph as its phantom drawer: graph drags paint the move helper's phantoms,
   * item drags the drop phantoms.
   */
  public void paintPhantom(NeIPainter painter) {
    if (ganttGraph.isInDropAction()) {
      if (moveHelper != null) moveHelper.paintPhantom(painter);
      if (NeGanttGraph.controlFlowFlag == 0) return;
    }
    if (phantoms!=null)
      phantoms.paintPhantoms(painter);
  }

  /**
   * Only re-checks acceptance when the user changes the action; nothing else depends on the action
   * until dragOver and drop.
   */
  public void dropActionChanged( DropTargetDragEvent dtde) {
    if (!this.isDragAcceptable(dtde)) {
      dtde.rejectDrag();
      return;
    }
  }

  public void drop(DropTargetDropEvent dtde) {
    ganttGraph.endAutoScroll();
    // With dropping disabled the method returns without rejecting or completing the drop.
    if (!ganttGraph.isDropEnabled()) return;

    if (!this.isDropAcceptable(dtde)) {
      dtde.rejectDrop();
      return;
    }
    // Accepting with the user's own action keeps move and copy apart for the branches below.
    dtde.acceptDrop(dtde.getDropAction());
    if (ganttGraph.isInDropAction()) {
      // A graph move is finished by releasing the helper, and the graph is told the drop came from
      // inside.
      if (dtde.getDropAction()==DnDConstants.ACTION_MOVE) {
	moveHelper.mouseReleased();
	ganttGraph.setWasInternalDrop(true);
	if (NeGanttGraph.controlFlowFlag == 0) {
	  dtde.dropComplete(true);
	  return;
	}
      }
      // Graph drops that are neither move nor copy complete here without creating nodes.
      if (dtde.getDropAction()!=DnDConstants.ACTION_COPY) {
	dtde.dropComplete(true);
	return;
      }
      // For a graph copy, the y of the phantom whose layer holds the dragged reference node
      // becomes the target row, so copies land where that phantom was shown; it stays 0 if no
      // phantom matches.
      int layerLocationY = 0;
      NeGanttNode ganttNode = moveHelper.getDragInfos().getRefLayer().getGanttNode();
      for (Iterator it1=moveHelper.iteratePhantoms();it1.hasNext();) {
	NeLayerPhantom lp = (NeLayerPhantom)it1.next();
	int lplY = lp.getLocation().y;
	if (ganttNode==lp.getLayer().getGanttNode()) {
	  layerLocationY = lplY;
	  if (NeGanttGraph.controlFlowFlag != 0) break;
	}
      }
      dropNodes(dtde, layerLocationY);
      moveHelper.mouseReleased();
      if (NeGanttGraph.controlFlowFlag == 0) {
	dtde.dropComplete(true);
	return;
      }
    }
    // Item drops create nodes at the pointer row, then remove the info window and phantoms.
    dropNodes(dtde, 0);
    ganttGraph.hideInfoWindow();
    phantoms = null;
    ganttGraph.repaint();
    dtde.dropComplete(true);
  }

  void dropNodes(DropTargetDropEvent e, int dstLayerLocY) {
    //dstLayerLocY is either 0 or a layer layocY to be used instead of the value the user currently has in the node.
    Transferable transferable = e.getTransferable();
    // Entities and durations come from two flavors of one transferable and are paired by index, so
    // entity i belongs to duration i and the loop runs over the durations list.
    DataFlavor[] flavors = transferable.getTransferDataFlavors();
    int i;
    DataFlavor entityFlavor = null;
    DataFlavor sdFlavor = null;

    try {
      entityFlavor = new DataFlavor("application/x-java-jvm-local-objectref; class="+de.telrivan.bean.appdata.NeEntity.class.getName(),
				    "NeEntityRef");
      sdFlavor = new DataFlavor("application/x-java-jvm-local-objectref; class="+DursAndDatesFlavorClass.class.getName(),
				"DursAndDatesFlavorClassRef");
    } catch (Exception e1) {
      e1.printStackTrace();
    }

    try {
      ArrayList entities = null;
      ArrayList durations = null;
      for (i=0;i<flavors.length;i++) {
	DataFlavor fl = flavors[i];
	if (fl.equals(sdFlavor) == true) {
	  durations = ((DursAndDatesFlavorClass)transferable.getTransferData(fl)).items;
	  if (NeGanttGraph.controlFlowFlag == 0) continue;
	}
	if (fl.equals(entityFlavor)) {
	  entities = (ArrayList)transferable.getTransferData(fl);
	}
      }

      for (i=0;i<durations.size();i++) {
	NeIEntity entity = (NeIEntity)entities.get(i);
	// Clearing first keeps attributes of the previous node from carrying over into this one.
	ganttGraph.getNodeEntitySet().getTemplateEntity().clear();
	ganttGraph.getNodeEntitySet().getTemplateEntity().copyAttributeValuesFrom(entity);

	Point loc = e.getLocation();
	NeNodeDropInfo ndi = (NeNodeDropInfo) durations.get(i);
	// round1, the item's start time rounded to the time quantum, becomes the node length; the
	// start is the item's end time shifted by the rounded distance to the pointer date, e.g. a
	// pointer 4 h after the end time, with 4 h on the quantum, starts the node at the pointer date
	// before any time-of-day adjustment.
	long timePlus = ndi.getStartTime();
	long timeMinus = ndi.getEndTime();
	long round1 = this.ganttGraph.roundByTimeQuantum(timePlus);
	int x = this.ganttGraph.xCanvasDVToWD(loc.x);
	int y = this.ganttGraph.yCanvasDVToWD(loc.y);

	// A nonzero row from a graph copy overrides the pointer's y.
	if (dstLayerLocY!=0) y = dstLayerLocY;

	long timeVal = this.ganttGraph.wdToDate(x);
	long round2 = this.ganttGraph.roundByTimeQuantum(timeVal-timeMinus);
	long startDate = timeMinus+round2;
	startDate = this.ganttGraph.adjustToSameTimeOfDayWhenNeeded(startDate,timeMinus);
	long endDate = startDate+round1;
	// The source entity's system id is handed to the graph before each node is created.
	ganttGraph.setIDOfSourceNode(new Integer(entity.getSystemID()));
	ganttGraph.createNodeInteractively(startDate, endDate, y, true);
	if (NeGanttGraph.controlFlowFlag != 0) break;
      }

    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }

  /**
   * Only accepts when dropping is enabled and the action includes copy or move, so link-only drags
   * are refused; isDropAcceptable applies the same test to drop events.
   */
  public boolean isDragAcceptable( DropTargetDragEvent e) {
    boolean isAcceptable = true;
    if (!ganttGraph.isDropEnabled()) {
      isAcceptable = false;
    } else if ( (e.getDropAction() & (DnDConstants.ACTION_COPY|DnDConstants.ACTION_MOVE)) ==0) {
      isAcceptable = false;
    }
    return isAcceptable;
  }

  public boolean isDropAcceptable( DropTargetDropEvent e) {
    boolean isAcceptable = true;
    if (!ganttGraph.isDropEnabled()) {
      isAcceptable = false;
    } else if ( (e.getDropAction() & (DnDConstants.ACTION_COPY|DnDConstants.ACTION_MOVE)) ==0) {
      isAcceptable = false;
    }
    return isAcceptable;
  }
}
