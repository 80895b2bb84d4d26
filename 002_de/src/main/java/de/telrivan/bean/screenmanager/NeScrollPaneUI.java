/*
 * Keeps a scroll pane's scroll bars and its row and column headers in step with the viewport.
 * While the static NeScreenManager.loopFlag is zero, the vertical position may run past the normal
 * bottom, and the scroll bar range is widened to fit instead of the position being clamped. Each
 * viewport change event reaches ViewportChangeHandler, which calls syncScrollPaneWithViewport.
 * That method moves the viewport itself, and the settingViewPosition flag makes the change events
 * these moves fire update only the vertical bar. A pane passed to setScrollPane is adopted only on
 * a later change event.
 */
package de.telrivan.bean.screenmanager;

import de.telrivan.common.beanbase.NeViewComponent;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicScrollPaneUI;

public class NeScrollPaneUI extends BasicScrollPaneUI {

  private boolean pendingFlag = false;

  /**
   * Vertical value that had to push the scroll bar maximum past the view height, or -1 when none
   * is pending; a later sync restores it and resets it to -1.
   */
  private int savedPosition = -1;

  /**
   * Vertical value chosen by the previous full sync, used to tell whether the view was past the
   * bottom last time.
   */
  private int lastViewY = -1;

  private JScrollPane pendingScrollPane = null;

  /**
   * True while this class moves the viewport, so the change event that move fires only updates the
   * vertical bar and returns.
   */
  private boolean settingViewPosition = false;

  /**
   * Stops the repaint at the end of a sync from starting another repaint while it runs.
   */
  private boolean repainting = false;

  /**
   * Synchronises the scroll pane, the viewport, the horizontal and the vertical scroll bar and the
   * row and column headers.
   */
  protected void syncScrollPaneWithViewport() {
    int loop = de.telrivan.bean.screenmanager.NeScreenManager.loopFlag;

    JViewport viewport = scrollpane.getViewport();
    JScrollBar vsb = scrollpane.getVerticalScrollBar();
    JScrollBar hsb = scrollpane.getHorizontalScrollBar();
    JViewport rowHead = scrollpane.getRowHeader();
    JViewport colHead = scrollpane.getColumnHeader();

    if (viewport != null) {
      Dimension extentSize = viewport.getExtentSize();
      Dimension viewSize = viewport.getViewSize();
      Point viewPosition = viewport.getViewPosition();

      if (vsb != null) {
        int extent = extentSize.height;
        int max = viewSize.height;
        int value = -1;

        // Within 25 pixels of the bottom or past it, the position is kept as is while loopFlag is
        // zero, so it may exceed max - extent; for example extent 100, max 500 and y 450 give 450
        // rather than 400.
        if (viewPosition.y > max - extent - 25) {
          value = viewPosition.y;
          if (loop != 0) {
            value = Math.max(0, Math.min(viewPosition.y, max - extent));
          }
        } else {
          value = Math.max(0, Math.min(viewPosition.y, max - extent));
        }

        // Re-entrant call from one of the setViewPosition calls below: the maximum becomes value +
        // extent so the value always fits, and the horizontal bar, headers and repaint are
        // skipped.
        if (this.settingViewPosition) {
          vsb.setValues(value, extent, 0, value + extent);
          return;
        }

        // The view sits exactly at the bottom after being past it last time, so the value is
        // pushed further. With the horizontal bar visible it moves one pixel, plus the bar's
        // height and one more when loopFlag is non-zero. With the bar hidden it moves the bar's
        // height plus one.
        if (value > 0 && value + extent == max && lastViewY > max - extent && max - extent > 0) {
          if (hsb.isVisible()) {
            value++;
            if (loop != 0) {
              value = value + hsb.getHeight() + 1;
            }
          } else {
            value = value + hsb.getHeight() + 1;
          }
        }

        updateView: {
          // The value reaches past the view, so the maximum is widened and the value is saved;
          // value 450, extent 100 and max 500 give max 550. With loopFlag zero the block ends
          // here.
          if (value > 0 && value + extent > max) {
            max = value + extent;
            this.savedPosition = value;
            this.settingViewPosition = true;
            viewport.setViewPosition(new Point(viewPosition.x, value));
            this.settingViewPosition = false;
            if (loop == 0) {
              break updateView;
            }
          }
          // A value saved by an earlier sync sets the maximum, and if the view moved down since
          // the last sync the saved value replaces the new one.
          if (value > 0 && this.savedPosition != -1) {
            max = this.savedPosition + extent;
            if (this.lastViewY < value) {
              value = this.savedPosition;
            }
            this.settingViewPosition = true;
            viewport.setViewPosition(new Point(viewPosition.x, value));
            this.settingViewPosition = false;
            this.savedPosition = -1;
            if (loop == 0) {
              break updateView;
            }
          }
          this.settingViewPosition = true;
          viewport.setViewPosition(new Point(viewPosition.x, value));
          this.settingViewPosition = false;
          this.savedPosition = -1;
        }

        this.lastViewY = value;
        // A negative value leaves the vertical bar untouched.
        if (value >= 0) {
          vsb.setValues(value, extent, 0, max);
        }
      }

      if (hsb != null) {
        int extent = extentSize.width;
        int max = viewSize.width;
        // Unlike the vertical value, the horizontal one is always clamped to 0 .. max - extent.
        int value = Math.max(0, Math.min(viewPosition.x, max - extent));
        hsb.setValues(value, extent, 0, max);
      }

      if (rowHead != null) {
        Point p = rowHead.getViewPosition();
        p.y = viewport.getViewPosition().y;
        rowHead.setViewPosition(p);
      }

      if (colHead != null) {
        Point p = colHead.getViewPosition();
        p.x = viewport.getViewPosition().x;
        colHead.setViewPosition(p);
      }

      if (!this.repainting && viewport.getComponentCount() > 0
          && viewport.getComponent(0) instanceof NeViewComponent) {
        this.repainting = true;
        viewport.getComponent(0).getParent().repaint();
        this.repainting = false;
      }
    }
  }

  protected ChangeListener createViewportChangeListener() {
    return new NeScrollPaneUI.ViewportChangeHandler();
  }

  /**
   * With loopFlag zero, only the installed pane is synced. Otherwise, or when no pane is
   * installed, a pane given to setScrollPane replaces scrollpane and is synced.
   */
  public class ViewportChangeHandler implements ChangeListener {
    public void stateChanged(ChangeEvent e) {
      if (NeScrollPaneUI.this.scrollpane != null) {
        NeScrollPaneUI.this.syncScrollPaneWithViewport();
        if (de.telrivan.bean.screenmanager.NeScreenManager.loopFlag == 0) {
          return;
        }
      }
      if (de.telrivan.bean.screenmanager.NeScrollPaneUI.this.pendingScrollPane != null) {
        de.telrivan.bean.screenmanager.NeScrollPaneUI.this.scrollpane =
            de.telrivan.bean.screenmanager.NeScrollPaneUI.this.pendingScrollPane;
        de.telrivan.bean.screenmanager.NeScrollPaneUI.this.syncScrollPaneWithViewport();
      }
    }
  }

  /**
   * Only records the pane; it becomes scrollpane at a later viewport change event that reaches the
   * pending branch of ViewportChangeHandler.
   */
  public void setScrollPane(JScrollPane pane) {
    this.pendingScrollPane = pane;
  }

}
