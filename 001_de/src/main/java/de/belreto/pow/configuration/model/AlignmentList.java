package de.belreto.pow.configuration.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Datenkapsel um alle mglichen Alignments im System 
 */
public class AlignmentList {
    
    /// Liste aller mglichen Alignments im System    
    private HashMap m_alignments = new HashMap();

    /**
    * Konstruktor
    */
    public AlignmentList () {    
    }


    /**
    * Fgt der Liste einen neuen Alignment hinzu
    * @param p_alignment Alignment
    */
    public void addAlignment (Alignment p_alignment) {
        // Keyed by id, so adding a second alignment with the same id replaces the first.
        m_alignments.put(new Integer(p_alignment.getId()), p_alignment);
    }

    
    /**
    * Liefert das Alignment Objekt mit der bergebenen Alignment ID
    * @param p_alignmentId Alignment ID des Alignments
    * @return Alignment Objekt mit der bergebenen Alignment ID
    */
    public Alignment getAlignment (int p_alignmentId) {
        return (Alignment)m_alignments.get(new Integer(p_alignmentId));
    }

    
    /**
    * Liefert die Liste aller Alignments im System
    * @return Liste aller Alignments im System
    */
    public HashMap getAlignments () {
        return m_alignments;
    }


    /**
    * Liefert die String Darstellung der AlignmentList
    * @return String
    */
    public String toString() {
    
        String newline = System.getProperty("line.separator");   
        StringBuffer buf = new StringBuffer();
        buf.append("--- AlignmentList --- ").append(newline);
        
        // Output follows id order, not insertion order.
        for (Iterator it = new TreeMap(m_alignments).values().iterator(); it.hasNext();) {
            buf.append(it.next().toString()).append(newline);	
        }   
        return buf.toString();  
    }
    
    
    /**
    * Vergleicht die AlignmentList
    * Gleich sind sie, wenn die andere Liste nicht leer ist und
    * alle ihre Alignments auch in dieser Liste enthalten sind
    * @return boolean true wenn gleich, ansonsten false
    */
    public boolean equals(Object obj) {

        boolean isEquals = false;
        
        // An empty other list or a non-AlignmentList leaves the result false.
        if (obj instanceof AlignmentList) {
            Iterator alignmentListIt = ((AlignmentList)obj).getAlignments().values().iterator();
            while (alignmentListIt.hasNext()) {
                Alignment anAlignment = (Alignment)alignmentListIt.next();  
                if (m_alignments.values().contains(anAlignment)) 						
                    isEquals = true;
                else {
                    isEquals = false;
                    break;
                }
            }
                
        }

        return isEquals;
    }
}
