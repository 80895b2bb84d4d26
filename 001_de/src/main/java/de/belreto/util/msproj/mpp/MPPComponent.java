package de.belreto.util.msproj.mpp;

import de.belreto.util.msproj.db.StreamUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the parts of a view block (details, records, bar types): reads the block's
 * little-endian numbers and byte runs from a stream.
 */
public abstract class MPPComponent {

	protected static int readByte(InputStream input) throws IOException {
		return StreamUtil.readByteArray(input, 1)[0] & 0xFF;
	}

	protected static int readShort(InputStream input) throws IOException {
		byte[] data = StreamUtil.readByteArray(input, 2);
		return (data[0] & 0xFF) | ((data[1] & 0xFF) << 8);
	}

	protected static int readInt(InputStream input) throws IOException {
		return StreamUtil.readInt(input);
	}

	protected static byte[] readByteArray(InputStream input, int size) throws IOException {
		return StreamUtil.readByteArray(input, size);
	}
}
