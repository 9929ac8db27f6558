/*
 * Carries an id and red, green, blue and alpha integers for a chosen color, readable and
 * replaceable through getters and setters. Values are stored as passed; nothing clamps them to a
 * range.
 */
package si.galsavo.webcommon.events.base;

public class ColorSelectedEvent {

	private String id;
	private int redColorValue;
	private int greenColorValue;
	private int blueColorValue;
	private int alphaValue;
	
	/**
	 * Defaults alpha to 255 by delegating to the five-argument constructor.
	 */
	public ColorSelectedEvent(String id, int redColorValue, int greenColorValue, int blueColorValue) {
		this(id, redColorValue, greenColorValue, blueColorValue, 255);
	}

	public ColorSelectedEvent(String id, int redColorValue, int greenColorValue, int blueColorValue, int alphaValue) {
		this.id = id;
		this.redColorValue = redColorValue;
		this.greenColorValue = greenColorValue;
		this.blueColorValue = blueColorValue;
		this.alphaValue = alphaValue;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getRedColorValue() {
		return redColorValue;
	}

	public void setRedColorValue(int redColorValue) {
		this.redColorValue = redColorValue;
	}

	public int getGreenColorValue() {
		return greenColorValue;
	}

	public void setGreenColorValue(int greenColorValue) {
		this.greenColorValue = greenColorValue;
	}

	public int getBlueColorValue() {
		return blueColorValue;
	}

	public void setBlueColorValue(int blueColorValue) {
		this.blueColorValue = blueColorValue;
	}

	public int getAlphaValue() {
		return alphaValue;
	}

	public void setAlphaValue(int alphaValue) {
		this.alphaValue = alphaValue;
	}
	
	/**
	 * Joins only red, green and blue with commas and no spaces, leaving alpha out, e.g. 12, 34, 56
	 * gives "12,34,56".
	 */
	public String getColorRgbString(){
		return new StringBuilder().append(redColorValue).append(",").append(greenColorValue).append(",").append(blueColorValue).toString();
	}
	
}
