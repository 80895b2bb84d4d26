package de.telrivan.jgantt;

import de.telrivan.bean.ganttgraph.NeLayerDefinition;
import de.telrivan.bean.ganttgraph.NeLinkDefinition;
import de.telrivan.bean.ganttgraph.NeGanttGraph;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.event.NeMouseObserverListener;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIFilter;
import de.telrivan.common.intface.NeIHorLineGrids;
import de.telrivan.common.intface.NeILayerDefinition;
import de.telrivan.common.intface.NeIValueReference;

import java.awt.Color;
import java.awt.Point;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.SwingUtilities;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePProperties;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The delegating methods dereference ganttGraph directly, so they need a wrapper built with the
 * package constructor or restored by readObject; fromDOMElement is the only method that checks for
 * a missing graph.
 */
public class JGGanttGraphWrapper implements JGIGanttGraph, Serializable, NeIPersistence
{
//	****************************************************************************
//	PRIVATE CLASS VARS
//	****************************************************************************
	static final long serialVersionUID = - 4237898864120030731L;

//	****************************************************************************
//	PRIVATE VARS
//	****************************************************************************
	private transient NeGanttGraph ganttGraph;
	/**
	 * Not transient, so it is serialized with the wrapper; readObject needs it to find the graph
	 * again, and convertPoint uses it as the target coordinate space.
	 */
	private JGantt gantt;

	/**
	 * Keyed by link definition ID; being a LinkedHashMap, iterateLinkDefinitions returns values in
	 * first-insertion order. Not transient, so it travels with Java serialization.
	 */
	private java.util.LinkedHashMap linkDefinitions = new java.util.LinkedHashMap();

//	****************************************************************************
//	CONSTRUCTORS
//	****************************************************************************
	/**
	 * Standard Constructor
	 */
	public JGGanttGraphWrapper ()
	{
		// Both references stay null here; a wrapper made this way only gets a graph if it is
		// deserialized, since readObject fetches it from the restored gantt.
		ganttGraph = null;
		gantt = null;
	}

	/**
	 * @param ganttGraph
	 */
	JGGanttGraphWrapper (NeGanttGraph ganttGraph, JGantt gantt)
	{
		this.ganttGraph = ganttGraph;
		this.gantt = gantt;
	}

//	****************************************************************************
//	PUBLIC ACCESS METHODS
//	****************************************************************************
	public boolean isAntialiasSymbols ()
	{
		return ganttGraph.isAntialiasSymbols();
	}

	public void setAntialiasSymbols (boolean flag)
	{
		ganttGraph.setAntialiasSymbols(flag);
	}

	public void setAntialiasText (boolean flag)
	{
		ganttGraph.setAntialiasText(flag);
	}

	public boolean isAntialiasText ()
	{
    return ganttGraph.isAntialiasText();
	}

	public void setMenuActions (String[] strings)
	{
    ganttGraph.setMenuActions(strings);
	}

	public void setMenuActions (int index, String s)
	{
    ganttGraph.setMenuActions(index, s);
	}

	public String[] getMenuActions ()
	{
		return ganttGraph.getMenuActions();
	}

	public String getMenuActions (int i)
	{
		return ganttGraph.getMenuActions(i);  
	}

	public Point getMousePosAtLastPopUpTrigger ()
	{
		Point point1 = ganttGraph.getMousePosAtLastPopUpTrigger();
    // The graph reports the position in its own coordinates; callers get it relative to the gantt
    // component instead.
    return convertPoint(point1.x, point1.y, ganttGraph);
	}

  /**
   * Converts a point from the component's coordinate space into the gantt's via
   * SwingUtilities.convertPoint.
   */
  private Point convertPoint(int x, int y, NeGraphicalComponent component)
  {
    // Ein negativer y-Wert wird vor der Umrechnung um den Start der View verschoben.
    if (y < 0)
      y += component.getViewStartDV().y;
    // Example: y = -5 with a view start y of 100 becomes 95 before the conversion; a y of 0 or
    // more is converted unchanged.
    return SwingUtilities.convertPoint(component, x, y, this.gantt);
  }

	public Color getNodeMovePhantomLineStyle ()
	{
		return ganttGraph.getNodeMovePhantomLineStyle();
	}

