/*
 * Manages Plovila records: filtered and paged searches over the VPlovila view, insert and update
 * with checks, default values and formula-derived dimensions, presence checks against berths,
 * fitting a boat to a berth's dimensions, and merging or re-owning vessels across many tables. A
 * search builds a JPQL string and a matching parameter set from one VPlovila filter object, so the
 * two builders must test the same conditions. Writes pass through insertPlovila or updatePlovila,
 * which stamp user and database time and then assign the RFID card. Most behaviour is switched by
 * values read from settingsEJB on every call; nothing is cached in the bean.
 */
package si.galsavo.mm.ejb.plovila;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.enums.OperationType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.attachment.AttachmentsEJBLocal;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.dogodki.DogodkiEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerTypeEJBLocal;
import si.galsavo.mm.ejb.location.LocationEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.nnprivez.PriveziEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacdetailEJBLocal;
import si.galsavo.mm.ejb.rfid.RfidEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.DuplicateCheckEJBLocal;
import si.galsavo.mm.ejb.sifranti.MathFormulaEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.user.UsersEJBLocal;
import si.galsavo.mm.ejb.util.FormFieldPropertyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.DatotekePlovil;
import si.galsavo.mm.entities.Dogodki;
import si.galsavo.mm.entities.DuplicateCheck;
import si.galsavo.mm.entities.FormFieldProperty;
import si.galsavo.mm.entities.KontOsbPlovila;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MathFormula;
import si.galsavo.mm.entities.NnAmperageType;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.NnenotaMoci;
import si.galsavo.mm.entities.NnfuelType;
import si.galsavo.mm.entities.NnkonsMat;
import si.galsavo.mm.entities.Nnlezisca;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnmodel;
import si.galsavo.mm.entities.Nnpodstavek;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nnproizvajalec;
import si.galsavo.mm.entities.NnpropulsionType;
import si.galsavo.mm.entities.Nnrfidsignal;
import si.galsavo.mm.entities.Nntip;
import si.galsavo.mm.entities.Nntipp;
import si.galsavo.mm.entities.Nntippriloge;
import si.galsavo.mm.entities.Nnvalute;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.PlatniInstrumenti;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PlovilaCarina;
import si.galsavo.mm.entities.PlovilaIzvor;
import si.galsavo.mm.entities.Privezi;
import si.galsavo.mm.entities.PurposeOfUse;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.BookingType;
import si.galsavo.mm.enums.DimensionType;
import si.galsavo.mm.enums.FuelType;
import si.galsavo.mm.enums.NdogodekType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.VesselJoinTables;
import si.galsavo.mm.enums.VesselOwnerChangeTables;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PlovilaMovementData;

/**
 * Stateless session bean with no per-client state: it holds only the container-injected entity
 * manager and collaborating beans. Every method therefore works from its arguments, the current
 * settings and the database, and any entity it changes is loaded fresh inside the call.
 */
@Stateless
@LocalBean
public class PlovilaEJB implements PlovilaEJBLocal {
	
	/**
	 * Used for named, dynamic JPQL and native SQL queries. Entities returned by em.find are
	 * managed, so setter calls on them (as in changeOwnershipOfVessel) reach the database when the
	 * persistence context flushes, without an explicit update call.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private NnprivezEJBLocal nnprivezEJB;
	@EJB
	private PriveziEJBLocal priveziEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private VesselNoteEJBLocal vesselNoteEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	/**
	 * The same local interface is injected twice. This reference serves the uninvoiced-attachment
	 * check and transfer in changeOwnershipOfVessel, while attachmentsEJB below is used by the
	 * owner-change cascade in updateAllTablesOnVesselOwnerChangeWithConditions.
	 */
	@EJB
	private AttachmentsEJBLocal vesselAttachmentsEJB;
	@EJB
	private ContractEJBLocal contractEJB;
	@EJB
	private FormFieldPropertyEJBLocal formFieldPropertyEJB;
	@EJB
	private LocationEJBLocal locationEJB;
	@EJB
	private VesselOrderEJB vesselOrderEJB;
	@EJB
	private RezervacdetailEJBLocal rezervacDetailEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private OwnerTypeEJBLocal ownerTypeEJB;
	@EJB
	private MathFormulaEJBLocal mathFormulaEJB;
	@EJB
	private DogodkiEJBLocal dogodkiEJB;
	@EJB
	private AttachmentsEJBLocal attachmentsEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private UsersEJBLocal usersEJB;
	@EJB
	private VesselFileEJBLocal vesselFileEJB;
	@EJB
	private RfidEJBLocal rfidEJB;
	@EJB
	private DuplicateCheckEJBLocal duplicateCheckEJB;
	
