/*
 * Maps each row of the V_SECTION_QUESTION view, which carries columns of a questionnaire, one of
 * its sections and a question placed there, onto a JPA entity, with the names the UI tables use
 * for those columns. JPA loads and saves the entity through its getters and setters, and only five
 * columns are allowed into UPDATE statements. Derived @Transient methods interpret the raw
 * columns. They pick a default answer by the Java type a caller asks for, turn stored source-table
 * column names into entity property names through TableEntityMap and CommonUtils, convert code
 * columns into Question enums and an OrientationType, and choose the question text for a locale.
 * These helpers only read fields, so their results depend on the row having been loaded or the
 * fields set first.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.enums.TableEntityMap;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.ColumnData;
import si.galsavo.mm.utils.data.ItemTranslationData;

/**
 * Entity over the V_SECTION_QUESTION view, with one row per question placed in a section of a
 * questionnaire. The default table set shows questionnaire, section, question and sort, ordered by
 * position.
 */
@Entity
@Table(name = "V_SECTION_QUESTION")
@TablePropertiesSets(
		tablePropertiesSets = @TablePropertiesSet(
				id = "default",
				tableProperties = {
						@TableProperties(propertyId = VSectionQuestion.QUESTIONNAIRE_NAME, captionKey = "QUESTIONNAIRE_NS", position = 10),
						@TableProperties(propertyId = VSectionQuestion.SECTION_NAME, captionKey = "SECTION_NS", position = 20),
						@TableProperties(propertyId = VSectionQuestion.QUESTION_NAME, captionKey = "QUESTION_NS", position = 30),
						@TableProperties(propertyId = VSectionQuestion.SORT, captionKey = "SORT_NS", position = 40)
		}))
public class VSectionQuestion implements Serializable {
	// Fixed at 1, so serialized instances written before a field change are still read back. An
	// incompatible change to the fields therefore needs this value changed by hand.
	private static final long serialVersionUID = 1L;

	// These constants must equal the bean property names derived from the getters. The table
	// annotations and callers address columns by these strings, so renaming a getter means
	// renaming its constant.
	public static final String ID = "id";
	public static final String ID_QUESTIONNAIRE = "idQuestionnaire";
	public static final String ID_QUESTION = "idQuestion";
	public static final String ID_SECTION = "idSection";
	// Referenced by the default table set at position 10, so renaming the property breaks that
	// column as well as any caller using the constant.
	public static final String QUESTIONNAIRE_NAME = "questionnaireName";
	public static final String QUESTIONNAIRE_TYPE = "questionnaireType";
	public static final String QUESTIONNAIRE_USER_LOG = "questionnaireUserLog";
	public static final String QUESTION_NAME = "questionName";
	public static final String SECTION_NAME = "sectionName";
	public static final String SECTION_SORT = "sectionSort";
	// Refers to the question's own sort column, not SECTION_SORT. It is the property the default
	// table set shows at position 40.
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
	// Names the untranslated question text, which getTranslatedQuestion falls back to when no
	// usable translation exists.
	public static final String QUESTION_QUESTION = "questionQuestion";
	public static final String QUESTION_TYPE = "questionType";
	public static final String QUESTION_SOURCE_TABLE_NAME = "questionSourceTableName";
	public static final String QUESTION_SRC_TBL_NAME_COLUMN = "questionSrcTblNameColumn";
	public static final String QUESTION_SRC_TBL_ACTIVE_COLUMN = "questionSrcTblActiveColumn";
	public static final String QUESTION_SRC_TBL_ORDER_COLUMN = "questionSrcTblOrderColumn";
	public static final String QUESTION_CONVERSION_TYPE = "questionConversionType";
	public static final String QUESTION_STRING_VALUE = "questionStringValue";
	public static final String QUESTION_NUMBER_VALUE = "questionNumberValue";
	public static final String QUESTION_DATE_VALUE = "questionDateValue";
	public static final String QUESTION_TAG_ID = "questionTagId";
	// The constants stop here. Properties from questionIdQueryQuestion onward have no constant in
	// this class, so callers must spell those property names out.
	public static final String QUESTION_BUTTON_ACTION_TYPE = "questionButtonActionType";

