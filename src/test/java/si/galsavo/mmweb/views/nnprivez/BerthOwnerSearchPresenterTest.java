/*
 * Persists berths and owners directly, then builds the berth owner search presenter with a
 * recorder view that answers addBerthOwnerTable with a real table view and presenter. Owner
 * surnames can then be read from that table's container. The helper owners() does this wiring,
 * stores the table in the one-slot field so a later search can be read again, and returns the
 * sorted surnames of the first load. The quick-search case keeps the search bus so that a search
 * click can later be posted to the same presenter.
 */
package si.galsavo.mmweb.views.nnprivez;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.BerthOwner;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * A berth's owners (the berth info's Owners and the quick search of berth owners): the
 * search opened for a berth lists that berth's owners only, and a berth mark typed in the filter
 * narrows the quick search to that berth.
 */
@ExtendWith(EjbExtension.class)
class BerthOwnerSearchPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	@Test
	void theSearchListsTheOwnersOfTheBerth() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Nnprivez first = berth("BO1");
		Nnprivez second = berth("BO2");
		// Two owners on the first berth and one on the second let each check tell a berth's own
		// owners apart from the others.
		owner(first, "Sailor");
		owner(first, "Skipper");
		owner(second, "Rower");

		VBerthOwner berthFilter = new VBerthOwner();
		berthFilter.setIdPrivez(first.getIdPrivez());
		assertEquals(List.of("Sailor", "Skipper"), owners(proxy, berthFilter, new EventBus()));

		VBerthOwner quickSearchFilter = new VBerthOwner();
		EventBus searchEventBus = new EventBus();
		// The first load of the quick search is ignored; only the search after the mark is set is
		// checked.
		owners(proxy, quickSearchFilter, searchEventBus);
		// The mark is set on the same filter object the presenter was given, and the search event
		// then runs the query again with it.
		quickSearchFilter.setNnprivezNPriveza("BO2");
		searchEventBus.post(new ButtonSearchClickedEvent(null));
		// table[0] holds the table built for this second presenter, because each owners() call
		// overwrites the slot.
		assertEquals(List.of("Rower"), names(table[0]));
	}

	/**
	 * The one-element array lets the lambda in owners() hand out the table it builds, which a
	 * captured local variable could not do because it would have to be effectively final.
	 */
	private final BerthOwnerTableViewImpl[] table = new BerthOwnerTableViewImpl[1];

	private List<String> owners(ProxyData proxy, VBerthOwner filterData, EventBus searchEventBus) {
		RecordingView searchView = new RecordingView().answer("addBerthOwnerTable", args -> {
			table[0] = new BerthOwnerTableViewImpl(new EventBus(), new ProxyViewData(Locale.UK, null, null, null, null, null));
			return new BerthOwnerTablePresenter(searchEventBus, table[0].getPresenterEventBus(), proxy, table[0], (VBerthOwner) args[1]);
		});
		new BerthOwnerSearchPresenter(new EventBus(), searchEventBus, proxy, RecordingView.create(BerthOwnerSearchView.class, searchView),
				filterData);
		return names(table[0]);
	}

	private List<String> names(BerthOwnerTableViewImpl tableView) {
		// Item ids come straight from the table's container and are mapped back to beans. Sorting
		// removes the dependence on row order, so Sailor and Skipper match whichever order the
		// query returns.
		List<?> itemIds = tableView.getLazyCustomTable().getCustomTable().getTcHelper().getContainer().getItemIds();
		return itemIds.stream().map(id -> tableView.getBeanFromItemId(id).getKupciPriimek()).sorted().collect(Collectors.toList());
	}

	private Nnprivez berth(String mark) {
		Nnprivez berth = new Nnprivez();
		berth.setNPriveza(mark);
		em.persist(berth);
		return berth;
	}

	private void owner(Nnprivez berth, String surname) {
		Kupci kupci = new Kupci();
		kupci.setPriimek(surname);
		em.persist(kupci);
		BerthOwner berthOwner = new BerthOwner();
		berthOwner.setIdPrivez(berth.getIdPrivez());
		berthOwner.setIdLastnika(kupci.getId());
		berthOwner.setDateFrom(LocalDate.now());
		berthOwner.setStatus(1);
		em.persist(berthOwner);
		// The flush after each owner writes the rows inside the test's transaction before the
		// presenter's queries run.
		em.flush();
	}
}
