package de.belreto.pow.loader.msp.dao;

import de.belreto.pow.project.model.Version;
import de.belreto.pow.project.projectview.adapter.ProjectAdapter;

import org.apache.log4j.Category;

/**
 * Database data access object for project files from 
 * Microsoft Project 2000 and 2002 that are 
 * saved in Microsoft Project Standard Format
 */
public class ProjectDAO_DB2002 extends ProjectDAO_DB20002002
{
	/**
	 * Hides the parent's static log so messages use this class name.
	 */
	static Category log = Category.getInstance(ProjectDAO_DB2002.class.getName());

	/**
	 * returns the version of the loader
	 * @return Version the loader version
	 */
	public Version getVersionInstance()
	{
		// One version covers 2000, 2002 and 2003 files; each call builds a new instance.
		return new Version(2002L,"2000/2002/2003", 1L).setProjectType(ProjectAdapter.Types.Project);
	}
}
