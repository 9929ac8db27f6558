/*
 * Feeds the contract extension rule table from the back end one slice at a time. The lazy base
 * asks for the total count and for slices given by start index and size, and both queries use the
 * same filter bean that the search form edits. Because of that, a new search needs no new
 * presenter. The constructor also sets up the table view itself: its bean class, its "id" key, its
 * row count and its active-status cell styling.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VContractExtensionRule;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class ContractExtensionRuleTablePresenter extends LazyPresenter<VContractExtensionRule> {

	/**
	 * Held by reference, not copied here. Changes the search form makes to this object appear in
	 * the next count and list calls.
	 */
	private VContractExtensionRule contractExtensionRuleFilterData;

	public ContractExtensionRuleTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ContractExtensionRuleTableView view,
			VContractExtensionRule contractExtensionRuleFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VContractExtensionRule.class);
		this.contractExtensionRuleFilterData = contractExtensionRuleFilterData;
		view.initView(VContractExtensionRule.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		view.addActiveStatusCellStyleGenerator();
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getContractExtension().getContractExtensionRuleFilterResultsCount(getMarinaProxy(), contractExtensionRuleFilterData);
	}

	@Override
	public List<VContractExtensionRule> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// userPropSortStates is a LinkedHashMap, so its sort properties reach the back end in the
		// order they were put in.
		return getEjbProxy().getContractExtension().getContractExtensionRuleFilterResultList(getMarinaProxy(), startIndex, count, contractExtensionRuleFilterData, userPropSortStates);
	}
}
