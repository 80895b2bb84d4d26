/*
 * Packages a list of nodes for AWT data transfer in three flavors: plain text, a JVM-local
 * reference to the node list, and a JVM-local reference to a DursAndDatesFlavorClass built from
 * the second list. getTransferData returns the object matching the requested flavor and throws
 * UnsupportedFlavorException otherwise. canNodeBeDeleted lets the receiver ask, per item, whether
 * it is deletable.
 */
package de.telrivan.bean.ganttgraph;

import de.telrivan.common.intface.NeIAppData;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Arrays;

class NodesTransferable implements Transferable
{
    private String label;
    private ArrayList nodes;
    private DursAndDatesFlavorClass dursAndDates = null;

    /**
     * JVM-local object-reference flavors work only within the same virtual machine. If
     * construction fails, the error is printed and that flavor stays null.
     */
    public static DataFlavor refFlavor=null, dursAndDatesFlavor = null;
    static {
        try {
            refFlavor = new DataFlavor(
                "application/x-java-jvm-local-objectref; class=de.telrivan.bean.appdata.NeEntity",
                "NeEntityRef");
            dursAndDatesFlavor = new DataFlavor(
                "application/x-java-jvm-local-objectref; class=de.telrivan.bean.ganttgraph.DursAndDatesFlavorClass",
                "DursAndDatesFlavorClassRef");
        } catch(Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Listed in order of preference, text first. This is built after the static block above
     * because static initializers run in textual order, which keeps the two flavors from being
     * null here.
     */
    private static final DataFlavor [] flavors = {DataFlavor.stringFlavor, refFlavor, dursAndDatesFlavor};
    
    public NodesTransferable(NeIAppData context, ArrayList nodes, ArrayList dads)
    {
    	label = new String("Hugo");
    	
        this.nodes = nodes;
        dursAndDates = new DursAndDatesFlavorClass(dads);
    }

    public DataFlavor [] getTransferDataFlavors()
    {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor fl)
    {
    	// A flavor counts as supported exactly when it equals one of the entries in flavors.
    	return Arrays.asList(flavors).contains(fl);
    }

    public synchronized Object getTransferData(DataFlavor fl)
    throws UnsupportedFlavorException
    {
    	if (fl.equals(DataFlavor.stringFlavor))
    	{
    		return label;
    	}
	if (fl.equals(refFlavor))
    	{
    		// Hands out the list object itself, so changes made by the receiver are visible to the
    		// sender.
    		return nodes;
    	}
	if (fl.equals(dursAndDatesFlavor))
    {
        return dursAndDates;
    }
    
    	throw new UnsupportedFlavorException(fl);
    }
    
    public boolean canNodeBeDeleted(int i) {
        // Reads the i-th entry of the dursAndDates items as an NeNodeDropInfo and reports its
        // deletable flag.
        NeNodeDropInfo nodeDropInfo = (NeNodeDropInfo)dursAndDates.items.get(i);
        return nodeDropInfo.isDeletable();
    }

}
