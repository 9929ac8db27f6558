/*
 * Holds percent-delimited placeholders that mark HTML, head and body boundaries; UNKNOWN is the
 * only code without the delimiters.
 */
package si.galsavo.mm.enums;

public enum HtmlTemplateTag {

	UNKNOWN("UNKNOWN"),
	HTML_START("%HTML_START%"),
	HTML_END("%HTML_END%"),
	BODY_START("%BODY_START%"),
	BODY_END("%BODY_END%"),
	HEAD_START("%HEAD_START%"),
	HEAD_END("%HEAD_END%");

	private final String code;

	private HtmlTemplateTag(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
