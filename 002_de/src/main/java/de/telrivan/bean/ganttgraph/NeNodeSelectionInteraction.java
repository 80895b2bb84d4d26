/*
 * Lets the user drag a rectangle over the Gantt graph to mark nodes and links. The first drag
 * event creates the rectangle phantom and sets the info window headline. Each later drag resizes
 * the phantom in world coordinates, asks the graph which nodes and links it covers, shows their
 * count and repaints the old and new areas. On release the phantom is removed and the final
 * rectangle decides the marks: a plain release replaces them, Shift adds to them and Control
 * toggles them. phantomCreated and dragDirection carry state from the drag events to the release.
 */
package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NeBaseInteraction;
import de.telrivan.common.drawingelement.NeDEExtRect;
import de.telrivan.common.intface.NeIInfoWindow;
import de.telrivan.common.intface.NeIPainter;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;

/**
<p>Description: Interaction for marking nodes and links by dragging a rectangle.</p>
*/

public class NeNodeSelectionInteraction extends NeBaseInteraction {
	/**
	 * Set on the first drag event, so it stays false for a plain click; the release uses it to
	 * clear marks when a click hits nothing.
	 */
	private boolean phantomCreated = false;
	private NeLinePhantom[] linePhantoms = { null, null, null, null };
	/**
	 * Mouse y of the first drag event; getClampedY compares its sign with each later event y.
	 */
	private int dragDirection = 0;

	//------------------------------
	public NeNodeSelectionInteraction(NeGanttGraph creator, MouseEvent e,
		Cursor cursorUsed) {
		super(creator, e, cursorUsed);
	}
	//------------------------------
	public NeGanttGraph getGanttGraph() {
		return (NeGanttGraph) getGraphicalComponent();
	}
	//--------------------------------------
	private int getClampedY(MouseEvent be) {
		// prohibit negative values when at starting position: except if dragging down...
		if (be.getY() * dragDirection < 0) {
			if (dragDirection > 0) {
				return getGanttGraph().getViewStartDV().y;
			} else {
				return 0;
			}
		} else {
			return be.getY();
		}
	}
	//----
	private int getEventX(MouseEvent e) {
		return e.getX();
	}

