package si.galsavo.mmweb.views.nnprivez;

import java.util.List;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Choice of the berths for a vessel or reservation: the berths that fit it and the ones chosen.
 */
public interface BerthSelectionView extends BaseView {

	BerthSelectionMainPresenter addBerthSelectionMainView(ProxyData proxyData, List<Long> selectedIdPrivezList, Nnprivez nnprivezFilterData,
			VRezervac rezervacFilterData);

	void showWarning(String warning);

	void closeView();
}
