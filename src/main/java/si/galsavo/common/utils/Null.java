package si.galsavo.common.utils;

/**
 * Stands for "no class given" where a Class value must not be null, as in Null.class.
 */
public final class Null {

	private Null() {
	}
}
