package si.galsavo.common.enums;

/**
 * Outcome that the mobile application reports for a request; any other reported status reads
 * as no constant (null).
 */
public enum MobileResponseStatus {
	OK;
}
