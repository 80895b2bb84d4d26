/*
 * Pairs the user record from the SPS side with the matching user from the AD side, plus a
 * selection flag for choosing which pairs to act on.
 */
package de.belreto.pow.sps.model;

public class CompareUsers {
    User adUser;
    User spsUser;
    boolean selected;

    @SuppressWarnings("unused")
	private CompareUsers() {
    }

    /**
     * The SPS user comes first in the argument list, and a new pair always starts unselected.
     */
    public CompareUsers(User spsUser, User adUser) {
        this.setAdUser(adUser);
        this.setSpsUser(spsUser);
        this.setSelected(false);
    }

    public User getAdUser() {
        return adUser;
    }

    public void setAdUser(User adUser) {
        this.adUser = adUser;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public User getSpsUser() {
        return spsUser;
    }

    public void setSpsUser(User spsUser) {
        this.spsUser = spsUser;
    }
}
