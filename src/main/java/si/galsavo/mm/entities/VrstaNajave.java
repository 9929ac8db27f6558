/*
 * JPA entity for the VRSTA_NAJAVE table, keyed by sifra, whose annotations also drive generic
 * table and form screens through property ids defined as string constants here. Persistent state
 * is read and written through the getters, and every getter that should not hit the database is
 * marked @Transient. Yes/no settings are kept as "Y"/"N" strings, which the named queries and the
 * check box mappings both rely on. A second group of transient fields (screen options, lift
 * filters, service code selection) travels with the bean but is never stored.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.List;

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
import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * Two table layouts exist: "default" with sifra, opis and interniOpis at positions 10, 20, 30, and
 * the quick selection layout showing only opis. The single form layout binds each combo box to
 * another entity through beanClass and beanPropertyId, so the stored value is that entity's sifra
 * or id, not the entity itself.
 */
@Entity
@Table(name = "VRSTA_NAJAVE")
@NamedQueries({
	// Counts active rows with the given sifra; because sifra is the primary key the result is 0 or
	// 1, e.g. 1 for an existing row with active 'Y' and 0 when active is 'N' or null.
	@NamedQuery(name = VrstaNajave.QUERY_NAME_COUNT_ALL_ACTIVE_BY_SIFRA, query = "SELECT COUNT(V) FROM VrstaNajave V "
			+ "WHERE V.active = 'Y' AND V.sifra = :sifra"),
	@NamedQuery(name = VrstaNajave.QUERY_NAME_GET_ALL_ACTIVE_BY_LOCATION_FOR_NAJAVE, query = "SELECT V FROM VrstaNajave V "
			+ "WHERE V.active = 'Y' AND V.sifra IN (SELECT N.plannerType FROM Nndvigal N WHERE N.nnlocationId = :location) "
			+ "AND V.sifra IN (SELECT B.plannerType FROM Nndvigal B WHERE B.onlineBooking = 'Y') "
			+ "ORDER BY V.opis"),
    @NamedQuery(name = VrstaNajave.QUERY_NAME_GET_ALL_SERVICE_CODES_BY_PLANNER_TYPE_CODE, query = "SELECT M FROM MNnstomar M, PlannerTypeService PT "
            + "WHERE M.sifra = PT.serviceCode "
            + "AND PT.plannerTypeCode = :plannerTypeCode "
            + "AND M.akt = 'Y'")
})
@TablePropertiesSets(tablePropertiesSets = {
		 @TablePropertiesSet(id = "default", tableProperties = {
				 @TableProperties(propertyId = VrstaNajave.SIFRA, captionKey = "CODE_NS", position = 10),
				 @TableProperties(propertyId = VrstaNajave.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
				 @TableProperties(propertyId = VrstaNajave.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30) }),
		@TablePropertiesSet(id = VrstaNajave.TABLE_PROPERTY_QUICK_SELECTION, tableProperties = {
				 @TableProperties(propertyId = VrstaNajave.OPIS, captionKey = "TYPE_NS", position = 10) })
})
@FormPropertiesSets(formPropertiesSets={
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VrstaNajave.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VrstaNajave.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VrstaNajave.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VrstaNajave.ID_QUESTIONNAIRE, captionKey = "QUESTIONNAIRE_NS", fieldType = FieldType.COMBO_BOX, 
						beanClass = Questionnaire.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = VrstaNajave.LIFT_SERVICE, captionKey = "LIFT_SERVICE", fieldType = FieldType.COMBO_BOX, 
						beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VrstaNajave.LAUNCH_SERVICE, captionKey = "LAUNCH_SERVICE", fieldType = FieldType.COMBO_BOX,
						beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VrstaNajave.DEFAULT_SERVICE, captionKey = "DEFAULT_SERVICE", fieldType = FieldType.COMBO_BOX,
						beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VrstaNajave.TIME_UNIT, captionKey = "TIME_UNIT", fieldType = FieldType.COMBO_BOX, 
						beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = VrstaNajave.TIME_OFFSET, captionKey = "TIME_OFFSET_FOR_TODAYS_ORDERS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VrstaNajave.OPERATING_TIME_FROM, captionKey= "CRANE_OPERATING_TIME_FROM", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VrstaNajave.OPERATING_TIME_TO, captionKey= "CRANE_OPERATING_TIME_TO", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VrstaNajave.NON_WORK_TIME_FROM, captionKey= "NON_WORK_TIME_FROM", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VrstaNajave.NON_WORK_TIME_TO, captionKey= "NON_WORK_TIME_TO", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VrstaNajave.LIFT_CODE, captionKey= "DEFAULT_LIFT", fieldType=FieldType.COMBO_BOX,
						beanClass = Nndvigal.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VrstaNajave.ALARM_CHECK_OFFSET, captionKey = "ALARM_CHECK_OFFSET_FROM_TODAY", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VrstaNajave.CREATE_OPPOSITE_PLAN, captionKey = "CREATE_OPPOSITE_PLAN", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass=String.class,checkBoxTrueAndFalseValue= {"Y","N"}),
				@FormProperties(propertyId = VrstaNajave.OPPOSITE_PLANNER_TYPE, captionKey = "OPPOSITE_PLANNER_TYPE", fieldType = FieldType.COMBO_BOX, 
						beanClass = VrstaNajave.class, beanIdClass = String.class, beanPropertyId = VrstaNajave.SIFRA),
				@FormProperties(propertyId = VrstaNajave.SEND_EMAIL_ON_COMPLETE, captionKey = "SEND_EMAIL_ON_COMPLETE", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass=String.class,checkBoxTrueAndFalseValue= {"Y","N"}),
				@FormProperties(propertyId = VrstaNajave.SEND_SMS_ON_COMPLETE, captionKey = "SEND_SMS_ON_COMPLETE", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass=String.class,checkBoxTrueAndFalseValue= {"Y","N"}),
				@FormProperties(propertyId = VrstaNajave.CREATE_SERVICES, captionKey = "CREATE_SERVICES", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass=String.class,checkBoxTrueAndFalseValue= {"Y","N"}),
				@FormProperties(propertyId = VrstaNajave.MANDATORY_DATE_TIME, captionKey = "MANDATORY_DATE_TIME", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass=String.class,checkBoxTrueAndFalseValue= {"Y","N"}),
				@FormProperties(propertyId = VrstaNajave.COMPLETE_QUESTIONNAIRE_INSERT, captionKey = "COMPLETE_ON_QUESTIONNAIRE_INSERTION", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass=String.class, checkBoxTrueAndFalseValue= {"Y", "N"}),
				@FormProperties(propertyId = VrstaNajave.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass=String.class,checkBoxTrueAndFalseValue= {"Y","N"}),
				@FormProperties(propertyId = VrstaNajave.SERVICE_CODE, captionKey= "SERVICE_NS", fieldType=FieldType.COMBO_BOX, 
			            beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VrstaNajave.AREA_CODE, captionKey = "AREA_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra") 
		})
})
public class VrstaNajave implements Serializable, ValueNameRetrievable {

