package si.galsavo.mm.ejb.saldkont;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.entities.RacunSkripte;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Printing an invoice from a script template: the second-currency total follows the invoice's own
 * date, so a copy of an invoice from before the Croatian currency change, printed after it, still
 * shows its old-currency total in EUR.
 */
@ExtendWith(EjbExtension.class)
class InvoiceScriptEJBTest {

	@EJB
	private InvoiceScriptEJBLocal invoiceScriptEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void theSecondCurrencyTotalFollowsTheInvoiceDate() throws CheckException {
		RacunSkripte script = new RacunSkripte();
		script.setSkripta("|TOTAL_1||x,R,6,#0|");

		assertEquals("10", invoiceScriptEJB.getInvoiceFromRacunSkripte(marinaProxy, script, invoice(LocalDate.of(2022, 12, 15))).trim());
		assertEquals("568", invoiceScriptEJB.getInvoiceFromRacunSkripte(marinaProxy, script, invoice(LocalDate.of(2023, 1, 1))).trim());
	}

	private Long invoice(LocalDate date) {
		Saldkont saldkont = new Saldkont();
		saldkont.setNRacuna("HR-1");
		saldkont.setDatum(DateUtils.convertLocalDateToDate(date));
		saldkont.setZnesek(new BigDecimal("75.345"));
		saldkont.setDavekNaStoritve(BigDecimal.ZERO);
		em.persist(saldkont);
		em.flush();
		return saldkont.getIdSaldkont();
	}
}
