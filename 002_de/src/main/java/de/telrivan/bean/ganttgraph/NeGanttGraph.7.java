package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NeBaseInteraction;
import de.telrivan.common.beanbase.NeIPhantomDrawer;
import de.telrivan.common.beanbase.NeLineStyle;
import de.telrivan.common.beanbase.NeOrderedMap;
import de.telrivan.common.beanbase.NeTargetAction;
import de.telrivan.common.beanbase.NeTargetActionWrapper;
import de.telrivan.common.beanbase.NeTimeBasedComponent;
import de.telrivan.common.beanbase.NeUserAction;
import de.telrivan.common.event.NeMutableObjectChangeInfo;
import de.telrivan.common.event.NeObjectChangeAdapter;
import de.telrivan.common.event.NeObjectChangeEvent;
import de.telrivan.common.event.NeObjectChangeInfo;
import de.telrivan.common.event.NeObjectChangeSupport;
import de.telrivan.common.event.NeUserActionAdapter;
import de.telrivan.common.event.NeUserActionEvent;
import de.telrivan.common.event.NeVetoException;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.common.intface.NeILayouter;
import de.telrivan.common.intface.NeILayouterGroup;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeIProfileUser;
import de.telrivan.common.intface.NeIValueReference;
import de.telrivan.common.structure.NeNet;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;

/**
 * Ganttgramm
 */


