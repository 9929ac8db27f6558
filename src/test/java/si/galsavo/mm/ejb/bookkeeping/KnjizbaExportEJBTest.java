/*
 * Tests write records with KnjizbaEJBLocal.createRecord against a minimal invoice, flush them,
 * then export through KnjizbaExportEJBLocal. The export parameters travel on a Knjizbe whose
 * export fields hold the format, the date window and an invoices flag. The default format
 * GL_JOURNAL gives an xlsx, read back with Apache POI; one test switches to EOL and searches the
 * returned bytes as XML text. The window offsets are milliseconds from now, so minus to plus one
 * hour covers records made during the test.
 */
package si.galsavo.mm.ejb.bookkeeping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.ExportCustomerType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Exporting the period's records to the accounting, here as a GL journal: one line per
 * record with its account on the debit or credit side, the file kept as an export batch; a period
 * without records or with its dates reversed gives no file.
 */
@ExtendWith(EjbExtension.class)
class KnjizbaExportEJBTest {

	/**
	 * One hour in milliseconds, used to shift the export window around the current time.
	 */
	private static final long HOUR = 3_600_000L;

	@EJB
	private KnjizbaExportEJBLocal knjizbaExportEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void recordsOfThePeriodAreExportedAsAJournal() throws Exception {
		Saldkont invoice = invoice();
		// The customer is debited 122, and income 100 plus tax 22 are credited against it, so both
		// sides balance.
		knjizbaEJB.createRecord(marinaProxy, invoice, Knjizbe.TipKnjType.INVOICE, Knjizbe.VrstaKnjType.CUSTOMER, Knjizbe.StranType.DEBIT, "1200", new BigDecimal("122"));
		knjizbaEJB.createRecord(marinaProxy, invoice, Knjizbe.TipKnjType.INVOICE, Knjizbe.VrstaKnjType.NETO, Knjizbe.StranType.CREDIT, "7600", new BigDecimal("100"));
		knjizbaEJB.createRecord(marinaProxy, invoice, Knjizbe.TipKnjType.INVOICE, Knjizbe.VrstaKnjType.TAX, Knjizbe.StranType.CREDIT, "2600", new BigDecimal("22"));
		em.flush();

		FileByteData file = knjizbaExportEJB.generateBookkeepingExportStringAndGenerateFileData(marinaProxy, exportParams(-HOUR, HOUR));

		assertTrue(file.getFilename().endsWith(".xlsx"), file.getFilename());
		Map<String, String[]> lines = journalLines(file.getFileData());
		assertEquals(3, lines.size());
		// On the customer line the debit cell holds 122 and the credit cell is empty.
		assertEquals("122", lines.get("1200")[0]);
		assertEquals("", lines.get("1200")[1]);
		// The income and tax lines carry their amounts in the credit cell.
		assertEquals("100", lines.get("7600")[1]);
		assertEquals("22", lines.get("2600")[1]);
		// Exactly one BatchPrint row of table KNJIZBE and kind EXPORT is expected for the stored
		// file.
		assertEquals(1L, em.createQuery("SELECT COUNT(b) FROM BatchPrint b WHERE b.tableName = 'KNJIZBE' AND b.vrsta = 'EXPORT'", Long.class).getSingleResult());
	}

	@Test
	void periodWithoutRecordsOrWithReversedDatesGivesNoFile() {
		// No records exist in a window around now, because this test creates none.
		assertThrows(CheckException.class, () -> knjizbaExportEJB.generateBookkeepingExportStringAndGenerateFileData(marinaProxy, exportParams(-HOUR, HOUR)));
		// From 48 hours ahead back to 48 hours ago, so the end comes before the start.
		assertThrows(CheckException.class, () -> knjizbaExportEJB.generateBookkeepingExportStringAndGenerateFileData(marinaProxy, exportParams(48 * HOUR, -48 * HOUR)));
	}

	@Test
	void anOrdinaryInvoiceGoesToEolAsASalesEntry() throws Exception {
		Saldkont invoice = invoice();
		// These are set after persist on the managed invoice, so the flush below writes them:
		// record type RAC, opening amount zero, location 1.
		invoice.setVrstaRacuna("RAC");
		invoice.setOtvoritev(BigDecimal.ZERO);
		invoice.setNnlocationId(1L);
		knjizbaEJB.createRecord(marinaProxy, invoice, Knjizbe.TipKnjType.INVOICE, Knjizbe.VrstaKnjType.CUSTOMER, Knjizbe.StranType.DEBIT, "1200", new BigDecimal("122"));
		em.flush();
		// Clearing makes the export read the invoice and record from the database.
		em.clear();
		Knjizbe params = exportParams(-HOUR, HOUR);
		params.setExportCustomerTypeCode(ExportCustomerType.EOL.getCode());
		// The export's location must match the invoice's location 1.
		params.setNnlocationId(1L);

		String xml = new String(knjizbaExportEJB.generateBookkeepingExportStringAndGenerateFileData(marinaProxy, params).getFileData());

		// The XML is passed as the failure message, so a failing run shows what was produced.
		assertTrue(xml.contains("<TransactionType number=\"20\">") && xml.contains("<Description>Sales entry</Description>"), xml);
	}

	private Knjizbe exportParams(long fromOffset, long toOffset) {
		Knjizbe params = new Knjizbe();
		params.setExportCustomerTypeCode(ExportCustomerType.GL_JOURNAL.getCode());
		params.setExportDateFrom(new Date(System.currentTimeMillis() + fromOffset));
		params.setExportDateTo(new Date(System.currentTimeMillis() + toOffset));
		params.setExportInvoices(false);
		return params;
	}

	private Saldkont invoice() {
		Kupci owner = new Kupci();
		owner.setPriimek("Exported owner");
		em.persist(owner);
		Saldkont invoice = new Saldkont();
		invoice.setIdKupca(owner.getId());
		invoice.setNRacuna("EX-1");
		invoice.setDatum(new Date());
		em.persist(invoice);
		em.flush();
		return invoice;
	}

	/** Account to its debit and credit cells, read from the journal's first sheet. */
	private Map<String, String[]> journalLines(byte[] xlsx) throws Exception {
		// Keyed by account, so two lines with the same account would overwrite each other; the
		// size check of 3 relies on distinct accounts.
		Map<String, String[]> lines = new HashMap<>();
		// DataFormatter returns each cell's text as displayed, and an empty string for a missing
		// cell, so an empty side reads as "".
		DataFormatter formatter = new DataFormatter(Locale.UK);
		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
			Sheet sheet = workbook.getSheetAt(0);
			for (Row row : sheet) {
				// Column index 5 is read as the account, 6 as the debit and 8 as the credit.
				String account = formatter.formatCellValue(row.getCell(5));
				// The header row 0 and any row without an account are skipped.
				if (row.getRowNum() == 0 || account.isEmpty()) {
					continue;
				}
				lines.put(account, new String[] { formatter.formatCellValue(row.getCell(6)), formatter.formatCellValue(row.getCell(8)) });
			}
		}
		return lines;
	}
}
