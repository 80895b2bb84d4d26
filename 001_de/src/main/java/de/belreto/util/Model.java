package de.belreto.util;

import java.io.Serializable;

/**
 * Base of the stored objects (locations, users, groups, projects, privileges, the AD setting):
 * each has a numeric id from its table and an identifier that names it to the user.
 */
public abstract class Model implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	public Model() {
	}

	public Model(Integer anId) {
		id = anId;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer anId) {
		id = anId;
	}

	public abstract String getIdentifier();

	/** Two objects of the same class are equal when their ids are. */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != getClass())
			return false;
		return id == null ? ((Model) obj).id == null : id.equals(((Model) obj).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return getIdentifier();
	}
}
