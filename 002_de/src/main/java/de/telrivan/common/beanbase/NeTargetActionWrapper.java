package de.telrivan.common.beanbase;

import de.telrivan.common.event.NeUserActionListener;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

/** 
 *  Dieses Objekt dient als Wrapper für <code>{@link Action}</code>-Steuerungen.&nbsp;
 *  Ist die innere Steuerung eine <code>{@link NeTargetAction}</code>, werden Aufrufe
 *  mit dem Ziel aus <code>{@link #determineTarget()}</code> an sie weitergereicht,
 *  andernfalls wird die innere Steuerung direkt angesprochen.
 *  Innere Steuerung ist in <code>{@link #wrappedAction}</code> zu finden.
 */
public class NeTargetActionWrapper extends NeUserAction implements Action {

    /** 
     *  Innere <code>{@link javax.swing.Action}</code>.
     */
    Action wrappedAction;

    /** Konstruktor.<br>
     *  Initialisiert die Namen aus <code>{@link javax.swing.Action#ACTION_COMMAND_KEY}</code> bzw.
     * <code>{@link javax.swing.Action#NAME}</code> der inneren Steuerung.
     * 
     * @param act Innere <code>{@link javax.swing.Action}</code>
     * @throws NullPointerException inneres action ist nicht gesetzt
     */
    public NeTargetActionWrapper(Action act)
            throws NullPointerException {

        /* Instantiiere uns mit Namen aus der Action */
        super((String) act.getValue(Action.ACTION_COMMAND_KEY),
                (String) act.getValue(Action.NAME),
                null);

        /* Bedingung nicht erfüllt ? */
        if (act == null) {

            /* Exception */
            throw new NullPointerException();
        } /*if*/

        /* Nimm die Original-Action zugänglich */
        wrappedAction = act;
    } /*konstruktor*/

    /**
     *  Holt einen Eigenschaftswert ein.<br>
     *  Wird transparent auf die innere Steuerung gelegt.
     * 
     *@param key
     *          Bezeichner der Eigenschaft
     */
    public Object getValue(String key) {
        // Values are read from the inner action; the wrapper keeps none of its own.
        return wrappedAction.getValue(key);
    } /*getValue*/

    /**
     *  Aktiviert oder deaktiviert diese und die innere Steuerung.
     * 
     * @param b 
     *          neuer Aktivierungszustand
     */
    public void setEnabled(boolean b) {

        // Both the wrapper's state and the inner action are switched. isEnabled, however, reads
        // only the inner action or the target.
        super.setEnabled(b);

        /* Auch die innere Steuerung */
        wrappedAction.setEnabled(b);
    } /*setEnabled*/

    /**
     *  Meldet einen <code>Eigenschaft</code>ereignishörer an.
     * 
     * @param evSink <code>Eigenschaft</code>ereignishörer
     */
    public void addPropertyChangeListener(PropertyChangeListener evSink) {

        /* Registriere uns ganz normal */
        super.addPropertyChangeListener(evSink);
    } /*addPropertyChangeListener*/

    /**
     *  Entfernt <code>Eigenschaft</code>ereignishörer.
     *  @param evSink <code>Eigenschaft</code>ereignishörer
     */
    public void removePropertyChangeListener(PropertyChangeListener evSink) {

        // Property change listeners are attached to the wrapper only, not to the inner action.
        super.removePropertyChangeListener(evSink);
    } /*removePropertyChangeListener*/

    /**
     *  Setzt einen Eigenschaftswert.<br>
     *  Wird transparent auf die innere Steuerung gelegt.
     * 
     * @param key
     *          Bezeichner der Eigenschaft
     * @param wert Wert der Eigenschaft
     */
    public void putValue(String key, Object wert) {

        /* Innere Steuerung ggf. noch nicht gesetzt */
        if (wrappedAction != null) {

            // wrappedAction is still null while the superclass constructor runs, because the field
            // is assigned afterwards. Values put during that time are not forwarded.
            wrappedAction.putValue(key, wert);
        } /*if*/
    } /*putValue*/

    /**
     *  Prüft, ob dieses Objekt gerade wirksam sein darf.
     * Die Prüfung wird entweder auf 
     * <code>{@link NeTargetAction#isEnabledForTarget}</code> oder auf
     * <code>{@link javax.swing.Action#isEnabled()}</code> der inneren Steuerung gelegt.
     * 
     * @return {@code true}, wenn dieses Objekt ausführbar ist.
     */
    public boolean isEnabled() {

        // Type dispatch by cast: a NeTargetAction is asked with the target from determineTarget,
        // and any other Action falls back to its own isEnabled.
        try {
            /* Prüfe transparent mit Zielobjekt */
            return ((NeTargetAction) wrappedAction).isEnabledForTarget(this.determineTarget());
        } /*try*/

        /* Inneres objekt ist keine NeTargetAction ... */
        catch (ClassCastException ex) {

            /* ... prüfe transparent mit */
            return wrappedAction.isEnabled();
        } /*catch*/

    } /*isEnabled*/

