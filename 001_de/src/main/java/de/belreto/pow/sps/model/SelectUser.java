package de.belreto.pow.sps.model;

/**
 * A user of the directory offered for import, with the check box of its table row.
 */
public class SelectUser extends User {

	private static final long serialVersionUID = 1L;

	private boolean selected;

	public SelectUser(User aUser) {
		super(aUser.getId(), aUser.getLogin(), aUser.getName());
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean aSelected) {
		selected = aSelected;
	}
}
