/*
 * Translates a project file's Gantt chart view into layer definitions of the JGantt graph. For
 * each bar style whose from and to fields are supported, loadDesign builds a visible bar layer
 * ("startEnd" plus index) and a symbol-and-label layer ("symbols" plus index), then does the same
 * for per-task bar style exceptions at index plus 40. Shape, pattern and color values of each
 * style are mapped through getHeight, getVerticalOffset, createBarStyle and getIcon, and its text
 * positions become annotations. setStartAndEnd ties each layer's two ends to task fields through
 * getRef. getExtraFields and getExtraFieldTypes report every field the styles reference.
 */
package de.belreto.util.mpp.ui;

import de.belreto.pow.Application;
import de.belreto.pow.configuration.model.Field;
import de.belreto.pow.project.projectview.util.JGanttConfiguration;
import de.belreto.pow.util.ImpJgantt;
import de.belreto.util.jgantt.Symbol;
import de.belreto.util.msproj.Msp;
import de.telrivan.common.beanbase.NeAnnotation;
import de.telrivan.common.beanbase.NeAreaStyle;
import de.telrivan.common.beanbase.NeFilterBase;
import de.telrivan.common.beanbase.NeLabelAttachment;
import de.telrivan.common.beanbase.NeRelativeValueReference;
import de.telrivan.common.beanbase.NeSymbol;
import de.telrivan.common.beanbase.NeValueReference;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIFilter;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.common.intface.NeILayerDefinition;
import de.telrivan.common.intface.NeIValueReference;
import de.telrivan.jgantt.JGIGanttGraph;
import de.telrivan.jgantt.JGantt;

import java.awt.Color;
import java.awt.Dimension;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import net.sf.mpxj.FieldType;
import net.sf.mpxj.TaskFieldExt;
import net.sf.mpxj.mpp.GanttBarCommonStyle;
import net.sf.mpxj.mpp.GanttBarStyle;
import net.sf.mpxj.mpp.GanttBarStyleException;
import net.sf.mpxj.mpp.GanttChartView;

/**
 * load the MSP Proj Design in to the JGantt component.
 */
public class DesignLoader12 {

    /**
     * START and FINISH tell getRef which default task date to return when a field id is not in its
     * explicit list.
     */
    private static final int START = 0;
    private static final int FINISH = 1;
    private static final TaskFieldExt.MppVersion mppVersion = TaskFieldExt.MppVersion.MPP12;


    /**
     * The class has only static methods, and the private constructor keeps it from being
     * instantiated.
     */
    private DesignLoader12() {
        //don't instantiate
    }


    /**
     * Builds an NeSymbol from a symbol number and table, outlined in the given color, with no area
     * style and a square extent of size by size.
     */
    private static NeILabel getJGIcon(int no, Color color, int size, int table) {
        NeSymbol symbol = new NeSymbol(no, table);
        symbol.setLineStyle(color);
        symbol.setAreaStyle(null);
        symbol.setExtent(new Dimension(size, size));
        return symbol;
    }


    /**
     * Maps a shape value to a label after reducing it modulo 21, so 22 selects the same symbol as
     * 1. Five cases and the default build a Symbol directly; the remaining cases go through
     * getJGIcon with a fixed symbol number and table.
     */
    private static NeILabel getIcon(int size, int icon, Color color) {
        switch (icon % 21) {
            case 1:
                return new Symbol(size, size, color, 1);
            case 2:
                return new Symbol(size, size, color, 0);
            case 9:
                return new Symbol(size, size, color, 2);
            case 10:
                return new Symbol(size, size, color, 3);
            case 11:
                return new Symbol(size, size, color, 4);
            case 3:
                return getJGIcon(7, color, size, NeSymbol.SYMBOL_TABLE_VC_WITHOUT_OFFSET);
            case 4:
                return getJGIcon(74, color, size, NeSymbol.SYMBOL_TABLE_GR_BAR);
            case 5:
                return getJGIcon(64, color, size, NeSymbol.SYMBOL_TABLE_GR_BAR);
            case 6:
                return getJGIcon(26, color, size, NeSymbol.SYMBOL_TABLE_GR_MMG);
            case 7:
                return getJGIcon(24, color, size, NeSymbol.SYMBOL_TABLE_GR_MMG);
            case 15:
                return getJGIcon(94, color, size, NeSymbol.SYMBOL_TABLE_GR_BAR);
            case 12:
                return getJGIcon(75, color, size, NeSymbol.SYMBOL_TABLE_GR_BAR);
            case 13:
                return getJGIcon(85, color, size, NeSymbol.SYMBOL_TABLE_GR_BAR);
            case 16:
                return getJGIcon(84, color, size, NeSymbol.SYMBOL_TABLE_GR_BAR);
            case 17:
                return getJGIcon(91, color, size, NeSymbol.SYMBOL_TABLE_GR_BAR);
            case 18:
                return getJGIcon(81, color, size, NeSymbol.SYMBOL_TABLE_GR_BAR);
            case 8:
                return getJGIcon(14, color, size, NeSymbol.SYMBOL_TABLE_GR_MMG);
            case 14:
                return getJGIcon(12, color, size, NeSymbol.SYMBOL_TABLE_GR_MMG);
            case 19:
                return getJGIcon(18, color, size, NeSymbol.SYMBOL_TABLE_GR_BAR);
            case 20:
                return getJGIcon(79, color, size, NeSymbol.SYMBOL_TABLE_GR_BAR);
            default:
                return new Symbol(size, size, color, 0);
        }
    }


