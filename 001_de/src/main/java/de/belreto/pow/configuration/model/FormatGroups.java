/*
 * Holds format groups keyed by each group's type, so adding a second group of the same type
 * replaces the first; lookups go by that type string.
 */
package de.belreto.pow.configuration.model;

import java.util.HashMap;
import java.util.Iterator;

public class FormatGroups {

	private HashMap m_groups; //String formatType/FormatGroup mySettings

	public FormatGroups() {
		m_groups = new HashMap();
	}

	public void addFormatGroup(FormatGroup group) {
		m_groups.put(group.getType(), group);
	}
	
	public FormatGroup getFormatGroup(String formatType) {
		return (FormatGroup)m_groups.get(formatType);
	}
	
	public HashMap getFormatGroups() {
		return m_groups;
	}
	
	public String toString() {
		String newline = System.getProperty("line.separator");
		StringBuffer buf = new StringBuffer();

		buf.append("--- Format Groups ---").append(newline);
		Iterator formatGroupIt = m_groups.values().iterator();
		while (formatGroupIt.hasNext()) {
			buf.append(((FormatGroup)formatGroupIt.next())).append(newline);
		}
		
		return buf.toString();
	}

	/**
	 * True only when the argument has at least one group and each of its groups is found among
	 * this object's groups; an empty argument gives false, and groups present only here are not
	 * checked.
	 */
	public boolean equals(Object obj) {
		boolean isEquals = false;

		if (obj instanceof FormatGroups) {
			Iterator formatGroupIt =
				((FormatGroups)obj).getFormatGroups().values().iterator();
			while (formatGroupIt.hasNext()) {
				FormatGroup aFormatGroup = (FormatGroup)formatGroupIt.next();
				if (!m_groups.values().contains(aFormatGroup)) {
					isEquals = false;
					break;
				}
				isEquals = true;
			}
		}

		return isEquals;
	}
	
}
