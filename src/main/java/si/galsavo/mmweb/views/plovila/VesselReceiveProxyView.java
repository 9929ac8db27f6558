package si.galsavo.mmweb.views.plovila;

import java.util.Date;
import java.util.List;

import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Shows no window of its own: it lets the user pick the vessel to receive, when the caller has
 * none, and opens the receive.
 */
public interface VesselReceiveProxyView extends BaseView {

	void showVesselOwnerSearchView(VKupciPlovila kupciPlovilaFilterData);

	void closeVesselOwnerSearchView();

	void showVesselReceiveView(Date dateFrom, Date dateTo, List<Long> selectedIdPrivezList, Long idLastnika, Long idPlovila, String lastPort,
			String nextPort);
}
