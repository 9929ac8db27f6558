/*
 * JPA entity for the TRANSACTION_EXPORT_TYPE lookup table, with the same shape as the export
 * format entity: a string code as primary key, plus a description and an internal description.
 * ValueNameRetrievable maps value to code and name to description.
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
@Table(name = "TRANSACTION_EXPORT_TYPE")
public class TransactionExportType implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * These constants spell the bean property names, so they must change together with the
	 * getters.
	 */
	public static final String CODE = "code";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	
	private String code;
	private String description;
	private String internalDescription;

	public TransactionExportType() {
		//Default Constructor
	}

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
	
	@Transient
	@Override
	public String getName() {
		return description;
	}

	@Transient
	@Override
	public Object getValue() {
		return code;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return internalDescription;
	}
}
