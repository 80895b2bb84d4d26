package de.telrivan.common.beanbase;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A button bar with one left and one right button of equal width, aligned to the right
 * (e.g. OK and Cancel).
 */
public class NeL1R1ButtonPanel extends JPanel {

	private final JButton leftButton;

	private final JButton rightButton;

	public NeL1R1ButtonPanel(String leftText, String rightText) {
		super(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		leftButton = new JButton(leftText);
		rightButton = new JButton(rightText);
		JPanel buttons = new JPanel(new GridLayout(1, 2, 6, 0));
		buttons.add(leftButton);
		buttons.add(rightButton);
		add(buttons);
	}

	public JButton getLeftButton() {
		return leftButton;
	}

	public JButton getRightButton() {
		return rightButton;
	}
}
