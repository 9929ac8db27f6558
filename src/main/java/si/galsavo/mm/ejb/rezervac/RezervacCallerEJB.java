/*
 * Runs batch marina operations by selecting the items to process and handing each one to another
 * bean, one call per item. Fast check data drives three loops: boats, preliminary receptions and
 * berths, in that order. Boat moves and temporary exits come from reservation filter queries by
 * alarm category. Contract returns come from boats on exit as of today's database date. This class
 * only chooses and groups inputs; the per-item work is done by the delegates.
 */
package si.galsavo.mm.ejb.rezervac;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.nnprivez.BerthReviewEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.reception.PreliminaryReceptionEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NstanjePrivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Prespr;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.enums.ReservationsManagementCategoryType;
import si.galsavo.mm.utils.data.FastBoatCheckData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class RezervacCallerEJB implements RezervacCallerEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
    private UtilsEJBLocal utilsEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private PreliminaryReceptionEJBLocal preliminaryReceptionEJB;
	@EJB
	private BerthReviewEJBLocal berthReviewEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private ReservationsManagementEJBLocal reservationsManagementEJB;
	
	@Override
	public void performFastCheckinOrCheckoutForBoats(MarinaProxy marinaProxy, FastBoatCheckData fastBoatCheckData) {
		// Each boat's in-marina value, parsed from its English string into a boolean, is passed
		// with its id. This flag tells the callee which way to check that boat.
		for(VPlovila boat : fastBoatCheckData.getBoats()) {
			rezervacEJB.performFastCheckinOrCheckoutForBoatInNewTransaction(marinaProxy, fastBoatCheckData, boat.getId(), StringUtils.getBoolFromEngStr(boat.getInMarinaActual()));
		}
		// Every reception uses the one check-in date held in the fast check data, not a date of
		// its own.
		for(Prespr prespr : fastBoatCheckData.getPreliminaryReceptions()) {
			preliminaryReceptionEJB.performFastBoatCheckinFromPreliminaryReceptionInNewTransaction(marinaProxy, fastBoatCheckData.getCheckinDate(), prespr);
		}
		// Each berth gets a review with the OK-no-changes state code and the translated CHECK_OK
		// text.
		for(Nnprivez berth : fastBoatCheckData.getBerths()) {
			berthReviewEJB.insertReview(marinaProxy, berth.getIdPrivez(), NstanjePrivez.Type.OK_NO_CHANGES.getCode(), marinaProxy.getTranslation("CHECK_OK"));
		}
	}

	@Override
	public void performBoatMovements(MarinaProxy marinaProxy) {
		// A blank VReservation serves as the filter, with only its category set to ALARM_MOVE.
		VReservation reservationFilterData = new VReservation();
		reservationFilterData.setCategory(ReservationsManagementCategoryType.ALARM_MOVE.name());
		
		List<VReservation> allBoatMovements = reservationsManagementEJB.getReservationFilterResultList(marinaProxy, -1, -1, reservationFilterData, null);
		// Ids that are empty or zero are dropped, and distinct ensures each boat is moved only
		// once even when it has several result rows.
		List<Long> boatsIds = allBoatMovements.stream()
				.map(r -> r.getIdPlovila())
				.filter(idPlovila -> NumberUtils.isNotEmptyOrZero(idPlovila))
				.distinct()
				.collect(Collectors.toList());
		
		for(Long boatId : boatsIds) {
			List<VReservation> boatMovements = allBoatMovements.stream().filter(r -> NumberUtils.isEqualTo(r.getIdPlovila(), boatId)).collect(Collectors.toList());
			// This get(0) cannot fail, because every id came from at least one row. Both dates are
			// taken from the first matching row only.
			VReservation firstDetail = boatMovements.get(0);
			// Berths keep row order and are not deduplicated. For example, rows for boat 7 at
			// berths 3 and 5 give one move call with the list [3, 5].
			List<Long> berthIds = boatMovements.stream().map(r -> r.getRezervacDetailIdPrivez()).collect(Collectors.toList());
			
			rezervacEJB.moveBoatFromBoatInNewTransaction(marinaProxy, boatId, DateUtils.convertLocalDateTimeToDate(firstDetail.getRezervacDetailDatumOd()), 
					DateUtils.convertLocalDateTimeToDate(firstDetail.getRezervacDetailDatumDo()), berthIds);
		}	
	}

	@Override
	public void performContractBoatReturns(MarinaProxy marinaProxy) {
		// The same time-less database date is used for the query and for every return call.
		Date dateNow = utilsEJB.getCurrentDBDateWithoutTime();
		
		List<Plovila> boatsOnExit = plovilaEJB.getAllVesselsCurrentlyOnExitByTrenutnoDo(dateNow);
		for(Plovila boat : boatsOnExit) {
			rezervacEJB.contractReturnFromBoatInNewTransaction(marinaProxy, boat.getId_2(), dateNow);
		}
	}

	@Override
	public void performTemporaryExits(MarinaProxy marinaProxy) {
		VReservation reservationFilterData = new VReservation();
		reservationFilterData.setCategory(ReservationsManagementCategoryType.ALARM_EXIT.name());
		
		// Unlike moves, exits are not grouped by boat. A boat with two exit rows gets two calls,
		// each with its own dates.
		List<VReservation> temporaryExits = reservationsManagementEJB.getReservationFilterResultList(marinaProxy, -1, -1, reservationFilterData, null);
		for(VReservation temporaryExit : temporaryExits) {
			rezervacEJB.temporaryExitFromBoatInNewTransaction(marinaProxy, temporaryExit.getIdPlovila(), 
					DateUtils.convertLocalDateTimeToDate(temporaryExit.getRezervacDetailDatumOd()), 
					DateUtils.convertLocalDateTimeToDate(temporaryExit.getRezervacDetailDatumDo()));
		}
	}
}
