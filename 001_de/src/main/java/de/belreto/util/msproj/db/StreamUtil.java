package de.belreto.util.msproj.db;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the little-endian numbers and byte blocks of the view data that MS Project keeps in its
 * database.
 */
public class StreamUtil {

	public static int readInt(InputStream is) throws IOException {
		byte[] data = readByteArray(is, 4);
		return (data[0] & 0xFF) | ((data[1] & 0xFF) << 8) | ((data[2] & 0xFF) << 16) | ((data[3] & 0xFF) << 24);
	}

	public static byte[] readByteArray(InputStream is, int length) throws IOException {
		byte[] data = new byte[length];
		int read = 0;
		while (read < length) {
			int n = is.read(data, read, length - read);
			if (n < 0) {
				throw new EOFException();
			}
			read += n;
		}
		return data;
	}
}
