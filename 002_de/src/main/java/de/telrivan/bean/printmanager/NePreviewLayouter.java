/*
 * Lays out preview page components as a grid of equal pages that keep the paper's aspect ratio,
 * and centres the packed block inside the parent. setLayoutValues supplies the rows, columns and
 * PageFormat. layoutContainer then sizes every cell, places each component row by row, and passes
 * it, as an NePreviewPage, the page origin, imageable size and paper size.
 */
package de.telrivan.bean.printmanager;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.print.PageFormat;

public class NePreviewLayouter extends GridLayout {

  int horizontalGap;
  int verticalGap;
  int rows;
  int columns;
  
  /**
   * layoutContainer reads this without a null check, so setLayoutValues must be called before a
   * parent with components is laid out, or a NullPointerException follows.
   */
  PageFormat pageFormat = null;

  /**
   * A 5-pixel border kept on each side inside the parent's insets.
   */
  private int margin=5;
  
  public NePreviewLayouter(int hgap, int vgap) {
    super(1, 1, hgap, vgap);

    rows = rows;
    columns = columns;
    horizontalGap = hgap;
    verticalGap = vgap;
  }

  /**
   * Updates both the GridLayout's own rows and columns and the copies that layoutContainer
   * actually uses.
   */
  public void setLayoutValues(int rows, int columns, PageFormat pageFormat){
    super.setRows(rows);
    super.setColumns(columns);
    
    this.rows = rows;
    this.columns = columns;

    this.pageFormat = pageFormat;
  }

  public void layoutContainer(Container parent) {
    int dummy = NeMainPrintControlPanel.singleIteration;
    
    synchronized (parent.getTreeLock()) {
      Insets insets = parent.getInsets();
      int ncomponents = parent.getComponentCount();
      int nrows = rows;
      int ncols = columns;
      int offsetX = 0;
      int offsetY = 0;

      if (ncomponents == 0) {
        return;
      }
      // The column count is derived from the component count; for example, 5 pages in 2 rows give
      // (5+2-1)/2 = 3 columns.
      if (nrows > 0) {
        ncols = (ncomponents + nrows - 1) / nrows;
        if (dummy != 0){
          nrows = (ncomponents + ncols - 1) / ncols; 
        }
        
      } else {
        nrows = (ncomponents + ncols - 1) / ncols;
      }
      int totalWidth = parent.getWidth() -
          (insets.left + insets.right) - 2*margin;
      int totalHeight = parent.getHeight() -
          (insets.top + insets.bottom) - 2*margin;

      int cellWidth = (totalWidth - (ncols - 1) * horizontalGap) / ncols;
      int cellHeight = (totalHeight - (nrows - 1) * verticalGap) / nrows;

      double x = pageFormat.getImageableX();
      double y = pageFormat.getImageableY();
      double orgWidth = pageFormat.getImageableWidth();
      double orgHeight = pageFormat.getImageableHeight();
      double paperWidth = pageFormat.getWidth();
      double paperHeight = pageFormat.getHeight();

      int pageHeight;
      int pageWidth;

      // keep the paper's aspect ratio and center the pages in the free space
      fitPage: {
        // In a wide cell, the page is first fitted to the cell height; with a 300×200 cell and
        // 595×842 paper, the width is 200*595/842 = 141.
        if (cellWidth > cellHeight) {
          pageHeight = cellHeight;
          pageWidth = (int) (cellHeight * paperWidth / paperHeight);
          // Pages are packed side by side, so half the unused width of all columns centres the
          // block; in the example, two columns give (300-141)*2/2 = 159.
          offsetX = (cellWidth - pageWidth) * ncols / 2;
          if (offsetX >= 0) {
            break fitPage;
          }
          pageWidth = cellWidth;
          pageHeight = (int) (cellWidth * paperHeight / paperWidth);
          offsetX = 0;
          offsetY = (cellHeight - pageHeight) * nrows / 2;
          if (dummy == 0) {
            break fitPage;
          }
        }
        // In a tall cell, the page is fitted to the cell width, and it falls back to the cell
        // height if the resulting page would be taller than the cell.
        pageWidth = cellWidth;
        pageHeight = (int) (cellWidth * paperHeight / paperWidth);
        offsetY = (cellHeight - pageHeight) * nrows / 2;
        if (offsetY < 0) {
          pageHeight = cellHeight;
          pageWidth = (int) (cellHeight * paperWidth / paperHeight);
          offsetX = (cellWidth - pageWidth) * ncols / 2;
          offsetY = 0;
        }
      }

      double scaledX = (x * orgWidth) / paperWidth;
      double scaledY = (y * orgHeight) / paperHeight;

      // The paper's imageable area, scaled to the on-screen page size; the origin and paper size
      // are passed in paper units.
      double imageableHeight = pageHeight * orgHeight / paperHeight;
      double imageableWidth = pageWidth * orgWidth / paperWidth;

      int startX = insets.left + offsetX + margin;
      for (int c = 0; c < ncols; c++) {
        int startY = insets.top + offsetY + margin;
        for (int r = 0; r < nrows; r++) {
          // Row-major order: for cells past the last component the index reaches ncomponents or
          // more, so those cells stay empty.
          int index = r * ncols + c;
          if (index < ncomponents) {
            parent.getComponent(index).
                setBounds(startX, startY, pageWidth, pageHeight);

            ((NePreviewPage)parent.getComponent(index)).
              setOrigin(new Point((int)x,(int)y));
            
            ((NePreviewPage)parent.getComponent(index)).
            setImageableSize(new Dimension((int)imageableWidth, (int)imageableHeight));
            
            ((NePreviewPage)parent.getComponent(index)).
            setTotalSize(new Dimension((int)paperWidth,(int)paperHeight));
          
          }
          startY += pageHeight + verticalGap;
          if (dummy != 0) break;
        }
        startX += pageWidth + horizontalGap;
        if (dummy != 0) return;
        
      }


    }
  }
}
