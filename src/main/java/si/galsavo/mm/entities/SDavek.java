/*
 * JPA entity for the S_DAVEK table, which also carries the table and form layout that the shared
 * UI annotations read, plus a small amount calculation. The mapping annotations sit on the
 * getters, so JPA uses property access: each getter/setter pair is a column unless it is marked
 * @Transient. The nested TaxType enum turns the free-text vrsta column into a type.
 * calculateTaxAmountFromNetAmountAndQuantity uses that type to choose between a per-quantity
 * amount and a percentage of the net amount. The Bool getters rebuild their values from the stored
 * Integer and String flags each time they are read.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.CommonUtils;

/**
 * Every named query filters on akt = 'D', the value the AKT form checkbox stores when checked. The
 * two unparameterised lists sort by stopnja ascending. The table set shows the derived Bool
 * properties, while the form set edits the raw privzeto, invoiceTaxChange and akt columns through
 * checkboxes with explicit true/false mappings.
 */
@Entity
@Table(name = "S_DAVEK")
@NamedQueries({
		@NamedQuery(name = SDavek.QUERY_NAME_GET_ALL_ACTIVE_BY_STOPNJA, query = "SELECT S FROM SDavek S WHERE S.stopnja = :stopnja and S.akt = 'D'"),
		@NamedQuery(name = SDavek.QUERY_NAME_GET_ALL_ACTIVE_BY_STOPNJA_AND_VRSTA, query = "SELECT S FROM SDavek S WHERE S.stopnja = :stopnja and S.vrsta = :vrsta and S.akt = 'D'"),
		@NamedQuery(name = SDavek.QUERY_NAME_GET_ALL_ACTIVE_DEFAULT, query = "SELECT S FROM SDavek S WHERE S.privzeto = 1 AND S.akt = 'D'"),
		@NamedQuery(name = SDavek.QUERY_NAME_GET_ALL_ACTIVE, query = "SELECT S FROM SDavek S WHERE S.akt = 'D' ORDER BY S.stopnja ASC"),
		@NamedQuery(name = SDavek.QUERY_NAME_GET_ALL_ACTIVE_FOR_INVOICE_TAX_CHANGE, query = "SELECT S FROM SDavek S WHERE S.akt = 'D' AND S.invoiceTaxChange = 'Y' ORDER BY S.stopnja ASC")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = SDavek.OPIS, captionKey = "DESCRIPTION_NS", position = 10),
			@TableProperties(propertyId = SDavek.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 20),
			@TableProperties(propertyId = SDavek.STOPNJA, captionKey = "RATE_NS", formatPrecisely = true, position = 30),
			@TableProperties(propertyId = SDavek.QUANTITY_AMOUNT, captionKey = "AMOUNT_NS", formatPrecisely = true, position = 40),
			@TableProperties(propertyId = SDavek.VRSTA, captionKey = "TYPE_NS", position = 50),
			@TableProperties(propertyId = SDavek.KONTO, captionKey = "ACCOUNT_NS", position = 55),
			@TableProperties(propertyId = SDavek.EXT_ID, captionKey = "EXTERNAL_CODE", position = 60),
			@TableProperties(propertyId = SDavek.PRIVZETO_BOOL, captionKey = "DEFAULT_NS", position = 70),
			@TableProperties(propertyId = SDavek.INVOICE_TAX_CHANGE_BOOL, captionKey = "INVOICE_TAX_CHANGE", position = 80)
	}),
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = SDavek.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SDavek.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SDavek.STOPNJA, captionKey = "RATE_NS", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
			@FormProperties(propertyId = SDavek.QUANTITY_AMOUNT, captionKey = "AMOUNT_NS", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
			@FormProperties(propertyId = SDavek.VRSTA, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = String.class, beanPropertyId = "value"),
			@FormProperties(propertyId = SDavek.EXT_ID, captionKey = "EXTERNAL_CODE", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SDavek.KONTO, captionKey = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SDavek.KONTO_DOF, captionKey = "ACCOUNT_NS", captionKey1 = "RECEIVED_INVOICES", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SDavek.KONTO_DOF_P, captionKey = "ACCOUNT_NS", captionKey1 = "RECEIVED_INVOICES", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SDavek.KONTO1, captionKey = "ACCOUNT_NS", captionKey1 = "ADDITIONAL_A_1PM", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SDavek.KONTOAK, captionKey = "ACCOUNT_NS", captionKey1 = "ADVANCE_PAYMENT", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SDavek.KONTOAK1, captionKey = "ACCOUNT_NS", captionKey1 = "ADVANCE_PAYMENT", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SDavek.KONTO_INT, captionKey = "ACCOUNT_NS", captionKey1 = "INTERNAL_A_1PM", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SDavek.TAX_CODE, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SDavek.INVOICE_TAX_CHANGE, captionKey = "INVOICE_TAX_CHANGE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = SDavek.PRIVZETO, captionKey = "DEFAULT_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Integer.class, checkBoxTrueAndFalseValue = {"1", "0"}),
			@FormProperties(propertyId = SDavek.AKT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"D", "N"}),
	}),
})
public class SDavek implements Serializable, ValueNameRetrievable {

