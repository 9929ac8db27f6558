/*
 * Drives the guest list window around one VOsebe filter bean. The bean is non-null after
 * construction and is shared by the filter form and the table presenter, so each search reads what
 * the form holds. Search, clear and a successful write reload the table from page one; a selected
 * row is kept for editing, and insert or edit open the guest form.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Osebe;
import si.galsavo.mm.entities.VOsebe;
import si.galsavo.mm.entities.VOsebeBase;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.GuestBookEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The guests (persons) registered in the marina: a guest and his registration are inserted, or the
 * selected one edited, in the guest form.
 */
public class PersonManagerPresenter extends BasePresenter {

	private PersonManagerView view;
	private PersonTablePresenter tablePresenter;
	private VOsebe personFilterData;
	/**
	 * Null whenever the last selection had no bean or was a row of another type; the edit button
	 * is enabled exactly while it is set.
	 */
	private VOsebeBase selectedPerson;

	public PersonManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PersonManagerView view,
			boolean registeredOnly, VOsebe personFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.personFilterData = personFilterData == null ? new VOsebe() : personFilterData;
		view.setViewCaption(getProxy().getTranslation("GUEST_NP"));
		// Only the registered guests are listed when the caller asks for them.
		if (registeredOnly) {
			// Set on the shared bean before init, so the form and the first search both start with
			// it.
			this.personFilterData.setPrijavljeni(true);
		}
		view.init(this.personFilterData, getDataSourceMap());
		// Must run before addButtons, which places the buttons in this table's page navigation.
		tablePresenter = view.addTable(getProxy(), this.personFilterData);
		tablePresenter.goToFirstPageAndSearch();
		view.addButtons();
		// Comes after addButtons, which creates the edit button; no row is selected yet.
		view.setEditButtonEnabled(false);
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		tablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		tablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		view.showPersonFormView(new Osebe());
	}

	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		// Loads the full Osebe by the row's id; selectedPerson is non-null while the edit button
		// is enabled.
		view.showPersonFormView(getEjbProxy().getUtils().findEntity(Osebe.class, selectedPerson.getId()));
	}

	@Subscribe
	public void handleEvent(GuestBookEvents.PersonWriteToDBSuccessEvent event) {
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * A selected row is kept for the edit button and passed on to the caller's bus.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom holds when the target class is VOsebeBase or one of its supertypes; any
		// other selection clears the stored person.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VOsebeBase.class)) {
			selectedPerson = (VOsebeBase) event.getSelectedBean();
			getGlobalEventBus().post(event);
		} else {
			selectedPerson = null;
		}
		view.setEditButtonEnabled(selectedPerson != null);
	}

	public PersonTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	public VOsebe getPersonFilterData() {
		return personFilterData;
	}
}
