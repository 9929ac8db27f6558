/*
 * Imports a bank statement written to a JUnit temporary directory, switching the marina's import
 * format setting before each call. The first test imports a camt.053 document holding one credit
 * and one debit entry. It reads back what was stored for statement number 7 and checks every
 * mapped field of the single credit. The second test shows the import refusing a file when the
 * format is UNKNOWN, and again when the format is SEPA but the file ends in .txt.
 */
package si.galsavo.mm.ejb.saldkont;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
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
import si.galsavo.mm.entities.PaymentTransaction;
import si.galsavo.mm.enums.PaymentImportFormat;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Payment transactions: a bank statement file is imported into payment transactions in
 * the format the marina is set to; a SEPA statement (camt.053) gives one transaction per credit
 * entry.
 */
@ExtendWith(EjbExtension.class)
class PaymentTransactionEJBTest {

	/**
	 * One statement with sequence number 7 and two entries on the same booking date. The first is
	 * a credit of 250.40 whose debtor has a name, an address split into street and building
	 * number, an account, a BIC, an unstructured message and a structured reference. The second is
	 * a debit of 19.99 to a creditor, which must not become a transaction.
	 */
	private static final String STATEMENT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<Document xmlns=\"urn:iso:std:iso:20022:tech:xsd:camt.053.001.02\"><BkToCstmrStmt><Stmt>"
			+ "<Id>STMT-7</Id><ElctrncSeqNb>7</ElctrncSeqNb><Acct><Id><IBAN>SI56000000000000001</IBAN></Id></Acct>"
			+ "<Ntry><Amt Ccy=\"EUR\">250.40</Amt><CdtDbtInd>CRDT</CdtDbtInd><BookgDt><Dt>2030-05-04</Dt></BookgDt>"
			+ "<NtryDtls><TxDtls><RltdPties><Dbtr><Nm>Ana Novak</Nm><PstlAdr><StrtNm>Obala</StrtNm><BldgNb>5</BldgNb>"
			+ "<TwnNm>Piran</TwnNm><Ctry>SI</Ctry></PstlAdr></Dbtr><DbtrAcct><Id><IBAN>SI56999900000000002</IBAN></Id></DbtrAcct>"
			+ "</RltdPties><RltdAgts><DbtrAgt><FinInstnId><BIC>BANKSI2X</BIC></FinInstnId></DbtrAgt></RltdAgts>"
			+ "<RmtInf><Ustrd>Berth fee May</Ustrd><Strd><CdtrRefInf><Ref>SI00 4711</Ref></CdtrRefInf></Strd></RmtInf>"
			+ "</TxDtls></NtryDtls></Ntry>"
			+ "<Ntry><Amt Ccy=\"EUR\">19.99</Amt><CdtDbtInd>DBIT</CdtDbtInd><BookgDt><Dt>2030-05-04</Dt></BookgDt>"
			+ "<NtryDtls><TxDtls><RltdPties><Cdtr><Nm>Bank fees</Nm></Cdtr></RltdPties></TxDtls></NtryDtls></Ntry>"
			+ "</Stmt></BkToCstmrStmt></Document>";

	@EJB
	private PaymentTransactionEJBLocal paymentTransactionEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;
	/**
	 * JUnit makes a fresh directory for each test, so both tests can write a file named
	 * statement.xml without clashing.
	 */
	@TempDir
	Path tempDir;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void theCreditEntriesOfASepaStatementBecomePaymentTransactions() throws IrmException, IOException {
		setImportFormat(PaymentImportFormat.SEPA);

		paymentTransactionEJB.importPaymentTransactionDataFromFile(marinaProxy, file("statement.xml", STATEMENT));
		// Flushing pushes the imported rows to the database so the JPQL query below sees them.
		em.flush();

		// The filter matches the statement's sequence number 7, stored as text, not its Id STMT-7.
		// Only one row is expected, which shows that the debit entry was skipped.
		List<PaymentTransaction> imported = em.createQuery("SELECT P FROM PaymentTransaction P WHERE P.statementNr = '7'", PaymentTransaction.class)
				.getResultList();
		assertEquals(1, imported.size());
		PaymentTransaction transaction = imported.get(0);
		// compareTo ignores scale, so a stored 250.4 or 250.400 also matches, which equals would
		// reject.
		assertEquals(0, new BigDecimal("250.40").compareTo(transaction.getAmount()));
		assertEquals(LocalDate.of(2030, 5, 4), transaction.getTransactionDate());
		assertEquals("Ana Novak", transaction.getName());
		// Street name and building number are joined by one space: Obala and 5 give Obala 5.
		assertEquals("Obala 5", transaction.getAddress());
		assertEquals("Piran", transaction.getCity());
		assertEquals("SI56999900000000002", transaction.getAccountFrom());
		// The statement account comes from the statement's own Acct element, while accountFrom
		// above is the debtor's account.
		assertEquals("SI56000000000000001", transaction.getStatementAccount());
		assertEquals("BANKSI2X", transaction.getBic());
		// The structured creditor reference is kept with its inner space.
		assertEquals("SI00 4711", transaction.getReference());
		assertEquals("Berth fee May", transaction.getTransactionMessage());
	}

	@Test
	void aStatementIsRefusedWithoutAnImportFormatOrInAnotherFileType() throws IOException {
		// With the format UNKNOWN, even a well-formed statement is refused.
		setImportFormat(PaymentImportFormat.UNKNOWN);
		File statement = file("statement.xml", STATEMENT);
		assertThrows(CheckException.class, () -> paymentTransactionEJB.importPaymentTransactionDataFromFile(marinaProxy, statement));

		setImportFormat(PaymentImportFormat.SEPA);
		// The content is the same and only the extension changes, so this refusal comes from the
		// file type and not from the format setting.
		File text = file("statement.txt", STATEMENT);
		assertThrows(CheckException.class, () -> paymentTransactionEJB.importPaymentTransactionDataFromFile(marinaProxy, text));
	}

	/**
	 * Writes the format code as the marina setting and reloads settings so the next import reads
	 * it.
	 */
	private void setImportFormat(PaymentImportFormat format) {
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.PAYMENT_IMPORT_FORMAT, format.getCode());
		settingsEJB.loadSettings();
	}

	/**
	 * Writes the content as UTF-8 under the given name, replacing any file of that name, and
	 * returns it as a File for the EJB call.
	 */
	private File file(String name, String content) throws IOException {
		Path path = tempDir.resolve(name);
		Files.write(path, content.getBytes(StandardCharsets.UTF_8));
		return path.toFile();
	}
}