	// The @NamedQuery annotations take their names from these constants, so a caller that refers
	// to a query by its constant keeps working if the string changes.
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_STOPNJA = "SDavek.findByPercentage";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_STOPNJA_AND_VRSTA = "SDavek.findByPercentageAndType";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_DEFAULT = "SDavek.getAllActiveByPrivzeto";
	public static final String QUERY_NAME_GET_ALL_ACTIVE = "SDavek.getAllActive";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_INVOICE_TAX_CHANGE = "SDavek.getAllActiveForInvoiceTaxChange";

	// These strings are the propertyId values in the table and form annotations, so each one must
	// equal the bean property name of its getter or that annotation entry refers to nothing.
	public static final String ID_DAVEK = "idDavek";
	public static final String AKT = "akt";
	public static final String EXT_ID = "extId";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String KONTO = "konto";
	public static final String KONTO_DOF = "kontoDof";
	public static final String KONTO_DOF_P = "kontoDofP";
	public static final String KONTO1 = "konto1";
	public static final String KONTOAK = "kontoak";
	public static final String KONTOAK1 = "kontoak1";
	public static final String OPIS = "opis";
	public static final String PRIVZETO = "privzeto";
	public static final String STOPNJA = "stopnja";
	public static final String VRSTA = "vrsta";
	public static final String INVOICE_TAX_CHANGE = "invoiceTaxChange";
	public static final String KONTO_INT = "kontoInt";
	public static final String QUANTITY_AMOUNT = "quantityAmount";
	public static final String TAX_CODE = "taxCode";

	// These two name derived, non-persistent properties that the table shows in place of the raw
	// privzeto and invoiceTaxChange values.
	public static final String PRIVZETO_BOOL = "privzetoBool";
	public static final String INVOICE_TAX_CHANGE_BOOL = "invoiceTaxChangeBool";

	private Long idDavek;
	private String akt;
	private String extId;
	private String interniOpis;
	private String konto;
	private String kontoDof;
	private String kontoDofP;
	private String konto1;
	private String kontoak;
	private String kontoak1;
	private String opis;
	private Integer privzeto;
	private BigDecimal stopnja;
	private String vrsta;
	private String invoiceTaxChange;
	private String kontoInt;
	private BigDecimal quantityAmount;
	private String taxCode;

	// These back @Transient getters that recompute them on every read, so whatever their setters
	// store is replaced by the next get.
	private Boolean privzetoBool;
	private Boolean invoiceTaxChangeBool;
	// Not mapped to a column, so it lives only as long as this instance and is null after a load.
	private Integer journalEntryNumber;

	// Each constant's code is what the vrsta column holds, and fromCode matches against it.
	public enum TaxType {
		UNKNOWN("UNKNOWN"),
		VAT("DDV"),
		PNP("PNP"),
		AMT("AMT"),
		TAX("TAX");

		private final String code;

		private TaxType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isVat() {
			if (this == VAT) {
				return true;
			}
			return false;
		}

		/**
		 * Only AMT makes calculateTaxAmountFromNetAmountAndQuantity use quantity times
		 * quantityAmount instead of a percentage.
		 */
		public boolean isAmount() {
			if (this == AMT) {
				return true;
			}
			return false;
		}

		/**
		 * Builds the options for the VRSTA combo box, whose beanPropertyId "value" means the code
		 * is what goes into vrsta. UNKNOWN gets a translated label; the others use their code as
		 * both label and value. AMT is listed before PNP, which differs from the declaration
		 * order.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "UNDEFINED_A_1SM"), TaxType.UNKNOWN.getCode()));
			availableTypes.add(new NameValueData(TaxType.VAT.getCode(), TaxType.VAT.getCode()));
			availableTypes.add(new NameValueData(TaxType.AMT.getCode(), TaxType.AMT.getCode()));
			availableTypes.add(new NameValueData(TaxType.PNP.getCode(), TaxType.PNP.getCode()));
			availableTypes.add(new NameValueData(TaxType.TAX.getCode(), TaxType.TAX.getCode()));
			return availableTypes;
		}

		/**
		 * Values are compared after trimming, so a stored " DDV " still resolves to VAT. Any code
		 * that matches no constant falls back to UNKNOWN rather than failing, and the codes are
		 * distinct, so at most one constant can match.
		 */
		public static TaxType fromCode(String code) {
			for (TaxType type : TaxType.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}

			return UNKNOWN;
		}
	}

	// JPA needs this no-argument constructor to create instances when loading rows.
	public SDavek() {
	}

	// Sets only the three fields that the amount calculation reads, leaving the id and all other
	// columns null. This allows a calculation without a stored row.
	public SDavek(String vrsta, BigDecimal stopnja, BigDecimal quantityAmount) {
		this.vrsta = vrsta;
		this.stopnja = stopnja;
		this.quantityAmount = quantityAmount;
	}

