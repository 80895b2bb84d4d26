package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NeBaseInteraction;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.beanbase.NePhantom;
import de.telrivan.common.drawingelement.NeDEObj;
import de.telrivan.common.intface.NeIPainter;
import de.telrivan.common.intface.NeIProfile;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
Helper for moving nodes: keeps the start and current position of the movement
and the phantoms painted during the movement.
*/


public class NeNodeMoveHelper implements NeIMoveInteraction {
	private NeDEObj phantom;
	private NeGraphicalComponent graphicalComponent;
	private Point startWD;
	private Dimension mouseMoveIncrementWD;
	public List myPhantoms;
	private boolean active = false;
	/**
	 * Starts at (-1,-1), so the increment computed by the constructor's first setCurrentPosition
	 * call is measured from that point; increments reflect real mouse motion only from the second
	 * call on.
	 */
	private transient Point currentPositionWD = new Point(-1, -1);
	private int horizontalMoveMode;
	private int verticalMoveMode;
	private int nonWorktimeMode;
	private int multiLayerDisplayMode;
	private boolean movingNode = true;
	private NeLayer refLayer = null;
	private boolean movingRight = true;
	private transient Dimension cachedDimension = null;
	private transient Rectangle cachedRectangle = null;
	private NeMoveInteractionKernel kernel = null;
	private NeDragInfos dragInfos = null;
	private NeLinePhantom[] additionalLines = new NeLinePhantom[2];

	/** Constructor. */
	public NeNodeMoveHelper(NeGanttGraph graph, int newMouseX, int newMouseY) {
		this.graphicalComponent = graph;
		this.phantom = null;
		this.myPhantoms = new ArrayList();
		int nmmxWD = graph.xCanvasDVToWD(newMouseX);
		int nmmyWD = graph.yCanvasDVToWD(newMouseY);
		this.startWD = new Point(nmmxWD, nmmyWD);
		this.mouseMoveIncrementWD = new Dimension(0, 0);
		// Must come after mouseMoveIncrementWD is created, since setCurrentPosition writes into
		// it.
		setCurrentPosition(newMouseX, newMouseY);

		graph.copyInteractionModesTo(this);
		// The kernel is created last, once the start point, current position and copied modes are
		// in place.
		this.kernel = new NeMoveInteractionKernel(this, graph);
	}

	/**
	Returns the graphical component this helper belongs to.
	@return NeGraphicalComponent */
	public NeGraphicalComponent getGraphicalComponent() {
		return graphicalComponent;
	}

	/**
	Returns the target NeDEObj Phantom.
	@return NeDEObj Phantom */
	public NeDEObj getPhantom() {
		return phantom;
	}

	/**
	Sets the target NeDEObj Phantom.*/
	public void setPhantom(NeDEObj phantom) {
		this.phantom = phantom;
	}

	/**
	Adds the param. Phantom to myPhantoms.*/
	public void addPhantom(NePhantom phantom) {
		myPhantoms.add(phantom);
	}

	/**
	Removes the param. Phantom from myPhantoms.*/
	public void removePhantom(NePhantom phantom) {
		myPhantoms.remove(phantom);
	}

	/**
	Removes all Phantoms from myPhantoms.*/
	public void removeAllPhantoms() {
		myPhantoms.clear();
	}

	/**
	 Returns an Iterator to the phantom list.*/
	public Iterator iteratePhantoms() {
		return myPhantoms.iterator();
	}

	/**
	Returns a Rectangle describing the absolute target rectangle of the phantom (movement). */
	public Rectangle getPhantomRectWD(Rectangle rect) {
		if (phantom != null) {
			// When there is no phantom, null is returned instead of a rectangle.
			Rectangle rect1 = phantom.getBoundingBox(rect);	// inner "cage"
			// The border is applied on all four sides: with a border of 3, a box (10,10,20,5)
			// becomes (7,7,26,11). At 0 the bounding box is returned unchanged.
			int magicNumberBorder = 0;

			rect1.x -= magicNumberBorder;
			rect1.y -= magicNumberBorder;
			rect1.width += 2 * magicNumberBorder;
			rect1.height += 2 * magicNumberBorder;

			return rect1;
		} else {
			return null;
		}
	}

