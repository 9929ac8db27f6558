package si.galsavo.mmweb.views.plovila;

import java.util.Date;
import java.util.List;

import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Chooses the vessel that comes to a berth and opens the receive or the contract return for it.
 * It shows no window of its own.
 */
public interface VesselContractReturnProxyView extends BaseView {

	void showVesselOwnerSearchView(VKupciPlovila kupciPlovilaFilterData);

	void closeVesselOwnerSearchView();

	void showVesselContractReturnView(Long idPlovila, List<Long> selectedIdPrivezList);

	void showVesselReceiveView(Date dateFrom, Date dateTo, List<Long> selectedIdPrivezList, Long idLastnika, Long idPlovila);
}