	// Fixed serialization version for the Serializable contract.
	private static final long serialVersionUID = 1L;

	// Id of the table property set that shows only opis captioned TYPE_NS; it must match the id
	// used in the TablePropertiesSet annotation above.
	public static final String TABLE_PROPERTY_QUICK_SELECTION = "tablePropertyQuickSelection";
	
	// Query names are constants so the NamedQuery annotations and the callers that run them share
	// exactly the same string.
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE_BY_SIFRA = "VrstaNajave.countAllActiveBySifra";
	// Returns active rows ordered by opis whose sifra is the plannerType of some Nndvigal at
	// :location and, in a separate subquery, the plannerType of some Nndvigal with onlineBooking
	// 'Y'; the two conditions are checked independently and need not hold for the same Nndvigal
	// row.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_LOCATION_FOR_NAJAVE = "VrstaNajave.getAllActiveByLocationForNajave";
    // Unlike the other two queries this one returns MNnstomar entities, joined to
    // PlannerTypeService on sifra equals serviceCode for the given :plannerTypeCode and kept only
    // where akt is 'Y'.
    public static final String QUERY_NAME_GET_ALL_SERVICE_CODES_BY_PLANNER_TYPE_CODE = "VrstaNajave.getAllServiceCodesByPlannerTypeCode";

