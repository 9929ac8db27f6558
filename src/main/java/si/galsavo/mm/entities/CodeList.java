/*
 * JPA entity for CODE_LIST, where idType groups entries and each entry carries a numeric or string
 * code, a display description and an internal description. Two named JPQL queries fetch the active
 * ('Y') entries of one type, ordered by description, and one of them is also narrowed by location.
 * getValue picks whichever code is set, so callers may receive either a Long or a String.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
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

import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name="CODE_LIST")
@NamedQueries({
	// The queries are assembled from the property-name constants, so renaming a property means
	// changing its constant too; parameters are bound by the names idType and nnlocationId.
	@NamedQuery(name = CodeList.QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE,
		query = "SELECT C FROM CodeList C WHERE C.idType = :" + CodeList.ID_TYPE
			+ " AND C." + CodeList.ACTIVE + " = 'Y' ORDER BY C." + CodeList.DESCRIPTION + " ASC"),
	@NamedQuery(name = CodeList.QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE_AND_LOCATION,
		query = "SELECT C FROM CodeList C WHERE C.idType = :" + CodeList.ID_TYPE
			+ " AND C." + CodeList.ACTIVE + " = 'Y' AND (C." + CodeList.NNLOCATION_ID + " IS NULL OR C." + CodeList.NNLOCATION_ID + " = :" + CodeList.NNLOCATION_ID + ") "
			+ "ORDER BY C." + CodeList.DESCRIPTION + " ASC")
})
public class CodeList implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// Registered query names, to be passed to createNamedQuery exactly as written.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE = "CodeList.getAllActiveByType";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE_AND_LOCATION = "CodeList.getAllActiveByTypeAndLocation";

	public static final String ID_CODE_LIST = "idCodeList";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String ID_NUMBER = "idNumber";
	public static final String ID_STRING = "idString";
	public static final String ID_TYPE = "idType";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String NNLOCATION_ID = "nnlocationId";

	private Long idCodeList;

	private String active;

	private String description;

	private Long idNumber;

	private String idString;

	private String idType;

	private String internalDescription;

	private Long nnlocationId;

	// allocationSize=1 draws one value from CODE_LIST_SEQ per insert, with no preallocated block.
	@Id
	@SequenceGenerator(name="CODE_LIST_IDCODELIST_GENERATOR", sequenceName="CODE_LIST_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="CODE_LIST_IDCODELIST_GENERATOR")
	@Column(name="ID_CODE_LIST")
	public Long getIdCodeList() {
		return this.idCodeList;
	}

	public void setIdCodeList(Long idCodeList) {
		this.idCodeList = idCodeList;
	}

	// Active and description carry no @Column, so under JPA default naming they map to columns
	// named after the properties.
	public String getActive() {
		return this.active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name="ID_NUMBER")
	public Long getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(Long idNumber) {
		this.idNumber = idNumber;
	}

	@Column(name="ID_STRING")
	public String getIdString() {
		return idString;
	}

	public void setIdString(String idString) {
		this.idString = idString;
	}

	@Column(name="ID_TYPE")
	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	@Column(name="INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	@Column(name="NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// Prefers the numeric code and falls back to the string one: idNumber 3 with idString "A"
	// gives 3, idNumber null gives "A", and both null gives null.
	@Override
	@Transient
	public Object getValue() {
		return Objects.nonNull(idNumber) ? idNumber : idString;
	}

	@Override
	@Transient
	public String getName() {
		return description;
	}

	// Unlike getName, this returns the separate INTERNAL_DESCRIPTION column rather than
	// description.
	@Override
	@Transient
	public String getInternalDesc() {
		return internalDescription;
	}

}
