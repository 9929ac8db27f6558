/*
 * Maps SERVICE_IMPORT_TYPE rows, keyed by a string code, through JPA property access. Two nested
 * enums translate stored codes: Type names the import source and TWebImportType the kind of TWeb
 * import, and each falls back to UNKNOWN when no code matches. As a ValueNameRetrievable it
 * exposes the code as value, the description as name, and the internal description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "SERVICE_IMPORT_TYPE")
public class ServiceImportType implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	public static final String CODE = "code";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";

	private String code;
	private String description;
	private String internalDescription;
	
	/**
	 * fromCode checks the constants in declaration order with StringUtils.areTrimmedStrEql, so "V"
	 * resolves to VOUCHER and an unmatched code to UNKNOWN; because UNKNOWN's own code is the text
	 * "UNKNOWN", that string resolves to it as well.
	 */
	public static enum TWebImportType {
		
		UNKNOWN("UNKNOWN"),
		CARD("C"),
		VOUCHER("V");
		
		private final String code;
		
		private TWebImportType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
		
		public boolean isCard() {
			return this == CARD ? true : false;
		}
		
		public boolean isVoucher() {
			return this == VOUCHER ? true : false;
		}
		
		public static TWebImportType fromCode(String code) {
			for (TWebImportType type : TWebImportType.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Builds a new list on each call with translated CARD and VOUCHER labels and their codes
		 * "C" and "V" as values; UNKNOWN is not offered.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "CARD_NS"), CARD.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "VOUCHER_NS"), VOUCHER.getCode()));
			return availableTypes;
		}
		
	}
	
	/**
	 * Same lookup as TWebImportType: "TWB" gives TWEB, and any code that does not match gives
	 * UNKNOWN.
	 */
	public static enum Type {
		
		UNKNOWN("UNKNOWN"),
		TWEB("TWB");
		
		private final String code;
		
		private Type(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
		
		public boolean isTWeb() {
			return this == TWEB ? true : false;
		}
		
		public static Type fromCode(String code) {
			for (Type type : Type.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
	}
	
	/**
	 * No generator is declared, so the code must be set before the entity is persisted.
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
	

	@Column(name="INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	@Transient
	@Override
	public Object getValue() {
		return code;
	}

	@Transient
	@Override
	public String getName() {
		return description;
	}
	
	@Transient
	@Override
	public String getInternalDesc() {
		return internalDescription;
	}
	
	
}
