/*
 * Lists the SifkontDetail rows of one account and opens their form. The constructor creates the
 * table through the view, loads its first page and disables editing. Table selections arrive on
 * the presenter bus and switch the edit button, so edit only runs with a selected row. Insert
 * opens the form on a new detail of the same account. RefreshViewEvent, posted by the form after a
 * save, makes the table search again.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.SifkontDetail;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Lists the details of one account (its ledger names per location) and opens their form; the
 * table reloads after a detail is saved.
 */
public class AccountPlanDetailManagerPresenter extends BasePresenter {

	private AccountPlanDetailManagerView view;
	private SifkontDetail sifkontDetailFilterData;
	private AccountPlanDetailTablePresenter accountPlanDetailTablePresenter;
	/**
	 * Null when nothing suitable is selected; the edit button is disabled in exactly that case.
	 */
	private SifkontDetail selectedSifkontDetail;

	public AccountPlanDetailManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AccountPlanDetailManagerView view, SifkontDetail sifkontDetailFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.sifkontDetailFilterData = sifkontDetailFilterData;
		view.setViewCaption(getProxy().getTranslation("ACCOUNT_DETAIL_NP"));
		accountPlanDetailTablePresenter = view.addAccountPlanDetailTable(getProxy(), sifkontDetailFilterData);
		accountPlanDetailTablePresenter.goToFirstPageAndSearch();
		// Disabled at start, because nothing is selected until the first
		// TableSelectionChangedEvent.
		view.setEditAccountPlanDetailButtonEnabled(false);
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		SifkontDetail sifkontDetail = new SifkontDetail();
		// Only the account id is copied from the filter, so the new detail belongs to the account
		// being listed.
		sifkontDetail.setIdSifkont(sifkontDetailFilterData.getIdSifkont());
		view.showAccountPlanDetailFormView(sifkontDetail);
	}

	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		// The form gets the entity loaded again by its id rather than the row object held by the
		// table.
		view.showAccountPlanDetailFormView(getEjbProxy().getUtils().findEntity(SifkontDetail.class, selectedSifkontDetail.getIdSifkontDetail()));
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A selection counts only when targetClass is SifkontDetail or a supertype of it; any
		// other event clears the selection.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(SifkontDetail.class)) {
			selectedSifkontDetail = (SifkontDetail) event.getSelectedBean();
		} else {
			selectedSifkontDetail = null;
		}
		view.setEditAccountPlanDetailButtonEnabled(Objects.nonNull(selectedSifkontDetail));
	}

	@Subscribe
	public void handleEvent(RefreshViewEvent event) {
		// Reruns the table search with the same filter bean.
		accountPlanDetailTablePresenter.search();
	}
}
