/*
 * Popup menu that shows a bold title, a separator and a list describing an object: its name, then
 * one "label : value" line per pair taken from two parallel lists. The constructor adds the title,
 * separator and list. AfficherInfo fills the list, paints the list and menu background in the
 * given colour with text in its inverse, and wraps the list in a scroll pane.
 */
package tests;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

public class systemPopupInfo extends JPopupMenu {
	private JFrame fr;
	private JPanel pan;
	private JLabel title;
	private JScrollBar jScrollBar1;
	private JScrollPane jScrollPane1;
	private JList ListData;
	private JScrollPane scrollPane;

	public systemPopupInfo(JPanel p, String name) {
		super(name);
		pan = p;
		ListData = new JList();
		jScrollBar1 = new JScrollBar();
		scrollPane = new JScrollPane();
		ListData = new JList();
		title = new JLabel("Info Menu");
		title.setFont(new Font("Arial", Font.BOLD, 13));
		add(title);
		add(new JSeparator());
		add(ListData);
	}

	@SuppressWarnings({ "unchecked", "static-access", "deprecation" })
	public void AfficherInfo(String objName, ArrayList VectX, ArrayList VectY,
			int Taille, Color col) {
		this.setDefaultLightWeightPopupEnabled(false);
		this.setBorderPainted(true);
		this.setDoubleBuffered(true);
		this.setRequestFocusEnabled(true);
		// Each RGB channel is inverted, e.g. background (200, 100, 0) gives text (55, 155, 255).
		title.setForeground(new Color(255 - col.getRed(),
				255 - col.getGreen(), 255 - col.getBlue()));

		// The array has Taille+1 slots. Slot 0 holds the name, and slot j+1 takes list index
		// j. For example, Taille 3 gives 4 slots, with data[3] from list index 2.
		String[] data = new String[Taille + 1];
		data[0] = "   Nom : " + objName;

		// Both lists need at least Taille entries, or get throws IndexOutOfBoundsException.
		for (int j = 0; j < Taille; j++) {
			data[j + 1] = ("    " + VectX.get(j).toString() + " : " + VectY.get(j))
					.toString().toString();
		}
		ListData.setListData(data);
		ListData.setBackground(col);
		ListData.setForeground(new Color(255 - col.getRed(), 255 - col
				.getGreen(), 255 - col.getBlue()));

		// Fixed sizes skip measuring each row; every row is 10 pixels high and 50 wide.
		ListData.setFixedCellHeight(10);
		ListData.setFixedCellWidth(50);
		scrollPane.setViewportView(ListData);
		add(scrollPane);
		this.setBackground(col);
	}

	public JPanel getPanel() {
		return this.pan;
	}

}
