/*
 * Holds the choices made on the form that moves a vessel to a new owner: the vessel, the new
 * owner, how the current and future contracts, open offers, work orders, services and attachments
 * are handled, and the dates involved. The class-level annotation ties each edited property to a
 * field type and caption key. It does this through the string constants declared first. Each
 * nested option enum fills its option group through getAvailableTypes and turns a stored Long code
 * back into a constant through fromCode. The typed getters at the end of the class call fromCode,
 * so a code the enum does not know reads back as UNKNOWN.
 */
package si.galsavo.mm.utils.data;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.NumberUtils;

/**
 * The single "default" set lists the fields in form order. Each option group is backed by
 * NameValueData items with beanPropertyId "value", so the number held by the chosen item is what
 * lands in the matching option code property.
 */
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = ChangeVesselOwnerData.NEW_OWNER_NAME, captionKey = "NEW_OWNER", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = ChangeVesselOwnerData.CURRENT_CONTRACT_OPTION_CODE, captionKey = "CONTRACT_NS",
			fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = ChangeVesselOwnerData.CONTRACT_DATE, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = ChangeVesselOwnerData.FUTURE_CONTRACT_OPTION_CODE, captionKey = "CONTRACT_NS",
			fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = ChangeVesselOwnerData.OFFER_OPTION_CODE, captionKey = "OFFER_NP",
			fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = ChangeVesselOwnerData.WORK_ORDER_OPTION_CODE, captionKey = "WORK_ORDERS",
			fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = ChangeVesselOwnerData.SERVICE_OPTION_CODE, captionKey = "SERVICE_NP",
			fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = ChangeVesselOwnerData.ATTACHMENT_OPTION_CODE, captionKey = "ATTACHMENT_NP",
			fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = ChangeVesselOwnerData.CHANGE_DATE, captionKey = "CHANGE_DATE", fieldType = FieldType.DATE_FIELD)
})})
public class ChangeVesselOwnerData {
	// Each constant's string equals the name of the field it stands for. ID_PLOVILA and
	// ID_LASTNIKA_NEW are not listed in the form set above; every other constant here has exactly
	// one entry there.
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_LASTNIKA_NEW = "idLastnikaNew";
	
	public static final String CURRENT_CONTRACT_OPTION_CODE = "currentContractOptionCode";
	public static final String CONTRACT_DATE = "contractDate";
	public static final String FUTURE_CONTRACT_OPTION_CODE = "futureContractOptionCode";
	public static final String OFFER_OPTION_CODE = "offerOptionCode";
	public static final String WORK_ORDER_OPTION_CODE = "workOrderOptionCode";
	public static final String SERVICE_OPTION_CODE = "serviceOptionCode";
	public static final String ATTACHMENT_OPTION_CODE = "attachmentOptionCode";
	public static final String NEW_OWNER_NAME = "newOwnerName";
	public static final String CHANGE_DATE = "changeDate";
	
	// The choice for the contract in force at the change. Codes 1 to 4 are offered on the form,
	// and UNKNOWN at -1 is only the fallback returned by fromCode.
	public enum CurrentContractOption{
		UNKNOWN(-1L),
		CANCEL_CURRENT_CONTRACT(1L),
		CANCEL_CURRENT_CONTRACT_AND_CREATE_NEW(2L),
		KEEP_CURRENT_CONTRACT_AND_CREATE_NEW(3L),
		TRANSFER_CURRENT_CONTRACT_TO_NEW_OWNER(4L);
		
		private final Long code;
		
		private CurrentContractOption(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}
		
		/**
		 * Walks the constants in declaration order and returns the first one that
		 * NumberUtils.isEqualTo reports as matching. For example, 3L gives
		 * KEEP_CURRENT_CONTRACT_AND_CREATE_NEW, while 7L matches nothing and falls through to
		 * UNKNOWN.
		 */
		public static CurrentContractOption fromCode(Long code) {
			for(CurrentContractOption type : CurrentContractOption.values()) {
				if(NumberUtils.isEqualTo(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Builds a fresh list on each call, with one translated label per real choice in the order
		 * the option group shows them. UNKNOWN is left out, so the form cannot store -1. Three of
		 * the label keys add _FOR_NEW_OWNER to the constant name, so renaming a constant does not
		 * change its caption.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy){
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("CANCEL_CURRENT_CONTRACT"),
					CANCEL_CURRENT_CONTRACT.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("CANCEL_CURRENT_CONTRACT_AND_CREATE_NEW_FOR_NEW_OWNER"),
					CANCEL_CURRENT_CONTRACT_AND_CREATE_NEW.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("KEEP_CURRENT_CONTRACT_AND_CREATE_NEW_FOR_NEW_OWNER"),
					KEEP_CURRENT_CONTRACT_AND_CREATE_NEW.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("TRANSFER_CURRENT_CONTRACT_TO_NEW_OWNER"),
					TRANSFER_CURRENT_CONTRACT_TO_NEW_OWNER.getCode()));
			return availableTypes;
		}
	}
	
