/*
 * Each test persists its own customers, questionnaires, questions, answer choices and settings
 * through the injected EntityManager, using the helpers at the end of the class. It then calls one
 * QuestionnaireService method and checks the status and entity of the returned Response. The link
 * and form tests also query the rows the service wrote. A question belongs to a questionnaire only
 * through the SectionQuestion row that saveQuestion adds with a new section. So each question
 * created here is found through that join.
 */
package si.galsavo.mmrest.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.fasterxml.jackson.databind.ObjectMapper;

import si.galsavo.mm.api.common.data.ApiCommonResponse;
import si.galsavo.mm.api.common.data.QuestionAnswerChoiceData;
import si.galsavo.mm.api.common.data.QuestionnaireData;
import si.galsavo.mm.api.common.data.StringNameValueData;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswer;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.SNastavitve;
import si.galsavo.mm.entities.SNastavitvePK;
import si.galsavo.mm.entities.Section;
import si.galsavo.mm.entities.SectionQuestion;
import si.galsavo.mm.testsupport.EjbExtension;

/**
 * Questionnaires as the REST API serves them: the list, one by id, the link that opens one on the
 * portal, the answer choices of its questions, and a filled form that is saved.
 */
@ExtendWith(EjbExtension.class)
class QuestionnaireServiceTest {

	/**
	 * The service under test. Each method returns a JAX-RS Response, whose entity the tests cast
	 * to the type they expect.
	 */
	@EJB
	private QuestionnaireService questionnaireService;
	/**
	 * Used to set up rows before each service call and to read back what the service stored
	 * afterwards.
	 */
	@PersistenceContext
	private EntityManager em;

	/**
	 * The entity of the list response is cast to a raw List of QuestionnaireData, hence the
	 * unchecked warning.
	 */
	@SuppressWarnings("unchecked")
	@Test
	void portalListHasTheActivePortalQuestionnairesInTheCustomersLanguageOrInNone() {
		Kupci customer = new Kupci();
		customer.setIme("Ana");
		customer.setKodaJezika("SLO");
		em.persist(customer);
		// The arguments are code, portal flag, language and active flag. Each of the last three
		// questionnaires differs from the first two in one field: ENG is the wrong language,
		// Q-OFFICE has portal N and Q-OLD is inactive. So only Q-SLO, which matches the customer's
		// SLO, and Q-ANY, which has no language, may appear.
		Questionnaire slovene = saveQuestionnaire("Q-SLO", "Y", "SLO", "Y");
		Questionnaire anyLanguage = saveQuestionnaire("Q-ANY", "Y", null, "Y");
		saveQuestionnaire("Q-ENG", "Y", "ENG", "Y");
		saveQuestionnaire("Q-OFFICE", "N", null, "Y");
		saveQuestionnaire("Q-OLD", "Y", null, "N");

		// The first argument is left null. The customer's id narrows the list to that customer's
		// language, and true is passed as the last flag.
		Response response = questionnaireService.listQuestionnaires(null, customer.getId(), true);

		assertEquals(Response.Status.OK.getStatusCode(), response.getStatus());
		// Both id lists are sorted before comparing, so the order in which the service returns the
		// questionnaires does not matter.
		assertEquals(List.of(slovene.getId(), anyLanguage.getId()).stream().sorted().collect(Collectors.toList()),
				((List<QuestionnaireData>) response.getEntity()).stream().map(QuestionnaireData::getQuestionnaireId).sorted().collect(Collectors.toList()));
	}

	@Test
	void oneQuestionnaireIsFoundById() {
		Questionnaire questionnaire = saveQuestionnaire("Q-SLO", "Y", "SLO", "Y");

		QuestionnaireData found = (QuestionnaireData) questionnaireService.getQuestionnaire(questionnaire.getId()).getEntity();

		assertEquals("Q-SLO", found.getCode());
		// saveQuestionnaire builds the name as "Questionnaire " plus the code.
		assertEquals("Questionnaire Q-SLO", found.getName());
		// An id that matches no questionnaire gives NOT_FOUND rather than an OK with an empty
		// entity.
		assertEquals(Response.Status.NOT_FOUND.getStatusCode(), questionnaireService.getQuestionnaire(-1L).getStatus());
	}

