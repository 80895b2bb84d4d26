package de.telrivan.bean.calendar;

/**
 * Call-back interface that receives time spans.
 */
public interface NeITimeSpanConsumer {
	/**
	 * Call-back method that receives the start and end of a time span.
	 * @param sday start day
	 * @param shour start hour
	 * @param sminute start minute
	 * @param eday end day
	 * @param ehour end hour
	 * @param eminute end minute
	 */
	public void timeSpan(int sday, int shour, int sminute, int eday, int ehour, int eminute);
}