	// The fields carry no mapping annotations. Because @Id sits on getId, JPA uses property access
	// and reaches state only through the getters and setters. A new column therefore needs an
	// annotated getter and a matching setter.
	private Long id;
	private Long idQuestionnaire;
	private Long idQuestion;
	private Long idSection;
	private String questionnaireName;
	private String questionnaireType;
	private String questionnaireUserLog;
	private String questionName;
	private String sectionName;
	private Integer sectionSort;
	private Integer sort;
	// Flag-like columns such as this one are held as String, not Boolean, and no method in this
	// class converts or checks their values.
	private String inputRequired;
	private String visible;
	private String redirectUrl;
	private String disableAfterInsert;
	private String portal;
	private String disableEmptySelection;
	private String splitCaption;
	private String changeToUppercase;
	// Integer rather than int, so a NULL width or height in the view stays null instead of
	// becoming 0.
	private Integer width;
	private Integer height;
	private String questionQuestion;
	// Question type, conversion type and button action type are kept as raw numeric codes.
	private Long questionType;
	// Read together with the three QUESTION_SRC_TBL_* columns. A blank value here makes every
	// get...PropertyName helper return null, whatever the column names hold.
	private String questionSourceTableName;
	private String questionSrcTblNameColumn;
	private String questionSrcTblActiveColumn;
	private String questionSrcTblOrderColumn;
	private Long questionConversionType;
	private String questionStringValue;
	// A question's default answer is stored in one of three columns (string, number or date).
	// getQuestionDefaultAnswerValueBasedOnReturnType picks among them.
	private BigDecimal questionNumberValue;
	private LocalDate questionDateValue;
	private String questionTagId;
	private Long questionButtonActionType;
	// Loaded with the row but not used by any helper in this class.
	private Long questionIdQueryQuestion;
	private String questionMapTableName;
	private String questionMapColumnName;
	private String enabled;
	private String questionFormatString;
	// Kept as raw text; nothing here parses it into a Locale.
	private String questionFormatLocale;
	// Raw code that getQuestionCalculatedFieldType hands to Question.CalculatedFieldType.fromCode.
	private String questionCalcFieldType;
	private String qstOverwriteExistValue;
	// Raw code for getQuestionOverwriteExistingValueType, kept apart from the
	// qstOverwriteExistValue column above it.
	private String qstOverwriteExistValueType;
	// Matched against OrientationType constant names by getQuestionOrientationType rather than
	// stored as an enum.
	private String questionOrientation;
	// The six per-language texts below are copied into ItemTranslationData by
	// getTranslatedQuestion.
	private String questionQuestionEng;
	private String questionQuestionSlo;
	private String questionQuestionCro;
	private String questionQuestionIta;
	private String questionQuestionFra;
	private String questionQuestionDeu;

	// Every row needs a distinct ID, since it is the only identity JPA uses for this view. The
	// column is never updated.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	// The setters exist for JPA's property access. Calling one on a column marked updatable =
	// false changes only the object in memory, because JPA leaves that column out of UPDATE
	// statements.
	public void setId(Long id) {
		this.id = id;
	}

	// updatable = false keeps this column out of UPDATE statements, but insertable keeps its
	// default of true, so persisting a new instance would still write it.
	@Column(name = "ID_QUESTIONNAIRE", updatable = false)
	public Long getIdQuestionnaire() {
		return idQuestionnaire;
	}

	public void setIdQuestionnaire(Long idQuestionnaire) {
		this.idQuestionnaire = idQuestionnaire;
	}

	@Column(name = "ID_QUESTION", updatable = false)
	public Long getIdQuestion() {
		return idQuestion;
	}

	public void setIdQuestion(Long idQuestion) {
		this.idQuestion = idQuestion;
	}

	@Column(name = "ID_SECTION", updatable = false)
	public Long getIdSection() {
		return idSection;
	}

	public void setIdSection(Long idSection) {
		this.idSection = idSection;
	}

	@Column(name = "QUESTIONNAIRE_NAME", updatable = false)
	public String getQuestionnaireName() {
		return questionnaireName;
	}

	public void setQuestionnaireName(String questionnaireName) {
		this.questionnaireName = questionnaireName;
	}

	@Column(name = "QUESTIONNAIRE_TYPE", updatable = false)
	public String getQuestionnaireType() {
		return questionnaireType;
	}

	public void setQuestionnaireType(String questionnaireType) {
		this.questionnaireType = questionnaireType;
	}

	@Column(name = "QUESTIONNAIRE_USER_LOG", updatable = false)
	public String getQuestionnaireUserLog() {
		return questionnaireUserLog;
	}

