package de.telrivan.bean.ganttgraph;

import de.telrivan.bean.layouter.NeGroupLayouter;
import de.telrivan.bean.layouter.NeLayouterGroup;
import de.telrivan.common.beanbase.NeOrderedMap;
import de.telrivan.common.beanbase.NeSumValueReference;
import de.telrivan.common.beanbase.NeTimeBasedComponent;
import de.telrivan.common.event.NeObjectChangeSupport;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.common.intface.NeILayouter;
import de.telrivan.common.intface.NeILayouterInsertEntityInfo;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeIProfileUser;
import de.telrivan.common.intface.NeIRowAxis;
import de.telrivan.common.intface.NeIValueReference;
import de.telrivan.common.structure.NeNet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class NeGanttGraph extends NeTimeBasedComponent implements NeIProfileUser {

    /** the currently used layouter */
    private NeILayouter layouter;

    /** the associated application data */
    private NeIAppData appData;

    /** user visible entity set names */
    private String nodeEntitySetName = new String("");
    private String groupEntitySetName = new String("");
    private String linkEntitySetName = new String("");

    /** user visible attribute names */
    private String rowText = new String("");
    private String linkSourceNodeBy = new String("");
    private String linkTargetNodeBy = new String("");

    /** internal entity set, specified by <code>nodeEntitySetName</code> */
    private NeIEntitySet nodeEntitySet = null;

    /** internal entity set, specified by <code>groupEntitySetName</code> */
    private NeIEntitySet groupEntitySet = null;

    /** internal entity set, specified by <code>linkEntitySetName</code> */
    private NeIEntitySet linkEntitySet = null;

    /** the row axis */
    private NeIRowAxis rowAxis;

    /**
     * Only used in hierarchical mode, keyed by the entity's Integer system ID.
     */
    private HashMap nodeIndex = null;
    boolean hierarchical = false;

    private transient NeILayouterInsertEntityInfo insertEntityInfo = null;

    /** the group entities with their layouter groups */
    private Map entityGroups = Collections.synchronizedMap(new NeOrderedMap());

    private NeGanttGroup groups = null;

    private NeIGanttLinkLayouter linkLayouter = new NeGanttLinkLayouter(this);

    private NeNet net = new NeNet();

    private NeObjectChangeSupport objectChangeSupport = new NeObjectChangeSupport(this);

    private transient boolean dirty;

    /**
     * Class objects are loaded by name on first use and cached here.
     */
    static Class stringClass, integerClass, dateClass, longClass;

    public static int beBreak;

    /**
     * Processes a change of a user visible property.
     *
     * @param Name      the property name.
     * @param Value     the new value of the property.
     *
     * @return                      true on update.
     */
    private boolean applyAttributeChange(String Name, Object Value) {
        NeIAppData oldAppData = null;
        // Despite the "old" prefix, these locals hold the incoming Value. A non-null entry means
        // that property is changing, and it is copied into its field only after the current sets
        // have been detached.
        String oldNodeEntiySetName = null;
        String oldGroupEntitySetName = null;
        String oldLinkEntitySetName = null;
        String oldLinkSourceNodeBy = null;
        String oldLinkTargetNodeBy = null;
        String oldRowText = null;

        boolean bAppDataChange = false;
        boolean bNodeEntitySetChange = false;
        boolean bLinkChange = false;

        // process each (or some) named property

        if (Name.equals("AppData")  &&  Value != appData  &&  Value instanceof NeIAppData) {
            oldAppData = (NeIAppData) Value;
            bAppDataChange = true;
        }

        // Value.equals runs before the instanceof test, so Value must be non-null when Name is one
        // of these string properties.
        if (Name.equals("NodeEntitySetName")  &&  !Value.equals(nodeEntitySetName)  &&  Value instanceof String) {
            oldNodeEntiySetName = (String) Value;
            bNodeEntitySetChange = true;
        }

        if (Name.equals("YPos")  &&  !Value.equals(rowText)  &&  Value instanceof String) {
            oldRowText = (String) Value;
        }

        if (Name.equals("GroupEntitySetName")  &&  !Value.equals(groupEntitySetName)  &&  Value instanceof String) {
            oldGroupEntitySetName = (String) Value;
            bNodeEntitySetChange = true;
        }

        if (Name.equals("LinkEntitySetName")  &&  !Value.equals(linkEntitySetName)  &&  Value instanceof String) {
            oldLinkEntitySetName = (String) Value;
            bLinkChange = true;
        }

        if (Name.equals("LinkSourceNodeBy")  &&  !Value.equals(linkSourceNodeBy)  &&  Value instanceof String) {
            oldLinkSourceNodeBy = (String) Value;
            bLinkChange = true;
        }

        if (Name.equals("LinkTargetNodeBy")  &&  !Value.equals(linkTargetNodeBy)  &&  Value instanceof String) {
            oldLinkTargetNodeBy = (String) Value;
            bLinkChange = true;
        }

        if (Name.equals("YPos")  &&  !Value.equals(rowText)  &&  Value instanceof String) {
            oldRowText = (String) Value;
        }

        // remove pieces of the old environment

        if ((bAppDataChange || oldNodeEntiySetName != null)
                  &&  appData != null
                  &&  nodeEntitySetName.length() > 0) {

            // remove listener from old nodeEntitySet
            appData.removeAppDataEventListener(appDataListener, nodeEntitySetName);

            // remove old nodes, when old groupEntitySet is not the old nodeEntitySet
            if (!nodeEntitySetName.equals(groupEntitySetName)) {

                NeIEntitySet entities = appData.getEntitySet(nodeEntitySetName);
                if (entities != null) {
                    for (int i=0, iCount=entities.getEntityCount(); i<iCount; i++) {
                        removeEntityFromGraph(entities.getEntityAtIndex(i));
                        if (beBreak != 0) break;
                    }
                }
            }
        }

        if ((bAppDataChange || oldGroupEntitySetName != null)
                  &&  appData != null
                  &&  groupEntitySetName.length() > 0
                  &&  groupEntitySetName != nodeEntitySetName) {

            // remove old nodes
            if (!groupEntitySetName.equals(nodeEntitySetName)) {

                NeIEntitySet entities = appData.getEntitySet(groupEntitySetName);
                if (entities != null) {

                    // avoid automatic deletions when deleting group entities
                    boolean bOldDeleteChildren = false;
                    // The setter returns the previous flag. It is turned off so that removing
                    // group entities does not also remove their child nodes, and the saved value
                    // is restored after the loop.
                    if (layouter instanceof NeGroupLayouter) {
                        bOldDeleteChildren = ((NeGroupLayouter) layouter).setDeleteChildrenWithGroupNodeFlag(false);
                    }

                    for (int i=0, iCount=entities.getEntityCount(); i<iCount; i++) {
                        removeEntityFromGraph(entities.getEntityAtIndex(i));
                        if (beBreak != 0) break;
                    }

                    if (layouter instanceof NeGroupLayouter) {
                        ((NeGroupLayouter) layouter).setDeleteChildrenWithGroupNodeFlag(bOldDeleteChildren);
                    }
                }
            }

            // remove listener from old groupEntitySet
            appData.removeAppDataEventListener(appDataListener, groupEntitySetName);
        }

        // Links are removed only when the link set was already resolved and all three link names
        // are non-empty.
        if ((bAppDataChange || bNodeEntitySetChange || bLinkChange)
                  &&  appData != null
                  &&  linkEntitySetName.length() > 0
                  &&  linkSourceNodeBy.length() > 0
                  &&  linkTargetNodeBy.length() > 0
                  &&  linkEntitySet != null) {

            // remove old links
            for (int i=0, iCount=linkEntitySet.getEntityCount(); i<iCount; i++) {
                removeEntityFromGraph(linkEntitySet.getEntityAtIndex(i));
                if (beBreak != 0) break;
            }

            // remove listener from old linkEntitySet
            appData.removeAppDataEventListener(appDataListener, linkEntitySetName);
        }

        // perform changes: settle configuration data

        if (bAppDataChange) {
            if (appData != null) {
                // The transaction listener moves from the previous data to the new one.
                // bAppDataChange is only set for a non-null NeIAppData.
                appData.getTransactionHandlerInterface().removeTransactionListener(transactionListener);
            }
            appData = (NeIAppData) Value;
            if (appData != null) {
                appData.getTransactionHandlerInterface().addTransactionListener(transactionListener);
            }
        }

        if (oldNodeEntiySetName != null) {
            // user setting names and attributes
            nodeEntitySetName = oldNodeEntiySetName;

            // reset program/runtime configuration objects
            nodeEntitySet = null;
        }

        if (oldGroupEntitySetName != null) {
            // user setting names and attributes
            groupEntitySetName = oldGroupEntitySetName;

            // reset program/runtime configuration objects
            groupEntitySet = null;
        }

        if (oldLinkEntitySetName != null) {
            // user setting names and attributes
            linkEntitySetName = oldLinkEntitySetName;

            // reset program/runtime configuration objects
            linkEntitySet = null;
        }

        if (oldLinkSourceNodeBy != null) {
            linkSourceNodeBy = oldLinkSourceNodeBy;
        }

        if (oldLinkTargetNodeBy != null) {
            linkTargetNodeBy = oldLinkTargetNodeBy;
        }

        if (oldRowText != null) {
            rowText = oldRowText;
        }

        // activate changes: build up actual configuration data

        if ((bAppDataChange || oldNodeEntiySetName != null)
                  &&  appData != null
                  &&  nodeEntitySetName.length() > 0) {
            
            // get nodeEntitySet
            nodeEntitySet = appData.getEntitySet(nodeEntitySetName);

            // create entity set if necessary
            if (nodeEntitySet == null) {
                // A missing set is created, so naming a set before it has data still gives a set
                // to listen on.
                nodeEntitySet = appData.createEntitySet(nodeEntitySetName);
            }

            // register as listener (who cares if we registered already?)
            appData.addAppDataEventListener(appDataListener, nodeEntitySetName, true);
        }

        if ((bAppDataChange || oldGroupEntitySetName != null)
                  &&  appData != null
                  &&  groupEntitySetName.length() > 0
                  &&  groupEntitySetName != nodeEntitySetName) {
            
            // get groupEntitySet
            groupEntitySet = appData.getEntitySet(groupEntitySetName);

            // create entity set if necessary
            if (groupEntitySet == null) {
                groupEntitySet = appData.createEntitySet(groupEntitySetName);
            }

            // register as listener (who cares if we registered already?)
            appData.addAppDataEventListener(appDataListener, groupEntitySetName, true);
        }

        // Links also need a non-empty node set name, because link endpoints are looked up in the
        // node set.
        if ((bAppDataChange || bNodeEntitySetChange || bLinkChange)
                  &&  appData != null
                  &&  nodeEntitySetName.length() > 0
                  &&  linkEntitySetName.length() > 0
                  &&  linkSourceNodeBy.length() > 0
                  &&  linkTargetNodeBy.length() > 0) {
            
            // get or create linkEntitySet and ensure attributes exist
            linkEntitySet = appData.getEntitySet(linkEntitySetName);
            if (linkEntitySet == null) {
                linkEntitySet = appData.createEntitySet(linkEntitySetName);
            }

            // register as listener
            appData.addAppDataEventListener(appDataListener, linkEntitySetName, true);

            // ensure attributes exist
            addEntityAttributeIfMissing(linkEntitySet, linkSourceNodeBy,
                    stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
            addEntityAttributeIfMissing(linkEntitySet, linkTargetNodeBy,
                    stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
        }

        // add attributes to entity sets, if required

        if ((oldAppData != null  ||  bNodeEntitySetChange  ||  oldRowText != null)
                  &&  nodeEntitySet != null
                  &&  rowText.length() > 0) {
            
            if (nodeEntitySet != null) {
                addEntityAttributeIfMissing(nodeEntitySet, getYPosAttributeName(),
                        integerClass == null ? integerClass = loadClass("java.lang.Integer") : integerClass);
            }

            if (groupEntitySet != null) {
                addEntityAttributeIfMissing(groupEntitySet, getYPosAttributeName(),
                        integerClass == null ? integerClass = loadClass("java.lang.Integer") : integerClass);
            }
        }

        // Each layer's start and end attributes must exist in the node and group sets before nodes
        // are built from them.
        if ((oldAppData != null  ||  bNodeEntitySetChange)
                  &&  nodeEntitySet != null) {
            
            // ensure that value reference attributes exist
            Iterator v = iterateLayerDefinitions();
            while (v.hasNext()) {
                NeLayerDefinition layerDefinition = (NeLayerDefinition) v.next();
                if (layerDefinition.getStartValueReference() != null) {
                    addValueReferenceAttribute(nodeEntitySet, layerDefinition.getStartValueReference());
                }
                if (layerDefinition.getEndValueReference() != null) {
                    addValueReferenceAttribute(nodeEntitySet, layerDefinition.getEndValueReference());
                }
                if (groupEntitySet != null) {
                    if (layerDefinition.getStartValueReference() != null) {
                        addValueReferenceAttribute(groupEntitySet, layerDefinition.getStartValueReference());
                    }
                    if (layerDefinition.getEndValueReference() != null) {
                        addValueReferenceAttribute(groupEntitySet, layerDefinition.getEndValueReference());
                        if (beBreak != 0) break;
                    }
                }
            }
        }

        // call Popup enviroment update

        if (bNodeEntitySetChange || bLinkChange || bAppDataChange) {
            // The popup is rebuilt for data or set changes, but not for a YPos change alone.
            getPopup().init(this);
        }

        // graph update required?
        return bNodeEntitySetChange || bLinkChange || bAppDataChange || oldRowText != null;
    }

    private void addValueReferenceAttribute(NeIEntitySet entities, NeIValueReference ref) {
        // Value references hold dates, except sum references, which hold Long totals.
        Class type = dateClass == null ? dateClass = loadClass("java.util.Date") : dateClass;
        if (ref instanceof NeSumValueReference) {
            type = longClass == null ? longClass = loadClass("java.lang.Long") : longClass;
        }
        addEntityAttributeIfMissing(entities, ref.getAttributeName(), type);
    }

    private void addEntityAttributeIfMissing(NeIEntitySet entities, String attribName,
              Class attribType) {
        // Null or empty names are ignored. An existing attribute is left as it is, even if its
        // type differs.
        if (attribName != null  &&  attribName.length() > 0) {
            if (!entities.hasEntityAttribute(attribName)) {
                // New attributes start with "" as their default value.
                entities.addEntityAttribute(attribName, attribType, "");
            }
        }
    }

    /**
     * Determines the calendar profile of the given group.
     *
     * @param groupRow      the group.
     *
     * @return              the calendar profile or null, if there is no calendar profile.
     *
     * @see de.telrivan.bean.layouter.NeGroupLayouter#determineCalendarProfileOfGroup(int)
     */
    public NeIProfile determineCalendarProfileOfGroup(int groupRow) {
        NeIProfile profile = null;

        // Returns null when there is no layouter, it is not a group layouter, or it names no
        // profile.
        NeILayouter l = getLayouter();
        if (l != null) {
            if (l instanceof NeGroupLayouter) {
                String profileName = ((NeGroupLayouter) l).determineCalendarProfileOfGroup(groupRow);
                if (profileName != null) {
                    profile = getDefaultCalendar().getProfile(profileName);
                }
            }
        }

        return profile;
    }

    /**
     * Updates a node position. Add/Removes also the Y-position-attribute.
     *
     * @param node          the node
     * @param properties    the modified properties
     * @param y             the absolute node y-position or -1
     * @param fire          true, when update events should be fired
     */
    protected void updateNode(NeGanttNode node, Map properties, int y, boolean fire) {
        if (hierarchical  &&  fire) {
            // In hierarchical mode the node registered under the entity's system ID is updated
            // instead, if one exists.
            NeGanttNode m = (NeGanttNode) nodeIndex.get(new Integer(node.getEntity().getSystemID()));
            if (m != null) {
                node = m;
            }
        }

        boolean handledByGroupLayouter = false;
        if (y >= 0) {
            NeILayouter l = getLayouter();
            if (l != null) {
                String hierarchyAttribute = l.getHierarchyBuilder().getHierarchyAttributeName();
                if (!hierarchical  ||  hierarchyAttribute.equals("")) {
                    if (!hierarchyAttribute.equals("")) {
                        // With a hierarchy attribute, the node takes that attribute's value from
                        // the entity already on the target row, which moves it into that row's
                        // group. A missing entity gives "".
                        NeIEntity nodeBefore = l.getEntityAtRowIndex(getRowAxis().getRowFromWD(y));
                        String value = "";
                        if (nodeBefore != null) {
                            value = nodeBefore.getValueAsString(hierarchyAttribute);
                        }
                        properties.put(hierarchyAttribute, value);
                        if (node.getEntity().getValueAsString(hierarchyAttribute) != value  &&  fire) {
                            hierarchyChanged = true;
                            if (beBreak != 0) {
                                l.getGroupCodes(properties, y);
                            }
                        }
                    } else {
                        // group codes may have changed
                        l.getGroupCodes(properties, y);
                    }
                }
                // The layouter positions the node, so y is cleared and the row attribute below is
                // not written.
                y = -1;

                // node is moved by layouter (skipping row-attribute field handling)
                handledByGroupLayouter = true;
            }

            // Without a layouter, the y position is stored as a row index in the YPos attribute.
            if ((!handledByGroupLayouter  ||  beBreak != 0)  &&  getYPosAttributeName() != null) {
                NeIRowAxis rwsa = getRowAxis();
                if (rwsa != null) {
                    int row = rwsa.getRowFromWD(y);
                    properties.put(getYPosAttributeName(), new Integer(row));
                }
            }
        }

        // remove all properties from map that will not cause a change
        Iterator k = properties.keySet().iterator();
        NeIEntity en = node.getEntity();
        // Keys are collected first and removed afterwards, because removing through the map while
        // iterating its key set would break the iterator.
        List removedKeys = new ArrayList();
        while (k.hasNext()) {
            Object key = k.next();
            Object def = properties.get(key);
            // Properties equal to the entity's current value are dropped, so only real changes are
            // vetoable and fired.
            if (def != null  &&  def.equals(en.getValue((String) key))) {
                removedKeys.add(key);
                if (beBreak != 0) break;
            }
        }
        k = removedKeys.iterator();
        while (k.hasNext()) {
            properties.remove(k.next());
            if (beBreak != 0) break;
        }

        // fireOnObjectModify can veto the change, in which case no data fields are set and no
        // modified event is sent.
        if (fire  &&  getNodeChangeSupport().fireOnObjectModify(node, properties)) {
            HashMap undoInfo = new HashMap();
            node.setDataFields(properties, undoInfo);

            getNodeChangeSupport().fireObjectModified(node, undoInfo);
        }
        // The flag only lives for a single updateNode call.
        hierarchyChanged = false;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // internal AppData support
    //
    ///////////////////////////////////////////////////////////////////////////

    private TransactionListener transactionListener = new TransactionListener();
    private AppDataListener appDataListener = new AppDataListener();
    Set changedEntities = new HashSet();
    boolean deferringEntities = false;
    private boolean hierarchyChanged = false;

    private void onEntityChanged(NeIEntity e, String attributeName) {
        // While entities are deferred, changes are only collected in changedEntities and not
        // applied to the graph now.
        if (!deferringEntities) {
            updateEntityNode(e, attributeName);
            if (beBreak != 0) {
                changedEntities.add(e);
            }
        } else {
            changedEntities.add(e);
        }
        if (attributeName != null) {
            // Grids depend on the calendar profile. For group entities the group profile attribute
            // is watched, for other entities the node profile attribute.
            if (isGroupEntity(e)) {
                if (attributeName.equals(getGroupCalendarProfileBy())) {
                    invalidateGrids();
                    if (beBreak != 0  &&  attributeName.equals(getCalendarProfileBy())) {
                        invalidateGrids();
                    }
                }
            } else {
                if (attributeName.equals(getCalendarProfileBy())) {
                    invalidateGrids();
                }
            }
        }
    }

    private void updateEntityNode(NeIEntity e, String attributeName) {
        NeILayouter layouter = getLayouter();

        int rowIndex = -1;

        NeGanttNode node = findNodeForEntity(e);
        boolean wasPresent = (node != null);
        if (node != null) {
            // Invalidating both before and after the update repaints the old area and the new one.
            invalidateObject(node);
            node.setDirty(true);
            node.setLayerListDirty(true);
        }

        // The do/while(false) is a block that break can leave early.
        do {

            if (layouter != null) {
                // move node with group layouter
                node = insertEntityNode(e, node, true, attributeName);
                if (beBreak == 0) break;
            }
            // place simple node


            // find position informations

            NeIRowAxis nra = getRowAxis();
            long givenY = -1;
            long y;
            if (nra == null  &&  beBreak == 0) {
                rowIndex = -1;
                y = givenY;
            } else {
                y = 0;
                if (getYPosAttributeName() != null) {
                    // Without a layouter, the row comes from the YPos attribute. A negative value
                    // falls back to the row at y 0.
                    rowIndex = e.getValueAsInt(getYPosAttributeName());
                }
                if (rowIndex < 0) {
                    if (givenY < 0) {
                        // no y-position given: use the top row
                        rowIndex = nra.getRowFromWD(0L);
                        if (beBreak != 0) {
                            rowIndex = nra.getRowFromWD(givenY);
                        }

                    } else {
                        rowIndex = nra.getRowFromWD(givenY);
                    }
                }
            }

            // place node on grid and do remarking
            placeNodeOnRow(node, rowIndex, y);

        } while (false);

        // route all attached links
        if (linkLayouter != null) {
            linkLayouter.routeLinks(node);
        }

        dirty = true;
        if (node != null) {
            // A newly created node needs its layer list rebuilt.
            if (!wasPresent) {
                node.setLayerListDirty(true);
            }
            invalidateObject(node);
        }
    }

    private NeGanttNode insertEntityNode(NeIEntity e, NeGanttNode node, boolean ebene, String attributeName) {
        NeLayouterGroup group;
        NeILayouter layouter = getLayouter();
        int oldRowIndex = -1;
        int rowIndex = -1;
        boolean wasCreated = false;
        boolean marked = false;
        if (this.layouter.isHierarchy()) {
            ListIterator iter = layouter.getHierarchyBuilder().getTree().childNodeReverseIterator(null);
            layouter.getHierarchyBuilder().addEntity(e, null, iter, 0);
        }
        if (node == null) {
            node = findNodeForEntity(e);
        }
        if (node != null) {
            oldRowIndex = node.getRowIndex();
            marked = node.isMarked();
        }
        // This is created lazily and reused for every insertion. The field is transient, so it is
        // rebuilt on first use after deserialization.
        if (insertEntityInfo == null) {
            insertEntityInfo = layouter.createInsertEntityInfo();
        }
        insertEntityInfo.setOldRowIndex(oldRowIndex);
        group = (NeLayouterGroup) layouter.insertEntity(e, insertEntityInfo, (oldRowIndex >= 0));
        if (oldRowIndex >= 0) {
            // Rows the layouter deleted above the old position shift it up. For example, old row
            // 10 with 3 rows deleted above becomes 7, so it can be compared with the new rowIndex
            // in the same numbering.
            oldRowIndex -= insertEntityInfo.getNoofDeletedRowsAboveOldIndex();
        }
        // A rowIndex of -1 after insertEntity means the layouter gave the entity no row, and the
        // node is removed further down.
        if (rowIndex == -1) {
            rowIndex = insertEntityInfo.getRowIndex();
        }
        long y = insertEntityInfo.getYOffsetWithinRow();
        do {
            if (this.layouter.isHierarchy()) {
                if (rowIndex == -1) {
                    rowIndex = insertEntityInfo.getRowIndex();
                }
                if (node == null) {
                    node = createNode(e);
                    wasCreated = true;
                }
                if (rowIndex >= 0) {
                    placeNodeOnRow(node, rowIndex, y);
                    // The node stayed on the same row, so the skipped rows need no remarking.
                    if (oldRowIndex == rowIndex) break;
                    remarkNode(node, oldRowIndex, rowIndex, marked);
                    if (beBreak == 0) break;
                }
                removeNode(node);
                if (beBreak == 0) break;
            }
            if (isGroupEntity(e)) {
                if (rowIndex >= 0) {
                    // entityGroups maps a group entity to its layouter group only while that group
                    // has a row. Otherwise the entry is dropped.
                    entityGroups.put(e, group);
                    if (beBreak != 0) {
                        entityGroups.remove(e);
                    }
                } else {
                   entityGroups.remove(e);
                }
            }
            if (this.layouter.isInTransaction()) {
                if (rowIndex > -1
                          &&  (rowIndex != oldRowIndex  ||  (node != null  &&  rowIndex != node.getRowIndex()))
                          &&  node == null) {
                    // create a new node
                    node = createNode(e);
                    wasCreated = true;
                    if (beBreak == 0) break;
                } else {
                    break;
                }
            }
            if ((oldRowIndex < 0  ||  rowIndex >= 0  &&  rowIndex == oldRowIndex)  &&  node != null
                      &&  (oldRowIndex < 0  ||  rowIndex != oldRowIndex)) {
                // delete the existing node
                removeNode(node);
            }
            if (rowIndex >= 0) {
                // get the existing node
                node = findNodeForEntity(e);
                if (node == null) {
                    // create a new node
                    node = createNode(e);
                    wasCreated = true;
                }
                if (this.layouter.getIsEndingTransaction()) {
                    // handle node for standard groups
                    if (group != null) {
                        // layouter should be a group layouter
                        if (group.isNodesPositionedInSeparateRows()) {
                            // While a transaction is ending, a group that puts nodes in separate
                            // rows cannot place a node past getNoOfRowsConst().
                            if (rowIndex > rowAxis.getNoOfRowsConst()) {
                                rowIndex = rowAxis.getNoOfRowsConst();
                            }
                        }
                    }
                }
                placeNodeOnRow(node, rowIndex, y);
                if (oldRowIndex == rowIndex) break;
                // mark the rows which have been skipped
                remarkNode(node, oldRowIndex, rowIndex, marked);
                if (beBreak == 0) break;
            }
            if (this.layouter.getIsEndingTransaction()) {
                // remove the node, according to the group layouter
                if (group.isCollapsing()  &&  !group.isNodesPositionedInSeparateRows()  &&  node != null) {
                    // delete node, because node was moved above/below the group
                    removeNode(node);
                    if (beBreak == 0) break;
                } else {
                    break;
                }
            }
            if (node != null) {
                removeNode(node);
            }
        } while (false);
        // The parent may need to re-sort its child groups when the changed attribute affects their
        // order.
        if (group != null  &&  ebene) {
            NeLayouterGroup parent = (NeLayouterGroup) group.getParentGroup();
            if (parent != null) {
                parent.reSortChildGroupsIfNeccesary(group, e, attributeName);
            }
        }
        if (oldRowIndex >= 0) {
            if (groups != null) {
                NeGanttGroup g = groups.findGroupByRow(oldRowIndex);
                // The group that held the old row is laid out again, except when the new group is
                // collapsed or a transaction is still open.
                if (g != null  &&  !(group != null  &&  group.isCollapsed())  &&  !this.layouter.isInTransaction()) {
                    g.layoutRows(false, false);
                }
            }
        }
        // Creation is reported once, after the node has been placed or removed.
        if (wasCreated) {
            objectChangeSupport.fireObjectCreated(node);
        }
        return node;
    }

    private void updateLink(NeIEntity entity) {
        NeGanttLink l = findLinkForEntity(entity);
        if (l != null) {
            // The link is removed and added again with its endpoints looked up by the user IDs
            // stored in the source and target attributes. Those attributes are read as String.
            net.removeLink(entity);
            NeIEntity source = getNodeEntitySet().getEntityViaUserID(
                    (String) entity.getValue(linkSourceNodeBy));
            NeIEntity target = getNodeEntitySet().getEntityViaUserID(
                    (String) entity.getValue(linkTargetNodeBy));
            net.addLink(entity, source, target);
            if (linkLayouter != null) {
                linkLayouter.routeLink(l);
            }

            dirty = true;
            invalidateObject(l);
        }
    }

    private NeGanttNode addEntityNode(NeIEntity e) {
        NeGanttNode node;

        NeILayouter layouter = getLayouter();

        int rowIndex = -1;

        if (layouter != null) {
            // The layouter is told the entity changed before it is asked to insert it.
            layouter.addChangedEntity(e);
            node = insertEntityNode(e, null, true, null);
        } else {

            NeIRowAxis nra = getRowAxis();
            long givenY = -1;
            long y;
            if (nra == null  &&  beBreak == 0) {
                rowIndex = -1;
                y = givenY;
            } else {
                y = 0;
                if (getYPosAttributeName() != null) {
                    rowIndex = e.getValueAsInt(getYPosAttributeName());
                }
                // As in updateEntityNode, a missing or negative YPos value places the node on the
                // row at y 0.
                if (rowIndex < 0) {
                    if (givenY < 0) {
                        // no y-position given: use the top row
                        rowIndex = nra.getRowFromWD(0L);
                        if (beBreak != 0) {
                            rowIndex = nra.getRowFromWD(givenY);
                        }

                    } else {
                        rowIndex = nra.getRowFromWD(givenY);
                    }
                }
            }

            // create node
            node = createNode(e);
            // alert about node creation
            if (node != null) {
                objectChangeSupport.fireObjectCreated(node);
            }
            // place node on grid and do remarking
            placeNodeOnRow(node, rowIndex, y);
        }

        return node;
    }

    private NeGanttLink routeEntityLink(NeIEntity e) {
        NeGanttLink link = createLink(e);
        if (link != null) {
            if (linkLayouter != null) {
                linkLayouter.routeLink(link);
            }
        }
        return link;
    }

    protected void collapseGroups() {
        // Does nothing when no groups are present.
        if (groups != null) {
            groups.layoutRows(true, false);
        }
    }

    protected void expandGroups() {
        if (groups != null) {
            groups.layoutRows(true, true);
        }
    }
}
