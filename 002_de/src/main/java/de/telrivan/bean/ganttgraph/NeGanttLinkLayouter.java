package de.telrivan.bean.ganttgraph;

import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.structure.NeNet;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Links are kept by entity. Routing can be suspended with a nesting counter, and everything
 * requested meanwhile is queued and routed on resume.
 */
public class NeGanttLinkLayouter implements NeIGanttLinkLayouter {
	private NeGanttGraph ganttGraph;
	private HashMap linkMap = new HashMap();
	private Vector deferredLinks = new Vector();
	private int suspendCount;
	private boolean directLinksEnabled = false;

	public NeGanttLinkLayouter(NeGanttGraph ganttGraph) {
		this.ganttGraph = ganttGraph;
	}

	public void addNode(NeGanttNode node) {
	}

	public void addLink(NeGanttLink ganttLink) {
		// The entity is the key, so adding a second link with the same entity replaces the first.
		linkMap.put(ganttLink.getEntity(), ganttLink);
	}

	public void removeNode(NeGanttNode node) {
	}

	public void removeLink(NeGanttLink ganttLink) {
		removeLinkFromBands(ganttLink);
		linkMap.remove(ganttLink.getEntity());
	}

	public void unrouteLink(NeGanttLink ganttLink) {
		removeLinkFromBands(ganttLink);
	}

	public NeGanttLink getGanttLink(NeIEntity entity) {
		return (NeGanttLink) linkMap.get(entity);
	}

	public void setEnabledFlag(boolean flag) {
		// Calls nest. For example, false, false, true still leaves routing suspended with count 1,
		// and only the second true replays the queue. A true call while already at 0 also replays.
		if (!flag) {
			suspendCount++;
			return;
		}
		if (suspendCount == 0 || --suspendCount == 0) {
			// suspendCount is 0 at this point, so the queued items are routed instead of being
			// queued again.
			routeLinks(deferredLinks);
			deferredLinks.clear();
		}
	}

	public void routeLinks(Collection collection) {
		if (suspendCount > 0) {
			deferredLinks.addAll(collection);
			return;
		}

		// The set routes a link touching several listed nodes only once. Entities missing from
		// linkMap yield null, and those are skipped below.
		HashSet affectedLinks = new HashSet();
		NeNet net = ganttGraph.getNet();
		for (Iterator i = collection.iterator(); i.hasNext();) {
			Object obj = i.next();
			if (obj instanceof NeGanttNode) {
				for (Iterator j = net.preLinkIterator(((NeGanttNode) obj).getEntity()); j.hasNext();)
					affectedLinks.add(linkMap.get(j.next()));
				for (Iterator j = net.sucLinkIterator(((NeGanttNode) obj).getEntity()); j.hasNext();)
					affectedLinks.add(linkMap.get(j.next()));
			}
			// Links passed directly are routed even if they are not in linkMap.
			if (obj instanceof NeGanttLink) affectedLinks.add(obj);
		}
		for (Iterator i = affectedLinks.iterator(); i.hasNext();) {
			NeGanttLink link = (NeGanttLink) i.next();
			if (link != null) routeLink(link);
		}
	}

	/**
	 * Reroutes the links of the given node.
	 * @param node non null
	 */
	public void routeLinks(NeGanttNode node) {
		// The node itself is queued. routeLinks(Collection) later expands it to its predecessor
		// and successor links.
		if (suspendCount > 0) {
			deferredLinks.add(node);
			return;
		}

		Vector v = new Vector();
		v.add(node);
		routeLinks(v);
	}

	public void routeLinks() {
		throw new UnsupportedOperationException("Method routeLinks() not yet implemented.");
	}

	/**
	 * Creates the route for a link.
	 * @param ganttLink
	 */
	public void routeLink(NeGanttLink ganttLink) {
		if (suspendCount > 0) {
			deferredLinks.add(ganttLink);
			return;
		}

		// Old sections are always removed. If either end node fails the ganttGraph.isLinkDrawable check, the
		// link is left with no sections.
		removeLinkFromBands(ganttLink);

		NeNet net = ganttGraph.getNet();
		if (ganttGraph.isLinkDrawable((NeIEntity) net.getPreNode(ganttLink.getEntity())) && 
			ganttGraph.isLinkDrawable((NeIEntity) net.getSucNode(ganttLink.getEntity()))) {
			routeSteppedLink(ganttLink);
		}
	}

