/*
 * Sets up the translation manager with a name filter and lets its view build a real table
 * presenter, whose result updates are recorded. A translation form opened on the manager's bus
 * then refuses a translation without text and saves one with text. A search posted on the manager
 * bus afterwards must list the saved translation.
 */
package si.galsavo.mmweb.views.translation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
import si.galsavo.mm.entities.PrevodData;
import si.galsavo.mm.entities.VPrevodData;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Master data, translations: a translation entered in the form of the translation manager
 * is refused without its text, then saved through TranslationEJB and found by the manager.
 */
@ExtendWith(EjbExtension.class)
class PrevodDataFormPresenterTest {

	/**
	 * The proxy behind every presenter in this test.
	 */
	@EJB
	private MMEJBProxyLocal ejbProxy;

	/**
	 * Used only to flush the saved translation before the manager searches.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	@Test
	void aTranslationWithoutTextIsRefusedAndACompleteOneIsSavedAndFound() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		RecordingView tableView = new RecordingView();
		// When the manager asks its view to add a table, the answer builds a real table presenter
		// from the proxy and filter it passes. Its updateResultTable calls are recorded on
		// tableView.
		RecordingView managerView = new RecordingView().answer("addPrevodDataTable", args -> new PrevodDataTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(PrevodDataTableView.class, tableView), (VPrevodData) args[1]));
		VPrevodData filterData = new VPrevodData();
		// The filter is this translation's name, so the later search returns only rows with it.
		filterData.setName("BERTH_HARBOUR_MASTER");
		EventBus managerEventBus = new EventBus();
		new PrevodDataManagerPresenter(new EventBus(), managerEventBus, proxy, RecordingView.create(PrevodDataManagerView.class, managerView),
				filterData);

		PrevodData prevodData = new PrevodData();
		prevodData.setKodaJezika("EN");
		prevodData.setName("BERTH_HARBOUR_MASTER");
		RecordingView formView = new RecordingView();
		EventBus formEventBus = new EventBus();
		// The form's first bus is the manager's bus and its second is its own; confirms are posted
		// on the form bus.
		new PrevodDataFormPresenter(managerEventBus, formEventBus, proxy, RecordingView.create(PrevodDataFormView.class, formView), prevodData);

		// With the text still empty, the confirm shows a warning and leaves the form open.
		formEventBus.post(new ButtonConfirmClickedEvent(null));
		assertTrue(formView.wasCalled("showWarning"));
		assertFalse(formView.wasCalled("closeView"));

		prevodData.setTransltext("Harbour master");
		formEventBus.post(new ButtonConfirmClickedEvent(null));
		assertTrue(formView.wasCalled("closeView"));
		// The save is written at the end of the EJB call in the server; the manager reads the
		// translation view (V_PREVOD_DATA), so the test writes it before searching again.
		entityManager.flush();
		// The search is posted on the manager's bus, the bus the manager presenter was built with.
		managerEventBus.post(new ButtonSearchClickedEvent(null));

		// The table's last update is the search result; the name filter leaves only the saved
		// English row.
		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertEquals(1, rows.size());
		assertEquals("Harbour master", ((VPrevodData) rows.get(0)).getTransltext());
	}
}
