package si.galsavo.common.interfaces;

/**
 * Implemented by keys and values that give their own text for the change log (act).
 */
public interface CntRetrievable<T> {

	String getCnt();
}
