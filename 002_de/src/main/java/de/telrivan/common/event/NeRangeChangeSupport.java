package de.telrivan.common.event;

import de.telrivan.common.intface.NeIRangeChangeSource;

import java.util.EventObject;

public class NeRangeChangeSupport extends NeEventSupportBase
   implements NeIRangeChangeSource
{
   /**
	* constructor
	* @param src source object.
	*/
   public NeRangeChangeSupport( Object src )
   {
		 super( src );
   }

   /**
	 * add range change listener
	 * @param l range change listener
	 */
   public void addRangeChangeListener( NeRangeChangeListener l )
   {
		 addListener( l );
   }

   /**
	 * remove range change listener
	 * @param l range change listener
	 */
   public void removeRangeChangeListener( NeRangeChangeListener l )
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
   		( (NeRangeChangeListener)listener ).rangeChange( (NeRangeChangeEvent)ev );
   }

   /**
	 * This method is called when a new range has been set.
	 * @param evt range change event
	 */
   public void fireRangeChange( NeRangeChangeEvent evt )
   {
	   // Fires without an event code, so every listener gets rangeChange.
	   fireEvent( evt );
   }

   /**
	* Fire a range change unless both old and new start and old and new end are equal.
	* @param prop property name
	* @param start1 old start
	* @param start2 old end
	* @param e1 new start
	* @param e2 new end
	*/
   public void fireRangeChange( String prop, Object start1, Object start2, Object e1, Object e2 )
   {
       // start1 and start2 are the old start and end, e1 and e2 the new ones. The event is skipped
       // only when all four are non-null and both pairs are equal, so a null anywhere, even null
       // to null, still fires.
       if ( start1 != null && e1 != null
            && start2 != null && e2 != null
            && start1.equals( e1 ) && start2.equals( e2 )
          )
       {
           // nothing changed
       }
       else
       {
           fireRangeChange( new NeRangeChangeEvent( getSource(), prop, start1, start2, e1, e2 ) );
       }
   }
}
