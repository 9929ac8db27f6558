/*
 * Defines a fixed-width import layout inside the test, runs two one-line imports through it, and
 * reads the customer table back. The layout and its columns are persisted and flushed before the
 * imports, so the EJB can find them by the code TKUP.
 */
package si.galsavo.mm.ejb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnimport;
import si.galsavo.mm.entities.NnimportColumn;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Importing a fixed-width customer file: the primary-key column finds the customer that an
 * earlier line brought in, and the line updates it.
 */
@ExtendWith(EjbExtension.class)
class DataImportEJBTest {

	@EJB
	private DataImportEJBLocal dataImportEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void aCustomerLineWithAKnownExternalIdUpdatesThatCustomer() throws Exception {
		Nnimport nnimport = new Nnimport();
		nnimport.setCode("TKUP");
		nnimport.setTableName(Nnimport.ImportTableType.KUPCI.getCode());
		em.persist(nnimport);
		// Positions are 1-based: characters 1 to 5 hold the external id, marked as the key column,
		// and characters 6 to 15 hold the surname.
		column("SIFRA_DOB", 1L, 5L, "Y");
		column("PRIIMEK", 6L, 10L, "N");
		em.flush();

		// Each line is 15 characters, EXT01 followed by a surname padded to ten; the second line
		// carries the same id with a different surname.
		dataImportEJB.importDataFromAsciiFile(marinaProxy, List.of("EXT01Novak     "), "TKUP");
		dataImportEJB.importDataFromAsciiFile(marinaProxy, List.of("EXT01Kovac     "), "TKUP");

		List<Kupci> customers = em.createQuery("SELECT K FROM Kupci K WHERE K.sifraDob = 'EXT01'", Kupci.class).getResultList();
		assertEquals(1, customers.size());
		// A single row with the later surname, its padding dropped, shows that the second line
		// updated the customer rather than inserting a new one.
		assertEquals("Kovac", customers.get(0).getPriimek());
	}

	private void column(String name, Long position, Long length, String primaryKey) {
		NnimportColumn column = new NnimportColumn();
		column.setNnimportCode("TKUP");
		column.setColumnName(name);
		column.setDataPosition(position);
		column.setDataLength(length);
		column.setIsColPk(primaryKey);
		column.setDataType(NnimportColumn.ImporColumnDataType.STRING.getCode());
		em.persist(column);
	}
}
