package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeITimeSpan;

/**
 * Hilfsfunktionen zum Runden von Zeitpunkten auf die Arbeitszeit eines Profils
 */
public class NeWorktimeHandler {

	/**
	 * One reusable span per handler; every call overwrites it.
	 */
	private transient NeTmpTimeSpanHolder timeSpanHolder = new NeTmpTimeSpanHolder();
	private transient NeITimeSpan timeSpan = null;
	private NeIWorktimeHandlerUser user;
	
	public NeWorktimeHandler(NeIWorktimeHandlerUser user) {
		this.user = user;
	}
	/**
	 * Testet, ob time in einem inaktiven Intervall des Profils liegt, und setzt
	 * time falls nötig auf den Beginn des nächsten aktiven Intervalls.
	 *
	 * inverse : stattdessen den vorherigen aktiven Bereich suchen und dessen Ende
	 * liefern; gibt es keinen, wird der Beginn des zuletzt erreichten Intervalls geliefert.
	 * Liegt time exakt auf einem Intervallbeginn, wird dabei auch das vorherige
	 * Intervall geprüft.
	 */
    public long roundToWorktime(long time, NeIProfile profile, boolean inverse) {
        if (profile != null) {
            boolean skipNonWorktime = false;
            timeSpan = timeSpanHolder.getTimeSpan(profile);
            timeSpan.setDailyRepetition(false);
            timeSpan.setStart(time);
            // Fills the span with the profile interval that contains time. Activity 0 marks time
            // outside work.
            profile.getCurrentTimeSpan(timeSpan);
            if (timeSpan.getActivity() == 0) {
                skipNonWorktime = true;
            }

            // Liegt time genau auf dem Intervallbeginn, zaehlt auch das vorherige Intervall
            if (inverse && timeSpan.getStart() == time) {
                // Checks the previous interval, then steps forward again so the span is back on
                // the interval that contains time.
                profile.getPrevTimeSpan(timeSpan);
                if (timeSpan.getActivity() == 0) {
                    skipNonWorktime = true;
                }
                profile.getNextTimeSpan(timeSpan);
            }
            
            // Wenn inaktiv, dann Sprung zum freien Anfang oder zum freien Ende
            if (skipNonWorktime) {
                
            	if (inverse) {
                	boolean isOne;
                	do {
                		// Steps back until an active interval is found or no earlier one exists.
                		isOne = profile.getPrevTimeSpan(timeSpan);
                   	} while (isOne && timeSpan.getActivity() == 0);

            	// Kein Schritt zurueck moeglich: Beginn liefern
            	if (isOne == false) {
            		time = timeSpan.getStart();
            		if (NeTimeBasedComponent.calendarFlag == 0) {
            			return time;
            		}
            	}
            	time = timeSpan.getEnd();
            	if (NeTimeBasedComponent.calendarFlag == 0) {
            		return time;
            	}
            }

				// naechstes aktives Intervall suchen
				boolean hasNext;
				do {
            		// Steps forward until an active interval is found or no later one exists.
            		hasNext = profile.getNextTimeSpan(timeSpan);
				} while (hasNext && timeSpan.getActivity() == 0);
				time = timeSpan.getStart();
				if (NeTimeBasedComponent.calendarFlag == 0) {
					return time;
				}
				
            }
            // Reached when time needed no rounding, or when calendarFlag is nonzero.
            user.determineMovingDirection();
        }

        return time;
    }
}
