/*
 * Resolves ledger accounts for postings from stored rules and writes those rules. The main table
 * is BookkeepingRules, whose rows hold a type, an optional data code, conditions and an optional
 * location. The older PravilaKnjizenja table (keyed by pogoj, pogoj1 and pogoj2) and the deferral
 * table PravilaRazmejitve are also read. Lookups try a location's rule before the queries without
 * a location, and a data-code rule before a type-only rule. The public account methods use a
 * BookkeepingRules account only when the BOOKKEEPING_ON_WEB setting is on and the account is not
 * blank; otherwise they fall back to PravilaKnjizenja, Nknjizba, Nncard, SArtikli or Temgru.
 * Writes choose insert or update by a null id, a blank account deletes its rule, and one method
 * copies legacy rules in bulk with SQL.
 */
package si.galsavo.mm.ejb.bookkeeping;

import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nvezasg;
import si.galsavo.mm.entities.PravilaKnjizenja;
import si.galsavo.mm.entities.PravilaRazmejitve;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.Temgru;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.GeneralAccountsData;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless, so nothing is remembered between calls except the injected entity manager and beans;
 * every lookup queries the database again.
 */
@Stateless
@LocalBean
public class BookkeepingRulesEJB implements BookkeepingRulesEJBLocal {


	/**
	 * Runs the named queries and the JPQL built in createRuleQueryByAllConditions.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Does every entity insert, update, find and delete here, and also runs the raw SQL of the
	 * legacy transfer.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Read only for the BOOKKEEPING_ON_WEB flag, which decides whether a BookkeepingRules account
	 * is used or dropped for the legacy sources.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;
	/**
	 * Decides whether a customer or record counts as foreign or foreign EU, which picks the rule
	 * condition and the legacy pogoj values.
	 */
	@EJB
	private KupciEJBLocal kupciEJB;
	/**
	 * Gives the Nknjizba row of a record type, the last fallback of the record account lookups.
	 */
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;


	/**
	 * The proxy is passed on with the entity; callers decide between insert and update.
	 */
	private void insertPravilaKnjizenja(MarinaProxy marinaProxy, PravilaKnjizenja pravilaKnjizenja){
		utilsEJB.insertEntity(marinaProxy, pravilaKnjizenja);
	}

	private void updatePravilaKnjizenja(MarinaProxy marinaProxy, PravilaKnjizenja pravilaKnjizenja){
		utilsEJB.updateEntity(marinaProxy, pravilaKnjizenja);
	}

	/**
	 * A null id means the entity was never saved, so it is inserted; any other id goes to update.
	 */
	@Override
	public void insertOrUpdatePravilaKnjizenja(MarinaProxy marinaProxy, PravilaKnjizenja pravilaKnjizenja) {
		if(Objects.isNull(pravilaKnjizenja.getId())){
			insertPravilaKnjizenja(marinaProxy, pravilaKnjizenja);
		}else{
			updatePravilaKnjizenja(marinaProxy, pravilaKnjizenja);
		}
	}
	
	/**
	 * The locationId argument is not bound; the location filter comes from
	 * marinaProxy.getLocationId(). With no matching row the result is null.
	 */
	@Override
	public PravilaKnjizenja getPravilaKnjizenja(MarinaProxy marinaProxy, String pogoj, String pogoj1, Long locationId) {
		PravilaKnjizenja pravilo = QueryUtils.getSingleResultOrNull(em.createNamedQuery("PravilaKnjizenja.findByPogojAndPogoj1AndLocation", PravilaKnjizenja.class)
				.setParameter("pogoj", pogoj)
				.setParameter("pogoj1", pogoj1)
				.setParameter("locationId", marinaProxy.getLocationId()));
		if(!Objects.isNull(pravilo)){
			return pravilo;
		}
		return null;
	}
	
	/**
	 * As the overload above, with pogoj2 added; the location again comes from marinaProxy.
	 */
	@Override
	public PravilaKnjizenja getPravilaKnjizenja(MarinaProxy marinaProxy, String pogoj, String pogoj1, String pogoj2, Long locationId) {
		PravilaKnjizenja pravilo = QueryUtils.getSingleResultOrNull(em.createNamedQuery("PravilaKnjizenja.findByPogojAndPogoj1AndPogoj2AndLocation", PravilaKnjizenja.class)
				.setParameter("pogoj", pogoj)
				.setParameter("pogoj1", pogoj1)
				.setParameter("pogoj2", pogoj2)
				.setParameter("locationId", marinaProxy.getLocationId()));
		if(!Objects.isNull(pravilo)){
			return pravilo;
		}
		return null;
	}
	

	private void insertBookkeepingRules(MarinaProxy marinaProxy, BookkeepingRules bookkeepingRules){
		utilsEJB.insertEntity(marinaProxy, bookkeepingRules);
	}

	private void updateBookkeepingRules(MarinaProxy marinaProxy, BookkeepingRules bookkeepingRules){
		utilsEJB.updateEntity(marinaProxy, bookkeepingRules);
	}

	/**
	 * Same null-id rule as insertOrUpdatePravilaKnjizenja, applied to idBookkeepingRules.
	 */
	@Override
	public void insertOrUpdateBookkeepingRules(MarinaProxy marinaProxy, BookkeepingRules bookkeepingRules) {
		if(Objects.isNull(bookkeepingRules.getIdBookkeepingRules())){
			insertBookkeepingRules(marinaProxy, bookkeepingRules);
		}else{
			updateBookkeepingRules(marinaProxy, bookkeepingRules);
		}
	}

