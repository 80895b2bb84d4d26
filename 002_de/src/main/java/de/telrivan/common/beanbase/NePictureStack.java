/*
 * Builds one drawing list from every picture in the container, all drawn into the same rectangle
 * so they overlap. Unless a fill mode is STRETCH, that rectangle takes the largest preferred width
 * or height of the pictures and is placed by a percentage of the free space. Dynamic pictures are
 * resolved per context before sizing and drawing, and all list access holds the lock on pictures.
 */
package de.telrivan.common.beanbase;

import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.intface.NeIDrawingElement;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIPicture;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * A picture container that draws all its pictures stacked into the same area.
 */
public class NePictureStack extends NePictureContainer {

	/** {@inheritDoc} */
	public NeIDrawingElement createDrawingElement(Rectangle availableSpace, NeIEntity context) {
		NeDEList deList = new NeDEList();

		synchronized (pictures) {
			int n = pictures.size();

			int x = availableSpace.x;
			int y = availableSpace.y;

			// An empty container yields an empty list without a bounding-box update.
			if (n <= 0)
				return deList;

			int width, height;

				// ** Determine coordinates and size of the "drawing window"
				// ***********************************************************
			int alignment = getHorizontalPictureFillMode();
			if (alignment == STRETCH) {
				width = availableSpace.width;
			} else {
				width = getPreferredWidth(context);
				// The mode maps -100..100 to 0..200, so for width 300, preferred 100 and CENTER
				// (0) x moves by 200*100/200 = 100; a larger preferred width gives a negative
				// shift.
				x +=  (availableSpace.width - width) * (alignment + 100) / 200;
			}

			alignment = getVerticalPictureFillMode();
			if (alignment == STRETCH) {
				height = availableSpace.height;
			} else {
				height = getPreferredHeight(context);
				y +=  (availableSpace.height - height) * (alignment + 100) / 200;
			}

			Rectangle drawingWindow = new Rectangle(x, y, width, height);

			for (int i = 0; i < n; ++i) {
				NeIPicture stackEntry = resolvePicture(i, context);
				// Entries that resolve to null for this context are skipped.
				if (stackEntry == null)
					continue;

				deList.addObject(stackEntry.createDrawingElement(drawingWindow, context));
			}

			deList.updateBoundingBox();
		}

		return deList;
	}

	/** {@inheritDoc} */
	public Dimension getPreferredSize(NeIEntity context) {
		return new Dimension(getPreferredWidth(context), getPreferredHeight(context));
	}

	/** {@inheritDoc} */
	public int getPreferredHeight(NeIEntity context) {
		// The maximum is taken, not the sum, because stacked pictures share one area; it stays 0
		// when nothing resolves.
		int result = 0;

		synchronized (pictures) {
			int n = pictures.size();
			for (int i = 0; i < n; ++i) {
				NeIPicture stackEntry = resolvePicture(i, context);
				if (stackEntry != null) {
					int entryHeight = stackEntry.getPreferredHeight(context);
					if (entryHeight > result) {
						result = entryHeight;
					}
				}
			}
		}

		return result;
	}

	/** {@inheritDoc} */
	public int getPreferredWidth(NeIEntity context) {
		int result = 0;

		synchronized (pictures) {
			int n = pictures.size();
			for (int i = 0; i < n; ++i) {
				NeIPicture stackEntry = resolvePicture(i, context);
				if (stackEntry != null) {
					int entryWidth = stackEntry.getPreferredWidth(context);
					if (entryWidth > result) result = entryWidth;
				}
			}
		}

		return result;
	}
}
