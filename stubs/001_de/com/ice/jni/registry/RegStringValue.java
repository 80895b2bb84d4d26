/*
 * Stand-in for the ICE JNI registry (com.ice.jni.registry), a JNI library over the Windows
 * registry that no registry serves. Keys and values are kept in java.util.prefs, under the user
 * node "windows-registry/<root key>/<key path with / for \>", shared with the
 * ca.beq.util.win32.registry stand-in. Only the members the program calls.
 */
package com.ice.jni.registry;

public class RegStringValue extends RegistryValue {

	private final String data;

	public RegStringValue(RegistryKey key, String name, String data) {
		super(key, name);
		this.data = data;
	}

	public String getData() {
		return data;
	}

	String getText() {
		return data;
	}
}
