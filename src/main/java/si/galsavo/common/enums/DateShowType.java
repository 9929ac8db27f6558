package si.galsavo.common.enums;

/**
 * Which part of a date value a field shows.
 */
public enum DateShowType {
	DATE,
	TIME,
	DATE_AND_TIME;
}
