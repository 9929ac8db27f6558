/*
 * Declares the local EJB business view for questionnaire handling: saving and paged searching of
 * questionnaires, their sections, answer masters and single answers, plus follow-up work on
 * submitted answers such as notifications, owner and boat records, documents and transfer data.
 * Insert, update, delete and mark methods take a MarinaProxy first, while most lookups by type,
 * location, code or id do not. Each search comes as a count method and a list method that take the
 * same filter type, so a pager can ask for the total and then for one page with a single filter
 * object. Two answer entry points, one from posted parameters and one from JSON form answers,
 * declare IrmException, as do the answer-saving and post-insert action methods.
 */
package si.galsavo.mm.ejb.questionnaire;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import com.fasterxml.jackson.databind.JsonNode;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswer;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.QuestionnaireAnswerMultiple;
import si.galsavo.mm.entities.QuestionnaireSection;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.Section;
import si.galsavo.mm.entities.VQuestionnaireAnswer;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VQuestionnaireSection;
import si.galsavo.mm.entities.VSectionQuestion;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Local view: callers in the same application reach the bean through this interface with Java
 * reference semantics, so entities passed in are the caller's own objects and not serialized
 * copies.
 */
@Local
public interface QuestionnaireEJBLocal {

	Long insertQuestionnaire(MarinaProxy marinaProxy, Questionnaire questionnaire);
	void updateQuestionnaire(MarinaProxy marinaProxy, Questionnaire questionnaire);
	Long getQuestionnaireFilterResultsCount(MarinaProxy marinaProxy, Questionnaire questionnaireFilter);
	/**
	 * first and pageSize set the page window; sortFields is a LinkedHashMap, which keeps insertion
	 * order, so the order in which a caller puts sort keys is the order in which they are
	 * iterated.
	 */
	List<Questionnaire> getQuestionnaireFilterResultList(MarinaProxy marinaProxy, int first, int pageSize, Questionnaire questionnaireFilter,
			LinkedHashMap<String, Boolean> sortFields);
	/**
	 * Declares the checked CheckException, so callers of the combined check-and-save path must
	 * handle a rejected questionnaire; the plain insert and update methods above declare no
	 * checked exception.
	 */
	void checkAndInsertOrUpdateQuestionnaire(MarinaProxy marinaProxy, Questionnaire questionnaire) throws CheckException;
	/**
	 * Lookups by questionnaire type and location id: a presence test, the first active match,
	 * every active match, and then one active match by code.
	 */
	boolean isAnyQuestionnairePresentByTypeAndLocation(QuestionnaireType.Type type, Long idLokacija);
	Questionnaire getFirstActiveQuestionnaireByTypeAndLocation(QuestionnaireType.Type type, Long idLokacija);
	List<Questionnaire> getAllActiveQuestionnairesByTypeAndLocation(QuestionnaireType.Type type, Long idLokacija);
	Questionnaire getActiveQuestionnaireByCode(String code);
	
	Long insertQuestionnaireSection(MarinaProxy marinaProxy, QuestionnaireSection questionnaireSection);
	void updateQuestionnaireSection(MarinaProxy marinaProxy, QuestionnaireSection questionnaireSection);
	void deleteQuestionnaireSection(MarinaProxy marinaProxy, Long questionnaireSectionId);
	Integer getMaxSortForQuestionnaireSectionsByIdQuestionnaire(Long idQuestionnaire);
	List<Section> getSectionsForQuestionnaire(Long idQuestionnaire);
	Long getQuestionnaireSectionFilterResultsCount(MarinaProxy marinaProxy, VQuestionnaireSection questionnaireSectionFilter);
	List<VQuestionnaireSection> getQuestionnaireSectionFilterResultList(MarinaProxy marinaProxy, int first, int pageSize,
			VQuestionnaireSection questionnaireSectionFilter, LinkedHashMap<String, Boolean> sortFields);
	void checkAndInsertOrUpdateQuestionnaireSection(MarinaProxy marinaProxy, QuestionnaireSection questionnaireSection) throws CheckException;
	
