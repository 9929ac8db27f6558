package si.galsavo.mm.ejb.kupci;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.attachment.AttachmentsEJBLocal;
import si.galsavo.mm.ejb.enquiry.EnquiryEJBLocal;
import si.galsavo.mm.ejb.operation.LongOperationEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Enquiry;
import si.galsavo.mm.entities.KontOsbLastnik;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciZdruzeni;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.LongOperationType;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.enums.OwnerJoinTables;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.enums.AttachmentSystemType;

@Stateless
@LocalBean
public class KupciEJB implements KupciEJBLocal {

	@PersistenceContext private EntityManager em;
	
	@EJB private UtilsEJBLocal utilsEJB;
	@EJB private SettingsEJBLocal settingsEJB;
	@EJB private TecajEJBLocal tecajEJB;
	@EJB private EnquiryEJBLocal enquiryEJB;
	@EJB private AttachmentsEJBLocal attachmentsEJB;
	@EJB private LongOperationEJBLocal longOperationEJB;
	
	@Override
	public void joinTwoOwnersIntoOne(MarinaProxy marinaProxy, Long idKupcaToBeDeleted, Long idKupcaToBeJoinedInto) throws CheckException {		
		Kupci deleteKupec = utilsEJB.findEntity(Kupci.class, idKupcaToBeDeleted);
		if(Objects.isNull(deleteKupec)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OWNER_TO_BE_DELETED")));
		}
		Kupci keepKupec = utilsEJB.findEntity(Kupci.class, idKupcaToBeJoinedInto);
		if(Objects.isNull(keepKupec)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OWNER_TO_BE_MERGED_INTO")));
		}
		
		if(idKupcaToBeDeleted.equals(idKupcaToBeJoinedInto)) {
			throw new CheckException("Internal error: Source and target id are the same!");
		}
		
		// Records linked to the removed owner are moved before it is deleted. Any failure comes
		// back as a CheckException that carries only the message.
		try {
			deleteEnquiryOnOwnerMerge(marinaProxy, idKupcaToBeDeleted, idKupcaToBeJoinedInto);
			// Runs before the join tables are updated, so the query sees only rows already held by
			// the target owner.
			deleteSameContactPersonsOnOwnerMerge(marinaProxy, idKupcaToBeJoinedInto);
			updateAllOwnerJoinTables(idKupcaToBeDeleted, idKupcaToBeJoinedInto);
		} catch (Exception e) {
			Logger.log(e);
			throw new CheckException(e.getMessage());
		}
		
		// Records which owner was merged into which before the source row is deleted.
		KupciZdruzeni kupciZdruzeni = new KupciZdruzeni(deleteKupec);
		kupciZdruzeni.setIdNew(idKupcaToBeJoinedInto);
		utilsEJB.insertEntity(marinaProxy, kupciZdruzeni);
		utilsEJB.deleteEntity(marinaProxy, deleteKupec);
	}
	
	private void deleteEnquiryOnOwnerMerge(MarinaProxy marinaProxy, Long idKupcaToBeDeleted, Long idKupcaToBeJoinedInto) {
		Enquiry enquiryFromOwnerToBeDeleted = enquiryEJB.getEnquiryByIdKupca(idKupcaToBeDeleted);
		Enquiry enquiryFromOwnerToBeJoinedInto = enquiryEJB.getEnquiryByIdKupca(idKupcaToBeJoinedInto);
		// An enquiry is deleted only when both owners have one. If only the removed owner has one,
		// it stays and is passed on through the join-table update.
		if(Objects.nonNull(enquiryFromOwnerToBeDeleted) && Objects.nonNull(enquiryFromOwnerToBeJoinedInto)) {
			enquiryEJB.deleteEnquiryAndAllDependentData(marinaProxy, enquiryFromOwnerToBeDeleted);
		}
	}
	
	private void deleteSameContactPersonsOnOwnerMerge(MarinaProxy marinaProxy, Long idKupcaToBeJoinedInto) {
		TypedQuery<KontOsbLastnik> query = em.createNamedQuery("KontOsbLastnik.getAllSameContactsByIdLastnika", KontOsbLastnik.class);
		query.setParameter("idLastnika", idKupcaToBeJoinedInto);
		List<KontOsbLastnik> sameContactPersons = query.getResultList();
		utilsEJB.deleteEntities(marinaProxy, sameContactPersons);
	}
	