	public void setNodeMovePhantomLineStyle (Color color)
	{
		ganttGraph.setNodeMovePhantomLineStyle(color);
	}

	public Color getNodeMovePhantomAreaStyle ()
	{
		return ganttGraph.getNodeMovePhantomAreaStyle();
	}

	public void setNodeMovePhantomAreaStyle (Color color)
	{
		ganttGraph.setNodeMovePhantomAreaStyle(color);
	}

	public Color getNodeResizePhantomLineStyle ()
	{
		return ganttGraph.getNodeResizePhantomLineStyle();
	}

	public void setNodeResizePhantomLineStyle (Color color)
	{
		ganttGraph.setNodeResizePhantomLineStyle(color);
	}

	public Color getNodeResizePhantomAreaStyle ()
	{
		return ganttGraph.getNodeResizePhantomAreaStyle();
	}

	public void setNodeResizePhantomAreaStyle (Color color)
	{
		ganttGraph.setNodeResizePhantomAreaStyle(color);
	}

	public Color getCreatePhantomLineStyle ()
	{
		return ganttGraph.getCreatePhantomLineStyle();
	}

	public void setCreatePhantomLineStyle (Color color)
	{
		ganttGraph.setCreatePhantomLineStyle(color);
	}

	public Color getCreatePhantomAreaStyle ()
	{
		return ganttGraph.getCreatePhantomAreaStyle();
	}

	public void setCreatePhantomAreaStyle (Color color)
	{
		ganttGraph.setCreatePhantomAreaStyle(color);
	}

	public Color getSelectPhantomLineStyle ()
	{
		return ganttGraph.getSelectPhantomLineStyle();
	}

	public void setSelectPhantomLineStyle (Color color)
	{
		ganttGraph.setSelectPhantomLineStyle(color);
	}

	public Color getSelectPhantomAreaStyle ()
	{
		return ganttGraph.getSelectPhantomAreaStyle();
	}

	public void setSelectPhantomAreaStyle (Color color)
	{
		ganttGraph.setSelectPhantomAreaStyle(color);
	}

	public Color getLinkPhantomLineStyle ()
	{
		return ganttGraph.getLinkPhantomLineStyle();
	}

	public void setLinkPhantomLineStyle (Color color)
	{
		ganttGraph.setLinkPhantomLineStyle(color);
	}

	public Color getLinkPhantomAreaStyle ()
	{
		return ganttGraph.getLinkPhantomAreaStyle();
	}

	public void setLinkPhantomAreaStyle (Color color)
	{
		ganttGraph.setLinkPhantomAreaStyle(color);
	}

	public String getInfoWindowTexts (int i)
	{
		return ganttGraph.getInfoWindowTexts(i);
	}

	public String[] getInfoWindowTexts ()
	{
		return ganttGraph.getInfoWindowTexts();
	}

	public void setInfoWindowTexts (int i, String s)
	{
    ganttGraph.setInfoWindowTexts(i, s);
	}

	public void setInfoWindowTexts (String[] strings)
	{
    ganttGraph.setInfoWindowTexts(strings);
	}

	public DateFormat getInfoWindowDateFormat ()
	{
		return ganttGraph.getInfoWindowDateFormat();
	}

	public void setInfoWindowDateFormat (DateFormat dateFormat)
	{
		ganttGraph.setInfoWindowDateFormat(dateFormat);
	}

	public DecimalFormat getInfoWindowDecimalFormat ()
	{
		return ganttGraph.getInfoWindowDecimalFormat();
	}

	public void setInfoWindowDecimalFormat (DecimalFormat format)
	{
		ganttGraph.setInfoWindowDecimalFormat(format);
	}

	public int getNodeMarkStyle ()
	{
		return ganttGraph.getNodeMarkStyle();
	}

	public void setNodeMarkStyle (int style)
	{
		ganttGraph.setNodeMarkStyle(style);
	}

	public Color getNodeMarkLineStyle ()
	{
		return ganttGraph.getNodeMarkLineStyle();
	}

	public void setNodeMarkLineStyle (Color color)
	{
		ganttGraph.setNodeMarkLineStyle(color);
	}

	public Color getNodeMarkAreaStyle ()
	{
		return ganttGraph.getNodeMarkAreaStyle();
	}

