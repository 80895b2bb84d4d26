package de.telrivan.bean.ganttgraph;

import de.telrivan.common.drawingelement.NeDELinkMark;
import de.telrivan.common.drawingelement.NeDEMark;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIGraphicalObject;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A link is drawn as a chain of sections. Its bounding box is cached, and Integer.MIN_VALUE in
 * cachedY marks the cache as not yet computed.
 */
public class NeGanttLink implements NeIGraphicalObject {
	public static final int REGION_NONE = 0;
	public static final int REGION_SOURCE_MARK = 1;
	public static final int REGION_TARGET_MARK = 2;

	private NeGanttGraph ganttGraph;
	private NeIEntity entity;
	private Vector sections = new Vector();

	// Cached bounding box
	private int cachedX;
	private int cachedY;
	private int cachedWidth;
	private int cachedHeight;

	private boolean marked;
	private boolean dirty;
	private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	private NeDELinkMark mark;

	/**
	 * Creates a new link for the given graph.
	 * @param ganttGraph
	 */
	NeGanttLink(NeGanttGraph ganttGraph) {
		this.ganttGraph = ganttGraph;

		resetBoundingBox();
	}

	public NeGanttGraph getGanttGraph() {
		return ganttGraph;
	}

	List getSections() {
		return sections;
	}

	public NeIEntity getEntity() {
		return entity;
	}

	public void setEntity(NeIEntity entity) {
		this.entity = entity;
	}

	/**
	 * Calculates the bounding box around all sections of the link.
	 * The result is cached until the link is set dirty.
	 */
	public synchronized Rectangle getBoundingBox(Rectangle bb) {
		boolean first = true;

		if (bb == null) bb = new Rectangle();

		// Only cachedY is tested as the marker. resetBoundingBox sets all four fields together, so
		// one check is enough.
		if (cachedY != Integer.MIN_VALUE) {
			bb.x = cachedX;
			bb.y = cachedY;
			bb.width = cachedWidth;
			bb.height = cachedHeight;
			return bb;
		}

		for (int i = 0, n = sections.size(); i < n; i++) {
			Rectangle bbi = ((NeGanttLinkSection) sections.get(i)).getBoundingBox2();

			// Sections without a rectangle add nothing to the box.
			if (bbi == null) continue;

			// The first rectangle replaces bb instead of being added to it. Otherwise
			// Rectangle.add would also take in the caller's rectangle, for example a new
			// Rectangle() at 0,0.
			if (first) {
				first = false;
				bb.setBounds(bbi);
			}
			else
				bb.add(bbi);
		}

		cachedX = bb.x;
		cachedY = bb.y;
		cachedWidth = bb.width;
		cachedHeight = bb.height;
		return bb;
	}

	/**
	 * Calculates the bounding box around the visual parts of the link that
	 * may be seen when the link is marked.
	 */
	public synchronized Rectangle getUpdateBoundingBox(Rectangle bb) {
		if (bb == null) bb = new Rectangle();
		// The base box comes first. When the link is marked, each section may then enlarge it by
		// the mark size.
		bb = getBoundingBox(bb);
		if (isMarked()) {
			int markSize = getGanttGraph().getMarkExtent(getGanttGraph().getLinkMarkStyle());
			for (Iterator i = sections.iterator(); i.hasNext();)
				((NeGanttLinkSection) i.next()).expandBounds(bb, getGanttGraph().getLinkMarkStyle(), markSize);
		}
		return bb;
	}

	/**
	 * Sets (forces) the 'dirty' flag of the link.
	 * @param dirtyFlag
	 */
	public void setDirty(boolean dirtyFlag) {
		// Only true clears the cached box; setDirty(false) keeps it.
		if (dirtyFlag) resetBoundingBox();
		dirty = dirtyFlag;
	}

