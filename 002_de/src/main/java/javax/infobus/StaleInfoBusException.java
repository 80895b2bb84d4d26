package javax.infobus;

/**
 * A StaleInfoBusException is the exception that is thrown when an
 * attempt is made to access an InfoBus that is no longer current.
 */
public class StaleInfoBusException extends RuntimeException {
    /**
     * Constructs a StaleInfoBusException with a detail message.
     * @param s           the detail message
     */
    public StaleInfoBusException(String s) {
        // This is unchecked, so calls on an outdated bus can fail without any throws clause.
        super(s);
    }
}
