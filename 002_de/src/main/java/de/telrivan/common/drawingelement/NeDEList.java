package de.telrivan.common.drawingelement;

import de.telrivan.common.beanbase.NeVMFEncoder;
import de.telrivan.common.intface.NeIDrawingElement;
import de.telrivan.common.intface.NeIPainter;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/** list of drawing elements; elements are identifiable and drawable 
   @see de.telrivan.common.drawingelement.NeDEObj
*/
public class NeDEList extends NeDEObj implements java.lang.Cloneable {

    /**
     * Shared by all lists as the output buffer for getBoundingBox, so its contents hold only until
     * the next call.
     */
    private static Rectangle boundingBoxScratch = new Rectangle();

	/**
	 * list of element
	 */
	private ArrayList elements;

        /**
         * Index just past the last element handled by the previous paint; option 2 resumes
         * painting from here.
         */
        int paintCursor;

	public NeDEList()
	{
		this(256);
	}

	public NeDEList( int initialCapacity ) {
            elements = new ArrayList( initialCapacity );
            paintCursor = 0;
	    setPosition( 0, 0 );
	}


	/**
	 * Override default clone method
	 */
	public Object clone() throws CloneNotSupportedException
	{
            // Deep copy: each element is cloned in order, and an element whose clone fails, or
            // that is not a NeDEObj, is left out, so the clone can hold fewer elements.
            NeDEList clone = null;
            //-- create a shallow copy first
            clone = (NeDEList)super.clone();
            //-- clone the elements
            ArrayList original = elements;
            int count = original.size();
            clone.elements = new ArrayList(count);
            for( int i = 0; i < count; i++ )
            {
                try {
                    clone.elements.add(((NeDEObj)(original.get(i))).clone());
                }
                catch(CloneNotSupportedException e)
                {
                    e.printStackTrace(System.err);
                }
                catch(Exception e)
                {
                }
            }
            return clone;
	}


	/**
	 * clear the drawing element list
	 */
	public synchronized void clear() {
		elements.clear();
		paintCursor = 0;
	}

	/**
	 * adds an drawing element to the list
	 */
	public void add(int index, NeIDrawingElement drawingElement) {
		elements.add(index, drawingElement );
	}

	public void addObject(NeIDrawingElement drawingElement) {
		// Unlike add(int, ...), a null element is ignored here.
		if (drawingElement != null)
			elements.add(drawingElement);
	}

	/**
	 * deletes an drawing element from the list
	 */
	public void remove(int index) {
		elements.remove(index);
		// An element before the paint cursor was painted already, so the cursor moves back by one.
		if (index < paintCursor) paintCursor--;
	}

	public void deleteObject(NeIDrawingElement drawingElement) {
		// Removes only the first element equal to the given one.
		int index = elements.indexOf(drawingElement);
		if (index >= 0) remove(index);
	}

	/**
	 * Matches the ref object by identity and removes only the first match; returns null when none
	 * matches.
	 */
	public synchronized NeIDrawingElement deleteObjectForRefObject(Object obj) {
		NeIDrawingElement retVal = null;
		for (int i = 0, n = elements.size(); i < n; i++) {
			NeIDrawingElement de = (NeIDrawingElement) elements.get(i);
			if (de.getRefObject() == obj) {
				deleteObject(de);
				retVal = de;
				break;
			}
		}
		return retVal;
	}
	public synchronized NeIDrawingElement findObjectForRefObject(Object obj) {
		NeIDrawingElement retVal = null;
		for (int i = 0, n = elements.size(); i < n; i++) {
			NeIDrawingElement de = (NeIDrawingElement) elements.get(i);
			if (de.getRefObject() == obj) {
				retVal = de;
				break;
			}
		}
		return retVal;
	}

	/**
	 * returns the number of drawing elements 
	 */
	public int size() {
		return elements.size();
	}
		 
	/**
	 * identifies the first drawing element
	 * @param p point to be identified
	 * @param cursor  its x is set to the index after the found element
	 * @return drawingElement with detected point or null
	 */
	public synchronized NeIDrawingElement identifyObject(Point p, Point cursor) {
		// Restarting at index 0 makes this a fresh search; pass the same cursor to
		// identifyNextObject to continue it.
		cursor.x = 0;
		return identifyNextObject(p, cursor);
	}


	/**
	 * identifies next drawing element
	 * @param p point to be identified
	 * @param cursor  its x is the index to start at and is set to the index after the found element
	 * @return drawingElement with detected point or null
	 */
	public synchronized NeIDrawingElement identifyNextObject(Point p, Point cursor) {
		NeIDrawingElement drawingElement = null;
		// A cursor at or beyond the list size yields null; the cursor is only moved when an
		// element is found.
		for(int i = cursor.x, n = elements.size(); i < n; i++) {
			drawingElement = (NeIDrawingElement) elements.get(i);
			if(drawingElement.identify(p)) {
				cursor.x = i+1;
				return drawingElement;
			}
		}

		return null;
	}