	private void resetBoundingBox() {
		cachedY = cachedX = cachedHeight = cachedWidth = Integer.MIN_VALUE;
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Indicates if the link is currently marked.
	 */
	public boolean isMarked() {
		return marked;
	}

	/**
	 * Sets the current marked state of the link.
	 */
	public void setMarked(boolean flag) {
		if (flag != marked) {
			// The pre-event can veto the change. On false nothing changes and no further events
			// fire.
			if (!ganttGraph.getLinkChangeSupport().fireOnObjectSelectionModify(getEntity(), flag)) return;
			boolean oldFlag = marked;
			marked = flag;
			// flag differs from marked here, so old and new values always differ and the event is
			// delivered.
			propertyChangeSupport.firePropertyChange("marked", new Boolean(oldFlag), new Boolean(flag));
			dirty = true;
			getGanttGraph().setRefreshPending(true);
			getGanttGraph().invalidateObject(this);
			// The post-event fires only after the state, the dirty flag and the graph calls have
			// been updated.
			ganttGraph.getLinkChangeSupport().fireObjectSelectionModified(getEntity(), flag);
			Rectangle bb = new Rectangle();
			bb = getBoundingBox(bb);
			getGanttGraph().repaintWD(bb);
		}
	}

	public int getMarkStyle() {
		int style = getGanttGraph().getLinkMarkStyle();
		// A link mark style of 0 falls back to the graph's default mark style.
		if (style == 0) style = getGanttGraph().getDefaultMarkStyle();
		return style;
	}

	/*
	 * Returns the style used for drawing the mark line of the link.
	 * This method may return null.
	 */
	public Color getMarkLineStyle() {
		return null;
	}

	/*
	 * Returns the style for the marking of the link area.
	 * This method may return null.
	 */
	public Color getMarkAreaStyle() {
		return null;
	}

	public NeDEMark getMark() {
		return mark;
	}

	public int getArrowSize() {
		return ganttGraph.getLinkArrowSize();
	}

	public int getArrowType() {
		return ganttGraph.getLinkArrowType();
	}

	/**
	 * Called if the link should remove itself from its bands.
	 */
	public synchronized void removeFromBands() {
		// Each section leaves its sub band, and an emptied sub band is passed to
		// ganttGraph.getRows().removeLinkSubBand. Each port that is set, start and end, is removed
		// from its node.
		for (Iterator i = sections.iterator(); i.hasNext();) {
			NeGanttLinkSection section = (NeGanttLinkSection) i.next();
			NeGanttLinkSubBand b = section.getSubBand();
			if (b == null) continue;
			b.removeSection(section);
			if (!b.iterateSections().hasNext()) ganttGraph.getRows().removeLinkSubBand(b);
			if (section.getStartPort() != null) {
				((NeLinkPort)section.getStartPort()).getNode().removePort((NeLinkPort)section.getStartPort());
			}
			if (section.getEndPort() != null) {
				((NeLinkPort)section.getEndPort()).getNode().removePort((NeLinkPort)section.getEndPort());
			}
		}
		// Clearing happens only after the loop, so an exception inside the loop leaves the
		// sections in the list.
		sections.clear();
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public NeDEMark createMark(int style, int extendWidth, Color lineStyle, Color areaStyle) {
		// lineStyle and areaStyle are not used here.
		mark = new NeDELinkMark(this, style);
		mark.setExtent(extendWidth);
		mark.setRefObject(this);
		updateMarkPoints();
		return mark;
	}

	synchronized void updateMarkPoints() {
		// This does nothing unless the link is marked, a mark exists and there is at least one
		// section.
		if (marked && mark != null) {
			if (sections.size() > 0) {
				// The first point sits on the first section's edge given by its placement code. The last
				// point uses the opposite edge and mirrored direction, so 2/1 swap and 3/4 swap.
				// For example, with code 2 the first point is at minX and the last point at maxX.
				NeGanttLinkSection section = (NeGanttLinkSection) sections.firstElement();
				Rectangle secRect = section.getBoundingBox2();
				// Points are cleared before both are added, so the mark holds at most the first
				// and the last point.
				mark.clearAllPoints();
				if (secRect != null) {
					switch (section.getPlacement()) {
						case 2:
							mark.setDirectionOfFirstPoint(NeDELinkMark.RIGHT);
							mark.addPoint(new Point((int) secRect.getMinX(), (int) secRect.getCenterY()));
							break;
						case 1:
							mark.setDirectionOfFirstPoint(NeDELinkMark.LEFT);
							mark.addPoint(new Point((int) secRect.getMaxX(), (int) secRect.getCenterY()));
							break;
						case 3:
							mark.setDirectionOfFirstPoint(NeDELinkMark.UP);
							mark.addPoint(new Point((int) secRect.getCenterX(), (int) secRect.getMaxY()));
							break;
						case 4:
							mark.setDirectionOfFirstPoint(NeDELinkMark.DOWN);
							mark.addPoint(new Point((int) secRect.getCenterX(), (int) secRect.getMinY()));
							break;
					}
				}
				section = (NeGanttLinkSection) sections.lastElement();
				secRect = section.getBoundingBox2();
				if (secRect != null) {
					switch (section.getPlacement()) {
						case 2:
							mark.setDirectionOfLastPoint(NeDELinkMark.LEFT);
							mark.addPoint(new Point((int) secRect.getMaxX(), (int) secRect.getCenterY()));
							break;
						case 1:
							mark.setDirectionOfLastPoint(NeDELinkMark.RIGHT);
							mark.addPoint(new Point((int) secRect.getMinX(), (int) secRect.getCenterY()));
							break;
						case 3:
							mark.setDirectionOfLastPoint(NeDELinkMark.DOWN);
							mark.addPoint(new Point((int) secRect.getCenterX(), (int) secRect.getMinY()));
							break;
						case 4:
							mark.setDirectionOfLastPoint(NeDELinkMark.UP);
							mark.addPoint(new Point((int) secRect.getCenterX(), (int) secRect.getMaxY()));
							break;
					}
				}
				// Every section is flagged as selected. Only sections that have a rectangle are
				// passed to ganttGraph.repaintWD.
				for (Iterator i = sections.iterator(); i.hasNext();) {
					section = (NeGanttLinkSection) i.next();
					section.setSelected(true);
					secRect = section.getBoundingBox2();
					if (secRect != null) ganttGraph.repaintWD(secRect);
				}
			}
		}
	}

	public synchronized void deleteMark() {
		mark = null;
		for (Iterator i = sections.iterator(); i.hasNext();) {
			NeGanttLinkSection section = (NeGanttLinkSection) i.next();
			section.setSelected(false);
			Rectangle bb = section.getBoundingBox2();
			ganttGraph.repaintWD(bb);
		}
	}

	public void modifyMark(Rectangle bounds) {
	}

	/**
	 * The source pick rectangle is tested first, so a point inside both rectangles reports
	 * REGION_SOURCE_MARK.
	 */
	public int identifyHotRegion(int x, int y) {
		if (mark != null) {
			if (mark.getFirstPickMarkRectangle().contains(x, y))
				return REGION_SOURCE_MARK;
			if (mark.getLastPickMarkRectangle().contains(x, y))
				return REGION_TARGET_MARK;
		}
		return REGION_NONE;
	}

	/**
	 * Adds the given section to the list of sections of a link.
	 * @param section
	 */
	public synchronized void addSection(NeGanttLinkSection section) {
		getSections().add(section);
	}
}
