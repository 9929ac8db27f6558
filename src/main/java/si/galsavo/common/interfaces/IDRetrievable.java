package si.galsavo.common.interfaces;

/**
 * Implemented by records that expose their primary key.
 */
public interface IDRetrievable<T> {

	T getId();
}
