/*
 * Two constants with no codes, so only their names identify them.
 */
package si.galsavo.mm.enums;

public enum ObjektPrivezaRezerv {
	REZER,
	PLREZ
}