	@Test
	void linkOpensANewFormOfTheQuestionnaireForTheCustomerAndBoatOnThePortal() {
		// The link prefix checked below comes from this setting, which saveSetting stores under
		// filter and section MARINA.
		saveSetting("GlobalApplicationServerAddress", "https://marina.test");
		Questionnaire questionnaire = saveQuestionnaire("Q-SLO", "Y", "SLO", "Y");

		// 31 and 41 are plain ids; no customer or boat rows are created for them. They come back
		// on the answer master row as idLastnika and idPlovila.
		Response response = questionnaireService.getQuestionnaireLink(questionnaire.getId(), null, 31L, 41L);

		assertEquals(Response.Status.OK.getStatusCode(), response.getStatus());
		String link = ((StringNameValueData) response.getEntity()).getValue();
		assertTrue(link.startsWith("https://marina.test/MarinaMasterWeb/portal?action=questionnaire&answerHash="), link);
		// getSingleResult also proves that the call created exactly one answer master row for this
		// questionnaire.
		QuestionnaireAnswerMaster master = em.createQuery("SELECT Q FROM QuestionnaireAnswerMaster Q WHERE Q.idQuestionnaire = :id",
				QuestionnaireAnswerMaster.class).setParameter("id", questionnaire.getId()).getSingleResult();
		assertEquals(31L, master.getIdLastnika());
		assertEquals(41L, master.getIdPlovila());
		// An unknown questionnaire id gives NOT_FOUND for the link too.
		assertEquals(Response.Status.NOT_FOUND.getStatusCode(), questionnaireService.getQuestionnaireLink(-1L, null, 31L, 41L).getStatus());
	}

	@SuppressWarnings("unchecked")
	@Test
	void answerChoicesAreThoseOfTheQuestionsOfTheQuestionnaire() {
		Questionnaire questionnaire = saveQuestionnaire("Q-SLO", "Y", "SLO", "Y");
		// Two choices with sort 1 and 2 belong to this questionnaire's question. A third choice
		// hangs on a question of a second questionnaire and must not leak into the first query.
		Question berthSize = saveQuestion(questionnaire, "berthSize", Question.QuestionType.MULTIPLE_CHOICES_SINGLE_SELECTION);
		saveChoice(berthSize, "Up to 10 m", 1);
		saveChoice(berthSize, "Over 10 m", 2);
		Question other = saveQuestion(saveQuestionnaire("Q-ANY", "Y", null, "Y"), "engine", Question.QuestionType.MULTIPLE_CHOICES_SINGLE_SELECTION);
		saveChoice(other, "Diesel", 1);
		// Writes the persisted rows to the database before the service reads them.
		em.flush();

		// The first lookup is by questionnaire id alone; the second is by the question's tag
		// "engine" alone, with every other argument null.
		Response byQuestionnaire = questionnaireService.listQuestionAnswerChoices(questionnaire.getId(), null, null, null);
		Response byTag = questionnaireService.listQuestionAnswerChoices(null, null, null, "engine");

		// The choices are ordered by their sort value before comparing, so the expected order "Up
		// to 10 m", "Over 10 m" follows sort 1, 2.
		assertEquals(List.of("Up to 10 m", "Over 10 m"), ((List<QuestionAnswerChoiceData>) byQuestionnaire.getEntity()).stream()
				.sorted((a, b) -> a.getSort().compareTo(b.getSort())).map(QuestionAnswerChoiceData::getAnswer).collect(Collectors.toList()));
		assertEquals(List.of("Diesel"), ((List<QuestionAnswerChoiceData>) byTag.getEntity()).stream()
				.map(QuestionAnswerChoiceData::getAnswer).collect(Collectors.toList()));
	}

