/*
 * Stores an owner with an open invoice, a web page template with a pay location, and a
 * questionnaire with the payment link on. The questionnaire's only question is a confirm button
 * placed at that location, and its success procedure is a database procedure created by the test.
 * Confirming the button saves the answer, runs the procedure to link the owner's open invoice to
 * the answer, and then redirects to a portal pay URL. The test reads that URL from the recorded
 * redirectToUrl call.
 */
package si.galsavo.mmweb.views.questionnaire;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.enums.ActionType;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.Section;
import si.galsavo.mm.entities.SectionQuestion;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Fill in a form by link: a questionnaire with the payment link on sends the payer, after
 * the answers are saved, to the pay link of the invoice that its success stored procedure tied to
 * the answer.
 */
@ExtendWith(EjbExtension.class)
class QuestionnaireAnswerCustomFormLayoutPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void theConfirmedAnswerGoesOnToThePayLinkOfTheInvoiceItsProcedureTied() {
		// the marina's own procedure (DDL: made before any row of the test is written)
		em.createNativeQuery("CREATE OR REPLACE PROCEDURE TEST_QST_TIE_INVOICE(p_id IN NUMBER) AS BEGIN "
				+ "UPDATE QUESTIONNAIRE_ANSWER_MASTER m SET ID_SALDKONT = (SELECT MIN(s.ID_SALDKONT) FROM SALDKONT s "
				+ "WHERE s.ID_KUPCA = m.ID_LASTNIKA AND s.ZAPRTO = '0') WHERE m.ID = p_id; END;").executeUpdate();
		// The portal application, which is what fills in forms by link.
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER_PORTAL, AppVersion.PC, null);
		Kupci owner = new Kupci();
		owner.setPriimek("Novak");
		em.persist(owner);
		// An open invoice of the owner; its hash is the value the redirect URL has to end with.
		Saldkont invoice = new Saldkont();
		invoice.setIdKupca(owner.getId());
		invoice.setZaprto("0");
		invoice.setZaPlacilo(new BigDecimal("100"));
		invoice.setIdHash("hash-q1");
		em.persist(invoice);
		WebPageTemplate template = new WebPageTemplate();
		// The location attribute matches the button's tagId, which places the button in the
		// template.
		template.setContent("<div location=\"pay\"></div>");
		em.persist(template);
		Questionnaire questionnaire = new Questionnaire();
		questionnaire.setType(QuestionnaireType.Type.REGULAR.getCode());
		questionnaire.setIdWebPageTemplate(template.getIdWebPageTemplate());
		// The payment link flag and the success procedure's name.
		questionnaire.setPaymentLink("Y");
		questionnaire.setStoredProcNameSuccess("TEST_QST_TIE_INVOICE");
		em.persist(questionnaire);
		Section section = new Section();
		em.persist(section);
		Question button = new Question();
		button.setType(Question.QuestionType.BUTTON.getCode());
		button.setTagId("pay");
		// Clicking this button confirms the answers.
		button.setButtonActionType(ActionType.CONFIRM.getCode());
		em.persist(button);
		SectionQuestion sectionQuestion = new SectionQuestion();
		sectionQuestion.setIdQuestionnaire(questionnaire.getId());
		sectionQuestion.setIdSection(section.getId());
		sectionQuestion.setIdQuestion(button.getId());
		em.persist(sectionQuestion);
		em.flush();
		// The answer master is not persisted; only its owner is set, and the procedure uses the
		// owner to find the invoice.
		QuestionnaireAnswerMaster answerMaster = new QuestionnaireAnswerMaster(questionnaire.getId());
		answerMaster.setIdLastnika(owner.getId());

		EventBus bus = new EventBus();
		// In the server every call from the screen ends its own transaction and persistence context.
		RecordingView view = new RecordingView().answer("setComponentEnabledById", a -> {
			em.clear();
			return null;
		});
		new QuestionnaireAnswerCustomFormLayoutPresenter(new EventBus(), bus, proxy,
				RecordingView.create(QuestionnaireAnswerCustomFormLayoutView.class, view), answerMaster);
		// The confirm event carries the button question's id as text, which tells the presenter
		// which button was pressed.
		bus.post(new ButtonConfirmClickedEvent(button.getId().toString()));

		String url = String.valueOf(view.lastArguments("redirectToUrl")[0]);
		// The URL is also the assertion message, so a failure shows the URL that was built.
		assertTrue(url.endsWith("/portal?action=ccAuthorizeAndCapture&type=INVOICE&hash=hash-q1"), url);
	}
}
