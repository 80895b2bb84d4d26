package de.belreto.pow.project.projectview.listeners;

import de.belreto.pow.project.projectview.ProjectViewController;
import de.telrivan.common.event.NeObjectChangeAdapter;
import de.telrivan.common.event.NeObjectChangeEvent;
import de.telrivan.common.event.NeVetoException;

/**
 * Reagiert auf Aktionen (z.B. delete, modify), die auf einer Linkview auf dem Diagramm ausgeführt werden.
 */
public class LinkViewWatcher extends NeObjectChangeAdapter
{
	/**
	 * Klassenkonstruktor
	 * @param p_pvc	Controller der Projektsicht
	 */
	public LinkViewWatcher(ProjectViewController p_pvc)
	{

	}

	/**
	 * @see de.telrivan.common.event.NeObjectChangeAdapter#onObjectModify(de.telrivan.common.event.NeObjectChangeEvent)
	 */
	public void onObjectModify(NeObjectChangeEvent event) throws NeVetoException
	{
		// The unconditional veto rejects every modification of a link view, for example moving it
		// on the diagram.
		throw new NeVetoException();
	}

	/**
	 * @see de.telrivan.common.event.NeObjectChangeAdapter#onObjectDelete(de.telrivan.common.event.NeObjectChangeEvent)
	 */
	public void onObjectDelete(NeObjectChangeEvent event) throws NeVetoException
	{
		// Deletion is vetoed the same way, so this watcher lets no link view be removed.
		throw new NeVetoException();
	}

}
