/*
 * A stateless LayoutManager: both size methods and layoutContainer walk the parent's visible
 * children anew each time and stack them downward inside the insets.
 */
package de.belreto.util.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible components from top to bottom, each at its preferred height and across the
 * full width of the container.
 */
public class VerticalLayout implements LayoutManager {

	/**
	 * No per-component state is kept, so adding and removing need no bookkeeping.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		int width = 0;
		int height = 0;
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				Dimension d = c.getPreferredSize();
				width = Math.max(width, d.width);
				height += d.height;
			}
		}
		// Example: visible children of 100x20 and 80x30 in insets of 5 on each side give 110x60.
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		// The minimum equals the preferred size, so the layout never asks for less.
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		// Every child gets the full inner width, not its preferred width; children beyond the
		// parent's height are placed below its bottom edge.
		int width = parent.getWidth() - insets.left - insets.right;
		int y = insets.top;
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				int height = c.getPreferredSize().height;
				c.setBounds(insets.left, y, width, height);
				y += height;
			}
		}
	}
}
