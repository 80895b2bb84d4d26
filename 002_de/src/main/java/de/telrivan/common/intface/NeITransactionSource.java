package de.telrivan.common.intface;

import de.telrivan.common.event.NeTransactionListener;

/**
 * Represents a class which causes events due to some actions within a TransactionHandler.
 */
public interface NeITransactionSource {

    /**
     * Registers a listener for the transaction events of a transaction handler.
     */
    void addTransactionListener(NeTransactionListener listener);

    void removeTransactionListener(NeTransactionListener listener);

}
