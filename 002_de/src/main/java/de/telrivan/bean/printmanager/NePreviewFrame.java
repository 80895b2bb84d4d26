/*
 * Shows a print preview window for an NePrintManager and turns the toolbar events of its control
 * panels into calls on that manager. The constructor builds a centre panel for the preview pages
 * plus a main panel, a header/footer panel and, only when the manager enables Gantt options, a
 * Gantt options panel, and it registers itself as PropertyChangeListener on each of them.
 * propertyChange compares each event's property name with a fixed set of names and either forwards
 * the value to the manager or runs one of the apply methods. The apply methods change the manager,
 * repaint, and read the manager's state back into the toolbars. setVisible disables the ancestors
 * of a container given through setParentContainer while the preview is shown, and enables them
 * again when it is hidden.
 */
package de.telrivan.bean.printmanager;

import de.telrivan.common.beanbase.NeFontChooserDialog;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.beanbase.NeMessageBox;
import de.telrivan.common.beanbase.NeToolBarManager;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Provides a preview panel
 */

public class NePreviewFrame extends JFrame implements PropertyChangeListener {

  /**
   * Loaded once at class initialisation; if the bundle or any key read here is missing, the
   * ResourceBundle lookup throws a MissingResourceException and no frame can be built.
   */
  static ResourceBundle resourceBundle = ResourceBundle.getBundle("de.telrivan.bean.printmanager.NePrintManagerRes");

  NePrintManager printManager = null;
  
  NeToolBarManager toolBarManager = null;
  NeMainPrintControlPanel mainControlPanel = null;
  NeGanttPrintControlPanel ganttControlPanel = null;
  NeHeaderFooterControlPanel headerFooterPanel = null;
  private javax.swing.JPanel drawPanel = null;
  private javax.swing.JPanel unusedPanel = null;
  /**
   * Set true only after every toolbar panel exists, so applyMainTableColumns and
   * applyRepeatedTableColumns ignore any column event that arrives while the constructor is still
   * pushing initial values into the Gantt panel.
   */
  private boolean initialized = false;
  
  private String fontDialogTitle = new String(resourceBundle.getString("Select_a_font"));
  private String previewTitle = new String(resourceBundle.getString("Print_Preview"));
  
  /**
   * Stays null unless setParentContainer is called, and setVisible clears it again after it is
   * used, so each parent set here affects only one show/hide cycle.
   */
  private Container parentContainer = null;
  /**
   * Starts at 1 and is incremented before each toolbar is added, so the constructor passes
   * positions 2, 3 and, when present, 4 to the toolbar manager.
   */
  private int toolBarCount = 1;
  
