/*
 * Maps V_SURVEY_EVENTS rows to a bean that JPA only reads. Every persisted getter is marked
 * insertable and updatable false, so values set through setters are never written back. Two
 * properties are transient. completed exists only in memory, and surveyTypeDesc is computed on
 * each call from surveyType through SurveySend.SurveyType. The table set orders eleven display
 * columns, including the derived surveyTypeDesc. The form set lists six properties, including the
 * transient completed checkbox.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;

/**
 * The persistent class for the V_SURVEY_EVENTS database table.
 * 
 */
@Entity
@Table(name = "V_SURVEY_EVENTS")
@NamedQueries({
	// Selects all rows without ORDER BY, so the order of the returned list is left to the
	// database.
	@NamedQuery(name="VSurveyEvents.findAll", query="SELECT v FROM VSurveyEvents v")
})
@TablePropertiesSets(
	tablePropertiesSets = @TablePropertiesSet(
		id = "default",
		tableProperties = {
				@TableProperties(propertyId = "sentOn", captionKey = "DATE_SENT", timeVisible = true, position = 10),
				@TableProperties(propertyId = "owner", captionKey = "OWNER_NS", position = 20),
				@TableProperties(propertyId = "boat", captionKey = "BOAT_NAME", position = 30),
				@TableProperties(propertyId = "service", captionKey = "SERVICE_NS", position = 40),
				@TableProperties(propertyId = "dateFrom", captionKey = "DATE_FROM", position = 50),
				@TableProperties(propertyId = "dateTo", captionKey = "DATE_TO", position = 60),
				@TableProperties(propertyId = "totalDays", captionKey = "DAY_NP", position = 70),
				@TableProperties(propertyId = "daySent", captionKey = "DAY_NS", position = 80),
				@TableProperties(propertyId = "surveyTypeDesc", captionKey = "TYPE_NS", position = 90),
				@TableProperties(propertyId = "sentOk", captionKey = "SENT_A_1PM", position = 100),
				@TableProperties(propertyId = "surveyLink", captionKey = "LINK_NS", position = 110),
				}
		)
	)
