package de.telrivan.bean.ganttgraph;
import de.telrivan.common.beanbase.NeOrderedMap;
import de.telrivan.common.beanbase.NeTimeBasedComponent;
import de.telrivan.common.beanbase.NeValueReference;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEObj;
import de.telrivan.common.drawingelement.NeDERect;
import de.telrivan.common.intface.NeIDynamicColor;
import de.telrivan.common.intface.NeIFilter;
import de.telrivan.common.intface.NeIProfileUser;
import de.telrivan.common.intface.NeIRowAxis;

import java.awt.Color;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NeGanttGraph extends NeTimeBasedComponent implements NeIProfileUser {

  private transient boolean drawingLocked = false;
  private transient boolean allNodesDirty = false;

  private transient NeDEList deList;
  private transient NeDEList linkDrawingList;

  private Map nodeMap = 
    Collections.synchronizedMap(new NeOrderedMap());
  private Map linkMap = 
    Collections.synchronizedMap(new NeOrderedMap());

  private Map layerDefinitions; 

  private NeIRowAxis rowAxis;

  private NeGanttRows rows = new NeGanttRows(this);

  private NeHorLineGrids horLineGrids;
  private NeGanttVertLineGrids vertLineGrids;
  private NeGanttVertLineGrids secondVertLineGrids;

  private NeIGanttLinkLayouter  linkLayouter   =
    new NeGanttLinkLayouter(this);
  
  private boolean allowDrag = true;
  private boolean allowResize = true;

  private FilterListener filterListener = new FilterListener();
  private VetoableListener vetoListener = new VetoableListener();

  private boolean needsLayout = false;

  private boolean linksInFrontOfNodes = false;

  private NeDEList selectedNodeList = new NeDEList();
  
  private NeDEList secondaryGridElements = new NeDEList();
  
  private NeDEList highlightList = new NeDEList();
  
  private NeDEList backgroundElements = new NeDEList();

  public static int controlFlag;

    
  protected void layoutSubRows(boolean doOptimize, int rowNo, NeGanttNode dragNode) {
    
    if (isLoading()) {
      return;
    }
    
    List nodes = new ArrayList(16);
    collectNodesInRow(rowNo, nodes);
    
    if (doOptimize) {
      
      NeGanttNodesXComparator xComp;
      if (allowDrag) {
        xComp = new NeGanttNodesOptimizeComparator();
      } else {
        xComp = new NeGanttNodesXComparator();
      }
      NeGanttNodeInsertInSubRowComparator insertComp =
        new NeGanttNodeInsertInSubRowComparator();
        
      Collections.sort(nodes, xComp);

      int noOfNodes = nodes.size();
      
      // Packing is needed for two or more nodes, or for a single node that asks for a specific
      // sub-row. A single unpreset node is just centred.
      boolean optimize =         
        noOfNodes > 1                         ||
        noOfNodes == 1 && 
          ((NeGanttNode)nodes.get(0)).getPresetSubRow() != 0;

      if (optimize) {
        ArrayList subRows = new ArrayList(8);
        Rectangle rect = new Rectangle();

        int numberOfSubRows  = 0;
        int minX = 0;
        int lastLeft = Integer.MAX_VALUE;
        boolean alreadyPlaced = false;
        boolean presetSeen = false;
        boolean createNew = false;
        int lastPreset = 0;
        boolean lastGroup = false;
        
        for (int nodeIndex = 0; nodeIndex < noOfNodes; nodeIndex++) {

          NeGanttNode node = (NeGanttNode)nodes.get(nodeIndex);

          // minX is never changed from 0 and lastLeft starts at Integer.MAX_VALUE, so this branch
          // sets createNew only for the first node. After that, lastLeft is 0 and createNew comes
          // only from the preset and group checks below.
          if (minX < lastLeft) {
              lastLeft = minX;
              createNew = true;
          } else {
              createNew = false;
          }
          int absPreset = Math.abs(node.getPresetSubRow());
          if (absPreset != 0) {
            presetSeen = true;
          }
          if (absPreset == 0 && lastPreset != 0) {
            createNew = true;
          }
          lastPreset = absPreset;
          
          boolean wasGroup = lastGroup;
          lastGroup = node.isGroupNode();
          // switching between group and normal nodes starts a new sub-row
          if (!allowResize && allowDrag && lastGroup != wasGroup || presetSeen) {
              createNew = true;
          }

          alreadyPlaced = false;

          node.getOptimizeBoundingBox(rect);
          // The right edge is computed in long so that x plus width cannot overflow int for boxes
          // near the end of the range.
          long thisLeft = rect.x;
          long thisRight = thisLeft + rect.width;

          // A node lying entirely left of zero is not put into any sub-row. It only gets offset 0,
          // so it adds nothing to the row height.
          if (thisLeft < 0 && thisRight < 0) {
            node.setYOffset(0);
          } else {

            if (absPreset <= 0) {
              // Unpreset nodes go into the first existing sub-row that accepts them. Only if none
              // does is a new sub-row appended for them.
              for (int i = 0; i < numberOfSubRows; i++) {
                NeGanttNodeSubRow oc = (NeGanttNodeSubRow)subRows.get(i);
                alreadyPlaced =
                  oc.insertNode(node, insertComp, createNew, thisLeft, thisRight, allowResize);
                if (alreadyPlaced) {
                  break;
                }
              }

              if (!alreadyPlaced) {
                NeGanttNodeSubRow oc =
                  new NeGanttNodeSubRow(getSubRowMinimalHeight(), getSubRowMargin());
                subRows.add(numberOfSubRows++, oc);
                oc.insertNode(node, insertComp, createNew, thisLeft, thisRight, allowResize);
              }
            } else { // absPreset > 0
              // A preset of n (sign ignored) targets sub-row index n-1, and empty sub-rows are
              // appended until that index exists. For example, preset -3 on an empty list adds
              // three sub-rows and places the node in the third.
              while (absPreset - 1 >= subRows.size()) {
                subRows.add(new NeGanttNodeSubRow(
                    getSubRowMinimalHeight(), getSubRowMargin()));
                numberOfSubRows++;
              }
              NeGanttNodeSubRow oc = (NeGanttNodeSubRow)subRows.get(absPreset - 1);
              oc.insertNode(node, insertComp, createNew, thisLeft, thisRight, allowResize);
            }
          }
        }
        positionSubRows(rowNo, subRows);
      } else if (noOfNodes == 1) {
        NeGanttNode node = (NeGanttNode)nodes.get(0);
        node.setYOffset(0);
      }
    } else { //!doOptimize
      int nodeCount = nodes.size();
      for (int nodeIndex = 0; nodeIndex < nodeCount; nodeIndex++) {
        NeGanttNode node = (NeGanttNode)nodes.get(nodeIndex);
        node.setYOffset(0);
      }
    }
    
    if (linkLayouter != null) {
      // Links are routed after all offsets are set, because their endpoints depend on the final
      // node positions.
      linkLayouter.routeLinks(collectNodesInRow(rowNo, new ArrayList()));
    }

    NeIRowAxis rowAxis = getRowAxis();
    if (rowAxis != null) {
      // repaint the old positions
      repaintRow(rowNo);

      rows.recalcRowHeight(rowNo);
      int above = rows.getRowHeightAboveZero(rowNo);
      int below = rows.getRowHeightBelowZero(rowNo);
      rowAxis.setInnerRowHeightAboveZero(rowNo, above);
      rowAxis.setInnerRowHeightBelowZero(rowNo, below);
      
      // repaint the new positions
      repaintRow(rowNo);
    }
  }

  protected void positionSubRows(int rowNo, ArrayList subRows) {
    int rowHeight = 0;
    int range = subRows.size();

    // A null entry ends the list. Sub-rows after it are neither counted nor positioned.
    for (int scanRows = 0; scanRows < range; scanRows++) {
      NeGanttNodeSubRow sr = (NeGanttNodeSubRow)subRows.get(scanRows);
      if (sr == null) {
        range = scanRows;
        break;
      }
      rowHeight += sr.getCurHeight();
    }

    int curWD;

    if (getSubRowForOptimizeBy() != null && getSubRowForOptimizeBy().length() > 0) {
      if (range > 0) {
        curWD = 0;
      } else {
        curWD = 0;
      }
    } else {
      // Without an optimize-by property, the stack is centred on the row's zero line. For example,
      // sub-rows of heights 10 and 20 start at -15; the first gets -15 plus its own height above
      // zero, and the second starts at -5.
      curWD =  - (rowHeight / 2);
    }

    for (int scanRows = 0; scanRows < range; scanRows++) {
      NeGanttNodeSubRow sr = (NeGanttNodeSubRow)subRows.get(scanRows);

      // Each sub-row's offset is its top edge plus its height above zero, so its zero line sits
      // that far below where the sub-row begins.
      sr.setAllYOffsets((long)(curWD + sr.getCurHeightAboveZero()));
      curWD += sr.getCurHeight();
    }
  }

  private void createDefaultLayer() {
    // The map must exist before createLayerDefinition, which reads it. TreeMap keeps layers
    // ordered by name, and that is the order iterateLayerDefinitions returns.
    layerDefinitions = new TreeMap();

    NeLayerDefinition layerDef = createLayerDefinition("defaultLayer");

    layerDef.setHeight(200);
    layerDef.setVerticalOffset(-60);
    layerDef.setAreaStyle(Color.red);
    layerDef.setDrawingPriority(10);
    layerDef.setStartValueReference(new NeValueReference("start"));
    layerDef.setEndValueReference(new NeValueReference("end"));
    layerDef.setReferencesSetByInteractiveCreation(true);
  }

  public void removeLayerDefinition(String name) {
    NeLayerDefinition layerDef = getLayerDefinition(name);

    // An unknown name does nothing.
    if (layerDef != null) {
      layerDef.removeVetoableChangeListener(vetoListener);
      layerDef.removePropertyChangeListener(getPropertyChangeHandler());
      layerDefinitions.remove(name);
      layerDef.removeFilterListener(filterListener);
      invalidateLayers();
      
      repaintAll();
    }
  }

  public NeLayerDefinition createLayerDefinition(String name) {
    // A duplicate name returns null and leaves the existing definition and its listeners
    // unchanged.
    if (!layerDefinitions.containsKey(name)) {
      NeLayerDefinition layerDef = new NeLayerDefinition(name);
      layerDefinitions.put(name, layerDef);
      layerDef.addVetoableChangeListener(vetoListener);
      layerDef.addPropertyChangeListener(getPropertyChangeHandler());
      layerDef.addFilterListener(filterListener);
      invalidateLayers();
      
      repaintAll();
      return layerDef;
    }
    return null;
  }

  public NeLayerDefinition getLayerDefinition(String name) {
    return (NeLayerDefinition) layerDefinitions.get(name);
  }

  public Iterator iterateLayerDefinitions() {
    return layerDefinitions.values().iterator();
  }

  private Iterator getNodeIterator() {
    return nodeMap.values().iterator();
  }

  private Iterator getLinkIterator() {
    return linkMap.values().iterator();
  }

  public int getNumberOfNodes() {
    return nodeMap.size();
  }

  public int getLinkCount() {
    return linkMap.size();
  }

  List getLayersFor(Object entity) {
    List list = new ArrayList();
    for (Iterator it = iterateLayerDefinitions(); it.hasNext();) {
      NeLayerDefinition layerDef = (NeLayerDefinition)it.next();
      NeIFilter testFilter = layerDef.getFilter();
      // A layer without a filter applies to every node. A filtered layer is tested against the
      // node's entity.
      if (testFilter == null ||
          testFilter.apply(((NeGanttNode)entity).getEntity())) {
        list.add(layerDef);
      }
    }

    return list;
  }

  private void invalidateLayers() {
    // While suspended, repeated calls do nothing. The suspension is lifted by the next drawing
    // update.
    if (isSuspended()) {
      return;
    }

    setRefreshPending(true);
    setSuspended();

    synchronized (nodeMap) {
      for (Iterator it = getNodeIterator(); it.hasNext();) {
          ((NeGanttNode)it.next()).setLayerListDirty(true);
      }
      expandGroups();
    }
  }

  private void markAllNodesDirty() {
    // allNodesDirty prevents walking all nodes again until updateDrawing resets it.
    if (!allNodesDirty) {
      synchronized (nodeMap) {
        for (Iterator it = getNodeIterator(); it != null && it.hasNext();) {
          ((NeGanttNode)it.next()).setDirty(true);
        }
      }
      allNodesDirty = true;
    }
  }

  protected void handlePropertyChange(PropertyChangeEvent evt) {
    if (evt.getPropertyName().equals("layerDefinitionName")) {
      String newValue = (String)evt.getNewValue();
      String oldValue = (String)evt.getOldValue();
      NeLayerDefinition layerDef = getLayerDefinition(oldValue);

      // re-register the layer definition under its new name
      layerDefinitions.remove(oldValue);
      layerDefinitions.put(newValue, layerDef);
    } else if (evt.getPropertyName().equals("filter")) {
      // filter changed --> recalculate all nodes
      invalidateLayers();
      repaintAll();
    } else if (evt.getPropertyName() == "verticalOffset" ||
        evt.getPropertyName() == "height" ||
        evt.getPropertyName() == "startLabel" ||
        evt.getPropertyName() == "endLabel" ||
        evt.getPropertyName() == "topPicture" ||
        evt.getPropertyName() == "bottomPicture" ||
        evt.getPropertyName() == "labelChanged")
    {
      expandGroups();
    } else if (evt.getPropertyName().equals("zoomFactor")) {
      if (evt.getNewValue() != evt.getOldValue()) {
        updateMarkExtents();
      }
    } else if (evt.getPropertyName().equals("horLineGridsModified")) {
      repaintAll();
    } else if (evt.getPropertyName().equals("vertLineGridsModified")) {
      repaintAll();
    }
    // The base class handles every event, including the ones handled above.
    super.handlePropertyChange(evt);
  }

  private transient boolean fullUpdate;
  
  private void updateDrawing() {

    vertLineGrids.updateDrawingElements(selectedNodeList);
    secondVertLineGrids.updateDrawingElements(secondaryGridElements);
    horLineGrids.fillLineList(highlightList, getRowAxis(), getWidthWD());

    if (isDirty() || isRefreshPending()) {

      resetSuspended();
      allNodesDirty = false;
      needsLayout = false;

      if (rowAxis != null && drawingLocked) {
        drawingLocked = false;
        // Iterating a synchronizedMap view needs a manual lock on the map. The same applies to
        // every loop over nodeMap and linkMap here.
        synchronized (nodeMap) {
          for (Iterator it = getNodeIterator(); it.hasNext();) {
            NeGanttNode node = (NeGanttNode)it.next();
            // While drawing was locked, height notifications were held back. They are sent now for
            // nodes whose layer list changed.
            if (node.isLayerListDirty()) {
              node.notifyAllHeightChanged();
            }
          }
        }
      }

      if (getTimeAxis() != null) {

        NeGanttGraphUpdateInfo ui = new NeGanttGraphUpdateInfo();

        boolean needsFullUpdate = false;

        ui.lastStartDate += 1;

        if (deList == null) {
          deList = new NeDEList();
          deList.setPosition(0, 0);
          linkDrawingList = new NeDEList();
          linkDrawingList.setPosition(0, 0);
          // Child order is stacking order: background first, then the grid and highlight lists,
          // then links, with node drawings appended after them.
          deList.addObject(backgroundElements);
          deList.addObject(selectedNodeList);
          deList.addObject(secondaryGridElements);
          deList.addObject(highlightList);
          deList.addObject(linkDrawingList);
        } else if (isDirty()) {
          deList.clear();
          linkDrawingList.clear();
          deList.addObject(backgroundElements);
          deList.addObject(selectedNodeList);
          deList.addObject(secondaryGridElements);
          deList.addObject(highlightList);
          deList.addObject(linkDrawingList);
          ui.lastEndDate += 1;
          needsFullUpdate = true;
        }

        buildRowBackgrounds(backgroundElements, getRowAxis(), ui);

        ui.myTimeAxis = getTimeAxis();
        ui.updateStamp = getStartDate();

        synchronized (nodeMap) {
          for (Iterator it = getNodeIterator() ; it.hasNext();  ) {
            NeGanttNode node = (NeGanttNode)it.next();

            // After a clear, every node's drawing is appended again. A null result means the node
            // draws nothing.
            if (needsFullUpdate) {
              NeDEList newDrawing = node.updateDrawingElements(
                  ui, deList, fullUpdate);
              if (newDrawing == null) {
                continue;
              }
              deList.addObject(newDrawing);
              continue;
            }

            // On incremental passes, nodes with no own, child, shift or layer change keep their
            // existing drawing.
            if (!(fullUpdate ||
                  node.isDirtyWithChildren() || 
                  node.isWasShifted() ||
                  node.isLayerListDirty()))
            {
              continue;
            }

            NeDEList oldDrawing = node.getDrawingElements();
            NeDEList newDrawing = node.updateDrawingElements(
                ui, deList, fullUpdate);

            // The drawing list is only touched when the node returned a different object, which
            // avoids removing and re-adding an unchanged drawing.
            if (newDrawing != oldDrawing) {
              if (oldDrawing != null) {
                deList.deleteObject(oldDrawing);
              }
              if (newDrawing != null) {
                deList.addObject(newDrawing);
              }
            }
          }
        }
      
        if (isDrawingOfBuriedNodesSuppressed()) {
          suppressBuriedNodes();
        }
      
        updateLinkBands(ui, needsFullUpdate);

        // Moving the link list to the end places links above all node drawings.
        if (linksInFrontOfNodes && linkDrawingList != null) {
          deList.deleteObject(linkDrawingList);
          deList.addObject(linkDrawingList);
        }
      
        deList.updateBoundingBox();

        // Dirty and refresh flags are cleared only when no layout is pending, so the next pass
        // will redraw.
        if (!needsLayout) {
          setDirty(false);
          fullUpdate = false;
          setRefreshPending(false);
        }
      }

      if (getRowAxis() != null) {
        rows.allModificationsApplied();
      }
    }
    
    allNodesDirty = false;
  }

  private Color getDynamicBackground() {
    if (getBackground() instanceof NeIDynamicColor) {
      return getBackground();
    }
    return null;
  }
  
  private void buildRowBackgrounds(NeDEList backgroundDEList, NeIRowAxis rowAxis, NeGanttGraphUpdateInfo info) {
    
      // Row backgrounds are built only for a dynamic background color. Otherwise the list is left
      // as it was.
      if (getDynamicBackground() == null) {
          return;
      }
      backgroundDEList.clear();
      NeGanttNode[] nodes = getFirstNodesByRow();
      
      int nrows = rowAxis.getNoOfRows();
      
      int x = 0;
      int w = getCompleteWidthWD();
      int h = 0;
      
      NeDERect currentBackground = null;
      Color currentColor = null;
      
      Color newColor = getDynamicBackground();
      boolean dynamic = getBackground() instanceof NeIDynamicColor;
      
      for (int rowIndex = 0; rowIndex < nrows; rowIndex++) {
         
          if (dynamic) {
              // Rows with no entry in the first-node array keep the previous row's color. An empty
              // slot is resolved with a null entity.
              if (nodes != null && rowIndex < nodes.length) {
                  NeGanttNode node = nodes[rowIndex];
                  if (node == null) {
                      newColor = getActualColor(getBackground(), null);
                  } else {
                      newColor = getActualColor(getBackground(), node.getEntity());
                  }
              }
          }
          
          // Consecutive rows with the same color share one rectangle whose height is the sum of
          // their heights. For example, colors A, A, B give a rectangle covering two rows, then
          // one covering the third.
          if (currentColor != newColor) { // different color
              currentColor = newColor;
              
              if (currentBackground != null) { // add currently drawn element
                  currentBackground.setExtension(w, h);
                  backgroundDEList.addObject(currentBackground);
              }
              currentBackground = null;
              h = 0;
              
              // Rows with the plain background color get no rectangle of their own.
              if (currentColor != getBackground()) { // new color, create new element
                  currentBackground = new NeDERect();
                  currentBackground.setAreaStyle(currentColor);
                  currentBackground.setPosition(x, (int) rowAxis.getWDFromRow(rowIndex, 1));
              }
          }
          
          h += rowAxis.getRowHeight(rowIndex);
      }
      
      if (currentBackground != null) { // add last drawn element
          currentBackground.setExtension(w, h);
          backgroundDEList.addObject(currentBackground);
      }
      
      backgroundDEList.updateBoundingBox();
      
      return;
  }
 
  private void updateLinkBands(NeGanttGraphUpdateInfo ui, boolean needsFullUpdate) {
    if (linkLayouter == null || getLinkEntitySet() == null) {
      return;
    }
    synchronized (linkMap) {
      for (Iterator it = rows.iterateLinkSubBands(); it.hasNext();) {
        NeGanttLinkSubBand band = (NeGanttLinkSubBand)it.next();
        NeDEObj oldDrawing = band.getDrawing();

        NeDEList rowDrawing = band.buildDrawingList(ui, deList, true);
        // A band that no longer draws anything has its old drawing removed. After a full clear
        // there is nothing to remove.
        if (rowDrawing == null && !needsFullUpdate) {
          linkDrawingList.deleteObject(oldDrawing);
        } else if (rowDrawing != null && (oldDrawing == null || needsFullUpdate)) {
          linkDrawingList.addObject(rowDrawing);
        }
      }
      for (Iterator it = rows.iterateSubBands(); it.hasNext();) {
          NeGanttLinkSubBand band = (NeGanttLinkSubBand)it.next();
          NeDEObj oldDrawing = band.getDrawing();

          NeDEList rowDrawing = band.buildDrawingList(ui, deList, true);
          if (rowDrawing == null && !needsFullUpdate) {
            linkDrawingList.deleteObject(oldDrawing);
          } else if (rowDrawing != null && (oldDrawing == null || needsFullUpdate)) {
            linkDrawingList.addObject(rowDrawing);
          }
        }
      linkDrawingList.updateBoundingBox();
      for (Iterator it = linkMap.values().iterator(); it.hasNext();) {
        NeGanttLink currentLink = (NeGanttLink)it.next();
        // Marks are refreshed only for links flagged dirty, and the flag is cleared afterwards.
        if (!currentLink.isDirty()) {
            continue;
        }
        updateMark(currentLink, currentLink.isMarked());
        currentLink.setDirty(false);
      }
    }
  }
 
  // Hides drawing elements that are completely covered by opaque elements drawn above them.
  private void suppressBuriedNodes() {
      List boxList = new ArrayList();
      Rectangle box = null;
      int oldMinX, oldMaxX, oldMinY, oldMaxY;
      boolean oldOpaque = true;
      boolean covered = true;
      
      int nvis = 0;
      
      // Elements are walked from last to first, i.e. from topmost to bottommost. boxList therefore
      // only ever holds areas of elements drawn above the current one.
      int toTest = deList.size();
      int indices[] = new int[toTest];
      for (int i=toTest; i > 0; i--) {
          NeDEObj elem = (NeDEObj) deList.getDEList().get(i-1);
          // Visibility is reset first, so an element hidden by an earlier pass reappears once it
          // is no longer covered.
          elem.setVisible(true);
          box = elem.getBoundingBox();
          oldOpaque = elem.isOpaque();
          covered = false;
          int nBoxes = boxList.size();
          int nBoxIntersect = 0;
          
          for (int j=0; j < nBoxes; j++) {
              Rectangle currBox = (Rectangle) boxList.get(j);
              if (!currBox.intersects(box)) {
                  continue;
              }
              covered = true;
              if (currBox.x <= box.x && 
                      currBox.y <= box.y && 
                      currBox.x + currBox.width >= box.x + box.width && 
                      currBox.y + currBox.height >= box.y + box.height) {
                  elem.setVisible(false);
                  nvis++;
                  break; // element completely covered
              }
              if (!oldOpaque) {
                  continue;
              }
              oldMinX = currBox.x;
              oldMinY = currBox.y;
              oldMaxX = currBox.x + currBox.width;
              oldMaxY = currBox.y + currBox.height;
              
              int minX = box.x;
              int minY = box.y;
              int maxX = box.x + box.width;
              int maxY = box.y + box.height;
              
              if (oldMinX < minX) minX = oldMinX;
              if (oldMinY > minY) minY = oldMinY;
              if (oldMaxX > maxX) maxX = oldMaxX;
              if (oldMaxY < maxY) maxY = oldMaxY;
              
              currBox.x = minX;
              currBox.y = minY;
              currBox.width = maxX - minX;
              currBox.height = maxY - minY;
              
              indices[nBoxIntersect++] = j;
          }
          
          // Only opaque elements that overlapped no stored box add their own box as a new covering
          // area.
          if (!covered && oldOpaque) {
              boxList.add(box);
          }
          
          if (nBoxIntersect > 1) {
              for (int j = nBoxIntersect-1; j>0; j--) {
                  Rectangle r1 = (Rectangle) boxList.get(indices[j-1]);
                  Rectangle r2 = (Rectangle) boxList.get(indices[j]);
                  if (!r2.intersects(r1)) continue;
                  oldMinX = r1.x;
                  oldMinY = r1.y;
                  oldMaxX = r1.x + r1.width;
                  oldMaxY = r1.y + r1.height;
                  int i1MinX = r2.x;
                  int i1MinY = r2.y;
                  int i1MaxX = r2.x + r2.width;
                  int i1MaxY = r2.y + r2.height;

                  int minX = Math.min(oldMinX, i1MinX);
                  int minY = Math.max(oldMinY, i1MinY);
                  int maxX = Math.max(oldMaxX, i1MaxX);
                  int maxY = Math.min(oldMaxY, i1MaxY);

                  r1.x = minX;
                  r1.y = minY;
                  r1.width = maxX - minX;
                  r1.height = maxY - minY;
                  boxList.remove(indices[j]);
              }
          }
      }   
  }
  
  public int getLengthWD() {
    if (getTimeAxis() != null) {
      return dateToWd(getEndDate());
    } else {
      // Without a time axis, a fixed length of 1000 is used.
      return 1000;
    }
  }
}
