package de.belreto.util.msproj.mpp;

import com.tapsterrock.mpp.MPPUtility;

import de.belreto.util.msproj.Msp;

/**
 * Reads one bar style record from a raw byte array at fixed offsets. LEFT to INNER are text
 * positions for getFieldAtPosition. The APPLY_TO constants are bit flags in a 64-bit mask; those
 * from bit 31 upward need the L suffix, because 0x80000000 as an int would be negative.
 */
public class BarType extends MPPComponent implements GenericBarType {
	
	/** Use the following constants 0= Left 1= Right 2= Top 3= Down 4= Inner */
	public final static int LEFT = 0;
	/** Right */
	public final static int RIGHT = 1;
	/** Top */
	public final static int TOP = 2;
	/** Down */
	public final static int DOWN = 3;
	/** Inner */
	public final static int INNER = 4;
	
	/** Apply to Normal Tasks */	
	public final static long APPLY_TO_NORMAL = 0x00000001;
	/** Apply to Milestone Tasks */
	public final static long APPLY_TO_MILESTONE = 0x00000002;
	/** Apply to Summary Tasks */
	public final static long APPLY_TO_SUMMARY = 0x00000004;
	/** Apply to Critical Tasks */
	public final static long APPLY_TO_CRITICAL = 0x00000008;
	/** Apply to Non-Critical Tasks */
	public final static long APPLY_TO_NON_CRITICAL = 0x00000010;
	/** Apply to Marked Tasks */
	public final static long APPLY_TO_MARKED = 0x00000020;
	/** Apply to Finished Tasks */
	public final static long APPLY_TO_FINISHED = 0x00000040;
	/** Apply to in Progress Tasks */
	public final static long APPLY_TO_IN_PROGRESS = 0x00000080;
	/** Apply to Tasks Not Finished */
	public final static long APPLY_TO_NOT_FINISHED = 0x00000100;
	/** Apply to Tasks Not Started */
	public final static long APPLY_TO_NOT_STARTED = 0x00000200;
	/** Apply to Task Started Later */
	public final static long APPLY_TO_STARTED_LATER = 0x00000400;
	/** Apply to Task Finished Later */
	public final static long APPLY_TO_FINISHED_LATER = 0x00000800;
	/** Apply to Task Started earlier */
	public final static long APPLY_TO_STARTED_EARLIER = 0x00001000;
	/** Apply to task Finished Earlier */
	public final static long APPLY_TO_FINISHED_EARLIER = 0x00002000;
	/** Apply to Tasks Started on Time */
	public final static long APPLY_TO_STRATED_IN_TIME = 0x00004000;
	/** Apply to Tasks Finished on Time */
	public final static long APPLY_TO_FINISHED_IN_TIME = 0x00008000;
	/** Apply to Tasks with Attribute 1 */
	public final static long APPLY_TO_ATTRIBUTE1 = 0x00010000;
	/** Apply to Tasks with Attribute 2 */
	public final static long APPLY_TO_ATTRIBUTE2 = 0x00020000;
	/** Apply to Tasks with Attribute 3 */
	public final static long APPLY_TO_ATTRIBUTE3 = 0x00040000;
	/** Apply to Tasks with Attribute 4 */
	public final static long APPLY_TO_ATTRIBUTE4 = 0x00080000;
	/** Apply to Tasks with Attribute 5 */
	public final static long APPLY_TO_ATTRIBUTE5 = 0x00100000;
	/** Apply to Tasks with Attribute 6 */
	public final static long APPLY_TO_ATTRIBUTE6 = 0x00200000;
	/** Apply to Tasks with Attribute 7 */
	public final static long APPLY_TO_ATTRIBUTE7 = 0x00400000;
	/** Apply to Tasks with Attribute 8 */
	public final static long APPLY_TO_ATTRIBUTE8 = 0x00800000;
	/** Apply to Tasks with Attribute 9 */
	public final static long APPLY_TO_ATTRIBUTE9 = 0x01000000;
	/** Apply to Tasks with Attribute 10 */
	public final static long APPLY_TO_ATTRIBUTE10 = 0x02000000;
	/** Apply to Tasks with Rolled Up Subtasks */
	public final static long APPLY_TO_ROLLED_UP = 0x04000000;
	/** Apply to Project Summary Task */
	public final static long APPLY_TO_PROJECT_SUMMARY_TASK = 0x08000000;
	/** Apply to Split Task */
	public final static long APPLY_TO_BREAK = 0x10000000;
	/** Apply to External Task */
	public final static long APPLY_TO_EXTERNAL_TASK = 0x20000000;
	/** Apply to Task with Attribute 11 */
	public final static long APPLY_TO_ATTRIBUTE11 = 0x40000000;
	/** Apply to Task with Attribute 12 */
	public final static long APPLY_TO_ATTRIBUTE12 = 0x80000000L;
	/** Apply to Task with Attribute 13 */
	public final static long APPLY_TO_ATTRIBUTE13 = 0x100000000L;
	/** Apply to Task with Attribute 14 */
	public final static long APPLY_TO_ATTRIBUTE14 = 0x200000000L;
	/** Apply to Task with Attribute 15 */
	public final static long APPLY_TO_ATTRIBUTE15 = 0x400000000L;
	/** Apply to Task with Attribute 16 */
	public final static long APPLY_TO_ATTRIBUTE16 = 0x800000000L;
	/** Apply to Task with Attribute 17 */
	public final static long APPLY_TO_ATTRIBUTE17 = 0x1000000000L;
	/** Apply to Task with Attribute 18 */
	public final static long APPLY_TO_ATTRIBUTE18 = 0x2000000000L;
	/** Apply to Task with Attribute 19 */
	public final static long APPLY_TO_ATTRIBUTE19 = 0x4000000000L;
	/** Apply to Task with Attribute 20 */
	public final static long APPLY_TO_ATTRIBUTE20 = 0x8000000000L;
	/** Apply to Group Headings */
	public final static long APPLY_TO_HEAD_OF_GROUP = 0x10000000000L;
	
