/*
 * The first test links two questions to a section and opens the answer form with only the
 * questionnaire's id, no answer master; the form must then set a list source for a component. The
 * second test loads the application settings and lays out a length question in the real view
 * implementation. It sets 10 on the question and reads the converted feet value from the
 * dual-measure component the view built. It also checks that the value read back through the view
 * is still the one set.
 */
package si.galsavo.mmweb.views.questionnaire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Iterables;
import com.google.common.eventbus.EventBus;
import com.vaadin.ui.VerticalLayout;

import java.math.BigDecimal;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.enums.ConversionType;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireSection;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.mm.entities.Section;
import si.galsavo.mm.entities.SectionQuestion;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.components.base.DualMeasureComponent;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * Questionnaires: a questionnaire whose price comes from a work order template opens in
 * test mode, with no answer master, and offers its templates; a length answer shows in feet too.
 */
@ExtendWith(EjbExtension.class)
class QuestionnaireAnswerFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void aQuestionnaireWithATemplatePriceOpensInTestMode() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Questionnaire questionnaire = new Questionnaire();
		questionnaire.setType(QuestionnaireType.Type.REGULAR.getCode());
		em.persist(questionnaire);
		Section section = new Section();
		em.persist(section);
		// A single-choice question fed from work order templates, plus a calculated price field,
		// make the price come from a template.
		Question template = new Question();
		template.setType(Question.QuestionType.MULTIPLE_CHOICES_SINGLE_SELECTION.getCode());
		template.setSourceTableName("WORK_ORDER_TEMPLATE");
		Question price = new Question();
		price.setType(Question.QuestionType.CALCULATED_FIELD.getCode());
		price.setCalcFieldType(Question.CalculatedFieldType.PRICE.getCode());
		// Each question is persisted first, so its id exists before the section link points at it.
		for (Question question : new Question[] { template, price }) {
			em.persist(question);
			SectionQuestion sectionQuestion = new SectionQuestion();
			sectionQuestion.setIdQuestionnaire(questionnaire.getId());
			sectionQuestion.setIdSection(section.getId());
			sectionQuestion.setIdQuestion(question.getId());
			em.persist(sectionQuestion);
		}
		em.flush();

		RecordingView view = new RecordingView();
		// Only the questionnaire id is passed; with no answer master the form opens in test mode.
		new QuestionnaireAnswerFormPresenter(new EventBus(), new EventBus(), proxy,
				RecordingView.create(QuestionnaireAnswerFormView.class, view), questionnaire.getId());

		// The template choices reach the view as a component list source.
		assertTrue(view.wasCalled("setComponentListSourceById"));
	}

	@Test
	void aLengthAnswerIsShownInTheOtherUnitToo() {
		// The start loads the settings: meters, and 3.28084 feet to the meter.
		ejbProxy.getSettings().loadSettings();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Questionnaire questionnaire = new Questionnaire();
		questionnaire.setType(QuestionnaireType.Type.REGULAR.getCode());
		em.persist(questionnaire);
		Section section = new Section();
		em.persist(section);
		Question length = new Question();
		length.setType(Question.QuestionType.DECIMAL_NUMBER.getCode());
		length.setConversionType(ConversionType.LENGTH.getCode());
		em.persist(length);
		SectionQuestion sectionQuestion = new SectionQuestion();
		sectionQuestion.setIdQuestionnaire(questionnaire.getId());
		sectionQuestion.setIdSection(section.getId());
		sectionQuestion.setIdQuestion(length.getId());
		em.persist(sectionQuestion);
		// Also links the section to the questionnaire, so the section is among those the real view
		// lays out.
		QuestionnaireSection questionnaireSection = new QuestionnaireSection();
		questionnaireSection.setIdQuestionnaire(questionnaire.getId());
		questionnaireSection.setIdSection(section.getId());
		em.persist(questionnaireSection);
		em.flush();

		// The real view, not a recorder, because the test reads a component that the view builds.
		QuestionnaireAnswerFormViewImpl view = new QuestionnaireAnswerFormViewImpl(new EventBus(),
				new ProxyViewData(Locale.UK, new WebUtilityManager(), null, new StyleGenerator(), null, null));
		new QuestionnaireAnswerFormPresenter(new EventBus(), new EventBus(), proxy, view, questionnaire.getId());
		// 10 meters at 3.28084 feet to the meter gives 32.8084, shown with two decimals as
		// "32.81".
		view.setComponentValueById(length.getId(), length.getType(), new BigDecimal("10"));

		// The first component of the layout is a VerticalLayout; getOnlyElement fails unless it
		// holds exactly one DualMeasureComponent.
		DualMeasureComponent dualMeasureComponent = Iterables.getOnlyElement(Iterables.filter((VerticalLayout) view.getLayout().getComponent(0),
				DualMeasureComponent.class));
		assertEquals("32.81", dualMeasureComponent.getSecondaryMeasureComponent().getValue());
		// The primary value stays the 10 that was set, not the converted one.
		assertEquals(new BigDecimal("10"), view.getComponentValueById(length.getId(), length.getType()));
	}
}
