/*
 * Loads one owner, either handed in or found by id, and shows it in an OwnerInfoView together with
 * the Vrsta and Ndrzava lists. The Edit button posts an event on the presenter bus, which opens
 * the owner form for the same Kupci instance. When the save-success event arrives on that bus, the
 * view is rebound to that instance and the event is reposted on the global bus for the caller.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;

/**
 * Shows one owner, read from the database by id. Edit opens the owner form; a saved edit is shown
 * here and reported to the caller.
 */
public class OwnerInfoPresenter extends BasePresenter {

	private OwnerInfoView view;
	private Kupci kupci;

	public OwnerInfoPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerInfoView view, Long idLastnika) {
		// A null id skips the database lookup and leaves the owner null, which init turns into an
		// empty view.
		this(globalEventBus, presenterEventBus, proxy, view, Objects.isNull(idLastnika) ? null
				: proxy.getEjbProxy().getUtils().findEntity(Kupci.class, idLastnika));
	}

	public OwnerInfoPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerInfoView view, Kupci kupci) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.kupci = kupci;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("OWNER_NP"));
		// An unknown owner gets an empty view and a warning.
		view.init(Objects.isNull(kupci) ? new Kupci() : kupci, getDataSourceMap());
		// Without an owner there is nothing to edit, so the button is hidden.
		view.setEditButtonVisible(Objects.nonNull(kupci));
		if (Objects.isNull(kupci)) {
			view.showWarning(getProxy().getTranslation("OWNER_NOT_FOUND"));
		}
	}

	/**
	 * Fills the combo fields for VRSTA and NDRZAVA, each from its full code-list entity list.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(Kupci.VRSTA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnvrskup.class, "opis"), Nnvrskup.class));
		dataSourceMap.put(Kupci.NDRZAVA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nndrzave.class, "opis"), Nndrzave.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		view.showOwnerFormView(kupci);
	}

	@Subscribe
	public void handleEvent(OwnerEvents.KupciWriteToDBSuccessEvent event) {
		// Rebinds to the instance this presenter holds, which is also the one handed to the form,
		// not to anything carried by the event.
		view.refreshOwnerData(kupci);
		getGlobalEventBus().post(event);
	}

	public Kupci getKupci() {
		return kupci;
	}
}
