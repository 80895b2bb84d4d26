package de.telrivan.common.intface;

/**
 * Defines interface for label classes that can be dynamically
 * created by the drawing code.
 */
public interface NeIDynamicLabel extends NeILabel
{
    
	
    /**
     * Return NeILabel matching to the actual object given to the method getActualLabel()
     *
     * @param obj get label for this object
     *
     * @return actual Label to use
     */
    public NeILabel getActualLabel(final Object obj);
    
}
