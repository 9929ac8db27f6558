/*
 * Holds the portal settings as a plain JavaBean that a form layer can read and write by property
 * name. Each value sits in a private field with a public getter and setter, and neither one does
 * anything but read or assign, so the bean has no logic, validation or derived state. Most getters
 * carry a FormProperties annotation whose captionKey is the property name in upper snake case and
 * whose fieldType follows the Java type: check box for Boolean, text field for String, Integer and
 * Long. Calls may come in any order, and an instance made by the implicit no-argument constructor
 * starts with every field null.
 */
package si.galsavo.mm.utils.data;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.enums.FieldType;

/**
 * Settings bean of the portal settings form, one property per setting shown there. Every field uses
 * a wrapper type, so null stands for "not set". The color properties are edited by color pickers
 * and carry no form properties.
 */
public class SettingsDataPortal {

	/**
	 * The setter stores whatever text it is given, including an empty string or null, so any check
	 * on format or length has to happen before the setter is called.
	 */
	private String portalMeterNameBuildInstruction;
	/**
	 * Stored separately from the instruction field above. Nothing here ties the two together, so
	 * one may be null while the other is filled.
	 */
	private String portalMeterNameBuildInstructionTag;
	/**
	 * Kept as a plain String, not a URL or URI object, so nothing is parsed and a malformed value
	 * is stored without error.
	 */
	private String portalLongTermBookingUrl;
	/**
	 * From here on the flags use the Boolean wrapper, so false and null are different values.
	 * Unboxing the getter result into a primitive, as in if
	 * (bean.getPortalVesselDataModification()), throws NullPointerException while the value is
	 * null, so such callers should compare with Boolean.TRUE.
	 */
	private Boolean portalVesselDataModification;
	/**
	 * This flag and the vessel flag above are separate properties, so setting one true leaves the
	 * other at whatever it held, null on a fresh instance.
	 */
	private Boolean portalOwnerDataModification;
	private Boolean portalEnableSignatureUpload;
	private Boolean portalSendEmailOnFileUpload;
	private Boolean portalShowOnlyPublishedInvoices;
	private Boolean portalCreatePdfForPayments;
	/**
	 * An Integer, so null, zero and negative values all pass through the setter unchanged. A
	 * stored -1 comes back as -1, and any range rule belongs to the caller.
	 */
	private Integer passMinLength;
	/**
	 * The four character-class flags that follow are independent of one another and of
	 * passMinLength. For example, all four true together with passMinLength 2 are stored exactly
	 * as given, because this class never compares them.
	 */
	private Boolean passMandatoryNumber;
	private Boolean passMandatoryUcLetter;
	private Boolean passMandatoryLcLetter;
	private Boolean passMandatorySigns;
	/**
	 * A Boolean like the others, with three states: true, false and null when never set.
	 */
	private Boolean usernameCaseSensitive;
	/**
	 * Free text whose structure, if it has one, is not interpreted in this class. Any splitting or
	 * lookup is left to whoever reads the property.
	 */
	private String ownerDefaultUsernameFields;
	/**
	 * Has the same null and range behaviour as passMinLength. The two length limits sit in
	 * separate fields and are never compared here.
	 */
	private Integer ownerMinUsernameLength;
	private Boolean portalUserCanLogout;
	/**
	 * Null means nothing was stored and is not the same as zero. A caller must choose its own
	 * default, because the getter returns null rather than a number.
	 */
	private Integer portalMaxInvalidLoginAttempts;
	/**
	 * The two offsets are separate Integer properties with no unit attached in this class, and
	 * negative values are accepted.
	 */
	private Integer marinaMasterPortalLogoOffsetLeft;
	private Integer marinaMasterPortalLogoOffsetTop;
	/**
	 * No field is final or volatile and no method synchronizes. If one thread writes an instance
	 * and another reads it, outside coordination is needed for the reader to be sure of seeing the
	 * new values.
	 */
	private Boolean portalFirstViewShowReservation;
	private Boolean portalFirstViewShowSignup;
	/**
	 * The show-logo flag and the logo height and width below are stored separately. Turning the
	 * flag off leaves the stored dimensions as they are, and turning it back on returns the same
	 * numbers.
	 */
	private Boolean portalMainViewShowLogo;
	private Integer portalMainViewLogoHeight;
	private Integer portalMainViewLogoWidth;
	/**
	 * Starts a long run of main-view flags, each built the same way: one field, a getter annotated
	 * with CHECK_BOX, and a plain setter. A new flag needs all three parts with matching names so
	 * that bean introspection pairs them into one property.
	 */
	private Boolean portalMainViewShowBalance;
	private Boolean portalMainViewShowOutstandingBalance;
	private Boolean portalMainViewShowCommercialBalance;
	private Boolean portalMainViewShowMeterStatus;
	private Boolean portalMainViewShowMarinaState;
	private Boolean portalMainViewShowVessels;
	private Boolean portalMainViewShowOwner;
	private Boolean portalMainViewShowOrders;
	private Boolean portalMainViewShowNotifications;
	private Boolean portalMainViewShowExitReturn;
	private Boolean portalMainViewShowEvents;
	private Boolean portalMainViewShowAssistance;
	private Boolean portalMainViewShowBoatAssistance;
	private Boolean portalMainViewShowCarAssistance;
	private Boolean portalMainViewShowCamera;
	/**
	 * Like the flags around it, this value only holds the stored choice. Changing it triggers
	 * nothing, because the setter only assigns.
	 */
	private Boolean portalMainViewShowMenuOrder;
	private Boolean portalMainViewShowReservation;
	private Boolean portalMainViewShowReservationProcess;
	private Boolean portalMainViewShowCharterBooking;
	private Boolean portalMainViewShowQuestionnaires;
	private Boolean portalMainViewShowMarinaBusinesses;
	private Boolean portalMainViewShowContactUs;
	/**
	 * The crane-order settings below mix Boolean flags with a String and an Integer. Each is
	 * stored on its own, so a balance type or day offset stays set even while the flag beside it
	 * is false or null.
	 */
	private Boolean portalPreventCraneOrdersForDebtors;
	/**
	 * A String rather than an enum, so the setter accepts any text, including text that no reader
	 * of the property recognises.
	 */
	private String portalCraneOrderDebtorBalanceType;
	private Boolean portalPreventCraneOrdersForExpiredInsurance;
	/**
	 * An Integer day count. Zero, negative numbers and null are all stored unchanged.
	 */
	private Integer portalCraneOrderInsuranceDaysOffset;
	private Boolean portalPreventCraneOrdersForInvalidContracts;
	private Boolean portalAllowCraneCancelToday;
	/**
	 * The only Long in the class. Its getter is still annotated with TEXT_FIELD, but the setter
	 * takes a Long, so no text is parsed here.
	 */
	private Long portalQuestionnaireDefaultLocation;
	/**
	 * The owner flags below are independent Booleans. Setting one never changes another, so any
	 * combination of true, false and null can be stored.
	 */
	private Boolean portalOwnerShowFiles;
	private Boolean portalOwnerShowWorkOrders;
	private Boolean portalOwnerShowServices;
	private Boolean portalOwnerShowProformaInvoices;
	private Boolean portalOwnerShowInvoices;
	private Boolean portalOwnerShowCommunicationInfo;
	private Boolean portalOwnerShowCommercialInfo;
	private Boolean portalOwnerShowContractInfo;
	private Boolean portalOwnerShowWorkOrdersInfo;
	private Boolean portalOwnerShowServicesInfo;
	private Boolean portalOwnerShowCheckin;
	private Boolean portalOwnerShowSubleases;
	private Boolean portalOwnerShowAttachments;
	private Boolean portalOwnerShowCRM;
	private Boolean portalOwnerShowQuestionnaires;
	/**
	 * The owner form group opens with a form flag followed by per-section flags. This class keeps
	 * them independent, so a section flag can be true while the form flag is false or null.
	 */
	private Boolean portalOwnerFormShowForm;
	private Boolean portalOwnerFormShowPersonalData;
	private Boolean portalOwnerFormShowCommunicationData;
	private Boolean portalOwnerFormShowBusinessData;
	private Boolean portalOwnerFormShowCorrespondenceData;
	private Boolean portalOwnerFormShowInternetSettingsData;
	private Boolean portalOwnerFormShowOtherData;
	private Boolean portalOwnerFormShowEnquiryData;
	private Boolean portalOwnerFormShowNewsletterData;
	/**
	 * A single flag stored on its own, not part of either the owner or the vessel group of names.
	 */
	private Boolean portalShowOnlyActiveBoats;
	/**
	 * Many of the vessel flags share names with the owner flags above, but they are distinct
	 * fields with distinct caption keys, so a change to one group never reaches the other.
	 */
	private Boolean portalVesselShowWorkOrders;
	private Boolean portalVesselShowServices;
	private Boolean portalVesselShowProformaInvoices;
	private Boolean portalVesselShowInvoices;
	private Boolean portalVesselShowOwnerInfo;
	private Boolean portalVesselShowCommercialInfo;
	private Boolean portalVesselShowTemporaryInfo;
	private Boolean portalVesselShowContractInfo;
	private Boolean portalVesselShowWorkOrdersInfo;
	private Boolean portalVesselShowServicesInfo;
	private Boolean portalVesselShowCheckin;
	private Boolean portalVesselShowAttachments;
	private Boolean portalVesselShowCRM;
	private Boolean portalVesselShowQuestionnaires;
	/**
	 * Works like the owner form group: a form flag followed by per-section flags, with no link
	 * between them enforced here.
	 */
	private Boolean portalVesselFormShowForm;
	private Boolean portalVesselFormShowAdditionalData;
	private Boolean portalVesselFormShowTechnicalData;
	private Boolean portalVesselFormShowOtherTechnicalData;
	private Boolean portalVesselFormShowCharterData;
	private Boolean portalVesselFormShowOtherData;
	/**
	 * The three reservation flags below hold only the stored choice. The setters perform no action
	 * beyond the assignment.
	 */
	private Boolean portalBoatReceptionOnReservationCheckin;
	private Boolean portalBoatDepartureOnReservationCheckout;
	private Boolean portalInvoiceOnReservationCheckout;
	/**
	 * A text value annotated with TEXT_FIELD like the short strings. This class puts no limit on
	 * its length and keeps line breaks as given.
	 */
	private String portalMobileInfoText;
	/**
	 * The color strings from here to the end of the field list accept any text. The setters check
	 * no notation, so an unreadable color value is stored just like a valid one.
	 */
	private String portalSignatureHeaderCaptionColor;
	private String portalSignatureHeaderBackgroundColor;
	private String portalSignatureLabelColor;
	private String portalSignatureBackgroundColor;
	private String portalMobileBackgroundColor;
	private String portalMobileCaptionColor;

