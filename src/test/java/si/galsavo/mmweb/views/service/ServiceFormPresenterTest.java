/*
 * Drives ServiceFormPresenter the way its form would: each test sets a property on the service the
 * presenter edits, then posts a FormFieldValueChangedEvent naming that property on the form bus.
 * It then reads what the presenter sent to the recording view by method name. Rows seeded through
 * the entity manager supply the codes, price lists and taxes the presenter looks up. After a
 * confirm, flush and clear make em.find load the stored row rather than the cached instance the
 * presenter changed. Amounts are compared with compareTo, since BigDecimal equals also compares
 * scale (122 and 122.00 differ).
 */
package si.galsavo.mmweb.views.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.MNncenmar;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Services, the service form: the price typed for a service is what is charged.
 */
@ExtendWith(EjbExtension.class)
class ServiceFormPresenterTest {

	/**
	 * Both the proxy passed to the presenter and the entity manager below are injected by
	 * EjbExtension, so seeded rows and the presenter's queries meet in the same test setup.
	 */
	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	/**
	 * A null service opens the form for a new service, and a stored MStoritve opens it for
	 * editing, as the second test does. The first bus is a fresh one; only the form bus is posted
	 * to by the tests.
	 */
	private ServiceFormPresenter showForm(EventBus formEventBus, RecordingView view, MStoritve service) {
		return new ServiceFormPresenter(new EventBus(), formEventBus, new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER,
				AppVersion.PC, null), RecordingView.create(ServiceFormView.class, view), service);
	}

	/**
	 * A code picked for a new service brings its tax and its price from the price list, which the
	 * form shows; two units cost twice as much, and a save keeps that.
	 */
	@Test
	void aPickedCodeBringsItsListPriceAndTax() {
		// The code's tax of 22 is what a picked code copies onto the service.
		MNnstomar serviceCode = new MNnstomar();
		serviceCode.setSifra("FORM_LIFT");
		serviceCode.setOpis("Lift");
		serviceCode.setDavek(new BigDecimal("22"));
		em.persist(serviceCode);
		MPriceList priceList = new MPriceList();
		priceList.setDescription("Season");
		priceList.setAct("Y");
		// The list starts a year back, so today falls inside it when the price is looked up.
		priceList.setFromDate(LocalDate.now().minusYears(1));
		em.persist(priceList);
		// Flushed before the list's id is copied into the price row that refers to it.
		em.flush();
		MNncenmar price = new MNncenmar();
		price.setIdPricelist(priceList.getIdPricelist());
		price.setStoritev("FORM_LIFT");
		price.setBrutoDomacaValuta(new BigDecimal("122"));
		em.persist(price);
		em.flush();
		EventBus formEventBus = new EventBus();
		RecordingView view = new RecordingView();
		// Later changes go straight into this object; the presenter sees them only when the
		// matching field event is posted.
		MStoritve service = showForm(formEventBus, view, null).getService();

		service.setStoritev("FORM_LIFT");
		formEventBus.post(new FormFieldValueChangedEvent("storitev"));
		// The form's data source is refreshed with the service now carrying the code's list price
		// and tax.
		MStoritve shown = (MStoritve) view.lastArguments("setMStoritveDataSource")[0];
		assertEquals(0, new BigDecimal("122").compareTo(shown.getBrutoCena()));
		assertEquals(0, new BigDecimal("22").compareTo(shown.getDavek()));
		service.setKolicina(new BigDecimal("2"));
		formEventBus.post(new FormFieldValueChangedEvent("kolicina"));
		// Two units at the list price of 122 give a gross of 2 × 122 = 244.
		assertEquals(0, new BigDecimal("244").compareTo((BigDecimal) view.lastArguments("setBrutoCenaFieldValue")[0]));
		formEventBus.post(new ButtonConfirmClickedEvent());
		em.flush();
		em.clear();
		// The stored amount is net: 122 gross at 22% tax is 100 net, and 2 units make 200.
		assertEquals(0, new BigDecimal("200").compareTo(em.find(MStoritve.class, service.getIdStoritve()).getZnesek()));
	}

	/**
	 * A gross price typed after the code is chosen is stored as the net amount, with the code's tax;
	 * the form opened again shows that amount as the net price and a save keeps it.
	 */
	@Test
	void aTypedGrossPriceIsStoredAsTheNetAmountAndKeptByTheNextSave() {
		MNnstomar serviceCode = new MNnstomar();
		serviceCode.setSifra("FORM_WASH");
		serviceCode.setOpis("Boat wash");
		serviceCode.setDavek(new BigDecimal("22"));
		em.persist(serviceCode);
		EventBus formEventBus = new EventBus();
		RecordingView view = new RecordingView();
		MStoritve service = showForm(formEventBus, view, null).getService();

		service.setStoritev("FORM_WASH");
		formEventBus.post(new FormFieldValueChangedEvent("storitev"));
		// The code must already be picked so that its 22% tax is known when the gross is
		// converted.
		service.setBrutoCena(new BigDecimal("61"));
		formEventBus.post(new FormFieldValueChangedEvent("brutoCena"));
		// A gross of 61 at 22% tax gives a net of 61 / 1.22 = 50.
		assertEquals(0, new BigDecimal("50").compareTo((BigDecimal) view.lastArguments("setNetoCenaFieldValue")[0]));
		formEventBus.post(new ButtonConfirmClickedEvent());
		// closeView after confirm shows that the save passed its checks.
		assertTrue(view.wasCalled("closeView"));
		em.flush();
		em.clear();

		MStoritve saved = em.find(MStoritve.class, service.getIdStoritve());
		assertEquals(0, new BigDecimal("50").compareTo(saved.getZnesek()));
		assertEquals(0, new BigDecimal("22").compareTo(saved.getDavek()));
		// Detached again so the edit form gets the stored values and not the instance just read.
		em.clear();
		EventBus editEventBus = new EventBus();
		ServiceFormPresenter editForm = showForm(editEventBus, new RecordingView(), saved);
		// The reopened form shows the stored amount as the net price, and the next confirm must
		// keep 50 rather than convert it again.
		assertEquals(0, new BigDecimal("50").compareTo(editForm.getService().getNetoCena()));
		editEventBus.post(new ButtonConfirmClickedEvent());
		em.flush();
		em.clear();
		assertEquals(0, new BigDecimal("50").compareTo(em.find(MStoritve.class, service.getIdStoritve()).getZnesek()));
	}

	/**
	 * Another tax picked in the form brings its rate, and the gross price follows it.
	 */
	@Test
	void aPickedTaxPricesTheGrossAtItsRate() {
		MNnstomar serviceCode = new MNnstomar();
		serviceCode.setSifra("FORM_CRANE");
		serviceCode.setOpis("Crane");
		serviceCode.setDavek(new BigDecimal("22"));
		em.persist(serviceCode);
		// A second tax row, at a different rate from the code's 22%, for the form to switch to.
		SDavek reducedTax = new SDavek();
		reducedTax.setStopnja(new BigDecimal("9.5"));
		reducedTax.setAkt("D");
		em.persist(reducedTax);
		em.flush();
		EventBus formEventBus = new EventBus();
		RecordingView view = new RecordingView();
		MStoritve service = showForm(formEventBus, view, null).getService();
		service.setStoritev("FORM_CRANE");
		formEventBus.post(new FormFieldValueChangedEvent("storitev"));
		// A net price entered before the tax changes, so the gross is recalculated from it.
		service.setNetoCena(new BigDecimal("100"));
		formEventBus.post(new FormFieldValueChangedEvent("netoCena"));

		// Picking the tax by id copies its rate onto the service, and the gross follows from the
		// net: 100 × 1.095 = 109.5.
		service.setIdDavek(reducedTax.getIdDavek());
		formEventBus.post(new FormFieldValueChangedEvent("idDavek"));
		assertEquals(0, new BigDecimal("9.5").compareTo(service.getDavek()));
		assertEquals(0, new BigDecimal("109.5").compareTo((BigDecimal) view.lastArguments("setBrutoCenaFieldValue")[0]));
	}
}
