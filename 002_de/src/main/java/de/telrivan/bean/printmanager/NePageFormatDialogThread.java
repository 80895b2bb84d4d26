/*
 * Shows the printer job's page setup dialog on its own thread and hands the resulting page format
 * to the print manager.
 */
package de.telrivan.bean.printmanager;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

public class NePageFormatDialogThread extends Thread {

    private PageFormat          pageFormat          = null;
    private PrinterJob          printerJob          = null;
    private NePrintManager      printManager        = null;
    private NePreviewFrame      previewFrame        = null;
    
    public NePageFormatDialogThread( NePrintManager printManager,
                                     PrinterJob printerJob, 
                                     PageFormat pageFormat ){
        this.pageFormat = pageFormat;
        this.printerJob = printerJob;
        this.printManager = printManager;
    } // NePageFormatDialogThread


    public void run(){
        // pageDialog blocks until the user closes the dialog; on cancel it returns the format
        // passed in, so the manager receives the old format again.
        printManager.setPageFormat( printerJob.pageDialog( pageFormat ) );

    } // run
    
}
