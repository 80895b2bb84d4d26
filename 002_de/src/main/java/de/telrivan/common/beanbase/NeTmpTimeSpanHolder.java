package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeICalendar;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeITimeSpan;

/**
 *  Haelt einen temporaeren Zeitraum, der bei Bedarf im passenden
 *  Kalender erzeugt wird.<br>
 *  Jedes Objekt dieser Klasse verwaltet genau ein
 *  {@link de.telrivan.common.intface.NeITimeSpan}.
 */
public class NeTmpTimeSpanHolder implements java.io.Serializable
{
   private NeITimeSpan timeSpan = null;

   /**
    * Requires a non-null profile; the span is placed in that profile's calendar.
    */
   public NeITimeSpan getTimeSpan(NeIProfile dataProfile)
   {
      createTmpTimeSpanWhenNeeded(dataProfile.getCalendar());
      return timeSpan;
   }
   public NeITimeSpan getTimeSpan(NeICalendar calendar)
   {
      createTmpTimeSpanWhenNeeded(calendar);
      return timeSpan;
   }
   /**
    * Keeps at most one temporary span alive. It is created lazily on first use. Calendars are
    * compared by identity, so switching calendars deletes the old span before the new one is
    * created.
    */
   public void createTmpTimeSpanWhenNeeded(NeICalendar calendar)
   {
      if ( timeSpan == null )
      {
         // The first call only creates the span; there is nothing to delete yet.
         timeSpan = calendar.createTmpTimeSpan();
      }
      else if ( calendar != timeSpan.getCalendar() )
      {
         // Zeitraum gehoert zu einem anderen Kalender: dort loeschen und neu anlegen
         timeSpan.getCalendar().deleteTimeSpan(timeSpan);
         timeSpan = calendar.createTmpTimeSpan();
      }
   }
} // end of NeTmpTimeSpanHolder
