/*
 * Table model base whose rows are the attribute names of an entity set, sorted alphabetically and
 * cached lazily. Row lookups go through the cached list. setEntitySet clears it, reports the old
 * rows as removed, swaps the set, and then reports the new rows and a structure change.
 */
package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIEntitySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class NeEntityAttributeBaseModel extends AbstractTableModel {

	private List attributeNames=null;
	private NeIEntitySet entitySet;

  /**
   * Linear search over the sorted names. It returns -1 when the name is absent or when a missing
   * entity set causes a NullPointerException.
   */
  public int retrieveRowIndexForAttributeName(String attributeName)
	{
		int retVal= -1;
		try{
			int n=getEntitySet().getEntityAttributeCount();
			for (int i=0; i<n; i++) {
				if (retrieveAttributeNameAtRowIndex(i).equals(attributeName)) {
					retVal=i;
					break;
				}
			}
		}
		catch (NullPointerException e) {
			retVal= -1;
		}
		return retVal;
	}


  public String retrieveAttributeNameAtRowIndex(int index)
  {
      String retVal=null;
      try
      {
  	    // The list is built on first use and kept until setEntitySet clears it.
  	    if (attributeNames==null) {
			    attributeNames=new ArrayList();
			    int n=getEntitySet().getEntityAttributeCount();
			    for (int i=0; i <n; i++ ) {
				    attributeNames.add(getEntitySet().getEntityAttributeAtIndex(i));
			    }
			    Collections.sort(attributeNames);
          }
  	    retVal = (String) attributeNames.get(index);
      } catch (NullPointerException e) {
  	    retVal = null;
      }
		return retVal;
	}

  public void  setEntitySet(NeIEntitySet es) {
	  // The cache is cleared before each event so the events fired next do not report stale names.
	  this.attributeNames=null;
	  // The old row count is taken before the set is replaced, so the delete event covers the
	  // previous rows.
	  int n=getRowCount();
	  if (n>0) this.fireTableRowsDeleted(0,n-1);
      this.entitySet=es;
	  this.attributeNames=null;
	  n=getRowCount();
	  if (n>0) this.fireTableRowsInserted(0,n-1);
	  this.fireTableStructureChanged();
  }


  public NeIEntitySet getEntitySet() {
      return entitySet;
  }
}
