package de.belreto.pow.project.projectview.listeners;

import de.belreto.pow.project.projectview.ProjectViewController;
import de.telrivan.common.event.NeObjectChangeAdapter;
import de.telrivan.common.event.NeObjectChangeEvent;
import de.telrivan.common.event.NeVetoException;

/**
 * Reagiert auf Aktionen mit der Task View.
 */
public class TaskViewWatcher extends NeObjectChangeAdapter
{
	/**
	 * Klassenkonstruktor
	 * @param p_pvc	Controller der Projektsicht
	 */
	public TaskViewWatcher(ProjectViewController p_pvc)
	{
	}

	/**
	* Ändern eines Task Views (z.B. mittels Drag&Drop) im Diagramm wird nicht erlaubt.
	* @see de.telrivan.common.event.NeObjectChangeAdapter#onObjectModify(NeObjectChangeEvent)
	*/
	public void onObjectModify(NeObjectChangeEvent theEvent) throws NeVetoException
	{
		// Any change of a task view, such as dragging its bar, is vetoed. The selection handlers
		// below veto nothing, so tasks can still be selected, which showTaskVisible relies on.
		throw new NeVetoException();
	}

	/**
	* Löschen eines Task Views (z.B. mittels Drag&Drop) aus dem Diagramm wird nicht erlaubt.
	* @see de.telrivan.common.event.NeObjectChangeAdapter#onObjectDelete(NeObjectChangeEvent)
	*/
	public void onObjectDelete(NeObjectChangeEvent theEvent) throws NeVetoException
	{
		// Deletion is vetoed unconditionally as well, so this watcher lets no task view be removed
		// from the diagram.
		throw new NeVetoException();
	}
	
	/**
	* @see de.telrivan.common.event.NeObjectChangeAdapter#onObjectSelectionModify(NeObjectChangeEvent)
	*/
	public void onObjectSelectionModify(
		NeObjectChangeEvent theEvent)
		throws NeVetoException
			{
	}
	
	/**
	* @see de.telrivan.common.event.NeObjectChangeAdapter#objectSelectionModified(NeObjectChangeEvent)
	*/
	public void objectSelectionModified(NeObjectChangeEvent theEvent)
	{
	}
}
