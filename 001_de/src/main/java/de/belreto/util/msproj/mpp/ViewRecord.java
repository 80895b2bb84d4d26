/*
 * Parses one record of a view-details stream. createViewRecord reads a size and a type code, then
 * picks a subclass by type; each constructor passes the same stream to this base constructor,
 * which reads the record body. Subclasses only add ways to interpret the raw data bytes.
 */
package de.belreto.util.msproj.mpp;

import java.io.IOException;
import java.io.InputStream;

public class ViewRecord extends MPPComponent
{
	protected int size;
	protected Integer type;
	protected int perhapseEmpty;
	protected int perhapseMagicNumber;
	protected int dontKnow;
	protected byte[] data;
	
	/**
	 * Reads the body in a fixed order: three header values, then exactly size data bytes. The
	 * caller must already have read size and type from the same stream.
	 */
	protected ViewRecord(int size, Integer type, InputStream input) throws IOException
	{
		this.size = size;
		this.type = type;
		perhapseEmpty = readByte(input);
		perhapseMagicNumber = readShort(input);
		dontKnow = readInt(input);
		data = readByteArray(input, size);
		
		// For the FIRST type, one more value is read and discarded so the stream is positioned at
		// the start of the next record.
		if(type.equals(DetailsOfAView.FIRST))
		{
			readByte(input);
		}
	}
	
	
	public Integer getType()
	{
		return type;
	}
	
	/**
	 * TABLE, FILTER and GROUP all yield a ViewStringRecord. Any unlisted type falls back to a
	 * plain ViewRecord, which still consumes a body of the same layout.
	 */
	public static ViewRecord createViewRecord(InputStream input) throws IOException
	{
		int size = readInt(input);
		Integer type  = new Integer(readByte(input));
		if(type.equals(DetailsOfAView.TABLE))
		{
			return new ViewStringRecord(size, type, input);
		}
		else if(type.equals(DetailsOfAView.FILTER))
		{
			return new ViewStringRecord(size, type, input);
		}
		else if(type.equals(DetailsOfAView.GROUP))
		{
			return new ViewStringRecord(size, type, input);
		}
		else if(type.equals(DetailsOfAView.BAR_TYPES))
		{
			return new ViewBarTypeRecord(size, type, input);
		}
		else if(type.equals(DetailsOfAView.TASK_BAR_TYPES))
		{
			return new ViewTaskBarTypeRecord(size, type, input);
		}
		else
		{
			return new ViewRecord(size, type, input);
		}
		
	}
	
	public byte[] getData()
	{
		return data;
	}
}
