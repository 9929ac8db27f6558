/*
 * Holds HTML data-* attribute names, using the standard custom data prefix, for a field's caption,
 * visibility, enabled, required and client-readable state.
 */
package si.galsavo.mm.enums;

public enum HtmlDataAttribute {

	FIELD_CAPTION("data-field-caption"),
	FIELD_VISIBLE("data-field-visible"),
	FIELD_ENABLED("data-field-enabled"),
	FIELD_REQUIRED("data-field-required"),
	FIELD_REQUIRED_MESSAGE("data-field-required-message"),
	FIELD_READABLE_BY_CLIENT("data-field-readable-by-client");

	private final String name;

	private HtmlDataAttribute(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
