/*
 * Contract between the contact person manager presenter and its window; the presenter calls init,
 * then addVesselContactPersonTable, then addButtons, then the button state setters.
 */
package si.galsavo.mmweb.views.plovila;

import si.galsavo.mm.entities.KontOsbPlovila;
import si.galsavo.mm.entities.VKontOsbPlovila;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface VesselContactPersonManagerView extends BaseView {

	void init(VKontOsbPlovila kontOsbPlovilaFilterData);
	
	/**
	 * Builds the table and its presenter and returns that presenter for searching.
	 */
	VesselContactPersonTablePresenter addVesselContactPersonTable(ProxyData proxy, VKontOsbPlovila kontOsbPlovilaFilterData);
	
	void addButtons();

	void closeView();

	void setInsertVesselContactPersonButtonEnabled(boolean enabled);
	
	void setEditVesselContactPersonButtonEnabled(boolean enabled);

	void showVesselContactPersonOptionsView();

	void showVesselOwnerInfoView(Long idPlovila);

	void showOwnerInfoView(Long idKupca);

	void showVesselContactPersonFormView(KontOsbPlovila kontOsbPlovila);
	
}
