/*
 * Gives the filter form and the lazy table the same filter bean, so pressing search queries with
 * what the form holds. The constructor sets the caption, builds the form, has the view add the
 * table and return its presenter, then runs a first search. Subclasses can use the table presenter
 * as soon as their super call returns. Clear only asks the view to reset its fields.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VContractExtensionRule;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search: the filter form and the table share one filter bean.
 */
public class ContractExtensionRuleSearchPresenter extends BasePresenter {

	private ContractExtensionRuleSearchView view;
	private VContractExtensionRule contractExtensionRuleFilterData;
	private ContractExtensionRuleTablePresenter contractExtensionRuleTablePresenter;

	public ContractExtensionRuleSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ContractExtensionRuleSearchView view,
			VContractExtensionRule contractExtensionRuleFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.contractExtensionRuleFilterData = contractExtensionRuleFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("CONTRACT_EXTENSION_RULES"));
		view.init(contractExtensionRuleFilterData, getDataSourceMap());
		// Comes after view.init, so the table is placed below the form. The returned presenter is
		// kept for later searches.
		contractExtensionRuleTablePresenter = view.addContractExtensionRuleTable(getProxy(), contractExtensionRuleFilterData);
		contractExtensionRuleTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Back to page one, so a narrower filter cannot leave the table past its last page.
		contractExtensionRuleTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public ContractExtensionRuleTablePresenter getContractExtensionRuleTablePresenter() {
		return contractExtensionRuleTablePresenter;
	}

	public VContractExtensionRule getVContractExtensionRuleFilterData() {
		return contractExtensionRuleFilterData;
	}
}
