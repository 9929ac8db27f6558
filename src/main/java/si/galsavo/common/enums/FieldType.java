package si.galsavo.common.enums;

/**
 * Kind of form field that the UI toolkit builds for a property.
 */
public enum FieldType {
	TEXT_FIELD,
	PASSWORD_FIELD,
	TEXT_AREA,
	RICH_TEXT_AREA,
	COMBO_BOX,
	OPTION_GROUP,
	CHECK_BOX,
	DATE_FIELD,
	COLOR_FIELD,
	CUSTOM_FIELD;
}
