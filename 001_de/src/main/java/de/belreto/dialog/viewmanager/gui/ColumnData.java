package de.belreto.dialog.viewmanager.gui;

/**
 * Title, preferred width and horizontal alignment (a SwingConstants value) of one column of the
 * view manager table.
 */
public class ColumnData {
	public String m_title;

	public int m_width;

	public int m_alignment;

	public ColumnData(String title, int width, int alignment) {
		m_title = title;
		m_width = width;
		m_alignment = alignment;
	}
}
