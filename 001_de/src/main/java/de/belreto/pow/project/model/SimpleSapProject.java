package de.belreto.pow.project.model;

/**
 * A project from SAP PS: a network or a project definition, known by its SAP code. The type tells
 * the SapDAO how to load its tasks (a network's activities, or a project definition's activities,
 * WBS tree, or WBS tree with activities).
 */
public class SimpleSapProject extends SimpleProject {
    private static final long serialVersionUID = -3474871233920441522L;

    public enum Type {
        NETWORK, PROJECT_DEFINITION_ACTIVITIES, PROJECT_DEFINITION_WBS, PROJECT_DEFINITION_WBS_ACTIVITIES
    }

    private String m_code;

    private Type m_type;

    public SimpleSapProject(long p_id, String p_name, Version p_version, String p_code, Type p_type) {
        super(p_id, p_name, p_version);
        m_code = p_code;
        m_type = p_type;
    }

    public String getCode() {
        return m_code;
    }

    public Type getType() {
        return m_type;
    }

    public void setType(Type p_type) {
        m_type = p_type;
    }

    /** The lists of SapProjectUI show the project itself in their code column. */
    public String toString() {
        return m_code;
    }
}
