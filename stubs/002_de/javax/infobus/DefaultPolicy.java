/*
 * Stand-in for javax.infobus.DefaultPolicy of the InfoBus 1.2 API, which no registry serves: the
 * default security policy of the bus, which permits every bus operation; the stand-in bus checks
 * no permissions, so the policy has no members.
 */
package javax.infobus;

public class DefaultPolicy {

    public DefaultPolicy() {
    }
}