  public NePreviewFrame(NePrintManager printManager) {
    super();
    
    this.getRootPane().setDoubleBuffered(false);
    ((JComponent)this.getContentPane()).setDoubleBuffered(false);

    this.printManager = printManager;
    this.getContentPane().setLayout(new java.awt.BorderLayout(0, 1));

    drawPanel =  new JPanel();
    drawPanel.setLayout(new java.awt.BorderLayout(0, 1));
    drawPanel.setDoubleBuffered(false);

    this.getContentPane().add(drawPanel, "Center");
    this.setTitle(previewTitle);

    this.setSize(800, 600);
    this.setLocation(100, 50);

    toolBarManager = new NeToolBarManager();
    toolBarManager.setParentFrame(this);

    // The main panel must exist before the first repaint, because updateButtonStates and
    // updateToolbar call it without a null check, whereas the Gantt panel is checked for null
    // everywhere.
    createMainControlPanel();
    addToolBar(mainControlPanel, this.printManager.getMainToolBarVisible(),
               resourceBundle.getString("Show_main_toolbar"));

    headerFooterPanel = new NeHeaderFooterControlPanel();
    headerFooterPanel.addPropertyChangeListener(this);
    headerFooterPanel.setHeaderText(this.printManager.getHeaderText());
    headerFooterPanel.setFooterText(this.printManager.getFooterText());
    addToolBar(headerFooterPanel,this.printManager.getHeaderFooterToolBarVisible(),
               resourceBundle.getString("Show_header_footer_toolbar"));

    // When this flag is false, ganttControlPanel stays null for the life of the frame, and every
    // later use of it is guarded by a null check.
    if (this.printManager.getGanttOptionsButtonVisible()) {
      // create panel with gantt options
      ganttControlPanel = new NeGanttPrintControlPanel();
      ganttControlPanel.addPropertyChangeListener(this);

      ganttControlPanel.setOptimizedPrinting(this.printManager.getOptimizedPrinting());
      ganttControlPanel.setStartTime(this.printManager.getDefaultStartTime());
      ganttControlPanel.setEndTime(this.printManager.getDefaultEndTime());

      // The manager's default start and end times are used both as the initial selection and as
      // the outer bounds of the range the panel allows.
      ganttControlPanel.setMinStartTime(this.printManager.getDefaultStartTime());
      ganttControlPanel.setMaxEndTime(this.printManager.getDefaultEndTime());

      ganttControlPanel.setMainNumberOfTableColumns(this.printManager.getMainNumberOfTableColumns());
      ganttControlPanel.setRepeatedNumberOfTableColumns(this.printManager.getRepeatedNumberOfTableColumns());
      ganttControlPanel.setMaxNumberOfTableColumns(this.printManager.getMaxNumberOfTableColumns());

      ganttControlPanel.setStretchedPaging(this.printManager.getStretchedPaging());

      addToolBar(ganttControlPanel, this.printManager.getGanttOptionsToolBarVisible(),
                 resourceBundle.getString("Show_gantt_options_toolbar"));
    }

    this.getContentPane().add(toolBarManager, "North");   
    // Because parentContainer is still null here, this setVisible(true) only shows the frame and
    // disables no ancestor windows.
    initialized = true;
    setVisible(true);

  }

  /**
   * The draw panel is always cleared first, so passing null simply empties the preview area.
   */
  public void addPreviewPanel(JPanel previewPanel){
    drawPanel.removeAll(); 
    if (previewPanel == null) return;
    drawPanel.add(previewPanel, "Center");
  }

   /**
    * Handles both scale-factor event names: it parses the typed text, applies it to the manager
    * and, when the manager can only achieve a smaller factor, raises the page-column count
    * instead.
    */
   private void applyScaleFactorText(String scaleFactorString){
     int dummy = NeMainPrintControlPanel.singleIteration;

     final float percent = 100f;
     float scaleFactor;
     // Swapping '%' for a space lets text such as "150%" parse: it becomes "150 ", and Float
     // parsing ignores trailing whitespace, giving 150.0.
     scaleFactorString = scaleFactorString.replace('%',' ');

     try {
       scaleFactor = new Float(scaleFactorString).
                    floatValue();
       // A difference of 0.01 or less from the current factor counts as no change, so re-entering
       // the displayed value neither repaints nor leaves fit-to-page mode.
       if (Math.abs(scaleFactor-printManager.getScaleFactor())>0.01){
         printManager.setFitToPageMode(false);
         // The manager returns the factor it actually applied, which may be lower than the one
         // requested.
         double possibleScalingFactor = printManager.setScaleFactor(scaleFactor);

         adjustPages: {
           // requested scale factor could not be set: adjust the number of pages instead
           if ((possibleScalingFactor < scaleFactor)&&(!printManager.getStretchedPaging())){
             Dimension maxPage = printManager.getMaxNoOfPageRowsCols(printManager.getMaxScalingFactor());

             // The column count is capped at 25; for example, a reported maximum of 40 columns is
             // set as 25.
             if (maxPage.width > 25) maxPage.width = 25;

             if (printManager.getStretchedPaging()){
               printManager.setNumberOfPageRows(maxPage.height);
               
               if (dummy == 0){
                 break adjustPages;
               }
             }

             printManager.setNumberOfPageColumns(maxPage.width);

             if (dummy == 0){
               break adjustPages;
             }

           }

           // Shows the achieved factor rather than the typed one, so the entry matches what the
           // manager applied.
           updateScaleFactorEntry(possibleScalingFactor);
           if (!printManager.getStretchedPaging()){
             printManager.doUpdatePanels();
           }
         }
         updatePageEntries();

         repaintDrawPanel();
       }
     }
     catch (NumberFormatException e) {
        // Text that does not parse leaves the manager unchanged and only shows a message box.
        NeMessageBox messageBox = new NeMessageBox(this, "Example Preview Tool", "Wrong input character(s)!");
     }

   }

