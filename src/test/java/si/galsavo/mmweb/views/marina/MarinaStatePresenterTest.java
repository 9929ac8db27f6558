/*
 * Two tests seed an area (Nnobjekt "TA"), a pier (Nnpomol "TP") and berths placed on the plan.
 * Each then opens a MarinaStatePresenter on a recording view and reads the JSON it passes to the
 * map component. The first test places a second berth after opening and posts a search on the
 * presenter's bus, expecting drawBerths to carry both berths. The second adds an unconfirmed
 * reservation on a berth and expects its vessel name in the vessels JSON. placeBerth flushes each
 * berth with its plan position, so the presenter's queries see it.
 */
package si.galsavo.mmweb.views.marina;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NnprivezSvg;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.NnpomolType;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.js.marina.MarinaStateJS;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Marina state: the map gets the berths placed on the marina plan from the database, with
 * their marks; a berth placed after the map opened is drawn on the next search.
 */
@ExtendWith(EjbExtension.class)
class MarinaStatePresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	@Test
	void theMapShowsTheBerthsPlacedOnThePlan() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Nnobjekt area = new Nnobjekt();
		area.setSifra("TA");
		area.setOpis("Test area");
		em.persist(area);
		Nnpomol dock = new Nnpomol();
		dock.setSifra("TP");
		dock.setNaziv("Test pier");
		// The pier code "TP" is the category that placeBerth gives each berth.
		dock.setNnpomolType(NnpomolType.REGULAR.getCode());
		em.persist(dock);
		placeBerth("TA-17");

		RecordingView view = new RecordingView().answer("getViewWidth", args -> 1200);
		EventBus presenterEventBus = new EventBus();
		new MarinaStatePresenter(new EventBus(), presenterEventBus, proxy, RecordingView.create(MarinaStateView.class, view), null,
				new MarinaStateFilterBindData());
		// The second addMarinaComponentJS argument is the map component holding the berths' JSON.
		MarinaStateJS marinaState = (MarinaStateJS) view.lastArguments("addMarinaComponentJS")[1];
		assertTrue(marinaState.getBerthsDataJson().contains("TA-17"));

		// Placed after the presenter has already drawn the map.
		placeBerth("TA-18");
		presenterEventBus.post(new ButtonSearchClickedEvent(null));
		String redrawnBerths = (String) view.lastArguments("drawBerths")[0];
		// Both names in the redrawn berths show that the search reloads the berths from the
		// database rather than reusing the first list, which lacked "TA-18".
		assertTrue(redrawnBerths.contains("TA-17") && redrawnBerths.contains("TA-18"));
	}

	/**
	 * A reservation on a berth of the plan is drawn as its vessel on that berth.
	 */
	@Test
	void aReservedBerthShowsItsVessel() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Nnobjekt area = new Nnobjekt();
		area.setSifra("TA");
		area.setOpis("Test area");
		em.persist(area);
		Nnpomol dock = new Nnpomol();
		dock.setSifra("TP");
		dock.setNaziv("Test pier");
		dock.setNnpomolType(NnpomolType.REGULAR.getCode());
		em.persist(dock);
		Long idPrivez = placeBerth("TA-21");
		// The reservation runs from the database's current date, time dropped, to that date plus
		// two days.
		Date today = ejbProxy.getUtils().getCurrentDBDateWithoutTime();
		Rezervac rezervac = new Rezervac();
		// The reservation points at the placed berth and its area "TA".
		rezervac.setIdPrivez(idPrivez);
		rezervac.setNobjekt("TA");
		rezervac.setPlovilo("Blue Heron");
		rezervac.setDolzina(new BigDecimal("10"));
		rezervac.setSirina(new BigDecimal("3"));
		rezervac.setDatumRezervacije(today);
		rezervac.setDatumDo(Utils.addDaysToCurrentDateAndReturnNewDate(today, 2));
		// Saved as unconfirmed through the reservation service and flushed, so the presenter's
		// queries see it.
		ejbProxy.getRezervac().insertUnconfirmedReservation(proxy.getMarinaProxy(), rezervac);
		em.flush();

		RecordingView view = new RecordingView().answer("getViewWidth", args -> 1200);
		new MarinaStatePresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(MarinaStateView.class, view), null,
				new MarinaStateFilterBindData());

		MarinaStateJS marinaState = (MarinaStateJS) view.lastArguments("addMarinaComponentJS")[1];
		// On failure the message shows the vessels JSON.
		assertTrue(marinaState.getVesselsDataJson().contains("Blue Heron"), marinaState.getVesselsDataJson());
	}

	/**
	 * Persists a 12 by 4 berth in area "TA" with category "TP", then its NnprivezSvg position on
	 * the plan: moved to 100, 200, with no rotation and the same size. It flushes and returns the
	 * berth id.
	 */
	private Long placeBerth(String berthName) {
		Nnprivez berth = new Nnprivez();
		berth.setObjekt("TA");
		berth.setKategorija("TP");
		berth.setNPriveza(berthName);
		berth.setDolzina(new BigDecimal("12"));
		berth.setSirina(new BigDecimal("4"));
		em.persist(berth);
		NnprivezSvg berthOnPlan = new NnprivezSvg();
		// The berth id is read only after persist, which assigns it.
		berthOnPlan.setIdPrivez(berth.getIdPrivez());
		berthOnPlan.setTransX(new BigDecimal("100"));
		berthOnPlan.setTransY(new BigDecimal("200"));
		berthOnPlan.setRotDegrees(BigDecimal.ZERO);
		berthOnPlan.setDolzina(new BigDecimal("12"));
		berthOnPlan.setSirina(new BigDecimal("4"));
		em.persist(berthOnPlan);
		// Flushed so the presenter's queries find the berth and its position.
		em.flush();
		return berth.getIdPrivez();
	}
}
