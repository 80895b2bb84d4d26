/*
 * Supplies the bean-support editor with three arrays that line up by index, so each collapse
 * display choice has an int value, a display tag and a Java source string naming the matching
 * JGantt constant.
 */
package de.telrivan.jgantt.beansupport;

/**
 * Editor for collapse display types.
 *
 * @see de.telrivan.jgantt.JGantt#COLLAPSE_DISPLAY_NONE
 * @see de.telrivan.jgantt.JGantt#COLLAPSE_DISPLAY_WAVE
 * @see de.telrivan.jgantt.JGantt#COLLAPSE_DISPLAY_RECT
 * @see de.telrivan.jgantt.JGantt#COLLAPSE_DISPLAY_DARKEN
 * @see de.telrivan.jgantt.JGantt#COLLAPSE_DISPLAY_BOWTIE
 */
public class JGCollapseDisplayEditor extends JGIntTagEditorBase
{
	protected void initTables()
	{
		// The values are not in ascending order: the tag "wave" at index 1 pairs with value 2, and
		// "colored rectangle" at index 2 pairs with value 1. Keep all three arrays in step when
		// adding or reordering entries.
		values = new int[]
		{
			0,
			2,
			1,
			3,
			4
		};
		tags = new String[]
		{
			"none",
			"wave",
			"colored rectangle",
			"darkened rectangle",
			"bowtie"
		};
		javaInitStrings = new String[]
		{
			"de.telrivan.jgantt.JGantt.COLLAPSE_DISPLAY_NONE",
			"de.telrivan.jgantt.JGantt.COLLAPSE_DISPLAY_WAVE",
			"de.telrivan.jgantt.JGantt.COLLAPSE_DISPLAY_RECT",
			"de.telrivan.jgantt.JGantt.COLLAPSE_DISPLAY_DARKEN",
			"de.telrivan.jgantt.JGantt.COLLAPSE_DISPLAY_BOWTIE"
		};
	}
}
