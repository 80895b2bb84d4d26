package de.telrivan.bean.histogram;

import de.telrivan.common.intface.NeICurveData;

/**
 * NeStackedCurveData saves the curves and stacked curves in this structure.
 * The curve of an internal index value is the addition of all previous curves.
 *
 * Therefore the internal arrays are created in the following way:
 * The array stackedCurveData[0] is equal to curveData[0].
 * Each further stackedCurveData[i] is curveData[i] layered
 * on top of stackedCurveData[i - 1].
 */
public class NeStackedCurveData
{


    /**
     * Creates a new instance of NeStackedCurveData
     */
    public NeStackedCurveData(int curveCount, int additionType)
    {
        // curveCount counts the curves added so far. The argument only sizes the arrays, so adding
        // more curves than that throws ArrayIndexOutOfBoundsException.
        this.curveCount = 0;

        curveData = new NeICurveData[curveCount];
        stackedCurveData = new NeICurveData[curveCount];
        this.additionType = additionType;
    }



    /**
     * Creates a new instance of NeStackedCurveData from the given curves.
     *
     * @param curveData
     * @param additionType
     */
    public NeStackedCurveData(NeICurveData[] curveData, int additionType)
    {
        curveCount = 0;
        // Copies the array but not the curves. An empty array throws when stackedCurveData[0] is
        // set.
        this.curveData      = new NeICurveData[curveData.length];
        stackedCurveData    = new NeICurveData[curveData.length];
        // copy given curve data.
        for (int i = 0; i < curveData.length; i++)
        {
            this.curveData[i] = curveData[i];
        }
        // copy curve data to array of stackedCurveData
        stackedCurveData[0] = this.curveData[0];

        // initialize fields
        this.curveCount = curveData.length;
        // Must be set before buildStackedCurves, which passes additionType to every level.
        this.additionType = additionType;

        // now calculate the stacked curves
        buildStackedCurves();
    }


    /**
     * Stacks all given curves on top of each other. Therefore the last
     * stacked curve will contain all curves.
     */
    private void buildStackedCurves()
    {
        // add remaining curves.
        for (int i = 1; i < curveCount; i++)
        {
            // Each level wraps the level below, so level i combines curves 0 to i.
            stackedCurveData[i] = new NeAddedCurveData(stackedCurveData[i - 1], 
			curveData[i], additionType);
        }
    }

 
    /**
     * Adds a curve at the end of the list to represent in this storage.
     *
     * @param curve
     */
    public void addCurveData( NeICurveData curve )
    {
        // save curve in array.
        if (curveCount == 0)
        {
            // The first curve is its own stacked level.
            stackedCurveData[0] = curve;
        }
        curveData[curveCount] = curve;

        // add one level to stacked curve data
        if (curveCount > 0)
        {
            // Must run before curveCount++, because appendStackedCurve uses curveCount as the
            // index of the new level.
            appendStackedCurve();
        }
        curveCount++;
    }

    /**
     * Adds a new level to the storage. The new level
     * is always appended at the end of the stack.
     *
     */
    private void appendStackedCurve()
    {
        stackedCurveData[curveCount] = new NeAddedCurveData(
		stackedCurveData[curveCount - 1], 
		curveData[curveCount], additionType);
    }


    /**
     * Gets the original curve data at the given level.
     *
     * @param   level
     * @return curveData[level]
     */
    public NeICurveData getCurveData(int level)
    {
        return curveData[level];
    }

    /**
     * Gets an array of the original curves.
     *
     */
    public NeICurveData[] getCurveData()
    {
        // Returns the internal array, and writing to it does not rebuild the stacked curves.
        return curveData;
    }

    /**
     * Sets a specific curve at the given level.
     *
     * @param   level
     */
    public void setCurveData(int level, NeICurveData curve)
    {
        // Only the original curve is replaced. Stacked levels built from the old curve are not
        // rebuilt here.
        curveData[level] = curve;
    }

    /**
     * Sets the original curve data as a array.
     *
     * @param curveData
     */
    public void setCurveData(NeICurveData[] curveData)
    {
        this.curveData = new NeICurveData[curveData.length];
        // Discards all stacked levels and rebuilds them. An empty array throws.
        this.stackedCurveData = new NeICurveData[curveData.length];
        // copy given curves.
        for (int i = 0; i < curveData.length; i++)
        {
            this.curveData[i] = curveData[i];
        }
        // copy curve data to array of stackedCurveData
        stackedCurveData[0] = this.curveData[0];
        this.curveCount = curveData.length;

        // rebuild stacked curves
        buildStackedCurves();
    }

    /**
     * Gets the additionType between the curves.
     */
    public int getAdditionType()
    {
        return additionType;
    }

    /**
     * Sets the additionType between the curves.
     *
     * @param   additionType
     */
    public void setAdditionType(int additionType)
    {
        // Existing stacked levels keep the type they were built with, and only levels added later
        // get the new value.
        this.additionType = additionType;
    }


    /**
     * Gets the stacked curve data at the given level.
     *
     * @return  stackedCurveData[level]
     */
    public NeICurveData getStackedCurveData(int level)
    {
        return stackedCurveData[level];
    }


    /**
     * Gets all stacked curve data.
     *
     * @return  stackedCurveData
     */
    public NeICurveData[] getStackedCurveData()
    {
        return stackedCurveData;
    }


    /**********************
     * Internal Variables *
     **********************/
    int             additionType;
    int             curveCount;

    // contains the original curves.
    NeICurveData[] curveData;
    // contain summed up curves
    NeICurveData[] stackedCurveData;
}
