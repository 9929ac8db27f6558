/*
 * Exercises OwnerEnquiryEJB's getEnquiryForOwner on a freshly persisted owner, and its
 * last-contact date once OwnerActivityEJB has recorded activities for him. The second test first
 * switches on the setting that takes the last contact from activities and reloads the settings. It
 * then builds one completed past activity and one later planned one, so the enquiry has to tell
 * the two apart.
 */
package si.galsavo.mm.ejb.kupci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.time.LocalDate;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.Enquiry;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Owner CRM: the enquiry of an owner opens on a new marina, whose activity types (seed.sql) hold the
 * no-further-action type that the next follow-up leaves out.
 */
@ExtendWith(EjbExtension.class)
class OwnerEnquiryEJBTest {

	@EJB
	private OwnerEnquiryEJBLocal ownerEnquiryEJB;
	@EJB
	private OwnerActivityEJBLocal ownerActivityEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	@Test
	void theEnquiryOfAnOwnerOpens() {
		Kupci owner = new Kupci();
		owner.setPriimek("Novak");
		em.persist(owner);
		// Flushed so that the owner row exists before the EJB looks him up.
		em.flush();

		Enquiry enquiry = ownerEnquiryEJB.getEnquiryForOwner(new MarinaProxy("ADMIN", Locale.UK), owner.getId());
		assertEquals(owner.getId(), enquiry.getIdKupca());
		// A new owner with no activities has no next follow-up date.
		assertNull(enquiry.getNextFollowUpDate());
	}

	@Test
	void theLastContactIsTheLastCompletedActivityNotAPlannedOne() throws Exception {
		MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.OWNER_LAST_CONTACT_DATE_FROM_ACTIVITIES, "1");
		// The settings are reloaded after the change so that the EJB reads the new value.
		settingsEJB.loadSettings();
		Kupci owner = new Kupci();
		owner.setPriimek("Novak");
		em.persist(owner);
		LocalDate today = LocalDate.now();
		ownerActivityEJB.checkAndInsertOrUpdateKupciActivity(marinaProxy, owner.getId(), activity(today.minusDays(5)));
		// Completes the only activity so far, the one five days back, before the second is added.
		// The later one therefore stays open.
		ownerActivityEJB.completeAllActivitiesForOwner(marinaProxy, owner.getId());
		// A planned activity ten days ahead is later than the completed one, yet it must not
		// become the last contact.
		ownerActivityEJB.checkAndInsertOrUpdateKupciActivity(marinaProxy, owner.getId(), activity(today.plusDays(10)));
		em.flush();

		// An activity dated with a LocalDate comes back as the start of that day. For example,
		// today minus 5 days is returned at 00:00.
		assertEquals(today.minusDays(5).atStartOfDay(), ownerEnquiryEJB.getEnquiryForOwner(marinaProxy, owner.getId()).getLastContactDate());
	}

	private Activity activity(LocalDate date) {
		Activity activity = new Activity();
		activity.setDateFrom(date);
		// Both activities use the same type id, so they differ only in date and completion.
		activity.setActivityType(1L);
		return activity;
	}
}
