package si.galsavo.mm.ejb.rezervac;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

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
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.statistics.StatisticsCallerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.RezervacOdpovedType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class RezervacEJB implements RezervacEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private NnprivezEJBLocal nnprivezEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private RezervacdetailEJB rezdetEJB;
	@EJB
	private ContractEJBLocal contractEJB;
	@EJB
	private RezervacWishEJBLocal rezervacWish;
	@EJB
	private StatisticsCallerEJBLocal statisticsEJB;
	
	private List<Rezervac> getAllConfirmedOrUnconfirmedByIdPlovilaAndDate(Long idPlovila, Date date) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllConfirmedOrUnconfirmedByIdPlovilaAndDate", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		// TemporalType.DATE binds only the date part, so the time of day on the argument is
		// ignored.
		query.setParameter("date", date, TemporalType.DATE);
		return query.getResultList();
	}
	
	private List<Rezervac> getAllRecentToOldestOdpovedByIdPlovila(Long idPlovila, String odpoved) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getRecentToOldestOdpovedByIdPlovila", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("odpoved", odpoved);
		return query.getResultList();
	}
	
	private List<Rezervac> getAllStornoByIdPlovilaAndDateRange(Long idPlovila, Date dateFrom, Date dateTo, String storno) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllStornoByIdPlovilaAndDateRange", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		query.setParameter("storno", storno);
		return query.getResultList();
	}

	private List<Rezervac> getAllCheckoutByIdPlovilaAndVrstaAndDateRange(Long idPlovila, String vrsta, Date date) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllCheckoutByIdPlovilaAndVrstaAndDateRange", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("vrsta", vrsta);
		query.setParameter("date", date, TemporalType.DATE);
		return query.getResultList();
	}

	private List<Rezervac> getAllCheckoutByIdPlovilaAndDateRange(Long idPlovila, Date date) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllCheckoutByIdPlovilaAndDateRange", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("date", date, TemporalType.DATE);
		return query.getResultList();
	}

	@Override
	public List<Rezervac> getAllReservationsByContract(Long idPogodbe) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getByIdPogodbe", Rezervac.class);
		query.setParameter("idPogodbe", idPogodbe);
		return query.getResultList();
	}
	
	public boolean isUnconfirmedRezervac(Rezervac rezervac) {
		return NumberUtils.isEqualTo(rezervac.getStatusRezervac(), RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode());
	}
	
	public boolean isConfirmedRezervac(Rezervac rezervac) {
		return NumberUtils.isEqualTo(rezervac.getStatusRezervac(), RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
	}
	
	public boolean isCancelledRezervac(Rezervac rezervac) {
		return NumberUtils.isEqualTo(rezervac.getStatusRezervac(), RezervacStatusRezervac.REZERVACIJA_ODPOVED.getCode());
	}
	
	public boolean isReversedRezervac(Rezervac rezervac) {
		return NumberUtils.isEqualTo(rezervac.getStatusRezervac(), RezervacStatusRezervac.REZERVACIJA_STORNO.getCode());
	}
	
	public boolean isCheckoutRezervac(Rezervac rezervac) {
		return NumberUtils.isEqualTo(rezervac.getStatusRezervac(), RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode());
	}
	
	public boolean isConfirmedOrUnconfirmedRezervac(Rezervac rezervac) {
		if(isConfirmedRezervac(rezervac) || isUnconfirmedRezervac(rezervac)){
			return true;
		}
		return false;
	}

	public boolean isCheckinRezervac(Rezervac rezervac) {
		// A boat on a temporary exit still counts as checked in, so it keeps its reservation on
		// the berth.
		if(NumberUtils.isEqualTo(rezervac.getStatusRezervac(), RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()) ||
				NumberUtils.isEqualTo(rezervac.getStatusRezervac(), RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode())){
			return true;
		}
		return false;
	}
	
	public boolean isUnactiveRezervac(Rezervac rezervac) {
		// A null status counts as zero, so a reservation without a status is treated as inactive,
		// like every status code up to and including the checked-out code.
		if(NumberUtils.zeroIfNull(rezervac.getStatusRezervac()) <= RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode()){
			return true;
		}
		return false;
	}
	
	/**
	 * False only when the type code is not the contract type and no contract id is set; either one
	 * alone makes this a contract reservation.
	 */
	public boolean isContractReservation(Rezervac rezervac) {
		if(!StringUtils.areTrimmedUpperStrEql(rezervac.getVrsta(), RezervacVrsta.POGODBA.getCode())
				&& rezervac.getIdPogodbe() == null){
			return false;
		}
		return true;
	}
	
	public boolean isTransitReservation(Rezervac rezervac) {
		return StringUtils.areTrimmedUpperStrEql(rezervac.getVrsta(), RezervacVrsta.TRANZIT.getCode());
	}
	
	public boolean isRegularReservation(Rezervac rezervac) {
		return StringUtils.areTrimmedUpperStrEql(rezervac.getVrsta(), RezervacVrsta.REZERVACIJA.getCode());
	}

	private Date getReservationDateToForContract(MPogodbe pogodba) {
		return getReservationDateToForContractDateTo(DateUtils.convertLocalDateToDate(pogodba.getDatumKonca()), true);
	}

	/**
	 * A null end date is replaced by a fixed far-future date, so open-ended contracts still get an
	 * end. With addOneDay the end moves one day later; for example, an end on the 10th becomes the
	 * 11th.
	 */
	private Date getReservationDateToForContractDateTo(Date dateTo, boolean addOneDay) {
		if(dateTo == null) {
			dateTo = Utils.getDateFromDayMonthAndYear(31, 12, 2100);
		}
		return addOneDay ? Utils.addDaysToCurrentDateAndReturnNewDate(dateTo, 1) : dateTo;
	}
	
	private boolean doesActiveTransitReservationAlreadyExists(Long idPlovila) {
		return !Utils.isNullOrEmpty(getAllActiveRezervacByIdPlovilaAndVrsta(idPlovila, RezervacVrsta.TRANZIT.getCode()));
	}
	
	private boolean doesActiveContractReservationAlreadyExists(Long idPogodbe) {
		return !Utils.isNullOrEmpty(getAllActiveRezervacByIdPogodbeAndVrsta(idPogodbe, RezervacVrsta.POGODBA.getCode()));
	}
	
	private Rezervac getLastRecheckedinRezervacForVessel(Long idPlovila) {
		// Takes the first row in the order the named query returns.
		List<Rezervac> recheckedInReservations = getAllRecentToOldestOdpovedByIdPlovila(idPlovila, RezervacOdpovedType.RECHECKIN_REZERVAC.getCode());
		
		if(Utils.isNullOrEmpty(recheckedInReservations)) {
			return null;
		} else {
			return recheckedInReservations.get(0);
		}
	}

	@Override
	public Rezervac getUniqueCheckinRezervacFromBoat(MarinaProxy marinaProxy, Long idPlovila) {
		List<Rezervac> checkinReservations = getAllRezervacCheckinByIdPlovila(idPlovila);
		
		return Utils.isNotNullOrEmpty(checkinReservations) ? checkinReservations.get(0) : null;
	}
	
	@Override
	public Rezervac getUniqueCheckinRezervacFromBoat(MarinaProxy marinaProxy, Long idPlovila, boolean exceptionIfDontExists) throws CheckException {
		List<Rezervac> checkinRezervac = getAllRezervacCheckinByIdPlovila(idPlovila);
		
		if(exceptionIfDontExists) {
			if(Utils.isNullOrEmpty(checkinRezervac)) {
				throw new CheckException(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "RESERVATION_DOES_NOT_EXIST"));
			} else if(checkinRezervac.size() > 1) {
				throw new CheckException(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "BOAT_HAS_MORE_THAN_ONE_RESERVATION"));
			}
		}
		
		if(Utils.isNullOrEmpty(checkinRezervac)) {
			return null;
		} else {
			return checkinRezervac.get(0);
		}
	}
	
	@Override
	public Rezervac getActiveContractReservationByIdPogodbe(MarinaProxy marinaProxy, Long idPogodbe) throws CheckException {
		List<Rezervac> contractRezervacList = getAllActiveRezervacByIdPogodbe(idPogodbe);
		
		if(Utils.isNullOrEmpty(contractRezervacList)) {
			throw new CheckException(marinaProxy.getTranslation("CONTRACT_RESERVATION_NOT_FOUND"));
		} else if(contractRezervacList.size() > 1) {
			throw new CheckException(marinaProxy.getTranslation("BOAT_HAS_MORE_THAN_ONE_RESERVATION"));
		}
		
		return contractRezervacList.get(0);
	}
	
	@SuppressWarnings("unused")
	private Rezervac getFirstConfirmedRezervacAfterRezervacForSameBoatIfAny(MarinaProxy marinaProxy, Rezervac rezervac, String rezervacVrsta) {
		List<Rezervac> rezervacList = getAllConfirmedRezervacByIdPlovilaAndVrstaAndDateFrom(rezervac.getId(), rezervac.getIdPlovila(), rezervacVrsta, rezervac.getDatumRezervacije());
		
		if(Utils.isNullOrEmpty(rezervacList)) {
			return null;
		} else {
			return rezervacList.get(0);
		}
	}

	@Override
	public Rezervac getFirstConfirmedOrUnconfirmedRezervacForBoat(Long idPlovila) {
		List<Rezervac> confirmedOrUnconfirmedReservationsForBoat = getAllConfirmedOrUnconfirmedByIdPlovila(idPlovila);

		if(Utils.isNullOrEmpty(confirmedOrUnconfirmedReservationsForBoat)) {
			return null;
		} else {
			return confirmedOrUnconfirmedReservationsForBoat.get(0);  
		}
	} 
	
	private Rezervac getFirstConfirmedContractRezervacForBoatAndDate(Long idPlovila, Date date) {
		List<Rezervac> confirmedContractReservations = getAllConfirmedByDateRangeAndIdPlovila(Arrays.asList(RezervacVrsta.POGODBA.getCode()), date, idPlovila);

		return Utils.isNotNullOrEmpty(confirmedContractReservations) ? confirmedContractReservations.get(0) : null; 
	}

	@Override
	public Rezervac getRezervacByIdQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllByIdQuestionnaireAnswerMaster", Rezervac.class);
		query.setParameter("idQuestionnaireAnswerMaster", idQuestionnaireAnswerMaster);
		List<Rezervac> results = query.getResultList();
		return Utils.isNullOrEmpty(results) ? null : results.get(0);
	}
	
	@Override
	public Rezervac getCheckinContractReservationForBoat(MarinaProxy marinaProxy, Long idPlovila) {
		Rezervac rezervac = null;
		
		try {
			// The flag is false, so the checks that throw are skipped and the catch below is never
			// entered.
			rezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, idPlovila, false);
		} catch (CheckException e) {
			//No need to handle exception
		}
		
		if(rezervac != null && isContractReservation(rezervac)) {
			return rezervac;
		}
		 
		return null;
	}

	@Override
	public Rezervac getFirstRezervacForBoatInPeriod(Long idPlovila, Date dateFrom, Date dateTo) {
		List<Rezervac> allReservationsForBoat = getAllByBoatAndDateRange(idPlovila, dateFrom, dateTo);
		
		if(Utils.isNullOrEmpty(allReservationsForBoat)) {
			return null;
		} else {
			return allReservationsForBoat.get(0);
		}
	}

	@Override
	public VRezervac getFirstVRezervacForBoatInPeriod(Long idPlovila, Date dateFrom, Date dateTo) {
		List<VRezervac> reservationsForBoat = getAllReservationsByBoatAndDateRange(idPlovila, dateFrom, dateTo);
		
		if(Utils.isNullOrEmpty(reservationsForBoat)) {
			return null;
		} else {
			return reservationsForBoat.get(0);
		}
	}

	@Override
	public Rezervac getFirstActiveFutureOrLastActivePastRezervacForBoat(Long idPlovila) {
		// Falls back to the last active reservation only when none is active from today on.
		Rezervac rezervac = getFirstActiveFutureRezervacByIdPlovilaAndDate(idPlovila, utilsEJB.getCurrentDBLocalDate());
		if(Objects.isNull(rezervac)) {
			rezervac = getLastActiveRezervacByIdPlovila(idPlovila);
		}
		return rezervac;
	}
	
	private Rezervac getFirstActiveFutureRezervacByIdPlovilaAndDate(Long idPlovila, LocalDate date) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getFirstActiveInFutureByIdPlovilaAndDate", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("date",  DateUtils.convertLocalDateToDate(date), TemporalType.DATE);
		return QueryUtils.getFirstResultOrNull(query);
	}

	private Rezervac getLastActiveRezervacByIdPlovila(Long idPlovila) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getLastActiveByIdPlovila", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public void makeTransitionToNewReservationSystem(MarinaProxy marinaProxy) throws CheckException {
		List<Rezervac> oldReservations = getAllRezervacWithoutRezervacDetailConnection();
		
		for(Rezervac oldRezervac : oldReservations) {
			handleOldReservation(marinaProxy, oldRezervac);
		}
		
		List<Plovila> transitVessels = plovilaEJB.getAllTransitVesselsCurrentlyInMarina();
		
		for(Plovila vessel: transitVessels) {
			if(!doesActiveTransitReservationAlreadyExists(vessel.getId_2())) {
				insertTransitReservationFromBoat(marinaProxy, vessel);
			}
		}
		
		List<MPogodbe> openOrActiveContracts = contractEJB.getAllActiveAndFutureContracts();
		
		for(MPogodbe contract : openOrActiveContracts) {
			if(!doesActiveContractReservationAlreadyExists(contract.getIdPogodbe())) {
				insertContractReservationFromContract(marinaProxy, contract);
			}
		}
		
		List<MPogodbe> expiredContractsForVesselsOnTempExit = contractEJB.getAllContractsWithNonOpenOrActiveStatusForVesselsOnTempExit();
		
		for(MPogodbe contract : expiredContractsForVesselsOnTempExit) {
			if(!doesActiveContractReservationAlreadyExists(contract.getIdPogodbe())) {
				insertContractReservationFromContract(marinaProxy, contract);
			}
		}
	}
	
	/**
	 * The order matters. A reservation that was never cancelled and has no berth becomes a wish
	 * and is deleted, and the method returns there. Every other reservation is kept, normalised
	 * and given a detail row.
	 */
	private void handleOldReservation(MarinaProxy marinaProxy, Rezervac oldReservation) {
		//check if reservation can be removed
		if(StringUtils.isBlank(oldReservation.getStorno()) && Objects.isNull(oldReservation.getIdPrivez())) {
			rezervacWish.createRezervacWishFromRezervac(marinaProxy, oldReservation);
			em.remove(oldReservation);
			return;
		}
		
		if(!StringUtils.isBlank(oldReservation.getStorno())) {
			oldReservation.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_STORNO.getCode());
		}
		
		// This is reached only when storno is already non-blank, so a reservation without a berth
		// has its storno value replaced with "S".
		if(oldReservation.getIdPrivez() == null) {
			oldReservation.setStorno("S");
			oldReservation.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_STORNO.getCode());
		}
		
		// Runs after the cancellation steps, so the default status applies only when nothing above
		// set one.
		if(oldReservation.getStatusRezervac() == null) {
			oldReservation.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode());
		}
		
		if(StringUtils.isBlank(oldReservation.getVrsta())) {
			oldReservation.setVrsta(RezervacVrsta.REZERVACIJA.getCode());
		}
		
		checkAndUpdateDatesOnOldReservationIfNeeded(oldReservation);
		
		checkAndUpdateVesselDataOnOldReservationIfNeeded(oldReservation);
		
		checkAndUpdateOwnerDataOnOldReservationIfNeeded(oldReservation);
		
		// Runs last so the detail row is built from the final status, dates, vessel and owner
		// data. The vessel and owner checks can still cancel the reservation.
		rezdetEJB.createRezervacDetailFromRezervac(marinaProxy, oldReservation);
	}
	
	/**
	 * The end date is always overwritten. With no start date, the stay runs from today to
	 * tomorrow. A past start is closed at today. A start today or later gets one night.
	 */
	private void checkAndUpdateDatesOnOldReservationIfNeeded(Rezervac oldReservation) {
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		
		if(oldReservation.getDatumRezervacije() == null) {
			oldReservation.setDatumRezervacije(currentDate);
			oldReservation.setDatumDo(Utils.addDaysToCurrentDateAndReturnNewDate(currentDate, 1));
		} else if(Utils.isBeforeWithoutTimeInstance(oldReservation.getDatumRezervacije(), currentDate)) {
			oldReservation.setDatumDo(currentDate);
		} else {
			oldReservation.setDatumDo(Utils.addDaysToCurrentDateAndReturnNewDate(oldReservation.getDatumRezervacije(), 1));
		}
	}
	
	private void checkAndUpdateVesselDataOnOldReservationIfNeeded(Rezervac oldReservation) {
		// A null or zero vessel id leaves the reservation unchanged. A vessel that cannot be
		// found, or whose act flag is "no", cancels it.
		if(NumberUtils.zeroIfNull(oldReservation.getIdPlovila()) > 0) {
			Plovila plovila = em.find(Plovila.class, oldReservation.getIdPlovila());
			
			if(plovila != null && !StringUtils.areTrimmedStrEql(plovila.getAct(), YesNoKey.NO.engVal())) {
				fillRezervacWithVesselData(oldReservation, plovila);
			} else {
				oldReservation.setStorno("S");
				oldReservation.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_STORNO.getCode());
			}
		}
	}
	
	private void checkAndUpdateOwnerDataOnOldReservationIfNeeded(Rezervac oldReservation) {
		// Same rule as for the vessel: a missing owner or an owner whose act flag is "no" cancels
		// the reservation, and a null or zero id skips the check.
		if(NumberUtils.zeroIfNull(oldReservation.getIdLastnika()) > 0) {
			Kupci kupci = em.find(Kupci.class, oldReservation.getIdLastnika());
			
			if(kupci != null && !StringUtils.areTrimmedStrEql(kupci.getAct(), YesNoKey.NO.engVal())) {
				fillRezervacWithOwnerData(oldReservation, kupci);
			} else {
				oldReservation.setStorno("S");
				oldReservation.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_STORNO.getCode());
			}
		}
	}
	
	private Rezervac insertTransitReservationFromBoat(MarinaProxy marinaProxy, Plovila plovilo) {
		// Inactive boats are skipped. A boat with no owner or no main temporary berth is also
		// skipped, and null is returned.
		if(StringUtils.areTrimmedStrEql(plovilo.getAct(), YesNoKey.NO.engVal())) {
			return null;
		}
		Kupci kupec = utilsEJB.findEntity(Kupci.class, plovilo.getIdLastnika());
		Nnprivez nnprivez = nnprivezEJB.getMainTemporaryBerthByIdPlovila(plovilo.getId_2());
		
		if(kupec != null && nnprivez != null) {
			// Must run before the reservation is filled, because the boat's current from and to
			// dates become both the reservation dates and the stay dates.
			checkAndUpdateTransitBoatTemporaryDatesIfNeeded(plovilo);
			
			Rezervac rezervac = new Rezervac();
			
			fillRezervacWithCommonData(rezervac, 
					marinaProxy, 
					plovilo.getTrenutnoOd(), 
					plovilo.getTrenutnoDo(),
					plovilo.getTrenutnoOd(),
					plovilo.getTrenutnoDo(), 
					RezervacVrsta.TRANZIT.getCode(), 
					RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()
					);
			fillRezervacWithBerthData(rezervac, nnprivez);
			fillRezervacWithOwnerData(rezervac, kupec);
			fillRezervacWithVesselData(rezervac, plovilo);
			
			Rezervac rezervacNew = insertRezervac(marinaProxy, rezervac);
			
			// The detail rows are built from the reservation object passed to the insert call, not
			// from the returned one.
			rezdetEJB.createRezervacDetailFromBoatTemporaryBerths(marinaProxy, rezervac, plovilo.getId_2());
			
			// Income statistics are recorded only when the insert returned a reservation.
			if(rezervacNew != null) {
				statisticsEJB.addRezervationToIncome(marinaProxy, rezervacNew.getId(), true);
			}
			
			return rezervacNew;
		}
		return null;
	}
}
