/*
 * Manages owners' bank account records: creating, updating and deleting them, looking them up,
 * listing them through filtered queries on the VRacuniKupcev view, and validating them. The main
 * save path is checkAndInsertOrUpdateRacuniKupcev. It validates first, then inserts or updates,
 * flushes, and for accounts owned by the company itself registers a bookkeeping rule keyed on the
 * account id. Filtered listing runs in two steps: one query selects the ids, applying the filters,
 * sort and paging, and a second loads the view rows for those ids. The preferred and sublease
 * flags are limited to one account per owner by count queries that can leave out the account being
 * saved.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.BookkeepingRulesEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateCallerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Holds no state of its own between calls; every method works through the injected EntityManager
 * and the collaborating local EJBs below.
 */
@Stateless
@LocalBean
public class OwnerAccountEJB implements OwnerAccountEJBLocal {
	
	
	/**
	 * Used for the named queries on RacuniKupcev and for the JPQL strings built at runtime for the
	 * filtered view queries.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private EmailTemplateCallerEJBLocal emailTemplateCallerEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private BookkeepingRulesEJBLocal rulesEJB;
	
	
	@Override
	public Long insertRacuniKupcev(MarinaProxy marinaProxy, RacuniKupcev racuniKupcev) {
		setDefaultRacuniKupcevValues(marinaProxy, racuniKupcev);
		racuniKupcev.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		racuniKupcev.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, racuniKupcev);
		return racuniKupcev.getIdRacuna();
	}
	
	@Override
	public void setDefaultRacuniKupcevValues(MarinaProxy marinaProxy, RacuniKupcev racuniKupcev) {
		if (Objects.isNull(racuniKupcev.getNnlocationId())) {
			racuniKupcev.setNnlocationId(marinaProxy.getLocationId());
		}
		if(StringUtils.isBlank(racuniKupcev.getPreferred())
				&& Objects.nonNull(racuniKupcev.getIdLastnika())
				&& countPreferredAccountsForOwner(marinaProxy, racuniKupcev.getIdLastnika(), null) == 0L) {
			racuniKupcev.setPreferred(YesNoKey.YES.engVal());
		}
	}
	
	@Override
	public void updateRacuniKupcev(MarinaProxy marinaProxy, RacuniKupcev racuniKupcev) {
		racuniKupcev.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		racuniKupcev.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, racuniKupcev);
	}

	@Override
	public void deleteRacuniKupcev(MarinaProxy marinaProxy, Long idRacuna) {
		RacuniKupcev racuniKupcev = utilsEJB.findEntity(RacuniKupcev.class, idRacuna);
		utilsEJB.deleteEntity(marinaProxy, racuniKupcev);
	}
    
	@Override
	public RacuniKupcev getRacuniKupcevByIdLastnikaAndStRacuna(Long idLastnika, String stRacuna) {
		TypedQuery<RacuniKupcev> query = em.createNamedQuery("RacuniKupcev.getAllByIdLastnikaAndStRacuna", RacuniKupcev.class);
		query.setParameter("idLastnika", NumberUtils.zeroIfNull(idLastnika));
		query.setParameter("stRacuna", StringUtils.emptyIfNull(stRacuna));
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public RacuniKupcev getAccountForOwnerByIdHash(String idHash) {
		if (StringUtils.isBlank(idHash)) {
			return null;
		}
		
		TypedQuery<RacuniKupcev> query = em.createNamedQuery("RacuniKupcev.getAllByIdHash", RacuniKupcev.class);
		query.setParameter("idHash", StringUtils.emptyIfNull(idHash));
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public RacuniKupcev getAccountByAccountNumber(String accountNumber) {
		TypedQuery<RacuniKupcev> query = em.createNamedQuery("RacuniKupcev.getAllByStRacuna", RacuniKupcev.class);
		query.setParameter("stRacuna", StringUtils.emptyIfNull(accountNumber));
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public List<RacuniKupcev> getCompanyBankAccounts(MarinaProxy marinaProxy) {
		Long companyId = kupciEJB.getCompanyId(marinaProxy);
		return Objects.nonNull(companyId) ? getAllAccountsForOwner(companyId) : null;
	}
	
	@Override
	public Long getAccountIdForCompany(MarinaProxy marinaProxy, String accountNumber) {
		Long companyId = kupciEJB.getCompanyId(marinaProxy);
		return Objects.nonNull(companyId) ? getAccountIdForOwner(companyId, accountNumber) : null;
	}
	
	@Override
	public List<RacuniKupcev> getAllAccountsForOwner(Long idLastnika) {
		if (Objects.isNull(idLastnika)) {
			return Collections.emptyList();
		}
		
		TypedQuery<RacuniKupcev> query = em.createNamedQuery("RacuniKupcev.getAllByIdLastnika", RacuniKupcev.class);
		query.setParameter("idLastnika", NumberUtils.zeroIfNull(idLastnika));
		return query.getResultList();
	}
	
	@Override
	public Long getAccountIdForOwner(Long idLastnika, String accountNumber) {
		if (Objects.isNull(idLastnika)) {
			return null;
		}
		
		TypedQuery<RacuniKupcev> query = em.createNamedQuery("RacuniKupcev.getAllByIdLastnika", RacuniKupcev.class);
		query.setParameter("idLastnika", NumberUtils.zeroIfNull(idLastnika));
		List<RacuniKupcev> accounts = query.getResultList();
		for (RacuniKupcev account : accounts) {
			if (StringUtils.isNotBlank(accountNumber)) {
				if (formatAccount(accountNumber).equals(formatAccount(account.getStRacuna()))) {
					return account.getIdRacuna();
				}
			}
		}
		return null;
	}

	/**
	 * Only upper-cases and removes plain spaces; other separators such as dashes or tabs stay part
	 * of the compared value.
	 */
	private String formatAccount(String accountNumber) {
		return StringUtils.emptyIfNull(accountNumber)
				.toUpperCase()
				.replace(" ", "");
	}
	
