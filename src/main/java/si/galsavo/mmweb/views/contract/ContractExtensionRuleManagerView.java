package si.galsavo.mmweb.views.contract;

import si.galsavo.mm.entities.ContractExtensionRule;

/**
 * The search with insert and edit buttons. initView must run before the button setters.
 */
public interface ContractExtensionRuleManagerView extends ContractExtensionRuleSearchView {

	void initView();

	void closeView();

	void setEditContractExtensionRuleButtonEnabled(boolean enabled);

	void showContractExtensionRuleFormView(ContractExtensionRule contractExtensionRule);
}
