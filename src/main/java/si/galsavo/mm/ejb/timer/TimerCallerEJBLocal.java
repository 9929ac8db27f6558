/*
 * Local contract for the timer-triggered background jobs, each taking the MarinaProxy for the run.
 * Whether a call returns before its work ends is decided by the implementing bean's @Asynchronous
 * markings, not by this interface.
 */
package si.galsavo.mm.ejb.timer;

import javax.ejb.Local;

import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface TimerCallerEJBLocal {
	
	void updateAttachmentStatesOnline(MarinaProxy marinaProxy);
	
	void resendSapRecords(MarinaProxy marinaProxy);
	
	void resendSaopRecords(MarinaProxy marinaProxy);

	void sendBookeepingRecords(MarinaProxy marinaProxy);

	void refreshCroatiaEInvoiceStatus(MarinaProxy marinaProxy);

	void resendXeroApiRecords(MarinaProxy marinaProxy);

	void runBookkeeping(MarinaProxy marinaProxy, boolean oneDay, boolean oneMonth);

	void runHikvisionCameraSync(MarinaProxy marinaProxy);

	void runHikvisionCameraLogSync(MarinaProxy marinaProxy);

	void runMerchantWarriorGetSettlement(MarinaProxy marinaProxy);

	void resendVascoRecords(MarinaProxy marinaProxy);
}
