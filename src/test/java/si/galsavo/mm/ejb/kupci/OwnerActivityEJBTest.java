package si.galsavo.mm.ejb.kupci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.LocalDate;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.VKupciActivity;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Owner CRM: a contact with an owner is recorded as an activity, open until it is
 * completed, and is then the owner's last completed contact; one without a type is refused. The
 * CRM's activity list, whose auto-created flag is blank, shows the owner's activities entered by
 * hand; only a flag of "Y" keeps the auto-created ones alone.
 */
@ExtendWith(EjbExtension.class)
class OwnerActivityEJBTest {

	@EJB
	private OwnerActivityEJBLocal ownerActivityEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void aContactIsRecordedAndCompleted() throws Exception {
		Kupci owner = new Kupci();
		owner.setPriimek("Novak");
		em.persist(owner);
		Activity call = new Activity();
		call.setDateFrom(LocalDate.now());
		call.setDescription("Asked about winter storage");
		assertThrows(CheckException.class, () -> ownerActivityEJB.checkAndInsertOrUpdateKupciActivity(marinaProxy, owner.getId(), call));
		call.setActivityType(1L);

		ownerActivityEJB.checkAndInsertOrUpdateKupciActivity(marinaProxy, owner.getId(), call);
		em.flush();
		assertEquals(1, ownerActivityEJB.getAllUncompletedActivitiesForOwner(owner.getId()).size());
		assertNull(ownerActivityEJB.getLastCompletedActivityForOwner(owner.getId()));
		ownerActivityEJB.completeAllActivitiesForOwner(marinaProxy, owner.getId());
		em.flush();

		assertEquals(0, ownerActivityEJB.getAllUncompletedActivitiesForOwner(owner.getId()).size());
		assertEquals("Asked about winter storage", ownerActivityEJB.getLastCompletedActivityForOwner(owner.getId()).getDescription());
	}

	@Test
	void theCRMListsTheActivitiesEnteredByHandForItsOwner() throws Exception {
		Kupci owner = new Kupci();
		owner.setPriimek("Kovac");
		em.persist(owner);
		Activity call = new Activity();
		call.setDateFrom(LocalDate.now());
		call.setActivityType(1L);
		ownerActivityEJB.checkAndInsertOrUpdateKupciActivity(marinaProxy, owner.getId(), call);
		em.flush();

		VKupciActivity filter = new VKupciActivity();
		filter.setKupciId(owner.getId());
		assertEquals(1, ownerActivityEJB.getVKupciActivityFilterResultList(Locale.UK, -1, -1, filter, null).size());
		filter.setActivityAutoCreate("Y");
		assertEquals(0, ownerActivityEJB.getVKupciActivityFilterResultList(Locale.UK, -1, -1, filter, null).size());
	}
}
