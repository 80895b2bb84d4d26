/*
 * Stand-in for com.jgoodies.uif.builder.ToolBarBuilder of the commercial JGoodies UIF library
 * (not served by any registry): builds a JToolBar from components and gaps, with the members
 * that ProjectViewButtons calls.
 */
package com.jgoodies.uif.builder;

import com.jgoodies.looks.HeaderStyle;
import com.jgoodies.looks.Options;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JToolBar;

public class ToolBarBuilder
{
	private static final int GAP = 4;
	private static final int LARGE_GAP = 12;

	private final JToolBar toolBar;

	public ToolBarBuilder(String name, HeaderStyle headerStyle)
	{
		toolBar = new JToolBar(name);
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.putClientProperty(Options.HEADER_STYLE_KEY, headerStyle);
	}

	public JToolBar getToolBar()
	{
		return toolBar;
	}

	public Component add(Component component)
	{
		return toolBar.add(component);
	}

	public void addGap()
	{
		addGap(GAP);
	}

	public void addGap(int size)
	{
		toolBar.add(Box.createRigidArea(new Dimension(size, size)));
	}

	public void addLargeGap()
	{
		addGap(LARGE_GAP);
	}
}