	public synchronized boolean identifyObjects(Rectangle r, Collection c, boolean cutLinks) {
		boolean rc = false;
		// Children are skipped entirely when the rectangle misses the list's own bounds.
		if (NeDEObj.intersects(r, getBoundingBox(boundingBoxScratch))) {
			NeIDrawingElement drawingElement = null;
			// Walks from last to first without stopping, so every child that hits can add its
			// objects.
			for(int i = elements.size()-1; i >= 0; i--) {
				drawingElement = (NeIDrawingElement) elements.get(i);
				if (drawingElement.identifyObjects(r, c, cutLinks))
					rc = true;
			}
			// With cutLinks the list counts as hit even if no child was, so its ref object is
			// still added.
			if (cutLinks)
				rc = true;
			if (getRefObject() != null && rc == true) {
				c.add(getRefObject());
			}
		}
		return rc;
	}

        /**
         * This method paints the visible elements that intersect the clip area;
         * with option 1 only pictures are painted
         * @param g			graphics to paint on
         * @param options		paint option; with 2 painting continues after the elements painted before
         * @return 0 if at least one element was painted, else 1
         */
        public synchronized int paintElements(Graphics2D g, int options) {
            //-- initialization
            Rectangle rect = g.getClipBounds();
            int minX = rect.x; int minY = rect.y;
            int maxX = rect.width; int maxY = rect.height;

            int paintedObjCount = 0;
            //-- paint objects
            int first, last;
            // Option 2 paints only the elements added since the last paint; every other option
            // repaints from 0, and the cursor always moves to the end.
            if ( options == 2 ) {
                 first = paintCursor;
                 last = elements.size();
            } else {
                 first = 0;
                 last = elements.size();
            }
            paintCursor = last;
            NeIDrawingElement drawingElement;
            for(int i = first; i < last; i++) {
                   drawingElement = (NeIDrawingElement) elements.get(i);
                   if (drawingElement != null) {
                      int level = 0;
                      try { level = ((NeDEObj) drawingElement).getLevel(); }
                         catch( Exception e ) {}

                      // An invisible list or an element on level 99 is skipped; an element that is
                      // not a NeDEObj keeps level 0.
                      if( !isVisible() || level == 99 ) {
                      }
                      else if(NeDEObj.intersects(
                                drawingElement.getBoundingBox(boundingBoxScratch),
                                rect)) {
                              // Option 1 paints only pictures, but every intersecting element is
                              // still counted as painted.
                              if (options == 1) {
                                 if (drawingElement instanceof NeDEPicture) {
                                    ((NeDEPicture)drawingElement).paintElements(g, options);
                                 }
                              } else {
                                 try {
                                       ((NeDEObj) drawingElement).paintElements(g, options);
                                 } catch( ClassCastException e ) {
                                       System.out.println("Type of drawingElement not supported: "+drawingElement.getClass().toString());
                                 }
                              }

                           paintedObjCount++;
                      }
                   }
            }

            return paintedObjCount > 0 ? 0 : 1;
        }

