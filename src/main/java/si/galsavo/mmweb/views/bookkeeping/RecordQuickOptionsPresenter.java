/*
 * Offers quick actions for one selected bookkeeping entry. On construction it captions the window
 * and, from the entry's fields, chooses which option buttons the view shows. It then reacts to the
 * events those buttons raise. Every handler first closes the window. Single-record bookkeeping and
 * the act manager and records views are handled here, while the all-records and
 * statements-of-account events are re-posted to the global bus for other listeners.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.UserQueryEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class RecordQuickOptionsPresenter extends BasePresenter {

	private RecordQuickOptionsView view;
	/**
	 * The entry the window was opened for; the visibility rules and every handler read it, so it
	 * must not be null.
	 */
	private VKnjizbe knjizbaSelected;

	public RecordQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			RecordQuickOptionsView view, VKnjizbe knjizbaSelected) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.knjizbaSelected = knjizbaSelected;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP") + " - " + getProxy().getTranslation("RECORD_NS"));
		setFieldsVisibility();
	}

	private void setFieldsVisibility() {
		view.setBookkeepingOfRecordButtonVisible(true);
		// Bookkeeping all records and showing records are offered only when the entry has no ctrl
		// value; statements of account are offered only when it carries an idSaldkont.
		view.setBookkeepingOfAllRecordsButtonVisible(Objects.isNull(knjizbaSelected.getCtrl()));
		view.setShowRecordsButtonVisible(Objects.isNull(knjizbaSelected.getCtrl()));
		view.setShowStatementsOfAccountButtonVisible(Objects.nonNull(knjizbaSelected.getIdSaldkont()));
	}

	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		view.showActManagerView(new VAct(event.getTableName(), knjizbaSelected.getCtrl().toString()));
	}

	@Subscribe
	public void handleEvent(UserQueryEvents.ShowStatementsOfAccountsManagerViewEvent event) {
		view.closeView();
		// The same event object is re-posted unchanged, so a global subscriber decides what to
		// open.
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.BookkeepingOfRecordEvent event) {
		view.closeView();
		runBookkeepingForRecord(knjizbaSelected, true);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.BookkeepingOfAllRecordsEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}

	private void runBookkeepingForRecord(VKnjizbe knjizba, boolean sleep) {
		try {
			// When the entry is linked to a Saldkont, that entity is loaded and checked first; if
			// the check throws, no records are generated.
			if(Objects.nonNull(knjizba.getIdSaldkont())) {
				Saldkont saldkont = getEjbProxy().getUtils().findEntity(Saldkont.class, knjizba.getIdSaldkont());
				getEjbProxy().getBookkeeping().checkSaldkontCanBeRecorded(getMarinaProxy(), saldkont);
			}
			getEjbProxy().getBookkeeping().generateRecordsForVKnjizba(getMarinaProxy(), knjizba);
			// With sleep set, success is announced on the global bus only after a 3000 ms pause,
			// and the records view opens only for an entry without a ctrl value; an interrupt
			// restores the thread's flag and skips both.
			if(sleep) {
				try {
					Thread.sleep(3000);
					getGlobalEventBus().post(new InvoiceEvents.BookkeepingOfRecordSuccessEvent());
					if(Objects.isNull(knjizba.getCtrl())) {
						view.showRecordsView(knjizba);
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		} catch (IrmException e) {
			// Failures from the check or from generation end up as an error dialog instead of
			// leaving the event handler.
			view.showError(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowRecordsEvent event) {
		view.closeView();
		view.showRecordsView(knjizbaSelected);
	}
}
