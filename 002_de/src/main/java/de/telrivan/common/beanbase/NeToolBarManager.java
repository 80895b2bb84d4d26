package de.telrivan.common.beanbase;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Diese Klasse verwaltet mehrere einzelne ToolBars, die jeweils
 * einen PropertyChangeListener haben. Sendet eine ToolBar einen
 * transienten PropertyChange mit dem Namen <code>hidetoolbar</code>,
 * wird diese ToolBar ausgeblendet.
 */
public class NeToolBarManager extends JComponent implements PropertyChangeListener
{
  private JPanel mainPanel = null;
  private JPanel buttonPanel = null;

  // Anzahl sichtbarer ToolBars
  private int visibleCount = 0;

  // Interne Variable, die auf TRUE zu setzen ist,
  // wenn eine LAYOUT-Aenderung eine Neuanordnung erfordert.
  private boolean layoutDirty = true;

  // Panel für ReShowButtons
  private JToolBar reShowBar = null;

  // Hilfsklasse zum Verwalten der Objekte
  private class NeToolBarObj
  {
    public JComponent myToolBar = null;
    public int myPosition = 0;
    public boolean myVisible = false;
    public JButton myReShowButton = null;
    public String myReShowToolTip = null;
    public NeToolBarObj(JComponent tb, int pos, boolean vis, String toolTip)
    {
      myToolBar = tb;
      myPosition = pos;
      myVisible = vis;
      myReShowToolTip = toolTip;
    }
  }
  private Vector toolBarObjs = new Vector();

  // Sonstiges
  private int reShowWidth = -1;
  private int reShowHeight = -1;

  private ImageIcon reShowIcon = null;

  private JFrame parentFrame = null;

  /**
   * Connstructor
   */
  public NeToolBarManager()
  {
    super();
    setLayout(new BorderLayout());
    mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout());
    buttonPanel = new JPanel();
    
    FlowLayout fl = new FlowLayout();
    fl.setAlignment(FlowLayout.LEFT);
    fl.setHgap(0);
    fl.setVgap(0);
    buttonPanel.setLayout(fl);

