/*
 * Lets the user pick a work order template for an MDeNa and creates the work order from it. The
 * constructor runs init, which sets the caption and gives the view the MDeNa plus a data source of
 * templates. Those templates are loaded with filter data built from settings, the optional
 * template filter and the asset's type. The presenter reads the chosen template id back from the
 * same MDeNa object it gave to view.init. On confirm it calls the work order EJB, announces
 * success on the global event bus and opens the new work order's form.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Asset;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

public class WorkOrderCreateFormPresenter extends BasePresenter {

	private WorkOrderCreateFormView view;
	private MDeNa mDeNa;
	private WorkOrderTemplate.Filter workOrderTemplateFilter;
	
	
	public WorkOrderCreateFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WorkOrderCreateFormView view, MDeNa mDeNa, WorkOrderTemplate.Filter workOrderTemplateFilter) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.mDeNa = mDeNa;
		this.workOrderTemplateFilter = workOrderTemplateFilter;
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("SELECT_TEMPLATE"));
		view.init(mDeNa, getDataSourceMap());
	}
	
	/**
	 * Queries the template EJB on every call, so each call reflects the current data; the map key
	 * "idWorkOrderTemplate" matches the name of the MDeNa getter that confirm later reads.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		
		List<VWorkOrderTemplate> templates = getProxy().getEjbProxy().getWorkOrderTemplate().getAllWorkOrderTemplateFilterResultList(getMarinaProxy(), getWorkOrderTemplateFilterData());
		dataSourceMap.put("idWorkOrderTemplate", new ListDataSource<>(templates, VWorkOrderTemplate.class));
		
		return dataSourceMap;
	}
	
	private VWorkOrderTemplate getWorkOrderTemplateFilterData() {
		VWorkOrderTemplate workOrderTemplateFilterData = new VWorkOrderTemplate();
		workOrderTemplateFilterData.setStatus(WorkOrderTemplate.Status.ACTIVE.getCode());
		// Sets the location only when the marina locations module is on, otherwise null;
		// locationCanBeEmpty is set to true in both cases.
		workOrderTemplateFilterData.setNnlocationId(getEjbProxy().getSettings().isMarinaLocationsModule(false) ? getProxy().getLocationId() : null);
		workOrderTemplateFilterData.setLocationCanBeEmpty(true);
		workOrderTemplateFilterData.setFilter(Objects.nonNull(workOrderTemplateFilter) ? workOrderTemplateFilter.getCode() : null);
		workOrderTemplateFilterData.setFilterCanBeEmpty(true);
		
		// Runs a second lookup only when the MDeNa has an asset. If the asset id does not resolve
		// to an entity, the asset type stays null instead of failing.
		if (Objects.nonNull(mDeNa.getIdAsset())) {
			Asset asset = getEjbProxy().getUtils().findEntity(Asset.class, mDeNa.getIdAsset());
			workOrderTemplateFilterData.setIdAssetTypeForWoTemplate(Objects.nonNull(asset) ? asset.getIdType() : null);
		}
		
		return workOrderTemplateFilterData;
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		// Without a template id no EJB call is made; the user gets a warning naming the template
		// field and the window stays open.
		if (mDeNa.getIdWorkOrderTemplate() == null) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("TEMPLATE_NS")));
			return;
		}
		
		try {
			MDeNa workOrder = getEjbProxy().getWorkOrder().createWorkOrderWithServicesAndIssuesFromTemplate(getMarinaProxy(), mDeNa.getIdWorkOrderTemplate(), mDeNa);
			// The success event goes on the global bus, not the presenter bus, so views outside
			// this window learn of the new work order.
			getGlobalEventBus().post(new WorkOrderEvents.WorkOrderWriteToDBSuccessEvent().setEntity(workOrder));
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// The window closes before the new form opens. The form's service check is then shown
			// with the services of the work order the EJB returned, not those of the input MDeNa.
			view.showWorkOrderFormView(workOrder).getView().showServiceCheckForm(workOrder.getServices());
		} catch (CheckException ce) {
			view.showWarning(ce.getMessage());
		} catch (IrmException ie) {
			view.showError(ie.getMessage());
		}
	}
	
}
