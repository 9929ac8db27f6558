/*
 * JPA entity for one answer to one question within a submitted questionnaire, linked to its parent
 * record by a plain id column rather than a mapped relationship. The answer value sits in one of
 * several typed columns (string, number, date, blob or external file reference) next to creation
 * and change audit data. The transient helpers format the value, check it for emptiness, compare
 * it with another answer or with a question's expected value, and load the attached file. Mapping
 * annotations sit on getters, so JPA uses property access: every non-helper getter is a column
 * unless marked transient.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.util.FileCRUD;

@Entity
@Table(name = "QUESTIONNAIRE_ANSWER")
@NamedQueries({
	// Joins by comparing ids because the entity has no mapped association; the count includes only
	// answers whose parent has a status above zero.
	@NamedQuery(name = QuestionnaireAnswer.QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE_ANSWER_MASTER, query = "SELECT Q FROM QuestionnaireAnswer Q WHERE Q.idQuestionnaireAnswerMaster = :idQuestionnaireAnswerMaster"),
	@NamedQuery(name = QuestionnaireAnswer.QUERY_NAME_GET_ALL_BY_NON_NULL_BLOB_ANSWER, query = "SELECT Q FROM QuestionnaireAnswer Q WHERE Q.blobAnswer IS NOT NULL ORDER BY Q.id DESC"),
	@NamedQuery(name = QuestionnaireAnswer.QUERY_NAME_COUNT_ACTIVE_BY_ID_QUESTION, query = "SELECT COUNT(QM) FROM QuestionnaireAnswerMaster QM, QuestionnaireAnswer Q "
			+ "WHERE QM.id = Q.idQuestionnaireAnswerMaster AND QM.status > 0 AND Q.idQuestion = :idQuestion")
})
public class QuestionnaireAnswer implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// These names are referenced from the @NamedQuery annotations above, so each constant and its
	// annotation must stay in step.
	public static final String QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE_ANSWER_MASTER = "QuestionnaireAnswer.getAllByIdQuestionnaireAnswerMaster";
	public static final String QUERY_NAME_GET_ALL_BY_NON_NULL_BLOB_ANSWER = "QuestionnaireAnswer.getAllByNonNullBlobAnswer";
	public static final String QUERY_NAME_COUNT_ACTIVE_BY_ID_QUESTION = "QuestionnaireAnswer.countActiveByIdQuestion";
	
	// Each string equals a bean property name, so renaming a getter or setter means changing the
	// matching constant too; MULTIPLE_ANSWERS names a transient property with no column.
	public static final String ID = "id";
	public static final String ID_QUESTIONNAIRE_ANSWER_MASTER = "idQuestionnaireAnswerMaster";
	public static final String ID_QUESTION = "idQuestion";
	public static final String SEQUENCE_NUMBER = "sequenceNumber";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CREATED = "userCreated";
	public static final String IP_CREATED = "ipCreated";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String USER_CHANGED = "userChanged";
	public static final String IP_CHANGED = "ipChanged";
	public static final String DATE_ANSWER = "dateAnswer";
	public static final String NUMBER_ANSWER = "numberAnswer";
	public static final String STRING_ANSWER = "stringAnswer";
	public static final String BLOB_ANSWER = "blobAnswer";
	public static final String FILENAME = "filename";
	public static final String FILE_REFERENCE = "fileReference";
	public static final String MULTIPLE_ANSWERS = "multipleAnswers";
	
	//DB
	private Long id;
	// Foreign key kept as a raw Long; no association is loaded, so callers fetch the parent
	// themselves.
	private Long idQuestionnaireAnswerMaster;
	private Long idQuestion;
	private Integer sequenceNumber;
	private LocalDateTime dateCreated;
	private String userCreated;
	private String ipCreated;
	private LocalDateTime dateChanged;
	private String userChanged;
	private String ipChanged;
	// Mapped with TemporalType.DATE, so only the calendar date survives a round trip through the
	// database and any time part is dropped.
	private Date dateAnswer;
	private BigDecimal numberAnswer;
	private String stringAnswer;
	private byte[] blobAnswer;
	private String filename;
	// When non-blank, getFileData reads the file from the file store under this reference instead
	// of using blobAnswer.
	private String fileReference;
	
	//NON DB
	private LinkedHashSet<?> multipleAnswers;
	private Integer mathCaptchaResult;
	
	public QuestionnaireAnswer() {
		//Default empty constructor
	}
	
	// Placing @Id on the getter is what selects property access for the whole entity;
	// allocationSize 1 means each insert draws one value from the sequence.
	@Id
	@SequenceGenerator(name = "QUESTIONNAIRE_ANSWER_ID_GENERATOR", sequenceName = "QUESTIONNAIRE_ANSWER_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "QUESTIONNAIRE_ANSWER_ID_GENERATOR")
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "DATE_ANSWER")
	public Date getDateAnswer() {
		return dateAnswer;
	}
	
	public void setDateAnswer(Date dateAnswer) {
		this.dateAnswer = dateAnswer;
	}
	
	@Column(name = "ID_QUESTION")
	public Long getIdQuestion() {
		return idQuestion;
	}
	
	public void setIdQuestion(Long idQuestion) {
		this.idQuestion = idQuestion;
	}
	
	@Column(name = "SEQUENCE_NUMBER")
	public Integer getSequenceNumber() {
		return sequenceNumber;
	}
	
	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	
	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}
	
	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}
	
	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}
	
	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}
	
	@Column(name = "IP_CREATED")
	public String getIpCreated() {
		return ipCreated;
	}
	
	public void setIpCreated(String ipCreated) {
		this.ipCreated = ipCreated;
	}
	
	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}
	
	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}
	
	@Column(name = "USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}
	
	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}
	
	@Column(name = "IP_CHANGED")
	public String getIpChanged() {
		return ipChanged;
	}
	
	public void setIpChanged(String ipChanged) {
		this.ipChanged = ipChanged;
	}
	
	@Column(name = "ID_QUESTIONNAIRE_ANSWER_MASTER")
	public Long getIdQuestionnaireAnswerMaster() {
		return idQuestionnaireAnswerMaster;
	}
	
	public void setIdQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
		this.idQuestionnaireAnswerMaster = idQuestionnaireAnswerMaster;
	}
	
	@Column(name = "NUMBER_ANSWER")
	public BigDecimal getNumberAnswer() {
		return numberAnswer;
	}
	
	public void setNumberAnswer(BigDecimal numberAnswer) {
		this.numberAnswer = numberAnswer;
	}
	
	@Column(name = "STRING_ANSWER")
	public String getStringAnswer() {
		return stringAnswer;
	}
	
	public void setStringAnswer(String stringAnswer) {
		this.stringAnswer = stringAnswer;
	}
	
	@Lob
	@Column(name = "BLOB_ANSWER")
	public byte[] getBlobAnswer() {
		return blobAnswer;
	}
	
	public void setBlobAnswer(byte[] blobAnswer) {
		this.blobAnswer = blobAnswer;
	}
	
	@Column(name = "FILENAME")
	public String getFilename() {
		return filename;
	}
	
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	@Column(name = "FILE_REFERENCE")
	public String getFileReference() {
		return fileReference;
	}
	
	public void setFileReference(String fileReference) {
		this.fileReference = fileReference;
	}

	// Required under property access, otherwise JPA would try to map this getter to a column.
	@Transient
	public LinkedHashSet<?> getMultipleAnswers() {
		return multipleAnswers;
	}
	
	public void setMultipleAnswers(LinkedHashSet<?> multipleAnswers) {
		this.multipleAnswers = multipleAnswers;
	}
	
	@Transient
	public Integer getMathCaptchaResult() {
		return mathCaptchaResult;
	}

	public void setMathCaptchaResult(Integer mathCaptchaResult) {
		this.mathCaptchaResult = mathCaptchaResult;
	}

	// Checks string first, then number, then date, and returns the first non-null one; a non-null
	// empty string wins over a set number, and blob or file answers yield null.
	@Transient
	public String getFormattedAnswer(Locale locale) {
		if(Objects.nonNull(stringAnswer)){
			return stringAnswer;
		}
		if(Objects.nonNull(numberAnswer)){
			return FormatUtils.formatNumberByLocale(numberAnswer, locale);
		}
		if(Objects.nonNull(dateAnswer)){
			return FormatUtils.formatDateByLocale(dateAnswer, locale);
		}
		return null;
	}
	
	// Change data is preferred over creation data, but only when both user and timestamp are
	// non-null; the result looks like "ip - user (short date)", with the IP part omitted when
	// blank, or null if neither pair is complete.
	@Transient
	public String getUserAndTimeOfChangeOrCreation(Locale locale) {
		if(Objects.nonNull(userChanged) && Objects.nonNull(dateChanged)){
			return (StringUtils.isNotBlank(ipChanged) ? ipChanged + " - ": "")
					+ userChanged + " (" + FormatUtils.formatLocalDateTimeWithShortStyleByLocale(dateChanged, locale) + ")";
		} else if(Objects.nonNull(userCreated) && Objects.nonNull(dateCreated)){
			return (StringUtils.isNotBlank(ipCreated) ? ipCreated + " - ": "")
					+ userCreated + " (" + FormatUtils.formatLocalDateTimeWithShortStyleByLocale(dateCreated, locale) + ")";
		}
		return null;
	}
	
	// A blank string, a zero-length blob, a blank file reference and a null or empty set all count
	// as empty; filename alone does not make the answer non-blank.
	@Transient
	public boolean areAllAnswersBlank() {
		if(StringUtils.isBlank(getStringAnswer()) 
				&& getDateAnswer() == null
				&& getNumberAnswer() == null 
				&& (getBlobAnswer() == null || getBlobAnswer().length == 0)
				&& StringUtils.isBlank(getFileReference())
				&& Utils.isNullOrEmpty(multipleAnswers)){
			return true;
		}
		return false;
	}
	
	@Transient
	public void transferAnswersFrom(QuestionnaireAnswer answer) {
		setStringAnswer(answer.getStringAnswer());
		setDateAnswer(answer.getDateAnswer());
		setNumberAnswer(answer.getNumberAnswer());
		setBlobAnswer(answer.getBlobAnswer());
		setFilename(answer.getFilename());
		if(Objects.nonNull(answer.getMultipleAnswers())){
			setMultipleAnswers(new LinkedHashSet<>(answer.getMultipleAnswers()));
		}
	}

	// Compares string, date, number, filename and the multiple-answer set; blob content and
	// fileReference play no part, so two file answers with equal names count as the same.
	@Transient
	public boolean areAllAnswersSameComparedTo(QuestionnaireAnswer answer) {
		if(isStringAnswerSameComparedTo(answer.getStringAnswer())
				&& isDateAnswerSameComparedTo(answer.getDateAnswer())
				&& isNumberAnswerSameComparedTo(answer.getNumberAnswer())
				&& isFilenameSameComparedTo(answer.getFilename())
				&& areMultipleAnswersSameComparedTo(answer.getMultipleAnswers())){
			return true;
		}
		return false;
	}

	// Null, empty and whitespace-only strings are all treated as equal; non-blank values must
	// match exactly, so " a" and "a" differ.
	@Transient
	private boolean isStringAnswerSameComparedTo(String answer) {
		if((StringUtils.isBlank(stringAnswer) && StringUtils.isBlank(answer))
				|| (StringUtils.isNotBlank(stringAnswer) && StringUtils.isNotBlank(answer) && stringAnswer.equals(answer))){
			return true;
		}
		return false;
	}
	
	// Both dates go through the same conversion to LocalDateTime before isEqual, so two nulls
	// match and a null against a value does not.
	@Transient
	private boolean isDateAnswerSameComparedTo(Date answer) {
		if((Objects.isNull(dateAnswer) && Objects.isNull(answer))
				|| (Objects.nonNull(dateAnswer) && Objects.nonNull(answer) 
						&& DateUtils.convertDateToLocalDateTime(dateAnswer).isEqual(DateUtils.convertDateToLocalDateTime(answer)))){
			return true;
		}
		return false;
	}
	
	// Two nulls match; a null against a value never does, and two values are delegated to
	// NumberUtils.isEqualTo.
	@Transient
	private boolean isNumberAnswerSameComparedTo(BigDecimal answer) {
		if((Objects.isNull(numberAnswer) && Objects.isNull(answer))
				|| (Objects.nonNull(numberAnswer) && Objects.nonNull(answer) && NumberUtils.isEqualTo(numberAnswer, answer))){
			return true;
		}
		return false;
	}
	
	@SuppressWarnings("unused")
	@Transient
	private boolean isBlobAnswerSameComparedTo(byte[] answer) {
		if((Utils.isNullOrEmpty(blobAnswer) && Utils.isNullOrEmpty(answer))
				|| (!Utils.isNullOrEmpty(blobAnswer) && !Utils.isNullOrEmpty(answer) && blobAnswer.length == answer.length)){
			return true;
		}
		return false;
	}
	
	// Same blank-equivalence rule as the string comparison: blanks match each other, non-blank
	// names must be exactly equal.
	@Transient
	private boolean isFilenameSameComparedTo(String filename) {
		if((StringUtils.isBlank(this.filename) && StringUtils.isBlank(filename))
				|| (StringUtils.isNotBlank(this.filename) && StringUtils.isNotBlank(filename) && this.filename.equals(filename))){
			return true;
		}
		return false;
	}
	
	// Two nulls match, but a null set and an empty set do not.
	@Transient
	private boolean areMultipleAnswersSameComparedTo(LinkedHashSet<?> answers) {
		if((Objects.isNull(multipleAnswers) && Objects.isNull(answers))
				|| (Objects.nonNull(multipleAnswers) && Objects.nonNull(answers) && multipleAnswers.equals(answers))){
			return true;
		}
		return false;
	}

	// Same priority as getFormattedAnswer, returning the raw value instead of a formatted string.
	@Transient
	public Object getFirstNonNullAnswer() {
		if(stringAnswer != null){
			return stringAnswer;
		}
		else if(numberAnswer != null){
			return numberAnswer;
		}
		else if(dateAnswer != null){
			return dateAnswer;
		}
		
		return null;
	}
	
	// Only the first non-null expected value is checked, in the order string, number, date; for
	// example, with expected string "yes" and expected number 1, only the string is compared. A
	// null question or one with no expected value always passes.
	@Transient
	public boolean doesAnswerMatchExpectedValueFromQuestion(Question question) {
		if(Objects.isNull(question)){
			return true;
		}
		
		if(Objects.nonNull(question.getStringValueExpected())){
			return isStringAnswerSameComparedTo(question.getStringValueExpected());	
		}
		
		if(Objects.nonNull(question.getNumberValueExpected())){
			return isNumberAnswerSameComparedTo(question.getNumberValueExpected());
		}
		
		if(Objects.nonNull(question.getDateValueExpected())){
			// The expected LocalDateTime is turned into a Date here and back into a LocalDateTime
			// inside the comparison.
			return isDateAnswerSameComparedTo(DateUtils.convertLocalDateTimeToDate(question.getDateValueExpected()));
		}
		
		return true;
	}

	// A non-blank fileReference takes precedence: the file is read from the "QUESTIONNAIRE_ANSWER"
	// store and its name replaced by this entity's filename; otherwise filename and blob bytes are
	// handed to the unzip utility.
	@Transient
	public FileByteData getFileData() {
		FileByteData fileByteData;
		if(StringUtils.isNotBlank(fileReference)) {
			fileByteData = FileCRUD.getFileWithoutException("QUESTIONNAIRE_ANSWER", fileReference);
			fileByteData.setFilename(filename);
		} else {
			fileByteData = FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(filename, blobAnswer);
		}
		return fileByteData;
	}
}
