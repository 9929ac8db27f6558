/*
 * Holds a short text and a longer text for a form: the @FormProperties on the getters render
 * shortText as a TEXT_FIELD and text as a TEXT_AREA, both captioned with the key TEXT_NS.
 */
package si.galsavo.mm.utils.data;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.enums.FieldType;

public class TextInputData {

	public static final String SHORT_TEXT = "shortText";
	public static final String TEXT = "text";

	private String shortText;
	private String text;
	
	@FormProperties(captionKey = "TEXT_NS", fieldType = FieldType.TEXT_FIELD)
	public String getShortText() {
		return shortText;
	}

	public void setShortText(String shortText) {
		this.shortText = shortText;
	}

	@FormProperties(captionKey = "TEXT_NS", fieldType = FieldType.TEXT_AREA)
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
