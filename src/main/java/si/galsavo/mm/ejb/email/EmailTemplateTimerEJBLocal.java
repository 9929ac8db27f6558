/*
 * Declares the local EJB view for links between email templates and timer data. It covers insert
 * and update, delete by template and timer id pair, an insert that first checks for an existing
 * link, and lookups in both directions.
 */
package si.galsavo.mm.ejb.email;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.entities.EmailTemplateTimer;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface EmailTemplateTimerEJBLocal {
	Long insertEmailTemplateTimer(MarinaProxy marinaProxy, EmailTemplateTimer emailTemplateTimer);
	void updateEmailTemplateTimer(MarinaProxy marinaProxy, EmailTemplateTimer emailTemplateTimer);
	/**
	 * Identifies the link by the two ids rather than by its own id.
	 */
	void deleteEmailTemplateTimer(MarinaProxy marinaProxy, Long idEmailTemplate, Long idTimerData);
	void insertEmailTemplateTimerWithExistanceCheck(MarinaProxy marinaProxy,
			EmailTemplateTimer emailTemplateTimer) throws CheckException;
	EmailTemplateTimer getActiveEmailTemplateTimerByIdEmailTemplateAndIdTimerData(Long idEmailTemplate, Long idTimerData);
	List<TimerData> getAllTimerDataByIdEmailTemplate(Long idEmailTemplate);
	List<EmailTemplate> getActiveEmailTemplatesByIdTimerData(Long idTimerData);
}
