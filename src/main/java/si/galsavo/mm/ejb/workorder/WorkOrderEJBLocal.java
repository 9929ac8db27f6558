/*
 * Declares the local EJB business interface for work orders and offers, both carried as MDeNa
 * entities and seen in lists as VMDeNa. Its signatures cover saving and numbering, filtered counts
 * with paged and sorted lists, lookups by id, id hash, status or id list, value recalculation,
 * offer transitions and advance payments, reversal and reopening, invoice marking, template-based
 * creation and vessel-owner changes. Most methods take a MarinaProxy as their first argument. Two
 * operations are overloaded to accept either a Long id or a loaded MDeNa.
 */
package si.galsavo.mm.ejb.workorder;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.ejb.Local;

import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.SRdPromet;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VDeNaValue;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.ProformaInvoiceData;
import si.galsavo.mm.utils.data.WorkOrdersServicesViewData;
import si.galsavo.mm.utils.data.WorkOrdersSumViewData;
import si.galsavo.common.data.FileByteData;

@Local
public interface WorkOrderEJBLocal {
	
	/**
	 * Only the plain insert returns a value, a Long; updateMDeNa and checkAndInsertOrUpdateMDeNa
	 * return void.
	 */
	Long insertMDeNa(MarinaProxy marinaProxy, MDeNa workOrder);
	
	void updateMDeNa(MarinaProxy marinaProxy, MDeNa workOrder);
	
	/**
	 * Unlike insertMDeNa and updateMDeNa, this declares IrmException, so callers must catch or
	 * propagate it. It also takes a second MDeNa for the selected offer.
	 */
	void checkAndInsertOrUpdateMDeNa(MarinaProxy marinaProxy, MDeNa workOrder, MDeNa selectedOffer) throws IrmException;
	
	void setDefaultWorkOrderValues(MarinaProxy marinaProxy, MDeNa workOrder);
	
	/**
	 * The two booleans are positional, so callers must keep the order checkOfferExistance, then
	 * checkUntilFree.
	 */
	String getWorkOrderNumber(MarinaProxy marinaProxy, MDeNa workOrder, boolean checkOfferExistance, boolean checkUntilFree);

	boolean doesAnyWorkOrderExistsByFilterData(MarinaProxy marinaProxy, VMDeNa workOrderFilterData);
	
	/**
	 * Takes the same VMDeNa filter object as getMDeNaFilterResultList, so a pager can pass one
	 * filter to both the count and the page call.
	 */
	Long getMDeNaFilterResultsCount(MarinaProxy marinaProxy, VMDeNa workOrderFilterData);

