package de.belreto.pow.project.projectview.listeners;

import de.belreto.pow.project.projectview.ProjectViewController;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Maus-Event - Listener/Adapter für die View
 */
public class ProjectViewMouseAdapter extends MouseAdapter {

	/**
	 * Stays null when the default constructor is used, and every mouse event below then throws
	 * NullPointerException.
	 */
	private ProjectViewController m_viewController;

	/**
	 * Default Konstruktor 
	 */
	public ProjectViewMouseAdapter() {
		super();
	}

	/**
	 * Konstruktor für den Listener, mit Referenz auf den jeweiligen ViewController
	 * 	
	 * @param viewController - Controller, an den die Maus-Events weitergegeben werden
	 */
	public ProjectViewMouseAdapter(ProjectViewController viewController) {
		super();
		this.m_viewController = viewController;
	}

	public void mouseClicked(MouseEvent e) { m_viewController.userHasClickedOnView(e); }

	public void mousePressed(MouseEvent e) { }

	public void mouseReleased(MouseEvent e) {
		// The drag flag is cleared before syncing, so one drag leads to one update of the
		// resolution combo box.
		if(m_viewController.getMouseDragged()){
            m_viewController.setMouseDragged(false);
			m_viewController.getDateCalculation().mouseDragged();

        }
	}
}
