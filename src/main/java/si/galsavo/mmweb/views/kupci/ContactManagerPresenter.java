/*
 * Runs the contact search window. A missing filter becomes an empty Contact, which the form and
 * the table presenter share, and the first page is searched at once. Search reruns from the first
 * page. Clear empties the form fields and searches again straight away.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Contact;
import si.galsavo.mm.entities.VContact;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The marina's contacts (the people and companies it writes to).
 */
public class ContactManagerPresenter extends BasePresenter {

	private ContactManagerView view;
	private ContactTablePresenter tablePresenter;
	private Contact contactFilterData;

	public ContactManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ContactManagerView view,
			Contact contactFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null argument is replaced, so the form and the table always have a bean to bind and
		// filter by.
		this.contactFilterData = contactFilterData == null ? new Contact() : contactFilterData;
		view.setViewCaption(getProxy().getTranslation("CONTACT_NP"));
		view.init(this.contactFilterData, getDataSourceMap());
		tablePresenter = view.addTable(getProxy(), this.contactFilterData);
		tablePresenter.goToFirstPageAndSearch();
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
		// Searching after clearing refreshes the table with the cleared filter at once, unlike a
		// plain search-form clear.
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * A selected row is passed on to the caller's bus.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom holds when the event's target class is VContact or a supertype of it;
		// events without a selected bean are dropped.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VContact.class)) {
			getGlobalEventBus().post(event);

		}
	}

	/**
	 * Exposes the table presenter and, below, the shared filter bean to callers of this presenter.
	 */
	public ContactTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	public Contact getContactFilterData() {
		return contactFilterData;
	}
}
