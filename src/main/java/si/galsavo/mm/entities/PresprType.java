/*
 * Maps the PRESPR_TYPE lookup table, whose rows are keyed by a string code. Through
 * ValueNameRetrievable it exposes code as the value and description as the name, and the TYPE
 * combo box on Prespr's form binds to these rows by code.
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
@Table(name = "PRESPR_TYPE")
public class PresprType implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	public static final String CODE = "code";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	
	private String code;
	private String description;
	private String internalDescription;
	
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
