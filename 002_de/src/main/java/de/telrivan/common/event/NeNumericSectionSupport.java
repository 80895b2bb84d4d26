package de.telrivan.common.event;

import de.telrivan.common.intface.NeINumericSectionSource;

import java.util.EventObject;

/**
 * Fires the section events of a numeric axis.
 */
public class NeNumericSectionSupport extends NeEventSupportBase implements NeINumericSectionSource
{
	// event codes
	public static final int sectionAdded = 1;
	public static final int sectionRemoved = 2;
	public static final int separationValueChanged = 3;
	public static final int resolutionChanged = 4;
	public static final int collapseCalendarChanged = 5;

	public NeNumericSectionSupport( Object source )
	{
		super( source );
	}

	public void addSectionListener( NeNumericSectionListener l )
	{
		addListener( l );
	}

	public void removeSectionListener( NeNumericSectionListener l )
	{
		removeListener( l );
	}

	protected void dispatchEvent( Object listener, EventObject evt, int code )
	{
		NeNumericSectionListener l = (NeNumericSectionListener)listener;
		switch ( code )
		{
			case sectionAdded:
				l.sectionAdded( (NeNumericSectionEvent)evt );
				break;
			case sectionRemoved:
				l.sectionRemoved( (NeNumericSectionEvent)evt );
				break;
			case separationValueChanged:
				l.separationValueChanged( (NeNumericSectionEvent)evt );
				break;
			case resolutionChanged:
				l.resolutionChanged( (NeNumericSectionEvent)evt );
				break;
			case collapseCalendarChanged:
				l.collapseCalendarChanged( (NeNumericSectionEvent)evt );
				break;
		}
	}

	/**
	 * The reference section index is boxed as a Long and travels as the old value.
	 * @param index index of the added section
	 * @param refIndex index of the section it was made from
	 */
	public void fireSectionAdded( int index, int refIndex )
	{
		fireEvent( new NeNumericSectionEvent( getEventSource(), index, new Long( refIndex ), null ), sectionAdded );
	}

	public void fireSectionRemoved( int index )
	{
		fireEvent( new NeNumericSectionEvent( getEventSource(), index, null, null ), sectionRemoved );
	}

	public void fireSeparationValueChanged( NeNumericSectionEvent evt )
	{
		fireEvent( evt, separationValueChanged );
	}

	public void fireResolutionChanged( NeNumericSectionEvent evt )
	{
		fireEvent( evt, resolutionChanged );
	}

	public void fireCollapseCalendarChanged( NeNumericSectionEvent evt )
	{
		fireEvent( evt, collapseCalendarChanged );
	}
}
