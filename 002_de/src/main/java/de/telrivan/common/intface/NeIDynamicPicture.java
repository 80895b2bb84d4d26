package de.telrivan.common.intface;

/**
 * Defines interface for picture classes that can be dynamically
 * created by the drawing code.
 */
public interface NeIDynamicPicture extends NeIPicture
{
    /**
     * Return NeIPicture matching to the actual object given to the method getActualPicture()
     *
     * @param obj get picture for this object
     *
     * @return actual picture to use
     */
    public NeIPicture getActualPicture(final Object obj);
}
