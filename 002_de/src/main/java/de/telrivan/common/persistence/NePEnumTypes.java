/*
 * Translates between the integer codes and the symbolic names of enumerated property values. A
 * static initializer builds one list of code/name pairs per enumerated type when the class is
 * first used. It then registers each list under its type-name constant in enumTypesByName, and
 * maps property names to those type names in enumPropertyTypes. A caller first resolves a property
 * name to a type name with getEnumType, then converts with getString (code to name) or getInt
 * (name to code). Both conversions scan the chosen list linearly. Unmatched values are handed to
 * NePTools.
 */
package de.telrivan.common.persistence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Uebersetzungstabelle fuer enumerierte Typen
 */
public class NePEnumTypes {
    /**
     * Holds one entry of a translation list: the integer code and the name that stands for it.
     * Entries are only created in the static initializer.
     */
    private static class NePEnumType {
        public NePEnumType(int index, String string) {
            myIndex = index;
            myString = string;
        }

        public int myIndex;
        public String myString;
    }

    /**
     * These two lists are package-private, unlike the public lists below, but they are registered
     * in enumTypesByName the same way and are reachable through getString and getInt.
     */
    static ArrayList<NePEnumType> layerTypes;
    static ArrayList<NePEnumType> lineStyles;

    /**
     * Maps a type-name string such as "LineStyle" to its list. Every stored value is a list that
     * is not null, so a null from get means the name was never registered.
     */
    static HashMap<String, ArrayList<NePEnumType>> enumTypesByName;

    /**
     * Returns true only for names registered in the static initializer. The match is exact and
     * case-sensitive, because the lookup is a HashMap key match.
     */
    static boolean hasEnumType(String name) {
        return enumTypesByName.get(name) != null;
    }

    /**
     * Each constant's string value, not its Java name, is the lookup key. For example, AL is
     * registered under "Alignment" and CLIP under "Clipping". These strings are also the values
     * stored in enumPropertyTypes.
     */
    public static final String _3D = "3D";
    public static final String ADDITIONTYPE = "AdditionType";
    public static final String AL = "Alignment";
    public static final String AUTOWRAP = "Autowrap";
    public static final String CAPTIONPOSITION = "CaptionPosition";
    public static final String CLIP = "Clipping";
    public static final String CONDITION = "Condition";
    public static final String GANTTGRID = "GanttGrid";
    public static final String GROUPLAYOUT = "GroupLayout";
    public static final String GROUPMODE = "GroupMode";

    public static final String INTERACTIONMODE = "InteractionMode";
    public static final String FONTSTYLE = "FontStyle";
    public static final String HORIZONTALPICTUREFILLMODE = "HorizontalPictureFillMode";
    public static final String LAYERTYPE = "LayerType";
    public static final String LINESTYLE = "LineStyle";
    public static final String LINKARROWTYPE = "LinkArrowType";
    public static final String MODUS = "Modus";
    public static final String NODEPHANTOMPOSITIONLINES = "NodePhantomPositionLines";
    public static final String NODEMOVEMODE = "NodeMoveMode";
    public static final String NODEMARKSTYLE = "NodeMarkStyle";
    public static final String NODERESIZEMODE = "NodeResizeMode";

    public static final String PATTERN = "Pattern";
    public static final String STRETCH = "Stretch";
    public static final String SYMBOLTABLE = "SymbolTable";
    public static final String TABLECOLUMNTITLESSOURCE = "TableColumnTitlesSource";
    public static final String TIMESCALECOLLAPSEDISPLAYMODE = "TimeScaleCollapseDisplayMode";
    public static final String VERTICALPICTUREFILLMODE = "VerticalPictureFillMode";

    /**
     * The public lists are the same objects that enumTypesByName holds, so adding or removing an
     * entry here directly changes what getString and getInt return for that type.
     */
    public static ArrayList<NePEnumType> additionTypes;

    public static ArrayList<NePEnumType> alignments;

    public static ArrayList<NePEnumType> autowraps;
    public static ArrayList<NePEnumType> captionPositions;

    public static ArrayList<NePEnumType> clips;

