/*
 * Maps a stored record with a sequence-generated Long id, a description, an internal description
 * and a Y/N active flag. Two named queries read either all rows ordered by id or only active rows
 * ordered by description. The annotations define one table and one form, both keyed by the
 * property constants. ValueNameRetrievable exposes the id, description and internal description,
 * and getCodebookFields lists the four properties. Under property access every non-column getter
 * is marked @Transient.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@NamedQueries({
		// getAll returns every row ordered by idPedestal. getAllActive keeps only rows whose
		// active equals the literal 'Y', the value the form check box stores, and orders them by
		// description. These JPQL strings name the entity and its properties, not tables or
		// columns.
		@NamedQuery(name = Nnpedestal.QUERY_NAME_GET_ALL, query = "SELECT N FROM Nnpedestal N ORDER BY N.idPedestal"),
		@NamedQuery(name = Nnpedestal.QUERY_NAME_GET_ALL_ACTIVE, query = "SELECT N FROM Nnpedestal N WHERE N.active = 'Y' ORDER BY N.description")	
})
@TablePropertiesSets(tablePropertiesSets = 
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = Nnpedestal.ID_PEDESTAL, captionKey = "ID_NS", position = 10, visible=false),
				@TableProperties(propertyId = Nnpedestal.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId = Nnpedestal.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 30),
				@TableProperties(propertyId = Nnpedestal.ACTIVE, captionKey = "ACTIVE_A_1SM", position = 40),
		})
)
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Nnpedestal.ID_PEDESTAL, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnpedestal.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnpedestal.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nnpedestal.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
		})
}
)
public class Nnpedestal implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	// Names referenced by the @NamedQuery annotations, so code running the queries can use the
	// same constants.
	public static final String QUERY_NAME_GET_ALL = "Nnpedestal.getAll";
	public static final String QUERY_NAME_GET_ALL_ACTIVE = "Nnpedestal.getAllActive";
	
	public static final String ID_PEDESTAL = "idPedestal";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String ACTIVE = "active";
	
	private Long idPedestal;
	private String description;
	private String internalDescription;
	private String active;
	
	// Ids are drawn from NNPEDESTAL_SEQ through this generator. With allocationSize=1 the provider
	// takes one sequence value per insert instead of reserving a block. idPedestal stays null
	// until the entity is persisted.
	@Id
	@SequenceGenerator(name="NNPEDESTAL_IDPEDESTAL_GENERATOR", sequenceName="NNPEDESTAL_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NNPEDESTAL_IDPEDESTAL_GENERATOR")
	@Column(name="ID_PEDESTAL")
	public Long getIdPedestal() {
		return idPedestal;
	}

	public void setIdPedestal(Long idPedestal) {
		this.idPedestal = idPedestal;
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

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}
	
	// The value is the Long id, which is null for an unsaved record.
	@Override
	@Transient
	public Object getValue() {
		return idPedestal;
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

	// Returns a fresh list on each call. idPedestal uses the five-argument CodebookField
	// constructor, with true only in its first flag. The other three properties use the
	// four-argument one, with the first flag false and the rest true.
	@Transient
	public List<CodebookField> getCodebookFields () {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField(ID_PEDESTAL, true, false, false, false));
		fields.add(new CodebookField(DESCRIPTION, false, true, true));
		fields.add(new CodebookField(INTERNAL_DESCRIPTION, false, true, true));
		fields.add(new CodebookField(ACTIVE, false, true, true));
		return fields;		
	}
}