@FormPropertiesSets(
		formPropertiesSets = @FormPropertiesSet(
				id = "default",
				formProperties = {
						@FormProperties(propertyId = "dateFrom", captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = "dateTo", captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = "owner", captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = "boat", captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = "surveyType", captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, 
											beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = "completed", captionKey = "COMPLETED_A_1PM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class),
				})
		)
public class VSurveyEvents implements Serializable{
	private static final long serialVersionUID = 1L;
	// Each constant carries the bean property name of a getter below. SURVEY_EVENTS_IS holds
	// "surveyEventsId", the property of getSurveyEventsId.
	public static final String ID = "id";
	public static final String ACT = "act";
	public static final String BOAT = "boat";
	public static final String BOAT_ID = "boatId";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String DAY_SENT = "daySent";
	public static final String OWNER = "owner";
	public static final String OWNER_ID = "ownerId";
	public static final String SENT_ON = "sentOn";
	public static final String SURVEY_EVENTS_IS = "surveyEventsId";
	public static final String SURVEY_LINK = "surveyLink";
	public static final String TOTAL_DAYS = "totalDays";
	public static final String SURVEY_TYPE = "surveyType";
	public static final String SENT_OK = "sentOk";
	public static final String SERVICE = "service";
	public static final String COMPLETED = "completed";
	public static final String SURVEY_TYPE_DESC = "surveyTypeDesc";
	
	// id is the entity key. It is held separately from surveyEventsId, which is mapped as an
	// ordinary read-only column.
	private Long id;
	private String act;
	private String boat;
	private Long boatId;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Long daySent;
	private String owner;
	private Long ownerId;
	private LocalDateTime sentOn;
	private Long surveyEventsId;
	private String surveyLink;
	private Long totalDays;
	private String surveyType;
	private String sentOk;
	private String service;
	// completed has no column. On every loaded instance it starts as null and holds only what a
	// caller sets.
	private Boolean completed;
	private String surveyTypeDesc;

    
    // JPA requires this public no-argument constructor to create instances before populating them
    // from a row.
    public VSurveyEvents() {
    }
    
	// @Id on this getter puts the whole entity on property access. No column name is given, so it
	// maps to the column named id. No generator is declared, so the key is whatever the row holds.
	@Id
    @Column(updatable = false, insertable = false)
	public Long getId() {
		return id;
	}


	public void setId(Long id) {
		this.id = id;
	}
	
	// act, boat and owner give no column name, so each maps to the column named after its
	// property.
	@Column(updatable = false, insertable = false)
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}
	
	@Column(updatable = false, insertable = false)
	public String getBoat() {
		return boat;
	}

	public void setBoat(String boat) {
		this.boat = boat;
	}
	
	@Column(name = "BOAT_ID", updatable = false, insertable = false)
	public Long getBoatId() {
		return boatId;
	}

	public void setBoatId(Long boatId) {
		this.boatId = boatId;
	}
	
	@Column(name = "DATE_FROM", updatable = false, insertable = false)
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}
	
	@Column(name = "DATE_TO", updatable = false, insertable = false)
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}
	
	@Column(name = "DAY_SENT", updatable = false, insertable = false)
	public Long getDaySent() {
		return daySent;
	}

	public void setDaySent(Long daySent) {
		this.daySent = daySent;
	}
	
	@Column(updatable = false, insertable = false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	@Column(name = "OWNER_ID", updatable = false, insertable = false)
	public Long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(Long ownerId) {
		this.ownerId = ownerId;
	}
	
	// sentOn keeps the time of day as well as the date. The table set marks it timeVisible, unlike
	// dateFrom and dateTo, which are plain LocalDate values.
	@Column(name = "SENT_ON", updatable = false, insertable = false)
	public LocalDateTime getSentOn() {
		return sentOn;
	}

	public void setSentOn(LocalDateTime sentOn) {
		this.sentOn = sentOn;
	}
	
	@Column(name = "SURVEY_EVENTS_ID", updatable = false, insertable = false)
	public Long getSurveyEventsId() {
		return surveyEventsId;
	}

	public void setSurveyEventsId(Long surveyEventsId) {
		this.surveyEventsId = surveyEventsId;
	}
	
	@Column(name = "SURVEY_LINK", updatable = false, insertable = false)
	public String getSurveyLink() {
		return surveyLink;
	}

	public void setSurveyLink(String surveyLink) {
		this.surveyLink = surveyLink;
	}
	
	@Column(name = "TOTAL_DAYS", updatable = false, insertable = false)
	public Long getTotalDays() {
		return totalDays;
	}

	public void setTotalDays(Long totalDays) {
		this.totalDays = totalDays;
	}
	
	// The form set maps surveyType to a combo box over NameValueData beans, with beanPropertyId
	// value and beanIdClass Object. The same code string feeds getSurveyTypeDesc.
	@Column(name = "SURVEY_TYPE", updatable = false, insertable = false)
	public String getSurveyType() {
		return surveyType;
	}

	public void setSurveyType(String surveyType) {
		this.surveyType = surveyType;
	}
	
	@Column(name = "SENT_OK", updatable = false, insertable = false)
	public String getSentOk() {
		return sentOk;
	}

	public void setSentOk(String sentOk) {
		this.sentOk = sentOk;
	}
	
	@Column(name = "SERVICE", updatable = false, insertable = false)
	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}
	
	// Transient, so JPA neither loads nor stores this Boolean. It stays null after a query until a
	// caller sets it. The form set shows it as a checkbox with checkBoxMapClass Boolean.
	@Transient
	public Boolean getCompleted() {
		return completed;
	}

	public void setCompleted(Boolean completed) {
		this.completed = completed;
	}
	
	// Computed on every call by passing the current surveyType to
	// SurveySend.SurveyType.getDescriptionFromCode, so the result follows surveyType. The result
	// for a null or unknown code depends on that method.
	@Transient
	public String getSurveyTypeDesc() {
		return SurveySend.SurveyType.getDescriptionFromCode(surveyType);
	}

	public void setSurveyTypeDesc(String surveyTypeDesc) {
		this.surveyTypeDesc = surveyTypeDesc;
	}
}
