/*
 * Creates a berth through the berth form presenter and then asks the reservation EJB for free
 * berths, linking the form's save to the reservation search. The area and the dock are persisted
 * first because the berth refers to them by their codes BFA and BFP. The berth's fields are set
 * after the presenter is built and before the confirm, and closeView shows that the save passed.
 */
package si.galsavo.mmweb.views.nnprivez;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.NnpomolType;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Berths: a berth made in the berth form, with a limit and no occupancy typed, is
 * saved through NnprivezEJB and offered as free by the reservation timeline's default filter.
 */
@ExtendWith(EjbExtension.class)
class BerthFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	@Test
	void aBerthMadeInTheFormIsOfferedAsFree() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Nnobjekt area = new Nnobjekt();
		area.setSifra("BFA");
		area.setOpis("Form area");
		em.persist(area);
		Nnpomol dock = new Nnpomol();
		dock.setSifra("BFP");
		dock.setNaziv("Form pier");
		dock.setNnpomolType(NnpomolType.REGULAR.getCode());
		em.persist(dock);

		Nnprivez berth = new Nnprivez();
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		// The presenter is given the empty berth that the lines below fill in, so the confirm
		// saves those values.
		new BerthFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(BerthFormView.class, formView), berth);
		berth.setObjekt("BFA");
		berth.setKategorija("BFP");
		berth.setNPriveza("BF1");
		berth.setLimit(1);
		formEventBus.post(new ButtonConfirmClickedEvent());
		assertTrue(formView.wasCalled("closeView"));

		// Narrowing to the new dock's code BFP keeps any seeded berths out, so the expected list
		// can be exactly BF1.
		Nnprivez freeBerthsFilter = new Nnprivez();
		freeBerthsFilter.setKategorija("BFP");
		freeBerthsFilter.setFree(true);
		List<Nnprivez> freeBerths = ejbProxy.getRezervac().getNnprivezRezervacFilterResultList(proxy.getMarinaProxy(), -1, -1,
				freeBerthsFilter, new VRezervac(), true);
		// Comparing with List.of fails if the berth is missing or appears twice.
		assertEquals(List.of("BF1"), freeBerths.stream().map(Nnprivez::getNPriveza).collect(Collectors.toList()));
	}
}
