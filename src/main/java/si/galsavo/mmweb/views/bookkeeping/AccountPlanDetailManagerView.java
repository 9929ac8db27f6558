package si.galsavo.mmweb.views.bookkeeping;

import si.galsavo.mm.entities.SifkontDetail;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Table of an account's details with insert and edit buttons, placed in the account form.
 */
public interface AccountPlanDetailManagerView extends BaseView {

	AccountPlanDetailTablePresenter addAccountPlanDetailTable(ProxyData proxy, SifkontDetail sifkontDetailFilterData);

	void setEditAccountPlanDetailButtonEnabled(boolean enabled);

	void showAccountPlanDetailFormView(SifkontDetail sifkontDetail);
}
