/*
 * Wraps InfoBus membership for one named bus. The adapter keeps the name, joins through an
 * InfoBusMemberSupport, and records membership in a connected flag. Joining while connected leaves
 * first, and renaming while connected rejoins under the new name.
 */
package de.telrivan.common.infobus;

import java.beans.PropertyVetoException;

import javax.infobus.DefaultPolicy;
import javax.infobus.InfoBusMemberSupport;
import javax.infobus.InfoBusMembershipException;

public class NeInfoBusAdapter
{

    private String infoBusName;

    /**
     * The flag is volatile, so a change made on one thread is visible to readers on others.
     */
    private volatile boolean connected;

    private InfoBusMemberSupport myMemberSupport;

    public NeInfoBusAdapter()
    {
        new DefaultPolicy();


        myMemberSupport= new InfoBusMemberSupport();

        setConnected(false);

        infoBusName = null;
    }

    public void setInfoBusName( String name ) throws PropertyVetoException,
            InfoBusMembershipException
    {
        // Names are compared by reference, so an equal but distinct string still counts as a
        // change and triggers a rejoin.
        if( infoBusName != name )
        {
            infoBusName = name;
            if( getConnected() )
            {
                joinBus();
            }
        }
    }

    public String getInfoBusName()
    {
        return infoBusName;
    }

    private void setConnected( boolean connected )
    {
        this.connected = connected;
    }

    public boolean getConnected()
    {
        return connected;
    }

    public InfoBusMemberSupport getMemberSupport()
    {
        return myMemberSupport;
    }

    public void joinBus() throws PropertyVetoException, InfoBusMembershipException
    {
        // This calls the overridable leaveBus, so subclasses get their own cleanup before a
        // rejoin.
        if( getConnected() )
            leaveBus();

        String infoBusName = getInfoBusName();
        // A null or empty name leaves the adapter disconnected, after any earlier bus has been
        // left.
        if( infoBusName != null && infoBusName.length() > 0 )
        {
            getMemberSupport().joinInfoBus(infoBusName);
            setConnected(true);
        }
    }

    /**
     * leaveInfoBus is called whether or not the adapter is connected, and connected is cleared
     * only if that call does not throw.
     */
    public void leaveBus() throws PropertyVetoException, InfoBusMembershipException
    {
        getMemberSupport().leaveInfoBus();
        setConnected(false);
    }

    public static int counter;

}
