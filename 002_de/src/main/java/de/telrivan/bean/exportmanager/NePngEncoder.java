package de.telrivan.bean.exportmanager;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Encodes an image as PNG bytes, through the PNG writer of javax.imageio. Without alpha the image
 * is written as RGB; the compression level 0 (none) to 9 (best) sets the deflate level. The row
 * filters are chosen by the writer.
 */
public class NePngEncoder {

	/** Never set; the export manager reads it to shorten its loops. */
	public static boolean flag;

	public static final int FILTER_NONE = 0;

	protected Image image;
	protected boolean encodeAlpha;
	protected int filter;
	protected int compressionLevel;

	public NePngEncoder(Image image, boolean encodeAlpha, int filter, int compressionLevel) {
		this.image = image;
		this.encodeAlpha = encodeAlpha;
		this.filter = filter;
		this.compressionLevel = Math.max(0, Math.min(9, compressionLevel));
	}

	/** the PNG bytes, or null without an image or when encoding fails */
	public byte[] pngEncode() {
		if (image == null || image.getWidth(null) <= 0 || image.getHeight(null) <= 0) {
			return null;
		}
		BufferedImage img = toBufferedImage();
		ImageWriter writer = null;
		try {
			Iterator writers = ImageIO.getImageWritersByFormatName("png");
			writer = (ImageWriter) writers.next();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ImageOutputStream out = ImageIO.createImageOutputStream(bytes);
			writer.setOutput(out);
			ImageWriteParam param = writer.getDefaultWriteParam();
			if (param.canWriteCompressed()) {
				param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				param.setCompressionQuality(1.0f - compressionLevel / 9.0f);
			}
			writer.write(null, new IIOImage(img, null, null), param);
			out.close();
			return bytes.toByteArray();
		}
		catch (IOException e) {
			System.out.println("NePngEncoder: cannot encode image: " + e);
			return null;
		}
		finally {
			if (writer != null) writer.dispose();
		}
	}

	/** the image in ARGB with alpha, else in RGB */
	private BufferedImage toBufferedImage() {
		int type = encodeAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
		if (image instanceof BufferedImage && ((BufferedImage) image).getType() == type) {
			return (BufferedImage) image;
		}
		BufferedImage img = new BufferedImage(image.getWidth(null), image.getHeight(null), type);
		Graphics2D g = img.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return img;
	}
}