	// Uses the same scheme as CurrentContractOption: UNKNOWN at -1 as the fallback, and the two
	// real choices at 1 and 2.
	public enum FutureContractOption{
		UNKNOWN(-1L),
		KEEP_FUTURE_CONTRACTS_ON_ORIGINAL_OWNER(1L),
		TRANSFER_FUTURE_CONTRACTS_TO_NEW_OWNER(2L);
		
		private final Long code;
		
		private FutureContractOption(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}
		
		/**
		 * Any code other than 1 or 2 resolves to UNKNOWN, so callers always get a non-null
		 * constant to switch on.
		 */
		public static FutureContractOption fromCode(Long code) {
			for(FutureContractOption type : FutureContractOption.values()) {
				if(NumberUtils.isEqualTo(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Offers only codes 1 and 2; the translation keys match the constant names.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy){
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("KEEP_FUTURE_CONTRACTS_ON_ORIGINAL_OWNER"),
					KEEP_FUTURE_CONTRACTS_ON_ORIGINAL_OWNER.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("TRANSFER_FUTURE_CONTRACTS_TO_NEW_OWNER"),
					TRANSFER_FUTURE_CONTRACTS_TO_NEW_OWNER.getCode()));
			return availableTypes;
		}
	}
	
	// Decides whether open offers stay with the original owner (1) or move to the new one (2),
	// with UNKNOWN at -1.
	public enum OfferOption{
		UNKNOWN(-1L),
		KEEP_OPEN_OFFERS_ON_ORIGINAL_OWNER(1L),
		TRANSFER_OPEN_OFFERS_TO_NEW_OWNER(2L);
		
		private final Long code;
		
		private OfferOption(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}
		
		/**
		 * For example, 2L resolves to TRANSFER_OPEN_OFFERS_TO_NEW_OWNER, and 0L resolves to
		 * UNKNOWN.
		 */
		public static OfferOption fromCode(Long code) {
			for(OfferOption type : OfferOption.values()) {
				if(NumberUtils.isEqualTo(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Lists the keep choice first and the transfer choice second, matching codes 1 and 2.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy){
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("KEEP_OPEN_OFFERS_ON_ORIGINAL_OWNER"),
					KEEP_OPEN_OFFERS_ON_ORIGINAL_OWNER.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("TRANSFER_OPEN_OFFERS_TO_NEW_OWNER"),
					TRANSFER_OPEN_OFFERS_TO_NEW_OWNER.getCode()));
			return availableTypes;
		}
	}
	
	// Decides where open work orders go. It uses the same 1 and 2 codes as the other two-way
	// options, so a code is only meaningful together with its enum.
	public enum WorkOrderOption{
		UNKNOWN(-1L),
		KEEP_OPEN_WORK_ORDERS_ON_ORIGINAL_OWNER(1L),
		TRANSFER_OPEN_WORK_ORDERS_TO_NEW_OWNER(2L);
		
		private final Long code;
		
		private WorkOrderOption(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}
		
		/**
		 * An unmatched code yields UNKNOWN rather than an exception.
		 */
		public static WorkOrderOption fromCode(Long code) {
			for(WorkOrderOption type : WorkOrderOption.values()) {
				if(NumberUtils.isEqualTo(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Captions come from keys equal to the constant names.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy){
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("KEEP_OPEN_WORK_ORDERS_ON_ORIGINAL_OWNER"),
					KEEP_OPEN_WORK_ORDERS_ON_ORIGINAL_OWNER.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("TRANSFER_OPEN_WORK_ORDERS_TO_NEW_OWNER"),
					TRANSFER_OPEN_WORK_ORDERS_TO_NEW_OWNER.getCode()));
			return availableTypes;
		}
	}
	
	// Decides where open services go, with keep at 1 and transfer at 2.
	public enum ServiceOption{
		UNKNOWN(-1L),
		KEEP_OPEN_SERVICES_ON_ORIGINAL_OWNER(1L),
		TRANSFER_OPEN_SERVICES_TO_NEW_OWNER(2L);
		
		private final Long code;
		
		private ServiceOption(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}
		
		/**
		 * Resolves a stored code, falling back to UNKNOWN when no constant matches.
		 */
		public static ServiceOption fromCode(Long code) {
			for(ServiceOption type : ServiceOption.values()) {
				if(NumberUtils.isEqualTo(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Returns a new list of the two selectable services choices for the option group.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy){
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("KEEP_OPEN_SERVICES_ON_ORIGINAL_OWNER"),
					KEEP_OPEN_SERVICES_ON_ORIGINAL_OWNER.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("TRANSFER_OPEN_SERVICES_TO_NEW_OWNER"),
					TRANSFER_OPEN_SERVICES_TO_NEW_OWNER.getCode()));
			return availableTypes;
		}
	}
	
	// Here code 1 detaches the current attachments instead of keeping them with the original
	// owner.
	public enum AttachmentOption{
		UNKNOWN(-1L),
		DETACH_CURRENT_ATTACHMENTS(1L),
		TRANSFER_CURRENT_ATTACHMENTS_TO_NEW_OWNER(2L);
		