	public void setNodeMarkAreaStyle (Color color)
	{
		ganttGraph.setNodeMarkAreaStyle(color);
	}

	public void setNodeModifyInteractionsOnLabelsEnabled (boolean status)
	{
		ganttGraph.setNodeModifyInteractionsOnLabelsEnabled(status);
	}

	public boolean hasNodeModifyInteractionsOnLabelsEnabled ()
	{
		return ganttGraph.hasNodeModifyInteractionsOnLabelsEnabled();
	}

	public int getNumberOfNodes ()
	{
		return ganttGraph.getNumberOfNodes();
	}

	public int getNumberOfLinks ()
	{
		// The interface name getNumberOfLinks maps onto the graph's getLinkCount.
		return ganttGraph.getLinkCount();
	}

	public void setPickMarkSize (int size)
	{
		ganttGraph.setPickMarkSize(size);
	}

	public int getPickMarkSize ()
	{
		return ganttGraph.getPickMarkSize();
	}

	public void setLinkOffset (int offset)
	{
		ganttGraph.setLinkOffset(offset);
	}

	public int getLinkOffset ()
	{
		return ganttGraph.getLinkOffset();
	}

	public void setRectangleMarkOffset (int i)
	{
		ganttGraph.setRectangleMarkOffset(i);
	}

	public int getRectangleMarkOffset ()
	{
		return ganttGraph.getRectangleMarkOffset();
	}

	public void removeMouseObserverListener (NeMouseObserverListener neMouseObserverListener)
	{
		ganttGraph.removeMouseObserverListener(neMouseObserverListener);
	}

	public void addMouseObserverListener (NeMouseObserverListener neMouseObserverListener)
	{
		ganttGraph.addMouseObserverListener(neMouseObserverListener);
	}

	public void removeLayerDefinition (String name)
	{
    ganttGraph.removeLayerDefinition(name);
	}

	public NeILayerDefinition createLayerDefinition (String name)
	{
		return ganttGraph.createLayerDefinition(name);
	}

	public NeILayerDefinition getLayerDefinition (String name)
	{
		return ganttGraph.getLayerDefinition(name);
	}

	public Iterator iterateLayerDefinitions ()
	{
		return ganttGraph.iterateLayerDefinitions();
	}

	/**
	 * Removes every layer definition of the graph.
	 */
	public void removeAllLayerDefinitions ()
	{
		// The IDs are collected first so the graph's layer definitions are not removed while its
		// iterator is still in use.
		java.util.ArrayList ids = new java.util.ArrayList();
		for (Iterator it = ganttGraph.iterateLayerDefinitions(); it.hasNext();)
		{
			ids.add(((NeILayerDefinition) it.next()).getID());
		}
		// Each ID is removed by name in a second pass; with no layer definitions both loops do
		// nothing.
		for (int i = 0; i < ids.size(); i++)
		{
			ganttGraph.removeLayerDefinition((String) ids.get(i));
		}
	}

	/**
	 * Creates a layer definition of the same ID in the graph and copies the given one into it.
	 */
	public void addLayerDefinition (NeLayerDefinition layerDefinition)
	{
		// If the graph returns null for this ID, nothing is copied and the call has no effect.
		NeILayerDefinition created = ganttGraph.createLayerDefinition(layerDefinition.getID());
		if (created != null)
		{
			layerDefinition.copyPropertiesTo(created);
		}
	}

	/**
	 * The link definitions read from a persistence file, by ID.
	 */
	public void removeAllLinkDefinitions ()
	{
		// Only clears this wrapper's own map; the graph's links are not touched.
		linkDefinitions.clear();
	}

	public void addLinkDefinition (NeLinkDefinition linkDefinition)
	{
		// A second definition with the same ID replaces the first but keeps the position the ID
		// was first inserted at in the iteration order.
		linkDefinitions.put(linkDefinition.getID(), linkDefinition);
	}

	public NeLinkDefinition getLinkDefinition (String id)
	{
		return (NeLinkDefinition) linkDefinitions.get(id);
	}

	public Iterator iterateLinkDefinitions ()
	{
		return linkDefinitions.values().iterator();
	}

