/*
 * A transparent glass panel that sits over its parent's content. It turns left-button drags into a
 * zoom rectangle and reports hover, stop and click positions to its own listeners. Mouse motion
 * creates a NeMouseObserver, which calls back into the NeMouseObserverListener methods here. Those
 * methods look up the component under the point in the parent's child at index 1 and pass an event
 * to each registered listener. The observer and observerStarted fields are reset together wherever
 * observation ends: on enter, exit, click or stop.
 */
package de.telrivan.bean.screenmanager;

import de.telrivan.common.beanbase.NeBaseInteraction;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.beanbase.NeIGraphicalComponent;
import de.telrivan.common.beanbase.NeMouseObserver;
import de.telrivan.common.beanbase.NeZoomRectInteraction;
import de.telrivan.common.drawingelement.NeDEPainter;
import de.telrivan.common.event.NeMouseObserverEvent;
import de.telrivan.common.event.NeMouseObserverListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p/>
 * Glass panel with the zoom interaction. It handles the mouse events
 * and forwards them to its NeMouseObserverListeners.
 * </p>
 */
public class NeScreenManagerGlassPanel extends JPanel implements
		MouseMotionListener, MouseListener, NeMouseObserverListener {


  /**
   * Read only in the constructor; while false, label stays null and every label repositioning
   * below is skipped.
   */
  boolean labelVisible = false;
	/**
	 * Subtracted from the pointer position to place the label up and left of it, e.g. a pointer at
	 * (100,100) puts the label at (60,43).
	 */
	final int offsetX = 40;
	final int offsetY = 57;
	final ImageIcon waveIcon = NeGraphicalComponent.loadIconFromResource( NeScreenManagerGlassPanel.class, "dukeWaveRed.gif");
	private JLabel label = null;

	/**
	 * Last published zoom rectangle; passed as the old value of the next "zoomRect" property
	 * change.
	 */
	Rectangle zoomRect = null;
	boolean zoomDragged = false;
	/**
	 * Non-null only between the first left-button drag event and the release that clears it.
	 */
	private transient NeBaseInteraction interaction = null;
	NeMouseObserver observer = null;
	boolean observerStarted = false;
	/**
	 * Copy-on-write list: add and remove swap in a modified clone, so a fire loop keeps iterating
	 * the vector it started with.
	 */
	private transient Vector listeners;

	/**
	 * Der Cursor, der beim Verlassen des Feldes gemerkt wird
	 */
	private Cursor savedCursor = null;
	
	/**
	 * Registers itself for its own mouse events; setOpaque(false) lets the parent's content show
	 * through, and showHandCursor(true) installs the zoom cursor.
	 */
	public NeScreenManagerGlassPanel() {
		addMouseMotionListener( this);
		addMouseListener( this);
	  if (labelVisible==true){
  		label = new JLabel( waveIcon);
  		label.setBounds( 15, 225, waveIcon.getIconWidth(), waveIcon.getIconHeight());
  		add( label );
  	}
		setBackground( Color.blue);
		setOpaque( false);

		showHandCursor( true);
	}
	
	/**
	 * Reads the named resource, relative to this class, fully into a byte array and builds an
	 * image from it; returns null if the resource is missing or reading fails.
	 */
	public Image getImageResource( String name) {
		Image img = null;
		InputStream in = null;
		try {
			in = this.getClass().getResourceAsStream( name);
			if( in == null) {
				System.err.println( "image not found: " + name);
				return img;
			}
			int total=0, len=0;		
			byte data[];
			// available() may not report the whole stream size;
			// if it reports 1 the data is read in chunks

			if( in.available()== 1){
				// Chunked path: 500-byte reads go into a 5000-byte buffer while available()
				// reports data and the next chunk still fits.
				int size = 5000;
				len = 500;
				data = new byte[size];
				while( ( in.available() > 0) && (total+len <= size)){
					if( total+len >= size){
						byte tmp[] = data;
						size *= size;
						data = new byte[size];
						for (int a=0; a<total; a++)
							data[a]=tmp[a];
					}
					total += in.read( data, total, len);			
				}
			} else {
				// Normal path: the buffer is sized to available() and reads repeat until it is
				// full or no more data is reported.
				len = in.available();
				data = new byte[len];
				total = in.read( data);

				while( ( in.available() > 0) && (total < len)){
					total += in.read( data, total, len-total);	
				}
			}

			img = Toolkit.getDefaultToolkit().createImage( data);
		} catch( IOException ioe) {
			System.err.println( "unable to read image:" + name);
			ioe.printStackTrace();
		} finally {
			if( in != null) {
				try {
					in.close();
				} catch( IOException e) {
				}
			}
		}
		return img;
	}


	/**
	 * Restores the cursor saved in mouseExited and ends any running observer.
	 */
	public void mouseEntered( MouseEvent me) {
		if( savedCursor != null)
			setCursor(savedCursor);

		// Beende den Obeserver bei Eintritt der Maus
		if( observer != null) {
			observer.stopRun();
			observer = null;
			observerStarted = false;
		}
		// Label mit der Maus mitbewegen
		if (null!=label)
    {
    	label.setLocation( me.getX() - offsetX, me.getY() - offsetY );
    }
	}
	
	/**
	 * The first move after the observer was cleared creates and starts a new one at the current
	 * point.
	 */
	public void mouseMoved( MouseEvent me ) {
		// Starte den Beobachter, falls noch nicht geschehen
		if( observer == null) {
			// Erstelle den Beobachter neu
			observer = new NeMouseObserver();
			if( observerStarted == false ) {
				observer.setPoint(me.getPoint());
				observer.addMouseObserverListener(this);
				observer.start();
				observerStarted = true;
			} else {
				observer.setPoint(me.getPoint());
			}
			observer.mouseMoved( me);
		}
		
		// Resolves the point against the parent's child at index 1; only NeIGraphicalComponent
		// hits get converted coordinates and a mouseMoved event.
		Component c = this.getParent().getComponent( 1).getComponentAt(
						me.getPoint()
		);

		if( observer != null) {
			observer.mouseMoved( me);
		}

		if( c != null && c instanceof NeIGraphicalComponent) {
				int x = ( (NeIGraphicalComponent)c ).xWDToCanvasDV( me.getPoint().x);
        int y = ( (NeIGraphicalComponent)c ).yWDToCanvasDV( me.getPoint().y);

				fireMouseMoved( new NeMouseObserverEvent(this, new java.awt.Point( x, y), c));
		}

		if( null != label )
      {
      	label.setLocation( me.getX() - offsetX, me.getY() - offsetY );
      }

	}
	
	public void mouseDragged( MouseEvent me ) {
		// Drags without the left button are ignored.
		if( (me.getModifiers() & MouseEvent.BUTTON1_MASK) == 0 )
		{
			return;
		}

		// was wurde schon mal gedragged?
		if( getInteraction() != null ) {
				// dann weiterschieben
			
				Rectangle newr = null;
				// Repaints the union of the old and new phantom rectangles plus one pixel, so the
				// old outline is erased and the new one drawn, e.g. old (10,10,20,20) and new
				// (15,12,30,10) give x=10, y=10, w=45-10+1=36, h=30-10+1=21.
				Rectangle oldr = getInteraction().getPhantomRectWD( null );

			getInteraction().mouseDragged( me );

			newr = getInteraction().getPhantomRectWD( null );

			int x = oldr.x < newr.x ? oldr.x : newr.x;
				int y = oldr.y < newr.y ? oldr.y : newr.y;
				int w = oldr.x + oldr.width > newr.x + newr.width
				? oldr.x + oldr.width - x + 1
				: newr.x + newr.width - x + 1
				;
			int h = oldr.y + oldr.height > newr.y + newr.height
				? oldr.y + oldr.height - y + 1
				: newr.y + newr.height - y + 1
			;
				
				repaint( x, y, w, h );

				return;
		}

		// es wurde noch nicht gedragged
		// also starten wir einen neuen Dragger
		NeZoomRectInteraction zri = new NeZoomRectInteraction( null, me, null );
		// On the first drag event, a new zoom interaction is seeded with this event and then
		// receives the drag; zoomDragged tells mouseReleased to publish the result.
		zri.handleMouseMove( me, null);
		setInteraction( zri );
		getInteraction().mouseDragged( me );
		zoomDragged = true;
	}

	public void mouseReleased( MouseEvent pMouseEvent ) {
		if( (pMouseEvent.getModifiers() & MouseEvent.BUTTON1_MASK) == 0 )
		{
			return;
		}
	  boolean inDropArea = false;
	  boolean inDragArea = false;
		Vector parameters = null;
	
		// Wurde irgenwas gedragged?
		if( getInteraction() != null ) {
	  	inDropArea = getInteraction().isActive();
			getInteraction().mouseReleased( pMouseEvent );

			// Publishes the finished rectangle with the previous one as the old value, repaints it
			// with a one-pixel border and stores it; clearing the interaction afterwards makes the
			// next drag start a fresh one.
			if( zoomDragged ) {
				zoomDragged = false;
				Rectangle r = ( (NeZoomRectInteraction)getInteraction() ).getZoomRect();
				firePropertyChange( "zoomRect", zoomRect, r );
				repaint( r.x - 1, r.y - 1, r.width + 2, r.height + 2 );
				zoomRect = r;
			}
			setInteraction( (NeBaseInteraction)null );
		}
  }
	
	
	// Events from the Glaspanel observer
	
	public void mouseStopped( NeMouseObserverEvent e) {
		// The observer is halted and discarded, then the point is resolved against the parent's
		// child at index 1 without the coordinate conversion used in mouseMoved; nothing is fired
		// when no component is found.
		if( observer != null ) {
			observer.stopRun();
			observer = null;
			observerStarted = false;

			Component c = null;
			if( this.getParent() != null &&  this.getParent().getComponent( 1 ) != null ) {
				c = this.getParent().getComponent( 1 ).getComponentAt( e.getPoint() );
			}

			if( c != null) {
				fireMouseStopped( new NeMouseObserverEvent(this, e.getPoint(), c));
			}
		}
	}
	
	/**
	 * Forwards an observer left click for whatever component lies at that point; a missing parent
	 * or missing child at index 1 suppresses the event.
	 */
	public void mouseClickedLeft( NeMouseObserverEvent e) {
		Component c = null;
		if( this.getParent() != null && this.getParent().getComponent( 1 ) != null ) {
		 c = this.getParent().getComponent( 1 ).getComponentAt( e.getPoint() );
		}

		if( c != null) {
			fireMouseClickedLeft( new NeMouseObserverEvent(this, e.getPoint(), c));
		}
	}

	/**
	 * Same lookup as the left click, forwarded as a right click.
	 */
	public void mouseClickedRight( NeMouseObserverEvent e) {
		Component c = null;
		if( this.getParent() != null && this.getParent().getComponent( 1 ) != null ) {
			c = this.getParent().getComponent( 1 ).getComponentAt( e.getPoint() );
		}
		if( c != null) {
			fireMouseClickedRight( new NeMouseObserverEvent(this, e.getPoint(), c));
		}
	}

	/**
	 * Observer-level exit only stops observation; cursor handling is done in the MouseEvent
	 * version of mouseExited.
	 */
	public void mouseExited( NeMouseObserverEvent e) {
		// Beende den Obeserver bei verlassen des Feldes
		if( observer != null) {
			observer.stopRun();
			observer = null;
			observerStarted = false;
		}
	}
	
	public void mouseMoved( NeMouseObserverEvent e) {
	}
	
	
	// Interanction handler
	
	protected void setInteraction( NeBaseInteraction ni) {
		interaction = ni;
	}
	
	protected NeBaseInteraction getInteraction() {
		return interaction;
	}
	

	/**
	 * Die paint Methode zeichnet das Temporäre
	 */
	public void paint( Graphics g) {
		// The phantom of an active interaction is painted before super.paint, and the painter is
		// released before the children are drawn.
		NeDEPainter graphics = NeDEPainter.getPainter( (Graphics2D)g, 0 );
			// Das Phantom ist unser PAint Tool für die Reccts ...
			if( getInteraction() != null
					&&	getInteraction().getPhantom() != null
			) {
				getInteraction().getPhantom().paintElements( graphics );
			}
			
		NeDEPainter.releasePainter( graphics );

		super.paint( g );
	}
	
	// Mouse Sachen
	
	/**
	 * Sobald die Maus das Feld verlassen hat merken wir uns
	 * den Cursor, zeigen den default Cursor und beenden
	 * den Observer.
	 */
	public void mouseExited( MouseEvent me ) {

		// Zeige mir nun den default Cursor
		if( savedCursor == null ) {
			// Only the first exit saves the cursor, so later exits do not overwrite it with the
			// default cursor set below.
			savedCursor = this.getCursor();
		}
		
		setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));

		// Beende den Obeserver bei verlassen des Feldes
		if( observer != null) {
			observer.stopRun();
			observer = null;
			observerStarted = false;
		}
	}

	// wird nicht gebraucht
	public void mousePressed( MouseEvent me) {}

	/*
	 * Bei einem Klick
	 */
	public void mouseClicked( MouseEvent me) {
		// Only modifiers exactly equal to BUTTON3_MASK are passed on as a right click; any click
		// stops and discards the observer.
		if( observer != null) {
			if( me.getModifiers() == MouseEvent.BUTTON3_MASK) {
				observer.mouseClickedRight( me);
			}
			observer.stopRun();
			observer = null;
			observerStarted = false;
		}
	}	
	
	// Mouse LIstener Sachen
	
	/**
	 * Entfernt den NeMouseObserverListener <b>l</b> aus der Liste der MouseObserverListener.
	 */
	public synchronized void removeMouseObserverListener(NeMouseObserverListener l) {
		// Removal replaces the list with a clone minus l; unknown listeners leave it untouched.
		if (listeners != null && listeners.contains(l)) {
			Vector v = (Vector) listeners.clone();
			v.removeElement(l);
			listeners = v;
		}
	}

	/**
	 * Fuegt den NeMouseObserverListener <b>l</b> in die Liste der
	 * MouseObserverListener ein
	 */
	public synchronized void addMouseObserverListener(NeMouseObserverListener l) {
		// Duplicates are ignored; a first registration creates a vector with capacity 2.
		Vector v = (listeners == null) ? new Vector(2) : (Vector) listeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			listeners = v;
		}
	}

	protected void fireMouseStopped(NeMouseObserverEvent e) { 
		if(listeners != null) {
			// Iterates the current vector reference, so listeners added or removed during dispatch
			// do not change this pass.
			Vector targets = listeners;
			int cnt = targets.size();
			for (int i = 0; i < cnt; i++) {
				( (NeMouseObserverListener)targets.elementAt(i)).mouseStopped(e);
			}
		}
	}
	
	protected void fireMouseClickedLeft(NeMouseObserverEvent e) { 
		if(listeners != null) {
			Vector targets = listeners;
			int cnt = targets.size();
			for (int i = 0; i < cnt; i++) {
				( (NeMouseObserverListener)targets.elementAt(i)).mouseClickedLeft(e);
			}
		}
	}
	protected void fireMouseClickedRight(NeMouseObserverEvent e) { 
		if(listeners != null) {
			Vector targets = listeners;
			int cnt = targets.size();
			for (int i = 0; i < cnt; i++) {
				( (NeMouseObserverListener)targets.elementAt(i)).mouseClickedRight(e);
			}
		}
	}
	protected void fireMouseMoved(NeMouseObserverEvent e) { 
		if(listeners != null) {
			Vector targets = listeners;
			int cnt = targets.size();
			for (int i = 0; i < cnt; i++) {
				( (NeMouseObserverListener)targets.elementAt(i)).mouseMoved(e);
			}
		}
	}
	
	public void showHandCursor( boolean selected ) {
		if( selected ) { 
			// true sets a custom cursor from zoomglass.gif with its hotspot at (13,15), falling
			// back to a crosshair when the image cannot be loaded; false shows the wait cursor.
			String s = new String( "zoomglass.gif" );
			Image image = getImageResource(s);
			if( image != null ) {
				setCursor( java.awt.Toolkit.getDefaultToolkit().createCustomCursor(
								image, new java.awt.Point(13,15), s));
			} else {
				setCursor( java.awt.Cursor.getPredefinedCursor( java.awt.Cursor.CROSSHAIR_CURSOR) );
			}
		} else { 
			setCursor( java.awt.Cursor.getPredefinedCursor( java.awt.Cursor.WAIT_CURSOR) );
	 	}
	}
}
