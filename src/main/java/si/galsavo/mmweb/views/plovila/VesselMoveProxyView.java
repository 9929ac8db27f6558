package si.galsavo.mmweb.views.plovila;

import java.util.List;

import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Shows no window of its own: it lets the user pick the vessel to move, when the caller has none,
 * and opens the move.
 */
public interface VesselMoveProxyView extends BaseView {

	void showVesselOwnerSearchView(VKupciPlovila kupciPlovilaFilterData);

	void closeVesselOwnerSearchView();

	void showVesselMoveView(Long idPlovila, List<Long> selectedIdPrivezList);
}
