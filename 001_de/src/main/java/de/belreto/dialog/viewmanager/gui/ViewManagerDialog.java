/*
 * Shows a dialog for editing the column layout of one view type. A table shows the view's columns
 * from a ViewManagerDialogData model, and a row of buttons inserts, deletes and moves rows, or
 * saves or cancels. init() builds and shows everything. Each button press goes to actionPerformed,
 * which commits any open cell edit, changes the model at the selected row and updates the table.
 * Save writes the edited columns back through ConfigManager and closes the dialog.
 */
package de.belreto.dialog.viewmanager.gui;

import de.belreto.dialog.POWDialog;
import de.belreto.pow.Application;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.model.WepColumn;
import de.belreto.pow.configuration.model.WepTable;
import de.belreto.pow.project.projectview.adapter.ProjectAdapter;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.apache.log4j.Category;

public class ViewManagerDialog extends JDialog implements POWDialog,
		ActionListener {
	static Category log = Category.getInstance(ViewManagerDialog.class
			.getName());

	// ~ static Variables 
	// ======================================================================

	// ~ static button / icon indices 
	// ---------------------------------------------------

	private static final int BTN_INSERT_BEFORE = 0;

	private static final int BTN_INSERT_AFTER = 1;

	private static final int BTN_DELETE_ROW = 2;

	private static final int BTN_MOVE_UP = 3;

	private static final int BTN_MOVE_DOWN = 4;

	private static final int BTN_SAVE = 5;

	private static final int BTN_CANCEL = 6;

	/**
	 * Button count. Button i is labelled from text key VIEW_MANAGER_BTN_ + i, so the indices above
	 * fix both the label and the action of each button.
	 */
	private static final int NUMBER_OF_BUTTONS = 7;

	// ~ Instance Fields 
	// ======================================================================
	private JButton[] m_buttons;

	protected POWTable m_table;

	protected ViewManagerDialogData m_data;

	// ~ protected Instance Fields 
	// ---------------------------------------------------

	protected JLabel m_title;

	private ConfigManager m_configurationManager;

	private ProjectAdapter.Types type;

	// ~ Constructors 
	// ======================================================================
	public ViewManagerDialog(Frame owner, String title, boolean modal,
			ProjectAdapter.Types type) {
		super(owner, title, modal);
		this.type = type;

		init();

	}

	public ViewManagerDialog() {

		init();
	}

	public ProjectAdapter.Types getAdapterType() {
		return type;
	}

	// ~ private Methods 
	// ======================================================================

	private void init() {
		m_configurationManager = ConfigManager.getInstance();
		this.setSize(670, 200);

		// The model reads getAdapterType() in its constructor, so type must already be set; the first
		// constructor assigns it before init().
		m_data = new ViewManagerDialogData(this, m_configurationManager);

		m_table = new POWTable();
		// Columns come only from the loop below, which sets each one's width, alignment and
		// editor; automatic creation from the model would add columns without them.
		m_table.setAutoCreateColumnsFromModel(false);
		m_table.setModel(m_data);
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		for (int k = 0; k < m_data.m_columns.length; k++) {
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

			renderer.setHorizontalAlignment(m_data.m_columns[k].m_alignment);

			TableCellEditor editor = null;
			// The number column gets no editor, and the model also reports it as not editable. Key
			// and alignment cells are picked from sorted lists of Elements, while width and title
			// cells use a text editor.
			if (k == ViewManagerDialogData.COL_NUMBER)
				;
			else if (k == ViewManagerDialogData.COL_KEY)
				editor = new ListElementEditor(m_data.getFieldElementList());
			else if (k == ViewManagerDialogData.COL_ALIGNMENT)
				editor = new ListElementEditor(m_data
						.getAlignmentLanguageArray());
			else if (k == ViewManagerDialogData.COL_WIDTH)
				editor = new TextBoxEditor();
			else if (k == ViewManagerDialogData.COL_TITEL)
				editor = new TextBoxEditor();

			// Model index k ties each view column to the model column of the same index, with its
			// preset width; e.g. k = 3 is Width, 30 wide, right aligned.
			TableColumn column = new TableColumn(k,
					m_data.m_columns[k].m_width, renderer, editor);
			m_table.addColumn(column);
		}
		RowEditorModel rm = new RowEditorModel();
		m_table.setRowEditorModel(rm);

		log
				.debug("vector found in ViewManagerDialog : "
						+ m_data.getWepColumns());

		JTableHeader header = m_table.getTableHeader();
		header.setUpdateTableInRealTime(false);

		JScrollPane ps = new JScrollPane();
		ps.setSize(550, 150);

		ps.getViewport().add(m_table);
		getContentPane().add(ps, BorderLayout.CENTER);

		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

		p.add(Box.createHorizontalGlue());

		m_buttons = new JButton[NUMBER_OF_BUTTONS];

		for (int i = 0; i < NUMBER_OF_BUTTONS; i++) {
			// Label text is looked up by index; e.g. i = 5 reads VIEW_MANAGER_BTN_5 for the save
			// button.
			JButton bt = new JButton(Application.getText("VIEW_MANAGER_BTN_"
					+ i));
			bt.setMnemonic('b');
			bt.setAlignmentY(0.5f);
			bt.addActionListener(this);
			p.add(bt);
			m_buttons[i] = bt;
		}

		getContentPane().add(p, BorderLayout.SOUTH);

		// Create Window listener
		WindowListener wndCloser = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		};

		addWindowListener(wndCloser);
		// Because the dialog is shown from init(), a modal dialog's constructor does not return
		// until the dialog is closed.
		this.setVisible(true);

	}

	/**
	 * Handles all seven buttons by comparing the event source with m_buttons. Stopping the edit
	 * first writes any open cell value into the model, so it lands in the row it was typed in
	 * before rows are inserted, moved or removed.
	 */
	public void actionPerformed(ActionEvent e) {

		// ~ Get selected table row ID 
		// -----------------------------------------------

		int selRow = m_table.getSelectedRow();

		// ~ stop the editing of row selected 
		// -----------------------------------------------

		m_table.editingStopped(new ChangeEvent(this));

		// ~ Handle e ~ insert row before ~ event 
		// -----------------------------------------------

		if (e.getSource() == m_buttons[BTN_INSERT_BEFORE]) {
			// insert() clamps the index to 0..row count, adds a column whose key has id 9999 and
			// renumbers all rows. The new row takes the selected index and is then selected.
			m_data.insert(selRow);
			m_table.tableChanged(new TableModelEvent(m_data, selRow, selRow,
					TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));

			// Recaltulate row for surelly select new row			
			m_table.changeSelection(selRow, 0, false, false);
		} // ~ insert row after  event 
		// -----------------------------------------------

		else if (e.getSource() == m_buttons[BTN_INSERT_AFTER]) {
			m_data.insert(selRow + 1);
			m_table.tableChanged(new TableModelEvent(m_data, selRow + 1,
					selRow + 1, TableModelEvent.ALL_COLUMNS,
					TableModelEvent.INSERT));

			// Recaltulate row for surelly select new row
			m_table.changeSelection(selRow + 1, 0, false, false);
		} // ~ Delete row event 
		// -----------------------------------------------

		else if (e.getSource() == m_buttons[BTN_DELETE_ROW]) {
			// delete() returns false for the first row, for an index out of range, or when only
			// one row is left, and nothing changes then.
			if (m_data.delete(selRow)) {
				log.debug(" pass in delete 1");
				m_table.tableChanged(new TableModelEvent(m_data, selRow,
						selRow, TableModelEvent.ALL_COLUMNS,
						TableModelEvent.DELETE));
				log.debug(" pass in delete 2");
				m_table.setColumnSelectionAllowed(false);
				m_table.setRowSelectionAllowed(true);
				// Keeps the same index selected unless it was the last row; e.g. deleting row 3 of
				// 4 leaves 3 rows and selects row 2.
				int newSel = Math.min(selRow, m_table.getRowCount() - 1);
				m_table.setRowSelectionInterval(newSel, newSel);
			}
		} // ~ move row up 
		// -----------------------------------------------

		else if (e.getSource() == m_buttons[BTN_MOVE_UP]) {
			int destRow = selRow - 1;
			// Skips the move when the top row or no row is selected, since destRow is then
			// negative. moveUp swaps the row with the one above and fixes both numbers.
			if (destRow >= 0 && (destRow < m_table.getRowCount())) {
				ViewManagerDialogData dtm = (ViewManagerDialogData) m_table
						.getModel();
				dtm.moveUp(selRow);

				m_table.setColumnSelectionAllowed(false);
				m_table.setRowSelectionAllowed(true);
				m_table.setRowSelectionInterval(destRow, destRow);
			}
		} // ~ move row down 
		// -----------------------------------------------

		else if (e.getSource() == m_buttons[BTN_MOVE_DOWN]) {
			int destRow = selRow + 1;
			if (destRow >= 0 && (destRow < m_table.getRowCount())) {
				ViewManagerDialogData dtm = (ViewManagerDialogData) m_table
						.getModel();
				dtm.moveDown(selRow);
				m_table.setColumnSelectionAllowed(false);
				m_table.setRowSelectionAllowed(true);
				m_table.setRowSelectionInterval(destRow, destRow);
			}
		} // ~ save modifications 
		// -----------------------------------------------

		else if (e.getSource() == m_buttons[BTN_SAVE]) {
			// Walks from the end so that removing an entry does not shift entries not yet checked.
			// Rows whose key still has id 9999, the key insert() gives new rows, are dropped
			// before saving.
			for (int i = m_data.getWepColumns().size() - 1; i >= 0; i--) {
				WepColumn aColumn = (WepColumn) m_data.getWepColumns().get(i);

				if (aColumn.getKey().getId() == 9999) {
					m_data.getWepColumns().remove(i);
				}
				m_data.renumberColumns();
			}
			// Replaces the columns of the user-configuration table for this dialog's type and
			// stores it through saveView.
			WepTable myView = m_configurationManager.getUserConfiguration()
					.getWepTables().getTable(type);
			myView.setColumns(m_data.getWepColumns());
			m_configurationManager.saveView(myView);

			this.dispose(); //for frame to be shutdown close this frame
		} // ~ cancel modifications 
		// -----------------------------------------------

		else if (e.getSource() == m_buttons[BTN_CANCEL]) {
			this.dispose(); //for frame to be shutdown close this frame
		}
		// Repaints after every button, so moved rows, which send no model event, show their new
		// order.
		m_table.repaint();

	}

}
