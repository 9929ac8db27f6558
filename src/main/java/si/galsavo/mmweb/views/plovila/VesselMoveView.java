/*
 * Contract a presenter uses to drive the vessel-move window. init builds the form for a
 * PlovilaMovementData; addBerthSelectionMainPresenter then embeds a berth picker and returns its
 * presenter. The remaining methods show messages, a yes/no/cancel question tagged by a sender id,
 * or further forms, or close the window.
 */
package si.galsavo.mmweb.views.plovila;

import java.util.List;

import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.nnprivez.BerthSelectionMainPresenter;

/**
 * Moving a vessel to another berth: the movement data and the berths to choose from.
 */
public interface VesselMoveView extends BaseView {

	void init(PlovilaMovementData plovilaMovementData);

	BerthSelectionMainPresenter addBerthSelectionMainPresenter(ProxyData proxyData, List<Long> selectedIdPrivezList, Nnprivez nnprivezFilterData,
			VRezervac rezervacFilterData);

	void showWarning(String warning);

	void showNotification(String notification);

	/**
	 * senderId is handed back with the answer, so the presenter can tell which question was
	 * answered.
	 */
	void showQuestion(String senderId, String question);

	void closeView();

	void showVesselSelectionView(List<Plovila> vessels);

	void showServiceFormView(MStoritve mStoritve);
}
