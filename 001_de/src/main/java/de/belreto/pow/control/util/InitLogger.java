package de.belreto.pow.control.util;

import de.belreto.pow.control.exception.FatalException;
import de.belreto.pow.util.DebugSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Document;

/**
 * Builds the log4j XML configuration as a DOM document, with the appender's file parameter
 * pointing at the current log path.
 */
public class InitLogger {
    public static final String CLIENT_VERSION = "client";


    private InitLogger() {
        // only static methods
    }


    public static Document getLog4jConfiguration() {
        if (isClientVersion() == false) {

            // make sure, that the configuration file exists
			File configFileFromUserHome = new File(ResourceNames.USER_HOME_CONFIG_PATH_AND_FILE);
			File definedConfigFile = new File(ResourceNames.getConfigFileAndPath());
			
			// Only if the main config exists in user home (copied now or earlier) does the base
			// path switch there. Otherwise log and config keep being read from the application
			// directory. The second copy's result does not affect the switch.
			if(copyFileIfItDoesNotExistIsSuccessfull(definedConfigFile, configFileFromUserHome))
			{
				configFileFromUserHome = new File(ResourceNames.USER_HOME_NEW_CONFIG_PATH_AND_FILE);
				// This is still resolved against the application directory, because the base path
				// switches only after both copies.
				definedConfigFile = new File(ResourceNames.getNewConfigFileAndPath());
				copyFileIfItDoesNotExistIsSuccessfull(definedConfigFile, configFileFromUserHome);
				// set log path, use this also for configuration
				ResourceNames.setLogConfigBasePathToUserHome();
			}
        }
        
        if (DebugSettings.showConfigFileLocation())
			JOptionPane.showMessageDialog(null, "Config File: " + ResourceNames.getLogFileAndPath());

		// Must run after the possible switch above, since the log path depends on it. Backslashes
		// become forward slashes before the path goes into the appender parameter.
		return readConfiguration(ResourceNames.getLogFileAndPath().replace('\\', '/'));
	}

    /**
     * Always loads the template from the application directory and overwrites only the first param
     * of the first appender. The template must contain that appender, the param and its value
     * attribute. Returns null if the file cannot be read or parsed.
     */
    private static Document readConfiguration(String newLogFile) {
        SAXBuilder builder = new SAXBuilder();
        DOMOutputter myDOMOutputter = new DOMOutputter();

		Document newDoc = null;
		org.jdom.Document doc = null;
        Element root       = null;

        try {
            doc = builder.build(new File(ResourceNames.LOG_CONFIG));
            root = doc.getRootElement();
						Element element_appender =  root.getChild("appender");
						Element element_param =  element_appender.getChild("param");

						// change LogFile parameter
						if (newLogFile != null)
	            element_param.getAttribute("value").setValue(newLogFile);

						// create DOM Document in order to use with PropertyConfigurator
						newDoc =  myDOMOutputter.output(doc);

        } catch(IOException jdome) {
            jdome.printStackTrace();
        } catch(JDOMException jdome) {
            jdome.printStackTrace();
        }

		return newDoc;
    }


	/**
	 * Liest aus der Konfiguration<br/>
	 * <b>users</b><br/>
	 * <b>id = 1</b><br/>
	 * <b>name = version</b><br/>
	 * 
	 * @return <b>true</b> wenn version <b>client</b> ist oder fehlt, sonst
	 *         <b>false</b>
	 */
	private static boolean isClientVersion() {

		SAXBuilder builder = new SAXBuilder();
		String version = null;
		org.jdom.Document doc = null;
		Element user;
		Element version_element;
		Element users;
		Element root;

		try {
			// Reads the config at the current base path. When called from getLog4jConfiguration
			// this is the application directory, before any switch.
			doc = builder.build(new File(ResourceNames.getConfigFileAndPath()));
			root = doc.getRootElement();

			// The file needs a users element with a user whose id is 1, holding a child named
			// version. A read or parse failure leaves version null, which counts as client.
			users = root.getChild("users"); // getUser
			// find user with id = 1
			user = matchValue(doc, users, "id", "1");
			// get version
			version_element = matchValue(doc, user, "name", "version");
			version = version_element.getAttribute("value").getValue();
			
		} catch (IOException jdome) {
			jdome.printStackTrace();
		} catch (JDOMException jdome) {
			jdome.printStackTrace();
		}

		if ((version == null) || (version.equals(CLIENT_VERSION))) { // default: client version
			return true;
		} else {
			return false;
		}
	}

    /**
     * Returns the first direct child whose attribute p_attrStr equals p_attrValue, or null if none
     * does. Every child must carry that attribute, otherwise FatalException is thrown.
     */
    private static Element matchValue(org.jdom.Document doc, Element p_parent, String p_attrStr, String p_attrValue) {
		List tagList = p_parent.getChildren();
		String attrValue;
		Attribute tagIdStr;
		Element tagElement;
		Iterator itElements = tagList.iterator();

		while (itElements.hasNext()) {
			try {

				tagElement = (Element) itElements.next();
				tagIdStr = tagElement.getAttribute(p_attrStr);
				attrValue = tagIdStr.getValue();

				if (attrValue.equals(p_attrValue) == true) {
					return tagElement;
				}
			}
			catch (Exception e) {
				throw new FatalException(e.getMessage());
			}
		}
		return null;

	}

	// copy source file to destination file
	private static boolean copy(final File source, final File destination) {
		// Parses the source before opening the destination, so an unparsable source leaves the
		// destination untouched. The copy is re-serialized XML, not a byte copy.
		final SAXBuilder builder = new SAXBuilder();
		final XMLOutputter outputter = new XMLOutputter();

		org.jdom.Document doc = null;

		try {
			// first check reading
			doc = builder.build(source);

			// then copy with fileoutputstream
			final FileOutputStream fileOut = new FileOutputStream(destination);
			try {
				outputter.output(doc, fileOut);
			} finally {
				fileOut.close();
			}
		} catch (Exception jdome) {
			jdome.printStackTrace();
			System.out.println("copy() : " + jdome.getMessage());
			return false;
		}

		return true;
	}


	// copy source file to destination file if the destination does not exist
	// return true if operation was successfull or destination file exists
	private static boolean copyFileIfItDoesNotExistIsSuccessfull(File sourceFile,File destFile) {
		boolean isSuccessfull = true;
		
		// create directory if necessary
		if (!couldEnsureExistenceOfDirectory(destFile.getParentFile()))
		{
			System.out.println("could not create directory: " + destFile.getParentFile());
			isSuccessfull = false;
		}
		else
		{
			// do only copy, if file does not yet exist
			if (destFile.exists() == false) {


				// create default log + config file if necessary
				try {
					destFile.createNewFile();
				} catch (IOException ioe) {
					ioe.printStackTrace();
					System.out.println("could not create file: " + destFile);
					return false;
				}

				if (!copy(sourceFile, destFile))
				{
					// properties file has not been copied
					System.out.println("could not copy file: " + sourceFile + " to " + destFile);
					isSuccessfull = false;
				}
			}
		}

		return isSuccessfull;
	}
	
	/**
	 * Returns true if the directory already exists or all missing parents could be created.
	 */
	private static boolean couldEnsureExistenceOfDirectory(File directory)
	{
		if(!directory.exists())
		{
			if (!directory.mkdirs())
				return false;
		}
		return true;
	}

}
