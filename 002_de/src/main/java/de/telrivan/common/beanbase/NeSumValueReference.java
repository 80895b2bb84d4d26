/*
 * Computes a value as the sum of a base reference's value and this reference's own scaled
 * attribute (attribute times factor plus offset), and maps a given total back to the attribute. In
 * the long form the sum can run through the profile: addToValue asks the profile for the end of a
 * span that starts at the base and covers the own part, and valueDifference asks it for the span
 * time between base and total, so each undoes the other. makeAttributeFromValue reads the base
 * first, then attributeFromLong or attributeFromDouble subtract it and undo offset and factor.
 */
package de.telrivan.common.beanbase;

import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;

import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeITimeSpan;
import de.telrivan.common.intface.NeIValueReference;

import java.util.ResourceBundle;

public class NeSumValueReference extends NeValueReference {

	static final long serialVersionUID = -4237898864120030731L;

	/**
	 * Static, so all instances share this field; addToValue and valueDifference refill it from the
	 * holder on each call before using it.
	 */
	private static NeITimeSpan timeSpan;

	private NeIValueReference baseValueReference;

	private boolean profileBased;

	protected ResourceBundle resBundle = null;

	private NeTmpTimeSpanHolder tmpTimeSpanHolder = new NeTmpTimeSpanHolder();

	public NeSumValueReference(String name) {
		super(name);
		// Sums go through the profile by default.
		profileBased = true;
	}

	public NeSumValueReference(String name, double factor, NeIValueReference baseValueReference) {
		super(name, factor);
		setBaseValueReference(baseValueReference);
		profileBased = true;
	}

	public NeIValueReference getBaseValueReference() {
		return baseValueReference;
	}

	public long getValueAsLong(NeIEntity entity, NeIProfile profile) {
		try {
			// Own part, for example attribute 2 with factor 1000 and offset 0 gives 2000. Any
			// failure, such as a non-numeric attribute or no base reference, returns -1.
			long val = (long) (((Number) entity.getValue(getAttributeName())).longValue() * factor + offset);
			long baseval = getBaseValueReference().getValueAsLong(entity, profile);
			// A zero own part returns the base unchanged and skips the profile calculation.
			if (val != 0) {
				baseval = addToValue(baseval, val, profile);
			}
			return baseval;
		} catch (Exception e) {
			return -1;
		}
	}

	public double getValueAsDouble(NeIEntity entity) {
		try {
			double val = ((Number) entity.getValue(getAttributeName())).doubleValue() * factor
					+ offset;
			// Example: base 5000 plus own part 2000 returns 7000.
			double baseval = getBaseValueReference().getValueAsDouble(entity);
			if (val != 0) {
				baseval += val;
			}
			return baseval;
		} catch (Exception e) {
			return -1;
		}
	}

	protected Object attributeFromLong(long origval, NeIEntity entity, NeIProfile profile,
			long baseval) {
		try {
			// Inverse of getValueAsLong: with total 7000, base 5000, offset 0 and factor 1000, the
			// difference 2000 becomes attribute 2.
			long val = valueDifference(baseval, origval, profile);
			return createAttribute((long) ((val - offset) / factor), entity);
		} catch (Exception e) {
			return null;
		}
	}

	protected Object attributeFromDouble(double val, NeIEntity entity, double baseval) {
		try {
			// Plain subtraction, never profile based: total 7000 and base 5000 give 2000 before
			// offset and factor are undone.
			double diff = difference(baseval, val);
			return createAttribute((diff - offset) / factor, entity);
		} catch (Exception e) {
			return null;
		}
	}

	public Object makeAttributeFromValue(long value, NeIEntity entity, NeIProfile prf) {
		return attributeFromLong(value, entity, prf, getBaseValueReference().getValueAsLong(
				entity, prf));
	}

	public Object makeAttributeFromValue(double value, NeIEntity entity) {
		return attributeFromDouble(value, entity, getBaseValueReference().getValueAsDouble(
				entity));
	}

	long addToValue(long value, long plus, NeIProfile prf) {
		try {
			// Plain addition when not profile based or without a profile; it returns early only
			// while calendarFlag is 0, otherwise the profile path below runs with the already
			// increased value.
			if (!isProfileBased() || prf == null) {
				value += plus;
				if (NeTimeBasedComponent.calendarFlag == 0)
					return value;
			}
			// The span starts at value with daily repetition on; the end the profile computes for
			// the amount plus is the result. On an exception the value is returned as it stands.
			timeSpan = tmpTimeSpanHolder.getTimeSpan(prf);
			timeSpan.setDailyRepetition(true);
			timeSpan.setStart(value);
			prf.calcEndTime(timeSpan, plus, 1);
			value = timeSpan.getEnd();
		} catch (Exception exc) {
		}
		return value;
	}

