package si.galsavo.common.interfaces;

/**
 * Implemented by records that can be linked to the owner (customer).
 */
public interface OwnerIDSettable {

	void setIdLastnika(Long idLastnika);
}
