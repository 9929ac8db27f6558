/*
 * Local contract for RFID work: movement checks, system status changes, actions on tag movement,
 * processing and marking of single RfidData rows, card assignment and timer setup.
 */
package si.galsavo.mm.ejb.rfid;

import javax.ejb.Local;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.RfidData;
import si.galsavo.mm.entities.SystemStatus;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface RfidEJBLocal {

	void checkRfidMovement(MarinaProxy rezervacMarinaProxy);

	void checkRfidMovement();

	void systemDown(SystemStatus.SystemStatusType status);

	void systemUp(SystemStatus.SystemStatusType status);

	void systemCheckpoint(SystemStatus.SystemStatusType status);

	void performActionOnTagMovement(Integer deviceTag, String callBackURL);

	void performActionOnTagMovementByEmail(Email email);

	/**
	 * RfidCallerEJB treats the result "ok" as success and stores any other string through
	 * setRfidDataProcessed.
	 */
	String proccesOneRfidData(MarinaProxy mainMarinaProxy, RfidData row);

	String proccesOneRfidData(RfidData row);

	void setRfidDataProcessed(Long id, String result);

	/**
	 * RfidCallerEJB calls this with a null result before processing each row.
	 */
	void setRfidDataUprocessed(Long id, String result);

	void assignRFIDcardToPlovilo(MarinaProxy marinaProxy, Long idPlovilo, String rfid_card);

	void createFirstLevelTimerForRfid();

}
