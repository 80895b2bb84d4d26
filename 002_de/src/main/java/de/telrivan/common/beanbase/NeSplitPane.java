package de.telrivan.common.beanbase;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Split pane whose divider location is limited by the sizes of its components and then passed on
 * to every NeSplitPane that has the same orientation and sync identifier below the nearest
 * ancestor that is not a NeSplitPane.
 */
public class NeSplitPane extends JSplitPane {
	/**
	 * Synchronize dividers of left right top bottom if the string identifier
	 * is equal.
	 */
	String syncIdentifier = null;

	/**
	 * True while the divider location is passed on to the synchronized panes.
	 */
	boolean adjusting = false;

	/**
	 * True while this pane is laid out.
	 */
	private boolean inLayout = false;

	/**
	 * Save last percentage for height/width change at the pane.
	 */
	int lastDividerPercentage = -1;

	/**
	 * Save last height of the left or top component.
	 */
	int lastTopOrLeftSize = -1;

	/**
	 * Save last height of the right or bottom component.
	 */
	int lastBottomOrRightSize = -1;

	/**
	 * Initial position of the divider.
	 */
	private int initialDividerLocation = -1;

	/**
	 * Is true while the initial divider location is set.
	 */
	private boolean initializing = false;

	/**
	 * True for checking if there is a horizontal scrollbar at a component.
	 */
	private boolean checkForScrollBar = false;

	/**
	 * Max cell width of the left table of the top split pane.
	 */
	private int leftPrefCellWidth = -1;

	/**
	 * Max cell height of the top table of the top split pane.
	 */
	private int topPrefCellHeight = -1;

	/**
	 * Max cell width of the top table of the bottom split pane.
	 */
	private int rightPrefCellWidth = -1;

	/**
	 * Max cell width of the left table of the bottom split pane.
	 */
	private int maxCellWidthLeft = -1;

	/**
	 * Max cell width of the right table of the bottom split pane.
	 */
	private int maxCellWidthRight = -1;

	/**
	 * Max cell height of the bottom left or right table of the bottom split
	 * pane.
	 */
	private int prefCellHeightBottom = -1;

	/**
	 * Max cell height of the top left or right table of the bottom split pane.
	 */
	private int maxCellHeightTop = -1;

	/**
	 * Max cell height of the bottom table of the left pane.
	 */
	private int maxCellHeightBottom = -1;

	/**
	 * Left complete fixed action mode.
	 */
	private boolean leftFixed = false;

	/**
	 * right complete fixed action mode.
	 */
	private boolean rightFixed = false;

	/**
	 * position of splitpane 0 -internal splitpane, 1-top splitpane, 2-bottom splitpane
	 */
	public static final int NE_INNER_ROW = 0;

	public static final int NE_TOP_ROW = 1;

	public static final int NE_BOTTOM_ROW = 2;

	public static final int NE_TSYSTEMS_ROW = 3;

	private int panePosition = NE_INNER_ROW;

	private boolean fireEvents = true;

	private boolean tSystems = false;

	private boolean bottomScrollPending = false;

	private boolean adjustingLocation = false;

	public NeSplitPane(int newOrientation) {
		super(newOrientation);
		setBorder(null);
	}

	public NeSplitPane() {
		super(JSplitPane.HORIZONTAL_SPLIT);
		setBorder(null);
	}

	public void doLayout() {
		if (rightFixed || leftFixed) {
			int nix = 1;
		}
		setBorder(null);
		// While this flag is set, setDividerLocation calls coming from the layout keep the current
		// location instead of the one the layout computed.
		inLayout = true;
		super.doLayout();
		inLayout = false;
	}

	public void setDividerLocation(double proportionalLocation) {
		super.setDividerLocation(proportionalLocation);
	}

	/**
	 * Events are switched to tempFireEvents only for this call; the previous setting is restored
	 * afterwards.
	 */
	public void setDividerLocation(int location, boolean tempFireEvents) {
		boolean saveFireEvents = fireEvents;
		setFireEvents(tempFireEvents);
		setDividerLocation(location);
		setFireEvents(saveFireEvents);
	}

