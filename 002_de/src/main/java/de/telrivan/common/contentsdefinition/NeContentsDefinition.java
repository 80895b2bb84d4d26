package de.telrivan.common.contentsdefinition;

import de.telrivan.common.event.NeContentsDefinitionEvent;
import de.telrivan.common.event.NeContentsDefinitionEventListener;
import de.telrivan.common.event.NeContentsDefinitionEventSupport;
import de.telrivan.common.event.NeFieldDefinitionStripeEvent;
import de.telrivan.common.event.NeFieldDefinitionStripeEventListener;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;
import de.telrivan.common.persistence.NePProperties;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Describes the appearance of a list of entities. Holds a collection of
 * {@link NeRowDefinition} objects and assigns them to entities depending on
 * their filters. A default row definition is created together with the
 * contents definition.
 * <p>
 * NeRowDefinition objects and their NeFieldDefinitions and properties can be
 * changed dynamically. Registered listeners are notified about the changes.
 *
 * @see de.telrivan.common.contentsdefinition.NeRowDefinition
 * @see de.telrivan.common.contentsdefinition.NeFieldDefinition
 */
public class NeContentsDefinition implements NeFieldDefinitionStripeEventListener, NeIPersistence, Serializable
{
  static final long serialVersionUID = -4237898864120030731L;
  private NeRowDefinition defaultRowDefinition;
  private ArrayList rowDefinitions;
  private boolean datePickerEnabled;


  /**
   * Support for events that are fired if someone wants to listen to changes
   * within the RowDefinitions.
   */
  private transient NeContentsDefinitionEventSupport eventSupport = new NeContentsDefinitionEventSupport(this);

  /**
   * Creates an empty NeContentsDefinition that already contains the default
   * row definition.
   */
  public NeContentsDefinition()
  {
    // The list must exist before addRowDefinition below, which sorts it and fires an event. No
    // listener can be registered yet, so that first event reaches nobody.
    rowDefinitions = new ArrayList();
    // default definitions
    defaultRowDefinition = new NeRowDefinition(null, 0);
    defaultRowDefinition.setFieldStyle(NeFieldStyle.DEFAULT);
    addRowDefinition(defaultRowDefinition);
    setDatePickerEnabled(false);
  }

  /**
   * adds a new row definition.
   */
  public boolean addRowDefinition(NeRowDefinition rowDefinition)
  {
    boolean result = false;
    // Duplicates are found with equals. A duplicate is not added and fires no event, but the list
    // is still re-sorted.
    if( rowDefinitions.indexOf(rowDefinition) == -1 )
    {
      rowDefinitions.add(rowDefinition);
      // Listeners are notified before the new row definition is registered for stripe events and
      // before the list is re-sorted. A listener reading the list at this point sees it unsorted.
      eventSupport.fireRowDefinitionAdded(new NeContentsDefinitionEvent(this, rowDefinition, null, "", null, null));
      rowDefinition.addStripeEventListener(this);
      result = true;
    }
    // Every row definition must be Comparable for this sort. The order decides which filter wins
    // in getRowDefinition.
    Collections.sort(rowDefinitions);
    return result;
  }

  /**
   * removes the row definition if it is contained. Returns true if removal
   * was successful (the row definition has been contained).
   */
  public boolean removeRowDefinition(NeRowDefinition rowDefinition)
  {
    // The default row definition can be removed too. getRowDefinition(null) still returns it
    // afterwards.
    int index = rowDefinitions.indexOf(rowDefinition);
    if( index == -1 )
      return false;
    else
    {
      rowDefinitions.remove(index);
      rowDefinition.removeStripeEventListener(this);
      eventSupport.fireRowDefinitionRemoved(new NeContentsDefinitionEvent(this, rowDefinition, null, "", null, null));
      return true;
    }
  }

  /**
   * Returns an iterator over all row definitions. Caution: Adding or removing
   * rows and changing while you are iterating through the set could result
   * in undefined behavior!
   */
  public Iterator iterateRowDefinitions()
  {
    return rowDefinitions.iterator();
  }

  /**
   * Returns the row definition that applies to the passed entity.
   * Searches the sorted row definitions from the end and returns the first
   * one without a filter or whose filter accepts the entity. For a null
   * entity the default row definition is returned. If there is no matching
   * row definition found, null is returned.
   */
  public NeRowDefinition getRowDefinition(NeIEntity entity)
  {
    ListIterator i = rowDefinitions.listIterator(rowDefinitions.size());
    if (entity == null)
      return defaultRowDefinition;
    
    // Walks from the last to the first sorted entry, so a row definition that sorts later takes
    // precedence over earlier ones whose filters also match.
    while( i.hasPrevious() )
    {
      NeRowDefinition rowDef = (NeRowDefinition) i.previous();
      if( rowDef.getFilter() == null || rowDef.getFilter().apply(entity) )
        return rowDef;
    }
    // Reached when no row definition matched, including when all of them have been removed, so
    // callers must handle null.
    return null;
  }

  /**
   * Returns the default row definition.
   */
  public NeRowDefinition getDefaultRowDefinition()
  {
    return defaultRowDefinition;
  }

  /**
   * Adds a listener that is notified about all changes in one of the stored
   * row definitions.
   */
  public void addContentsDefinitionEventListener(NeContentsDefinitionEventListener l)
  {
    eventSupport.addContentsDefinitionEventListener(l);
  }

  /**
   * Removes a listener for changes in the row definitions.
   */
  public void removeContentsDefinitionEventListener(NeContentsDefinitionEventListener l)
  {
    eventSupport.removeContentsDefinitionEventListener(l);
  }

