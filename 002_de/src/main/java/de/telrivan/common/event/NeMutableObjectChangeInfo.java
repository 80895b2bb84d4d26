package de.telrivan.common.event;

/**
 * Object change info whose date, table editing flag, attribute name and changed layer or link can
 * be set after construction.
 */
public class NeMutableObjectChangeInfo extends NeObjectChangeInfo
{
	/**
	 * @param flags change flags, see NeObjectChangeInfo
	 * @param co copying performed
	 * @param db dragging performed
	 */
	public NeMutableObjectChangeInfo( String flags, boolean co, boolean db )
	{
		super( flags, co, db );
	}

	public void setDate( long date )
	{
		this.date = date;
	}

	public void setIsTableEditing( boolean tableEditing )
	{
		this.tableEditing = tableEditing;
	}

	public void setAttributeName( String attributeName )
	{
		this.attributeName = attributeName;
	}

	/**
	 * @param layerOrLink the layer or link the change belongs to
	 */
	public void setLayerOrLink( Object layerOrLink )
	{
		changedObject = layerOrLink;
	}
}
