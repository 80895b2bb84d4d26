package de.telrivan.common.beanbase;

import java.lang.management.ManagementFactory;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

/**
 * Base of the management adapters: registers the adapter at the platform MBean server under an
 * object name. A new name replaces the adapter's previous registration, and an adapter already
 * registered under the name is replaced. The server holds the adapter only weakly, as the bus holds
 * its consumers, so a component that the application drops can still be collected; calls after
 * that fail.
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
			Class type = Class.forName(getClass().getName() + "MBean");
			Object weakAdapter = Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new WeakAdapter(this));
			server.registerMBean(new StandardMBean(weakAdapter, type), name);
			registeredName = name;
		} catch (Exception e) {
			NeLogger.log("MBean " + beanName + " not registered: " + e);
		}
	}

	/**
	 * Hands each call of the registered proxy on to the adapter while it lives.
	 */
	private static class WeakAdapter extends WeakReference implements InvocationHandler {

		WeakAdapter(NeMBeanBase adapter) {
			super(adapter);
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			Object target = get();
			if (target == null) {
				throw new IllegalStateException("component collected");
			}
			try {
				return method.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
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
