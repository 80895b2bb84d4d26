package de.telrivan.common.event;

/**
 * Empty implementations of both callbacks; subclass it and override only the one needed.
 */
public class NeTransactionAdapter implements NeTransactionListener {
    /**
     * If there is a NeTransaction to be started, this will be called before the content will be changed.
     */
    public void transactionStart( NeTransactionEvent tse) {
    }
    
    /**
     * If there is a NeTransaction, this will be called after the content has been changed.
     */
    public void transactionEnd( NeTransactionEvent tse) {
    }
}
