/*
 * Wraps either a JMenu or a JPopupMenu behind one interface; the type set by the constructor picks
 * which cast each add and removeAll uses.
 */
package de.belreto.pow.project.projectview;

import de.belreto.pow.action.HideableAction;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class Menu {

	static public enum Type {
		Menu, PopupMenu
	};
	private Type type;
	private JComponent component;
	
	private Menu() {
	}
	
	/**
	 * A null argument gets a new empty JMenu, so component is not null after this constructor.
	 */
	public Menu(JMenu menu) {
		type = Type.Menu;
		if(menu == null) {
			component = new JMenu();
		} else {
			component = menu;
		}
	}
	
	public Menu(Action action){
		this(new JMenu(action));
	}
	
	public Menu(JPopupMenu popupMenu) {
		type = Type.PopupMenu;
		if(popupMenu == null) {
			component = new JPopupMenu();
		} else {
			component = popupMenu;
		}
	}
	
	public void add(JMenu menu) {
		switch (type) {
		case Menu:
			((JMenu)component).add(menu);
			break;
		case PopupMenu:
			((JPopupMenu)component).add(menu);
			break;
		}
	}
	
	/**
	 * The created item is passed to the action's addHideableControllListener before being
	 * returned.
	 */
	public JMenuItem add(HideableAction action) {
		JMenuItem mi = null;
		switch (type) {
		case Menu:
			mi = ((JMenu)component).add(action);
			break;
		case PopupMenu:
			mi = ((JPopupMenu)component).add(action);
			break;
		}
		action.addHideableControllListener(mi);
		return mi;
	}
	
	/**
	 * Only for Type.Menu; on a popup wrapper the cast throws ClassCastException, and getPopupMenu
	 * behaves the same way in reverse.
	 */
	public JMenu getMenu() {
		return (JMenu)component;
	}
	
	public JPopupMenu getPopupMenu() {
		return (JPopupMenu)component;
	}
	
	public Type getType() {
		return type;
	}
	
	public void removeAll() {
		switch (type) {
		case Menu:
			((JMenu)component).removeAll();
			break;
		case PopupMenu:
			((JPopupMenu)component).removeAll();
			break;
		}
	}
}
