/*
 * Defines the JPA entity for card types, stored in NCARD_TYPE, along with the form and table
 * layouts a generic editor uses to show it. Persistence reads and writes through the getters
 * because @Id is on getId, so each non-transient getter is one column. The card type is stored as
 * a short string code. The nested CardType enum turns that code into typed checks, and it also
 * builds the localized choices the CARD_TYPE combo box offers. Active, refund, duplicate and
 * camera flags are all stored as 'Y'/'N' strings, which the check boxes write and the named
 * queries filter on.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "NCARD_TYPE")
@NamedQueries({
	// Both queries return only rows whose act is exactly 'Y', the value the ACT check box stores
	// when ticked. The second query also drops rows with a null service and sorts by opis. Callers
	// refer to them through the QUERY_NAME constants.
	@NamedQuery(name = NcardType.QUERY_NAME_GET_ALL_ACTIVE_BY_SERVICE_IMPORT_TYPE, 
			query = "SELECT N FROM NcardType N WHERE N.act = 'Y' AND N.serviceImportType = :serviceImportType"),
	@NamedQuery(name = NcardType.QUERY_NAME_GET_ALL_ACTIVE_BY_SERVICE, 
			query = "SELECT N FROM NcardType N WHERE N.act = 'Y' AND N.service IS NOT NULL AND N.service = :service "
					+ "ORDER BY N.opis ASC")
	})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = NcardType.OPIS,
						captionKey = "DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId = NcardType.INTERNI_OPIS,
						captionKey = "INTERNAL_DESCRIPTION", position = 20),
				@TableProperties(propertyId = NcardType.SERVICE,
						captionKey = "SERVICE_NS", position = 30),
				@TableProperties(propertyId = NcardType.WRITE_OFF_SERVICE,
						captionKey = "WRITE_OFF_SERVICE", position = 40) })
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = NcardType.OPIS,
						captionKey = "DESCRIPTION_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NcardType.INTERNI_OPIS,
						captionKey = "INTERNAL_DESCRIPTION",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NcardType.SERVICE,
						captionKey = "SERVICE_NS",
						fieldType = FieldType.COMBO_BOX,
						beanClass = MNnstomar.class,
						beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = NcardType.WRITE_OFF_SERVICE,
						captionKey = "WRITE_OFF_SERVICE",
						fieldType = FieldType.COMBO_BOX, beanClass = MNnstomar.class,
						beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = NcardType.SERVICE_IMPORT_TYPE,
						captionKey = "IMPORT_TYPE",
						fieldType = FieldType.COMBO_BOX,
						beanClass = ServiceImportType.class, beanIdClass = String.class,
						beanPropertyId = "code"),
				@FormProperties(propertyId = NcardType.INVOICE_OVERDUE_DAYS,
						captionKey = "INVOICE_DAYS_OVERDUE_FOR_DEACTIVATION",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = NcardType.DEACTIVATE_ON_REFUND,
						captionKey = "AUTO_DEACTIVATE_ON_FULL_REFUND",
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = NcardType.NUMBER_DUPLICATE,
						captionKey = "CHECK_NUMBER_DUPLICATE",
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = NcardType.CAMERA_ACCESS_CONTROL,
						captionKey = "CAMERA_ACCESS_CONTROL",
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = NcardType.CARD_TYPE,
						captionKey = "TYPE_NS",
						fieldType = FieldType.COMBO_BOX,
						beanClass = NameValueData.class, beanIdClass = String.class,
						beanPropertyId = "value", checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = NcardType.ACT,
						captionKey = "ACTIVE_A_1SM",
						fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = { "Y", "N" })
		})
})
public class NcardType implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// These query names must match the name attributes of the @NamedQuery entries above, because
	// callers look the queries up by these strings.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_SERVICE_IMPORT_TYPE = "NcardType.getAllActiveByServiceImportType";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_SERVICE = "NcardType.getAllActiveByService";

	// These property ids tie the @TableProperties and @FormProperties entries to bean properties,
	// so each one must equal a getter's property name. Renaming a getter without changing its
	// constant breaks that binding.
	public static final String ID = "id";
	public static final String ACT = "act";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String SERVICE = "service";
	public static final String WRITE_OFF_SERVICE = "writeOffService";
	public static final String SERVICE_IMPORT_TYPE = "serviceImportType";
	public static final String DEACTIVATE_ON_REFUND = "deactivateOnRefund";
	public static final String INVOICE_OVERDUE_DAYS = "invoiceOverdueDays";
	public static final String NUMBER_DUPLICATE = "numberDuplicate";
	public static final String CAMERA_ACCESS_CONTROL = "cameraAccessControl";
	public static final String CARD_TYPE = "cardType";

	private Long id;
	private String act;
	private String interniOpis;
	private String opis;
	private String service;
	private String writeOffService;
	private String serviceImportType;
	private String deactivateOnRefund;
	// Integer rather than int so that an empty form field or a null column stays null instead of
	// becoming 0.
	private Integer invoiceOverdueDays;
	private String numberDuplicate;
	private String cameraAccessControl;
	// Holds a CardType code such as "C" or "B". getCardTypeEnum turns it into the enum.
	private String cardType;
	
	// Maps stored card-type codes to typed checks. CARD_AND_MOBILE counts as both a card and a
	// mobile. For example, "B" makes isAccessCard, isMobile and isAccessCardAndMobile all true,
	// while "M" makes only isMobile true.
	public enum CardType {
		UNKNOWN("UNKNOWN"),
		ACCESS_CARD("C"),
		MOBILE("M"),
		CARD_AND_MOBILE("B"),
		CAR_ACCESS("A");
		
		private final String code;
		
		private CardType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * True for ACCESS_CARD and CARD_AND_MOBILE, so a combined card still gets card handling.
		 */
		public boolean isAccessCard() {
			return this == ACCESS_CARD || this == CARD_AND_MOBILE;
		}
		
		public boolean isMobile() {
			return this == MOBILE || this == CARD_AND_MOBILE;
		}
		
		public boolean isAccessCardAndMobile() {
			return this == CARD_AND_MOBILE;
		}
		
		/**
		 * True for every type except UNKNOWN and CAR_ACCESS. "A" and unmatched codes are therefore
		 * not sent.
		 */
		public boolean isSendAccessToApi() {
			return this == ACCESS_CARD || this == MOBILE || this == CARD_AND_MOBILE;
		}
		
		public boolean isCarAccess() {
			return this == CAR_ACCESS;
		}
		
		/**
		 * Walks the constants in declaration order and returns the first whose code matches
		 * through StringUtils.areTrimmedUpperStrEql. Any code that matches none of them falls back
		 * to UNKNOWN instead of throwing. For example, "A" gives CAR_ACCESS, and "X" gives
		 * UNKNOWN.
		 */
		public static CardType fromCode(String code) {
			for (CardType type : CardType.values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Builds a new list on each call, in declaration order, pairing a translated label with
		 * each code. Because UNKNOWN's code is the literal "UNKNOWN", picking "Undefined" stores
		 * that string, and fromCode later maps it back to UNKNOWN. This fits the CARD_TYPE form
		 * entry, which reads a NameValueData's value property.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "UNDEFINED_A_1SM"), UNKNOWN.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "CARD_NS"), ACCESS_CARD.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "MOBILE_V"), MOBILE.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "CARD_AND_MOBILE"), CARD_AND_MOBILE.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "CAR_NS"), CAR_ACCESS.getCode()));
			return availableTypes;
		}
	}

	// With allocationSize 1, each insert takes one value from NCARD_TYPE_SEQ, so ids are not
	// handed out in blocks.
	@Id
	@SequenceGenerator(name = "NCARD_TYPE_ID_GENERATOR", sequenceName = "NCARD_TYPE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NCARD_TYPE_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	// Transient, so it is not mapped. It returns the same value as getId.
	@Transient
	public Long getId_2() {
		return getId();
	}

	public void setId(Long id) {
		this.id = id;
	}

	// Has no @Column, so it maps to the default column for the property name act. This is the flag
	// the named queries compare to 'Y'.
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Column(name = "SERVICE")
	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	@Column(name = "WRITE_OFF_SERVICE")
	public String getWriteOffService() {
		return writeOffService;
	}

	public void setWriteOffService(String writeOffService) {
		this.writeOffService = writeOffService;
	}

	@Column(name = "SERVICE_IMPORT_TYPE")
	public String getServiceImportType() {
		return serviceImportType;
	}

	public void setServiceImportType(String serviceImportType) {
		this.serviceImportType = serviceImportType;
	}

	@Column(name = "DEACTIVATE_ON_REFUND")
	public String getDeactivateOnRefund() {
		return deactivateOnRefund;
	}

	public void setDeactivateOnRefund(String deactivateOnRefund) {
		this.deactivateOnRefund = deactivateOnRefund;
	}

	@Column(name = "INVOICE_OVERDUE_DAYS")
	public Integer getInvoiceOverdueDays() {
		return invoiceOverdueDays;
	}

	public void setInvoiceOverdueDays(Integer invoiceOverdueDays) {
		this.invoiceOverdueDays = invoiceOverdueDays;
	}

	@Column(name = "NUMBER_DUPLICATE")
	public String getNumberDuplicate() {
		return numberDuplicate;
	}

	public void setNumberDuplicate(String numberDuplicate) {
		this.numberDuplicate = numberDuplicate;
	}

	@Column(name = "CAMERA_ACCESS_CONTROL")
	public String getCameraAccessControl() {
		return cameraAccessControl;
	}

	public void setCameraAccessControl(String cameraAccessControl) {
		this.cameraAccessControl = cameraAccessControl;
	}

	@Column(name = "CARD_TYPE")
	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	
	// Derived on each call from the stored code, so it always reflects the current cardType
	// string.
	@Transient
	public CardType getCardTypeEnum() {
		return CardType.fromCode(cardType);
	}

	// Together with getName and getInternalDesc, this exposes the entity as a value/name pair: the
	// generated id is the value and opis is the display name.
	@Override
	@Transient
	public Object getValue() {
		return id;
	}

	@Override
	@Transient
	public String getName() {
		return opis;
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}

}