    /**
     *  Aktualisiert den Suspendiert-Zustand anhand der inneren Steuerung und liefert ihn.
     * Bei einer <code>{@link NeTargetAction}</code> ist die Aktion suspendiert, wenn sie
     * für das Ziel nicht ausführbar ist; bei einer <code>{@link NeUserAction}</code>
     * wird an sie weitergereicht, sonst {@code false}.
     * 
     * @return {@code true}, wenn die Aktion suspendiert ist.
     */
    public boolean updateSuspendState() {

        // Suspended means not executable for the target; mayBeEnabled is not consulted here.
        try {
            /* Prüfe transparent mit Zielobjekt */
            boolean enab = !((NeTargetAction) wrappedAction).isExecutableForTarget(this.determineTarget());
            this.setSuspended(enab);
            return enab;
        } /*try*/

        /* Inneres objekt ist keine NeTargetAction ... */
        catch (ClassCastException ex) {

            /* ... prüfe transparent mit */
            try {
                // A plain NeUserAction updates its own state, and this wrapper's suspended flag is
                // not set. Any other Action is never reported as suspended.
                return ((NeUserAction) wrappedAction).updateSuspendState();
            } catch (ClassCastException ex1) {
                return false;
            }
        } /*catch*/

    } /*updateSuspendState*/

    /**
     *  Führt die innere Steuerung aus, bei einer <code>{@link NeTargetAction}</code>
     *  mit dem Ziel aus <code>{@link #determineTarget()}</code>.
     *
     *  @param ev Aktionsereignisobjekt, wird durchgereicht.
     */
    public void actionPerformed(ActionEvent ev) {

        // A NeTargetAction runs with the target from determineTarget, going through its listeners
        // first. Any other action gets the event unchanged.
        if (wrappedAction instanceof NeTargetAction) {
            /* Führe Aktion transparent aus */
            ((NeTargetAction) wrappedAction).actionPerformed(ev, this.determineTarget());
        } /*if*/

        /* Inneres objekt ist keine NeTargetAction ... */
        else {

            /* ... führe transparent aus */
            wrappedAction.actionPerformed(ev);
        } /*else*/
    } /*actionPerformed*/

    /**
     *  Liefert das Zielobjekt der Aktion.&nbsp;
     *  Hier stets <b>null</b>; Subklassen überschreiben dies.
     * 
     * @return
     *          das Ziel, dessen Bearbeitung gemeint ist.
     */
    public Object determineTarget() {
        // Subclasses override this to supply the object the action works on.
        return null;
    } /*determineTarget*/

    /**
     *  Entfernt einen Ereignishörer von der inneren Steuerung, falls diese eine
     *  <code>{@link NeUserAction}</code> ist.
     * 
     * @param listener Ereignishörer
     */
    public void removeUserActionListener(NeUserActionListener listener) {

        // Inner actions that are not a NeUserAction silently ignore listener removal and
        // registration.
        try {
            ((NeUserAction) wrappedAction).removeUserActionListener(listener);
        } /*try*/

        /* Inneres objekt ist keine NeUserAction */
        catch (ClassCastException ex) {
        } /*catch*/
    } /*removeUserActionListener*/

    /**
     *  Meldet einen Ereignishörer bei der inneren Steuerung an, falls diese eine
     *  <code>{@link NeUserAction}</code> ist.
     * 
     * @param listener Ereignishörer
     */
    public void addUserActionListener(NeUserActionListener listener) {

        try {
            ((NeUserAction) wrappedAction).addUserActionListener(listener);
        } /*try*/

        /* Inneres objekt ist keine NeUserAction */
        catch (ClassCastException ex) {
        } /*catch*/
    } /*addUserActionListener*/

    /**
     *  Bereitet einen Trigger der Aktion vor.<br>
     *  Wird transparent auf das Verhalten der inneren Steuerung gelegt.
     *
     * @param source
     *          Trigger der Aktion
     * @return das Ergebnis der inneren Steuerung, sonst {@code true}.
     */
    public boolean prepareTrigger(AbstractButton source) {

        // NeTargetAction extends NeUserAction, so it must be tried first; otherwise the target
        // would not be passed on.
        try {
            /* melde der inneren Steuerung unser Ziel */
            return (((NeTargetAction) wrappedAction).prepareTriggerForTarget(
                this.determineTarget(), source));
        } /*try*/

        /* fängt NeTargetAction ab, ansonsten NeUserAction */
        catch (ClassCastException ex) {

            try {
                return ((NeUserAction) wrappedAction).prepareTrigger(source);
            } catch (ClassCastException ex1) {
                // Plain Actions have no trigger hook and always allow the trigger.
                return true;
            }
        } /*catch*/
    } /*prepareTrigger*/

    /**
     *  Liefert die innere Steuerung, aber nur, wenn es eine NeTargetAction ist.
     */

    public NeTargetAction getTargetAction() {
        // This uses instanceof instead of a guarded cast and returns null for any other inner
        // action.
        if (wrappedAction instanceof NeTargetAction) {
            return (NeTargetAction) wrappedAction;
        } else {
            return null;
        }
    } /*getTargetAction*/

} /* class NeTargetActionWrapper */
