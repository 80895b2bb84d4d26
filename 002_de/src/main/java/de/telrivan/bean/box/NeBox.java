package de.telrivan.bean.box;

import de.telrivan.common.beanbase.NeAnnotation;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.beanbase.NePicture;
import de.telrivan.common.beanbase.NeSymbolBase;
import de.telrivan.common.beanbase.NeVMFEncoder;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEPainter;
import de.telrivan.common.intface.NeIDrawingElement;
import de.telrivan.common.intface.NeIPicture;

import java.awt.Color;
import java.awt.Font;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

/**
 * This class implements a picture frame that displays the drawing
 * element of its picture object. The size of the NeBox is measured
 * in world dimensions.
 */

public class NeBox extends NeGraphicalComponent implements PropertyChangeListener {

	protected NeDEList deList;
	protected NeIPicture pictureObject = null;
	/**
	 * Size the list was last built for; updated only when a picture object exists.
	 */
	protected int cachedWidth, cachedHeight;
	/**
	 * Starts true so the first paint always builds the list.
	 */
	boolean dirty = true;
	
	/** a switch that clears a newly created drawing list
	* before the drawing element is added */
	public static boolean clearOnRebuild = false;

	/** Creates a new Box and sets up standard values */
	public NeBox () {
		super(false, false);
		initFields();
	}

	/**
	 * The same value is passed to both the encoder's start and end calls in exportAsVMF.
	 */
	public int getComponentType() {
		return 205;	
	}

	private void initFields() {
		int x=0, y=0;
		int maxX = 1, maxY = 1;

		// -1 makes the first painted size count as a change.
		this.cachedWidth = this.cachedHeight = -1;

		// A failure here is only printed, so the constructor still completes.
		try {
			configure();
		}
		catch (Exception x2) {
			x2.printStackTrace();
		}
		
		return;
	}

	private void configure() throws Exception {

		setHorScrollBusName(null);
		setVerScrollBusName(null);
		setGridFill(1);

		getCanvas().setWidthDynamic(true);
		getCanvas().setHeightDynamic(true);

		// Scroll bar errors are ignored so the background and mouse listener are still set.
		try {
			setShowHorScrollBar(31);
			setShowVerScrollBar(21);
		}
		catch (Exception x) {}

		setBackground(Color.white);
		getCanvas().addMouseListener(getMouseHandler());
	}

	/**
	 * re-creates the internal NeDEList if it is dirty or the
	 * drawing area size changed.
	 */

	public void updateDrawingElements(NeDEPainter p) {
		boolean clear = clearOnRebuild;
		NeIDrawingElement drel = null;
		
		// calculate the list size
		if (p == null) {
			Rectangle r = new Rectangle(0,0, getWidthWD(), getHeightWD());
			if (pictureObject != null) drel = pictureObject.createDrawingElement(r, null);

			if (deList == null) {
				deList = new NeDEList(1);
				deList.setPosition(0,0);
				if (clear) deList.clear();
			} else deList.clear();

			if (drel != null) deList.addObject(drel);
			deList.updateBoundingBox();

		} else {
			int width = p.getDrawingAreaSize().width;
			int height= p.getDrawingAreaSize().height;
			int expMaxCols = 0;

			// check if we have to re-create ...
			if (isDirty() || (width != cachedWidth) || (height != cachedHeight)) {
				setDirty(false);
				if (deList == null) {
					deList = new NeDEList(1);
					deList.setPosition(0,0);
					if (clear) deList.clear();
				} else deList.clear();
				
				// With no picture the list stays empty and the cached size is kept, so a later
				// size change rebuilds again.
				if (pictureObject != null) {  // create the list only if we have picture!
					Rectangle r = null;
					
					// Paging mode 1 keeps the world height, mode 2 the world width. For example, a
					// 400x300 area with a 1000x2000 world gives 400x2000 in mode 1 and 1000x300 in
					// mode 2.
					switch (getPagingMode()) {
						case 1:
							r = new Rectangle(0, 0, width, getHeightWD()); 
							break;
						case 2:
							r = new Rectangle(0, 0, getWidthWD(), height); 
							break;
						default:
							r = new Rectangle(0, 0, width, height);
					}

					drel = pictureObject.createDrawingElement(r, null);
					deList.addObject(drel);
					
					cachedWidth = width;
					cachedHeight = height;
				} 
				// The bounding box is refreshed even for an empty list.
				deList.updateBoundingBox();
            } // end dirty
		}
	}

	/** 
	* This function is called every time a repaint needs to be 
	* done. 
	*/

	public void drawContent(NeDEPainter p) {
		// Fill only an opaque canvas, and only when no background paint draws it.
		if (this.getCanvas().isOpaque() &&
			this.getBackgroundPaint() == null) {
			// fill the background when no background paint is set
			p.getGraphics().setColor(getBackground());
			p.getGraphics().fillRect(0, 0,
				p.getDrawingAreaSize().width,
				p.getDrawingAreaSize().height);
		}

		// Rebuild before painting so the list matches the current area size.
		updateDrawingElements(p);
		deList.paintElements(p);
	}

	/** returns the preferred width of the picture object
	 */

