/*
 * Builds the search window for contract extension rules. init binds the filter bean to a form,
 * puts three filter fields in one row and adds the shared search buttons.
 * addContractExtensionRuleTable then adds a lazily paged table whose presenter gets the same
 * filter bean, so the values set in the form are the values the table presenter sends to the back
 * end. init has to run before the other methods, because they reach the form or the layout it
 * fills.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VContractExtensionRule;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order.
 */
public class ContractExtensionRuleSearchViewImpl extends BaseViewWindowImpl implements ContractExtensionRuleSearchView {

	/**
	 * Created in init and null until then. The field lookups by property id in clearAllFormFields
	 * go through it.
	 */
	private BeanFieldGroup<VContractExtensionRule> filterForm;
	/**
	 * Null until addContractExtensionRuleTable runs. Kept so the table view can still be reached
	 * afterwards through the getter.
	 */
	private ContractExtensionRuleTableViewImpl contractExtensionRuleTableViewImpl;

	public ContractExtensionRuleSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VContractExtensionRule contractExtensionRuleFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field creator below is given this same form, so each field it builds is bound to the
		// filter bean.
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VContractExtensionRule.class, contractExtensionRuleFilterData);
		FieldCreator<VContractExtensionRule> fieldCreator = new FieldCreator<>(VContractExtensionRule.class, filterForm, dataSourceMap, getPresenterEventBus(),
				contractExtensionRuleFilterData, getProxy().getFieldCreatorProxyData());
		// Each string is taken as a property id of VContractExtensionRule, and the field is built
		// from that property. Renaming a property means changing its id here and in
		// clearAllFormFields.
		Component actionField = fieldCreator.createComponentByPropertyID("action");
		Component nnlocationIdField = fieldCreator.createComponentByPropertyID("nnlocationId");
		Component actField = fieldCreator.createComponentByPropertyID("act");
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		// The row order here is the order the user sees: action, location, then act.
		filterRow.addComponents(actionField, nnlocationIdField, actField);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		// The buttons post their clicks on the presenter's event bus, so the search and clear
		// logic lives with whoever listens there, not in this view.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public ContractExtensionRuleTablePresenter addContractExtensionRuleTable(ProxyData proxy, VContractExtensionRule contractExtensionRuleFilterData) {
		// The table gets a bus of its own, so its internal events stay between the table view and
		// its presenter. The presenter also gets this window's bus to reach the outer presenter.
		EventBus localEventBus = new EventBus();
		// The table view gets this window's view proxy, while its presenter gets the ProxyData
		// passed in by the caller.
		contractExtensionRuleTableViewImpl = new ContractExtensionRuleTableViewImpl(localEventBus, getProxy());
		ContractExtensionRuleTablePresenter tablePresenter = new ContractExtensionRuleTablePresenter(getPresenterEventBus(), localEventBus, proxy, contractExtensionRuleTableViewImpl,
				contractExtensionRuleFilterData);
		// Added after the filter row and buttons that init placed, so calling init first keeps the
		// table below them.
		getLayout().addComponent(contractExtensionRuleTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Needs init to have run. Before that filterForm is null and this line throws a
		// NullPointerException.
		filterForm.getField("action").setValue(null);
		filterForm.getField("nnlocationId").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	/**
	 * Returns null before addContractExtensionRuleTable has run.
	 */
	public ContractExtensionRuleTableViewImpl getContractExtensionRuleTableView() {
		return contractExtensionRuleTableViewImpl;
	}
}
