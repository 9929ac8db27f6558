package si.galsavo.common.interfaces;

/**
 * Implemented by records that convert themselves into the data object the API sends.
 */
public interface ApiDataConvertible<T> {

	T toApiData();
}
