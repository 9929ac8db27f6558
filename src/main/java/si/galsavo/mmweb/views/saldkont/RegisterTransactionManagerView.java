package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.VMoney;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Register transactions (money in and out), filtered by the bean from the menu.
 */
public interface RegisterTransactionManagerView extends BaseView {

	RegisterTransactionTablePresenter addRegisterTransactionTable(ProxyData proxy, VMoney filterData);
}
