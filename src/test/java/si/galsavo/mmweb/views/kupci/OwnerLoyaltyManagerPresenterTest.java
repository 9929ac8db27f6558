/*
 * Persists three owners whose surnames begin with "Loyal" and opens an
 * OwnerLoyaltyManagerPresenter filtered on that prefix. Through the view's addTable answer it also
 * opens a real OwnerLoyaltyTablePresenter whose calls are recorded on a second view. The test
 * reads the table's setup, edits the listed rows in place, posts Confirm on the manager's bus and
 * reloads the owners from the database.
 */
package si.galsavo.mmweb.views.kupci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Owner & boat > Loyalty management: the owners are listed in the loyalty layout, with the active
 * loyalty types (the seeded owner type among them) to pick from, and Confirm gives the ticked
 * owners the loyalty type picked on their row, while the others keep theirs.
 */
@ExtendWith(EjbExtension.class)
class OwnerLoyaltyManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void theTickedOwnersGetTheLoyaltyTypeOfTheirRow() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Long first = owner("Loyalfirst");
		Long second = owner("Loyalsecond");
		Long third = owner("Loyalthird");
		RecordingView tableView = new RecordingView();
		// args[0] is the proxy and args[1] the VKupci filter that the manager passes to addTable.
		RecordingView managerView = new RecordingView().answer("addTable", args -> new OwnerLoyaltyTablePresenter(new EventBus(), new EventBus(),
				(ProxyData) args[0], RecordingView.create(OwnerLoyaltyTableView.class, tableView), (VKupci) args[1]));
		VKupci filterData = new VKupci();
		// The filter matches the three surnames persisted above, which the count of three rows
		// relies on.
		filterData.setPriimek("Loyal");
		EventBus managerEventBus = new EventBus();
		OwnerLoyaltyManagerPresenter manager = new OwnerLoyaltyManagerPresenter(new EventBus(), managerEventBus, proxy,
				RecordingView.create(OwnerLoyaltyManagerView.class, managerView), filterData);

		// The fourth initView argument selects the loyalty column layout.
		assertEquals(VKupci.TABLE_PROPERTY_SET_ID_LOYALTY, tableView.lastArguments("initView")[3]);
		// makeTableEditable gets a map from column to its choices; the NEW_LOYALTY_CODE entry
		// lists the loyalty types offered.
		List<?> loyaltyTypes = ((ListDataSource<?>) ((Map<?, ?>) tableView.lastArguments("makeTableEditable")[0]).get(VKupci.NEW_LOYALTY_CODE))
				.getDataList();
		assertTrue(loyaltyTypes.stream().anyMatch(t -> "M".equals(((Nnvrskup) t).getSifra())));
		// The rows are the table presenter's own result objects, so the fields set on them are
		// what Confirm works on.
		List<VKupci> rows = manager.getTablePresenter().getLastResultList();
		assertEquals(3, rows.size());
		for (VKupci row : rows) {
			row.setNewLoyaltyCode("M");
			// Every row gets code "M", but only the first and second owners are ticked.
			row.setSelected(!row.getId().equals(third));
		}
		managerEventBus.post(new ButtonConfirmClickedEvent());

		em.flush();
		// Clearing after the flush makes find read the database, not the instances already held in
		// the persistence context.
		em.clear();
		assertEquals("M", em.find(Kupci.class, first).getLoyaltyCode());
		assertEquals("M", em.find(Kupci.class, second).getLoyaltyCode());
		// The unticked third owner keeps the null code it was persisted with.
		assertNull(em.find(Kupci.class, third).getLoyaltyCode());
	}

	private Long owner(String surname) {
		Kupci owner = new Kupci();
		owner.setPriimek(surname);
		em.persist(owner);
		return owner.getId();
	}
}
