package javax.infobus;

/**
 * Thrown when an InfoBus membership operation is not allowed.
 */
public class InfoBusMembershipException extends Exception {
    /**
     * Creates a InfoBusMembershipException with the specified detail message.
     * @param s 		the detail message
     */
	public InfoBusMembershipException(String s) {
		// This is a checked exception, so callers of membership operations must handle or declare
		// it.
		super(s);
	}
}
