package de.belreto.pow.project.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hpsf.MarkUnsupportedException;
import org.apache.poi.hpsf.NoPropertySetStreamException;
import org.apache.poi.hpsf.PropertySet;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.UnexpectedPropertySetTypeException;
import org.apache.poi.hpsf.WritingNotSupportedException;
import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Holds the open file system, its root and the file name between getDocumentSummaryInformation and
 * save. One instance serves one file at a time, and save only works after a get call on the same
 * instance.
 */
class DocumentSummaryInformationHandler {

	/** POIFS (FileSystem) */
	 POIFSFileSystem fileSystem;
	
	 /** POIFS Access */
	 DirectoryEntry directoryEntry;
	
	 /** File name */
	 String filename;
	
	/**
	 * Default constructor.
	 */
	 public DocumentSummaryInformationHandler() {
		super();
	}
	
	/**
	 * Gets the {@link DocumentSummaryInformation} from the given file.
	 * @param filename the file to operate on
	 * @return the existing or a new {@link DocumentSummaryInformation} if none was found yet
	 */
	@SuppressWarnings("deprecation")
	 DocumentSummaryInformation getDocumentSummaryInformation(String filename) {
		DocumentSummaryInformation documentSummaryInformation = null;
		
		// set up POIFS
		this.fileSystem = getPOIFSFileSystem(filename);
		// save writes the summary back under this root, so directoryEntry must come from the same
		// fileSystem that save later writes out.
		this.directoryEntry = this.fileSystem.getRoot();
		this.filename = filename;
		
		try {
			// A document without a summary stream makes getEntry throw FileNotFoundException. That
			// case yields a new empty summary instead of an error.
			DocumentEntry documentEntry = (DocumentEntry) this.directoryEntry
					.getEntry(DocumentSummaryInformation.DEFAULT_STREAM_NAME);
			DocumentInputStream inputStream = new DocumentInputStream(
					documentEntry);
			PropertySet propertySet = new PropertySet(inputStream);
			inputStream.close();
			documentSummaryInformation = new DocumentSummaryInformation(
					propertySet);
		} catch (FileNotFoundException ex) {
			// properties were not found - create them!
			documentSummaryInformation = PropertySetFactory
					.newDocumentSummaryInformation();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (MarkUnsupportedException ex) {
			ex.printStackTrace();
		} catch (NoPropertySetStreamException ex) {
			ex.printStackTrace();
		} catch (UnexpectedPropertySetTypeException ex) {
			ex.printStackTrace();
		}
		
		return documentSummaryInformation;
	}

	/**
	 * Saves the {@link DocumentSummaryInformation}.
	 * <p>To be called if the document summary has been edited.
	 * @param documentSummaryInformation the instance of the summary
	 * @throws IOException if the file cannot be written
	 */
	 void save(DocumentSummaryInformation documentSummaryInformation) throws IOException {
		// Order matters: the summary first replaces the stream in the in-memory directory, then
		// the whole file system is written over the original file. Edits made to the summary after
		// this call are not stored.
		try {
			// write changes
			documentSummaryInformation.write(this.directoryEntry, DocumentSummaryInformation.DEFAULT_STREAM_NAME);
			
			// save changes to file
			OutputStream outputStream = new FileOutputStream(
					this.filename);
			try {
				this.fileSystem.writeFilesystem(outputStream);
			} finally {
				outputStream.close();
			}
		} catch (WritingNotSupportedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns an initialized POIFSFileSystem to write to this file.
	 * @param filename the complete file to be opened
	 * @return an instance of {@link POIFSFileSystem} ready to operate on
	 */
	private static POIFSFileSystem getPOIFSFileSystem(String filename) {
		POIFSFileSystem fileSystem = null;
		try {
			// The constructor reads the whole file into memory, so the input can be closed at once
			// and the same file can later be overwritten by save.
			InputStream inputStream = new FileInputStream(filename);
			fileSystem = new POIFSFileSystem(inputStream);
			inputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileSystem;
	}

}
