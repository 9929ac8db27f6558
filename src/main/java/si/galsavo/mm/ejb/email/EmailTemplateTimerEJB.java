/*
 * Manages links between an email template and a timer data record. Inserts and updates stamp the
 * acting user and the current time from utilsEJB before handing the entity to utilsEJB for
 * writing. Deleting marks the link inactive instead of removing it. A checked insert refuses to
 * add a second active link for the same template and timer pair. Reads run named queries on the
 * injected EntityManager.
 */
package si.galsavo.mm.ejb.email;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.entities.EmailTemplateTimer;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class EmailTemplateTimerEJB implements EmailTemplateTimerEJBLocal {

	/**
	 * Used only for the named-query reads; all writes go through utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public Long insertEmailTemplateTimer(MarinaProxy marinaProxy, EmailTemplateTimer emailTemplateTimer) {
		emailTemplateTimer.setUserCreated(marinaProxy.getUser());
		// Both stamps are set before insertEntity runs, so they are written with the same insert.
		emailTemplateTimer.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, emailTemplateTimer);
		// Read after insertEntity, so it holds whatever id that call left on the entity.
		return emailTemplateTimer.getIdEmailTemplateTimer();
	}
	
	@Override
	public void updateEmailTemplateTimer(MarinaProxy marinaProxy, EmailTemplateTimer emailTemplateTimer) {
		emailTemplateTimer.setUserChanged(marinaProxy.getUser());
		emailTemplateTimer.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, emailTemplateTimer);
	}

	@Override
	public void deleteEmailTemplateTimer(MarinaProxy marinaProxy, Long idEmailTemplate, Long idTimerData) {
		// If no active link exists for the pair, the method does nothing and raises no error.
		EmailTemplateTimer emailTemplateTimer = getActiveEmailTemplateTimerByIdEmailTemplateAndIdTimerData(idEmailTemplate, idTimerData);
		if(emailTemplateTimer != null) {
			// Soft delete: the row stays and only the act flag changes. It goes through
			// updateEmailTemplateTimer so the change also records the user and time.
			emailTemplateTimer.setAct(YesNoKey.NO.engVal());
			updateEmailTemplateTimer(marinaProxy, emailTemplateTimer);
		}
	}

	@Override
	public void insertEmailTemplateTimerWithExistanceCheck(MarinaProxy marinaProxy,
			EmailTemplateTimer emailTemplateTimer) throws CheckException {
		// The duplicate check is keyed on the template id and timer data id taken from the entity
		// about to be inserted.
		EmailTemplateTimer existingEmailTemplateTimer = getActiveEmailTemplateTimerByIdEmailTemplateAndIdTimerData(
				emailTemplateTimer.getIdEmailTemplate(), emailTemplateTimer.getIdTimerData());
		if(existingEmailTemplateTimer != null) {
			// The message comes from translation keys, so its text depends on the MarinaProxy's
			// translations.
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", 
					marinaProxy.getTranslation("TIMER_NS")));
		}
		insertEmailTemplateTimer(marinaProxy, emailTemplateTimer);
	}

	@Override
	public EmailTemplateTimer getActiveEmailTemplateTimerByIdEmailTemplateAndIdTimerData(Long idEmailTemplate,
			Long idTimerData) {
		TypedQuery<EmailTemplateTimer> query = em.createNamedQuery(
				"EmailTemplateTimer.getAllActiveByIdEmailTemplateAndIdTimerData", EmailTemplateTimer.class);
		query.setParameter("idEmailTemplate", idEmailTemplate);
		query.setParameter("idTimerData", idTimerData);
		// A null result means there is no match. Both deleteEmailTemplateTimer and the existence
		// check rely on this null to decide what to do.
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<TimerData> getAllTimerDataByIdEmailTemplate(Long idEmailTemplate) {
		TypedQuery<TimerData> query = em.createNamedQuery(
				"EmailTemplateTimer.getAllActiveTimerDataByIdEmailTemplate", TimerData.class);
		query.setParameter("idEmailTemplate", idEmailTemplate);
		// Returns the TimerData rows linked to the template, not the link entities, and an empty
		// list when there are none.
		return query.getResultList();
	}

	@Override
	public List<EmailTemplate> getActiveEmailTemplatesByIdTimerData(Long idTimerData) {
		TypedQuery<EmailTemplate> query = em.createNamedQuery(
				"EmailTemplateTimer.getAllActiveEmailTemplatesByIdTimerData", EmailTemplate.class);
		query.setParameter("idTimerData", idTimerData);
		// Works the other way round from the query above: it returns the templates linked to one
		// timer data id.
		return query.getResultList();
	}
}
