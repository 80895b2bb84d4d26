/*
 * Builds Swing file-chooser filters from a preset of lowercase extensions and a label, then lets
 * the user pick a file through an open dialog. The constructor fills the extension list per
 * preset, accept and getDescription read it, and getFileName both reads and updates the remembered
 * user directory in ConfigManager.
 */
package de.belreto.pow.util;

import de.belreto.pow.configuration.ConfigManager;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class FileFilterUtil extends FileFilter
{

	public static enum Extension {

		MPP, ACCESS, PRODUCTION, XML, EXCEL, PROJECT_FILE_ALL, StartBildschirmPfad, 
		LogoPfad, PROJECT_FILE_ONLY_MSP, PROJECT_FILE_MSP_XLS
	}

	private List<String> filters;
	private String description = "";

	private FileFilterUtil()
	{
		filters = new ArrayList<String>();
	}

	public FileFilterUtil(Extension extension)
	{
		this();

		// Each preset appends its extensions in order; LogoPfad sets no label, so its description
		// starts with an empty string before the extension list.
		switch (extension)
		{
			case MPP:
				addExtension("mpp");
				description = "Microsoft Projects Files";
				break;

			case ACCESS:
				addExtension("mdb");
				addExtension("mpd");
				description = "Microsoft Access Files";
				break;

			case PRODUCTION:
				addExtension("txt");
				description = "Production Planning Files";
				break;

			case XML:
				addExtension("xml");
				description = "APV License";
				break;

			case EXCEL:
				addExtension("xls");
				description = "Microsoft Excel File";
				break;

			case PROJECT_FILE_ALL:
				addExtension("mdb");
				addExtension("mpd");
				addExtension("mpp");
				addExtension("xls");
				addExtension("xml");
				description = "APV Project File";
				break;
				
			case StartBildschirmPfad:
				addExtension("html");
				addExtension("htm");
				description = "";
				break;
				
			case LogoPfad:
				addExtension("gif");
				addExtension("jpg");
				addExtension("png");
				break;
				
			case PROJECT_FILE_ONLY_MSP:
				addExtension("mdb");
				addExtension("mpd");
				addExtension("mpp");	
				description = "APV Project File";
				break;
			case PROJECT_FILE_MSP_XLS:
				addExtension("mdb");
				addExtension("mpd");
				addExtension("mpp");
				addExtension("xls");	
				description = "APV Project File";				
				break;				
				
			default:
		}

	}

	public boolean accept(File file)
	{
		if (file == null)
			return false;

		// Directories are always accepted so the user can browse into them in the chooser.
		if (file.isDirectory())
			return true;

		if (filters.contains(getExtension(file)))
			return true;

		return false;
	}

	/**
	 * Gets the extension of a file.
	 */
	public static String getExtension(File file)
	{
		if (file != null)
		{
			String filename = file.getName();
			int positionOfDot = filename.lastIndexOf('.');
			// The dot must be neither first nor last: "Plan.MPP" gives "mpp", while ".profile",
			// "plan." and "plan" give null, which no filter entry matches.
			if (positionOfDot > 0 && positionOfDot < filename.length() - 1)
				return filename.substring(positionOfDot + 1).toLowerCase();
		}
		return null;
	}

	public void addExtension(String extension)
	{
		filters.add(extension.toLowerCase());
	}

	public String getDescription()
	{
		if (filters.size() != 0)
		{
			// Example: the ACCESS preset yields "Microsoft Access Files (*.mdb,*.mpd)"; the
			// leading comma is cut off before the list is wrapped in parentheses.
			String fullDescription = "";
			for (String extension : filters)
				fullDescription += ",*." + extension;
			if (fullDescription.length() > 0)
				fullDescription = fullDescription.substring(1);

			return description + " (" + fullDescription + ")";
		}
		return description;
	}
	
	public String getFileName(Component parent) {
		
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(this);
		chooser.setAcceptAllFileFilterUsed(false);
		try {
			// A failure to read or apply the stored directory is ignored, leaving the chooser at
			// its default directory.
			chooser.setCurrentDirectory(new File(ConfigManager.getInstance().getUserDirectoryLocation()));	
		}
		catch (Exception e) { }
		
		if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
			String filename = chooser.getSelectedFile().getPath();
			String path = filename.substring(0, filename.lastIndexOf(File.separatorChar));
						
			// A file picked at a drive root leaves a path like "C:", so a separator is appended to
			// keep it a root directory.
			if(path.endsWith(":")) 
				path += File.separator;
			
			ConfigManager.getInstance().setUserDirectoryLocation(path);
			return filename;
		}
		// Cancelling or closing the dialog returns null and leaves the stored directory unchanged.
		return null;
	}

}
