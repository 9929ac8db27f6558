/*
 * Local business interface through which callers reach the work-order template bean. It covers
 * template inserts, updates and status-based deletion; filtered, sorted and paged searches over
 * VWorkOrderTemplate; active-template reads; and copying template values onto work orders and
 * offers.
 */
package si.galsavo.mm.ejb.workorder;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.Rezervacije;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.entities.WorkOrderTemplateBoat;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface WorkOrderTemplateEJBLocal {

	Long insertWorkOrderTemplate(MarinaProxy marinaProxy, WorkOrderTemplate workOrderTemplate);

	/**
	 * Fills only null or blank fields, so values the caller already set are kept.
	 */
	void setDefaultWorkOrderTemplateValues(MarinaProxy marinaProxy, WorkOrderTemplate workOrderTemplate);

	void updateWorkOrderTemplate(MarinaProxy marinaProxy, WorkOrderTemplate workOrderTemplate);

	/**
	 * Sets the status to DELETED; the row itself is kept.
	 */
	void markWorkOrderTemplateAsDeleted(MarinaProxy marinaProxy, Long id);

	Long getWorkOrderTemplateFilterResultsCount(MarinaProxy marinaProxy, VWorkOrderTemplate workOrderTemplateFilterData);

	List<VWorkOrderTemplate> getAllWorkOrderTemplateFilterResultList(MarinaProxy marinaProxy,
			VWorkOrderTemplate workOrderTemplateFilterData);

	/**
	 * Passing -1 for both startIndex and count returns all matches. A null or empty sort map falls
	 * back to sorting by name.
	 */
	List<VWorkOrderTemplate> getWorkOrderTemplateFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VWorkOrderTemplate workOrderTemplateFilterData, LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * Throws CheckException when the name or start date is blank, before anything is stored.
	 */
	void checkAndInsertOrUpdateWorkOrderTemplate(MarinaProxy marinaProxy, WorkOrderTemplate workOrderTemplate) throws CheckException;

	List<WorkOrderTemplate> getAllActiveWorkOrderTemplates();

	List<WorkOrderTemplate> getAllActiveWorkOrderTemplatesByFilter(String filter);

	List<WorkOrderTemplate> getAllActiveWorkOrderTemplatesByFilterAndLocation(String filter, Long nnlocationId);

	List<WorkOrderTemplate> getAllActiveSpecificWorkOrderTemplatesForTimer(Long idTimerData);

	List<WorkOrderTemplateBoat> getAllWorkOrderTemplateBoatsForTemplate(Long idWorkOrderTemplate);

	Long countAllActiveWorkOrderTemplates();

	/**
	 * Copies only into fields still empty on the work order, and does nothing if either side is
	 * missing.
	 */
	void fillWorkOrderValuesFromTemplate(MDeNa workOrder, Long idWorkOrderTemplate);

	MDeNa getOfferParamForTemplateFromRezervac(Rezervac rezervac);

	MDeNa getOfferParamForTemplateFromCharterReservation(Rezervacije charterReservation);

}
