/*
 * Builds and paints the horizontal grid of a NeXYGraph as a list of line drawing elements. Several
 * interval levels can be set, each with its own line type and colour at the same array index.
 * updateDrawingElements sorts the levels from coarsest to finest and adds lines at multiples of
 * each interval, measured down from the graph's end Y value. It skips any position a coarser level
 * already covers, and paintElements draws the result of the last update.
 */
package de.telrivan.bean.histogram;

import de.telrivan.common.beanbase.NeLineAttributes;
import de.telrivan.common.drawingelement.NeDELine;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.intface.NeILineAttributes;
import de.telrivan.common.intface.NeIPainter;

import java.awt.Color;

public class NeXYHorLineGrid extends NeLineAttributes
        implements NeILineAttributes
{
    /**
     * Transient, so the graph and the drawing list are left out of serialisation.
     */
    private transient NeXYGraph graph;
    private transient NeDEList drawingList;
    double startValue;
    double endValue;
    double interval;
    double range;
    double position;
    int count;
    boolean drawLine = false;
    NeDELine line;
    /**
     * The default is a single level: a line every 10 units, line type 100, black.
     */
    double[] intervals = { 10.0D };
    int[] lineTypes = { 100 };
    Color[] lineColors = { Color.black };

    public NeXYHorLineGrid(NeXYGraph graph)
    {
        this.graph = graph;
        computeRange();
    }

    /**
     * Called only from the constructor, so the Y range is fixed when the grid is created.
     */
    private void computeRange()
    {
        this.startValue = this.graph.getStartYValue();
        this.endValue = this.graph.getEndYValue();
        this.range = (this.endValue - this.startValue);
    }

    public void updateDrawingElements()
    {
        int i = NeAbstractCurveData.breakFlag;
        if (this.drawingList == null)
        {
            this.drawingList = new NeDEList();
            this.drawingList.setPosition(0, 0);
        }
        this.drawingList.clear();
        sortIntervals();
        for (int j = 0; j < this.intervals.length; ++j)
        {
            this.interval = this.intervals[j];
            // With a range of 100 and an interval of 10, count is 11 and positions run from 0 to
            // 100; the test below drops 100, leaving ten lines. An interval of 0 makes the
            // quotient infinite, the cast gives Integer.MAX_VALUE and adding 1 wraps to a negative
            // count, so that level draws nothing.
            this.count = (1 + (int)(this.range / this.interval));
            for (int k = 0; k < this.count; ++k)
            {
                this.position = (k * this.interval);

                if (this.position < this.range)
                {
                    this.drawLine = true;
                    if (j > 0)
                    {
                        for (int m = 0; m < j; ++m)
                        {
                            // A position that is a multiple of any coarser interval is skipped.
                            // With intervals {50, 10}, 50 % 50 is 0
                            // and is skipped, while 10 % 50 is drawn.
                            if (this.position%this.intervals[m]*1.0D*k != 0.0D)
                            {
                                this.drawLine = true;
                                if (i != 0)
                                {
                                    this.drawLine = false;
                                }
                            }
                            else
                            {
                                this.drawLine = false;
                                break;
                            }

                            if (i != 0)
                                break;
                        }
                    }

                    // With intervals {50, 10} and a range of 100, the 50 level draws at 0 and 50,
                    // and the 10 level draws the other eight positions.
                    if (this.drawLine || this.intervals.length == 1)
                        this.drawingList.addObject(createLine(j, this.position));
                }
                if (i != 0)
                    break;
            }
            if (i != 0)
                return;
        }
    }

    /**
     * The index picks the level's colour and type, so lineColors and lineTypes must be at least as
     * long as intervals. The line sits at value endValue minus offset and runs from x 0 to the
     * DateToWD result for the graph's start and end dates.
     */
    private NeDELine createLine(int index, double offset)
    {
        this.line = new NeDELine();
        this.line.setColor(this.lineColors[index]);
        this.line.setStyle(this.lineTypes[index]);
        this.line.setStartEnd(0, (int)this.graph.getNumericAxis().ValueToWD(this.startValue, this.endValue - offset), (int)this.graph.getTimeAxis().DateToWD(this.graph.getStartDate(), this.graph.getEndDate()), (int)this.graph.getNumericAxis().ValueToWD(this.startValue, this.endValue - offset));

        return this.line;
    }

    // Sorts the intervals in descending order, keeping line types and colours aligned.
    private void sortIntervals()
    {
        int i = NeAbstractCurveData.breakFlag;
        // Descending order matters because the skip test in updateDrawingElements only checks
        // earlier, coarser levels. All three arrays are swapped together, so their lengths must
        // match.
        int j = this.intervals.length - 1;
        while (j > 0)
        {
            for (int k = 0; k < j; ++k)
            {
                if (this.intervals[k] < this.intervals[(k + 1)])
                {
                    double d = this.intervals[(k + 1)];
                    this.intervals[(k + 1)] = this.intervals[k];
                    this.intervals[k] = d;
                    int m = this.lineTypes[(k + 1)];
                    this.lineTypes[(k + 1)] = this.lineTypes[k];
                    this.lineTypes[k] = m;
                    Color swapColor = this.lineColors[(k + 1)];
                    this.lineColors[(k + 1)] = this.lineColors[k];
                    this.lineColors[k] = swapColor;
                }
                if (i != 0)
                    break;
            }
            j--;

            if (i != 0)
                return;
        }
    }

    /**
     * drawingList is created only by updateDrawingElements, so that method must run first.
     */
    public void paintElements(NeIPainter painter)
    {
        this.drawingList.paintElements(painter);
    }

    /**
     * The input is copied, as in the two setters below, so later edits to the caller's array do
     * not reach the grid. The next update re-sorts the copy.
     */
    public void setHorLineInterval(double[] newIntervals)
    {
        this.intervals = null;
        this.intervals = new double[newIntervals.length];
        System.arraycopy(newIntervals, 0, this.intervals, 0, newIntervals.length);
    }

    public void setHorLineType(int[] types)
    {
        this.lineTypes = null;
        this.lineTypes = new int[types.length];
        System.arraycopy(types, 0, this.lineTypes, 0, types.length);
    }

    public void setHorLineColor(Color[] colors)
    {
        this.lineColors = null;
        this.lineColors = new Color[colors.length];
        System.arraycopy(colors, 0, this.lineColors, 0, colors.length);
    }
}
