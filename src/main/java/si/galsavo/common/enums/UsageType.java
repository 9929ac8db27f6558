package si.galsavo.common.enums;

/**
 * Marks a table column that is shown only where internal descriptions are used (INTERNAL) or only
 * where they are not (NON_INTERNAL); NONE is shown in both.
 */
public enum UsageType {
	NONE,
	INTERNAL,
	NON_INTERNAL;
}
