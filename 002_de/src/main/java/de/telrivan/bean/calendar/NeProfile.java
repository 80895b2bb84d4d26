/*
 * Keeps a time profile over a calendar's valid range as three parallel lists: breakpoints in
 * seconds relative to the range start, plus the activity and span id of the segment that ends at
 * each breakpoint. The registered time spans are the source of this data. When the span list
 * changes (dirty flag), or when the summed versions of the valid range and spans change,
 * ensureUpToDate resets the lists to one segment and hands every span to generateDays together
 * with this profile. setTimeSpan then splits and merges segments. Query methods binary-search the
 * breakpoints to walk segments, count active seconds, or find the start or end that covers a given
 * amount of active or inactive time. Most methods lock on the owning calendar and read the valid
 * range, so setCalendar and setValidRange must come first; changes are announced through the
 * calendar's event support, span links are mirrored into its app data, and the name and span IDs
 * go to and from DOM elements.
 */
package de.telrivan.bean.calendar;

import de.telrivan.common.beanbase.NeTmpTimeSpanHolder;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeICalendar;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.intface.NeITimeSpan;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Definiert ein ganztägiges Zeitprofil.
 * Zeitspannen werden mit Acitivitaeten belegt. Wird kein einzelenens
 * Zeitspanne definiert, so gilt die Standardbelegung.
 * Ein Zeitprofil besteht mindestens aus 2 Breakpoints
 * Die arrays immer gleich groß
 */