	/**
	 * Type is checked before account, so with both blank the error names the type; nothing is
	 * written when a CheckException is thrown.
	 */
	@Override
	public void checkAndInsertOrUpdateBookkeepingRules(MarinaProxy marinaProxy, BookkeepingRules bookkeepingRules) throws CheckException {
		if(StringUtils.isBlank(bookkeepingRules.getType())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		if(StringUtils.isBlank(bookkeepingRules.getAccount())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ACCOUNT_NS")));
		}
		insertOrUpdateBookkeepingRules(marinaProxy, bookkeepingRules);
	}

	/**
	 * An id with no entity is ignored rather than reported.
	 */
	@Override
	public void deleteBookkeepingRules(MarinaProxy marinaProxy, Long idBookkeepingRules) {
		BookkeepingRules rule = utilsEJB.findEntity(BookkeepingRules.class, idBookkeepingRules);
		if(Objects.nonNull(rule)){
			utilsEJB.deleteEntity(marinaProxy, rule);
		}
	}

	/**
	 * Passes a null foreign account, so a rule this call creates or changes ends up with no
	 * foreign account.
	 */
	@Override
	public void checkAndInsertOrUpdateBookkeepingRules(MarinaProxy marinaProxy, AccountType type, Long nnlocationId, String account,
			String description, String data, String condition, String contraAccount) {
		checkAndInsertOrUpdateBookkeepingRules(marinaProxy, type, nnlocationId, account, null, description, data, condition, contraAccount);
	}

	/**
	 * Syncs one rule with a settings value. A blank account deletes the matching rule, a missing
	 * rule is created, and an existing rule is saved only when its account differs. Passing false
	 * keeps the global query from falling back to a type-only rule. With a non-null location, only
	 * a rule of that location with this data code is edited or deleted; otherwise one is created.
	 */
	@Override
	public void checkAndInsertOrUpdateBookkeepingRules(MarinaProxy marinaProxy, AccountType type, Long nnlocationId, String account,
			String accountForeign, String description, String data, String condition, String contraAccount) {
		// Set only by the create and change branches, so an unchanged rule causes no write.
		boolean save = false;
		BookkeepingRules rule = getRuleByTypeAndData(nnlocationId, type, data, condition, false);
		// With a location, the lookup above can return a type-only rule or a rule from the queries
		// without a location, because getRuleByTypeAndDataAndLocation falls back to getRuleByType.
		// Example: location 5, data "X", and only a location-5 rule with a null data code exists;
		// data differs, so rule becomes null and a separate location-5 rule for "X" is created
		// instead of overwriting the type rule.
		if(Objects.nonNull(nnlocationId) && Objects.nonNull(rule)
				&& (!nnlocationId.equals(rule.getNnlocationId()) || !Objects.equals(data, rule.getDataCode()))){
			rule = null;
		}
		// When no rule matched, a blank account simply returns without any write.
		if(StringUtils.isBlank(account)){
			if(Objects.nonNull(rule)){
				utilsEJB.deleteEntity(marinaProxy, rule);
			}
			return;
		} else if(Objects.isNull(rule)){
			// Condition2 is not set here, so a rule created this way never carries one.
			rule = new BookkeepingRules();
			rule.setNnlocationId(nnlocationId);
			rule.setType(type.getCode());
			rule.setDataCode(data);
			rule.setCondition1(condition);
			rule.setDescription(description);
			rule.setAccount(account);
			rule.setAccountForeign(accountForeign);
			rule.setContraAccount(contraAccount);
			save = true;
		} else if(!rule.getAccount().equals(account) || !StringUtils.areTrimmedStrEql(rule.getContraAccount(), contraAccount)
				|| !StringUtils.areTrimmedStrEql(rule.getAccountForeign(), accountForeign)){
			rule.setAccount(account);
			rule.setAccountForeign(accountForeign);
			rule.setContraAccount(contraAccount);
			rule.setDescription(description);
			save = true;
		}
		if(save){
			// A rule built above has no id yet and is inserted; a found rule is updated.
			if(Objects.isNull(rule.getIdBookkeepingRules())){
				insertBookkeepingRules(marinaProxy, rule);
			}else{
				updateBookkeepingRules(marinaProxy, rule);
			}
		}
	}

	@Override
	public String getAccountByType(Long nnlocationId, AccountType type, String condition1) {
		return getAccountByType(nnlocationId, type, condition1, false);
	}

	@Override
	public String getContraAccountByType(Long nnlocationId, AccountType type, String condition1) {
		return getAccountByType(nnlocationId, type, condition1, true);
	}

	/**
	 * Tries the location's rule first, and a blank result there falls through. Example: contra
	 * lookup for location 3 where that rule's contra account is blank returns the contra account
	 * of the first rule from the query without a location. A null condition1 picks the query by
	 * type alone, otherwise the one by type and condition1; the first row returned decides.
	 */
	private String getAccountByType(Long nnlocationId, AccountType type, String condition1, boolean isContraAccount) {
		if (Objects.nonNull(nnlocationId)) {
			String account = getAccountByTypeAndLocation(nnlocationId, type, condition1, isContraAccount);
			if (StringUtils.isNotBlank(account)) {
				return account;
			}
		}
		List<BookkeepingRules> rules = Objects.isNull(condition1) 
				? em.createNamedQuery("BookkeepingRules.getByType", BookkeepingRules.class)
				.setParameter("type", type.getCode())
				.getResultList()
				: em.createNamedQuery("BookkeepingRules.getByTypeAndCondition1", BookkeepingRules.class)
				.setParameter("type", type.getCode())
				.setParameter("condition1", condition1)
				.getResultList();
		if(Utils.isNullOrEmpty(rules)) {
			return null;
		}
		BookkeepingRules rule = rules.get(0);
		return isContraAccount ? rule.getContraAccount() : rule.getAccount() ;
	}
	
	/**
	 * Unlike the account lookup, a location rule is returned as soon as it exists, whatever its
	 * accounts hold.
	 */
	@Override
	public BookkeepingRules getRuleByType(Long nnlocationId, AccountType type, String condition1) {
		if(Objects.nonNull(nnlocationId)) {
			BookkeepingRules rule = getRuleByTypeAndLocation(nnlocationId, type, condition1);
			if(Objects.nonNull(rule)) {
				return rule;
			}
		}
		List<BookkeepingRules> rules = Objects.isNull(condition1) 
				? em.createNamedQuery("BookkeepingRules.getByType", BookkeepingRules.class)
				.setParameter("type", type.getCode())
				.getResultList()
				: em.createNamedQuery("BookkeepingRules.getByTypeAndCondition1", BookkeepingRules.class)
				.setParameter("type", type.getCode())
				.setParameter("condition1", condition1)
				.getResultList();
		if(Utils.isNullOrEmpty(rules)) {
			return null;
		}
		return rules.get(0);
	}

	@Override
	public String getAccountByTypeAndData(Long nnlocationId, AccountType type, String data, String condition1) {
		return getAccountByTypeAndData(nnlocationId, type, data, condition1, false);
	}

	@Override
	public String getContraAccountByTypeAndData(Long nnlocationId, AccountType type, String data, String condition1) {
		return getAccountByTypeAndData(nnlocationId, type, data, condition1, true);
	}

	/**
	 * Precedence for a location: the location's data rule, then (inside
	 * getAccountByTypeAndDataAndLocation) the location's type rule, then the type rule without a
	 * location; only after a blank result does the data query without a location run. Example:
	 * location 7, data "CARD1", no location-7 rules, and a type-only rule without a location
	 * exists: its account wins over a "CARD1" rule without a location.
	 */
	private String getAccountByTypeAndData(Long nnlocationId, AccountType type, String data, String condition1, boolean isContraAccount) {
		if (Objects.nonNull(nnlocationId)) {
			String account = getAccountByTypeAndDataAndLocation(nnlocationId, type, data, condition1, isContraAccount);
			if (StringUtils.isNotBlank(account)) {
				return account;
			}
		}
		List<BookkeepingRules> rules = Objects.isNull(condition1) 
				? em.createNamedQuery("BookkeepingRules.getByTypeAndDataCode", BookkeepingRules.class)
				.setParameter("type", type.getCode())
				.setParameter("dataCode", data)
				.getResultList()
				: em.createNamedQuery("BookkeepingRules.getByTypeAndDataCodeAndCondition1", BookkeepingRules.class)
				.setParameter("type", type.getCode())
				.setParameter("dataCode", data)
				.setParameter("condition1", condition1)
				.getResultList();
		// No data-code rule: getAccountByType tries the location's type rule first, then the one
		// without a location.
		if(Utils.isNullOrEmpty(rules)) {
			return getAccountByType(nnlocationId, type, condition1, isContraAccount);
		}
		BookkeepingRules rule = Utils.isNullOrEmpty(rules) ? null : rules.get(0);
		// Contra replaces the account only for contra lookups. A found data rule's value is
		// returned even when null or blank, with no further fallback.
		String account = Objects.isNull(rule) ? null : rule.getAccount();
		if(Objects.nonNull(rule) && isContraAccount) {
			account = rule.getContraAccount();
		}
		return account;
	}
	
	@Override
	public BookkeepingRules getRuleByTypeAndData(Long nnlocationId, AccountType type, String data, String condition1) {
		return getRuleByTypeAndData(nnlocationId, type, data, condition1, true);
	}
	
	/**
	 * Same order as the account lookup by data, but any found rule is returned, whatever its
	 * accounts hold.
	 */
	@Override
	public BookkeepingRules getRuleByTypeAndData(Long nnlocationId, AccountType type, String data, String condition1, 
			boolean returnWithoutData) {
		if(Objects.nonNull(nnlocationId)) {
			BookkeepingRules rule = getRuleByTypeAndDataAndLocation(nnlocationId, type, data, condition1);
			if(Objects.nonNull(rule)) {
				return rule;
			}
		}
		List<BookkeepingRules> rules = Objects.isNull(condition1) 
				? em.createNamedQuery("BookkeepingRules.getByTypeAndDataCode", BookkeepingRules.class)
				.setParameter("type", type.getCode())
				.setParameter("dataCode", data)
				.getResultList()
				: em.createNamedQuery("BookkeepingRules.getByTypeAndDataCodeAndCondition1", BookkeepingRules.class)
				.setParameter("type", type.getCode())
				.setParameter("dataCode", data)
				.setParameter("condition1", condition1)
				.getResultList();
		// returnWithoutData only governs this step; with a location, the location step above has
		// already fallen back to type-only rules through getRuleByTypeAndDataAndLocation.
		if(Utils.isNullOrEmpty(rules) && returnWithoutData) {
			return getRuleByType(nnlocationId, type, condition1);
		}
		return Utils.isNullOrEmpty(rules) ? null : rules.get(0);
	}

	/**
	 * Only rules of this location are read, with no fallback; null when none match.
	 */
	private String getAccountByTypeAndLocation(Long nnlocationId, AccountType type, String condition1, boolean isContraAccount) {
		List<BookkeepingRules> rules = 
				Objects.isNull(condition1) 
				? em.createNamedQuery("BookkeepingRules.getByTypeAndLocation", BookkeepingRules.class)
						.setParameter("type", type.getCode())
						.setParameter("nnlocationId", nnlocationId)
						.getResultList()
				: em.createNamedQuery("BookkeepingRules.getByTypeAndCondition1AndLocation", BookkeepingRules.class)
						.setParameter("type", type.getCode())
						.setParameter("condition1", condition1)
						.setParameter("nnlocationId", nnlocationId)
						.getResultList();
		if(Utils.isNullOrEmpty(rules)) {
			return null;
		}
		BookkeepingRules rule = rules.get(0);
		return isContraAccount ? rule.getContraAccount() : rule.getAccount();
	}
	
	@Override
	public String getAccountFromAllConditions(Long nnlocationId, AccountType type, String data, String tipInv,
			String regSt, boolean returnWithoutData) {
		// Same result as the six-argument getAccountByTypeAndData.
		return getAccountByTypeAndData(nnlocationId, type, data, tipInv, regSt, returnWithoutData);
	}

	@Override
	public String getAccountByTypeAndData(Long nnlocationId, AccountType type, String data, String tipInv, String regSt) {
		return getAccountByTypeAndData(nnlocationId, type, data, tipInv, regSt, true);
	}

	/**
	 * Always the rule's main account, never the contra or foreign one; null when no rule is found.
	 */
	@Override
	public String getAccountByTypeAndData(Long nnlocationId, AccountType type, String data, String tipInv, String regSt,
			boolean returnWithoutData) {
		BookkeepingRules rule = getRuleByTypeAndData(nnlocationId, type, data, tipInv, regSt, returnWithoutData);
		return Objects.isNull(rule) ? null : rule.getAccount();
	}

	/**
	 * regSt is the rule's first condition and tipInv its second. The rule with both is looked for
	 * on the location, then globally; without one the lookup is the one by data and regSt alone.
	 */
	@Override
	public BookkeepingRules getRuleByTypeAndData(Long nnlocationId, AccountType type, String data, String tipInv, String regSt,
			boolean returnWithoutData) {
		// A null tipInv skips the exact lookup, so only the data and regSt queries are used.
		if(Objects.nonNull(tipInv)) {
			BookkeepingRules rule = getFirstRuleByAllConditions(nnlocationId, type, data, regSt, tipInv);
			if(Objects.nonNull(rule)) {
				return rule;
			}
		}
		// The fallback gets no tipInv, so it goes through the named queries by data and regSt.
		return getRuleByTypeAndData(nnlocationId, type, data, regSt, returnWithoutData);
	}

	@Override
	public BookkeepingRules getRuleByType(Long nnlocationId, AccountType type, String condition1, String tipInv) {
		// Data is passed as null, so the exact lookup only matches rules whose data code is empty.
		if(Objects.nonNull(tipInv)) {
			BookkeepingRules rule = getFirstRuleByAllConditions(nnlocationId, type, null, condition1, tipInv);
			if(Objects.nonNull(rule)) {
				return rule;
			}
		}
		return getRuleByType(nnlocationId, type, condition1);
	}

	/**
	 * Every value must match, a null one matching only an empty column; the location's rule comes
	 * before the global one.
	 */
	private BookkeepingRules getFirstRuleByAllConditions(Long nnlocationId, AccountType type, String data, String condition1, String condition2) {
		if(Objects.nonNull(nnlocationId)) {
			BookkeepingRules rule = QueryUtils.getFirstResultOrNull(createRuleQueryByAllConditions(nnlocationId, type, data, condition1, condition2));
			if(Objects.nonNull(rule)) {
				return rule;
			}
		}
		// A null location makes the query require nnlocationId IS NULL, so this second try matches
		// only rules without a location. The query has no ORDER BY, so when several rows match, it
		// does not fix which one comes first.
		return QueryUtils.getFirstResultOrNull(createRuleQueryByAllConditions(null, type, data, condition1, condition2));
	}

	/**
	 * Each null value becomes an IS NULL clause and its parameter is left unbound; the set calls
	 * below use the same null tests because JPA rejects binding a name the query lacks. Example:
	 * data "VIR", condition1 null, condition2 "X", location null gives "b.dataCode = :dataCode AND
	 * b.condition1 IS NULL AND b.condition2 = :condition2 AND b.nnlocationId IS NULL", with type,
	 * dataCode and condition2 bound.
	 */
	private TypedQuery<BookkeepingRules> createRuleQueryByAllConditions(Long nnlocationId, AccountType type, String data, String condition1, String condition2) {
		StringBuilder queryBuilder = new StringBuilder("SELECT b FROM BookkeepingRules b WHERE b.type = :type ");
		queryBuilder.append(Objects.isNull(data) ? "AND b.dataCode IS NULL " : "AND b.dataCode = :dataCode ");
		queryBuilder.append(Objects.isNull(condition1) ? "AND b.condition1 IS NULL " : "AND b.condition1 = :condition1 ");
		queryBuilder.append(Objects.isNull(condition2) ? "AND b.condition2 IS NULL " : "AND b.condition2 = :condition2 ");
		queryBuilder.append(Objects.isNull(nnlocationId) ? "AND b.nnlocationId IS NULL" : "AND b.nnlocationId = :nnlocationId");
		TypedQuery<BookkeepingRules> query = em.createQuery(queryBuilder.toString(), BookkeepingRules.class);
		query.setParameter("type", type.getCode());
		if(Objects.nonNull(data)) {
			query.setParameter("dataCode", data);
		}
		if(Objects.nonNull(condition1)) {
			query.setParameter("condition1", condition1);
		}
		if(Objects.nonNull(condition2)) {
			query.setParameter("condition2", condition2);
		}
		if(Objects.nonNull(nnlocationId)) {
			query.setParameter("nnlocationId", nnlocationId);
		}
		return query;
	}

	/**
	 * No fallback here: rules of this location only, null when none match. Both getGeneralRule and
	 * the location step of getRuleByType rely on that.
	 */
	@Override
	public BookkeepingRules getRuleByTypeAndLocation(Long nnlocationId, AccountType type, String condition1) {
		List<BookkeepingRules> rules = Objects.isNull(condition1) 
				? em.createNamedQuery("BookkeepingRules.getByTypeAndLocation", BookkeepingRules.class)
						.setParameter("type", type.getCode())
						.setParameter("nnlocationId", nnlocationId)
						.getResultList()
				: em.createNamedQuery("BookkeepingRules.getByTypeAndCondition1AndLocation", BookkeepingRules.class)
						.setParameter("type", type.getCode())
						.setParameter("condition1", condition1)
						.setParameter("nnlocationId", nnlocationId)
						.getResultList();
		if(Utils.isNullOrEmpty(rules)) {
			return null;
		}
		return rules.get(0);
	}

	/**
	 * When the location has no data rule, getAccountByType follows, so the location's type rule
	 * and then the type rule without a location come before any data rule without a location.
	 */
	private String getAccountByTypeAndDataAndLocation(Long nnlocationId, AccountType type, String data, String condition1, boolean isContraAccount) {
		List<BookkeepingRules> rules = 
				Objects.isNull(condition1) 
				? em.createNamedQuery("BookkeepingRules.getByTypeAndDataCodeAndLocation", BookkeepingRules.class)
						.setParameter("type", type.getCode())
						.setParameter("dataCode", data)
						.setParameter("nnlocationId", nnlocationId)
						.getResultList()
				: em.createNamedQuery("BookkeepingRules.getByTypeAndDataCodeAndCondition1AndLocation", BookkeepingRules.class)
						.setParameter("type", type.getCode())
						.setParameter("dataCode", data)
						.setParameter("condition1", condition1)
						.setParameter("nnlocationId", nnlocationId)
						.getResultList();
		if(Utils.isNullOrEmpty(rules)) {
			return getAccountByType(nnlocationId, type, condition1, isContraAccount);
		}
		BookkeepingRules rule = rules.get(0);
		return isContraAccount ? rule.getContraAccount() : rule.getAccount();
	}
	
	/**
	 * As getAccountByTypeAndDataAndLocation, but returns the rule: getRuleByType may hand back a
	 * type-only rule of this location or one from the query without a location.
	 */
	@Override
	public BookkeepingRules getRuleByTypeAndDataAndLocation(Long nnlocationId, AccountType type, String data, String condition1) {
		List<BookkeepingRules> rules = Objects.isNull(condition1) 
				? em.createNamedQuery("BookkeepingRules.getByTypeAndDataCodeAndLocation", BookkeepingRules.class)
						.setParameter("type", type.getCode())
						.setParameter("dataCode", data)
						.setParameter("nnlocationId", nnlocationId)
						.getResultList()
				: em.createNamedQuery("BookkeepingRules.getByTypeAndDataCodeAndCondition1AndLocation", BookkeepingRules.class)
						.setParameter("type", type.getCode())
						.setParameter("dataCode", data)
						.setParameter("condition1", condition1)
						.setParameter("nnlocationId", nnlocationId)
						.getResultList();
		if(Utils.isNullOrEmpty(rules)) {
			return getRuleByType(nnlocationId, type, condition1);
		}
		return rules.get(0);
	}

	@Override
	public void checkSaldkontProfitCenter(Saldkont saldkont, Long nnlocationId, AccountType type, String data, String condition1) {
		// Cleared first, so a profit center from an earlier call does not survive when no rule, or
		// a rule without one, is found.
		saldkont.setProfitCenterFromRules(null);
		BookkeepingRules rule = 
				Objects.isNull(data) ? getRuleByType(nnlocationId, type, condition1) : getRuleByTypeAndData(nnlocationId, type, data, condition1);
		if(Objects.nonNull(rule) && Objects.nonNull(rule.getProfitCenter())) {
			saldkont.setProfitCenterFromRules(rule.getProfitCenter());
		}
	}

	/**
	 * The account of the first deferral rule for the saldkont, or null when there is none.
	 */
	@Override
	public String getAccountFromPravilaRazmejitveBySaldkont(String saldkont) {
		List<PravilaRazmejitve> pravila = em.createNamedQuery("PravilaRazmejitve.getBySaldkont", PravilaRazmejitve.class)
				.setParameter("saldkont", saldkont)
				.getResultList();
		if(Utils.isNullOrEmpty(pravila)) {
			return null;
		}
		return pravila.get(0).getKonto();
	}

	@Override
	public boolean existsPravilaRazmejitveBySaldkont(String saldkont) {
		// Runs the same query as getPravilaRazmejitveForSaldkont; true for one or more rows.
		return Utils.isNotNullOrEmpty(getPravilaRazmejitveForSaldkont(saldkont));
	}
	
	@Override
	public List<PravilaRazmejitve> getPravilaRazmejitveForSaldkont(String saldkont) {
		return em.createNamedQuery("PravilaRazmejitve.getBySaldkont", PravilaRazmejitve.class)
				.setParameter("saldkont", saldkont)
				.getResultList();
	}
	
	/**
	 * Returns the FOREIGN code or null; a null condition makes the rule lookups use their queries
	 * by type alone.
	 */
	public String getForeignCondition(Long idKupca) {
		Kupci kupec = utilsEJB.findEntity(Kupci.class, idKupca); 
		if(kupciEJB.JeTujiKupec(kupec)) {
			return BookkeepingRules.ConditionType.FOREIGN.getCode();
		}
		return null;
	}
	
	/**
	 * The EU test comes first, so a customer passing both tests gets FOREIGN_EU.
	 */
	public String getForeignConditionWithEu(Long idKupca) {
		Kupci kupec = utilsEJB.findEntity(Kupci.class, idKupca); 
		if(kupciEJB.JeTujiEuKupec(kupec)) {
			return BookkeepingRules.ConditionType.FOREIGN_EU.getCode();
		}
		if(kupciEJB.JeTujiKupec(kupec)) {
			return BookkeepingRules.ConditionType.FOREIGN.getCode();
		}
		return null;
	}

	@Override
	public String getCustomersAccount(MarinaProxy marinaProxy, Saldkont record) {
		// The EU condition is tried first, then FOREIGN. For a domestic customer both conditions
		// are null, so the same type-only lookup simply runs twice.
		String account = 
				getAccountByType(record.getNnlocationId(), AccountType.BUYER, getForeignConditionWithEu(record.getIdKupca()));
		if(StringUtils.isBlank(account)) {
			account = 
				getAccountByType(record.getNnlocationId(), AccountType.BUYER, getForeignCondition(record.getIdKupca()));
		}
		// With the setting off, or with a blank rule account, the rule result is dropped below and
		// only PravilaKnjizenja decides.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ON_WEB) && !StringUtils.isBlank(account)) {
			return account;
		}
		
		// Reset so a blank rules result cannot be returned by mistake when the legacy lookups find
		// nothing.
		account = null;
		if (kupciEJB.JeTujiEuKupec(record)) {
			account =	getFromPravilaKnjizenja(record.getNnlocationId(), PravilaKnjizenja.KontoType.KUPCI.getCode(), PravilaKnjizenja.KontoType.TUJI_EU.getCode());
			if(!StringUtils.isBlank(account)) {
				return account;
			}
		}
		// Reached by an EU customer without a TUJI_EU account as well, when JeTujiKupec also holds
		// for that record.
		if (kupciEJB.JeTujiKupec(record)) {
			account =	getFromPravilaKnjizenja(record.getNnlocationId(), PravilaKnjizenja.KontoType.KUPCI.getCode(), PravilaKnjizenja.KontoType.TUJI.getCode());
			if(!StringUtils.isBlank(account)) {
				return account;
			}
		}
		// Account is always null or blank here, so the DOMACI rule is the last try for every
		// customer; the result may be "" or null.
		if (StringUtils.isBlank(account)) {
			account =	getFromPravilaKnjizenja(record.getNnlocationId(), PravilaKnjizenja.KontoType.KUPCI.getCode(), PravilaKnjizenja.KontoType.DOMACI.getCode());
			if(!StringUtils.isBlank(account)) {
				return account;
			}
		}
		return account;
	}