	/**
	 * Tries to remove the given link from all bands.<br>
	 * Errors that may occur are ignored.
	 * @param ganttLink
	 */
	private void removeLinkFromBands(NeGanttLink ganttLink) {
		try {
			ganttLink.removeFromBands();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Routes a given link from its predecessor to its successor. The 
	 * link has to be a FS link (Finish to Start). See {@link #routeSteppedLink(NeGanttLink)}
	 * for the method that uses FS, SS, FF and SF links.<br>
	 * It is also needed that the source and the target node of the link
	 * are in the same row.
	 * @param link Gantt link that should be routed as direct line.
	 */
	private void routeDirectLink( NeGanttLink link ) {
		NeNet net = ganttGraph.getNet();
		ganttGraph.getRowAxis();

		NeDirectGanttLinkSection directSection = new NeDirectGanttLinkSection( link );
		
		NeGanttNode srcNode = ganttGraph.findNodeForEntity((NeIEntity) net.getPreNode(link.getEntity()));
		NeGanttNode dstNode = ganttGraph.findNodeForEntity((NeIEntity) net.getSucNode(link.getEntity()));
		
		int linkOffset = ganttGraph.getLinkOffset();
		if (directSection.getEffectiveSize() != linkOffset) {
			directSection.setMinSize(linkOffset);
		}
		
		NeLinkPort srcPort = srcNode.getConnectionPort(false, (srcNode.getRowIndex() > dstNode.getRowIndex()), false, 300);
		NeLinkPort dstPort = dstNode.getDirectConnectionPort(true);
	
		NeGanttLinkSubBand b1 = srcPort.getSubBand();

		directSection.setEndPort(dstPort);
		directSection.addLink(link);
		link.getSections().add(directSection);
		
		NeGanttLinkSection section;

		// A stub section is needed if the direct section lies outside
		// the vertical extent of the source node.
		int x = directSection.getBandPosition();
		Rectangle srcBox = srcNode.getBoundingBox(null);
		// Positions equal to the top or bottom edge count as inside, so no stub is created for
		// them.
		if (x < srcBox.y || x > srcBox.y + srcBox.height) {
			// We need a short stub.
			section = new NeGanttLinkSection(link);
			if (section.getEffectiveSize() != linkOffset) {
				section.setMinSize(linkOffset);
			}
			section.setStartPort(srcPort);
			section.addBackSection(directSection);
			section.addLink(link);
			link.getSections().add(section);
			// The direct section is added to the list before the stub. So when a stub exists it is
			// the last element, which updateMarkPoints uses for the last point.
			directSection.addFrontSection(section);
			
			b1.addSection(section);
		} else {
			directSection.setStartPort(srcPort);
		}

		// Register the direct section in the sub band of the source port.
		b1.addSection(directSection);
		
		if (link.isMarked()) {
			link.updateMarkPoints();
		}
	}

	/**
	 * Routes a given link from its predecessor to its successor. The link
	 * may be of type SS, SF, FF or FS.
	 *
	 * @param link Gantt link for stepped drawing.
	 */
	private void routeSteppedLink(NeGanttLink link) {
		NeNet net = ganttGraph.getNet();
		ganttGraph.getRowAxis();
		
		String linkType = null;

		NeGanttNode srcNode = ganttGraph.findNodeForEntity((NeIEntity) net.getPreNode(link.getEntity()));
		NeGanttNode dstNode = ganttGraph.findNodeForEntity((NeIEntity) net.getSucNode(link.getEntity()));

		srcNode.getBoundingBox(null);
		dstNode.getBoundingBox(null);

		// Get the type of the link.
		if ( ganttGraph.getLinkTypeBy() != null ) {
			linkType = link.getEntity().getValueAsString( ganttGraph.getLinkTypeBy() );
		}

		// Normalizes the type: null or "" becomes "FS", and a single letter gets "S" appended,
		// e.g. "F" -> "FS". Longer values are used as given, and only their first two characters
		// are read.
		if ( linkType == null || linkType.equals("") ) {
			// Default as FS sequence if it is not specified in the data.
			linkType = "FS";
		} else if ( linkType.length() == 1 ) {
			// A single letter is completed to a link ending at the start of the successor.
			linkType = linkType + "S";
		}
		
		// Test if the link is to be drawn as a direct connection.
		if (	isDirectLinksEnabled() && 
				srcNode.getRowIndex() == dstNode.getRowIndex() &&
				(linkType.charAt(0) == 'F' || linkType.charAt(0) == 'f') &&
				(linkType.charAt(1) == 'S' || linkType.charAt(1) == 's') ) {

			// Direct lines are enabled, the link is a FS link
			// and the nodes are in the same row.
			routeDirectLink(link);
			return;
		}
		
		// Create a handle for the source and the target port on the nodes.
		// This port is used for connection the links with the nodes.
		NeLinkPort srcPort;
		NeLinkPort dstPort;
		
		// First the source port.
		switch (linkType.charAt(0)) {
			// Only S/s selects the left side (first argument true). Any other letter falls through
			// to the F branch.
			case 's':
			case 'S':
				// If the link start from the nodes left hand side.
				srcPort = srcNode.getConnectionPort(true, (srcNode.getRowIndex() > dstNode.getRowIndex()), false, 300);
				break;
			case 'f':
			case 'F':
				// If the link start from the nodes right hand side.
			default:
				// Do the same if there are wrong values.
				srcPort = srcNode.getConnectionPort(false, (srcNode.getRowIndex() > dstNode.getRowIndex()), false, 300);
				break;
		}

		// Now the output port.
		switch (linkType.charAt(1)) {
			// The row test here is mirrored from the source port: true when the successor lies in
			// a lower row index... rather, a higher one. An unknown second letter behaves like F.
			case 's':
			case 'S':
				dstPort = dstNode.getConnectionPort(true, (srcNode.getRowIndex() < dstNode.getRowIndex()), true, 300);   
				break;
			case 'f':
			case 'F':
			default:
				dstPort = dstNode.getConnectionPort(false, (srcNode.getRowIndex() < dstNode.getRowIndex()), true, 300);
				break;
		}
			
		// We got the whole link with two connectors where each needs a stub and a middle section.
		// So create every part.
		NeGanttLinkSection section1 = new NeGanttLinkSection(link);
		NeGanttLinkSection section2 = new NeGanttLinkSection(link);
		NeGanttLinkSection section3 = new NeGanttLinkSection(link);
		
		int linkOffset = ganttGraph.getLinkOffset();
		if (section1.getEffectiveSize() != linkOffset) {
			section1.setMinSize(linkOffset);
		}
		if (section2.getEffectiveSize() != linkOffset) {
			section2.setMinSize(linkOffset);
		}
		if (section3.getEffectiveSize() != linkOffset) {
			section3.setMinSize(linkOffset);
		}

		int x1 = srcPort.getSubBand().getCoordinate();
		int x2 = dstPort.getSubBand().getCoordinate();
		
		// The chain is port -> section1 -> section2 -> section3 -> port. The sections are added in
		// this order, so first and last in the list are the source and target stubs that
		// updateMarkPoints reads.
		section1.setStartPort(srcPort);
		section1.addBackSection(section2);
		section1.addLink(link);
		link.addSection(section1);

		section2.addFrontSection(section1);
		section2.addBackSection(section3);
		section2.addLink(link);
		link.addSection(section2);
		
		section3.addFrontSection(section2);
		section3.setEndPort(dstPort);
		section3.addLink(link);
		link.addSection(section3);

		NeGanttLinkSubBand b2;
		
		// Now we got a whole link with stubs and a middle part.
		// Use a sub band that have less intersections as other sub bands.
		if (srcNode.getRowIndex() < dstNode.getRowIndex()) {
			// Goes down on the row axis
			b2 = selectSubBand(srcNode.getRowIndex(), 2, x1, x2, false, true);
			int y1 = (int) srcNode.getBoundingBox(null).getMaxY();
			int y2 = (int) dstNode.getBoundingBox(null).getMinY();
		} else {
			// Goes up on the row axis
			b2 = selectSubBand(srcNode.getRowIndex(), 1, x1, x2, true, false);
			int y1 = (int) dstNode.getBoundingBox(null).getMaxY();
			int y2 = (int) srcNode.getBoundingBox(null).getMinY();
		}
		
		// Put the middle section into the selected sub band.
		b2.addSection(section2);
		b2.getCoordinate();

		// Put the stubs into the sub bands of their ports.
		long td1 = ganttGraph.wdToDate(x1);
		long td2 = ganttGraph.wdToDate(x2);
		
		NeGanttLinkSubBand b1 = srcPort.getSubBand();
		b1.addSection(section1);
		b1.setTimestamp(td1);

		NeGanttLinkSubBand b3 = dstPort.getSubBand();
		b3.addSection(section3);
		b3.setTimestamp(td2);

		// Mark points are updated only after all sections are placed in their sub bands.
		if (link.isMarked()) link.updateMarkPoints();
		
		ganttGraph.getRows().recalcRowHeight(srcNode.getRowIndex());
	}

	/**
	 * Selects the sub band in which the given link should be drawn.
	 * @param rowIndex index of the row that contains the sub band. Non negative value.
	 * @param bandType sub band type (1 or 2).
	 * @param x1 X position of the start of the link.
	 * @param x2 X position of the end of the link.
	 * @param preferred1 Indicates how crossings at the start of the link are counted.
	 * @param preferred2 Indicates how crossings at the end of the link are counted.
	 * @return Sub band in which the line shall be drawn, the one with the fewest crossings.
	 */
	private NeGanttLinkSubBand selectSubBand( int rowIndex, int bandType, int x1, int x2, boolean preferred1, boolean preferred2 ){
		// This list will contain the intersections at start and end of the given line.
		ArrayList intersections = new ArrayList();
		
		// This is a local used data container describing one sub band. 
		class SubBandInfo {
			public int numCrossingsAtStart = 0;
			public int numCrossingsAtEnd = 0;
			public NeGanttLinkSubBand subBand;
			public boolean isEmpty;
			
			public SubBandInfo( NeGanttLinkSubBand subBand, boolean isEmpty ) {
				this.subBand = subBand;
				this.isEmpty = isEmpty;
			}
		};
		
		SubBandInfo s = null;
		boolean p1;
		boolean p2;
	
		// For band type 2 the flags are inverted. Both callers therefore end with p1 true and p2
		// false: (false, true) with type 2 and (true, false) with type 1.
		p1 = bandType == 1 ? preferred1 : !preferred1;
		p2 = bandType == 1 ? preferred2 : !preferred2;
		
		// The walk starts with mode 2 and null, then follows with mode 1 and the previous band.
		NeGanttLinkSubBand subBand = ganttGraph.getRows().addLinkSubBandInRow(rowIndex, bandType, 2, null);
		while ( subBand != null ) {
			SubBandInfo current = new SubBandInfo(subBand, subBand.isFree(x1, x2, true));
			intersections.add(current);
			
			// With p1 or p2 set, a band inherits the previous band's count before adding its own.
			// For example, three successive bands blocked at x1 get start counts 1, 2 and 3.
			if ( p1 && s != null ) {
				current.numCrossingsAtStart = s.numCrossingsAtStart;
			}
			if ( p2 && s != null ) {
				current.numCrossingsAtEnd = s.numCrossingsAtEnd;
			}
			if ( !current.isEmpty ) {
				if ( !subBand.isFree(x1, x1, true) ) {
					if ( p1 ) {
						current.numCrossingsAtStart += 1;
					} else {
						// Without the preference flag, a blocked band increments every band
						// collected so far, including itself.
						for ( Iterator i = intersections.iterator(); i.hasNext(); ) {
							SubBandInfo s2 = (SubBandInfo)i.next();
							s2.numCrossingsAtStart++;
						}
					}
				}			
				if ( !subBand.isFree(x2, x2, true) ) {
					if ( p2 ) {
						current.numCrossingsAtEnd += 1;
					} else {
						for ( Iterator i = intersections.iterator(); i.hasNext(); ) {
							SubBandInfo s2 = (SubBandInfo)i.next();
							s2.numCrossingsAtEnd += 1;
						}
					}
				}		
			}
			
			s = current;
			subBand = ganttGraph.getRows().addLinkSubBandInRow(rowIndex, bandType, 1, subBand);
		}
		
		// A virtual band with no sub band is appended only when at least one real band exists. It
		// inherits the last band's counts.
		if (s != null) {
			// Add a virtual empty sub band after the last one.
			SubBandInfo last = new SubBandInfo(null,true);
			intersections.add(last);
			
			if ( p1 ) {
				last.numCrossingsAtStart = s.numCrossingsAtStart;
			}
			if ( p2 ) {
				last.numCrossingsAtEnd = s.numCrossingsAtEnd;
			}			
		}
		
		// Search the sub band with the fewest crossings.
		s = null;
		SubBandInfo s2 = null;
		for ( Iterator j = intersections.iterator(); j.hasNext(); ) {
			s = (SubBandInfo)j.next();
			if (s2 != null) {
				// The comparison is strict, so on a tie the earliest band in the walk is kept.
				if ((s2).numCrossingsAtStart + (s2).numCrossingsAtEnd > s.numCrossingsAtStart + s.numCrossingsAtEnd) {
					// We got a better position.
					s2 = s;
				}
			} else {
				s2 = s;
			}
		}

		// Choosing the virtual band, or having no bands at all, creates a new band with mode 1. An
		// occupied winner gets a new band created relative to it with mode 2.
		if (s2 == null || s2.subBand == null) {
			// No existing sub band fits, create a new one.
			return ganttGraph.getRows().createLinkSubBandInRow(rowIndex, bandType, 1, null);
		} else if (!s2.isEmpty) {
			// The best sub band is occupied, create a new one relative to it.
			return ganttGraph.getRows().createLinkSubBandInRow(rowIndex, bandType, 2, s2.subBand);
		} else {
			return s2.subBand;
		}
	}


	/**
	 * Indicates whether all incoming and out going links are drawn
	 * as direct lines reaching from the start to the end of the
	 * corresponding node.
	 *
	 * @return true if direct lines should be drawn. Default is false.
	 */
	public boolean isDirectLinksEnabled() {
		return directLinksEnabled;
	}

	/**
	 * Sets, whether all incoming and out going links are drawn
	 * as direct lines reaching from the start to the end of the
	 * corresponding node.
	 *
	 * @param drawDirectLines Value to set.
	 */
	public void setDirectLinksEnabled(boolean drawDirectLines) {
		this.directLinksEnabled = drawDirectLines;
	}
}
