/*
 * Builds a fixed-size dialog that shows a banner line, contact lines, a text area holding a host
 * identifier or message, and an Ok button that hides it. Each constructor stores its inputs and
 * then calls initUi. initUi picks the banner text from remainingDays and the host string, lays out
 * the rows, and centres the dialog on the owner frame or, without one, on the screen. setMessage
 * stores the new text and calls initUi again with the stored registration string. Only the owner
 * constructor makes the dialog modal.
 */
package de.telrivan.common.beanbase;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * A Dialog which displays an invalid registration string and instructions for requesting one.
 */
public class NeRegisterDialog extends JDialog
{

    /**
     * Set only by the owner constructor; initUi centres the dialog on this frame when it is
     * non-null.
     */
    JFrame owner = null;

    Point location = null;

    private String message = new String("Unregistered version !");

    /**
     * Copied from the hostId constructors and stays null for the owner constructor, so setMessage
     * then rebuilds without a host.
     */
    private String registrationString = null;

    /**
     * Stays -1 unless the two-argument hostId constructor sets it; a value above zero shows the
     * remaining-days banner, zero or less the unregistered banner.
     */
    private int remainingDays = -1;
    
    /**
     * Creates a new instance for the application identified by the given string.
     * 
     * @param title
     *            the application identificator.
     */
    public NeRegisterDialog(JFrame owner, String title)
    {
        super(owner, true);
        this.owner = owner;
        // The host is null here, so initUi puts the title string into the text area through its
        // message parameter.
        initUi(null, title);
    }

    /**
     * Creates a new instance for the application identified by the given string.
     * 
     * @param hostId
     *            the host Identificator to be send to
     */
    public NeRegisterDialog(String hostId)
    {
        registrationString = new String(hostId);
        initUi(hostId, null);
    }

    /**
     * Creates a new instance for the application identified by the given string.
     * 
     * @param hostId
     *            the application identificator.
     */
    public NeRegisterDialog(String hostId, int remainingDays )
    {
        registrationString = new String(hostId);
        this.remainingDays = remainingDays;
        initUi(hostId, null);
    }

    /**
     * Sets the message string and rebuilds the dialog.
     * 
     * @param msg
     *            the message.
     */
    public void setMessage(String msg)
    {
        message = new String(msg);
        initUi(registrationString, null);
    }

    private void initUi(String host,  String message)
    {
       int _CALENDAR = NeTimeBasedComponent.calendarFlag;
        
        String hostId = null;

        Font headFont = null;

        int w = 0;

        int h = 0;

        String title = "";
        // The size must be set before centring, because the location is computed by subtracting
        // getSize() from the owner or screen size.
        setSize(350, 300);
        setResizable(false);

        // get Owner (panel) container
        Container co = getContentPane();
        // define Fonts
        Font normalFont = new Font("Arial", Font.BOLD, 16);
        Font headerFont = new Font("Arial", Font.BOLD, 20);
        Font companyFont = new Font("Arial", Font.BOLD, 14);
        Font messageFont = new Font("Arial", Font.BOLD, 11);

        // create Labels without text
        JLabel empty = new JLabel("", SwingConstants.CENTER);
        // create Label with text
        JLabel value = new JLabel("DEMO VERSION", SwingConstants.CENTER);
        value.setFont(headerFont);
        value.setForeground(Color.red);

        JLabel v1 = new JLabel("Example Vendor Inc.",
            SwingConstants.CENTER);
        JLabel v2 = new JLabel("www.vendor.example", SwingConstants.CENTER);
        v1.setFont(normalFont);
        v1.setForeground(Color.black);

        v2.setFont(normalFont);
        v2.setForeground(Color.black);

        JLabel v3 = new JLabel("Please mail your registration string below to :",
            SwingConstants.CENTER);
        JLabel v4 = new JLabel("registration@vendor.example",
            SwingConstants.CENTER);
        v3.setFont(companyFont);
        v3.setForeground(Color.blue);
        v4.setFont(companyFont);
        v4.setForeground(Color.blue);
        if (host != null)
        {
            // For example, remainingDays 1 gives "Remaining expiry day: 1" and 5 gives "Remaining
            // expiry days: 5".
            if ( remainingDays > 0 ) {
                String msg = new String("Remaining expiry days: ");
                if ( remainingDays == 1 ) { msg = new String("Remaining expiry day: "); }
                value.setText(msg+remainingDays);
                hostId = host.toString();                
            }
            // With a nonzero calendarFlag this also runs after the days banner, replacing it and
            // taking the text area's content from the message parameter instead of the host.
            if ( remainingDays <= 0 || _CALENDAR != 0 ) {
                /* Expire date EXCEEEDED, unregistered version */
                value.setText("UNREGISTERED VERSION");
                hostId = host.toString();
                if ( _CALENDAR != 0 ) {
                    hostId = message;
                }
            }
        }
        else
        {
            // Without a host, the text area shows the message argument, which is the title from
            // the owner constructor.
            hostId = message;
        }
        
        
        JTextArea hostArea = new JTextArea(hostId);
        hostArea.setForeground(Color.black);
        hostArea.setBackground(Color.white);
        hostArea.setFont(messageFont);
        hostArea.setBorder(BorderFactory.createLineBorder(Color.black));

        // Seven rows: banner, two contact lines, a spacer, two instruction lines and the panel
        // holding the text area.
        JPanel pan = new JPanel(new GridLayout(7, 1, 0, 0));
        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.CENTER));

        pan.add(value);
        pan.add(v1);
        pan.add(v2);
        pan.add(empty);
        pan.add(v3);
        pan.add(v4);
        p1.add(hostArea);
        pan.add(p1);
        // "Center" and "South" are BorderLayout constraint strings, which a content pane's default
        // layout accepts.
        co.add(pan, "Center");

        pan = new JPanel();
        JButton okb = new JButton("Ok");
        okb.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                setVisible(false);
            }
        });
        pan.add(okb);

        co.add(pan, "South");
        if (owner != null)
        {
            Rectangle r = owner.getBounds();
            // For example, an owner at x=100 with width 800 and a dialog width of 350 gives x =
            // 100 + (800 - 350) / 2 = 325.
            w = r.x + (r.width - getSize().width) / 2;
            h = r.y + (r.height - getSize().height) / 2;
        }
        else
        {
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            w = (d.width - getSize().width) / 2;
            h = (d.height - getSize().height) / 2;
        }
        setLocation(w, h);
        
        return;
    }
}
