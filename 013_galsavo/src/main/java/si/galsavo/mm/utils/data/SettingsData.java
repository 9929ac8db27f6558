package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.mm.entities.MNnstomar;

/**
 * Settings bean. Every field uses a wrapper type, so null stands for "not set" apart from false or
 * zero. Callers that unbox a getter result straight into a primitive will throw
 * NullPointerException while a setting is still null.
 */
public class SettingsData {

	private Boolean useExchangeRateOnLastKnownDateWhenNonCurrent;
	private Boolean rezervacOwnerLanguageEntry;
	private Boolean secondLengthMeasure;
	private Long defaultOwnerOnVesselInsert;
	private String stcMemberPriceCategory;
	private String stcNonMemberPriceCategory;
	private String serviceCommentDateFormat;
	private String serviceCommentTimeFormat;
	private Boolean mobileInvoicing;
	private String fiscalizationType;
	private String fiscalizationWsdlAddress;
	private Boolean fiscalizationTest;
	private String craneLiftService;
	private String craneLaunchService;
	private String dataToOpenAfterOwnerInsert;
	private String measurementUnit;
	private Boolean automaticActivityCreation;
	private Boolean questionnaireModule;
	private BigDecimal svgFontSizeBerthInfo;
	private String defaultReservationType;
	private Integer defaultNumberOfRecordsForReservations;
	private Boolean defaultShowOnlyFreeBerthsForReservations;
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
	private Boolean changeFirstLastName;
	private Boolean changeFirstLastNameAddress;
	private Boolean gsmMessagesModule;
	private String gsmServer;
	private String smsSignature;
	private Integer smsMaxLength;
	private Boolean minimumFeeServiceGeneration;
	private String minimumFeeService;
	private String minimumFeeServicesToCheck;
	private BigDecimal minimumFeeServiceAmount;
	private Integer minimumFeeServiceYearDivision;
	private String minimumFeeServiceCommentBuild;
	private Boolean ownerFormShowDynamicCreatedContent;
	private Boolean vesselFormShowDynamicCreatedContent;
	private Boolean deleteEmailsOnServerOnRead;

	/**
	 * Check box settings are Boolean, not boolean, so a third state (null) can reach callers.
	 * Treat null explicitly rather than assuming false.
	 */
	@FormProperties(captionKey = "USE_EXCHANGE_RATE_ON_LAST_KNOWN_DATE_WHEN_NON_CURRENT",fieldType = FieldType.CHECK_BOX)
	public Boolean getUseExchangeRateOnLastKnownDateWhenNonCurrent() {
		return useExchangeRateOnLastKnownDateWhenNonCurrent;
	}
	public void setUseExchangeRateOnLastKnownDateWhenNonCurrent(Boolean useExchangeRateOnLastKnownDateWhenNonCurrent) {
		this.useExchangeRateOnLastKnownDateWhenNonCurrent = useExchangeRateOnLastKnownDateWhenNonCurrent;
	}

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
	 * A text field bound to a Long. The typed text has to become a whole number to be stored, and
	 * an empty value leaves this null.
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
	 * The combo box options are NameValueData items with beanPropertyId "value". The String kept
	 * here is the chosen item's value property, not the text shown for it.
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
	 * The options are MNnstomar items identified by their "sifra" property, and beanIdClass String
	 * matches this field's type. The value kept is that code, not the item itself.
	 */
	@FormProperties(captionKey = "LIFT_SERVICE",fieldType = FieldType.COMBO_BOX,beanClass = MNnstomar.class,beanIdClass = String.class,beanPropertyId = "sifra")
	public String getCraneLiftService() {
		return craneLiftService;
	}
	public void setCraneLiftService(String craneLiftService) {
		this.craneLiftService = craneLiftService;
	}

	@FormProperties(captionKey = "LAUNCH_SERVICE",fieldType = FieldType.COMBO_BOX,beanClass = MNnstomar.class,beanIdClass = String.class,beanPropertyId = "sifra")
	public String getCraneLaunchService() {
		return craneLaunchService;
	}
	public void setCraneLaunchService(String craneLaunchService) {
		this.craneLaunchService = craneLaunchService;
	}

