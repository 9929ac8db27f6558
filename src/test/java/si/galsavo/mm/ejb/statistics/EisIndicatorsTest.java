/*
 * Both tests persist rows directly and compare the bean's figures with what they expect. The
 * vessel test takes the counts first, then adds one contract and two transit reservations present
 * from today for five days, so existing rows do not change the expected difference. The money test
 * puts three invoices in March 2031 and reads the monthly lists for that year.
 */
package si.galsavo.mm.ejb.statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.TwoValueListData;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Physical and financial indicators: a boat present on a contract or on a transit reservation is counted as
 * such; an issued invoice's rows are the month's income and a received one's its outcome.
 */
@ExtendWith(EjbExtension.class)
class EisIndicatorsTest {

	@EJB
	private EisEJBLocal eisEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void presentContractAndTransitBoatsAreCounted() {
		// Counts are taken before anything is added, each with null as the second argument, so
		// only the increase is asserted.
		long contracts = eisEJB.countContractVessels(marinaProxy, null);
		long transits = eisEJB.countTransitVessels(marinaProxy, null);
		present(RezervacVrsta.POGODBA);
		present(RezervacVrsta.TRANZIT);
		present(RezervacVrsta.TRANZIT);
		em.flush();

		assertEquals(contracts + 1, eisEJB.countContractVessels(marinaProxy, null));
		assertEquals(transits + 2, eisEJB.countTransitVessels(marinaProxy, null));
	}

	@Test
	void issuedInvoicesAreIncomeAndReceivedOnesOutcome() {
		invoice(SdkRnTipType.ISSUED, 2031, 3, "120.50");
		invoice(SdkRnTipType.ISSUED, 2031, 3, "9.50");
		invoice(SdkRnTipType.RECEIVED, 2031, 3, "40");
		em.flush();

		TwoValueListData incomeAndOutcome = eisEJB.getIncomeAndOutcomeDataForYear(2031);
		// The lists are indexed from 0, so index 2 is March: 120.50 + 9.50 = 130 issued and 40
		// received; index 3, April, is zero.
		assertEquals(0, new BigDecimal("130").compareTo(incomeAndOutcome.getFirstValueList().get(2)));
		assertEquals(0, new BigDecimal("40").compareTo(incomeAndOutcome.getSecondValueList().get(2)));
		assertEquals(0, BigDecimal.ZERO.compareTo(incomeAndOutcome.getFirstValueList().get(3)));
	}

	/**
	 * Persists a reservation and a complete detail, both with status 1, running from today to five
	 * days on, so the boat is present today.
	 */
	private void present(RezervacVrsta vrsta) {
		LocalDate today = LocalDate.now();
		Rezervac rezervac = new Rezervac();
		rezervac.setVrsta(vrsta.getCode());
		rezervac.setStatusRezervac(1L);
		rezervac.setDatumRezervacije(DateUtils.convertLocalDateToDate(today));
		rezervac.setDatumDo(DateUtils.convertLocalDateToDate(today.plusDays(5)));
		em.persist(rezervac);
		RezervacDetail detail = new RezervacDetail();
		detail.setIdRezervac(rezervac.getId());
		detail.setStatusRezervac(1L);
		detail.setComplete("Y");
		detail.setDatumOd(DateUtils.convertLocalDateToDate(today));
		detail.setDatumDo(DateUtils.convertLocalDateToDate(today.plusDays(5)));
		em.persist(detail);
	}

	/**
	 * Persists an invoice head of the given type dated the 10th of the month, with one row that
	 * carries the net amount.
	 */
	private void invoice(SdkRnTipType type, int year, int month, String net) {
		Saldkont saldkont = new Saldkont();
		saldkont.setSdkRnTip(type.getCode());
		saldkont.setDatum(DateUtils.convertLocalDateToDate(LocalDate.of(year, month, 10)));
		em.persist(saldkont);
		RacunData row = new RacunData();
		row.setIdSaldkont(saldkont.getIdSaldkont());
		row.setNeto(new BigDecimal(net));
		em.persist(row);
	}
}
