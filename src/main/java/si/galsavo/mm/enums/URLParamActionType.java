/*
 * Maps the action codes carried in a URL parameter to enum constants. Each constant holds its code
 * string and a flag about the portal location cookie. fromCode turns an incoming string into a
 * constant by scanning the constants in declaration order, and falls back to UNKNOWN when nothing
 * matches, so it never returns null. getCode goes the other way and gives the string to place in a
 * URL.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum URLParamActionType {
	/**
	 * fromCode also returns this constant when no other code matches.
	 */
	UNKNOWN("unknown"),
	REGISTRATION("registration"),
	RESET_PASSWORD("resetPassword"),
	EMAIL_CONFIRMATION_PORTAL("emailConfirmationPortal"),
	RESERVATION("reservation"),
	/**
	 * CONTACT is the only constant built with the flag set to true. Every other constant goes
	 * through the one-argument constructor and gets false.
	 */
	CONTACT("contact", true),
	CREDIT_CARD_TOKEN("creditCardToken"),
	/**
	 * Constant names and codes need not agree. CREDIT_CARD_PAYMENT is found by
	 * "ccAuthorizeAndCapture", so URLs must carry the code, not the constant name.
	 */
	CREDIT_CARD_PAYMENT("ccAuthorizeAndCapture"),
	DIRECT_DEBIT_AUTHORIZATION("ddAuth"),
	DIRECT_DEBIT_SETUP("ddSetup"),
	QUESTIONNAIRE("questionnaire"),
	SIGNATURE("signature"),
	EVENT_REGISTRATION("event_registration"),
	MARINA_MAP("marina_map"),
	RESERVATION_PROCESS("reservation_process"),
	RESERVATION_CHECKIN("reservation_checkin"),
	RESERVATION_CHECKOUT("reservation_checkout"),
	ALARM_CONFIRMATION("alarm_confirmation"),
	ONLINE_BOOKING("online_booking"),
	CONTRACT_QUOTE_ACCEPTANCE("contract_quote_acceptance"),
	/**
	 * This code is shorter than the constant name, and the next constant's code only adds a suffix
	 * to it; each still needs its own lookup string.
	 */
	CANCEL_LAUNCH_MY_BOAT("cancel_launch"),
	CANCEL_LAUNCH_MY_BOAT_FORM("cancel_launch_form"),
	STC_EVENTS("stcEvents"),
	STC_EVENT_PLANNING("stcEventPlanning"),
	/**
	 * The Show...View codes start with a capital letter, unlike the action codes above. Keep every
	 * new code different from all existing ones: fromCode returns the first constant whose code
	 * matches, so a later duplicate could never be reached.
	 */
	SHOW_BERTH_RESERVATION_VIEW("ShowBerthReservationView"),
	SHOW_MARINA_STATE_VIEW("ShowMarinaStateView"),
	/**
	 * The code omits the word Insert, so links must use "ShowVesselOwnerView" to reach this
	 * constant.
	 */
	SHOW_VESSEL_OWNER_INSERT_VIEW("ShowVesselOwnerView"),
	SHOW_APPLICATION_FORM_VIEW("ShowApplicationFormView"),
	SHOW_EMAIL_FORM_VIEW("ShowEmailFormView"),
	SHOW_OWNER_FILE_MANAGER_VIEW("ShowOwnerFileManagerView"),
	SHOW_VESSEL_FILE_MANAGER_VIEW("ShowVesselFileManagerView"),
	SHOW_MASS_SERVICE_INPUT_VIEW("ShowMassServiceInputView"),
	SHOW_TEMPLATE_TESTER_VIEW("ShowTemplateTesterView"),
	SHOW_VESSEL_FORM_VIEW("ShowVesselFormView"),
	SHOW_OWNER_FORM_VIEW("ShowOwnerFormView"),
	SHOW_OWNER_CRM_VIEW("ShowOwnerCRMView"),
	SHOW_WEATHER_MANAGER_VIEW("ShowWeatherManagerView"),
	SHOW_PEOPLE_COUNTER_MANAGER_VIEW("ShowPeopleCounterManagerView"),
	SHOW_BERTH_INCOME_VIEW("ShowBerthIncomeView"),
	SHOW_VESSEL_FINAL_DEPARTURE_VIEW("ShowVesselFinalDepartureView"),
	SHOW_OWNER_MANAGER_VIEW("ShowOwnerManagerView"),
	SHOW_COUNTER_INVENTORY_STATE_FORM_VIEW("ShowCounterInventoryStateFormView"),
	SHOW_MENU_MANAGER_VIEW("ShowMenuManagerView"),
	SHOW_SMS_FORM_VIEW("ShowSmsFormView"),
	SHOW_WORK_ATTACHMENT_MANAGER_VIEW("ShowWorkAttachmentManagerView"),
	SHOW_SERVICE_FORM_VIEW("ShowServiceFormView"),
	SHOW_DEBTOR_REFUND_PAYMENTS_VIEW("ShowDebtorRefundPaymentsView"),
	SHOW_CRANE_PLANNING_VIEW("ShowCranePlanningView"),
	SHOW_VESSEL_RECEIVE_VIEW("ShowVesselReceiveView"),
	SHOW_VESSEL_TEMPORARY_EXIT_VIEW("ShowVesselTemporaryExitView"),
	SHOW_VESSEL_RETURN_VIEW("ShowVesselReturnView"),
	SHOW_VESSEL_MOVE_VIEW("ShowVesselMoveView"),
	SHOW_CARD_MANAGER_VIEW("ShowCardManagerView"),
	SHOW_DOCUMENT_FILE_MANAGER_VIEW("ShowDocumentFileManagerView"),
	SHOW_QUICK_SEARCH_PROXY_VIEW("ShowQuickSearchProxyView"),
	SHOW_VESSEL_NOTE_FORM_VIEW("ShowVesselNoteFormView"),
	SHOW_VESSEL_NOTE_MANAGER_VIEW("ShowVesselNoteManagerView"),
	SHOW_OWNER_NOTE_FORM_VIEW("ShowOwnerNoteFormView"),
	SHOW_OWNER_NOTE_MANAGER_VIEW("ShowOwnerNoteManagerView"),
	SHOW_BERTH_NOTE_FORM_VIEW("ShowBerthNoteFormView"),
	SHOW_BERTH_NOTE_MANAGER_VIEW("ShowBerthNoteManagerView"),
	SHOW_VESSEL_REVIEW_FORM_VIEW("ShowVesselReviewFormView"),
	SHOW_VESSEL_REVIEW_MANAGER_VIEW("ShowVesselReviewManagerView"),
	SHOW_CONTRACT_FORM_VIEW("ShowContractFormView"),
	SHOW_SIGNATURE_FORM_VIEW("ShowSignatureFormView"),
	SHOW_OWNER_CREDIT_CARD_MANAGER_VIEW("ShowOwnerCreditCardManagerView"),
	SHOW_TRANSACTION_EXPORT_FORM_VIEW("ShowTransactionExportFormView"),
	SHOW_WORK_ORDER_MANAGER_VIEW("ShowWorkOrderManagerView"),
	SHOW_PROFORMA_INVOICE_MANAGER_VIEW("ShowProformaInvoiceManagerView"),
	SHOW_OWNER_BALANCE_MANAGER_VIEW("ShowOwnerBalanceManagerView"),
	SHOW_SAMPLE_FORM_VIEW("ShowSampleFormView"),
	SHOW_VESSEL_CHANGE_OWNER_VIEW("ShowVesselChangeOwnerView"),
	SHOW_CONTRACT_MANAGER_VIEW("ShowContractManagerView"),
	SHOW_PRELIMINARY_RECEPTION_MANAGER_VIEW("ShowPreliminaryReceptionManagerView"),
	SHOW_FOLDER_CODE_MANAGER_VIEW("ShowFolderCodeManagerView"),
	SHOW_FOLDER_MANAGER_VIEW("ShowFolderManagerView"),
	SHOW_FOLDER_INSERT_FORM_VIEW("ShowFolderInsertFormView"),
	SHOW_FOLDER_REMOVE_FORM_VIEW("ShowFolderRemoveFormView"),
	SHOW_CONTRACT_EXTENSION_VIEW("ShowContractExtensionView"),
	SHOW_STORE_REGISTER_INVOICE_VIEW("ShowStoreRegisterInvoiceView"),
	SHOW_STORE_INVOICE_BY_POST_VIEW("ShowStoreInvoiceByPostView");

	/**
	 * This is the string written into and read from URLs, and fromCode compares against it.
	 */
	private final String code;
	/**
	 * Read through isRemovePortalLocationCookieOnEmptyLocation. This enum only stores the flag and
	 * leaves acting on it to callers.
	 */
	private final boolean removePortalLocationCookieOnEmptyLocation;

	/**
	 * Delegates with the flag set to false, so only constants that pass true explicitly carry it.
	 */
	private URLParamActionType(String code) {
		this(code, false);
	}

	private URLParamActionType(String code, boolean removePortalLocationCookieOnEmptyLocation) {
		this.code = code;
		this.removePortalLocationCookieOnEmptyLocation = removePortalLocationCookieOnEmptyLocation;
	}

	public String getCode() {
		return code;
	}

	public boolean isRemovePortalLocationCookieOnEmptyLocation() {
		return removePortalLocationCookieOnEmptyLocation;
	}

	/**
	 * Does a linear scan over values(), which returns a new array on each call, so the cost grows
	 * with the number of constants. It compares through StringUtils.areTrimmedStrEql with the
	 * incoming string as the first argument. For example, "ddAuth" gives
	 * DIRECT_DEBIT_AUTHORIZATION, while an unmatched string such as "foo" gives UNKNOWN.
	 */
	public static URLParamActionType fromCode(String code) {
		for (URLParamActionType type : values()) {
			if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
				return type;
			}
		}

		// Reached only after every constant's code has failed to match.
		return UNKNOWN;
	}

}