	/**
	 * Like the fiscalization type, this stores the "value" property of the selected NameValueData
	 * option as a String.
	 */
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

	@FormProperties(captionKey = "QUESTIONNAIRE_NP",fieldType = FieldType.CHECK_BOX)
	public Boolean getQuestionnaireModule() {
		return questionnaireModule;
	}
	public void setQuestionnaireModule(Boolean questionnaireModule) {
		this.questionnaireModule = questionnaireModule;
	}

	/**
	 * Held as BigDecimal, so fractional sizes entered in the text field are kept as entered.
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
	 * A text field bound to an Integer. Input that is not a whole number cannot be stored here,
	 * and an empty field leaves null.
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
	 * Each *BuildInstruction text field has a *BuildInstructionTag combo box that follows it. All
	 * the tag combos share the caption key INSTRUCTION_NS, so only the property name tells them
	 * apart.
	 */
	@FormProperties(captionKey = "BOAT_NAME_BUILD_INSTRUCTION", fieldType = FieldType.TEXT_FIELD, widthPoints = 0)
	public String getSvgBoatNameBuildInstruction() {
		return svgBoatNameBuildInstruction;
	}
	/**
	 * The JavaBeans property name comes from the getter and setter names, not from this parameter
	 * name. Renaming the methods renames the property.
	 */
	public void setSvgBoatNameBuildInstruction(String svgNameBuild) {
		this.svgBoatNameBuildInstruction = svgNameBuild;
	}


	/**
	 * Stores the "value" of the chosen NameValueData option for the SVG boat name instruction. Its
	 * caption is the same as the other tag combos.
	 */
	@FormProperties(captionKey = "INSTRUCTION_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	public String getSvgBoatNameBuildInstructionTag() {
		return svgBoatNameBuildInstructionTag;
	}
	public void setSvgBoatNameBuildInstructionTag(String svgBoatNameBuildInstructionTag) {
		this.svgBoatNameBuildInstructionTag = svgBoatNameBuildInstructionTag;
	}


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
	 * This is the only build instruction field with widthPoints 400. The others in the group use
	 * 0.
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

	@FormProperties(captionKey = "CHANGE_FIRST_AND_LAST_NAME", fieldType = FieldType.CHECK_BOX)
	public Boolean getChangeFirstLastName() {
		return changeFirstLastName;
	}
	public void setChangeFirstLastName(Boolean changeFirstLastName) {
		this.changeFirstLastName = changeFirstLastName;
	}

	/**
	 * Shares its caption key with getChangeFirstLastName. The two check boxes carry the same label
	 * and differ only by property.
	 */
	@FormProperties(captionKey = "CHANGE_FIRST_AND_LAST_NAME", fieldType = FieldType.CHECK_BOX)
	public Boolean getChangeFirstLastNameAddress() {
		return changeFirstLastNameAddress;
	}
	public void setChangeFirstLastNameAddress(Boolean changeFirstLastNameAddress) {
		this.changeFirstLastNameAddress = changeFirstLastNameAddress;
	}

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
	 * An Integer text field. Null means no value has been set. Nothing in this class limits the
	 * range.
	 */
	@FormProperties(captionKey = "SMS_MAX_LENGTH", fieldType = FieldType.TEXT_FIELD)
	public Integer getSmsMaxLength() {
		return smsMaxLength;
	}
	public void setSmsMaxLength(Integer smsMaxLength) {
		this.smsMaxLength = smsMaxLength;
	}

	@FormProperties(captionKey = "GENERATE_MINIMUM_FEE_SERVICES", fieldType = FieldType.CHECK_BOX)
	public Boolean getMinimumFeeServiceGeneration() {
		return minimumFeeServiceGeneration;
	}
	public void setMinimumFeeServiceGeneration(Boolean minimumFeeServiceGeneration) {
		this.minimumFeeServiceGeneration = minimumFeeServiceGeneration;
	}

	/**
	 * Like the crane services, this stores the "sifra" of the chosen MNnstomar item.
	 */
	@FormProperties(captionKey = "MINIMUM_FEE_SERVICE",fieldType = FieldType.COMBO_BOX,beanClass = MNnstomar.class,beanIdClass = String.class,beanPropertyId = "sifra")
	public String getMinimumFeeService() {
		return minimumFeeService;
	}
	public void setMinimumFeeService(String minimumFeeService) {
		this.minimumFeeService = minimumFeeService;
	}

