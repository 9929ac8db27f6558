package si.galsavo.mmweb.views.plovila;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Search over VPlovilabelezke: the filter form and the table below it. init must run before the table is
 * added, so the form and the table use the same filter bean.
 */
public interface VesselNoteSearchView extends BaseView {

	void init(VPlovilabelezke plovilabelezkeFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	VesselNoteTablePresenter addVesselNoteTable(ProxyData proxy, VPlovilabelezke plovilabelezkeFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();

	void setSearchButtonEnterKeyClickShortcut();

	void removeSearchButtonClickShortcut();

	void closeView();
}
