package de.telrivan.bean.ganttgraph;

/**
 * This is an abstract description of an end (either outgoing or incoming) of
 * a link which can be connected to a NeGanttNode.
 */
class NeLinkPort
{
    private NeGanttNode node;
    private boolean horizontal;
    private boolean outgoing;
    private boolean inverted;
    private NeGanttLinkSubBand subBand;
    /**
     * Number of links sharing this port. It starts at 0 and each link calls retain().
     */
    private int refCount;

    NeLinkPort (NeGanttNode _node, boolean _horizontal,
                   boolean _outgoing, boolean _inverted,
                   NeGanttLinkSubBand _subBand)
    {
      node = _node;
      horizontal = _horizontal;
      outgoing = _outgoing;
      inverted = _inverted;
      subBand = _subBand;
      refCount = 0;
    }

    /** returns node of the link port */
	NeGanttNode getNode()
    {
      return(node);
    }

    /** 
  	 * @return Returns true if the link port is horizontal.
  	 */
	boolean isHorizontal()
    {
      return(horizontal);
    }

    /** 
  	 * @return Returns true if the link port is an outgoing link port.
  	 */
	boolean isOutgoing()
    {
      return(outgoing);
    }

    /** 
  	 * @return Returns true if the link port is inverted.
  	 */
	boolean isInverted()
    {
      return(inverted);
    }

    /** 
  	 * Returns the sub band on which the link leaves from this link port.
  	 */
	NeGanttLinkSubBand getSubBand()
    {
      return(subBand);
    }

    /** Decrements the reference count; returns true when it drops to zero. */
    boolean release()
    {
      // Returns true only when the count reaches exactly zero. A further release makes it negative
      // and returns false.
      return(--refCount == 0);
    }

    /** Increments the reference count. */
    void retain()
    {
      refCount++;
    }

    /**
     * Delegates to the node; the port adds no offset of its own.
     */
    public int getConnectionPointY(int wdOverlap, boolean invert)
    {
      return(getNode().getConnectionPointY(wdOverlap, invert));
    }

	public int getConnectionPointX(int wdOverlap, boolean forLinkStart)
    {
	  return(getNode().getConnectionPointX(wdOverlap, forLinkStart));
	}

}
