package de.belreto.pow.sps.model;

/**
 * A project that a user may open: the project, its project group, the privilege that grants the
 * access and the location whose database holds it. Sorted by project name.
 */
public class PrivilegedProject implements Comparable<PrivilegedProject> {

	private final Privilege privilege;
	private final ProjectGroup projectGroup;
	private final Project project;
	private final Location location;

	public PrivilegedProject(Privilege aPrivilege, ProjectGroup aProjectGroup, Project aProject, Location aLocation) {
		privilege = aPrivilege;
		projectGroup = aProjectGroup;
		project = aProject;
		location = aLocation;
	}

	public Privilege getPrivilege() {
		return privilege;
	}

	public ProjectGroup getProjectGroup() {
		return projectGroup;
	}

	public Project getProject() {
		return project;
	}

	public Location getLocation() {
		return location;
	}

	public int compareTo(PrivilegedProject other) {
		return String.valueOf(project.getName()).compareToIgnoreCase(String.valueOf(other.getProject().getName()));
	}
}
