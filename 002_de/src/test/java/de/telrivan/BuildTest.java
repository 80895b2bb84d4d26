/*
 * Checks that the time scale resource bundle loads for English and German and gives each
 * language's scale name.
 */
package de.telrivan;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

public class BuildTest {

	@Test
	public void timeScaleBundleAnswersInEachLanguage() {
		// A missing bundle or key throws MissingResourceException, which fails the test.
		assertEquals("second", ResourceBundle.getBundle("de.telrivan.bean.timescale.NeTimeScaleRes", Locale.ENGLISH)
				.getString("NE_TS_SCALENAME_SECOND"));
		assertEquals("Stunden", ResourceBundle.getBundle("de.telrivan.bean.timescale.NeTimeScaleRes", Locale.GERMAN)
				.getString("NE_TS_SCALENAME_HOUR"));
	}
}
