/*
 * Exposes a view record's data bytes as text through MPPUtility.getUnicodeString; reading is
 * inherited unchanged.
 */
package de.belreto.util.msproj.mpp;

import com.tapsterrock.mpp.MPPUtility;

import java.io.IOException;
import java.io.InputStream;

public class ViewStringRecord extends ViewRecord
{
	protected ViewStringRecord(int size, Integer type, InputStream input) throws IOException
	{
		super(size, type, input);
	}
	
	public String getString()
	{
		return MPPUtility.getUnicodeString(data);
	}
	
}
