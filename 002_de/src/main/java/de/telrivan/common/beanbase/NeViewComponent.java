/*
 * Draws another graphical component (the viewed component) inside this Swing component, and
 * forwards drawing, size queries, visible-range accessors and mouse events to it. When topFixed is
 * set, drawContent, getWidthWD and getHeightWD narrow the viewed component's vertical visible
 * range to 0..topFixed and restore it in a finally block. All three share the
 * savedVisibleYStart/End fields and are synchronized. One constructor puts a fixed component into
 * an NeSplitPane, and paint then places the divider from the enclosing JScrollPane's horizontal
 * scroll value. Property changes from the viewed component, heard through the listener added in
 * setExternalComponentToView, lead to repaints, cursor changes and phantom-line calls.
 */
package de.telrivan.common.beanbase;

import de.telrivan.bean.box.NeBox;
import de.telrivan.common.drawingelement.NeDEPainter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class NeViewComponent extends NeGraphicalComponent {

    /**
     * Target of nearly every delegating call; null until setExternalComponentToView, and the
     * delegating getters then return -1 (or 0, false) while the setters do nothing.
     */
    NeIGraphicalComponent viewedComponent = null;
    /**
     * Set only by the split-pane constructor. Its preferred width decides the divider location in
     * paint, its presence makes getTotalSize return device-unit sizes, and setZoomFactor passes
     * zoom changes on to it.
     */
    NeIGraphicalComponent fixedComponent = null;
    /**
     * When non-null, getWidthWD returns this component's width instead of the viewed component's.
     */
    NeIGraphicalComponent horSyncComponent = null;
    /**
     * When non-null, getHeightWD returns this component's height instead of the viewed
     * component's.
     */
    NeIGraphicalComponent verSyncComponent = null;

    public static final int NE_GRAPHICAL_VIEWER_COMPONENT = 100;

    /**
     * setOffset copies into this same Point, so a Point obtained from getOffset reflects later
     * changes.
     */
    private Point offset;

    /**
     * When true, getDrawingAreaSize uses the inherited buffer size and drawContent validates an
     * enclosing JViewport first. getTotalSize then returns device units plus patches.
     */
    private boolean doubleForScreen = false;

    /**
     * -1 means the vertical range is left alone. Any other value becomes the visible Y end, with
     * the start forced to 0, while drawing and measuring.
     */
    private int topFixed = -1; // Defaultflag fuer bisheriges Verhalten (nicht fixiert)

    private boolean rightFixed = false;
    private boolean leftFixed = false;
    /**
     * Created only by the fixed-component constructor; while null, drawContent skips the
     * split-pane drawing. paint reaches it only through the rightFixed path.
     */
    private NeSplitPane splitPane = null;

    /**
     * lastClipBounds and lastScrollValue are compared on each paint to tell a plain repaint from a
     * scroll. lastScrollValue -1 means no scroll-pane paint has happened yet.
     */
    private Rectangle lastClipBounds = new Rectangle(0, 0, 0, 0);
    private Rectangle previousClipBounds = new Rectangle(0, 0, 0, 0);
    private int lastScrollValue = -1;
    /**
     * Ensures the divider is placed once on the first pass through the unfinished branch of paint.
     */
    private boolean firstPaint = true;
    private boolean scrollChanged = false;

    public static final int NE_ALIGNMENT_FIXED_NONE = 0;
    public static final int NE_ALIGNMENT_FIXED_LEFT = 1;
    public static final int NE_ALIGNMENT_FIXED_TOP = 2;
    public static final int NE_ALIGNMENT_FIXED_RIGHT = 3;
    public static final int NE_ALIGNMENT_FIXED_BOTTOM = 4;

    /**
     * NONE draws the viewed component untranslated. Any other value goes through the translation
     * branch of drawContent.
     */
    private int alignmentFixed = NE_ALIGNMENT_FIXED_NONE;
    
    /**
     * Hold the viewed component's own visible Y range while topFixed temporarily replaces it.
     */
    private long savedVisibleYStart = -1;
    private long savedVisibleYEnd = -1;

    /**
     * Extra device pixels added by getTotalSize. setTopFixed sets the width to 25 when patching is
     * requested.
     */
    private int patchWidth = 0;
    private int patchHeight = 0;
    /**
     * Snapshot used by savePatchValues and restorePatchValues.
     */
    private int savedPatchWidth = patchWidth;
    private int savedPatchHeight = patchHeight;

    /**
     * Reentrancy guard for paint. A nested call while a paint is in progress returns at once.
     */
    private boolean painting2 = false;
    
    // ***********************************************************************************************

    public NeViewComponent() { // asuming doubleForScreen = false;
        initDefaults();
    }

    public NeViewComponent(boolean aDoubleBuffered) {
        // Only the buffering flag reaches the superclass; doubleForScreen stays false, so no mouse
        // handler is added.
        super(aDoubleBuffered);
        initDefaults();
    }

    public NeViewComponent(boolean aDoubleBuffered,
                           boolean doubleForScreen) {
        super(aDoubleBuffered);
        initDefaults();
        this.doubleForScreen = doubleForScreen;
        // The inherited mouse handler is registered only in screen-double mode.
        if (this.doubleForScreen) {
            addMouseListener(getMouseHandler());
        }
    }
    
    /**
     * Erzeugt ein fixiertes Element. Steht es rechts, wird links eine leere
     * NeBox als Platzhalter eingesetzt.
     * 
     * @param fixedComponent
     *            das fixierte Element
     * @param rightFixed
     *            wahr, wenn das Element rechts stehen soll, sonst links.
     */
    public NeViewComponent(NeIGraphicalComponent fixedComponent, boolean rightFixed) {
        // The split pane is laid out inside this component, so buffering is forced on regardless
        // of caller.
        super(true); // The ViewComponent is always double buffered
        initDefaults();

        this.splitPane = new NeSplitPane();
        this.fixedComponent = fixedComponent;
        // A zero divider size makes the two halves meet without a visible bar.
        splitPane.setDividerSize(0);

        if (rightFixed) {
            this.rightFixed = true;
            this.leftFixed = false;
            splitPane.setRightFixed(true);
            // The empty light-gray box fills the left half so the fixed component sits at the
            // right edge.
            NeBox squareBox = new NeBox();
            squareBox.setText("");
            squareBox.setBackgroundColor(Color.lightGray);
            splitPane.setLeftComponent(squareBox);
            splitPane.setRightComponent((Component)fixedComponent);
        }
        // Runs for left fixing, and also when calendarFlag is nonzero. In that case it overrides
        // the right setup: the fixed component becomes the left component and leftFixed ends true.
        if (!rightFixed || NeTimeBasedComponent.calendarFlag != 0) {
            this.rightFixed = false;
            this.leftFixed = true;
            splitPane.setLeftFixed(true);
            splitPane.setLeftComponent((Component)fixedComponent);
        }
        // A transparent background with BorderLayout.CENTER lets the split pane fill the whole
        // component.
        setOpaque(false);	
        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
    }

    // ***********************************************************************************************
    
    private void initDefaults() {
        // Gives each instance its own offset Point at the origin and zeroes the inherited grid
        // layout fields.
        offset = new Point(0, 0);
        gridX = 0;
        gridY = 0;
        gridWidth = 0;
        gridHeight = 0;
        gridWeightX = 0.0;
        gridWeightY = 0.0;
    }

    // ***********************************************************************************************

    protected void connectEventBus() {
        // Nothing to do
    }

    // ***********************************************************************************************
    // -----------------------------------------------------------------------------------------------
    // NeDrawingElement
    // -----------------------------------------------------------------------------------------------

    public synchronized void drawContent(NeDEPainter painter) {
		// A hidden view draws nothing, including its split-pane halves.
		if (!isVisible())
			return;
		
		if (doubleForScreen) { // Hacke: validate auf Viewport, damit VSB in jedem
			// Fall gesetzt, muss noch durch explizite Sicht in
			// der richtigen Umgebung ersetzt werden!
			Container c = getParent();
			// Walks up to the first enclosing JViewport. With calendarFlag nonzero the walk stops
			// after one step, so only the parent or grandparent is checked. Only a JViewport that
			// is found gets validated.
			while (c != null
					&& (c instanceof JViewport) == false) {
				c = c.getParent();
				if (NeTimeBasedComponent.calendarFlag != 0)
					break;
			}
			if (c != null && c instanceof JViewport)
				c.validate();
		}

		// The viewed component uses the painter's area size only during this call; the size is
		// cleared to null after drawing.
		if (viewedComponent != null)
			viewedComponent.setExternalDrawingSize(painter.getDrawingAreaSize());
		if (viewedComponent != null
				&& alignmentFixed == NE_ALIGNMENT_FIXED_NONE) {
			// Narrows the range to 0..topFixed. The finally block restores it even when
			// drawContent throws.
			if (topFixed != -1) {
				savedVisibleYStart = viewedComponent.getVisibleYStart();
				savedVisibleYEnd = viewedComponent.getVisibleYEnd();
				viewedComponent.setVisibleYStart(0);
				viewedComponent.setVisibleYEnd(topFixed);
			}
			try {
				viewedComponent.drawContent(painter);
			} finally {
				if (topFixed != -1) {
					viewedComponent.setVisibleYStart(savedVisibleYStart);
					viewedComponent.setVisibleYEnd(savedVisibleYEnd);
				}
			}
		} else if (viewedComponent != null) {
	
			// PropertyComponents in scs. viewer in den grossen Vater setzen
			if (viewedComponent != null) {
				// Lets property components of the viewed component attach to this component's root
				// pane.
				viewedComponent.setExternalRootPane(getRootPane());
			}
	
			Graphics2D g2d = painter.getGraphics();
	
			// dx and dy are the inverse scales, so wd = widthWD * sx is the viewed width in device
			// pixels. For example, widthWD 1000 at scale 0.5 gives wd 500.
			double sx = painter.getScaleX();
			double sy = painter.getScaleY();
			double dx = 1 / sx;
			double dy = 1 / sy;
			int translateX = 0;
			int translateY = 0;
			double wd = viewedComponent.getWidthWD() / dx;
	
			setOpaque(false);
			boolean performTranslation = true;
			Container parent = getParent();
			// Under a GridBagLayout parent, the right-aligned offset is measured from this
			// component's own width instead of the parent's.
			if (parent.getLayout() instanceof GridBagLayout) {
				performTranslation = false;
			}
	
			// LEFT and TOP leave translateX at 0 when calendarFlag is 0; otherwise they fall
			// through to the right-alignment computation.
			switch (alignmentFixed) {
			case NE_ALIGNMENT_FIXED_LEFT:
			case NE_ALIGNMENT_FIXED_TOP:
				if (NeTimeBasedComponent.calendarFlag == 0) {
					break;
				}
				// fall through
			case NE_ALIGNMENT_FIXED_RIGHT: {
				// When printing, the offset is taken from the clip width of the graphics. The
				// extra -1 keeps the right edge on the page.
				if (painter.getDrawOption() == NeDEPainter.PRINT_DRAW) {
					// For printing, translateX = clipWidth * sx - wd - 1. For example, clip 800,
					// sx 1 and wd 500 give 299. With calendarFlag nonzero, the screen computation
					// below overwrites it.
					translateX = (int)(g2d.getClipBounds().width / dx - wd);
					translateX = translateX - 1; // -1, sonst geht es
					// ausserhalb der Seite im Drucker harte Ecke
					if (NeTimeBasedComponent.calendarFlag == 0) {
						break;
					}
				}
				if (performTranslation) {
					// translateX = parentWidth - x - wd - 1 puts the content's right edge one
					// pixel inside the parent's right edge. For example, parent 800, x 100 and wd
					// 500 give 199.
					translateX = -getBounds().x - (int)wd + getParent().getWidth()
							- 1; // -1, sonst geht es
					// zuweit nix Drucker
					if (NeTimeBasedComponent.calendarFlag != 0)
						translateX = getSize().width - (int)wd - 1;
				} else {
					// Uses own width. For example, width 600 and wd 500 give 99.
					translateX = getSize().width - (int)wd - 1; // -1, sonst
					// geht es zuweit
				}
			}
				break;
			default:
				break;
			}
	
			// Scaling by 1/s, translating, then scaling by s back applies translateX in device
			// pixels rather than world units.
			g2d.scale(dx, dy);
			g2d.translate(translateX, translateY);
			g2d.scale(sx, sy);
	
			if (topFixed != -1) {
				savedVisibleYStart = viewedComponent.getVisibleYStart();
				savedVisibleYEnd = viewedComponent.getVisibleYEnd();
				viewedComponent.setVisibleYStart(0);
				viewedComponent.setVisibleYEnd(topFixed);
			}
			try {
				viewedComponent.drawContent(painter);
			} finally {
				if (topFixed != -1) {
					viewedComponent.setVisibleYStart(savedVisibleYStart);
					viewedComponent.setVisibleYEnd(savedVisibleYEnd);
				}
	
				// The mirrored sequence in finally cancels the shift, so the painter's graphics
				// leave with the transform they came in with, apart from rounding.
				g2d.scale(dx, dy);
				g2d.translate(-translateX, -translateY);
				g2d.scale(sx, sy);			
			}
	
		}
		if (viewedComponent != null)
			viewedComponent.setExternalDrawingSize(null);
	
		// Split-pane halves are drawn straight through the painter. The drawing area is first
		// narrowed by the right component's WD width so the left half stops before it.
		if(splitPane!=null && splitPane.getLeftComponent()!=null)
		{
	    	Component rightComponent = splitPane.getRightComponent();
	    	int rightWidthWD = rightComponent instanceof NeIGraphicalComponent ? ((NeIGraphicalComponent)rightComponent).getWidthWD() : 0;
	    	painter.setDrawingAreaSize(new Dimension(painter.getDrawingAreaSize().width-rightWidthWD, painter.getDrawingAreaSize().height));
	    	((NeIGraphicalComponent)splitPane.getLeftComponent()).drawContent(painter);
		}
	    if (splitPane!=null && splitPane.getRightComponent() instanceof NeIGraphicalComponent)
	    {	    		
			// The right half is shifted by this width minus its own. For example, 1000 - 200 gives
			// 800, which draws it at the right edge; the shift is undone afterwards.
			int tmpWidthWD= this.getWidthWD()- ((NeIGraphicalComponent)splitPane.getRightComponent()).getWidthWD();			
			painter.translate(tmpWidthWD,0);
	    	((NeIGraphicalComponent)splitPane.getRightComponent()).drawContent(painter);
			painter.translate(-tmpWidthWD,0);
	    } 
	}
    
    // ***********************************************************************************************
    // Element
    // ***********************************************************************************************
    
    /**
     * Setzt das zu sehende Element 
     * 
     * @param component
     */
    public void setExternalComponentToView(NeIGraphicalComponent component) {
    	// Drops the listener from the previous component first, so only the current viewed
    	// component's property changes reach this one.
    	freeRessources();
        viewedComponent = component;
        if (viewedComponent != null) {
            ((JComponent)viewedComponent).
                addPropertyChangeListener(getPropertyChangeHandler());
        }
    }

    /**
     * Liefert das gesetzte zu sehende Element
     * 
     * @return das gesetzte zu sehende Element
     */
    public NeIGraphicalComponent getExternalComponentToView() {
        return viewedComponent;
    }

    // -----------------------------------------------------------------------------------------------

    /**
     * @see de.telrivan.common.beanbase.NeGraphicalComponent#getHeightWD()
     */
    public synchronized int getHeightWD() {

        // Returns -1 when neither component is set. verSyncComponent overrides the viewed height,
        // but the viewed component is still queried under the topFixed range.
        int returner = -1;
        if (topFixed != -1 && viewedComponent != null) {
            savedVisibleYStart = viewedComponent.getVisibleYStart();
            savedVisibleYEnd = viewedComponent.getVisibleYEnd();
            viewedComponent.setVisibleYStart(0);
            viewedComponent.setVisibleYEnd(topFixed);
        }
        try {
            if (viewedComponent != null) {
                returner = viewedComponent.getHeightWD();
            }
            if (verSyncComponent != null) {
            	returner = verSyncComponent.getHeightWD();            		
            }
        } finally {
            if (topFixed != -1 && viewedComponent != null) {
                viewedComponent.setVisibleYStart(savedVisibleYStart);
                viewedComponent.setVisibleYEnd(savedVisibleYEnd);
            }
        }
        return returner;

    }

    /**
     * This overload and the width one below forward the given range directly: no topFixed
     * narrowing and no synchronization.
     */
    public int getHeightWD(long offsetVisibleYStart, long offsetVisibleYEnd) {
        if (viewedComponent != null) {
            return viewedComponent.getHeightWD(offsetVisibleYStart, offsetVisibleYEnd);
        } else {
            return -1;
        }
    }

    public int getWidthWD(long offsetVisibleXStart, long offsetVisibleXEnd) {
        if (viewedComponent != null) {
            return viewedComponent.getWidthWD(offsetVisibleXStart, offsetVisibleXEnd);
        } else {
            return -1;
        }
    }
    
    /**
     * @see de.telrivan.common.beanbase.NeGraphicalComponent#getWidthWD()
     */
    public synchronized int getWidthWD() {

        // The same save, narrow, query and restore sequence as getHeightWD, with horSyncComponent
        // taking precedence over the viewed width.
        if (topFixed != -1 && viewedComponent != null) {
            savedVisibleYStart = viewedComponent.getVisibleYStart();
            savedVisibleYEnd = viewedComponent.getVisibleYEnd();
            viewedComponent.setVisibleYStart(0);
            viewedComponent.setVisibleYEnd(topFixed);
        }
        int returner = -1;
        try {
            if (viewedComponent != null) {
                returner = viewedComponent.getWidthWD();
            }
            if (horSyncComponent != null) {
            	returner = horSyncComponent.getWidthWD();
            }
        } finally {
            if (topFixed != -1 && viewedComponent != null) {
                viewedComponent.setVisibleYStart(savedVisibleYStart);
                viewedComponent.setVisibleYEnd(savedVisibleYEnd);
            }
        }
        return returner;

    }

    protected int getCompleteWidthWD() {
        return getWidthWD();
    }

    protected int getCompleteHeightWD() {
        return getHeightWD();
    }

    public Dimension getMinimumSize() {
        // Never smaller than its preferred size, so layouts cannot shrink the view below it.
        return getPreferredSize();
    }

    public Dimension getTotalSize() {
        int wwd = getWidthWD();
        int hwd = getHeightWD();
        // Device sizes get +1 so the last row and column fit. For example, a WD height mapping to
        // 400 pixels gives 401.
        int tmpWidth = distToDV(wwd) + 1;
        int tmpHeight = distToDV(hwd) + 1;

        int pw2 = patchWidth;
        int ph2 = 0;
        // The height patch applies only when the parent is visible but shorter than the content.
        // For example, parent 300 < 401 with patchHeight 20 gives 421.
        if (patchHeight > 0 && getParent() != null) {
            int ph = getParent().getHeight();
            if (ph > 0 && ph < tmpHeight) {
                ph2 = patchHeight;
            }
        }

        if (doubleForScreen || fixedComponent != null) {
            return new Dimension(tmpWidth + pw2, tmpHeight + ph2);
        } else {
            // The plain mode returns WD sizes without conversion or patches.
            return new Dimension(wwd, hwd);
        }
    }

    public Dimension getDrawingAreaSize() {
        Dimension returner = null;
        if (doubleForScreen) {
            // Component is double buffered and therefore uses its own
            // drawing area size
            returner = super.getDrawingAreaSize();
        } else {
            // Without screen buffering, the drawing area is just the current component size.
            returner = getSize();
        }
        return returner;
    }

    public Point getOffset() {
        return offset;
    }

    public void setOffset(Point p) {
        // Copies coordinates into the existing Point; a null argument throws.
        offset.x = p.x;
        offset.y = p.y;
    }

    // -----------------------------------------------------------------------------------------------

    public void setHorSyncComponent(NeIGraphicalComponent component) {
        this.horSyncComponent = component;
    }

    public void setVerSyncComponent(NeIGraphicalComponent component) {
        this.verSyncComponent = component;
    }

    public void setZoomFactor(double factor) {
        // Fixed Bereich mitziehen
        if (fixedComponent != null) {
            // Exceptions from either zoom call are swallowed, so a failing fixed component does
            // not stop this component's zoom.
            try {
                if (fixedComponent != null)
                    fixedComponent.setZoomFactor(factor);
            } catch (Exception e) {
            }
        }

        try {
            super.setZoomFactor(factor);
        } catch (Exception e) {
        }
    }

    // -----------------------------------------------------------------------------------------------

    protected void handlePropertyChange(PropertyChangeEvent evt) {
        // NotifyEvents vom viewedComponent

        if (evt.getPropertyName() == "doubleNeedsRepaint") {
        	// Repainting is skipped while the component has no area.
        	if (getSize().width>0 && getSize().height>0)
        		repaint();
        }
        if (evt.getPropertyName() == "addUpdateArea") {
            // The new value is a Rectangle in world units, repainted through repaintWD.
            repaintWD((Rectangle)evt.getNewValue());
        }
        if (evt.getPropertyName() == "doubleNeedsCursor") {
            setCursor((Cursor)evt.getNewValue());
        }
        if (evt.getPropertyName() == "doubleDrawVerPhantomLine") {
            // drawVerPhantomLine is empty here, so this event has no visible effect unless a
            // subclass overrides it.
            drawVerPhantomLine(((Integer)evt.getNewValue()).intValue());
        }
    }

    // -----------------------------------------------------------------------------------------------
    // handle mouse events

    protected void dispatchMouseEvent(MouseEvent e) {
        if (viewedComponent != null) {
            // Re-issues the event with this component as source and unchanged coordinates.
            MouseEvent tempEvent = new MouseEvent(
                this,
                e.getID(),
                e.getWhen(),
                e.getModifiers(),
                e.getX(),
                e.getY(),
                e.getClickCount(),
                e.isPopupTrigger());
            // Without topFixed, the event goes once with a null point. Otherwise it goes with
            // Point(-1, 0); with calendarFlag nonzero, both calls happen.
            if (topFixed == -1) {
                viewedComponent.doMouseEvent(tempEvent, null);
                if (NeTimeBasedComponent.calendarFlag == 0) {
                    return;
                }
            }
            viewedComponent.doMouseEvent(tempEvent, new Point(-1, 0));
        }
    }

    public Point getLocationOnScreen() {
        return super.getLocationOnScreen();
    }

    // -----------------------------------------------------------------------------------------------

    protected void dispatchMouseMotionEvent(MouseEvent e) {
        if (viewedComponent != null) {
            // The viewed component sees this view as its parent holder only while the event is
            // dispatched; the holder is cleared afterwards even when nothing was dispatched.
            if (getExternalComponentToView() instanceof NeGraphicalComponent) {
                ((NeGraphicalComponent)getExternalComponentToView()).setParentHolder(
                    this);
            }
            MouseEvent tempEvent = new MouseEvent(
                this,
                e.getID(),
                e.getWhen(),
                e.getModifiers(),
                e.getX(),
                e.getY(),
                e.getClickCount(),
                e.isPopupTrigger());
            // Same dispatch pattern as dispatchMouseEvent: a null point without topFixed,
            // Point(-1, 0) otherwise, and both when calendarFlag is nonzero.
            if (topFixed == -1) {
                viewedComponent.doMouseMotionEvent(tempEvent, null);
                if (NeTimeBasedComponent.calendarFlag != 0) {
                    viewedComponent.doMouseMotionEvent(tempEvent, new Point(-1, 0));
                }
            } else {
                viewedComponent.doMouseMotionEvent(tempEvent, new Point(-1, 0));
            }
        }

        if (getExternalComponentToView() instanceof NeGraphicalComponent) {
            ((NeGraphicalComponent)getExternalComponentToView()).setParentHolder(
                null);
        }
    }

    // -----------------------------------------------------------------------------------------------
    // zusaetzliche Funktionen

    public void drawVerPhantomLine(int position) {
    }

    // -----------------------------------------------------------------------------------------------
    // Paint for case fixed

    public void paint(Graphics g) {
        // Skips reentrant calls; the flag is cleared on each normal exit below.
        if (painting2) {
            return;
        }
        painting2 = true;

        // Only right fixing needs custom painting; every other layout paints normally.
        if (rightFixed) {
            Rectangle clipRect = g.getClipBounds();

            // The scroll-aware path expects this component to sit in a JViewport whose parent is a
            // JScrollPane.
            if (getParent().getParent() instanceof JScrollPane) {
                JScrollPane scripa = (JScrollPane)getParent().getParent();
                int sbvalue = scripa.getHorizontalScrollBar().getValue();
                if (sbvalue != lastScrollValue) {
                    scrollChanged = true;
                }
                // scrolled holds when the scroll value is positive and unchanged since the last
                // paint, or positive at all when calendarFlag is nonzero.
                boolean scrolled = (sbvalue == lastScrollValue
                    || NeTimeBasedComponent.calendarFlag != 0) && sbvalue > 0;

                // The fixed part starts at the clip's right edge minus the fixed preferred width.
                // For example, clip x 200 and width 600 with a fixed width of 150 give 650.
                int pixelToFixedBegin = clipRect.x + clipRect.width -
                    ((JComponent)fixedComponent).getPreferredSize().width;

                // Only the non-fixed part is to be repainted
                boolean finished = false;
                // When the clip ends before the parent's right edge, the fixed part is not
                // involved. The clip is repainted if x, y or width changed, or if height changed
                // while the scroll value stayed the same; an identical clip paints nothing.
                if (clipRect.x + clipRect.width < getParent().getSize().width) {
                    finished = true;
                    if (!(clipRect.x == lastClipBounds.x &&
                        clipRect.y == lastClipBounds.y &&
                        clipRect.width == lastClipBounds.width &&
                        (clipRect.height == lastClipBounds.height ||
                        sbvalue != lastScrollValue))) {
                        lastClipBounds = clipRect;
                        super.paint(g);
                        finished = NeTimeBasedComponent.calendarFlag == 0;
                    }
                }

                if (!finished) {
                    boolean sameScrollValue = lastScrollValue == sbvalue;
                    // With an unchanged scroll value, the divider follows the clip and the split
                    // pane is repainted, twice when calendarFlag is nonzero.
                    if (sameScrollValue) {

                        if (splitPane.getDividerLocation() != pixelToFixedBegin) {
                            {
                                // Nur Linien im uebergang
                            }
                        }

                        splitPane.setDividerLocation(pixelToFixedBegin);
                        if (!scrolled) {
                            super.paint(g);
                            if (NeTimeBasedComponent.calendarFlag == 0)
                            {}
                            else
                            super.paint(g);
                        } else {
                            super.paint(g);
                        }
                        scrollChanged = false;

                    }
                    // After a scroll, painting is shifted right by the scroll value so the content
                    // lines up with the scrolled view. The first paint is skipped because
                    // lastScrollValue is still -1.
                    if ((!sameScrollValue || NeTimeBasedComponent.calendarFlag != 0)
                        && lastScrollValue != -1) {
                        g.translate(sbvalue, 0);
                        super.paint(g);
                        g.translate(-sbvalue, 0);
                        scrollChanged = false;
                    }
                    if (firstPaint) {
                        splitPane.setDividerLocation(pixelToFixedBegin);
                        firstPaint = false;
                    }
                    // Remembered so the next paint can tell whether the scroll bar moved.
                    lastScrollValue = sbvalue;

                    previousClipBounds = clipRect;
                }

                lastClipBounds = clipRect;
                // With calendarFlag 0 the scroll-pane case ends here; otherwise it continues into
                // the size-based placement below.
                if (NeTimeBasedComponent.calendarFlag == 0) {
                    painting2 = false;
                    return;
                }
            }

            // Places the divider from the component's full width. For example, width 900 with a
            // fixed width of 150 gives 750.
            int pixelToFixedBegin = getSize().width - ((JComponent)fixedComponent)
                .getPreferredSize().width;
            splitPane.setDividerLocation(pixelToFixedBegin);
            super.paint(g);
        	if (NeTimeBasedComponent.calendarFlag == 0)
        	{}
        	else
            super.paint(g);
        } else {
            super.paint(g);
        }
        painting2 = false;
    }

    // ***********************************************************************************************
    // Convenience Accessors
    // ***********************************************************************************************

    // -----------------------------------------------------------------------------------------------
    // Value
    // -----------------------------------------------------------------------------------------------

    public boolean isDoubleForScreen() {
        return doubleForScreen;
    }

    public boolean exportAsVMF(NeVMFEncoder encoder) {
        // Returns false when there is no viewed component, without touching the encoder.
        boolean returner = false;
        if (viewedComponent != null) {
            returner = viewedComponent.exportAsVMF(encoder);
        }
        return returner;
    }

    public void setAlignmentFixed(int alignmentFixed) {
        this.alignmentFixed = alignmentFixed;
    }

    // ***********************************************************************************************
    // Offset-Handling
    // ***********************************************************************************************

    /**
     * @see de.telrivan.common.beanbase.NeIGraphicalComponent#getComponentBaseType()
     */
    public int getComponentBaseType() {

        if (viewedComponent != null) {
            return viewedComponent.getComponentBaseType();
        }

        // 0 is the base type reported when nothing is viewed.
        return 0;
    }

    /**
     * @see de.telrivan.common.beanbase.NeIGraphicalComponent#setVisibleXStart(long)
     */
    public void setVisibleXStart(long visibleXStart) {
        // This setter and those below are ignored without a viewed component; the matching getters
        // then return -1.
        if (viewedComponent != null) {
            viewedComponent.setVisibleXStart(visibleXStart);
        }
    }

    /**
     * @see de.telrivan.common.beanbase.NeIGraphicalComponent#getVisibleXStart()
     */
    public long getVisibleXStart() {
        if (viewedComponent != null) {
            return viewedComponent.getVisibleXStart();
        }

        return -1L;
    }

    /**
     * @see de.telrivan.common.beanbase.NeIGraphicalComponent#setVisibleYStart(long)
     */
    public void setVisibleYStart(long visibleYStart) {
        if (viewedComponent != null) {
            viewedComponent.setVisibleYStart(visibleYStart);
        }
    }

    /**
     * @see de.telrivan.common.beanbase.NeIGraphicalComponent#getVisibleYStart()
     */
    public long getVisibleYStart() {
        if (viewedComponent != null) {
            return viewedComponent.getVisibleYStart();
        }

        return -1L;
    }

    /**
     * @see de.telrivan.common.beanbase.NeIGraphicalComponent#setVisibleXEnd(long)
     */
    public void setVisibleXEnd(long visibleXEnd) {
        if (viewedComponent != null) {
            viewedComponent.setVisibleXEnd(visibleXEnd);
        }
    }

    /**
     * @see de.telrivan.common.beanbase.NeIGraphicalComponent#getVisibleXEnd()
     */
    public long getVisibleXEnd() {
        if (viewedComponent != null) {
            return viewedComponent.getVisibleXEnd();
        }

        return -1L;
    }

    /**
     * @see de.telrivan.common.beanbase.NeIGraphicalComponent#setVisibleYEnd(long)
     */
    public void setVisibleYEnd(long visibleYEnd) {
        if (viewedComponent != null) {
            viewedComponent.setVisibleYEnd(visibleYEnd);
        }
    }

    /**
     * @see de.telrivan.common.beanbase.NeIGraphicalComponent#getVisibleYEnd()
     */
    public long getVisibleYEnd() {
        if (viewedComponent != null) {
            return viewedComponent.getVisibleYEnd();
        }
        return -1L;
    }

    /**
     * @see de.telrivan.common.beanbase.NeIGraphicalComponent#getContentXStart()
     */
    public long getContentXStart() {
        // Content extents are forwarded unchanged and are -1 when nothing is viewed.
        if (viewedComponent != null) {
            return viewedComponent.getContentXStart();
        }
        return -1L;
    }

    /**
     * @see de.telrivan.common.beanbase.NeIGraphicalComponent#getContentYStart()
     */
    public long getContentYStart() {
        if (viewedComponent != null) {
            return viewedComponent.getContentYStart();
        }
        return -1L;
    }

    /**
     * @see de.telrivan.common.beanbase.NeIGraphicalComponent#getContentXEnd()
     */
    public long getContentXEnd() {
        if (viewedComponent != null) {
            return viewedComponent.getContentXEnd();
        }
        return -1L;
    }

    /**
     * @see de.telrivan.common.beanbase.NeIGraphicalComponent#getContentYEnd()
     */
    public long getContentYEnd() {
        if (viewedComponent != null) {
            return viewedComponent.getContentYEnd();
        }
        return -1L;
    }

    /**
     * @see de.telrivan.common.beanbase.NeIGraphicalComponent#getDefaultVisibleXStart()
     */
    public long getDefaultVisibleXStart() {
        // Default visible extents follow the same rule: forwarded, or -1 with no viewed component.
        if (viewedComponent != null) {
            return viewedComponent.getDefaultVisibleXStart();
        }
        return -1L;
    }

    /**
     * @see de.telrivan.common.beanbase.NeIGraphicalComponent#getDefaultVisibleYStart()
     */
    public long getDefaultVisibleYStart() {
        if (viewedComponent != null) {
            return viewedComponent.getDefaultVisibleYStart();
        }
        return -1L;
    }

    /**
     * @see de.telrivan.common.beanbase.NeIGraphicalComponent#getDefaultVisibleXEnd()
     */
    public long getDefaultVisibleXEnd() {
        if (viewedComponent != null) {
            return viewedComponent.getDefaultVisibleXEnd();
        }
        return -1L;
    }

    /**
     * @see de.telrivan.common.beanbase.NeIGraphicalComponent#getDefaultVisibleYEnd()
     */
    public long getDefaultVisibleYEnd() {
        if (viewedComponent != null) {
            return viewedComponent.getDefaultVisibleYEnd();
        }
        return -1L;
    }

    // ***********************************************************************************************

    public void setTopFixed(int topFixed, boolean patch) {
        // A 25-pixel patch width is kept only when fixing is active, patching is requested and
        // calendarFlag is 0. In every other case the patch width ends at 0.
        this.topFixed = topFixed;
        if (topFixed > -1 && patch) {
            setPatchWidth(25);
            if (NeTimeBasedComponent.calendarFlag == 0) {
                return;
            }
        }
        setPatchWidth(0);

    }

    public int getTopFixed() {
        return topFixed;
    }

    public void setPatchWidth(int patchWidth) {
        this.patchWidth = patchWidth;
    }

    public void setPatchHeight(int patchHeight) {
        this.patchHeight = patchHeight;
    }

    public int getPatchWidth() {
        return patchWidth;
    }

    public int getPatchHeight() {
        return patchHeight;
    }
    
    public void freeRessources() {
        // Removes only the listener; viewedComponent stays set and still receives delegated calls.
        if (viewedComponent!=null) {
            ((JComponent)viewedComponent).removePropertyChangeListener(getPropertyChangeHandler());
        }
    }

    public void savePatchValues() {
        // Pairs with restorePatchValues to bracket a temporary patch change.
        savedPatchWidth = patchWidth;
        savedPatchHeight = patchHeight;
    }

    public void restorePatchValues() {
        patchWidth = savedPatchWidth;
        patchHeight = savedPatchHeight;
    }
    
    public void storeAndInitVisibleXValues(){
		// Unlike the accessors above, these four store/reset calls need a viewed component and
		// throw without one.
		viewedComponent.storeAndInitVisibleXValues();
	}

    public void resetVisibleXValues(){
		viewedComponent.resetVisibleXValues();
	}

    public void storeAndInitVisibleYValues(){
		viewedComponent.storeAndInitVisibleYValues();
	}

    public void resetVisibleYValues(){
		viewedComponent.resetVisibleYValues();
	}
    
    public int checkLowerPagingBorder(int lo, int yStart, int yEnd) {
        // When there is no viewed component, the NullPointerException is caught and lo comes back
        // unchanged. An NPE raised inside the delegate gives the same result.
        try {
            return getExternalComponentToView().
                checkLowerPagingBorder(lo, yStart, yEnd);
        } catch (NullPointerException e) {
            // no component to view
            return lo;
        }
    }

        /**
		 * Delegates the width adjustment between startY and endY to the
		 * viewed component.
		 * @param width
		 * @param startY
		 * @param endY
		 */
		public int adjustWidth(int width, long startY, long endY) {
	    	// Needs a viewed component; there is no null fallback here.
	    	return viewedComponent.adjustWidth(width, startY, endY);
		}

	public void doScreenUpdate(boolean soft) {
		// Needs a viewed component; a soft update is passed through unchanged.
		viewedComponent.doScreenUpdate(soft);
	}
	
}
