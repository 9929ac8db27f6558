/*
 * RezervacdetailEJB is a stateless bean that creates, queries, reshapes and re-statuses
 * RezervacDetail rows, each tying one reservation id to one berth id (idPrivez) over a
 * datumOd–datumDo span. Every creation overload funnels through the ten-argument
 * createRezervacDetail into insertRezervacDetail, which fills time defaults, stamps creation data
 * and persists. Reads are named JPA queries keyed by reservation id. Mutators mostly load a
 * reservation's rows with getAllRezervacDetailByIdRezervac and change, merge or remove them
 * through the one EntityManager, inside the container-managed transaction. Helper beans supply the
 * database clock, entity lookup and deletion, berth lists and a boat's checked-in reservation.
 */
package si.galsavo.mm.ejb.rezervac;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.nnprivez.PriveziEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Dogodki;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Privezi;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;

@Stateless
@LocalBean
public class RezervacdetailEJB implements RezervacdetailEJBLocal {

	/**
	 * Entities returned by this context's queries are managed, so plain setter calls on them are
	 * written at flush or commit even where no merge follows.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private ActEJBLocal actEJB;
	/**
	 * Supplies the database clock, generic entity lookup by id, and bulk deletion that also
	 * receives the caller's proxy.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Supplies the berth lists used when details are built from a contract or from a boat's
	 * temporary berths.
	 */
	@EJB
	private PriveziEJBLocal priveziEJB;
	/**
	 * Resolves the single checked-in reservation of a boat for the "first uncompleted" lookups.
	 */
	@EJB
	private RezervacEJBLocal rezervacEJB;

	@Override
	public void insertRezervacDetail(MarinaProxy marinaProxy, RezervacDetail rezervacDetail) {
		// Defaults must be filled before persist so that the stored row never has null times when
		// dates are present; the passed object is changed in place and becomes managed.
		setDefaultRezervacDetailValues(rezervacDetail);
		// The creation stamp comes from the database clock through utilsEJB, not from the
		// application server's clock.
		rezervacDetail.setDatumKreiranja(utilsEJB.getCurrentDBDate());
		rezervacDetail.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		em.persist(rezervacDetail);
	}

	private void setDefaultRezervacDetailValues(RezervacDetail rezervacDetail) {
		// Only a missing value is replaced: a detail with timeFrom already set keeps it, while one
		// with timeFrom null gets exactly its datumOd, and the same holds for timeTo from datumDo.
		if (Objects.isNull(rezervacDetail.getTimeFrom())) {
			rezervacDetail.setTimeFrom(rezervacDetail.getDatumOd());
		}
		if (Objects.isNull(rezervacDetail.getTimeTo())) {
			rezervacDetail.setTimeTo(rezervacDetail.getDatumDo());
		}
	}

	@Override
	public void createRezervacDetail(MarinaProxy marinaProxy, Long idRezervac, Long idPrivez, Date datumOd, Date datumDo, Date timeFrom,
			Date timeTo, Long statusRezervac, String complete, String vrsta) {
		// Base creator that every shorter overload and most bulk creators end in; each call
		// inserts exactly one row.
		RezervacDetail rezervacDetail = new RezervacDetail();
		rezervacDetail.setIdRezervac(idRezervac);
		rezervacDetail.setIdPrivez(idPrivez);
		rezervacDetail.setDatumOd(datumOd);
		rezervacDetail.setDatumDo(datumDo);
		rezervacDetail.setTimeFrom(timeFrom);
		rezervacDetail.setTimeTo(timeTo);
		rezervacDetail.setStatusRezervac(statusRezervac);
		rezervacDetail.setComplete(complete);
		rezervacDetail.setVrsta(vrsta);
		insertRezervacDetail(marinaProxy, rezervacDetail);
	}

	@Override
	public void createRezervacDetail(MarinaProxy marinaProxy, Long idRezervac, Long idPrivez, Date datumOd, Date datumDo,
			Long statusRezervac, String complete, String vrsta) {
		// Passing null times leaves setDefaultRezervacDetailValues to copy datumOd and datumDo
		// into timeFrom and timeTo.
		createRezervacDetail(marinaProxy, idRezervac, idPrivez, datumOd, datumDo, null, null, statusRezervac, complete, vrsta);
	}

	@Override
	public void createRezervacDetail(MarinaProxy marinaProxy, Long idRezervac, Long idPrivez, Date datumOd, Date datumDo, Long statusRezervac) {
		// Both complete and vrsta are left null on the new row.
		createRezervacDetail(marinaProxy, idRezervac, idPrivez, datumOd, datumDo, statusRezervac, null, null);
	}

	@Override
	public void createRezervacDetailFromRezervac(MarinaProxy marinaProxy, Rezervac rezervac) {
		// Builds one row for the reservation's own berth, using datumRezervacije as datumOd and
		// the reservation's datumDo.
		createRezervacDetail(marinaProxy, rezervac.getId(), rezervac.getIdPrivez(), rezervac.getDatumRezervacije(), rezervac.getDatumDo(),
				rezervac.getStatusRezervac());
	}

	@Override
	public void createRezervacDetailFromSelectedBerths(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idPrivezList, boolean complete) {
		// One row per id in the list, in list order; an empty list creates nothing and a repeated
		// id creates repeated rows. The complete flag is YES when complete is true, otherwise
		// null.
		for (Long idPrivez : idPrivezList) {
			createRezervacDetail(marinaProxy, rezervac.getId(), idPrivez, rezervac.getDatumRezervacije(), rezervac.getDatumDo(), rezervac.getStatusRezervac(),
					complete ? YesNoKey.YES.engVal() : null, null);
		}
	}