	long valueDifference(long val1, long val2, NeIProfile prf) {
		long r;
		if (!isProfileBased() || prf == null) {
			r = val2 - val1;
			if (NeTimeBasedComponent.calendarFlag == 0)
				return r;
		}
		// Repetition is off here and the span runs from val1 to val2, so the profile's span time
		// is the difference.
		timeSpan = tmpTimeSpanHolder.getTimeSpan(prf);
		timeSpan.setDailyRepetition(false);
		timeSpan.setStart(val1);
		timeSpan.setEnd(val2);
		r = prf.calcSpanTimeInMilli(timeSpan);
		return r;
	}

	double difference(double val1, double val3) {
		return val3 - val1;
	}

	/**
	 * @param newBaseValueReference
	 *            NeIValueReference
	 */
	public void setBaseValueReference(NeIValueReference newBaseValueReference) {
		NeIValueReference oldBaseValueReference = baseValueReference;
		baseValueReference = newBaseValueReference;
		propertyChangeSupport.firePropertyChange("baseValueReference", oldBaseValueReference,
				newBaseValueReference);
	}

	/**
	 * @param newProfileBased
	 *            boolean
	 */
	public void setProfileBased(boolean newProfileBased) {
		boolean oldProfileBased = profileBased;
		profileBased = newProfileBased;
		// Listeners get the old and new flag as Boolean objects.
		propertyChangeSupport.firePropertyChange("profileBased", new Boolean(oldProfileBased),
				new Boolean(newProfileBased));
	}

	/**
	 * @return true if the sum is calculated with the profile.
	 */
	public boolean isProfileBased() {
		return profileBased;
	}

	public String toString() {
		return "NeSumValueReference:" + getAttributeName() + " factor:" + getFactor()
				+ " profileBased:" + isProfileBased() + " <base:"
				+ (getBaseValueReference() == null ? null : getBaseValueReference().toString())
				+ ">";
	}

	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj instanceof NeSumValueReference) {
			// A null base makes equals false, even when obj is this same object.
			if (baseValueReference == null) {
				return false;
			}
			if (!baseValueReference.equals(((NeSumValueReference) obj).getBaseValueReference())) {
				return false;
			}
			if (profileBased != ((NeSumValueReference) obj).isProfileBased()) {
				return false;
			}
			return super.equals(obj);
		} else
			return false;
	}

	public ResourceBundle getResBundle() {
		if (resBundle == null)
			resBundle = ResourceBundle
					.getBundle("de.telrivan.common.beanbase.NeValueReferenceRes");
		return resBundle;
	}

	/**
	 * Liefert den String mit der Einheit des aktuellen Attributs.
	 */
	public String getUnitString() {
		// The factor is matched against milliseconds per day, hour, minute and second within a
		// relative band of 1e-7; 3600000 gives the hours text, while 1500 matches no unit and
		// gives an empty string.
		double EPSILON_LOW = 0.9999999;
		double EPSILON_HIGH = 1.0000001;
		if (factor > 24 * 60 * 60 * 1000 * EPSILON_LOW
				&& factor < (24 * 60 * 60 * 1000) * EPSILON_HIGH)
			return getResBundle().getString("NE_VR_Days");
		if (factor > 60 * 60 * 1000 * EPSILON_LOW
				&& factor < (60 * 60 * 1000) * EPSILON_HIGH)
			return getResBundle().getString("NE_VR_Hours");
		if (factor > 60000 * EPSILON_LOW && factor < 60000 * EPSILON_HIGH)
			return getResBundle().getString("NE_VR_Minutes");
		if (factor > 1000 * EPSILON_LOW && factor < 1000 * EPSILON_HIGH)
			return getResBundle().getString("NE_VR_Seconds");
		return "";
	}

	public boolean isDependentOnAttribute(String searchedAttributeName) {
		// Dependent if the own attribute or the base reference depends on the name; an exception,
		// as with no base, keeps the own result.
		boolean rv = super.isDependentOnAttribute(searchedAttributeName);
		if (!rv) {
			try {
				return getBaseValueReference().isDependentOnAttribute(searchedAttributeName);
			} catch (Exception exc) {
			}
		}
		return rv;
	}

	/**
	 * Without attribute name, for restoring from XML.
	 */
	public NeSumValueReference() {
		// Delegates with a null name, so the attribute name is left unset until it is read back
		// from the stored properties.
		this(null);
	}

	protected void addProperties(NePElement element) {
		super.addProperties(element);
		element.addProperty("BaseValueReference", getBaseValueReference());
		element.addProperty("ProfileBased", isProfileBased());
	}

	protected void readProperties(NePFiller f) {
		super.readProperties(f);
		setBaseValueReference((NeIValueReference) f.getProperty("BaseValueReference"));
		// A missing ProfileBased entry leaves the current flag, by default true.
		if (f.getProperty("ProfileBased") != null) setProfileBased(((Boolean) f.getProperty("ProfileBased")).booleanValue());
	}
}
