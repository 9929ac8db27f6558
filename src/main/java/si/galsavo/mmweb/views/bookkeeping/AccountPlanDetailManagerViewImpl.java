/*
 * Puts the detail table of one account, with insert and edit buttons, into a vertical layout.
 * addAccountPlanDetailTable creates the table view and presenter on a new local bus, places both
 * buttons in the table's navigation bar and adds the table. The buttons post on this view's
 * presenter bus, where AccountPlanDetailManagerPresenter reacts to them. Detail forms open with
 * that same bus, so their RefreshViewEvent comes back to the presenter.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.SifkontDetail;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Layout placed in the account form: the detail table with insert and edit buttons in its
 * navigation bar.
 */
public class AccountPlanDetailManagerViewImpl extends BaseViewVerticalLayoutImpl implements AccountPlanDetailManagerView {

	/**
	 * Set by addAccountPlanDetailTable; setEditAccountPlanDetailButtonEnabled must not run before
	 * it.
	 */
	private EditButton editAccountPlanDetailButton;

	public AccountPlanDetailManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		// No margin, with spacing, and not full size.
		super(presenterEventBus, proxy, false, true, false);
	}

	@Override
	public AccountPlanDetailTablePresenter addAccountPlanDetailTable(ProxyData proxy, SifkontDetail sifkontDetailFilterData) {
		// The table presenter listens on this local bus. This view's presenter bus serves as its
		// global bus, so selections reach AccountPlanDetailManagerPresenter.
		EventBus localEventBus = new EventBus();
		AccountPlanDetailTableViewImpl tableViewImpl = new AccountPlanDetailTableViewImpl(localEventBus, getProxy());
		AccountPlanDetailTablePresenter tablePresenter = new AccountPlanDetailTablePresenter(getPresenterEventBus(), localEventBus, proxy,
				tableViewImpl, sifkontDetailFilterData);

		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		InsertButton insertAccountPlanDetailButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		editAccountPlanDetailButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(insertAccountPlanDetailButton, editAccountPlanDetailButton);
		// The buttons sit in the table's navigation bar, ahead of the paging controls.
		tableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);

		addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void setEditAccountPlanDetailButtonEnabled(boolean enabled) {
		editAccountPlanDetailButton.setEnabled(enabled);
	}

	@Override
	public void showAccountPlanDetailFormView(SifkontDetail sifkontDetail) {
		getProxy().getViewShower().showAccountPlanDetailFormView(getPresenterEventBus(), sifkontDetail);
	}
}
