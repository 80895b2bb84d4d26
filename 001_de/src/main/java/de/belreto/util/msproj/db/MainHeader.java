/*
 * Splits a byte array into blocks described by a table of headers near its start. getMainHeaders
 * reads 26 headers from the first 669 bytes, after skipping 37. It gives each header a start equal
 * to 669 plus the sizes of all headers read before it, so the blocks lie back to back after that
 * area. Headers are keyed by their three type values in hex, and getDataByHeader uses such a key
 * to copy one block out of the same array.
 */
package de.belreto.util.msproj.db;

import com.tapsterrock.mpp.MPPUtility;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

public class MainHeader {
	private int size;
	private int start;
	
	
	private int random;
	private int type1;
	private int type2;
	private int type3;
	
	public static final String KEY_VIEWS = "1_2_2";
	public static final String KEY_TABLES = "1_2_4";
	
	/**
	 * Reads six ints in a fixed order: size, the random value, the three type values and one that
	 * is discarded. The start offset comes from the caller, not from the stream.
	 */
	public MainHeader(InputStream input, int start) throws IOException {
		this.size = StreamUtil.readInt(input);
		this.start = start;
		this.random = StreamUtil.readInt(input);
		this.type1 = StreamUtil.readInt(input);
		this.type2 = StreamUtil.readInt(input);
		this.type3 = StreamUtil.readInt(input);
		StreamUtil.readInt(input);
	}

	public int getRandom() {
		return random;
	}
	
	public int getSize() {
		return size;
	}

	public int getType1() {
		return type1;
	}

	public int getType2() {
		return type2;
	}

	public int getType3() {
		return type3;
	}
	
	public int getStart() {
		return start;
	}

	/**
	 * Joins the three types in lower-case hex with underscores, so types 1, 2 and 4 give "1_2_4",
	 * the value of KEY_TABLES.
	 */
	public String getKey() {
		return new StringBuilder(Integer.toHexString(type1)).append("_").append(Integer.toHexString(type2)).append("_").append(Integer.toHexString(type3)).toString();
	}

	public static byte[] getDataByHeader(byte[] data, HashMap headers, String type) {
		MainHeader viewMainHeader = (MainHeader)headers.get(type);
		
		int start = viewMainHeader.getStart();
		int size = viewMainHeader.getSize();
		// The key must be present in headers. Comparing size with data.length - start avoids
		// overflowing start + size; with start 669, size 100 and a 700-byte array, 100 exceeds 31
		// and the call throws.
		if (start < 0 || size < 0 || start > data.length || size > data.length - start) {
			throw new IllegalArgumentException("Header " + type + " exceeds data: start=" + start + ", size=" + size + ", length=" + data.length);
		}
		
		byte[] viewsData = MPPUtility.cloneSubArray(data, start, size);
		
		return viewsData;
	}

	public static HashMap getMainHeaders(byte[] data) throws IOException {
		HashMap headers = new HashMap();
		
		InputStream input = new ByteArrayInputStream(MPPUtility.cloneSubArray(data, 0, 669));
		
		input.skip(37);
		
		// read main header
		int pos = 669;
		for (int i = 0, count = 26; i < count; i++) {
			MainHeader header = new MainHeader(input, pos);
			// A later header with the same key replaces the earlier one, but pos still advances by
			// the later header's size.
			headers.put(header.getKey(), header);
			
			pos += header.getSize();
		}
		
		Iterator headerIter = headers.values().iterator();
		while (headerIter.hasNext()) {
			MainHeader header = (MainHeader) headerIter.next();
		}

		return headers;
	}
}