	/**
	 * The location's rule is taken first; a missing rule or a blank konto there leads to the query
	 * without a location. Example: the location rule has a blank konto and no row exists without a
	 * location, so the result is "". Callers test with isBlank, so "" and null are treated alike.
	 */
	private String getFromPravilaKnjizenja(Long nnlocationId, String pogoj, String pogoj1) {
		PravilaKnjizenja pravilo = QueryUtils.getFirstResultOrNull(em.createNamedQuery("PravilaKnjizenja.findByPogojAndPogoj1AndLocation", PravilaKnjizenja.class)
				.setParameter("pogoj", pogoj)
				.setParameter("pogoj1", pogoj1)
				.setParameter("locationId", nnlocationId));
		
		if(Objects.isNull(pravilo) || StringUtils.isBlank(pravilo.getKonto())) {
			pravilo = QueryUtils.getFirstResultOrNull(em.createNamedQuery("PravilaKnjizenja.findByPogojAndPogoj1", PravilaKnjizenja.class)
					.setParameter("pogoj", pogoj)
					.setParameter("pogoj1", pogoj1));
		}
		if(!Objects.isNull(pravilo)){
			return pravilo.getKonto();
		}
		return ""; 
	}
	
	/**
	 * Same two steps as the overload above, with pogoj2 added to both queries.
	 */
	private String getFromPravilaKnjizenja(Long nnlocationId, String pogoj, String pogoj1, String pogoj2) {
		PravilaKnjizenja pravilo = QueryUtils.getFirstResultOrNull(em.createNamedQuery("PravilaKnjizenja.findByPogojAndPogoj1AndPogoj2AndLocation", PravilaKnjizenja.class)
				.setParameter("pogoj", pogoj)
				.setParameter("pogoj1", pogoj1)
				.setParameter("pogoj2", pogoj2)
				.setParameter("locationId", nnlocationId));
		
		if(Objects.isNull(pravilo) || StringUtils.isBlank(pravilo.getKonto())) {
			pravilo = QueryUtils.getFirstResultOrNull(em.createNamedQuery("PravilaKnjizenja.findByPogojAndPogoj1AndPogoj2", PravilaKnjizenja.class)
					.setParameter("pogoj", pogoj)
					.setParameter("pogoj1", pogoj1)
					.setParameter("pogoj2", pogoj2));
		}
		if(!Objects.isNull(pravilo)){
			return pravilo.getKonto();
		}
		return ""; 
	}

