/*
 * Stand-in for com.tapsterrock.mpp.Column of the old MPP library: only the field name look-up
 * that MspField calls, handed on to MPXJ's field tables (net.sf.mpxj.MPPTaskField and
 * MPPResourceField).
 */
package com.tapsterrock.mpp;

import net.sf.mpxj.MPPResourceField;
import net.sf.mpxj.MPPTaskField;

public final class Column
{
	private Column()
	{
	}

	public static String getTaskFieldName(int id)
	{
		return String.valueOf(MPPTaskField.getInstance(id));
	}

	public static String getResourceFieldName(int id)
	{
		return String.valueOf(MPPResourceField.getInstance(id));
	}
}
