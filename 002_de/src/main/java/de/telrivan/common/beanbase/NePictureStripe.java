package de.telrivan.common.beanbase;

import de.telrivan.common.drawingelement.NeDELine;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.intface.NeIDrawingElement;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIPicture;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * A Picture which arranges several pictures horizontal or vertikal.
 */

public class NePictureStripe extends NePictureContainer
{

    /**
     * HORIZONTAL_STRIPE and VERTICAL_STRIPE are the two values the constructor takes. False lays
     * the pictures out side by side, and true stacks them top to bottom.
     */
    public static final boolean HORIZONTAL_STRIPE = false;

    public static final boolean VERTICAL_STRIPE = true;

    private boolean vertical = HORIZONTAL_STRIPE;

    boolean scalingDownProportional = true;

    /**
     * This is the sum of all weights passed to addPicture. Spare space is divided by it, so each
     * picture gets a share that matches its own weight.
     */
    float totalWeight = 0f;

    /**
     * There is one flag per picture index. Indexes past the end reuse the last flag, and the
     * default single false means no lines are drawn.
     */
    private boolean[] separationLines = { false };

    private Color seperationLineColor = Color.black;

    /**
     * Create a PictureStripe.
     * 
     * @param vertical
     *            if <code>true</code> the internal pictures a arranged vertical, horizontal otherwise.
     */
    public NePictureStripe(boolean vertical)
    {
        this.vertical = vertical;
    }

    /**
     * Adds the picture with a weight of one.
     */
    public void addPicture(NeIPicture p)
    {
        addPicture(p, 1);
    }

    /**
     * Adds the picture with the given weight.
     * 
     * @param p
     *            the picture to add.
     * @param weight
     *            the weight for sizing.
     */
    public void addPicture(NeIPicture p, float weight)
    {
        super.addPictureEntry(p, weight);
        // The total is kept in step with the entries, so layout can split spare space per weight
        // unit without summing the weights again.
        totalWeight += weight;
    }

    /**
     * Gets the weight of the picture an given index.
     */
    public float getWeight(int index)
    {
        Entry entry = (Entry)pictures.get(index);
        return entry.weight;
    }

