/*
 * JPA mapping of V_CONTACT rows: a named contact with creation and change timestamps and users, an
 * act value and a location id. Unlike the other entities, it puts TableProperties straight on the
 * getters, so each getter implies its property rather than a constant naming it. Through
 * ValueNameRetrievable it acts as a pair whose value is the contact id and whose description is
 * the name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "V_CONTACT")
public class VContact implements Serializable, ValueNameRetrievable {

private static final long serialVersionUID = 1L;

public static final String ID_CONTACT = "idContact";
public static final String NAME = "name";
public static final String DATE_CHANGED = "dateChanged";
public static final String DATE_CREATED = "dateCreated";
public static final String USER_CHANGED = "userChanged";
public static final String USER_CREATED = "userCreated";
public static final String ACT = "act";
public static final String NNLOCATION_ID = "nnlocationId";

private Long idContact;
private String name;
private LocalDateTime dateChanged;
private LocalDateTime dateCreated;
private String userChanged;
private String userCreated;
private String act;
private Long nnlocationId;

@Id
@Column(name = "ID_CONTACT", updatable = false)
public Long getIdContact() {
  return idContact;
}

public void setIdContact(Long idContact) {
  this.idContact = idContact;
}

@Override
@Column(name = "NAME", updatable = false)
@TableProperties(captionKey = "CONTACT_NAME", position = 10)
public String getName() {
  return name;
}

public void setName(String name) {
  this.name = name;
}

@Column(name = "DATE_CHANGED", updatable = false)
@TableProperties(captionKey = "CHANGED_ON", position = 60, visible = true)
public LocalDateTime getDateChanged() {
  return dateChanged;
}

public void setDateChanged(LocalDateTime dateChanged) {
  this.dateChanged = dateChanged;
}

@Column(name = "DATE_CREATED", updatable = false)
@TableProperties(captionKey = "CREATED_ON", position = 40, visible = true)
public LocalDateTime getDateCreated() {
  return dateCreated;
}

public void setDateCreated(LocalDateTime dateCreated) {
  this.dateCreated = dateCreated;
}

@Column(name = "USER_CHANGED", updatable = false)
@TableProperties(captionKey = "CHANGED_BY", position = 70, visible = true)
public String getUserChanged() {
  return userChanged;
}

public void setUserChanged(String userChanged) {
  this.userChanged = userChanged;
}

@Column(name = "USER_CREATED", updatable = false)
@TableProperties(captionKey = "CREATED_BY", position = 50, visible = true)
public String getUserCreated() {
  return userCreated;
}

public void setUserCreated(String userCreated) {
  this.userCreated = userCreated;
}

/**
 * act and nnlocationId carry no table annotation, so they are mapped but given no table column
 * settings.
 */
@Column(name = "ACT", updatable = false)
public String getAct() {
  return act;
}

public void setAct(String act) {
  this.act = act;
}

@Column(name = "NNLOCATION_ID", updatable = false)
public Long getNnlocationId() {
  return nnlocationId;
}

public void setNnlocationId(Long nnlocationId) {
  this.nnlocationId = nnlocationId;
}

/**
 * Transient, so neither value nor description is mapped as an extra column. getValue returns the
 * id itself, so the value is null whenever idContact is unset.
 */
@Override
@Transient
public Object getValue() {
  return idContact;
}

@Override
@Transient
public String getInternalDesc() {
  return name;
}

}
