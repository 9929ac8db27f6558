/*
 * Opens the edit form for one record, captioned with its invoice number, and saves it on confirm.
 * The same Saldkont instance is bound to the form and sent to the service, so what the form writes
 * into it is what gets saved. After a save the window closes, and other screens learn of it
 * through the global event bus.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Edits a record's date, maturity date and comment, saved through SaldkontEJB, which rejects an
 * empty date and a date change the record no longer allows. The caller gets
 * SaldkontWriteToDBSuccessEvent.
 */
public class SaldkontFormPresenter extends BasePresenter {

	private SaldkontFormView view;
	private Saldkont saldkont;

	public SaldkontFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SaldkontFormView view, Saldkont saldkont) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.saldkont = saldkont;
		view.setViewCaption(getProxy().getTranslation("STATEMENT_OF_ACCOUNTS") + " - " + StringUtils.emptyIfNull(saldkont.getNRacuna()));
		view.init(saldkont, new HashMap<String, ListDataSource<?>>());
		// Must follow init, which creates the form field it marks.
		view.setFieldInputRequredById("datum");
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getSaldkont().checkAndUpdateSaldkontAndDependentData(getMarinaProxy(), saldkont);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted last, after the window is closed; only CheckException is caught, so any other
			// failure never reaches this post.
			getGlobalEventBus().post(new InvoiceEvents.SaldkontWriteToDBSuccessEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
}
