/*
 * Stores one placement of a question inside a section of a questionnaire in the SECTION_QUESTION
 * table, together with the settings that govern how that question is shown and checked. Mapping
 * uses JPA property access, so each getter with @Column defines a column and each @Transient
 * getter holds data that lives only in memory. The named queries select placements by
 * questionnaire, section, question or question type, and the string constants give callers and the
 * form annotation one shared spelling for query and property names. Yes/no settings are kept as
 * "Y"/"N" strings, and the compare type is stored as a numeric id that a transient getter turns
 * into a CompareType.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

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
import si.galsavo.common.enums.CompareType;
import si.galsavo.common.enums.FieldType;

/**
 * Questionnaire, question and section are referenced by plain Long id columns rather than mapped
 * relations, so queries join by comparing ids and loading a placement never loads the question or
 * section behind it.
 */
@Entity
@Table(name = "SECTION_QUESTION")
@NamedQueries({
		// The MAX(sort) query returns null when a section has no placements yet, so any caller
		// computing a next sort value must handle null. The question-type query joins Question
		// through S.idQuestion = Q.id but still returns only SectionQuestion rows. The two
		// repeatable queries return Question entities, not placements. A section with
		// repeatableQuestions null or 'N' counts as non-repeatable, 'Y' as repeatable, and any
		// other value matches neither query. Neither uses DISTINCT, so a question placed in two
		// matching sections is returned twice.
		@NamedQuery(name = SectionQuestion.QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE_AND_ID_SECTION,
				query = "SELECT S FROM SectionQuestion S WHERE S.idQuestionnaire = :idQuestionnaire AND S.idSection = :idSection"),
		@NamedQuery(name = SectionQuestion.QUERY_NAME_GET_MAX_SORT_BY_ID_QUESTIONNAIRE_AND_ID_SECTION,
				query = "SELECT MAX(S.sort) FROM SectionQuestion S WHERE S.idQuestionnaire = :idQuestionnaire AND S.idSection = :idSection"),
		@NamedQuery(name = SectionQuestion.QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE,
				query = "SELECT S FROM SectionQuestion S WHERE S.idQuestionnaire = :idQuestionnaire"),
		@NamedQuery(name = SectionQuestion.QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE_AND_QUESTION_TYPE,
				query = "SELECT S FROM SectionQuestion S, Question Q WHERE Q.id = S.idQuestion AND S.idQuestionnaire = :idQuestionnaire AND Q.type = :questionType"),
		@NamedQuery(name = SectionQuestion.QUERY_NAME_GET_ALL_NON_REPEATABLE_QUESTIONS_BY_ID_QUESTIONNAIRE,
				query = "SELECT Q FROM Question Q, SectionQuestion SQ, Section S WHERE SQ.idSection = S.id AND SQ.idQuestion = Q.id AND "
						+ "(S.repeatableQuestions IS NULL OR S.repeatableQuestions = 'N') AND SQ.idQuestionnaire = :idQuestionnaire"),
		@NamedQuery(name = SectionQuestion.QUERY_NAME_GET_ALL_REPEATABLE_QUESTIONS_BY_ID_QUESTIONNAIRE,
				query = "SELECT Q FROM Question Q, SectionQuestion SQ, Section S WHERE SQ.idSection = S.id AND SQ.idQuestion = Q.id AND "
						+ "S.repeatableQuestions = 'Y' AND SQ.idQuestionnaire = :idQuestionnaire"),
		@NamedQuery(name = SectionQuestion.QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE_AND_ID_QUESTION,
				query = "SELECT S FROM SectionQuestion S WHERE S.idQuestionnaire = :idQuestionnaire AND S.idQuestion = :idQuestion"),
		@NamedQuery(name = SectionQuestion.QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE_LIST,
				query = "SELECT S FROM SectionQuestion S WHERE S.idQuestionnaire IN :idQuestionnaireList")
})


