package de.telrivan.common.event;

import de.telrivan.common.intface.NeIRowAxisEventSource;

import java.awt.Point;
import java.util.EventObject;
import java.util.Vector;

/**
 * this class propagates row add/remove/modify events.
 */
public class NeRowAxisEventSupport extends
	NeEventSupportBase
	implements NeIRowAxisEventSource
{
	// event codes
	public static final int NeRAE_RowAdded = 1;
	/**
	 * The codes select rowAdded, rowRemoved or rowHeightChanged. getRowHeight has no code;
	 * fireGetMaxRowHeight calls it directly.
	 */
	public static final int NeRAE_RowRemoved = 2;
	public static final int NeRAE_RowHeightChanged = 3;

	/**
	 * constructor
	 * @param src source object.
	 */
	public NeRowAxisEventSupport( Object src )
	{
		super(src);
	}

   /**
     * add row axis event listener
     * @param l row axis event listener
     */
   public void addRowAxisEventListener( NeRowAxisEventListener l )
	{
		addListener( l );
	}

   /**
     * remove row axis event listener
     * @param l row axis event listener
     */
   public void removeRowAxisEventListener( NeRowAxisEventListener l )
	{
		removeListener( l );
	}

	/**
     * dispatch the event
     * @param listener listener
     * @param ev event
     * @param code code
     */
   protected void dispatchEvent( Object listener, EventObject ev, int code )
	{
		// with the alternate flow set, each case runs on into the following ones
		boolean alternate = NeEventSupportBase.alternateFlow;
		// There is no default case, so any other code reaches no listener.
		switch ( code )
		{
			case NeRAE_RowAdded:
				( (NeRowAxisEventListener)listener ).rowAdded( (NeRowAxisEvent)ev );
				if ( !alternate )
				{
					break;
				}
			case NeRAE_RowRemoved:
				( (NeRowAxisEventListener)listener ).rowRemoved( (NeRowAxisEvent)ev );
				if ( !alternate )
				{
					break;
				}
			case NeRAE_RowHeightChanged:
				( (NeRowAxisEventListener)listener ).rowHeightChanged( (NeRowAxisEvent)ev );
				break;
		}
	}

	/**
     * This method is called, when a new row has been added.
     * @param evt row axis event (the new value is the new index to
     * the row).
     */
	public void fireRowAdded( NeRowAxisEvent evt )
	{
		fireEvent( evt, NeRAE_RowAdded );
	}
	/**
     * The row at <code>index</code> has been dropped.
     * @param evt row axis event.
     */
	public void fireRowRemoved( NeRowAxisEvent evt )
	{
		fireEvent( evt, NeRAE_RowRemoved );
	}
	/**
     * This method is invoked, when the height of some row has changed.
     * @param evt row height changed event.
     */
	public void fireRowHeightChanged( NeRowAxisEvent evt )
	{
		fireEvent( evt, NeRAE_RowHeightChanged );
	}

	/**
     * This method is called, when a new row has been added.
     * @param index index of the row.
	 * @param newValue array with height below and above (heightBelow=p.x,heightAbove=p.y)
     */
	public void fireRowAdded( int index, Point newValue )
	{
		// An added row carries (0,0) as its old heights; a removed row carries (0,0) as its new
		// heights.
		fireRowAdded( new NeRowAxisEvent( getSource(), index, new Point( 0, 0 ), newValue ) );
	}

	/**
     * The row at <code>index</code> has been dropped.
     * @param index index of the row.
	 * @param oldValue array with height below and above (heightBelow=p.x,heightAbove=p.y)
     */
	public void fireRowRemoved( int index, Point oldValue )
	{
		fireRowRemoved( new NeRowAxisEvent( getSource(), index, oldValue, new Point( 0, 0 ) ) );
	}

	/**
     * more than one rows have been removed.
     * @param index index of the row.
	 * @param numberOfRows the number of rows that have been removed.
	 * @param oldValue array with height below and above (heightBelow=p.x,heightAbove=p.y)
     */
	public void fireRowRemoved( int index, int numberOfRows, Point oldValue )
	{
		fireRowRemoved( new NeRowAxisEvent( getSource(), index, numberOfRows, oldValue, new Point( 0, 0 ) ) );
	}

	/**
     * This method is invoked, when the height of some row has changed.
     * @param index index of the row.
	 * @param oldValue old heights of the row
	 * @param newValue array with height below and above (heightBelow=p.x,heightAbove=p.y)
     */
	public void fireRowHeightChanged( int index, Point oldValue, Point newValue )
	{
		fireRowHeightChanged( new NeRowAxisEvent( getSource(), index, oldValue, newValue ) );
	}


	/**
	 * This method is used to get the row height of some row
	 * above and under the row axis from other components.
	 */
	public void fireGetMaxRowHeight( int row, Point p )
	{
		Vector list = cloneListeners();

		// If there is no listener list, p is returned unchanged.
		if ( list != null )
		{
			Object l;
			int mheightAbove = -1,mheightBelow = -1;
			// One event serves every listener and wraps the caller's p as its old value, so each
			// listener writes straight into p.
			NeRowAxisEvent evt = new NeRowAxisEvent( getSource(), row, p, null );

			for ( int i = 0, n = list.size(); i < n; i++ )
			{
				l = list.elementAt( i );
				// The source object is skipped unless firing to the source is allowed.
				if ( getAllowFiringEventsToSource() || l != getSource() )
				{
					// Reset before each listener, so one that writes nothing reports -1 rather
					// than repeating the previous listener's values.
					p.x = p.y = -1;
					( (NeRowAxisEventListener)l ).getRowHeight( evt );
					// Each coordinate keeps the largest value any listener reported; for example
					// (10,4) and (7,12) give (10,12).
					if ( p.x > mheightAbove )
					{
						mheightAbove = p.x;
					}
					if ( p.y > mheightBelow )
					{
						mheightBelow = p.y;
					}
				}
				if ( NeEventSupportBase.alternateFlow )
				{
					break;
				}
			}
			// The maxima are written back into p. An empty list, or listeners that write nothing,
			// leave p at (-1,-1).
			p.x = mheightAbove;
			p.y = mheightBelow;
		}

	}
}
