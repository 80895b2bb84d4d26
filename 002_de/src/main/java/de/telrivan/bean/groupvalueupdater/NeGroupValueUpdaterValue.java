/*
 * Keeps aggregated values on group entities in step with the node entities they group, where
 * grouping uses one field per level as read from the layouter. Activation can create missing group
 * entities level by level, fills every group entity's totals through buildGroups, then listens for
 * entity events on the node and group sets and for transaction events. Creations and plain value
 * changes refresh one layouter group through refreshGroup. Deletions and changes to a grouping
 * field go through scheduleRecalculation, which only sets a flag while a transaction is open and
 * otherwise walks the group tree from its root. One GroupEntityFilter instance is shared by every
 * lookup, so each lookup overwrites its values.
 */
package de.telrivan.bean.groupvalueupdater;

import de.telrivan.bean.ganttgraph.NeGanttGraph;
import de.telrivan.common.beanbase.NeFilterBase;
import de.telrivan.common.beanbase.NeUID;
import de.telrivan.common.event.NeAppDataEvent;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.common.intface.NeILayouterGroup;

import java.util.HashMap;
import java.util.Iterator;

public class NeGroupValueUpdaterValue extends NeGroupValueUpdater {

	NeGroupValueUpdaterValue.GroupEntityFilter groupFilter;
	/**
	 * One field ID per grouping level, index 0 being the outermost level; the array and its length
	 * are read once, in the constructor.
	 */
	String[] groupByFields = null;
	int groupingLevels;

	
	public NeGroupValueUpdaterValue(NeGanttGraph pGraph) {
		super(pGraph);
		groupFilter = new GroupEntityFilter();
		
		groupingLevels = layouter.getNoOfGroupingLevels();
		groupByFields = new String[groupingLevels];
		for (int i = 0; i < groupingLevels; i++)
			groupByFields[i] = layouter.getGroupByFieldID(i);
	}
	
	protected void activate() {
		// Setup and listener registration run only on the first call; later calls just keep active
		// set. Missing group entities are created before buildGroups runs, so new ones also
		// receive values.
		if ( !active ) {
			if ( createMissingGroupNodes )
				applyGroupingToEntities();
			buildGroups();
		
		
			appData.addAppDataEventListener(this, graph.getNodeEntitySetName(), false);
			appData.addAppDataEventListener(this, graph.getGroupEntitySetName(), false);
			appData.getTransactionHandlerInterface().addTransactionListener(this);
		}
		active = true;
	}


	public void entityCreated(NeAppDataEvent pEvent) {
		NeIEntity entity = pEvent.getEntity();
		
		boolean isGroupEntity = nodeEntitySetName.equals(groupEntitySetName);
		
		NeILayouterGroup group = getLayouterGroupForNode(entity);

		// A matching group entity is created when none exists, yet the refresh below uses the
		// layouter group looked up before that creation.
		NeIEntity groupEntity = findOrCreateGroupEntity(entity, true);
		
		refreshGroup(group, entity);
	}

	
	public void entityDeleted(NeAppDataEvent pEvent) {
		// The lookup does not create, so it gives null when no group entity matches; the full
		// recalculation afterwards also removes other groups that became empty.
		deleteIfEmpty(findOrCreateGroupEntity(pEvent.getEntity(), false));
		scheduleRecalculation();
	}

	
	/**
	 * Deletes the entity from the group entity set when its layouter group holds neither nodes nor
	 * child groups, and reports whether it did.
	 */
	private boolean deleteIfEmpty(NeIEntity entity) {
		boolean deleted = false;
		NeILayouterGroup group = getLayouterGroupForNode(entity);
		if ( group != null &&
			 group.getNoofNodes() == 0 &&
			 group.getNoofChildGroups() == 0 ) {
			appData.getEntitySet(groupEntitySetName).deleteEntity(entity);
			deleted = true;
		}
		return deleted;
	}
	
	
	public void entityChanged(NeIEntity pEntity, String pChangedValueName) {
		boolean changedEntityIsGroupEntity = pEntity.getEntitySet().getName().equals(groupEntitySetName);
		
		NeILayouterGroup group = getLayouterGroupForNode(pEntity);
		
		// A change to a grouping field moves the entity to another group, so the target group
		// entity is ensured and the whole tree is recalculated instead of a single group.
		if ( pChangedValueName != null && isGroupingField(pChangedValueName) ) {
			findOrCreateGroupEntity(pEntity, true);
			scheduleRecalculation();
	
			return;
		}
		
		// a changed node refreshes its own group, a changed group entity refreshes the parent group
		if ( !changedEntityIsGroupEntity )
			refreshGroup(group, pEntity);
		else
			refreshGroup(group.getParentGroup(), pEntity);
	}
	

