package de.telrivan.common.intface;

import java.awt.Color;

/**
 * NeICurveStyle interface defines all style parameter of a curve calculated with algo
 */
public interface NeICurveStyle 
{
	/**
	 * Condition modes; all but APPLY_ALWAYS make drawing depend on a reference curve.
	 */
	public final static int APPLY_IF_LESS_THAN = 0;
	/**
	 * Only this mode draws without consulting the reference curve from setRefCurve. Its value 1
	 * sits between the two comparison modes, so test against the named constants, not a numeric
	 * range.
	 */
	public final static int APPLY_ALWAYS = 1;
	/**
	 * Mirrors APPLY_IF_LESS_THAN with the comparison reversed. Both comparison modes need a
	 * reference curve set through setRefCurve to compare against.
	 */
	public final static int APPLY_IF_GREATER_THAN = 2;
	
	/**
	 * Set the condition mode of the style.
	 * 
	 * @param condition    one of predefined styles
	 */
	public void setCondition(final int condition);	 

	/**
	 * Get the condition mode of the style.
	 * 
	 * @return the current condition of the style.
	 */
	public int getCondition();
	
	/**
	 * Sets a reference curve for drawing. If defined drawing of this curves
	 * is depending on an interval curve.
	 * 
	 * @param refCurve     curve used for defining an interval
	 */
	public void setRefCurve(final NeICurve refCurve);	 

	/**
	 * Get the reference curve for drawing. If defined drawing of this curves
	 * is depending on an interval curve.
	 * 
	 * @return the reference curve of the style
	 */
	public NeICurve getRefCurve();
	
	/**
     * Set the area style for this data object.
     *
     * @param areaStyle area style to set
     */
    public void setAreaStyle(Color areaStyle);

    /**
     * Get the area style for this data object.
     *
     * @return the area style for this data object.
     */
    public Color getAreaStyle();
    
    /**
     * Set the line style for this data object.
     *
     * @param lineStyle line style to set
     */
    public void setLineStyle(Color lineStyle);

    /**
     * Get the line style for this data object.
     *
     * @return the line style for this data object.
     */
    public Color getLineStyle();
    

    /**
     * Set the label object.
     *
     * @param label label object to be set.
     */
    public void setLabel(NeILabel label);

    /**
     * Get the label object assigned to this object.
     *
     * @return the label object assigned to this object.
     */
    public NeILabel getLabel();
        
	/**
	 * Sets the profile to define a profile which defines when value can be drawn
	 * and when no drawing should happen.
	 * 
	 * @param profile to be set for timely correctness of styling
	 */
	public void setProfile(final NeIProfile profile);
	
	/**
	 * Get the profile which defines when value can be drawn and when no drawing
	 * should happen.
	 * 
	 * @return profile to be set for timely correctness of styling
	 */
	public NeIProfile getProfile();
}
