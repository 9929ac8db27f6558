/*
 * JPA entity for rows of NNWEB_PAGE_TEMPLATE_TYPE keyed by sifra, holding an active flag akt,
 * descriptions and a tableName/columnName pair. The nested WebPageTemplateType enum turns short
 * stored codes into named constants. The table and form annotations and getCodebookFields tell the
 * UI layer which properties to show, in what order and which are required, all referring to the
 * public name constants. ValueNameRetrievable exposes sifra and opis, and ActiveStatusRetrievable
 * turns the akt string into a boolean.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@Table(name = "NNWEB_PAGE_TEMPLATE_TYPE")
@TablePropertiesSets (
	tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties (
					propertyId = NnwebPageTemplateType.SIFRA,
					captionKey = "CODE_NS",
					position = 10
			),
			@TableProperties (
					propertyId = NnwebPageTemplateType.OPIS,
					captionKey = "DESCRIPTION_NS",
					position = 20
			),
			@TableProperties (
					propertyId = NnwebPageTemplateType.INTERNI_OPIS,
					captionKey = "INTERNAL_DESCRIPTION",
					position = 30
			),
			@TableProperties (
					propertyId = NnwebPageTemplateType.TABLE_NAME,
					captionKey = "TABLE_NAME_NS",
					position = 40
			),
			@TableProperties (
					propertyId = NnwebPageTemplateType.COLUMN_NAME,
					captionKey = "COLUMN_NAME",
					position = 50
			),
		}),
	}
)
@FormPropertiesSets (
	formPropertiesSets = {
		@FormPropertiesSet (id = "default", formProperties = {
			@FormProperties (propertyId = NnwebPageTemplateType.SIFRA,
					captionKey = "CODE_NS",
					fieldType = FieldType.TEXT_FIELD
			),
			@FormProperties (propertyId = NnwebPageTemplateType.OPIS,
					captionKey = "DESCRIPTION_NS",
					fieldType = FieldType.TEXT_FIELD
			),
			@FormProperties (propertyId = NnwebPageTemplateType.INTERNI_OPIS,
					captionKey = "INTERNAL_DESCRIPTION",
					fieldType = FieldType.TEXT_FIELD
			),
			@FormProperties (propertyId = NnwebPageTemplateType.TABLE_NAME,
					captionKey = "TABLE_NAME_NS",
					fieldType = FieldType.TEXT_FIELD
			),
			@FormProperties (propertyId = NnwebPageTemplateType.COLUMN_NAME,
					captionKey = "COLUMN_NAME",
					fieldType = FieldType.TEXT_FIELD
			),
			@FormProperties (propertyId = NnwebPageTemplateType.AKT,
					captionKey = "ACTIVE_A_1SM",
					fieldType = FieldType.CHECK_BOX,
					checkBoxMapClass = String.class,
					checkBoxTrueAndFalseValue = {"Y", "N"}
			),
		})
	}
)
public class NnwebPageTemplateType implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;

	// Property-name constants shared by the annotations and getCodebookFields. Each must match a
	// getter's property name, e.g. AKT is "akt" for getAkt.
	public static final String SIFRA = "sifra";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String TABLE_NAME = "tableName";
	public static final String COLUMN_NAME = "columnName";

	// Pairs each template kind with a short code; UNKNOWN is the fallback that fromCode returns
	// when a code matches nothing.
	public static enum WebPageTemplateType {
		UNKNOWN("UNKNOWN"),
		CREDIT_CARD_ADDITION("CCA"),
		CREDIT_CARD_ADDITION_PORTAL("CPO"),
		CREDIT_CARD_TOKEN_CREATION_SUCCESS("CCS"),
		CREDIT_CARD_TOKEN_CREATION_FAILURE("CCF"),
		CREDIT_CARD_PAYMENT("CCP"),
		CREDIT_CARD_PAYMENT_SUCCESS("CPS"),
		CREDIT_CARD_PAYMENT_FAILURE("CPF"),
		DIRECT_DEBIT_AUTHORIZATION("DDA"),
		DIRECT_DEBIT_AUTHORIZATION_SUCCESS("DAS"),
		DIRECT_DEBIT_AUTHORIZATION_FAILURE("DAF"),
		DIRECT_DEBIT_SETUP_SUCCESS("DSS"),
		DIRECT_DEBIT_SETUP_FAILURE("DSF"),
		CONTRACT_SIGNATURE_SUCCESS("CSS"),
		CONTRACT_ALREADY_SIGNED_INFO("CAS"),
		CONTRACT_ALREADY_APPROVED_INFO("CAA"),
		CONTRACT_EXPIRED_INFO("CEI"),
		WORK_ORDER_DOCUMENT_SIGNATURE_SUCCESS("WSS"),
		WORK_ORDER_ALREADY_SIGNED_INFO("WSI"),
		WORK_ORDER_EXPIRED_INFO("WEI"),
		SERVICE_DOCUMENT_SIGNATURE_SUCCESS("SSS"),
		EVENT_REGISTRATION_SUCCESS("ERS"),
		RESERVATION_CHECKIN_SUCCESS_PORTAL("RCE"),
		RESERVATION_CHECKOUT_SUCCESS_PORTAL("RCO"),
		ONLINE_BOOKING("ONB"),
		CONTRACT_QUOTE_ACCEPTANCE("CQA"),
		EMAIL_SIGNATURE("EMS"),
		CANCEL_LAUNCH_MY_BOAT("CLB"),
		CANCEL_LAUNCH_MY_BOAT_FORM("CLF"),
		LINK_NO_LONGER_VALID("LIN"),
		SIGNATURE("SIG"),
		INVOICE_ALREADY_PAID_INFO("IAP"),
		WORK_ORDER_ALREADY_PAID_INFO("WAP"),
		CONTRACT_ALREADY_PAID_INFO("CAP"),
		EXTERNAL_APPLICATION_AUTHORIZATION_SUCCESS("EAS"),
		EXTERNAL_APPLICATION_AUTHORIZATION_FAILURE("EAF");

		private final String code;

		private WebPageTemplateType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Scans values() in declaration order and returns the first constant whose code
		 * StringUtils.areTrimmedUpperStrEql judges equal to the argument. All codes are distinct,
		 * so at most one constant can match, and a code added twice would hide the later constant.
		 * An unmatched input such as "XYZ" yields UNKNOWN rather than null.
		 */
		public static WebPageTemplateType fromCode(String code) {
			for (WebPageTemplateType type : values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	private String sifra;
	// New instances start active with YesNoKey.YES.engVal(); rows loaded from the database get the
	// stored value through setAkt instead.
	private String akt = YesNoKey.YES.engVal();
	private String interniOpis;
	private String opis;
	private String tableName;
	private String columnName;

	// Builds a fresh list on every call, in display order. sifra is the id field, mandatory and
	// 200 points wide; opis is mandatory; akt is set to align; the rest use builder defaults.
	// @Transient keeps this getter out of the mapping.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField.Builder(SIFRA).setIdField(true).setMandatory(true).setWidthPoints(200).build());
		fields.add(new CodebookField.Builder(OPIS).setMandatory(true).build());
		fields.add(new CodebookField.Builder(INTERNI_OPIS).build());
		fields.add(new CodebookField.Builder(TABLE_NAME).build());
		fields.add(new CodebookField.Builder(COLUMN_NAME).build());
		fields.add(new CodebookField.Builder(AKT).setAlignField(true).build());
		return fields;
	}

	// Primary key, also returned by getValue.
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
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

	// tableName and columnName get no checks here, and the form edits both as free text fields.
	@Column(name = "TABLE_NAME")
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Column(name = "COLUMN_NAME")
	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	// ValueNameRetrievable view: the value is sifra, the name is opis and the internal description
	// is interniOpis; being @Transient, none of these adds a column.
	@Override
	@Transient
	public Object getValue() {
		return sifra;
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

	// Converts akt through StringUtils.getBoolFromEngStr on each call, so the result always
	// follows the latest setAkt; @Transient keeps it from becoming a column.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(akt);
	}

}
