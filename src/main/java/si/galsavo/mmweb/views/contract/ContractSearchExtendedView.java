/*
 * Screen contract that ContractSearchExtendedPresenter drives. init binds the shared filter and
 * the option lists keyed by field id, and addContractTable creates the results table. The setters
 * then change visibility, enabled state, values and option lists, either by field id or through
 * dedicated methods.
 */
package si.galsavo.mmweb.views.contract;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ContractSearchExtendedView extends BaseView{

	void init(VPogodbe pogodbeFilterData, Map<String, ListDataSource<?>> dataSourceMap);
	
	/**
	 * The presenter keeps the returned table presenter and calls goToFirstPageAndSearch on it for
	 * every search.
	 */
	ContractTablePresenter addContractTable(ProxyData proxy, VPogodbe customersFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();

	void setFieldVisibleById(String fieldId, boolean visible);

	void setFieldEnabledById(String fieldId, boolean enabled);

	/**
	 * The presenter passes false here to uncheck the other approval checkboxes.
	 */
	void setCheckboxValueById(String fieldId, Boolean value);

	void setSampleServiceCodeFieldValue(String value);
	
	void setSampleTimeCategoryFieldValue(String value);

	void setNnprivezKategorijaFieldValue(String value);
	
	void setSampleServiceCodeDataSource(List<MNnstomar> dataSource);
	
	void setSampleTimeCategoryFieldDataSource(List<MNnkateg> dataSource);
	
	void setNnprivezKategorijaFieldDataSource(List<Nnpomol> dataSource);
	
	void setKupciLoyaltyFieldVisible(boolean visible);
	
	void setListOnlyUnapprovedByUserFieldVisible(boolean visible);
	
	void setListOnlyApprovedByUserFieldVisible(boolean visible);

}
