package si.galsavo.common.enums;

/**
 * Where a measurement lies against one or two boundaries.
 */
public enum MeasurementRelation {
	BELOW,
	BETWEEN,
	ABOVE;
}
