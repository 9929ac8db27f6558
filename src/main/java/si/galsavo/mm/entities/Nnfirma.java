/*
 * A JPA entity stored in table NNFIRMA that holds one company record: its name, address, contact
 * details, account numbers, codes and default settings. The mapping annotations sit on the
 * getters, next to @Id, so JPA reads and writes the record through the getters and setters. The
 * class-level annotations declare a default table layout with four properties and a default form
 * covering most properties. The string constants name the bean properties those annotations point
 * at. The interface methods at the end expose the id as the value and firma as the name. The
 * nested enum lists placeholder codes and turns them into NameValueData options.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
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

/**
 * The table set shows only firma, naslov, posta and mesto. Their positions step by ten, from 10 to
 * 40, so a column can be placed between two existing ones without renumbering the rest. The form
 * set uses no position values and lists the editable properties in the order written.
 */
@Entity
@Table(name = "NNFIRMA")
@NamedQueries({
	// The query is looked up by the name in QUERY_NAME_GET_ALL_ORDERED, so the two must stay
	// equal. Results come back ascending by id.
	@NamedQuery(name=Nnfirma.QUERY_NAME_GET_ALL_ORDERED, query="SELECT N FROM Nnfirma N ORDER BY N.id ASC"),
})
@TablePropertiesSets(tablePropertiesSets = 
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = Nnfirma.FIRMA, captionKey = "COMPANY_NAME", position = 10),
				@TableProperties(propertyId = Nnfirma.NASLOV, captionKey = "ADDRESS_NS", position = 20),
				@TableProperties(propertyId = Nnfirma.POSTA, captionKey = "POST_NS", position = 30),
				@TableProperties(propertyId = Nnfirma.MESTO, captionKey = "CITY_NS", position = 40)
		})
)
@FormPropertiesSets(formPropertiesSets = 
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Nnfirma.FIRMA, captionKey = "COMPANY_NAME",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnfirma.STATE, captionKey = "STATE_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnfirma.NASLOV, captionKey = "ADDRESS_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnfirma.MESTO, captionKey = "CITY_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnfirma.POSTA, captionKey = "POST_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnfirma.MOBILE_PHONE, captionKey = "GSM",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnfirma.EMAIL, captionKey = "EMAIL_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnfirma.TOPIC_PREFIX, captionKey = "TOPIC_PREFIX",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnfirma.EXPORT_NAME, captionKey = "NAME_FOR_EXPORT",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnfirma.TOLARSKI_ZIRO_RACUN, captionKey = "ACCOUNT_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnfirma.DEVIZNI_ZIRO_RACUN, captionKey = "FOREIGN_ACCOUNT",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnfirma.PREHODNI_DEVIZNI_RACUN, captionKey = "TRANSITIONAL_FOREIGN_ACCOUNT",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnfirma.SDK, captionKey = "SDK_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnfirma.BIC, captionKey = "BIC",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnfirma.BILLER_CODE, captionKey = "BILLER_CODE",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnfirma.DIREKTOR, captionKey = "CEO",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnfirma.DAVCNA_STEVILKA, captionKey = "GST_NUMBER",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnfirma.REGISTRATION_NR, captionKey = "CUSTOMER_REGISTRATION_NUMBER",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnfirma.DEFAULT_CUSTOMER, captionKey = "DEFAULT_CUSTOMER",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnfirma.DEFAULT_CUSTOMER_SERVICE, captionKey = "DEFAULT_CUSTOMER_SERVICE",
						beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra", fieldType = FieldType.COMBO_BOX),
				@FormProperties(propertyId = Nnfirma.DEFAULT_CUSTOMER_POS, captionKey = "DEFAULT_CUSTOMER",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnfirma.PAYMENT_IMPORT_FORMAT, captionKey = "IMPORT_FORMAT_FOR_PAYMENTS",
						beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", fieldType = FieldType.COMBO_BOX),
})
)
public class Nnfirma implements Serializable, ValueNameRetrievable {

	// The serial version is fixed at 1. Serialized instances stay readable after compatible field
	// changes, and the number has to be raised by hand after incompatible ones.
	private static final long serialVersionUID = 1L;
	
	// Named queries share one namespace across the persistence unit, and the entity-name prefix
	// keeps this one from clashing with other entities' queries.
	public static final String QUERY_NAME_GET_ALL_ORDERED = "Nnfirma.getAllOrdered";
	
