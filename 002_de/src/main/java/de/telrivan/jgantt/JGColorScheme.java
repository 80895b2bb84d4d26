package de.telrivan.jgantt;

import java.awt.Color;
import java.awt.SystemColor;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.StringTokenizer;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePProperties;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Diese Klasse verwaltet verschiedene Farbtöne.
 * <p/>
 * Farbschemata, die mit einem Namen erzeugt werden, werden unter diesem
 * Namen registriert und können über {@link #getInstance(String)} abgefragt
 * werden.
 */
public class JGColorScheme implements Serializable, NeIPersistence {
  /**
   * Changing this value makes previously serialized schemes unreadable.
   */
  static final long serialVersionUID = -4237898864120030731l;

  /**
   * Hauptfarbe
   */
  private Color mainColor;
  /**
   * Alternative Hauptfarbe
   */
  private Color alternateColor;
  /**
   * Alternative Schattierungsfarbe
   */
  private Color shadedAlternateColor;
  /**
   * Schattierungsfarbe
   */
  private Color shadedColor;

  /**
   * Die Textfarbe für den Normalbereich
   */
  private Color textColor = Color.black;

  /**
   * Die Textfarbe für den Hauptbereich
   */
  private Color mainTextColor = Color.black;

  /**
   * Die Textfarbe für den alternativen Bereich
   */
  private Color alternateTextColor = Color.black;

  /**
   * Die Textfarbe für den schattierten Bereich
   */
  private Color shadedTextColor = Color.black;

  /**
   * Die Textfarbe für den schattierten alternativen Bereich
   */
  private Color shadedAlternateTextColor = Color.black;

  /**
   * Linienfarbe
   */
  private Color lineColor = Color.black;

  /**
   * Hier kann ein Name f&uuml;r das Schema vergeben werden.
   */
  private String name = null;

  /**
   * PropertyChangeSupport drops an event when old and new are non-null and old.equals(new). If
   * equals answers differently in the two directions, the old value is replaced by null so the
   * change is still delivered.
   */
  private transient PropertyChangeSupport changeSupport = createChangeSupport();

  private PropertyChangeSupport createChangeSupport() {
    return new PropertyChangeSupport(this) {
      public void firePropertyChange(String propName, Object oldValue, Object newValue) {
        if ((oldValue != null) && oldValue.equals(newValue) &&
          (newValue != null) && !newValue.equals(oldValue)) {
          oldValue = null;
        }
        super.firePropertyChange(propName, oldValue, newValue);
      }
    };
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    changeSupport = createChangeSupport();
  }

  /**
   * This must stay declared above the predefined schemes. Their constructors call register, which
   * writes into this map during class initialisation. If the map were declared below them, it
   * would still be null at that point. Keys are scheme names and values are the registered
   * instances.
   */
  private static HashMap schemes = new HashMap(); // registrierte Schemata nach Name

  /**
   * Farben abfragen, die normal verwendet werden.
   */
  public static final int MAIN_COLOR = 0;

  /**
   * Zweite Hauptfarbe, die normal nur für zweifarbige Diagramme bzw. für alternierene
   * Vordergrundfarben zu verwenden ist.
   */
  public static final int ALTERNATE_COLOR = 1;

  /**
   * Schattierungsfarbe
   */
  public static final int SHADED_COLOR = 2;

  /**
   * Farbe für die Schattierungen der alternierenden Vordergrundfarben
   */
  public static final int SHADED_ALTERNATE_COLOR = 3;

  /**
   * IDs 0 to 8 are the keys accepted by getColor and setColor and must stay distinct.
   */
  public static final int LINE_COLOR = 4;

  public static final int MAIN_TEXT_COLOR = 5;

  public static final int SHADED_TEXT_COLOR = 6;

  public static final int ALTERNATE_TEXT_COLOR = 7;

  public static final int SHADED_ALTERNATE_TEXT_COLOR = 8;

  /**
   * Each named constant registers itself under its name while the class loads. Schemes built from
   * four colours keep black line and text colours.
   */
  public static final JGColorScheme BLUES = new JGColorScheme("blues",
    new Color(107, 167, 186), new Color(139, 170, 255),
    new Color(162, 200, 216), new Color(183, 220, 255));

  public static final JGColorScheme SAHARA = new JGColorScheme("sahara",
    new Color(255, 231, 150), new Color(255, 146, 84),
    new Color(255, 193, 158), new Color(255, 255, 225));

  public static final JGColorScheme WOODS = new JGColorScheme("woods",
    new Color(167, 230, 87), new Color(84, 143, 104),
    new Color(85, 237, 192), new Color(225, 255, 225));

  public static final JGColorScheme BOUNTY = new JGColorScheme("bounty",
    new Color(128, 255, 128), new Color(155, 230, 251),
    new Color(224, 226, 228), new Color(225, 255, 225));

  public static final JGColorScheme WINE = new JGColorScheme("wine",
    new Color(198, 170, 185), new Color(170, 197, 165),
    new Color(160, 211, 222), new Color(225, 255, 225));

  public static final JGColorScheme BANANA = new JGColorScheme("banana",
    new Color(255, 255, 128), new Color(200, 150, 136),
    new Color(255, 255, 198), new Color(242, 209, 152));

  public static final JGColorScheme DEVIL = new JGColorScheme("devil",
    new Color(248, 26, 6), new Color(30, 6, 248),
    new Color(228, 171, 170), new Color(196, 188, 219));

  public static final JGColorScheme JUNGLE = new JGColorScheme("jungle",
    new Color(234, 23, 0), new Color(7, 132, 17),
    new Color(119, 204, 40), new Color(229, 217, 84));

  public static final JGColorScheme MOUNTAIN = new JGColorScheme("mountain",
    new Color(119, 122, 98), new Color(69, 124, 59),
    new Color(169, 179, 161), new Color(140, 187, 133));

  /**
   * In the ten-argument form, the four area colours are followed by the line, main text, alternate
   * text, shaded text and shaded alternate text colour.
   */
  public static final JGColorScheme MOUNTAIN2 = new JGColorScheme("mountain2",
    new Color(119, 122, 98), new Color(69, 124, 59),
    new Color(169, 179, 161), new Color(140, 187, 133),
    new Color(255, 255, 255), new Color(255, 255, 255), new Color(255, 255, 255), new Color(255, 255, 255), new Color(255, 255, 255));

  public static final JGColorScheme NIGHT = new JGColorScheme("night",
    new Color(0, 0, 0), new Color(19, 41, 93),
    new Color(83, 89, 77), new Color(63, 72, 104),
    new Color(255, 255, 255), new Color(255, 255, 255), new Color(255, 255, 255), new Color(255, 255, 255), new Color(255, 255, 255));

  public static final JGColorScheme GRAPE = new JGColorScheme("grape",
    new Color(167, 230, 87), new Color(216, 173, 69),
    new Color(172, 168, 225), new Color(202, 184, 143));

  public static final JGColorScheme BEACH = new JGColorScheme("beach",
    new Color(96, 83, 224), new Color(255, 206, 90),
    new Color(163, 159, 211), new Color(255, 222, 140));

  public static final JGColorScheme BLOOD = new JGColorScheme("blood",
    new Color(179, 41, 0), new Color(0, 37, 132),
    new Color(116, 30, 30), new Color(44, 71, 113),
    new Color(255, 255, 255), new Color(255, 255, 255), new Color(255, 255, 255), new Color(255, 255, 255), new Color(255, 255, 255));

  /**
   * Registered names may contain blanks, as in "red apple". getInstance needs the exact string.
   */
  public static final JGColorScheme REDAPPLE = new JGColorScheme("red apple",
    new Color(244, 1, 1), new Color(111, 184, 1),
    new Color(244, 131, 99), new Color(162, 212, 89));

  public static final JGColorScheme GREENAPPLE = new JGColorScheme("green apple",
    new Color(111, 184, 1), new Color(244, 1, 1),
    new Color(162, 212, 89), new Color(244, 131, 99));

  public static final JGColorScheme MUD = new JGColorScheme("mud",
    new Color(0, 0, 0), new Color(82, 80, 72),
    new Color(100, 8, 33), new Color(133, 99, 22),
    new Color(255, 255, 255), new Color(255, 255, 255), new Color(255, 255, 255), new Color(255, 255, 255), new Color(255, 255, 255));

  /**
   * The fourth argument makes the shaded alternate area black, and the last argument gives text on
   * it the colour (255, 255, 0).
   */
  public static final JGColorScheme PASTELL = new JGColorScheme("pastell",
    new Color(176, 176, 176), new Color(192, 144, 144),
    new Color(200, 200, 240), new Color(0, 0, 0),
    new Color(0, 0, 0), new Color(0, 0, 0), new Color(128, 0, 0), new Color(0, 0, 0), new Color(255, 255, 0));

  public static final JGColorScheme PASTELL2 = new JGColorScheme("pastell2",
    new Color(160, 160, 160), new Color(192, 128, 128),
    new Color(128, 128, 192), new Color(0, 0, 0),
    new Color(0, 0, 0), new Color(0, 0, 0), new Color(128, 0, 0), new Color(0, 0, 0), new Color(255, 255, 0));

  public static final JGColorScheme BABY = new JGColorScheme("baby",
    new Color(204, 153, 255), new Color(204, 204, 255),
    new Color(255, 204, 255), new Color(255, 255, 255));

  /**
   * SystemColor values depend on the platform's look, so SYSTEM and SYSTEM2 differ between
   * machines.
   */
  public static final JGColorScheme SYSTEM2 = new JGColorScheme("system2",
    SystemColor.inactiveCaption, SystemColor.activeCaption,
    SystemColor.control, SystemColor.info);

  public static final JGColorScheme SYSTEM = new JGColorScheme("system",
    SystemColor.control, SystemColor.controlShadow,
    SystemColor.window, SystemColor.info);

  public static final JGColorScheme CONTRAST = new JGColorScheme("contrast",
    new Color(255, 0, 0), new Color(0, 0, 255),
    new Color(255, 255, 0), new Color(0, 255, 0));

  /**
   * Hierdurch wird ein leeres Farbschema erzeugt.
   */
  public JGColorScheme() {
    super();
  }

  /**
   * Erzeugt ein neues Farbschema.
   *
   * @param mainColor             Hauptfarbe
   * @param alternateColor        Alternative Hauptfarbe
   * @param shadedColor           Schattierungsfarbe
   * @param shadedAlternateColor  Alternative Schattierungsfarbe
   */
  public JGColorScheme(Color mainColor, Color alternateColor,
                       Color shadedColor, Color shadedAlternateColor) {
    super();
    // Unnamed schemes are not registered. Line and text colours keep their black defaults.
    this.mainColor = mainColor;
    this.alternateColor = alternateColor;
    this.shadedAlternateColor = shadedAlternateColor;
    this.shadedColor = shadedColor;
  }

  /**
   * Erzeugt ein neues Farbschema und registriert es unter dem angegebenen Namen.
   *
   * @param schemeName            Name des Schemas
   * @param mainColor             Hauptfarbe
   * @param alternateColor        Alternative Hauptfarbe
   * @param shadedColor           Schattierungsfarbe
   * @param shadedAlternateColor  Alternative Schattierungsfarbe
   */
  public JGColorScheme(String schemeName,
                       Color mainColor, Color alternateColor,
                       Color shadedColor, Color shadedAlternateColor) {
    super();
    this.mainColor = mainColor;
    this.alternateColor = alternateColor;
    this.shadedAlternateColor = shadedAlternateColor;
    this.shadedColor = shadedColor;
    // register runs last, so the map only ever receives a fully filled scheme.
    register(schemeName);
  }

  /**
   * Erzeugt ein neues Farbschema und registriert es unter dem angegebenen Namen.
   *
   * @param schemeName            Name des Schemas
   * @param mainColor             Hauptfarbe
   * @param alternateColor        Alternative Hauptfarbe
   * @param shadedColor           Schattierungsfarbe
   * @param shadedAlternateColor  Alternative Schattierungsfarbe
   * @param lineColor             Linienfarbe
   * @param textColor             Textfarbe            
   */
  public JGColorScheme(String schemeName,
                       Color mainColor, Color alternateColor,
                       Color shadedColor, Color shadedAlternateColor,
                       Color lineColor, Color textColor) {
    super();
    this.mainColor = mainColor;
    this.alternateColor = alternateColor;
    this.shadedAlternateColor = shadedAlternateColor;
    this.shadedColor = shadedColor;
    this.lineColor = lineColor;
    this.mainTextColor = textColor;
    // Only mainTextColor is set here. The other text colours and textColor keep their black
    // default.
    register(schemeName);
  }

  /**
   * Erzeugt ein neues Farbschema und registriert es unter dem angegebenen Namen.
   *
   * @param schemeName            Name des Schemas
   * @param mainColor             Hauptfarbe
   * @param alternateColor        Alternative Hauptfarbe
   * @param shadedColor           Schattierungsfarbe
   * @param shadedAlternateColor  Alternative Schattierungsfarbe
   * @param lineColor             Linienfarbe
   * @param mainTextColor         Allgemeine Textfarbe
   * @param alternateTextColor    Textfarbe für alternierende Hauptfarbe
   * @param shadedTextColor       Textfarbe für Schattierungsfarbe
   * @param shadedAlternateTextColor
   *                              Textfarbe für alternierende Schattierungsfarbe
   */
  public JGColorScheme(String schemeName,
                       Color mainColor, Color alternateColor,
                       Color shadedColor, Color shadedAlternateColor,
                       Color lineColor, Color mainTextColor,
                       Color alternateTextColor, Color shadedTextColor,
                       Color shadedAlternateTextColor) {
    super();
    this.mainColor = mainColor;
    this.alternateColor = alternateColor;
    this.shadedAlternateColor = shadedAlternateColor;
    this.shadedColor = shadedColor;
    this.lineColor = lineColor;
    this.mainTextColor = mainTextColor;
    this.shadedTextColor = shadedTextColor;
    this.alternateTextColor = alternateTextColor;
    this.shadedAlternateTextColor = shadedAlternateTextColor;
    register(schemeName);
  }

  /**
   * Erzeugt ein neues Farbschema.
   *
   * @param mainColor             Hauptfarbe
   * @param alternateColor        Alternative Hauptfarbe
   * @param shadedColor           Schattierungsfarbe
   * @param shadedAlternateColor  Alternative Schattierungsfarbe
   * @param lineColor             Linienfarbe
   * @param textColor             Textfarbe
   */
  public JGColorScheme(Color mainColor, Color alternateColor,
                       Color shadedColor, Color shadedAlternateColor,
                       Color lineColor, Color textColor) {
    // Unlike the named variant, this one is not registered.
    this(mainColor, alternateColor, shadedColor, shadedAlternateColor);
    this.lineColor = lineColor;
    this.mainTextColor = textColor;
  }

  /**
   * Erzeugt ein neues Farbschema.
   *
   * @param mainColor             Hauptfarbe
   * @param alternateColor        Alternative Hauptfarbe
   * @param shadedColor           Schattierungsfarbe
   * @param shadedAlternateColor  Alternative Schattierungsfarbe
   * @param lineColor             Linienfarbe
   * @param mainTextColor         Allgemeine Textfarbe
   * @param alternateTextColor    Textfarbe für alternierende Hauptfarbe
   * @param shadedTextColor       Textfarbe für Schattierungsfarbe
   * @param shadedAlternateTextColor
   *                              Textfarbe für alternierende Schattierungsfarbe
   */
  public JGColorScheme(Color mainColor, Color alternateColor,
                       Color shadedColor, Color shadedAlternateColor,
                       Color lineColor, Color mainTextColor,
                       Color alternateTextColor, Color shadedTextColor,
                       Color shadedAlternateTextColor) {
    this(mainColor, alternateColor, shadedColor, shadedAlternateColor);
    this.lineColor = lineColor;
    this.mainTextColor = mainTextColor;
    this.shadedTextColor = shadedTextColor;
    this.alternateTextColor = alternateTextColor;
    this.shadedAlternateTextColor = shadedAlternateTextColor;
  }

  /**
   * Erzeugt ein neues Farbschema.
   *
   * @param mainRgb             Hauptfarbe
   * @param alternateRgb        Alternative Hauptfarbe
   * @param shadedRgb           Schattierungsfarbe
   * @param shadedAlternateRgb  Alternative Schattierungsfarbe
   * @param lineRgb             Linienfarbe
   * @param mainTextRgb         Textfarbe
   */
  public JGColorScheme(int mainRgb, int alternateRgb,
                       int shadedRgb, int shadedAlternateRgb,
                       int lineRgb, int mainTextRgb) {
    // new Color(int) uses only the low 24 bits and forces full opacity, so 0x80FF0000 and 0xFF0000
    // both give opaque red.
    this(new Color(mainRgb), new Color(alternateRgb),
      new Color(shadedRgb), new Color(shadedAlternateRgb));
    this.lineColor = new Color(lineRgb);
    this.mainTextColor = new Color(mainTextRgb);
  }

  /**
   * Erzeugt ein neues Farbschema.
   *
   * @param mainRgb             Hauptfarbe
   * @param alternateRgb        Alternative Hauptfarbe
   * @param shadedRgb           Schattierungsfarbe
   * @param shadedAlternateRgb  Alternative Schattierungsfarbe
   * @param lineRgb             Linienfarbe
   * @param mainTextRgb         Allgemeine Textfarbe
   * @param alternateTextRgb    Textfarbe für alternierende Hauptfarbe
   * @param shadedTextRgb       Textfarbe für Schattierungsfarbe
   * @param shadedAlternateTextRgb
   *                            Textfarbe für alternierende Schattierungsfarbe
   */
  public JGColorScheme(int mainRgb, int alternateRgb,
                       int shadedRgb, int shadedAlternateRgb,
                       int lineRgb, int mainTextRgb,
                       int alternateTextRgb, int shadedTextRgb,
                       int shadedAlternateTextRgb) {
    this(new Color(mainRgb), new Color(alternateRgb),
      new Color(shadedRgb), new Color(shadedAlternateRgb));
    this.lineColor = new Color(lineRgb);
    this.mainTextColor = new Color(mainTextRgb);
    this.shadedTextColor = new Color(shadedTextRgb);
    this.alternateTextColor = new Color(alternateTextRgb);
    this.shadedAlternateTextColor = new Color(shadedAlternateTextRgb);
  }

  /**
   * The copy shares the source's Color objects. textColor is not taken over and stays black.
   * setName is used instead of register, so the registry entry keeps pointing to the source. The
   * copy starts with its own, empty listener list.
   */
  public JGColorScheme(JGColorScheme scheme) {
    super();
    mainColor = scheme.mainColor;
    alternateColor = scheme.alternateColor;
    shadedAlternateColor = scheme.shadedAlternateColor;
    shadedColor = scheme.shadedColor;
    lineColor = scheme.lineColor;
    mainTextColor = scheme.mainTextColor;
    alternateTextColor = scheme.alternateTextColor;
    shadedTextColor = scheme.shadedTextColor;
    shadedAlternateTextColor = scheme.shadedAlternateTextColor;
    setName(scheme.name);
  }

  public Color getMainColor() {
    return mainColor;
  }

  public void setMainColor(Color mainColor) {
    Color old = this.mainColor;
    this.mainColor = mainColor;
    // Assigning an equal non-null colour fires no event.
    changeSupport.firePropertyChange("mainColor", old, mainColor);
  }

  /**
   * Listeners belong to one instance; copies made by getInstance start without any.
   */
  public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }

  public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  public void setAlternateColor(Color alternateColor) {
    Color oldValue = this.alternateColor;
    this.alternateColor = alternateColor;
    changeSupport.firePropertyChange("alternateColor", oldValue, alternateColor);
  }

  public Color getAlternateColor() {
    return alternateColor;
  }

  public void setShadedAlternateColor(Color shadedAlternateColor) {
    Color oldValue = this.shadedAlternateColor;
    this.shadedAlternateColor = shadedAlternateColor;
    changeSupport.firePropertyChange("shadedAlternateColor", oldValue, shadedAlternateColor);
  }

  public Color getShadedAlternateColor() {
    return shadedAlternateColor;
  }

  public void setShadedColor(Color shadedColor) {
    Color oldValue = this.shadedColor;
    this.shadedColor = shadedColor;
    changeSupport.firePropertyChange("shadedColor", oldValue, shadedColor);
  }

  public Color getShadedColor() {
    return shadedColor;
  }

  /**
   * Setzt alle Textfarben einheitlich auf einen Wert
   *
   * @param color Textfarbe
   */
  public void setTextColor(Color color) {
    Color oldValue = textColor;
    textColor = color;
    // The four area-specific text colours are overwritten as well, so earlier per-area settings
    // are lost.
    mainTextColor = color;
    shadedTextColor = color;
    alternateTextColor = color;
    shadedAlternateTextColor = color;
    // Only a single "textColor" event is fired although five fields change. Listeners watching
    // "mainTextColor" or the other text colours are not notified.
    changeSupport.firePropertyChange("textColor", oldValue, color);
  }

  /**
   * Setzt die Textfarbe mit der normal erzeugte Texte versehen werden.
   *
   * @param color Textfarbe
   */
  public void setMainTextColor(Color color) {
    Color oldValue = mainTextColor;
    mainTextColor = color;
    changeSupport.firePropertyChange("mainTextColor", oldValue, color);
  }

  public void setShadedTextColor(Color color) {
    Color oldValue = shadedTextColor;
    shadedTextColor = color;
    changeSupport.firePropertyChange("shadedTextColor", oldValue, color);
  }

  public void setAlternateTextColor(Color color) {
    Color oldValue = alternateTextColor;
    alternateTextColor = color;
    changeSupport.firePropertyChange("alternateTextColor", oldValue, color);
  }

  public void setShadedAlternateTextColor(Color color) {
    Color oldValue = shadedAlternateTextColor;
    shadedAlternateTextColor = color;
    changeSupport.firePropertyChange("shadedAlternateTextColor", oldValue, color);
  }

  /**
   * textColor is changed only by setTextColor. The constructors set mainTextColor instead, so for
   * every predefined scheme this stays black.
   */
  public Color getTextColor() {
    return textColor;
  }

  public Color getMainTextColor() {
    return mainTextColor;
  }

  public Color getShadedAlternateTextColor() {
    return shadedAlternateTextColor;
  }

  public Color getShadedTextColor() {
    return shadedTextColor;
  }

  public Color getAlternateTextColor() {
    return alternateTextColor;
  }

  /**
   * Setzt die Linienfarbe.
   *
   * @param c Neue Linienfarbe
   */
  public void setLineColor(Color c) {
    Color oldValue = lineColor;
    lineColor = c;
    changeSupport.firePropertyChange("lineColor", oldValue, lineColor);
  }

  /**
   * Liefert die Linienfarbe zurück.
   *
   * @return Farbe
   */
  public Color getLineColor() {
    return lineColor;
  }

  /**
   * Liefert die angegebene Farbe zurück.
   *
   * @param id Benötigte Farbe
   * @return Farbe
   */
  public Color getColor(int id) {
    Color c;
    switch (id) {
      case ALTERNATE_COLOR:
        c = getAlternateColor();
        break;
      case SHADED_ALTERNATE_COLOR:
        c = getShadedAlternateColor();
        break;
      case SHADED_COLOR:
        c = getShadedColor();
        break;
      case LINE_COLOR:
        c = getLineColor();
        break;
      case MAIN_TEXT_COLOR:
        c = getMainTextColor();
        break;
      case SHADED_TEXT_COLOR:
        c = getShadedTextColor();
        break;
      case ALTERNATE_TEXT_COLOR:
        c = getAlternateTextColor();
        break;
      case SHADED_ALTERNATE_TEXT_COLOR:
        c = getShadedAlternateTextColor();
        break;
      case MAIN_COLOR:
      // Unknown IDs fall back to the main colour, as in setColor. textColor has no ID.
      default:
        c = getMainColor();
    }
    return c;
  }

  /**
   * Setzt die gewünschte Farbe.
   *
   * @param id Farb-ID
   * @param c  Neue Farbe
   */
  public void setColor(int id, Color c) {
    switch (id) {
      case ALTERNATE_COLOR:
        setAlternateColor(c);
        break;
      case SHADED_ALTERNATE_COLOR:
        setShadedAlternateColor(c);
        break;
      case SHADED_COLOR:
        setShadedColor(c);
        break;
      case LINE_COLOR:
        setLineColor(c);
        break;
      case MAIN_TEXT_COLOR:
        setMainTextColor(c);
        break;
      case SHADED_TEXT_COLOR:
        setShadedTextColor(c);
        break;
      case ALTERNATE_TEXT_COLOR:
        setAlternateTextColor(c);
        break;
      case SHADED_ALTERNATE_TEXT_COLOR:
        setShadedAlternateTextColor(c);
        break;
      case MAIN_COLOR:
      // Unknown IDs set the main colour.
      default:
        setMainColor(c);
    }
  }

  /**
   * Setzt einen neuen Namen für das Schema.
   *
   * @param name Der neue Name
   */
  public void setName(final String name) {
    // Only the field changes here; the registry key stays the old one. Use register to move the
    // entry.
    String old = this.name;
    this.name = name;
    changeSupport.firePropertyChange("name", old, name);
  }

  /**
   * Interne Methode, welche das aktuelle Farbschema unter dem übergebenen Namen
   * registriert. Ein Eintrag unter dem bisherigen Namen wird entfernt.
   *
   * @param name der Name des Farbschemas
   */
  void register(final String name) {
    // ggf. alten Eintrag entfernen
    String oldName = this.name;
    if (oldName != null) {
      // This removes whatever is stored under the old name, even if another scheme has since taken
      // that key.
      schemes.remove(oldName);
    }
    setName(name);
    // A null name only unregisters. A name that is already taken replaces the earlier scheme in
    // the map.
    if (this.name != null) {
      schemes.put(this.name, this);
    }
  }

  /**
   * Liefert den Name des JGColorSchemes zurück.
   *
   * @return String der Name des Schemas
   */
  public String getName() {
    return name;
  }

  /**
   * Liefert die Namen aller registrierten Farbschemata sortiert zurück.
   *
   * @return String[] Namen der Schemata.
   */
  public static String[] getNames() {
    // Only register adds entries and always with String keys, so copying into String[] cannot
    // fail. Sorting uses String natural order, which is case-sensitive with upper case before
    // lower case.
    Object[] objs = schemes.keySet().toArray();
    String[] names = new String[objs.length];
    System.arraycopy(objs, 0, names, 0, objs.length);
    Arrays.sort(names);
    return names;
  }

  /**
   * Liefert die Namen aller registrierten Farbschemata sortiert zurück.
   *
   * @return String[] Namen der Schemata.
   */
  public static String[] getSchemeNames() {
    return getNames();
  }

  /**
   * Same as getInstance: a registered name yields a copy, and any other name is parsed as a colour
   * list.
   */
  public static JGColorScheme getScheme(String name) {
    return getInstance(name);
  }

  /**
   * Liefert eine Kopie des unter dem übergebenen Namen registrierten Farbschemas zurück.
   * Ist kein Schema unter diesem Namen registriert, wird aus den in Klammern angegebenen,
   * durch Kommas getrennten RGB-Werten ein neues, nicht registriertes Farbschema erzeugt.
   *
   * @param name Der Name des gewünschten Farbschemas
   * @return JGColorScheme Kopie des registrierten bzw. neues Farbschema
   */
  public static JGColorScheme getInstance(String name) {
    JGColorScheme scheme = (JGColorScheme) schemes.get(name);
    if (scheme == null) {
      // Slots not supplied stay 0, which is black. The nine slots follow the int constructor:
      // main, alternate, shaded, shaded alternate, line, main text, alternate text, shaded text,
      // shaded alternate text.
      int[] values = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
      int idx = 0;
      // Any name that is not a registry key is parsed as a colour list between parentheses. A null
      // name, or one without ')', throws here.
      String pars = name.substring(name.indexOf('(') + 1, name.indexOf(')'));
      // Tokens are split on commas only. Blanks stay part of the number and make parsing fail.
      // Empty fields such as ",," are skipped, which shifts the later values forward.
      StringTokenizer st = new StringTokenizer(pars, ",");
      String par;
      while (st.hasMoreTokens()) {
        par = st.nextToken();
        // Each token is a decimal packed RGB value, e.g. 16711680 (0xFF0000) is red. A non-number
        // throws NumberFormatException, and a tenth value overruns the array.
        values[idx] = new Integer(par).intValue();
        idx++;
      }
      // The parsed scheme gets no name and is never registered.
      scheme = new JGColorScheme(values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], values[8]);
    } else {
      // A registered scheme is handed out as a copy, so callers can change colours without
      // altering the shared instance such as BLUES. The copy carries the name but is not
      // registered itself.
      scheme = new JGColorScheme(scheme);
    }
    return scheme;
  }

  /**
   * Erzeugt eine String-Repräsentation des Objektes
   *
   * @return Die String-Repräsentation des Objektes
   */
  public String toString() {
    // Lists the nine colours reachable through getColor; name and textColor are left out.
    return super.toString() + " " + mainColor + " " + alternateColor +
      " " + shadedColor + " " + shadedAlternateColor + " " +
      lineColor + " " + mainTextColor + " " + alternateTextColor + " " +
      shadedTextColor + " " + shadedAlternateTextColor;
  }

	/**
	 * The properties written to and read from the XML persistence files.
	 */
	public NePProperties getProperties() {
		NePProperties properties = new NePProperties(this, "");
		properties.addDefaultProperty("MainColor");
		properties.addDefaultProperty("AlternateColor");
		properties.addDefaultProperty("ShadedColor");
		properties.addDefaultProperty("ShadedAlternateColor");
		properties.addDefaultProperty("LineColor");
		properties.addDefaultProperty("MainTextColor");
		properties.addDefaultProperty("AlternateTextColor");
		properties.addDefaultProperty("ShadedTextColor");
		properties.addDefaultProperty("ShadedAlternateTextColor");
		return properties;
	}

	public Element toDOMElement(String name, Document doc) {
		return getProperties().toDOMElement(name, doc);
	}

	/**
	 * Sets the properties from the element and returns this object.
	 */
	public NeIPersistence fromDOMElement(Node node) {
		getProperties().fromDOMElement(node);
		return this;
	}
}
