package de.telrivan.common.drawingelement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This class implements a clock or a watch.
 * The clock is painted on a board of 2000x2000 units,
 * which is scaled to the smaller side of the extension.
 * So the scale factor will be extent/2000.
 */
public class NeDEClock extends NeDEObj {

	/**
	 * Shared by all clocks. Each paint sets its time before reading fields. It uses the default
	 * time zone.
	 */
	static GregorianCalendar calendar = new GregorianCalendar();

	Date date = null;
	Color color = Color.black;
	Color backgroundColor = null;
	Color handColor = null;
	Color secondHandColor = null;

// update cached values
	double scale;
	double offsetX;
	double offsetY;

	public void setExtension(int width, int height)
	{
		super.setExtension(width, height);
		updateTransform();
	}
    public void setExtension(Dimension rd) {
        setExtension(rd.width, rd.height);
    }
	private void updateTransform()
	{
		// For example, an extent of 400x300 gives scale 0.15, so the 2000-unit board fits the
		// 300-pixel side.
		scale = (
			Math.min(extentWidth, extentHeight)
		)/2000.0;
		// Offsets are in board units because translate follows scale. With pos (0,0) and extent
		// 400x300, the offsets are 1333.3 and -1000, which puts the board origin at device point
		// (200,150).
		offsetX = (extentWidth/2.0+posX)/scale;
		offsetY = -(extentHeight/2.0+posY)/scale;
	}
	public void setPosition(int x, int y)
	{
		super.setPosition(x, y);
		updateTransform();
	}
	public void setPosition(Point point)
	{
		this.setPosition(point.x, point.y);
	}
	public int paintElements(NeDEPainter painter)
	{
		Graphics2D g2d = painter.getGraphics();
		// set symbol rendering hints
		if (painter.getSymbolHints() != null) {
			g2d.addRenderingHints(painter.getSymbolHints());
		}
		int result = paintElements(
			g2d,
			painter.getDrawOption()
		);
		// restore default rendering hints
		if (painter.getDefaultHints() != null) {
			g2d.addRenderingHints(painter.getDefaultHints());
		}
		return result;
	}
	public int paintElements(Graphics2D g2d, int options)
	{
		// Scale, translate and rotations build up on g2d, so the saved transform is restored
		// before returning.
		AffineTransform at = g2d.getTransform();

// fill background
		if (getBackgroundColor() != null) {
			g2d.setColor(getBackgroundColor());
			g2d.fillRect(posX, posY, extentWidth, extentHeight);
		}
// Look at a board of 2000x2000 units with the origin in its center
// and the y axis pointing upwards. The clock has a radius of 1000.
// We'll draw 12 markers and three hands.
		g2d.scale(scale, -scale);
		g2d.translate(offsetX, offsetY);

		g2d.setColor(getColor());

// Draw an hour tick at every third position and a minute tick at the
// others. All marks are drawn at the top, so we rotate the coordinate
// system by about 30 degrees after each one.
		for(int i = 0; i < 12; i++) {
			if (i % 3 == 0) {
				drawHourTick(g2d);
			} else {
				drawMinuteTick(g2d);
			}
			g2d.rotate(-0.523595);
    	}

// Now we need to get the hours and minutes for the time to show

		Date date = this.date;
		if (date == null) {
			date = new Date(); // no date set: show the current time
		}
		calendar.setTime(date);

// If no colors are defined, take the default one
		if (getHandColor() != null) {
			g2d.setColor(getHandColor());
		}
		// HOUR_OF_DAY runs 0 to 23. Hours past 12 add a full turn, which leaves the hand in the
		// same place.
		drawHourHand(g2d, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		drawMinuteHand(g2d, calendar.get(Calendar.MINUTE));

		if (getSecondHandColor() != null) {
			g2d.setColor(getSecondHandColor());
		} else {
			// Without a second hand color, the second hand is always red.
			g2d.setColor(Color.red);
		}
		drawSecondHand(g2d, calendar.get(Calendar.SECOND));

		g2d.setTransform(at);
		return 0;
	}

// Draw one minute tick mark
// When we're called, 0, 0 is the center of the clock and the clock's
// radius is 1000. The tick mark starts at 900 and ends at 1000.
	void drawMinuteTick(Graphics2D g2d)
	{
		g2d.drawLine(0, 900, 0, 1000);
	}

// Draw one hour tick mark
// Same as above, but make the tick a little bigger.
	void drawHourTick(Graphics2D g2d)
	{
		g2d.fillRect(-20, 800, 40, 200);
	}

// Draw the hour hand
// Unlike the tick marks, we always draw the hour and minute hands pointing
// straight up and then rotate the coordinate system.
	void drawHourHand(Graphics2D g2d, int hour, int minutes)
	{
		// The hand turns 30 degrees per hour plus a share for the minutes. For example, 15:30
		// gives -465 degrees, the same position as 3:30.
		double angle = -30.0 * (minutes / 60.0 + hour) * 3.14157 / 180.0;
		g2d.rotate(angle);
		g2d.fillRect(-50, -50, 100, 600);
		// Each hand undoes its own rotation, so all three start from the same base orientation.
		g2d.rotate(-angle);
	}

// Draw the minute hand
	void drawMinuteHand(Graphics2D g2d, int minutes)
	{
		// The hand turns 6 degrees per minute. For example, minute 15 gives -90 degrees, pointing
		// to 3 o'clock.
		double angle = -6.0F * minutes * 3.14157 / 180.0;
		g2d.rotate(angle);
		g2d.fillRect(-40, -80, 80, 800);
		g2d.rotate(-angle);
	}

// Draw the second hand
	void drawSecondHand(Graphics2D g2d, int seconds)
	{
		double angle = -6.0F * seconds * 3.14157 / 180.0;
		g2d.rotate(angle);
		g2d.fillRect(-10, -100, 20, 950);
		g2d.rotate(-angle);
	}

	public void setDate(Date date)
	{
		this.date = date;
	}
	public Date getDate()
	{
		return date;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}
	public void setColor(int i, int j, int k)
	{
		this.color = new Color(i, j, k);
	}
	public Color getColor()
	{
		return this.color;
	}

	public void setBackgroundColor(Color color)
	{
		this.backgroundColor = color;
	}
	public void setBackgroundColor(int i, int j, int k)
	{
		this.backgroundColor = new Color(i, j, k);
	}
	public Color getBackgroundColor()
	{
		return this.backgroundColor;
	}

	public void setHandColor(Color color)
	{
		this.handColor = color;
	}
	public Color getHandColor()
	{
		return this.handColor;
	}
	public void setSecondHandColor(Color color)
	{
		this.secondHandColor= color;
	}
	public Color getSecondHandColor()
	{
		return this.secondHandColor;
	}

}
