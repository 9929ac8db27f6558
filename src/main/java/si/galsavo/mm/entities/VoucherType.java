/*
 * JPA entity for one VOUCHER_TYPE row: a kind of voucher with its ledger accounts, validity
 * period, counter key, profit centre and Y/N active flag. The named queries load active rows
 * either by numeric type code or by the ids of Voucher rows that point at them. The table and form
 * annotations tell a generic UI which properties to show and how to edit them. The stored numeric
 * type maps to the nested Type enum through getVoucherType, and isActiveStatus turns the Y/N
 * string into a boolean.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The table set orders its columns by position 10 to 50. TYPE, VALIDITY_PERIOD, ID_COUNTER and
 * ACTIVE appear only in the form, where TYPE is a combo box of NameValueData keyed by its "value"
 * property.
 */
@Entity
@Table(name = "VOUCHER_TYPE")
@NamedQueries({
		// Both queries compare active with the literal 'Y', the same string the form checkbox
		// writes for true. The second query resolves types through a subquery on Voucher.idType,
		// so the :voucherIds parameter takes a collection of voucher ids, not type ids.
		@NamedQuery(name = VoucherType.QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE, query = "SELECT VT FROM VoucherType VT "
				+ "WHERE VT.type = :type AND VT.active = 'Y' "
				+ "ORDER BY VT.description ASC"),
		@NamedQuery(name = VoucherType.QUERY_NAME_GET_ALL_ACTIVE_BY_VOUCHER_IDS, query = "SELECT VT FROM VoucherType VT "
				+ "WHERE VT.active = 'Y' "
				+ "AND VT.idVoucherType IN (SELECT V.idType FROM Voucher V WHERE V.idVoucher IN :voucherIds)") })
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VoucherType.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId = VoucherType.ACCOUNT_HOLDING, captionKey = "ACCOUNT_NS", position = 20),
				@TableProperties(propertyId = VoucherType.ACCOUNT_OPPOSITE, captionKey = "DEBIT_ACCOUNT", position = 30),
				@TableProperties(propertyId = VoucherType.ACCOUNT_WRITE_OFF, captionKey = "WRITE_OFF_ACCOUNT", position = 40),
				@TableProperties(propertyId = VoucherType.PROFIT_CENTER, captionKey = "PROFIT_CENTER", position = 50) }) })
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VoucherType.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class,
						beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = VoucherType.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VoucherType.VALIDITY_PERIOD, captionKey = "VALIDITY_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VoucherType.ID_COUNTER, captionKey = "COUNTER_NS", fieldType = FieldType.COMBO_BOX, beanClass = SKljuci.class,
						beanIdClass = String.class, beanPropertyId = "idkljuc"),
				@FormProperties(propertyId = VoucherType.ACCOUNT_HOLDING, captionKey = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VoucherType.ACCOUNT_OPPOSITE, captionKey = "DEBIT_ACCOUNT", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VoucherType.ACCOUNT_WRITE_OFF, captionKey = "WRITE_OFF_ACCOUNT", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VoucherType.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = VoucherType.PROFIT_CENTER, captionKey = "PROFIT_CENTER", fieldType = FieldType.COMBO_BOX,
						beanClass = Nnpc.class, beanIdClass = String.class, beanPropertyId = "sifra") }) })
