/*
 * JPA entity for rows of the NN_AMPERAGE_TYPE codebook. Each row is keyed by a sequence-generated
 * Long id and carries a description and an internal description. The class-level annotations list
 * the properties for the default table and form layouts by property id and caption key. The same
 * three values are exposed again through the ValueNameRetrievable methods. getCodebookFields
 * describes them once more as CodebookField entries.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.EntityDescriptor;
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
@Table(name = "NN_AMPERAGE_TYPE")
@EntityDescriptor(idColumnName = NnAmperageType.ID_AMPERAGE_TYPE,
		idColumnClass = Long.class,
		descriptionColumnName = NnAmperageType.DESCRIPTION)
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(
						id = "default",
						tableProperties = {
								@TableProperties(propertyId = NnAmperageType.ID_AMPERAGE_TYPE, captionKey = "ID_NS", position = 10),
								@TableProperties(propertyId = NnAmperageType.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 20),
								@TableProperties(propertyId = NnAmperageType.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 30)
								}
						)
				} 
		)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(
						id = "default",
						formProperties = {
								@FormProperties(propertyId = NnAmperageType.ID_AMPERAGE_TYPE, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = NnAmperageType.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = NnAmperageType.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD)
								}
						)
				}
		)
public class NnAmperageType implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	// These are the property ids that the layout annotations and getCodebookFields refer to. Each
	// one spells a bean property of this class, so renaming a getter/setter pair needs the
	// matching constant changed too.
	public static final String ID_AMPERAGE_TYPE = "idAmperageType";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	
	private Long idAmperageType;
	private String description;
	private String internalDescription;
	
	public NnAmperageType() {
	}

	// This is @Transient because @Id sits on a getter, so JPA uses property access and would
	// otherwise try to map this getter as a column. A new list is built on each call, in the order
	// id, description, internal description. Only the id entry gets true as its first flag.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField(ID_AMPERAGE_TYPE, true, true, false));
		fields.add(new CodebookField(DESCRIPTION, false, true, false));
		fields.add(new CodebookField(INTERNAL_DESCRIPTION, false, true, false));
		return fields;
	}
	
	// The id is drawn from NN_AMPERAGE_TYPE_SEQ with allocationSize 1, so each insert takes one
	// sequence value and no block of ids is reserved in memory. Callers leave the id null before
	// persisting.
	@Id
	@SequenceGenerator(name = "NN_AMPERAGE_TYPE_IDAMPERAGETYPE_GENERATOR", 
					   sequenceName = "NN_AMPERAGE_TYPE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NN_AMPERAGE_TYPE_IDAMPERAGETYPE_GENERATOR")
	@Column(name = "ID_AMPERAGE_TYPE")
	public Long getIdAmperageType() {
		return idAmperageType;
	}

	public void setIdAmperageType(Long idAmperageType) {
		this.idAmperageType = idAmperageType;
	}

	// There is no @Column here, so description maps to a column by the provider's default naming
	// for the property.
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

	// The interface view uses the id as the value, the description as the name and the internal
	// description as the internal text. All three getters are @Transient so they are not mapped as
	// extra columns alongside the real ones.
	@Transient
	@Override
	public Object getValue() {
		return idAmperageType;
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
