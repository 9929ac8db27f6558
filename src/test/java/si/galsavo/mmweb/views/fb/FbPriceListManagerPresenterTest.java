/*
 * Drives the F&B price-list manager from a real article form down to the stored assignments. The
 * test makes two price lists in one existing location and persists an article. It then wires
 * WarehouseArticleFormPresenter to a recording view: asking that view to show the manager builds a
 * real FbPriceListManagerPresenter, whose own view in turn builds real table presenters. Ticks, an
 * untick and the confirm click are posted on the manager's bus, and the outcome is read back
 * through the FbPriceList EJB, not from any view. The same marina proxy, carrying the location id,
 * creates the lists and looks up the price.
 */
package si.galsavo.mmweb.views.fb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FbPriceList;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.FbEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleFormPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseArticleFormView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;

/**
 * Warehouse > Material > F&B price lists: the manager opened from the article's form for
 * selection puts the article, at its gross price, on the lists ticked and not unticked again.
 */
@ExtendWith(EjbExtension.class)
class FbPriceListManagerPresenterTest {

	/**
	 * Gives the test its way into the business EJBs; both the setup of the lists and the final
	 * checks go through it.
	 */
	@EJB
	private MMEJBProxyLocal ejbProxy;
	/**
	 * Used to find a location, persist the article and flush, so the EJB queries see those rows.
	 */
	@PersistenceContext
	private EntityManager em;

	@Test
	void anArticleGetsItsPriceOnTheTickedPriceLists() throws Exception {
		// Takes the first location found, so the database must hold at least one; with none,
		// get(0) throws IndexOutOfBoundsException.
		FbLocation area = em.createQuery("SELECT L FROM FbLocation L", FbLocation.class).getResultList().get(0);
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setFbLocationId(area.getIdFbLocation());
		// Both lists get the same name and area, so they are told apart by id alone.
		FbPriceList bar = priceList(proxy, area);
		FbPriceList terrace = priceList(proxy, area);
		SArtikli coffee = new SArtikli();
		coffee.setNaziv1("Coffee");
		coffee.setCenazddv(new BigDecimal("1.80"));
		em.persist(coffee);
		// Writes the article before any presenter queries for it.
		em.flush();

		// articleEventBus is the form's own bus and also the parent bus handed to the manager;
		// managerEventBus carries the manager's checkbox and confirm events.
		EventBus articleEventBus = new EventBus();
		EventBus managerEventBus = new EventBus();
		// When the manager asks its view for a table, a real table presenter is built from the
		// proxy and filter row the manager passes, each on fresh buses of its own.
		RecordingView managerView = new RecordingView().answer("addFbPriceListTable", args -> new FbPriceListTablePresenter(new EventBus(), new EventBus(),
				(ProxyData) args[0], RecordingView.create(FbPriceListTableView.class, new RecordingView()), (VFbPriceList) args[1]));
		// Showing the manager builds a real manager presenter whose parent bus is articleEventBus
		// and whose filter is the row the form passes.
		RecordingView articleView = new RecordingView().answer("showFbPriceListManagerView", args -> new FbPriceListManagerPresenter(articleEventBus,
				managerEventBus, proxy, RecordingView.create(FbPriceListManagerView.class, managerView), (VFbPriceList) args[0]));
		// The reference is not kept; the form presenter is built only for what it does on the bus
		// and the view.
		new WarehouseArticleFormPresenter(new EventBus(), articleEventBus, proxy, RecordingView.create(WarehouseArticleFormView.class, articleView), coffee);

		// Guava's EventBus delivers on the posting thread, so the manager exists and its view
		// calls are recorded once post returns.
		articleEventBus.post(new FbEvents.ShowFbPriceListManagerViewEvent());
		// Opened from the article form, the manager is in selection mode, which shows as the
		// confirm button being made visible.
		assertEquals(true, managerView.lastArguments("setConfirmSelectionButtonVisible")[0]);
		// Bar is ticked, terrace is ticked, then bar is unticked. The net selection is terrace
		// alone. Each row carries nothing but the list id.
		managerEventBus.post(new ColumnCheckBoxCheckedEvent(null, "selected", row(bar), true));
		managerEventBus.post(new ColumnCheckBoxCheckedEvent(null, "selected", row(terrace), true));
		managerEventBus.post(new ColumnCheckBoxCheckedEvent(null, "selected", row(bar), false));
		managerEventBus.post(new ButtonConfirmClickedEvent());
		// Writes what the confirm saved, so the EJB queries below read it.
		em.flush();

		// compareTo is used because BigDecimal.equals also compares scale: 1.80 and 1.8 are
		// unequal by equals but compare as 0.
		assertEquals(0, new BigDecimal("1.80").compareTo(ejbProxy.getFbPriceList().getPriceForProduct(proxy.getMarinaProxy(), null, coffee.getIdArtikel(), null).getBrutoDomaca()));
		// Exactly one list holds the article, which shows that unticking bar took it off again.
		assertEquals(1, ejbProxy.getFbPriceList().getPriceListsForProduct(coffee.getIdArtikel()).size());
		assertEquals(terrace.getIdFbPriceList(), ejbProxy.getFbPriceList().getPriceListsForProduct(coffee.getIdArtikel()).get(0).getIdFbPriceList());
	}

	/**
	 * Creates a list through the EJB's check-and-insert call, tied to the given area. It is valid
	 * from yesterday, so today's lookups fall within it.
	 */
	private FbPriceList priceList(ProxyData proxy, FbLocation area) throws Exception {
		FbPriceList priceList = new FbPriceList();
		priceList.setName("List");
		priceList.setFbLocations(List.of(area));
		priceList.setDateFrom(LocalDate.now().minusDays(1));
		ejbProxy.getFbPriceList().checkAndInsertOrUpdateFbPriceList(proxy.getMarinaProxy(), priceList);
		return priceList;
	}

	/**
	 * Builds a view row holding only the list id, which is all the checkbox events here carry
	 * about a list.
	 */
	private VFbPriceList row(FbPriceList priceList) {
		VFbPriceList row = new VFbPriceList();
		row.setIdFbPriceList(priceList.getIdFbPriceList());
		return row;
	}
}
