/*
 * Holds fixed values in static fields that callers read by name; there is no state and no call
 * order, so every field is ready once the class loads.
 */
package si.galsavo.common.enums;

import java.math.BigDecimal;

/**
 * Shared constants: numbers used in amount and angle arithmetic, colours as red, green and blue
 * components, the spreadsheet file extensions and the line separator.
 */
public class Const {

	/**
	 * Private, so no instance is made.
	 */
	private Const() {
	}

	/**
	 * BigDecimal.equals also compares scale, so this 0.25 (scale 2) is not equal to 0.250, while
	 * compareTo treats them as equal.
	 */
	public static final BigDecimal ONE_QUERTER = new BigDecimal("0.25");
	public static final BigDecimal ONE_HALF = new BigDecimal("0.5");
	/**
	 * Built from an int, so each has scale 0.
	 */
	public static final BigDecimal TWO = new BigDecimal(2);
	public static final BigDecimal THREE = new BigDecimal(3);
	public static final BigDecimal TWELVE = new BigDecimal(12);
	public static final BigDecimal TWENTY = new BigDecimal(20);
	public static final BigDecimal TWENTY_THREE = new BigDecimal(23);
	public static final BigDecimal TWENTY_FIVE = new BigDecimal(25);
	public static final BigDecimal THIRTY = new BigDecimal(30);
	public static final BigDecimal FOURTY_FIVE = new BigDecimal(45);
	public static final BigDecimal FIFTY = new BigDecimal(50);
	public static final BigDecimal SIXTY = new BigDecimal(60);
	public static final BigDecimal SEVENTY_FIVE = new BigDecimal(75);
	public static final BigDecimal NINTY = new BigDecimal(90);
	public static final BigDecimal MINUS_NINTY = new BigDecimal(-90);
	public static final BigDecimal ONE_HUNDRED = new BigDecimal(100);
	public static final BigDecimal ONE_HUNDRED_THIRTY_FIVE = new BigDecimal(135);
	public static final BigDecimal ONE_HUNDRED_EIGHTY = new BigDecimal(180);
	public static final BigDecimal TWO_HUNDRED_TWENTY_FIVE = new BigDecimal(225);
	public static final BigDecimal THREE_HUNDRED_FIFTEEN = new BigDecimal(315);
	public static final BigDecimal THREE_HUNDRED_SIXTY = new BigDecimal(360);

	/**
	 * Red, green and blue as decimal strings from 0 to 255; gray, for example, is 128 in all
	 * three.
	 */
	public static final String[] COLOR_BLACK = {"0", "0", "0"};
	public static final String[] COLOR_WHITE = {"255", "255", "255"};
	public static final String[] COLOR_GRAY = {"128", "128", "128"};
	public static final String[] COLOR_RED = {"255", "0", "0"};
	public static final String[] COLOR_GREEN = {"0", "128", "0"};
	public static final String[] COLOR_LIGHT_BLUE = {"173", "216", "230"};
	public static final String[] COLOR_BLUEVIOLET = {"138", "43", "226"};

	/**
	 * Same extensions as FileType.SPREADSHEET.
	 */
	public static final String[] SPREADSHEET_EXTENSIONS = {"xls", "xlsx"};

	/**
	 * Read from the running system when the class loads: "\n" on Unix-like systems, "\r\n" on
	 * Windows.
	 */
	public static final String LINE_SEPARATOR = System.lineSeparator();
}
