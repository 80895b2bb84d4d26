package de.telrivan.common.persistence;

/**
 * Resolves a value by its identifier.
 */
public abstract class NePValueMap
{

  public abstract Object getValue(String valueId);

}