	/**
	 * One property per layer definition of the graph, named by its ID.
	 */
	public NePProperties getLayerDefinitionsAsProperties ()
	{
		// Each entry is flagged as a layer definition with nested properties, so the persistence
		// code can write each definition's own properties under its ID.
		NePProperties properties = new NePProperties(this, "GanttGraph.LayerDefinitions.");
		for (Iterator it = ganttGraph.iterateLayerDefinitions(); it.hasNext();)
		{
			String id = ((NeILayerDefinition) it.next()).getID();
			properties.addProperty(id).addIsALayerDefinition().addHasProperties().build();
		}
		return properties;
	}

	/**
	 * One property per link definition, named by its ID.
	 */
	public NePProperties getLinkDefinitionsAsProperties ()
	{
		// Reads from this wrapper's link definition map rather than from the graph, so only
		// definitions added through addLinkDefinition appear.
		NePProperties properties = new NePProperties(this, "GanttGraph.LinkDefinitions.");
		for (Iterator it = iterateLinkDefinitions(); it.hasNext();)
		{
			String id = ((NeLinkDefinition) it.next()).getID();
			properties.addProperty(id).addIsALinkDefinition().addHasProperties().build();
		}
		return properties;
	}

	public void removeAction (Object key)
	{
		ganttGraph.removeAction(key);
	}

	public void putAction (Object key, Action action)
	{
		ganttGraph.putAction(key, action);
	}

	public Action getAction (Object key)
	{
		return ganttGraph.getAction(key);
	}

	public NeIValueReference createValueReference (String name)
	{
		// Parsing of the name is done by JGantt against the wrapped graph, not by the wrapper.
		return JGantt.parseValueReference(this.ganttGraph, name);
	}

	public void scrollToEntity (NeIEntity entity, boolean animate)
	{
		ganttGraph.scrollToEntity(entity, animate);
	}

	public boolean isOnScreen (NeIEntity entity)
	{
		return ganttGraph.isOnScreen(entity);
	}

	public boolean isCompletelyOnScreen (NeIEntity entity)
	{
		return ganttGraph.isCompletelyOnScreen(entity);
	}

	public Iterator iterateNodeEntities (NeIFilter filter)
	{
		return ganttGraph.iterateNodeEntities(filter);
	}

	public Iterator iterateLinkEntities (NeIFilter filter)
	{
		return ganttGraph.iterateLinkEntities(filter);
	}

	public boolean isDrawingOfBuriedNodesSuppressed ()
	{
		return ganttGraph.isDrawingOfBuriedNodesSuppressed();
	}

	public void setDrawingOfBuriedNodesSuppressed (boolean newValue)
	{
		ganttGraph.setDrawingOfBuriedNodesSuppressed(newValue);
	}

	public int getAutoScrollMargin ()
	{
		return ganttGraph.getAutoScrollMargin();
	}

	public void setAutoScrollMargin (int newValue)
	{
		ganttGraph.setAutoScrollMargin(newValue);
	}


// ****************************************************************************
// SERIALIZATION
// ****************************************************************************
  //Variablen für Capture State und Apply State
  boolean antialiasSymbols;
  /**
   * These fields hold the snapshot taken by captureState; defaultWriteObject writes them, and
   * applyState or copyPropertiesTo read them back.
   */
  boolean antialiasText;
  int nodeMarkStyle;
  boolean nodeModifyInteractionsOnLabelsEnabled;
  int pickMarkSize;
  int linkOffset;
  int rectangleMarkOffset;
  /**
   * Holds references to the graph's own layer definition objects at capture time, not copies made
   * here.
   */
  NeILayerDefinition[] layerDefinitions;
  private boolean linksForNodesNotInSeparateRowsEnabled;
  private boolean linksInFrontOfNodes;
  private int linkArrowSize;
  private int linkArrowType;
  private boolean direktLinksEnabled;

