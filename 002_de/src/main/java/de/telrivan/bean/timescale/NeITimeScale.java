/*
 * Declares a scale tied to a time axis, with start and end dates held as long values; setting
 * either date may be refused with a PropertyVetoException.
 */
package de.telrivan.bean.timescale;

import de.telrivan.common.intface.NeITimeAxis;

public interface NeITimeScale
{
  public void setTimeAxis(NeITimeAxis timeAxis);
  public NeITimeAxis getTimeAxis();
  public void setStartDate(long startDate) throws
      java.beans.PropertyVetoException;
  public long getStartDate();
  public void setEndDate(long endDate) throws
      java.beans.PropertyVetoException;
  public long getEndDate();
}
