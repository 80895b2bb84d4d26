package de.telrivan.bean.box;

import de.telrivan.common.intface.NeIPicture;

/**
 * Pairs a picture with a column, a row and an occupied flag.
 */
class NeGridObject {
	NeIPicture picture;
    int column, row;
    boolean occupied;
}
