/*
 * Maps rows of V_QUESTIONNAIRE_ANSWER, where each row joins one questionnaire answer with fields
 * of its answer master and its question, and no mapped column is updatable. Two named queries load
 * every row of one answer master, the second keeping only rows whose map table name is set.
 * Instances can also be built in memory from a QuestionnaireAnswer, its QuestionnaireAnswerMaster
 * and its Question, with no database read. Methods marked @Transient derive values from the stored
 * answer fields: the typed question type, a long number, the first non-null answer, a blank check
 * and the attached file content.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.FileCRUD;

/**
 * Every getter below carries updatable = false, so changes made through setters on a managed
 * instance are not written back by an update.
 */
@Entity
@Table(name = "V_QUESTIONNAIRE_ANSWER")
@NamedQueries({
	// Both queries need the :idQuestionnaireAnswerMaster parameter bound; the second adds the
	// mapTableName IS NOT NULL filter, so rows whose question has no table mapping are left out.
	@NamedQuery(name = VQuestionnaireAnswer.QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE_ANSWER_MASTER, 
			query = "SELECT QA FROM VQuestionnaireAnswer QA WHERE QA.idQuestionnaireAnswerMaster = :idQuestionnaireAnswerMaster"),
	@NamedQuery(name = VQuestionnaireAnswer.QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE_ANSWER_MASTER_AND_NON_NULL_TABLE_MAPPING, 
			query = "SELECT QA FROM VQuestionnaireAnswer QA WHERE QA.idQuestionnaireAnswerMaster = :idQuestionnaireAnswerMaster "
					+ "AND QA.mapTableName IS NOT NULL")
})
public class VQuestionnaireAnswer implements Serializable {

	private static final long serialVersionUID = 1L;

	// Query-name constants are referenced by the annotations above, so callers that look queries
	// up by these names always match the declared names.
	public static final String QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE_ANSWER_MASTER = "VQuestionnaireAnswer.getAllByIdQuestionnaireAnswerMaster";
	public static final String QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE_ANSWER_MASTER_AND_NON_NULL_TABLE_MAPPING = 
			"VQuestionnaireAnswer.getAllByIdQuestionnaireAnswerMasterAndNonNullTableMapping";

	// Each string here equals the Java property name of the field it names (for example "sort" for
	// sort), not the database column name, so these suit property-based lookups rather than native
	// SQL.
	public static final String ID = "id";
	public static final String BLOB_ANSWER = "blobAnswer";
	public static final String DATE_ANSWER = "dateAnswer";
	public static final String ID_QUESTION = "idQuestion";
	public static final String ID_QUESTIONNAIRE_ANSWER_MASTER = "idQuestionnaireAnswerMaster";
	public static final String INPUT_REQUIRED = "inputRequired";
	public static final String MAP_COLUMN_NAME = "mapColumnName";
	public static final String MAP_TABLE_NAME = "mapTableName";
	public static final String NUMBER_ANSWER = "numberAnswer";
	public static final String SORT = "sort";
	public static final String STRING_ANSWER = "stringAnswer";
	
	// Property names of the columns that come from the answer master and the question rather than
	// from the answer row itself.
	public static final String ID_MARINA_EVENT = "idMarinaEvent";
	public static final String ID_QUESTIONNAIRE = "idQuestionnaire";
	public static final String STATUS = "status";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String QUESTION_NAME = "questionName";
	public static final String QUESTION_QUESTION = "questionQuestion";
	public static final String QUESTION_SOURCE_TABLE_NAME = "questionSourceTableName";
	public static final String QUESTION_PARAM_TABLE_NAME = "questionParamTableName";
	public static final String QUESTION_TYPE = "questionType";
	public static final String QUESTION_TAG_ID = "questionTagId";
	public static final String QUESTION_FILE_TYPE = "questionFileType";
	public static final String QUESTION_FILE_ID = "questionFileId";
	public static final String QUESTION_FILE_ON_ALL_LOCATIONS = "questionFileOnAllLocations";
	public static final String FILENAME = "filename";
	public static final String FILE_REFERENCE = "fileReference";
	public static final String SEQUENCE_NUMBER = "sequenceNumber";
	public static final String SECTION_REPEATABLE_QUESTIONS = "sectionRepeatableQuestions";

	// Names the transient list property; it has no column, so it cannot be used in JPQL against
	// this entity.
	public static final String ID_QUESTIONNAIRE_ANSWER_MASTER_LIST = "idQuestionnaireAnswerMasterList";

