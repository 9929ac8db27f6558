package si.galsavo.mmweb.views.bookkeeping;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.entities.SifkontDetail;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one account. init must run before the field setters and before the detail manager is
 * added.
 */
public interface AccountPlanFormView extends BaseView {

	void init(Sifkont sifkont, Map<String, ListDataSource<?>> dataSourceMap);

	void addAccountPlanDetailManagerView(ProxyData proxyData, SifkontDetail sifkontDetailFilterData);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void setOznakaFieldInputRequired();

	void setNazivFieldInputRequired();
}
