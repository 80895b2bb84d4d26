/*
 * Stand-in for javax.infobus.InfoBusMemberSupport of the InfoBus 1.2 API, which no registry
 * serves: holds the one bus a member has joined.
 */
package javax.infobus;

import java.beans.PropertyVetoException;

public class InfoBusMemberSupport {

    private InfoBus infoBus;

    public InfoBusMemberSupport() {
    }

    /** The bus joined, null while not joined. */
    public synchronized InfoBus getInfoBus() {
        return infoBus;
    }

    /**
     * Joins the bus of the given name.
     * @throws InfoBusMembershipException if this member already belongs to a bus
     */
    public synchronized void joinInfoBus(String busName)
            throws PropertyVetoException, InfoBusMembershipException {
        if (infoBus != null) {
            throw new InfoBusMembershipException("already a member of InfoBus " + infoBus.getName());
        }
        InfoBus bus = InfoBus.get(busName);
        bus.join();
        infoBus = bus;
    }

    /** Leaves the bus joined; does nothing while not joined. */
    public synchronized void leaveInfoBus() throws PropertyVetoException, InfoBusMembershipException {
        if (infoBus != null) {
            infoBus.leave();
            infoBus = null;
        }
    }
}
