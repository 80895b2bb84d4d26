package de.telrivan.common.event;

import java.util.EventObject;

public class NeScheduleEvent extends EventObject
{

	/**
	 * Values returned by getStatus.
	 */
	public static int STATUS_OK = 0;
	public static int STATUS_STRUCTURE_HAS_CYCLE = 1;

	/**
	 * start time before schedule
	 */
	private long start;

	/**
	 * end time before schedule
	 */
	private long end;

	/**
	 * calculated start (-1 if not given)
	 */
	private long calculatedStart;
	/**
	 * Like calculatedStart, this is -1 when not given.
	 */
	private long calculatedEnd;

	/**
	 * status of event.
	 */
	private int status;

	/**
	 * Leaves all times and the status at 0. The calculated values are 0 here, not -1.
	 */
	public NeScheduleEvent( Object source )
	{
		super( source );
	}

	public NeScheduleEvent( Object source, long s1, long e1, long s2, long e2, int status )
	{
		super( source );
		this.status = status;
		start = s1;
		end = e1;
		calculatedStart = s2;
		calculatedEnd = e2;
	}

	public NeScheduleEvent( Object source, long s, long e )
	{
		// The calculated start and end are -1 to mark them as not given, and the status is
		// STATUS_OK.
		this( source, s, e, -1, -1, STATUS_OK );
	}

	/**
	 * @return Schedule start
	*/
	public long getStart()
	{
		return start;
	}

	/**
	 * @return Schedule end
	*/
	public long getEnd()
	{
		return end;
	}

	/**
	 * Returns the calculated start.
	 */
	public long getCalculatedStart()
	{
		return calculatedStart;
	}

	public long getCalculatedEnd()
	{
		return calculatedEnd;
	}

	/**
	 * Returns the status of the scheduling operation.
	 */
	public int getStatus()
	{
		return status;
	}
}
