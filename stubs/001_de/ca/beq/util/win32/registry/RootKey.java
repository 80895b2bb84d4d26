/*
 * Stand-in for jRegistryKey (ca.beq.util.win32.registry), a JNI library over the Windows registry
 * that no registry serves. Keys and values are kept in java.util.prefs, under the user node
 * "windows-registry/<root key>/<key path with / for \>", shared with the com.ice.jni.registry
 * stand-in, so a value written here can be read back. Only the members the program calls.
 */
package ca.beq.util.win32.registry;

public enum RootKey {
	HKEY_CURRENT_USER
}