	@Override
	public void createRezervacDetailFromDatesAndBerthsIdList(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo,
			List<Long> idPrivezList) {
		// Dates come from the arguments, not from the reservation, while status still comes from
		// the reservation.
		for (Long idPrivez : idPrivezList) {
			createRezervacDetail(marinaProxy, rezervac.getId(), idPrivez, dateFrom, dateTo, rezervac.getStatusRezervac());
		}
	}

	@Override
	public void createRezervacDetailFromDatesAndBerths(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo, Date timeFrom,
			Date timeTo, String type, List<NnprivezPlovilaMovementData> berths) {
		// The type argument is stored as vrsta, and explicit times are kept instead of being
		// defaulted from the dates.
		for (NnprivezPlovilaMovementData berth : berths) {
			createRezervacDetail(marinaProxy, rezervac.getId(), berth.getIdPrivez(), dateFrom, dateTo, timeFrom, timeTo, rezervac.getStatusRezervac(),
					null, type);
		}
	}

	@Override
	public void createRezervacDetailFromDatesAndBerths(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo, String type,
			List<NnprivezPlovilaMovementData> berths) {
		// Same as the timed variant, but times are defaulted from dateFrom and dateTo on insert.
		for (NnprivezPlovilaMovementData berth : berths) {
			createRezervacDetail(marinaProxy, rezervac.getId(), berth.getIdPrivez(), dateFrom, dateTo, rezervac.getStatusRezervac(), null, type);
		}
	}

	@Override
	public void createRezervacDetailFromDatesAndBerths(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo,
			List<NnprivezPlovilaMovementData> berths, String complete) {
		// The complete value is stored as given and vrsta stays null.
		for (NnprivezPlovilaMovementData berth : berths) {
			createRezervacDetail(marinaProxy, rezervac.getId(), berth.getIdPrivez(), dateFrom, dateTo, rezervac.getStatusRezervac(), complete, null);
		}
	}

	@Override
	public void createRezervacDetailFromDatesAndBerthsButSkipMainBerthOnRezervac(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo,
			List<NnprivezPlovilaMovementData> berths) {
		for (NnprivezPlovilaMovementData berth : berths) {
			// Skips only the berth equal to the reservation's own idPrivez: with berths 5 and 7
			// and main berth 5, only a row for 7 is created.
			if (!NumberUtils.isEqualTo(berth.getIdPrivez(), rezervac.getIdPrivez())) {
				createRezervacDetail(marinaProxy, rezervac.getId(), berth.getIdPrivez(), dateFrom, dateTo, rezervac.getStatusRezervac());
			}
		}
	}

	@Override
	public void createRezervacDetailFromContractBerths(MarinaProxy marinaProxy, Rezervac rezervac, Long idPogodbe, Long statusRezervac) {
		// One row is created per berth the contract lists; an empty contract berth list creates
		// nothing.
		List<Privezi> contractBerths = priveziEJB.getAllPriveziByIdPogodbe(idPogodbe);
		for (Privezi contractBerth : contractBerths) {
			// A null statusRezervac argument falls back to the reservation's status; times come
			// from the reservation rather than being defaulted.
			createRezervacDetail(marinaProxy, rezervac.getId(), contractBerth.getIdPrivez(), rezervac.getDatumRezervacije(), rezervac.getDatumDo(),
					rezervac.getTimeFrom(), rezervac.getTimeTo(), statusRezervac == null ? rezervac.getStatusRezervac() : statusRezervac, null, null);
		}
	}

	@Override
	public void createRezervacDetailFromBoatTemporaryBerths(MarinaProxy marinaProxy, Rezervac rezervac, Long idPlovila) {
		// Every row created from the boat's temporary berths is marked complete with YES.
		List<Privezi> tempBerths = priveziEJB.getAllTemporaryBerthsByIdPlovila(idPlovila);
		for (Privezi tempBerth : tempBerths) {
			createRezervacDetail(marinaProxy, rezervac.getId(), tempBerth.getIdPrivez(), rezervac.getDatumRezervacije(), rezervac.getDatumDo(),
					rezervac.getStatusRezervac(), YesNoKey.YES.engVal(), null);
		}
	}

	@Override
	public List<RezervacDetail> getCurrentActiveRezervacDetailsForRezervac(Rezervac rezervac) {
		// Checkin and checkout are tested before temporary exit, so a reservation reporting both
		// gets the last completed checkin rows; anything else gets the first rows.
		if (rezervac.isCheckin() || rezervac.isCheckout()) {
			return getLastCompletedCheckinRezervacDetailsByIdRezervac(rezervac.getId());
		} else if (rezervac.isTemporaryExit()) {
			return getLastCompletedTempExitRezervacDetailsByIdRezervac(rezervac.getId());
		} else {
			return getFirstRezervacDetailsByIdRezervac(rezervac.getId());
		}
	}

	@Override
	public List<RezervacDetail> getAllRezervacDetailByIdRezervac(Long idRezervac) {
		// Callers such as getFirstRezervacDetailForRezervac take element 0 as the earliest row, so
		// they rely on this named query's ordering.
		TypedQuery<RezervacDetail> query = em.createNamedQuery("RezervacDetail.findByIdRezervacOrderedByDateFromAsc", RezervacDetail.class);
		query.setParameter("id", idRezervac);
		return query.getResultList();
	}

