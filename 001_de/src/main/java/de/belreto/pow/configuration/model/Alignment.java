package de.belreto.pow.configuration.model;

import de.belreto.util.ToString;
import de.belreto.util.list.ListElement;

/**
 * Mgliche Textausrichtungen
 */
public class Alignment implements ListElement {

    /**
     * POW ids run LEFT 0, RIGHT 1, CENTER 2; these differ from the MPP numbers below.
     */
    public static final Alignment LEFT   = new Alignment(0, "left");
    public static final Alignment RIGHT  = new Alignment(1, "right");
    public static final Alignment CENTER = new Alignment(2, "center");

    // Alignment types used by MPP
    public static final int MPP_LEFT   = 1;
    public static final int MPP_CENTER = 2;
    public static final int MPP_RIGHT  = 3;


    /// Eindeutige ID
    private int m_id;
    /// Eindeutiger Name 
    private String m_name;
    /// stndiges Teil der eindeutigen Language ID
    private static final String LANGUAGE_ID_FORMAT = "ALIGNMENT_ID";

    /**
    * Konstruktor
    */
    public Alignment () {
        m_id = 0;
        m_name = "";
    }


    /**
    * Konstruktor
    * @param p_ID Eindeutige ID des Alignments
    * @param p_Name Eindeutiger Name des Alignments
    */
    public Alignment (int p_ID, String p_Name) {
        m_id = p_ID;		
        m_name = p_Name;
    }


    /**
    * Setzt die eindeutige ID des Alignments
    * @param p_ID Eindeutige ID des Alignments
    */
    public void setId (int p_ID) {
        m_id = p_ID;
    }


    /**
    * Setzt den Namen des Alignments
    * @param p_Name Name des Alignments
    */
    public void setName (String p_Name) {
        m_name = p_Name;
    }


    /**
    * Liefert den  Namen des Alignments
    * @return String Name des Alignments
    */
    public String getName () {
        return m_name;
    }


    /**
    * Liefert die eindeutige ID des Alignments
    * @return int Eindeutige ID des Alignments
    */
    public int getId () {
        return m_id;
    }


    /**
    * Liefert die eindeutige Language ID des Alignments
    * @return String
    */
    public String getLanguageId () {
        return getLanguageId(m_id);
    }


    /**
    * Liefert die eindeutige Language ID zu einer Alignment ID
    * @param p_iId ID des Alignments
    * @return String
    */
    public String getLanguageId (int p_iId) {
        StringBuffer languageIdStringBuffer = new StringBuffer();

        languageIdStringBuffer.append(LANGUAGE_ID_FORMAT);
        // The id is appended after the fixed prefix, formatted by ToString to length 4.
        languageIdStringBuffer.append(ToString.getFixedLengthIntegerAsString(p_iId, 4));

        return languageIdStringBuffer.toString();
    }


    /**
    * Liefert die String Darstellung des Alignment Objekts
    * @return String
    */
    public String toString() {

        StringBuffer myStringBuffer = new StringBuffer();

        myStringBuffer.append("[Alignment(");
        myStringBuffer.append(m_id);
        myStringBuffer.append("):'");		
        myStringBuffer.append(m_name);
        myStringBuffer.append("']");		

        return myStringBuffer.toString();
    }


    /**
    * Vergleicht die Alignments
    * Gleich sind sie, wenn ID und Name gleich sind
    * @return boolean true wenn gleich, ansonsten false
    */
    public boolean equals(Object obj){

        if (obj instanceof Alignment){
            if (((Alignment)obj).getId() == m_id && ((Alignment)obj).getName().equals (m_name)){
                return true;
            }
        }

        return false;
    }


    /**
    * Maps a MPP alignment to a POW alignment
    * @return pow alignment result
    */
    public static Alignment getAlignmentFromMppAlignment(int mppAlignment) {
        switch(mppAlignment) {
        case MPP_LEFT:
            return LEFT;
        case MPP_CENTER:
            return CENTER;
        case MPP_RIGHT:
            return RIGHT;
        };
        return CENTER;
    }

    /**
    * Maps a POW alignment to a MPP alignment
    * @return mpp alignment result
    */
    public static int getMppAlignmentFromAlignment(Alignment mppAlignment) {
        if (mppAlignment.equals(LEFT)) {
            return MPP_LEFT;
        }
        if (mppAlignment.equals(RIGHT)) {
            return MPP_RIGHT;
        }
        return MPP_CENTER;
    }

}