    /**
     * Creates and returns a drawing context within the given bounding box and profile.
     * 
     * @param boundingBox
     *            the bounding box to draw.
     * @param cont
     *            the entity or display-only time window to draw for.
     */
    public NeIDrawingElement createDrawingElement(Rectangle boundingBox, NeIEntity cont)
    {
        int _CALENDAR = NeTimeBasedComponent.calendarFlag;
        NeIDrawingElement de;
        int startx;
        int starty;
        int w;
        int h;
        boolean carry = false;
        /* set once a picture exceeds the bounding box */
        boolean clipped = false;

        Rectangle r = new Rectangle();
        double factor = 1;
        int extra = 0;
        startx = boundingBox.x;
        starty = boundingBox.y;
        NeDEList list = new NeDEList();
        // The picture list stays locked for the whole layout, so the size and the indexes do not
        // change while rectangles are computed.
        synchronized (pictures)
        {

            int size = pictures.size();
            // An empty stripe returns an empty list, and its bounding box is never updated.
            if (size <= 0)
            {
                return list;
            }
            if (vertical)
            {
                int horizontalfill = getHorizontalPictureFillMode();
                
                /* fill mode STRETCH takes the full size of the bounding box */
                if (horizontalfill == STRETCH)
                {
                    w = boundingBox.width;
                    if ( _CALENDAR!= 0 )
                    {
                        w = getPreferredWidth(cont);
                        startx = startx + (boundingBox.width - w)
                            * (horizontalfill + 100) / 200;
                    }
                }
                else
                {
                    w = getPreferredWidth(cont);
                    // The stripe is offset in the box by the fill mode as spare * (mode + 100) /
                    // 200. With width 300 and preferred 200, mode -100 adds 0, mode 0 adds 50 and
                    // mode 100 adds 100.
                    startx = startx + (boundingBox.width - w)
                        * (horizontalfill + 100) / 200;
                }
                double d = getPreferredHeight(cont);
                double newh;
                
                int verticalfill = getVerticalPictureFillMode();
                if (verticalfill == STRETCH)
                {
                    newh = boundingBox.height;
                    if (_CALENDAR != 0)
                    {
                        newh = d;
                        starty = (int)(starty + (boundingBox.height - newh)
                            * (verticalfill + 100) / 200);
                    }
                }
                else
                {
                    newh = d;
                    starty = (int)(starty + (boundingBox.height - newh)
                        * (verticalfill + 100) / 200);
                }
                
                int end = boundingBox.y + boundingBox.height;
                // When the stripe grows, or when proportional scaling is off, the difference is
                // handed out per weight unit. Otherwise every picture is scaled by one factor. For
                // example, 300 available, 200 preferred and total weight 4 give an extra of 25, so
                // a weight 2 picture gets 50 more pixels. Shrinking 200 to 100 proportionally
                // gives a factor of 0.5.
                if (!scalingDownProportional || newh > d)
                {
                    extra = (int)((newh - d) / totalWeight);
                    if (_CALENDAR != 0)
                    {
                        factor = newh / d;
                        carry = true;
                    }
                }
                else
                {
                    factor = newh / d;
                    carry = true;
                }
                NeIPicture pic = getPicture(0);
                int pixel = 0;
                if (pic != null)
                {
                    pixel = pic.getPreferredHeight(cont);
                }
                int elem_height = scaledSize(0, pixel, carry, factor, extra);
                r.setBounds(startx, starty, w, elem_height);
                // The first picture is drawn only if it ends inside the box. Later pictures get
                // one pixel of tolerance (end+1).
                if (pic != null && r.y + r.height <= end)
                {
                    de = pic.createDrawingElement(r, cont);
                    list.addObject(de);
                }
                for (int i = 1; ; i++)
                {
                    if (i >= size)
                    {
                        list.updateBoundingBox();
                        return list;
                    }
                    // Each picture starts where the previous one ended. At this point elem_height
                    // still holds the previous picture's height.
                    r.setLocation(startx, r.y + elem_height);
                    pic = resolvePicture(i, cont);
                    pixel = 0;
                    if (pic != null)
                    {
                        pixel = pic.getPreferredHeight(cont);
                    }
                    elem_height = scaledSize(i, pixel, carry, factor, extra);
                    r.setSize(r.width, elem_height);
                    // A picture that overruns the box by more than one pixel ends the stripe. When
                    // calendarFlag is zero, that picture is not drawn.
                    if (r.y + r.height > end+1)
                    {
                        clipped = true;
                        if (_CALENDAR != 0 )
                        {
                            if (pic != null)
                            {
                                list.addObject(pic.createDrawingElement(r, cont));
                            }
                        }
                    }
                    else if (pic != null)
                    {
                        list.addObject(pic.createDrawingElement(r, cont));
                    }
                    // The line separates picture i-1 from picture i, so it lies on the top edge of
                    // the current rectangle.
                    if (hasSeparatorAfter(i - 1))
                    {
                        NeDELine dl = new NeDELine();
                        dl.setStartEnd(r.x, r.y, r.x + r.width, r.y);
                        dl.setColor(getSeperationLineColor());
                        list.addObject(dl);
                    }
                    // The separator for the clipped picture has already been added when the method
                    // returns here.
                    if (clipped)
                    {
                        list.updateBoundingBox();
                        return list;
                    }
                    if (_CALENDAR != 0 )
                    {
                        break;
                    }
                }
            }
            // This is the horizontal layout. It mirrors the vertical case with the axes swapped,
            // and here newh holds the available width.
            int verticalfill = getVerticalPictureFillMode();
            
            if (verticalfill == STRETCH)
            {
               h = boundingBox.height;
                if (_CALENDAR != 0)
                {
                    h = getPreferredHeight(cont);
                    starty = starty + (boundingBox.height - h)
                        * (verticalfill + 100) / 200;
                }
            }
            else
            {
                h = getPreferredHeight(cont);
                starty = starty + (boundingBox.height - h) * (verticalfill + 100)
                    / 200;
            }
            double d = getPreferredWidth(cont);
            double newh;
            int horizontalfill = getHorizontalPictureFillMode();
            if (horizontalfill == STRETCH)
            {
                newh = boundingBox.width;
                if (_CALENDAR!= 0)
                {
                    newh = d;
                    startx = (int)(startx + (boundingBox.width - newh)
                        * (horizontalfill + 100) / 200);
                }
            }
            else
            {
                newh = d;
                startx = (int)(startx + (boundingBox.width - newh)
                    * (horizontalfill + 100) / 200);
            }
            // The right edge of the box. A picture may pass it by one pixel before the stripe is
            // clipped.
            int end = boundingBox.x + boundingBox.width;
            if (!scalingDownProportional || newh > d)
            {
                extra = (int)((newh - d) / totalWeight);
                if (_CALENDAR != 0)
                {
                    factor = newh / d;
                    carry = true;
                }
            }
            else
            {
                factor = newh / d;
                carry = true;
            }
            NeIPicture pic = resolvePicture(0, cont);
            int pixel = 0;
            if (pic != null)
            {
                pixel = pic.getPreferredWidth(cont);
            }
            int elem_width = scaledSize(0, pixel, carry, factor, extra);
            r.setBounds(startx, starty, elem_width, h);
            if (pic != null && r.x + r.width <= end)
            {
                list.addObject(pic.createDrawingElement(r, cont));
            }
            for (int i = 1; i < size; i++)
            {
                // Each picture starts at the right edge of the previous one. elem_width still
                // holds the previous width here.
                r.setLocation(r.x + elem_width, starty);
                pic = resolvePicture(i, cont);
                pixel = 0;
                if (pic != null)
                {
                    pixel = pic.getPreferredWidth(cont);
                }
                elem_width = scaledSize(i, pixel, carry, factor, extra);
                r.setSize(elem_width, r.height);
                if (r.x + r.width > end+1)
                {
                    clipped = true;
                    if (_CALENDAR != 0)
                    {
                        if (pic != null)
                        {
                            list.addObject(pic.createDrawingElement(r, cont));
                        }
                    }
                }
                else
                {
                    if (pic != null)
                    {
                        list.addObject(pic.createDrawingElement(r, cont));
                    }
                }
                if (hasSeparatorAfter(i - 1))
                {
                    NeDELine dl = new NeDELine();
                    // A vertical line on the left edge of picture i, between it and picture i-1.
                    dl.setStartEnd(r.x, r.y, r.x, r.y + r.height);
                    dl.setColor(getSeperationLineColor());
                    list.addObject(dl);
                }
                if (clipped)
                {
                    break;
                }
                if (_CALENDAR != 0)
                {
                    break;
                }

            }
            list.updateBoundingBox();
            return list;
        }
    }

