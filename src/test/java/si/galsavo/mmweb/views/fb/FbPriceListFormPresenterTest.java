/*
 * Two tests run FbPriceListFormPresenter on the injected proxy. The first sets the area on the
 * proxy before the presenter is built. It checks that area in the area data source that init
 * received and as the new list's default, then confirms and reads back the areas saved for the
 * list. The second stores a list with two new areas through the EJB, opens it in the form and
 * confirms it unchanged, then checks that both areas are still linked.
 */
package si.galsavo.mmweb.views.fb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FbPriceList;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * F&B > Price lists: the form offers the F&B areas, a new list is the current area's,
 * and the list is saved for the area chosen.
 */
@ExtendWith(EjbExtension.class)
class FbPriceListFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void aPriceListIsSavedForTheAreaChosen() {
		// The first area found; the seed data must hold at least one.
		FbLocation area = em.createQuery("SELECT L FROM FbLocation L", FbLocation.class).getResultList().get(0);
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// The area is set before the presenter is built, which is when a new list takes the
		// current area.
		proxy.getMarinaProxy().setFbLocationId(area.getIdFbLocation());
		FbPriceList priceList = new FbPriceList();
		RecordingView formView = new RecordingView();
		EventBus formEventBus = new EventBus();

		new FbPriceListFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(FbPriceListFormView.class, formView), priceList);
		// The second init argument maps field names to data sources; the area field's source must
		// include the current area.
		ListDataSource<?> areas = (ListDataSource<?>) ((java.util.Map<?, ?>) formView.lastArguments("init")[1]).get(FbPriceList.ID_FB_LOCATION);
		assertTrue(areas.getDataList().stream().anyMatch(a -> area.getIdFbLocation().equals(((FbLocation) a).getIdFbLocation())));
		// The new list, which the test never edits, must carry the proxy's area.
		assertEquals(area.getIdFbLocation(), priceList.getIdFbLocation());
		priceList.setName("Bar");
		priceList.setDateFrom(LocalDate.now());
		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(formView.wasCalled("closeView"));
		List<FbLocation> saved = ejbProxy.getFbPriceList().getFbLocationsForFbPriceList(priceList.getIdFbPriceList());
		// Only the first saved area is compared; this test links just one.
		assertEquals(area.getIdFbLocation(), saved.get(0).getIdFbLocation());
	}

	@Test
	void editingAPriceListKeepsItsOtherAreas() throws Exception {
		FbLocation bar = new FbLocation();
		bar.setDescription("Bar");
		bar.setActive("Y");
		em.persist(bar);
		FbLocation terrace = new FbLocation();
		terrace.setDescription("Terrace");
		terrace.setActive("Y");
		em.persist(terrace);
		// Flushing gives both areas their ids before the price list links to them.
		em.flush();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		FbPriceList priceList = new FbPriceList();
		priceList.setName("Drinks");
		priceList.setDateFrom(LocalDate.now());
		priceList.setFbLocations(Arrays.asList(bar, terrace));
		// Stored through the EJB, so the form opens an existing list that already has two areas.
		ejbProxy.getFbPriceList().checkAndInsertOrUpdateFbPriceList(proxy.getMarinaProxy(), priceList);
		EventBus formEventBus = new EventBus();

		new FbPriceListFormPresenter(new EventBus(), formEventBus, proxy,
				RecordingView.create(FbPriceListFormView.class, new RecordingView()), priceList);
		formEventBus.post(new ButtonConfirmClickedEvent());

		// The confirm with no edits must leave both areas linked; a count of 1 means the form kept
		// only one area.
		assertEquals(2, ejbProxy.getFbPriceList().getFbLocationsForFbPriceList(priceList.getIdFbPriceList()).size());
	}
}
