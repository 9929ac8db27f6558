package si.galsavo.common.interfaces;

/**
 * Implemented by records that can be linked to the marina location.
 */
public interface LocationIDSettable {

	void setNnlocationId(Long nnlocationId);
}
