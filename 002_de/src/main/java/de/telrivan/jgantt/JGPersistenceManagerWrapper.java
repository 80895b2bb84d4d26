package de.telrivan.jgantt;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;

import de.telrivan.common.intface.NeIPersistable;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.persistence.NePNodeToObject;
import de.telrivan.common.persistence.NePObjectToElement;
import de.telrivan.common.persistence.NePProperty;
import de.telrivan.common.persistence.NePTools;
import de.telrivan.jgantt.persistence.JGCTRBrowser;
import de.telrivan.jgantt.persistence.JGPNodeToObject;
import de.telrivan.jgantt.persistence.JGPropertyBrowser;
import de.telrivan.jgantt.persistence.JGPropertyFromFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Manager for object persistence. Reads and writes user defined properties from an xml-file.
 * Uses de.telrivan.common.persistence and de.telrivan.common.intface.
 */
public class JGPersistenceManagerWrapper implements JGIPersistenceManager
{
	Object object           = null;
	String className        = null;	
	JGantt gantt;
	boolean propertyBrowserEnabled = true;
	boolean editingSwitchInPropertyBrowserEnabled = false;
	String webBrowserPath = null;
	String docPath = null;
	
	/** 
		Constructs a persistence manager for an gantt-object.
		@param gantt The JGantt object to use read properties from or write properties to the config file.
	*/
	JGPersistenceManagerWrapper(JGantt gantt)
	{
		this.gantt = gantt;
	}

	static
	{
		// the classes of this package are read back from a file through their helper
		NePNodeToObject.addInternalHelper(new JGPNodeToObject(), JGPNodeToObject.convertableClasses);
	}
	
	
	public void writePropertyToFile(String fileName, NePProperty property)
	{
		
		Document doc = createDocument();
		Element root = doc.createElement("JGanttObjects");
		doc.appendChild(root);
		
		// Uses the same "JGanttObjects" root as saveObject, so both kinds of file share one
		// layout.
		root.appendChild(property.getElementWithFullPath(doc));
		
		writeDocument(doc, fileName);
	}
	
	

	/**
	 * You can write any object into a xml-file.
	 * In most cases you should use this method to create the config-files manually
	 * by linking (passing) the object.
	 * 
	 * @param fileName
	 * @param cName
	 */
	public void writeToFile(String fileName, Object obj, String cName) {
		object = obj;
		className = cName;
		saveObject(fileName);
	}

	
	
	/**
	 * obj must not be null, since its class is read here before saveObject checks for null. The
	 * class name written is the simple name.
	 */
	public void writeToFile(String fileName, Object obj) {
		object = obj;
		className = object.getClass().getSimpleName();
		saveObject(fileName);

	}


