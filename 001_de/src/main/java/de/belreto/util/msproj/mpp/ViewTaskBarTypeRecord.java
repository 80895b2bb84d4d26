package de.belreto.util.msproj.mpp;

import com.tapsterrock.mpp.MPPUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Represents the task bar types of a view, one fixed-length record per task.
 */
public class ViewTaskBarTypeRecord extends ViewRecord
{
   private static final int RECORD_LENGTH = 38;

   /**
    * Constructor.
    *
    * @param stream entry data stream
    * @param size number of bytes making up this view record
    * @param key key value
    * @throws IOException on parse error   
    */
	public ViewTaskBarTypeRecord (int size, Integer key, InputStream stream) throws IOException
	{
		super (size, key, stream);
	  
		// Integer division drops a partial trailing record. A size of 80 gives 2 records and
		// leaves 4 bytes unread.
		setBarFormatCount (size / RECORD_LENGTH);
		barType = new TaskBarType[getBarFormatCount()];
		
		for (int i=0; i < getBarFormatCount(); i++) {
			barType[i] = new TaskBarType (MPPUtility.cloneSubArray (data, i * RECORD_LENGTH, RECORD_LENGTH));
			// barTypes already exists here because field initializers run after super(...)
			// returns. A later record with the same task unique id replaces the earlier one in the
			// map, but both stay in the array.
			barTypes.put (new Integer (barType[i].getTaskUniqueId()), barType[i]);
		}  
	   
	}

	public TaskBarType getBarType (int index) {
		// The index must be below getBarFormatCount(); any other index throws
		// ArrayIndexOutOfBoundsException.
		return barType[index];
	}
	
	public TaskBarType getBarType (Integer taskUniqueId) {
		// Returns null for a task unique id that has no record.
		return (TaskBarType) barTypes.get (taskUniqueId);
	}
	
	private void setBarFormatCount(int barFormatCount) {
		this.barFormatCount = barFormatCount;
	}
	
	public int getBarFormatCount() {
		return barFormatCount;
	}
	
	private int barFormatCount;
	private TaskBarType barType[];
	private HashMap barTypes = new HashMap();
}
