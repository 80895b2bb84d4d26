/*
 * Stand-in for javax.infobus.InfoBus of the InfoBus 1.2 API, which no registry serves: one named
 * bus in this virtual machine. Members that join the same name share one bus; an item a producer
 * makes available is handed to every consumer of that bus by the package's DefaultController.
 */
package javax.infobus;

import java.awt.datatransfer.DataFlavor;
import java.util.HashMap;
import java.util.Vector;

public class InfoBus {

    private static final HashMap buses = new HashMap();

    private final String name;
    private final Vector consumers = new Vector();
    private final Vector producers = new Vector();
    private final InfoBusDataController controller;
    private int members;

    private InfoBus(String name) {
        this.name = name;
        controller = new DefaultController(this);
        controller.setConsumerList(consumers);
        controller.setProducerList(producers);
    }

    /**
     * Returns the bus of the given name, created on first use.
     */
    public static InfoBus get(String busName) {
        synchronized (buses) {
            InfoBus bus = (InfoBus) buses.get(busName);
            if (bus == null) {
                bus = new InfoBus(busName);
                buses.put(busName, bus);
            }
            return bus;
        }
    }

    public String getName() {
        return name;
    }

    void join() {
        synchronized (buses) {
            members++;
        }
    }

    /** The last member to leave removes the bus; a later get makes a new one. */
    void leave() {
        synchronized (buses) {
            if (--members <= 0 && buses.get(name) == this) {
                buses.remove(name);
            }
        }
    }

    public synchronized void addDataConsumer(InfoBusDataConsumer consumer) {
        if (!consumers.contains(consumer)) {
            consumers.addElement(consumer);
        }
    }

    public synchronized void removeDataConsumer(InfoBusDataConsumer consumer) {
        consumers.removeElement(consumer);
    }

    /**
     * Tells every consumer of this bus that the producer has the named item; each consumer asks the
     * producer for it through the event.
     */
    public void fireItemAvailable(String dataItemName, DataFlavor[] flavors, InfoBusDataProducer producer) {
        controller.fireItemAvailable(dataItemName, flavors, producer);
    }
}