    /**
     * Computes the scaled size for a single picture based on the current scaling properties.
     * 
     * @param i
     *            index of the picture.
     * @param preferred
     *            the preferred size without scaling.
     * @param carry
     *            if scaling should be performed on the preferred size.
     * @param factor
     *            the scaling factor.
     * @param extra
     *            the extra sizing in pixel.
     * @return the elements scaled size.
     */
    private int scaledSize(int i, int preferred, boolean carry, double factor, int extra)
    {
        int _CALENDAR = NeTimeBasedComponent.calendarFlag;
        int result;
        // Proportional mode gives factor times preferred, for example 0.5 * 80 = 40.
        if (carry)
        {
            result = (int)(factor * preferred);
            if (_CALENDAR == 0)
            {
                return result;
            }
        }
        // Weighted mode gives preferred plus this picture's share of extra. When shrinking without
        // proportional scaling, extra is negative, so the result can drop below zero and is
        // clamped to 0.
        result = preferred + (int)(getWeight(i) * extra);
        if (result < 0)
        {
            result = 0;
            if (_CALENDAR == 0)
            {
                return result;
            }
        }
        // The caller sets factor only together with carry, so here it stays 1 unless carry was
        // set, and the weighted size passes through unchanged.
        result = (int)(factor * result);
        return result;
    }

    /**
     * Gets the preferred size of the picture within the given profier.
     * 
     * @param cont
     *            the entity or display-only time window for which to invoke the method.
     * @return the preferred dimension.
     */
    public Dimension getPreferredSize(NeIEntity cont)
    {
        return new Dimension(getPreferredWidth(cont), getPreferredHeight(cont));
    }

    /**
     * Gets the preferred height of the picture within the given profier.
     * 
     * @param cont
     *            the entity or display-only time window for which to invoke the method.
     * @return the preferred height.
     */
    public int getPreferredHeight(NeIEntity cont)
    {
        int _CALENDAR = NeTimeBasedComponent.calendarFlag;
        int ret = 0, pw;

        synchronized (pictures)
        {

            int size = pictures.size();
            for (int i = 0; i < size; i++)
            {
                NeIPicture pic = resolvePicture(i, cont);
                pw = 0;
                if (pic != null)
                {
                    pw = pic.getPreferredHeight(cont);
                }
                // A vertical stripe stacks heights, and a horizontal one takes the tallest. For
                // heights 20, 30 and 10, the result is 60 vertically and 30 horizontally. A
                // picture that does not resolve counts as 0.
                if (vertical)
                {
                    ret += pw;
                    if (_CALENDAR== 0)
                    {
                        continue;
                    }
                }
                if (pw > ret)
                {
                    ret = pw;
                }
                if (_CALENDAR != 0)
                {
                    break;
                }
            }
            return ret;
        }
    }

    /**
     * Gets the preferred width of the picture within the given profier.
     * 
     * @param cont
     *            the entity or display-only time window for which to invoke the method.
     * @return the preferred width.
     */
    public int getPreferredWidth(NeIEntity cont)
    {
        int ret = 0, pw;
        int _CALENDAR = NeTimeBasedComponent.calendarFlag;
        synchronized (pictures)
        {
            int size = pictures.size();
            for (int i = 0; i < size; i++)
            {
                NeIPicture pic = resolvePicture(i, cont);
                pw = 0;
                if (pic != null)
                {
                    pw = pic.getPreferredWidth(cont);
                }
                // This mirrors getPreferredHeight: the widest picture for a vertical stripe, and
                // the sum of widths for a horizontal one.
                if (vertical)
                {
                    if (pw > ret)
                    {
                        ret = pw;
                        if (_CALENDAR!= 0)
                        {
                            ret += pw;
                        }
                    }
                }
                else
                {
                    ret += pw;
                }
                if (_CALENDAR != 0)
                {
                    break;
                }
            }
            return ret;
        }
    }

