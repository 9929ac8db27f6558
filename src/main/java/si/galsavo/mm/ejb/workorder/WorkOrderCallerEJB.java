/*
 * Creates work orders when a timer fires. It loads every active template assigned to the timer
 * and, for each one, asks the work-order bean to create an order with its services and issues in a
 * new transaction. One system-level proxy, named after the timer, is shared by all templates, and
 * its location is switched before each call.
 */
package si.galsavo.mm.ejb.workorder;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class WorkOrderCallerEJB implements WorkOrderCallerEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private WorkOrderTemplateEJBLocal workOrderTemplateEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;

	@Override
	public void createWorkOrdersForAllTemplatesAssignedToTimer(TimerData timerData) {
		MarinaProxy marinaProxy = new MarinaProxy(timerData.getTimerWithIdName(), ActSfapp.SYSTEM);
		List<WorkOrderTemplate> workOrderTemplates = workOrderTemplateEJB
				.getAllActiveSpecificWorkOrderTemplatesForTimer(timerData.getIdTimerData());
		for (WorkOrderTemplate workOrderTemplate : workOrderTemplates) {
			// The location must be reset on every pass because the proxy is shared; without this,
			// an order would inherit the previous template's location.
			marinaProxy.setLocationId(workOrderTemplate.getNnlocationId());
			MDeNa workOrderParam = getWorkOrderParamFromWorkOrderTemplate(workOrderTemplate);
			workOrderEJB.createWorkOrderWithServicesAndIssuesFromTemplateInNewTransaction(
					marinaProxy, workOrderTemplate.getId_2(), workOrderParam);
		}
	}

	/**
	 * Builds the order parameter by copying only the template's asset id onto an otherwise empty
	 * MDeNa.
	 */
	private MDeNa getWorkOrderParamFromWorkOrderTemplate(WorkOrderTemplate workOrderTemplate) {
		MDeNa mDeNa = new MDeNa();
		mDeNa.setIdAsset(workOrderTemplate.getIdAsset());
		return mDeNa;
	}

}
