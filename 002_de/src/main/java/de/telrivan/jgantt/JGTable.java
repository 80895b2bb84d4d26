package de.telrivan.jgantt;

import de.telrivan.bean.box.NeBox;
import de.telrivan.bean.table.NeTable;
import de.telrivan.common.contentsdefinition.NeContentsDefinition;
import de.telrivan.common.contentsdefinition.NeFieldStyle;
import de.telrivan.common.contentsdefinition.NeRowDefinition;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.intface.NeIPersistenceProperties;
import de.telrivan.common.intface.NeITable;
import de.telrivan.common.persistence.NePProperties;

import java.awt.BorderLayout;
import java.awt.Font;
import java.beans.PropertyVetoException;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The table of a JGantt: a component around one NeTable, which the screen manager shows in its
 * parts (header, row view, corner). The table rows come from the node entity set, grouped by the
 * layouter of the JGantt, and the columns show the attributes named by the column names.
 */
public class JGTable extends JComponent implements NeITable, NeIPersistence, NeIPersistenceProperties {

	private JGantt gantt;

	private NeTable neTable;

	private JGColorScheme colorScheme;

	private Font groupFont;

	/**
	 * The title fonts as set; header and row view draw with them, while their getFont gives the
	 * look and feel's font. Both start with Arial 18, as header and row view do.
	 */
	private Font columnTitleFont = new Font("Arial", Font.PLAIN, 18);

	private Font rowTitleFont = new Font("Arial", Font.PLAIN, 18);

	private boolean table3D = false;

	private JLabel cornerLabel = new JLabel();

	public JGTable(JGantt gantt, boolean enabled) {
		this.gantt = gantt;
		neTable = new NeTable(enabled);
		neTable.setRowAxis(gantt.getRowAxis());
		neTable.getTableModel().setContentsDefinition(new NeContentsDefinition());
		setLayout(new BorderLayout());
		add(neTable, BorderLayout.CENTER);
	}

	/**
	 * The NeTable that holds table, header, row view and corner.
	 */
	public NeTable getTableComponent() {
		return neTable;
	}

	public NeTable getNeTable() {
		return neTable;
	}

	public NeTable getTableView() {
		return neTable;
	}

	public NeTable getInnerTable() {
		return neTable;
	}

	public void setAppData(NeIAppData appData) {
		neTable.setAppData(appData);
	}

	public void setNodeEntitySetName(String name) {
		neTable.getTableModel().setNodeEntitySetName(name);
	}

	public void setGroupEntitySetName(String name) {
		neTable.getTableModel().setGroupEntitySetName(name);
	}

	/**
	 * Fills the rows once the layouter, app data and entity set names are set.
	 */
	public void initialize() {
		// The table listens to the layouter after the graph, which adds the rows that the table fills.
		neTable.setLayouter(gantt.getGroupLayouter());
		neTable.initialize();
	}

	public void setContentsDefinition(NeContentsDefinition contentsDefinition) {
		neTable.getTableModel().setContentsDefinition(contentsDefinition);
	}

	public NeContentsDefinition getContentsDefinition() {
		return neTable.getTableModel().getContentsDefinition();
	}

	public String[] getColumnNames() {
		String[] names = neTable.getFieldNames();
		return names == null ? new String[0] : names;
	}

	public void setColumnNames(String[] columnNames) {
		neTable.setFieldNames(columnNames);
	}

	public void setColumnName(int index, String columnName) {
		neTable.setFieldNames(index, columnName);
	}

	public int getColumnTitlesSource() {
		return neTable.getColumnTitlesSource();
	}

	public void setColumnTitlesSource(int columnTitlesSource) {
		neTable.setColumnTitlesSource(columnTitlesSource);
	}

	public int getAutoWrapMode() {
		return getRowStyle().getAutoWrapMode();
	}

	public void setAutoWrapMode(int autoWrapMode) {
		NeFieldStyle style = getRowStyle();
		setRowStyle(new NeFieldStyle(style.getFont(), style.getAlignment(), autoWrapMode,
				style.getTextColor(), style.getAreaStyle()));
	}

	public Font getTableFont() {
		return getRowStyle().getFont();
	}

	/**
	 * The font of the node rows is kept in the field style of the default row definition.
	 */
	public void setTableFont(Font font) {
		NeFieldStyle style = getRowStyle();
		setRowStyle(new NeFieldStyle(font, style.getAlignment(), style.getAutoWrapMode(),
				style.getTextColor(), style.getAreaStyle()));
	}

	public Font getGroupFont() {
		return groupFont;
	}

	public void setGroupFont(Font font) {
		groupFont = font;
	}

	public Font getColumnTitleFont() {
		return columnTitleFont;
	}

