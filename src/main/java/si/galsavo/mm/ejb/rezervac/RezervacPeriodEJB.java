/*
 * Manages reservation periods, each a period record plus link rows to its reservations.
 * createPeriodicReservations stores one period for a date range and walks it day by day. It links
 * the original reservation on days that reservation covers, and copies the reservation onto every
 * other day whose weekday is selected on it. stornoRezervacPeriod marks a period as cancelled and
 * reverses every reservation linked to it. Entity inserts and updates go through the utility bean.
 */
package si.galsavo.mm.ejb.rezervac;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacPeriod;
import si.galsavo.mm.entities.RezervacPeriodDetail;
import si.galsavo.mm.enums.RezervacStornoType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class RezervacPeriodEJB implements RezervacPeriodEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private RezervacdetailEJBLocal rezervacdetailEJB;
	
	@Override
	public Long insertRezervacPeriod(MarinaProxy marinaProxy, RezervacPeriod rezervacPeriod) {
		// The status defaults to ACTIVE only when it is unset, and the default is applied before
		// the insert.
		setDefaultRezervacPeriodValues(rezervacPeriod);
		utilsEJB.insertEntity(marinaProxy, rezervacPeriod);
		return rezervacPeriod.getId();
	}
	
	private void setDefaultRezervacPeriodValues(RezervacPeriod rezervacPeriod) {
		if(rezervacPeriod.getStatus() == null) {
			rezervacPeriod.setStatus(RezervacPeriod.Status.ACTIVE.getCode());
		}
	}
	
	@Override
	public void updateRezervacPeriod(MarinaProxy marinaProxy, RezervacPeriod rezervacPeriod) {
		utilsEJB.updateEntity(marinaProxy, rezervacPeriod);
	}

	@Override
	public Long insertRezervacPeriodDetail(MarinaProxy marinaProxy, RezervacPeriodDetail rezervacPeriodDetail) {
		utilsEJB.insertEntity(marinaProxy, rezervacPeriodDetail);
		return rezervacPeriodDetail.getId();
	}
	
	@Override
	public void updateRezervacPeriodDetail(MarinaProxy marinaProxy, RezervacPeriodDetail rezervacPeriodDetail) {
		utilsEJB.updateEntity(marinaProxy, rezervacPeriodDetail);
	}
	
	@Override
	public void stornoRezervacPeriod(MarinaProxy marinaProxy, Long id, String comment) throws CheckException {
		RezervacPeriod rezervacPeriod = utilsEJB.findEntity(RezervacPeriod.class, id);
		// An unknown id returns without error or any change.
		if(rezervacPeriod == null) {
			return;
		}
		rezervacPeriod.setStatus(RezervacPeriod.Status.STORNO.getCode());
		// The reservations are looked up through the period's link rows. Each one is reversed with
		// the REGULAR storno type and the given comment, with the final true passed as shown.
		List<Rezervac> reservations = getAllReservationsInPeriod(id);
		for (Rezervac rezervac : reservations) {
			rezervacEJB.doReversalOnRezervacWithoutCheck(
					marinaProxy, rezervac, RezervacStornoType.REGULAR.getCode(), comment, true);
		}		
	}
	
	@Override
	public RezervacPeriod getRezervacPeriodForRezervac(Long idRezervac) {
		TypedQuery<RezervacPeriod> query = em.createNamedQuery("RezervacPeriodDetail.getRezervacPeriodByIdRezervac", 
				RezervacPeriod.class);
		query.setParameter("idRezervac", idRezervac);
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public List<Rezervac> getAllReservationsInPeriod(Long idRezervacPeriod) {
		TypedQuery<Rezervac> query = em.createNamedQuery("RezervacPeriodDetail.getAllRezervacByIdRezervacPeriod", 
				Rezervac.class);
		query.setParameter("idRezervacPeriod", idRezervacPeriod);
		return query.getResultList();
	}
	
	@Override
	public void createPeriodicReservations(MarinaProxy marinaProxy, Rezervac originalReservation, LocalDate periodDateFrom,
			LocalDate periodDateTo) {
		
		// Null arguments or a start after the end do nothing. A one-day range, with start equal to
		// end, is accepted.
		if(originalReservation == null || periodDateFrom == null || periodDateTo == null
				|| periodDateFrom.isAfter(periodDateTo)) {
			return;
		}
		// Both period bounds are stored at midnight of their days.
		Long idRezervacPeriod = createRezervacPeriod(marinaProxy, 
				periodDateFrom.atStartOfDay(), 
				periodDateTo.atStartOfDay());
		// Both ends are inclusive, so a range from the 1st to the 7th visits seven days.
		for (LocalDate date = periodDateFrom; DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(date, periodDateTo); 
				date = date.plusDays(1)) {

			// Each day inside the original's own dates adds a link row for the original. If the
			// original runs from the 3rd to the 4th, days 3 and 4 each add a row with the same
			// ids.
			if(DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(
					date, DateUtils.convertDateToLocalDate(originalReservation.getDatumRezervacije())) && 
					DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(date, DateUtils.convertDateToLocalDate(originalReservation.getDatumDo()))) {
				createRezervacPeriodDetail(marinaProxy, idRezervacPeriod, originalReservation.getId());
			}else if(originalReservation.getDaysInWeekBooleanData() != null && 
					DateUtils.isDateRepresentingAnyOfWeekDays(date, 
							originalReservation.getDaysInWeekBooleanData().getTimeConstantListFromCurrentState())) {
				// with(date) replaces only the date part and keeps the time, so 14:00 on the 3rd
				// becomes 14:00 on the 6th. Both bounds move to the same day, which makes every
				// copy start and end on that day.
				LocalDateTime newDateFrom = DateUtils.convertDateToLocalDateTime(originalReservation.getDatumRezervacije()).with(date);
				LocalDateTime newDateTo = DateUtils.convertDateToLocalDateTime(originalReservation.getDatumDo()).with(date);
				Rezervac newRezervac = rezervacEJB.copyReservationWithDetailsWithNewDates(
						marinaProxy, originalReservation, DateUtils.convertLocalDateTimeToDate(newDateFrom), 
						DateUtils.convertLocalDateTimeToDate(newDateTo));
				createRezervacPeriodDetail(marinaProxy, idRezervacPeriod, newRezervac.getId());
			}
		}
	}
	
	private Long createRezervacPeriod(MarinaProxy marinaProxy, LocalDateTime dateFrom, LocalDateTime dateTo) {
		RezervacPeriod rezervacPeriod = new RezervacPeriod();
		rezervacPeriod.setDateFrom(dateFrom);
		rezervacPeriod.setDateTo(dateTo);
		insertRezervacPeriod(marinaProxy, rezervacPeriod);
		// The id is read after insertRezervacPeriod, so it is the one assigned by the insert.
		return rezervacPeriod.getId();
	}
	
	private void createRezervacPeriodDetail(MarinaProxy marinaProxy, Long idRezervacPeriod, Long idRezervac) {
		RezervacPeriodDetail rezervacPeriodDetail = new RezervacPeriodDetail();
		rezervacPeriodDetail.setIdRezervacPeriod(idRezervacPeriod);
		rezervacPeriodDetail.setIdRezervac(idRezervac);
		insertRezervacPeriodDetail(marinaProxy, rezervacPeriodDetail);
	}

}
