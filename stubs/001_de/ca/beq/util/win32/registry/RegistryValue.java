/*
 * Stand-in for jRegistryKey (ca.beq.util.win32.registry), a JNI library over the Windows registry
 * that no registry serves. Keys and values are kept in java.util.prefs, under the user node
 * "windows-registry/<root key>/<key path with / for \>", shared with the com.ice.jni.registry
 * stand-in, so a value written here can be read back. Only the members the program calls.
 */
package ca.beq.util.win32.registry;

public class RegistryValue {

	private final String name;
	private final ValueType type;
	private final Object data;

	public RegistryValue(String name, ValueType type, Object data) {
		this.name = name;
		this.type = type;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public ValueType getType() {
		return type;
	}

	public Object getData() {
		return data;
	}
}