	//--------------------------------------
	public void mouseDragged(MouseEvent e) {
		// Both display coordinates are converted to world coordinates before they are compared
		// with getStartWD.
		int newX = getGraphicalComponent().xCanvasDVToWD(getEventX(e));
		int newY = getGraphicalComponent().yCanvasDVToWD(getClampedY(e));

		NeIInfoWindow info = getGraphicalComponent().getOrCreateInfoWindow();

		// No phantom yet means this is the first drag event, so the rectangle, its styles and the
		// info window headline are set up once here.
		if (this.getPhantom() == null) {
			dragDirection = e.getY();
			NeDEExtRect dragRect = new NeDEExtRect();
			dragRect.setPosition(getStartWD().x, getStartWD().y);
			dragRect.setLineStyle(
				((NeGanttGraph) getGraphicalComponent()).getSelectPhantomLineStyle());
			dragRect.setAreaStyle(
				((NeGanttGraph) getGraphicalComponent()).getSelectPhantomAreaStyle());
			this.setPhantom(dragRect);
			info.clear();
			info.setHeadline(
				getGraphicalComponent().getResBundle().getString("NE_GG_Toggle_Node_Selection"));
			phantomCreated = true;
			this.setIsActive(true);
		}

		//...................................
		//-- calculate the damage rectangle

		Rectangle oldRect = getPhantomRectWD(null);
		// Dragging up or left gives a negative extent. For example, start (100,50) and current
		// (80,70) give width -20 and height 20. normalizeRect is applied before the phantom is set
		// from it.
		Rectangle newRect =
			new Rectangle(
				getStartWD().x,
				getStartWD().y,
				newX - getStartWD().x,
				newY - getStartWD().y);

		normalizeRect(newRect);

		getPhantom().setPosition(newRect.x, newRect.y);
		getPhantom().setExtension(newRect.width, newRect.height);

		//...................................
		// handle determining nodes and links
		Collection ret = ((NeGanttGraph) getGraphicalComponent()).identifyNodesAndLinks(newRect);

		// inform about selection ("n objects marked")
		info.setInfolineHeader(
			(short) 0,
			ret.size() + " " + getGraphicalComponent().getResBundle().getString("NE_GG_Nodes"));
		// Shows the count message at a fixed offset of 15,15.
		getGraphicalComponent().showInfoWindow(15, 15);

		handleUpdateForRectPhantom(oldRect, getPhantomRectWD(newRect));

		return;
	}
	//--------------------------------------
	/**
	Notification from the mouse dispatcher.
	*/
	public void mouseReleased(MouseEvent e) {
		//-- build absolute rectangle in pixel coordinates
		int newX = getGraphicalComponent().xCanvasDVToWD(getEventX(e));
		int newY = getGraphicalComponent().yCanvasDVToWD(getClampedY(e));

		// No extra border by default; a border is added only for an empty rectangle below.
		int borderX = getGraphicalComponent().distToWD(0);
		int borderY = getGraphicalComponent().distToWD(0);

		((NeGanttGraph) getGraphicalComponent()).hideInfoWindow();

		// perform clean up first
		if (this.getPhantom() != null) {
			// The new rectangle is null, so only the old phantom area is refreshed before the
			// phantom is dropped.
			handleUpdateForRectPhantom(getPhantomRectWD(null), null);
			this.setPhantom(null);
		}

		/*--------------------------------------------------------------------------
		set marked flag in nodes between BORDERS (!)
		--------------------------------------------------------------------------*/
		Rectangle absRect =
			new Rectangle(
				getStartWD().x,
				getStartWD().y,
				newX - getStartWD().x,
				newY - getStartWD().y);

		normalizeRect(absRect);

		// A click without a drag gives an empty rectangle. It is widened by 5 display units,
		// converted to world units, on every side so that a click still hits what lies under it.
		if (absRect.height < 1 && absRect.width < 1) {
			// apply a minimum border when selecting a (1,1)-Rectangle:
			//-- we have to generate a "real" rectangle to extend around the empty space...
			borderX = getGraphicalComponent().distToWD(5);
			borderY = getGraphicalComponent().distToWD(5);
		}

		// Grows the rectangle by the border on all four sides: x and y move back once, width and
		// height grow twice.
		absRect.x -= borderX;
		absRect.y -= borderY;
		absRect.width += 2 * borderX;
		absRect.height += 2 * borderY;

		Collection ret = ((NeGanttGraph) getGraphicalComponent()).identifyNodesAndLinks(absRect);

		this.setIsActive(false);
		if (ret.size() > 0) {
			// reset marked flag of all elements
			if (!(e.isShiftDown() || e.isControlDown()))
				clearMarks();

			Iterator it = ret.iterator();
			while (true) {
				if (!it.hasNext()) {
					// Returning here skips the phantomCreated check below, so a click that hit
					// elements keeps its new marks.
					return;
				}
				Object obj = it.next();
				// Control toggles each hit element; otherwise each hit element is marked, after
				// the earlier clear unless Shift was held.
				if(e.isControlDown()) {
					if(obj instanceof NeGanttNode) {
						((NeGanttNode) obj).setMarked(!((NeGanttNode) obj).isMarked());
					} else {
						((NeGanttLink) obj).setMarked(!((NeGanttLink) obj).isMarked());
					}
				} else {
					if(obj instanceof NeGanttNode) {
						((NeGanttNode) obj).setMarked(true);
					} else {
						((NeGanttLink) obj).setMarked(true);
					}
				}
				// A nonzero global breakFlag stops marking early and falls through to the check
				// below.
				if (NeGanttGraph.breakFlag != 0) {
					break;
				}
			}
		}

		// A click with no drag that reached here clears all marks, unless Control is held.
		if (!phantomCreated) {
			// operation aborted
			if (!e.isControlDown())
				clearMarks();
		}
	}
	//--------------------------------------
	/**
	Resets the marked flag of all nodes and links.*/
	private void clearMarks() {
		getGanttGraph().setMarkForAllNodes(false);
		getGanttGraph().setMarkForAllLinks(false);
	}
	//--------------------------------------
	/**
	Paints the phantoms create during interaction on screen.*/
	public void paintPhantom(NeIPainter paintContext) {
		// Painting is left entirely to the base class.
		super.paintPhantom(paintContext);
	}
}