    /**
     * Shifts the visible bar up (negative) or down (positive) within a nominal row height of 250,
     * keyed by the middle shape. With integer division, shape 2 gives -62, shape 4 gives 62, shape
     * 5 gives -100 and shape 7 gives 100, while all other shapes stay centered at 0.
     */
    private static int getVerticalOffset(GanttBarCommonStyle barType) {
        int full = 250;
        int shape = barType.getMiddleShape().getValue();

        switch (shape) {
            case 0:
                return 0;
            case 1:
                return 0;
            case 2:
                return -full / 4;// nach oben Shift !
            case 3:
                return 0;//Balken center
            case 4:
                return full / 4;// etwas nach unten versetzt
            case 5:
                return -(full / 2 - 25);//nach oben
            case 6:
                return 0;
            case 7:
                return full / 2 - 25;// nach unten
            default:
                return 0;
        }
    }


    /**
     * Attaches a style's start and end shapes as symbols of size 250 on the decoration layer. A
     * shape value of 0 or below adds nothing at that end.
     */
    private static void addSymbols(NeILayerDefinition symbols, GanttBarCommonStyle barType, Color[] lineColor) {
        int icon;
        Color color;
        int size = 250;
        icon = barType.getStartShape().getValue();
        color = barType.getStartColor();
        if (icon > 0) {
            // Shapes 6 and 7 are anchored by their own left edge at the bar's left end, so they
            // sit inside the bar; every other start shape is centered on the bar's start point.
            if (icon != 6 && icon != 7) {
                symbols.attachLabel(getIcon(size, icon, color), NeLabelAttachment.POINT_CENTER_LEFT, NeLabelAttachment.POINT_CENTER_CENTER);
            } else {
                symbols.attachLabel(getIcon(size, icon, color), NeLabelAttachment.POINT_CENTER_LEFT, NeLabelAttachment.POINT_CENTER_LEFT);
            }
        }
        icon = barType.getEndShape().getValue();
        color = barType.getEndColor();
        if (icon > 0) {
            // The same rule applies at the bar end: shapes 6 and 7 align right edge to right edge,
            // and other shapes are centered on the end point.
            if (icon != 6 && icon != 7) {
                symbols.attachLabel(getIcon(size, icon, color), NeLabelAttachment.POINT_CENTER_RIGHT, NeLabelAttachment.POINT_CENTER_CENTER);
            } else {
                symbols.attachLabel(getIcon(size, icon, color), NeLabelAttachment.POINT_CENTER_RIGHT, NeLabelAttachment.POINT_CENTER_RIGHT);
            }
        }
    }


    /**
     * Collects, as application Field objects, the from and to fields and the five text fields of
     * every bar style. The set drops repeats, so a field used by several styles appears once.
     */
    public static Set<Field> getExtraFields(GanttChartView view) {
        HashSet<Field> fields = new HashSet<Field>();
        for (GanttBarStyle ganttBarStyle : view.getBarStyles()) {
            fields.add(Field.getFieldWithNull(ganttBarStyle.getFromField()));
            fields.add(Field.getFieldWithNull(ganttBarStyle.getToField()));
            fields.add(Field.getFieldWithNull(ganttBarStyle.getRightText()));
            fields.add(Field.getFieldWithNull(ganttBarStyle.getLeftText()));
            fields.add(Field.getFieldWithNull(ganttBarStyle.getInsideText()));
            fields.add(Field.getFieldWithNull(ganttBarStyle.getTopText()));
            fields.add(Field.getFieldWithNull(ganttBarStyle.getBottomText()));
        }
        return fields;
    }


