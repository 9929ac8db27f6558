/*
 * Drives the form that adds, edits or deletes one RacuniKupcev entity and starts its direct-debit
 * authorization. The constructor decides between insert and edit from whether the entity has an
 * id. It then builds the payment-type list, fills defaults and the contra account, and configures
 * the view's caption, required marks, enabled state and visibility in a fixed order. Field
 * changes, button clicks and the authorization request arrive as event-bus events. A successful
 * save or delete goes through the backend proxy, then closes the view and posts a success event
 * carrying the entity on the global bus.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.PlatniInstrumenti;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.enums.PaymentSystemOperation;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerAccountEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class OwnerAccountFormPresenter extends BasePresenter {
	
	private OwnerAccountFormView view;
	private RacuniKupcev racuniKupcev;
	/**
	 * True when the entity arrived without an id. It is fixed at construction and decides the
	 * caption, the defaults, the delete button, and whether the id is cleared before saving.
	 */
	private boolean insertOperation;
	/**
	 * Holds one key, "idCards", listing the account-transfer payment types; the view binds the
	 * field of that name to this list.
	 */
	private Map<String, ListDataSource<?>> dataSourceMap;
	/**
	 * Set only after init() returns, so any FormFieldValueChangedEvent that arrives while the view
	 * is still being built and configured is ignored.
	 */
	private boolean viewInitialized;
	
	public OwnerAccountFormPresenter(EventBus globalEventBus, EventBus presenterEventBus,ProxyData proxy, 
			OwnerAccountFormView view, RacuniKupcev racuniKupcev) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.racuniKupcev = racuniKupcev;
		this.insertOperation = Objects.isNull(racuniKupcev.getIdRacuna());
		// Must come before init(), because setDefaultValues and getSelectedPaymentType read this
		// list.
		this.dataSourceMap = getDataSourceMap();
		init();
		viewInitialized = true;
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("idCards", new ListDataSource<>(getAvailablePaymentTypes(), Nncard.class));
		return dataSourceMap;
	}
	
	/**
	 * Order matters: defaults and the transient account must be on the entity before view.init
	 * binds it to fields, and the steps after view.init need the fields it creates.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		getTransientValues();
		view.init(racuniKupcev, dataSourceMap);
		addOrReplaceComponents();
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	/**
	 * In direct-debit setup the caption is only the DIRECT_DEBIT translation; otherwise it is
	 * ACCOUNT_NS + " - " + INSERT_V or EDIT_V, for example "Account - Edit".
	 */
	private String getViewCaption() {
		if (racuniKupcev.isDirectDebitSetup()) {
			return getProxy().getTranslation("DIRECT_DEBIT");
		}
		String caption = getProxy().getTranslation("ACCOUNT_NS") + " - ";
		if (insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	// For accounts of the company itself, the contra account is read from the bookkeeping rules
	private void getTransientValues() {
		// Runs only for an entry that is not new, has an owner, and whose owner equals the company
		// id. It fetches the contra account for the location, keyed by RECORD type, TRANSFER code
		// and the account id as text.
		if (!racuniKupcev.isNewEntry() && Objects.nonNull(racuniKupcev.getIdLastnika())
				&& getEjbProxy().getKupci().getCompanyId(getMarinaProxy()).equals(racuniKupcev.getIdLastnika())) {
			racuniKupcev.setAccount(getEjbProxy().getBookkeepingRules().getContraAccountByTypeAndData(
					getMarinaProxy().getLocationId(), AccountType.RECORD, Nknjizba.NknjizbaType.TRANSFER.getCode(), racuniKupcev.getIdRacuna().toString()));
		}
	}

	private void setDefaultValues() {
		if (!insertOperation) {
			return;
		}
		// A payment type is preselected only when none is set and exactly one is available; with
		// zero or several available the field stays blank.
		if (StringUtils.isBlank(racuniKupcev.getIdCards()) && dataSourceMap.get("idCards").getDataList().size() == 1) {
			Nncard firstPaymentType = (Nncard) dataSourceMap.get("idCards").getDataList().get(0);
			racuniKupcev.setIdCards(firstPaymentType.getIdCards());
		}
		// The backend fills the remaining defaults after the preselection, so it sees the chosen
		// idCards.
		getEjbProxy().getOwnerAccount().setDefaultRacuniKupcevValues(getMarinaProxy(), racuniKupcev);
	}
	
	private List<Nncard> getAvailablePaymentTypes() {
		// When a default payment system is configured, the ...ForPaymentSystem variant of the
		// query is used; otherwise all account-transfer types are listed.
		if (StringUtils.isNotBlank(getEjbProxy().getSettings().getDefaultPaymentSystem(false))) {
			return getEjbProxy().getPaymentType().getNncardListByVrstaDenarjaForPaymentSystem(PlatniInstrumenti.MoneyType.ACCOUNT_TRANSFER.getCode());
		}
		return getEjbProxy().getPaymentType().getNncardListByVrstaDenarja(PlatniInstrumenti.MoneyType.ACCOUNT_TRANSFER.getCode());
	}
	
	private Nncard getSelectedPaymentType() {
		@SuppressWarnings("unchecked")
		List<Nncard> paymentTypes = (List<Nncard>) dataSourceMap.get("idCards").getDataList();
		// Matches on trimmed idCards. Returns null for an empty list, or when no listed type
		// matches the entity's code.
		if (Utils.isNotNullOrEmpty(paymentTypes)) {
			return paymentTypes.stream().filter(n -> StringUtils.areTrimmedStrEql(n.getIdCards(), racuniKupcev.getIdCards())).findFirst().orElse(null);
		}
		return null;
	}
	
	private void addOrReplaceComponents() {
		// Only an existing entity whose directDebitAuth reads as an English true string has the
		// authorization button swapped for a read-only field.
		if (!insertOperation && StringUtils.getBoolFromEngStr(racuniKupcev.getDirectDebitAuth())) {
			view.replaceDirectDebitAuthButtonWithField();
		}
	}
	
	private void setRequiredFields() {
		view.setStRacunaFieldInputRequired();
		view.setOpisFieldInputRequired();
		if (racuniKupcev.isDirectDebitSetup()) {
			view.setBankaFieldInputRequired();
		}
	}
	
	private void setFieldsEnabledOrDisabled() {
		Nncard selectedPaymentType = getSelectedPaymentType();
		// Sublease and direct debit are disabled for a refund payment type; with no type selected,
		// both stay enabled.
		view.setSubleaseFieldEnabled(Objects.isNull(selectedPaymentType) || !selectedPaymentType.isAccountRefund());
		view.setDirectDebitFieldEnabled(Objects.isNull(selectedPaymentType) || !selectedPaymentType.isAccountRefund());
		view.setDeleteButtonEnabled(!insertOperation);
	}
	
	private void setFieldsVisibility() {
		// Setup mode hides the payment type and the whole footer with its checkboxes. The bank and
		// account-number fields show in every mode.
		view.setIdCardsFieldVisible(!racuniKupcev.isDirectDebitSetup());
		view.setStRacunaFieldVisible(true);
		view.setOpisFieldVisible(true);
		view.setBankaFieldVisible(true);
		view.setBankAbbreviationFieldVisible(true);
		view.setBicFieldVisible(true);
		view.setFooterLayoutVisible(!racuniKupcev.isDirectDebitSetup());
		view.setPreferredFieldVisible(!racuniKupcev.isDirectDebitSetup());
		view.setSubleaseFieldVisible(!racuniKupcev.isDirectDebitSetup());
		view.setDirectDebitFieldVisible(!racuniKupcev.isDirectDebitSetup());
		setButtonsVisibility();
	}
	
	private void setButtonsVisibility() {
		NnpaymentSystem.PaymentSystem defaultPaymentSystem = NnpaymentSystem.PaymentSystem.fromCode(getEjbProxy().getSettings().getDefaultPaymentSystem(false));
		// The button shows only when all of these hold: the user has the authorization right, not
		// in setup mode, not yet authorized, direct debit ticked, and the default payment system
		// supports direct debit.
		view.setDirectDebitAuthButtonVisible(
				getProxy().doesUserHaveRight(RightsPravica.DIRECT_DEBIT_AUTHORIZATION) && !racuniKupcev.isDirectDebitSetup()
				&& !StringUtils.getBoolFromEngStr(racuniKupcev.getDirectDebitAuth()) && StringUtils.getBoolFromEngStr(racuniKupcev.getDirectDebit()) 
				&& defaultPaymentSystem.isDirectDebit());
		view.setDeleteButtonVisible(!insertOperation);
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}
		// Only the idCards and directDebit properties trigger follow-up; any other field change is
		// ignored.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "idCards")) {
			doActionOnIdCardsFieldChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "directDebit")) {
			doActionOnDirectDebitFieldChange();
		}
	}
	
	private void doActionOnIdCardsFieldChange() {
		Nncard selectedPaymentType = getSelectedPaymentType();
		// Choosing a refund type first clears sublease and direct debit, then disables them, so a
		// tick made earlier is not kept on the entity.
		if (Objects.nonNull(selectedPaymentType) && selectedPaymentType.isAccountRefund()) {
			view.setCheckboxFieldValueById("sublease", false);
			view.setCheckboxFieldValueById("directDebit", false);
		}
		setFieldsEnabledOrDisabled();
	}
	
	private void doActionOnDirectDebitFieldChange() {
		// Ticking direct debit changes one of the conditions for the authorization button.
		setButtonsVisibility();
	}
	
	@Subscribe
	public void handleEvent(OwnerAccountEvents.DirectDebitAuthorizationEvent event) {
		// The entity is saved first, and the form is built only if the save passed the checks, so
		// the payment data carries the stored id.
		if (tryToCheckAndInsertOrUpdateRacuniKupcev()) {
			createDirectDebitAuthorizationFormViaTemplateAndShowIt();
		}
	}
	
	private void createDirectDebitAuthorizationFormViaTemplateAndShowIt() {
		try {
			// The backend creates a payment link for the authorize operation and returns filled
			// template HTML. It is attached as content.html to a confirmation question, and null
			// content becomes empty. A CheckException becomes a warning and an IrmException
			// becomes an error.
			PaymentLink paymentLink = getEjbProxy().getPaymentLink().createPaymentlinkAndFillFormTemplateAndReturnStringContent(
					getMarinaProxy(), getPaymentDataForDirectDebitAuthorizationFormTemplateFill());
			String questionMsg = getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION");
			view.showQuestion(null, questionMsg, new FileByteData(("content.html"), StringUtils.emptyIfNull(paymentLink.getPageContent()).getBytes()));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	private PaymentData getPaymentDataForDirectDebitAuthorizationFormTemplateFill() {
		PaymentData paymentData = new PaymentData();
		paymentData.setPaymentSystemOperation(PaymentSystemOperation.AUTHORIZE_DIRECT_DEBIT_TRANSACTION);
		paymentData.setIdLastnika(racuniKupcev.getIdLastnika());
		paymentData.setIdRacuna(racuniKupcev.getIdRacuna());
		return paymentData;
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		// Deletes by id. The notification, closing and delete event follow only if the call does
		// not throw.
		getEjbProxy().getOwnerAccount().deleteRacuniKupcev(getMarinaProxy(), racuniKupcev.getIdRacuna());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new OwnerAccountEvents.OwnerAccountDeleteFromDBSuccessEvent().setEntity(racuniKupcev));
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		tryToCheckAndInsertOrUpdateRacuniKupcev();
	}
	
	/**
	 * When validation fails, shows the check message as a warning and returns false; the view
	 * stays open and no event is posted.
	 */
	private boolean tryToCheckAndInsertOrUpdateRacuniKupcev() {
		try {
			checkAndInsertOrUpdateRacuniKupcev();
			return true;
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return false;
		}
	}
	
	private void checkAndInsertOrUpdateRacuniKupcev() throws CheckException {
		// For an insert, the id is cleared before the backend check-and-save, whatever value the
		// entity may hold by then.
		resetIdIfNeeded();
		getEjbProxy().getOwnerAccount().checkAndInsertOrUpdateRacuniKupcev(getProxy().getMarinaProxy(), racuniKupcev);
		// These steps run only when the backend call did not throw.
		showSuccessMessage();
		view.closeView();
		getGlobalEventBus().post(new OwnerAccountEvents.OwnerAccountWriteToDBSuccessEvent().setEntity(racuniKupcev));
	}
	
	private void resetIdIfNeeded() {
		if (insertOperation) {
			racuniKupcev.setIdRacuna(null);
		}
	}
	
	private void showSuccessMessage() {
		// Setup mode shows an info dialog telling the user to continue through email; other saves
		// show a short notification.
		if (racuniKupcev.isDirectDebitSetup()) {
			String message = getProxy().getTranslation("TRANSACTION_WAS_SUCCESSFUL") + "<br />";
			message += getProxy().getTranslation("PLEASE_CHECK_YOUR_EMAIL_ACCOUNT_TO_CONTINUE_WITH_AUTHORIZATION_PROCESS");
			view.showInfo(message);
		} else {
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		}
	}
}
