/*
 * Holds application settings as one mutable bean of private fields, each reached through a public
 * getter and setter pair that only reads or writes its own field, with no checks, conversion or
 * copying. Every getter carries a FormProperties annotation giving a caption key and a field type.
 * Combo-box getters also name a bean class, its id class and the property used as the id. Setters
 * carry no annotation. No method calls another and no field depends on another, so the methods may
 * be called in any order and each pair can be changed without touching the rest.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nnpc;

/**
 * Settings bean. Every field uses a wrapper type, so null stands for "not set" apart from false or
 * zero. Callers that unbox a getter result straight into a primitive will throw
 * NullPointerException while a setting is still null.
 *
 * Settings fields for invoicing, payments, crane and berth display colors, and owner file
 * options, with their form-property annotated getters and setters.
 */
public class SettingsData {

	/**
	 * First of the Boolean flags. Each is declared as a Boolean wrapper, so it can hold true,
	 * false or null, and its getter hands back whichever of the three was stored.
	 */
	private Boolean useExchangeRateOnLastKnownDateWhenNonCurrent;
	private Boolean rezervacOwnerLanguageEntry;
	private Boolean secondLengthMeasure;
	/**
	 * Declared as Long, but its getter binds it to a TEXT_FIELD. The class does no parsing or
	 * range checking, so zero, negative numbers and null are stored just as given.
	 */
	private Long defaultOwnerOnVesselInsert;
	/**
	 * This field and the next are two independent price-category strings. Nothing here requires
	 * them to differ, to be non-empty or to be set together.
	 */
	private String stcMemberPriceCategory;
	private String stcNonMemberPriceCategory;
	/**
	 * This field and the next hold format patterns as plain strings. They are not compiled or
	 * validated here, so a malformed pattern is kept unchanged until some other code uses it.
	 */
	private String serviceCommentDateFormat;
	private String serviceCommentTimeFormat;
	private Boolean mobileInvoicing;
	/**
	 * Chosen from a combo of NameValueData beans keyed by their value property. Only the selected
	 * value is stored here, as a String, not the NameValueData bean itself.
	 */
	private String fiscalizationType;
	private String fiscalizationWsdlAddress;
	private Boolean fiscalizationTest;
	/**
	 * This field and the next each store the sifra of an MNnstomar entry rather than the entity. A
	 * rename of that property would have to be matched in both annotations.
	 */
	private String craneLiftService;
	private String craneLaunchService;
	private String dataToOpenAfterOwnerInsert;
	private String measurementUnit;
	private Boolean automaticActivityCreation;
	private Boolean questionnaireModule;
	/**
	 * BigDecimal keeps the exact scale it was given. For example, 10.5 and 10.50 come back as
	 * different objects that are not equal under equals, though compareTo returns 0.
	 */
	private BigDecimal svgFontSizeBerthInfo;
	private String defaultReservationType;
	/**
	 * An Integer with no lower bound enforced here. A value of 0 or a negative value is accepted
	 * and returned unchanged.
	 */
	private Integer defaultNumberOfRecordsForReservations;
	private Boolean defaultShowOnlyFreeBerthsForReservations;
	/**
	 * Five string pairs follow: this one and the reservation, dockwalk, service-title and
	 * contact-person pairs. Each instruction string has a Tag partner. The class stores each half
	 * independently and never checks that they agree.
	 */
	private String svgBoatNameBuildInstruction;
	private String svgBoatNameBuildInstructionTag;
	private String reservationNameBuildInstruction;
	private String reservationNameBuildInstructionTag;
	private String dockwalkNameBuildInstruction;
	private String dockwalkNameBuildInstructionTag;
	private String serviceTitleBuildInstruction;
	private String serviceTitleBuildInstructionTag;
	private String contactPersonBuildInstruction;
	private String contactPersonBuildInstructionTag;
	/**
	 * This flag and the next share one caption key in their getter annotations. Any form built
	 * from those captions shows the same label for two separate settings.
	 */
	private Boolean changeFirstLastName;
	private Boolean changeFirstLastNameAddress;
	/**
	 * Module switch for the GSM group. The server, signature and length fields below are stored
	 * whether this flag is true, false or null.
	 */
	private Boolean gsmMessagesModule;
	private String gsmServer;
	private String smsSignature;
	/**
	 * Stored without any bounds check. Zero, negative numbers and null all pass through the setter
	 * unchanged.
	 */
	private Integer smsMaxLength;
	/**
	 * Start of the minimum-fee group. The generation flag, service code, list, amount, year
	 * division and comment template are six separate fields with no cross-checks between them.
	 */
	private Boolean minimumFeeServiceGeneration;
	private String minimumFeeService;
	/**
	 * Held as one String. If it names several services, any splitting or parsing happens outside
	 * this class.
	 */
	private String minimumFeeServicesToCheck;
	private BigDecimal minimumFeeServiceAmount;
	/**
	 * Integer with no zero or sign check. A value of 0 is stored like any other number.
	 */
	private Integer minimumFeeServiceYearDivision;
	private String minimumFeeServiceCommentBuild;
	/**
	 * Owner and vessel variants are separate fields but share one caption key on their getters.
	 */
	private Boolean ownerFormShowDynamicCreatedContent;
	private Boolean vesselFormShowDynamicCreatedContent;
	private Boolean deleteEmailsOnServerOnRead;

	/**
	 * Start of a second block of fields. Like the earlier ones, each is a wrapper or String that
	 * defaults to null until set.
	 */
	private Boolean excludeDepositsFromStatementsOfAccounts;
	private String spreadsheetDataExportType;
	/**
	 * The priority string and its Tag partner on the next line form another instruction-and-tag
	 * pair, like the five build-instruction pairs above. They are likewise stored independently.
	 */
	private String craneColorPriority;
	private String craneColorPriorityBuildInstructionTag;
	private Boolean enableZeroAmountInvoice;
	/**
	 * Color settings such as this one, the three text colors further down and
	 * boatAndBerthOwnerColor are plain strings bound to TEXT_FIELD. No color format is checked
	 * here.
	 */
	private String berthMainOwnerColor;
	private Boolean enableCranePlannerTypes;
	private String vesselInfoDefaultScreen;
	/**
	 * An offset in days kept as an Integer. The class accepts any sign, so both positive and
	 * negative offsets are stored as given.
	 */
	private Integer crmDateFromOffsetInDaysFromToday;
	private Boolean fastDockwalk;
	private Boolean automaticContractBoatReturnExecution;
	private Integer emailPopNumberOfEmailsToRead;
	/**
	 * The pad length and the pad string are stored separately. Nothing here checks that the length
	 * is positive or that the string is non-null or non-empty.
	 */
	private Integer customerCRNPadLength;
	private String customerCRNPadString;
	private Boolean fiscalizationXmlGeneration;
	/**
	 * Stored as plain text. It is not parsed or checked as a URL in this class; the same holds for
	 * userManualLink.
	 */
	private String helpdeskLink;
	private Boolean invoiceSubtype;
	private Boolean genGovernmentInputInvoice;
	/**
	 * The amount and the minimum amount declared below are independent BigDecimals. Nothing here
	 * enforces that one is at least the other.
	 */
	private BigDecimal governmentInputInvoiceAmount;
	private Boolean showAdvancePaymentsTogetherWithServices;
	private Boolean filterOnlyVacantBerthsOnFreeBerthSearch;
	/**
	 * Three separate auto-pricing flags for contract samples, work orders and regular services.
	 * Each can be true, false or null on its own.
	 */
	private Boolean autoPriceContract;
	private Boolean autoPriceWorkOrder;
	private Boolean autoPriceService;
	private Boolean codaImportUseEntryDateForTransactionDate;
	private Boolean includeGstOnYieldAnalysis;
	private BigDecimal governmentInputInvoiceMinimumAmount;
	private String paymentImportFormat;
	private String vesselLiveaboardTextColor;
	private String berthPrivateRentalTextColor;
	private String berthStorageTextColor;
	private Boolean saveContractToOwnerFiles;
	private Boolean saveWorkOrderDocumentToOwnerFiles;
	private Boolean saveServiceDocumentToOwnerFiles;
	private Boolean showLanguageSelectionForDocuments;
	private Boolean craneAdditionalServices;
	private Boolean invoiceGeneratorIncludeOpenWorkOrders;
	/**
	 * Holds the idCards value of a selected Nncard. It differs from the sifra-keyed combos, so the
	 * stored String must match that property.
	 */
	private String defaultSupplierPaymentType;
	private Boolean posInvoiceDetails;
	private Boolean reinvoiceReversedInvoices;
	private Boolean editInvoice;
	private String ownerAlarmSituationForColoring;
	private Boolean enableNegativeAmountInvoice;
	private Boolean genAdvPaymentIfPaymentGreaterThanInvoice;
	/**
	 * Holds the sifra of a selected Nnpc entry, as declared in its getter annotation.
	 */
	private String defaultWorkOrderProfitCenter;
    
