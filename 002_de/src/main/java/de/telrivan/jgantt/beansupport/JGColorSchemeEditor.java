/*
 * Property editor for a JGColorScheme value that converts it to and from the scheme name, produces
 * Java source that rebuilds it, and paints a compact preview. The custom editor is a
 * JGColorSchemeEditorPanel created on first request and reused afterwards. The editor listens to
 * that panel and re-announces each change to the listeners held in its own PropertyChangeSupport.
 * Named schemes come from JGColorScheme.getInstance and getNames, while an unnamed scheme is shown
 * as "custom".
 */
package de.telrivan.jgantt.beansupport;

import de.telrivan.jgantt.JGColorScheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditorSupport;

public class JGColorSchemeEditor extends PropertyEditorSupport
	implements PropertyChangeListener
{
	/**
	 * Listeners added through this class are kept here, not in the superclass list, and
	 * propertyChange notifies them.
	 */
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	private JGColorSchemeEditorPanel editorPanel;

	public JGColorSchemeEditor()
	{
		super();
	}

	public void setAsText(String text) throws java.lang.IllegalArgumentException
	{
		// The text is a scheme name handed to JGColorScheme.getInstance, and whatever that returns
		// becomes the value.
		setValue(JGColorScheme.getInstance(text));
		firePropertyChange();
	}

	public String getAsText()
	{
		// Expects the value to be a JGColorScheme. A scheme without a name, such as one edited in
		// the panel, reads as "custom".
		if (((JGColorScheme)getValue()).getName() == null)
			return "custom";
		else
			return ((JGColorScheme)getValue()).getName();
	}

	public boolean supportsCustomEditor()
	{
		return true;
	}

	public Component getCustomEditor()
	{
		// The panel is built and subscribed only once, and later calls only resync it from the
		// current value.
		if (editorPanel == null)
		{
			editorPanel = new JGColorSchemeEditorPanel(this);
			editorPanel.addPropertyChangeListener(this);
		}
		editorPanel.updateFromScheme((JGColorScheme)getValue());
		return editorPanel;
	}

	public String getJavaInitializationString()
	{
		JGColorScheme scheme = (JGColorScheme)getValue();
		String result;

		// A named scheme is written as a getInstance call. With legacyLayout set, the code
		// continues to the constructor form below.
		if (scheme.getName() != null)
		{
			result = new StringBuffer().append(
					"de.telrivan.jgantt.JGColorScheme.getInstance(\"")
				.append(getAsText()).append("\")")
				.toString();

			if (!JGCustomizerPanelBase.legacyLayout)
				return result;
		}

		// Each color is written as its packed ARGB int from getRGB, for example Color.white as -1,
		// in the argument order shown.
		result = new StringBuffer().append(
				"new de.telrivan.jgantt.JGColorScheme (")
			.append(scheme.getMainColor().getRGB()).append(",")
			.append(scheme.getAlternateColor().getRGB()).append(",")
			.append(scheme.getShadedColor().getRGB()).append(",")
			.append(scheme.getShadedAlternateColor().getRGB()).append(",")
			.append(scheme.getLineColor().getRGB()).append(",")
			.append(scheme.getMainTextColor().getRGB()).append(",")
			.append(scheme.getAlternateTextColor().getRGB()).append(",")
			.append(scheme.getShadedTextColor().getRGB()).append(",")
			.append(scheme.getShadedAlternateTextColor().getRGB()).append(")")
			.toString();

		return result;
	}

	public String[] getTags()
	{
		return JGColorScheme.getNames();
	}

	public boolean isPaintable()
	{
		return true;
	}

	public void paintValue(Graphics g, Rectangle r)
	{
		paintColorScheme(g,r,(JGColorScheme)getValue());
	}

	/**
	 * Shrinks r in place, which also changes the caller's rectangle, then splits it into four
	 * equal swatches. For a 100x20 rectangle, grow(-4,-1) leaves 92x18, so each swatch is 23 wide
	 * at offsets 0, 23, 46 and 69 and the name is drawn in a 17-point font. A null scheme draws
	 * nothing.
	 */
	public void paintColorScheme(Graphics g, Rectangle r, JGColorScheme scheme)
	{
		if (scheme != null)
		{
			super.paintValue(g,r);

			r.grow(-4,-1);
			Dimension s = r.getSize();
			s.width /= 4;

			Rectangle rr = new Rectangle(r.getLocation(),s);

			g.setColor(scheme.getMainColor());
			g.fillRect(rr.x,rr.y,s.width,s.height);
			rr.x += s.width;
			g.setColor(scheme.getShadedColor());
			g.fillRect(rr.x,rr.y,s.width,s.height);
			rr.x += s.width;
			g.setColor(scheme.getAlternateColor());
			g.fillRect(rr.x,rr.y,s.width,s.height);
			rr.x += s.width;
			g.setColor(scheme.getShadedAlternateColor());
			g.fillRect(rr.x,rr.y,s.width,s.height);
			g.setColor(scheme.getLineColor());
			g.drawRect(r.x,r.y,r.width,r.height);

			String tag = scheme.getName();
			if (tag == null || tag.length() < 1)
				tag = "custom";

			final int fh = r.height-1;
			g.setColor(Color.black);
			g.setFont(new Font("Helvetica",Font.PLAIN,fh));
			g.drawString(tag,r.x+4,r.y+fh+(r.height-fh)/2);
		}
	}

	public void setValue(Object value)
	{
		super.setValue(value);
	}

	public Object getValue()
	{
		return super.getValue();
	}


	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Forwards any panel change as an unnamed event with null old and new values, so listeners
	 * must re-read getValue.
	 */
	public void propertyChange(PropertyChangeEvent pce)
	{
		changeSupport.firePropertyChange("", null, null);
	}
}
