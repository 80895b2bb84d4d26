package de.telrivan.common.drawingelement;

import de.telrivan.common.beanbase.NeVMFEncoder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

/**
 * A DrawingElement representing an <code>java.awt.Image</code> image.
 * To draw the image on the display this class uses the properties from the <code>TagPicture</code>
 * and a associated <code>java.awt.MediaTracker</code>.
 * There is a possibility to stretch the picture or to keep its proportions.
 */
public class NeDEPicture extends NeDEObj implements Cloneable {

	/////////////////////
	// Public Constants//
	/////////////////////
	
	public final static int NE_SCALING_IMAGE = 1;
	public final static int NE_IMAGE_LOADED = 2;
	public final static int NE_IMAGE_NOT_LOADED = 3;
	public final static int NE_IMAGE_AVAILABLE = 4;
	public final static int NE_IMAGE_NOT_AVAILABLE = 5;
	/**
	 * Stretch modes 0 and 1; the value 1 is also NE_SCALING_IMAGE.
	 */
	public final static int NE_NOT_STRETCHED = 0;
	public final static int NE_STRETCHED = 1;
	
	////////////////////////////////////////
	//Protected members with getter setter//
	////////////////////////////////////////

	/**
	* Stores the background color information.
	*/
	Color bgColor;

	/**
	* Defines the alignment of the CanvasObject.
	*/
	int alignment;

	/**
	* Defines the stretch mode of the underlying image.
	* possible values: NE_NOT_STRETCHED, NE_STRETCHED
	* In the NE_NOT_STRETCHED mode the picture keeps its proportions.
	*/

	int stretchMode = NeDEPicture.NE_NOT_STRETCHED;

	////////////////////////////////////
	// More default accessible members//
	////////////////////////////////////
	
	/**
	 * Stores the name of the picture file for this object.
	 * Is set when calling the loadImage method.
	 */
	String fileName;

	/**
	* Stores the base URL string which is put in front of the file name.
	*/
	String documentBase;

	/**
	* The Image itself.
	*/
	Image image;

	/**
	* The <code>MediaTracker</code> object used to load the image.
	*/
	MediaTracker mediaTracker;
	
	/**
	* The trackerId for this object, this might be used for several
	* <code>NeDECanvas</code> and <code>NeDEPicture</code> objects
	*/
	int trackerId;
	
	/**
	* Constructor creating a <code>NeDEPicture</code> object.
	* @param fileName name of the picture file which contains the <code>image</code>
	* 	which will be drawed on the screen when calling this objects <code>paintElements</code> method.
	*/
	public NeDEPicture(String fileName, MediaTracker mediaTracker, int trackerId, String documentBase) {
	    super();
		
	    this.mediaTracker = mediaTracker;
	    this.trackerId = trackerId;
	    this.documentBase = documentBase;
	    // With a null name this placeholder stays and image stays null, so paintElements returns
	    // 1.
	    this.fileName = new String(" ");
	    this.image = null;
	    alignment = 0;
	    stretchMode = NeDEPicture.NE_NOT_STRETCHED;
	    bgColor = new Color(255, 255, 255);

	    if (fileName != null) {
            loadImage(fileName);
	    }
	}


