/*
 * Maps rows of the PREGLEDI table, each tied to an owner, vessel and berth, with a date, a time
 * string, a state code (nstanje) and a one-letter status. All four named queries exclude records
 * whose status is in NON_ACTIVE_STATUS_LIST_IN_STRING; that literal is spliced into the JPQL text,
 * and the date filters compare TRUNC(datum), so only the day counts. PreglediStatusType turns a
 * stored status code back into an enum, and BoatReviewInstructionTag supplies placeholder codes as
 * name/value pairs. idWebCall and sendNotification are transient and never reach the table,
 * although the form shows sendNotification as a check box.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "PREGLEDI")
@NamedQueries({
	// TRUNC drops the time of day, and both bounds are inclusive, so a record made at any hour on
	// the dateTo day still matches.
	@NamedQuery(name=Pregledi.QUERY_NAME_GET_ALL_BY_DATE_RANGE, query="SELECT P FROM Pregledi P WHERE TRUNC(P.datum) >= "
			+ ":dateFrom AND TRUNC(P.datum) <= :dateTo AND P.status NOT IN " + Pregledi.NON_ACTIVE_STATUS_LIST_IN_STRING),
	@NamedQuery(name=Pregledi.QUERY_NAME_GET_ALL_BY_ID_PLOVILA_DATUM_AND_NSTANJE_TYPE, query="SELECT P FROM Pregledi P, Nstanje N "
			+ "WHERE P.idPlovila = :idPlovila AND TRUNC(P.datum) = :datum AND P.nstanje = N.nstanje AND N.nstanjeType = "
			+ ":nstanjeType AND P.status NOT IN " + Pregledi.NON_ACTIVE_STATUS_LIST_IN_STRING),
	@NamedQuery(name=Pregledi.QUERY_NAME_GET_ALL_ACTIVE_BY_DATUM, 
			query="SELECT P FROM Pregledi P WHERE TRUNC(P.datum) = :datum AND P.status NOT IN " + Pregledi.NON_ACTIVE_STATUS_LIST_IN_STRING),
	@NamedQuery(name=Pregledi.QUERY_NAME_GET_ALL_ACTIVE_BY_DATUM_AND_CAS_RANGE, 
			query="SELECT P FROM Pregledi P WHERE TRUNC(P.datum) = :datum AND P.cas >= :minCas AND P.cas < :maxCas AND P.status NOT IN " + 
			Pregledi.NON_ACTIVE_STATUS_LIST_IN_STRING)	
	})

@FormPropertiesSets(formPropertiesSets={
	@FormPropertiesSet(id="default", formProperties={
			@FormProperties(propertyId=Pregledi.NSTANJE, beanIdClass=String.class, beanClass=Nstanje.class,
					beanPropertyId="nstanje", captionKey="CONDITION_NS", fieldType=FieldType.COMBO_BOX),
			@FormProperties(propertyId=Pregledi.DATUM, captionKey="DATE_NS", fieldType=FieldType.DATE_FIELD),
			@FormProperties(propertyId=Pregledi.KOMENTAR, captionKey="COMMENT_NS", widthPoints=0, fieldType=FieldType.TEXT_AREA),
			@FormProperties(propertyId=Pregledi.SEND_NOTIFICATION, captionKey="SEND_NOTIFICATION", fieldType=FieldType.CHECK_BOX)
	})})

public class Pregledi implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// The list must match the ARCHIVE and DELETED codes of PreglediStatusType and stay valid JPQL,
	// since it is concatenated into the query text. A null status makes NOT IN evaluate to unknown
	// in SQL, so such records are excluded too.
	public static final String NON_ACTIVE_STATUS_LIST_IN_STRING = "('A', 'D')";
	public static final String QUERY_NAME_GET_ALL_BY_DATE_RANGE = "Pregledi.getAllByDateRange";
	public static final String QUERY_NAME_GET_ALL_BY_ID_PLOVILA_DATUM_AND_NSTANJE_TYPE = "Pregledi.getAllByIdPlovilaDatumAndNstanjeType";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_DATUM = "Pregledi.getAllActiveByDatum";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_DATUM_AND_CAS_RANGE = "Pregledi.getAllActiveByDatumAndCasRange";
	
	public static final String ID_PREGLEDI = "idPregledi";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String DATUM = "datum";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String NSTANJE = "nstanje";
	public static final String CAS = "cas";
	public static final String KOMENTAR = "komentar";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String KOMENTAR1 = "komentar1";
	public static final String LASTNIK_OBVESCEN = "lastnikObvescen";
	// Starts with two capitals because the JavaBeans property name derived from getNPriveza keeps
	// the leading "NP" unchanged; "nPriveza" would not match.
	public static final String N_PRIVEZA = "NPriveza";
	public static final String OBJEKT = "objekt";
	public static final String STATUS = "status";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String ID_WEB_CALL = "idWebCall";
	public static final String SEND_NOTIFICATION = "sendNotification";
	
	private Long idPregledi;
	private Long idLastnika;
	private Long idPlovila;
	private LocalDateTime datum;
	private LocalDateTime datumKreiranja;
	private String nstanje;
	private String cas;
	private String komentar;
	private String userKreiranja;
	private String komentar1;
	private String lastnikObvescen;
	private String nPriveza;
	private String objekt;
	private String status;
	private Long idPrivez;
	private Long idWebCall;
	private Boolean sendNotification;
	
	// Each code is its constant name wrapped in percent signs. getAvailableTypes returns them in
	// declaration order, using the code as both name and value of each pair.
	public enum BoatReviewInstructionTag {
		BOAT_REVIEW_DATE("%BOAT_REVIEW_DATE%"),
		BOAT_REVIEW_TIME("%BOAT_REVIEW_TIME%"),
		BOAT_REVIEW_STATE_DESCRIPTION("%BOAT_REVIEW_STATE_DESCRIPTION%"),
		BOAT_REVIEW_COMMENT("%BOAT_REVIEW_COMMENT%");
		
		private BoatReviewInstructionTag(String code){
			this.code = code;
		}
		
		private final String code;
		
		public String getCode() {
			return code;
		}		
		
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> types = new ArrayList<>();
			for (BoatReviewInstructionTag tag : BoatReviewInstructionTag.values()) {
				types.add(new NameValueData(tag.getCode(), tag.getCode()));
			}
			return types;
		}
	}
	
	public enum PreglediStatusType {
		UNKNOWN("UNKNOWN"),
		OPEN("O"),
		ARCHIVE("A"),
		DELETED("D");
		
		private PreglediStatusType(String code){
			this.code = code;
		}
		
		private final String code;
		
		public String getCode() {
			return code;
		}		
		
		/**
		 * Compares each code through StringUtils.areTrimmedStrEql and returns the first match in
		 * declaration order. When nothing matches it falls back to UNKNOWN, so callers always get
		 * a constant rather than null.
		 */
		public static PreglediStatusType fromCode(String code) {
			for (PreglediStatusType statusType : PreglediStatusType.values()) {
				if(StringUtils.areTrimmedStrEql(statusType.getCode(), code)){
					return statusType;
				}
			}
			return UNKNOWN;
		}		
	}
	
	// Ids come from PREGLEDI_SEQ one value per persist, since allocationSize is 1.
	@Id
	@Column(name = "ID_PREGLEDI")
	@SequenceGenerator(name="PREGLEDI_ID_PREGLEDI_GENERATOR", sequenceName="PREGLEDI_SEQ", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="PREGLEDI_ID_PREGLEDI_GENERATOR")
	public Long getIdPregledi() {
		return idPregledi;
	}

	public void setIdPregledi(Long idPregledi) {
		this.idPregledi = idPregledi;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}
	
	@Column(name = "DATUM")
	public LocalDateTime getDatum() {
		return datum;
	}

	public void setDatum(LocalDateTime datum) {
		this.datum = datum;
	}

	@Column(name = "DATUM_KREIRANJA")
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	// cas and komentar have no @Column and map to columns named after the property.
	public String getCas() {
		return cas;
	}

	public void setCas(String cas) {
		this.cas = cas;
	}

	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}
	
	@Column(name = "KOMENTAR1")
	public String getKomentar1() {
		return komentar1;
	}

	public void setKomentar1(String komentar1) {
		this.komentar1 = komentar1;
	}
	
	@Column(name = "NSTANJE")
	public String getNstanje() {
		return nstanje;
	}

	public void setNstanje(String nstanje) {
		this.nstanje = nstanje;
	}
	
	@Column(name = "USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}
	
	@Column(name = "LASTNIK_OBVESCEN")
	public String getLastnikObvescen() {
		return lastnikObvescen;
	}

	public void setLastnikObvescen(String lastnikObvescen) {
		this.lastnikObvescen = lastnikObvescen;
	}
	
	@Column(name = "N_PRIVEZA")
	public String getNPriveza() {
		return nPriveza;
	}

	public void setNPriveza(String nPriveza) {
		this.nPriveza = nPriveza;
	}
	
	@Column(name = "OBJEKT")
	public String getObjekt() {
		return objekt;
	}

	public void setObjekt(String objekt) {
		this.objekt = objekt;
	}
	
	@Column(name = "STATUS")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}
	
	// Transient: kept only on the in-memory object and not saved with the record.
	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

	// Transient, so the form check box value is never persisted; as a Boolean it can be null when
	// the form does not set it.
	@Transient
	public Boolean getSendNotification() {
		return sendNotification;
	}

	public void setSendNotification(Boolean sendNotification) {
		this.sendNotification = sendNotification;
	}
}
