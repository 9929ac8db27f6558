package si.galsavo.common.enums;

/**
 * Horizontal alignment of a table column's content.
 */
public enum Alignment {
	LEFT,
	CENTER,
	RIGHT;
}
