package de.telrivan.bean.timescale;

import de.telrivan.common.beanbase.NeActionPopup;
import de.telrivan.common.beanbase.NeBaseInteraction;
import de.telrivan.common.beanbase.NeSplitPane;
import de.telrivan.common.beanbase.NeTimeBasedComponent;
import de.telrivan.common.beanbase.NeVMFEncoder;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEPainter;
import de.telrivan.common.event.NeMouseObserverEvent;
import de.telrivan.common.event.NeMouseObserverListener;
import de.telrivan.common.event.NeSectionEvent;
import de.telrivan.common.event.NeTimeScaleListener;
import de.telrivan.common.intface.NeITimeAxis;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class NeTimeScale extends NeTimeBasedComponent implements NeITimeScale {

	public static final String ACTION_FINER_TIME_SCALE = "finerTimeScale";
	public static final String ACTION_COARSER_TIME_SCALE = "coarserTimeScale";
	
	private int guideGridType;
	private boolean resolutionModifiable;
	private boolean separationDatesModifiable;

	/**
	 * Holds one entry per time axis section, kept in step by adjustSections.
	 */
	private ArrayList sections = new ArrayList(1);

	/**
	 * Transient fields are not serialized.
	 */
	private transient boolean dirty;
	private transient NeDEList drawingElements;
	private transient Cursor resolutionCursor;
	private transient Cursor separationDateCursor;

	private boolean resolutionModifyDeviceBased = false;

	private Dimension minimumSize = null;
	
	/**
	 * Public constructor
	 */
	public NeTimeScale() {
		super();
		initialize();
	}

	/**
	 * Public constructor; the flag is passed on to the base component.
	 */
	public NeTimeScale(boolean isServer) {
		super(isServer);
		initialize();
	}

	/**
	 * Common initialization part of both constructors
	 */
	private void initialize() {
		NeTimeScaleSection firstSection = new NeTimeScaleSection(this);

		guideGridType = 1;
		resolutionModifiable = true;
		separationDatesModifiable = true;

		// One section always exists before a time axis is attached, so section 0 can be addressed.
		sections.add(firstSection);

		drawingElements = null; // create lazily.
		dirty = true;

		separationDateCursor = new Cursor(Cursor.W_RESIZE_CURSOR);
		// Cursor id 0 maps to the resize image in getCursorName.
		resolutionCursor = getCachedCursor(0);

		// Setup failures are printed, and construction still completes.
		try {
			setUpComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 *  Initializes the Bean
	 */
	private void setUpComponents() throws Exception {
		loadResourceBundle("de.telrivan.bean.timescale.NeTimeScaleRes");
		setPopup(new NeActionPopup());
		setVerScrollBusName("VertTSBus");

		// mouse observer that ignores all events.
		addMouseObserverListener(new NeMouseObserverListener() {
			public void mouseStopped(NeMouseObserverEvent e) { }
			public void mouseClickedLeft(NeMouseObserverEvent e) { }
			public void mouseClickedRight(NeMouseObserverEvent e) { }
			public void mouseExited(NeMouseObserverEvent e) { }
			public void mouseMoved(NeMouseObserverEvent e) { }
		});

		getCanvas().addMouseListener(getMouseHandler());
		getCanvas().addMouseMotionListener(getMouseMotionHandler());
	}

	protected String getCursorName(int cursorID) {
		String result = null;
		switch (cursorID) {
			case 0:
				result = new String("NeResizeHor.gif");
				break;
			default:
				break;
		}
		return result;
	}

	private int getSectionCount() {
		return sections.size();
	}

	/**
	 * removes the section with the given index.
	 * 
	 * @param index
	 *            index of section to remove. Removal is done only, if index is
	 *            within valid range.
	 */
	private void removeSection(int index) {
		// The drawing element at the same index is removed too, so both lists stay aligned. Each
		// removal is bounds-checked on its own.
		if (index > -1) {
			if (index < getSectionCount())
				sections.remove(index);
			if (drawingElements != null && index < drawingElements.size()) {
				drawingElements.remove(index);
			}
		}
	}

	/**
	 * sets or clears dirty status
	 */
	public void setDirty(boolean value) {
		dirty = value;
	}

	/**
	 * @return true, if some property changed since last calculation.
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * @return true, if this component or any of its sections is dirty.
	 */
	public boolean isDirtyWithChildren() {
		// Sections are checked only when this object is clean. getSection may add or remove
		// sections as a side effect.
		if (!isDirty()) {
			int cnt = getSectionCount();
			for (int i = 0; i < cnt; i++) {
				NeTimeScaleSection theSection = getSection(i);
				if (theSection != null) {
					if (theSection.isDirtyWithChildren()) { 
						return true;
					}
				}
			}
		}
		return isDirty();
	}

	/**
	 * makes the sectionlist consistent with the timeaxis.
	 * 
	 * @param adjustDirty
	 *            flag, wether to set dirty status according to changes.
	 * @return the resulting number of sections
	 */
	private int adjustSections(boolean adjustDirty, int oldIndex, int newIndex, int cmdType) {
		boolean modification = false;
		int toInsert;
		// Index of the section to clone. For example, oldIndex 3 and newIndex 1 give 2. oldIndex 1
		// and newIndex 2 give 1, which is later bumped to 2 so the clone lands after its original.
		if ((oldIndex > -1) && (newIndex > -1))
			toInsert = (newIndex < oldIndex) ? oldIndex - 1 : oldIndex;
		else
			toInsert = -1;
		NeITimeAxis theTimeAxis = getTimeAxis();
		if (theTimeAxis != null) {
			int theNoOfScaleSections = theTimeAxis.getNoOfSections();
		
			int sectionListCnt = getSectionCount();
			if (sectionListCnt < theNoOfScaleSections) { // add missing sections
				// Only one section is added in this branch, even if the axis gained more than one.
				if (toInsert > -1) {
					NeTimeScaleSection predecessor = findSection(toInsert); // get the section to clone
					if (newIndex >= oldIndex)
						toInsert++; // insert later than original
					NeTimeScaleSection newSection = predecessor.createNewClone(this);
					sections.add(toInsert, newSection);
					modification = true;
				}
				else {
					// Fills gaps up to the axis count with fresh sections. For example, with 1
					// listed and 3 on the axis, indices 1 and 2 are added.
					for (int i = sectionListCnt - 1; i < theNoOfScaleSections - 1; i++) {
						if (findSection(i + 1) == null) {
							NeTimeScaleSection newSection = new NeTimeScaleSection(this);
							sections.add(i + 1, newSection); // append
							modification = true;
						}
					}
				}
			}

			// With cmdType 2 and a known index, exactly that section goes. Otherwise sections are
			// dropped from the end; for example, 4 listed and 2 on the axis removes 3, then 2.
			if (sectionListCnt > theNoOfScaleSections) { // delete the difference
				// in sections
				if ((cmdType == 2) && (oldIndex > -1)) {
					// remove the corresponding original section
					removeSection(oldIndex);
					modification = true;
				}
				else {
					// remove the difference in sections
					for (int i = sectionListCnt - 1; i > theNoOfScaleSections - 1; i--) {
						removeSection(i);
						modification = true;
					}
				}
			}
			// Dirty is only raised when the caller asks. getSection passes false, so a plain
			// lookup does not force a rebuild.
			if (modification && adjustDirty) {
				setDirty(true);
				invalidate();
			}
		}
		return sections.size();
	}

	/**
	 * Updates this component's drawingElements, if this component or any of
	 * its sections is dirty.
	 */
	public void updateDrawingElements() {
		if (isDirtyWithChildren() && (getTimeAxis() != null)) {
			// Cleared before the rebuild, so anything that marks the scale dirty during it
			// survives to the next pass. getExtentWD adjusting sections is one such case.
			setDirty(false); // we have started an update in our object structure.
			NeTimeScaleUpdateInfo updateInfo = new NeTimeScaleUpdateInfo();
			// Passing false keeps this call from re-marking the dirty flag that was just cleared.
			int noOfSections = adjustSections(false, -1, -1, 0);
			if (drawingElements == null) {
				drawingElements = new NeDEList(noOfSections);
				drawingElements.setPosition(0, 0);
			} else {
				drawingElements.clear();
			}
			drawingElements.setExtension(getVisibleSizeWD());

			// Narrower sections are widened through their first ribbon, or the last one when the
			// first has tick position 1. For example, extents 40 and 60 make the narrower ribbon
			// 20 wider.
			if (noOfSections > 1) { // if more than one section, widen each
				// section to the maximum extent
				int theExtentWD = getExtentWD();
				for (int i = 0; i < noOfSections; i++) {
					NeTimeScaleSection theSection = getSection(i);
					int theDifference = theExtentWD - theSection.getExtentWD();
					if (theDifference > 0) {
						NeTimeScaleRibbon theRibbon = theSection.getRibbon(0);
						if (theRibbon.getTickPosition() == NeTimeScaleRibbon.NE_TICK_POSITION_MIRRORED)
							theRibbon = theSection.getRibbon(theSection.getNoOfRibbons() - 1);
						theRibbon.setExtent(theRibbon.determineInternalExtent() + theDifference);
					}
				}
			}

			updateInfo.setTimeAxis(getTimeAxis());
			for (int i = 0; i < noOfSections; i++) {
				updateInfo.setSectionIndex(i);
				updateInfo.setCurrentIndex(i);
				// Every section starts at the component start date. Section i ends at separation
				// date i, and the last section ends at the component end date.
				updateInfo.setSectionStartDate(getStartDate());
				if (i < noOfSections - 1) {
					updateInfo.setSectionEndDate(getTimeAxis().getSeparationDate(i));
				}
				else
					updateInfo.setSectionEndDate(getEndDate());
				updateInfo.setXUpdateStartWd(-1);
				updateInfo.setXUpdateEndWd(-1);
				NeTimeScaleSection theSection = getSection(i);
				if (theSection != null) {
					theSection.updateDrawingElements(updateInfo, drawingElements);
				}
			}
		}
	}

	protected void paintOverlay(NeDEPainter painter) {
		updateDrawingElements();
		if (drawingElements != null) { // then paint em.
			drawingElements.paintElements(painter);
		}
	}

	/**
	 * @return the maximum extent of all sections.
	 */
	public int getExtentWD() {
		int maxExtent = 0;
		// Passing true lets a section change found here mark the scale dirty.
		int cnt = adjustSections(true, -1, -1, 0);
		for (int i = 0; i < cnt; i++) {
			NeTimeScaleSection theSection = getSection(i);
			if (theSection != null) {
				int curExtentWD = theSection.getExtentWD();
				if (curExtentWD > maxExtent)
					maxExtent = curExtentWD;
			}
		}
		return maxExtent;
	}

	/**
	 * @return the length of the time scale axis up to its end date, or 1000
	 *         if there is no time axis.
	 */
	public int getLengthWD() { // return time ax length
		// Without a time axis, the length falls back to 1000.
		if (getTimeAxis() != null) {
			return dateToWd(getEndDate());
		} else
			return 1000;
	}

	/**
	 * ensures that the section list is consistent with the time axis and
	 * returns the section at the passed index, if there is any.
	 * 
	 * @param index
	 *            the index of the section
	 * @return the section at the passed index. 0 is section before first
	 *         separation date.
	 */
	public NeTimeScaleSection getSection(int index) {
		adjustSections(false, -1, -1, 0);
		return findSection(index);
	}

	/**
	 * Finds the section at the passed index in the sections list.
	 * 
	 * @param index
	 *            index of the section to find.
	 * @return the section or null, if no such is defined.
	 */
	private NeTimeScaleSection findSection(int index) {
		if ((index > -1) && (index < sections.size()))
			return (NeTimeScaleSection) sections.get(index);
		return null;
	}

	/**
	 * checks, wether the passed date lies within the tolerance around the
	 * passed device x position.
	 */
	protected boolean isNearDate(int mouseDV, long whichSeparationDate, int tolerance) {
		// The tolerance is inclusive and measured in canvas device pixels.
		return (Math.abs(xWDToCanvasDV(dateToWd(whichSeparationDate)) - mouseDV) <= tolerance);
	}

	/**
	 * finds, wether there is a separation date near the passed point.
	 * @return -1, if there is none, or the found index otherwise.
	 */	
	private int findSeparationDateIndex(int mouseDV) {
		int separationDateIndex = 0;
		boolean dateFound = false;
		NeITimeAxis theTimeAxis = getTimeAxis();

		if (theTimeAxis == null) {
			return -1;
		}

		long seperationDate;
		// A non-positive return ends the scan. The first date within 3 device pixels wins. Without
		// a time axis, no date is found.
		while ((seperationDate = theTimeAxis.getSeparationDate(separationDateIndex)) > 0) {
			if (isNearDate(mouseDV, seperationDate, 3)) {
				dateFound = true;
				break;
			}
			separationDateIndex++;
		}
		return dateFound ? separationDateIndex : -1;
	}

	protected int getSectionIndexAt(int mouseX) {
		NeITimeAxis theTimeAxis = getTimeAxis();
		int thePos = xCanvasDVToWD(mouseX);

		return theTimeAxis.getIndexOfSection(theTimeAxis.getSection(wdToDate(thePos), 1));
	}

	/**
	 * snaps the date at the passed wd position to the guide grid unit.
	 */
	protected long snapWdToGuideUnit(int wd) {
		long tickWanted = wdToDate(wd);

		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(new Date(tickWanted));
		initCalendarToUnit(getGuideGridType(), 1, calendar);

		return calendar.getTime().getTime();
	}

	protected void handleMousePressed(MouseEvent e) {
		// Only left-button presses start an interaction.
		if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == 0) {
			return;
		}
		// A separation date under the pointer takes priority. If dates are locked, the press does
		// nothing instead of starting a resolution change.
		int theDateIdx = findSeparationDateIndex(e.getX());
		if (theDateIdx > -1) {
			if (!getSeparationDatesModifiable()) {
				return;
			}
			getCanvas().setCursor(separationDateCursor);
			setInteraction(new NeSeparationDateInteraction(this, e, separationDateCursor, theDateIdx));
			return;
		}
		if (getResolutionModifiable() && getTimeAxis() != null) {
			getCanvas().setCursor(resolutionCursor);
			int theSectIdx = getSectionIndexAt(e.getX());
			setInteraction(new NeSectionResolutionInteraction(this, e, resolutionCursor, theSectIdx, isResolutionModifyDeviceBased()));
		}
	}

	/**
	 * Returns the snapped date, or 0 when it would reach or pass a neighbouring separation date,
	 * or land within 3 pixels of it. At the ends, the neighbour is the start or end date. For
	 * example, with neighbours at 10:00 and 14:00, a snap to 14:00 yields 0. An unchanged date
	 * counts as valid.
	 */
	long snapToSeparationDate(int mouseX, int separationDateIndex) {
		boolean dateValid = false;
		NeITimeAxis theTimeAxis = getTimeAxis();

		int timePos = xCanvasDVToWD(mouseX);
		long currentDate = theTimeAxis.getSeparationDate(separationDateIndex);

		long snappedDate = snapWdToGuideUnit(timePos);
		if (snappedDate < currentDate) {
			long predecessorDate = separationDateIndex > 0 ? theTimeAxis.getSeparationDate(separationDateIndex - 1) : getStartDate();
			if ((snappedDate <= predecessorDate) || isNearDate(mouseX, predecessorDate, 3)) {
				// cant set this date; circle over beginning.
			} else {
				dateValid = true;
			}
		}
		if (snappedDate > currentDate) {
			long successorDate = separationDateIndex < theTimeAxis.getNoOfSeparationDates() - 1 ? theTimeAxis.getSeparationDate(separationDateIndex + 1) : getEndDate();
			if ((snappedDate >= successorDate) || isNearDate(mouseX, successorDate, 3)) {
				// cant set this date; circle over end.
			} else {
				dateValid = true;
			}
		}
		if (snappedDate == currentDate) {
			dateValid = true; // do nothing, because nothing has changed.
		}

		return dateValid ? snappedDate : 0;
	}

	protected void handleMouseReleased(MouseEvent e) {
		if (getInteraction() != null) {
			NeSplitPane surroundingSplitter = null;
			Container cnt = getParent();
			// The search starts at the parent's parent. The outermost NeSplitPane found is hidden
			// while the interaction handles the release, then shown again.
			while (cnt != null) {
				cnt = cnt.getParent();
				if (cnt instanceof NeSplitPane) {
					surroundingSplitter = (NeSplitPane) cnt;
				}
			}
			if (surroundingSplitter != null) {
				surroundingSplitter.setVisible(false);
			}
			getInteraction().mouseReleased(e);
			if (surroundingSplitter != null) {
				surroundingSplitter.setVisible(true);
			}
			// The interaction ends with the release, so later drags are ignored until the next
			// press.
			setInteraction((NeBaseInteraction) null);
		}
		super.handleMouseReleased(e);
	}

	protected void handleMouseDragged(MouseEvent e) {
		if (getInteraction() != null) {
			getInteraction().mouseDragged(e);
		}
		super.handleMouseDragged(e);
	}

	protected void handleMouseMoved(MouseEvent e) { // switch cursors depending
		// on position
		int separationDateIndex = findSeparationDateIndex(e.getX());

		if (separationDateIndex > -1) { // theres a date
			getCanvas().setCursor(separationDateCursor);
		}else{
			getCanvas().setCursor(resolutionCursor);
		}
		 
		super.handleMouseMoved(e);
	}

	public void setGuideGridType(int guideGridType) throws PropertyVetoException {
		int theOldGuideGridType = this.guideGridType;
		// A veto throws before the field changes, so the old value stays.
		fireVetoableChange("guideGridType", new Integer(theOldGuideGridType), new Integer(guideGridType));
		this.guideGridType = guideGridType;
		firePropertyChange("guideGridType", new Integer(theOldGuideGridType), new Integer(guideGridType));
	}

	public int getGuideGridType() {
		return guideGridType;
	}

	protected void handleSectionAdded(NeSectionEvent e) {
		// The old value carries, as a Long, the index of the section the new one is derived from.
		int oldIndex = (int) ((Long) e.getOldValue()).longValue();
		int newIndex = e.getIndex();
		if (newIndex > -1) {
			adjustSections(true, oldIndex, newIndex, 1);
			scheduleRevalidate();
		}
	}

	protected void handleSectionRemoved(NeSectionEvent e) {
		int index = e.getIndex();
		if (index > -1) {
			// cmdType 2 makes adjustSections remove exactly this index instead of trimming the
			// end.
			adjustSections(true, index, -1, 2);
			scheduleRevalidate();
		}
	}

	protected void handleSeparationDateChanged(NeSectionEvent nse) {
		Long oldDt = (Long) nse.getOldValue();
		Long newDt = (Long) nse.getNewValue();
		// An unchanged date causes no rebuild.
		if (oldDt.longValue() != newDt.longValue()) {
			setDirty(true);
			scheduleRevalidate();
		}
	}

	protected void handleResolutionChanged(NeSectionEvent nse) {
		setDirty(true);
		repaintAll();
		scheduleRevalidate();
	}

	protected void handleCollapseCalendarChanged(NeSectionEvent nse) {

	}

	public void ribbonAdded(NeTimeScaleSection t, int index) {
		{
			setDirty(true);
			scheduleRevalidate();
			repaintAll();
		}
	}

	public void ribbonRemoved(NeTimeScaleSection t, int index) {
		{
			setDirty(true);
			scheduleRevalidate();
			repaintAll();
		}
	}

	/**
	 * Unlike an added or removed ribbon, a modification does not mark the scale dirty.
	 */
	public void ribbonModified(NeTimeScaleSection t, int index) {
		{
			// this is a gui issue.
			repaintAll();
			scheduleRevalidate();
		}
	}

	public void setResolutionModifiable(boolean resolutionModifiable) throws PropertyVetoException {
		Boolean old = new Boolean(this.resolutionModifiable);
		Boolean nev = new Boolean(resolutionModifiable);
		fireVetoableChange("resolutionModifiable", old, nev);
		this.resolutionModifiable = resolutionModifiable;
		firePropertyChange("resolutionModifiable", old, nev);
	}

	public boolean getResolutionModifiable() {
		return resolutionModifiable;
	}

	public void setSeparationDatesModifiable(boolean separationDatesModifiable) throws PropertyVetoException {
		Boolean old = new Boolean(this.separationDatesModifiable);
		Boolean nev = new Boolean(separationDatesModifiable);
		fireVetoableChange("separationDatesModifiable", old, nev);
		this.separationDatesModifiable = separationDatesModifiable;
		firePropertyChange("separationDatesModifiable", old, nev);
	}

	public boolean getSeparationDatesModifiable() {
		return separationDatesModifiable;
	}

	/**
	 * Not vetoable, unlike the other modifiable properties.
	 */
	public void setResolutionModifyDeviceBased(boolean value) {
		boolean oldValue = this.resolutionModifyDeviceBased;
		this.resolutionModifyDeviceBased = value;
		firePropertyChange("resolutionModifyDeviceBased", new Boolean(oldValue),
				new Boolean(value));
	}

	/**
	 * This property is passed to the interaction that changes the resolution
	 * of a section and controls, whether that change is device based.
	 */
	public boolean isResolutionModifyDeviceBased() {
		return resolutionModifyDeviceBased;
	}

	/**
	 * sets a minimum size for this component. If null, the minimum size is
	 * computed from the super class width and the preferred height.
	 * 
	 * @param minimumSize
	 *            the minimum size in device dependent pixels.
	 */
	public void setMinimumSize(Dimension minimumSize) {
		this.minimumSize = minimumSize;
	}

	public Dimension getMinimumSize() {
		if (minimumSize != null)
			return minimumSize;
		// The width comes from the super class, and the height from the preferred size.
		return new Dimension(super.getMinimumSize().width, getPreferredSize().height);
	}

	/**
	 * gets the drawing element list.
	 */
	public NeDEList getDEList() {
		return drawingElements;
	}

	/**
	 * writes this component out.
	 * 
	 * @param encoder
	 *            the encoder to pass attribute values to.
	 * @return true, if successful.
	 */
	public boolean exportAsVMF(NeVMFEncoder encoder) {
		boolean exportOk = false;
		
		encoder.startComponent(getComponentType(), getWidthWD(), getHeightWD(), getPrintArea(), getPrintAreaPosition(), getPagingMode(), getBackground());
		
		// Builds the list if it was never built.
		if (drawingElements == null)
			updateDrawingElements(); // synthesize the list
		if (drawingElements != null) {
			drawingElements.saveTag(encoder);
			exportOk = true;
		}
		encoder.endComponent(getComponentType());
		return exportOk;
	}

	/**
	 * a more convenient repaint method
	 */
	void repaintWD(Rectangle wdArea) {
		repaintRectWD(wdArea);
	}

	// --------------------------------------------------------------------------------------------
	//
	// Actions
	//
	// --------------------------------------------------------------------------------------------

	/**
	 * sets the next finer timescale for the whole timescale
	 */
	public void nextFinerTimeScaleType() {
		// Acts on section 0 only.
		nextFinerTimeScaleSectionType(0);
	}

	/**
	 * sets the next finer timescale for the section with the given index.
	 * @param sectionIndex index of the section
	 */
	public void nextFinerTimeScaleSectionType(int sectionIndex) {
		// Errors from setResolution, such as a veto, are printed and swallowed.
		double nextFinerTimeScaleResolution = NeTimeScaleDynamicControl.getNextFinerTimeScaleResolution(getResolution2(sectionIndex));
		try {
			getTimeAxis().getSection(sectionIndex).setResolution(nextFinerTimeScaleResolution);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * sets the next coarser timescale for the whole timescale.
	 */
	public void nextCoarseTimeScaleType() {
		nextCoarseTimeScaleSectionType(0);
	}

	/**
	 * sets the next coarser timescale for the section with the given index.
	 * @param sectionIndex index of the section
	 */
	public void nextCoarseTimeScaleSectionType(int sectionIndex) {
		double nextCoarserTimeScaleResolution = NeTimeScaleDynamicControl.getNextCoarserTimeScaleResolution(getResolution2(sectionIndex));
		try {
			getTimeAxis().getSection(sectionIndex).setResolution(nextCoarserTimeScaleResolution);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return true, if a coarser resolution is available for the first section.
	 */
	public boolean isCoarserTimescaleAvailable() {
		// Availability is judged by section 0 alone.
		return NeTimeScaleDynamicControl.isCoarserTimescaleAvailable(getResolution2(0));
	}

	public boolean isFinerTimescaleAvailable() {
		return NeTimeScaleDynamicControl.isFinerTimescaleAvailable(getResolution2(0));
	}

	private double getResolution2(int sectionIndex) {
		return getTimeAxis().getSection(sectionIndex).getResolution();
	}

	public void resolutionChanged(NeSectionEvent nse) {
	}

	/*
	 * Time scale listeners support
	 */
	
	private HashMap timeScaleListeners = new HashMap();

	public void addTimeScaleListener(NeTimeScaleListener l) {
		// Keyed by the listener itself, so adding the same listener twice registers it once.
		timeScaleListeners.put(l, l);
	}

	public void removeTimeScaleListener(NeTimeScaleListener l) {
		timeScaleListeners.remove(l);
	}

}
