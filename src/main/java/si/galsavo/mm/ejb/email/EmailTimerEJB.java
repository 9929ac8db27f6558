/*
 * Drives timer-based email work. One first-level timer reads incoming mail. Another first-level
 * timer queues outgoing emails and starts a second-level interval timer that sends them one per
 * execution. TimerEmail rows link each queued Email to a TimerData and carry its send status. The
 * second-level handler keeps its throttling state on the TimerData (last email id, repeat counter,
 * and the execution count at which a group pause began) and merges it back; once no unsent email
 * remains, that timer is cancelled.
 */
package si.galsavo.mm.ejb.email;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.timer.TimerDataEJBLocal;
import si.galsavo.mm.ejb.timer.TimerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.TimerEmail;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class EmailTimerEJB implements EmailTimerEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private EmailTemplateCallerEJBLocal emailTemplateCallerEJB;
	@EJB
	private TimerDataEJBLocal timerDataEJB;
	@EJB
	private TimerEJBLocal timerEJB;
	@EJB
	private EmailsEJBLocal emailsEJB;
	@EJB
	private EmailClientEJBLocal emailClientEJB;

	@Override
	public Long insertTimerEmail(MarinaProxy marinaProxy, TimerEmail timerEmail) {
		// Status defaults to NOT_SENT only when the caller left it null, while creator and
		// creation time are always overwritten before the insert.
		setDefaultTimerEmailValues(marinaProxy, timerEmail);
		timerEmail.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		timerEmail.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		
		utilsEJB.insertEntity(marinaProxy, timerEmail);
		// The id is read after insertEntity so that an id assigned by the insert is the one
		// returned.
		return timerEmail.getIdTimerEmail();
	}

	private void setDefaultTimerEmailValues(MarinaProxy marinaProxy, TimerEmail timerEmail) {
		if(timerEmail.getStatus() == null) {
			timerEmail.setStatus(TimerEmail.Status.NOT_SENT.getCode());
		}
	}
	
	@Override
	public void deleteTimerEmailsForEmail(Long idEmail) {
		List<TimerEmail> timerEmails = getTimerEmailsForEmail(idEmail);
		// Each matching row is removed through the entity manager; an email with no timer rows
		// leaves nothing to remove.
		timerEmails.forEach(te -> em.remove(te));
	}

	private List<TimerEmail> getTimerEmailsForEmail(Long idEmail) {
		TypedQuery<TimerEmail> query = em.createNamedQuery("TimerEmail.getAllByIdEmail", TimerEmail.class);
		query.setParameter("idEmail", idEmail);
		return query.getResultList();
	}

	@Override
	public void doActionOnFirstLevelTimerExecutionForEmailRead(TimerData timerData) {
		// A read failure is only logged, so it does not propagate out of the timer execution.
		try {
			emailClientEJB.readAndSaveEmails(null);
		} catch (IrmException e) {
			Logger.log(e);
		}
	}
	
	@Override
	public void doActionOnFirstLevelTimerExecution(TimerData timerData) {
		// The second-level TimerData is created first because its id is needed to link the queued
		// emails, and its timer is started only after those emails have been inserted.
		TimerData secondLevelTimerData = timerDataEJB.insertSecondLevelTimerDataForEmailSendInNewTransaction();
		emailTemplateCallerEJB.insertEmailsToSendOnTimerExecution(null, timerData.getIdTimerData(), secondLevelTimerData.getIdTimerData(), null);

		timerEJB.createIntervalTimerFromTimerData(secondLevelTimerData);
	}

	@Override
	public void doActionOnSecondLevelTimerExecution(TimerData timerData) {
		Email firstEmailToSend = getFirstEmailToSendByIdTimerData(timerData.getIdTimerData());
		// No unsent email is left, so the second-level timer stops itself.
		if(firstEmailToSend == null) {
			timerEJB.cancelTimerById(timerData.getTimerId());
		} else {
			Integer delayAfterEachEmailSent = settingsEJB.getDelayAfterEachEmailSent(false);
			Integer numOfEmailsSentBeforeGroupDelay = settingsEJB.getNumOfEmailsSentBeforeGroupDelay(false);
			Integer delayAfterEmailGroupSent = settingsEJB.getDelayAfterEmailGroupSent(false);
			// A null numOfExecutionsOnDelay means no group pause is running, so this execution
			// sends one email.
			if (timerData.getNumOfExecutionsOnDelay() == null) {
				emailsEJB.sendEmailFromEmail(null, firstEmailToSend);
				// The counter counts consecutive executions that picked the same email; picking a
				// different email resets it to 0.
				if(NumberUtils.isEqualTo(firstEmailToSend.getIdEmail(), timerData.getLastElementId())) {
					timerData.setElementRepeatCounter(NumberUtils.zeroIfNull(timerData.getElementRepeatCounter()) + 1);
				} else {
					timerData.setElementRepeatCounter(0L);
				}
				timerData.setLastElementId(firstEmailToSend.getIdEmail());
				em.merge(timerData);
				// The counter reads 0, 1, 2, 3 over four consecutive picks of the same email, so
				// on the fourth pick its TimerEmail row is set to ERROR.
				if(NumberUtils.zeroIfNull(timerData.getElementRepeatCounter()) >= 3) {
					TimerEmail timerEmail = getTimerEmailByIdTimerDataAndIdEmail(timerData.getIdTimerData(), firstEmailToSend.getIdEmail());
					if(timerEmail != null) {
						timerEmail.setStatus(TimerEmail.Status.ERROR.getCode());
						em.merge(timerEmail);
					}
				}
				Long alreadySentEmailsNum = countAlreadySentEmailsByIdTimerData(timerData.getIdTimerData());
				// A pause starts whenever the sent count is a positive multiple of the group size,
				// for example group size 20 with 40 sent, and the current execution count is
				// stored as the pause start.
				if(alreadySentEmailsNum > 0L && (alreadySentEmailsNum % numOfEmailsSentBeforeGroupDelay == 0L)) {
					timerData.setNumOfExecutionsOnDelay(timerData.getNumOfExecutions());
					em.merge(timerData);
				}
			} else {
				// During a pause nothing is sent until the executions since its start, multiplied
				// by the per-email delay, reach the group delay. With a per-email delay of 10, a
				// group delay of 60 and a pause starting at execution 20, execution 25 gives
				// 5*10=50 and returns, and execution 26 gives 60 and ends the pause.
				Long differenceInExecutions = timerData.getNumOfExecutions() - timerData.getNumOfExecutionsOnDelay();
				if((differenceInExecutions * delayAfterEachEmailSent) < delayAfterEmailGroupSent) {
					return;
				} else {
					// The execution that ends the pause sends nothing; sending resumes on the next
					// execution.
					timerData.setNumOfExecutionsOnDelay(null);
					em.merge(timerData);
				}
			}
		}
	}
	
	@Override
	public Email getFirstEmailToSendByIdTimerData(Long idTimerData) {
		TypedQuery<Email> query = em.createNamedQuery("TimerEmail.getNotYetSentEmailsByIdTimerData", Email.class);
		query.setParameter("idTimerData", idTimerData);
		// Only the first row in the named query's order is fetched, and the result is null when no
		// unsent email remains.
		query.setFirstResult(0);
		query.setMaxResults(1);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public Long countAlreadySentEmailsByIdTimerData(Long idTimerData) {
		TypedQuery<Long> query = em.createNamedQuery("TimerEmail.countAlreadySentEmailsByIdTimerData", Long.class);
		query.setParameter("idTimerData", idTimerData);
		// A null count result is reported as 0, so callers can use the value in arithmetic without
		// a null check.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public Long countTimerEmailsByIdTimerData(Long idTimerData) {
		TypedQuery<Long> query = em.createNamedQuery("TimerEmail.countAllByIdTimerData", Long.class);
		query.setParameter("idTimerData", idTimerData);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public TimerEmail getTimerEmailByIdTimerDataAndIdEmail(Long idTimerData, Long idEmail) {
		TypedQuery<TimerEmail> query = em.createNamedQuery("TimerEmail.getByIdTimerDataAndIdEmail", TimerEmail.class);
		query.setParameter("idTimerData", idTimerData);
		query.setParameter("idEmail", idEmail);
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public void createFirstLevelTimerForAutomaticEmailRead() {
		TimerData timerData = timerDataEJB.insertFirstLevelTimerDataForEmailRead();
		timerEJB.createIntervalTimerFromTimerData(timerData);
	}
}
