/*
 * Value object for one selectable language: a numeric id plus a small text map holding its display
 * name and short code under NAME and SHORT_NAME. equals looks only at the id while compareTo
 * orders by display name, so two languages can be unequal yet compare as 0.
 */
package de.belreto.util.language.model;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.log4j.Category;

public class Language implements  Serializable, Comparable {

	static Category log = Category.getInstance(Language.class.getName());

	private static final long serialVersionUID = 5239639177465386397L;
		private long languageId;
	    /**
	     * Holds only the name and the short code, so its size, reported by getTextsSize and
	     * toString, is 2 after init.
	     */
	    private HashMap<String, String> texts;


	    public Language() {
	        init (0,"","");
	    }

	    public Language(long id) {
	        init(id,"","");
	    }

	    private void init(long languageId,String name,String shortName) {
	                  setLanguageId(languageId);
	                  // The map must exist before setName and setShortName, which write into it;
	                  // both constructors start with empty strings, so the getters do not return
	                  // null unless null is set.
	                  texts = new HashMap<String, String>();
	                  setName(name);
	                  setShortName(shortName);

	    }
	    
	    /**
	     * @param languageId The languageId to set.
	     */
	    public void setLanguageId(long languageId) {
	        this.languageId = languageId;
	    }

	    /**
	     * @return Returns the languageId.
	     */
	    public long getLanguageid() {
	                  return this.languageId;
	    }

	    /**
	     * @param languageName The languageName to set.
	     */
	    public void setName(String languageName) {
	        this.texts.put(NAME, languageName);
	    }
	    /**
	     * Also the key LanguageUtil reads from each locale's resource bundle to get the display
	     * name.
	     */
	    public static final String NAME = "languageName";

	    /**
	     * @return Returns the languageName.
	     */
	    public String getName() {
	        return texts.get(NAME);
	    }
	    
	    /**
	     * @param languageShortName The languageShortName to set.
	     */
	    public void setShortName(String languageShortName) {
	        this.texts.put(SHORT_NAME, languageShortName);
	    }

	    /**
	     * Also the bundle key for the short code.
	     */
	    public static final String SHORT_NAME = "languageCode";
	    
	    /**
	     * @return Returns the languageShortName.
	     */
	    public String getShortName() {
	        return texts.get(SHORT_NAME);
	    }
	    
public boolean equals(Object obj) {

    boolean rc;

    rc = false;

    if(obj instanceof Language) {
        // Only ids are compared; name and short code are ignored.
        if(((Language)obj).getLanguageid() == this.getLanguageid()){
            rc = true;
        }
    }

    return rc;
}

public String toString(){

    StringBuffer myStringBuffer = new StringBuffer();

    myStringBuffer.append("Language: id=");
    myStringBuffer.append(this.languageId);
    myStringBuffer.append(" name=");
    myStringBuffer.append(texts.get(NAME));
    myStringBuffer.append(" shortName=");
    myStringBuffer.append(texts.get(SHORT_NAME));
    myStringBuffer.append(" no of texts=");
    myStringBuffer.append(texts.size());

    return myStringBuffer.toString();

    }


        public int compareTo(Object o) {
          Language otherLanguage = (Language)o;
          // Case-sensitive String comparison of the display names; a null name here throws
          // NullPointerException.
          return this.getName().compareTo(otherLanguage.getName());
        }

	public int getTextsSize() {
		return this.texts.size();		
	}
	
}
