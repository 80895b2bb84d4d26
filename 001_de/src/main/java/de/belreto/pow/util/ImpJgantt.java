/*
 * Exposes JGantt's two constructors, with and without a license string, unchanged.
 */
package de.belreto.pow.util;

import de.telrivan.jgantt.JGantt;

public class ImpJgantt extends JGantt {
	public ImpJgantt() {
		super();
	}

	public ImpJgantt(String license) {
		super(license);
	}
}