	@Override
	public List<RezervacDetail> getAllRezervacDetailInDateRangeByIdRezervac(Long idRezervac, Date dateFrom, Date dateTo) {
		TypedQuery<RezervacDetail> query = em.createNamedQuery("RezervacDetail.getAllByDateRangeAndIdRezervacOrderedByDateFromAsc",
				RezervacDetail.class);
		query.setParameter("id", idRezervac);
		// Binding with TemporalType.DATE passes only the date part, so the time of day carried by
		// dateFrom and dateTo takes no part in the comparison.
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		return query.getResultList();
	}

	@Override
	public List<RezervacDetail> getFirstRezervacDetailsByIdRezervac(Long idRezervac) {
		TypedQuery<RezervacDetail> query = em.createNamedQuery("RezervacDetail.getAllFirstByIdRezervac", RezervacDetail.class);
		query.setParameter("idRezervac", idRezervac);
		return query.getResultList();
	}

	@Override
	public List<RezervacDetail> getLastRezervacDetailsByIdRezervac(Long idRezervac) {
		TypedQuery<RezervacDetail> query = em.createNamedQuery("RezervacDetail.getAllLastByIdRezervac", RezervacDetail.class);
		query.setParameter("idRezervac", idRezervac);
		return query.getResultList();
	}

	@Override
	public List<RezervacDetail> getAllPlannedTemporaryExitDetailsByIdRezervac(Long idRezervac) {
		TypedQuery<RezervacDetail> query = em.createNamedQuery("RezervacDetail.getAllPlannedTempExitByIdRezervac", RezervacDetail.class);
		query.setParameter("idRezervac", idRezervac);
		return query.getResultList();
	}

	@Override
	public List<RezervacDetail> getFirstCompletedRezervacDetailsByIdRezervac(Long idRezervac) {
		TypedQuery<RezervacDetail> query = em.createNamedQuery("RezervacDetail.getAllFirstCompletedByIdRezervac", RezervacDetail.class);
		query.setParameter("idRezervac", idRezervac);
		return query.getResultList();
	}

	@Override
	public List<RezervacDetail> getFirstUncompletedCheckinRezervacDetailsByIdRezervac(Long idRezervac) {
		TypedQuery<RezervacDetail> query = em.createNamedQuery("RezervacDetail.getFirstUncompletedMoveByIdRezervac", RezervacDetail.class);
		query.setParameter("idRezervac", idRezervac);
		return query.getResultList();
	}

	@Override
	public List<RezervacDetail> getLastCompletedRezervacDetailsByIdRezervac(Long idRezervac) {
		TypedQuery<RezervacDetail> query = em.createNamedQuery("RezervacDetail.getAllLastCompletedByIdRezervac", RezervacDetail.class);
		query.setParameter("idRezervac", idRezervac);
		return query.getResultList();
	}

	@Override
	public List<RezervacDetail> getLastCompletedCheckinRezervacDetailsByIdRezervac(Long idRezervac) {
		TypedQuery<RezervacDetail> query = em.createNamedQuery("RezervacDetail.getAllLastCompletedCheckinByIdRezervac", RezervacDetail.class);
		query.setParameter("idRezervac", idRezervac);
		return query.getResultList();
	}

	@Override
	public List<RezervacDetail> getLastCompletedTempExitRezervacDetailsByIdRezervac(Long idRezervac) {
		TypedQuery<RezervacDetail> query = em.createNamedQuery("RezervacDetail.getAllLastCompletedTempExitByIdRezervac", RezervacDetail.class);
		query.setParameter("idRezervac", idRezervac);
		return query.getResultList();
	}

	@Override
	public List<RezervacDetail> getRezervacDetailsByIdRezervacAndDateFrom(Long idRezervac, Date dateFrom) {
		TypedQuery<RezervacDetail> query = em.createNamedQuery("RezervacDetail.getAllByIdRezervacAndDateFrom", RezervacDetail.class);
		query.setParameter("idRezervac", idRezervac);
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		return query.getResultList();
	}

	@Override
	public List<RezervacDetail> getRezervacDetailsByIdRezervacAfterDateFrom(Long idRezervac, Date dateFrom) {
		TypedQuery<RezervacDetail> query = em.createNamedQuery("RezervacDetail.getAllByIdRezervacAfterDateFrom", RezervacDetail.class);
		query.setParameter("idRezervac", idRezervac);
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		return query.getResultList();
	}

	@Override
	public List<RezervacDetail> getRezervacDetailsByIdRezervacAfterDateFromExcludedByIdList(Long idRezervac, Date dateFrom, List<Long> idList) {
		TypedQuery<RezervacDetail> query = em.createNamedQuery("RezervacDetail.getAllByIdRezervacAfterDateFromExcludedByIdList",
				RezervacDetail.class);
		query.setParameter("idRezervac", idRezervac);
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		// The id list is bound as a collection parameter for the named query's exclusion.
		query.setParameter("idList", idList);
		return query.getResultList();
	}

	@Override
	public List<RezervacDetail> getRezervacDetailsByIdRezervacAndDateTo(Long idRezervac, Date dateTo) {
		TypedQuery<RezervacDetail> query = em.createNamedQuery("RezervacDetail.getAllByIdRezervacAndDateTo", RezervacDetail.class);
		query.setParameter("idRezervac", idRezervac);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		return query.getResultList();
	}

	@Override
	public List<RezervacDetail> getRezervacDetailsByIdRezervacAndDateToExcludedByIdList(Long idRezervac, Date dateTo, List<Long> idList) {
		TypedQuery<RezervacDetail> query = em.createNamedQuery("RezervacDetail.getAllByIdRezervacAndDateToExcludedByIdList", RezervacDetail.class);
		query.setParameter("idRezervac", idRezervac);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		query.setParameter("idList", idList);
		return query.getResultList();
	}

