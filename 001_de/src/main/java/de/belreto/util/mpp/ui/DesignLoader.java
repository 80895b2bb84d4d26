package de.belreto.util.mpp.ui;

import de.belreto.pow.Application;
import de.belreto.pow.configuration.model.Field;
import de.belreto.pow.project.projectview.util.JGanttConfiguration;
import de.belreto.pow.util.ImpJgantt;
import de.belreto.util.jgantt.Symbol;
import de.belreto.util.msproj.Msp;
import de.belreto.util.msproj.MspView;
import de.belreto.util.msproj.mpp.BarType;
import de.belreto.util.msproj.mpp.GenericBarType;
import de.belreto.util.msproj.mpp.TaskBarType;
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
import java.util.HashSet;
import java.util.Set;

/**
 * Loads a new design based on the information provided by MS Project.
 * It is made as stateless as possible to decouple it from the calling methods.
 */
public class DesignLoader {
	private static final int START = 0;
	private static final int FINISH = 1;

	// never instantiate any stateless class
	private DesignLoader() {
	}

	/**
	 * Creates an icon from JGantt's icon set.
	 * @param no Icon number
	 * @param color Icon line color
	 * @param size Width and height of the icon
	 * @param table JGantt symbol table
	 */
	private static NeILabel getJGIcon(int no, Color color, int size, int table) {
		NeSymbol symbol = new NeSymbol(no, table);
		symbol.setLineStyle(color);
		symbol.setAreaStyle(null);
		symbol.setExtent(new Dimension(size, size));
		return symbol;
	}

	/**
	 * Creates an icon from our own icon set or from JGantt's icon set, depending
	 * on the number provided.
	 * @param size Width and height of the icon
	 * @param icon The index of the icon - translation from MS Project
	 * @param color Color of the icon
	 */
	private static NeILabel getIcon(int size, int icon, Color color) {
		// Numbers of 21 and up wrap around. A negative number gives a negative remainder and falls
		// to the default.
		switch (icon % 21) {
			case 1:
				return new Symbol(size, size, color, 1);
			case 2:
				return new Symbol(size, size, color, 0);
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
			case 8:
				return getJGIcon(14, color, size, NeSymbol.SYMBOL_TABLE_GR_MMG);
			case 9:
				return new Symbol(size, size, color, 2);
			case 10:
				return new Symbol(size, size, color, 3);
			case 11:
				return new Symbol(size, size, color, 4);
			case 12:
				return getJGIcon(75, color, size, NeSymbol.SYMBOL_TABLE_GR_BAR);
			case 13:
				return getJGIcon(85, color, size, NeSymbol.SYMBOL_TABLE_GR_BAR);
			case 14:
				return getJGIcon(12, color, size, NeSymbol.SYMBOL_TABLE_GR_MMG);
			case 15:
				return getJGIcon(94, color, size, NeSymbol.SYMBOL_TABLE_GR_BAR);
			case 16:
				return getJGIcon(84, color, size, NeSymbol.SYMBOL_TABLE_GR_BAR);
			case 17:
				return getJGIcon(91, color, size, NeSymbol.SYMBOL_TABLE_GR_BAR);
			case 18:
				return getJGIcon(81, color, size, NeSymbol.SYMBOL_TABLE_GR_BAR);
			case 19:
				return getJGIcon(18, color, size, NeSymbol.SYMBOL_TABLE_GR_BAR);
			case 20:
				return getJGIcon(79, color, size, NeSymbol.SYMBOL_TABLE_GR_BAR);
			default:
			case 0:
				return new Symbol(size, size, color, 0);
		}

	}

	/**
	 * How much should a visible bar be below or above its real position?
	 */
	private static int getVerticalOffset(GenericBarType barType) {
		int full = 250;
		switch (barType.getBarShape()) {
			case 0:
				return 0;
			case 1:
				return 0;
			case 2:
				// Integer division gives -62. Shape 4 gives 62, shape 5 gives -100 and shape 7
				// gives 100, measured against the full height of 250.
				return -full / 4;
			case 3:
				return 0;
			case 4:
				return full / 4;
			case 5:
				return -(full / 2 - 25);
			case 6:
				return 0;
			case 7:
				return full / 2 - 25;
		}
		return 0;
	}

