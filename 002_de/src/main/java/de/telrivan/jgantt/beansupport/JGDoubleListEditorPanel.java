package de.telrivan.jgantt.beansupport;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * The custom editor of JGDoubleListEditor: a one-column table with one value per row, and buttons
 * to add and remove rows. Every change of the table fires the property change "rows".
 */
public class JGDoubleListEditorPanel extends JPanel implements TableModelListener {

	DefaultTableModel model = new DefaultTableModel(new Object[] { "Value" }, 0);

	JTable table = new JTable(model);

	JButton addButton = new JButton("+");

	JButton removeButton = new JButton("-");

	public JGDoubleListEditorPanel() {
		super(new BorderLayout());
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(200, 150));
		add(scroll, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(addButton);
		buttons.add(removeButton);
		add(buttons, BorderLayout.SOUTH);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.addRow(new Object[] { "0.0" });
			}
		});
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = table.getSelectedRow();
				if (row >= 0) {
					if (table.isEditing()) {
						table.getCellEditor().cancelCellEditing();
					}
					model.removeRow(row);
				}
			}
		});
		model.addTableModelListener(this);
	}

	/**
	 * Replaces the rows by the given texts, one row each.
	 */
	public void setRows(String[] rows) {
		model.removeTableModelListener(this);
		model.setRowCount(0);
		for (int i = 0; i < rows.length; i++) {
			model.addRow(new Object[] { rows[i] });
		}
		model.addTableModelListener(this);
	}

	public void tableChanged(TableModelEvent e) {
		firePropertyChange("rows", null, null);
	}
}
