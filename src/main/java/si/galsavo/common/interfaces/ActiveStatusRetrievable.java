package si.galsavo.common.interfaces;

/**
 * Implemented by records that can be active or inactive.
 */
public interface ActiveStatusRetrievable {

	boolean isActiveStatus();
}
