package de.belreto.util.msproj.db;

import com.tapsterrock.mpp.MPPUtility;

import de.belreto.util.msproj.mpp.DetailsOfAView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import net.sf.mpxj.Column;
import net.sf.mpxj.MPPTaskField;
import net.sf.mpxj.Table;

import org.apache.commons.lang.CharSetUtils;

/**
 * Reads the views and tables from the given byte array.
 */
public class DbViewManager 
{
	/**
	 * List of views
	 */
	private Collection views;

	/**
	 * List of tables
	 */
	private Collection tables;

	/**
	 * Constructor.
	 * 
	 * @param buffer data containing the main headers, tables and views
	 * @throws IOException
	 */
	public DbViewManager(byte[] buffer) throws IOException
	{
		HashMap mainHeaders = MainHeader.getMainHeaders(buffer);
		// These values are used only for the bounds checks below. For example, 100 and 200 give an
		// offset of 969, which must not pass the buffer end. A negative sum from int overflow is
		// rejected too.
		int tableDir1 = MPPUtility.getInt(buffer, 37);
		int tableDir2 = MPPUtility.getInt(buffer, 61);
		int viewDir = MPPUtility.getInt(buffer, 85);
		
		int offset = 669 + tableDir1 + tableDir2;
		if (offset < 0 || offset > buffer.length)
		{
				throw new IOException("Could not read views");
		}
		if (viewDir < 0 || viewDir > buffer.length)
		{
				throw new IOException("Could not read views");
		}
		
		// Tables are read first because getViews looks up each view's table by name. Any failure
		// leaves both lists empty, even if the tables were already read, and the constructor does
		// not throw.
		try
		{
			tables = getTables(MainHeader.getDataByHeader(buffer, mainHeaders, "1_2_4"),"1_2_4");
			views = getViews(MainHeader.getDataByHeader(buffer, mainHeaders, "1_2_2"), tables);
		}
		catch (Exception e)
		{
			views = new ArrayList();
			tables = new ArrayList();
			e.printStackTrace();
		}
	}


	/**
	 * Read table
	 * 
	 * @param tableDir table data
	 * @return list of tables
	 * @throws IOException 
	 */
	private Collection getTables(byte[] tableDir, String headNumbers) throws IOException
	{
		ArrayList tables = new ArrayList();
		InputStream is = new ByteArrayInputStream(tableDir);
		//Dont remove
		skipDummyBytes(is,356);
		
		while (is.available() > 100) //100 Bytes should be enough
		{
			int id = StreamUtil.readInt(is);
			// unknown integer
			StreamUtil.readInt(is);
			int length = StreamUtil.readInt(is);
			// unknown
			is.skip(20);
			
			if (length > is.available() || length < 10)
				break;
			
			byte[] data = StreamUtil.readByteArray(is, length);

			// The head is the first 7 + tmpLength bytes, with the name at 7. With tmpLength 20,
			// the data length is read at 30 and the data starts at 34. If that length is 0, it is
			// read at 37 instead and the data starts at 41.
			int tmpLength = MPPUtility.getInt(data, 3);
			byte[] dataHead = MPPUtility.cloneSubArray(data, 0, 7 + tmpLength);
			int tmpLength2 = MPPUtility.getInt(data, 7 + tmpLength + 3);
			// start of the table data
			int pos2 = 7 + tmpLength + 3 + 4;
			if (tmpLength2 == 0)
			{
				tmpLength2 = MPPUtility.getInt(data, 7 + tmpLength + 10);
				pos2 = 7 + tmpLength + 10 + 4;
			}
			byte[] viewData = MPPUtility.cloneSubArray(data, pos2, tmpLength2);
			
			Table table = new Table();
			table.setID(id);
			table.setName(MPPUtility.getUnicodeString(dataHead, 7));
			table.setResourceFlag(MPPUtility.getByte(viewData, 23) == 12);
			System.out.println("ResourceFlag="+table.getResourceFlag()+" "+MPPUtility.getByte(viewData, 23)+" "+12);
			processColumnData(table,viewData);
			
			// Tables whose byte 23 equals 12 are parsed but not returned.
			if (!table.getResourceFlag())
				tables.add(table);
		}
		return tables;
	}

	/**
	 * Reads the column definitions of a table.
	 * 
	 * @param table table to add the columns to
     * @param viewData view data block
	 */
	