    /**
     * Start of a third block of fields. It follows the same wrapper-and-null convention as the
     * fields above.
     */
    private Boolean checkCreditCardOnContractSignature;
    private Boolean enableInventoryTransferBetweenLocations;
    private Boolean manageCreditCardsByBoat;
    private Boolean automaticBoatMovementExecution;
    private Boolean showRecentReceiptsInStore;
    private Boolean enableReceiptMovementToBillOfIssue;
    /**
     * Its getter's caption key is METER_READING_SYSTEM even though the field is named
     * attachmentSystem. Search by both names when tracing where it is shown.
     */
    private String attachmentSystem;
    private Boolean enableMultipleCraneServicesPlanning;
    /**
     * This flag and the four after it toggle invoice-generator options one by one. No combination
     * is rejected here.
     */
    private Boolean invoiceGeneratorEnableServicesSelection;
    private Boolean invoiceGeneratorEnableSamplesSelection;
    private Boolean invoiceGeneratorEnableWorkOrdersSelection;
    private Boolean invoiceGeneratorAutoCalcPriceFromWork;
    private Boolean invoiceGeneratorShowZeroAmountServices;
    /**
     * The system choice comes from a NameValueData combo. The file path on the next line is free
     * text and is not checked to exist.
     */
    private String accessControlSystem;
    private String accessControlFilePath;
    private Boolean invoiceGeneratorIncludeExpiredContracts;
    /**
     * This flag and the next are separate Boolean flags for the online link. Setting one leaves
     * the other untouched.
     */
    private Boolean isOnlinePlusMarine;
    private Boolean readOnlinePlusMarine;
    private String boatAndBerthOwnerColor;
    /**
     * Start of the CRM query filter flags, which run through crmQueryFilterInitialMembershipDate.
     * Each is a CHECK_BOX with its own caption key.
     */
    private Boolean crmQueryFilterOwner;
    private Boolean crmQueryFilterInitialContactDate;
    private Boolean crmQueryFilterManager;
    private Boolean crmQueryFilterReferral;
    private Boolean crmQueryFilterCountry;
    private Boolean crmQueryFilterCountryMultipleSelection;
    private Boolean crmQueryFilterLanguage;
    private Boolean crmQueryFilterSellPhaseStatus;
    private Boolean crmQueryFilterLoyalty;
    private Boolean crmQueryFilterSendText;
    private Boolean crmQueryFilterActiveStatus;
    private Boolean crmQueryFilterBoatLength;
    private Boolean crmQueryFilterBoatTemporaryArea;
    private Boolean crmQueryFilterContractLocation;
    private Boolean crmQueryFilterCurrentLocation;
    private Boolean crmQueryFilterOwnerType;
    private Boolean crmQueryFilterEnquirySubject;
    private Boolean crmQueryFilterEnquiryTerm;
    private Boolean crmQueryFilterSellPhase;
    private Boolean crmQueryFilterBillingRule;
    private Boolean crmQueryFilterInitialConversionDate;
    private Boolean crmQueryFilterInitialMembershipDate;
    private String userManualLink;
    /**
     * The last block holds module switches for assets, alarms and bank feed, plus a barcode flag.
     * Each follows the same null-able Boolean pattern.
     */
    private Boolean assetsAndMaintenanceModule;
    private Boolean enableBarcodeScanForIssuesAndReceipts;
    private Boolean alarmModule;
    private Boolean bankFeedModule;

	/**
	 * Getters in this class follow one shape: the annotation above gives the caption key and
	 * widget type, and the body returns the field itself. A null field therefore reaches the
	 * caller as null.
	 */
	@FormProperties(captionKey = "USE_EXCHANGE_RATE_ON_LAST_KNOWN_DATE_WHEN_NON_CURRENT",fieldType = FieldType.CHECK_BOX)
	public Boolean getUseExchangeRateOnLastKnownDateWhenNonCurrent() {
		return useExchangeRateOnLastKnownDateWhenNonCurrent;
	}
	/**
	 * Setters in this class store their argument as is, null included, replacing any earlier
	 * value. Nothing is validated, trimmed or copied, and no other field changes.
	 */
	public void setUseExchangeRateOnLastKnownDateWhenNonCurrent(Boolean useExchangeRateOnLastKnownDateWhenNonCurrent) {
		this.useExchangeRateOnLastKnownDateWhenNonCurrent = useExchangeRateOnLastKnownDateWhenNonCurrent;
	}

	/**
	 * The caption key is OWNER_LANGUAGE_ENTRY, while the accessor name carries the rezervac
	 * prefix. Bean-style property lookup goes by the accessor name, not the caption.
	 */
	@FormProperties(captionKey = "OWNER_LANGUAGE_ENTRY",fieldType = FieldType.CHECK_BOX)
	public Boolean getRezervacOwnerLanguageEntry() {
		return rezervacOwnerLanguageEntry;
	}
	public void setRezervacOwnerLanguageEntry(Boolean rezervacOwnerLanguageEntry) {
		this.rezervacOwnerLanguageEntry = rezervacOwnerLanguageEntry;
	}

	@FormProperties(captionKey = "SHOW_SECOND_LENGTH_MEASURE",fieldType = FieldType.CHECK_BOX)
	public Boolean getSecondLengthMeasure() {
		return secondLengthMeasure;
	}
	public void setSecondLengthMeasure(Boolean secondLengthMeasure) {
		this.secondLengthMeasure = secondLengthMeasure;
	}

	/**
	 * A Long exposed through a TEXT_FIELD. Conversion between text and Long is not done in this
	 * class, so the getter returns exactly the Long last set.
	 */
	@FormProperties(captionKey = "DEFAULT_OWNER_ON_VESSEL_INSERT",fieldType = FieldType.TEXT_FIELD)
	public Long getDefaultOwnerOnVesselInsert() {
		return defaultOwnerOnVesselInsert;
	}
	public void setDefaultOwnerOnVesselInsert(Long defaultOwnerOnVesselInsert) {
		this.defaultOwnerOnVesselInsert = defaultOwnerOnVesselInsert;
	}

	@FormProperties(captionKey = "MEMBER_PRICE_CATEGORY",fieldType = FieldType.TEXT_FIELD)
	public String getStcMemberPriceCategory() {
		return stcMemberPriceCategory;
	}
	public void setStcMemberPriceCategory(String stcMemberPriceCategory) {
		this.stcMemberPriceCategory = stcMemberPriceCategory;
	}

	@FormProperties(captionKey = "NON_MEMBER_PRICE_CATEGORY",fieldType = FieldType.TEXT_FIELD)
	public String getStcNonMemberPriceCategory() {
		return stcNonMemberPriceCategory;
	}
	public void setStcNonMemberPriceCategory(String stcNonMemberPriceCategory) {
		this.stcNonMemberPriceCategory = stcNonMemberPriceCategory;
	}

	/**
	 * The caption keys DATE_FORMAT and TIME_FORMAT are short, and the service-comment context
	 * shows only in the accessor names.
	 */
	@FormProperties(captionKey = "DATE_FORMAT",fieldType = FieldType.TEXT_FIELD)
	public String getServiceCommentDateFormat() {
		return serviceCommentDateFormat;
	}
	public void setServiceCommentDateFormat(String serviceCommentDateFormat) {
		this.serviceCommentDateFormat = serviceCommentDateFormat;
	}

	@FormProperties(captionKey = "TIME_FORMAT",fieldType = FieldType.TEXT_FIELD)
	public String getServiceCommentTimeFormat() {
		return serviceCommentTimeFormat;
	}
	public void setServiceCommentTimeFormat(String serviceCommentTimeFormat) {
		this.serviceCommentTimeFormat = serviceCommentTimeFormat;
	}

	@FormProperties(captionKey = "MOBILE_INVOICING",fieldType = FieldType.CHECK_BOX)
	public Boolean getMobileInvoicing() {
		return mobileInvoicing;
	}
	public void setMobileInvoicing(Boolean mobileInvoicing) {
		this.mobileInvoicing = mobileInvoicing;
	}

	/**
	 * The combo lists NameValueData beans and uses their value property as the id, with Object
	 * declared as the id class. The field that holds the selection is a String.
	 */
	@FormProperties(captionKey = "TYPE_NS",fieldType = FieldType.COMBO_BOX,beanClass = NameValueData.class,beanIdClass = Object.class,beanPropertyId = "value")
	public String getFiscalizationType() {
		return fiscalizationType;
	}
	public void setFiscalizationType(String fiscalizationType) {
		this.fiscalizationType = fiscalizationType;
	}

	@FormProperties(captionKey = "WSDL_ADDRESS",fieldType = FieldType.TEXT_FIELD)
	public String getFiscalizationWsdlAddress() {
		return fiscalizationWsdlAddress;
	}
	public void setFiscalizationWsdlAddress(String fiscalizationWsdlAddress) {
		this.fiscalizationWsdlAddress = fiscalizationWsdlAddress;
	}

	@FormProperties(captionKey = "TEST_NS",fieldType = FieldType.CHECK_BOX)
	public Boolean getFiscalizationTest() {
		return fiscalizationTest;
	}
	public void setFiscalizationTest(Boolean fiscalizationTest) {
		this.fiscalizationTest = fiscalizationTest;
	}

	/**
	 * Lists MNnstomar entries keyed by sifra, with String as the id class. That class matches the
	 * String field that stores the choice.
	 */
	@FormProperties(captionKey = "LIFT_SERVICE",fieldType = FieldType.COMBO_BOX,beanClass = MNnstomar.class,beanIdClass = String.class,beanPropertyId = "sifra")
	public String getCraneLiftService() {
		return craneLiftService;
	}
	public void setCraneLiftService(String craneLiftService) {
		this.craneLiftService = craneLiftService;
	}

	/**
	 * Same bean class, id class and id property as the lift service; only the caption differs.
	 * Both settings may hold the same sifra, since nothing here prevents it.
	 */
	@FormProperties(captionKey = "LAUNCH_SERVICE",fieldType = FieldType.COMBO_BOX,beanClass = MNnstomar.class,beanIdClass = String.class,beanPropertyId = "sifra")
	public String getCraneLaunchService() {
		return craneLaunchService;
	}
	public void setCraneLaunchService(String craneLaunchService) {
		this.craneLaunchService = craneLaunchService;
	}

