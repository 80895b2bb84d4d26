package de.belreto.util.msproj;

import de.belreto.pow.configuration.model.WepTable;
import de.belreto.util.msproj.mpp.DetailsOfAView;

import net.sf.mpxj.AbstractView;
import net.sf.mpxj.View;
import net.sf.mpxj.mpp.GanttChartView;

/**
 * Base class for views from the APV point of view. Extending classes provide the underlying view
 * and its details.
 */
public abstract class ApvView extends AbstractView
{
    /**
     * Stays null until setWepTable is called.
     */
    WepTable wepTable = null;
    
    GanttChartView ganttChartView9;

    public WepTable getWepTable()
    {
        return wepTable;
    }

    public void setWepTable(final WepTable wepTable)
    {
        this.wepTable = wepTable;
    }

    public abstract View          getView();
    public abstract DetailsOfAView getDetails();

    /**
     * Writes AbstractView's name field directly so the name can be changed after construction.
     */
    public void setName(final String name)
    {
        m_name = name;
    }

}
