/*
 * Local business view of the Puls bean: meter filtering and counting, validated saving, on/off
 * switches read from configuration, and controller commands that return a RequestResult holding
 * the outcome, including failures.
 */
package si.galsavo.mm.ejb.puls;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.PlsMeter;
import si.galsavo.mm.entities.VPlsMeter;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface PulsEJBLocal {
	
	Long getMeterFilterResultsCount(MarinaProxy marinaProxy, PlsMeter filterData);
	
	boolean hasPuls();
	
	boolean hasPulsMMIntegration();
	
	List<VPlsMeter> getMeterFilterResults(MarinaProxy marinaProxy, PlsMeter filterData, LinkedHashMap<String, Boolean> propSortStates, int startIndex, int count);

	void checkAndInsertOrUpdateMeter(MarinaProxy marinaProxy, PlsMeter meter, boolean insert) throws CheckException;
	
	PulsEJB.RequestResult getControllerVersion(PlsMeter meter);

	PulsEJB.RequestResult getMeterReading(PlsMeter meter);

	PulsEJB.RequestResult unlockMeter(PlsMeter meter);

	PulsEJB.RequestResult lockMeter(PlsMeter meter);

	/**
	 * A null id refreshes the status of every active meter.
	 */
	void updateMeterStatus(MarinaProxy marinaProxy, Long plsMeterId);

	void updateMeterStatus(MarinaProxy marinaProxy);
}
