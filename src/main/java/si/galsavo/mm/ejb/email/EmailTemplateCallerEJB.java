/*
 * Turns email templates into stored emails plus a timer that will send them. Templates can be
 * chosen by id, by type for the proxy's location, or by a first-level timer, and each entry point
 * resolves a list of EmailTemplate. Every template then expands into one insertion per recipient,
 * based on its value: a blank value, the rows returned by the query named in its first tag, or a
 * comma- or semicolon-separated list. On the user-triggered paths, a second-level TimerData is
 * created first, its id is passed to every insertion, and its interval timer is started last.
 */
package si.galsavo.mm.ejb.email;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.query.QueryColumnEJBLocal;
import si.galsavo.mm.ejb.query.QueryDBEJBLocal;
import si.galsavo.mm.ejb.timer.TimerDataEJBLocal;
import si.galsavo.mm.ejb.timer.TimerEJBLocal;
import si.galsavo.mm.ejb.util.TemplateManagerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.enums.NnidType;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.QueryParameterData;

@Stateless
@LocalBean
public class EmailTemplateCallerEJB implements EmailTemplateCallerEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private EmailTemplateEJBLocal emailTemplateEJB;
	@EJB
	private QueryDBEJBLocal queryEJB;
	@EJB
	private QueryColumnEJBLocal queryColumnEJB;
	@EJB
	private TimerDataEJBLocal timerDataEJB;
	@EJB
	private TimerEJBLocal timerEJB;
	@EJB
	private EmailTemplateTimerEJBLocal emailTemplateTimerEJB;
	@EJB
	private TemplateManagerEJBLocal templateManagerEJB;
	
	/**
	 * Runs asynchronously and works on a new MarinaProxy built from the given one. Only the first
	 * parameter's value is used as the top query parameter. A template id takes precedence over a
	 * template type.
	 */
	@Asynchronous
	@Override
	public <T> void insertEmailsToSendOnUserExecution(MarinaProxy marinaProxy,
			EmailTemplateData emailTemplateData, boolean newTransaction) {
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		Object topQueryParamValue = Utils.isNullOrEmpty(emailTemplateData.getParameters()) ? null : emailTemplateData.getParameters().get(0).getValue();
		if(emailTemplateData.getIdEmailTemplate() != null) {
			insertEmailsToSendOnUserExecution(marinaProxy, emailTemplateData.getIdEmailTemplate(), topQueryParamValue, newTransaction);
		} else {
			insertEmailsToSendOnUserExecution(marinaProxy, emailTemplateData.getTemplateType(), topQueryParamValue, newTransaction);
		}
	}
	
	/**
	 * The public overloads without the flag always pass newTransaction as false.
	 */
	@Override
	public <T> void insertEmailsToSendOnUserExecution(MarinaProxy marinaProxy, Long idEmailTemplate, T topQueryParamValue) {
		insertEmailsToSendOnUserExecution(marinaProxy, idEmailTemplate, topQueryParamValue, false);
	}
	
	private <T> void insertEmailsToSendOnUserExecution(MarinaProxy marinaProxy, Long idEmailTemplate, T topQueryParamValue, boolean newTransaction) {
		EmailTemplate emailTemplate = utilsEJB.findEntity(EmailTemplate.class, idEmailTemplate);
		insertEmailsToSendOnUserExecution(marinaProxy, Arrays.asList(emailTemplate), topQueryParamValue, newTransaction);
	}
	
	@Override
	public <T> void insertEmailsToSendOnUserExecution(MarinaProxy marinaProxy,
			String templateType, T topQueryParamValue) {
		insertEmailsToSendOnUserExecution(marinaProxy, templateType, topQueryParamValue, false);
	}
	
	/**
	 * The location used to select templates comes from the proxy.
	 */
	private <T> void insertEmailsToSendOnUserExecution(MarinaProxy marinaProxy,
			String templateType, T topQueryParamValue, boolean newTransaction) {
		insertEmailsToSendOnUserExecution(marinaProxy, templateType, marinaProxy.getLocationId(), topQueryParamValue, newTransaction);
	}
	
	private <T> void insertEmailsToSendOnUserExecution(MarinaProxy marinaProxy,
			String templateType, Long nnlocationId, T topQueryParamValue, boolean newTransaction) {
		List<EmailTemplate> emailTemplates = emailTemplateEJB.getAllActiveEmailTemplatesByTypeAndLocation(templateType, nnlocationId);
		insertEmailsToSendOnUserExecution(marinaProxy, emailTemplates, topQueryParamValue, newTransaction);
	}
	
	/**
	 * When there are no templates, the method logs and returns before any TimerData is created, so
	 * no timer exists without emails. The timer is started only after every insertion has been
	 * made under the TimerData's id. newTransaction also decides which transaction the TimerData
	 * is inserted in.
	 */
	private <T> void insertEmailsToSendOnUserExecution(MarinaProxy marinaProxy, List<EmailTemplate> emailTemplates,
			T topQueryParamValue, boolean newTransaction) {
		if(Utils.isNullOrEmpty(emailTemplates)) {
			Logger.log("Email template not found");
			return;
		}
		TimerData secondLevelTimerData = newTransaction ? 
				timerDataEJB.insertSecondLevelTimerDataForEmailSendInNewTransaction() : timerDataEJB.insertSecondLevelTimerDataForEmailSend();
		insertEmailsAndTimersAndAttachmentsFromEmailTemplates(marinaProxy, emailTemplates, null, secondLevelTimerData.getIdTimerData(),
				topQueryParamValue, newTransaction);
		timerEJB.createIntervalTimerFromTimerData(secondLevelTimerData);
	}
	
	/**
	 * Timer path: the templates are the ones linked to the first-level timer, both timer ids come
	 * from the caller, no new timer is created here, and newTransaction is always false.
	 */
	@Override
	public <T> void insertEmailsToSendOnTimerExecution(MarinaProxy marinaProxy, Long idTimerDataFirstLevel,
			Long idTimerDataSecondLevel, T topQueryParamValue) {
		List<EmailTemplate> emailTemplates = emailTemplateTimerEJB.getActiveEmailTemplatesByIdTimerData(idTimerDataFirstLevel);
		insertEmailsAndTimersAndAttachmentsFromEmailTemplates(marinaProxy, emailTemplates, idTimerDataFirstLevel,
				idTimerDataSecondLevel, topQueryParamValue, false);
	}
	
	private <T1, T2> void insertEmailsAndTimersAndAttachmentsFromEmailTemplates(MarinaProxy marinaProxy,
			List<EmailTemplate> emailTemplates, Long idTimerDataFirstLevel, Long idTimerDataSecondLevel,
			T2 topQueryParamValue, boolean newTransaction) {
		for(EmailTemplate emailTemplate : emailTemplates) {
			// A template with a blank value gives exactly one email with a null parameter and a
			// null owner. This email is always inserted in a new transaction, whatever the flag
			// says.
			if(StringUtils.isBlank(emailTemplate.getValue())) {
				emailTemplateEJB.insertEmailAndTimerAndAttachmentsFromEmailTemplateInNewTransaction(
						marinaProxy, emailTemplate, null, idTimerDataFirstLevel, idTimerDataSecondLevel, null);
			} else {
				
				List<String> valueTags = templateManagerEJB.getTagsForTemplate(emailTemplate.getValue());
				if(!Utils.isNullOrEmpty(valueTags)) {
					// send e-mails from value tag
					QueryDB topLevelQuery = queryEJB.getActiveQueryByName(valueTags.get(0));
					List<T1> topLevelQueryResultList = queryEJB.getTopLevelQueryResultList(topLevelQuery, topQueryParamValue);
					List<T1[]> topLevelQueryResultListWithMultipleValues = null;
					if(topLevelQueryResultList == null) {
						topLevelQueryResultListWithMultipleValues = queryEJB.getTopLevelQueryResultListWithMultipleValues(topLevelQuery, topQueryParamValue);
					}
					if(Utils.isNullOrEmpty(topLevelQueryResultList) && Utils.isNullOrEmpty(topLevelQueryResultListWithMultipleValues)) {
						continue;
					}
					// A negative index means the query has no owner-id column, and the owner is
					// then passed as null. In a single-column result the row value itself serves
					// as the owner id. In a multi-column result, element 0 is the parameter and
					// the indexed element is the owner: the row [42, 7] with index 1 gives
					// parameter 42 and owner 7.
					int queryColumnOwnerIdTypePosIndex = queryColumnEJB
							.getPositionIndexForQueryColumnOfIdType(topLevelQuery.getIdQuery(), NnidType.OWNER_ID.getCode());
					if(!Utils.isNullOrEmpty(topLevelQueryResultList)) {
						for(T1 queryParamValue : topLevelQueryResultList) {
							insertEmailAndTimerAndAttachmentsFromEmailTemplate(marinaProxy, emailTemplate, queryParamValue, idTimerDataFirstLevel,
									idTimerDataSecondLevel, queryColumnOwnerIdTypePosIndex >= 0 ? queryParamValue : null, newTransaction);
						}
					} else {
						for(Object[] queryParamValue : topLevelQueryResultListWithMultipleValues) {
							insertEmailAndTimerAndAttachmentsFromEmailTemplate(marinaProxy, emailTemplate, queryParamValue[0], idTimerDataFirstLevel,
									idTimerDataSecondLevel, queryColumnOwnerIdTypePosIndex >= 0 ? queryParamValue[queryColumnOwnerIdTypePosIndex] : null, newTransaction);
						}
					}
				} else {
					// send e-mails from CSV recipients
					String[] valueCsv = StringUtils.emptyIfNull(emailTemplate.getValue()).replaceAll(";", ",").split(",");
					// Each separated entry of the value becomes the parameter of its own email,
					// with no owner id.
					for(String value : valueCsv) {
						insertEmailAndTimerAndAttachmentsFromEmailTemplate(marinaProxy, emailTemplate, value, idTimerDataFirstLevel, idTimerDataSecondLevel, null, newTransaction);
					}
				}
			}
		}
	}
	
	/**
	 * Chooses the new-transaction or the current-transaction variant of the insertion according to
	 * newTransaction.
	 */
	private <T1, T2> void insertEmailAndTimerAndAttachmentsFromEmailTemplate(MarinaProxy marinaProxy, EmailTemplate emailTemplate,
			T1 paramValue, Long idTimerDataFirstLevel, Long idTimerDataSecondLevel, T2 idKupca, boolean newTransaction) {
		if(newTransaction) {
			emailTemplateEJB.insertEmailAndTimerAndAttachmentsFromEmailTemplateInNewTransaction(marinaProxy, emailTemplate, paramValue, idTimerDataFirstLevel, idTimerDataSecondLevel, idKupca);
		} else {
			emailTemplateEJB.insertEmailAndTimerAndAttachmentsFromEmailTemplate(marinaProxy, emailTemplate, paramValue, idTimerDataFirstLevel, idTimerDataSecondLevel, idKupca);
		}
	}
}
