/*
 * Identifies a resource by unique id and name within an owning SimpleProject. Two static helpers
 * work over raw collections of resources: one collects the distinct names, the other filters
 * resources by name and, when a project is given, by owning project and version. Both helpers cast
 * each element to SimpleResource, so the collections must hold only that type.
 */
package de.belreto.pow.project.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import org.apache.log4j.Category;

public class SimpleResource implements Serializable {
    private static final long serialVersionUID = -332006998800391611L;
    
    static Category log = Category.getInstance(SimpleResource.class.getName());

    private long m_resourceUniqueId;

    private String m_name;

    private SimpleProject m_project;

    /**
     * The default owner is a fresh SimpleProject with id 0 and version id 0, so resources built
     * this way match a filter project that also has id 0 and version id 0.
     */
    public SimpleResource() {
        super();
        m_name = "";
        m_resourceUniqueId = 0L;
        m_project = new SimpleProject();
    }

    public SimpleResource(long p_resourceUniqueId, String p_name, SimpleProject p_project) {
        super();
        m_resourceUniqueId = p_resourceUniqueId;
        m_name = p_name;
        m_project = p_project;
    }

    public SimpleProject getProject() {
        return m_project;
    }

    public void setProject(SimpleProject p_project) {
        m_project = p_project;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String p_name) {
        m_name = p_name;
    }

    public long getResourceId() {
        return m_resourceUniqueId;
    }

    public void setResourceId(long p_id) {
        m_resourceUniqueId = p_id;
    }

    public String toString() {
        return new StringBuilder("[ resourceuniqueid = ").append(m_resourceUniqueId).append(", name = ").append(m_name)
                .append(", project = ").append(m_project).append("]").toString();
    }

    /**
     * Returns a collection of unique resource names from given list of SimpleResources
     * 
     * @param resourceList
     *        a {@link Collection} of {@link SimpleResource} objects
     * @return a {@link Collection} of {@link String} objects of unique resource names
     */
    public static Collection getUniqueResourceNames(Collection resourceList) {
        // A TreeSet both removes duplicates and sorts by natural String order, which is
        // case-sensitive: the names "Bob", "alice", "Bob" give ["Bob", "alice"], because uppercase
        // letters sort before lowercase ones.
        Iterator it = resourceList.iterator();
        TreeSet<String> aTreeSet = new TreeSet<String>();
        log.debug("preparing unique list of resource from the resource list");
        while (it.hasNext()) {
            SimpleResource resource = (SimpleResource) it.next();
            log.debug(new StringBuilder("resource name in the resource list = ").append(resource.getName()).toString());
            // Null names are skipped because TreeSet natural ordering throws NullPointerException
            // on a null element.
            if (resource.getName() != null)
                aTreeSet.add(resource.getName());
        }
        return aTreeSet;
    }

    /**
     * Returns a collection of SimpleResources matching a particular resource name from a given list of SimpleResources
     * 
     * @param resourceList
     *        a {@link Collection} of {@link SimpleResource} objects
     * @return a {@link Collection} of the matching {@link SimpleResource} objects
     */
    public static Collection getSimpleResourcesByResourceName(Collection resourceList, String resourceName,
            SimpleProject sp) {
        System.out.println(new StringBuilder("resourceName1=").append(resourceName).toString());
        Iterator it = resourceList.iterator();
        Collection<SimpleResource> retValue = new ArrayList<SimpleResource>();
        log.debug("preparing list of resources against a resource name");
        while (it.hasNext()) {
            SimpleResource resource = (SimpleResource) it.next();
            log.debug(new StringBuilder("resource name in the resource list = ").append(resource.getName()).toString());
            // With no project given, only the name is compared; otherwise the resource's project
            // id and version id must both equal those of sp.
            if (null == sp) {
                System.out.println("null == sp");
                // The name match ignores case, so "bob" finds "Bob"; every resource name must be
                // non-null, since equalsIgnoreCase is called on it.
                if (resource.getName().equalsIgnoreCase(resourceName))
                    retValue.add(resource);
            } else {
                if (resource.getName().equalsIgnoreCase(resourceName) && sp.getId() == (resource.getProject().getId())
                        && sp.getVersion().getVersionId() == (resource.getProject().getVersion().getVersionId()))
                    retValue.add(resource);
            }
        }
        // Matches keep the input order, and an empty input gives an empty list.
        return retValue;
    }

}
