package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Osebe;
import si.galsavo.mm.entities.VOsebe;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * guest np: the filter form over a VOsebe bean, the table below it and its insert and edit buttons.
 */
public interface PersonManagerView extends BaseView {

	void init(VOsebe personFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	PersonTablePresenter addTable(ProxyData proxy, VOsebe personFilterData);

	void addButtons();

	void setEditButtonEnabled(boolean enabled);

	void showPersonFormView(Osebe person);

	void clearAllFormFields();

	void closeView();
}
