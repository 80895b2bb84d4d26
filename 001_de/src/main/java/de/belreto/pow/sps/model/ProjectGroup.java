/*
 * A project group with a name; Model supplies the id and equality by id, and toString shows the
 * name through getIdentifier.
 */
package de.belreto.pow.sps.model;

import de.belreto.util.Model;

public class ProjectGroup extends Model {

	private static final long serialVersionUID = 1L;

	private String name;

	public ProjectGroup() {
	}

	public ProjectGroup(int anId, String aName) {
		super();
		setName(aName);
		setId(anId);
	}

	@Override
	public String getIdentifier() {
		return getName();
	}

	public String getName() {
		return name;
	}

	public void setName(String aName) {
		name = aName;
	}
}