	private boolean isGroupingField(String pChangedValueName) {
		for ( int i = 0; i < groupingLevels; i++ ) {
			if ( pChangedValueName.equals(groupByFields[i]) )
				return true;
		}
		return false;
	}
	
	
	// The group entity is not written if it is pSpecialEntity itself.
	protected void refreshGroup(NeILayouterGroup pGroup, NeIEntity pSpecialEntity) {
		if ( pGroup == null )
			return;

		NeIEntity groupEntity = null;
		
		// Members from the group entity set are not accumulated; the last one seen becomes the
		// target of the write. Child groups contribute the values held on their own group
		// entities.
		NeGVOneGroupAllRefsCalculator calc = new NeGVOneGroupAllRefsCalculator(this);
				
		Iterator entities = pGroup.iterateEntities();
		while ( entities.hasNext() ) {
			NeIEntity entity = (NeIEntity)entities.next();
			if ( entity.getEntitySet().getName().equals(groupEntitySetName) ) {
				groupEntity = entity;
				continue;
			}
			calc.accumulateEntity(entity);
		}

		Iterator groups = pGroup.iterateChildGroups();
		while ( groups.hasNext() ) {
			NeILayouterGroup childGroup = (NeILayouterGroup)groups.next();
			NeIEntity childGroupEntity = childGroup.getEntity();
			// A child group whose entity cannot be accumulated is skipped without stopping the
			// refresh.
			try {
				calc.accumulateEntity(childGroupEntity);
			}
			catch ( Exception ex) {
				// ignore exception here
			}
		}
		
		// Passing the changed group entity as pSpecialEntity keeps the refresh from writing into
		// the entity whose change triggered it.
		if ( groupEntity != null && groupEntity != pSpecialEntity )
			calc.writeValues(groupEntity);
	}
	
	private class GroupEntityFilter extends NeFilterBase {
		
		String[] groupValues;

		public boolean apply(NeIEntity pEntity) {
			if ( pEntity == null || !pEntity.getEntitySet().getName().equals(groupEntitySetName) )
				return false;
			
			// A null grouping field on a candidate acts as a wildcard: with stored values
			// ("North","Bonn"), a group entity ("North", null) passes and ("North","Koeln") fails.
			// A stored null matches only a null field.
			for ( int i = 0; i < groupingLevels; i++ ) {
				if ( pEntity.getValue(groupByFields[i]) != null && !pEntity.getValue(groupByFields[i]).equals(groupValues[i]) )
					return false;
			}
			return true;
		}
		
