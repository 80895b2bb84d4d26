package de.telrivan.common.beanbase;

import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEPicture;
import de.telrivan.common.intface.NeIDrawingConstants;
import de.telrivan.common.intface.NeIDrawingElement;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeIPicture;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.URL;

/**
 * An implementation of the interface NeIPicture. The picture is defined by
 * a source string or an URL.
 *
 */
public class NePicture 
	extends 		NeSymbolBase
	implements  	NeIPicture, NeILabel, NeIDrawingConstants {

		/** Serial Version UID. */
	static final long serialVersionUID = -4237898864120020625L;

		/** Caches the screen resolution of the toolkit. */
	static	int cachedResolution = -1;

		/** Description of the drawing element to paint. */
	private	NeDEPicture	pictureElement = null;
		/** Alignment of the picture relative to the bounding box (5: middle center). */
	private	int alignment = 5;
		/** The media tracker for NeDEPicture. */
	private MediaTracker mediaTracker = null;
		/** The source for NeDEPicture. */
	private String source = null;
		/** The label for NeDEPicture. */
	private	String pictureLabel = null;
		/** The media id for NeDEPicture. */
	private	int mediaId = 0;

	private	NeIGraphicalComponent graphicalComponent = null;

		/** Modus of how to stretch pictures. */
	public static final int NOT_STRETCHED			= 0;
	public static final int STRETCHED				= 1;
	public static final int STRETCHED_ANISOTROPIC	= 2;
	public static final int STRETCHED_HORIZONTAL	= 3;
	public static final int STRETCHED_VERTICAL		= 4;

		/** Aliases of NOT_STRETCHED and STRETCHED. */
	public static final int NE_NOT_STRETCHED		= NOT_STRETCHED;
	public static final int NE_STRETCHED			= STRETCHED;

		/** Defines how the picture is fitted into the container it is drawn in. */
	private	int stretchMode = NOT_STRETCHED;

		/** Shared media tracker. */
	static MediaTracker		defaultMediaTracker = null;
		/** Component is needed by NePicture to create a media tracker. */
	static	Component  sharedComponent = new Canvas();

		// for performance: avoid memory fragmentation
	private static Rectangle scratchRectangle = new Rectangle();


	/** {@inheritDoc} */
	public NeIDrawingElement createDrawingElement(Point refPoint, NeIEntity context) {
		
		// The x and y come from the reference point, but the size is the computed extent plus 2.
		// Every picture element in this class is requested 2 units larger than its extent.
		int x      = calculateLeft(refPoint, context);
		int y      = calculateTop(refPoint, context);
		int width  = computeWidth(context) + 2;
		int height = computeHeight(context) + 2;

		NeIDrawingElement de = createPictureElement(x, y, width, height, context);
		if (de == null) {
			de = new NeDEList();
		}
		return wrapWithBackground(de, x, y, width, height, context);
	}
	
	/** {@inheritDoc} */
	public Dimension getPreferredSize(NeIEntity context) {
		return new Dimension(computeWidth(context), computeHeight(context));
	}
	
	/** {@inheritDoc} */
	public int getPreferredHeight(NeIEntity context) {
		return computeHeight(context);
	}

	/** {@inheritDoc} */
	public int getPreferredWidth(NeIEntity context) {
		return computeWidth(context);
	}
	
	/** {@inheritDoc} */
	public NeIDrawingElement createDrawingElement (Rectangle boundingBox, NeIEntity context) {

			// ** Adjust extension and position of picture
			// ***************************************************
		int boxX = boundingBox.x;
		int boxY = boundingBox.y;
		int boxW = boundingBox.width;
		int boxH = boundingBox.height;

		return createTiledElement(boundingBox, context);
	}

		/*
		 * Creates the picture drawing elements for the bounding box,
		 * tiling or aligning them according to the fill modes.
		 */
	private NeIDrawingElement createTiledElement(Rectangle boundingBox, NeIEntity context) {

		NeDEList deList = new NeDEList();
		int rows = 1;				// Default: don't split it at all.
		int cols = 1;
		int horFillMode	= resolveHorizontalFillMode();
		int verFillMode	= resolveVerticalFillMode();

		int hOffset = 0;
		int vOffset = 0;
		int newX = boundingBox.x;
		int newY = boundingBox.y;
		int newW = boundingBox.width;
		int newH = boundingBox.height;
		int realCellWidth  = computeWidth(context);
		int realCellHeight = computeHeight(context);

			// TILE: tile the picture, STRETCH: stretch, else: alignment in percent of the free space
		if (verFillMode == TILE && realCellHeight > 0) {
			// Tiling fits as many whole cells as possible and then spreads the remainder across
			// them. For example, height 1000 with cell 300 gives 3 rows of 333. The `> 0` guard on
			// line 135 avoids division by zero; a zero-height cell falls through to alignment
			// instead.
			rows = boundingBox.height / realCellHeight;
			if (rows < 1)
				rows = 1;
			realCellHeight = boundingBox.height / rows;
		} else if (verFillMode == STRETCH) {
			realCellHeight = boundingBox.height;
		} else {
			if (realCellHeight > boundingBox.height)
				realCellHeight = boundingBox.height;

			// Fill modes -100..100 place (mode+100)/200 of the free space above the cell. For
			// example, height 500, cell 300 and mode 0 give (200*100)/200 = 100, so the cell is
			// centered. The cell is first clipped to the box, so the offset is never negative.
			vOffset = ((boundingBox.height - realCellHeight) * (verFillMode + 100)) / 200;
			newY    = boundingBox.y + vOffset;
			newH    = realCellHeight;
		}

		if (horFillMode == TILE && realCellWidth > 0) {
			cols = boundingBox.width / realCellWidth;
			if (cols < 1)
				cols = 1;
			realCellWidth = boundingBox.width / cols;
		} else if (horFillMode == STRETCH) {
			realCellWidth = boundingBox.width;
		} else {
			if (realCellWidth > boundingBox.width)
				realCellWidth = boundingBox.width;
				
			hOffset = ((boundingBox.width - realCellWidth) * (horFillMode + 100)) / 200;
			newX    = boundingBox.x + hOffset;
			newW    = realCellWidth;
		}

			// ** Create all cells (column, row)...
			// **********************************
		for (int r = 1; r <= rows; ++r) {
			for (int c = 1; c <= cols; ++c) {
				
				// With one cell, the offset comes from alignment. When tiling, the offset is 0 and
				// the cells sit edge to edge.
				NeIDrawingElement de = createPictureElement(
						(boundingBox.x + (c - 1) * realCellWidth)  + hOffset,
						(boundingBox.y + (r - 1) * realCellHeight) + vOffset,
						realCellWidth  + 2, realCellHeight + 2, context);

				deList.addObject(de);
			}
		}
		
		deList.updateBoundingBox();

		// -- adjust bounding-box of the complete picture element
		return wrapWithBackground(deList, newX, newY, newW, newH, context);
	}

	@Override
	protected NeIDrawingElement wrapWithBackground(NeIDrawingElement de, int newX, int newY, int newW, int newH, NeIEntity context) {

		// -- if the bounding-box of the drawing element already matches the requested size,
		//    shift and shrink the requested box by 10
		synchronized (scratchRectangle) {
			// The static scratch rectangle avoids an allocation per call. The lock serialises its
			// reuse across instances.
			scratchRectangle = de.getBoundingBox(scratchRectangle);
			// A size within 2 of the requested one counts as matching. This absorbs the 2-unit
			// padding and integer truncation.
			if (Math.abs(scratchRectangle.width - newW) <= 2) {
				newW -= 10;
				newX += 10;
			}
			if (Math.abs(scratchRectangle.height - newH) <= 2) {
				newH -= 10;
				newY += 10;
			}
		}

		return super.wrapWithBackground(de, newX, newY, newW, newH, context);
	}

	/**
	 * Set a picture by URL.
	 * @param source the URL
	 */
	public void setPicture(URL source) {
		if (source != null) {
			// A null URL is ignored and leaves the current picture unchanged.
			setPicture(source.toExternalForm());
		}
	}

	/**
	 * Set a picture.
	 * @param source the picture source
	 */
	public void setPicture(String source) {
		// Each call gets a new tracker on the shared canvas, with media id 0 and an empty label.
		setPicture(new MediaTracker(sharedComponent), source, 0, "");
	}

	/**
	 * Set a picture.
	 * @param mediaTracker the tracker
	 * @param source the picture source
	 * @param mediaId media id
	 * @param label label
	 */
	public void setPicture(MediaTracker mediaTracker, String source, int mediaId, String label) {
		this.mediaTracker = mediaTracker;
		// Source and label must not be null, because new String(null) throws NullPointerException.
		this.source = new String(source);
		this.pictureLabel = new String(label);
		this.mediaId = mediaId;

		// This builds the element eagerly so that computeWidth, computeHeight and getHeight have
		// an image to measure. Those methods throw NullPointerException if no picture was ever
		// set.
		createPictureElement(0, 0, 0, 0, null);
	}

	/*
	 * In this method the picture drawing element is created.
	 * The size and position of this element must be adjusted.
	 */
	private NeIDrawingElement createPictureElement
		(int x, int y, int width, int height, NeIEntity context) {

		// -- create the picture
		pictureElement = new NeDEPicture(source, mediaTracker, mediaId, pictureLabel);
		// If the image is not available, the caller receives null, although pictureElement still
		// holds the new element.
		if (pictureElement.getImage() == null) {
			return null;
		}

		int nativeW = pictureElement.getImage().getWidth(null);
		int nativeH = pictureElement.getImage().getHeight(null);

		// -- scale native dimension with the screen resolution
		int pictureW = (nativeW * 2540 / getCachedResolution());
		int pictureH = (nativeH * 2540 / getCachedResolution());

		// These are the ratios of box size to picture size. A zero box, as passed by setPicture,
		// gives 0.
		double divergenceY  = ((double) height) / ((double) pictureH);
		double divergenceX  = ((double) width)  / ((double) pictureW);

		switch (getStretchMode()) {
		case NOT_STRETCHED:
			// -- only shrink the picture if it does not fit
			if (!(divergenceY < 1.0) && !(divergenceX < 1.0)) {
				break;
			}
			if (divergenceY < divergenceX) {
				pictureW = (int) (divergenceY * pictureW);
				pictureH = (int) (divergenceY * pictureH);
			} else {
				pictureW = (int) (divergenceX * pictureW);
				pictureH = (int) (divergenceX * pictureH);
			}
			break;
			
		case STRETCHED:
			// Unlike NOT_STRETCHED, this case also enlarges, always by the smaller ratio so the
			// picture fits while keeping its aspect.
			if (divergenceY < divergenceX) {
				pictureW = (int) (divergenceY * pictureW);
				pictureH = (int) (divergenceY * pictureH);
			} else {
				pictureW = (int) (divergenceX * pictureW);
				pictureH = (int) (divergenceX * pictureH);
			}
			break;

		case STRETCHED_HORIZONTAL:
			pictureW = (int) (divergenceX * pictureW);
			break;

		case STRETCHED_VERTICAL:
			pictureH = (int) (divergenceY * pictureH);
			break;

		case STRETCHED_ANISOTROPIC:
			pictureW = (int) (divergenceX * pictureW);
			pictureH = (int) (divergenceY * pictureH);
			break;

		default:
			break;

		}

		/*
		** Adjust position of picture within the bounding box
		** ***************************************************
		*/

			// ** Default : top-left
			// **********************
		int newX = x;
		int newY = y;

		// Values missing from this switch, including 7, keep the top-left default. An axis moves
		// only when the box is larger than the picture on that axis.
		switch (alignment) {
		case 1:		// bottom left
			if (height > pictureH)
				newY = y + height - pictureH;
			break;

		case 4:		// middle left
			if (height > pictureH)
				newY = y + (height - pictureH) / 2;
			break;

		case 9:		// top right
			if (width > pictureW)
				newX = x + width - pictureW;
			break;

		case 8:		// top center
			if (width > pictureW)
				newX = x + (width - pictureW) / 2;
			break;

		case 5:		// middle center
			if (width > pictureW)
				newX = x + (width - pictureW) / 2;

			if (height > pictureH)
				newY = y + (height - pictureH) / 2;
			break;

		case 2:		// bottom center
			if (width > pictureW)
				newX = x + (width - pictureW) / 2;

			if (height > pictureH)
				newY = y + height - pictureH;
			break;

		case 6:		// middle right
			if (width > pictureW)
				newX = x + width - pictureW;

			if (height > pictureH)
				newY = y + (height - pictureH) / 2;
			break;

		case 3:		// bottom right
			if (width > pictureW)
				newX = x + width - pictureW;

			if (height > pictureH)
				newY = y + height - pictureH;
			break;
		}

		pictureElement.setExtension(pictureW, pictureH);

		pictureElement.setPosition(newX, newY);

			// Stretching
			// **********
		pictureElement.setStretchMode(stretchMode);

		return pictureElement;
	}

	protected int computeWidth(NeIEntity context) {
		int width = getExtent().width;

		// An explicit extent width wins; 0 means the native image width, scaled as in
		// createPictureElement.
		if (width == 0) {
			width = pictureElement.getImage().getWidth(null) * 2540 / getCachedResolution();
		}

		return width;
	}

	protected int computeHeight(NeIEntity context) {
		int height = getExtent().height;

		if (height == 0) {
			height = pictureElement.getImage().getHeight(null) * 2540 / getCachedResolution();
		}

		return height;
	}

	/**
	 * Get the height of the picture.
	 * @return height
	 */
	public int getHeight() {
		return pictureElement.getImage().getHeight(null) * 2540 / getCachedResolution();
	}

	public Rectangle calculateBoundingBox(Point refPoint, NeIEntity context, Rectangle recycledBox) {
		Rectangle boundingBox = (recycledBox != null) ? recycledBox : new Rectangle();
		boundingBox.x      = calculateLeft(refPoint, context);
		boundingBox.y      = calculateTop(refPoint, context);
		boundingBox.width  = computeWidth(context);
		boundingBox.height = computeHeight(context);

		return boundingBox;
	}

	/**
	 * Set the alignment of the picture.
	 * @param alignment the new alignment
	 */
	public void setAlignment(int alignment) {
		// Unlike setStretchMode, this setter fires a property change event.
		int oldValue = this.alignment;
		this.alignment = alignment;

		changeSupport.firePropertyChange(
			"alignment",
			new Integer(oldValue),
			new Integer(alignment));
	}

	/**
	 * Get the alignment of the picture.
	 * @return the alignment
	 */
	public int getAlignment() {
		return alignment;
	}

	/**
	 * Set the stretch mode of the picture.
	 * @param stretchMode the new stretch mode
	 */
	public void setStretchMode(int stretchMode) {
		this.stretchMode = stretchMode;
	}

	/**
	 * Get the stretch mode of the picture.
	 * @return the stretch mode
	 */
	public int getStretchMode() {
		return stretchMode;
	}

	/**
	 * Return the resolution of the toolkit.
	 * @return resolution of the toolkit
	 */
	private static int getCachedResolution() {
		// -1 marks the resolution as not yet fetched. The value is read once and then shared by
		// all instances.
		if (cachedResolution == -1) {
			cachedResolution = NeGraphicalComponent.getToolkitScreenResolution();
		}
		return cachedResolution;
	}
}
