/*
 * JPA entity mapped to the SECTION_QUESTION_DEFAULT table, storing a default set of display and
 * input settings for one question within one section. The settings mirror those of
 * SectionQuestion: the copy constructor takes every value from such an object but leaves the id
 * null, so persisting the copy gets a fresh key from SECTION_QUESTION_DEFAULT_SEQ. Rows for a
 * section are read through the named query keyed by idSection. The mapping annotations sit on the
 * getters, so the persistence provider reads and writes state through the accessor pairs rather
 * than the fields.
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

/**
 * Each row links a question (idQuestion) to a section (idSection) through plain id columns with no
 * mapped relationship, so loading a default never loads the question or section rows themselves.
 */
@Entity
@Table(name = "SECTION_QUESTION_DEFAULT")
@NamedQueries({
	// Returns every default row whose ID_SECTION equals the :idSection parameter, which callers
	// must bind. There is no ORDER BY, so rows come back in whatever order the database chooses,
	// and callers that need the sort order must apply it themselves. A section with no rows yields
	// an empty list.
	@NamedQuery(name = SectionQuestionDefault.QUERY_NAME_GET_ALL_BY_ID_SECTION, query = "SELECT S FROM SectionQuestionDefault S "
			+ "WHERE S.idSection = :idSection")
})
public class SectionQuestionDefault implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Name under which the query above is registered; pass it to the entity manager's
	// createNamedQuery.
	public static final String QUERY_NAME_GET_ALL_BY_ID_SECTION = "SectionQuestionDefault.getAllByIdSection";
	// These strings match the bean property names below, so callers can refer to properties
	// without literals. Not every field has one: enabled and the two *2 compare ids have no
	// constant.
	public static final String ID = "id";
	public static final String ID_QUESTION = "idQuestion";
	public static final String ID_SECTION = "idSection";

	public static final String INPUT_REQUIRED = "inputRequired";
	public static final String SORT = "sort";
	public static final String VISIBLE = "visible";
	public static final String REDIRECT_URL = "redirectUrl";
	public static final String DISABLE_AFTER_INSERT = "disableAfterInsert";
	public static final String PORTAL = "portal";
	public static final String DISABLE_EMPTY_SELECTION = "disableEmptySelection";
	public static final String SPLIT_CAPTION = "splitCaption";
	public static final String CHANGE_TO_UPPERCASE = "changeToUppercase";
	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";
	public static final String MAX_INPUT_LENGTH = "maxInputLength";
	public static final String ID_QUERY_COMPARE = "idQueryCompare";
	public static final String ID_QUESTION_COMPARE = "idQuestionCompare";
	public static final String QUESTION_COMPARE_TYPE = "questionCompareType";
	public static final String VALIDATOR_TYPE = "validatorType";
	
	// Null until the entity is persisted or the id is set explicitly; the copy constructor relies
	// on this to produce a new row.
	private Long id;
	private Long idQuestion;
	private Long idSection;

	// This flag, along with visible, enabled and the disable, split and uppercase settings, is
	// kept as a string exactly as stored in its column; this class does not interpret any of them.
	private String inputRequired;
	private Integer sort;
	private String visible;
	private String enabled;
	private String redirectUrl;
	private String disableAfterInsert;
	private String portal;
	private String disableEmptySelection;
	private String splitCaption;
	private String changeToUppercase;
	private Integer width;
	private Integer height;
	private Integer maxInputLength;
	private Long idQueryCompare;
	private Long idQueryCompare2;
	private Long idQuestionCompare;
	private Long idQuestionCompare2;
	private Long questionCompareType;
	private String validatorType;
	
	public SectionQuestionDefault() {
		
	}
	
	// Field-by-field constructor. Arguments are assigned as given with no validation or
	// defaulting, so a null argument is stored as null and maps to a NULL column.
	public SectionQuestionDefault(Long id, Long idQuestion, Long idSection, String inputRequired, Integer sort, String visible, String enabled,
			String redirectUrl, String disableAfterInsert, String portal, String disableEmptySelection, String splitCaption,
			String changeToUppercase, Integer width, Integer height, Integer maxInputLength, Long idQueryCompare, Long idQueryCompare2,
			Long idQuestionCompare, Long idQuestionCompare2, Long questionCompareType, String validatorType) {
		super();
		this.id = id;
		this.idQuestion = idQuestion;
		this.idSection = idSection;
		this.inputRequired = inputRequired;
		this.sort = sort;
		this.visible = visible;
		this.enabled = enabled;
		this.redirectUrl = redirectUrl;
		this.disableAfterInsert = disableAfterInsert;
		this.portal = portal;
		this.disableEmptySelection = disableEmptySelection;
		this.splitCaption = splitCaption;
		this.changeToUppercase = changeToUppercase;
		this.width = width;
		this.height = height;
		this.maxInputLength = maxInputLength;
		this.idQueryCompare = idQueryCompare;
		this.idQueryCompare2 = idQueryCompare2;
		this.idQuestionCompare = idQuestionCompare;
		this.idQuestionCompare2 = idQuestionCompare2;
		this.questionCompareType = questionCompareType;
		this.validatorType = validatorType;
	}
	
	// Builds a default from an existing SectionQuestion by copying all of its settings, including
	// idQuestion and idSection. It passes null as the id, so the entity is inserted as a new row
	// instead of overwriting an existing one. A null argument fails with NullPointerException on
	// the first getter call.
	public SectionQuestionDefault(SectionQuestion sectionQuestion) {
		this(null, sectionQuestion.getIdQuestion(), sectionQuestion.getIdSection(), sectionQuestion.getInputRequired(),
				sectionQuestion.getSort(), sectionQuestion.getVisible(), sectionQuestion.getEnabled(), sectionQuestion.getRedirectUrl(),
				sectionQuestion.getDisableAfterInsert(), sectionQuestion.getPortal(), sectionQuestion.getDisableEmptySelection(),
				sectionQuestion.getSplitCaption(), sectionQuestion.getChangeToUppercase(), sectionQuestion.getWidth(), sectionQuestion.getHeight(),
				sectionQuestion.getMaxInputLength(), sectionQuestion.getIdQueryCompare(), sectionQuestion.getIdQueryCompare2(),
				sectionQuestion.getIdQuestionCompare(), sectionQuestion.getIdQuestionCompare2(), sectionQuestion.getQuestionCompareType(),
				sectionQuestion.getValidatorType());
	}
	
	// The key is drawn from SECTION_QUESTION_DEFAULT_SEQ. With allocationSize 1, the provider
	// fetches one sequence value per insert, which keeps ids in step with a sequence that
	// increments by 1. Because there is no @Column, the column name defaults to the property name.
	@Id
	@SequenceGenerator(name = "SECTION_QUESTION_DEFAULT_ID_GENERATOR", sequenceName = "SECTION_QUESTION_DEFAULT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SECTION_QUESTION_DEFAULT_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	@Column(name = "INPUT_REQUIRED")
	public String getInputRequired() {
		return inputRequired;
	}

	public void setInputRequired(String inputRequired) {
		this.inputRequired = inputRequired;
	}

	// The name is quoted so it reaches the database as a delimited identifier, matched exactly as
	// written rather than read as an unquoted word; VISIBLE below is handled the same way.
	@Column(name = "\"SORT\"")
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	@Column(name = "\"VISIBLE\"")
	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	@Column(name = "ENABLED")
	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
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

	@Column(name = "MAX_INPUT_LENGTH")
	public Integer getMaxInputLength() {
		return maxInputLength;
	}

	public void setMaxInputLength(Integer maxInputLength) {
		this.maxInputLength = maxInputLength;
	}

	@Column(name = "ID_QUERY_COMPARE")
	public Long getIdQueryCompare() {
		return idQueryCompare;
	}

	public void setIdQueryCompare(Long idQueryCompare) {
		this.idQueryCompare = idQueryCompare;
	}

	// The second pair of compare ids is stored in its own _2 columns and is copied by the copy
	// constructor just like the first pair.
	@Column(name = "ID_QUERY_COMPARE_2")
	public Long getIdQueryCompare2() {
		return idQueryCompare2;
	}

	public void setIdQueryCompare2(Long idQueryCompare2) {
		this.idQueryCompare2 = idQueryCompare2;
	}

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
	
	@Column(name = "VALIDATOR_TYPE")
	public String getValidatorType() {
		return validatorType;
	}
	
	public void setValidatorType(String validatorType) {
		this.validatorType = validatorType;
	}
}