@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(
						id = "default",
						formProperties = {
								@FormProperties(propertyId = SectionQuestion.ID_QUESTION, captionKey = "QUESTION_NS", fieldType = FieldType.COMBO_BOX,
										beanClass = Question.class, beanIdClass = Long.class, beanPropertyId = "id"),
                                @FormProperties(propertyId = SectionQuestion.SORT, captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD),
                                @FormProperties(propertyId = SectionQuestion.REDIRECT_URL, captionKey = "REDIRECT_URL", fieldType = FieldType.TEXT_FIELD),
                                @FormProperties(propertyId = SectionQuestion.WIDTH, captionKey = "WIDTH_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = SectionQuestion.HEIGHT, captionKey = "HEIGHT_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = SectionQuestion.ID_QUESTION_COMPARE, captionKey = "QUESTION_TO_COMPARE_WITH", fieldType = FieldType.COMBO_BOX,
										beanClass = Question.class, beanIdClass = Long.class, beanPropertyId = "id"),
								@FormProperties(propertyId = SectionQuestion.ID_QUESTION_COMPARE_2, captionKey = "QUESTION_TO_COMPARE_WITH", fieldType = FieldType.COMBO_BOX,
										beanClass = Question.class, beanIdClass = Long.class, beanPropertyId = "id"),
								@FormProperties(propertyId = SectionQuestion.QUESTION_COMPARE_TYPE, captionKey = "COMPARE_TYPE", fieldType = FieldType.COMBO_BOX,
										beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
								@FormProperties(propertyId = SectionQuestion.INPUT_REQUIRED, captionKey = "INPUT_REQUIRED", fieldType = FieldType.CHECK_BOX,
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
                                @FormProperties(propertyId = SectionQuestion.VISIBLE, captionKey = "VISIBLE_A_1ST", fieldType = FieldType.CHECK_BOX,
                                        checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
                                @FormProperties(propertyId = SectionQuestion.DISABLE_EMPTY_SELECTION, captionKey = "DISABLE_EMPTY_SELECTION", fieldType = FieldType.CHECK_BOX,
                                        checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
                                @FormProperties(propertyId = SectionQuestion.DISABLE_AFTER_INSERT, captionKey = "DISABLE_AFTER_INSERT", fieldType = FieldType.CHECK_BOX,
                                        checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
								@FormProperties(propertyId = SectionQuestion.PORTAL, captionKey = "SHOW_IN_PORTAL", fieldType = FieldType.CHECK_BOX,
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
								@FormProperties(propertyId = SectionQuestion.SPLIT_CAPTION, captionKey = "SPLIT_CAPTION", fieldType = FieldType.CHECK_BOX,
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
								@FormProperties(propertyId = SectionQuestion.CHANGE_TO_UPPERCASE, captionKey = "CHANGE_VALUE_TO_UPPERCASE", fieldType = FieldType.CHECK_BOX,
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
								@FormProperties(propertyId = SectionQuestion.QUERY_NAME_COMPARE, captionKey = "QUERY_VALUE_TO_COMPARE_WITH", fieldType = FieldType.TEXT_FIELD),
                                @FormProperties(propertyId = SectionQuestion.QUERY_NAME_COMPARE_2, captionKey = "QUERY_VALUE_TO_COMPARE_WITH", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = SectionQuestion.ENABLED, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
								@FormProperties(propertyId = SectionQuestion.MAX_INPUT_LENGTH, captionKey = "LENGTH_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = SectionQuestion.VALIDATOR_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.TEXT_FIELD)
						}
				)
		}
)
public class SectionQuestion implements Serializable {

	private static final long serialVersionUID = 1L;

	// Each value must stay identical to the name used in the matching @NamedQuery. The annotations
	// reference these constants, and callers look queries up by them, so one edit here changes
	// both sides together.
	public static final String QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE_AND_ID_SECTION = "SectionQuestion.getAllByIdQuestionnaireAndIdSection";
	public static final String QUERY_NAME_GET_MAX_SORT_BY_ID_QUESTIONNAIRE_AND_ID_SECTION = "SectionQuestion.getMaxSortByIdQuestionnaireAndIdSection";
	public static final String QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE = "SectionQuestion.getAllByIdQuestionnaire";
	public static final String QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE_AND_QUESTION_TYPE = "SectionQuestion.getAllByIdQuestionnaireAndQuestionType";
	public static final String QUERY_NAME_GET_ALL_NON_REPEATABLE_QUESTIONS_BY_ID_QUESTIONNAIRE = "SectionQuestion.getAllNonRepeatableQuestionsByIdQuestionnaire";
	public static final String QUERY_NAME_GET_ALL_REPEATABLE_QUESTIONS_BY_ID_QUESTIONNAIRE = "SectionQuestion.getAllRepeatableQuestionsByIdQuestionnaire";
	public static final String QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE_AND_ID_QUESTION = "SectionQuestion.getAllByIdQuestionnaireAndIdQuestion";
	public static final String QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE_LIST = "SectionQuestion.getAllByIdQuestionnaireList";

	// Each constant equals the bean property name derived from its getter, for example
	// getIdQuestionnaire gives idQuestionnaire. The form annotation binds its fields by these
	// strings, so renaming a getter also requires changing its constant.
	public static final String ID = "id";
	public static final String ID_QUESTIONNAIRE = "idQuestionnaire";
	public static final String ID_QUESTION = "idQuestion";
	public static final String ID_SECTION = "idSection";
	public static final String SORT = "sort";
	public static final String INPUT_REQUIRED = "inputRequired";
	public static final String VISIBLE = "visible";
	public static final String REDIRECT_URL = "redirectUrl";
	public static final String DISABLE_AFTER_INSERT = "disableAfterInsert";
	public static final String PORTAL = "portal";
	public static final String DISABLE_EMPTY_SELECTION = "disableEmptySelection";
	public static final String SPLIT_CAPTION = "splitCaption";
	public static final String CHANGE_TO_UPPERCASE = "changeToUppercase";
	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";
	public static final String ID_QUERY_COMPARE = "idQueryCompare";
	public static final String ID_QUERY_COMPARE_2 = "idQueryCompare2";
	public static final String ID_QUESTION_COMPARE = "idQuestionCompare";
	public static final String ID_QUESTION_COMPARE_2 = "idQuestionCompare2";
	public static final String QUESTION_COMPARE_TYPE = "questionCompareType";
    // These name the two transient properties, so form fields bound to them edit values that are
    // never written to the table.
    public static final String QUERY_NAME_COMPARE = "queryNameCompare";
    public static final String QUERY_NAME_COMPARE_2 = "queryNameCompare2";
	public static final String ENABLED = "enabled";
	public static final String MAX_INPUT_LENGTH = "maxInputLength";
	public static final String VALIDATOR_TYPE = "validatorType";

	// The backing fields carry no mapping annotations. Because the entity uses property access,
	// the provider reads and writes them only through the getters and setters.
	private Long id;
	private Long idQuestionnaire;
	private Long idQuestion;
	private Long idSection;
	private Integer sort;
	// inputRequired through changeToUppercase, and enabled, hold "Y" or "N", matching the true and
	// false values declared for their check boxes in the form set above. A placement built by
	// either constructor can also hold null here, which the non-repeatable query style shows is
	// treated separately from "N" in JPQL.
	private String inputRequired;
	private String visible;
	private String redirectUrl;
	private String disableAfterInsert;
	private String portal;
	private String disableEmptySelection;
	private String splitCaption;
	private String changeToUppercase;
	private Integer width;
	private Integer height;
	private Long idQueryCompare;
	private Long idQueryCompare2;
	private Long idQuestionCompare;
	private Long idQuestionCompare2;
	// Numeric id of a compare type, converted by getQuestionCompareTypeObj. The form edits it
	// through a NameValueData combo box whose selected item supplies its "value" property.
	private Long questionCompareType;
    private String queryNameCompare;
    private String queryNameCompare2;
	private String enabled;
	private Integer maxInputLength;
	private String validatorType;

	// JPA needs this no-argument constructor to create instances for the rows it loads.
	public SectionQuestion() {}

	// Sets twenty persistent properties. queryNameCompare, queryNameCompare2, enabled,
	// maxInputLength and validatorType are not parameters and stay null until set.
	public SectionQuestion(Long id, Long idQuestionnaire, Long idQuestion, Long idSection, Integer sort, String inputRequired, String visible,
			String redirectUrl, String disableAfterInsert, String portal, String disableEmptySelection, String splitCaption, String changeToUppercase,
			Integer width, Integer height, Long idQueryCompare, Long idQueryCompare2, Long idQuestionCompare, Long idQuestionCompare2,
			Long questionCompareType) {
		this.id = id;
        this.idQuestionnaire = idQuestionnaire;
        this.idQuestion = idQuestion;
		this.idSection = idSection;
        this.sort = sort;
        this.inputRequired = inputRequired;
        this.visible = visible;
        this.redirectUrl = redirectUrl;
        this.disableAfterInsert = disableAfterInsert;
        this.portal = portal;
        this.disableEmptySelection = disableEmptySelection;
		this.splitCaption = splitCaption;
		this.changeToUppercase = changeToUppercase;
        this.width = width;
        this.height = height;
        this.idQueryCompare = idQueryCompare;
        this.idQueryCompare2 = idQueryCompare2;
        this.idQuestionCompare = idQuestionCompare;
        this.idQuestionCompare2 = idQuestionCompare2;
        this.questionCompareType = questionCompareType;
	}
	
	// Builds an unsaved placement from a default template. id is null, so persisting it draws a
	// new id from the sequence. idQuestionnaire is null, so the caller must set it before saving,
	// or the row matches none of the questionnaire queries. A null argument throws
	// NullPointerException on its first getter. Settings outside the twenty-argument constructor,
	// such as enabled, maxInputLength and validatorType, are not copied.
	public SectionQuestion(SectionQuestionDefault sectionQuestionDefault) {
		this(null, null, sectionQuestionDefault.getIdQuestion(), sectionQuestionDefault.getIdSection(), sectionQuestionDefault.getSort(),
				sectionQuestionDefault.getInputRequired(), sectionQuestionDefault.getVisible(), sectionQuestionDefault.getRedirectUrl(),
				sectionQuestionDefault.getDisableAfterInsert(), sectionQuestionDefault.getPortal(),
				sectionQuestionDefault.getDisableEmptySelection(), sectionQuestionDefault.getSplitCaption(), sectionQuestionDefault.getChangeToUppercase(),
				sectionQuestionDefault.getWidth(), sectionQuestionDefault.getHeight(), sectionQuestionDefault.getIdQueryCompare(),
				sectionQuestionDefault.getIdQueryCompare2(), sectionQuestionDefault.getIdQuestionCompare(),
				sectionQuestionDefault.getIdQuestionCompare2(), sectionQuestionDefault.getQuestionCompareType());
	}

	// Placing @Id on the getter is what selects property access for the whole entity. With
	// allocationSize 1, each insert takes exactly one value from SECTION_QUESTION_SEQ, so stored
	// ids equal the sequence values with no client-side block of ids.
	@Id
	@SequenceGenerator(name = "SECTION_QUESTION_ID_GENERATOR", sequenceName = "SECTION_QUESTION_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SECTION_QUESTION_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// Holds the questionnaire the placement belongs to. Every named query filters on it, either
	// alone, with idSection or idQuestion, or through the IN list.
	@Column(name = "ID_QUESTIONNAIRE")
	public Long getIdQuestionnaire() {
		return idQuestionnaire;
	}

	public void setIdQuestionnaire(Long idQuestionnaire) {
		this.idQuestionnaire = idQuestionnaire;
	}

	@Column(name = "ID_QUESTION")
	public Long getIdQuestion() {
		return idQuestion;
	}

	public void setIdQuestion(Long idQuestion) {
		this.idQuestion = idQuestion;
	}

	@Column(name = "ID_SECTION")
	public Long getIdSection() {
		return idSection;
	}

	public void setIdSection(Long idSection) {
		this.idSection = idSection;
	}

	// The quoted name makes the provider emit "SORT" in double quotes. That keeps the identifier
	// in exact upper case and lets the word serve as a column name where the database reserves it.
	// Removing the quotes changes the generated SQL.
	@Column(name = "\"SORT\"")
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	@Column(name = "INPUT_REQUIRED")
	public String getInputRequired() {
		return inputRequired;
	}

	public void setInputRequired(String inputRequired) {
		this.inputRequired = inputRequired;
	}

	// Quoted for the same reason as SORT, so the column is always addressed as "VISIBLE" in exact
	// case.
	@Column(name = "\"VISIBLE\"")
	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	@Column(name = "REDIRECT_URL")
    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

	@Column(name = "DISABLE_AFTER_INSERT")
	public String getDisableAfterInsert() {
		return disableAfterInsert;
	}

	public void setDisableAfterInsert(String disableAfterInsert) {
		this.disableAfterInsert = disableAfterInsert;
	}

	@Column(name = "PORTAL")
	public String getPortal() {
		return portal;
	}

	public void setPortal(String portal) {
		this.portal = portal;
	}

	@Column(name = "DISABLE_EMPTY_SELECTION")
	public String getDisableEmptySelection() {
		return disableEmptySelection;
	}

	public void setDisableEmptySelection(String disableEmptySelection) {
		this.disableEmptySelection = disableEmptySelection;
	}

	@Column(name = "SPLIT_CAPTION")
	public String getSplitCaption() {
		return splitCaption;
	}

	public void setSplitCaption(String splitCaption) {
		this.splitCaption = splitCaption;
	}

	@Column(name = "CHANGE_TO_UPPERCASE")
	public String getChangeToUppercase() {
		return changeToUppercase;
	}

	public void setChangeToUppercase(String changeToUppercase) {
		this.changeToUppercase = changeToUppercase;
	}

	@Column(name = "WIDTH")
	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	@Column(name = "HEIGHT")
	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	// Persisted, but absent from the default form property set, so only code sets it. The same
	// holds for idQueryCompare2.
	@Column(name = "ID_QUERY_COMPARE")
	public Long getIdQueryCompare() {
		return idQueryCompare;
	}

	public void setIdQueryCompare(Long idQueryCompare) {
		this.idQueryCompare = idQueryCompare;
	}

	@Column(name = "ID_QUERY_COMPARE_2")
	public Long getIdQueryCompare2() {
		return idQueryCompare2;
	}

	public void setIdQueryCompare2(Long idQueryCompare2) {
		this.idQueryCompare2 = idQueryCompare2;
	}

	// Holds the id of another question to compare this one with. It is a Question id, offered in
	// the form through a combo box keyed by Question's id property.
	@Column(name = "ID_QUESTION_COMPARE")
	public Long getIdQuestionCompare() {
		return idQuestionCompare;
	}

	public void setIdQuestionCompare(Long idQuestionCompare) {
		this.idQuestionCompare = idQuestionCompare;
	}

	@Column(name = "ID_QUESTION_COMPARE_2")
	public Long getIdQuestionCompare2() {
		return idQuestionCompare2;
	}

	public void setIdQuestionCompare2(Long idQuestionCompare2) {
		this.idQuestionCompare2 = idQuestionCompare2;
	}

	@Column(name = "QUESTION_COMPARE_TYPE")
	public Long getQuestionCompareType() {
		return questionCompareType;
	}

	public void setQuestionCompareType(Long questionCompareType) {
		this.questionCompareType = questionCompareType;
	}

	// @Transient is required here. Under property access, any getter without it would be mapped to
	// a column named after the property. The value is lost whenever the entity is reloaded, unless
	// the caller fills it again.
	@Transient
    public String getQueryNameCompare() {
        return queryNameCompare;
    }

    public void setQueryNameCompare(String queryNameCompare) {
        this.queryNameCompare = queryNameCompare;
    }

    // Second transient compare name, paired with idQuestionCompare2 the way queryNameCompare pairs
    // with the first compare question.
    @Transient
    public String getQueryNameCompare2() {
        return queryNameCompare2;
    }

    public void setQueryNameCompare2(String queryNameCompare2) {
        this.queryNameCompare2 = queryNameCompare2;
    }

	// Derived on each call from questionCompareType and has no setter. @Transient stops the
	// provider from expecting a QUESTION_COMPARE_TYPE_OBJ property column.
	@Transient
	public CompareType getQuestionCompareTypeObj() {
		return CompareType.fromId(questionCompareType);
	}

	// Neither constructor sets this flag, so a placement copied from a default starts with null
	// here until it is set, rather than "Y" or "N".
	@Column(name = "ENABLED")
	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	// Mapped as a nullable Integer. The form edits it through a plain text field, and the form
	// annotation declares no range for it.
	@Column(name = "MAX_INPUT_LENGTH")
	public Integer getMaxInputLength() {
		return maxInputLength;
	}

	public void setMaxInputLength(Integer maxInputLength) {
		this.maxInputLength = maxInputLength;
	}

	// Stored as free text and edited through a text field, so nothing in this entity restricts
	// which validator names can be saved.
	@Column(name = "VALIDATOR_TYPE")
	public String getValidatorType() {
		return validatorType;
	}

	public void setValidatorType(String validatorType) {
		this.validatorType = validatorType;
	}

}
