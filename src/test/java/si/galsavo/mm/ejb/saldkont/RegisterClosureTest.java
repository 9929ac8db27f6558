/*
 * Builds a day's business on register 5 through the exchange helper, then runs one closure or the
 * transaction filter. The helper persists a card type, an exchange and one domestic money line of
 * the same amount. After each closure the persistence context is flushed and cleared, so the
 * assertions reread rows from the database rather than the objects the test still holds.
 */
package si.galsavo.mm.ejb.saldkont;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.ZakljucekBlagajne;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The register and card closures of a new marina, with what seed.sql gives it: the card
 * closure is numbered by its counter, and the cash closure opens the next day's cash for the
 * register customer, who is the POS customer; the register's transactions show each sale's own owner
 * and the type that the program gives its money.
 */
@ExtendWith(EjbExtension.class)
class RegisterClosureTest {

	@EJB
	private ExchangeEJBLocal exchangeEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void theCardClosureNumbersTheDaysCardPayments() {
		// A card payment of 40 on register 5, dated now, which the card closure for today should
		// number.
		Exchange payment = exchange("TCARD", "KAR", "40");

		// Closes register 5 for today. The returned closure carries the number that the exchange
		// should now hold.
		ZakljucekBlagajne closure = exchangeEJB.closeCardsTransactionsForDateAndLocation(marinaProxy, 5, LocalDate.now(), null);
		em.flush();
		em.clear();

		// The reread exchange's getNObracunaKartic must equal the closure's getStevilka.
		assertEquals(closure.getStevilka().intValue(), em.find(Exchange.class, payment.getId()).getNObracunaKartic().intValue());
	}

	@Test
	void theCashClosureOpensTheNextDayForThePosCustomer() {
		// The setting is turned on and settings are reloaded before the closure, so the closure
		// runs with it.
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.VODENJE_ZAC_STANJ_VALUTE_DOM, "1");
		settingsEJB.loadSettings();
		exchange("TCASH", "GOD", "30");

		exchangeEJB.closeCashRegisterForDateAndLocation(marinaProxy, 5, LocalDate.now(), null, Collections.emptyList());
		em.flush();
		em.clear();

		// The opening row is told apart from the day's sale by a null NIzmene, and exactly one
		// such row is expected for register 5.
		List<Exchange> opening = em.createQuery("SELECT e FROM Exchange e WHERE e.NBlagajne = 5 AND e.NIzmene IS NULL", Exchange.class).getResultList();
		assertEquals(1, opening.size());
		assertEquals(kupciEJB.getPosCustomerId(marinaProxy), opening.get(0).getIdKupca());
	}

	@Test
	void aTransactionIsListedWithTheOwnerOfItsSale() {
		Exchange sale = exchange("TCARD", "KAR", "20");
		// The surname is set on the already managed exchange and reaches the database through the
		// flush, with no second persist.
		sale.setPriimek("Buyer");
		em.flush();
		VMoney filter = new VMoney();
		filter.setExchangeNBlagajne(5);

		// The filter narrows to register 5, so only the sale made in this test is expected.
		List<VMoney> transactions = moneyEJB.getMoneyFilterResultList(marinaProxy, -1, -1, filter, null);

		assertEquals(1, transactions.size());
		assertEquals("Buyer", transactions.get(0).getExchangeOwner());
		// The type description comes from money type KAR, which the helper set on the card type
		// TCARD.
		assertEquals("Credit card", transactions.get(0).getTipiTransOpis());
	}

	/**
	 * Persists the card type with the given money type and an exchange on register 5 dated now. It
	 * then inserts, through moneyEJB, a domestic money line in the home currency whose amount and
	 * balance both equal the given amount. The final flush makes the rows visible to the EJB calls
	 * and queries that follow.
	 */
	private Exchange exchange(String paymentType, String moneyType, String amount) {
		Nncard card = new Nncard();
		card.setIdCards(paymentType);
		card.setVrstaDenarja(moneyType);
		em.persist(card);
		Exchange exchange = new Exchange();
		exchange.setNBlagajne(5);
		exchange.setDatum(new Date());
		exchange.setZaPlacilo(new BigDecimal(amount));
		em.persist(exchange);
		Money money = new Money();
		money.setIdMenjave(exchange.getId());
		money.setIdCards(paymentType);
		money.setNvaluta(settingsEJB.getHomeCurrency(false));
		money.setVrstaBl(Money.CashRegisterType.DOMESTIC.getCode());
		money.setZnesek(new BigDecimal(amount));
		money.setStanjeVal(new BigDecimal(amount));
		moneyEJB.insertMoney(marinaProxy, money);
		em.flush();
		return exchange;
	}
}
