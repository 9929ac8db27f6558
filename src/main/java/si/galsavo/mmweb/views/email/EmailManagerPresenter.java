/*
 * Adds three handlers on the presenter bus to the email search presenter. An insert event opens
 * the form with a new Email. A row selection in the email table opens the form by the row's id. A
 * successful write reruns the inherited table search. The view must be an EmailManagerView,
 * because the constructor calls initView to place the insert button.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Adds writing a new email and opening a listed one to the email search; the table reloads after
 * an email is saved or sent.
 */
public class EmailManagerPresenter extends EmailSearchPresenter {

	/**
	 * Kept with its EmailManagerView type so the form-opening methods can be called; the
	 * superclass is given the same object.
	 */
	private EmailManagerView view;

	public EmailManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, EmailManagerView view,
			VEmail emailFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, emailFilterData);
		this.view = view;
		// Runs once, after the super constructor, and places the insert button next to the table's
		// page navigation.
		view.initView();
	}

	@Subscribe
	public void handleEvent(EmailEvents.InsertEmailEvent event) {
		view.showEmailFormView(new Email());
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Deselection (a null bean) is ignored. So is any table whose target class is not VEmail
		// or a supertype of it.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VEmail.class)) {
			view.showEmailFormView(((VEmail) event.getSelectedBean()).getIdEmail());
		}
	}

	@Subscribe
	public void handleEvent(EmailEvents.EmailWriteToDBSuccessEvent event) {
		// Reuses the table presenter the superclass built, with the filter bean left as the user
		// set it.
		getEmailTablePresenter().search();
	}
}
