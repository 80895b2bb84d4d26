package de.telrivan.common.infobus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.infobus.InfoBusDataConsumer;
import javax.infobus.InfoBusItemAvailableEvent;
import javax.infobus.InfoBusItemRevokedEvent;

import org.junit.Test;

public class NeInfoBusEventProducerTest {

	/** a member that collects the items made available on its bus */
	static class Collector extends NeInfoBusAdapter implements InfoBusDataConsumer {
		final List items = new ArrayList();

		Collector(String bus) throws Exception {
			setInfoBusName(bus);
			joinBus();
			getMemberSupport().getInfoBus().addDataConsumer(this);
		}

		public void dataItemAvailable(InfoBusItemAvailableEvent e) {
			items.add(e.getDataItemName());
			items.add(e.requestDataItem(this, null));
		}

		public void dataItemRevoked(InfoBusItemRevokedEvent e) {
		}

		public void propertyChange(PropertyChangeEvent e) {
		}
	}

	@Test
	public void itemMadeAvailableReachesMembersOfTheSameBus() throws Exception {
		NeInfoBusEventProducer producer = new NeInfoBusEventProducer();
		producer.setInfoBusName("CompBusTest");
		producer.joinBus();
		Collector sameBus = new Collector("CompBusTest");
		Collector otherBus = new Collector("OtherBusTest");

		PropertyChangeEvent change = new PropertyChangeEvent(this, "zoomFactor", 1, 2);
		producer.propertyChange(change);

		assertEquals(2, sameBus.items.size());
		assertEquals("IbeProp", sameBus.items.get(0));
		assertSame(change, sameBus.items.get(1));
		assertEquals(0, otherBus.items.size());

		// after leaving, the producer announces nothing
		producer.leaveBus();
		producer.propertyChange(change);
		assertEquals(2, sameBus.items.size());
	}
}
