package de.telrivan.jgantt;

import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.intface.NeIDynamicColor;
import de.telrivan.common.intface.NeIEntity;

import java.awt.Color;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p/>
 * Mit einer Instanz dieser Klasse kann man eine abwechselnde
 * Hintergrundfarbe für die Zeilen eines JGantt definieren.
 * <p/>
 * Wahlweise kann die letzte Farbe für Gruppenzeilen verwendet werden; die
 * übrigen Farben wechseln dann innerhalb der Gruppe.
 */
public class JGDynamicRowColor extends Color implements NeIDynamicColor, NeIPersistence {
  /**
   * zugehöriges JGantt
   */
  JGantt gantt = null;

  /**
   * Farben, die reihum verwendet werden
   */
  Color[] colors;

  /**
   * flag: last color is used for group rows
   */
  boolean grouped = false;

  /**
   * flag: re-entrance check
   */
  boolean resolving = false;

  /**
   * Creates instance with two alternating colors
   *
   * @param gantt JGantt
   * @param color0 alternate 0
   * @param color1 alternate 1
   */
  public JGDynamicRowColor(JGantt gantt, Color color0, Color color1) {
    this(gantt, new Color[]{color0, color1}, false);
  }

  /**
   * Creates instance with two alternating colors and a group color
   *
   * @param gantt JGantt
   * @param color0 alternate 0
   * @param color1 alternate 1
   * @param color2 group color
   */
  public JGDynamicRowColor(JGantt gantt, Color color0, Color color1, Color color2) {
    this(gantt, new Color[]{color0, color1, color2}, true);
  }

  /**
   * creates instance with color mixing
   *
   * @param gantt JGantt
   * @param color1 first color
   * @param color2 last color
   * @param steps number of mixed colors
   * @param groupColor color for group rows, may be null
   */
  public JGDynamicRowColor(JGantt gantt, Color color1, Color color2, int steps, Color groupColor) {
    this(gantt, buildGradient(color1, color2, steps, groupColor), false);
    // A non-null groupColor ends up as the last entry, so grouped mode is switched on afterwards.
    if (groupColor != null) {
      grouped = true; // color change on grouping
    }
  }

  /**
   * @param gantt JGantt
   * @param colors Farben, die reihum verwendet werden
   * @param grouped letzte Farbe für Gruppenzeilen verwenden
   */
  public JGDynamicRowColor(JGantt gantt, Color[] colors, boolean grouped) {
    // Used as a plain Color, this object has the RGB of the first entry, or white if that entry is
    // null. An empty array throws here.
    super(colors[0] != null ? colors[0].getRGB() : Color.white.getRGB());
    this.gantt = gantt;
    this.colors = colors;
    this.grouped = grouped;
  }

  /**
   * Liefert einen Array von Farben.
   *
   * @param startColor erste Farbe
   * @param endColor letzte Farbe
   * @param steps Anzahl der Farben
   * @param groupColor Gruppenfarbe, wird angehängt falls nicht null
   * @return Color[] Ein Array von Farben.
   */
  private static Color[] buildGradient(Color startColor, Color endColor, int steps, Color groupColor) {
    // A missing end colour takes the other's value. If both are null, no gradient entries are
    // created.
    if (startColor == null) {
      startColor = endColor;
    }
    if (endColor == null) {
      endColor = startColor;
    }
    if (startColor == null) {
      steps = 0;
    }
    Color[] colors;
    if (groupColor != null) {  // last color is group color
      colors = new Color[steps + 1];
      colors[steps] = groupColor;
    } else {
      colors = new Color[steps];
    }
    if (steps > 0) {
      colors[0] = startColor;
      // With steps 1 this overwrites colors[0], leaving only the end colour.
      colors[steps - 1] = endColor;
    }
    if (steps > 1) {
      int rgb_0 = startColor.getRed();
      int gb_0 = startColor.getGreen();
      int b_0 = startColor.getBlue();
      int a_0 = startColor.getAlpha();
      int rgb_1 = endColor.getRed();
      int gb_1 = endColor.getGreen();
      int b_1 = endColor.getBlue();
      int a_1 = endColor.getAlpha();

      // Steps use truncating integer division while both ends stay exact. For a red component
      // going from 0 to 100 in 4 steps, the diff is 33, giving 0, 33, 66, 100.
      int rgbDiff = (rgb_1 - rgb_0) / (steps - 1);
      int gbDiff = (gb_1 - gb_0) / (steps - 1);
      int bDiff = (b_1 - b_0) / (steps - 1);
      int aDiff = (a_1 - a_0) / (steps - 1);

      for (int i = 1; i < steps - 1; i++) {
        rgb_0 += rgbDiff;
        gb_0 += gbDiff;
        b_0 += bDiff;
        a_0 += aDiff;
        colors[i] = new Color(rgb_0, gb_0, b_0, a_0);
      }
    }
    return colors;
  }

