/*
 * Points the access-control settings at a temporary folder and reloads them so that the bean
 * writes its file there. One owner, one card and one gate group are persisted. The same access
 * record is saved once while active and once after active is set to "N". The test then reads the
 * file the bean wrote.
 */
package si.galsavo.mm.ejb.sifranti;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.AccessData;
import si.galsavo.mm.entities.AccessGroup;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Access cards: an owner's card given access to a gate group is written to the Integriti
 * access-control file, and when the access is deactivated its line is marked for deletion.
 */
@ExtendWith(EjbExtension.class)
class AccessDataEJBTest {

	@EJB
	private AccessDataEJBLocal accessDataEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;
	/**
	 * JUnit supplies a fresh folder for each test, which becomes the file path setting.
	 */
	@TempDir
	Path folder;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void anAccessIsWrittenToTheGateFileAndDeactivatedThere() throws Exception {
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.ACCESS_CONTROL_SYSTEM, "INTEGRITI");
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.ACCESS_CONTROL_FILE_PATH, folder.toString());
		settingsEJB.loadSettings();
		Kupci owner = new Kupci();
		owner.setIme("Ana");
		owner.setPriimek("Novak");
		em.persist(owner);
		Ncard card = new Ncard();
		// The access names the card by its number, 900, rather than by entity, so the card row
		// must hold the same number.
		card.setNcard(900L);
		card.setIdLastnika(owner.getId());
		card.setSerialnumber("C-77");
		em.persist(card);
		AccessGroup gates = new AccessGroup();
		gates.setCode("PIER");
		em.persist(gates);
		AccessData access = new AccessData();
		access.setNcard(900L);
		access.setIdAccessGroup(gates.getIdAccessGroup());
		access.setDateFrom(LocalDate.of(2031, 3, 5));
		access.setDateTo(LocalDate.of(2031, 12, 31));

		accessDataEJB.checkAndInsertOrUpdateAccessData(marinaProxy, access);
		access.setActive("N");
		// Saving the same object again updates the record rather than adding one; its id, now set,
		// leads the checked line.
		accessDataEJB.checkAndInsertOrUpdateAccessData(marinaProxy, access);

		List<String> lines = Files.readAllLines(folder.resolve("integriti.csv"));
		// The second line holds, in order: the access id, the owner id, first and last name, group
		// code, an empty field, the card serial, the dates as day/month/year without leading zeros
		// (5/3/2031), two empty fields, and True.
		assertEquals(2, lines.size());
		assertEquals(access.getIdAccessData() + "," + owner.getId() + ",Ana,Novak,PIER,,C-77,5/3/2031,31/12/2031,,,True", lines.get(1));
	}
}
