/*
 * Shows the CRM actions as a column of buttons in a Vaadin window and opens follow-up windows for
 * the presenter. Each button is created with the presenter event bus and the event object the
 * presenter subscribes to for that action, so the view holds no action logic. Every window it
 * opens through the view shower gets the same presenter bus, which is how row clicks and dialog
 * answers from those windows reach the presenter. The owner search window is the only one whose
 * reference is kept, so the presenter can close it after a row is picked.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Window;

import java.util.List;
import java.util.Objects;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.MailChimpEvents;
import si.galsavo.mmweb.events.main.NotificationEvents;
import si.galsavo.mmweb.events.main.OwnerContactPersonEvents;
import si.galsavo.mmweb.events.main.OwnerEmailEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.SmsEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.EmailButton;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.SmsButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class OwnerCRMOptionsViewImpl extends BaseViewWindowImpl implements OwnerCRMOptionsView{

	/**
	 * Set by showOwnerSearchView and null until then, which closeOwnerSearchView checks for.
	 */
	private Window ownerSearchView;
	
	private TableButton manageDuplicatesButton;
	private ControlButton activateOwnersButton;
	private InsertButton addToCustomerContactsButton;
	private EmailButton sendEmailButton;
	private EmailButton syncMailChimpContactsButton;
	private SmsButton sendSmsButton;
	private InfoButton sendNotificationButton;
	
	public OwnerCRMOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// The buttons are built after the base constructor has run, since they use the layout,
		// proxy and presenter bus it provides.
		initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		// The presenter calls this once, during its init.
		setCaption(caption);
	}
	
	private void initLayout() {
		// Every button follows the same three steps: it is created with a translated caption and
		// its event, fixed at 200 points wide, then aligned so its icon and caption sit on the
		// left; the shared width lines the column up.
		manageDuplicatesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("MANAGE_DUPLICATES"), new OwnerEvents.ShowOwnerDuplicatesViewEvent());
		manageDuplicatesButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(manageDuplicatesButton, getProxy().getStyleGenerator());

		activateOwnersButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("ACTIVATE_OWNERS"), new OwnerEvents.ActivateOwnersEvent());
		activateOwnersButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(activateOwnersButton, getProxy().getStyleGenerator());
		
		addToCustomerContactsButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_TO_CUSTOMER_CONTACTS"), new OwnerContactPersonEvents.AddToCustomerContactsEvent());
		addToCustomerContactsButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(addToCustomerContactsButton, getProxy().getStyleGenerator());
		
		// The MailChimp sync and email buttons share the EmailButton type but carry different
		// events.
		syncMailChimpContactsButton = new EmailButton(getPresenterEventBus(), getProxy().getTranslation("SEND_TO_MAILCHIMP"), new MailChimpEvents.SyncContactsEvent());
		syncMailChimpContactsButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(syncMailChimpContactsButton, getProxy().getStyleGenerator());
		
		sendEmailButton = new EmailButton(getPresenterEventBus(), getProxy().getTranslation("SEND_EMAIL"), new OwnerEmailEvents.InsertOwnerEmailEvent());
		sendEmailButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(sendEmailButton, getProxy().getStyleGenerator());
		
		sendSmsButton = new SmsButton(getPresenterEventBus(), getProxy().getTranslation("SEND_SMS"), new SmsEvents.ShowSmsFormViewEvent());
		sendSmsButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(sendSmsButton, getProxy().getStyleGenerator());
		
		sendNotificationButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SEND_NOTIFICATION"), new NotificationEvents.ShowNotificationFormViewEvent());
		sendNotificationButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(sendNotificationButton, getProxy().getStyleGenerator());
		
		// The order in which components are added sets the order on screen, which differs from the
		// field order: the MailChimp sync button comes before the email button. All buttons are
		// visible until the presenter's visibility calls hide some.
		getLayout().addComponents(manageDuplicatesButton, activateOwnersButton, addToCustomerContactsButton, syncMailChimpContactsButton, 
				sendEmailButton, sendSmsButton, sendNotificationButton);
	}
	
	@Override
	public void closeView() {
		// The presenter calls this before opening each follow-up view, so this options window does
		// not stay open behind it.
		this.close();
	}
	
	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
	
	@Override
	public void showQuestion(String senderId, String question) {
		// The question dialog gets the presenter bus and the senderId, so the answer can reach the
		// presenter's DialogButtonClickedEvent handler tagged with that id.
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void setManageDuplicatesButtonVisible(boolean visible) {
		manageDuplicatesButton.setVisible(visible);
	}
	
	@Override
	public void setActivateOwnersButtonVisible(boolean visible) {
		activateOwnersButton.setVisible(visible);
	}
	
	@Override
	public void setAddToCustomerContactsButtonVisible(boolean visible) {
		addToCustomerContactsButton.setVisible(visible);
	}
	
	@Override
	public void setSendEmailButtonVisible(boolean visible) {
		sendEmailButton.setVisible(visible);
	}

	@Override
	public void setSendSmsButtonVisible(boolean visible) {
		sendSmsButton.setVisible(visible);
	}

	@Override
	public void setSyncMailChimpContactsButtonVisible(boolean visible) {
		syncMailChimpContactsButton.setVisible(visible);
	}
	
	@Override
	public void setSendNotificationButtonVisible(boolean visible) {
		sendNotificationButton.setVisible(visible);
	}
	
	@Override
	public void showOwnerDuplicatesView(List<Long> idKupciList) {
		getProxy().getViewShower().showOwnerDuplicatesView(getPresenterEventBus(), idKupciList);
	}
	
	@Override
	public void showOwnerSearchView(Kupci kupciFilterData) {
		// The returned window is remembered for closeOwnerSearchView, and opening the search again
		// replaces the reference.
		ownerSearchView = getProxy().getViewShower().showOwnerSearchView(getPresenterEventBus(), kupciFilterData);
	}
	
	@Override
	public void closeOwnerSearchView() {
		// Guards against a call made before any search window has been opened.
		if(Objects.nonNull(ownerSearchView)) {			
			ownerSearchView.close();
		}
	}
	
	@Override
	public void showEmailFormView(Email email, List<EmailsAttach> emailAttachments, boolean createdByTemplate, List<Long> idKupciList) {
		// Passes a literal true in addition to the presenter's arguments, placed just before the
		// owner id list.
		getProxy().getViewShower().showEmailFormView(getPresenterEventBus(), email, emailAttachments, createdByTemplate, true, idKupciList);
	}
	
	@Override
	public void showSmsFormView(Sms sms, List<Long> idKupciList) {
		getProxy().getViewShower().showSmsFormView(getPresenterEventBus(), sms, idKupciList);
	}
	
	@Override
	public void showMailChimpSyncContactsFormView(List<Long> idKupciList) {
		getProxy().getViewShower().showMailChimpSyncContactsFormView(getPresenterEventBus(), idKupciList);
	}
	
	@Override
	public void showNotificationFormView(Notification notification, List<Long> idKupciList) {
		getProxy().getViewShower().showNotificationFormView(getPresenterEventBus(), notification, idKupciList);
	}
	
}
