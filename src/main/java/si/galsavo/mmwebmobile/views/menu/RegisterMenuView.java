/*
 * Declares what the register menu presenter needs from its screen: for each of the transactions
 * and closures options, one visibility switch and one opener that takes a filter object.
 */
package si.galsavo.mmwebmobile.views.menu;

import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.VZakljucekBlagajne;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Contract between the register menu presenter and its view.
 */
public interface RegisterMenuView extends BaseView {

	void setRegisterTransactionsOptionVisible(boolean visible);

	void setRegisterClosuresOptionVisible(boolean visible);

	void showRegisterTransactionManagerView(VMoney moneyFilterData);

	void showRegisterClosureManagerView(VZakljucekBlagajne registerClosureFilterData);
}
