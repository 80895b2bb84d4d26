package de.telrivan.common.beanbase;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup menu for the telrivan components that gets its entries from actions that
 * are registered at the graphical component.
 */
public class NeActionPopup implements NeIPopup {

	protected NeGraphicalComponent graphicalComponent = null ;
	protected JPopupMenu popupMenu ;

	/** Indicates if this popup menu was initialized with
	 * <code>init</code>.
	 */
	protected boolean initialized = false ;

	int state = 0 ;

/**
 * Implementation of the <code>init</code> method
 * suplied by the <code>NeIPopup</code> interface.
 * Initializes the popup menu for the given component.
 * 
 * @param 	graphicalComponent	a NeGraphicalComponent whose actions
 *									this menu will show
 */
public void init( NeGraphicalComponent graphicalComponent ){

	try {
		this.graphicalComponent = graphicalComponent ;
		popupMenu = new JPopupMenu() ;
		initialized = true ;
	}
	catch( ClassCastException ex ) {}
}

/**
 * Implementation of the <code>show</code> method
 * suplied by the <code>NeIPopup</code> interface.
 * Rebuilds the menu entries and shows the menu if it has any.
 *
 * @param parent	the component in whose space the menu is shown
 * @param x	the x coordinate in component coordinates in pixel
 * @param y	the y coordinate in component coordinates in pixel
 */
public void show( Component parent, int x, int y ) {
	// Before init, show does nothing.
	if( initialized ) {
		/*
		 * Remove leftover entries from the menu as the graphical component
		 * may have acquired new actions since the last call to
		 * populatePopup.
		 */
		popupMenu.removeAll() ;
		/*
		 * Show the menu only if populating it added
		 * any menu items.
		 */
		if( populatePopup() ) {
			popupMenu.show( parent, x, y) ;
		}
	}
}

/**
 * Determine from the parents menu actions the actions that
 * register with this popup menu and populate the popup with them.
 * <br>
 * <dl>
 * <dt><b>PRECONDITIONS</b><dd>
 * 		Needs an initialized instance of this popup.<br>
 *      In other words: a non null value for graphicalComponent.
 * <dt>
 * <b>POSTCONDITIONS</b><dd>
 * 		The parents menu actions shall determine wich menu items
 * 		shall be distributed in this menu.
 * </dl>
 * 
 * @return 	<code>true</code> if there are any menu items to show.
 * 				<code>false</code> -in the other cases.
 */
protected boolean populatePopup() {

	// The flag is read once, so a change during population has no effect until the next show.
	int calendarFlag = NeTimeBasedComponent.calendarFlag;
	boolean nOK = false;

	try {
		// Any RuntimeException while building the menu is swallowed. Items added before it stay,
		// and if there are any the menu is still shown.
		int maxi = this.graphicalComponent.getMenuActions().length ;
		boolean addSeparator = false;
		for( int i = 0 ; i < maxi ; i++ ) {
			// Unless the flag is 0, only the first entry is handled.
			if( i > 0 && calendarFlag != 0 ) {
				break;
			}
			String actionName = graphicalComponent.getMenuActions( i);
			if( actionName == null || actionName.length() < 1 ) {
				// Null or empty strings mean that there will be no menu
				// entry here.
				continue;
			}
			if( actionName.equals( "-" ) ) {
				// "-" marks a separator. It is added before the next
				// menu item, so multiple separators are condensed.
				addSeparator = true;
				if ( calendarFlag == 0)
				  continue;
			}
			Action anAction = graphicalComponent.getAction( actionName) ;

			if( anAction != null && anAction != null ) {
				// A NeUserAction may prepare the menu item or refuse it.
				JMenuItem menuItem = new JMenuItem( anAction ) ;
				try {
					// When prepareTrigger returns false, the item is dropped and a pending
					// separator waits for the next added item. An action that is not a
					// NeUserAction fails the cast and is added unconditionally in the catch.
					if( ((NeUserAction) anAction).prepareTrigger( menuItem ) ) {
						// A separator is emitted only just before an item that is actually added.
						// A run of "-" entries gives one separator, and the menu never ends with
						// one.
						if( addSeparator ) {
							popupMenu.addSeparator() ;
							addSeparator = false;
						}
						popupMenu.add( menuItem ) ;
						nOK = true;
					}
				} catch( ClassCastException cce ) {
					// This kind of action cannot handle the prepareTrigger.
					// It's a plain swing Action, so the menu item is added
					// as it is.
					if( addSeparator ) {
						popupMenu.addSeparator() ;
						addSeparator = false;
					}
					popupMenu.add( menuItem ) ;
					nOK = true;
				}
			}
		}
	}
	catch(RuntimeException re) {}
	// True only if at least one menu item was added.
	return nOK;
}

}
