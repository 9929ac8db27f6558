package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Contact;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * contact np: the filter form over a Contact bean and the table below it.
 */
public interface ContactManagerView extends BaseView {

	void init(Contact contactFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	ContactTablePresenter addTable(ProxyData proxy, Contact contactFilterData);

	void clearAllFormFields();

	void closeView();
}
