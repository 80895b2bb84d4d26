/*
 * Stand-in for the ICE JNI registry (com.ice.jni.registry), a JNI library over the Windows
 * registry that no registry serves. Keys and values are kept in java.util.prefs, under the user
 * node "windows-registry/<root key>/<key path with / for \>", shared with the
 * ca.beq.util.win32.registry stand-in. Only the members the program calls.
 */
package com.ice.jni.registry;

public abstract class RegistryValue {

	private final RegistryKey key;
	private final String name;

	protected RegistryValue(RegistryKey key, String name) {
		this.key = key;
		this.name = name;
	}

	public RegistryKey getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	/** The value as the text the store keeps. */
	abstract String getText();
}