  /**
   * Diese Methode speichert einige Variablen des ganttGraph weg.
   */
  private void captureState ()
  {
    // Reads each setting through this wrapper's getters, so every value comes from the live graph
    // at the moment of the call.
    antialiasSymbols = isAntialiasSymbols();
    antialiasText = isAntialiasText();
    nodeMarkStyle = getNodeMarkStyle();
    nodeModifyInteractionsOnLabelsEnabled = hasNodeModifyInteractionsOnLabelsEnabled();
    pickMarkSize = getPickMarkSize();
    linkOffset = getLinkOffset();
    rectangleMarkOffset = getRectangleMarkOffset();
    linksForNodesNotInSeparateRowsEnabled = isLinksForNodesNotInSeparateRowsEnabled();
    linksInFrontOfNodes = hasLinksInFrontOfNodes();
    direktLinksEnabled = isDirektLinksEnabled();
    linkArrowSize = getLinkArrowSize();  
    linkArrowType = getLinkArrowType();


    // First pass only counts the layer definitions to size the array; example: three definitions
    // give size 3.
    int size = 0;    
    Iterator iter = iterateLayerDefinitions();
    while (iter.hasNext())
    {
      iter.next();
      size++;
    }


   // Second pass fills indices 0 to size-1 in the same iteration order, relying on the graph's set
   // being unchanged between the two passes.
   layerDefinitions = new NeILayerDefinition[size];
   iter = iterateLayerDefinitions();
   for (int i = 0; iter.hasNext(); i++)
   {
     NeILayerDefinition layerDefinition = (NeILayerDefinition)iter.next();
     layerDefinitions[i] = layerDefinition;
   }
  }

  /**
   * Diese Methode speichert einige Variablen des ganttGraphs.
   * @param oos ObjectOutputStream die Informationen werden hier hineingeschrieben.
   * @throws IOException Falls beim Schreiben ein Fehler aufgetreten ist.
   */
  private void writeObject (ObjectOutputStream oos) throws IOException
  {
    // The snapshot is refreshed just before writing so the serialized fields match the live graph;
    // the transient graph itself is not written.
    captureState();
    oos.defaultWriteObject();
  }


  /**
   * Takes a fresh snapshot of the live graph and applies it to the target.
   */
  public void copyPropertiesTo (JGIGanttGraph ganttGraphWrapper)
  {
    // Overwrites this wrapper's snapshot fields with the current graph state, then pushes the same
    // twelve settings onto the target; colours, texts and actions are not transferred.
    captureState();
    ganttGraphWrapper.setAntialiasSymbols(antialiasSymbols);
    ganttGraphWrapper.setAntialiasText(antialiasText);
    ganttGraphWrapper.setNodeMarkStyle(nodeMarkStyle);
    ganttGraphWrapper.setNodeModifyInteractionsOnLabelsEnabled(nodeModifyInteractionsOnLabelsEnabled);
    ganttGraphWrapper.setPickMarkSize(pickMarkSize);
    ganttGraphWrapper.setLinkOffset(linkOffset);
    ganttGraphWrapper.setRectangleMarkOffset(rectangleMarkOffset);
    ganttGraphWrapper.setLinksForNodesNotInSeparateRowsEnabled(linksForNodesNotInSeparateRowsEnabled);
    ganttGraphWrapper.setLinksInFrontOfNodes(linksInFrontOfNodes);
    ganttGraphWrapper.setDirektLinksEnabled(direktLinksEnabled);
    ganttGraphWrapper.setLinkArrowSize(linkArrowSize);
    ganttGraphWrapper.setLinkArrowType(linkArrowType);

   // The target's layer definition IDs are gathered before any removal so its collection is not
   // changed while being iterated.
   ArrayList layerDefIds = new ArrayList();
   Iterator iter = ganttGraphWrapper.iterateLayerDefinitions();
    while (iter.hasNext())
    {
      NeILayerDefinition layerDefinition = (NeILayerDefinition)iter.next();
      layerDefIds.add(layerDefinition.getID());
    }
    iter = layerDefIds.iterator();


    // Clears every existing layer definition on the target so that afterwards it holds exactly the
    // captured set, with no leftovers from earlier.
    while (iter.hasNext())
    {
      String id = (String)iter.next();
      ganttGraphWrapper.removeLayerDefinition(id);
    }

    // Recreates each captured definition on the target under the same ID and copies its properties
    // into the new one, in capture order.
    for (int i = 0; i < layerDefinitions.length; i++)
    {
      NeILayerDefinition layerDefinition = layerDefinitions[i];
      layerDefinition.copyPropertiesTo(ganttGraphWrapper.createLayerDefinition(layerDefinition.getID()));
    }
  }



