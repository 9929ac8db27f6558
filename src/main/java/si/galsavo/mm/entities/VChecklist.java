/*
 * JPA mapping of V_CHECKLIST rows, each a checklist with its type, name, description, manager,
 * location, active flag and last maintenance date. All columns are updatable = false, and mapping
 * annotations sit on the getters because @Id does. The class-level table and form sets address
 * properties through the string constants. The form set wires location and type to combo boxes of
 * Nnlocation and ChecklistType beans and the active flag to a check box. isActiveStatus exposes
 * that flag as a boolean for the ActiveStatusRetrievable contract.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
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

/**
 * The "default" table set shows, in position order 10 to 50, type description, name, description,
 * the nuserUser value under the MANAGER_NS caption, and the maintenance date; the manager property
 * itself is not listed. The form binds nnlocationId to Nnlocation beans by their "id" and idType
 * to ChecklistType beans by "idChecklistType", so the stored Long ids must match those bean
 * properties. The active check box writes "Y" when ticked and "N" when not.
 */
@Entity
@Table(name = "V_CHECKLIST")
@TablePropertiesSets(

tablePropertiesSets = { @TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VChecklist.TYPE_DESCRIPTION, captionKey = "TYPE_NS", position = 10),
		@TableProperties(propertyId = VChecklist.NAME, captionKey = "NAME_NS", timeVisible = true, position = 20),
		@TableProperties(propertyId = VChecklist.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 30),
		@TableProperties(propertyId = VChecklist.NUSER_USER, captionKey = "MANAGER_NS", position = 40),
		@TableProperties(propertyId = VChecklist.LAST_MAINTENANCE_DATE, captionKey = "LAST_MAINTENANCE_DATE", timeVisible = true, position = 50)
		}) })

@FormPropertiesSets(

formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = VChecklist.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = VChecklist.ID_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = ChecklistType.class, beanIdClass = Long.class, beanPropertyId = "idChecklistType"),
		@FormProperties(propertyId = VChecklist.NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VChecklist.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })
		}) })

public class VChecklist implements Serializable, ActiveStatusRetrievable {

private static final long serialVersionUID = 1L;

// These are the property-name keys used by the annotations above. Each must equal the name derived
// from its getter, e.g. "nnlocationId" from getNnlocationId.
public static final String ID_CHECKLIST = "idChecklist";
public static final String ACTIVE = "active";
public static final String DESCRIPTION = "description";
public static final String ID_TYPE = "idType";
public static final String MANAGER = "manager";
public static final String NAME = "name";
public static final String NNLOCATION_ID = "nnlocationId";
public static final String NUSER_USER = "nuserUser";
public static final String TYPE_DESCRIPTION = "typeDescription";
public static final String LAST_MAINTENANCE_DATE = "lastMaintenanceDate";

private Long idChecklist;
// Kept as the text flag the form's check box produces, "Y" or "N", rather than as a boolean.
private String active;
private String description;
private Long idType;
private String manager;
private String name;
private Long nnlocationId;
private String nuserUser;
private String typeDescription;
private LocalDateTime lastMaintenanceDate;

@Id
@Column(name = "ID_CHECKLIST", updatable = false)
public Long getIdChecklist() {
  return idChecklist;
}

public void setIdChecklist(Long idChecklist) {
  this.idChecklist = idChecklist;
}

@Column(name = "ACTIVE", updatable = false)
public String getActive() {
  return active;
}

public void setActive(String active) {
  this.active = active;
}

@Column(name = "DESCRIPTION", updatable = false)
public String getDescription() {
  return description;
}

public void setDescription(String description) {
  this.description = description;
}

@Column(name = "ID_TYPE", updatable = false)
public Long getIdType() {
  return idType;
}

public void setIdType(Long idType) {
  this.idType = idType;
}

@Column(name = "MANAGER", updatable = false)
public String getManager() {
  return manager;
}

public void setManager(String manager) {
  this.manager = manager;
}

@Column(name = "NAME", updatable = false)
public String getName() {
  return name;
}

public void setName(String name) {
  this.name = name;
}

@Column(name = "NNLOCATION_ID", updatable = false)
public Long getNnlocationId() {
  return nnlocationId;
}

public void setNnlocationId(Long nnlocationId) {
  this.nnlocationId = nnlocationId;
}

@Column(name = "NUSER_USER", updatable = false)
public String getNuserUser() {
  return nuserUser;
}

public void setNuserUser(String nuserUser) {
  this.nuserUser = nuserUser;
}


@Column(name="TYPE_DESCRIPTION", updatable=false)
public String getTypeDescription() {
	return typeDescription;
}

public void setTypeDescription(String typeDescription) {
	this.typeDescription = typeDescription;
}


@Column(name = "LAST_MAINTENANCE_DATE", updatable = false)
public LocalDateTime getLastMaintenanceDate() {
  return lastMaintenanceDate;
}

public void setLastMaintenanceDate(LocalDateTime lastMaintenanceDate) {
  this.lastMaintenanceDate = lastMaintenanceDate;
}

// Transient, so the provider does not map it. The conversion of the active text is handed to
// StringUtils.getBoolFromEngStr, which must read the Y/N values the form check box writes.
@Transient
public boolean isActiveStatus() {
  return StringUtils.getBoolFromEngStr(active);
}

}
