package de.belreto.pow.loader.xml;

import de.belreto.pow.configuration.connection.ConnectionInfoFile;

import org.apache.log4j.Category;

public class ConnectionInfoMSP_XML extends ConnectionInfoFile
{
	static Category log = Category.getInstance(ConnectionInfoMSP_XML.class.getName());

	/**
	 * Constructs a new connection info.
	 */
	public ConnectionInfoMSP_XML()
	{
		super();
	}

	public ConnectionInfoMSP_XML(long id, String name, boolean marked, String fileName)
	{
		super(id, name, marked, fileName);
	}

	/**
	 * Compares this object to the specified one. 
	 * 
	 * @param o
	 *            Object to compare with
	 * @return boolean true, if both connections are equal, else false
	 */
	@Override
	public boolean equals(Object o)
	{
		// Only another ConnectionInfoMSP_XML can be equal; other ConnectionInfoFile kinds with the
		// same values compare unequal.
		if (o instanceof ConnectionInfoMSP_XML)
		{
			return super.equals(o);
		}
		else
		{
			return false;
		}
	}

}
