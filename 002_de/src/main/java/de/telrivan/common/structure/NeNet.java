package de.telrivan.common.structure;

import de.telrivan.common.beanbase.NeOrderedMap;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/**
 *         -------------------------------------
 *         Basisklasse für Netzstrukturen
 *         erlaubt gerichtete Graphen (Knoten-Kanten)
 *         -------------------------------------
 */
public class NeNet {
	private boolean debug = false;
	private NeOrderedMap nodes = new NeOrderedMap();
	private NeOrderedMap links = new NeOrderedMap();
	private NeOrderedMap neighbourNodes = new NeOrderedMap();

	/**
	 * Shared iterator for nodes that are unknown or have no links.
	 */
	public static Iterator emptyIterator = Collections.emptyIterator();

	public NeNet() {
	}

	/**
	 * Fügt einer Net einen Knoten hinzu. Falls der Knoten schon enthalten ist,
	 * geschieht nichts
	 * 
	 * 
	 * @param nodekey
	 *            Ausschlagebend für Equals und hashcode ist..
	 * @see java.lang.Object#equals
	 * @see java.lang.Object#hashCode
	 * @return false if node is added, true else
	 */
	public boolean addNode(Object nodekey) {
		// Inverted result: true means the key was already present and nothing changed.
		if (nodes.get(nodekey) != null)
			return true;
		nodes.put(nodekey, new NeNetNode());
		return false;
	}

	/**
	 * Entfernt einer Net einen Knoten Gleichzeitig werden alle Vorgaenger- und
	 * Nachfolgerkanten Kanten des Knotens aus den entsprechenden Tabellen der
	 * Knoten entfernt
	 * 
	 * @param nodekey
	 *            Ausschlagebend für Equals und hashcode
	 * @return true if node is deleted, false else
	 */
	public boolean removeNode(Object nodekey) {

		// Links are collected first because removeLink changes the node's own link vectors while
		// they are read. The set also keeps a self-loop, which sits in both lists, from being
		// removed twice.
		if (nodes.containsKey(nodekey)) {
			// in einem HashSet werden Referenzen gespeichert
			// in diesem Set werden um mehrfaches löschen zu verhindern,
			// alle prelinks und alle suclinks eingetragen
			HashSet tempList = new HashSet();

			Iterator iter = ((NeNetNode) nodes.get(nodekey)).preLinkIterator();
			while (iter.hasNext()) {
				tempList.add(iter.next());
				if (NeTree.loopGuard != 0)
					break;
			}

			iter = ((NeNetNode) nodes.get(nodekey)).sucLinkIterator();
			while (iter.hasNext()) {
				tempList.add(iter.next());
				if (NeTree.loopGuard != 0)
					break;
			}

			// alle gesammelten Kanten werden gelöscht
			iter = tempList.iterator();
			Object object = null;
			while (iter.hasNext()) {
				object = iter.next();
				removeLink(object);
				if (NeTree.loopGuard != 0)
					break;
			}

			nodes.remove(nodekey);

			return true;
		}
		return false;
	}

	/**
	 * Fügt eine gerichtete Kante in das Netz ein. Ein Knoten wird angelegt,
	 * falls er nocht nicht existiert.
	 * 
	 * @param linkkey -
	 *            Schlüssel der Kante
	 * @param prenodekey -
	 *            Vorgängerknoten
	 * @param sucnodekey -
	 *            Nachfolgerknoten
	 * @return true, wenn die Kante neu angelegt wurde.
	 */
	public boolean addLink(Object linkkey, Object prenodekey, Object sucnodekey) {
		boolean overwrite = false;

		NeNetLink count = (NeNetLink) links.get(linkkey);
		if (count != null) { // existiert schon
			// Endpoints are compared by reference. A link key given new endpoints is removed and
			// added again; identical endpoints change nothing and return false.
			if (count.getPreNode() != prenodekey
					|| count.getSucNode() != sucnodekey) {
				removeLink(linkkey);
				overwrite = true;
			} else
				return overwrite;
		} else
			overwrite = true;

		// Missing endpoint nodes are created.
		addNode(prenodekey);
		addNode(sucnodekey);
		((NeNetNode) nodes.get(prenodekey)).addSucLink(linkkey);
		((NeNetNode) nodes.get(sucnodekey)).addPreLink(linkkey);
		links.put(linkkey, new NeNetLink(prenodekey, sucnodekey));

		return overwrite;
	}

