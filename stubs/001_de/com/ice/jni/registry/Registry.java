/*
 * Stand-in for the ICE JNI registry (com.ice.jni.registry), a JNI library over the Windows
 * registry that no registry serves. Keys and values are kept in java.util.prefs, under the user
 * node "windows-registry/<root key>/<key path with / for \>", shared with the
 * ca.beq.util.win32.registry stand-in. Only the members the program calls.
 */
package com.ice.jni.registry;

import java.util.prefs.Preferences;

public class Registry {

	static final String STORE = "windows-registry";

	public static final RegistryKey HKEY_LOCAL_MACHINE = new RegistryKey(Preferences.userRoot().node(STORE + "/HKEY_LOCAL_MACHINE"));

	public static final RegistryKey HKEY_CURRENT_USER = new RegistryKey(Preferences.userRoot().node(STORE + "/HKEY_CURRENT_USER"));
}