	/**
	 * Saves the given object into an xml-file.
	 * 
	 * @param fileName
	 */
	private void saveObject(String fileName) {

		Document doc = createDocument();
		Element root = doc.createElement("JGanttObjects");
		doc.appendChild(root);

		// Create node for given object:
		if(object==null)
		{
		  // With no object nothing is written, and an existing file is left as it was.
		  return;
		}
		
		// Objects implementing NeIPersistence build their own element; all others go through
		// NePObjectToElement.
		if (object instanceof NeIPersistence) 
		{
		  root.appendChild(((NeIPersistence) object).toDOMElement(className, doc));
		}
		else 
		{
		  root.appendChild(NePObjectToElement.automaticToElement(className, object, doc));	    
		}
		
		writeDocument(doc, fileName);
	  }

  
	private Document createDocument()
	{
	  Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try
		{
			doc = dbf.newDocumentBuilder().newDocument();
		}
		catch (ParserConfigurationException pce)
		{
			System.out.println("Error while trying to instantiate DocumentBuilder " + pce);
			// A failing parser configuration ends the whole JVM instead of returning null.
			System.exit(1);
		}
	  return doc;
	}
	  
	
	private void writeDocument(Document doc, String fileName)
	{
		// writes the changes for document into the file (method == xml)
		try
		{
		  
		  OutputFormat of = new OutputFormat(doc);
		  of.setIndenting(true);
		  String property = "line.separator";
		  // Indented output uses the platform line separator, so files differ between operating
		  // systems.
		  of.setLineSeparator(System.getProperty(property));
		  try (FileOutputStream fos = new FileOutputStream(new File(fileName)))
		  {
		    XMLSerializer serializer = new XMLSerializer(fos, of);
		    serializer.serialize(doc);
		  }
		} 
		catch (IOException e) 
		{
		  // Write errors are only printed, and a partly written file may remain.
		  e.printStackTrace();
		}
	}
	

	
	/**
	 * Parses the specified config file for the property element interface 
	 * 
	 * @param fileName
	 * @return a property element interface for the first element of the file, or null
	 */
	public JGPropertyFromFile readPropertyFromFile(String fileName)
	{
		// parseRootNode returns null when parsing fails; then null is returned here.
		Node n = parseRootNode(fileName);		
		if(n==null) return null;
		NodeList list = n.getChildNodes();
	
		for(int i=0; i<list.getLength(); i++)
		{
			n = list.item(i);
					
			// Only nodes with a local name, i.e. elements from the namespace-aware parser, count.
			// Whitespace text and comments are skipped.
			if(n==null || n.getLocalName()==null)
			{
				continue;
			}
	
			// the first element child is used
			return new JGPropertyFromFile(n);
		}
		return null;
		
	}
	
	
	/**
	 * Sets the properties of the object, which are described in the
	 * XML-Configuration file located at the given file name.
	 * 
	 * @param fileName
	 */ 
	 public void readPropertiesFromFile(String fileName)
	{
		Node n = parseRootNode(fileName);
		if(n==null) return;
		NodeList list = n.getChildNodes();
		
		// all children are searched for the property containing element,
		// which has an attribute named "class"
		for(int i=0; i<list.getLength(); i++)
		{
			n = list.item(i);
					
			if(n==null || n.getLocalName()==null) continue;
		
			// getting the class of the root node:
			if(n.hasAttributes()==false) return;
			
			// at first we search for the attribute "class"
			String className=null;
			
			if(n.getAttributes().getNamedItem(NePTools.CLASS)!=null)
			{
				className = n.getAttributes().getNamedItem(NePTools.CLASS).getNodeValue();                                          
			}
			
			if("JGantt".equals(className)==false)
			{
				// ATTENTION: this is only valid in the case of a JGantt-Node
				// at '0.'
        
				return;
			}
			
			// Existing entity sets are deleted before loading, so the file replaces the data
			// rather than merging with it. Each further JGantt element clears and loads again.
			if(gantt!=null)
			{
				// deleting old data and entity sets
				gantt.getAppData().deleteAllEntitySets();
				
				gantt.fromDOMElement(n);
			}
		}		
	}
	

	private Node parseRootNode(String fileName)
	{
		Node root=null;
		DocumentBuilderFactory dbf=null;

		try 
		{
			dbf = DocumentBuilderFactory.newInstance();
			// Needed for getLocalName to return non-null for elements, which the callers use to
			// tell elements from other nodes.
			dbf.setNamespaceAware(true);
			// do not resolve external entities of the read file
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setXIncludeAware(false);
			dbf.setExpandEntityReferences(false);
			
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(fileName);
			// The root element of the document, even when a doctype, comment or processing
			// instruction comes before it.
			root = doc.getDocumentElement();
			
		} 
		catch (SAXException ex) 
		{
			// Parse, I/O and configuration errors are logged, and null is returned to the caller.
			Logger.getLogger(JGPersistenceManagerWrapper.class.getName()).log(Level.SEVERE, null, ex);

		} 
		catch (IOException ex) 
		{
			Logger.getLogger(JGPersistenceManagerWrapper.class.getName()).log(Level.SEVERE, null, ex);

		} 
		catch (ParserConfigurationException ex) 
		{
			Logger.getLogger(JGPersistenceManagerWrapper.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		return root;
	}

	
	
	
	public void setPropertyBrowserEnabled(boolean propertyBrowserEnabled)
	{
		this.propertyBrowserEnabled = propertyBrowserEnabled;
	}

	
	
	public boolean isPropertyBrowserEnabled()
	{
		return propertyBrowserEnabled;
	}
	


	public void setEditingSwitchInPropertyBrowserEnabled(boolean flg)
	{
		this.editingSwitchInPropertyBrowserEnabled = flg;
	}
	
	
  
	public boolean isEditingSwitchInPropertyBrowserEnabled()
	{
		return editingSwitchInPropertyBrowserEnabled;
	}
	

	public void showPropertyBrowser()
	{
		new JGPropertyBrowser(gantt).setVisible(true);
	}
	

	public void showCTRBrowser()
	{
		new JGCTRBrowser(gantt).setVisible(true);
	}
	


	public String getWebBrowserPath()
	{
		return webBrowserPath;
	}



	public void setWebBrowserPath(String webBrowserPath)
	{
		this.webBrowserPath = webBrowserPath;
	}



	public String getDocPath()
	{
		return docPath;
	}



	public void setDocPath(String docPath)
	{
		this.docPath = docPath;
	}
	
	
	
	/**
	 * The registration goes to NePNodeToObject, so it is static and shared by every manager.
	 */
	public void addPersistable(NeIPersistable persistable)
	{		
		NePNodeToObject.addPersistable(persistable);
	}
	


}
