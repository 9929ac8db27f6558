/*
 * Maps one questionnaire question to a database row and carries the metadata that generic table
 * and form builders read from the class annotations. Persistence uses property access, so the
 * getters define the columns and the getters marked @Transient stay out of the table. The string
 * constants name bean properties, and the annotations refer to those names through them. Codes
 * such as type, calcFieldType, overwriteExistingValueType and timeUnit are stored raw; the nested
 * enums turn them into constants and give UNKNOWN when nothing matches. Helper methods build
 * formatters from formatString and formatLocale, choose a display string for the expected value,
 * and copy the six per-language question texts to and from ItemTranslationData.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.TimeUnit;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.utils.data.ColumnData;
import si.galsavo.mm.utils.data.ItemTranslationData;

@Entity
@NamedQueries({
        // The query expects a collection bound to the parameter idList. It has no ORDER BY, so
        // rows come back in whatever order the database returns them.
        @NamedQuery(name = Question.QUERY_NAME_GET_ALL_BY_ID_LIST, query = "SELECT Q FROM Question Q WHERE Q.id IN :idList"),
})
@TablePropertiesSets(tablePropertiesSets = {
        @TablePropertiesSet(
                id = "default",
                tableProperties = {
                        @TableProperties(propertyId = Question.TYPE_DESC, captionKey = "TYPE_NS", position = 10),
                        @TableProperties(propertyId = Question.NAME, captionKey = "NAME_NS", position = 20),
                        @TableProperties(propertyId = Question.QUESTION, captionKey = "QUESTION_NS", position = 30),
                        @TableProperties(propertyId = Question.TAG_ID, captionKey = "TAG_ID", position = 40),
                }
        )
})
@FormPropertiesSets(formPropertiesSets = {
        @FormPropertiesSet(
                id = "default",
                formProperties = {
                        @FormProperties(propertyId = Question.TYPE, captionKey = "TYPE_NS",
                                fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
                        @FormProperties(propertyId = Question.SOURCE_TABLE_NAME, captionKey = "SOURCE_TABLE",
                                fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
                        @FormProperties(propertyId = Question.SOURCE_TABLE_NAME_COLUMN, captionKey = "NAME_COLUMN",
                                fieldType = FieldType.COMBO_BOX, beanClass = ColumnData.class, beanIdClass = ColumnData.class, beanPropertyId = "id"),
                        @FormProperties(propertyId = Question.SOURCE_TABLE_ACTIVE_COLUMN, captionKey = "ACTIVE_COLUMN",
                                fieldType = FieldType.COMBO_BOX, beanClass = ColumnData.class, beanIdClass = ColumnData.class, beanPropertyId = "id"),
                        @FormProperties(propertyId = Question.SOURCE_TABLE_ORDER_COLUMN, captionKey = "ORDER_BY_COLUMN",
                                fieldType = FieldType.COMBO_BOX, beanClass = ColumnData.class, beanIdClass = ColumnData.class, beanPropertyId = "id"),
                        @FormProperties(propertyId = Question.CONVERSION_TYPE, captionKey = "CONVERSION_NS",
                                fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
                        @FormProperties(propertyId = Question.BUTTON_ACTION_TYPE, captionKey = "ACTION_NS",
                                fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
                        @FormProperties(propertyId = Question.MAP_TABLE_NAME, captionKey = "TABLE_NS",
                                fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
                        @FormProperties(propertyId = Question.MAP_COLUMN_NAME, captionKey = "COLUMN_NS",
                                fieldType = FieldType.COMBO_BOX, beanClass = ColumnData.class, beanIdClass = ColumnData.class, beanPropertyId = "id"),
                        @FormProperties(propertyId = Question.FORMAT_STRING, captionKey = "FORMAT_STRING",
                                fieldType = FieldType.TEXT_FIELD),
                        @FormProperties(propertyId = Question.FORMAT_LOCALE, captionKey = "FORMAT_LOCALE",
                                fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
                        @FormProperties(propertyId = Question.NAME, captionKey = "NAME_NS",
                                fieldType = FieldType.TEXT_FIELD),
                        @FormProperties(propertyId = Question.QUESTION, captionKey = "QUESTION_NS",
                                fieldType = FieldType.TEXT_AREA),
                        @FormProperties(propertyId = Question.TAG_ID, captionKey = "TAG_ID", 
                        	fieldType = FieldType.TEXT_FIELD),
                        @FormProperties(propertyId = Question.FILE_TYPE, captionKey = "FILE_TYPE_NS",
                                fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
                        @FormProperties(propertyId = Question.FILE_ID, captionKey = "FILE_ID",
                                fieldType = FieldType.TEXT_FIELD),
                        @FormProperties(propertyId = Question.FILE_ON_ALL_LOCATIONS, captionKey = "FILE_IS_VISIBLE_ON_ALL_LOCATIONS",
                                fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                        @FormProperties(propertyId = Question.ACT, captionKey = "ACTIVE_A_1SM",
                                fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                        @FormProperties(propertyId = Question.QUERY_NAME_QUESTION, captionKey = "QUERY_NS",
                                fieldType = FieldType.TEXT_FIELD),
                        @FormProperties(propertyId = Question.CALC_FIELD_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
                        @FormProperties(propertyId = Question.OVERWRITE_EXISTING_VALUE, captionKey = "OVERWRITE_EXISTING_VALUE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
                        @FormProperties(propertyId = Question.OVERWRITE_EXISTING_VALUE_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
                        @FormProperties(propertyId = Question.ORIENTATION, captionKey = "ORIENTATION_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
                        @FormProperties(propertyId = Question.PARAMETER_TABLE_NAME, captionKey = "TABLE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
                        @FormProperties(propertyId = Question.TIME_UNIT, captionKey = "TIME_UNIT", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
                        @FormProperties(propertyId = Question.TIME_FROM, captionKey = "TIME_FROM", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
                        @FormProperties(propertyId = Question.TIME_TO, captionKey = "TIME_TO", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
                        @FormProperties(propertyId = Question.QUERY_NAME_VALUE, captionKey = "QUERY_NS", fieldType = FieldType.TEXT_FIELD)
                }
        )
})
public class Question implements Serializable, ValueNameRetrievable {

	// Kept at 1. Changing it makes instances serialized under the old value fail to deserialize.
	private static final long serialVersionUID = 1L;

	// Must stay equal to the name given in @NamedQuery above, because lookups by this constant
	// resolve the query by that string.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LIST = "Question.getAllByIdList";

	// Each constant equals the bean property name derived from a getter, for example
	// SOURCE_TABLE_NAME is sourceTableName for getSourceTableName. The annotations use these
	// constants as propertyId, so a renamed getter needs its constant changed too.
	public static final String ID = "id";
	public static final String ACT = "act";
	public static final String NAME = "name";
	public static final String QUESTION = "question";
	public static final String TYPE = "type";
	public static final String SOURCE_TABLE_NAME = "sourceTableName";
	public static final String SOURCE_TABLE_NAME_COLUMN = "sourceTableNameColumn";
	public static final String SOURCE_TABLE_ACTIVE_COLUMN = "sourceTableActiveColumn";
	public static final String SOURCE_TABLE_ORDER_COLUMN = "sourceTableOrderColumn";
	public static final String CONVERSION_TYPE = "conversionType";
	public static final String MAP_TABLE_NAME = "mapTableName";
	public static final String MAP_COLUMN_NAME = "mapColumnName";
	public static final String STRING_VALUE = "stringValue";
	public static final String NUMBER_VALUE = "numberValue";
	public static final String DATE_VALUE = "dateValue";
	public static final String STRING_VALUE_EXPECTED = "stringValueExpected";
	public static final String NUMBER_VALUE_EXPECTED = "numberValueExpected";
	public static final String DATE_VALUE_EXPECTED = "dateValueExpected";
	public static final String TAG_ID = "tagId";
	public static final String BUTTON_ACTION_TYPE = "buttonActionType";
	public static final String FORMAT_STRING = "formatString";
	public static final String FORMAT_LOCALE = "formatLocale";
	public static final String FILE_TYPE = "fileType";
	public static final String FILE_ID = "fileId";
	public static final String FILE_ON_ALL_LOCATIONS = "fileOnAllLocations";
	public static final String TYPE_DESC = "typeDesc";
	public static final String QUERY_NAME_QUESTION = "queryNameQuestion";
	public static final String CALC_FIELD_TYPE = "calcFieldType";
	public static final String OVERWRITE_EXISTING_VALUE = "overwriteExistingValue";
	public static final String OVERWRITE_EXISTING_VALUE_TYPE = "overwriteExistingValueType";
	public static final String ORIENTATION = "orientation";
	public static final String PARAMETER_TABLE_NAME = "parameterTableName";
	public static final String TIME_UNIT = "timeUnit";
	public static final String TIME_FROM = "timeFrom";
	public static final String TIME_TO = "timeTo";
	public static final String ID_QUERY_VALUE = "idQueryValue";
	public static final String QUERY_NAME_VALUE = "queryNameValue";

	// These are backing fields only. Under property access, the persistence provider reads and
	// writes state through the getters and setters below, not through these fields.
	private Long id;
	// Holds Y or N, as set by the ACT check box in the form.
	private String act;
	private String name;
	private String question;
	// Holds the numeric QuestionType code, for example 6 for MULTIPLE_CHOICES_SINGLE_SELECTION.
	// getQuestionType converts it into the enum.
	private Long type;
	private String sourceTableName;
	private String sourceTableNameColumn;
	private String sourceTableActiveColumn;
	private String sourceTableOrderColumn;
	private Long conversionType;
	private String mapTableName;
	private String mapColumnName;
	// The three current-value slots are split by kind: text, number and date-time.
	private String stringValue;
	private BigDecimal numberValue;
	private LocalDateTime dateValue;
	// The three expected-value slots. getFormattedExpectedValue reads them in string, number, date
	// order.
	private String stringValueExpected;
	private BigDecimal numberValueExpected;
	private LocalDateTime dateValueExpected;
	private String tagId;
	private Long buttonActionType;
	private String formatString;
	private String formatLocale;
	private String fileType;
	private String fileId;
	private String fileOnAllLocations;
	private Long idQueryQuestion;
	// Display text for the type column of the table. It is not persisted.
	private String typeDesc;
	private String queryNameQuestion;
	// Holds a CalculatedFieldType code string. Its getAvailableTypes list offers only PRICE.
	private String calcFieldType;
	private String overwriteExistingValue;
	// Holds an OverwriteExistingValueType code string, either ALWAYS or ONLY_IF_EMPTY when it
	// comes from the form list.
	private String overwriteExistingValueType;
	private String orientation;
	private String parameterTableName;
	// Holds a code string that getTimeUnitType passes to TimeUnit.fromCode.
	private String timeUnit;
	private String timeFrom;
	private String timeTo;
	private Long idQueryValue;
	private String queryNameValue;
	// Per-language question texts, mapped one to one onto ItemTranslationData by
	// getItemTranslationData and setTranslationsFromData.
	private String questionEng;
	private String questionSlo;
	private String questionCro;
	private String questionIta;
	private String questionFra;
	private String questionDeu;

	// Placing @Id on this getter selects property access for the whole entity. Any new getter that
	// should not become a column therefore needs @Transient, as the computed getters here have.
	// With allocationSize 1, the provider takes each new id straight from QUESTION_SEQ instead of
	// reserving a block of ids in memory.
	@Id
	@SequenceGenerator(name = "QUESTION_ID_GENERATOR", sequenceName = "QUESTION_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "QUESTION_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	// Returns the same value as getId under a second property name. @Transient keeps it from being
	// mapped as a second column.
	@Transient
	public Long getId_2() {
		return getId();
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	// Implements ValueNameRetrievable together with getValue and getInternalDesc, so a question
	// can serve as an option whose value is its id and whose label is its name.
	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	// The escaped quotes make the generated SQL use "TYPE" as a delimited identifier. This keeps
	// the exact upper-case name and avoids clashing with the TYPE keyword in SQL dialects that
	// reserve it.
	@Column(name = "\"TYPE\"")
	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	// The source table and its name, active and order columns are stored as plain strings. The
	// form fills the three column combos with ColumnData entries.
	@Column(name = "SOURCE_TABLE_NAME")
	public String getSourceTableName() {
		return sourceTableName;
	}

	public void setSourceTableName(String sourceTableName) {
		this.sourceTableName = sourceTableName;
	}

	@Column(name = "SOURCE_TABLE_NAME_COLUMN")
	public String getSourceTableNameColumn() {
		return sourceTableNameColumn;
	}

	public void setSourceTableNameColumn(String sourceTableNameColumn) {
		this.sourceTableNameColumn = sourceTableNameColumn;
	}

	@Column(name = "SOURCE_TABLE_ACTIVE_COLUMN")
	public String getSourceTableActiveColumn() {
		return sourceTableActiveColumn;
	}

	public void setSourceTableActiveColumn(String sourceTableActiveColumn) {
		this.sourceTableActiveColumn = sourceTableActiveColumn;
	}

	@Column(name = "SOURCE_TABLE_ORDER_COLUMN")
	public String getSourceTableOrderColumn() {
		return sourceTableOrderColumn;
	}

	public void setSourceTableOrderColumn(String sourceTableOrderColumn) {
		this.sourceTableOrderColumn = sourceTableOrderColumn;
	}

	// Holds a numeric code chosen in the CONVERSION_NS combo box of the form.
	@Column(name = "CONVERSION_TYPE")
	public Long getConversionType() {
		return conversionType;
	}

	public void setConversionType(Long conversionType) {
		this.conversionType = conversionType;
	}

	// The form picks the table from a NameValueData list and the column from ColumnData.
	// isTableMapNameApplicableForFile also reads mapTableName.
	@Column(name = "MAP_TABLE_NAME")
	public String getMapTableName() {
		return mapTableName;
	}

	public void setMapTableName(String mapTableName) {
		this.mapTableName = mapTableName;
	}

	@Column(name = "MAP_COLUMN_NAME")
	public String getMapColumnName() {
		return mapColumnName;
	}

	public void setMapColumnName(String mapColumnName) {
		this.mapColumnName = mapColumnName;
	}

	@Column(name = "STRING_VALUE")
	public String getStringValue() {
		return stringValue;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

	@Column(name = "NUMBER_VALUE")
	public BigDecimal getNumberValue() {
		return numberValue;
	}

	public void setNumberValue(BigDecimal numberValue) {
		this.numberValue = numberValue;
	}

	@Column(name = "DATE_VALUE")
	public LocalDateTime getDateValue() {
		return dateValue;
	}

	public void setDateValue(LocalDateTime dateValue) {
		this.dateValue = dateValue;
	}

	// Only getFormattedExpectedValue reads these expected values in this class.
	@Column(name = "STRING_VALUE_EXPECTED")
	public String getStringValueExpected() {
		return stringValueExpected;
	}

	public void setStringValueExpected(String stringValueExpected) {
		this.stringValueExpected = stringValueExpected;
	}

	@Column(name = "NUMBER_VALUE_EXPECTED")
	public BigDecimal getNumberValueExpected() {
		return numberValueExpected;
	}

	public void setNumberValueExpected(BigDecimal numberValueExpected) {
		this.numberValueExpected = numberValueExpected;
	}

	@Column(name = "DATE_VALUE_EXPECTED")
	public LocalDateTime getDateValueExpected() {
		return dateValueExpected;
	}

	public void setDateValueExpected(LocalDateTime dateValueExpected) {
		this.dateValueExpected = dateValueExpected;
	}

	@Column(name = "TAG_ID")
	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	// Holds a numeric code chosen in the ACTION_NS combo box of the form.
	@Column(name = "BUTTON_ACTION_TYPE")
	public Long getButtonActionType() {
		return buttonActionType;
	}

	public void setButtonActionType(Long buttonActionType) {
		this.buttonActionType = buttonActionType;
	}

	// The same pattern string serves both getDateTimeFormatter and getDecimalFormat. It is read as
	// a date-time pattern such as dd.MM.yyyy HH:mm or as a number pattern such as #,##0.00,
	// depending on which method the caller uses.
	@Column(name = "FORMAT_STRING")
	public String getFormatString() {
		return formatString;
	}

	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}

	// Only getDateTimeFormatter uses this locale code. getDecimalFormat ignores it.
	@Column(name = "FORMAT_LOCALE")
	public String getFormatLocale() {
		return formatLocale;
	}

	public void setFormatLocale(String formatLocale) {
		this.formatLocale = formatLocale;
	}

	@Column(name = "FILE_TYPE")
	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	@Column(name = "FILE_ID")
	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	// Holds Y or N from the FILE_IS_VISIBLE_ON_ALL_LOCATIONS check box.
	@Column(name = "FILE_ON_ALL_LOCATIONS")
	public String getFileOnAllLocations() {
		return fileOnAllLocations;
	}

	public void setFileOnAllLocations(String fileOnAllLocations) {
		this.fileOnAllLocations = fileOnAllLocations;
	}

	// This column is persisted but has no property-name constant and does not appear in the form
	// set. The related form field queryNameQuestion is @Transient, so only this id is saved.
	@Column(name = "ID_QUERY_QUESTION")
	public Long getIdQueryQuestion() {
		return idQueryQuestion;
	}

	public void setIdQueryQuestion(Long idQueryQuestion) {
		this.idQueryQuestion = idQueryQuestion;
	}

	// Not persisted. Code that lists questions in the default table has to set it, because the
	// table shows it at position 10.
	@Transient
	public String getTypeDesc() {
		return typeDesc;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	// Shown in the form under QUERY_NS, but @Transient means edits to it are not saved by the
	// entity itself.
	@Transient
	public String getQueryNameQuestion() {
		return queryNameQuestion;
	}

	public void setQueryNameQuestion(String queryNameQuestion) {
		this.queryNameQuestion = queryNameQuestion;
	}

	// Returns the database id, so the value is null for a question that has not been persisted
	// yet.
	@Override
	@Transient
	public Object getValue() {
		return id;
	}

	// Returns the same name as getName.
	@Override
	@Transient
	public String getInternalDesc() {
		return name;
	}

	// Delegates to QuestionType.fromCode, so a stored 12 gives BUTTON and a code with no constant,
	// such as 99, gives UNKNOWN.
	@Transient
	public QuestionType getQuestionType() {
		return QuestionType.fromCode(type);
	}

	// Returns true only when mapTableName matches one of the two fixed table names under
	// StringUtils.areTrimmedUpperStrEql. Any other table name gives false.
	@Transient
	public boolean isTableMapNameApplicableForFile() {
		return StringUtils.areTrimmedUpperStrEql(mapTableName, "DATOTEKE_PLOVIL")
				|| StringUtils.areTrimmedUpperStrEql(mapTableName, "DATOTEKE_KUPCEV");
	}

	// Builds a new formatter on every call. A non-blank formatString is used as the pattern, with
	// the locale resolved from formatLocale when that is also non-blank. A blank formatString
	// ignores formatLocale and falls back to dd.MM.yyyy. DateTimeFormatter.ofPattern throws
	// IllegalArgumentException for an invalid pattern, so a bad stored formatString fails here.
	@Transient
	public DateTimeFormatter getDateTimeFormatter() {
		if (StringUtils.isNotBlank(formatString)) {
			if (StringUtils.isNotBlank(formatLocale)) {
				return DateTimeFormatter.ofPattern(formatString,
						Utils.getLocaleFromLanguageCountryCode(formatLocale));
			} else {
				return DateTimeFormatter.ofPattern(formatString);
			}
		} else {
			return DateTimeFormatter.ofPattern("dd.MM.yyyy");
		}
	}

	// Returns a fresh DecimalFormat each time, which avoids sharing one mutable format across
	// callers. A non-blank formatString becomes the pattern; otherwise the default-locale number
	// pattern is used. In both cases symbols such as the decimal separator come from the JVM
	// default locale, not from formatLocale. An invalid pattern makes the DecimalFormat
	// constructor throw IllegalArgumentException.
	@Transient
	public DecimalFormat getDecimalFormat() {
		DecimalFormat decimalFormat;
		if (StringUtils.isNotBlank(formatString)) {
			decimalFormat = new DecimalFormat(formatString);
		} else {
			decimalFormat = new DecimalFormat();
		}
		// With this flag, parse returns BigDecimal, which matches the numberValue fields and
		// avoids rounding through double.
		decimalFormat.setParseBigDecimal(true);
		return decimalFormat;
	}

	// The first non-null expected value wins: string, then number, then date-time. An empty
	// stringValueExpected is non-null, so it is returned as an empty string even when a number is
	// also set. For example, with only numberValueExpected 1234.5, the result is that number
	// formatted by FormatUtils for the given locale. When all three are null, the result is null.
	@Transient
	public String getFormattedExpectedValue(Locale locale) {
		if (Objects.nonNull(stringValueExpected)) {
			return stringValueExpected;
		} else if (Objects.nonNull(numberValueExpected)) {
			return FormatUtils.formatNumberByLocale(numberValueExpected, locale);
		} else if (Objects.nonNull(dateValueExpected)) {
			return FormatUtils.formatLocalDateTimeWithShortStyleByLocale(dateValueExpected, locale);
		} else {
			return null;
		}
	}

	// The codes are the values stored in the TYPE column, so changing a code makes existing rows
	// resolve to a different constant or to UNKNOWN.
	public enum QuestionType {
		/**
		 * UNKNOWN uses -1, outside the 1 to 18 range of real types, and is what fromCode returns
		 * when no code matches.
		 */
		UNKNOWN(-1L), SHORT_TEXT(1L), LONG_TEXT(2L), DATE(3L), WHOLE_NUMBER(4L), DECIMAL_NUMBER(5L), MULTIPLE_CHOICES_SINGLE_SELECTION(6L), MULTIPLE_CHOICES_MULTIPLE_SELECTIONS(7L), PHOTO(8L), SIGNATURE(9L), FILE_SHOW(10L), FILE_UPLOAD(11L), BUTTON(12L), CHECKBOX(13L), LABEL(14L), MATH_CAPTCHA(15L), TIME(16L), CALCULATED_FIELD(17L), DATE_TIME(18L);

		private final Long code;

		private QuestionType(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}

		public boolean isShortText() {
			if(this == SHORT_TEXT) {
				return true;
			}
			return false;
		}

		public boolean isLongText() {
			if(this == LONG_TEXT) {
				return true;
			}
			return false;
		}

		public boolean isDate() {
			if(this == DATE) {
				return true;
			}
			return false;
		}

		public boolean isWholeNumber() {
			if(this == WHOLE_NUMBER) {
				return true;
			}
			return false;
		}

		public boolean isDecimalNumber() {
			if(this == DECIMAL_NUMBER) {
				return true;
			}
			return false;
		}

		/**
		 * True for both multiple-choice constants, single and multiple selection.
		 */
		public boolean isMultipleChoicesSelection() {
			if(isMultipleChoicesSingleSelection() || isMultipleChoicesMultipleSelections()) {
				return true;
			}
			return false;
		}
		public boolean isMultipleChoicesSingleSelection() {
			if(this == MULTIPLE_CHOICES_SINGLE_SELECTION) {
				return true;
			}
			return false;
		}
		public boolean isMultipleChoicesMultipleSelections() {
			if(this == MULTIPLE_CHOICES_MULTIPLE_SELECTIONS) {
				return true;
			}
			return false;
		}

		public boolean isPhoto() {
			if(this == PHOTO) {
				return true;
			}
			return false;
		}

		public boolean isSignature() {
			if(this == SIGNATURE) {
				return true;
			}
			return false;
		}

		public boolean isFileShow() {
			if(this == FILE_SHOW) {
				return true;
			}
			return false;
		}

		public boolean isFileUpload() {
			if(this == FILE_UPLOAD) {
				return true;
			}
			return false;
		}

		public boolean isButton() {
			if(this == BUTTON) {
				return true;
			}
			return false;
		}

		public boolean isCheckbox() {
			if(this == CHECKBOX) {
				return true;
			}
			return false;
		}

		public boolean isLabel() {
			if(this == LABEL) {
				return true;
			}
			return false;
		}

		public boolean isMathCaptcha() {
			if(this == MATH_CAPTCHA) {
				return true;
			}
			return false;
		}

		public boolean isTime() {
			return this == TIME;
		}

		// Short and long text questions.
		public boolean isText() {
			return isShortText() || isLongText();
		}

		/**
		 * Pairs with calcFieldType, which names what a calculated field shows.
		 */
		public boolean isCalculatedField() {
			return this == CALCULATED_FIELD;
		}

		/**
		 * True only for FILE_UPLOAD and SIGNATURE.
		 */
		public boolean isFileUploadOrSignature(){
			if(isFileUpload() || isSignature()) {
				return true;
			}
			return false;
		}

		/**
		 * True for exactly seven types: short and long text, date, whole and decimal number,
		 * checkbox and single-selection choice. TIME, DATE_TIME, multiple selections, files,
		 * photos, signatures, buttons, labels, captchas and calculated fields all return false.
		 */
		public boolean isShowableInTable() {
			if(isShortText() || isLongText() || isDate() || isWholeNumber() || isDecimalNumber() || isCheckbox() || isMultipleChoicesSingleSelection()) {
				return true;
			}
			return false;
		}

		/**
		 * Scans every constant in declaration order and compares codes with NumberUtils.isEqualTo.
		 * Codes are unique, so at most one constant matches. For example, 5 returns DECIMAL_NUMBER
		 * and 42 falls through to UNKNOWN.
		 */
		public static QuestionType fromCode(Long code) {
			for (QuestionType type : values()) {
				if (NumberUtils.isEqualTo(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Builds a new list on each call with every constant except UNKNOWN, 18 entries in all.
		 * LABEL comes first, and the order differs from the declaration order. Each entry's value
		 * is the Long code, which the TYPE combo box binds through its value property into the
		 * type field.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "LABEL_NS"), QuestionType.LABEL.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "SHORT_TEXT"), QuestionType.SHORT_TEXT.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "LONG_TEXT"), QuestionType.LONG_TEXT.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "DATE_NS"), QuestionType.DATE.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "WHOLE_NUMBER"), QuestionType.WHOLE_NUMBER.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "DECIMAL_NUMBER"), QuestionType.DECIMAL_NUMBER.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "CHECKBOX_NS"), QuestionType.CHECKBOX.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "MULTIPLE_CHOICES_SINGLE_SELECTION"), QuestionType.MULTIPLE_CHOICES_SINGLE_SELECTION.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "MULTIPLE_CHOICES_MULTIPLE_SELECTIONS"), QuestionType.MULTIPLE_CHOICES_MULTIPLE_SELECTIONS.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "BUTTON_NS"), QuestionType.BUTTON.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "PHOTO_NS"), QuestionType.PHOTO.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "SIGNATURE_NS"), QuestionType.SIGNATURE.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "FILE_SHOW"), QuestionType.FILE_SHOW.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "FILE_UPLOAD"), QuestionType.FILE_UPLOAD.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "MATH_CAPTCHA"), QuestionType.MATH_CAPTCHA.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "TIME_NS"), QuestionType.TIME.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "DATE_TIME"), QuestionType.DATE_TIME.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "CALCULATED_FIELD"), QuestionType.CALCULATED_FIELD.code));
			return availableTypes;
		}
	}

	/**
	 * What a calculated-field question shows. PRICE shows the price of the document built from the
	 * questionnaire's template answers.
	 */
	public enum CalculatedFieldType {
		/**
		 * The code strings are what the CALC_FIELD_TYPE column stores.
		 */
		UNKNOWN("UNKNOWN"), PRICE("PRICE");

		private final String code;

		private CalculatedFieldType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isPrice() {
			return this == PRICE;
		}

		/**
		 * Compares each code through StringUtils.areTrimmedUpperStrEql and returns the first
		 * match. A stored string that matches neither code gives UNKNOWN.
		 */
		public static CalculatedFieldType fromCode(String code) {
			for (CalculatedFieldType type : values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}

		/**
		 * Only PRICE is offered, so a value picked in the form is always the code PRICE.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "PRICE_NS"), PRICE.code));
			return availableTypes;
		}
	}

	/**
	 * When a question's default value replaces the value already mapped to the record: always, or
	 * only when that value is empty.
	 */
	public enum OverwriteExistingValueType {
		/**
		 * The code strings are what the OVERWRITE_EXISTING_VALUE_TYPE column stores.
		 */
		UNKNOWN("UNKNOWN"), ALWAYS("ALWAYS"), ONLY_IF_EMPTY("ONLY_IF_EMPTY");

		private final String code;

		private OverwriteExistingValueType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isAlways() {
			return this == ALWAYS;
		}

		public boolean isOnlyIfEmpty() {
			return this == ONLY_IF_EMPTY;
		}

		/**
		 * Works like CalculatedFieldType.fromCode: the first code equal under
		 * StringUtils.areTrimmedUpperStrEql is returned, otherwise UNKNOWN.
		 */
		public static OverwriteExistingValueType fromCode(String code) {
			for (OverwriteExistingValueType type : values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}

		/**
		 * Offers ALWAYS and ONLY_IF_EMPTY in that order. UNKNOWN is left out, so the form cannot
		 * store it.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "ALWAYS"), ALWAYS.code));
			availableTypes.add(new NameValueData(Translations.get(locale, "ONLY_IF_EMPTY"), ONLY_IF_EMPTY.code));
			return availableTypes;
		}
	}

	@Column(name = "CALC_FIELD_TYPE")
	public String getCalcFieldType() {
		return calcFieldType;
	}

	public void setCalcFieldType(String calcFieldType) {
		this.calcFieldType = calcFieldType;
	}

	// Holds Y or N from the OVERWRITE_EXISTING_VALUE check box. The kind of overwrite is chosen
	// separately through overwriteExistingValueType.
	@Column(name = "OVERWRITE_EXISTING_VALUE")
	public String getOverwriteExistingValue() {
		return overwriteExistingValue;
	}

	public void setOverwriteExistingValue(String overwriteExistingValue) {
		this.overwriteExistingValue = overwriteExistingValue;
	}

	@Column(name = "OVERWRITE_EXISTING_VALUE_TYPE")
	public String getOverwriteExistingValueType() {
		return overwriteExistingValueType;
	}

	public void setOverwriteExistingValueType(String overwriteExistingValueType) {
		this.overwriteExistingValueType = overwriteExistingValueType;
	}

	@Column(name = "ORIENTATION")
	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	@Column(name = "PARAMETER_TABLE_NAME")
	public String getParameterTableName() {
		return parameterTableName;
	}

	public void setParameterTableName(String parameterTableName) {
		this.parameterTableName = parameterTableName;
	}

	// Raw code. getTimeUnitType converts it.
	@Column(name = "TIME_UNIT")
	public String getTimeUnit() {
		return timeUnit;
	}

	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}

	// timeFrom and timeTo are stored as the string values picked from their combo boxes.
	@Column(name = "TIME_FROM")
	public String getTimeFrom() {
		return timeFrom;
	}

	public void setTimeFrom(String timeFrom) {
		this.timeFrom = timeFrom;
	}

	@Column(name = "TIME_TO")
	public String getTimeTo() {
		return timeTo;
	}

	public void setTimeTo(String timeTo) {
		this.timeTo = timeTo;
	}

	// This column is persisted, while queryNameValue, shown in the form under QUERY_NS, is
	// @Transient and not saved.
	@Column(name = "ID_QUERY_VALUE")
	public Long getIdQueryValue() {
		return idQueryValue;
	}

	public void setIdQueryValue(Long idQueryValue) {
		this.idQueryValue = idQueryValue;
	}

	@Transient
	public String getQueryNameValue() {
		return queryNameValue;
	}

	public void setQueryNameValue(String queryNameValue) {
		this.queryNameValue = queryNameValue;
	}

	// The six language columns are exposed together through getItemTranslationData.
	@Column(name = "QUESTION_ENG")
	public String getQuestionEng() {
		return questionEng;
	}

	public void setQuestionEng(String questionEng) {
		this.questionEng = questionEng;
	}

	@Column(name = "QUESTION_SLO")
	public String getQuestionSlo() {
		return questionSlo;
	}

	public void setQuestionSlo(String questionSlo) {
		this.questionSlo = questionSlo;
	}

	@Column(name = "QUESTION_CRO")
	public String getQuestionCro() {
		return questionCro;
	}

	public void setQuestionCro(String questionCro) {
		this.questionCro = questionCro;
	}

	@Column(name = "QUESTION_ITA")
	public String getQuestionIta() {
		return questionIta;
	}

	public void setQuestionIta(String questionIta) {
		this.questionIta = questionIta;
	}

	@Column(name = "QUESTION_FRA")
	public String getQuestionFra() {
		return questionFra;
	}

	public void setQuestionFra(String questionFra) {
		this.questionFra = questionFra;
	}

	@Column(name = "QUESTION_DEU")
	public String getQuestionDeu() {
		return questionDeu;
	}

	public void setQuestionDeu(String questionDeu) {
		this.questionDeu = questionDeu;
	}

	// Delegates the conversion of the stored code to TimeUnit.fromCode.
	@Transient
	public TimeUnit getTimeUnitType() {
		return TimeUnit.fromCode(timeUnit);
	}

	// Returns a new object filled from the six columns on each call. Changing it does not update
	// this entity; setTranslationsFromData writes values back.
	@Transient
	public ItemTranslationData getItemTranslationData() {
		ItemTranslationData itemTranslationData = new ItemTranslationData();
		itemTranslationData.setEnGb(questionEng);
		itemTranslationData.setSlSi(questionSlo);
		itemTranslationData.setHrHr(questionCro);
		itemTranslationData.setItIt(questionIta);
		itemTranslationData.setFrFr(questionFra);
		itemTranslationData.setDeDe(questionDeu);
		return itemTranslationData;
	}

	// Overwrites all six language columns, so a language left empty in the data becomes null.
	@Transient
	public void setTranslationsFromData(ItemTranslationData itemTranslationData) {
		// A null argument throws NullPointerException on this first call, before any column is
		// changed.
		setQuestionEng(itemTranslationData.getEnGb());
		setQuestionSlo(itemTranslationData.getSlSi());
		setQuestionCro(itemTranslationData.getHrHr());
		setQuestionIta(itemTranslationData.getItIt());
		setQuestionFra(itemTranslationData.getFrFr());
		setQuestionDeu(itemTranslationData.getDeDe());
	}

}
