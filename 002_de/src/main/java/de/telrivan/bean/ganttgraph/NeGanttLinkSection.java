/*
 * Models one straight piece of a Gantt link that lies in a single sub-band and turns it into
 * drawing elements: a line along the band and, where the section ends at a port, an arrowhead.
 * Each end gets its coordinate either from a port on a node or from the sub-band of a neighbouring
 * front or back section, so sections chained through those neighbours form the whole route of the
 * link. The sub-band must be set before placement, direction or coordinates are asked for, since
 * those methods dereference it. Changes to neighbours, ports or minimum size mark the sub-band's
 * extent dirty so it is recalculated.
 */
package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NeOrderedMap;
import de.telrivan.common.drawingelement.NeDELine;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEObj;
import de.telrivan.common.drawingelement.NeDEPolygon;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

/**
 * NeGanttLinkSection repräsentiert ein eigenständiges Segment innerhalb einer
 * Kante
 */
public class NeGanttLinkSection
{
	// vor- und nachgelagerte Sections; eine einzelne Section wird ohne Map gehalten
	private NeOrderedMap frontSections = new NeOrderedMap();
	private NeGanttLinkSection frontSection = null;
	private NeOrderedMap backSections = new NeOrderedMap();
	private NeGanttLinkSection backSection = null;
	private Vector links = new Vector();
	private boolean frontDirty;
	private boolean backDirty;

	private NeGanttLinkSubBand subBand;
	private Object startPort;
	private Object endPort;

	/**
	 * Zeichnungsliste der Kante bzw. der Kantensection
	 */
	private NeDEList drawingList;

	private NeGanttLink link;

	private boolean selected = false;

	/**
	 * Constructs a link section for a given parent link object.
	 * @param link parent link object
	 */
	public NeGanttLinkSection(NeGanttLink link)
	{
		this.link = link;

	}

	/**
	 * Called by the sub-band when it adds or removes this section; removal passes null.
	 */
	void setSubBand (NeGanttLinkSubBand subBand)
	{
		this.subBand = subBand;
	}

	NeGanttLinkSubBand getSubBand ()
	{
		return subBand;
	}

	/**
	 * Returns the map's values, else the single stored neighbour, else the shared empty iterator,
	 * so callers never get null.
	 */
	Iterator iterateFrontSections ()
	{
		if (this.frontSections != null)
			return this.frontSections.values().iterator();
		else if (this.frontSection != null)
			return new SingleObjectIterator(this.frontSection);
		else
			return emptyIterator;
	}

	void addFrontSection (NeGanttLinkSection section)
	{
		if (this.frontSections == null)
			if (this.frontSection == null)
				this.frontSection = section;
			else
			{
				this.frontSections = new NeOrderedMap();
				this.frontSections.put(this.frontSection,this.frontSection);
				this.frontSection = null;
				this.frontSections.put(section,section);
			}
		else
			frontSections.put(section,section);
		// Neighbours change this section's end coordinates, which the sub-band's cached extent and
		// minimum start and end depend on, so that cache is invalidated.
		frontDirty = true;

		if (this.subBand != null)
		{
			this.subBand.setExtentDirty(true);
		}
	}

	Iterator iterateBackSections ()
	{
		if (this.backSections != null)
			return this.backSections.values().iterator();
		else if (this.backSection != null)
			return new SingleObjectIterator(this.backSection);
		else
			return emptyIterator;
	}

	void addBackSection (NeGanttLinkSection section)
	{
		if (this.backSections == null)
			if (this.backSection == null)
				this.backSection = section;
			else
			{
				this.backSections = new NeOrderedMap();
				this.backSections.put(this.backSection,this.backSection);
				this.backSection = null;
				this.backSections.put(section,section);
			}
		else
			backSections.put(section,section);
		backDirty = true;

		if (this.subBand != null)
		{
			this.subBand.setExtentDirty(true);
		}
	}

	// 1, 2: horizontales Band (absteigend, aufsteigend); 3, 4: vertikales Band (absteigend, aufsteigend)
	byte getPlacement()
	{
		// Requires a non-null sub-band. For example, an ascending section in a horizontal band
		// yields 2, and a descending one in a vertical band yields 3.
		if (isAscending())
		{
			if (this.subBand.isHorizontalBand())
				return 2;
			else
				return 4;
		}
		else
		{
			if (this.subBand.isHorizontalBand())
				return 1;
			else
				return 3;
		}
	}