    /**
     * Performs the same collection as getExtraFields but keeps the raw FieldType values. A view
     * with no bar styles yields an empty set, and a style with an unset field adds a null entry,
     * which HashSet holds once.
     */
    public static Set<FieldType> getExtraFieldTypes(GanttChartView view) {
        HashSet<FieldType> fields = new HashSet<FieldType>();
        if (view.getBarStyles() == null) {
            return fields;
        }
        for (GanttBarStyle ganttBarStyle : view.getBarStyles()) {
            fields.add(ganttBarStyle.getFromField());
            fields.add(ganttBarStyle.getToField());
            fields.add(ganttBarStyle.getRightText());
            fields.add(ganttBarStyle.getLeftText());
            fields.add(ganttBarStyle.getInsideText());
            fields.add(ganttBarStyle.getTopText());
            fields.add(ganttBarStyle.getBottomText());
        }
        return fields;
    }


    /**
     * Rebuilds the chart design in three steps: it removes earlier symbol and bar layers, builds a
     * pair of layers for each supported bar style, then builds a pair for each style exception.
     * Styles whose from or to field is missing or not accepted by isFieldSuported are skipped and
     * left out of ganttBarStyleByIndex, so any exception pointing at them is skipped as well.
     */
    public static void loadDesign(ImpJgantt jGantt, GanttChartView view) {
        Color[] lineColor = createColorList();

        JGIGanttGraph ganttGraph = jGantt.getGanttGraph();

        // A view without a bar date format (the program's own views) uses the table's format (255).
        DateFormat ganttDateFormat = getGanttDateFormat(view.getBarDateFormat() == null ? 255 : view.getBarDateFormat().getValue(), jGantt);
        // This must be set before the exception loop, which reads it back through
        // getNodeDateFormat for exception labels; normal styles use a fixed day.month pattern
        // instead.
        jGantt.setNodeDateFormat(ganttDateFormat);

        // The "invisible" layer is not among the ids the loop below removes;
        // createOrGetLayerDefinition replaces it on its own.
        createPlaceHolderBar(ganttGraph);

        // Clears ids 0 through 1039 of both layer kinds, which covers style indices below 1040 and
        // exception indices (shifted by 40) below 1000, so no layer from an earlier load stays
        // behind.
        int maxLayers = 520 * 2;
        for (int i = 0; i < maxLayers; i++) {//vorher layer entfernen, sonst nur geaendert!
            ganttGraph.removeLayerDefinition("symbols" + i);
            ganttGraph.removeLayerDefinition("startEnd" + i);
        }
        HashMap<Integer, GanttBarStyle> ganttBarStyleByIndex = new HashMap<Integer, GanttBarStyle>();
        for (int i = 0; i < view.getBarStyles().length; i++) {
            GanttBarStyle barStyle = view.getBarStyles()[i];

            // The ids are resolved once here and reused for both the support check and the layer
            // ends.
            int fromFieldMspId = TaskFieldExt.getMspIdByTaskField(barStyle.getFromField());
            int toFieldMspId = TaskFieldExt.getMspIdByTaskField(barStyle.getToField());

            if (barStyle.getFromField() == null || !isFieldSuported(fromFieldMspId)
                    || barStyle.getToField() == null || !isFieldSuported(toFieldMspId)) {
                continue;
            }

            // Both layers of a style share one filter, so a bar and its decorations appear on the
            // same tasks; for style index 3 the layers are "symbols3" and "startEnd3".
            NeIFilter filter = new MsProjectUiFilter12(barStyle);
            NeILayerDefinition symbolsAndLabels = createDecorationBar(lineColor, ganttGraph, i, barStyle, filter, new SimpleDateFormat("dd.MM."));
            NeILayerDefinition bar = createVisibleBar(lineColor, ganttGraph, i, barStyle, filter);

            setStartAndEnd(bar, fromFieldMspId, toFieldMspId);
            setStartAndEnd(symbolsAndLabels, fromFieldMspId, toFieldMspId);

            // Keyed by the index in the original style array, which is what an exception's
            // getBarStyleIndex refers to.
            ganttBarStyleByIndex.put(i, barStyle);
        }

        if (view.getBarStyleExceptions() == null) {
            return;
        }
        // Each exception keeps its own appearance (shapes, colors, texts) but takes its dates from
        // the from and to fields of the style it refers to, and its filter is built from that
        // style and the task's unique id. Exception 0 becomes layers "symbols40" and "startEnd40"
        // with priorities 80 and 81.
        for (int i = 0; i < view.getBarStyleExceptions().length; i++) {
            GanttBarStyleException barStypeExeption = view.getBarStyleExceptions()[i];
            GanttBarStyle barStyle = ganttBarStyleByIndex.get(barStypeExeption.getBarStyleIndex());
            if (barStyle == null) continue;
            System.out.println(barStypeExeption.toString());
            NeIFilter filter = new MsProjectUiTaskFilter12(barStyle, barStypeExeption.getTaskUniqueID());
            NeILayerDefinition symbolsAndLabels = createDecorationBar(lineColor, ganttGraph, i + 40, barStypeExeption, filter, jGantt.getNodeDateFormat());
            NeILayerDefinition bar = createVisibleBar(lineColor, ganttGraph, i + 40, barStypeExeption, filter);

            setStartAndEnd(bar, TaskFieldExt.getMspIdByTaskField(barStyle.getFromField()), TaskFieldExt.getMspIdByTaskField(barStyle.getToField()));
            setStartAndEnd(symbolsAndLabels, TaskFieldExt.getMspIdByTaskField(barStyle.getFromField()), TaskFieldExt.getMspIdByTaskField(barStyle.getToField()));
        }
    }