	private void updateAllOwnerJoinTables(Long idKupcaToBeDeleted, Long idKupcaToBeJoinedInto) {
		for(OwnerJoinTables table : OwnerJoinTables.values()) {
			StringBuilder sql = new StringBuilder();
			sql.append(new StringBuilder("UPDATE ").append(table.getTableName()).append(" ").toString());
			// The ids are Long, so they appear as plain digits, as in "UPDATE t SET f=7 WHERE
			// f=5". Rows already on the target id are left unchanged.
			sql.append(new StringBuilder("SET ").append(table.getOwnerFieldName()).append("=").append(idKupcaToBeJoinedInto.toString()).append(" ").toString());
			sql.append(new StringBuilder("WHERE ").append(table.getOwnerFieldName()).append("=").append(idKupcaToBeDeleted.toString()).toString());
			Query query = em.createNativeQuery(sql.toString());
			query.executeUpdate();
		}
	}
	
	@Override
	public Map<VKupci, List<VKupci>> getDuplicatedOwnersForOwners(MarinaProxy marinaProxy, List<Long> idKupciList) {
		// Insertion order follows idKupciList, and that order decides which owner of a mutual pair
		// keeps its entry in the later pass. Owners with no duplicates get no entry.
		Map<VKupci, List<VKupci>> duplicatedOwnersMap = new LinkedHashMap<>();
		for(Long idKupca : idKupciList) {
			VKupci owner = utilsEJB.findEntity(VKupci.class, idKupca);
			List<VKupci> duplicatedOwners = getDuplicatedOwnersForOwner(marinaProxy, owner);
			if(Utils.isNotNullOrEmpty(duplicatedOwners)) {
				duplicatedOwnersMap.put(owner, duplicatedOwners);
			}
		}
		removeDoubleDuplicatesFromDuplicateOwnersMap(duplicatedOwnersMap);
		return duplicatedOwnersMap;
	}
	
	private List<VKupci> getDuplicatedOwnersForOwner(MarinaProxy marinaProxy, VKupci owner) {
		String queryStr = createQueryStringForDuplicatedOwners(marinaProxy, owner);
		TypedQuery<VKupci> query = setParametersAndReturnQueryForDuplicatedOwners(marinaProxy, owner, queryStr);
		return query.getResultList();
	}
	
	private String createQueryStringForDuplicatedOwners(MarinaProxy marinaProxy, VKupci owner) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT V FROM VKupci V ");
		queryBuilder.append("WHERE V.id != :id ");
		queryBuilder.append("AND (");
		boolean firstOr = true;
		
