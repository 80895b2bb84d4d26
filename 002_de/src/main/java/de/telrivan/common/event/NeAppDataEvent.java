package de.telrivan.common.event;

import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;

import java.util.EventObject;

/**
 * Event about one entity, or one entity set, of the application data.
 */
public class NeAppDataEvent extends EventObject
{
	private int id;
	private NeIEntity entity;
	private NeIEntitySet entitySet;
	private String attributeName;

	/**
	 * @param source the application data
	 * @param id event id
	 * @param entity the entity concerned
	 */
	public NeAppDataEvent( Object source, int id, NeIEntity entity )
	{
		this( source, id, entity, null );
	}

	/**
	 * @param source the application data
	 * @param id event id
	 * @param entity the changed entity
	 * @param attributeName name of the changed attribute
	 */
	public NeAppDataEvent( Object source, int id, NeIEntity entity, String attributeName )
	{
		super( source );
		this.id = id;
		this.entity = entity;
		this.attributeName = attributeName;
	}

	/**
	 * @param source the application data
	 * @param id event id
	 * @param entitySet the entity set concerned
	 */
	public NeAppDataEvent( Object source, int id, NeIEntitySet entitySet )
	{
		super( source );
		this.id = id;
		this.entitySet = entitySet;
	}

	public int getID()
	{
		return id;
	}

	public NeIEntity getEntity()
	{
		return entity;
	}

	/**
	 * @return the entity set of the event, for an entity event the set of the entity
	 */
	public NeIEntitySet getEntitySet()
	{
		if ( entitySet == null && entity != null )
		{
			return entity.getEntitySet();
		}
		return entitySet;
	}

	/**
	 * @return the name of the changed attribute, null if the event is no change
	 */
	public String getAttributNameOfChange()
	{
		return attributeName;
	}
}
