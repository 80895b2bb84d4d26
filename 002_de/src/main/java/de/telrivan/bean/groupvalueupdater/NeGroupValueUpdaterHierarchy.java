/*
 * Keeps group entities of a tree hierarchy up to date with Min/Max/Sum values of their leaf
 * descendants. Once active, it listens to both entity sets and to transactions. A change to an
 * ordinary attribute recomputes the changed node's direct parent from the leaves under it.
 * Deletions and changes of the hierarchy attribute trigger a full rebuild, which is deferred to
 * the end of the outermost transaction.
 */
package de.telrivan.bean.groupvalueupdater;

import de.telrivan.bean.ganttgraph.NeGanttGraph;
import de.telrivan.common.event.NeAppDataEvent;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.common.intface.NeILayouterGroup;
import de.telrivan.common.structure.NeTree;

import java.util.HashMap;
import java.util.Iterator;

public class NeGroupValueUpdaterHierarchy extends NeGroupValueUpdater
{
   String hierarchyAttributeName;
   NeTree tree = null;
   
   public NeGroupValueUpdaterHierarchy(NeGanttGraph graph)
   {
      super(graph);
      hierarchyAttributeName = layouter.getHierarchyBuilder().getHierarchyAttributeName();
      tree = layouter.getHierarchyBuilder().getTree();
   }
   
   protected void activate()
   {
      // Guarding on active keeps the listeners from being registered twice. The rebuild runs
      // before registering, so group values are consistent from the start.
      if (!active)
      {
         rebuildGroupNodes();
         appData.addAppDataEventListener(this, graph.getNodeEntitySetName(), false);
         appData.addAppDataEventListener(this, graph.getGroupEntitySetName(), false);
         appData.getTransactionHandlerInterface().addTransactionListener(this);
      }
      active = true;
   }
   
   public void entityCreated(NeAppDataEvent ae)
   {
      NeIEntity changingNode = ae.getEntity();
      boolean groupNodeEvent = false;
      if (nodeEntitySetName.equals(groupEntitySetName))
         groupNodeEvent = true;
      updateGroupValues(getLayouterGroupForNode(changingNode), changingNode);
   }
   
   public void entityDeleted(NeAppDataEvent ae)
   {
      NeIEntity changingNode = ae.getEntity();
      scheduleRecalculation();
   }

   public void entityChanged(NeIEntity changingNode, String changingAttributeName)
   {
      NeILayouterGroup changedGroup = getLayouterGroupForNode(changingNode);
      // A new hierarchy value can move the node under another parent, so every group is rebuilt.
      if (changingAttributeName != null && changingAttributeName.equals(hierarchyAttributeName))
      {
         scheduleRecalculation();
         return;
      }
      
      updateGroupValues(changedGroup, changingNode);
   }
   
   protected void updateGroupValues(NeILayouterGroup changedGroup, NeIEntity changingNode)
   {
      if (changedGroup == null)
         return;
      
      // Only the direct parent is recomputed. All leaves in its subtree other than the parent
      // itself are accumulated, and higher ancestors are not touched by this call.
      NeGVOneGroupAllRefsCalculator allRefsCalculator = 
         new NeGVOneGroupAllRefsCalculator(this);
      NeIEntity parentNode = (NeIEntity)tree.getParentNode(changingNode);
      Iterator it = tree.nodeIterator(parentNode, true);
      while (it.hasNext())
      {
         NeIEntity nextNode = (NeIEntity)it.next();
         if (layouter.isLeaf(nextNode) && nextNode != parentNode)
         {
            allRefsCalculator.accumulateEntity(nextNode);
         }
      }
      
      //write output to parent node
      if (parentNode != null && parentNode != changingNode)
         allRefsCalculator.writeValues(parentNode);
   }
   
   /**
    * Rebuilds the group values immediately, or marks the rebuild as pending
    * while a transaction is open.
    */
   protected void scheduleRecalculation()
   {
      // Inside a transaction only the flag is set. transactionEnd in the base class calls this
      // again once the depth returns to 0.
      if (transactionDepth == 0)
      {
         rebuildGroupNodes();
         recalculationPending = false;
         return;
      }
      recalculationPending = true;
   }
   
   /**
    * Rebuilds all cached results and manipulates the group nodes to reflect the 
    * reference attribute values
    */
   protected void rebuildGroupNodes()
   {
      // First pass: each leaf is folded into the slot of every ancestor, keyed by that ancestor's
      // hierarchy attribute value, so a grandparent also covers the leaves of all its children.
      // Ancestors sharing a value share one slot.
      HashMap groups = new HashMap();
      NeIEntitySet nodeSet = appData.getEntitySet(nodeEntitySetName);
      for (int k = 0; k < nodeSet.getEntityCount(); k++)
      {
         NeIEntity node = nodeSet.getEntityAtIndex(k);
         String hierarchyAttributeValue = 
            node.getValueAsString(hierarchyAttributeName);
         if (layouter.isLeaf(node))
         {
            // The tree is fetched lazily when none is held yet.
            if (tree == null)
               tree = layouter.getHierarchyBuilder().getTree();
            NeIEntity parent = (NeIEntity)tree.getParentNode(node);
            while (parent != null)
            {
               String parentAttribute = 
                  parent.getValueAsString(hierarchyAttributeName);
               if (!groups.containsKey(parentAttribute))
                  groups.put(parentAttribute, new NeGVGroupNode(this));
               NeGVGroupNode ln = (NeGVGroupNode)groups.get(parentAttribute);
               ln.accumulate(node);
               parent = (NeIEntity)tree.getParentNode(parent);
            }
         }
      }
      
      //write output to parent node
      for (int k = 0; k < nodeSet.getEntityCount(); k++)
      {
         NeIEntity node = nodeSet.getEntityAtIndex(k);
         if (layouter.isLeaf(node))
            continue;
         String attributeValue = 
            node.getValueAsString(hierarchyAttributeName);
         // Second pass: each non-leaf reads the slot for its hierarchy value. Index i lines up
         // with NeGVGroupNode's slot order because both walk the same unchanged key set.
         NeGVGroupNode groupNode = (NeGVGroupNode)groups.get(attributeValue);
         int max = references.keySet().toArray().length;
         for (int i = 0; i < max; i++)
         {
            NeGroupValueReference ref = 
               (NeGroupValueReference)references.get(references.keySet().toArray()[i]);
            node.setValue(ref.getName(), groupNode.values[i]);
         }
      }
   }
}
