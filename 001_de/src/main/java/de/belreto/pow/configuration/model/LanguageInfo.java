/*
 * Holds the known languages keyed by id together with the one currently selected. The default
 * constructor starts with an empty map and a blank Language of id 0; the second constructor and
 * the setters keep the given map and language as they are. Equality compares the selected language
 * and the map entries, both by Language id.
 */
package de.belreto.pow.configuration.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Category;

public class LanguageInfo implements Serializable {
    static Category log = Category.getInstance(Language.class.getName());
    /**
     * Keyed by the language's own id; addLanguage derives the key, so a second language with the
     * same id replaces the first.
     */
    private HashMap<Long, Language> m_languageList;
    private Language m_selectedLanguage;

    public LanguageInfo() {
        m_languageList = new HashMap<Long, Language>();
        m_selectedLanguage = new Language();
    }

    public LanguageInfo(HashMap<Long, Language> p_languageList, Language p_selectedLanguage) {
        m_languageList = p_languageList;
        m_selectedLanguage = p_selectedLanguage;
    }

    public HashMap<Long, Language> getLanguageList() {
        return m_languageList;
    }

    public void addLanguage(Language p_language) {
        m_languageList.put(Long.valueOf(p_language.getLanguageid()), p_language);
    }

    public Language getLanguage(long p_languageId) {
        return m_languageList.get(Long.valueOf(p_languageId));
    }

    public void setLanguageList(HashMap<Long, Language> languageList) {
        m_languageList = languageList;
    }

    public Language getSelectedLanguage() {
        return m_selectedLanguage;
    }

    public void setSelectedLanguage(Language language) {
        m_selectedLanguage = language;
    }

    /**
     * The map check runs on the other object against this map; because sizes must match and every
     * key must be present with a non-null value, the outcome is the same either way round.
     */
    public boolean equals(Object obj) {
        if (obj instanceof LanguageInfo) {
            LanguageInfo linfo = (LanguageInfo) obj;
            if (!linfo.getSelectedLanguage()
                    .equals(this.getSelectedLanguage())
                    || !linfo.isLanguageMapEquals(this.getLanguageList()))
                return false;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Equal only when sizes match and each key of this map also maps to a non-null Language with
     * the same id in the given map; e.g. {1:de, 2:en} against {1:de, 3:fr} passes the size check
     * at 2 but fails on key 2. An entry with a null value makes the maps unequal.
     */
    private boolean isLanguageMapEquals(HashMap p_languageList) {
        long count1 = m_languageList.size();
        long count2 = p_languageList.size();

        log.debug("count1 = " + count1);
        log.debug("count2 = " + count2);

        if (count1 == count2) {
            Set keyset1 = m_languageList.keySet();
            Iterator it1 = keyset1.iterator();

            while (it1.hasNext()) {
                Long key = (Long) it1.next();
                log.debug("key = " + key.longValue());
                Language value1 = m_languageList.get(key);
                Language value2 = (Language) p_languageList.get(key);

                if (value1 != null && value2 != null) {
                    if (!value1.equals(value2)) {
                        return false;
                    }
                } else {
                    return false;
                }

            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The reported text count comes from the selected language's map, which includes its reserved
     * name and short-name entries.
     */
    public String toString() {
        StringBuffer myStringBuf = new StringBuffer();
        myStringBuf.append("----- LanguageInfo -----\n");
        myStringBuf.append("no of languages = ");
        myStringBuf.append(m_languageList.size());
        myStringBuf.append("\n");
        myStringBuf.append("Selected Language = ");
        myStringBuf.append(m_selectedLanguage.getName());
        myStringBuf.append("\n");
        myStringBuf.append("no of Texts = ");
        myStringBuf.append(m_selectedLanguage.getTexts().size());
        myStringBuf.append("\n");
        return myStringBuf.toString();
    }
}
