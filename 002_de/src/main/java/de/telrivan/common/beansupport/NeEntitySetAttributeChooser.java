/*
 * Combo box of one entity set's attribute names: an empty entry first, then the names sorted and
 * optionally limited to one attribute class. A listener on the set's app data rebuilds the list
 * when that set changes, and the selected name is kept across rebuilds. As a property change
 * listener it can follow another bean's "entitySet" property, switching sets while keeping the
 * selection by name.
 */
package de.telrivan.common.beansupport;

import de.telrivan.common.event.NeAppDataAdapter;
import de.telrivan.common.event.NeAppDataEvent;
import de.telrivan.common.intface.NeIEntitySet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;

public class NeEntitySetAttributeChooser extends JComboBox implements PropertyChangeListener {
	private NeIEntitySet entitySet;
	/**
	 * Only element 0 filters the list; when this is null, every attribute is listed.
	 */
	private Class[] typesToList;
	private int propertyIndex;

	/**
	 * Rebuilds when the watched set changes and reselects the previous name; setCurrentSelection
	 * adds a name that is no longer present back as an item.
	 */
	private NeAppDataAdapter appDataListener = new NeAppDataAdapter() {
		public void entitySetChanged(NeAppDataEvent ev) {
			String lastSelected = getCurrentSelection();
			rebuildItems();
			setCurrentSelection(lastSelected);
		}
	};

	public NeIEntitySet getEntitySet() {
		return entitySet;
	}

	/**
	 * Passing the same instance does nothing. The listener is removed under the old set's name and
	 * added under the new one's, so it watches only the current set.
	 */
	public void setEntitySet(NeIEntitySet entitySet) {
		NeIEntitySet prev = this.entitySet;
		if (entitySet != prev) {
			if (prev != null) {
				prev.getAppData().removeAppDataEventListener(appDataListener, prev.getName());
			}
			this.entitySet = entitySet;
			rebuildItems();
			if (entitySet != null) {
				entitySet.getAppData().addAppDataEventListener(appDataListener, entitySet.getName(), false);
			}
			firePropertyChange("entitySet", prev, entitySet);
		}
	}

	public void setTypesToList(Class[] typesToList) {
		Class[] prev = this.typesToList;
		this.typesToList = typesToList;
		rebuildItems();
		firePropertyChange("typesToList", prev, typesToList);
	}

	public void setTypesToList(int index, Class type) {
		Class prev = typesToList[index];
		typesToList[index] = type;
		rebuildItems();
		firePropertyChange("typesToList", prev, type);
	}

	public Class[] getTypesToList() {
		return typesToList;
	}

	public Class getTypesToList(int index) {
		return typesToList[index];
	}

	/**
	 * Null maps to the empty entry; a name that is not among the items is added first so it can be
	 * selected.
	 */
	public void setCurrentSelection(String attributeName) {
		String prevSelected = getCurrentSelection();
		if (attributeName == null) {
			attributeName = "";
		}
		if ((indexOf(attributeName) < 0) && (attributeName.length() > 0)) {
			addItem(attributeName);
		}
		setSelectedItem(attributeName);
		firePropertyChange("currentSelection", prevSelected, attributeName);
	}

	public int indexOf(String attributeName) {
		int result = -1;
		if (attributeName != null) {
			int count = getModel().getSize();
			for (int i = 0; i < count; i++) {
				if (attributeName.equals(getItemAt(i))) {
					result = i;
					break;
				}
			}
		}
		return result;
	}

	public String getCurrentSelection() {
		return (String)getSelectedItem();
	}

	/**
	 * The class match is exact, so attributes whose class is a subclass of the filter type are
	 * left out. Sorting follows String order, so "B" comes before "a".
	 */
	private void rebuildItems() {
		removeAllItems();
		if (getEntitySet() != null) {
			int count = getEntitySet().getEntityAttributeCount();
			List list = new ArrayList(count);
			Class type = null;
			if (getTypesToList() != null) {
				type = getTypesToList(0);
			}
			addItem("");
			for (int j = 0; j < count; j++) {
				String attrName = getEntitySet().getEntityAttributeAtIndex(j);
				if (type == null ||
				        getEntitySet().getEntityAttributeClass(attrName).equals(type)) {
					list.add(attrName);
				}
			}
			Collections.sort(list);
			count = list.size();
			for (int j = 0; j < count; j++) {
				addItem(list.get(j));
			}
		}
	}

	public void propertyChange(PropertyChangeEvent ev) {
		if ("entitySet".equals(ev.getPropertyName()) &&
		        (getEntitySet() != ev.getNewValue())) {
			String lastSelection = getCurrentSelection();
			setEntitySet((NeIEntitySet)ev.getNewValue());
			setCurrentSelection(lastSelection);
		}
	}

	public void setPropertyIndex(int propertyIndex) {
		this.propertyIndex = propertyIndex;
	}

	public int getPropertyIndex() {
		return propertyIndex;
	}
}
