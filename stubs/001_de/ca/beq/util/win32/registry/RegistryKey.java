/*
 * Stand-in for jRegistryKey (ca.beq.util.win32.registry), a JNI library over the Windows registry
 * that no registry serves. Keys and values are kept in java.util.prefs, under the user node
 * "windows-registry/<root key>/<key path with / for \>", shared with the com.ice.jni.registry
 * stand-in, so a value written here can be read back. Only the members the program calls.
 */
package ca.beq.util.win32.registry;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class RegistryKey {

	/** The node under the user preferences that holds the stand-in's registry. */
	public static final String STORE = "windows-registry";

	private final Preferences node;

	public RegistryKey(RootKey root, String path) {
		node = Preferences.userRoot().node(STORE + "/" + root.name() + "/" + path.replace('\\', '/'));
	}

	public void setValue(RegistryValue value) {
		node.put(value.getName(), String.valueOf(value.getData()));
		flush();
	}

	public RegistryValue getValue(String name) {
		String data = node.get(name, null);
		if (data == null)
			throw new RegistryException("No value " + name + " in " + node.absolutePath());
		return new RegistryValue(name, ValueType.REG_SZ, data);
	}

	public void deleteValue(String name) {
		if (node.get(name, null) == null)
			throw new RegistryException("No value " + name + " in " + node.absolutePath());
		node.remove(name);
		flush();
	}

	private void flush() {
		try {
			node.flush();
		} catch (BackingStoreException e) {
			throw new RegistryException(e.getMessage(), e);
		}
	}
}
