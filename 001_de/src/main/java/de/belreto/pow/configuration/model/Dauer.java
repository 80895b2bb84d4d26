package de.belreto.pow.configuration.model;

import de.belreto.pow.project.projectview.util.ProjectViewUtility;

import java.text.DecimalFormat;

/**
 * Abstraktion des Dauerdariables eines vernderbaren Balkens
 */
public class Dauer {
    
    private Type type;
    private String prefix;

    private long unit;
    private double duration;
    
    /**
     * Groups thousands and keeps at most two decimals: 1234.567 prints as 1,234.57 under an
     * English locale; separators follow the default locale.
     */
    private static final DecimalFormat durationFormater = new DecimalFormat("###,###.##");

    /**
     * Konstuktor der Klasse Dauer
     */
    private Dauer() {
    }
    
    /**
     * Konstruktor der Klasse Dauer
     * @param duration Dauer
     * @param unit Einheit
     */
    public Dauer(double duration, long unit) {
        // The public constructor always selects duration and unit, so a prefix set later is not
        // printed.
        type = Type.USE_DURATION_AND_UNIT;
        prefix = null;
        this.duration = duration;
        this.unit = unit;
    }

    /**
     * Liefert die Dauer
     * @return Dauer
     */
    public double getDuration() {
        return duration;
    }
    
    /**
     * Setzt die Dauer
     * @param duration Dauer
     */
    public void setDuration(double duration) {
        this.duration = duration;
    }    
    
    /**
     * Liefert die Einheit
     * @return Einheit
     */
    public long getUnit() {
        return unit;
    }
    
    /**
     * Setzt die Einheit
     * @param unit Einheit
     */
    public void setUnit(long unit) {
        this.unit = unit;
    }

    /**
     * Liefert das Prefix der Dauerausgabe
     * @return Prefix der Dauerausgabe
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * Setzt das Prefix der Dauerausgabe
     * @param prefix der Dauerausgabe
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }    

    /**
     * Liefert den Darstellungstyp
     */
   public Type getType() {
        return type;
    }

    /**
     * String-Repraesentation der Klasse Dauer
     */
    public String toString() {
        switch(type) {
            case USE_PREXIX_ONLY :  return prefix;
            // The unit text is appended directly after the number with no separator added here.
            case USE_DURATION_AND_UNIT : return durationFormater.format(duration) + ProjectViewUtility.getUnitAsLanguageString(unit);
        }
        return "";
    }

    
    enum Type {
        USE_PREXIX_ONLY,        
        USE_DURATION_AND_UNIT;
    }

}
