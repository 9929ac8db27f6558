package si.galsavo.mm.enums;

/**
 * Each name gives which dock side sorts first and the direction of each side.
 */
public enum BerthOnDockSortType {
	FIRST_LEFT_ASC_THEN_RIGHT_ASC,				//[1L, 1T]
	FIRST_LEFT_ASC_THEN_RIGHT_DESC,				//[1L, 2T]
	FIRST_LEFT_DESC_THEN_RIGHT_ASC,				//[2L, 1T]
	FIRST_LEFT_DESC_THEN_RIGHT_DESC,			//[2L, 2T]
	FIRST_RIGHT_ASC_THEN_LEFT_ASC,				//[1T, 1L]
	FIRST_RIGHT_ASC_THEN_LEFT_DESC,				//[1T, 2L]
	FIRST_RIGHT_DESC_THEN_LEFT_ASC,				//[2T, 1L]
	FIRST_RIGHT_DESC_THEN_LEFT_DESC,			//[2T, 2L]
	LEFT_RIGHT_MIXED_ASC,
	LEFT_RIGHT_MIXED_DESC;
}
