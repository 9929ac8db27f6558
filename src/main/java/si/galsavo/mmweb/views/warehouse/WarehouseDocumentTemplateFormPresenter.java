/*
 * Drives the template form for a single IssueDocumentTemplate. A null argument becomes a new empty
 * template, and a template without an id counts as an insert. Confirm hands the template to the
 * EJB to check and save it; on success the view shows a notification, closes and posts a save
 * event on the global bus, while a CheckException only shows its message. Delete marks the
 * template deleted by id and posts a delete event.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.IssueDocumentTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
/**
 * Inserts or edits one IssueDocumentTemplate through its EJB; a failed check keeps the form open with a warning.
 */
public class WarehouseDocumentTemplateFormPresenter extends BasePresenter {

	private WarehouseDocumentTemplateFormView view;
	private IssueDocumentTemplate issueDocumentTemplate;
	private boolean insertOperation;

	public WarehouseDocumentTemplateFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseDocumentTemplateFormView view, IssueDocumentTemplate issueDocumentTemplate) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.issueDocumentTemplate = Objects.isNull(issueDocumentTemplate) ? new IssueDocumentTemplate() : issueDocumentTemplate;
		// Decided once from the id: an insert gets the INSERT_V caption and hides delete, while an
		// existing template gets EDIT_V and shows delete.
		this.insertOperation = Objects.isNull(this.issueDocumentTemplate.getId());
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("ISSUE_TEMPLATE_NP") + " - "
				+ getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		view.init(issueDocumentTemplate, getDataSourceMap());
		// The name field is marked required before the user can confirm.
		view.setFieldInputRequired("name");
		view.setDeleteButtonVisible(!insertOperation);
	}

	protected Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// If the check throws, none of the next three lines run, so the window stays open for
			// corrections.
			getEjbProxy().getWarehouseDocumentTemplate().checkAndInsertOrUpdateWarehouseDocumentTemplate(getMarinaProxy(), issueDocumentTemplate);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted after closing, on the global bus; the template manager presenter handles this
			// event by reloading its table from the first page.
			getGlobalEventBus().post(new WarehouseEvents.WarehouseDocumentTemplateWriteToDBSuccessEvent().setEntity(issueDocumentTemplate));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		getEjbProxy().getWarehouseDocumentTemplate().markWarehouseDocumentTemplateAsDeleted(getMarinaProxy(), issueDocumentTemplate.getId());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new WarehouseEvents.WarehouseDocumentTemplateDeleteFromDBSuccessEvent().setEntity(issueDocumentTemplate));
	}
}
