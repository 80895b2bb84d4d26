package de.telrivan.jgantt;

import de.telrivan.bean.timeaxis.NeTimeAxis;
import de.telrivan.bean.timescale.NeTimeScale;
import de.telrivan.bean.timescale.NeTimeScaleFactory;

/**
 * The time scale factories as a JGantt uses them: the named time scale types ("week", "month",
 * ...) of the NeTimeScaleFactory registry.
 */
class JGTimeScaleFactory {

	private JGTimeScaleFactory() {
	}

	/**
	 * Configures each section of the scale from the type of the same index and binds the scale to
	 * the time axis. Without a scale, a new one is created for the gantt.
	 */
	static NeTimeScale getScale(String[] types, NeTimeScale scale, JGantt gantt, NeTimeAxis timeAxis) {
		if (scale == null) {
			scale = new NeTimeScale();
		}
		return NeTimeScaleFactory.getScale(types, scale, timeAxis);
	}

	static NeTimeScaleFactory getFactory(String type) {
		return NeTimeScaleFactory.getFactory(type);
	}

	/**
	 * The major grid type that suits the time scale type, or -1 for an unknown type.
	 */
	static int getSuggestedMajorGridType(String type) {
		return NeTimeScaleFactory.getSuggestedMajorGridType(type);
	}
}
