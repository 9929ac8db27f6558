/*
 * Local EJB contract for event enrollment. It covers a question bank with answer options,
 * application form templates with sections and questions, attaching forms to events, participants
 * and their form answers, attendance records, service preparation and certificate generation. Many
 * listings come as a count method plus a list method, and the list method takes start, count and a
 * LinkedHashMap of sort states. Save and delete for questions, answers, forms, sections and form
 * questions declare no CheckException; their checks are offered as separate doCheck methods.
 * Enrolling a participant takes UserDecisions and may throw UserInputRequiredException as well as
 * CheckException.
 */
package si.galsavo.mm.ejb.stc;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import si.galsavo.common.data.UserDecisions;
import si.galsavo.mm.entities.ScAppForm;
import si.galsavo.mm.entities.ScAppFormAnswer;
import si.galsavo.mm.entities.ScAppFormQuestion;
import si.galsavo.mm.entities.ScAppFormSection;
import si.galsavo.mm.entities.ScEvent;
import si.galsavo.mm.entities.ScEventParticipant;
import si.galsavo.mm.entities.ScEventParticipantAtt;
import si.galsavo.mm.entities.ScKupci;
import si.galsavo.mm.entities.ScQuestion;
import si.galsavo.mm.entities.ScQuestionAnswer;
import si.galsavo.mm.entities.ScQuestionType;
import si.galsavo.mm.entities.VScEventParAtt;
import si.galsavo.mm.entities.VScEventpar;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface STCEnrollEJBLocal {

	/**
	 * The ScQuestion argument acts as the filter; the list variant adds paging and sorting.
	 */
	Long getQuestionsResultCount(ScQuestion question, MarinaProxy marinaProxy);

	List<ScQuestion> getQuestionsResultList(ScQuestion question, int start, int count,
			LinkedHashMap<String, Boolean> propSortStates, MarinaProxy marinaProxy);

	List<ScQuestionType> getAllQuestionTypes();

	void doCheckQuestion(MarinaProxy marinaProxy, ScQuestion question) throws CheckException;

	void saveQuestion(MarinaProxy marinaProxy, ScQuestion question);

	void deleteQuestion(MarinaProxy marinaProxy, ScQuestion question);

	List<ScQuestion> getAllQuestions(MarinaProxy marinaProxy);

	Long getQuestionAnswersCount(MarinaProxy marinaProxy, ScQuestion question);

	List<ScQuestionAnswer> getQuestionAnswers(MarinaProxy marinaProxy, ScQuestion question, int start, int count);

	void doCheckQuestionAnswer(MarinaProxy marinaProxy, ScQuestionAnswer questionAnswer) throws CheckException;

	void saveQuestionAnswer(MarinaProxy marinaProxy, ScQuestionAnswer questionAnswer);

	void deleteQuestionAnswer(MarinaProxy marinaProxy, ScQuestionAnswer questionAnswer);

	/**
	 * Answers are moved by their Long ids, source and target, not by entity.
	 */
	void moveQuestionAnswer(MarinaProxy marinaProxy, Long sourceId, Long targetId);

	List<ScQuestionAnswer> getAnswersForQuestion(MarinaProxy marinaProxy, ScQuestion question);

	Long getAppFormsCount(MarinaProxy marinaProxy, ScAppForm appForm);

	List<ScAppForm> getAppForms(MarinaProxy marinaProxy, ScAppForm appForm, int start, int count,
			LinkedHashMap<String, Boolean> propSortStates);

	List<ScAppForm> getAllAppForms(MarinaProxy marinaProxy, ScAppForm appForm);

	void doCheckAppForm(MarinaProxy marinaProxy, ScAppForm appForm) throws CheckException;

	void saveAppForm(MarinaProxy marinaProxy, ScAppForm appForm);

	void deleteAppForm(MarinaProxy marinaProxy, ScAppForm appForm);

	/**
	 * The form is tied to an event here; the event is also the key for the next two methods, which
	 * fetch and delete it.
	 */
	ScAppForm copyAppFormToEvent(MarinaProxy marinaProxy, ScEvent event, ScAppForm appForm);

	ScAppForm getAppFormForEvent(MarinaProxy marinaProxy, ScEvent event);

	void deleteAppFormForEvent(MarinaProxy marinaProxy, ScEvent event);

	Long getAppFormSectionsCount(MarinaProxy marinaProxy, ScAppForm appForm);

	List<ScAppFormSection> getAppFormSections(MarinaProxy marinaProxy, ScAppForm appForm, int start, int count,
			LinkedHashMap<String, Boolean> propSortStates);

	void doCheckAppFormSection(MarinaProxy marinaProxy, ScAppFormSection appFormSection) throws CheckException;

	void saveAppFormSection(MarinaProxy marinaProxy, ScAppFormSection appFormSection);

	void deleteAppFormSection(MarinaProxy marinaProxy, ScAppFormSection appFormSection);

	List<ScAppFormSection> getSectionsForAppForm(MarinaProxy marinaProxy, ScAppForm appForm);

	Long getAppFormQuestionsCount(MarinaProxy marinaProxy, ScAppForm appForm, ScAppFormQuestion appFormQuestion);

	List<ScAppFormQuestion> getAppFormQuestions(MarinaProxy marinaProxy, ScAppForm appForm,
			ScAppFormQuestion appFormQuestion, int start, int count, LinkedHashMap<String, Boolean> propSortStates);

	void doCheckAppFormQuestion(MarinaProxy marinaProxy, ScAppFormQuestion appFormQuestion) throws CheckException;

	void saveAppFormQuestion(MarinaProxy marinaProxy, ScAppFormQuestion appFormQuestion);

	void deleteAppFormQuestion(MarinaProxy marinaProxy, ScAppFormQuestion appFormQuestion);

	List<ScAppFormQuestion> getQuestionsForAppFormSection(MarinaProxy marinaProxy, ScAppFormSection appFormSection);

	/**
	 * Neither this method nor getNextQuestionNum takes a MarinaProxy, only the parent form or
	 * section.
	 */
	Integer getNextSectionNum(ScAppForm appForm);

	Integer getNextQuestionNum(ScAppFormSection appFormSection);

	/**
	 * The count filters by a single ParticipationStatus enum value, while the list variant below
	 * takes a List<String> of statuses.
	 */
	Long getEvParticipantsResultCount(ScEvent event,
			si.galsavo.mm.entities.ScEventParticipant.ParticipationStatus statusZacktivne);

	List<ScEventParticipant> getEvParticipantsResultList(ScEvent event, List<String> participationStatuses, int start,
			int count, LinkedHashMap<String, Boolean> propSortStates, MarinaProxy marinaProxy);

	/**
	 * These return rows of the VScEventpar view type, not ScEventParticipant entities.
	 */
	Long getVScEventparResultCount(ScEvent selectedEvent,
			si.galsavo.mm.entities.ScEventParticipant.ParticipationStatus statusZacktivne);

	List<VScEventpar> getVScEventparResultList(ScEvent selectedEvent,
			si.galsavo.mm.entities.ScEventParticipant.ParticipationStatus statusZacktivne, int start, int count,
			LinkedHashMap<String, Boolean> sortCriteria, MarinaProxy marinaProxy);

	BigDecimal getFinalPriceFromPriceAndDiscount(BigDecimal price, BigDecimal discountValue);

	boolean isEventParticipant(ScKupci filterCustomer, ScEvent selectedEvent);

	/**
	 * Form answers arrive as a Map from Long ids to String values, together with the user's
	 * earlier decisions.
	 */
	ScEventParticipant addNewEventParticipant(MarinaProxy marinaProxy, ScKupci customer, ScEvent event,
			Map<Long, String> appFormQuestionIdAnswerMap, UserDecisions userDecisions) throws CheckException, UserInputRequiredException;

	void deleteParticipant(MarinaProxy marinaProxy, ScEventParticipant participant) throws CheckException;

	List<ScAppFormAnswer> getParticipantAppFormAnswers(MarinaProxy marinaProxy, ScEventParticipant scEventparicipant);

	ScAppFormAnswer getAppFormAnswer(ScAppFormQuestion question, ScEventParticipant scEventparicipant);

	void saveAppFormAnswer(MarinaProxy marinaProxy, ScAppFormAnswer appFormAnswer);

	void saveParticipant(MarinaProxy marinaProxy, ScEventParticipant participant) throws CheckException;

	/**
	 * The check step throws only UserInputRequiredException and the prepare step only
	 * CheckException; there is also a per-participant preparation method.
	 */
	void checkBeforePrepareServices(MarinaProxy marinaProxy, ScEvent selectedEvent) throws UserInputRequiredException;

	void prepareServices(MarinaProxy marinaProxy, ScEvent selectedEvent) throws CheckException;

	void prepareServicesForParticipant(MarinaProxy marinaProxy, ScEventParticipant scEventsPar) throws CheckException;

	Long getEvParticipantsWithPreparedServicesResultCount(ScEvent selectedEvent, MarinaProxy marinaProxy);

	Long getEvParticipantsWithCompletedInvoiceResultCount(ScEvent selectedEvent, MarinaProxy marinaProxy);

	List<ScEventParticipant> getConflictingParticipations(ScKupci customer, ScEvent event);

	/**
	 * Takes the same arguments as addNewEventParticipant except the answer map, and declares the
	 * same two exceptions.
	 */
	void checkNewEventParticipant(MarinaProxy marinaProxy, ScKupci customer, ScEvent event,
			UserDecisions userDecisions) throws CheckException, UserInputRequiredException;

	/**
	 * attCount is a plain int count of attendances, and the result is a BigDecimal price.
	 */
	BigDecimal calculatePriceForParticipantAtt(ScEventParticipant participant, int attCount);

	boolean hasMemberPrice(ScKupci customer);

	void generateParticipantCertificates(MarinaProxy marinaProxy, ScEvent selectedEvent);

	boolean isEventFull(ScEvent selectedEvent);

	/**
	 * The filter is a ScEventParticipantAtt example, but the list variant returns VScEventParAtt
	 * view rows; there the filter comes after start and count.
	 */
	Long getScEventParticipantAttFilterResultsCount(MarinaProxy marinaProxy, ScEventParticipantAtt filter);

	List<VScEventParAtt> getScEventParticipantAttFilterResultList(MarinaProxy marinaProxy, int start, int count,
			ScEventParticipantAtt filter, LinkedHashMap<String, Boolean> propSortCriteria);

	/**
	 * Looks up rows by a raw Long participant id rather than an entity.
	 */
	List<VScEventParAtt> getScEventParticipantAttendanceListByScEventparId(Long parId);

	List<ScEventParticipantAtt> getAllAttendancesForParticipantWithoutService(ScEventParticipant scEventsPar);

	Long getEvParticipantAttsResultCount(ScEventParticipant eventParticipant);

	List<ScEventParticipantAtt> getEvParticipantAttsResultList(ScEventParticipant participant, int start, int count,
			LinkedHashMap<String, Boolean> sortCriteria, MarinaProxy marinaProxy);

	/**
	 * Unlike the other attendance methods, the save and delete methods declare CheckException.
	 */
	void saveParticipantAtt(MarinaProxy marinaProxy, ScEventParticipantAtt scEventParAtt) throws CheckException;

	void deleteParticipantAtt(MarinaProxy marinaProxy, ScEventParticipantAtt scEventParAtt) throws CheckException;

	Long countPreparedServicesForParticipantByAttendance(ScEventParticipant participant);

	boolean hasParticipantPreparedServices(ScEventParticipant participant);
}