	// These are bean property names, not column names. Each must match its getter:
	// getDavcnaStevilka gives "davcnaStevilka".
	public static final String ID = "id";
	// FIRMA appears in both the table and the form sets, and its property also supplies getName
	// and getInternalDesc.
	public static final String FIRMA = "firma";
	public static final String DAVCNA_STEVILKA = "davcnaStevilka";
	public static final String DEVIZNI_ZIRO_RACUN = "devizniZiroRacun";
	public static final String DIREKTOR = "direktor";
	public static final String MESTO = "mesto";
	public static final String NASLOV = "naslov";
	public static final String PREHODNI_DEVIZNI_RACUN = "prehodniDevizniRacun";
	public static final String SDK = "sdk";
	public static final String TELEFON = "telefon";
	public static final String TOLARSKI_ZIRO_RACUN = "tolarskiZiroRacun";
	public static final String STATE = "state";
	public static final String POSTA = "posta";
	public static final String MOBILE_PHONE = "mobilePhone";
	public static final String EMAIL = "email";
	public static final String TOPIC_PREFIX = "topicPrefix";
	public static final String EXPORT_NAME = "exportName";
	public static final String BILLER_CODE = "billerCode";
	public static final String DEFAULT_CUSTOMER = "defaultCustomer";
	// The form binds this String field to MNnstomar entries through their sifra, with beanIdClass
	// String. Keep the field type and beanIdClass in step.
	public static final String DEFAULT_CUSTOMER_SERVICE = "defaultCustomerService";
	// The form gives this property the same caption key as DEFAULT_CUSTOMER, so both fields show
	// the same label.
	public static final String DEFAULT_CUSTOMER_POS = "defaultCustomerPos";
	public static final String BIC = "bic";
	// The form fills this combo with NameValueData options selected by their value property, with
	// beanIdClass Object, while the stored field is a String.
	public static final String PAYMENT_IMPORT_FORMAT = "paymentImportFormat";
	public static final String REGISTRATION_NR = "registrationNr";

	// Wrapper types let each column hold null. For id, null means no key has been assigned yet.
	private Long id;
	private String firma;
	private String davcnaStevilka;
	private String devizniZiroRacun;
	private String direktor;
	private String mesto;
	private String naslov;
	private String prehodniDevizniRacun;
	private String sdk;
	private String telefon;
	private String tolarskiZiroRacun;
	private String state;
	private String posta;
	private String mobilePhone;
	private String email;
	private String topicPrefix;
	private String exportName;
	private String billerCode;
	// This field and defaultCustomer below are numeric, unlike the other non-id properties, and
	// the form edits both in text fields.
	private Long defaultCustomerPos;
	private Long defaultCustomer;
	// This holds the sifra text of an MNnstomar entry as a plain column with no JPA relationship,
	// so loading a Nnfirma does not load that entry.
	private String defaultCustomerService;
	private String bic;
	private String paymentImportFormat;
	private String registrationNr;
	
	// Each code is the complete placeholder text including its percent signs, for example
	// "%COMPANY_CITY%".
	public enum NnfirmaInstructionTag {
		/**
		 * Each code is the constant's own name wrapped in percent signs.
		 */
		COMPANY_NAME("%COMPANY_NAME%"),
		COMPANY_ADDRESS("%COMPANY_ADDRESS%"),
		COMPANY_CITY("%COMPANY_CITY%"),
		COMPANY_POST("%COMPANY_POST%"),
		COMPANY_STATE("%COMPANY_STATE%"),
		COMPANY_TELEPHONE("%COMPANY_TELEPHONE%"),
		COMPANY_MOBILE_PHONE("%COMPANY_MOBILE_PHONE%");
		
		private final String code;

		private NnfirmaInstructionTag(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Builds a new list on each call, with one entry per tag in declaration order. The code is
		 * passed for both constructor arguments.
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> types = new ArrayList<>();
			// values() returns a new array in declaration order, so the list always has seven
			// entries, starting with COMPANY_NAME and ending with COMPANY_MOBILE_PHONE.
			for (NnfirmaInstructionTag type : NnfirmaInstructionTag.values()) {
				// Example: COMPANY_CITY gives an entry whose name and value are both
				// %COMPANY_CITY%, so a combo shows the raw placeholder and selecting it yields the
				// same text.
				types.add(new NameValueData(type.getCode(), type.getCode()));
			}
			return types;
		}
	}

	// No generated-value annotation is present, so the id must be assigned before persisting.
	@Id
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	// This getter has no @Column, so firma maps to the default column for its property name.
	public String getFirma() {
		return firma;
	}
	public void setFirma(String firma) {
		this.firma = firma;
	}

	// Explicit names map camelCase properties to underscore columns. Without them the default
	// column name would be the property name itself.
	@Column(name = "DAVCNA_STEVILKA")
	public String getDavcnaStevilka() {
		return davcnaStevilka;
	}
	public void setDavcnaStevilka(String davcnaStevilka) {
		this.davcnaStevilka = davcnaStevilka;
	}

	@Column(name = "DEVIZNI_ZIRO_RACUN")
	public String getDevizniZiroRacun() {
		return devizniZiroRacun;
	}
	public void setDevizniZiroRacun(String devizniZiroRacun) {
		this.devizniZiroRacun = devizniZiroRacun;
	}

