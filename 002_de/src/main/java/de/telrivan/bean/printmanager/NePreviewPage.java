/*
 * Shows one panel of a print preview as a scrollable graphical component and hands its drawing and
 * its selection to an NePrintManager. The owner sets the panel number, the print manager and the
 * print geometry (imageable size, total size, origin) before the first paint. drawContent scales
 * that geometry by the effective scale and passes the resulting origin and area to renderPage. The
 * page size is worked out on the first draw after setImageableSize clears it, and a left click
 * selects the shown panel in the print manager.
 */
package de.telrivan.bean.printmanager;

import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.drawingelement.NeDEPainter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

public class NePreviewPage extends NeGraphicalComponent
{    	

	/**
	 * Index of the panel this page shows and the panel count of the layout; both stay -1 until
	 * setExternalPanelNumber runs, and panelNumber is what renderPage and selectPanel receive.
	 */
	private int panelNumber = -1;
	private int panelCount  = -1;

	// latest print geometry infos
	private Dimension imageableSize;
	private Dimension totalSize;
	private Point     origin;
	/**
	 * Cached page size in WD units; null means the next drawContent recomputes it from the
	 * component size, and setImageableSize resets it to null.
	 */
	private Dimension pageSize=null;

	/**
	 * Must be set through setPrintManager before painting or clicking, since drawContent and
	 * handleMouseClick call it without a null check.
	 */
	NePrintManager printManager = null;
	
	boolean dirty = true;





	public NePreviewPage() {
		super();
		initComponents();
	}

	public NePreviewPage(boolean useEventBus) {
		super(useEventBus);
		initComponents();
	}

	private void initComponents() {
		setDoubleBuffered(false);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));		

		try 
		{             	
		  configureListeners();
		} 
		catch (Exception ex) 
		{
		  ex.printStackTrace();
		}  
	}

	/**
	 * create listeners
	 */
	private void configureListeners() throws Exception 
	{
		setHorScrollBusName(null);
		setVerScrollBusName(null);
		// dyn. size enable vertically and horizontally
		getCanvas().setWidthDynamic(true);
		getCanvas().setHeightDynamic(true);
		getCanvas().addMouseListener(getMouseHandler());
		getCanvas().addMouseMotionListener(getMouseMotionHandler());

		
	}
	protected void connectEventBus()
	{
		
	}




	/**
	 * Calculates the total size of the scrollable component
	 */
	public Dimension getTotalSize()
	{
		// With w and h at zero, the minimum size decides the result unless distToDV(0) is larger,
		// e.g. a minimum of 200x300 gives 200x300.
		int w=0;
		int h=0;
		int sumWidthDV;
		int sumHeightDV;
		sumWidthDV=distToDV(w);
		sumHeightDV=distToDV(h);
		Dimension minSize=getMinimumSize();
		if (sumWidthDV<=minSize.width)  { sumWidthDV=minSize.width; }
		if (sumHeightDV<=minSize.height) { sumHeightDV=minSize.height; }
		return new Dimension(sumWidthDV,sumHeightDV);
	}

	/**
	 * Draws the preview page into the current clip area.
	 */
	public void drawContent(NeDEPainter painter)
	{
		Graphics2D g2D = painter.getGraphics();
		// Component pixels are divided by the effective scale to get WD units, e.g. a 400-pixel
		// width at scale 0.5 gives 800.
		double scale= getEffectiveScale(); 
		int width_wd = (int)(this.getWidth() / scale);
		int height_wd = (int)(this.getHeight() / scale);
		
		// The page size is fixed on the first draw after a geometry reset and reused afterwards,
		// so later resizes leave it unchanged until setImageableSize is called again.
		if (pageSize==null)
			pageSize = new Dimension(width_wd,height_wd);

		// imageableSize, origin and totalSize must be set before the first paint; a zero totalSize
		// width or height makes the integer division below throw ArithmeticException.
		int osWidth_wd = (int)(imageableSize.width  / scale);
		int osHeight_wd = (int)(imageableSize.height / scale);

    // get clipping area and flush content into it
      Rectangle clipRect=g2D.getClipBounds();
		  g2D.setColor(new Color(255,255,255));
		  g2D.fillRect(clipRect.x,clipRect.y,clipRect.width,clipRect.height);
		  
		  // The origin is mapped from total-size coordinates to this page's WD width by integer
		  // proportion, e.g. origin.x 100, width_wd 800 and totalSize.width 1600 give 50.
		  int xOrig_wd = origin.x * width_wd / totalSize.width;
		  int yOrig_wd = origin.y * height_wd / totalSize.height;
		  // Double buffering is turned on only outside fit-to-page mode, and only while
		  // singleIteration is 0.
		  if (!printManager.getFitToPageMode())
		  {
			setDoubleBuffered(true);
			if (NeMainPrintControlPanel.singleIteration!=0)	setDoubleBuffered(false);
		  }
		  else
			setDoubleBuffered(false);
			
		  // panelNumber selects which panel the print manager draws into the scaled origin and
		  // imageable area.
		  printManager.renderPage(g2D, panelNumber, xOrig_wd, yOrig_wd, osWidth_wd, osHeight_wd,pageSize,true);
	}
	
	public int getWidthWD()
	{
		// Converts the DV total size back to WD units; getCompleteWidthWD and getCompleteHeightWD
		// return the same values.
		return distToWD((int)getTotalSize().getWidth());
	}
	public int getHeightWD()
	{
		return distToWD((int)getTotalSize().getHeight());
	}

	protected int getCompleteWidthWD()
	{
		 return getWidthWD();
	}
	  
	protected int getCompleteHeightWD()
	{
	   return getHeightWD();
	}  	






	protected void setDirty(boolean flag)
	{
		this.dirty = flag;
	}
	
	public void setDynamicMode(boolean flag)
	{
		getCanvas().setWidthDynamic(flag);
		getCanvas().setHeightDynamic(flag);		
	}
	
	public void showHandCursor(boolean flag)
	{
		if (flag)
		{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));		
			if (NeMainPrintControlPanel.singleIteration==0)	return;
		}
		
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));		

	}







	public void setExternalPanelNumber(int number, int total)
	{
		this.panelNumber = number;
		this.panelCount  = total;
	}

	public void setPrintManager(NePrintManager printManager)
	{
		this.printManager = printManager;
	}	

	public void setPreferredSize(Dimension d)
	{
		super.setPreferredSize(d);
	}

	public void setImageableSize(Dimension imageableSize)
	{
		this.imageableSize = imageableSize;
		// Clearing pageSize makes the next drawContent derive it again from the current component
		// size and scale.
		this.pageSize = null;
	}

	public void setTotalSize(Dimension totalSize)
	{
		this.totalSize = totalSize;
	}

	public void setOrigin(Point origin)
	{
		this.origin = origin;
	}

	public Dimension getPageSize() 
	{ 
		return this.pageSize; 
	}

	protected void handleMouseClick(MouseEvent evt) 
	{
		super.handleMouseClick(evt);
		// Only first-button clicks select the panel; other clicks stop after the base class has
		// handled them.
		if((evt.getModifiers() & InputEvent.BUTTON1_MASK) == 0) 
		{
			return;
		}
		printManager.selectPanel(this.panelNumber);			

	}


}