	@Override
	public List<RacuniKupcev> getDirectDebitAccountsForOwner(Long idLastnika) {
		TypedQuery<RacuniKupcev> query = em.createNamedQuery("RacuniKupcev.getAllDirectDebitByIdLastnika", RacuniKupcev.class);
		query.setParameter("idLastnika", NumberUtils.zeroIfNull(idLastnika));
		return query.getResultList();
	}

	@Override
	public List<RacuniKupcev> getAuthorizedDirectDebitAccountsForOwner(Long idLastnika) {
		TypedQuery<RacuniKupcev> query = em.createNamedQuery("RacuniKupcev.getAllDirectDebitAuthorizedByIdLastnika", RacuniKupcev.class);
		query.setParameter("idLastnika", NumberUtils.zeroIfNull(idLastnika));
		return query.getResultList();
	}
	
	/**
	 * The owner's first authorized direct debit account marked preferred; null when none is.
	 */
	@Override
	public RacuniKupcev getPreferredAuthorizedDirectDebitAccountsForOwner(Long idLastnika) {
		// Filters in memory the list loaded by the named query, so "first" follows that query's
		// row order.
		return getAuthorizedDirectDebitAccountsForOwner(idLastnika).stream()
				.filter(account -> StringUtils.getBoolFromEngStr(account.getPreferred())).findFirst().orElse(null);
	}

	/**
	 * A refund is paid to the owner's preferred account, else to the first of his accounts.
	 */
	@Override
	public VRacuniKupcev getPayToRefundAccountForOwner(MarinaProxy marinaProxy, Long idLastnika) {
		VRacuniKupcev preferredAccount = getFirstPreferredAccountForOwner(marinaProxy, idLastnika);
		if (Objects.nonNull(preferredAccount)) {
			return preferredAccount;
		}
		// Sorting on idRacuna makes the fallback choice repeatable: the first account by id order.
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("idRacuna", true);
		List<VRacuniKupcev> ownerAccounts = getAccountsForOwner(marinaProxy, idLastnika, null, propSortStates);
		return Utils.isNullOrEmpty(ownerAccounts) ? null : ownerAccounts.get(0);
	}

	@Override
	public List<VRacuniKupcev> getAccountsForOwner(MarinaProxy marinaProxy, Long idLastnika, String preferred, LinkedHashMap<String, Boolean> propSortStates) {
		VRacuniKupcev racuniKupcevFilterData = new VRacuniKupcev();
		racuniKupcevFilterData.setIdLastnika(idLastnika);
		racuniKupcevFilterData.setPreferred(preferred);
		return getRacuniKupcevFilterResultList(marinaProxy, -1, -1, racuniKupcevFilterData, propSortStates);
	}
	
