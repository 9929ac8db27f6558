/*
 * Maps a row of REZERVAC_DETAIL to a JPA entity: start and end timestamps (datumOd, datumDo), a
 * berth id, a reservation id, status and completion flags, and an optional position. Mapping
 * annotations sit on the getters, so JPA uses property access. The named queries, reached through
 * the QUERY_NAME constants, select rows of one reservation by day, status and completion flag. A
 * form layer binds fields through the property-name constants. Some of the fields it edits are
 * transient (tempDateTo and the two time strings), and the two getDateTime helpers combine them
 * into Date values.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.DateUtils;

/**
 * The default form set edits datumOd directly, but the end date and both times through transient
 * properties. The time and status combo boxes bind the value property of NameValueData items. The
 * berth combo binds idPrivez of Nnprivez, so the bound value is a Long id.
 */
@Entity
@NamedQueries({
		// Callers must set each parameter by its exact name: this query and the next use :id, most
		// later ones use :idRezervac. The next query sorts by berth first, so the rows of one
		// berth stay together in datumOd order.
		@NamedQuery(name=RezervacDetail.QUERY_NAME_GET_ALL_BY_ID_REZERVAC_ORDERED_BY_DATE_FROM_ASC, query="select A from RezervacDetail A where A.idRezervac = :id order by A.datumOd"),
		@NamedQuery(name=RezervacDetail.QUERY_NAME_GET_ALL_BY_ID_REZERVAC_ORDERED_BY_PRIVEZ_AND_DATE_FROM, query="select A from RezervacDetail A where A.idRezervac = :id order by A.idPrivez, A.datumOd"),
		@NamedQuery(name=RezervacDetail.QUERY_NAME_GET_ALL_BY_DATE_RANGE_AND_ID_REZERVAC_ORDERED_BY_DATE_FROM_ASC, query="SELECT R FROM RezervacDetail R WHERE R.idRezervac = :id AND TRUNC(R.datumDo) > :dateFrom AND TRUNC(R.datumOd) < :dateTo ORDER BY R.datumOd ASC"),
		@NamedQuery(name=RezervacDetail.QUERY_NAME_GET_ALL_BY_ID_REZERVAC_AND_DATE_ORDERED_BY_ID_REZERVAC_DETAIL, query="SELECT R FROM RezervacDetail R WHERE R.idRezervac = :id AND TRUNC(R.datumOd) <= :date AND TRUNC(R.datumDo) > :date ORDER BY R.idRezervacDetail"),
		@NamedQuery(name=RezervacDetail.QUERY_NAME_GET_ALL_FIRST_BY_ID_REZERVAC, query="SELECT R FROM RezervacDetail R WHERE R.idRezervac = :idRezervac AND TRUNC(R.datumOd) = (SELECT TRUNC(MIN(R2.datumOd)) FROM RezervacDetail R2 WHERE R2.idRezervac = :idRezervac)"),
		@NamedQuery(name=RezervacDetail.QUERY_NAME_GET_ALL_LAST_BY_ID_REZERVAC, query="SELECT R FROM RezervacDetail R WHERE R.idRezervac = :idRezervac AND TRUNC(R.datumOd) = (SELECT TRUNC(MAX(R2.datumOd)) FROM RezervacDetail R2 WHERE R2.idRezervac = :idRezervac)"),
		@NamedQuery(name=RezervacDetail.QUERY_NAME_GET_ALL_PLANNED_TEMP_EXIT_BY_ID_REZERVAC, query="SELECT R FROM RezervacDetail R WHERE R.idRezervac = :idRezervac AND R.statusRezervac = 2 AND (R.complete IS NULL OR R.complete = 'N') ORDER BY R.datumOd ASC"),
		@NamedQuery(name=RezervacDetail.QUERY_NAME_GET_ALL_FIRST_COMPLETED_BY_ID_REZERVAC, query="SELECT R FROM RezervacDetail R WHERE R.idRezervac = :idRezervac AND TRUNC(R.datumOd) = (SELECT TRUNC(MIN(R2.datumOd)) FROM RezervacDetail R2 WHERE R2.idRezervac = :idRezervac AND (R2.statusRezervac = 1 OR R2.statusRezervac = 2) AND R2.complete = 'Y')"),
		@NamedQuery(name=RezervacDetail.QUERY_NAME_GET_ALL_LAST_COMPLETED_BY_ID_REZERVAC, query="SELECT R FROM RezervacDetail R WHERE R.idRezervac = :idRezervac AND TRUNC(R.datumOd) = (SELECT TRUNC(MAX(R2.datumOd)) FROM RezervacDetail R2 WHERE R2.idRezervac = :idRezervac AND (R2.statusRezervac = 1 OR R2.statusRezervac = 2) AND R2.complete = 'Y')"),
		@NamedQuery(name=RezervacDetail.QUERY_NAME_GET_ALL_LAST_COMPLETED_CHECKIN_BY_ID_REZERVAC, query="SELECT R FROM RezervacDetail R WHERE R.idRezervac = :idRezervac AND TRUNC(R.datumOd) = (SELECT TRUNC(MAX(R2.datumOd)) FROM RezervacDetail R2 WHERE R2.idRezervac = :idRezervac AND R2.complete = 'Y' AND (R2.statusRezervac = 1 OR (R2.statusRezervac = 0 AND R2.odpoved = 'RE')) ) ORDER BY R.idRezervacDetail DESC"),
		@NamedQuery(name=RezervacDetail.QUERY_NAME_GET_ALL_LAST_COMPLETED_TEMP_EXIT_BY_ID_REZERVAC, query="SELECT R FROM RezervacDetail R WHERE R.idRezervac = :idRezervac AND TRUNC(R.datumOd) = (SELECT TRUNC(MAX(R2.datumOd)) FROM RezervacDetail R2 WHERE R2.idRezervac = :idRezervac AND R2.statusRezervac = 2 AND R2.complete = 'Y')"),
		@NamedQuery(name=RezervacDetail.QUERY_NAME_GET_ALL_BY_ID_REZERVAC_AND_DATE_FROM, query="SELECT R FROM RezervacDetail R WHERE R.idRezervac = :idRezervac AND TRUNC(R.datumOd) = :dateFrom"),
		@NamedQuery(name=RezervacDetail.QUERY_NAME_GET_ALL_BY_ID_REZERVAC_AFTER_DATE_FROM, query="SELECT R FROM RezervacDetail R WHERE R.idRezervac = :idRezervac AND TRUNC(R.datumOd) >= :dateFrom"),
		@NamedQuery(name=RezervacDetail.QUERY_NAME_GET_ALL_BY_ID_REZERVAC_AFTER_DATE_FROM_EXCLUDED_BY_ID_LIST, query="SELECT R FROM RezervacDetail R WHERE R.idRezervac = :idRezervac AND TRUNC(R.datumOd) >= :dateFrom AND R.idRezervacDetail NOT IN :idList"),
		@NamedQuery(name=RezervacDetail.QUERY_NAME_GET_ALL_BY_ID_REZERVAC_AND_DATE_TO, query="SELECT R FROM RezervacDetail R WHERE R.idRezervac = :idRezervac AND TRUNC(R.datumDo) = :dateTo"),
		@NamedQuery(name=RezervacDetail.QUERY_NAME_GET_ALL_BY_ID_REZERVAC_AND_DATE_TO_EXCLUDED_BY_ID_LIST, query="SELECT R FROM RezervacDetail R WHERE R.idRezervac = :idRezervac AND TRUNC(R.datumDo) = :dateTo AND R.idRezervacDetail NOT IN :idList"),
		@NamedQuery(name=RezervacDetail.QUERY_NAME_GET_FIRST_UNCOMPLETED_TEMP_EXIT_BY_ID_REZERVAC, query="SELECT R FROM RezervacDetail R WHERE R.idRezervac = :idRezervac AND TRUNC(R.datumOd) = (SELECT TRUNC(MIN(R2.datumOd)) FROM RezervacDetail R2 WHERE R2.idRezervac = :idRezervac AND R2.statusRezervac = 2 AND (R2.complete IS NULL OR R2.complete = 'N'))"),
		@NamedQuery(name=RezervacDetail.QUERY_NAME_GET_FIRST_UNCOMPLETED_CHECKIN_BY_ID_REZERVAC, query="SELECT R FROM RezervacDetail R WHERE R.idRezervac = :idRezervac AND TRUNC(R.datumOd) = (SELECT TRUNC(MIN(R2.datumOd)) FROM RezervacDetail R2 WHERE R2.idRezervac = :idRezervac AND R2.statusRezervac = 1 AND (R2.complete IS NULL OR R2.complete = 'N'))"),
		@NamedQuery(name=RezervacDetail.QUERY_NAME_GET_ALL_BY_ID_REZERVAC_AND_STATUS_AND_ODPOVED, query="SELECT R FROM RezervacDetail R WHERE R.idRezervac = :idRezervac AND R.statusRezervac = :statusRezervac AND R.odpoved = :odpoved"),
		@NamedQuery(name=RezervacDetail.QUERY_NAME_COUNT_DISTINCT_DATUM_OD_BY_ID_REZERVAC_AND_DATE_FROM, query="SELECT COUNT(DISTINCT R.datumOd) FROM RezervacDetail R WHERE R.idRezervac = :idRezervac AND TRUNC(R.datumOd) >= :dateFrom"),
		@NamedQuery(name=RezervacDetail.QUERY_NAME_COUNT_ALL_BY_ID_REZERVAC, query="SELECT COUNT(R) FROM RezervacDetail R WHERE R.idRezervac = :idRezervac")
})
@Table(name="REZERVAC_DETAIL")
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = RezervacDetail.DATUM_OD, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = RezervacDetail.TEMP_DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = RezervacDetail.TIME_FROM_STRING, captionKey = "TIME_FROM", fieldType = FieldType.COMBO_BOX,
						beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = RezervacDetail.TIME_TO_STRING, captionKey = "TIME_TO", fieldType = FieldType.COMBO_BOX,
						beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = RezervacDetail.ID_PRIVEZ, captionKey = "BERTH_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = Nnprivez.class, beanIdClass = Long.class, beanPropertyId = "idPrivez"),
				@FormProperties(propertyId = RezervacDetail.STATUS_REZERVAC, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
		})
})
public class RezervacDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Each constant equals the name of one NamedQuery above. Callers pass the constant, so a query
	// name lives in one place.
	public static final String QUERY_NAME_GET_ALL_BY_ID_REZERVAC_ORDERED_BY_DATE_FROM_ASC = "RezervacDetail.findByIdRezervacOrderedByDateFromAsc";
	public static final String QUERY_NAME_GET_ALL_BY_ID_REZERVAC_ORDERED_BY_PRIVEZ_AND_DATE_FROM = "RezervacDetail.findByIdRezervacPrivezSort";
	public static final String QUERY_NAME_GET_ALL_BY_DATE_RANGE_AND_ID_REZERVAC_ORDERED_BY_DATE_FROM_ASC = "RezervacDetail.getAllByDateRangeAndIdRezervacOrderedByDateFromAsc";
	public static final String QUERY_NAME_GET_ALL_BY_ID_REZERVAC_AND_DATE_ORDERED_BY_ID_REZERVAC_DETAIL = "RezervacDetail.getAllByIdRezervacAndDateOrderedByIdRezervacDetail";
	public static final String QUERY_NAME_GET_ALL_FIRST_BY_ID_REZERVAC = "RezervacDetail.getAllFirstByIdRezervac";
	public static final String QUERY_NAME_GET_ALL_LAST_BY_ID_REZERVAC = "RezervacDetail.getAllLastByIdRezervac";
	public static final String QUERY_NAME_GET_ALL_PLANNED_TEMP_EXIT_BY_ID_REZERVAC = "RezervacDetail.getAllPlannedTempExitByIdRezervac";
	public static final String QUERY_NAME_GET_ALL_FIRST_COMPLETED_BY_ID_REZERVAC = "RezervacDetail.getAllFirstCompletedByIdRezervac";
	public static final String QUERY_NAME_GET_ALL_LAST_COMPLETED_BY_ID_REZERVAC = "RezervacDetail.getAllLastCompletedByIdRezervac";
	public static final String QUERY_NAME_GET_ALL_LAST_COMPLETED_CHECKIN_BY_ID_REZERVAC = "RezervacDetail.getAllLastCompletedCheckinByIdRezervac";
	public static final String QUERY_NAME_GET_ALL_LAST_COMPLETED_TEMP_EXIT_BY_ID_REZERVAC = "RezervacDetail.getAllLastCompletedTempExitByIdRezervac";
	public static final String QUERY_NAME_GET_ALL_BY_ID_REZERVAC_AND_DATE_FROM = "RezervacDetail.getAllByIdRezervacAndDateFrom";
	public static final String QUERY_NAME_GET_ALL_BY_ID_REZERVAC_AFTER_DATE_FROM = "RezervacDetail.getAllByIdRezervacAfterDateFrom";
	public static final String QUERY_NAME_GET_ALL_BY_ID_REZERVAC_AFTER_DATE_FROM_EXCLUDED_BY_ID_LIST = "RezervacDetail.getAllByIdRezervacAfterDateFromExcludedByIdList";
	public static final String QUERY_NAME_GET_ALL_BY_ID_REZERVAC_AND_DATE_TO = "RezervacDetail.getAllByIdRezervacAndDateTo";
	public static final String QUERY_NAME_GET_ALL_BY_ID_REZERVAC_AND_DATE_TO_EXCLUDED_BY_ID_LIST = "RezervacDetail.getAllByIdRezervacAndDateToExcludedByIdList";
	public static final String QUERY_NAME_GET_FIRST_UNCOMPLETED_TEMP_EXIT_BY_ID_REZERVAC = "RezervacDetail.getFirstUncompletedTempExitByIdRezervac";
	public static final String QUERY_NAME_GET_FIRST_UNCOMPLETED_CHECKIN_BY_ID_REZERVAC = "RezervacDetail.getFirstUncompletedMoveByIdRezervac";
	public static final String QUERY_NAME_GET_ALL_BY_ID_REZERVAC_AND_STATUS_AND_ODPOVED = "RezervacDetail.getAllByIdRezervacStatusAndOdpoved";
	public static final String QUERY_NAME_COUNT_DISTINCT_DATUM_OD_BY_ID_REZERVAC_AND_DATE_FROM = "RezervacDetail.countDistinctDatumOdByIdRezervacAndDateFrom";
	public static final String QUERY_NAME_COUNT_ALL_BY_ID_REZERVAC = "RezervacDetail.countAllByIdRezervac";
	
	// Property names as JPA and the form derive them from the getters, e.g. getTempDateTo gives
	// tempDateTo. A renamed getter must be matched here.
	public static final String ID_REZERVAC_DETAIL = "idRezervacDetail";
	public static final String DATUM_DO = "datumDo";
	public static final String DATUM_OD = "datumOd";
	public static final String TIME_FROM = "timeFrom";
	public static final String TIME_TO = "timeTo";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String ID_REZERVAC = "idRezervac";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String STATUS_REZERVAC = "statusRezervac";
	public static final String COMPLETE = "complete";
	public static final String VRSTA = "vrsta";
	public static final String ODPOVED = "odpoved";
	public static final String TRANS_X = "transX";
	public static final String TRANS_Y = "transY";
	public static final String ROT_DEGREES = "rotDegrees";
	public static final String TIME_FROM_STRING = "timeFromString";
	public static final String TIME_TO_STRING = "timeToString";
	public static final String TEMP_DATE_TO = "tempDateTo";

	// These fields carry no annotations. JPA reads and writes each one through its getter and
	// setter because @Id sits on a getter.
	private Long idRezervacDetail;
	private Date datumDo;
	private Date datumOd;
	// timeFrom and timeTo are stored columns kept separately from datumOd and datumDo; the
	// 8-argument constructor fills them with the same dates.
	private Date timeFrom;
	private Date timeTo;
	private Long idPrivez;
	private Long idRezervac;
	private String userKreiranja;
	private Date datumKreiranja;
	// The named queries compare this with 0, 1 and 2.
	private Long statusRezervac;
	// The queries expect 'Y', 'N' or null, and treat null like 'N'.
	private String complete;
	private String vrsta;
	private String odpoved;
	// isPositionTuned needs all three of these position values.
	private BigDecimal transX;
	private BigDecimal transY;
	private BigDecimal rotDegrees;
	// The next three fields are transient and never stored. They hold form input until the
	// getDateTime helpers combine it.
	private String timeFromString;
	private String timeToString;
	private Date tempDateTo;
	private Long idEvent;

	// JPA needs this constructor to build instances when it loads rows.
	public RezervacDetail() {}
	
	// Takes datumOd before datumDo, the reverse of the other constructors, and reuses them as
	// timeFrom and timeTo. complete, vrsta and odpoved stay null.
	public RezervacDetail(Long idRezervac, Long idPrivez, Date datumOd, Date datumDo, Long statusRezervac, BigDecimal transX, BigDecimal transY, BigDecimal rotDegrees) {
		this(idRezervac, idPrivez, datumDo, datumOd, datumOd, datumDo, statusRezervac, null, null, null, transX, transY, rotDegrees);
	}
	
	// Passes no position, so transX, transY and rotDegrees stay null and isPositionTuned returns
	// false.
	public RezervacDetail(Long idRezervac, Long idPrivez, Date datumDo, Date datumOd, Date timeFrom, Date timeTo, Long statusRezervac, String complete, String vrsta, String odpoved) {
		this(idRezervac, idPrivez, datumDo, datumOd, timeFrom, timeTo, statusRezervac, complete, vrsta, odpoved, null, null, null);
	}
	
	// Sets no id, creation user, creation date, idEvent or transient field. The id comes from the
	// sequence when the entity is persisted.
	public RezervacDetail(Long idRezervac, Long idPrivez, Date datumDo, Date datumOd, Date timeFrom, Date timeTo, Long statusRezervac, String complete, String vrsta, String odpoved,
			BigDecimal transX, BigDecimal transY, BigDecimal rotDegrees) {
		this.idRezervac = idRezervac;
		this.idPrivez = idPrivez;
		this.datumDo = datumDo;
		this.datumOd = datumOd;
		this.timeFrom = timeFrom;
		this.timeTo = timeTo;
		this.statusRezervac = statusRezervac;
		this.complete = complete;
		this.vrsta = vrsta;
		this.odpoved = odpoved;
		this.transX = transX;
		this.transY = transY;
		this.rotDegrees = rotDegrees;
	}

	// Copies only the ten values the 10-argument constructor takes. The id, creation data,
	// idEvent, position and transient fields stay null, so persisting the copy inserts a new row.
	// The Date objects are shared with the source, not cloned, so mutating one changes both.
	public RezervacDetail(RezervacDetail rezervacDetail) {
		this(rezervacDetail.getIdRezervac(),
				rezervacDetail.getIdPrivez(),
				rezervacDetail.getDatumDo(),
				rezervacDetail.getDatumOd(),
				rezervacDetail.getTimeFrom(),
				rezervacDetail.getTimeTo(),
				rezervacDetail.getStatusRezervac(),
				rezervacDetail.getComplete(),
				rezervacDetail.getVrsta(),
				rezervacDetail.getOdpoved()
		);
	}

	// allocationSize 1 makes the provider fetch one sequence value per insert, so ids match the
	// sequence exactly. The id stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name="REZERVAC_DETAIL_IDREZERVACDETAIL_GENERATOR", sequenceName="REZERVAC_DETAIL_SEQ" , allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="REZERVAC_DETAIL_IDREZERVACDETAIL_GENERATOR")
	@Column(name="ID_REZERVAC_DETAIL")
	public Long getIdRezervacDetail() {
		return idRezervacDetail;
	}

	public void setIdRezervacDetail(Long idRezervacDetail) {
		this.idRezervacDetail = idRezervacDetail;
	}

	// The movement event (Dogodki) that a completed period was recorded with.
	@Column(name="ID_EVENT")
	public Long getIdEvent() {
		return idEvent;
	}

	public void setIdEvent(Long idEvent) {
		this.idEvent = idEvent;
	}


	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="DATUM_DO")
	public Date getDatumDo() {
		return datumDo;
	}

	public void setDatumDo(Date datumDo) {
		this.datumDo = datumDo;
	}


	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="DATUM_OD")
	public Date getDatumOd() {
		return datumOd;
	}

	public void setDatumOd(Date datumOd) {
		this.datumOd = datumOd;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="TIME_FROM")
	public Date getTimeFrom() {
		return timeFrom;
	}

	public void setTimeFrom(Date timeFrom) {
		this.timeFrom = timeFrom;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="TIME_TO")
	public Date getTimeTo() {
		return timeTo;
	}

	public void setTimeTo(Date timeTo) {
		this.timeTo = timeTo;
	}

	@Column(name="ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}


	@Column(name="ID_REZERVAC")
	public Long getIdRezervac() {
		return idRezervac;
	}

	public void setIdRezervac(Long idRezervac) {
		this.idRezervac = idRezervac;
	}


	@Column(name="USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}


	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="DATUM_KREIRANJA")
	public Date getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(Date datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}


	@Column(name="STATUS_REZERVAC")
	public Long getStatusRezervac() {
		return statusRezervac;
	}

	public void setStatusRezervac(Long statusRezervac) {
		this.statusRezervac = statusRezervac;
	}

	// Without @Column, complete, vrsta and odpoved map under JPA defaults to columns named after
	// the property.
	public String getComplete() {
		return complete;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}

	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	public String getOdpoved() {
		return odpoved;
	}

	public void setOdpoved(String odpoved) {
		this.odpoved = odpoved;
	}

	@Column(name="TRANS_X")
	public BigDecimal getTransX() {
		return transX;
	}

	public void setTransX(BigDecimal transX) {
		this.transX = transX;
	}

	@Column(name="TRANS_Y")
	public BigDecimal getTransY() {
		return transY;
	}

	public void setTransY(BigDecimal transY) {
		this.transY = transY;
	}

	@Column(name="ROT_DEGREES")
	public BigDecimal getRotDegrees() {
		return rotDegrees;
	}

	public void setRotDegrees(BigDecimal rotDegrees) {
		this.rotDegrees = rotDegrees;
	}

	// @Transient keeps JPA from treating this is-getter as a boolean column. Returns true only
	// when transX, transY and rotDegrees are all non-null; any single null gives false.
	@Transient
	public boolean isPositionTuned() {
		if(Objects.nonNull(transX) && Objects.nonNull(transY) && Objects.nonNull(rotDegrees)) {
			return true;
		}

		return false;
	}

	// Filled from the form's time combo box and read by getDateTimeFromFromTimeFromString; it is
	// never loaded from the database.
	@Transient
	public String getTimeFromString() {
		return timeFromString;
	}

	public void setTimeFromString(String timeFromString) {
		this.timeFromString = timeFromString;
	}

	@Transient
	public String getTimeToString() {
		return timeToString;
	}

	public void setTimeToString(String timeToString) {
		this.timeToString = timeToString;
	}

	// The form edits this end date instead of datumDo. JPA does not fill it, so it is null on a
	// freshly loaded row until something sets it.
	@Transient
	public Date getTempDateTo() {
		return tempDateTo;
	}

	public void setTempDateTo(Date tempDateTo) {
		this.tempDateTo = tempDateTo;
	}

	// datumOd with the time of timeFromString, e.g. 10.5. and "14:30" give 10.5. 14:30. A blank
	// time gives the start of the day, and no datumOd gives null.
	@Transient
	public Date getDateTimeFromFromTimeFromString() {
		return DateUtils.convertLocalDateTimeToDate(
				DateUtils.getLocalDateTimeFromDateAnd24HourTimeString(DateUtils.convertDateToLocalDate(datumOd), timeFromString));
	}

	// tempDateTo, the end date shown to the user, with the time of timeToString.
	@Transient
	public Date getDateTimeToFromTimeToString() {
		// Reads tempDateTo rather than datumDo, so on a loaded row it depends on tempDateTo having
		// been set first, for example by the form.
		return DateUtils.convertLocalDateTimeToDate(
				DateUtils.getLocalDateTimeFromDateAnd24HourTimeString(DateUtils.convertDateToLocalDate(tempDateTo), timeToString));
	}

}
