package si.galsavo.mmweb.views.questionnaire;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;

/**
 * Questionnaires (job 48): the questionnaire search shows the questionnaires of the database that
 * match its filter.
 */
@ExtendWith(EjbExtension.class)
class QuestionnaireSearchPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void aStoredQuestionnaireIsListedByName() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Questionnaire questionnaire = new Questionnaire();
		questionnaire.setName("Arrival check list");
		questionnaire.setCode("ARRIVAL");
		questionnaire.setAct("Y");
		ejbProxy.getQuestionnaire().insertQuestionnaire(proxy.getMarinaProxy(), questionnaire);

		RecordingView tableView = new RecordingView();
		RecordingView searchView = new RecordingView().answer("addQuestionnaireTable", args -> new QuestionnaireTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(QuestionnaireTableView.class, tableView), (Class<?>) args[1],
				(Questionnaire) args[2]));
		Questionnaire filterData = new Questionnaire();
		filterData.setName("Arrival");
		new QuestionnaireSearchPresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(QuestionnaireSearchView.class, searchView),
				QuestionnaireSearchPresenter.class, filterData);

		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertTrue(rows.stream().anyMatch(row -> "ARRIVAL".equals(((Questionnaire) row).getCode())));
	}
}
