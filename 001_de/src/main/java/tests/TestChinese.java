package tests;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class TestChinese {
	public static void main(String[] args){
		JLabel label = new JLabel();
		// Construct the font by its family name, keeping the label's default style and size.
		Font font = new Font("Arial Unicode MS", label.getFont().getStyle(), label.getFont().getSize());
		label.setFont(font);
		String name = "\u00e5\u00ae\u2039\u00e4\u00bd\u201c\u00e5\u00ae\u2039\u00e5\u00ae\u2039\u00e4\u00bd\u201c\u00e4\u00b8\u00ad\u00e6\u2013\u2021\u00e5\u2026\u00a5\u00e4\u00b8\ufffd\u00e8\u0192\u00bd\u6587\u00e6\ufffd\u00ae\u6587";
		label.setText(name);
		JOptionPane.showMessageDialog(null, label);
		return;
	}
}