	/**
	 * MS Project bars can have icons on either side. This method adds them.
	 * @param symbols Layer where the symbols are attached
	 * @param lineColor The JGantt color list (see: createColorList() )
	 */
	private static void addSymbols(NeILayerDefinition symbols, GenericBarType barType, Color[] lineColor) {
		int size = 250;
		int icon = barType.getStartIcon();
		// The color index must be between 0 and 16, and it is read even when no icon is set.
		Color color = lineColor[barType.getStartIconColor()];
		if (icon > 0) {
			// Icons 6 and 7 align their left edge with the bar start instead of being centered on
			// it.
			if (icon == 6 || icon == 7) {
				symbols.attachLabel(getIcon(size, icon, color), NeLabelAttachment.POINT_CENTER_LEFT, NeLabelAttachment.POINT_CENTER_LEFT);
			}
			else {
				symbols.attachLabel(getIcon(size, icon, color), NeLabelAttachment.POINT_CENTER_LEFT, NeLabelAttachment.POINT_CENTER_CENTER);
			}
		}
		icon = barType.getFinishIcon();
		color = lineColor[barType.getFinishIconColor()];
		if (icon > 0) {
			if (icon == 6 || icon == 7) {
				symbols.attachLabel(getIcon(size, icon, color), NeLabelAttachment.POINT_CENTER_RIGHT, NeLabelAttachment.POINT_CENTER_RIGHT);
			}
			else {
				symbols.attachLabel(getIcon(size, icon, color), NeLabelAttachment.POINT_CENTER_RIGHT, NeLabelAttachment.POINT_CENTER_CENTER);
			}
		}
	}

	/**
	 * Calculates a lighter version of a passed color.
	 */
	private static Color changeColor(Color color, int factor) {
		// Each channel moves toward 255 by its distance to white divided by factor. For example, a
		// channel of 55 gives 255 - 200/2 = 155 with factor 2, and 255 - 200/7 = 227 with factor
		// 7. A larger factor gives a lighter color.
		return new Color(255 - (255 - color.getRed()) / factor, 255 - (255 - color.getGreen()) / factor, 255 - (255 - color.getBlue()) / factor);
	}

	/**
	 * Creates an MS Project annotation. Left and right annotations get padding
	 * towards the bar.
	 * @param field MS Project field entry
	 * @param position Position where it will appear (see BarType)
	 * @param dateFormat How to format dates
	 */
	private static NeAnnotation createAnnotation(String field, int position, DateFormat dateFormat) {
		NeAnnotation annotation = new NeAnnotation();
		// Position 1 is right of the bar, so the padding comes before the text. Position 0 is left
		// of the bar, so it comes after the text.
		if (position == 1) {
			annotation.setFormatString("   {0}");
		}
		else if (position == 0) {
			annotation.setFormatString("{0}  ");
		}
		else {
			annotation.setFormatString("{0}");
		}
		annotation.setDataFieldIDs(new String[] { field });
		annotation.setScaleFontToFit(false);
		annotation.setTextColor(Color.black);
		annotation.setDateFormat(dateFormat);
		return annotation;
	}

	/**
	 * Factor 2 lightens the least of the three. A null color counts as white.
	 */
	private static Color dark(Color color) {
		if (color == null) {
			color = Color.WHITE;
		}
		return changeColor(color, 2);
	}

	private static Color light(Color color) {
		if (color == null) {
			color = Color.WHITE;
		}
		return changeColor(color, 7);
	}

	private static Color medium(Color color) {
		if (color == null) {
			color = Color.WHITE;
		}
		return changeColor(color, 3);
	}