	/**
	 * Kept by reference; getData returns this same array.
	 */
	private byte[] data;
	/**
	 * Stored only for getIndex; no offset depends on it.
	 */
	private int index;
	
	public BarType(byte[] data, int index) {
		this.data = data;
		this.index = index;
	}
	
	public int getNo() {
		return MPPUtility.getByte(data, 57);
	}
	
	public int getBarShape() {
		return MPPUtility.getByte(data, 1);
	}
	
	public int getBarPattern() {
		return MPPUtility.getByte(data, 2);
	}
	
	public int getBarColor() {
		return MPPUtility.getByte(data, 3);
	}
	
	public int getStartIcon() {
		return MPPUtility.getByte(data, 5);
	}
	
	public int getStartIconColor() {
		return MPPUtility.getByte(data, 6);
	}
	
	public int getFinishIcon() {
		return MPPUtility.getByte(data, 7);
	}
	
	public int getFinishIconColor() {
		return MPPUtility.getByte(data, 8);
	}
	
	/**
	 * position is one of LEFT to INNER. Each field id is a 4-byte int starting at offset 35, so
	 * TOP (2) reads offset 43 and INNER (4) reads offset 51.
	 */
	public int getFieldAtPosition(int position) {
		return Msp.getRealId(MPPUtility.getInt(data, 35 + 4 * position));
	}
	
	public int getStartField() {
		return Msp.getRealId(MPPUtility.getInt(data, 9));
	}
	
	public int getFinishField() {
		return Msp.getRealId(MPPUtility.getInt(data, 13));
	}
	
	/**
	 * Builds a 64-bit mask. The int at 17 is taken as the unsigned low 32 bits, and the int at 22
	 * is shifted into the high bits. For example, low -1 and high 1 give 0x1FFFFFFFF: every flag
	 * up to APPLY_TO_ATTRIBUTE12, plus APPLY_TO_ATTRIBUTE13.
	 */
	public long getApplyTo() {
		return (MPPUtility.getInt(data, 17) & 0xffffffffL) + MPPUtility.getInt(data, 22) * 0x100000000L;
	}
	
	/**
	 * Same layout as getApplyTo, read from offsets 25 and 30, for the tasks the style excludes.
	 */
	public long getApplyNotTo() {
		return (MPPUtility.getInt(data, 25) & 0xffffffffL) + MPPUtility.getInt(data, 30) * 0x100000000L;
	}
	
	public byte[] getData() {
		return data;
	}

	public int getIndex() {
		return index;
	}
}
