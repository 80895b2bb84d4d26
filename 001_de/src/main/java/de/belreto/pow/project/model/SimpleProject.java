/*
 * Base project identity: a numeric id, a name and a Version, plus an untyped additionalInfo slot
 * that starts null. The no-argument constructor yields id 0, an empty name and a default Version,
 * so a fresh instance always has a version to read.
 */
package de.belreto.pow.project.model;

import java.io.Serializable;

public class SimpleProject implements Serializable {
    private static final long serialVersionUID = 2264295749794908058L;
    
    protected long m_id;
    
    protected String m_name;

    protected Version m_version;

    private Object additionalInfo;
    
    public SimpleProject() {
        super();
        m_id = 0L;
        m_name = "";
        m_version = new Version();
        additionalInfo = null;
    }

    public SimpleProject(long p_id, String p_name, Version p_version) {
        super();
        m_id = p_id;
        m_name = p_name;
        m_version = p_version;
        additionalInfo = null;
    }

    public long getId() {
        return m_id;
    }

    public void setId(long p_id) {
        m_id = p_id;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String p_name) {
        m_name = p_name;
    }

    public Version getVersion() {
        return m_version;
    }

    public void setVersion(Version p_version) {
        m_version = p_version;
    }

    /**
     * Reads m_version.getVersionId(), so this needs a non-null version; the three-argument
     * constructor and setVersion store whatever Version they are given.
     */
    public String toString() {
        return new StringBuilder("[ id = ").append(m_id).append(", name = ").append(m_name)
        .append(", version = ").append(m_version.getVersionId()).append("]").toString();
    }

    public Object getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(Object additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
}
