/*
 * Checks that DurationConversionUtil turns stored duration counts into viewer units.
 */
package de.belreto.pow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.belreto.pow.util.DurationConversionUtil;

public class BuildTest {

	@Test
	public void durationsInTenthsOfAMinuteBecomeViewerUnits() {
		DurationConversionUtil util = new DurationConversionUtil(DurationConversionUtil.DAYS, 480, 2400, 20);
		// 1200 gives 2.0 hours and 4800 gives 1.0 day; the delta 0.0 demands exact results.
		assertEquals(2.0, util.convertDuration2viewerDuration(1200L, DurationConversionUtil.HOURS), 0.0);
		assertEquals(1.0, util.convertDuration2viewerDuration(4800L, DurationConversionUtil.DAYS), 0.0);
		assertEquals(120.0, util.convertDuration2viewerDuration(1200L, 19), 0.0);
	}
}