	@Override
	public VRacuniKupcev getCompanyDefaultBankAccount(MarinaProxy marinaProxy) {
		return getCompanyDefaultBankAccount(marinaProxy, null);
	}
	
	@Override
	public VRacuniKupcev getCompanyDefaultBankAccount(MarinaProxy marinaProxy, Kupci company) {
		if (Objects.isNull(company)) {
			company = kupciEJB.getCompany(marinaProxy);
		}
		VRacuniKupcev defaultSupplierAccount = Objects.nonNull(company) ? getFirstPreferredAccountForOwner(marinaProxy, company.getId_2()) : null;
		if (Objects.nonNull(defaultSupplierAccount)) {
			return defaultSupplierAccount;
		}
		
		Long defaultMarinaAccountId = settingsEJB.getMarinaMarinaLongSetting(marinaProxy, SNastavitveNaziv.DEFAULT_MARINA_ACCOUNT, false);
		return utilsEJB.findEntity(VRacuniKupcev.class, defaultMarinaAccountId);
	}
		
	@Override
	public VRacuniKupcev getFirstPreferredAccountForOwner(MarinaProxy marinaProxy, Long idKupca) {
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("idRacuna", true);
		List<VRacuniKupcev> ownerAccounts = getAccountsForOwner(marinaProxy, idKupca, YesNoKey.YES.engVal(), propSortStates);
		return Utils.isNullOrEmpty(ownerAccounts) ? null : ownerAccounts.get(0);
	}
    
	@Override
	public VRacuniKupcev getFirstPrefferedAuthorizedDirectDebitAccountForOwner(MarinaProxy marinaProxy, Long idKupca) {
		VRacuniKupcev racuniKupcevFilterData = new VRacuniKupcev();
		racuniKupcevFilterData.setIdLastnika(idKupca);
		racuniKupcevFilterData.setDirectDebitAuth(YesNoKey.YES.engVal());
		racuniKupcevFilterData.setDirectDebit(YesNoKey.YES.engVal());
		racuniKupcevFilterData.setPreferred(YesNoKey.YES.engVal());
		
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("idRacuna", true);
		List<VRacuniKupcev> ownerAccounts = getRacuniKupcevFilterResultList(marinaProxy, 0, 2, racuniKupcevFilterData, propSortStates);
		return Utils.isNullOrEmpty(ownerAccounts) ? null : ownerAccounts.get(0);
	}
	
	@Override
    public Long countPreferredAccountsForOwner(MarinaProxy marinaProxy, Long idLastnika, Long idRacunaExclude) {
    	TypedQuery<Long> query = em.createNamedQuery("RacuniKupcev.countAllPreferredByIdLastnikaAndIdRacunaExclude", Long.class);
    	query.setParameter("idLastnika", NumberUtils.zeroIfNull(idLastnika));
    	query.setParameter("idRacunaExclude", NumberUtils.zeroIfNull(idRacunaExclude));
    	return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
    }

	/**
	 * Mirrors countPreferredAccountsForOwner for the sublease flag and is used only by
	 * checkRacuniKupcev.
	 */
	private Long countSubleaseAccountsForOwner(MarinaProxy marinaProxy, Long idLastnika, Long idRacunaExclude) {
    	TypedQuery<Long> query = em.createNamedQuery("RacuniKupcev.countAllSubleaseByIdLastnikaAndIdRacunaExclude", Long.class);
    	query.setParameter("idLastnika", NumberUtils.zeroIfNull(idLastnika));
    	query.setParameter("idRacunaExclude", NumberUtils.zeroIfNull(idRacunaExclude));
    	return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
    }
	
