/*
 * Pairs one Swing input widget with the names of the getter and setter that hold its value on a
 * connection info object, plus the value last loaded from or saved to that object. ConnectionUI
 * keeps one of these per registered widget and uses the method names for reflective copying and
 * the stored value to detect edits.
 */
package de.belreto.pow.configuration.connection.ui.component;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A GUI component with get and set methdos
 */
public class Component {

	private Component() {
		super();
		component = null;
		nameOfGetMethod = null;
		nameOfSetMethod = null;
		previousValue = null;
	}

	/**
	 * previousValue starts as an empty string, the same value ConnectionUI uses for a field that
	 * was never loaded or was reset.
	 */
	public Component(JComponent aComponent, String getMethodName,
			String setMethodName) {
		component = aComponent;
		nameOfGetMethod = getMethodName;
		nameOfSetMethod = setMethodName;
		previousValue = "";
	}

	/**
	 * The wrapped widget, which is also this entry's key in ConnectionUI's component map.
	 */
	private JComponent component;

	/** The name of the ConnectionInfo get method, pass as reflection */
	private String nameOfGetMethod;

	/** The name of the ConnectionInfo set method, pass as reflection */
	private String nameOfSetMethod;

	/**
	 * Baseline for dirty checks: compared with the widget's current content to decide whether the
	 * user changed anything.
	 */
	private String previousValue;

	// ------------------------------------------------------

	public JComponent getComponent() {
		return component;
	}

	public String getNameOfGetMethod() {
		return nameOfGetMethod;
	}

	public String getNameOfSetMethod() {
		return nameOfSetMethod;
	}

	// ------------------------------------------------------

	public String getPreviousValue() {
		return previousValue;
	}

	public void setPreviousValue(String value) {
		previousValue = value;
	}

	// ------------------------------------------------------

	public JTextField getJTextField() {
		// These casts throw ClassCastException on a widget of another type, so ConnectionUI checks
		// instanceof before calling them.
		return (JTextField) component;
	}

	public JPasswordField getJPassword() {
		return (JPasswordField) component;
	}

	public JComboBox getJComboBox() {
		return (JComboBox) component;
	}

	@Override
	public String toString() {
		// Joins class name, getter name, setter name and previous value with single spaces, e.g.
		// "javax.swing.JTextField getName setName db1".
		StringBuilder buf = new StringBuilder();
		buf.append(component.getClass().getName()).append(" ")
				.append(nameOfGetMethod).append(" ").append(nameOfSetMethod)
				.append(" ").append(previousValue);
		return buf.toString();
	}
}