   /**
    * Loads the Information from a specified <code>TagPicture</code> Object.
    * @param tagData the TagData Array which represents a <code>TagPicture</code>
    * 	object with the correct property information.
    */
    public void loadTag(int tagData[]) {
	// Tag layout read here: 2 to 5 position and extent, 6 id, 7 level, 10 alignment, 11 stretch
	// mode, 12 color, 13 name length, 14 onward packed name. Indices 0, 1, 8 and 9 are not read.
	posX = tagData[2];
	posY = tagData[3];
	extentWidth = tagData[4];
	extentHeight = tagData[5];
	
	this.setId( tagData[6] );
	level = tagData[7];
	
	alignment = tagData[10];
	stretchMode = tagData[11];
	bgColor = NeDEPainter.getRGBColor( tagData[12] );
	
	// The name length is given in characters, and four are packed per int, so 9 characters take
	// (9+3)/4 = 3 ints at indices 14 to 16. Zero bytes are skipped wherever they occur, not only
	// in the padding.
	int tagDataSize = tagData[13] ;
	StringBuffer fileName = new StringBuffer( tagDataSize );
	char string_part;
	// If the array is shorter than the declared length, the exception is swallowed and the image
	// is loaded with the characters read so far.
	try{
		// four characters are packed into each int, highest byte first
		for ( int k = 14; k < 14 + (( tagDataSize +3) / 4 ); k++)
		{

			string_part = (char)((tagData[k] >> 24) & 0xFF);
			if (string_part != '\0') {
				fileName.append( string_part );
			}

			string_part = (char)((tagData[k] >> 16) & 0xFF);
			if (string_part != '\0') {
				fileName.append( string_part );
			}

			string_part = (char)((tagData[k] >> 8) & 0xFF);
			if (string_part != '\0') {
				fileName.append( string_part );
			}

			string_part = (char)((tagData[k]) & 0xFF);
			if (string_part != '\0') {
				fileName.append( string_part );
			}
		}
	}catch(Exception e){
	}		
	
	this.loadImage(fileName.toString() );
    }


	/**
	* Loads the image describing this object.
	* File names ending with .wmf or .bmp are replaced by the same name ending with .jpg.
	* @param fileName name of the picture file
	* @return code, NE_IMAGE_AVAILABLE if image was found and registered by the MediaTracker
	* else NE_IMAGE_NOT_AVAILABLE
	*/
    int loadImage(String fileName) {	
	String tmpUrlString;
	URL picURL;

	// Only all-lowercase or all-uppercase extensions match, so "a.Bmp" is kept as it is.
	// "logo.BMP" becomes "logo.jpg".
	if (fileName.endsWith(".wmf") ||
	    fileName.endsWith(".WMF") ||
	    fileName.endsWith(".bmp") ||
	    fileName.endsWith(".BMP")) {
	    int length = fileName.length();
	    String partly = new String(fileName.substring(0,length-4));
	    this.fileName = new String(partly.concat(".jpg"));
	} else {
	    this.fileName= new String(fileName);
	}
	
	// The base and the name are simply joined, so documentBase must already end with its
	// separator. A null base is turned into the text "null".
	tmpUrlString = new String(documentBase+this.fileName);
	
	// Any failure, whether a malformed URL or a null tracker, returns NOT_AVAILABLE; this.fileName
	// has already been updated by then.
	try {
		picURL = new URL(tmpUrlString);
		// getImage returns at once and loads later; registering the image with the tracker lets
		// paintElements wait for it.
		image = Toolkit.getDefaultToolkit().getImage(picURL);
		mediaTracker.addImage(image, trackerId);
	} catch (Exception e) {
	    return NeDEPicture.NE_IMAGE_NOT_AVAILABLE;
	}
	return NeDEPicture.NE_IMAGE_AVAILABLE;
    }
	
