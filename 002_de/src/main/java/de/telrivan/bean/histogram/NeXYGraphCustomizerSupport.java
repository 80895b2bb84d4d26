/*
 * Converts in both directions between the vertical grid names shown in the customizer and the int
 * codes the graph stores, and lists the names for the combo.
 */
package de.telrivan.bean.histogram;

import java.awt.Component;

public class NeXYGraphCustomizerSupport extends Component
{
    /**
     * Matching ignores case, so "Weekly" gives 5. Any name not listed gives -1, the same code as
     * "none".
     */
    public int setAsText(String text)
    {
        if (text.equalsIgnoreCase("none"))
            return -1;
        if (text.equalsIgnoreCase("auto"))
            return 0;
        if (text.equalsIgnoreCase("hourly"))
            return 3;
        if (text.equalsIgnoreCase("yearly"))
            return 8;
        if (text.equalsIgnoreCase("monthly"))
            return 6;
        if (text.equalsIgnoreCase("weekly"))
            return 5;
        if (text.equalsIgnoreCase("daily"))
            return 4;
        return -1;
    }

    /**
     * The reverse of setAsText: 5 gives "weekly", and any code without a case gives "none".
     */
    public String getAsText(int value)
    {
        switch (value)
        {
        case 3:
            return "hourly";
        case 8:
            return "yearly";
        case 6:
            return "monthly";
        case 5:
            return "weekly";
        case 4:
            return "daily";
        case 0:
            return "auto";
        case -1:
            return "none";
        }
        return "none";
    }

    public String[] getTags()
    {
        return new String[] { "none", "auto", "yearly", "monthly", "weekly", "daily", "hourly" };
    }
}