	@FormProperties(captionKey = "DATA_TO_OPEN_AFTER_OWNER_INSERT", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	public String getDataToOpenAfterOwnerInsert() {
		return dataToOpenAfterOwnerInsert;
	}
	public void setDataToOpenAfterOwnerInsert(String dataToOpenAfterOwnerInsert) {
		this.dataToOpenAfterOwnerInsert = dataToOpenAfterOwnerInsert;
	}

	@FormProperties(captionKey = "MEASUREMENT_UNIT", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	public String getMeasurementUnit() {
		return measurementUnit;
	}
	public void setMeasurementUnit(String measurementUnit) {
		this.measurementUnit = measurementUnit;
	}

	@FormProperties(captionKey = "AUTOMATIC_ACTIVITY_CREATION", fieldType = FieldType.CHECK_BOX)
	public Boolean getAutomaticActivityCreation() {
		return automaticActivityCreation;
	}
	public void setAutomaticActivityCreation(Boolean automaticActivityCreation) {
		this.automaticActivityCreation = automaticActivityCreation;
	}

	/**
	 * The caption key has the NP suffix, while several other captions in this class end in NS.
	 */
	@FormProperties(captionKey = "QUESTIONNAIRE_NP",fieldType = FieldType.CHECK_BOX)
	public Boolean getQuestionnaireModule() {
		return questionnaireModule;
	}
	public void setQuestionnaireModule(Boolean questionnaireModule) {
		this.questionnaireModule = questionnaireModule;
	}

	/**
	 * The caption key is simply SVG. The getter returns the stored BigDecimal reference directly,
	 * so its scale is exactly what the setter received.
	 */
	@FormProperties(captionKey = "SVG", fieldType = FieldType.TEXT_FIELD)
	public BigDecimal getSvgFontSizeBerthInfo() {
		return svgFontSizeBerthInfo;
	}
	public void setSvgFontSizeBerthInfo(BigDecimal svgFontSizeBerthInfo) {
		this.svgFontSizeBerthInfo = svgFontSizeBerthInfo;
	}

	@FormProperties(captionKey = "DEFAULT_RESERVATION_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	public String getDefaultReservationType() {
		return defaultReservationType;
	}
	public void setDefaultReservationType(String defaultReservationType) {
		this.defaultReservationType = defaultReservationType;
	}


	/**
	 * The caption key is DEFAULT_NUMBER_OF_BERTHS, while the field name speaks of records for
	 * reservations.
	 */
	@FormProperties(captionKey = "DEFAULT_NUMBER_OF_BERTHS", fieldType = FieldType.TEXT_FIELD)
	public Integer getDefaultNumberOfRecordsForReservations() {
		return defaultNumberOfRecordsForReservations;
	}
	public void setDefaultNumberOfRecordsForReservations(Integer defaultNumberOfRecordsForReservations) {
		this.defaultNumberOfRecordsForReservations = defaultNumberOfRecordsForReservations;
	}


	@FormProperties(captionKey = "DEFAULT_SHOW_ONLY_FREE_BERTHS", fieldType = FieldType.CHECK_BOX)
	public Boolean getDefaultShowOnlyFreeBerthsForReservations() {
		return defaultShowOnlyFreeBerthsForReservations;
	}
	public void setDefaultShowOnlyFreeBerthsForReservations(Boolean defaultShowOnlyFreeBerthsForReservations) {
		this.defaultShowOnlyFreeBerthsForReservations = defaultShowOnlyFreeBerthsForReservations;
	}


	/**
	 * widthPoints is set to 0 here, as on the other build-instruction text fields except the
	 * contact-person one, which uses 400.
	 */
	@FormProperties(captionKey = "BOAT_NAME_BUILD_INSTRUCTION", fieldType = FieldType.TEXT_FIELD, widthPoints = 0)
	public String getSvgBoatNameBuildInstruction() {
		return svgBoatNameBuildInstruction;
	}
	/**
	 * The parameter is named svgNameBuild, but it is written into svgBoatNameBuildInstruction.
	 */
	public void setSvgBoatNameBuildInstruction(String svgNameBuild) {
		this.svgBoatNameBuildInstruction = svgNameBuild;
	}


	/**
	 * INSTRUCTION_NS is reused as the caption key by all five build-instruction Tag getters and by
	 * the crane color priority Tag getter. They differ only by accessor name.
	 */
	@FormProperties(captionKey = "INSTRUCTION_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	public String getSvgBoatNameBuildInstructionTag() {
		return svgBoatNameBuildInstructionTag;
	}
	public void setSvgBoatNameBuildInstructionTag(String svgBoatNameBuildInstructionTag) {
		this.svgBoatNameBuildInstructionTag = svgBoatNameBuildInstructionTag;
	}


	/**
	 * Same annotation shape as the boat-name instruction: a TEXT_FIELD with widthPoints 0, paired
	 * with a Tag combo just below.
	 */
	@FormProperties(captionKey = "RESERVATION_NAME_BUILD_INSTRUCTION", fieldType = FieldType.TEXT_FIELD, widthPoints = 0)
	public String getReservationNameBuildInstruction() {
		return reservationNameBuildInstruction;
	}
	public void setReservationNameBuildInstruction(String reservationNameBuildInstruction) {
		this.reservationNameBuildInstruction = reservationNameBuildInstruction;
	}


	@FormProperties(captionKey = "INSTRUCTION_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	public String getReservationNameBuildInstructionTag() {
		return reservationNameBuildInstructionTag;
	}
	public void setReservationNameBuildInstructionTag(String reservationNameBuildInstructionTag) {
		this.reservationNameBuildInstructionTag = reservationNameBuildInstructionTag;
	}


	/**
	 * Dockwalk name instruction text, with widthPoints 0 like the other build-instruction strings.
	 * Its Tag partner follows.
	 */
	@FormProperties(captionKey = "DOCKWALK_NAME_BUILD_INSTRUCTION", fieldType = FieldType.TEXT_FIELD, widthPoints = 0)
	public String getDockwalkNameBuildInstruction() {
		return dockwalkNameBuildInstruction;
	}
	public void setDockwalkNameBuildInstruction(String dockwalkNameBuildInstruction) {
		this.dockwalkNameBuildInstruction = dockwalkNameBuildInstruction;
	}


	@FormProperties(captionKey = "INSTRUCTION_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	public String getDockwalkNameBuildInstructionTag() {
		return dockwalkNameBuildInstructionTag;
	}
	public void setDockwalkNameBuildInstructionTag(String dockwalkNameBuildInstructionTag) {
		this.dockwalkNameBuildInstructionTag = dockwalkNameBuildInstructionTag;
	}


	/**
	 * Service title instruction text, another widthPoints 0 TEXT_FIELD with a matching Tag getter
	 * below.
	 */
	@FormProperties(captionKey = "SERVICE_TITLE_BUILD_INSTRUCTION", fieldType = FieldType.TEXT_FIELD, widthPoints = 0)
	public String getServiceTitleBuildInstruction() {
		return serviceTitleBuildInstruction;
	}
	public void setServiceTitleBuildInstruction(String serviceTitleBuildInstruction) {
		this.serviceTitleBuildInstruction = serviceTitleBuildInstruction;
	}


	@FormProperties(captionKey = "INSTRUCTION_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	public String getServiceTitleBuildInstructionTag() {
		return serviceTitleBuildInstructionTag;
	}
	public void setServiceTitleBuildInstructionTag(String serviceTitleBuildInstructionTag) {
		this.serviceTitleBuildInstructionTag = serviceTitleBuildInstructionTag;
	}


	/**
	 * The only build-instruction getter with a non-zero widthPoints, set to 400.
	 */
	@FormProperties(captionKey = "CONTACT_PERSON_BUILD_INSTRUCTION", fieldType = FieldType.TEXT_FIELD, widthPoints = 400)
	public String getContactPersonBuildInstruction() {
		return contactPersonBuildInstruction;
	}
	public void setContactPersonBuildInstruction(String contactPersonBuildInstruction) {
		this.contactPersonBuildInstruction = contactPersonBuildInstruction;
	}


	@FormProperties(captionKey = "INSTRUCTION_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	public String getContactPersonBuildInstructionTag() {
		return contactPersonBuildInstructionTag;
	}
	public void setContactPersonBuildInstructionTag(String contactPersonBuildInstructionTag) {
		this.contactPersonBuildInstructionTag = contactPersonBuildInstructionTag;
	}

	/**
	 * Shares caption CHANGE_FIRST_AND_LAST_NAME with getChangeFirstLastNameAddress. Only the
	 * accessor name tells the two settings apart.
	 */
	@FormProperties(captionKey = "CHANGE_FIRST_AND_LAST_NAME", fieldType = FieldType.CHECK_BOX)
	public Boolean getChangeFirstLastName() {
		return changeFirstLastName;
	}
	public void setChangeFirstLastName(Boolean changeFirstLastName) {
		this.changeFirstLastName = changeFirstLastName;
	}

	/**
	 * Same caption key as getChangeFirstLastName above, but it reads a different field.
	 */
	@FormProperties(captionKey = "CHANGE_FIRST_AND_LAST_NAME", fieldType = FieldType.CHECK_BOX)
	public Boolean getChangeFirstLastNameAddress() {
		return changeFirstLastNameAddress;
	}
	public void setChangeFirstLastNameAddress(Boolean changeFirstLastNameAddress) {
		this.changeFirstLastNameAddress = changeFirstLastNameAddress;
	}

	/**
	 * A CHECK_BOX switch. The server, signature and length getters that follow stay readable
	 * whatever this flag holds.
	 */
	@FormProperties(captionKey = "GSM_MESSAGES", fieldType = FieldType.CHECK_BOX)
	public Boolean getGsmMessagesModule() {
		return gsmMessagesModule;
	}
	public void setGsmMessagesModule(Boolean gsmMessagesModule) {
		this.gsmMessagesModule = gsmMessagesModule;
	}

	@FormProperties(captionKey = "GSM_SERVER", fieldType = FieldType.TEXT_FIELD)
	public String getGsmServer() {
		return gsmServer;
	}
	public void setGsmServer(String gsmServer) {
		this.gsmServer = gsmServer;
	}

	@FormProperties(captionKey = "SMS_SIGNATURE",fieldType = FieldType.TEXT_FIELD)
	public String getSmsSignature() {
		return smsSignature;
	}
	public void setSmsSignature(String smsSignature) {
		this.smsSignature = smsSignature;
	}

	/**
	 * Returns the Integer as stored. A caller unboxing it before it is set gets a
	 * NullPointerException, not a default length.
	 */
	@FormProperties(captionKey = "SMS_MAX_LENGTH", fieldType = FieldType.TEXT_FIELD)
	public Integer getSmsMaxLength() {
		return smsMaxLength;
	}
	public void setSmsMaxLength(Integer smsMaxLength) {
		this.smsMaxLength = smsMaxLength;
	}

	/**
	 * The generation switch for the minimum-fee group. It does not clear or check the related
	 * service, amount or division fields.
	 */
	@FormProperties(captionKey = "GENERATE_MINIMUM_FEE_SERVICES", fieldType = FieldType.CHECK_BOX)
	public Boolean getMinimumFeeServiceGeneration() {
		return minimumFeeServiceGeneration;
	}
	public void setMinimumFeeServiceGeneration(Boolean minimumFeeServiceGeneration) {
		this.minimumFeeServiceGeneration = minimumFeeServiceGeneration;
	}

	/**
	 * Uses the same MNnstomar and sifra binding as the crane lift and launch services, so all
	 * three choose from the same kind of entry.
	 */
	@FormProperties(captionKey = "MINIMUM_FEE_SERVICE",fieldType = FieldType.COMBO_BOX,beanClass = MNnstomar.class,beanIdClass = String.class,beanPropertyId = "sifra")
	public String getMinimumFeeService() {
		return minimumFeeService;
	}
	public void setMinimumFeeService(String minimumFeeService) {
		this.minimumFeeService = minimumFeeService;
	}

	/**
	 * A free-text field. Whatever list syntax it carries is not interpreted here.
	 */
	@FormProperties(captionKey = "SERVICES_TO_CHECK_FOR_MINIMUM_FEE", fieldType = FieldType.TEXT_FIELD)
	public String getMinimumFeeServicesToCheck() {
		return minimumFeeServicesToCheck;
	}
	public void setMinimumFeeServicesToCheck(String minimumFeeServicesToCheck) {
		this.minimumFeeServicesToCheck = minimumFeeServicesToCheck;
	}

	/**
	 * The amount is returned as the same BigDecimal that was set. For example, setting 25.00 keeps
	 * two decimal places on the way out.
	 */
	@FormProperties(captionKey = "MINIMUM_FEE_SERVICE_AMOUNT", fieldType = FieldType.TEXT_FIELD)
	public BigDecimal getMinimumFeeServiceAmount() {
		return minimumFeeServiceAmount;
	}
	public void setMinimumFeeServiceAmount(BigDecimal minimumFeeServiceAmount) {
		this.minimumFeeServiceAmount = minimumFeeServiceAmount;
	}

	/**
	 * No check that the divisor is non-zero. Setting 0 or -1 is stored exactly like 12.
	 */
	@FormProperties(captionKey = "MINIMUM_FEE_SERVICE_YEAR_DIVISION", fieldType = FieldType.TEXT_FIELD)
	public Integer getMinimumFeeServiceYearDivision() {
		return minimumFeeServiceYearDivision;
	}
	public void setMinimumFeeServiceYearDivision(Integer minimumFeeServiceYearDivision) {
		this.minimumFeeServiceYearDivision = minimumFeeServiceYearDivision;
	}

	/**
	 * A TEXT_FIELD with widthPoints 0, like the build-instruction text getters.
	 */
	@FormProperties(captionKey = "MINIMUM_FEE_SERVICE_COMMENT_BUILD", fieldType = FieldType.TEXT_FIELD, widthPoints = 0)
	public String getMinimumFeeServiceCommentBuild() {
		return minimumFeeServiceCommentBuild;
	}
	public void setMinimumFeeServiceCommentBuild(String minimumFeeServiceCommentBuild) {
		this.minimumFeeServiceCommentBuild = minimumFeeServiceCommentBuild;
	}

	/**
	 * This getter and the vessel one below use the same SHOW_FORM_DYNAMIC_CREATED_CONTENT caption
	 * for two different fields.
	 */
	@FormProperties(captionKey = "SHOW_FORM_DYNAMIC_CREATED_CONTENT",fieldType = FieldType.CHECK_BOX)
	public Boolean getOwnerFormShowDynamicCreatedContent() {
		return ownerFormShowDynamicCreatedContent;
	}
	public void setOwnerFormShowDynamicCreatedContent(Boolean ownerFormShowDynamicCreatedContent) {
		this.ownerFormShowDynamicCreatedContent = ownerFormShowDynamicCreatedContent;
	}

	@FormProperties(captionKey = "SHOW_FORM_DYNAMIC_CREATED_CONTENT",fieldType = FieldType.CHECK_BOX)
	public Boolean getVesselFormShowDynamicCreatedContent() {
		return vesselFormShowDynamicCreatedContent;
	}
	public void setVesselFormShowDynamicCreatedContent(Boolean vesselFormShowDynamicCreatedContent) {
		this.vesselFormShowDynamicCreatedContent = vesselFormShowDynamicCreatedContent;
	}

	/**
	 * A CHECK_BOX flag. Like the other flags, it returns null until a value is set.
	 */
	@FormProperties(captionKey = "DELETE_EMAILS_ON_SERVER_ON_READ", fieldType = FieldType.CHECK_BOX)
	public Boolean getDeleteEmailsOnServerOnRead() {
		return deleteEmailsOnServerOnRead;
	}
	public void setDeleteEmailsOnServerOnRead(Boolean deleteEmailsOnServerOnRead) {
		this.deleteEmailsOnServerOnRead = deleteEmailsOnServerOnRead;
	}
	

	/**
	 * Start of the second group of accessors, each laid out with a blank line between its getter
	 * and setter.
	 */
	@FormProperties(captionKey = "EXCLUDE_DEPOSITS_FROM_STATEMENTS_OF_ACCOUNTS", fieldType = FieldType.CHECK_BOX)
	public Boolean getExcludeDepositsFromStatementsOfAccounts() {
		return excludeDepositsFromStatementsOfAccounts;
	}

	/**
	 * The parameter is named excludeDeposits and is stored into
	 * excludeDepositsFromStatementsOfAccounts.
	 */
	public void setExcludeDepositsFromStatementsOfAccounts(Boolean excludeDeposits) {
		this.excludeDepositsFromStatementsOfAccounts = excludeDeposits;
	}

	/**
	 * The annotation continues onto the next line. It declares the same NameValueData combo
	 * binding used by the other list choices.
	 */
	@FormProperties(captionKey = "SPREADSHEET_DATA_EXPORT_TYPE", fieldType = FieldType.COMBO_BOX, 
			beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	public String getSpreadsheetDataExportType() {
		return spreadsheetDataExportType;
	}

	public void setSpreadsheetDataExportType(String spreadsheetDataExportType) {
		this.spreadsheetDataExportType = spreadsheetDataExportType;
	}

	/**
	 * The priority is kept as one free-text string, with its Tag stored separately by the getter
	 * pair below.
	 */
	@FormProperties(captionKey = "CRANE_COLOR_PRIORITY", fieldType = FieldType.TEXT_FIELD)
	public String getCraneColorPriority() {
		return craneColorPriority;
	}

	/**
	 * The parameter is named colorPriorityString and is written into craneColorPriority.
	 */
	public void setCraneColorPriority(String colorPriorityString) {
		this.craneColorPriority = colorPriorityString;
	}

	/**
	 * Shares caption INSTRUCTION_NS with the build-instruction Tag getters above.
	 */
	@FormProperties(captionKey = "INSTRUCTION_NS", fieldType = FieldType.COMBO_BOX, 
			beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	public String getCraneColorPriorityBuildInstructionTag() {
		return craneColorPriorityBuildInstructionTag;
	}

	public void setCraneColorPriorityBuildInstructionTag(String craneColorPriorityBuildInstructionTag) {
		this.craneColorPriorityBuildInstructionTag = craneColorPriorityBuildInstructionTag;
	}

	/**
	 * This flag and enableNegativeAmountInvoice further down are separate fields. Allowing zero
	 * amounts says nothing about negative ones here.
	 */
	@FormProperties(captionKey = "ENABLE_ZERO_AMOUNT_INVOICE", fieldType = FieldType.CHECK_BOX)
	public Boolean getEnableZeroAmountInvoice() {
		return enableZeroAmountInvoice;
	}

	public void setEnableZeroAmountInvoice(Boolean enableZeroAmountInvoice) {
		this.enableZeroAmountInvoice = enableZeroAmountInvoice;
	}

	/**
	 * The caption key BERTH_OWNER_COLOR differs from the accessor name, which says MainOwner.
	 */
	@FormProperties(captionKey = "BERTH_OWNER_COLOR", fieldType = FieldType.TEXT_FIELD)
	public String getBerthMainOwnerColor() {
		return berthMainOwnerColor;
	}

	public void setBerthMainOwnerColor(String berthMainOwnerColor) {
		this.berthMainOwnerColor = berthMainOwnerColor;
	}

	@FormProperties(captionKey = "ENABLE_CRANE_PLANNER_TYPES", fieldType = FieldType.CHECK_BOX)
	public Boolean getEnableCranePlannerTypes() {
		return enableCranePlannerTypes;
	}

	public void setEnableCranePlannerTypes(Boolean enableCranePlannerTypes) {
		this.enableCranePlannerTypes = enableCranePlannerTypes;
	}

	/**
	 * The caption key is DEFAULT_SCREEN. The stored String is the value property of the selected
	 * NameValueData.
	 */
	@FormProperties(captionKey = "DEFAULT_SCREEN", fieldType = FieldType.COMBO_BOX,
			beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	public String getVesselInfoDefaultScreen() {
		return vesselInfoDefaultScreen;
	}

	public void setVesselInfoDefaultScreen(String vesselInfoDefaultScreen) {
		this.vesselInfoDefaultScreen = vesselInfoDefaultScreen;
	}

	/**
	 * The caption key is DATE_FROM. The Integer is returned as stored, with no default when unset.
	 */
	@FormProperties(captionKey = "DATE_FROM", fieldType = FieldType.TEXT_FIELD)
	public Integer getCrmDateFromOffsetInDaysFromToday() {
		return crmDateFromOffsetInDaysFromToday;
	}

	public void setCrmDateFromOffsetInDaysFromToday(Integer crmDateFromOffsetInDaysFromToday) {
		this.crmDateFromOffsetInDaysFromToday = crmDateFromOffsetInDaysFromToday;
	}

	@FormProperties(captionKey = "FAST_DOCKWALK", fieldType = FieldType.CHECK_BOX)
	public Boolean getFastDockwalk() {
		return fastDockwalk;
	}

	public void setFastDockwalk(Boolean fastDockwalk) {
		this.fastDockwalk = fastDockwalk;
	}

	@FormProperties(captionKey = "AUTOMATIC_CONTRACT_BOAT_RETURN_EXECUTION", fieldType = FieldType.CHECK_BOX)
	public Boolean getAutomaticContractBoatReturnExecution() {
		return automaticContractBoatReturnExecution;
	}

	public void setAutomaticContractBoatReturnExecution(Boolean automaticContractBoatReturnExecution) {
		this.automaticContractBoatReturnExecution = automaticContractBoatReturnExecution;
	}

	/**
	 * An Integer count with no bound here. Zero or negative numbers are stored unchanged.
	 */
	@FormProperties(captionKey = "NUMBER_OF_EMAILS_TO_READ", fieldType = FieldType.TEXT_FIELD)
	public Integer getEmailPopNumberOfEmailsToRead() {
		return emailPopNumberOfEmailsToRead;
	}

	public void setEmailPopNumberOfEmailsToRead(Integer emailPopNumberOfEmailsToRead) {
		this.emailPopNumberOfEmailsToRead = emailPopNumberOfEmailsToRead;
	}

	/**
	 * Pad length and pad string are read through separate getters. A caller must combine them
	 * itself, since nothing here does.
	 */
	@FormProperties(captionKey = "CRN_PAD_LENGTH", fieldType = FieldType.TEXT_FIELD)
	public Integer getCustomerCRNPadLength() {
		return customerCRNPadLength;
	}

	public void setCustomerCRNPadLength(Integer customerCRNPadLength) {
		this.customerCRNPadLength = customerCRNPadLength;
	}

	@FormProperties(captionKey = "CRN_PAD_STRING", fieldType = FieldType.TEXT_FIELD)
	public String getCustomerCRNPadString() {
		return customerCRNPadString;
	}

	public void setCustomerCRNPadString(String customerCRNPadString) {
		this.customerCRNPadString = customerCRNPadString;
	}

	/**
	 * The caption key GENERATE_XML_FILE does not mention fiscalization, though the accessor name
	 * does.
	 */
	@FormProperties(captionKey = "GENERATE_XML_FILE", fieldType = FieldType.CHECK_BOX)
	public Boolean getFiscalizationXmlGeneration() {
		return fiscalizationXmlGeneration;
	}

	public void setFiscalizationXmlGeneration(Boolean fiscalizationXmlGeneration) {
		this.fiscalizationXmlGeneration = fiscalizationXmlGeneration;
	}

	@FormProperties(captionKey = "HELPDESK_LINK", fieldType = FieldType.TEXT_FIELD)
	public String getHelpdeskLink() {
		return helpdeskLink;
	}

	public void setHelpdeskLink(String helpdeskLink) {
		this.helpdeskLink = helpdeskLink;
	}

	@FormProperties(captionKey = "ENABLE_INVOICE_SUBTYPE", fieldType = FieldType.CHECK_BOX)
	public Boolean getInvoiceSubtype() {
		return invoiceSubtype;
	}

	public void setInvoiceSubtype(Boolean invoiceSubtype) {
		this.invoiceSubtype = invoiceSubtype;
	}
	
	/**
	 * The generation flag is independent of the amount and minimum-amount getters. Any of the
	 * three may be null while the others are set.
	 */
	@FormProperties(captionKey = "GENERATE_GOVERMENT_INPUT_INVOICE", fieldType = FieldType.CHECK_BOX)
	public Boolean getGenGovernmentInputInvoice() {
		return genGovernmentInputInvoice;
	}

	public void setGenGovernmentInputInvoice(Boolean genGovernmentInputInvoice) {
		this.genGovernmentInputInvoice = genGovernmentInputInvoice;
	}

	/**
	 * Returns the BigDecimal reference as stored. It is not compared with the minimum amount
	 * defined further down.
	 */
	@FormProperties(captionKey = "GOVERMENT_INPUT_INVOICE_AMOUNT", fieldType = FieldType.TEXT_FIELD)
	public BigDecimal getGovernmentInputInvoiceAmount() {
		return governmentInputInvoiceAmount;
	}

	public void setGovernmentInputInvoiceAmount(BigDecimal governmentInputInvoiceAmount) {
		this.governmentInputInvoiceAmount = governmentInputInvoiceAmount;
	}

	@FormProperties(captionKey = "SHOW_ADVANCE_PAYMENTS_TOGETHER_WITH_SERVICES", fieldType = FieldType.CHECK_BOX)
	public Boolean getShowAdvancePaymentsTogetherWithServices() {
		return showAdvancePaymentsTogetherWithServices;
	}

	public void setShowAdvancePaymentsTogetherWithServices(Boolean showAdvancePaymentsTogetherWithServices) {
		this.showAdvancePaymentsTogetherWithServices = showAdvancePaymentsTogetherWithServices;
	}

	/**
	 * The caption key says SHOW_ONLY_VACANT, while the accessor says FilterOnlyVacant; both refer
	 * to this one field.
	 */
	@FormProperties(captionKey = "SHOW_ONLY_VACANT_BERTHS_ON_FREE_BERTH_SEARCH", fieldType = FieldType.CHECK_BOX)
	public Boolean getFilterOnlyVacantBerthsOnFreeBerthSearch() {
		return filterOnlyVacantBerthsOnFreeBerthSearch;
	}

	public void setFilterOnlyVacantBerthsOnFreeBerthSearch(Boolean filterOnlyVacantBerthsOnFreeBerthSearch) {
		this.filterOnlyVacantBerthsOnFreeBerthSearch = filterOnlyVacantBerthsOnFreeBerthSearch;
	}

	/**
	 * First of three auto-price flags. Each has its own caption key and can be set without the
	 * others.
	 */
	@FormProperties(captionKey = "AUTO_PRICES_FOR_CONTRACT_SAMPLES", fieldType = FieldType.CHECK_BOX)
	public Boolean getAutoPriceContract() {
		return autoPriceContract;
	}

	public void setAutoPriceContract(Boolean autoPriceContract) {
		this.autoPriceContract = autoPriceContract;
	}

	@FormProperties(captionKey = "AUTO_PRICES_FOR_WORK_ORDER_SERVICES", fieldType = FieldType.CHECK_BOX)
	public Boolean getAutoPriceWorkOrder() {
		return autoPriceWorkOrder;
	}

	public void setAutoPriceWorkOrder(Boolean autoPriceWorkOrder) {
		this.autoPriceWorkOrder = autoPriceWorkOrder;
	}

	@FormProperties(captionKey = "AUTO_PRICES_FOR_REGULAR_SERVICES", fieldType = FieldType.CHECK_BOX)
	public Boolean getAutoPriceService() {
		return autoPriceService;
	}

	public void setAutoPriceService(Boolean autoPriceService) {
		this.autoPriceService = autoPriceService;
	}

	@FormProperties(captionKey = "CODA_IMPORT_USE_ENTRY_DATE_FOR_TRANSACTION_DATE", fieldType = FieldType.CHECK_BOX)
	public Boolean getCodaImportUseEntryDateForTransactionDate() {
		return codaImportUseEntryDateForTransactionDate;
	}

	public void setCodaImportUseEntryDateForTransactionDate(Boolean codaImportUseEntryDateForTransactionDate) {
		this.codaImportUseEntryDateForTransactionDate = codaImportUseEntryDateForTransactionDate;
	}

	@FormProperties(captionKey = "INCLUDE_GST_ON_YIELD_ANALYSIS", fieldType = FieldType.CHECK_BOX)
	public Boolean getIncludeGstOnYieldAnalysis() {
		return includeGstOnYieldAnalysis;
	}

	public void setIncludeGstOnYieldAnalysis(Boolean includeGstOnYieldAnalysis) {
		this.includeGstOnYieldAnalysis = includeGstOnYieldAnalysis;
	}

	/**
	 * A separate BigDecimal from getGovernmentInputInvoiceAmount. The class sets no ordering
	 * between the two.
	 */
	@FormProperties(captionKey = "GOVERMENT_INPUT_INVOICE_MINIMUM_AMOUNT", fieldType = FieldType.TEXT_FIELD)
	public BigDecimal getGovernmentInputInvoiceMinimumAmount() {
		return governmentInputInvoiceMinimumAmount;
	}

	public void setGovernmentInputInvoiceMinimumAmount(BigDecimal governmentInputInvoiceMinimumAmount) {
		this.governmentInputInvoiceMinimumAmount = governmentInputInvoiceMinimumAmount;
	}

	/**
	 * The caption key is IMPORT_FORMAT_FOR_PAYMENTS. The selection is stored as the NameValueData
	 * value string.
	 */
	@FormProperties(captionKey = "IMPORT_FORMAT_FOR_PAYMENTS", fieldType = FieldType.COMBO_BOX, 
			beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	public String getPaymentImportFormat() {
		return paymentImportFormat;
	}

	public void setPaymentImportFormat(String paymentImportFormat) {
		this.paymentImportFormat = paymentImportFormat;
	}

	/**
	 * The caption keys for the three text-color getters, LIVEABOARD_COLOR,
	 * BERTH_PRIVATE_RENTAL_COLOR and BERTH_STORAGE_COLOR, drop the word TEXT found in the accessor
	 * names.
	 */
	@FormProperties(captionKey = "LIVEABOARD_COLOR", fieldType = FieldType.TEXT_FIELD)
	public String getVesselLiveaboardTextColor() {
		return vesselLiveaboardTextColor;
	}

	public void setVesselLiveaboardTextColor(String vesselLiveaboardTextColor) {
		this.vesselLiveaboardTextColor = vesselLiveaboardTextColor;
	}

	@FormProperties(captionKey = "BERTH_PRIVATE_RENTAL_COLOR", fieldType = FieldType.TEXT_FIELD)
	public String getBerthPrivateRentalTextColor() {
		return berthPrivateRentalTextColor;
	}

	public void setBerthPrivateRentalTextColor(String berthPrivateRentalTextColor) {
		this.berthPrivateRentalTextColor = berthPrivateRentalTextColor;
	}

	@FormProperties(captionKey = "BERTH_STORAGE_COLOR", fieldType = FieldType.TEXT_FIELD)
	public String getBerthStorageTextColor() {
		return berthStorageTextColor;
	}

	public void setBerthStorageTextColor(String berthStorageTextColor) {
		this.berthStorageTextColor = berthStorageTextColor;
	}

	@FormProperties(captionKey = "SAVE_CONTRACT_TO_OWNER_FILES", fieldType = FieldType.CHECK_BOX)
	public Boolean getSaveContractToOwnerFiles() {
		return saveContractToOwnerFiles;
	}

	/**
	 * The parameter is named documentOwnerFiles and is written into saveContractToOwnerFiles.
	 */
	public void setSaveContractToOwnerFiles(Boolean documentOwnerFiles) {
		this.saveContractToOwnerFiles = documentOwnerFiles;
	}

	@FormProperties(captionKey = "SAVE_WORK_ORDER_DOCUMENT_TO_OWNER_FILES", fieldType = FieldType.CHECK_BOX)
	public Boolean getSaveWorkOrderDocumentToOwnerFiles() {
		return saveWorkOrderDocumentToOwnerFiles;
	}

	public void setSaveWorkOrderDocumentToOwnerFiles(Boolean saveWorkOrderDocumentToOwnerFiles) {
		this.saveWorkOrderDocumentToOwnerFiles = saveWorkOrderDocumentToOwnerFiles;
	}

	@FormProperties(captionKey = "SAVE_SERVICE_DOCUMENT_TO_OWNER_FILES", fieldType = FieldType.CHECK_BOX)
	public Boolean getSaveServiceDocumentToOwnerFiles() {
		return saveServiceDocumentToOwnerFiles;
	}

	public void setSaveServiceDocumentToOwnerFiles(Boolean saveServiceDocumentToOwnerFiles) {
		this.saveServiceDocumentToOwnerFiles = saveServiceDocumentToOwnerFiles;
	}

	@FormProperties(captionKey = "SHOW_LANGUAGE_SELECTION_FOR_DOCUMENTS", fieldType = FieldType.CHECK_BOX)
	public Boolean getShowLanguageSelectionForDocuments() {
		return showLanguageSelectionForDocuments;
	}

	public void setShowLanguageSelectionForDocuments(Boolean showLanguageSelectionForDocuments) {
		this.showLanguageSelectionForDocuments = showLanguageSelectionForDocuments;
	}

	/**
	 * The caption key ENABLE_ADDITIONAL_SERVICE_SELECTION labels the craneAdditionalServices
	 * field.
	 */
	@FormProperties(captionKey = "ENABLE_ADDITIONAL_SERVICE_SELECTION", fieldType = FieldType.CHECK_BOX)
	public Boolean getCraneAdditionalServices() {
		return craneAdditionalServices;
	}

	public void setCraneAdditionalServices(Boolean craneAdditionalServices) {
		this.craneAdditionalServices = craneAdditionalServices;
	}

	@FormProperties(captionKey = "INCLUDE_OPEN_WORK_ORDERS_IN_INVOICE_GENERATOR", fieldType = FieldType.CHECK_BOX)
	public Boolean getInvoiceGeneratorIncludeOpenWorkOrders() {
		return invoiceGeneratorIncludeOpenWorkOrders;
	}

	public void setInvoiceGeneratorIncludeOpenWorkOrders(Boolean invoiceGeneratorIncludeOpenWorkOrders) {
		this.invoiceGeneratorIncludeOpenWorkOrders = invoiceGeneratorIncludeOpenWorkOrders;
	}

	/**
	 * The only getter bound to Nncard. Its id property is idCards rather than sifra, with a String
	 * id class.
	 */
	@FormProperties(captionKey = "DEFAULT_SUPPLIER_PAYMENT_TYPE", fieldType = FieldType.COMBO_BOX, 
			beanClass = Nncard.class, beanIdClass = String.class, beanPropertyId = "idCards")
	public String getDefaultSupplierPaymentType() {
		return defaultSupplierPaymentType;
	}

	public void setDefaultSupplierPaymentType(String defaultSupplierPaymentType) {
		this.defaultSupplierPaymentType = defaultSupplierPaymentType;
	}

	/**
	 * The caption key SHOW_STORE_INVOICE_DETAILS labels the posInvoiceDetails field.
	 */
	@FormProperties(captionKey = "SHOW_STORE_INVOICE_DETAILS", fieldType = FieldType.CHECK_BOX)
	public Boolean getPosInvoiceDetails() {
		return posInvoiceDetails;
	}

	public void setPosInvoiceDetails(Boolean posInvoiceDetails) {
		this.posInvoiceDetails = posInvoiceDetails;
	}

	@FormProperties(captionKey = "REINVOICE_REVERSED_INVOICES", fieldType = FieldType.CHECK_BOX)
	public Boolean getReinvoiceReversedInvoices() {
		return reinvoiceReversedInvoices;
	}

	public void setReinvoiceReversedInvoices(Boolean reinvoiceReversedInvoices) {
		this.reinvoiceReversedInvoices = reinvoiceReversedInvoices;
	}

	@FormProperties(captionKey = "EDIT_INVOICE", fieldType = FieldType.CHECK_BOX)
	public Boolean getEditInvoice() {
		return editInvoice;
	}

	public void setEditInvoice(Boolean editInvoice) {
		this.editInvoice = editInvoice;
	}

	@FormProperties(captionKey = "OWNER_ALARM_SITUATION_FOR_COLORING", fieldType = FieldType.COMBO_BOX, 
			beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	public String getOwnerAlarmSituationForColoring() {
		return ownerAlarmSituationForColoring;
	}

	public void setOwnerAlarmSituationForColoring(String ownerAlarmSituationForColoring) {
		this.ownerAlarmSituationForColoring = ownerAlarmSituationForColoring;
	}

	/**
	 * Independent of getEnableZeroAmountInvoice. Each flag can be true while the other is false or
	 * null.
	 */
	@FormProperties(captionKey = "ENABLE_NEGATIVE_AMOUNT_INVOICE", fieldType = FieldType.CHECK_BOX)
	public Boolean getEnableNegativeAmountInvoice() {
		return enableNegativeAmountInvoice;
	}

	public void setEnableNegativeAmountInvoice(Boolean enableNegativeAmountInvoice) {
		this.enableNegativeAmountInvoice = enableNegativeAmountInvoice;
	}

	/**
	 * The caption key abbreviates the accessor name. Both refer to the same Boolean field.
	 */
	@FormProperties(captionKey = "GENERATE_ADV_PAYMENT_IF_PAY_AMOUNT_GREATER_THAN_INV_AMOUNT", fieldType = FieldType.CHECK_BOX)
	public Boolean getGenAdvPaymentIfPaymentGreaterThanInvoice() {
		return genAdvPaymentIfPaymentGreaterThanInvoice;
	}

	public void setGenAdvPaymentIfPaymentGreaterThanInvoice(Boolean genAdvPaymentIfPaymentGreaterThanInvoice) {
		this.genAdvPaymentIfPaymentGreaterThanInvoice = genAdvPaymentIfPaymentGreaterThanInvoice;
	}
	
	/**
	 * The only getter bound to Nnpc, keyed by sifra with a String id class.
	 */
	@FormProperties(captionKey = "DEFAULT_WORK_ORDER_PROFIT_CENTER", fieldType = FieldType.COMBO_BOX,
			beanClass = Nnpc.class, beanIdClass = String.class, beanPropertyId = "sifra")
	public String getDefaultWorkOrderProfitCenter() {
		return defaultWorkOrderProfitCenter;
	}

	public void setDefaultWorkOrderProfitCenter(String defaultWorkOrderProfitCenter) {
		this.defaultWorkOrderProfitCenter = defaultWorkOrderProfitCenter;
	}
    
    /**
     * Start of the third group of accessors, written with space indentation. The getter-and-setter
     * pattern is the same as above.
     */
    @FormProperties(captionKey = "CHECK_CREDIT_CARD_ON_CONTRACT_SIGNATURE", fieldType = FieldType.CHECK_BOX)
    public Boolean getCheckCreditCardOnContractSignature() {
        return checkCreditCardOnContractSignature;
    }
    
    public void setCheckCreditCardOnContractSignature(Boolean checkCreditCardOnContractSignature) {
        this.checkCreditCardOnContractSignature = checkCreditCardOnContractSignature;
    }
    
    @FormProperties(captionKey = "ENABLE_INVENTORY_TRANSFER_BETWEEN_LOCATIONS", fieldType = FieldType.CHECK_BOX)
    public Boolean getEnableInventoryTransferBetweenLocations() {
        return enableInventoryTransferBetweenLocations;
    }
    
    public void setEnableInventoryTransferBetweenLocations(Boolean enableInventoryTransferBetweenLocations) {
        this.enableInventoryTransferBetweenLocations = enableInventoryTransferBetweenLocations;
    }
    
    @FormProperties(captionKey = "MANAGE_CREDIT_CARDS_BY_BOAT", fieldType = FieldType.CHECK_BOX)
    public Boolean getManageCreditCardsByBoat() {
        return manageCreditCardsByBoat;
    }
    
    public void setManageCreditCardsByBoat(Boolean manageCreditCardsByBoat) {
        this.manageCreditCardsByBoat = manageCreditCardsByBoat;
    }
    
    @FormProperties(captionKey = "AUTOMATIC_BOAT_MOVEMENT_EXECUTION", fieldType = FieldType.CHECK_BOX)
    public Boolean getAutomaticBoatMovementExecution() {
        return automaticBoatMovementExecution;
    }
    
    public void setAutomaticBoatMovementExecution(Boolean automaticBoatMovementExecution) {
        this.automaticBoatMovementExecution = automaticBoatMovementExecution;
    }
    
    @FormProperties(captionKey = "SHOW_RECENT_RECEIPTS_IN_STORE", fieldType = FieldType.CHECK_BOX)
    public Boolean getShowRecentReceiptsInStore() {
        return showRecentReceiptsInStore;
    }
    
    public void setShowRecentReceiptsInStore(Boolean showRecentReceiptsInStore) {
        this.showRecentReceiptsInStore = showRecentReceiptsInStore;
    }
    
    @FormProperties(captionKey = "ENABLE_RECEIPT_MOVEMENT_TO_BILL_OF_ISSUE", fieldType = FieldType.CHECK_BOX)
    public Boolean getEnableReceiptMovementToBillOfIssue() {
        return enableReceiptMovementToBillOfIssue;
    }
    
    public void setEnableReceiptMovementToBillOfIssue(Boolean enableReceiptMovementToBillOfIssue) {
        this.enableReceiptMovementToBillOfIssue = enableReceiptMovementToBillOfIssue;
    }
    
    /**
     * The caption key is METER_READING_SYSTEM while the field is attachmentSystem, so the label
     * and the name do not match.
     */
    @FormProperties(captionKey = "METER_READING_SYSTEM", fieldType = FieldType.COMBO_BOX,
	            beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
    public String getAttachmentSystem() {
        return attachmentSystem;
    }
    
    public void setAttachmentSystem(String attachmentSystem) {
        this.attachmentSystem = attachmentSystem;
    }
    
    /**
     * The caption key drops the word CRANE that appears in the accessor name.
     */
    @FormProperties(captionKey = "ENABLE_MULTIPLE_SERVICES_PLANNING", fieldType = FieldType.CHECK_BOX)
    public Boolean getEnableMultipleCraneServicesPlanning() {
    	return enableMultipleCraneServicesPlanning;
    }
    
    public void setEnableMultipleCraneServicesPlanning(Boolean enableMultipleCraneServicesPlanning) {
    	this.enableMultipleCraneServicesPlanning = enableMultipleCraneServicesPlanning;
    }
    
    /**
     * Caption ENABLE_OPEN_SERVICES_SELECTION labels the first of the invoice-generator selection
     * flags.
     */
    @FormProperties(captionKey = "ENABLE_OPEN_SERVICES_SELECTION", fieldType = FieldType.CHECK_BOX)
	public Boolean getInvoiceGeneratorEnableServicesSelection() {
		return invoiceGeneratorEnableServicesSelection;
	}

	public void setInvoiceGeneratorEnableServicesSelection(Boolean invoiceGeneratorEnableServicesSelection) {
		this.invoiceGeneratorEnableServicesSelection = invoiceGeneratorEnableServicesSelection;
	}

	/**
	 * The caption key ENABLE_BILLING_RULES_SELECTION labels the field named for samples selection.
	 */
	@FormProperties(captionKey = "ENABLE_BILLING_RULES_SELECTION", fieldType = FieldType.CHECK_BOX)
	public Boolean getInvoiceGeneratorEnableSamplesSelection() {
		return invoiceGeneratorEnableSamplesSelection;
	}

	public void setInvoiceGeneratorEnableSamplesSelection(Boolean invoiceGeneratorEnableSamplesSelection) {
		this.invoiceGeneratorEnableSamplesSelection = invoiceGeneratorEnableSamplesSelection;
	}

	@FormProperties(captionKey = "ENABLE_WORK_ORDERS_SELECTION", fieldType = FieldType.CHECK_BOX)
	public Boolean getInvoiceGeneratorEnableWorkOrdersSelection() {
		return invoiceGeneratorEnableWorkOrdersSelection;
	}

	public void setInvoiceGeneratorEnableWorkOrdersSelection(Boolean invoiceGeneratorEnableWorkOrdersSelection) {
		this.invoiceGeneratorEnableWorkOrdersSelection = invoiceGeneratorEnableWorkOrdersSelection;
	}

	/**
	 * The caption key spells out the accessor's AutoCalc abbreviation; both refer to one field.
	 */
	@FormProperties(captionKey = "AUTOMATICALLY_CALCULATE_PRICE_FROM_WORK", fieldType = FieldType.CHECK_BOX)
	public Boolean getInvoiceGeneratorAutoCalcPriceFromWork() {
		return invoiceGeneratorAutoCalcPriceFromWork;
	}

	public void setInvoiceGeneratorAutoCalcPriceFromWork(Boolean invoiceGeneratorAutoCalcPriceFromWork) {
		this.invoiceGeneratorAutoCalcPriceFromWork = invoiceGeneratorAutoCalcPriceFromWork;
	}
	
	@FormProperties(captionKey = "SHOW_ZERO_AMOUNT_SERVICES", fieldType = FieldType.CHECK_BOX)
	public Boolean getInvoiceGeneratorShowZeroAmountServices() {
		return invoiceGeneratorShowZeroAmountServices;
	}

	public void setInvoiceGeneratorShowZeroAmountServices(Boolean invoiceGeneratorShowZeroAmountServices) {
		this.invoiceGeneratorShowZeroAmountServices = invoiceGeneratorShowZeroAmountServices;
	}

	/**
	 * Written as captionKey= without spaces; the annotation values are the same NameValueData
	 * binding used elsewhere.
	 */
	@FormProperties(captionKey="ACCESS_CONTROL_SYSTEM", fieldType = FieldType.COMBO_BOX,
			beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	public String getAccessControlSystem() {
		return accessControlSystem;
	}

	public void setAccessControlSystem(String accessControlSystem) {
		this.accessControlSystem = accessControlSystem;
	}

	/**
	 * The path is kept as plain text. The class does not check that the file or folder exists.
	 */
	@FormProperties(captionKey = "ACCESS_CONTROL_FILE_PATH", fieldType = FieldType.TEXT_FIELD)
	public String getAccessControlFilePath() {
		return accessControlFilePath;
	}

	public void setAccessControlFilePath(String accessControlFilePath) {
		this.accessControlFilePath = accessControlFilePath;
	}
	
	@FormProperties(captionKey = "INCLUDE_EXPIRED_CONTRACTS", fieldType = FieldType.CHECK_BOX)
	public Boolean getInvoiceGeneratorIncludeExpiredContracts() {
		return invoiceGeneratorIncludeExpiredContracts;
	}

	public void setInvoiceGeneratorIncludeExpiredContracts(Boolean invoiceGeneratorIncludeExpiredContracts) {
		this.invoiceGeneratorIncludeExpiredContracts = invoiceGeneratorIncludeExpiredContracts;
	}

	/**
	 * Because the accessors are getIsOnlinePlusMarine and setIsOnlinePlusMarine, JavaBeans
	 * introspection names the property isOnlinePlusMarine. Any name-based binding must use that
	 * spelling.
	 */
	@FormProperties(captionKey = "ONLINE_CONNECTION_WITH_MARINE_PLUS", fieldType = FieldType.CHECK_BOX)
	public Boolean getIsOnlinePlusMarine() {
		return isOnlinePlusMarine;
	}

	public void setIsOnlinePlusMarine(Boolean isOnlinePlusMarine) {
		this.isOnlinePlusMarine = isOnlinePlusMarine;
	}

	/**
	 * The caption key REFRESH_STATE_ONLINE labels readOnlinePlusMarine. This flag is set apart
	 * from isOnlinePlusMarine.
	 */
	@FormProperties(captionKey = "REFRESH_STATE_ONLINE", fieldType = FieldType.CHECK_BOX)
	public Boolean getReadOnlinePlusMarine() {
		return readOnlinePlusMarine;
	}

	public void setReadOnlinePlusMarine(Boolean readOnlinePlusMarine) {
		this.readOnlinePlusMarine = readOnlinePlusMarine;
	}

	@FormProperties(captionKey = "BOAT_AND_BERTH_OWNER_COLOR", fieldType = FieldType.TEXT_FIELD)
	public String getBoatAndBerthOwnerColor() {
		return boatAndBerthOwnerColor;
	}

	public void setBoatAndBerthOwnerColor(String boatAndBerthOwnerColor) {
		this.boatAndBerthOwnerColor = boatAndBerthOwnerColor;
	}

	/**
	 * The CRM filter getters start here. Their caption keys name the filtered attribute, such as
	 * OWNER_NS, not the field.
	 */
	@FormProperties(captionKey="OWNER_NS", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterOwner() {
		return crmQueryFilterOwner;
	}

	public void setCrmQueryFilterOwner(Boolean crmQueryFilterOwner) {
		this.crmQueryFilterOwner = crmQueryFilterOwner;
	}
	
	@FormProperties(captionKey="INITIAL_CONTACT", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterInitialContactDate() {
		return crmQueryFilterInitialContactDate;
	}

	public void setCrmQueryFilterInitialContactDate(Boolean crmQueryFilterInitialContactDate) {
		this.crmQueryFilterInitialContactDate = crmQueryFilterInitialContactDate;
	}
	
	@FormProperties(captionKey="MANAGER_NS", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterManager() {
		return crmQueryFilterManager;
	}

	public void setCrmQueryFilterManager(Boolean crmQueryFilterManager) {
		this.crmQueryFilterManager = crmQueryFilterManager;
	}
	
	@FormProperties(captionKey="REFERRAL_NS", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterReferral() {
		return crmQueryFilterReferral;
	}

	/**
	 * The parameter is named crmQueryFiltereReferral and is written into crmQueryFilterReferral.
	 */
	public void setCrmQueryFilterReferral(Boolean crmQueryFiltereReferral) {
		this.crmQueryFilterReferral = crmQueryFiltereReferral;
	}
	
	@FormProperties(captionKey="COUNTRY_NS", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterCountry() {
		return crmQueryFilterCountry;
	}

	public void setCrmQueryFilterCountry(Boolean crmQueryFilterCountry) {
		this.crmQueryFilterCountry = crmQueryFilterCountry;
	}

	/**
	 * COUNTRY_NP labels the multiple-selection flag, while COUNTRY_NS labels the single country
	 * filter above.
	 */
	@FormProperties(captionKey="COUNTRY_NP", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterCountryMultipleSelection() {
		return crmQueryFilterCountryMultipleSelection;
	}

	public void setCrmQueryFilterCountryMultipleSelection(Boolean crmQueryFilterCountryMultipleSelection) {
		this.crmQueryFilterCountryMultipleSelection = crmQueryFilterCountryMultipleSelection;
	}

	@FormProperties(captionKey="LANGUAGE_NS", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterLanguage() {
		return crmQueryFilterLanguage;
	}

	public void setCrmQueryFilterLanguage(Boolean crmQueryFilterLanguage) {
		this.crmQueryFilterLanguage = crmQueryFilterLanguage;
	}

	@FormProperties(captionKey="SELL_PHASE_STATUS", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterSellPhaseStatus() {
		return crmQueryFilterSellPhaseStatus;
	}

	public void setCrmQueryFilterSellPhaseStatus(Boolean crmQueryFilterSellPhaseStatus) {
		this.crmQueryFilterSellPhaseStatus = crmQueryFilterSellPhaseStatus;
	}
	
	/**
	 * This getter sits between SellPhaseStatus and Loyalty, unlike its field's declaration
	 * position. Class.getMethods returns methods in no particular order, so source position sets
	 * no order of its own.
	 */
	@FormProperties(captionKey="BILLING_RULE_NS", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterBillingRule() {
		return crmQueryFilterBillingRule;
	}

	public void setCrmQueryFilterBillingRule(Boolean crmQueryFilterBillingRule) {
		this.crmQueryFilterBillingRule = crmQueryFilterBillingRule;
	}

	@FormProperties(captionKey="LOYALTY_NS", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterLoyalty() {
		return crmQueryFilterLoyalty;
	}

	public void setCrmQueryFilterLoyalty(Boolean crmQueryFilterLoyalty) {
		this.crmQueryFilterLoyalty = crmQueryFilterLoyalty;
	}

	@FormProperties(captionKey="SEND_TEXT", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterSendText() {
		return crmQueryFilterSendText;
	}

	public void setCrmQueryFilterSendText(Boolean crmQueryFilterSendText) {
		this.crmQueryFilterSendText = crmQueryFilterSendText;
	}
	
	@FormProperties(captionKey="ACTIVE_STATUS", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterActiveStatus() {
		return crmQueryFilterActiveStatus;
	}

	public void setCrmQueryFilterActiveStatus(Boolean crmQueryFilterActiveStatus) {
		this.crmQueryFilterActiveStatus = crmQueryFilterActiveStatus;
	}
	
	/**
	 * The caption key is LOA for the boat-length filter flag.
	 */
	@FormProperties(captionKey="LOA", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterBoatLength() {
		return crmQueryFilterBoatLength;
	}

	public void setCrmQueryFilterBoatLength(Boolean crmQueryFilterBoatLength) {
		this.crmQueryFilterBoatLength = crmQueryFilterBoatLength;
	}
	
	@FormProperties(captionKey="BOAT_TEMPORARY_AREA", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterBoatTemporaryArea() {
		return crmQueryFilterBoatTemporaryArea;
	}

	public void setCrmQueryFilterBoatTemporaryArea(Boolean crmQueryFilterBoatTemporaryArea) {
		this.crmQueryFilterBoatTemporaryArea = crmQueryFilterBoatTemporaryArea;
	}
	
	@FormProperties(captionKey="CONTRACT_LOCATION", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterContractLocation() {
		return crmQueryFilterContractLocation;
	}

	public void setCrmQueryFilterContractLocation(Boolean crmQueryFilterContractLocation) {
		this.crmQueryFilterContractLocation = crmQueryFilterContractLocation;
	}
	
	@FormProperties(captionKey="CURRENT_LOCATION_NS", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterCurrentLocation() {
		return crmQueryFilterCurrentLocation;
	}

	public void setCrmQueryFilterCurrentLocation(Boolean crmQueryFilterCurrentLocation) {
		this.crmQueryFilterCurrentLocation = crmQueryFilterCurrentLocation;
	}

	@FormProperties(captionKey="OWNER_TYPE", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterOwnerType() {
		return crmQueryFilterOwnerType;
	}

	public void setCrmQueryFilterOwnerType(Boolean crmQueryFilterOwnerType) {
		this.crmQueryFilterOwnerType = crmQueryFilterOwnerType;
	}

	@FormProperties(captionKey="ENQUIRING_ABOUT", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterEnquirySubject() {
		return crmQueryFilterEnquirySubject;
	}

	public void setCrmQueryFilterEnquirySubject(Boolean crmQueryFilterEnquirySubject) {
		this.crmQueryFilterEnquirySubject = crmQueryFilterEnquirySubject;
	}

	@FormProperties(captionKey="ENQUIRY_TERM", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterEnquiryTerm() {
		return crmQueryFilterEnquiryTerm;
	}

	public void setCrmQueryFilterEnquiryTerm(Boolean crmQueryFilterEnquiryTerm) {
		this.crmQueryFilterEnquiryTerm = crmQueryFilterEnquiryTerm;
	}

	@FormProperties(captionKey="SELL_PHASE", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterSellPhase() {
		return crmQueryFilterSellPhase;
	}

	public void setCrmQueryFilterSellPhase(Boolean crmQueryFilterSellPhase) {
		this.crmQueryFilterSellPhase = crmQueryFilterSellPhase;
	}
    
    /**
     * The caption key is CONVERSION_DATE, without the INITIAL found in the accessor name.
     */
    @FormProperties(captionKey="CONVERSION_DATE", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterInitialConversionDate() {
		return crmQueryFilterInitialConversionDate;
	}

	public void setCrmQueryFilterInitialConversionDate(Boolean crmQueryFilterInitialConversionDate) {
		this.crmQueryFilterInitialConversionDate = crmQueryFilterInitialConversionDate;
	}
	
	/**
	 * The caption key MEMBERSHIP_START_DATE labels the initial-membership-date filter flag.
	 */
	@FormProperties(captionKey="MEMBERSHIP_START_DATE", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterInitialMembershipDate() {
		return crmQueryFilterInitialMembershipDate;
	}

	public void setCrmQueryFilterInitialMembershipDate(Boolean crmQueryFilterInitialMembershipDate) {
		this.crmQueryFilterInitialMembershipDate = crmQueryFilterInitialMembershipDate;
	}
	
	/**
	 * The manual link is stored as plain text, like helpdeskLink, with no URL checks.
	 */
	@FormProperties(captionKey="USER_MANUAL_LINK", fieldType = FieldType.TEXT_FIELD)
	public String getUserManualLink() {
		return userManualLink;
	}

	public void setUserManualLink(String userManualLink) {
		this.userManualLink = userManualLink;
	}

	@FormProperties(captionKey="ASSETS_AND_MAINTENANCE", fieldType = FieldType.CHECK_BOX)
	public Boolean getAssetsAndMaintenanceModule() {
		return assetsAndMaintenanceModule;
	}

	public void setAssetsAndMaintenanceModule(Boolean assetsAndMaintenanceModule) {
		this.assetsAndMaintenanceModule = assetsAndMaintenanceModule;
	}

	@FormProperties(captionKey = "ENABLE_BARCODE_SCAN_FOR_ISSUES_AND_RECEIPTS", fieldType = FieldType.CHECK_BOX)
	public Boolean getEnableBarcodeScanForIssuesAndReceipts() {
		return enableBarcodeScanForIssuesAndReceipts;
	}

	public void setEnableBarcodeScanForIssuesAndReceipts(Boolean enableBarcodeScanForIssuesAndReceipts) {
		this.enableBarcodeScanForIssuesAndReceipts = enableBarcodeScanForIssuesAndReceipts;
	}
	
	/**
	 * ALARM_NP uses the NP suffix like QUESTIONNAIRE_NP.
	 */
	@FormProperties(captionKey="ALARM_NP", fieldType = FieldType.CHECK_BOX)
	public Boolean getAlarmModule() {
		return alarmModule;
	}

	public void setAlarmModule(Boolean alarmModule) {
		this.alarmModule = alarmModule;
	}
	
	/**
	 * The last accessor pair, for the bank-feed module flag, follows the same unchecked getter and
	 * setter shape.
	 */
	@FormProperties(captionKey = "BANK_FEED_NS", fieldType = FieldType.CHECK_BOX)
	public Boolean getBankFeedModule() {
		return bankFeedModule;
	}

	public void setBankFeedModule(Boolean bankFeedModule) {
		this.bankFeedModule = bankFeedModule;
	}

}