    /**
     * An id of 255 reuses the table's date format. Any other id builds a SimpleDateFormat from the
     * localized text stored under "MspDateFormat" plus the id; for example, id 3 reads
     * "MspDateFormat3".
     */
    private static DateFormat getGanttDateFormat(int ganttDateFormatId, JGantt jGantt) {
        if (ganttDateFormatId == 255) {
            return jGantt.getTableDateFormat();
        } else {
            return new SimpleDateFormat(Application.getText("MspDateFormat" + ganttDateFormatId));
        }
    }


    /**
     * Configures the solid part of a style: height and vertical offset come from the middle shape,
     * the fill from the middle pattern, and the outline from the middle color. Its drawing
     * priority is the even number i * 2, and the matching decoration layer takes i * 2 + 1, so the
     * pairs of different styles never share a priority.
     */
    private static NeILayerDefinition createVisibleBar(Color[] lineColor, JGIGanttGraph ganttGraph, int i, GanttBarCommonStyle barType, NeIFilter filter) {
        NeILayerDefinition bar = createOrGetLayerDefinition(ganttGraph, "startEnd" + i);
        bar.setFilter(filter);
        bar.setDrawingPriority(i * 2);
        bar.setHeight(getHeight(barType));
        bar.setVerticalOffset(getVerticalOffset(barType));

        bar.setAreaStyle(createBarStyle(lineColor, barType));
        bar.setLineStyle(barType.getMiddleColor());
        return bar;
    }


    /**
     * Creates the symbol-only layer that carries a style's start and end shapes and its text
     * labels. It has a fixed height of 250 and a fully transparent line color (alpha 0), so only
     * the attached labels show.
     */
    private static NeILayerDefinition createDecorationBar(Color[] lineColor, JGIGanttGraph ganttGraph, int i, GanttBarCommonStyle barType, NeIFilter filter, DateFormat dateFormat) {
        NeILayerDefinition symbolsAndLabels = createOrGetLayerDefinition(ganttGraph, "symbols" + i);
        symbolsAndLabels.setLayerType(NeILayerDefinition.LAYERTYPE_SYMBOL_ONLY);
        symbolsAndLabels.setFilter(filter);
        symbolsAndLabels.setHeight(250);
        symbolsAndLabels.setLineStyle(new Color(0, 0, 0, 0));
        symbolsAndLabels.setDrawingPriority(i * 2 + 1);

        addSymbols(symbolsAndLabels, barType, lineColor);
        createAnnotations(barType, symbolsAndLabels, dateFormat);

        return symbolsAndLabels;
    }


