/*
 * Local EJB contract for the marina's outward calls: attachment lookup and switching, customer
 * surveys, token reading and data sending, bookkeeping export, e-invoice XML building, cloud user
 * creation and access-card sending. Most methods return a result object and do not throw. Those
 * declaring InternalNRException or IrmException surface failures to the caller as checked
 * exceptions.
 */
package si.galsavo.mm.ejb;

import java.time.LocalDate;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.SurveyEventDetails;
import si.galsavo.mm.entities.SurveyEvents;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.intrf.data.ExportData;
import si.galsavo.mm.plusmarine.data.PlusMarineResponse;
import si.galsavo.mm.sensipro.data.SensiAccessCardData;
import si.galsavo.mm.utils.data.AttachmentCodebookData;
import si.galsavo.mm.utils.data.AttachmentData;
import si.galsavo.mm.utils.data.InvoiceData;

@Local
public interface MarinaRestClientLocal {

	AttachmentData getAttachmentData(String user, String pass, String baseUrl, String lang, Long revCode, String classCode, LocalDate key_date);
	/**
	 * The two getAttachmentData overloads differ only by the trailing isTax flag.
	 */
	AttachmentData getAttachmentData(String user, String pass, String baseUrl, String lang, Long revCode, String classCode, LocalDate key_date, boolean isTax);
	
	List<AttachmentCodebookData> getAttachmentsCodebookData(String pier, String description, Long locationId);
	
	/**
	 * Looks attachments up by customer id alone, with no credentials or base URL, unlike the
	 * single-attachment lookup above.
	 */
	List<AttachmentData> getAllAttachmentData(Long idKupac);

	/**
	 * Reports the outcome as a boolean, while other failures arrive as InternalNRException.
	 * setAttachmentOff takes the same arguments, so the two can be called as a matched pair.
	 */
	boolean setAttachmentOn(String user, String pass, String baseUrl, String lang, Long revCode, String classCode,
			String docusignApiSetAttachmentUrl, String username)  throws InternalNRException;

	boolean setAttachmentOff(String user, String pass, String baseUrl, String lang, Long revCode, String classCode,
			String docusignApiDeleteAttachmentUrl, String username) throws InternalNRException;
	
	Boolean sendQualtricsSurvey(Long idUser, SurveyEvents surveyEvents, SurveyEventDetails surveyEventDetails);
	
	PlusMarineResponse getDataFromPlusMarineTokenReader(String numberDec) throws InternalNRException;
	
	String sendDataToPlusMarine(PlusMarineResponse plusMarineResponse, String username);

	ExportData sendOracleFusionBookeepingData(ExportData exportData);

	String getCroatianEInvoiceXmlStringFromInvoiceData(InvoiceData invoiceData) throws IrmException;
	
	AttachmentData createPlusCloudUser(Kupci kupci) throws InternalNRException;

	AttachmentData createPlusUserAccess(Kupci kupci) throws InternalNRException;

	AttachmentData sendSensiProAccessCard(SensiAccessCardData sensiAccessCardData) throws InternalNRException;

	AttachmentData sendSensiProCarAccess(SensiAccessCardData sensiAccessCardData) throws InternalNRException;
}
