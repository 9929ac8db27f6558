/*
 * Two tests drive FbOrderFormPresenter on the injected EJB proxy and its entity manager. The first
 * persists what a register sale needs: the user's register, a record type, cash, a price list for
 * the area, VAT and two products. It then fills an order through events on the form bus and
 * answers showInvoiceServiceView with a real invoice and payment chain that confirms both steps.
 * Finally it reads the order and its details back from the database. The second persists an area
 * with one active and one inactive table and checks which tables the form's data source offers.
 */
package si.galsavo.mmweb.views.fb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FbOrder;
import si.galsavo.mm.entities.FbOrderDetail;
import si.galsavo.mm.entities.FbOrderStatus;
import si.galsavo.mm.entities.FbPriceList;
import si.galsavo.mm.entities.FbPriceListLocation;
import si.galsavo.mm.entities.FbPriceListProduct;
import si.galsavo.mm.entities.FbTable;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.VFbTable;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;
import si.galsavo.mmweb.views.saldkont.InvoiceServiceView;
import si.galsavo.mmweb.views.saldkont.PaymentFormPresenter;
import si.galsavo.mmweb.views.saldkont.PaymentFormView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ColumnDeleteButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * F&B orders: the order form takes the products the user picks at the prices of the area's
 * price list, counts a changed quantity into the item's total, drops a removed item, and bills the
 * order as a register invoice paid at once, after which the order and its items are invoiced. An order offers the active
 * tables of the area picked in the menu bar.
 */
@ExtendWith(EjbExtension.class)
class FbOrderFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void anOrderTakesTwoProductsAndIsBilled() {
		EntityManager em = ejbProxy.getEntityManager();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// The first area found; the seed data must hold at least one.
		FbLocation area = em.createQuery("SELECT L FROM FbLocation L", FbLocation.class).getResultList().get(0);
		// What the bookkeeping screens and the user's register setting give a register sale.
		Nuser user = em.find(Nuser.class, "ADMIN");
		user.setnBlagajne(1);
		proxy.setNuser(user);
		// The area the user picked, whose price lists price the order.
		proxy.getMarinaProxy().setFbLocationId(area.getIdFbLocation());
		// A register-kind record type and a cash card are persisted so the invoice and payment
		// steps have what they need.
		Nknjizba recordType = new Nknjizba();
		recordType.setSaldkont(Nknjizba.NknjizbaType.REGISTER.getCode());
		em.persist(recordType);
		Nncard cash = new Nncard();
		cash.setIdCards("G");
		cash.setOpis("Cash");
		cash.setActive("Y");
		cash.setVblagajni("1");
		cash.setVrstaDenarja("GOD");
		em.persist(cash);
		FbPriceList bar = new FbPriceList();
		bar.setActive("Y");
		// Starting the list one day before today keeps it valid now, whatever the time of day.
		bar.setDateFrom(LocalDate.now().minusDays(1));
		em.persist(bar);
		FbPriceListLocation barArea = new FbPriceListLocation();
		barArea.setIdFbPriceList(bar.getIdFbPriceList());
		barArea.setIdFbLocation(area.getIdFbLocation());
		em.persist(barArea);
		SDavek vat = new SDavek();
		vat.setStopnja(new BigDecimal("22"));
		em.persist(vat);
		// Coffee at 2.00 and water at 1.50 gross on the bar list, both at 22 percent VAT.
		VSArtikli coffee = product(em, bar, vat, "Coffee", "2.00");
		VSArtikli water = product(em, bar, vat, "Water", "1.50");

