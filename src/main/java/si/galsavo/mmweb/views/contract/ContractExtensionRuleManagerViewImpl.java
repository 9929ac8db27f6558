/*
 * Vaadin window that extends the contract extension rule search with an insert button and an edit
 * button in the result table's page navigation bar. The buttons are built with only the presenter
 * bus and the locale. The form is opened through the view shower on that same bus.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.ContractExtensionRule;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * The search window with insert and edit buttons in the table's navigation bar.
 */
public class ContractExtensionRuleManagerViewImpl extends ContractExtensionRuleSearchViewImpl implements ContractExtensionRuleManagerView {

	private EditButton editContractExtensionRuleButton;

	public ContractExtensionRuleManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		InsertButton insertContractExtensionRuleButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		// Kept in a field for setEditContractExtensionRuleButtonEnabled. initView must run before
		// that setter, or the field is still null.
		editContractExtensionRuleButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(insertContractExtensionRuleButton, editContractExtensionRuleButton);
		// Relies on the table that the search view added during the superclass setup.
		getContractExtensionRuleTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditContractExtensionRuleButtonEnabled(boolean enabled) {
		editContractExtensionRuleButton.setEnabled(enabled);
	}

	@Override
	public void showContractExtensionRuleFormView(ContractExtensionRule contractExtensionRule) {
		getProxy().getViewShower().showContractExtensionRuleFormView(getPresenterEventBus(), contractExtensionRule);
	}
}