	@Override
	public List<RezervacDetail> getRezervacDetailsByIdRezervacStatusAndOdpoved(Long idRezervac, Long statusRezervac, String odpoved) {
		TypedQuery<RezervacDetail> query = em.createNamedQuery("RezervacDetail.getAllByIdRezervacStatusAndOdpoved", RezervacDetail.class);
		query.setParameter("idRezervac", idRezervac);
		query.setParameter("statusRezervac", statusRezervac);
		query.setParameter("odpoved", odpoved);
		return query.getResultList();
	}

	@Override
	public Long countDistinctRezervacDetailsInDateRangeByIdRezervacAndDateFrom(Long idRezervac, Date dateFrom) {
		TypedQuery<Long> query = em.createNamedQuery("RezervacDetail.countDistinctDatumOdByIdRezervacAndDateFrom", Long.class);
		query.setParameter("idRezervac", idRezervac);
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		// A missing or null count is turned into 0, so callers never receive null.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public Long countRezervacDetailsByIdRezervac(Long idRezervac) {
		TypedQuery<Long> query = em.createNamedQuery("RezervacDetail.countAllByIdRezervac", Long.class);
		query.setParameter("idRezervac", idRezervac);
		// Same zero-for-null rule as the distinct count above.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public RezervacDetail getFirstUncompletedTempExitRezervacDetailForBoat(Long idPlovila) {
		Rezervac rezervac = null;
		try {
			// A CheckException from the lookup is treated like "no reservation" and yields null
			// instead of propagating.
			rezervac = rezervacEJB.getUniqueCheckinRezervacFromBoat(null, idPlovila, false);
		} catch (CheckException e) {
			return null;
		}
		if (rezervac == null) {
			return null;
		}
		// Runs only when a checked-in reservation was found; the first element of the result is
		// returned, or null when the list is null or empty.
		TypedQuery<RezervacDetail> query = em.createNamedQuery("RezervacDetail.getFirstUncompletedTempExitByIdRezervac", RezervacDetail.class);
		query.setParameter("idRezervac", rezervac.getId());
		List<RezervacDetail> resultList = query.getResultList();
		if (Utils.isNullOrEmpty(resultList)) {
			return null;
		}
		return resultList.get(0);
	}

	@Override
	public RezervacDetail getFirstUncompletedMoveRezervacDetailForBoat(Long idPlovila) {
		Rezervac rezervac = null;
		try {
			rezervac = rezervacEJB.getUniqueCheckinRezervacFromBoat(null, idPlovila, false);
		} catch (CheckException e) {
			return null;
		}
		if (rezervac == null) {
			return null;
		}
		// Reuses the per-reservation query and applies the same first-element-or-null rule as the
		// temporary exit lookup.
		List<RezervacDetail> resultList = getFirstUncompletedCheckinRezervacDetailsByIdRezervac(rezervac.getId());
		if (Utils.isNullOrEmpty(resultList)) {
			return null;
		}
		return resultList.get(0);
	}

	@Override
	public RezervacDetail getFirstRezervacDetailForRezervac(Long idRezervac) {
		List<RezervacDetail> rezervacDetailList = getAllRezervacDetailByIdRezervac(idRezervac);
		// Null rather than an exception when the reservation has no rows.
		return Utils.isNullOrEmpty(rezervacDetailList) ? null : rezervacDetailList.get(0);
	}

	@Override
	public void updateRezervacDetailFromRezervacAndBerths(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idPrivezList) {
		// Synchronises the rows with the wanted berth list in two passes: existing rows are kept
		// or removed, then missing berths are created.
		List<RezervacDetail> rezervacDetailList = getAllRezervacDetailByIdRezervac(rezervac.getId());
		for (RezervacDetail rezervacDetail : rezervacDetailList) {
			// A row with a null berth id is compared as 0. Example: rows for berths 3 and 4 with
			// list [4, 6] update the row for 4, remove the row for 3, and the second loop creates
			// a row for 6.
			if (idPrivezList.contains(NumberUtils.zeroIfNull(rezervacDetail.getIdPrivez()))) {
				rezervacDetail.setStatusRezervac(rezervac.getStatusRezervac());
				rezervacDetail.setDatumOd(rezervac.getDatumRezervacije());
				rezervacDetail.setDatumDo(rezervac.getDatumDo());
				// Matching rows take the reservation's status, datumRezervacije and datumDo, so
				// all kept berths end up with the same span.
				em.merge(rezervacDetail);
			} else {
				em.remove(rezervacDetail);
			}
		}
		for (Long idPrivez : idPrivezList) {
			// The list still holds the rows removed above, but those berths are not in
			// idPrivezList, so they never suppress a creation.
			if (!doesRezervacDetailListContainsIdPrivez(rezervacDetailList, idPrivez)) {
				createRezervacDetail(marinaProxy, rezervac.getId(), idPrivez, rezervac.getDatumRezervacije(), rezervac.getDatumDo(),
						rezervac.getStatusRezervac());
			}
		}
	}

