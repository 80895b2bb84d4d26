/*
 * Renders a set of graphical components into one image or document and writes it as PNG, VMF or
 * SVG. Components are first collected through addContainer, addComponent or addComponents, and
 * each is wrapped in an NeViewComponent that carries its print area, paging mode and grid
 * position. A doExport call then picks the format and lays the wrappers out with NeChartLayouter.
 * It places them in a GridBagLayout panel inside a fresh NeExportFrame and hands the output stream
 * to the writer for that format. The bitmap and SVG writers share paintPage and paintComponents,
 * which scale the panel to the target size; the VMF writer instead lets each component encode
 * itself.
 */
package de.telrivan.bean.exportmanager;

import de.telrivan.common.beanbase.NeChartLayouter;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.beanbase.NeIGraphicalComponent;
import de.telrivan.common.beanbase.NeVMFEncoder;
import de.telrivan.common.beanbase.NeViewComponent;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class NeExportManager extends JComponent  {
	
		/**
		 * Format codes accepted by doExport and setExportFormat; NE_DEFAULT_EXPORT is resolved
		 * from the file name extension inside exportTo.
		 */
		public static final int NE_DEFAULT_EXPORT = 0;
		public static final int NE_PNG_EXPORT =	1;
		public static final int NE_JPG_EXPORT =	2;
		public static final int NE_VMF_EXPORT =	3;
		public static final int NE_SVG_EXPORT =	4;
	
		/**
		 * Holds only the NeViewComponent wrappers built by wrapComponent, never the caller's
		 * components; layout, painting and VMF export all read this list.
		 */
		Vector components = null;
		/**
		 * Last vector passed to addComponents, kept as the same reference rather than a copy.
		 */
		Vector pendingComponents = null;
		
		/**
		 * Width of the border drawn when more than one component is exported; it is applied after
		 * scaling, so the drawn width follows the page scale.
		 */
		int strokeWidth = 50;
		int printIndex = 0;
		
		int gap = 0;
		
		boolean needsLayout = true;
		boolean autoLayout = true;
		
		NeViewComponent headerView = null;
		NeViewComponent footerView = null;
		NeViewComponent leftView = null;
			NeViewComponent rightView = null;
				
	    boolean exportRunning = false;
			
		NeChartLayouter layouter = null;
		Rectangle bounds = null;
		
		/**
		 * Rebuilt by buildExportFrame on every export, which disposes the previous frame;
		 * contentPanel lives inside it.
		 */
		NeExportFrame exportFrame = null;
				
		boolean rendered = true;
		double scale = 1.0D ;
		double zoomFactor = 1.0D;
		
		/**
		 * True only while exchangeComponents swaps in new components.
		 */
		boolean exchanging = false;
		
		/**
		 * -1 means no fixed bitmap size; exportAsBitmap2 uses these only when the resolution is
		 * not positive.
		 */
		private int bitmapWidth = -1;
		private int bitmapHeight = -1;
		private JPanel contentPanel;
		private String exportFileName = new String("export.dat");
		/**
		 * Overwritten by every exportTo call before any writer reads it.
		 */
		private int exportFormat = NeExportManager.NE_PNG_EXPORT;
		
		private int printAreaX = -1;
		private int printAreaY = -1;
		private int printAreaWidth = -1;
		
		private int[] rowWeights = new int[10];
		private int[] columnWeights = new int[10];
		
		// Auflösung in dpi (dots per inch)
		private int resolution = -1;
		
		/**
		 * -1 means unset; exportAsBitmap2 then uses level 9, and 0 selects the PNG encoder's plain
		 * constructor.
		 */
		private int compressionLevel = -1;

		//Instance Screen Settings
		private int[][] screenSettings = new int[10][20];		
		
		
	/**
	 * Creates the export manager.
	 */
	public NeExportManager() {
        try {
                initComponentList();
        }     
        catch (Exception E) { E.printStackTrace(); }

	}

	

	
		private void initComponentList() throws Exception {

		    // Starts empty; exportTo refuses to run until at least one component has been added.
		    components = new Vector(1);
		}
		
		
		/**
		 * The format is derived from the file name extension, falling back to PNG.
		 */
		public void doExport (String S) { exportTo(S, null, NE_DEFAULT_EXPORT); }	
		public void doExport (String S, int format) { exportTo(S, null, format); }	
		/**
		 * The stream is written to, but exportTo does not close it; only the VMF writer closes it.
		 */
		public void doExport (OutputStream os, int format) { exportTo(null, os, format); }	
		
		/**
		 * Validates the input, resolves the format, rebuilds the export frame, opens the file when
		 * no stream is given, dispatches to the matching writer and closes only the file it opened
		 * itself.
		 */
		private void exportTo(String fName, OutputStream os, int format) {
			
			String sType ="";
			exportFormat = format;
			
		    boolean trace =  NePngEncoder.flag;
			
		    if( components.size() == 0 ) {
	            System.out.println("NeExportManager: No components available for export !");
	            return ;
	        }
			
	        if( os == null && fName == null ) {
	            System.out.println("NeExportManager: Export filename not specified !");
	            return ;
	        }
	        
	        // check export format
	        if( exportFormat == NE_DEFAULT_EXPORT ) {
			
	        	// Checks run in order and the last match wins, and upper-casing makes them
	        	// case-insensitive, so "report.Svg" becomes SVG, "a.jpeg" becomes JPG, and a
	        	// stream export without a file name is always PNG.
	        	exportFormat = NE_PNG_EXPORT;
				
				if( fName != null ) {
					sType = fName.toUpperCase();

					if( sType.endsWith(".SVG") == true )	exportFormat = NE_SVG_EXPORT;
					if( sType.endsWith(".VMF") == true )	exportFormat = NE_VMF_EXPORT;
					if( sType.endsWith(".PNG") == true )	exportFormat = NE_PNG_EXPORT;
					if( sType.endsWith(".JPG") == true )	exportFormat = NE_JPG_EXPORT;
					if( sType.endsWith(".JPEG") == true )	exportFormat = NE_JPG_EXPORT;				
				}
			}

	        
	        // create frame to hold the export panel and hydrate the panel with components
	        buildExportFrame();
	        
			// Non-null only when this method opened the file itself, which marks the one stream it
			// must close at the end.
			FileOutputStream fos = null;
	         
	        // create output file if an output stream is not provided ...
	        if( fName != null && fName.length() > 0 && os == null ) {

	            // A file is opened only when no stream was passed; a non-empty name plus a stream
	            // writes to the stream alone.
	            exportFileName = new String(fName);
	            
	            if( exportFileName == null ) {
	                System.out.println("NeExportManager: Export filename not specified !");
	                return ;
	            }
				try {
					fos = new FileOutputStream(fName);
					exportFileName = new String(fName);
					os = fos;
				}
				catch (Exception E) {
					System.out.println("NeExportManager: Cannot create output file: "+fName);
					return;
				}
	        }
	        
	        	// JPEG only prints a message, so an output file opened above is closed empty.
	        	switch( exportFormat ) {
	        		case NE_PNG_EXPORT:
	            
	        			exportAsBitmap2(os);
	        			break;
	      
	        		case NE_VMF_EXPORT:
	            			exportVmf(os);
	        			break;
	        		
	        		case NE_JPG_EXPORT:
	            			System.out.println("NeExportManager: JPEG Export not yet available !");
	            		break;
	            		
	        		case NE_SVG_EXPORT:
	        				exportSvg (os);
	            		break;
	            		
	        		default:
	            			break;
	        	}
	        	
		        // A caller-supplied stream is left open here; fos covers only the file created
		        // above.
		        try {
		            if( fos != null ) { fos.flush(); fos.close(); }
		        }
		        catch (Exception E) {
		            System.out.println("NeExportManager: Cannot close output file: "+fName);
		        }

		        long freeMem = Runtime.getRuntime().freeMemory();

		        // Requests garbage collection up to five times after the frame and image buffers
		        // go out of use; with NePngEncoder.flag set it stops after one pass.
		        for (int i = 0; i < 5 ; i++) {
		        	Runtime.getRuntime().gc();
		        	freeMem = Runtime.getRuntime().freeMemory();
		            if(trace) break;
		        }
		} 
	    /**
	     * Export to SVG format
	     */
			private void exportSvg(OutputStream os) {
	            	
	      
	        	// Only the SVG case writes output; it draws through the encoder's Graphics2D and
	        	// then streams the result.
	        	switch( exportFormat ) {
	           
	        		case NE_VMF_EXPORT:
	            			System.out.println("NeExportManager: VMF export not yet implemented!");
	            	break;
	            		
	        		case NE_SVG_EXPORT:
	        			Class exist = null;
	        			try {
	        				// Test for Batik library
	        				exist = Class.forName("org.apache.batik.dom.GenericDOMImplementation");
	        				
	        			}
	        			catch (Exception E) {
	        				System.out.println("NeExportManager: Batic librarys not installed! Contact ExampleSoft, please.");
	        			}
	        			
	        				// When the Batik class cannot be loaded, a message is printed and
	        				// nothing is written to the stream.
	        				if( exist != null ) {
		        				NeSvgEncoder ENC = new NeSvgEncoder();
		        				
		        				ENC.getGraphics2D();
		        				Graphics2D g2 = ENC.getGraphics2D();
	            		
		        		        // Größe des Dokuments
		    	                int width = contentPanel.getPreferredSize().width;
		    	                // The document size is the content panel's preferred size as laid
		    	                // out by buildExportFrame.
		    	                int height = contentPanel.getPreferredSize().height;
		    	                
		    	                // get the resolution
		    	                int resolution = NeGraphicalComponent.getToolkitScreenResolution();
		    	                java.awt.Dimension pageFormat = NeGraphicalComponent.getToolkitScreenSize();
		    	                

		    	                // The white fill and the paint target use one twenty-first of the
		    	                // panel size in each direction, for example 2100 by 1050 gives 100
		    	                // by 50, while stream below is given the full panel size.
		    	                int pageWidth = width / 21 ;
		    	                int pageHeight = height / 21;
		    	                
		    	                // Container standardmaßig weiß setzten
			    	            g2.setColor(Color.white);

			    	            g2.fillRect(0, 0, pageWidth, pageHeight);
		    	                
		    	    			// paintPage fits the whole panel into this reduced area through
		    	    			// computeScale.
		    	    			paintPage( g2, pageWidth, pageHeight, 1);
		    	    			ENC.stream(os, width, height);
		    	    			
		    			        if(NePngEncoder.flag) System.out.println("NeExportManager: VMF export not yet implemented!");
		    			        
	        				}
	        				break;
	        				
	        		default:
	        				break;
	        	}

			int marker =1; 
			}
		
	    /**
	     * Returns the factor that fits sizeDim into pageFormat after 25 units of border are taken
	     * from each dimension, with 0.0005 added to each ratio and the result cut by 1%. Example:
	     * page 1025 by 525 and panel 1000 by 1000 give factors 1.0005 and 0.5005; the smaller is
	     * chosen, and 0.5005 * 0.99 = 0.495495.
	     */
	    private double computeScale(java.awt.Dimension pageFormat, java.awt.Dimension sizeDim) {

	        double	scale = 1.0;
	        
	        int	minTopBottomBorder = 25;
	        int	minLeftRightBorder = 25;

	        double	width = pageFormat.width - minLeftRightBorder;
	        double	height = pageFormat.height - minTopBottomBorder;

	        int paperWidth = sizeDim.width;
	        int paperHeight = sizeDim.height;

	        double factor1 = width / paperWidth + 0.0005D;    // Skalenfaktor
	        double factor2 = height / paperHeight + 0.0005D;

	        // Without NePngEncoder.flag this picks the smaller factor, so both dimensions fit;
	        // with the flag set it always picks factor2.
	        scale = (factor1 < factor2) ? (NePngEncoder.flag ? factor2 : factor1) : factor2;
	        scale *= 0.99; // shrink slightly

	        return scale;
	    }
	    
	    
	    
		/**
		 * Paints the laid-out panel into an ARGB image sized by resolution, fixed bitmap size or
		 * free memory, PNG-encodes it and writes the bytes to os without flushing or closing it.
		 */
		private void exportAsBitmap2(OutputStream os) {
				
	       // Size of the Document
	       int paperWidth = 0;
	       int paperHeight = 0;
	       
	       int widthSize = 0;
	       int heightSize = 0;
	       boolean trace =  NePngEncoder.flag;
		   
	       // bufferedImage object
		   BufferedImage bufferImage = null;
		   BufferedImage pngBufferedImage = null;
			
	       // bytestream to store the ouput image
	       byte[] data = null;


	       // get total panel size
	       paperHeight =  this.exportFrame.getPreferredSize().height;
	       // Frame size drives the pixel size of the image; the panel size only decides whether
	       // anything is painted.
	       paperWidth =  this.exportFrame.getPreferredSize().width;
		
	       // get the size of the export panel
	       int panelHeight = contentPanel.getPreferredSize().height;
	       int panelWidth = contentPanel.getPreferredSize().width;

	       java.awt.Graphics g = null;
	       Graphics2D g2 = null;

	       // give the garbage collector the chance to run
	       Runtime.getRuntime().gc();

	       long freeMem = Runtime.getRuntime().freeMemory();

	       // how big do we need the image
	       int resolution = getResolution();
	       // Precedence: a positive resolution wins; with no resolution and no full bitmap size,
	       // 96 is used. Example: paperWidth 25400 at 96 gives (int)(25400 / 2540.0 * 96 + 0.5) =
	       // 960 pixels.
	       if( (this.bitmapWidth < 0 || this.bitmapHeight < 0) && resolution <= 0 ) 
	    	   resolution = 96;
	       if( resolution > 0 ) {
	    	   widthSize = (int)(paperWidth / 2540.0 * resolution + 0.5);
	    	   heightSize = (int)(paperHeight / 2540.0 * resolution + 0.5);
	       } else if(this.bitmapWidth > 0 && this.bitmapHeight > 0) {
	            widthSize = this.bitmapWidth;
	            heightSize = this.bitmapHeight;
	       } else {
	            // derive the image size from the free memory
	            long freeMem2;
	            // Reached only when resolution is not positive and a bitmap size is set with one
	            // dimension 0. Example: 10,000,000 bytes free leaves 8,000,000, over 4 bytes per
	            // pixel is 2,000,000 pixels; aspect 0.5 gives width sqrt(4,000,000) = 2000 and
	            // height 1000.
	            if( freeMem > 4000000 ) freeMem2 = freeMem - 2000000;
	            else freeMem2 = freeMem/2;
	            freeMem2 /= 4;
	            final double dAspectRatio = ((double)paperHeight)/(double)paperWidth;
	            widthSize = (int)java.lang.Math.sqrt(freeMem2/dAspectRatio);
	            heightSize = (int)(widthSize*dAspectRatio);
	       }

	       // create output bufferedImage only if the panel has a size
	       if( panelHeight > 0 && panelWidth > 0 ) {

	           // halve the image size until it fits into memory
	           while (bufferImage == null && heightSize > 10 && widthSize > 10) {
	               try {
	                   // Both images are allocated together; on OutOfMemoryError both sides are
	                   // halved and retried until one side would drop to 10 or below, leaving
	                   // bufferImage null.
	                   bufferImage = new BufferedImage(widthSize, heightSize, BufferedImage.TYPE_4BYTE_ABGR);
	                   pngBufferedImage = new BufferedImage(widthSize, heightSize, BufferedImage.TYPE_4BYTE_ABGR);
	               } catch( java.lang.OutOfMemoryError E ) { 
	                   heightSize /= 2;
	                   widthSize /= 2;
	                   // reset to null
	                   bufferImage = null; pngBufferedImage = null; 
	                   // give the garbage collector the chance to run
	                   Runtime.getRuntime().gc();
	               }
	           }
			
	           int scaledUnit = (int)( 1.0* widthSize * 2540.0D / paperWidth);

	           // get a Graphics object for this image only if the image is created
	           if(null != bufferImage) {

	               // The white fill gives the transparent ARGB image an opaque background before
	               // the components are painted over it.
	               g = bufferImage.getGraphics();

	               g2 = (Graphics2D)g;

	               // Container standardmaßig weiß setzten
	               g2.setColor(Color.white);

	               g2.fillRect(0, 0, widthSize, heightSize);
	           }
	           else {
	               System.out.println("NeExportManager: Not enough memory available! Total memory = "+freeMem);
	           }

	           if (g != null) {
	               // The full image size is the paint target, so computeScale fits the panel into
	               // the pixel area.
	               paintPage(g, widthSize, heightSize, 1);
	           }
	       }

	       int compressionLevel = getCompressionLevel();
	       // -1 means unset and becomes the highest level, 9.
	       if( compressionLevel == -1 ) compressionLevel = 9;

	       Object imgenc;
	       switch( exportFormat ) {
	       case NE_PNG_EXPORT:
	           // Level 0 uses the encoder's default constructor; any other level is passed
	           // explicitly.
	           if( compressionLevel == 0 )  imgenc = new NePngEncoderB(bufferImage);     
	           else imgenc = new NePngEncoderB(bufferImage, false, 0, compressionLevel);        
	           data = ((NePngEncoderB) imgenc).pngEncode(); 
	           break;
	      case NE_JPG_EXPORT:
	           System.out.println("NeExportManager: JPEG export not yet implemented!");
	           break;
	        default:
	           break;
	       }

			// write to the outputStream
			try {
				 // Flushing and closing are left to exportTo, which closes only files it opened.
				 if( os != null ) {
					os.write(data, 0, data.length);
				     // do flushing and close in the caller
				 }
			}
			catch(Exception E) {
				System.out.println("NeExportManager:exportAsBitmap() -> Cannot write to outputSteam !");
			}
			
			int marker = 1;
		}

		
		/**
		 * Writes a VMF document: the ID, a header sized from the export frame, screen-manager
		 * settings from row 1 of screenSettings, then each wrapped component encoding itself.
		 */
		private void exportVmf(OutputStream os) {
			
		    boolean trace =  NePngEncoder.flag;
		    int widthSize = 0;
		    int heightSize = 0;
		    int paperWidth = 0;
		    int paperHeight = 0;

		       // Fixed at 1, so only values stored by configureScreenManager with paperTiling 1
		       // reach the encoder.
		       int paperTiling = 1;

		       // Size of the Document
		       paperHeight = exportFrame.getPreferredSize().height;
		       paperWidth = exportFrame.getPreferredSize().width;

		       // get the size of the export panel
		       heightSize = contentPanel.getPreferredSize().height;
		       widthSize = contentPanel.getPreferredSize().width;

	       Iterator iter = components.iterator();
	       
		       // The encoder writes straight to os, so a failure midway leaves a partial document
		       // on the stream.
		       NeVMFEncoder ENC = new NeVMFEncoder(os);
   	           NeIGraphicalComponent C;
		       try {

		           // VMF ID setzten
		           ENC.vmfID();
		           
		           // Header exportieren
		           ENC.header(0, 0, paperWidth, paperHeight, null, null);
		           
		         // setze jetzt ScreenManager Parameter
			       ENC.configureScreenManager( 
			               paperTiling, 1, 
			               screenSettings[paperTiling][0], screenSettings[paperTiling][1], screenSettings[paperTiling][2], // 0=zellenWidth, 1=VMFScreenResolution, 2=xMargin
			               screenSettings[paperTiling][5], screenSettings[paperTiling][6], screenSettings[paperTiling][7], // 5=ChartMargin, 6=RightMargin, 7=NeVerticalMargin
			               screenSettings[paperTiling][8], screenSettings[paperTiling][9], // 8=y, 9=LabelSize
			               screenSettings[paperTiling][15],screenSettings[paperTiling][16],screenSettings[paperTiling][17],screenSettings[paperTiling][18], screenSettings[paperTiling][19]
			    );

		           // Any exception from a component stops the loop; the encoder and stream are
		           // still closed below.
		           if( ENC != null) {
		               while( iter.hasNext() ) {
		            	   C = (NeIGraphicalComponent)iter.next();
		            	   C.getWidthWD();
		            	   C.getHeightWD();
		            	   C.exportAsVMF(ENC);
		                   if(trace) break;
		               }
		           }
		       }
		       catch(Exception E) {
					System.out.println("NeExportManager:exportAsVMF() -> Cannot write to outputStream !");
		       }
		       
		       // Dokument schließen
		       ENC.close();
		    	
		    	// Closes os even when the caller supplied it, unlike the PNG and SVG writers.
		    	try {
		    		os.flush();
		    		os.close();

		    	}
		    	catch(Exception E) {
					System.out.println("NeExportManager:exportAsVMF() -> Cannot close Output Stream !");
		    	}
		    	
		       
		    	int m = 1;

		}
		
	/**
	 * Printable-style entry point: only page 1 or below is drawn, and larger page numbers return
	 * NO_SUCH_PAGE without painting.
	 */
	private int paintPage(Graphics g, int paperWidth, int paperHeight, int pageNum) {

		    Graphics2D g2DCopy = (Graphics2D) g;
	
		    if( pageNum > 1 ) return java.awt.print.Printable.NO_SUCH_PAGE;
	
			paintComponents(g2DCopy, 0, 0, 0, paperWidth, paperHeight, false);
			rendered = true;

		    return java.awt.print.Printable.PAGE_EXISTS;
		}
	
		/**
		 * Draws every child of contentPanel into g2DCopy after scaling the panel's preferred size
		 * to paperWidth by paperHeight; pageNumber, xPos, yPos and keepAspectRatio do not affect
		 * the drawing.
		 */
		private void paintComponents(Graphics2D g2DCopy, int pageNumber, long xPos, long yPos, long paperWidth, long paperHeight, boolean keepAspectRatio) {
		
		    boolean trace =  NePngEncoder.flag;

	        // previous drawn component location
	        int previousDrawX = 0;
	        int previousDrawY = 0;

			JPanel exportPanel = contentPanel;

	        // No content panel exists until buildExportFrame has run, so painting before an export
	        // does nothing.
	        if(exportPanel == null ) return;
	        
			try {
	            if( exportPanel.getComponentCount() > 0 ) {
			        
			        // Größe des verfügbaren Papier-Bereichs
			        Dimension preferredPanelSize = new java.awt.Dimension((int)paperWidth, (int)paperHeight);			
			        
				    // Größe des Export-Panels
		    	    Dimension firstPaperSize = new Dimension(exportPanel.getPreferredSize());
		    	    
			        // calculate the scaling for the page size
			        double scale = computeScale(preferredPanelSize, firstPaperSize);
			        
			        // The scale stays on g2DCopy for all components, so their locations and clip
			        // sizes below are in panel units.
			        g2DCopy.scale(scale, scale);
	
			        java.awt.Rectangle r2 = g2DCopy.getClipBounds();

	                int i=0;
	                while( i < exportPanel.getComponentCount() ){
	                	try {
	                		NeViewComponent curComp = (NeViewComponent)exportPanel.getComponent(i);
	                		
		                    Point p = curComp.getLocation();
		            
		                    // Translates by the difference from the previous location, so the
		                    // transform stays cumulative. Example: children at (0,0) then (300,0)
		                    // give translate(0,0) then translate(300,0).
		                    g2DCopy.translate(p.x - previousDrawX, p.y - previousDrawY);
		                    previousDrawX = p.x;
		                    previousDrawY = p.y;
		                    
		                    java.awt.Dimension sz = curComp.getDrawingAreaSize();			    
						    		
		               	    // The clip is set in the component's own coordinates, limiting each to
		               	    // its drawing area.
		               	    g2DCopy.setClip(0, 0, sz.width, sz.height);
		               	  
		               	    // A child that is not an NeViewComponent fails the cast and is skipped
		               	    // like any component that throws while printing.
		               	    curComp.printComponent(g2DCopy);
	                	} catch(Exception N) {
	                		// skip components that cannot be printed
	                	}
	                	i++;
	                	if(trace) break;
	                }
				    
			        // The border is drawn only for more than one collected component.
			        if( this.components.size() > 1) {
			            // draw a border around the export panel
			            java.awt.Dimension sz = firstPaperSize;
			            g2DCopy.translate(-previousDrawX, -previousDrawY);
			            // Translating back by the last location returns to the panel origin; the
			            // extra pixel keeps the right and bottom edges of the rectangle inside the
			            // clip.
			            g2DCopy.setClip(0, 0, sz.width + 1, sz.height + 1);
			        
			            g2DCopy.setColor(new Color(0,0,0));
			            g2DCopy.setStroke(new BasicStroke(strokeWidth));
			        
			            g2DCopy.drawRect(0, 0, sz.width, sz.height);
							// The scale is undone only in this branch.
							g2DCopy.scale(1.0/scale, 1.0/scale);
			        }
	            }
			}
			catch(Exception E) {
				System.out.println("NeExportManager:renderPage() -> Exception beim Zeichnen!");
			}
		}

	
		/*
		 *  Removes all collected components.
		 */
		private synchronized void removeAllComponents() {
			// Empties the wrapper list only; the export frame and its panel keep their old
			// contents until the next export rebuilds them.
			components.removeAllElements();
		}
	
		/**
		 * Removes the component on position i from the given component list.
		 * @param i the position of the component that will be deleted.
		 */
		public void removeFromComponentListAt(Vector V, int i){
			// Vector throws ArrayIndexOutOfBoundsException when i is outside the list.
			V.removeElementAt(i);	
		}
		/**
		 * Adds the component to the given component list.
		 * @param  V
		 */
		private void addToList(Vector V, Component cPanel) { V.addElement(cPanel);	}
		
		/**
		 * Removes a component from the given component list.
		 * @param  V
		 * @param  cPanel
		 */
		public void deleteComponent(Vector V, Component cPanel){
			// Removes the first equal element and does nothing when none is found.
			V.removeElement(cPanel);
		}

	 
		
		/**
		 * Walks cone depth first: children of nested containers are collected before the container
		 * itself, and each NeIGraphicalComponent is wrapped with printArea. Returns the size of V
		 * after the walk.
		 */
		private long collectComponents(Vector V, Container cone, int printArea) {
			 java.awt.Point insets = null;
	        Component com = null;
	
		    insets = new Point(0,0);
		    int limit = cone.getComponentCount() ;
			for( int j = 0; j < limit; j++ ) {
	                   com = cone.getComponent(j);
	                   
	                   // Recursion happens before the type check, so a graphical component that is
	                   // also a container is added after its descendants.
	                   if( com != null && com instanceof Container ) {
	                       this.collectComponents(V, (Container)com, printArea);
		    	  	}
	        	   		
	                   if( com instanceof NeIGraphicalComponent ) 
		                  addComponentWithPrintArea (V, com, printArea);
	           }
			
		    return V.size();
		}
	
	
		/**
		 * Every graphical component found under cone gets printArea in its wrapper.
		 */
		public long addContainer(Container cone, int printArea) { return collectComponents(components, cone, printArea);	}
		
		// einzelne NeIGraphicalComponent mit default printArea
		public long addComponent(Component com) {
			
	        Point insets = null;
	            
		    insets = new Point(0, 0);
	        
		    // Components that are not NeIGraphicalComponent are ignored, and the returned count is
		    // unchanged.
		    if( com instanceof NeIGraphicalComponent )
		        wrapComponent(components, com, insets );
	
		    return components.size();
		}
		
		/*
		 * Add a single component with the given print area
		 */
		public long addComponent(Component com, int printArea) {
		     
	        Point insets = null;

		    insets = new Point(0, 0);
		    
		    if( com instanceof NeIGraphicalComponent )
	        	addComponentWithPrintArea(components, com, printArea);
		    return components.size();
		}

		private void addComponentWithPrintArea (Vector V, Component com, int printArea) {
	        Point insets = null;

	        insets = new Point(0,0);
	        
	        // The source's print area is set only long enough for wrapComponent to copy it, then
	        // restored, so the caller's component is unchanged afterwards.
	        int oldPA = ((NeIGraphicalComponent)com).getPrintArea();
	        ((NeIGraphicalComponent)com).setPrintArea(printArea);
	    	NeViewComponent cached = wrapComponent (V, com, insets);
       	
	        // restore old print area
	        ((NeIGraphicalComponent)com).setPrintArea(oldPA);
		}
		
		
		/*
		 * Wraps the component in a NeViewComponent and adds the wrapper to the list.
		 */
		private NeViewComponent wrapComponent(Vector V, Component com, Point insets) {
				
	        NeViewComponent cached = null;
	        
	        // The wrapper copies print area, its position and paging mode from the source at this
	        // moment; later changes to the source are not copied.
	        cached = new NeViewComponent(true);
	        cached.setExternalComponentToView( (NeIGraphicalComponent)com );
	        cached.setPrintArea( ((NeIGraphicalComponent)com).getPrintArea() );
	        cached.setPrintAreaPosition( ((NeIGraphicalComponent)com).getPrintAreaPosition() );
	        cached.setPagingMode( ((NeIGraphicalComponent)com).getPagingMode() );

	        cached.setOffset(insets);
	        
	        // Part of gridbag constraints
	        if( com instanceof NeViewComponent ) {
	            // Grid position and weights come over only from NeViewComponent sources; other
	            // components keep the wrapper's defaults.
	            cached.setGridBagConstraints(
	            		((NeViewComponent)com).gridX, ((NeViewComponent)com).gridY, 
	                    ((NeViewComponent)com).gridWidth, ((NeViewComponent)com).gridHeight, 
	                    ((NeViewComponent)com).gridWeightX, ((NeViewComponent)com).gridWeightY);
	        } 
	        
	        addToList(V, cached);
	        return cached;
		}
		
	    /**
	     * Create the export frame with a panel holding all components
	     */
	    private void buildExportFrame() {

	    	// With no components nothing is rebuilt and contentPanel keeps its previous value.
	    	if(components.size() >0 ) {
		    	NeChartLayouter layoutT = new NeChartLayouter();
		    	layouter = layoutT;
		        // The layouter assigns grid positions to the wrappers before layoutPanel reads
		        // them.
		        layoutT.doLayout(components, 2, 2);
	        	if( exportFrame != null ) exportFrame.dispose();
	        	exportFrame = new NeExportFrame();
	
		        contentPanel = new JPanel();
		        exportFrame.getContentPane().add(contentPanel, java.awt.BorderLayout.CENTER);

		        // copy all components to a internal export panel to hold it
		        layoutPanel(contentPanel, components);
		        
		     	exportFrame.setSize(exportFrame.getPreferredSize());
		        // addNotify creates the native peer so layout and preferred sizes can be computed
		        // without showing the frame.
		        exportFrame.addNotify();
		        exportFrame.validate();
	    	}		                		                
	    }
	    
	    
	    /**
	     * Adds all components with a size to the panel, using a GridBagLayout
	     *
	     * @param comps the wrapped components
	     */
	    private void layoutPanel(JPanel exportPanel, Vector comps) {

	        Dimension d = null;
        	
	        // A fresh GridBagLayout each time; addWithConstraints casts the panel's layout and
	        // relies on it.
	        exportPanel.setLayout(new GridBagLayout());
	       
	        for (int i = 0, cnt = comps.size(); i < cnt; i++) {
			    
			    NeViewComponent fComp =  (NeViewComponent)comps.elementAt(i);

			    d = fComp.getTotalSize();
		           
		        // Wrappers with a zero or negative total size are left out of the panel and so are
		        // not painted.
		        if( d.width > 0 && d.height > 0 ) {
				    addWithConstraints(exportPanel, fComp, fComp.gridX, fComp.gridY, fComp.gridWidth, fComp.gridHeight, fComp.gridWeightX, fComp.gridWeightY);
		       
				}
	        }

	        exportPanel.validate();
	        java.awt.Dimension dim = exportPanel.getPreferredSize();
		// Sizing the panel to its preferred size gives the painters settled child locations.
		exportPanel.setSize(exportPanel.getPreferredSize());
	    }
	    
	    
	    /**
	     * Adds comp with fill BOTH and the given grid cell and weights; the container must already
	     * use a GridBagLayout or the cast fails.
	     */
	    private static void addWithConstraints(Container con, Object comp, int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty) {
			GridBagLayout gb = (GridBagLayout) con.getLayout();
			GridBagConstraints gbc = new GridBagConstraints();

		    gbc.fill = GridBagConstraints.BOTH;
			
			gbc.gridx = gridx;
			gbc.gridy = gridy;
			gbc.gridwidth = gridwidth;
			gbc.gridheight = gridheight ;

			gbc.weightx = weightx;
			gbc.weighty = weighty;
			
			// A component whose gridx or gridy is RELATIVE is not added at all.
			if (gbc.gridx != GridBagConstraints.RELATIVE && gbc.gridy != GridBagConstraints.RELATIVE) {
                Component c = (Component) comp;
				con.add(c);
				gb.setConstraints(c, gbc);
			}
		}
	    public void exchangeComponents(java.util.Vector c) {
	        // Does nothing unless the export frame exists and is on screen; the new wrappers are
	        // laid out again and the existing content panel is handed back to the frame.
	        if(exportFrame != null && exportFrame.isShowing()) {
	            exchanging = true;
	            addComponents(c);
				this.needsLayout = true;

	        	// rearrange the layout
	    		this.layouter.doLayout(this.components, 2, 2);

	            exportFrame.addExportPanel(contentPanel);
	            exchanging = false;
	            exportFrame.setVisible(true);
	        }
	    }
		

	    /**
	     * Replaces the collected components by the given ones. The first entry
	     * is skipped unless it is the only one.
	     *
	     * @param comps the new components
	     */
	    public void addComponents(java.util.Vector comps) {
	        NeIGraphicalComponent gc = null;
	        clearComponents();
	        // Example: three entries add indices 1 and 2, one entry adds index 0, an empty vector
	        // adds nothing; each entry must be an NeIGraphicalComponent or the cast fails.
	        int i = 1;
	        if(comps.size() == 1) i = 0;
	        for (; i < comps.size(); i++) {
	            gc = (NeIGraphicalComponent) comps.elementAt(i);
	            addComponent((Component)gc);
	        }
	        // Stored after clearing and re-adding, so it refers to the vector exactly as passed
	        // in.
	        pendingComponents = comps;
	    }
	
		public long clearComponents() {
			removeAllComponents();
			return components.size();
	    }
	    
		public void setExportFormat(int format) {
			exportFormat = format;
		}
		
		public void setBitmapSize(int width, int heigth) {
			this.bitmapWidth = width;
			this.bitmapHeight = heigth;
		}
		
		public void setResolution(int resolution) {
			this.resolution = resolution;
		}
		public int getResolution()  {
			return this.resolution;
		}

		public void setCompressionLevel(int compressionLevel) {
			this.compressionLevel = compressionLevel;
		}
		public int getCompressionLevel()  {
			return this.compressionLevel;
		}


	    public void configureScreenManager(int paperTiling, int deviceType, 
	            int zellenWidth, int VMFScreenResolution, int xMargin, 
	            int ChartMargin, int RightMargin, int NeVerticalMargin, 
	            int y, int LabelSize, 
	            int legendX, int legendY, int setting17, int setting18, 
	            int setting19 ) {
	        
	        // Stores one row per paperTiling, which must be 0 to 9; columns 3, 4 and 10 to 14 are
	        // never written, and deviceType is not stored.
	        screenSettings[paperTiling][0] = zellenWidth;
	        screenSettings[paperTiling][1] = VMFScreenResolution;
	        screenSettings[paperTiling][2] = xMargin;
	        screenSettings[paperTiling][5] = ChartMargin;
	        screenSettings[paperTiling][6] = RightMargin;
	        screenSettings[paperTiling][7] = NeVerticalMargin;
	        screenSettings[paperTiling][8] = y;
	        screenSettings[paperTiling][9] = LabelSize;
	        screenSettings[paperTiling][15] = legendX;
	        screenSettings[paperTiling][16] = legendY;
	        screenSettings[paperTiling][17] = setting17;
	        screenSettings[paperTiling][18] = setting18;
	        screenSettings[paperTiling][19] = setting19;
	    }

		/***********************************************************************
		*
		* INNER CLASSES
		*
		************************************************************************/
	
		
	    class SymMouse extends MouseAdapter {
	        
	        public void mouseExited(MouseEvent e) { 
	            Object object = e.getSource();
	        }
	    }

}
