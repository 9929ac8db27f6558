package si.galsavo.mmweb.views.location;

import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * A table of locations, each with a tick box, and the confirm button that hands on the ticked ones.
 */
public interface LocationSelectionTableView extends BaseView {

	LocationTablePresenter addLocationTable(ProxyData proxyData, Nnlocation locationFilterData);

	void addButtons();

	void showWarning(String warning);

	void closeView();
}
