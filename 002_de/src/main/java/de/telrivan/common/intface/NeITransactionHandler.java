package de.telrivan.common.intface;

import de.telrivan.common.event.NeTransactionListener;
import de.telrivan.common.exception.NeIllegalStateException;

/**
 * Represents transaction and nested transaction handler.
 */
public interface NeITransactionHandler extends NeITransactionSource {
  
  /**
   * Ends the transaction. As result of the commit, the completion of the
   * transaction is signalled to the transaction source.
   */
  void commitTransaction(NeITransaction transaction) throws NeIllegalStateException;

  /**
   * Ends the transaction. If the transaction is aborted, the transaction's
   * source object will be notified. However, undoing is not done in here
   * the transaction source should do the required undoing or raise an exception.
   */
  void rollbackTransaction(NeITransaction transaction) throws NeIllegalStateException;

  /**
   * Changes the default mode for transactions of this TransactionHandler and initiates
   * creation of events for the case of nested transactions.
   * Nested transactions have no events. If the state of the handler changes, propertyChange event is fired.
   */
  void setNestedTransactionsEvents(boolean nestedTransactionsEvents)
  	throws NeIllegalStateException;

  /**
   * Returns whether events will be fired for nested transactions. If true, commitTransaction has no effect
   * on rollbackTransaction and vice versa. This property is initially set to true. It has influence on
   * events and must be checked before fireing new events.
   *
   * If no nested scenario is present or when a nested transaction is cancelled all events fired since its
   * start shall be retracted. Thus nestedTransactionsEvents will be set to false as soon as the
   * exception occurs. After each commit and rollForward this property will be reset to the default
   * value of Document.
   * @return Whether nested transaction events enabled.
   */
  boolean hasNestedTransactionsEvents();

  /**
   * adds Listener for transactions' events roll backed, rolled forward, exception, commit, new
   */
  void addTransactionListener(NeTransactionListener listener);
}
