/*
 * Drives a window of bulk CRM actions for the list of owners passed in at construction. The
 * constructor sets the caption and button visibility once. After that, each Guava @Subscribe
 * handler reacts to an event on the presenter bus, usually by closing this window and opening
 * another view with the ids of all owners. Activation runs a duplicate check first and may ask a
 * yes/no question, whose answer comes back as a DialogButtonClickedEvent. Adding contacts takes
 * two steps: the triggering event is kept in ownerSearchCallerEvent, and a later row click in the
 * owner search view completes the insert.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.MailChimpEvents;
import si.galsavo.mmweb.events.main.NotificationEvents;
import si.galsavo.mmweb.events.main.OwnerContactPersonEvents;
import si.galsavo.mmweb.events.main.OwnerEmailEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.SmsEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

public class OwnerCRMOptionsPresenter extends BasePresenter{

	/**
	 * Tags the duplicates question so the dialog-answer handler can tell it apart from other
	 * dialogs that reply on the same bus.
	 */
	private static final String DUPLICATES_SENDER_ID = "duplicatesSenderId";
	
	private OwnerCRMOptionsView view;
	private List<VKupci> owners;
	/**
	 * Event that opened the owner search view; it is read when a search row is clicked to decide
	 * what the click means.
	 */
	private Object ownerSearchCallerEvent;
	
	public OwnerCRMOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerCRMOptionsView view,
			List<VKupci> owners) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.owners = owners;
		init();
	}
	
	private void init() {
		// The caption is the OPTION_NP and OWNER_NP translations joined by a hyphen with a space
		// on each side.
		view.setViewCaption(new StringBuilder().append(getProxy().getTranslation("OPTION_NP")).append(" - ")
				.append(getProxy().getTranslation("OWNER_NP")).toString());
		setFieldsVisibility();
	}
	
	private void setFieldsVisibility() {
		view.setManageDuplicatesButtonVisible(Utils.isNotNullOrEmpty(owners));
		// Activation is offered only when the CRM_QUERY_FILTER_ACTIVE_STATUS setting is on, the
		// list has entries, and every owner's getAct() reads false through getBoolFromEngStr, so a
		// single active owner in the selection hides the button.
		view.setActivateOwnersButtonVisible(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.CRM_QUERY_FILTER_ACTIVE_STATUS)
				&& Utils.isNotNullOrEmpty(owners) && owners.stream().allMatch(o -> !StringUtils.getBoolFromEngStr(o.getAct())));
		view.setAddToCustomerContactsButtonVisible(Utils.isNotNullOrEmpty(owners));
		view.setSendEmailButtonVisible(Utils.isNotNullOrEmpty(owners));
		view.setSendSmsButtonVisible(Utils.isNotNullOrEmpty(owners));
		// Unlike the other buttons, this one ignores the owner list and depends only on
		// hasMailChimp().
		view.setSyncMailChimpContactsButtonVisible(getEjbProxy().getMailChimp().hasMailChimp());
		view.setSendNotificationButtonVisible(Utils.isNotNullOrEmpty(owners));
	}
	
	private List<Long> getIdListFromOwners() {
		// Builds a new id list in the owners' order on every call; owners must be non-null here.
		return owners.stream().map(o -> o.getId()).collect(Collectors.toList());
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerDuplicatesViewEvent event) {
		showOwnerDuplicatesViewForSelectedOwners();
	}
	
	private void showOwnerDuplicatesViewForSelectedOwners() {
		// Closes this window before opening the duplicates view with every owner id.
		view.closeView();
		view.showOwnerDuplicatesView(getIdListFromOwners());
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.ActivateOwnersEvent event) {
		List<Long> idList = getIdListFromOwners();
		// Any duplicate found for the selected ids turns activation into a question, and the
		// DialogButtonClickedEvent handler below handles the answer.
		if(!getEjbProxy().getKupci().getDuplicatedOwnersForOwners(getMarinaProxy(), idList).isEmpty()) {
			view.showQuestion(DUPLICATES_SENDER_ID, getProxy().getTranslation("DUPLICATES_FOUND_DO_YOU_WANT_TO_MANAGE_THEM"));			
		} else {
			activateSelectedOwners();			
		}
	}
	
	private void activateSelectedOwners() {
		view.closeView();
		getEjbProxy().getKupci().activateOwners(getMarinaProxy(), getIdListFromOwners());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		// The success event goes to the global bus, so listeners outside this presenter can react
		// once the owners are activated.
		getGlobalEventBus().post(new OwnerEvents.ActivateOwnersSuccessEvent());
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Only answers to the duplicates question are handled, and the sender ids are compared
		// after trimming.
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), DUPLICATES_SENDER_ID)) {
			doActionOnDuplicatesDecision(event.getDialogButtonType());
		}
	}
	
	private void doActionOnDuplicatesDecision(DialogButtonType button) {
		// Yes opens the duplicates view without activating, No activates in spite of the
		// duplicates, and any other button does nothing.
		if(button.isYes()) {
			showOwnerDuplicatesViewForSelectedOwners();
		} else if(button.isNo()) {
			activateSelectedOwners();
		}
	}	
	
	@Subscribe
	public void handleEvent(OwnerContactPersonEvents.AddToCustomerContactsEvent event) {
		// Kept so the later row click in the search view knows it should add contact persons.
		ownerSearchCallerEvent = event;
		view.closeView();
		// An empty Kupci serves as the initial search filter.
		view.showOwnerSearchView(new Kupci());
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// The search view is opened on this presenter's bus, so its row clicks arrive here; a
		// click is ignored when it has no bean or when its table's target class is neither Kupci
		// nor a supertype of it.
		if(Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(Kupci.class)) {
			doActionOnOwnerClick((Kupci)event.getSelectedBean());
		}
	}
	
	private void doActionOnOwnerClick(Kupci kupci) {
		// The search view closes on any qualifying click. The insert runs only when the stored
		// caller event's class is AddToCustomerContactsEvent or a supertype of it, and nothing
		// happens if no caller was stored.
		view.closeOwnerSearchView();
		if (Objects.nonNull(ownerSearchCallerEvent)) {
			if (ownerSearchCallerEvent.getClass().isAssignableFrom(OwnerContactPersonEvents.AddToCustomerContactsEvent.class)) {
				insertOwnerContactPersons(kupci.getId());
			}
		}
	}
	
	private void insertOwnerContactPersons(Long idLastnika) {
		// The clicked owner's id is passed as idLastnika together with the ids of all owners in
		// this window, e.g. clicking owner 7 while owners 3 and 4 are selected passes 7 and [3,
		// 4].
		getEjbProxy().getOwnerContactPerson().insertOwnerContactPersons(getMarinaProxy(), idLastnika, getIdListFromOwners());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		getGlobalEventBus().post(new OwnerContactPersonEvents.OwnerContactPersonWriteToDBSuccessEvent());
	}
	
	@Subscribe
	public void handleEvent(OwnerEmailEvents.InsertOwnerEmailEvent event) {
		view.closeView();
		// Opens a blank email with no attachments, marked as not built from a template, for the
		// selected owner ids.
		view.showEmailFormView(new Email(), null, false, getIdListFromOwners());
	}
	
	@Subscribe
	public void handleEvent(SmsEvents.ShowSmsFormViewEvent event) {
		view.closeView();
		// Each form view receives a new blank entity, where it takes one, plus all owner ids.
		view.showSmsFormView(new Sms(), getIdListFromOwners());
	}
	
	@Subscribe
	public void handleEvent(MailChimpEvents.SyncContactsEvent event) {
		view.closeView();
		view.showMailChimpSyncContactsFormView(getIdListFromOwners());
	}
	
	@Subscribe
	public void handleEvent(NotificationEvents.ShowNotificationFormViewEvent event) {
		view.closeView();
		view.showNotificationFormView(new Notification(), getIdListFromOwners());
	}

}
