package si.galsavo.mmweb.views.plovila;

import java.util.List;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.nnprivez.BerthSelectionMainPresenter;

/**
 * Returning a vessel from a temporary exit to its contract berth: the movement data and the
 * berths to choose from.
 */
public interface VesselContractReturnView extends BaseView {

	void init(PlovilaMovementData plovilaMovementData);

	BerthSelectionMainPresenter addBerthSelectionMainPresenter(ProxyData proxyData, List<Long> selectedIdPrivezList, Nnprivez nnprivezFilterData,
			VRezervac rezervacFilterData);

	void setDateToFieldEnabled(boolean enabled);

	void setDateToFieldVisible(boolean visible);

	void showWarning(String warning);

	void showNotification(String notification);

	void showYesNoDialog(String question, String senderId);

	void closeView();
}
