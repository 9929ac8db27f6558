/*
 * Opens the note manager filtered to one material group, posts an insert on its bus, and takes the
 * new FbNote that the manager hands to showFbNoteFormView. A form presenter built on that note,
 * with the manager's bus as its outer bus, saves it. After a flush, a search posted on the
 * manager's bus reloads the table. The test checks that the group came from the filter and that
 * the table lists exactly the one note.
 */
package si.galsavo.mmweb.views.fb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.FbNote;
import si.galsavo.mm.entities.VFbNote;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Food & beverage: a note inserted in the note manager that a material group's form opens
 * belongs to that group, and the manager lists it.
 */
@ExtendWith(EjbExtension.class)
class FbNoteManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	@Test
	void aNoteInsertedForAMaterialGroupBelongsToItAndIsListed() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		VFbNote filterData = new VFbNote();
		filterData.setIdGrupa("DRINKS");
		RecordingView tableView = new RecordingView();
		// The manager's table presenter is built for real so the rows of each search are recorded
		// in tableView.
		RecordingView managerView = new RecordingView().answer("addFbNoteTable", args -> new FbNoteTablePresenter(new EventBus(), new EventBus(),
				(ProxyData) args[0], RecordingView.create(FbNoteTableView.class, tableView), (VFbNote) args[1]));
		EventBus eventBus = new EventBus();
		new FbNoteManagerPresenter(new EventBus(), eventBus, proxy, RecordingView.create(FbNoteManagerView.class, managerView), filterData);

		eventBus.post(new ButtonInsertClickedEvent());
		// The insert must make the manager pass a new note as the first argument of
		// showFbNoteFormView.
		FbNote note = (FbNote) managerView.lastArguments("showFbNoteFormView")[0];
		EventBus formEventBus = new EventBus();
		// The manager's eventBus is the form's outer bus; the form's own view is recorded but
		// never inspected.
		new FbNoteFormPresenter(eventBus, formEventBus, proxy, RecordingView.create(FbNoteFormView.class, new RecordingView()), note);
		note.setNote("No ice");
		formEventBus.post(new ButtonConfirmClickedEvent());
		// The table lists VFbNote rows, so the note is flushed before the search queries them.
		em.flush();
		eventBus.post(new ButtonSearchClickedEvent(null));

		// The test never sets the group on the note; it must come from the filter given to the
		// manager.
		assertEquals("DRINKS", note.getIdGrupa());
		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		// Exactly one row, holding the note text, so the filter keeps out notes of other groups.
		assertEquals(List.of("No ice"), rows.stream().map(row -> ((VFbNote) row).getNote()).collect(Collectors.toList()));
	}
}
