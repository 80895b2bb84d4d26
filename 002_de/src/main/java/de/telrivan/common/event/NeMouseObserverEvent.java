package de.telrivan.common.event;

import java.awt.Component;
import java.awt.Point;
import java.util.EventObject;

/**
 * Mouse position reported by a mouse observer, together with the component it lies in.
 */
public class NeMouseObserverEvent extends EventObject
{
	private Point point;
	private Component parent;

	/**
	 * @param source the observer or component that reports the position
	 * @param point the mouse position
	 * @param parent the component the position belongs to
	 */
	public NeMouseObserverEvent( Object source, Point point, Component parent )
	{
		super( source );
		this.point = point;
		this.parent = parent;
	}

	public Point getPoint()
	{
		return point;
	}

	public Component getParent()
	{
		return parent;
	}
}