    /**
     * Enables or disables proportional scaling down in case the preferred size is smaller than the given size.
     * 
     * @param val
     *            <code>true</code> if scaling should be done proportional, <code>false</code> otherwise.
     * @see #isScalingDownProportional
     */
    public void setScalingDownProportional(boolean val)
    {
        boolean last = scalingDownProportional;
        scalingDownProportional = val;
        // PropertyChangeSupport fires only when old and new differ, so setting the same value
        // sends no event.
        changeSupport.firePropertyChange("scalingDownProportional",new Boolean(last),new Boolean(val));
    }

    /**
     * Returns <code>true</code> if scaling down is done proportional.
     * 
     * @see #setScalingDownProportional
     */
    public boolean isScalingDownProportional()
    {
        return scalingDownProportional;
    }
    
    private boolean hasSeparatorAfter(int i)
    {
        if (separationLines != null)
        {
            // An index past the array reuses the last flag. For example, {false, true} draws a
            // line after picture 1 and after every later picture.
            if (i >= separationLines.length)
            {
                i = separationLines.length - 1;
            }
            if ( i >= 0 && hasSeparationLines( i ) ) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Defines whether a seperation line should be drawn after the picture <code>index</code>
     * if there is a next picture.
     *
     * @param index the index of the picture after which the separation line should be drawn.
     * @param hasSeparator <code>true</code> if this picture should be followed by a separation line, <code>false</code> otherwise.
     */
    public void setSeparationLines(int index, boolean hasSeparator) {
	    int _CALENDAR = NeTimeBasedComponent.calendarFlag;
	    boolean[] old = separationLines;
	    
	    // The array grows to index+1 and keeps the old flags. New slots start as false.
	    if (separationLines == null || index >= separationLines.length) {
	        separationLines = new boolean[ index +1 ];
	        /* Restore old info */
	        if (old != null && old.length > 0) {
	            int max = old.length-1;
		        for (int i = 0; i <= max; i++) {
		            separationLines[ i ] = old[ i ];
		            if (_CALENDAR != 0) break;
		        }
	        }
	    }
	    separationLines[ index ] = hasSeparator;
        // If the array was not grown, it was changed in place. Then old and new are the same
        // object and PropertyChangeSupport sends no event.
        changeSupport.firePropertyChange("separationLines",old,separationLines);
    }
    
    /**
     * Defines whether and which a seperation lines should be drawn after each picture
     * The lines are drawn from one pictures origin to the next picture
     * i.e. horizontal lines after each picture for a vertical stripe, and vertical
     * otherwise.
     *
     * @param sep if a separation line should be drawn after the picture with the index.
     */
    public void setSeparationLines(boolean[] sep) {
        boolean[] old = separationLines;
        // The given array itself is stored, so later writes by the caller change the lines. A null
        // array means no lines.
        separationLines = sep;
        changeSupport.firePropertyChange("separationLines",old,separationLines);
    }
    
    /**
     * Returns the settings whether a separation line is drawn after a picture.
     *
     * @return the flag array whether a separation line is drawn after a picture.
     */
    public boolean[] hasSeparationLines() {
        // Returns the stored array itself, not a copy.
        return separationLines;
    }
    
    /**
     * Returns the setting whether a separation line is drawn after a picture.
     *
     * @param index the index of the picture after which the separation line should be drawn.
     * @return <code>true</code> if this picture should be followed by a separation line, <code>false</code> otherwise.
     */
    public boolean hasSeparationLines(int index) {
        // Indexes past the end read as false here. hasSeparatorAfter clamps them instead.
        if (separationLines != null && index < separationLines.length) {
            return separationLines[ index ];
        }
        return false;
    }
    
    /**
     * Defines the color of the seperation lines i.e. those created my <code>separationLines</code>.
     * The default is <code>Color.black</code>.
     *
     * @param color the color to draw the separation lines with.
     */
    public void setSeperationLineColor(Color color) {
        Color old = seperationLineColor;
        seperationLineColor = color;
        changeSupport.firePropertyChange("seperationLineColor",old,color);
    }
    
    /**
     * Returns the color of the seperation lines i.e. those created my <code>separationLines</code>.
     *
     * @return the color which is used to draw the separation lines with.
     */
    public Color getSeperationLineColor() {
        return seperationLineColor;
    }

}
