/*
 * Keeps three lookup maps: views keyed by the type derived from their name, alignments by numeric
 * id and format groups by type string; re-adding a key replaces the old entry and missing keys
 * return null.
 */
package de.belreto.pow.configuration.model;

import de.belreto.pow.project.projectview.adapter.ProjectAdapter;

import java.util.HashMap;

public class WepViews {

    private HashMap views = new HashMap();

    private HashMap alignments = new HashMap();

    private HashMap groups = new HashMap();

    public WepViews() {
    }

    public void addView(WepView view) {
        // Types.valueOf turns the name into the key, so a name it rejects fails here and nothing
        // is stored.
        views.put(ProjectAdapter.Types.valueOf(view.getName()), view);
    }

    public void addAlignment(Alignment alignment) {
        alignments.put(new Integer(alignment.getId()), alignment);
    }

    public void addFormatGroup(FormatGroup group) {
        groups.put(group.getType(), group);
    }

    public WepView getView(ProjectAdapter.Types type) {
        return (WepView) views.get(type);
    }

    public Alignment getAlignment(int id) {
        return (Alignment) alignments.get(new Integer(id));
    }

    public HashMap getAlignments() {
        return alignments;
    }

    public FormatGroup getFormatGroup(String formatType) {
        return (FormatGroup) groups.get(formatType);
    }

    public HashMap getFormatGroups() {
        return groups;
    }

    @Override
    public String toString() {
        String newline = System.getProperty("line.separator");
        StringBuffer buf = new StringBuffer();
        buf.append("--- Views ---").append(newline);
        // Only the views are printed; alignments and format groups are left out.
        buf.append(views.values()).append(newline);
        return buf.toString();
    }
}
