package de.belreto.pow.model;

/**
 * Mutable holder for a duration value with its unit and unitIso strings; nothing here checks or
 * converts between them.
 */
public class SapDuration
{
    private String unit;
    private String unitIso;
    private double value;

    /**
     * Fields are set through the public setters, so a subclass that overrides a setter also
     * changes what construction stores.
     */
    public SapDuration(String unit, String unitIso, double value)
    {
        setUnit(unit);
        setUnitIso(unitIso);
        setValue(value);

    }

    /**
     * @return Returns the unit.
     */
    public String getUnit()
    {
        return unit;
    }

    /**
     * @return Returns the unitIso.
     */
    public String getUnitIso()
    {
        return unitIso;
    }

    /**
     * @return Returns the value.
     */
    public double getValue()
    {
        return value;
    }

    /**
     * @param unit
     *          The unit to set.
     */
    public void setUnit(String unit)
    {
        this.unit = unit;
    }

    /**
     * @param unitIso
     *          The unitIso to set.
     */
    public void setUnitIso(String unitIso)
    {
        this.unitIso = unitIso;
    }

    /**
     * @param value
     *          The value to set.
     */
    public void setValue(double value)
    {
        this.value = value;
    }

}
