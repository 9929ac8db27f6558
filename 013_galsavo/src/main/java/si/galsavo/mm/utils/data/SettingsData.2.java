package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nnpc;

/*
 * Settings fields for invoicing, payments, crane and berth display colors, and owner file
 * options, with their form-property annotated getters and setters.
 */
public class SettingsData {

	/**
	 * Every field is a boxed type with no initializer, so each setting reads as null until it is
	 * set. Null is a third state beside true and false. Unboxing a null Boolean throws
	 * NullPointerException, so callers test with Boolean.TRUE.equals(...) rather than putting the
	 * getter straight into a condition.
	 */
	private Boolean excludeDepositsFromStatementsOfAccounts;
	private String spreadsheetDataExportType;
	private String craneColorPriority;
	private String craneColorPriorityBuildInstructionTag;
	private Boolean enableZeroAmountInvoice;
	private String berthMainOwnerColor;
	private Boolean enableCranePlannerTypes;
	private String vesselInfoDefaultScreen;
	private Integer crmDateFromOffsetInDaysFromToday;
	private Boolean fastDockwalk;
	private Boolean automaticContractBoatReturnExecution;
	private Integer emailPopNumberOfEmailsToRead;
	private Integer customerCRNPadLength;
	private String customerCRNPadString;
	private Boolean fiscalizationXmlGeneration;
	private String helpdeskLink;
	private Boolean invoiceSubtype;
	private Boolean genGovernmentInputInvoice;
	private BigDecimal governmentInputInvoiceAmount;
	private Boolean showAdvancePaymentsTogetherWithServices;
	private Boolean filterOnlyVacantBerthsOnFreeBerthSearch;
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
	private String defaultSupplierPaymentType;
	private Boolean posInvoiceDetails;
	private Boolean reinvoiceReversedInvoices;
	private Boolean editInvoice;
	private String ownerAlarmSituationForColoring;
	private Boolean enableNegativeAmountInvoice;
	private Boolean genAdvPaymentIfPaymentGreaterThanInvoice;
	private String defaultWorkOrderProfitCenter;
	

	/**
	 * Each annotation sits on the getter, and the setters carry none, so the getter is where the
	 * form field is declared. Keep each getter and setter named as a matching get/set pair so the
	 * property stays both readable and writable.
	 */
	@FormProperties(captionKey = "EXCLUDE_DEPOSITS_FROM_STATEMENTS_OF_ACCOUNTS", fieldType = FieldType.CHECK_BOX)
	public Boolean getExcludeDepositsFromStatementsOfAccounts() {
		return excludeDepositsFromStatementsOfAccounts;
	}

	public void setExcludeDepositsFromStatementsOfAccounts(Boolean excludeDeposits) {
		this.excludeDepositsFromStatementsOfAccounts = excludeDeposits;
	}

