package de.telrivan.common.beanbase;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Simple Messagebox.
 */
public class NeMessageBox 
	extends JDialog 
	implements ActionListener {
 	
	/**
	 * Panel for all messages
	 */
    private JPanel messagePanel = new JPanel();
    
	/**
	 * Panel containing the buttone of this message box.
	 */
    private JPanel buttonPanel = new JPanel();
    
	/**
	 * Button Ok to close the window.
	 */
    private JButton okButton = new JButton("OK"); 
    
	/**
	 * Default Text Font.
	 */
	private static Font font = new Font("Dialog", Font.PLAIN, 12);

    
    /**
     * Creates a modal Message Dialog Box with one message.
     * 
     * @param aParentFrame the Frame
     * @param aTitle the caption text of the MessageBox
     * @param aMessage the text to show in the MessageBox
     */
    public NeMessageBox(Frame aParentFrame, String aTitle, String aMessage) {
        super(aParentFrame, aTitle, true);
        String[] msgs = new String[1];
        msgs[0] = aMessage;
        buildContent(aTitle,msgs);
    }

    /**
     * Creates a modal Message Dialog Box with a list of messages.
     * 
     * @param aParentFrame the Frame
     * @param aTitle the caption text of the MessageBox
     * @param aMessages the text to show in the MessageBox
     */
    public NeMessageBox(Frame aParentFrame, String aTitle, String[] aMessages) {
        super(aParentFrame, aTitle, true);
        buildContent(aTitle,aMessages);
    }

    /**
     * Creates a modal Message Dialog Box with one message.
     * 
     * @param aParentDialog the dialog
     * @param aTitle the caption text of the MessageBox
     * @param aMessage the text to show in the MessageBox
     */
    public NeMessageBox(Dialog aParentDialog, String aTitle, String aMessage) {
        super(aParentDialog, aTitle, true);
        String[] msgs = new String[1];
        msgs[0] = aMessage;
        buildContent(aTitle,msgs);
    }

    /**
     * Creates a modal Message Dialog Box with a list of messages.
     * 
     * @param aParentDialog the dialog (the parent window)
     * @param aTitle the caption text of the MessageBox
     * @param aMessages the text to show in the MessageBox
     */
    public NeMessageBox(Dialog aParentDialog, String aTitle, String[] aMessages) {
        super(aParentDialog, aTitle, true);
        buildContent(aTitle,aMessages);
    }
    
    /**
     * Builds up the content of the Message Box
     * 
     * @param aTitle the caption text of the MessageBox
     * @param aMessages the text to show in the MessageBox
     */
    void buildContent(String aTitle, String[] aMessages) {
    	// When calendarFlag is nonzero, only the first message is shown.
    	int doTest = NeTimeBasedComponent.calendarFlag;
        // Closing the window disposes it. The OK button goes through the same path by sending
        // WINDOW_CLOSING.
        addWindowListener(new WindowAdapter() { public void windowClosing(WindowEvent e) {dispose();}});
		okButton.addActionListener(this);
		 
		// One row per message. An empty array gives zero rows, which GridLayout accepts because
		// there is one column.
		messagePanel.setLayout(new GridLayout(aMessages.length, 1) );
        int i = 0;
		for (i=0; i < aMessages.length; i++) {
	        Label label = new Label(aMessages[i], Label.CENTER);
			label.setFont(font);
		    messagePanel.add(label);
		    if (doTest != 0) break;
        }
        
		buttonPanel.add(okButton);
        // The content pane uses border layout names, with the messages in the center and the
        // button below.
        getContentPane().add("Center", messagePanel);
        getContentPane().add("South", buttonPanel);
        pack();
        setResizable(false); // simple message box shouldn't be resizeable
        
        // center message box within parent frame/dialog
        Rectangle pb = getParent().getBounds();
        Rectangle mb = getBounds();
        Point pp = getParent().getLocation();
        setLocation(pp.x + (pb.width - mb.width) / 2, pp.y + (pb.height - mb.height) / 2);
        // The dialog is modal, so this call and hence every constructor return only after the box
        // is closed.
        setVisible(true);
    } // buildContent

    
    /**
     * actionPerformed
     * 
     * @param e the ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            // Routed through WINDOW_CLOSING so the window listener disposes the dialog.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }
    
} // implements NeMessageBox