	/**
	 * Paging is given as a start index and a count. Sorting is a LinkedHashMap from property name
	 * to Boolean, whose type keeps the caller's insertion order of the sort keys.
	 */
	List<VMDeNa> getMDeNaFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VMDeNa workOrderFilterData, LinkedHashMap<String, Boolean> sortingCriteria);

	/**
	 * Status is a plain String here and in the other existence and list lookups, whereas
	 * changeWorkOrderStatus takes the NnstatdnType enum.
	 */
	boolean doesAnyWorkOrderExistForOwnerByStatus(Long idPartner, String status);

	boolean doesAnyWorkOrderExistForVesselAndOwnerByStatus(Long idVessel, Long idPartner, String status);
	
	boolean doesAnyWorkOrderExistForOwnerOnOtherVesselsByStatus(Long idPartner, Long idVesselToIgnore, String status);

	WorkOrdersServicesViewData getWorkOrdersServicesViewDataForOwnerAndBoat(MarinaProxy marinaProxy,
			Long idPartner, Long idVessel);

	WorkOrdersSumViewData getWorkOrdersSumData(MarinaProxy marinaProxy,
			MDeNa.WorkOrderType workOrderType, Long idRezervac, Long idVessel);
	
	MDeNa getWorkOrderByIdHash(String idHash);
	
	MDeNa getWorkOrderByIdPredracun(Long idPredracun);
	
	List<MDeNa> getWorkOrdersByStatusAndIdRezervac(String status, Long idRezervac);
	
	/**
	 * This and the next method both take a status list and differ only in the name of their Long
	 * parameter, idRezervac versus idRezervacije.
	 */
	List<MDeNa> getWorkOrdersByStatusListAndIdRezervac(List<String> statusList, Long idRezervac);
	
	List<MDeNa> getWorkOrdersByStatusListAndIdRezervacije(List<String> statusList, Long idRezervacije);
	
	List<MDeNa> getAllOpenOffersForVesselAndOwner(Long idVessel, Long idOwner);
	
	List<MDeNa> getAllOpenAndUninvoicedWorkOrdersForVesselAndOwner(Long idVessel, Long idOwner);
	
	List<MDeNa> getWorkOrdersByIdList(List<Long> idDnList);

	BigDecimal calculateWorkOrderUninvoicedValue(MDeNa workOrder);
	
	/**
	 * Overloaded: this form takes the work order id, and the later form takes the loaded MDeNa.
	 */
	void recalculateWorkOrderValues(MarinaProxy marinaProxy, Long idDn);

	void setWorkOrderValuesFromViewValues(MDeNa workOrder, VDeNaValue workOrderValue);
	
	BigDecimal calculatePrepaymentAmountForOffer(MDeNa offer);
	
	void recalculateWorkOrderValues(MarinaProxy marinaProxy, MDeNa workOrder);

	/**
	 * Takes the services, materials and direct service invoices as explicit lists and no
	 * MarinaProxy.
	 */
	void recalculateWorkOrderValuesFromServicesAndMaterials(MDeNa workOrder, List<MStoritve> services, List<SRdPromet> materials,
			List<SPromet> directServicesInvoices);

	void updateWorkOrderMaterialValue(MarinaProxy marinaProxy, MDeNa workOrder);

	Long getProformaInvoicesFilterResultsCount(MarinaProxy marinaProxy,
			VMDeNa workOrderFilterData);

	List<ProformaInvoiceData> getProformaInvoicesFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VMDeNa workOrderFilterData, LinkedHashMap<String, Boolean> sortingCriteria);
	
	void refuseOffer(MarinaProxy marinaProxy, Long idDn, String refuseInfo);
	
	void draftOffer(MarinaProxy marinaProxy, Long idDn, MDeNa.ConfirmedType confirmedType);
	
	void closeOffer(MarinaProxy marinaProxy, Long idDn);

	/**
	 * Returns an MDeNa and declares IrmException. The target type is a Long here, while
	 * createWorkOrderFromServicesAndWorkOrders takes the MDeNa.WorkOrderType enum.
	 */
	MDeNa transferOfferToOpenWorkOrder(MarinaProxy marinaProxy, MDeNa offerData, Long workOrderType) throws IrmException;

	void transferOfferServicesToRegularServices(MarinaProxy marinaProxy, MDeNa offerData) throws IrmException;	
	
	/**
	 * Amount, unit price and VAT id are passed separately, together with the onlyAdvance flag; the
	 * result is a Saldkont.
	 */
	Saldkont createAdvancePaymentForOffer(MarinaProxy marinaProxy, MDeNa offerData, String description,
			BigDecimal advancePaymentAmount, BigDecimal advancePaymentUnitPrice, Long advancePaymentVatId,
			boolean onlyAdvance) throws IrmException;

	void reverseMDeNa(MarinaProxy marinaProxy, MDeNa workOrderData);

	void reverseWorkOrder(MarinaProxy marinaProxy, MDeNa workOrderData);

	void reverseOffer(MarinaProxy marinaProxy, MDeNa offerData);
	
	void reopenWorkOrder(MarinaProxy marinaProxy, Long idDn);

	void markWorkOrderAsReadByOwner(Long idDn);

	void changeWorkOrderStatus(MarinaProxy marinaProxy, Long idRezervac, NnstatdnType status);
	
	/**
	 * The ids arrive as Sets, so any duplicate ids collapse before the call.
	 */
	void markWorkOrderAsInvoicedBasedOnInvoicedServicesAndMaterials(MarinaProxy marinaProxy,Set<Long> idStoritvICsList,
			Set<Long> idMaterialICsList, String dokument, LocalDate dan);
	
	void setWorkOrderInvoiceData(MarinaProxy marinaProxy, Long idDn, String dokument, LocalDate dan);

	String generateWorkOrderTitleFromBuildInstruction(MarinaProxy marinaProxy, MDeNa offerData, String instruction);
	
	String generateWorkOrderNameFromInstruction(MarinaProxy marinaProxy, VMDeNa woInsertData, String instructionName);
	
	void updateExpiredButStillOpenOffers(MarinaProxy marinaProxy);

	void assignServicesToWorkOrder(MarinaProxy marinaProxy, Long idDn, List<Long> servicesIdList);
	
	/**
	 * Overloaded like recalculateWorkOrderValues: one form takes the work order id, the other the
	 * loaded MDeNa.
	 */
	void assignOwnerAndBoatToWorkOrderAndItsDependants(MarinaProxy marinaProxy, Long idDn, Long idPartner, Long idPlovila);
	
	void assignOwnerAndBoatToWorkOrderAndItsDependants(MarinaProxy marinaProxy, MDeNa workOrderData, Long idPartner, Long idPlovila);
	
	/**
	 * Three overloads share this name and all declare IrmException. The InNewTransaction variant
	 * returns void and declares no checked exception.
	 */
	MDeNa createWorkOrderWithServicesAndIssuesFromTemplate(MarinaProxy marinaProxy, Long ceniklaId, Long clientId, Long vesselId,
			String note, String woName) throws IrmException;
	
	void createWorkOrderWithServicesAndIssuesFromTemplateInNewTransaction(MarinaProxy marinaProxy, Long ceniklaId, MDeNa workOrderResult);

	MDeNa createWorkOrderWithServicesAndIssuesFromTemplate(MarinaProxy marinaProxy, Long ceniklaId,
			MDeNa workOrderResult) throws IrmException;
	
	MDeNa createWorkOrderWithServicesAndIssuesFromTemplate(MarinaProxy marinaProxy, Long ceniklaId, MDeNa workOrderResult, 
			boolean parentIsInService) throws IrmException;

	void updateOffersOnVesselOwnerChange(MarinaProxy marinaProxy, ChangeVesselOwnerData changeVesselOwnerData);

	void updateWorkOrdersOnVesselOwnerChange(MarinaProxy marinaProxy, ChangeVesselOwnerData changeVesselOwnerData);

	Long countOpenWorkOrdersForAssetMode(Long assetMode);

	boolean isDraftActive(boolean onlyOfferDraft);

	MDeNa createWorkOrderFromServicesAndWorkOrders(MarinaProxy marinaProxy, MDeNa.WorkOrderType workOrderType,
			Long clientId, Long vesselId, List<VStoritve> selectedServices, List<VMDeNa> selectedWorkOrders)
			throws IrmException;

	MDeNa createCopyOfWorkOrderFromExistingOne(MarinaProxy marinaProxy, MDeNa workOrder, Long workOrderTypeID);
	
	/**
	 * Declares InternalException, a different checked type from the IrmException used by the
	 * creation and offer methods.
	 */
	void rebuildWorkOrderReport(MarinaProxy marinaProxy, Long workOrderId) throws InternalException;

	boolean isMDeNaOfferByIdDn(Long idMDeNa);

	void addOrUpdateQRCodeToOffer(MarinaProxy marinaProxy, MDeNa workOrder) throws IrmException;

	FileByteData getWorkOrderDocument(MarinaProxy marinaProxy, Long idDn);

	MDeNa getWorkOrderByTypeAndIdWaitlist(MDeNa.WorkOrderType workOrderType, Long idWaitlist);
}
