/*
 * Persists one active checklist type, one checklist questionnaire and one active service code. It
 * then builds the checklist form presenter on a RecordingView and reads the option lists the
 * presenter passed to the view's init. After the checklist is filled with those choices and the
 * ADMIN user, a confirm click on the form bus must close the view. The checklist must then be
 * found in the database under the id it was assigned.
 */
package si.galsavo.mmweb.views.asset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.Locale;
import java.util.Map;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Checklist;
import si.galsavo.mm.entities.ChecklistType;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Checklists: the checklist form offers the active checklist types, the checklist
 * questionnaires, the active users and service codes, and saves a checklist made of them.
 */
@ExtendWith(EjbExtension.class)
class ChecklistFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	@Test
	void theFormOffersItsListsAndSavesAChecklistMadeOfThem() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		ChecklistType type = new ChecklistType();
		type.setDescription("Safety");
		// The fixtures are flagged active. The assertions only check that these rows are included,
		// not that inactive ones are left out.
		type.setActive("Y");
		em.persist(type);
		Questionnaire questionnaire = new Questionnaire();
		questionnaire.setName("Pontoon check");
		questionnaire.setAct("Y");
		// The questionnaire gets the CHECKLIST type code, because the form's questionnaire list is
		// the checklist questionnaires.
		questionnaire.setType(QuestionnaireType.Type.CHECKLIST.getCode());
		em.persist(questionnaire);
		MNnstomar service = new MNnstomar();
		service.setSifra("CHKI");
		service.setOpis("Inspection");
		service.setAkt("Y");
		em.persist(service);

		Checklist checklist = new Checklist();
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new ChecklistFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(ChecklistFormView.class, formView), checklist);
		// The second argument of the view's init is a map from a checklist field name to the
		// ListDataSource that offers its choices.
		Map<?, ?> lists = (Map<?, ?>) formView.lastArguments("init")[1];
		assertTrue(((ListDataSource<?>) lists.get("idType")).getDataList().contains(type));
		assertTrue(((ListDataSource<?>) lists.get("idQuestionnaire")).getDataList().contains(questionnaire));
		assertTrue(((ListDataSource<?>) lists.get("serviceCode")).getDataList().contains(service));
		// ADMIN is not persisted here; the manager list must already include that user from the
		// database.
		assertTrue(((ListDataSource<?>) lists.get("manager")).getDataList().stream().anyMatch(u -> "ADMIN".equals(((Nuser) u).getNuser())));

		checklist.setName("Pontoon A weekly");
		// The checklist refers to its type and questionnaire by id, so the ids assigned on persist
		// are used.
		checklist.setIdType(type.getIdChecklistType());
		checklist.setIdQuestionnaire(questionnaire.getId());
		checklist.setServiceCode("CHKI");
		checklist.setManager("ADMIN");
		formEventBus.post(new ButtonConfirmClickedEvent());
		assertTrue(formView.wasCalled("closeView"));
		// Reading the row back through the test's EntityManager shows that the save filled the
		// checklist's id and stored its name.
		assertEquals("Pontoon A weekly", em.find(Checklist.class, checklist.getIdChecklist()).getName());
	}
}
