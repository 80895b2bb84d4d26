package net.sf.mpxj.mpp;

import java.util.TreeMap;

/**
 * Reads a single Gantt bar style, as the project database keeps it, with MPXJ's own reader of
 * the default bar styles: the record is placed where that reader expects the first of a view's
 * styles.
 */
public final class GanttBarStyleFactoryExt {

	/** The view property that holds the default bar styles. */
	private static final Integer DEFAULT_PROPERTIES = Integer.valueOf(574619686);
	private static final int COUNT_OFFSET = 812;
	private static final int STYLE_OFFSET = 840;
	private static final int STYLE_SIZE = 58;

	private GanttBarStyleFactoryExt() {
	}

	/**
	 * @param data   the bar style record
	 * @param offset where the style starts in data
	 * @param name   the name the style gets
	 */
	public static GanttBarStyle retrieveStyle(byte[] data, int offset, String name) {
		byte[] block = new byte[STYLE_OFFSET + STYLE_SIZE + (name.length() + 1) * 2];
		block[COUNT_OFFSET] = 1;
		System.arraycopy(data, offset, block, STYLE_OFFSET, Math.min(STYLE_SIZE, data.length - offset));
		for (int i = 0; i < name.length(); i++) {
			block[STYLE_OFFSET + STYLE_SIZE + i * 2] = (byte) name.charAt(i);
			block[STYLE_OFFSET + STYLE_SIZE + i * 2 + 1] = (byte) (name.charAt(i) >> 8);
		}
		final TreeMap<Integer, byte[]> map = new TreeMap<Integer, byte[]>();
		map.put(DEFAULT_PROPERTIES, block);
		Props props = new Props() {
			{
				m_map = map;
			}
		};
		return new GanttBarStyleFactoryCommon().processDefaultStyles(props)[0];
	}
}