	public void setQuestionnaireUserLog(String questionnaireUserLog) {
		this.questionnaireUserLog = questionnaireUserLog;
	}

	@Column(name = "QUESTION_NAME", updatable = false)
	public String getQuestionName() {
		return questionName;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	@Column(name = "SECTION_NAME", updatable = false)
	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	// Holds the section's sort column from the view, separate from the question's own sort value
	// returned by getSort.
	@Column(name = "SECTION_SORT", updatable = false)
	public Integer getSectionSort() {
		return sectionSort;
	}

	public void setSectionSort(Integer sectionSort) {
		this.sectionSort = sectionSort;
	}

	// Quoted so the database reads SORT as a delimited identifier rather than a keyword. Quoted
	// names match by exact case, so keep it uppercase.
	@Column(name = "\"SORT\"", updatable = false)
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	@Column(name = "INPUT_REQUIRED", updatable = false)
	public String getInputRequired() {
		return inputRequired;
	}

	public void setInputRequired(String inputRequired) {
		this.inputRequired = inputRequired;
	}

	// Quoted for the same reason as SORT, and case-sensitive in the same way.
	@Column(name = "\"VISIBLE\"", updatable = false)
	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	@Column(name = "REDIRECT_URL", updatable = false)
	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	@Column(name = "DISABLE_AFTER_INSERT", updatable = false)
	public String getDisableAfterInsert() {
		return disableAfterInsert;
	}

	public void setDisableAfterInsert(String disableAfterInsert) {
		this.disableAfterInsert = disableAfterInsert;
	}

	@Column(name = "PORTAL", updatable = false)
	public String getPortal() {
		return portal;
	}

	public void setPortal(String portal) {
		this.portal = portal;
	}

	// From here through HEIGHT, columns omit updatable = false. Unlike every other column of this
	// view mapping, changes to these five fields are included in JPA UPDATE statements.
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

	@Column(name = "QUESTION_QUESTION", updatable = false)
	public String getQuestionQuestion() {
		return questionQuestion;
	}

	public void setQuestionQuestion(String questionQuestion) {
		this.questionQuestion = questionQuestion;
	}

	// The raw Long code from the view. getQuestionActualType is the typed view of the same value.
	@Column(name = "QUESTION_TYPE", updatable = false)
	public Long getQuestionType() {
		return questionType;
	}

	public void setQuestionType(Long questionType) {
		this.questionType = questionType;
	}

	@Column(name = "QUESTION_SOURCE_TABLE_NAME", updatable = false)
	public String getQuestionSourceTableName() {
		return questionSourceTableName;
	}

	public void setQuestionSourceTableName(String questionSourceTableName) {
		this.questionSourceTableName = questionSourceTableName;
	}

	@Column(name = "QUESTION_SRC_TBL_NAME_COLUMN", updatable = false)
	public String getQuestionSrcTblNameColumn() {
		return questionSrcTblNameColumn;
	}

	public void setQuestionSrcTblNameColumn(String questionSrcTblNameColumn) {
		this.questionSrcTblNameColumn = questionSrcTblNameColumn;
	}

	@Column(name = "QUESTION_SRC_TBL_ACTIVE_COLUMN", updatable = false)
	public String getQuestionSrcTblActiveColumn() {
		return questionSrcTblActiveColumn;
	}

	public void setQuestionSrcTblActiveColumn(String questionSrcTblActiveColumn) {
		this.questionSrcTblActiveColumn = questionSrcTblActiveColumn;
	}

	@Column(name = "QUESTION_SRC_TBL_ORDER_COLUMN", updatable = false)
	public String getQuestionSrcTblOrderColumn() {
		return questionSrcTblOrderColumn;
	}

	public void setQuestionSrcTblOrderColumn(String questionSrcTblOrderColumn) {
		this.questionSrcTblOrderColumn = questionSrcTblOrderColumn;
	}

	@Column(name = "QUESTION_CONVERSION_TYPE", updatable = false)
	public Long getQuestionConversionType() {
		return questionConversionType;
	}

	public void setQuestionConversionType(Long questionConversionType) {
		this.questionConversionType = questionConversionType;
	}

	// Returned as is for a String request, and for any supertype of String, by
	// getQuestionDefaultAnswerValueBasedOnReturnType.
	@Column(name = "QUESTION_STRING_VALUE", updatable = false)
	public String getQuestionStringValue() {
		return questionStringValue;
	}

	public void setQuestionStringValue(String questionStringValue) {
		this.questionStringValue = questionStringValue;
	}

	// The single source for BigDecimal, Long and Integer default-answer requests. The Long and
	// Integer branches narrow this value rather than reading separate columns.
	@Column(name = "QUESTION_NUMBER_VALUE", updatable = false)
	public BigDecimal getQuestionNumberValue() {
		return questionNumberValue;
	}

	public void setQuestionNumberValue(BigDecimal questionNumberValue) {
		this.questionNumberValue = questionNumberValue;
	}

	// Returned directly for a LocalDate request, or converted through DateUtils for a
	// java.util.Date request.
	@Column(name = "QUESTION_DATE_VALUE", updatable = false)
	public LocalDate getQuestionDateValue() {
		return questionDateValue;
	}

	public void setQuestionDateValue(LocalDate questionDateValue) {
		this.questionDateValue = questionDateValue;
	}

	@Column(name = "QUESTION_TAG_ID", updatable = false)
	public String getQuestionTagId() {
		return questionTagId;
	}

	public void setQuestionTagId(String questionTagId) {
		this.questionTagId = questionTagId;
	}

	@Column(name = "QUESTION_BUTTON_ACTION_TYPE", updatable = false)
	public Long getQuestionButtonActionType() {
		return questionButtonActionType;
	}

	public void setQuestionButtonActionType(Long questionButtonActionType) {
		this.questionButtonActionType = questionButtonActionType;
	}

	@Column(name = "QUESTION_ID_QUERY_QUESTION", updatable = false)
	public Long getQuestionIdQueryQuestion() {
		return questionIdQueryQuestion;
	}

	public void setQuestionIdQueryQuestion(Long questionIdQueryQuestion) {
		this.questionIdQueryQuestion = questionIdQueryQuestion;
	}

	// Counts as a mapping only together with QUESTION_MAP_COLUMN_NAME, and both are checked in
	// isQuestionMappedToTableAndColumn.
	@Column(name = "QUESTION_MAP_TABLE_NAME", updatable = false)
	public String getQuestionMapTableName() {
		return questionMapTableName;
	}

	public void setQuestionMapTableName(String questionMapTableName) {
		this.questionMapTableName = questionMapTableName;
	}

	@Column(name = "QUESTION_MAP_COLUMN_NAME", updatable = false)
	public String getQuestionMapColumnName() {
		return questionMapColumnName;
	}

	public void setQuestionMapColumnName(String questionMapColumnName) {
		this.questionMapColumnName = questionMapColumnName;
	}

	// With property access, JPA would otherwise treat this boolean "is" method as a persistent
	// property named questionMappedToTableAndColumn and look for a column. The same holds for
	// every derived getter below.
	@Transient
	public boolean isQuestionMappedToTableAndColumn() {
		// True only when both the map table and the map column are non-blank. A null or blank
		// value in either one gives false.
		if (StringUtils.isNotBlank(questionMapTableName) && StringUtils.isNotBlank(questionMapColumnName)) {
			return true;
		} else {
			return false;
		}
	}

	// Branch order matters, because isAssignableFrom asks whether returnType is a supertype of
	// each candidate. Object.class, Serializable.class or Comparable.class therefore land in the
	// String branch and get questionStringValue, and Number.class gets the BigDecimal as is.
	// Primitive classes such as long.class match no branch.
	@Transient
	public Object getQuestionDefaultAnswerValueBasedOnReturnType(Class<?> returnType) {
		// returnType must not be null, because calling isAssignableFrom on null throws
		// NullPointerException before any branch is chosen.
		if (returnType.isAssignableFrom(String.class)) {
			return questionStringValue;
		} else if (returnType.isAssignableFrom(BigDecimal.class)) {
			// The stored BigDecimal goes back unchanged, including null, so callers asking for
			// BigDecimal must handle a missing value themselves.
			return questionNumberValue;
		} else if (returnType.isAssignableFrom(Long.class)) {
			// longValue drops the fraction, so 12.7 gives 12. A value outside the long range keeps
			// only its low-order bits instead of failing.
			return Objects.nonNull(questionNumberValue) ? questionNumberValue.longValue() : null;
		} else if (returnType.isAssignableFrom(Integer.class)) {
			// intValue truncates the same way, and anything above 2147483647 wraps around rather
			// than throwing.
			return Objects.nonNull(questionNumberValue) ? questionNumberValue.intValue() : null;
		} else if (returnType.isAssignableFrom(LocalDate.class)) {
			// ChronoLocalDate or Temporal requests also land here, since LocalDate implements them
			// and no earlier branch matches them.
			return questionDateValue;
		} else if (returnType.isAssignableFrom(Date.class)) {
			// Only java.util.Date or a supertype reaches this branch. A request for java.sql.Date
			// or Timestamp fails isAssignableFrom and falls through to null. questionDateValue is
			// passed even when it is null.
			return DateUtils.convertLocalDateToDate(questionDateValue);
		} else {
			// Any unlisted type, including primitives, gets no default value rather than an
			// exception.
			return null;
		}
	}

	// Turns the stored database column name into the entity property name, or null as described
	// below.
	@Transient
	public String getSourceTableNameColumnPropertyName() {
		return getSourceTableColumnPropertyName(questionSrcTblNameColumn);
	}

	@Transient
	public String getSourceTableActiveColumnPropertyName() {
		// Same lookup as the name-column variant, applied to the source table's active column.
		return getSourceTableColumnPropertyName(questionSrcTblActiveColumn);
	}

	@Transient
	public String getSourceTableOrderColumnPropertyName() {
		// Same lookup again, applied to the source table's order column.
		return getSourceTableColumnPropertyName(questionSrcTblOrderColumn);
	}

	// Returns null when the source table or the column name is blank, or when the table has no
	// TableEntityMap entry. Otherwise the column is matched against the mapped entity's column
	// data, always with the en_GB locale whatever the user's locale.
	private String getSourceTableColumnPropertyName(String columnName) {
		// For example, when questionSourceTableName is set but questionSrcTblOrderColumn is blank,
		// getSourceTableOrderColumnPropertyName returns null without touching TableEntityMap.
		if (StringUtils.isBlank(questionSourceTableName) || StringUtils.isBlank(columnName)) {
			return null;
		} else {
			// fromTableName can yield null, which the next check handles.
			TableEntityMap tableEntityMap = TableEntityMap.fromTableName(questionSourceTableName);
			if (tableEntityMap != null) {
				// The column data is fetched again on every call, because nothing here caches it.
				// Repeated calls in a loop each repeat the lookup.
				List<ColumnData> entityColumnData = CommonUtils.getColumnDataForClass(tableEntityMap.getEntityClass());
				return CommonUtils.getPropertyNameFromColumnData(BaseLocaleID.en_GB.getLocale(), entityColumnData, columnName);
			}
		}
		// Reached only when the source table name has no entity mapping.
		return null;
	}

	@Column(name = "ENABLED", updatable = false)
	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	@Column(name = "QUESTION_FORMAT_STRING", updatable = false)
	public String getQuestionFormatString() {
		return questionFormatString;
	}

	public void setQuestionFormatString(String questionFormatString) {
		this.questionFormatString = questionFormatString;
	}

	// Stored as free text beside QUESTION_FORMAT_STRING; no conversion to a Locale happens here.
	@Column(name = "QUESTION_FORMAT_LOCALE", updatable = false)
	public String getQuestionFormatLocale() {
		return questionFormatLocale;
	}

	public void setQuestionFormatLocale(String questionFormatLocale) {
		this.questionFormatLocale = questionFormatLocale;
	}

	@Column(name = "QUESTION_CALC_FIELD_TYPE", updatable = false)
	public String getQuestionCalcFieldType() {
		return questionCalcFieldType;
	}

	public void setQuestionCalcFieldType(String questionCalcFieldType) {
		this.questionCalcFieldType = questionCalcFieldType;
	}

	@Column(name = "QST_OVERWRITE_EXIST_VALUE", updatable = false)
	public String getQstOverwriteExistValue() {
		return qstOverwriteExistValue;
	}

	public void setQstOverwriteExistValue(String qstOverwriteExistValue) {
		this.qstOverwriteExistValue = qstOverwriteExistValue;
	}

	@Column(name = "QST_OVERWRITE_EXIST_VALUE_TYPE", updatable = false)
	public String getQstOverwriteExistValueType() {
		return qstOverwriteExistValueType;
	}

	public void setQstOverwriteExistValueType(String qstOverwriteExistValueType) {
		this.qstOverwriteExistValueType = qstOverwriteExistValueType;
	}

	@Column(name = "QUESTION_ORIENTATION", updatable = false)
	public String getQuestionOrientation() {
		return questionOrientation;
	}

	public void setQuestionOrientation(String questionOrientation) {
		this.questionOrientation = questionOrientation;
	}

	// questionType may be null. What fromCode returns for null or for an unknown code is decided
	// in Question.QuestionType, not here.
	@Transient
	public Question.QuestionType getQuestionActualType() {
		return Question.QuestionType.fromCode(questionType);
	}

	// Passes the raw string code straight through, so a null or unknown code is handled by
	// fromCode.
	@Transient
	public Question.CalculatedFieldType getQuestionCalculatedFieldType() {
		return Question.CalculatedFieldType.fromCode(questionCalcFieldType);
	}

	// Reads the type column, not qstOverwriteExistValue, and leaves unknown codes to fromCode.
	@Transient
	public Question.OverwriteExistingValueType getQuestionOverwriteExistingValueType() {
		return Question.OverwriteExistingValueType.fromCode(qstOverwriteExistValueType);
	}

	// Null when no orientation, or an unknown one, is stored.
	@Transient
	public OrientationType getQuestionOrientationType() {
		// Constants are tried in declaration order, and the first one whose name compares equal
		// under areTrimmedUpperStrEql is returned.
		for (OrientationType type : OrientationType.values()) {
			if (StringUtils.areTrimmedUpperStrEql(type.name(), questionOrientation)) {
				return type;
			}
		}
		return null;
	}

	// Each language column here fills one slot in getTranslatedQuestion. Adding a language needs a
	// column, field, getter and setter, and a line there.
	@Column(name = "QUESTION_QUESTION_ENG", updatable = false)
	public String getQuestionQuestionEng() {
		return questionQuestionEng;
	}

	public void setQuestionQuestionEng(String questionQuestionEng) {
		this.questionQuestionEng = questionQuestionEng;
	}

	@Column(name = "QUESTION_QUESTION_SLO", updatable = false)
	public String getQuestionQuestionSlo() {
		return questionQuestionSlo;
	}

	public void setQuestionQuestionSlo(String questionQuestionSlo) {
		this.questionQuestionSlo = questionQuestionSlo;
	}

	@Column(name = "QUESTION_QUESTION_CRO", updatable = false)
	public String getQuestionQuestionCro() {
		return questionQuestionCro;
	}

	public void setQuestionQuestionCro(String questionQuestionCro) {
		this.questionQuestionCro = questionQuestionCro;
	}

	@Column(name = "QUESTION_QUESTION_ITA", updatable = false)
	public String getQuestionQuestionIta() {
		return questionQuestionIta;
	}

	public void setQuestionQuestionIta(String questionQuestionIta) {
		this.questionQuestionIta = questionQuestionIta;
	}

	@Column(name = "QUESTION_QUESTION_FRA", updatable = false)
	public String getQuestionQuestionFra() {
		return questionQuestionFra;
	}

	public void setQuestionQuestionFra(String questionQuestionFra) {
		this.questionQuestionFra = questionQuestionFra;
	}

	@Column(name = "QUESTION_QUESTION_DEU", updatable = false)
	public String getQuestionQuestionDeu() {
		return questionQuestionDeu;
	}

	public void setQuestionQuestionDeu(String questionQuestionDeu) {
		this.questionQuestionDeu = questionQuestionDeu;
	}

	// The question in the locale's language, or the untranslated question when that is blank.
	@Transient
	public String getTranslatedQuestion(Locale locale) {
		// A fresh holder is built on every call, so later changes to the language fields are
		// picked up without any cache to reset.
		ItemTranslationData translations = new ItemTranslationData();
		// Each column goes into the slot whose setter is named for it, for example
		// questionQuestionSlo into setSlSi and questionQuestionDeu into setDeDe.
		translations.setEnGb(questionQuestionEng);
		translations.setSlSi(questionQuestionSlo);
		translations.setHrHr(questionQuestionCro);
		translations.setItIt(questionQuestionIta);
		translations.setFrFr(questionQuestionFra);
		translations.setDeDe(questionQuestionDeu);
		// Which slot is chosen for the given locale is decided inside
		// Utils.getTranslationFromTranslatableObject.
		String translated = Utils.getTranslationFromTranslatableObject(translations, locale);
		// For example, if the chosen translation is "   ", isNotBlank fails and questionQuestion
		// is returned instead. When both are empty, the result is whatever questionQuestion holds,
		// possibly null.
		return StringUtils.isNotBlank(translated) ? translated : questionQuestion;
	}
}