	/**
	 * The detail side maps null to 0, while idPrivez itself must be non-null because equals is
	 * called on it.
	 */
	private boolean doesRezervacDetailListContainsIdPrivez(List<RezervacDetail> rezervacDetailList, Long idPrivez) {
		for (RezervacDetail rezervacDetail : rezervacDetailList) {
			if (idPrivez.equals(NumberUtils.zeroIfNull(rezervacDetail.getIdPrivez()))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public List<Long> getIdPrivezListFromRezervacDetailList(List<RezervacDetail> rezervacDetailList) {
		// Output has one entry per input row, in the same order, with a null berth id reported as
		// 0.
		List<Long> idPrivezList = new ArrayList<>(rezervacDetailList.size());
		for (RezervacDetail rezervacDetail : rezervacDetailList) {
			idPrivezList.add(NumberUtils.zeroIfNull(rezervacDetail.getIdPrivez()));
		}
		return idPrivezList;
	}

	@Override
	public void updateRezervacDetailsDateFrom(List<RezervacDetail> rezervacDetails, Date dateFrom) {
		// No merge is issued, so the new date is saved only when the rows are managed entities.
		for (RezervacDetail rd : rezervacDetails) {
			rd.setDatumOd(dateFrom);
		}
	}

	@Override
	public void updateRezervacDetailsDateTo(List<RezervacDetail> rezervacDetails, Date dateTo) {
		// Same managed-entity rule as updateRezervacDetailsDateFrom.
		for (RezervacDetail rd : rezervacDetails) {
			rd.setDatumDo(dateTo);
		}
	}

	@Override
	public void updateRezervacDetailsDateAndTimeTo(List<RezervacDetail> rezervacDetails, Date dateTo, Date timeTo) {
		// Sets both datumDo and timeTo so the time stays aligned with the new end date.
		for (RezervacDetail rd : rezervacDetails) {
			rd.setDatumDo(dateTo);
			rd.setTimeTo(timeTo);
		}
	}

	@Override
	public void updateFromDateForRezervacDetailFromRezervac(Rezervac rezervac, Date oldDate, Date newDate) {
		List<RezervacDetail> rezervacDetailList = getAllRezervacDetailByIdRezervac(rezervac.getId());
		for (RezervacDetail rezervacDetail : rezervacDetailList) {
			// Rows match by calendar date alone, so a row starting 10:00 on the old date is moved
			// just like one starting at midnight.
			if (Utils.isEqualWithoutTimeInstance(rezervacDetail.getDatumOd(), oldDate)) {
				rezervacDetail.setDatumOd(newDate);
				em.merge(rezervacDetail);
			}
		}
	}

	@Override
	public void updateToDateForRezervacDetailFromRezervac(Rezervac rezervac, Date oldDate, Date newDate) {
		List<RezervacDetail> rezervacDetailList = getAllRezervacDetailByIdRezervac(rezervac.getId());
		for (RezervacDetail rezervacDetail : rezervacDetailList) {
			// Same date-only match as the datumOd update, applied to datumDo.
			if (Utils.isEqualWithoutTimeInstance(rezervacDetail.getDatumDo(), oldDate)) {
				rezervacDetail.setDatumDo(newDate);
				em.merge(rezervacDetail);
			}
		}
	}

	@Override
	public void deleteAllRezervacDetailByIdRezervac(MarinaProxy marinaProxy, Long idRezervac) {
		List<RezervacDetail> rezervacDetails = getAllRezervacDetailByIdRezervac(idRezervac);
		// Removal goes through utilsEJB together with the proxy rather than through em.remove.
		utilsEJB.deleteEntities(marinaProxy, rezervacDetails);
	}

	@Override
	public void deleteAllRezervacDetailByIdRezervacAndDateRange(MarinaProxy marinaProxy, Long idRezervac, Date dateFrom, Date dateTo) {
		List<RezervacDetail> rezervacDetails = getAllRezervacDetailInDateRangeByIdRezervac(idRezervac, dateFrom, dateTo);
		utilsEJB.deleteEntities(marinaProxy, rezervacDetails);
	}

	@Override
	public void freeRezervacDetailForRezervac(MarinaProxy marinaProxy, Rezervac rezervac, Date datumOd, Date datumDo) {
		List<RezervacDetail> rezdet = getAllRezervacDetailByIdRezervac(rezervac.getId());
		for (RezervacDetail rd : rezdet) {
			// Inclusive overlap test: a row touches the period when its datumOd is on or before
			// datumDo and its datumDo is on or after datumOd, so a row 1–4 still overlaps a period
			// 4–6 and is handed to freeRezervacDetailForPeriod.
			if (Utils.isBeforeOrEqualWithoutTimeInstance(rd.getDatumOd(), datumDo) && Utils.isAfterOrEqualWithoutTimeInstance(rd.getDatumDo(), datumOd)) {
				freeRezervacDetailForPeriod(marinaProxy, rd, datumOd, datumDo);
			}
		}
	}

	@Override
	public void freeRezervacDetailForPeriod(MarinaProxy marinaProxy, RezervacDetail rd, Date dateFrom, Date dateTo) {
		// Case one: a row lying entirely inside dateFrom–dateTo is deleted.
		if (Utils.isBeforeOrEqualWithoutTimeInstance(rd.getDatumDo(), dateTo) && Utils.isAfterOrEqualWithoutTimeInstance(rd.getDatumOd(), dateFrom)) {
			em.remove(rd);
		} else {
			// A row starting before the freed period keeps its head; dates are compared without
			// time throughout.
			if (Utils.isBeforeWithoutTimeInstance(rd.getDatumOd(), dateFrom)) {
				if (Utils.isAfterWithoutTimeInstance(rd.getDatumDo(), dateTo)) {
					// The row spans the whole freed period, so it is split: the tail row from
					// dateTo to the old datumDo is created first because the next step overwrites
					// datumDo; it copies berth, status and the transX, transY and rotDegrees
					// values. Example: row 1–10 freed for 4–6 leaves 1–4 plus a new row 6–10.
					insertRezervacDetail(marinaProxy,
							new RezervacDetail(rd.getIdRezervac(), rd.getIdPrivez(), dateTo, rd.getDatumDo(), rd.getStatusRezervac(),
									rd.getTransX(), rd.getTransY(), rd.getRotDegrees()));
				}
				rd.setDatumDo(dateFrom);
				em.merge(rd);
			}
			// A row starting inside the period and ending after it keeps only its tail: row 5–10
			// freed for 4–6 becomes 6–10. After a head cut above, datumDo equals dateFrom, so this
			// test no longer matches when dateFrom is not after dateTo.
			if (Utils.isAfterWithoutTimeInstance(rd.getDatumDo(), dateTo)) {
				rd.setDatumOd(dateTo);
				em.merge(rd);
			}
		}
	}

	@Override
	public void nepotrjenaRezervacDetail(Rezervac rezervac) {
		List<RezervacDetail> rezervacDetailList = getAllRezervacDetailByIdRezervac(rezervac.getId());
		for (RezervacDetail rezervacDetail : rezervacDetailList) {
			// Every row of the reservation takes the status regardless of its current status or
			// completion.
			rezervacDetail.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode());
			em.merge(rezervacDetail);
		}
	}

	@Override
	public void potrjenaRezervacDetail(Rezervac rezervac) {
		List<RezervacDetail> rezervacDetailList = getAllRezervacDetailByIdRezervac(rezervac.getId());
		for (RezervacDetail rezervacDetail : rezervacDetailList) {
			// Every row takes REZERVACIJA_POTRJENA, with the same unconditional loop as the
			// unconfirmed variant.
			rezervacDetail.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
			em.merge(rezervacDetail);
		}
	}

	@Override
	public void stornoRezervacDetail(Rezervac rezervac) {
		List<RezervacDetail> rezervacDetailList = getAllRezervacDetailByIdRezervac(rezervac.getId());
		for (RezervacDetail rezervacDetail : rezervacDetailList) {
			// Every row takes REZERVACIJA_STORNO.
			rezervacDetail.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_STORNO.getCode());
			em.merge(rezervacDetail);
		}
	}

	@Override
	public void odpovedRezervacDetail(Rezervac rezervac, boolean onlyCheckin) {
		List<RezervacDetail> rezervacDetailList = getAllRezervacDetailByIdRezervac(rezervac.getId());
		for (RezervacDetail rezervacDetail : rezervacDetailList) {
			// With onlyCheckin false every row is cancelled; with it true only rows whose status
			// is REZERVACIJA_PRIJAVLJENA change and others keep their status.
			if (!onlyCheckin
					|| (onlyCheckin
							&& NumberUtils.isEqualTo(rezervacDetail.getStatusRezervac(), RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))) {
				rezervacDetail.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODPOVED.getCode());
				em.merge(rezervacDetail);
			}
		}
	}

