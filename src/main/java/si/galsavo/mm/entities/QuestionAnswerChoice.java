/*
 * JPA entity for the QUESTION_ANSWER_CHOICE table, where each row is one selectable answer that
 * belongs to a question through idQuestion. A row holds a default text, six per-language texts, a
 * value, a type code and a sort position. The string constants are reused as query names, query
 * parameter names and the propertyId keys of the table and form annotation sets, so renaming a
 * property means changing its constant too. The translation accessors and ItemTranslationData
 * methods move the language fields out to callers and back in.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.Translatable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.ItemTranslationData;

@Entity
@Table(name = "QUESTION_ANSWER_CHOICE")
@NamedQueries({
	// Every query binds a parameter named after the ID_QUESTION constant, and the last one also
	// binds one named after ANSWER_VALUE. Under JPA, MAX over a question with no choices yields
	// null rather than 0, and COUNT yields a Long.
	@NamedQuery(name = QuestionAnswerChoice.QUERY_NAME_GET_MAX_SORT_BY_ID_QUESTION,
		query = "SELECT MAX(Q.sort) FROM QuestionAnswerChoice Q WHERE Q.idQuestion = :"+ QuestionAnswerChoice.ID_QUESTION),
	@NamedQuery(name = QuestionAnswerChoice.QUERY_NAME_COUNT_ALL_BY_ID_QUESTION,
		query = "SELECT COUNT(Q) FROM QuestionAnswerChoice Q WHERE Q.idQuestion = :"+ QuestionAnswerChoice.ID_QUESTION),
	@NamedQuery(name = QuestionAnswerChoice.QUERY_NAME_GET_ALL_BY_ID_QUESTION,
		query = "SELECT Q FROM QuestionAnswerChoice Q WHERE Q.idQuestion = :"+ QuestionAnswerChoice.ID_QUESTION),
	@NamedQuery(name = QuestionAnswerChoice.QUERY_NAME_GET_ALL_BY_ID_QUESTION_AND_ANSWER_VALUE,
		query = "SELECT Q FROM QuestionAnswerChoice Q WHERE Q.idQuestion = :"+ QuestionAnswerChoice.ID_QUESTION+" AND Q."+ QuestionAnswerChoice.ANSWER_VALUE+" = :"+ QuestionAnswerChoice.ANSWER_VALUE)
})
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(propertyId = QuestionAnswerChoice.ANSWER, captionKey = "ANSWER_NS", position = 10),
						@TableProperties(propertyId = QuestionAnswerChoice.ANSWER_VALUE, captionKey = "VALUE_NS", position = 20),
						@TableProperties(propertyId = QuestionAnswerChoice.SORT, captionKey = "SORT_NS", position = 30)
				})

		}
		)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = QuestionAnswerChoice.ANSWER, captionKey = "ANSWER_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = QuestionAnswerChoice.ANSWER_VALUE, captionKey = "VALUE_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = QuestionAnswerChoice.ANSWER_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = QuestionAnswerChoice.SORT, captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD)
				})
		}
		)
public class QuestionAnswerChoice implements Serializable, ValueNameRetrievable,Translatable{

	private static final long serialVersionUID = 1L;

	// Codes are kept as plain strings in the answerType column, and this enum converts between
	// those strings and typed constants.
	public static enum AnswerType{
		UNKNOWN("UNK"),
		STRING("STR"),
		NUMBER("NUM");

		private final String code;
		private AnswerType(String code){
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isString(){
			if(this == STRING){
				return true;
			}
			return false;
		}

		public boolean isNumber(){
			if(this == NUMBER){
				return true;
			}
			return false;
		}

		/**
		 * Walks values() in declaration order and returns the first constant whose code
		 * StringUtils.areTrimmedStrEql accepts as equal to the argument. It never returns null:
		 * "NUM" gives NUMBER, while an unmatched code such as "XYZ" falls through to UNKNOWN,
		 * which is also what "UNK" itself maps to.
		 */
		public static AnswerType fromCode(String code){
			for (AnswerType answerType : AnswerType.values()) {
				if(StringUtils.areTrimmedStrEql(answerType.getCode(), code)){
					return answerType;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Only STRING and NUMBER are offered, so UNKNOWN cannot be picked in the type combo box.
		 * Each entry is built from the constant's name() and its code, and a new list is created
		 * on every call.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale){
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(STRING.name(), STRING.code));
			availableTypes.add(new NameValueData(NUMBER.name(), NUMBER.code));
			return availableTypes;
		}
	}
	
	// These names must equal the name attributes of the @NamedQuery entries above, which read them
	// from these constants.
	public static final String QUERY_NAME_GET_MAX_SORT_BY_ID_QUESTION = "QuestionAnswerChoice.getMaxSortByIdQuestion";
	public static final String QUERY_NAME_COUNT_ALL_BY_ID_QUESTION = "QuestionAnswerChoice.countAllByIdQuestion";
	public static final String QUERY_NAME_GET_ALL_BY_ID_QUESTION = "QuestionAnswerChoice.getAllByIdQuestion";
	public static final String QUERY_NAME_GET_ALL_BY_ID_QUESTION_AND_ANSWER_VALUE = "QuestionAnswerChoice.getAllByIdQuestionAndAnswerValue";
	// Each value must match a bean property name derived from a getter, because it is used inside
	// JPQL strings and as the propertyId in the UI annotations.
	public static final String ID = "id";
	public static final String ANSWER = "answer";
	public static final String ANSWER_VALUE = "answerValue";
	public static final String ANSWER_TYPE = "answerType";
	public static final String ID_QUESTION = "idQuestion";
	public static final String SORT = "sort";

	// Names the transient idQuestionList property, which is not one of the mapped columns.
	public static final String ID_QUESTION_LIST = "idQuestionList";
	
	// The mapping annotations sit on the getters, so JPA reads and writes state through these
	// accessors rather than through the fields.
	private Long id;
	private String answer;
	private String answerEng;
	private String answerSlo;
	private String answerIta;
	private String answerFra;
	private String answerCro;
	private String answerDeu;
	private String answerValue;
	private String answerType;
	private Long idQuestion;
	private Integer sort;
	private List<Long> idQuestionList;

	// Ids come from QUESTION_ANSWER_CHOICE_SEQ with allocationSize 1, so each insert takes exactly
	// one sequence value. The id stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name = "QUESTION_ANSWER_CHOICE_ID_GENERATOR", sequenceName = "QUESTION_ANSWER_CHOICE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "QUESTION_ANSWER_CHOICE_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	// Marked transient so that this alias of getId is not mapped as a second column.
	@Transient
	public Long getId_2() {
		return getId();
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
	
	@Column(name = "ANSWER_ENG")
	public String getAnswerEng() {
		return answerEng;
	}

	public void setAnswerEng(String answerEng) {
		this.answerEng = answerEng;
	}
	
	@Column(name = "ANSWER_SLO")
	public String getAnswerSlo() {
		return answerSlo;
	}

	public void setAnswerSlo(String answerSlo) {
		this.answerSlo = answerSlo;
	}

	@Column(name = "ANSWER_ITA")
	public String getAnswerIta() {
		return answerIta;
	}
	
	public void setAnswerIta(String answerIta) {
		this.answerIta = answerIta;
	}

	@Column(name = "ANSWER_FRA")
	public String getAnswerFra() {
		return answerFra;
	}

	public void setAnswerFra(String answerFra) {
		this.answerFra = answerFra;
	}
	
	@Column(name = "ANSWER_CRO")
	public String getAnswerCro() {
		return answerCro;
	}
	
	public void setAnswerCro(String answerCro) {
		this.answerCro = answerCro;
	}

	@Column(name = "ANSWER_DEU")
	public String getAnswerDeu() {
		return answerDeu;
	}

	public void setAnswerDeu(String answerDeu) {
		this.answerDeu = answerDeu;
	}

	@Column(name = "ANSWER_VALUE")
	public String getAnswerValue() {
		return answerValue;
	}

	public void setAnswerValue(String answerValue) {
		this.answerValue = answerValue;
	}

	@Column(name = "ANSWER_TYPE")
	public String getAnswerType() {
		return answerType;
	}

	public void setAnswerType(String answerType) {
		this.answerType = answerType;
	}
	
	@Column(name="ID_QUESTION")
	public Long getIdQuestion() {
		return idQuestion;
	}

	public void setIdQuestion(Long idQuestion) {
		this.idQuestion = idQuestion;
	}

	// The escaped quotes make SORT a delimited identifier, so the generated SQL sends the column
	// name exactly as written.
	@Column(name = "\"SORT\"")
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	// Not persisted, so it survives only in memory. The setter stores the given list reference as
	// is.
	@Transient
	public List<Long> getIdQuestionList() {
		return idQuestionList;
	}

	public void setIdQuestionList(List<Long> idQuestionList) {
		this.idQuestionList = idQuestionList;
	}

	// For ValueNameRetrievable, the untranslated answer text serves as the display name and the id
	// serves as the value, so an unsaved choice has a null value.
	@Override
	@Transient
	public String getName() {
		return answer;
	}

	@Override
	@Transient
	public Object getValue() {
		return id;
	}
	
	// Returns the same default answer text as getName.
	@Override
	@Transient
	public String getInternalDesc() {
		return answer;
	}

	// The language getters are transient because they only re-expose fields that the column-mapped
	// getters already map.
	@Transient
	public String getEnglish() {
		return answerEng;
	}

	@Transient
	public String getSlovene() {
		return answerSlo;
	}

	@Transient
	public String getCroatian() {
		return answerCro;
	}

	@Transient
	public String getGerman() {
		return answerDeu;
	}

	@Transient
	public String getItalian() {
		return answerIta;
	}

	@Transient
	public String getFrench() {
		return answerFra;
	}

	// Goes through getName, so the default translation is the plain answer column.
	@Transient
	public String getDefaultTranslation() {
		return getName();
	}

	// Builds a fresh snapshot on each call; editing the returned object does not change this
	// entity until it is passed to setTranslationsFromData.
	@Transient
	public ItemTranslationData getItemTranslationData() {
		ItemTranslationData itemTranslationData = new ItemTranslationData();
		itemTranslationData.setEnGb(answerEng);
		itemTranslationData.setSlSi(answerSlo);
		itemTranslationData.setHrHr(answerCro);
		itemTranslationData.setItIt(answerIta);
		itemTranslationData.setFrFr(answerFra);
		itemTranslationData.setDeDe(answerDeu);
		return itemTranslationData;
	}

	// Overwrites all six language fields, copying nulls too, so a partly filled
	// ItemTranslationData clears the missing languages. The answer field is left untouched.
	@Transient
	public void setTranslationsFromData(ItemTranslationData itemTranslationData) {
		setAnswerEng(itemTranslationData.getEnGb());
		setAnswerSlo(itemTranslationData.getSlSi());
		setAnswerCro(itemTranslationData.getHrHr());
		setAnswerIta(itemTranslationData.getItIt());
		setAnswerFra(itemTranslationData.getFrFr());
		setAnswerDeu(itemTranslationData.getDeDe());
	}
}
