/*
 * Edits a guest (Osebe) together with one registration (Prijave) in a single window. The
 * constructor loads the registration before view.init, so the form gets both beans and the
 * code-list sources at once. Confirm saves the person, links the registration to the person's id
 * and saves it, then notifies, closes the window and posts a success event. A CheckException from
 * either save shows its message and leaves the window open.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nndokume;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnspol;
import si.galsavo.mm.entities.Nstagos;
import si.galsavo.mm.entities.Nvrsgos;
import si.galsavo.mm.entities.Osebe;
import si.galsavo.mm.entities.Prijave;
import si.galsavo.mm.entities.VPrijave;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.GuestBookEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Form of one guest and his latest registration (a new one from today when he has none), saved
 * through PersonEJB and RegistrationEJB.
 */
public class PersonFormPresenter extends BasePresenter {

	private PersonFormView view;
	private Osebe person;
	private Prijave registration;

	public PersonFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PersonFormView view, Osebe person) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.person = person;
		// This must run after person is set, since it reads whether the person is new and reads
		// the person's id.
		this.registration = getLatestRegistration();
		view.setViewCaption(getProxy().getTranslation("GUEST_NS") + " - "
				+ getProxy().getTranslation(person.isNewEntry() ? "INSERT_V" : "EDIT_V"));
		view.init(person, registration, getDataSourceMap());
	}

	private Prijave getLatestRegistration() {
		if (!person.isNewEntry()) {
			VPrijave regFilterData = new VPrijave();
			regFilterData.setIdOsebe(person.getId());
			LinkedHashMap<String, Boolean> latestFirst = new LinkedHashMap<>();
			// The sort is on idZapisa with the flag false; with start 0 and count 1, at most one
			// row comes back.
			latestFirst.put("idZapisa", false);
			List<VPrijave> registrations = getEjbProxy().getRegistration().getRegistrationFilterResultList(getMarinaProxy(), 0, 1,
					regFilterData, latestFirst);
			if (!registrations.isEmpty()) {
				// The row is a VPrijave view, so the Prijave entity is loaded by its idZapisa for
				// editing.
				return getEjbProxy().getUtils().findEntity(Prijave.class, registrations.get(0).getIdZapisa());
			}
		}
		// Reached for a new person and for a person with no registrations. The new registration
		// starts from the database's current date, not the server clock.
		Prijave newRegistration = new Prijave();
		newRegistration.setOd(getEjbProxy().getUtils().getCurrentDBLocalDate());
		return newRegistration;
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(Osebe.VRSTA_DOKUMENTA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nndokume.class), Nndokume.class));
		dataSourceMap.put(Osebe.DRZAVA_ROJSTVA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nndrzave.class), Nndrzave.class));
		// Both country fields share one ListDataSource instance, so the country list is read only
		// once.
		dataSourceMap.put(Osebe.NDRZAVA, dataSourceMap.get(Osebe.DRZAVA_ROJSTVA));
		dataSourceMap.put(Osebe.SPOL, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnspol.class), Nnspol.class));
		dataSourceMap.put(Osebe.VRSTA_OSEBE, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nvrsgos.class), Nvrsgos.class));
		dataSourceMap.put(Prijave.STATUS_GOSTA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nstagos.class), Nstagos.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	/**
	 * The guest is saved first, so a registration refused by its checks leaves him saved and the
	 * next confirm updates him.
	 */
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getPerson().checkAndInsertOrUpdatePerson(getMarinaProxy(), person, person.isNewEntry());
			// The person's id is read only after the person save, ahead of the registration save
			// that needs it.
			registration.setIdOsebe(person.getId());
			getEjbProxy().getRegistration().checkAndInsertOrUpdateRegistration(getMarinaProxy(), registration, registration.isNewEntry());
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// The event carries no entity.
			getGlobalEventBus().post(new GuestBookEvents.PersonWriteToDBSuccessEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
}
