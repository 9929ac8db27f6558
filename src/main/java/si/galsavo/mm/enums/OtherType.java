/*
 * Single-constant enum with no code or behaviour, usable as a fixed marker value.
 */
package si.galsavo.mm.enums;

public enum OtherType {
	
	OTHER;

}