public class NeGanttGraph extends NeTimeBasedComponent
    implements NeIProfileUser
{
  		 /**
  		  * Static, so it is shared by every graph instance. Several methods return early only
  		  * while it is zero.
  		  */
  		 public static int breakFlag;
  private transient Cursor  defaultCursor;
  /**
   * Collections.synchronizedMap guards single calls only. Iterating keys or values needs a manual
   * lock on the map.
   */
  private Map               entityGroups = Collections.synchronizedMap(new NeOrderedMap());
  private Map               linkMap      = Collections.synchronizedMap(new NeOrderedMap());
  private int               interactionMode;
  private int               interactionNodeMoveMode;
  private int               interactionGroupNodeMoveMode;
  private int               interactionNodeResizeMode;
  private int               interactionGroupNodeResizeMode;

  private NeGanttRows       rows                      = new NeGanttRows(this);
  private NeIGanttLinkLayouter  linkLayouter              = new NeGanttLinkLayouter(this);
  private NeNet                 net                       = new NeNet(); //Aktuelles netd
  private NeIValueReference     linkNodeStartDateBy;
  private NeIValueReference     endValueReference;

  private NeLayerMoveInteraction layerMoveInteraction = null;
  private NeLinkMoveInteraction linkMoveInteraction = null;

  private NeObjectChangeSupport nodeChangeSupport = new NeObjectChangeSupport(this);
  private NeObjectChangeSupport linkChangeSupport = new NeObjectChangeSupport(this);

  // DND stuff
  boolean           dragEnabled           = false;
  boolean           dropState             = true;
  boolean           dragInProgress        = false;
  boolean           wasInternalDrop       = false;
  boolean           dropEnabled           = true;
  boolean           dropAllowed           = false;
  transient DropTarget dropTarget;


/**
 * set interaction mode to the one specified by the cursor
 * brand used by cursor resolver, layer move and link move 
 */
  void applyInteractionCursor(int cursorSubType, boolean resetCursor)
  {
	        // Subtypes of zero or less fall back to defaultCursor. That field is transient, so it
	        // is null after deserialization until it is set again.
	        Cursor cursor  =
	            cursorSubType > 0
	            ? getCursorForType(cursorSubType)
	            : defaultCursor;  
    
	        // This runs only when a reset is requested or the resolved cursor differs from the
	        // canvas cursor. Any other call changes nothing, not even the suspended state.
	        if (resetCursor || (cursor != null && cursor != getCanvas().getCursor())) {
	          // An applied cursor change always lifts the suspension of interaction events first.
	          setInteractionSuspended(false);
	          if (getInteraction() instanceof NeLayerMoveInteraction ||
	        	  getInteraction() instanceof NeLinkMoveInteraction) {
	        	  // A new change info is built on every cursor change during a layer or link move.
	        	  // It replaces the one returned by getObjectChangeInfo, so listeners and later
	        	  // steps see the flags of the latest cursor subtype.
	        	  changeInfo = new NeMutableObjectChangeInfo(getInteractionFlags(cursorSubType),false,false);
	            
	        	  // fetch bean entities
	        	  NeObjectChangeSupport support;
	        	  NeIEntity layerOrLinkEntity;
	        	  
	        	  if (getInteraction() instanceof NeLayerMoveInteraction) {
	        		  support = nodeChangeSupport;
	        		  NeLayer refLayer = ((NeLayerMoveInteraction)getInteraction()).getDragInfos().getRefLayer();
	        		  changeInfo.setLayerOrLink(refLayer);
	        		  layerOrLinkEntity = refLayer.getGanttNode().getEntity();
	        		  
	        		  if (breakFlag != 0) {
	        			  NeGanttLink refLink = ((NeLinkMoveInteraction)getInteraction()).getRefLink();
	        			  changeInfo.setLayerOrLink(refLink);
	        			  layerOrLinkEntity = refLink.getEntity();
	        		  }
	        	  }
	        	  else {
	        		  NeGanttLink refLink = ((NeLinkMoveInteraction)getInteraction()).getRefLink();
	        		  changeInfo.setLayerOrLink(refLink);
	        		  support = linkChangeSupport;
	        		  layerOrLinkEntity = refLink.getEntity();
	        	  }
	        	  
	        	  // Listeners may veto through firePrepareModifyInteraction. Only a true result
	        	  // keeps the move cursor. Otherwise the default cursor is set and the current
	        	  // interaction is cleared.
	        	  if (support.firePrepareModifyInteraction(layerOrLinkEntity, changeInfo) == true) {
	        		  
	        		  setCursor(cursor);              
	        		  if (breakFlag == 0) {
	        			  return;
	        		  }
	        	  }
	        	  // interaction vetoed: reset cursor and interaction
	        	  setCursor(defaultCursor);
	        	  setInteraction(null);
	        	  if (breakFlag == 0) {
	        		  return;
	        	  }
	          } // end if it is one of the two move stuff types
	          // Interactions other than layer or link moves get the new cursor without asking any
	          // listener.
	          setCursor(cursor);              
	        }
  } //end of applyInteractionCursor
  
  /**
   * build flags for change info using the specified cursor
   * @return modify flags for the given cursor, an empty string for unknown cursors
   */
  String getInteractionFlags(int cursorSubType) {
      String flags = "";
      
      // Only subtypes 1 to 17 have flag strings. Any other value returns the initial empty string
      // unchanged. Several subtypes share the same string, so the string alone cannot tell which
      // subtype produced it.
      switch (cursorSubType) {
		case 1:
			flags = "cs0 ce0 mh1 mv1 dr0 co0 koN";
			break;
		case 2:
			flags = "cs0 ce0 mh1 mv0 dr0 co0 koN";
			break;
		case 3:
			flags = "cs0 ce0 mh0 mv1 dr0 co0 koN";
			break;
		case 4:
			flags = "cs1 ce0 mh0 mv0 dr0 co0 koN";
			break;
		case 5:
			flags = "cs0 ce1 mh0 mv0 dr0 co0 koN";
			break;
		case 6:
			flags = "cs0 ce0 mh1 mv1 dr0 co0 koB";
			break;
		case 7:
			flags = "cs0 ce0 mh1 mv0 dr0 co0 koB";
			break;
		case 8:
			flags = "cs0 ce0 mh0 mv1 dr0 co0 koB";
			break;
		case 9:
			flags = "cs1 ce0 mh0 mv0 dr0 co0 koB";
			break;
		case 10:
			flags = "cs0 ce1 mh0 mv0 dr0 co0 koB";
			break;
		case 11:
			flags = "cs0 ce0 mh1 mv1 dr0 co0 koB";
			break;
		case 12:
			flags = "cs0 ce0 mh1 mv1 dr0 co0 koB";
			break;
		case 13:
			flags = "cs0 ce0 mh1 mv1 dr0 co0 koN";
			break;
		case 14:
			flags = "cs0 ce0 mh1 mv1 dr0 co0 koN";
			break;
		case 15:
			flags = "cs1 ce0 mh0 mv0 dr0 co0 koL";
			break;
		case 16:
			flags = "cs0 ce1 mh0 mv0 dr0 co0 koL";
			break;
		case 17:
			flags = "cs0 ce0 mh1 mv1 dr0 co0 koL";
			break;
		}
      
      return flags;
  }
  
  /**
   * @return the layer move interaction, created on first use
   */
  private NeLayerMoveInteraction getLayerMoveInteraction(MouseEvent evt) {
	  // Only the first call's event reaches the constructor. The same instance is returned for
	  // every later call, and the later events are ignored here.
	  if (layerMoveInteraction == null) {
		  layerMoveInteraction = new NeLayerMoveInteraction(this, evt, null);
	  }
	  
	  return layerMoveInteraction;
  }
  
  /**
   * @return the link move interaction, created on first use
   */
  private NeLinkMoveInteraction getLinkMoveInteraction(MouseEvent evt) {
	  if (linkMoveInteraction == null) {
		  linkMoveInteraction = new NeLinkMoveInteraction(this, evt, null);
	  }
	  
	  return linkMoveInteraction;
  }
  

  // Phantom stlyes

  Color             nodeMovePhantomLineStyle        = Color.red;
  Color             nodeMovePhantomAreaStyle        = null;
  Color             nodeResizePhantomLineStyle      = Color.red;
  Color             nodeResizePhantomAreaStyle      = null;
  Color             createPhantomLineStyle        = Color.red;
  Color             createPhantomAreaStyle        = null;
  Color             selectPhantomLineStyle        = new NeLineStyle(Color.black, 1, 101);
  Color             selectPhantomAreaStyle        = null;
  Color             linkPhantomLineStyle          = Color.red;
  Color             linkPhantomAreaStyle          = null;

  /*accessors für die stile der ganttgraphphantoms */
  public Color getNodeMovePhantomLineStyle() {
    return nodeMovePhantomLineStyle;
  }

  public void setNodeMovePhantomLineStyle(Color style) {
    nodeMovePhantomLineStyle = style;
  }

  public Color getNodeMovePhantomAreaStyle() {
    return nodeMovePhantomAreaStyle;
  }

  public void setNodeMovePhantomAreaStyle(Color style) {
    nodeMovePhantomAreaStyle = style;
  }

  public Color getNodeResizePhantomLineStyle() {
    return nodeResizePhantomLineStyle;
  }

  public void setNodeResizePhantomLineStyle(Color style) {
    nodeResizePhantomLineStyle = style;
  }

  public Color getNodeResizePhantomAreaStyle() {
    return nodeResizePhantomAreaStyle;
  }

  public void setNodeResizePhantomAreaStyle(Color style) {
    nodeResizePhantomAreaStyle = style;
  }

  public Color getCreatePhantomLineStyle() {
    return createPhantomLineStyle;
  }

  public void setCreatePhantomLineStyle(Color style) {
    createPhantomLineStyle = style;
  }

  public Color getCreatePhantomAreaStyle() {
    return createPhantomAreaStyle;
  }

  public void setCreatePhantomAreaStyle(Color style) {
    createPhantomAreaStyle = style;
  }

  public Color getSelectPhantomLineStyle() {
    return selectPhantomLineStyle;
  }

  public void setSelectPhantomLineStyle(Color style) {
    selectPhantomLineStyle = style;
  }

  public Color getSelectPhantomAreaStyle() {
    return selectPhantomAreaStyle;
  }

  public void setSelectPhantomAreaStyle(Color style) {
    selectPhantomAreaStyle = style;
  }

  public Color getLinkPhantomLineStyle() {
    return linkPhantomLineStyle;
  }

  public void setLinkPhantomLineStyle(Color style) {
    linkPhantomLineStyle = style;
  }

  public Color getLinkPhantomAreaStyle() {
    return linkPhantomAreaStyle;
  }

  public void setLinkPhantomAreaStyle(Color style) {
    linkPhantomAreaStyle = style;
  }

  /**
   * Der Interaktionsmodus der Komponente, d.h. welche Aktion bei
   * Mausklick in einem Gantt-Chart ausgelöst wird.
   * Wirkt nur, wenn das Editieren von Daten zulässig ist.
   */
  public void setInteractionMode(int m)
      throws PropertyVetoException {
    if (isDataEditingEnabled()) {
      final int oldMode = interactionMode;
      // Mode 2 is the mode set by the setCreateMode action. It is accepted only when a node entity
      // set or a non-empty entity set name is configured. Setting the current mode again does
      // nothing and fires no event.
      if (m != oldMode && (m != 2 || hasEditableEntitySet())) {
        // The veto is fired before the field changes. A PropertyVetoException therefore leaves the
        // mode and the drag rows untouched.
        fireVetoableChange("interactionMode", new Integer(oldMode), new Integer(m));
        interactionMode = m;
        if (dragEnabled) {
          updateRow(-1);
        }
        onMouseEvent(null);
        firePropertyChange("interactionMode", new Integer(oldMode), new Integer(m));
      }
    }
  }

  public int getInteractionMode() {
    return interactionMode;
  }

  /* Accessors für den Modus des Verschiebens eines ganttdiagramms */
  public void setInteractionGroupNodeMoveMode(int mode) {
    interactionGroupNodeMoveMode = mode;
  }

  public int getInteractionGroupNodeMoveMode() {
    return interactionGroupNodeMoveMode;
  }

  public void setInteractionNodeMoveMode(int mode) {
    interactionNodeMoveMode = mode;
  }

  public int getInteractionNodeMoveMode() {
    return interactionNodeMoveMode;
  }

  public void setInteractionGroupNodeResizeMode(int mode) {
    interactionGroupNodeResizeMode = mode;
  }

  public int getInteractionGroupNodeResizeMode() {
    return interactionGroupNodeResizeMode;
  }

  public void setInteractionNodeResizeMode(int mode) {
    interactionNodeResizeMode = mode;
  }

  public int getInteractionNodeResizeMode() {
    return interactionNodeResizeMode;
  }

  private boolean hasEditableEntitySet() {
    // && binds tighter than ||. This is true when a node entity set exists, or when the set name
    // is non-null and non-empty.
    return getNodeEntitySet() != null || getNodeEntitySetName() != null && getNodeEntitySetName().length() > 0;
  }

 /**
   * Entferne ein Ganttgraphdatentupel wieder aus der Anzeige
   * Zerstoere falls nötig die Links
   */
  private void removeEntityFromView(NeIEntity entity) {
  	
    // A link entity that is still in the link map is removed from the link layouter, from the map
    // and from the net, and the method ends there. A link known only to the link layouter is
    // removed from the layouter alone.
    if (isLinkEntity(entity)) {
      // Linkeintrag: Link aus Layouter und Netz entfernen
      NeGanttLink link = findLinkForEntity(entity);
      if (link != null) {
        if (linkLayouter != null) {
          linkLayouter.removeLink(link);
        }
        deleteLink(link);
        net.removeLink(link.getEntity());
        if (breakFlag == 0) {
          return;
        }
      }
      	
      if (linkLayouter == null) {
        return;
      }
      // Link, der nur dem Link-Layouter bekannt ist
      NeGanttLink gLink = linkLayouter.getGanttLink(entity);
      if (gLink == null) {
        return;
      }
      linkLayouter.removeLink(gLink);
      if (breakFlag == 0) {
        return;
      }
    }

    NeILayouter layouter = getLayouter();
    // The group is read before removeEntity, so detachNode receives the group the entity had
    // before it was removed from the layouter.
    NeILayouterGroup prevGroup = layouter.getGroupForEntity(entity);
    if (layouter != null) {
      layouter.removeEntity(entity);
    }

    NeGanttNode removedNode = detachNode(entity, prevGroup);
    if (removedNode != null) {
      net.removeNode(removedNode.getEntity());
    }	

  }

  private NeGanttNode detachNode(NeIEntity entity, NeILayouterGroup group) {
    NeGanttNode detachedNode = findNodeForEntity(entity);

    // The group entry is dropped even when no Gantt node exists for the entity.
    entityGroups.remove(entity);

    if (detachedNode != null) {
      removeNode(detachedNode);
      if (linkLayouter != null) {
        linkLayouter.removeNode(detachedNode);
      }
    }
    return detachedNode;
  }

  

  /**
   * Ermittle, ob Entity managed wird
   */
  boolean isManagedEntity(NeIEntity entity) {
    final NeIEntitySet entitySet = entity.getEntitySet();
    // Entity sets are compared by identity, not by equals. Link entities are not counted as
    // managed. A null entity throws NullPointerException.
    return entitySet == getNodeEntitySet() || entitySet == getGroupEntitySet();
  }

 /**
   * Ermittle, ob Entity zu einer Gruppe gehört
   */
  boolean isGroupEntity(NeIEntity entity) {
    return entity.getEntitySet() == getGroupEntitySet();
  }

  /**
   * Ermittle, ob Entity zu einem Link gehört
   */
  boolean isLinkEntity(NeIEntity entity) {
    return entity.getEntitySet() == getLinkEntitySet();
  }

  
  /**
   * Ermittle, ob der Dropstatus auf EIN steht
   */
  boolean isDropStateOn() {
    return dropState;
  }

  /**
   * Ermittle, ob DnD aktiviert ist
   */
  public boolean isDropEnabled() {
    return dropEnabled;
  }

 /**
   * De-/Aktiviere DnD
   */
  public void setDropEnabled(boolean na) {
    if (dropEnabled != na) {
      final boolean oldDropState = dropState;
      dropEnabled = na;
      if (dropEnabled) {
        // On re-enabling, an existing drop target is reactivated. A new one is created only while
        // dropAllowed is set. Any exception from the DropTarget constructor, for example a
        // HeadlessException in a headless AWT, is swallowed and leaves dropTarget null.
        if (dropTarget != null) {
          dropTarget.setActive(true);
        } else {
          if (dropAllowed) {
            try {
              dropTarget = new DropTarget(getCanvas(), new NeDropTargetListener(this));
            } catch (Exception exc) {
            }
          }
        }
      } else {
        if (dropTarget != null) {
          dropTarget.setActive(false);
          // The reference is dropped after deactivation, so the next enable builds a fresh
          // DropTarget, and only if dropping is allowed.
          dropTarget = null;
        }
      }
      firePropertyChange("dropEnabled", new Boolean(oldDropState), new Boolean(na));
    }
  }

  /**
   * Ermittle, ob Drag&Drop freigeschalten ist
   */
  public boolean isDragEnabled() {
    return dragEnabled2;
  }

  boolean dragEnabled2 = true;

  /**
   * Freischalten oder blockieren von Drag&Drop
   */
  public void setDragEnabled(boolean nae) {
    if (dragEnabled2 != nae) {
      final boolean oldDragState = dragEnabled;
      dragEnabled2 = nae;
      dragEnabled = dragEnabled2;
      firePropertyChange("dragEnabled", new Boolean(oldDragState), new Boolean(nae));
    }
  }


  private boolean drawingOfBuriedNodesSuppressed = false;

  /**
   * Bestimme, ob vergrabene Knoten unterdrückt werden sollen.
   * @return TRUE wenn vergrabene Knoten unterdrückt werden
   */
  public boolean isDrawingOfBuriedNodesSuppressed() {
    return drawingOfBuriedNodesSuppressed;
  }

  /**
   * Schalte, ob vergrabene Knoten unterdrückt werden sollen.
   */
  public void setDrawingOfBuriedNodesSuppressed(boolean suppress) {
    if (drawingOfBuriedNodesSuppressed != suppress) {
      final boolean old = drawingOfBuriedNodesSuppressed;
      drawingOfBuriedNodesSuppressed = suppress;
      firePropertyChange("DrawingOfBuriedNodesSuppressed", new Boolean(old), new Boolean(suppress));
    }
  }

  private boolean dataEditingEnabled = true;

  /**
   * Bestimme, ob das Editieren von Daten zulässig ist.
   */
  public boolean isDataEditingEnabled() {
    return dataEditingEnabled;
  }

  /**
   * Schalte, ob das Editieren von Daten zulässig ist.
   */
  public void setDataEditingEnabled(boolean enable) {
    if (dataEditingEnabled != enable) {
      boolean old = dataEditingEnabled;
      dataEditingEnabled = enable;
      firePropertyChange("DataEditingEnabled", new Boolean(old), new Boolean(enable));
    }
  }


  protected void repaintArea(int x0, int y0, int x1,   int y1) {
    super.repaintArea(x0, y0, x1, y1);
  }

  protected void setInteraction(NeBaseInteraction newInteraction) {
    super.setInteraction(newInteraction);
  }

  protected void setPhantomDrawer(NeIPhantomDrawer newDrawer) {
    super.setPhantomDrawer(newDrawer);
  }

  
  /**
   * Ermittle, ob eine Drag&Drop-Aktion aktiv ist
   */
  boolean isInDropAction() {
    return dragInProgress;
  }

  /**
   * Setze, ob ein Drop aus diesem System stammte oder nicht
   */
  public void setWasInternalDrop(boolean wid) {
    wasInternalDrop = wid;
  }

  /**
   * Twenty slots are allocated, all initially null.
   */
  private String[] infoWindowTexts = new String[20];
  private DateFormat dateFormat = null;
  private DecimalFormat infoWindowDecimalFormat = null;

  /**
   * Replacements for tokens in infoWinow Text
   */
  public String getInfoWindowTexts(int key) {
    // The key must be 0 to 19 for the initial array. Otherwise ArrayIndexOutOfBoundsException is
    // thrown.
    return infoWindowTexts[key];
  }

  public String[] getInfoWindowTexts() {
    // This returns the live array, so writes by the caller change the texts used here.
    return infoWindowTexts;
  }

  public void setInfoWindowTexts(int key, String value) {
    this.infoWindowTexts[key] = value;
  }

  public void setInfoWindowTexts(String[] infoWindowTexts) {
    // The array is replaced, not copied. Valid keys then follow the length of the caller's array.
    this.infoWindowTexts = infoWindowTexts;
  }

  /**
   * DateFormat for infoWinow Text
   */
  public DateFormat getInfoWindowDateFormat() {
    return dateFormat;
  }

  public void setInfoWindowDateFormat(DateFormat dateFormat) {
    this.dateFormat = dateFormat;
  }

  /**
   * DecimalFormat for infoWinow Text
   */
  public DecimalFormat getInfoWindowDecimalFormat() {
    return infoWindowDecimalFormat;
  }

  public void setInfoWindowDecimalFormat(DecimalFormat decimalFormat) {
    infoWindowDecimalFormat = decimalFormat;
  }

  private Integer sourceNodeId = null;

  /**
   * Setze die ID des Quellknotens, welche beim Drop mitgegeben wird
   */
  public void setIDOfSourceNode(Integer oi) {
    sourceNodeId = oi;
  }

  /**
  * Möglichkeit, Interaktionsevents zu schlucken
  */
  protected boolean isInteractionSuspended() {
    return interactionSuspended;
  }

  /**
  * Setze das Schlucken von Interaktionsevents
  */
  protected void setInteractionSuspended(boolean oia) {
    interactionSuspended = oia;
  }

  boolean interactionSuspended = false;

  /**
  * Ermittle das Kalenderprofil einer Entity; ohne passenden Eintrag
  * gilt das (Gruppen-)Standardprofil
  */
  NeIProfile getProfileForEntity(NeIEntity entity) {
    NeIProfile profile = null;
    boolean onGroupLevel = isGroupEntity(entity);
    String profileName = entity.getValueAsString(onGroupLevel
        ? getGroupCalendarProfileBy()
        : getCalendarProfileBy());
    try {
      // A null profile name throws inside the try and falls through to the defaults, like an empty
      // name or a failed lookup.
      if (profileName.length() > 0)
      	
      {
        profile = getDefaultCalendar().getProfile(profileName);
      }

    } catch (Exception exc) {
    }
    if (profile == null) {
      // Group entities prefer the group default profile, but only when one is set. Otherwise every
      // entity gets the node default profile, which may itself be null.
      if (onGroupLevel && getDefaultGroupCalendarProfile() != null) {
        profile = getDefaultGroupCalendarProfile();
      	
      }	else {
        profile = getDefaultCalendarProfile();
      }
    }
    return profile;
  }

  /**
   * Hook for phantom moves, does nothing here
   */
  void onPhantomMoved(int direction, Point pos, Point vector) {
  }

  NeGanttRows getRows() {
    return rows;
  }

  public void setLinkNodeStartDateBy(NeIValueReference linkNodeStartDateBy)
  {
	  NeIValueReference oldLinkNodeStartDateBy = this.linkNodeStartDateBy;
	  this.linkNodeStartDateBy = linkNodeStartDateBy;
	  
	  if (linkLayouter != null){
		  // All links in the link map are rerouted with the new reference before listeners are
		  // told about the change.
		  linkLayouter.routeLinks(linkMap.values());
	  }
	  
	  firePropertyChange("linkNodeStartDateBy", (Object)oldLinkNodeStartDateBy, (Object)linkNodeStartDateBy);
	  
  }
  
  /**
  * @return the node value reference to the start date of a link node
  * @see #setLinkNodeFinishDateBy
  */
  public NeIValueReference getLinkNodeStartDateBy()
  {
	  return linkNodeStartDateBy;
  }
  
  /**
   * Setze die Referenz auf das Endedatum eines Linkknotens und route die Links neu
   */
  public void setLinkNodeFinishDateBy(NeIValueReference linkNodeEndDateBy) {
	  
    NeIValueReference oldLinkNodeEndDateBy = this.endValueReference;
    this.endValueReference = linkNodeEndDateBy;
    
    if (linkLayouter != null) {
      linkLayouter.routeLinks(linkMap.values());
    }

    firePropertyChange("linkNodeFinishDateBy", (Object)oldLinkNodeEndDateBy, (Object)linkNodeEndDateBy);
  }

  /**
  * @return the node value reference to the end date of a link node
  * @see #getLinkNodeStartDateBy
  */
  public NeIValueReference getLinkNodeFinishDateBy(){
  	
  	return endValueReference;
  }
  
  /**
   * This is written by applyInteractionCursor and by setObjectChangeInfo. It stays null until the
   * first layer or link move cursor change.
   */
  NeMutableObjectChangeInfo changeInfo = null;  

  /**
   * get the current object change info, as set by the last move interaction
   */
  NeObjectChangeInfo getObjectChangeInfo() {
  	return changeInfo;
  }
  
  /**
   * set the object change info
   * @see #getObjectChangeInfo
   * @param changeInfo the new change info
   */
  void setObjectChangeInfo(NeMutableObjectChangeInfo changeInfo) {
  	this.changeInfo = changeInfo;
  }
  
  public Dimension getMaximumSize()
  {
	  Dimension size = getTotalSize();
	  // The width comes from the total size. The height is always capped at 29000, whatever the
	  // content needs.
	  size.height = 29000;
	  return size;
  }
 
private void initActions()
  {
		String menuText;  	
		// This is a snapshot of the static flag. While it is non-zero, the "with links" menu texts
		// are used even when no link layouter or link entity set exists.
		int breakFlag = NeGanttGraph.breakFlag;
    	final boolean hasLinks = getLinkLayouter() != null && getLinkEntitySet() != null;
    	
    if (hasLinks == false) {
    		menuText = getResBundle().getString("NE_GG_MENU_ModeSelect");
    		if (breakFlag != 0) {
    			menuText = getResBundle().getString("NE_GG_MENU_ModeSelectWithLinks");
    		}
    	}
    	else {
    		menuText = getResBundle().getString("NE_GG_MENU_ModeSelectWithLinks");
    	}
    	
		putAction("setSelectMode", new NeUserAction("setSelectMode", menuText, null) {
		  public void internalActionPerformed(ActionEvent event) {
			// Exceptions from setInteractionMode, including a PropertyVetoException, are
			// swallowed, so a vetoed mode change from the menu is silent.
			try {setInteractionMode(1);}
			catch (Exception e1) {}
		  }
    	});
    		
    	if (hasLinks == false) {
    		menuText = getResBundle().getString("NE_GG_MENU_ModeCreate");
    		if (breakFlag != 0) {
    			menuText = getResBundle().getString("NE_GG_MENU_ModeCreateWithLinks");
    		}
    	}
    	else {
    		menuText = getResBundle().getString("NE_GG_MENU_ModeCreateWithLinks");
    	}
    	
		putAction("setCreateMode", new NeUserAction("setCreateMode", menuText, null) {
		  public void internalActionPerformed(ActionEvent event) {
			try{setInteractionMode(2);}
			catch(Exception e1){}
		  }
		});
    	
		if (hasLinks == false) {
			menuText = getResBundle().getString("NE_GG_MENU_DeleteMarkedNodes");
			if (breakFlag != 0) {
				menuText = getResBundle().getString("NE_GG_MENU_DeleteMarkedNodesAndLinks");
			}
		}
		else {
			menuText = getResBundle().getString("NE_GG_MENU_DeleteMarkedNodesAndLinks");
		}

		Action action = new NeUserAction("deleteNodesAndLinks", menuText, null) {
		  public void internalActionPerformed(ActionEvent event) {
		  	deleteMarkedNodesAndLinks();
		  }
		};
		((NeUserAction)action).setSuspended(true);		
		
		putAction("deleteNodesAndLinks", action);
    	
		menuText = getResBundle().getString("NE_GG_MENU_EditEntities");
		
		action = new NeTargetAction("editSelectedEntities", menuText, null) {
		  public void internalActionPerformed(ActionEvent event, Object target) {
			try{editSelectedEntities();}
			catch(Exception e1){}
		  }

		  public boolean isExecutableForTarget(Object target)
		  {
			  // Executable only while at least one entity is selected.
			  return getSelectedEntityIterator().hasNext();
		  }
		};
		
		((NeUserAction)putAction("editSelectedEntities", action, 1)).addUserActionListener(new NeUserActionAdapter() {
			public void onUserActionTriggerShow(NeUserActionEvent evt)
				throws NeVetoException
			{
				// This is read as (no link editing and no node editing) or no data editing. In
				// either case the action is not shown.
				if (!isEditLinksEnabled() && !isEditNodesEnabled() || !isDataEditingEnabled()) {
					throw new NeVetoException();
				}
			}
		});
		
		// Set only after every action is in the map. getAction calls initActions until this flag
		// is true.
		actionsInitialized = true;
	
  	}
  	
  	private boolean actionsInitialized = false;
  	
  	/**
  	 * get the specified action. When called the first time, all actions are installed to the 
  	 * action map
  	 * @see #putAction(Object, Action)
  	 * @param key the key to lookup the action
  	 * @return the action for the specified key
  	 */
  	public Action getAction(Object key) {
		// All actions are installed lazily on the first lookup of any key.
		if (actionsInitialized == false) {
			initActions();
		}
  		
  	    return super.getAction(key);
  	}
  	
  	public void removeAction(Object key) {
  		
  		final int releaseMode = 0; 
  	
  		// This uses super.getAction so removing a key never triggers initActions. The action is
  		// unregistered with mode 0 before its map entry goes.
  		updateActionRegistration(releaseMode, super.getAction(key));
  	  	getActionMap().remove(key);
  	}
  	
  	public void putAction(Object key, Action action) {
  		getActionMap().put(key, action);
  	}
  	
  	/**
  	 * create an action wrapper for the given action key
  	 * @param key the action key
  	 * @param targetAction the target action to wrap
  	 * @return a target action wrapper with this graph registered for the specified action,
  	 * NULL if the wrapper cannot be created
  	 */
  	protected NeTargetActionWrapper createTargetActionWrapper(int key, Action targetAction) {

  		final int autoEnableMode = 1;
		NeTargetActionWrapper targetWrapper = null;
		
		try {
			switch (key) {
			// Keys 2 and 3 resolve the group at the row under the last mouse position or under the
			// last popup trigger. These wrappers are not registered for automatic suspend updates.
			case 2:
		  		targetWrapper = new NeTargetActionWrapper(targetAction) {
		  			public Object determineTarget() {
		  				Object target = null;
		  				int rowIndex = yCanvasDVToWD(getLastMouseWD().y);
		  				return findGroupAtRow(rowIndex);
		  			}
		  		};
		  		break;
		  		
			case 3:
		  		targetWrapper = new NeTargetActionWrapper(targetAction) {
		  			public Object determineTarget() {
		  				Object target = null;
		  				int rowIndex = yCanvasDVToWD(getMousePosAtLastPopUpTrigger().y);
		  				return findGroupAtRow(rowIndex);
		  			}
		  		};		
				break;
				
			case 4:
		  		targetWrapper = new NeTargetActionWrapper(targetAction) {
		  			public Object determineTarget() {
		  				
		  				Object target = null;
		  				//Return the first entity, even if more than one entity is selected
		  				Iterator selection = getMarkedEntities(null).iterator();
		  				if (selection.hasNext()) {
		  					target = selection.next();
		  				} 
		  				
		  				return target;
		  			}
		  		};	
		  		
		  		targetWrapper.updateSuspendState();
		  		updateActionRegistration(autoEnableMode, targetWrapper);
		  		break;
		  		
			default:
		  		targetWrapper = new NeTargetActionWrapper(targetAction) {
		  			public Object determineTarget() {
		  				// The default target is an iterator over all marked entities, created
		  				// again on each call.
		  				return getMarkedEntities(null).iterator();
		  			}
		  		};
		  		
		  		targetWrapper.updateSuspendState();
		  		updateActionRegistration(autoEnableMode, targetWrapper);
		  		break;
	
			} // end of switch
		}
		catch (NullPointerException npe) {}
	  	
  		return targetWrapper;
  	}
  	
  	
  	/**
  	 * register the selection listener to auto-update suspend state of target actions
  	 */
  	private void registerSelectionListener() {
  		// Node selection changes and deletions reschedule the suspend state of the registered
  		// target actions.
  		addNodeChangeListener(new NeObjectChangeAdapter () {
  			public void objectSelectionModified(NeObjectChangeEvent event) {
  				
  		  		scheduleSuspendStateUpdate();
  			}
  			
  			public void objectDeleted(NeObjectChangeEvent event) {
  				
  		  		scheduleSuspendStateUpdate();
  			}
  		});
  	}
  	
	public void monitorAction(Action action, boolean activateMode) {
		int key;
		
		if (activateMode) {
			key = 2;
			// Activation registers with key 2. While breakFlag is zero it returns here.
			// Deactivation registers with key 0, the same mode that removeAction uses to release.
			updateActionRegistration(key, action);
	                    
	        if (breakFlag == 0)
	            return; 
		}
		
		key = 0;
		updateActionRegistration(key, action);
	}
}
