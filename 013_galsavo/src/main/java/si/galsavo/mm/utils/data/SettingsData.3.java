package si.galsavo.mm.utils.data;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;

public class SettingsData {
    
    /**
     * Every flag uses the Boolean wrapper, not the primitive, so each has three states: TRUE,
     * FALSE and null for never set. Unboxing one straight into a boolean throws
     * NullPointerException while it is still null.
     */
    private Boolean checkCreditCardOnContractSignature;
    private Boolean enableInventoryTransferBetweenLocations;
    private Boolean manageCreditCardsByBoat;
    private Boolean automaticBoatMovementExecution;
    private Boolean showRecentReceiptsInStore;
    private Boolean enableReceiptMovementToBillOfIssue;
    /**
     * This field is edited through a combo box (see its getter), so it holds the selected item's
     * key as a String, not a display label.
     */
    private String attachmentSystem;
    private Boolean enableMultipleCraneServicesPlanning;
    private Boolean invoiceGeneratorEnableServicesSelection;
    private Boolean invoiceGeneratorEnableSamplesSelection;
    private Boolean invoiceGeneratorEnableWorkOrdersSelection;
    private Boolean invoiceGeneratorAutoCalcPriceFromWork;
    private Boolean invoiceGeneratorShowZeroAmountServices;
    /**
     * Like the attachment field, this is filled from a combo box. It sits next to
     * accessControlFilePath, but nothing here makes one depend on the other.
     */
    private String accessControlSystem;
    private String accessControlFilePath;
    private Boolean invoiceGeneratorIncludeExpiredContracts;
    /**
     * Only the getter and setter names tie this field to a form property. JavaBeans reads
     * getIsOnlinePlusMarine and setIsOnlinePlusMarine as the property "isOnlinePlusMarine".
     */
    private Boolean isOnlinePlusMarine;
    private Boolean readOnlinePlusMarine;
    private String boatAndBerthOwnerColor;
    /**
     * Each crmQueryFilter* flag controls one CRM query filter and is stored separately. The class
     * does not link any two of them.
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
    private Boolean assetsAndMaintenanceModule;
    private Boolean enableBarcodeScanForIssuesAndReceipts;
    private Boolean alarmModule;
    private Boolean bankFeedModule;
    
    /**
     * captionKey is a lookup key for the label text, not the text shown. fieldType picks the input
     * widget, and CHECK_BOX pairs with the Boolean properties.
     */
    @FormProperties(captionKey = "CHECK_CREDIT_CARD_ON_CONTRACT_SIGNATURE", fieldType = FieldType.CHECK_BOX)
    public Boolean getCheckCreditCardOnContractSignature() {
        return checkCreditCardOnContractSignature;
    }
    
