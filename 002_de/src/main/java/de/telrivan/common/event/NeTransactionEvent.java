/*
 * Pairs an event source with a NeITransaction, and both can be replaced through setters. getSource
 * is overridden to read a separate field. setSource therefore changes what getSource returns,
 * while EventObject's own source field keeps the constructor value.
 */
package de.telrivan.common.event;

import de.telrivan.common.intface.NeITransaction;

import java.util.EventObject;

public class NeTransactionEvent extends EventObject {
    private Object source;
    private NeITransaction transaction;
    
    public NeTransactionEvent(Object source, NeITransaction xa) {
        super(source);
        this.source = source;
        transaction = xa;
    }

    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public NeITransaction getTransaction() {
        return transaction;
    }

    public void setTransaction(NeITransaction transaction) {
        this.transaction = transaction;
    }
    
    
}
