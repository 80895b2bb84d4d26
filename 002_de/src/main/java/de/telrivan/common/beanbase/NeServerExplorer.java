package de.telrivan.common.beanbase;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 *
 * NeServerExplorer class
 *
 * This class establishes and handles a server explorer component
 *
 */
public class NeServerExplorer extends JComponent implements TreeSelectionListener {

  // local variables
	private JTree tree = null;
	private URL baseUrl = null;
	private DefaultMutableTreeNode rootNode = null;
  /**
   * Each entry is a String[4]: source name, display name, server name, and path. Entries are never
   * cleared, so every load appends to them.
   */
  private Vector fileEntries = new Vector(10);

	/**
	*
	* constructor
	*
  * @param 	rootLabel (String)
	*
	**/
  public NeServerExplorer(String rootLabel) {
		// init tree
		initTree(rootLabel);
  }

 /**
	*
	* initialize tree
	*
	**/
	private void initTree(String rootLabel){
		// create root node
	  rootNode = new DefaultMutableTreeNode(rootLabel);
		// create tree
		tree = new JTree(rootNode);
		// configure tree
		tree.setDoubleBuffered(true);
		// install listener
    tree.addTreeSelectionListener(this);
    // Single selection means valueChanged only needs getSelectionPath.
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	}

 /**
 *
 * get refernce to tree member
 */
	public JTree getTree(){
	  return tree;
	}


 /**
	*
	* load file list
	*
  * @param 	baseUrl (URL)
  * @param 	fileList (String)
  * @param 	primaryFilter (String)
  * @param 	secondaryFilter (String can be null)
  *
 * @return 	boolean to indicate loading success
	*
	**/
 public boolean loadFileList(URL baseUrl, String fileList, String primaryFilter, String secondaryFilter){
  return parseFileList(null /*BufferedReader*/, baseUrl, fileList, primaryFilter, secondaryFilter);
 }

 /**
	*
	* load file list from buffered reader
	*
  * @param 	bfRe (BufferedReader)
  * @param 	baseUrl (URL)
  * @param 	primaryFilter (String)
  * @param 	secondaryFilter (String can be null)
  *
 * @return 	boolean to indicate loading success
	*
	**/
 public boolean loadFileList(BufferedReader bfRe, URL baseUrl, String primaryFilter, String secondaryFilter){
  return parseFileList(bfRe /*BufferedReader*/, baseUrl, null /* fileList */, primaryFilter, secondaryFilter);
 }