   /**
    * Acts only when the alignment really changes; it rebuilds the manager's panels and switches
    * double buffering on before repainting.
    */
   private void applyAlignment(int alignment){
     if (printManager.getPageLayoutData().getAlignment() != alignment){
       printManager.getPageLayoutData().setAlignment(alignment);
       printManager.doUpdatePanels();
       setDoubleBufferedMode(true);
       repaintDrawPanel();
     }
   }

   /**
    * Zero, negative or unchanged row counts are ignored; otherwise the page entries are refreshed
    * and the panel is repainted with double buffering off.
    */
   private void applyPageRows(int pageRows){
     if (pageRows>0){
       if (printManager.getPageLayoutData().getNumberOfPageRows() != pageRows){
         printManager.setNumberOfPageRows(pageRows);
         updatePageEntries();
         setDoubleBufferedMode(false);
         repaintDrawPanel();
       }
     }

   }

   /**
    * Uses the same rules as applyPageRows, except that the repaint comes before the page entries
    * are refreshed.
    */
   private void applyPageColumns(int pageCols){
     if (pageCols>0){
       if (printManager.getNumberOfPageColumns() != pageCols){
         printManager.setNumberOfPageColumns(pageCols);
         setDoubleBufferedMode(false);
         repaintDrawPanel();
         updatePageEntries();
       }
     }
   }

   /**
    * Always rebuilds the panels and repaints, even when the mode is unchanged.
    */
   private void applyStretchedPaging(boolean stretchedMode){
     printManager.setStretchedPaging(stretchedMode);
     printManager.doUpdatePanels();
     repaintDrawPanel();
   }