		FbOrder fbOrder = new FbOrder();
		EventBus formEventBus = new EventBus();
		// When the form asks for the invoice window, invoice confirms the invoice and its payment
		// at once, and the form gets back that presenter.
		RecordingView formView = new RecordingView().answer("showInvoiceServiceView", args -> invoice(proxy, formEventBus, (PaymentData) args[1]));
		new FbOrderFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(FbOrderFormView.class, formView), fbOrder);
		fbOrder.setTableName("Terrace 4");
		// Three picks, coffee once and water twice, give three order details in the order picked.
		formEventBus.post(new WarehouseEvents.WarehouseArticlesSelectionSuccessEvent().setEntity(Arrays.asList(coffee, water, water)));
		List<FbOrderDetail> items = fbOrder.getOrderDetails();
		// Deleting the third detail, the second water, leaves coffee and one water.
		formEventBus.post(new ColumnDeleteButtonClickedEvent(items.get(2)));
		items.get(0).setQuantity(new BigDecimal("3"));
		// The quantity is set on the entity first; the change event, carrying the detail's id,
		// makes the presenter recompute that item: 3 × 2.00 = 6.00.
		formEventBus.post(new FormFieldValueChangedEvent(FbOrderDetail.QUANTITY, items.get(0).getIdFbOrderDetail(), FbOrderDetail.class));

		assertEquals(2, items.size());
		assertAmount("6.00", items.get(0).getTotalPrice());
		// The water keeps quantity 1, so its total stays at its gross price.
		assertAmount("1.50", items.get(1).getTotalPrice());

		// Billing runs synchronously through the answer above, so closeView can be checked right
		// after the post.
		formEventBus.post(new InvoiceEvents.ShowInvoiceServiceViewEvent());

		assertTrue(formView.wasCalled("closeView"));
		em.flush();
		// Flushing writes the new statuses and clearing drops cached entities, so find and the
		// query below read stored rows, not the objects in memory.
		em.clear();
		// The order must be marked INVOICED once the payment is confirmed.
		assertEquals(FbOrderStatus.Status.INVOICED, em.find(FbOrder.class, fbOrder.getIdFbOrder()).getOrderStatus());
		List<FbOrderDetail> billed = ejbProxy.getFbOrder().getAllOrderDetailsWithCalculatedValuesForOrder(proxy.getMarinaProxy(), fbOrder.getIdFbOrder());
		// Both remaining details are billed, and the deleted one is not among them.
		assertEquals(2, billed.size());
		assertTrue(billed.stream().allMatch(od -> od.getOrderDetailStatus() == FbOrderStatus.Status.INVOICED));
	}

	@SuppressWarnings("unchecked")
	@Test
	void anOrderOffersTheActiveTablesOfThePickedAreaOnly() {
		EntityManager em = ejbProxy.getEntityManager();
		FbLocation bar = new FbLocation();
		bar.setDescription("Bar");
		bar.setActive("Y");
		em.persist(bar);
		FbTable barTable = table(em, bar, "Bar table", "Y");
		table(em, bar, "Old bar table", "N");
		em.flush();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setFbLocationId(bar.getIdFbLocation());
		RecordingView formView = new RecordingView();
		new FbOrderFormPresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(FbOrderFormView.class, formView), new FbOrder());

		// The second init argument maps field names to data sources; the table field's source
		// holds VFbTable rows.
		ListDataSource<?> tables = ((Map<String, ListDataSource<?>>) formView.lastArguments("init")[1]).get(FbOrder.ID_FB_TABLE);
		assertEquals(List.of(barTable.getIdFbTable()), tables.getDataList().stream().map(t -> ((VFbTable) t).getIdFbTable()).collect(Collectors.toList()));
	}

	/**
	 * Persists a table in the given area with the given active flag and returns it with its
	 * generated id.
	 */
	private FbTable table(EntityManager em, FbLocation area, String description, String active) {
		FbTable table = new FbTable();
		table.setIdFbLocation(area.getIdFbLocation());
		table.setDescription(description);
		table.setActive(active);
		em.persist(table);
		return table;
	}

	/**
	 * The invoice window confirmed, and its payment form confirmed with the payment type it offers.
	 */
	private InvoiceServicePresenter invoice(ProxyData proxy, EventBus formEventBus, PaymentData paymentData) {
		EventBus invoiceEventBus = new EventBus();
		// A one-element array lets the lambda hand out the payment presenter it builds, since a
		// lambda cannot assign a local variable.
		PaymentFormPresenter[] payment = new PaymentFormPresenter[1];
		RecordingView invoiceView = new RecordingView().answer("showPaymentFormView", args -> payment[0] = new PaymentFormPresenter(invoiceEventBus,
				new EventBus(), proxy, RecordingView.create(PaymentFormView.class, new RecordingView()), (PaymentData) args[0]));
		// The order form's bus is passed as the invoice presenter's outer bus, and the class name
		// tells it which form it bills for.
		InvoiceServicePresenter presenter = new InvoiceServicePresenter(formEventBus, invoiceEventBus, proxy,
				RecordingView.create(InvoiceServiceView.class, invoiceView), FbOrderFormPresenter.class, paymentData);
		// Confirming the invoice must call showPaymentFormView, which fills payment[0]; otherwise
		// the next line throws a NullPointerException.
		invoiceEventBus.post(new ButtonConfirmClickedEvent());
		payment[0].checkAndConfirmPayment(false);
		return presenter;
	}

	/**
	 * Persists an F&B article at the given VAT rate and its product row on the price list, then
	 * returns a VSArtikli that carries only the article id, the form a picked product takes.
	 */
	private VSArtikli product(EntityManager em, FbPriceList priceList, SDavek vat, String name, String grossPrice) {
		SArtikli article = new SArtikli();
		article.setNaziv(name);
		article.setNaziv1(name);
		article.setFb("Y");
		article.setIdDavek(vat.getIdDavek());
		article.setDavStopnja(vat.getStopnja());
		em.persist(article);
		FbPriceListProduct product = new FbPriceListProduct();
		product.setIdFbPriceList(priceList.getIdFbPriceList());
		product.setIdArtikel(article.getIdArtikel());
		product.setGrossPrice(new BigDecimal(grossPrice));
		em.persist(product);
		// Flushing makes the article and its price row visible to the presenter's queries in the
		// same transaction.
		em.flush();
		VSArtikli selected = new VSArtikli();
		selected.setIdArtikel(article.getIdArtikel());
		return selected;
	}

	/**
	 * compareTo ignores scale, so an expected 6.00 matches 6, 6.0 or 6.000.
	 */
	private static void assertAmount(String expected, BigDecimal actual) {
		assertTrue(new BigDecimal(expected).compareTo(actual) == 0, "expected " + expected + " but was " + actual);
	}
}
