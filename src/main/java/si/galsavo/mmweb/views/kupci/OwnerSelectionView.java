package si.galsavo.mmweb.views.kupci;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Picks several owners: the owner filter, the owner table with a check box column (the owners'
 * ids are the checked values) and the confirm button.
 */
public interface OwnerSelectionView extends BaseView {

	void init(VKupci kupciFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	OwnerTableExtendedPresenter addOwnerTable(ProxyData proxy, VKupci kupciFilterData, List<Long> selectedIdKupciList);

	void clearAllFormFields();

	void showWarning(String warning);

	void closeView();
}
