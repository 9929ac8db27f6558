/*
 * Holds one shared integer constant, FETCH_ALL, set to -1.
 */
package si.galsavo.mm.util;

public class STCConst {
	public static final int FETCH_ALL = -1;
}
