/*
 * Adds insert and edit buttons to the inherited search window and forwards form and options
 * requests to the view shower together with the presenter bus. initView needs the table, so it
 * must run after addWarehouseDocumentTable. setEditButtonEnabled needs initView, because
 * editButton stays null until then.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Search window with insert and edit buttons in the table's paging bar.
 */
public class WarehouseDocumentManagerViewImpl extends WarehouseDocumentSearchViewImpl implements WarehouseDocumentManagerView {

	private InsertButton insertButton;
	private EditButton editButton;

	public WarehouseDocumentManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		insertButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new WarehouseEvents.InsertWarehouseDocumentEvent());
		editButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new WarehouseEvents.EditWarehouseDocumentEvent());
		buttonsLayout.addComponents(insertButton, editButton);
		// Placed before the table's paging controls; both buttons post on the presenter bus, where
		// the manager presenter handles their events.
		getWarehouseDocumentTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditButtonEnabled(boolean enabled) {
		// Only edit depends on the selection; insert stays enabled.
		editButton.setEnabled(enabled);
	}

	@Override
	public void showWarehouseDocumentFormView(SDokument sDokument) {
		getProxy().getViewShower().showWarehouseDocumentFormView(getPresenterEventBus(), sDokument);
	}

	@Override
	public void showWarehouseDocumentClickOptionsView(VSDokument document) {
		getProxy().getViewShower().showWarehouseDocumentClickOptionsView(getPresenterEventBus(), document);
	}
}