	@Override
	public Long getPlovilaFilterResultsCount(MarinaProxy marinaProxy, VPlovila plovilaFilterData) {
		// Count path: the same WHERE clause as the row query but with a COUNT(P) head and no ORDER
		// BY, so a paged grid's total matches the rows that getPlovilaFilterResultList can return
		// for the same filter.
		String queryStr = createQueryStringWithoutSortConditionForPlovila(plovilaFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForPlovila(marinaProxy, Long.class, plovilaFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VPlovila> getPlovilaFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VPlovila plovilaFilterData,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// The sort clause is appended after the WHERE part. That works because the builder ends
		// every fragment with a trailing space or closing bracket.
		String sortCriteria = getPlovilaSortCriteria(marinaProxy, "P", propertiesSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForPlovila(plovilaFilterData, false) + sortCriteria;
		TypedQuery<VPlovila> query = setParametersAndReturnQueryForPlovila(marinaProxy, VPlovila.class, plovilaFilterData, queryIdStr);
		List<VPlovila> resultList;

		// The pair -1/-1 means the whole sorted result, unpaged, as used by
		// getAllActiveViewVesselsForOwner. Any other pair goes to setFirstResult/setMaxResults;
		// for example startIndex 20 and count 10 return rows 21 to 30 of the sorted result.
		if(startIndex == -1 && count == -1) {
			resultList = query.getResultList();
		} else {
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Post-processing runs only on the returned page, so the cost of loading photos grows with
		// the page size, not with the total number of matches.
		setCalculatedValuesToBoatResultList(marinaProxy, plovilaFilterData, resultList);
		return resultList;
	}
	
	/**
	 * Builds the JPQL head and WHERE part from the filter. Every optional clause here has a twin
	 * in setParametersAndReturnQueryForPlovila guarded by the identical test. If a clause is added
	 * without its parameter, or a parameter is set without its clause, JPA rejects the query. The
	 * count flag only swaps the SELECT head.
	 */
	private String createQueryStringWithoutSortConditionForPlovila(VPlovila plovilaFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(P) FROM VPlovila P ");
		} else {
			queryBuilder.append("SELECT P FROM VPlovila P ");
		}
		// Privezi is added as a second root, a cross join, only for the active-contract filter.
		// The join condition P.id = PR.idPlovila is appended further down under the same test, so
		// the two blocks must change together.
		if(plovilaFilterData.getActiveContract() != null && plovilaFilterData.getActiveContract()) {
			queryBuilder.append(", Privezi PR ");
		}
		// An always-true anchor, so that every optional condition after it can begin with AND
		// whatever combination of filters is set.
		queryBuilder.append("WHERE P.id IS NOT NULL ");
		if(Utils.isNotNullOrEmpty(plovilaFilterData.getIdList())) {
			queryBuilder.append("AND P.id IN :idList ");
		}
		if(Utils.isNotNullOrEmpty(plovilaFilterData.getIdExcludeList())) {
			queryBuilder.append("AND P.id NOT IN :idExcludeList ");
		}
		// Prefix match: the bound value is the trimmed, upper-cased input plus "%". For example "
		// sea" becomes "SEA%", which matches "SEA BREEZE" but not "BLUE SEA". The registrskaN
		// filter below works the same way.
		if(!StringUtils.isBlank(plovilaFilterData.getIme())) {
			queryBuilder.append("AND UPPER(P.ime) LIKE :ime ");
		}
		if(!StringUtils.isBlank(plovilaFilterData.getRegistrskaN())) {
			queryBuilder.append("AND UPPER(P.registrskaN) LIKE :registrskaN ");
		}
		if(!StringUtils.isBlank(plovilaFilterData.getNtip())) {
			queryBuilder.append("AND P.ntip = :ntip ");
		}
		if(StringUtils.isNotBlank(plovilaFilterData.getModel())) {
			queryBuilder.append("AND P.model = :model ");
		}
		// The owner filter matches boats whose idLastnika is the given id, and also boats linked
		// to that id in KontOsbPlovila with coOwner 'Y'. The same :idLastnika parameter is reused
		// inside the active-contract subquery further down.
		if(plovilaFilterData.getIdLastnika() != null) {
			queryBuilder.append("AND (P.idLastnika = :idLastnika ");
			queryBuilder.append("OR P.id IN (SELECT KOP.idPlovila FROM KontOsbPlovila KOP WHERE KOP.idOsebe = :idLastnika AND KOP.coOwner = 'Y')) ");
		}
		// Temporary exit: the current berth must equal the StartIzhod setting's value, or the
		// literal 'EXIT' when that row's value is null. If no such settings row exists, the
		// subquery yields null and the comparison matches nothing.
		if(StringUtils.getBoolFromEngStr(plovilaFilterData.getOnTemporaryExit())) {
			queryBuilder.append("AND P.trenutnaNPriveza = ");
			queryBuilder.append("(SELECT NVL(S.vrednost, 'EXIT') FROM SNastavitve S WHERE S.id.naziv = 'StartIzhod') ");
		}
		// In marina: the current berth is set and differs from that same exit value. Setting both
		// this and the temporary-exit flag asks for equal and not equal at once and returns no
		// rows.
		if(StringUtils.getBoolFromEngStr(plovilaFilterData.getInMarina())) {
			queryBuilder.append("AND P.trenutnaNPriveza IS NOT NULL ");
			queryBuilder.append("AND P.trenutnaNPriveza <> ");
			queryBuilder.append("(SELECT NVL(S.vrednost, 'EXIT') FROM SNastavitve S WHERE S.id.naziv = 'StartIzhod') ");
		}
		// Active contract: the Privezi row's contract must be this boat's highest contract id
		// among contracts in force on currentDate, where either date bound may be open and the
		// status is O or A. With an owner filter, only that owner's contracts count. For example,
		// with contract 11 ended and contract 14 open-ended with status 'A', the subquery yields
		// 14, so only Privezi rows with idPogodbe 14 match.
		if(plovilaFilterData.getActiveContract() != null && plovilaFilterData.getActiveContract()) {
			queryBuilder.append("AND P.id = PR.idPlovila ");
			queryBuilder.append("AND PR.idPogodbe IS NOT NULL ");
			queryBuilder.append("AND PR.idPogodbe = (SELECT MAX(M.idPogodbe) FROM MPogodbe M WHERE M.idPlovila = P.id ");
			if(plovilaFilterData.getIdLastnika() != null) {
				queryBuilder.append("AND M.idLastnika = :idLastnika ");
			}
			queryBuilder.append("AND ((M.datumZacetka <= :currentDate and M.datumKonca >= :currentDate) OR ");
			queryBuilder.append("(M.datumZacetka <= :currentDate AND M.datumKonca IS NULL) OR ");
			queryBuilder.append("(M.datumZacetka IS NULL AND M.datumKonca >= :currentDate) OR ");
			queryBuilder.append("(M.datumZacetka IS NULL AND M.datumKonca IS NULL))");
			queryBuilder.append("AND M.status IN ('O', 'A'))");
		}
		// Charter location: exact match on charterNnlocationId, or, when
		// getCharterLocationCanBeEmpty is true, also boats with no charter location at all.
		if(Objects.nonNull(plovilaFilterData.getCharterNnlocationId())) {
			if(Utils.getPrimitiveFromBoolean(plovilaFilterData.getCharterLocationCanBeEmpty())) {
				queryBuilder.append("AND (P.charterNnlocationId IS NULL OR P.charterNnlocationId = :charterNnlocationId) ");
			} else {
				queryBuilder.append("AND P.charterNnlocationId = :charterNnlocationId ");
			}
		}
		// Free-charter filter, applied only when both dates are present: it drops boats that have
		// any reservation with status > 0 overlapping the window. Both comparisons are strict, so
		// back-to-back periods do not collide. A booking from day 3 to day 7 and a request from
		// day 7 to day 10 give datumDo 7 > 7 = false, so the boat stays in the list.
		if(plovilaFilterData.isFreeCharterFilter()
				&& Objects.nonNull(plovilaFilterData.getDateFromFilter())
				&& Objects.nonNull(plovilaFilterData.getDateToFilter())) {
			queryBuilder.append("AND P.id NOT IN (");
			queryBuilder.append("SELECT R.idplovila FROM Rezervacije R WHERE "
					+ "R.status > 0 AND R.datumOd < :dateToFilter AND R.datumDo > :dateFromFilter ");
			queryBuilder.append(") ");
		}
		if(!StringUtils.isBlank(plovilaFilterData.getBooking())) {
			queryBuilder.append("AND P.booking = :booking ");
		}
		// Only a true value restricts the result to boats with act 'Y'. A false or blank value
		// adds no condition, so active and inactive boats are both returned; there is no "inactive
		// only" filter.
		if(StringUtils.getBoolFromEngStr(plovilaFilterData.getAct())) {
			queryBuilder.append("AND P.act = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Creates the typed query and binds parameters using the same tests as the string builder. T
	 * is Long for the count query and VPlovila for the row query.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForPlovila(MarinaProxy marinaProxy, Class<T> targetClass,
			VPlovila plovilaFilterData, String queryStr) {
		
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);

		if(Utils.isNotNullOrEmpty(plovilaFilterData.getIdList())) {
			query.setParameter("idList", plovilaFilterData.getIdList());
		}
		if(Utils.isNotNullOrEmpty(plovilaFilterData.getIdExcludeList())) {
			query.setParameter("idExcludeList", plovilaFilterData.getIdExcludeList());
		}
		if(!StringUtils.isBlank(plovilaFilterData.getIme())) {
			// The input is trimmed and upper-cased with the proxy's locale, then "%" is appended
			// to give a prefix match against UPPER(P.ime).
			query.setParameter("ime", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), plovilaFilterData.getIme()) + "%");
		}
		if(!StringUtils.isBlank(plovilaFilterData.getRegistrskaN())) {
			query.setParameter("registrskaN", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
					plovilaFilterData.getRegistrskaN()) + "%");
		}
		if(!StringUtils.isBlank(plovilaFilterData.getNtip())) {
			query.setParameter("ntip", plovilaFilterData.getNtip());
		}
		if(StringUtils.isNotBlank(plovilaFilterData.getModel())) {
			query.setParameter("model", plovilaFilterData.getModel());
		}
		if(plovilaFilterData.getIdLastnika() != null) {
			query.setParameter("idLastnika", plovilaFilterData.getIdLastnika());
		}
		if(plovilaFilterData.getActiveContract() != null && plovilaFilterData.getActiveContract()) {
			// The date comes from the database clock, not the application server, so contract
			// validity is judged by the database's current date.
			query.setParameter("currentDate", utilsEJB.getCurrentDBLocalDate());
		}
		if(plovilaFilterData.isFreeCharterFilter()
				&& Objects.nonNull(plovilaFilterData.getDateFromFilter())
				&& Objects.nonNull(plovilaFilterData.getDateToFilter())) {
			query.setParameter("dateFromFilter", plovilaFilterData.getDateFromFilter());
			query.setParameter("dateToFilter", plovilaFilterData.getDateToFilter());
		}
		if(Objects.nonNull(plovilaFilterData.getCharterNnlocationId())) {
			query.setParameter("charterNnlocationId", plovilaFilterData.getCharterNnlocationId());
		}
		if(!StringUtils.isBlank(plovilaFilterData.getBooking())) {
			query.setParameter("booking", plovilaFilterData.getBooking());
		}

		return query;
	}
	
	/**
	 * entityPrefix must equal the alias used in the query ("P"). With no sort states given, it
	 * sorts by ime with flag true. The "id" property is always passed to
	 * QueryUtils.createSortCriteria along with the states.
	 */
	private String getPlovilaSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("ime", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}
	
	/**
	 * Only adds derived data to rows already loaded. A null or empty list returns at once, so no
	 * photo query is run for empty pages.
	 */
	private void setCalculatedValuesToBoatResultList(MarinaProxy marinaProxy, VPlovila plovilaFilterData, List<VPlovila> resultList) {
		if(Utils.isNullOrEmpty(resultList)) {
			return;
		}
		if(plovilaFilterData.isLoadBoatPhotoData()) {
			setBoatPhotosToBoatResultList(resultList);
		}
	}

	/**
	 * All ids of the page are collected so that BOAT_PHOTO files are fetched in one call rather
	 * than one query per row. Each row then takes at most one photo; rows with no match keep their
	 * boatPhotoData unset.
	 */
	private void setBoatPhotosToBoatResultList(List<VPlovila> resultList) {
		List<Long> idPlovilaList = resultList.stream().map(VPlovila::getId).collect(Collectors.toList());
		List<DatotekePlovil> boatPhotos = vesselFileEJB.getAllVesselFilesForBoatsByDocumentType(idPlovilaList,
				Nntippriloge.TipPrilogeType.BOAT_PHOTO);
		for (VPlovila result : resultList) {
			DatotekePlovil boatPhoto = boatPhotos.stream()
					.filter(dp -> NumberUtils.isEqualTo(dp.getId(), result.getId()))
					.findFirst().orElse(null);
			if(Objects.nonNull(boatPhoto)) {
				result.setBoatPhotoData(boatPhoto.getFileData());
			}
		}
	}
	
	@Override
	public Long insertPlovila(MarinaProxy marinaProxy, Plovila plovila) {
		// Derived dimensions are computed before defaults are applied. The true flag allows the
		// formula recalculation, which only inserts get.
		setCalculatedVesselValues(marinaProxy, plovila, true);
		setDefaultVesselValues(plovila);
		// Creation stamp: user from the proxy and time from the database clock. Updates use the
		// separate userSpremembe and datumSpremembe fields instead.
		plovila.setUserKreiranja(marinaProxy.getUser());
		plovila.setDatumKreiranja(utilsEJB.getCurrentDBDate());
		// The entity is inserted first, so its generated id exists before the insurance file and
		// the RFID card, which both reference it, are written.
		utilsEJB.insertEntity(marinaProxy, plovila);
		insertOtherBoatDataAfterInsert(marinaProxy, plovila);
		// The RFID card is linked by the new id. This call also runs on every update, so the card
		// assignment follows whatever rfid the entity carries after each save.
		rfidEJB.assignRFIDcardToPlovilo(marinaProxy, plovila.getId(), plovila.getRfid());
		return plovila.getId();
	}

	@Override
	public Plovila insertBoatWithDuplicateCheck(MarinaProxy marinaProxy, Long idDuplicateCheck, Plovila boat, Long inactiveOwnerId) {
		// The DuplicateCheck row chosen by the caller decides how a duplicate is detected; the
		// comparison itself is done by duplicateCheckEJB against the new boat.
		DuplicateCheck duplicateCheck = utilsEJB.findEntity(DuplicateCheck.class, idDuplicateCheck);
		Plovila boatDuplicate = duplicateCheckEJB.getObjectDuplicateByDuplicateCheck(duplicateCheck, Plovila.class, boat);
		
		// When a duplicate is found, the existing record is returned rather than the new one. The
		// new boat is still stored, as inactive and optionally moved to inactiveOwnerId, only when
		// the check's insertInactiveDuplicate flag is set; otherwise nothing is inserted.
		if(Objects.nonNull(boatDuplicate)) { //found duplicate
			if(StringUtils.getBoolFromEngStr(duplicateCheck.getInsertInactiveDuplicate())) {
				if(Objects.nonNull(inactiveOwnerId)) {
					boat.setIdLastnika(inactiveOwnerId);
				}
				boat.setAct(YesNoKey.NO.engVal());
				insertPlovila(marinaProxy, boat);
			}
			return boatDuplicate;
		} else {
			// No duplicate: the boat is inserted normally, and the same object, now carrying its
			// generated id, is returned.
			insertPlovila(marinaProxy, boat);
			return boat;
		}
		
	}

	
	/**
	 * Fills only blank or null fields, so values the user entered are kept. insertPlovila calls it
	 * after the calculated values are set.
	 */
	@Override
	public void setDefaultVesselValues(Plovila plovila) {
		if(StringUtils.isBlank(plovila.getTipPlovila())) {
			// The description is copied from the Nntipp row found by idTipa. When no row is found,
			// tipPlovila is set to null rather than left blank. Proizvajalec is filled the same
			// way from Nnproizvajalec below.
			Nntipp vesselType = utilsEJB.findEntity(Nntipp.class, plovila.getIdTipa());
			plovila.setTipPlovila(Objects.nonNull(vesselType) ? vesselType.getOpis() : null);
		}
		if(StringUtils.isBlank(plovila.getProizvajalec())) {
			Nnproizvajalec manufacturer = utilsEJB.findEntity(Nnproizvajalec.class, plovila.getIdProizvajalca());
			plovila.setProizvajalec(Objects.nonNull(manufacturer) ? manufacturer.getOpis() : null);
		}
		if(StringUtils.isBlank(plovila.getNzastava())) {
			// The flag defaults to the configured country code, and provizijaDelitev and act then
			// default to zero and YES.
			plovila.setNzastava(settingsEJB.getDefaultCountryCode(false));
		}
		if(Objects.isNull(plovila.getProvizijaDelitev())) {
			plovila.setProvizijaDelitev(BigDecimal.ZERO);
		}
		if(StringUtils.isBlank(plovila.getAct())) {
			plovila.setAct(YesNoKey.YES.engVal());
		}
	}

	private void insertOtherBoatDataAfterInsert(MarinaProxy marinaProxy, Plovila plovila) {
        insertBoatFilesIfPresent(marinaProxy, plovila);
	}

	/**
	 * An insurance file is stored only when bytes are attached to the entity. The insurance date
	 * is converted to a LocalDate and passed as the file's date.
	 */
	private void insertBoatFilesIfPresent(MarinaProxy marinaProxy, Plovila plovila) {
		if(Objects.nonNull(plovila.getBoatInsuranceFileData())) {
			vesselFileEJB.insertDatotekePlovilFromFileByteData(marinaProxy, null, plovila.getId(), null, Nntippriloge.TipPrilogeType.INSURANCE, 
					plovila.getBoatInsuranceFileData(), DateUtils.convertDateToLocalDate(plovila.getDatumZavarovanje()));
		}
	}

	@Override
	public void updatePlovila(MarinaProxy marinaProxy, Plovila plovila) {
		// Updates get neither defaults nor formula recalculation, only the copy of the length into
		// a null underwater hull.
		setCalculatedVesselValues(marinaProxy, plovila, false);
		plovila.setUserSpremembe(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		plovila.setDatumSpremembe(utilsEJB.getCurrentDBDate());
		utilsEJB.updateEntity(marinaProxy, plovila);
		rfidEJB.assignRFIDcardToPlovilo(marinaProxy, plovila.getId(), plovila.getRfid());
	}
	
	/**
	 * Runs in two steps. A null underwaterHull may first be filled from the length when the
	 * setting allows it. Then, on insert only, the type formulas may overwrite underwaterHull and
	 * topSides. For example, with dolzina 12.5 and a null hull the hull becomes 12.5, and a
	 * formula configured on the Nntip row can still replace it during insert.
	 */
	private void setCalculatedVesselValues(MarinaProxy marinaProxy, Plovila plovila, boolean insertOperation) {
		if(settingsEJB.isUpdateVesselUnderwaterHullWithLengthIfNull(false) && plovila.getUnderwaterHull() == null) {
			plovila.setUnderwaterHull(plovila.getDolzina());
		}
		if(insertOperation) { //only do calculation on insert
			recalculateVesselUnderwaterHullIfNeeded(marinaProxy, plovila);
			recalculateVesselTopSidesIfNeeded(marinaProxy, plovila);
		}
	}
	
	/**
	 * Returns true only when a value was written. It returns false when the marina setting is off,
	 * the boat's Nntip row is missing, the type has no underwater-hull formula id, that
	 * MathFormula row is missing, or the evaluation yields null. The formula is evaluated with the
	 * Plovila's own values as parameters.
	 */
	@Override
	public boolean recalculateVesselUnderwaterHullIfNeeded(MarinaProxy marinaProxy, Plovila plovila) {
		if(!settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.AUTOMATICALLY_RECALCULATE_VESSEL_UNDERWATER_HULL, false)) {
			return false;
		}
		Nntip vesselType = utilsEJB.findEntity(Nntip.class, plovila.getNtip());
		if(Objects.isNull(vesselType) || Objects.isNull(vesselType.getUnderwaterHullFormula())) {
			return false;
		}
		MathFormula underwaterHullMathFormula = utilsEJB.findEntity(MathFormula.class, vesselType.getUnderwaterHullFormula());
		if(Objects.isNull(underwaterHullMathFormula)) {
			return false;
		}
		BigDecimal underWaterHullValue = mathFormulaEJB.evaluateMathFormulaWithParameterValues(marinaProxy, underwaterHullMathFormula, plovila);
		if(Objects.nonNull(underWaterHullValue)) {
			plovila.setUnderwaterHull(underWaterHullValue);
			return true;
		}
		return false;
	}
	
	/**
	 * Works exactly like recalculateVesselUnderwaterHullIfNeeded, but with the top-sides setting
	 * and formula, and writes topSides. The true/false result has the same meaning.
	 */
	@Override
	public boolean recalculateVesselTopSidesIfNeeded(MarinaProxy marinaProxy, Plovila plovila) {
		if(!settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.AUTOMATICALLY_RECALCULATE_VESSEL_TOP_SIDES, false)) {
			return false;
		}
		Nntip vesselType = utilsEJB.findEntity(Nntip.class, plovila.getNtip());
		if(Objects.isNull(vesselType) || Objects.isNull(vesselType.getTopSidesFormula())) {
			return false;
		}
		MathFormula topSidesMathFormula = utilsEJB.findEntity(MathFormula.class, vesselType.getTopSidesFormula());
		if(Objects.isNull(topSidesMathFormula)) {
			return false;
		}
		BigDecimal topSidesValue = mathFormulaEJB.evaluateMathFormulaWithParameterValues(marinaProxy, topSidesMathFormula, plovila);
		if(Objects.nonNull(topSidesValue)) {
			plovila.setTopSides(topSidesValue);
			return true;
		}
		return false;
	}

	@Override
	public void checkAndInsertOrUpdatePlovila(MarinaProxy marinaProxy, Plovila plovila, Plovila plovilaOriginal, UserDecisions userDecisions, 
			OperationType operationType, List<FormFieldProperty> formFieldProperties) throws IrmException {
		// Validation runs first, so a thrown CheckException or UserInputRequiredException stops
		// the call before anything is written. Insert or update is then chosen by
		// operationType.isInsert().
		checkPlovila(marinaProxy, plovila, plovilaOriginal, userDecisions, operationType, formFieldProperties);
		if(operationType.isInsert()) {
			insertPlovila(marinaProxy, plovila);
		} else {
			updatePlovila(marinaProxy, plovila);
		}
	}

	private void checkPlovila(MarinaProxy marinaProxy, Plovila plovila, Plovila plovilaOriginal,
			UserDecisions userDecisions, OperationType operationType, List<FormFieldProperty> formFieldProperties) throws IrmException {
		// Without form field properties, a fixed set of rules applies: a name when the setting
		// requires one, a flag, and a length. With properties given, all required-field rules come
		// from them instead and the fixed rules are skipped.
		if(Utils.isNullOrEmpty(formFieldProperties)) {
			if(settingsEJB.isMandatoryBoatName(true) && StringUtils.isBlank(plovila.getIme())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("BOAT_NAME")));
			}
			if(StringUtils.isBlank(plovila.getNzastava())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FLAG_NS")));
			}
			if(plovila.getDolzina() == null) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("LOA")));
			}
		} else {
			formFieldPropertyEJB.checkObjectOnFormFieldProperties(marinaProxy, Plovila.class, plovila, formFieldProperties);
		}
		// The same name and length check is only a warning. It applies on INSERT when name, length
		// and userDecisions are present, and throws UserInputRequiredException under its key. A
		// later call whose UserDecisions answers yes to that key passes this step. A null
		// userDecisions skips the check entirely.
		if(operationType == OperationType.INSERT
				&& plovila.getIme() != null
				&& plovila.getDolzina() != null
				&& userDecisions != null
				&& !userDecisions.isYesDecision("VESSEL_WITH_SAME_NAME_AND_LENGTH_ALREADY_EXISTS")
				&& doesAnyOtherVesselWithSameNameAndLengthExists(marinaProxy, plovila.getId(), plovila.getIme(), plovila.getDolzina())) {
			throw new UserInputRequiredException("VESSEL_WITH_SAME_NAME_AND_LENGTH_ALREADY_EXISTS", marinaProxy.getTranslation("VESSEL_WITH_SAME_NAME_AND_LENGTH_ALREADY_EXISTS") + " " + marinaProxy.getTranslation("DO_YOU_WANT_TO_CONTINUE"));
		}
		// A duplicate RFID is a hard error with no user override. The boat's own id is excluded,
		// so saving a boat with its existing card passes.
		if(!StringUtils.isBlank(plovila.getRfid())
				&& doesAnyOtherVesselWithSameRfidExists(marinaProxy, plovila.getId(), plovila.getRfid())) {
			throw new CheckException(marinaProxy.getTranslation("VESSEL_WITH_SAME_RFID_ALREADY_EXISTS"));
		}
		// The credit-card payment type requires a selected card id. The comparison uses trimmed
		// strings against the CREDIT_CARD code.
		if(StringUtils.areTrimmedStrEql(plovila.getPaymentType(), PlatniInstrumenti.MoneyType.CREDIT_CARD.getCode())
				&& plovila.getKupciCreditCardId() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CREDIT_CARD")));
		}
		// The stale-data check runs last, after all field rules have passed.
		checkBoatDataChange(marinaProxy, plovila, plovilaOriginal);
	}

	/**
	 * Compares the caller's pre-edit copy with the row now in the database. Any difference means
	 * the record changed since it was loaded, and DATA_CHANGE is thrown. The check is skipped for
	 * new records (no id) and when no original copy is passed.
	 */
	private void checkBoatDataChange(MarinaProxy marinaProxy, Plovila plovila, Plovila plovilaOriginal) throws CheckException {
		if(Objects.nonNull(plovila.getId()) && Objects.nonNull(plovilaOriginal)) {
			Plovila plovilaDb = utilsEJB.findEntity(Plovila.class, plovila.getId());
			if(!Utils.areObjectPropertyValuesEqual(Plovila.class, plovilaOriginal, plovilaDb, false)) {
				throw new CheckException(CheckException.CheckType.DATA_CHANGE);
			}	
		}
	}

	@Override
	public boolean doesAnyOtherVesselWithSameNameAndLengthExists(MarinaProxy marinaProxy, Long idExclude, String ime, BigDecimal dolzina) {
		TypedQuery<Long> query = em.createNamedQuery("Plovila.countByNameAndLengthAndNonId", Long.class);
		// For a new boat the id is null and becomes -1, so the named query always receives a value
		// for idExclude. The name is compared trimmed and upper-cased, and the length as an exact
		// BigDecimal; any count above zero means a match.
		query.setParameter("idExclude", NumberUtils.minusOneIfNull(idExclude));
		query.setParameter("ime", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), ime));
		query.setParameter("dolzina", dolzina);
		if(QueryUtils.getSingleResultOrNull(query) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean doesAnyOtherVesselWithSameRfidExists(MarinaProxy marinaProxy, Long idExclude, String rfid) {
		TypedQuery<Long> query = em.createNamedQuery("Plovila.countByRfidAndNonId", Long.class);
		// The RFID is trimmed and upper-cased before the lookup, so " ab12 " and "AB12" count as
		// the same card.
		query.setParameter("idExclude", NumberUtils.minusOneIfNull(idExclude));
		query.setParameter("rfid", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), rfid));
		if(QueryUtils.getSingleResultOrNull(query) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean doesVesselHaveValidInsurance(Long idPlovila) {
		Plovila boat = utilsEJB.findEntity(Plovila.class, idPlovila);
		// Valid here means only that a policy number is present and an insurance date is set. The
		// date is not compared with today.
		if(Objects.nonNull(boat) && StringUtils.isNotBlank(boat.getNZavarovalnePolice()) & Objects.nonNull(boat.getDatumZavarovanje())) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isVesselCurrentlyOnTempExit(Long idPlovila) {
		return isVesselCurrentlyOnTempExit(em.find(Plovila.class, idPlovila));
	}
	
	@Override
	public boolean isVesselCurrentlyOnTempExit(Plovila plovila) {
		return isVesselCurrentlyOnTempExit(plovila, false);
	}
	
	/**
	 * On temporary exit means the current berth equals the configured exit value (trimmed,
	 * case-insensitive) and the boat has zero temporary berths. For example, trenutnaNPriveza "
	 * exit " with a setting of "EXIT" and 0 berths gives true. With checkDailyExitReturn set, any
	 * exit-return event recorded for today also gives true, even when the first test failed.
	 */
	private boolean isVesselCurrentlyOnTempExit(Plovila plovila, boolean checkDailyExitReturn) {
		if(plovila == null) {
			return false;
		}
		if(StringUtils.areTrimmedUpperStrEql(plovila.getTrenutnaNPriveza(), settingsEJB.getIzhod(false))) {
			Long numberOfOccupiedBerths = priveziEJB.countTemporaryBerthsForVessel(plovila.getId());
			if(NumberUtils.isEqualTo(0L, numberOfOccupiedBerths)) {
				return true;
			}
		}
		if(checkDailyExitReturn) {
			if(dogodkiEJB.countExitReturnDailyEvents(plovila.getId(), utilsEJB.getCurrentDBLocalDate()) > 0) {
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public boolean isVesselCurrentlyInMarina(Long idPlovila) {
		return isVesselCurrentlyInMarina(em.find(Plovila.class, idPlovila));
	}

	@Override
	public boolean isVesselCurrentlyInMarina(Long idPlovila, boolean checkDailyExitReturn) {
		return isVesselCurrentlyInMarina(em.find(Plovila.class, idPlovila), checkDailyExitReturn);
	}
	
	@Override
	public boolean isVesselCurrentlyInMarina(Plovila plovila) {
		return isVesselCurrentlyInMarina(plovila, false);
	}
	
	/**
	 * In marina means at least one temporary berth and not on temporary exit. Because the first
	 * exit test requires zero berths, with the flag false the result is simply berth count > 0.
	 * With the flag true, an exit-return event recorded today makes a boat with berths count as
	 * not in marina.
	 */
	private boolean isVesselCurrentlyInMarina(Plovila plovila, boolean checkDailyExitReturn) {
		if(plovila == null) {
			return false;
		}
		Long numberOfOccupiedBerths = priveziEJB.countTemporaryBerthsForVessel(plovila.getId());
		if(NumberUtils.zeroIfNull(numberOfOccupiedBerths) > 0L && !isVesselCurrentlyOnTempExit(plovila, checkDailyExitReturn)) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isVesselMovementPossibleBasedOnUserLocationRights(MarinaProxy marinaProxy, Long idPlovila) {
		// Restrictions apply only when the locations module is on and the proxy has a user.
		// Otherwise, or when the user holds SWITCH_LOCATION, movement is allowed.
		if(settingsEJB.isMarinaLocationsModule(false) && !Objects.isNull(marinaProxy.getNuser())) {
			if(usersEJB.hasRight(marinaProxy.getNuser(), RightsPravica.SWITCH_LOCATION)) {
				return true;
			} else {
				List<Long> berthIdsToCheck = null;
				// A boat on temporary exit is judged by its contract berths, since it has no
				// temporary berth; any other boat is judged by its temporary berths.
				if(isVesselCurrentlyOnTempExit(idPlovila)) {
					berthIdsToCheck = priveziEJB.getAllContractBerthIdsByIdPlovila(idPlovila);
				} else {
					berthIdsToCheck = priveziEJB.getAllTemporaryBerthIdsByIdPlovila(idPlovila);
				}
				// A boat with no berths of the chosen kind may be moved. Otherwise only the first
				// berth's location is compared with the user's location.
				if(Utils.isNullOrEmpty(berthIdsToCheck)) {
					return true;
				} else {
					Long berthLocationId = locationEJB.getLocationIdForBerth(berthIdsToCheck.get(0));
					return NumberUtils.isEqualTo(berthLocationId, marinaProxy.getLocationId());
				}
			}
		} else {
			return true;
		}
	}
	
	@Override
	public VPlovila getTheOnlyOneVesselForOwnerOrNullOnNonExistOrMany(MarinaProxy marinaProxy, Long idLastnika) {
		VPlovila plovilaFilterData = new VPlovila();
		plovilaFilterData.setIdLastnika(idLastnika);
		plovilaFilterData.setAct(YesNoKey.YES.engVal());
		// At most two active boats are fetched, which is enough to tell one from many. Exactly one
		// is returned; zero or several give null. The owner filter also matches co-owned boats.
		List<VPlovila> plovilaList = getPlovilaFilterResultList(marinaProxy, 0, 2, plovilaFilterData, null);
		if(!Utils.isNullOrEmpty(plovilaList) && plovilaList.size() == 1) {
			return plovilaList.get(0);
		} else {
			return null;
		}
	}

	@Override
	public Plovila getVesselByRfid(String rfid) {
		TypedQuery<Plovila> query = em.createNamedQuery("Plovila.findByRfid", Plovila.class);
		// The rfid is bound unchanged, unlike doesAnyOtherVesselWithSameRfidExists, which
		// upper-cases it. The first row is returned when several match.
		query.setParameter("rfid", rfid);
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public Plovila getVesselByIdHash(String idHash) {
		// A blank hash returns null without running a query.
		if(StringUtils.isBlank(idHash)) {
			return null;
		}
		TypedQuery<Plovila> query = em.createNamedQuery("Plovila.getByIdHash", Plovila.class);
		query.setParameter("idHash", idHash);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public void markVesselAsBreakContract(MarinaProxy marinaProxy, Plovila plovila) {
		// Marks the break by setting podaljsa to the NO value in its sloVal form, saves through
		// updatePlovila, then adds a note whose text is translated in the caller's language.
		plovila.setPodaljsa(YesNoKey.NO.sloVal());
		updatePlovila(marinaProxy, plovila);
		vesselNoteEJB.insertNote(marinaProxy, plovila.getId(), marinaProxy.getTranslation("VESSEL_WILL_BREAK_CONTRACT"));
	}
	
	@Override
	public void unmarkVesselAsBreakContract(MarinaProxy marinaProxy, Plovila plovila) {
		// Only clears the flag. The note written by markVesselAsBreakContract is kept.
		plovila.setPodaljsa(null);
		updatePlovila(marinaProxy, plovila);
	}
	
	@Override
	public void checkLicensedNumberOfVessels(MarinaProxy marinaProxy) throws CheckException {
		Long boatsInMarina = priveziEJB.countAllVesselsInMarina();
		Integer numberOfLicenses = settingsEJB.getNumberOfLicenses(true);
		// A licence count of 0 means unlimited. Otherwise the limit is reached at equality: with
		// 50 licences and 50 vessels in marina it throws, with 49 it passes.
		if(!numberOfLicenses.equals(0) && boatsInMarina >= numberOfLicenses) {
			throw new CheckException(marinaProxy.getTranslation("LICENSED_NUMBER_OF_VESSELS_IS_FULL"));
		}
	}

	@Override
	public Long insertOwnerAndChangeOwnershipOfVessel(MarinaProxy marinaProxy, UserDecisions userDecisions, Kupci kupci, Long idPlovila) throws UserInputRequiredException {
		// The new owner is inserted first so that its generated id can be assigned to the boat.
		Long idLastnika = kupciEJB.insertKupci(marinaProxy, kupci);
		changeOwnershipOfVessel(marinaProxy, userDecisions, idPlovila, idLastnika);
		return idLastnika;
	}
	
	@Override
	public void changeOwnershipOfVessel(MarinaProxy marinaProxy, UserDecisions userDecisions, Long idPlovila,
			Long idLastnika) throws UserInputRequiredException {
		Plovila plovila = em.find(Plovila.class, idPlovila);
		// Attachments are checked against the current owner before it is replaced, so this call
		// must stay ahead of setIdLastnika.
		boolean areAnyUninvoicedAttachments = vesselAttachmentsEJB.haveOwnerAndVesselAnyUninvoicedAttachments(plovila.getIdLastnika(), idPlovila);
		// Uninvoiced attachments need the user's explicit yes before ownership moves. Without it,
		// UserInputRequiredException is thrown and nothing changes.
		if(areAnyUninvoicedAttachments && !userDecisions.isYesDecision("VESSEL_HAS_ACTIVE_ATTACHMENTS_TRANSFER_TO_NEW_OWNER")) {
			throw new UserInputRequiredException("VESSEL_HAS_ACTIVE_ATTACHMENTS_TRANSFER_TO_NEW_OWNER",
					marinaProxy.getTranslation("VESSEL_HAS_ACTIVE_ATTACHMENTS_TRANSFER_TO_NEW_OWNER"));
		}
		// The boat comes from em.find and is managed, so the new owner reaches the database on
		// flush without an update call. The attachments then follow to the new owner.
		plovila.setIdLastnika(idLastnika);
		if(areAnyUninvoicedAttachments) {
			vesselAttachmentsEJB.changeOwnerOnUninvoicedAttachmentsForVessel(idLastnika, idPlovila);
		}
	}
	
	@Override
	public String checkBoatAgainstBerthDimensions(MarinaProxy marinaProxy, Plovila boat, Nnprivez berth, LocalDateTime dateFrom, LocalDateTime dateTo) {
		// Checks run in order: length, width, draught, weight. The first non-blank message is
		// returned, and the rest are not evaluated. Null means all checks passed or were switched
		// off, or boat or berth was null.
		if(Objects.isNull(boat) || Objects.isNull(berth)) {
			return null;
		}
		String boatLengthCheckMessage = checkBoatLengthAgainstBerthLength(marinaProxy, boat, berth, dateFrom, dateTo);
		if(StringUtils.isNotBlank(boatLengthCheckMessage)) {
			return boatLengthCheckMessage;
		}
		String boatWidthCheckMessage = checkBoatWidthAgainstBerthWidth(marinaProxy, boat, berth, dateFrom, dateTo);
		if(StringUtils.isNotBlank(boatWidthCheckMessage)) {
			return boatWidthCheckMessage;
		}
		String boatDraughtCheckMessage = checkBoatDraughtAgainstBerthDraught(marinaProxy, boat, berth);
		if(StringUtils.isNotBlank(boatDraughtCheckMessage)) {
			return boatDraughtCheckMessage;
		}
		String boatWeightCheckMessage = checkBoatWeightAgainstBerthWeight(marinaProxy, boat, berth);
		if(StringUtils.isNotBlank(boatWeightCheckMessage)) {
			return boatWeightCheckMessage;
		}
		return null;
	}

	private String checkBoatLengthAgainstBerthLength(MarinaProxy marinaProxy, Plovila boat, Nnprivez berth, LocalDateTime dateFrom, LocalDateTime dateTo) {
		// Skipped when the berth has no length or the length check setting is off.
		if(Objects.isNull(berth.getDolzina()) || !settingsEJB.getBerthCheckBoatDimensionsByLength(false)) {
			return null;
		}

		// The boat's tolerance-adjusted length is added to the length already occupying the berth.
		// For example, a berth of 15 with 8 occupied and a boat adjusted to 8 gives 16 > 15, so a
		// message listing berth 15, vessel 8 and occupied 8 is returned.
		BigDecimal vesselLengthIncreased = getIncreasedVesselLengthByTolerance(boat.getDolzina());
		BigDecimal occupiedVesselsLength = getOccupiedVesselsLengthOnBerth(boat, berth, dateFrom, dateTo);
		BigDecimal vesselLengthToCheck = occupiedVesselsLength.add(vesselLengthIncreased);
		
		//Compare boat length with berth length
		if(NumberUtils.isBiggerThan(vesselLengthToCheck, berth.getDolzina())) {
			return generateBoatDimensionCheckMessage(marinaProxy, "LOA", berth.getDolzina(), vesselLengthIncreased, occupiedVesselsLength);
		}
		return null;
	}
	
	/**
	 * Applies the configured length tolerance percentage and the DimensionType parsed from the
	 * configured tolerance type through CommonUtils.getModifiedDimensionByTolerance.
	 */
	private BigDecimal getIncreasedVesselLengthByTolerance(BigDecimal vesselLength) {
		return CommonUtils.getModifiedDimensionByTolerance(vesselLength, -settingsEJB.getVesselLengthTolerancePercentage(false).intValue(),
				DimensionType.fromString(settingsEJB.getVesselLengthToleranceType(false)));
	}
	
	private BigDecimal getOccupiedVesselsLengthOnBerth(Plovila boat, Nnprivez berth, LocalDateTime dateFrom, LocalDateTime dateTo) {
		// With reservations included, occupancy is the peak over the requested window. Otherwise
		// it is the summed adjusted length of boats currently on this one berth.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BERTH_CHECK_BOAT_DIMENSIONS_INCLUDE_RESERVATIONS)) {
			return getMaxSumRezervacDimensionByToleranceInDateRange("LENGTH", boat, berth, dateFrom, dateTo);
		}
		List<Plovila> boatsOnBerth = getAllVesselsTemporaryOnOneBerth(berth.getIdPrivez());
		return getSumIncreasedVesselLengthsByTolerance(boatsOnBerth);
	}
	
	/**
	 * Finds peak concurrent use of the berth by sampling the window hour by hour. At each sample
	 * it sums the adjusted dimension of the reservations active at that moment and keeps the
	 * largest sum. Only "LENGTH" and "WIDTH" are handled. For example, reservation A (12) from
	 * 09:00 to 11:30 and reservation B (9) from 11:45 to 14:00, with a window of 10:00 to 13:00,
	 * sample A alone at 10 and 11 and B alone at 12 and 13, so the peak is 12, not 21.
	 */
	private BigDecimal getMaxSumRezervacDimensionByToleranceInDateRange(String dimension, Plovila boat, Nnprivez berth, LocalDateTime dateFrom, LocalDateTime dateTo) {
		List<VRezervac> reservations = getAllReservationsOnBerthByDateRange(boat.getId(), boat.getIdRezervac(), berth.getIdPrivez(), dateFrom, dateTo);
		if(Utils.isNullOrEmpty(reservations)) {
			return BigDecimal.ZERO;
		}
		
		// Same-day midnight ends are widened to 23:59, both for the window and for each
		// reservation inside the predicate, so a one-day range covers the whole day.
		dateTo = getFinalDateTimeTo(dateFrom, dateTo);
		
		BigDecimal maxSum = BigDecimal.ZERO;
		// The end is inclusive and the step is one hour, so a window from 10:00 to 13:00 gives
		// four samples: 10, 11, 12 and 13.
		for(LocalDateTime date = dateFrom; date.isBefore(dateTo) || date.isEqual(dateTo); date = date.plusHours(1)) {
			LocalDateTime finalDateTime = date;
			Predicate<VRezervac> datePredicate = v->DateUtils.isLocalDateTimeBetweenLocalDateTimes(finalDateTime,
					v.getRdLocalDateTimeFrom(), getFinalDateTimeTo(v.getRdLocalDateTimeFrom(), v.getRdLocalDateTimeTo()), false, false);
			List<VRezervac> reservationsOnDate = reservations.stream()
					.filter(datePredicate)
					.collect(Collectors.toList());
			BigDecimal dimensionSum = null;
			if(dimension.equals("LENGTH")) {
				dimensionSum = getSumIncreasedReservationLengthsByTolerance(reservationsOnDate);
			} else if(dimension.equals("WIDTH")) {
				dimensionSum = getSumIncreasedReservationWidthsByTolerance(reservationsOnDate);
			}
			
			if(NumberUtils.isBiggerThan(dimensionSum, maxSum)) {
				maxSum = dimensionSum;
			}
		}
		return maxSum;
	}
	
	private List<VRezervac> getAllReservationsOnBerthByDateRange(Long idPlovilaExclude, Long idRezervacExclude, Long idPrivez, LocalDateTime dateFrom, LocalDateTime dateTo) {
		// Without both dates there is nothing to compare, so the peak becomes zero. The berth
		// lookup uses whole days; hour-level filtering happens in the caller.
		if(Objects.isNull(dateFrom) || Objects.isNull(dateTo)) {
			return Collections.emptyList();
		}
		List<VRezervac> rezervacList = rezervacEJB.getAllVRezervacByBerthIdsAndDateRange(Arrays.asList(idPrivez),
				DateUtils.convertLocalDateToDate(dateFrom.toLocalDate()), DateUtils.convertLocalDateToDate(dateTo.toLocalDate()));
		Predicate<VRezervac> rezervacPredicate = r->true;
		// Cancelled reservations (REZERVACIJA_ODJAVLJENA) are dropped, as are reservations of the
		// boat being checked and its own reservation, so the boat is never counted against itself.
		rezervacPredicate = rezervacPredicate.and(r->NumberUtils.isNotEqualTo(r.getrStatusRezervac(), RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode()));
		if(Objects.nonNull(idPlovilaExclude)) {
			rezervacPredicate = rezervacPredicate.and(r->NumberUtils.isNotEqualTo(r.getIdPlovila(), idPlovilaExclude));
		}
		if(Objects.nonNull(idRezervacExclude)) {
			rezervacPredicate = rezervacPredicate.and(r->NumberUtils.isNotEqualTo(r.getIdRezervac(), idRezervacExclude));
		}
		return rezervacList.stream()
				.filter(rezervacPredicate)
				.collect(Collectors.toList());
	}
	
	/**
	 * A range that ends at midnight on the same day it starts is widened to 23:59 of that day. For
	 * example, day D 14:00 to day D 00:00 becomes day D 14:00 to D 23:59. A different end day, a
	 * non-midnight end or a null start return dateTo unchanged.
	 */
	private LocalDateTime getFinalDateTimeTo(LocalDateTime dateFrom, LocalDateTime dateTo) {
		if(Objects.nonNull(dateFrom) && dateFrom.toLocalDate().isEqual(dateTo.toLocalDate())
				&& dateTo.toLocalTime().equals(LocalTime.MIDNIGHT)) {
			return dateTo.plusDays(1L).minusMinutes(1L);
		} else {
			return dateTo;
		}
	}
	
	/**
	 * Sums tolerance-adjusted lengths; an empty list sums to zero. The three sum helpers below
	 * work the same way for vessel lengths and for widths.
	 */
	private BigDecimal getSumIncreasedReservationLengthsByTolerance(List<VRezervac> rezervacList) {
		BigDecimal sum = BigDecimal.ZERO;
		for(VRezervac rezervac : rezervacList) {
			sum = sum.add(getIncreasedVesselLengthByTolerance(rezervac.getDolzina()));
		}
		return sum;
	}
	
	private BigDecimal getSumIncreasedVesselLengthsByTolerance(List<Plovila> plovilaList) {
		BigDecimal sum = BigDecimal.ZERO;
		for(Plovila plovila : plovilaList) {
			sum = sum.add(getIncreasedVesselLengthByTolerance(plovila.getDolzina()));
		}
		return sum;
	}
	
	/**
	 * Builds an HTML message with <br /> line breaks. Null or zero values leave out their line, so
	 * the draught and weight checks, which pass null as occupied, show only berth and vessel
	 * lines.
	 */
	private String generateBoatDimensionCheckMessage(MarinaProxy marinaProxy, String dimensionTransKey,
			BigDecimal berthDimension, BigDecimal boatDimension, BigDecimal occupiedBoatDimension) {
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append(marinaProxy.getTranslation("VESSEL_DIMENSIONS_ARE_GREATER_THAN_BERTH_DIMENSIONS")).append("<br />");
		if(NumberUtils.isNotEmptyOrZero(berthDimension)) {
			messageBuilder.append(marinaProxy.getTranslation("BERTH_NS")).append(" - ").append(marinaProxy.getTranslation(dimensionTransKey))
			.append(": ").append(FormatUtils.formatNumberByLocale(berthDimension, marinaProxy.getLocale())).append("<br />");
		}
		if(NumberUtils.isNotEmptyOrZero(boatDimension)) {
			messageBuilder.append(marinaProxy.getTranslation("VESSEL_NS")).append(" - ").append(marinaProxy.getTranslation(dimensionTransKey))
			.append(": ").append(FormatUtils.formatNumberByLocale(boatDimension, marinaProxy.getLocale())).append("<br />");
		}
		if(NumberUtils.isNotEmptyOrZero(occupiedBoatDimension)) {
			messageBuilder.append(marinaProxy.getTranslation("OCCUPIED_A_1SM")).append(" - ").append(marinaProxy.getTranslation(dimensionTransKey))
			.append(": ").append(FormatUtils.formatNumberByLocale(occupiedBoatDimension, marinaProxy.getLocale())).append("<br />");
		}
		return messageBuilder.toString();
	}
	
	private String checkBoatWidthAgainstBerthWidth(MarinaProxy marinaProxy, Plovila boat, Nnprivez berth, LocalDateTime dateFrom, LocalDateTime dateTo) {		
		// Works like the length check, using getSirina and the BEAM_NS label, with the width
		// tolerance and the same occupancy choice between reservations and boats on the berth.
		if(Objects.isNull(berth.getSirina()) || !settingsEJB.getBerthCheckBoatDimensionsByWidth(false)) {
			return null;
		}

		BigDecimal vesselWidthIncreased = getIncreasedVesselWidthByTolerance(boat.getSirina());
		BigDecimal occupiedVesselsWidth = getOccupiedVesselsWidthOnBerth(boat, berth, dateFrom, dateTo);
		BigDecimal vesselWidthToCheck = occupiedVesselsWidth.add(vesselWidthIncreased);
		
		//Compare boat width with berth width
		if(NumberUtils.isBiggerThan(vesselWidthToCheck, berth.getSirina())) {
			return generateBoatDimensionCheckMessage(marinaProxy, "BEAM_NS", berth.getSirina(), vesselWidthIncreased, occupiedVesselsWidth);
		}
		return null;
	}
	
	private BigDecimal getIncreasedVesselWidthByTolerance(BigDecimal vesselWidth) {
		return CommonUtils.getModifiedDimensionByTolerance(vesselWidth, -settingsEJB.getVesselWidthTolerancePercentage(false).intValue(),
				DimensionType.fromString(settingsEJB.getVesselWidthToleranceType(false)));
	}
	
	private BigDecimal getOccupiedVesselsWidthOnBerth(Plovila boat, Nnprivez berth, LocalDateTime dateFrom, LocalDateTime dateTo) {
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BERTH_CHECK_BOAT_DIMENSIONS_INCLUDE_RESERVATIONS)) {
			return getMaxSumRezervacDimensionByToleranceInDateRange("WIDTH", boat, berth, dateFrom, dateTo);
		}
		List<Plovila> boatsOnBerth = getAllVesselsTemporaryOnOneBerth(berth.getIdPrivez());
		return getSumIncreasedVesselWidthsByTolerance(boatsOnBerth);
	}
	
	private BigDecimal getSumIncreasedReservationWidthsByTolerance(List<VRezervac> rezervacList) {
		BigDecimal sum = BigDecimal.ZERO;
		for(VRezervac rezervac : rezervacList) {
			sum = sum.add(getIncreasedVesselWidthByTolerance(rezervac.getSirina()));
		}
		return sum;
	}
	
	private BigDecimal getSumIncreasedVesselWidthsByTolerance(List<Plovila> plovilaList) {
		BigDecimal sum = BigDecimal.ZERO;
		for(Plovila plovila : plovilaList) {
			sum = sum.add(getIncreasedVesselWidthByTolerance(plovila.getSirina()));
		}
		return sum;
	}
	
	private String checkBoatDraughtAgainstBerthDraught(MarinaProxy marinaProxy, Plovila boat, Nnprivez berth) {		
		// Only this boat's tolerance-adjusted draught is compared with the berth's getGlobina;
		// other boats on the berth are not considered.
		if(Objects.isNull(berth.getGlobina()) || !settingsEJB.getBerthCheckBoatDimensionsByDraught(false)) {
			return null;
		}
	
		BigDecimal vesselDraughtIncreased = getIncreasedVesselDraughtByTolerance(boat.getGrez());
		
		//Compare boat draught with berth depth
		if(NumberUtils.isBiggerThan(vesselDraughtIncreased, berth.getGlobina())) {
			return generateBoatDimensionCheckMessage(marinaProxy, "DRAUGHT_NS", berth.getGlobina(), vesselDraughtIncreased, null);
		}
		return null;
	}
	
	private BigDecimal getIncreasedVesselDraughtByTolerance(BigDecimal vesselDraught) {
		return CommonUtils.getModifiedDimensionByTolerance(vesselDraught, -settingsEJB.getVesselDraughtTolerancePercentage(false).intValue(),
				DimensionType.fromString(settingsEJB.getVesselDraughtToleranceType(false)));
	}
	
	private String checkBoatWeightAgainstBerthWeight(MarinaProxy marinaProxy, Plovila boat, Nnprivez berth) {		
		// Raw getTeza is compared with the berth weight; no tolerance is applied and other boats
		// are not considered.
		if(Objects.isNull(berth.getWeight()) || !settingsEJB.getBerthCheckBoatByWeight(false)) {
			return null;
		}
		
		//Compare boat weight with berth weight
		if(NumberUtils.isBiggerThan(boat.getTeza(), berth.getWeight())) {
			return generateBoatDimensionCheckMessage(marinaProxy, "WEIGHT_NS", berth.getWeight(), boat.getTeza(), null);
		}
		return null;
	}

	@Override
	public void updateVesselWithContractData(MarinaProxy marinaProxy, Long idPlovila, MPogodbe mPogodbe) {
		// A missing boat is ignored without an error.
		Plovila plovila = utilsEJB.findEntity(Plovila.class, idPlovila);
		if(Objects.nonNull(plovila)) {
			updateVesselWithContractData(marinaProxy, plovila, mPogodbe);
		}
	}
	
	@Override
	public void updateVesselWithContractData(MarinaProxy marinaProxy, Plovila boat, MPogodbe mPogodbe) {
		// The berth is looked up by the contract's idPrivez. A null contract clears every contract
		// field on the boat, and podaljsa is cleared in both cases before saving.
		Nnprivez contractBerth = Objects.nonNull(mPogodbe) ? utilsEJB.findEntity(Nnprivez.class, mPogodbe.getIdPrivez()) : null;
		boat.setPodaljsa(null);
		boat.setPogodbeniObjektPriveza(Objects.nonNull(contractBerth) ? contractBerth.getObjekt() : null);
		boat.setPogodbenaNPriveza(Objects.nonNull(contractBerth) ? contractBerth.getNPriveza() : null);
		boat.setNPogodbe(Objects.nonNull(mPogodbe) ? mPogodbe.getNPogodbe() : null);
		boat.setPogodbaOd(Objects.nonNull(mPogodbe) ? DateUtils.convertLocalDateToDate(mPogodbe.getDatumZacetka()) : null);
		boat.setPogodbaDo(Objects.nonNull(mPogodbe) ? DateUtils.convertLocalDateToDate(mPogodbe.getDatumKonca()) : null);
		updatePlovila(marinaProxy, boat);
	}

	@Override
	public List<Plovila> getAllTransitVesselsCurrentlyInMarina() {
		TypedQuery<Plovila> query = em.createNamedQuery("Plovila.getAllTransitVessels", Plovila.class);	
		return query.getResultList();
	}
	

	@Override
	public void updateBoatTemporaryDateTo(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		Plovila plovilo = utilsEJB.findEntity(Plovila.class, moveData.getIdPlovila());
		// Both the boat and the new end date are required; either missing gives
		// MISSING_PARAMETERS.
		if(Objects.isNull(plovilo) || moveData.getDateTo() == null) {
			throw new CheckException(marinaProxy.getTranslation("MISSING_PARAMETERS"));
		} else {
			// The reservation is adjusted to the truncated date first. Then trenutnoDo keeps the
			// full value passed in, and the boat is saved.
			rezervacEJB.shortenOrExtendReservationFromBoat(marinaProxy, plovilo, CommonUtils.getTruncDateTo(moveData.getDateTo()));
			plovilo.setTrenutnoDo(moveData.getDateTo());
			updatePlovila(marinaProxy, plovilo);
			
			// Services are updated only when explicitly asked for, using the move's from and to
			// dates converted to LocalDate.
			if(Utils.getPrimitiveFromBoolean(moveData.getUpdateServices())) {
				servicesEJB.updateServicesOnVesselTemporaryDateToChange(marinaProxy, moveData.getIdPlovila(),
						DateUtils.convertDateToLocalDate(moveData.getDateFrom()), DateUtils.convertDateToLocalDate(moveData.getDateTo()));
			}
		}
	}
	
	@Override
	public Long countVesselsForOwner(Long idLastnika) {
		TypedQuery<Long> query = em.createNamedQuery("Plovila.countByIdLastnika", Long.class);
		query.setParameter("idLastnika", idLastnika);
		
		// A null count from the query is returned as zero, so callers get a number even when
		// nothing matches.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public Long countVesselsCurrentlyInMarinaForOwner(Long idLastnika) {
		TypedQuery<Long> query = em.createNamedQuery("Plovila.countCurrentlyInMarinaByIdLastnika", Long.class);
		query.setParameter("idLastnika", idLastnika);
		
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public List<Plovila> getAllActiveVesselsForOwner(Long idLastnika) {
		// A null owner returns an empty list without a query.
		if(idLastnika == null) {
			return Collections.emptyList();
		}
		TypedQuery<Plovila> query = em.createNamedQuery("Plovila.getAllActiveByIdLastnika", Plovila.class);
		query.setParameter("idLastnika", idLastnika);
		
		return query.getResultList();
	}
	
	@Override
	public List<Long> getAllActiveVesselIdsForOwner(Long idLastnika) {
		List<Long> activeVesselIds = new ArrayList<>();
		List<Plovila> activeVessels = getAllActiveVesselsForOwner(idLastnika);
		for(Plovila vessel : activeVessels) {
			activeVesselIds.add(vessel.getId());
		}
		// The list is never empty: with no active vessels it is [-1].
		if(activeVesselIds.isEmpty()) {
			activeVesselIds.add(-1L);
		}
		return activeVesselIds;
	}

	@Override
	public List<Plovila> getAllVesselsForOwnerOrderedById(Long idLastnika, boolean onlyActive) {
		// A null owner returns a new mutable list without a query. onlyActive chooses between two
		// named queries, both ordered by id.
		if(idLastnika == null) {
			return new ArrayList<>();
		}
		
		TypedQuery<Plovila> query;
		if(onlyActive) {
			query = em.createNamedQuery("Plovila.getActiveByIdLastnikaOrderedById", Plovila.class);
		} else {
			query = em.createNamedQuery("Plovila.getAllByIdLastnikaOrderedById", Plovila.class);
		}
		query.setParameter("idLastnika", idLastnika);
		
		return query.getResultList();
	}

	@Override
	public List<Long> getReturnBerthsForBoat(MarinaProxy marinaProxy, Long idPlovila) {
		// A CheckException from the reservation lookup is treated the same as having no
		// reservation.
		Rezervac rezervac = null;
		try {
			rezervac = rezervacEJB.getUniqueCheckinRezervacFromBoat(marinaProxy, idPlovila, false);
		} catch (CheckException e) {
			rezervac = null;
		}
		// Priority order: first the berths of the unique check-in reservation's first uncompleted
		// check-in details, then its last completed ones. Failing that, the berths of the
		// reservation's contract are used, and finally the berths of the boat's last active
		// contract.
		if(rezervac != null) { //check reservation for destination
			List<RezervacDetail> rezervacDetails = rezervacDetailEJB.getFirstUncompletedCheckinRezervacDetailsByIdRezervac(rezervac.getId());
			if(Utils.isNullOrEmpty(rezervacDetails)) { //get last completed if no first uncompleted
				rezervacDetails = rezervacDetailEJB.getLastCompletedCheckinRezervacDetailsByIdRezervac(rezervac.getId());
			}
			if(!Utils.isNullOrEmpty(rezervacDetails)) {
				return rezervacDetailEJB.getIdPrivezListFromRezervacDetailList(rezervacDetails);
			}
		}
		
		List<Privezi> contractBerths = null;
		if(rezervac != null && rezervac.getIdPogodbe() != null) { //reservation has a contract ID
			contractBerths = priveziEJB.getAllPriveziByIdPogodbe(rezervac.getIdPogodbe());
		}
		if(Utils.isNullOrEmpty(contractBerths)) { //find berths on any last valid contract
			contractBerths = priveziEJB.getAllPriveziByLastActiveIdPogodbeForVessel(idPlovila);
		}
		return priveziEJB.getIdPrivezListFromPriveziList(contractBerths);
	}
	
	@Override
	public Long getMarinaLocationIdForVesselTemporaryLocation(Long idPlovila) {
		// Null whenever the locations module is off or the boat has no main berth of that kind.
		// The contract variant below follows the same rules.
		if(!settingsEJB.isMarinaLocationsModule(false)) {
			return null;
		}
		Nnprivez temporaryBerth = nnprivezEJB.getMainTemporaryBerthByIdPlovila(idPlovila);
		if(Objects.isNull(temporaryBerth)) {
			return null;
		}
		return locationEJB.getLocationIdForBerth(temporaryBerth.getIdPrivez());
	}
	
	@Override
	public Long getMarinaLocationIdForVesselContractLocation(Long idPlovila) {
		if(!settingsEJB.isMarinaLocationsModule(false)) {
			return null;
		}
		Nnprivez contractBerth = nnprivezEJB.getMainContractBerthByIdPlovila(idPlovila);
		if(Objects.isNull(contractBerth)) {
			return null;
		}
		return locationEJB.getLocationIdForBerth(contractBerth.getIdPrivez());
	}
	
	/**
	 * Fills a template by replacing each PlovilaInstructionTag code with the matching field.
	 * Numbers and dates are formatted with the caller's locale.
	 */
	@Override
	public String generateBoatNameFromInstruction(MarinaProxy marinaProxy, VPlovila plovila, String buildInstruction) {
		if(plovila == null) {
			// A null boat is replaced by an empty VPlovila, so the template is still processed,
			// using that object's unset fields.
			plovila = new VPlovila();
		}
		
		String boatName = new String(buildInstruction);
		boatName = StringUtils.replaceString(boatName, Plovila.PlovilaInstructionTag.BOAT_NAME.getCode(), plovila.getIme());
		boatName = StringUtils.replaceString(boatName, Plovila.PlovilaInstructionTag.BOAT_TYPE.getCode(), plovila.getNntipOpis());
		boatName = StringUtils.replaceString(boatName, Plovila.PlovilaInstructionTag.BOAT_MODEL.getCode(), plovila.getModelOpis());
		boatName = StringUtils.replaceStringWithNumber(boatName, Plovila.PlovilaInstructionTag.BOAT_LENGTH.getCode(), plovila.getDolzina(),
				marinaProxy.getLocale());
		boatName = StringUtils.replaceStringWithNumber(boatName, Plovila.PlovilaInstructionTag.BOAT_WIDTH.getCode(), plovila.getSirina(),
				marinaProxy.getLocale());
		boatName = StringUtils.replaceStringWithNumber(boatName, Plovila.PlovilaInstructionTag.BOAT_HEIGHT.getCode(), plovila.getVisina(),
				marinaProxy.getLocale());
		boatName = StringUtils.replaceStringWithNumber(boatName, Plovila.PlovilaInstructionTag.BOAT_DRAUGHT.getCode(), plovila.getGrez(),
				marinaProxy.getLocale());
		boatName = StringUtils.replaceStringWithNumber(boatName, Plovila.PlovilaInstructionTag.BOAT_WEIGHT.getCode(), plovila.getTeza(),
				marinaProxy.getLocale());
		boatName = StringUtils.replaceStringWithNumber(boatName, Plovila.PlovilaInstructionTag.BOAT_GROSS_WEIGHT.getCode(), plovila.getBrutoTeza(),
				marinaProxy.getLocale());
		boatName = StringUtils.replaceString(boatName, Plovila.PlovilaInstructionTag.BOAT_REG_NUM.getCode(), plovila.getRegistrskaN());
		boatName = StringUtils.replaceString(boatName, Plovila.PlovilaInstructionTag.BOAT_FLAG.getCode(), plovila.getNndrzaveOpis());
		// The generic location and berth tags use the current berth when it is set and differs
		// exactly from the exit value; otherwise they use the contract berth. For example,
		// trenutnaNPriveza "A12" gives A12, while a boat on exit shows its contract berth. The
		// explicit contract and temporary tags below always use their own fields.
		if(!StringUtils.isBlank(plovila.getTrenutnaNPriveza()) && !StringUtils.emptyIfNull(plovila.getTrenutnaNPriveza()).equals(settingsEJB.getIzhod(false))) {
			boatName = StringUtils.replaceString(boatName, Plovila.PlovilaInstructionTag.BOAT_LOCATION.getCode(), plovila.getTrenutniObjektPriveza());
			boatName = StringUtils.replaceString(boatName, Plovila.PlovilaInstructionTag.BOAT_BERTH.getCode(), plovila.getTrenutnaNPriveza());
		} else {
			boatName = StringUtils.replaceString(boatName, Plovila.PlovilaInstructionTag.BOAT_LOCATION.getCode(), plovila.getPogodbeniObjektPriveza());
			boatName = StringUtils.replaceString(boatName, Plovila.PlovilaInstructionTag.BOAT_BERTH.getCode(), plovila.getPogodbenaNPriveza());
		}
		boatName = StringUtils.replaceString(boatName, Plovila.PlovilaInstructionTag.BOAT_CONTRACT_LOCATION.getCode(), plovila.getPogodbeniObjektPriveza());
		boatName = StringUtils.replaceString(boatName, Plovila.PlovilaInstructionTag.BOAT_CONTRACT_BERTH.getCode(), plovila.getPogodbenaNPriveza());

		boatName = StringUtils.replaceString(boatName, Plovila.PlovilaInstructionTag.BOAT_TEMPORARY_LOCATION.getCode(), plovila.getTrenutniObjektPriveza());
		boatName = StringUtils.replaceString(boatName, Plovila.PlovilaInstructionTag.BOAT_TEMPORARY_BERTH.getCode(), plovila.getTrenutnaNPriveza());		
		
		boatName = StringUtils.replaceString(boatName, Plovila.PlovilaInstructionTag.BOAT_MANUFACTURER.getCode(), plovila.getProizvajalec());
		boatName = StringUtils.replaceString(boatName, Plovila.PlovilaInstructionTag.BOAT_OWNER_TYPE.getCode(), plovila.getNnvrskupOpis());
		
		boatName = StringUtils.replaceStringWithNumber(boatName, Plovila.PlovilaInstructionTag.BOAT_SURFACE.getCode(), plovila.getSurface(),
				marinaProxy.getLocale());
		boatName = StringUtils.replaceStringWithNumber(boatName, Plovila.PlovilaInstructionTag.BOAT_DECK.getCode(), plovila.getDeck(),
				marinaProxy.getLocale());
		boatName = StringUtils.replaceStringWithNumber(boatName, Plovila.PlovilaInstructionTag.BOAT_SUPER_STRUCTURE.getCode(), plovila.getSuperStructure(),
				marinaProxy.getLocale());
		boatName = StringUtils.replaceStringWithNumber(boatName, Plovila.PlovilaInstructionTag.BOAT_TOP_SIDES.getCode(), plovila.getTopSides(),
				marinaProxy.getLocale());
		boatName = StringUtils.replaceStringWithNumber(boatName, Plovila.PlovilaInstructionTag.BOAT_UNDERWATER_HULL.getCode(), plovila.getUnderwaterHull(),
				marinaProxy.getLocale());

		boatName = StringUtils.replaceStringWithLocalDate(boatName, Plovila.PlovilaInstructionTag.BOAT_REGULAR_SERVICE_DATE.getCode(), plovila.getDatumRedServis(),
				marinaProxy.getLocale());
		boatName = StringUtils.replaceStringWithLocalDate(boatName, Plovila.PlovilaInstructionTag.BOAT_OIL_CHANGE_DATE.getCode(), plovila.getDatumMenjOlja(),
				marinaProxy.getLocale());
		boatName = StringUtils.replaceStringWithLocalDate(boatName, Plovila.PlovilaInstructionTag.BOAT_INSURANCE_DATE.getCode(), plovila.getDatumZavarovanje(),
				marinaProxy.getLocale());
		boatName = StringUtils.replaceString(boatName, Plovila.PlovilaInstructionTag.BOAT_INSURANCE_POLICY_NUMBER.getCode(),
				plovila.getNZavarovalnePolice());
		
		boatName = StringUtils.replaceString(boatName, Plovila.PlovilaInstructionTag.BOAT_FUEL_TYPE.getCode(), plovila.getFuelTypeOpis());
		
		return boatName;
	}
	
	@Override
	public List<Plovila> getAllVesselsTemporaryOnBerth(
			Long idPrivez) {
		// Named query on Privezi that returns the Plovila rows temporarily on the berth.
		TypedQuery<Plovila> query = em.createNamedQuery("Privezi.getAllPlovilaByIdPrivezTemporary", Plovila.class);
		query.setParameter("idPrivez", idPrivez);
		return query.getResultList();
	}
	
	@Override
	public List<Plovila> getAllVesselsTemporaryOnOneBerth(
			Long idPrivez) {
		// Two steps: the named query yields ids of boats temporarily on only this berth, then the
		// boats are loaded by id. No ids gives an empty list without a second query.
		TypedQuery<Long> queryId = em.createNamedQuery("Privezi.getPlovilaIdListByIdPrivezTemporaryOnOneBerth", Long.class);
		queryId.setParameter("idPrivez", idPrivez);
		List<Long> plovilaIdList = queryId.getResultList();
		return getAllVesselsByIdList(plovilaIdList);
	}
	
	@Override
	public List<Plovila> getAllVesselsByIdList(List<Long> idList) {
		// A null or empty list returns an empty result before any query is built.
		// QueryUtils.getFinalQueryForIdList builds the id-list query for alias "P".
		if(Utils.isNullOrEmpty(idList)) {
			return Collections.emptyList();
		}
		TypedQuery<Plovila> query = QueryUtils.getFinalQueryForIdList(em, Plovila.class, Plovila.class.getName(), "P", "id", idList, null);
		return query.getResultList();
	}
	
	@Override
	public List<VPlovila> getAllViewVesselsByIdList(List<Long> idList) {
		if(Utils.isNullOrEmpty(idList)) {
			return Collections.emptyList();
		}
		TypedQuery<VPlovila> query = em.createNamedQuery("VPlovila.getAllByIdList", VPlovila.class);
		query.setParameter("idList", idList);
		return query.getResultList();
	}

	@Override
	public List<Plovila> getAllVesselsCurrentlyInMarinaByTrenutnoDo(Date trenutnoDo) {
		TypedQuery<Plovila> query = em.createNamedQuery("Plovila.getAllCurrentlyInMarinaByTrenutnoDo", Plovila.class);
		// Bound with TemporalType.DATE, so only the date part of trenutnoDo is compared and the
		// time of day is ignored.
		query.setParameter("trenutnoDo", trenutnoDo, TemporalType.DATE);
		return query.getResultList();
	}
	
	@Override
	public List<Plovila> getAllVesselsCurrentlyOnExitByTrenutnoDo(Date trenutnoDo) {
		TypedQuery<Plovila> query = em.createNamedQuery("Plovila.getAllCurrentlyOnExitByTrenutnoDo", Plovila.class);
		query.setParameter("trenutnoDo", trenutnoDo, TemporalType.DATE);
		return query.getResultList();
	}

	@Override
	public List<VPlovila> getAllVesselsCurrentlyPresentOnBerthsForFastBoatCheckinCheckout(MarinaProxy marinaProxy, List<Long> idPrivezList) {
		List<VPlovila> boats = getAllVesselsCurrentlyPresentOnBerths(idPrivezList);
		// Custom names come from the dock-walk build instruction. Every returned boat then gets
		// the same inMarinaActual value, taken from one marina setting.
		String customNameBuildInstruction = settingsEJB.getDockWalkNameBuildInstruction(false);
		setCustomNameToViewVesselResultList(marinaProxy, boats, customNameBuildInstruction);
		String boatsPresent = StringUtils.getStringFromBoolean(settingsEJB
				.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MARK_BOATS_AS_PRESENT_FOR_FAST_CHECKIN_CHECKOUT));
		for(VPlovila boat : boats) {
			boat.setInMarinaActual(boatsPresent);
		}
		return boats;
	}
	
	private List<VPlovila> getAllVesselsCurrentlyPresentOnBerths(List<Long> idPrivezList) {
		// An empty berth list returns an empty list without a query.
		if(Utils.isNullOrEmpty(idPrivezList)) {
			return Collections.emptyList();
		}
		TypedQuery<VPlovila> query = em.createNamedQuery("VPlovila.getAllCurrentlyOnBerths", VPlovila.class);
		query.setParameter("idPrivezList", idPrivezList);
		return query.getResultList();
	}
	
	private void setCustomNameToViewVesselResultList(MarinaProxy marinaProxy, List<VPlovila> resultList, String customNameBuildInstruction) {
		// Owners are loaded once for the whole list, then looked up per boat. Boats without an
		// owner id get a null owner in the name build.
		Map<Long, VKupci> ownerResultMap = getOwnerResultMapFromViewVesselResultList(resultList);
		for (VPlovila boat : resultList) {
			VKupci owner = Objects.nonNull(boat.getIdLastnika()) ? ownerResultMap.get(boat.getIdLastnika()) : null;
			String customName = utilsEJB.generateCustomNameFromBuildInstruction(marinaProxy,
					customNameBuildInstruction, boat, owner);
			boat.setCustomName(customName);
		}
	}
	
	private Map<Long, VKupci> getOwnerResultMapFromViewVesselResultList(List<VPlovila> resultList) {
		// Distinct non-null owner ids give one batch call; the resulting map is keyed by VKupci
		// id.
		List<Long> idLastnikaList = resultList.stream()
				.filter(d->Objects.nonNull(d.getIdLastnika()))
				.map(d->d.getIdLastnika())
				.distinct()
				.collect(Collectors.toList());
		List<VKupci> kupciList = kupciEJB.getAllVKupciByIdList(idLastnikaList);
		Map<Long, VKupci> ownerResultMap = new HashMap<>();
		for(VKupci kupci : kupciList) {
			ownerResultMap.put(kupci.getId(), kupci);
		}
		return ownerResultMap;
	}
	
	@Override
	public List<VPlovila> getAllActiveViewVesselsForOwner(MarinaProxy marinaProxy, Long idLastnika) {
		// Unpaged (-1, -1) list of active boats for the owner, including co-owned ones through the
		// owner filter.
		return getPlovilaFilterResultList(marinaProxy, -1, -1, getPlovilaFilterDataForOwner(idLastnika), null);
	}
	
	private VPlovila getPlovilaFilterDataForOwner(Long idLastnika) {
		VPlovila plovilaFilterData = new VPlovila();
		plovilaFilterData.setIdLastnika(idLastnika);
		plovilaFilterData.setAct(YesNoKey.YES.engVal());
		return plovilaFilterData;
	}
	
	/**
	 * Returns a bare chain of 19 LIKE conditions joined by OR, all on one parameter name. There
	 * are no enclosing parentheses, so a caller that combines it with AND must bracket it itself.
	 */
	@Override
	public String getVesselGeneralSearchCriteria(String tablePrefix, String generalFieldParamName) {
		StringBuilder criteriaBuilder = new StringBuilder();
		criteriaBuilder.append(QueryUtils.createLikeCondition(tablePrefix, "ime", generalFieldParamName)).append(" OR ");
		criteriaBuilder.append(QueryUtils.createLikeCondition(tablePrefix, "proizvajalec", generalFieldParamName)).append(" OR ");
		criteriaBuilder.append(QueryUtils.createLikeCondition(tablePrefix, "registrskaN", generalFieldParamName)).append(" OR ");
		criteriaBuilder.append(QueryUtils.createLikeCondition(tablePrefix, "konstrukcijskiMaterial", generalFieldParamName)).append(" OR ");
		criteriaBuilder.append(QueryUtils.createLikeCondition(tablePrefix, "tipMotorja", generalFieldParamName)).append(" OR ");
		criteriaBuilder.append(QueryUtils.createLikeCondition(tablePrefix, "NMotorja1", generalFieldParamName)).append(" OR ");
		criteriaBuilder.append(QueryUtils.createLikeCondition(tablePrefix, "NMotorja2", generalFieldParamName)).append(" OR ");
		criteriaBuilder.append(QueryUtils.createLikeCondition(tablePrefix, "NMotorja3", generalFieldParamName)).append(" OR ");
		criteriaBuilder.append(QueryUtils.createLikeCondition(tablePrefix, "zavarovalnica", generalFieldParamName)).append(" OR ");
		criteriaBuilder.append(QueryUtils.createLikeCondition(tablePrefix, "belezka", generalFieldParamName)).append(" OR ");
		criteriaBuilder.append(QueryUtils.createLikeCondition(tablePrefix, "belezka2", generalFieldParamName)).append(" OR ");
		criteriaBuilder.append(QueryUtils.createLikeCondition(tablePrefix, "trenutniObjektPriveza", generalFieldParamName)).append(" OR ");
		criteriaBuilder.append(QueryUtils.createLikeCondition(tablePrefix, "trenutnaNPriveza", generalFieldParamName)).append(" OR ");
		criteriaBuilder.append(QueryUtils.createLikeCondition(tablePrefix, "pogodbeniObjektPriveza", generalFieldParamName)).append(" OR ");
		criteriaBuilder.append(QueryUtils.createLikeCondition(tablePrefix, "pogodbenaNPriveza", generalFieldParamName)).append(" OR ");
		criteriaBuilder.append(QueryUtils.createLikeCondition(tablePrefix, "tipPlovila", generalFieldParamName)).append(" OR ");
		criteriaBuilder.append(QueryUtils.createLikeCondition(tablePrefix, "rfid", generalFieldParamName)).append(" OR ");
		criteriaBuilder.append(QueryUtils.createLikeCondition(tablePrefix, "trailerRegistrationNum", generalFieldParamName)).append(" OR ");
		criteriaBuilder.append(QueryUtils.createLikeCondition(tablePrefix, "color", generalFieldParamName));
		return criteriaBuilder.toString();
	}

	@Override
	public void setListDataSourceValuesForBoat(MarinaProxy marinaProxy, Map<String, ListDataSource<?>> dataSourceMap, boolean checkFormFieldProperties, List<FormFieldProperty> formFieldProperties) {
		// Each list is added only when the key is not already in the map, so lists the caller
		// supplied are kept. When checkFormFieldProperties is true, a list is added only if the
		// form has that column name. The same pattern repeats for every key below.
		if(!dataSourceMap.containsKey("ntip") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "NTIP"))) {
			dataSourceMap.put("ntip", new ListDataSource<>(sifrantiEJB.getAllEntries(Nntip.class, "opis"), Nntip.class));
		}
		if(!dataSourceMap.containsKey("model") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "MODEL"))) {
			dataSourceMap.put("model", new ListDataSource<>(sifrantiEJB.getAllEntries(Nnmodel.class, "opis"), Nnmodel.class));
		}
		if(!dataSourceMap.containsKey("nzastava") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "NZASTAVA"))) {
			dataSourceMap.put("nzastava", new ListDataSource<>(sifrantiEJB.getAllEntries(Nndrzave.class, "opis"), Nndrzave.class));
		}
		if(!dataSourceMap.containsKey("idPlovilaCarina") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "ID_PLOVILA_CARINA"))) {
			dataSourceMap.put("idPlovilaCarina", new ListDataSource<>(sifrantiEJB.getAllActiveEntriesOrdered(PlovilaCarina.class, "akt", YesNoKey.YES.engVal(), "opis", true), PlovilaCarina.class));
		}
		if(!dataSourceMap.containsKey("rfidsignal") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "RFIDSIGNAL"))) {
			dataSourceMap.put("rfidsignal", new ListDataSource<>(sifrantiEJB.getAllEntries(Nnrfidsignal.class, "opis"), Nnrfidsignal.class));
		}
		if(!dataSourceMap.containsKey("idTipa") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "ID_TIPA"))) {
			dataSourceMap.put("idTipa", new ListDataSource<>(sifrantiEJB.getAllEntries(Nntipp.class, "opis"), Nntipp.class));
		}
		if(!dataSourceMap.containsKey("idProizvajalca") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "ID_PROIZVAJALCA"))) {
			dataSourceMap.put("idProizvajalca", new ListDataSource<>(sifrantiEJB.getAllEntries(Nnproizvajalec.class, "opis"), Nnproizvajalec.class));
		}
		if(!dataSourceMap.containsKey("idKonstrMat") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "ID_KONSTR_MAT"))) {
			dataSourceMap.put("idKonstrMat", new ListDataSource<>(sifrantiEJB.getAllEntries(NnkonsMat.class, "opis"), NnkonsMat.class));
		}
		if(!dataSourceMap.containsKey("idPodstavka") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "ID_PODSTAVKA"))) {
			dataSourceMap.put("idPodstavka", new ListDataSource<>(sifrantiEJB.getAllEntries(Nnpodstavek.class, "opis"), Nnpodstavek.class));
		}
		if(!dataSourceMap.containsKey("booking") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "BOOKING"))) {
			dataSourceMap.put("booking", new ListDataSource<>(BookingType.getAvailableTypes(), NameValueData.class));
		}
		if(!dataSourceMap.containsKey("gorivo") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "GORIVO"))) {
			dataSourceMap.put("gorivo", new ListDataSource<>(FuelType.getAvailableTypes(marinaProxy.getLocale()), NameValueData.class));
		}
		if(!dataSourceMap.containsKey("plovilaIzvor") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "PLOVILA_IZVOR"))) {
			dataSourceMap.put("plovilaIzvor", new ListDataSource<>(sifrantiEJB.getAllEntries(PlovilaIzvor.class, "opis"), PlovilaIzvor.class));
		}
		if(!dataSourceMap.containsKey("steviloLezisc") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "STEVILO_LEZISC"))) {
			dataSourceMap.put("steviloLezisc", new ListDataSource<>(sifrantiEJB.getAllEntries(Nnlezisca.class, "opis", true), Nnlezisca.class));
		}
		if(!dataSourceMap.containsKey("valutaZavarovalneVsote") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "VALUTA_ZAVAROVALNE_VSOTE"))) {
			dataSourceMap.put("valutaZavarovalneVsote", new ListDataSource<>(sifrantiEJB.getAllActiveEntriesOrdered(Nnvalute.class, "aktivna", YesNoKey.YES.sloVal(),
					false, "opis", true), Nnvalute.class));
		}
		if(!dataSourceMap.containsKey("enotaMociMotorja") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "ENOTA_MOCI_MOTORJA"))) {
			dataSourceMap.put("enotaMociMotorja", new ListDataSource<>(sifrantiEJB.getAllEntries(NnenotaMoci.class, "opis"), NnenotaMoci.class));
		}
		if(!dataSourceMap.containsKey("propulsionType") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "PROPULSION_TYPE"))) {
			dataSourceMap.put("propulsionType", new ListDataSource<>(sifrantiEJB.getAllEntries(NnpropulsionType.class, "opis"), NnpropulsionType.class));
		}
		if(!dataSourceMap.containsKey("paymentType") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "PAYMENT_TYPE"))) {
			dataSourceMap.put("paymentType", new ListDataSource<>(sifrantiEJB.getAllActiveEntriesOrdered(PlatniInstrumenti.class, "active", YesNoKey.YES.engVal(),
							"opis"), PlatniInstrumenti.class));
		}
		if(!dataSourceMap.containsKey("vrsKup") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "VRSKUP"))) {
			dataSourceMap.put("vrsKup", new ListDataSource<>(ownerTypeEJB.getAllActiveOwnerYachtClubTypes(), Nnvrskup.class));
		}
		if(!dataSourceMap.containsKey("fuelType") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "FUEL_TYPE"))) {
			dataSourceMap.put("fuelType", new ListDataSource<>(sifrantiEJB.getAllEntries(NnfuelType.class, "opis", true), NnfuelType.class));
		}
		if(!dataSourceMap.containsKey("charterNnlocationId") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "CHARTER_NNLOCATION_ID"))) {
			dataSourceMap.put("charterNnlocationId", new ListDataSource<>(sifrantiEJB.getAllActiveEntriesOrdered(Nnlocation.class, "akt", YesNoKey.YES.engVal(), "opis"), Nnlocation.class));
		}
		if(!dataSourceMap.containsKey("idAmperageType") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "ID_AMPERAGE_TYPE"))) {
			dataSourceMap.put("idAmperageType", new ListDataSource<>(sifrantiEJB.getAllEntries(NnAmperageType.class, "description", true), NnAmperageType.class));
		}
		if(!dataSourceMap.containsKey("purposeOfUse") && (!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "PURPOSE_OF_USE"))) {
			dataSourceMap.put("purposeOfUse", new ListDataSource<>(sifrantiEJB.getAllActiveEntriesOrdered(PurposeOfUse.class, "active", YesNoKey.YES.engVal(), "description"), PurposeOfUse.class));
		}
	}

	private boolean doFormFieldProperiesContainColumnName(List<FormFieldProperty> formFieldProperties, String columnName) {
		// A null or empty list gives false. With checkFormFieldProperties true and no properties,
		// setListDataSourceValuesForBoat therefore adds no lists. Names are compared trimmed and
		// exact.
		if(Utils.isNullOrEmpty(formFieldProperties)) {
			return false;
		}
		return formFieldProperties.stream()
				.anyMatch(ffp->StringUtils.areTrimmedStrEql(ffp.getColumnName(), columnName));
	}

	/**
	 * Merges one boat into another. The checks run before anything is changed. Location fields are
	 * then copied, duplicate contacts removed, and references repointed in two passes. Finally the
	 * action is logged and the source boat deleted.
	 */
	@Override
	public void joinTwoVesselsIntoOne(MarinaProxy marinaProxy, Long idPlovilaToBeDeleted, Long idPlovilaToBeJoinedInto) throws IrmException {
		Plovila deletePlovilo = utilsEJB.findEntity(Plovila.class, idPlovilaToBeDeleted);
		Plovila keepPlovilo = utilsEJB.findEntity(Plovila.class, idPlovilaToBeJoinedInto);

		checkVesselsBeforeJoin(marinaProxy, deletePlovilo, keepPlovilo);
		
		// Copies the source's locations onto the kept boat only where the kept boat has none.
		transferVesselDataOnJoin(deletePlovilo, keepPlovilo);
		
		// Any failure in the contact deletion or the native updates is logged and rethrown as
		// InternalException with the original message.
		try {
			deleteSameBoatContactPersonsOnVesselJoin(marinaProxy, keepPlovilo);
			// Owner-aware pass first, then the plain pass. The order decides which rows also
			// receive the kept boat's owner.
			updateBoatAndOwnerForAllTablesOnVesselJoin(deletePlovilo, keepPlovilo);
			updateBoatForAllTablesOnVesselJoin(deletePlovilo, keepPlovilo);
		} catch (Exception e) {
			Logger.log(e);
			throw new InternalException(e.getMessage());
		}
		
		actEJB.writeAction(ActSfact.EDIT, CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy),
				CommonUtils.getUserFromProxyOrDefault(marinaProxy), keepPlovilo.getId().toString(), Plovila.class, 
				"Join vessel " + deletePlovilo.getId().toString());
		
		// The source boat is deleted last, after every reference to it has been repointed.
		utilsEJB.deleteEntity(marinaProxy, deletePlovilo);
	}

	private void checkVesselsBeforeJoin(MarinaProxy marinaProxy, Plovila deletePlovilo, Plovila keepPlovilo) throws CheckException {
		if(Objects.isNull(deletePlovilo)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("VESSEL_TO_BE_DELETED")));
		}
		if(Objects.isNull(keepPlovilo)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("VESSEL_TO_BE_MERGED_INTO")));
		}
		if(NumberUtils.isEqualTo(deletePlovilo.getId(), keepPlovilo.getId())) {
			throw new CheckException(marinaProxy.getTranslation("BOATS_ARE_IDENTICAL"));
		}
		// Merging is refused only when both boats have a known temporary location; one in marina
		// and one outside is allowed.
		if(deletePlovilo.isTemporaryLocationKnown() && keepPlovilo.isTemporaryLocationKnown()) {
			throw new CheckException(marinaProxy.getTranslation("MERGING_IS_NOT_POSSIBLE_BECAUSE_BOTH_BOATS_ARE_IN_MARINA"));
		}
	}
	
	private void transferVesselDataOnJoin(Plovila deletePlovilo, Plovila keepPlovilo) {
		if(deletePlovilo.isTemporaryLocationKnown() && !keepPlovilo.isTemporaryLocationKnown()) {
			keepPlovilo.setTrenutnoOd(deletePlovilo.getTrenutnoOd());
			keepPlovilo.setTrenutnoDo(deletePlovilo.getTrenutnoDo());
			keepPlovilo.setTrenutniObjektPriveza(deletePlovilo.getTrenutniObjektPriveza());
			keepPlovilo.setTrenutnaNPriveza(deletePlovilo.getTrenutnaNPriveza());
		}
		if(deletePlovilo.isContractLocationKnown() && !keepPlovilo.isContractLocationKnown()) {
			keepPlovilo.setPogodbeniObjektPriveza(deletePlovilo.getPogodbeniObjektPriveza());
			keepPlovilo.setPogodbenaNPriveza(deletePlovilo.getPogodbenaNPriveza());
		}
	}
	
	private void deleteSameBoatContactPersonsOnVesselJoin(MarinaProxy marinaProxy, Plovila keepPlovilo) {
		TypedQuery<KontOsbPlovila> query = em.createNamedQuery("KontOsbPlovila.getAllsameContactsByIdPlovila", KontOsbPlovila.class);
		// Runs the named query with the kept boat's id (0 if null) and deletes all rows it
		// returns. This happens before any rows are repointed to that boat.
		query.setParameter("idPlovila", NumberUtils.zeroIfNull(keepPlovilo.getId()));
		List<KontOsbPlovila> sameContactPersons = query.getResultList();
		utilsEJB.deleteEntities(marinaProxy, sameContactPersons);
	}
	
	private void updateBoatAndOwnerForAllTablesOnVesselJoin(Plovila deletePlovilo, Plovila keepPlovilo) {
		for(VesselJoinTables table : VesselJoinTables.values()) {
			// Only tables that define an owner column take part in this pass.
			if (StringUtils.isNotBlank(table.getOwnerIdFieldName())) {
				String query = createQueryStringForBoatAndOwnerUpdateOnVesselJoinTable(table, deletePlovilo, keepPlovilo);
				em.createNativeQuery(query).executeUpdate();
			}
		}
	}

	/**
	 * Builds the owner-aware UPDATE. For table T with vessel column V and owner column O, keeping
	 * boat 5 (owner 20) and deleting boat 9 (owner 30) gives "UPDATE T SET V=5 ,O=20 WHERE V=9 AND
	 * O=30". A null owner on the kept boat drops the O assignment; a null owner on the source
	 * drops the owner condition.
	 */
	private String createQueryStringForBoatAndOwnerUpdateOnVesselJoinTable(VesselJoinTables table, Plovila deletePlovilo, Plovila keepPlovilo) {
		StringBuilder sql = new StringBuilder();
		sql.append("UPDATE "+table.getTableName()).append(" ");
		sql.append("SET "+table.getVesselIdFieldName()+"="+keepPlovilo.getId().toString()).append(" ");
		if(Objects.nonNull(keepPlovilo.getIdLastnika())) {
			sql.append(","+table.getOwnerIdFieldName()+"="+keepPlovilo.getIdLastnika().toString()).append(" ");	
		}
		sql.append("WHERE "+table.getVesselIdFieldName()+"="+deletePlovilo.getId().toString()).append(" ");
		if(Objects.nonNull(deletePlovilo.getIdLastnika())) {
			sql.append("AND "+table.getOwnerIdFieldName()+"="+deletePlovilo.getIdLastnika().toString());
		}

		return sql.toString();
	}
	
	/**
	 * Runs on every table. Rows moved in the first pass no longer carry the deleted boat's id, so
	 * only the remaining rows change, and they keep their owner. For the same example this gives
	 * "UPDATE T SET V=5 WHERE V=9".
	 */
	private void updateBoatForAllTablesOnVesselJoin(Plovila deletePlovilo, Plovila keepPlovilo) {
		for(VesselJoinTables table : VesselJoinTables.values()) {
			String query = createQueryStringForBoatUpdateOnVesselJoinTable(table, deletePlovilo, keepPlovilo);
			em.createNativeQuery(query).executeUpdate();
		}
	}
	
	private String createQueryStringForBoatUpdateOnVesselJoinTable(VesselJoinTables table, Plovila deletePlovilo, Plovila keepPlovilo) {
		StringBuilder sql = new StringBuilder();
		sql.append("UPDATE "+table.getTableName()).append(" ");
		sql.append("SET "+table.getVesselIdFieldName()+"="+keepPlovilo.getId().toString()).append(" ");
		sql.append("WHERE "+table.getVesselIdFieldName()+"="+deletePlovilo.getId().toString());
		return sql.toString();
	}
	
	@Override
	public void changeVesselOwner(MarinaProxy marinaProxy, ChangeVesselOwnerData changeVesselOwnerData) throws IrmException {
		Plovila vessel = utilsEJB.findEntity(Plovila.class, changeVesselOwnerData.getIdPlovila());
		// Both the vessel and the new owner must exist, or CheckException names the missing one.
		if(Objects.isNull(vessel)) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("VESSEL_NS")));
		}
		Kupci newOwner = utilsEJB.findEntity(Kupci.class, changeVesselOwnerData.getIdLastnikaNew());
		if(Objects.isNull(newOwner)) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("NEW_OWNER")));
		}
		
		// All tables are updated before the event is written, and the vessel's own owner field is
		// changed last.
		tryToUpdateAllTablesOnVesselOwnerChange(marinaProxy, vessel, newOwner, changeVesselOwnerData);
		insertEventOnChangeVesselOwner(marinaProxy, vessel, newOwner);
		
		vessel.setIdLastnika(changeVesselOwnerData.getIdLastnikaNew());
		// Saved through utilsEJB after the cascade and the event, so the event still sees the
		// previous owner.
		utilsEJB.updateEntity(marinaProxy, vessel);
	}
	
	private void tryToUpdateAllTablesOnVesselOwnerChange(MarinaProxy marinaProxy, Plovila vessel, Kupci newOwner, ChangeVesselOwnerData changeVesselOwnerData) throws IrmException {
		try {
			// Native bulk updates are wrapped: any failure is logged and rethrown as
			// InternalException. The conditional updates that follow run only if this step
			// succeeded.
			updateAllTablesOnVesselOwnerChangeWithoutConditions(vessel, newOwner);
		} catch (Exception e) {
			Logger.log(e);
			throw new InternalException(e.getMessage());
		}
		updateAllTablesOnVesselOwnerChangeWithConditions(marinaProxy, changeVesselOwnerData);
	}
	
	/**
	 * Each table in VesselOwnerChangeTables gets "UPDATE T SET O=<new owner> WHERE V=<vessel>",
	 * for example "UPDATE T SET O=20 WHERE V=9". These native updates go straight to the database,
	 * so entities of those tables already loaded in the persistence context keep their old values.
	 */
	private void updateAllTablesOnVesselOwnerChangeWithoutConditions(Plovila vessel, Kupci newOwner) throws Exception {
		for(VesselOwnerChangeTables table : VesselOwnerChangeTables.values()) {
			StringBuilder sql = new StringBuilder();
			sql.append(new StringBuilder("UPDATE ").append(table.getTableName()).append(" ").toString());
			sql.append(new StringBuilder("SET ").append(table.getOwnerFieldName()).append("=")
					.append(newOwner.getId().toString()).append(" ").toString());
			sql.append(new StringBuilder("WHERE ").append(table.getVesselFieldName()).append("=")
					.append(vessel.getId().toString()).toString());
			Query query = em.createNativeQuery(sql.toString());
			query.executeUpdate();
		}
	}
	
	/**
	 * Updates that depend on changeVesselOwnerData are delegated to each domain bean in turn:
	 * contracts, reservations, offers, work orders, services and attachments. Each receives the
	 * same data object.
	 */
	private void updateAllTablesOnVesselOwnerChangeWithConditions(MarinaProxy marinaProxy, ChangeVesselOwnerData changeVesselOwnerData) throws IrmException {
		contractEJB.updateContractsOnVesselOwnerChange(marinaProxy, changeVesselOwnerData);
		rezervacEJB.updateReservationsOnVesselOwnerChange(marinaProxy, changeVesselOwnerData);
		workOrderEJB.updateOffersOnVesselOwnerChange(marinaProxy, changeVesselOwnerData);
		workOrderEJB.updateWorkOrdersOnVesselOwnerChange(marinaProxy, changeVesselOwnerData);
		servicesEJB.updateServicesOnVesselOwnerChange(marinaProxy, changeVesselOwnerData);
		attachmentsEJB.updateAttachmentsOnVesselOwnerChange(marinaProxy, changeVesselOwnerData);
	}
	
	private void insertEventOnChangeVesselOwner(MarinaProxy marinaProxy, Plovila vessel, Kupci newOwner) {
		// An OWNER_CHANGE event is inserted for the vessel and the new owner, then reloaded so
		// that one more field can be set.
		Long idDog = dogodkiEJB.insertDogodki(marinaProxy, NdogodekType.OWNER_CHANGE, vessel.getId(), newOwner.getId());
		Dogodki dogodek = utilsEJB.findEntity(Dogodki.class, idDog);
		// This runs before changeVesselOwner sets the new owner, so vessel.getIdLastnika() still
		// returns the previous owner. That previous owner's id is what gets stored in the event's
		// NPogodbe.
		dogodek.setNPogodbe(vessel.getIdLastnika().toString());
	}
}
