package si.galsavo.mmweb.views.contract;

import si.galsavo.mm.entities.MPogodbe;

/**
 * The extended contract search with insert and edit buttons. initView must run before the button
 * setters.
 */
public interface ContractManagerExtendedView extends ContractSearchExtendedView {

	void initView();

	void closeView();

	void setEditContractButtonEnabled(boolean enabled);

	void showContractFormView(MPogodbe contract);
}