  /**
   * Diese Methode stellt die Variablen des ganttGraphs wieder her.
   * ACHTUNG!!! ALLE EINSTELLUNGEN VON AUSßEN AM GANTTGRAPH SIND RÜCKGÄNGIG!!!!
   * @param ois ObjectInputStream aus dem die Informationen ausgelesen werden.
   * @throws java.io.IOException Falls beim Lesen ein Fehler aufgetreten ist.
   * @throws ClassNotFoundException
   */
  private void readObject (ObjectInputStream ois) throws IOException, ClassNotFoundException
  {
    // Restores gantt, the link definition map and the snapshot fields; the transient ganttGraph
    // comes back null.
    ois.defaultReadObject();
    // Must run before applyState, because applyState goes through setters that dereference
    // ganttGraph.
    ganttGraph = this.gantt.getNeGanttGraph();
    applyState();
  }

  /**
   * Diese Methode stellt die gespeicherten Daten für den ganttGraph wieder her.
   */
  private void applyState ()
  {
    // Replays the settings captured at write time onto the graph obtained in readObject, in the
    // same order captureState read them.
    setAntialiasSymbols(antialiasSymbols);
    setAntialiasText(antialiasText);
    setNodeMarkStyle(nodeMarkStyle);
    setNodeModifyInteractionsOnLabelsEnabled(nodeModifyInteractionsOnLabelsEnabled);
    setPickMarkSize(pickMarkSize);
    setLinkOffset(linkOffset);
    setRectangleMarkOffset(rectangleMarkOffset);
    setLinksForNodesNotInSeparateRowsEnabled(linksForNodesNotInSeparateRowsEnabled);
    setLinksInFrontOfNodes(linksInFrontOfNodes);

    // Goes through the Direkt spelling, which forwards to setDirectLinksEnabled and so reaches the
    // same graph property.
    setDirektLinksEnabled(direktLinksEnabled);

    setLinkArrowSize(linkArrowSize);
    setLinkArrowType(linkArrowType);

    // Existing layer definition IDs are collected first, then removed, so the graph ends up with
    // only the deserialized definitions.
    ArrayList layerDefIds = new ArrayList();
   Iterator iter = this.ganttGraph.iterateLayerDefinitions();
    while (iter.hasNext())
    {
      NeILayerDefinition layerDefinition = (NeILayerDefinition)iter.next();
      layerDefIds.add(layerDefinition.getID());
    }
    iter = layerDefIds.iterator();

    while (iter.hasNext())
    {
      String id = (String)iter.next();
      ganttGraph.removeLayerDefinition(id);
    }

    // Each stored definition is recreated under its ID and its properties copied into the fresh
    // one; an empty array leaves the graph without layer definitions.
    for (int i = 0; i < layerDefinitions.length; i++)
    {
      NeILayerDefinition layerDefinition = layerDefinitions[i];
      layerDefinition.copyPropertiesTo(ganttGraph.createLayerDefinition(layerDefinition.getID()));
    }
  }



  public void setLinkNodeStartReference (NeIValueReference neIValueReference)
  {
    // Start and end references map onto the graph's start-date and finish-date properties.
    ganttGraph.setLinkNodeStartDateBy(neIValueReference);
  }

  public NeIValueReference getLinkNodeStartReference ()
  {
    return ganttGraph.getLinkNodeStartDateBy();
  }

  public void setLinkNodeEndReference (NeIValueReference neIValueReference)
  {
    ganttGraph.setLinkNodeFinishDateBy(neIValueReference);
  }

  public NeIValueReference getLinkNodeEndReference ()
  {
    return ganttGraph.getLinkNodeFinishDateBy();
  }


  public boolean isDirektLinksEnabled ()
  {
    // Alternate spelling of isDirectLinksEnabled; both read the same graph flag, and captureState
    // and applyState use this pair.
    return isDirectLinksEnabled();
  }

  public void setDirektLinksEnabled (boolean flag)
  {
    setDirectLinksEnabled(flag);
  }

  public NeIHorLineGrids getHorLineGrids ()
  {
    return ganttGraph.getHorLineGrids();
  }

  public boolean hasLinksInFrontOfNodes ()
  {
    return ganttGraph.hasLinksInFrontOfNodes(); 
  }

  public boolean isDirectLinksEnabled ()
  {
    return ganttGraph.isDirectLinksEnabled();  
  }

