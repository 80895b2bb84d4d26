/*
 * Builds a value line positioned at a time value given in milliseconds. Each constructor stores
 * whichever of time, color and line type it receives and keeps the field defaults (red, type 0)
 * for the rest. It then calls applySettings to pass them to the inherited setters.
 */
package de.telrivan.common.beanbase;

import java.awt.Color;
import java.util.Date;

public class NeDateLine extends NeValueLine  {
  private long timeValue=0;
  private Color lineColor=Color.red;
  private int  lineWidth=100;
  private int  lineType=0;

  public NeDateLine(long timeValue, NeLineStyle style)
  {
    this.timeValue=timeValue;
    lineColor=style;
    lineWidth=style.getWidth();
    lineType=style.getType();
    applySettings();
  }

  public NeDateLine(long timeValue, Color color, int lineType)
  {
    this.timeValue=timeValue;
    this.lineColor=color;
    this.lineType=lineType;
    applySettings();
  }


  public NeDateLine(long timeValue,Color color)
  {
    this.timeValue=timeValue;
    this.lineColor=color;
    applySettings();
  }

  public NeDateLine(long timeValue,int lineType)
  {
    this.timeValue=timeValue;
    this.lineType=lineType;
    applySettings();
  }

  public NeDateLine(long timeValue)
  {
    this.timeValue=timeValue;
    applySettings();
  }


  public NeDateLine()
  {
    // With no argument, the line is placed at the current system time.
    timeValue=(new java.util.Date()).getTime();
    applySettings();
  }

  private void applySettings()
  {
    setValue(timeValue);
    setLineColor(lineColor);
    setLineType(lineType);
  }


}
