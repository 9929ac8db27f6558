package si.galsavo.common.interfaces;

/**
 * Implemented by items that can tell whether they stand for the given id.
 */
public interface IDComparable {

	boolean equalsByID(Object obj);
}