	/**
	 * The annotation is placed on the getter, not on the field or the setter. Its captionKey is
	 * the property name in upper snake case, here portalMeterNameBuildInstruction becoming
	 * PORTAL_METER_NAME_BUILD_INSTRUCTION, and each annotated getter in the class follows that
	 * rule.
	 */
	@FormProperties(captionKey = "PORTAL_METER_NAME_BUILD_INSTRUCTION", fieldType = FieldType.TEXT_FIELD)
	public String getPortalMeterNameBuildInstruction() {
		return portalMeterNameBuildInstruction;
	}

	/**
	 * Each setter takes exactly the type its getter returns. That match is what lets java.beans
	 * introspection pair the two into one read-write property; a setter taking a primitive would
	 * not pair with a wrapper-typed getter.
	 */
	public void setPortalMeterNameBuildInstruction(String portalMeterNameBuildInstruction) {
		this.portalMeterNameBuildInstruction = portalMeterNameBuildInstruction;
	}

	@FormProperties(captionKey = "PORTAL_METER_NAME_BUILD_INSTRUCTION_TAG", fieldType = FieldType.TEXT_FIELD)
	public String getPortalMeterNameBuildInstructionTag() {
		return portalMeterNameBuildInstructionTag;
	}

	public void setPortalMeterNameBuildInstructionTag(String portalMeterNameBuildInstructionTag) {
		this.portalMeterNameBuildInstructionTag = portalMeterNameBuildInstructionTag;
	}

	/**
	 * Returns the stored reference itself. Because String is immutable, the caller cannot change
	 * the bean through the returned value.
	 */
	@FormProperties(captionKey = "PORTAL_LONG_TERM_BOOKING_URL", fieldType = FieldType.TEXT_FIELD)
	public String getPortalLongTermBookingUrl() {
		return portalLongTermBookingUrl;
	}

	public void setPortalLongTermBookingUrl(String portalLongTermBookingUrl) {
		this.portalLongTermBookingUrl = portalLongTermBookingUrl;
	}

