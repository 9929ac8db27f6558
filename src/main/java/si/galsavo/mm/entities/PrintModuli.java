/*
 * Maps a PRINT_MODULI row describing a report module: its id, report file, descriptions,
 * parameters, optional email template and optional type code. Two named queries list modules by
 * one type or by any non-null type, sorted by opis, and a form definition drives the edit screen.
 * To find the table and key filter a module prints from, getFinalFilter and getFinalTableName
 * prefer moduleType resolved through PrintModuleType.Type. They fall back to moduleId resolved
 * through the nested PrintModuleId enum, which also maps posting record types to the module that
 * prints them.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.io.FilenameUtils;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.EmailTemplateData;

/**
 * Both queries order by opis ascending; the first needs :moduleType bound to a type code.
 */
@Entity
@Table(name = "PRINT_MODULI")
@NamedQueries(value = {
		@NamedQuery(name = PrintModuli.QUERY_NAME_GET_ALL_BY_MODULE_TYPE,
				query = "SELECT P FROM PrintModuli P WHERE P.moduleType = :moduleType ORDER BY P.opis ASC"),
		@NamedQuery(name = PrintModuli.QUERY_NAME_GET_ALL_BY_NON_EMPTY_MODULE_TYPE,
				query = "SELECT P FROM PrintModuli P WHERE P.moduleType IS NOT NULL ORDER BY P.opis ASC")
})
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = PrintModuli.MODULE_ID, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = PrintModuli.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = PrintModuli.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = PrintModuli.CR_FILE, captionKey = "REPORT_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = PrintModuli.ID_EMAIL_TEMPLATE, captionKey = "EMAIL_TEMPLATE", fieldType = FieldType.COMBO_BOX,
					beanClass = EmailTemplateData.class, beanIdClass = Long.class, beanPropertyId = "idEmailTemplate"),
			@FormProperties(propertyId = PrintModuli.MODULE_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
					beanClass = PrintModuleType.class, beanIdClass = String.class, beanPropertyId = PrintModuleType.CODE),
			@FormProperties(propertyId = PrintModuli.PARAMETERS, captionKey = "PARAMETER_NP", fieldType = FieldType.TEXT_FIELD)
		})
})
public class PrintModuli implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	// Lookup keys for the two named queries declared above.
	public static final String QUERY_NAME_GET_ALL_BY_MODULE_TYPE = "PrintModuli.getAllByModuletype";
	public static final String QUERY_NAME_GET_ALL_BY_NON_EMPTY_MODULE_TYPE = "PrintModuli.getAllByNonEmptyModuleType";

	// Property names referenced by the form definition's propertyId entries.
	public static final String MODULE_ID = "moduleId";
	public static final String CR_FILE = "crFile";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String PARAMETERS = "parameters";
	public static final String ID_EMAIL_TEMPLATE = "idEmailTemplate";
	public static final String MODULE_TYPE = "moduleType";

	private String moduleId;
	private String crFile;
	private String interniOpis;
	private String opis;
	private String parameters;
	private Long idEmailTemplate;
	private String moduleType;

	// @Id on the getter puts the entity on property access, which is why the derived getters below
	// carry @Transient; opis has no @Column and maps by property name.
	@Id
	@Column(name = "MODULE_ID")
	public String getModuleId() {
		return moduleId;
	}
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
	@Column(name = "CR_FILE")
	public String getCrFile() {
		return crFile;
	}
	public void setCrFile(String crFile) {
		this.crFile = crFile;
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
	// The name is double-quoted, so the database receives PARAMETERS as a quoted identifier.
	@Column(name = "\"PARAMETERS\"")
	public String getParameters() {
		return parameters;
	}
	public void setParameters(String parameters) {
		this.parameters = parameters;
	}
	@Column(name = "ID_EMAIL_TEMPLATE")
	public Long getIdEmailTemplate() {
		return idEmailTemplate;
	}
	public void setIdEmailTemplate(Long idEmailTemplate) {
		this.idEmailTemplate = idEmailTemplate;
	}
	@Column(name = "MODULE_TYPE")
	public String getModuleType() {
		return moduleType;
	}
	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	@Override
	@Transient
	public Object getValue() {
		return moduleId;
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

	// FilenameUtils.removeExtension drops only the text after the last dot: "invoice.rpt" gives
	// "invoice.pdf", "a.b.rpt" gives "a.b.pdf" and "invoice" gives "invoice.pdf". A blank crFile
	// yields null.
	@Transient
	public String getPdfReportFilename() {
		return StringUtils.isNotBlank(crFile) ? new StringBuilder(FilenameUtils.removeExtension(crFile)).append(".pdf").toString() : null;
	}

	// A non-blank moduleType is used even when it matches no Type. For example, "XYZ" resolves to
	// Type.UNKNOWN and returns null without consulting moduleId. Only a blank moduleType falls
	// back to PrintModuleId, where moduleId "POGODBA" gives "{M_POGODBE.ID_POGODBE}=".
	@Transient
	public String getFinalFilter() {
		if (StringUtils.isNotBlank(moduleType)) {
			return getPrintModuleType().getFilter();
		} else {
			return getPrintModuleId().getFilter();
		}
	}
	// Uses the same precedence test as getFinalFilter, so for the same state both read from the
	// same enum constant.
	@Transient
	public String getFinalTableName() {
		if (StringUtils.isNotBlank(moduleType)) {
			return getPrintModuleType().getTableName();
		} else {
			return getPrintModuleId().getTableName();
		}
	}

	// Resolved from the stored code on every call; nothing is cached.
	@Transient
	public PrintModuleType.Type getPrintModuleType() {
		return PrintModuleType.Type.fromCode(moduleType);
	}

	@Transient
	public PrintModuleId getPrintModuleId() {
		return PrintModuleId.fromCode(moduleId);
	}


	// Known module ids, each tied to a table, that table's key filter and an English label.
	// Several codes differ from the constant names: DEPOSIT_INVOICE is "RAD", AKONTACIJA_VIRMAN is
	// "AKONTACIJAVIRMAN" and RESERVATION_CONFIRMATION is "CONFIRMATION". Lookups must therefore go
	// through fromCode, not name() or valueOf.
	public enum PrintModuleId {

		/**
		 * Uses the one-argument constructor, so filter, table and name are all null.
		 */
		UNKNOWN("UNKNOWN"),
		RACUN("RACUN", "{SALDKONT.ID_SALDKONT}=", "SALDKONT", "Invoice cash"),
		RACUNPOPOSTI("RACUNPOPOSTI", "{SALDKONT.ID_SALDKONT}=", "SALDKONT", "Invoice"),
		/**
		 * Uses the three-argument constructor, so getName returns null for this constant.
		 */
		RACUNPRENOS("RACUNPRENOS", "{SALDKONT.ID_SALDKONT}=", "SALDKONT"),
		POTRDILOPLACILAPOS("POTRDILOPLACILAPOS", "{SALDKONT.ID_SALDKONT}=", "SALDKONT", "Payment"),
		AKONTACIJA("AKONTACIJA", "{SALDKONT.ID_SALDKONT}=", "SALDKONT", "Advance payment"),
		AKONTACIJA_VIRMAN("AKONTACIJAVIRMAN", "{SALDKONT.ID_SALDKONT}=", "SALDKONT", "Advance transfer"),
		DOBROPIS("DOBROPIS", "{SALDKONT.ID_SALDKONT}=", "SALDKONT", "Credit note"),
		POGODBA("POGODBA", "{M_POGODBE.ID_POGODBE}=", "M_POGODBE", "Contract"),
		DELNALOG("DELNALOG", "{M_DE_NA.ID_DN}=", "M_DE_NA", "Work order"),
		NAROCILO("NAROCILO", "{M_DE_NA.ID_DN}=", "M_DE_NA", "Order"),
		PREDRACUN("PREDRACUN", "{M_DE_NA.ID_DN}=", "M_DE_NA", "Quote"),
		PONUDBA("PONUDBA", "{M_DE_NA.ID_DN}=", "M_DE_NA", "Offer"),
		SERVICE("SERVICE", "{M_STORITVE.ID_STORITVE}=", "M_STORITVE", "Service"),
		RESERVATION_CONFIRMATION("CONFIRMATION", "{REZERVAC.ID}=", "REZERVAC", "Confirmation"),
		REZERVAC_AGREEMENT("REZERVAC_AGREEMENT", "{REZERVAC.ID}=", "REZERVAC", "Reservation"),
		CARPARK("CARPARK", "{CARPARK_CALC.ID}=", "CARPARK_CALC", "Carpark"),
		INVENTURA("INVENTURA", "{S_INVENTURA.ID_INVENTURA}=", "S_INVENTURA", "Stock count"),
		NAJAVE("NAJAVE", "{NAJAVE.ID}=", "NAJAVE", "Cranes"),
		FB_ORDER("FB_ORDER", "{FB_ORDER.ID_FB_ORDER}=", "FB_ORDER", "F&B Order"),
		FB_RESERVATION("FB_RESERVATION", "{FB_RESERVATION.ID_FB_RESERVATION}=", "FB_RESERVATION", "F&B Reservation"),
		INV_GENERATOR("INV_GENERATOR", "{REPORT_SQL.COMPUTER}=", "REPORT_SQL", "Precheck report"),
		CHARTER_BOOKING("CHARTER_BOOKING", "{REZERVACIJE.ID_REZERVACIJE}=", "REZERVACIJE", "Charter reservation"),
		PROFORMA("PROFORMA", "{PROFORMA.ID_LASTNIKA}=", "PROFORMA", "Proforma"),
		BLAGAJNAZACSTANJE("BLAGAJNAZACSTANJE", "{EXCHANGE.ID}=", "EXCHANGE", "Register initial state"),
		BLAGAJNADOTACIJA("BLAGAJNADOTACIJA", "{EXCHANGE.ID}=", "EXCHANGE", "Register income"),
		BLAGAJNAIZDATEK("BLAGAJNAIZDATEK", "{EXCHANGE.ID}=", "EXCHANGE", "Register outcome"),
		PURCHASE_ORDER("PURCHASE_ORDER", "{PURCHASE_ORDER.PURCHASE_ORDER_ID}=", "PURCHASE_ORDER", "Purchase order"),
		VOUCHER("VOUCHER", "{VOUCHER.ID_VOUCHER}=", "VOUCHER", "Voucher"),
		DEPOSIT_INVOICE("RAD", "{SALDKONT.ID_SALDKONT}=", "SALDKONT", "Deposit invoice"),
		BANK_TRANSFER("VIR", "{SALDKONT.ID_SALDKONT}=", "SALDKONT", "Bank transfer"),
		BOAT("BOAT", "{PLOVILA.ID}=", "PLOVILA", "Boat"),
		OWNER("OWNER", "{KUPCI.ID}=", "KUPCI", "Owner"),
		BPAY_PAYMENT("VI4", "{SALDKONT.ID_SALDKONT}=", "SALDKONT", "Payment")
		;

		private final String code;
		private String filter;
		private String tableName;
		private String name;

		private PrintModuleId(String code) {
			this(code, null, null);
		}
		private PrintModuleId(String code, String filter, String tableName) {
			this.code = code;
			this.filter = filter;
			this.tableName = tableName;
		}
		private PrintModuleId(String code, String filter, String tableName, String name) {
			this.code = code;
			this.filter = filter;
			this.tableName = tableName;
			this.name = name;
		}

		public String getCode() {
			return code;
		}
		public String getFilter() {
			return filter;
		}
		public String getTableName() {
			return tableName;
		}
		public String getName() {
			return name;
		}

		public boolean isUnknown() {
			if (this == UNKNOWN) {
				return true;
			} else {
				return false;
			}
		}
		public boolean isKnown() {
			return !isUnknown();
		}

		/**
		 * Each of these checks matches exactly one constant. isWorkOrder is true for DELNALOG but
		 * not for NAROCILO, PREDRACUN or PONUDBA, which share its table, and isReservation
		 * excludes REZERVAC_AGREEMENT.
		 */
		public boolean isPogodba() {
			if (this == POGODBA) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isWorkOrder() {
			if (this == DELNALOG) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isService() {
			if (this == SERVICE) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Tests the table rather than identity, so it holds for all ten SALDKONT modules, from
		 * RACUN through DEPOSIT_INVOICE, BANK_TRANSFER and BPAY_PAYMENT.
		 */
		public boolean isSaldkont() {
			return StringUtils.emptyIfNull(getTableName()).toUpperCase().equals("SALDKONT");
		}

		public boolean isReservation() {
			if (this == RESERVATION_CONFIRMATION) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Uses the same scan as PrintModuleType.Type.fromCode: the first code accepted by
		 * StringUtils.areTrimmedUpperStrEql in declaration order, otherwise UNKNOWN. All codes
		 * here are distinct.
		 */
		public static PrintModuleId fromCode(String code) {
			for (PrintModuleId type : PrintModuleId.values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}

		/**
		 * Switching on a null recordType throws NullPointerException. Two pairs share a module:
		 * ADVANCE_PAYMENT and RECORD_RETURN print AKONTACIJA, and ADVANCE_TRANSFER and
		 * PREPAYMENT_RETURN print AKONTACIJA_VIRMAN. Any record type not listed gets UNKNOWN.
		 */
		public static PrintModuleId fromRecordType(Nknjizba.NknjizbaType recordType) {
			switch (recordType) {
			case BY_POST:
				return RACUNPOPOSTI;
			case REGISTER:
				return RACUN;
			case ADVANCE_PAYMENT:
			case RECORD_RETURN:
				return AKONTACIJA;
			case ADVANCE_TRANSFER:
			case PREPAYMENT_RETURN:
				return AKONTACIJA_VIRMAN;
			case RECORD_CREDIT:
				return DOBROPIS;
			case TRANSFER_INCOME:
				return RACUNPRENOS;
			case TRANSFER:
				return BANK_TRANSFER;
			case PAYMENT:
				return POTRDILOPLACILAPOS;
			case DEPOSIT_INVOICE:
				return DEPOSIT_INVOICE;
			case BPAY_PAYMENT:
				return BPAY_PAYMENT;
			default:
				return UNKNOWN;
			}
		}
	}
}
