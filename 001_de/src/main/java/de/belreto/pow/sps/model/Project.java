/*
 * Describes a project: its name, the project group it belongs to and whether it is visible. It
 * uses its name, not its numeric id, as its Model identifier.
 */
package de.belreto.pow.sps.model;

import de.belreto.util.Model;

public class Project extends Model {
    private static final long serialVersionUID = -2747502758663648059L;
    private String name;
    private int projectGroupId;
    boolean visible;

    public Project() {
    }

    /**
     * Takes the group id before the name, while the id is set through the inherited setter.
     */
    public Project(int id, int projectGroupId, String name, boolean visible) {
        setProjectGroupId(projectGroupId);
        setName(name);
        setId(id);
        setVisible(visible);
    }

    @Override
    public String getIdentifier() {
        // Identifies projects by name, so this returns null for a project built with the no-arg
        // constructor until a name is set.
        return getName();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProjectGroupId() {
        return projectGroupId;
    }

    public void setProjectGroupId(int projectGroupId) {
        this.projectGroupId = projectGroupId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
