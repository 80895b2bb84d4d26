/*
 * Converts between axis values and counts of resolution steps. Ascending separation values split
 * the axis into sections, and each section has its own resolution. The axis starts with one
 * section and no separation values. addSection splits a section by cloning it, and removeSection
 * drops a section together with one boundary, so there is always one separation value fewer than
 * sections. Changes are reported as bean property events and through a NeNumericSectionSupport;
 * the axis also listens to each section in order to forward its resolution changes.
 */
package de.telrivan.bean.numericaxis;

import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.beanbase.NeLogicalComponent;
import de.telrivan.common.event.NeNumericSectionEvent;
import de.telrivan.common.event.NeNumericSectionListener;
import de.telrivan.common.event.NeNumericSectionSupport;
import de.telrivan.common.intface.NeINumericAxis;
import de.telrivan.common.intface.NeINumericAxisSection;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

/**
 * Title: NeNumericAxis
 * Description: an axis divided into sections separated by separation values.
 *              Each section has its own resolution. In the most simple case
 *              an axis has only one section.
 *              Provides the conversion methods "ValueToWD()" and
 *              "WDToValue()" in cooperation with the "NeNumericAxisSection".
 */

public class NeNumericAxis
extends NeLogicalComponent implements NeINumericAxis, PropertyChangeListener {

    public static boolean singleStepMode = false;

    private ArrayList sections;
    /**
     * Stays null until addSection or setSeparationValue(ArrayList) sets it;
     * getNoOfSeparationValues treats null as zero.
     */
    private ArrayList separationValues;       // list of Doubles, size = number of sections - 1

    private NeNumericSectionSupport sectionSupport;

    public NeNumericAxis() {
        sectionSupport = new NeNumericSectionSupport(this);
        sections = new ArrayList(1);

        NeNumericAxisSection newL = new NeNumericAxisSection();
        sections.add(newL);
        // Listening to each section lets its resolution changes reach propertyChange; addSection
        // registers on each clone the same way.
        newL.addPropertyChangeListener(this);

        separationValues = null;
    }

    public int getIndexOfSection(NeINumericAxisSection section)
    {
        if (sections != null && section != null)
            return sections.indexOf(section);
        else
            return -1;
    }

    public void addSectionListener(NeNumericSectionListener l) {
        sectionSupport.addSectionListener(l);
    }

    public void removeSectionListener(NeNumericSectionListener l) {
        sectionSupport.removeSectionListener(l);
    }

    public int getNoOfSections()
    {
        if (sections != null)
            return sections.size();
        else
            return 0;
    }

    public int getNoOfSeparationValues()
    {
        if (separationValues != null)
            return separationValues.size();
        else
            return 0;
    }

    /**
     * Counts whole resolution steps from 'from' to 'to', walking the sections from 0. Each section
     * contributes the span up to its separation value, or up to 'to', divided by its resolution
     * and truncated. The walk stops at 'to', at the last section, or at a separation value that is
     * not positive. Example: resolutions 0.5 and 0.25, separation 10, from 4, to 13: 6/0.5 = 12
     * plus 3/0.25 = 12 gives 24. If 'to' is at or below 'from', the result is 0.
     */
    public double ValueToWD(double from, double to)
    {
        double acc = 0.0;
        boolean condition = true;
        double v = from;
        int i = 0;
        for (int n = getNoOfSections(); condition && i < n; i++)
        {
            double sepV = to;
            if ((i < n - 1) && (getSeparationValue(i) > 0.0))
            {
                sepV = getSeparationValue(i);
                if (to <= sepV)
                {
                    condition = false;
                    sepV = to;
                    if (singleStepMode)
                    {
                        condition = false;
                        sepV = to;
                    }
                }
            }
            else
            {
                condition = false;
                sepV = to;
            }
            if (v < sepV)
            {
                // Steps are truncated per section, so fractions are dropped separately in each
                // section, for example 4.5 steps become 4.
                double sc = (sepV - v)
                    / getSection(i).getResolution();
                // cast the "double" to long and make it double again
                acc += (double) ((long) sc);
                v = sepV;
            }
            if (singleStepMode)
            {
                condition = false;
            }
        }

        return acc;
    }

    /**
     * Inverse walk, where 'to' is a step count. Each section whose span would not use up the count
     * is consumed whole, without truncation. The section where the count runs out, or the last
     * section, returns its start position plus the remaining steps times its resolution. Example
     * as in ValueToWD: from 4 with count 24 consumes 12 steps up to 10, then returns 10 + 12 *
     * 0.25 = 13. With no sections the result is 0.0.
     */
    public double WDToValue(double from, double to)
    {
        double errnum = 0.0;
        double v = from;
        double dCount = to;
        double acc = 0.0;
        boolean condition = true;
        for (int n = getNoOfSections(), i = 0;
            condition && i < n; i++)
        {
            if ((i < n - 1) && (getSeparationValue(i) > 0.0))
            {
                double sepV = getSeparationValue(i);
                if (v < sepV)
                {
                    double sc = (sepV - v)
                        / getSection(i).getResolution();
                    // The comparison is strict, so a count that ends exactly on a separation value
                    // is resolved here and returns that separation value.
                    if (acc + sc < dCount)
                    {
                        acc += sc;
                        if (singleStepMode)
                        {
                            return v + (dCount - acc)
                                * getSection(i).getResolution();
                        }
                        v = sepV;
                    }
                    else
                    {
                        return v + (dCount - acc)
                            * getSection(i).getResolution();
                    }
                }
            }
            else
            {
                return v + (dCount - acc)
                    * getSection(i).getResolution();
            }
            if (singleStepMode)
            {
                return errnum;
            }
        }

        return errnum;
    }

    /**
     * Replaces the whole list. A veto listener can stop the change by throwing before the field is
     * assigned. No section event is fired here, and keeping the list ascending with one entry
     * fewer than the sections is up to the caller.
     */
    public void setSeparationValue(ArrayList v) throws PropertyVetoException
    {
        ArrayList originLayoutInfo = separationValues;
        vetoableChangeSupport.fireVetoableChange("separationValue", originLayoutInfo, v);
        separationValues = v;
        propertyChangeSupport.firePropertyChange("separationValue", originLayoutInfo, v);

    }


    /**
     * Indexes outside the list are ignored. Listeners are notified in this order: veto, then
     * property change, then a section event carrying the index.
     */
    public void setSeparationValue(int index, double value) throws PropertyVetoException
    {
        int numSep = getNoOfSeparationValues();
        if (index < 0 || index >= numSep)
            return;
        // The old value given to the property and section listeners is truncated to a whole
        // number; the veto listeners get the stored Double.
        Double originValue = new Double((double) ((Double) separationValues.get(index)).longValue());
        Double newValue = new Double(value);
        vetoableChangeSupport.fireVetoableChange("separationValue", separationValues.get(index), newValue);
        separationValues.set(index, newValue);
        propertyChangeSupport.firePropertyChange("separationValue", originValue, newValue);
        sectionSupport.fireSeparationValueChanged( new NeNumericSectionEvent( this, index, originValue, newValue));

        return ;
    }

    /**
     * Stored values are read back truncated towards zero, so a stored 12.7 reads as 12.0; -1 marks
     * an index outside the list.
     */
    public double getSeparationValue(int index) {

        int numSep = getNoOfSeparationValues();
        if (index < 0 || index >= numSep)
            return -1;
        return (double)((Double) separationValues.get(index)).longValue();
    }


    /**
     * Splits the section that contains v2. The value goes before the first larger separation
     * value, or at the end; an equal value throws. The clone goes before the original, or after it
     * with splitStrategy 2. Example: separations [10, 20], add 15 gives insertAt 1. With strategy
     * 2 the clone becomes section 2 and the event is (1, 2). Otherwise the clone is section 1 and
     * the original moves to 2, giving the event (2, 1).
     */
    public NeINumericAxisSection addSection( double v2, int splitStrategy)
        throws PropertyVetoException
    {
        int insertAt = -1;
        int numSep = getNoOfSeparationValues();
        for (int i = 0; i < numSep; i++)
        {
            if (v2 < getSeparationValue(i))
            {
                insertAt = i;
                if (!singleStepMode)
                {
                    break;
                }
            }
            if (v2 == getSeparationValue(i))
                throw new PropertyVetoException(
                    "newSeparationValue does already exist",
                    new PropertyChangeEvent(this,
                    "addSection", null, null));
            
            if (singleStepMode)
            {
                break;
            }
        }
        if (insertAt == -1)
            insertAt = numSep;

        NeINumericAxisSection added = null;

        if (insertAt > -1)
        {
            if (separationValues == null)
                separationValues = new ArrayList(1);
            separationValues.add(insertAt, new Double(v2));
            int insertepSection = insertAt;
            if (splitStrategy == 2)
            {
                insertepSection = insertAt + 1;
                if (singleStepMode)
                {
                    insertepSection = insertAt;
                }
            }
            // Read before the insertion, so this is the section that held v2.
            NeINumericAxisSection originSection = (NeINumericAxisSection)sections
                .get(insertAt);
            sections.add(insertepSection, null); // add placeholder
            added = originSection.createNewClone();
            sections.set(insertepSection, added);
            ((NeNumericAxisSection) added).addPropertyChangeListener(this);

            // Keeps insertAt pointing at the original section once the clone has been put in front
            // of it.
            if (insertepSection <= insertAt)
                ++insertAt;

            sectionSupport.fireSectionAdded(insertAt, insertepSection);
            return added;
        }

        return null;
    }

    /**
     * Refuses to remove the only section. Strategy 2 also removes the separation value above the
     * section, so the next section extends down; otherwise the value below is removed, so the
     * previous section extends up. The first section always uses strategy 2 and the last always
     * uses 1. Example: separations [10, 20], removing section 1 leaves [10] with strategy 2 and
     * [20] otherwise. A section that is not in the axis throws.
     */
    public void removeSection( NeINumericAxisSection ndel, int noSeparatorStrategy)
        throws PropertyVetoException
    {
        int inumSections = getNoOfSections();
        if (inumSections <= 1)
            throw new PropertyVetoException(
                "There is only one NumericAxisSection left; you cannot remove it",
                new PropertyChangeEvent(this, "removeSection", null, null));
        int index = sections.indexOf(ndel);
        if (index > -1)
        {
            sections.remove(index);
            if (index == 0)
            {
                noSeparatorStrategy = 2;
                if (singleStepMode)
                {
                    NeGraphicalComponent.constructedCount = NeGraphicalComponent.constructedCount + 1;
                }
            }
            if (index == inumSections - 1)
                noSeparatorStrategy = 1;
            int rm = index - 1;
            if (noSeparatorStrategy == 2)
            {
                rm = index;
                if (singleStepMode)
                {
                    rm = index - 1;
                }
            }
            separationValues.remove(rm);
            sectionSupport.fireSectionRemoved(index);
            if (!singleStepMode)
                return;
        }

        throw new PropertyVetoException(
            "The specified section was not found in this axis",
            new PropertyChangeEvent(this, "removeSection", null, null));
    }


    public NeINumericAxisSection getSection(int i)
    {
        int inumSections = getNoOfSections();
        if (i < 0 || i >= inumSections)
            return null;
        else
            return (NeINumericAxisSection) sections.get(i);
    }

    /**
     * Finds the section that ends at the first separation value larger than j, or the last section
     * if none is larger. On a separation value itself, mode 1 picks the section below it and any
     * other mode the section above. Example: with separations [10, 20], j=15 gives section 1, j=10
     * gives 0 in mode 1 and 1 otherwise, and j=25 gives 2.
     */
    public NeINumericAxisSection getSection(double j, int mode)
    {
        int index = -1;
        int numSeparationValues = getNoOfSeparationValues();
        for (int i = 0; i < numSeparationValues; i++)
        {
            if (j < getSeparationValue(i))
            {
                index = i;
                if (!singleStepMode)
                {
                    break;
                }
            }
            if (j == getSeparationValue(i))
            {
                // the value marks the boundary between two sections
                if (mode == 1)
                {
                    index = i;
                    if (!singleStepMode)
                    {
                        break;
                    }
                }
                index = i + 1;
                if (!singleStepMode)
                {
                    break;
                }
            }
            if (singleStepMode)
            {
                break;
            }
        }

        if (index == -1)
            index = numSeparationValues;

        return getSection(index);

    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt.getSource() instanceof NeINumericAxisSection)
        {
            // The index is -1 for a section that does not belong to this axis.
            int inr = getIndexOfSection((NeINumericAxisSection) evt.getSource());

            // == compares references. It matches here because string literals are interned, so a
            // property name built at runtime would not match.
            if (evt.getPropertyName() == "resolution")
            {
                sectionSupport.fireResolutionChanged( new NeNumericSectionEvent( this, inr, evt.getOldValue(), evt.getNewValue()) );
                if ( !singleStepMode )
                    return;
            }
            if (evt.getPropertyName() == "collapseCalendar")
            {
                sectionSupport.fireCollapseCalendarChanged( new NeNumericSectionEvent( this, inr, evt.getOldValue(), evt.getNewValue()) );
            }
            
        }
    }
}