	/**
	Paints the target phantom to screen.*/
	public void paintPhantom(NeIPainter paintContext) {
		// Paint order is the target phantom, then the two additional lines, then the phantom list.
		if (phantom != null) {
			phantom.paintElements(paintContext);
		}

		if (additionalLines[0] != null) {
			additionalLines[0].paint(paintContext);
		}

		if (additionalLines[1] != null) {
			additionalLines[1].paint(paintContext);
		}

		if (!myPhantoms.isEmpty()) {
			Iterator it = iteratePhantoms();
			while (it.hasNext()) {
				NePhantom phantom = (NePhantom) it.next();
				phantom.paint(paintContext);

				// Checked after each paint, so at least one list phantom is painted before the
				// loop stops.
				if (NeGanttGraph.breakFlag != 0)
					return;
			}
		}
	}

	/**
	Sets the start point of the movement.*/
	public void setStartWD(int x, int y) {
		// Changes the shared Point in place, so callers holding the result of getStartWD see the
		// new start.
		startWD.x = x;
		startWD.y = y;
	}

	/**
	Returns the start point of the movement.*/
	public Point getStartWD() {
		return startWD;
	}

	/**
	Handles updating the target rectangle of the phantom.*/
	public void handleUpdateForRectPhantom(Rectangle oldRect, Rectangle newRect) {
		NeBaseInteraction
			.staticHandleUpdateForRectPhantom(oldRect, newRect, this.getGraphicalComponent(), false);
	}

	public Point getCurrentPositionWD() {
		return currentPositionWD;
	}

	public void setCurrentPosition(int x, int y) {
		int xWD = this.getGraphicalComponent().xCanvasDVToWD(x);
		int yWD = this.getGraphicalComponent().yCanvasDVToWD(y);

		// The increment must be taken before currentPositionWD is overwritten. For example, an old
		// x of 100 and a new x of 130 give a width of 30.
		mouseMoveIncrementWD.width = xWD - currentPositionWD.x;
		mouseMoveIncrementWD.height = yWD - currentPositionWD.y;

		currentPositionWD.x = xWD;
		currentPositionWD.y = yWD;
	}

	/**
	Geometrical distance (x,y) from the start position.
	@return target to be filled up with the distances.
	*/
	public Dimension getMouseMoveDistanceWD(Dimension target) {
		// A null target gets a new Dimension; otherwise the caller's object is filled and
		// returned. Start (50,20) and current (80,10) give (30,-10).
		if (target == null)
			target = new Dimension();

		target.width = getCurrentPositionWD().x - getStartWD().x;
		target.height = getCurrentPositionWD().y - getStartWD().y;
		return target;
	}

	public Dimension getMouseMoveIncrementWD() {
		return mouseMoveIncrementWD;
	}

	public boolean isActive() {
		return active;
	}

	public void setIsActive(boolean isOn) {
		active = isOn;
	}

	public NeGanttGraph getGanttGraph() {
		return (NeGanttGraph) getGraphicalComponent();
	}

	/**
	 Creates the phantom objects for the move.
	 @param pNodes the nodes which are moved.
	 */
	public void makePhantoms(Collection pNodes, NeIProfile profile) {
		NeLayerMoveInteraction.buildPhantoms(pNodes, getGanttGraph(), getMultiLayerDisplayMode(), myPhantoms);
	}
	
	/**
	Introduces changes immediately when the mouse is dragged.
	*/
	public void mouseDragged(int mouseXDV, int mouseYDV) {
		
		this.setCurrentPosition(mouseXDV, mouseYDV);
		
		// Drag infos are fetched on every drag while inactive and kept unchanged while active.
		if (!this.isActive()) {
			this.dragInfos = getGanttGraph().getDragInfos();
		}
		
		NeMoveInteractionKernel kernel = this.kernel;
		// When the kernel rejects the position, the current position falls back to the kernel's
		// last accepted coordinates. The kernel is called once more with them, and that second
		// result is ignored.
		if (!kernel.mouseDragged(mouseXDV, mouseYDV, dragInfos)) {
			// retry with the last position accepted by the kernel
			this.setCurrentPosition(kernel.getLastEGetXInTimeScale(), kernel.getLastEGetY());
			kernel.mouseDragged(kernel.getLastEGetXInTimeScale(), kernel.getLastEGetY(), this.dragInfos);
		}
	}