		/**
		 * Every grouping field of pEntity must hold a String or null, since it is cast to String.
		 */
		void setGroupValues(NeIEntity pEntity) {
			groupValues = new String[groupingLevels];
			for ( int i = 0; i < groupingLevels; i++ )
				groupValues[i] = (String)pEntity.getValue(groupByFields[i]);
		}
		
	}
	
	
	protected void scheduleRecalculation() {
		// Inside a transaction only the pending flag is set and nothing is recalculated.
		if ( transactionDepth != 0 ) { 
			recalculationPending = true;
			return;
		}
		pruneChildGroups(findRootGroup());
		recalculationPending = false;
	}
	
	
	// Only groups without child groups get refreshed here
	private void pruneChildGroups(NeILayouterGroup pGroup) {
		// Direct children of the root are never deleted here, and a deleted child is not descended
		// into. Groups that have children are not refreshed themselves; only leaves are, with no
		// special entity, so every leaf writes its group entity.
		if ( pGroup != null ) {
			Iterator groups = pGroup.iterateChildGroups();
			if ( groups.hasNext() ) {
				while ( groups.hasNext() ) {
					NeILayouterGroup childGroup = (NeILayouterGroup)groups.next();
					NeIEntity groupEntity = childGroup.getEntity();
					if ( pGroup != findRootGroup() && deleteIfEmpty(groupEntity) )
						continue;
					pruneChildGroups(childGroup);
				}
				return;
			}
			refreshGroup(pGroup, null);
		}
	}
	
	
	private NeILayouterGroup findRootGroup() {
		NeIEntitySet nodeEntitySet = appData.getEntitySet(nodeEntitySetName);
		// The root is reached by climbing parent links from the group of the first node entity; if
		// that node has no layouter group, null is returned.
		NeILayouterGroup group = getLayouterGroupForNode(nodeEntitySet.getEntityAtIndex(0));
		if (group != null) {
			do {
				if (group.getParentGroup() == null) {
					return group;
				}
				group = group.getParentGroup();
			} while (true);
		}
		return group;
	}

	
	NeIEntity findOrCreateGroupEntity(NeIEntity pInsertedEntity, boolean pCreateIfNoFound) {
		NeIEntity groupEntity = null;
		// Despite its name, this variable holds the group entity set.
		NeIEntitySet nodeEntitySet = appData.getEntitySet(groupEntitySetName);
		if ( nodeEntitySet != null ) {
			groupFilter.setGroupValues(pInsertedEntity);
			Iterator it = graph.iterateNodeEntities(groupFilter);
			// Only the first match is taken; since null fields match anything, it can be a
			// coarser-level group entity.
			if ( it.hasNext() )
				groupEntity = (NeIEntity)it.next();
			if ( groupEntity == null && pCreateIfNoFound ) {
				// The template's grouping fields are filled before createEntity(null) so the new
				// entity carries them; the method still returns null in this case.
				NeIEntity tempEntity = nodeEntitySet.getTemplateEntity();
				for ( int i = 0; i < groupingLevels; i++ ) {
					tempEntity.setValue(groupByFields[i], pInsertedEntity.getValue(groupByFields[i]));
				}
				NeILayouterGroup group = getLayouterGroupForNode(nodeEntitySet.createEntity(null));
				// Toggles the collapse state back and forth, leaving it unchanged
				boolean collapseState = group.isCollapsed();
				group.setCollapsed(!collapseState);
				group.setCollapsed(collapseState);
			}
		}
		return groupEntity;
	}
	
	
	private void applyGroupingToEntities() {
		NeIEntitySet nodeEntitySet = appData.getEntitySet(nodeEntitySetName);
		// Entities created for earlier nodes are visible while later nodes are checked, so a
		// prefix already created is not created again.
		for ( int i = 0; i < nodeEntitySet.getEntityCount(); i++ )
			ensureGroupEntities(nodeEntitySet.getEntityAtIndex(i));
	}


	private void ensureGroupEntities(NeIEntity pEntity) {
		// Values are read with getValueAsString, the same way matchesGroupPrefix reads group
		// entities, so both sides compare as strings.
		String[] groupValues = new String[groupByFields.length];
		for ( int i = 0; i < groupByFields.length; i++ )
			groupValues[i] = new String(pEntity.getValueAsString(groupByFields[i]));
		
		NeIEntitySet entitySet = appData.getEntitySet(groupEntitySetName);
		
		// For levels region and city and a node ("North","Bonn"), level 0 needs any group entity
		// with region North and level 1 one with North and Bonn; a missing one is created with
		// deeper fields null. As only fields up to the level are compared, an existing
		// ("North","Bonn") entity also satisfies level 0.
		for ( int i = 0; i < groupByFields.length; i++ ) {
			boolean groupFound = false;
			for ( int j = 0; j < entitySet.getEntityCount(); j++ ) {
				if (matchesGroupPrefix(entitySet.getEntityAtIndex(j), i, groupValues)) {
					groupFound = true;
					break;
				}
			}
			if ( !groupFound ) {
				createGroupEntity(groupValues, i);
			}
		}
	}