   /**
    * The wait cursor covers the repaint request and the button refresh; Swing's repaint only
    * schedules the painting, so the painting itself may run after the cursor has been reset.
    */
   public void repaintDrawPanel(){
     setCursor(java.awt.Cursor.
               getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

     drawPanel.repaint();
     updateButtonStates();

     setCursor(java.awt.Cursor.
               getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
   }

   /**
    * Affects only the content pane; the constructor also turns double buffering off on the root
    * pane and the draw panel, and this method does not touch those.
    */
   public void setDoubleBufferedMode(boolean setMode){
     ((JComponent)this.getContentPane()).setDoubleBuffered(setMode);
   }

   /**
    * Meant for callers outside this class after the manager's state changes; through
    * updateButtonStates it also reloads every toolbar entry.
    */
   public void updateToolbar(){
     mainControlPanel.updateScaleFactorEntry(printManager.getScaleFactor());
     updateButtonStates();
     updatePageEntries();

     if (ganttControlPanel != null){
       ganttControlPanel.setMaxNumberOfTableColumns(
         printManager.getMaxNumberOfTableColumns());
     }
   }

   public void updateScaleFactorEntry(double scaleFactor){
     this.mainControlPanel.updateScaleFactorEntry(scaleFactor);
   }

   /**
    * Enables or disables the main panel's buttons by index, based on the page grid, the paging
    * mode, the number of pages displayed and the selected panel number.
    */
   private void updateButtonStates(){
     // Read once; where it is zero, the blocks below return early after reloading the toolbar
     // entries, and where it is non-zero, the calls that follow some checks override the values
     // just set.
     int dummy = NeMainPrintControlPanel.singleIteration;

     int numberOfDisplayedPages = printManager.getNumberOfDisplayedPages();
     int pageRows = printManager.getNumberOfPageRows();
     int pageCols = printManager.getNumberOfPageColumns();

     // With a single page, or with paging mode off, buttons 2 to 9 are all disabled.
     if (((pageCols == 1) && (pageRows == 1))||(!printManager.getPagingMode())){
       mainControlPanel.setButtonEnabled(4,false);
       mainControlPanel.setButtonEnabled(5,false);
       mainControlPanel.setButtonEnabled(6,false);
       mainControlPanel.setButtonEnabled(7,false);
       mainControlPanel.setButtonEnabled(8,false);
       mainControlPanel.setButtonEnabled(9,false);
       mainControlPanel.setButtonEnabled(2,false);
       mainControlPanel.setButtonEnabled(3,false);

       if (dummy == 0){
         updateToolbarEntries();
         return;
       }

     }

     if (pageCols>1){
       mainControlPanel.setButtonEnabled(5,true);
       mainControlPanel.setButtonEnabled(6,true);

       if (dummy != 0){
         mainControlPanel.setButtonEnabled(5,false);
         mainControlPanel.setButtonEnabled(6,false);
       }

     }
     else{
         mainControlPanel.setButtonEnabled(5,false);
         mainControlPanel.setButtonEnabled(6,false);
     }

     if (pageRows>1){
       mainControlPanel.setButtonEnabled(7,true);
       mainControlPanel.setButtonEnabled(8,true);

       if (dummy != 0){
         mainControlPanel.setButtonEnabled(7,false);
         mainControlPanel.setButtonEnabled(8,false);
       }

     }
     else{
         mainControlPanel.setButtonEnabled(7,false);
         mainControlPanel.setButtonEnabled(8,false);
     }

     // With more than one page on screen, only button 2 stays enabled among indices 2 to 9.
     if (numberOfDisplayedPages > 1){
       mainControlPanel.setButtonEnabled(5,false);
       mainControlPanel.setButtonEnabled(6,false);
       mainControlPanel.setButtonEnabled(7,false);
       mainControlPanel.setButtonEnabled(8,false);
       mainControlPanel.setButtonEnabled(4,false);
       mainControlPanel.setButtonEnabled(9,false);
       mainControlPanel.setButtonEnabled(2,true);
       mainControlPanel.setButtonEnabled(3,false);

       if (dummy == 0){
         updateToolbarEntries();
         return;
       }

     }

     mainControlPanel.setButtonEnabled(2,false);
     mainControlPanel.setButtonEnabled(3,true);

     // Panels are numbered from 1 row by row, so panel 1 is the top-left page.
     if (printManager.getActualPanelNumber() == 1){
       mainControlPanel.setButtonEnabled(4,false);
       mainControlPanel.setButtonEnabled(9,true);
       mainControlPanel.setButtonEnabled(5,false);
       mainControlPanel.setButtonEnabled(6,true);

       if (dummy != 0){
         mainControlPanel.setButtonEnabled(4,true);
         mainControlPanel.setButtonEnabled(9,true);
         mainControlPanel.setButtonEnabled(5,true);
         mainControlPanel.setButtonEnabled(6,true);
       }

     }
     else{
         mainControlPanel.setButtonEnabled(4,true);
         mainControlPanel.setButtonEnabled(9,true);
         mainControlPanel.setButtonEnabled(5,true);
         mainControlPanel.setButtonEnabled(6,true);

     }

     // Panel numbers up to pageCols lie in the first row; with a 3×4 grid, panels 1 to 4 disable
     // button 7.
     if (printManager.getActualPanelNumber() <= pageCols){
       mainControlPanel.setButtonEnabled(7,false);
     }

     // Panels above rows*cols minus cols lie in the last row; with a 3×4 grid, that means panels 9
     // to 12, which disable button 8.
     if (printManager.getActualPanelNumber() > ((pageRows*pageCols)-pageCols)){
       mainControlPanel.setButtonEnabled(8,false);
     }

     // The last panel, for example 12 in a 3×4 grid, also disables buttons 9 and 6.
     if (printManager.getActualPanelNumber() == (pageRows*pageCols)){
       mainControlPanel.setButtonEnabled(9,false);
       mainControlPanel.setButtonEnabled(6,false);
     }

     // Grids of one or two pages disable buttons 4 and 9, and a single column or a single row
     // disables its own pair of buttons.
     if ((pageCols*pageRows) <= 2){
       mainControlPanel.setButtonEnabled(4,false);
       mainControlPanel.setButtonEnabled(9,false);

       if (pageCols == 1){
           mainControlPanel.setButtonEnabled(5,false);
           mainControlPanel.setButtonEnabled(6,false);
       }

       if (pageRows == 1){
           mainControlPanel.setButtonEnabled(7,false);
           mainControlPanel.setButtonEnabled(8,false);
       }

     }

     // In a three-page grid, the middle panel 2 also disables buttons 4 and 9.
     if (((pageCols*pageRows) == 3)&&(printManager.getActualPanelNumber() == 2)){
       mainControlPanel.setButtonEnabled(4,false);
       mainControlPanel.setButtonEnabled(9,false);
     }

     // Every path ends by reloading all toolbar entries from the manager, so each repaint also
     // resynchronises the toolbars.
     updateToolbarEntries();
   }

   /**
    * Passes the manager's current rows and columns, and the maximum row and column counts clamped
    * for the spinner ranges, to the main panel.
    */
   private void updatePageEntries(){
     final int maxValue = 99;
     final int maxZoom = 25;
     int pr = 1;
     int pc = 1;
     int mp = 0;
     Dimension partialProd = null;

     int pageRows = printManager.getNumberOfPageRows();
     int pageCols = printManager.getNumberOfPageColumns();
     Dimension maxPages = printManager.getMaxNoOfPageRowsCols(
       printManager.getMaxScalingFactor());

     // The limit of 25 is applied before the limit of 99, so the reported maxima never exceed 25;
     // for example, 40 rows and 12 columns become 25 and 12.
     if (maxPages.width > maxZoom) maxPages.width = maxZoom;
     if (maxPages.height > maxZoom) maxPages.height = maxZoom;

     if (maxPages.height > maxValue) maxPages.height = maxValue;
     if (maxPages.width > maxValue) maxPages.width = maxValue;

     mainControlPanel.updatePagesEntries(maxPages.height, maxPages.width, pageRows, pageCols);
   }

   /**
    * Gives the main panel the manager's current scale factor and the Gantt button flag before it
    * is placed in a toolbar.
    */
   private void createMainControlPanel(){
     mainControlPanel = new NeMainPrintControlPanel();

     mainControlPanel.setInitScaleFactor(printManager.getScaleFactor());
     mainControlPanel.setGanttOptionsButtonVisible(printManager.
       getGanttOptionsButtonVisible());

     mainControlPanel.addPropertyChangeListener(this);
   }

   /**
    * Ignored before construction has finished and when the value is unchanged. When the old value
    * was -1, the manager and the page entries are updated but nothing is repainted.
    */
   private void applyRepeatedTableColumns(int numberOfRepeatedColumns){

    if(!initialized) return;

    int oldRepeatedNumberOfColumns =
      printManager.getRepeatedNumberOfTableColumns();

    boolean needPaint = (oldRepeatedNumberOfColumns != numberOfRepeatedColumns);

    if (needPaint) {
      printManager.setRepeatedNumberOfTableColumns(numberOfRepeatedColumns);
      updatePageEntries();

      // no repaint if the old value of repeatedtablecolumns was -1
      if (oldRepeatedNumberOfColumns != -1) {
        setDoubleBufferedMode(true);
        repaintDrawPanel();
      }
    }

  }

  /**
   * Uses the same rules as applyRepeatedTableColumns, applied to the main table column count.
   */
  private void applyMainTableColumns(int numberOfMainColumns){

    if(!initialized) return;

    int oldMainNumberOfColumns = printManager.getMainNumberOfTableColumns();

    boolean needPaint = (oldMainNumberOfColumns != numberOfMainColumns);

    if (needPaint) {
      printManager.setMainNumberOfTableColumns(numberOfMainColumns);
      updatePageEntries();

      // no repaint if the old value of maintablecolumns was -1
      if (oldMainNumberOfColumns != -1) {
        setDoubleBufferedMode(true);
        repaintDrawPanel();
      }
    }

  }

  private void handleGanttOptionsChange(boolean visibility){
   }

  private void handleHeaderFooterChange(boolean visibility) {
  }

   /**
    * The checks are not chained with else, so every comparison runs for each event; each name
    * matches at most one branch.
    */
   public void propertyChange(PropertyChangeEvent evt) {
     if (evt.getPropertyName() == "headerfooter") {
       handleHeaderFooterChange(((Boolean)evt.getNewValue()).booleanValue());
     }
     if (evt.getPropertyName() == "ganttprintoptions") {
       handleGanttOptionsChange(((Boolean)evt.getNewValue()).booleanValue());
     }
     if (evt.getPropertyName() == "closepreview") {
       printManager.closePreview();
     }
     if (evt.getPropertyName() == "selectfirstpanel") {
       printManager.selectFirstPanel();
     }
     if (evt.getPropertyName() == "selectnextpanel") {
       printManager.selectNextPanel();
     }
     if (evt.getPropertyName() == "selectpreviouspanel") {
       printManager.selectPreviousPanel();
     }
     if (evt.getPropertyName() == "selectuppanel") {
       printManager.selectUpPanel();
     }
     if (evt.getPropertyName() == "selectdownpanel") {
       printManager.selectDownPanel();
     }
     if (evt.getPropertyName() == "selectlastpanel") {
       printManager.selectLastPanel();
     }
     if (evt.getPropertyName() == "showall") {
       printManager.showAll();
     }
     if (evt.getPropertyName() == "fittopage") {
       printManager.fitToPage();
     }
     if (evt.getPropertyName() == "pageformat") {
       printManager.openPageFormatDialog();
     }
     if (evt.getPropertyName() == "print") {
       printManager.openPrintDialog();
     }
     if (evt.getPropertyName() == "alignment") {
       applyAlignment(((Integer)evt.getNewValue()).intValue());
     }
     if (evt.getPropertyName() == "scalefactor") {
       applyScaleFactorText((String)evt.getNewValue());
     }
     if (evt.getPropertyName() == "pagerows") {
       applyPageRows(((Integer)evt.getNewValue()).intValue());
     }
     if (evt.getPropertyName() == "pagecolumns") {
       applyPageColumns(((Integer)evt.getNewValue()).intValue());
     }
     if (evt.getPropertyName() == "dateoffpressed") {
       // Date positions used here are 0 for off, 1 for header and 2 for footer; page numbers use
       // the same values.
       printManager.setPrintDatePosition(0);
     }
     if (evt.getPropertyName() == "headerdatepressed") {
       // If the header is off (0), the date would have nowhere to print, so the header is switched
       // to centred (2) and the panel's centre icon is activated to match.
       if(printManager.getHeaderPosition()==0){
         printManager.setHeaderPosition(2);
         headerFooterPanel.activateHeaderCenterIcon();
       }
       printManager.setPrintDatePosition(1);
     }
     if (evt.getPropertyName() == "footerdatepressed") {
       if(printManager.getFooterPosition()==0){
         printManager.setFooterPosition(2);
         headerFooterPanel.activateFooterCenterIcon();
       }
       printManager.setPrintDatePosition(2);
     }
     if (evt.getPropertyName() == "pagenumberoffpressed") {
       printManager.setPageNumbersPosition(0);
     }
     if (evt.getPropertyName() == "pagenumberheaderpressed") {
       if(printManager.getHeaderPosition()==0){
         printManager.setHeaderPosition(2);
         headerFooterPanel.activateHeaderCenterIcon();
       }
       printManager.setPageNumbersPosition(1);
     }
     if (evt.getPropertyName() == "pagenumberfooterpressed") {
       if(printManager.getFooterPosition()==0){
         printManager.setFooterPosition(2);
         headerFooterPanel.activateFooterCenterIcon();
       }
       printManager.setPageNumbersPosition(2);
     }
     if (evt.getPropertyName() == "headeroffpressed") {
       // Header and footer positions are 0 off, 1 left, 2 centred and 3 right.
       printManager.setHeaderPosition(0);
     }
     if (evt.getPropertyName() == "headerleftpressed") {
       printManager.setHeaderPosition(1);
     }
     if (evt.getPropertyName() == "headercenteredpressed") {
       printManager.setHeaderPosition(2);
     }
     if (evt.getPropertyName() == "headerrightpressed") {
       printManager.setHeaderPosition(3);
     }
     if (evt.getPropertyName() == "footeroffpressed") {
       printManager.setFooterPosition(0);
     }
     if (evt.getPropertyName() == "footerleftpressed") {
       printManager.setFooterPosition(1);
     }
     if (evt.getPropertyName() == "footercenteredpressed") {
       printManager.setFooterPosition(2);
     }
     if (evt.getPropertyName() == "footerrightpressed") {
       printManager.setFooterPosition(3);
     }
     if (evt.getPropertyName() == "headertextmodified") {
       printManager.setHeaderText((String)evt.getNewValue());
     }
     if (evt.getPropertyName() == "footertextmodified") {
       printManager.setFooterText((String)evt.getNewValue());
     }
     // The font dialog is created with the manager's current header/footer font, and the font it
     // reports after show() returns is passed straight back to the manager.
     if (evt.getPropertyName() == "choosefontpressed") {
       Font selectedFont = null;

       NeFontChooserDialog fontDialog = new
           NeFontChooserDialog(this, fontDialogTitle, true,
                               printManager.getHeaderFooterFont());
       fontDialog.setSize(300, 400);

       java.awt.Dimension screenSize =
           NeGraphicalComponent.getToolkitScreenSize();
       // Centres the dialog on the screen; with a 1920×1080 screen, the 300×400 dialog is placed
       // at (810, 340).
       fontDialog.setLocation( (screenSize.width - fontDialog.getSize().width) /
                              2,
                              (screenSize.height - fontDialog.getSize().height) /
                              2);

       fontDialog.show();
       selectedFont = fontDialog.getSelectedFont();
       printManager.setHeaderFooterFont(selectedFont);
     }
     // These options change how many pages the content needs, so the page ranges in the main panel
     // are recalculated.
     if (evt.getPropertyName() == "optimizedprinting") {
       printManager.setOptimizedPrinting(((Boolean)evt.
           getNewValue()).booleanValue());
       updatePageEntries();
     }

     if (evt.getPropertyName() == "maintablecolumns") {
       applyMainTableColumns(((Integer)evt.getNewValue()).intValue());
     }

     if (evt.getPropertyName() == "repeatedtablecolumns") {
       applyRepeatedTableColumns(((Integer)evt.getNewValue()).intValue());
     }

     if (evt.getPropertyName() == "printstarttime") {
       printManager.setPrintStartTime(((Long)evt.getNewValue()).longValue());
       updatePageEntries();
     }
     if (evt.getPropertyName() == "printendtime") {
       printManager.setPrintEndTime(((Long)evt.getNewValue()).longValue());
       updatePageEntries();
     }

     if (evt.getPropertyName() == "scalefactormodified") {
       applyScaleFactorText(((String)evt.getNewValue()).toString());
     }
     if (evt.getPropertyName() == "stretchedpaging") {
       applyStretchedPaging (((Boolean)evt.getNewValue()).booleanValue());
     }

   }

   /**
    * Must be called before a later setVisible(true) for the ancestor windows to be disabled; it
    * has no effect on a frame that is already shown.
    */
   public void setParentContainer(Container parent){
     this.parentContainer = parent;
   }

   /**
    * Changes visibility without the ancestor enabling and disabling done by the overriding
    * setVisible.
    */
   public void superSetVisible(boolean visible){
     super.setVisible(visible);
   }


   public void setVisible(boolean visible){
     // disables the parent frames while shown, enables them again when hidden
     int dummy = NeMainPrintControlPanel.singleIteration;

     // The walk begins with parentContainer's parent, so only ancestors are disabled and never the
     // given container itself. Once the top is passed, the frame is shown and the method returns.
     if ((visible)&&(parentContainer != null)){
       Container cont = parentContainer;
       while (true){
         if (cont == null){
           super.setVisible(visible);
           Runtime.getRuntime().gc();
           return;
         }
         cont = cont.getParent();
         if (cont instanceof Frame){
           ((Frame)cont).setEnabled(false);
         }

         if (cont instanceof Applet){
           ((Applet)cont).setEnabled(false);

           if (dummy != 0){
             break;
           }

         }
       }
     }

     // Reached when hiding, and whenever the disabling walk stops early. Every Frame and Applet
     // ancestor is enabled again.
     if (parentContainer != null){
       Container cont = parentContainer;
       Frame actualFrame = null;

       while (cont != null){

         cont = cont.getParent();
         if (cont instanceof Frame){
           ((Frame)cont).setEnabled(true);
           actualFrame = (Frame)cont;

         }
         if (cont instanceof Applet){

           ((Applet)cont).setEnabled(true);
           Applet actualApplet = (Applet)cont;

           if (dummy != 0){
             break;
           }

         }
       }

       // actualFrame holds the last Frame found on the way up, that is the outermost one, and it
       // is brought to the front.
       if (actualFrame != null){
         actualFrame.toFront();
       }

       // Cleared so that the next show does not disable the ancestors again unless a parent is set
       // anew.
       parentContainer = null;
     }

     super.setVisible(visible);
     Runtime.getRuntime().gc();
   }

   public JPanel getDrawPanel(){
     return drawPanel;
   }

  /**
   * The count is incremented before the call, so each new toolbar gets the next position after
   * those already added.
   */
  public void addToolBar(JComponent toolBar, boolean visible, String menuText){

    toolBarCount++;
    
    toolBarManager.addToolBar(toolBar, toolBarCount, visible, menuText);
  }

  /**
   * The count is reduced only when the toolbar manager reports that it removed the toolbar, so
   * removing an unknown toolbar leaves positions unchanged.
   */
  public void removeToolBar(JComponent toolBar){

    if (toolBarManager.removeToolBar(toolBar)) toolBarCount --;
    
  }

  /**
   * The default close handling runs first, then the manager is told to close the preview.
   */
  protected void processWindowEvent(WindowEvent e){

    super.processWindowEvent(e);

    if(e.getID() == WindowEvent.WINDOW_CLOSING){

      printManager.closePreview();

    }

  }

  /**
   * Pulls the current state from the manager into each toolbar; header/footer and main panels are
   * checked for null like the optional Gantt panel.
   */
  public void updateToolbarEntries(){
    if (headerFooterPanel != null){
      headerFooterPanel.setHeaderText(printManager.getHeaderText());
      headerFooterPanel.setFooterText(printManager.getFooterText());
    }
    if (mainControlPanel != null){
      mainControlPanel.updateScaleFactorEntry(printManager.getScaleFactor());
      updatePageEntries();
    }
    if (ganttControlPanel != null){
      ganttControlPanel.setOptimizedPrinting(
        printManager.getOptimizedPrinting());
      // Unlike the constructor, this uses the manager's current print times as the selection,
      // while the default times still bound the range.
      ganttControlPanel.setStartTime(printManager.getPrintStartTime());
      ganttControlPanel.setEndTime(printManager.getPrintEndTime());

      ganttControlPanel.setMinStartTime(printManager.getDefaultStartTime());
      ganttControlPanel.setMaxEndTime(printManager.getDefaultEndTime());

      ganttControlPanel.setMainNumberOfTableColumns(
        printManager.getMainNumberOfTableColumns());
      ganttControlPanel.setRepeatedNumberOfTableColumns(
        printManager.getRepeatedNumberOfTableColumns());

      ganttControlPanel.setMaxNumberOfTableColumns(
        printManager.getMaxNumberOfTableColumns());

      ganttControlPanel.setStretchedPaging(printManager.getStretchedPaging());

    }
  }

  public void setInteractionsEnabled(boolean enable) {
      setEnabled(enable);
  }


}
