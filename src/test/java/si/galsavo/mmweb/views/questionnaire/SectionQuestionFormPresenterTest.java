/*
 * Drives the questionnaire form presenters through their own view event buses, using recording
 * views that keep each called view method and its arguments. The questionnaire, section and
 * question are first inserted through the EJB proxy so that they have ids. Those ids are then
 * linked on the forms, and the results are checked through the recorded view calls and the EJB
 * queries. Each entity is given to its presenter before the user's choice is set on it, which
 * follows the order a user fills in a form.
 */
package si.galsavo.mmweb.views.questionnaire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireSection;
import si.galsavo.mm.entities.Section;
import si.galsavo.mm.entities.SectionQuestion;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;

/**
 * Questionnaires: a form is designed by linking a section to a questionnaire and placing a
 * question in it; the same question placed a second time is stored only after the user ignores the
 * warning.
 */
@ExtendWith(EjbExtension.class)
class SectionQuestionFormPresenterTest {

	/**
	 * Injected by EjbExtension; the same beans insert the test data and read back what the
	 * presenters stored.
	 */
	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void aSectionAndItsQuestionArePlacedAndARepeatedQuestionWaitsForTheUser() {
		// The staff app on PC; its marina proxy is passed to every insert below.
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Questionnaire questionnaire = new Questionnaire();
		questionnaire.setName("Arrival check list");
		questionnaire.setCode("ARRIVAL");
		questionnaire.setAct("Y");
		ejbProxy.getQuestionnaire().insertQuestionnaire(proxy.getMarinaProxy(), questionnaire);
		Section section = new Section();
		section.setName("Boat");
		ejbProxy.getSection().insertSection(proxy.getMarinaProxy(), section);
		Question question = new Question();
		question.setType(Question.QuestionType.SHORT_TEXT.getCode());
		question.setName("Boat name");
		question.setQuestion("Name of the boat");
		ejbProxy.getQuestion().insertQuestion(proxy.getMarinaProxy(), question);

		// The link starts with only its questionnaire; the section is set after the form presenter
		// exists, as the user would pick it.
		QuestionnaireSection questionnaireSection = new QuestionnaireSection();
		questionnaireSection.setIdQuestionnaire(questionnaire.getId());
		EventBus sectionFormBus = new EventBus();
		RecordingView sectionFormView = new RecordingView();
		// The first bus is the parent bus and the second is the form's own; every event in this
		// test is posted on the form's bus.
		new QuestionnaireSectionFormPresenter(new EventBus(), sectionFormBus, proxy,
				RecordingView.create(QuestionnaireSectionFormView.class, sectionFormView), questionnaireSection);
		questionnaireSection.setIdSection(section.getId());
		sectionFormBus.post(new ButtonConfirmClickedEvent());

		assertTrue(sectionFormView.wasCalled("closeView"));
		// A sort of 1 is expected because this is the questionnaire's first linked section.
		assertEquals(1, questionnaireSection.getSort());
		// The questionnaire must list exactly this one section, in a one-element list of ids.
		assertEquals(List.of(section.getId()), ejbProxy.getQuestionnaire().getSectionsForQuestionnaire(questionnaire.getId())
				.stream().map(Section::getId).toList());

		RecordingView firstView = new RecordingView();
		EventBus firstBus = new EventBus();
		SectionQuestion first = newSectionQuestion(questionnaire, section);
		new SectionQuestionFormPresenter(new EventBus(), firstBus, proxy, RecordingView.create(SectionQuestionFormView.class, firstView), first);
		first.setIdQuestion(question.getId());
		firstBus.post(new ButtonConfirmClickedEvent());

		assertTrue(firstView.wasCalled("closeView"));
		// The first question placed in the section gets sort 1.
		assertEquals(1, first.getSort());

		RecordingView secondView = new RecordingView();
		EventBus secondBus = new EventBus();
		SectionQuestion second = newSectionQuestion(questionnaire, section);
		new SectionQuestionFormPresenter(new EventBus(), secondBus, proxy, RecordingView.create(SectionQuestionFormView.class, secondView), second);
		// The same question, placed in the same section of the same questionnaire, is the repeat
		// that triggers the warning.
		second.setIdQuestion(question.getId());
		secondBus.post(new ButtonConfirmClickedEvent());

		assertTrue(secondView.wasCalled("showCancelIgnoreQuestionDialog"));
		assertFalse(secondView.wasCalled("closeView"));
		// A null id shows that the confirm did not store the repeated question.
		assertNull(second.getId());

		// The dialog's second argument is the sender id; the IGNORE answer is posted with it, as
		// the dialog would send it.
		String senderId = (String) secondView.lastArguments("showCancelIgnoreQuestionDialog")[1];
		secondBus.post(new DialogButtonClickedEvent(senderId, DialogButtonType.IGNORE));

		assertTrue(secondView.wasCalled("closeView"));
		assertNotNull(second.getId());
		// Two rows for this questionnaire and section show that both placements of the question
		// were kept.
		assertEquals(2, ejbProxy.getSection().getAllSectionQuestionsByIdQuestionnaireAndIdSection(questionnaire.getId(), section.getId()).size());
	}

	/**
	 * Builds a placement that knows its questionnaire and section; the caller sets the question
	 * after the presenter is created.
	 */
	private SectionQuestion newSectionQuestion(Questionnaire questionnaire, Section section) {
		SectionQuestion sectionQuestion = new SectionQuestion();
		sectionQuestion.setIdQuestionnaire(questionnaire.getId());
		sectionQuestion.setIdSection(section.getId());
		return sectionQuestion;
	}
}
