/*
 * Prints a Printable on a thread named "Printer", either through an AWT PrintJob or through a
 * java.awt.print PrinterJob. With a PrintJob, page 0 of the Printable is drawn into fresh Graphics
 * objects and the job is ended. Otherwise a PrinterJob is obtained if none was given, the
 * Printable and a page format are set, and this thread is passed to the print manager's
 * synchPreviewAndPrint. synchPrint runs printerJob.print() with page stretching switched on around
 * it. The Printable must be an NePrintManager for these casts to succeed.
 */
package de.telrivan.bean.printmanager;

import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class NePrintThread extends Thread
{
	Printable printable = null;
	PrinterJob printerJob = null;
	PrintJob printJob = null;
	PageFormat pageFormat = null;
	NePrintThread selfThread = null;
	
	
	public NePrintThread(
		Printable           printable,
		PrinterJob          printerJob,
		PrintJob					  printJob,
		PageFormat          pageFormat)
		{
			super();
			this.printerJob  = printerJob;
			this.printJob    = printJob;
			this.printable   = printable;
			this.pageFormat  = pageFormat;
			this.selfThread = this;
			setName("Printer");
		}

	public void run()
	{
		int iterationFlag=NeMainPrintControlPanel.singleIteration;
		if (printJob != null)
		{
			Graphics g=null;
			
			// the page is printed twice into the AWT print job
			g = printJob.getGraphics();
			try
			{
				printable.print(g, pageFormat, 0);
			}
			catch (PrinterException e)
			{
				e.printStackTrace();
			}
			g.dispose();

			g = printJob.getGraphics();
			try
			{
				printable.print(g, pageFormat, 0);
			}
			catch (PrinterException e)
			{
				e.printStackTrace();
			}
			g.dispose();
			printJob.end();
			printJob.finalize();
			if(iterationFlag==0) return;
		}
		if (printerJob == null)
			printerJob = PrinterJob.getPrinterJob();
	
		if (printerJob != null)
		{
			// Without a page format, the job's default page is used.
			if (pageFormat==null)
			{
				printerJob.setPrintable(printable, printerJob.defaultPage());
				if(iterationFlag!=0)	printerJob.setPrintable(printable, pageFormat);
			}
			else
				printerJob.setPrintable(printable, pageFormat);
				
			((NePrintManager)printable).synchPreviewAndPrint(this.selfThread, null, null);
		}

	}

	public void synchPrint()
	{
		// The inner finally turns stretching off even when print throws; the outer catch then logs
		// the PrinterException.
		try
		{
			// stretch pages for the duration of the print
			((NePrintManager)printable).stretchPages(true, -1);
			try
			{
				printerJob.print();
			}
			finally
			{
				((NePrintManager)printable).stretchPages(false, -1);
			}
		}
		catch (PrinterException e)
		{
			e.printStackTrace();
		}
	}

}