    /**
     * Adds a layer spanning each task's TASK_DATE1 to TASK_DATE2 whose filter accepts every
     * entity. Its line color is fully transparent, and its height of 375 exceeds the 250 used by
     * the other layers.
     */
    private static void createPlaceHolderBar(JGIGanttGraph ganttGraph) {
        NeILayerDefinition invisible = createOrGetLayerDefinition(ganttGraph, "invisible");
        invisible.setStartValueReference(new NeValueReference(JGanttConfiguration.TASK_DATE1));
        invisible.setEndValueReference(new NeValueReference(JGanttConfiguration.TASK_DATE2));
        invisible.setFilter(new NeFilterBase() {
            public boolean apply(NeIEntity entity) {
                return true;
            }
        });
        invisible.setHeight(375);
        invisible.setLineStyle(new Color(0, 0, 0, 0));
    }


    /**
     * Turns the five text positions of a style into annotations on the decoration layer. A
     * position is used only when it holds a field whose id is above -1, and its label shows the
     * field named by Msp.getNameFromID. The position codes passed to createAnnotation are 0 left,
     * 1 right, 2 top, 3 bottom and 4 inside.
     */
    private static void createAnnotations(GanttBarCommonStyle barType, NeILayerDefinition symbolsAndLabels, DateFormat dateFormat) {
        int i = 0;

        int topTextMspId = TaskFieldExt.getMspIdByTaskField(barType.getTopText());
        int rightTextMspId = TaskFieldExt.getMspIdByTaskField(barType.getRightText());
        int insideTextMspId = TaskFieldExt.getMspIdByTaskField(barType.getInsideText());
        int bottomTextMspId = TaskFieldExt.getMspIdByTaskField(barType.getBottomText());
        int leftTextMspId = TaskFieldExt.getMspIdByTaskField(barType.getLeftText());

        if (barType.getTopText() != null && topTextMspId > -1) {
            i++;
        }
        if (barType.getRightText() != null && rightTextMspId > -1) {
            i++;
        }

        if (barType.getInsideText() != null && insideTextMspId > -1) {
            i++;
        }

        if (barType.getBottomText() != null && bottomTextMspId > -1) {
            i++;
        }
        if (barType.getLeftText() != null && leftTextMspId > -1) {
            i++;
        }
        // Each text position is attached on its own when it holds a field with a valid id.
        if (i > 0) {
            if (barType.getTopText() != null && topTextMspId > -1) {
                // The label's bottom center is pinned to the bar's top center, so the text sits
                // above the bar; the other positions pair opposite points in the same way.
                symbolsAndLabels.attachLabel(createAnnotation(Msp.getNameFromID(topTextMspId), 2, dateFormat),
                        NeLabelAttachment.POINT_TOP_CENTER, NeLabelAttachment.POINT_BOTTOM_CENTER);
            }
        }
        if (barType.getRightText() != null && rightTextMspId > -1) {
            symbolsAndLabels.attachLabel(createAnnotation(Msp.getNameFromID(rightTextMspId), 1, dateFormat),
                    NeLabelAttachment.POINT_CENTER_RIGHT, NeLabelAttachment.POINT_CENTER_LEFT);
        }

        if (barType.getInsideText() != null && insideTextMspId > -1) {
            symbolsAndLabels.attachLabel(createAnnotation(Msp.getNameFromID(insideTextMspId), 4, dateFormat),
                    NeLabelAttachment.POINT_CENTER_CENTER, NeLabelAttachment.POINT_CENTER_CENTER);
        }
        if (barType.getBottomText() != null && bottomTextMspId > -1) {
            symbolsAndLabels.attachLabel(createAnnotation(Msp.getNameFromID(bottomTextMspId), 3, dateFormat),
                    NeLabelAttachment.POINT_BOTTOM_CENTER, NeLabelAttachment.POINT_TOP_CENTER);
        }
        if (barType.getLeftText() != null && leftTextMspId > -1) {
            symbolsAndLabels.attachLabel(createAnnotation(Msp.getNameFromID(leftTextMspId), 0, dateFormat),
                    NeLabelAttachment.POINT_CENTER_LEFT, NeLabelAttachment.POINT_CENTER_RIGHT);
        }
    }


