package de.telrivan.bean.timescale;

import de.telrivan.common.intface.NeIProfile;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeSupport;

/**
 * Holds all properties associated with a time scale ribbon.
 * <p>
 * Not all properties have to be set, since all of them have default values.
 */
public class NeTimeScaleRibbonProperties {
    /*
     * Property change and vetoable change support
     */
    protected transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    /**
     * Each setter asks vetoable listeners first. A veto leaves the field unchanged and fires no
     * property change.
     */
    protected transient VetoableChangeSupport vetoableChangeSupport = new VetoableChangeSupport(this);

    // General properties
    public static final int MODE_3D_NOT_SET = -1;
    public static final int MODE_3D_NONE = 0;
    public static final int MODE_3D_LOWERED = 1;
    public static final int MODE_3D_RAISED = 2;

    // Layout
    protected int colorMode;
    protected int majorTickLength;
    protected int minorTickLength;
    protected int tickSpacing;
    protected int lineWidth;
    protected String dateOutputFormat;
    protected int textAlignment;
    protected int mode3D;
    protected Font font;
    protected Color backgroundColor;
    protected Color backgroundTwoColor;
    protected Color backgroundThreeColor;
    protected Color textColor;
    protected Color lineColor;
    protected int borderWidth;
    protected long baseUnit;
    protected int spacing;
    // Other
    protected NeIProfile profile;
    protected String title;

    protected int height;


    /**
     * Place-holder of owning time scale section
     */
    private transient NeTimeScaleSection section = null;
    /**
     * dirty flag
     */
    private transient boolean dirty = true;


    /**
     * Constructor setting default values
     */
    public NeTimeScaleRibbonProperties(NeTimeScaleSection section) {
        // Tick lengths and spacing start at -1 and the 3D mode as not set; fields not listed here
        // keep 0 or null.
        this.section = section;
        majorTickLength = -1;
        dateOutputFormat = null;
        minorTickLength = -1;
        tickSpacing = -1;
        mode3D = MODE_3D_NOT_SET;
        // This size is in the internal unit used by setFont, not in points: 250 reads back from
        // getFont as about 7.09 points.
        font = new Font("SansSerif", Font.PLAIN, 250);
        backgroundColor = null;
        backgroundTwoColor = null;
        backgroundThreeColor = null;
        textColor = Color.black;
        lineColor = Color.black;
        profile = null;
        title = null;
    } // public NeTimeScaleRibbonProperties()


    /**
     * Sets the 'dirty' bit of the ribbon properties
     */
    public void setDirty(boolean mode) {
        // The flag starts true, so fresh properties count as changed.
        dirty = mode;
    }


    /**
     * @return Wether or not the properties have changed since last property change
     */
    public boolean isDirty() {
        return dirty;
    }


    /**
     * Sets the ribbons 3D-Display mode
     */
    public void set3DMode(int m) throws PropertyVetoException {
        int old = mode3D;
        // Any int is accepted here; get3DMode reports MODE_3D_NOT_SET as MODE_3D_NONE.
        vetoableChangeSupport.fireVetoableChange("3DMode", new Integer(old), new Integer(m));
        mode3D = m;
        setDirty(true);
        propertyChangeSupport.firePropertyChange("3DMode", new Integer(old), new Integer(m));
    } // public void set3DMode(int m)


    /**
     * Sets the font to display the ribbons content
     */
    public void setFont(Font f) throws PropertyVetoException {
        Font old = getFont();
        // A null font is rejected before vetoable listeners are asked.
        if (f == null) {
            throw new PropertyVetoException("illegal value",
                    new PropertyChangeEvent(this, "font", old, null));
        }
        vetoableChangeSupport.fireVetoableChange("font", old, f);
        // Stores the size at 2540 units per inch instead of 72 points per inch, as a float size
        // so that getFont reads back the size that was set.
        font = f.deriveFont(f.getSize2D() * 2540 / 72);
        setDirty(true);
        // Listeners see point sizes: the old value from getFont and the font as passed in, not the
        // stored one.
        propertyChangeSupport.firePropertyChange("font", old, f);
    } // public void setFont (Font f)


    /**
     * Sets the first background color
     */
    public void setBackgroundColor(Color c) throws PropertyVetoException {
        Color old = backgroundColor;
        vetoableChangeSupport.fireVetoableChange("backgroundColor", old, c);
        backgroundColor = c;
        setDirty(true);
        propertyChangeSupport.firePropertyChange("backgroundColor", old, c);
    }


    /**
     * Sets the second background color
     */
    public void setBackgroundTwoColor(Color tc) throws PropertyVetoException {
        Color old = backgroundTwoColor;
        vetoableChangeSupport.fireVetoableChange("backgroundTwoColor", old, tc);
        backgroundTwoColor = tc;
        setDirty(true);
        propertyChangeSupport.firePropertyChange("backgroundTwoColor", old, tc);
    }


    /**
     * Sets the third background color
     */
    public void setBackgroundThreeColor(Color tc) throws PropertyVetoException {
        Color old = backgroundThreeColor;
        vetoableChangeSupport.fireVetoableChange("backgroundThreeColor", old, tc);
        backgroundThreeColor = tc;
        setDirty(true);
        propertyChangeSupport.firePropertyChange("backgroundThreeColor", old, tc);
    }


    /**
     * Sets the color to be used to draw lines
     */
    public void setLineColor(Color lc) throws PropertyVetoException {
        Color old = lineColor;
        vetoableChangeSupport.fireVetoableChange("lineColor", old, lc);
        lineColor = lc;
        setDirty(true);
        propertyChangeSupport.firePropertyChange("lineColor", old, lc);
    }


    /**
     * Sets the color to be used to draw text
     */
    public void setTextColor(Color fc) throws PropertyVetoException {
        Color old = textColor;
        vetoableChangeSupport.fireVetoableChange("textColor", old, fc);
        textColor = fc;
        setDirty(true);
        propertyChangeSupport.firePropertyChange("textColor", old, fc);
    }


    /**
     * Getter-Methods
     */
    public int get3DMode() {
        if (mode3D == MODE_3D_NOT_SET)
            return MODE_3D_NONE;
        else
            return mode3D;
    }


    /**
     * Getter-Methods
     */
    public Font getFont() {
        Font f = null;
        if (font != null)
            f = font.deriveFont(font.getSize2D() * 72 / 2540);
        return f;
    }


    /**
     * @return Color
     */
    public Color getBackgroundColor() {
        return backgroundColor;
    }


    /**
     * @return Color
     */
    public Color getBackgroundTwoColor() {
        return backgroundTwoColor;
    }


    /**
     * @return Color
     */
    public Color getBackgroundThreeColor() {
        return backgroundThreeColor;
    }


    /**
     * @return Color
     */
    public Color getLineColor() {
        return lineColor;
    }


    /**
     * @return Color
     */
    public Color getTextColor() {
        return textColor;
    }

    /**
     * Shared by all instances and read by loops in NeTimeScaleDynamicControl and
     * NeTimeScaleFactory. When set, those loops stop after one pass.
     */
    public static boolean singleIteration = false;
} // class NeTimeScaleRibbonProperties
