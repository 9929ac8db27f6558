/*
 * JPA entity for the LONG_OPERATION_TYPE lookup table, keyed by a short string code with a
 * description and an internal description. Through ValueNameRetrievable it exposes code,
 * description and internal description as value, name and internal description. The nested Type
 * enum holds the known codes and resolves stored strings to constants.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "LONG_OPERATION_TYPE")
public class LongOperationType implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String CODE = "code";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	
	/**
	 * Each constant pairs the code stored in LongOperation's type column with a refresh count.
	 * UNKNOWN is the fallback and has a null count.
	 */
	public enum Type {
		
		UNKNOWN("UNKNOWN", null),
		INVOICE_GENERATION("ING", 1),
		INVOICE_PDF_GENERATION("IPG", 1),
		INVOICE_GENERATOR_SERVICES("IGS", 1),
		INVOICE_GENERATOR_INVOICES("IGI", 1),
		DD_AND_CC_PAYMENTS("DCP", 5),
		MATERIAL_CODEBOOK_IMPORT("MCI", 50),
		DSP_PRICELIST_IMPORT("DSP", 50),
		BERTH_INCOME("BIC", 1),
		PLUS_MARINE_CLOUD("PMC", 1),
		BOOKKEEPING("BKP", 1),
		HIKVISION_ACCESS_LOG("HAL", 1),
		ORTOMATE_REFRESH("OMR", 1),
		FISCALIZATION_BATCH("FIB", 1),
		RENTAL_POOL("RPU", 1);
		
		private final String code;
		private final Integer refreshCount;
		
		private Type(String code, Integer refreshCount) {
			this.code = code;
			this.refreshCount = refreshCount;
		}
		
		public String getCode() {
			return code;
		}
		
		public Integer getRefreshCount() {
			return refreshCount;
		}
		
		/**
		 * The first constant whose code the helper reports equal is returned, and no match gives
		 * UNKNOWN. Equality is decided by the helper, not by String.equals.
		 */
		public static Type fromCode(String code) {
			for (Type type : Type.values()) {
				if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
	}

	private String code;
	private String description;
	private String internalDescription;

	/**
	 * The code is the primary key. It has no generator, so it must be set before persisting.
	 */
	@Id
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}
	
	@Override
	@Transient
	public Object getValue() {
		return code;
	}

	@Override
	@Transient
	public String getName() {
		return description;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return internalDescription;
	}
	
}