	// Property id constants must equal the bean property names derived from the getters, since the
	// annotations locate fields by these strings; they are static final so they can be used as
	// annotation values.
	public static final String SIFRA = "sifra";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String ACTIVE = "active";
    public static final String LIFT_SERVICE = "liftService";
    public static final String LAUNCH_SERVICE = "launchService";
    public static final String TIME_UNIT = "timeUnit";
    public static final String TIME_OFFSET = "timeOffset";
    public static final String OPERATING_TIME_FROM = "operatingTimeFrom";
    public static final String OPERATING_TIME_TO = "operatingTimeTo";
    public static final String NON_WORK_TIME_FROM = "nonWorkTimeFrom";
    public static final String NON_WORK_TIME_TO = "nonWorkTimeTo";
    public static final String SEND_SMS_ON_COMPLETE = "sendSmsOnComplete";
    public static final String SEND_EMAIL_ON_COMPLETE = "sendEmailOnComplete";
    public static final String CREATE_SERVICES = "createServices";
    public static final String ID_QUESTIONNAIRE = "idQuestionnaire";
    public static final String MANDATORY_DATE_TIME = "mandatoryDateTime";
    public static final String CREATE_OPPOSITE_PLAN = "createOppositePlan";
    public static final String OPPOSITE_PLANNER_TYPE = "oppositePlannerType";
    public static final String ALARM_CHECK_OFFSET = "alarmCheckOffset";
    public static final String LIFT_CODE = "liftCode";
	public static final String COMPLETE_QUESTIONNAIRE_INSERT = "completeQuestionnaireInsert";
	public static final String DEFAULT_SERVICE = "defaultService";
	public static final String SERVICE_CODE = "serviceCode";
	public static final String AREA_CODE = "areaCode";
	
	// Primary key; also returned by getValue.
	private String sifra;
	private String interniOpis;
	private String opis;
	// Holds "Y" or "N" through the check box mapping; the named queries match only the exact value
	// 'Y', so null counts as inactive.
	private String active;
	private String liftService;
	private String launchService;
	private String timeUnit;
	// Nullable Integer, so a missing column value stays null instead of becoming 0.
	private Integer timeOffset;
	// Operating and non-work times are kept as plain text; nothing here parses or checks their
	// format.
	private String operatingTimeFrom;
	private String operatingTimeTo;
	private String nonWorkTimeFrom;
	private String nonWorkTimeTo;
	private String sendSmsOnComplete;
	private String sendEmailOnComplete;
	private String createServices;
	// Id of a Questionnaire chosen in the form combo box through its id property.
	private Long idQuestionnaire;
	private String mandatoryDateTime;
	private String createOppositePlan;
	// Sifra of another VrstaNajave, selected from the same entity in the form; no relationship
	// mapping enforces that it exists.
	private String oppositePlannerType;
	private Integer alarmCheckOffset;
	// Sifra of an Nndvigal chosen as the default lift.
	private String liftCode;
	private String completeQuestionnaireInsert;
	private String defaultService;
	
	// UI state below is not persisted; it is lost when the entity is reloaded.
	private String tablePropertySetId;
	// Starts true, so search filters show unless a caller turns them off.
	private boolean showSearchFilters = true;
	
	// Transient lift filter values; the Boolean wrappers allow null in addition to true and false.
	private Long liftNnlocationId;
	private Boolean liftLocationCanBeEmpty;
	private Boolean liftOnlineBooking;
	
	// Edited in the form as a combo box of MNnstomar sifra values, yet transient, so a chosen
	// value is not stored with the row.
	private String serviceCode;
	// Same element type as the service code query result; holds whatever list a caller sets.
	private List<MNnstomar> serviceCodes;
	// Persisted through the AREA_CODE column on its getter, unlike the transient fields just
	// above.
	private String areaCode;

