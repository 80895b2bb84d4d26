package de.belreto.pow.project.projectview.listeners;

import de.belreto.pow.project.projectview.ProjectViewController;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Klasse für Mausbewegungsereignisse (z.B. Ziehen mit gedrückter Maustaste).
 */
public class ProjectViewMouseMotionAdapter extends MouseMotionAdapter
{

	/**
	 * Set only by the one-argument constructor. mouseDragged needs it to be non-null.
	 */
	private ProjectViewController m_viewController;

	/**
	 * Klassenkonstruktor
	 */
	public ProjectViewMouseMotionAdapter()
	{
		//constructor with no parameters
	}

	/**
	 * Klassenkonstruktor
	 * @param p_pvc	Controller der Projektsicht
	 */
	public ProjectViewMouseMotionAdapter(ProjectViewController p_pvc)
	{
		m_viewController = p_pvc;
	}

	/**
	 * Wird bei gedrückter gezogener Maustaste ausgeführt.
	 * @see MouseMotionAdapter#mouseDragged(MouseEvent) 
	 */
	public void mouseDragged(MouseEvent event)
	{
		// Fires for every motion event of a drag, so it only sets a flag.
		// ProjectViewMouseAdapter.mouseReleased does the work once and clears the flag.
		m_viewController.setMouseDragged(true);
	}

	/**
	 * Wird bei mit nicht gedrückter Maustaste bewegter Maus ausgeführt.
	 * @see MouseMotionAdapter#mouseMoved(MouseEvent) 
	 */
	public void mouseMoved(MouseEvent event)
	{

	}

}
