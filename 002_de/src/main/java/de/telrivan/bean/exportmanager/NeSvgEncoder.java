package de.telrivan.bean.exportmanager;

import java.awt.Graphics2D;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

/**
 * This class can create a svg output stream.
 * It provides the graphics context for external graphics creation. With this graphics
 * context a bean could write its content to a svg stream supplied from outside the
 * bean. The graphics context is the abstract superclass of all graphics contexts
 * that allow an application to draw onto components that are realized on a variety
 * of different devices, such as screens, printers, and offscreen image buffers.
 * <p>
 * In case the client doesn't use svg the output stream will be empty.
 */
public class NeSvgEncoder {

    Graphics2D graphics = null;

    
    /**
     * Each call builds a new SVG document and replaces the stored graphics, so stream writes only
     * what was drawn into the most recent context.
     */
    public Graphics2D getGraphics2D() {
        try {
            // Get a DOMImplementation
            DOMImplementation domImpl = GenericDOMImplementation.getDOMImplementation();

            // Create a document Object
            Document document = domImpl.createDocument(null, "svg", null);

            // Create an instance of the SVG Generator
            graphics = new SVGGraphics2D(document);

        } catch (NoClassDefFoundError e) {
            // On failure the field keeps its previous value, which is null if no context was ever
            // created, so callers must check the result for null.
            System.out.println("NeSvgEncoder: Batik library not installed!");
        } catch (Exception e) {
            System.out.println("NeSvgEncoder: Graphics context not created!");
        }

        return graphics;
    }


    /**
     * Returns false and writes nothing when no context exists or writing fails. Width and height
     * do not affect the output.
     */
    public boolean stream(OutputStream output, int width, int height) {
        boolean encoded = false;
        OutputStreamWriter writer = null;

        try {
            boolean useCSS = false;

            if (graphics != null) {
                // The encoding is fixed to UTF-8.
                writer = new OutputStreamWriter(output, "UTF-8");
                ((SVGGraphics2D) graphics).stream(writer, useCSS);
                encoded = true;
            }

        } catch (Exception ex) {
            System.out.println("NeSvgEncoder: Output Stream not created!");
        }

        return encoded;
    }
}