    /**
    * Paints the image to the given Graphic.
    * @param g the objects Graphics content.
    * @param drawOption drawOption flags to decide if scaled objects are to be drawn.
    * Not used in this case.
    * @return int drawing result code: 0 if the image was drawn, 1 if there is no image or it
    * 	is not completely drawn, NE_IMAGE_NOT_LOADED if waiting for the image failed.
    * @see NeIDrawingConstants
    */
    public int paintElements(Graphics2D g, int drawOption) {
		
		if (image == null) {
		    return 1;
		}
		
		int RETURN_CODE;
		int aktPosX = posX;
		int aktPosY = posY;
		int aktExtnWidth = extentWidth;
		int aktExtnHeight = extentHeight;
		// Waits at most 500 ms on each paint. A timeout is not an error: drawing goes on and may
		// report 1. Only an interruption returns NE_IMAGE_NOT_LOADED.
		try {mediaTracker.waitForID(trackerId, 500); }
		catch (Exception e) { return NE_IMAGE_NOT_LOADED; }

		// Only NE_NOT_STRETCHED keeps the proportions; every other value fills the full extent.
		if (stretchMode == NeDEPicture.NE_NOT_STRETCHED )
		{
			// original image dimension
			double imgHeight = 0.0;
			double imgWidth = 0.0;
			imgHeight = image.getHeight(null);
			imgWidth = image.getWidth(null);
			double newExtentWidth = extentWidth;
			double newExtentHeight = extentHeight;
			
			// The other side follows the image's own width to height ratio, whatever its
			// orientation. Area 300x100 with image 160x120 gives width 133,
			// shifted right by 83.
			if(extentWidth > extentHeight) {
			    // calculate the pictures width proportional to available drawing space
			    if (imgWidth > imgHeight) {
				    newExtentWidth = extentHeight * imgWidth/imgHeight;
			    } else {
				    newExtentWidth = extentHeight * imgWidth/imgHeight;
			    }
				
			    // Only the wide-area branch is centred; in the other branch the picture stays at
			    // posY.
			    aktPosX = (int) (  (double)aktPosX + ((double)extentWidth - newExtentWidth)/2.0 );
			    
			} else {
				// calculate the pictures height proportional to available drawing space

			    if (imgHeight > imgWidth) {
				    // Area 100x300 with image 120x160 gives height 133, and the width stays 100.
				    newExtentHeight = extentWidth * imgHeight/imgWidth;
				} else {
				    newExtentHeight = extentWidth * imgHeight/imgWidth;
				}
			}

			aktExtnWidth = (int) newExtentWidth;
			aktExtnHeight = (int) newExtentHeight;
		}
		
		// With a null observer, drawImage returns false while the image is still loading, and no
		// repaint is triggered once loading finishes.
		if (g.drawImage( image, aktPosX, aktPosY, aktExtnWidth, aktExtnHeight, null)) {
		    RETURN_CODE = 0;
		} else {
		    RETURN_CODE = 1;
		}
		
		return RETURN_CODE;

    }
	
    /**
    * Identifies the Keycode for this DrawingObject.
    * For NeDEPicture the id is given as this and needed when
    * searching for this object in structures via its id.
    * @return int the keycode
    */
    public int identify() {
		return getId();
    }

    /**
    * Draws the <code>NeDePicture</code> object as phantom.
    * Not used in this case.
    */
    public void drawAsPhantom() {
    }

    /**
     * Marks the <code>NeDePicture</code> object as selected.
     * For NeDePicture object there is no specific implementation provided yet (not used).
     * @param onOff if this object is marked.
     */
    public void mark(boolean onOff){
    }

	public void setFileName(String fileName_) { 
	    // Loads right away; the availability code is dropped.
	    loadImage(fileName_);
	}
	
	public String getFileName() { return fileName; }
	
	public String getDocumentBase() { return documentBase; }
	
	public void setAlignment(int alignment) { this.alignment = alignment; }
	public int getAlignment() { return alignment; }
	
	public void setStretchMode(int scaleMode) { this.stretchMode = scaleMode; }
	public int getStretchMode() { return stretchMode; }
	
    public void setBgColor(int r, int g, int b) { 
		bgColor = new Color(r, g, b); 
	}
	
	/** @return javaawt Color the objects background color.
     */
    public Color getBgColor() { return bgColor; }
	
    /** @return javaawt Image the underlying image for this object.
     */
    public Image getImage() { return image; }

    /**
    * saveTag method inherited from DrawingElement class.
    * @param encoder a <code>NeVMFEncoder</code> a previously used NeVMFEncoder instance that translates
    * the object values into the representative byte array.
    * @return boolean. true if the save operation was successful, false otherwise.
    */
    public boolean saveTag(NeVMFEncoder encoder) {

		encoder.newTag(1346978644); // Tag ID "PICT"
		encoder.addTagEntry(posX);
		encoder.addTagEntry(posY);
		encoder.addTagEntry(extentWidth);
		encoder.addTagEntry(extentHeight);
		encoder.addTagEntry(reserved);
		encoder.addTagEntry(level);
		encoder.addTagEntry(1381193284);
		encoder.addTagEntry(1381193284);
		encoder.addTagEntry(alignment);
		encoder.addTagEntry(stretchMode);
		encoder.addTagEntry(encoder.color2TagEntry(bgColor));
		// Writes the name after any .wmf or .bmp to .jpg rewrite, not the name the tag supplied.
		encoder.addTagEntry(fileName, fileName.length());
		encoder.flushTag();
		return true;
    }
    
}
