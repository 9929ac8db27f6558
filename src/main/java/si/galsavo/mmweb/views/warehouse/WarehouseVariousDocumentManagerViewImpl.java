/*
 * Builds the insert and edit buttons and puts them into the paging bar of the table that the
 * search window already holds. The presenter calls initView and then toggles the edit button; each
 * button is given the presenter bus and its event, which the manager presenter handles.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.SRazniDok;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Search window with insert and edit buttons in the table's paging bar.
 */
public class WarehouseVariousDocumentManagerViewImpl extends WarehouseVariousDocumentSearchViewImpl implements WarehouseVariousDocumentManagerView {

	/**
	 * Both buttons stay null until initView runs.
	 */
	private InsertButton insertButton;
	private EditButton editButton;

	public WarehouseVariousDocumentManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		insertButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new WarehouseEvents.InsertWarehouseVariousDocumentEvent());
		editButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new WarehouseEvents.EditWarehouseVariousDocumentEvent());
		buttonsLayout.addComponents(insertButton, editButton);
		// Reads the table view that addWarehouseVariousDocumentTable stored, so this fails if the
		// table has not been added yet.
		getWarehouseVariousDocumentTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditButtonEnabled(boolean enabled) {
		// Throws if initView has not created the edit button yet.
		editButton.setEnabled(enabled);
	}

	@Override
	public void showWarehouseVariousDocumentFormView(SRazniDok sRazniDok) {
		getProxy().getViewShower().showWarehouseVariousDocumentFormView(getPresenterEventBus(), sRazniDok);
	}
}
