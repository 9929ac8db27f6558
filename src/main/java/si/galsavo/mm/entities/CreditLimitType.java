/*
 * Stores the catalogue of credit limit types in CREDIT_LIMIT_TYPE and exposes each row as a
 * value/name pair (the id as value, the description as name), which lets a combo box list the
 * rows. The nested Type enum gives fixed codes a meaning in code: stored ids are matched against
 * those codes. Only the transfer-income code leads on to a Nknjizba record type.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name = "CREDIT_LIMIT_TYPE")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = CreditLimitType.DESCRIPTION, captionKey = "TYPE_NS", position = 10)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = CreditLimitType.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = CreditLimitType.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
	})
})
public class CreditLimitType implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// Each constant carries the Long code that stored ids are compared with. Codes must stay
	// distinct, because fromCode returns the first constant whose code matches.
	public enum Type {
		UNKNOWN(0L),
		TRANSFER_INCOME(1L);
		
		private final Long code;
		
		private Type(Long code) {
			this.code = code;
		}
		
		public Long getCode() {
			return code;
		}
		
		public boolean isTransferIncome() {
			if (this == TRANSFER_INCOME) {
				return true;
			}
			return false;
		}
		
		/**
		 * Scans constants in declaration order, comparing with NumberUtils.isEqualTo. Code 1
		 * returns TRANSFER_INCOME and code 0 matches UNKNOWN itself. Any code that matches none,
		 * such as 9, also falls back to UNKNOWN instead of failing.
		 */
		public static Type fromCode(Long code) {
			for (Type type : Type.values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Only TRANSFER_INCOME maps to a record type. Every other constant yields null, so callers
		 * must check the result before using it.
		 */
		public Nknjizba.NknjizbaType getRecordType() {
			if (isTransferIncome()) {
				return Nknjizba.NknjizbaType.TRANSFER_INCOME;
			}
			return null;
		}
	}
	
	public static final String ID_CREDIT_LIMIT_TYPE = "idCreditLimitType";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	
	private Long idCreditLimitType;
	private String active;
	private String description;
	
	public CreditLimitType() {
		super();
	}
	
	@Id
	@SequenceGenerator(name = "CREDIT_LIMIT_TYPE_IDCREDITLIMITTYPE_GENERATOR", sequenceName = "CREDIT_LIMIT_TYPE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CREDIT_LIMIT_TYPE_IDCREDITLIMITTYPE_GENERATOR")
	@Column(name = "ID_CREDIT_LIMIT_TYPE")
	public Long getIdCreditLimitType() {
		return idCreditLimitType;
	}
	public void setIdCreditLimitType(Long idCreditLimitType) {
		this.idCreditLimitType = idCreditLimitType;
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
	
	// These overrides feed ValueNameRetrievable consumers. The id is the selected value, and the
	// description serves as both the visible name and the internal description.
	@Override
	@Transient
	public Object getValue() {
		return idCreditLimitType;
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
	
	// True until the id is assigned from CREDIT_LIMIT_TYPE_SEQ on persist.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idCreditLimitType);
	}
}
