/*
 * Tests that the store's article search shows stock for the user's current warehouse only. The
 * test stores one article with stock in two warehouses and makes the second, ST1, the user's
 * current warehouse. It then builds the store search with a recording view that answers
 * `addWarehouseArticleTable` with a real table presenter and view. The stock shown for the article
 * on that table must be the ST1 quantity.
 */
package si.galsavo.mmweb.views.warehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SZaloge;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.RecordingView;

/**
 * The store: its article search shows each article's stock in the user's current warehouse.
 */
@ExtendWith(EjbExtension.class)
class StoreArticleSearchPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void theStoreShowsTheStockOfTheUsersWarehouse() {
		SArtikli article = new SArtikli();
		article.setNaziv("FENDER");
		article.setNaziv1("Fender");
		article.setVUporabi("Y");
		em.persist(article);
		// ST2 holds 3 and ST1 holds 7, so a stock of 7 shows ST1 was chosen, not the other
		// warehouse and not the sum of 10.
		stock(article, "ST2", "3");
		stock(article, "ST1", "7");
		Nuser user = em.find(Nuser.class, "ADMIN");
		// The user is managed by the entity manager, so the flush below writes this change too.
		user.setCurrentWarehouseId("ST1");
		em.flush();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(user);
		VSArtikli filterData = new VSArtikli();
		// `setStore(true)` turns the filter into a store search, and the stock column is filled
		// only for it.
		filterData.setStore(true);
		filterData.setNaziv1("Fender");
		WarehouseArticleTableViewImpl[] table = new WarehouseArticleTableViewImpl[1];
		// The lambda keeps the table it builds in `table[0]` for the assertion.
		RecordingView searchView = new RecordingView().answer("addWarehouseArticleTable", args -> {
			table[0] = new WarehouseArticleTableViewImpl(new EventBus(), new ProxyViewData(Locale.UK, null, null, null, null, null));
			return new WarehouseArticleTablePresenter(new EventBus(), table[0].getPresenterEventBus(), proxy, table[0], (VSArtikli) args[1]);
		});

		new StoreArticleSearchPresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(StoreArticleSearchView.class, searchView),
				filterData);

		// `compareTo` is used because `BigDecimal.equals` also compares scale, so 7 and 7.00 would
		// not be equal.
		assertEquals(0, new BigDecimal("7").compareTo(table[0].getBeanFromItemId(article.getIdArtikel()).getStock()));
	}

	/**
	 * Stores one stock row for the article in the named warehouse; the quantity is given as a
	 * string and parsed exactly into a `BigDecimal`.
	 */
	private void stock(SArtikli article, String warehouse, String quantity) {
		SZaloge stock = new SZaloge();
		stock.setIdArtikel(article.getIdArtikel());
		stock.setIdLokacija(warehouse);
		stock.setKolicina(new BigDecimal(quantity));
		em.persist(stock);
	}
}
