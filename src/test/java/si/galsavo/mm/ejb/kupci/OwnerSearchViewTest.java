package si.galsavo.mm.ejb.kupci;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The owner search reads V_KUPCI (META-INF/views.sql): an owner registered through KupciEJB is
 * found by his surname, one row for him, with the name of his owner type and his display name.
 */
@ExtendWith(EjbExtension.class)
class OwnerSearchViewTest {

	@EJB
	private KupciEJBLocal kupciEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void registeredOwnerIsFoundByTheOwnerSearch() {
		Nnvrskup type = new Nnvrskup("VWT");
		type.setOpis("View test type");
		em.persist(type);
		Kupci kupci = new Kupci();
		kupci.setIme("Ana");
		kupci.setPriimek("Viewtestsurname");
		kupci.setVrsta("VWT");

		Long id = kupciEJB.insertKupci(marinaProxy, kupci);
		em.flush();
		VKupci filter = new VKupci();
		filter.setPriimek("viewtestsurn");
		List<VKupci> found = kupciEJB.getVKupciFilterResultList(marinaProxy, -1, -1, filter, null);

		assertEquals(1, found.size());
		assertEquals(id, found.get(0).getId());
		assertEquals("View test type", found.get(0).getVrstaOpis());
		assertEquals("Viewtestsurname Ana", found.get(0).getOwner());
	}
}