	/**
	 * The contra account of the record type's rule, looked up as getRecordAccount looks up the
	 * account: with the EU condition, then the foreign one. Null when no rule has one.
	 */
	@Override
	public String getRecordContraAccount(MarinaProxy marinaProxy, Saldkont record) {
		String account = 
				getContraAccountByTypeAndData(record.getNnlocationId(), AccountType.RECORD, record.getVrstaRacuna(), getForeignConditionWithEu(record.getIdKupca()));
		if(StringUtils.isBlank(account)) {
			account = 
				getContraAccountByTypeAndData(record.getNnlocationId(), AccountType.RECORD, record.getVrstaRacuna(), getForeignCondition(record.getIdKupca()));
		}
		// Unlike getRecordAccount there is no BOOKKEEPING_ON_WEB check and no legacy fallback; a
		// blank result is turned into null.
		return StringUtils.isBlank(account) ? null : account;
	}

	/**
	 * Deferral rules by year and month of the deferral; year and month 0 is the service's rule for
	 * any period.
	 */
	@Override
	public PravilaRazmejitve getPravilaRazmejitveForService(String storitev, int leto, int mesec) {
		return QueryUtils.getFirstResultOrNull(em.createNamedQuery("PravilaRazmejitve.getByStoritevAndLetoAndMesec", PravilaRazmejitve.class)
				.setParameter("storitev", storitev).setParameter("leto", leto).setParameter("mesec", mesec));
	}

