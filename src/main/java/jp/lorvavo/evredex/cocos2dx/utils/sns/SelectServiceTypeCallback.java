/*
 * Receives a chosen service type as an int, the kind getServiceType returns.
 */
package jp.lorvavo.evredex.cocos2dx.utils.sns;

public interface SelectServiceTypeCallback
{
	public void select(int serviceType);
}
