/*
 * Swing panel that shows an icon centred above a white text caption, using BorderLayout on the
 * system control-shadow background.
 */
package de.belreto.pow.project.projectview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JIconLabel extends JPanel
{
    /**
     * Public and reassignable, but reassigning caption only changes which label getText reads, not
     * the label the panel already displays.
     */
    public JLabel icon, caption;

    public JIconLabel(Icon image, String text)
    {
        super(new BorderLayout());
        icon = new JLabel(image);
        caption = new JLabel(text);
        caption.setForeground(Color.white);
        add(icon, BorderLayout.CENTER);
        add(caption, BorderLayout.SOUTH);
        setBackground(SystemColor.controlShadow);
    }

    public String getText()
    {
        return caption.getText();
    }
}
