package de.telrivan.bean.printmanager;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Shows the preview pages for the current layout. Pages are kept in pages and reused across
 * addPanels calls.
 */
public class NePreviewPanel extends JPanel
{
	NePreviewLayouter layouter = null;
	NePrintManager printManager = null;
	int pageCount = 0;
	Vector pages = null;
	
	public NePreviewPanel() 
	{
		super();
		
		layouter = new NePreviewLayouter(10, 10);
		pages = new Vector(1);
		
	}

	/**
	 * With a single panel, only the page at panelNumber is shown, so that index must exist in
	 * pages. Otherwise pages 1 to fitToPageX*fitToPageY are added and index 0 is left out.
	 */
	public void addPanels(NePrintManager pm, PageFormat pF, Vector colDefs, int fitToPageX, int fitToPageY, int panelNumber)
	{
		int iterationFlag=NeMainPrintControlPanel.singleIteration;
		String pageType=null,pageTypeMsg=null;
		int i=1;

		this.printManager = pm;
	
		this.setDoubleBuffered(false);
		
		// Old pages are removed first because each page is added again under its index as the
		// layout key.
		removeAll();
		this.layouter.setLayoutValues(fitToPageX, fitToPageY, pF);
		this.setLayout(this.layouter);
		// create pages
		createPages(fitToPageX,fitToPageY);


		// no (!) stretching
		if (fitToPageX*fitToPageY==1)
		{
			NePreviewPage dP = (NePreviewPage)pages.elementAt(panelNumber); 
			
			dP.setExternalPanelNumber(panelNumber,fitToPageX*fitToPageY);
			dP.setPrintManager(pm);
			// Page 0 gets the default cursor; selectable panel pages get the hand cursor.
			if (panelNumber>0)
			{
				dP.showHandCursor(true);
				if(iterationFlag!=0)	dP.showHandCursor(false);
			}
			else
				dP.showHandCursor(false);
				
			add("1", dP);
			if(iterationFlag==0)
			{
				addNotify();
				validate();
				return;
			}

		}
		// add one page per panel
		while(i<=fitToPageX*fitToPageY)
		{
			NePreviewPage dP = (NePreviewPage)pages.elementAt(i); 
			
			dP.setExternalPanelNumber(i,fitToPageX*fitToPageY);
			dP.setPrintManager(pm);
			dP.showHandCursor(true);
			add(String.valueOf(i), dP);
			
			i++;
			if(iterationFlag!=0)	break;

		}
		
		addNotify();
		validate();

	}

	public void createPages(int fitToPageX, int fitToPageY)
	{
		int iterationFlag=NeMainPrintControlPanel.singleIteration;
		// one page, or one per panel plus the page at index 0
		int required=1;
		// For a 2x2 layout, required is 5: index 0 plus pages 1 to 4.
		if ((fitToPageX*fitToPageY)>1)
			required=1+fitToPageX*fitToPageY;
		// Pages are only added here, never removed; a smaller layout reuses the first pages. Only
		// clearPagesList empties the list.
		while(required>pageCount)
		{
			NePreviewPage panel = new NePreviewPage(true);
			pages.addElement(panel);
			this.pageCount = pages.size();
			if(iterationFlag!=0)	break;
		}
	}

	public void clearPagesList()
	{
		if(this.pages!=null) 
		{
			this.pages.removeAllElements();
			this.pageCount = 0;
		}
	}


	/** Repaint requests are ignored; see superRepaint() **/
	public void repaint()
	{
	}

	
	public void superRepaint()
	{
		super.repaint();
	}

  public void update(Graphics g)
  {
    // no background clearing
  }
	
	public void paint(Graphics g)
	{
		// While a preview or print is running with stretched paging, the panel only flags that an
		// update is needed. It returns without painting while singleIteration is 0.
		if( 
				printManager.isPreviewOrPrintActive() 
        && this.printManager.getStretchedPaging()
			) 
		{
			printManager.needsPreviewUpdate(true);
			if(NeMainPrintControlPanel.singleIteration==0)	return;
		}
    // Painting goes through the print manager rather than being done here directly.
    printManager.synchPreviewAndPrint(null, this, g);


	}

	public void synchPaint(Graphics g)
	{
		try
		{
			// stretch pages for the duration of the paint
			printManager.stretchPages(true, -1);
			super.paint(g);
		}
		finally 
		{
			// The finally block undoes stretching even if painting throws.
			printManager.stretchPages(false, -1);
		}
	}

}