	// With allocationSize 1, each insert draws exactly one value from S_DAVEK_SEQ, so ids are not
	// handed out in blocks.
	@Id
	@SequenceGenerator(name = "S_DAVEK_IDDAVEK_GENERATOR", sequenceName = "S_DAVEK_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "S_DAVEK_IDDAVEK_GENERATOR")
	@Column(name = "ID_DAVEK")
	public Long getIdDavek() {
		return this.idDavek;
	}

	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}

	// Under property access, a getter without @Column maps to a column named after the property,
	// here akt.
	public String getAkt() {
		return this.akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	@Column(name = "EXT_ID")
	public String getExtId() {
		return this.extId;
	}

	public void setExtId(String extId) {
		this.extId = extId;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return this.interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getKonto() {
		return this.konto;
	}

	public void setKonto(String konto) {
		this.konto = konto;
	}

	@Column(name = "KONTO_DOF")
	public String getKontoDof() {
		return this.kontoDof;
	}

	public void setKontoDof(String kontoDof) {
		this.kontoDof = kontoDof;
	}

	@Column(name = "KONTO_DOF_P")
	public String getKontoDofP() {
		return this.kontoDofP;
	}

	public void setKontoDofP(String kontoDofP) {
		this.kontoDofP = kontoDofP;
	}

	public String getKonto1() {
		return this.konto1;
	}

	public void setKonto1(String konto1) {
		this.konto1 = konto1;
	}

	public String getKontoak() {
		return this.kontoak;
	}

	public void setKontoak(String kontoak) {
		this.kontoak = kontoak;
	}

	public String getKontoak1() {
		return this.kontoak1;
	}

	public void setKontoak1(String kontoak1) {
		this.kontoak1 = kontoak1;
	}

	public String getOpis() {
		return this.opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	// Stored as an Integer. The default query matches privzeto = 1, and the form checkbox writes 1
	// or 0.
	public Integer getPrivzeto() {
		return privzeto;
	}

	public void setPrivzeto(Integer privzeto) {
		this.privzeto = privzeto;
	}

	public BigDecimal getStopnja() {
		return this.stopnja;
	}

	public void setStopnja(BigDecimal stopnja) {
		this.stopnja = stopnja;
	}

	public String getVrsta() {
		return this.vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	@Column(name = "INVOICE_TAX_CHANGE")
	public String getInvoiceTaxChange() {
		return invoiceTaxChange;
	}

	public void setInvoiceTaxChange(String invoiceTaxChange) {
		this.invoiceTaxChange = invoiceTaxChange;
	}

	@Column(name = "KONTO_INT")
	public String getKontoInt() {
		return kontoInt;
	}

	public void setKontoInt(String kontoInt) {
		this.kontoInt = kontoInt;
	}

	@Column(name = "QUANTITY_AMOUNT")
	public BigDecimal getQuantityAmount() {
		return quantityAmount;
	}

	public void setQuantityAmount(BigDecimal quantityAmount) {
		this.quantityAmount = quantityAmount;
	}

	@Column(name = "TAX_CODE")
	public String getTaxCode() {
		return taxCode;
	}

	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}

	@Transient
	public Boolean getPrivzetoBool() {
		// A null privzeto stays null instead of becoming false, so "unset" and "not default" stay
		// distinct in the table.
		privzetoBool = (getPrivzeto() == null ? null : NumberUtils.getBoolFromInteger(getPrivzeto()));
		return privzetoBool;
	}

	public void setPrivzetoBool(Boolean privzetoBool) {
		this.privzetoBool = privzetoBool;
	}

	@Transient
	public Boolean getInvoiceTaxChangeBool() {
		// Same pattern as getPrivzetoBool, reading the Y/N string through
		// StringUtils.getBoolFromEngStr and keeping null as null.
		invoiceTaxChangeBool = (getInvoiceTaxChange() == null ? null : StringUtils.getBoolFromEngStr(getInvoiceTaxChange()));
		return invoiceTaxChangeBool;
	}

	public void setInvoiceTaxChangeBool(Boolean invoiceTaxChangeBool) {
		this.invoiceTaxChangeBool = invoiceTaxChangeBool;
	}

	@Transient
	public Integer getJournalEntryNumber() {
		return journalEntryNumber;
	}

	public void setJournalEntryNumber(Integer journalEntryNumber) {
		this.journalEntryNumber = journalEntryNumber;
	}

	@Transient
	public TaxType getTaxType() {
		// Worked each time from vrsta, so it tracks later setVrsta calls; for example, vrsta "AMT"
		// gives AMT, and null or "XYZ" gives UNKNOWN.
		return TaxType.fromCode(vrsta);
	}

	@Transient
	public BigDecimal calculateTaxAmountFromNetAmountAndQuantity(BigDecimal netoAmount, BigDecimal quantity) {
		if (getTaxType().isAmount()) {
			return NumberUtils.multiply(quantity, getQuantityAmount());
		}
		return CommonUtils.getValueByPercentage(NumberUtils.zeroIfNull(netoAmount), NumberUtils.zeroIfNull(getStopnja()));
	}

	@Override
	@Transient
	public Object getValue() {
		return idDavek;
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
