package si.galsavo.common.interfaces;

/**
 * Implemented by records that can be linked to a berth.
 */
public interface BerthIDSettable {

	Long getIdPrivez();

	void setIdPrivez(Long idPrivez);
}
