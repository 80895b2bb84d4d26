/*
 * Pairs a curve-data object with one entity, and resolves the profile by asking that curve data
 * for the entity's profile; before setEntity runs, getProfile passes a null entity.
 */
package de.telrivan.bean.histogram;

import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIProfile;

class NeHistoNode
{
	private NeIEntity entity = null;	
	private boolean entitySet = false;
  private NeCurveData curveData;
  
  NeHistoNode( NeCurveData curveData )
  {
    this.curveData = curveData;
  }
  
	void setEntity( NeIEntity entity )
	{
		this.entity = entity;
		this.entitySet = true;
	}
	
	NeIEntity getEntity()
	{
		return this.entity;
	}
	
	NeIProfile getProfile()
	{
		return this.curveData.getProfile( getEntity() );
	}
}