	/**
	 * Compares node centres along the band axis, not connection points, and falls back to
	 * neighbour coordinates only for a missing port. Example: start box x=100 w=40 gives 120, end
	 * box x=300 w=60 gives 330, so the section is ascending.
	 */
	boolean isAscending ()
	{
		int start, end;
		// One rectangle is reused; the start value is read out before the second box overwrites
		// it.
		Rectangle bounds = new Rectangle();

		if (startPort != null)
		{
			((NeLinkPort)startPort).getNode().getBoundingBox(bounds);
			if (this.subBand.isHorizontalBand())
				start = bounds.x + bounds.width / 2;
			else
				start = bounds.y + bounds.height / 2;
		}
		else
			start = getStartCoordinate();
		if (endPort != null)
		{
			((NeLinkPort)endPort).getNode().getBoundingBox(bounds);
			if (this.subBand.isHorizontalBand())
				end = bounds.x + bounds.width / 2;
			else
				end = bounds.y + bounds.height / 2;
		}
		else
			end = getEndCoordinate();

		return start < end;
	}

	void addLink (NeGanttLink link)
	{
		this.links.add(link);
	}

	public NeDEObj updateDrawingElements (NeGanttGraphUpdateInfo upInfo,
								   NeDEList drawnElements,boolean positionsChanged,int linePos)
	{
		Color lineColor;
		int extreme;
		NeDELine line;

		upInfo.lastStartDate++;

		// A first call always builds, whatever the caller passed.
		if (this.drawingList == null)
		{
			this.drawingList = new NeDEList();
			positionsChanged = true;
		}
		if (positionsChanged)
		{
			line = new NeDELine();
			lineColor = getLineColor(this.selected);
			// Clearing first keeps arrowhead elements from an earlier pass from piling up, because
			// drawArrowHead adds straight into this list.
			drawingList.clear();
			try
			{
				// These calls can throw when no neighbour exists or the neighbour's band has the
				// same position; the catch below then leaves the list empty.
				int start = getStartCoordinate();
				int end = extreme = getEndCoordinate( );

				if (getPlacement() == 1
					|| getPlacement() == 2)
				{
					// Only a section ending at a port gets a head; one that hands over to a back
					// section does not.
					if (this.getArrowType()	!= ARROWTYPE_NONE
						&& this.endPort != null)
					{
						// Pfeilspitze am Ende der Section, Richtung aus start und end
						drawArrowHead(extreme,linePos,
								start <= end ? 2 : 1);
						// bei nicht gefüllten Dreiecken kürze Linie um die Pfeillänge
						if (getArrowType() == ARROWTYPE_TRIANGLE)
						{
							// Moves the line's end back to the triangle's base. Example: end 500,
							// arrow size 10, placement 2 gives 490; placement 1 gives 510.
							if (getPlacement() == 1)
								extreme += getArrowSize();
							else
								extreme -= getArrowSize();
						}
					}

					line.setStartEnd(start,linePos,extreme,linePos);
				}
				else
				{
					if (this.getArrowType() != ARROWTYPE_NONE
						&& this.endPort != null)
					{
						// Pfeilspitze am Ende der Section, Richtung aus start und end
						drawArrowHead(linePos,extreme,
								start <= end ? 4 : 3);
						// bei nicht gefüllten Dreiecken kürze Linie um die Pfeillänge
						if (getArrowType() == ARROWTYPE_TRIANGLE)
						{
							if (getPlacement() == 3)
								extreme += getArrowSize();
							else
								extreme -= getArrowSize();
						}
					}
					// Vertical bands swap the axes: x is the band line, y runs from start to the
					// possibly shortened end.
					line.setStartEnd(linePos,start,linePos,extreme);
				}

				drawingList.addObject(line);
				// Arrow elements were added before the line, so the box covers head and shaft
				// together.
				drawingList.updateBoundingBox();
				line.setColor(lineColor);
				line.setStyle(this.lineStyle);
				line.setWidth(this.lineWidth);
				line.setRefObject(this.link);
			}
			catch (Exception e)
			{
				// Any failure discards partly built elements, so callers get an empty list instead
				// of a half-drawn link.
				drawingList.clear();
			}
		}

		// Mark points are refreshed only from a section that starts at a port.
		if (positionsChanged && startPort != null)
		{ 	// update mark positions of the link
			link.updateMarkPoints();
		}


		// The same list instance is returned on every call; the sub-band adds it to its own list.
		return this.drawingList;
	}