	// Like firma, mesto, naslov, sdk, telefon and bic, direktor has no @Column and relies on the
	// default mapping.
	public String getDirektor() {
		return direktor;
	}
	public void setDirektor(String direktor) {
		this.direktor = direktor;
	}

	public String getMesto() {
		return mesto;
	}
	public void setMesto(String mesto) {
		this.mesto = mesto;
	}

	public String getNaslov() {
		return naslov;
	}
	public void setNaslov(String naslov) {
		this.naslov = naslov;
	}

	@Column(name = "PREHODNI_DEVIZNI_RACUN")
	public String getPrehodniDevizniRacun() {
		return prehodniDevizniRacun;
	}
	public void setPrehodniDevizniRacun(String prehodniDevizniRacun) {
		this.prehodniDevizniRacun = prehodniDevizniRacun;
	}

	public String getSdk() {
		return sdk;
	}
	public void setSdk(String sdk) {
		this.sdk = sdk;
	}

	// TELEFON names this property, but neither the table set nor the form set lists it, so it is
	// edited only through this setter.
	public String getTelefon() {
		return telefon;
	}
	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}

	@Column(name = "TOLARSKI_ZIRO_RACUN")
	public String getTolarskiZiroRacun() {
		return tolarskiZiroRacun;
	}
	public void setTolarskiZiroRacun(String tolarskiZiroRacun) {
		this.tolarskiZiroRacun = tolarskiZiroRacun;
	}

	// STATE and the explicit names below repeat the property name in upper case rather than adding
	// underscores.
	@Column(name = "STATE")
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}

	@Column(name = "POSTA")
	public String getPosta() {
		return posta;
	}
	public void setPosta(String posta) {
		this.posta = posta;
	}

	@Column(name = "MOBILE_PHONE")
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	@Column(name = "EMAIL")
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name = "TOPIC_PREFIX")
	public String getTopicPrefix() {
		return topicPrefix;
	}
	public void setTopicPrefix(String topicPrefix) {
		this.topicPrefix = topicPrefix;
	}

	@Column(name = "EXPORT_NAME")
	public String getExportName() {
		return exportName;
	}
	public void setExportName(String exportName) {
		this.exportName = exportName;
	}

	@Column(name = "BILLER_CODE")
	public String getBillerCode() {
		return billerCode;
	}
	public void setBillerCode(String billerCode) {
		this.billerCode = billerCode;
	}

	// This maps to DEFAULT_CUSTOMER as a number. The form's DEFAULT_CUSTOMER entry binds to this
	// property as a text field.
	@Column(name = "DEFAULT_CUSTOMER")
	public Long getDefaultCustomer() {
		return defaultCustomer;
	}
	public void setDefaultCustomer(Long defaultCustomer) {
		this.defaultCustomer = defaultCustomer;
	}

	// Whatever sifra the form's MNnstomar combo selects is stored here unchanged as a String.
	@Column(name = "DEFAULT_CUSTOMER_SERVICE")
	public String getDefaultCustomerService() {
		return defaultCustomerService;
	}
	public void setDefaultCustomerService(String defaultCustomerService) {
		this.defaultCustomerService = defaultCustomerService;
	}

	// This is a separate column from DEFAULT_CUSTOMER, although both form fields use the same
	// caption.
	@Column(name = "DEFAULT_CUSTOMER_POS")
	public Long getDefaultCustomerPos() {
		return defaultCustomerPos;
	}
	public void setDefaultCustomerPos(Long defaultCustomerPos) {
		this.defaultCustomerPos = defaultCustomerPos;
	}
	
	// bic has no @Column, so its column takes the default name for this property.
	public String getBic() {
		return bic;
	}
	public void setBic(String bic) {
		this.bic = bic;
	}
	
	// This stores the value property of the NameValueData option chosen in the form's combo.
	@Column(name = "PAYMENT_IMPORT_FORMAT")
	public String getPaymentImportFormat() {
		return paymentImportFormat;
	}
	public void setPaymentImportFormat(String paymentImportFormat) {
		this.paymentImportFormat = paymentImportFormat;
	}
	
	@Column(name = "REGISTRATION_NR")
	public String getRegistrationNr() {
		return registrationNr;
	}
	public void setRegistrationNr(String registrationNr) {
		this.registrationNr = registrationNr;
	}

	// @Transient keeps these interface getters out of the mapping; under property access JPA would
	// otherwise treat them as persistent properties.
	@Override
	@Transient
	public Object getValue() {
		// The value is the id, so an entity whose id has not been set returns null here. Two such
		// unsaved entities give the same value when used as options.
		return getId();
	}
	
	@Override
	@Transient
	public String getName() {
		// Name and internal description both return firma.
		return getFirma();
	}
	
	// getName and getInternalDesc both read firma through its getter, so a change to firma shows
	// up in both.
	@Override
	@Transient
	public String getInternalDesc() {
		return getFirma();
	}

}
