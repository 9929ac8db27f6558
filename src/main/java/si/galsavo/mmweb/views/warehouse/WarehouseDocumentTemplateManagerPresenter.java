/*
 * Adds insert and edit to the template search presenter: once the superclass constructor returns,
 * initView adds the buttons and edit starts disabled. Selection events keep the last selected
 * VIssueDocumentTemplate row and enable edit only while a row is held; an edit click loads the
 * full IssueDocumentTemplate by id. An insert click gives the form a new template tied to the
 * filter's work order template id. Save and delete success events rerun the search from the first
 * page.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.IssueDocumentTemplate;
import si.galsavo.mm.entities.VIssueDocumentTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Search presenter with insert and edit: the selected row's entity is loaded again by id and opened
 * in its form; a save refreshes the table.
 */
public class WarehouseDocumentTemplateManagerPresenter extends WarehouseDocumentTemplateSearchPresenter {

	private WarehouseDocumentTemplateManagerView view;
	private VIssueDocumentTemplate selected;

	public WarehouseDocumentTemplateManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseDocumentTemplateManagerView view, VIssueDocumentTemplate filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, filterData);
		this.view = view;
		view.initView();
		view.setEditButtonEnabled(false);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		selected = null;
		// A bean of another class, or a cleared selection, leaves selected null, so edit is
		// disabled.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VIssueDocumentTemplate.class)) {
			selected = (VIssueDocumentTemplate) event.getSelectedBean();
		}
		view.setEditButtonEnabled(Objects.nonNull(selected));
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.InsertWarehouseDocumentTemplateEvent event) {
		// A new template belongs to the work order template the list is filtered on.
		IssueDocumentTemplate warehouseDocumentTemplate = new IssueDocumentTemplate();
		warehouseDocumentTemplate.setIdWorkOrderTemplate(getWarehouseDocumentTemplateFilterData().getIdWorkOrderTemplate());
		view.showWarehouseDocumentTemplateFormView(warehouseDocumentTemplate);
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.EditWarehouseDocumentTemplateEvent event) {
		if (Objects.nonNull(selected)) {
			// The row is a VIssueDocumentTemplate; the form gets the IssueDocumentTemplate entity
			// found by the row's id.
			view.showWarehouseDocumentTemplateFormView(getEjbProxy().getUtils().findEntity(IssueDocumentTemplate.class, selected.getId()));
		}
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseDocumentTemplateWriteToDBSuccessEvent event) {
		getWarehouseDocumentTemplateTablePresenter().goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseDocumentTemplateDeleteFromDBSuccessEvent event) {
		// A delete refreshes the table the same way a save does, from the first page.
		getWarehouseDocumentTemplateTablePresenter().goToFirstPageAndSearch();
	}
}