  /**
   * Returns the number of NeRowDefinition objects contained.
   */
  public int getRowDefinitionCount()
  {
    return rowDefinitions.size();
  }

  /**
   * A field definition stripe has been fired an event that a new
   * field definition was added.
   */
  public void fieldDefinitionAdded(NeFieldDefinitionStripeEvent e)
  {
    // The cast assumes the event source is a row definition. This object registers itself as
    // stripe listener only in addRowDefinition.
    eventSupport.fireFieldDefinitionAdded(new NeContentsDefinitionEvent(this, (NeRowDefinition)e.getSource(), e.getFieldDefinition(), e.getPropertyName(), e.getOldValue(), e.getNewValue()));
  }

  /**
   * A field definition stripe has been fired an event that a field
   * definition was removed.
   */
  public void fieldDefinitionRemoved(NeFieldDefinitionStripeEvent e)
  {
    eventSupport.fireFieldDefinitionRemoved(new NeContentsDefinitionEvent(this, (NeRowDefinition)e.getSource(), e.getFieldDefinition(), e.getPropertyName(), e.getOldValue(), e.getNewValue()));
  }

  /**
   * A field definition stripe has been fired an event describing a
   * property change of a field definition.
   */
  public void fieldDefinitionChanged(NeFieldDefinitionStripeEvent e)
  {
    eventSupport.fireFieldDefinitionChanged(new NeContentsDefinitionEvent(this, (NeRowDefinition)e.getSource(), e.getFieldDefinition(), e.getPropertyName(), e.getOldValue(), e.getNewValue()));
  }

  /**
   * A field definition stripe has been fired an event describing a
   * property change for it.
   */
  public void fieldDefinitionStripePropertyChanged(NeFieldDefinitionStripeEvent e)
  {
    eventSupport.fireRowDefinitionChanged(new NeContentsDefinitionEvent(this, (NeRowDefinition)e.getSource(), e.getFieldDefinition(), e.getPropertyName(), e.getOldValue(), e.getNewValue()));
  }

  /**
   * called if the contents definition is loaded (deserialized) from a stream.
   */
  private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
  {
      stream.defaultReadObject();
      // The event support is transient, so listeners are not stored. After loading none are
      // registered, and listeners must be added again.
      eventSupport = new NeContentsDefinitionEventSupport(this);
      for( int i = 0; i < rowDefinitions.size(); i++ )
        ((NeRowDefinition)rowDefinitions.get(i)).addStripeEventListener(this);
  }

  /**
   * you can toggle the display of datePickers used within the tables.
   */
  public void setDatePickerEnabled(boolean datePickerEnabled)
  {
    this.datePickerEnabled = datePickerEnabled;
  }

  /**
   * Is the date picker enabled?
   */
  public boolean isDatePickerEnabled()
  {
    return datePickerEnabled;
  }

  /**
   * Converts the contents definition to a DOM element for the XML persistence: the default row
   * definition and the other row definitions.
   */
  public Element toDOMElement(String name, Document doc)
  {
    NePElement e = new NePElement("ContentsDefinition", name, doc);
    e.setClass("NeContentsDefinition");
    e.addProperty("DatePickerEnabled", datePickerEnabled);
    e.addProperty("DefaultRowDefinition", defaultRowDefinition);
    ArrayList others = new ArrayList(rowDefinitions);
    others.remove(defaultRowDefinition);
    e.addProperty("RowDefinitions", others);
    return e.getElement();
  }

  /**
   * Creates the contents definition that toDOMElement stored in the node.
   */
  public NeIPersistence fromDOMElement(Node node)
  {
    NePFiller f = new NePFiller(node);
    NeContentsDefinition cd = new NeContentsDefinition();
    NeRowDefinition defaultRow = (NeRowDefinition) f.getProperty("DefaultRowDefinition");
    if (defaultRow != null)
    {
      cd.removeRowDefinition(cd.defaultRowDefinition);
      cd.defaultRowDefinition = defaultRow;
      cd.addRowDefinition(defaultRow);
    }
    List rows = (List) f.getProperty("RowDefinitions");
    for (int i = 0; rows != null && i < rows.size(); i++)
    {
      cd.addRowDefinition((NeRowDefinition) rows.get(i));
    }
    if (f.getProperty("DatePickerEnabled") != null)
      cd.setDatePickerEnabled(((Boolean) f.getProperty("DatePickerEnabled")).booleanValue());
    return cd;
  }

  /**
   * The properties of this contents definition for the property browser and the XML persistence.
   */
  public NePProperties getProperties()
  {
    NePProperties props = new NePProperties(this, "Table.ContentsDefinition.");
    props.addProperty("DatePickerEnabled").addGetPreFix("is").build();
    props.addProperty("DefaultRowDefinition").addHasProperties().addNoSetMethod().build();
    props.addProperty("RowDefinitions").addGetPreFix("iterate").addHasProperties().addNoSetMethod().build();
    return props;
  }

  /**
   * One property RowDefinition0, RowDefinition1, ... per row definition, in sorted order.
   */
  public NePProperties getRowDefinitionsAsProperties()
  {
    NePProperties props = new NePProperties(this, "Table.ContentsDefinition.RowDefinitions.");
    for (int i = 0; i < rowDefinitions.size(); i++)
    {
      props.addProperty("RowDefinition" + i).addIsRowDefinition().addHasProperties().build();
    }
    return props;
  }

  /**
   * @return the row definition at the index of the sorted row definitions
   */
  public NeRowDefinition getRowDefinition(int index)
  {
    return (NeRowDefinition) rowDefinitions.get(index);
  }
}
