package de.telrivan.jgantt;

import de.telrivan.common.event.NeSectionEvent;
import de.telrivan.common.event.NeSectionListener;

/**
 * Leitet Auflösungsänderungen an das zugehörige JGantt weiter.
 */

class JGComponentListenerAdapter implements NeSectionListener {
  JGantt gantt;

  public JGComponentListenerAdapter(JGantt gantt) {
    this.gantt = gantt;
  }

  /**
   * Gibt die Auflösungsänderung an das JGantt weiter.
   *
   * @param e NeSectionEvent
   */
  public void resolutionChanged(NeSectionEvent e) {
    gantt.handleSectionEvent(e);
  }

  /**
   * Section additions, removals, collapse-calendar and separation-date changes are ignored; only
   * resolutionChanged reaches the JGantt.
   */
  public void sectionAdded(NeSectionEvent e) {
  }

  public void sectionRemoved(NeSectionEvent e) {
  }

  public void collapseCalendarChanged(NeSectionEvent e) {
  }

  public void separationDateChanged(NeSectionEvent e) {
  }
}
