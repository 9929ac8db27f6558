/*
 * JPA entity over V_QUESTIONNAIRE_ANSWER_MASTER that carries a questionnaire answer header
 * together with questionnaire, vessel and owner details, and doubles as the bean behind a search
 * form and a results table. Every mapped column is marked updatable=false, so changes to these
 * properties are never written back on update. Transient properties hold filter input
 * (created-date range, active flag) and processing state that JPA ignores. Through
 * ValueNameRetrievable the id serves as the value, the name and the internal description.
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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * The "default" table set shows only the questionnaire name at position 10; the "default" form set
 * builds filters whose combo boxes bind by bean property ("id" on Questionnaire, "value" on
 * NameValueData), and whose Active checkbox stores "Y" when checked and "N" when not.
 */
@Entity
@Table(name = "V_QUESTIONNAIRE_ANSWER_MASTER")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(
		id = "default",
		tableProperties = {
			@TableProperties(propertyId = VQuestionnaireAnswerMaster.QUESTIONNNAIRE_NAME, captionKey = "QUESTIONNAIRE_NS", position = 10)
		}
	),
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(
				id = "default",
				formProperties = {
						@FormProperties(propertyId = VQuestionnaireAnswerMaster.ID_QUESTIONNAIRE, captionKey = "QUESTIONNAIRE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Questionnaire.class, beanIdClass = Long.class, beanPropertyId = "id"),
						@FormProperties(propertyId = VQuestionnaireAnswerMaster.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = VQuestionnaireAnswerMaster.OWNER, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VQuestionnaireAnswerMaster.DATE_CREATED_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VQuestionnaireAnswerMaster.DATE_CREATED_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VQuestionnaireAnswerMaster.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })

				})
})
public class VQuestionnaireAnswerMaster implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	// Each constant is the bean property name derived from its getter (getIdMarinaEvent gives
	// idMarinaEvent); the annotations above refer to properties only through these strings, so a
	// renamed getter needs its constant renamed too.
	public static final String ID = "id";
	public static final String ID_MARINA_EVENT = "idMarinaEvent";
	public static final String ID_QUESTIONNAIRE = "idQuestionnaire";
	public static final String STATUS = "status";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String DATE_CREATED = "dateCreated";
	public static final String EXPIRY_DATE = "expiryDate";
	public static final String ID_DN = "idDn";
	public static final String QUESTIONNNAIRE_NAME = "questionnaireName";
	public static final String QUESTIONNNAIRE_TYPE = "questionnaireType";
	public static final String QUESTIONNNAIRE_TYPE_DESCRIPTION = "questionnaireTypeDescription";
	public static final String QUESTIONNAIRE_ID_PRINT_MODULE = "questionnaireIdPrintModule";
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String OWNER = "owner";
	public static final String OWNER_PARENT = "ownerParent";
	// These three name transient properties that exist only as form filter inputs and map to no
	// column.
	public static final String DATE_CREATED_FROM = "dateCreatedFrom";
	public static final String DATE_CREATED_TO = "dateCreatedTo";
	public static final String ACTIVE = "active";

	// Because @Id sits on getId, JPA uses property access: mapping annotations belong on the
	// getters, and a new persisted field needs an annotated getter and a setter.
	private Long id;
	private Long idMarinaEvent;
	private Long idQuestionnaire;
	private Long status;
	private Long idLastnika;
	private Long idPlovila;
	// dateCreated and expiryDate carry a time of day, while the filter bounds dateCreatedFrom and
	// dateCreatedTo are plain LocalDate values.
	private LocalDateTime dateCreated;
	private LocalDateTime expiryDate;
	private Long idDn;
	private String questionnaireName;
	private Long questionnaireType;
	private String questionnaireTypeDescription;
	private String questionnaireIdPrintModule;
	private String plovilaIme;
	private String owner;
	private String ownerParent;
	private LocalDate dateCreatedFrom;
	private LocalDate dateCreatedTo;
	private String active;
	
	// The initializer runs for every constructor, including the copy constructor, so each new
	// instance starts with true whatever the source object held.
	private boolean assignDefaultValues = true; 
			
	// partiallyFilledAnswers starts false, numberOfRows and positiveStatus start null;
	// userCreated, unlike its neighbours, is mapped to a column through its getter.
	private boolean partiallyFilledAnswers;
	private Integer numberOfRows;
	private String userCreated;
	private Boolean positiveStatus;
	
	// No-argument constructor that JPA needs to instantiate the entity; it leaves every field at
	// its default.
	public VQuestionnaireAnswerMaster() {
	}
	
	// Copies only the fifteen values accepted by the full constructor; expiryDate, userCreated and
	// all transient properties stay at their defaults in the copy. A null argument throws
	// NullPointerException. Shared Long, String and LocalDateTime references are immutable, so the
	// copy cannot alter the source through them.
	public VQuestionnaireAnswerMaster(VQuestionnaireAnswerMaster q) {
		this(q.getId(), q.getIdMarinaEvent(), q.getIdQuestionnaire(), q.getStatus(), q.getIdLastnika(), q.getIdPlovila(),
				q.getDateCreated(), q.getIdDn(), q.getQuestionnaireName(), q.getQuestionnaireType(), q.getQuestionnaireTypeDescription(),
				q.getQuestionnaireIdPrintModule(), q.getPlovilaIme(), q.getOwner(), q.getOwnerParent());
	}
	
	// Sets the persisted properties except expiryDate and userCreated, which remain null unless
	// set afterwards.
	public VQuestionnaireAnswerMaster(Long id, Long idMarinaEvent, Long idQuestionnaire,
			Long status, Long idLastnika, Long idPlovila, LocalDateTime dateCreated, Long idDn,
			String questionnaireName, Long questionnaireType, String questionnaireTypeDescription,
			String questionnaireIdPrintModule, String plovilaIme, String owner, String ownerParent) {
		this.id = id;
		this.idMarinaEvent = idMarinaEvent;
		this.idQuestionnaire = idQuestionnaire;
		this.status = status;
		this.idLastnika = idLastnika;
		this.idPlovila = idPlovila;
		this.dateCreated = dateCreated;
		this.idDn = idDn;
		this.questionnaireName = questionnaireName;
		this.questionnaireType = questionnaireType;
		this.questionnaireTypeDescription = questionnaireTypeDescription;
		this.questionnaireIdPrintModule = questionnaireIdPrintModule;
		this.plovilaIme = plovilaIme;
		this.owner = owner;
		this.ownerParent = ownerParent;
	}

	// Primary key; the same id is returned by getValue, getName and getInternalDesc.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_MARINA_EVENT", updatable = false)
	public Long getIdMarinaEvent() {
		return idMarinaEvent;
	}

	public void setIdMarinaEvent(Long idMarinaEvent) {
		this.idMarinaEvent = idMarinaEvent;
	}

	@Column(name = "ID_QUESTIONNAIRE", updatable = false)
	public Long getIdQuestionnaire() {
		return idQuestionnaire;
	}

	public void setIdQuestionnaire(Long idQuestionnaire) {
		this.idQuestionnaire = idQuestionnaire;
	}

	// Stored as a Long; the form's status combo selects it through the "value" property of
	// NameValueData, declared with beanIdClass Object.
	@Column(name = "STATUS", updatable = false)
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	@Column(name = "ID_LASTNIKA", updatable = false)
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA", updatable = false)
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "DATE_CREATED", updatable = false)
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}
	
	@Column(name = "EXPIRY_DATE", updatable = false)
	public LocalDateTime getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(LocalDateTime expiryDate) {
		this.expiryDate = expiryDate;
	}

	@Column(name = "ID_DN", updatable = false)
	public Long getIdDn() {
		return idDn;
	}
	
	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}
	
	@Column(name = "QUESTIONNAIRE_NAME", updatable = false)
	public String getQuestionnaireName() {
		return questionnaireName;
	}

	public void setQuestionnaireName(String questionnaireName) {
		this.questionnaireName = questionnaireName;
	}

	@Column(name = "QUESTIONNAIRE_TYPE", updatable = false)
	public Long getQuestionnaireType() {
		return questionnaireType;
	}

	public void setQuestionnaireType(Long questionnaireType) {
		this.questionnaireType = questionnaireType;
	}

	@Column(name = "QUESTIONNAIRE_TYPE_DESCRIPTION", updatable = false)
	public String getQuestionnaireTypeDescription() {
		return questionnaireTypeDescription;
	}
	
	public void setQuestionnaireTypeDescription(String questionnaireTypeDescription) {
		this.questionnaireTypeDescription = questionnaireTypeDescription;
	}

	@Column(name = "QUESTIONNAIRE_ID_PRINT_MODULE", updatable = false)
	public String getQuestionnaireIdPrintModule() {
		return questionnaireIdPrintModule;
	}

	public void setQuestionnaireIdPrintModule(String questionnaireIdPrintModule) {
		this.questionnaireIdPrintModule = questionnaireIdPrintModule;
	}

	@Column(name = "PLOVILA_IME", updatable = false)
	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	@Column(name = "OWNER", updatable = false)	
	public String getOwner() {
		return owner;
	}
	
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	@Column(name = "OWNER_PARENT", updatable = false)	
	public String getOwnerParent() {
		return ownerParent;
	}
	
	public void setOwnerParent(String ownerParent) {
		this.ownerParent = ownerParent;
	}

	// Lower bound of the created-date filter; @Transient keeps JPA from reading or writing it.
	@Transient
	public LocalDate getDateCreatedFrom() {
		return dateCreatedFrom;
	}

	public void setDateCreatedFrom(LocalDate dateCreatedFrom) {
		this.dateCreatedFrom = dateCreatedFrom;
	}

	// Upper bound of the created-date filter, filled from the DATE_TO form field.
	@Transient
	public LocalDate getDateCreatedTo() {
		return dateCreatedTo;
	}

	public void setDateCreatedTo(LocalDate dateCreatedTo) {
		this.dateCreatedTo = dateCreatedTo;
	}

	// Holds "Y" or "N" once the form checkbox writes it, and null before.
	@Transient
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// Transient flag that is true for a freshly constructed instance.
	@Transient
	public boolean isAssignDefaultValues() {
		return assignDefaultValues;
	}

	public void setAssignDefaultValues(boolean assignDefaultValues) {
		this.assignDefaultValues = assignDefaultValues;
	}

	// Transient state that JPA neither loads nor stores; false for a new instance.
	@Transient
	public boolean isPartiallyFilledAnswers() {
		return partiallyFilledAnswers;
	}

	public void setPartiallyFilledAnswers(boolean partiallyFilledAnswers) {
		this.partiallyFilledAnswers = partiallyFilledAnswers;
	}
	
	// Transient counter, null until set.
	@Transient
	public Integer getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(Integer numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	// Returns the boxed id unchanged, so it is null for an instance whose id was never assigned.
	@Transient
	@Override
	public Object getValue() {
		return id;
	}

	@Transient
	@Override
	public String getName() {
		// String.valueOf(Object) gives "42" for id 42 and the text "null" when id is null, so this
		// never returns a Java null.
		return String.valueOf(id);
	}

	@Transient
	@Override
	public String getInternalDesc() {
		// Uses the same conversion as getName, so both return identical text for the same id.
		return String.valueOf(id);
	}

	// Mapped to USER_CREATED and insert-only like the other columns; neither constructor sets it.
	@Column(name = "USER_CREATED", updatable = false)
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	// Three-valued transient flag: null means not set, separate from true and false.
	@Transient
	public Boolean getPositiveStatus() {
		return positiveStatus;
	}

	public void setPositiveStatus(Boolean positiveStatus) {
		this.positiveStatus = positiveStatus;
	}

}
