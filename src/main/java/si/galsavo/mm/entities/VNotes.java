/*
 * Maps rows of V_NOTES to a property-access JPA bean and also carries three form-only values:
 * seven getters map columns, while three @Transient getters hold numberOfRows and a date range
 * that are never read from or written to the table. The default table lists creation time, note
 * text, author, active flag and id; the default form edits the date range, note text and active
 * flag. The annotations name properties through the constants declared below, so changing a
 * constant's value moves the UI binding and the lookups of callers together.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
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

/**
 * timeVisible = true on DATE_CREATE suits its LocalDateTime type, so the column shows the time as
 * well as the date. The two filter values are LocalDate, so any comparison between them and
 * dateCreate needs an explicit conversion chosen by the caller. The check box maps ticked to "Y"
 * and unticked to "N".
 */
@Entity
@Table(name = "V_NOTES")
@TablePropertiesSets(
		tablePropertiesSets = { 
				@TablePropertiesSet(id="default", tableProperties = { 
						@TableProperties(propertyId = VNotes.DATE_CREATE, position=10, captionKey = "CREATED_ON", 
								timeVisible = true),
						@TableProperties(propertyId = VNotes.NOTE, position=20, captionKey = "NOTE_NS"),
						@TableProperties(propertyId = VNotes.USER_CREATE, position=30, captionKey = "CREATED_BY"),
						@TableProperties(propertyId = VNotes.ACTIVE, position=40, captionKey = "ACTIVE_A_1SM"),
						@TableProperties(propertyId = VNotes.ID_NOTES, position=50, captionKey = "ID_NS"),
						})
		}
)
@FormPropertiesSets(
		formPropertiesSets = { 
				@FormPropertiesSet(id="default", formProperties = { 
						@FormProperties(propertyId = VNotes.DATE_FROM_FILTER, fieldType = FieldType.DATE_FIELD, captionKey = "DATE_FROM"),
						@FormProperties(propertyId = VNotes.DATE_TO_FILTER, fieldType = FieldType.DATE_FIELD, captionKey = "DATE_TO"),
						@FormProperties(propertyId = VNotes.NOTE, fieldType = FieldType.TEXT_FIELD, widthPoints = 0, captionKey = "NOTE_NS"),
						@FormProperties(propertyId = VNotes.ACTIVE, fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }, 
								captionKey = "ACTIVE_A_1SM")
						})
		}
)
public class VNotes implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String ID_NOTES = "idNotes";
	public static final String NOTE = "note";
	public static final String DATE_CREATE = "dateCreate";
	// ID_MASTER and TABLENAME appear in no table or form property, so their values are reachable
	// only through the getters or these name constants.
	public static final String ID_MASTER = "idMaster";
	public static final String USER_CREATE = "userCreate";
	public static final String ACTIVE = "active";
	public static final String TABLENAME = "tablename";
	
	// These three constants name transient properties, not columns, so they cannot be used to
	// refer to anything stored in V_NOTES.
	public static final String NUMBER_OF_ROWS = "numberOfRows";
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";
	
	private String active;
	private LocalDateTime dateCreate;
	private Long idMaster;
	private Long idNotes;
	private String note;
	private String tablename;
	private String userCreate;

	private Integer numberOfRows;
	private LocalDate dateFromFilter;
	private LocalDate dateToFilter;

	public VNotes() { }

	// ID_NOTES is the entity identity and is excluded from updates; equals and hashCode are not
	// overridden, so instances compare by reference.
	@Id
	@Column(name = "ID_NOTES", updatable = false)
	public Long getIdNotes() {
		return idNotes;
	}

	public void setIdNotes(Long idNotes) {
		this.idNotes = idNotes;
	}

	@Column(name = "ACTIVE", updatable = false)
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "DATE_CREATE", updatable = false)
	public LocalDateTime getDateCreate() {
		return dateCreate;
	}

	public void setDateCreate(LocalDateTime dateCreate) {
		this.dateCreate = dateCreate;
	}

	@Column(name = "ID_MASTER", updatable = false)
	public Long getIdMaster() {
		return idMaster;
	}

	public void setIdMaster(Long idMaster) {
		this.idMaster = idMaster;
	}

	@Column(name = "NOTE", updatable = false)
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Column(name = "TABLENAME", updatable = false)
	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	@Column(name = "USER_CREATE", updatable = false)
	public String getUserCreate() {
		return userCreate;
	}

	public void setUserCreate(String userCreate) {
		this.userCreate = userCreate;
	}

	// @Transient must sit on the getter because access is by property; on the field alone it would
	// be ignored and JPA would treat numberOfRows as a mapped column.
	@Transient
	public Integer getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(Integer numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	// Bound to the form's DATE_FIELD inputs; both values start as null, and neither setter relates
	// one to the other, so an empty or reversed range reaches whoever reads them.
	@Transient
	public LocalDate getDateFromFilter() {
		return dateFromFilter;
	}

	public void setDateFromFilter(LocalDate dateFromFilter) {
		this.dateFromFilter = dateFromFilter;
	}

	@Transient
	public LocalDate getDateToFilter() {
		return dateToFilter;
	}

	public void setDateToFilter(LocalDate dateToFilter) {
		this.dateToFilter = dateToFilter;
	}

}
