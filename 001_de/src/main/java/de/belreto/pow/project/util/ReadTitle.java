package de.belreto.pow.project.util;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.poi.hpsf.Property;
import org.apache.poi.hpsf.PropertySet;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.hpsf.wellknown.PropertyIDMap;
import org.apache.poi.poifs.eventfilesystem.POIFSReader;
import org.apache.poi.poifs.eventfilesystem.POIFSReaderEvent;
import org.apache.poi.poifs.eventfilesystem.POIFSReaderListener;

/**
 * Listener used while reading the property streams of an OLE2 file. Results are kept in fields
 * of the listener instance created by each call. A stream missing from a file leaves the value
 * null.
 */
public class ReadTitle implements POIFSReaderListener {
    private SummaryInformation summaryInformation;
    private String manager;

    /**
     * Liest die Properties einer Datei und gibt einen Summary zurück.
     *
     * @param filename : Dateiname der MPP Datei
     * @return summaryInformation : Informationen Über die MPP Datei
     * @throws IOException : Wenn die Datei nicht gelesen werden kann
     */

    public static SummaryInformation getSystemInformation(String filename) throws IOException {

        POIFSReader myPOIFSReader = new POIFSReader();
        ReadTitle myReadTitle = new ReadTitle();

        // The leading \005 character is part of the standard property set stream names. Both
        // streams are registered in both methods, so one read fills both fields.
        myPOIFSReader.registerListener(myReadTitle, "\005SummaryInformation");
        myPOIFSReader.registerListener(myReadTitle, "\005DocumentSummaryInformation");

        FileInputStream stream = new FileInputStream(filename);
        try {
            myPOIFSReader.read(stream);
        } finally {
            // Closed even when the read throws.
            stream.close();
        }

        return myReadTitle.summaryInformation;

    }

    /**
     * Liest die Properties einer Datei und gibt einen
     * Manager String Wert zurück.
     *
     * @param filename : Dateiname der MPP Datei
     * @return manager : Manger der MPP Datei
     * @throws IOException : Wenn die Datei nicht gelesen werden kann
     */
    public static String getManager(String filename) throws IOException {

        POIFSReader myPOIFSReader = new POIFSReader();
        ReadTitle myReadTitle = new ReadTitle();

        myPOIFSReader.registerListener(myReadTitle, "\005SummaryInformation");
        myPOIFSReader.registerListener(myReadTitle, "\005DocumentSummaryInformation");

        FileInputStream stream = new FileInputStream(filename);
        try {
            myPOIFSReader.read(stream);
        } finally {
            stream.close();
        }

        return myReadTitle.manager;
    }

    public void processPOIFSReaderEvent(POIFSReaderEvent event) {

        // Wenn es sich um die Summary Information handelt erstellt er einen Summary
        if (event.getName().equals("\005SummaryInformation")) {
            try {
                // A stream that cannot be parsed aborts the whole read instead of being skipped.
                summaryInformation = (SummaryInformation) PropertySetFactory.create(event.getStream());
            } catch (Exception ex) {
                throw new RuntimeException("Property set stream \"" +
                        event.getPath() + event.getName() + "\": " + ex);
            }
        }

        // Wenn es sich um die documentSummaryInformation handelt wird über
        // den Typ der Property der Manager Wert bestimmt.
        if (event.getName().equals("\005DocumentSummaryInformation")) {
            PropertySet myPropertySet = null;
            try {
                myPropertySet = PropertySetFactory.create(event.getStream());
                // Only the first section is searched. If ID 14 occurs more than once, the last
                // value wins. A value that is not a String ends in the RuntimeException below.
                Property[] properties = myPropertySet.getSections().get(0).getProperties();
                for (int i = 0; i < properties.length; i++) {
                    Property myProperty = properties[i];
                    if (myProperty.getID() == PropertyIDMap.PID_MANAGER)
                        manager = (String) myProperty.getValue();
                }

            } catch (Exception ex) {
                throw new RuntimeException("Property set stream \"" +
                        event.getPath() + event.getName() + "\": " + ex);
            }
        }
    }
}
