/*
 * Maps one user manual row of the USER_MANUAL table through JPA property access, since the mapping
 * annotations sit on the getters. The class annotations tell the project's table and form builders
 * which properties a default table and a default edit form show. The form binds the location to a
 * combo box of Nnlocation beans keyed by their Long id, and writes the active checkbox as the
 * string Y or N.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "USER_MANUAL")
@TablePropertiesSets(
		tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = UserManual.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10)
		})
	}
)
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = UserManual.NNLOCATION_ID, captionKey = "MARINA_LOCATION", 
				fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"), 
			@FormProperties(propertyId = UserManual.DESCRIPTION, captionKey = "DESCRIPTION_NS", 
				fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = UserManual.SORT, captionKey = "SORT_NS", 
				fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = UserManual.ACTIVE, captionKey = "ACTIVE_A_1SM", 
				fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
		})
	}
)
public class UserManual implements Serializable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;
	
	// These property names are used as propertyId in the class annotations and must match the
	// getter-derived property names, so renaming a getter without its constant breaks those
	// bindings.
	public static final String ID_USER_MANUAL = "idUserManual";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String SORT = "sort";
		
	private Long idUserManual;
	private String active;
	private String description;
	private Long nnlocationId;
	private Long sort;
	//data params
	private Boolean locationCanBeEmpty;
	
	// allocationSize 1 makes the provider take one sequence value per new row, so it must match
	// the increment of USER_MANUAL_SEQ; the id stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name = "USER_MANUAL_IDUSERMANUAL_GENERATOR", sequenceName = "USER_MANUAL_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "USER_MANUAL_IDUSERMANUAL_GENERATOR")			
	@Column(name = "ID_USER_MANUAL")
	public Long getIdUserManual() {
		return idUserManual;
	}

	public void setIdUserManual(Long idUserManual) {
		this.idUserManual = idUserManual;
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

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// The column name is quoted, so the provider passes SORT to the database as a delimited
	// identifier.
	@Column(name = "\"SORT\"")
	public Long getSort() {
		return sort;
	}

	public void setSort(Long sort) {
		this.sort = sort;
	}
	
	// Under property access a boolean is-getter would be treated as a mapped property, so
	// Transient is required here; the result is derived from the stored active string by the
	// helper.
	@Transient
	@Override
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}

	// A view-only flag that is never persisted; it stays null until a caller sets it.
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

	// Relies on the generated id: an entity that has not yet been persisted has no id and reports
	// true.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idUserManual);
	}

}
