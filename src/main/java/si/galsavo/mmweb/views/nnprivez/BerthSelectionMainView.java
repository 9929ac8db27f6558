package si.galsavo.mmweb.views.nnprivez;

import java.util.List;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The berths a vessel can be put on, in a table placed inside the receive, move or return form,
 * and the berths chosen so far.
 */
public interface BerthSelectionMainView extends BaseView {

	BerthSelectionTablePresenter addBerthSelectionTable(ProxyData proxy, Nnprivez nnprivezFilterData, VRezervac rezervacFilterData);

	void setSelectedBerthsValue(String selectedBerths);
}
