/*
 * The first test stores a questionnaire through the EJB and opens the search with a filter holding
 * part of its name; the table's recorded rows must include it. The second test stores two answer
 * masters, each with one surname answer mapped to the owner's surname column. It ticks one in the
 * answers manager, selects the other and asks for an owner and boat to be inserted. After a flush
 * and clear, the rows are re-read to see which answer master received an owner.
 */
package si.galsavo.mmweb.views.questionnaire;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswer;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;
import si.galsavo.webcommon.utils.base.TablePropertyParams;

/**
 * Questionnaires: the questionnaire search shows the questionnaires of the database that
 * match its filter; the answers' insert owner and boat takes the selected answer, not the ticked ones.
 */
@ExtendWith(EjbExtension.class)
class QuestionnaireSearchPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void aStoredQuestionnaireIsListedByName() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Questionnaire questionnaire = new Questionnaire();
		questionnaire.setName("Arrival check list");
		questionnaire.setCode("ARRIVAL");
		questionnaire.setAct("Y");
		// Inserted through the EJB, the same path the application uses.
		ejbProxy.getQuestionnaire().insertQuestionnaire(proxy.getMarinaProxy(), questionnaire);

		RecordingView tableView = new RecordingView();
		// args[1] is a class and args[2] the filter, both passed straight to the table presenter.
		RecordingView searchView = new RecordingView().answer("addQuestionnaireTable", args -> new QuestionnaireTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(QuestionnaireTableView.class, tableView), (Class<?>) args[1],
				(Questionnaire) args[2]));
		Questionnaire filterData = new Questionnaire();
		// Only part of the stored name "Arrival check list", so the match is not by exact name.
		filterData.setName("Arrival");
		new QuestionnaireSearchPresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(QuestionnaireSearchView.class, searchView),
				QuestionnaireSearchPresenter.class, filterData);

		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertTrue(rows.stream().anyMatch(row -> "ARRIVAL".equals(((Questionnaire) row).getCode())));
	}

	@Test
	@SuppressWarnings("unchecked")
	void insertOwnerAndBoatTakesTheSelectedAnswerNotTheTickedOne() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Questionnaire questionnaire = new Questionnaire();
		questionnaire.setName("Sign up");
		em.persist(questionnaire);
		Question surname = new Question();
		surname.setName("Surname");
		surname.setType(Question.QuestionType.SHORT_TEXT.getCode());
		// Mapping the answer to KUPCI.PRIIMEK gives the inserted owner a surname from this answer.
		surname.setMapTableName("KUPCI");
		surname.setMapColumnName("PRIIMEK");
		em.persist(surname);
		QuestionnaireAnswerMaster ticked = answerMaster(questionnaire, surname, "Ticked");
		QuestionnaireAnswerMaster selected = answerMaster(questionnaire, surname, "Selected");

		EventBus managerEventBus = new EventBus();
		// The cast of args[2] to the property map is unchecked, hence the annotation on the test.
		RecordingView managerView = new RecordingView().answer("addQuestionnaireAnswerMasterTable", args -> new QuestionnaireAnswerMasterCustomTablePresenter(
				new EventBus(), new EventBus(), (ProxyData) args[0], RecordingView.create(QuestionnaireAnswerMasterCustomTableView.class, new RecordingView()),
				(VQuestionnaireAnswerMaster) args[1], (Map<String, TablePropertyParams>) args[2]));
		VQuestionnaireAnswerMaster filterData = new VQuestionnaireAnswerMaster();
		filterData.setIdQuestionnaire(questionnaire.getId());
		new QuestionnaireAnswerMasterManagerPresenter(new EventBus(), managerEventBus, proxy,
				RecordingView.create(QuestionnaireAnswerMasterManagerView.class, managerView), filterData);
		// Ticks the "selected" column of the first answer master.
		managerEventBus.post(new ColumnCheckBoxCheckedEvent(ticked.getId(), "selected", true));
		// Selects the other answer master by id alone; no row object is given.
		managerEventBus.post(new TableSelectionChangedEvent(null, Object.class, null, selected.getId()));
		managerEventBus.post(new QuestionnaireEvents.InsertOwnerAndBoatEvent());
		// Flush and clear so the finds below read the stored rows instead of the cached entities.
		em.flush();
		em.clear();

		// Only the selected answer master receives an owner; the ticked one stays without one.
		assertNotNull(em.find(QuestionnaireAnswerMaster.class, selected.getId()).getIdLastnika());
		assertNull(em.find(QuestionnaireAnswerMaster.class, ticked.getId()).getIdLastnika());
	}

	/**
	 * Stores a NEW answer master for the questionnaire with one answer to the question, and
	 * flushes so both rows are visible to the presenter's queries.
	 */
	private QuestionnaireAnswerMaster answerMaster(Questionnaire questionnaire, Question question, String answerText) {
		QuestionnaireAnswerMaster master = new QuestionnaireAnswerMaster();
		master.setIdQuestionnaire(questionnaire.getId());
		master.setStatus(QuestionnaireAnswerMaster.Status.NEW.getCode());
		em.persist(master);
		QuestionnaireAnswer answer = new QuestionnaireAnswer();
		answer.setIdQuestionnaireAnswerMaster(master.getId());
		answer.setIdQuestion(question.getId());
		answer.setStringAnswer(answerText);
		em.persist(answer);
		em.flush();
		return master;
	}
}