  /**
 	*
 	* parse a file list
 	*
   * @param 	bfRe (BufferedReader)
    * @param 	baseUrl (URL)
  * @param	fileList (String)
   * @param 	primaryFilter (String)
   * @param 	secondaryFilter (String can be null)
   *
  * @return 	boolean to indicate parsing success
 	*
 	**/
    private boolean parseFileList(BufferedReader bfRe, URL baseUrl , String fileList, String primaryFilter, String secondaryFilter){

    // local variables
	NeURLFileHandler fileHandler = null;
	boolean success = false;

  DefaultMutableTreeNode area = rootNode;
  DefaultMutableTreeNode subArea_lev1 = null;
  DefaultMutableTreeNode subArea_lev2 = null;
  DefaultMutableTreeNode subArea_lev3 = null;
  DefaultMutableTreeNode subArea_lev4 = null;
  DefaultMutableTreeNode subArea_lev5 = null;
  DefaultMutableTreeNode subArea_lev6 = null;
  DefaultMutableTreeNode subArea_lev7 = null;
  DefaultMutableTreeNode subArea_lev8 = null;
  DefaultMutableTreeNode subArea_lev9 = null;
  DefaultMutableTreeNode subArea_lev10 = null;


	String inputLine = null;
	String[] fileEntry = null;
    StringTokenizer st = null, st1 = null;
	String srcFileName = null;
	String srcFileMagicString = null;
	String destFileName = null;
	String serverName = null;

  // save local reference to base url
	this.baseUrl = baseUrl;

   // must be extracted
   String fileNameLev1, fileNameLev2, fileNameLev3, fileNameLev4;
   String fileNameLev5, fileNameLev6, fileNameLev7, fileNameLev8;
   String fileNameLev9, fileNameLev10;

    // With neither a list name nor a reader, this returns false and leaves the tree untouched, but
    // the base URL has already been stored.
    if ((fileList == null) && (bfRe == null))
		return success;

	// once a line without '#' has been read, all following lines are split at blanks
	boolean isWhiteSeparator = false;

	boolean bufferedReader=false;
	int firstNewEntry = fileEntries.size();
    // A given reader takes precedence, and fileList is then ignored.
    if (bfRe == null) // read from http
    {
		fileHandler = new NeURLFileHandler(baseUrl, fileList);
	}
	else // read from file
	{
		bufferedReader=true;
	}
	try{
		// set success = true
		success = true;

		if (bufferedReader == false) // read from http
			inputLine = fileHandler.readLine();
		else // read from file
			inputLine = bfRe.readLine();
		
		while (inputLine != null) {
			// Matching ignores case: a filter matches ".EXT" anywhere in the line, e.g. "gif"
			// matches "img/a.GIF". Lines starting with SERVER: always pass.
			String upperLine = inputLine.toUpperCase();
			int dpIdx = -1;
			if (primaryFilter != null) {
				primaryFilter = primaryFilter.toUpperCase();
				dpIdx = upperLine.indexOf(new String(".").concat(primaryFilter));
			}
			if (dpIdx == -1) {
				if (secondaryFilter != null) {
					secondaryFilter = secondaryFilter.toUpperCase();		
				    dpIdx = upperLine.indexOf(new String(".").concat(secondaryFilter));
				}
			}
		      // check if line matches filter
			if (((dpIdx != -1) ? true : false)
				|| upperLine.startsWith("SERVER:")) {

				srcFileName = null;
				srcFileMagicString = null;
				destFileName = null;
				serverName = null;
				int tokenCount = 0;

			// empty lines are not tokenized
			if(inputLine.length() != 0){
				//CHECKING FOR THE SEPARATOR'S VALUE INSIDE THE FILE AND THEN TOKENIZE THE LINE WITH THE PROPER SEPARATOR
				if(inputLine.indexOf('#') == -1) isWhiteSeparator=true;

				// The separator choice is sticky: once one matched line has no '#', that line and
				// all later lines split at blanks, even if they contain '#'.
				if(isWhiteSeparator)
					st1 = new StringTokenizer(inputLine, " ");
				else
					st1 = new StringTokenizer(inputLine, "#");
	
				//look for source file name
				if(st1 != null)
				if( st1.hasMoreTokens()){
				 srcFileName = st1.nextToken();
				 srcFileName = srcFileName.trim();
				 tokenCount++;
				}

				//look for source file magic string
				if(st1 != null)
				if( st1.hasMoreTokens()){
				 srcFileMagicString = st1.nextToken();
				 srcFileMagicString = srcFileMagicString.trim();
				 tokenCount++;
				}

				//look for destination file name
 			if(st1 != null)
				if( st1.hasMoreTokens()){
				 destFileName = st1.nextToken();
				 destFileName = destFileName.trim();
				 tokenCount++;
				}

				//look for server name
				if(st1 != null)
				if( st1.hasMoreTokens()){
				 serverName = st1.nextToken();
				 serverName = serverName.trim();
				 tokenCount++;
				}
 }
 // Four tokens fill every field, and three leave out the server. With two, the second token
 // becomes the display name. With one, the display name is the text after the last '/', e.g.
 // "img/a.gif" gives "a.gif".
 String tempStr[]=new String[4];
 switch(tokenCount)    {
   default: {
			tempStr[0]=srcFileName;
			tempStr[1]=destFileName;
			tempStr[2]=serverName;
			tempStr[3]=srcFileMagicString;
			break;
		}
    case 3: {
			tempStr[0]=srcFileName;
			tempStr[1]=destFileName;
			tempStr[2]=null;
			tempStr[3]=srcFileMagicString;
			break;
		}
    case 2: {  //no file magic string, the second token is the destination name
			tempStr[0]=srcFileName;
			tempStr[1]=srcFileMagicString;
			tempStr[2]=null;
			tempStr[3]=null;
			break;
		}
    case 1: {
			tempStr[0]=srcFileName;
			int idx=srcFileName.lastIndexOf('/');
			if(idx!=-1){
			 destFileName = srcFileName.substring(idx+1);
			 tempStr[1]=destFileName;
			}
			else tempStr[1]=srcFileName;

			 tempStr[2]=null;
			 tempStr[3]=null;
			 break;
		}
   }
   fileEntries.add(tempStr);
		}//if
		
			// A read error leaves inputLine null, which ends the loop just like end of input.
			try {
		        inputLine = null;
				if (bufferedReader == false)
					inputLine = fileHandler.readLine();
				else
					inputLine = bfRe.readLine();
		} catch (Exception e){
			}
			}
      // Only the URL handler is disconnected here; the reader stays open for the caller to close.
      if (bufferedReader == false) { fileHandler.disconnect(); fileHandler = null; }
		
		//now that the filelist has been parsed, lets actually do some computing
		for (Enumeration e = new Vector(fileEntries.subList(firstNewEntry, fileEntries.size())).elements() ; e.hasMoreElements() ;) {
			
			String destName = null;

			fileEntry = (String[])e.nextElement();
			
			//check if there is a path in the entry
			if (fileEntry[3] == null) {

				destName = fileEntry[0];
			} else {
				// Backslashes become slashes and the path is wrapped in slashes, e.g. "img\icons"
				// becomes "/img/icons/".
				destName = fileEntry[3].replace('\\', '/');
				
				if(!destName.startsWith("/") && !destName.startsWith("./"))
					destName = new String("/").concat(destName);

				if(!destName.endsWith("/"))
				destName = destName.concat("/");			
			}

			// A leading '.' is dropped, so "./img/" becomes "/img/".
			if(destName.startsWith("./")||destName.startsWith(".\\"))
				destName =destName.substring(1);

			// Every entry is placed starting from the root, and a case-insensitive "FILE:" prefix
			// of five characters is removed first.
			area = rootNode;
		if(destName.toUpperCase().startsWith("FILE:"))
		{
		 destName = destName.substring(5);
		}

			//if this string is a directory
			if( (!destName.toUpperCase().startsWith("SERVER:")) 
			&& ( (destName.indexOf('/') != -1) || (destName.indexOf('\\') != -1) )
			){
			
			// Text after the last separator is cut off so that only directory parts become nodes;
			// if a backslash is present, it wins over '/'.
			st = null;
			if(destName.indexOf('\\') != -1) {
				
				destName = destName.substring(0,destName.lastIndexOf('\\')+1);
				st = new StringTokenizer(destName,"\\");
				}
				
			else {
				
				destName = destName.substring(0,destName.lastIndexOf('/')+1);
				st = new StringTokenizer(destName,"/");
				}

			//now check if tree knows it

			//first level
	     if(st != null)
			if( st.hasMoreTokens())
				{
					//extract file Name ...
					fileNameLev1 = st.nextToken();

					// An existing child with the same name is reused; adding it again to the same
					// parent moves it to the end of that parent's children.
					subArea_lev1 = findChildNode(area,fileNameLev1);
					if(subArea_lev1 == null)
						subArea_lev1 = new DefaultMutableTreeNode(fileNameLev1);

					area.add(subArea_lev1);
					area = subArea_lev1;
				}

			//second level
	     if(st != null)
			if( st.hasMoreTokens())
				{
					//extract file Name ...
					fileNameLev2 = st.nextToken();

					subArea_lev2 = findChildNode(area,fileNameLev2);
					if(subArea_lev2 == null)
						subArea_lev2 = new DefaultMutableTreeNode(fileNameLev2);

					area.add(subArea_lev2);
					area = subArea_lev2;
				}

			//third level
	     if(st != null)
			if( st.hasMoreTokens())
				{
					//extract file Name ...
					fileNameLev3 = st.nextToken();

					subArea_lev3 = findChildNode(area,fileNameLev3);
					if(subArea_lev3 == null)
						subArea_lev3 = new DefaultMutableTreeNode(fileNameLev3);

					area.add(subArea_lev3);
					area = subArea_lev3;
				}

			//fourth level
	     if(st != null)
			if( st.hasMoreTokens())
				{
					//extract file Name ...
					fileNameLev4 = st.nextToken();

					subArea_lev4 = findChildNode(area,fileNameLev4);
					if(subArea_lev4 == null)
						subArea_lev4 = new DefaultMutableTreeNode(fileNameLev4);

					area.add(subArea_lev4);
					area = subArea_lev4;
				}

			//fifth level
	     if(st != null)
			if( st.hasMoreTokens())
				{
					//extract file Name ...
					fileNameLev5 = st.nextToken();

					subArea_lev5 = findChildNode(area,fileNameLev5);
					if(subArea_lev5 == null)
						subArea_lev5 = new DefaultMutableTreeNode(fileNameLev5);

					area.add(subArea_lev5);
					area = subArea_lev5;
				}

			//sixth level
	     if(st != null)
			if( st.hasMoreTokens())
				{
					//extract file Name ...
					fileNameLev6 = st.nextToken();

					subArea_lev6 = findChildNode(area,fileNameLev6);
					if(subArea_lev6 == null)
						subArea_lev6 = new DefaultMutableTreeNode(fileNameLev6);

					area.add(subArea_lev6);
					area = subArea_lev6;
				}

			//seventh level
	     if(st != null)
			if( st.hasMoreTokens())
				{
					//extract file Name ...
					fileNameLev7 = st.nextToken();

					subArea_lev7 = findChildNode(area,fileNameLev7);
					if(subArea_lev7 == null)
						subArea_lev7= new DefaultMutableTreeNode(fileNameLev7);

					area.add(subArea_lev7);
					area = subArea_lev7;
				}

			//eighth level
	     if(st != null)
			if( st.hasMoreTokens())
			{
				//extract file Name ...
				fileNameLev8 = st.nextToken();

				subArea_lev8 = findChildNode(area,fileNameLev8);
				if(subArea_lev8 == null)
					subArea_lev8= new DefaultMutableTreeNode(fileNameLev8);

				area.add(subArea_lev8);
				area = subArea_lev8;
			}

			//ninth level
	     if(st != null)
			if( st.hasMoreTokens())
			{
				//extract file Name ...
				fileNameLev9 = st.nextToken();

				subArea_lev9 = findChildNode(area,fileNameLev9);
				if(subArea_lev9 == null)
					subArea_lev9= new DefaultMutableTreeNode(fileNameLev9);

				area.add(subArea_lev9);
				area = subArea_lev9;
			}

			//tenth level
	     if(st != null)
			if( st.hasMoreTokens())
			{
				//extract file Name ...
				fileNameLev10 = st.nextToken();

				// Only ten directory levels become nodes; deeper parts are not added, and the file
				// lands under the tenth level.
				subArea_lev10 = findChildNode(area,fileNameLev10);
				if(subArea_lev10 == null)
					subArea_lev10= new DefaultMutableTreeNode(fileNameLev10);

				area.add(subArea_lev10);
				area = subArea_lev10;
			}

				// The leaf label is the display name, which valueChanged later uses to look up the
				// entry.
				area.add(new DefaultMutableTreeNode(fileEntry[1]));
		}
		else  area.add(new DefaultMutableTreeNode(fileEntry[1]));

		} //for enum
		 
		 //expand root to disply changes
		((DefaultTreeModel)tree.getModel()).nodeStructureChanged(rootNode);
		tree.expandPath( new TreePath(tree.getModel().getRoot()) );
		}
		catch(Exception e){
			// reset success flag
			success = false;
			if (fileHandler != null) {
				try { fileHandler.disconnect(); } catch (Exception ex) { }
			}
		}
			// On any exception the result is false, but entries and nodes added before the failure
			// are kept.
			return success;
	}