	@Override
	public void checkinRezervacDetail(Rezervac rezervac, Date checkinDate) {
		List<RezervacDetail> rezervacDetailList = getAllRezervacDetailByIdRezervac(rezervac.getId());
		for (RezervacDetail rezervacDetail : rezervacDetailList) {
			// Only rows whose datumOd falls on the check-in date, by date alone, become
			// REZERVACIJA_PRIJAVLJENA and complete YES; later periods stay untouched.
			if (Utils.isEqualWithoutTimeInstance(rezervacDetail.getDatumOd(), checkinDate)) {
				rezervacDetail.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
				rezervacDetail.setComplete(YesNoKey.YES.engVal());
				em.merge(rezervacDetail);
			}
		}
	}

	@Override
	public void joinConnectedPeriodsRezervacDetail(Rezervac rezervac) {
		// The merge loop below compares each row only with the previous one, so it needs rows of
		// the same berth to be adjacent and in datumOd order.
		List<RezervacDetail> rdList = em.createNamedQuery("RezervacDetail.findByIdRezervacPrivezSort", RezervacDetail.class)
				.setParameter("id", rezervac.getId()).getResultList();
		RezervacDetail rdLast = null;
		Long idPrivezLast = null;
		for (RezervacDetail rd : rdList) {
			// The first row only seeds the comparison state.
			if (rdLast == null) {
				rdLast = rd;
				idPrivezLast = rd.getIdPrivez();
				continue;
			}
			if (NumberUtils.zeroIfNull(idPrivezLast).equals(NumberUtils.zeroIfNull(rd.getIdPrivez()))) {
				// Rows join when they share the berth (null taken as 0), the earlier datumDo
				// equals the later datumOd by date, and the statuses match. Example: berth 5 rows
				// 1–4 and 4–9 with equal status become one row 1–9.
				if (Utils.isEqualWithoutTimeInstance(rdLast.getDatumDo(), rd.getDatumOd())
						&& NumberUtils.isEqualTo(rdLast.getStatusRezervac(), rd.getStatusRezervac())) {
					rdLast.setDatumDo(rd.getDatumDo());
					em.merge(rdLast);
					em.remove(rd);
					// rdLast is not advanced after a merge, so a further row 9–12 on the same
					// berth also folds into the extended 1–9 row, giving 1–12.
					continue;
				}
				// A gap or a status change starts a new run on the same berth.
				rdLast = rd;
			} else {
				// A new berth resets both the run row and the berth being compared.
				rdLast = rd;
				idPrivezLast = rd.getIdPrivez();
			}
		}
	}

