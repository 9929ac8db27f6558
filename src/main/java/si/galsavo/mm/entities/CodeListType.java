/*
 * Maps each CODE_LIST_TYPE row to an entity keyed by the string idType, with a description. The
 * mapping annotations sit on the getters, so JPA reads and writes state through these accessors
 * rather than the fields.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A type of the generic code lists (CODE_LIST.ID_TYPE).
 */
@Entity
@Table(name = "CODE_LIST_TYPE")
public class CodeListType implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Property-name strings; each one must match its getter's property name, or lookups by these
	 * names find nothing.
	 */
	public static final String ID_TYPE = "idType";
	public static final String DESCRIPTION = "description";

	/**
	 * The code list types the program asks for by code.
	 */
	public enum Type {
		;

		private final String code;

		private Type(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	private String idType;
	private String description;

	public CodeListType() {
	}

	/**
	 * No generator is declared, so idType must be set before persist.
	 */
	@Id
	@Column(name = "ID_TYPE")
	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
