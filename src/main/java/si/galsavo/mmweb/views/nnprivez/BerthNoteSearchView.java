/*
 * Declares what BerthNoteSearchPresenter needs from its search window: building the filter form
 * from a bean and list sources, adding the result table, and changing field state by property id.
 */
package si.galsavo.mmweb.views.nnprivez;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface BerthNoteSearchView extends BaseView {

	void init(VPrivezibelezke priveziBelezkeFilterData, Map<String, ListDataSource<?>> dataSourceMap);
	
	BerthNoteTablePresenter addBerthNoteTable(ProxyData proxy, VPrivezibelezke priveziBelezkeFilterData);

	void clearAllFormFields();
	
	void showResultsOnSearch();
	
	void setSearchButtonEnterKeyClickShortcut();

	void removeSearchButtonClickShortcut();

	void setFieldEnabledById(String propertyId, boolean enabled);

	void setFieldVisibleById(String propertyId, boolean visible);

	/**
	 * The presenter passes null here to clear the dock choice after a location change.
	 */
	void setComboBoxFieldValueById(String propertyId, Object value);

	void updateDocks(List<Nnpomol> docks);
}
