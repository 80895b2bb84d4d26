package de.telrivan.common.persistence;

/**
 * Resolves a value by its identifier.
 */
public abstract class NePValueMap
{
  /**
   * Flow flag that the writers and readers of this package read; it stays 0.
   */
  public static int controlFlag;

  public abstract Object getValue(String valueId);

}
