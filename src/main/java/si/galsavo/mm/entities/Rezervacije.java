/*
 * Maps a reservation row to a JPA entity whose mapping is read from the getters, so every getter
 * not marked @Transient is a persistent property, and columns without @Column take the property
 * name. The String constants name those properties for the named queries and for the "default"
 * form property set. The transient properties (boat, owner, payment and card choices, the e-mail
 * and terms flags, offer) hold form or workflow values that are not stored. The many small
 * interfaces are met by aliases over the same stored fields: setIdLastnika and setIdPlovila write
 * idkupca and idplovila, the from/to accessors read and write datumOd and datumDo, and the audit
 * setters fill the Kreiranja and Spremembe fields. Instances come from JPA, from the no-argument
 * constructor, or from createNewObjectFromCharterReservation, which copies an API reservation's
 * core fields.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.TimeUnit;
import si.galsavo.common.interfaces.BoatIDSettable;
import si.galsavo.common.interfaces.DateFromSettable;
import si.galsavo.common.interfaces.DateTimeFromSettable;
import si.galsavo.common.interfaces.DateTimeToSettable;
import si.galsavo.common.interfaces.DateToSettable;
import si.galsavo.common.interfaces.IDRetrievable;
import si.galsavo.common.interfaces.LocationIDSettable;
import si.galsavo.common.interfaces.OwnerIDSettable;
import si.galsavo.common.interfaces.QuestionnaireAnswerMasterIDSettable;
import si.galsavo.common.interfaces.TimeFromSettable;
import si.galsavo.common.interfaces.TimeToSettable;
import si.galsavo.common.interfaces.UserDateChangedSettable;
import si.galsavo.common.interfaces.UserDateCreatedSettable;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.api.common.data.CharterReservation;

/**
 * Each form propertyId is one of the property-name constants, so renaming an accessor means
 * changing its constant too. The three combo boxes give the bean class, its id type and its id
 * property, and each id type matches the entity property it fills: status is Long, idCards is
 * String and idKupciCc is Long.
 */
@Entity
@NamedQueries({
	// Query strings use entity property names such as ponudba and idSaldkont, not column names.
	// Both of these queries return every row with that value, whatever its tip, including
	// 'STORNO'.
	@NamedQuery(name=Rezervacije.QUERY_NAME_GET_ALL_BY_PONUDBA, 
		query="SELECT R FROM Rezervacije R WHERE R.ponudba = :ponudba"),
	@NamedQuery(name=Rezervacije.QUERY_NAME_GET_ALL_BY_ID_SALDKONT, 
		query="SELECT R FROM Rezervacije R WHERE R.idSaldkont = :idSaldkont"),
	@NamedQuery(name=Rezervacije.QUERY_NAME_GET_ALL_ACTIVE_FOR_BOAT_IN_DATE_RANGE, 
		query="SELECT R FROM Rezervacije R WHERE R.tip <> 'STORNO' AND R.idplovila = :idPlovila AND R.datumOd < :dateTo AND R.datumDo > :dateFrom AND R.idRezervacije <> :idRezervacijeExclude")
})
@FormPropertiesSets(
		formPropertiesSets=@FormPropertiesSet(id="default", formProperties={
				@FormProperties(propertyId=Rezervacije.DATUM_OD, captionKey="DATE_FROM",
						fieldType=FieldType.DATE_FIELD, dateShowType=DateShowType.DATE_AND_TIME),
				@FormProperties(propertyId=Rezervacije.DATUM_DO, captionKey="DATE_TO",
						fieldType=FieldType.DATE_FIELD, dateShowType=DateShowType.DATE_AND_TIME),
				@FormProperties(propertyId=Rezervacije.STATUS, captionKey="STATUS_NS",
						fieldType=FieldType.COMBO_BOX, beanClass=CharterStatus.class, beanIdClass=Long.class, beanPropertyId="idCharterStatus"),
				@FormProperties(propertyId=Rezervacije.OPIS, captionKey="COMMENT_NS",
						fieldType=FieldType.TEXT_AREA),
				@FormProperties(propertyId=Rezervacije.BOAT, captionKey="VESSEL_NS",
						fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Rezervacije.OWNER, captionKey="OWNER_NS",
						fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=Rezervacije.SEND_EMAIL, captionKey="SEND_EMAIL",
						fieldType=FieldType.CHECK_BOX),
				@FormProperties(propertyId=Rezervacije.TERM_AGREEMENT, captionKey="I_ACCEPT_TERMS",
						fieldType=FieldType.CHECK_BOX),
				@FormProperties(propertyId=Rezervacije.ID_CARDS, captionKey="PAYMENT_NS",
						fieldType=FieldType.COMBO_BOX, beanClass=Nncard.class, beanIdClass=String.class, beanPropertyId="idCards"),
				@FormProperties(propertyId=Rezervacije.ID_KUPCI_CC, captionKey="CREDIT_CARD",
						fieldType=FieldType.COMBO_BOX, beanClass=KupciCreditCard.class, beanIdClass=Long.class, beanPropertyId="idKupciCc")
	}))
