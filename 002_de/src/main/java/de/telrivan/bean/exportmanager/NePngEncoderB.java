package de.telrivan.bean.exportmanager;

import java.awt.image.BufferedImage;

/**
 * PNG encoder for a BufferedImage. Without further arguments it writes the alpha channel, no
 * filter and compression level 0.
 */
public class NePngEncoderB extends NePngEncoder {

	public NePngEncoderB(BufferedImage image) {
		this(image, true, FILTER_NONE, 0);
	}

	public NePngEncoderB(BufferedImage image, boolean encodeAlpha, int filter, int compressionLevel) {
		super(image, encodeAlpha, filter, compressionLevel);
	}
}
