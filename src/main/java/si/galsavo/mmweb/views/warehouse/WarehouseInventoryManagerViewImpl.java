/*
 * Puts the insert and open buttons into the inventory table's paging bar and routes warnings,
 * notifications and the lines view through the proxy's window manager and view shower. Insert
 * posts InsertWarehouseInventoryEvent and open posts ShowWarehouseInventoryTrafficManagerViewEvent
 * on the presenter bus, where WarehouseInventoryManagerPresenter subscribes to both.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Stock-taking search window with insert and open buttons in the table's paging bar.
 */
public class WarehouseInventoryManagerViewImpl extends WarehouseInventorySearchViewImpl implements WarehouseInventoryManagerView {

	/**
	 * Only the open button is kept in a field, because it is the one button toggled later; the
	 * insert button is never disabled here.
	 */
	private EditButton editButton;

	public WarehouseInventoryManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		editButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new WarehouseEvents.ShowWarehouseInventoryTrafficManagerViewEvent());
		HorizontalLayout buttonsLayout = new HorizontalLayout(
				new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new WarehouseEvents.InsertWarehouseInventoryEvent()), editButton);
		buttonsLayout.setSpacing(true);
		// Needs the table view created by addWarehouseInventoryTable, so initView must run after
		// the search presenter's init.
		getWarehouseInventoryTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditButtonEnabled(boolean enabled) {
		// editButton is null until initView runs.
		editButton.setEnabled(enabled);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showWarehouseInventoryTrafficManagerView(VSInvPromet invPrometFilterData) {
		getProxy().getViewShower().showWarehouseInventoryTrafficManagerView(getPresenterEventBus(), invPrometFilterData);
	}
}
