/*
 * Tests the bean call that closes one cash register for a date. Setup stores a customer's id under
 * the register-closure section of the settings, sets VODENJE_ZAC_STANJ_VALUTE_DOM to 1, and adds a
 * cash card. It then stores two transactions, of 30 on register 1 and 20 on register 2, each with
 * one home-currency cash line on that card. After register 1 is closed with two banknote counts,
 * the context is cleared and the test reads back the rows the closure touched or wrote.
 */
package si.galsavo.mm.ejb.saldkont;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.BanknotesClosure;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.ZakljucekBlagajne;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SNastavitveSekcija;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The day's cash register closure: the register's open transactions get the closure's
 * number, the counted banknotes are kept, and the cash left in the register opens the next day.
 */
@ExtendWith(EjbExtension.class)
class ExchangeEJBTest {

	@EJB
	private ExchangeEJBLocal exchangeEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void closureNumbersTheDaysTransactionsAndCarriesTheCashOver() {
		// The customer's id is what the opening transaction is expected to carry.
		Kupci registerCustomer = new Kupci();
		registerCustomer.setPriimek("Register");
		em.persist(registerCustomer);
		em.flush();
		settingsEJB.setCustomNastavitev(marinaProxy, "MARINA", SNastavitveSekcija.REGISTER_CLOSURE.getName(), SNastavitveNaziv.KUPEC.getName(),
				registerCustomer.getId().toString());
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.VODENJE_ZAC_STANJ_VALUTE_DOM, "1");
		// The reload makes the bean see both settings written above.
		settingsEJB.loadSettings();
		// The card code TCASH links this card to the money lines made by the helper.
		Nncard cash = new Nncard();
		cash.setIdCards("TCASH");
		cash.setVrstaDenarja("GOD");
		em.persist(cash);
		// Only register 1's transaction should be closed; register 2's must stay open.
		Exchange sale = exchange(1, "30");
		Exchange otherRegister = exchange(2, "20");
		// One fifty and zero hundreds; the zero-quantity count is expected not to be kept.
		BanknotesClosure fifties = banknotes("50", "1");
		BanknotesClosure hundreds = banknotes("100", "0");

		// Closes register 1 for today, which matches the transactions, dated with new Date(); null
		// is passed as the fourth argument.
		ZakljucekBlagajne closure = exchangeEJB.closeCashRegisterForDateAndLocation(marinaProxy, 1, LocalDate.now(), null, Arrays.asList(fifties, hundreds));
		em.flush();
		em.clear();

		Exchange closed = em.find(Exchange.class, sale.getId());
		// The closed transaction carries both the closure's id and its number.
		assertEquals(closure.getIdZakljucka(), closed.getIdRegisterClose());
		assertEquals(closure.getStevilka().intValue(), closed.getNIzmene().intValue());
		// Register 2 is outside this closure, so its number stays null.
		assertNull(em.find(Exchange.class, otherRegister.getId()).getNIzmene());
		List<BanknotesClosure> counted = em.createQuery("SELECT b FROM BanknotesClosure b WHERE b.idClosure = :id", BanknotesClosure.class)
				.setParameter("id", closure.getIdZakljucka()).getResultList();
		// Only the count with a non-zero quantity is stored.
		assertEquals(1, counted.size());
		// After the close, the only unnumbered register-1 transaction is the one the closure
		// created.
		List<Exchange> opening = em.createQuery("SELECT e FROM Exchange e WHERE e.NBlagajne = 1 AND e.NIzmene IS NULL", Exchange.class).getResultList();
		assertEquals(1, opening.size());
		// compareTo ignores scale, so 30 and 30.00 match; the 30 left in register 1 carries over,
		// while register 2's 20 does not.
		assertEquals(0, new BigDecimal("30").compareTo(opening.get(0).getZaPlacilo()));
		assertEquals(registerCustomer.getId(), opening.get(0).getIdKupca());
	}

	/**
	 * Stores a transaction and one home-currency cash line for it, then flushes so both have ids.
	 */
	private Exchange exchange(int register, String cashAmount) {
		Exchange exchange = new Exchange();
		exchange.setNBlagajne(register);
		exchange.setDatum(new Date());
		exchange.setZaPlacilo(new BigDecimal(cashAmount));
		em.persist(exchange);
		Money money = new Money();
		// The line points to the transaction by the id that persist has just set.
		money.setIdMenjave(exchange.getId());
		money.setIdCards("TCASH");
		money.setNvaluta(settingsEJB.getHomeCurrency(false));
		money.setVrstaBl(Money.CashRegisterType.DOMESTIC.getCode());
		money.setZnesek(new BigDecimal(cashAmount));
		money.setStanjeVal(new BigDecimal(cashAmount));
		em.persist(money);
		em.flush();
		return exchange;
	}

	private BanknotesClosure banknotes(String value, String quantity) {
		BanknotesClosure banknotes = new BanknotesClosure();
		banknotes.setBanknoteValue(new BigDecimal(value));
		banknotes.setQuantity(new BigDecimal(quantity));
		// The amount is value times quantity, so 50 × 1 = 50 and 100 × 0 = 0.
		banknotes.setAmount(new BigDecimal(value).multiply(new BigDecimal(quantity)));
		return banknotes;
	}
}
