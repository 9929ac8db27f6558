package si.galsavo.mmweb.views.dock;

import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Search over the docks: the filter form and the table below it, on one filter bean.
 */
public interface DockSearchView extends BaseView {

	void init(Nnpomol nnpomolFilterData);

	DockTablePresenter addDockTable(ProxyData proxy, Nnpomol nnpomolFilterData);

	void clearAllFormFields();
}