public class NeProfile
        implements NeIProfile, NeITimeSpanConsumer, NeIPersistence, Serializable {
    static final long serialVersionUID = -4237898864120030731L;
    /**
     * Ascending breakpoints, in seconds relative to rangeStart; a rebuild starts them at 0, and
     * the entry at index i closes the segment from bp[i-1] to bp[i].
     */
    private List breakPoints;
    /**
     * Activity of the segment ending at the breakpoint with the same index: 0 means inactive, and
     * a positive value means active; calcStartTime and calcEndTime also use that value as a weight
     * against scale.
     */
    private List activities;
    /**
     * Span id of the segment ending at the breakpoint with the same index; kept the same length as
     * the other two lists.
     */
    private List spanIds;
    String name;
    NeCalendar calendar;
    /**
     * Logical number of breakpoints; rebuildBreakpoints and setTimeSpan keep it equal to the size
     * of the three lists, and the loops bound their indexes by it.
     */
    int pointCount;
    /**
     * Span bounding the profile: its start is the origin of all relative times, and its version
     * takes part in the change check of ensureUpToDate.
     */
    NeTimeSpan validRange;
    boolean validRangeSet;
    /**
     * rangeStart is the valid range start, endRelative its end and rangeEnd the value of
     * getEndOf2036Relative; setTimeSpan clips to endRelative - rangeStart, while the counting
     * methods clip to rangeEnd.
     */
    int rangeStart, rangeEnd, endRelative;

    /**
     * Registered time spans; ensureUpToDate replays them in this order, so their order matters.
     */
    private List timeSpans;
    /**
     * Cursor into the breakpoint lists for iterateTimeSpans; a negative value makes advanceCursor
     * locate its position by binary search first.
     */
    private int iteratorIndex = -2;
    /**
     * Holder and reused span for iterateTimeSpans; every element the iterator yields is this same
     * object, overwritten on each step.
     */
    NeTmpTimeSpanHolder timeSpanHolder = new NeTmpTimeSpanHolder();
    NeITimeSpan tempSpan = null;

    private transient NeIEntity entity = null;

    /**
     * Used by timeSpan to turn a day number and a time of day into seconds.
     */
    int secondsPerDay;

    /**
     * Activity value that counts as weight one: a segment of d seconds with activity w stands for
     * d*scale/w units of length in calcStartTime and calcEndTime.
     */
    int scale;

    /**
     * Forces the next ensureUpToDate to rebuild even when the version sum has not moved.
     */
    boolean dirty;
    /**
     * Sum of the valid range and span versions seen at the last rebuild.
     */
    int cachedVersion;

    public NeProfile() {

        breakPoints = Collections.synchronizedList(new ArrayList());
        activities  = Collections.synchronizedList(new ArrayList());
        spanIds     = Collections.synchronizedList(new ArrayList());

        scale           = 1000;
        secondsPerDay   = 86400;

        timeSpans       = Collections.synchronizedList(new ArrayList());
        validRange      = null;
        validRangeSet   = false;
        rangeStart = 0;

        // Starting dirty makes the first ensureUpToDate build the breakpoints; validRange must be
        // set by then, because ensureUpToDate reads it.
        dirty = true;
        cachedVersion = 0;
    }

    /**
     * sets name of this profile.
     *
     * @param n java.lang.String
     * @return true if the name was valid and has been set
     */
    public boolean setName(String n) {
        // Only a name that no other profile of the calendar uses is taken; the linked entity, if
        // any, gets the same value, and listeners are told.
        if (validName(n)) {
            name = n;

            if (this.entity != null) {
                this.entity.setValue("name", n);
            }
            calendar.getCalendarEventSupport().fireProfileChanged(this);
            return true;
        }
        return false;
    }

    /**
     * gets name of this profile.
     *
     * @return java.lang.String
     */
    public String getName() {
        return name;
    }

    public void setCalendar(NeCalendar cal) {
        calendar = cal;
    }

    public NeICalendar getCalendar() {
        return calendar;
    }

    /**
     * checks that no other profile of the calendar uses the given name.
     *
     * @param n java.lang.String
     * @return boolean
     */
    public boolean validName(String n) {
        // Walks the calendar's profiles under its lock; the comparison is exact and
        // case-sensitive, and the profile's own name does not count as a clash.
        synchronized(calendar) {
            if(calendar==null) return false;
            Iterator it = calendar.getProfiles();
            while(it.hasNext()) {
                NeProfile p = (NeProfile)it.next();
                if (p != this) {
                    if (p.getName().compareTo(n) == 0) {
                        return false;
                    }
                }
            }
            return true;
        }
    }


    /**
     *  Reset all break points
     *
     */

    private void rebuildBreakpoints() {
      // Leaves exactly one segment, from 0 to rangeEnd - rangeStart, with the valid range's
      // activity and span id at both points; setTimeSpan splits it later. cachedVersion is zeroed
      // here, and ensureUpToDate stores the real sum after replay.
      synchronized(calendar)
		{
        pointCount = 2;
        rangeStart = validRange.getStartRelative();
        endRelative= validRange.getEndRelative();
        rangeEnd   = validRange.getEndOf2036Relative();
        breakPoints.clear();
        activities.clear();
        spanIds.clear();
        breakPoints.add(0,new Integer(0));
        activities.add(0,new Integer(validRange.getActivity()));
        spanIds.add(0,new Integer(validRange.getSpanID()));

        breakPoints.add(1,new Integer(rangeEnd - rangeStart));
        activities.add(1,new Integer(validRange.getActivity()));
        spanIds.add(1,new Integer(validRange.getSpanID()));
        dirty = true;
        cachedVersion = 0;
		}
    }

    /**
     * sets the activity and span id for the relative range [start, end],
     * merging with neighbouring ranges of equal activity and span id.
     */
    public void setTimeSpan(int start, int end, int activity, int spanID) {
      // Runs under the calendar lock, so other methods that take that lock never see the three
      // lists half shifted.
      synchronized(calendar)
		{
        boolean merge = true;
        int shift =0;
        int idx1,idx2;
        // Clips to the valid range: end to endRelative - rangeStart and start to 0; an empty or
        // reversed range leaves the profile unchanged.
        if (end > endRelative - rangeStart) end = endRelative - rangeStart;
        if (start < 0 ) start = 0;
        if (start >= end ) return;

        // find corresponding index to start relative time 
        
        idx1 = indexOfTime(start);
        // find corresponding index to end relative time
        idx2 = indexOfTime(end); 

        //check merge conditions

        if (merge) {
            // If the segment containing start already has this activity and span id, it is
            // absorbed: start moves back to that segment's opening breakpoint, and idx1 steps back
            // so that bp[idx1] is the new start.
            if ( (activity == getIntAt(activities,idx1)) &&
                 (spanID == getIntAt(spanIds,idx1)) &&
                 (idx1 >0)) {
                start = getIntAt(breakPoints,idx1-1);
                --idx1;
            }
            // Likewise, an equal segment containing end is absorbed up to its closing breakpoint,
            // and idx2 moves past it when a later point exists.
            if ( (activity == getIntAt(activities,idx2))&&
                 (spanID ==  getIntAt(spanIds,idx2))) {
                end = getIntAt(breakPoints,idx2);
                activity = getIntAt(activities,idx2);
                if (idx2+1<breakPoints.size()) ++idx2;
            }
            // When end lands exactly on a breakpoint, idx2 moves past it, so the old point at end
            // is not kept next to the new one.
            if (end == getIntAt(breakPoints, idx2) &&
                idx2 + 1 < breakPoints.size()) ++idx2;
        }

        // calculate insertion shift

        shift = - (idx2 - idx1 - 2);


        // shift = idx1 + 2 - idx2 is the change in point count: the new range needs start at idx1
        // and end at idx1+1, and the old points idx1+1 through idx2-1 go away. Example on [0,100]
        // with activity a everywhere: setTimeSpan(10,20,x,..) gives idx1=idx2=1 and shift 2, so
        // the lists become [0,10,20,100] with activities [a,a,x,a].
        if (shift > 0) { // index idx2 needs to be shifted up by shift
            // The lists grow at the end first, then entries are copied from the top down, so no
            // entry is overwritten before it has moved.
            for(int i = pointCount; i < pointCount+shift; ++i) {
                breakPoints.add(i,new Integer(0));
                activities.add(i,new Integer(0));
                spanIds.add(i,new Integer(0));
            }

            for(int i = pointCount -1; i >= idx2; --i) {
                breakPoints.set(i+shift,new Integer(getIntAt(breakPoints,i)));
                activities.set(i+shift,new Integer(getIntAt(activities,i)));
                spanIds.set(i+shift,new Integer(getIntAt(spanIds,i)));
            }
        }

        // A negative shift copies entries from idx2 onward down over the absorbed points in
        // ascending order, which reads each source before it is overwritten, then drops the
        // duplicate tail.
        if (shift < 0) {
            for(int i = idx2; i <=pointCount-1; ++i) {
                breakPoints.set(i+shift,new Integer(getIntAt(breakPoints,i)));
                activities.set(i+shift,new Integer(getIntAt(activities,i)));
                spanIds.set(i+shift,new Integer(getIntAt(spanIds,i)));
            }
            // Removing at the fixed index ii deletes the last -shift entries, because the later
            // entries slide down after each removal.
            int ii = pointCount+shift;
            for(int i = pointCount+shift; i <= pointCount-1; ++i) {
                breakPoints.remove(ii);
                activities.remove(ii);
                spanIds.remove(ii);
            }
        }
            // idx2+shift-1 equals idx1+1, so the new segment sits right after the start point; the
            // segment ending at start keeps its old activity.
            breakPoints.set(idx1,new Integer(start));
            breakPoints.set(idx2+shift-1,new Integer(end));
            activities.set(idx2+shift-1,new Integer(activity));
            spanIds.set(idx2+shift-1,new Integer(spanID));
            pointCount = pointCount + shift;
		}
    }

    /**
     * calculates acitive time between startTime and startTime + timeSpanLength
     * returns active time in seconds related to timeSpanlength in second
     */

    public int calcSpecifiedTime(NeTimeSpan span, int timeSpanLength) {
      // Sums activity times overlap divided by timeSpanLength over the segments with positive
      // activity between span start and end; each term is truncated by integer division. For one
      // segment with activity 1000 covering an 1800-second span and timeSpanLength 3600, the
      // result is 1000*1800/3600 = 500.
      int sum = 0;

      ensureUpToDate();

      int startTime = span.getStartRelative();
      int endTime   = span.getEndRelative();

      test();

      // End is clipped to rangeEnd; an empty span or a non-positive length gives 0, which also
      // keeps the divisions below from dividing by zero.
      if (endTime > rangeEnd) endTime = rangeEnd;
      if (startTime >= endTime ||
          timeSpanLength <= 0 )  return 0;

      int idx = indexOfTime(startTime);


      // A start that falls on a breakpoint belongs to the segment beginning there, which is the
      // next index.
      if (startTime == getIntAt(breakPoints, idx)) ++idx;

      // Whole span inside one segment: only that segment contributes.
      if (endTime <= getIntAt(breakPoints, idx)) {
        if (getIntAt(activities,idx) > 0)
            sum= getIntAt(activities,idx)*(endTime - startTime)/timeSpanLength;
        return sum;
      } else {
        if(getIntAt(activities,idx) > 0)
            sum = getIntAt(activities,idx)*(getIntAt(breakPoints,idx) - startTime)/timeSpanLength;
        ++idx;
        // Walks the later segments up to the one containing end, which contributes only up to end;
        // segments with activity 0 or below add nothing.
        for (int i = idx; i <= pointCount-1; ++i ) {
          if (endTime <= getIntAt(breakPoints,i)) {
              if (getIntAt(activities,i) > 0) {
                   sum = sum + (getIntAt(activities,i)*(endTime - getIntAt(breakPoints,i-1))/timeSpanLength);
                   break;
              } else break;
          }
          if(getIntAt(activities,i) > 0)
             sum = sum + (getIntAt(activities,i)*(getIntAt(breakPoints,i) - getIntAt(breakPoints,i-1))/timeSpanLength);
        }
      }
      return sum;
    }


    /**
     * calculates start time of the time-interval for the given span
     * and the given time-interval length
     */
    public void calcStartTime(NeITimeSpan span, long timeSpanLength, int activity) {
        // Length is in milliseconds; dividing by 1000 truncates to whole seconds, so 1999 ms
        // counts as 1 s.
        calcStartTime(span, (int)(timeSpanLength / 1000), activity);
    }

    public void calcStartTime(NeITimeSpan span, int timeSpanLength,
		int activity)
	{
      synchronized (calendar)
        {
		// A negative length becomes a forward search: start moves to the end, calcEndTime finds
		// the point that far ahead, and the bounds are swapped so the found point is the start and
		// the old end stays the end.
		if (timeSpanLength < 0 ) {
            span.setStart(span.getEnd());
            calcEndTime(span, -timeSpanLength, activity);
            long t = span.getEnd();
            span.setEnd(span.getStart());
            span.setStart(t);
            return;
        }
        }

        ensureUpToDate();
        synchronized(calendar)
  {


      // The result is one plain stretch, so daily repetition is cleared on the span.
      span.setDailyRepetition(false);

      int endTime = span.getEndRelative();
      timeSpanLength = Math.abs(timeSpanLength);
      if (timeSpanLength == 0) {
        span.setStartRelative(endTime);
        return;
      }

      // activity selects what is counted: -1 counts segments with activity 0, and 1 counts
      // segments with positive activity. Any other value matches no segment and leaves the start
      // at 0.
      int idx = indexOfTime(endTime);
      // Inactive segments weigh scale, so one of their seconds counts as one unit.
      int weight = scale;
      if (getIntAt(activities,idx) > 0) weight = getIntAt(activities,idx);
      // Fast path when the length fits inside the segment containing end; both sides are taken in
      // long, and with weight equal to scale the test reduces to endTime - length >= the opening
      // breakpoint.
      if ((1L*(endTime - timeSpanLength)*scale) >= (1L*getIntAt(breakPoints,idx-1)*weight)) {
        if (((getIntAt(activities,idx) == 0)&&(activity == -1))
           ||((getIntAt(activities,idx) > 0)&&(activity == 1))) {
          // scale/weight is integer division, so a weight of 400 gives factor 2 and a weight above
          // scale gives factor 0.
          span.setStartRelative( endTime - timeSpanLength*(scale/weight));
          return;
        }
      }
      else {
        if (((getIntAt(activities,idx) == 0)&&(activity == -1))
           ||((getIntAt(activities,idx) > 0)&&(activity == 1))) {
          // Otherwise a matching end segment is used up from its opening breakpoint to end before
          // the walk back.
          timeSpanLength -= ((endTime -getIntAt(breakPoints,idx-1))*(scale/weight));
        }
      }
      // Walks earlier segments toward index 1; each matching segment costs its duration times
      // scale/weight, and in the segment where the rest runs out, the start is measured back from
      // that segment's closing breakpoint.
      for ( int i = idx - 1; i >= 1; --i) {
        weight = scale;
        if (getIntAt(activities,i) > 0) weight = getIntAt(activities,i);
        if (((getIntAt(activities,i) == 0)&&(activity == -1))
               ||((getIntAt(activities,i) > 0)&&(activity == 1))) {
               int len =(int)((1L*(getIntAt(breakPoints,i) - getIntAt(breakPoints,i-1))*scale/weight));
              if (timeSpanLength > len) timeSpanLength -= len;
              else {
                 span.setStartRelative((int)(getIntAt(breakPoints,i) - 1L*(timeSpanLength)*weight/scale));
                 return;
              }
          }
      }
      // Length not covered within the profile: start falls back to relative time 0.
      span.setStartRelative(0);
  }

    }

    /**
     * calculates end time of the time-interval for the given span
     * and the given time-interval length
     */
    public void calcEndTime(NeITimeSpan span, long timeSpanLength, int activity) {
        // Same millisecond-to-second truncation as in calcStartTime.
        calcEndTime(span, (int)(timeSpanLength / 1000), activity);
    }

    public void calcEndTime(NeITimeSpan span, int timeSpanLength,
		int activity)
	{
      synchronized (calendar)
        {
	    // Mirror of calcStartTime: a negative length searches backward from the start and swaps
	    // the bounds so the found point becomes the end.
	    if (timeSpanLength < 0 ) {
            span.setEnd(span.getStart());
            calcStartTime(span, -timeSpanLength, activity);
            long t = span.getStart();
            span.setStart(span.getEnd());
            span.setEnd(t);
            return;
            }
        }
        ensureUpToDate();
        synchronized(calendar)
        {
      span.setDailyRepetition(false);
      int startTime = span.getStartRelative();
      // A start at or past rangeEnd puts the end at rangeEnd.
      if (startTime >= rangeEnd) {
        span.setEndRelative(rangeEnd);
        return;
      }
      timeSpanLength = Math.abs(timeSpanLength);
      if (timeSpanLength == 0) {
        span.setEndRelative(startTime);
        return;
      }

      // Example: breakpoints [0,3600,7200], segment 1 inactive, segment 2 at activity 1000, start
      // 1800, length 3600, activity 1. Segment 1 does not match, segment 2 has len 3600, the rest
      // of 3600 is not greater, so end = 3600 + 3600 = 7200.
      int idx = indexOfTime(startTime);
      int weight = scale;
      if (getIntAt(activities,idx) > 0) weight = getIntAt(activities,idx);
      // Fast path when the length fits before the closing breakpoint of the start segment, with
      // the products taken in long.
      if ((1L*(startTime + timeSpanLength)*scale) <= (1L*getIntAt(breakPoints,idx)*weight)) {
        if (((getIntAt(activities,idx) == 0)&&(activity == -1))
           ||((getIntAt(activities,idx) > 0)&&(activity == 1))) {
          span.setEndRelative( startTime + timeSpanLength*(scale/weight));
          return;
        }
      }
      else {
        if (((getIntAt(activities,idx) == 0)&&(activity == -1))
           ||((getIntAt(activities,idx) > 0)&&(activity == 1))) {
          // A matching start segment is used up from start to its closing breakpoint first, scaled
          // by scale/weight.
          timeSpanLength -= (1L*(getIntAt(breakPoints,idx) - startTime)*scale/weight);
        }
      }

      // Each later matching segment of duration d costs d*scale/weight; where the rest fits, the
      // end lies rest*weight/scale seconds after that segment's opening breakpoint.
      for ( int i = idx + 1; i <= pointCount-1; ++i) {
        weight = scale;
        if (getIntAt(activities,i) > 0) weight = getIntAt(activities,i);
        if (((getIntAt(activities,i) == 0)&&(activity == -1))
               ||((getIntAt(activities,i) > 0)&&(activity == 1))) {
              int len = (int)(1L*(getIntAt(breakPoints,i) - getIntAt(breakPoints,i-1))*scale/weight);
              if (timeSpanLength > len) timeSpanLength -= len;
              else {
                 span.setEndRelative((int)(getIntAt(breakPoints,i-1) + 1L*(timeSpanLength)*weight/scale));
                 return;
              }
          }
      }
      // Length not used up: the end goes to the last breakpoint if the last segment matches,
      // otherwise to the one before it.
      int len = getIntAt(breakPoints,pointCount-1);
      if (((getIntAt(activities,pointCount-1) == 0)&&(activity == -1))
           ||((getIntAt(activities,pointCount-1) > 0)&&(activity == 1))) {
          len = getIntAt(breakPoints,pointCount-1);
      }else len = getIntAt(breakPoints,pointCount-2);
      span.setEndRelative(len);
        }
   }

    /*
     *  returns index of activity at relative time "time"
     *  in the range of [startTime,endTime]
     */
    private int indexOfTime(long time) {
      // Binary search for the smallest index whose breakpoint is at least time, assuming ascending
      // breakpoints; a time past the last breakpoint gives the last index. With [0,10,20], time 10
      // gives 1 and time 15 gives 2.
      int lastIdx = pointCount-1,
          firstIdx = 0;

      do {
        int i = firstIdx + (lastIdx - firstIdx + 1)/2;
        if (time <= getIntAt(breakPoints,i)) {
          lastIdx = i;
        }
        else firstIdx = i;
      } while (lastIdx - firstIdx > 1);
      // The loop only narrows the search to two neighbours; this picks the lower one when it
      // already bounds time, as for time 0.
      if (time <= getIntAt(breakPoints,firstIdx)) return firstIdx;
        return lastIdx;
    }

    /**
     * Test
     */

    public String test() {
      // Builds a text dump of (breakpoint,activity,spanId) triples; for the two rebuilt points it
      // reads ((0,a,s) newline ,(end,a,s) newline ).
      String b = "(";
      b  += "(" + Integer.toString(getIntAt(breakPoints,0)) + ','
               + Integer.toString(getIntAt(activities,0)) + ','
               + Integer.toString(getIntAt(spanIds,0))+ ')';
      b += "\n";
      if (pointCount > 1) {
        for(int i = 1; i <= pointCount-1; ++i ) {
          b += "," + '(' + Integer.toString(getIntAt(breakPoints,i)) + ','
                        + Integer.toString(getIntAt(activities,i)) + ','
                        + Integer.toString(getIntAt(spanIds,i)) + ')';
        }
        b += "\n";
      }
      b += ')';
      return b;
    }

    /**
     * adds a timespan to this profile.
     *
     * @param span NeITimeSpan
     */
    public void addTimeSpan(NeITimeSpan span) {
        // The span's origin is set to the valid range start, so its relative times match the
        // breakpoints; marking dirty defers the rebuild to the next query.
        synchronized(calendar)
        {
            timeSpans.add(span);
            rangeStart = validRange.getStartRelative();
            ((NeTimeSpan)span).setOrigin(rangeStart);
            dirty=true;
        }
        // The app data record and the event run after the lock is released.
        recordSpanRelation(span);
        calendar.getCalendarEventSupport().fireProfileChanged(this);
    }

    /**
     * Mirrors the profile-span link as an entity in the calendar's app data, but only when
     * propagation is on, app data exists and the span has an ID.
     */
    void recordSpanRelation(NeITimeSpan span) {
        NeTimeSpan s = (NeTimeSpan) span;
        NeIAppData appData = calendar.getAppData();
        if (calendar.propagateToAppData && (appData != null)
                && (s.getID() != null)) {
            // Updates are forced on for this write, and the previous flag is put back at the end.
            boolean oldAss=calendar.suppressAppDataUpdates;
            calendar.suppressAppDataUpdates=false;
            NeIEntitySet es =
                appData.getEntitySet(calendar.getProfileTimeSpanRelationEntitySetName());
            if (es == null) {
                es =
                    appData.createEntitySet(calendar.getProfileTimeSpanRelationEntitySetName());
            }
            // Entity names are numbered by the current count, so a set holding 3 entities gets PT3
            // next.
            int i = es.getEntityCount();
            NeIEntity e = es.createEntity("PT" + i);
            // Attributes are declared on first use, so the set works whether or not it was just
            // created.
            if (es.getEntityAttributeClass("profile") == null)
                es.addEntityAttribute("profile", String.class,
                    "Profil");
            e.setValue("profile", getName());
            if (es.getEntityAttributeClass("timespan") == null)
                es.addEntityAttribute("timespan", String.class,
                    "Zeitspanne");
            e.setValue("timespan", s.getID());
            calendar.suppressAppDataUpdates=oldAss;
        }
    }

    /** removes a timeSpan from this profile.
      *
      * @param span NeITimeSpan
      */
    public void removeTimeSpan(NeITimeSpan span) {
    	synchronized(calendar)
        {
        // Matches by identity, not equals, and removes only the first occurrence; listeners are
        // notified even when the span was not registered.
        int index = -1;
        NeTimeSpan ts = null;

        for (int i = 0; i < timeSpans.size(); ++i) {
            if (span == timeSpans.get(i)) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            ts = (NeTimeSpan) timeSpans.remove(index);
            dirty=true;
        }
        }
        calendar.getCalendarEventSupport().fireProfileChanged(this);
    }
    /**
     * Aendern der Reihenfolge der Zeitspannen.
     *
     */
    public void changeTimeSpanIndex(int index0, int index1) {
        synchronized(calendar)
        {
        // Swaps only when both indexes lie between 1 and size-1, so the first span never moves;
        // dirty is set and listeners are told even when nothing was swapped.
        if( index0 > 0 && index1 > 0 &&
                index0 < timeSpans.size() &&
                index1 < timeSpans.size()) {
            NeTimeSpan ts1 = (NeTimeSpan) timeSpans.get(index0);
            NeTimeSpan ts2 = (NeTimeSpan) timeSpans.get(index1);
            timeSpans.set(index0, ts2);
            timeSpans.set(index1, ts1);
        }
        dirty=true;
        calendar.getCalendarEventSupport().fireProfileChanged(this);
        }
    }
    /**
     * returns timeSpan defining the valid resolution region.
     *
     * @return NeTimeSpan
     */

    public NeTimeSpan getValidRangeSpan() {
        return validRange;
    }

    /**
    *  Cursor operations
    */

    public boolean getPrevTimeSpan(NeITimeSpan span) {
        // Finds the segment containing the start, where a start on a breakpoint counts toward the
        // segment beginning there. It then steps back one and copies that segment's bounds,
        // activity and span id into the span; at the first segment it returns false and leaves the
        // span untouched.
        ensureUpToDate();

        synchronized(calendar)
		{
        int start= span.getStartRelative();

        int idx = indexOfTime(start);
        if (start == getIntAt(breakPoints, idx)) ++idx;
        --idx;
        if (idx > 0) {
            span.setStartRelative(getIntAt(breakPoints,idx-1));
            span.setEndRelative(getIntAt(breakPoints, idx));

            span.setActivity(getIntAt(activities,idx));
            span.setSpanID(getIntAt(spanIds,idx));
            return true;
        }
  }
        return false;
    }

    /**
     * Copies the segment containing the start; a negative start or a start on the last breakpoint
     * gives false, and a start beyond the last breakpoint gives the last segment.
     */
    public boolean getCurrentTimeSpan(NeITimeSpan span) {
        ensureUpToDate();
        synchronized(calendar)
		{
        int start= span.getStartRelative();

        int idx = indexOfTime(start);
        if (start == getIntAt(breakPoints, idx)) ++idx;
        if (idx > 0 && idx < breakPoints.size()) {
            span.setStartRelative(getIntAt(breakPoints,idx-1));
            span.setEndRelative(getIntAt(breakPoints, idx));

            span.setActivity(getIntAt(activities,idx));
            span.setSpanID(getIntAt(spanIds,idx));
            return true;
        }
  }
        return false;
    }

    /**
     * Same lookup as getCurrentTimeSpan, then one step forward; false when the start's segment is
     * the last one.
     */
    public boolean getNextTimeSpan(NeITimeSpan span) {
        ensureUpToDate();
        synchronized(calendar)
		{
        int start= span.getStartRelative();

        int idx = indexOfTime(start);

        if (start == getIntAt(breakPoints, idx)) ++idx;
        ++idx;
        if (idx < breakPoints.size()) {
            span.setStartRelative(getIntAt(breakPoints,idx-1));
            span.setEndRelative(getIntAt(breakPoints, idx));

            span.setActivity(getIntAt(activities,idx));
            span.setSpanID(getIntAt(spanIds,idx));
            return true;
        }
        }
        return false;
    }

    /**
     * Moves the shared cursor one segment forward and writes that segment into the span. While the
     * cursor is negative, it first locates the span's start by binary search; afterwards it relies
     * on the cursor alone, and once the cursor is past the end, every call returns false.
     */
    private boolean advanceCursor(NeITimeSpan span)
    {
      int start = span.getStartRelative();
      synchronized (calendar) {
      if (iteratorIndex < 0) 
	{
      	ensureUpToDate();
      	iteratorIndex = indexOfTime(start);
      }
      else if (iteratorIndex >= breakPoints.size())
      	return false;

      if (start == getIntAt(breakPoints, iteratorIndex))
	      ++iteratorIndex;
      ++iteratorIndex;

      if (iteratorIndex < breakPoints.size())
	{
	      span.setStartRelative(getIntAt(breakPoints,iteratorIndex-1));
	      span.setEndRelative(getIntAt(breakPoints, iteratorIndex));
	      span.setActivity(getIntAt(activities,iteratorIndex));
	      span.setSpanID(getIntAt(spanIds,iteratorIndex));
	      return true;
	}
      return false;
  }
    }

    /**
     * returns the number of break points of this profile.
     *
     * @return int
     */
    public int getNoOfTimeSpans() {
        // Counts breakpoints, which is one more than the number of segments.
        ensureUpToDate();
        return breakPoints.size();
    }

    /**
    * returns a sequential index for the time span, 1-based; 0 if none is found.
    */

    public int getIndexOfTimeSpan(NeITimeSpan span) {
        // 1-based index of the segment containing the start, where a start on a breakpoint counts
        // toward the next segment; a negative start gives 0.
        ensureUpToDate();
        synchronized(calendar)
		{
        int start= span.getStartRelative();
        int idx  = indexOfTime(start);
        if (start == getIntAt(breakPoints, idx)) ++idx;
        if (idx > 0 && idx <= breakPoints.size()) return idx;  // this index if 1-based
        }
        return 0;

    }

    /**
    * returns a TimeSpan for a given index position.
    */

    public boolean getTimeSpanAtIndex(NeTimeSpan span,int index) {
        // For an index from 1 to size-1, the bounds come from bp[index-1] and bp[index], while
        // activity and span id are read at index-1.
        ensureUpToDate();
        synchronized(calendar)
		{
        if (index > 0 && index < breakPoints.size()) {
            span.setStartRelative(getIntAt(breakPoints, index-1));
            span.setEndRelative(getIntAt(breakPoints, index));
            span.setActivity( getIntAt(activities,index-1));
            span.setSpanID(getIntAt(spanIds,index-1));
            return true;
        }
        }
        return false;
    }

    /**
     * On any runtime failure, such as an index of -1 when a caller reads idx-1 at index 0, it
     * prints the stack trace and returns the list's first entry instead.
     */
    private int getIntAt(List list,int idx)
    {
    	int i=0;
    	try
    	{
    		i = ((Integer) list.get(idx)).intValue();
    	} catch (RuntimeException e)
    	{
    		e.printStackTrace();
    		i = ((Integer) list.get(0)).intValue();
    	}
    	return i;
    }
    /**
     * adds a timespan stored by absolute date/Time
     */
    public void timeSpan( int startDate, int startTime,
                          int endDate, int endTime,
                          int activity, int id) {
        // Turns a day number plus seconds of day into seconds relative to the valid range start:
        // day 2 at 3600 with rangeStart 86400 gives 2*86400+3600-86400 = 90000.
        synchronized(calendar)
		{
        setTimeSpan(secondsPerDay*startDate+startTime - rangeStart,
                    secondsPerDay*endDate + endTime   - rangeStart, activity, id);
		}
    }


    /**
     * Resets the breakpoints to one segment over the new range right away.
     */
    void setValidRange(NeTimeSpan ts)
    {
        validRangeSet = true;
        validRange = ts;
        rebuildBreakpoints();
    }

    public long calcSpanTimeInMilli(NeITimeSpan span)
  {
        // The value is widened to long before multiplying, so the millisecond result does not
        // overflow int.
        return 1000L*(long)calcSpanTime(span);
    }


    /**
     * Counts active seconds between the span's start and end. A call with the same start as the
     * previous one reuses the previous result and only counts from the old end to the new end; a
     * new end before the old one gives a negative count, so shrinking works too. Example: [0,100]
     * gives 40, then [0,150] gives 40 plus the active seconds in [100,150].
     */
    public int calcSpanTime(NeITimeSpan span) {
      ensureUpToDate();
      synchronized(calendar)
        {
          span.setDailyRepetition(false);

          int startRelative = span.getStartRelative();
          int endRelative  = span.getEndRelative();

          int activity;
          
          // same start as the previous call: only count the part beyond the previous end
          if (lastStartRelative == startRelative){
          	  activity = lastSpanTime + countActiveTime(lastEndRelative, endRelative, 1000);
          }
          else {   	  
          	activity = countActiveTime(startRelative, endRelative, 1000);
          }
          
          // ensureUpToDate sets lastStartRelative to -1 whenever it rebuilds, so a later call with
          // a non-negative start recounts from scratch.
          lastStartRelative = startRelative;
          lastEndRelative = endRelative;
          lastSpanTime = activity;
          
          return activity;
        }
    }

    /**
     * Cache of the last calcSpanTime call: its start, its end and its result.
     */
    private int lastStartRelative = -1;
    private int lastEndRelative = -1;
    private int lastSpanTime = 0;

    /**
     * Bestimmt die Anzahl der aktiven (activity > 0) oder inaktiven (activity == 0)
     * Sekunden zwischen startTime und endTime. endTime wird auf das Gueltigkeitsende
     * begrenzt; liegt startTime hinter endTime, werden die Grenzen vertauscht und das
     * Ergebnis negativ zurueckgegeben.
     */
    private int countActiveTime(int startTime, int endTime, int activity)
    {
        boolean neg = false;

        if (endTime > rangeEnd) endTime = rangeEnd;

        // Reversed bounds are swapped and the sign is remembered; equal bounds give 0.
        if (startTime >= endTime) {
            if (startTime == endTime) return 0;

            int k = startTime;
            startTime = endTime;
            endTime = k;
            neg = true;
        }

        int sum = 0;
        // A negative activity matches no segment and gives 0. Example: breakpoints [0,10,20,30]
        // with activities [-,0,5,5], countActiveTime(5,25,1): segment 1 is inactive and adds
        // nothing, segment 2 adds 10, segment 3 adds 25-20=5, so the total is 15.
        int idx = indexOfTime(startTime);

        if (endTime <= getIntAt(breakPoints, idx)) {
            if (((getIntAt(activities, idx) > 0) && (activity > 0)) ||
                    ((getIntAt(activities, idx) == 0) && (activity == 0))) {
                sum = endTime - startTime;
            }

            return neg ? -sum: sum;
        } else {
            if (((getIntAt(activities, idx) > 0) && (activity > 0)) ||
                    ((getIntAt(activities, idx) == 0) && (activity == 0))) {
                sum = getIntAt(breakPoints, idx) - startTime;
            }

            ++idx;

            for (int i = idx; i <= pointCount - 1; ++i) {
                if (endTime <= getIntAt(breakPoints, i)) {
                    if (((getIntAt(activities, i) > 0) && (activity > 0)) ||
                            ((getIntAt(activities, i) == 0) && (activity == 0))) {
                        sum = (sum + endTime) -
                            getIntAt(breakPoints, i - 1);

                        break;
                    } else {
                        break;
                    }
                }

                if (((getIntAt(activities, i) > 0) && (activity > 0)) ||
                        ((getIntAt(activities, i) == 0) && (activity == 0))) {
                    sum = (sum + getIntAt(breakPoints, i)) -
                        getIntAt(breakPoints, i - 1);
                }
            }
        }
        return neg ? -sum: sum;
    }

    private void ensureUpToDate() {
            // The change check adds the versions of the valid range and every registered span and
            // compares the sum with the one stored at the last rebuild.
            int version = validRange.getVersion();

        for(int i= 0; i < timeSpans.size(); ++i)
        version += ((NeTimeSpan)(timeSpans.get(i))).getVersion();
            boolean interrupt = version != cachedVersion;
        // On change or dirty: clear the calcSpanTime cache, reset to one segment, replay each span
        // through generateDays in list order, and store the new sum. Listeners are told only when
        // the version sum moved, because the methods that set dirty after construction fire their
        // own event.
        if(dirty|| interrupt)
		{
            dirty = true;
            lastStartRelative = -1;
            rebuildBreakpoints();
            for (int i = 0; i < timeSpans.size(); ++i) {
                NeTimeSpan ts = (NeTimeSpan) timeSpans.get(i);
                ts.generateDays(validRange, this);
            }
            dirty = false;
			cachedVersion = version;
			if(interrupt)
                calendar.getCalendarEventSupport().fireProfileChanged(this);
        }
    }


    /**
     * Returns null when getCurrentTimeSpan finds no segment for startRelative. Otherwise hasNext
     * steps the shared cursor forward from that segment, so call it exactly once before each next.
     * next returns the shared tempSpan, and since the cursor lives in the profile, only one
     * iteration per profile can run at a time.
     */
    public Iterator iterateTimeSpans(long startRelative, long endRelative) {

            synchronized(calendar)
            {
                tempSpan  = timeSpanHolder.getTimeSpan(getCalendar());
                tempSpan.setStart(startRelative);
                iteratorIndex = -1;
                if(getCurrentTimeSpan(tempSpan)) {
                    return new Iterator() {

                        public boolean hasNext() {
                            boolean ret;
                            try {
                                // An index error during a step ends the iteration instead of
                                // propagating.
                                ret = advanceCursor(tempSpan);
                            } catch(IndexOutOfBoundsException e) {
                                ret = false;
                            }
                            return ret;
                        }

                        public Object next() {
                            return tempSpan;
                        }

                        public void remove() {
                        // nichts ...
                        }
                    };
                }
            }
		return null;
    }

    /**
     * returns an iterator over all timeSpans that are associated with
     * this profile, independent of any time range.
     */
    public Iterator getTimeSpans() {
    	// Returns the iterator of the live list, so adding or removing spans during iteration can
    	// make it fail.
    	return timeSpans.iterator();
    }

    void setEntity(NeIEntity e) {
        entity = e;
    }

    public NeIEntity getEntity() {
        return entity;
    }


    /** the IDs of the time spans that a profile read from a file refers to */
    private transient String[] timeSpanIds;

    /** writes the name and the IDs of the time spans */
    public Element toDOMElement(String tagName, Document doc) {
        // Writes the name as the element ID and the span IDs in list order, so the order survives
        // a save and a reload through setPropertiesFrom.
        NePElement ele = new NePElement("Profile", tagName, doc);
        ele.setClass("NeProfile");
        ele.setID(getName());
        String[] ids = new String[timeSpans.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((NeTimeSpan) timeSpans.get(i)).getID();
        }
        ele.addProperty("TimeSpanIds", ids);
        return ele.getElement();
    }

    public NeIPersistence fromDOMElement(Node node) {
        // Only the name and span IDs are read here; the spans are resolved later by
        // setPropertiesFrom, which looks them up through the receiving profile's calendar.
        NePFiller f = new NePFiller(node);
        name = f.getAttribute("ID");
        timeSpanIds = (String[]) f.getProperty("TimeSpanIds");
        return this;
    }

    /**
     * Takes the name and the time spans of a profile read from a file; the time spans are looked
     * up in this profile's calendar by their IDs.
     */
    public void setPropertiesFrom(NeProfile p) {
        // A new name goes through setName, which refuses a name used by another profile. Without
        // stored IDs the current spans stay; otherwise the list is replaced by the spans the
        // calendar resolves, unknown IDs are dropped, and each span gets the valid range start as
        // origin.
        if (p.getName() != null && !p.getName().equals(name)) setName(p.getName());
        if (p.timeSpanIds == null) return;
        synchronized (calendar) {
            timeSpans.clear();
            for (int i = 0; i < p.timeSpanIds.length; i++) {
                NeITimeSpan ts = calendar.findTimeSpan(p.timeSpanIds[i]);
                if (ts != null) {
                    timeSpans.add(ts);
                    ((NeTimeSpan) ts).setOrigin(validRange.getStartRelative());
                }
            }
            dirty = true;
        }
        calendar.getCalendarEventSupport().fireProfileChanged(this);
    }
}
