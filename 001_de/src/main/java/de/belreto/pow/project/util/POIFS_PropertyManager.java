package de.belreto.pow.project.util;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.poi.hpsf.CustomProperties;
import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.eventfilesystem.POIFSReader;
import org.apache.poi.poifs.eventfilesystem.POIFSReaderEvent;
import org.apache.poi.poifs.eventfilesystem.POIFSReaderListener;

/**
 * Operates on Document Summary Information. Especially
 * works on {@link org.apache.poi.hpsf.CustomProperty}.
 * <p>Can be used statically.
 */
public class POIFS_PropertyManager implements POIFSReaderListener {

	/** System information */
	private SummaryInformation summaryInformation;
	
	/** Document system information */
	private DocumentSummaryInformation documentSummaryInformation;
	
	/**
	 * Default constructor.
	 */
	private POIFS_PropertyManager() {
		super();
	}
	
	/**
	 * Retrieves all system (meta) information of an ".doc" file.
	 * <p>Returns <i>null</i> if no informations could be retrieved.
	 * @param filename path to a ".doc" file
	 * @return ."doc" system information as {@link SummaryInformation} or <i>null</i>
	 * @throws IOException
	 */
	public static SummaryInformation getSystemInformation(String filename) throws IOException {
		POIFSReader myPOIFSReader = new POIFSReader();
		POIFS_PropertyManager propertyManager = new POIFS_PropertyManager();
		// The reader only reports the registered stream name, so only summaryInformation gets set.
		// It stays null if the file has no such stream.
		myPOIFSReader.registerListener(propertyManager, SummaryInformation.DEFAULT_STREAM_NAME);
		
		FileInputStream stream = new FileInputStream(filename);
		try {
			// read returns only after the whole file has been processed and the listener has run, so
			// the field is final once returned.
			myPOIFSReader.read(stream);
		} finally {
			stream.close();
		}
		
		return propertyManager.summaryInformation;
	}
	
	/**
	 * Retrieves all system (meta) information of an ".doc" file.
	 * <p>Returns <i>null</i> if no informations could be retrieved.
	 * @param filename path to a ".doc" file
	 * @return ."doc" system information as {@link DocumentSummaryInformation} or <i>null</i>
	 * @throws IOException
	 */
	public static DocumentSummaryInformation getDocumentSystemInformation(String filename) throws IOException {
		POIFSReader myPOIFSReader = new POIFSReader();
		POIFS_PropertyManager propertyManager = new POIFS_PropertyManager();
		// Same pattern as getSystemInformation. Only documentSummaryInformation is set, and it is
		// null if the stream is absent.
		myPOIFSReader.registerListener(propertyManager, DocumentSummaryInformation.DEFAULT_STREAM_NAME);
	    
		FileInputStream stream = new FileInputStream(filename);
		try {
			myPOIFSReader.read(stream);
		} finally {
			stream.close();
		}
		
		return propertyManager.documentSummaryInformation;
	}
	
	/**
	 * Sets a custom property to the document.
	 * @param filename the document to edit properties on
	 * @param name name of the custom property
	 * @param value value the property has to be set to
	 * @throws IOException if the document cannot be written
	 */
	public static void setCustomProperty(String filename, String name,
			String value) throws IOException {
		// get DocumentSummaryInformation
		DocumentSummaryInformationHandler handler = new DocumentSummaryInformationHandler();
		// Every call opens and parses the file anew. Nothing is cached between calls or between
		// getting and setting.
		DocumentSummaryInformation documentSummaryInformation = handler.getDocumentSummaryInformation(filename);
		
		// get Custom Properties
		CustomProperties customProperties = documentSummaryInformation.getCustomProperties();
		// The summary has no custom properties until a first one is stored, for example right
		// after the handler created a new summary.
		if (customProperties == null) {
			// new properties because none where yet available in the document
			customProperties = new CustomProperties();
		}
		
		// set new property - overwrite existing by name -> save to document
		customProperties.put(name, value);
		documentSummaryInformation.setCustomProperties(customProperties);
		// Rewrites the whole document. If the file had no summary stream before, this call creates
		// it.
		handler.save(documentSummaryInformation);
	}
	
	/**
	 * Returns the value of a custom property set to this document.
	 * <p>Only returns set custom properties - no standard properties.
	 * 
	 * @param filename the document to gather the custom property from
	 * @param name name of the custom property
	 * @return the property value as String or <i>null</i> if
	 * no such property has been found
	 */
	public static String getCustomProperty(String filename,
			String name) {
		// get DocumentSummaryInformation
		DocumentSummaryInformationHandler handler = new DocumentSummaryInformationHandler();
		DocumentSummaryInformation documentSummaryInformation = handler.getDocumentSummaryInformation(filename);
		
		// get Custom Properties
		CustomProperties customProperties = documentSummaryInformation.getCustomProperties();
		if (customProperties == null) {
			// none where yet available in the document
			return null;
		}
		
		// The cast expects a String value, as stored by setCustomProperty. A property of another
		// type would fail here with ClassCastException.
		return (String) customProperties.get(name);
	}

	/* (non-Javadoc)
	 * @see org.apache.poi.poifs.eventfilesystem.POIFSReaderListener#processPOIFSReaderEvent(org.apache.poi.poifs.eventfilesystem.POIFSReaderEvent)
	 */
	@Override
	public void processPOIFSReaderEvent(POIFSReaderEvent event) {
		// get system information
		if (event.getName().equals(SummaryInformation.DEFAULT_STREAM_NAME)) {
			try {
				this.summaryInformation = (SummaryInformation) PropertySetFactory
						.create(event.getStream());
			} catch (Exception ex) {
				// Any parse failure, including a stream of the wrong property set type, is
				// rethrown unchecked with the stream path. This ends the surrounding read.
				throw new RuntimeException("Property set stream \""
						+ event.getPath() + event.getName() + "\": " + ex);
			}
		}
		
		// get document system information
		if (event.getName().equals(DocumentSummaryInformation.DEFAULT_STREAM_NAME)) {
			try {
				this.documentSummaryInformation = (DocumentSummaryInformation)PropertySetFactory.create(event.getStream());
			} catch (Exception ex) {
				throw new RuntimeException("Property set stream \"" +
					event.getPath() + event.getName() + "\": " + ex);
			}
		}
	}
	
}
