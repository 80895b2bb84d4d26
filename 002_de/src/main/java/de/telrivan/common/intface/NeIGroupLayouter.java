package de.telrivan.common.intface;

/**
 * Layouter that also exposes the root of its group hierarchy.
 */
public interface NeIGroupLayouter extends NeILayouter
{
    /**
     * return the root group of this layouter
     * 
     * @return the root group of this layouter
     */
    public NeILayouterGroup getRootGroup();
}
