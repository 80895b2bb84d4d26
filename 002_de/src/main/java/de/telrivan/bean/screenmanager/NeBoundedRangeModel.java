package de.telrivan.bean.screenmanager;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JScrollBar;

/**
 * BoundedRangeModel, das beim Scrollen bis ans Ende den naechsten Aufruf
 * von setRangeProperties ueberspringt. Durch das Setzen des Skip Flag wird
 * dafuer gesorgt, das die naechste Anweisung ignoriert wird.
 */
public class NeBoundedRangeModel extends DefaultBoundedRangeModel {
	boolean skipNextUpdate = false;
	int scrollBarWidth = 16;
	
	JScrollBar patchedScrollBar = null;
	
	public NeBoundedRangeModel() {}
	
	/**
	 * Clamps the value to at least the minimum and keeps extent, bounds and adjusting state. It
	 * goes through setRangeProperties so the skip logic applies.
	 */
	public void setValue( int n ) {
		// Alle Param. erfrage
		int min = getMinimum();
		int max = getMaximum();
		int extent = getExtent();
		boolean isAdjusting = getValueIsAdjusting();
		this.setRangeProperties( Math.max( n, min), extent, min, max, isAdjusting);
	}
	
	/**
	 * Calls with an extent larger than max are dropped entirely and do not touch the skip flag.
	 */
	public void setRangeProperties( int value, int extent, int min, int max, boolean adjusting ) {
		// Sorge dafuer, das nur gearbeitet wird, wenn die extend nicht groesser ist als maximum.
		if( extent <= max) {
			// Wenn dies gesetzt ist, wird dieser Aufruf ignoriert und das Flag zurueckgesetzt.
			if( skipNextUpdate) {
				// The flag is consumed by exactly one call, whatever that call's values are.
				skipNextUpdate = false;
				return;
			}
			// Man muss schon zeitig anmerken, das wir demnaechste Aufrufe Ignorieren sollen.		
			// Sobald der Wert groesser als null ist
			// und das wir am Ende stehen.
			if( ( value > 0) && ( ( max - ( value + extent)) < scrollBarWidth ) ) {
				skipNextUpdate = true;
			}
			// This compares against the current maximum, not the max passed in.
			if( ( value > 0) && ( value >= getMaximum() - extent)) {
				skipNextUpdate = true;
			}
			// Rufe die Superklasse auf
			try {
			super.setRangeProperties( value, extent, min, max, adjusting );
			} catch( Exception e) {}
		}
	}
	
	public void setScrollBarWidth( int w) {
		scrollBarWidth = w;
	}
	
	public void setPatchedScrollBar( JScrollBar sc) {
		patchedScrollBar = sc;
	}
	public JScrollBar getPatchedScrollBar() {
		return patchedScrollBar;
	}
}