	// Answer-row values; an answer can be held as a string, number, date, blob or file reference,
	// and the helper methods at the bottom check them in a fixed order.
	private Long id;
	private byte[] blobAnswer;
	private Date dateAnswer;
	private Long idQuestion;
	private Long idQuestionnaireAnswerMaster;
	private String inputRequired;
	private String mapColumnName;
	private String mapTableName;
	private BigDecimal numberAnswer;
	private Integer sort;
	private String stringAnswer;

	// Answer-master values, filled from QuestionnaireAnswerMaster by the combining constructor.
	private Long idMarinaEvent; 
	private Long idQuestionnaire; 
	private Long status; 
	private Long idLastnika; 
	private Long idPlovila; 
	// Question values, filled from Question by the combining constructor; questionType holds the
	// numeric code that getQuestionTypeObject converts.
	private String questionName; 
	private String questionQuestion;
	private String questionSourceTableName;
	private String questionParamTableName;
	private Long questionType;
	private String questionTagId;
	private String questionFileType;
	private String questionFileId;
	private String questionFileOnAllLocations;
	
	// filename and fileReference drive getFileData: a non-blank fileReference selects the file
	// store, otherwise blobAnswer is used.
	private String filename;
	private String fileReference;
	
	private Integer sequenceNumber;
	private String sectionRepeatableQuestions;

	// Not persisted; it is only set and read by callers through its getter and setter.
	private List<Long> idQuestionnaireAnswerMasterList;

	public VQuestionnaireAnswer() {
	}

	// Builds a row in memory from the three source objects; any of them being null throws
	// NullPointerException on the first getter call. inputRequired, sort and
	// sectionRepeatableQuestions are passed as null because none of the three sources supplies
	// them, and the map table and column names come from the question, not the answer.
	public VQuestionnaireAnswer(QuestionnaireAnswer a, QuestionnaireAnswerMaster am, Question q) {
	    // Arguments must follow the parameter order of the full constructor exactly; many
	    // neighbouring parameters share a type (Long or String), so a swapped pair would still
	    // compile.
	    this(a.getId(), a.getBlobAnswer(), a.getDateAnswer(), a.getIdQuestion(), a.getIdQuestionnaireAnswerMaster(),
	            null, q.getMapColumnName(), q.getMapTableName(), a.getNumberAnswer(), null, a.getStringAnswer(),
	            am.getIdMarinaEvent(), am.getIdQuestionnaire(), am.getStatus(), am.getIdLastnika(), am.getIdPlovila(),
	            q.getName(), q.getQuestion(), q.getSourceTableName(), q.getParameterTableName(), q.getType(), q.getTagId(),
	            q.getFileType(), q.getFileId(), q.getFileOnAllLocations(), a.getFilename(), a.getFileReference(), a.getSequenceNumber(),
	            null);
	}

    // Assigns every argument straight to its field with no checks or defaults, so null arguments
    // stay null.
    public VQuestionnaireAnswer(Long id, byte[] blobAnswer, Date dateAnswer, Long idQuestion, Long idQuestionnaireAnswerMaster,
            String inputRequired, String mapColumnName, String mapTableName, BigDecimal numberAnswer,
            Integer sort, String stringAnswer, Long idMarinaEvent, Long idQuestionnaire, Long status, Long idLastnika, Long idPlovila,
            String questionName, String questionQuestion, String questionSourceTableName, String questionParamTableName, Long questionType,
            String questionTagId, String questionFileType, String questionFileId, String questionFileOnAllLocations,
            String filename, String fileReference, Integer sequenceNumber, String sectionRepeatableQuestions) {
        this.id = id;
        this.blobAnswer = blobAnswer;
        this.dateAnswer = dateAnswer;
        this.idQuestion = idQuestion;
        this.idQuestionnaireAnswerMaster = idQuestionnaireAnswerMaster;
        this.inputRequired = inputRequired;
        this.mapColumnName = mapColumnName;
        this.mapTableName = mapTableName;
        this.numberAnswer = numberAnswer;
        this.sort = sort;
        this.stringAnswer = stringAnswer;
        this.idMarinaEvent = idMarinaEvent;
        this.idQuestionnaire = idQuestionnaire;
        this.status = status;
        this.idLastnika = idLastnika;
        this.idPlovila = idPlovila;
        this.questionName = questionName;
        this.questionQuestion = questionQuestion;
        this.questionSourceTableName = questionSourceTableName;
        this.questionParamTableName = questionParamTableName;
        this.questionType = questionType;
        this.questionTagId = questionTagId;
        this.questionFileType = questionFileType;
        this.questionFileId = questionFileId;
        this.questionFileOnAllLocations = questionFileOnAllLocations;
        this.filename = filename;
        this.fileReference = fileReference;
        this.sequenceNumber = sequenceNumber;
        this.sectionRepeatableQuestions = sectionRepeatableQuestions;
    }

