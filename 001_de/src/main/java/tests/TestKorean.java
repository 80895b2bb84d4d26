/*
 * Shows a fixed two-character string in a message dialog with no parent window.
 */
package tests;

import javax.swing.JOptionPane;

public class TestKorean {
	public static void main(String[] args){
		String ko = "\uac6f\u2f04";
		JOptionPane.showMessageDialog(null, ko);
		return;
	}
}
