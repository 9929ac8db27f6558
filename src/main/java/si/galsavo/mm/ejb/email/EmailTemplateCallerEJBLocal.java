/*
 * Declares the local EJB view with four generic overloads that return nothing and each take a
 * MarinaProxy. They are keyed by a template data object, a Long id, a String type, or a pair of
 * timer ids, and all but the first pass a value of type T.
 */
package si.galsavo.mm.ejb.email;

import javax.ejb.Local;

import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface EmailTemplateCallerEJBLocal {
	<T> void insertEmailsToSendOnUserExecution(MarinaProxy marinaProxy, EmailTemplateData emailTemplateData, 
			boolean newTransaction);
	<T> void insertEmailsToSendOnUserExecution(MarinaProxy marinaProxy, Long idEmailTemplate, T topQueryParamValue);
	<T> void insertEmailsToSendOnUserExecution(MarinaProxy marinaProxy, String templateType, T topQueryParamValue);
	<T> void insertEmailsToSendOnTimerExecution(MarinaProxy marinaProxy, Long idTimerDataFirstLevel, 
			Long idTimerDataSecondLevel, T topQueryParamValue);
}
