/*
 * Tests two services of NeLogicalComponent: findComponent, which looks up components on the shared
 * bus by type name and passes each match to attachComponent, and a JMX bean on the platform MBean
 * server named after the component's id.
 */
package de.telrivan.common.beanbase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.telrivan.common.intface.NeIComponent;

import java.lang.management.ManagementFactory;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Test;

/**
 * Logical components find each other over the component bus and are managed through JMX.
 */
public class NeLogicalComponentTest {

	public interface Axis {
	}

	/**
	 * Overrides attachComponent only to record what findComponent passes in.
	 */
	static class Seeker extends NeLogicalComponent {
		final List<NeIComponent> attached = new ArrayList<NeIComponent>();

		protected void attachComponent(NeIComponent component) {
			attached.add(component);
		}
	}

	static class AxisComponent extends NeLogicalComponent implements Axis {
	}

	@Test
	public void findComponentAttachesTheComponentsOfTheAskedType() {
		Seeker seeker = new Seeker();
		AxisComponent axis = new AxisComponent();
		// A second Seeker on the bus that is not an Axis and must not be attached.
		new Seeker();
		seeker.findComponent(Axis.class.getName());
		assertTrue(seeker.attached.contains(axis));
		for (NeIComponent found : seeker.attached) {
			assertTrue("only components of the asked type, on the shared bus", found instanceof Axis);
		}

		seeker.attached.clear();
		seeker.findComponent("no.such.Type");
		assertTrue(seeker.attached.isEmpty());
	}

	@Test
	public void idRegistersTheManagementBeanThatSwitchesChangeLogging() throws Exception {
		AxisComponent axis = new AxisComponent();
		axis.setId("axisUnderTest");
		MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		// The name is made of the domain JGantt, the type NeLogicalComponent and the id just set.
		ObjectName name = new ObjectName("JGantt:type=NeLogicalComponent,name=axisUnderTest");
		assertTrue(server.isRegistered(name));
		assertFalse(axis.isLoggingPropertyChanges());
		// Writing the attribute through the server must switch logging on in the component itself.
		server.setAttribute(name, new Attribute("LoggingPropertyChanges", Boolean.TRUE));
		assertTrue(axis.isLoggingPropertyChanges());

		axis.setId("axisRenamed");
		assertFalse("the old name is given up", server.isRegistered(name));
	}

	/** A component that the application drops is not kept by its management bean. */
	@Test
	public void aDroppedComponentCanBeCollected() throws Exception {
		AxisComponent axis = new AxisComponent();
		axis.setId("axisDropped");
		WeakReference<AxisComponent> dropped = new WeakReference<AxisComponent>(axis);
		axis = null;
		// Up to 50 rounds of gc with 20 ms pauses, about one second, because one System.gc call is
		// only a request; the loop ends as soon as the reference is cleared.
		for (int i = 0; i < 50 && dropped.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull(dropped.get());
	}
}
