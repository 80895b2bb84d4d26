package de.telrivan.common.beanbase;

import de.telrivan.common.event.NeUserActionEvent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 *  Diese Klasse erweitert <code>{@link NeUserAction}</code> um Unterstützung für 
 *  Zielobjekte. So kann die Ausführbarkeit einer Aktion von einem Zielobjekt 
 *  abhängen, auf dem sie dann auch ausgeführt wird.
 */
public class NeTargetAction extends NeUserAction {

    /**
     * Konstruktor.
     * 
     * @param ident
     *          Objektkennung
     * @param text
     *          Anzuzeigender Text
     * @param icon
     *          Piktogramm
     */
    public NeTargetAction(String ident, String text, Icon icon) {
        super(ident, text, icon);
    } /*konstruktor*/

    /**
     *  Innerer Auftragsabarbeiter für ein Zielobjekt.
     *  <p>
     *  Hier leer; wird von Subklassen überschrieben.
     * 
     *  @param ev Ereignisobjekt
     *  @param dao Zielobjekt, auf dem ausgeführt werden soll
     */
    public void internalActionPerformed(ActionEvent ev, Object dao) {
    } /*internalActionPerformed*/

    /**
     *  Aufruf von {@link #internalActionPerformed(java.awt.event.ActionEvent, java.lang.Object)}
     *  mit dem Zielobjekt <b>null</b>.
     * 
     * @param ev Ereignisobjekt
     */
    public void internalActionPerformed(ActionEvent ev) {
        // Untargeted calls pass null. Overrides of the two-argument form must accept a null
        // target.
        this.internalActionPerformed(ev, null);
    } /*internalActionPerformed*/

    /**
     *  Erfragt bei der Steuerung, ob sie für ein Ziel ausführbar ist.
     *  <p>
     *  Nur wenn <code>{@link #mayBeEnabled()}</code> zutrifft, entscheidet
     *  <code>{@link #isExecutableForTarget(Object)}</code>.
     * 
     * @param dao
     *            Ziel, das zu berücksichtigen ist
     * @return {@code true}, wenn die Aktion für dieses Ziel ausführbar ist.
     *
     * @see #actionPerformed(java.awt.event.ActionEvent, java.lang.Object)
     */
    public boolean isEnabledForTarget(Object dao) {

        // This stays false unless the superclass state allows it; only then is the target itself
        // checked.
        boolean enab = false;

        /* Prüfe zunächst den grundsätzlichen Mechanismus */
        if (mayBeEnabled()) {

            /* Frage konkrete Steuerung */
            enab = this.isExecutableForTarget(dao);
        } /*if*/
        return enab;
    } /*isEnabledForTarget*/

    /**
     *  Bereitet einen Trigger der Aktion für ein Ziel vor, indem die
     *  Ereignishörer benachrichtigt werden.
     *
     * @param dest
     *          Ziel, um das es gerade geht
     * @param src
     *          Trigger der Aktion
     * @return das Ergebnis der Benachrichtigung der Ereignishörer
     */
    public boolean prepareTriggerForTarget(Object dest,
            AbstractButton src) {

        /* Melde, daß es losgehen soll */
        return this.fireOnUserActionTriggerShow(new NeUserActionEvent(this, this, src, dest));
    } /*prepareTriggerForTarget*/

    /**
     *  Ohne Ziel ist die Aktion nie aktiv.
     *
     * @return stets {@code false}
     */
    public boolean isEnabled() {
        /* basically, nothing is allowed. */
        return false;
    } /*isEnabled*/

    /** Prüft, ob die Aktion grundsätzlich aktiv sein darf.
     * 
     * @return   
     *          der Aktivierungszustand der Oberklasse
     */
    public boolean mayBeEnabled() {
        // super.isEnabled() is needed because this class's own isEnabled always returns false,
        // which keeps a Swing control bound directly to the action disabled.
        return super.isEnabled();
    } /*mayBeEnabled*/

    /** Prüft für das übergebene Objekt, ob es von dieser Aktion benutzt werden darf.
     * <p>
     *  Hier stets {@code true}; Subklassen überschreiben dies.
     * 
     * @param dao Das zu testende Objekt
     * @return {@code true}, wenn dieses Objekt für die Aktion passt.
     */
    public boolean isExecutableForTarget(Object dao) {
        return true;
    } /*isExecutableForTarget*/

    /** Führt die Aktion für ein Ziel aus.
     * <p>
     *  Die Ereignishörer werden zuerst benachrichtigt; nur wenn sie zustimmen,
     *  wird <code>{@link #internalActionPerformed(ActionEvent, Object)}</code> aufgerufen.
     * 
     * @param ev Ereignisobjekt
     * @param target Zielobjekt
     */
    public void actionPerformed(ActionEvent ev, Object target) {

        // source stays null when the event does not come from a button.
        AbstractButton source = null;

        // internalActionPerformed runs only when fireOnUserAction returns true.
        if (ev.getSource() instanceof AbstractButton) {
            source = ((AbstractButton) ev.getSource());
        } /*if*/

        /* External Action (execute internal) */
        if (fireOnUserAction(new NeUserActionEvent(this, this, source,
                target, ev))) {
            /* Starte unsere innere Arbeitsprozedur */
            this.internalActionPerformed(ev, target);
        } /*if*/
    } /*actionPerformed*/
    // </editor-fold>
} /* class NeTargetAction */
