package si.galsavo.mmweb.views.codelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.HashMap;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nmape;
import si.galsavo.mm.entities.VNmape;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Files: a folder number is made in the folder number form, refused without its number,
 * and then offered to a new folder.
 */
@ExtendWith(EjbExtension.class)
class FolderCodeFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void aFolderNumberIsStoredOnlyWithItsNumberAndOfferedToANewFolder() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		RecordingView formView = new RecordingView();
		Nmape nmape = new Nmape();
		EventBus formEventBus = new EventBus();
		new FolderCodeFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(CodebookFormView.class, formView), nmape,
				new HashMap<>());

		formEventBus.post(new ButtonConfirmClickedEvent());
		assertTrue(formView.wasCalled("showWarning"));
		// A null id shows that no row was stored for the refused number.
		assertNull(nmape.getIdNmape());

		nmape.setNMape("F-0815");
		formEventBus.post(new ButtonConfirmClickedEvent());
		assertTrue(formView.wasCalled("closeView"));
		// The flush writes the pending insert, so the query that follows in the same transaction
		// sees it.
		em.flush();
		VNmape unassigned = new VNmape();
		// VNmape serves only as a filter here; setUnassignedToBoat(true) limits the list to the
		// numbers still free for a boat.
		unassigned.setUnassignedToBoat(true);
		// A count of exactly 1 fails both when the number is missing and when it is listed twice.
		assertEquals(1, ejbProxy.getFolder().getNmapeResultList(proxy.getMarinaProxy(), unassigned).stream()
				.filter(folderNumber -> "F-0815".equals(folderNumber.getNMape())).count());
	}
}
