/*
 * Local EJB contract for paged views of reservations, the reservations-management view and booking
 * periods. It also groups management filter results and looks up BookingPeriod records by marina
 * id and date range. Each paged view has a count method and a list method, and both take the same
 * filter object; the list method also takes startIndex and pageSize.
 */
package si.galsavo.mm.ejb.rezervac;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.GroupByData;
import si.galsavo.mm.entities.BookingPeriod;
import si.galsavo.mm.entities.VBookingPeriod;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VReservationsManagement;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ReservationsManagementEJBLocal {

	Long getReservationsManagementFilterResultsCount(MarinaProxy marinaProxy, VReservationsManagement vReservationsManagement);

	List<VReservationsManagement> getReservationsManagementFilterResultList(MarinaProxy marinaProxy, int startIndex,
			int pageSize, VReservationsManagement vReservationsManagement, LinkedHashMap<String, Boolean> sortFieldAttributeMap);

	/**
	 * groupField is a plain String, so a wrong field name is not caught by the compiler.
	 */
	List<GroupByData> getGroupByDataFromReservationsManagementFilterData(MarinaProxy marinaProxy, VReservationsManagement vReservationsManagement, String groupField, boolean descending);

	Long getReservationFilterResultsCount(MarinaProxy marinaProxy, VReservation vReservation);

	List<VReservation> getReservationFilterResultList(MarinaProxy marinaProxy, int startIndex,
			int pageSize, VReservation vReservation, LinkedHashMap<String, Boolean> sortFieldAttributeMap);

	VReservation getFirstReservationByIdRezervac(Long idRezervac);

	/**
	 * Inserting and updating share this one entry point, which declares IrmException.
	 * deleteBookingPeriod takes only an id and declares nothing.
	 */
	void checkAndInsertOrUpdateBookingPeriod(MarinaProxy marinaProxy, BookingPeriod bookingPeriod) throws IrmException;

	void deleteBookingPeriod(MarinaProxy marinaProxy, Long idBookingPeriod);

	Long getBookingPeriodFilterResultsCount(MarinaProxy marinaProxy, VBookingPeriod vBookingPeriod);

	List<VBookingPeriod> getBookingPeriodFilterResultList(MarinaProxy marinaProxy, int startIndex, int pageSize,
			VBookingPeriod vBookingPeriod, LinkedHashMap<String, Boolean> sortFieldAttributeMap);

	/**
	 * These two take idMarina rather than a MarinaProxy. One returns a single BookingPeriod, the
	 * other a List.
	 */
	BookingPeriod getFirstBookingPeriodInDateRangeWithoutArea(Long idMarina, LocalDate dateFrom, LocalDate dateTo);

	List<BookingPeriod> getBookingPeriodsInDateRangeWithArea(Long idMarina, LocalDate dateFrom, LocalDate dateTo);

}