	// Placing @Id on a getter puts the entity in property access, so every getter without
	// @Transient becomes a mapped column.
	@Id
	@Column(name="SIFRA")
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	@Column(name="OPIS")
	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}
	
	// Check box form field converts true and false to "Y" and "N" here.
	@Column(name="ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}
	
	@Column(name = "LIFT_SERVICE")
	public String getLiftService() {
		return liftService;
	}
	public void setLiftService(String liftService) {
		this.liftService = liftService;
	}

    @Column(name = "LAUNCH_SERVICE")
	public String getLaunchService() {
		return launchService;
	}

	public void setLaunchService(String launchService) {
		this.launchService = launchService;
	}

    @Column(name = "TIME_UNIT")
	public String getTimeUnit() {
		return timeUnit;
	}

	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}

    // Returned as read from the column; null when the column is null.
    @Column(name = "TIME_OFFSET")
	public Integer getTimeOffset() {
		return timeOffset;
	}

	public void setTimeOffset(Integer timeOffset) {
		this.timeOffset = timeOffset;
	}

    @Column(name = "OPERATING_TIME_FROM")
	public String getOperatingTimeFrom() {
		return operatingTimeFrom;
	}

	public void setOperatingTimeFrom(String operatingTimeFrom) {
		this.operatingTimeFrom = operatingTimeFrom;
	}

    @Column(name = "OPERATING_TIME_TO")
	public String getOperatingTimeTo() {
		return operatingTimeTo;
	}

	public void setOperatingTimeTo(String operatingTimeTo) {
		this.operatingTimeTo = operatingTimeTo;
	}

    @Column(name = "NON_WORK_TIME_FROM")
	public String getNonWorkTimeFrom() {
		return nonWorkTimeFrom;
	}

	public void setNonWorkTimeFrom(String nonWorkTimeFrom) {
		this.nonWorkTimeFrom = nonWorkTimeFrom;
	}

    @Column(name = "NON_WORK_TIME_TO")
	public String getNonWorkTimeTo() {
		return nonWorkTimeTo;
	}

	public void setNonWorkTimeTo(String nonWorkTimeTo) {
		this.nonWorkTimeTo = nonWorkTimeTo;
	}

    @Column(name = "SEND_SMS_ON_COMPLETE")
	public String getSendSmsOnComplete() {
		return sendSmsOnComplete;
	}

	public void setSendSmsOnComplete(String sendSmsOnComplete) {
		this.sendSmsOnComplete = sendSmsOnComplete;
	}

    @Column(name = "SEND_EMAIL_ON_COMPLETE")
	public String getSendEmailOnComplete() {
		return sendEmailOnComplete;
	}

	public void setSendEmailOnComplete(String sendEmailOnComplete) {
		this.sendEmailOnComplete = sendEmailOnComplete;
	}

    @Column(name = "CREATE_SERVICES")
	public String getCreateServices() {
		return createServices;
	}

	public void setCreateServices(String createServices) {
		this.createServices = createServices;
	}

    // Holds the Questionnaire id as a plain Long, not a mapped association.
    @Column(name = "ID_QUESTIONNAIRE")
    public Long getIdQuestionnaire() {
        return idQuestionnaire;
    }

    public void setIdQuestionnaire(Long idQuestionnaire) {
        this.idQuestionnaire = idQuestionnaire;
    }

    @Column(name = "MANDATORY_DATE_TIME")
	public String getMandatoryDateTime() {
		return mandatoryDateTime;
	}
	public void setMandatoryDateTime(String mandatoryDateTime) {
		this.mandatoryDateTime = mandatoryDateTime;
	}

    @Column(name = "CREATE_OPPOSITE_PLAN")
	public String getCreateOppositePlan() {
		return createOppositePlan;
	}
	public void setCreateOppositePlan(String createOppositePlan) {
		this.createOppositePlan = createOppositePlan;
	}

    // Stored as a plain string key, so deleting or renaming the referenced VrstaNajave does not
    // update this value.
    @Column(name = "OPPOSITE_PLANNER_TYPE")
	public String getOppositePlannerType() {
		return oppositePlannerType;
	}
	public void setOppositePlannerType(String oppositePlannerType) {
		this.oppositePlannerType = oppositePlannerType;
	}
	
	// Nullable Integer; null stays distinct from 0.
	@Column(name = "ALARM_CHECK_OFFSET")
	public Integer getAlarmCheckOffset() {
		return alarmCheckOffset;
	}
	public void setAlarmCheckOffset(Integer alarmCheckOffset) {
		this.alarmCheckOffset = alarmCheckOffset;
	}

    @Column(name = "LIFT_CODE")
	public String getLiftCode() {
		return liftCode;
	}
	public void setLiftCode(String liftCode) {
		this.liftCode = liftCode;
	}

    @Column(name = "COMPLETE_QUESTIONNAIRE_INSERT")
	public String getCompleteQuestionnaireInsert() {
		return completeQuestionnaireInsert;
	}
	public void setCompleteQuestionnaireInsert(String completeQuestionnaireInsert) {
		this.completeQuestionnaireInsert = completeQuestionnaireInsert;
	}
	
	// Sifra of an MNnstomar chosen in the DEFAULT_SERVICE combo box.
	@Column(name = "DEFAULT_SERVICE")
	public String getDefaultService() {
		return defaultService;
	}
	public void setDefaultService(String defaultService) {
		this.defaultService = defaultService;
	}

	// ValueNameRetrievable value is sifra and the name is opis, so a combo box listing these
	// entities stores sifra and shows opis; @Transient keeps these derived getters out of the
	// mapping.
	@Override
	@Transient
	public Object getValue() {
		return sifra;
	}

	@Override
	@Transient
	public String getName() {
		return opis;
	}

	// Exposes interniOpis under the interface's name; transient so it does not map a second
	// column.
	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}
	
	// Transient, so JPA ignores it under property access.
	@Transient
	public String getTablePropertySetId() {
		return tablePropertySetId;
	}

	public void setTablePropertySetId(String tablePropertySetId) {
		this.tablePropertySetId = tablePropertySetId;
	}
	
	// Transient; true unless set otherwise.
	@Transient
	public boolean isShowSearchFilters() {
		return showSearchFilters;
	}

	public void setShowSearchFilters(boolean showSearchFilters) {
		this.showSearchFilters = showSearchFilters;
	}
	
	// Transient lift location filter; null when unset.
	@Transient
    public Long getLiftNnlocationId() {
        return liftNnlocationId;
    }
    public void setLiftNnlocationId(Long liftNnlocationId) {
        this.liftNnlocationId = liftNnlocationId;
    }

    // Null means no value was set, distinct from false.
    @Transient
    public Boolean getLiftLocationCanBeEmpty() {
        return liftLocationCanBeEmpty;
    }

    public void setLiftLocationCanBeEmpty(Boolean liftLocationCanBeEmpty) {
        this.liftLocationCanBeEmpty = liftLocationCanBeEmpty;
    }
    
    // Transient; null when unset.
    @Transient
    public Boolean getLiftOnlineBooking() {
        return liftOnlineBooking;
    }
    public void setLiftOnlineBooking(Boolean liftOnlineBooking) {
        this.liftOnlineBooking = liftOnlineBooking;
    }
    
    // Transient, so a value set through the form is discarded on save and null after reload.
    @Transient
    public String getServiceCode() {
        return serviceCode;
    }
    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    // Returns the list as set, null until a caller sets it.
    @Transient
    public List<MNnstomar> getServiceCodes() {
        return serviceCodes;
    }
    public void setServiceCodes(List<MNnstomar> serviceCodes) {
        this.serviceCodes = serviceCodes;
    }

	// Mapped column; without this getter the AREA_CODE combo box would have nothing persistent to
	// bind to.
	@Column(name = "AREA_CODE")
	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
}
