/*
 * Runs three invoice generator presenters together: the main presenter, the service selection
 * presenter its view double builds on request, and the preview presenter kept in a one-element
 * array. The selection presenter shares mainEventBus with the others and uses servicesEventBus as
 * its own bus, which also carries the service table. A selection event on that bus fills the
 * preview, and a confirmation event on previewEventBus creates the invoices. The preview has a
 * real view, so the test reads its invoice table. The seeded data is one location, a service code
 * there, a by-post record type, two owners and three open services: two of Ana's at 100 and 50 net
 * and one of Bob's at 10.
 */
package si.galsavo.mmweb.views.saldkont;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.mmweb.views.service.ServiceTablePresenter;
import si.galsavo.mmweb.views.service.ServiceTableView;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.common.WindowManager;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * Bulk invoicing, with the locations module on: the open services tab of the generator offers
 * the service codes of the user's location and passes the open services on; the preview lists one
 * invoice per owner, and creating them makes those invoices by post of that location in a new batch,
 * whose lines are titled by their service.
 */
@ExtendWith(EjbExtension.class)
class InvoiceGeneratorMainPresenterTest {

	/**
	 * Injected by EjbExtension, as is the entity manager below.
	 */
	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	@Test
	void openServicesArePreviewedPerOwnerAndInvoicedInABatch() {
		// Switches the locations module on with no proxy given and reloads the settings.
		ejbProxy.getSettings().setMarinaMarinaSetting(null, SNastavitveNaziv.MARINA_LOCATIONS_MODULE, "1");
		ejbProxy.getSettings().loadSettings();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		Nnlocation location = new Nnlocation();
		location.setOpis("North marina");
		em.persist(location);
		// The user's current location is the new one, whose service codes the generator offers and
		// whose id the invoices are expected to carry.
		proxy.getMarinaProxy().setLocationId(location.getId());
		// A service code named IG_BERTH at the new location with a tax of 22, described as Berth,
		// the title later expected on the invoice line.
		MNnstomar berth = new MNnstomar();
		berth.setSifra("IG_BERTH");
		berth.setOpis("Berth");
		berth.setDavek(new BigDecimal("22"));
		berth.setMetoda("Y");
		berth.setNnlocationId(location.getId());
		berth.setAkt("Y");
		em.persist(berth);
		// The by-post record type the created invoices are expected to carry.
		Nknjizba byPost = new Nknjizba();
		byPost.setSaldkont(Nknjizba.NknjizbaType.BY_POST.getCode());
		byPost.setSdkRnPl("R");
		byPost.setSdkRnTip("I");
		em.persist(byPost);
		Kupci ana = owner("Ana");
		Kupci bob = owner("Bob");
		// Ana's two services add up to 150 net and Bob's one is 10 net.
		service(proxy, ana, "100");
		service(proxy, ana, "50");
		service(proxy, bob, "10");
		// Enabled for this proxy after the services exist and before the main presenter is built,
		// which asks its view for the selection view while it is constructed.
		ejbProxy.getSettings().setMarinaMarinaSetting(proxy.getMarinaProxy(), SNastavitveNaziv.INVOICE_GENERATOR_ENABLE_SERVICES_SELECTION, "Y");

		EventBus mainEventBus = new EventBus();
		EventBus servicesEventBus = new EventBus();
		// The selection's view double builds a real service table presenter on servicesEventBus
		// from the proxy and VStoritve bean passed in the call.
		RecordingView servicesView = new RecordingView().answer("addServiceTable", args -> new ServiceTablePresenter(servicesEventBus,
				new EventBus(), (ProxyData) args[0], RecordingView.create(ServiceTableView.class, new RecordingView()), (VStoritve) args[1]));
		EventBus previewEventBus = new EventBus();
		// A real preview view built with the UK locale and new helper objects, so its components
		// can be read.
		InvoiceGeneratorPreviewViewImpl previewView = new InvoiceGeneratorPreviewViewImpl(previewEventBus, new ProxyViewData(Locale.UK,
				new WebUtilityManager(), null, new StyleGenerator(), null, new WindowManager(Locale.UK, null)));
		// A one-element array, because the lambda below may only capture effectively final locals
		// but has to hand back the presenter it creates.
		InvoiceGeneratorPreviewPresenter[] preview = new InvoiceGeneratorPreviewPresenter[1];
		RecordingView mainView = new RecordingView()
				.answer("addInvoiceGeneratorServiceSelectionView", args -> new InvoiceGeneratorServiceSelectionPresenter(mainEventBus,
						servicesEventBus, (ProxyData) args[0], RecordingView.create(InvoiceGeneratorServiceSelectionView.class, servicesView),
						(VStoritve) args[1]))
				.answer("addInvoiceGeneratorPreviewView", args -> preview[0] = new InvoiceGeneratorPreviewPresenter(mainEventBus, previewEventBus,
						(ProxyData) args[0], previewView));
		new InvoiceGeneratorMainPresenter(new EventBus(), mainEventBus, proxy, RecordingView.create(InvoiceGeneratorMainView.class, mainView),
				new VSaldkont());
		// The preview presenter exists once the main presenter has asked for it; its invoice data
		// gets today as maturity date before any invoice is made.
		preview[0].getInvoiceMainData().setMaturityDate(new Date());
		// The first argument of updateServiceCodeTable is the list of offered codes, which must
		// include the location's IG_BERTH.
		assertTrue(((List<?>) servicesView.lastArguments("updateServiceCodeTable")[0]).contains(berth));

		// Passing the open services on fills the preview.
		servicesEventBus.post(new InvoiceEvents.InvoiceGeneratorServiceSelectionEvent());
		// The preview view's second component is the invoice group table, with two rows, one per
		// owner.
		CustomTable<?> invoiceGroups = (CustomTable<?>) previewView.getComponent(1);
		assertEquals(2, invoiceGroups.size());
		assertTrue(Arrays.asList(invoiceGroups.getVisibleColumns()).contains(PaymentData.OWNER));

		// Confirming creation on the preview's bus makes the invoices.
		previewEventBus.post(new InvoiceEvents.InvoiceGeneratorCreateInvoicesConfirmationEvent());
		// flush writes the new invoices and clear empties the persistence context, so the query
		// returns rows read from the database.
		em.flush();
		em.clear();
		// Sorted by amount to pay: Ana's 150 net plus 22 percent is 183.00, which comes before
		// Bob's 10 plus 22 percent, 12.20.
		List<Saldkont> invoices = em.createQuery("SELECT s FROM Saldkont s WHERE s.idKupca IN :owners ORDER BY s.zaPlacilo DESC", Saldkont.class)
				.setParameter("owners", Arrays.asList(ana.getId(), bob.getId())).getResultList();
		assertEquals(2, invoices.size());
		// compareTo ignores scale, so 183.00 matches 183 however many decimals the stored amount
		// has.
		assertEquals(0, new BigDecimal("183.00").compareTo(invoices.get(0).getZaPlacilo()));
		assertEquals(Nknjizba.NknjizbaType.BY_POST.getCode(), invoices.get(0).getVrstaRacuna());
		assertEquals(location.getId(), invoices.get(0).getNnlocationId());
		// The lines of Ana's invoice, read through the invoice data service; the first must be
		// titled with the service code's description.
		List<VRacunData> lines = ejbProxy.getInvoiceData().getVRacunDataByIdSaldkont(invoices.get(0).getIdSaldkont());
		assertEquals("Berth", lines.get(0).getTitle());
	}

	/**
	 * Persists an owner with only a surname set.
	 */
	private Kupci owner(String name) {
		Kupci owner = new Kupci();
		owner.setPriimek(name);
		em.persist(owner);
		return owner;
	}

	/**
	 * Builds an IG_BERTH service for the owner dated today, with quantity one, the given net and a
	 * tax of 22. The services EJB fills its default values and inserts it, and the flush lets the
	 * generator's queries see it.
	 */
	private void service(ProxyData proxy, Kupci owner, String net) {
		MStoritve service = new MStoritve();
		service.setStoritev("IG_BERTH");
		service.setIdLastnika(owner.getId());
		service.setDatumOd(new Date());
		service.setDatumDo(new Date());
		service.setKolicina(BigDecimal.ONE);
		service.setZnesek(new BigDecimal(net));
		service.setDavek(new BigDecimal("22"));
		ejbProxy.getServices().setDefaultMStoritveValues(proxy.getMarinaProxy(), service);
		ejbProxy.getServices().insertMStoritve(proxy.getMarinaProxy(), service);
		em.flush();
	}
}
