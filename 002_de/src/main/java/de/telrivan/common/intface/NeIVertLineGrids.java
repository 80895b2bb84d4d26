package de.telrivan.common.intface;

/**
 * Interface for vertical line grids.
 */

public interface NeIVertLineGrids {

  NeIVertLineGrid getVertLineGrid(int gridType);
  void setVertLineGrid(int gridType, NeIVertLineGrid g);

}
