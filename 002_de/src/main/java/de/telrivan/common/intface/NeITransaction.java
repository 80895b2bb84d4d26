package de.telrivan.common.intface;

/**
 * Serves for executing action in a transaction thus improving the update speed.
 */
public interface NeITransaction {
  // 1. methods needed from the Core:
  // method to check if the transaction is aborted (opposite to successful execution of all actions) in
  // one ore more of the contained actions.
  // The transaction is aborted when this method is called if action.execute() resulted in Exception.
  // methods to check if the transaction state is committed, rolled back ..

  
  /**
   * Transaction codes indicate respective states of the transaction.
   */
  int NEW = -1;
  /**
   * COMPLETED is 0 while NEW is -1, so a state that defaults to 0 reads as COMPLETED rather than
   * NEW.
   */
  int COMPLETED = 0;
  int COMMIT = 1;
  /**
   * ROLLBACK (2) and ROLLED_BACK (3) are separate codes, as are COMMIT (1) and COMPLETED (0), so
   * compare against the exact state instead of a range.
   */
  int ROLLBACK = 2;
  int ROLLED_BACK = 3;
  /**
   * Highest code. handleException describes when a transaction fails and must be rolled back.
   */
  int FAILED = 4;
   
  /**
   * The transaction has been committed. In other words,
   * changes in the transaction have been made visible.
   */
  boolean commit();
   
  /**
   * The transaction has been roll backed. In other words,
   * changes in the transaction have been undone. The
   * document is restored to its state before this transaction took place.
   */
  boolean rollback();
   
  /**
   * The transaction has been created, but commit() or
   * rollback have not been called.
   *  
   * Transactions may be in states other than the three above.
   * For example, they may fail due to deadlocks or problems accessing 
   * a persistent store. These problems need not be visible to the user.
   * Feedback should help the user fix problems directly, such
   * as by providing an option for trying the operation again.
   */
  int getState();

  /**
   * If any exception is thrown doing this step, the transaction
   * is said to have failed. The transaction must be rolled back and
   * any changes in the data model rolled back.
   *
   * @return true if exception may be handled
   */
   boolean handleException(Exception e, boolean raiseException);

}
