package si.galsavo.mmweb.views.location;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPeopleCounter;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * counter np: the filter form over a VPeopleCounter bean and the table below it.
 */
public interface PeopleCounterManagerView extends BaseView {

	void init(VPeopleCounter peopleCounterFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	PeopleCounterTablePresenter addTable(ProxyData proxy, VPeopleCounter peopleCounterFilterData);

	void clearAllFormFields();

	void closeView();
}
