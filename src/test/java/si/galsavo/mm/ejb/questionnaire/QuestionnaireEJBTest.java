/*
 * Tests for the questionnaire bean, which reach it and an entity manager through the @EJB and
 * @PersistenceContext fields that the registered extension fills. Each test builds its data with
 * the private helpers at the bottom. Forms, questions, section links and work order templates are
 * persisted and flushed, so their generated ids exist before the bean reads them. Masters and
 * answers are only built, so the bean's own save is what stores them. Each test then calls one
 * bean method and checks its result, or reads the stored rows back after a flush and clear.
 */
package si.galsavo.mm.ejb.questionnaire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.TimeUnit;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswer;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.mm.entities.SectionQuestion;
import si.galsavo.mm.entities.VQuestionnaireAnswer;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VSectionQuestion;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Questionnaires: the answers to a form are saved under their master and checked against
 * the form's rules, and listed by their owner; the form's defaults, time choices and work order
 * templates come from the questions and the answers given so far.
 */
@ExtendWith(EjbExtension.class)
class QuestionnaireEJBTest {

	/**
	 * The bean under test; every test calls it through this local interface.
	 */
	@EJB
	private QuestionnaireEJBLocal questionnaireEJB;
	/**
	 * Used to build fixtures, and to flush and clear so that later reads come from the database.
	 */
	@PersistenceContext
	private EntityManager em;

	/**
	 * Caller context passed to every bean call: user ADMIN with the UK locale.
	 */
	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void theAnswersToAFormAreSavedUnderTheirMaster() throws IrmException {
		Questionnaire questionnaire = questionnaire(QuestionnaireType.Type.REGULAR);
		Question question = question(Question.QuestionType.SHORT_TEXT);
		// "Y" makes the question required, so the save's check applies to its answer.
		sectionQuestion(questionnaire, question, "Y");
		// The master stays unsaved, and its id is null until the bean stores it.
		QuestionnaireAnswerMaster master = master(questionnaire);

		questionnaireEJB.checkAndInsertOrUpdateQuestionnaireAnswers(marinaProxy, master, Arrays.asList(answer(question, "Blue")));
		// Flush writes the pending inserts, and clear detaches everything, so the read below
		// cannot be served from the persistence context.
		em.flush();
		em.clear();

		// The bean set the id on the same master object that was passed in, which shows the save
		// persisted the master itself.
		assertNotNull(master.getId());
		List<QuestionnaireAnswer> saved = questionnaireEJB.getQuestionnaireAnswersByIdQuestionnaireAnswerMaster(master.getId());
		assertEquals(1, saved.size());
		assertEquals("Blue", saved.get(0).getStringAnswer());
	}

	@Test
	void aRequiredQuestionLeftBlankStopsTheSave() {
		Questionnaire questionnaire = questionnaire(QuestionnaireType.Type.REGULAR);
		Question question = question(Question.QuestionType.SHORT_TEXT);
		sectionQuestion(questionnaire, question, "Y");
		QuestionnaireAnswerMaster master = master(questionnaire);

		// A single space counts as blank for a required short-text answer, so the check throws
		// before anything is stored.
		assertThrows(CheckException.class,
				() -> questionnaireEJB.checkAndInsertOrUpdateQuestionnaireAnswers(marinaProxy, master, Arrays.asList(answer(question, " "))));
		// A null id shows the master was not persisted when the check failed.
		assertNull(master.getId());
	}

	@Test
	void aDefaultAnswerComesFromTheQuestionsValueQueryElseFromItsStoredValue() {
		// This question has no value query, so the section question's own stored string is the
		// answer returned.
		Question stored = question(Question.QuestionType.SHORT_TEXT);
		VSectionQuestion storedSectionQuestion = new VSectionQuestion();
		storedSectionQuestion.setIdQuestion(stored.getId());
		storedSectionQuestion.setQuestionStringValue("Harbour");
		assertEquals("Harbour", questionnaireEJB.getQuestionAnswerValueBasedOnReturnType(storedSectionQuestion, String.class, null));

		QueryDB query = new QueryDB();
		query.setName("Forty-two");
		query.setSql("SELECT 42 FROM DUAL");
		// Persisted first so the query gets an id that the question can point to.
		em.persist(query);
		Question queried = question(Question.QuestionType.WHOLE_NUMBER);
		// Set on a managed entity; the flush below writes it before the bean looks the question
		// up.
		queried.setIdQueryValue(query.getIdQuery());
		em.flush();
		VSectionQuestion queriedSectionQuestion = new VSectionQuestion();
		queriedSectionQuestion.setIdQuestion(queried.getId());
		// A stored value is present here but must lose to the query's result.
		queriedSectionQuestion.setQuestionStringValue("ignored");
		// The same query result comes back as a Long or as a String, depending on the type asked
		// for.
		assertEquals(42L, questionnaireEJB.getQuestionAnswerValueBasedOnReturnType(queriedSectionQuestion, Long.class, null));
		assertEquals("42", questionnaireEJB.getQuestionAnswerValueBasedOnReturnType(queriedSectionQuestion, String.class, null));
	}

	@Test
	void aTimeQuestionOffersItsRangeInItsTimeUnit() {
		// From 09:00 to 11:00 in half-hour steps gives five times, with both ends included.
		Question question = question(Question.QuestionType.TIME);
		question.setTimeFrom("09:00");
		question.setTimeTo("11:00");
		question.setTimeUnit(TimeUnit.HALF_HOUR.getCode());
		// The flush lets the bean read the range and unit from the database.
		em.flush();
		VSectionQuestion sectionQuestion = new VSectionQuestion();
		sectionQuestion.setIdQuestion(question.getId());

		// Only each option's value is compared, turned into text; option names are not checked.
		List<String> times = questionnaireEJB.getQuestionnaireSelectionTimes(marinaProxy, sectionQuestion).stream()
				.map(NameValueData::getValue).map(Object::toString).collect(Collectors.toList());

		assertEquals(Arrays.asList("09:00", "09:30", "10:00", "10:30", "11:00"), times);
	}