  public boolean isLinksForNodesNotInSeparateRowsEnabled ()
  {
    return ganttGraph.isLinksForNodesNotInSeparateRowsEnabled();
  }

  public void setDirectLinksEnabled (boolean flag)
  {
    ganttGraph.setDirectLinksEnabled(flag);
  }

  public void setLinksForNodesNotInSeparateRowsEnabled (boolean flag)
  {
    ganttGraph.setLinksForNodesNotInSeparateRowsEnabled(flag);
  }

  public void setLinksInFrontOfNodes (boolean flag)
  {
    ganttGraph.setLinksInFrontOfNodes(flag);
  }

  public void setLinkArrowType (int type)
  {
    this.ganttGraph.setLinkArrowType(type);
  }

  public int getLinkArrowType ()
  {
    return this.ganttGraph.getLinkArrowType();
  }

  public void setLinkArrowSize (int size)
  {
    this.ganttGraph.setLinkArrowSize(size);
  }

  public int getLinkArrowSize ()
  {
    return this.ganttGraph.getLinkArrowSize();
  }

  public void setSubRowBy (String propertyName)
  {
    // The interface name SubRowBy maps onto the graph's SubRowForOptimizeBy property.
    this.ganttGraph.setSubRowForOptimizeBy(propertyName);
  }

  public String getSubRowBy ()
  {
    return this.ganttGraph.getSubRowForOptimizeBy();
  }

  public void setSubRowMinimalHeight (int height)
  {
    this.ganttGraph.setSubRowMinimalHeight(height);
  }

  public int getSubRowMinimalHeight ()
  {
    return this.ganttGraph.getSubRowMinimalHeight();
  }

  public void setSubRowMargin (int margin)
  {
    this.ganttGraph.setSubRowMargin(margin);
  }

  public int getSubRowMargin ()
  {
    return this.ganttGraph.getSubRowMargin();
  }

	/**
	 * The graph properties written to and read from the XML persistence files.
	 */
	public NePProperties getProperties()
	{
		// Built anew on each call, bound to this wrapper, with every property name under the
		// "GanttGraph." prefix.
		NePProperties properties = new NePProperties(this, "GanttGraph.");
		// Both definition collections use the prefix "iterate", matching iterateLayerDefinitions
		// and iterateLinkDefinitions here, and have no setter; their entries carry nested
		// properties of their own.
		properties.addProperty("LayerDefinitions").addGetPreFix("iterate").addIsAllLayerDefinitions()
				.addNoSetMethod().addHasProperties().build();
		properties.addProperty("LinkDefinitions").addGetPreFix("iterate").addIsAllLinkDefinitions()
				.addNoSetMethod().addHasProperties().build();
		// The prefix "is" matches the boolean getters isAntialiasSymbols and isAntialiasText.
		properties.addProperty("AntialiasSymbols").addGetPreFix("is").build();
		properties.addProperty("AntialiasText").addGetPreFix("is").build();
		// Default properties use the plain getter and setter pairs of this class, such as
		// getNodeMarkStyle and setNodeMarkStyle.
		properties.addDefaultProperty("NodeMarkStyle");
		properties.addDefaultProperty("NodeMarkAreaStyle");
		properties.addDefaultProperty("NodeMarkLineStyle");
		properties.addDefaultProperty("PickMarkSize");
		properties.addDefaultProperty("RectangleMarkOffset");
		properties.addDefaultProperty("LinkOffset");
		properties.addDefaultProperty("LinkArrowSize");
		properties.addDefaultProperty("LinkArrowType");
		properties.addDefaultProperty("AutoScrollMargin");
		return properties;
	}

	public Element toDOMElement(String name, Document doc)
	{
		// The element is produced from the property description, so adding a property to
		// getProperties also adds it to the XML output.
		return getProperties().toDOMElement(name, doc);
	}

	/**
	 * Sets the properties from the element on the wrapped graph; a wrapper without a graph has
	 * nothing to set and is returned unchanged.
	 */
	public NeIPersistence fromDOMElement(Node node)
	{
		// Without a graph the setters would dereference null, so the properties are only applied
		// when a graph is present.
		if (ganttGraph != null)
		{
			getProperties().fromDOMElement(node);
		}
		return this;
	}
}
