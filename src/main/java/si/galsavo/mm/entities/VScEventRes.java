/*
 * JPA entity over V_SC_EVENTRES, keyed by id, linking an event and a resource to a date, a start
 * and end time and a resource type, with vessel, customer and custom names alongside. Two named
 * queries count rows, either per event or per event and SC_EVRES_ID pair. @TableProperties on
 * getters lay out six table columns at positions 10 to 60, three of them computed: two localized
 * time strings and a resource name picked by resource type code. The transient event, event type
 * and four resource beans back @FormProperties combo boxes and are never loaded by JPA. Only
 * scResType is fetched as an object, eagerly through the same column as scResTypeId.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name="V_SC_EVENTRES")
@NamedQueries({
	// Both queries bind parameters named by EVENT_ID and EVRES_ID, the same strings as the
	// property names. COUNT yields a Long, which is zero when nothing matches.
	@NamedQuery(name=VScEventRes.QUERY_NAME_COUNT_ALL_BY_EVENT_ID_AND_EV_RES_ID, query="SELECT COUNT(r) FROM VScEventRes r WHERE r.scEventId = :" + VScEventRes.EVENT_ID + " AND r.scEvResId = :" + VScEventRes.EVRES_ID),
	@NamedQuery(name=VScEventRes.QUERY_NAME_COUNT_BY_EVENT_ID, query="SELECT COUNT(r) FROM VScEventRes r WHERE r.scEventId = :" + VScEventRes.EVENT_ID)
})
public class VScEventRes implements Serializable {

	private static final long serialVersionUID = 5921448286354366918L;
	
	public static final String QUERY_NAME_COUNT_ALL_BY_EVENT_ID_AND_EV_RES_ID = "VScEventRes.countByEventIdAndEvResId";
	public static final String QUERY_NAME_COUNT_BY_EVENT_ID = "VScEventRes.countByEventId";
	
	// Constants equal getter property names. event, eventType, the four *Res names and the two
	// *Fmtd names belong to transient bean properties, not columns. The computed resourceName
	// property has no constant.
	public static final String ID = "id";
	public static final String EVENT_ID = "scEventId";
	public static final String EVRES_ID = "scEvResId";
	public static final String RESOURCE_ID = "scResourceId";
	public static final String DATE_RES = "dateRes";
	public static final String TIME_START = "timeStart";
	public static final String TIME_END = "timeEnd";
	public static final String EVENT_NAME = "eventName";
	
	public static final String RESTYPE_ID = "scResTypeId";
	public static final String RESTYPE_NAME = "scResTypeName";
	public static final String RESTYPE_CODE = "resTypeCode";
	public static final String CUSTOM_NAME = "customName";
	public static final String PLOVILA_ID = "plovilaId";
	public static final String KUPCI_ID = "kupciId";
	public static final String PLOVILA_NAME = "plovilaName";
	public static final String KUPCI_NAME = "kupciName";
	public static final String COMMENT = "comment";
	public static final String EVENT = "event";
	public static final String EVENT_TYPE = "eventType";
	public static final String BOAT_RES = "boatRes";
	public static final String INSTRUCTOR_RES = "instructorRes";
	public static final String ROOM_RES = "roomRes";
	public static final String CUSTOM_RES = "customRes";
	public static final String TIME_START_FORMATTED = "timeStartFmtd";
	public static final String TIME_END_FORMATTED = "timeEndFmtd";
	
	// The getter's @Id has no @Column, so the key maps to a column with the default name ID.
	private Long id;
	
	private Long scEventId;
	private Long scEvResId;
	private Long scResourceId;
	private LocalDate dateRes;
	private LocalDateTime timeStart;
	private LocalDateTime timeEnd;
	private String eventName;
	
	private Long scResTypeId;
	private String scResTypeName;
	private String resTypeCode;
	private String customName;
	private Long plovilaId;
	private Long kupciId;
	private String plovilaName;
	private String kupciName;
	private String comment;
	
	// Of the objects below, only scResType is loaded by JPA. The other six are transient and are
	// set by callers.
	private ScResType scResType;
	private ScEvent event;
	private ScEvType eventType;
	private ScBoatResource boatRes;
	private ScInstructorResource instructorRes;
	private ScRoomResource roomRes;
	private ScCustomResource customRes;
	
	@Id
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// The same property is table column 10 and a date-only form field.
	@Column(name="DATE_RES")
	@TableProperties(captionKey = "DATE_NS", position = 10, widthPoints = 100)
	@FormProperties(captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE, widthPoints = 0)
	public LocalDate getDateRes() {
		return dateRes;
	}

	public void setDateRes(LocalDate dateRes) {
		this.dateRes = dateRes;
	}

	@Column(name="TIME_START")
	public LocalDateTime getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(LocalDateTime timeStart) {
		this.timeStart = timeStart;
	}

	@Column(name="TIME_END")
	public LocalDateTime getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(LocalDateTime timeEnd) {
		this.timeEnd = timeEnd;
	}

	@Column(name="SC_EVENT_ID")
	public Long getScEventId() {
		return scEventId;
	}

	public void setScEventId(Long scEventId) {
		this.scEventId = scEventId;
	}

	@Column(name="SC_EVRES_ID")
	public Long getScEvResId() {
		return scEvResId;
	}

	public void setScEvResId(Long scEvResId) {
		this.scEvResId = scEvResId;
	}

	@Column(name="SC_RESOURCE_ID")
	public Long getScResourceId() {
		return scResourceId;
	}

	public void setScResourceId(Long scResourceId) {
		this.scResourceId = scResourceId;
	}

	@Column(name="EVENT_NAME")
	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	// SC_RESTYPE_ID is also the join column of scResType. This raw copy is marked insertable=false
	// and updatable=false so JPA writes the column only through the association, and calling
	// setScResTypeId alone never changes the stored type.
	@Column(name="SC_RESTYPE_ID", insertable=false, updatable=false)
	public Long getScResTypeId() {
		return scResTypeId;
	}

	public void setScResTypeId(Long scResTypeId) {
		this.scResTypeId = scResTypeId;
	}

	// Fetched eagerly with every row, so the type object is already filled when the row is
	// returned. Table column 40 is bound to this ScResType object, not to scResTypeName.
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="SC_RESTYPE_ID")
	@TableProperties(captionKey = "STC_RESTYPE_NAME", position = 40, widthPoints = 150)
	public ScResType getScResType() {
		return scResType;
	}

	public void setScResType(ScResType scResType) {
		this.scResType = scResType;
	}

	@Column(name="SC_RESTYPE_NAME")
	public String getScResTypeName() {
		return scResTypeName;
	}

	public void setScResTypeName(String scResTypeName) {
		this.scResTypeName = scResTypeName;
	}

	@Column(name="RESTYPECODE")
	public String getResTypeCode() {
		return resTypeCode;
	}

	public void setResTypeCode(String resTypeCode) {
		this.resTypeCode = resTypeCode;
	}

	@Column(name="CUSTOM_NAME")
	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	@Column(name="PLOVILA_ID")
	public Long getPlovilaId() {
		return plovilaId;
	}

	public void setPlovilaId(Long plovilaId) {
		this.plovilaId = plovilaId;
	}

	@Column(name="KUPCI_ID")
	public Long getKupciId() {
		return kupciId;
	}

	public void setKupciId(Long kupciId) {
		this.kupciId = kupciId;
	}

	@Column(name="PLOVILA_IME")
	public String getPlovilaName() {
		return plovilaName;
	}

	public void setPlovilaName(String plovilaName) {
		this.plovilaName = plovilaName;
	}

	@Column(name="KUPCI_IME")
	public String getKupciName() {
		return kupciName;
	}

	public void setKupciName(String kupciName) {
		this.kupciName = kupciName;
	}

	// The column name is quoted so the database treats COMMENT as an identifier rather than a
	// keyword. Position 60 makes it the last table column.
	@Column(name="\"COMMENT\"")
	@TableProperties(captionKey = "COMMENT_NS", position = 60)
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	// Boats and rooms are named by vessel, instructors by customer, everything else by custom name
	@Transient
	@TableProperties(captionKey = "STC_RESOURCE_NAME", position = 50, widthPoints = 150)
	public String getResourceName() {
		String resourceName = null;
		// resTypeCode must not be null, because a switch on a null String throws
		// NullPointerException before any case is tried. Codes match exactly and case-sensitively,
		// so "b" falls to default. For example, code "I" with kupciName "X" returns "X", and any
		// code other than "B", "I" or "R" returns customName.
		switch(getResTypeCode()) {
		case "B":
			resourceName = getPlovilaName();
			break;
		case "I":
			resourceName = getKupciName();
			break;
		case "R":
			resourceName = getPlovilaName();
			break;
		default:
			resourceName = getCustomName();
			break;
		}
		// May be null whenever the chosen name column is null.
		return resourceName;
	}
	
	// The combo-box properties from here down are transient. JPA neither loads nor stores them,
	// and their setters do not touch scEventId, scResTypeId or scResourceId, so setting one side
	// leaves the other unchanged.
	@Transient
	@FormProperties(captionKey = "EVENT_NS", fieldType = FieldType.COMBO_BOX, 
		beanClass = ScEvent.class, useBeanItemContainer = true, widthPoints = 300)
	public ScEvent getEvent() {
		return event;
	}

	public void setEvent(ScEvent event) {
		this.event = event;
	}
	
	@Transient
	@FormProperties(captionKey = "STC_EVTYPE_NAME", fieldType = FieldType.COMBO_BOX, 
		beanClass = ScEvType.class, useBeanItemContainer = true, widthPoints = 200)
	public ScEvType getEventType() {
		return eventType;
	}

	public void setEventType(ScEvType eventType) {
		this.eventType = eventType;
	}

	// The four resource combo boxes share the caption RESOURCE_NAME and differ only in bean class:
	// boat, instructor, room and custom.
	@Transient
	@FormProperties(captionKey = "RESOURCE_NAME", fieldType = FieldType.COMBO_BOX, 
		beanClass = ScBoatResource.class, useBeanItemContainer = true, widthPoints = 200)
	public ScBoatResource getBoatRes() {
		return boatRes;
	}

	public void setBoatRes(ScBoatResource boatRes) {
		this.boatRes = boatRes;
	}
	
	@Transient
	@FormProperties(captionKey = "RESOURCE_NAME", fieldType = FieldType.COMBO_BOX, 
		beanClass = ScInstructorResource.class, useBeanItemContainer = true, widthPoints = 200)
	public ScInstructorResource getInstructorRes() {
		return instructorRes;
	}

	public void setInstructorRes(ScInstructorResource instructorRes) {
		this.instructorRes = instructorRes;
	}

	@Transient
	@FormProperties(captionKey = "RESOURCE_NAME", fieldType = FieldType.COMBO_BOX, 
		beanClass = ScRoomResource.class, useBeanItemContainer = true, widthPoints = 200)
	public ScRoomResource getRoomRes() {
		return roomRes;
	}

	public void setRoomRes(ScRoomResource roomRes) {
		this.roomRes = roomRes;
	}

	@Transient
	@FormProperties(captionKey = "RESOURCE_NAME", fieldType = FieldType.COMBO_BOX, 
		beanClass = ScCustomResource.class, useBeanItemContainer = true, widthPoints = 200)
	public ScCustomResource getCustomRes() {
		return customRes;
	}

	public void setCustomRes(ScCustomResource customRes) {
		this.customRes = customRes;
	}

	@Transient
	@TableProperties(captionKey = "TIME_FROM", position = 20, widthPoints = 100)
	public String getTimeStartFmtd() {
		// Builds a SHORT localized formatter on each call, using the default format locale, so the
		// text differs between locales. A null timeStart makes format throw NullPointerException,
		// so rows shown in the table need timeStart set.
		return DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT).format(timeStart);
	}

	@Transient
	@TableProperties(captionKey = "TIME_TO", position = 30, widthPoints = 100)
	public String getTimeEndFmtd() {
		// Same as getTimeStartFmtd but for timeEnd, which must be non-null for the same reason.
		return DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT).format(timeEnd);
	}
}
