package de.telrivan.common.beanbase;

import de.telrivan.common.drawingelement.NeDEObj;
import de.telrivan.common.intface.NeIPainter;

import java.awt.Rectangle;

/**
 ************************************************************************
 * Represents a Phantom, what is a drawing element,
 * which can visualize moving elements on the canvas.
 *
 * @see de.telrivan.common.drawingelement.NeDEObj
 ************************************************************************
 */
public class NePhantom{

    /**
     * The drawingelement, which represents the phantom on the canvas.
     */
    private NeDEObj drawingElement;

	/**
	 * Creates a phantom without representation
	 */
    public NePhantom(){
        // Without a drawing element, getPhantomRectWD returns null and paint draws nothing.
        drawingElement = null;
    }

	/**
	 * Creates a phantom whith the visualisation.
	 *
	 * @param aDE the drawingelement, which visualizes the phantom
	 */
    public NePhantom(NeDEObj aDE){
        drawingElement = aDE;
    }


	/**
	 * Returns the drawingelement which visualizes the phantom
	 *
         * @return the phantoms drawingelement
	 */
    public NeDEObj getDrawingElement() {
        return drawingElement;
    }


 	/**
	 * Sets the phantoms drawingelement
	 *
	 * @param newDrawingElement the drawingelement, which visualizes the phantom
	 */
    public void setDrawingElement(NeDEObj newDrawingElement) {
        drawingElement = newDrawingElement;
    }

 	/**
	 * Returns the rectangle, where the phantom is placed on the drawingelement
	 *
	 * @param aRect The rectangle where the phantom has to be found
         * @return The bounding box of the phantom at the actual time
	 */
    public Rectangle getPhantomRectWD(Rectangle aRect){
        if (drawingElement != null) {
			Rectangle dEbb = drawingElement.getBoundingBox(aRect);
			// The box grows by padding on every side, in place. With padding 2, a 10x10 box at
			// (5,5) becomes 14x14 at (3,3). With 0 it is returned unchanged.
			int padding = 0;
			dEbb.x -= padding;
			dEbb.y -= padding;
			dEbb.width += 2*padding;
			dEbb.height += 2*padding;
            return dEbb;
        }
        // Callers must handle null when the phantom has no drawing element.
        return null;
    }

 	/**
	 * Paints the phantom by using the drawing element paint
	 *
	 * @param aGraphIface the graphicsinterface for the drawingpurpose
	 */
    public void paint(
			   NeIPainter aGraphIface){

        if (drawingElement != null) {
            drawingElement.paintElements(aGraphIface);
        }
	}



}
