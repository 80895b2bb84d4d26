package de.telrivan.bean.exportmanager;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The frame that holds the export panel while the components are laid out and drawn for an
 * export. It is not shown for the export itself.
 */
public class NeExportFrame extends JFrame {

	public NeExportFrame() {
		super();
		getContentPane().setLayout(new BorderLayout());
	}

	/** replaces the frame's content by the given export panel */
	public void addExportPanel(JPanel exportPanel) {
		getContentPane().removeAll();
		if (exportPanel != null) {
			getContentPane().add(exportPanel, BorderLayout.CENTER);
		}
		validate();
	}
}
