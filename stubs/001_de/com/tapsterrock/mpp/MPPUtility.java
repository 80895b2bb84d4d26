/*
 * Stand-in for com.tapsterrock.mpp.MPPUtility, the byte reading helpers of the old MPP library
 * (its successor in MPXJ 4.0.0.1 keeps them package-private). Own code, written from the
 * program's calls: little-endian numbers and zero-terminated strings in an MPP block.
 */
package com.tapsterrock.mpp;

import java.nio.charset.StandardCharsets;

public final class MPPUtility
{
	private MPPUtility()
	{
	}

	public static int getByte(byte[] data, int offset)
	{
		return data[offset] & 0xFF;
	}

	public static int getShort(byte[] data, int offset)
	{
		return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
	}

	public static int getInt(byte[] data, int offset)
	{
		return getShort(data, offset) | (getShort(data, offset + 2) << 16);
	}

	/**
	 * An 8-bit string that ends at the first zero byte or at the end of the data.
	 */
	public static String getString(byte[] data, int offset)
	{
		int end = offset;
		while (end < data.length && data[end] != 0)
		{
			end++;
		}
		return new String(data, offset, end - offset, StandardCharsets.ISO_8859_1);
	}

	/**
	 * A UTF-16LE string that ends at the first zero character or at the end of the data.
	 */
	public static String getUnicodeString(byte[] data, int offset)
	{
		int end = offset;
		while (end + 1 < data.length && (data[end] != 0 || data[end + 1] != 0))
		{
			end += 2;
		}
		return new String(data, offset, end - offset, StandardCharsets.UTF_16LE);
	}

	public static String getUnicodeString(byte[] data)
	{
		return getUnicodeString(data, 0);
	}

	public static byte[] cloneSubArray(byte[] data, int offset, int size)
	{
		byte[] result = new byte[size];
		System.arraycopy(data, offset, result, 0, size);
		return result;
	}
}