	/**
	 * Ignores calls while this pane passes its location to sibling panes (adjusting) or while it
	 * restores its location during layout (adjustingLocation). This stops recursion through the
	 * sync and through validate. A request for -1 or for the current location is ignored only
	 * while the divider is visible.
	 */
	public void setDividerLocation(int location) {
		int parOverride = NeTimeBasedComponent.calendarFlag;
		int delta = 1;
		int oldLocation = getDividerLocation();
		int requestedLocation = location;
		int ierr = 0;
		if (adjusting) {
			return;
		} else if (adjustingLocation) {
			return;
		} else if (inLayout) {
			// During layout the previous location is put back. The flag keeps the validate call
			// from reentering this branch.
			adjustingLocation = true;
			if (location != oldLocation) {
				super.setDividerLocation(oldLocation);
				super.validate();
			}
			adjustingLocation = false;
			return;
		} else if (oldLocation == location || location == -1) {
			if (getDividerSize() > 0) {
				return;
			}
		}
		// While initializing, a location that is already set wins over the requested one.
		if (initializing && oldLocation != -1) {
			location = oldLocation;
		}
		// leaving this block ends the adjustment of the location to the component sizes
		limits: try {
			if (getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
				int maxWidthLeft = (int) getLeftComponent().getMaximumSize().getWidth() + delta;
				int maxWidthRight = -1;
				if (getRightComponent() != null)
					maxWidthRight = (int) getRightComponent().getMaximumSize().getWidth() + delta;
				int prefWidthLeft = (int) getLeftComponent().getPreferredSize().getWidth() + delta;
				int prefWidthRight = -1;
				if (getRightComponent() != null)
					prefWidthRight = (int) getRightComponent().getPreferredSize().getWidth() + delta;
				// A maximum above 30000 counts as unbounded, so the preferred width is used
				// instead.
				if (maxWidthLeft > 30000) {
					maxWidthLeft = prefWidthLeft;
				}
				if (prefWidthLeft > maxWidthLeft) {
					maxWidthLeft = prefWidthLeft;
				}
				if (leftPrefCellWidth > maxWidthLeft) {
					maxWidthLeft = leftPrefCellWidth;
				}
				if (prefWidthRight > maxWidthRight) {
					maxWidthRight = prefWidthRight;
				}
				// If the right component would get more than its maximum, the divider moves right
				// so that it gets exactly that. For example, width 800, right maximum 300 and
				// location 200 give 500, provided 200 is also below the left maximum.
				if (location < getSize().width - maxWidthRight && location < maxWidthLeft) {
					location = getSize().width - maxWidthRight;
				}
				// Before the pane has a size, the location is at least a quarter of the left
				// maximum.
				if (getSize().width == 0 && getSize().height == 0) {
					if (location < maxWidthLeft / 4) {
						location = maxWidthLeft / 4;
					}
				}
				// When moving right, the location is capped at the left maximum if that exceeds
				// the divider size plus one, and always while initializing. With calendarFlag 0
				// the limiting ends here; otherwise the later rules run as well.
				if (oldLocation < location) {
					if (location > maxWidthLeft && maxWidthLeft > getDividerSize() + 1 || initializing) {
						location = maxWidthLeft;
						if (parOverride == 0)
							break limits;
					} else {
						break limits;
					}
				}
				// ierr is the smallest location that keeps the right component within its maximum.
				// The left maximum is applied only when ierr lies beyond it.
				if (location < getWidth() - maxWidthRight) {
					ierr = getWidth() - maxWidthRight;
				}
				if (ierr > maxWidthLeft && location > maxWidthLeft || initializing) {
					location = maxWidthLeft;
					if (parOverride == 0)
						break limits;
				} else {
					break limits;
				}
			}
			if (getDividerSize() == 3) {
				int test = 1;
			}
			// Vertical rules use the heights. Cell heights from setMaxCellValues raise the
			// maximums, and every size includes delta.
			int maxHeightTop = (int) getTopComponent().getMaximumSize().getHeight() + delta;
			int maxHeightBottom = (int) getBottomComponent().getMaximumSize().getHeight() + delta;
			int prefHeightTop = (int) getTopComponent().getPreferredSize().getHeight() + delta;
			int prefHeightBottom = (int) getBottomComponent().getPreferredSize().getHeight() + delta;
			if (prefCellHeightBottom > prefHeightBottom) {
				prefHeightBottom = prefCellHeightBottom + delta;
			}
			if (maxHeightTop > 30000 || maxHeightTop < -1) {
				maxHeightTop = prefHeightTop;
			}
			if (maxHeightBottom > 30000) {
				maxHeightBottom = prefHeightBottom;
			}
			if (prefHeightTop > maxHeightTop) {
				maxHeightTop = prefHeightTop;
			}
			if (topPrefCellHeight > maxHeightTop) {
				maxHeightTop = topPrefCellHeight;
			}
			if (prefHeightBottom > maxHeightBottom) {
				maxHeightBottom = prefHeightBottom;
			}
			// A bottom maximum of at most 2, i.e. 1 plus delta, means the bottom is empty, so the
			// top gets its cell height.
			if (maxHeightBottom <= 2) {
				// gibt es unten keine Zellen
				if (location > maxHeightTop) {
					location = topPrefCellHeight;
				}
			}
			if (getDividerSize() == 0 && location < topPrefCellHeight) {
				if (panePosition == NE_TOP_ROW) {
					location = topPrefCellHeight;
				}
			}
			// A nested top pane with a scroll pane at the bottom and a set initial location
			// overrides the rules above: its initial location plus its bottom cell height.
			if (panePosition == NE_TOP_ROW || tSystems) {
				if (getTopComponent() instanceof NeSplitPane) {
					NeSplitPane target = (NeSplitPane) getTopComponent();
					if (target.getDividerSize() == 0 && location < target.getInitialDividerLocation()) {
						location = target.getInitialDividerLocation();
					}
					if ((JComponent) target.getBottomComponent() instanceof JScrollPane
							&& target.getInitialDividerLocation() != -1) {
						location = target.getMaxCellHeightBottom() + target.getInitialDividerLocation();
						ierr = 1;
					}
				}
			}
			int sbarHeight = 0;
			// Only the first scroll pane with a visible horizontal scrollbar counts. With
			// calendarFlag set, only the first child is examined.
			if (checkForScrollBar) {
				int i, n;
				n = getComponentCount();
				for (i = 0; i < n; ++i) {
					Component cp = getComponent(i);
					if (cp instanceof JScrollPane) {
						if (((JScrollPane) cp).getHorizontalScrollBar().isVisible() == true) {
							sbarHeight = ((JScrollPane) cp).getHorizontalScrollBar().getHeight();
						}
						if (sbarHeight > 0) {
							// nur bei horizontalen Scrollbar abziehen
							break;
						}
					}
					if (parOverride != 0)
						break;
				}
			}
			// The rules below apply only while the divider is visible. A null sync identifier
			// makes the comparison throw, and the catch then keeps the location reached so far.
			if (getDividerSize() > 0) {
				if (oldLocation > -1 && oldLocation < location) {
					if (location > maxHeightTop && maxHeightTop < maxHeightBottom
							&& syncIdentifier.compareTo("ROW-2") == 0) {
						location = maxHeightTop;
						if (parOverride == 0)
							break limits;
					} else {
						break limits;
					}
				}
				// For example, height 600, bottom maximum 200, divider 5 and scrollbar 15 turn any
				// location below 400 into 380.
				if (location < getHeight() - maxHeightBottom && getDividerSize() > 0) {
					location = getHeight() - maxHeightBottom - getDividerSize() - sbarHeight;
				}
				if (location > maxHeightTop && syncIdentifier.compareTo("ROW-2") == 0) {
					if (location > maxHeightTop) {
						location = maxHeightTop;
					}
				}
			}
		} catch (Exception exc) {}
		// A location at half the divider size snaps to 0. rightFixed keeps the requested location
		// without any limits, and leftFixed pins it to the left maximum width plus one.
		if (getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
			if (location == getDividerSize() / 2) {
				location = 0;
			}
			if (rightFixed) {
				int rightSize = (int) getRightComponent().getMaximumSize().getWidth() + delta;
				int newLeft = getWidth() - rightSize;
				location = requestedLocation;
			}
			if (leftFixed) {
				location = (int) getLeftComponent().getMaximumSize().getWidth() + delta;
			}
		}
		int orientation = getOrientation();
		super.setDividerLocation(location);
		if (fireEvents) {
			// The old value is null and the new value is this pane, so the event is always
			// delivered.
			firePropertyChange("NeSplitPaneDividerLocation", null, this);
		}
		// Syncing is done only once the pane has a size, or while initializing, and never in fixed
		// mode. The adjusting flag stops the sibling sync from reentering this pane.
		if ((initializing || (getHeight() > 0 && getWidth() > 0)) && !rightFixed && !leftFixed) {
			adjusting = true;
			syncDividerToSiblings(location, orientation);
			adjusting = false;
		}
	}

