package de.telrivan.bean.calendar;

import de.telrivan.common.event.NeCalendarEvent;
import de.telrivan.common.event.NeCalendarListener;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeIProfileUser;

public class NeProfileUpdater implements NeCalendarListener
{
    /**
     * Slots are addressed by index 0 to profileCount-1; the count is fixed at construction and is
     * not checked against the profile user.
     */
    NeIProfileUser profileUser;
    int            profileCount;

//-----------------------------------------------------------------------------
/** @param  pu  a profile user
 *  @param  pc  the number of profiles it refers
 */
public NeProfileUpdater( NeIProfileUser pu, int pc ) 
{
    profileUser  = pu;  
    profileCount = pc;
}
//-----------------------------------------------------------------------------
public void profileChanged( NeCalendarEvent e )
{
    int        mode       = NeCalendar.mode;
    NeIProfile profile    = e.getProfile();
    // A null profile yields the empty name, so only slots whose wanted name is "" can match it,
    // and they are then set to null.
    String     profileID  =        profile != null ? profile.getName() : "";
    if (mode != 0) profileID = "";
    boolean    somethingN = false;
    
    for( int i = 0;  i < profileCount;  i++ )
    {
        // A slot is filled only while empty, so a bound slot keeps its profile even when another
        // profile of the same name arrives. Example: slot 0 wants "Work" and is empty; a profile
        // named "Work" binds there.
        if (profileUser.getProfile( i ) == null &&
            profileID.equals( profileUser.getProfileName( i )))
        {
            profileUser.setProfile( i, profile );  somethingN = true;
            if (mode == 0) continue;
        }
        // Reference identity decides whether the slot holds the changed profile. Example: slot 2
        // wants "Work" and holds p; p is renamed "Home", the names differ, so slot 2 is emptied.
        // The callback is also triggered when the name still matches.
        if (profile != null && profileUser.getProfile( i ) == profile)
        {
            if (! profileUser.getProfile( i ).getName()
                 .equals( profileUser.getProfileName( i )) )
                profileUser.setProfile( i, null );
            somethingN = true;     
        }
        if (mode != 0) break;
    }    
    if (somethingN) profileUser.toDoAfterProfileChanged();
}
//-----------------------------------------------------------------------------
public void profileAdded  ( NeCalendarEvent e )
{
    int        mode       = NeCalendar.mode;
    NeIProfile profile    = e.getProfile();
    String     profileID  =        profile != null ? profile.getName() : "";
    if (mode != 0) profileID = "";
    boolean    somethingN = false;
    
    for( int i = 0;  i < profileCount;  i++ )
    {
        if (profileUser.getProfile( i ) == null &&
            profileID.equals( profileUser.getProfileName( i )))
        {
            profileUser.setProfile( i, profile );  somethingN = true;
        }
        if (mode != 0) break;
    }    
    if (somethingN) profileUser.toDoAfterProfileChanged();
}
//-----------------------------------------------------------------------------
public void profileDeleted( NeCalendarEvent e )
{
    int        mode       = NeCalendar.mode;
    NeIProfile profile    = e.getProfile();
    String     profileID  =        profile != null ? profile.getName() : "";
    boolean    somethingN = false;
    
    for( int i = 0;  i < profileCount;  i++ )
    {
        // Compared by reference, so an equal but distinct profile object leaves the slot bound; a
        // null profile matches the empty slots and sets them to null again.
        if (profile == profileUser.getProfile( i ))
        {
            profileUser.setProfile( i, null );  somethingN = true;
        }
        if (mode != 0) break;
    }    
    if (somethingN) profileUser.toDoAfterProfileChanged();
}
//-----------------------------------------------------------------------------
public void calendarCleared ( NeCalendarEvent e )
{
    int mode = NeCalendar.mode;
    for( int i = 0;  i < profileCount;  i++ )
    {
        profileUser.setProfile( i, null );
        if (mode != 0) break;
    }
    // Called without a check, even when profileCount is zero and no slot changed.
    profileUser.toDoAfterProfileChanged();
}
//-----------------------------------------------------------------------------
} // class
