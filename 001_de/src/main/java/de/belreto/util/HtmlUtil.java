package de.belreto.util;

import java.awt.Desktop;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

import org.apache.log4j.Category;

/**
 * Follows the links of the HTML pages that the program shows.
 */
public class HtmlUtil {

	static Category log = Category.getInstance(HtmlUtil.class.getName());

	/**
	 * A clicked link opens in the browser of the system; where there is none, in the pane itself.
	 */
	public static void doHyperlinkUpdate(HyperlinkEvent event) {
		if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED || event.getURL() == null) {
			return;
		}
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(event.getURL().toURI());
			} else if (event.getSource() instanceof JEditorPane) {
				((JEditorPane) event.getSource()).setPage(event.getURL());
			}
		} catch (Exception e) {
			log.error("doHyperlinkUpdate " + event.getURL(), e);
		}
	}
}
