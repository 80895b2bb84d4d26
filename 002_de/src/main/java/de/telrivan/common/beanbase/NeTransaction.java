package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeITransaction;

/**
 A common transaction implementation.
*/
public abstract class NeTransaction implements NeITransaction {

  /**
   * Defaults to the empty string, which is also what the no-arg constructor passes.
   */
  private String id = "";
  // -1 = NEW
  private transient volatile int state = -1;


  /**
   * Constructs a transaction with a given id.
   */
  public NeTransaction(String id) {
    this.id = id;
  }


  /**
   * Constructs a transaction with an empty id.
   * @see #NeTransaction(String)
   */
  public NeTransaction() {
    this("");
  }


  /**
   * Returns the transaction id.
   * @return Transaction id.
   * @see #setId
   */
  public String getId() {
    return id;
  }


  /**
   * Sets the transaction id.
   * @param id transaction id
   * @see #getId
   */
  public void setId(String id) {
    this.id = id;
  }


  /**
   * Returns the transaction state.
   * @return Transaction state.
   * @see #setState
   */
  public int getState() {
    return state;
  }


  /**
   * Sets the transaction state.
   * @param state new transaction state
   * @see #getState
   */
  public void setState(int state) {
    this.state = state;
  }


  /**
   * Commits the transaction and returns a boolean indicating whether
   * the transaction was committed or not.
   * @return true if committed successfully, false otherwise.
   */
  abstract public boolean commit();

  /**
   * Rolls back the transaction and returns a boolean indicating whether
   * rollback was successful or not.
   * This is the standard implementation doing nothing but returning false.
   * Override this method to provide a real rollback.
   * @return true if rolled back successfully, false otherwise.
   */
  public boolean rollback() {
    // With this default, a rollback run by NeTransactionHandler always ends in state 4 (FAILED).
    return false;
  }


  /**
   * Returns a string description of the current transaction.
   * @return String describing the transaction
   */
  public String toString() {
    StringBuffer ret = new StringBuffer(50);
    ret.append("Transaction ");
    ret.append(this.getClass().toString());
    ret.append("  id: ");
    ret.append(this.id);
    ret.append("  state: ");
    switch (getState()) {
      case 0: ret.append("COMPLETED");break;
      case 1: ret.append("COMMIT");break;
      case 2: ret.append("ROLLBACK");break;
      case 3: ret.append("ROLLED_BACK");break;
      case 4: ret.append("FAILED");break;
      case -1: ret.append("NEW");break;
      // Unknown codes are printed as their decimal number.
      default: ret.append(new Integer(getState()).toString());
    }

    return ret.toString();
  }


  /**
   * Handle any exception that occurs while commiting the transaction.
   * Throwing an exception inside this method results in standard exception
   * handling, not calling the transactions exception handler.
   * <br>The standard implementation does nothing but printStackTrace() and returns
   * 'false', indication a failed rollback.
   * @param ex Exception that was thrown
   * @param commit true if the exception was thrown during commit, false if caught during rollback.
   * @return 'true' if the transaction could be successfully rolled back, false
   * otherwise.
   */
  public boolean handleException(Exception ex, boolean commit) {
    // Returning false here makes the handler roll back a failed commit, or mark a failed rollback
    // as FAILED.
    ex.printStackTrace();
    return false;
  }

}