	/**
	 * Boolean getters use the get prefix, not is. Standard JavaBeans introspection accepts is only
	 * for primitive boolean, so renaming this to isPortalVesselDataModification while keeping the
	 * Boolean return type would leave the property without a read method.
	 */
	@FormProperties(captionKey = "PORTAL_VESSEL_DATA_MODIFICATION", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselDataModification() {
		return portalVesselDataModification;
	}

	/**
	 * Accepts null as well as true and false, so a caller can return the setting to its unset
	 * state.
	 */
	public void setPortalVesselDataModification(Boolean portalVesselDataModification) {
		this.portalVesselDataModification = portalVesselDataModification;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_DATA_MODIFICATION", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerDataModification() {
		return portalOwnerDataModification;
	}

	public void setPortalOwnerDataModification(Boolean portalOwnerDataModification) {
		this.portalOwnerDataModification = portalOwnerDataModification;
	}

	@FormProperties(captionKey = "PORTAL_ENABLE_SIGNATURE_UPLOAD", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalEnableSignatureUpload() {
		return portalEnableSignatureUpload;
	}

	public void setPortalEnableSignatureUpload(Boolean portalEnableSignatureUpload) {
		this.portalEnableSignatureUpload = portalEnableSignatureUpload;
	}

	@FormProperties(captionKey = "PORTAL_SEND_EMAIL_ON_FILE_UPLOAD", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalSendEmailOnFileUpload() {
		return portalSendEmailOnFileUpload;
	}

	public void setPortalSendEmailOnFileUpload(Boolean portalSendEmailOnFileUpload) {
		this.portalSendEmailOnFileUpload = portalSendEmailOnFileUpload;
	}

	@FormProperties(captionKey = "PORTAL_SHOW_ONLY_PUBLISHED_INVOICES", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalShowOnlyPublishedInvoices() {
		return portalShowOnlyPublishedInvoices;
	}

	public void setPortalShowOnlyPublishedInvoices(Boolean portalShowOnlyPublishedInvoices) {
		this.portalShowOnlyPublishedInvoices = portalShowOnlyPublishedInvoices;
	}

	@FormProperties(captionKey = "PORTAL_CREATE_PDF_FOR_PAYMENTS", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalCreatePdfForPayments() {
		return portalCreatePdfForPayments;
	}

	public void setPortalCreatePdfForPayments(Boolean portalCreatePdfForPayments) {
		this.portalCreatePdfForPayments = portalCreatePdfForPayments;
	}

	/**
	 * An Integer property annotated with TEXT_FIELD, the same type used for Strings. The field can
	 * only ever hold an Integer, so turning typed text such as "8" into 8 happens before the
	 * setter, and text such as "abc" can never be stored here.
	 */
	@FormProperties(captionKey = "PASS_MIN_LENGTH", fieldType = FieldType.TEXT_FIELD)
	public Integer getPassMinLength() {
		return passMinLength;
	}

	/**
	 * Stores the reference directly. Integer is immutable, so later changes to the caller's
	 * variable cannot alter the stored value.
	 */
	public void setPassMinLength(Integer passMinLength) {
		this.passMinLength = passMinLength;
	}

	@FormProperties(captionKey = "PASS_MANDATORY_NUMBER", fieldType = FieldType.CHECK_BOX)
	public Boolean getPassMandatoryNumber() {
		return passMandatoryNumber;
	}

	public void setPassMandatoryNumber(Boolean passMandatoryNumber) {
		this.passMandatoryNumber = passMandatoryNumber;
	}

	@FormProperties(captionKey = "PASS_MANDATORY_UC_LETTER", fieldType = FieldType.CHECK_BOX)
	public Boolean getPassMandatoryUcLetter() {
		return passMandatoryUcLetter;
	}

	public void setPassMandatoryUcLetter(Boolean passMandatoryUcLetter) {
		this.passMandatoryUcLetter = passMandatoryUcLetter;
	}

	@FormProperties(captionKey = "PASS_MANDATORY_LC_LETTER", fieldType = FieldType.CHECK_BOX)
	public Boolean getPassMandatoryLcLetter() {
		return passMandatoryLcLetter;
	}

	public void setPassMandatoryLcLetter(Boolean passMandatoryLcLetter) {
		this.passMandatoryLcLetter = passMandatoryLcLetter;
	}

	@FormProperties(captionKey = "PASS_MANDATORY_SIGNS", fieldType = FieldType.CHECK_BOX)
	public Boolean getPassMandatorySigns() {
		return passMandatorySigns;
	}

	public void setPassMandatorySigns(Boolean passMandatorySigns) {
		this.passMandatorySigns = passMandatorySigns;
	}

	/**
	 * The getter returns null until a value has been set. Code that branches on this flag has to
	 * treat null explicitly, or it will fail on unboxing.
	 */
	@FormProperties(captionKey = "USERNAME_CASE_SENSITIVE", fieldType = FieldType.CHECK_BOX)
	public Boolean getUsernameCaseSensitive() {
		return usernameCaseSensitive;
	}

	public void setUsernameCaseSensitive(Boolean usernameCaseSensitive) {
		this.usernameCaseSensitive = usernameCaseSensitive;
	}

	@FormProperties(captionKey = "OWNER_DEFAULT_USERNAME_FIELDS", fieldType = FieldType.TEXT_FIELD)
	public String getOwnerDefaultUsernameFields() {
		return ownerDefaultUsernameFields;
	}

	public void setOwnerDefaultUsernameFields(String ownerDefaultUsernameFields) {
		this.ownerDefaultUsernameFields = ownerDefaultUsernameFields;
	}

	/**
	 * Returns null when no minimum was stored. Comparing the result with an int length, as in
	 * name.length() < getOwnerMinUsernameLength(), unboxes it and throws NullPointerException in
	 * that case.
	 */
	@FormProperties(captionKey = "OWNER_MIN_USERNAME_LENGTH", fieldType = FieldType.TEXT_FIELD)
	public Integer getOwnerMinUsernameLength() {
		return ownerMinUsernameLength;
	}

	public void setOwnerMinUsernameLength(Integer ownerMinUsernameLength) {
		this.ownerMinUsernameLength = ownerMinUsernameLength;
	}

	@FormProperties(captionKey = "PORTAL_USER_CAN_LOGOUT", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalUserCanLogout() {
		return portalUserCanLogout;
	}

	public void setPortalUserCanLogout(Boolean portalUserCanLogout) {
		this.portalUserCanLogout = portalUserCanLogout;
	}

	/**
	 * Returns null when no limit was stored. A check such as attempts >=
	 * getPortalMaxInvalidLoginAttempts() unboxes the value and throws NullPointerException until a
	 * limit has been set.
	 */
	@FormProperties(captionKey = "PORTAL_MAX_INVALID_LOGIN_ATTEMPTS", fieldType = FieldType.TEXT_FIELD)
	public Integer getPortalMaxInvalidLoginAttempts() {
		return portalMaxInvalidLoginAttempts;
	}

	public void setPortalMaxInvalidLoginAttempts(Integer portalMaxInvalidLoginAttempts) {
		this.portalMaxInvalidLoginAttempts = portalMaxInvalidLoginAttempts;
	}

	/**
	 * Left and top are separate properties. Storing one leaves the other null on a fresh instance,
	 * so a reader must handle a half-filled pair.
	 */
	@FormProperties(captionKey = "MARINA_MASTER_PORTAL_LOGO_OFFSET_LEFT", fieldType = FieldType.TEXT_FIELD)
	public Integer getMarinaMasterPortalLogoOffsetLeft() {
		return marinaMasterPortalLogoOffsetLeft;
	}

	public void setMarinaMasterPortalLogoOffsetLeft(Integer marinaMasterPortalLogoOffsetLeft) {
		this.marinaMasterPortalLogoOffsetLeft = marinaMasterPortalLogoOffsetLeft;
	}

	@FormProperties(captionKey = "MARINA_MASTER_PORTAL_LOGO_OFFSET_TOP", fieldType = FieldType.TEXT_FIELD)
	public Integer getMarinaMasterPortalLogoOffsetTop() {
		return marinaMasterPortalLogoOffsetTop;
	}

	public void setMarinaMasterPortalLogoOffsetTop(Integer marinaMasterPortalLogoOffsetTop) {
		this.marinaMasterPortalLogoOffsetTop = marinaMasterPortalLogoOffsetTop;
	}

	/**
	 * Part of the first-view group, which holds two flags, each with its own caption key and no
	 * link to the main-view flags below it.
	 */
	@FormProperties(captionKey = "PORTAL_FIRST_VIEW_SHOW_RESERVATION", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalFirstViewShowReservation() {
		return portalFirstViewShowReservation;
	}

	public void setPortalFirstViewShowReservation(Boolean portalFirstViewShowReservation) {
		this.portalFirstViewShowReservation = portalFirstViewShowReservation;
	}

	@FormProperties(captionKey = "PORTAL_FIRST_VIEW_SHOW_SIGNUP", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalFirstViewShowSignup() {
		return portalFirstViewShowSignup;
	}

	public void setPortalFirstViewShowSignup(Boolean portalFirstViewShowSignup) {
		this.portalFirstViewShowSignup = portalFirstViewShowSignup;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_LOGO", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowLogo() {
		return portalMainViewShowLogo;
	}

	public void setPortalMainViewShowLogo(Boolean portalMainViewShowLogo) {
		this.portalMainViewShowLogo = portalMainViewShowLogo;
	}

	/**
	 * Height and width are read and written separately, so one dimension can be stored while the
	 * other stays null, and no aspect ratio is kept between them.
	 */
	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_LOGO_HEIGHT", fieldType = FieldType.TEXT_FIELD)
	public Integer getPortalMainViewLogoHeight() {
		return portalMainViewLogoHeight;
	}

	public void setPortalMainViewLogoHeight(Integer portalMainViewLogoHeight) {
		this.portalMainViewLogoHeight = portalMainViewLogoHeight;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_LOGO_WIDTH", fieldType = FieldType.TEXT_FIELD)
	public Integer getPortalMainViewLogoWidth() {
		return portalMainViewLogoWidth;
	}

	public void setPortalMainViewLogoWidth(Integer portalMainViewLogoWidth) {
		this.portalMainViewLogoWidth = portalMainViewLogoWidth;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_BALANCE", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowBalance() {
		return portalMainViewShowBalance;
	}

	public void setPortalMainViewShowBalance(Boolean portalMainViewShowBalance) {
		this.portalMainViewShowBalance = portalMainViewShowBalance;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_OUTSTANDING_BALANCE", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowOutstandingBalance() {
		return portalMainViewShowOutstandingBalance;
	}

	public void setPortalMainViewShowOutstandingBalance(Boolean portalMainViewShowOutstandingBalance) {
		this.portalMainViewShowOutstandingBalance = portalMainViewShowOutstandingBalance;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_COMMERCIAL_BALANCE", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowCommercialBalance() {
		return portalMainViewShowCommercialBalance;
	}

	public void setPortalMainViewShowCommercialBalance(Boolean portalMainViewShowCommercialBalance) {
		this.portalMainViewShowCommercialBalance = portalMainViewShowCommercialBalance;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_METER_STATUS", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowMeterStatus() {
		return portalMainViewShowMeterStatus;
	}

	public void setPortalMainViewShowMeterStatus(Boolean portalMainViewShowMeterStatus) {
		this.portalMainViewShowMeterStatus = portalMainViewShowMeterStatus;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_MARINA_STATE", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowMarinaState() {
		return portalMainViewShowMarinaState;
	}

	public void setPortalMainViewShowMarinaState(Boolean portalMainViewShowMarinaState) {
		this.portalMainViewShowMarinaState = portalMainViewShowMarinaState;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_VESSELS", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowVessels() {
		return portalMainViewShowVessels;
	}

	public void setPortalMainViewShowVessels(Boolean portalMainViewShowVessels) {
		this.portalMainViewShowVessels = portalMainViewShowVessels;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_OWNER", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowOwner() {
		return portalMainViewShowOwner;
	}

	public void setPortalMainViewShowOwner(Boolean portalMainViewShowOwner) {
		this.portalMainViewShowOwner = portalMainViewShowOwner;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_ORDERS", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowOrders() {
		return portalMainViewShowOrders;
	}

	public void setPortalMainViewShowOrders(Boolean portalMainViewShowOrders) {
		this.portalMainViewShowOrders = portalMainViewShowOrders;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_NOTIFICATIONS", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowNotifications() {
		return portalMainViewShowNotifications;
	}

	public void setPortalMainViewShowNotifications(Boolean portalMainViewShowNotifications) {
		this.portalMainViewShowNotifications = portalMainViewShowNotifications;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_EXIT_RETURN", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowExitReturn() {
		return portalMainViewShowExitReturn;
	}

	public void setPortalMainViewShowExitReturn(Boolean portalMainViewShowExitReturn) {
		this.portalMainViewShowExitReturn = portalMainViewShowExitReturn;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_EVENTS", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowEvents() {
		return portalMainViewShowEvents;
	}

	public void setPortalMainViewShowEvents(Boolean portalMainViewShowEvents) {
		this.portalMainViewShowEvents = portalMainViewShowEvents;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_ASSISTANCE", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowAssistance() {
		return portalMainViewShowAssistance;
	}

	public void setPortalMainViewShowAssistance(Boolean portalMainViewShowAssistance) {
		this.portalMainViewShowAssistance = portalMainViewShowAssistance;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_BOAT_ASSISTANCE", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowBoatAssistance() {
		return portalMainViewShowBoatAssistance;
	}

	public void setPortalMainViewShowBoatAssistance(Boolean portalMainViewShowBoatAssistance) {
		this.portalMainViewShowBoatAssistance = portalMainViewShowBoatAssistance;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_CAR_ASSISTANCE", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowCarAssistance() {
		return portalMainViewShowCarAssistance;
	}

	public void setPortalMainViewShowCarAssistance(Boolean portalMainViewShowCarAssistance) {
		this.portalMainViewShowCarAssistance = portalMainViewShowCarAssistance;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_CAMERA", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowCamera() {
		return portalMainViewShowCamera;
	}

	public void setPortalMainViewShowCamera(Boolean portalMainViewShowCamera) {
		this.portalMainViewShowCamera = portalMainViewShowCamera;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_MENU_ORDER", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowMenuOrder() {
		return portalMainViewShowMenuOrder;
	}

	public void setPortalMainViewShowMenuOrder(Boolean portalMainViewShowMenuOrder) {
		this.portalMainViewShowMenuOrder = portalMainViewShowMenuOrder;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_RESERVATION", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowReservation() {
		return portalMainViewShowReservation;
	}

	public void setPortalMainViewShowReservation(Boolean portalMainViewShowReservation) {
		this.portalMainViewShowReservation = portalMainViewShowReservation;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_RESERVATION_PROCESS", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowReservationProcess() {
		return portalMainViewShowReservationProcess;
	}

	public void setPortalMainViewShowReservationProcess(Boolean portalMainViewShowReservationProcess) {
		this.portalMainViewShowReservationProcess = portalMainViewShowReservationProcess;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_CHARTER_BOOKING", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowCharterBooking() {
		return portalMainViewShowCharterBooking;
	}

	public void setPortalMainViewShowCharterBooking(Boolean portalMainViewShowCharterBooking) {
		this.portalMainViewShowCharterBooking = portalMainViewShowCharterBooking;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_QUESTIONNAIRES", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowQuestionnaires() {
		return portalMainViewShowQuestionnaires;
	}

	public void setPortalMainViewShowQuestionnaires(Boolean portalMainViewShowQuestionnaires) {
		this.portalMainViewShowQuestionnaires = portalMainViewShowQuestionnaires;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_MARINA_BUSINESSES", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowMarinaBusinesses() {
		return portalMainViewShowMarinaBusinesses;
	}

	public void setPortalMainViewShowMarinaBusinesses(Boolean portalMainViewShowMarinaBusinesses) {
		this.portalMainViewShowMarinaBusinesses = portalMainViewShowMarinaBusinesses;
	}

	@FormProperties(captionKey = "PORTAL_MAIN_VIEW_SHOW_CONTACT_US", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalMainViewShowContactUs() {
		return portalMainViewShowContactUs;
	}

	public void setPortalMainViewShowContactUs(Boolean portalMainViewShowContactUs) {
		this.portalMainViewShowContactUs = portalMainViewShowContactUs;
	}

	/**
	 * The crane flags start here. Like every setter in the class, theirs accept null, which is not
	 * the same stored state as false.
	 */
	@FormProperties(captionKey = "PORTAL_PREVENT_CRANE_ORDERS_FOR_DEBTORS", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalPreventCraneOrdersForDebtors() {
		return portalPreventCraneOrdersForDebtors;
	}

	public void setPortalPreventCraneOrdersForDebtors(Boolean portalPreventCraneOrdersForDebtors) {
		this.portalPreventCraneOrdersForDebtors = portalPreventCraneOrdersForDebtors;
	}

	/**
	 * A TEXT_FIELD String whose accepted values are not listed here. Whatever text the form sends
	 * is stored as it is.
	 */
	@FormProperties(captionKey = "PORTAL_CRANE_ORDER_DEBTOR_BALANCE_TYPE", fieldType = FieldType.TEXT_FIELD)
	public String getPortalCraneOrderDebtorBalanceType() {
		return portalCraneOrderDebtorBalanceType;
	}

	public void setPortalCraneOrderDebtorBalanceType(String portalCraneOrderDebtorBalanceType) {
		this.portalCraneOrderDebtorBalanceType = portalCraneOrderDebtorBalanceType;
	}

	@FormProperties(captionKey = "PORTAL_PREVENT_CRANE_ORDERS_FOR_EXPIRED_INSURANCE", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalPreventCraneOrdersForExpiredInsurance() {
		return portalPreventCraneOrdersForExpiredInsurance;
	}

	public void setPortalPreventCraneOrdersForExpiredInsurance(Boolean portalPreventCraneOrdersForExpiredInsurance) {
		this.portalPreventCraneOrdersForExpiredInsurance = portalPreventCraneOrdersForExpiredInsurance;
	}

	/**
	 * Stored as an Integer, so a form that sends the text "7" must have turned it into 7 before
	 * the setter is called.
	 */
	@FormProperties(captionKey = "PORTAL_CRANE_ORDER_INSURANCE_DAYS_OFFSET", fieldType = FieldType.TEXT_FIELD)
	public Integer getPortalCraneOrderInsuranceDaysOffset() {
		return portalCraneOrderInsuranceDaysOffset;
	}

	public void setPortalCraneOrderInsuranceDaysOffset(Integer portalCraneOrderInsuranceDaysOffset) {
		this.portalCraneOrderInsuranceDaysOffset = portalCraneOrderInsuranceDaysOffset;
	}

	@FormProperties(captionKey = "PORTAL_PREVENT_CRANE_ORDERS_FOR_INVALID_CONTRACTS", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalPreventCraneOrdersForInvalidContracts() {
		return portalPreventCraneOrdersForInvalidContracts;
	}

	public void setPortalPreventCraneOrdersForInvalidContracts(Boolean portalPreventCraneOrdersForInvalidContracts) {
		this.portalPreventCraneOrdersForInvalidContracts = portalPreventCraneOrdersForInvalidContracts;
	}

	@FormProperties(captionKey = "PORTAL_ALLOW_CRANE_CANCEL_TODAY", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalAllowCraneCancelToday() {
		return portalAllowCraneCancelToday;
	}

	public void setPortalAllowCraneCancelToday(Boolean portalAllowCraneCancelToday) {
		this.portalAllowCraneCancelToday = portalAllowCraneCancelToday;
	}

	/**
	 * Because the type is Long, values beyond the int range, such as 3000000000L, fit here, unlike
	 * in the Integer properties of this class.
	 */
	@FormProperties(captionKey = "PORTAL_QUESTIONNAIRE_DEFAULT_LOCATION", fieldType = FieldType.TEXT_FIELD)
	public Long getPortalQuestionnaireDefaultLocation() {
		return portalQuestionnaireDefaultLocation;
	}

	/**
	 * Accepts null, which clears any location stored before.
	 */
	public void setPortalQuestionnaireDefaultLocation(Long portalQuestionnaireDefaultLocation) {
		this.portalQuestionnaireDefaultLocation = portalQuestionnaireDefaultLocation;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_SHOW_FILES", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerShowFiles() {
		return portalOwnerShowFiles;
	}

	public void setPortalOwnerShowFiles(Boolean portalOwnerShowFiles) {
		this.portalOwnerShowFiles = portalOwnerShowFiles;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_SHOW_WORK_ORDERS", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerShowWorkOrders() {
		return portalOwnerShowWorkOrders;
	}

	public void setPortalOwnerShowWorkOrders(Boolean portalOwnerShowWorkOrders) {
		this.portalOwnerShowWorkOrders = portalOwnerShowWorkOrders;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_SHOW_SERVICES", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerShowServices() {
		return portalOwnerShowServices;
	}

	public void setPortalOwnerShowServices(Boolean portalOwnerShowServices) {
		this.portalOwnerShowServices = portalOwnerShowServices;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_SHOW_PROFORMA_INVOICES", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerShowProformaInvoices() {
		return portalOwnerShowProformaInvoices;
	}

	public void setPortalOwnerShowProformaInvoices(Boolean portalOwnerShowProformaInvoices) {
		this.portalOwnerShowProformaInvoices = portalOwnerShowProformaInvoices;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_SHOW_INVOICES", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerShowInvoices() {
		return portalOwnerShowInvoices;
	}

	public void setPortalOwnerShowInvoices(Boolean portalOwnerShowInvoices) {
		this.portalOwnerShowInvoices = portalOwnerShowInvoices;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_SHOW_COMMUNICATION_INFO", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerShowCommunicationInfo() {
		return portalOwnerShowCommunicationInfo;
	}

	public void setPortalOwnerShowCommunicationInfo(Boolean portalOwnerShowCommunicationInfo) {
		this.portalOwnerShowCommunicationInfo = portalOwnerShowCommunicationInfo;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_SHOW_COMMERCIAL_INFO", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerShowCommercialInfo() {
		return portalOwnerShowCommercialInfo;
	}

	public void setPortalOwnerShowCommercialInfo(Boolean portalOwnerShowCommercialInfo) {
		this.portalOwnerShowCommercialInfo = portalOwnerShowCommercialInfo;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_SHOW_CONTRACT_INFO", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerShowContractInfo() {
		return portalOwnerShowContractInfo;
	}

	public void setPortalOwnerShowContractInfo(Boolean portalOwnerShowContractInfo) {
		this.portalOwnerShowContractInfo = portalOwnerShowContractInfo;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_SHOW_WORK_ORDERS_INFO", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerShowWorkOrdersInfo() {
		return portalOwnerShowWorkOrdersInfo;
	}

	public void setPortalOwnerShowWorkOrdersInfo(Boolean portalOwnerShowWorkOrdersInfo) {
		this.portalOwnerShowWorkOrdersInfo = portalOwnerShowWorkOrdersInfo;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_SHOW_SERVICES_INFO", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerShowServicesInfo() {
		return portalOwnerShowServicesInfo;
	}

	public void setPortalOwnerShowServicesInfo(Boolean portalOwnerShowServicesInfo) {
		this.portalOwnerShowServicesInfo = portalOwnerShowServicesInfo;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_SHOW_CHECKIN", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerShowCheckin() {
		return portalOwnerShowCheckin;
	}

	public void setPortalOwnerShowCheckin(Boolean portalOwnerShowCheckin) {
		this.portalOwnerShowCheckin = portalOwnerShowCheckin;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_SHOW_SUBLEASES", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerShowSubleases() {
		return portalOwnerShowSubleases;
	}

	public void setPortalOwnerShowSubleases(Boolean portalOwnerShowSubleases) {
		this.portalOwnerShowSubleases = portalOwnerShowSubleases;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_SHOW_ATTACHMENTS", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerShowAttachments() {
		return portalOwnerShowAttachments;
	}

	public void setPortalOwnerShowAttachments(Boolean portalOwnerShowAttachments) {
		this.portalOwnerShowAttachments = portalOwnerShowAttachments;
	}

	/**
	 * The caption key keeps the capitals the property name already ends with, so
	 * getPortalOwnerShowCRM becomes PORTAL_OWNER_SHOW_CRM and not a split spelling of those
	 * letters.
	 */
	@FormProperties(captionKey = "PORTAL_OWNER_SHOW_CRM", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerShowCRM() {
		return portalOwnerShowCRM;
	}

	public void setPortalOwnerShowCRM(Boolean portalOwnerShowCRM) {
		this.portalOwnerShowCRM = portalOwnerShowCRM;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_SHOW_QUESTIONNAIRES", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerShowQuestionnaires() {
		return portalOwnerShowQuestionnaires;
	}

	public void setPortalOwnerShowQuestionnaires(Boolean portalOwnerShowQuestionnaires) {
		this.portalOwnerShowQuestionnaires = portalOwnerShowQuestionnaires;
	}

	/**
	 * The form flag and the section flags below it are set one by one. Setting the form flag false
	 * clears none of them.
	 */
	@FormProperties(captionKey = "PORTAL_OWNER_FORM_SHOW_FORM", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerFormShowForm() {
		return portalOwnerFormShowForm;
	}

	public void setPortalOwnerFormShowForm(Boolean portalOwnerFormShowForm) {
		this.portalOwnerFormShowForm = portalOwnerFormShowForm;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_FORM_SHOW_PERSONAL_DATA", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerFormShowPersonalData() {
		return portalOwnerFormShowPersonalData;
	}

	public void setPortalOwnerFormShowPersonalData(Boolean portalOwnerFormShowPersonalData) {
		this.portalOwnerFormShowPersonalData = portalOwnerFormShowPersonalData;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_FORM_SHOW_COMMUNICATION_DATA", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerFormShowCommunicationData() {
		return portalOwnerFormShowCommunicationData;
	}

	public void setPortalOwnerFormShowCommunicationData(Boolean portalOwnerFormShowCommunicationData) {
		this.portalOwnerFormShowCommunicationData = portalOwnerFormShowCommunicationData;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_FORM_SHOW_BUSINESS_DATA", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerFormShowBusinessData() {
		return portalOwnerFormShowBusinessData;
	}

	public void setPortalOwnerFormShowBusinessData(Boolean portalOwnerFormShowBusinessData) {
		this.portalOwnerFormShowBusinessData = portalOwnerFormShowBusinessData;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_FORM_SHOW_CORRESPONDENCE_DATA", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerFormShowCorrespondenceData() {
		return portalOwnerFormShowCorrespondenceData;
	}

	public void setPortalOwnerFormShowCorrespondenceData(Boolean portalOwnerFormShowCorrespondenceData) {
		this.portalOwnerFormShowCorrespondenceData = portalOwnerFormShowCorrespondenceData;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_FORM_SHOW_INTERNET_SETTINGS_DATA", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerFormShowInternetSettingsData() {
		return portalOwnerFormShowInternetSettingsData;
	}

	public void setPortalOwnerFormShowInternetSettingsData(Boolean portalOwnerFormShowInternetSettingsData) {
		this.portalOwnerFormShowInternetSettingsData = portalOwnerFormShowInternetSettingsData;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_FORM_SHOW_OTHER_DATA", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerFormShowOtherData() {
		return portalOwnerFormShowOtherData;
	}

	public void setPortalOwnerFormShowOtherData(Boolean portalOwnerFormShowOtherData) {
		this.portalOwnerFormShowOtherData = portalOwnerFormShowOtherData;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_FORM_SHOW_ENQUIRY_DATA", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerFormShowEnquiryData() {
		return portalOwnerFormShowEnquiryData;
	}

	public void setPortalOwnerFormShowEnquiryData(Boolean portalOwnerFormShowEnquiryData) {
		this.portalOwnerFormShowEnquiryData = portalOwnerFormShowEnquiryData;
	}

	@FormProperties(captionKey = "PORTAL_OWNER_FORM_SHOW_NEWSLETTER_DATA", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalOwnerFormShowNewsletterData() {
		return portalOwnerFormShowNewsletterData;
	}

	public void setPortalOwnerFormShowNewsletterData(Boolean portalOwnerFormShowNewsletterData) {
		this.portalOwnerFormShowNewsletterData = portalOwnerFormShowNewsletterData;
	}

	@FormProperties(captionKey = "PORTAL_SHOW_ONLY_ACTIVE_BOATS", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalShowOnlyActiveBoats() {
		return portalShowOnlyActiveBoats;
	}

	public void setPortalShowOnlyActiveBoats(Boolean portalShowOnlyActiveBoats) {
		this.portalShowOnlyActiveBoats = portalShowOnlyActiveBoats;
	}

	/**
	 * The vessel flags keep the same layout as the owner flags: an annotated getter with CHECK_BOX
	 * and a plain setter for each field.
	 */
	@FormProperties(captionKey = "PORTAL_VESSEL_SHOW_WORK_ORDERS", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselShowWorkOrders() {
		return portalVesselShowWorkOrders;
	}

	public void setPortalVesselShowWorkOrders(Boolean portalVesselShowWorkOrders) {
		this.portalVesselShowWorkOrders = portalVesselShowWorkOrders;
	}

	@FormProperties(captionKey = "PORTAL_VESSEL_SHOW_SERVICES", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselShowServices() {
		return portalVesselShowServices;
	}

	public void setPortalVesselShowServices(Boolean portalVesselShowServices) {
		this.portalVesselShowServices = portalVesselShowServices;
	}

	@FormProperties(captionKey = "PORTAL_VESSEL_SHOW_PROFORMA_INVOICES", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselShowProformaInvoices() {
		return portalVesselShowProformaInvoices;
	}

	public void setPortalVesselShowProformaInvoices(Boolean portalVesselShowProformaInvoices) {
		this.portalVesselShowProformaInvoices = portalVesselShowProformaInvoices;
	}

	@FormProperties(captionKey = "PORTAL_VESSEL_SHOW_INVOICES", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselShowInvoices() {
		return portalVesselShowInvoices;
	}

	public void setPortalVesselShowInvoices(Boolean portalVesselShowInvoices) {
		this.portalVesselShowInvoices = portalVesselShowInvoices;
	}

	@FormProperties(captionKey = "PORTAL_VESSEL_SHOW_OWNER_INFO", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselShowOwnerInfo() {
		return portalVesselShowOwnerInfo;
	}

	public void setPortalVesselShowOwnerInfo(Boolean portalVesselShowOwnerInfo) {
		this.portalVesselShowOwnerInfo = portalVesselShowOwnerInfo;
	}

	@FormProperties(captionKey = "PORTAL_VESSEL_SHOW_COMMERCIAL_INFO", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselShowCommercialInfo() {
		return portalVesselShowCommercialInfo;
	}

	public void setPortalVesselShowCommercialInfo(Boolean portalVesselShowCommercialInfo) {
		this.portalVesselShowCommercialInfo = portalVesselShowCommercialInfo;
	}

	@FormProperties(captionKey = "PORTAL_VESSEL_SHOW_TEMPORARY_INFO", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselShowTemporaryInfo() {
		return portalVesselShowTemporaryInfo;
	}

	public void setPortalVesselShowTemporaryInfo(Boolean portalVesselShowTemporaryInfo) {
		this.portalVesselShowTemporaryInfo = portalVesselShowTemporaryInfo;
	}

	@FormProperties(captionKey = "PORTAL_VESSEL_SHOW_CONTRACT_INFO", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselShowContractInfo() {
		return portalVesselShowContractInfo;
	}

	public void setPortalVesselShowContractInfo(Boolean portalVesselShowContractInfo) {
		this.portalVesselShowContractInfo = portalVesselShowContractInfo;
	}

	@FormProperties(captionKey = "PORTAL_VESSEL_SHOW_WORK_ORDERS_INFO", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselShowWorkOrdersInfo() {
		return portalVesselShowWorkOrdersInfo;
	}

	public void setPortalVesselShowWorkOrdersInfo(Boolean portalVesselShowWorkOrdersInfo) {
		this.portalVesselShowWorkOrdersInfo = portalVesselShowWorkOrdersInfo;
	}

	@FormProperties(captionKey = "PORTAL_VESSEL_SHOW_SERVICES_INFO", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselShowServicesInfo() {
		return portalVesselShowServicesInfo;
	}

	public void setPortalVesselShowServicesInfo(Boolean portalVesselShowServicesInfo) {
		this.portalVesselShowServicesInfo = portalVesselShowServicesInfo;
	}

	@FormProperties(captionKey = "PORTAL_VESSEL_SHOW_CHECKIN", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselShowCheckin() {
		return portalVesselShowCheckin;
	}

	public void setPortalVesselShowCheckin(Boolean portalVesselShowCheckin) {
		this.portalVesselShowCheckin = portalVesselShowCheckin;
	}

	@FormProperties(captionKey = "PORTAL_VESSEL_SHOW_ATTACHMENTS", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselShowAttachments() {
		return portalVesselShowAttachments;
	}

	public void setPortalVesselShowAttachments(Boolean portalVesselShowAttachments) {
		this.portalVesselShowAttachments = portalVesselShowAttachments;
	}

	/**
	 * Named with capitals like the owner CRM accessor, so its caption key is
	 * PORTAL_VESSEL_SHOW_CRM.
	 */
	@FormProperties(captionKey = "PORTAL_VESSEL_SHOW_CRM", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselShowCRM() {
		return portalVesselShowCRM;
	}

	public void setPortalVesselShowCRM(Boolean portalVesselShowCRM) {
		this.portalVesselShowCRM = portalVesselShowCRM;
	}

	@FormProperties(captionKey = "PORTAL_VESSEL_SHOW_QUESTIONNAIRES", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselShowQuestionnaires() {
		return portalVesselShowQuestionnaires;
	}

	public void setPortalVesselShowQuestionnaires(Boolean portalVesselShowQuestionnaires) {
		this.portalVesselShowQuestionnaires = portalVesselShowQuestionnaires;
	}

	@FormProperties(captionKey = "PORTAL_VESSEL_FORM_SHOW_FORM", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselFormShowForm() {
		return portalVesselFormShowForm;
	}

	public void setPortalVesselFormShowForm(Boolean portalVesselFormShowForm) {
		this.portalVesselFormShowForm = portalVesselFormShowForm;
	}

	@FormProperties(captionKey = "PORTAL_VESSEL_FORM_SHOW_ADDITIONAL_DATA", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselFormShowAdditionalData() {
		return portalVesselFormShowAdditionalData;
	}

	public void setPortalVesselFormShowAdditionalData(Boolean portalVesselFormShowAdditionalData) {
		this.portalVesselFormShowAdditionalData = portalVesselFormShowAdditionalData;
	}

	@FormProperties(captionKey = "PORTAL_VESSEL_FORM_SHOW_TECHNICAL_DATA", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselFormShowTechnicalData() {
		return portalVesselFormShowTechnicalData;
	}

	public void setPortalVesselFormShowTechnicalData(Boolean portalVesselFormShowTechnicalData) {
		this.portalVesselFormShowTechnicalData = portalVesselFormShowTechnicalData;
	}

	@FormProperties(captionKey = "PORTAL_VESSEL_FORM_SHOW_OTHER_TECHNICAL_DATA", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselFormShowOtherTechnicalData() {
		return portalVesselFormShowOtherTechnicalData;
	}

	public void setPortalVesselFormShowOtherTechnicalData(Boolean portalVesselFormShowOtherTechnicalData) {
		this.portalVesselFormShowOtherTechnicalData = portalVesselFormShowOtherTechnicalData;
	}

	@FormProperties(captionKey = "PORTAL_VESSEL_FORM_SHOW_CHARTER_DATA", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselFormShowCharterData() {
		return portalVesselFormShowCharterData;
	}

	public void setPortalVesselFormShowCharterData(Boolean portalVesselFormShowCharterData) {
		this.portalVesselFormShowCharterData = portalVesselFormShowCharterData;
	}

	@FormProperties(captionKey = "PORTAL_VESSEL_FORM_SHOW_OTHER_DATA", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalVesselFormShowOtherData() {
		return portalVesselFormShowOtherData;
	}

	public void setPortalVesselFormShowOtherData(Boolean portalVesselFormShowOtherData) {
		this.portalVesselFormShowOtherData = portalVesselFormShowOtherData;
	}

	/**
	 * Reading this flag has no side effect. The getter only returns the stored Boolean.
	 */
	@FormProperties(captionKey = "PORTAL_BOAT_RECEPTION_ON_RESERVATION_CHECKIN", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalBoatReceptionOnReservationCheckin() {
		return portalBoatReceptionOnReservationCheckin;
	}

	public void setPortalBoatReceptionOnReservationCheckin(Boolean portalBoatReceptionOnReservationCheckin) {
		this.portalBoatReceptionOnReservationCheckin = portalBoatReceptionOnReservationCheckin;
	}

	@FormProperties(captionKey = "PORTAL_BOAT_DEPARTURE_ON_RESERVATION_CHECKOUT", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalBoatDepartureOnReservationCheckout() {
		return portalBoatDepartureOnReservationCheckout;
	}

	public void setPortalBoatDepartureOnReservationCheckout(Boolean portalBoatDepartureOnReservationCheckout) {
		this.portalBoatDepartureOnReservationCheckout = portalBoatDepartureOnReservationCheckout;
	}

	@FormProperties(captionKey = "PORTAL_INVOICE_ON_RESERVATION_CHECKOUT", fieldType = FieldType.CHECK_BOX)
	public Boolean getPortalInvoiceOnReservationCheckout() {
		return portalInvoiceOnReservationCheckout;
	}

	public void setPortalInvoiceOnReservationCheckout(Boolean portalInvoiceOnReservationCheckout) {
		this.portalInvoiceOnReservationCheckout = portalInvoiceOnReservationCheckout;
	}

	/**
	 * Stored like the shorter text fields, with no length limit or trimming in this class.
	 */
	@FormProperties(captionKey = "PORTAL_MOBILE_INFO_TEXT", fieldType = FieldType.TEXT_FIELD)
	public String getPortalMobileInfoText() {
		return portalMobileInfoText;
	}

	public void setPortalMobileInfoText(String portalMobileInfoText) {
		this.portalMobileInfoText = portalMobileInfoText;
	}

	/**
	 * Although it has no annotation, this pair still follows get/set naming, so standard bean
	 * introspection reports it as a read-write String property just like the annotated ones.
	 */
	public String getPortalSignatureHeaderCaptionColor() {
		return portalSignatureHeaderCaptionColor;
	}

	/**
	 * The setter overwrites the earlier value without keeping it, so the bean has no change
	 * history to go back to.
	 */
	public void setPortalSignatureHeaderCaptionColor(String portalSignatureHeaderCaptionColor) {
		this.portalSignatureHeaderCaptionColor = portalSignatureHeaderCaptionColor;
	}

	public String getPortalSignatureHeaderBackgroundColor() {
		return portalSignatureHeaderBackgroundColor;
	}

	public void setPortalSignatureHeaderBackgroundColor(String portalSignatureHeaderBackgroundColor) {
		this.portalSignatureHeaderBackgroundColor = portalSignatureHeaderBackgroundColor;
	}

	/**
	 * Stored on its own like each color string. Setting it has no effect on the header colors
	 * above.
	 */
	public String getPortalSignatureLabelColor() {
		return portalSignatureLabelColor;
	}

	public void setPortalSignatureLabelColor(String portalSignatureLabelColor) {
		this.portalSignatureLabelColor = portalSignatureLabelColor;
	}

	public String getPortalSignatureBackgroundColor() {
		return portalSignatureBackgroundColor;
	}

	public void setPortalSignatureBackgroundColor(String portalSignatureBackgroundColor) {
		this.portalSignatureBackgroundColor = portalSignatureBackgroundColor;
	}

	/**
	 * The mobile color pair below is stored apart from the signature colors, and no default is
	 * filled in when it is null.
	 */
	public String getPortalMobileBackgroundColor() {
		return portalMobileBackgroundColor;
	}

	public void setPortalMobileBackgroundColor(String portalMobileBackgroundColor) {
		this.portalMobileBackgroundColor = portalMobileBackgroundColor;
	}

	/**
	 * The class overrides neither equals nor hashCode, so two instances holding identical settings
	 * still compare unequal and cannot be matched by content in a set or map.
	 */
	public String getPortalMobileCaptionColor() {
		return portalMobileCaptionColor;
	}

	/**
	 * The last setter of the class. Like all the others it assigns without checking, so null or
	 * empty text is kept as given.
	 */
	public void setPortalMobileCaptionColor(String portalMobileCaptionColor) {
		this.portalMobileCaptionColor = portalMobileCaptionColor;
	}
}
