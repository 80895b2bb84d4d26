package de.telrivan.common.event;

/**
 * Start and end callbacks around a transaction; NeTransactionSupport casts registered listeners to
 * this type.
 */
public interface NeTransactionListener {

    /**
     * If there is a NeTransaction to be started, this will be called before the content will be changed.
     */
	public void transactionStart( NeTransactionEvent eventObject);
    
    
    /**
     * If there is a NeTransaction, this will be called after the content has been changed.
     */
    public void transactionEnd( NeTransactionEvent eventObject);
}