	@Override
	public Long getRacuniKupcevFilterResultsCount(MarinaProxy marinaProxy, VRacuniKupcev racuniKupcevFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForRacuniKupcev(racuniKupcevFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForRacuniKupcev(Long.class, racuniKupcevFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VRacuniKupcev> getRacuniKupcevFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VRacuniKupcev racuniKupcevFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getRacuniKupcevSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForRacuniKupcev(racuniKupcevFilterData, false)).append(sortCriteria).toString();
		TypedQuery<Long> queryId = setParametersAndReturnQueryForRacuniKupcev(Long.class, racuniKupcevFilterData, queryIdStr);
		List<Long> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		String queryObjectStr = new StringBuilder(" SELECT V FROM VRacuniKupcev V WHERE V.idRacuna IN :idList ")
				.append(sortCriteria)
				.toString();
		TypedQuery<VRacuniKupcev> queryObject = em.createQuery(queryObjectStr, VRacuniKupcev.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	/**
	 * The always-true "idRacuna IS NOT NULL" lets every filter be appended with AND. Flag filters
	 * only narrow to 'Y': a filter flag of NO adds nothing rather than selecting 'N' rows. When
	 * locationCanBeEmpty is set, rows with no location also match.
	 */
	private String createQueryStringWithoutSortConditionForRacuniKupcev(VRacuniKupcev racuniKupcevFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VRacuniKupcev V ");
		} else {
			queryBuilder.append("SELECT V.idRacuna FROM VRacuniKupcev V ");
		}
		queryBuilder.append("WHERE V.idRacuna IS NOT NULL ");
		
		if(Objects.nonNull(racuniKupcevFilterData.getIdLastnika())) {
			queryBuilder.append("AND V.idLastnika = :idLastnika ");
		}
		if (Objects.nonNull(racuniKupcevFilterData.getNnlocationId())) {
			if (Utils.getPrimitiveFromBoolean(racuniKupcevFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (V.nnlocationId IS NULL OR V.nnlocationId = :nnlocationId) ");
			} else {
				queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
			}
		}
		
		if (StringUtils.getBoolFromEngStr(racuniKupcevFilterData.getDirectDebitAuth())) {
			queryBuilder.append("AND V.directDebitAuth = 'Y' ");
		}
		if (StringUtils.getBoolFromEngStr(racuniKupcevFilterData.getDirectDebit())) {
			queryBuilder.append("AND V.directDebit = 'Y' ");
		}
		if (StringUtils.getBoolFromEngStr(racuniKupcevFilterData.getPreferred())) {
			queryBuilder.append("AND V.preferred = 'Y' ");
		}
		if (StringUtils.getBoolFromEngStr(racuniKupcevFilterData.getSublease())) {
			queryBuilder.append("AND V.sublease = 'Y' ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Binds only the parameters whose placeholders
	 * createQueryStringWithoutSortConditionForRacuniKupcev appended, using the same null tests.
	 * The two methods must change together, because JPA rejects a parameter name that is missing
	 * from the query.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForRacuniKupcev(Class<T> targetClass, VRacuniKupcev racuniKupcevFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(Objects.nonNull(racuniKupcevFilterData.getIdLastnika())) {
			query.setParameter("idLastnika", racuniKupcevFilterData.getIdLastnika());
		}
		if (Objects.nonNull(racuniKupcevFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", racuniKupcevFilterData.getNnlocationId());
		}
		
		return query;
	}
	
	/**
	 * With no sort states given, sorts by stRacuna. idRacuna is always passed to
	 * QueryUtils.createSortCriteria alongside the chosen properties.
	 */
	public String getRacuniKupcevSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("stRacuna", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idRacuna", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idRacuna", propertiesSortStates);
	}
	
	@Override
	public void checkAndInsertOrUpdateRacuniKupcev(MarinaProxy marinaProxy, RacuniKupcev racuniKupcev) throws CheckException {
		checkRacuniKupcev(marinaProxy, racuniKupcev);
		if (racuniKupcev.isNewEntry()) {
			insertRacuniKupcev(marinaProxy, racuniKupcev);
			sendDirectDebitSetupEmailIfNeeded(marinaProxy, racuniKupcev);
		} else {
			updateRacuniKupcev(marinaProxy, racuniKupcev);
		}
		em.flush();
		doActionsAfterOwnerAccountInsertOrUpdate(marinaProxy, racuniKupcev);
	}

	/**
	 * Checks run in order and the first failure throws. The bank is required only for a direct
	 * debit setup, and the duplicate number test applies only to new entries. The uniqueness
	 * counts leave out the account's own id. For example, if the owner's account 10 is preferred,
	 * re-saving account 10 as preferred counts 0 and passes, while a new preferred account counts
	 * 1 and throws.
	 */
	public void checkRacuniKupcev(MarinaProxy marinaProxy, RacuniKupcev racuniKupcev) throws CheckException {
		if (Objects.isNull(racuniKupcev.getIdLastnika())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OWNER_NS")));
		}
		if (StringUtils.isBlank(racuniKupcev.getStRacuna())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ACCOUNT_NUMBER")));
		}
		if (StringUtils.isBlank(racuniKupcev.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if (StringUtils.isBlank(racuniKupcev.getBanka()) && racuniKupcev.isDirectDebitSetup()) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("BANK_NS")));
		}
		if (racuniKupcev.isNewEntry()) {
			RacuniKupcev existingRacuniKupcev = getRacuniKupcevByIdLastnikaAndStRacuna(racuniKupcev.getIdLastnika(), racuniKupcev.getStRacuna());
			if (Objects.nonNull(existingRacuniKupcev)) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_IS_ALREADY_INSERTED", marinaProxy.getTranslation("ACCOUNT_NS")));
			}
		}
		
		if (StringUtils.getBoolFromEngStr(racuniKupcev.getPreferred()) &&
				countPreferredAccountsForOwner(marinaProxy, racuniKupcev.getIdLastnika(), racuniKupcev.getIdRacuna()) > 0L) {
			throw new CheckException(marinaProxy.getTranslation("OWNER_CAN_HAVE_ONLY_ONE_PREFERRED_ACCOUNT"));
		}
		if (StringUtils.getBoolFromEngStr(racuniKupcev.getSublease()) &&
				countSubleaseAccountsForOwner(marinaProxy, racuniKupcev.getIdLastnika(), racuniKupcev.getIdRacuna()) > 0L) {
			throw new CheckException(marinaProxy.getTranslation("OWNER_CAN_HAVE_ONLY_ONE_ACCOUNT_FOR_SUBLEASE"));
		}
	}
	
	/**
	 * Runs only when BOOKKEEPING_ON_WEB is on and the account belongs to the company from
	 * kupciEJB. The rule is keyed by the account id as text, so the id must already be assigned.
	 */
	private void doActionsAfterOwnerAccountInsertOrUpdate(MarinaProxy marinaProxy, RacuniKupcev racuniKupcev) {
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ON_WEB)
				&& Objects.equals(kupciEJB.getCompanyId(marinaProxy), racuniKupcev.getIdLastnika())) {
			rulesEJB.checkAndInsertOrUpdateBookkeepingRules(marinaProxy, AccountType.RECORD, marinaProxy.getLocationId(),
					racuniKupcev.getAccount(), racuniKupcev.getOpis(), Nknjizba.NknjizbaType.TRANSFER.getCode(),
					racuniKupcev.getIdRacuna().toString(), null);
		}
	}

	/**
	 * Called only on the insert path, so editing an existing account never queues this email.
	 */
	private void sendDirectDebitSetupEmailIfNeeded(MarinaProxy marinaProxy, RacuniKupcev racuniKupcev) {
		if (racuniKupcev.isDirectDebitSetup()) {
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, EmailTemplateType.DIRECT_DEBIT_SETUP_CUSTOMER.getCode(), racuniKupcev.getIdRacuna());
		}
	}
	
	@Override
	public void performChecksBeforeDirectDebitSetupForOwner(MarinaProxy marinaProxy, Kupci kupci) throws CheckException {
		if (Objects.isNull(kupci)) {
			throw new CheckException(marinaProxy.getTranslation("OWNER_DOES_NOT_EXIST"));
		}
		
		VRacuniKupcev racuniKupcevFilterData = new VRacuniKupcev();
		racuniKupcevFilterData.setIdLastnika(kupci.getId_2());
		racuniKupcevFilterData.setDirectDebit(YesNoKey.YES.engVal());
		Long ownerAccountsCount = getRacuniKupcevFilterResultsCount(marinaProxy, racuniKupcevFilterData);
		if (ownerAccountsCount > 0L) {
			throw new CheckException(marinaProxy.getTranslation("ACCOUNT_ALREADY_SETUP"));
		}
	}

	@Override
	public void authorizeOwnerAccountForDirectDebit(MarinaProxy marinaProxy, Long idRacuna) {
		RacuniKupcev ownerAccount = utilsEJB.findEntity(RacuniKupcev.class, idRacuna);
		if (Objects.isNull(ownerAccount)) { return; }
		
		ownerAccount.setDirectDebitAuth(YesNoKey.YES.engVal());
		ownerAccount.setDirectDebit(YesNoKey.YES.engVal());
		updateRacuniKupcev(marinaProxy, ownerAccount);
	}
	
}
