/*
 * Maps the NOTES table to free-text notes attached to a row of another table, which is identified
 * by the pair tablename and idMaster, with an active flag stored as 'Y' or 'N'. The two named
 * queries either fetch or count only the active notes for one such pair, and both bind the master
 * key through a parameter named id. JPA reads the mapping from the annotated getters, and the
 * table and form annotations name properties through the string constants below. Getters,
 * constants and query texts must therefore keep the same property names.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "NOTES")
@NamedQueries({
	// Both queries compare active with the literal 'Y', so a note whose flag is null, 'N' or any
	// other text is left out. The count query yields a Long from Count(n).
	@NamedQuery(name = Notes.QUERY_NAME_GET_ALL_ACTIVE_BY_TABLENAME_AND_ID,
	query = "SELECT n FROM Notes n where n.tablename = :tablename and n.idMaster = :id and n.active = 'Y'"),
	@NamedQuery(name = Notes.QUERY_NAME_COUNT_ALL_ACTIVE_BY_TABLENAME_AND_ID_MASTER,
		query = "SELECT Count(n) FROM Notes n where n.tablename = :tablename and n.idMaster = :id and n.active = 'Y'")
	})
@TablePropertiesSets(tablePropertiesSets = {
@TablePropertiesSet(id = "default", tableProperties = {
	@TableProperties(propertyId = Notes.USER_CREATE, captionKey = "CREATED_BY", position = 10),
	@TableProperties(propertyId = Notes.DATE_CREATE, captionKey = "CREATED_ON", timeVisible = true, position = 20),
	@TableProperties(propertyId = Notes.NOTE, captionKey = "NOTE_NS", position = 30)})
	})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default",
		formProperties = {
		@FormProperties(propertyId = Notes.DATE_CREATE, captionKey = "CREATED_ON", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
		@FormProperties(propertyId = Notes.NOTE, captionKey = "NOTE_NS", fieldType = FieldType.TEXT_AREA, widthPoints = 0),
		@FormProperties(propertyId = Notes.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
		})
	})
public class Notes implements Serializable {
	private static final long serialVersionUID = 1L;

	// These strings are the names the @NamedQuery entries above register, so looking a query up
	// through a constant stays in step with the annotation.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TABLENAME_AND_ID = "Notes.getAllActiveByTableNameAndId";
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE_BY_TABLENAME_AND_ID_MASTER =  "Notes.countAllActiveByTableNameAndIdMaster";

	// Property names used as propertyId in the annotations and in JPQL. Each must equal the name
	// derived from its getter, for example getIdMaster gives idMaster.
	public static final String ID_NOTES = "idNotes";
	public static final String DATE_CREATE = "dateCreate";
	public static final String ID_MASTER = "idMaster";
	public static final String NOTE = "note";
	public static final String USER_CREATE = "userCreate";
	public static final String ACTIVE = "active";
	public static final String TABLENAME = "tablename";

	private Long idNotes;
	// The form checkbox maps checked to "Y" and unchecked to "N", which are the values the named
	// queries filter on.
	private String active;
	private LocalDateTime dateCreate;
	private Long idMaster;
	private String note;
	private String tablename;
	private String userCreate;

	// allocationSize 1 makes the provider take a fresh NOTES_SEQ value for each insert rather than
	// reserving a block of ids.
	@Id
	@SequenceGenerator(name = "NOTES_IDNOTES_GENERATOR", sequenceName = "NOTES_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NOTES_IDNOTES_GENERATOR")
	@Column(name = "ID_NOTES")
	public Long getIdNotes() {
		return idNotes;
	}

	public void setIdNotes(Long idNotes) {
		this.idNotes = idNotes;
	}

	// active, note and tablename have no @Column, so each maps to a column named after its
	// property.
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "DATE_CREATE")
	public LocalDateTime getDateCreate() {
		return dateCreate;
	}

	public void setDateCreate(LocalDateTime dateCreate) {
		this.dateCreate = dateCreate;
	}

	// A plain Long with no relationship mapping, so this one column can point at a row of
	// whichever table tablename names.
	@Column(name = "ID_MASTER")
	public Long getIdMaster() {
		return idMaster;
	}

	public void setIdMaster(Long idMaster) {
		this.idMaster = idMaster;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	@Column(name = "USER_CREATE")
	public String getUserCreate() {
		return userCreate;
	}

	public void setUserCreate(String userCreate) {
		this.userCreate = userCreate;
	}
}
