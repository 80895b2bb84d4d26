/*
 * Turns an XML file into a Project bean tree with Betwixt. getProject reads the whole file into a
 * String and then parses it with a new BeanReader built for each call. The reader's settings are
 * listed in getBeanReader.
 */
package de.belreto.pow.loader.xml.dao;

import java.beans.IntrospectionException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;

import org.apache.commons.betwixt.io.BeanReader;
import org.xml.sax.SAXException;

public class XML_File {
		private static String getFile(String fileName) throws IOException
		{

		    // The buffer is sized from the file length cast to int and filled by a single read.
		    // The String is built only from the byte count that read returns.
		    int fileLength = (int)new File(fileName).length();

		    byte[] buffer = new byte[fileLength];
		    FileInputStream in = new FileInputStream(fileName);
		    fileLength=in.read (buffer, 0, fileLength);
		    // Bytes are decoded with the platform's default charset.
		    String xmlString=new String(buffer, 0, fileLength);
		    in.close();
		    return xmlString;
		}	
		
		public static Project getProject(String fileName) throws IntrospectionException, IOException, SAXException
		{
			BeanReader beanReader = getBeanReader(Project.class);
			Project prjct = (Project)beanReader.parse(new StringReader(
					getFile(fileName)));
			System.out.println(prjct.toString());
			return prjct;
		}

		private static BeanReader getBeanReader(Class classToFind)
				throws IntrospectionException {
			BeanReader beanReader = new BeanReader();
			//keine externen Entities aufloesen
			try {
				beanReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				beanReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				//Parser kennt die Features nicht
			}
			// Primitive properties are read from child elements rather than attributes.
			beanReader.getXMLIntrospector().getConfiguration()
					.setAttributesForPrimitives(false);
			//objekt mapper fuer MSP 
			beanReader.getXMLIntrospector().getConfiguration()
					.setElementNameMapper(new MspXmlNameMapper());
			//keine IDs/IDREFs abbilden
			beanReader.getBindingConfiguration().setMapIDs(false);
			// Registering the root class lets the top-level element bind to a Project.
			beanReader.registerBeanClass(classToFind);
			return beanReader;
		}
	}
