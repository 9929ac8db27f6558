/*
 * Tests save rules through BookkeepingRulesEJBLocal and read them back through its lookups, mostly
 * at location LOCATION. rule() writes a BookkeepingRules row straight through the EntityManager
 * when a rule must exist before the bean is called. countRules counts rows at LOCATION to show
 * that saving again replaces a rule and does not add one. Lookups take a location, an AccountType,
 * a data code and up to two conditions, and the last test traces the order in which they fall back
 * from specific to general.
 */
package si.galsavo.mm.ejb.bookkeeping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.GeneralAccountsData;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The bookkeeping rules that give the accounts of the records: the general accounts
 * form, a rule kept in step with a code table, and the lookup of a record's account by data and
 * conditions.
 */
@ExtendWith(EjbExtension.class)
class BookkeepingRulesEJBTest {

	/**
	 * Only a location id used by the rules; no location row is persisted.
	 */
	private static final Long LOCATION = 7001L;

	@EJB
	private BookkeepingRulesEJBLocal bookkeepingRulesEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void generalAccountsAreSavedAsRulesAndReadBackPerLocation() {
		GeneralAccountsData data = new GeneralAccountsData();
		data.setNnlocationId(LOCATION);
		data.setCustomersAccount("1200");
		data.setCustomersAccountForeign("1210");
		data.setRoundingAccount("7990");
		data.setPaymentsAccount("1100");

		// The services account is left unset, so only the four accounts given become rules.
		bookkeepingRulesEJB.saveGeneralAccountsDataToBookkeepingRules(marinaProxy, data);
		em.flush();

		GeneralAccountsData read = bookkeepingRulesEJB.getGeneralAccountsData(LOCATION);
		assertEquals("1200", read.getCustomersAccount());
		assertEquals("1210", read.getCustomersAccountForeign());
		assertEquals("7990", read.getRoundingAccount());
		assertEquals("1100", read.getPaymentsAccount());
		// An account never given reads back as null.
		assertNull(read.getServicesAccount());
		// The customers' account is the one the customer records take on this location.
		assertEquals("1200", bookkeepingRulesEJB.getAccountByType(LOCATION, AccountType.BUYER, null));
		// The next location id, 7002, has no customers account, so the rules saved here apply only
		// to their own location.
		assertNull(bookkeepingRulesEJB.getGeneralAccountsData(LOCATION + 1).getCustomersAccount());

		// Saving an empty rounding account must clear that rule so it reads back null, and the new
		// customers account 1201 must replace the BUYER rule, leaving its count at 1.
		read.setRoundingAccount("");
		read.setCustomersAccount("1201");
		bookkeepingRulesEJB.saveGeneralAccountsDataToBookkeepingRules(marinaProxy, read);
		em.flush();

		GeneralAccountsData changed = bookkeepingRulesEJB.getGeneralAccountsData(LOCATION);
		assertNull(changed.getRoundingAccount());
		assertEquals("1201", changed.getCustomersAccount());
		assertEquals(1L, countRules(AccountType.BUYER, null));
	}

	@Test
	void codeTableRuleFollowsItsAccountAndIsDeletedWithoutOne() {
		// A TAX rule for data code "22" with account 2600 and, in the last argument, contra
		// account 2601.
		bookkeepingRulesEJB.checkAndInsertOrUpdateBookkeepingRules(marinaProxy, AccountType.TAX, LOCATION, "2600", "VAT 22", "22", null, "2601");
		em.flush();
		assertEquals("2600", bookkeepingRulesEJB.getAccountByTypeAndData(LOCATION, AccountType.TAX, "22", null));
		assertEquals("2601", bookkeepingRulesEJB.getContraAccountByTypeAndData(LOCATION, AccountType.TAX, "22", null));

		// Saving the same data code with account 2610 must update the existing rule, so the count
		// stays at 1.
		bookkeepingRulesEJB.checkAndInsertOrUpdateBookkeepingRules(marinaProxy, AccountType.TAX, LOCATION, "2610", "VAT 22", "22", null, "2601");
		em.flush();
		assertEquals("2610", bookkeepingRulesEJB.getAccountByTypeAndData(LOCATION, AccountType.TAX, "22", null));
		assertEquals(1L, countRules(AccountType.TAX, "22"));

		// A null account must delete the rule for this data code.
		bookkeepingRulesEJB.checkAndInsertOrUpdateBookkeepingRules(marinaProxy, AccountType.TAX, LOCATION, null, "VAT 22", "22", null, null);
		em.flush();
		assertEquals(0L, countRules(AccountType.TAX, "22"));
	}

