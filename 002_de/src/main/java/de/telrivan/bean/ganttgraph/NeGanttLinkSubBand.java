package de.telrivan.bean.ganttgraph;

import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEObj;
import de.telrivan.common.event.NeRowPositionableListener;
import de.telrivan.common.event.NeRowPositionableSupport;
import de.telrivan.common.intface.NeIRowAxis;
import de.telrivan.common.intface.NeIRowPositionable;

import java.util.ArrayList;
import java.util.Iterator;

/** Klasse NeGanttLinkSubBand repräsentiert eine für die Platzierung von
 * Kanten/Linkabschnitten reservierte Banddimension
 */
class NeGanttLinkSubBand
	implements NeIRowPositionable, Comparable
{
	private NeGanttRows rows;
	private int rowIndex = -1;
	private boolean wasShifted;
	private NeRowPositionableSupport positionableSupport;
	private boolean extentDirty = true;
	private NeDEList drawingList;
	private long timestamp;
	private int position;
	private int offset;
	private int minStart;
	private int minEnd;
	private int extent = 0;
	private int shift;

	private ArrayList sections = new ArrayList();	// of NeGanttLinkSection

    /**
     * Position of the link sub-band
     */
    public static final int SUB_BAND_POS_TOP = 1;

    /**
     * Position of the link sub-band
     */
    public static final int SUB_BAND_POS_BOTTOM = 2;

    /**
     * Position of the link sub-band
     */
    public static final int SUB_BAND_POS_VERTICAL = 3;

    /**
     * Position of Link-Axis relative zero line
     */
    public static final int SUB_BAND_TOP = 1;
    public static final int SUB_BAND_BOTTOM = 2;

    /**
     * Position of Link-Axis relative border
     */
    public static final int SUB_BAND_TOWARDS_BORDER = 1;
    public static final int SUB_BAND_TOWARDS_CENTER = 2;

    /**
     * Position of Link-Axis relative vertical zero line
     */
    public static final int SUB_BAND_TOWARDS_LEFT = 1;
    public static final int SUB_BAND_TOWARDS_RIGHT = 2;

   	/**
	 * Konstruktor mit Assoziierung eines Rows-container-object
	 */
	public NeGanttLinkSubBand (NeGanttRows rows,int position)
	{
		this.rows = rows;
		this.position = position;
		// This value stands until the first recalculation, since extentDirty starts true;
		// updatePosition reads the field directly and may still see it.
		this.extent = rows.getGanttGraph().getLinkOffset();
	}

	/**
     * liefere Höhe oberhalb der Nulllinie; Integer.MAX_VALUE, solange keine Zeile zugeordnet ist.
     */
	public int getHeightAboveZero ()
	{
		if (this.rowIndex == -1)
			return Integer.MAX_VALUE;
		else
			return (this.position != NeGanttLinkSubBand.SUB_BAND_POS_BOTTOM ? this.offset : 0);
	}
	/**
	 * liefere Höhe unterhalb der Nulllinie; Integer.MAX_VALUE, solange keine Zeile zugeordnet ist.
	 */
	public int getHeightBelowZero ()
	{
		if (this.rowIndex == -1)
			return Integer.MAX_VALUE;
		else
			return (this.position != NeGanttLinkSubBand.SUB_BAND_POS_TOP ? this.offset : 0);
	}

    /**
     * liefere Index der zugeordneten Zeile.
     */
	public int getRowIndex ()
	{
		return this.rowIndex;
	}

	/**
	 * setze Index der zugeordneten Zeile.
	 */
	public void setRowIndex (int i)
	{
		this.rowIndex = i;
	}

	/**
	 * liefere Höhe
	 */
	public int getExtent ()
	{
		if (extentDirty)
			recalculateExtent ();
		return extent;
	}

	/**
	 * setze das flag; für interne verwendung durch rows bei verschiebungen
	 */
	public void setWasShiftedFlag (boolean shifted)
	{
		this.wasShifted = shifted;
	}

	/**
	 * füge einen listener hinzu
	 */
	public void addRowPositionableListener (NeRowPositionableListener	l)
	{
		// The support object is created with the first listener; removing a listener before any
		// add does nothing.
		if (positionableSupport == null)
			this.positionableSupport = new NeRowPositionableSupport(this);
		this.positionableSupport.addRowPositionableListener(l);
	}

	/**
	 * entferne einen listener
	 */
	public void removeRowPositionableListener (NeRowPositionableListener l)
	{
		if (positionableSupport != null)
			this.positionableSupport.removeRowPositionableListener(l);
	}

	/**
	 * trage Section in Liste ein und markiere die Ausdehnung als ungültig
	 */
	void addSection (NeGanttLinkSection section)
	{
		// A section belongs to at most one band: it is removed from its old band first, which also
		// drops its drawing there.
		if (section.getSubBand() != null)
			section.getSubBand().removeSection(section);
		section.setSubBand(this);
		sections.add(section);
		extentDirty = true;
	}

	/**
	 * entferne Section samt ihrer Zeichenelemente und markiere die Ausdehnung
	 * als ungültig
	 */
	void removeSection (NeGanttLinkSection section)
	{
		if (this.drawingList != null)
		{
			// The old box is repainted before the drawing is deleted, while getBoundingBox2 can
			// still report it.
			this.rows.getGanttGraph().repaintWD(section.getBoundingBox2());
			this.drawingList.deleteObject(section.getDrawing());
		}
		section.setSubBand((NeGanttLinkSubBand)null);
		sections.remove(section);
		extentDirty = true;
	}

	/**
	 * liefere true, wenn keine Section dieses Bands das Intervall überlappt.
	 * Bei strict zählen Berührungen an den Endpunkten nicht als Überlappung.
	 */
	boolean isFree (int start,int end,boolean strict)
	{
		int tmp,linkStart,linkEnd;

		// Both intervals are put in order first, so either direction works. Touching at an end
		// never counts in this test: a section at 10..20 leaves 20..30 free.
		if (start > end)
		{
			tmp=start; start=end; end = tmp;
		}
		for (Iterator iter = this.sections.iterator() ; iter.hasNext() ;)
		{
			NeGanttLinkSection section = (NeGanttLinkSection)iter.next();
			linkStart = section.getStartCoordinate();
			linkEnd = section.getEndCoordinate();
			if (linkStart > linkEnd)
			{
				tmp=linkStart; linkStart=linkEnd; linkEnd = tmp;
			}
			if (linkStart < end && linkEnd > start)
				if (!strict || !(linkStart == end || linkEnd == start))
					return false;
		}
		return true;
	}

	/**
	 * baue die Zeichenliste aller Sections dieses Bands auf.
	 */
	NeDEList buildDrawingList (NeGanttGraphUpdateInfo upInfo,
			NeDEList drawnElements,boolean positionsChanged)
	{
		if (this.drawingList == null)
		{
			this.drawingList = new NeDEList();
		}
		else
		{
			this.drawingList.clear();
		}

		if (sections.size() > 0)
		{
			// horizontale Bänder liegen relativ zur Zeile, vertikale direkt am Offset
			NeIRowAxis axis = this.rows.getGanttGraph().getRowAxis();
			int base;
			// Example: a top band with offset 380 and extent 150 gives base -305 relative to the
			// row value, and a bottom band gives 305. With no row axis the relative value is used
			// as it is.
			if (this.position == NeGanttLinkSubBand.SUB_BAND_POS_VERTICAL)
				base = this.offset;
			else
			{
				if (this.position == NeGanttLinkSubBand.SUB_BAND_POS_TOP)
					base = -this.offset + this.extent / 2;
				else
					base = this.offset - this.extent / 2;
				if (axis != null)
					base += axis.getWDFromRow(this.rowIndex,2);
			}
			for (Iterator iter = this.sections.iterator() ; iter.hasNext() ;)
			{
				NeDEObj obj = ((NeGanttLinkSection)iter.next()).updateDrawingElements
					(upInfo,drawnElements,positionsChanged,base);
				if (obj != null)
				{
					this.drawingList.addObject(obj);
				}
			}
			this.drawingList.updateBoundingBox();
		}
		return this.drawingList;
	}

	/**
	 * liefere true, wenn das Band horizontal verläuft
	 */
	boolean isHorizontalBand ()
	{
		return this.position != NeGanttLinkSubBand.SUB_BAND_POS_VERTICAL;
	}

	/**
	 * setze den Offset ausgehend vom übergebenen Wert und liefere
	 * den Offset ohne Verschiebung. Bei geändertem Offset wird die Ausdehnung
	 * als ungültig markiert.
	 */
	int updatePosition (int givenLimit)
	{
		int newOffset;

		// Horizontal: the offset is limit plus extent plus shift, and the return value leaves out
		// the shift. Example: limit 200, extent 150, shift 30 sets offset 380 and returns 350.
		// Vertical bands take the limit unchanged. The extent field is read without recalculation.
		if (this.position == NeGanttLinkSubBand.SUB_BAND_POS_VERTICAL)
			newOffset = givenLimit;
		else
			newOffset = givenLimit + this.extent + this.shift;

		if (this.offset != newOffset)
			extentDirty = true;
		this.offset = newOffset;
		return (newOffset - this.shift);
	}

	/**
	 * liefere Offset
	 */
	int getOffset ()
	{
		return this.offset;
	}


	/**
	 * liefere relative position
	 */
	int getPosition ()
	{
		return this.position;
	}


	/**
	 * liefere zeichenliste. wenn sie noch nicht existiert, liefere null.
	 */
	NeDEObj getDrawing ()
	{
		return this.drawingList;
	}

	/* Liefere iterator auf alle Sections dieses Bands.
	 */
	Iterator iterateSections ()
	{
		return this.sections.iterator();
	}

    /**
     * liefere x oder y-koord der Bandmitte; bei horizontalen Bändern relativ
     * zur zugeordneten Zeile.
     */
    int getCoordinate()
    {
    	if (this.position == NeGanttLinkSubBand.SUB_BAND_POS_VERTICAL)
		  return this.offset;

    	NeIRowAxis axis = this.rows.getGanttGraph().getRowAxis();
		// Needs a row axis, unlike buildDrawingList. Example: row value 5000, offset 380, extent
		// 150 gives 4695 for a top band and 5305 for a bottom band.
		if (position == NeGanttLinkSubBand.SUB_BAND_POS_TOP)
			return (int)axis.getWDFromRow(this.rowIndex,2)
				- this.offset + this.extent / 2;
		else
			return (int)axis.getWDFromRow(this.rowIndex,2)
				+ this.offset - this.extent / 2;
    }

	/**
	 * berechne Verschiebung aus der Zeilenhöhe oberhalb bzw. unterhalb der Nulllinie
	 */
	void updateShift ()
	{
		try
		{
			int newShift;
			// Only the shift part of the offset is replaced, so offset minus shift stays constant.
			// Example: offset 380, shift 30, new shift 50 gives 400. Vertical bands are left
			// alone, and an exception changes nothing.
			if (this.position == NeGanttLinkSubBand.SUB_BAND_POS_TOP)
			{
				newShift = this.rows.getRowAboveZeroHeight(this.rowIndex);
				this.offset = this.offset - this.shift + newShift;
				this.shift = newShift;
				return;
			}
			if (this.position == NeGanttLinkSubBand.SUB_BAND_POS_BOTTOM)
			{
				newShift = this.rows.getRowBelowZeroHeight(this.rowIndex);
				this.offset = this.offset - this.shift + newShift;
				this.shift = newShift;
			}
		}
		catch (Exception e)
		{
			// Verschiebung bleibt unverändert
		}
	}

	/**
	 * setze Zeitstempel
	 */
	void setTimestamp (long ts)
	{
		this.timestamp = ts;
	}

	/**
	 * liefere kleinste Startkoordinate aller Sections
	 */
	int getMinStart ()
	{
		if (this.extentDirty)
			recalculateExtent();
		// -1 marks a value not yet computed, and recalculateExtent resets it. An empty band yields
		// Integer.MAX_VALUE. A real minimum of -1 is recomputed on every call.
		if (this.minStart == -1)
		{
			int	linkStart;
			this.minStart = Integer.MAX_VALUE;
			for (Iterator iter = this.sections.iterator() ; iter.hasNext() ;)
			{
				NeGanttLinkSection section = (NeGanttLinkSection)iter.next();
				linkStart = section.getStartCoordinate();
				if (this.minStart > linkStart)
					this.minStart = linkStart;
			}
		}
		return this.minStart;
	}

	/**
	 * liefere Grenzwert der Endkoordinaten aller Sections
	 */
	int getMinEnd ()
	{
		if (this.extentDirty)
			recalculateExtent();
		// Same lazy scheme as getMinStart, starting from Integer.MIN_VALUE.
		if (this.minEnd == -1)
		{
			int linkEnd;
			this.minEnd = Integer.MIN_VALUE;
			for (Iterator iter = this.sections.iterator() ; iter.hasNext() ;)
			{
				NeGanttLinkSection section = (NeGanttLinkSection)iter.next();
				linkEnd = section.getEndCoordinate();
				if (this.minEnd < linkEnd)
					this.minEnd = linkEnd;
			}
		}
		return this.minEnd;
	}

	/**
	 * berechne Ausdehnung als größte effektive Breite aller Sections
	 */
	void recalculateExtent ()
	{
		// An empty band gets extent 0. The cached minStart and minEnd are invalidated along with
		// the extent.
		this.extent = 0;
		this.minStart = -1;
		this.minEnd = -1;
		int section;
		for (Iterator iter = this.sections.iterator() ; iter.hasNext() ;)
		{
			section = ((NeGanttLinkSection)iter.next()).getEffectiveSize();
			if (this.extent < section)
				this.extent = section;
		}
		this.extentDirty = false;
	}

	/**
	 * markiere die Ausdehnung als ungültig bzw. gültig
	 */
	void setExtentDirty (boolean extentDirty)
	{
		this.extentDirty = extentDirty;
	}

	/**
	 * Vergleiche nach Offset.
	 */
	public int compareTo (Object o)
	{
		// Only the sign of the offset difference is returned, giving ascending order by offset.
		int result = this.offset - ((NeGanttLinkSubBand)o).getOffset();
		if (result > 0)
			return 1;
		else if (result < 0)
			return -1;
		else
			return 0;
	}

}
