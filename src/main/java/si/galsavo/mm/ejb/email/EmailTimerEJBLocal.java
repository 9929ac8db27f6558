/*
 * Local EJB contract for timer-driven email work. It covers recording TimerEmail links, the
 * handlers run on first-level executions for reading mail and on first- and second-level
 * executions for sending mail, and lookups that fetch or count queued emails by TimerData id.
 */
package si.galsavo.mm.ejb.email;

import javax.ejb.Local;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.TimerEmail;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface EmailTimerEJBLocal {

	Long insertTimerEmail(MarinaProxy marinaProxy, TimerEmail timerEmail);

	void deleteTimerEmailsForEmail(Long idEmail);

	void doActionOnFirstLevelTimerExecutionForEmailRead(TimerData timerData);

	void doActionOnFirstLevelTimerExecution(TimerData timerData);

	void doActionOnSecondLevelTimerExecution(TimerData timerData);

	Email getFirstEmailToSendByIdTimerData(Long idTimerData);

	Long countAlreadySentEmailsByIdTimerData(Long idTimerData);

	Long countTimerEmailsByIdTimerData(Long idTimerData);

	TimerEmail getTimerEmailByIdTimerDataAndIdEmail(Long idTimerData, Long idEmail);

	void createFirstLevelTimerForAutomaticEmailRead();

}
