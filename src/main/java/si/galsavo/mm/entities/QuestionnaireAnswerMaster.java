/*
 * Maps one row of QUESTIONNAIRE_ANSWER_MASTER. JPA uses property access here because @Id sits on
 * getId, so it reads the mapping annotations on the getters. Each @Column getter, and getId, is
 * persisted. Each @Transient getter is held only on the object and is never written. getMainDataId
 * collapses the transient and persisted ids into one value by a fixed priority. The nested Status
 * enum converts between the numeric codes kept in STATUS and named constants, and the named query
 * finds rows by idHash.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;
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
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name = "QUESTIONNAIRE_ANSWER_MASTER")
@NamedQueries({ @NamedQuery(name = QuestionnaireAnswerMaster.QUERY_NAME_GET_BY_ID_HASH,
		query = "SELECT Q FROM QuestionnaireAnswerMaster Q WHERE Q.idHash = :idHash") })
public class QuestionnaireAnswerMaster implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Name under which the @NamedQuery above is registered. Callers must bind the :idHash
	// parameter when running it.
	public static final String QUERY_NAME_GET_BY_ID_HASH = "QuestionnaireAnswerMaster.getByIdHash";

	// Each constant equals the bean property name that JPA derives from its getter, for example
	// ID_DN is "idDn" for getIdDn. Renaming a getter without its constant leaves the constant
	// pointing at a property that no longer exists.
	public static final String ID = "id";
	public static final String ID_MARINA_EVENT = "idMarinaEvent";
	public static final String ID_QUESTIONNAIRE = "idQuestionnaire";
	public static final String STATUS = "status";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String DATE_CREATED = "dateCreated";
	public static final String ID_DN = "idDn";
	public static final String ID_LASTNIKA_PARENT = "idLastnikaParent";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String ID_STORITVE = "idStoritve";

	private Long id;
	private Long idMarinaEvent;
	private Long idQuestionnaire;
	private Long status;
	private Long idLastnika;
	private Long idPlovila;
	private LocalDateTime dateCreated;
	private Long idDn;
	private Long idLastnikaParent;
	// Persisted in ID_HASH and the only field the named query filters on.
	private String idHash;
	private Long idPogodbe;
	
	// Explicit override read first by getMainDataId. While it is non-null, the derived ids below
	// are ignored.
	private Long mainDataId;
	
	// These four ids are transient, so they are lost on reload. They matter only as fallbacks in
	// getMainDataId.
	private Long idRezervac;
	private Long idNajave;
	private Long idWaitlist;
	private Long idRacuna;
	private Long idSaldkont;
	private Long idStoritve;
	
	private String questionnaireCaption;
	// Uses the nested Type enum of QuestionnaireType. Being transient, it is not stored with the
	// row.
	private QuestionnaireType.Type questionnaireType;
	private boolean showWebPageTemplateAfterInsert;
	
	public QuestionnaireAnswerMaster() {
		
	}
	
	public QuestionnaireAnswerMaster(Long idQuestionnaire) {
		this.idQuestionnaire = idQuestionnaire;
	}

	// With allocationSize 1, each insert draws exactly one value from
	// QUESTIONNAIRE_ANS_MASTER_SEQ. Without a @Column, the column name defaults to the property
	// name.
	@Id
	@SequenceGenerator(name = "QUESTIONNAIRE_ANSWER_MASTER_ID_GENERATOR", sequenceName = "QUESTIONNAIRE_ANS_MASTER_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "QUESTIONNAIRE_ANSWER_MASTER_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_MARINA_EVENT")
	public Long getIdMarinaEvent() {
		return idMarinaEvent;
	}

	public void setIdMarinaEvent(Long idMarinaEvent) {
		this.idMarinaEvent = idMarinaEvent;
	}

	@Column(name = "ID_QUESTIONNAIRE")
	public Long getIdQuestionnaire() {
		return idQuestionnaire;
	}

	public void setIdQuestionnaire(Long idQuestionnaire) {
		this.idQuestionnaire = idQuestionnaire;
	}

	@Column(name = "STATUS")
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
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

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "ID_DN")
	public Long getIdDn() {
		return idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	@Column(name = "ID_LASTNIKA_PARENT")
	public Long getIdLastnikaParent() {
		return idLastnikaParent;
	}

	public void setIdLastnikaParent(Long idLastnikaParent) {
		this.idLastnikaParent = idLastnikaParent;
	}

	@Column(name = "ID_HASH")
	public String getIdHash() {
		return idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}

	@Column(name = "ID_POGODBE")
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	@Transient
	public Long getIdRezervac() {
		return idRezervac;
	}

	public void setIdRezervac(Long idRezervac) {
		this.idRezervac = idRezervac;
	}

	@Transient
	public Long getIdNajave() {
		return idNajave;
	}

	public void setIdNajave(Long idNajave) {
		this.idNajave = idNajave;
	}

	@Transient
	public Long getIdWaitlist() {
		return idWaitlist;
	}

	public void setIdWaitlist(Long idWaitlist) {
		this.idWaitlist = idWaitlist;
	}

	@Transient
	public Long getIdRacuna() {
		return idRacuna;
	}

	public void setIdRacuna(Long idRacuna) {
		this.idRacuna = idRacuna;
	}

	@Transient
	public String getQuestionnaireCaption() {
		return questionnaireCaption;
	}

	public void setQuestionnaireCaption(String questionnaireCaption) {
		this.questionnaireCaption = questionnaireCaption;
	}

	@Transient
	public QuestionnaireType.Type getQuestionnaireType() {
		return questionnaireType;
	}

	public void setQuestionnaireType(QuestionnaireType.Type questionnaireType) {
		this.questionnaireType = questionnaireType;
	}

	@Transient
	public boolean isShowWebPageTemplateAfterInsert() {
		return showWebPageTemplateAfterInsert;
	}

	public void setShowWebPageTemplateAfterInsert(boolean showWebPageTemplateAfterInsert) {
		this.showWebPageTemplateAfterInsert = showWebPageTemplateAfterInsert;
	}
	
	// Returns the first non-null of mainDataId, idRacuna, idWaitlist, idNajave, idRezervac,
	// idPogodbe, idDn, idPlovila and idLastnika, in that order. For example, with idPlovila 7 and
	// idLastnika 3 and all others null it returns 7, and setting idDn to 12 makes it return 12.
	// Reordering these branches changes which id wins whenever several are set.
	@Transient
	public Long getMainDataId() {
		if(Objects.nonNull(mainDataId)) {
			return mainDataId;
		} else if(Objects.nonNull(idRacuna)) {
			return idRacuna;
		} else if(Objects.nonNull(idWaitlist)) {
			return idWaitlist;
		} else if(Objects.nonNull(idNajave)) {
			return idNajave;
		} else if(Objects.nonNull(idRezervac)) {
			return idRezervac;
		} else if(Objects.nonNull(idPogodbe)) {
			return idPogodbe;
		} else if(Objects.nonNull(idDn)) {
			return idDn;
		} else if(Objects.nonNull(idPlovila)) {
			return idPlovila;
		} else if(Objects.nonNull(idLastnika)) {
			return idLastnika;
		} 
		// Reached only when all nine candidates are null.
		return null;
	}
	
	@Transient
	public void setMainDataId(Long mainDataId) {
		this.mainDataId = mainDataId;
	}

	// The entity stores the plain Long code in STATUS through getStatus/setStatus, not the enum
	// itself. Callers convert with getCode and fromCode.
	public static enum Status {
		UNKNOWN(-10L),
		DELETED(-1L),
		NEW(1L),
		COMPLETED(2L),
		CANCELLED(3L);

		private final Long code;

		private Status(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}

		/**
		 * Scans the constants in declaration order using NumberUtils.isEqualTo. For example, 2L
		 * gives COMPLETED, -10L matches UNKNOWN directly, and an unlisted code such as 99L falls
		 * through to UNKNOWN instead of failing.
		 */
		public static Status fromCode(Long code) {
			for (Status type : values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Builds a new list on each call, in the order NEW, COMPLETED, DELETED, CANCELLED. It leaves out
		 * UNKNOWN, and each entry's value is the status code.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "NEW_A_1PM"), NEW.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "COMPLETED_A_1PM"), COMPLETED.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "DELETED_A_1PM"), DELETED.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "CANCELLED_A_1PM"), CANCELLED.getCode()));
			return availableTypes;
		}
	}

	// Persisted in ID_SALDKONT like the other @Column getters, even though it is declared after
	// the nested enum.
	@Column(name = "ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name = "ID_STORITVE")
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}
}
