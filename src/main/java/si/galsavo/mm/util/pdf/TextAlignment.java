/*
 * Horizontal anchor of a text item, with codes left, right and center. fromCode returns Left for a
 * null or unknown code.
 */
package si.galsavo.mm.util.pdf;

public enum TextAlignment {
	Left("left"),
	Right("right"),
	Center("center");
	
	private String code;

	private TextAlignment(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	public static TextAlignment fromCode(String code) {
		for (TextAlignment type : TextAlignment.values()) {
			if (type.getCode().equals(code)) {
				return type;
			}
		}
		return TextAlignment.Left;
	}
}
