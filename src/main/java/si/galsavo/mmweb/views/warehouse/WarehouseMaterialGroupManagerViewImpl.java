/*
 * Extends the material group search window with insert and edit buttons placed before the page
 * navigation in the table's paging bar. Each button is given the presenter bus and the event that
 * the manager presenter subscribes to. The form view is opened through the view shower with that
 * same bus.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Search window with insert and edit buttons in the table's paging bar.
 */
public class WarehouseMaterialGroupManagerViewImpl extends WarehouseMaterialGroupSearchViewImpl implements WarehouseMaterialGroupManagerView {

	private InsertButton insertButton;
	private EditButton editButton;

	public WarehouseMaterialGroupManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		insertButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new WarehouseEvents.InsertWarehouseMaterialGroupEvent());
		editButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new WarehouseEvents.EditWarehouseMaterialGroupEvent());
		buttonsLayout.addComponents(insertButton, editButton);
		// Relies on the table view already existing, which holds once
		// addWarehouseMaterialGroupTable has run during the parent presenter's init.
		getWarehouseMaterialGroupTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditButtonEnabled(boolean enabled) {
		// editButton stays null until initView runs, so this must not be called earlier.
		editButton.setEnabled(enabled);
	}

	@Override
	public void showWarehouseMaterialGroupFormView(SGrupe sGrupe) {
		// The presenter bus travels with the entity, so the form is opened on the bus this window
		// uses.
		getProxy().getViewShower().showWarehouseMaterialGroupFormView(getPresenterEventBus(), sGrupe);
	}
}
