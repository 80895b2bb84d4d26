/*
 * Builds a dialog without owner frame and checks its button bar: the right button is labelled from
 * the resource bundle's "Cancel" entry and sets the cancelled flag, the left button clears it.
 */
package de.telrivan.common.beanbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import org.junit.Test;

/**
 * The standard dialog's button bar (needs a display, e.g. xvfb-run).
 */
public class NeStandardDialogTest {

	@Test
	public void buttonsTellWhetherTheDialogWasCancelled() {
		// The cast selects the Frame constructor for the null owner.
		NeStandardDialog dialog = new NeStandardDialog((Frame) null, "Font", false);
		NeL1R1ButtonPanel buttons = (NeL1R1ButtonPanel) dialog.createButtonPanel();
		assertEquals(NeStandardDialog.resBundle.getString("Cancel"), buttons.getRightButton().getText());

		buttons.getRightButton().doClick();
		assertTrue(dialog.isCancelled());
		buttons.getLeftButton().doClick();
		assertFalse(dialog.isCancelled());
		// Releases the dialog's native window.
		dialog.dispose();
	}
}