    /**
     * This method paints the visible elements that intersect the clip area;
     * with draw option 1 only pictures are painted
     * @param painter pointer to the paint area
     * @return 0 if at least one element was painted, else 1
     */
    public synchronized int paintElements(NeIPainter painter) {
        //-- initialization
        Graphics2D g = painter.getGraphics();
        int options = painter.getDrawOption();

        Rectangle rect = g.getClipBounds();
        int minX = rect.x;
        int minY = rect.y;
        int maxX = rect.width;
        int maxY = rect.height;

        int paintedObjCount = 0;
        //-- paint objects
        int first, last;
        if ( options == 2) {
            first = paintCursor;
            last = elements.size();
        } else {
            first = 0;
            last = elements.size();
        }
        paintCursor = last;
        // An index error, for example when elements were removed, ends painting early and the
        // count so far decides the result.
        try {
            NeIDrawingElement drawingElement;
            for (int i = first; i < last; i++) {
                drawingElement = (NeIDrawingElement) elements.get(i);
                if (drawingElement != null) {
                    int level = 0;
                    try {
                        level = ((NeDEObj) drawingElement).getLevel();
                    } catch (Exception e) {
                    }

                    if (!isVisible() || level == 99) {
                    } else if (NeDEObj.intersects(
                            drawingElement.getBoundingBox(boundingBoxScratch),
                            rect)) {
                        if (options == 1 ) {
                            if (drawingElement instanceof NeDEPicture) {
                                drawingElement.paintElements(painter);
                            }
                        } else {
                            drawingElement.paintElements(painter);
                        }
                        paintedObjCount++;
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
        }
        return (paintedObjCount > 0 ? 0 : 1);
    }


	/**
	 * This method recalculates the extension from the bounding boxes of all drawing elements
	 * @return extension of all drawing elements
	 */
	public synchronized Dimension updateSize() {
        //---- initialize variables
	 	NeIDrawingElement drawingElement;

		// w and h hold the right and bottom edges, not sizes; e.g. boxes (10,20,30,40) and
		// (50,5,10,10) give l=10, w=60, t=5, h=60 and an extension of 50 x 55.
		int l, t, w, h, l1, t1, w1, h1;
		l = Integer.MAX_VALUE;  t = Integer.MAX_VALUE;
		w = Integer.MIN_VALUE;  h = Integer.MIN_VALUE;

		//---- walk through all Drawing Elements
		for(int i=0, n = elements.size(); i < n; i++) {
		   //---- get a single Drawing Element
		   drawingElement =(NeIDrawingElement) elements.get(i);

			drawingElement.getBoundingBox(boundingBoxScratch);

			l1 = boundingBoxScratch.x;
			t1 = boundingBoxScratch.y;
			w1 = boundingBoxScratch.width;
			h1 = boundingBoxScratch.height;

			if ( l1 < l ) l = l1;
			if ( (l1 + w1) > w ) w = l1 + w1;

			if ( t1 < t ) t = t1;
			if ( (t1 + h1) > h ) h = t1 + h1;
		}

		if ( elements.isEmpty() ) {
			l = w = posX;  t = h = posY;
		}
		// Only the extension is updated here; the position is left as it is.
		setExtension(w-l, h-t);
		
		return getExtension();
	}

	/**
	 * This method recalculates position and extension from the bounding boxes
	 * of all drawing elements
	 */
	public synchronized void updateBoundingBox() {
	 	NeIDrawingElement drawingElement;
		int l, t, w, h, l1, t1, w1, h1;
		l = Integer.MAX_VALUE;  t = Integer.MAX_VALUE;
		w = Integer.MIN_VALUE;  h = Integer.MIN_VALUE;

		//---- walk through all Drawing Elements
		for(int i=0, n = elements.size(); i < n; i++) {
			//---- get a single Drawing Element
			drawingElement =(NeIDrawingElement) elements.get(i);

			drawingElement.getBoundingBox(boundingBoxScratch);

			l1 = boundingBoxScratch.x;
			t1 = boundingBoxScratch.y;
			w1 = boundingBoxScratch.width;
			h1 = boundingBoxScratch.height;

			if ( l1 < l ) l = l1;
			if ( (l1 + w1) > w ) w = l1 + w1;

			if ( t1 < t ) t = t1;
			if ( (t1 + h1) > h ) h = t1 + h1;
		}
		if ( elements.isEmpty() ) {
			l = w = posX;  t = h = posY;
		}
		setExtension(w-l, h-t);
		// Unlike updateSize, the position also moves to the top-left corner of all element boxes.
		setPosition(l, t);
	}

	public boolean contains(NeIDrawingElement drawingElement) {
			return elements.contains(drawingElement);
	}

	public Iterator iterator() {
		return elements.iterator();
	}

	/**
	 * Only NeDEObj elements are written, and the result is always false.
	 */
	public boolean saveTag(NeVMFEncoder encoder ) {
		boolean rc = false;
		Object o;
		NeDEObj de;
		Iterator it = iterator();
		for(; it.hasNext(); ) {
			o = it.next();
			if (!(o instanceof NeDEObj))
				continue;
			de = (NeDEObj)o;
			de.saveTag(encoder);
		}
		return rc;
	}

	/** provides list of drawing elements
	 * @return list of NeIDrawingElements
	 */
	public ArrayList getDEList() {
		// This is the live list, not a copy, so changes to it change this list.
		return elements;
	}

    /**
     * True only when some opaque element's bounding box fully covers this list's own bounds.
     */
    public boolean isOpaque() {
        boolean retval = false;
        NeIDrawingElement element;
        for(int i = 0, n = elements.size(); i < n; i++) {
            element = (NeIDrawingElement) elements.get(i);
            if (element.isOpaque()) {
            	boundingBoxScratch = element.getBoundingBox(boundingBoxScratch);
                if (boundingBoxScratch.contains(posX, posY,
                		extentWidth, extentHeight)) {
                    retval = true;
                    break;
                }
            }
        }
        return retval;
    }
}
