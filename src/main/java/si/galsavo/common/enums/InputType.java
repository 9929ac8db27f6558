package si.galsavo.common.enums;

/**
 * Kind of value a text field takes.
 */
public enum InputType {
	STRING,
	NUMBER;
}
