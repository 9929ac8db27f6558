/*
 * Adds insert and edit of contract extension rules on top of the inherited search. The superclass
 * constructor builds the filter form and the table, and initView then puts the buttons onto that
 * table. Selecting a row remembers it, enables edit and opens the rule form at once. Insert opens
 * the form on a new, empty rule, and a RefreshViewEvent reloads the table.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.ContractExtensionRule;
import si.galsavo.mm.entities.VContractExtensionRule;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Adds insert and edit of contract extension rules to their search; the table reloads after a save.
 */
public class ContractExtensionRuleManagerPresenter extends ContractExtensionRuleSearchPresenter {

	private ContractExtensionRuleManagerView view;
	private VContractExtensionRule selectedVContractExtensionRule;

	public ContractExtensionRuleManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ContractExtensionRuleManagerView view,
			VContractExtensionRule contractExtensionRuleFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, contractExtensionRuleFilterData);
		this.view = view;
		view.initView();
		// Nothing is selected yet, so edit starts disabled.
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setEditContractExtensionRuleButtonEnabled(Objects.nonNull(selectedVContractExtensionRule));
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		view.showContractExtensionRuleFormView(new ContractExtensionRule());
	}

	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		showContractExtensionRuleFormViewFromSelectedObject();
	}

	private void showContractExtensionRuleFormViewFromSelectedObject() {
		// Needs a selected row: the selection handler checks for one first, and the edit button is
		// enabled only while one is set. The full rule is loaded by the row's id.
		view.showContractExtensionRuleFormView(getEjbProxy().getUtils().findEntity(ContractExtensionRule.class, selectedVContractExtensionRule.getId()));
	}

	@Subscribe
	public void handleEvent(RefreshViewEvent event) {
		// RefreshViewEvent is what the rule form presenter posts after a save. The reload keeps
		// the current filter bean.
		getContractExtensionRuleTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VContractExtensionRule.class)) {
			selectedVContractExtensionRule = (VContractExtensionRule) event.getSelectedBean();
		} else {
			selectedVContractExtensionRule = null;
		}
		setFieldsEnabledOrDisabled();
		if (Objects.nonNull(selectedVContractExtensionRule)) {
			showContractExtensionRuleFormViewFromSelectedObject();
		}
	}
}
