/*
 * Manages an owner's single address record (KupciAddress) and their correspondence entries
 * (KupciCorrespondence). It looks records up, inserts, updates and deletes them, works out which
 * email or mobile number a mailing should go to, and lists VKupciCorrespondence view rows with
 * filters and paging. Writes go through utilsEJB with the caller's MarinaProxy, while reads run
 * named or built JPQL queries on the injected EntityManager. Form-style callers get a per-type
 * list from the union method, which includes unsaved placeholders. They adjust preferred flags or
 * copy fields in memory, then hand the list to insertOrUpdateKupciCorrespondences, which decides
 * per entry whether to insert, update, delete or skip.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ActivitiesMail;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciAddress;
import si.galsavo.mm.entities.KupciCorrespondence;
import si.galsavo.mm.entities.VKupciCorrespondence;
import si.galsavo.mm.enums.NntipcorrType;
import si.galsavo.mm.enums.NnvrscorrType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.KupciAddressData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class OwnerCorrespondenceEJB implements OwnerCorrespondenceEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	/**
	 * Supplies the subscribed, active mailing activities that decide which correspondence a
	 * mailing code targets.
	 */
	@EJB
	private OwnerActivityEJBLocal ownerActivityEJB;

	@Override
	public KupciAddress getKupciAddressByIdLastnika(Long idLastnika, boolean createNewIfNotExists) {
		// Uses the same named query as getKupciAddressByIdKupca, but expects at most one address
		// per owner and reduces the result to one entity or null.
		TypedQuery<KupciAddress> query = em.createNamedQuery("KupciAddress.getAllByIdKupca", KupciAddress.class);
		query.setParameter("idKupca", idLastnika);
		KupciAddress kupciAddress = QueryUtils.getSingleResultOrNull(query);
		// The new entity is only built here and not persisted, so its id stays unset and
		// insertOrUpdateKupciAddress will later insert it.
		if (kupciAddress == null && createNewIfNotExists) {
			kupciAddress = new KupciAddress();
			kupciAddress.setIdKupca(idLastnika);
		}
		return kupciAddress;
	}

	@Override
	public void updateKupciAddress(MarinaProxy marinaProxy, KupciAddress kupciAddress) {
		utilsEJB.updateEntity(marinaProxy, kupciAddress);
	}

	@Override
	public void insertKupciAddress(MarinaProxy marinaProxy, KupciAddress kupciAddress) {
		// Creator and creation time are stamped only on insert, from the caller's user and the
		// database clock, so updates never overwrite them.
		kupciAddress.setUserKreiranja(marinaProxy.getUser());
		kupciAddress.setDatumKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, kupciAddress);
	}

	@Override
	public void deleteKupciAddress(MarinaProxy marinaProxy, Long idKupciAddress) {
		// The entity is reloaded by id before deleting, so callers only need the key.
		KupciAddress kupciAddress = utilsEJB.findEntity(KupciAddress.class, idKupciAddress);
		utilsEJB.deleteEntity(marinaProxy, kupciAddress);
	}

	@Override
	public String getFirstPreferredEmailAddressForOwner(Long idKupca) {
		// Delegates to the owner's personal email on Kupci and ignores the correspondence entries
		// and their preferred flags.
		return getOwnerPersonalEmail(idKupca);
	}

	@Override
	public String getFirstPrefferedEmailAddressesForOwners(List<Long> idKupcaList) {
		// Null or empty input yields null, but a non-empty list whose owners all lack an email
		// yields an empty string.
		if (Utils.isNullOrEmpty(idKupcaList)) {
			return null;
		}
		List<String> preferredEmails = new ArrayList<>();
		// Blank emails are skipped before joining. For example, owners whose emails are "A", blank
		// and "C" produce "A,C".
		for (int i = 0; i < idKupcaList.size(); i++) {
			String prefferedEmail = getFirstPreferredEmailAddressForOwner(idKupcaList.get(i));
			if (!StringUtils.isBlank(prefferedEmail)) {
				preferredEmails.add(prefferedEmail);
			}
		}
		StringBuilder emailBuilder = new StringBuilder();
		for (int i = 0; i < preferredEmails.size(); i++) {
			emailBuilder.append(preferredEmails.get(i));
			if (i != preferredEmails.size() - 1) {
				emailBuilder.append(",");
			}
		}
		return emailBuilder.toString();
	}

	@Override
	public String getMailingMobileNumberForOwner(Long idKupca, String mailingCode) {
		// With no mailing code the owner's own mobile number is used, bypassing subscriptions
		// entirely.
		if (StringUtils.isBlank(mailingCode)) {
			return getOwnerPersonalMobileNumber(idKupca);
		}
		List<ActivitiesMail> mobileMailings =
				ownerActivityEJB.getActiveSubscribedActivitiesMailsByIdKupcaAndSifraAktivnostiAndNntipcorr(idKupca,
						mailingCode, NntipcorrType.MOBILE_PHONE.getCode());
		if (Utils.isNullOrEmpty(mobileMailings)) { // no subscription OR user unsubscribed
			return null;
		}
		// Only the first subscribed activity counts. Its correspondence type chooses between the
		// owner's own number and a stored correspondence entry.
		ActivitiesMail firstMobileMailing = mobileMailings.get(0);
		NnvrscorrType nnvrscorrType = NnvrscorrType.fromCode(firstMobileMailing.getVrstaCorr());
		if (nnvrscorrType == NnvrscorrType.MOBILE_PHONE) {
			return getOwnerPersonalMobileNumber(idKupca);
		} else {
			// For other types the number is the naslov of the correspondence the activity points
			// to, or null if that entry no longer exists.
			KupciCorrespondence kupciCorrespondence =
					utilsEJB.findEntity(KupciCorrespondence.class, firstMobileMailing.getIdKupciCorrespondence());
			return kupciCorrespondence == null ? null : kupciCorrespondence.getNaslov();
		}
	}

	private String getOwnerPersonalMobileNumber(Long idKupca) {
		Kupci owner = utilsEJB.findEntity(Kupci.class, idKupca);
		// The owner's mobile number is kept in the telex field of Kupci.
		return owner == null ? null : owner.getTelex();
	}

	@Override
	public String getMailingEmailAddressForOwner(Long idKupca, String mailingCode) {
		// Follows the same resolution as getMailingMobileNumberForOwner, but for the email channel
		// and the PERSONAL_EMAIL type.
		if (StringUtils.isBlank(mailingCode)) {
			return getOwnerPersonalEmail(idKupca); // PERSONAL EMAIL
		}
		List<ActivitiesMail> emailMailings =
				ownerActivityEJB.getActiveSubscribedActivitiesMailsByIdKupcaAndSifraAktivnostiAndNntipcorr(idKupca,
						mailingCode, NntipcorrType.EMAIL_ADDRESS.getCode());
		if (Utils.isNullOrEmpty(emailMailings)) { // no subscription OR user unsubscribed
			return null;
		}
		// Only the first subscribed activity is used, even when an owner has several email
		// subscriptions for the code.
		ActivitiesMail firstEmailMailing = emailMailings.get(0);
		NnvrscorrType nnvrscorrType = NnvrscorrType.fromCode(firstEmailMailing.getVrstaCorr());
		if (nnvrscorrType == NnvrscorrType.PERSONAL_EMAIL) {
			return getOwnerPersonalEmail(idKupca);
		} else {
			KupciCorrespondence kupciCorrespondence =
					utilsEJB.findEntity(KupciCorrespondence.class, firstEmailMailing.getIdKupciCorrespondence());
			return kupciCorrespondence == null ? null : kupciCorrespondence.getNaslov();
		}
	}

	private String getOwnerPersonalEmail(Long idKupca) {
		Kupci owner = utilsEJB.findEntity(Kupci.class, idKupca);
		// Returns null both when the owner is missing and when they have no email.
		return owner == null ? null : owner.getEmail();
	}

	@Override
	public String getMailingEmailAddressesForOwners(List<Long> idKupcaList, String mailingCode) {
		// Each owner is resolved with the given mailing code, so unsubscribed owners drop out.
		// Owners with no usable address leave an empty string rather than null.
		if (Utils.isNullOrEmpty(idKupcaList)) {
			return null;
		}
		List<String> emailAddresses = new ArrayList<>();
		for (Long idKupca : idKupcaList) {
			String email = getMailingEmailAddressForOwner(idKupca, mailingCode);
			if (!StringUtils.isBlank(email)) {
				emailAddresses.add(email);
			}
		}
		return emailAddresses.stream().collect(Collectors.joining(","));
	}

	@Override
	public List<KupciAddress> getKupciAddressByIdKupca(Long idKupca) {
		TypedQuery<KupciAddress> query = em.createNamedQuery("KupciAddress.getAllByIdKupca", KupciAddress.class);
		query.setParameter("idKupca", idKupca);
		return query.getResultList();
	}

	@Override
	public void insertOrUpdateKupciAddress(MarinaProxy marinaProxy, KupciAddress kupciAddress) {
		// A record is written when it already exists or carries at least one value, so a new,
		// entirely blank address is never inserted.
		if (kupciAddress != null && (kupciAddress.getIdKupciAddress() != null || !kupciAddress.areAllInputValuesBlank())) {
			if (kupciAddress.getIdKupciAddress() == null) {
				insertKupciAddress(marinaProxy, kupciAddress);
			} else {
				updateKupciAddress(marinaProxy, kupciAddress);
			}
			// Reached only for an existing record that became blank. It is updated first and then
			// deleted by id, because a new blank record cannot get past the outer test.
			if (kupciAddress.areAllInputValuesBlank()) { // if is not new record and all values are blank - delete
															// kupciAddress
				deleteKupciAddress(marinaProxy, kupciAddress.getIdKupciAddress());
			}
		}
	}

	@Override
	public Long insertKupciCorrespondence(MarinaProxy marinaProxy, KupciCorrespondence kupciCorrespondence) {
		// The returned id is read from the entity after utilsEJB.insertEntity, so it depends on
		// that call filling in the generated key.
		utilsEJB.insertEntity(marinaProxy, kupciCorrespondence);
		return kupciCorrespondence.getId();
	}

	@Override
	public void updateKupciCorrespondence(MarinaProxy marinaProxy, KupciCorrespondence kupciCorrespondence) {
		utilsEJB.updateEntity(marinaProxy, kupciCorrespondence);
	}

	@Override
	public Long insertSingleAddress(MarinaProxy marinaProxy, Long idKupca, String vrstaCorr, String naslov,
			String preferred) {
		// Builds a single-value (non-structured) entry, such as a phone number or email, always
		// marked active.
		KupciCorrespondence kupciCorrespondence = new KupciCorrespondence();
		kupciCorrespondence.setIdKupca(idKupca);
		kupciCorrespondence.setVrstaCorr(vrstaCorr);
		kupciCorrespondence.setNaslov(naslov);
		kupciCorrespondence.setPreferred(preferred);
		kupciCorrespondence.setAkt(YesNoKey.YES.engVal());
		return insertKupciCorrespondence(marinaProxy, kupciCorrespondence);
	}

	@Override
	public Long insertKupciAddressData(MarinaProxy marinaProxy, Long idKupca, String vrstaCorr,
			KupciAddressData kupciAddressData, String preferred) {
		// Builds a structured address entry, always marked active, from all six address fields.
		// Callers pass preferred as-is, which may be null.
		KupciCorrespondence kupciCorrespondence = new KupciCorrespondence();
		kupciCorrespondence.setIdKupca(idKupca);
		kupciCorrespondence.setVrstaCorr(vrstaCorr);
		kupciCorrespondence.setNaslov(kupciAddressData.getNaslov());
		kupciCorrespondence.setPosta(kupciAddressData.getPosta());
		kupciCorrespondence.setKraj(kupciAddressData.getKraj());
		kupciCorrespondence.setNdrzava(kupciAddressData.getNdrzava());
		kupciCorrespondence.setCompanyName(kupciAddressData.getCompanyName());
		kupciCorrespondence.setNatureOfBusiness(kupciAddressData.getNatureOfBusiness());
		kupciCorrespondence.setPreferred(preferred);
		kupciCorrespondence.setAkt(YesNoKey.YES.engVal());
		return insertKupciCorrespondence(marinaProxy, kupciCorrespondence);
	}

	@Override
	public List<KupciCorrespondence> getAllctivePreferredCorrespondenceForOwnerByTipCorr(Long idKupca, String tipCorr) {
		TypedQuery<KupciCorrespondence> query =
				em.createNamedQuery("KupciCorrespondence.getAllActivePreferredByIdKupcaAndTipCorr",
						KupciCorrespondence.class);
		query.setParameter("idKupca", idKupca);
		query.setParameter("tipCorr", tipCorr);
		return query.getResultList();
	}

	@Override
	public List<KupciCorrespondence> getAllActiveCorrespondencesForOwner(Long idKupca) {
		TypedQuery<KupciCorrespondence> query =
				em.createNamedQuery("KupciCorrespondence.getAllActiveByIdKupca", KupciCorrespondence.class);
		query.setParameter("idKupca", idKupca);
		return query.getResultList();
	}

	/**
	 * The method returns list of all active KupciCorrespondence according to idKupca given. After all active
	 * correspondences are retrieved, the method makes union of the list with all NnvrscorrType values. For every
	 * NnvrscorrType that is not present among active correspondences a new, unsaved correspondence of that type is
	 * appended to the list, thus forming union.
	 */
	@Override
	public List<KupciCorrespondence> getAllActiveCorrespondencesForOwnerUnionWithNnvrscorr(Long idKupca) {
		// A null owner id is queried as -1, while any placeholders added below still carry the
		// original null idKupca.
		List<KupciCorrespondence> activeCorrespondences = getAllActiveCorrespondencesForOwner(idKupca == null ? -1L
				: idKupca.longValue());
		// Placeholders have no id, so insertOrUpdateKupciCorrespondences will insert them only if
		// the user fills in data.
		for (NnvrscorrType nnvrscorrType : NnvrscorrType.values()) {
			if (!doesKupciCorrespondenceListContainsVrstaCorr(activeCorrespondences, nnvrscorrType.getCode())) {
				KupciCorrespondence kupciCorrespondence = new KupciCorrespondence();
				kupciCorrespondence.setIdKupca(idKupca);
				kupciCorrespondence.setVrstaCorr(nnvrscorrType.getCode());
				activeCorrespondences.add(kupciCorrespondence);
			}
		}
		return activeCorrespondences;
	}

	@Override
	public Map<String, KupciCorrespondence> getAllActiveCorrespondencesMapForOwnerUnionWithNnvrscorr(Long idKupca) {
		List<KupciCorrespondence> kupciCorrespondences = getAllActiveCorrespondencesForOwnerUnionWithNnvrscorr(idKupca);
		// Keys are the raw vrstaCorr codes. When two active entries share a type the later one in
		// query order wins, and placeholders never replace a stored entry of their type.
		Map<String, KupciCorrespondence> kupciCorrespondenceMap = new HashMap<>();
		for (KupciCorrespondence kupciCorrespondence : kupciCorrespondences) {
			kupciCorrespondenceMap.put(kupciCorrespondence.getVrstaCorr(), kupciCorrespondence);
		}
		return kupciCorrespondenceMap;
	}

	/**
	 * Helper method that returns true if any element of kupciCorrespondenceList contains vrstaCorr. It ignores
	 * leading/trailing blank values and case sensitive differences.
	 */
	private boolean doesKupciCorrespondenceListContainsVrstaCorr(List<KupciCorrespondence> kupciCorrespondenceList,
			String vrstaCorr) {
		for (KupciCorrespondence kupciCorrespondence : kupciCorrespondenceList) {
			// The comparison trims and upper-cases both sides, so a stored code differing only in
			// case or spaces still counts as present.
			if (StringUtils.areTrimmedUpperStrEql(kupciCorrespondence.getVrstaCorr(), vrstaCorr)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void copyBusinessAddressesBetweenCorrespondences(List<KupciCorrespondence> kupciCorrespondences,
			List<KupciCorrespondence> kupciCompanyCorrespondences) {
		for (KupciCorrespondence kupciCompanyCorrespondence : kupciCompanyCorrespondences) {
			// Only the four personal types are copied, each into whichever entry of
			// kupciCorrespondences has the type returned by
			// getOppositePersonalBusinessTypeFromType.
			NnvrscorrType nnvrscorrType = NnvrscorrType.fromCode(kupciCompanyCorrespondence.getVrstaCorr());
			if (nnvrscorrType == NnvrscorrType.RESIDENTIAL_ADDRESS || nnvrscorrType == NnvrscorrType.HOME_TELEPHONE
					|| nnvrscorrType == NnvrscorrType.PERSONAL_FAX || nnvrscorrType == NnvrscorrType.PERSONAL_EMAIL) {
				KupciCorrespondence kupciCorrespondence =
						getKupciCorrespondenceFromListByVrstaCorr(kupciCorrespondences,
								NnvrscorrType.getOppositePersonalBusinessTypeFromType(nnvrscorrType).getCode());
				// If the owner list has no entry of the target type the source is skipped
				// silently, so callers normally pass the union list, which has every type.
				if (kupciCorrespondence != null) {
					copyDataFromOneCorrespondenceToAnother(kupciCompanyCorrespondence, kupciCorrespondence);
				}
			}
		}
	}

	@Override
	public KupciCorrespondence getKupciCorrespondenceFromListByVrstaCorr(
			List<KupciCorrespondence> kupciCorrespondences, String vrstaCorr) {
		for (KupciCorrespondence kupciCorrespondence : kupciCorrespondences) {
			if (StringUtils.areTrimmedUpperStrEql(kupciCorrespondence.getVrstaCorr(), vrstaCorr)) {
				return kupciCorrespondence;
			}
		}
		return null;
	}

	private void copyDataFromOneCorrespondenceToAnother(KupciCorrespondence srcKupciCorrespondence,
			KupciCorrespondence destKupciCorrespondence) {
		// Copies the six address fields only. The destination keeps its own id, type, owner and
		// preferred flag, so an update affects the existing row.
		destKupciCorrespondence.setNaslov(srcKupciCorrespondence.getNaslov());
		destKupciCorrespondence.setPosta(srcKupciCorrespondence.getPosta());
		destKupciCorrespondence.setKraj(srcKupciCorrespondence.getKraj());
		destKupciCorrespondence.setNdrzava(srcKupciCorrespondence.getNdrzava());
		destKupciCorrespondence.setCompanyName(srcKupciCorrespondence.getCompanyName());
		destKupciCorrespondence.setNatureOfBusiness(srcKupciCorrespondence.getNatureOfBusiness());
	}

	@Override
	public void insertOrUpdateKupciCorrespondences(MarinaProxy marinaProxy, Long idKupca,
			List<KupciCorrespondence> kupciCorrespondences) {
		// Null or empty lists are a no-op. The owner id is needed only for inserts, because
		// updates and deletes use the entries as given.
		if (Utils.isNullOrEmpty(kupciCorrespondences)) {
			return;
		}
		for (KupciCorrespondence kupciCorrespondence : kupciCorrespondences) {
			// Entries whose code does not map to a known type are left untouched.
			if (NnvrscorrType.fromCode(kupciCorrespondence.getVrstaCorr()) == NnvrscorrType.UNKNOWN) {
				continue;
			}
			// Structured addresses count as filled if any of their six fields is non-blank.
			// Single-value types depend only on naslov.
			if (NnvrscorrType.isStructuredType(kupciCorrespondence.getVrstaCorr())) {
				if (isAtLeastOneDataForStructuredAddressInserted(kupciCorrespondence)) {
					// A null or zero id both mean new. A fresh entity is inserted from the values,
					// so the passed object does not receive the new id.
					if (NumberUtils.isEmptyOrZero(kupciCorrespondence.getId())) {
						KupciAddressData kupciAddressData =
								new KupciAddressData(kupciCorrespondence.getNaslov(),
										kupciCorrespondence.getPosta(), kupciCorrespondence.getKraj(),
										kupciCorrespondence.getNdrzava(), kupciCorrespondence.getCompanyName(),
										kupciCorrespondence.getNatureOfBusiness());
						insertKupciAddressData(marinaProxy, idKupca, kupciCorrespondence.getVrstaCorr(),
								kupciAddressData, kupciCorrespondence.getPreferred());
					} else {
						updateKupciCorrespondence(marinaProxy, kupciCorrespondence);
					}
				} else if (!NumberUtils.isEmptyOrZero(kupciCorrespondence.getId())) {
					utilsEJB.deleteEntityById(marinaProxy, KupciCorrespondence.class, kupciCorrespondence.getId());
				}
			} else {
				// Single-value entries with no id or id zero are inserted fresh, while stored ones
				// are updated or, when naslov is blank, deleted.
				if (!StringUtils.isBlank(kupciCorrespondence.getNaslov())) {
					if (NumberUtils.isEmptyOrZero(kupciCorrespondence.getId())) {
						insertSingleAddress(marinaProxy, idKupca, kupciCorrespondence.getVrstaCorr(),
								kupciCorrespondence.getNaslov(), kupciCorrespondence.getPreferred());
					} else {
						updateKupciCorrespondence(marinaProxy, kupciCorrespondence);
					}
				} else if (!NumberUtils.isEmptyOrZero(kupciCorrespondence.getId())) {
					utilsEJB.deleteEntityById(marinaProxy, KupciCorrespondence.class, kupciCorrespondence.getId());
				}
			}
		}
	}

	private boolean isAtLeastOneDataForStructuredAddressInserted(KupciCorrespondence kupciCorrespondence) {
		return StringUtils.isAnyOfStringNonBlank(kupciCorrespondence.getNaslov(), kupciCorrespondence.getPosta(),
				kupciCorrespondence.getKraj(), kupciCorrespondence.getNdrzava(),
				kupciCorrespondence.getCompanyName(), kupciCorrespondence.getNatureOfBusiness());
	}

	@Override
	public void setPreferredMailAddressFromCorrespondences(String preferredVrstaCorr,
			List<KupciCorrespondence> kupciCorrespondences) {
		// Only residential and business addresses are touched. The one matching preferredVrstaCorr
		// gets YES and the other gets null, so at most one postal address is preferred.
		for (KupciCorrespondence kupciCorrespondence : kupciCorrespondences) {
			NnvrscorrType nnvrscorrType = NnvrscorrType.fromCode(kupciCorrespondence.getVrstaCorr());
			if (nnvrscorrType == NnvrscorrType.RESIDENTIAL_ADDRESS || nnvrscorrType == NnvrscorrType.BUSINESS_ADDRESS) {
				// Matching ignores case and surrounding spaces, and a null preferredVrstaCorr
				// clears both flags.
				if (StringUtils.areTrimmedUpperStrEql(kupciCorrespondence.getVrstaCorr(), preferredVrstaCorr)) {
					kupciCorrespondence.setPreferred(YesNoKey.YES.engVal());
				} else {
					kupciCorrespondence.setPreferred(null);
				}
			}
		}
	}

	@Override
	public void setPreferredEmailAddressesFromCorrespondences(LinkedHashSet<String> preferredVrstaCorrs,
			List<KupciCorrespondence> kupciCorrespondences) {
		for (KupciCorrespondence kupciCorrespondence : kupciCorrespondences) {
			NnvrscorrType nnvrscorrType = NnvrscorrType.fromCode(kupciCorrespondence.getVrstaCorr());
			// Each email type in the set becomes preferred, so several can be preferred at once. A
			// null set clears all three.
			if (nnvrscorrType == NnvrscorrType.COMPANY_EMAIL || nnvrscorrType == NnvrscorrType.PERSONAL_EMAIL
					|| nnvrscorrType == NnvrscorrType.OTHER_PERSONAL_EMAIL) {
				// Set membership uses exact string equality, unlike the trimmed, upper-cased
				// comparison used for postal addresses.
				if (preferredVrstaCorrs != null && preferredVrstaCorrs.contains(kupciCorrespondence.getVrstaCorr())) {
					kupciCorrespondence.setPreferred(YesNoKey.YES.engVal());
				} else {
					kupciCorrespondence.setPreferred(null);
				}
			}
		}
	}

	@Override
	public String getPreferredEmailsForOwnerInOneString(Long idKupca) {
		// Joins the naslov of every active preferred email entry in query order. Null means the
		// owner has none.
		List<KupciCorrespondence> emailCorrespondences =
				getAllctivePreferredCorrespondenceForOwnerByTipCorr(idKupca, NntipcorrType.EMAIL_ADDRESS.getCode());
		if (Utils.isNullOrEmpty(emailCorrespondences)) {
			return null;
		}
		StringBuilder emailBuilder = new StringBuilder();
		for (int i = 0; i < emailCorrespondences.size(); i++) {
			emailBuilder.append(emailCorrespondences.get(i).getNaslov());
			if (i != emailCorrespondences.size() - 1) {
				emailBuilder.append(",");
			}
		}
		return emailBuilder.toString();
	}

	@Override
	public Long getKupciCorrespondenceFilterResultsCount(MarinaProxy marinaProxy,
			VKupciCorrespondence kupciCorrespondenceFilterData) {
		// Builds the same WHERE clause as the list query but counts rows, so the count matches the
		// unpaged list for the same filter.
		String queryStr = createQueryStringWithoutSortConditionForKupciCorrespondence(kupciCorrespondenceFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForKupciCorrespondence(Long.class, kupciCorrespondenceFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VKupciCorrespondence> getKupciCorrespondenceFilterResultList(MarinaProxy marinaProxy,
			int startIndex, int count, VKupciCorrespondence kupciCorrespondenceFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getKupciCorrespondenceSortCriteria(marinaProxy, "V", propSortStates);
		// Paging is done on ids first, then full rows are fetched by id. The same sort clause is
		// added to both queries, because an IN list does not keep the order of the page.
		String queryIdStr = createQueryStringWithoutSortConditionForKupciCorrespondence(kupciCorrespondenceFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForKupciCorrespondence(Long.class, kupciCorrespondenceFilterData, queryIdStr);
		List<Long> idList;
		// Passing -1 for both startIndex and count returns every matching row. Any other pair is
		// applied as offset and page size.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		List<VKupciCorrespondence> resultList = new ArrayList<>();
		// An empty page skips the second query and returns an empty list.
		if (!idList.isEmpty()) {
			String queryObjectStr =
					" SELECT V FROM VKupciCorrespondence V WHERE V.idKupciCorrespondence IN :idList " + sortCriteria;
			TypedQuery<VKupciCorrespondence> queryObject = em.createQuery(queryObjectStr, VKupciCorrespondence.class);
			queryObject.setParameter("idList", idList);
			resultList = queryObject.getResultList();
		}
		// Fills the translated preferred label on each returned row for display.
		setCalculatedValues(marinaProxy ,resultList);
		return resultList;
	}

	private void setCalculatedValues(MarinaProxy marinaProxy, List<VKupciCorrespondence> resultList) {
		for (VKupciCorrespondence result : resultList) {
			setPreferredValue(marinaProxy, result);
		}
	}

	private void setPreferredValue(MarinaProxy marinaProxy, VKupciCorrespondence kupciCorrespondence) {
		// A preferred value read as true shows the YES_AD translation. Anything else shows NO_AD.
		String preferredStr = (StringUtils.getBoolFromStr(kupciCorrespondence.getPreferred(), true)) ?
				marinaProxy.getTranslation("YES_AD") : marinaProxy.getTranslation("NO_AD");
		kupciCorrespondence.setPreferredStr(preferredStr);
	}

	private String createQueryStringWithoutSortConditionForKupciCorrespondence(
			VKupciCorrespondence kupciCorrespondenceFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VKupciCorrespondence V ");
		} else {
			queryBuilder.append("SELECT V.idKupciCorrespondence FROM VKupciCorrespondence V ");
		}
		// This always-true condition lets every optional filter below start with AND.
		queryBuilder.append("WHERE V.idKupciCorrespondence IS NOT NULL ");
		if (kupciCorrespondenceFilterData.getIdKupca() != null) {
			queryBuilder.append("AND V.idKupca = :idKupca ");
		}
		if (!StringUtils.isBlank(kupciCorrespondenceFilterData.getVrstaCorr())) {
			queryBuilder.append("AND V.vrstaCorr = :vrstaCorr ");
		}
		// The preferred and akt filters are literal conditions with no parameter, and they are
		// added only when the flag reads as true. A false flag does not filter for 'N'.
		if (StringUtils.getBoolFromStr(kupciCorrespondenceFilterData.getPreferred(), true)) {
			queryBuilder.append("AND V.preferred = 'Y' ");
		}
		if (StringUtils.getBoolFromStr(kupciCorrespondenceFilterData.getAkt(), true)) {
			queryBuilder.append("AND V.akt = 'Y' ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Parameters must be bound under exactly the same conditions that added them to the query
	 * text, since JPA rejects binding a name the query does not contain.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForKupciCorrespondence(Class<T> targetClass,
			VKupciCorrespondence kupciCorrespondenceFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (kupciCorrespondenceFilterData.getIdKupca() != null) {
			query.setParameter("idKupca", kupciCorrespondenceFilterData.getIdKupca());
		}
		if (!StringUtils.isBlank(kupciCorrespondenceFilterData.getVrstaCorr())) {
			query.setParameter("vrstaCorr", kupciCorrespondenceFilterData.getVrstaCorr());
		}
		return query;
	}

	@Override
	public String getKupciCorrespondenceSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, the list is sorted by nnvrscorrOpis with flag true.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("nnvrscorrOpis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idKupciCorrespondence", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idKupciCorrespondence", propertiesSortStates);
		}
	}

	@Override
	public void checkAndInsertOrUpdateKupciCorrespondence(MarinaProxy marinaProxy,
			KupciCorrespondence kupciCorrespondence) throws CheckException {
		// Validation runs before any write, so a failing entry is never inserted or updated. Only
		// a null id means insert here, and an id of zero is treated as an update.
		checkKupciCorrespondence(marinaProxy, kupciCorrespondence);
		if (kupciCorrespondence.getId() == null) {
			insertKupciCorrespondence(marinaProxy, kupciCorrespondence);
		} else {
			updateKupciCorrespondence(marinaProxy, kupciCorrespondence);
		}
	}

	public void checkKupciCorrespondence(MarinaProxy marinaProxy, KupciCorrespondence kupciCorrespondence)
			throws CheckException {
		// Checks owner, type and naslov in that order and reports only the first missing value,
		// with a translated message naming the field.
		if (kupciCorrespondence.getIdKupca() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("OWNER_NS")));
		}
		if (StringUtils.isBlank(kupciCorrespondence.getVrstaCorr())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("TYPE_NS")));
		}
		if (StringUtils.isBlank(kupciCorrespondence.getNaslov())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("ADDRESS_NS")));
		}
	}

	@Override
	public List<VKupciCorrespondence> getKupciCorrespondenceForOwner(MarinaProxy marinaProxy, Long idKupca,
			String preferred, LinkedHashMap<String, Boolean> propSortStates) {
		// Only active entries are listed. The preferred filter applies only when the given value
		// reads as true, otherwise all active entries are returned unpaged.
		VKupciCorrespondence kupciCorrespondenceFilterData = new VKupciCorrespondence();
		kupciCorrespondenceFilterData.setIdKupca(idKupca);
		kupciCorrespondenceFilterData.setPreferred(preferred);
		kupciCorrespondenceFilterData.setAkt(YesNoKey.YES.engVal());
		return getKupciCorrespondenceFilterResultList(marinaProxy, -1, -1, kupciCorrespondenceFilterData,
				propSortStates);
	}

	@Override
	public VKupciCorrespondence getFirstPreferredKupciCorrespondenceForOwner(MarinaProxy marinaProxy, Long idKupca) {
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<String, Boolean>();
		// Sorting by idKupciCorrespondence makes the result the first preferred entry in that sort
		// order, and null when none exist.
		propSortStates.put("idKupciCorrespondence", true);
		List<VKupciCorrespondence> kupciCorrespondenceForOwner =
				getKupciCorrespondenceForOwner(marinaProxy, idKupca, YesNoKey.YES.engVal(), propSortStates);
		return Utils.isNullOrEmpty(kupciCorrespondenceForOwner) ? null : kupciCorrespondenceForOwner.get(0);
	}

	@Override
	public void setKupciAddressValuesFromKupciCorrespondence(KupciAddress kupciAddress, Long idKupciCorrespondence) {
		KupciCorrespondence kupciCorrespondence =
				utilsEJB.findEntity(KupciCorrespondence.class, idKupciCorrespondence);
		// An unknown correspondence id leaves the address unchanged.
		if (kupciCorrespondence == null) {
			return;
		}
		Kupci kupci = utilsEJB.findEntity(Kupci.class, kupciCorrespondence.getIdKupca());
		kupciAddress.setCompany(kupciCorrespondence.getCompanyName());
		// The address name comes from the owner's first and last name rather than from the
		// correspondence. The correspondence naslov becomes the street line.
		kupciAddress.setNaziv(CommonUtils.getOwnerFromNameAndSurnameForAddress(kupci.getIme(), kupci.getPriimek()));
		kupciAddress.setUlica(kupciCorrespondence.getNaslov());
		kupciAddress.setKraj(kupciCorrespondence.getKraj());
		kupciAddress.setPosta(kupciCorrespondence.getPosta());
		kupciAddress.setState(kupciCorrespondence.getState());
		kupciAddress.setNdrzava(kupciCorrespondence.getNdrzava());
	}
}