		private final Long code;
		
		private AttachmentOption(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}
		
		/**
		 * For example, 1L gives DETACH_CURRENT_ATTACHMENTS, and -1L gives UNKNOWN.
		 */
		public static AttachmentOption fromCode(Long code) {
			for(AttachmentOption type : AttachmentOption.values()) {
				if(NumberUtils.isEqualTo(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * The caption for code 1 is read from the key DETACH_CURRENT_ATTACHMENT, which is not the
		 * constant's name.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy){
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("DETACH_CURRENT_ATTACHMENT"),
					DETACH_CURRENT_ATTACHMENTS.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("TRANSFER_CURRENT_ATTACHMENTS_TO_NEW_OWNER"),
					TRANSFER_CURRENT_ATTACHMENTS_TO_NEW_OWNER.getCode()));
			return availableTypes;
		}
	}
	
	// The vessel and new owner ids are set through the constructors or setters. The form set does
	// not list them.
	private Long idPlovila;
	private Long idLastnikaNew;
	
	// Each option is stored as the raw Long code the option group delivers, and is null on a new
	// instance. The typed getters at the end of the class read these codes as enums.
	private Long currentContractOptionCode;
	private LocalDate contractDate;
	private Long futureContractOptionCode;
	private Long offerOptionCode;
	private Long workOrderOptionCode;
	private Long serviceOptionCode;
	private Long attachmentOptionCode;
	private String newOwnerName;
	
	// idWebCall has no name constant and no form entry. It is only reachable through its getter
	// and setter.
	private Long idWebCall;
	// changeDate keeps a time of day, unlike contractDate.
	private LocalDateTime changeDate; 
	
	// No constructor sets an option code or date; those are filled later through the setters.
	public ChangeVesselOwnerData() {
		//default constructor
	}
	
	public ChangeVesselOwnerData(Long idPlovila) {
		this.idPlovila = idPlovila;
	}
	
	public ChangeVesselOwnerData(Long idPlovila, Long idLastnikaNew) {
		this.idPlovila = idPlovila;
		this.idLastnikaNew = idLastnikaNew;
	}

	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	public Long getIdLastnikaNew() {
		return idLastnikaNew;
	}

	public void setIdLastnikaNew(Long idLastnikaNew) {
		this.idLastnikaNew = idLastnikaNew;
	}

	public Long getCurrentContractOptionCode() {
		return currentContractOptionCode;
	}

	public void setCurrentContractOptionCode(Long currentContractOptionCode) {
		this.currentContractOptionCode = currentContractOptionCode;
	}

	public LocalDate getContractDate() {
		return contractDate;
	}

	public void setContractDate(LocalDate contractDate) {
		this.contractDate = contractDate;
	}

	public Long getFutureContractOptionCode() {
		return futureContractOptionCode;
	}

	public void setFutureContractOptionCode(Long futureContractOptionCode) {
		this.futureContractOptionCode = futureContractOptionCode;
	}

	public Long getOfferOptionCode() {
		return offerOptionCode;
	}

	public void setOfferOptionCode(Long offerOptionCode) {
		this.offerOptionCode = offerOptionCode;
	}

	public Long getWorkOrderOptionCode() {
		return workOrderOptionCode;
	}

	public void setWorkOrderOptionCode(Long workOrderOptionCode) {
		this.workOrderOptionCode = workOrderOptionCode;
	}

	public Long getServiceOptionCode() {
		return serviceOptionCode;
	}

	public void setServiceOptionCode(Long serviceOptionCode) {
		this.serviceOptionCode = serviceOptionCode;
	}

	public Long getAttachmentOptionCode() {
		return attachmentOptionCode;
	}

	public void setAttachmentOptionCode(Long attachmentOptionCode) {
		this.attachmentOptionCode = attachmentOptionCode;
	}

	public String getNewOwnerName() {
		return newOwnerName;
	}

	public void setNewOwnerName(String newOwnerName) {
		this.newOwnerName = newOwnerName;
	}

	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

	public LocalDateTime getChangeDate() {
		return changeDate;
	}

	public void setChangeDate(LocalDateTime changeDate) {
		this.changeDate = changeDate;
	}

	// Each typed getter delegates to its enum's fromCode on every call, so an unmatched code comes
	// back as UNKNOWN instead of failing. There are no enum setters; a choice changes only through
	// the code setters.
	public CurrentContractOption getCurrentContractOption() {
		return CurrentContractOption.fromCode(currentContractOptionCode);
	}

	public FutureContractOption getFutureContractOption() {
		return FutureContractOption.fromCode(futureContractOptionCode);
	}

	public OfferOption getOfferOption() {
		return OfferOption.fromCode(offerOptionCode);
	}

	public WorkOrderOption getWorkOrderOption() {
		return WorkOrderOption.fromCode(workOrderOptionCode);
	}

	public ServiceOption getServiceOption() {
		return ServiceOption.fromCode(serviceOptionCode);
	}
	
	public AttachmentOption getAttachmentOption() {
		return AttachmentOption.fromCode(attachmentOptionCode);
	}
}
