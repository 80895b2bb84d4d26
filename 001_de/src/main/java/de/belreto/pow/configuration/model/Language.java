/*
 * Represents one language by a numeric id plus a single string map that holds both its UI texts
 * and, under two reserved keys, its name and short code. Lookups through getText fall back to the
 * key itself, equality is decided by id alone, and ordering is by name.
 */
package de.belreto.pow.configuration.model;

import de.belreto.util.list.TextList;
import de.belreto.util.model.Property;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.log4j.Category;

public class Language implements Serializable, TextList, Comparable {
    /**
     * Reserved keys under which name and short name live inside the texts map, so they count
     * toward its size and addText with the same key overwrites them.
     */
    private final static String NAME = "languageName";
    private final static String SHORT_NAME = "languageCode";
    private static final long serialVersionUID = 5239639177465386397L;
    static Category log = Category.getInstance(Language.class.getName());
    private long languageId;
    private HashMap<String, String> texts;

    public Language() {
        init(0, "", "", new HashMap<String, String>());
    }

    public Language(long languageId) {
        init(languageId, "", "", new HashMap<String, String>());
    }

    public Language(long languageId, String name, String shortName,
            HashMap<String, String> texts) {
        init(languageId, name, shortName, texts);
    }

    /**
     * Texts must be set before name and short name, because those setters write into the map; the
     * passed map is therefore modified by adding the two reserved entries, and a null map would
     * fail at setName.
     */
    private void init(long languageId, String name, String shortName,
            HashMap<String, String> texts) {
        setLanguageId(languageId);
        setTexts(texts);
        setName(name);
        setShortName(shortName);
    }

    public void setLanguageId(long languageId) {
        this.languageId = languageId;
    }

    public long getLanguageid() {
        return languageId;
    }

    public void setName(String languageName) {
        texts.put(NAME, languageName);
    }

    public String getName() {
        return texts.get(NAME);
    }

    public void setShortName(String languageShortName) {
        texts.put(SHORT_NAME, languageShortName);
    }

    public String getShortName() {
        return texts.get(SHORT_NAME);
    }

    /**
     * Replaces the whole map, so a name or short name set earlier is gone unless the new map holds
     * the reserved keys.
     */
    public void setTexts(HashMap<String, String> languageTexts) {
        texts = languageTexts;
    }

    public HashMap getTexts() {
        return texts;
    }
    
    public void addText(Property property) {
    	texts.put(property.getKey(), property.getValue());
    }

    /**
     * A missing key, or one mapped to null, is logged and the key itself is returned, so
     * getText("save") yields "save" when no text exists.
     */
    public String getText(String key) {
        if (texts.get(key) == null) {
            log.fatal("Text is missing: " + key);
            return key;
        } else {
            return texts.get(key);
        }
    }

    /**
     * Two languages with the same id are equal even if their names and texts differ.
     */
    public boolean equals(Object obj) {
        if (obj instanceof Language) {
            if (((Language) obj).getLanguageid() == this.getLanguageid()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public String toString() {
        StringBuffer myStringBuffer = new StringBuffer();
        myStringBuffer.append("Language: id=");
        myStringBuffer.append(languageId);
        myStringBuffer.append(" name=");
        myStringBuffer.append(texts.get(NAME));
        myStringBuffer.append(" shortName=");
        myStringBuffer.append(texts.get(SHORT_NAME));
        myStringBuffer.append(" no of texts=");
        myStringBuffer.append(texts.size());
        return myStringBuffer.toString();
    }

    /**
     * Orders by name in String order; the argument must be a Language or the cast fails.
     */
    public int compareTo(Object o) {
        Language otherLanguage = (Language) o;
        return this.getName().compareTo(otherLanguage.getName());
    }
}