	/**
	 * Same lookup as the one for a service, keyed by the group code; the first match or null.
	 */
	@Override
	public PravilaRazmejitve getPravilaRazmejitveForTemgru(String temgru, int leto, int mesec) {
		return QueryUtils.getFirstResultOrNull(em.createNamedQuery("PravilaRazmejitve.getByTemgruAndLetoAndMesec", PravilaRazmejitve.class)
				.setParameter("temgru", temgru).setParameter("leto", leto).setParameter("mesec", mesec));
	}

	/**
	 * The rule for services of no group and no service code.
	 */
	@Override
	public PravilaRazmejitve getPravilaRazmejitveForOther(int leto, int mesec) {
		return QueryUtils.getFirstResultOrNull(em.createNamedQuery("PravilaRazmejitve.getByTemgruNullStoritevNullAndLetoAndMesec", PravilaRazmejitve.class)
				.setParameter("leto", leto).setParameter("mesec", mesec));
	}

	/**
	 * The group of the first Nvezasg row for the service code, or null.
	 */
	@Override
	public String getTemgruForService(String serviceCode) {
		Nvezasg veza = QueryUtils.getFirstResultOrNull(em.createNamedQuery("Nvezasg.getBySifraStor", Nvezasg.class)
				.setParameter("sifStor", serviceCode));
		return Objects.isNull(veza) ? null : veza.getId().getSifGrupe();
	}

