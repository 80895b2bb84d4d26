/*
 * Holds a list for serialization; each construction also replaces the static list shared by all
 * instances.
 */
package de.telrivan.bean.ganttgraph;

import java.io.Serializable;
import java.util.ArrayList;

class DursAndDatesFlavorClass implements Serializable {
    
    ArrayList items;
    static ArrayList sharedItems;

    DursAndDatesFlavorClass (ArrayList list) {
        this.items = list;
        DursAndDatesFlavorClass.sharedItems = list;
    }
    
    
}
