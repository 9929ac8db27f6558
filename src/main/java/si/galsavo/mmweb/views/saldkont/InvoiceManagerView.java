package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * An owner's open statements of account with a button to the full statement of accounts.
 */
public interface InvoiceManagerView extends BaseView {

	InvoiceTablePresenter addInvoiceTable(ProxyData proxyData, Class<?> callerClass, VSaldkont saldkontFilterData);

	void addShowSaldkontManagerButton();

	void setSearchButtonEnterKeyClickShortcut();

	void removeSearchButtonClickShortcut();
}