public class VoucherType implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	
	private static final long serialVersionUID = 1L;
	// The annotations above use these constants, so callers can create the named queries without
	// repeating the query strings.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE = "VoucherType.getAllActiveByType";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_VOUCHER_IDS = "VoucherType.getAllActiveByVoucherIds";
	
	// These strings must equal the bean property names taken from the getters, because the table
	// and form annotations reference properties through them. Renaming a getter means updating its
	// constant too.
	public static final String ID_VOUCHER_TYPE = "idVoucherType";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String TYPE = "type";
	public static final String VALIDITY_PERIOD = "validityPeriod";
	public static final String ID_COUNTER = "idCounter";
	public static final String ACCOUNT_HOLDING = "accountHolding";
	public static final String ACCOUNT_WRITE_OFF = "accountWriteOff";
	public static final String ACCOUNT_OPPOSITE = "accountOpposite";
	public static final String PROFIT_CENTER = "profitCenter";
	
	// Mapping annotations sit on the getters, not on these fields, so JPA uses property access.
	// Getters without @Column, such as active, description and type, map to columns named after
	// the property.
	private Long idVoucherType;
	
	private String active;
	
	private String description;
	
	// Holds a Type code (1 voucher, 2 gift card). Any code fromCode cannot match reads back as
	// UNKNOWN.
	private Long type;
	
	private Integer validityPeriod;
	
	private String idCounter;
	
	private String accountHolding;
	
	private String accountWriteOff;
	
	private String accountOpposite;
	
	private String profitCenter;
	
	public enum Type {
		UNKNOWN(0L), VOUCHER(1L), GIFT_CARD(2L);
		
		private final Long code;
		
		private Type(Long code) {
			this.code = code;
		}
		
		public Long getCode() {
			return code;
		}
		
		public boolean isVoucher() {
			if(this == VOUCHER) {
				return true;
			}
			return false;
		}
		
		public boolean isGiftCard() {
			if(this == GIFT_CARD) {
				return true;
			}
			return false;
		}
		
		/**
		 * Scans every constant and compares codes with NumberUtils.isEqualTo. For example, 2L
		 * returns GIFT_CARD, and 5L matches nothing, so it returns UNKNOWN.
		 */
		public static Type fromCode(Long code) {
			for(Type type : values()) {
				if(NumberUtils.isEqualTo(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Builds a new two-entry list for the TYPE combo box and leaves UNKNOWN out, so the form
		 * offers only real types. Each entry's value is the Long code, which is what the setter
		 * stores, and its label is translated through the proxy.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("VOUCHER_NS"), VOUCHER.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("GIFT_CARD_NS"), GIFT_CARD.getCode()));
			return availableTypes;
		}
	}

	// With allocationSize 1, each insert draws the next VOUCHER_TYPE_SEQ value directly. The id
	// stays null until the provider assigns it on persist.
	@Id
	@SequenceGenerator(name = "VOUCHER_TYPE_IDVOUCHERTYPE_GENERATOR", sequenceName = "VOUCHER_TYPE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "VOUCHER_TYPE_IDVOUCHERTYPE_GENERATOR")
	@Column(name = "ID_VOUCHER_TYPE")
	public Long getIdVoucherType() {
		return idVoucherType;
	}

	public void setIdVoucherType(Long idVoucherType) {
		this.idVoucherType = idVoucherType;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	@Column(name = "VALIDITY_PERIOD")
	public Integer getValidityPeriod() {
		return validityPeriod;
	}

	public void setValidityPeriod(Integer validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	@Column(name = "ID_COUNTER")
	public String getIdCounter() {
		return idCounter;
	}

	public void setIdCounter(String idCounter) {
		this.idCounter = idCounter;
	}

	@Column(name = "ACCOUNT_HOLDING")
	public String getAccountHolding() {
		return accountHolding;
	}

	public void setAccountHolding(String accountHolding) {
		this.accountHolding = accountHolding;
	}

	@Column(name = "ACCOUNT_WRITE_OFF")
	public String getAccountWriteOff() {
		return accountWriteOff;
	}

	public void setAccountWriteOff(String accountWriteOff) {
		this.accountWriteOff = accountWriteOff;
	}

	@Column(name = "ACCOUNT_OPPOSITE")
	public String getAccountOpposite() {
		return accountOpposite;
	}

	public void setAccountOpposite(String accountOpposite) {
		this.accountOpposite = accountOpposite;
	}

	@Column(name = "PROFIT_CENTER")
	public String getProfitCenter() {
		return profitCenter;
	}

	public void setProfitCenter(String profitCenter) {
		this.profitCenter = profitCenter;
	}
	
	// Under property access, @Transient keeps JPA from treating this and the other derived getters
	// as columns. Without it, the provider would look for matching columns.
	@Transient
	public Type getVoucherType() {
		return Type.fromCode(type);
	}
	
	@Transient
	public boolean isNewEntry() {
		// Returns true while the id is still null, which means until persist assigns it or a
		// caller sets one.
		return Objects.isNull(idVoucherType);
	}

	@Override
	@Transient
	public Object getValue() {
		return idVoucherType;
	}

	@Override
	@Transient
	public String getName() {
		return description;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return description;
	}
	
	@Transient
	public boolean isActiveStatus() {
		// Reads the Y/N string through StringUtils, the boolean counterpart of the values the
		// checkbox stores and the queries filter on.
		return StringUtils.getBoolFromEngStr(active);
	}

}
