/*
 * Exposes only the logical component's logging flag, as an attribute.
 */
package de.telrivan.common.beanbase;

public interface LogicalComponentManagerMBean
{
	public boolean getLoggingPropertyChanges();
	public void setLoggingPropertyChanges(boolean flag);
}
