package de.telrivan.bean.histogram;

/**
 * Is told when the data of a curve have changed.
 */
public interface NeCurveDataListener {

	/**
	 * Called by the curve data after its points have changed.
	 */
	public void curveIsDirty();
}
