package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIDynamicPicture;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIPicture;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

/**
 * A base class to provide support for management of a list of NeIPictures.
 */
public abstract class NePictureContainer implements NeIPicture  {

		/** Constant specifying the stretching picture fill mode. */
	public static final int STRETCH	= 202;
		/** Constants specifying different horizontal and vertical alignments (percentages of free space). */
	public static final int CENTER	=    0;
	/**
	 * A fill mode m in -100..100 puts (m+100)/200 of the free space before the picture: -100 gives
	 * 0, 0 gives half and 100 gives all of it. STRETCH (202) lies outside this range.
	 */
	public static final int LEFT	= -100;
	public static final int TOP		= -100;
	public static final int RIGHT	=  100;
	public static final int BOTTOM	=  100;

		/** Support for registered property change listeners. */
	protected transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

		/** The list of pictures managed by this container. */
	protected	ArrayList pictures = new ArrayList();

		/** Horizontal and vertical picture fill modes. */
	private	int horizontalFillMode = STRETCH;
	private	int verticalFillMode   = STRETCH;

	public void addPicture(NeIPicture picture) {
		// Pictures added here get weight 0.
		addPictureEntry(picture, 0.0f);
	}

	protected void addPictureEntry(NeIPicture picture, float weight) {
		// The list is guarded by its own monitor. Iterating code, as in NePictureStack, holds it
		// for the whole loop.
		synchronized (pictures) {
			pictures.add(new Entry(picture, weight));
		}
	}

	public void removePicture(NeIPicture picture) {
		synchronized (pictures) {
			int n = pictures.size();
			for (int i = 0; i < n; ++i) {
				// Pictures are compared by identity. Only the first occurrence is removed, and
				// duplicates may have been added.
				if (getPicture(i) == picture) {
					pictures.remove(i);
					return;
				}
			}
		}
	}

	public NeIPicture getPicture(int index) {
		NeIPicture result = null;
		try {
			// An index out of range yields null rather than an exception.
			result = ((Entry) pictures.get(index)).picture;
		} catch (IndexOutOfBoundsException ioobe) {
			result = null;
		}
		return result;
	}

		/**
		 * Retrieve the picture at the given index in the picture container. If the container holds dynamic pictures
		 * it may return a picture based on the specified context.
		 * @param cell the index of the picture (0, 1, ...)
		 * @param context the object for dynamic picture determination
		 * @return the picture
		 */
	protected NeIPicture resolvePicture(int cell, NeIEntity context) {
		NeIPicture picture = getPicture(cell);
		if (picture instanceof NeIDynamicPicture) {
			NeIDynamicPicture dynPicture = (NeIDynamicPicture) picture;
			// A dynamic picture may resolve to null, so callers must check the result.
			picture = dynPicture.getActualPicture(context);
		}
		return picture;
	}

	public int getNumberOfPictures() {
		return pictures.size();
	}

	/**
	 * Add a listener for property changes.
	 * @param listener the listener
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Remove a property change listener.
	 * @param listener the listener
	 */
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * {@inheritDoc}
	 * @see de.telrivan.common.intface.NeIPicture#getHorizontalPictureFillMode
	 */
	public int getHorizontalPictureFillMode() {
		return horizontalFillMode;
	}

	/**
	 * Setter for {@link #getHorizontalPictureFillMode}.
	 * @param newMode mode of how to fill the available space
	 * @see de.telrivan.common.intface.NeIPicture#setHorizontalPictureFillMode
	 */
	public void setHorizontalPictureFillMode(int newMode) {
		// Only STRETCH or a value in -100..100 is accepted. Other or unchanged values are ignored
		// silently and fire no event.
		if (newMode != horizontalFillMode &&
				(newMode == STRETCH || (newMode >= LEFT && newMode <= RIGHT))) {
			Integer oldValue = new Integer(horizontalFillMode);
			horizontalFillMode = newMode;
			changeSupport.firePropertyChange("horizontalPictureFillMode", oldValue, new Integer(newMode));
		}
	}

	/**
	 * {@inheritDoc}
	 * @see de.telrivan.common.intface.NeIPicture#getVerticalPictureFillMode
	 */
	public int getVerticalPictureFillMode() {
		return verticalFillMode;
	}

	public void setVerticalPictureFillMode(int newMode) {
		if (newMode != verticalFillMode &&
				(newMode == STRETCH || (newMode >= TOP && newMode <= BOTTOM))) {
			Integer oldValue = new Integer(verticalFillMode);
			verticalFillMode = newMode;
			changeSupport.firePropertyChange("verticalPictureFillMode", oldValue, new Integer(newMode));
		}
	}

	/**
	 * Each entry pairs a picture with the weight it was added with.
	 */
	class Entry {
		NeIPicture	picture;
		float		weight;

		Entry(NeIPicture picture, float weight) {
			this.picture = picture;
			this.weight  = weight;
		}
	}
}
