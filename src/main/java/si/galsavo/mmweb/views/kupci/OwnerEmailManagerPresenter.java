/*
 * Adds an insert action to the owner e-mail search, added only when the filter's owner is known.
 * It also opens a selected e-mail by its id and re-runs the table search after an e-mail is saved.
 * A new e-mail starts empty and is addressed to a one-element list holding the filter's kupciId.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.VKupciEmail;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.events.main.OwnerEmailEvents;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The search of the e-mails sent to owners, extended with sending a new e-mail to the filter's
 * owner and opening a chosen e-mail.
 */
public class OwnerEmailManagerPresenter extends OwnerEmailSearchPresenter {

	private OwnerEmailManagerView view;

	public OwnerEmailManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerEmailManagerView view,
			Class<?> callerClass, VKupciEmail kupciEmailFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, callerClass, kupciEmailFilterData);
		this.view = view;
		if (kupciEmailFilterData.isOwnerKnown()) {
			view.addInsertButton();
		}
	}

	@Subscribe
	public void handleEvent(OwnerEmailEvents.InsertOwnerEmailEvent event) {
		view.showEmailFormView(new Email(), Arrays.asList(getKupciEmailFilterData().getKupciId()));
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Only VKupciEmail selections open the form; a selected bean of any other type is ignored.
		if (event.getSelectedBean() instanceof VKupciEmail) {
			view.showEmailFormView(((VKupciEmail) event.getSelectedBean()).getId());
		}
	}

	@Subscribe
	public void handleEvent(EmailEvents.EmailWriteToDBSuccessEvent event) {
		// Runs for every EmailWriteToDBSuccessEvent this presenter receives, not only for e-mails
		// opened from this view.
		getOwnerEmailTablePresenter().search();
	}
}
