/*
 * Presenter for a credit-card management window, built on the search presenter; it reacts to
 * button, table-selection and close events and drives the view and backend calls. Button enabled
 * and visible state is recomputed from the current table selection, the user's EDIT_CREDIT_CARD
 * right and the configured default payment system. Inserting a card branches on that payment
 * system: a backend POS token path, an online path that shows a filled form template or a payment
 * link, or a local form seeded from the form data. The last button event and the selection are
 * kept so that closing the view can complete a pending web call with the chosen card id before the
 * close event is re-posted on the global bus.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.enums.PaymentSystemOperation;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerCreditCardEvents;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class OwnerCreditCardManagerPresenter extends OwnerCreditCardSearchPresenter {

	private OwnerCreditCardManagerView view;
	/**
	 * Template for new cards; it is never null after construction and falls back to a card
	 * carrying only the filter's customer id.
	 */
	private KupciCreditCard kupciCreditCardFormData;
	
	/**
	 * Current table row, or null when nothing of this type is selected; it drives the confirm and
	 * edit buttons and supplies the id returned to a web call.
	 */
	private VKupciCreditCard selectedKupciCreditCard;
	/**
	 * Set only by the select event; completeWebCall checks its type to decide whether to return
	 * the selected card id.
	 */
	private Object lastButtonEvent;

	public OwnerCreditCardManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			OwnerCreditCardManagerView view, VKupciCreditCard kupciCreditCardFilterData, 
			KupciCreditCard kupciCreditCardFormData) {
		super(globalEventBus, presenterEventBus, proxy, view, kupciCreditCardFilterData);
		this.view = view;
		this.kupciCreditCardFormData = Objects.nonNull(kupciCreditCardFormData) ? 
				kupciCreditCardFormData : getDefaultKupciCreditCardFormDataFromFilterData();
		// Must run after view and form data are assigned; at construction the selection is null,
		// so the confirm and edit buttons start disabled.
		init();
	}
	
	private KupciCreditCard getDefaultKupciCreditCardFormDataFromFilterData() {
		KupciCreditCard kupciCreditCard = new KupciCreditCard();
		kupciCreditCard.setIdKupca(getKupciCreditCardFilterData().getIdKupca());
		return kupciCreditCard;
	}
	
	private void init() {
		view.addButtons();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setConfirmCreditCardSelectionButtonEnabled(Objects.nonNull(selectedKupciCreditCard));
		view.setInsertOwnerCreditCardButtonEnabled(true);
		view.setInsertCreditCardTokenOnWebButtonEnabled(true);
		view.setEditOwnerCreditCardButtonEnabled(isEditOperationEnabled());
	}
	
	private boolean isEditOperationEnabled() {
		if (Objects.nonNull(selectedKupciCreditCard) && getProxy().doesUserHaveRight(RightsPravica.EDIT_CREDIT_CARD)) {
			return true;
		}
		return false;
	}

	private void setFieldsVisibility() {
		NnpaymentSystem.PaymentSystem defaultPaymentSystem = NnpaymentSystem.PaymentSystem.fromCode(getEjbProxy().getSettings().getDefaultPaymentSystem(false));
		view.setConfirmCreditCardSelectionButtonVisible(getKupciCreditCardFilterData().isShowConfirmSelection());
		// The insert button shows only for MarinaMaster on the PC version when the default system
		// is unknown or takes tokens from a POS; the web-token button shows whenever a system is
		// known.
		view.setInsertOwnerCreditCardButtonVisible(getProxy().isMarinaMaster() && getProxy().isPcVersion() && (defaultPaymentSystem.isUnknown() || defaultPaymentSystem.isCCTokenFromPos()));
		view.setInsertCreditCardTokenOnWebButtonVisible(defaultPaymentSystem.isKnown());
	}
	
	@Subscribe
	public void handleEvent(OwnerCreditCardEvents.OwnerCreditCardSelectEvent event) {
		lastButtonEvent = event;
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(OwnerCreditCardEvents.InsertOwnerCreditCardEvent event) {
		doActionOnCreditCardInsert();
	}

	private void doActionOnCreditCardInsert() {
		NnpaymentSystem.PaymentSystem defaultPaymentSystem = NnpaymentSystem.PaymentSystem.fromCode(getEjbProxy().getSettings().getDefaultPaymentSystem(false));
		// Only a known system whose tokens come from a POS goes to the backend; every other case,
		// including an unknown system, opens the local form.
		if(defaultPaymentSystem.isKnown() && defaultPaymentSystem.isCCTokenFromPos()) {
			insertOwnerCreditCardViaPaymentSystem();
		}else {
			insertOwnerCreditCardViaForm();
		}
	}
	
	private void insertOwnerCreditCardViaPaymentSystem() {
		// Outside MarinaMaster this path does nothing and shows no message.
		if(getProxy().isMarinaMaster()) {
			insertOwnerCreditCardViaLocalPaymentSystem();
		}
	}
	
	private void insertOwnerCreditCardViaLocalPaymentSystem() {
		try {
			getEjbProxy().getPaymentSystem().createAndInsertCreditCardWithToken(getMarinaProxy(), kupciCreditCardFormData.getIdKupca(), kupciCreditCardFormData.getIdPlovila());
			// Reloads the table so the new token card is listed before the notification appears.
			getOwnerCreditCardTablePresenter().search();
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	private void insertOwnerCreditCardViaOnlinePaymentSystem() {
		// Re-reads the default setting: custom-form systems get a rendered HTML page, all others
		// get a payment link.
		if(NnpaymentSystem.PaymentSystem.fromCode(getEjbProxy().getSettings().getDefaultPaymentSystem(false)).isCustomForm()) {
			createCreditCardFormViaTemplateAndShowIt();
		} else {
			createPaymentLinkForCreditCardTokenAndRedirect();
		}
	}
	
	private void createCreditCardFormViaTemplateAndShowIt() {
		if(getProxy().isMarinaMaster()) {
			createCreditCardFormViaTemplateAndShowItInNewTab();
		} else {
			createCreditCardFormViaTemplateAndShowItInCurrentTab();
		}
	}
	
	private void createCreditCardFormViaTemplateAndShowItInNewTab() {
		try {
			PaymentLink paymentLink = getEjbProxy().getPaymentLink().createPaymentlinkAndFillFormTemplateAndReturnStringContent(getMarinaProxy(), getPaymentDataForCreditCardToken());
			// The rendered page is passed as a file named content.html inside a confirmation
			// question, with null content replaced through emptyIfNull before conversion to bytes.
			view.showQuestion(null, getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"),
					new FileByteData("content.html", StringUtils.emptyIfNull(paymentLink.getPageContent()).getBytes()));
		} catch (CheckException e) {
			// Validation failures are shown as warnings and other backend failures as errors.
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	/**
	 * Requests a token-creation transaction with customer and vessel ids from the form data and
	 * card ids from the filter data; the temporary-token flag is set from the marina setting only
	 * for MarinaMaster and otherwise stays at PaymentData's default.
	 */
	private PaymentData getPaymentDataForCreditCardToken() {
		PaymentData paymentData = new PaymentData();
		paymentData.setPaymentSystemOperation(PaymentSystemOperation.CREATE_CREDIT_CARD_TOKEN_TRANSACTION);
		paymentData.setIdLastnika(kupciCreditCardFormData.getIdKupca());
		paymentData.setIdPlovila(kupciCreditCardFormData.getIdPlovila());
		paymentData.setIdCards(getKupciCreditCardFilterData().getIdCards());
		if(getProxy().isMarinaMaster()) {
			paymentData.setTemporaryCreditCard(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.TEMPORARY_CREDIT_CARD_TOKEN_FOR_STAFF));
		}
		return paymentData;
	}
	
	private void createCreditCardFormViaTemplateAndShowItInCurrentTab() {
		try {
			PaymentLink paymentLink = getEjbProxy().getPaymentLink().createPaymentlinkAndFillFormTemplateAndReturnStringContent(getMarinaProxy(), getPaymentDataForCreditCardToken());
			view.showPageContent(paymentLink.getPageContent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	private void createPaymentLinkForCreditCardTokenAndRedirect() {
		try {
			PaymentLink paymentLink = getEjbProxy().getPaymentLink().createPaymentLinkForCreditCardToken(getMarinaProxy(), getPaymentDataForCreditCardToken());
			doActionOnPaymentLinkCreation(paymentLink);
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	private void doActionOnPaymentLinkCreation(PaymentLink paymentLink) {
		// A null link ends the action with no message.
		if(Objects.isNull(paymentLink)) {
			return;
		}
		// MarinaMaster opens the link in a new tab; other users are redirected away from the
		// current page.
		if(getProxy().isMarinaMaster()) {
			view.showPageInNewTab(paymentLink.getLink());
		}else {
			view.redirectToUrl(paymentLink.getLink());
		}
	}
	
	private void insertOwnerCreditCardViaForm() {
		// Passes a new KupciCreditCard constructed from the form data rather than the field
		// itself.
		view.showOwnerCreditCardFormView(new KupciCreditCard(kupciCreditCardFormData));
	}
	
	@Subscribe
	public void handleEvent(OwnerCreditCardEvents.InsertCreditCardTokenOnWebEvent event) {
		insertOwnerCreditCardViaOnlinePaymentSystem();
	}
	
	@Subscribe
	public void handleEvent(OwnerCreditCardEvents.EditOwnerCreditCardEvent event) {
		showOwnerCreditCardFormViewFromSelectedObject();
	}
	
	private void showOwnerCreditCardFormViewFromSelectedObject() {
		// Loads the full entity by the id of the selected view row; callers reach this only when
		// isEditOperationEnabled is true, which guarantees a selection.
		KupciCreditCard kupciCreditCard = getEjbProxy().getUtils()
				.findEntity(KupciCreditCard.class, selectedKupciCreditCard.getIdKupciCc());
		view.showOwnerCreditCardFormView(kupciCreditCard);
	}
	
	@Subscribe
	public void handleEvent(OwnerCreditCardEvents.OwnerCreditCardWriteToDBSuccessEvent event) {
		getOwnerCreditCardTablePresenter().search();
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom holds when the target class is VKupciCreditCard or a supertype of it;
		// any other selection, or none, clears the field.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VKupciCreditCard.class)) {
			selectedKupciCreditCard = (VKupciCreditCard) event.getSelectedBean();
		} else {
			selectedKupciCreditCard = null;
		}
		setFieldsEnabledOrDisabled();
		// Outside confirm-selection mode, selecting a row with the edit right opens the edit form
		// at once; in confirm mode the selection only enables the confirm button.
		if(isEditOperationEnabled() && !getKupciCreditCardFilterData().isShowConfirmSelection()) {
			showOwnerCreditCardFormViewFromSelectedObject();
		}
	}
	
	@Subscribe
	public void handleEvent(OwnerCreditCardEvents.OwnerCreditCardManagerViewCloseEvent event) {
		// The web call is completed only when the filter carries a web call id; the close event is
		// forwarded to the global bus in both cases.
		if(Objects.nonNull(getKupciCreditCardFilterData().getIdWebCall())) {
			completeWebCall();
		}
		getGlobalEventBus().post(event);
	}
	
	private void completeWebCall() {
		// After a select event, the web call gets the selected card id as a string, or null if the
		// selection was cleared; closing any other way completes it without an id.
		if(Objects.nonNull(lastButtonEvent) && 
				lastButtonEvent.getClass().isAssignableFrom(OwnerCreditCardEvents.OwnerCreditCardSelectEvent.class)) {
			getEjbProxy().getWebcall().fillFirstIdAndCompleteWebcall(getKupciCreditCardFilterData().getIdWebCall(), 
					Objects.nonNull(selectedKupciCreditCard) ? selectedKupciCreditCard.getIdKupciCc().toString() : null);
		}else {
			getEjbProxy().getWebcall().completeWebcall(getKupciCreditCardFilterData().getIdWebCall());
		}
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// Quick options open only for rows of the credit-card view type; other right-clicks are
		// ignored.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VKupciCreditCard.class)) {
			view.showOwnerCreditCardQuickOptionsView((VKupciCreditCard) event.getSelectedBean());
		}
	}
}
