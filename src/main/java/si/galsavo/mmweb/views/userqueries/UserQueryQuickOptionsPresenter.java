/*
 * Runs a small menu of follow-up actions for an entry from a user query result. The constructor
 * copies the saldkont, owner and vessel ids out of IdData and shows only the buttons whose ids are
 * present. Most handlers close the menu and re-post the same event on the global bus for another
 * view to handle. The bookkeeping handlers call the bookkeeping service directly, and the records
 * handler opens the records view for idSaldkont.
 */
package si.galsavo.mmweb.views.userqueries;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Objects;

import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.IdData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.UserQueryEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class UserQueryQuickOptionsPresenter extends BasePresenter {

	private UserQueryQuickOptionsView view;
	private Long idSaldkont;
	private Long idPlovila;
	private Long idKupca;
	private IdData idData;
	private List<Long> idSaldkontList;

	public UserQueryQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, UserQueryQuickOptionsView view, IdData idData, 
																			List<Long> idSaldkontList) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idData = idData;
		// idData is dereferenced at once, so it must not be null.
		this.idSaldkont = idData.getIdSaldkont();
		this.idKupca = idData.getIdLastnika();
		this.idPlovila = idData.getIdPlovila();
		this.idSaldkontList = idSaldkontList;
		view.setViewCaption(proxy.getTranslation("OPTION_NP"));
		setButtonsVisibility();
	}

	/**
	 * Each button depends on one id. For example, with only idPlovila set, no idStoritve and an
	 * empty or null id list, the vessel-info button is the only one shown.
	 */
	private void setButtonsVisibility() {	
		view.setShowStatementsOfAccountButtonVisible(Objects.nonNull(idSaldkont));
		view.setShowServiceFormButtonVisible(Objects.nonNull(idData) && Objects.nonNull(idData.getIdStoritve()));
		view.setShowBookkeepingOfRecordButtonVisible(Objects.nonNull(idSaldkont));
		view.setShowBookkeepingOfAllRecordsButtonVisible(!Utils.isNullOrEmpty(idSaldkontList));
		view.setShowRecordsButtonVisible(Objects.nonNull(idSaldkont));
		view.setShowOwnerVesselInfoButtonVisible(Objects.nonNull(idPlovila));
		view.setShowOwnerInfoButtonVisible(Objects.nonNull(idKupca));
	}

	
	
	@Subscribe
	public void handleEvent(UserQueryEvents.ShowStatementsOfAccountsManagerViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(UserQueryEvents.ShowServiceFormViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(UserQueryEvents.ShowContractFormViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.BookkeepingOfRecordEvent event) {
		view.closeView();
		try {
			// The saldkont is loaded and checked before its records are generated. An IrmException
			// from any of the three calls shows an error, and the records view is not opened.
			Saldkont saldkont = getEjbProxy().getUtils().findEntity(Saldkont.class, idSaldkont);
			getEjbProxy().getBookkeeping().checkSaldkontCanBeRecorded(getMarinaProxy(), saldkont);
			getEjbProxy().getBookkeeping().generateRecordsForSaldkontOnline(getMarinaProxy(), idSaldkont, null);
			// short pause before the records view is shown
			try {
				// This blocks the handling thread for three seconds. If the thread is interrupted,
				// the flag is restored and the records view is still shown.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			view.showRecordsView(idSaldkont);
		}catch(IrmException e) {
			view.showError(e.getMessage());
		}	
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.BookkeepingOfAllRecordsEvent event) {
		view.closeView();
		try {
			// Generates records for every id in the list. No records view is opened afterwards,
			// only an error on failure.
			getEjbProxy().getBookkeeping().generateRecordsForSaldkontListOnline(getMarinaProxy(), idSaldkontList);
		}catch(IrmException ex) {
			view.showError(ex.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.ShowRecordsEvent event) {
		view.closeView();
		// Opens the records view right away, without generating anything.
		view.showRecordsView(idSaldkont);
	}
	
	@Subscribe
	public void handleEvent(UserQueryEvents.ShowOwnerVesselInfoViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(UserQueryEvents.ShowOwnerInfoViewEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
}
