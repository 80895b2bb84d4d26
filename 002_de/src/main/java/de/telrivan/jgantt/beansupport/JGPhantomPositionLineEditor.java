/*
 * Edits the phantom position line setting as an int 0, 1 or 2, shown as the tags "no line", "line
 * at start" and "line at end". setValue and setAsText store the int and fire a change, and
 * getValue boxes it again. getAsText and getJavaInitializationString map the int back to a tag or
 * a constant name.
 */
package de.telrivan.jgantt.beansupport;

import java.beans.PropertyEditorSupport;

/**
 * A property editor for a phantom position line setting.
 */
public class JGPhantomPositionLineEditor extends PropertyEditorSupport
{
    int value;

    /**
     * Unboxes directly, so null throws NullPointerException and a non-Integer throws
     * ClassCastException.
     */
    public void setValue(Object o)
    {
        value = ((Integer) o).intValue();
        firePropertyChange();
    }

    /**
     * Tags match ignoring case, so "Line At End" stores 2. With legacyLayout false, a match fires
     * and returns, and text matching no tag throws IllegalArgumentException with the value
     * unchanged.
     */
    public void setAsText(String s) throws IllegalArgumentException
    {
    	boolean legacyLayout = JGCustomizerPanelBase.legacyLayout;
        if (s.equalsIgnoreCase("no line"))
        {
            value = 0;
            if(!legacyLayout)
            {
                firePropertyChange();
                return;
            }
        }
        if (s.equalsIgnoreCase("line at start"))
        {
            value = 1;
            if(!legacyLayout)
            {
                firePropertyChange();
                return;
            }
        }
        if (s.equalsIgnoreCase("line at end"))
        {
            value = 2;
            if(!legacyLayout)
            {
                firePropertyChange();
                return;
            }
        }
        throw new IllegalArgumentException();
    }

    public Object getValue()
    {
        return new Integer(value);
    }

    public String[] getTags()
    {
        return new String[] { "no line", "line at start", "line at end" };
    }

	/**
	 * Values outside 0 to 2 are shown as "no line", while getJavaInitializationString returns an
	 * empty string for them.
	 */
	public String getAsText () {
        switch (value) {
        	case 0: return "no line";
        	case 1: return "line at start";
        	case 2: return "line at end";
            default:
            	return "no line";
        }
    };

    public String getJavaInitializationString()
    {
        switch (value)
        {
            case 0:
                return "de.telrivan.jgantt.JGantt.INTERACTION_NODE_PHANTOM_NO_LINE";
            case 1:
                return "de.telrivan.jgantt.JGantt.INTERACTION_NODE_PHANTOM_START_LINE";
            case 2:
                return "de.telrivan.jgantt.JGantt.INTERACTION_NODE_PHANTOM_END_LINE";
            default:
                return "";
        }
    }
}
