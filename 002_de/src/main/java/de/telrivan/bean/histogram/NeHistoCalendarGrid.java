/*
 * Fills a drawing list with rectangles for the time spans of a calendar profile between the
 * graph's start and end dates, each as tall as the graph's extent. Nothing is drawn until both a
 * profile and a time axis on the graph exist. setProfile copies the profile's calendar into the
 * inherited calendar field, and the color setters write the inherited grid colors that draw reads.
 */
package de.telrivan.bean.histogram;

import de.telrivan.common.beanbase.NeCalendarGrid;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.beanbase.NeVertLineGrids;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDERect;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeITimeSpan;
import de.telrivan.common.intface.NeIVertLineGrids;

import java.awt.Color;
import java.util.Iterator;

/**
 * Shades the time spans of a calendar profile over the whole height of the histogram: inactive
 * spans in the calendar grid color, spans with a span ID in the alternate color.
 */
public class NeHistoCalendarGrid extends NeCalendarGrid {

	private NeXYGraph graph;
	private NeIProfile profile;

	public NeHistoCalendarGrid(NeXYGraph graph) {
		this.graph = graph;
	}

	public void setProfile(NeIProfile profile) {
		this.profile = profile;
		// A null profile leaves the previous calendar in place.
		if (profile != null) calendar = profile.getCalendar();
	}

	public NeIProfile getProfile() {
		return profile;
	}

	public void setCalendarGridColor(Color c) {
		gridColor = c;
	}

	public Color getCalendarGridColor() {
		return gridColor;
	}

	public void setAlternateCalendarGridColor(Color c) {
		lightGridColor = c;
	}

	public Color getAlternateCalendarGridColor() {
		return lightGridColor;
	}

	public void setVertLineGrids(NeIVertLineGrids grids) {
		// Only NeVertLineGrids instances fit; any other implementation fails the cast.
		vertLineGrids = (NeVertLineGrids) grids;
	}

	public NeIVertLineGrids getVertLineGrids() {
		return vertLineGrids;
	}

	public void draw(NeDEList list) {
		if (profile == null || graph.getTimeAxis() == null) return;
		long startDate = graph.getStartDate();
		long endDate = graph.getEndDate();
		Iterator iter = profile.iterateTimeSpans(startDate, endDate);
		if (iter == null) return;
		int height = graph.getExtentWD();
		// The first rectangle starts at the graph start rather than the span's own start, and each
		// later one starts where the previous one ended, so the shading has no gaps.
		long spanStart = startDate;
		NeITimeSpan span = (NeITimeSpan) iter.next();
		while (spanStart < endDate) {
			// Spans are clipped to the end date; e.g. dates 0..100 with spans [0,40) and [40,120)
			// give rectangles 0–40 and 40–100.
			long spanEnd = Math.min(span.getEnd(), endDate);
			Color c = null;
			// A span ID with an alternate color set wins over inactivity, and active spans without
			// an ID get no rectangle.
			if (span.getSpanID() != 0 && lightGridColor != null) {
				c = lightGridColor;
			} else if (span.getActivity() == 0) {
				c = gridColor;
			}
			c = c == null ? null : NeGraphicalComponent.getActualColor(c, span);
			if (c != null) {
				int x1 = (int) graph.getTimeAxis().DateToWD(startDate, spanStart);
				int x2 = (int) graph.getTimeAxis().DateToWD(startDate, spanEnd);
				NeDERect rect = new NeDERect();
				rect.setPosition(x1, 0);
				// The extra pixel makes the rectangle reach x2 inclusive, since the next one
				// starts at that same x.
				rect.setExtension(x2 - x1 + 1, height);
				rect.setAreaStyle(c);
				list.addObject(rect);
			}
			if (!iter.hasNext()) break;
			span = (NeITimeSpan) iter.next();
			spanStart = spanEnd;
		}
	}
}
