/*
 * Tests the article search used by the warehouse line form and the F&B group column of its table.
 * The first test runs the chain of line form, search and table. Each view answers its show or add
 * call by building the next presenter on the parent's bus, so that picking a row in the real table
 * sets the article on the line. The second test builds only the table presenter, with an F&B
 * filter, and checks the group column and value. The `article` helper stores the article first, so
 * it is there to be searched.
 */
package si.galsavo.mmweb.views.warehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mm.entities.FbViewProduct;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.RecordingView;

/**
 * Lines of a receipt, issue or transfer: the line form's article search lists the
 * articles in the program's own article table, and the article chosen there becomes the line's.
 * The table shows the column of the articles' F&B groups for an F&B search only.
 */
@ExtendWith(EjbExtension.class)
class IssueTrafficFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	/**
	 * Set inside each test before any presenter is built, because the lambdas below read this
	 * field when they run.
	 */
	private ProxyData proxy;

	@Test
	void theArticleChosenInTheSearchBecomesTheLinesArticle() {
		SArtikli article = article("Rope", "N");
		proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		EventBus lineEventBus = new EventBus();
		EventBus searchEventBus = new EventBus();
		// A one-element array lets the lambda store the table it builds for the test to read
		// afterwards.
		WarehouseArticleTableViewImpl[] table = new WarehouseArticleTableViewImpl[1];
		RecordingView searchView = new RecordingView().answer("addWarehouseArticleTable", args -> {
			table[0] = tableView();
			// The table presenter's parent is the search bus, so a row picked in the table reaches
			// the search presenter.
			return new WarehouseArticleTablePresenter(searchEventBus, table[0].getPresenterEventBus(), proxy, table[0], (VSArtikli) args[1]);
		});
		// The search presenter is built on the line's bus, so the article it picks is posted back
		// to the line form.
		RecordingView lineView = new RecordingView().answer("showWarehouseArticleSearchView", args -> new WarehouseArticleSearchPresenter(
				lineEventBus, searchEventBus, proxy, RecordingView.create(WarehouseArticleSearchView.class, searchView), (VSArtikli) args[0]));
		SPromet line = new SPromet();
		// The presenter is given the line bean, and it is on this bean that the chosen article is
		// set.
		new IssueTrafficFormPresenter(new EventBus(), lineEventBus, proxy, RecordingView.create(IssueTrafficFormView.class, lineView), line);

		// This post runs both answers above in turn: first the search view, then the table.
		lineEventBus.post(new WarehouseEvents.ShowWarehouseArticleSearchViewEvent());
		// With no F&B filter the groups column starts collapsed.
		assertTrue(table[0].getColumnCollapsed(VSArtikli.FB_GROUPS));
		// Setting the Vaadin table's value stands for the user picking the row; the article id is
		// the item id.
		table[0].getLazyCustomTable().getCustomTable().setValue(article.getIdArtikel());

		assertEquals(article.getIdArtikel(), line.getIdArtikel());
		assertEquals("Rope", line.getArtikelNaziv());
		// Picking closes the search as well as filling in the line.
		assertTrue(searchView.wasCalled("closeView"));
	}

	@Test
	void anFbSearchShowsTheGroupsOfItsArticles() {
		SArtikli coffee = article("Coffee", "Y");
		FbViewGroup drinks = new FbViewGroup();
		drinks.setDescription("Drinks");
		em.persist(drinks);
		FbViewProduct product = new FbViewProduct();
		product.setIdArtikel(coffee.getIdArtikel());
		product.setIdFbViewGroup(drinks.getIdFbViewGroup());
		em.persist(product);
		// The flush writes the group and product links so that the search query can find them.
		em.flush();
		proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		VSArtikli filterData = new VSArtikli();
		// The filter `fb` is "Y" here, which is what marks this as an F&B search.
		filterData.setFb("Y");
		filterData.setNaziv1("Coffee");
		WarehouseArticleTableViewImpl table = tableView();

		// The table presenter runs no search on its own here, so the test calls
		// `goToFirstPageAndSearch` to fill the table.
		new WarehouseArticleTablePresenter(new EventBus(), table.getPresenterEventBus(), proxy, table, filterData).goToFirstPageAndSearch();

		assertFalse(table.getColumnCollapsed(VSArtikli.FB_GROUPS));
		// The group's description is shown as the article's F&B groups value; with a single group,
		// that is "Drinks".
		assertEquals("Drinks", table.getBeanFromItemId(coffee.getIdArtikel()).getFbGroups());
	}

	private WarehouseArticleTableViewImpl tableView() {
		// All parts of the view context are null except the locale.
		return new WarehouseArticleTableViewImpl(new EventBus(), new ProxyViewData(Locale.UK, null, null, null, null, null));
	}

	/**
	 * The upper-case name goes in `naziv` and the title as given in `naziv1`. The article is
	 * marked in use ("Y") and flagged F&B or not with `fb`.
	 */
	private SArtikli article(String title, String fb) {
		SArtikli article = new SArtikli();
		article.setNaziv(title.toUpperCase());
		article.setNaziv1(title);
		article.setVUporabi("Y");
		article.setFb(fb);
		em.persist(article);
		em.flush();
		return article;
	}
}
