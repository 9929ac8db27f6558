/*
 * Plays the template manager from insert to search. The manager's insert event hands a new
 * template to its view. A real form presenter, built on the manager's bus as its first bus, saves
 * the template on confirm. A search on the manager's bus then refills the recorded table. A second
 * form on the same manager is confirmed with an empty template, and it must warn without closing
 * and without giving the template an id.
 */
package si.galsavo.mmweb.views.workorder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Work orders, templates: inserting in the template manager opens the form, the form
 * saves the template through WorkOrderTemplateEJB and the manager lists it again from the
 * database; a template without a name is rejected.
 */
@ExtendWith(EjbExtension.class)
class WorkOrderTemplateManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void anInsertedTemplateIsSavedAndListedAndOneWithoutNameIsRejected() {
		// UK locale, Marina Master application and PC version, with the last argument null.
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		RecordingView tableView = new RecordingView();
		// The manager's addWorkOrderTemplateTable call is answered with a real table presenter
		// built from the call's arguments. Its updateResultTable rows are therefore recorded in
		// tableView.
		RecordingView managerView = new RecordingView().answer("addWorkOrderTemplateTable", args -> new WorkOrderTemplateTablePresenter(
				new EventBus(), new EventBus(), (ProxyData) args[0], RecordingView.create(WorkOrderTemplateTableView.class, tableView),
				(VWorkOrderTemplate) args[1]));
		EventBus managerEventBus = new EventBus();
		// The manager starts with a filter carrying a name; the later search runs under this same
		// filter.
		VWorkOrderTemplate filterData = new VWorkOrderTemplate();
		filterData.setName("Antifouling");
		new WorkOrderTemplateManagerPresenter(new EventBus(), managerEventBus, proxy,
				RecordingView.create(WorkOrderTemplateManagerView.class, managerView), filterData);

		// Insert makes the manager call showWorkOrderTemplateFormView, whose first argument is the
		// new template the form then edits.
		managerEventBus.post(new WorkOrderEvents.InsertWorkOrderTemplateEvent());
		WorkOrderTemplate template = (WorkOrderTemplate) managerView.lastArguments("showWorkOrderTemplateFormView")[0];
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		// The form takes managerEventBus as its first bus, linking it to the manager that lists
		// the result.
		new WorkOrderTemplateFormPresenter(managerEventBus, formEventBus, proxy, RecordingView.create(WorkOrderTemplateFormView.class, formView),
				template);
		// The name is set on the template object before confirm, as a bound field would set it.
		template.setName("Antifouling 2027");
		formEventBus.post(new ButtonConfirmClickedEvent());

		// closeView marks a save that passed validation.
		assertTrue(formView.wasCalled("closeView"));
		// Each EJB call commits in the server; here the test's one transaction is flushed before
		// the list, which reads a database view, is searched again.
		em.flush();
		// A search with no event argument makes the table presenter call updateResultTable again
		// with what it reads.
		managerEventBus.post(new ButtonSearchClickedEvent(null));
		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		// Exactly one row, carrying the name saved through the form.
		assertEquals(1, rows.size());
		assertEquals("Antifouling 2027", ((VWorkOrderTemplate) rows.get(0)).getName());

		// No name is set, so the form's check on confirm has to refuse it.
		WorkOrderTemplate withoutName = new WorkOrderTemplate();
		EventBus secondFormEventBus = new EventBus();
		RecordingView secondFormView = new RecordingView();
		new WorkOrderTemplateFormPresenter(managerEventBus, secondFormEventBus, proxy,
				RecordingView.create(WorkOrderTemplateFormView.class, secondFormView), withoutName);
		secondFormEventBus.post(new ButtonConfirmClickedEvent());

		// The refusal shows a warning, keeps the form open and leaves the template's id unset.
		assertTrue(secondFormView.wasCalled("showWarning"));
		assertFalse(secondFormView.wasCalled("closeView"));
		assertNull(withoutName.getId());
	}
}
