/*
 * Stores one insurance file for an owner and contract 7 through insertOwnerFileFromByteData. It
 * then lists the owner's files with a VDatotekeKupcev filter on owner, contract and created-to
 * date. The created-to date comes from the database clock through UtilsEJB.
 */
package si.galsavo.mm.ejb.kupci;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Owner files: a contract's file is stored with its contract, and a created-to date of today
 * lists the files created today.
 */
@ExtendWith(EjbExtension.class)
class OwnerFileEJBTest {

	@EJB
	private OwnerFileEJBLocal ownerFileEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void aContractsFileIsListedByItsContractUpToToday() {
		Kupci owner = new Kupci();
		owner.setPriimek("Novak");
		em.persist(owner);
		// 7 is the contract id that the filter later matches. The file's name and bytes come from
		// a FileByteData.
		ownerFileEJB.insertOwnerFileFromByteData(marinaProxy, null, owner.getId(), 7L, NndatotekeKupcevVrstaType.INSURANCE,
				new FileByteData("policy.txt", "insured".getBytes()));
		em.flush();

		VDatotekeKupcev filter = new VDatotekeKupcev();
		filter.setIdKupca(owner.getId());
		filter.setIdPogodbe(7L);
		// The database's current date is used, not the JVM's, so a file created today falls inside
		// the range.
		filter.setDateCreatedTo(utilsEJB.getCurrentDBLocalDate());
		// Exactly the one stored file must match the owner, the contract and the date together.
		assertEquals(1, ownerFileEJB.getDatotekeKupcevFilterResultList(marinaProxy, -1, -1, filter, null).size());
	}
}