	/**
	Notifies the kernel that the mouse was released.
	*/
	public void mouseReleased() {
		kernel.mouseReleased();
		// Cleared so the next drag fetches fresh infos.
		this.dragInfos = null;
	}

	public void mouseExit() {
		// Only the phantom list is dropped; the target phantom and the additional lines are kept.
		getGanttGraph().hideInfoWindow();
		this.setIsActive(false);
		this.removeAllPhantoms();
	}

	/**
	Duration between start and current position with sign - possible.*/
	public long getMouseMoveDurationAbsolute() {
		long currentDate = 0;
		currentDate = this.getDateAtCurrentPosition();
		// Negative when the date at the current position is before the date at the start.
		return currentDate - this.getDateAtStartPosition();
	}
	/**
	 Returns the timestamp for the logical x coordinate.
	 @param x is the logical x coordinate.
	 */
	protected long dateAtWD(int x) {
		return getGanttGraph().wdToDate(x);
	}
	
	/**
	Calendar Date at current mouse position.*/
	public long getDateAtCurrentPosition() {
		return dateAtWD(this.getCurrentPositionWD().x);
	}

	/**
	Calendar Date at start mouse position.*/
	public long getDateAtStartPosition() {
		return dateAtWD(getStartWD().x);
	}

	public boolean isMovingRight() {
		return movingRight;
	}
	public void setMovingRight(boolean pMovingRight) {
		movingRight = pMovingRight;
	}

	public int getHorizontalMoveMode() {
		return horizontalMoveMode;
	}
	public void setHorizontalMoveMode(int hmode) {
		horizontalMoveMode = hmode;
	}
	public int getVerticalMoveMode() {
		return verticalMoveMode;
	}
	public void setVerticalMoveMode(int vmode) {
		verticalMoveMode = vmode;
	}
	public void setNonWorktimeMode(int wmode) {
		nonWorktimeMode = wmode;
	}
	public int getNonWorktimeMode() {
		return nonWorktimeMode;
	}
	public void setMultiLayerDisplayMode(int wmode) {
		multiLayerDisplayMode = wmode;
	}
	public int getMultiLayerDisplayMode() {
		return multiLayerDisplayMode;
	}

	public NeLayer getRefLayer() {
		return refLayer;
	}

	/**
	 * Hiding saves each element's visibility in myWasVisible and showing restores it, so a show
	 * relies on an earlier hide. Every entry in myPhantoms must be an NeLayerPhantom here, or the
	 * cast throws ClassCastException.
	 */
	protected void setPhantomsVisible(boolean onOrOff) {
		Iterator it = iteratePhantoms();
		while (it.hasNext()) {
			NeLayerPhantom phantom = (NeLayerPhantom) it.next();
			if (!onOrOff) {
				phantom.myWasVisible = phantom.isVisible();
				phantom.setVisible(false);
			} else {
				phantom.setVisible(phantom.myWasVisible);
				if (NeGanttGraph.breakFlag != 0)
					break;
			}
		}

		for (int i = 0; i < 2; i++) {
			if (additionalLines[i] != null) {
				if (!onOrOff) {
					additionalLines[i].myWasVisible = additionalLines[i].isVisible();
					additionalLines[i].setVisible(false);
				}
				if (onOrOff) {
					additionalLines[i].setVisible(additionalLines[i].myWasVisible);
				}
			}

			if (NeGanttGraph.breakFlag != 0)
				break;
		}
	}

	NeDragInfos getDragInfos() {
		return this.dragInfos;
	}

	public boolean isMovingNode() {
		return movingNode;
	}

	public NeLinePhantom getAdditionalLines(int index) {
		// Only indexes 0 and 1 exist; any other index throws ArrayIndexOutOfBoundsException.
		return additionalLines[index];
	}

	public void setAdditionalLines(int index, NeLinePhantom aAdditionalLines) {
		additionalLines[index] = aAdditionalLines;
	}

}
