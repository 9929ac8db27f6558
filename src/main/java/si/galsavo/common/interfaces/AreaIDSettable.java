package si.galsavo.common.interfaces;

/**
 * Implemented by records that can be linked to an area (by its code).
 */
public interface AreaIDSettable {

	String getIdArea();

	void setIdArea(String idArea);
}
