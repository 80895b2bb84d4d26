package de.telrivan.bean.groupvalueupdater;

import de.telrivan.bean.ganttgraph.NeGanttGraph;
import de.telrivan.bean.layouter.NeGroupLayouter;
import de.telrivan.common.beanbase.NeValueReference;
import de.telrivan.common.event.NeAppDataAdapter;
import de.telrivan.common.event.NeAppDataEvent;
import de.telrivan.common.event.NeTransactionEvent;
import de.telrivan.common.event.NeTransactionListener;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIGroupValueUpdater;
import de.telrivan.common.intface.NeILayouterGroup;
import de.telrivan.common.intface.NeIValueReference;
import de.telrivan.common.persistence.NePProperties;

import java.util.HashMap;
import java.util.Iterator;

/**
 * <p>A group value updater allows to build Min/Max/Sum over the child-node's attributes
 * and write these values to the related group nodes' attributes.</p>
 * 
 * <p>The updater can be activated and deactivated.</p>
 * <p>Attribute references can be added and removed.</p>
 * <p>One aggregation (Min/Max/Sum) is built for each attribute reference.</p>
 */
public abstract class NeGroupValueUpdater extends NeAppDataAdapter
   implements NeIGroupValueUpdater, NeTransactionListener
{
   NeIAppData appData = null;
   NeGroupLayouter layouter = null;
   NeGanttGraph graph = null;
   String nodeEntitySetName = null;
   String groupEntitySetName = null;
   
   /**
    * If <code>false</code>, a changing event from one of the effected child nodes is
    * ignored, if it does not release a change in a Min/Max/Sum value.
    */
   boolean notifyOnChange = false;
   
   /**
    * Each attribute to observe should have an entry here.
    */
   HashMap references = new HashMap();

   /**
    * Used for managing the transactions.
    */
   int transactionDepth = 0;
   
   /**
    * Listens to entity changes only, if set to <code>true</code>.
    */
   boolean active = false;
   
   /**
    * Set when a recalculation is necessary while in a transaction. It will be performed
    * at the end of the transaction.
    */
   boolean recalculationPending = false;
   
   boolean createMissingGroupNodes = false;
   
   /**
    * Constructor for the updater.
    * @param graph the graph providing the app data, the layouter and the entity set names
    */
   public NeGroupValueUpdater(NeGanttGraph graph)
   {
      super();
      this.graph = graph;
      this.appData = this.graph.getAppData();
      // The graph's layouter must be a NeGroupLayouter, otherwise this cast throws
      // ClassCastException.
      this.layouter = (NeGroupLayouter)this.graph.getLayouter();
      this.nodeEntitySetName = this.graph.getNodeEntitySetName();
      this.groupEntitySetName = this.graph.getGroupEntitySetName();
   }
   
   /**
    * Adds a reference attribute for observing and updating the group nodes. 
    * @param attributeName
    */
   public void addReference(String referenceName, String attributeName, int aggregation)
   {
      // A reference with the same name replaces the old one. The name, not the attribute, is the
      // group attribute that receives the result.
      references.put(referenceName,
         new NeGroupValueReference(referenceName, new NeValueReference(attributeName), aggregation));
   }
   
   /**
    * Adds a reference based on the given value reference.
    * @param referenceName
    * @param valueReference
    * @param aggregation
    */
   public void addReference(String referenceName, NeIValueReference valueReference, int aggregation)
   {
      references.put(referenceName,
            new NeGroupValueReference(referenceName, valueReference, aggregation));
   }
   
   /**
    * Removes an observed reference from the list of observation.
    * @param referenceName the name of the reference (which is NOT the name of the attribute!!!)
    */
   public void removeReference(String referenceName)
   {
      references.remove(referenceName);
   }
   
   /**
    * @return Returns the active.
    */
   public boolean isActive()
   {
      return active;
   }
   /**
    * Activates or deactivates the logic behind a <code>GroupValueUpdater</code>.
    * @param active The active to set.
    */
   public void setActive(boolean active)
   {
      if (active)
         activate();
      else
         deactivate();
   }
   
   /**
    * Subclasses register their listeners here. deactivate removes them from both entity sets and
    * from the transaction handler.
    */
   protected abstract void activate();
   
   protected void deactivate()
   {
      // Listeners are removed only while active, so repeated deactivation does not unregister
      // twice.
      if (active)
      {
         appData.removeAppDataEventListener(this, graph.getNodeEntitySetName());
         appData.removeAppDataEventListener(this, graph.getGroupEntitySetName());
         appData.getTransactionHandlerInterface().removeTransactionListener(this);
      }
      active = false;
   }
   
   public boolean isCreateMissingGroupNodes()
   {
      return createMissingGroupNodes;
   }
   
   public void setCreateMissingGroupNodes(boolean createGroups)
   {
      this.createMissingGroupNodes = createGroups;
   }
   
   /**
    * Counts the nesting depth of transactions.
    */
   public void transactionStart(NeTransactionEvent ae)
   {
      // Each start must be matched by one transactionEnd before a deferred recalculation can run.
      transactionDepth++;
   }
   
   /**
    * Performs a pending recalculation when the outermost transaction ends.
    */
   public void transactionEnd(NeTransactionEvent ae)
   {
      // invalid transactionDepth
      if (transactionDepth <= 0)
      {
         // An end without a matching start resets the depth to 0 and leaves any pending
         // recalculation pending.
         transactionDepth = 0;
         return;
      }
      transactionDepth--;
      // Nested ends only decrement. The deferred recalculation runs once, when the outermost
      // transaction closes, and the flag is cleared before it starts.
      if (transactionDepth == 0 && recalculationPending)
      {
         recalculationPending = false;
         scheduleRecalculation();
      }
   }
   
   public NeILayouterGroup getLayouterGroupForNode(NeIEntity node)
   {
      // Yields null when no layouter is set, and callers then skip the update.
      if (layouter instanceof NeGroupLayouter)
         return layouter.getMappedGroupForEntity(node);
      return null;
   }
   
   public abstract void entityCreated(NeAppDataEvent ae);
   public abstract void entityDeleted(NeAppDataEvent ae);
   public void entityChanged(NeAppDataEvent ae)
   {
      // The event form forwards to the entity form, so subclasses handle both kinds of change in
      // one method.
      entityChanged(ae.getEntity(), ae.getAttributNameOfChange());
   }
   public abstract void entityChanged(NeIEntity entity, String attributeName);

   /**
    * Called by transactionEnd once the depth has returned to 0 with a recalculation pending.
    */
   protected abstract void scheduleRecalculation();
   

   /**
    * Returns the reference with the given name, or null.
    */
   public NeGroupValueReference getReference(String referenceName)
   {
      return (NeGroupValueReference)references.get(referenceName);
   }

   public NePProperties getProperties()
   {
      NePProperties props = new NePProperties(this, "GroupValueUpdater.");
      props.addProperty("Active").addGetPreFix("is").build();
      props.addProperty("CreateMissingGroupNodes").addGetPreFix("is").build();
      return props;
   }

   /** the references, keyed by their names */
   public NePProperties getReferencesAsProperties()
   {
      NePProperties props = new NePProperties(this, "GroupValueUpdater.References.");
      for (Iterator it = references.keySet().iterator(); it.hasNext();)
      {
         props.addProperty((String)it.next()).addIsAGroupValueUpdaterReference().build();
      }
      return props;
   }
}