	/**
	 * Sets the location without limits, events or syncing; -1 and the current location are
	 * ignored.
	 */
	public void resetDividerLocation(int location) {
		if (getDividerLocation() == location)
			return;
		if (location == -1)
			return;
		super.setDividerLocation(location);
	}

	public void setInitialDividerLocation(int loc) {
		initializing = true;
		setDividerLocation(loc);
		// Stored after the call, so getInitialDividerLocation still returns the previous value
		// while the location is being set.
		initialDividerLocation = loc;
		initializing = false;
	}

	/**
	 * Climbs past all NeSplitPane ancestors and syncs every NeSplitPane among the children of the
	 * first other container, including nested ones. With calendarFlag set, the climb stops after
	 * one step and only the first child is visited.
	 */
	private void syncDividerToSiblings(int location, int orientation) {
		int i, n;
		int parOverride = NeTimeBasedComponent.calendarFlag;
		n = 0;
		Container parent = getParent();
		Object item;
		item = null;
		String identifier = getSyncIdentifier();
		while (parent != null) {
			if (parent instanceof NeSplitPane) {
				parent = parent.getParent();
			} else {
				break;
			}
			if (parOverride != 0)
				break;
		}
		if (parent != null)
			n = parent.getComponentCount();
		for (i = 0; i < n; ++i) {
			item = parent.getComponent(i);
			if (item != null) {
				if (item instanceof Container) {
					if (item instanceof NeSplitPane) {
						syncDividerInPane((NeSplitPane) item, location, orientation, getSyncIdentifier());
					}
				}
			}
			if (parOverride != 0)
				break;
		}
	}