    /**
     * When createLayerDefinition yields null for an id, the layer already under that id is removed
     * and the call is repeated, so the caller gets a newly created definition rather than an old
     * one.
     */
    private static NeILayerDefinition createOrGetLayerDefinition(JGIGanttGraph ganttGraph, String id) {
        NeILayerDefinition createLayerDefinition = ganttGraph.createLayerDefinition(id);
        if (createLayerDefinition == null) {
            ganttGraph.removeLayerDefinition(id);
            createLayerDefinition = ganttGraph.createLayerDefinition(id);
        }
        return createLayerDefinition;
    }


    /**
     * Right-hand labels get three leading spaces and left-hand labels two trailing spaces, which
     * keeps the text off the bar end; other positions show the bare value. Fonts are not scaled to
     * fit, text is black, and date values use the given format.
     */
    private static NeAnnotation createAnnotation(String field, int position, DateFormat dateFormat) {
        NeAnnotation annotation = new NeAnnotation();
        if (position == 1) {
            annotation.setFormatString("   {0}");
        } else if (position == 0) {
            annotation.setFormatString("{0}  ");
        } else {
            annotation.setFormatString("{0}");
        }
        annotation.setDataFieldIDs(new String[]{field});
        annotation.setScaleFontToFit(false);
        annotation.setTextColor(Color.black);
        annotation.setDateFormat(dateFormat);
        return annotation;
    }


    /**
     * Blends a color toward white by dividing its distance from 255 by the factor. With factor 2,
     * pure blue (0,0,255) becomes (128,128,255), because 255 - 255/2 = 128 in integer math.
     */
    private static Color changeColor(Color color, int factor) {
        return new Color(
                255 - ((255 - color.getRed()) / factor),
                255 - ((255 - color.getGreen()) / factor),
                255 - ((255 - color.getBlue()) / factor));
    }


    /**
     * Uses factor 2, the strongest tint of the three; a null color falls back to white, which
     * stays white.
     */
    private static Color dark(Color color) {
        if (color == null) {
            color = Color.WHITE;
        }
        return changeColor(color, 2);
    }


    /**
     * Uses factor 7, the palest tint; for example, blue becomes (219,219,255).
     */
    private static Color light(Color color) {
        if (color == null) {
            color = Color.WHITE;
        }
        return changeColor(color, 7);
    }


    /**
     * Uses factor 3; for example, blue becomes (170,170,255).
     */
    private static Color medium(Color color) {
        if (color == null) {
            color = Color.WHITE;
        }
        return changeColor(color, 3);
    }


