/*
 * Saves a boat's contact person twice through the contact bean, each time with a different list of
 * relationship types, and reads the stored relationships back by the contact's id. The boat, the
 * person and the relationship types are persisted first, because the contact refers to them by id.
 * The second save shows that the stored set follows the list on the contact rather than growing.
 */
package si.galsavo.mm.ejb.plovila;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.KontOsbPlovila;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NnodnosPlovilaKupci;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * A boat's contact person: the additional relationships edited on the contact are saved
 * with it and replace the ones saved before.
 */
@ExtendWith(EjbExtension.class)
class VesselContactPersonEJBTest {

	@EJB
	private VesselContactPersonEJBLocal vesselContactPersonEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void theContactsRelationshipsAreSavedWithItAndReplacedOnTheNextSave() throws CheckException {
		NnodnosPlovilaKupci skipper = relationship("SKP");
		NnodnosPlovilaKupci crew = relationship("CRW");
		Kupci person = new Kupci();
		person.setPriimek("Skipper");
		em.persist(person);
		Plovila boat = new Plovila();
		boat.setIme("Boat");
		em.persist(boat);
		KontOsbPlovila contact = new KontOsbPlovila();
		contact.setIdPlovila(boat.getId());
		contact.setIdOsebe(person.getId());
		contact.setRelationships(new ArrayList<>(Arrays.asList(skipper, crew)));

		vesselContactPersonEJB.checkAndInsertOrUpdateKontOsbPlovila(marinaProxy, contact);
		em.flush();
		// The first save gives the contact its id, which the read uses. The codes are sorted, so
		// CRW comes before SKP whatever order the bean returns them in.
		assertEquals(Arrays.asList("CRW", "SKP"), codes(vesselContactPersonEJB.getRelationshipsForBoatContactPerson(contact.getIdKontOsbPlovila())));

		contact.setRelationships(new ArrayList<>(Arrays.asList(crew)));
		// Saving the same contact with crew alone removes the skipper relationship that was stored
		// before.
		vesselContactPersonEJB.checkAndInsertOrUpdateKontOsbPlovila(marinaProxy, contact);
		em.flush();
		assertEquals(Arrays.asList("CRW"), codes(vesselContactPersonEJB.getRelationshipsForBoatContactPerson(contact.getIdKontOsbPlovila())));
	}

	/**
	 * Maps the relationships to their codes in sorted order, so the assertions do not depend on
	 * the query's order.
	 */
	private List<String> codes(List<NnodnosPlovilaKupci> relationships) {
		return relationships.stream().map(NnodnosPlovilaKupci::getSifra).sorted().collect(Collectors.toList());
	}

	/**
	 * Persists an active relationship type (akt Y) whose code and description are both the given
	 * code.
	 */
	private NnodnosPlovilaKupci relationship(String code) {
		NnodnosPlovilaKupci relationship = new NnodnosPlovilaKupci();
		relationship.setSifra(code);
		relationship.setOpis(code);
		relationship.setAkt("Y");
		em.persist(relationship);
		return relationship;
	}
}
