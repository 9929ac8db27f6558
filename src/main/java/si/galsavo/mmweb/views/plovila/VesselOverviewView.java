package si.galsavo.mmweb.views.plovila;

/**
 * The vessel search used to pick a vessel; the caller closes it once a vessel is picked.
 */
public interface VesselOverviewView extends VesselSearchView {

	/**
	 * True while the window is open.
	 */
	boolean isViewVisible();
}