	/**
	 * The general accounts are the rules by type alone (no data code) of the location, or the
	 * global ones when nnlocationId is null. The foreign customers' account is the BUYER rule with
	 * the FOREIGN condition, the one getCustomersAccount reads.
	 */
	@Override
	public GeneralAccountsData getGeneralAccountsData(Long nnlocationId) {
		GeneralAccountsData data = new GeneralAccountsData();
		data.setNnlocationId(nnlocationId);
		data.setCustomersAccount(getGeneralAccount(nnlocationId, AccountType.BUYER, null));
		// Only the FOREIGN condition is read; no FOREIGN_EU account belongs to this data.
		data.setCustomersAccountForeign(getGeneralAccount(nnlocationId, AccountType.BUYER, BookkeepingRules.ConditionType.FOREIGN.getCode()));
		data.setTransitTaxAccount(getGeneralAccount(nnlocationId, AccountType.TAX_TRANSIT, null));
		data.setRoundingAccount(getGeneralAccount(nnlocationId, AccountType.ROUNDING, null));
		data.setMaterialAccount(getGeneralAccount(nnlocationId, AccountType.PRODUCT_INCOME, null));
		data.setServicesAccount(getGeneralAccount(nnlocationId, AccountType.SERVICE_INCOME, null));
		data.setMaterialDiscountAccount(getGeneralAccount(nnlocationId, AccountType.PRODUCT_DISCOUNT, null));
		data.setServicesDiscountAccount(getGeneralAccount(nnlocationId, AccountType.SERVICE_DISCOUNT, null));
		data.setPaymentsAccount(getGeneralAccount(nnlocationId, AccountType.PAYMENT, null));
		return data;
	}

	/**
	 * Each account is saved as its rule; a blank account deletes the rule.
	 */
	@Override
	public void saveGeneralAccountsDataToBookkeepingRules(MarinaProxy marinaProxy, GeneralAccountsData data) {
		Long nnlocationId = data.getNnlocationId();
		// The domestic BUYER rule has a null condition1 and the foreign one has FOREIGN, so they
		// are separate rows, each found and saved on its own.
		saveGeneralAccount(marinaProxy, nnlocationId, AccountType.BUYER, null, data.getCustomersAccount());
		saveGeneralAccount(marinaProxy, nnlocationId, AccountType.BUYER, BookkeepingRules.ConditionType.FOREIGN.getCode(), data.getCustomersAccountForeign());
		saveGeneralAccount(marinaProxy, nnlocationId, AccountType.TAX_TRANSIT, null, data.getTransitTaxAccount());
		saveGeneralAccount(marinaProxy, nnlocationId, AccountType.ROUNDING, null, data.getRoundingAccount());
		saveGeneralAccount(marinaProxy, nnlocationId, AccountType.PRODUCT_INCOME, null, data.getMaterialAccount());
		saveGeneralAccount(marinaProxy, nnlocationId, AccountType.SERVICE_INCOME, null, data.getServicesAccount());
		saveGeneralAccount(marinaProxy, nnlocationId, AccountType.PRODUCT_DISCOUNT, null, data.getMaterialDiscountAccount());
		saveGeneralAccount(marinaProxy, nnlocationId, AccountType.SERVICE_DISCOUNT, null, data.getServicesDiscountAccount());
		saveGeneralAccount(marinaProxy, nnlocationId, AccountType.PAYMENT, null, data.getPaymentsAccount());
	}

	/**
	 * Only the rule of exactly this location (or the global one) counts, with no fallback.
	 */
	private BookkeepingRules getGeneralRule(Long nnlocationId, AccountType type, String condition1) {
		if(Objects.nonNull(nnlocationId)) {
			return getRuleByTypeAndLocation(nnlocationId, type, condition1);
		}
		// Without a location, the first row of the type (and condition) query is taken, the same
		// query the account lookups fall back to.
		return QueryUtils.getFirstResultOrNull(Objects.isNull(condition1) 
				? em.createNamedQuery("BookkeepingRules.getByType", BookkeepingRules.class)
				.setParameter("type", type.getCode())
				: em.createNamedQuery("BookkeepingRules.getByTypeAndCondition1", BookkeepingRules.class)
				.setParameter("type", type.getCode())
				.setParameter("condition1", condition1));
	}

	/**
	 * Null when no rule exists; the rule's contra and foreign accounts are not read.
	 */
	private String getGeneralAccount(Long nnlocationId, AccountType type, String condition1) {
		BookkeepingRules rule = getGeneralRule(nnlocationId, type, condition1);
		return Objects.isNull(rule) ? null : rule.getAccount();
	}

	/**
	 * A new rule gets its description from the type, a null data code and no condition2. An
	 * existing rule is left alone when the trimmed accounts match. Example: stored " 1200" and
	 * given "1200" cause no write.
	 */
	private void saveGeneralAccount(MarinaProxy marinaProxy, Long nnlocationId, AccountType type, String condition1, String account) {
		BookkeepingRules rule = getGeneralRule(nnlocationId, type, condition1);
		if(StringUtils.isBlank(account)) {
			if(Objects.nonNull(rule)) {
				utilsEJB.deleteEntity(marinaProxy, rule);
			}
			return;
		}
		if(Objects.isNull(rule)) {
			rule = new BookkeepingRules();
			rule.setNnlocationId(nnlocationId);
			rule.setType(type.getCode());
			rule.setCondition1(condition1);
			rule.setDescription(type.getDescription());
		} else if(StringUtils.areTrimmedStrEql(rule.getAccount(), account)) {
			return;
		}
		rule.setAccount(account);
		insertOrUpdateBookkeepingRules(marinaProxy, rule);
	}

