package de.telrivan.common.beanbase;

import de.telrivan.common.event.NeUserActionEvent;
import de.telrivan.common.event.NeUserActionListener;
import de.telrivan.common.event.NeUserActionSupport;
import de.telrivan.common.intface.NeIUserActionSource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;

/**
  Hilfsklasse fuer Aktionen, deren Ausfuehrung an UserAction-Listener gemeldet wird.
  Diese Klasse entspricht einem normalen AbstractAction-Objekt, realisiert aber
  zusaetzlich ein UserAction-DownCall-Konzept.
  <br>Mit der Methode actionPerformed(ActionEvent) wird auf das Recht zur Ausfuehrung einer Aktion gefragt.
  <br>Wurde dem zugestimmt, wird ueber internalActionPerformed(ActionEvent) die eigentlich von der
  <br>UserAction-Klasse realisierte Funktionalitaet erreicht.
  @see de.telrivan.common.event.NeUserActionListener
  @see de.telrivan.common.intface.NeIUserActionSource
  */
public class NeUserAction
  extends AbstractAction
  implements NeIUserActionSource
{
  /** Object that notifies listeners about user interaction */
  private NeIUserActionSource actionSupport = new NeUserActionSupport(this);
  /** True if action is suspended */
  private boolean suspended = false;
  /**
   * The requested state, kept apart from suspension. The effective state passed to super is
   * enabled && !suspended.
   */
  private boolean enabled = true;



  /**
   * Standardkonstruktor mit Parametern aehnlich dem AbstractAction-Objekt
   * von javax.swing.
   * @param command String Action Command
   * @param name String Actions name
   * @param icon Icon
   */
  public NeUserAction(String command, String name, Icon icon) {
    super( name, icon);
    putValue( Action.ACTION_COMMAND_KEY , command);
  }


  /**
   * Run time method representing a user-action on the client.
   * Diese Methode sollte nicht ueberschrieben werden, sondern die Methode
   * internalActionPerformed(ActionEvent), um die Ermittlung, ob die Aktion
   * ausgefuehrt werden kann, nicht zu ueberschreiben!
   * @param evt ActionEvent
   * @see #internalActionPerformed(ActionEvent)
   * @see de.telrivan.common.event.NeUserActionListener
   */
  public void actionPerformed(ActionEvent evt)
  {
    AbstractButton btn = null;
    // Sources that are not buttons give a null button in the event.
    if ( evt.getSource() instanceof AbstractButton ) {
      btn = ( AbstractButton) evt.getSource();
    }

    // The listeners can veto the action; internalActionPerformed runs only if they all agree.
    if (fireOnUserAction( new NeUserActionEvent(this, this, btn, evt ) ))
    {
      internalActionPerformed(evt);
    }
  }


  /**
   * Ueberschreibbare Methode, die den eigentlichen Ablauf der UserAction-Methode
   * realisieren soll.
   * Ist wie normaler ein Ueberschreiben der actionPerformed(ActionEvent)-Methode
   * zu sehen. Der eigentliche Aufruf wird durch actionPerformed(ActionEvent)
   * ausgeloest, nachdem positiv feststeht, dass die Aktion
   * ausgefuehrt werden darf.
   * @param evt ActionEvent
   * @see #actionPerformed(ActionEvent)
   * @see de.telrivan.common.event.NeUserActionListener
   */
  public void internalActionPerformed( ActionEvent evt) {
    // Basistheorie: Macht eigentlich nichts!
  }


  /**
   * Fragt bei den UserAction-Listenern nach, ob der Button fuer diese
   * UserAction angezeigt werden darf.
   * @param btn AbstractButton
   * @return true, wenn keine Einwaende gegen die Anzeige bestehen,
   * <br>false wenn diese Aktion fuer den Button nicht erlaubt ist.
   * @see de.telrivan.common.event.NeUserActionListener
   */
  public boolean prepareTrigger( AbstractButton btn) {
    return fireOnUserActionTriggerShow(new NeUserActionEvent(this, this, btn));
  }



  public void addUserActionListener(NeUserActionListener listener)
  {
    actionSupport.addUserActionListener(listener);
  }

  public void removeUserActionListener(NeUserActionListener listener)
  {
    actionSupport.removeUserActionListener(listener);
  }
  public boolean fireOnUserAction(NeUserActionEvent event)
  {
    return actionSupport.fireOnUserAction(event);
  }
  public boolean fireOnUserActionTriggerShow(NeUserActionEvent event)
  {
    return actionSupport.fireOnUserActionTriggerShow(event);
  }

  /**
   * While suspended, only the requested state is stored; setSuspended(false) applies it later.
   */
  public void setEnabled(boolean val)
  {
    if ((enabled != val))
    {
      enabled = val;
      if (!suspended)
      {
        super.setEnabled(enabled);
      }
    }
  }

  public void setSuspended( boolean val )
  {
    if (suspended != val)
    {
      suspended = val;
      // A disabled action stays disabled whatever the suspension. Example: enabled, suspend gives
      // false; resume gives true again.
      if (enabled)
      {
        super.setEnabled(!suspended);
      }
    }
  }

  public boolean isSuspended()
  {
    return suspended;
  }

  public boolean updateSuspendState() {
    // Clears the suspension, and so re-enables the action if it was enabled. The return value then
    // reflects isSuspended after clearing.
    setSuspended(false);  // just to initialize the flag. suspension is only done from outside!
    return isSuspended();
  }
}
