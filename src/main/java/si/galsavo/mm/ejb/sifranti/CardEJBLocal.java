/*
 * Declares the local EJB contract for card and card type records: creating and updating them,
 * checking and then saving them, counting and paging filtered lists, looking cards up by serial
 * number or by their linked service code, and deactivating cards after a deposit closes or when
 * invoices are overdue. Most methods take a MarinaProxy as the caller context. Some update and
 * check methods declare IrmException or CheckException.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.NcardType;
import si.galsavo.mm.entities.ServiceImportType;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface CardEJBLocal {

	public Long insertNcard(MarinaProxy marinaProxy, Ncard ncard);

	public void setDefaultNcardValues(MarinaProxy marinaProxy, Ncard ncard);

	public void updateNcard(MarinaProxy marinaProxy, Ncard ncard) throws IrmException;

	public Long getNcardFilterResultsCount(MarinaProxy marinaProxy, VNcard ncardFilterData);

	/**
	 * Paged lists take a start index, a row count, a filter object and an ordered map of property
	 * names to sort flags, the same shape the issuer and command beans below use.
	 */
	public List<VNcard> getNcardFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VNcard ncardFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	public void checkAndInsertOrUpdateNcard(MarinaProxy marinaProxy, Ncard ncard) throws IrmException;

	public String getServiceCodeFromNCard(Long id);
	
	public Ncard getActiveCardBySerialNumber(String serialNumber);

	public void deactivateCardAfterDepositClosure(MarinaProxy marinaProxy, Long idDeposit) throws IrmException;
	
	public void deactivateCardsForInvoiceOverdues(MarinaProxy marinaProxy);
	
	public Long insertNcardType(MarinaProxy marinaProxy, NcardType ncardType);

	public void updateNcardType(MarinaProxy marinaProxy, NcardType ncardType);

	public void markNcardTypeAsDeleted(MarinaProxy marinaProxy, Long id);

	public Long getNcardTypeFilterResultsCount(MarinaProxy marinaProxy, NcardType ncardTypeFilterData);

	public List<NcardType> getNcardTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, NcardType ncardTypeFilterData,
			LinkedHashMap<String, Boolean> propSortStates);
	
	public void checkAndInsertOrUpdateNcardType(MarinaProxy marinaProxy, NcardType ncardType) throws CheckException;

	public List<NcardType> getNcardTypesByServiceImportType(ServiceImportType.Type serviceImportType);
	
	public List<NcardType> getNcardTypesByServiceCode(String serviceCode);
	
}
