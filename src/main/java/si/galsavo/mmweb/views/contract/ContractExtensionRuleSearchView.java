package si.galsavo.mmweb.views.contract;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VContractExtensionRule;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with the result table below it.
 */
public interface ContractExtensionRuleSearchView extends BaseView {

	void init(VContractExtensionRule contractExtensionRuleFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	ContractExtensionRuleTablePresenter addContractExtensionRuleTable(ProxyData proxy, VContractExtensionRule contractExtensionRuleFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
