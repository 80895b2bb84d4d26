/*
 * Shows the printer job's print dialog on its own thread and passes whether it was confirmed to
 * NePrintManager.doPrintJob.
 */
package de.telrivan.bean.printmanager;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

public class NePrintDialogThread extends Thread
{
	private PageFormat pageFormat = null;
	private PrinterJob printerJob = null;
	private NePrintManager printManager = null;
	
	
	public NePrintDialogThread(NePrintManager printManager, PrinterJob printerJob)
	{
		super();
		this.printerJob  = printerJob;
		this.printManager = printManager;
	}

	public void run()
	{
		// printDialog returns false when the dialog is cancelled, so doPrintJob then receives
		// false.
		boolean ok = printerJob.printDialog();
		this.printManager.doPrintJob(ok);
	}
	

}