 /**
	*
	* callback: valueChanged
	*
  * @param 	event (TreeSelectionEvent)
	*
	**/
	public void valueChanged(TreeSelectionEvent e){

    String fileName = null;
    String[] fileEntry = null;
    boolean found = false;
    TreePath tp = tree.getSelectionPath();
    if(tp == null){
		return;
	}
		//get the selected name
		fileName = (String)((DefaultMutableTreeNode)tp.getLastPathComponent()).getUserObject();
		//loop throught all entries
		found = false;
      for (Iterator iter = fileEntries.iterator(); iter.hasNext(); ) {
	      	fileEntry = (String[])iter.next();
			// Lookup goes by display name, and the first equal entry wins, so a duplicate name
			// always resolves to the earliest entry. A label with no matching entry fires nothing.
			if((fileName.compareTo(fileEntry[1])) == 0){
				found = true;
				break;
			}
		}
		if(found){
			String sourceName = fileEntry[0];
			String resultFileName = new String();
		
			// Server entries are passed on unchanged, with no base URL.
			if(sourceName.toUpperCase().startsWith("SERVER:"))	
						{
							resultFileName =  resultFileName.concat(sourceName);
						}
			else
						{
			// Names containing ":/" are used as they are; relative names get the base location put
			// in front of them.
			if( (sourceName.indexOf(":/") < 0) )
							{
								if (baseUrl == null) {
								  // Without a base URL, a fixed file location is used as the
								  // prefix.
								  resultFileName =  resultFileName.concat("file:///C:/devjava/webviewer3/");
								} else {
									resultFileName =  resultFileName.concat(baseUrl.toString());
								}
								// A file URL ending in "/classes/" loses that segment, e.g.
								// "file:/app/classes/" becomes "file:/app/". Otherwise the text
								// after the last '/' is dropped, e.g. "file:/app/x/list.txt"
								// becomes "file:/app/x/".
								if(resultFileName.startsWith("file:/") && resultFileName.endsWith("/classes/"))
								{
								  resultFileName = resultFileName.substring(0,resultFileName.lastIndexOf("/classes/")+1);
								}
								else
								{
								  resultFileName =  resultFileName.substring(0,resultFileName.lastIndexOf("/")+1);
								}
							}
	
								System.out.println("NeServerExplorer: selectedFileName = " + sourceName);  
								resultFileName =  resultFileName.concat(sourceName);
						}
							// The old value is always empty, so a non-empty result fires an event
							// even when the same file is selected again.
							firePropertyChange("serverExplorerSelection","",resultFileName);
								
					}
	}

 /**
	*
	* find the child node with a given name below a given parent node
	*
  * @param 	parent (DefaultMutableTreeNode)
   * @param 	fileName (String)
  *
  * @return 	the first child DefaultMutableTreeNode with the name "fileName"
  *			null if nothing has been found
	*
	**/
    private DefaultMutableTreeNode findChildNode(DefaultMutableTreeNode parent,String fileName)
  {
     DefaultMutableTreeNode currTreeNode = null;
      for (Enumeration e = parent.children() ; e.hasMoreElements() ;) {
	      	currTreeNode = (DefaultMutableTreeNode)e.nextElement();
          // The comparison is exact and case-sensitive; the first matching child is returned.
          String myName = (String)((currTreeNode).getUserObject());
          if( myName.compareTo(fileName) == 0 ) 
              break;
          else 
              currTreeNode=null;
      }
      return currTreeNode;
  }

 /**
	*
	* returns the preffered size of the tree
	*
	* @return 	the preffered size of the tree
	*
	**/
	public Dimension getPreferredSize() {
		Dimension size = tree.getPreferredSize();
		// A new Dimension is returned, so callers changing it do not alter the tree's own size
		// object.
		return new Dimension(size.width, size.height);
	}
}
