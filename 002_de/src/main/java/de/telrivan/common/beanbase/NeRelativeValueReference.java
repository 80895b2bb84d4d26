package de.telrivan.common.beanbase;

import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;

import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeIValueReference;

/**
 * Factor*ReferenceValue + <SumValueReference>.
 */
public class NeRelativeValueReference extends NeSumValueReference
{
    static final long serialVersionUID = -4237898864120030731L;
    /**
     * Constructs a new instance for the given attribute.
     */
    public NeRelativeValueReference(String name) {
        super(name);
    }
    /**
     * Constructs a new instance by setting the value reference 
     * the value must depend on, the weight factor.
     * @param attributeName	Attribute this value depends on.
     * @param aFactor weight factor.
     * @param sum the base value reference.
     * @param r the reference value reference.
     */
    public NeRelativeValueReference(String attributeName,double aFactor,NeIValueReference sum, NeIValueReference r) {
        super(attributeName, aFactor, sum);
		setReferenceValueReference(r);
    }
    
    public long getValueAsLong(NeIEntity e, NeIProfile p) {
        try {
                // The result is base plus the base-to-reference difference scaled by the attribute
                // value times the factor. With a difference of 100, attribute 50 and factor 0.01,
                // the delta is 50.
                long lSum = getBaseValueReference().getValueAsLong(e,p);
                /* use baseTime as originPoint */
                long lRef = getReferenceValueReference().getValueAsLong(e,p);
                long lDelta = valueDifference(lSum,lRef,p);
                lDelta = (long)(lDelta * (e.getValueAsDouble(getAttributeName()) * getFactor() )  );
                return addToValue(lSum,lDelta,p);
            }
        catch (Exception ex) {
            }
        // Any exception, including a null base, null reference or null entity, gives -1.
        return -1;
    }
    /**
     * Returns the value in the profile it is defined for,
     * i.e. if it is 5 min in profile5 it is 5 min in profile5, too.
     * The returned value is the value the attribute value of the interface
     * represent in a profile with the width 1.
     *
     */
    public double getValueAsDouble(NeIEntity e) {
        try {
            /* use baseTime as originPoint */
            double lSum = getBaseValueReference().getValueAsDouble(e);
            // Same rule as getValueAsLong in double arithmetic, without profile conversion.
            double lRef = getReferenceValueReference().getValueAsDouble(e);
            double lDelta = difference(lSum, lRef) * (e.getValueAsDouble(getAttributeName()) * getFactor() );
			lDelta = lSum + lDelta;
			return lDelta;
		} catch (Exception ex) {
            }
        return -1;
    }
    
    protected Object attributeFromLong(long value, NeIEntity entity, NeIProfile profile,long base) {
        try {
                long lRef = getReferenceValueReference().getValueAsLong(entity,profile);
                // This inverts getValueAsLong: the position of value between base and reference,
                // less the offset, divided by the factor. A ratio of 0.5 with factor 0.01 and no
                // offset gives 50.
                double ratio = (double)valueDifference(base,value,profile)/valueDifference(base,lRef,profile);
                return createAttribute((ratio-getOffset())/getFactor(), entity);
            }
        catch (Exception e) {
            }
        // Any exception gives null instead of an attribute.
        return null;
    }
    protected Object attributeFromDouble(double value, NeIEntity entity, double base) {
        try {
                double lRef = getReferenceValueReference().getValueAsDouble(entity);
                lRef = difference(base,value)/difference(base,lRef);
                return createAttribute(( lRef - offset ) /getFactor(), entity);
            }
        catch (Exception e) {
            }
        return null;
    }
    
    /**
     * IValueReference, which defines a the reference value the attribute value depends on.
     */
    private NeIValueReference referenceValueReference;
    /**
     * Method getReferenceValueReference the metod definied for the attribute 'referenceValueReference'.
     * @return the NeIValueReference defined for referenceValueReference.
     */
    public NeIValueReference getReferenceValueReference()
    {
        return referenceValueReference;
    }
        
     /**
     * Method setReferenceValueReference sets the method to be defined for referenceValueReference.
     * @param aMethod the NeIValueReference to be defined for referenceValueReference.
     */
    
    public void setReferenceValueReference(NeIValueReference aMethod)
    {
        NeIValueReference oldValue = referenceValueReference;
        referenceValueReference = aMethod;
        propertyChangeSupport.firePropertyChange("referenceValueReference", oldValue, aMethod);
    }
    /**
     * createa a String of the objects values which might be used to create
     * and exact copy of the object instance.
     *
     * Override this method in derived classes to include additional informations.
     */
    public String toString() {
        return	"NeRelativeValueReference:" + getAttributeName() +
            " factor:"+getFactor()+ " profileBased:"+isProfileBased() +
            " <base:"+getBaseValueReference().toString()+">"+
            " <ref:"+getReferenceValueReference().toString()+">";
    }
    /**
     * Tests if two value references are equal.
     */
    public boolean equals ( Object o ) {
        if ( o != null && o instanceof NeRelativeValueReference ) {
            // The reference value references must match and this one must be non-null. Only then
            // are the inherited fields compared.
            if ( referenceValueReference != null && referenceValueReference.equals(((NeRelativeValueReference)o).getReferenceValueReference())) {
                return super.equals (o);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns <code>true</code> if this value reference depends on the entity attribute given.
     */
    public boolean isDependentOnAttribute (String attrName) {
        boolean ret = super.isDependentOnAttribute(attrName);
        if (!ret) {
            try {
                // A null reference throws here. The exception is swallowed and the inherited
                // answer is kept.
                ret =  getReferenceValueReference().isDependentOnAttribute(attrName);
            } catch (Exception ex) {
                
            }
        }
        return ret;
    }
    
        /**
     * Returns the Units to be displayed beyond the value.
     */
    public String getUnitString() {
        // A tolerance band is used because a computed double rarely equals 0.01 exactly. A factor
        // of 0.01 makes the attribute a percentage of the distance to the reference.
        if ( factor > 0.01 * .9999999 && factor < 0.01 * 1.0000001 ) {
            return getResBundle().getString("NE_VR_Percent");
        } else {
            return "";
        }
    }
    

    /**
     * Without attribute name, for restoring from XML.
     */
    public NeRelativeValueReference() {
        this(null);
    }

    protected void addProperties(NePElement element) {
        super.addProperties(element);
        element.addProperty("ReferenceValueReference", getReferenceValueReference());
    }

    protected void readProperties(NePFiller f) {
        super.readProperties(f);
        setReferenceValueReference((NeIValueReference) f.getProperty("ReferenceValueReference"));
    }
}