	public void setColumnTitleFont(Font font) {
		columnTitleFont = font;
		neTable.getTableHeader().setFont(font);
	}

	public Font getRowTitleFont() {
		return rowTitleFont;
	}

	public void setRowTitleFont(Font font) {
		rowTitleFont = font;
		neTable.getRowView().setFont(font);
	}

	public void setZoomFactor(double zoomFactor) throws PropertyVetoException {
		neTable.setZoomFactor(zoomFactor);
	}

	public boolean isTable3D() {
		return table3D;
	}

	public void setTable3D(boolean table3D) {
		this.table3D = table3D;
		neTable.set3DEnabled(table3D);
	}

	/**
	 * Header and row view take the main color, the table the alternate color; the text takes the
	 * text color of the scheme.
	 */
	public void setColorScheme(JGColorScheme colorScheme) {
		this.colorScheme = colorScheme;
		if (colorScheme == null) {
			return;
		}
		neTable.getTableHeader().setBackground(colorScheme.getMainColor());
		neTable.getRowView().setBackground(colorScheme.getMainColor());
		neTable.getTable().setBackground(colorScheme.getAlternateColor());
		neTable.getTableHeader().setForeground(colorScheme.getTextColor());
		neTable.getRowView().setForeground(colorScheme.getTextColor());
		neTable.getTable().setForeground(colorScheme.getTextColor());
		cornerLabel.setBackground(colorScheme.getMainColor());
		neTable.getCorner().setBackground(colorScheme.getMainColor());
		repaint();
	}

	public JGColorScheme getColorScheme() {
		return colorScheme;
	}

	/**
	 * The text in the upper left corner of the table.
	 */
	public void setCornerText(String text) {
		cornerLabel.setText(text);
		cornerLabel.setOpaque(true);
		((NeBox) neTable.getCorner()).setText(text);
	}

	public String getCornerText() {
		return cornerLabel.getText();
	}

	/**
	 * Rows are about to be regrouped: a running cell edit is given up and the selection cleared,
	 * as neither can refer to the new rows.
	 */
	public void prepareRegrouping() {
		if (neTable.getTable().isEditing()) {
			neTable.getTable().removeEditor();
		}
		neTable.getTable().clearSelection();
	}

	public void prepareGroupLayoutChange() {
		prepareRegrouping();
	}

	public void setAntialiasText(boolean antialiased) {
		neTable.setAntialiasText(antialiased);
	}

	public boolean isAntialiasText() {
		return neTable.isAntialiasText();
	}

	public void setColumnViewIndex(int columnIndex, int position) {
		neTable.getTable().moveColumn(neTable.getTable().convertColumnIndexToView(columnIndex), position);
	}

	public int getColumnViewIndex(int columnIndex) {
		return neTable.getTable().convertColumnIndexToView(columnIndex);
	}

	public boolean getColumnReorderingAllowed() {
		return neTable.getTableHeader().getReorderingAllowed();
	}

	public void setColumnReorderingAllowed(boolean columnReorderingAllowed) {
		neTable.getTableHeader().setReorderingAllowed(columnReorderingAllowed);
	}

	public boolean getColumnResizingAllowed() {
		return neTable.getTableHeader().getResizingAllowed();
	}

	public void setColumnResizingAllowed(boolean columnResizingAllowed) {
		neTable.getTableHeader().setResizingAllowed(columnResizingAllowed);
	}

	public NePProperties getProperties() {
		NePProperties properties = new NePProperties(this, "Table.");
		properties.addDefaultProperty("ColumnNames");
		properties.addDefaultProperty("ColumnTitlesSource");
		properties.addDefaultProperty("AutoWrapMode");
		properties.addDefaultProperty("TableFont");
		properties.addDefaultProperty("GroupFont");
		properties.addDefaultProperty("ColumnTitleFont");
		properties.addDefaultProperty("RowTitleFont");
		properties.addProperty("Table3D").addGetPreFix("is").build();
		return properties;
	}

	/**
	 * Sets the properties of this table from the element and returns this table.
	 */
	public NeIPersistence fromDOMElement(Node node) {
		getProperties().fromDOMElement(node);
		return this;
	}

	public Element toDOMElement(String name, Document doc) {
		return getProperties().toDOMElement(name, doc);
	}

	private NeFieldStyle getRowStyle() {
		NeRowDefinition rowDefinition = getContentsDefinition().getDefaultRowDefinition();
		NeFieldStyle style = rowDefinition.getFieldStyle();
		return style != null ? style : NeFieldStyle.DEFAULT;
	}

	private void setRowStyle(NeFieldStyle style) {
		getContentsDefinition().getDefaultRowDefinition().setFieldStyle(style);
		neTable.getTable().repaint();
	}
}
