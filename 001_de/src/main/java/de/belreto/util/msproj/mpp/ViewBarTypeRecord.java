/*
 * Parses up to 40 bar formats from a view record's data. The count byte at 0x48a decides how many
 * 58-byte blocks are cut, starting at 0x4A5.
 */
package de.belreto.util.msproj.mpp;

import com.tapsterrock.mpp.MPPUtility;

import java.io.IOException;
import java.io.InputStream;

public class ViewBarTypeRecord extends ViewRecord {


	private static final int RECORD_LENGTH = 58;


	BarType[] barTypes = new BarType[40];

	public ViewBarTypeRecord(int size, Integer type, InputStream is) throws IOException {
		
		super(size, type, is);

		int count = Math.min(getBarFormatCount(), barTypes.length);
		for (int cnt = 0; cnt < count; cnt++) {
			// For example, block 2 starts at 0x4A5 + 116, which is 1305, so it needs at least 1363
			// bytes of data.
			int offset = 0x4A5 + (cnt * RECORD_LENGTH);
			// If a block would run past the data, it and all later blocks stay null.
			if (offset + RECORD_LENGTH > data.length)
				break;
			barTypes[cnt] = new BarType(MPPUtility.cloneSubArray(data,
					offset, RECORD_LENGTH), cnt);
		}


	}

	public int getGanttDateFormatId() {


		int offset = 0x49e  ;

		try {
			return MPPUtility.getByte(data, offset);

		} catch (ArrayIndexOutOfBoundsException mbe) {
			System.out.println("Block too small for BarFormats");

			return 0;
		}

		

	}

	
	public int getBarFormatCount() {
		


		int offset = 0x48a ;

		try {
			return MPPUtility.getByte(data, offset);

		} catch (ArrayIndexOutOfBoundsException mbe) {
			System.out.println("Block too small for BarFormats");

			// Returning 0 makes the constructor parse no blocks.
			return 0;
		}

		

	}

	public BarType getBarType(int index) {
		// An index of 40 or more throws, and slots that were never parsed return null.
		return barTypes[index];
	}



}
