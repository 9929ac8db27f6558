/*
 * Serves berths (Nnprivez) to the rest of the program as a stateless bean. It validates and stores
 * a berth, then reconciles the berth's attachment links. It builds dynamic JPQL for filtered,
 * paged and counted berth and berth-type lists, where the count and list variants share one string
 * builder and one parameter binder. Other methods answer lookups by vessel, contract, hash, object
 * or location, pick the nearest free berth on a dock by sort, estimate the free length and width
 * left after reservations day by day, order a dock's berths by side and direction, and fill
 * berth-name templates. It also keeps a monthly history of active berths per category and object,
 * using injected beans and the MarinaProxy argument for settings, translations and codebooks.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.data.NumberData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.attachment.AttachmentsEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.TableColumnSortEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.NnprikljBerth;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nnprivez.NnprivezInstructionTag;
import si.galsavo.mm.entities.NnprivezSvg;
import si.galsavo.mm.entities.NnprivezType;
import si.galsavo.mm.entities.Npriklj.NprikljType;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VNnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.BerthOnDockSortType;
import si.galsavo.mm.enums.DimensionType;
import si.galsavo.mm.enums.ObjektPrivezaRezerv;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;
import si.galsavo.mm.utils.data.NnprivezSumData;
import si.galsavo.mm.entities.NnprivezHistory;
import si.galsavo.mm.entities.NnprivezHistoryDetail;

/**
 * Holds no per-client state, so every call depends only on its arguments, the database and the
 * injected beans. As a stateless session bean it runs by default inside a container-managed
 * transaction, so the entity changes made by one call are committed together.
 */
@Stateless
@LocalBean
public class NnprivezEJB implements NnprivezEJBLocal {
	
	/**
	 * Used directly for named and dynamic JPQL queries, flushes, persists and bulk deletes.
	 * Whole-entity inserts, updates, finds and deletes mostly go through utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Supplies the marina settings that change behaviour here: free-berth filtering, sort-by-sort
	 * ordering, vessel tolerances, the dirty-room colour and the berth-name build instruction.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;
	/**
	 * Gives the saved column order for a table, used when a caller passes no explicit sort states.
	 */
	@EJB
	private TableColumnSortEJBLocal tableColumnSortEJB;
	/**
	 * Reads and checks the links between berths and attachments (Nnpriklj), including electricity
	 * attachments for berth names.
	 */
	@EJB
	private AttachmentsEJBLocal attachmentsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	/**
	 * Codebook access, used for the berth type descriptions and for ordered lists of active
	 * berths.
	 */
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	
	@Override
	public Long insertNnprivez(MarinaProxy marinaProxy, Nnprivez nnprivez) {
		utilsEJB.insertEntity(marinaProxy, nnprivez);
		// The id is read back from the passed entity after the insert, so the caller gets whatever
		// value the insert left in it.
		return nnprivez.getIdPrivez();
	}
	
	@Override
	public void updateNnprivez(MarinaProxy marinaProxy, Nnprivez nnprivez) {
		utilsEJB.updateEntity(marinaProxy, nnprivez);
	}

	/***
	 * Metoda ki najprej preveri vnos podatkov in nato glede na obstoj ID-ja
	 * izvede insert ali update podatka
	 * 
	 * @param marinaProxy
	 * @param nnprivez entiteta ki je v obdelavi
	 * @throws CheckException ce ne ustreza pogoju
	 */
	@Override
	public void checkAndInsertOrUpdateNnprivez(MarinaProxy marinaProxy, Nnprivez nnprivez) throws CheckException {
		// Validation runs first, so a failing check throws CheckException before the berth is
		// written. When a pedestal is set, the check itself may already delete stale
		// berth-attachment links.
		checkNnprivez(marinaProxy, nnprivez);
		// A null id is the only sign of a new berth; any set id takes the update path.
		if (nnprivez.getIdPrivez() == null) {
			insertNnprivez(marinaProxy, nnprivez);
			// The flush pushes the insert to the database before the attachment links are
			// reconciled. Those steps need idPrivez, and checkNnprikljBerth does nothing while the
			// id is null.
			em.flush();
		} else {
			updateNnprivez(marinaProxy, nnprivez);
		}
		// Runs on both the insert and the update path, after the berth has been stored.
		doActionAfterNnprivezInsertOrUpdate(marinaProxy, nnprivez);
	}
	
