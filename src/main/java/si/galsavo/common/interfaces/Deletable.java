package si.galsavo.common.interfaces;

/**
 * Implemented by records that can tell whether they may be deleted.
 */
public interface Deletable {

	boolean isDeletable();
}
