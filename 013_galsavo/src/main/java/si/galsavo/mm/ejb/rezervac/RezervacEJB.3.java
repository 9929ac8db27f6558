package si.galsavo.mm.ejb.rezervac;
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
import si.galsavo.common.enums.OperationType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.saldkont.PaymentLinkEJBLocal;
import si.galsavo.mm.ejb.saldkont.PaymentSystemEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.statistics.StatisticsCallerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.WaitlistStatus;
import si.galsavo.mm.enums.RezervacOdpovedType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RezervacStornoType;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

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
	private SettingsEJBLocal settingsEJB;
	@EJB
	private RezervacdetailEJB rezdetEJB;
	@EJB
	private StatisticsCallerEJBLocal statisticsEJB;
	@EJB
	private RezervacPeriodEJBLocal rezervacPeriodEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private PaymentLinkEJBLocal paymentLinkEJB;
	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;
	@EJB
	private WaitlistEJBLocal waitlistEJB;

	/**
	 * Does nothing when the reservation has no offer. The offer is reversed only when the
	 * REVERSE_OFFER_ON_RESERVATION_REVERSAL setting is on, but its payment link is voided whatever
	 * the setting says.
	 */
	private void checkReservationOfferAndPerformActionsOnReversal(MarinaProxy marinaProxy, Rezervac rezervac) throws IrmException {
		MDeNa offer = getOfferForReservation(rezervac);

		if(Objects.isNull(offer)){
			return;
		}
		
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.REVERSE_OFFER_ON_RESERVATION_REVERSAL)){
			workOrderEJB.reverseMDeNa(marinaProxy, offer);
		}

		PaymentLink paymentLink = paymentLinkEJB.getPaymentLinkForWorkOrder(offer.getIdDn());

		// Voids only an existing link that is not already voided, so repeating the reversal never
		// sends a second void request.
		if(Objects.nonNull(paymentLink) && paymentLink.isNotAlreadyVoided()){
			PaymentData paymentData = new PaymentData();
			paymentData.setRequestId(paymentLink.getRequestId());

			paymentSystemEJB.voidPayment(marinaProxy, paymentData);
		}
	}

	@Override
	public void doReversalOnRezervac(MarinaProxy marinaProxy, Long id, String storno, String komentar) throws CheckException {
		doReversalOnRezervac(marinaProxy, em.find(Rezervac.class, id), storno, komentar);
	}

	private void doReversalOnRezervac(MarinaProxy marinaProxy, Rezervac rezervac, String storno, String komentar) throws CheckException {
		// The checked path always counts as a non-user reversal, so services and the waitlist are
		// left untouched.
		doReversalOnRezervac(marinaProxy, rezervac, storno, komentar, false);
	}

	private void doReversalOnRezervac(MarinaProxy marinaProxy, Rezervac rezervac, String storno, String komentar, boolean userReversal) throws CheckException {
		// The check runs first. A CheckException can only come from it, so a failing check stops
		// the reversal before any field changes.
		checkReversalOnReservation(marinaProxy, rezervac);
		doReversalOnRezervacWithoutCheck(marinaProxy, rezervac, storno, komentar, userReversal);
	}

	@Override
	public void doReversalOnRezervacWithoutCheck(MarinaProxy marinaProxy, Long idRezervac) {
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, idRezervac);
		// Reversal by id alone uses the REGULAR storno code, clears the comment and counts as a
		// user reversal.
		doReversalOnRezervacWithoutCheck(marinaProxy, rezervac, RezervacStornoType.REGULAR.getCode(), null, true);
	}

	@Override
	public void doReversalOnRezervacWithoutCheck(MarinaProxy marinaProxy, Rezervac rezervac, String storno, String komentar, boolean userReversal) {
		// A null reservation, or one in any status other than confirmed or unconfirmed, is skipped
		// silently. A repeated reversal is therefore a no-op.
		if (!(Objects.isNull(rezervac)) && isConfirmedOrUnconfirmedRezervac(rezervac)) {
			rezervac.setKomentar(komentar);
			rezervac.setStorno(storno);
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_STORNO.getCode());
			// The header is updated to storno before its details are reversed.
			updateRezervac(marinaProxy, rezervac, false);
			rezdetEJB.stornoRezervacDetail(rezervac);

			// Only user reversals reverse the reservation's services (when the auto-update setting
			// is on) and mark a linked waitlist entry as a cancelled reservation.
			if(userReversal){
				if(settingsEJB.isAutoServiceUpdateOnReservationChange(false)){
					servicesEJB.doReversalOnServicesForReservation(marinaProxy, rezervac.getId());
				}
				if(Objects.nonNull(rezervac.getIdWaitlist())){
					waitlistEJB.updateWaitlistStatus(marinaProxy, rezervac.getIdWaitlist(), WaitlistStatus.Status.CANCELLED_RESERVATION);
				}
			}

			// Feedback goes out as a DELETE, and income statistics are recalculated for the
			// reservation after every successful reversal.
			sendReservationFeedback(marinaProxy, rezervac, OperationType.DELETE);
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		}
	}

	@Override
	public void undoReversalRezervac(MarinaProxy marinaProxy, Long idRezervac) {
		undoReversalRezervac(marinaProxy, em.find(Rezervac.class, idRezervac));
	}

	@Override
	public void undoReversalRezervac(MarinaProxy marinaProxy, Rezervac rezervac) {
		// Only a reversed reservation can be restored; any other status returns without change.
		if (!isReversedRezervac(rezervac)) {
			return;
		}
		rezervac.setStorno(null);
		// Contract and transit reservations come back confirmed, and all others come back
		// unconfirmed. The details follow the same status as the header.
		if (!isContractReservation(rezervac) && !isTransitReservation(rezervac)) {
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode());
			rezdetEJB.nepotrjenaRezervacDetail(rezervac);
		} else {
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
			rezdetEJB.potrjenaRezervacDetail(rezervac);
		}
		updateRezervac(marinaProxy, rezervac, false);
		if(rezervac != null){
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		}
	}

	@Override
	public void cancelRezervac(MarinaProxy marinaProxy, Rezervac rezervac, String odpoved, String komentar) {
		// The flag is computed before the status below is set to cancelled. It therefore reflects
		// the status the reservation had on entry.
		rezdetEJB.odpovedRezervacDetail(rezervac, !rezervac.isConfirmedOrUnconfirmed());

		rezervac.setKomentar(komentar);
		rezervac.setOdpoved(odpoved);
		rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODPOVED.getCode());
		updateRezervac(marinaProxy, rezervac, false);
		statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
	}

	@Override
	public void markReservationAsReadByOwner(Long idRezervac) {
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, idRezervac);
		if(Objects.nonNull(rezervac)){
			rezervac.setOwnerNotified(YesNoKey.YES.engVal());
		}
	}

	@Override
	public Rezervac getRezervac(MarinaProxy marinaProxy, Long id) {
		Rezervac rezervac = em.find(Rezervac.class, id);
		// An owner or vessel id of zero or less means none is linked, and no lookup is made.
		if (rezervac.getIdLastnika() > 0) {
			Kupci kupci = em.find(Kupci.class, rezervac.getIdLastnika());
			if (kupci != null) {
				fillRezervacWithOwnerData(rezervac, kupci);
			}
		}
		if (rezervac.getIdPlovila() > 0) {
			Plovila plovila = em.find(Plovila.class, rezervac.getIdPlovila());
			if (plovila != null) {
				fillRezervacWithVesselData(rezervac, plovila);
			}
		}

		// Berth dimensions are filled only when the berth exists. Otherwise they keep whatever the
		// entity already holds.
		Nnprivez nnprivez = utilsEJB.findEntity(Nnprivez.class, rezervac.getIdPrivez());

		if(Objects.nonNull(nnprivez)){
			rezervac.setBerthDimensions(nnprivezEJB.getBerthDimensionsInString(marinaProxy, nnprivez));
		}

		rezervac.setRezervacPeriod(rezervacPeriodEJB.getRezervacPeriodForRezervac(id));
		return rezervac;
	}

	@Override
	public Rezervac getRezervacByIdHash(String idHash) {
		// A blank hash returns null without querying.
		if(StringUtils.isBlank(idHash)){
			return null;
		}
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllByIdHash", Rezervac.class);
		query.setParameter("idHash", idHash);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	public Rezervac getRezervacByIdRezervacGen(Long idRezervacGen) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllByIdRezervacGen", Rezervac.class);
		query.setParameter("idRezervacGen", idRezervacGen);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public VRezervac getVRezervacByIdRezervacDetail(Long idRezervacDetail) {
		TypedQuery<VRezervac> query = em.createNamedQuery("VRezervac.getAllByIdRezervacDetail", VRezervac.class);
		query.setParameter("idRezervacDetail", idRezervacDetail);
		// Unlike the single-result lookups, this takes the first matching view row.
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public VRezervac getVRezervacByIdRezervac(Long idRezervac) {
		TypedQuery<VRezervac> query = em.createNamedQuery("VRezervac.getAllByIdRezervac", VRezervac.class);
		query.setParameter("idRezervac", idRezervac);
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public Long countReservationsForOwner(Long idLastnika) {
		TypedQuery<Long> query = em.createNamedQuery("Rezervac.countByIdLastnika", Long.class);
		query.setParameter("idLastnika", idLastnika);
		// An owner with no reservations gives 0 rather than null.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * The cancelled details are checked in first. The header then takes its status from the first
	 * of the last completed details, and its cancellation and storno codes are cleared.
	 */
	private void checkinCancelledRezervac(MarinaProxy marinaProxy, Rezervac cancelledRezervac) {
		rezdetEJB.checkinCancelledRezervacDetailsForRezervac(cancelledRezervac);
		List<RezervacDetail> lastCompletedRds = rezdetEJB.getLastCompletedRezervacDetailsByIdRezervac(cancelledRezervac.getId());
		cancelledRezervac.setOdpoved(null);
		cancelledRezervac.setStorno(null);
		cancelledRezervac.setStatusRezervac(lastCompletedRds.get(0).getStatusRezervac());

		// Contract reservations take their end date from the contract, and that end date is copied
		// to the same details.
		if(cancelledRezervac.isContract()){
			updateContractReservationAndDetailsDateToFromContract(cancelledRezervac, lastCompletedRds);
		}

		updateRezervac(marinaProxy, cancelledRezervac, false);
		if(Objects.nonNull(cancelledRezervac)){
			statisticsEJB.addRezervationToIncome(marinaProxy, cancelledRezervac.getId(), true);
		}
	}

	private void checkinCheckoutRezervac(MarinaProxy marinaProxy, Rezervac checkoutRezervac) {
		// Only details checked out with the RECHECKIN cancellation code are returned to checked
		// in. Other checked-out details keep their status.
		List<RezervacDetail> lastCheckoutRds = rezdetEJB.getRezervacDetailsByIdRezervacStatusAndOdpoved(checkoutRezervac.getId(), RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode(), RezervacOdpovedType.RECHECKIN_REZERVAC.getCode());
		for(RezervacDetail lastCheckoutRd : lastCheckoutRds){
			lastCheckoutRd.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
			lastCheckoutRd.setOdpoved(null);
		}
		// This is read after the loop above, so the re-checked-in details are already changed when
		// the last completed details are looked up.
		List<RezervacDetail> lastCompletedRds = rezdetEJB.getLastCompletedRezervacDetailsByIdRezervac(checkoutRezervac.getId());
		checkoutRezervac.setOdpoved(null);
		checkoutRezervac.setStorno(null);
		checkoutRezervac.setStatusRezervac(lastCompletedRds.get(0).getStatusRezervac());

		if(checkoutRezervac.isContract()){
			updateContractReservationAndDetailsDateToFromContract(checkoutRezervac, lastCompletedRds);
		} else {
			// A non-contract reservation ends where the first of the last completed details ends.
			checkoutRezervac.setDatumDo(lastCompletedRds.get(0).getDatumDo());
		}

		updateRezervac(marinaProxy, checkoutRezervac, false);
		if(checkoutRezervac != null){
			statisticsEJB.addRezervationToIncome(marinaProxy, checkoutRezervac.getId(), true);
		}
	}

	private void updateContractReservationAndDetailsDateToFromContract(Rezervac contractRezervac, List<RezervacDetail> rezervacDetails) {
		updateContractReservationDateToFromContract(contractRezervac);
		rezdetEJB.updateRezervacDetailsDateTo(rezervacDetails, contractRezervac.getDatumDo());
	}

	/**
	 * The reservation ends one day after the contract's last day. For example, a contract ending
	 * on day 30 gives a reservation end date of day 31. If the contract or its end date is
	 * missing, the original end date in datumDoOrg is restored.
	 */
	private void updateContractReservationDateToFromContract(Rezervac contractRezervac) {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, contractRezervac.getIdPogodbe());
		if(Objects.nonNull(contract) && Objects.nonNull(contract.getDatumKonca())){
			contractRezervac.setDatumDo(DateUtils.convertLocalDateToDate(contract.getDatumKonca().plusDays(1)));
		} else {
			contractRezervac.setDatumDo(contractRezervac.getDatumDoOrg());
		}
	}

	private List<Rezervac> getAllRezervacByIdList(List<Long> idList) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllByIdList", Rezervac.class);
		query.setParameter("idList", idList);
		return query.getResultList();
	}
	
	public List<Rezervac> getAllRezervacWithoutRezervacDetailConnection() {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllWithoutDetailConnection", Rezervac.class);
		return query.getResultList();
	}

	@Override
	public List<Rezervac> getAllRezervacCheckinByIdPlovila(Long idPlovila) {
		return em.createNamedQuery("Rezervac.findPrijavljeniByIdPlovila",Rezervac.class).setParameter("id", idPlovila).getResultList();
	}

	@Override
	public List<Rezervac> getAllRezervacCheckinPresentByIdPlovila(Long idPlovila){
		return em.createNamedQuery("Rezervac.getAllCheckinPresentByIdPlovila", Rezervac.class).setParameter("id", idPlovila).getResultList();
	}

	@Override
	public List<Rezervac> getAllFutureRegularReservationsForOwner(Long idLastnika) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllFutureByIdLastnikaAndStatusListAndVrstaAndDate", Rezervac.class);
		query.setParameter("idLastnika", idLastnika);
		// Statuses are passed as Long values, and only confirmed and unconfirmed regular
		// reservations are included. The current database date is compared as a date only, so the
		// time of day has no effect.
		query.setParameter("statusRezervacList", Arrays.asList(Long.valueOf(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode()), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode())));
		query.setParameter("vrsta", RezervacVrsta.REZERVACIJA.getCode());
		query.setParameter("date", utilsEJB.getCurrentDBDateWithoutTime(), TemporalType.DATE);
		return query.getResultList();
	}

	private List<Rezervac> getAllActiveRezervacByIdPogodbe(Long idPogodbe) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getActiveByIdPogodbe", Rezervac.class);
		query.setParameter("idPogodbe", idPogodbe);
		return query.getResultList();
	}

	private List<Rezervac> getAllActiveOrCheckoutRezervacByIdPogodbe(Long idPogodbe) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getActiveOrCheckoutByIdPogodbe", Rezervac.class);
		query.setParameter("idPogodbe", idPogodbe);
		return query.getResultList();
	}

	private List<Rezervac> getAllActiveRezervacByIdPlovilaExcludeIdPogodbe(Long idPlovila, Long idPogodbeExclude) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getActiveByIdPlovilaExcludeIdPogodbe", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("idPogodbeExclude", idPogodbeExclude);
		return query.getResultList();
	}

	private List<Rezervac> getAllActiveRezervacByIdPlovilaAndVrsta(Long idPlovila, String vrsta) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getActiveByIdPlovilaAndVrsta", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("vrsta", vrsta);
		return query.getResultList();
	}

	private List<Rezervac> getAllConfirmedRezervacByIdPlovilaAndVrstaAndDateFrom(Long idRezervacExclude, Long idPlovila, String vrsta, Date dateFrom) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getConfirmedByIdPlovilaAndVrstaAndDateFrom", Rezervac.class);
		query.setParameter("idRezervacExclude", idRezervacExclude);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("vrsta", vrsta);
		// TemporalType.DATE makes every date bound below compare on the day only, ignoring time.
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		return query.getResultList();
	}

	private List<Rezervac> getAllActiveRezervacByIdPogodbeAndVrsta(Long idPogodbe, String vrsta) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getActiveByIdPogodbeAndVrsta", Rezervac.class);
		query.setParameter("idPogodbe", idPogodbe);
		query.setParameter("vrsta", vrsta);
		return query.getResultList();
	}

	private List<Rezervac> getAllRecentToOldestCheckinByIdPlovila(Long idPlovila) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getRecentToOldestCheckinByIdPlovila", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		return query.getResultList();
	}

	private List<Rezervac> getAllConfirmedByVrstaListAndDateRange(List<String> vrstaList, Date date) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllConfirmedByVrstaListAndDate", Rezervac.class);
		query.setParameter("vrstaList", vrstaList);
		query.setParameter("date", date, TemporalType.DATE);
		return query.getResultList();
	}
	
	public List<Rezervac> getAllConfirmedByDateRangeAndIdPlovila(List<String> vrstaList, Date date, Long idPlovila) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllConfirmedByVrstaListAndDateAndIdPlovila", Rezervac.class);
		query.setParameter("vrstaList", vrstaList);
		query.setParameter("date", date, TemporalType.DATE);
		query.setParameter("idPlovila", idPlovila);
		return query.getResultList();
	}

	private List<Rezervac> getAllConfirmedBeforeDateByIdPlovila(List<String> vrstaList, Date date, Long idPlovila) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllConfirmedByVrstaListBeforeDateByIdPlovila", Rezervac.class);
		query.setParameter("vrstaList", vrstaList);
		query.setParameter("date", date, TemporalType.DATE);
		query.setParameter("idPlovila", idPlovila);
		return query.getResultList();
	}

	private List<Rezervac> getAllConfirmedOrUnconfirmedByIdPlovila(Long idPlovila) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllConfirmedOrUnconfirmedByIdPlovila", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		return query.getResultList();
	}
	
	private List<Rezervac> getAllByBoatAndDateRange(Long idPlovila, Date dateFrom, Date dateTo) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllByIdPlovilaAndDateRange", Rezervac.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		return query.getResultList();
	}

	private List<VRezervac> getAllReservationsByBoatAndDateRange(Long idPlovila, Date dateFrom, Date dateTo) {
		TypedQuery<VRezervac> query = em.createNamedQuery("VRezervac.getAllByIdPlovilaAndDateRange", VRezervac.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		return query.getResultList();
	}
}
