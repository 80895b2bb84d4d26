package de.telrivan.common.intface;

public interface NeIProfileUser {
  
  /**
   * Sets a profile to profile user.
   * @param profileRole A number denoting the role of a profile.
   * @param profile The profile.
   */
  void setProfile(int profileRole, NeIProfile profile);
  
  /**
   * Retrieves the profile playing a particular role.
   * @param profileRole The role of the profile being searched for.
   * @return The profile playing the role that was identified by 'profileRole'.
   */
  NeIProfile getProfile(int profileRole);
  
  /**
   * Retrieves the name of the profile playing the particular role 'profileRole'.
   * @param profileRole The role of the profile.
   * @return The name of the profile playing the role of 'profileRole'.
   */
  String getProfileName(int profileRole);
  
  /**
   * This method exists in order to be implemented from profile users not only in order to find 
   * out the profiles of a given role 'profileRole', but also to perform some actions 
   * (e.g. do an update of an entity like table view) after the profiles have been changed.
   */
  void toDoAfterProfileChanged();
  
}