public class Rezervacije implements Serializable,
		IDRetrievable<Long>,
		OwnerIDSettable,
		BoatIDSettable,
		LocationIDSettable,
		QuestionnaireAnswerMasterIDSettable,
		DateFromSettable,
		DateTimeFromSettable,
		TimeFromSettable,
		DateToSettable,
		DateTimeToSettable,
		TimeToSettable,
		UserDateCreatedSettable,
		UserDateChangedSettable {

	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_BY_PONUDBA = "Rezervacije.getAllByPonudba";
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT = "Rezervacije.getAllByIdSaldkont";
	// The range query finds reservations for one boat that overlap a window: a row matches when it
	// starts before :dateTo and ends after :dateFrom. The comparisons are strict, so touching
	// ranges do not clash. For example, with an existing 10:00–12:00 booking and a 12:00–14:00
	// request, 10:00 < 14:00 holds but 12:00 > 12:00 fails, so that row is not returned. Rows with
	// tip 'STORNO' are skipped, and :idRezervacijeExclude lets an edited reservation ignore
	// itself. Under SQL null rules, a null tip drops that row, and a null exclude value drops
	// every row.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_BOAT_IN_DATE_RANGE = "Rezervacije.getAllActiveForBoatInDateRange";

	// Each constant equals the property name taken from its getter, and the query and form
	// annotations refer to these strings, so they must stay in step with the accessor names.
	public static final String ID_REZERVACIJE = "idRezervacije";
	public static final String AKTIVEN = "aktiven";
	public static final String DATUM_DO = "datumDo";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_OD = "datumOd";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String GENAKER = "genaker";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String IDAGENCIJE = "idagencije";
	public static final String IDKUPCA = "idkupca";
	public static final String IDPLOVILA = "idplovila";
	public static final String IZ_BAZE = "izBaze";
	public static final String IZVENKRMNI_MOTOR = "izvenkrmniMotor";
	public static final String MREZA = "mreza";
	public static final String NEPLACANO = "neplacano";
	public static final String OPIS = "opis";
	public static final String PONUDBA = "ponudba";
	public static final String SKIPER = "skiper";
	public static final String ST_POGODBE = "stPogodbe";
	public static final String TIP = "tip";
	public static final String TRANSFER = "transfer";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String V_BAZO = "vBazo";
	public static final String VELJADO = "veljado";
	public static final String ZASEDENA = "zasedena";
	public static final String ZNESEK_PLACILA = "znesekPlacila";
	public static final String ID_QUESTION_ANSWER_AGREEMENT = "idQuestionAnswerAgreement";
	public static final String ID_QUESTION_ANSWER_CHECKLIST = "idQuestionAnswerChecklist";
	public static final String STATUS = "status";

	//transient
	public static final String BOAT = "boat";
	public static final String OWNER = "owner";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_PAYMENT_LINK = "idPaymentLink";
	public static final String ID_OFFER_TEMPLATE = "idOfferTemplate";
	public static final String SEND_EMAIL = "sendEmail";
	public static final String ID_CARDS = "idCards";
	public static final String ID_KUPCI_CC = "idKupciCc";
	public static final String TERM_AGREEMENT = "termAgreement";
	
	// Maps stored tip codes to constants. The code strings, not the constant names, are what gets
	// compared, and REVERSAL's code is the same literal the range query filters out.
	public static enum Type {
		UNKNOWN("UNKNOWN"),
		RESERVATION("REZERVACIJA"),
		REVERSAL("STORNO");
		
		private final String code;
		
		private Type(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
		
		/**
		 * Scans all three constants and compares codes with StringUtils.areTrimmedStrEql. "STORNO"
		 * yields REVERSAL, while a code no constant matches, such as "X", falls through to UNKNOWN
		 * instead of returning null.
		 */
		public static Type fromCode(String code) {
			for(Type type : Type.values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	// These are the stored fields. With property access, JPA reads and writes them through the
	// getters and setters, so any logic added to an accessor also runs on load and save.
	private Long idRezervacije;
	private String aktiven;
	private LocalDateTime datumDo;
	private LocalDateTime datumKreiranja;
	private LocalDateTime datumOd;
	private LocalDateTime datumSpremembe;
	private String genaker;
	private Long idSaldkont;
	private Long idagencije;
	private Long idkupca;
	private Long idplovila;
	private String izBaze;
	private String izvenkrmniMotor;
	private String mreza;
	private String neplacano;
	private String opis;
	private Long ponudba;
	private String skiper;
	private String stPogodbe;
	private String tip;
	private String transfer;
	private String userKreiranja;
	private String userSpremembe;
	private String vBazo;
	private LocalDate veljado;
	private String zasedena;
	private BigDecimal znesekPlacila;
	private Long idQuestionAnswerAgreement;
	private Long idQuestionAnswerChecklist;
	private Long status;
	private Long idQuestionnaireAnswerMaster;
	
	// Backing fields of @Transient getters. JPA neither loads nor saves them, so they are null on
	// every entity read from the database until something sets them.
	private String boat;
	private String owner;
	private Long nnlocationId;
	private Long idPaymentLink;
	private Long idOfferTemplate;
	private Boolean sendEmail;
	private String idCards;
	private Long idKupciCc;
	private Boolean termAgreement;
	
	// Held apart from ponudba: setting one does not change the other, and isOfferKnown looks only
	// at ponudba.
	private MDeNa offer;
	
	public Rezervacije() {}
	
	// allocationSize=1 makes each insert take exactly one value from REZERVACIJE_SEQ, so ids equal
	// sequence values. A new entity's id is filled by the generator on persist.
	@Id
	@SequenceGenerator(name="REZERVACIJE_ID_GENERATOR", sequenceName="REZERVACIJE_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="REZERVACIJE_ID_GENERATOR")
	@Column(name="ID_REZERVACIJE")
	public Long getIdRezervacije() {
		return idRezervacije;
	}

	public void setIdRezervacije(Long idRezervacije) {
		this.idRezervacije = idRezervacije;
	}

	// Getters without @Column map to a column named after the property under JPA defaults, here
	// aktiven.
	public String getAktiven() {
		return aktiven;
	}

	public void setAktiven(String aktiven) {
		this.aktiven = aktiven;
	}

	@Column(name="DATUM_DO")
	public LocalDateTime getDatumDo() {
		return datumDo;
	}

	public void setDatumDo(LocalDateTime datumDo) {
		this.datumDo = datumDo;
	}

	@Column(name="DATUM_KREIRANJA")
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name="DATUM_OD")
	public LocalDateTime getDatumOd() {
		return datumOd;
	}

	public void setDatumOd(LocalDateTime datumOd) {
		this.datumOd = datumOd;
	}

	@Column(name="DATUM_SPREMEMBE")
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	public String getGenaker() {
		return genaker;
	}

	public void setGenaker(String genaker) {
		this.genaker = genaker;
	}

	@Column(name="ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	public Long getIdagencije() {
		return idagencije;
	}

	public void setIdagencije(Long idagencije) {
		this.idagencije = idagencije;
	}

	public Long getIdkupca() {
		return idkupca;
	}

	public void setIdkupca(Long idkupca) {
		this.idkupca = idkupca;
	}

	public Long getIdplovila() {
		return idplovila;
	}

	public void setIdplovila(Long idplovila) {
		this.idplovila = idplovila;
	}

	@Column(name="IZ_BAZE")
	public String getIzBaze() {
		return izBaze;
	}

	public void setIzBaze(String izBaze) {
		this.izBaze = izBaze;
	}

	@Column(name="IZVENKRMNI_MOTOR")
	public String getIzvenkrmniMotor() {
		return izvenkrmniMotor;
	}

	public void setIzvenkrmniMotor(String izvenkrmniMotor) {
		this.izvenkrmniMotor = izvenkrmniMotor;
	}

	public String getMreza() {
		return mreza;
	}

	public void setMreza(String mreza) {
		this.mreza = mreza;
	}

	public String getNeplacano() {
		return neplacano;
	}

	public void setNeplacano(String neplacano) {
		this.neplacano = neplacano;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	// Also read by the getAllByPonudba query and by isOfferKnown, which treats any non-null value
	// as a known offer.
	public Long getPonudba() {
		return ponudba;
	}

	public void setPonudba(Long ponudna) {
		this.ponudba = ponudna;
	}

	public String getSkiper() {
		return skiper;
	}

	public void setSkiper(String skiper) {
		this.skiper = skiper;
	}

	@Column(name="ST_POGODBE")
	public String getStPogodbe() {
		return stPogodbe;
	}

	public void setStPogodbe(String stPogodbe) {
		this.stPogodbe = stPogodbe;
	}

	// Holds the raw code string. Type.fromCode turns it into an enum, and the range query compares
	// it to 'STORNO' directly.
	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getTransfer() {
		return transfer;
	}

	public void setTransfer(String transfer) {
		this.transfer = transfer;
	}

	@Column(name="USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name="USER_SPREMEMBE")
	public String getUserSpremembe() {
		return userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	@Column(name="V_BAZO")
	public String getVBazo() {
		return vBazo;
	}

	public void setVBazo(String vBazo) {
		this.vBazo = vBazo;
	}

	public LocalDate getVeljado() {
		return veljado;
	}

	public void setVeljado(LocalDate veljado) {
		this.veljado = veljado;
	}

	public String getZasedena() {
		return zasedena;
	}

	public void setZasedena(String zasedena) {
		this.zasedena = zasedena;
	}

	@Column(name="ZNESEK_PLACILA")
	public BigDecimal getZnesekPlacila() {
		return znesekPlacila;
	}

	public void setZnesekPlacila(BigDecimal znesekPlacila) {
		this.znesekPlacila = znesekPlacila;
	}
	
	@Column(name="ID_QUESTION_ANSWER_AGREEMENT")
	public Long getIdQuestionAnswerAgreement() {
		return idQuestionAnswerAgreement;
	}
	
	public void setIdQuestionAnswerAgreement(Long idQuestionAnswerAgreement) {
		this.idQuestionAnswerAgreement = idQuestionAnswerAgreement;
	}
	
	@Column(name="ID_QUESTION_ANSWER_CHECKLIST")
	public Long getIdQuestionAnswerChecklist() {
		return idQuestionAnswerChecklist;
	}
	
	public void setIdQuestionAnswerChecklist(Long idQuestionAnswerChecklist) {
		this.idQuestionAnswerChecklist = idQuestionAnswerChecklist;
	}
	
	@Column(name="STATUS")
	public Long getStatus() {
		return status;
	}
	
	public void setStatus(Long status) {
		this.status = status;
	}
	
	@Column(name="ID_QUESTIONNAIRE_ANSWER_MASTER")
	public Long getIdQuestionnaireAnswerMaster() {
		return idQuestionnaireAnswerMaster;
	}
	
	@Override
	public void setIdQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
		this.idQuestionnaireAnswerMaster = idQuestionnaireAnswerMaster;
	}
	
	// Meets IDRetrievable by returning the same value as getIdRezervacije. @Transient keeps JPA
	// from mapping a second id property.
	@Override
	@Transient
	public Long getId() {
		return idRezervacije;
	}
	
	// Alias of idkupca, marked @Transient so the column is mapped only once, through getIdkupca.
	// setIdLastnika writes the same field, so either setter changes the stored value.
	@Transient
	public Long getIdLastnika() {
		return idkupca;
	}
	
	@Override
	@Transient
	public void setIdLastnika(Long id) {
		this.idkupca = id;
	}
	
	// Alias of idplovila, mapped only through getIdplovila for the same reason as getIdLastnika.
	@Transient
	public Long getIdPlovila() {
		return idplovila;
	}
	
	@Override
	@Transient
	public void setIdPlovila(Long id) {
		this.idplovila = id;
	}

	// Drops the time of day: a datumOd at 14:30 yields just its date, and a null datumOd gives
	// null.
	@Override
	@Transient
    public LocalDate getLocalDateFrom() {
    	return Objects.nonNull(datumOd) ? datumOd.toLocalDate() : null;
    }
    
	// Stores the date at 00:00, so setting a date replaces any time previously held in datumOd.
	@Transient
    public void setLocalDateFrom(LocalDate dateFrom) {
        this.datumOd = Objects.nonNull(dateFrom) ? dateFrom.atStartOfDay() : null;
    }

	// Returns the same value as getDatumOd. Its setter replaces the whole value, time included.
	@Transient
    public LocalDateTime getLocalDateTimeFrom() {
		return datumOd;
	}
    
	@Transient
    public void setLocalDateTimeFrom(LocalDateTime dateTimeFrom) {
    	this.datumOd = dateTimeFrom;
    }
    
	@Override
	@Transient
    public LocalTime getLocalTimeFrom() {
    	return null;
    }

    @Transient
    public void setLocalTimeFrom(LocalTime timeFrom) {
    	// nothing, field doesnt exist
    }
    
    // Mirrors getLocalDateFrom for datumDo: drops the time, and null stays null.
    @Override
	@Transient
    public LocalDate getLocalDateTo() {
    	return Objects.nonNull(datumDo) ? datumDo.toLocalDate() : null;
    }
    
	// Stores midnight of dateTo. Because the range query compares datumDo strictly, a booking
	// ending at 00:00 does not clash with one starting at 00:00 on that day.
	@Transient
    public void setLocalDateTo(LocalDate dateTo) {
        this.datumDo = Objects.nonNull(dateTo) ? dateTo.atStartOfDay() : null;
    }
    
	@Transient
    public LocalDateTime getLocalDateTimeTo() {
		return datumDo;
	}
    
	@Transient
    public void setLocalDateTimeTo(LocalDateTime dateTimeTo) {
    	this.datumDo = dateTimeTo;
    }
    
	// Null for the same reason as getLocalTimeFrom.
	@Override
	@Transient
    public LocalTime getLocalTimeTo() {
    	return null;
    }

    @Transient
    public void setLocalTimeTo(LocalTime timeTo) {
    	// nothing, field doesnt exist
    }
    
	// These audit setters only write userKreiranja, datumKreiranja, userSpremembe and
	// datumSpremembe; reading goes through the column getters.
	@Override
	@Transient
	public void setUserCreated(String user) {
		this.userKreiranja = user;
	}
	
	@Override
	@Transient
	public void setDateCreated(LocalDateTime dateTime) {
		this.datumKreiranja = dateTime;
	}

	@Override
	@Transient
	public void setUserChanged(String user) {
		this.userSpremembe = user;
	}

	@Override
	@Transient
	public void setDateChanged(LocalDateTime dateTime) {
		this.datumSpremembe = dateTime;
	}

	// Text for the form's vessel field. It is @Transient, so it is never persisted, and the stored
	// boat reference stays idplovila.
	@Transient
	public String getBoat() {
		return boat;
	}
	
	public void setBoat(String boat) {
		this.boat = boat;
	}

	@Transient
	public String getOwner() {
		return owner;
	}
	
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	// Transient, so a location id set through LocationIDSettable lives only on this instance and
	// is not saved with the reservation.
	@Transient
	public Long getNnlocationId() {
		return nnlocationId;
	}

	@Override
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	@Transient
	public Long getIdPaymentLink() {
		return idPaymentLink;
	}
	
	public void setIdPaymentLink(Long idPaymentLink) {
		this.idPaymentLink = idPaymentLink;
	}
	
	@Transient
	public Long getIdOfferTemplate() {
		return idOfferTemplate;
	}
	
	public void setIdOfferTemplate(Long idOfferTemplate) {
		this.idOfferTemplate = idOfferTemplate;
	}
	
	// A Boolean object, so null is possible besides true and false, and unboxing a null value
	// throws NullPointerException.
	@Transient
	public Boolean getSendEmail() {
		return sendEmail;
	}
	
	public void setSendEmail(Boolean sendEmail) {
		this.sendEmail = sendEmail;
	}
	
	// A String, matching the Nncard combo's beanIdClass, unlike the Long ids elsewhere.
	@Transient
	public String getIdCards() {
		return idCards;
	}
	
	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}
	
	@Transient
	public Long getIdKupciCc() {
		return idKupciCc;
	}
	
	public void setIdKupciCc(Long idKupciCc) {
		this.idKupciCc = idKupciCc;
	}
	
	@Transient
	public Boolean getTermAgreement() {
		return termAgreement;
	}
	
	public void setTermAgreement(Boolean termAgreement) {
		this.termAgreement = termAgreement;
	}

	@Transient
	public MDeNa getOffer() {
		return offer;
	}

	public void setOffer(MDeNa offer) {
		this.offer = offer;
	}

	// Converts the stored status number through CharterStatus.Status.fromCode. Only the Long is
	// persisted, and the enum is recomputed on each call.
	@Transient
	public CharterStatus.Status getCharterStatus() {
		return CharterStatus.Status.fromCode(status);
	}
	
	// Tests ponudba only, so an offer object set through setOffer without ponudba still gives
	// false.
	@Transient
	public boolean isOfferKnown() {
		return Objects.nonNull(ponudba);
	}
	
	// Builds a new list on each call with four entries in fixed order: day, hour, half hour,
	// quarter hour. Names come from Translations for the given locale and values are the TimeUnit
	// codes, so a selection stores the code.
	@Transient
	public static List<NameValueData> getAvailableTimeUnits(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(Translations.get(locale, "DAY_NS"), TimeUnit.DAY.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "HOUR_NS"), TimeUnit.HOUR.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "HALF_HOUR"), TimeUnit.HALF_HOUR.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "QUARTER_HOUR"), TimeUnit.QUARTER_HOUR.getCode()));
		return availableTypes;
	}
	
	// Copies eight values: id, idkupca, idplovila, both dates, creation date, status and offer
	// template id. Every other field, including tip, ponudba and the audit users, stays null. A
	// null argument throws NullPointerException at the first getter call.
	@Transient
	public static Rezervacije createNewObjectFromCharterReservation(CharterReservation charterReservation) {
		Rezervacije rezervacije = new Rezervacije();
		rezervacije.setIdRezervacije(charterReservation.getCharterReservationId());
		rezervacije.setIdkupca(charterReservation.getCustomerId());
		rezervacije.setIdplovila(charterReservation.getBoatId());
		rezervacije.setDatumOd(charterReservation.getDateFrom());
		rezervacije.setDatumDo(charterReservation.getDateTo());
		rezervacije.setDatumKreiranja(charterReservation.getDateCreated());
		rezervacije.setStatus(charterReservation.getStatusId());
		rezervacije.setIdOfferTemplate(charterReservation.getOfferTemplateId());
		return rezervacije;
	}	
}
