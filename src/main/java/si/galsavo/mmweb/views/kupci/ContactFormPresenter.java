/*
 * Prefills a ContactData with the logged-in owner's id, name and e-mail when there is one, adds
 * the location id, and gives the object to the view. On confirm, the view writes its fields back
 * into the same object and the two required values are checked in turn. Only then is the request
 * passed to the back end and the window closed. Cancel closes without sending.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.utils.data.ContactData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * The portal's "contact us": the request is handed to ContactEJB, for the logged-in owner when
 * there is one. The e-mail and the message are required.
 */
public class ContactFormPresenter extends BasePresenter {

	private ContactFormView view;
	private ContactData contactData = new ContactData();

	public ContactFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ContactFormView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		Kupci owner = getProxy().getKupci();
		if (Objects.nonNull(owner)) {
			contactData.setIdKupca(owner.getId());
			contactData.setName(owner.getPriimekAndIme());
			contactData.setEmail(owner.getEmail());
		}
		// The location is set for anonymous users too, outside the owner check.
		contactData.setLocationId(getProxy().getLocationId());
		view.setViewCaption(getProxy().getTranslation("CONTACT_US"));
		view.init(contactData);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		view.commitValues(contactData);
		// The e-mail is checked before the message, so with both blank only the e-mail warning
		// shows and the window stays open.
		if (StringUtils.isBlank(contactData.getEmail())) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("EMAIL_NS")));
			return;
		}
		if (StringUtils.isBlank(contactData.getText())) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("MESSAGE_NS")));
			return;
		}
		// The notification and the close follow only if this call returns normally.
		getEjbProxy().getContact().performActionsOnContactUsRequest(getMarinaProxy(), contactData);
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
	}
}
