/*
 * Stand-in for the ICE JNI registry (com.ice.jni.registry), a JNI library over the Windows
 * registry that no registry serves. Keys and values are kept in java.util.prefs, under the user
 * node "windows-registry/<root key>/<key path with / for \>", shared with the
 * ca.beq.util.win32.registry stand-in. Only the members the program calls.
 */
package com.ice.jni.registry;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class RegistryKey {

	private final Preferences node;

	RegistryKey(Preferences node) {
		this.node = node;
	}

	private static String path(String name) {
		return name.replace('\\', '/');
	}

	public RegistryKey openSubKey(String name) throws NoSuchKeyException, RegistryException {
		try {
			if (!node.nodeExists(path(name)))
				throw new NoSuchKeyException("No key " + name + " under " + node.absolutePath());
		} catch (BackingStoreException e) {
			throw new RegistryException(e.getMessage());
		}
		return new RegistryKey(node.node(path(name)));
	}

	public RegistryKey createSubKey(String name, String className) throws RegistryException {
		return new RegistryKey(node.node(path(name)));
	}

	public void setValue(RegistryValue value) throws RegistryException {
		node.put(value.getName(), value.getText());
	}

	public void deleteSubKey(String name) throws NoSuchKeyException, RegistryException {
		RegistryKey key = openSubKey(name);
		try {
			key.node.removeNode();
			node.flush();
		} catch (BackingStoreException e) {
			throw new RegistryException(e.getMessage());
		}
	}

	public void flushKey() throws RegistryException {
		try {
			node.flush();
		} catch (BackingStoreException e) {
			throw new RegistryException(e.getMessage());
		}
	}

	public void closeKey() throws RegistryException {
	}
}
