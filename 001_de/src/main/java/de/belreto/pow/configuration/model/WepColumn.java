/*
 * Describes one table column: its position number, the Field it shows, a title, a width, and
 * Format and Alignment objects. Instances come from the constructors or from getTextWepColumn,
 * which gives a left-aligned column with a new Format. Setters then either replace a part or
 * change the id on the part already held.
 */
package de.belreto.pow.configuration.model;

import org.apache.log4j.Category;

public class WepColumn {

  static Category log = Category.getInstance (WepColumn.class.getName());

  private int m_number;
  private Field m_key;
  private String m_titel;
  private double m_width;
  private Format m_format;
  private Alignment m_alignment;

  /**
   * Defaults: number 0, width 20, empty title and new Field, Format and Alignment instances, so
   * the id setters have objects to change.
   */
  public WepColumn() {
    m_number = 0;
    m_key = new Field();
    m_titel = "";
    m_width = 20;
    m_format = new Format();
    m_alignment = new Alignment();
  }

  public WepColumn(int number, Field key, String titel, double width, Format format, Alignment alignment) {
    m_number = number;
    m_key = key;
    m_titel = titel;
    m_width = width;
    m_format = format;
    m_alignment = alignment;
  }

  public WepColumn(int index,  int newMspId, String titel, double width, Format format, Alignment alignment) {
    m_number = index;
    m_key = Field.getField(newMspId);
    m_titel = titel;
    m_width = width;
    m_format = format;
    m_alignment = alignment;
  }

  public void setNumber(int number) {
    m_number = number;
  }

  public int getNumber() {
    return m_number;
  }

  public void setKey( Field key) {
    m_key = key;
  }

  /**
   * Uses the Field from getFieldWithNull when it returns one and falls back to Field.getField only
   * when it returns null.
   */
  public void setKeyId( int keyId) {
      Field field = Field.getFieldWithNull(keyId);
      if(field==null){
          m_key = Field.getField(keyId);
      } else {
          m_key = field;
      }
  }

  public void setTitel(String titel) {
    m_titel = titel;
  }

  public String getTitel() {
    return m_titel;
  }

  public void setWidth(double width) {
    m_width = width;
  }

  public double getWidth() {
    return m_width;
  }

  public void setFormat(Format format) {
    m_format = format;
  }

  public Format getFormat() {
    return m_format;
  }

  /**
   * Changes the id on the Alignment instance already held instead of replacing it, so every other
   * holder of that same instance sees the new id; setFormatId does the same to the Format.
   */
  public void setAlignmentId( int alignmentId) {
      m_alignment.setId(alignmentId);
  }

  public void setAlignment(Alignment alignment) {
      m_alignment = alignment;
  }

  public void setFormatId ( int formatId) {
      m_format.setId(formatId);
  }

  public int getFormatId () {
      return m_format.getId();
  }

  public int getKeyId () {
      return m_key.getId();
  }

  public Field getKey() {
      return m_key;
  }

  public Alignment getAlignment() {
      return m_alignment;
  }

  public int getAlignmentId () {
      return m_alignment.getId();
  }

  /**
   * Widths must be exactly equal as doubles, and key, format and alignment use their own equals;
   * all six properties must agree.
   */
  public boolean equals(Object obj ) {
    if(obj instanceof WepColumn
       && ((WepColumn)obj).getNumber() == m_number
       && ((WepColumn)obj).getKey().equals( m_key)
       && ((WepColumn)obj).getTitel().equals( m_titel)
       && ((WepColumn)obj).getWidth() == m_width
       && ((WepColumn)obj).getFormat().equals( m_format)
       && ((WepColumn)obj).getAlignment().equals(m_alignment) ) {
			 log.debug ("column matched : ");
        return true;
    } else {
			log.debug("column did not match ");
      return false;
    }
  }

  public String toString() {
      return new StringBuilder("{Column(").append(m_number)
              .append("):'Field=").append(m_key)
              .append("'/'").append(m_titel)
              .append("'/").append(m_width)
              .append("/").append(m_format)
              .append("/").append(m_alignment)
              .toString();
  }

  public static WepColumn getTextWepColumn(int index, int mspFiledId, String title, double breite) {
      return new WepColumn(index, mspFiledId, title, breite, new Format(), Alignment.LEFT);
  }
}
