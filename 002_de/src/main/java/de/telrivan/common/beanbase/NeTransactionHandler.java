package de.telrivan.common.beanbase;

import de.telrivan.common.event.NeTransactionListener;
import de.telrivan.common.event.NeTransactionSupport;
import de.telrivan.common.exception.NeIllegalStateException;
import de.telrivan.common.intface.NeITransaction;
import de.telrivan.common.intface.NeITransactionHandler;

public class NeTransactionHandler implements NeITransactionHandler {

  /**
   * Set while commit() runs, so a rollback started from inside the commit does not fire its own
   * start and end events.
   */
  boolean inTransaction = false;
  NeTransactionSupport transactionSupport = new NeTransactionSupport(this);
  /**
   * The outermost transaction. Only it fires start and end events unless nestedEvents is set.
   */
  NeITransaction currentTransaction = null;
  boolean nestedEvents = false;


  public NeTransactionHandler() {
  }


 /**
  * Add a transaction listener to the listener list.
  * Listeners should be removed when no longer needed.
  * @param toAdd Transaction listener
  */
  public void addTransactionListener( NeTransactionListener toAdd) {
    transactionSupport.addTransactionListener( toAdd);
  }


 /**
  * Remove a transaction listener from the listener list.
  * @param toRemove Listener to remove
  */
  public void removeTransactionListener( NeTransactionListener toRemove) {
    transactionSupport.removeTransactionListener( toRemove);
  }


  /**
   * Commit a transaction.
   * Calls commit() of the transaction. If commit returns false, it calls rollbackTransaction() on it.
   * Transaction state is set to commit during commit() and
   * to completed after a successful commit(). If an exception is thrown inside commit()
   * it is handled by calling transaction.handleException().
   * @param transaction Transaction to commit
   * @exception NeIllegalStateException Thrown, if the transaction is already being committed
   *   or rolled back.
   */
  synchronized public void commitTransaction( NeITransaction transaction) throws NeIllegalStateException {

    boolean result = false;
    boolean wasInTransaction = inTransaction;
    // A null transaction is ignored without any events.
    if ( transaction != null) {
      if ( transaction instanceof NeTransaction ) {
        // 1 = COMMIT, 2 = ROLLBACK
        if ( transaction.getState() == 1 || transaction.getState() == 2) throw new NeIllegalStateException();
      }
      try { // finally

        if ( transaction instanceof NeTransaction ) ((NeTransaction)transaction).setState( 1);
        inTransaction = true;
        if (currentTransaction == null) {
          currentTransaction = transaction;
        }

        // Java monitors are reentrant, so a nested commit from the same thread gets here while
        // currentTransaction still holds the outer one.
        if ( nestedEvents || transaction == currentTransaction) {
          transactionSupport.fireTransactionStart( transaction);
        }

        result = transaction.commit();
      }
      catch ( Exception e) {
        result = transaction.handleException( e, true);
      }
      finally {
        // Runs for both false and thrown commits. The rollback happens before the end event, so
        // listeners see the final state 3 or 4.
        if ( result == true ) {
          if ( transaction instanceof NeTransaction ) {
            // 0 = COMPLETED
            ((NeTransaction) transaction).setState( 0);
          }
        }
        else {
          // transaction failed: roll it back
          rollbackTransaction( transaction);
        }

        if ( transaction == currentTransaction) {
          currentTransaction = null;
          transactionSupport.fireTransactionEnd( transaction);
        }
        else {
          if ( nestedEvents ) transactionSupport.fireTransactionEnd( transaction);
        }
        inTransaction = wasInTransaction;
      }
    }
  }  // commit()



  /**
   * Rolls back a transaction.
   * Calls rollback() of the transaction. Transaction state is set to rollback during rollback() and
   * to rolled_back or failed after rollback() finished. If an exception is thrown inside rollback()
   * it is handled by calling transaction.handleException().
   * @param transaction the current transaction to cancel
   * @exception NeIllegalStateException Thrown, if the transaction is already being
   *  rolled back.
   */
  synchronized public void rollbackTransaction( NeITransaction transaction) throws NeIllegalStateException {

    boolean result = false;
    if ( transaction != null) {
      // 2 = ROLLBACK
      if ( transaction instanceof NeTransaction && transaction.getState() == 2) throw new NeIllegalStateException();

      try { // finally
        if ( transaction instanceof NeTransaction ) ((NeTransaction) transaction).setState( 2);
        // When called from commitTransaction the start event was already fired, so it is not
        // repeated here.
        if ( !inTransaction ) {
          if ( currentTransaction == null) {
            currentTransaction = transaction;
          }

          if ( nestedEvents || transaction == currentTransaction) {
            transactionSupport.fireTransactionStart( transaction);
          }
        }
        result = transaction.rollback();
      }
      catch (Exception e) {
        result = transaction.handleException( e, false);
      }
      finally {

        if ( result == true) {
          // 3 = ROLLED_BACK
          if ( transaction instanceof NeTransaction ) ((NeTransaction) transaction).setState( 3);
        }
        else {
          // 4 = FAILED
          if ( transaction instanceof NeTransaction ) ((NeTransaction) transaction).setState( 4);
        }
        // Inside a commit, the end event is left to commitTransaction so that exactly one end
        // event is fired per transaction.
        if ( !inTransaction ) {
          if ( transaction == currentTransaction) {
            currentTransaction = null;
            transactionSupport.fireTransactionEnd( transaction);
          }
          else {
            if ( nestedEvents ) transactionSupport.fireTransactionEnd( transaction);
          }
        }
      }
    }

  } // rollback


  /**
   * Set transaction nesting events for the transaction handler.
   * @param nested true if the listeners of the transaction handler should get nested transaction events, false otherwise.
   * @exception NeIllegalStateException Thrown, if a transaction is currently in progress.
   */
  synchronized public void setNestedTransactionsEvents( boolean nested) throws NeIllegalStateException {

    // Refused while a transaction runs, so start and end events stay paired under one setting.
    if ( currentTransaction != null) throw new NeIllegalStateException();

    nestedEvents = nested;
  }



  public boolean hasNestedTransactionsEvents() {
    return nestedEvents;
  }


}
