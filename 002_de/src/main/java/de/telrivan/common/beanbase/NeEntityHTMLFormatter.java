package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIEntity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * HTML formatting of NeIEntity values.
 *
 */
public class NeEntityHTMLFormatter
{
  /**
   * When this is null, appendAttribute prints Date attributes through getValueAsString like any
   * other value.
   */
  private DateFormat dateFormat; // If not null, this is the DateFormat that will be used for dates.
  private List attributes; // Attributes given to the constructor or to setAttributes.
  private boolean showingID = true;

/**
 * Default constructor with default date format.
 */
  public NeEntityHTMLFormatter()
  {
    // Default date and time style of the default locale; setDateFormat(null) switches date
    // formatting off.
    this.dateFormat = DateFormat.getDateTimeInstance();
  }

/**
 * Constructor with default date format and a list of attributes.
 */
  public NeEntityHTMLFormatter(String[] attributes)
  {
    // Runs the default constructor first so the date format is set as well. The array is copied
    // into a new list, so later changes to the array are not seen.
    this();
    this.attributes = new ArrayList();
    for (int i=0;i<attributes.length;++i) {
      this.attributes.add(attributes[i]);
    }
  }

  String buildHtml(NeIEntity entity, List attributes) {
    StringBuffer sb = new StringBuffer(100);
    sb.append("<HTML><BODY>");
    if (isShowingID()) sb.append("<b>UserID:</b>" + entity.getUserID() + "      <b>SystemID:</b>" + entity.getSystemID() + "<hr>");
    boolean addBreak = false;
    for (Iterator iter = attributes.iterator();iter.hasNext();) {
      // A break goes only between attributes, never before the first one: three attributes give
      // two <br> tags.
      if (addBreak) sb.append("<br>"); else addBreak = true;
      appendAttribute(sb, entity, (String)iter.next());
    }
    return (sb.append("</BODY></HTML>").toString());
  }
/**
 * Format the given entity to HTML. All entity attributes are included, sorted by name.
 */
  public String formatEntity(NeIEntity entity) {
    int count = entity.getEntitySet() == null ? entity.getAttributeCount() : entity.getEntitySet().getEntityAttributeCount();
    List attributes = new ArrayList(count);
    for (int i=0;i<count;++i) {
      attributes.add(entity.getAttributeAtIndex(i));
    }
    // Attribute names are sorted by natural order, so an entity with names in any order always
    // renders the same.
    Collections.sort(attributes);
		return (buildHtml(entity, attributes) );
  }

  void appendAttribute(StringBuffer sb, NeIEntity entity, String att) {
    String s;
    // The value is formatted as a date only when the entity set declares the attribute's class as
    // exactly Date.
    if (dateFormat != null && entity.getEntitySet().getEntityAttributeClass(att) == Date.class) {
      Date d = entity.getValueAsDate(att);
      // A null date renders as a single space, so the label still gets a value after it.
      s = d != null ? dateFormat.format(d) : " ";
    } else s = entity.getValueAsString(att);
    sb.append("<b>"); sb.append(att); sb.append(":</b><t> "); sb.append(s);
  }

  /**
	 * Set attribute dateFormat
	 * @param dateFormat java.text.DateFormat New value of attribute dateFormat
	 */
	public void setDateFormat(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	/**
	 * Get attribute dateFormat
	 *
	 * @return Actual value of attribute dateFormat
	 */
	public DateFormat getDateFormat() {
		return dateFormat;
	}
	/**
	 * Set attribute attributes
	 * @param attributes java.util.List New value of attribute attributes
	 */
	public void setAttributes(List attributes) {
		this.attributes = attributes;
	}

	/**
	 * Get attribute attributes
	 *
	 * @return Actual value of attribute attributes
	 */
	public List getAttributes() {
		return attributes;
	}

	/**
	 * Determine whether a "UserID" and "SystemID" attributes should be shown.
	 * Default is true.
	 */
	public void setShowingID(boolean showingID) {
		this.showingID = showingID;
	}

	/**
	 * Determine whether a "UserID" and "SystemID" attributes should be shown.
	 * Default is true.
	 */
	public boolean isShowingID() {
		return (showingID);
	}

}
