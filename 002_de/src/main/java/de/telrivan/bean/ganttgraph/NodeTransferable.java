/*
 * Packages moved nodes for AWT data transfer under three flavors: a fixed placeholder string, the
 * node list as a JVM-local object reference, and a wrapper around the time and duration array.
 */
package de.telrivan.bean.ganttgraph;

import de.telrivan.common.intface.NeIAppData;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Arrays;

class NodeTransferable implements Transferable {
	private String stringData;
	private ArrayList refData;
	private DursAndDatesFlavorClass dursAndDatesData = null;

	public static DataFlavor refFlavor = null;
	public static DataFlavor dursAndDatesFlavor = null;
	static {
		// If creating a flavor throws, the exception is printed and that flavor stays null.
		try {
		refFlavor = new DataFlavor(
			"application/x-java-jvm-local-objectref; class=de.telrivan.bean.appdata.NeEntity",
			"NeEntityRef");
		dursAndDatesFlavor = new DataFlavor("application/x-java-jvm-local-objectref; class=de.telrivan.bean.ganttgraph.DursAndDatesFlavorClass", "DursAndDatesFlavorClassRef");
		} catch (Exception exc) {System.err.println(exc);}
	}
	/**
	 * Static initializers run in text order, so this array sees the flavors created above.
	 */
	private static final DataFlavor[] flavors = {
		DataFlavor.stringFlavor,
		refFlavor,
		dursAndDatesFlavor
	};

	public NodeTransferable(NeIAppData appData, ArrayList nodes, ArrayList timeDurArray) {
		this.stringData = new String("Hugo");
		this.refData = nodes;
		this.dursAndDatesData = new DursAndDatesFlavorClass(timeDurArray);
	}

	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Support is decided with DataFlavor.equals, the same test getTransferData uses.
		return Arrays.asList(flavors).contains(flavor);
	}

	public synchronized Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException {
		if (flavor.equals(DataFlavor.stringFlavor)) {
			return stringData;
		} else if (flavor.equals(refFlavor)) {
			return refData;
		} else if (flavor.equals(dursAndDatesFlavor)) {
			return dursAndDatesData;
		}
		// Any flavor not matched above is rejected.
		throw new UnsupportedFlavorException(flavor);
	}
}