	// Primary key of the entity; it also cannot be changed by an update.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// Mapped as a large object; getBlobAnswer returns the held array itself, so changes to it are
	// visible through this instance.
	@Lob
	@Column(name = "BLOB_ANSWER", updatable = false)
	public byte[] getBlobAnswer() {
		return blobAnswer;
	}

	public void setBlobAnswer(byte[] blobAnswer) {
		this.blobAnswer = blobAnswer;
	}

	// TemporalType.DATE maps only the date part, so any time of day on a Date set here is not kept
	// by the mapping.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATE_ANSWER", updatable = false)
	public Date getDateAnswer() {
		return dateAnswer;
	}

	public void setDateAnswer(Date dateAnswer) {
		this.dateAnswer = dateAnswer;
	}

	@Column(name = "ID_QUESTION", updatable = false)
	public Long getIdQuestion() {
		return idQuestion;
	}

	public void setIdQuestion(Long idQuestion) {
		this.idQuestion = idQuestion;
	}

	@Column(name = "ID_QUESTIONNAIRE_ANSWER_MASTER", updatable = false)
	public Long getIdQuestionnaireAnswerMaster() {
		return idQuestionnaireAnswerMaster;
	}

	public void setIdQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
		this.idQuestionnaireAnswerMaster = idQuestionnaireAnswerMaster;
	}

	@Column(name = "INPUT_REQUIRED", updatable = false)
	public String getInputRequired() {
		return inputRequired;
	}

	public void setInputRequired(String inputRequired) {
		this.inputRequired = inputRequired;
	}

	@Column(name = "MAP_COLUMN_NAME", updatable = false)
	public String getMapColumnName() {
		return mapColumnName;
	}

	public void setMapColumnName(String mapColumnName) {
		this.mapColumnName = mapColumnName;
	}

	@Column(name = "MAP_TABLE_NAME", updatable = false)
	public String getMapTableName() {
		return mapTableName;
	}

	public void setMapTableName(String mapTableName) {
		this.mapTableName = mapTableName;
	}

	@Column(name = "NUMBER_ANSWER", updatable = false)
	public BigDecimal getNumberAnswer() {
		return numberAnswer;
	}

	public void setNumberAnswer(BigDecimal numberAnswer) {
		this.numberAnswer = numberAnswer;
	}

	// The column name is quoted, so it is passed to the database as a delimited identifier, which
	// is case sensitive there.
	@Column(name = "\"SORT\"", updatable = false)
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	@Column(name = "STRING_ANSWER", updatable = false)
	public String getStringAnswer() {
		return stringAnswer;
	}

	public void setStringAnswer(String stringAnswer) {
		this.stringAnswer = stringAnswer;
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

	@Column(name = "QUESTION_NAME", updatable = false)
	public String getQuestionName() {
		return questionName;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	@Column(name = "QUESTION_QUESTION", updatable = false)
	public String getQuestionQuestion() {
		return questionQuestion;
	}

	public void setQuestionQuestion(String questionQuestion) {
		this.questionQuestion = questionQuestion;
	}

	@Column(name = "QUESTION_SOURCE_TABLE_NAME", updatable = false)
	public String getQuestionSourceTableName() {
		return questionSourceTableName;
	}

	public void setQuestionSourceTableName(String questionSourceTableName) {
		this.questionSourceTableName = questionSourceTableName;
	}

	@Column(name = "QUESTION_PARAM_TABLE_NAME", updatable = false)
	public String getQuestionParamTableName() {
		return questionParamTableName;
	}

	public void setQuestionParamTableName(String questionParamTableName) {
		this.questionParamTableName = questionParamTableName;
	}

	@Column(name = "QUESTION_TYPE", updatable = false)
	public Long getQuestionType() {
		return questionType;
	}

	public void setQuestionType(Long questionType) {
		this.questionType = questionType;
	}

	@Column(name = "QUESTION_TAG_ID", updatable = false)
	public String getQuestionTagId() {
		return questionTagId;
	}

	public void setQuestionTagId(String questionTagId) {
		this.questionTagId = questionTagId;
	}

	@Column(name = "QUESTION_FILE_TYPE", updatable = false)
	public String getQuestionFileType() {
		return questionFileType;
	}

	public void setQuestionFileType(String questionFileType) {
		this.questionFileType = questionFileType;
	}

	@Column(name = "QUESTION_FILE_ID", updatable = false)
	public String getQuestionFileId() {
		return questionFileId;
	}

	public void setQuestionFileId(String questionFileId) {
		this.questionFileId = questionFileId;
	}

	@Column(name = "QUESTION_FILE_ON_ALL_LOCATIONS", updatable = false)
	public String getQuestionFileOnAllLocations() {
		return questionFileOnAllLocations;
	}

	public void setQuestionFileOnAllLocations(String questionFileOnAllLocations) {
		this.questionFileOnAllLocations = questionFileOnAllLocations;
	}

	@Column(name = "FILENAME", updatable = false)
	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	@Column(name = "FILE_REFERENCE", updatable = false)
	public String getFileReference() {
		return fileReference;
	}

	public void setFileReference(String fileReference) {
		this.fileReference = fileReference;
	}

	@Column(name = "SEQUENCE_NUMBER", updatable = false)
	public Integer getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	@Column(name = "SECTION_REPEATABLE_QUESTIONS", updatable = false)
	public String getSectionRepeatableQuestions() {
		return sectionRepeatableQuestions;
	}

	public void setSectionRepeatableQuestions(String sectionRepeatableQuestions) {
		this.sectionRepeatableQuestions = sectionRepeatableQuestions;
	}

	// Transient: ignored by the persistence mapping and always null after a database load until a
	// caller sets it.
	@Transient
	public List<Long> getIdQuestionnaireAnswerMasterList() {
		return idQuestionnaireAnswerMasterList;
	}

	public void setIdQuestionnaireAnswerMasterList(List<Long> idQuestionnaireAnswerMasterList) {
		this.idQuestionnaireAnswerMasterList = idQuestionnaireAnswerMasterList;
	}

	// Conversion of the numeric code, including what happens for a null or unknown code, is left
	// entirely to Question.QuestionType.fromCode.
	@Transient
	public Question.QuestionType getQuestionTypeObject() {
		return Question.QuestionType.fromCode(questionType);
	}

	// Delegates the BigDecimal to NumberUtils; how fractions, nulls or values beyond the long
	// range are handled is decided there.
	@Transient
	public Long getLongNumberAnswer() {
		return NumberUtils.getLongFromBigDecimal(numberAnswer);
	}

	// Checks in a fixed order: string, then number, then date; blob and file reference are never
	// returned. A stringAnswer of "" is non-null, so it wins even when numberAnswer is 5, and null
	// is returned only when all three are null.
	@Transient
	public Object getFirstNonNullAnswer() {
		if (stringAnswer != null) {
			return stringAnswer;
		}
		if (numberAnswer != null) {
			return numberAnswer;
		}
		if (dateAnswer != null) {
			return dateAnswer;
		}
		return null;
	}

	// True only when all five answer forms are empty at once: blank string, no date, no number,
	// blob null or zero bytes, and a blank fileReference. A numberAnswer of 0 is not null, so it
	// alone makes the result false.
	@Transient
	public boolean areAllAnswersBlank() {
		if (StringUtils.isBlank(getStringAnswer()) && getDateAnswer() == null && getNumberAnswer() == null
				&& (getBlobAnswer() == null || getBlobAnswer().length == 0) && StringUtils.isBlank(fileReference)) {
			return true;
		}
		return false;
	}

	// Picks the source by fileReference: when it is not blank the file is read from the file store
	// under the QUESTIONNAIRE_ANSWER category; otherwise the content comes from blobAnswer.
	@Transient
	public FileByteData getFileData() {
		if (StringUtils.isNotBlank(fileReference)) {
			FileByteData fileByteData = FileCRUD.getFileWithoutException(
					"QUESTIONNAIRE_ANSWER", fileReference);
			// The stored file's name is replaced by this row's filename, so the returned data
			// always carries the name recorded with the answer.
			fileByteData.setFilename(filename);
			return fileByteData;
		}
		// With no file reference, filename and blobAnswer are handed to FileUtils and its result
		// is returned unchanged, including whatever it yields for a null blob.
		return FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(filename, blobAnswer);
	}
}