		// Each condition here must match the one that sets the same parameter below. JPA rejects
		// setParameter for a name missing from the query.
		if(StringUtils.isNotBlank(owner.getOwner())) {
			// LIKE without wildcards acts as a case-insensitive equality against the trimmed,
			// upper-cased value, so " john " matches a stored "John". The stored column is not
			// trimmed.
			queryBuilder.append(firstOr ? "" : "OR").append(" UPPER(V.owner) LIKE :owner ");
			firstOr = false;
		}
		if(StringUtils.isNotBlank(owner.getEmail())) {
			queryBuilder.append(firstOr ? "" : "OR").append(" UPPER(V.email) LIKE :email ");
			firstOr = false;
		}
		if(StringUtils.isNotBlank(owner.getTelex())) {
			queryBuilder.append(firstOr ? "" : "OR").append(" UPPER(V.telex) LIKE :telex ");
			firstOr = false;
		}
		if(StringUtils.isNotBlank(owner.getDavcnaStevilka())) {
			queryBuilder.append(firstOr ? "" : "OR").append(" UPPER(V.davcnaStevilka) LIKE :davcnaStevilka ");
			firstOr = false;
		}
		queryBuilder.append(") ");
		
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DUPLICATES_MANAGEMENT_ACTIVE_OWNERS)) {
			queryBuilder.append("AND V.act = 'Y' ");	
		}
		queryBuilder.append("ORDER BY V.owner ASC");
		return queryBuilder.toString();
	}
	
	private TypedQuery<VKupci> setParametersAndReturnQueryForDuplicatedOwners(MarinaProxy marinaProxy, VKupci owner, String queryStr) {
		TypedQuery<VKupci> query = em.createQuery(queryStr, VKupci.class);
		query.setParameter("id", owner.getId_2());
		
		if(StringUtils.isNotBlank(owner.getOwner())) {
			query.setParameter("owner", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), owner.getOwner()));
		}
		if(StringUtils.isNotBlank(owner.getEmail())) {
			query.setParameter("email", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), owner.getEmail()));
		}
		if(StringUtils.isNotBlank(owner.getTelex())) {
			query.setParameter("telex", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), owner.getTelex()));
		}
		if(StringUtils.isNotBlank(owner.getDavcnaStevilka())) {
			query.setParameter("davcnaStevilka", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), owner.getDavcnaStevilka()));
		}
		return query;
	}
	
	// Drops owners that already appear as a duplicate of another owner in the map
	private void removeDoubleDuplicatesFromDuplicateOwnersMap(Map<VKupci, List<VKupci>> duplicatedOwnersMap) {
		List<Long> duplicatedOwnerIds = new LinkedList<>();
		for(List<VKupci> duplicatedOwners : duplicatedOwnersMap.values()) {
			for(VKupci duplicatedOwner : duplicatedOwners) {
				duplicatedOwnerIds.add(duplicatedOwner.getId_2());
			}
		}
		
		Iterator<Map.Entry<VKupci, List<VKupci>>> iterator = duplicatedOwnersMap.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry<VKupci, List<VKupci>> entry = iterator.next();
			// An owner that is already listed as another owner's duplicate loses its own entry,
			// and the ids of its duplicates are taken out of the list so that later entries found
			// only through it are kept. Example: A->[B] and B->[A] give ids [B, A]; entry A
			// removes B and is dropped, so ids become [A]; entry B is kept.
			if(duplicatedOwnerIds.contains(entry.getKey().getId_2())) {
				for(VKupci duplicatedOwner : entry.getValue()) {
					duplicatedOwnerIds.removeIf(id -> NumberUtils.isEqualTo(id, duplicatedOwner.getId_2()));
				}	
				iterator.remove();
			}
		}
	}
	
	@Override
	public CurrencyRateData getOwnerCurrencyRateData(Long idKupca) {
		return getOwnerCurrencyRateData(idKupca, null);
	}
	
	@Override
	public CurrencyRateData getOwnerCurrencyRateData(Long idKupca, LocalDate date) {
		Kupci owner = utilsEJB.findEntity(Kupci.class, idKupca);
		return getOwnerCurrencyRateData(owner, date);
	}
	
	@Override
	public CurrencyRateData getOwnerCurrencyRateData(Kupci owner, LocalDate date) {
		CurrencyRateData currencyDateData = new CurrencyRateData();
		if(Objects.nonNull(owner) && StringUtils.isNotBlank(owner.getValutaPlacila())) {
			currencyDateData.setCurrency(owner.getValutaPlacila());
			currencyDateData.setRate(tecajEJB.getForeignCurrencyRateWithoutException(date, owner.getValutaPlacila()));
			// The foreign currency is filled in only when the owner pays in the home currency.
			if(StringUtils.areTrimmedUpperStrEql(settingsEJB.getHomeCurrency(false), owner.getValutaPlacila())) {
				currencyDateData.setForeignCurrency(settingsEJB.getForeignCurrency(false));
				currencyDateData.setForeignCurrencyRate(tecajEJB.getForeignCurrencyRateWithoutException(date, currencyDateData.getForeignCurrency()));
			}
		} else {
			// With no owner or a blank currency, the home currency is used at rate 1.
			currencyDateData.setCurrency(settingsEJB.getHomeCurrency(false));
			currencyDateData.setRate(BigDecimal.ONE);
			currencyDateData.setForeignCurrency(settingsEJB.getForeignCurrency(false));
			currencyDateData.setForeignCurrencyRate(tecajEJB.getForeignCurrencyRateWithoutException(date, currencyDateData.getForeignCurrency()));
		}
		// Fallbacks, so callers always get a foreign currency and a foreign rate. Either one falls
		// back to the main currency or the main rate.
		if(StringUtils.isBlank(currencyDateData.getForeignCurrency())) {
			currencyDateData.setForeignCurrency(currencyDateData.getCurrency());
		}
		if(Objects.isNull(currencyDateData.getForeignCurrencyRate())) {
			currencyDateData.setForeignCurrencyRate(currencyDateData.getRate());
		}
		return currencyDateData;
	}
	
	@Override
	public boolean JeTujiKupec(Saldkont record) {
		Kupci kupec = utilsEJB.findEntity(Kupci.class, record.getIdKupca());
		return JeTujiKupec(kupec);
	}
	
	@Override
	public boolean JeTujiKupec(Kupci kupec) {
		// Only a domaciTuji of "T", in either case, counts as foreign. A null owner or null flag
		// gives false.
		if(Objects.nonNull(kupec) && Objects.nonNull(kupec.getDomaciTuji()) && kupec.getDomaciTuji().toUpperCase().equals("T")) {
			return true;
		}
		return false;
	}

	@Override
	public boolean JeTujiEuKupec(Saldkont record) {
		Kupci kupec = utilsEJB.findEntity(Kupci.class, record.getIdKupca());
		return JeTujiEuKupec(kupec);
	}

	@Override
	public boolean JeTujiEuKupec(Kupci kupec) {
		if(JeTujiKupec(kupec)) {
			Nndrzave drzava = utilsEJB.findEntity(Nndrzave.class, kupec.getNdrzava());
			if(Objects.nonNull(drzava)) {
				// A foreign owner whose country is missing gives false. A null country type counts
				// as not "EU".
				return StringUtils.emptyIfNull(drzava.getVrstadrzave()).toUpperCase().equals("EU");
			}
		}
		return false;
	}
	
	@Override
	@Asynchronous
	public void createAllPlusCloudUser(MarinaProxy marinaProxy) {
		// The background run works with its own MarinaProxy, built from the caller's, or with
		// null.
		MarinaProxy longProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		
		if(!AttachmentSystemType.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false)).isPlusCloud()) {
			return;
		}
		
		List<Kupci> kupciList = em.createNamedQuery("Kupci.getAllEmptyMeterExtId", Kupci.class).getResultList();
		
		if(Utils.isNullOrEmpty(kupciList)) {
			return;
		}
		
		// The long operation is started only after both early returns, so nothing is recorded when
		// Plus Cloud is off or no owner needs a user.
		LongOperation longOperation = longOperationEJB.startLongOperationInNewTransaction(longProxy, LongOperationType.Type.PLUS_MARINE_CLOUD, kupciList.size(), null);
		try {
			for(Kupci kupci : kupciList) {
				// A failing owner is logged and noted in the operation description, and the loop
				// goes on. The counter advances only on success.
				try {
					attachmentsEJB.createPlusCloudUser(longProxy, kupci);
					longOperationEJB.incrementExecutionCounterInNewTransaction(longProxy, longOperation);
				} catch (Exception e) {
					e.printStackTrace();
					longOperationEJB.updateDescriptionInNewTransaction(longProxy, longOperation, e.getMessage());
					Logger.log("Create Plus user " + kupci.getId_2().toString() + ": " + e.getMessage());
				}
			}
		} finally {
			// Runs even when the loop throws, so the operation is always stopped once it has been
			// started.
			longOperationEJB.stopLongOperationInNewTransaction(longProxy, longOperation);
		}
	}
	
	@Override
	public Kupci getPayerForIdKupca(Long idKupca) {
		Kupci payer = null;
		List<KontOsbLastnik> preferredList = em.createNamedQuery("KontOsbLastnik.getPayerByIdLastnika", KontOsbLastnik.class)
				.setParameter("idLastnika", idKupca).getResultList();
		
		if(Utils.isNotNullOrEmpty(preferredList)) {
			// Only the first row is used. The preferred-owner query runs only when this one
			// returns no rows. If that first row has no person, or the person is not found, the
			// result is null.
			Long idPayer = preferredList.get(0).getIdOsebe();
			if(Objects.nonNull(idPayer)) {
				payer = utilsEJB.findEntity(Kupci.class, idPayer);
			}
			if(Objects.nonNull(payer)) {
				return payer;
			}
		} else {
			preferredList = em.createNamedQuery("KontOsbLastnik.getPayerByIdPreferedLastnika", KontOsbLastnik.class)
					.setParameter("idLastnika", idKupca).getResultList();
			
			if(Utils.isNotNullOrEmpty(preferredList)) {
				Long idPayer = preferredList.get(0).getIdOsebe();
				if(Objects.nonNull(idPayer)) {
					payer = utilsEJB.findEntity(Kupci.class, idPayer);
				}
				if(Objects.nonNull(payer)) {
					return payer;
				}
			}
		}
		return null;
	}
	
	@Override
	public String getPreferredIdCardsFromCreditCardsForIdKupcaIfExists(Long idKupca) {
		String idCards = null;
		List<VKupciCreditCard> creditCards = em.createNamedQuery("VKupciCreditCard.getPreferredAndActiveByIdKupca", VKupciCreditCard.class)
				.setParameter("idKupca", idKupca).getResultList();
		// Only the first card the named query returns is used. If there is none, the result is
		// null.
		if(Utils.isNotNullOrEmpty(creditCards)) {
			idCards = creditCards.get(0).getIdCards();
		}
		return idCards;
	}
}
