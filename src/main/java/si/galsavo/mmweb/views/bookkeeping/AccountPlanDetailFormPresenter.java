/*
 * Drives the insert or edit form of one SifkontDetail. The constructor sets the caption, builds
 * the form with a location list from getActiveLocationsForUser for the current user, and marks
 * description as required. Cancel closes the window. Confirm saves, notifies, closes and posts
 * RefreshViewEvent on the global bus, which AccountPlanDetailManagerPresenter answers by searching
 * again. A CheckException instead shows its message as a warning and leaves the window open.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.SifkontDetail;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

/**
 * Form of one account detail, saved through KontoDetailEJB, which rejects a blank description.
 */
public class AccountPlanDetailFormPresenter extends BasePresenter {

	private AccountPlanDetailFormView view;
	private SifkontDetail sifkontDetail;

	public AccountPlanDetailFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AccountPlanDetailFormView view, SifkontDetail sifkontDetail) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.sifkontDetail = sifkontDetail;
		// For example, a new entry gets the translated ACCOUNT_DETAIL_NP, then " - ", then the
		// translated INSERT_V; an existing one ends with EDIT_V instead.
		view.setViewCaption(getProxy().getTranslation("ACCOUNT_DETAIL_NP") + " - "
				+ getProxy().getTranslation(sifkontDetail.isNewEntry() ? "INSERT_V" : "EDIT_V"));
		// Has to come before setFieldInputRequiredById, which looks the field up in the form that
		// init creates.
		view.init(sifkontDetail, getDataSourceMap());
		view.setFieldInputRequiredById("description");
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The key matches the property id under which the form view creates the location field.
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()),
				Nnlocation.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// If this throws CheckException, the notification, close and refresh are all skipped,
			// so the user can correct the data and confirm again.
			getEjbProxy().getKontoDetail().checkAndInsertOrUpdateSifkontDetail(getMarinaProxy(), sifkontDetail);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted after closing, on the caller's bus, so that the detail table behind the
			// window reloads.
			getGlobalEventBus().post(new RefreshViewEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
}
