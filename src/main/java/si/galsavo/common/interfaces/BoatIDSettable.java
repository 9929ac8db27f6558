package si.galsavo.common.interfaces;

/**
 * Implemented by records that can be linked to the boat.
 */
public interface BoatIDSettable {

	void setIdPlovila(Long idPlovila);
}