	/**
	 * Finds a master by a hash string instead of by its numeric id.
	 */
	QuestionnaireAnswerMaster getQuestionnaireAnswerMasterByIdHash(String idHash);
	Long insertQuestionnaireAnswerMaster(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster);
	void updateQuestionnaireAnswerMaster(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster);
	/**
	 * Picks the master to mark by location, owner and boat ids, unlike the deleted and cancelled
	 * markers, which take the master's own id.
	 */
	void markQuestionnaireAnswerMasterAsCompleted(MarinaProxy marinaProxy, Long idLokacija, Long ownerId, Long idPlovila);
	void markQuestionnaireAnswerMasterAsDeleted(MarinaProxy marinaProxy, Long idQuestionnaireAnswerMaster);
	/**
	 * List form of the single-id delete marker above.
	 */
	void markQuestionnaireAnswerMastersAsDeleted(MarinaProxy marinaProxy, List<Long> questionnaireAnswerMasterIds);

	Long insertQuestionnaireAnswer(MarinaProxy marinaProxy, QuestionnaireAnswer questionnaireAnswer);
	void updateQuestionnaireAnswer(MarinaProxy marinaProxy, QuestionnaireAnswer questionnaireAnswer);
	void deleteQuestionnaireAnswer(MarinaProxy marinaProxy, QuestionnaireAnswer questionnaireAnswer);
	Long countQuestionnaireAnswerByIdQuestion(Long idQuestion);
	List<QuestionnaireAnswer> getQuestionnaireAnswersByIdQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster);
	List<QuestionnaireAnswerMultiple> getQuestionnaireAnswerMultipleListFromQuestionnaireAnswers(List<Long> idQuestionnaireAnswers);
	
	Long getQuestionnaireAnswerMasterFilterResultsCount(MarinaProxy marinaProxy, VQuestionnaireAnswerMaster questionnaireAnswerMasterFilter);
	List<VQuestionnaireAnswerMaster> getQuestionnaireAnswerMasterFilterResultList(MarinaProxy marinaProxy, int first, int pageSize,
			VQuestionnaireAnswerMaster questionnaireAnswerMasterFilter, LinkedHashMap<String, Boolean> sortFields);

	/**
	 * The posted form fields arrive as a string-to-string map, and the boolean flag, as named,
	 * switches the hash check on or off for this call.
	 */
	QuestionnaireAnswerMaster checkAndInsertQuestionnaireAnswersFromPostParameters(MarinaProxy marinaProxy, Long idQuestionnaire,
			Map<String, String> postParameters, boolean isHashcheckNeeded) throws IrmException;
	void checkAndInsertOrUpdateQuestionnaireAnswers(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster,
			List<QuestionnaireAnswer> questionnaireAnswerList) throws IrmException; 
	/**
	 * Post-insert work is a separate call from the insert itself; only this action method declares
	 * IrmException, while the notification method below declares none.
	 */
	void doActionsAfterQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster) throws IrmException; 
	void sendNotificationsAfterQuestionnaireAnswerMasterInsert(MarinaProxy marinaProxy, Questionnaire questionnaire,
			QuestionnaireAnswerMaster insertedQuestionnaireAnswerMaster);
	/**
	 * The selected owner and boat ids are passed alongside the list of master ids, so one call
	 * covers several masters.
	 */
	void insertOrUpdateOwnersAndBoatsFromQuestionanaireAnswerMasterList(MarinaProxy marinaProxy, List<Long> questionnaireAnswerMasterIds, Long selectedOwnerId, Long selectedBoatId);
	boolean isAnyBoatDataPresentInQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster);
	String createUrlAddressForQuestionnaireAnswerMaster(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster);
	String createUrlAddressForQuestionnaire(MarinaProxy marinaProxy, Long idQuestionnaire, Long idLastnika, Long idPlovila);
	void checkAndInsertQuestionnaireAnswersFromJsonFormAnswers(MarinaProxy marinaProxy, JsonNode formAnswers) throws IrmException;
	CommonParam getCommonParamFromQuestionnaireAnswerMaster(QuestionnaireAnswerMaster questionnaireAnswerMaster);
	Kupci getOwnerFilterDataFromQuestionnaireAnswerMaster(Long idKupac);
	/**
	 * Overloaded: this form takes an owner id, and the next one takes a whole answer master.
	 */
	Kupci getOwnerDataFromQuestionnaireAnswerMaster(Long idKupac);
	Kupci getOwnerDataFromQuestionnaireAnswerMaster(QuestionnaireAnswerMaster qam);
	Plovila getBoatDataFromQuestionnaireAnswerMaster(Long idPlovila);
	Rezervac getRezervacDataFromQuestionnaireAnswerMaster(Long idRezervac);
	/**
	 * Takes SQL query text as a string, together with the master and an idRezervac, and returns
	 * the result as one string.
	 */
	String getQueryStringResultForQuestionnaireAnswerMaster(QuestionnaireAnswerMaster questionnaireAnswerMaster, Long idRezervac, String sqlQueryValue);
	List<DocumentFile> getDocumentFilesDataFromQuestionnaireAnswerMaster(Long id);
	
	Long getQuestionnaireAnswerFilterResultsCount(MarinaProxy marinaProxy, VQuestionnaireAnswer questionnaireAnswerFilter);
	List<VQuestionnaireAnswer> getQuestionnaireAnswerFilterResultList(MarinaProxy marinaProxy, int first, int pageSize,
			VQuestionnaireAnswer questionnaireAnswerFilter, LinkedHashMap<String, Boolean> sortFields);

	void transferAllQuestionnaireAnswerFilesFromDatabaseToFileSystem();

	void callStoredProcedure(String procedureName, Long idDokumenti);

	/**
	 * Transfer data leaves as a byte array built for a list of master ids and comes back in from a
	 * file for one master id; both directions declare IrmException.
	 */
	byte[] getQuestionnaireTransferByteData(MarinaProxy marinaProxy, List<Long> idQuestionnaireMasters) throws IrmException;
	void writeQuestionnaireTransferDataInFileToDatabase(MarinaProxy marinaProxy, Long idQuestionnaireAnswerMaster, File transferDataFile) throws IrmException;

	void markQuestionnaireAnswerMasterAsCancelled(MarinaProxy marinaProxy, Long id);

	/**
	 * Returns Object, so the caller must cast to the returnType it passed in.
	 */
	Object getQuestionAnswerValueBasedOnReturnType(VSectionQuestion sectionQuestion, Class<?> returnType, Long parameterValue);

	List<NameValueData> getQuestionnaireSelectionTimes(MarinaProxy marinaProxy, VSectionQuestion sectionQuestion);

	List<VQuestionnaireAnswer> getViewQuestionnaireAnswersFromAnswers(List<QuestionnaireAnswer> answers);

	/**
	 * The view answers are passed in directly, so a caller can first turn entity answers into view
	 * rows with the method above and then hand them here.
	 */
	List<WorkOrderTemplate> getWorkOrderTemplatesFromQuestionnaireAnswers(MarinaProxy marinaProxy,
			QuestionnaireAnswerMaster questionnaireAnswerMaster, List<VQuestionnaireAnswer> answers);

	/**
	 * Returns Object, so the caller must know which type to expect; the insert flag is passed
	 * through with the master and its view answers.
	 */
	Object createDocumentFromTemplateFromQuestionnaireAnswers(MarinaProxy marinaProxy, QuestionnaireAnswerMaster questionnaireAnswerMaster,
			List<VQuestionnaireAnswer> answers, boolean insert) throws IrmException;
}