	/**
	 * This combo box is bound to NameValueData items, and the String kept is the item's value
	 * property, not its display text. The same binding applies to every other NameValueData combo
	 * box in this class.
	 */
	@FormProperties(captionKey = "SPREADSHEET_DATA_EXPORT_TYPE", fieldType = FieldType.COMBO_BOX, 
			beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	public String getSpreadsheetDataExportType() {
		return spreadsheetDataExportType;
	}

	public void setSpreadsheetDataExportType(String spreadsheetDataExportType) {
		this.spreadsheetDataExportType = spreadsheetDataExportType;
	}

	@FormProperties(captionKey = "CRANE_COLOR_PRIORITY", fieldType = FieldType.TEXT_FIELD)
	public String getCraneColorPriority() {
		return craneColorPriority;
	}

	/**
	 * The value is stored exactly as typed in the text field. The setter does no parsing or
	 * validation of the priority string.
	 */
	public void setCraneColorPriority(String colorPriorityString) {
		this.craneColorPriority = colorPriorityString;
	}

	/**
	 * The caption key INSTRUCTION_NS does not follow the property name. Trace this setting by its
	 * property name, not by its caption.
	 */
	@FormProperties(captionKey = "INSTRUCTION_NS", fieldType = FieldType.COMBO_BOX, 
			beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	public String getCraneColorPriorityBuildInstructionTag() {
		return craneColorPriorityBuildInstructionTag;
	}

	public void setCraneColorPriorityBuildInstructionTag(String craneColorPriorityBuildInstructionTag) {
		this.craneColorPriorityBuildInstructionTag = craneColorPriorityBuildInstructionTag;
	}

	@FormProperties(captionKey = "ENABLE_ZERO_AMOUNT_INVOICE", fieldType = FieldType.CHECK_BOX)
	public Boolean getEnableZeroAmountInvoice() {
		return enableZeroAmountInvoice;
	}

	public void setEnableZeroAmountInvoice(Boolean enableZeroAmountInvoice) {
		this.enableZeroAmountInvoice = enableZeroAmountInvoice;
	}

	/**
	 * This colour, and the liveaboard, private rental and storage colours below, are free text.
	 * Nothing checks their format, so whatever the field holds is passed on as is.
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
	 * The caption DEFAULT_SCREEN is shorter than the property name vesselInfoDefaultScreen. Search
	 * by the property name when tracing where this setting is read.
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
	 * The caption is DATE_FROM, but the value is a whole number of days counted from today, not a
	 * date. The text field's input is held as an Integer, so a fractional entry has no place here.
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
	 * Any Integer is accepted here, including zero and negative counts. This setter enforces no
	 * bound.
	 */
	@FormProperties(captionKey = "NUMBER_OF_EMAILS_TO_READ", fieldType = FieldType.TEXT_FIELD)
	public Integer getEmailPopNumberOfEmailsToRead() {
		return emailPopNumberOfEmailsToRead;
	}

	public void setEmailPopNumberOfEmailsToRead(Integer emailPopNumberOfEmailsToRead) {
		this.emailPopNumberOfEmailsToRead = emailPopNumberOfEmailsToRead;
	}

	/**
	 * Pad length and pad string are independent settings. Either can be null while the other is
	 * set, so code that pads needs to check both.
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
	 * The caption GENERATE_XML_FILE belongs to fiscalizationXmlGeneration, so the caption key and
	 * the property name differ.
	 */
	@FormProperties(captionKey = "GENERATE_XML_FILE", fieldType = FieldType.CHECK_BOX)
	public Boolean getFiscalizationXmlGeneration() {
		return fiscalizationXmlGeneration;
	}

	public void setFiscalizationXmlGeneration(Boolean fiscalizationXmlGeneration) {
		this.fiscalizationXmlGeneration = fiscalizationXmlGeneration;
	}

	/**
	 * The link is stored exactly as typed. Nothing here checks that it is well formed.
	 */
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
	
	@FormProperties(captionKey = "GENERATE_GOVERMENT_INPUT_INVOICE", fieldType = FieldType.CHECK_BOX)
	public Boolean getGenGovernmentInputInvoice() {
		return genGovernmentInputInvoice;
	}

	public void setGenGovernmentInputInvoice(Boolean genGovernmentInputInvoice) {
		this.genGovernmentInputInvoice = genGovernmentInputInvoice;
	}

	/**
	 * BigDecimal keeps the scale it was parsed with, so 10.0 and 10.00 are unequal under equals
	 * but equal under compareTo. Compare this amount, and the minimum amount below, with
	 * compareTo.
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
	 * The caption says "show" while the property says "filter"; both name the same switch.
	 */
	@FormProperties(captionKey = "SHOW_ONLY_VACANT_BERTHS_ON_FREE_BERTH_SEARCH", fieldType = FieldType.CHECK_BOX)
	public Boolean getFilterOnlyVacantBerthsOnFreeBerthSearch() {
		return filterOnlyVacantBerthsOnFreeBerthSearch;
	}

	public void setFilterOnlyVacantBerthsOnFreeBerthSearch(Boolean filterOnlyVacantBerthsOnFreeBerthSearch) {
		this.filterOnlyVacantBerthsOnFreeBerthSearch = filterOnlyVacantBerthsOnFreeBerthSearch;
	}

	/**
	 * The three auto price switches, for contracts, work orders and regular services, are separate
	 * Booleans. Setting one leaves the other two unchanged, and each may be null on its own.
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
	 * This is stored independently of the amount above. Nothing here checks that the minimum is
	 * lower than the amount, or that either is non-negative.
	 */
	@FormProperties(captionKey = "GOVERMENT_INPUT_INVOICE_MINIMUM_AMOUNT", fieldType = FieldType.TEXT_FIELD)
	public BigDecimal getGovernmentInputInvoiceMinimumAmount() {
		return governmentInputInvoiceMinimumAmount;
	}

	public void setGovernmentInputInvoiceMinimumAmount(BigDecimal governmentInputInvoiceMinimumAmount) {
		this.governmentInputInvoiceMinimumAmount = governmentInputInvoiceMinimumAmount;
	}

	@FormProperties(captionKey = "IMPORT_FORMAT_FOR_PAYMENTS", fieldType = FieldType.COMBO_BOX, 
			beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	public String getPaymentImportFormat() {
		return paymentImportFormat;
	}

	public void setPaymentImportFormat(String paymentImportFormat) {
		this.paymentImportFormat = paymentImportFormat;
	}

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
	 * The caption ENABLE_ADDITIONAL_SERVICE_SELECTION belongs to craneAdditionalServices, so the
	 * caption key and the property name differ.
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
	 * The stored String is the idCards property of the chosen Nncard, not the entity itself. The
	 * setting is kept as a plain code and must be looked up again to reach the card.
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
	 * The caption SHOW_STORE_INVOICE_DETAILS belongs to posInvoiceDetails, so the caption key and
	 * the property name differ.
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

	@FormProperties(captionKey = "ENABLE_NEGATIVE_AMOUNT_INVOICE", fieldType = FieldType.CHECK_BOX)
	public Boolean getEnableNegativeAmountInvoice() {
		return enableNegativeAmountInvoice;
	}

	public void setEnableNegativeAmountInvoice(Boolean enableNegativeAmountInvoice) {
		this.enableNegativeAmountInvoice = enableNegativeAmountInvoice;
	}

	@FormProperties(captionKey = "GENERATE_ADV_PAYMENT_IF_PAY_AMOUNT_GREATER_THAN_INV_AMOUNT", fieldType = FieldType.CHECK_BOX)
	public Boolean getGenAdvPaymentIfPaymentGreaterThanInvoice() {
		return genAdvPaymentIfPaymentGreaterThanInvoice;
	}

	public void setGenAdvPaymentIfPaymentGreaterThanInvoice(Boolean genAdvPaymentIfPaymentGreaterThanInvoice) {
		this.genAdvPaymentIfPaymentGreaterThanInvoice = genAdvPaymentIfPaymentGreaterThanInvoice;
	}
	
	/**
	 * This follows the same pattern as the supplier payment type: the value kept is the sifra
	 * property of the chosen Nnpc, not the entity.
	 */
	@FormProperties(captionKey = "DEFAULT_WORK_ORDER_PROFIT_CENTER", fieldType = FieldType.COMBO_BOX,
			beanClass = Nnpc.class, beanIdClass = String.class, beanPropertyId = "sifra")
	public String getDefaultWorkOrderProfitCenter() {
		return defaultWorkOrderProfitCenter;
	}

	public void setDefaultWorkOrderProfitCenter(String defaultWorkOrderProfitCenter) {
		this.defaultWorkOrderProfitCenter = defaultWorkOrderProfitCenter;
	}
}
