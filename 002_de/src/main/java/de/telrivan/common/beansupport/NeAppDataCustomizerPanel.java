/*
 * Panel for editing the app data's schema. The top row picks, adds or removes an entity set, the
 * table below lists that set's attributes with a type editor in column 1, and the bottom buttons
 * load and save the whole definition as XML. initialize must run before any handler, since they
 * all read getAppData() and the chooser. Each handler changes the app data, rebuilds the table
 * model from it, and then reapplies the type editor through configureAttributeColumn, which also
 * re-evaluates the attribute buttons. The chosen file is kept as a "file:" URL string in
 * dataDefinitionName, and createFileChooser and onSave turn it back into a path.
 */
package de.telrivan.common.beansupport;

import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeIEntitySet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumn;

public class NeAppDataCustomizerPanel extends NeCustomizerPanelBase {
	BorderLayout borderLayout = new BorderLayout();
	JPanel centerPanel = new JPanel();
	GridBagLayout centerLayout = new GridBagLayout();
	/**
	 * Supplies the current entity set name that the handlers below read; its action events drive
	 * onEntitySetChosen.
	 */
	NeEntitySetChooser entitySetChooser = new NeEntitySetChooser();
	JButton addEntitySetButton = new JButton();
	JButton removeEntitySetButton = new JButton();
	JButton renameEntitySetButton = new JButton();
	Border attributesBorder;
	JLabel entitySetLabel = new JLabel();
	JPanel attributesPanel = new JPanel();
	JPanel northPanel = new JPanel();
	/**
	 * Rebuilt from the app data after each change to the chosen set; column 1 of the table gets
	 * the type editor.
	 */
	NeEntitySetTableModel tableModel = new NeEntitySetTableModel();
	GridBagLayout attributesLayout = new GridBagLayout();
	JButton addAttributeButton = new JButton();
	JButton removeAttributeButton = new JButton();
	JScrollPane tableScrollPane = new JScrollPane();
	JTable attributeTable = new JTable();
	JPanel buttonPanel = new JPanel();
	JButton saveButton = new JButton();
	/**
	 * Single editor component for column 1; configureAttributeColumn also hands a reference to it
	 * to the table model.
	 */
	NeEntitySetAttributeTypeChooser attributeTypeChooser = new NeEntitySetAttributeTypeChooser();
	/**
	 * Last saved or loaded location, kept as a URL string such as "file:/tmp/a.xml"; it is null
	 * until set.
	 */
	private String dataDefinitionName;
	JButton loadButton = new JButton();
	JButton saveAsButton = new JButton();