    /**
     * Maps the middle pattern to a fill over white: 0 is plain white, 1 is the middle color, 2 to
     * 4 are light, medium and dark tints of it, and 5 to 10 are hatchings in the middle color.
     * Unknown patterns fall back to a solid middle color.
     */
    private static NeAreaStyle createBarStyle(Color[] lineColor, GanttBarCommonStyle barType) {
        NeAreaStyle barStyle;
        switch (barType.getMiddlePattern().getValue()) {
            case 0:
                barStyle = new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_SOLID, Color.WHITE);
                break;
            case 1:
                barStyle = new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_SOLID, barType.getMiddleColor());
                break;
            case 2:
                barStyle = new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_SOLID, light(barType.getMiddleColor()));
                break;
            case 3:
                barStyle = new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_SOLID, medium(barType.getMiddleColor()));
                break;
            case 4:
                barStyle = new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_SOLID, dark(barType.getMiddleColor()));
                break;
            case 5:
                barStyle = new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_BACKSLASH, barType.getMiddleColor());
                break;
            case 6:
                barStyle = new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_SLASH, barType.getMiddleColor());
                break;
            case 7:
                barStyle = new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_DIAGONAL, barType.getMiddleColor());
                break;
            case 8:
                barStyle = new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_VERTICAL, barType.getMiddleColor());
                break;
            case 9:
                barStyle = new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_HORIZONTAL, barType.getMiddleColor());
                break;
            case 10:
                barStyle = new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_CROSS, barType.getMiddleColor());
                break;
            default:
                barStyle = new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_SOLID, barType.getMiddleColor());
        }
        return barStyle;
    }


    /**
     * Builds a palette of sixteen fixed colors at indices 0 to 15, which loadDesign passes to the
     * layer builders.
     */
    private static Color[] createColorList() {
        Color[] lineColor = new Color[17];
        lineColor[0] = Color.black;
        lineColor[1] = new Color(255, 0, 0);
        lineColor[2] = new Color(255, 255, 0);
        lineColor[3] = new Color(0, 255, 0);
        lineColor[4] = new Color(0, 255, 255);
        lineColor[5] = Color.blue;
        lineColor[6] = new Color(255, 0, 255);
        lineColor[7] = new Color(255, 255, 255);
        lineColor[8] = new Color(128, 0, 0);
        lineColor[9] = new Color(0, 128, 0);
        lineColor[10] = new Color(128, 128, 0);
        lineColor[11] = new Color(0, 0, 128);
        lineColor[12] = new Color(128, 0, 128);
        lineColor[13] = new Color(0, 128, 128);
        lineColor[14] = Color.gray;
        lineColor[15] = new Color(190, 190, 190);
        return lineColor;
    }


    /**
     * Sets bar thickness from the middle shape on a nominal 250. Shape 0 hides the bar, 1 and
     * unknown shapes use 250, 2 and 4 use 125, 3 uses 105 (125 - 20), and 5 to 7 use 41, all with
     * integer division.
     */
    private static int getHeight(GanttBarCommonStyle barType) {
        int full = 250;
        int shape = barType.getMiddleShape().getValue();

        switch (shape) {
            case 0:
                return 0;
            case 1:
                return full;
            case 2:
                return full / 2;
            case 3:
                return full / 2 - full / 12;//Balken center
            case 4:
                return full / 2;
            case 5:
                return full / 6;//schmal
            case 6:
                return full / 6;
            case 7:
                return full / 6;
            default:
                return full;
        }
    }


    /**
     * The start end reads the from field and the finish end the to field; START and FINISH matter
     * only when getRef falls back to the task's own dates.
     */
    private static void setStartAndEnd(NeILayerDefinition layer, int start, int finish) {
        layer.setStartValueReference(getRef(START, start));
        layer.setEndValueReference(getRef(FINISH, finish));
    }


    /**
     * Builds the reference a layer end reads its date from, chosen by field id. Percentage ids
     * give a relative reference, the listed date ids read the field named by Msp.getNameFromID,
     * and any other id falls back to TASK_DATE1 for a start or TASK_DATE2 for a finish.
     */
    private static NeIValueReference getRef(int type, int field) {
        switch (field) {
            case 32:
            case 33:
            case 119:
                // percentage fields: position relative between task start and finish
                NeRelativeValueReference pcRef = new NeRelativeValueReference(JGanttConfiguration.TASK_PERCENT);
                // The stored value is scaled by 0.01, so a value of 50 becomes 0.5 of the span
                // from TASK_DATE1 to TASK_DATE2.
                pcRef.setBaseValueReference(new NeValueReference(JGanttConfiguration.TASK_DATE1));
                pcRef.setReferenceValueReference(new NeValueReference(JGanttConfiguration.TASK_DATE2));
                pcRef.setFactor(0.01);
                return pcRef;
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 52:
            case 53:
            case 55:
            case 56:
            case 58:
            case 59:
            case 61:
            case 62:
            case 64:
            case 65:
            case 282:
            case 283:
            case 284:
            case 285:
            case 286:
            case 287:
            case 288:
            case 289:
            case 290:
            case 291:
            case 437:
                // This list matches isFieldSuported's, so every id that passes loadDesign's check
                // gets a named or relative reference here.
                return new NeValueReference(Msp.getNameFromID(field));
            default:
                if (type == START) {
                    return new NeValueReference(JGanttConfiguration.TASK_DATE1);
                } else {
                    return new NeValueReference(JGanttConfiguration.TASK_DATE2);
                }
        }
    }


    /**
     * Accepts exactly the ids that getRef handles explicitly; any other id, including -1, makes
     * loadDesign skip the bar style.
     */
    private static boolean isFieldSuported(int field) {
        switch (field) {
            case 32:
            case 33:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 52:
            case 53:
            case 55:
            case 56:
            case 58:
            case 59:
            case 61:
            case 62:
            case 64:
            case 65:
            case 119:
            case 282:
            case 283:
            case 284:
            case 285:
            case 286:
            case 287:
            case 288:
            case 289:
            case 290:
            case 291:
            case 437:
                return true;
            default:
        }
        return false;
    }

}
