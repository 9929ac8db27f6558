/*
 * Local business interface for SMS handling. It covers inserting, updating and marking Sms
 * entities as deleted, and counting and paging VSms rows by filter with a sort map. It also offers
 * variants that check, insert and send messages: for listed client links, for users on duty, in a
 * new transaction, or for a whole list.
 */
package si.galsavo.mm.ejb.sms;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.VSms;
import si.galsavo.mm.exceptions.SmsException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface SmsEJBLocal {
	
	public Long insertSms(MarinaProxy marinaProxy, Sms sms);
	
	public void updateSms(MarinaProxy marinaProxy, Sms sms);
	
	public void markSmsAsDeleted(MarinaProxy marinaProxy,Long idSms);
	
	public Long getSmsFilterResultsCount(MarinaProxy marinaProxy, VSms smsFilterData);
	
	public List<VSms> getSmsFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VSms smsFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);

	public void checkInsertAndSendSmsMessage(MarinaProxy marinaProxy, Sms sms, List<Long> ccClientLinkIdList);

	public void checkInsertAndSendSmsMessageToAllUsersOnDuty(MarinaProxy marinaProxy, Sms sms);
	
	public void checkInsertAndSendSmsMessageInNewTransaction(MarinaProxy marinaProxy, Sms sms);

	public void checkInsertAndSendSmsMessages(MarinaProxy marinaProxy, List<Sms> smsList, boolean sendNowOrInserOnly);
	
	/**
	 * Only checkSms declares the checked SmsException; the send variants declare no checked
	 * exception.
	 */
	public void checkSms(MarinaProxy marinaProxy, Sms sms,
			boolean checkDirectionForFacebook, List<Long> ccClientLinkIdList) throws SmsException;
	
	public String formatSmsNumber(String mobilePhone);

	public boolean doesSmsSystemSupportSubject();

}