  /**
   * Liefert die Farbe für die Zeile des übergebenen Knotens.
   *
   * @param nodeId Knoten (NeIEntity)
   */
  public Color getActualColor(Object nodeId) {
    Color color = this;
    int colorCount = colors.length;
    // Any RuntimeException, such as a non-entity argument or a negative row giving a negative
    // index, leaves color at this, i.e. the first colour's RGB.
    try {
      NeIEntity node = (NeIEntity) nodeId;
      if (node != null) {
        int index;
        int row = gantt.getRowIndexForNode(node);
        // In grouped mode the last colour is reserved for group rows and the others cycle.
        if (grouped) {
          colorCount--;
          if (gantt.getGroupMode() == 1) {
            if (!gantt.getLayouterInterface().isLeaf(node)) {
              index = colorCount; // group row
            } else {
              index = row % colorCount;
            }
          } else {
            // The row is made relative to the group's first row, and that row itself yields -1 and
            // gets the group colour. With a group starting at row 10, row 10 gets the group
            // colour, row 11 gets colors[0] and row 12 gets colors[1].
            row = row - gantt.getLayouterGroupForNode(node).getStartRow() - 1;
            if (row < 0) {
              index = colorCount; // group row
            } else {
              index = row % colorCount;
            }
          }
        } else {
          // With two colours, even rows get colors[0] and odd rows get colors[1].
          index = row % colorCount;
        }
        color = colors[index];
      } else {
        color = null;
      }
    } catch (RuntimeException iao) {
    }
    if (color != this && (color instanceof NeIDynamicColor)) {
      // A nested dynamic colour is resolved once. The flag stops endless recursion when an entry
      // leads back to this instance, and in that case the unresolved entry is passed on.
      synchronized (this) {             // re-entrance check
        if (!resolving) {
          resolving = true;
          color = ((NeIDynamicColor) color).getActualColor(nodeId);
          resolving = false;
        }
      }
    }
    return NeGraphicalComponent.getActualColor(color, nodeId);
  }

  /**
   * Writes the colors as RGB values and the grouped flag as 0 or 1.
   */
  public Element toDOMElement(String name, Document doc) {
    NePElement element = new NePElement("DynamicRowColor", name, doc);
    element.setClass("JGDynamicRowColor");
    int[] rgb = new int[colors.length];
    for (int i = 0; i < colors.length; i++) {
      rgb[i] = colors[i] != null ? colors[i].getRGB() : Color.white.getRGB();
    }
    element.addProperty("Colors", rgb);
    element.addProperty("Grouped", grouped ? 1 : 0);
    return element.getElement();
  }

  /**
   * Returns a new row color of this gantt with the colors and grouping of the element.
   */
  public NeIPersistence fromDOMElement(Node node) {
    NePFiller f = new NePFiller(node);
    int[] rgb = (int[]) f.getProperty("Colors");
    Object groupedValue = f.getProperty("Grouped");
    if (rgb == null || rgb.length == 0) {
      return this;
    }
    Color[] readColors = new Color[rgb.length];
    for (int i = 0; i < rgb.length; i++) {
      readColors[i] = new Color(rgb[i], true);
    }
    return new JGDynamicRowColor(gantt, readColors,
        groupedValue != null && ((Integer) groupedValue).intValue() != 0);
  }
}