	/**
	 * baue arrowhead aus linien bzw. polygon.
	 * arrowPos: 1 Schenkel bei größerem x, 2 bei kleinerem x,
	 * 3 bei größerem y, sonst bei kleinerem y
	 * @param arrowX  x-koord der spitze des pfeils
	 * @param arrowY  y-koord der spitze des pfeils
	 * @param arrowPos position des Pfeils relativ spitze
	 */
	private void drawArrowHead (int arrowX,int arrowY,int arrowPos)
	{
		int sideX1,sideY1,sideX2,sideY2;

		// sideX1,sideY1 und sideX2,sideY2 sind die Endpunkte der beiden Schenkel
		int halfArrowSize = getArrowSize () / 2;
		// Example for case 2 with tip (500,40) and size 10: half is 5, legs end at (490,35) and
		// (490,45), so the head points towards larger x. An odd size such as 9 gives a half of 4.
		switch (arrowPos) {
		case 1:
			sideX1 = arrowX + getArrowSize();
			sideY1 = arrowY - halfArrowSize;
			sideX2 = arrowX + getArrowSize();
			sideY2 = arrowY + halfArrowSize;
			break;

		case 2:
			sideX1 = arrowX - getArrowSize();
			sideY1 = arrowY - halfArrowSize;
			sideX2 = arrowX - getArrowSize();
			sideY2 = arrowY + halfArrowSize;
			break;

		case 3:
			sideX1 = arrowX + halfArrowSize;
			sideY1 = arrowY + getArrowSize();
			sideX2 = arrowX - halfArrowSize;
			sideY2 = arrowY + getArrowSize();
			break;

		default:
			sideX1 = arrowX + halfArrowSize;
			sideY1 = arrowY - getArrowSize();
			sideX2 = arrowX - halfArrowSize;
			sideY2 = arrowY - getArrowSize();
			break;
		}
		// Both triangle types go to the polygon path; the none type never arrives because every
		// caller checks it first.
		if (getArrowType() == NeGanttLinkSection.ARROWTYPE_ANGLE)
			drawArrowLines (arrowX,arrowY,sideX1,sideY1,sideX2,sideY2);
		else
			drawArrowPolygon (arrowX,arrowY,sideX1,sideY1,sideX2,sideY2);

	}

	private void drawArrowLines (int arrowX,int arrowY,int sideX1,int sideY1,int sideX2,int sideY2)
	{
		NeDELine line;

		line = new NeDELine();
		// Each leg runs from its outer end to the tip and takes the shaft's colour, style and
		// width.
		line.setStartEnd(sideX1,sideY1,arrowX,arrowY);
		line.setColor(getLineColor(this.selected));
		line.setStyle(this.lineStyle);
		line.setWidth(this.lineWidth);
		line.setRefObject(this.link);
		drawingList.addObject(line);

		line = new NeDELine();
		line.setStartEnd(sideX2,sideY2,arrowX,arrowY);
		line.setColor(getLineColor(this.selected));
		line.setStyle(this.lineStyle);
		line.setWidth(this.lineWidth);
		line.setRefObject(this.link);
		drawingList.addObject(line);
	}

	private void drawArrowPolygon (int arrowX,int arrowY,int sideX1,int sideY1,int sideX2,int sideY2)
	{
		NeDEPolygon polygon;

		polygon = new NeDEPolygon();
		// Four points close the triangle by repeating the tip.
		polygon.setPoints(new int [] {arrowX,sideX1,sideX2,arrowX},new int [] {arrowY,sideY1,sideY2,arrowY},4);
		// An outline triangle gets a null area style so the shaft behind its base is not covered.
		if (this.getArrowType() == ARROWTYPE_FILLED_TRIANGLE)
		{
			polygon.setAreaStyle(getFillColor(this.selected));
		}
		else
			polygon.setAreaStyle(null);
		polygon.setBorderColor(getLineColor(this.selected));
		polygon.setRefObject(this.link);
		drawingList.addObject(polygon);
	}

	NeDEObj getDrawing ()
	{
		return this.drawingList;
	}



	void setStartPort (Object port)
	{
		this.startPort = port;
		if (subBand != null)
		{
			subBand.setExtentDirty(true);
		}
	}

	Object getStartPort ()
	{
		return this.startPort;
	}

	void setEndPort (Object port)
	{
		this.endPort = port;
		if (subBand != null)
		{
			subBand.setExtentDirty(true);
		}
	}

	Object getEndPort ()
	{
		return this.endPort;
	}

	/**
	 * Null until the section is first drawn; the sub-band passes this box to a repaint when it
	 * removes the section.
	 */
	Rectangle getBoundingBox2 ()
	{
		return (this.drawingList != null ? this.drawingList.getBoundingBox() : null);
	}

	/**
	 * liefere x oder y-koord des anfangs der Kante.
	 */
	int getStartCoordinate()
	{
		NeGanttLinkSubBand startSubBand;
		int coord;
		if (this.startPort != null)
		{
			// The ascending flag is inverted here and passed unchanged for the end port, so the
			// two ends pick opposite sides.
			coord = ((NeLinkPort)this.startPort).getConnectionPointY(this.subBand.getOffset(),!this.isAscending());
		}
		else
		{
			// Without a port at least one front section is required: the hasNext result is
			// ignored, and next on the empty iterator throws.
			Iterator	iter = this.iterateFrontSections();
			iter.hasNext();
			NeGanttLinkSection frontSection = (NeGanttLinkSection)iter.next();
			startSubBand = frontSection.getSubBand();
			coord = startSubBand.getCoordinate();
			// A neighbour whose band has the same position code, for example both vertical, is
			// rejected.
			if (startSubBand.getPosition () == this.subBand.getPosition())
				throw new IllegalStateException("falsches Subband");
		}
		return coord;
	}

