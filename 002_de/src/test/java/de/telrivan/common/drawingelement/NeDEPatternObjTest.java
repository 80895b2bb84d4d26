/*
 * Paints single drawing elements through NeDEPainter into a 100 by 100 white image and checks
 * chosen pixels: fills, hatch and gradient patterns, borders, polygons, text, plus and minus
 * boxes, symbols, and an ellipse loaded from an int tag. paint replaces the shared image field and
 * count reads from it, so every count refers to the element painted last.
 */
package de.telrivan.common.drawingelement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import de.telrivan.common.beanbase.NeAreaStyle;
import de.telrivan.common.beanbase.NeLineStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Drawing elements paint their area, pattern and border into an image. As in the chart, the
 * graphics is scaled: ten units make one pixel, so the pixel (x, y) shows the units (10x, 10y).
 */
public class NeDEPatternObjTest {

	private static final int WHITE = Color.white.getRGB();

	private BufferedImage image;

	private BufferedImage paint(NeDEObj element) {
		image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 100, 100);
		// The clip is set before scaling, so it stays in pixels and covers the whole image.
		g.setClip(0, 0, 100, 100);
		// With this factor the units 100 to 900 used below land on pixels 10 to 90.
		g.scale(0.1, 0.1);
		element.paintElements(NeDEPainter.getPainter(g, 0));
		g.dispose();
		return image;
	}

	/** counts the pixels of the color, or the bluish ones (also antialiased) for Color.blue */
	private int count(int rgb, int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int x = x0; x < x1; x++) {
			for (int y = y0; y < y1; y++) {
				Color c = new Color(image.getRGB(x, y));
				// Bluish means a blue channel above 150 and a red channel below 150, green
				// unchecked; every other colour must match exactly.
				if (rgb == Color.blue.getRGB() ? c.getBlue() > 150 && c.getRed() < 150 : c.getRGB() == rgb) n++;
			}
		}
		return n;
	}

	@Test
	public void rectFillsAreaAndDrawsPatternAndBorder() {
		NeDERect solid = new NeDERect();
		solid.setPosition(100, 100);
		solid.setExtension(800, 800);
		solid.setAreaStyle(Color.red);
		paint(solid);
		// Pixel (50,50) is unit 500, inside the rect from 100 to 900; pixel (5,5) is unit 50,
		// outside it.
		assertEquals(Color.red.getRGB(), image.getRGB(50, 50));
		assertEquals(WHITE, image.getRGB(5, 5));

		NeDERect hatched = new NeDERect();
		hatched.setPosition(100, 100);
		hatched.setExtension(800, 800);
		hatched.setAreaStyle(new NeAreaStyle(Color.yellow, NeAreaStyle.FILL_PATTERN_CROSS, Color.blue));
		hatched.setLineStyle(new NeLineStyle(Color.green, 10, 100));
		paint(hatched);
		// The window from 20 to 80 holds 3600 pixels; more than 2000 yellow and 300 bluish ones
		// show both the base colour and the cross pattern.
		int yellow = count(Color.yellow.getRGB(), 20, 20, 80, 80);
		int blue = count(Color.blue.getRGB(), 20, 20, 80, 80);
		assertTrue("area color under the pattern", yellow > 2000);
		assertTrue("pattern lines", blue > 300);
		// Columns 0 to 8 lie left of the rect, so no pattern pixel may appear there.
		assertEquals(0, count(Color.blue.getRGB(), 0, 0, 9, 100));
		// Column 10 is unit 100, the rect's left edge, where the green border lies.
		assertEquals(Color.green.getRGB(), image.getRGB(10, 50));
	}

	@Test
	public void transparentAreaLeavesBackgroundAndGradientBlendsColors() {
		NeDERect frame = new NeDERect();
		frame.setPosition(100, 100);
		frame.setExtension(800, 800);
		// A null area style leaves the inside unpainted, so only the black border at column 10
		// shows.
		frame.setAreaStyle(null);
		frame.setBorderColor(Color.black);
		paint(frame);
		assertEquals(WHITE, image.getRGB(50, 50));
		assertEquals(Color.black.getRGB(), image.getRGB(10, 50));

		NeDERect gradient = new NeDERect();
		gradient.setPosition(0, 0);
		gradient.setExtension(1000, 1000);
		gradient.setAreaStyle(new NeAreaStyle(Color.white, NeAreaStyle.FILL_PATTERN_GRADIENT_HORIZONTAL, Color.black));
		paint(gradient);
		// The red channel at pixel 5 must exceed that at pixel 95 by more than 100, so the
		// gradient runs from white on the left to black on the right.
		assertTrue(new Color(image.getRGB(5, 50)).getRed() > new Color(image.getRGB(95, 50)).getRed() + 100);
	}

	@Test
	public void ellipseAndPolygonKeepTheirPatternInsideTheShape() {
		NeDEEllipse ellipse = new NeDEEllipse();
		ellipse.setPosition(0, 0);
		// Units 0 to 990 map to pixels 0 to 99, so the ellipse reaches the image edges.
		ellipse.setExtension(990, 990);
		ellipse.setBorderWidth(0);
		ellipse.setAreaStyle(new NeAreaStyle(Color.yellow, NeAreaStyle.FILL_PATTERN_SLASH, Color.blue));
		paint(ellipse);
		int yellowInside = count(Color.yellow.getRGB(), 30, 30, 70, 70);
		// The 40 by 40 window holds 1600 pixels; between 100 and 1500 yellow ones means yellow
		// area crossed by pattern lines.
		assertTrue("area with pattern lines", yellowInside > 100 && yellowInside < 1500);
		// All 100 pixels of the top left 10 by 10 corner lie outside the ellipse and must stay
		// white.
		assertEquals("nothing outside the ellipse", 100, count(WHITE, 0, 0, 10, 10));

		NeDEPolygon triangle = new NeDEPolygon();
		// Four points, the last repeating the first, give a closed triangle with corners at pixels
		// (10,10), (90,10) and (10,90).
		triangle.setPoints(new int[] {100, 900, 100, 100}, new int[] {100, 100, 900, 100}, 4);
		triangle.setAreaStyle(Color.red);
		paint(triangle);
		// (25,25) lies inside the triangle, (80,80) beyond its slanted edge, and (50,10) on its
		// top edge, where the border, not set here, is expected black.
		assertEquals(Color.red.getRGB(), image.getRGB(25, 25));
		assertEquals(WHITE, image.getRGB(80, 80));
		assertEquals(Color.black.getRGB(), image.getRGB(50, 10));
	}

	@Test
	public void filledPolygonWithTooFewPointsPaintsNothing() {
		NeDEPolygon open = new NeDEPolygon();
		// The same triangle without its closing point; these three points must paint no red pixel.
		open.setPoints(new int[] {100, 900, 100}, new int[] {100, 100, 900}, 3);
		open.setAreaStyle(Color.red);
		paint(open);
		assertEquals(0, count(Color.red.getRGB(), 0, 0, 100, 100));
	}

	@Test
	public void wrappedTextEndingInANewlineIsDrawn() {
		NeDEText text = new NeDEText();
		text.setText("Task\n");
		text.setWrapMode(NeDEText.WRAP_AUTO_AT_WORD);
		text.setPosition(100, 100);
		text.setExtension(800, 800);
		text.setColor(Color.blue);
		paint(text);
		// Any bluish pixel anywhere in the image shows that the text ending in a newline was
		// drawn.
		assertTrue(count(Color.blue.getRGB(), 0, 0, 100, 100) > 0);
	}

	@Test
	public void plusAndMinusRectDrawWhiteBoxWithSignInBackgroundColor() {
		NeDEPlusRect plus = new NeDEPlusRect();
		plus.setPosition(100, 100);
		// Units 100 to 510 give pixels 10 to 51; (30,30) is the centre with the sign in the black
		// background colour, (14,14) the white box, (10,30) the grey border.
		plus.setExtension(410, 410);
		plus.setLineStyle(Color.gray);
		plus.setBackgroundColor(Color.black);
		paint(plus);
		assertEquals(Color.black.getRGB(), image.getRGB(30, 30));
		assertEquals(WHITE, image.getRGB(14, 14));
		assertEquals(Color.gray.getRGB(), image.getRGB(10, 30));

		NeDEMinusRect minus = new NeDEMinusRect();
		minus.setPosition(100, 100);
		minus.setExtension(410, 410);
		minus.setLineStyle(Color.gray);
		minus.setBackgroundColor(Color.black);
		paint(minus);
		assertEquals(Color.black.getRGB(), image.getRGB(30, 30));
		// (30,20) lies above the centre and must stay white for the minus sign.
		assertEquals(WHITE, image.getRGB(30, 20));
	}

	@Test
	public void symbolDrawsItsShapeInItsBox() {
		NeDESymbol diamond = new NeDESymbol();
		diamond.setType(101007);
		diamond.setPosition(100, 100);
		diamond.setExtension(800, 800);
		diamond.setColor(Color.blue);
		paint(diamond);
		// Under type 101007 the centre is blue while (15,15), near the box corner, stays white.
		assertEquals(Color.blue.getRGB(), image.getRGB(50, 50));
		assertEquals(WHITE, image.getRGB(15, 15));

		diamond.setType(999999);
		paint(diamond);
		// Type 999999 must paint the box corner pixel (15,15) blue as well.
		assertEquals(Color.blue.getRGB(), image.getRGB(15, 15));
	}

	@Test
	public void ellipseTagLoadsWhatItSaves() {
		NeDEEllipse ellipse = new NeDEEllipse();
		ellipse.setPosition(10, 20);
		ellipse.setExtension(300, 400);
		ellipse.setAreaStyle(new NeAreaStyle(Color.yellow, NeAreaStyle.FILL_PATTERN_CROSS, Color.blue));
		ellipse.setBorderWidth(7);
		ellipse.setBorderColor(Color.red);
		// The tag is built by hand: entries 2 to 5 hold position and extension, 10 and 11 the
		// ellipse's own fill pattern and mode, 12 and 13 the blue and yellow colours, 14 the
		// border width 7 and 16 the red border; masking with 0xFFFFFF keeps the 24 RGB bits and
		// drops alpha.
		int[] tag = {0, 0, 10, 20, 300, 400, 0, 0, 0, 0, ellipse.getFillPattern(), ellipse.getFillMode(),
				Color.blue.getRGB() & 0xFFFFFF, Color.yellow.getRGB() & 0xFFFFFF, 7, 1, Color.red.getRGB() & 0xFFFFFF};
		NeDEEllipse loaded = new NeDEEllipse();
		loaded.loadTag(tag);
		assertEquals(7, loaded.getBorderWidth());
		// Colours read back from the masked ints must equal the opaque Color constants.
		assertEquals(Color.red, loaded.getBorderColor());
		assertEquals(Color.yellow, loaded.getAreaColor());
		assertNotEquals(loaded.getAreaColor(), loaded.getForegroundColor());
	}
}
