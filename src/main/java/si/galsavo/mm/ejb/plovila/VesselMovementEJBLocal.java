/*
 * Declares the local EJB view for vessel operations, each taking a MarinaProxy, a vessel id and
 * dates, and reporting failures through checked exceptions. Being @Local, it can be called only
 * from within the same application, and arguments such as the position lists are passed by
 * reference.
 */
package si.galsavo.mm.ejb.plovila;

import java.util.Date;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;
import si.galsavo.mm.utils.data.PlovilaMovementData;

@Local
public interface VesselMovementEJBLocal {

	/**
	 * Takes both a start and an end date plus the caller's chosen NnprivezPlovilaMovementData
	 * positions; lastPort and nextPort are plain strings.
	 */
	void recieveVessel(MarinaProxy marinaProxy, Long idPlovila, Date fromDate, Date toDate, List<NnprivezPlovilaMovementData> selectedPositionsForCheckInList,
			String lastPort, String nextPort) throws CheckException;
	
	void moveVessel(MarinaProxy marinaProxy, Long vesselId, Date oldDepartureDate, Date newDepartureDate,
			List<NnprivezPlovilaMovementData> selectedPositionsForMovementList) throws CheckException;
	
	void moveContractVesselOnTemporaryExit(MarinaProxy marinaProxy, Long vesselId, Date fromDate, Date toDate, boolean ownerPresent, String invoiceNumber) throws CheckException;

	void makeContractVesselReturn(MarinaProxy marinaProxy, Long vesselId, Date arrivalDate, Date newDepartureDate, List<NnprivezPlovilaMovementData> selectedPositionsForPutInList) throws CheckException;

	/**
	 * The only operation here that returns a value, a Long; all the others return void.
	 */
	Long makeVesselFinalDeparture(MarinaProxy marinaProxy, Long pvesselId, Date departureDate, String invoiceNumber) throws CheckException;

	void makeVesselCancelRecieve(MarinaProxy marinaProxy, Long vesselId, Date departureDate, String contractInvoiceNumber) throws CheckException;

	/**
	 * Unlike the rest, declares IrmException rather than CheckException, and takes a
	 * PlovilaMovementData in place of a vessel id.
	 */
	void doChecksForVesselSwap(MarinaProxy marinaProxy, String reason, PlovilaMovementData plovilaMovementData) throws IrmException;
	
}
