/*
 * Builds two active price lists that share the coffee article and updates prices from the
 * materials for the bar list only. It then rereads each product from a cleared persistence
 * context. Prices are compared with compareTo, so a value of 1.8 and one of 1.80 count as equal,
 * whatever scale the update stores.
 */
package si.galsavo.mm.ejb.fb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.FbPriceList;
import si.galsavo.mm.entities.FbPriceListProduct;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * F&B price lists: taking the prices from the materials sets each product of the list to
 * its article's gross price, no price counting as zero, and leaves the member prices and the other
 * lists alone.
 */
@ExtendWith(EjbExtension.class)
class FbPriceListEJBTest {

	@EJB
	private FbPriceListEJBLocal fbPriceListEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void pricesAreTakenFromTheArticlesOfTheList() {
		FbPriceList bar = priceList();
		FbPriceList terrace = priceList();
		SArtikli coffee = article("Coffee", "1.80");
		SArtikli water = article("Water", null);
		// Each product starts with a gross price unlike its article's, so a price left unchanged
		// would fail the check.
		FbPriceListProduct barCoffee = product(bar, coffee, "1.50", "1.20");
		// Water's article has no price, so its product is expected to end at zero rather than keep
		// 1.00.
		FbPriceListProduct barWater = product(bar, water, "1.00", null);
		// Same article on the other list: this price must stay 2.00, which shows the update is
		// limited to the list id passed.
		FbPriceListProduct terraceCoffee = product(terrace, coffee, "2.00", null);

		fbPriceListEJB.updatePricesFromMaterials(marinaProxy, bar.getIdFbPriceList());
		em.flush();
		// The clear makes reread fetch fresh rows, not the instances persisted above.
		em.clear();

		assertEquals(0, new BigDecimal("1.80").compareTo(reread(barCoffee).getGrossPrice()));
		// The member price of 1.20 must survive the update unchanged.
		assertEquals(0, new BigDecimal("1.20").compareTo(reread(barCoffee).getMemberGrossPrice()));
		assertEquals(0, BigDecimal.ZERO.compareTo(reread(barWater).getGrossPrice()));
		assertEquals(0, new BigDecimal("2.00").compareTo(reread(terraceCoffee).getGrossPrice()));
	}

	private FbPriceList priceList() {
		FbPriceList priceList = new FbPriceList();
		priceList.setActive("Y");
		em.persist(priceList);
		return priceList;
	}

	private SArtikli article(String name, String grossPrice) {
		SArtikli article = new SArtikli();
		article.setNaziv(name);
		article.setCenazddv(grossPrice == null ? null : new BigDecimal(grossPrice));
		em.persist(article);
		return article;
	}

	private FbPriceListProduct product(FbPriceList priceList, SArtikli article, String gross, String memberGross) {
		FbPriceListProduct product = new FbPriceListProduct();
		product.setIdFbPriceList(priceList.getIdFbPriceList());
		product.setIdArtikel(article.getIdArtikel());
		product.setGrossPrice(new BigDecimal(gross));
		product.setMemberGrossPrice(memberGross == null ? null : new BigDecimal(memberGross));
		em.persist(product);
		// The flush writes the list, the article and the product before the update runs.
		em.flush();
		return product;
	}

	private FbPriceListProduct reread(FbPriceListProduct product) {
		return em.find(FbPriceListProduct.class, product.getIdFbPriceListProduct());
	}
}
