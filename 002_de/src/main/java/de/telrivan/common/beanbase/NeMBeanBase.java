package de.telrivan.common.beanbase;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Base of the management adapters: registers the adapter at the platform MBean server under an
 * object name. A new name replaces the adapter's previous registration, and an adapter already
 * registered under the name is replaced.
 */
public class NeMBeanBase {

	private ObjectName registeredName = null;

	public void register(String beanName) {
		try {
			MBeanServer server = ManagementFactory.getPlatformMBeanServer();
			ObjectName name = new ObjectName(beanName);
			unregister();
			if (server.isRegistered(name)) {
				server.unregisterMBean(name);
			}
			server.registerMBean(this, name);
			registeredName = name;
		} catch (Exception e) {
			NeLogger.log("MBean " + beanName + " not registered: " + e);
		}
	}

	public void unregister() {
		MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		if (registeredName != null && server.isRegistered(registeredName)) {
			try {
				server.unregisterMBean(registeredName);
			} catch (Exception e) {
				NeLogger.log("MBean " + registeredName + " not unregistered: " + e);
			}
		}
		registeredName = null;
	}
}