	/**
	 * Entfernt einer Net eine Kante Gleichzeitig wird die
	 * Vorgaenger-/Nachfolgerknotentabelle der Vorgaenger- und Nachfolgerknoten
	 * Knoten aktualisert
	 * 
	 * @param linkkey
	 *            Ausschlagebend für Equals und hashcode
	 * 
	 *            @return true, wenn gelöscht wurde.
	 */
	public boolean removeLink(Object linkkey) {
		// Both endpoints are expected in nodes, because removeNode drops every link of a node
		// before the node itself.
		if (links.containsKey(linkkey)) {
			((NeNetNode) nodes.get(getPreNode(linkkey))).removeSucLink(linkkey);
			((NeNetNode) nodes.get(getSucNode(linkkey))).removePreLink(linkkey);
			links.remove(linkkey);
			return true;
		}
		return false;
	}

	/**
	 * Entfernt alle Kanten des Graphen
	 */
	public void removeAllLinks() {
		// Nodes stay in the net; only their link lists are emptied.
		links.clear();
		Iterator iter = nodes.keySet().iterator();

		while (iter.hasNext()) {
			((NeNetNode) nodes.get(iter.next())).clearLinks();
			if (NeTree.loopGuard != 0)
				break;
		}
	}

	/**
	 * Liefert einen Iterator für alle Links des Graphen
	 * 
	 * @return Iterator
	 */
	public Iterator linkIterator() {
		return links.keySet().iterator();
	}

	/**
	 * Liefert einen Iterator für alle Knoten des Graphen
	 * 
	 * @return Iterator
	 */

	public Iterator nodeIterator() {
		return nodes.keySet().iterator();
	}

	public Iterator preLinkIterator(Object nodekey) {
		if (nodes.containsKey(nodekey))
			return ((NeNetNode) nodes.get(nodekey)).preLinkIterator();
		else
			return emptyIterator;
	}

	public Iterator sucLinkIterator(Object nodekey) {
		if (nodes.containsKey(nodekey))
			return ((NeNetNode) nodes.get(nodekey)).sucLinkIterator();
		else
			return emptyIterator;
	}

	public Object getPreNode(Object linkkey) {
		if (links.containsKey(linkkey))
			return ((NeNetLink) links.get(linkkey)).getPreNode();
		else
			return null;
	}

	public Object getSucNode(Object linkkey) {
		if (links.containsKey(linkkey))
			return ((NeNetLink) links.get(linkkey)).getSucNode();
		else
			return null;
	}

	/**
	 * es wird ueber alle Vorgaengerkanten des Knotens iteriert und deren
	 * Vorgaenger zu einer Ausgabestruktur hinzugefuegt
	 * 
	 * @return eine Liste der Vorgaengerknoten des Knotens
	 */
	public Iterator preNodeIterator(Object nodekey) {

		Iterator iter;
		// neighbourNodes is shared. Each call of preNodeIterator or sucNodeIterator clears it, so
		// an iterator from an earlier call must not be used after a new call. A neighbour reached
		// over several links appears once.
		this.neighbourNodes.clear();
		iter = preLinkIterator(nodekey);

		// *** DEBUG
		if (debug) {
			System.out.println("############");

			System.out.println("Knoten: " + nodekey.toString());
		}

		while (iter.hasNext()) {
			Object linkkey = iter.next();

			if (debug) {

				System.out.println("Link: " + linkkey.toString());
			}

			Object prekey = getPreNode(linkkey);

			if (debug) {

				System.out.println("Knoten: " + prekey.toString());
			}

			if (prekey == null)
				continue;
			addNeighbourNode(prekey);
			if (NeTree.loopGuard != 0)
				break;
		}

		return neighbourNodes.keySet().iterator();
	}

