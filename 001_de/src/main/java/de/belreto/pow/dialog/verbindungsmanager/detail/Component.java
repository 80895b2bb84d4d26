package de.belreto.pow.dialog.verbindungsmanager.detail;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * This class holds the data of one sinlge swing component. The component is
 * hosed generically. The user can access either the generic JComponent. In
 * the other case the user can access the data the generic type does not
 * provide. In addition this class stores the names of the get and set method
 * of a property of a connection info
 */

public class Component {
	/**
	 * May also be a button, which is registered with empty accessor names.
	 */
	private JComponent component; // generic swing component

	private String nameOfGetMethod; // the name of the get method of the
									// property represented by this component

	private String nameOfSetMethod;	// the name of the set method of the
									// property represented by this component

	private String previousValue; 	// the value of the property represented by
									// this component the moment user has taken
									// action

	private Component() {
		component = null;
		nameOfGetMethod = null;
		nameOfSetMethod = null;
		previousValue = null;
	}

	/**
	 * The previous value starts as "", never null, so the text field checks in isDirty can call
	 * equals on it.
	 */
	public Component(JComponent component, String getMethodName, String setMethodName) {
		this.component = component;
		nameOfGetMethod = getMethodName;
		nameOfSetMethod = setMethodName;
		previousValue = "";
	}

	public JComponent getComponent() {
		return component;
	}

	public String getNameOfGetMethod() {
		return nameOfGetMethod;
	}

	public String getNameOfSetMethod() {
		return nameOfSetMethod;
	}

	public String getPreviousValue() {
		return previousValue;
	}

	public void setPreviousValue(String value) {
		previousValue = value;
	}

	/**
	 * These casts throw ClassCastException for any other component type, so callers test
	 * instanceof first.
	 */
	public JTextField getJTextField() {
		return ((JTextField) component);
	}

	public javax.swing.JPasswordField getJPassword() {
		return ((javax.swing.JPasswordField) component);
	}

	public javax.swing.JComboBox getJComboBox() {
		return ((javax.swing.JComboBox) component);
	}

	public String toString() {
		return component.getClass().getName() + " " + nameOfGetMethod + " " + nameOfSetMethod + " " + previousValue;
	}

}