	/**
	 * Entered as free text and stored unchanged. This class neither checks nor splits the content.
	 */
	@FormProperties(captionKey = "SERVICES_TO_CHECK_FOR_MINIMUM_FEE", fieldType = FieldType.TEXT_FIELD)
	public String getMinimumFeeServicesToCheck() {
		return minimumFeeServicesToCheck;
	}
	public void setMinimumFeeServicesToCheck(String minimumFeeServicesToCheck) {
		this.minimumFeeServicesToCheck = minimumFeeServicesToCheck;
	}

	/**
	 * The amount is kept as BigDecimal, so the decimal places entered are preserved without
	 * floating point rounding.
	 */
	@FormProperties(captionKey = "MINIMUM_FEE_SERVICE_AMOUNT", fieldType = FieldType.TEXT_FIELD)
	public BigDecimal getMinimumFeeServiceAmount() {
		return minimumFeeServiceAmount;
	}
	public void setMinimumFeeServiceAmount(BigDecimal minimumFeeServiceAmount) {
		this.minimumFeeServiceAmount = minimumFeeServiceAmount;
	}

	/**
	 * An Integer text field that is not checked here. Null and zero can both be stored.
	 */
	@FormProperties(captionKey = "MINIMUM_FEE_SERVICE_YEAR_DIVISION", fieldType = FieldType.TEXT_FIELD)
	public Integer getMinimumFeeServiceYearDivision() {
		return minimumFeeServiceYearDivision;
	}
	public void setMinimumFeeServiceYearDivision(Integer minimumFeeServiceYearDivision) {
		this.minimumFeeServiceYearDivision = minimumFeeServiceYearDivision;
	}

	/**
	 * Free text with widthPoints 0, the same as the name build instruction fields.
	 */
	@FormProperties(captionKey = "MINIMUM_FEE_SERVICE_COMMENT_BUILD", fieldType = FieldType.TEXT_FIELD, widthPoints = 0)
	public String getMinimumFeeServiceCommentBuild() {
		return minimumFeeServiceCommentBuild;
	}
	public void setMinimumFeeServiceCommentBuild(String minimumFeeServiceCommentBuild) {
		this.minimumFeeServiceCommentBuild = minimumFeeServiceCommentBuild;
	}

	@FormProperties(captionKey = "SHOW_FORM_DYNAMIC_CREATED_CONTENT",fieldType = FieldType.CHECK_BOX)
	public Boolean getOwnerFormShowDynamicCreatedContent() {
		return ownerFormShowDynamicCreatedContent;
	}
	public void setOwnerFormShowDynamicCreatedContent(Boolean ownerFormShowDynamicCreatedContent) {
		this.ownerFormShowDynamicCreatedContent = ownerFormShowDynamicCreatedContent;
	}

	/**
	 * Shares the SHOW_FORM_DYNAMIC_CREATED_CONTENT caption key with the owner form setting. Tell
	 * the two apart by property name.
	 */
	@FormProperties(captionKey = "SHOW_FORM_DYNAMIC_CREATED_CONTENT",fieldType = FieldType.CHECK_BOX)
	public Boolean getVesselFormShowDynamicCreatedContent() {
		return vesselFormShowDynamicCreatedContent;
	}
	public void setVesselFormShowDynamicCreatedContent(Boolean vesselFormShowDynamicCreatedContent) {
		this.vesselFormShowDynamicCreatedContent = vesselFormShowDynamicCreatedContent;
	}

	@FormProperties(captionKey = "DELETE_EMAILS_ON_SERVER_ON_READ", fieldType = FieldType.CHECK_BOX)
	public Boolean getDeleteEmailsOnServerOnRead() {
		return deleteEmailsOnServerOnRead;
	}
	public void setDeleteEmailsOnServerOnRead(Boolean deleteEmailsOnServerOnRead) {
		this.deleteEmailsOnServerOnRead = deleteEmailsOnServerOnRead;
	}

}