	private boolean matchesGroupPrefix(NeIEntity pEntity, int pLevel, String[] groupValues) {
		for ( int i = 0; i <= pLevel; i++ ) {
			String value = pEntity.getValueAsString(groupByFields[i]);
			// A null value never matches, even against a null group value.
			if ( value == null )
				return false;
			if ( !value.equals(groupValues[i]) )
				return false;
		}
		return true;
	}


	private void createGroupEntity(String[] pGroupValues,
			int pLevel) {
		NeIEntitySet entitySet = appData.getEntitySet(groupEntitySetName);

		// Each new group entity gets a fresh NeUID string as its ID.
		NeIEntity newEntity = entitySet.createEntity(new NeUID().toString());
		
		for ( int i = 0; i < groupByFields.length; i++ ) {
			newEntity.setValue(groupByFields[i], i <= pLevel ? pGroupValues[i] : null);
		}
	}
	
	protected void buildGroups() {
		HashMap _nodeTable = new HashMap();
  
		NeIEntitySet nodeEntitySet = appData.getEntitySet(nodeEntitySetName);
		for ( int i = 0; i < nodeEntitySet.getEntityCount(); i++ ) {
			NeIEntity currentNode = nodeEntitySet.getEntityAtIndex(i);
			
  
			// Generating an index of nodes by first field value, first+second field value, ...
			String groupFullID = "";
			// Keys are cumulative prefixes ending in "|", so node ("North","Bonn") is accumulated
			// into "North|" and "North|Bonn|"; a null field becomes the text "null" in the key.
			for ( int j = 0; j < groupByFields.length; j++ ) {
				String fieldValue = (String)currentNode.getValue(groupByFields[j]);
				groupFullID += fieldValue+ "|";
				if (!_nodeTable.containsKey(groupFullID)) {
					_nodeTable.put(groupFullID, new NeGVGroupNode(this));
				}
				((NeGVGroupNode)_nodeTable.get(groupFullID)).accumulate(currentNode);
			}
		}
			
  
		// Setting the values of the group entities
		NeIEntitySet groupEntitySet = appData.getEntitySet(groupEntitySetName);
		for ( int i = 0; i < groupEntitySet.getEntityCount(); i++ ) {
			NeIEntity groupNode = groupEntitySet.getEntityAtIndex(i);
			
			// group key
			String groupFullID = "";
			// Null or empty fields are left out, so group entity ("North", null) gets key "North|"
			// and collects every North node; an entity with no set fields gets "" and is skipped,
			// since no node key is empty.
			for ( int j = 0; j < groupByFields.length; j++ ) {
				String fieldValue = (String)groupNode.getValue(groupByFields[j]);
				if ( fieldValue != null && fieldValue.length() != 0 )
					groupFullID += ((String)groupNode.getValue(groupByFields[j])) + "|";
			}
			NeGVGroupNode group = (NeGVGroupNode)_nodeTable.get(groupFullID);
			if ( group == null )
				continue;
			
			// The j-th accumulated value is written under the name of the j-th reference in
			// key-set iteration order, so the values array must follow that same order.
			Object[] refs = this.references.keySet().toArray();
			for ( int j = 0; j < refs.length; j++ ) {
				groupNode.setValue(((NeGroupValueReference)references.get(refs[j]))
						.getName(), group.values[j]);
			}
		}
	}
}
