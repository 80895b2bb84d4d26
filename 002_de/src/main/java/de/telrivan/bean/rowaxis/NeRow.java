package de.telrivan.bean.rowaxis;

import de.telrivan.common.beanbase.NeBaseRow;

/**
 * A row on the axis. It stores only its start in WD; top and bottom are derived from the start and
 * the current heights.
 */
public class NeRow extends NeBaseRow 
{

	private long startWD;
	
  /**
   * Creates a new <code>NeRow</code> instance with default values.
   */
  protected NeRow()  
  {
  	// A start of -1 marks a row that has not been placed yet.
  	this(300, 0, -1);
  }

  /**
   * Creates a new <code>NeRow</code> instance.
   *
   */
  protected NeRow(int minimalHeight, int margin, long startWD )
  {
  	super(minimalHeight, margin);
  	this.startWD = startWD;
  }

	
	/** Direkter Zugriff ohne Events */
	protected void setStartWD(long startWD)
	{
		this.startWD = startWD;
	}
	protected void shiftStartWD(long value)
	{
		this.startWD += value;
	}
	/** Zugriff */
	protected long getStartWD()
	{ 
		return this.startWD;
	}
	protected long getTopWD()
	{
		return this.startWD + getCurHeightAboveZero();
	}
	protected long getBottomWD()
	{ 
		// The bottom is inclusive: start 0 with height 800 gives bottom 799, so the next row
		// starts at 800.
		return this.startWD + getCurHeight()-1;
	}
		


}