	@Test
	void formAnswersAreSavedAndAFormOfNoQuestionnaireIsRefused() throws Exception {
		Questionnaire questionnaire = saveQuestionnaire("Q-SLO", "Y", "SLO", "Y");
		Question boatName = saveQuestion(questionnaire, "boatName", Question.QuestionType.SHORT_TEXT);
		// The form arrives as a JSON tree, so the test parses a string into one.
		ObjectMapper mapper = new ObjectMapper();

		// The form carries questionnaireId plus one key per answer. The key "boatName" is the tag
		// id of the question it answers.
		Response saved = questionnaireService.postQuestionnaireFormAnswers(
				mapper.readTree("{\"questionnaireId\": " + questionnaire.getId() + ", \"boatName\": \"Aurora\"}"));

		assertEquals(Response.Status.OK.getStatusCode(), saved.getStatus());
		assertEquals("OK", ((ApiCommonResponse) saved.getEntity()).getStatus());
		// The answer row is found by the question's id, and its master row must point back to the
		// questionnaire named in the form.
		QuestionnaireAnswer answer = em.createQuery("SELECT A FROM QuestionnaireAnswer A WHERE A.idQuestion = :id", QuestionnaireAnswer.class)
				.setParameter("id", boatName.getId()).getSingleResult();
		assertEquals("Aurora", answer.getStringAnswer());
		assertEquals(questionnaire.getId(), em.find(QuestionnaireAnswerMaster.class, answer.getIdQuestionnaireAnswerMaster()).getIdQuestionnaire());

		// A form without questionnaireId is refused with BAD_REQUEST.
		Response refused = questionnaireService.postQuestionnaireFormAnswers(mapper.readTree("{\"boatName\": \"Aurora\"}"));
		assertEquals(Response.Status.BAD_REQUEST.getStatusCode(), refused.getStatus());
	}

	/**
	 * The same flag is set for both portal and portalMainScreen, and the name is derived from the
	 * code. Callers pass "Y" or "N" for the flags and may pass null for the language.
	 */
	private Questionnaire saveQuestionnaire(String code, String portal, String languageCode, String active) {
		Questionnaire questionnaire = new Questionnaire();
		questionnaire.setCode(code);
		questionnaire.setName("Questionnaire " + code);
		questionnaire.setPortal(portal);
		questionnaire.setPortalMainScreen(portal);
		questionnaire.setLanguageCode(languageCode);
		questionnaire.setAct(active);
		em.persist(questionnaire);
		return questionnaire;
	}

	/**
	 * Each question gets a section of its own, linked to the questionnaire by a SectionQuestion
	 * with sort 1. The ids of the section and the question are read right after persist, so these
	 * entities must have their ids assigned by then. The tag id also serves as the question's
	 * name, and the tag id followed by "?" as its text.
	 */
	private Question saveQuestion(Questionnaire questionnaire, String tagId, Question.QuestionType type) {
		Section section = new Section();
		section.setName("Section of " + tagId);
		section.setAct("Y");
		section.setRepeatableQuestions("N");
		em.persist(section);
		Question question = new Question();
		question.setName(tagId);
		question.setQuestion(tagId + "?");
		question.setTagId(tagId);
		question.setType(type.getCode());
		question.setAct("Y");
		em.persist(question);
		SectionQuestion sectionQuestion = new SectionQuestion();
		sectionQuestion.setIdQuestionnaire(questionnaire.getId());
		sectionQuestion.setIdSection(section.getId());
		sectionQuestion.setIdQuestion(question.getId());
		sectionQuestion.setSort(1);
		em.persist(sectionQuestion);
		return question;
	}

	/**
	 * A choice is tied only to its question's id; sort sets its place among that question's
	 * choices.
	 */
	private void saveChoice(Question question, String answer, int sort) {
		QuestionAnswerChoice choice = new QuestionAnswerChoice();
		choice.setIdQuestion(question.getId());
		choice.setAnswer(answer);
		choice.setSort(sort);
		em.persist(choice);
	}

	/**
	 * A setting is keyed by filter, section and name, with filter and section fixed to MARINA
	 * here.
	 */
	private void saveSetting(String name, String value) {
		SNastavitvePK id = new SNastavitvePK();
		id.setFilter("MARINA");
		id.setSekcija("MARINA");
		id.setNaziv(name);
		SNastavitve setting = new SNastavitve();
		setting.setId(id);
		setting.setVrednost(value);
		em.persist(setting);
	}
}