	@Override
	public void setCompleteForRezervacDetailOnDate(MarinaProxy marinaProxy, Rezervac rezervac, Date date) {
		// The date parameter is bound without a TemporalType here, so the named query receives the
		// full Date value.
		List<RezervacDetail> rdList = em.createNamedQuery("RezervacDetail.getAllByIdRezervacAndDateOrderedByIdRezervacDetail", RezervacDetail.class)
				.setParameter("id", rezervac.getId()).setParameter("date", date).getResultList();
		completeRezervacDetails(rdList);
	}

	@Override
	public void completeRezervacDetails(List<RezervacDetail> rdList) {
		for (RezervacDetail rd : rdList) {
			// Marks each given row complete with YES and merges it.
			rd.setComplete(YesNoKey.YES.engVal());
			em.merge(rd);
		}
	}

	@Override
	public void setUncompleteRezervacDetailsFromDate(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom) {
		// The selection of rows relative to dateFrom is left to the named query; every returned
		// row loses its complete flag.
		List<RezervacDetail> rds = getRezervacDetailsByIdRezervacAfterDateFrom(rezervac.getId(), dateFrom);
		uncompleteRezervacDetails(rds);
	}

	private void uncompleteRezervacDetails(List<RezervacDetail> rdList) {
		for (RezervacDetail rd : rdList) {
			// Completion is cleared by setting null, the same value used for rows created without
			// a complete flag.
			rd.setComplete(null);
			em.merge(rd);
		}
	}

	@Override
	public void checkinCancelledRezervacDetailsForRezervac(Rezervac rezervac) {
		List<RezervacDetail> rezervacDetailList = getAllRezervacDetailByIdRezervac(rezervac.getId());
		for (RezervacDetail rezervacDetail : rezervacDetailList) {
			// Only cancelled rows (REZERVACIJA_ODPOVED) return to REZERVACIJA_PRIJAVLJENA; rows in
			// any other status are left as they are.
			if (NumberUtils.isEqualTo(rezervacDetail.getStatusRezervac(), RezervacStatusRezervac.REZERVACIJA_ODPOVED.getCode())) {
				rezervacDetail.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
				em.merge(rezervacDetail);
			}
		}
	}

	@Override
	public void trimRezervacDetailsByDateRange(Long idRezervac, Date dateFrom, Date dateTo) {
		// Expects the reservation to have at least one row: get(0) on an empty first or last list
		// throws IndexOutOfBoundsException.
		List<RezervacDetail> firstRds = getFirstRezervacDetailsByIdRezervac(idRezervac);
		// First the span is widened: the first rows start at dateFrom when dateFrom is earlier,
		// and the last rows end at dateTo when dateTo is later.
		if (Utils.isBeforeWithoutTimeInstance(dateFrom, firstRds.get(0).getDatumOd())) {
			updateRezervacDetailsDateFrom(firstRds, dateFrom);
		}
		List<RezervacDetail> lastRds = getLastRezervacDetailsByIdRezervac(idRezervac);
		if (Utils.isAfterWithoutTimeInstance(dateTo, lastRds.get(0).getDatumDo())) {
			updateRezervacDetailsDateTo(lastRds, dateTo);
		}

		List<RezervacDetail> rezervacDetailList = getAllRezervacDetailByIdRezervac(idRezervac);
		for (RezervacDetail rezervacDetail : rezervacDetailList) {
			// Then rows are cut to the range: a row ending on or before dateFrom, or starting on
			// or after dateTo, is deleted because it would have zero length inside the range.
			if (Utils.isBeforeOrEqualWithoutTimeInstance(rezervacDetail.getDatumDo(), dateFrom)) {
				em.remove(rezervacDetail);
			} else if (Utils.isAfterOrEqualWithoutTimeInstance(rezervacDetail.getDatumOd(), dateTo)) {
				em.remove(rezervacDetail);
			} else {
				// Remaining rows are clipped to the range. Example: rows 3–8 and 8–12 with range
				// 5–10 become 5–8 and 8–10; with range 1–10 the first row is widened to 1–8 and
				// the second clipped to 8–10.
				Date upperDateFrom = Utils.isBeforeWithoutTimeInstance(rezervacDetail.getDatumOd(), dateFrom) ? dateFrom : rezervacDetail.getDatumOd();
				Date upperDateTo = Utils.isAfterWithoutTimeInstance(rezervacDetail.getDatumDo(), dateTo) ? dateTo : rezervacDetail.getDatumDo();
				rezervacDetail.setDatumOd(upperDateFrom);
				rezervacDetail.setDatumDo(upperDateTo);
			}
		}
	}

	@Override
	public void copyDetailsInDateRangeFromOneReservationToAnother(MarinaProxy marinaProxy, Long idRezervacFrom, Long idRezervacTo, Date dateFrom,
			Date dateTo) {
		// Source rows are selected with date-only range binding, then copied with their berth,
		// dates, status and complete flag; vrsta is not copied and times default from the dates.
		List<RezervacDetail> rezervacFromDetails = getAllRezervacDetailInDateRangeByIdRezervac(idRezervacFrom, dateFrom, dateTo);

		for (RezervacDetail rdFromDetail : rezervacFromDetails) {
			createRezervacDetail(marinaProxy, idRezervacTo, rdFromDetail.getIdPrivez(), rdFromDetail.getDatumOd(), rdFromDetail.getDatumDo(),
					rdFromDetail.getStatusRezervac(), rdFromDetail.getComplete(), null);
		}
		// The trim runs over all rows of the target reservation, including rows it had before the
		// copy, and needs the target to have at least one row.
		trimRezervacDetailsByDateRange(idRezervacTo, dateFrom, dateTo);
	}

