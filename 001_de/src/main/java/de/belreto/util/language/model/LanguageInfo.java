/*
 * Groups the known languages, keyed by their id, together with the currently selected one.
 * LanguageUtil fills it once through addLanguage and afterwards only changes the selection. equals
 * compares the selection and then the id-to-language map entry by entry.
 */
package de.belreto.util.language.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Category;

public class LanguageInfo implements Serializable
{

    static Category log = Category.getInstance(Language.class.getName());

    
    private HashMap<Long, Language> m_languageList;
    private Language         m_selectedLanguage;

    public LanguageInfo(){
        
        this.m_languageList    = new HashMap<Long, Language>();
        this.m_selectedLanguage = null;
    }

    public LanguageInfo(HashMap<Long, Language> p_languageList, Language p_selectedLanguage)
    {
        // Keeps the given map itself, so later changes through either reference show up in both.
        this.m_languageList    = p_languageList;
        this.m_selectedLanguage  = p_selectedLanguage;
    }

    public HashMap<Long, Language> getLanguageList()
    {
        return this.m_languageList;
    }

    public void addLanguage(Language p_language)
    {
    	// Keyed by id; adding a second language with the same id replaces the first.
    	this.m_languageList.put(p_language.getLanguageid(), p_language);
    }

    
    public Language getLanguage(long p_languageId)
    {
        // Returns null for an id that was never added.
        return m_languageList.get(p_languageId);
    }

    public void setLanguageList(HashMap<Long, Language> languageList)
    {
        m_languageList = languageList;
    }

    public Language getSelectedLanguage()
    {

        return m_selectedLanguage;
    }

    public void setSelectedLanguage(Language language )
    {
        m_selectedLanguage = language;
    }

public boolean equals(Object obj) {

    boolean rc;
    LanguageInfo linfo;

    rc = false;

    if(obj instanceof LanguageInfo) {
        linfo = (LanguageInfo)obj;

        // Calls equals on the other side's selected language, so that must be non-null; if only
        // this side has none, Language.equals yields false.
        if(linfo.getSelectedLanguage().equals(this.getSelectedLanguage()) &&
           linfo.isLanguageMapEquals(this.getLanguageList())                 ) {
            rc = true;
        }

    }else{
        rc = false;
    }


    return rc;
}

private boolean isLanguageMapEquals(HashMap p_languageList) {

    boolean rc;
    long count1;
    long count2;
    Long key;
    Language value1;
    Language value2;
    HashMap languageList1;
    HashMap languageList2;

    rc = true;


    languageList1 = this.m_languageList;
    languageList2 = p_languageList;

    count1 = languageList1.size();
    count2 = languageList2.size();

    log.debug("count1 = " + count1 );
    log.debug("count2 = "  + count2);

    // Maps are equal when sizes match and every key of this map is found in the other with a
    // Language of the same id. Example: {1→de, 2→en} against {1→de, 3→en}: key 2 finds nothing in
    // the other map, so the result is false.
    if(count1 == count2 ) {

        for(Iterator it = languageList1.keySet().iterator(); it.hasNext(); ) {

            key    = (Long)it.next();
            log.debug("key = " + key.longValue());
            value1   = (Language)languageList1.get(key);
            value2   = (Language)languageList2.get(key);

            // A key absent from the other map ends the check at once.
            if(value1 == null || value2 == null) {
                return false;
            }

            if(value1.equals(value2) == false) {
                rc = false;
                break;
            }
        }

    }else{
        rc = false;
    }


    return rc;
}

public String toString(){

    StringBuffer myStringBuf = new StringBuffer();
    myStringBuf.append("----- LanguageInfo -----\n");
    myStringBuf.append("no of languages = ");
    myStringBuf.append(this.m_languageList.size());
    myStringBuf.append("\n");

    myStringBuf.append("Selected Language = ");
    // Needs a selected language; with none, toString throws NullPointerException.
    myStringBuf.append(this.m_selectedLanguage.getName());
    myStringBuf.append("\n");

    myStringBuf.append("no of Texts = ");
    myStringBuf.append(this.m_selectedLanguage.getTextsSize());
    myStringBuf.append("\n");

    return myStringBuf.toString();
}

}