	public NeAppDataCustomizerPanel() {
		super();

		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Binds the panel to the app data, then fills the chooser and the table from it.
	 */
	public void initialize(NeIAppData appData) {
		setAppData(appData);
		refreshEntitySet();
	}

	private void refreshEntitySet() {
		// Repopulates the chooser first, so the selection read next belongs to the current app
		// data.
		entitySetChooser.setAppData(getAppData());
		String entitySetName = entitySetChooser.getCurrentSelection();
		tableModel.setEntitySet(getAppData().getEntitySet(entitySetName));
		attributeTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		configureAttributeColumn();
	}

	/**
	 * Finds the column by the header name the model reports for index 1 and installs the type
	 * chooser as its editor. It runs after every setEntitySet because the table may recreate its
	 * columns when the model changes, and that would drop an editor installed earlier.
	 */
	private void configureAttributeColumn() {
		TableColumn column = attributeTable.getColumn(tableModel.getColumnName(1));
		tableModel.setTypeChooser(attributeTypeChooser);
		column.setCellEditor(new DefaultCellEditor(attributeTypeChooser));
		updateButtonStates();
	}

	/**
	 * Attribute add and remove are enabled only while the chosen set exists and holds no entities.
	 * For example, a set with 3 entities locks its attribute list, and a missing set disables both
	 * buttons.
	 */
	void updateButtonStates() {
		String entitySetName = entitySetChooser.getCurrentSelection();
		NeIEntitySet entitySet = getAppData().getEntitySet(entitySetName);
		if (entitySet == null || entitySet.getEntityCount() > 0) {
			addAttributeButton.setEnabled(false);
			removeAttributeButton.setEnabled(false);
			return;
		}
		addAttributeButton.setEnabled(true);
		removeAttributeButton.setEnabled(true);
	}

	/**
	 * Leaves the chooser's items as they are and only switches the table, and its editor column,
	 * to the chosen set.
	 */
	void onEntitySetChosen(ActionEvent e) {
		String entitySetName = entitySetChooser.getCurrentSelection();
		tableModel.setEntitySet(getAppData().getEntitySet(entitySetName));
		configureAttributeColumn();
	}

	// Component initialization
	private void initComponents() throws Exception {
		// In centerPanel, row 0 holds the label, chooser, add and remove buttons at grid columns 0
		// to 3, and only the chooser stretches. Row 1 is the attributes panel, which spans 5
		// columns and takes all extra height. Inside it the table spans 4 rows at column 0, with
		// the two attribute buttons to its right. Load, Save and Save as sit in the south panel.
		attributesBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white,
            new Color(148, 145, 140)), "Attributes");
		attributesPanel.setBorder(attributesBorder);
		attributesPanel.setLayout(attributesLayout);
		setLayout(borderLayout);
		centerPanel.setLayout(centerLayout);
		addEntitySetButton.setText("add");
		addEntitySetButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				onAddEntitySet(evt);
			}
		});
		removeEntitySetButton.setText("remove");
		removeEntitySetButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				onRemoveEntitySet(evt);
			}
		});
		renameEntitySetButton.setText("rename");
		entitySetLabel.setText("Entity Set");
		centerPanel.setBorder(BorderFactory.createEtchedBorder());
		addAttributeButton.setToolTipText("add attribute");
		addAttributeButton.setText("add");
		addAttributeButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				onAddAttribute(evt);
			}
		});
		removeAttributeButton.setToolTipText("remove attribute");
		removeAttributeButton.setText("remove");
		removeAttributeButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				onRemoveAttribute(evt);
			}
		});
		entitySetChooser.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				onEntitySetChosen(evt);
			}
		});
		attributeTable.setModel(tableModel);
		saveButton.setText("Save");
		saveButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				onSave(evt);
			}
		});
		loadButton.setText("Load ...");
		loadButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				onLoad(evt);
			}
		});
		saveAsButton.setText("Save as ...");
		saveAsButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				onSaveAs(evt);
			}
		});
		add(centerPanel, BorderLayout.CENTER);
		centerPanel.add(entitySetChooser,
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		centerPanel.add(addEntitySetButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		centerPanel.add(removeEntitySetButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		centerPanel.add(entitySetLabel,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		centerPanel.add(attributesPanel,
			new GridBagConstraints(0, 1, 5, 1, 0.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		attributesPanel.add(addAttributeButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		attributesPanel.add(removeAttributeButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		attributesPanel.add(tableScrollPane,
			new GridBagConstraints(0, 0, 1, 4, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		tableScrollPane.getViewport().add(attributeTable, null);
		add(northPanel, BorderLayout.NORTH);
		add(buttonPanel, BorderLayout.SOUTH);
		buttonPanel.add(loadButton, null);
		buttonPanel.add(saveButton, null);
		buttonPanel.add(saveAsButton, null);
	}


	/**
	 * Cancel returns null and an empty entry has length 0; both leave the data unchanged.
	 * Otherwise the set is created, listeners get an event with old value null, the chooser is
	 * rebuilt and the new name is selected.
	 */
	void onAddEntitySet(ActionEvent e) {
		String entitySetName = JOptionPane.showInputDialog(this, "Enter name:", "Create EntitySet",
            JOptionPane.PLAIN_MESSAGE);

		if (entitySetName == null || entitySetName.length() <= 0) {
			return;
		}
		getAppData().createEntitySet(entitySetName);
		fireChange("entitySetAdded", null, entitySetName);
		entitySetChooser.setAppData(getAppData());
		// This comes after the rebuild on the line above, because the chooser takes its items from
		// the app data, where the set now exists.
		entitySetChooser.setCurrentSelection(entitySetName);
	}

	void onRemoveEntitySet(ActionEvent e) {
		String entitySetName = entitySetChooser.getCurrentSelection();
		Object[] options = {"Cancel", "Ok"};
		// The options run Cancel then Ok, so a returned index of 1 means Ok. Cancel is
		// preselected, and closing the dialog returns -1, which also keeps the set.
		if (JOptionPane.showOptionDialog(this,
            "Do you really want to remove the definition of the entitySet \"" + entitySetName + "\" ?",
            "", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE	, null, options, options[0]) == 1) {
			// A null or empty selection skips deletion even after Ok.
			if (entitySetName != null && entitySetName.length() > 0) {
				getAppData().deleteEntitySet(getAppData().getEntitySet(entitySetName));
				fireChange("entitySetRemoved", null, entitySetName);
				// The rebuilt chooser no longer lists the removed name.
				entitySetChooser.setAppData(getAppData());
			}
		}
	}

	/**
	 * A new attribute starts as String with an empty default value. The model is then rebuilt from
	 * the set and the new attribute's row is selected.
	 */
	void onAddAttribute(ActionEvent e) {
		String entitySetName = entitySetChooser.getCurrentSelection();
		if (entitySetName != null && entitySetName.length() > 0) {
			String attributeName = JOptionPane.showInputDialog(this, "Enter name:", "Create attribute", JOptionPane.PLAIN_MESSAGE);
			if (attributeName != null && attributeName.length() > 0) {
				getAppData().getEntitySet(entitySetName).addEntityAttribute(attributeName, String.class, "");
				tableModel.setEntitySet(getAppData().getEntitySet(entitySetName));
				// The row index is looked up in the rebuilt model, because the new attribute's
				// position there is not known beforehand.
				int index = tableModel.retrieveRowIndexForAttributeName(attributeName);
				attributeTable.getSelectionModel().setSelectionInterval(index, index);
				configureAttributeColumn();
			}
		}
	}

	/**
	 * Removes all selected rows one at a time. Each pass reads the first selected row, deletes
	 * that attribute from the entity set and rebuilds the model, and the loop ends when the table
	 * reports no selected rows.
	 */
	void onRemoveAttribute(ActionEvent e) {
		String entitySetName = entitySetChooser.getCurrentSelection();
		// This is the first selected row before removal. The selection is put back on this index
		// afterwards, or on the last row if fewer rows remain.
		int ix = attributeTable.getSelectedRow();
		while (attributeTable.getSelectedRowCount() > 0) {
			int rowIndex = attributeTable.getSelectedRow();
			String attributeName = tableModel.retrieveAttributeNameAtRowIndex(rowIndex);
			getAppData().getEntitySet(entitySetName).removeEntityAttribute(attributeName);
			tableModel.setEntitySet(getAppData().getEntitySet(entitySetName));
		}
		// Example: with 5 rows and row 4 selected, 4 rows remain and the selection moves to min(4,
		// 3) = 3. With nothing selected, ix stays -1 and no row is selected.
		ix = Math.min(ix, attributeTable.getRowCount() - 1);
		if (ix >= 0) {
			attributeTable.getSelectionModel().setSelectionInterval(ix, ix);
		}
		configureAttributeColumn();
	}

	/**
	 * Listeners get the old and new names; PropertyChangeSupport skips the event when both are
	 * equal and non-null.
	 */
	public void setDataDefinitionName(String name) {
		String prev = dataDefinitionName;
		dataDefinitionName = name;
		fireChange("dataDefinitionName", prev, name);
	}

	public String getDataDefinitionName() {
		return dataDefinitionName;
	}

	/**
	 * Starts at the remembered file, so a stored "file:/tmp/a.xml" becomes the path /tmp/a.xml.
	 * The added filter shows directories, so the user can still move between folders, plus files
	 * whose extension is xml in any case; files without an extension are rejected.
	 */
	private JFileChooser createFileChooser() {
		JFileChooser chooser = new JFileChooser();
		if (getDataDefinitionName() != null) {
			String path = getDataDefinitionName();
			if (path.startsWith("file:")) {
				path = path.substring("file:".length());
			}
			chooser.setSelectedFile(new File(path));
		}
		chooser.addChoosableFileFilter(new FileFilter() {

			public boolean accept(File f) {
				if (f.isDirectory()) {
					return true;
				}
				String extension = getFileExtension(f);
				if (extension != null) {
					if (extension.equalsIgnoreCase("xml")) {
						return true;
					} else {
						return false;
					}
				}
				return false;
			}

			public String getDescription() {
				return "XML - Files";
			}
		});
		return chooser;
	}

	/**
	 * Writes all of the app data to the path through its XML interface; the result is true
	 * whenever saveXML returns without throwing.
	 */
	private boolean saveXml(String path) {
		boolean success = true;
		getAppData().getXMLInterface().saveXML(path, true, false, false);
		return success;
	}

	/**
	 * Same pattern as saveXml: the result is true whenever loadXML returns without throwing.
	 */
	private boolean loadXml(String path) {
		boolean success = true;
		getAppData().getXMLInterface().loadXML(path);
		return success;
	}


	/**
	 * Saves to the remembered location without a dialog, after stripping the "file:" prefix. With
	 * no location yet, or an empty one, it falls back to Save as.
	 */
	void onSave(ActionEvent e) {
		String name = getDataDefinitionName();
		if (name != null && name.length() > 0) {
			if (name.startsWith("file:")) {
				name = name.substring("file:".length());
			}
			saveXml(name);
			return;
		}
		onSaveAs(e);
	}

	void onSaveAs(ActionEvent e) {
		//Show save dialog
		JFileChooser chooser = createFileChooser();
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			// A cancelled dialog saves nothing. Only a name with no extension gets ".xml"
			// appended: "data" becomes "data.xml", while "data.txt" stays as typed.
			String path = chooser.getSelectedFile().getPath();
			//check for an allowed extension
			if (getFileExtension(chooser.getSelectedFile()) == null) {
				path = path + ".xml";
			}
			// write data definition into file
			try {
				boolean success = saveXml(path);
				// The location is updated only after saveXml returns, so a write that throws keeps
				// the previous name.
				if (success) {
					// Stored as a URL string, for example "/tmp/a.xml" becomes "file:/tmp/a.xml".
					// The URL constructor may throw MalformedURLException, which the catch below
					// reports.
					setDataDefinitionName(new URL("file", "", path).toString());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, "Saving failed: " + ex, "Save",
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	void onLoad(ActionEvent e) {
		//show load dialog
		JFileChooser chooser = createFileChooser();
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			String path = chooser.getSelectedFile().getPath();
			try {
				// Clearing first means loaded entity sets replace the old ones rather than merge
				// with them; if loading throws, the data stays cleared and the error dialog is
				// shown.
				getAppData().clear();
				boolean success = loadXml(path);
				if (success) {
					// Stored as a "file:" URL string, the same form onSaveAs uses.
					setDataDefinitionName(new URL("file", "", path).toString());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, "Loading failed: " + ex, "Load",
					JOptionPane.ERROR_MESSAGE);
			}
			// Runs whether or not loading succeeded, so the chooser and table show whatever the
			// app data now holds.
			refreshEntitySet();
		}
	}

	/**
	 * Returns the lowercased text after the last dot, or null when there is none. For example,
	 * "Data.XML" gives "xml", ".xml" gives null because the dot comes first, and "a." gives null
	 * because nothing follows the dot; a null file also gives null.
	 */
	private String getFileExtension(File f) {
		if (f != null) {
			String fileName = f.getName();
			int separatorIx = fileName.lastIndexOf('.');
			if (separatorIx > 0 && separatorIx < fileName.length() - 1) {
				return fileName.substring(separatorIx + 1).toLowerCase();
			}
		}
		return null;
	}
}
