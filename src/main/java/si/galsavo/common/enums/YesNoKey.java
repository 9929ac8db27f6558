package si.galsavo.common.enums;

/**
 * The stored forms of yes and no: English ("Y"/"N"), Slovene ("D"/"N") and numeric ("1"/"0").
 */
public enum YesNoKey {
	YES("Y", "D", "1"),
	NO("N", "N", "0");

	private final String engVal;
	private final String sloVal;
	private final String numVal;

	private YesNoKey(String engVal, String sloVal, String numVal) {
		this.engVal = engVal;
		this.sloVal = sloVal;
		this.numVal = numVal;
	}

	public String engVal() {
		return engVal;
	}

	public String sloVal() {
		return sloVal;
	}

	public String numVal() {
		return numVal;
	}

	public boolean isYes() {
		return this == YES;
	}

	/**
	 * True only for the English yes value "Y"; null, blank or any other value is false.
	 */
	public static boolean isEngYes(String value) {
		return YES.engVal.equals(value);
	}
}