	/**
	 * Panes with the same orientation and identifier get the location with events off, and events
	 * are turned on again afterwards whatever they were before. A null identifier matches no pane.
	 */
	private void syncDividerInPane(NeSplitPane parent, int location, int orientation, String identifier) {
		int i, n;
		int parOverride = NeTimeBasedComponent.calendarFlag;
		Object item;
		item = null;
		if (parent.getSyncIdentifier() != null) {
			if (parent.getOrientation() == orientation) {
				if (parent.getSyncIdentifier().equals(identifier)) {
					parent.setFireEvents(false);
					parent.setDividerLocation(location);
					parent.setFireEvents(true);
				}
			}
		}
		n = parent.getComponentCount();
		for (i = 0; i < n; ++i) {
			item = parent.getComponent(i);
			if (item != null) {
				if (item instanceof Container) {
					if (item instanceof NeSplitPane) {
						((NeSplitPane) item).syncDividerInPane((NeSplitPane) item, location, orientation, identifier);
					}
				}
			}
			if (parOverride != 0)
				break;
		}
	}

	/**
	 * Get the actual syncronization string.
	 */
	public String getSyncIdentifier() {
		return syncIdentifier;
	}

	/**
	 * Setting the name of the syncronization string.
	 * @param name New name of the identifier.
	 */
	public void setDividerSynchronizeBusName(String name) {
		// name must not be null; a copy of it is stored.
		syncIdentifier = new String(name);
	}

	/**
	 * Save last dividerpercentage and top and bottom component sizes.
	 * @param percentage Last divider percentage.
	 * @param topOrLeftSize Size of the top or left component.
	 * @param bottomOrRightSize Size of the bottom or right component.
	 */
	public void setLastDividerValues(int percentage, int topOrLeftSize, int bottomOrRightSize) {
		lastDividerPercentage = percentage;
		lastTopOrLeftSize = topOrLeftSize;
		lastBottomOrRightSize = bottomOrRightSize;
	}

