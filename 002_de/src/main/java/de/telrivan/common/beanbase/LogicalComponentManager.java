/*
 * Wraps a logical component as a management bean with one read-write attribute, the
 * property-change logging flag, which forwards directly to the component. register passes the name
 * on to the base class.
 */
package de.telrivan.common.beanbase;

public class LogicalComponentManager extends NeMBeanBase implements
		de.telrivan.common.beanbase.LogicalComponentManagerMBean
{
	private final NeLogicalComponent logicalComponent;

	public void register(String beanName)
	{
		super.register(beanName);
	}

	public LogicalComponentManager(NeLogicalComponent logicalComponent)
	{
		this.logicalComponent= logicalComponent;
	}

	public boolean getLoggingPropertyChanges() { return logicalComponent.isLoggingPropertyChanges(); }
	public void setLoggingPropertyChanges(boolean flag) { logicalComponent.setLoggingPropertyChanges(flag); }
}