    public static ArrayList<NePEnumType> conditions;

    public static ArrayList<NePEnumType> fontStyles;

    public static ArrayList<NePEnumType> ganttGrids;

    public static ArrayList<NePEnumType> groupLayouts;

    public static ArrayList<NePEnumType> groupModes;

    public static ArrayList<NePEnumType> interactionModes;

    public static ArrayList<NePEnumType> horpicfillmodes;

    public static ArrayList<NePEnumType> linkArrowTypes;

    public static ArrayList<NePEnumType> modi;

    public static ArrayList<NePEnumType> nodephantompositionlines;

    public static ArrayList<NePEnumType> nodemarkstyles;

    public static ArrayList<NePEnumType> nodemovemodes;

    public static ArrayList<NePEnumType> noderesizemodes;

    public static ArrayList<NePEnumType> patterns;

    public static ArrayList<NePEnumType> stretchmodes;
    public static ArrayList<NePEnumType> symbolTables;
    public static ArrayList<NePEnumType> tablecolumntitlessource;
    public static ArrayList<NePEnumType> timescalecollapsedisplaymode;

    public static ArrayList<NePEnumType> threeDModes;

    public static ArrayList<NePEnumType> verpicfillmodes;

    // Eigenschaftsname -> Name des Aufzaehlungstyps
    static HashMap<String, String> enumPropertyTypes;