	/**
	 * Give the persistent persentage.
	 */
	public int getLastDividerPercentage() {
		return lastDividerPercentage;
	}

	/**
	 * Give the persistent memory of the top or left component size.
	 */
	public int getLastTopOrLeftSize() {
		return lastTopOrLeftSize;
	}

	/**
	 * Give the persistent memory of the bottom or right component size.
	 */
	public int getLastBottomOrRightSize() {
		return lastBottomOrRightSize;
	}

	/**
	 * Set all the needed cell values.
	 * @param leftWidth max cell width of the left table of the top split pane
	 * @param topHeight max cell height of the top table of the top split pane
	 * @param rightWidth max cell width of the top table of the bottom split pane
	 * @param leftBottomWidth max cell width of the left table of the bottom split pane
	 * @param rightBottomWidth max cell width of the right table of the bottom split pane
	 * @param topBottomHeight max cell height of the bottom left or right table of the bottom split pane
	 * @param leftTopHeight max cell height of the top left or right table of the bottom split pane
	 * @param rightBottomHeight max cell height of the bottom table of the left pane
	 */
	public void setMaxCellValues(int leftWidth, int topHeight, int rightWidth, int leftBottomWidth, int rightBottomWidth,
			int topBottomHeight, int leftTopHeight, int rightBottomHeight) {
		boolean ok = false;
		leftPrefCellWidth = leftWidth;
		topPrefCellHeight = topHeight;
		rightPrefCellWidth = rightWidth;
		maxCellWidthLeft = leftBottomWidth;
		maxCellWidthRight = rightBottomWidth;
		prefCellHeightBottom = topBottomHeight;
		maxCellHeightTop = leftTopHeight;
		maxCellHeightBottom = rightBottomHeight;
		if (panePosition == NE_BOTTOM_ROW) {
			ok = true;
		}
	}

	/**
	 * Max cell height of the bottom left or right table of the bottom split pane.
	 */
	public void setMaxCellPrefHeightBottom(int prefCellHeightBottom) {
		this.prefCellHeightBottom = prefCellHeightBottom;
	}

	/**
	 * Set if the height of a visible horizontal scrollbar must be subtracted.
	 * @param check True for scrollbars minus value.
	 */
	public void setCheckForScrollBar(boolean check) {
		checkForScrollBar = check;
	}

	/**
	 * Initial position of the divider.
	 */
	public int getInitialDividerLocation() {
		return initialDividerLocation;
	}

	/**
	 * Max cell height of the bottom table of the left pane.
	 */
	public int getMaxCellHeightBottom() {
		return maxCellHeightBottom;
	}

	/**
	 * Divider location right fixed
	 */
	public void setRightFixed(boolean fixed) {
		rightFixed = fixed;
		if (rightFixed) {
			leftFixed = false;
		}
	}

	/**
	 * Divider location left fixed
	 */
	public void setLeftFixed(boolean fixed) {
		leftFixed = fixed;
		if (leftFixed) {
			rightFixed = false;
		}
	}

	public void setPanePosition(int position) {
		panePosition = position;
	}

	public int getPanePosition() {
		return panePosition;
	}

	public void setFireEvents(boolean state) {
		fireEvents = state;
	}

	/**
	 * Max cell width of the left table of the top split pane.
	 */
	public int getLeftPrefCellWidth() {
		return leftPrefCellWidth;
	}

	/**
	 * Max cell height of the top table of the top split pane.
	 */
	public int getTopPrefCellHeight() {
		return topPrefCellHeight;
	}

	public void setTSystems(boolean truth) {
		tSystems = truth;
	}

	public void repaint(Rectangle x) {
		super.repaint(x);
	}

	public void repaint() {
		super.repaint();
	}

	public void repaint(int x, int y, int width, int height) {
		super.repaint(x, y, width, height);
	}

	public void paint(Graphics g) {
		super.paint(g);
	}
}
