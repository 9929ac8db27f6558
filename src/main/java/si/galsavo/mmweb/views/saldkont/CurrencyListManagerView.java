package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.Teclist;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Currency rate lists: their table with insert and edit buttons.
 */
public interface CurrencyListManagerView extends BaseView {

	CurrencyListTablePresenter addCurrencyListTable(ProxyData proxy, Teclist teclistFilterData);

	void setEditCurrencyListButtonEnabled(boolean enabled);

	void showCurrencyListFormView(Teclist teclist);
}
