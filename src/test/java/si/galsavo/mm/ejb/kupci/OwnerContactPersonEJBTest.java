/*
 * Gives one owner two contact links: the first preferred, not dependent and without an end date;
 * the second dependent, not preferred and valid ten days ahead. It then reads the owner's
 * preferred contact and runs the list filter with the dependent flag set, expecting only the
 * second link.
 */
package si.galsavo.mm.ejb.kupci;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.KontOsbLastnik;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.VKontOsbLastnik;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * An owner's contact persons, as the quote acceptance reads his preferred one: the
 * dependent filter applies only when it is asked for.
 */
@ExtendWith(EjbExtension.class)
class OwnerContactPersonEJBTest {

	@EJB
	private OwnerContactPersonEJBLocal ownerContactPersonEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void thePreferredContactIsFoundAndTheDependentFilterAppliesWhenAsked() {
		Long idOwner = person("Novak");
		// The helper marks a link preferred only when validTo is null, so this is the owner's only
		// preferred link.
		Long idPreferred = contact(idOwner, person("Kos"), YesNoKey.NO.engVal(), null);
		Long idDependent = contact(idOwner, person("Zupan"), YesNoKey.YES.engVal(), LocalDate.now().plusDays(10));

		assertEquals(idPreferred, ownerContactPersonEJB.getFirstPreferredContactPersonForOwner(marinaProxy, idOwner).getIdKontOsbLastnik());

		VKontOsbLastnik filter = new VKontOsbLastnik();
		filter.setIdLastnika(idOwner);
		// The filter holds only the owner id and the dependent flag set to YES.
		filter.setDepandent(YesNoKey.YES.engVal());
		List<VKontOsbLastnik> dependents = ownerContactPersonEJB.getKontOsbLastnikFilterResultList(marinaProxy, -1, -1, filter, null);
		assertEquals(1, dependents.size());
		// The single result must be the dependent link, so the flag narrowed the list.
		assertEquals(idDependent, dependents.get(0).getIdKontOsbLastnik());
	}

	private Long person(String surname) {
		Kupci person = new Kupci();
		person.setPriimek(surname);
		em.persist(person);
		// The person row is written by the flush in contact.
		return person.getId();
	}

	/**
	 * Only the first contact is preferred.
	 */
	private Long contact(Long idOwner, Long idPerson, String dependent, LocalDate validTo) {
		KontOsbLastnik contact = new KontOsbLastnik();
		contact.setIdLastnika(idOwner);
		contact.setIdOsebe(idPerson);
		contact.setDepandent(dependent);
		contact.setVeljaDo(validTo);
		// A null end date sets preferred to YES; any date sets NO.
		contact.setPreferred(validTo == null ? YesNoKey.YES.engVal() : YesNoKey.NO.engVal());
		contact.setActive(YesNoKey.YES.engVal());
		em.persist(contact);
		em.flush();
		return contact.getIdKontOsbLastnik();
	}
}
