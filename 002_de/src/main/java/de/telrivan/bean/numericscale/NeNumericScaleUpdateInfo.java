/*
 * Mutable parameter object passed down while the scale's drawing elements are updated. Sections
 * read the axis, the section index and the start and end values from it, and write back values
 * while the update runs. Because those writes overwrite the current index and the section start
 * value, later readers see values changed by earlier steps.
 */
package de.telrivan.bean.numericscale;

import de.telrivan.common.intface.NeINumericAxis;

public class NeNumericScaleUpdateInfo {

  // data passed along while updating the drawing elements of NeNumericScale

  private NeINumericAxis numericAxis;
  private int         sectionIndex;
  /**
   * A value below 0 stops a section from inserting its list into the parent list. Sections set it
   * to each ribbon's index before updating that ribbon.
   */
  private int         currentIndex;
  private double      unitsBetweenMajorTicks, subdivisions, sectionStartValue, sectionEndValue;
  private double      xUpdateStartWd, xUpdateEndWd;

  public void setNumericAxis(NeINumericAxis ax) {
    numericAxis = ax;
  }

  public NeINumericAxis getNumericAxis() {
    return numericAxis;
  }


  public void setUnitsBetweenMajorTicks(double unitsBetweenMajorTicks) {
    this.unitsBetweenMajorTicks = unitsBetweenMajorTicks;
  }

  public double getUnitsBetweenMajorTicks() {
    return unitsBetweenMajorTicks;
  }


  public void setSubdivisions(double subdivisions) {
    this.subdivisions = subdivisions;
  }

  public double getSubdivisions() {
    return subdivisions;
  }


  public void setSectionIndex(int sectionIndex) {
    this.sectionIndex = sectionIndex;
  }

  public int getSectionIndex() {
    return sectionIndex;
  }


  public void setCurrentIndex(int currentIndex) {
    this.currentIndex = currentIndex;
  }

  public int getCurrentIndex() {
    return currentIndex;
  }


  /**
   * Sections replace this with the start value after it has been clamped to the preceding
   * separation value.
   */
  public void setSectionStartValue(double sectionStartValue) {
    this.sectionStartValue = sectionStartValue;
  }

  public double getSectionStartValue() {
    return sectionStartValue;
  }


  public void setSectionEndValue(double sectionEndValue) {
    this.sectionEndValue = sectionEndValue;
  }

  public double getSectionEndValue() {
    return sectionEndValue;
  }


  public void setXUpdateStartWd(double xUpdateStartWd) {
    this.xUpdateStartWd = xUpdateStartWd;
  }

  public double getXUpdateStartWd() {
    return xUpdateStartWd;
  }


  public void setXUpdateEndWd(double xUpdateEndWd) {
    this.xUpdateEndWd = xUpdateEndWd;
  }

  public double getXUpdateEndWd() {
    return xUpdateEndWd;
  }

} // end NeNumericScaleUpdateInfo
