/*
 * Picks the boat length to use for a reservation on a given day. It takes the instrument quantity
 * of the first matching service if that quantity is set, and otherwise the length stored on the
 * reservation. A private search matches services on the reservation's boat id and owner id, and on
 * the day falling within the service's date range.
 */
package si.galsavo.mm.util;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VRezervac;

public class StatisticsUtils {

	public static BigDecimal getBoatLengthFromOccupancyServiceOrReservation(List<MStoritve> serviceList, VRezervac vRezervac, Date date) {
		Optional<MStoritve> serviceOptional = findOccupancyServiceFromServiceListForReservationOnDate(serviceList, vRezervac, date);
		// If no service matches, or the first match has a null quantity, the reservation length is
		// returned, even when a later matching service has a quantity.
		if(serviceOptional.isPresent() && Objects.nonNull(serviceOptional.get().getKolicinaInstr())) {
			return serviceOptional.get().getKolicinaInstr();
		}
		return vRezervac.getDolzina();
	}

	private static Optional<MStoritve> findOccupancyServiceFromServiceListForReservationOnDate(List<MStoritve> serviceList, VRezervac vRezervac, Date date) {
		LocalDate localDate = DateUtils.convertDateToLocalDate(date);
		Predicate<MStoritve> boatPredicate = (m) -> NumberUtils.isEqualTo(m.getIdPlovila(), vRezervac.getIdPlovila());
		Predicate<MStoritve> ownerPredicate = (m) -> NumberUtils.isEqualTo(m.getIdLastnika(), vRezervac.getIdLastnika());
		// Both ends of the range are inclusive after conversion to LocalDate, so a service from
		// the 1st to the 5th matches on the 1st and on the 5th; findFirst then takes the earliest
		// match in list order.
		Predicate<MStoritve> datePredicate = (m) -> DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(localDate, DateUtils.convertDateToLocalDate(m.getDatumOd()))
				&& DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(localDate, DateUtils.convertDateToLocalDate(m.getDatumDo()));
		return serviceList.stream().filter(boatPredicate).filter(ownerPredicate).filter(datePredicate).findFirst();
	}

}
