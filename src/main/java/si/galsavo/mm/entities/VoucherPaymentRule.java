/*
 * Maps a VOUCHER_PAYMENT_RULE row that ties a rule to a voucher type, a service code and an
 * article id. Three named queries fetch the rules for one of these keys, ordered by id. Two
 * transient properties, itemTypeCode and itemDescription, back the "default" form: an option group
 * offering the ItemType choices, and a text field. ItemType turns the stored code into an enum
 * that falls back to UNKNOWN, and isNewEntry reports whether the entity has been given an id yet.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "VOUCHER_PAYMENT_RULE")
@NamedQueries({
		// Each query needs its single named parameter bound before it runs. Ordering by the
		// sequence-generated id keeps the result order stable across calls.
		@NamedQuery(name = VoucherPaymentRule.QUERY_NAME_GET_ALL_BY_ID_VOUCHER_TYPE, query = "SELECT P FROM VoucherPaymentRule P "
				+ "WHERE P.idVoucherType = :idVoucherType ORDER BY P.idVoucherPaymentRule ASC"),
		@NamedQuery(name = VoucherPaymentRule.QUERY_NAME_GET_ALL_BY_SERVICE_CODE, query = "SELECT P FROM VoucherPaymentRule P "
				+ "WHERE P.serviceCode = :serviceCode ORDER BY P.idVoucherPaymentRule ASC"),
		@NamedQuery(name = VoucherPaymentRule.QUERY_NAME_GET_ALL_BY_ID_ARTIKEL, query = "SELECT P FROM VoucherPaymentRule P "
				+ "WHERE P.idArtikel = :idArtikel ORDER BY P.idVoucherPaymentRule ASC") })
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", 
				formProperties = {
						@FormProperties(propertyId = VoucherPaymentRule.ITEM_TYPE_CODE, captionKey = "TYPE_NS", fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", orientationType = OrientationType.HORIZONTAL),
						@FormProperties(propertyId = VoucherPaymentRule.ITEM_DESCRIPTION, captionKey = "ITEM_NS", fieldType = FieldType.TEXT_FIELD), }) })
public class VoucherPaymentRule implements Serializable {

	private static final long serialVersionUID = 1L;

	// Callers look the queries up by these strings, so the @NamedQuery names above reference the
	// same constants to keep both sides identical.
	public static final String QUERY_NAME_GET_ALL_BY_ID_VOUCHER_TYPE = "VoucherPaymentRule.getAllByIdVoucherType";
	public static final String QUERY_NAME_GET_ALL_BY_SERVICE_CODE = "VoucherPaymentRule.getAllByServiceSode";
	public static final String QUERY_NAME_GET_ALL_BY_ID_ARTIKEL = "VoucherPaymentRule.getAllByIdArtikel";

	public static final String ID_VOUCHER_PAYMENT_RULE = "idVoucherPaymentRule";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_VOUCHER_TYPE = "idVoucherType";
	public static final String SERVICE_CODE = "serviceCode";
	public static final String ITEM_TYPE_CODE = "itemTypeCode";
	public static final String ITEM_DESCRIPTION = "itemDescription";

	private Long idVoucherPaymentRule;
	private Long idArtikel;
	private Long idVoucherType;
	private String serviceCode;

	// Neither field has a column. They hold only the values the form edits, and callers must fill
	// them before the form is shown.
	private String itemTypeCode;
	private String itemDescription;

	@Id
	@SequenceGenerator(name = "VOUCHER_PAYMENT_RULE_IDVOUCHERPAYMENTRULE_GENERATOR", sequenceName = "VOUCHER_PAYMENT_RULE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "VOUCHER_PAYMENT_RULE_IDVOUCHERPAYMENTRULE_GENERATOR")
	@Column(name = "ID_VOUCHER_PAYMENT_RULE")
	public Long getIdVoucherPaymentRule() {
		return idVoucherPaymentRule;
	}

	public void setIdVoucherPaymentRule(Long idVoucherPaymentRule) {
		this.idVoucherPaymentRule = idVoucherPaymentRule;
	}

	@Column(name = "ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Column(name = "ID_VOUCHER_TYPE")
	public Long getIdVoucherType() {
		return idVoucherType;
	}

	public void setIdVoucherType(Long idVoucherType) {
		this.idVoucherType = idVoucherType;
	}

	@Column(name = "SERVICE_CODE")
	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	@Transient
	public String getItemTypeCode() {
		return itemTypeCode;
	}

	public void setItemTypeCode(String itemTypeCode) {
		this.itemTypeCode = itemTypeCode;
	}

	@Transient
	public String getItemDescription() {
		return itemDescription;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}


	// Derived from itemTypeCode on each call, with no stored copy, and @Transient keeps this
	// setter-less getter out of the mapping. A code that matches no constant gives UNKNOWN rather
	// than null: "S" gives SERVICE, while "X" gives UNKNOWN.
	@Transient
	public ItemType getItemType() {
		return ItemType.fromCode(itemTypeCode);
	}

	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idVoucherPaymentRule);
	}

	// UNKNOWN's code is the literal "UNKNOWN", so that text also maps back to UNKNOWN.
	public enum ItemType {
		UNKNOWN("UNKNOWN"), SERVICE("S"), MATERIAL("M");

		private final String code;

		private ItemType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * The ternary returns the same result as the bare equality test.
		 */
		public boolean isService() {
			return this == SERVICE ? true : false;
		}

		public boolean isMaterial() {
			return this == MATERIAL ? true : false;
		}

		/**
		 * Compares through StringUtils.areTrimmedStrEql and checks constants in declaration order,
		 * returning UNKNOWN instead of null when none match.
		 */
		public static ItemType fromCode(String code) {
			for (ItemType itemTypeEnumEntry : values()) {
				if (StringUtils.areTrimmedStrEql(itemTypeEnumEntry.getCode(), code)) {
					return itemTypeEnumEntry;
				}
			}
			return UNKNOWN;
		}

		/**
		 * Offers only SERVICE and MATERIAL, so the form can never select UNKNOWN. The translation
		 * keys are written here as literals rather than stored on the constants.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(
					new NameValueData(Translations.get(locale, "SERVICE_NS"), SERVICE.code));
			availableTypes.add(
					new NameValueData(Translations.get(locale, "MATERIAL_NS"), MATERIAL.code));
			return availableTypes;
		}
	}
}
