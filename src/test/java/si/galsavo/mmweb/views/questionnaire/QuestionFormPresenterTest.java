/*
 * Builds the question form presenter around a Question and inspects what it passes to the
 * recording view. The constructor's init call receives, as its second argument, a map from field
 * name to the list data source offered for that field. Field changes and the confirm are posted on
 * the form's own bus, the one the presenter takes as its second bus.
 */
package si.galsavo.mmweb.views.questionnaire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Questions > Insert: a new question, which has no time unit yet, opens with no times to
 * choose and is stored on confirm.
 */
@ExtendWith(EjbExtension.class)
class QuestionFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void aNewQuestionOpensWithNoTimesAndIsStored() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Question question = new Question();
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		// The presenter calls init on the view during construction, so its data sources can be
		// checked right away.
		new QuestionFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(QuestionFormView.class, formView), question);
		// A new question has no time unit, so the timeFrom choice list is empty.
		assertTrue(((ListDataSource<?>) ((Map<?, ?>) formView.lastArguments("init")[1]).get("timeFrom")).getDataList().isEmpty());

		// Fills the name and the question text before confirming.
		question.setName("Arrival");
		question.setQuestion("When do you arrive?");
		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(formView.wasCalled("closeView"));
		// An id shows that the question was stored, on the very object the form edited.
		assertNotNull(question.getId());
	}

	@Test
	void aDateAndTimeQuestionFindsItsTypeAmongTheChoices() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Question question = new Question();
		// The type is set before construction, so init builds the type choices with this code
		// already on the question.
		question.setType(Question.QuestionType.DATE_TIME.getCode());
		RecordingView formView = new RecordingView();
		new QuestionFormPresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(QuestionFormView.class, formView), question);

		List<?> types = ((ListDataSource<?>) ((Map<?, ?>) formView.lastArguments("init")[1]).get("type")).getDataList();
		// Some choice must carry exactly the question's type code as its value.
		assertTrue(types.stream().anyMatch(type -> question.getType().equals(((NameValueData<?>) type).getValue())));
	}

	@Test
	void aNewSourceTableRebuildsTheAnswerChoicesFromIt() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Question question = new Question();
		question.setType(Question.QuestionType.MULTIPLE_CHOICES_SINGLE_SELECTION.getCode());
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new QuestionFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(QuestionFormView.class, formView), question);

		// Sets the source table and then announces the change, as the form field would, so the
		// presenter rebuilds the answer box.
		question.setSourceTableName("NNDRZAVE");
		formEventBus.post(new FormFieldValueChangedEvent("sourceTableName"));

		// The third argument of addAnswerComboBox is the entity class that the answers are read
		// from.
		assertEquals(Nndrzave.class, formView.lastArguments("addAnswerComboBox")[2]);
	}
}
