/*
 * Maps one user record to a database table through JPA property access, with nuser as the primary
 * key, and attaches metadata that describes how a user appears in tables and in an edit form. The
 * named queries read users by key, id, code or active flag, count users that have an MFA key, and
 * bulk-set the change-password flag on active users; every property name inside those query
 * strings comes from the constants below, so each constant must keep matching its getter. Getters
 * marked @Transient are not persisted: they hold password-entry form values, a select-all flag,
 * the ValueNameRetrievable lookup views and intervals converted to milliseconds. Flags such as akt
 * are "Y"/"N" strings, which is what the queries compare against and what the form check boxes
 * write.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@NamedQueries({
				// Filters on akt compare with the literal 'Y', so a user whose akt is null or any
				// other value counts as inactive. The list queries expect a collection bound to
				// :nuserList or :idList. The old-password query keeps rows where password is set
				// while sol and gesloHash are both null. The update changes every active row in
				// one statement and, as a JPA bulk update, does not refresh entities already
				// loaded in a persistence context. The count query yields a Long, as JPQL COUNT
				// does.
				@NamedQuery(name = Nuser.QUERY_NAME_GET_ALL,
						query = "SELECT n FROM Nuser n"),
				@NamedQuery(name = Nuser.QUERY_NAME_GET_ALL_AKT,
						query = "SELECT n FROM Nuser n where n." + Nuser.AKT + " = 'Y'"),
				@NamedQuery(name = Nuser.QUERY_NAME_GET_ALLWITH_ONLY_OLD_PASSWORD,
						query = "SELECT N FROM Nuser N WHERE N." + Nuser.PASSWORD + " IS NOT NULL AND N." + Nuser.SOL + " IS NULL AND N." + Nuser.GESLO_HASH + " IS NULL"),
				@NamedQuery(name = Nuser.QUERY_NAME_GET_ALL_BY_NUSER_LIST,
						query = "SELECT N FROM Nuser N WHERE N." + Nuser.NUSER + " IN :nuserList"),
				@NamedQuery(name = Nuser.QUERY_NAME_GET_ALL_BY_ID_LIST,
						query = "SELECT N FROM Nuser N WHERE N." + Nuser.ID + " IN :idList"),
				@NamedQuery(name = Nuser.QUERY_NAME_GET_ALL_BY_ID,
						query = "SELECT N FROM Nuser N WHERE N." + Nuser.ID + " = :id"),
				@NamedQuery(name = Nuser.QUERY_NAME_GET_ALL_BY_NUSER,
						query = "SELECT N FROM Nuser N WHERE N." + Nuser.NUSER + " = :nuser"),
				@NamedQuery(name = Nuser.QUERY_NAME_GET_ALL_ACTIVE_BY_NUSER,
						query = "SELECT N FROM Nuser N WHERE N." + Nuser.NUSER + " = :nuser AND N." + Nuser.AKT + " = 'Y'"),
				@NamedQuery(name = Nuser.QUERY_NAME_GET_ALL_ACTIVE_BY_CODE,
						query = "SELECT N FROM Nuser N WHERE N." + Nuser.CODE + " = :code AND N." + Nuser.AKT + " = 'Y'"),
				@NamedQuery(name = Nuser.QUERY_NAME_UPDATE_CHANGE_PASSWORD,
						query = "UPDATE Nuser N SET N." + Nuser.CHANGE_PASSWORD + " = :changePassword WHERE N." + Nuser.AKT + " = 'Y'"),
				@NamedQuery(name = Nuser.QUERY_NAME_COUNT_NON_EMPTY_MFA_KEY,
						query = "SELECT COUNT(N) FROM Nuser N WHERE N." + Nuser.MFA_KEY + " IS NOT NULL")
})
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(propertyId = Nuser.USER, captionKey = "USER_NS", position = 10),
						@TableProperties(propertyId = Nuser.EMAIL, captionKey = "EMAIL_NS", position = 20),
						@TableProperties(propertyId = Nuser.DAVCNA_ST, captionKey = "TAX_NUMBER", position = 30)
				}),
				@TablePropertiesSet(id = Nuser.TABLE_PROPERTY_ID_QUICK_USER_SELECTION, tableProperties = {
						@TableProperties(propertyId = Nuser.USER, captionKey = "USER_NS", position = 10)
				})
		})
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = Nuser.NUSER, captionKey = "USERNAME_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nuser.USER, captionKey = "USER_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nuser.EMAIL, captionKey = "EMAIL_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nuser.DAVCNA_ST, captionKey = "TAX_NUMBER", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nuser.N_BLAGAJNE, captionKey = "REGISTER_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nuser.ELECTRONIC_DEVICE, captionKey = "ELECTRONIC_DEVICE", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nuser.GSM, captionKey = "GSM", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nuser.JOB_TITLE, captionKey = "JOB_TITLE", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nuser.CODE, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nuser.MARINA_STATE_REFRESH_INTERVAL, captionKey = "REFRESH_INTERVAL_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nuser.CRANE_PLANNER_REFRESH_INTERVAL, captionKey = "REFRESH_INTERVAL_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Nuser.CURRENT_NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
						@FormProperties(propertyId = Nuser.CURRENT_WAREHOUSE_ID, captionKey = "WAREHOUSE_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = SLokacije.class, beanIdClass = String.class, beanPropertyId = "idLokacija"),
						@FormProperties(propertyId = Nuser.ID_FB_LOCATION, captionKey = "FB_AREA_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = FbLocation.class, beanIdClass = Long.class, beanPropertyId = "idFbLocation"),
						@FormProperties(propertyId = Nuser.COMPUTER_LOCATION, captionKey = "COMPUTER_LOCATION", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnlokaci.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = Nuser.ID_WORKSTATION, captionKey = "WORKSTATION_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = Workstation.class, beanIdClass = Long.class, beanPropertyId = "id"),
						@FormProperties(propertyId = Nuser.AREA_CODE, captionKey = "AREA_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = Nuser.DATE_FORMAT, captionKey = "USER_INTERFACE_DATE_FORMAT", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnpattern.class, beanIdClass = Long.class, beanPropertyId = "id"),
						@FormProperties(propertyId = Nuser.TIME_FORMAT, captionKey = "USER_INTERFACE_TIME_FORMAT", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnpattern.class, beanIdClass = Long.class, beanPropertyId = "id"),
						@FormProperties(propertyId = Nuser.FIRST_VIEW, captionKey = "FIRST_VIEW_TO_SHOW_AFTER_LOGIN", fieldType = FieldType.COMBO_BOX,
								beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", widthPoints = 0),
						@FormProperties(propertyId = Nuser.MARINA_STATE_MONITOR, captionKey = "MARINA_STATE_MONITOR", fieldType = FieldType.COMBO_BOX,
								beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = Nuser.CRANE_PLANNER_TYPE, captionKey = "CRANE_PLANNER_TYPE", fieldType = FieldType.COMBO_BOX,
								beanClass = VrstaNajave.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = Nuser.TIMESHEET_WORK_SOURCE, captionKey = "TIMESHEET_WORK_SOURCE", fieldType = FieldType.COMBO_BOX,
								beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = Nuser.NOT_SENT_EMAILS_LOG, captionKey = "SHOW_LOG_FOR_NOT_SENT_EMAILS",
								fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = Nuser.AKT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N"}),
						@FormProperties(propertyId = Nuser.CARD_READER, captionKey = "CARD_READER_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = NcardReader.class, beanIdClass = String.class, beanPropertyId = "code"),
						@FormProperties(propertyId = Nuser.SHOW_ALARM, captionKey = "SHOW_ALARMS_AFTER_LOGIN",
								fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = Nuser.MAIN_APPROVER, captionKey = "MAIN_APPROVER",
								fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = Nuser.REQUIRE_MFA, captionKey = "REQUIRE_MFA",
								fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = Nuser.PLAIN_PASSWORD, captionKey = "PASSWORD_NS", fieldType = FieldType.PASSWORD_FIELD),
						@FormProperties(propertyId = Nuser.NEW_PLAIN_PASSWORD, captionKey = "NEW_PASSWORD", fieldType = FieldType.PASSWORD_FIELD),
						@FormProperties(propertyId = Nuser.NEW_REPEATED_PLAIN_PASSWORD, captionKey = "REPEATED_PASSWORD", fieldType = FieldType.PASSWORD_FIELD),
						@FormProperties(propertyId = Nuser.ALL_USERS, captionKey = "SELECT_ALL_USERS", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N"})
				})
		})
public class Nuser implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// Id of the second table property set, which shows only the user column; the first set uses
	// the id "default" and adds email and tax number at positions 20 and 30.
	public static final String TABLE_PROPERTY_ID_QUICK_USER_SELECTION = "tablePropertyIdQuickUserSelection";

	// Names under which the queries above are registered; callers must pass these exact strings,
	// because JPA fails the lookup of an unknown query name at runtime.
	public static final String QUERY_NAME_GET_ALL = "Nuser.getAll";
	public static final String QUERY_NAME_GET_ALL_AKT = "Nuser.getAllAkt";
	public static final String QUERY_NAME_GET_ALLWITH_ONLY_OLD_PASSWORD = "Nuser.getAllWithOnlyOldPassword";
	public static final String QUERY_NAME_GET_ALL_BY_NUSER_LIST = "Nuser.getAllByNuserList";
	public static final String QUERY_NAME_GET_ALL_BY_ID_LIST = "Nuser.getAllByIdList";
	public static final String QUERY_NAME_GET_ALL_BY_ID = "Nuser.getAllById";
	public static final String QUERY_NAME_GET_ALL_BY_NUSER = "Nuser.getAllByNuser";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_NUSER = "Nuser.getAllActiveByNuser";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_CODE = "Nuser.getAllActiveByCode";
	// A bulk UPDATE, not a select: it must be run with executeUpdate inside a transaction and
	// needs :changePassword bound.
	public static final String QUERY_NAME_UPDATE_CHANGE_PASSWORD = "Nuser.updateChangePassword";
	// The result counts rows whose mfaKey is not null, so a stored empty string is still counted.
	public static final String QUERY_NAME_COUNT_NON_EMPTY_MFA_KEY = "Nuser.countNonEmptyMfaKey";

	// Property names used by the query strings and by the table and form annotations. Each value
	// must equal the bean property derived from its getter, for example getDavcnaSt gives
	// davcnaSt, or the queries and form bindings point at nothing.
	public static final String ID = "id";
	// Name of the primary-key property, since @Id is on getNuser.
	public static final String NUSER = "nuser";
	// Queries treat this property as active only when it equals 'Y'.
	public static final String AKT = "akt";
	public static final String DAVCNA_ST = "davcnaSt";
	public static final String EMAIL = "email";
	public static final String LOKACIJA = "lokacija";
	public static final String PASSWORD = "password";
	public static final String USER = "user";
	// In this class, SOL and GESLO_HASH are used only by the old-password query.
	public static final String SOL = "sol";
	public static final String GESLO_HASH = "gesloHash";
	public static final String N_BLAGAJNE = "nBlagajne";
	public static final String COMPUTER_LOCATION = "computerLocation";
	public static final String GSM = "gsm";
	public static final String JOB_TITLE = "jobTitle";
	public static final String CURRENT_WAREHOUSE_ID = "currentWarehouseId";
	public static final String CURRENT_NNLOCATION_ID = "currentNnlocationId";
	public static final String PARTNER = "partner";
	public static final String ID_SIGNATURE = "idSignature";
	public static final String ID_WORKSTATION = "idWorkstation";
	public static final String FIRST_VIEW = "firstView";
	public static final String DATE_FORMAT = "dateFormat";
	public static final String TIME_FORMAT = "timeFormat";
	public static final String MARINA_STATE_MONITOR = "marinaStateMonitor";
	public static final String ELECTRONIC_DEVICE = "electronicDevice";
	public static final String CHANGE_PASSWORD = "changePassword";
	public static final String LOCK_COUNT = "lockCount";
	public static final String PASSWORD_CHANGED = "passwordChanged";
	public static final String CRANE_PLANNER_TYPE = "cranePlannerType";
	public static final String TIMESHEET_WORK_SOURCE = "timesheetWorkSource";
	public static final String TIMESHEET_PLANNED_HOURS = "timesheetPlannedHours";
	public static final String TIMESHEET_ACTUAL_HOURS = "timesheetActualHours";
	public static final String ID_FB_LOCATION = "idFbLocation";
	public static final String LOGIN_TOKEN = "loginToken";
	public static final String CODE = "code";
	public static final String CRANE_PLANNER_REFRESH_INTERVAL = "cranePlannerRefreshInterval";
	public static final String MARINA_STATE_REFRESH_INTERVAL = "marinaStateRefreshInterval";
	public static final String NOT_SENT_EMAILS_LOG = "notSentEmailsLog";
	public static final String ID_TEMPLATE_EMAIL_SIGNATURE = "idTemplateEmailSignature";
	public static final String CARD_READER = "cardReader";
	public static final String AREA_CODE = "areaCode";
	public static final String SHOW_ALARM = "showAlarm";
	public static final String MAIN_APPROVER = "mainApprover";
	public static final String MFA_KEY = "mfaKey";
	public static final String REQUIRE_MFA = "requireMfa";
	public static final String ALL_USERS = "allUsers";

	// Names of the three password form fields; they map to @Transient getters, so values typed
	// into the form are not written to the table through this mapping.
	public static final String PLAIN_PASSWORD = "plainPassword";
	public static final String NEW_PLAIN_PASSWORD = "newPlainPassword";
	public static final String NEW_REPEATED_PLAIN_PASSWORD = "newRepeatedPlainPassword";

	// Backing fields for the property-access mapping; with @Id on a getter, the provider reads and
	// writes them through the getters and setters below.
	private Long id;
	private String nuser;
	private String akt;
	private String davcnaSt;
	private String email;
	private String lokacija;
	private String password;
	private String user;
	private String sol;
	private String gesloHash;
	// Integer like the two refresh intervals, while most other numeric ids are Long.
	private Integer nBlagajne;
	private String computerLocation;
	private String gsm;
	private String jobTitle;
	private String currentWarehouseId;
	private Long currentNnlocationId;
	private String partner;
	private Long idSignature;
	private Long idWorkstation;
	private Long firstView;
	private Long dateFormat;
	private Long timeFormat;
	private Long marinaStateMonitor;
	private String electronicDevice;
	private String changePassword;
	private Long lockCount;
	// LocalDate, so only the day is stored, without a time of day.
	private LocalDate passwordChanged;
	private String cranePlannerType;
	private String timesheetWorkSource;
	private String timesheetPlannedHours;
	private String timesheetActualHours;
	private Long idFbLocation;
	private String loginToken;
	private String code;
	// Both refresh intervals are in minutes, as shown by the conversion to milliseconds at the end
	// of the class.
	private Integer cranePlannerRefreshInterval;
	private Integer marinaStateRefreshInterval;
	private String notSentEmailsLog;
	private Long idTemplateEmailSignature;
	private String cardReader;
	private String areaCode;
	private String showAlarm;
	// Mapped column that has neither a property-name constant nor a form entry in this class.
	private String passwordCaseSensitive;
	private String mainApprover;
	// Only null counts as "no key" for the count query; an empty string would be counted.
	private String mfaKey;
	// New instances start with the value from YesNoKey.NO.engVal() rather than null, unlike every
	// other flag here, so an unsaved user already has a defined MFA setting.
	private String requireMfa = YesNoKey.NO.engVal();
	// Form-only select-all flag; its getter is @Transient, so it is never stored.
	private String allUsers;

	// Form-only password inputs, held in memory and never mapped to columns.
	private String plainPassword;
	private String newPlainPassword;
	private String newRepeatedPlainPassword;

	// JPA instantiates entities through a no-argument constructor, so this one must remain.
	public Nuser() {
	}

	public Long getId() {
		return id;
	}

	// @Transient prevents a second mapping of the same value; it returns whatever getId returns,
	// null until an id is set.
	@Transient
	public Long getId_2() {
		return getId();
	}

	// id is an ordinary column, not the primary key; identity comes from nuser.
	public void setId(Long id) {
		this.id = id;
	}

	// nuser is the entity identity; JPA does not support changing the primary key of a managed
	// entity, so setNuser is meant for instances not yet persisted.
	@Id
	public String getNuser() {
		return nuser;
	}

	public void setNuser(String nuser) {
		this.nuser = nuser;
	}

	// Without @Column this property maps to the provider's default column name derived from akt;
	// the same holds for email, lokacija, password and sol.
	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	@Column(name = "DAVCNA_ST")
	public String getDavcnaSt() {
		return davcnaSt;
	}

	public void setDavcnaSt(String davcnaSt) {
		this.davcnaSt = davcnaSt;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLokacija() {
		return lokacija;
	}

	public void setLokacija(String lokacija) {
		this.lokacija = lokacija;
	}

	// A non-null value here, with sol and gesloHash both null, is what the old-password query
	// looks for.
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	// The property name stays user while the column is USER_; JPQL queries refer to the property
	// name, not the column.
	@Column(name = "USER_")
	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getSol() {
		return sol;
	}

	public void setSol(String sol) {
		this.sol = sol;
	}

	// Paired with sol in the old-password query: a row matches only when both are null.
	@Column(name = "GESLO_HASH")
	public String getGesloHash() {
		return gesloHash;
	}

	public void setGesloHash(String gesloHash) {
		this.gesloHash = gesloHash;
	}

	// Under JavaBeans naming, the getter getnBlagajne yields the property nBlagajne, which matches
	// N_BLAGAJNE; a getter named getNBlagajne would yield NBlagajne instead.
	@Column(name = "N_BLAGAJNE")
	public Integer getnBlagajne() {
		return nBlagajne;
	}

	public void setnBlagajne(Integer nBlagajne) {
		this.nBlagajne = nBlagajne;
	}

	@Column(name = "COMPUTER_LOCATION")
	public String getComputerLocation() {
		return computerLocation;
	}

	public void setComputerLocation(String computerLocation) {
		this.computerLocation = computerLocation;
	}

	@Column(name = "GSM")
	public String getGsm() {
		return gsm;
	}

	public void setGsm(String gsm) {
		this.gsm = gsm;
	}

	@Column(name = "JOB_TITLE")
	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	// String here matches beanIdClass String in its form entry, whose combo box is bound to
	// SLokacije.idLokacija; the two types must change together.
	@Column(name = "CURRENT_WAREHOUSE_ID")
	public String getCurrentWarehouseId() {
		return currentWarehouseId;
	}

	public void setCurrentWarehouseId(String currentWarehouseId) {
		this.currentWarehouseId = currentWarehouseId;
	}

	// Long here matches beanIdClass Long in the form, whose combo box selects an Nnlocation by its
	// id.
	@Column(name = "CURRENT_NNLOCATION_ID")
	public Long getCurrentNnlocationId() {
		return currentNnlocationId;
	}

	public void setCurrentNnlocationId(Long currentNnlocationId) {
		this.currentNnlocationId = currentNnlocationId;
	}

	@Column(name = "PARTNER")
	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	@Column(name = "ID_SIGNATURE")
	public Long getIdSignature() {
		return idSignature;
	}

	public void setIdSignature(Long idSignature) {
		this.idSignature = idSignature;
	}

	// Holds a Workstation id chosen by combo box; the Long type matches that entry's beanIdClass.
	@Column(name = "ID_WORKSTATION")
	public Long getIdWorkstation() {
		return idWorkstation;
	}

	public void setIdWorkstation(Long idWorkstation) {
		this.idWorkstation = idWorkstation;
	}

	// Chosen from NameValueData items whose value is the bound id; that entry declares beanIdClass
	// Object and widthPoints 0.
	@Column(name = "FIRST_VIEW")
	public Long getFirstView() {
		return firstView;
	}

	public void setFirstView(Long firstView) {
		this.firstView = firstView;
	}

	// Date format and time format both hold Nnpattern ids chosen from combo boxes of the same bean
	// class.
	@Column(name = "DATE_FORMAT")
	public Long getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(Long dateFormat) {
		this.dateFormat = dateFormat;
	}

	@Column(name = "MARINA_STATE_MONITOR")
	public Long getMarinaStateMonitor() {
		return marinaStateMonitor;
	}

	public void setMarinaStateMonitor(Long marinaStateMonitor) {
		this.marinaStateMonitor = marinaStateMonitor;
	}

	@Column(name = "ELECTRONIC_DEVICE")
	public String getElectronicDevice() {
		return electronicDevice;
	}

	public void setElectronicDevice(String electronicDevice) {
		this.electronicDevice = electronicDevice;
	}

	@Column(name = "TIME_FORMAT")
	public Long getTimeFormat() {
		return timeFormat;
	}

	public void setTimeFormat(Long timeFormat) {
		this.timeFormat = timeFormat;
	}

	// Besides ordinary saves, the bulk update named Nuser.updateChangePassword writes this column
	// on every active user at once.
	@Column(name = "CHANGE_PASSWORD")
	public String getChangePassword() {
		return changePassword;
	}

	public void setChangePassword(String changePassword) {
		this.changePassword = changePassword;
	}

	@Column(name = "LOCK_COUNT")
	public Long getLockCount() {
		return lockCount;
	}

	public void setLockCount(Long lockCount) {
		this.lockCount = lockCount;
	}

	@Column(name = "PASSWORD_CHANGED")
	public LocalDate getPasswordChanged() {
		return passwordChanged;
	}

	public void setPasswordChanged(LocalDate passwordChanged) {
		this.passwordChanged = passwordChanged;
	}

	@Column(name = "CRANE_PLANNER_TYPE")
	public String getCranePlannerType() {
		return cranePlannerType;
	}

	public void setCranePlannerType(String cranePlannerType) {
		this.cranePlannerType = cranePlannerType;
	}

	@Column(name = "TIMESHEET_WORK_SOURCE")
	public String getTimesheetWorkSource() {
		return timesheetWorkSource;
	}

	public void setTimesheetWorkSource(String timesheetWorkSource) {
		this.timesheetWorkSource = timesheetWorkSource;
	}

	@Column(name = "TIMESHEET_PLANNED_HOURS")
	public String getTimesheetPlannedHours() {
		return timesheetPlannedHours;
	}

	public void setTimesheetPlannedHours(String timesheetPlannedHours) {
		this.timesheetPlannedHours = timesheetPlannedHours;
	}

	@Column(name = "TIMESHEET_ACTUAL_HOURS")
	public String getTimesheetActualHours() {
		return timesheetActualHours;
	}

	public void setTimesheetActualHours(String timesheetActualHours) {
		this.timesheetActualHours = timesheetActualHours;
	}

	@Column(name = "ID_FB_LOCATION")
	public Long getIdFbLocation() {
		return idFbLocation;
	}

	public void setIdFbLocation(Long idFbLocation) {
		this.idFbLocation = idFbLocation;
	}

	@Column(name = "LOGIN_TOKEN")
	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	// Looked up together with akt = 'Y' by the active-by-code query, so an inactive user's code
	// finds no row.
	@Column(name = "CODE")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	// The form shows this and the marina-state interval with the same caption key.
	@Column(name = "CRANE_PLANNER_REFRESH_INTERVAL")
	public Integer getCranePlannerRefreshInterval() {
		return cranePlannerRefreshInterval;
	}

	public void setCranePlannerRefreshInterval(Integer cranePlannerRefreshInterval) {
		this.cranePlannerRefreshInterval = cranePlannerRefreshInterval;
	}

	@Column(name = "MARINA_STATE_REFRESH_INTERVAL")
	public Integer getMarinaStateRefreshInterval() {
		return marinaStateRefreshInterval;
	}

	public void setMarinaStateRefreshInterval(Integer marinaStateRefreshInterval) {
		this.marinaStateRefreshInterval = marinaStateRefreshInterval;
	}

	// A "Y"/"N" check-box value in the form, like showAlarm, mainApprover and requireMfa.
	@Column(name = "NOT_SENT_EMAILS_LOG")
	public String getNotSentEmailsLog() {
		return notSentEmailsLog;
	}

	public void setNotSentEmailsLog(String notSentEmailsLog) {
		this.notSentEmailsLog = notSentEmailsLog;
	}

	@Column(name = "ID_TEMPLATE_EMAIL_SIGNATURE")
	public Long getIdTemplateEmailSignature() {
		return idTemplateEmailSignature;
	}

	public void setIdTemplateEmailSignature(Long idTemplateEmailSignature) {
		this.idTemplateEmailSignature = idTemplateEmailSignature;
	}

	@Column(name = "CARD_READER")
	public String getCardReader() {
		return cardReader;
	}

	public void setCardReader(String cardReader) {
		this.cardReader = cardReader;
	}

	@Column(name = "AREA_CODE")
	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	@Column(name = "SHOW_ALARM")
	public String getShowAlarm() {
		return showAlarm;
	}

	public void setShowAlarm(String showAlarm) {
		this.showAlarm = showAlarm;
	}

	// Mapped column with no form entry in this class.
	@Column(name = "PASSWORD_CASE_SENSITIVE")
	public String getPasswordCaseSensitive() {
		return passwordCaseSensitive;
	}

	public void setPasswordCaseSensitive(String passwordCaseSensitive) {
		this.passwordCaseSensitive = passwordCaseSensitive;
	}

	@Column(name = "MAIN_APPROVER")
	public String getMainApprover() {
		return mainApprover;
	}

	public void setMainApprover(String mainApprover) {
		this.mainApprover = mainApprover;
	}

	@Column(name = "MFA_KEY")
	public String getMfaKey() {
		return mfaKey;
	}

	public void setMfaKey(String mfaKey) {
		this.mfaKey = mfaKey;
	}

	// Stored as a "Y"/"N" string through its check box; starts from the field default until set.
	@Column(name = "REQUIRE_MFA")
	public String getRequireMfa() {
		return requireMfa;
	}

	public void setRequireMfa(String requireMfa) {
		this.requireMfa = requireMfa;
	}

	// @Transient on the interface getters keeps name, value and internalDesc from being mapped as
	// columns; the name shown is the display field user.
	@Override
	@Transient
	public String getName() {
		return user;
	}

	@Override
	@Transient
	public Object getValue() {
		return nuser;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		// Returns the same display field as getName.
		return user;
	}

	// Used only as a "Y"/"N" form check box; not persisted.
	@Transient
	public String getAllUsers() {
		return allUsers;
	}

	public void setAllUsers(String allUsers) {
		this.allUsers = allUsers;
	}

	// Holds the entered current password for the form; nothing in this class hashes or stores it.
	@Transient
	public String getPlainPassword() {
		return plainPassword;
	}

	public void setPlainPassword(String plainPassword) {
		this.plainPassword = plainPassword;
	}

	// Together with getNewRepeatedPlainPassword, this carries the two entries of a new password;
	// any comparison between them happens outside this class.
	@Transient
	public String getNewPlainPassword() {
		return newPlainPassword;
	}

	public void setNewPlainPassword(String newPlainPassword) {
		this.newPlainPassword = newPlainPassword;
	}

	@Transient
	public String getNewRepeatedPlainPassword() {
		return newRepeatedPlainPassword;
	}

	public void setNewRepeatedPlainPassword(String newRepeatedPlainPassword) {
		this.newRepeatedPlainPassword = newRepeatedPlainPassword;
	}

	// Tests the key nuser, not the display name user, against "INFO" using the comparison rules of
	// StringUtils.areTrimmedUpperStrEql.
	@Transient
	public boolean isInfoUser() {
		return StringUtils.areTrimmedUpperStrEql(nuser, "INFO");
	}

	// Null passes through as null, so callers can tell "no interval set" from zero. Otherwise
	// minutes are turned into milliseconds: 5 gives 5 * 60 * 1000 = 300000. The int product stays
	// within range only up to 35791 minutes.
	@Transient
	public Integer getMarinaStateRefreshIntervalInMillis() {
		if (Objects.isNull(marinaStateRefreshInterval)) {
			return null;
		}
		return marinaStateRefreshInterval * 60 * 1000;
	}

	// Same conversion as the marina-state interval: null stays null, and 2 minutes gives 2 * 60 *
	// 1000 = 120000 ms, with the same limit of 35791 minutes.
	@Transient
	public Integer getCranePlannerRefreshIntervalInMillis() {
		if (Objects.isNull(cranePlannerRefreshInterval)) {
			return null;
		}
		return cranePlannerRefreshInterval * 60 * 1000;
	}

}
