/*
 * Base for JGantt customizer panels, holding the JGantt bean they edit.
 */
package de.telrivan.jgantt.beansupport;

import de.telrivan.common.beansupport.NeCustomizerPanelBase;
import de.telrivan.jgantt.JGantt;

/**
 * Base class for customizer panels for JGantt.
 */
public class JGCustomizerPanelBase extends NeCustomizerPanelBase
{
	private JGantt bean;

	public JGantt getBean()
	{
		return bean;
	}

	public void setBean(JGantt bean)
	{
		this.bean = bean;
	}

	/**
	 * Static, so one setting is shared by every editor and panel that reads it.
	 */
	public static boolean legacyLayout = false;

}