    static {
        // Additions
        additionTypes = new ArrayList<NePEnumType>();
        // Several lists, like this one, are ordered alphabetically by name rather than by code.
        // Lookups scan the whole list and stop at the first match, so order only matters if a code
        // or a name appears twice in one list.
        additionTypes.add(new NePEnumType(0, "CAPACITY"));
        additionTypes.add(new NePEnumType(2, "LINE"));
        additionTypes.add(new NePEnumType(3, "MERGE"));
        additionTypes.add(new NePEnumType(1, "STEP"));

        // Alignment
        alignments = new ArrayList<NePEnumType>();
        // The codes form a 3x3 grid: bottom row 1-3, center row 4-6, top row 7-9, each going left,
        // center, right. For example, getString(5, "Alignment") returns "CENTER_CENTER".
        alignments.add(new NePEnumType(2, "BOTTOM_CENTER"));
        alignments.add(new NePEnumType(1, "BOTTOM_LEFT"));
        alignments.add(new NePEnumType(3, "BOTTOM_RIGHT"));
        alignments.add(new NePEnumType(5, "CENTER_CENTER"));
        alignments.add(new NePEnumType(4, "CENTER_LEFT"));
        alignments.add(new NePEnumType(6, "CENTER_RIGHT"));
        alignments.add(new NePEnumType(8, "TOP_CENTER"));
        alignments.add(new NePEnumType(7, "TOP_LEFT"));
        alignments.add(new NePEnumType(9, "TOP_RIGHT"));

        // Table autowrap
        autowraps = new ArrayList<NePEnumType>();
        autowraps.add(new NePEnumType(0, "DEFAULT"));
        autowraps.add(new NePEnumType(1, "OFF"));
        autowraps.add(new NePEnumType(2, "AT_CHARACTER"));
        autowraps.add(new NePEnumType(3, "AT_WORD"));

        // Caption position
        captionPositions = new ArrayList<NePEnumType>();

        captionPositions.add(new NePEnumType(0, "TOP"));
        captionPositions.add(new NePEnumType(1, "CENTER"));
        captionPositions.add(new NePEnumType(2, "BOTTOM"));

        // Clipping
        clips = new ArrayList<NePEnumType>();

        // Only codes 0 and 3 are defined. getString(1, "Clipping") finds no match in either entry
        // and returns NePTools.intToString(1) instead of a name.
        clips.add(new NePEnumType(0, "TO_RECTANGLE"));
        clips.add(new NePEnumType(3, "COMPLETE_DISPLAY"));

        // Conditions
        conditions = new ArrayList<NePEnumType>();
        conditions.add(new NePEnumType(0, "APPLY_IF_LESS_THAN"));
        conditions.add(new NePEnumType(1, "APPLY_ALWAYS"));
        conditions.add(new NePEnumType(2, "APPLY_IF_GREATER_THAN"));

        // FontStyle
        fontStyles = new ArrayList<NePEnumType>();

        fontStyles.add(new NePEnumType(0, "PLAIN"));
        fontStyles.add(new NePEnumType(1, "BOLD"));
        fontStyles.add(new NePEnumType(2, "ITALIC"));

        // GanttGrid
        ganttGrids = new ArrayList<NePEnumType>();
        {
            // -1 means no grid and 0 means automatic. Codes 1 to 8 run from seconds up to years
            // but are listed in descending order. The surrounding braces only form a nested block
            // and do not change behaviour.
            ganttGrids.add(new NePEnumType(-1, "VERT_GRID_NONE"));
            ganttGrids.add(new NePEnumType(0, "VERT_GRID_AUTO"));
            ganttGrids.add(new NePEnumType(8, "VERT_GRID_YEARLY"));
            ganttGrids.add(new NePEnumType(7, "VERT_GRID_QUARTERLY"));
            ganttGrids.add(new NePEnumType(6, "VERT_GRID_MONTHLY"));
            ganttGrids.add(new NePEnumType(5, "VERT_GRID_WEEKLY"));
            ganttGrids.add(new NePEnumType(4, "VERT_GRID_DAILY"));
            ganttGrids.add(new NePEnumType(3, "VERT_GRID_HOURLY"));
            ganttGrids.add(new NePEnumType(2, "VERT_GRID_BY_MINUTES"));
            ganttGrids.add(new NePEnumType(1, "VERT_GRID_BY_SECONDS"));
        }

        // GroupLayout
        groupLayouts = new ArrayList<NePEnumType>();
        groupLayouts.add(new NePEnumType(0, "GROUP_ROWLAYOUT_MULTIPLE"));
        groupLayouts.add(new NePEnumType(1, "GROUP_ROWLAYOUT_SINGLE"));
        groupLayouts.add(new NePEnumType(2, "GROUP_ROWLAYOUT_SINGLE_OPTIMIZED"));

        // GroupMode
        groupModes = new ArrayList<NePEnumType>();
        // Code 1 is listed before code 0 because the entries are sorted by name.
        groupModes.add(new NePEnumType(1, "GROUP_BY_HIERARCHY"));
        groupModes.add(new NePEnumType(0, "GROUP_BY_VALUE"));

        // interactionModes
        interactionModes = new ArrayList<NePEnumType>();

        interactionModes.add(new NePEnumType(2, "INTERACTION_CREATE_NODE"));
        interactionModes.add(new NePEnumType(3, "INTERACTION_DRAGDROP_NODE"));
        interactionModes.add(new NePEnumType(1, "INTERACTION_SELECT_NODES"));

        // horpicfillmodes
        horpicfillmodes = new ArrayList<NePEnumType>();
        // Shares codes 200-202 and 0, with the same names, with verpicfillmodes, but -100 and 100
        // differ. getString(-100, "HorizontalPictureFillMode") gives "LEFT", while the same code
        // with "VerticalPictureFillMode" gives "TOP". The type name therefore decides the result.
        horpicfillmodes.add(new NePEnumType(200, "AUTO"));
        horpicfillmodes.add(new NePEnumType(201, "TILE"));
        horpicfillmodes.add(new NePEnumType(202, "STRETCH"));
        horpicfillmodes.add(new NePEnumType(-100, "LEFT"));
        horpicfillmodes.add(new NePEnumType(0, "CENTER"));
        horpicfillmodes.add(new NePEnumType(100, "RIGHT"));

        // layers
        layerTypes = new ArrayList<NePEnumType>();
        // -1 is a valid code here, so a negative value written for LayerType converts to
        // "LAYERTYPE_INVISIBLE" and does not fall through to NePTools.
        layerTypes.add(new NePEnumType(-1, "LAYERTYPE_INVISIBLE"));
        layerTypes.add(new NePEnumType(0, "LAYERTYPE_SYMBOL_ONLY"));
        layerTypes.add(new NePEnumType(1, "LAYERTYPE_RECTANGLE"));
        layerTypes.add(new NePEnumType(2, "LAYERTYPE_LINE"));
        layerTypes.add(new NePEnumType(3, "LAYERTYPE_SUMMARY"));

        // lines
        lineStyles = new ArrayList<NePEnumType>();
        // Codes 100 to 118 map to NE_LINE_TYPE_ followed by the code minus 100. For example, 105
        // gives "NE_LINE_TYPE_5" and getInt("NE_LINE_TYPE_12", lineStyles) gives 112.
        lineStyles.add(new NePEnumType(100, "NE_LINE_TYPE_0"));
        lineStyles.add(new NePEnumType(101, "NE_LINE_TYPE_1"));
        lineStyles.add(new NePEnumType(102, "NE_LINE_TYPE_2"));
        lineStyles.add(new NePEnumType(103, "NE_LINE_TYPE_3"));
        lineStyles.add(new NePEnumType(104, "NE_LINE_TYPE_4"));
        lineStyles.add(new NePEnumType(105, "NE_LINE_TYPE_5"));
        lineStyles.add(new NePEnumType(106, "NE_LINE_TYPE_6"));
        lineStyles.add(new NePEnumType(107, "NE_LINE_TYPE_7"));
        lineStyles.add(new NePEnumType(108, "NE_LINE_TYPE_8"));
        lineStyles.add(new NePEnumType(109, "NE_LINE_TYPE_9"));
        lineStyles.add(new NePEnumType(110, "NE_LINE_TYPE_10"));
        lineStyles.add(new NePEnumType(111, "NE_LINE_TYPE_11"));
        lineStyles.add(new NePEnumType(112, "NE_LINE_TYPE_12"));
        lineStyles.add(new NePEnumType(113, "NE_LINE_TYPE_13"));
        lineStyles.add(new NePEnumType(114, "NE_LINE_TYPE_14"));
        lineStyles.add(new NePEnumType(115, "NE_LINE_TYPE_15"));
        lineStyles.add(new NePEnumType(116, "NE_LINE_TYPE_16"));
        lineStyles.add(new NePEnumType(117, "NE_LINE_TYPE_17"));
        lineStyles.add(new NePEnumType(118, "NE_LINE_TYPE_18"));

        // linkArrowtypes
        linkArrowTypes = new ArrayList<NePEnumType>();
        linkArrowTypes.add(new NePEnumType(0, "LINK_ARROW_TYPE_NONE"));
        linkArrowTypes.add(new NePEnumType(1, "LINK_ARROW_TYPE_ANGLE"));
        linkArrowTypes.add(new NePEnumType(2, "LINK_ARROW_TYPE_TRIANGLE"));
        linkArrowTypes.add(new NePEnumType(3, "LINK_ARROW_TYPE_FILLED_TRIANGLE"));

        // Modi
        modi = new ArrayList<NePEnumType>();
        modi.add(new NePEnumType(0, "MINIMUM"));
        modi.add(new NePEnumType(1, "MAXIMUM"));
        modi.add(new NePEnumType(2, "SUM"));

        // nodeMarkStyles
        nodemarkstyles = new ArrayList<NePEnumType>();
        // The codes run 0 to 4 in list order. Any other value has no name and is passed to
        // NePTools.
        nodemarkstyles.add(new NePEnumType(0, "DEFAULT_MARKSTYLE"));
        nodemarkstyles.add(new NePEnumType(1, "MARKSTYLE_PICKMARKS"));
        nodemarkstyles.add(new NePEnumType(2, "MARKSTYLE_PICKMARKS_INSIDE"));
        nodemarkstyles.add(new NePEnumType(3, "MARKSTYLE_RECTANGLE"));
        nodemarkstyles.add(new NePEnumType(4, "MARKSTYLE_RECTANGLE_INSIDE"));

        // nodeMoveModes
        nodemovemodes = new ArrayList<NePEnumType>();
        nodemovemodes.add(new NePEnumType(0, "MOVE_MODE_DISABLED"));
        nodemovemodes.add(new NePEnumType(1, "MOVE_MODE_NODES_BARS"));
        nodemovemodes.add(new NePEnumType(2, "MOVE_MODE_NODES"));
        nodemovemodes.add(new NePEnumType(3, "MOVE_MODE_NODES_BARS_HORIZONTALLY"));
        nodemovemodes.add(new NePEnumType(4, "MOVE_MODE_NODES_HORIZONTALLY"));
        nodemovemodes.add(new NePEnumType(5, "MOVE_MODE_NODES_VERTICALLY"));

        // nodeResizeModes
        noderesizemodes = new ArrayList<NePEnumType>();
        noderesizemodes.add(new NePEnumType(0, "RESIZE_MODE_DISABLED"));
        // Listed alphabetically, so code 1 (RESIZE_MODE_RIGHT) comes last.
        noderesizemodes.add(new NePEnumType(2, "RESIZE_MODE_LEFT"));
        noderesizemodes.add(new NePEnumType(3, "RESIZE_MODE_LEFT_RIGHT"));
        noderesizemodes.add(new NePEnumType(1, "RESIZE_MODE_RIGHT"));

        // phantomPositionLines
        nodephantompositionlines = new ArrayList<NePEnumType>();
        // The type name registered for this list is the plural "NodePhantomPositionLines". The
        // property name mapped to it further down is singular.
        nodephantompositionlines.add(new NePEnumType(0, "NO_LINE"));
        nodephantompositionlines.add(new NePEnumType(1, "START_LINE"));
        nodephantompositionlines.add(new NePEnumType(2, "END_LINE"));
        nodephantompositionlines.add(new NePEnumType(3, "BOTH_LINES"));

        // Patterns
        patterns = new ArrayList<NePEnumType>();
        // This name contains a space and lower-case letters, unlike the others. getInt matches
        // names with exact, case-sensitive equals, so only the string "NO Pattern" converts back
        // to -1.
        patterns.add(new NePEnumType(-1, "NO Pattern"));
        patterns.add(new NePEnumType(0, "FILL_PATTERN_TRANSPARENT"));
        patterns.add(new NePEnumType(1, "FILL_PATTERN_SLASH"));

        patterns.add(new NePEnumType(2, "FILL_PATTERN_BACKSLASH"));
        patterns.add(new NePEnumType(3, "FILL_PATTERN_HORIZONTAL"));
        patterns.add(new NePEnumType(4, "FILL_PATTERN_VERTICAL"));
        patterns.add(new NePEnumType(5, "FILL_PATTERN_DIAGONAL"));
        patterns.add(new NePEnumType(6, "FILL_PATTERN_CROSS"));
        patterns.add(new NePEnumType(7, "FILL_PATTERN_SLASH_WIDE"));
        patterns.add(new NePEnumType(8, "FILL_PATTERN_BACKSLASH_WIDE"));

        patterns.add(new NePEnumType(9, "FILL_PATTERN_HORIZONTAL_WIDE"));
        patterns.add(new NePEnumType(10, "FILL_PATTERN_VERTICAL_WIDE"));
        patterns.add(new NePEnumType(11, "FILL_PATTERN_DIAGONAL_WIDE"));
        patterns.add(new NePEnumType(12, "FILL_PATTERN_CROSS_WIDE"));
        patterns.add(new NePEnumType(13, "FILL_PATTERN_SLASH_DOUBLE"));
        patterns.add(new NePEnumType(14, "FILL_PATTERN_BACKSLASH_DOUBLE"));
        patterns.add(new NePEnumType(15, "FILL_PATTERN_HORIZONTAL_DOUBLE"));
        patterns.add(new NePEnumType(16, "FILL_PATTERN_VERTICAL_DOUBLE"));

        patterns.add(new NePEnumType(17, "FILL_PATTERN_DIAGONAL_DOUBLE"));
        patterns.add(new NePEnumType(18, "FILL_PATTERN_CROSS_DOUBLE"));

        patterns.add(new NePEnumType(19, "FILL_PATTERN_SOLID"));
        // No entries exist for codes 21 to 29. getString(25, "Pattern") therefore returns
        // NePTools.intToString(25). This list is the longest, with 30 entries.
        patterns.add(new NePEnumType(20, "FILL_PATTERN_NONE"));

        patterns.add(new NePEnumType(30, "FILL_PATTERN_GRADIENT_HORIZONTAL"));
        patterns.add(new NePEnumType(31, "FILL_PATTERN_GRADIENT_VERTICAL"));
        patterns.add(new NePEnumType(32, "FILL_PATTERN_GRADIENT_HORIZONTAL_CONVEX"));
        patterns.add(new NePEnumType(33, "FILL_PATTERN_GRADIENT_VERTICAL_CONVEX"));
        patterns.add(new NePEnumType(34, "FILL_PATTERN_GRADIENT_TOP_LIGHTED"));
        patterns.add(new NePEnumType(35, "FILL_PATTERN_GRADIENT_LEFT_LIGHTED"));
        patterns.add(new NePEnumType(36, "FILL_PATTERN_GRADIENT_DIAGONAL_UP"));
        patterns.add(new NePEnumType(37, "FILL_PATTERN_GRADIENT_DIAGONAL_DOWN"));

        // Stretchmodes
        stretchmodes = new ArrayList<NePEnumType>();
        // The codes run 0 to 4 in list order, and the list is registered under the type name
        // "Stretch".
        stretchmodes.add(new NePEnumType(0, "NOT_STRETCHED"));
        stretchmodes.add(new NePEnumType(1, "STRETCHED"));
        stretchmodes.add(new NePEnumType(2, "STRETCHED_ANISOTROPIC"));
        stretchmodes.add(new NePEnumType(3, "STRETCHED_HORIZONTAL"));
        stretchmodes.add(new NePEnumType(4, "STRETCHED_VERTICAL"));

        // symboltables
        symbolTables = new ArrayList<NePEnumType>();
        symbolTables.add(new NePEnumType(0, "SYMBOL_TABLE_VC_WITH_OFFSET"));
        // The codes jump from 0 to 101. Values 1 to 100 have no name in this type.
        symbolTables.add(new NePEnumType(101, "SYMBOL_TABLE_VC_WITHOUT_OFFSET"));
        symbolTables.add(new NePEnumType(102, "SYMBOL_TABLE_GR_BAR"));
        symbolTables.add(new NePEnumType(103, "SYMBOL_TABLE_GR_MMG"));

        // tablecolumntitlesSource
        tablecolumntitlessource = new ArrayList<NePEnumType>();
        // Listed alphabetically, so the codes appear as 2, 1, 4, 3.
        tablecolumntitlessource.add(new NePEnumType(2, "ENTITY_ATTRIBUTE_DISPLAY_NAME"));
        tablecolumntitlessource.add(new NePEnumType(1, "ENTITY_ATTRIBUTE_NAME"));
        tablecolumntitlessource.add(new NePEnumType(4, "GROUP_ENTITY_ATTRIBUTE_DISPLAY_NAME"));
        tablecolumntitlessource.add(new NePEnumType(3, "NODE_ENTITY_ATTRIBUTE_DISPLAY_NAME"));

        // timescalecollapsedisplaymode
        timescalecollapsedisplaymode = new ArrayList<NePEnumType>();
        // Sorted by name, so the codes appear as 4, 3, 0, 1, 2.
        timescalecollapsedisplaymode.add(new NePEnumType(4, "COLLAPSE_DISPLAY_BOWTIE"));
        timescalecollapsedisplaymode.add(new NePEnumType(3, "COLLAPSE_DISPLAY_DARKEN"));
        timescalecollapsedisplaymode.add(new NePEnumType(0, "COLLAPSE_DISPLAY_NONE"));
        timescalecollapsedisplaymode.add(new NePEnumType(1, "COLLAPSE_DISPLAY_RECT"));
        timescalecollapsedisplaymode.add(new NePEnumType(2, "COLLAPSE_DISPLAY_WAVE"));

        // threeDModes
        threeDModes = new ArrayList<NePEnumType>();
        // These names begin with a digit. The list is registered under the type-name constant _3D,
        // whose value is "3D".
        threeDModes.add(new NePEnumType(0, "3D_NONE"));
        threeDModes.add(new NePEnumType(1, "3D_LOWERED"));
        threeDModes.add(new NePEnumType(2, "3D_RAISED"));

        // vertpicfill
        verpicfillmodes = new ArrayList<NePEnumType>();
        // Same layout as horpicfillmodes, except that -100 and 100 mean TOP and BOTTOM here.
        verpicfillmodes.add(new NePEnumType(200, "AUTO"));
        verpicfillmodes.add(new NePEnumType(201, "TILE"));
        verpicfillmodes.add(new NePEnumType(202, "STRETCH"));
        verpicfillmodes.add(new NePEnumType(-100, "TOP"));
        verpicfillmodes.add(new NePEnumType(0, "CENTER"));
        verpicfillmodes.add(new NePEnumType(100, "BOTTOM"));

        // Every type-name constant declared above is registered here, giving 27 entries. A type
        // name missing from this map makes getString fall back to NePTools and getInt return 0.
        enumTypesByName = new HashMap<>();
        enumTypesByName.put(_3D, threeDModes);
        enumTypesByName.put(ADDITIONTYPE, additionTypes);
        enumTypesByName.put(AL, alignments);
        enumTypesByName.put(AUTOWRAP, autowraps);
        enumTypesByName.put(CAPTIONPOSITION, captionPositions);
        enumTypesByName.put(CLIP, clips);
        enumTypesByName.put(CONDITION, conditions);
        enumTypesByName.put(FONTSTYLE, fontStyles);
        enumTypesByName.put(GANTTGRID, ganttGrids);
        enumTypesByName.put(GROUPLAYOUT, groupLayouts);
        enumTypesByName.put(GROUPMODE, groupModes);

        enumTypesByName.put(INTERACTIONMODE, interactionModes);
        enumTypesByName.put(LAYERTYPE, layerTypes);
        enumTypesByName.put(LINESTYLE, lineStyles);
        enumTypesByName.put(LINKARROWTYPE, linkArrowTypes);
        enumTypesByName.put(MODUS, modi);
        enumTypesByName.put(NODEMARKSTYLE, nodemarkstyles);
        enumTypesByName.put(NODEMOVEMODE, nodemovemodes);
        enumTypesByName.put(NODERESIZEMODE, noderesizemodes);
        enumTypesByName.put(NODEPHANTOMPOSITIONLINES, nodephantompositionlines);
        enumTypesByName.put(HORIZONTALPICTUREFILLMODE, horpicfillmodes);
        enumTypesByName.put(PATTERN, patterns);
        enumTypesByName.put(STRETCH, stretchmodes);
        enumTypesByName.put(SYMBOLTABLE, symbolTables);
        enumTypesByName.put(TABLECOLUMNTITLESSOURCE, tablecolumntitlessource);
        enumTypesByName.put(TIMESCALECOLLAPSEDISPLAYMODE, timescalecollapsedisplaymode);
        enumTypesByName.put(VERTICALPICTUREFILLMODE, verpicfillmodes);

        // Init the HashMap

        enumPropertyTypes = new HashMap<>();

        // Maps a property name to the type name that getString and getInt expect. Several property
        // names can share one type: GanttGrid and GanttSectionGrid both use the "GanttGrid" list.
        enumPropertyTypes.put("AdditionType", ADDITIONTYPE);
        enumPropertyTypes.put("GanttGrid", GANTTGRID);
        enumPropertyTypes.put("GanttSectionGrid", GANTTGRID);
        enumPropertyTypes.put("GroupLayout", GROUPLAYOUT);
        enumPropertyTypes.put("GroupMode", GROUPMODE);
        enumPropertyTypes.put("HorizontalPictureFillMode", HORIZONTALPICTUREFILLMODE);
        // The group and non-group interaction properties share the same move and resize lists, so
        // both accept the same codes.
        enumPropertyTypes.put("InteractionGroupNodeMoveMode", NODEMOVEMODE);
        enumPropertyTypes.put("InteractionGroupNodeResizeMode", NODERESIZEMODE);

        // No property name here maps to 3D, Alignment, Clipping, Condition, FontStyle, LineStyle,
        // Pattern or Stretch. isEnumProperty is false for those unless the property name appears
        // in this table.
        enumPropertyTypes.put("InteractionMode", INTERACTIONMODE);
        enumPropertyTypes.put("InteractionNodeMoveMode", NODEMOVEMODE);
        enumPropertyTypes.put("InteractionNodeResizeMode", NODERESIZEMODE);
        enumPropertyTypes.put("LayerType", LAYERTYPE);
        enumPropertyTypes.put("LinkArrowType", LINKARROWTYPE);
        enumPropertyTypes.put("Modus", MODUS);
        enumPropertyTypes.put("NodeMarkStyle", NODEMARKSTYLE);

        // The property names do not always equal their type names. "NodePhantomPositionLine" maps
        // to "NodePhantomPositionLines", "NumScaleCaptionPosition" to "CaptionPosition", and
        // "TableAutoWrap" to "Autowrap".
        enumPropertyTypes.put("NodePhantomPositionLine", NODEPHANTOMPOSITIONLINES);
        enumPropertyTypes.put("NumScaleCaptionPosition", CAPTIONPOSITION);
        enumPropertyTypes.put("SymbolTable", SYMBOLTABLE);
        enumPropertyTypes.put("TableAutoWrap", AUTOWRAP);
        enumPropertyTypes.put("TableColumnTitlesSource", TABLECOLUMNTITLESSOURCE);
        enumPropertyTypes.put("TimeScaleCollapseDisplayMode", TIMESCALECOLLAPSEDISPLAYMODE);
        enumPropertyTypes.put("VerticalPictureFillMode", VERTICALPICTUREFILLMODE);

    }

