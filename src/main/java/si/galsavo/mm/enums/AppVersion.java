/*
 * Distinguishes the PC client from the mobile client; the constants carry no extra data.
 */
package si.galsavo.mm.enums;

public enum AppVersion {
	PC,
	MOBILE;
}
