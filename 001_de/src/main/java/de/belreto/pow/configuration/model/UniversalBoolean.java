package de.belreto.pow.configuration.model;

/**
 * A yes/no field value of a task (milestone, summary, critical, flags).
 */
public class UniversalBoolean {

	private boolean value;

	public UniversalBoolean(boolean value) {
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}

	public String toString() {
		return Boolean.toString(value);
	}
}
