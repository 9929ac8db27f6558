/*
 * Local business interface for SMS templates. It covers insert, update and combined save, filtered
 * counting and paging over VSmsTemplate views, and lookups of templates by type, location or id
 * list. Templates plus a source entity are turned into Sms messages, either on a user action or
 * for each template assigned to a TimerData. Templates for a list of ids can be exported as bytes
 * and read back from a file.
 */
package si.galsavo.mm.ejb.sms;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.SmsTemplate;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.VSmsTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.SmsTemplateData;

@Local
public interface SmsTemplateEJBLocal {
	
	public Long insertSmsTemplate(MarinaProxy marinaProxy, SmsTemplate entity);
	
	public void updateSmsTemplate(MarinaProxy marinaProxy, SmsTemplate entity);
	
	public Long getSmsTemplateFilterResultsCount(MarinaProxy marinaProxy, VSmsTemplate smsTemplateFilterData);
	
	public List<VSmsTemplate> getSmsTemplateFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VSmsTemplate smsTemplateFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);
	
	/**
	 * The type and location lookups come as a count and list pair taking the same arguments, and
	 * neither takes a MarinaProxy.
	 */
	public Long countAllActiveSmsTemplatesByTypeAndLocation(String type,Long idLokacija);
	
	public List<SmsTemplate> getAllActiveSmsTemplatesByTypeAndLocation(String type,Long idLokacija);
	
	public List<SmsTemplate> getAllActiveSmsTemplatesByType(String type);
	
	public List<SmsTemplate> getAllSmsTemplatesByIdList(List<Long> idSmsTemplateList);
	
	/**
	 * Unlike insertSmsTemplate and updateSmsTemplate, this combined save declares CheckException.
	 */
	public Long insertOrUpdateSmsTemplate(MarinaProxy marinaProxy, SmsTemplate smsTemplate) throws CheckException;

	public void createAndSendSmsMessagesForAllTemplatesAssignedToTimer(TimerData t);

	/**
	 * There are two overloads: one takes a prepared SmsTemplateData, the other takes a template
	 * type string plus the entity to build messages from.
	 */
	public <T extends Object> void createAndInsertSmsMessagesOnUserExecution(MarinaProxy marinaProxy, SmsTemplateData smsTemplateData);

	public <T extends Object> void createAndInsertSmsMessagesOnUserExecution(MarinaProxy marinaProxy, String smsTemplateType, T entity);
	
	public <OT extends Object,T extends Object> List<Sms> createSmsMessagesFromSmsTemplate(MarinaProxy marinaProxy, SmsTemplate smsTemplate,T entity,Integer shipId);
	
	/**
	 * Both transfer methods, byte export by id list and file import, declare the checked
	 * IrmException.
	 */
	public byte[] getSmsTemplateTransferDataFromIdSmsTemplateList(MarinaProxy marinaProxy, List<Long> idSmsTemplateList) throws IrmException;
	
	public void writeSmsTemplateTransferDataInFileToDatabase(MarinaProxy marinaProxy, File smsTemplateTransferDataFile) throws IrmException;
	
}