	protected int getCompleteWidthWD() {
		// Without a picture the complete size is 0.
		int w = 0;
		if (getPictureObject() != null) {
			w = getPictureObject().getPreferredSize(null).width;
		}

		return w;
	}

	protected int getCompleteHeightWD() {
		int h = 0;
		if (getPictureObject() != null) {
			h = getPictureObject().getPreferredSize(null).height;
		}
	
		return h;
	}


	public void setPictureObject(NeIPicture p) {
		// Setting the same object again fires no event and does no repaint.
		if (pictureObject != p) {
			NeIPicture oldObj = pictureObject;
			
			// Only the current picture keeps this box as a listener.
			if (oldObj != null) {
				oldObj.removePropertyChangeListener(this);
			}
			pictureObject = p;
			if (p != null) {
				p.addPropertyChangeListener(this);
			}
			// Marked dirty before the repaint so the next paint rebuilds the list.
			setDirty(true);
			firePropertyChange("pictureObject", oldObj, p);
			scheduleRevalidate();
			repaintAll();
		}
	}

/** returns the internal picture object */
	public NeIPicture getPictureObject() { return this.pictureObject; }

/** Convinience method to easily set a picture */
	public void setPicture(MediaTracker t, String mediaID, int swampMode, String ident2) {
		NePicture pic = new NePicture();
		pic.setPicture(t, mediaID, swampMode, ident2);
		setPictureObject(pic);
	}

/** Convinience method to easily set a text */
	public void setText(String str) {
		ensureAnnotation();
		((NeAnnotation) pictureObject).setFormatString(str);
	}

/** Convinience method to easily set a background color area */
	public void setBackgroundColor(Color c) {
		ensureAnnotation();
		// If the picture is not an NeSymbolBase the call does nothing.
		try { ((NeSymbolBase) pictureObject).setBackgroundStyle(c); }
		catch (ClassCastException e) {}
	}

/** Convinience method to easily set a foreground color */
	public void setForegroundColor(Color c) {
		ensureAnnotation();
		((NeAnnotation) pictureObject).setBorderStyle(c);
	}

/** Convinience method to easily set a font*/
	public void setFont(String name, int size) {
		ensureAnnotation();
		((NeAnnotation) pictureObject).setFont(new Font(name, Font.PLAIN, size));
	}

/** Convinience method to easily set a font*/
	public void setFont(Font font) {
		ensureAnnotation();
		((NeAnnotation) pictureObject).setFont(font);
	}

	public void createStartAnnotation() {
		ensureAnnotation();

		// Border style ends as black, the later of the two calls; a failed cast skips the
		// remaining settings.
		try {
			((NeSymbolBase) pictureObject).setBackgroundStyle(Color.cyan);
			((NeAnnotation) pictureObject).setFormatString("Demo Box Component");
			((NeAnnotation) pictureObject).setAlignment(NeAnnotation.ALIGNMENT_CENTER_CENTER); 
			((NeAnnotation) pictureObject).setBorderStyle(Color.red);
			((NeAnnotation) pictureObject).setBorderStyle(Color.black);
			((NeAnnotation) pictureObject).setFont(new Font("Arial", Font.PLAIN, 25)); 
		} catch (ClassCastException e) {}
	}

	/** marks the drawing list for re-creation */

	protected void setDirty(boolean val) { dirty = val; }
	protected boolean isDirty() { return dirty; }

	
/** Convinience function to set the dynamic mode of the panel */
	public void setDynamicMode(boolean newDymMode) {
		getCanvas().setWidthDynamic(newDymMode);
		getCanvas().setHeightDynamic(newDymMode);
	}

	/* for PropertyChangeListener interface */
	public void propertyChange(PropertyChangeEvent e) {
		// Events from any other source, such as a replaced picture, are ignored.
		if (e.getSource() == pictureObject) {
		  scheduleRevalidate();
		  setDirty(true);
		  repaintAll();
		}
	}

	private void ensureAnnotation() {
		// Any picture that is not an NeAnnotation is replaced by a new one, set through
		// setPictureObject.
		if ((this.pictureObject == null) ||
			(!(this.pictureObject instanceof NeAnnotation))) {
			setPictureObject(new NeAnnotation());
		}
	}

	public void setBounds(Rectangle r) {
		super.setBounds(r);
	}
	
	public void setBounds(int x1, int y1, int w, int h) {
		super.setBounds(x1, y1, w, h);
	}

	/**
	 * Only valid once the list was built by a paint or an export.
	 */
	public Iterator getDrawingElements() { 
		return deList.iterator();	
	}

	public NeDEList getDEList() {
		return deList;
	}

	public boolean exportAsVMF(NeVMFEncoder encoder) {
	
		boolean clear = clearOnRebuild;
		int ovrSpecSize = 0;
		boolean success = false;
		
		encoder.startComponent(this.getComponentType(), getWidthWD(), getHeightWD(), 
							   getPrintArea(), getPrintAreaPosition(),
							   getPagingMode(), getBackground());
	
		// An export before any paint builds the list from world dimensions.
		if (deList == null) updateDrawingElements(null);
		deList.saveTag(encoder);

		success = true;
		encoder.endComponent(this.getComponentType());
		if (constructedCount != 0) clearOnRebuild = !clear;
		
		return success;
	}
}