	/**
	 * Our bar type can have many patterns. Style handles them.
	 */
	private static NeAreaStyle createBarStyle(Color[] lineColor, GenericBarType barType) {
		switch (barType.getBarPattern()) {
			case 0:
				return new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_SOLID, Color.WHITE);
			case 1:
				return new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_SOLID, lineColor[barType.getBarColor()]);
			case 2:
				return new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_SOLID, light(lineColor[barType.getBarColor()]));
			case 3:
				return new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_SOLID, medium(lineColor[barType.getBarColor()]));
			case 4:
				return new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_SOLID, dark(lineColor[barType.getBarColor()]));
			case 5:
				return new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_BACKSLASH, lineColor[barType.getBarColor()]);
			case 6:
				return new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_SLASH, lineColor[barType.getBarColor()]);
			case 7:
				return new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_DIAGONAL, lineColor[barType.getBarColor()]);
			case 8:
				return new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_VERTICAL, lineColor[barType.getBarColor()]);
			case 9:
				return new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_HORIZONTAL, lineColor[barType.getBarColor()]);
			case 10:
				return new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_CROSS, lineColor[barType.getBarColor()]);
			default:
				return new NeAreaStyle(Color.WHITE, NeAreaStyle.FILL_PATTERN_SOLID, lineColor[barType.getBarColor()]);
		}
	}

	/**
	 * MS Project colors.
	 */
	private static Color[] createColorList() {
		// Index 16 stays null. dark, light and medium treat a null color as white.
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
	 * In MS Project, a bar can have many shapes. They take a different space
	 * vertically. This method knows how much space they take compared to how much
	 * space a task needs.
	 */
	private static int getHeight(GenericBarType barType) {
		int full = 250;
		switch (barType.getBarShape()) {
			case 0:
				return 0;
			case 1:
				return full;
			case 2:
				// Shape 3 gives 125 - 20 = 105, and shapes 5 to 7 give 250/6 = 41. Shape 0 has no
				// height at all.
				return full / 2;
			case 3:
				return full / 2 - full / 12;
			case 4:
				return full / 2;
			case 5:
				return full / 6;
			case 6:
				return full / 6;
			case 7:
				return full / 6;
		}
		return full;
	}

	/**
	 * Connects the start and end of a layer to the values of MS Project fields.
	 * @param start MS Project field id for the start
	 * @param finish MS Project field id for the end
	 */
	private static void setStartAndEnd(NeILayerDefinition layer, int start, int finish) {
		layer.setStartValueReference(getRef(START, start));
		layer.setEndValueReference(getRef(FINISH, finish));
	}

	/**
	 * See: setStartAndEnd
	 * @param type START or FINISH
	 * @param field MS Project field
	 */
	private static NeIValueReference getRef(int type, int field) {
		switch (field) {
			case 32:
			case 33:
			case 119:
				// Finds a point between TASK_DATE1 and TASK_DATE2 from TASK_PERCENT. For example,
				// 50 percent becomes 0.5, which is halfway between the two dates.
				NeRelativeValueReference pcRef = new NeRelativeValueReference(JGanttConfiguration.TASK_PERCENT);
				pcRef.setBaseValueReference(new NeValueReference(JGanttConfiguration.TASK_DATE1));
				pcRef.setReferenceValueReference(new NeValueReference(JGanttConfiguration.TASK_DATE2));
				pcRef.setFactor(.01); // data was percent, bar expects ratio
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
				return new NeValueReference(Msp.getNameFromID(field));
		}
		if (type == START) {
			return new NeValueReference(JGanttConfiguration.TASK_DATE1);
		}
		else {
			return new NeValueReference(JGanttConfiguration.TASK_DATE2);
		}
	}

	/**
	 * If this method returns false, we can skip the whole bar.
	 * @param field MS Project field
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
				return false;
		}
	}

	/**
	 * Collects the fields the bar types of this view refer to.
	 */
	public static Set getExtraFields(MspView view) {
		// The same field referred to by several bar types is kept only once.
		HashSet fields = new HashSet();
		for (int i = 0; i < view.getDetails().getBarTypes().getBarFormatCount(); i++) {
			BarType barType = view.getDetails().getBarTypes().getBarType(i);
			fields.add(Field.getFieldWithNull(barType.getStartField()));
			fields.add(Field.getFieldWithNull(barType.getFinishField()));
			fields.add(Field.getFieldWithNull(barType.getFieldAtPosition(1)));
			fields.add(Field.getFieldWithNull(barType.getFieldAtPosition(0)));
			fields.add(Field.getFieldWithNull(barType.getFieldAtPosition(4)));
			fields.add(Field.getFieldWithNull(barType.getFieldAtPosition(2)));
			fields.add(Field.getFieldWithNull(barType.getFieldAtPosition(3)));
		}
		return fields;
	}

	/**
	 * Load Bar definitions from MS Project into JGantt
	 */
	public static void loadDesign(ImpJgantt jGantt1, MspView view) {
		Color[] lineColor = createColorList();
		JGIGanttGraph ganttGraph = jGantt1.getGanttGraph();
		jGantt1.setNodeDateFormat(getGanttDateFormat(view.getDetails().getBarTypes().getGanttDateFormatId(), jGantt1));
		// The placeholder is created before any bar, so every task row keeps its height even when
		// no bar format matches.
		createPlaceHolderBar(ganttGraph);
		// create decoration bars and visible bars
		for (int i = 0; i < view.getDetails().getBarTypes().getBarFormatCount(); i++) {
			BarType barType = view.getDetails().getBarTypes().getBarType(i);
			if (!isFieldSuported(barType.getStartField())) {
				System.out.println("start field missing" + barType.getStartField());
				continue;
			}
			if (!isFieldSuported(barType.getFinishField())) {
				System.out.println("finish field missing" + barType.getFinishField());
				continue;
			}
			NeIFilter filter = new MsProjectUiFilter(barType);
			NeILayerDefinition symbolsAndLabels = createDecorationBar(lineColor, ganttGraph, i, barType, filter, jGantt1.getNodeDateFormat());
			NeILayerDefinition bar = createVisibleBar(lineColor, ganttGraph, i, barType, filter);
			setStartAndEnd(bar, barType.getStartField(), barType.getFinishField());
			setStartAndEnd(symbolsAndLabels, barType.getStartField(), barType.getFinishField());
		}
		// Layers above the bar format count, up to 39, are left over from an earlier view and are
		// removed. Bar formats must stay below 40, because task bar layers start at index 40.
		for (int i = view.getDetails().getBarTypes().getBarFormatCount(); i < 40; i++) {
			ganttGraph.removeLayerDefinition("symbols" + i);
			ganttGraph.removeLayerDefinition("startEnd" + i);
		}
		// Removes every task bar layer from 40 to 1039 before the task bars are rebuilt, so a task
		// bar layer never keeps its settings from an earlier load.
		for (int i = 0; i < 1000; i++) {
			ganttGraph.removeLayerDefinition("symbols" + (i + 40) + "");
			ganttGraph.removeLayerDefinition("startEnd" + (i + 40) + "");
		}
		if (view.getDetails().getTaskBarTypes() != null)
			for (int i = 0; i < view.getDetails().getTaskBarTypes().getBarFormatCount(); i++) {
				// create the same for an MS Project sample bar
				TaskBarType barType = view.getDetails().getTaskBarTypes().getBarType(i);
				// Task-specific bars always span TASK_DATE1 to TASK_DATE2, whatever their fields
				// say, and use indices from 40 upward.
				NeIFilter filter = new MsProjectUiTaskFilter(barType.getTaskUniqueId());
				NeILayerDefinition symbolsAndLabels = createDecorationBar(lineColor, ganttGraph, i + 40, barType, filter, jGantt1.getNodeDateFormat());
				NeILayerDefinition bar = createVisibleBar(lineColor, ganttGraph, i + 40, barType, filter);
				bar.setStartValueReference(new NeValueReference(JGanttConfiguration.TASK_DATE1));
				bar.setEndValueReference(new NeValueReference(JGanttConfiguration.TASK_DATE2));
				symbolsAndLabels.setStartValueReference(new NeValueReference(JGanttConfiguration.TASK_DATE1));
				symbolsAndLabels.setEndValueReference(new NeValueReference(JGanttConfiguration.TASK_DATE2));
			}
	}

	private static DateFormat getGanttDateFormat(int ganttDateFormatId, JGantt jGantt) {
		// 255 reuses the table's date format. Any other id is looked up as a text key built from
		// the id.
		if (ganttDateFormatId == 255) {
			return jGantt.getTableDateFormat();
		}
		else {
			return new SimpleDateFormat(Application.getText("MspDateFormat" + ganttDateFormatId));
		}
	}

	private static NeILayerDefinition createVisibleBar(Color[] lineColor, JGIGanttGraph ganttGraph, int i, GenericBarType barType, NeIFilter filter) {
		NeILayerDefinition bar = createOrGetLayerDefinition(ganttGraph, "startEnd" + i + "");
		bar.setFilter(filter);
		// The decoration layer gets a priority one above its bar, e.g. bar 3 gets 6 and its
		// symbols layer 7, so priorities never collide between formats.
		bar.setDrawingPriority(i * 2);
		bar.setHeight(getHeight(barType));
		bar.setVerticalOffset(getVerticalOffset(barType));
		bar.setAreaStyle(createBarStyle(lineColor, barType));
		bar.setLineStyle(lineColor[barType.getBarColor()]);
		return bar;
	}

	private static NeILayerDefinition createDecorationBar(Color[] lineColor, JGIGanttGraph ganttGraph, int i, GenericBarType barType,
			NeIFilter filter, DateFormat dateFormat) {
		NeILayerDefinition symbolsAndLabels = createOrGetLayerDefinition(ganttGraph, "symbols" + i + "");
		// The line is transparent, so this layer shows only its symbols and annotations. Its
		// height of 250 matches a full bar.
		symbolsAndLabels.setLayerType(NeILayerDefinition.LAYERTYPE_SYMBOL_ONLY);
		symbolsAndLabels.setFilter(filter);
		int height = 250;
		symbolsAndLabels.setHeight(height);
		symbolsAndLabels.setLineStyle(new Color(0, 0, 0, 0)); // transparent
		symbolsAndLabels.setDrawingPriority(i * 2 + 1);
		addSymbols(symbolsAndLabels, barType, lineColor);
		createAnnotations(barType, symbolsAndLabels, dateFormat);
		return symbolsAndLabels;
	}

	/**
	 * This transparent bar covers every task, so lines that currently have
	 * no other content are still filled.
	 */
	private static void createPlaceHolderBar(JGIGanttGraph ganttGraph) {
		NeILayerDefinition invisible = createOrGetLayerDefinition(ganttGraph, "invisible");
		invisible.setStartValueReference(new NeValueReference(JGanttConfiguration.TASK_DATE1));
		invisible.setEndValueReference(new NeValueReference(JGanttConfiguration.TASK_DATE2));
		invisible.setFilter(new NeFilterBase() {
			public boolean apply(NeIEntity entity) {
				return true;
			}});
		// This is one and a half times the height of 250 used for bars and decoration layers.
		invisible.setHeight(375);
		invisible.setLineStyle(new Color(0, 0, 0, 0)); // transparent
	}

	/**
	 * Annotations are the text around and inside a bar.
	 */
	private static void createAnnotations(GenericBarType barType, NeILayerDefinition symbolsAndLabels, DateFormat dateFormat) {
		// A field of -1 or lower means there is no text at that position. The positions are 2
		// above, 1 right, 4 inside, 3 below and 0 left.
		if (barType.getFieldAtPosition(2) > -1) {
			symbolsAndLabels.attachLabel(createAnnotation(Msp.getNameFromID(
					barType.getFieldAtPosition(2)), 2, dateFormat), NeLabelAttachment.POINT_TOP_CENTER, NeLabelAttachment.POINT_BOTTOM_CENTER);
		}
		if (barType.getFieldAtPosition(1) > -1) {
			symbolsAndLabels.attachLabel(createAnnotation(Msp.getNameFromID(
					barType.getFieldAtPosition(1)), 1, dateFormat), NeLabelAttachment.POINT_CENTER_RIGHT, NeLabelAttachment.POINT_CENTER_LEFT);
		}
		if (barType.getFieldAtPosition(4) > -1) {
			symbolsAndLabels.attachLabel(createAnnotation(Msp.getNameFromID(
					barType.getFieldAtPosition(4)), 4, dateFormat), NeLabelAttachment.POINT_CENTER_CENTER, NeLabelAttachment.POINT_CENTER_CENTER);
		}
		if (barType.getFieldAtPosition(3) > -1) {
			symbolsAndLabels.attachLabel(createAnnotation(Msp.getNameFromID(
					barType.getFieldAtPosition(3)), 3, dateFormat), NeLabelAttachment.POINT_BOTTOM_CENTER, NeLabelAttachment.POINT_TOP_CENTER);
		}
		if (barType.getFieldAtPosition(0) > -1) {
			symbolsAndLabels.attachLabel(createAnnotation(Msp.getNameFromID(
					barType.getFieldAtPosition(0)), 0, dateFormat), NeLabelAttachment.POINT_CENTER_LEFT, NeLabelAttachment.POINT_CENTER_RIGHT);
		}
	}

	/**
	 * This only changes the height of layer "startEnd0".
	 */
	public static void testBars(ImpJgantt jGantt1) {
		JGIGanttGraph ganttGraph = jGantt1.getGanttGraph();
		NeILayerDefinition bar = createOrGetLayerDefinition(ganttGraph, "startEnd" + 0);
		bar.setHeight(50);
	}

	/**
	 * Creates a layer. If creation fails, an existing layer with the same name
	 * is removed and the layer is created again.
	 */
	private static NeILayerDefinition createOrGetLayerDefinition(JGIGanttGraph ganttGraph, String name) {
		// A null result means creation failed. The existing layer of that name is then dropped and
		// created again.
		NeILayerDefinition layer = ganttGraph.createLayerDefinition(name);
		if (layer == null) {
			ganttGraph.removeLayerDefinition(name);
			layer = ganttGraph.createLayerDefinition(name);
		}
		return layer;
	}
}
