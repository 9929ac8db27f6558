/*
 * Declares the local EJB view for rental pool calculations. It covers paged and sorted filtering
 * over VRentalPoolCalc and building calculations for a date range and a location id. It also
 * covers saving calculations, creating Saldkont records and producing reports from Saldkont lists
 * or id lists.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.RentalPoolCalc;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VRentalPoolCalc;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface RentalPoolEJBLocal {

	public Long getRentalPoolFilterResultsCount(MarinaProxy marinaProxy, VRentalPoolCalc vRentalPoolCalcFilter);
	/**
	 * startPosition and maxResult select one page. sortingCriteria is a LinkedHashMap, which keeps
	 * its keys in insertion order and holds one Boolean per key. Call
	 * getRentalPoolFilterResultsCount with the same filter to get the total row count.
	 */
	public List<VRentalPoolCalc> getRentalPoolFilterResultList(
			MarinaProxy marinaProxy, int startPosition, int maxResult,
			VRentalPoolCalc vRentalPoolCalcFilter, LinkedHashMap<String, Boolean> sortingCriteria);
	public void setRentalPoolDefaultDates(VRentalPoolCalc vRentalPoolCalcFilter, LocalDate dateRentFrom, LocalDate dateRentTo);
	public List<VRentalPoolCalc> createRentalPoolCalculationForDate(MarinaProxy marinaProxy, LocalDate dateRentFrom, LocalDate dateRentTo, Long nnlocationId);
	public Saldkont createOneRentalPoolCalculationInNewTransaction(MarinaProxy marinaProxy,
			VRentalPoolCalc vRentalPoolCalc, boolean generateInvoiceSendToBooking);
	/**
	 * This is the only method in the interface whose throws clause names IrmException, so callers
	 * must handle it here but not for the single-calculation variant.
	 */
	public void saveRentalPoolCalculations(MarinaProxy marinaProxy,
			List<VRentalPoolCalc> rentalPoolCalcList, boolean generateInvoiceSendToBooking) throws IrmException;
	public Saldkont createRentalPoolOwnerReceivedInvoice(MarinaProxy marinaProxy, RentalPoolCalc rentalPoolCalc);
	public void createRentalPoolReports(MarinaProxy marinaProxy, List<Saldkont> saldkontRentalPoolReceivedList);
	public void createRentalPoolReportInNewTransaction(MarinaProxy marinaProxy, Saldkont saldkont);
	public RentalPoolCalc getRentalPoolCalcByIdSaldkont(MarinaProxy marinaProxy, Long idSaldkont);
	public void createRentalPoolInvoiceReports(MarinaProxy marinaProxy, List<Long> selectedForCombinedReportIdList);

}
