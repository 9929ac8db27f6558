/*
 * Adds insert and edit buttons to the inherited document template search window and hands requests
 * to open the template form to the proxy's view shower. Each button posts its own event on the
 * presenter bus, so insert and edit do whatever a presenter subscribed to that bus decides. The
 * edit button's enabled state is set from outside through setEditButtonEnabled.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.IssueDocumentTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Search window with insert and edit buttons in the table's paging bar.
 */
public class WarehouseDocumentTemplateManagerViewImpl extends WarehouseDocumentTemplateSearchViewImpl implements WarehouseDocumentTemplateManagerView {

	private InsertButton insertButton;
	/**
	 * Kept in a field because setEditButtonEnabled toggles it after initView.
	 */
	private EditButton editButton;

	public WarehouseDocumentTemplateManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		insertButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new WarehouseEvents.InsertWarehouseDocumentTemplateEvent());
		editButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new WarehouseEvents.EditWarehouseDocumentTemplateEvent());
		buttonsLayout.addComponents(insertButton, editButton);
		// The paging bar belongs to the table that addWarehouseDocumentTemplateTable creates. If
		// initView runs before that call, getWarehouseDocumentTemplateTableView() returns null
		// here.
		getWarehouseDocumentTemplateTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditButtonEnabled(boolean enabled) {
		editButton.setEnabled(enabled);
	}

	@Override
	public void showWarehouseDocumentTemplateFormView(IssueDocumentTemplate issueDocumentTemplate) {
		getProxy().getViewShower().showWarehouseDocumentTemplateFormView(getPresenterEventBus(), issueDocumentTemplate);
	}
}
