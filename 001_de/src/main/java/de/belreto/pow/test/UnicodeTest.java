/*
 * Sets the user.language system property, then opens an ownerless dialog whose title holds Unicode
 * escapes, and prints the same escaped character to standard output.
 */
package de.belreto.pow.test;

import java.awt.HeadlessException;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class UnicodeTest extends JDialog {

    /**
     * @param owner
     * @param title
     * @throws HeadlessException
     */
    public UnicodeTest(JFrame owner, String title) throws HeadlessException {
        super(owner, title);
    }

    public UnicodeTest() {
        super();
    }



    public static void main(String[] args) {
        System.setProperty("user.language","ko");
        char test = '\uD2B8';
        // A null owner goes to the JFrame constructor, so the dialog has no parent frame.
        UnicodeTest me =new UnicodeTest(null, "1\uD2B81?211?? ?? ???211?? ?? ????");
        me.setVisible(true);
        System.out.println(test);
    }
}
