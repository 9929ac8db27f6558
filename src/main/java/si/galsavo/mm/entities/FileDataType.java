/*
 * JPA entity for the FILE_DATA_TYPE lookup table, keyed by a string code. Through
 * ValueNameRetrievable it shows its description as the name and its code as the value, which is
 * how the FileData TYPE combo box stores a code in FileData.type.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "FILE_DATA_TYPE")
public class FileDataType implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	public static final String CODE = "code";
	
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	
	private String code;
	private String active;
	private String description;
	private String internalDescription;
	
	/**
	 * Codes expected in FILE_DATA_TYPE. There is no lookup from a code, so callers compare against
	 * getCode().
	 */
	public enum Type {
		UNKNOWN("UNKNOWN"),
		FINANCIAL_PLAN_QUERY("FPQ"),
		CHARTER_TERMS_AND_CONDITIONS("CTC"),
		PORTAL_MOBILE_LOGO("PML"),
		PORTAL_MOBILE_SLOGAN("PMS"),
		PORTAL_MOBILE_FOOTER("PMF"),
		PORTAL_MOBILE_USER_HELP("PUS"),
		PORTAL_MOBILE_MENU_ORDER("PMO"),
		WEB_MOBILE_LOGO("WML"),
		WEB_MOBILE_FOOTER("WMF"),
		WEB_LOGO("WBL"),
		PORTAL_LOGO("PRL");
		
		private final String code;
		
		private Type(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
	}

	/**
	 * Primary key with no generator, so the caller must set the code before persisting.
	 */
	@Id
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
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
