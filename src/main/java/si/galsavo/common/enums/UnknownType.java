package si.galsavo.common.enums;

/**
 * Name under which a value that fits no other group is reported.
 */
public enum UnknownType {
	UNKNOWN;
}
