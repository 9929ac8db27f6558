/*
 * With the locations module switched on, builds two locations holding one and two transit vessels
 * respectively. The physical indicators are then computed once per location, each time with that
 * location set on the user's proxy. The presenter sends the indicator rows to the view during
 * construction, and the row at index 1 must count only the vessels of that location.
 */
package si.galsavo.mmweb.views.statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.PhysicalIndicatorsCategoryType;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;

/**
 * Statistics > Physical indicators: with the locations module on, the vessels present at the user's
 * location are counted, not those of every location.
 */
@ExtendWith(EjbExtension.class)
class PhysicalIndicatorsPresenterTest {

	/**
	 * The source of the proxy given to each presenter and of the settings switched on below.
	 */
	@EJB
	private MMEJBProxyLocal ejbProxy;
	/**
	 * Seeds locations, docks, berths and reservations directly.
	 */
	@PersistenceContext
	private EntityManager em;

	/**
	 * Distinct vessel counts of 1 and 2 show that each count is filtered by location rather than
	 * taken over both.
	 */
	@Test
	void theVesselsOfTheUsersLocationAreCounted() {
		// The module flag is stored and then loaded, so the presenter built afterwards sees it
		// switched on.
		ejbProxy.getSettings().setMarinaMarinaSetting(null, SNastavitveNaziv.MARINA_LOCATIONS_MODULE, "1");
		ejbProxy.getSettings().loadSettings();
		Long north = transitsPresentAtNewLocation("PIN", 1);
		Long south = transitsPresentAtNewLocation("PIS", 2);

		assertEquals(1L, transitsCountedAt(north));
		assertEquals(2L, transitsCountedAt(south));
	}

	/**
	 * The count comes back as Object because NameValueData holds it untyped; the caller compares
	 * it with a Long.
	 */
	private Object transitsCountedAt(Long location) {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setLocationId(location);
		// The view reports the contract category as selected, so the presenter computes that
		// category's indicators.
		RecordingView view = new RecordingView().answer("getSelectedCategory", args -> PhysicalIndicatorsCategoryType.CONTRACT.getCode());
		new PhysicalIndicatorsPresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(PhysicalIndicatorsView.class, view), proxy);
		// The table rows are read from the last updateIndicatorsTable call, made while the
		// presenter was being constructed.
		List<?> indicators = (List<?>) view.lastArguments("updateIndicatorsTable")[0];
		return ((NameValueData) indicators.get(1)).getValue();
	}

	/**
	 * Each call builds a new location and a dock coded dockCode that points to it. The berths'
	 * kategorija is set to that same code, the only value shared between dock and berth here.
	 * Berth numbers are dockCode plus an index (for example PIS0 and PIS1), so each one differs.
	 */
	private Long transitsPresentAtNewLocation(String dockCode, int vessels) {
		Nnlocation location = new Nnlocation();
		location.setOpis(dockCode);
		em.persist(location);
		Nnpomol dock = new Nnpomol();
		dock.setSifra(dockCode);
		dock.setNnlocationId(location.getId());
		em.persist(dock);
		for (int i = 0; i < vessels; i++) {
			Nnprivez berth = new Nnprivez();
			berth.setKategorija(dockCode);
			berth.setNPriveza(dockCode + i);
			em.persist(berth);
			// A transit reservation in status 1 on the berth; its detail starts now and is marked
			// complete, so the vessel counts as present today.
			Rezervac rezervac = new Rezervac();
			rezervac.setIdPrivez(berth.getIdPrivez());
			rezervac.setVrsta(RezervacVrsta.TRANZIT.getCode());
			rezervac.setStatusRezervac(1L);
			em.persist(rezervac);
			RezervacDetail detail = new RezervacDetail();
			detail.setIdRezervac(rezervac.getId());
			detail.setIdPrivez(berth.getIdPrivez());
			detail.setDatumOd(new Date());
			detail.setStatusRezervac(1L);
			detail.setComplete("Y");
			em.persist(detail);
		}
		// Written out so the presenter's queries find the new rows.
		em.flush();
		return location.getId();
	}
}