	public Iterator sucNodeIterator(Object nodekey) {
		Iterator iter;
		this.neighbourNodes.clear();
		iter = sucLinkIterator(nodekey);
		if (debug) {
			System.out.println("############");
			System.out.println("Knoten: " + nodekey.toString());
		}

		while (iter.hasNext()) {
			Object linkkey = iter.next();

			if (debug) {
				System.out.println("Knoten: " + linkkey.toString());
			}

			Object suckey = getSucNode(linkkey);

			if (debug) {
				System.out.println("Knoten: " + suckey.toString());
			}

			if (suckey == null)
				continue;
			addNeighbourNode(suckey);
			if (NeTree.loopGuard != 0)
				break;
		}

		return neighbourNodes.keySet().iterator();
	}

	public Iterator linksBetweenTwoNodesIterator(Object nodeKey1, Object nodeKey2) {
		// Links from nodeKey1 to nodeKey2, matched by equals, in the order of nodeKey1's successor
		// links.
		NeOrderedMap linkList = new NeOrderedMap();

		Iterator sucIterator = sucLinkIterator(nodeKey1);
		Iterator preIterator;
		Object sucLink;
		boolean found = false;
		while (sucIterator.hasNext()) {
			found = false;
			sucLink = sucIterator.next();
			preIterator = preLinkIterator(nodeKey2);
			while (preIterator.hasNext()) {
				if (sucLink.equals(preIterator.next())) {
					found = true;
					break;
				}
			}
			if (found) {
				linkList.put(sucLink, new Object());
				if (NeTree.loopGuard != 0)
					break;
			}
		}
		return linkList.keySet().iterator();
	}

	/**
	 * Fügt den NeighbourNodes einen Knoten hinzu. Falls der Knoten schon
	 * enthalten ist, geschieht nichts
	 * 
	 * 
	 * @param nodekey
	 *            Ausschlagebend für Equals und hashcode
	 * @see java.lang.Object#equals
	 * @see java.lang.Object#hashCode
	 */
	private boolean addNeighbourNode(Object nodekey) {
		if (neighbourNodes.get(nodekey) != null)
			return true;

		neighbourNodes.put(nodekey, new NeNetNode());
		return false;
	}

	/**
	 * Liefert einen Verweis auf den ersten Link zwischen beiden Knoten. Wenn
	 * keiner gefunden wird, wird null geliefert.
	 * 
	 * @return null oder den ersten Link zwischen beiden Knoten.
	 */
	public Object getFirstLink(Object nodekey1, Object nodekey2) {
		Iterator iter = sucLinkIterator(nodekey1);
		while (iter.hasNext()) {
			Object linkkey = iter.next();
			// The node key is compared by reference, not by equals.
			if (getSucNode(linkkey) == nodekey2) {
				return linkkey;
			}
		}
		return null;
	}

	/**
	 * Liefert die Anzahl von Vorgänger-Kanten
	 * 
	 * @return Anzahl
	 */
	public int getPreLinksCount(Object nodekey) {
		if (nodes.containsKey(nodekey))
			return ((NeNetNode) nodes.get(nodekey)).getPreLinksCount();
		else
			return 0;
	}

	/**
	 * Liefert die Anzahl von Nachfolger-Kanten
	 * 
	 * @return Anzahl
	 */
	public int getSucLinksCount(Object nodekey) {
		if (nodes.containsKey(nodekey))
			return ((NeNetNode) nodes.get(nodekey)).getSucLinksCount();
		else
			return 0;
	}

	/**
	 * Liefer die Anzahl von Links des Netzplans *
	 * 
	 * @return Anzahl
	 */

	public int getLinksCount() {
		return links.size();
	}

	/**
	 * Liefer die Anzahl von Nodes des Netzplans *
	 * 
	 * @return Anzahl
	 */

	public int getNodesCount() {
		return nodes.size();
	}

}