	@Test
	void codeTableRuleLeavesTheLocationsGeneralRuleAlone() {
		// The location's general TAX rule, with no data code and account 2500, exists before the
		// code-table calls.
		rule(AccountType.TAX, LOCATION, null, null, "2500");

		// The first call carries no account for code "5", where no such rule exists yet, and must
		// not remove the general rule; the second call creates 2605 for code "5".
		bookkeepingRulesEJB.checkAndInsertOrUpdateBookkeepingRules(marinaProxy, AccountType.TAX, LOCATION, null, "VAT 5", "5", null, null);
		bookkeepingRulesEJB.checkAndInsertOrUpdateBookkeepingRules(marinaProxy, AccountType.TAX, LOCATION, "2605", "VAT 5", "5", null, null);
		em.flush();

		// The general rule still gives 2500, while code "5" gets its own 2605.
		assertEquals("2500", bookkeepingRulesEJB.getAccountByType(LOCATION, AccountType.TAX, null));
		assertEquals("2605", bookkeepingRulesEJB.getAccountByTypeAndData(LOCATION, AccountType.TAX, "5", null));
	}

	@Test
	void ruleFromTheFormNeedsATypeAndAnAccount() {
		BookkeepingRules rule = new BookkeepingRules();
		// The rule has an account but no type, so it must be refused.
		rule.setAccount("1000");
		assertThrows(CheckException.class, () -> bookkeepingRulesEJB.checkAndInsertOrUpdateBookkeepingRules(marinaProxy, rule));

		rule.setType(AccountType.PAYMENT.getCode());
		// A blank account of one space is refused just as a missing type is.
		rule.setAccount(" ");
		assertThrows(CheckException.class, () -> bookkeepingRulesEJB.checkAndInsertOrUpdateBookkeepingRules(marinaProxy, rule));
	}

	@Test
	void transferAccountIsTheBankAccountsRuleThenTheGeneralTransferRule() {
		String transfer = Nknjizba.NknjizbaType.TRANSFER.getCode();
		// Three transfer rules: the general one 1000, one for bank account "55" in the first
		// condition with 1005, and one for the location with 1001.
		rule(AccountType.RECORD, null, transfer, null, "1000");
		rule(AccountType.RECORD, null, transfer, "55", "1005");
		rule(AccountType.RECORD, LOCATION, transfer, null, "1001");

		// The rule of the owner's bank account (as OwnerAccountEJB writes it), then the location's.
		assertEquals("1005", bookkeepingRulesEJB.getAccountFromAllConditions(null, AccountType.RECORD, transfer, null, "55", true));
		assertEquals("1001", bookkeepingRulesEJB.getAccountFromAllConditions(LOCATION, AccountType.RECORD, transfer, null, null, true));
		// With no location and no condition, only the general rule 1000 applies.
		assertEquals("1000", bookkeepingRulesEJB.getAccountFromAllConditions(null, AccountType.RECORD, transfer, null, null, true));
		// A second condition that no rule has falls back to the rule without it.
		assertEquals("1005", bookkeepingRulesEJB.getAccountFromAllConditions(null, AccountType.RECORD, transfer, "I", "55", true));
		// condition2 is set on an entity that is already managed, so the flush below writes it as
		// an update.
		rule(AccountType.RECORD, null, transfer, "55", "1006").setCondition2("I");
		em.flush();
		// Once a rule matches both conditions, it wins over the rule with the first condition
		// alone: 1006 instead of 1005.
		assertEquals("1006", bookkeepingRulesEJB.getAccountFromAllConditions(null, AccountType.RECORD, transfer, "I", "55", true));
	}

	private BookkeepingRules rule(AccountType type, Long location, String data, String condition1, String account) {
		BookkeepingRules rule = new BookkeepingRules();
		rule.setType(type.getCode());
		rule.setNnlocationId(location);
		rule.setDataCode(data);
		rule.setCondition1(condition1);
		rule.setAccount(account);
		em.persist(rule);
		em.flush();
		return rule;
	}

	private long countRules(AccountType type, String data) {
		// With no data code, only the location's general rule of the type counts, that is the row
		// with neither a data code nor a first condition; otherwise the rows are counted by data
		// code.
		if (data == null) {
			return em.createQuery("SELECT COUNT(b) FROM BookkeepingRules b WHERE b.type = :type AND b.nnlocationId = :location "
					+ "AND b.dataCode IS NULL AND b.condition1 IS NULL", Long.class)
					.setParameter("type", type.getCode()).setParameter("location", LOCATION).getSingleResult();
		}
		return em.createQuery("SELECT COUNT(b) FROM BookkeepingRules b WHERE b.type = :type AND b.nnlocationId = :location AND b.dataCode = :data", Long.class)
				.setParameter("type", type.getCode()).setParameter("location", LOCATION).setParameter("data", data).getSingleResult();
	}
}
