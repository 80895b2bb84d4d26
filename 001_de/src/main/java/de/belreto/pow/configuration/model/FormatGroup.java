/*
 * Groups Format entries under a type string in insertion order, and toString lists them one per
 * line after a header. getFormats hands out the internal list itself, so changes a caller makes to
 * it change the group.
 */
package de.belreto.pow.configuration.model;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Category;

public class FormatGroup {
	static Category log = Category.getInstance(FormatGroup.class.getName());
	
	private String m_type;
	private ArrayList m_formats;
	
	public FormatGroup() {
		m_type = "";
		m_formats = new ArrayList();
	}
	
	public FormatGroup(String type) {
		m_type = type;
		m_formats = new ArrayList();
	}
	
	public void addFormat(Format format) {
		m_formats.add(format);
	}
	
	/**
	 * An index outside the list throws IndexOutOfBoundsException from ArrayList.get.
	 */
	public Format getFormat(int index) {
		return (Format)m_formats.get(index);
	}
	
	public ArrayList getFormats() {
		return m_formats;
	}
	
	public String toString() {
		Format aFormat;
		String newline = System.getProperty("line.separator");
		StringBuffer buf = new StringBuffer();
		
		buf.append("--- FormatGroup --- type=" + m_type).append(newline);
		Iterator formatListIt = m_formats.iterator();
		while (formatListIt.hasNext()) {
			aFormat = (Format) formatListIt.next();
			buf.append(aFormat.toString()).append(newline);
		}
		
		return buf.toString();
	}
	
	/**
	 * True only when the other group has at least one format and each of its formats is found here
	 * through Format.equals. Formats found only in this group and the type are not compared, and
	 * an empty other group gives false.
	 */
	public boolean equals(Object obj) {
		Format aFormat;
		boolean isEquals = false;
		
		if((obj instanceof FormatGroup)) {
			
			Iterator FormatGroupIt = ((FormatGroup)obj).getFormats().iterator();
			while(FormatGroupIt.hasNext()) {
				aFormat = (Format) FormatGroupIt.next();
				if(!m_formats.contains(aFormat)) {
					isEquals = false;
					break;
				}
				isEquals = true;
			}
		}
		return isEquals;
	}

	public String getType() {
		return m_type;
	}

	public void setType(String type) {
		m_type = type;
	}

}
