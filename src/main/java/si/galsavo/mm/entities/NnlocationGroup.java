/*
 * Maps table NNLOCATION_GROUP as a JPA entity with a sequence-generated Long id, an active flag
 * held as text, a description and an internal description. The named query returns only groups
 * flagged active. Through ValueNameRetrievable, the id serves as the value and the description as
 * the name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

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
@Table(name = "NNLOCATION_GROUP")
@NamedQueries({
	// Only the exact value 'Y' counts as active, so rows whose flag is null or any other value are
	// left out of the result.
	@NamedQuery(name = NnlocationGroup.QUERY_NAME_GET_ALL_ACTIVE, query = "SELECT n FROM NnlocationGroup n WHERE n.active = 'Y'")
})
public class NnlocationGroup implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_ACTIVE = "NnlocationGroup.getAllActive";
	
	public static final String ID = "id";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	
	private Long id;
	private String active;
	private String description;
	private String internalDescription;
	
	public NnlocationGroup() {
		super();
	}
	
	// Each insert takes one value from NNLOCATION_GROUP_SEQ. Unlike the code-keyed entities,
	// getValue below returns this Long id.
	@Id
	@SequenceGenerator(name="NNLOCATION_GROUP_ID_GENERATOR", sequenceName = "NNLOCATION_GROUP_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NNLOCATION_GROUP_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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
	
	// The explicit name maps the camel-case property to the underscored column.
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
		return id;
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