	@Test
	void theOfferedWorkOrderTemplatesAreThoseForTheAnsweredBoatLength() {
		Questionnaire questionnaire = questionnaire(QuestionnaireType.Type.RESERVATION);
		// The length ranges are 0 to 10, 10.01 to 30, and unbounded; an answered length of 12.5
		// falls only in the second, and the unbounded template also qualifies.
		WorkOrderTemplate small = template("Small", "0", "10");
		WorkOrderTemplate large = template("Large", "10.01", "30");
		WorkOrderTemplate any = template("Any", null, null);
		// The answer is tied to the boat length through its table and column names, not through a
		// question id.
		VQuestionnaireAnswer length = new VQuestionnaireAnswer();
		length.setMapTableName("PLOVILA");
		length.setMapColumnName("DOLZINA");
		length.setNumberAnswer(new BigDecimal("12.5"));

		List<Long> offered = questionnaireEJB.getWorkOrderTemplatesFromQuestionnaireAnswers(marinaProxy, master(questionnaire), Arrays.asList(length))
				.stream().map(WorkOrderTemplate::getId).collect(Collectors.toList());

		// Contains-checks instead of list equality, so other active reservation templates in the
		// database do not break the test.
		assertTrue(offered.contains(large.getId()));
		assertTrue(offered.contains(any.getId()));
		assertFalse(offered.contains(small.getId()));
	}

	@Test
	void theAnswersListNamesEachAnswersOwnerAndIsFilteredByHim() {
		Questionnaire questionnaire = questionnaire(QuestionnaireType.Type.REGULAR);
		// Two masters on the same form, each with its own owner.
		for (String surname : Arrays.asList("Novak", "Horvat")) {
			Kupci owner = new Kupci();
			owner.setPriimek(surname);
			owner.setIme("Ana");
			em.persist(owner);
			QuestionnaireAnswerMaster master = master(questionnaire);
			master.setIdLastnika(owner.getId());
			// Unlike in the other tests, these masters are persisted directly, without the bean's
			// checks.
			em.persist(master);
		}
		em.flush();
		VQuestionnaireAnswerMaster filter = new VQuestionnaireAnswerMaster();
		filter.setIdQuestionnaire(questionnaire.getId());
		// The surname is given in lower case, so a match shows that the owner filter ignores case,
		// while the other owner is left out.
		filter.setOwner("horvat");

		// First row 0 with at most 10 rows, and null passed as the last argument.
		List<VQuestionnaireAnswerMaster> found = questionnaireEJB.getQuestionnaireAnswerMasterFilterResultList(marinaProxy, 0, 10, filter, null);
		// The owner column holds the surname, then a space, then the first name.
		assertEquals(Arrays.asList("Horvat Ana"), found.stream().map(VQuestionnaireAnswerMaster::getOwner).collect(Collectors.toList()));
	}

	private Questionnaire questionnaire(QuestionnaireType.Type type) {
		Questionnaire questionnaire = new Questionnaire();
		questionnaire.setName("Form");
		questionnaire.setType(type.getCode());
		em.persist(questionnaire);
		return questionnaire;
	}

	/**
	 * Flushes at once so the id is set for callers that copy it into other entities.
	 */
	private Question question(Question.QuestionType type) {
		Question question = new Question();
		question.setName("Q");
		question.setQuestion("Colour?");
		question.setType(type.getCode());
		em.persist(question);
		em.flush();
		return question;
	}

	/**
	 * Sort 1 places the question first; every call here passes "Y" as the required flag.
	 */
	private void sectionQuestion(Questionnaire questionnaire, Question question, String required) {
		SectionQuestion sectionQuestion = new SectionQuestion();
		sectionQuestion.setIdQuestionnaire(questionnaire.getId());
		sectionQuestion.setIdQuestion(question.getId());
		sectionQuestion.setInputRequired(required);
		sectionQuestion.setSort(1);
		em.persist(sectionQuestion);
		em.flush();
	}

	/**
	 * Not persisted, because the save under test is expected to store it.
	 */
	private QuestionnaireAnswerMaster master(Questionnaire questionnaire) {
		QuestionnaireAnswerMaster master = new QuestionnaireAnswerMaster();
		master.setIdQuestionnaire(questionnaire.getId());
		return master;
	}

	/**
	 * Built only: the answer gets stored through the bean together with its master.
	 */
	private QuestionnaireAnswer answer(Question question, String text) {
		QuestionnaireAnswer answer = new QuestionnaireAnswer();
		answer.setIdQuestion(question.getId());
		answer.setStringAnswer(text);
		return answer;
	}

	/**
	 * The filter and status codes make the template an active reservation template; a null bound
	 * stays null rather than zero, so the template has no length limit.
	 */
	private WorkOrderTemplate template(String name, String lengthFrom, String lengthTo) {
		WorkOrderTemplate template = new WorkOrderTemplate();
		template.setName(name);
		template.setFilter(WorkOrderTemplate.Filter.RESERVATION.getCode());
		template.setStatus(WorkOrderTemplate.Status.ACTIVE.getCode());
		template.setLengthFrom(lengthFrom == null ? null : new BigDecimal(lengthFrom));
		template.setLengthTo(lengthTo == null ? null : new BigDecimal(lengthTo));
		em.persist(template);
		em.flush();
		return template;
	}
}
