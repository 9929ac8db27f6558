package si.galsavo.mmweb.views.contract;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.BerthOwner;
import si.galsavo.mm.entities.ContractBerth;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonUserClickedEvent;

/**
 * Contracts: a new contract gets its owner and vessel from the owner-vessel search and
 * its berth from the berth selection, is stored only through the back end's checks, and shows at
 * once in the contract list that opened its form.
 */
@ExtendWith(EjbExtension.class)
class ContractFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	private RecordingView showForm(EventBus formEventBus, MPogodbe contract) {
		return showForm(new EventBus(), formEventBus, contract);
	}

	private RecordingView showForm(EventBus callerEventBus, EventBus formEventBus, MPogodbe contract) {
		RecordingView formView = new RecordingView();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		new ContractFormPresenter(callerEventBus, formEventBus, proxy, RecordingView.create(ContractFormView.class, formView), contract);
		return formView;
	}

	@Test
	void aNewContractIsStoredWithThePickedOwnerVesselAndBerthAndSavedAgainWithItsBerths() {
		Kupci owner = new Kupci();
		owner.setPriimek("Owner");
		em.persist(owner);
		Plovila boat = new Plovila();
		boat.setIme("Wave");
		boat.setIdLastnika(owner.getId());
		em.persist(boat);
		Nnprivez berth = new Nnprivez();
		berth.setNPriveza("T1");
		em.persist(berth);
		em.flush();
		MPogodbe contract = new MPogodbe();
		contract.setTipPogodbe("R");
		// The form is opened from the contract list, as its Insert does.
		RecordingView managerView = new RecordingView().answer("addContractTable", args -> new ContractTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(ContractTableView.class, new RecordingView()), (VPogodbe) args[1]));
		EventBus managerEventBus = new EventBus();
		ContractManagerExtendedPresenter manager = new ContractManagerExtendedPresenter(new EventBus(), managerEventBus,
				new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null),
				RecordingView.create(ContractManagerExtendedView.class, managerView), new VPogodbe());
		EventBus formEventBus = new EventBus();
		RecordingView formView = showForm(managerEventBus, formEventBus, contract);

		formEventBus.post(new ButtonConfirmClickedEvent());
		assertTrue(formView.wasCalled("showWarning"));
		assertNull(contract.getIdPogodbe());

		VKupciPlovila ownerAndVessel = new VKupciPlovila();
		ownerAndVessel.setIdLastnika(owner.getId());
		ownerAndVessel.setPlovilaId(boat.getId());
		formEventBus.post(new OwnerEvents.OwnerVesselSelectionEvent(ownerAndVessel));
		formEventBus.post(new BerthEvents.SelectedBerthsListEvent(Arrays.asList(berth)));
		formEventBus.post(new ButtonConfirmClickedEvent());

		MPogodbe stored = em.find(MPogodbe.class, contract.getIdPogodbe());
		assertEquals(owner.getId(), stored.getIdLastnika());
		assertEquals(boat.getId(), stored.getIdPlovila());
		assertEquals(berth.getIdPrivez(), stored.getIdPrivez());
		List<ContractBerth> contractBerths = em.createQuery("SELECT C FROM ContractBerth C WHERE C.idPogodbe = :id", ContractBerth.class)
				.setParameter("id", stored.getIdPogodbe()).getResultList();
		assertEquals(berth.getIdPrivez(), contractBerths.get(0).getIdPrivez());
		// The list that opened the form shows the new contract at once.
		assertTrue(manager.getContractTablePresenter().getLastResultList().stream()
				.anyMatch(c -> stored.getIdPogodbe().equals(c.getIdPogodbe())));

		// Opened again, the stored contract brings its berths, which the back end asks for, and
		// opens the owner of its berth.
		BerthOwner berthOwner = new BerthOwner();
		berthOwner.setIdPrivez(berth.getIdPrivez());
		berthOwner.setIdLastnika(owner.getId());
		berthOwner.setDateFrom(stored.getDatumZacetka().minusYears(1));
		berthOwner.setDateTo(stored.getDatumZacetka().plusYears(1));
		berthOwner.setStatus(1);
		em.persist(berthOwner);
		em.flush();
		em.clear();
		RecordingView editView = showForm(formEventBus = new EventBus(), em.find(MPogodbe.class, stored.getIdPogodbe()));
		assertEquals(true, editView.lastArguments("setBerthOwnerButtonVisible")[0]);
		formEventBus.post(new ButtonUserClickedEvent(ContractFormPresenter.SHOW_BERTH_OWNER_ID));
		assertEquals(owner.getId(), editView.lastArguments("showOwnerInfoView")[0]);
		formEventBus.post(new ButtonConfirmClickedEvent());
		assertFalse(editView.wasCalled("showWarning"));
		assertTrue(editView.wasCalled("closeView"));
	}

	/**
	 * With the locations module on, a new contract opened at the user's location is at the
	 * location of the berth picked for it.
	 */
	@Test
	void aContractIsAtTheLocationOfItsBerth() {
		ejbProxy.getSettings().setMarinaMarinaSetting(null, SNastavitveNaziv.MARINA_LOCATIONS_MODULE, "1");
		ejbProxy.getSettings().loadSettings();
		Nnlocation south = new Nnlocation();
		south.setOpis("South");
		em.persist(south);
		Nnpomol dock = new Nnpomol();
		dock.setSifra("CFS");
		dock.setNnlocationId(south.getId());
		em.persist(dock);
		Nnprivez berth = new Nnprivez();
		berth.setNPriveza("S-01");
		berth.setKategorija("CFS");
		em.persist(berth);
		em.flush();
		MPogodbe contract = new MPogodbe();
		EventBus formEventBus = new EventBus();
		showForm(formEventBus, contract);
		assertNotEquals(south.getId(), contract.getNnlocationId());

		formEventBus.post(new BerthEvents.SelectedBerthsListEvent(Arrays.asList(berth)));

		assertEquals(south.getId(), contract.getNnlocationId());
	}

	/**
	 * With NovaPogodbaNovaStevilka off, a vessel's new contract takes the number of its last one,
	 * which the form shows once the vessel is picked; another vessel's contract takes the next
	 * number of the counter.
	 */
	@Test
	void aVesselKeepsItsContractNumberAndAnotherVesselTakesTheNext() {
		ejbProxy.getSettings().setMarinaMarinaSetting(null, SNastavitveNaziv.NEW_CONTRACT_NEW_NUMBER, "0");
		Kupci owner = new Kupci();
		owner.setPriimek("Owner");
		em.persist(owner);
		Plovila boat = new Plovila();
		boat.setIdLastnika(owner.getId());
		em.persist(boat);
		Plovila otherBoat = new Plovila();
		otherBoat.setIdLastnika(owner.getId());
		em.persist(otherBoat);
		Nnprivez berth = new Nnprivez();
		berth.setLimit(10);
		em.persist(berth);
		em.flush();

		String first = contractFromTheForm(boat, berth);
		String again = contractFromTheForm(boat, berth);
		String other = contractFromTheForm(otherBoat, berth);

		assertEquals(first, again);
		assertNotEquals(first, other);
	}

	/**
	 * Stores a new contract for the vessel from the form, with the number that the form showed once
	 * the vessel was picked.
	 */
	private String contractFromTheForm(Plovila boat, Nnprivez berth) {
		MPogodbe contract = new MPogodbe();
		contract.setTipPogodbe("R");
		EventBus formEventBus = new EventBus();
		showForm(formEventBus, contract);
		VKupciPlovila ownerAndVessel = new VKupciPlovila();
		ownerAndVessel.setIdLastnika(boat.getIdLastnika());
		ownerAndVessel.setPlovilaId(boat.getId());
		formEventBus.post(new OwnerEvents.OwnerVesselSelectionEvent(ownerAndVessel));
		String shown = contract.getNPogodbe();
		formEventBus.post(new BerthEvents.SelectedBerthsListEvent(Arrays.asList(berth)));
		formEventBus.post(new ButtonConfirmClickedEvent());
		String stored = em.find(MPogodbe.class, contract.getIdPogodbe()).getNPogodbe();
		assertEquals(shown, stored);
		return stored;
	}
}
