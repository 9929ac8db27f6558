/*
 * Maps rows of V_ALARM_RECEIVE as a JPA entity holding an alarm-receive record: the alarm, its
 * creator, receiver, customer, boat, confirmation and expiry data. Access is by property because
 * @Id sits on a getter, so every getter is a mapped column unless marked @Transient. Every mapped
 * column is declared updatable = false. Class-level annotations pick the properties shown in table
 * and form views through the string constants, which must stay equal to the getter-derived
 * property names. A second group of transient properties holds form input such as date-range
 * bounds and the created-or-received choice, whose codes come from the nested enum.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

/**
 * Each propertyId in the table and form sets is one of the constants below, so renaming a getter
 * means changing its constant too. The form set also lists the transient bounds,
 * CREATED_RECEIVED_TYPE and ALARM_CHECK, none of which the table set shows. Its UNCONFIRMED
 * checkbox maps checked and unchecked to the strings "Y" and "N", matching the String field that
 * isUnconfirmedAlarm reads.
 */
@Entity
@Table(name = "V_ALARM_RECEIVE")
@NamedQueries( {
	// Both fields are compared by equality, so a caller must bind both :idAlarm and :userRecieve,
	// keeping that spelling. Nothing in this mapping makes the pair unique, so the query can
	// return several rows.
	@NamedQuery(name = VAlarmReceive.QUERY_NAME_GET_ALL_BY_ID_ALARM_AND_USER_RECEIVE,
			query = "SELECT A FROM VAlarmReceive A"
					+ " WHERE A.idAlarm = :idAlarm"
					+ " AND A.userRecieve = :userRecieve")
})
@TablePropertiesSets( tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VAlarmReceive.ID_ALARM, captionKey = "ALARM_ID", position = 5),
				@TableProperties(propertyId = VAlarmReceive.DATUM_KREIRANJA, captionKey = "CREATED_ON", timeVisible = true, position = 10),
				@TableProperties(propertyId = VAlarmReceive.USER_KREIRANJA, captionKey = "CREATED_BY", position = 20),
				@TableProperties(propertyId = VAlarmReceive.RECIEVE_DATA_BEAUTIFIED, captionKey = "RECEIVER_NP", position = 30),
				@TableProperties(propertyId = VAlarmReceive.USER_RECIEVE, captionKey = "RECEIVER_NS", position = 40),
				@TableProperties(propertyId = VAlarmReceive.CONFIRMED_BY, captionKey = "CONFIRMED_BY", position = 50),
				@TableProperties(propertyId = VAlarmReceive.CONFIRMED_ON, captionKey = "CONFIRMED_ON", timeVisible = true, position = 60),
				@TableProperties(propertyId = VAlarmReceive.DATUM_ZAPADLOST, captionKey = "EXPIRY_DATE", timeVisible = true, position = 70),
				@TableProperties(propertyId = VAlarmReceive.OWNER, captionKey = "OWNER_NS", position = 80),
				@TableProperties(propertyId = VAlarmReceive.PLOVILA_IME, captionKey = "BOAT_NAME", position = 90),
				@TableProperties(propertyId = VAlarmReceive.USER_MESSAGE, captionKey = "MESSAGE_NS", position = 100),
				@TableProperties(propertyId = VAlarmReceive.USER_COMMENT, captionKey = "COMMENT_NS", position = 110)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VAlarmReceive.ID_ALARM, captionKey = "ALARM_ID", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VAlarmReceive.DATUM_KREIRANJA, captionKey = "CREATED_ON", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
				@FormProperties(propertyId = VAlarmReceive.USER_KREIRANJA, captionKey = "CREATED_BY", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VAlarmReceive.SFALARM, captionKey = "ALARM_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnalarm.class, beanIdClass = String.class, beanPropertyId = "sfalarm"),
				@FormProperties(propertyId = VAlarmReceive.USER_MESSAGE, captionKey = "MESSAGE_NS", fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = VAlarmReceive.USER_COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = VAlarmReceive.UNCONFIRMED, captionKey = "UNCONFIRMED_A_1SF", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = VAlarmReceive.KUPCI_NDRZAVA, captionKey = "COUNTRY_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nndrzave.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VAlarmReceive.KUPCI_KODA_JEZIKA, captionKey = "LANGUAGE_NS", fieldType = FieldType.COMBO_BOX, beanClass = PrevodJeziki.class, beanIdClass = String.class, beanPropertyId = "kodaJezika"),
				@FormProperties(propertyId = VAlarmReceive.DATUM_KREIRANJA_OD, captionKey = "DATE_CREATED_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VAlarmReceive.DATUM_KREIRANJA_DO, captionKey = "DATE_CREATED_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VAlarmReceive.DATUM_ZAPADLOST_OD, captionKey = "EXPIRY_DATE_FROM", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
				@FormProperties(propertyId = VAlarmReceive.DATUM_ZAPADLOST_DO, captionKey = "EXPIRY_DATE_TO", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
				@FormProperties(propertyId = VAlarmReceive.CREATED_RECEIVED_TYPE, captionKey = "CREATED_BY", fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", orientationType = OrientationType.HORIZONTAL),
				@FormProperties(propertyId = VAlarmReceive.ALARM_CHECK, captionKey = "ALARM_NS", fieldType = FieldType.COMBO_BOX, beanClass = AlarmCheck.class, beanIdClass = String.class, beanPropertyId = "sifra")
		})
})
public class VAlarmReceive implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// Name under which the query above is registered; the annotation refers to this constant, so a
	// lookup by this string reaches that query.
	public static final String QUERY_NAME_GET_ALL_BY_ID_ALARM_AND_USER_RECEIVE = "VAlarmReceive.getAllByIdAlarmAndUserReceive";

	// Each constant holds the bean property name of the matching getter, for example
	// "asociatedData" for getAsociatedData, and serves as a propertyId in the class annotations.
	// Spellings such as "asociated" and "recieve" must be kept, because they match the getter
	// names.
	public static final String ASOCIATED_DATA = "asociatedData";
	public static final String ASOCIATED_TABLE = "asociatedTable";
	public static final String DATA_CHECK = "dataCheck";
	public static final String DATE_RECIEVE = "dateRecieve";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_ZAPADLOST = "datumZapadlost";
	public static final String ID = "id";
	public static final String ID_ALARM = "idAlarm";
	public static final String ID_ALARM_RECIEVE = "idAlarmRecieve";
	public static final String ID_ALARM_RECIEVE_DET = "idAlarmRecieveDet";
	public static final String RECIEVE_DATA = "recieveData";
	public static final String RECIEVE_DATA_BEAUTIFIED = "recieveDataBeautified";
	public static final String RECIEVE_TYPE = "recieveType";
	public static final String SFALARM = "sfalarm";
	public static final String SFMODULE = "sfmodule";
	public static final String SFTRIGGER = "sftrigger";
	public static final String STATUS = "status";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_MESSAGE = "userMessage";
	public static final String USER_RECIEVE = "userRecieve";
	public static final String KUPCI_ID = "kupciId";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_ID_MEMBER = "kupciIdMember";
	public static final String PLOVILA_ID = "plovilaId";
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String UNCONFIRMED = "unconfirmed";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String OWNER = "owner";
	public static final String KUPCI_NDRZAVA = "kupciNdrzava";
	public static final String KUPCI_KODA_JEZIKA = "kupciKodaJezika";
	public static final String USER_COMMENT = "userComment";
	public static final String CONFIRMED_BY = "confirmedBy";
	public static final String CONFIRMED_ON = "confirmedOn";

	// The first six name transient properties that have no column; ALARM_CHECK and COLOR name
	// mapped columns.
	public static final String DATUM_KREIRANJA_OD = "datumKreiranjaOd";
	public static final String DATUM_KREIRANJA_DO = "datumKreiranjaDo";
	public static final String DATUM_ZAPADLOST_OD = "datumZapadlostOd";
	public static final String DATUM_ZAPADLOST_DO = "datumZapadlostDo";
	public static final String SELECTED = "selected";
	public static final String CREATED_RECEIVED_TYPE = "createdReceivedType";
	public static final String ALARM_CHECK = "alarmCheck";
	public static final String COLOR = "color";

	// Backing fields for the mapped getters. JPA reads and writes them only through the getters
	// and setters under property access, so each setter must store its argument unchanged for
	// loaded values to survive.
	private String asociatedData;
	private String asociatedTable;
	private String dataCheck;
	private LocalDateTime dateRecieve;
	private LocalDateTime datumKreiranja;
	private LocalDateTime datumZapadlost;
	private Long id;
	private Long idAlarm;
	private Long idAlarmRecieve;
	private Long idAlarmRecieveDet;
	private String recieveData;
	private String recieveDataBeautified;
	private String recieveType;
	private String sfalarm;
	private String sfmodule;
	private String sftrigger;
	private String status;
	private String userKreiranja;
	private String userMessage;
	private String userRecieve;
	private Long kupciId;
	private String kupciPriimek;
	private String kupciIme;
	private String kupciIdMember;
	private Long plovilaId;
	private String plovilaIme;
	private String unconfirmed;
	private Long nnlocationId;
	private String owner;
	private String kupciNdrzava;
	private String kupciKodaJezika;
	private String userComment;
	private String confirmedBy;
	private LocalDateTime confirmedOn;
	
	// The creation bounds are whole dates, while the expiry bounds carry a time, matching the
	// DATE_FIELD entries without a show type versus DATE_AND_TIME in the form set.
	private LocalDate datumKreiranjaOd;
	private LocalDate datumKreiranjaDo;
	private LocalDateTime datumZapadlostOd;
	private LocalDateTime datumZapadlostDo;
	// Starts as false rather than null, so a new instance reads as unselected; setSelected can
	// still store null.
	private Boolean selected = false;
	// These two transient values have no constant and no entry in the form or table sets; they
	// live only in memory.
	private Integer numberOfRows;
	private String tablePropertySetId;

	// CREATED has code 1 and RECEIVED has code 2, and the transient createdReceivedType stores
	// that code as a plain Integer. getAvailableTypes produces NameValueData pairs whose value is
	// this code, which is the same bean class and property that the CREATED_RECEIVED_TYPE option
	// group declares.
	public static enum AlarmCreatedReceivedType {
		CREATED(1),
		RECEIVED(2);

		private final Integer code;

		private AlarmCreatedReceivedType(Integer code) {
			this.code = code;
		}

		public Integer getCode() {
			return code;
		}

		/**
		 * Identity comparison is enough because each enum constant is a single instance.
		 */
		public boolean isCreated() {
			if(this == CREATED) {
				return true;
			}
			return false;
		}

		public boolean isReceived() {
			if(this == RECEIVED) {
				return true;
			}
			return false;
		}

		// Unknown codes fall back to RECEIVED
		public static AlarmCreatedReceivedType fromCode(Integer code) {
			// Scans values() in declaration order, so CREATED (1) is tested before RECEIVED (2).
			// fromCode(2) returns RECEIVED from inside the loop, while fromCode(7) matches neither
			// and reaches the fallback below.
			for (AlarmCreatedReceivedType type : AlarmCreatedReceivedType.values()) {
				if (NumberUtils.isEqualTo(type.getCode(), code)) {
					return type;
				}
			}
			return RECEIVED;
		}

		/**
		 * Builds a new mutable list on each call, with CREATED first and RECEIVED second. Labels
		 * are translated for the given locale from the keys CREATED_A_1PT and RECEIVED_A_1PT, and
		 * the values are the Integer codes, so a selected value can be stored directly in
		 * createdReceivedType.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "CREATED_A_1PT"), CREATED.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "RECEIVED_A_1PT"), RECEIVED.code));
			return availableTypes;
		}
	}
	// Holds the selected code, not the enum itself; getAlarmCreatedReceivedType converts it on
	// each call.
	private Integer createdReceivedType;
	// Declared after the enum together with color, but both are mapped columns through their
	// getters further down.
	private String alarmCheck;
	private String color;

	// updatable = false excludes this column from UPDATE statements, while insertable keeps its
	// JPA default. The same holds for every mapped getter here, so changing a loaded instance and
	// merging it writes none of these columns.
	@Column(name = "ASOCIATED_DATA", updatable = false)
	public String getAsociatedData() {
		return asociatedData;
	}

	public void setAsociatedData(String asociatedData) {
		this.asociatedData = asociatedData;
	}

	@Column(name = "ASOCIATED_TABLE", updatable = false)
	public String getAsociatedTable() {
		return asociatedTable;
	}

	public void setAsociatedTable(String asociatedTable) {
		this.asociatedTable = asociatedTable;
	}

	@Column(name = "DATA_CHECK", updatable = false)
	public String getDataCheck() {
		return dataCheck;
	}

	public void setDataCheck(String dataCheck) {
		this.dataCheck = dataCheck;
	}

	@Column(name = "DATE_RECIEVE", updatable = false)
	public LocalDateTime getDateRecieve() {
		return dateRecieve;
	}

	public void setDateRecieve(LocalDateTime dateRecieve) {
		this.dateRecieve = dateRecieve;
	}

	@Column(name = "DATUM_KREIRANJA", updatable = false)
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name = "DATUM_ZAPADLOST", updatable = false)
	public LocalDateTime getDatumZapadlost() {
		return datumZapadlost;
	}

	public void setDatumZapadlost(LocalDateTime datumZapadlost) {
		this.datumZapadlost = datumZapadlost;
	}

	// Primary key of the entity; placing @Id on the getter is what selects property access for the
	// whole class. getValue also returns this value.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_ALARM", updatable = false)
	public Long getIdAlarm() {
		return idAlarm;
	}

	public void setIdAlarm(Long idAlarm) {
		this.idAlarm = idAlarm;
	}

	@Column(name = "ID_ALARM_RECIEVE", updatable = false)
	public Long getIdAlarmRecieve() {
		return idAlarmRecieve;
	}

	public void setIdAlarmRecieve(Long idAlarmRecieve) {
		this.idAlarmRecieve = idAlarmRecieve;
	}

	@Column(name = "ID_ALARM_RECIEVE_DET", updatable = false)
	public Long getIdAlarmRecieveDet() {
		return idAlarmRecieveDet;
	}

	public void setIdAlarmRecieveDet(Long idAlarmRecieveDet) {
		this.idAlarmRecieveDet = idAlarmRecieveDet;
	}

	@Column(name = "RECIEVE_DATA", updatable = false)
	public String getRecieveData() {
		return recieveData;
	}

	public void setRecieveData(String recieveData) {
		this.recieveData = recieveData;
	}

	// The table set shows this beautified form under RECEIVER_NP instead of the raw recieveData.
	@Column(name = "RECIEVE_DATA_BEAUTIFIED", updatable = false)
	public String getRecieveDataBeautified() {
		return recieveDataBeautified;
	}

	public void setRecieveDataBeautified(String recieveDataBeautified) {
		this.recieveDataBeautified = recieveDataBeautified;
	}

	@Column(name = "RECIEVE_TYPE", updatable = false)
	public String getRecieveType() {
		return recieveType;
	}

	public void setRecieveType(String recieveType) {
		this.recieveType = recieveType;
	}

	@Column(name = "SFALARM", updatable = false)
	public String getSfalarm() {
		return sfalarm;
	}

	public void setSfalarm(String sfalarm) {
		this.sfalarm = sfalarm;
	}

	@Column(name = "SFMODULE", updatable = false)
	public String getSfmodule() {
		return sfmodule;
	}

	public void setSfmodule(String sfmodule) {
		this.sfmodule = sfmodule;
	}

	@Column(name = "SFTRIGGER", updatable = false)
	public String getSftrigger() {
		return sftrigger;
	}

	public void setSftrigger(String sftrigger) {
		this.sftrigger = sftrigger;
	}

	@Column(name = "STATUS", updatable = false)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "USER_KREIRANJA", updatable = false)
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name = "USER_MESSAGE", updatable = false)
	public String getUserMessage() {
		return userMessage;
	}

	public void setUserMessage(String userMessage) {
		this.userMessage = userMessage;
	}

	// Compared by equality with the named query's :userRecieve parameter.
	@Column(name = "USER_RECIEVE", updatable = false)
	public String getUserRecieve() {
		return userRecieve;
	}

	public void setUserRecieve(String userRecieve) {
		this.userRecieve = userRecieve;
	}

	@Column(name = "KUPCI_ID", updatable = false)
	public Long getKupciId() {
		return kupciId;
	}

	public void setKupciId(Long kupciId) {
		this.kupciId = kupciId;
	}

	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_ID_MEMBER", updatable = false)
	public String getKupciIdMember() {
		return kupciIdMember;
	}

	public void setKupciIdMember(String kupciIdMember) {
		this.kupciIdMember = kupciIdMember;
	}

	@Column(name = "PLOVILA_ID", updatable = false)
	public Long getPlovilaId() {
		return plovilaId;
	}

	public void setPlovilaId(Long plovilaId) {
		this.plovilaId = plovilaId;
	}

	@Column(name = "PLOVILA_IME", updatable = false)
	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	// Stored as text. The form checkbox writes "Y" or "N", and isUnconfirmedAlarm turns the value
	// into a boolean through StringUtils.
	@Column(name = "UNCONFIRMED", updatable = false)
	public String getUnconfirmed() {
		return unconfirmed;
	}

	public void setUnconfirmed(String unconfirmed) {
		this.unconfirmed = unconfirmed;
	}

	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Column(name = "KUPCI_NDRZAVA", updatable = false)
	public String getKupciNdrzava() {
		return kupciNdrzava;
	}

	public void setKupciNdrzava(String kupciNdrzava) {
		this.kupciNdrzava = kupciNdrzava;
	}

	@Column(name = "KUPCI_KODA_JEZIKA", updatable = false)
	public String getKupciKodaJezika() {
		return kupciKodaJezika;
	}

	public void setKupciKodaJezika(String kupciKodaJezika) {
		this.kupciKodaJezika = kupciKodaJezika;
	}

	@Column(name = "USER_COMMENT", updatable = false)
	public String getUserComment() {
		return userComment;
	}

	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	@Column(name = "CONFIRMED_BY", updatable = false)
	public String getConfirmedBy() {
		return confirmedBy;
	}

	public void setConfirmedBy(String confirmedBy) {
		this.confirmedBy = confirmedBy;
	}

	@Column(name = "CONFIRMED_ON", updatable = false)
	public LocalDateTime getConfirmedOn() {
		return confirmedOn;
	}

	public void setConfirmedOn(LocalDateTime confirmedOn) {
		this.confirmedOn = confirmedOn;
	}

	// From here on the getters carry @Transient; without it, property access would make JPA expect
	// a column named after the property. Any new getter added to this class needs either a column
	// mapping or @Transient for the same reason.
	@Transient
	public LocalDate getDatumKreiranjaOd() {
		return datumKreiranjaOd;
	}

	public void setDatumKreiranjaOd(LocalDate datumKreiranjaOd) {
		this.datumKreiranjaOd = datumKreiranjaOd;
	}

	@Transient
	public LocalDate getDatumKreiranjaDo() {
		return datumKreiranjaDo;
	}

	public void setDatumKreiranjaDo(LocalDate datumKreiranjaDo) {
		this.datumKreiranjaDo = datumKreiranjaDo;
	}

	@Transient
	public LocalDateTime getDatumZapadlostOd() {
		return datumZapadlostOd;
	}

	public void setDatumZapadlostOd(LocalDateTime datumZapadlostOd) {
		this.datumZapadlostOd = datumZapadlostOd;
	}

	@Transient
	public LocalDateTime getDatumZapadlostDo() {
		return datumZapadlostDo;
	}

	public void setDatumZapadlostDo(LocalDateTime datumZapadlostDo) {
		this.datumZapadlostDo = datumZapadlostDo;
	}

	// Returns the Boolean object; a caller that unboxes it gets a NullPointerException if
	// setSelected(null) was called.
	@Transient
	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	@Transient
	public Integer getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(Integer numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	@Transient
	public String getTablePropertySetId() {
		return tablePropertySetId;
	}

	public void setTablePropertySetId(String tablePropertySetId) {
		this.tablePropertySetId = tablePropertySetId;
	}

	// The Integer the option group stores, which is 1 or 2 when it comes from getAvailableTypes;
	// it stays null until set.
	@Transient
	public Integer getCreatedReceivedType() {
		return createdReceivedType;
	}

	public void setCreatedReceivedType(Integer createdReceivedType) {
		this.createdReceivedType = createdReceivedType;
	}

	// Implements ValueNameRetrievable. The id is the value, and both the name and the internal
	// description are the user message, so either can be null when no message was stored.
	@Override
	@Transient
	public Object getValue() {
		return id;
	}

	@Override
	@Transient
	public String getName() {
		return userMessage;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return userMessage;
	}

	// Recomputed from createdReceivedType on each call; a code other than 1 or 2 yields RECEIVED
	// through fromCode.
	@Transient
	public AlarmCreatedReceivedType getAlarmCreatedReceivedType() {
		return AlarmCreatedReceivedType.fromCode(createdReceivedType);
	}

	// Marked @Transient because an is-prefixed boolean getter also counts as a property under
	// property access.
	@Transient
	public boolean isUnconfirmedAlarm() {
		return StringUtils.getBoolFromEngStr(getUnconfirmed());
	}

	// A mapped column like the others, while the form set shows it as a combo box bound to
	// AlarmCheck through that class's sifra property.
	@Column(name = "ALARM_CHECK", updatable = false)
	public String getAlarmCheck() {
		return alarmCheck;
	}

	public void setAlarmCheck(String alarmCheck) {
		this.alarmCheck = alarmCheck;
	}

	// Mapped with updatable = false like the other columns; neither the form set nor the table set
	// lists COLOR.
	@Column(name = "COLOR", updatable = false)
	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

}