	@Override
	public String getPaymentAccount(MarinaProxy marinaProxy, Long nnlocationId, String idCards) {
		// The card id is the data code, and getAccountByTypeAndData falls back to type-only
		// PAYMENT rules. With the setting on, a general payments account is therefore used before
		// the card's own konto.
		String account = getAccountByTypeAndData(nnlocationId, AccountType.PAYMENT, idCards, null);
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ON_WEB) && !StringUtils.isBlank(account)) {
			return account;
		}
		
		// Reached when the setting is off or no rule account is found; null when the card does not
		// exist.
		Nncard nncard = utilsEJB.findEntity(Nncard.class, idCards);
		if(Objects.nonNull(nncard)) {
			return nncard.getKonto();
		}
		return null;
	}
	
	@Override
	public String getRecordAccount(MarinaProxy marinaProxy, Long nnlocationId, String vrstaRacuna) {
		// A null condition means only rules without a condition, or the queries by type and data
		// alone, are read here.
		String account = getAccountByTypeAndData(nnlocationId, AccountType.RECORD, vrstaRacuna, null);
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ON_WEB) && !StringUtils.isBlank(account)) {
			return account;
		}
		
		// When isAdvancePaymentOrTransfer holds, the AKONTACIJA/DOMACA result is returned even if
		// blank, and isTransfer is never checked.
		if(Nknjizba.NknjizbaType.fromCode(vrstaRacuna).isAdvancePaymentOrTransfer()) {
			return getFromPravilaKnjizenja(nnlocationId, PravilaKnjizenja.KontoType.AKONTACIJA.getCode(),  PravilaKnjizenja.KontoType.DOMACA.getCode());
		}
		if(Nknjizba.NknjizbaType.fromCode(vrstaRacuna).isTransfer()) {
			return getFromPravilaKnjizenja(nnlocationId, PravilaKnjizenja.KontoType.ZIRORACUN.getCode(),  PravilaKnjizenja.KontoType.DOMACI.getCode());
		}
		// Neither type test holds, so the Nknjizba row of the record type gives the domestic
		// account; null when that row is missing.
		Nknjizba nknjizba = knjizbaEJB.getNknjizbaBySaldkont(vrstaRacuna);
		if(Objects.nonNull(nknjizba)){
			return nknjizba.getKontoDom();
		}
		return null;
	}
	
	@Override
	public String getRecordAccount(MarinaProxy marinaProxy, Saldkont record) {
		// The same two-step condition lookup as getCustomersAccount, with the record type as the
		// data code.
		String account = 
				getAccountByTypeAndData(record.getNnlocationId(), AccountType.RECORD, record.getVrstaRacuna(), getForeignConditionWithEu(record.getIdKupca()));
		if(StringUtils.isBlank(account)) {
			account = 
				getAccountByTypeAndData(record.getNnlocationId(), AccountType.RECORD, record.getVrstaRacuna(), getForeignCondition(record.getIdKupca()));
		}
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ON_WEB) && !StringUtils.isBlank(account)) {
			return account;
		}
		account = null;
		// Both tests can run: when isTransfer also holds, the ZIRORACUN result replaces the
		// AKONTACIJA one.
		if(kupciEJB.JeTujiEuKupec(record)) {
			if(Nknjizba.NknjizbaType.fromCode(record.getVrstaRacuna()).isAdvancePaymentOrTransfer()) {
				account = getFromPravilaKnjizenja(record.getNnlocationId(), PravilaKnjizenja.KontoType.AKONTACIJA.getCode(),  PravilaKnjizenja.KontoType.TUJI_EU.getCode());
			}
			if(Nknjizba.NknjizbaType.fromCode(record.getVrstaRacuna()).isTransfer()) {
				account = getFromPravilaKnjizenja(record.getNnlocationId(), PravilaKnjizenja.KontoType.ZIRORACUN.getCode(),  PravilaKnjizenja.KontoType.TUJI_EU.getCode());
			}
		}
		// The foreign pairs differ by rule kind: advances use TUJA, transfers use DEVIZNI.
		if(StringUtils.isBlank(account) && kupciEJB.JeTujiKupec(record)) {
			if(Nknjizba.NknjizbaType.fromCode(record.getVrstaRacuna()).isAdvancePaymentOrTransfer()) {
				account = getFromPravilaKnjizenja(record.getNnlocationId(), PravilaKnjizenja.KontoType.AKONTACIJA.getCode(),  PravilaKnjizenja.KontoType.TUJA.getCode());
			}
			if(Nknjizba.NknjizbaType.fromCode(record.getVrstaRacuna()).isTransfer()) {
				account = getFromPravilaKnjizenja(record.getNnlocationId(), PravilaKnjizenja.KontoType.ZIRORACUN.getCode(),  PravilaKnjizenja.KontoType.DEVIZNI.getCode());
			}
		}
		// From here on, each step runs only while the account is still blank, going from domestic
		// advance and transfer rules to NKNJIZBA rules keyed by the record type in pogoj1.
		if(StringUtils.isBlank(account)) {
			if(Nknjizba.NknjizbaType.fromCode(record.getVrstaRacuna()).isAdvancePaymentOrTransfer()) {
				account = getFromPravilaKnjizenja(record.getNnlocationId(), PravilaKnjizenja.KontoType.AKONTACIJA.getCode(),  PravilaKnjizenja.KontoType.DOMACA.getCode());
			}
			if(Nknjizba.NknjizbaType.fromCode(record.getVrstaRacuna()).isTransfer()) {
				account = getFromPravilaKnjizenja(record.getNnlocationId(), PravilaKnjizenja.KontoType.ZIRORACUN.getCode(),  PravilaKnjizenja.KontoType.DOMACI.getCode());
			}
			if(StringUtils.isBlank(account) && kupciEJB.JeTujiEuKupec(record)) {
				account = getFromPravilaKnjizenja(record.getNnlocationId(), PravilaKnjizenja.KontoType.NKNJIZBA.getCode(),  record.getVrstaRacuna(),PravilaKnjizenja.KontoType.TUJI_EU.getCode());
			}
			if(StringUtils.isBlank(account) && kupciEJB.JeTujiKupec(record)) {
				account = getFromPravilaKnjizenja(record.getNnlocationId(), PravilaKnjizenja.KontoType.NKNJIZBA.getCode(),  record.getVrstaRacuna(),PravilaKnjizenja.KontoType.TUJI.getCode());
			}
			if(StringUtils.isBlank(account)) {
				account = getFromPravilaKnjizenja(record.getNnlocationId(), PravilaKnjizenja.KontoType.NKNJIZBA.getCode(),  record.getVrstaRacuna(),PravilaKnjizenja.KontoType.DOMACI.getCode());
			}
			if(StringUtils.isBlank(account)) {
				// The account is picked by JeTujiKupec alone, so an EU customer for which it is
				// false gets the domestic account.
				Nknjizba nknjizba = knjizbaEJB.getNknjizbaBySaldkont(record.getVrstaRacuna());
				if(Objects.nonNull(nknjizba) && !kupciEJB.JeTujiKupec(record)){
					return  nknjizba.getKontoDom();
				}
				if(Objects.nonNull(nknjizba) && kupciEJB.JeTujiKupec(record)){
					return nknjizba.getKontoTuj();
				}
			}
		}
		// May be "" from getFromPravilaKnjizenja or null when no legacy step ran.
		return account;
	}



	@Override
	public String getIncomeAccount(MarinaProxy marinaProxy, Long nnlocationId, String serviceCode, Long idArtikel) {
		// A service code takes precedence; idArtikel is consulted only when serviceCode is null,
		// and both null give null.
		if(Objects.nonNull(serviceCode)) {
			String account = getAccountByTypeAndData(nnlocationId, AccountType.SERVICE_INCOME, serviceCode, null);
			if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ON_WEB) && !StringUtils.isBlank(account)) {
				return account;
			}
			// The "" default is returned when the service has no group link or the group row is
			// missing.
			return getKontoFromTemgru(serviceCode, "");
		}
		if(Objects.nonNull(idArtikel)) {
			// Articles are keyed by their id as a string in the data code.
			String account = getAccountByTypeAndData(nnlocationId, AccountType.PRODUCT_INCOME, idArtikel.toString(), null);
			if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ON_WEB) && !StringUtils.isBlank(account)) {
				return account;
			}
			SArtikli artikel = utilsEJB.findEntity(SArtikli.class, idArtikel);
			if(Objects.nonNull(artikel) && Objects.nonNull(artikel.getKonto())) {
				return artikel.getKonto();
			}
			// An article without its own konto falls back to the group of the fixed service code
			// "0MAT".
			return getKontoFromTemgru("0MAT", "");
		}
		return null;
	}

	/**
	 * Once a group row is found, its kontoSit is returned even when null, replacing the default.
	 */
	private String getKontoFromTemgru(String serviceCode, String defaultKonto) {
		String konto = defaultKonto;
		Nvezasg veza = QueryUtils.getFirstResultOrNull(em.createNamedQuery("Nvezasg.getBySifraStor", Nvezasg.class)
				.setParameter("sifStor", serviceCode));
		if(Objects.nonNull(veza)) {
			Temgru temgru = utilsEJB.findEntity(Temgru.class, veza.getId().getSifGrupe());
			if(Objects.nonNull(temgru)) {
				konto = temgru.getKontoSit();
			}
		}
		return konto;
	}

	/**
	 * Order matters: each insert must run before the updates that fill ACCOUNT_FOREIGN on the rows
	 * it created. Nothing checks for rows already copied, so running it again inserts them again.
	 */
	public void bookkeepingRulesTransferrulesFromDesktopBookkeeping() {
		// One BUYER rule per KUPCI/DOMACI row, with POGOJ2 as the data code and the row's location
		// kept.
		runCustomSql(
				new StringBuilder("INSERT INTO BOOKKEEPING_RULES (ID_BOOKKEEPING_RULES, TYPE, DESCRIPTION, DATA_CODE, CONDITION1, CONDITION2, ACCOUNT, ACCOUNT_FOREIGN, NNLOCATION_ID, CONTRA_ACCOUNT) ")
				.append("SELECT BOOKKEEPING_RULES_SEQ.NEXTVAL, '").append(AccountType.BUYER.getCode()).append("', 'Customers account', POGOJ2, NULL, NULL, KONTO, NULL, NNLOCATION_ID, NULL ")
				.append("FROM PRAVILA_KNJIZENJA WHERE POGOJ='KUPCI' AND POGOJ1='DOMACI'").toString());
		
		// Touches every BUYER rule with no data code, including ones not inserted above. A row
		// with no match is set to NULL, and more than one matching row makes the statement fail.
		runCustomSql(
				new StringBuilder("UPDATE BOOKKEEPING_RULES SET ACCOUNT_FOREIGN=(SELECT KONTO FROM PRAVILA_KNJIZENJA WHERE POGOJ='KUPCI' AND POGOJ1='TUJI' AND POGOJ2 IS NULL)")
				.append("WHERE TYPE='").append(AccountType.BUYER.getCode()).append("' AND DATA_CODE IS NULL").toString());

		// Correlated on DATA_CODE = POGOJ2, so each data-code rule gets the foreign account of its
		// own legacy row, or NULL.
		runCustomSql(
				new StringBuilder("UPDATE BOOKKEEPING_RULES SET ACCOUNT_FOREIGN=(SELECT KONTO FROM PRAVILA_KNJIZENJA WHERE POGOJ='KUPCI' AND POGOJ1='TUJI' AND POGOJ2=BOOKKEEPING_RULES.DATA_CODE)")
				.append("WHERE TYPE='").append(AccountType.BUYER.getCode()).append("' AND DATA_CODE IS NOT NULL").toString());				

		// Copies the ZIRORACUN/DOMACI rows as RECORD rules with the data code 'VIR'.
		runCustomSql(
				new StringBuilder("INSERT INTO BOOKKEEPING_RULES (ID_BOOKKEEPING_RULES, TYPE, DESCRIPTION, DATA_CODE, CONDITION1, CONDITION2, ACCOUNT, ACCOUNT_FOREIGN, NNLOCATION_ID, CONTRA_ACCOUNT) ")
				.append("SELECT BOOKKEEPING_RULES_SEQ.NEXTVAL, '").append(AccountType.RECORD.getCode()).append("', 'Customers account', 'VIR', NULL, NULL, KONTO, NULL, NNLOCATION_ID, NULL ")
				.append("FROM PRAVILA_KNJIZENJA WHERE POGOJ='ZIRORACUN' AND POGOJ1='DOMACI'").toString());
		
		// Fills the foreign account of those RECORD rules from the ZIRORACUN/TUJI row with no
		// pogoj2, under the same single-row subquery rule as above.
		runCustomSql(
				new StringBuilder("UPDATE BOOKKEEPING_RULES SET ACCOUNT_FOREIGN=(SELECT KONTO FROM PRAVILA_KNJIZENJA WHERE POGOJ='ZIRORACUN' AND POGOJ1='TUJI' AND POGOJ2 IS NULL)")
				.append("WHERE TYPE='").append(AccountType.RECORD.getCode()).append("' AND DATA_CODE='VIR'").toString());
	}

	/**
	 * An IrmException is printed and swallowed, so a failing statement neither stops the later
	 * ones nor reaches the caller.
	 */
	public void runCustomSql(String sql) {
		try {
			utilsEJB.executeCustomUpdateOrInsertQuery(sql);
		} catch (IrmException e) {
			e.printStackTrace();
		}
		
	}

}
