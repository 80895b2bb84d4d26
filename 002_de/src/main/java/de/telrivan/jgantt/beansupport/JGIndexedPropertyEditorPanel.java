/*
 * Swing panel with one or two labelled combo boxes for picking item names from a fixed list, plus
 * a placeholder entry meaning no item. Both combos list the placeholder first and then the items.
 * Picking an entry updates name1 or name2 and fires a property change named item1Name or
 * item2Name, with null standing for the placeholder. setNames selects given names and falls back
 * to the placeholder when a name is null or not listed. The second row is laid out only when
 * title2 is non-null, though combo2 is filled either way.
 */
package de.telrivan.jgantt.beansupport;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JGIndexedPropertyEditorPanel extends JPanel {

    private PropertyEditor editor;

    JComboBox combo1 = new JComboBox();
    JLabel label1 = new JLabel();
    JComboBox combo2 = new JComboBox();
    JLabel label2 = new JLabel();
    GridBagLayout layout = new GridBagLayout();
    JPanel panel = new JPanel();


    private String name1;
    private String name2;
    private String title1;
    private String title2;
    private String noneItem;
    String[] items;

    public JGIndexedPropertyEditorPanel(PropertyEditor editor,
					String[] items,
					String title1,
					String title2,
					String noneItem) {
	// The titles must be set before buildLayout, which uses them for the labels and to decide on
	// the second row; items and noneItem are first needed by populateCombos. Any exception is
	// printed and swallowed, so the panel can come out half filled.
	try {
	    this.title1 = title1;
	    this.title2 = title2;
	    buildLayout();
	    this.editor = editor;
	    this.items  = items;
	    this.noneItem = noneItem;
	    populateCombos();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * With no titles or items, both labels get null text, the second row is left out and both
     * combos stay empty.
     */
    public JGIndexedPropertyEditorPanel() {
	try {
	    buildLayout();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private void buildLayout() throws Exception {
	panel.setLayout(layout);

	// combo box1
	label1.setText(title1);
        combo1.setMaximumSize(new Dimension(32767, 10));
        combo1.setPreferredSize(new Dimension(125, 10));
        combo1.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		onItem1Changed(e);
	    }
	});
        panel.setMaximumSize(new Dimension(100, 90));
	add(panel, null);
	// The label sits in column 0 with no weight and the combo in column 1 with weightx 1.0 and
	// horizontal fill, so any extra width goes to the combo.
	panel.add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
		    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
	panel.add(combo1, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
		    ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 8, 10), 3, 15));
	// combo box2
	if (title2 != null) {
	    label2.setText(title2);
	    combo2.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    onItem2Changed(e);
		}
	    });
	    panel.add(label2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
	    panel.add(combo2, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 8, 10), 3, 4));
	}

    }

    private void populateCombos() {
	if (JGCustomizerPanelBase.legacyLayout) {
		combo1.addItem(noneItem);
		combo2.addItem(noneItem);

		for (int i=0; i<items.length; i++) {
			combo1.addItem(items[i]);
			combo2.addItem(items[i]);
			break;
		}
	} else {
			// The placeholder goes in first so that index 0 means no item; setNames and
			// onItem2Changed depend on this when they reset to index 0.
			combo1.addItem(noneItem);
			combo2.addItem(noneItem);

			for(int i=0; i<items.length; i++)
			{
				combo1.addItem(items[i]);
				combo2.addItem(items[i]);
			}
	}
    }

    public void setNames(String name1, String name2) {
	this.name1 = name1;
	this.name2 = name2;
	// setSelectedItem leaves the selection alone for a name not in the list, so the equals check
	// catches that case and falls back to the placeholder.
	combo1.setSelectedItem(this.name1);
	// The names are stored before selecting, so a selection event that arrives with the same name
	// returns early in the change handlers.
	if ( (this.name1 == null) || !this.name1.equals(combo1.getSelectedItem()) ) {
	    combo1.setSelectedIndex(0);
	}
	combo2.setSelectedItem(this.name2);
	if ( (this.name2 == null) || !this.name2.equals(combo2.getSelectedItem()) ) {
	    combo2.setSelectedIndex(0);
	}
    }

    void onItem1Changed(ActionEvent e) {
	String item1Name = (String)combo1.getSelectedItem();
	// The placeholder is mapped to null. The == test covers both-null and the same instance, and
	// equals covers equal text, so an event fires only on a real change.
	if (noneItem.equals(item1Name))
	    item1Name = null;
	// unchanged (both null or equal) -> nothing to do
	if ( (name1 == item1Name) ||
	    ( (name1 != null) && name1.equals(item1Name) ) )
	    return;
	// set!
	String name1Old = name1;
	name1 = item1Name;
	// Listeners on this panel get item1Name with the old and new names, either of which may be
	// null.
	firePropertyChange("item1Name", name1Old, item1Name);
    }

    void onItem2Changed(ActionEvent e) {
	String item2Name = (String)combo2.getSelectedItem();
	if (noneItem.equals(item2Name))
	    item2Name = null;
	// unchanged (both null or equal) -> nothing to do
	if ( (name2 == item2Name) ||
	     ( (name2 != null) && name2.equals(item2Name) ) )
	    return;
	// set!
	String name2Old = name2;
	name2 = item2Name;
	// adapt combo if state is not valid (e.g. occurs if string not in combo)
	if ( (name2 == null) || !name2.equals(combo2.getSelectedItem()) ) {
	    combo2.setSelectedIndex(0);
	}
	firePropertyChange("item2Name", name2Old, item2Name);
    }

}
