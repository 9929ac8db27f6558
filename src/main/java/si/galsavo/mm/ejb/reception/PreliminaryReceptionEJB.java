/*
 * Stores Prespr records and searches them through the VPrespr view with filtering, sorting and
 * paging. It also validates and changes their status, and copies their fields into new Kupci and
 * Plovila objects. It can check a boat in, directly or from a list of entries. Filtering uses two
 * private methods that must agree: one builds the JPQL WHERE clauses and the other binds the
 * parameters for those same clauses. Paged lists run two queries. The first fetches a sorted,
 * paged page of ids, and the second loads the view rows for those ids. Saving goes through
 * UtilsEJBLocal. Kupci and Plovila lookups and inserts go through their own beans.
 */
package si.galsavo.mm.ejb.reception;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Enquiry;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Prespr;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VPrespr;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class PreliminaryReceptionEJB implements PreliminaryReceptionEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private NnprivezEJBLocal nnprivezEJB;
	
	@Override
	public Long insertPrespr(MarinaProxy marinaProxy, Prespr prespr) {
		// Defaults only fill fields that are null, so values the caller set are kept: location
		// from the proxy, status NEW and the database's current date.
		setDefaultPresprValues(marinaProxy, prespr);
		prespr.setDatumKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		prespr.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		utilsEJB.insertEntity(marinaProxy, prespr);
		// The id is read back from the entity after insertEntity, so the caller gets the key that
		// was stored.
		return prespr.getId();
	}

	@Override
	public void updatePrespr(MarinaProxy marinaProxy, Prespr prespr) {
		utilsEJB.updateEntity(marinaProxy, prespr);
	}

	private void setDefaultPresprValues(MarinaProxy marinaProxy, Prespr prespr) {
		if(Objects.isNull(prespr.getNnlocationId())) {
			prespr.setNnlocationId(CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
		if(prespr.getStatus() == null) {
			prespr.setStatus(Prespr.Status.NEW.getCode());
		}
		if(prespr.getDatum() == null) {
			prespr.setDatum(utilsEJB.getCurrentDBLocalDate());
		}
	}
	
	@Override
	public Long getPresprFilterResultsCount(MarinaProxy marinaProxy, VPrespr presprFilterData) {
		// Passing true gives a COUNT with the same WHERE clauses as the list query, so the count
		// matches the filtered rows. No sort criteria are appended.
		String queryStr = createQueryStringWithoutSortConditionForPrespr(presprFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForPrespr(marinaProxy, Long.class, presprFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VPrespr> getPresprFilterResultList(MarinaProxy marinaProxy, VPrespr presprFilterData) {
		// -1 for both start and count turns paging off and returns every matching row.
		return getPresprFilterResultList(marinaProxy, -1, -1, presprFilterData, null);
	}
	
	@Override
	public List<VPrespr> getPresprFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VPrespr presprFilterData, 
			LinkedHashMap<String, Boolean> propSortStates) {
		// The "V" prefix must match the alias used in both the id query and the object query
		// below.
		String sortCriteria = getPresprSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForPrespr(presprFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForPrespr(marinaProxy, Long.class, presprFilterData, queryIdStr);
		List<Long> idList;
		// Paging is skipped only when both values are -1. For example, start 20 and count 10 fetch
		// the 21st to 30th ids in sort order.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returning early avoids running the second query with an empty IN list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		// The sort is applied again because the IN lookup does not keep the order of idList.
		String queryObjectStr = new StringBuilder(" SELECT V FROM VPrespr V WHERE V.id IN :idList ").append(sortCriteria).toString();
		TypedQuery<VPrespr> queryObject = em.createQuery(queryObjectStr, VPrespr.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	/**
	 * Every clause added here must have a setParameter call under the same test in
	 * setParametersAndReturnQueryForPrespr. Otherwise the query has an unbound or unknown
	 * parameter.
	 */
	private String createQueryStringWithoutSortConditionForPrespr(VPrespr presprFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VPrespr V ");
		} else {
			queryBuilder.append("SELECT V.id FROM VPrespr V ");
		}
		
		// This always-true first condition lets every optional clause begin with AND.
		queryBuilder.append("WHERE V.id IS NOT NULL ");
		if(Objects.nonNull(presprFilterData.getNnlocationId())) {
			queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
		}
		if(presprFilterData.getIdMarinaEvent() != null) {
			queryBuilder.append("AND V.idMarinaEvent = :idMarinaEvent ");
		}
		// Text fields are compared upper-cased with LIKE, so a search value matches the start of
		// the stored text.
		if(!StringUtils.isBlank(presprFilterData.getImePlovila())) {
			queryBuilder.append("AND UPPER(V.imePlovila) LIKE :imePlovila ");
		}
		if(!StringUtils.isBlank(presprFilterData.getIme())) {
			queryBuilder.append("AND UPPER(V.ime) LIKE :ime ");
		}
		if(!StringUtils.isBlank(presprFilterData.getPriimek())) {
			queryBuilder.append("AND UPPER(V.priimek) LIKE :priimek ");
		}
		if(!StringUtils.isBlank(presprFilterData.getStatus())) {
			queryBuilder.append("AND V.status = :status ");
		}
		if(Utils.isNotNullOrEmpty(presprFilterData.getIdPrivezList())) {
			queryBuilder.append("AND V.idPrivez IN :idPrivezList ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForPrespr(MarinaProxy marinaProxy, Class<T> targetClass, 
			VPrespr presprFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(presprFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", presprFilterData.getNnlocationId());
		}
		if(presprFilterData.getIdMarinaEvent() != null) {
			query.setParameter("idMarinaEvent", presprFilterData.getIdMarinaEvent());
		}
		if(!StringUtils.isBlank(presprFilterData.getImePlovila())) {
			// The bound value is the StringUtils result, using the proxy locale, followed by a
			// trailing "%". This makes the LIKE a prefix match.
			query.setParameter("imePlovila", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					presprFilterData.getImePlovila()) + "%");
		}
		if(!StringUtils.isBlank(presprFilterData.getIme())) {
			query.setParameter("ime", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					presprFilterData.getIme()) + "%");
		}
		if(!StringUtils.isBlank(presprFilterData.getPriimek())) {
			query.setParameter("priimek", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					presprFilterData.getPriimek()) + "%");
		}
		if(!StringUtils.isBlank(presprFilterData.getStatus())) {
			query.setParameter("status", presprFilterData.getStatus());
		}
		if(Utils.isNotNullOrEmpty(presprFilterData.getIdPrivezList())) {
			query.setParameter("idPrivezList", presprFilterData.getIdPrivezList());
		}
		
		return query;
	}
	
	private String getPresprSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty sort map falls back to sorting on datum with a false flag. In both cases
		// "id" is passed to createSortCriteria as well.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("datum", false);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}
	
	@Override
	public void checkAndInsertOrUpdatePrespr(MarinaProxy marinaProxy, Prespr prespr) throws CheckException {
		// Validation runs first, so a CheckException stops the call before anything is written.
		checkPrespr(marinaProxy, prespr);
		insertOrUpdatePrespr(marinaProxy, prespr);
	}
	
	private void checkPrespr(MarinaProxy marinaProxy, Prespr prespr) throws CheckException {
		// Only the QUESTIONNAIRE type is checked. Every other type is saved without field checks.
		Prespr.TipDog tipDog = Prespr.TipDog.fromCode(prespr.getTipDog());
		if(tipDog == Prespr.TipDog.QUESTIONNAIRE) {
			checkPresprForQuestionnaireEventType(marinaProxy, prespr);
		}
	}

	private void checkPresprForQuestionnaireEventType(MarinaProxy marinaProxy, Prespr prespr) throws CheckException {
		// Fields are checked in this order and the first blank one throws. The message is a
		// translated template filled with the translated field label.
		if(StringUtils.isBlank(prespr.getNtitle())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TITLE_NS")));
		}
		if(StringUtils.isBlank(prespr.getIme())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
		if(StringUtils.isBlank(prespr.getPriimek())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SURNAME_NS")));
		}
		if(StringUtils.isBlank(prespr.getPosta())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("POST_OFFICE")));
		}
		if(StringUtils.isBlank(prespr.getEmail())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("EMAIL_NS")));
		}
		// The email format is checked only after the email is known to be present.
		if(!CommonUtils.isEmailValid(prespr.getEmail())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_VALID_EMAIL_ADDRESS", marinaProxy.getTranslation("EMAIL_NS")));
		}
	}
	
	@Override
	public void insertOrUpdatePrespr(MarinaProxy marinaProxy, Prespr prespr) {
		// A null id means the entry is new. It gets defaults and creation stamps through
		// insertPrespr; otherwise it is updated as given.
		if(prespr.getId() == null) {
			insertPrespr(marinaProxy, prespr);
		} else {
			updatePrespr(marinaProxy, prespr);
		}
	}

	@Override
	public List<Prespr> getPresprListByStatusAndIdPrivezList(String status, List<Long> idPrivezList) {
		// A null or empty id list returns an empty list without running the named query.
		if (Utils.isNullOrEmpty(idPrivezList)) {
			return Collections.emptyList();
		}
		TypedQuery<Prespr> query = em.createNamedQuery("Prespr.getAllByStatusAndIdPrivezList", Prespr.class);
		query.setParameter("status", status);
		query.setParameter("idPrivezList", idPrivezList);
		return query.getResultList();
	}

	@Override
	public void markPresprAsCompleted(MarinaProxy marinaProxy, Long id) {
		// Passing null ids leaves any existing owner and boat links unchanged.
		markPresprAsCompleted(marinaProxy, id, null, null);
	}
	
	private void markPresprAsCompleted(MarinaProxy marinaProxy, Prespr prespr) {
		prespr.setStatus(Prespr.Status.COMPLETED.getCode());
		updatePrespr(marinaProxy, prespr);
	}
	
	@Override
	public void markPresprAsCompleted(MarinaProxy marinaProxy, Long id, Long idLastnika, Long idPlovila) {
		// An id with no stored entry is ignored without error.
		Prespr prespr = utilsEJB.findEntity(Prespr.class, id);
		if(prespr == null) {
			return;
		}
		// Links are set before the status change, so one update writes both.
		assignOwnerAndBoatToPrespr(prespr, idLastnika, idPlovila);
		markPresprAsCompleted(marinaProxy, prespr);
	}

	private void assignOwnerAndBoatToPrespr(Prespr prespr, Long idLastnika, Long idPlovila) {
		// A null argument keeps the current value, so this method can set links but never clear
		// them.
		if(idLastnika != null) {
			prespr.setIdLastnika(idLastnika);
		}
		if(idPlovila != null) {
			prespr.setIdPlovila(idPlovila);
		}
	}

	@Override
	public void markPresprAsDeleted(MarinaProxy marinaProxy, Long id) {
		Prespr prespr = utilsEJB.findEntity(Prespr.class, id);
		if(prespr == null) {
			return;
		}
		prespr.setStatus(Prespr.Status.CANCELLED.getCode());
		updatePrespr(marinaProxy, prespr);
	}

	@Override
	public void markPresprsAsDeleted(MarinaProxy marinaProxy, List<Long> idList) {
		// Each id is looked up and updated on its own, and ids with no entry are skipped.
		for(Long id : idList) {
			markPresprAsDeleted(marinaProxy, id);
		}
	}

	@Override
	public void assignOwnerAndBoatToPrespr(MarinaProxy marinaProxy, Long id, Long idLastnika, Long idPlovila) {
		Prespr prespr = utilsEJB.findEntity(Prespr.class, id);
		if(prespr == null) {
			return;
		}
		assignOwnerAndBoatToPrespr(prespr, idLastnika, idPlovila);
		updatePrespr(marinaProxy, prespr);
	}

	@Override
	public Kupci getOwnerFilterDataFromPrespr(Prespr prespr) {
		// Only surname, name and address are copied. The result serves as the filter when counting
		// and searching existing Kupci.
		Kupci kupciFilterData = new Kupci();
		kupciFilterData.setPriimek(prespr.getPriimek());
		kupciFilterData.setIme(prespr.getIme());
		kupciFilterData.setNaslov(prespr.getNaslov());
		return kupciFilterData;
	}
	
	private VPlovila getBoatFilterDataFromPrespr(Prespr prespr) {
		VPlovila plovila = new VPlovila();
		plovila.setIme(prespr.getImePlovila());
		return plovila;
	}
	
	@Override
	public Kupci getOwnerDataFromPrespr(Prespr prespr) {
		Kupci kupci = new Kupci();
		// The id comes from the entry's owner link, so it is null unless the entry is already
		// linked.
		kupci.setId(prespr.getIdLastnika());
		kupci.setNtitle(prespr.getNtitle());
		kupci.setIme(prespr.getIme());
		kupci.setPriimek(prespr.getPriimek());
		kupci.setNaslov(prespr.getNaslov());
		kupci.setMesto(prespr.getMesto());
		kupci.setPosta(prespr.getPosta());
		kupci.setState(prespr.getState());
		kupci.setNdrzava(prespr.getNdrzava());
		kupci.setEmail(prespr.getEmail());
		// The entry's telephone is stored in the Kupci telex field.
		kupci.setTelex(prespr.getTelephone());
		// Referral name and code are copied only when the linked MarinaEvent is found.
		if(prespr.getIdMarinaEvent() != null) {
			MarinaEvent marinaEvent = utilsEJB.findEntity(MarinaEvent.class, prespr.getIdMarinaEvent());
			if(marinaEvent != null) {
				kupci.setReferralName(marinaEvent.getTitle());
				kupci.setCodeReferral(marinaEvent.getCodeReferral());
			}
		}
		// The entry date becomes the Enquiry's initial contact date. Without a date no Enquiry is
		// attached.
		if (prespr.getDatum() != null) {
			Enquiry enquiry = new Enquiry();
			enquiry.setInitialContactDate(prespr.getDatum());
			kupci.setEnquiry(enquiry);
		}
		return kupci;
	}
	
	@Override
	public Plovila getBoatDataFromPrespr(Prespr prespr) {
		Plovila plovila = new Plovila();
		plovila.setId(prespr.getIdPlovila());
		plovila.setIdLastnika(prespr.getIdLastnika());
		plovila.setIme(prespr.getImePlovila());
		plovila.setDolzina(prespr.getDolzina());
		plovila.setNtip(prespr.getNtip());
		plovila.setNzastava(prespr.getNzastava());
		plovila.setRegistrskaN(prespr.getRegistrskaN());
		plovila.setProizvajalec(prespr.getProizvajalec());
		return plovila;
	}
	
	@Override
	public void insertUnknownOwnersAndBoatsFromPresprList(MarinaProxy marinaProxy, List<VPrespr> presprList) {
		for(VPrespr vprespr : presprList) {
			// Each view row is reloaded as a Prespr by getId_2, and rows with no stored entry are
			// skipped.
			Prespr prespr = utilsEJB.findEntity(Prespr.class, vprespr.getId_2());
			if(prespr == null) {
				continue;
			}
			// true is passed as the default to getBoolFromStr, so the entry is treated as having a
			// boat unless its flag reads otherwise.
			boolean hasBoat = StringUtils.getBoolFromStr(prespr.getHasBoat(), true);
			if(prespr.getIdLastnika() == null) {
				// When a Kupci record already matches by surname, name and address, the first of
				// up to five results is linked instead of inserting a new one.
				if(doesOwnerAlreadyExists(marinaProxy, prespr)) {
					List<Kupci> kupciList = kupciEJB.getKupciFilterResultList(marinaProxy, 0, 5, getOwnerFilterDataFromPrespr(prespr), null);
					prespr.setIdLastnika(kupciList.get(0).getId_2());
				} else {
					Long idLastnika = kupciEJB.insertKupci(marinaProxy, getOwnerDataFromPrespr(prespr));
					prespr.setIdLastnika(idLastnika);
				}
			}
			// A boat is inserted only if all four conditions hold: the entry has a boat, none is
			// linked yet, an owner is linked, and no Plovila has the same name. If a same-named
			// boat exists it is not linked, so idPlovila stays null.
			if(hasBoat && prespr.getIdPlovila() == null && prespr.getIdLastnika() != null && !doesBoatAlreadyExists(marinaProxy, prespr)) {
				Long idPlovila = plovilaEJB.insertPlovila(marinaProxy, getBoatDataFromPrespr(prespr));
				prespr.setIdPlovila(idPlovila);
			}
			// Completion needs an owner link, plus a boat link when hasBoat is true. For example,
			// if hasBoat is true and a same-named boat already exists, the entry is not marked
			// completed.
			if((hasBoat && prespr.getIdLastnika() != null && prespr.getIdPlovila() != null) || (!hasBoat && prespr.getIdLastnika() != null)) {
				markPresprAsCompleted(marinaProxy, prespr.getId());
			}
		}
	}
	
	private boolean doesOwnerAlreadyExists(MarinaProxy marinaProxy, Prespr prespr) {
		// With both surname and name blank the owner counts as new, so a Kupci record is inserted.
		if(StringUtils.isBlank(prespr.getPriimek()) && StringUtils.isBlank(prespr.getIme())) {
			return false;
		}
		Long numResults = kupciEJB.getKupciFilterResultsCount(marinaProxy, getOwnerFilterDataFromPrespr(prespr));
		if(NumberUtils.zeroIfNull(numResults) > 0) {
			return true;
		}
		return false;
	}
	
	private boolean doesBoatAlreadyExists(MarinaProxy marinaProxy, Prespr prespr) {
		// A blank boat name counts as not existing, so a new Plovila is inserted for it.
		if(StringUtils.isBlank(prespr.getImePlovila())) {
			return false;
		}
		Long numResults = plovilaEJB.getPlovilaFilterResultsCount(marinaProxy, getBoatFilterDataFromPrespr(prespr));
		if(NumberUtils.zeroIfNull(numResults) > 0) {
			return true;
		}
		return false;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void performFastBoatCheckinFromPreliminaryReceptionInNewTransaction(MarinaProxy marinaProxy, LocalDate checkinDate,
			Prespr prespr) {
		// Entries that are not applicable for fast check-in are left untouched.
		if(!prespr.isApplicableForInsertOrUpdateForFastBoatCheckinCheckout()) {
			return;
		}
		// A CheckException is logged and not rethrown, so the caller never sees it.
		try {
			boolean checkinCompleted = performFastBoatCheckinFromPreliminaryReception(marinaProxy, checkinDate, prespr);
			// After a check-in, stored entries are marked completed and new, unsaved entries are
			// not saved at all. When no check-in happens, the entry is inserted or updated so it
			// remains for later.
			if(checkinCompleted) {
				if(!prespr.isNewEntry()) {
					markPresprAsCompleted(marinaProxy, prespr.getId());
				}
			} else {
				insertOrUpdatePrespr(marinaProxy, prespr);
			}
		} catch (CheckException e) {
			Logger.log(e);
		}
	}
	
	private boolean performFastBoatCheckinFromPreliminaryReception(MarinaProxy marinaProxy, LocalDate checkinDate, Prespr prespr) throws CheckException {
		// If no single boat can be resolved, no check-in happens and false is returned.
		VPlovila boat = getBoatFromPrespr(marinaProxy, prespr);
		if(Objects.isNull(boat)) {
			return false;
		}
		
		// Temporary exit is tested before presence in the marina. Both branches pass the check-in
		// date as a Date and a one-element list holding the entry's idPrivez.
		if(plovilaEJB.isVesselCurrentlyOnTempExit(boat.getId())) {
			rezervacEJB.contractReturnFromBoat(marinaProxy, boat.getId(), DateUtils.convertLocalDateToDate(checkinDate), Arrays.asList(prespr.getIdPrivez()));
			return true;
		} else if(plovilaEJB.isVesselCurrentlyInMarina(boat.getId())) {
			rezervacEJB.moveBoatFromBoat(marinaProxy, boat.getId(), DateUtils.convertLocalDateToDate(checkinDate), Arrays.asList(prespr.getIdPrivez()));
			return true;
		}
		
		return false;
	}

	private VPlovila getBoatFromPrespr(MarinaProxy marinaProxy, Prespr prespr) {
		// A linked boat is loaded by its id. Otherwise at most two active-contract boats with the
		// entry's boat name are fetched. Only exactly one match is used, and zero or two give
		// null.
		if(prespr.isBoatKnown()) {
			return utilsEJB.findEntity(VPlovila.class, prespr.getIdPlovila());
		}
		List<VPlovila> contractBoats = plovilaEJB.getPlovilaFilterResultList(marinaProxy, 0, 2, getBoatFilterDataForContractBoatsFromPrespr(prespr), null);
		return Utils.isNotNullOrEmpty(contractBoats) && contractBoats.size() == 1 ? contractBoats.get(0) : null;
	}
	
	private VPlovila getBoatFilterDataForContractBoatsFromPrespr(Prespr prespr) {
		VPlovila plovila = new VPlovila();
		plovila.setIme(prespr.getImePlovila());
		plovila.setActiveContract(true);
		return plovila;
	}
}