    /**
     * Get a String for the given Integer from the given Container
     *
     * @param typename name of the enum type
     */
    public static String getString( int value, String typename ) {
        // Looks up the list by exact type name. getString(2, "LinkArrowType") returns
        // "LINK_ARROW_TYPE_TRIANGLE". With an unregistered type name the value is passed straight
        // to NePTools.intToString without any list scan.
        ArrayList<NePEnumType> types = enumTypesByName.get(typename);
        if (types != null)
            return getString(value, types);
        return NePTools.intToString(value);
    }

    public static int getInt( String string, String typename ) {
        ArrayList<NePEnumType> types = enumTypesByName.get(typename);
        // For an unregistered type name this returns 0 without looking at the string. That differs
        // from getString, which falls back to NePTools, so a caller cannot tell an unknown type
        // from a value whose code is 0.
        if (types != null)
            return getInt(string, types);
        return 0;
    }

    /**
     * Scans the list in order and returns the name of the first entry whose code equals index. If
     * none matches, NePTools.intToString formats the bare number.
     */
    public static String getString( int index, ArrayList<NePEnumType> types ) {
        Iterator<NePEnumType> it = types.iterator();

        while (it.hasNext()) {
            NePEnumType type = it.next();
            if (type.myIndex == index)
                return type.myString;
        }

        return NePTools.intToString(index);
    }

    /**
     * Compares names with case-sensitive equals. The stored name is the receiver and is never
     * null, so a null argument matches nothing and goes to NePTools.stringToInt. For example,
     * getInt("TOP", verpicfillmodes) returns -100.
     */
    public static int getInt( String string, ArrayList<NePEnumType> types ) {
        Iterator<NePEnumType> it = types.iterator();

        while (it.hasNext()) {
            NePEnumType type = it.next();
            if (type.myString.equals(string))
                return type.myIndex;
        }

        return NePTools.stringToInt(string);
    }

    public static boolean isEnumProperty( String propName ) {
        // Tests key presence by a null check. This works because every stored value is a non-null
        // type-name constant.
        return enumPropertyTypes.get(propName) != null;
    }

    public static String getEnumType( String propName ) {
        // Returns null for property names without an enumerated type. For example,
        // getEnumType("GanttSectionGrid") returns "GanttGrid", and getString(7, "GanttGrid") then
        // returns "VERT_GRID_QUARTERLY".
        return enumPropertyTypes.get(propName);
    }
}
