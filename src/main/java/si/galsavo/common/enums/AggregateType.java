package si.galsavo.common.enums;

/**
 * Aggregate that a table shows for a column in its footer.
 */
public enum AggregateType {
	NONE,
	SUM;
}