	@Override
	public void changeBerthOnRezervacDetails(List<RezervacDetail> rdList, Long idPrivez) {
		for (RezervacDetail rd : rdList) {
			// No merge, so the new berth is saved only for managed rows.
			rd.setIdPrivez(idPrivez);
		}
	}

	@Override
	public boolean doesRezervacDetailListContainIdPrivez(List<RezervacDetail> rezervacDetailList, Long idPrivez) {
		for (RezervacDetail rezervacDetail : rezervacDetailList) {
			// Uses NumberUtils.isEqualTo on the raw ids, not the zero-for-null mapping of
			// doesRezervacDetailListContainsIdPrivez.
			if (NumberUtils.isEqualTo(rezervacDetail.getIdPrivez(), idPrivez)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean doesRezervacDetailListContainIdPrivezList(List<RezervacDetail> rezervacDetailList, List<Long> idPrivezList) {
		// Returns false at the first berth with no row; an empty idPrivezList gives true.
		for (Long idPrivez : idPrivezList) {
			if (!doesRezervacDetailListContainIdPrivez(rezervacDetailList, idPrivez)) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public boolean doRezervacDetailListsContainSameBerths(List<RezervacDetail> firstRezervacDetailList, List<RezervacDetail> secondRezervacDetailList) {
		// Either list null or empty gives false.
		if(!Utils.isNullOrEmpty(firstRezervacDetailList) && !Utils.isNullOrEmpty(secondRezervacDetailList)) {
			Set<Long> firstBerthIds = firstRezervacDetailList.stream().map(rd -> rd.getIdPrivez()).collect(Collectors.toSet());
			Set<Long> secondBerthIds = secondRezervacDetailList.stream().map(rd -> rd.getIdPrivez()).collect(Collectors.toSet());
			// Tests only that the first list's berths include all of the second's: first {1, 2, 3}
			// and second {1, 2} give true, swapped they give false.
			return firstBerthIds.containsAll(secondBerthIds);
		}
		return false;
	}

	@Override
	public void copyDetailsFromOneReservationToAnotherWithNewDates(MarinaProxy marinaProxy, Long idRezervacFrom, Long idRezervacTo, Date newDateFrom,
			Date newDateTo) {
		List<RezervacDetail> rezervacDetails = getAllRezervacDetailByIdRezervac(idRezervacFrom);
		for (RezervacDetail rezervacDetail : rezervacDetails) {
			// Each source row is copied with the copy constructor, then moved to the target
			// reservation; every copy gets the same newDateFrom–newDateTo span regardless of its
			// source dates, and is stamped as newly created by insertRezervacDetail.
			RezervacDetail newRezervacDetail = new RezervacDetail(rezervacDetail);
			newRezervacDetail.setIdRezervac(idRezervacTo);
			newRezervacDetail.setDatumOd(newDateFrom);
			newRezervacDetail.setDatumDo(newDateTo);
			insertRezervacDetail(marinaProxy, newRezervacDetail);
		}
	}
	
	@Override
	public Nnpomol getPierFromRezervacDetail(Long idRezervacDetail) {
		RezervacDetail rd = utilsEJB.findEntity(RezervacDetail.class, idRezervacDetail);
		// Null when the row is not found or has no berth id.
		if(rd != null && rd.getIdPrivez() != null) {
			Nnprivez berth = utilsEJB.findEntity(Nnprivez.class, rd.getIdPrivez());
			// The berth's kategorija is used as the Nnpomol id; a missing berth also gives null.
			return berth == null ? null : utilsEJB.findEntity(Nnpomol.class, berth.getKategorija());
		}
		return null;
	}

	/**
	 * The movement event of the period takes the period's berth and dates.
	 */
	@Override
	public void updateEventFromRezervacDetail(MarinaProxy marinaProxy, RezervacDetail rezervacDetail) {
		// Rows without an event id, or whose event no longer exists, are left alone and nothing is
		// written.
		Dogodki event = Objects.isNull(rezervacDetail.getIdEvent()) ? null : utilsEJB.findEntity(Dogodki.class, rezervacDetail.getIdEvent());
		if (Objects.isNull(event)) {
			return;
		}
		Nnprivez berth = utilsEJB.findEntity(Nnprivez.class, rezervacDetail.getIdPrivez());
		// When the berth is not found, the event keeps its previous berth fields but still takes
		// the new dates.
		if (Objects.nonNull(berth)) {
			event.setIdPrivez(berth.getIdPrivez());
			event.setNPriveza(berth.getNPriveza());
			event.setObjekt(berth.getObjekt());
		}
		// The row's Date values are converted to LocalDateTime for the event's start and end.
		event.setDatumZacetka(DateUtils.convertDateToLocalDateTime(rezervacDetail.getDatumOd()));
		event.setDatumKonca(DateUtils.convertDateToLocalDateTime(rezervacDetail.getDatumDo()));
		// The change stamp uses the database clock and the proxy's user, or the default user when
		// the proxy gives none.
		event.setDatumSpremembe(utilsEJB.getCurrentDBLocalDateTime());
		event.setUserSpremembe(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		em.merge(event);
	}

	/**
	 * Links the reservation's last completed periods to the movement event that completed them.
	 */
	@Override
	public void updateEventOnLastCompletedRezervacDetailsFromRezervac(Rezervac rezervac, Long idEvent) {
		// Every row the last-completed query returns gets the same event id; an empty result
		// changes nothing.
		for (RezervacDetail rezervacDetail : getLastCompletedRezervacDetailsByIdRezervac(rezervac.getId())) {
			rezervacDetail.setIdEvent(idEvent);
			em.merge(rezervacDetail);
		}
	}
}
