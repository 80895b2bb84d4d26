package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIEntity;

/**
 * Filter returning a fixed result for every Entity.
 * This is a dummy filter.
 */



public class NeDummyFilter extends NeFilterBase {
  boolean result;

  public NeDummyFilter(boolean result){
   this.result = result;
  }

  public boolean apply(NeIEntity entity) {
   return result;
  }

}
