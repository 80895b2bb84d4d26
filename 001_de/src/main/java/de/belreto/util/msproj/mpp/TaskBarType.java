package de.belreto.util.msproj.mpp;

import com.tapsterrock.mpp.MPPUtility;

/**
 * This class is used to retrieve data describing the individual task
 * types that are represented by the Gantt Chart View.
 */
public class TaskBarType extends MPPComponent implements GenericBarType {
	private byte[] data;

	public TaskBarType (byte[] data) {
		this.data = data;
	}

	private static int getRealId(int id) {
		// Keeps the low 22 bits and copies bit 21 into the top 10 bits, dropping whatever was
		// stored there. Example: 0x00400005 gives 5, and 0x00200000 gives -2097152.
		return (id << 10) >> 10;
	}

	public int getTaskUniqueId() {
		return MPPUtility.getInt(data, 0);
	}

	public int getBarTypeNo() {
		return MPPUtility.getByte(data, 4);
	}

	/**
	 * @see GenericBarType#getBarShape()
	 */
	@Override
	public int getBarShape() {
		return MPPUtility.getByte(data, 6);
	}

	/**
	 * @see GenericBarType#getBarPattern()
	 */
	@Override
	public int getBarPattern() {
		return MPPUtility.getByte(data, 7);
	}

	/**
	 * @see GenericBarType#getBarColor()
	 */
	@Override
	public int getBarColor() {
		return MPPUtility.getByte(data, 8);
	}

	/**
	 * @see GenericBarType#getStartIcon()
	 */
	@Override
	public int getStartIcon() {
		return MPPUtility.getByte(data, 9);
	}

	/**
	 * @see GenericBarType#getStartIconColor()
	 */
	@Override
	public int getStartIconColor() {
		return MPPUtility.getByte(data, 10);
	}

	/**
	 * @see GenericBarType#getFinishIcon()
	 */
	@Override
	public int getFinishIcon() {
		return MPPUtility.getByte(data, 11);
	}

	/**
	 * @see GenericBarType#getFinishIconColor()
	 */
	@Override
	public int getFinishIconColor() {
		return MPPUtility.getByte(data, 12);
	}

	/**
	 * @see GenericBarType#getFieldAtPosition(int)
	 */
	@Override
	public int getFieldAtPosition(int index) {
		// Field ids start at byte 16, four bytes each, so index 2 reads bytes 24 to 27. With the
		// 38-byte records built by ViewTaskBarTypeRecord, only indexes 0 to 4 fit.
		return getRealId(MPPUtility.getInt(data, 16 + (4 * index)));
	}

	/**
	 * @see GenericBarType#getData()
	 */
	@Override
	public byte[] getData() {
		// Returns the backing array, not a copy, so writing to it changes what every getter above
		// reads.
		return data;
	}
}