    /**
     * Setters store the argument as given, with no validation or defaulting. Passing null puts the
     * flag back in its unset state.
     */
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
     * The combo's items are declared as NameValueData beans, and beanPropertyId "value" names the
     * bean property used as the item id. That id is what ends up in the String field. beanIdClass
     * Object leaves the id type open, so nothing here checks that the stored String matches an
     * available item.
     */
    @FormProperties(captionKey = "METER_READING_SYSTEM", fieldType = FieldType.COMBO_BOX,
	            beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
    public String getAttachmentSystem() {
        return attachmentSystem;
    }
    
    public void setAttachmentSystem(String attachmentSystem) {
        this.attachmentSystem = attachmentSystem;
    }
    
    @FormProperties(captionKey = "ENABLE_MULTIPLE_SERVICES_PLANNING", fieldType = FieldType.CHECK_BOX)
    public Boolean getEnableMultipleCraneServicesPlanning() {
    	return enableMultipleCraneServicesPlanning;
    }
    
    public void setEnableMultipleCraneServicesPlanning(Boolean enableMultipleCraneServicesPlanning) {
    	this.enableMultipleCraneServicesPlanning = enableMultipleCraneServicesPlanning;
    }
    
    @FormProperties(captionKey = "ENABLE_OPEN_SERVICES_SELECTION", fieldType = FieldType.CHECK_BOX)
	public Boolean getInvoiceGeneratorEnableServicesSelection() {
		return invoiceGeneratorEnableServicesSelection;
	}

	public void setInvoiceGeneratorEnableServicesSelection(Boolean invoiceGeneratorEnableServicesSelection) {
		this.invoiceGeneratorEnableServicesSelection = invoiceGeneratorEnableServicesSelection;
	}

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
	 * This uses the same combo binding as the attachment system: items are NameValueData beans
	 * identified by their "value" property, and the chosen id is stored as a String.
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
	 * This is a free-text field. The class does not check whether the path exists, is absolute, or
	 * is non-empty.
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
	 * Keep the "get" prefix here. For a Boolean wrapper, JavaBeans introspection does not
	 * recognize an "is..." read method, because that form only works for primitive boolean.
	 * Renaming this to isOnlinePlusMarine() would drop the property from any bean-based form
	 * binding.
	 */
	@FormProperties(captionKey = "ONLINE_CONNECTION_WITH_MARINE_PLUS", fieldType = FieldType.CHECK_BOX)
	public Boolean getIsOnlinePlusMarine() {
		return isOnlinePlusMarine;
	}

	public void setIsOnlinePlusMarine(Boolean isOnlinePlusMarine) {
		this.isOnlinePlusMarine = isOnlinePlusMarine;
	}

	/**
	 * This flag is separate from isOnlinePlusMarine. The class allows this one to be TRUE while
	 * that one is FALSE or null.
	 */
	@FormProperties(captionKey = "REFRESH_STATE_ONLINE", fieldType = FieldType.CHECK_BOX)
	public Boolean getReadOnlinePlusMarine() {
		return readOnlinePlusMarine;
	}

	public void setReadOnlinePlusMarine(Boolean readOnlinePlusMarine) {
		this.readOnlinePlusMarine = readOnlinePlusMarine;
	}

	/**
	 * The color is kept as unvalidated text from a text field. Whatever format the consumer
	 * expects is not enforced here.
	 */
	@FormProperties(captionKey = "BOAT_AND_BERTH_OWNER_COLOR", fieldType = FieldType.TEXT_FIELD)
	public String getBoatAndBerthOwnerColor() {
		return boatAndBerthOwnerColor;
	}

	public void setBoatAndBerthOwnerColor(String boatAndBerthOwnerColor) {
		this.boatAndBerthOwnerColor = boatAndBerthOwnerColor;
	}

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
	 * This flag and crmQueryFilterCountry are separate properties. Both may be TRUE at once,
	 * because nothing here makes them mutually exclusive.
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
	 * The getter pairs are not in the same order as the field declarations. Each property is
	 * matched by name, not position.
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
    
    @FormProperties(captionKey="CONVERSION_DATE", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterInitialConversionDate() {
		return crmQueryFilterInitialConversionDate;
	}

	public void setCrmQueryFilterInitialConversionDate(Boolean crmQueryFilterInitialConversionDate) {
		this.crmQueryFilterInitialConversionDate = crmQueryFilterInitialConversionDate;
	}
	
	@FormProperties(captionKey="MEMBERSHIP_START_DATE", fieldType = FieldType.CHECK_BOX)
	public Boolean getCrmQueryFilterInitialMembershipDate() {
		return crmQueryFilterInitialMembershipDate;
	}

	public void setCrmQueryFilterInitialMembershipDate(Boolean crmQueryFilterInitialMembershipDate) {
		this.crmQueryFilterInitialMembershipDate = crmQueryFilterInitialMembershipDate;
	}
	
	/**
	 * The value is stored as typed in a text field, with no URL format check. It can be null or
	 * empty.
	 */
	@FormProperties(captionKey="USER_MANUAL_LINK", fieldType = FieldType.TEXT_FIELD)
	public String getUserManualLink() {
		return userManualLink;
	}

	public void setUserManualLink(String userManualLink) {
		this.userManualLink = userManualLink;
	}

	/**
	 * This and the other *Module flags each have their own Boolean. An unset value (null) is
	 * distinct from FALSE for callers that check it.
	 */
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
	
	@FormProperties(captionKey="ALARM_NP", fieldType = FieldType.CHECK_BOX)
	public Boolean getAlarmModule() {
		return alarmModule;
	}

	public void setAlarmModule(Boolean alarmModule) {
		this.alarmModule = alarmModule;
	}
	
	@FormProperties(captionKey = "BANK_FEED_NS", fieldType = FieldType.CHECK_BOX)
	public Boolean getBankFeedModule() {
		return bankFeedModule;
	}

	public void setBankFeedModule(Boolean bankFeedModule) {
		this.bankFeedModule = bankFeedModule;
	}
	
}