    reShowBar = new JToolBar();
    reShowIcon = NeGraphicalComponent.loadIconFromResource(
        NeToolBarManager.class, "reshowarrowdown.gif");
    mainPanel.add("West", buttonPanel);
    add("Center", mainPanel);
  }

  /**
   * Ueberschreiben der doLayout(), um manuell ein besseres Layout
   * fuer die Buttons erzwingen zu koennen
   */
  public void doLayout()
  {
    rebuildLayout();
    super.doLayout();
  }

  /**
   * Bestimmen des Layouts.
   */
  private void rebuildLayout()
  {
    // Skips the rebuild unless a toolbar was added, removed, hidden or reshown since the last one.
    if ( !layoutDirty ) return;
    // The component is hidden while its children are removed and re-added, and shown again at the
    // end.
    setVisible(false);

    // Anzahl der sichtbaren ToolBars ermitteln
    int vCount = 0;

    JComponent squeezedTB = null;
    boolean reShowVisible = false;

    // Alle ButtonBars in ein Panel tun
    // Ermitteln, wie viele ButtonBars eingeblendet sind
    buttonPanel.removeAll();
    reShowBar.removeAll();
    // Only counts visible toolbars here; the grid needs the row count before anything is added.
    for (int i = 0; i < toolBarObjs.size(); i++)
    {
      // Anzahl der sichtbaren ToolBars hochzaehlen
      if ( ((NeToolBarObj)toolBarObjs.get(i)).myVisible )
        vCount++;
    }
    // Any hidden toolbar means the bottom reshow bar must be shown.
    if ( vCount < toolBarObjs.size() )
    {
      // Einblendbuttons werden gebraucht!
      reShowVisible = true;
    }

    // Layout fuer diese Anzahl ToolBars ermitteln
    // und einstellen
      GridLayout gl = new GridLayout(vCount, 1);
      // With zero visible toolbars this is GridLayout(0, 1), which is legal because the column
      // count is non-zero.
      gl.setHgap(2);
      gl.setVgap(0);
      buttonPanel.setLayout(gl);

    for (int i = 0; i < toolBarObjs.size(); i++)
    {
      NeToolBarObj obj = (NeToolBarObj)toolBarObjs.get(i);
      if ( obj != null )
      {
        if ( obj.myVisible )
        {
          // ToolBar einblenden!
          buttonPanel.add(obj.myToolBar);
        }
        else
        {
          // ToolBar ausblenden!
          // In jedem Fall einen eigenen ReShowButton
          // erstellen, loeschen, wenn ReShowButtonBar nicht
          // angezeigt werden muss

          // Neuen ReShowButton erzeugen
          JButton newButton = createReShowButton( 30, 11
            , reShowIcon, "", obj.myReShowToolTip);
          newButton.setMaximumSize(new Dimension(30, 11));

          obj.myReShowButton = newButton;

          // Rechtsbuendiges Layout fuer den Button
          FlowLayout fl = new FlowLayout();
          fl.setAlignment(FlowLayout.RIGHT);
          newButton.setLayout(fl);

          reShowBar.add(newButton);

          newButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
              onReShowClicked(e);
            }
          });
        }
        buttonPanel.validate();
      }
    }

    // The reshow bar is attached only while at least one toolbar is hidden, and detached
    // otherwise.
    if ( reShowVisible )
    {
      // Hinzufuegen
      add("South", reShowBar);
    }
    else
    {
      remove(reShowBar);
    }
    setVisible(true);

    // Cleared only at the end, so a rebuild that throws will be retried on the next layout.
    layoutDirty = false;
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    // Any failure while hiding is swallowed, so a bad event never reaches the toolbar that fired
    // it.
    if ( "hidetoolbar".equals(evt.getPropertyName()) )
    {
      JComponent tb = (JComponent)evt.getSource();
      try
      {
        setToolBarVisible(tb, false);
      }
      catch (Exception e)
      {}
    }
  }

  /**
   * Methode, um eine ToolBar in diese Komponente einzubinden.
   * Folgende Parameter sind bei diesem Aufruf zu uebergeben:
   * <LI>tb - die ToolBar-Komponente 
   * <LI>pos - Position der ToolBar ?
   * <LI>visible - zunaechst sichtbar ( true ) oder nicht ( false )
   *   der ToolBar ?
   * <LI> reShowToolTip - Tooltip-Text, der bei den ReShow-Buttons
   *   dieser ToolBar sichtbar sein soll.
   * 
   * @param tb JComponent
   * @param pos int
   * @param visible boolean
   * @param reShowToolTip String
   */
  public void addToolBar(JComponent tb, int pos, boolean visible
    , String reShowToolTip)
  {
    // Als Beobachter eintragen
    NeToolBarObj tbObj = new NeToolBarObj(tb, pos, visible, reShowToolTip);
    // The manager registers as listener so the toolbar can hide itself through a "hidetoolbar"
    // property change.
    toolBarObjs.add(tbObj);
    tb.addPropertyChangeListener(this);
    // Marks the layout dirty; validate then triggers doLayout and a rebuild.
    layoutDirty = true;
    this.validate();
  }

  /**
   * Mit dieser Methode wird eine ToolBar-Komponente (tb) wieder aus dieser
   * Komponente entfernt. Es werden keine Eigenschaften aktualiesiert,
   * sondern die ToolBar-Komponente wird unabhaengig von ihrem derzeitigen
   * Zustand (sichtbar/unsichtbar) entfernt.
   * @param tb JComponent
   * @return boolean 
   */
  public boolean removeToolBar(JComponent tb)
  {
    boolean rc = false;

    // The listener is removed even when the toolbar was never added; the result is then false.
    tb.removePropertyChangeListener(this);

    // Eigenes Objekt entfernen ...
    NeToolBarObj obj = findToolBarObj(tb);
    if ( obj != null )
    {
      toolBarObjs.remove(obj);
      // ToolBar wird nur aus der Komponentenliste geloescht,
      // das Objekt bleibt erhalten, kann also immer noch
      // benutzt werden ...
      rc = true;
    }

    layoutDirty = true;
    this.validate();

    return rc;
  }

  /**
   * Finden der Toolbar zu der angegebenen JComponent
   * @param tb JComponent
   * @return NeToolBarObj
   */
  private NeToolBarObj findToolBarObj(JComponent tb)
  {
    // Eventuell ein eigenes Objekt in der Liste?
    NeToolBarObj result = null;
    NeToolBarObj obj = null;
    for ( Enumeration e = toolBarObjs.elements(); e.hasMoreElements(); )
    {
      obj = (NeToolBarObj)e.nextElement();
      if (obj.myToolBar == tb)
      {
        result = obj;
        break;
      }
    }
    return result;
  }

  /**
   * Methode, mit der die Sichtbarkeit einer ToolBar gesetzt werden kann.
   * Die Methode gibt als Ergebniswert TRUE zurueck, wenn eine ToolBar
   * mit dieser Referenz bekannt ist.
   * @param tb JComponent
   * @param visible boolean
   * @return boolean
   */
  public boolean setToolBarVisible(JComponent tb, boolean visible)
  {
    boolean result = false;

    // Eigenes Objekt in der Liste?
    NeToolBarObj obj = null;
    for ( Enumeration e = toolBarObjs.elements(); e.hasMoreElements(); )
    {
      obj = (NeToolBarObj)e.nextElement();
      if (obj.myToolBar == tb)
      {
        if ( parentFrame != null )
        {
          ( (JComponent) parentFrame.getContentPane()).setDoubleBuffered(
            true);
        }
        // Visibility is changed only for a registered toolbar; unknown toolbars leave the layout
        // untouched and return false.
        obj.myVisible = visible;

        // Layout neu einstellen
        layoutDirty = true;
        // Calls doLayout directly so the change shows at once instead of waiting for the next
        // validation.
        doLayout();
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * Button erzeugen, der zum Wiedereinblenden einer ToolBar
   * gedacht ist
   * @param width int
   * @param height int
   * @param icon ImageIcon
   * @param title String
   * @param info String
   * @return JButton
   */
  private JButton createReShowButton( int width, int height, ImageIcon icon
    , String title, String info)
  {
    // All reshow buttons read these shared fields in getPreferredSize, so every button reports the
    // size of the most recent call.
    reShowWidth = width;
    reShowHeight = height;
    JButton result = new JButton()
    {
      public Dimension getPreferredSize()
      {
        return new Dimension(reShowWidth, reShowHeight);
      }
    };

    // Title and info must not be null. An empty string means no text or no tooltip is set.
    if (title.compareTo("") != 0)
    {
      result.setText(title);
    }
    if (info.compareTo("") != 0)
    {
      result.setToolTipText(info);
    }
    result.setFocusPainted(false);

    // A missing icon resource leaves the button without an icon instead of failing.
    if (icon != null)
    {
      result.setIcon(icon);
    }
    return result;
  }

  /**
   * User hat ReShowButton gedrueckt!
   * Jetzt die zugehoerige ToolBar wieder einblenden.
   * @param e ActionEvent
   */
  private void onReShowClicked(ActionEvent e)
  {
    JButton reShowButton = (JButton)e.getSource();

    try
    {
    // Zum Button passendes ToolBarObj finden
      NeToolBarObj obj = null;
      for ( Enumeration el = toolBarObjs.elements(); el.hasMoreElements(); )
      {
        obj = (NeToolBarObj)el.nextElement();
        // The button is compared by identity against the one created in the last rebuild. A button
        // from an older rebuild matches nothing.
        if ( obj.myReShowButton == reShowButton )
        {
          // ToolBar wieder einblenden!
          obj.myVisible = true;
          // ReShow-Button nicht loeschen!

          // Layout neu einstellen
          layoutDirty = true;
          doLayout();
          break;
        }
      }
    }
    catch (Exception ex)
    {}
  }

  /**
   * Setzen des korrekten Frames ...
   * @param f JFrame
   */
  public void setParentFrame(JFrame f)
  {
    parentFrame = f;
  }
}