	public static void processColumnData(Table table, byte[] viewData)
	{
		System.out.println("processColumnData -------------- table="+table.getName());
		if (viewData != null)
		{
			// The stored short is one less than the count: 4 gives 5 columns, and the last block
			// starts at 8 + 4 * 12 = 56.
			int columnCount = MPPUtility.getShort(viewData, 4) + 1;
			final int columnMetaDataStart = 8;
			int blockOffset;
			
			for (int columnNumber = 0; columnNumber < columnCount; columnNumber++)
			{
				Column column = new Column(null);
				
				blockOffset = columnMetaDataStart + (columnNumber * 12);
				
				//Column Type and width
				column.setFieldType(MPPTaskField.getInstance(MPPUtility.getShort(viewData, blockOffset)));
				column.setWidth(MPPUtility.getByte(viewData, blockOffset + 4));
				
				//Column Name
				int columnNameOffset = MPPUtility.getShort(viewData, blockOffset + 6);
				if (columnNameOffset != 0)
				{
					column.setTitle(MPPUtility.getUnicodeString(viewData, columnNameOffset));
				}
				System.out.println("processColumnData - "+column.getTitle());
				
				int alignment = MPPUtility.getByte(viewData, blockOffset + 8);				
				// alignTitle
				if (alignment == 0x20) // 32
				{
					column.setAlignTitle(1);
				} else if (alignment == 0x21) // 33
				{
					column.setAlignTitle(2);
				} else
				{
					column.setAlignTitle(3);
				}
				
				alignment = MPPUtility.getByte(viewData, blockOffset + 10);
				if (alignment == 0x20) // 32
				{
					column.setAlignData(1);
				} else if (alignment == 0x21) // 33
				{
					column.setAlignData(2);
				} else
				{
					column.setAlignData(3);
				}
				
				table.addColumn(column);
			}
		}
	}

	/**
	 * @param viewData view data
	 * @param tables 
	 * @return list of views
	 * @throws IOException
	 */
	private static ArrayList getViews(byte[] viewData, Collection<Table> tables) throws IOException
	{
		HashMap<String,Table> tn = new HashMap<String,Table>();
		for (Table t : tables)
		{
			// Keys have every '&' removed, and a later table with the same stripped name replaces
			// an earlier one. The lookup below uses the view's table name unchanged.
			tn.put(CharSetUtils.delete(t.getName(),"&"), t);
		}	
		
		System.out.println("getViews "+viewData.length+" ----------------");
		ArrayList views = new ArrayList();
		InputStream is = new ByteArrayInputStream(viewData);

		//Dont remove
		skipDummyBytes(is,579);
		
		while (is.available() > 100) //100 Bytes should be enough
		{

			// one leading byte before the id
			is.skip(1);
			int id = StreamUtil.readInt(is);
			// unknown integer
			StreamUtil.readInt(is);
			int length = StreamUtil.readInt(is);
			// unknown
			is.skip(27); 
			
			if (length > is.available() )
				break;
			
			byte[] data = StreamUtil.readByteArray(is, length);
			if (data.length <= 8)
				continue;

			// The first 8 + tmpLength bytes become the DbView header, whose name starts at 8. With
			// tmpLength 30, the details length is at 56 and the details start at 60. Records whose
			// details would pass the end are skipped.
			int tmpLength = MPPUtility.getInt(data, 4);
			System.out.println("viewData.length="+data.length);

			byte[] dataHead = MPPUtility.cloneSubArray(data, 0, 8 + tmpLength);
			int tmpLength2 = MPPUtility.getInt(data, 8 + tmpLength + 18);
			if (tmpLength2 + tmpLength + 8 + 18 + 4 > data.length)
				continue;
			byte[] viewData1 = MPPUtility.cloneSubArray(data, tmpLength + 8
					+ 18 + 4, tmpLength2);
			if (MPPUtility.getByte(viewData1, 39) == 12)
				continue;
			DetailsOfAView detailsView = new DetailsOfAView(viewData1);
			DbView view = new DbView(id,detailsView,dataHead,tn.get(detailsView.getTable()));
			views.add(view);
		}
		System.out.println("getViews Ende -------------");

		return views;
	}

	/**
	 * Reads up to 25 integers until the marker abcddcba is found,
	 * then skips the given number of bytes.
	 * 
	 * @param is input stream
	 * @param toSkip number of bytes to skip after the marker
	 * @throws IOException
	 */
	private static void skipDummyBytes(InputStream is, int toSkip) throws IOException
	{
		// At most 25 ints (100 bytes) are read. If the marker never appears, toSkip bytes are
		// still skipped after them.
		for(int i=0;i<25;i++)
		{
			int dummy = StreamUtil.readInt(is);
			if (Integer.toHexString(dummy).equalsIgnoreCase("abcddcba"))
				break;
		}
		is.skip(toSkip);
	}

	/**
	 * Retrieve the list of views.
	 * 
	 * @return collection of view instances
	 * @throws IOException 
	 */
	public Collection getGanttViews() throws IOException
	{
		return views;
	}

	/**
	 * Retrieve the list of GanttTables.
	 * 
	 * @return collection of table instances
	 * @throws IOException 
	 */
	public Collection getGanttTables() throws IOException
	{
		return tables;
	}
}
