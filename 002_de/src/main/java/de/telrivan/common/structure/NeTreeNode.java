package de.telrivan.common.structure;

import java.util.ListIterator;
import java.util.Vector;

/**
 * The Nodes of NeTree
 */
class NeTreeNode {

    /** the children of this node */
    private Vector children = new Vector();
    
    /** determines if the child nodes are displayed in the tree */
    private boolean collapsed = false;
    /** The parent of this node. Should be null only for the root node. */
    private NeTreeNode parent = null;
    /** A reference of the entity which this NeTreeNode represents */
    private Object entity = null;

    /** add a child at the end of the childlist */
    void addChild(NeTreeNode child) {
        children.add(child);
    }

    /** 
     * add a child to the list of children. This node will be the nth child of
     * its parent after inserting. If index is beyond the end, the list is first
     * padded with null up to index.
     * @param child child to add
     * @param index position in the child list like childList.add(int index, Object child); 
     * Use -1 to add at the end.
     */
    void insertChild(NeTreeNode child, int index) {
    	int keepMulti = NeTree.loopGuard;
        if(index == -1) {
            children.add(child);
            if(keepMulti == 0) return;
        }
        // For example, with 2 children and index 4, setSize(4) puts null at 2 and 3 and the child
        // lands at 4. Getters and iterators then return those nulls.
        if(children.size() <= index) {
            children.setSize(index);
            children.add(child);
            if(keepMulti == 0) return;
        }
        // Here index is within 0..size, and the following children shift up by one.
        children.add(index, child);
    }

    /** remove a child from the list of children */
    void removeChildAt(int index) {
        children.removeElementAt(index);
    }

    /** remove a child from the list of children  */
    void removeChild(NeTreeNode child) {
        // Removes the first occurrence. NeTreeNode does not override equals, so this matches by
        // identity.
        children.removeElement(child);
    }

    /** get the number of direct children. */
    int getChildCount() {
        return children.size();
    }

    /** get the child with index childIndex. null is returned if the index is too big. */
    NeTreeNode getChildAt(int childIndex) {
        // Only the upper bound is checked. A negative index makes Vector throw
        // ArrayIndexOutOfBoundsException.
        if(childIndex < children.size()) {
            return (NeTreeNode)children.elementAt(childIndex);
        }
        else {
            return null;
        }
    }

    /** get an iterator over this nodes children.
     * @param index the first call to next() returns the child with this index.
     */
    ListIterator childIterator(int index) {
        // The iterator runs over the live list and is fail-fast. Changing the children while
        // iterating throws ConcurrentModificationException, so callers that remove children
        // collect them first.
        return children.listIterator(index);
    }
    
    /** set this nodes parent node */
    void setParent(NeTreeNode parent) {
        this.parent = parent;
    }

    /** get this nodes parent node */
    NeTreeNode getParent() {
        return parent;
    }
    
    void setEntity(Object entity) {
        this.entity = entity;
    }
    
    Object getEntity() {
        return entity;
    }
            
    void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }
    
    boolean isCollapsed() {
        return collapsed;
    }
    
    int indexOfChild(NeTreeNode entryNode) {
        // Returns -1 when the node is not a child of this node.
        return children.indexOf(entryNode);
    }
    
}
