package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.intface.NeIInfoWindow;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * Hilfsklasse für Informationen, die im InfoPanel angezeigt werden.
 */
public class NeInfoPanelHelper
{
  /* Konstanten(codes) für die Keys der Texte im InfoWindow */
  public static final int INFO_WINDOW_MOVE_LAYER = 0;
  /**
   * The constant values are indices into infoWindowKeys. Their order there must stay identical.
   */
  public static final int INFO_WINDOW_MOVE_NODE = 1;
  public static final int INFO_WINDOW_COPY_NODE = 2;
  public static final int INFO_WINDOW_RESIZE_LAYER = 3;
  public static final int INFO_WINDOW_RESIZE_NODE = 4;
  public static final int INFO_WINDOW_START_DATE = 5;
  public static final int INFO_WINDOW_END_DATE = 6;
  public static final int INFO_WINDOW_DURATION = 7;
  /**Erzeugen von GG Items*/
  public static final int INFO_WINDOW_CREATE_NODE = 8;
  /**Erzeugen von GG Links*/
  public static final int INFO_WINDOW_CREATE_LINK = 9;
  /**Edit des Connector Typs.*/
  public static final int INFO_WINDOW_LINK_TYPE = 10;
  /**
   * Text für ungültige Aktionen.
   */
  public static final int INFO_WINDOW_INVALID = 11;
  /**
   * Darstellung Veränderung des Anfangs von Links.
   */
  public static final int INFO_WINDOW_CHANGE_PREDECESSOR = 12;
  /**
   * Darstellung Veränderung des Endes von Links.
   */
  public static final int INFO_WINDOW_CHANGE_SUCCESSOR = 13;
  /**
   * Text, der die Anzeige der Zeile unterdrückt. entfernt die infozeile!
   */
  public static final String INFO_WINDOW_LINE_DISABLED = "<NO>";

  private NeGraphicalComponent graphicalComponent = null;
  private NeGanttGraph ganttGraph = null;

  private NeIInfoWindow infoWindow;

  /**
   * Position i must hold the key for the constant with value i.
   */
  private String[] infoWindowKeys =
  {
    "NE_GG_Move_Layer",       "NE_GG_Move_Node",  "NE_GG_Copy_Node", "NE_GG_Resize_Layer",
    "NE_GG_Resize_Node",      "NE_GG_Start_Date", "NE_GG_End_Date",  "NE_GG_Duration",
    "NE_GG_Create_Node",      "NE_GG_Create_Link","NE_GG_Link_Type", "NE_GG_Invalid",
    "NE_GG_Change_Predecessor", "NE_GG_Change_Successor",
  };

  /**
   * Konstruktor.
   * @param c Component, für welche das InfoPanel betrieben wird.
   */
  NeInfoPanelHelper(NeGraphicalComponent c)
  {
    graphicalComponent = c;
    if (graphicalComponent instanceof NeGanttGraph)
    {
      ganttGraph = (NeGanttGraph) graphicalComponent;
    }
    infoWindow = ganttGraph.getOrCreateInfoWindow();
  }

  void clearInfoWindow()
  {
    infoWindow.clear();
  }

  void recalculateInfoWindowSize()
  {
    infoWindow.recalculateSize();
  }

  /**
   * SetInfoWindowHeadline
   * @param key String
   */
  void setInfoWindowHeadline(String key)
  {
    infoWindow.setHeadline(getInfoWindowText(key));
  }

  /**
   * Returns -1 for an unknown key. That value is passed on to getInfoWindowTexts.
   */
  int getKeyIndex(String key)
  {
    for(int index = 0; index < infoWindowKeys.length; index++)
    {
      // nimm den entsprechenden key
      if (key.equals(infoWindowKeys[index]))
      {
        return index;
      }
    }
    return -1;
  }


  /**
   * GetInfoWindowText
   * @param key String
   * @return String
   * returns null, if the line is disabled
   */
  String getInfoWindowText(String key)
  {
    // A text set on the graph wins over the resource bundle.
    String lookup = ganttGraph.getInfoWindowTexts(getKeyIndex(key));

    if (lookup != null)
    {
       // The marker "<NO>" hides the line, which callers see as null.
       if (lookup.equals(INFO_WINDOW_LINE_DISABLED))
       {
         return null;
       }
       return lookup;
    }
    // from resource
    else
    {
      // ResourceBundle.getString throws MissingResourceException when the key is absent.
      return ganttGraph.getResBundle().getString(key);
    }
  }

  DateFormat getDateFormat()
  {
    DateFormat lookup = ganttGraph.getInfoWindowDateFormat();

    if (lookup != null)
    {
       return lookup;
    }
    // Standardformat
    else
    {
        // The default is the date and time format of the default locale.
        return DateFormat.getDateTimeInstance();
    }
  }

  DecimalFormat getDecimalFormat()
  {
    DecimalFormat lookup = ganttGraph.getInfoWindowDecimalFormat();

    if (lookup != null)
    {
       return lookup;
    }
    // Standardformat
    else
    {
      // Up to two decimals, with no trailing zeros. For example, 3.456 gives "3.46" and 2.0 gives
      // "2".
      return new DecimalFormat("#.##");
    }
  }

  /**
   * Setzt Kopf und Text einer Infozeile im InfoWindow.
   * @param infoNo Nummer der Infozeile.
   * @param key Key des Kopftextes, "" für keinen Kopftext.
   * @param value wird eingesetzt
   */
  void setInfoLineText(short infoNo, String key, String value)
  {
    // An empty or null key always shows the line, with an empty header.
    if(key != null && !key.equals(""))
    {
      String lookup = getInfoWindowText(key);
      // A null lookup from a disabled text hides the line. The header and value are still set.
      infoWindow.setInfoline(infoNo, lookup != null && !lookup.equals(INFO_WINDOW_LINE_DISABLED));
      infoWindow.setInfolineHeader(infoNo, lookup);
    }
    //else -> anzeige der zeile erforderlich!
    else
    {
      infoWindow.setInfoline(infoNo, true);
      infoWindow.setInfolineHeader(infoNo, "");
    }
    infoWindow.setInfolineText(infoNo, value);
  }

  /**
   * Setzt Kopf und Text einer Infozeile im InfoWindow.
   * Datum, bzw. Datum und Zeit.
   * @param infoNo Nummer der Infozeile.
   * @param key Key des Kopftextes, "" für keinen Kopftext.
   * @param date wird eingesetzt, formatiert (date + time)
   */
  void setInfoLineDate(short infoNo, String key, Date date)
  {
    String datetime;
    if(!key.equals(""))
    {
      String lookup = getInfoWindowText(key);
      infoWindow.setInfoline(infoNo, lookup != null && !lookup.equals(INFO_WINDOW_LINE_DISABLED));
      infoWindow.setInfolineHeader(infoNo, lookup);
    }
    //else -> anzeige der zeile erforderlich!
    else
    {
      infoWindow.setInfoline(infoNo, true);
      infoWindow.setInfolineHeader(infoNo, "");
    }
    // The date is formatted with the graph's format or the default date-time format.
    datetime = (getDateFormat()).format(date);
    infoWindow.setInfolineText(infoNo, datetime);
  }
}
