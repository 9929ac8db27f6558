/*
 * Builds a FIFO stock history in one warehouse for one article, runs the warehouse calculation and
 * reads back the transactions it made. The calculation method is first switched to FIFO through
 * the settings, which are then reloaded. The receipt, the issues and a cancelling line are
 * persisted directly and flushed so the calculation finds them. Afterwards the context is flushed
 * and cleared, so the results are read from the database.
 */
package si.galsavo.mm.ejb.warehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.STransakcije;
import si.galsavo.mm.entities.SZaloge;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SNastavitveSekcija;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Warehouse calculation by lots (FIFO): a cancelled issue line is reversed against the
 * transactions of the issue line it cancels, at that issue's prices.
 */
@ExtendWith(EjbExtension.class)
class WarehouseEJBTest {

	@EJB
	private WarehouseEJBLocal warehouseEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void aCancelledIssueIsReversedAgainstThatIssueAtItsPrice() {
		settingsEJB.addOrUpdateSetting(marinaProxy, SNastavitveSekcija.SKLADISCE.getName(), SNastavitveNaziv.METODA.getName(), "FIFO", false);
		settingsEJB.loadSettings();
		// Two days back, so the receipt, the issues and the cancel all fall on or before today.
		LocalDate day = LocalDate.now().minusDays(2);
		SLokacije warehouse = new SLokacije();
		warehouse.setIdLokacija("WFIFO");
		// The warehouse starts on the receipt day, which is also the day the calculation is run
		// from.
		warehouse.setStartDate(day);
		em.persist(warehouse);
		SArtikli article = new SArtikli();
		article.setNaziv1("Rope");
		em.persist(article);
		SZaloge stock = new SZaloge();
		stock.setIdLokacija("WFIFO");
		stock.setIdArtikel(article.getIdArtikel());
		em.persist(stock);

		SDokument receipt = document(SDokument.Tip.RECEIPT, day);
		// Two lots arrive: 4 at a price of 5, then 10 at 7.
		line(receipt, article, "4", "5", 0L);
		line(receipt, article, "10", "7", 0L);
		SDokument issues = document(SDokument.Tip.ISSUE, day.plusDays(1));
		// Under FIFO this issue of 4 takes the whole first lot at 5, and the next issue of 5 takes
		// from the lot at 7.
		SPromet first = line(issues, article, "4", "9", 0L);
		line(issues, article, "5", "9", 0L);
		// A negative quantity two days after the receipt, pointing at the first issue line by its
		// id.
		SPromet cancel = line(document(SDokument.Tip.ISSUE, day.plusDays(2)), article, "-4", "9", first.getIdPromet());
		em.flush();

		warehouseEJB.calculateWarehouseClosureInPeriod(marinaProxy, day, "WFIFO", article.getIdArtikel(), null);
		em.flush();
		em.clear();

		STransakcije issued = transactions(first).get(0);
		List<STransakcije> reversed = transactions(cancel);
		assertEquals(1, reversed.size());
		// The reversal must point at the first issue's one transaction and be costed at 5, that
		// issue's lot price, not 7 from the lot still in stock or 9 from the line.
		assertEquals(issued.getIdTransakcija(), reversed.get(0).getReferenca());
		// compareTo is used rather than equals, so a stored scale such as 5.00 still matches.
		assertEquals(0, new BigDecimal("5").compareTo(reversed.get(0).getCenaSkl()));
	}

	private SDokument document(SDokument.Tip type, LocalDate date) {
		SDokument document = new SDokument();
		document.setTip(type.getCode());
		document.setIdLokacija("WFIFO");
		document.setDatum(date);
		em.persist(document);
		return document;
	}

	private SPromet line(SDokument document, SArtikli article, String quantity, String price, Long refPromet) {
		SPromet line = new SPromet();
		line.setIdDokument(document.getIdDokument());
		line.setIdArtikel(article.getIdArtikel());
		line.setKolicina(new BigDecimal(quantity));
		line.setCena(new BigDecimal(price));
		line.setRefPromet(refPromet);
		em.persist(line);
		return line;
	}

	private List<STransakcije> transactions(SPromet line) {
		return em.createQuery("SELECT s FROM STransakcije s WHERE s.idPromet = :idPromet", STransakcije.class)
				.setParameter("idPromet", line.getIdPromet()).getResultList();
	}
}