	/**
	 * Metoda ki preveri, ali so zahtevani parametri vpisani
	 * 
	 * @param nnprivez
	 * @throws CheckException 
	 */
	private void checkNnprivez(MarinaProxy marinaProxy, Nnprivez nnprivez) throws CheckException {
		// The required fields are checked in this order, so the first missing one of category,
		// object and berth mark is the one reported. Each message names its field through a
		// translation key.
		if (StringUtils.isBlank(nnprivez.getKategorija())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("PIER_NS")));
		}
		if (StringUtils.isBlank(nnprivez.getObjekt())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("AREA_NS")));
		}
		if (StringUtils.isBlank(nnprivez.getNPriveza())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("BERTH_MARK")));
		}
		// Occupancy may not exceed the limit, and the check is skipped when either value is null.
		// Example: zasedeno 3 with limit 2 throws, while 2 with 2 passes.
		if (nnprivez.getZasedeno() != null && nnprivez.getLimit() != null 
				&& nnprivez.getZasedeno() > nnprivez.getLimit()) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_OR_EQUAL_TO_ANOTHER_VALUE", 
					marinaProxy.getTranslation("OCCUPANCY_NS"),
					marinaProxy.getTranslation("LIMIT_NS")));
		}
		// An inactive berth gets its limit forced to 0. This happens after the occupancy check, so
		// the new 0 is never compared with the occupancy.
		if (StringUtils.emptyIfNull(nnprivez.getActive()).equals(YesNoKey.NO.engVal())) {
			nnprivez.setLimit(0);
		}
		// Attachment links are reconciled here only for berths that have a pedestal.
		if (Objects.nonNull(nnprivez.getIdPedestal())) {
			List<NnprikljBerth> existingList = em.createNamedQuery("NnprikljBerth.getByPrivez", NnprikljBerth.class)
					.setParameter("idprivez", nnprivez.getIdPrivez())
					.getResultList();
			
			// A stored link is deleted when its attachment no longer exists, has no berth, or
			// belongs to a different berth than this one.
			for (NnprikljBerth berthPriklj : existingList) {
				Nnpriklj priklj = utilsEJB.findEntity(Nnpriklj.class, berthPriklj.getNnprikljId());
				if (Objects.isNull(priklj) || Objects.isNull(priklj.getIdPrivez()) || !priklj.getIdPrivez().equals(nnprivez.getIdPrivez())) {
					utilsEJB.deleteEntity(marinaProxy, berthPriklj);
				}
			}

			// Every attachment on the berth's pedestal is then passed to checkBerthAttachment
			// together with this berth's id.
			List<Nnpriklj> nnprikljList = em.createNamedQuery("Nnpriklj.getByIdPedestal", Nnpriklj.class)
					.setParameter("idPedestal", nnprivez.getIdPedestal()).getResultList();
			for (Nnpriklj nnpriklj : nnprikljList) {
				attachmentsEJB.checkBerthAttachment(marinaProxy, nnprivez.getIdPrivez(), nnpriklj.getNnprikljId());
			}
		}
	}
	/**
	 * Metoda izvede akcijo po vstavljanju ali posodabljanju podatka
	 * 
	 * @param marinaProxy
	 * @param nnprivez
	 */
	private void doActionAfterNnprivezInsertOrUpdate(MarinaProxy marinaProxy, Nnprivez nnprivez) {
		// Called from both the insert and the update branch, after the berth is stored.
		checkNnprikljBerth(marinaProxy, nnprivez);
	}

	/**
	 * Metoda, ki zagotovi, da je vezni privez pravilno asociiran na priklope
	 * 
	 * @param marinaProxy
	 * @param berth
	 */
	private void checkNnprikljBerth(MarinaProxy marinaProxy, Nnprivez berth) {
		// Needs a stored berth; a null berth or a berth without an id is left untouched.
		if (!Objects.isNull(berth) && !Objects.isNull(berth.getIdPrivez())) {
			// A null or empty attachment list is replaced by a new empty list. The comparison
			// below then treats it as "keep none", so every stored link gets deleted.
			if (Utils.isNullOrEmpty(berth.getAttachments())) {
				berth.setAttachments(new ArrayList<>());
			}
			
			// The currently linked attachments are read before the submitted ones are checked. An
			// attachment that the checks below link anew is therefore not in this list and cannot
			// be removed in the same call.
			List<Nnpriklj> attachments = attachmentsEJB.getBerthAttachments(berth.getIdPrivez());
			if (Utils.isNotNullOrEmpty(berth.getAttachments())) {
				// Each submitted attachment goes through checkBerthAttachment for this berth.
				for (Nnpriklj priklj : berth.getAttachments()) {
					attachmentsEJB.checkBerthAttachment(marinaProxy, berth.getIdPrivez(), priklj.getNnprikljId());
				}
			}
			// Any attachment that is linked in the database but missing from the submitted list
			// (matched by nnprikljId) has its berth link looked up and deleted. Example: stored
			// links A and B with submitted A leave only B to delete.
			if (Utils.isNotNullOrEmpty(attachments)) {
				for (Nnpriklj priklj : attachments) {
					boolean nasel = false;
					for (Nnpriklj prikljOk : berth.getAttachments()) {
						if (priklj.getNnprikljId().equals(prikljOk.getNnprikljId())) {
							nasel = true;
							break;
						}
					}
					if (!nasel) {
						// The link is looked up by attachment id and berth id;
						// getSingleResultOrNull gives null when no row matches.
						NnprikljBerth berth_ok = QueryUtils.getSingleResultOrNull(em
								.createNamedQuery("NnprikljBerth.getByPrikljAndPrivez", NnprikljBerth.class)
								.setParameter("nnprikljid", priklj.getNnprikljId())
								.setParameter("idprivez", berth.getIdPrivez()));
						utilsEJB.deleteEntity(marinaProxy, berth_ok);
					}
				}
			}
		}
	}

	/**
	 * Metoda ki pridobi stevilo vseh zapisov v bazi, ki ustrezajo iskalnim kriterijem
	 * 
	 * @param marinaProxy
	 * @param nnprivez polja po katerih filtriramo rezultate iskanja
	 * @return 
	 */
	@Override
	public Long getFilterResultsCount(MarinaProxy marinaProxy, Nnprivez nnprivez, Nnpomol nnpomol) {
		// Uses the same query builder and parameter binder as getFilterResultList, with count set
		// to true, so for the same filter the count matches the number of list rows. A COUNT needs
		// no sort clause.
		String queryStr = createQueryStringWithoutSortCondition(nnprivez, nnpomol, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, nnprivez, nnpomol, queryStr);
		return query.getSingleResult();
	}

	/**
	 * Metoda ki filtrira rezultate, nato vrne seznam
	 * 
	 * @param marinaProxy
	 * @param startIndex
	 * @param count
	 * @param nnprivez
	 * @param nnpomol
	 * @param propertiesSortStates
	 * @return 
	 */
	@Override
	public List<Nnprivez> getFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Nnprivez nnprivez,
			Nnpomol nnpomol, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// The sort clause uses the alias N, the same alias the query builder gives to Nnprivez.
		String sortCriteria = getNnprivezSortCriteria(marinaProxy, "N", propertiesSortStates);
		String queryStr = createQueryStringWithoutSortCondition(nnprivez, nnpomol, false) + sortCriteria;
		TypedQuery<Nnprivez> query = setParametersAndReturnQuery(marinaProxy, Nnprivez.class, nnprivez, nnpomol, queryStr);
		List<Nnprivez> results = null;
		// Passing -1 for both startIndex and count returns every row. Any other pair pages the
		// result with setFirstResult and setMaxResults.
		if (startIndex == -1 && count == -1) {
			results = query.getResultList();
		} else {
			results = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Berth type descriptions are not part of the query, so they are filled in after loading.
		setCalculatedValues(results);
		return results;
	}

	/**
	 * Loads all berth types once and matches each berth's type code against their sifra in memory.
	 * A berth whose code matches no type keeps its berthTypeDesc unchanged.
	 */
	private void setCalculatedValues(List<Nnprivez> privezi){
		List<NnprivezType> types = sifrantiEJB.getAllEntries(NnprivezType.class);
		for (Nnprivez privez : privezi){
			if (Objects.nonNull(privez.getBerthType())){
				NnprivezType type = types.stream().filter(t -> t.getSifra().equals(privez.getBerthType())).findFirst().orElse(null);
				if (Objects.nonNull(type)){
					privez.setBerthTypeDesc(type.getOpis());
				}
			}
		}
	}
	/**
	 * Joins berth N to its dock NP through kategorija = sifra. Each filter field that is set adds
	 * one AND clause. setParametersAndReturnQuery must bind exactly the named parameters added
	 * here, under the same conditions, or creating or running the query fails.
	 */
	private String createQueryStringWithoutSortCondition(Nnprivez nnprivez, Nnpomol nnpomol, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		
		if (count) {
			queryBuilder.append("SELECT COUNT(N) FROM Nnprivez N, Nnpomol NP ");
		} else {
			queryBuilder.append("SELECT N FROM Nnprivez N, Nnpomol NP ");
		}
		
		queryBuilder.append("WHERE N.kategorija = NP.sifra ");
        
		if (nnprivez.getIdPrivez() != null) {
			queryBuilder.append(" AND N.idPrivez = :idPrivez ");
		}
		// Object and category compare the upper-cased column with LIKE, but their parameters get
		// no wildcard, so they match whole values. Only the berth mark parameter gets a trailing
		// %.
		if (!StringUtils.isBlank(nnprivez.getObjekt())) {
			queryBuilder.append(" AND UPPER(N.objekt) LIKE :objekt ");
		}
		if (!StringUtils.isBlank(nnprivez.getKategorija())) {
			queryBuilder.append(" AND UPPER(N.kategorija) LIKE :kategorija ");
		}
		if (!StringUtils.isBlank(nnprivez.getNPriveza())) {
			queryBuilder.append(" AND UPPER(N.NPriveza) LIKE :nPriveza ");
		}
		// The exact dimension fields use =, and the *Min fields give lower bounds; an exact value
		// and a minimum can be combined.
		if (nnprivez.getDolzina() != null) {
			queryBuilder.append(" AND N.dolzina = :dolzina ");
		}
		if (nnprivez.getDolzinaMin() != null) {
			queryBuilder.append(" AND N.dolzina >= :dolzinaMin ");
		}
		if (nnprivez.getSirina() != null) {
			queryBuilder.append(" AND N.sirina = :sirina ");
		}
		if (nnprivez.getSirinaMin() != null) {
			queryBuilder.append(" AND N.sirina >= :sirinaMin ");
		}
		if (nnprivez.getGlobinaMin() != null) {
			queryBuilder.append(" AND N.globina >= :globinaMin ");
		}
		// prostDo and zasedenDo act as lower bounds on the stored dates.
		if (nnprivez.getProstDo() != null) {
			queryBuilder.append(" AND N.prostDo >= :prostDo ");
		}
		if (nnprivez.getZasedenDo() != null) {
			queryBuilder.append(" AND N.zasedenDo >= :zasedenDo ");
		}
		if (nnprivez.getBerthType() != null) {
			queryBuilder.append(" AND N.berthType = :berthType ");
		}
		// The free filter depends on a marina setting. With it on, only berths with no occupancy
		// (zasedeno <= 0) pass; with it off, any berth below its limit passes. Example: limit 2
		// with zasedeno 1 passes only when the setting is off.
		if (nnprivez.getFree() != null && nnprivez.getFree()) {
			if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FILTER_ONLY_VACANT_BERTHS_ON_FREE_BERTH_SEARCH, false)) {
				queryBuilder.append(" AND N.zasedeno <= 0 ");
			} else {
				queryBuilder.append(" AND N.zasedeno < N.limit ");
			}
		}
		// The location filter is applied to the dock, not to the berth.
		if (nnpomol.getNnlocationId() != null) {
			queryBuilder.append(" AND NP.nnlocationId = :nnlocationId ");
		}
		// The Y/N flags add literal conditions that need no parameter. A false or blank flag adds
		// nothing, rather than filtering for 'N'.
		if (StringUtils.getBoolFromEngStr(nnprivez.getDockwalk())) {
			queryBuilder.append(" AND N.dockwalk = 'Y' ");
		}
		if (StringUtils.getBoolFromEngStr(nnprivez.getActive())) {
			queryBuilder.append(" AND UPPER(N.active) = 'Y' ");
		}
		// Both graphics flags test for an NnprivezSvg row with the berth's id, so setting both
		// gives no rows.
		if (Utils.getPrimitiveFromBoolean(nnprivez.getPresentOnGraphics())) {
			queryBuilder.append(" AND N.idPrivez IN (SELECT NS.idPrivez FROM NnprivezSvg NS) ");
		}
  		if (Utils.getPrimitiveFromBoolean(nnprivez.getNotPresentOnGraphics())) {
			queryBuilder.append(" AND N.idPrivez NOT IN (SELECT NS.idPrivez FROM NnprivezSvg NS) ");
		}
  		// An active sublease means a BerthSublease row with status above 0 whose date range covers
  		// :currentDate. The binder sets that parameter to the database's current date.
  		if (Utils.getPrimitiveFromBoolean(nnprivez.getActiveSublease())) {
			queryBuilder.append(" AND N.idPrivez IN (SELECT B.idPrivez FROM BerthSublease B "
					+ "WHERE B.idPrivez = N.idPrivez AND B.dateFrom <= :currentDate AND B.dateTo >= :currentDate AND B.status > 0) ");
		}
		// Online booking needs the berth's object to allow it and the berth not to be excluded; a
		// null exclusion counts as not excluded.
		if (Utils.getPrimitiveFromBoolean(nnprivez.getOnlineBooking())) {
			queryBuilder.append(" AND N.objekt IN (SELECT O.sifra FROM Nnobjekt O WHERE O.rezervacOnlineBooking = 'Y') "
					+ "AND (N.onlineBookingExclude IS NULL OR N.onlineBookingExclude = 'N') ");
		}
		// Keeps only berths that have at least one Nnpriklj row.
		if (Utils.getPrimitiveFromBoolean(nnprivez.getMeterPresent())) {
			queryBuilder.append(" AND N.idPrivez IN (SELECT NP.idPrivez FROM Nnpriklj NP) ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Mirrors the conditions in createQueryStringWithoutSortCondition one to one. Text values are
	 * trimmed and upper-cased with the user's locale so they compare against the UPPER() columns.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, Nnprivez nnprivez, Nnpomol nnpomol, 
			String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (nnprivez.getIdPrivez() != null) {
			query.setParameter("idPrivez", nnprivez.getIdPrivez());
		}
		if (!StringUtils.isBlank(nnprivez.getObjekt())) {
			query.setParameter("objekt", 
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnprivez.getObjekt()));
		}
		if (!StringUtils.isBlank(nnprivez.getKategorija())) {
			query.setParameter("kategorija", 
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnprivez.getKategorija()));
		}
		// The berth mark is a prefix search: a typed "a1" is bound as "A1%", which matches A1, A10
		// and A12.
		if (!StringUtils.isBlank(nnprivez.getNPriveza())) {
			query.setParameter("nPriveza", 
					new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnprivez.getNPriveza()))
					.append("%")
					.toString());
		}
		if (nnprivez.getDolzina() != null) {
			query.setParameter("dolzina", nnprivez.getDolzina());
		}
		if (nnprivez.getDolzinaMin() != null) {
			query.setParameter("dolzinaMin", nnprivez.getDolzinaMin());
		}
		if (nnprivez.getSirina() != null) {
			query.setParameter("sirina", nnprivez.getSirina());
		}
		if (nnprivez.getSirinaMin() != null) {
			query.setParameter("sirinaMin", nnprivez.getSirinaMin());
		}
		if (nnprivez.getGlobinaMin() != null) {
			query.setParameter("globinaMin", nnprivez.getGlobinaMin());
		}
		if (nnprivez.getProstDo() != null) {
			query.setParameter("prostDo", nnprivez.getProstDo());
		}
		if (nnprivez.getZasedenDo() != null) {
			query.setParameter("zasedenDo", nnprivez.getZasedenDo());
		}
		if (nnprivez.getBerthType() != null) {
			query.setParameter("berthType", nnprivez.getBerthType());
		}
		if (nnpomol.getNnlocationId() != null) {
			query.setParameter("nnlocationId", nnpomol.getNnlocationId());
		}
		// currentDate is bound only when the sublease subquery was added, matching the builder's
		// condition.
		if (Utils.getPrimitiveFromBoolean(nnprivez.getActiveSublease())) {
			query.setParameter("currentDate", utilsEJB.getCurrentDBLocalDate());
		}
		return query;
	}
	
	@Override
	public String getNnprivezSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// Explicit sort states win. Without them, the user's saved column order for NNPRIVEZ is
		// used, and when that is blank the default is NPriveza ascending. idPrivez is always
		// passed to createSortCriteria as the key column.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			String sortCriteriaFromDb = 
					tableColumnSortEJB.getOrderByClauseForTable(marinaProxy, "NNPRIVEZ", entityPrefix, "idPrivez", Nnprivez.class);
			if (!StringUtils.isBlank(sortCriteriaFromDb)) {
				return sortCriteriaFromDb;
			} else {
				LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
				defaultPropSortStates.put("NPriveza", true);
				return QueryUtils.createSortCriteria(entityPrefix, "idPrivez", defaultPropSortStates);
			}
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idPrivez", propertiesSortStates);
		}
	}
	
	/**
	 * Metoda ki vrne prvi minljivi vezni privez za izbrano plovilo
	 * 
	 * @param idPlovila
	 * @return 
	 */
	@Override
	public Nnprivez getMainTemporaryBerthByIdPlovila(Long idPlovila) {
		List<Nnprivez> temporaryBerths = getTemporaryBerthsByIdPlovila(idPlovila);
		// Takes the first row in the named query's order, or null when the vessel has no temporary
		// berths.
		return Utils.isNotNullOrEmpty(temporaryBerths) ? temporaryBerths.get(0) : null;
	}
	
	/**
	 * Metoda ki vrne zadnji vezni privez po pogodbi za izbrano plovilo
	 * 
	 * @param idPlovila
	 * @return 
	 */
	@Override
	public Nnprivez getMainContractBerthByIdPlovila(Long idPlovila) {
		List<Nnprivez> contractBerths = getContractBerthsByIdPlovila(idPlovila);
		// Takes the last row in the query's order, unlike the temporary-berth variant which takes
		// the first; null when there are none.
		return Utils.isNotNullOrEmpty(contractBerths) ? contractBerths.get(contractBerths.size() - 1 ) : null;
	}
	
	/**
	 * Metoda ki vrne vse minljive vezne privezi za posamezno plovilo
	 * 
	 * @param idPlovila
	 * @return 
	 */
	@Override
	public List<Nnprivez> getTemporaryBerthsByIdPlovila(Long idPlovila) {
		TypedQuery<Nnprivez> query =  em.createNamedQuery("Nnprivez.getTemporaryBerthsByIdPlovila", Nnprivez.class);
		query.setParameter("idPlovila", idPlovila);
		return query.getResultList();
	}
	
	/**
	 * Metoda ki pridobi vse veze po pogodbi (trajne vezi)
	 * 
	 * @param idPlovila
	 * @return 
	 */
	@Override
	public List<Nnprivez> getContractBerthsByIdPlovila(Long idPlovila) {
		TypedQuery<Nnprivez> query = em.createNamedQuery("Nnprivez.getContractBerthsByIdPlovila", Nnprivez.class);
		query.setParameter("idPlovila", idPlovila);
		return query.getResultList();
	}

	@Override
	public List<Nnprivez> getContractBerthsByIdPogodbe(Long idPogodbe) {
		TypedQuery<Nnprivez> query = em.createNamedQuery("Nnprivez.getContractBerthsByIdPogodbe", Nnprivez.class);
		query.setParameter("idPogodbe", idPogodbe);
		return query.getResultList();
	}
	
	@Override
	public List<NnprivezSumData> getNnprivezSumDataByFilterData(Nnprivez filterData) {
		Query query = createQueryForNnprivezSumData(filterData);
		// Returns NnprivezSumData objects built by the JPQL constructor expression; the raw Query
		// result list is returned unchecked.
		return query.getResultList();
	}
	
	private Query createQueryForNnprivezSumData(Nnprivez filterData) {
		Query query = em.createQuery(createQueryStringForNnprivezSumData(filterData));
		setParametersToNnprivezSumDataQuery(query, filterData);
		return query;
	}
	
	/**
	 * Groups berths per object (Nnobjekt) and sums length times width as the area and length alone
	 * as the length, with null dimensions counted as 0. Rows come largest area first. Example:
	 * berths of 10x4 and 12 by null width give sumArea 40 and sumLength 22.
	 */
	private String createQueryStringForNnprivezSumData(Nnprivez filterData) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.NnprivezSumData(");
		queryBuilder.append("O.sifra, O.opis, SUM(NVL(P.dolzina,0)*NVL(P.sirina,0)) AS sumArea, SUM(NVL(P.dolzina,0)) AS sumLength");
		queryBuilder.append(") ");
		queryBuilder.append("FROM Nnprivez P, Nnobjekt O, Nnpomol NP WHERE P.objekt = O.sifra AND P.kategorija = NP. sifra ");
		// Location and category filters are optional and are bound under the same checks in
		// setParametersToNnprivezSumDataQuery. The occupancy flag is a literal and needs no
		// parameter.
		if (Objects.nonNull(filterData.getIdLocation())) {
			queryBuilder.append("AND NP.nnlocationId = :nnlocationId ");
		}
		if (StringUtils.isNotBlank(filterData.getKategorija())) {
			queryBuilder.append("AND P.kategorija = :kategorija ");
		}
		if (StringUtils.getBoolFromEngStr(filterData.getOccupancyStatistics())) {
			queryBuilder.append("AND P.occupancyStatistics = 'Y' ");
		}
		queryBuilder.append("GROUP BY O.sifra, O.opis ORDER BY sumArea DESC ");
		return queryBuilder.toString();
	}
	
	private void setParametersToNnprivezSumDataQuery(Query query, Nnprivez filterData) {
		// The parameters must be bound under exactly the same conditions under which the builder
		// added their clauses.
		if (Objects.nonNull(filterData.getIdLocation())) {
			query.setParameter("nnlocationId", filterData.getIdLocation());
		}
		if (StringUtils.isNotBlank(filterData.getKategorija())) {
			query.setParameter("kategorija", filterData.getKategorija());
		}
	}
	
	@Override
	public void toogleBerthCleanDirty(MarinaProxy marinaProxy, Long idPrivez) {
		Nnprivez berth =  utilsEJB.findEntity(Nnprivez.class, idPrivez);
		// A flag that reads as true becomes the English "no" value; anything else, including an
		// unset flag, becomes "yes".
		if (StringUtils.getBoolFromEngStr(berth.getDirty())) {
			berth.setDirty(YesNoKey.NO.engVal());
		} else {
			berth.setDirty(YesNoKey.YES.engVal());
		}
	}
	
	@Override
	public void markBerthsAsDirty(MarinaProxy marinaProxy, List<Nnprivez> berths) {
		// Does nothing unless a dirty-room colour is configured. Then only berths whose object
		// type is a hotel are marked dirty, and the others keep their flag.
		if (StringUtils.isBlank(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.DIRTY_ROOM_COLOR))) {
			return;
		}
		for (Nnprivez berth : berths) {
			if (berth.getNnobjektObjectType().isHotel()) {
				berth.setDirty(YesNoKey.YES.engVal());
			}
		}
	}

	@Override
	public void checkSelectedBerthsInBerthGeneration(MarinaProxy marinaProxy,
			List<Nnprivez> existingSelectedBerths, List<Nnprivez> partialSelectedBerths) throws CheckException {
		// The first pass rejects a berth already in the existing selection (matched by id). The
		// second pass rejects one that already has an NnprivezSvg row keyed by its id. The first
		// hit throws with the berth mark in the message.
		for (Nnprivez berthToCheck: partialSelectedBerths) {
			for (Nnprivez existingBerth : existingSelectedBerths) {
				if (berthToCheck.getIdPrivez().equals(existingBerth.getIdPrivez())) {
					throw new CheckException(marinaProxy.getTranslation("BERTH_ALREADY_EXISTS_IN_LIST", berthToCheck.getNPriveza()));
				}
			}
		}
		for (Nnprivez berthToCheck: partialSelectedBerths) {
			if (em.find(NnprivezSvg.class, berthToCheck.getIdPrivez()) != null) {
				throw new CheckException(marinaProxy.getTranslation("BERTH_ALREADY_EXISTS_IN_DATABASE", berthToCheck.getNPriveza()));
			}
		}
	}
	
	@Override
	public boolean isReservedBerth(String nPriveza) {
		// True only for the names of the two ObjektPrivezaRezerv constants, compared trimmed and
		// upper-cased.
		if (StringUtils.areTrimmedUpperStrEql(nPriveza, ObjektPrivezaRezerv.PLREZ.name())
				|| StringUtils.areTrimmedUpperStrEql(nPriveza, ObjektPrivezaRezerv.REZER.name())) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isBerthLocationForOwnerOnly(Long idPrivez) {
		// A null id gives false without a query. Otherwise the owner-only flag of the object
		// holding the berth decides.
		if (idPrivez == null) {
			return false;
		}
		Nnobjekt berthLocation = getLocationByIdPrivez(idPrivez);
		if (StringUtils.getBoolFromStr(berthLocation.getOwnerOnlyArea(), true)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Metoda ki v bazi poišče privez z vstavljenim idHash
	 * 
	 * @param idHash
	 * @return V kolikor vezno mesto ni bilo najdeno v bazi se vrne null vrednost
	 */
	@Override
	public Nnprivez getBerthByIdHash(String idHash) {
		TypedQuery<Nnprivez> query = em.createNamedQuery("Nnprivez.getAllByIdHash", Nnprivez.class);
		// A null hash is bound as an empty string, so the parameter is always set; no match gives
		// null.
		query.setParameter("idHash", StringUtils.emptyIfNull(idHash));
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Nnprivez getNnprivezByObjektAndNpriveza(String objekt, String nPriveza) {
		TypedQuery<Nnprivez> query = em.createNamedQuery("Nnprivez.getByObjektAndNpriveza", Nnprivez.class);
		// Both keys are trimmed and upper-cased with the JVM default locale, unlike the filter
		// query, which uses the user's locale. Null keys become empty strings.
		query.setParameter("objekt", StringUtils.emptyIfNull(objekt).trim().toUpperCase());
		query.setParameter("nPriveza", StringUtils.emptyIfNull(nPriveza).trim().toUpperCase());
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<Nnprivez> getNnprivezActiveListByObjekt(String objekt) {
		TypedQuery<Nnprivez> query = em.createNamedQuery("Nnprivez.getByObjekt", Nnprivez.class);
		// Runs the named query Nnprivez.getByObjekt with the object code trimmed and upper-cased.
		query.setParameter("objekt", StringUtils.emptyIfNull(objekt).trim().toUpperCase());
		return query.getResultList();
	}
	
	@Override
	public VNnprivez getFirstFreeBerthOnLocationClosestToBerth(Long nnlocationId, Long idPrivez) {
		// Picks a free berth in three steps: the nearest free berth on the same dock by sort, else
		// the first free berth in the same object, else the first free berth overall. The given
		// berth is never returned, so when it heads the free list the result is null. With an
		// unknown idPrivez, the first free berth is returned, or null when there is none.
		List<VNnprivez> freeBerths = getFreeBerthsForLocation(nnlocationId);
		Nnprivez berth = utilsEJB.findEntity(Nnprivez.class, idPrivez);
		if (Objects.isNull(berth)) { 
			return !freeBerths.isEmpty() ? freeBerths.get(0) : null;
		}
		VNnprivez freeBerth = getBerthFromFreeBerthListClosestToSpecifiedBerthOnSameDockBySort(freeBerths, berth);
		if (Objects.nonNull(freeBerth)) {
			return freeBerth;
		}
		freeBerth = freeBerths.stream()
				.filter(vn -> NumberUtils.isNotEqualTo(vn.getIdPrivez(), berth.getIdPrivez()))
				.filter(vn -> StringUtils.areTrimmedStrEql(vn.getObjekt(), berth.getObjekt()))
				.findFirst()
				.orElse(null);
		if (Objects.nonNull(freeBerth)) {
			return freeBerth;
		}
		if (!freeBerths.isEmpty() && NumberUtils.isNotEqualTo(freeBerths.get(0).getIdPrivez(), berth.getIdPrivez())) {
			return freeBerths.get(0);
		}
		return null;
	}
	
	private List<VNnprivez> getFreeBerthsForLocation(Long nnlocationId) {
		// Returns the free berths of a location in the named query's order, which decides every
		// "first" choice above.
		TypedQuery<VNnprivez> query = em.createNamedQuery("VNnprivez.getAllFreeByNnnlocationId", VNnprivez.class);
		query.setParameter("nnlocationId", nnlocationId);
		return query.getResultList();
	}
	
	private VNnprivez getBerthFromFreeBerthListClosestToSpecifiedBerthOnSameDockBySort(List<VNnprivez> freeBerths, Nnprivez berth) {
		// Scans the reversed list for the last free berth on the same dock whose sort is at most
		// the berth's sort. Then scans the list forwards for the first one with a larger sort;
		// null sorts count as 0.
		VNnprivez closestBerthOnSameDockBelowBerthSort = freeBerths.stream()
				.collect(Utils.reverseStream())
				.filter(vn -> NumberUtils.isNotEqualTo(vn.getIdPrivez(), berth.getIdPrivez()))
				.filter(vn -> StringUtils.areTrimmedStrEql(vn.getKategorija(), berth.getKategorija()))
				.filter(vn -> NumberUtils.zeroIfNull(vn.getSort()) <= NumberUtils.zeroIfNull(berth.getSort()))
				.findFirst().orElse(null);
		VNnprivez closestBerthOnSameDockAboveBerthSort = freeBerths.stream()
				.filter(vn -> NumberUtils.isNotEqualTo(vn.getIdPrivez(), berth.getIdPrivez()))
				.filter(vn -> StringUtils.areTrimmedStrEql(vn.getKategorija(), berth.getKategorija()))
				.filter(vn -> NumberUtils.zeroIfNull(vn.getSort()) > NumberUtils.zeroIfNull(berth.getSort()))
				.findFirst().orElse(null);
		// When only one side has a candidate, that one is returned; neither gives null.
		if (Objects.nonNull(closestBerthOnSameDockBelowBerthSort) && Objects.isNull(closestBerthOnSameDockAboveBerthSort)) {
			return closestBerthOnSameDockBelowBerthSort;
		} else if (Objects.isNull(closestBerthOnSameDockBelowBerthSort) && Objects.nonNull(closestBerthOnSameDockAboveBerthSort)) {
			return closestBerthOnSameDockAboveBerthSort;
		} else if (Objects.nonNull(closestBerthOnSameDockBelowBerthSort) && Objects.nonNull(closestBerthOnSameDockAboveBerthSort)) {
			// When both sides have a candidate, the smaller sort gap wins and a tie goes to the
			// one above. Example: a berth with sort 5 and candidates 3 and 6 gives gaps 2 and 1,
			// so 6 is chosen.
			Integer berthBelowSortDifference = NumberUtils.zeroIfNull(berth.getSort()) - NumberUtils.zeroIfNull(closestBerthOnSameDockBelowBerthSort.getSort());
			Integer berthAboveSortDifference = NumberUtils.zeroIfNull(closestBerthOnSameDockAboveBerthSort.getSort()) - NumberUtils.zeroIfNull(berth.getSort());
			return berthBelowSortDifference < berthAboveSortDifference ? closestBerthOnSameDockBelowBerthSort : closestBerthOnSameDockAboveBerthSort; 
		}
		return null;
	}
	
	@Override
	public String getBerthDimensionsInString(MarinaProxy marinaProxy, Nnprivez nnprivez) {
		// Length, width and depth are formatted in the user's locale with nulls shown as 0, and
		// joined with "  x  " in that order.
		String dolzinaStr = FormatUtils.formatNumberByLocale(NumberUtils.zeroIfNull(nnprivez.getDolzina()),
				marinaProxy.getLocale());
		String sirinaStr = FormatUtils.formatNumberByLocale(NumberUtils.zeroIfNull(nnprivez.getSirina()),
				marinaProxy.getLocale());
		String globinaStr = FormatUtils.formatNumberByLocale(NumberUtils.zeroIfNull(nnprivez.getGlobina()),
				marinaProxy.getLocale());
		return new StringBuilder(dolzinaStr)
				.append("  x  ")
				.append(sirinaStr)
				.append("  x  ")
				.append(globinaStr)
				.toString();
	}
	
	@Override
	public NumberData calculateAvailableDimensionsOnBerths(LocalDate dateFrom, LocalDate dateTo, List<Long> idPrivezList,
			List<VRezervac> reservations) {
		// For each berth, the peak daily sum of reservation lengths over the date range is
		// subtracted from its length, and the same is done for widths. The differences are added
		// across all berths. Example: a 12 m berth whose peak day holds 5 m and 4 m vessels adds
		// 3. The length peak and the width peak may fall on different days.
		BigDecimal freeLengthSum = BigDecimal.ZERO;
		BigDecimal freeWidthSum = BigDecimal.ZERO;
		// Ids without a berth row are simply not counted.
		List<Nnprivez>  nnprivezList = getNnprivezListByIdPrivezList(idPrivezList);
		for (Nnprivez nnprivez : nnprivezList) {
			List<VRezervac> reservationsOnBerth = filterReservationsOnBerth(reservations, nnprivez.getIdPrivez());
			BigDecimal reservationsSumLength = getMaxSumRezervacDimensionByToleranceInDateRange("LENGTH", dateFrom, dateTo, reservationsOnBerth);
			BigDecimal lengthDifference = NumberUtils.subtract(nnprivez.getDolzina(), reservationsSumLength);
			freeLengthSum = freeLengthSum.add(lengthDifference);
			BigDecimal reservationsSumWidth = getMaxSumRezervacDimensionByToleranceInDateRange("WIDTH", dateFrom, dateTo, reservationsOnBerth);
			BigDecimal widthDifference = NumberUtils.subtract(nnprivez.getSirina(), reservationsSumWidth);
			freeWidthSum = freeWidthSum.add(widthDifference);
		}
		return new NumberData(freeLengthSum, freeWidthSum);
	}
	
	private List<VRezervac> filterReservationsOnBerth(List<VRezervac> reservations, Long idPrivez) {
		// Keeps the reservations on this berth whose status is not REZERVACIJA_ODJAVLJENA.
		Predicate<VRezervac> rezervacPredicate = r -> true;
		rezervacPredicate = rezervacPredicate.and(r -> NumberUtils.isNotEqualTo(r.getrStatusRezervac(), RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode()));
		rezervacPredicate = rezervacPredicate.and(r -> NumberUtils.isEqualTo(r.getRdIdPrivez(), idPrivez));
		return reservations.stream().filter(rezervacPredicate).collect(Collectors.toList());
	}
	
	private BigDecimal getMaxSumRezervacDimensionByToleranceInDateRange(String dimension, LocalDate dateFrom, LocalDate dateTo, List<VRezervac> reservations) {
		BigDecimal maxSum = BigDecimal.ZERO;
		// Walks each day from dateFrom to dateTo inclusive, and returns 0 when dateTo is before
		// dateFrom.
		for (LocalDate date = dateFrom; date.isBefore(dateTo) || date.isEqual(dateTo); date = date.plusDays(1)) {
			LocalDate finalDate = date;
			// A reservation counts on a day when the day falls within its from and to dates. A
			// reservation in alarm status counts on every day.
			Predicate<VRezervac> datePredicate = v -> DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(finalDate, DateUtils.convertDateToLocalDate(v.getrDateFrom()))
					&& DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(finalDate, DateUtils.convertDateToLocalDate(v.getrDateTo()));
			Predicate<VRezervac> alarmStatusPredicate = v -> NumberUtils.isEqualTo(v.getRdStatusRezervac(), 
					Long.valueOf(RezervacStatusRezervac.REZERVACIJA_ALARM.getCode()));
			Predicate<VRezervac> rezervacPredicate = datePredicate.or(alarmStatusPredicate);
			List<VRezervac> reservationsOnDate = 
					reservations.stream().filter(rezervacPredicate).collect(Collectors.toList());
			BigDecimal dimensionSum = null;
			if (dimension.equals("LENGTH")) {
				dimensionSum = getReservationsSumLength(reservationsOnDate);
			} else if (dimension.equals("WIDTH")) {
				dimensionSum = getReservationsSumWidth(reservationsOnDate);
			}
			// Keeps the largest daily sum. Example: A on days 1–3 and B on days 3–5, over days
			// 1–5: day 3 sums A and B and becomes the peak.
			if (NumberUtils.isBiggerThan(dimensionSum, maxSum)) {
				maxSum = dimensionSum;
			}
		}
		return maxSum;
	}
	
	private BigDecimal getReservationsSumLength(List<VRezervac> reservations) {
		BigDecimal lengthSum = BigDecimal.ZERO;
		// The configured tolerance percentage is negated and passed with its type to
		// getModifiedDimensionByTolerance for every reservation length. The settings are read on
		// each call, that is once per day of the range.
		Integer lengthTolerance = - settingsEJB.getVesselLengthTolerancePercentage(false);
		DimensionType lengthToleranceType = DimensionType.fromString(settingsEJB.getVesselLengthToleranceType(false));
		for (VRezervac reservation : reservations) {
			BigDecimal lengthModified = 
					CommonUtils.getModifiedDimensionByTolerance(reservation.getDolzina(), lengthTolerance, lengthToleranceType);
			lengthSum = lengthSum.add(lengthModified);
		}
		return lengthSum;
	}
	
	private BigDecimal getReservationsSumWidth(List<VRezervac> reservations) {
		BigDecimal widthSum = BigDecimal.ZERO;
		// Works like the length sum, but with the width tolerance settings and reservation widths.
		Integer widthTolerance = - settingsEJB.getVesselWidthTolerancePercentage(false);
		DimensionType widthToleranceType = DimensionType.fromString(settingsEJB.getVesselWidthToleranceType(false));
		for (VRezervac reservation : reservations) {
			BigDecimal widthModified = 
					CommonUtils.getModifiedDimensionByTolerance(reservation.getSirina(), widthTolerance, widthToleranceType);
			widthSum = widthSum.add(widthModified);
		}
		return widthSum;
	}
	
	@Override
	public Long getBerthSumLimitsForOccupancyStatisticsByObject(String objekt) {
		TypedQuery<Long> query = em.createNamedQuery("Nnprivez.getSumLimitsForOccupancyStatisticsByObject", Long.class);
		query.setParameter("objekt", objekt);
		// A null sum, when no berths match, becomes 0.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public List<Nnprivez> getNnprivezListByIdPrivezList(List<Long> idPrivezList) {
		// A null or empty id list returns a new mutable empty list without running a query.
		if (!Utils.isNullOrEmpty(idPrivezList)) {
			TypedQuery<Nnprivez> query = em.createNamedQuery("Nnprivez.getAllByIdPrivezList", Nnprivez.class);
			query.setParameter("idPrivezList", idPrivezList);
			return query.getResultList();
		}
		return new ArrayList<>();
	}

	@Override
	public List<VNnprivez> getVNnprivezListByIdPrivezList(List<Long> idPrivezList) {
		// Returns the immutable Collections.emptyList() for empty input, unlike
		// getNnprivezListByIdPrivezList, which returns a new ArrayList.
		if (Utils.isNullOrEmpty(idPrivezList)) {
			return Collections.emptyList();
		}
		
		TypedQuery<VNnprivez> query = em.createNamedQuery("VNnprivez.getAllByIdPrivezList", VNnprivez.class);
		query.setParameter("idPrivezList", idPrivezList);
		return query.getResultList();
	}

	@Override
	public List<VNnprivez> getVNnprivezListByIdPrivezListInExactOrder(List<Long> idPrivezList) {
		if (Utils.isNullOrEmpty(idPrivezList)) {
			return Collections.emptyList();
		}
		List<VNnprivez> unorderedVNnprivezList = getVNnprivezListByIdPrivezList(idPrivezList);
		List<VNnprivez> orderedVNnprivezList = new ArrayList<>(unorderedVNnprivezList.size());
		// Rebuilds the result in the input id order. Ids without a row are left out, and a
		// repeated id adds the same row again. Each id scans the whole result, so the cost grows
		// with the square of the list size.
		for (Long idPrivez : idPrivezList) {
			Optional<VNnprivez> vnnprivezOpt = unorderedVNnprivezList.stream()
					.filter(vn -> NumberUtils.isEqualTo(vn.getIdPrivez(), idPrivez))
					.findFirst();
			if (vnnprivezOpt.isPresent()) {
				orderedVNnprivezList.add(vnnprivezOpt.get());
			}
		}
		return orderedVNnprivezList;
	}
	
	@Override
	public List<Long> getIdPrivezListByNnprivezList(List<Nnprivez> nnprivezList) {
		List<Long> idPrivezList = new LinkedList<>();
		// Keeps the input order and duplicates; a berth without an id adds null.
		for (Nnprivez nnprivez : nnprivezList) {
			idPrivezList.add(nnprivez.getIdPrivez());
		}
		return idPrivezList;
	}

	@Override
	public List<NnprivezPlovilaMovementData> getNnprivezPlovilaMovementDataListFromIdPrivezList(List<Long> idPrivezList) {
		if (Utils.isNullOrEmpty(idPrivezList)) {
			return Collections.emptyList();
		}
		// The entries follow the query's row order, not the order of idPrivezList.
		List<Nnprivez> berthList = getNnprivezListByIdPrivezList(idPrivezList);
		return getNnprivezPlovilaMovementDataListFromBerthList(berthList);
	}

	@Override
	public List<NnprivezPlovilaMovementData> getNnprivezPlovilaMovementDataListFromBerthList(List<Nnprivez> berthList) {
		if (Utils.isNullOrEmpty(berthList)) {
			return Collections.emptyList();
		}

		List<NnprivezPlovilaMovementData> nnprivezDataList = new ArrayList<>(berthList.size());
		for (Nnprivez berth : berthList) {
			// Every entry is built with its three boolean flags set to true.
			NnprivezPlovilaMovementData nnprivezData = new NnprivezPlovilaMovementData(berth.getIdPrivez(),
					berth.getNPriveza(), berth.getObjekt(), berth.getKategorija(),
					true, true, true);
			nnprivezDataList.add(nnprivezData);
		}
		return nnprivezDataList;
	}
	
	@Override
	public List<NameValueData> getAvailableBerthOnDockSortNameValueList(MarinaProxy marinaProxy) {
		// Builds ten options. Eight combine which side comes first with an ascending or descending
		// direction for each side, and two are the mixed orders. Each value is the
		// BerthOnDockSortType name that sortBerthsOnDockBySortType compares against. The returned
		// list cannot be modified.
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(getTitleForBerthSort(marinaProxy, "LEFT_A_1ST", "ASC", "RIGHT_A_1ST", "ASC"), 
				BerthOnDockSortType.FIRST_LEFT_ASC_THEN_RIGHT_ASC.name()));
		availableTypes.add(new NameValueData(getTitleForBerthSort(marinaProxy, "LEFT_A_1ST", "ASC", "RIGHT_A_1ST", "DESC"), 
				BerthOnDockSortType.FIRST_LEFT_ASC_THEN_RIGHT_DESC.name()));
		availableTypes.add(new NameValueData(getTitleForBerthSort(marinaProxy, "LEFT_A_1ST", "DESC", "RIGHT_A_1ST", "ASC"), 
				BerthOnDockSortType.FIRST_LEFT_DESC_THEN_RIGHT_ASC.name()));
		availableTypes.add(new NameValueData(getTitleForBerthSort(marinaProxy, "LEFT_A_1ST", "DESC", "RIGHT_A_1ST", "DESC"), 
				BerthOnDockSortType.FIRST_LEFT_DESC_THEN_RIGHT_DESC.name()));
		availableTypes.add(new NameValueData(getTitleForBerthSort(marinaProxy, "RIGHT_A_1ST", "ASC", "LEFT_A_1ST", "ASC"), 
				BerthOnDockSortType.FIRST_RIGHT_ASC_THEN_LEFT_ASC.name()));
		availableTypes.add(new NameValueData(getTitleForBerthSort(marinaProxy, "RIGHT_A_1ST", "ASC", "LEFT_A_1ST", "DESC"), 
				BerthOnDockSortType.FIRST_RIGHT_ASC_THEN_LEFT_DESC.name()));
		availableTypes.add(new NameValueData(getTitleForBerthSort(marinaProxy, "RIGHT_A_1ST", "DESC", "LEFT_A_1ST", "ASC"), 
				BerthOnDockSortType.FIRST_RIGHT_DESC_THEN_LEFT_ASC.name()));
		availableTypes.add(new NameValueData(getTitleForBerthSort(marinaProxy, "RIGHT_A_1ST", "DESC", "LEFT_A_1ST", "DESC"), 
				BerthOnDockSortType.FIRST_RIGHT_DESC_THEN_LEFT_DESC.name()));
		availableTypes.add(new NameValueData(marinaProxy.getTranslation("LEFT_A_1ST") + " / " + marinaProxy.getTranslation("RIGHT_A_1ST") 
				+ " " + marinaProxy.getTranslation("ASC"), BerthOnDockSortType.LEFT_RIGHT_MIXED_ASC.name()));
		availableTypes.add(new NameValueData(marinaProxy.getTranslation("LEFT_A_1ST") + " / " + marinaProxy.getTranslation("RIGHT_A_1ST") 
				+ " " + marinaProxy.getTranslation("DESC"), BerthOnDockSortType.LEFT_RIGHT_MIXED_DESC.name()));
		return Collections.unmodifiableList(availableTypes);
	}
	
	private String getTitleForBerthSort(MarinaProxy marinaProxy, String firstDirectionKey, String firstOrderKey, 
			String secondDirectionKey, String secondOrderKey) {
		// Builds a label of the form "first side, its order - second side, its order" from four
		// translations.
		return new StringBuilder(marinaProxy.getTranslation(firstDirectionKey))
				.append(" ")
				.append(marinaProxy.getTranslation(firstOrderKey))
				.append(" - ")
				.append(marinaProxy.getTranslation(secondDirectionKey))
				.append(" ")
				.append(marinaProxy.getTranslation(secondOrderKey))
				.toString();
	}
	
	@Override
	public List<Nnprivez> sortBerthsOnDockBySortType(List<Nnprivez> berthsOnDockList, String berthOnDockSort) {
		// A blank sort type returns the input list unchanged.
		if (StringUtils.isBlank(berthOnDockSort)) {
			return berthsOnDockList;
		}
		// The berths are split by sort parity: an even or missing sort goes to the left side and
		// an odd sort to the right. Each side keeps the input order and is appended forwards for
		// ascending or backwards for descending; nothing is re-sorted. Example: sorts 1, 2, 3, 4
		// with FIRST_LEFT_ASC_THEN_RIGHT_DESC give 2, 4, 3, 1.
		List<Nnprivez> sortedBerths = new ArrayList<>(berthsOnDockList.size());
		List<Nnprivez> berthsOnLeftSide = getAllBerthsOnTheLeftSideOfDock(berthsOnDockList); 
		List<Nnprivez> berthsOnRightSide = getAllBerthsOnTheRightSideOfDock(berthsOnDockList); 
		if (StringUtils.areTrimmedUpperStrEql(berthOnDockSort, BerthOnDockSortType.FIRST_LEFT_ASC_THEN_RIGHT_ASC.name())) {
			appendBerthsOnLeftOrRightSideInOrder(sortedBerths, berthsOnLeftSide, true);
			appendBerthsOnLeftOrRightSideInOrder(sortedBerths, berthsOnRightSide, true);
			return sortedBerths;
		} else if (StringUtils.areTrimmedUpperStrEql(berthOnDockSort, BerthOnDockSortType.FIRST_LEFT_ASC_THEN_RIGHT_DESC.name())) {
			appendBerthsOnLeftOrRightSideInOrder(sortedBerths, berthsOnLeftSide, true);
			appendBerthsOnLeftOrRightSideInOrder(sortedBerths, berthsOnRightSide, false);
			return sortedBerths;
		} else if (StringUtils.areTrimmedUpperStrEql(berthOnDockSort, BerthOnDockSortType.FIRST_LEFT_DESC_THEN_RIGHT_ASC.name())) {
			appendBerthsOnLeftOrRightSideInOrder(sortedBerths, berthsOnLeftSide, false);
			appendBerthsOnLeftOrRightSideInOrder(sortedBerths, berthsOnRightSide, true);
			return sortedBerths;
		} else if (StringUtils.areTrimmedUpperStrEql(berthOnDockSort, BerthOnDockSortType.FIRST_LEFT_DESC_THEN_RIGHT_DESC.name())) {
			appendBerthsOnLeftOrRightSideInOrder(sortedBerths, berthsOnLeftSide, false);
			appendBerthsOnLeftOrRightSideInOrder(sortedBerths, berthsOnRightSide, false);
			return sortedBerths;
		} else if (StringUtils.areTrimmedUpperStrEql(berthOnDockSort, BerthOnDockSortType.FIRST_RIGHT_ASC_THEN_LEFT_ASC.name())) {
			appendBerthsOnLeftOrRightSideInOrder(sortedBerths, berthsOnRightSide, true);
			appendBerthsOnLeftOrRightSideInOrder(sortedBerths, berthsOnLeftSide, true);
			return sortedBerths;
		}else if (StringUtils.areTrimmedUpperStrEql(berthOnDockSort, BerthOnDockSortType.FIRST_RIGHT_ASC_THEN_LEFT_DESC.name())) {
			appendBerthsOnLeftOrRightSideInOrder(sortedBerths, berthsOnRightSide, true);
			appendBerthsOnLeftOrRightSideInOrder(sortedBerths, berthsOnLeftSide, false);
			return sortedBerths;
		} else if (StringUtils.areTrimmedUpperStrEql(berthOnDockSort, BerthOnDockSortType.FIRST_RIGHT_DESC_THEN_LEFT_ASC.name())) {
			appendBerthsOnLeftOrRightSideInOrder(sortedBerths, berthsOnRightSide, false);
			appendBerthsOnLeftOrRightSideInOrder(sortedBerths, berthsOnLeftSide, true);
			return sortedBerths;
		} else if (StringUtils.areTrimmedUpperStrEql(berthOnDockSort, BerthOnDockSortType.FIRST_RIGHT_DESC_THEN_LEFT_DESC.name())) {
			appendBerthsOnLeftOrRightSideInOrder(sortedBerths, berthsOnRightSide, false);
			appendBerthsOnLeftOrRightSideInOrder(sortedBerths, berthsOnLeftSide, false);
			return sortedBerths;
		} else if (StringUtils.areTrimmedUpperStrEql(berthOnDockSort, BerthOnDockSortType.LEFT_RIGHT_MIXED_ASC.name())) {
			// natural order of the given list
			return berthsOnDockList;
		} else if (StringUtils.areTrimmedUpperStrEql(berthOnDockSort, BerthOnDockSortType.LEFT_RIGHT_MIXED_DESC.name())) {
			// Reverses the caller's list in place and returns that same list, while the side-based
			// branches return a new list.
			Collections.reverse(berthsOnDockList);
			return berthsOnDockList;
		}
		// An unknown sort type falls through and returns the input unchanged.
		return berthsOnDockList;
	}
	
	private void appendBerthsOnLeftOrRightSideInOrder(List<Nnprivez> sortedBerths, List<Nnprivez> berthsOnLeftOrRightSide, boolean asc) {
		// Ascending walks the side list from its start, descending from its end; the side lists
		// are never re-sorted.
		if (asc) {
			for (int i = 0; i < berthsOnLeftOrRightSide.size(); i++) {
				sortedBerths.add(berthsOnLeftOrRightSide.get(i));
			}
		} else {
			for (int i = berthsOnLeftOrRightSide.size() - 1; i >= 0; i--) {
				sortedBerths.add(berthsOnLeftOrRightSide.get(i));
			}
		}
	}
	
	private List<Nnprivez> getAllBerthsOnTheLeftSideOfDock(List<Nnprivez> berthList) {
		List<Nnprivez> berthsOnLeftSide = new ArrayList<>(berthList.size());
		for (Nnprivez berth : berthList) {
			// A berth without a sort goes to the left side. The right side needs a non-null odd
			// sort, so each berth lands on exactly one side.
			if ((berth.getSort() == null || isBerthOnTheLeftSideOfDock(berth))) {
				berthsOnLeftSide.add(berth);
			}
		}
		return berthsOnLeftSide;
	}

	private List<Nnprivez> getAllBerthsOnTheRightSideOfDock(List<Nnprivez> berthList) {
		List<Nnprivez> berthsOnRightSide = new ArrayList<>(berthList.size());
		for (Nnprivez berth : berthList) {
			if (berth.getSort() != null && isBerthOnTheRightSideOfDock(berth)) {
				berthsOnRightSide.add(berth);
			}
		}
		return berthsOnRightSide;
	}
	
	private boolean isBerthOnTheLeftSideOfDock(Nnprivez berth) {
		// Java's % keeps the dividend's sign, so -3 % 2 is -1. Comparing with 0 therefore still
		// puts negative odd sorts on the right side.
		if (berth.getSort() % 2 == 0) {
			return true;
		}
		return false;
	}
	
	private boolean isBerthOnTheRightSideOfDock(Nnprivez berth) {
		if (berth.getSort() % 2 != 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public Nnobjekt getLocationByIdPrivez(Long idPrivez) {
		TypedQuery<Nnobjekt> query = em.createNamedQuery("Nnobjekt.getByIdPrivez", Nnobjekt.class);
		query.setParameter("idPrivez", idPrivez);
		// Null when no object is found for the berth.
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Nnobjekt getLocationBySifraFromList(List<Nnobjekt> nnobjektList, String sifra) {
		if (Utils.isNullOrEmpty(nnobjektList)) {
			return null;
		}
		for (Nnobjekt nnobjekt : nnobjektList) {
			// The codes are compared trimmed and upper-cased; the first match wins, and null is
			// returned when none matches.
			if (StringUtils.areTrimmedUpperStrEql(nnobjekt.getSifra(), sifra)) {
				return nnobjekt;
			}
		}
		return null;
	}
	
	@Override
	public List<Nnprivez> getAllBerthsByIdPlovilaPogodba(Long idPlovilaPogodba) {
		TypedQuery<Nnprivez> query = em.createNamedQuery("Nnprivez.getAllByIdPlovilaPogodba", Nnprivez.class);
		query.setParameter("idPlovilaPogodba", idPlovilaPogodba);
		return query.getResultList();
	}

	@Override
	public List<Nnprivez> getAllBerthsForMarinaLocation(Long nnlocationId) {
		// With a location id and the locations module on, the berths come from the VPrivezLocation
		// named queries for that location. Otherwise all active berths are read from the codebook
		// whatever the location. The SORT_BERTHS_BY_SORT setting chooses ordering by sort then
		// berth mark, or by berth mark alone.
		Boolean sortBySort = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SORT_BERTHS_BY_SORT);
		if (Objects.nonNull(nnlocationId) && settingsEJB.isMarinaLocationsModule(false)) {
			if (sortBySort) {
				return em.createNamedQuery("VPrivezLocation.getAllBerthsByLocationSortedBySort")
						.setParameter("nnlocationId", nnlocationId)
						.getResultList();
			} else {
				return em.createNamedQuery("VPrivezLocation.getAllBerthsByLocation")
						.setParameter("nnlocationId", nnlocationId)
						.getResultList();
			}
		}
		if (sortBySort) {
			return sifrantiEJB.getAllActiveEntriesOrdered(Nnprivez.class, 
					"active", YesNoKey.YES.engVal(), true, new String[]{"sort", "NPriveza"});
		} else {
			return sifrantiEJB.getAllActiveEntriesOrdered(Nnprivez.class, 
					"active", YesNoKey.YES.engVal(), "NPriveza");
		}
	}
	
	@Override
	public String generateBerthNameFromInstruction(MarinaProxy marinaProxy, VNnprivez nnprivez) {
		// A non-blank instruction on the berth takes precedence over the marina-wide instruction.
		String buildInstruction = 
				StringUtils.isNotBlank(nnprivez.getBerthNameBuildInstruction()) ? nnprivez.getBerthNameBuildInstruction() : settingsEJB.getBerthNameBuildInstruction(false);
		return generateBerthNameFromInstruction(marinaProxy, nnprivez, buildInstruction);
	}
	
	@Override
	public String generateBerthNameFromInstruction(MarinaProxy marinaProxy, VNnprivez nnprivez, String buildInstruction) {
		// A null berth is replaced by an empty view object, so every tag is filled from that
		// object's values.
		if (Objects.isNull(nnprivez)) {
			nnprivez = new VNnprivez();
		}
		String berthName = new String(buildInstruction);
		// The pattern 0.## prints dimensions with at most two decimals and drops trailing zeros.
		String numberPattern = "0.##";
		berthName = StringUtils.replaceString(berthName , NnprivezInstructionTag.BERTH_NAME.getCode(), nnprivez.getNPriveza());
		berthName = StringUtils.replaceStringWithNumber(berthName, NnprivezInstructionTag.BERTH_LENGTH.getCode(), nnprivez.getDolzina(), marinaProxy.getLocale(), numberPattern);
		berthName = StringUtils.replaceStringWithNumber(berthName, NnprivezInstructionTag.BERTH_WIDTH.getCode(), nnprivez.getSirina(), marinaProxy.getLocale(), numberPattern);
		berthName = StringUtils.replaceStringWithNumber(berthName, NnprivezInstructionTag.BERTH_HEIGHT.getCode(), nnprivez.getVisina(), marinaProxy.getLocale(), numberPattern);
		berthName = StringUtils.replaceStringWithNumber(berthName, NnprivezInstructionTag.BERTH_DEPTH.getCode(), nnprivez.getGlobina(), marinaProxy.getLocale(), numberPattern);
		berthName = StringUtils.replaceString(berthName , NnprivezInstructionTag.BERTH_LAST_NOTE.getCode(), nnprivez.getLastNote());
		berthName = StringUtils.replaceString(berthName , NnprivezInstructionTag.BERTH_NOTES.getCode(), nnprivez.getNotes());
		
		// The check reads the original instruction rather than the partly filled name. Electricity
		// data is handled last because it is appended after the rest of the name.
		if (NnprivezInstructionTag.doesStringContainElectricityAttachmentType(buildInstruction)) {
			berthName = generateStringFromBerthElectricityAttachments(marinaProxy, nnprivez, buildInstruction, berthName, numberPattern);
		}
		return berthName;
	}
	
	private String generateStringFromBerthElectricityAttachments(MarinaProxy marinaProxy, VNnprivez nnprivez, String buildInstruction, String berthName, String numberPattern) {
		// Removes the electricity tags first, so they never stay in the name even when the berth
		// has no electricity attachment.
		berthName = clearBerthElectricityAttachmentNameData(berthName);
		// For a berth with electricity, each electricity attachment contributes the values whose
		// tags appear in the instruction, separated by spaces, and attachments are separated by ",
		// ". The text is added at the end of the name, not where the tags stood. Example: voltage
		// and amperage tags with attachments 230/16 and 400/32 give "230 16, 400 32".
		if (Utils.getPrimitiveFromBoolean(nnprivez.getAttachmentElectricity())) {
			List<VNnpriklj> elAttachments = attachmentsEJB.getAllAttachmentsByIdPrivezAndNprikljType(nnprivez.getIdPrivez(), NprikljType.ELECTRICITY);
			StringBuilder elAttachBuilder = new StringBuilder();
			for (VNnpriklj elAttachment : elAttachments) {
				if (Objects.nonNull(elAttachment.getVoltage()) && buildInstruction.contains(NnprivezInstructionTag.BERTH_EL_ATTACH_VOLTAGE.getCode())) {
					elAttachBuilder.append(elAttachment.getVoltage()).append(" ");
				}
				if (Objects.nonNull(elAttachment.getAmperage()) && buildInstruction.contains(NnprivezInstructionTag.BERTH_EL_ATTACH_AMPERAGE.getCode())) {
					elAttachBuilder.append(FormatUtils.formatNumberByPatternAndLocale(elAttachment.getAmperage(), numberPattern, marinaProxy.getLocale())).append(" ");
				}
				if (Objects.nonNull(elAttachment.getEuus()) && buildInstruction.contains(NnprivezInstructionTag.BERTH_EL_ATTACH_PLUG_TYPE.getCode())) {
					elAttachBuilder.append(elAttachment.getEuus()).append(" ");
				}
				// Drops the trailing space after this attachment's last value; every value was
				// appended with one.
				if (elAttachBuilder.length() > 0) {
					elAttachBuilder.delete(elAttachBuilder.lastIndexOf(" "), elAttachBuilder.length());
				}
				elAttachBuilder.append(", ");
			}
			// Cuts the final ", " so no separator follows the last attachment.
			if (elAttachBuilder.length() > 0) {
				elAttachBuilder.delete(elAttachBuilder.lastIndexOf(","), elAttachBuilder.length());
			}
			berthName = berthName.concat(elAttachBuilder.toString());
		}
		return berthName;
	}
	
	private String clearBerthElectricityAttachmentNameData(String berthName) {
		berthName = StringUtils.replaceString(berthName , NnprivezInstructionTag.BERTH_EL_ATTACH_VOLTAGE.getCode(), "");
		berthName = StringUtils.replaceString(berthName , NnprivezInstructionTag.BERTH_EL_ATTACH_AMPERAGE.getCode(), "");
		berthName = StringUtils.replaceString(berthName , NnprivezInstructionTag.BERTH_EL_ATTACH_PLUG_TYPE.getCode(), "");
		return berthName;
	}
	
	@Override
	public Long getBerthTypeFilterResultsCount(MarinaProxy marinaProxy, NnprivezType nnprivezType) {
		// Count and list share the same builder and binder, so for one filter the count matches
		// the list.
		String queryStr = createBerthTypeQueryStringWithoutSortCondition(nnprivezType, true);
		TypedQuery<Long> query = setBerthTypeParametersAndReturnQuery(marinaProxy, Long.class, nnprivezType, queryStr);
		return query.getSingleResult();
	}
	
	@Override
	public List<NnprivezType> getBerthTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			NnprivezType nnprivezType, LinkedHashMap<String, Boolean> propertiesSortStates) {
		String sortCriteria = getBerthTypeSortCriteria(marinaProxy, "N", propertiesSortStates);
		String queryStr = createBerthTypeQueryStringWithoutSortCondition(nnprivezType, false) + sortCriteria;
		TypedQuery<NnprivezType> query = setBerthTypeParametersAndReturnQuery(marinaProxy, 
				NnprivezType.class, nnprivezType, queryStr);
		// As with berths, -1 for both startIndex and count returns every row, and any other pair
		// pages the result.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	private String createBerthTypeQueryStringWithoutSortCondition(NnprivezType nnprivezType, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(N) FROM NnprivezType N ");
		} else {
			queryBuilder.append("SELECT N FROM NnprivezType N ");
		}
		// The always-true base condition lets every optional filter start with AND.
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		
		// Both descriptions are prefix-matched against the upper-cased columns. The akt flag adds
		// a literal condition with no parameter.
		if (!StringUtils.isBlank(nnprivezType.getOpis())) {
			queryBuilder.append(" AND UPPER(N.opis) LIKE :opis ");
		}
		if (!StringUtils.isBlank(nnprivezType.getInterniOpis())) {
			queryBuilder.append(" AND UPPER(N.interniOpis) LIKE :interniOpis ");
		}
		if (StringUtils.getBoolFromEngStr(nnprivezType.getAkt())) {
			queryBuilder.append(" AND N.akt = 'Y' ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setBerthTypeParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, NnprivezType nnprivezType, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		// Binds only the two text parameters, under the same blank checks that added their
		// clauses. Each value is trimmed, upper-cased in the user's locale and given a trailing %.
		if (!StringUtils.isBlank(nnprivezType.getOpis())) {
			query.setParameter("opis", 
					new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnprivezType.getOpis()))
					.append("%")
					.toString());
		}
		if (!StringUtils.isBlank(nnprivezType.getInterniOpis())) {
			query.setParameter("interniOpis", 
					new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnprivezType.getInterniOpis()))
					.append("%")
					.toString());
		}
		return query;
	}
	
	@Override
	public String getBerthTypeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// Follows the same fallback chain as getNnprivezSortCriteria, with table NNPRIVEZ_TYPE,
		// key column sifra and a default of opis ascending.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			String sortCriteriaFromDb   = tableColumnSortEJB.getOrderByClauseForTable(marinaProxy, "NNPRIVEZ_TYPE", entityPrefix, "sifra", NnprivezType.class);
			if (!StringUtils.isBlank(sortCriteriaFromDb)) {
				return sortCriteriaFromDb;
			} else {
				LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
				defaultPropSortStates.put("opis", true);
				return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
			}
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
		}
	}

	/**
	 * Keeps the berth codebook's history for the month of the date, under its first day: per berth
	 * category and object the number of berths, their total length, the total entered surface and the
	 * total length times width, and per active berth its dimensions, limit and occupancy flag. Run again
	 * in the same month, it updates that month's rows and drops the details of berths no longer active.
	 */
	@Override
	public void createOrUpdateNnprivezCoodebookToHistoryOnFirstDayOfMonth(MarinaProxy marinaProxy, LocalDate date) {
		// Every date in a month maps to its first day, so the 17th becomes the 1st and repeated
		// runs in one month reach the same history rows.
		LocalDate historyDate = date.withDayOfMonth(1);
		List<Nnprivez> berths = em.createNamedQuery(Nnprivez.QUERY_NAME_GET_ALL_ACTIVE, Nnprivez.class).getResultList();
		// Loads the history rows already kept for that month.
		List<NnprivezHistory> histories = em.createQuery("SELECT n FROM NnprivezHistory n WHERE n.dateCreate = :date", NnprivezHistory.class)
				.setParameter("date", historyDate)
				.getResultList();
		// The totals are zeroed before recounting, so a rerun replaces the month's figures instead
		// of adding to them. A category and object pair with no active berths left keeps its row
		// with zero totals.
		for (NnprivezHistory history : histories) {
			history.setNumberOfBerths(BigDecimal.ZERO);
			history.setLength(BigDecimal.ZERO);
			history.setSurface(BigDecimal.ZERO);
			history.setCalculatedSurface(BigDecimal.ZERO);
		}
		for (Nnprivez berth : berths) {
			// Matched by category and object with null-safe equality. A new pair gets a fresh row
			// that is persisted and added to the list, so later berths of the same pair reuse it.
			NnprivezHistory history = histories.stream()
					.filter(h -> Objects.equals(h.getKategorija(), berth.getKategorija()) && Objects.equals(h.getObjekt(), berth.getObjekt()))
					.findFirst().orElse(null);
			if (Objects.isNull(history)) {
				history = new NnprivezHistory();
				history.setDateCreate(historyDate);
				history.setKategorija(berth.getKategorija());
				history.setObjekt(berth.getObjekt());
				history.setNumberOfBerths(BigDecimal.ZERO);
				history.setLength(BigDecimal.ZERO);
				history.setSurface(BigDecimal.ZERO);
				history.setCalculatedSurface(BigDecimal.ZERO);
				em.persist(history);
				histories.add(history);
			}
			// Example: length 10 and width 4 give a calculated surface of 40. With a surface of 35
			// entered, the surface total grows by 35 and the calculated total by 40. With no
			// surface entered, both grow by 40.
			BigDecimal calculatedSurface = NumberUtils.multiply(berth.getDolzina(), berth.getSirina());
			history.setNumberOfBerths(history.getNumberOfBerths().add(BigDecimal.ONE));
			history.setLength(history.getLength().add(NumberUtils.zeroIfNull(berth.getDolzina())));
			history.setSurface(history.getSurface().add(NumberUtils.zeroIfNull(
					Objects.nonNull(berth.getSurface()) ? berth.getSurface() : calculatedSurface)));
			history.setCalculatedSurface(history.getCalculatedSurface().add(NumberUtils.zeroIfNull(calculatedSurface)));
			// Creates or updates this berth's detail row under the history row of its pair.
			saveNnprivezHistoryDetail(history.getIdNnprivezHistory(), berth);
		}
		// Runs the named bulk delete once per history row of the month. As a JPQL bulk operation
		// it goes straight to the database and bypasses the persistence context.
		for (NnprivezHistory history : histories) {
			em.createNamedQuery(NnprivezHistoryDetail.QUERY_NAME_DELETE_BY_ID_HISTORY_AND_NON_ACTIVE_PRIVEZ)
					.setParameter("idNnprivezHistory", history.getIdNnprivezHistory())
					.executeUpdate();
		}
	}

	private void saveNnprivezHistoryDetail(Long idNnprivezHistory, Nnprivez berth) {
		// Looks up the detail by history id and berth id, taking the first row when there are
		// several. A new detail is persisted before its values are set; as a managed entity, those
		// later changes are still written.
		NnprivezHistoryDetail detail = QueryUtils.getFirstResultOrNull(em.createNamedQuery(
				NnprivezHistoryDetail.QUERY_NAME_GET_BY_ID_HISTORY_AND_ID_PRIVEZ, NnprivezHistoryDetail.class)
				.setParameter("idNnprivezHistory", idNnprivezHistory)
				.setParameter("idPrivez", berth.getIdPrivez()));
		if (Objects.isNull(detail)) {
			detail = new NnprivezHistoryDetail();
			detail.setIdNnprivezHistory(idNnprivezHistory);
			detail.setIdPrivez(berth.getIdPrivez());
			em.persist(detail);
		}
		detail.setDolzina(berth.getDolzina());
		detail.setSirina(berth.getSirina());
		detail.setLimit(berth.getLimit());
		detail.setOccupancyStatistics(berth.getOccupancyStatistics());
	}
}