	/**
	 * liefere x oder y-koord des endes der Kante.
	 */
	int getEndCoordinate()
	{
		int coord;
		if (this.endPort != null)
		{
			coord = ((NeLinkPort)this.endPort).getConnectionPointY(this.subBand.getOffset(),this.isAscending());
		}
		else
		{
			Iterator	iter = this.iterateBackSections();
			iter.hasNext();
			NeGanttLinkSection backSection = (NeGanttLinkSection)iter.next();
			// Uses the back section's sub-band coordinate; unlike the start side, no position
			// check is made here.
			coord = backSection.getBandPosition();
		}
		return coord;
	}

	int getBandPosition ( )
	{
		return this.getSubBand().getCoordinate();
	}

	/**
	 * Lower bound for the width this section claims; the sub-band's extent is the largest
	 * effective size of its sections.
	 */
	private int minSize = 150;

	int getEffectiveSize()
	{
		// Example: arrow size 10 gives 150, arrow size 200 gives 200.
		return (getArrowSize() < minSize ? minSize : getArrowSize());
	}

	void setMinSize (int minSize)
	{
		this.minSize = minSize;
		if (subBand != null)
		{
			subBand.setExtentDirty(true);
		}
	}

	void expandBounds (Rectangle bounds,int linePos,int markExtension)
	{
		int pos;

		// Only sections touching a node widen the bounds; inner sections leave them unchanged.
		if (this.endPort != null || this.startPort != null)
		{
			if (this.subBand.getPosition () == NeGanttLinkSubBand.SUB_BAND_POS_VERTICAL)
			{
				// Example: coordinate 1000, effective size 150, mark extension 5 gives 920, and
				// the upper side gives 1080; the bounds grow only if these lie outside.
				pos = this.subBand.getCoordinate() - getEffectiveSize() / 2 - markExtension;
				if (pos < bounds.x)
					bounds.add(pos,bounds.y);
				pos = this.subBand.getCoordinate() + getEffectiveSize() / 2 + markExtension;
				if (pos > bounds.x + bounds.width)
					bounds.add(pos,bounds.y);
				return;
			}

			pos = this.subBand.getCoordinate() - getEffectiveSize() / 2 - markExtension;
			if (pos < bounds.y)
				bounds.add(bounds.x,pos);
			pos = this.subBand.getCoordinate() + getEffectiveSize() / 2 + markExtension;
			if (pos > bounds.y + bounds.height)
				bounds.add(bounds.x,pos);
		}
	}

	/**
	 * Recolours existing elements in place instead of rebuilding, so no positions are recomputed.
	 */
	void setSelected (boolean selected)
	{
		this.selected = selected;
		if (this.drawingList != null)
		{
			Iterator iter = this.drawingList.iterator();
			Object ele;
			while (iter.hasNext())
			{
				ele = iter.next();
				// Polygons are arrowheads; every other element this class adds is a line, which
				// the cast below relies on.
				if (ele instanceof NeDEPolygon)
				{
					((NeDEPolygon)ele).setBorderColor(selected ? Color.red : Color.black);
					if (this.getArrowType() == ARROWTYPE_FILLED_TRIANGLE)
					{
						((NeDEPolygon)ele).setAreaStyle(getFillColor(selected));
					}
					continue;
				}
				((NeDELine)ele).setColor(getLineColor(selected));
			}
		}
	}

	/**
	 * Arrow type and size come from the parent link, so the link passed to the constructor must
	 * not be null.
	 */
	public int getArrowType()
	{
		return this.link.getArrowType();
	}

	private int getArrowSize()
	{
		return this.link.getArrowSize();
	}


	private java.awt.Color getFillColor(boolean highlight)
	{
		return (highlight ? Color.red : Color.black);
	}

	private java.awt.Color getLineColor(boolean highlight)
	{
		return (highlight ? Color.red : Color.black);
	}


		/**
		 * arrow type: none.
		 */
	public static final int ARROWTYPE_NONE = 0;

		/**
		 * arrow type: this kind of arrow looks like this: >
		 */
	public static final int ARROWTYPE_ANGLE = 1;

		/**
		 * arrow type: triangle (not filled).
		 */
	public static final int ARROWTYPE_TRIANGLE = 2;

		/**
		 * arrow type: triangle (filled).
		 */
	public static final int ARROWTYPE_FILLED_TRIANGLE = 3;

	    /**
	     * Shared by every section that has no neighbours on a side.
	     */
	    static Iterator emptyIterator = java.util.Collections.emptyIterator();

	private int	lineStyle;

	private int	lineWidth;

}
